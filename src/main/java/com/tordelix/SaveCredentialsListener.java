/*
 * Stores credentials whenever its action fires, passing the mode fixed at construction to the
 * owner's storeCredentialsInCryptoFile, whatever the password field holds.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveCredentialsListener implements ActionListener {
    private int mode;
    private AuthenticationDialog owner;

    SaveCredentialsListener(AuthenticationDialog owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void actionPerformed( final ActionEvent evt ) {
        owner.storeCredentialsInCryptoFile(mode);
    }
}
