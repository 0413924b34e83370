package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * KeyStore > View: lists the Keys of a chosen KeyStore.
 */
final class ViewKeyStoreMenuListener implements ActionListener {

	//Reference to MainWindow object
	private MainWindow owner;
	
	 ViewKeyStoreMenuListener(final MainWindow owner) {
		this.owner 			= owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		owner.showKeyStoreSelectDialog();
	}
}
