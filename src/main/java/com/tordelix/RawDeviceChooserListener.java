/*
 * Lets the user pick a raw device for decryption, opening the chooser in /dev: the AWT FileDialog
 * on mac, a JFileChooser elsewhere. A chosen entry becomes the CryptoJob's inputPath as a full
 * path and outputPath as a bare name, and the full path is shown in the raw path field; cancelling
 * changes nothing.
 */
package com.tordelix;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class RawDeviceChooserListener implements ActionListener {
	private DecryptDialog dialog;
	private CryptoJob entry;
	
	RawDeviceChooserListener(DecryptDialog decryptDialog, CryptoJob entry) {
		this.dialog = decryptDialog;
		this.entry = entry;
	}
	
	public final void actionPerformed(ActionEvent ae) {
		
		if (StateObject.osname.equals("mac")) {
			FileDialog fd = new FileDialog(dialog.dialog, "Select the Decryption Source", FileDialog.LOAD);
			
			// No file filter is set in either branch, unlike the decryption source chooser.
			fd.setDirectory("/dev");
			fd.pack();
			fd.setLocationRelativeTo(dialog.dialog);
			fd.setVisible(true);
			if (fd.getFile() != null) {
				entry.inputPath = fd.getDirectory() + fd.getFile();
				entry.outputPath = fd.getFile();
				dialog.rawPathField.setText(entry.inputPath);				
			}		
		} else {
			JFileChooser fileChooser = new JFileChooser("/dev");
			fileChooser.setDialogTitle("Select the Decryption Source");
			
			// change the approve button
			fileChooser.setApproveButtonText("Select");
			
			int returnVal = fileChooser.showOpenDialog(dialog.dialog);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				entry.inputPath = fileChooser.getSelectedFile().getPath();
				entry.outputPath = fileChooser.getSelectedFile().getName();
				dialog.rawPathField.setText(entry.inputPath);
			}
		} // end else
	}
}
