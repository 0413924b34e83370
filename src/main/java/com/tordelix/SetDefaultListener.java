package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * Stores the selected key as the default, identified by KeyStore path plus alias.
 */
final class SetDefaultListener implements ActionListener {

	private JTable table;
	private KeyStoreDialog editDialog;
	
	SetDefaultListener(final KeyStoreDialog dialog, JTable table) {
		this.editDialog = dialog;
		this.table = table;
	}
	    
	
    
	public final void actionPerformed(ActionEvent event) {

		// Returns -1 when nothing is selected; the button stays disabled until a selection exists.
		int row = table.getSelectedRow();
		
		// Read the alias through the view so the sorted row is used
		String keyAlias = table.getValueAt(row, 0).toString();
		
		// Now that we have the value - unselect and disable the buttons.
		table.clearSelection();
		// Disabling must come after clearSelection, because the selection change re-enables the
		// buttons through KeyTable.
		editDialog.jButtonSetDefault.setEnabled(false);
		editDialog.jButtonModifyCredentials.setEnabled(false);
		editDialog.jButtonDelete.setEnabled(false);
		
		// Then pick up the data from the keyStoreInfo
		editDialog.selector.mainController.stateObject.setDefaultKeyStore(editDialog.selector.keyStoreInfo.keyStorePath);
		editDialog.selector.mainController.stateObject.setDefaultKeyAlias(keyAlias);
		editDialog.selector.mainController.stateObject.setHaveDefaultKey(true);
		
		// Save the State object so the default key is there when needed.
		if(editDialog.selector.mainController.stateObject.saveState()) {
			DialogUtils.showInfo("Key \"" + keyAlias + "\" has been set to the Default Key.", "Success", editDialog.selector.keyStoreDialog);	
		} else {
			DialogUtils.showError("Unable to save application state." +
					editDialog.selector.lineSeparator + 
					"Event 25003-1" + 
					DialogUtils.errorSuffix, 										
					"Event 25003-1", editDialog.selector.keyStoreDialog);
		} // end if/else
		
	} // end public void actionPerformed(ActionEvent event)
	
} // end class SetDefaultListener
