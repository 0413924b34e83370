package com.tordelix;

/**
 * All behaviour comes from ActionRelay1200Alt, built with the given MainWindow.
 */
final class MainWindowActionRelay extends ActionRelay1200Alt {
	
	//Reference to MainWindow object
	private MainWindow owner;

		
	 MainWindowActionRelay(final MainWindow owner) {
		
		super(owner);
	}
}
