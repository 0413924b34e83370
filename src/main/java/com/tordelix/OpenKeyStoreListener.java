package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Opens the KeyStore file selection of the credentials dialog.
 */

final class OpenKeyStoreListener implements ActionListener {
	/**
	 * Forwards the open button to chooseKeyStoreFile on the owning dialog.
	 */
	private KeyStoreCredentialsDialog owner;

	OpenKeyStoreListener(KeyStoreCredentialsDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent evt) {
		this.owner.chooseKeyStoreFile();
	}
}
