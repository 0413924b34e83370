/*
 * Enables its button while its check box is selected and disables it otherwise, reading the box's
 * state again on each action event it receives.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;

final class CheckBoxEnableListener implements ActionListener
	{
	private LicenseValidator helper;
	private JCheckBox checkBox;
	private JButton button;

	CheckBoxEnableListener(LicenseValidator h, JCheckBox c, JButton b)
		{
		checkBox = c;
		button = b;
		}

	public final void actionPerformed(ActionEvent event)
		{
		if (checkBox.isSelected()) button.setEnabled(true); else button.setEnabled(false);
		}
	}
