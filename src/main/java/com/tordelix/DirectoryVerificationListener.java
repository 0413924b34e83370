/*
 * Keeps the directory-mode decrypt options consistent when the directory verification checkbox is
 * toggled, writing directly into DecryptDialog's package-visible widgets.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class DirectoryVerificationListener implements ActionListener
{
	/*
	 * The DirectoryVerificationListener enables or disables checkboxes on
	 * the decrypt panel when the verification only checkbox is toggled.
	 */

	private JButton folderButton;
	private DecryptDialog dialog;

	/**
	 * The DirectoryVerificationListener class provides an action listener for
	 * the decrypt dialog.
	 */

	DirectoryVerificationListener(DecryptDialog parent, JButton fButton)
	{
		dialog = parent;

		// The destination chooser button is passed in because DecryptDialog keeps it as a local
		// variable, not as a field.
		folderButton = fButton;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Checking verification clears every destination and extraction choice and greys out their
		// inputs, because verification writes no output.
		if (dialog.verificationOnlyDirCheckBox.isSelected())
		{
			dialog.defaultDirCheckBox.setSelected(false);
			dialog.sameDirCheckBox.setSelected(false);
			dialog.selectDirCheckBox.setSelected(false);
			dialog.destinationField.setEditable(false);
			dialog.destinationField.setEnabled(false);
			folderButton.setEnabled(false);

			dialog.extractAllCheckBox.setSelected(false);
			dialog.extractAllCheckBox.setEnabled(false);
			dialog.extractAllZipCheckBox.setSelected(false);
			dialog.extractAllZipCheckBox.setEnabled(false);
			dialog.extractMatchingCheckBox.setSelected(false);
			dialog.extractMatchingCheckBox.setEnabled(false);
			dialog.matchField.setEnabled(false);
			dialog.matchField.setEditable(false);
		}
		else
		{
			// Unchecking re-enables only the destination boxes. The extraction boxes stay disabled
			// here, and no destination is selected again.
			dialog.defaultDirCheckBox.setEnabled(true);
			dialog.sameDirCheckBox.setEnabled(true);
			dialog.selectDirCheckBox.setEnabled(true);
		}
	}

}
