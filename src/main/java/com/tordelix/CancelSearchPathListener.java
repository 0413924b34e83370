package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * <p>The Cancel listener.</p>
 * 
 * <p>Cancels the Locations dialog.</p> 
 *        
 */
 final class CancelSearchPathListener implements ActionListener
   {
    private SearchPathPanel panel;                                   	// The Panel that owns this listener.

    /**
     * 
     * <p>CancelSearchPathListener constructor.</p>
     * 
     * <p>Initializes the owner for this KeyStore Search Path panel.</p>
     * 
     * @param panel              the {@link com.tordelix.SearchPathPanel} that owns this listener.
     *
     */    
    CancelSearchPathListener(SearchPathPanel panel)
      {
    	this.panel = panel;
      }
    
    /**
     * 
     * <p>Cancel the KeyStore Search Path operation.</p>
     * 
     * <p>Closes the KeyStore Search Path pane without taking any action.</p> 
     * 
     * @param ae              the {@link java.awt.event.ActionEvent} that caused this listener to be invoked.
     * 
     */
    public final void actionPerformed(ActionEvent ae)
      {
      	// Disposes without copying the table into the state object, so adds and removes not yet
      	// applied are lost. Anything saved earlier by Apply stays saved.
      	panel.dialog.locationsDialog.dispose();
      }
   }
