package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Keeps the raw device source and the file source exclusive: rawSelectButton is enabled only while
 * the raw device box is checked, and fileSelectButton is disabled whenever it is.
 */
final class SourceModeListener implements ActionListener {
	private DecryptDialog dialog;
	private JButton rawSelectButton;
	private JButton fileSelectButton;

	SourceModeListener(DecryptDialog dialog, JButton rawSelectButton, JButton fileSelectButton) {
		this.dialog = dialog;
		this.rawSelectButton = rawSelectButton;
		this.fileSelectButton = fileSelectButton;
	}

	public final void actionPerformed(ActionEvent e) {
		if (dialog.rawDeviceCheckBox.isSelected()) {
			dialog.rawPathField.setEditable(true);
			rawSelectButton.setEnabled(true);
			dialog.fileCheckBox.setSelected(false);
			fileSelectButton.setEnabled(false);
			// While a raw device is the source, same-directory output is cleared and locked;
			// unchecking re-enables it but leaves it cleared.
			dialog.sameDirCheckBox.setSelected(false);
			dialog.sameDirCheckBox.setEnabled(false);
		} else {
			dialog.rawPathField.setEditable(false);
			rawSelectButton.setEnabled(false);
			dialog.sameDirCheckBox.setEnabled(true);
		}
	}
}
