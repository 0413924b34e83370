/*
 * Saves credentials through the owner AuthenticationDialog, using the mode given at construction,
 * but only when the key password field exists and is not empty; otherwise the action is ignored.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordSaveCheckListener implements ActionListener {
    private int mode;
    private AuthenticationDialog owner;

    PasswordSaveCheckListener(AuthenticationDialog owner, int mode) {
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
