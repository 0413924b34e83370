/*
 * Runs DecryptDialog.decrypt on the CryptoJob only when the destination field holds text; an empty
 * field makes the press do nothing.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProceedListener implements ActionListener {
	private DecryptDialog dialog;
	private CryptoJob entry;
	
	ProceedListener(DecryptDialog decryptDialog, CryptoJob entry) {
		this.dialog = decryptDialog;
		this.entry = entry;
	}
	
	public final void actionPerformed(ActionEvent ae) {
		if (!dialog.destinationField.getText().equals("")) {
			dialog.decrypt(entry);
		}
	}
}
