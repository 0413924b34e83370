/*
 * Handles Cancel by blanking all three credential fields of the owning dialog and then disposing
 * its window, leaving the path field as it is.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
	private KeyStoreCredentialsDialog owner;

	CancelListener(KeyStoreCredentialsDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent evt) {
		owner.oldKsPassField.setText("");
		owner.ksPassField1.setText("");
		owner.ksPassField2.setText("");
		owner.editKeyStorePass.dispose();
	}
}
