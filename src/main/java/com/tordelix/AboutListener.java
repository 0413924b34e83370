package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AboutListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 /**
	  * Forwards each action event unchanged to MainWindow.runCommand.
	  */
	 AboutListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.runCommand(event);
	}
}
