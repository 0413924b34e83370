package com.tordelix;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * <p>Handles Locations dialog tabs.</p>
 *        
 */

final class LocationsTabbedPane extends JTabbedPane implements ChangeListener {
 
  final LocationsDialog dialog;
  
  
  LocationsTabbedPane(LocationsDialog dialog)								// Constructor
  {
    this.dialog = dialog;
    // The pane listens to its own tab changes.
    this.addChangeListener(this);
  }
   
 /**
  * 
  * <p>stateChanged method: </p>
  * 
  * <p>Change the focus to the new tab.</p>
  * <p>Warn that there are changes pending on the previous tab.</p>
  * 
  * @param e                           the {@link javax.swing.event.ChangeEvent} that caused this listener to be invoked.
  * 
  */
  
  public final void stateChanged(ChangeEvent e)                                         // Called on the change of a tab.
  {       
    // Index 0 is the Files tab, 1 is Raw Device, and any other index is the KeyStore Search Path
    // tab. Tabs 0 and 1 both focus fileAndKeyStoreDirectoriesPanel.
    int  tab = this.getSelectedIndex();
    if(tab == 0)									// Files tab.
      {
    	dialog.fileAndKeyStoreDirectoriesPanel.requestFocus();
      }
    else if(tab == 1)								// Raw Device  tab.
      {
    	dialog.fileAndKeyStoreDirectoriesPanel.requestFocus();
      }
    else                                            // KeyStore Search tab.
      {
    	dialog.keyStoreSearchPathPanel.requestFocus();
      }     
       
    // If there are unsaved changes in the previously selected tab, these will be discarded on switching to a new tab.
    
    String msg2 = "There are unsaved changes on the previous tab.";
    msg2 += dialog.newline + "Switch Tabs?";
    
    boolean changes = false;                                                        // Check to see if the tab switch should be allowed.
    
    // previousTab is the tab being left. Its fields are compared with the values held in the state
    // object.
    if(dialog.previousTab == 0)                                                     // Files Directory tab.
      {
        if(!StateObject.pathToDisplay(dialog.defaultFileLocation.getText()).equals(dialog.gui.stateObject.getDefaultEncryptedFilePath()))
          {
            changes = true;
          }
        if(!StateObject.pathToDisplay(dialog.defaultKeyStoreLocation.getText()).equals(dialog.gui.stateObject.getDefaultKeyStorePath()))
          {
            changes = true;
          }
      }
    else if(dialog.previousTab == 1)                                                // Raw Device tab
      {
    	// On Windows, raw device edits never count as pending changes.
    	if(StateObject.osname.equals("windows") == false)
          {
    		if(!dialog.gui.stateObject.getDefaultRawDevice().equals(dialog.defaultRawDevice.getText()))
    		{
    			changes = true;
    		}
          }
      }
    else if(dialog.previousTab == 2)                                               // KeyStore Search Path tab
      {
    	if(LocationsDialog.isSearchPathUnchanged(dialog) == false)
          {
    	    changes = true;
          } 
      }
    
    if(changes == true)
    {
      int selectedOption = JOptionPane.showOptionDialog(dialog.locationsDialog,
    	                                                  msg2,
                                                          "Changes Pending",
                                                          JOptionPane.YES_NO_OPTION,
                                                          JOptionPane.WARNING_MESSAGE,
                                                          null,
                                                          new String[] {"Yes", "No"},
                                                          "Yes");
   
      // The selection is reverted by setSelectedIndex, which calls this method again. previousTab
      // is set to the rejected tab first. For example, leaving tab 0 for tab 2 and answering No
      // sets previousTab to 2. The repeat call then finds no changes on tab 2, sets previousTab
      // back to 0 and shows no second prompt.
      if(selectedOption != 0)
      {
        int saveTab = dialog.previousTab;
        dialog.previousTab = this.getSelectedIndex();                      // Save the new previous tab.
        this.setSelectedIndex(saveTab);                               	   // Return to the previous tab.
        return;
      }
      else
        {
    	  // Nothing is reset here. The edits stay in the previous tab's fields, unsaved.
    	  dialog.previousTab = this.getSelectedIndex();                       // The new selected tab becomes the previous tab;
        }      
    }
    else
     {
  	   dialog.previousTab = this.getSelectedIndex();                          // The new selected tab becomes the previous tab;
     }
  }
 }
