package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is the listener that closes the dialog
 * 
 * @see ActionListener
 * @see ViewKeyStoreDialog
 */
final class CloseViewKeyStoreDialogListener implements ActionListener
{
	private ViewKeyStoreDialog owner;

	/**
	 * 
	 * @param dialog
	 *            dialog to close
	 */

	CloseViewKeyStoreDialogListener(ViewKeyStoreDialog dialog)
	{
		this.owner = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		// Hiding and then disposing closes the viewer and frees its native window resources.
		owner.setVisible(false);
		owner.dispose();
	}
}
