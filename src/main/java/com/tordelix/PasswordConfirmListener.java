/*
 * Submits the form when Enter is pressed in the confirmation field, but only if that field holds
 * at least one character.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordConfirmListener implements ActionListener {
	private KeyStoreCredentialsDialog owner;

	PasswordConfirmListener(KeyStoreCredentialsDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent evt) {
		if (this.owner.ksPassField2.getPassword().length > 0) {
			this.owner.modifyCredentials();
		}
	}
}
