package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in an empty match field is ignored without a warning. decrypt() performs its own empty
 * check on the match text.
 */
final class MatchTextListener implements ActionListener
{
	/*
	 * The MatchTextListener kicks off the decryption process when
	 * the enter key is pressed in the field that contains the text
	 * to match against the names of files in the decrypted compressed
	 * file.
	 */

	private CryptoJob job;
	private DecryptDialog dialog;

	/**
	 * The MatchTextListener provides an action listener.
	 */

	MatchTextListener(DecryptDialog parent, CryptoJob thisJob)
	{
		dialog = parent;

		job = thisJob;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (!dialog.matchField.getText().equals(""))
		{
			dialog.decrypt(job);
		}
	}

}
