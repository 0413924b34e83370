/*
 * Sends a Modify button press to the owning dialog's modifyCredentials and ignores the boolean it
 * returns.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModifyListener implements ActionListener {
 	private KeyStoreCredentialsDialog owner;

 	ModifyListener(KeyStoreCredentialsDialog owner) {
 		this.owner = owner;
 	}

 	public final void actionPerformed(ActionEvent evt) {
         this.owner.modifyCredentials();
 	}
}
