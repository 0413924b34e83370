package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to MainWindow.clear.
 */
final class ClearListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 ClearListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.clear(event);
	}
}
