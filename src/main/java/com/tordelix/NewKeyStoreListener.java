package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to MainWindow.newKeyStoreActionPerformed.
 */
final class NewKeyStoreListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 NewKeyStoreListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.newKeyStoreActionPerformed(event);
	}
}
