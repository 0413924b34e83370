/*
 * Starts file creation through EncryptDialog.createFile only when both the raw device field and
 * the crypto file name field are non-empty; otherwise the press is ignored.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RawDeviceCreateListener implements ActionListener {
	private EncryptDialog dialog;
	private CredentialHolder entry;

	RawDeviceCreateListener(EncryptDialog encryptDialog, CredentialHolder entry) {
		this.dialog = encryptDialog;
		this.entry = entry;
	}
	
	public final void actionPerformed(ActionEvent ae) {			
		if ((!dialog.encryptToRawDeviceField.getText().equals("")) && (!dialog.cryptoFileNameField.getText().equals(""))) {			
			dialog.createFile(ae, entry);
		}
		
	}
}
