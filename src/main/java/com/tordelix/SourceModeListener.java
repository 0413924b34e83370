package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Keeps the raw device source and the file source exclusive: button is enabled only while the raw
 * device box is checked, and button2 is disabled whenever it is.
 */
final class SourceModeListener implements ActionListener {
	private DecryptDialog dialog;
	private JButton button;
	private JButton button2;

	SourceModeListener(DecryptDialog dialog, JButton button, JButton button2) {
		this.dialog = dialog;
		this.button = button;
		this.button2 = button2;
	}

	public final void actionPerformed(ActionEvent e) {
		if (dialog.rawDeviceCheckBox.isSelected()) {
			dialog.rawPathField.setEditable(true);
			button.setEnabled(true);
			dialog.fileCheckBox.setSelected(false);
			button2.setEnabled(false);
			// While a raw device is the source, same-directory output is cleared and locked;
			// unchecking re-enables it but leaves it cleared.
			dialog.sameDirCheckBox.setSelected(false);
			dialog.sameDirCheckBox.setEnabled(false);
		} else {
			dialog.rawPathField.setEditable(false);
			button.setEnabled(false);
			dialog.sameDirCheckBox.setEnabled(true);
		}
	}
}
