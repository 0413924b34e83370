/*
 * Listens for list selection changes tied to a KeyStorePathDialog; valueChanged returns without
 * acting on the event.
 */
package com.tordelix;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionDialogListener implements ListSelectionListener {
    private KeyStorePathDialog dialog;

    SelectionDialogListener(KeyStorePathDialog dialog) {
    }

    @Override
    public final void valueChanged( final ListSelectionEvent evt ) {

    }

}
