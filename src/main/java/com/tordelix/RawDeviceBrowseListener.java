/*
 * Lets the user pick a raw device starting in /dev, stores the chosen path as the job's encryption
 * target and shows it in the raw device field. On mac a native AWT FileDialog is used, elsewhere a
 * Swing JFileChooser. Both dialogs are modal, so the code after them runs only once the user
 * closes them. Cancelling leaves the target and the field unchanged.
 */
package com.tordelix;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

//Action listeners for Encryption dialog box
//Action listener for Browse button
final class RawDeviceBrowseListener implements ActionListener {
		private EncryptDialog encryptForm;
		private CryptoJob job;
	
		RawDeviceBrowseListener(EncryptDialog encryptForm, CryptoJob job){
			    this.encryptForm = encryptForm;
				this.job = job;
		}
		
		//choose raw device
		@Override
		public final void actionPerformed(ActionEvent e){
		    if(StateObject.osname.equals("mac")){
		    	FileDialog selectDir = new FileDialog(encryptForm.encryptDialog,
		    			"Encrypt File to Raw Device", FileDialog.LOAD);
		    	// The device path is built from the directory and file name returned separately,
		    	// e.g. "/dev/" plus "disk2" gives "/dev/disk2".
		    	selectDir.setDirectory("/dev/");
		        selectDir.pack();
		    	selectDir.setLocationRelativeTo(encryptForm.encryptDialog);
		    	selectDir.setVisible(true);
		    	// getFile returns null when the dialog is cancelled.
		    	if(selectDir.getFile() != null){
		    		job.setEncryptTarget(
		    				selectDir.getDirectory()
		    				+ selectDir.getFile());
		    		// The field is filled from the job rather than the dialog, so both always show
		    		// the same path.
		    		encryptForm.encryptToRawDeviceField.
		    			setText(job.getEncryptTarget());
		    		// Caret at 0 keeps the start of a long path visible.
		    		encryptForm.encryptToRawDeviceField.
		    			setCaretPosition(0);
		    	}
		    } else {
			    JFileChooser selectDir = new JFileChooser(
			    		"/dev");
			    selectDir.setDialogTitle(
			    		"Encrypt File to Raw Device");
			    selectDir.setApproveButtonText("Select");
			    int returnVal = selectDir.showOpenDialog(
			    		 encryptForm.encryptDialog);
			    // Any other return value, such as cancel or an error, leaves the target and field
			    // as they were.
			    if(returnVal == JFileChooser.APPROVE_OPTION){
			    	job.setEncryptTarget(
					      selectDir.getSelectedFile().
					         getPath()); 
			    	encryptForm.encryptToRawDeviceField.
			    		setText(job.getEncryptTarget());
			    	encryptForm.encryptToRawDeviceField.
		    			setCaretPosition(0);
			    }
		    }
		}
	}
