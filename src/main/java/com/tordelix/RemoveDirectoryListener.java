package com.tordelix;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * 
 * <p>Remove Directory to the KeyStore Search Path listener.</p>
 * 
 * <p>Removes the selected directory from the KeyStore Search Path.</p> 
 *        
 */
 final class RemoveDirectoryListener implements ActionListener
  {
    private SearchPathPanel panel;                                    	// The Panel that owns this listener instance.
    private JButton removeButton;
    private JButton okButton; 											// The Ok button.
    private JButton applyButton;                                        // The Apply button.
    
    /**
     * 
     * <p>RemoveDirectoryListener constructor method.</p>
     * 
     * <p>Initializes owner and buttons for this Locations dialog.</p>
     * 
     * @param panel              the {@link com.tordelix.SearchPathPanel} whose tabbed pane instantiated this instance of {@link com.tordelix.RemoveDirectoryListener}.
     *
     * @param removeButton       the removeButton associated with the Locations dialog.
     * 
     * @param okButton           the okButton associated with the Locations dialog.
     * 
     * @param applyButton        the applyButton associated with the Locations dialog.
     * 
     */
    RemoveDirectoryListener(SearchPathPanel panel, JButton removeButton, JButton okButton, JButton applyButton)
      {
       this.panel = panel;
       this.removeButton = removeButton;
       this.okButton = okButton;
       this.applyButton = applyButton;
      }

    /**
     * 
     * <p>actionPerformed method.</p>
     * 
     * <p>Removes the selected KeyStore directory.</p>
     * 
     * @param ae              the {@link java.awt.event.ActionEvent} that caused this listener to be invoked.
     * 
     */
    public final void actionPerformed(ActionEvent ae)	
     { 
       // This is a view index, which can differ from the model index because the table is sorted.
       int selectedDirectoryRow1 = panel.dialog.searchDirTable.getSelectedRow();
       // Relies on a row being selected. The Remove button is enabled only after a selection
       // change.
       String selectedDir = (String)panel.dialog.searchDirTable.getValueAt(selectedDirectoryRow1, 0);
       int rows = panel.dialog.searchDirTableModel.getRowCount();
       Object row = null;
       int selectedDirectoryRow2 = -1;
       
       // Scans the model rows from last to first, so with 3 rows it checks 2, 1, then 0. Each
       // match overwrites the index, so if an entry is duplicated the lowest matching model row is
       // removed.
       while(rows > 0)
         {
           row = panel.dialog.searchDirTableModel.getValueAt(--rows, 0);
           if(selectedDir.equals(row) == true)
             {
               selectedDirectoryRow2 = rows;
             }
         }
       // When no row matches, an error is shown and the model is left unchanged.
       if(selectedDirectoryRow2 >= 0)
         {
           panel.dialog.searchDirTableModel.removeRow(selectedDirectoryRow2);
         }
       else
         {
           String msg = "Unable to delete." + panel.dialog.newline + "Event 39003-1" + panel.dialog.newline + panel.dialog.newline;
           msg += "The path to delete was not found:" + panel.dialog.newline + selectedDir;
           MainWindow.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
           DialogUtils.showError(msg, "Event 39003-1", panel.dialog.locationsDialog);
         }

       // The removed or unmatched selection no longer applies. The button stays disabled until the
       // next selection change.
       this.removeButton.setEnabled(false);
       // Same rule as adding: OK and Apply are enabled only while the table differs from the saved
       // search path.
       if(LocationsDialog.isSearchPathUnchanged(panel.dialog) == true)
         {
      	   this.okButton.setEnabled(false);
      	   this.applyButton.setEnabled(false);
         }
       else
         {
      	   this.okButton.setEnabled(true);
      	   this.applyButton.setEnabled(true);
         }
       
       panel.redrawPanel();
     }	   
   }
