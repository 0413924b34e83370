package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The same CryptoJob is reused on every click, so fields set by an earlier attempt remain until
 * decrypt() overwrites them.
 */
final class DecryptButtonListener implements ActionListener
{
	/*
	 * This listener's code is invoked after the decrypt dialog's "Decrypt"
	 * button is clicked.
	 */

	private CryptoJob job;
	private DecryptDialog dialog;

	/**
	 * The DecryptButtonListener class provides an action listener for
	 * the decrypt dialog.
	 */

	DecryptButtonListener(DecryptDialog parent, CryptoJob thisJob)
	{
		dialog = parent;

		job = thisJob;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		dialog.decrypt(job);
	}

}
