package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * 
 * <p>Apply and Disable Locations listener.</p>
 * 
 * <p>The selected {@link com.tordelix.StateObject} attributes are set, the {@link com.tordelix.StateObject} is saved to disk, and the Locations dialog is left open. The
 * OK and Apply button is disabled until an attribute is changed.</p>
 *  
 */
 final class ApplyAndDisableListener implements ActionListener
 {
    /**
     * The Locations dialog that owns this listener instance.
     */
    private LocationsDialog owner;										// The Locations dialog that owns this listener instance.
    private JButton okButton;
    private JButton applyButton;

    /**
     * 
     * <p>ApplyAndDisableListener constructor method.</p>
     * 
     * <p>Initializes owner and buttons for this Locations dialog..</p>
     * 
     * @param owner              the {@link com.tordelix.LocationsDialog} that instantiated this instance of {@link com.tordelix.ApplyAndDisableListener}.
     * 
     * @param okButton           the okButton associated with the Locations dialog.
     * 
     * @param applyButton        the applyButton associated with the Locations dialog.
     * 
     */    
    ApplyAndDisableListener(LocationsDialog owner, JButton okButton, JButton applyButton)			
      {
    	this.owner = owner;
      	this.okButton = okButton;
      	this.applyButton = applyButton;
      }

    /**
     * 
     * <p>actionPerformed method.</p>
     * 
     * <p>Runs the {@link com.tordelix.LocationValidator}, disables the OK and Apply buttons when the {@link com.tordelix.LocationValidator} was successful.</p>
     * 
     * @param ae              the {@link java.awt.event.ActionEvent} that caused this listener to be invoked.
     * 
     */    
     public final void actionPerformed(ActionEvent ae) 
       {   
    	  boolean validated = false;
    	
    	  LocationValidator locationValidator = new LocationValidator(owner);
    	  // True also appends the validated KeyStore directory to the search path table when it is
    	  // not already listed, because the dialog stays open and the Search Path tab should show
    	  // it.
    	  validated = locationValidator.validateLocations(true);		// Run Validator.
    	  
    	  if(validated == true)											// Successful Validation. 
    	    { 
    		  // The buttons are disabled only after validation has saved state. On failure they
    		  // stay enabled so the user can correct the fields and try again.
    		  okButton.setEnabled(false);							    // Disable the Ok and Apply buttons until another change is made. 
    	      applyButton.setEnabled(false);
    	    }
       }
 }
