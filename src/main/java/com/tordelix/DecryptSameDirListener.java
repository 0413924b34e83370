/*
 * One of three destination handlers for DecryptDialog, alongside the default-directory and
 * select-directory listeners; each clears the other two boxes when its own box becomes checked, so
 * at most one destination box stays selected through these handlers.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Handles the same-directory box: checking it disables the destination field and
 * destinationSelectButton, and clears the other destination and verification choices.
 */
final class DecryptSameDirListener implements ActionListener {
	private DecryptDialog dialog;
	private JButton destinationSelectButton;
	
	DecryptSameDirListener(DecryptDialog decryptDialog, JButton button) {
		this.dialog = decryptDialog;
		destinationSelectButton = button;
	}
	
	public final void actionPerformed(ActionEvent ae) {
		// Only the checked state acts; unchecking leaves every field, button and box as it was, so
		// the dialog can end up with no destination box selected.
		if (dialog.sameDirCheckBox.isSelected()) {
			dialog.defaultDirCheckBox.setSelected(false);
			dialog.selectDirCheckBox.setSelected(false);
			dialog.destinationField.setEditable(false);
			dialog.destinationField.setEnabled(false);
			destinationSelectButton.setEnabled(false);
			dialog.verificationOnlyCheckBox.setSelected(false);
			dialog.verificationOnlyDirCheckBox.setSelected(false);
			// Checking a destination box re-enables the three extract options whatever state they
			// were in before.
			dialog.extractAllCheckBox.setEnabled(true);
			dialog.extractAllZipCheckBox.setEnabled(true);
			dialog.extractMatchingCheckBox.setEnabled(true);
		}
	}
}
