package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to MainWindow.runCommand.
 */
final class SaveFileListener2 implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 SaveFileListener2(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.runCommand(event);
	}
}
