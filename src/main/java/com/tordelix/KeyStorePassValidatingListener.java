/*
 * Calls storeCredentialsInCryptoFile with the fixed mode only when the KeyStore password field
 * holds at least one character. An empty field is ignored here, so this listener never triggers
 * the empty-credentials message.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyStorePassValidatingListener implements ActionListener {
	
	private int mode;
	private AuthenticationDialog dialog;
	
	KeyStorePassValidatingListener(	final AuthenticationDialog dialog,
									final int mode ) {
		
		this.dialog = dialog;
		this.mode = mode;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
		
		//Has the user written something to the text field?
		if ( dialog.ksPassField != null  ) {
			if ( dialog.ksPassField.getPassword().length > 0 ) {
				dialog.storeCredentialsInCryptoFile(mode);
			}
		}
	}
}
