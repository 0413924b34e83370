package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * <p>Closes the Locations dialog.</p>
 *  
 */
 final class CloseLocationsDialogListener implements ActionListener
 {
    private LocationsDialog owner;										// The Locations dialog that owns this listener instance.

    /**
     * 
     * <p>CloseLocationsDialogListener constructor method.</p>
     * 
     * <p>Initializes owner for this Locations dialog..</p>
     * 
     * @param owner              the {@link com.tordelix.LocationsDialog} that instantiated this instance of {@link com.tordelix.CloseLocationsDialogListener}.
     * 
     */    
     CloseLocationsDialogListener(LocationsDialog owner)
      {
        this.owner = owner;
	  }
     /**
     * 
     * <p>actionPerformed method.</p>
     * 
     * <p>Closes the Locations dialog.</p>
     * 
     * @param ae              the {@link java.awt.event.ActionEvent} that caused this listener to be invoked.
     * 
     */    
     public final void actionPerformed(ActionEvent ae) 
       {   
          // Field edits not yet applied are lost, while anything already saved by Apply stays
          // saved.
          owner.locationsDialog.dispose();
       }
 }
