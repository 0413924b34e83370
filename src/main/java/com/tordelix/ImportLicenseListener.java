package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options > Import License: shows the licence, or asks for one.
 */
final class ImportLicenseListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 ImportLicenseListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.showLicenseDetails();
	}
}
