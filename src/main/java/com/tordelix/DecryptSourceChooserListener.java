/*
 * Lets the user pick an encrypted PDS file to decrypt and records it in the CryptoJob: the full
 * path as inputPath, the bare file name as outputPath, and the full path shown in DecryptDialog's
 * file path field, which is then made editable and focused. On mac it uses the native AWT
 * FileDialog with a PdsFileFilter; elsewhere a Swing JFileChooser filtered to the PDS extension.
 * Both start in the saved default encrypted-file directory when one is set, otherwise in the
 * application's run-time path. Cancelling leaves the job and the field unchanged.
 */
package com.tordelix;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

final class DecryptSourceChooserListener implements ActionListener {
	private DecryptDialog dialog;
	private CryptoJob entry;
	
	DecryptSourceChooserListener(DecryptDialog decryptDialog, CryptoJob entry) {
		this.dialog = decryptDialog;
		this.entry = entry;
	}

	public final void actionPerformed(ActionEvent ae) {
		if (StateObject.osname.equals("mac")) {
			FileDialog fd = new FileDialog(dialog.dialog, "Select the Decryption Source", FileDialog.LOAD);
			// instanceof String is false for null, so an unset default directory falls back to
			// runTimePath.
			if (dialog.app.stateObject.getDefaultEncryptedFilePath() instanceof String) {
				fd.setDirectory(dialog.app.stateObject.getDefaultEncryptedFilePath());
			} else {
				fd.setDirectory(dialog.app.runTimePath);
			}
			fd.setFilenameFilter(new PdsFileFilter(this));
			fd.pack();
			fd.setLocationRelativeTo(dialog.dialog);
			fd.setVisible(true);
			if (fd.getFile() != null) {
				entry.inputPath = fd.getDirectory() + fd.getFile();
				entry.outputPath = fd.getFile();
				dialog.filePathField.setText(entry.inputPath);
				dialog.filePathField.setEnabled(true);
				dialog.filePathField.setEditable(true);
				dialog.filePathField.requestFocus();
				dialog.filePathField.repaint();
			}
		} else {
			JFileChooser fileChooser;
			if (dialog.app.stateObject.getDefaultEncryptedFilePath() instanceof String) {
				fileChooser = new JFileChooser(dialog.app.stateObject.getDefaultEncryptedFilePath());
			} else {
				fileChooser = new JFileChooser(dialog.app.runTimePath);
			}
			fileChooser.setDialogTitle("Select the Decryption Source");
			fileChooser.setApproveButtonText("Select");
			// FileNameExtensionFilter compares extensions without regard to case, so both .pds and
			// .PDS files are listed; the description begins with the licensed type read from the
			// state object.
			FileNameExtensionFilter extensionFilter =
					new FileNameExtensionFilter(dialog.app.stateObject.getLicensedType() +
							" Data Security Files (PDS)", "PDS");
			fileChooser.addChoosableFileFilter(extensionFilter);
			fileChooser.setFileFilter(extensionFilter);
			int returnVal = fileChooser.showOpenDialog(dialog.dialog);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				entry.inputPath = fileChooser.getSelectedFile().getPath();
				entry.outputPath = fileChooser.getSelectedFile().getName();
				dialog.filePathField.setText(entry.inputPath);
				dialog.filePathField.setEnabled(true);
				dialog.filePathField.setEditable(true);
				dialog.filePathField.requestFocus();
				dialog.filePathField.repaint();
			}
		} // end else
	}
}
