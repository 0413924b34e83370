package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Checking the box clears all destination boxes and locks the destination field and button.
 * Unchecking only re-enables the three destination boxes with none selected, so the user must pick
 * one before decrypt() accepts the form.
 */
final class VerificationOnlyListener implements ActionListener
{
	/*
	 * The verificationOnlyListener enables or disables checkboxes on
	 * the decrypt panel when the verification only checkbox is toggled.
	 */

	private JButton folderButton;
	private DecryptDialog dialog;

	/**
	 * The VerificationOnlyListener class provides an action listener for
	 * the decrypt dialog.
	 */

	VerificationOnlyListener(DecryptDialog parent, JButton fButton)
	{
		dialog = parent;

		folderButton = fButton;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (dialog.verificationOnlyCheckBox.isSelected())
		{
			dialog.defaultDirCheckBox.setSelected(false);
			dialog.sameDirCheckBox.setSelected(false);
			dialog.selectDirCheckBox.setSelected(false);
			dialog.destinationField.setEditable(false);
			dialog.destinationField.setEnabled(false);
			folderButton.setEnabled(false);
		}
		else
		{
			dialog.defaultDirCheckBox.setEnabled(true);
			dialog.sameDirCheckBox.setEnabled(true);
			dialog.selectDirCheckBox.setEnabled(true);
		}
	}

}
