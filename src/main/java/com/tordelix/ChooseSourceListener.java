/*
 * Forwards a button press to EncryptDialog.chooseFileToEncrypt, passing the CredentialHolder given
 * at construction so the dialog works on that same object.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChooseSourceListener implements ActionListener {
	private EncryptDialog dialog;
	private CredentialHolder entry;
	
	ChooseSourceListener(EncryptDialog encryptDialog, CredentialHolder entry) {
		this.dialog = encryptDialog;
		this.entry = entry;
	}
	
	public final void actionPerformed(ActionEvent ae) {
		dialog.chooseFileToEncrypt(entry);
	}
}
