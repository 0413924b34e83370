package com.tordelix;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Deletes the selected alias from the KeyStore file after warnings and authentication. It also
 * clears the stored default if that key was deleted, and removes the row from the table.
 */
final class DeleteKeyListener implements ActionListener {


	private JTable table;
	private DefaultTableModel model;
	private JPanel jPanelTableRoot;
	private JPanel jPanelTable;
	private JPanel jPanelRoot;
	private KeyStoreDialog editDialog;
	
	DeleteKeyListener(
			final KeyStoreDialog dialog, 
			JTable table, 
			DefaultTableModel model, 
			JPanel jPanelTableRoot, 
			JPanel jPanelTable, 
			JPanel jPanelRoot) {
		
		this.editDialog = dialog;
		this.table = table;
		this.model = model;
		this.jPanelTableRoot = jPanelTableRoot;
		this.jPanelTable = jPanelTable;
		this.jPanelRoot = jPanelRoot;
		
	}

	/**
	 * The alias is read before any prompt so the confirmations can name the key being deleted.
	 */
	public final void actionPerformed(ActionEvent event) {

		// Get our key alias through the view so the sorted row is used
		int row = table.getSelectedRow();
		String keyAlias = table.getValueAt(row, 0).toString();


		// Get confirmation up front from person to make sure they know what they are doing.
		if(editDialog.selector.mainController.stateObject.getShowBackupWarningKeyDelete()) {

			String message = 
					"Before proceeding, please ensure that you have a current" + editDialog.selector.lineSeparator + 
					"and functional backup copy of the KeyStore." + editDialog.selector.lineSeparator + 
					editDialog.selector.lineSeparator + 
					"If you do not have a current backup of the KeyStore," + editDialog.selector.lineSeparator +
					"please select NO or make a backup copy of the KeyStore" + editDialog.selector.lineSeparator +
					"before proceeding." + editDialog.selector.lineSeparator +
					editDialog.selector.lineSeparator + 
					"Continue?" + editDialog.selector.lineSeparator + 
					editDialog.selector.lineSeparator;

			JCheckBox checkbox = new JCheckBox("Don't warn me about this again.");

			Object[] messageObjects = {message, checkbox};
			String[] options = {"Yes", "No"};


			int answer = JOptionPane.showOptionDialog(
					editDialog.selector.keyStoreDialog,   																// Component parentComponent
					messageObjects,                                          									// Object message 
					"Delete Key from KeyStore", 														// String title
					JOptionPane.YES_NO_OPTION,                              									// int optionType
					JOptionPane.WARNING_MESSAGE,                            									// int messageType
					null,   																					// Icon icon,
					options,                                           											// Object[] options,
					"No"                                          										// Object initialValue)
					);

			if (checkbox.isSelected()) { 
				editDialog.selector.mainController.stateObject.setShowBackupWarningKeyDelete(false);
				editDialog.selector.mainController.stateObject.saveState();
			}

			// Their answer was no... bail out
			if(answer != 0) {
				return;
			}
		}	


		int answer;

		// We are going to delete the default key
		if(editDialog.selector.mainController.stateObject.getHaveDefaultKey() && 
		   editDialog.selector.mainController.stateObject.getDefaultKeyAlias() != null &&
		   editDialog.selector.mainController.stateObject.getDefaultKeyAlias().equalsIgnoreCase(keyAlias) &&
		   editDialog.selector.mainController.stateObject.getDefaultKeyStore().equals(editDialog.selector.keyStoreInfo.keyStorePath)) {
			
			// Dialog messages too Large - cuddled them in StringBuilders
			
			// description
			StringBuilder sb = new StringBuilder();
			sb.append("Your request will delete the *DEFAULT* Encryption Key.").append(editDialog.selector.lineSeparator);
			sb.append("Key Alias: ").append(keyAlias).append(editDialog.selector.lineSeparator);
			sb.append("Data encrypted by this key will not be recoverable.").append(editDialog.selector.lineSeparator);	    
			sb.append(editDialog.selector.lineSeparator);
			sb.append("Continue?");

			String message = sb.toString();

			String[] options = {"Yes", "No"};
			// Only 0 ("Yes") proceeds. "No" or closing the window cancels the delete.
			answer =
					JOptionPane.showOptionDialog(editDialog.selector.keyStoreDialog, 
							message, 
							"Delete the Default Encryption Key", 
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.WARNING_MESSAGE,
							null,     	    
							options,  	    
							"No" 	    
							);
		} else {
			
			// Dialog messages too large - cuddled them in StringBuilders
			
			// description
		    StringBuilder sb = new StringBuilder();
		    sb.append("Your request will delete an Encryption Key.").append(editDialog.selector.lineSeparator);
		    sb.append("Key Alias: ").append(keyAlias).append(editDialog.selector.lineSeparator);
		    sb.append("Data encrypted by this key will not be recoverable.").append(editDialog.selector.lineSeparator);	    
		    sb.append(editDialog.selector.lineSeparator);
		    sb.append("Continue?");

		    String message = sb.toString();
			
			String[] options = {"Yes", "No"};

			answer =
					JOptionPane.showOptionDialog(editDialog.selector.keyStoreDialog, 
							message, 
							"Delete an Encryption Key", 
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.WARNING_MESSAGE,
							null,     	    
							options,  	    
							"No" 	    
							);
		} // end if

		// Their answer was no - toss the table selection and bail out
		if(answer != 0) {
			// Now that we have the value - unselect and disable the buttons.
			table.clearSelection();
			editDialog.jButtonSetDefault.setEnabled(false);
			editDialog.jButtonModifyCredentials.setEnabled(false);
			editDialog.jButtonDelete.setEnabled(false);
			return;
		} // end if

		//  Ask for the KeyStore credentials
		new AuthenticationDialog(editDialog.selector.keyStoreDialog, 2, editDialog.selector.keyStoreInfo);

		// The validated flag stays set when the prompt was cancelled. It is reset right after so
		// it does not carry over to a later check.
		if(editDialog.selector.keyStoreInfo.getValidated()) {
			table.clearSelection();
			editDialog.jButtonSetDefault.setEnabled(false);
			editDialog.jButtonModifyCredentials.setEnabled(false);
			editDialog.jButtonDelete.setEnabled(false);
			MainWindow.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		editDialog.selector.keyStoreInfo.setValidated(false);
	    
		// Track whether the store password still has to be zeroed
		// before returning.
		boolean zeroPasswordBeforeReturn = true;
			

		
		// Finally we actually have to do work - put in try block
		try {
			// Any exception from here on reaches finally with the flag still true, so the store
			// password is zeroed on every path.
			KeyStore ks = KeyStoreUtil.loadKeyStore(
					editDialog.selector.keyStoreInfo.keyStorePath, 
					editDialog.selector.keyStoreInfo.storePassword);

			// And delete the corresponding entry
			if (StateObject.showcrypto) {
			    System.out.println("Deleting Key with Alias: " + keyAlias);
			} // end if
			
			// deleteEntry changes only the in-memory KeyStore; the file changes only if
			// saveKeyStore succeeds.
			ks.deleteEntry(keyAlias); 

    		KeyStoreUtil.saveKeyStore(ks, 
    				editDialog.selector.keyStoreInfo.storePassword, 
    				editDialog.selector.keyStoreInfo.keyStorePath);

			// Zero out the store password immediately
			editDialog.selector.keyStoreInfo.zeroStorePassword();
    		
			// Already zeroed - no need to do it again
			zeroPasswordBeforeReturn  =  false;

			// Set default key to null if that is what was deleted
			if(editDialog.selector.mainController.stateObject.getHaveDefaultKey() && 
			   editDialog.selector.mainController.stateObject.getDefaultKeyAlias() != null &&
			   editDialog.selector.mainController.stateObject.getDefaultKeyAlias().equalsIgnoreCase(keyAlias) &&
			   editDialog.selector.mainController.stateObject.getDefaultKeyStore().equals(editDialog.selector.keyStoreInfo.keyStorePath)) {
				// Reached only after the file was saved, so the default is dropped only when the
				// key is really gone.
				editDialog.selector.mainController.stateObject.setDefaultKeyAlias(null);
				editDialog.selector.mainController.stateObject.setDefaultKeyStore(null);
				editDialog.selector.mainController.stateObject.setHaveDefaultKey(false);	
				editDialog.selector.mainController.stateObject.saveState();
			} // end if

			// Now edit the remaining Alias
			int keyRow = -1;
			// This searches model rows, not view rows, because removeRow takes a model index. If
			// the alias appears more than once, the lowest index wins because keyRow is
			// overwritten on each match.
			for(int i = model.getRowCount(); i > 0; i--) {
				Object keyTableAlias = model.getValueAt(i-1, 0);
				if(keyAlias.equals(keyTableAlias)) {
					keyRow = i-1;
				}
			} // end for

			// -1 means the key was removed from the file but no table row matched it, so the table
			// is left unchanged.
			if(keyRow >= 0) {

				model.removeRow(keyRow);
				table.setModel(model);
				table.revalidate();

				// Now that we have the value - unselect and disable the buttons.
				table.clearSelection();

				table.setFillsViewportHeight(true);
				table.getPreferredScrollableViewportSize();
				table.repaint();

				// The buttons are disabled after clearSelection so the selection event does not
				// re-enable them.
				editDialog.jButtonSetDefault.setEnabled(false);
				editDialog.jButtonModifyCredentials.setEnabled(false);
				editDialog.jButtonDelete.setEnabled(false);

				// Each enclosing panel is revalidated so the layout adapts to the shorter table.
				jPanelTableRoot.revalidate();
				jPanelTableRoot.repaint();

				jPanelTable.revalidate();
				jPanelTable.repaint();

				jPanelRoot.revalidate();
				jPanelRoot.repaint();

				DialogUtils.showInfo("Key \"" + keyAlias + "\" has been deleted.", "Success", editDialog.selector.keyStoreDialog);	
			} else {
				DialogUtils.showError(
						"Key Alias was not found." +
						editDialog.selector.lineSeparator + 
						"Event 25004-1", 
						"Event 25004-1", editDialog.selector.keyStoreDialog);													
			} // end if

		} catch (CertificateException e) {
			DialogUtils.showError(
					"Exception deleting the Key." + 
					editDialog.selector.lineSeparator + 
					"Event 25004-2" + 
					DialogUtils.errorSuffix, 					
					"Event 25004-2", editDialog.selector.keyStoreDialog);		
			
		} catch (KeyStoreException e) {
			DialogUtils.showError("Exception deleting the Key." + 
					editDialog.selector.lineSeparator + 
					"Event 25004-3" + 
					DialogUtils.errorSuffix, 															
					"Event 25004-3", editDialog.selector.keyStoreDialog);		
			
		} catch (NoSuchAlgorithmException e) {
			DialogUtils.showError("Exception deleting the Key." + 
					editDialog.selector.lineSeparator + 
					"Event 25004-4" + 
					DialogUtils.errorSuffix,															
					"Event 25004-4", editDialog.selector.keyStoreDialog);			

		} catch (FileNotFoundException e) {

			// Must stay ahead of the IOException handler, which would otherwise catch this
			// subclass first.
			DialogUtils.showError(
					"Unable to delete the Key." +
					editDialog.selector.lineSeparator + 
					"Event 25004-5" + 
					editDialog.selector.lineSeparator + 
					editDialog.selector.lineSeparator + 
					"Please confirm that you can write to the KeyStore.", 									
					"Event 25004-5", editDialog.selector.keyStoreDialog
					);

		} catch (IOException e) {

			DialogUtils.showError("Unable to delete the Key." +
					editDialog.selector.lineSeparator + 
					"Event 25004-6" + 
					editDialog.selector.lineSeparator + 
					editDialog.selector.lineSeparator + 
					"Were the correct Credentials provided?", 
					"Event 25004-6", 
					editDialog.selector.keyStoreDialog);

		} catch (PdsException e) {

			DialogUtils.showError(
					"Unable to delete the Key." +
					editDialog.selector.lineSeparator + 
					"Event 25004-7" + 
					editDialog.selector.lineSeparator + 
					editDialog.selector.lineSeparator + 
					e.getMessage(),
					"Event 25004-7", 
					editDialog.selector.keyStoreDialog 
					);

		} finally {   

			// Covers every exit after the store password was supplied, including the exceptions
			// caught above.
			if(zeroPasswordBeforeReturn) {
				editDialog.selector.keyStoreInfo.zeroStorePassword();
			} // end if
			
		} // end try/catch
		
	} // end public void actionPerformed(ActionEvent event)

} // end class DeleteKeyListener
