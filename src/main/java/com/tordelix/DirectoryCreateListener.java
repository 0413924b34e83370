/*
 * Starts file creation through EncryptDialog.createFile only when both the selected output
 * directory field and the crypto file name field are non-empty; otherwise the press is ignored.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DirectoryCreateListener implements ActionListener {
	private EncryptDialog dialog;
	private CredentialHolder entry; 

	DirectoryCreateListener(EncryptDialog encryptDialog, CredentialHolder entry) {
		this.dialog = encryptDialog;
		this.entry = entry;
	}
	
	public final void actionPerformed(ActionEvent ae) {
		
		if ((!dialog.encryptToSelectedDir.getText().equals("")) &&
				(!dialog.cryptoFileNameField.getText().equals(""))) {			
			dialog.createFile(ae, entry);
		}
	}
}
