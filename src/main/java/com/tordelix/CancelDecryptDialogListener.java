package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog without changing the job, since decryption has not started yet.
 */
final class CancelDecryptDialogListener implements ActionListener
{
	/*
	 * This listener's code closes the decrypt dialog when
	 * the dialog's "Cancel" button is clicked.
	 */

	private DecryptDialog dialog;

	/**
	 * The CancelDecryptDialogListener provides an action listener for
	 * the decrypt dialog.
	 */

	CancelDecryptDialogListener(DecryptDialog parent)
	{
		dialog = parent;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		dialog.dialog.dispose();
	}

}
