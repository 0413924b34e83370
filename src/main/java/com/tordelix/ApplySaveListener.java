package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * 
 * <p>The Apply listener for the KeyStore Search Path Pane.</p>
 * 
 * <p>Saves the KeyStore Search Path and then disables the OK and Apply buttons.</p> 
 *        
 */
 final class ApplySaveListener implements ActionListener
  {
    private SearchPathPanel panel;                                   	// The Panel that owns this listener.
    private JButton okButton; 											// The Ok button.
    private JButton applyButton;                                       // The Apply button.
    
    /**
     * 
     * <p>ApplySaveListener constructor.</p>
     * 
     * <p>Initializes the owner for this Locations dialog.</p>
     * 
     * @param panel              the {@link com.tordelix.SearchPathPanel} that owns this listener.
     *
     * @param okButton           the okButton associated with the Locations dialog.
     * 
     * @param applyButton        the applyButton associated with the Locations dialog.
     * 
     */    
    ApplySaveListener(SearchPathPanel panel, JButton okButton, JButton applyButton)
      {
    	this.panel = panel;
    	this.okButton = okButton;
      	this.applyButton = applyButton;
      }
    
    /**
     * 
     * <p>Apply the KeyStore Search Path.</p>
     * 
     * <p>Calls the {@link com.tordelix.StateObject#setKeyStoreSearchPath} method and then {@link com.tordelix.StateObject#saveState()} to save the path.</p> 
     * 
     * @param ae              the {@link java.awt.event.ActionEvent} that caused this listener to be invoked.
     * 
     */
    public final void actionPerformed(ActionEvent ae) 
      {                                                                                     
    	// Same save sequence as OkSaveListener, but the dialog stays open.
    	panel.dialog.gui.stateObject.setKeyStoreSearchPath(panel.dialog.modelToStringVector(panel.dialog.searchDirTableModel));
    	panel.dialog.gui.stateObject.saveState();
    	// From here isSearchPathUnchanged compares against the path just saved. The buttons stay
    	// disabled until the next Add or Remove makes the table differ again.
    	okButton.setEnabled(false);
    	applyButton.setEnabled(false);
      }
  }
