/*
 * Handles the Select button of the key alias picker: it reads the chosen row's alias, stores it in
 * the shared CredentialHolder, shows it in the encrypt dialog's alias field, then closes the
 * picker.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

final class KeyAliasSelectActionListener implements ActionListener
{
  private JTable table = null;
  private CredentialHolder keyInfo;
  private KeyAliasSelectDialog dialog;

  KeyAliasSelectActionListener(final KeyAliasSelectDialog dialog, final JTable table, final CredentialHolder keyInfo)
  {
    this.dialog = dialog;
    this.table = table;
    this.keyInfo = keyInfo;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    // The row is a view index; JTable.getValueAt maps it through the sorter, so column 0 gives the
    // alias shown in that row.
    int selectedRow = table.getSelectedRow();
    keyInfo.setKeyAlias(table.getValueAt(selectedRow, 0).toString());
    dialog.createFileEncryptDialog.keyAliasNameField.setText(keyInfo.getKeyAlias());
    dialog.createFileEncryptDialog.keyAliasNameField.repaint();
    dialog.setVisible(false);
    dialog.dispose();
  }
}
