package com.tordelix;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

/**
 * A read-only table that enables the owner's Ok button as soon as any selection event arrives.
 */
final class EnableOkTable extends JTable {

    final KeyStorePathDialog owner;
    final JButton okButton;

    EnableOkTable(KeyStorePathDialog owner, TableModel tm, JButton btn) {
        super (tm);
        this.owner = owner;
        okButton = btn;
    }

    // Set it to non-editable
    @Override
    public final boolean isCellEditable (int row, int col) {
        return (false);
    }

    // Override default behavior and set specific "preferred" size.
    @Override
    public final Dimension getPreferredScrollableViewportSize () {
        final Dimension d = super.getPreferredScrollableViewportSize ();
        // Caps the viewport height at 110 pixels, so 60 stays 60 and 400 becomes 110.
        return new Dimension (d.width, Math.min (getPreferredSize ().height, 110));
    }

    // Enable the "Ok" button when a table row is selected.
    @Override
    public final void valueChanged (ListSelectionEvent evt) {
        // Calls super first so JTable's own selection handling still runs.
        super.valueChanged (evt);
        okButton.setEnabled (true);
    }
}
