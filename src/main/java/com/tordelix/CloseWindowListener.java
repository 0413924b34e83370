/*
 * Closes an AuthenticationDialog when its action fires, hiding the window first and then disposing
 * of it so its native window resources are released.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseWindowListener implements ActionListener {
    private AuthenticationDialog window;

    CloseWindowListener(AuthenticationDialog window) {
        this.window = window;
    }

    @Override
    public final void actionPerformed ( final ActionEvent evt ) {
        window.setVisible(false);
        window.dispose();
        return;
    }

}
