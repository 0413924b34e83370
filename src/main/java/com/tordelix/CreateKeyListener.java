/*
 * Passes each action event unchanged to the owner's createKeyInstanceActionPerformed, so the
 * create-key dialog performs the key creation itself.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CreateKeyListener implements ActionListener {
    private CreateKeyDialog owner;

    CreateKeyListener(CreateKeyDialog owner) {
        this.owner = owner;
    }

    @Override
   public final void actionPerformed(ActionEvent evt) {
       owner.createKeyInstanceActionPerformed(evt);
   }
}
