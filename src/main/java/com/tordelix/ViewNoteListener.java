package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to MainWindow.viewNoteActionPerformed.
 */
final class ViewNoteListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 ViewNoteListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.viewNoteActionPerformed(event);
	}
}
