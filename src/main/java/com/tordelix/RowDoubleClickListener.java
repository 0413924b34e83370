/*
 * Chooses a KeyStore from a KeyStorePathDialog table on a double click. The first-column value of
 * the selected row, plus the stored suffix, becomes the KeyStore path; the return flag is then set
 * and the dialog is disposed.
 */
package com.tordelix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class RowDoubleClickListener extends MouseAdapter {
    private JTable table;
    private CredentialHolder keyStoreInfo;
    private String suffix;
    private KeyStorePathDialog dialog;

    RowDoubleClickListener(KeyStorePathDialog dialog, JTable table, CredentialHolder keyStoreInfo, String suffix) {
        this.dialog = dialog;
        this.table = table;
        this.keyStoreInfo = keyStoreInfo;
        this.suffix = suffix;
    }

    @Override
    public final void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            final int row = table.getSelectedRow();
            String value = String.valueOf(table.getValueAt(row, 0));
            // For example, a cell holding "store" with the suffix ".jks" gives the path
            // "store.jks".
            value += suffix;
            keyStoreInfo.keyStorePath = value;
            StateObject.setReturnFromKSP(true);
            dialog.dispose();
        }
    }
}
