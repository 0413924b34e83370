package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to MainWindow.decryptFileActionPerformed.
 */
final class DecryptFileListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 DecryptFileListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.decryptFileActionPerformed(event);		
	}
}
