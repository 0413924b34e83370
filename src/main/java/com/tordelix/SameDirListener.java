/*
 * When the same-directory checkbox becomes checked, clears the other three destination checkboxes,
 * locks the selected-directory and raw-device fields with their Browse buttons, and unlocks both
 * output formats, keeping one destination active at a time.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Encrypted file will be placed in the same directory.
 **/
final class SameDirListener implements ActionListener {
	private EncryptDialog encryptForm;
	private JButton selectedDirButton, rawDeviceButton;
                         
	SameDirListener(EncryptDialog encryptForm, JButton selectedDirButton,
			JButton rawDeviceButton){
		    this.encryptForm = encryptForm;
			this.selectedDirButton = selectedDirButton;
			this.rawDeviceButton = rawDeviceButton;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
	    // There is no branch for unchecking, so clearing this box changes nothing else and can
	    // leave no destination chosen.
	    if (encryptForm.encryptToSameDir.isSelected()){ 
	    	encryptForm.encryptToDefaultDir.setSelected(false);
	    	encryptForm.encryptToSelectedDir.setSelected(false);
	    	encryptForm.encryptToSelectedDirField.setEditable(false);
	    	selectedDirButton.setEnabled(false);
	    	encryptForm.encryptToRawDevice.setSelected(false);
	    	encryptForm.encryptToRawDeviceField.setEditable(false);
	    	rawDeviceButton.setEnabled(false);
	    	// Re-enables formats that a raw device choice disabled; after that choice binary
	    	// remains the selected one.
	    	encryptForm.encryptBinary.setEnabled(true);
	    	encryptForm.encryptBase64.setEnabled(true);
	    }
	}
}
