package com.tordelix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * MouseListener - Selection action listener to pass selected alias back to <code>EncryptDialog</code>
 *
 */
final class KeyAliasDoubleClickListener extends MouseAdapter
{
  private JTable table = null;
  private CredentialHolder keyInfo;
  private KeyAliasSelectDialog dialog;

  /**
   * MouseListener to support Key Double Click Selection Action
   *
   * @param keyInfo
   * @param table
   */
  KeyAliasDoubleClickListener(final KeyAliasSelectDialog dialog, final JTable table, final CredentialHolder keyInfo)
  {
    this.dialog = dialog;
    this.table = table;
    this.keyInfo = keyInfo;
  }

  /**
   * Overridden method.
   *
   * @param MouseEvent e
   * @return void
   */
  public final void mouseClicked(final MouseEvent e)
  {
    // Acts only on a double-click; a single click merely selects the row.
    if (e.getClickCount() == 2)
    {
      // getSelectedRow and getValueAt both use view indices, so the alias matches the sorted row
      // shown.
      int selectedRow = table.getSelectedRow();
      keyInfo.setKeyAlias(table.getValueAt(selectedRow, 0).toString());
      dialog.createFileEncryptDialog.keyAliasNameField.setText(keyInfo.getKeyAlias());
      dialog.createFileEncryptDialog.keyAliasNameField.repaint();
      // The alias is written into the encrypt dialog first; disposing then ends the modal wait.
      dialog.setVisible(false);
      dialog.dispose();
    }
  }
}
