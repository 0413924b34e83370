package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Shows an optional backup warning, then opens the credentials dialog for the selected alias.
 */
final class ModifyCredentialsListener implements ActionListener {

	private JTable table;
	private KeyStoreDialog editDialog;
	
	ModifyCredentialsListener(final KeyStoreDialog dialog, JTable table) {
		this.editDialog = dialog;
		this.table = table;
	}

	public final void actionPerformed(ActionEvent event) {

		// Get confirmation up front from person to make sure they know what they are doing.
		if(editDialog.selector.mainController.stateObject.getShowBackupWarningKeyPassChange()) {

			String message = 
					"Before proceeding, please ensure that you have a" + editDialog.selector.lineSeparator + 
					"current and functional backup copy of the KeyStore" + editDialog.selector.lineSeparator + 
					"that contains the Key to be changed." + editDialog.selector.lineSeparator + 
					editDialog.selector.lineSeparator + 
					"Also, any Notes that are being edited AND" + editDialog.selector.lineSeparator + 
					"are protected by this Key should be closed." + editDialog.selector.lineSeparator + 
					editDialog.selector.lineSeparator + 
					"Continue?" + editDialog.selector.lineSeparator + 
					editDialog.selector.lineSeparator;

			JCheckBox checkbox = new JCheckBox("Don't warn me about this again.");

			Object[] messageObjects = {message, checkbox};
			String[] options = {"Yes", "No"};


			// Only 0, the first option "Yes", continues. "No" and closing the window (-1) both
			// count as a refusal.
			int answer = JOptionPane.showOptionDialog(
					editDialog.selector.keyStoreDialog,          											// Component parentComponent
					messageObjects,                                       								// Object message 
					"Modify Key Credentials", 													// String title
					JOptionPane.YES_NO_OPTION,                            								// int optionType
					JOptionPane.WARNING_MESSAGE,                         								// int messageType
					null,                                                 								// Icon icon,
					options,                                              								// Object[] options,
					"No"                                          								// Object initialValue)
					);

			// The opt-out is recorded and saved even when the answer is No.
			if (checkbox.isSelected()) {
				editDialog.selector.mainController.stateObject.setShowBackupWarningKeyPassChange(false);
				editDialog.selector.mainController.stateObject.saveState();
			}

			// Their answer was no - toss the table selection and bail out
			if(answer != 0) {
				// Now that we have the value - unselect and disable the buttons.
				table.clearSelection();
				editDialog.jButtonSetDefault.setEnabled(false);
				editDialog.jButtonModifyCredentials.setEnabled(false);
				editDialog.jButtonDelete.setEnabled(false);
				return;
			} // end if

		} // end if

		// Get the selected key
		int row = table.getSelectedRow();
		String keyAlias = table.getValueAt(row, 0).toString();
		// The alias is handed to the credentials dialog through the shared keyStoreInfo, not as an
		// argument.
		editDialog.selector.keyStoreInfo.keyAlias = keyAlias;
		
		//  Open the credentials dialog for the selected key
		new ModifyKeyCredentialsDialog(editDialog);
		
		// Just in case they selected modify and the cancelled, set the 
		// state of the Buttons back to disabled
		table.clearSelection();
		editDialog.jButtonSetDefault.setEnabled(false);
		editDialog.jButtonModifyCredentials.setEnabled(false);
		editDialog.jButtonDelete.setEnabled(false);
		
		
	} // end public void actionPerformed(ActionEvent event)

} // end class ModifyCredentialsListener
