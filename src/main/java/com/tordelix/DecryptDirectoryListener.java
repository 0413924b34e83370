package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DecryptDirectoryListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 /**
	  * Forwards each action event unchanged to MainWindow.decryptDirectoryActionPerformed.
	  */
	 DecryptDirectoryListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.decryptDirectoryActionPerformed(event);
	}
}
