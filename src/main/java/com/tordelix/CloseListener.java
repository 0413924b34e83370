/*
 * Closes the password generator window by disposing the dialog held by the owner passed in at
 * construction.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener {

	private PasswordGeneratorDialog owner;
	
	CloseListener( PasswordGeneratorDialog owner ) {
		this.owner = owner;
	}
	
	public final void actionPerformed( final ActionEvent e ) {
		owner.dialog.dispose();
				
	}
}
