/*
 * Hides and then disposes the KeysDialog it was built with each time the control it is attached to
 * fires.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseKeysDialogListener implements ActionListener {

	private KeysDialog frame;
	
	CloseKeysDialogListener(KeysDialog f) {
		frame = f;
	}
	public final void actionPerformed(ActionEvent e) {
		frame.setVisible(false);
		frame.dispose();
	} 
}
