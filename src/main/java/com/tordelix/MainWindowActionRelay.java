package com.tordelix;

/**
 * All behaviour comes from SaveNoteListener, built with the given MainWindow.
 */
final class MainWindowActionRelay extends SaveNoteListener {
	
	//Reference to MainWindow object
	private MainWindow owner;

		
	 MainWindowActionRelay(final MainWindow owner) {
		
		super(owner);
	}
}
