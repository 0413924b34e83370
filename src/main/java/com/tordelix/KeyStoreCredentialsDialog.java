/*
 * Changes the password of an existing KeyStore file through a separate non-modal window. The
 * constructor may first show a backup warning, then builds that window and wires its buttons to
 * small listener classes, which call back into chooseKeyStoreFile and modifyCredentials through
 * package-private fields. chooseKeyStoreFile puts the chosen path into the path field.
 * modifyCredentials reads that field and the three password fields, validates them, loads the
 * KeyStore with the current password and saves it with the new one. The char arrays copied from
 * the password fields are kept in fields, so zeroPasses can overwrite them on every exit path.
 */
package com.tordelix;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * KeyStoreCredentialsDialog creates the dialog that changes the credentials
 * of an existing KeyStore. It prompts for the KeyStore path, the current
 * credentials and the new credentials (twice). The input is validated and
 * the KeyStore is then saved again with the new credentials.
 */


final class KeyStoreCredentialsDialog extends JDialog {
	// FIELDS
	//
	final MainWindow gui;
	/**
	 * Starts disabled, so the path can only come from the file chooser; modifyCredentials reads
	 * its text, not the ksName field.
	 */
	final JTextField keyStoreNameField = new JTextField("", 20);
	final JPasswordField oldKsPassField = new JPasswordField(15);
	final JPasswordField ksPassField1 = new JPasswordField(15);
	final JPasswordField ksPassField2 = new JPasswordField(15);
	/**
	 * The window the user actually sees. All components are added here rather than to this object,
	 * and the listeners and modifyCredentials dispose it.
	 */
	JDialog editKeyStorePass;

	String newline = System.getProperty("line.separator");

	String ksName;
	/**
	 * Copies taken from the password fields at validation time. They are fields so that zeroPasses
	 * can overwrite them after use; they stay null until modifyCredentials first runs.
	 */
	char oldKsPass[], ksPass1[], ksPass2[];
	
