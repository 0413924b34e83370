package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Note > Save and the toolbar Save button: saves the note in the selected frame.
 */
class SaveNoteListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 SaveNoteListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.saveNote();
	}
}
