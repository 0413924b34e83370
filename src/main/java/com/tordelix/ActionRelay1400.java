package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Note > Close: closes the selected note frame.
 */
final class ActionRelay1400 implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 ActionRelay1400(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.closeNote();
	}
}
