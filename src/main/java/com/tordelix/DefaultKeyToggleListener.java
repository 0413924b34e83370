/*
 * Keeps the encrypt button and the keystore chooser button in step with the use-default-key box:
 * with the default key the chooser is disabled and encryption is allowed; without it the chooser
 * is enabled and encryption is allowed only once the CredentialHolder has a key alias.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class DefaultKeyToggleListener implements ActionListener {
	private EncryptDialog dialog;
	private JButton chooseKeystoreButton;
	private CredentialHolder entry;

	DefaultKeyToggleListener(EncryptDialog encryptDialog, JButton button, CredentialHolder entry) {
		this.dialog = encryptDialog;
		this.chooseKeystoreButton = button;
		this.entry = entry;
	}
	
	public final void actionPerformed(ActionEvent e) {
		
		if (dialog.useDefaultKeyCheckBox.isSelected()) {
			chooseKeystoreButton.setEnabled(false);			
			dialog.jButtonEncrypt.setEnabled(true);		
		} else if (!dialog.useDefaultKeyCheckBox.isSelected()) {
			chooseKeystoreButton.setEnabled(true);
			if (entry.keyAlias != null) {
				dialog.jButtonEncrypt.setEnabled(true);
			} else {
				dialog.jButtonEncrypt.setEnabled(false);
			}
		}		
	}
}
