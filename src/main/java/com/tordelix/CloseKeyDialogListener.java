/*
 * Closes the owner's create-key dialog by disposing of it whenever its action fires; the event
 * itself is not read.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseKeyDialogListener implements ActionListener {
    private CreateKeyDialog owner;

    CloseKeyDialogListener(CreateKeyDialog owner) {
        this.owner = owner;
    }

   @Override
   public final void actionPerformed( final ActionEvent evt ) {
        owner.createKeyDialog.dispose();
   }
}
