/*
 * On an action, calls the owner's storeCredentialsInCryptoFile with the stored mode, provided
 * keyPassField is non-null and holds at least one character; otherwise nothing happens.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordSaveListener implements ActionListener {
    private int mode;
    private AuthenticationDialog owner;

    PasswordSaveListener(AuthenticationDialog owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void actionPerformed( final ActionEvent evt ) {
        if (owner.keyPassField != null) {
            if (owner.keyPassField.getPassword().length > 0) {
                owner.storeCredentialsInCryptoFile(mode);
            }
        }
    }
}
