package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Selecting extract all clears the other output options and re-enables the destination boxes. The
 * folder button is enabled only while a directory is being selected. Unchecking does nothing,
 * which leaves no output format; decrypt() reports that for directories.
 */
final class ExtractAllListener implements ActionListener
{
	/*
	 * The extractAllListener enables or disables checkboxes on
	 * the decrypt panel when the extract all checkbox is toggled.
	 */

	private JButton folderButton;
	private DecryptDialog dialog;

	/**
	 * The ExtractAllListener class provides an action listener for
	 * the decrypt dialog.
	 */

	ExtractAllListener(DecryptDialog parent, JButton fButton)
	{
		dialog = parent;

		folderButton = fButton;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (dialog.extractAllCheckBox.isSelected())
		{
			dialog.extractAllZipCheckBox.setSelected(false);
			dialog.extractMatchingCheckBox.setSelected(false);
			dialog.verificationOnlyDirCheckBox.setSelected(false);
			dialog.matchField.setEnabled(false);
			dialog.matchField.setEditable(false);
			dialog.defaultDirCheckBox.setEnabled(true);
			dialog.sameDirCheckBox.setEnabled(true);
			dialog.selectDirCheckBox.setEnabled(true);

			if (dialog.selectDirCheckBox.isSelected())
			{
				folderButton.setEnabled(true);
			}
		}
	}

}
