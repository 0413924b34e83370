package com.tordelix;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

/**
 * Overrides <code>JTable</code> methods to deal with cell editing, dialog sizing, etc.
 *
 */
final class KeyAliasTable extends JTable
{
  final KeyAliasSelectDialog dialog;

  /**
   * Creates the table for the given dialog and model.
   *
   * @param dialog
   * @param dtm table model
   */
  KeyAliasTable(final KeyAliasSelectDialog dialog, final TableModel dtm)
  {
    super(dtm);
    this.dialog = dialog;
  }

  /**
   * Overridden method for customized JTable object
   *
   * @param row
   * @param column
   * @return boolean
   */
  public final boolean isCellEditable(final int row, final int column)
  {
    // Cells are read-only, so a double-click selects a key instead of starting an edit.
    return false;
  }

  /**
   * Overridden method for customized JTable object
   *
   * @return Dimension
   */
  public final Dimension getPreferredScrollableViewportSize()
  {
    // Viewport height is capped at 110 pixels; shorter tables shrink to fit and longer ones
    // scroll.
    int height = 110;
    Dimension d = super.getPreferredScrollableViewportSize();
    return new Dimension(d.width, Math.min(getPreferredSize().height, height));
  }

  /**
   * Overridden method for customized JTable object
   *
   * @param ListSelectionEvent
   * @return void
   */
  public final void valueChanged(final ListSelectionEvent e)
  {
    super.valueChanged(e);
    // Select is enabled while a row is selected.
    dialog.jButtonSelect.setEnabled(getSelectedRow() >= 0);
  }
}
