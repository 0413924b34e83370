/*
 * Action-driven counterpart of the double-click row handler. It builds the KeyStore path from the
 * first column of the selected row plus the suffix, records it in the shared CredentialHolder, and
 * disposes of the dialog.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

final class SelectRowListener implements ActionListener {
    private JTable table;
    private CredentialHolder keyStoreInfo;
    private String suffix;
    private KeyStorePathDialog dialog;

    SelectRowListener(KeyStorePathDialog dialog, JTable table, CredentialHolder keyStoreInfo, String suffix) {
        this.dialog     = dialog;
        this.table      = table;
        this.keyStoreInfo = keyStoreInfo;
        this.suffix     = suffix;
    }

   @Override
   public final void actionPerformed( final ActionEvent evt ) {
       final int row = table.getSelectedRow();
       String value = String.valueOf(table.getValueAt(row, 0));
       value += suffix;
       keyStoreInfo.keyStorePath = value;

       // Records that the path dialog returned a selection; CancelDialogListener sets the canceled
       // flag instead.
       StateObject.setReturnFromKSP(true);
       dialog.dispose();
   }
}
