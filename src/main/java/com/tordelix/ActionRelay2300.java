package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options > Import License: shows the licence, or asks for one.
 */
final class ActionRelay2300 implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 ActionRelay2300(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.showLicenseDetails();
	}
}
