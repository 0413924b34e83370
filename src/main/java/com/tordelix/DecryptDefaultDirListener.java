/*
 * Reacts to the default-directory box on DecryptDialog. Checking it clears the other two
 * destination boxes and both verification boxes, locks the destination field and the select button
 * passed in, and enables the three extract options. Unchecking it changes nothing, so the earlier
 * settings stay as they were.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class DecryptDefaultDirListener implements ActionListener {
	private DecryptDialog dialog;
	private JButton button;
	
	DecryptDefaultDirListener(DecryptDialog decryptDialog, JButton button) {
		this.dialog = decryptDialog;
		this.button = button;
	}
	
	public final void actionPerformed(ActionEvent ae) {
		if (dialog.defaultDirCheckBox.isSelected()) {
			dialog.sameDirCheckBox.setSelected(false);
			dialog.selectDirCheckBox.setSelected(false);
			dialog.destinationField.setEditable(false);
			dialog.destinationField.setEnabled(false);
			dialog.verificationOnlyCheckBox.setSelected(false);
			dialog.verificationOnlyDirCheckBox.setSelected(false);
			button.setEnabled(false);
			dialog.extractAllCheckBox.setEnabled(true);
			dialog.extractAllZipCheckBox.setEnabled(true);
			dialog.extractMatchingCheckBox.setEnabled(true);
		}
	}
}
