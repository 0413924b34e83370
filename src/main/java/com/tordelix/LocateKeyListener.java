/*
 * Lets the user pick a keystore and then a key alias for the CredentialHolder, enabling the
 * encrypt button only when both steps complete.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class LocateKeyListener implements ActionListener {
	private EncryptDialog dialog;
	private CredentialHolder entry;

	LocateKeyListener(EncryptDialog encryptDialog, CredentialHolder entry) {
		this.dialog = encryptDialog;
		this.entry = entry;
	}

	public final void actionPerformed(ActionEvent e) {
		@SuppressWarnings("unused")
		JFrame jvmHook = new JFrame();
		
		// A nonzero result from chooseKeyStore ends the action before the key alias dialog is
		// created.
		if (dialog.chooseKeyStore(entry) != 0) {
			return;
		}

		@SuppressWarnings("unused")
		KeyAliasSelectDialog kDialog = new KeyAliasSelectDialog(
				dialog, dialog.encryptDialog, true, entry);
		// A cancel in the alias dialog is reported through the shared StateObject flag; it is
		// reset here so the next operation starts uncancelled, and the encrypt button keeps its
		// current state.
		if (StateObject.getOperationCanceled()) {
			StateObject.setOperationCanceled(false);
			return;
		} else {
			dialog.jButtonEncrypt.setEnabled(true);
		}
	} 
}
