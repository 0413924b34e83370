package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options > Locations: opens the Locations dialog.
 */
final class LocationsListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 LocationsListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.showLocationsDialog();
	}
}
