package com.tordelix;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

/**
 * 
 * <p>The KeyStore Search Path JTable.</p>
 * 
 * Controls selection and editing of JTable rows in the KeyStore Search Path panel of the Locations dialog.
 * 
 * @see com.tordelix.SearchPathPanel
 *  
 */
 final class SearchDirTable extends JTable
  {
	final SearchPathPanel panel;
	final JButton removeButton;
	
	SearchDirTable(SearchPathPanel panel, TableModel dataModel, 
			       JButton removeButton)
	 {
	  super(dataModel);
	  this.panel = panel;
	  this.removeButton = removeButton;
	 }
	
	/**
	 * Every cell is read-only. Entries change only through the Add and Remove buttons.
	 */
	public final boolean isCellEditable(int row, int col)
      {
        return false;
      }
	
	public final Dimension getPreferredScrollableViewportSize() 
      {
	    Dimension d = super.getPreferredScrollableViewportSize();
	    // Height is capped at 100 pixels. A preferred height of 240 shows 100 and scrolls, while
	    // shorter tables shrink the viewport.
	    return new Dimension(d.width, Math.min(getPreferredSize().height, 100));
	   }
	
	public final void valueChanged(ListSelectionEvent event)        // The method to handle the ListSelectionEvent notification.
	  {
		 super.valueChanged(event);
		 // Enabled on every selection change event. RemoveDirectoryListener disables it again
		 // after a removal.
		 this.removeButton.setEnabled(true);
	  }
  }
