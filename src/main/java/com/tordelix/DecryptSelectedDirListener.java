/*
 * Works like the default and same-directory handlers, but is the only one of the three that opens
 * the destination field and its select button for input.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Handles the select-directory box. The destination field and destinationSelectButton are usable
 * only while it is checked.
 */
final class DecryptSelectedDirListener implements ActionListener {
	private DecryptDialog dialog;
	private JButton destinationSelectButton;

	DecryptSelectedDirListener(DecryptDialog decryptDialog, JButton
			destinationSelectButton) {
		this.dialog = decryptDialog;
		this.destinationSelectButton = destinationSelectButton;
	}

	public final void actionPerformed(ActionEvent e) {
		if (dialog.selectDirCheckBox.isSelected()) {
			dialog.defaultDirCheckBox.setSelected(false);
			dialog.sameDirCheckBox.setSelected(false);
			dialog.destinationField.setEditable(true);
			dialog.destinationField.setEnabled(true);
			destinationSelectButton.setEnabled(true);
			// Selecting an output directory clears both verification-only boxes, as the other two
			// destination handlers also do.
			dialog.verificationOnlyCheckBox.setSelected(false);
			dialog.verificationOnlyDirCheckBox.setSelected(false);
			dialog.extractAllCheckBox.setEnabled(true);
			dialog.extractAllZipCheckBox.setEnabled(true);
			dialog.extractMatchingCheckBox.setEnabled(true);
		} else {
			dialog.destinationField.setEnabled(false);
			dialog.destinationField.setEditable(false);
			destinationSelectButton.setEnabled(false);
		}
	}
}
