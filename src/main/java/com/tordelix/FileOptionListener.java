package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Selecting File makes it the only source: the raw-device box is cleared and its button and path
 * field are locked. Unchecking only disables the file button, which leaves no source; decrypt()
 * reports that.
 */
final class FileOptionListener implements ActionListener
{
	/*
	 * This listener's code is invoked after the decrypt dialog's "File"
	 * checkbox is clicked.
	 */

	private JButton fileButton;
	private JButton rawDeviceButton;
	private DecryptDialog dialog;

	/**
	 * The FileOptionListener class provides an action listener for the
	 * decrypt dialog.
	 */

	FileOptionListener(DecryptDialog parent, JButton fButton, JButton rButton)
	{
		dialog = parent;

		fileButton = fButton;
		rawDeviceButton = rButton;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (dialog.fileCheckBox.isSelected())
		{
			fileButton.setEnabled(true);

			dialog.rawDeviceCheckBox.setSelected(false);

			rawDeviceButton.setEnabled(false);

			dialog.rawPathField.setEditable(false);
		}
		else
		{
			fileButton.setEnabled(false);
		}
	}

}
