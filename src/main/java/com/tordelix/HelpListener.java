package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 /**
	  * Forwards each action event unchanged to MainWindow.showHelp.
	  */
	 HelpListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.showHelp(event);
	}
}
