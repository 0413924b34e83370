/*
 * Starts file creation through EncryptDialog.createFile on every submit, with no check on the
 * dialog's fields, unlike the other create listeners.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyAliasSubmitListener implements ActionListener {
	private EncryptDialog dialog;
	private CredentialHolder entry;
	
	KeyAliasSubmitListener(EncryptDialog encryptDialog, CredentialHolder entry) {
		this.dialog = encryptDialog;
		this.entry = entry;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.createFile(e, entry);
	}
	
}
