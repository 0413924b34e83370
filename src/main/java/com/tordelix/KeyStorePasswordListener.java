/*
 * Starts key creation on the owner dialog from an action event, but only when the owner's KeyStore
 * password field exists and holds at least one character; otherwise the event is ignored.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyStorePasswordListener implements ActionListener {
    private CreateKeyDialog owner;

    KeyStorePasswordListener(CreateKeyDialog owner) {
        this.owner = owner;
    }

    // Create the key only once a KeyStore password has been entered.
    @Override
    public final void actionPerformed( final ActionEvent evt ) {
        if ( owner.keyStorePasswordField != null ) {
            if ( owner.keyStorePasswordField.getPassword().length > 0 )
                owner.createKeyInstanceActionPerformed(evt);
        }
    }
}
