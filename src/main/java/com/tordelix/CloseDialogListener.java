/*
 * Closes the edit dialog when its button fires: hides it, then disposes it to release its window
 * resources.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {

	private KeyStoreDialog dialog;
	
	CloseDialogListener(final KeyStoreDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent event) {

		dialog.setVisible(false);
		dialog.dispose();
	}
	
}
