package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * 
 * <p>Add Directory to the KeyStore Search Path listener.</p>
 * 
 * <p>Chooses the KeyStore directory to be added to the KeyStore Search Path.</p> 
 *        
 */
 final class AddDirectoryListener implements ActionListener
  {
    private SearchPathPanel panel;                                    	// The Panel that owns this listener instance.
    private JButton okButton; 											// The Ok button.
    private JButton applyButton;                                        // The Apply button.
    
    /**
     * 
     * <p>AddDirectoryListener constructor method.</p>
     * 
     * <p>Initializes owner and buttons for this Locations dialog.</p>
     * 
     * @param panel              the {@link com.tordelix.SearchPathPanel} whose tabbed pane instantiated this instance of {@link com.tordelix.AddDirectoryListener}.
     *
     * @param okButton           the okButton associated with the Locations dialog.
     * 
     * @param applyButton        the applyButton associated with the Locations dialog.
     * 
     */
    AddDirectoryListener(SearchPathPanel panel, JButton okButton, JButton applyButton)
      {
       this.panel = panel;
       this.okButton = okButton;
       this.applyButton = applyButton;
      }

    /**
     * 
     * <p>actionPerformed method.</p>
     * 
     * <p>Brings up a file chooser for the KeyStore directory.</p>
     * 
     * @param ae              the {@link java.awt.event.ActionEvent} that caused this listener to be invoked.
     * 
     */
    public final void actionPerformed(ActionEvent ae)	
     { 
       String title = "KeyStore Search Path - Select Directory";			// The directory chooser title.
       // The buttons and layout are updated only when browseForLocation returns true.
       if(LocationsDialog.browseForLocation(panel.dialog, ae, 4, title))
         {
           // OK and Apply are enabled only when the table differs from the saved search path. An
           // add that leaves the path as saved keeps them disabled.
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
           // Redraws so the table and dialog resize to the new row count.
           panel.redrawPanel();
         }
     }	   
   }
