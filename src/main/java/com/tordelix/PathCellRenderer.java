/*
 * Renders each search path cell with the default look and uses the cell's text as its tooltip, so
 * a path cut off by the column width can still be read.
 */
package com.tordelix;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows each KeyStore search path directory with the whole path as its tooltip.
 */
final class PathCellRenderer extends DefaultTableCellRenderer {

    final LocationsDialog owner;

    PathCellRenderer(final LocationsDialog dialog) {
        super();
        this.owner = dialog;
    }

    public final Component getTableCellRendererComponent(
     final JTable table, final Object value, final boolean isSelected,
     final boolean hasFocus, final int row, final int col) {
        final Component component = super.getTableCellRendererComponent(table,
         value, isSelected, hasFocus, row, col);
        // The renderer is shared by all cells, so the tooltip is set again on every call. The cast
        // expects String values.
        setToolTipText((String)table.getValueAt(row, col));
        return component;
    }

}
