/*
 * Starts file creation through EncryptDialog.createFile, passing the event and CredentialHolder,
 * but only when the crypto file name field is non-empty; an empty name makes the press do nothing.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CryptoFileCreateListener implements ActionListener {
	private EncryptDialog dialog;
	private CredentialHolder entry;
	
	CryptoFileCreateListener(EncryptDialog encryptDialog, CredentialHolder entry) {
		this.dialog = encryptDialog;
		this.entry = entry;
	}

	public final void actionPerformed(ActionEvent ae) {		
		if (!dialog.cryptoFileNameField.getText().equals("")) {
			dialog.createFile(ae, entry);
		}
	}
}
