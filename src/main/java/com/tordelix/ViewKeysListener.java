package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Key > View: lists the Keys of a KeyStore with their details.
 */
final class ViewKeysListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 ViewKeysListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.showViewKeysSelector();
	}
}
