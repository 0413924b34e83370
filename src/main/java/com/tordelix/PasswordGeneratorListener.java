package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Help > Password Generator: opens the password generator.
 */
final class PasswordGeneratorListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 PasswordGeneratorListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.showPasswordGenerator();
	}
}
