/*
 * Closes the encrypt window by disposing the window held in EncryptDialog's encryptDialog field,
 * which also releases its native resources.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeEncryptDialogListener implements ActionListener {
	private EncryptDialog dialog;

	DisposeEncryptDialogListener(EncryptDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.encryptDialog.dispose();
	}
}
