package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Note > Save As: saves the note in the selected frame under a new path.
 */
final class SaveNoteAsListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 SaveNoteAsListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.saveNoteAs();
	}
}
