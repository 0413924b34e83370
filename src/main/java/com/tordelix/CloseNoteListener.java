package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Note > Close: closes the selected note frame.
 */
final class CloseNoteListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 CloseNoteListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.closeNote();
	}
}
