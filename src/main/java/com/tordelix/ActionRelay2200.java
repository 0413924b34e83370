package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options > Locations: opens the Locations dialog.
 */
final class ActionRelay2200 implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 ActionRelay2200(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.showAboutHelp();
	}
}
