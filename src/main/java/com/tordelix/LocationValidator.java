/*
 * Checks the Locations dialog's fields in a fixed order: encrypted files directory, then KeyStore
 * directory, then raw device. Missing directories can be created after a Yes/No prompt, and each
 * accepted value is written into the shared state object. A No answer or a failed mkdirs returns
 * false before saveState runs, but values set by earlier steps stay in the in-memory state object.
 * Only after saveState does it return true, and only then when retainOpenFunction is true does it
 * add the KeyStore directory to the search path table.
 */
package com.tordelix;

import java.io.File;

import javax.swing.JOptionPane;

final class LocationValidator {

  /**
   * The dialog whose text fields, newline string and search table model are read, and whose
   * keyStoreDirPath is overwritten here.
   */
  private LocationsDialog owner;
	
	LocationValidator(LocationsDialog owner)
  {
    this.owner = owner;
  }
	
  /**
   * ApplyAndDisableListener passes true because the dialog stays open and its table must show the
   * new directory; SaveAndCloseListener passes false because the dialog is then disposed.
   */
  protected final boolean validateLocations(boolean retainOpenFunction)         // Handles validation processing for the Locations function.
  {
    // Validate the Files Directory
    
    String  defaultFilesPath = StateObject.pathToDisplay(owner.defaultFileLocation.getText());
        
    File defaultFileDirectory = new File(defaultFilesPath);// Get the Default Files Directory.
              
    if(defaultFileDirectory.exists() == false)							// Check the Default Files Directory exists. 
      {                     
        String msg1 = "The Encrypted Files directory does not exist.";
        msg1 += owner.newline + "To continue, you must create the directory.";
        msg1 += owner.newline + owner.newline + defaultFilesPath;
        msg1 += owner.newline + owner.newline + "Would you like to create it?";
      
        int selectedOption = JOptionPane.showOptionDialog(owner.locationsDialog,
    	 														msg1,
                                                                "Directory Does Not Exist",
                                                                JOptionPane.YES_NO_OPTION,
                                                                JOptionPane.QUESTION_MESSAGE,
                                                                null,      
                                                                new String[] {"Yes", "No"},  
                                                                "Yes");   
        // showOptionDialog returns the index of the chosen button, so 0 is "Yes"; "No" (1) or
        // closing the prompt (CLOSED_OPTION, -1) both abort validation.
        if(selectedOption != 0)												// If not YES, do not create the directory.
          {
            return false;													// Not validated.
          }
        else                                                                // Create the new directory.
          {
            // mkdirs also creates any missing parent directories and returns false if any part
            // cannot be made.
            boolean created  = new File(defaultFilesPath).mkdirs();
        
            if(created == false)
              {
                String msg3 = "Unable to create the Directory.";
                msg3 += owner.newline + "Event 39006-1";
                msg3 += owner.newline + owner.newline + defaultFilesPath;
                msg3 += owner.newline + owner.newline + "Please confirm that you can write to its parent Directory.";               
              
                DialogUtils.showError(msg3, "Event 39006-1", owner.locationsDialog);
                return false;												// Not validated.
              } 
                        
            owner.gui.stateObject.setDefaultEncryptedFilePath(defaultFilesPath);
          }
      }
                         
    // Default Files Directory is OK.
    
    owner.gui.stateObject.setDefaultEncryptedFilePath(StateObject.pathToDisplay(owner.defaultFileLocation.getText()));        

    // Validate the Default KeyStore Directory

    owner.keyStoreDirPath = StateObject.pathToDisplay(owner.defaultKeyStoreLocation.getText());
        
    // keyStoreDirPath is stored on the dialog, not in a local variable, so the table update at the
    // end of this method can reuse it.
    File keyStoreDirFile = new File(owner.keyStoreDirPath);               // Get the Default KeyStore Directory.
              
    if(keyStoreDirFile.exists() == false)									// Check the KeyStore directory exists. 
      {                     
        String msg1 = "The KeyStore directory does not exist.";
        msg1 += owner.newline + "To continue, you must create the directory.";
        msg1 += owner.newline + owner.newline +  owner.keyStoreDirPath;
        msg1 += owner.newline + owner.newline + "Would you like to create this directory?";
      
        int selectedOption = JOptionPane.showOptionDialog(owner.locationsDialog,
        		msg1,
                "Directory Does Not Exist",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,      
                new String[] {"Yes", "No"},  
                "Yes");   
        if(selectedOption != 0)												// If not YES, do not create the directory.
          {
            return false;													// Not validated.
          }
        else                                                                // Create the new directory.
          {
            boolean created  = new File(owner.keyStoreDirPath).mkdirs();
        
            if(created == false)
              {
                String msg3 = "Unable to create the Directory.";
                msg3 += owner.newline + "Event 39007-1";
                msg3 += owner.newline + owner.newline + owner.keyStoreDirPath;
                msg3 += owner.newline + owner.newline + "Please confirm that you can write to its parent Directory.";
                
                DialogUtils.showError(msg3, "Event 39007-1", owner.locationsDialog);
                return false;         // Not validated.
              } 
          }
      }
                       
    // Default KeyStore Directory is OK.
    
    owner.gui.stateObject.setDefaultKeyStorePath(StateObject.pathToDisplay(owner.defaultKeyStoreLocation.getText()));
    // The validated KeyStore directory is also handed to the state object's search path, with the
    // dialog as parent for any messages it shows.
    owner.gui.stateObject.addPathToKeyStoreSearchPath(owner.keyStoreDirPath, owner.locationsDialog);
         
    // Validate the Raw Device

    String defaultRawDevice = owner.defaultRawDevice.getText();
        
    // On Windows the raw device is not checked at all; elsewhere a missing device only warns, and
    // the value is stored either way.
    if(StateObject.osname.equals("windows") == false)
      {      
        File rawDeviceFile = new File(defaultRawDevice);                  // Check the Raw Device exists.
        if(rawDeviceFile.exists() == false)
          {
            String msg = "The Raw Device does not currently exist.";
            msg += owner.newline + "Device: " + defaultRawDevice;
              
            DialogUtils.showWarning(msg);
          }
      }
    owner.gui.stateObject.setDefaultRawDevice(defaultRawDevice);

    // Everything is Valid.
    
    owner.gui.stateObject.saveState();
    
    // The table update happens only after saveState, so the dialog's table matches what was saved.
    if (retainOpenFunction)
      {
        owner.keyStoreDirPath = StateObject.pathToDisplay(owner.keyStoreDirPath);    // Save for population of search path section.
        int rows = owner.searchDirTableModel.getRowCount();
        boolean matched = false;
        Object row = null;
        while(rows > 0)
        {
          // Pre-decrement visits indexes rows-1 down to 0; for 3 rows it checks 2, 1, 0. The
          // comparison is an exact string match, so two spellings of the same directory both end
          // up listed.
          row = owner.searchDirTableModel.getValueAt(--rows, 0);
          if(owner.keyStoreDirPath.equals(row) == true)
          {
            matched = true;
          }
        }
        // An empty table never enters the loop, so the directory is always appended; a new row
        // goes at the end of the model regardless of any sort order on the view.
        if (matched == false)
        {
          owner.searchDirTableModel.insertRow(owner.searchDirTableModel.getRowCount(), new Object[] { StateObject.pathToDisplay(owner.keyStoreDirPath)});
        }
      }
    return true;
  }
}
