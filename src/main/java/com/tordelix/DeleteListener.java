package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 /**
	  * Forwards each action event unchanged to MainWindow.deleteActionPerformed.
	  */
	 DeleteListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.deleteActionPerformed(event);
	}
}
