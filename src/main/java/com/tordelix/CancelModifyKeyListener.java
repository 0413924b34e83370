package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the Modify Key Credentials dialog without changing the Key.
 */
final class CancelModifyKeyListener implements ActionListener {

	private ModifyKeyCredentialsDialog owner;

	CancelModifyKeyListener(ModifyKeyCredentialsDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent evt) {
		owner.dispose();
	}
}
