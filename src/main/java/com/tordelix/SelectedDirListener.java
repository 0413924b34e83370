package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 *  Encrypted files will be placed in user specified directory.
 * Enables "Browse" button for choosing directory
 */
final class SelectedDirListener implements ActionListener {
	//Sets Select Directory button and text box enabled
	private EncryptDialog encryptForm;
	private JButton rawDeviceButton, selectedDirButton;

	SelectedDirListener(EncryptDialog encryptForm, JButton rawDeviceButton,
			JButton selectedDirButton){
		    this.encryptForm = encryptForm;
			this.rawDeviceButton = rawDeviceButton;
			this.selectedDirButton = selectedDirButton;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
	    // Choosing a selected directory clears the other destinations and unlocks its field and
	    // Browse button.
	    if (encryptForm.encryptToSelectedDir.isSelected()){
	    	encryptForm.encryptToDefaultDir.setSelected(false);
			encryptForm.encryptToSameDir.setSelected(false);
			encryptForm.encryptToSelectedDirField.setEditable(true);
			rawDeviceButton.setEnabled(false);
			encryptForm.encryptToRawDevice.setSelected(false);
			encryptForm.encryptToRawDeviceField.setEditable(false);
			selectedDirButton.setEnabled(true);
			encryptForm.encryptBinary.setEnabled(true);
			encryptForm.encryptBase64.setEnabled(true);
	    } else {
	    	// Deselecting only locks the field and its Browse button. The formats and the
	    	// other choices keep their state.
	    	encryptForm.encryptToSelectedDirField.setEditable(false);
	    	selectedDirButton.setEnabled(false);
	    }
	}
}
