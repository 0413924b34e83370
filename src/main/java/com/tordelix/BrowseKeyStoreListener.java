package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Browse handler: either outcome closes the selector, and only a successful pick opens a
 * KeyStoreDialog.
 */
final class BrowseKeyStoreListener implements ActionListener {
    private KeyStoreSelector selector;

    BrowseKeyStoreListener(KeyStoreSelector selector) {
        this.selector = selector;
    }

    @Override
    public final void actionPerformed( final ActionEvent evt ) {

        // chooseKeyStore returns 0 on a selection; any other value is handled as a cancel.
        if (selector.chooseKeyStore(selector.keyStoreInfo) != 0)  {
            // User clicked cancel on file selector; close
            // the KeyStore Selector dialog.
            selector.selectorDialog.dispose();
            return;
        }

        // Close the defunct KeyStore Selector dialog.
        selector.selectorDialog.dispose();

        // Open the KeyStore dialog over its parent (Main Window).
        selector.keyStoreDialog = new KeyStoreDialog (selector, MainWindow.mainFrame, false);

        // Put the focus on that dialog.
        selector.keyStoreDialog.hasFocus();
    }

}
