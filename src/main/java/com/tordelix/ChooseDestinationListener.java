package com.tordelix;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;

import javax.swing.JFileChooser;

/**
 * Lets the user pick the directory for encrypted output, stores it in the CryptoJob ending in a
 * separator, and shows it in the dialog's field.
 */
final class ChooseDestinationListener implements ActionListener {

	private EncryptDialog		encryptor;
	private CryptoJob 			selection;	
		
	ChooseDestinationListener(final EncryptDialog encryptor,
							  final CryptoJob 		selection ) {	
		this.encryptor		=	encryptor;
		this.selection =	selection;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		//If we are on a Mac, use the system FileDialog, else use swing JFileChooser.
		
		if ( StateObject.osname.equals("mac") ) {
			// On Mac this property makes FileDialog pick directories instead of files, so it is
			// always set back to false before returning.
			System.setProperty("apple.awt.fileDialogForDirectories", "true");
			// Starts in the default encrypted file path when it is non-null, otherwise in the
			// runtime path.
			final FileDialog selectDestDir =
				new FileDialog(this.encryptor.encryptDialog, "Select Destination Directory", FileDialog.LOAD);
			
			//Start the File Dialog in the default encrypted file path, if one is set.
			if ( encryptor.gui.stateObject.getDefaultEncryptedFilePath() instanceof String ) {
				selectDestDir.setDirectory(encryptor.gui.stateObject.getDefaultEncryptedFilePath());
			}
			else {
				selectDestDir.setDirectory(encryptor.gui.runTimePath);
			}
			
			selectDestDir.pack();
			selectDestDir.setLocationRelativeTo(encryptor.encryptDialog);
			selectDestDir.setVisible(true);
			// getFile() is null on cancel, which leaves the target unchanged. In directory mode
			// the chosen folder comes back as getFile(), with its parent in getDirectory().
			if ( selectDestDir.getFile() != null ) {
				
				//Fix property to allow files to be selected from dialog
				System.setProperty("apple.awt.fileDialogForDirectories", "false");
				
				//Set the file name and the path
				
				Matcher pathIsAlreadyADir;
				// The match is tested on the chosen path; on a match, no separator is
				// appended after the file name.
				if ( (pathIsAlreadyADir = 
					StateObject.isDirectory
					.matcher(selectDestDir.getDirectory() + selectDestDir.getFile())).matches() ) {
					selection.setEncryptTarget(
						selectDestDir.getDirectory()
							+ selectDestDir.getFile());	
				}
				else {
					selection.setEncryptTarget(
						selectDestDir.getDirectory()
							+ selectDestDir.getFile()
								+ MainWindow.fileSeparator);
				}
				
				encryptor.encryptToSelectedDirField.setText(selection.getEncryptTarget());
				// Caret at 0 keeps the start of a long path visible.
				encryptor.encryptToSelectedDirField.setCaretPosition(0);
			}
			// Also runs after a cancel, which skips the reset above.
			System.setProperty("apple.awt.fileDialogForDirectories", "false");
		}
		else {
			// A null default path makes JFileChooser start in the user's default directory.
			final JFileChooser selectSourceDir =
				new JFileChooser(encryptor.gui.stateObject.getDefaultEncryptedFilePath());
                    
            selectSourceDir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            selectSourceDir.setDialogTitle("Select Destination Directory");
            selectSourceDir.setApproveButtonText("Select");
            if ( selectSourceDir.showOpenDialog(encryptor.encryptDialog)
            		== JFileChooser.APPROVE_OPTION ) {
            	
            	//Set the file name and the path
				
				Matcher pathIsAlreadyADir;
				// Paths matching StateObject.isDirectory are stored as is; all others get
				// MainWindow.fileSeparator appended.
				if ( (pathIsAlreadyADir =
					StateObject.isDirectory
					.matcher(selectSourceDir.getSelectedFile().getPath()))
						.matches() ) {
					selection.setEncryptTarget(
						selectSourceDir.getSelectedFile().getPath());	
				}
				else {
					selection.setEncryptTarget(
						selectSourceDir.getSelectedFile().getPath() + MainWindow.fileSeparator);
				}
				
				encryptor.encryptToSelectedDirField.setText(selection.getEncryptTarget());
				encryptor.encryptToSelectedDirField.setCaretPosition(0);
            }
        }
	}	
}
