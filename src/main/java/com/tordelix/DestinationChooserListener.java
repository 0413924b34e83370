package com.tordelix;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Sets both the job's decrypt target and the destination field from the chosen folder. On both
 * platforms the field text ends in a separator.
 */
final class DestinationChooserListener implements ActionListener
{
	/*
	 * This listener's code is invoked after the folder button next to
	 * the decrypt dialog's destination field is clicked.
	 */

	private CryptoJob job;
	private DecryptDialog dialog;

	/**
	 * The DestinationChooserListener class provides an action listener for
	 * the decrypt dialog.
	 */

	DestinationChooserListener(DecryptDialog parent, CryptoJob thisJob)
	{
		dialog = parent;
		job = thisJob;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// if the operating system is a Macintosh

		if (StateObject.osname.equals("mac"))
		{
			// this manufactures a directory-only file dialog
			// for Macs only

			System.setProperty("apple.awt.fileDialogForDirectories", "true");

			FileDialog chooser = new FileDialog

			(dialog.dialog, "Select the Decryption Destination", FileDialog.LOAD);

			// A null default path fails instanceof, so the chooser opens at runTimePath instead.
			if (dialog.app.stateObject.getDefaultEncryptedFilePath() instanceof String)
			{
				chooser.setDirectory(dialog.app.stateObject.getDefaultEncryptedFilePath());
			}
			else
			{
				chooser.setDirectory(dialog.app.runTimePath);
			}

			chooser.pack();
			chooser.setLocationRelativeTo(dialog.dialog);
			chooser.setVisible(true);

			if (chooser.getFile() != null)
			{
				// this returns the chooser dialog to normal state

				System.setProperty("apple.awt.fileDialogForDirectories", "false");

				job.setDecryptTarget(chooser.getDirectory() + chooser.getFile());

				dialog.destinationField.setText(job.getDecryptTarget() + MainWindow.fileSeparator);
				dialog.destinationField.setCaretPosition(0);
			}
			else
			{
				System.setProperty("apple.awt.fileDialogForDirectories", "false");
			}
		}
		else // for other operating systems
		{
			// If the default path is null, JFileChooser opens at the user's default directory.
			JFileChooser folderChooser = new JFileChooser

			(dialog.app.stateObject.getDefaultEncryptedFilePath());

			folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			folderChooser.setDialogTitle("Select the Decryption Destination");
			folderChooser.setApproveButtonText("Select");

			int result = folderChooser.showOpenDialog(dialog.dialog);

			// Cancelling leaves both the job target and the field unchanged.
			if (result == JFileChooser.APPROVE_OPTION)
			{
				job.setDecryptTarget(folderChooser.getSelectedFile().getPath()
				+ MainWindow.fileSeparator);

				dialog.destinationField.setText(job.getDecryptTarget());
				dialog.destinationField.setCaretPosition(0);
			}
		}
	}

}
