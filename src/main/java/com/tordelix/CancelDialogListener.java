package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel handler; keyStorePath is left untouched and only the cancellation is recorded.
 */
final class CancelDialogListener implements ActionListener {
    private KeyStorePathDialog dialog;

    CancelDialogListener(KeyStorePathDialog dialog) {
        this.dialog = dialog;
    }

    // Mark the operation as canceled and dispose of this dialog.
    @Override
    public final void actionPerformed( final ActionEvent evt ) {
        StateObject.setOperationCanceled(true);
        dialog.dispose();
        return;
    }
}