	KeyStoreCredentialsDialog(final MainWindow gui) {		// constructor
		this.gui = gui;

		// The warning appears only while the saved state flag is set; ticking the checkbox clears
		// it for later runs.
		if (gui.stateObject.getShowBackupWarningKeyStorePassChange()) {
			String warning = ("Before proceeding, please ensure that you have a current") + newline
				+ ("and functional backup copy of the KeyStore.") + newline + newline 
				+ ("If you do not have a current backup of the KeyStore,") + newline
				+ ("please select NO or make a backup copy of the KeyStore") + newline
				+ ("before proceeding.") + newline + newline
				+ ("Continue?") + newline + newline;
			final JCheckBox checkBox = new JCheckBox("Don't warn me about this again.");
			Object components[] = {warning, checkBox};
			String options[] = {"Yes", "No"};
			// n is the index of the pressed button, so "Yes" at index 0 matches YES_OPTION. "No"
			// (index 1) is preselected, and closing the window returns CLOSED_OPTION (-1).
			int n = JOptionPane.showOptionDialog(MainWindow.mainFrame, components, "Modify KeyStore Credentials", 
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
			// The checkbox choice is saved whatever the answer, before the possible early return
			// below.
			if (checkBox.isSelected()) {
				gui.stateObject.setShowBackupWarningKeyStorePassChange(false);
				gui.stateObject.saveState();
			}
			// Anything but Yes leaves the constructor before any window is built.
			if (n != JOptionPane.YES_OPTION)
				return;
		}

		// panel with overall GroupLayout
		JPanel panel = new JPanel();		// mainPanel w GroupLayout
		GroupLayout groupLayout = new GroupLayout(panel);
		panel.setLayout(groupLayout);
		groupLayout.setAutoCreateGaps(true);
		groupLayout.setAutoCreateContainerGaps(true);
		// Not modal, so the constructor returns once the window is shown; the real work then
		// happens later in the listeners.
		editKeyStorePass = new JDialog(MainWindow.mainFrame, "Modify KeyStore Credentials", false);	// not modal
		editKeyStorePass.add(panel);
		FlowLayout flow;
		flow = new FlowLayout();
		// This one FlowLayout instance is shared by pathPanel, passPanel and the inner path panel,
		// so all three align left.
		flow.setAlignment(FlowLayout.LEFT);

		// panel with FlowLayout
		JPanel titlePanel = new JPanel();		// title panel: just a plain JPanel
		JPanel pathPanel = new JPanel(flow);	// keystore path
		JPanel passPanel = new JPanel(flow);	// KeyStore credentials
		JPanel buttonPanel = new JPanel(new GridLayout(0,1));	// options panel with Grid
		JPanel buttonPanel2 = new JPanel();		// Modify / Cancel buttons

		// A single leading-aligned column horizontally plus a sequential vertical group stacks the
		// five panels top to bottom in the order listed.
		groupLayout.setHorizontalGroup(
			groupLayout.createSequentialGroup()
				.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(titlePanel)
					.addComponent(pathPanel)
					.addComponent(passPanel)
					.addComponent(buttonPanel)
					.addComponent(buttonPanel2)
					)
			);
		groupLayout.setVerticalGroup(
			groupLayout.createSequentialGroup()
				.addComponent(titlePanel)
				.addComponent(pathPanel)
				.addComponent(passPanel)
				.addComponent(buttonPanel)
				.addComponent(buttonPanel2)
			);

		 // panel with FlowLayout
		JLabel label = new JLabel("Modify KeyStore Credentials");
		titlePanel.add(label);

		 // panel with FlowLayout
		JPanel path = new JPanel(flow);
		pathPanel.add(path);
		pathPanel.setBorder(new TitledBorder("KeyStore"));		// Section title format

		label = new JLabel("Path to KeyStore");
		path.add(label);
		path.add(keyStoreNameField);
		keyStoreNameField.setEnabled(false);

		// The folder icon is scaled to 20 by 20 pixels, and the tight margins keep the button
		// about as tall as the text field beside it.
		JButton openButton = new JButton(DialogUtils.loadScaledIcon("images/folder.gif", 0, 0, 20, 20));
		openButton.setMargin(new Insets(-3, 5, -1, 5));
		DialogUtils.makeEnterActivateButton(openButton);
		openButton.addActionListener(new OpenKeyStoreListener(this));
		openButton.setToolTipText("Open");
		path.add(openButton);

		 // panel with GridLayout for KeyStore credentials
		JPanel box = new JPanel(new GridLayout(3,2));		// 3 rows, 2 columns
		passPanel.add(box);		// that's a GridLayout nested in a FlowLayout
		passPanel.setBorder(new TitledBorder("Credentials"));		// Section title format

		label = new JLabel("Current Credentials");
		box.add(label, BorderLayout.WEST);		// BorderLayout Only
		box.add(oldKsPassField, BorderLayout.WEST);		// BorderLayout Only
		label = new JLabel("New Credentials");
		box.add(label, BorderLayout.WEST);		// BorderLayout Only
		box.add(ksPassField1, BorderLayout.WEST);
		label = new JLabel("New Credentials (again)");
		box.add(label, BorderLayout.WEST);		// BorderLayout Only
		// Pressing Enter in the confirmation field submits the form, as long as that field is not
		// empty.
		ksPassField2.addActionListener(new PasswordConfirmListener(this));
		box.add(ksPassField2, BorderLayout.WEST);		// BorderLayout Only

		// Modify and Cancel buttons
		JButton okButton = new JButton("Modify");			// this is the modify button
		okButton.setMnemonic(KeyEvent.VK_M);
		DialogUtils.makeEnterActivateButton(okButton);
		okButton.addActionListener(new ModifyListener(this));
		buttonPanel2.add(okButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_N);
		DialogUtils.makeEnterActivateButton(cancelButton);
		cancelButton.addActionListener(new CancelListener(this));
		buttonPanel2.add(cancelButton);

		editKeyStorePass.setTitle("Modify KeyStore Credentials");
		editKeyStorePass.pack();
		editKeyStorePass.setResizable(false);
		editKeyStorePass.setLocationRelativeTo(MainWindow.mainFrame);		// Registered to main frame
		editKeyStorePass.setVisible(true);
		editKeyStorePass.hasFocus();
	}		// end of constructor


