package com.tordelix;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

/**
 * Read-only key table that turns on the dialog's action buttons whenever its selection changes.
 */
final class KeyTable extends JTable {

	final KeyStoreDialog dialog;
	
	KeyTable(final KeyStoreDialog dialogParam, TableModel model) {
		super(model);
		this.dialog = dialogParam;
	}
	
	/**
	 * Cells are never editable, so rows change only when the delete listener removes one.
	 */
	public final boolean isCellEditable(int row, int col) {
		
			return false;
	}  
	
	
	/**
	 * Override so that we don't end up with tiny scroll panes 
	 * when there are only a few rows of data.
	 */
	public final Dimension getPreferredScrollableViewportSize() {
		// get the natural scroll size to work around layout requirements elsewhere:
		final Dimension result = super.getPreferredScrollableViewportSize();
		// and just override the height:
		return new Dimension( result.width, Math.min( getPreferredSize().height, 160 ) );
	} // end getPreferredScrollableViewportSize()
	
	
	/**
	 * Every selection event enables the buttons, including the one fired by clearSelection.
	 * Listeners must therefore disable the buttons after clearing, not before.
	 */
	public final void valueChanged(ListSelectionEvent event){
		
		// Pass through first
		super.valueChanged(event);

		// Then Enable the buttons
		dialog.jButtonSetDefault.setEnabled(true);
		dialog.jButtonModifyCredentials.setEnabled(true);
		dialog.jButtonDelete.setEnabled(true);
			
	}
	
	
}
