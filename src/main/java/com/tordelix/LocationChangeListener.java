package com.tordelix;

import javax.swing.JButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Enables a Locations tab's Ok and Apply buttons once one of its paths changes.
 */
final class LocationChangeListener implements DocumentListener {

	private JButton okButton;
	private JButton applyButton;

	LocationChangeListener(JButton okButton, JButton applyButton) {
		this.okButton = okButton;
		this.applyButton = applyButton;
	}

	public final void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public final void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public final void changedUpdate(DocumentEvent e) {
		okButton.setEnabled(true);
		applyButton.setEnabled(true);
	}
}