	/**
	 * Mac systems get the native AWT FileDialog and others a Swing JFileChooser. Both start in the
	 * saved default KeyStore folder if there is one, else in the runtime path. On cancel the
	 * previous path and ksName stay unchanged.
	 */
	void chooseKeyStoreFile() {		// triggered by open button
		if (StateObject.osname.equals("mac")) {			// Mac AWT File Dialog
			FileDialog fDialog = new FileDialog(editKeyStorePass, "Select a KeyStore", FileDialog.LOAD);
			// instanceof String is false for null, so this is the same test as the != null check
			// in the Swing branch.
			if (gui.stateObject.getDefaultKeyStorePath() instanceof String)			// start from saved default folder, if there is one
				fDialog.setDirectory(gui.stateObject.getDefaultKeyStorePath());
			else
				fDialog.setDirectory(gui.runTimePath);		// Start from current start location
			fDialog.setFilenameFilter(new KeyStoreFileFilter(this));
			fDialog.pack();
			fDialog.setLocationRelativeTo(editKeyStorePass);
			fDialog.setVisible(true);
			// getFile returns null when the user cancels the dialog.
			if (fDialog.getFile() != null) {
				// The full path is the chosen directory followed by the file name.
				ksName = fDialog.getDirectory() + fDialog.getFile();
				keyStoreNameField.setText(ksName);
				keyStoreNameField.setEditable(true);
				keyStoreNameField.repaint();
			}
		} else {
			JFileChooser fChooser;
			if (gui.stateObject.getDefaultKeyStorePath() != null) {		// DefaultKeyStorePath
				fChooser = new JFileChooser(gui.stateObject.getDefaultKeyStorePath());
			} else {
				fChooser = new JFileChooser(gui.runTimePath);		// Start from current location
			}
		 	fChooser.setDialogTitle("Select a KeyStore");
		 	fChooser.setApproveButtonText("Select");		// button caption
			FileNameExtensionFilter jceks = new FileNameExtensionFilter("Java Cryptographic Extension (JCE) KeyStores (JCEKS)", "JCEKS");
			FileNameExtensionFilter jks = new FileNameExtensionFilter("Java KeyStores (JKS)", "JKS");
			FileNameExtensionFilter jceksAndJks = new FileNameExtensionFilter("Java KeyStores (JCEKS, JKS)", "JCEKS", "JKS");
			fChooser.addChoosableFileFilter(jks);
			fChooser.addChoosableFileFilter(jceks);
			fChooser.addChoosableFileFilter(jceksAndJks);
			// The combined filter is preselected, so files ending in either JCEKS or JKS show up
			// first.
			fChooser.setFileFilter(jceksAndJks);		// this would be the default
			int result = fChooser.showOpenDialog(editKeyStorePass);
			if (result == JFileChooser.APPROVE_OPTION) {
				ksName = fChooser.getSelectedFile().getPath();
				keyStoreNameField.setText(ksName);
				keyStoreNameField.setEnabled(true);
				keyStoreNameField.repaint();
			} else {
				return;
			}
		}	// end of else if (StateObject.mac)
	}		// end of chooseKeyStoreFile


