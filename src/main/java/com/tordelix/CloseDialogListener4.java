package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener4 implements ActionListener {

	private KeysDialog frame;
	
	CloseDialogListener4(KeysDialog f) {
		frame = f;
	}
	/**
	 * Hides the dialog, then disposes it to release its native window resources.
	 */
	public final void actionPerformed(ActionEvent e) {
		frame.setVisible(false);
		frame.dispose();
	} 
}
