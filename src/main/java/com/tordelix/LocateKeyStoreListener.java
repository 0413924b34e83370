package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action, with its original event, to the owner's chooseKeyStoreActionPerformed.
 */
final class LocateKeyStoreListener implements ActionListener {
    private CreateKeyDialog owner;

    LocateKeyStoreListener(CreateKeyDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed( final ActionEvent evt ) {
       owner.chooseKeyStoreActionPerformed(evt);
    }
}
