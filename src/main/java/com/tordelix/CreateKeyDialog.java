/*
 * Builds and shows a non-modal Swing form that collects a key alias, a cipher and key size, key
 * credentials, a KeyStore file and that KeyStore's credentials. It then derives a secret key from
 * the credentials and writes it into the KeyStore. The constructor lays out the widgets and wires
 * each button to a listener object that receives this instance. createKeyInstanceActionPerformed
 * validates the form, checks for an existing alias, derives the key with PBKDF2 and saves the
 * KeyStore. chooseKeyStore fills ksName, which the create step requires, so a KeyStore must be
 * picked before creating. The char arrays read from the password fields live in shared fields so
 * that zeroPasses can overwrite them on the paths that call it.
 */
package com.tordelix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The class extends JDialog, but every widget goes into the separate createKeyDialog window built
 * in the constructor; that inner dialog is the one packed, shown and disposed.
 */
final class CreateKeyDialog extends JDialog {

	/**
	 * Main window whose stateObject supplies the licensed algorithm and the default KeyStore path.
	 * It also receives the new default key when the check box is ticked.
	 */
	MainWindow gui;
	/**
	 * The window actually displayed; it is also the parent for every message and file dialog this
	 * class opens.
	 */
	JDialog createKeyDialog;
	/**
	 * Starts ticked, so unless the user clears it, a successful create records the new key as the
	 * default and saves state.
	 */
	JCheckBox setDefaultKeyCheckBox = new JCheckBox("", true);

	final JTextField keyAliasField = new JTextField(20);
	final JTextField keyStoreNameField = new JTextField("", 20);

	/**
	 * The five radio buttons share cipherBits, so at most one is selected.
	 * createKeyInstanceActionPerformed maps the selected button to a JCA algorithm name and bit
	 * length, e.g. buttonTDEA to "DESede" and 192.
	 */
	final JRadioButton buttonDES = new JRadioButton("64", false);
	final JRadioButton buttonTDEA = new JRadioButton("192", false); 
	final JRadioButton buttonAES128 = new JRadioButton("128", false);
	final JRadioButton buttonAES192 = new JRadioButton("192", false);
	final JRadioButton buttonAES256 = new JRadioButton("256", false);
	final ButtonGroup cipherBits = new ButtonGroup();
	
	/**
	 * The first two fields hold the key credentials and must match exactly; the third unlocks the
	 * KeyStore file itself.
	 */
	final JPasswordField keyPasswordField1 = new JPasswordField(15);
	final JPasswordField keyPasswordField2 = new JPasswordField(15);
	final JPasswordField keyStorePasswordField = new JPasswordField(15);

	/**
	 * Hold the arrays returned by getPassword during one create attempt; they are fields rather
	 * than locals so that zeroPasses can overwrite them from any step.
	 */
	char[] ksPass, keyPass1, keyPass2;

	/**
	 * Platform line separator used to build the multi-line messages shown in dialogs.
	 */
	String newline = System.getProperty("line.separator");
	/**
	 * Path of the chosen KeyStore; it stays null until chooseKeyStore succeeds, and the create
	 * step refuses to proceed while it is null.
	 */
	String ksName;
	

	/**
	 * Builds the whole form top to bottom, preselects a cipher from the licensed algorithm and
	 * disables the AES sizes the JCE policy forbids. It shows the dialog at the end, so
	 * constructing the object is enough to open the form.
	 */
	CreateKeyDialog(MainWindow gui) {
		this.gui = gui;
		// Non-modal (false), so the main window stays usable while this dialog is open.
		createKeyDialog = new JDialog(MainWindow.mainFrame, "Create a New Key", false);

		JPanel mainPanel=new JPanel();
		final GroupLayout mainLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainLayout);
        mainLayout.setAutoCreateGaps(true);
        mainLayout.setAutoCreateContainerGaps(true);
        createKeyDialog.add(mainPanel);