	/**
	 * Overwrites every character of each non-null credential array in place with '0', so "abc123"
	 * becomes "000000". The text fields keep their own contents and are cleared separately with
	 * setText. The method returns true, and each caller checks that result before showing its
	 * warning.
	 */
	final boolean zeroPasses() {
		// The debug line prints the path stored by chooseKeyStoreFile, never any credential.
		if (StateObject.showzero)
			System.out.println("Zeroing Credentials for KeyStore: " + ksName);

		if (oldKsPass != null) {
			for (int i=0; i<oldKsPass.length; i++)
				oldKsPass[i] = '0';
		}
		if (ksPass1 != null) {
			for (int i=0; i<ksPass1.length; i++)
				ksPass1[i] = '0';
		}
		if (ksPass2 != null) {
			for (int i=0; i<ksPass2.length; i++)
				ksPass2[i] = '0';
		}

		return true;
	}		// end of boolean zeroPasses


	final boolean modifyCredentials() {		// validates the input, then re-saves the KeyStore with the new credentials
		String errorMessage = null;

		// This local ksName shadows the field. It is the path that gets loaded and saved, and it
		// comes from the text field as it stands.
		String ksName = keyStoreNameField.getText();
		if (ksName != null) {
			if (ksName.length() == 0) {
				errorMessage = "Please provide the path to a KeyStore.";
				DialogUtils.showUnableToProceed(errorMessage, editKeyStorePass);
				return false;
			}
		}

		// Each getPassword call returns a new array, so these three arrays are independent of the
		// fields and are what zeroPasses clears.
		oldKsPass = oldKsPassField.getPassword();
		ksPass1 = ksPassField1.getPassword();
		ksPass2 = ksPassField2.getPassword();

		// The checks below run in order: current password present, new passwords matching, new
		// password not empty, new password at least six characters.
		if (oldKsPass != null) {		// an empty field is not null
			if (oldKsPass.length == 0) {
				errorMessage = "The current KeyStore Credentials were not provided.";
				DialogUtils.showUnableToProceed(errorMessage, editKeyStorePass);
				return false;
			}
		}

		// Arrays.equals compares length and contents, so "secret1" against "secret2" fails here.
		// All three arrays are zeroed before the message is shown.
		if (!Arrays.equals(ksPass1, ksPass2)) {
			if (!zeroPasses()) {		// Zero the KsPasses
				errorMessage = "Unable to zero the Credentials." + newline + "Event 28001-1";	// Event 28001 Warning
				DialogUtils.showError(errorMessage, "Event 28001-1", editKeyStorePass);
			}
			errorMessage = "The new KeyStore Credentials did not match.";
			DialogUtils.showUnableToProceed(errorMessage, editKeyStorePass);
			return false;
		}

		// Two empty new-password fields count as equal in the check above, so an empty new
		// password is caught here instead.
		if (ksPass1 != null) {
			if (ksPass1.length == 0) {
				errorMessage = "KeyStore Credentials cannot be empty.";
				DialogUtils.showUnableToProceed(errorMessage, editKeyStorePass);
				return false;
			}
		}

		if (ksPass1 != null) {
			// A length of 5, as in "abc12", is rejected and zeroed; "abc123" with 6 characters
			// passes.
			if (ksPass1.length < 6) {
				if (!zeroPasses()) {		// Zero the KsPasses
					errorMessage = "Unable to zero the Credentials." + newline + "Event 28002-1";	// Event 28002 Warning
					DialogUtils.showError(errorMessage, "Event 28002-1", editKeyStorePass);
				}
				errorMessage = "The Credentials did not meet the minimum requirements."
					+ newline + newline + "Though the KeyStore Credentials do not secure your Key,"
					+ newline + "they do provide integrity validation of the KeyStore"
					+ newline + "when adding or deleting Keys, and also when changing"
					+ newline + "the Credentials of an existing Key." + newline + newline
					+ "The minimum requirements are a trivial six (6) character" + newline
					+ "password.";
				DialogUtils.showUnableToProceed(errorMessage, editKeyStorePass);
				return false;
			}
		}

		// zeroed records whether the try block already cleared the arrays. errorAlreadyDisplayed
		// is set by every catch and decides the result in the finally block.
		boolean zeroed = false, errorAlreadyDisplayed = false;

		try {
			// Loading with the current password is what checks that password. The IOException
			// branch below tells the user to check the credentials they entered.
			KeyStore keyStore = KeyStoreUtil.loadKeyStore(ksName, oldKsPass);
			// The KeyStore is written back to the same path under the new password, and only after
			// the load has succeeded.
			KeyStoreUtil.saveKeyStore(keyStore, ksPass1, ksName);		// re-save with new Creds
			if (!zeroPasses()) {		// Zero the KsPasses
				errorMessage = "Unable to zero the Credentials." + newline + "Event 28004-1";		// Warning by Event 28004
				DialogUtils.showError(errorMessage, "Event 28004-1", editKeyStorePass);		// give warning for next step, but allow to proceed
			} else {
				zeroed = true;
			}
			errorMessage = "The KeyStore Credentials were successfully changed.";
			DialogUtils.showInfo(errorMessage, "Success", editKeyStorePass);
			editKeyStorePass.dispose();
		} catch (CertificateException e) {
			errorAlreadyDisplayed = true;
			errorMessage = "Exception modifying the KeyStore Credentials."
				+ newline + "Event 28004-3" + DialogUtils.errorSuffix;		// all-inclusive error suffix
			DialogUtils.showError(errorMessage, "Event 28004-3", editKeyStorePass);
		} catch (KeyStoreException e) {
			errorAlreadyDisplayed = true;
			errorMessage = "Exception modifying the KeyStore Credentials."
				+ newline + "Event 28004-4" + DialogUtils.errorSuffix;		// all-inclusive error suffix
			DialogUtils.showError(errorMessage, "Event 28004-4", editKeyStorePass);
		} catch (NoSuchAlgorithmException e) {
			errorAlreadyDisplayed = true;
			errorMessage = "Exception modifying the KeyStore Credentials."
				+ newline + "Event 28004-5" + DialogUtils.errorSuffix;		// all-inclusive error suffix
			DialogUtils.showError(errorMessage, "Event 28004-5", editKeyStorePass);
		} catch (FileNotFoundException e) {
			errorAlreadyDisplayed = true;
			errorMessage = "Unable to modify the KeyStore Credentials."
				+ newline + "Event 28004-6"
				+ newline + newline + "Please confirm that you can write to the KeyStore.";
			DialogUtils.showError(errorMessage, "Event 28004-6", editKeyStorePass);
		} catch (IOException e) {
			errorAlreadyDisplayed = true;
			errorMessage = "Unable to modify the KeyStore Credentials."
				+ newline + "Event 28004-7"
				+ newline + newline + "Were the correct Credentials provided?";
			DialogUtils.showError(errorMessage, "Event 28004-7", editKeyStorePass);
		} catch (PdsException ex) {
			errorAlreadyDisplayed = true;
			errorMessage = "Unable to modify the KeyStore Credentials."
				+ newline + "Event 28004-8" + newline + newline + ex.getMessage();
			DialogUtils.showError(errorMessage, "Event 28004-8", editKeyStorePass);
		} finally {
			// Covers every caught failure as well as success without zeroing, so the arrays are
			// cleared whichever way the try block ended.
			if (!zeroed) {		// Zero the KsPasses if not done yet
				if (!zeroPasses()) {
					errorMessage = "Unable to zero the Credentials." + newline + "Event 28004-9";	// Error by Event 28004
					DialogUtils.showError(errorMessage, "Event 28004-9", editKeyStorePass); 		// give error when unable to zero, but allow caller to proceed
				}
			}
			// After a shown error the fields keep their text and the window stays open, so the
			// user can correct the input and press Modify again.
			if (errorAlreadyDisplayed) {
				return false;
			}
			// Reached only on success: the password fields are cleared before the window closes.
			oldKsPassField.setText("");
			ksPassField1.setText("");
			ksPassField2.setText("");
			editKeyStorePass.dispose();
		}		// end of finally block

		return true;
	}		// end of boolean modifyCredentials
}		// end of class KeyStoreCredentialsDialog
