package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>The OK listener for the KeyStore Search Path Pane.</p>
 * 
 * <p>Saves the KeyStore Search Path and then closes the Locations dialog.</p> 
 *        
 */
 final class OkSaveListener implements ActionListener
  {
    private SearchPathPanel panel;                                    	// The Panel that owns this listener.
    
    /**
     * 
     * <p>OkSaveListener constructor.</p>
     * 
     * <p>Initializes the owner for this Locations dialog.</p>
     * 
     * @param panel              the {@link com.tordelix.SearchPathPanel} that owns this listener.
     *
     */    
    OkSaveListener(SearchPathPanel panel)
      {
    	this.panel = panel;
      }

    /**
     * 
     * <p>Save the KeyStore Search Path.</p>
     * 
     * <p>Calls the {@link com.tordelix.StateObject#setKeyStoreSearchPath} method and then {@link com.tordelix.StateObject#saveState()} to save the path.</p> 
     * 
     * @param ae              the {@link java.awt.event.ActionEvent} that caused this listener to be invoked.
     * 
     */
    public final void actionPerformed(ActionEvent ae) 
      {                                                                                     
        // The table model is stored in the state object before saveState runs. Reversing these two
        // calls would write the old path to disk.
        panel.dialog.gui.stateObject.setKeyStoreSearchPath(panel.dialog.modelToStringVector(panel.dialog.searchDirTableModel));
        panel.dialog.gui.stateObject.saveState();
        // The dialog closes only after the save. The entries are not validated here.
        panel.dialog.locationsDialog.dispose();
      }
  }
