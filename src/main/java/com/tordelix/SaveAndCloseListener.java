package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * <p>Save and Close Locations listener.</p>
 * 
 * <p>The selected {@link com.tordelix.StateObject} attributes are set, the {@link com.tordelix.StateObject} is saved to disk, and the Locations dialog is closed.</p>
 *  
 */
 final class SaveAndCloseListener implements ActionListener
 {
    private LocationsDialog owner;
    
    SaveAndCloseListener(LocationsDialog owner)							// Constructor.
       {
    	  this.owner = owner;
       }

     /**
      * Closes the dialog only when validation passes. On failure the dialog stays open so the user
      * can correct the locations.
      */
     public final void actionPerformed(ActionEvent ae) 
       {   
    	  boolean validated = false; 									// Locations Validation return.  
    	
    	  LocationValidator locationValidator = new LocationValidator(owner);
    	  // False skips adding the KeyStore directory to the search path table, since the dialog
    	  // is about to close.
    	  validated = locationValidator.validateLocations(false);		// Run Validator.
    	  
    	  if(validated == true)											// Successful Validation.									 
    	    { 
    		  owner.locationsDialog.dispose();				  			// Dispose of the Locations Dialog.
    	    }
       }
 }