		FlowLayout flowLayout=new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);

		JPanel titlePanel = new JPanel();
		JPanel aliasPanel = new JPanel(flowLayout);
		JPanel specPanel = new JPanel();
		JPanel credentialsPanel = new JPanel(new GridLayout(0, 1));
		JPanel keyStorePanel=new JPanel(new GridLayout(2, 1));
		JPanel defaultKeyPanel = new JPanel(new GridLayout(1, 1));
		JPanel buttonPanel = new JPanel();

		// GroupLayout needs both a horizontal and a vertical group naming every component; here
		// the seven panels share one left-aligned parallel column and are stacked in sequence
		// vertically.
		mainLayout.setHorizontalGroup(mainLayout.createSequentialGroup().addGroup(mainLayout.createParallelGroup(Alignment.LEADING).addComponent(titlePanel).addComponent(aliasPanel).addComponent(specPanel).addComponent(credentialsPanel).addComponent(keyStorePanel).addComponent(defaultKeyPanel).addComponent(buttonPanel)));
		mainLayout.setVerticalGroup(mainLayout.createSequentialGroup().addComponent(titlePanel).addComponent(aliasPanel).addComponent(specPanel).addComponent(credentialsPanel).addComponent(keyStorePanel).addComponent(defaultKeyPanel).addComponent(buttonPanel));

		titlePanel.add(new JLabel("Create a New Encryption Key"));

		aliasPanel.setBorder(new TitledBorder("Key Alias"));

		JPanel aliasInnerPanel = new JPanel(new GridLayout(2, 1));

		JPanel aliasRowPanel = new JPanel(new GridLayout(1, 2));
		aliasRowPanel.add(new JLabel("Reference to the new Key"));
		aliasRowPanel.add(keyAliasField);
		aliasInnerPanel.add(aliasRowPanel);

		JPanel aliasNotePanel = new JPanel(new GridLayout(1, 1));
		aliasNotePanel.add(new JLabel("Note that the Alias (reference) is not case-sensitive"));
		aliasInnerPanel.add(aliasNotePanel);

		aliasPanel.add(aliasInnerPanel);

		specPanel.setBorder(new TitledBorder("Key Specificaton"));
		JPanel overviewPanel = new JPanel(new GridLayout(1, 2, 100, 0));
		JPanel cipherPanel = new JPanel(flowLayout);
		cipherPanel.setBorder(new TitledBorder("Cipher / Bits"));
		final GroupLayout specLayout = new GroupLayout(specPanel);
        specPanel.setLayout(specLayout);
        specLayout.setAutoCreateGaps(true);
        specLayout.setAutoCreateContainerGaps(false);
        specLayout.setHorizontalGroup(specLayout.createSequentialGroup().addGroup(specLayout.createParallelGroup(Alignment.LEADING).addComponent(overviewPanel).addComponent(cipherPanel)));
        specLayout.setVerticalGroup(specLayout.createSequentialGroup().addComponent(overviewPanel).addComponent(cipherPanel));

		JButton overviewButton = new JButton("Encryption Keys Overview");
		overviewButton.setBorderPainted(false);
		overviewButton.setOpaque(false);
		overviewButton.setContentAreaFilled(true);
		overviewButton.setForeground(Color.BLUE);
		DialogUtils.makeEnterActivateButton(overviewButton);
		// The info listeners receive this instance, so they can reach its fields and the
		// createKeyDialog window.
		overviewButton.addActionListener(new AesLimitInfoListener(this));
		overviewPanel.add(overviewButton);

		JButton disabledButton = new JButton("Encryption Keys Disabled?");
		disabledButton.setBorderPainted(false);
		disabledButton.setOpaque(false);
		disabledButton.setContentAreaFilled(true);
		disabledButton.setForeground(Color.BLUE);
		DialogUtils.makeEnterActivateButton(disabledButton);
		disabledButton.addActionListener(new JceStrengthInfoListener(this));
		overviewPanel.add(disabledButton);

		cipherPanel.add(new JLabel("Algorithm and Key size (bits)"), BorderLayout.WEST);
		JPanel cipherGridPanel = new JPanel(new GridLayout(2, 3));
		cipherPanel.add(cipherGridPanel);

		JLabel desLabel = new JLabel("DES/TDEA");
		JLabel aesLabel = new JLabel("AES");


		// Stays 0 if the lookup below throws, and the size check further down treats 0 like a
		// 128-bit limit, disabling the larger AES sizes.
		int maxKeyLength = 0;

		try {
			// Returns the largest AES key length the installed JCE policy permits, e.g. 128 under
			// a limited policy and Integer.MAX_VALUE under an unlimited one.
			maxKeyLength = javax.crypto.Cipher.getMaxAllowedKeyLength("AES");
		} catch (java.security.NoSuchAlgorithmException e) {
			final String errorEvent = "Event 24002-1";
			final String errorMessage = new StringBuilder()
				.append("Exception getting Algorithm.").append(newline)
				.append(errorEvent).append(DialogUtils.errorSuffix)
				.toString();
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
		}


		// Preselects a button from the licensed algorithm: "AES" picks 128-bit AES, "TDEA" picks
		// 192-bit TDEA, and "DES" or null picks 64-bit DES. Any other value leaves nothing
		// selected until the user clicks a button.
		if ("AES".equals(gui.stateObject.getLicensedAlgorithm())) {
			buttonAES128.setSelected(true);
		} else if ("TDEA".equals(gui.stateObject.getLicensedAlgorithm())) {
			buttonTDEA.setSelected(true);
		} else if ("DES".equals(gui.stateObject.getLicensedAlgorithm())) {
			buttonDES.setSelected(true);
		} else if (gui.stateObject.getLicensedAlgorithm() == null) {
			buttonDES.setSelected(true);
		}

		// Grouping makes the choices mutually exclusive; the preselection made above carries into
		// the group.
		cipherBits.add(buttonAES128);
		cipherBits.add(buttonAES192);
		cipherBits.add(buttonAES256);
		cipherBits.add(buttonDES);
		cipherBits.add(buttonTDEA);

		// Without the unlimited strength policy AES is limited to 128 bits
		if (maxKeyLength <= 128) {
			buttonAES192.setEnabled(false);
			buttonAES256.setEnabled(false);
		}

		final GroupLayout cipherLayout = new GroupLayout(cipherGridPanel);
	    cipherGridPanel.setLayout(cipherLayout);
	    cipherLayout.setAutoCreateGaps(true);
	    cipherLayout.setAutoCreateContainerGaps(true);
	    // Horizontally this forms four columns (label, then up to three sizes). Vertically it
	    // forms two baseline-aligned rows: AES with 128, 192 and 256, and DES/TDEA with 64 and
	    // 192.
	    cipherLayout.setHorizontalGroup(cipherLayout.createSequentialGroup().addGroup(cipherLayout.createParallelGroup(Alignment.LEADING).addComponent(aesLabel).addComponent(desLabel)).addGroup(cipherLayout.createParallelGroup(Alignment.LEADING).addComponent(buttonAES128).addComponent(buttonDES)).addGroup(cipherLayout.createParallelGroup(Alignment.LEADING).addComponent(buttonAES192).addComponent(buttonTDEA)).addGroup(cipherLayout.createParallelGroup(Alignment.LEADING).addComponent(buttonAES256)));
	    cipherLayout.setVerticalGroup(cipherLayout.createSequentialGroup().addGroup(cipherLayout.createParallelGroup(Alignment.BASELINE).addComponent(aesLabel).addComponent(buttonAES128).addComponent(buttonAES192).addComponent(buttonAES256)).addGroup(cipherLayout.createParallelGroup(Alignment.BASELINE).addComponent(desLabel).addComponent(buttonDES).addComponent(buttonTDEA)));

		credentialsPanel.setBorder(new TitledBorder("Key Credentials"));
		JPanel credentialsInnerPanel = new JPanel(flowLayout);
		credentialsPanel.add(credentialsInnerPanel);
		JPanel credentialsGridPanel = new JPanel(new GridLayout(2, 2));
		credentialsInnerPanel.add(credentialsGridPanel);
		keyPasswordField2.setEnabled(true);
		credentialsGridPanel.add(new JLabel("Credentials"), BorderLayout.WEST);
		credentialsGridPanel.add(keyPasswordField1, BorderLayout.WEST);
		credentialsGridPanel.add(new JLabel("Credentials (again)"), BorderLayout.WEST);
		credentialsGridPanel.add(keyPasswordField2, BorderLayout.WEST);

		
		keyStorePanel.setBorder(new TitledBorder("KeyStore Association"));
		
		
		JPanel keyStoreNamePanel = new JPanel(flowLayout);
		keyStorePanel.add(keyStoreNamePanel);
		keyStoreNamePanel.add(new JLabel("KeyStore that will hold this Key"));
		keyStoreNamePanel.add(keyStoreNameField);
		// Disabled until a KeyStore is chosen; chooseKeyStore enables it and fills in the path.
		// The create step uses ksName, not this field's text.
		keyStoreNameField.setEnabled(false);

		JButton folderButton=new JButton(DialogUtils.loadScaledIcon("images/folder.gif", 0, 0, 20, 20));
		// Negative top and bottom insets trim the vertical padding around the 20x20 folder icon.
		folderButton.setMargin(new Insets(-3, 5, -1, 5));
		DialogUtils.makeEnterActivateButton(folderButton);
		folderButton.addActionListener(new LocateKeyStoreListener(this));
		folderButton.setToolTipText("Open");
		keyStoreNamePanel.add(folderButton);
				
		JPanel keyStorePasswordPanel = new JPanel(flowLayout);
		keyStorePanel.add(keyStorePasswordPanel);
		keyStorePasswordPanel.add(new JLabel("KeyStore Credentials"), BorderLayout.WEST);
		// Pressing Enter in the KeyStore credentials field fires this listener, which receives
		// this instance.
		keyStorePasswordField.addActionListener(new KeyStorePasswordListener(this));
		keyStorePasswordPanel.add(keyStorePasswordField, BorderLayout.WEST);
				
		defaultKeyPanel.setBorder(new TitledBorder("Default Key"));
		JPanel defaultCheckPanel = new JPanel(flowLayout);
		defaultKeyPanel.add(defaultCheckPanel);
		defaultCheckPanel.add(new JLabel("Make this Key the Default Key"));
		defaultCheckPanel.add(setDefaultKeyCheckBox);

		JButton createButton = new JButton("Create");
		createButton.setMnemonic(KeyEvent.VK_C);
		DialogUtils.makeEnterActivateButton(createButton);
		createButton.addActionListener(new CreateKeyListener(this));
		buttonPanel.add(createButton);

		JButton cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_N);
		DialogUtils.makeEnterActivateButton(cancelButton);
		cancelButton.addActionListener(new CloseKeyDialogListener(this));
		buttonPanel.add(cancelButton);

		createKeyDialog.setTitle("Create a New Encryption Key");
		// pack sizes the window from the layouts' preferred sizes, so it must follow all the add
		// calls and come before setLocationRelativeTo centres the window over the main frame.
		createKeyDialog.pack();
		createKeyDialog.setResizable(false);
		createKeyDialog.setLocationRelativeTo(MainWindow.mainFrame);
		createKeyDialog.setVisible(true);
		createKeyDialog.hasFocus();
	}
	
	
	
	/**
	 * Overwrites every character of each non-null credential array with '0' so that the secrets do
	 * not linger in memory, then returns true. When StateObject.showzero is set, it first prints a
	 * trace naming the KeyStore and the alias.
	 */
	final boolean zeroPasses(String aliasName) {
		if (StateObject.showzero) System.out.println("Zeroing Credentials for KeyStore (" + keyStoreNameField.getText() + ") and Key Alias (" + keyAliasField.getText() + ").");
		if (ksPass != null) {
			for(int i = 0; i < ksPass.length; i++) ksPass[i] = '0';
		}
		if (keyPass1 != null) {
			for(int i = 0; i < keyPass1.length; i++) keyPass1[i] = '0';
		}
		if (keyPass2 != null) {
			for(int i = 0; i < keyPass2.length; i++) keyPass2[i] = '0';
		}
		return true;
	}





	/**
	 * Runs the checks in a fixed order: alias present, cipher chosen, key credentials matching and
	 * non-empty, KeyStore chosen, KeyStore credentials non-empty, strength rule, then overwrite
	 * confirmation. Only after all of these does it derive the key and save. Each failed check
	 * shows a message and returns before the KeyStore is touched.
	 */
	final void createKeyInstanceActionPerformed(ActionEvent event) {


		String aliasName;
		// getText yields "" for an empty field, so the length check is what rejects a blank alias.
		if ((aliasName = keyAliasField.getText()) != null) {

			if (aliasName.length() == 0) {
				String ersMessage="Please provide an Alias for the new Key.";
				DialogUtils.showUnableToProceed(ersMessage, createKeyDialog);
				return;
			}
		}

		String algorithm = "unknown";
		String bits = "unknown";

		// Maps the selection to the name SecretKeySpec and the KeyStore expect: the TDEA button
		// becomes "DESede" with 192 bits, and the AES buttons keep "AES" with their own size.
		if (buttonDES.isSelected()) {
			bits = "64";
			algorithm = "DES";
		} else if (buttonTDEA.isSelected()) {
			bits = "192";
			algorithm = "DESede";
		} else if (buttonAES128.isSelected()) {
			bits = "128";
			algorithm = "AES";
		} else if (buttonAES192.isSelected()) {
			bits = "192";
			algorithm = "AES";
		} else if (buttonAES256.isSelected()) {
			bits = "256";
			algorithm = "AES";
		} else {
			final String errorEvent = "Event 24003-1";
			final String errorMessage = new StringBuilder()
				.append("Application Error.").append(newline)
				.append(errorEvent).append(DialogUtils.errorSuffix)
				.toString();
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
		}

		int bitsLength = 0;
		try {
			// Converts the bit string chosen above to an int; e.g. "256" gives 256, which later
			// becomes the PBKDF2 output length.
			bitsLength = new Integer(bits).intValue();
		} catch (NumberFormatException e) {
			final String errorEvent = "Event 24004-1";
			final String errorMessage = new StringBuilder()
				.append("Exception getting the Key bit size.").append(newline)
				.append(errorEvent).append(DialogUtils.errorSuffix)
				.toString();
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
		}

		
		// Each getPassword call returns a new char array; storing them in fields lets zeroPasses
		// clear them later.
		keyPass1 = keyPasswordField1.getPassword();
		keyPass2 = keyPasswordField2.getPassword();
		ksPass = keyStorePasswordField.getPassword();

		
		// Arrays.equals treats two empty arrays as equal, so a blank pair passes this check and is
		// caught by the length check below.
		if (!Arrays.equals(keyPass1, keyPass2)) {
			if (!zeroPasses(aliasName)) {
				final String errorEvent = "Event 24005-1";
				final String errorMessage = new StringBuilder()
					.append("Unable to zero the Credentials.").append(newline)
					.append(errorEvent)
					.toString();
				DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
			}
			String ersMessage="The Credentials for the new Key did not match.";
			DialogUtils.showUnableToProceed(ersMessage, createKeyDialog);
			return;
		} 

		if (keyPass1 != null) {
			if (keyPass1.length == 0) {
				String ersMessage="Please provide the Credentials for the new Key.";
				DialogUtils.showUnableToProceed(ersMessage, createKeyDialog);
				return;
			}
		}

		
		// ksName is only set by chooseKeyStore, so typing in the disabled name field cannot
		// satisfy this check.
		if (ksName == null) {
			String ersMessage="Please select a KeyStore to hold the Key.";
			DialogUtils.showUnableToProceed(ersMessage, createKeyDialog);
			return;
		}

		
		if (ksPass != null) {
			if (ksPass.length == 0) {
				String ersMessage = "Please provide the Credentials for the KeyStore.";
				DialogUtils.showUnableToProceed(ersMessage, createKeyDialog);
				return;
			}
		}

		// Credentials shorter than 16 characters need upper case, lower case and other printable characters
		if (keyPass1 != null) {
			// Credentials of 16 or more characters skip the character-class test entirely; e.g.
			// "da bears 1 wit da frig" (22 characters) is accepted unchecked. "Secret1" (7
			// characters) is tested and passes, because it has 'S', lower-case letters and '1'.
			if (keyPass1.length < 16) {
				int upperCasePass = 0;
				int lowerCasePass = 0;
				int specialCharPass = 0;

				for (int i = 0; i < keyPass1.length; i++) {
					// Looks for any code from 65 to 90, the ASCII upper-case letters. Setting i
					// and j past their bounds ends both loops at the first match.
					for (int j = 65; j <= 90; j++) {
						if (keyPass1[i] == j) {
							upperCasePass = 1;
							i = keyPass1.length;
							j = 91;
						}
					}
				}

				
				if (keyPass1 != null) {
				for (int i = 0; i < keyPass1.length; i++) {
					// Same scan over codes 97 to 122, the ASCII lower-case letters.
					for (int j = 97; j <= 122; j++) {
						if (keyPass1[i] == j) {
							lowerCasePass = 1;
							i = keyPass1.length;
							j = 123;
						}
					}
					}
				}
				

				// Accepts any printable ASCII character that is not a letter: codes 32 to 64
				// (space, digits and symbols such as '!' and '@'), 91 to 96, and 123 to 126.
				// Setting j to 256 ends only the current inner loop, so the outer loop keeps
				// scanning after a match.
				for (int i = 0; i < keyPass1.length; i++) {
					for (int j = 32; j <= 64; j++) {
						if (keyPass1[i] == j) {
							specialCharPass = 1;
							j = 256;
						}
					}
					for (int j = 91; j <= 96; j++) {
						if (keyPass1[i] == j) {
							specialCharPass = 1;
							j = 256;
						}
					}
					for (int j = 123; j <= 126; j++) {
						if (keyPass1[i] == j) {
							specialCharPass = 1;
							j = 256;
						}
					}
				}

				// Example: "secret12" has lower-case letters and digits but no upper-case letter,
				// so upperCasePass stays 0. The key is rejected here and the credentials are
				// cleared before the message is shown.
				if (upperCasePass == 0 || lowerCasePass == 0
						|| specialCharPass == 0) {

					if (!zeroPasses(aliasName)) {
						final String errorEvent = "Event 24006-1";
						final String errorMessage = new StringBuilder()
							.append("Unable to zero the Credentials.").append(newline)
							.append(errorEvent)
							.toString();
						DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
					}

					String ersMessage = "The Credentials provided for your new Key are not secure."
							+ newline
							+ newline
							+ "Brute force attacks against a KeyStore are trivial to run,"
							+ newline
							+ "making even the strongest encryption algorithms useless"
							+ newline
							+ "when the Cipher Key is protected by a weak set of"
							+ newline
							+ "Credentials.  For estimated times to guess your Credentials"
							+ newline
							+ "using brute force, please see the main page of the PDS Wiki."
							+ newline
							+ newline
							+ "It is recommended that you create a 16+ character"
							+ newline
							+ "passphrase like \"da bears 1 wit da frig\"."
							+ newline
							+ newline
							+ "In lieu of a passphrase, you may create a password using"
							+ newline
							+ "8 or more characters, consisting of upper case, lower case,"
							+ newline
							+ "and non-AZaz characters.  For help generating a password,"
							+ newline
							+ "please see the Password Generator under the Help menu.";
					DialogUtils.showUnableToProceed(ersMessage, createKeyDialog);
					return;
				}
			}
		}


		// Any failure while checking for the alias clears the credentials, reports its own event
		// code and returns before the KeyStore is modified.
		try {
			// A result of 0 means the KeyStore already holds a Key with this Alias
			if (KeyStoreHelper.aliasExists(ksName, null, aliasName) == 0) {
				String alertText= "A Key with this Alias currently exits!!!" + newline + newline
					+ "Key Alias: " + aliasName.toString() + newline + newline
					+ "If you continue, the existing Key will be destroyed," + newline
					+ "and any data encrypted by the existing Key will be lost." + newline + newline
					+ "It is strongly recommended that you create a backup of" + newline
					+ "the KeyStore before continuing, and label that backup" + newline
					+ "so you know it contains the previous Key with that Alias." + newline + newline
					+ "Note: Key Aliases in the KeyStore are not case sensitive." + newline
					+ newline + "Do you wish to continue?";
				Object[] options = {"Yes", "No"};
				// options[1] makes "No" the default button. The result is the index of the chosen
				// option, so 0 means Yes, while 1 or closing the window (CLOSED_OPTION, -1) both
				// cancel.
				int showOptionResult = JOptionPane.showOptionDialog(createKeyDialog,
					alertText,
					"Key Alias Already Exists",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,
					options,
					options[1]);
				if (showOptionResult != 0) {
					if (!zeroPasses(aliasName)) {
						final String errorEvent = "Event 24007-1";
						final String errorMessage = new StringBuilder()
							.append("Unable to zero the Credentials.").append(newline)
							.append(errorEvent)
							.toString();
						DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
					}
					return;
				}
			}
		} catch (FileNotFoundException e) {
			final String errorEvent = "Event 24008-1";
			final String errorMessage = new StringBuilder()
				.append("Unable to check the KeyStore for a matching Key Alias.").append(newline)
				.append(errorEvent).append(newline)
				.append(newline)
				.append("Please ensure that you can read from the KeyStore.")
				.toString();
			zeroPasses(aliasName);
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
			return;
		} catch (CertificateException e) {
			final String errorEvent = "Event 24008-2";
			final String errorMessage = new StringBuilder()
				.append("Exception checking the KeyStore for a matching Key Alias.").append(newline)
				.append(errorEvent).append(DialogUtils.errorSuffix)
				.toString();
			zeroPasses(aliasName);
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
			return;
		} catch (KeyStoreException e) {
			final String errorEvent = "Event 24008-3";
			final String errorMessage = new StringBuilder()
				.append("Exception checking the KeyStore for a matching Key Alias.").append(newline)
				.append(errorEvent).append(DialogUtils.errorSuffix)
				.toString();
			zeroPasses(aliasName);
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
			return;
		} catch (NoSuchAlgorithmException e) {
			final String errorEvent = "Event 24008-4";
			final String errorMessage = new StringBuilder()
				.append("Exception checking the KeyStore for a matching Key Alias.").append(newline)
				.append(errorEvent).append(DialogUtils.errorSuffix)
				.toString();
			zeroPasses(aliasName);
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
			return;
		} catch (IOException e) {
			final String errorEvent = "Event 24008-5";
			final String errorMessage = new StringBuilder()
				.append("Exception checking the KeyStore for a matching Key Alias.").append(newline)
				.append(errorEvent).append(DialogUtils.errorSuffix)
				.toString();
			zeroPasses(aliasName);
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
			return;
		} catch (PdsException e) {
			final String errorEvent = "Event 24008-6";
			final String errorMessage = new StringBuilder()
				.append("Exception checking the KeyStore for a matching Key Alias.").append(newline)
				.append(errorEvent).append(newline)
				.append(newline)
				.append(e.getMessage())
				.toString();
			zeroPasses(aliasName);
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
			return;
		}


		boolean successfulCompletion=false;
		try {
			// The KeyStore is loaded with the KeyStore credentials; a wrong value surfaces as one
			// of the exceptions caught below.
			KeyStore ks = KeyStoreUtil.loadKeyStore(ksName, ksPass);
			// The key material is derived from the Key credentials with a random salt
			SecureRandom random = new SecureRandom();
			// A fresh random salt per creation means the same credentials produce different key
			// bytes each time a key is created.
			byte[] salt = new byte[KeyStoreHelper.SALT_LENGTH];
			random.nextBytes(salt);
			// bitsLength is the requested key length, so PBKDF2 emits exactly that many bits: 256
			// bits become a 32-byte AES key, 192 bits a 24-byte DESede key, and 64 bits an 8-byte
			// DES key.
			PBEKeySpec keySpec = new PBEKeySpec(keyPass1, salt, KeyStoreHelper.PBE_ITERATIONS, bitsLength);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// The derived bytes are wrapped as a SecretKeySpec under the chosen algorithm and
			// stored under aliasName, protected by the key credentials. An existing entry with
			// that alias is replaced, which is why the overwrite prompt comes first.
			ks.setKeyEntry(aliasName, new SecretKeySpec(keyFactory.generateSecret(keySpec).getEncoded(), algorithm), keyPass1, null);
			// Only this call writes the file; until then the new entry exists only in the loaded
			// KeyStore object, so an exception thrown earlier leaves the file unchanged.
			KeyStoreUtil.saveKeyStore(ks, ksPass, ksName);
			if (StateObject.showcrypto)
				System.out.println("Created Key: [Algorithm:" + algorithm + ", Bits:" + bitsLength + "]");
			if (!zeroPasses(aliasName)) {
				final String errorEvent = "Event 24009-1";
				final String errorMessage = new StringBuilder()
					.append("Unable to zero the Credentials.").append(newline)
					.append(errorEvent).append(DialogUtils.errorSuffix)
					.toString();
				DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
			}
			// Set after the credentials are zeroed above, so that the finally block does not clear
			// them a second time.
			successfulCompletion=true;
			String message = "A Key with the Alias \"" + aliasName + "\" has been successfully created in" + newline
				+ ksName + newline + newline + "Please make a backup of the modified KeyStore.";
			DialogUtils.showInfo(message, "Success", createKeyDialog);
			
			// The form closes before the default-key settings are stored; those settings change
			// only when the check box is ticked.
			createKeyDialog.dispose();
			if (setDefaultKeyCheckBox.isSelected()) {
				// Records ksName and aliasName as the default and persists them through saveState;
				// a false return is reported as event 24009-2.
				gui.stateObject.setDefaultKeyStore(ksName);
				gui.stateObject.setDefaultKeyAlias(aliasName);
				gui.stateObject.setHaveDefaultKey(true);
				if (!gui.stateObject.saveState()) {
				final String errorEvent = "Event 24009-2";
				final String errorMessage = new StringBuilder()
					.append("Unable to save the current PDS state.").append(newline)
					.append(errorEvent).append(DialogUtils.errorSuffix)
					.toString();
				DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
				}
			}
		} catch (CertificateException e) {
			final String errorEvent = "Event 24010-1";
			final String errorMessage = new StringBuilder()
				.append("Exception creating your new Key.").append(newline)
				.append(errorEvent).append(DialogUtils.errorSuffix)
				.toString();
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
		} catch (InvalidKeySpecException e) {
			final String errorEvent = "Event 24010-2";
			final String errorMessage = new StringBuilder()
				.append("Exception creating your new Key.").append(newline)
				.append(errorEvent).append(DialogUtils.errorSuffix)
				.toString();
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
		} catch (KeyStoreException e) {
			final String errorEvent = "Event 24010-3";
			final String errorMessage = new StringBuilder()
				.append("Exception creating your new Key.").append(newline)
				.append(errorEvent).append(DialogUtils.errorSuffix)
				.toString();
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
		} catch (NoSuchAlgorithmException e) {
			final String errorEvent = "Event 24010-4";
			final String errorMessage = new StringBuilder()
				.append("Exception creating your new Key.").append(newline)
				.append(errorEvent).append(DialogUtils.errorSuffix)
				.toString();
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
		} catch (FileNotFoundException e) {
			final String errorEvent = "Event 24010-5";
			final String errorMessage = new StringBuilder()
				.append("Unable to save your new Key.").append(newline)
				.append(errorEvent).append(newline)
				.append(newline)
				.append("Please confirm that you can write to the KeyStore.")
				.toString();
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
		} catch (IOException e) {
			final String errorEvent = "Event 24010-6";
			final String errorMessage = new StringBuilder()
				.append("Unable to save your new Key.").append(newline)
				.append(errorEvent).append(newline)
				.append(newline)
				.append("Were the correct KeyStore Credentials provided?")
				.toString();
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
		} catch (PdsException e) {
			final String errorEvent = "Event 24010-7";
			final String errorMessage = new StringBuilder()
				.append("Unable to save your new Key.").append(newline)
				.append(errorEvent).append(newline)
				.append(newline)
				.append(e)
				.toString();
			DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
		} finally {
			// Clears the credentials on every path that did not reach the success step, including
			// exceptions not caught above.
			if (!successfulCompletion)
				if (!zeroPasses(aliasName)) {
					final String errorEvent = "Event 24011-1";
					final String errorMessage = new StringBuilder()
						.append("Unable to zero the Credentials.").append(newline)
						.append(errorEvent)
						.toString();
					DialogUtils.showError(errorMessage, errorEvent, createKeyDialog);
				}
		}
	}

	
	/**
	 * Action-event entry point that delegates to chooseKeyStore; the event itself is not
	 * inspected.
	 */
	void chooseKeyStoreActionPerformed(ActionEvent evt) {
		chooseKeyStore();
	}

	/**
	 * When StateObject.osname is "mac", uses the native AWT FileDialog; otherwise it uses a Swing
	 * JFileChooser. Both start in the default KeyStore path when one is set, otherwise in
	 * gui.runTimePath. Only a confirmed selection updates ksName and the name field.
	 */
	private void chooseKeyStore() {
		
		if (StateObject.osname.equals("mac")) {
			FileDialog fileDialog = new FileDialog(createKeyDialog,
				"Select a KeyStore", FileDialog.LOAD);

			// instanceof String is false for null, so this acts as a null check on the default
			// path.
			if (gui.stateObject.getDefaultKeyStorePath() instanceof String) {
				fileDialog.setDirectory(gui.stateObject.getDefaultKeyStorePath());
			} else {
				fileDialog.setDirectory(gui.runTimePath);
			}
			
			fileDialog.setFilenameFilter(new JceKeyStoreFilter(this));
			fileDialog.pack();
			fileDialog.setLocationRelativeTo(createKeyDialog);
			fileDialog.setVisible(true);
						
			// getFile returns null when the user cancels, leaving any earlier ksName unchanged.
			if(fileDialog.getFile() != null){
				ksName = fileDialog.getDirectory() + fileDialog.getFile();			
				keyStoreNameField.setText(fileDialog.getDirectory() + fileDialog.getFile());
				keyStoreNameField.setEnabled(true);
				keyStoreNameField.repaint();
			}
		} else {
			JFileChooser fileChooser;
			if (gui.stateObject.getDefaultKeyStorePath() != null) {
				fileChooser = new JFileChooser(gui.stateObject.getDefaultKeyStorePath());
			} else {
				fileChooser = new JFileChooser(gui.runTimePath);
			}

			fileChooser.setDialogTitle("Select a KeyStore");
			fileChooser.setApproveButtonText("OK");


			// FileNameExtensionFilter compares extensions ignoring case, so "keys.jceks" also
			// matches; the combined filter is made the active one.
			FileNameExtensionFilter filterJCEKS = new FileNameExtensionFilter("Java Cryptographic Extension (JCE) KeyStore (JCEKS)", "JCEKS");
			FileNameExtensionFilter filterJKS = new FileNameExtensionFilter("Java KeyStore (JKS)", "JKS");
			FileNameExtensionFilter filterBoth = new FileNameExtensionFilter("Java KeyStore's (JCEKS, JKS)", "JCEKS", "JKS");
			fileChooser.addChoosableFileFilter(filterJKS);
			fileChooser.addChoosableFileFilter(filterJCEKS);
			fileChooser.addChoosableFileFilter(filterBoth);
			fileChooser.setFileFilter(filterBoth);

			int returnVal = fileChooser.showOpenDialog(createKeyDialog);

			// Cancelling or an error leaves ksName as it was, so a previously chosen KeyStore
			// stays selected.
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				ksName = fileChooser.getSelectedFile().getPath();
				keyStoreNameField.setText(ksName);
				keyStoreNameField.setEnabled(true);
				keyStoreNameField.repaint();
			}
		}
	}

}
