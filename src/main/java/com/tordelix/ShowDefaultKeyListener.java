package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/** 
 * ActionListener for when the user
 * presses the jButtonShowDefaultKey button.
 *
 */

final class ShowDefaultKeyListener implements ActionListener

	{

	// Object variables
	private JTable table;
	private KeysDialog owner;
		
		/** Constructor
		 */
		ShowDefaultKeyListener(KeysDialog owner, JTable table)
			{

			this.owner 			= owner;
			this.table 			= table;

			}

		/** Called when the jButtonShowDefaultKey button is clicked.
		 */
		@Override
		public final void actionPerformed(ActionEvent ae)
			{

			// Show the default Key and KeyStore, if there are any
			if (this.owner.selector.app.stateObject.getDefaultKeyAlias() != null && this.owner.selector.app.stateObject.getDefaultKeyStore() != null) {
				DialogUtils.showInfo("Default Key and KeyStore are" + this.owner.selector.lineSeparator + this.owner.selector.lineSeparator +
		    "Key: " + this.owner.selector.app.stateObject.getDefaultKeyAlias() + this.owner.selector.lineSeparator + "KeyStore: " + this.owner.selector.app.stateObject.getDefaultKeyStore(),
				"Current Default Key", this.owner.selector.keysDialog);
		        } else {
		    // Shown when either the default alias or the default KeyStore is unset.
		    DialogUtils.showInfo("There is currently no Default Key.", "Current Default Key", this.owner.selector.keysDialog);
		    }

			// clear table selection
			table.clearSelection();
			
			// disable the details and info buttons
			this.owner.jButtonKeyInfo.setEnabled(false);
			// These must be disabled after clearSelection(), because clearing fires
			// KeysDialogTable.valueChanged, which enables every button.
			this.owner.jButtonKeyDetails.setEnabled(false);
			
			}

		}  //-- class ShowDefaultKeyListener
