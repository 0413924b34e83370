package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Selecting extract matching clears the other output options and unlocks the match field. It also
 * re-enables the destination boxes, and enables the folder button only while a directory is being
 * selected. MatchFieldStateListener handles unchecking.
 */
final class ExtractMatchingListener implements ActionListener
{
	/*
	 * The ExtractMatchingListener enables or disables checkboxes on
	 * the decrypt panel when the extract only matching checkbox is
	 * toggled.
	 */

	private JButton folderButton;
	private DecryptDialog dialog;

	/**
	 * The ExtractMatchingListener class provides an action listener for
	 * the decrypt dialog.
	 */

	ExtractMatchingListener(DecryptDialog parent, JButton fButton)
	{
		dialog = parent;

		folderButton = fButton;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (dialog.extractMatchingCheckBox.isSelected())
		{
			dialog.extractAllCheckBox.setSelected(false);
			dialog.extractAllZipCheckBox.setSelected(false);
			dialog.verificationOnlyDirCheckBox.setSelected(false);
			dialog.matchField.setEnabled(true);
			dialog.matchField.setEditable(true);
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
