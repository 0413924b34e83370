package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChooseKeyStoreListener implements ActionListener
	{

		private ViewKeysSelector owner;

		ChooseKeyStoreListener(ViewKeysSelector owner)
			{

			this.owner = owner;

			}

		@Override
		public final void actionPerformed(ActionEvent ae)
			{

			// Allow the user to select the KeyStore
			int ok = this.owner.chooseKeyStore(this.owner.keyStoreConfig);
			
			// If the user canceled
			if (ok != 0) {
				this.owner.dialog.dispose();
				return;
			} else {
				// close the KeyStore dialog
				this.owner.dialog.dispose();
				// and Fill in the KeysDialog
				this.owner.keysDialog = new KeysDialog(this.owner, MainWindow.mainFrame, false);
				if (this.owner.keysDialog.hasFocus()){
					// do nothing
					}
				}
			}  //-- actionPerformed
	} // -- class ChooseKeyStoreListener
