package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to MainWindow.editKeysActionPerformed.
 */
final class EditKeysListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 EditKeysListener(final MainWindow owner) {
		this.owner 			= owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		
		owner.editKeysActionPerformed(event);
	}
}
