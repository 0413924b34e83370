/*
 * When its button fires, asks the validator for the JOptionPane that goes with the event's source
 * component and records that button as the pane's selected value, which closes a JOptionPane
 * dialog.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

final class OptionButtonActionListener implements ActionListener
	{
	private LicenseValidator helper;
	private JButton button;

	OptionButtonActionListener(LicenseValidator h, JButton b)
		{
		helper = h;
		button = b;
		}

	public final void actionPerformed(ActionEvent event)
		{
		JOptionPane optionPane = helper.findOptionPane((JComponent) event.getSource());
		optionPane.setValue(button);
		}
	}
