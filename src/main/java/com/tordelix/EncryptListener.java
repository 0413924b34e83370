/*
 * Passes each action event to EncryptDialog.createFile, together with the CredentialHolder fixed
 * at construction.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EncryptListener implements ActionListener {
	private EncryptDialog dialog;
	private CredentialHolder entry;
	
	EncryptListener(EncryptDialog encryptDialog, CredentialHolder entry) {
		this.dialog = encryptDialog;
		this.entry = entry;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.createFile(e, entry);
	}
}
