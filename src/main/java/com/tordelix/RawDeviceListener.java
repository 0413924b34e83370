/*
 * Toggles the raw-device destination. Checking it clears the other three destination checkboxes,
 * unlocks the raw device field and its Browse button, locks the selected-directory controls and
 * forces binary output. Unchecking locks the raw device controls again and unlocks both formats.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class RawDeviceListener implements ActionListener {
	private EncryptDialog encryptForm;
	private JButton rawDeviceButton, selectedDirButton;

	RawDeviceListener(EncryptDialog encryptForm, JButton rawDeviceButton,
			JButton selectedDirButton){
		    this.encryptForm = encryptForm;
			this.rawDeviceButton = rawDeviceButton;
			this.selectedDirButton = selectedDirButton;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
	    if (encryptForm.encryptToRawDevice.isSelected()){
	    	encryptForm.encryptToDefaultDir.setSelected(false);
			encryptForm.encryptToSameDir.setSelected(false);
			encryptForm.encryptToSelectedDir.setSelected(false);
			encryptForm.encryptToSelectedDirField.setEditable(false);
			rawDeviceButton.setEnabled(true);
			encryptForm.encryptToRawDeviceField.setEditable(true);
			selectedDirButton.setEnabled(false);
			// Binary is selected before it is disabled, and Base64 is deselected before it is
			// disabled. This leaves binary as the only format while a raw device is the
			// destination, with no way to switch to Base64.
			encryptForm.encryptBinary.setSelected(true);
			encryptForm.encryptBinary.setEnabled(false);
			encryptForm.encryptBase64.setSelected(false);
			encryptForm.encryptBase64.setEnabled(false);
	    } else {
			// Deselecting unlocks both formats and locks the raw device field and button. The
			// other destination checkboxes keep their state.
			encryptForm.encryptToRawDeviceField.setEditable(false);
			rawDeviceButton.setEnabled(false);
			encryptForm.encryptBinary.setEnabled(true);
			encryptForm.encryptBase64.setEnabled(true);
	    }
	}
}
