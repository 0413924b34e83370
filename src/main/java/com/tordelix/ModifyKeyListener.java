package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the checks and the re-store of the Key; the result is handled inside modifyKeyCredentials.
 */
final class ModifyKeyListener implements ActionListener {

	private ModifyKeyCredentialsDialog owner;

	ModifyKeyListener(ModifyKeyCredentialsDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent evt) {
		owner.modifyKeyCredentials();
	}
}
