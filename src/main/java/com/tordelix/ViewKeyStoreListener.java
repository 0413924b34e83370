/*
 * Responds to the folder button in KeyStoreSelectDialog: the user picks a keystore file and, only
 * when one is chosen, a ViewKeyStoreDialog opens for it. The chosen path goes into the owner's
 * cryptoFile and path field, so all shared state lives on the owner. Picking uses the native AWT
 * FileDialog when StateObject.osname is "mac" and a JFileChooser otherwise.
 */
package com.tordelix;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * This is the listener for the button that lets the user choose a keystore
 * and then shows its contents
 * 
 * @see ActionListener
 * @see KeyStoreSelectDialog
 * @see ViewKeyStoreDialog
 */
final class ViewKeyStoreListener implements ActionListener
{
	private KeyStoreSelectDialog owner;

	ViewKeyStoreListener(KeyStoreSelectDialog owner)
	{
		this.owner = owner;
	}

	/*
	 * Display a dialog to choose a keystore; returns 0 when one was chosen,
	 * 1 otherwise
	 */
	private int chooseKeyStore(ActionEvent evt, CredentialHolder cryptoFile)
	{
		if (StateObject.osname.equals("mac"))
		{
			FileDialog keyStoreFileDialog = new FileDialog(owner.frame,
					"Select a KeyStore", FileDialog.LOAD);
			// A null default path fails the instanceof test, so the dialog starts in runTimePath
			// instead.
			if (owner.gui.stateObject.getDefaultKeyStorePath() instanceof String)
				keyStoreFileDialog.setDirectory(owner.gui.stateObject
						.getDefaultKeyStorePath());
			else
				keyStoreFileDialog.setDirectory(owner.gui.runTimePath);
			// Accepts only names ending in .jks, .JKS, .jceks or .JCEKS.
			keyStoreFileDialog.setFilenameFilter(new KeyStoreSelectFileFilter(owner));
			keyStoreFileDialog.pack();
			keyStoreFileDialog.setLocationRelativeTo(owner.selectKeyStoreDialog);
			keyStoreFileDialog.setVisible(true);

			// Null means the user cancelled; this branch leaves the select dialog open.
			if (keyStoreFileDialog.getFile() != null)
			{
				cryptoFile.keyStorePath = keyStoreFileDialog.getDirectory()
						+ keyStoreFileDialog.getFile();
				owner.keyStoreNameField.setText(keyStoreFileDialog.getDirectory()
						+ keyStoreFileDialog.getFile());

				return 0;
			}
			else
				return 1;
		}
		else
		{
			JFileChooser keyStoreFileDialog;
			if (owner.gui.stateObject.getDefaultKeyStorePath() != null)
				keyStoreFileDialog = new JFileChooser(owner.gui.stateObject
						.getDefaultKeyStorePath());
			else
				keyStoreFileDialog = new JFileChooser(owner.gui.runTimePath);
			keyStoreFileDialog.setDialogTitle("Select a KeyStore");
			keyStoreFileDialog.setApproveButtonText("Select");
			FileNameExtensionFilter jceksFilter = new FileNameExtensionFilter(
					"Java Cryptographic Extension (JCE) KeyStores (JCEKS)",
					"JCEKS");
			FileNameExtensionFilter jksFilter = new FileNameExtensionFilter(
					"Java KeyStores (JKS)", "JKS");
			FileNameExtensionFilter jceksJKSFilter = new FileNameExtensionFilter(
					"Java KeyStores (JCEKS, JKS)", "JCEKS", "JKS");

			keyStoreFileDialog.addChoosableFileFilter(jksFilter);
			keyStoreFileDialog.addChoosableFileFilter(jceksFilter);
			keyStoreFileDialog.addChoosableFileFilter(jceksJKSFilter);
			// All three filters can be chosen, the combined one is the starting selection, and
			// matching ignores case.
			keyStoreFileDialog.setFileFilter(jceksJKSFilter);

			int result = keyStoreFileDialog.showOpenDialog(owner.selectKeyStoreDialog);

			if (result == JFileChooser.APPROVE_OPTION)
			{
				cryptoFile.keyStorePath = keyStoreFileDialog.getSelectedFile()
						.getPath();
				owner.keyStoreNameField.setText(cryptoFile.keyStorePath);
				owner.selectKeyStoreDialog.dispose();

				return 0;
			}
			else
			{
				// The select dialog is disposed on cancel as well, so on a non-mac system it
				// closes whatever the outcome.
				owner.selectKeyStoreDialog.dispose();
				return 1;
			}
		}
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		// Any result other than 0, meaning a cancel, stops here and no view dialog opens.
		if (!(chooseKeyStore(evt, owner.cryptoFile) == 0))
			return;
		// Stored on the owner so other code can reach it; the assignment happens only after the
		// constructor has finished, and the view is non-modal.
		owner.viewKeyStoreDialog = new ViewKeyStoreDialog(owner,
				MainWindow.mainFrame, false);
		owner.viewKeyStoreDialog.hasFocus();
	}
}
