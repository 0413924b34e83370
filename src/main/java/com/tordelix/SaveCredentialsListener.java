package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Unlike the checking listeners, this stores credentials without looking at the password field.
 */
final class SaveCredentialsListener implements ActionListener {
    private int keyLength;
    private AuthenticationDialog owner;

    SaveCredentialsListener(AuthenticationDialog owner, int keyLength) {
        this.owner = owner;
        this.keyLength = keyLength;
    }

    @Override
    public final void actionPerformed( final ActionEvent evt ) {
        owner.storeCredentialsInCryptoFile(keyLength);
    }
}
