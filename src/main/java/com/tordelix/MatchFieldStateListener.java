package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Registered on the same box as ExtractMatchingListener. It only handles unchecking, which locks
 * the match field again but keeps its text.
 */
final class MatchFieldStateListener implements ActionListener
{
	/*
	 * The matchFieldStateListener disables the match field on
	 * the decrypt panel when the extract only matching checkbox is
	 * unchecked.
	 */

	private DecryptDialog dialog;

	/**
	 * The MatchFieldStateListener provides an action listener for
	 * the decrypt dialog.
	 */

	MatchFieldStateListener(DecryptDialog parent)
	{
		dialog = parent;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (!dialog.extractMatchingCheckBox.isSelected())
		{
			dialog.matchField.setEnabled(false);
			dialog.matchField.setEditable(false);
		}
	}

}
