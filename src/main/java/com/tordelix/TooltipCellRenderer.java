/*
 * Renders table cells as usual and also sets the cell's tooltip to the text in column 0 of the
 * same row. It is used in the KeyStore path table, which has one column, so the tooltip shows the
 * full path.
 */
package com.tordelix;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class TooltipCellRenderer extends DefaultTableCellRenderer {

    final KeyStoreChooser owner;

    TooltipCellRenderer(final KeyStoreChooser chooser) {
        super();
        this.owner = chooser;
    } // The end of the constructor for TooltipCellRenderer.

    public final Component getTableCellRendererComponent(
     final JTable table, final Object value, final boolean isSelected,
     final boolean hasFocus, final int row, final int col) {
        final Component component = super.getTableCellRendererComponent(table,
         value, isSelected, hasFocus, row, col);
        // Row is a view index, so after sorting the tooltip still matches the row shown. Column 0
        // must hold Strings for this cast.
        String itemAtSelectedRow = (String)table.getValueAt(row, 0);
        setToolTipText(itemAtSelectedRow);
        return component;
    }

} // The end of TooltipCellRenderer
