package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to MainWindow.editKeyStoreActionPerformed.
 */
final class EditKeyStoreListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 EditKeyStoreListener(final MainWindow owner) {
		this.owner 			= owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		
		owner.editKeyStoreActionPerformed(event);
	}
}
