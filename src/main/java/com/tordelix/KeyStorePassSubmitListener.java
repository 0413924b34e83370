/*
 * Attached to the KeyStore password field: on each action event, such as Enter in that field, it
 * calls storeCredentialsInCryptoFile with the mode fixed at construction.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyStorePassSubmitListener implements ActionListener {

	private int mode;
	private AuthenticationDialog dialog;
	
	KeyStorePassSubmitListener( final AuthenticationDialog dialog,
								final int mode) {
		
		this.dialog = dialog;
		this.mode = mode;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
		dialog.storeCredentialsInCryptoFile(mode);
	}	
}
