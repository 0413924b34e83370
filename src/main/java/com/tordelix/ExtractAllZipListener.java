package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Selecting extract to ZIP clears the other output options and re-enables the destination boxes.
 * The folder button is enabled only while a directory is being selected. Unchecking does nothing,
 * which leaves no output format; decrypt() reports that for directories.
 */
final class ExtractAllZipListener implements ActionListener
{
	/*
	 * The extractAllZipListener enables or disables checkboxes on
	 * the decrypt panel when the extract all to ZIP file checkbox
	 * is toggled.
	 */

	private JButton folderButton;
	private DecryptDialog dialog;

	/**
	 * The ExtractAllZipListener class provides an action listener for
	 * the decrypt dialog.
	 */

	ExtractAllZipListener(DecryptDialog parent, JButton fButton)
	{
		dialog = parent;

		folderButton = fButton;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (dialog.extractAllZipCheckBox.isSelected())
		{
			dialog.extractAllCheckBox.setSelected(false);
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
