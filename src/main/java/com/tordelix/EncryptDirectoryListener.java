package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to MainWindow.encryptDirectoryActionPerformed.
 */
final class EncryptDirectoryListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;

	 EncryptDirectoryListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.encryptDirectoryActionPerformed(event);
	}
}
