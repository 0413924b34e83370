/*
 * Collects and checks the settings for creating a new encrypted note, when the holder is a
 * TextDocumentHolder, or for encrypting a file or directory, when it is a CryptoJob. The
 * constructor builds and shows a non-modal form whose panels and labels depend on the holder type
 * and its stepCount. It passes this dialog and the holder to a listener object for each control.
 * createFile reads the form, writes paths, destination, format and key fields onto that same
 * holder, asks for confirmations, and validates the KeyStore and password. It then either encrypts
 * a note itself or hands the job to CryptoJob.startEncryption. chooseFileToEncrypt and
 * chooseKeyStore fill both the holder and the matching text fields, which createFile later reads
 * back.
 */
package com.tordelix;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Provides data entry and validation for creating a new Note or encrypting a
 * file or directory.
 */
final class EncryptDialog extends JDialog {
	/**
	 * Main window whose stateObject supplies saved settings such as the default key, default paths
	 * and timestamp options. After a note is created, createFile also enables its Save, Save As
	 * and Close menu items and its save icon.
	 */
	MainWindow gui;

	/**
	 * The dialog window holding this form.
	 */
	JDialog encryptDialog;

	/**
	 * The <code>Encrypt</code> button.
	 */
	JButton jButtonEncrypt = new JButton();

	/**
	 * The <code>TextField</code> used to contain the path and name of the file
	 * to be encrypted.
	 */
	final JTextField cryptoFileNameField = new JTextField("", 26);

	/**
	 * The <code>TextField</code> used to contain the path and name of the
	 * KeyStore.
	 */
	final JTextField keyStoreNameField = new JTextField("", 17);

	/**
	 * The <code>TextField</code> used to contain the alias of the key within
	 * the KeyStore, used to encrypt the file or directory.
	 */
	final JTextField keyAliasNameField = new JTextField(20);

	/**
	 * The <code>TextField</code> containing the raw device to which the
	 * encrypted data is written.
	 */
	final JTextField encryptToRawDeviceField = new JTextField("", 30);

	/**
	 * The <code>TextField</code> containing the directory to which the
	 * encrypted data is written.
	 */
	final JTextField encryptToSelectedDirField = new JTextField("", 30);

	/**
	 * Selects a plain note and starts selected. Because both radios share the nativeFileStyle
	 * group, createFile treats any state other than Styled being selected as a plain note.
	 */
	final JRadioButton plainTextButton = new JRadioButton("Plain", true);

	/**
	 * When this is selected, createFile shows the styled-document lifespan warning (unless the
	 * user turned it off) and prepares the note with a styled source document.
	 */
	final JRadioButton styledTextButton = new JRadioButton("Styled", false);

	/**
	 * Makes the two radios mutually exclusive. They are only added to it, and only shown, when the
	 * dialog is creating a note.
	 */
	final ButtonGroup nativeFileStyle = new ButtonGroup();

	/**
	 * The <code>CheckBox</code> providing the user a method to indicate that
	 * the encrypted data should be stored in the default location for
	 * encrypted files.
	 */
	JCheckBox encryptToDefaultDir = new JCheckBox(
			"Create in the encrypted files default directory", true);

	/**
	 * The <code>CheckBox</code> providing the user a method to indicate that
	 * the encrypted data should be created in the same directory as the
	 * source.
	 */
	JCheckBox encryptToSameDir = new JCheckBox(
			"Create in the same directory as the source", true);

	/**
	 * The <code>CheckBox</code> providing the user with a method to indicate
	 * that the encrypted data should be written to a raw device.
	 */
	JCheckBox encryptToRawDevice = new JCheckBox(
			"Create on a tape drive or other raw device", true);

	/**
	 * The <code>CheckBox</code> providing the user with a method to indicate
	 * that a specific directory should be used for the encrypted data.
	 */
	JCheckBox encryptToSelectedDir = new JCheckBox("Select a directory", true);

	/**
	 * The <code>CheckBox</code> providing the user the method to select Base64
	 * as the output format.
	 */
	JCheckBox encryptBase64 = new JCheckBox("Base64", true);

	/**
	 * Binary output choice. The constructor overrides the initial values, so Binary starts checked
	 * and Base64 unchecked. createFile turns the choice into stepCount 1 for Binary or 0 for
	 * Base64, and Base64 wins if both are checked. Neither box is shown for a directory job.
	 */
	JCheckBox encryptBinary = new JCheckBox("Binary", true);

	/**
	 * The <code>CheckBox</code> providing the user the ability to use or not
	 * use the default key.
	 */
	JCheckBox useDefaultKeyCheckBox = new JCheckBox("", true);

	/**
	 * The <code>String[]</code> for storing the selectable compression levels
	 * available via Java.
	 */
	String[] zipLevel = new String[] { "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9" };

	/**
	 * A <code>JComboBox</code> containing the zero to nine compression levels
	 * that Java implements.
	 */
	JComboBox compressionLevel = new JComboBox(zipLevel);

	static String licenseKeySaltPart3 = "SALT_PART_3_PLACEHOLDER";

	/**
	 * The <code>String</code> representing the newline character for the
	 * current operating system.
	 */
	String newline = System.getProperty("line.separator");

	/**
	 * Creates and shows the dialog that collects the information required to
	 * create a new Note or to encrypt a file or directory.
	 * 
	 * @param guiWindow
	 *            the reference to the GUI for the PDS application
	 * @param credentials
	 *            the aggregate store for the information required to encrypt a
	 *            file or directory
	 * @param operator
	 *            the indicator of whether a single file or an entire directory
	 *            is to be encrypted
	 */

	EncryptDialog(MainWindow guiWindow, CredentialHolder credentials,
			@SuppressWarnings("all") int operator) {
		// The constructor builds and displays the form in one step. The dialog is created
		// non-modal, so setVisible at the end returns at once, and everything after that happens
		// through the listeners attached here.
		gui = guiWindow;

		// Frame Setup

		encryptDialog = new JDialog(MainWindow.mainFrame,
				"Create a New File", false);
		JPanel mainPanel = new JPanel();
		encryptDialog.getContentPane().add(mainPanel);

		// GroupLayout with automatic gaps spaces the six stacked panels without explicit gap
		// sizes.
		GroupLayout layoutManager = new GroupLayout(mainPanel);
		mainPanel.setLayout(layoutManager);
		layoutManager.setAutoCreateGaps(true);
		layoutManager.setAutoCreateContainerGaps(true);

		// One left-aligned FlowLayout instance is shared by many row panels below. The
		// right-aligned one is used for the field-and-button rows of the raw device and selected
		// directory choices.
		FlowLayout topPanelLayout;

		(topPanelLayout = new FlowLayout()).setAlignment(FlowLayout.LEFT);

		FlowLayout rightPanelLayout;

		(rightPanelLayout = new FlowLayout()).setAlignment(FlowLayout.RIGHT);

		JPanel headerPanel = new JPanel();
		JPanel inputPanel = new JPanel(topPanelLayout);

		JPanel extractPanel;

		// For a note, the extract panel holds one flowing row of type radios. For an encryption
		// job it is a three-row grid holding the default/same-directory pair, the raw device row
		// and the selected directory row.
		if (credentials instanceof TextDocumentHolder) {
			extractPanel = new JPanel(topPanelLayout);
		} else {
			extractPanel = new JPanel(new GridLayout(3, 1, 0, 0));
		}

		// GridLayout ignores the column count when the row count is nonzero. So this panel (one
		// child) and the key store panel below (three line panels) each lay their children out in
		// a single column.
		JPanel encryptPanel = new JPanel(new GridLayout(1, 2, 0, 0));

		JPanel keyStorePanel = new JPanel(new GridLayout(3, 3, 0, 0));

		JPanel buttonPanel = new JPanel();

		// Content Area (Dialog GUI) Setup

		layoutManager.setHorizontalGroup(layoutManager.createSequentialGroup()
				.addGroup(
						layoutManager
								.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(headerPanel).addComponent(
										inputPanel).addComponent(extractPanel)
								.addComponent(encryptPanel).addComponent(
										keyStorePanel).addComponent(buttonPanel)));

		// GroupLayout needs every component in both a horizontal and a vertical group. The
		// horizontal group places all six panels in one leading-aligned column, and this
		// sequential group sets their top-to-bottom order.
		layoutManager.setVerticalGroup(layoutManager.createSequentialGroup()
				.addComponent(headerPanel).addComponent(inputPanel).addComponent(
						extractPanel).addComponent(encryptPanel).addComponent(
						keyStorePanel).addComponent(buttonPanel));

		JLabel headerLabel = null;

		// Title and header follow the holder type. For a CryptoJob, stepCount 1 gives the file
		// wording and any other value the directory wording.
		if (credentials instanceof TextDocumentHolder) {
			headerLabel = new JLabel("Create a New Note");
			encryptDialog.setTitle("Create a New Note");
		} else if (credentials instanceof CryptoJob) {
			if (((CryptoJob) credentials).stepCount == 1) {
				headerLabel = new JLabel("Encrypt a File");
				encryptDialog.setTitle("Encrypt a File");
			} else {
				headerLabel = new JLabel("Encrypt a Directory");
				encryptDialog.setTitle("Encrypt a Directory");
			}
		}

		headerPanel.add(headerLabel);

		if (credentials instanceof TextDocumentHolder) {
			inputPanel.setBorder(new TitledBorder("Note to Create"));
		} else if (credentials instanceof CryptoJob) {
			// The border title is chosen from operator rather than stepCount: 0 gives the file
			// title, 1 the directory title, and any other value leaves the input panel without a
			// border.
			if (operator == 0) {
				inputPanel.setBorder(new TitledBorder("File to Encrypt"));
			} else if (operator == 1) {
				inputPanel.setBorder(new TitledBorder("Directory to Encrypt"));
			}
		}

		JPanel fileInputLinePanel = new JPanel(topPanelLayout);
		inputPanel.add(fileInputLinePanel);

		JLabel fileNameLabel = null;

		if (credentials instanceof TextDocumentHolder) {
			fileNameLabel = new JLabel("Note Name");
		} else if (credentials instanceof CryptoJob) {
			if (((CryptoJob) credentials).stepCount == 1) {
				fileNameLabel = new JLabel("File Path");
			} else {
				fileNameLabel = new JLabel("Directory Path");
			}
		}

		fileInputLinePanel.add(fileNameLabel);
		fileInputLinePanel.add(cryptoFileNameField);

		// For an encryption job the path field starts read-only and is filled from the chooser;
		// chooseFileToEncrypt makes it editable after a pick. For a note the field stays editable
		// so the user can type the note name.
		if (credentials instanceof CryptoJob) {
			cryptoFileNameField.setEditable(false);
			final JButton chooseButton = new JButton(
					DialogUtils.loadScaledIcon("images/folder.gif", 0, 0, 20, 20));
			// Negative top and bottom margins trim the space around the 20x20 folder icon. Every
			// folder button in this dialog uses the same insets.
			chooseButton.setMargin(new Insets(-3, 5, -1, 5));
			DialogUtils.makeEnterActivateButton(chooseButton);
			chooseButton.addActionListener(new ChooseSourceListener(this, credentials));
			chooseButton.setToolTipText("Select File to Encrypt");
			fileInputLinePanel.add(chooseButton);
		}

		if (credentials instanceof TextDocumentHolder) {
			extractPanel.setBorder(new TitledBorder("Note Type"));
			extractPanel.add(new JLabel("Type of Note to Create"));

			nativeFileStyle.add(plainTextButton);
			nativeFileStyle.add(styledTextButton);

			// extractPanel has a FlowLayout in this branch, which ignores the BorderLayout.WEST
			// constraints, so the label and radios just flow from the left.
			extractPanel.add(plainTextButton, BorderLayout.WEST);
			extractPanel.add(styledTextButton, BorderLayout.WEST);
		} else {
			// Any holder that is not a TextDocumentHolder is cast to CryptoJob here, so the
			// constructor expects one of those two types.
			CryptoJob recipe = (CryptoJob) credentials;

			extractPanel.setBorder(new TitledBorder(
					"Destination for the Encrypted Data"));

			// Both destination browse buttons are created before the checkboxes, because every
			// destination checkbox listener receives both of them.
			final JButton encryptToRawDeviceButton = new JButton(
					DialogUtils.loadScaledIcon("images/folder.gif", 0, 0, 20, 20));
			encryptToRawDeviceButton.setMargin(new Insets(-3, 5, -1, 5));
			DialogUtils.makeEnterActivateButton(encryptToRawDeviceButton);

			final JButton encryptToDirButton = new JButton(DialogUtils
					.loadScaledIcon("images/folder.gif", 0, 0, 20, 20));
			encryptToDirButton.setMargin(new Insets(-3, 5, -1, 5));
			DialogUtils.makeEnterActivateButton(encryptToDirButton);

			JPanel destinationChoicePanel = new JPanel(new GridLayout(2, 1, 0,
					0));

			// Only the default directory starts checked. The same-directory, raw device and
			// selected directory boxes are cleared, overriding the true passed to their
			// constructors. createFile tests the boxes in the order default, same directory,
			// selected directory, raw device, and uses the first one that is checked.
			encryptToDefaultDir.setSelected(true);
			encryptToDefaultDir
					.addActionListener(new DefaultDirListener(this, encryptToRawDeviceButton,
							encryptToDirButton));
			destinationChoicePanel.add(encryptToDefaultDir);

			encryptToSameDir.setSelected(false);
			encryptToSameDir.addActionListener(new SameDirListener(this, encryptToRawDeviceButton,
					encryptToDirButton));
			destinationChoicePanel.add(encryptToSameDir);

			extractPanel.add(destinationChoicePanel);

			// Layout: raw device checkbox + field + button

			JPanel rawDevicePanel = new JPanel(new GridLayout(2, 1, 0, 0));

			JPanel encryptToRawDeviceBoxPanel = new JPanel(rightPanelLayout);

			encryptToRawDevice.setSelected(false);
			encryptToRawDevice
					.addActionListener(new RawDeviceListener(this, encryptToRawDeviceButton,
							encryptToDirButton));

			/*
			 * On Windows, disable the option to allow the user to specify a raw
			 * device as the destination for the encrypted data.
			 */

			if (StateObject.osname.equals("windows")) {
				// Raw device output cannot be chosen on Windows; there the checkbox stays cleared
				// and disabled.
				encryptToRawDevice.setEnabled(false);
			}

			rawDevicePanel.add(encryptToRawDevice);
			encryptToRawDeviceField.setEditable(false);
			encryptToRawDeviceBoxPanel.add(encryptToRawDeviceField);
			DialogUtils.makeEnterActivateButton(encryptToRawDeviceButton);
			// The device browse button starts disabled. The raw device checkbox listener receives
			// this button, and RawDeviceBrowseListener receives this dialog and the job.
			encryptToRawDeviceButton.setEnabled(false);
			encryptToRawDeviceButton
					.addActionListener(new RawDeviceBrowseListener(this, recipe));
			encryptToRawDeviceBoxPanel.add(encryptToRawDeviceButton);
			rawDevicePanel.add(encryptToRawDeviceBoxPanel);
			extractPanel.add(rawDevicePanel);

			// Layout: selected directory checkbox + field + button

			JPanel encryptToDirPanel = new JPanel(new GridLayout(2, 1, 0, 0));

			JPanel encryptToDirBoxPanel = new JPanel(rightPanelLayout);

			encryptToSelectedDir.setSelected(false);
			encryptToSelectedDir.addActionListener(new SelectedDirListener(this,
					encryptToRawDeviceButton, encryptToDirButton));
			encryptToDirPanel.add(encryptToSelectedDir);
			encryptToSelectedDirField.setEditable(false);
			encryptToDirBoxPanel.add(encryptToSelectedDirField);
			DialogUtils.makeEnterActivateButton(encryptToDirButton);
			// The directory browse button also starts disabled, and its listener receives this
			// dialog and the job.
			encryptToDirButton.setEnabled(false);
			encryptToDirButton.addActionListener(new ChooseDestinationListener(this, recipe));
			encryptToDirBoxPanel.add(encryptToDirButton);
			encryptToDirPanel.add(encryptToDirBoxPanel);
			extractPanel.add(encryptToDirPanel);

			encryptPanel.setBorder(new TitledBorder("Output Format"));

			if (credentials instanceof CryptoJob
					&& ((CryptoJob) credentials).stepCount == 2) {
				// A directory job (stepCount 2) shows a compression choice instead of an output
				// format, so the border title is replaced.
				encryptPanel.setBorder(new TitledBorder("Compression Level"));
			}

			JLabel compressionLevelLabel = new JLabel(
					"Select the Compression Level (0=none)");
			// Both the compression row and the format checkboxes are built for every job. Only one
			// set is added to encryptPanel below, chosen by stepCount.
			JPanel formatPanel = new JPanel(new GridLayout(2, 1, 0, 0));

			// Base64 starts unchecked and Binary checked. Each toggle listener receives the
			// compression label.
			encryptBase64.setSelected(false);
			encryptBase64.addActionListener(new Base64ToggleListener(this, compressionLevelLabel));

			encryptBinary.setSelected(true);
			encryptBinary.addActionListener(new BinaryToggleListener(this, compressionLevelLabel));

			JPanel compressionPanel;

			(compressionPanel = new JPanel(topPanelLayout)).add(compressionLevelLabel);
			compressionLevelLabel.setEnabled(true);
			// Index 0 selects level "0", which the label describes as no compression. createFile
			// parses the selected text into an int for setBufferSize.
			compressionLevel.setSelectedIndex(0);
			compressionLevel.setEnabled(true);
			compressionPanel.add(compressionLevel);

			if (credentials instanceof CryptoJob) {
				if (((CryptoJob) credentials).stepCount == 2) {
					encryptPanel.add(compressionPanel);
				} else {
					formatPanel.add(encryptBase64);
					formatPanel.add(encryptBinary);
					encryptPanel.add(formatPanel);
				}
			} else {
				formatPanel.add(encryptBase64);
				formatPanel.add(encryptBinary);
				encryptPanel.add(formatPanel);
			}
		}

		keyStorePanel.setBorder(new TitledBorder(
				"Associate with this Encryption Key"));

		// Line 1

		JPanel keyStoreInputLinePanel = new JPanel(topPanelLayout);
		// Three line panels fill the key store grid, in order: the default key box, the KeyStore
		// path, and the key alias.
		keyStorePanel.add(keyStoreInputLinePanel);

		keyStoreInputLinePanel.add(new JLabel("Use the Default Key"));

		// Pressing Enter in these fields acts like the Encrypt button.

		if (gui.stateObject.getHaveDefaultKey()) {
			cryptoFileNameField.addActionListener(new CryptoFileCreateListener(
					this, credentials));

			encryptToSelectedDirField.addActionListener(new DirectoryCreateListener(
					this, credentials));

			encryptToRawDeviceField.addActionListener(new RawDeviceCreateListener(
					this, credentials));
		} else {
			useDefaultKeyCheckBox.setEnabled(false);
			useDefaultKeyCheckBox.setSelected(false);
			jButtonEncrypt.setEnabled(false);
		}

		keyStoreInputLinePanel.add(useDefaultKeyCheckBox);

		// Line 2

		JPanel keyStoreLocationLinePanel = new JPanel(topPanelLayout);
		keyStorePanel.add(keyStoreLocationLinePanel);

		keyStoreLocationLinePanel.add(new JLabel("KeyStore containing Key"));
		keyStoreLocationLinePanel.add(keyStoreNameField);
		// Read-only. chooseKeyStore writes the picked KeyStore path here and onto the holder.
		keyStoreNameField.setEditable(false);
		final JButton browseButton = new JButton(
				DialogUtils.loadScaledIcon("images/folder.gif", 0, 0, 20, 20));
		browseButton.setMargin(new Insets(-3, 5, -1, 5));
		DialogUtils.makeEnterActivateButton(browseButton);

		// Do not allow the user to choose a KeyStore because we are using
		// the default KeyStore.

		if (gui.stateObject.getHaveDefaultKey()) {
			// With a default key the default-key box starts checked, so the browse button starts
			// disabled. DefaultKeyToggleListener receives this button along with the holder.
			browseButton.setEnabled(false);
		}

		useDefaultKeyCheckBox.addActionListener(new DefaultKeyToggleListener(this, browseButton,
				credentials));

		browseButton.addActionListener(new LocateKeyListener(this, credentials));
		browseButton.setToolTipText("Locate Encryption Key");
		keyStoreLocationLinePanel.add(browseButton);

		// Line 3

		JPanel aliasLinePanel = new JPanel(topPanelLayout);
		keyStorePanel.add(aliasLinePanel);

		aliasLinePanel.add(new JLabel("Key Alias"));
		aliasLinePanel.add(keyAliasNameField, BorderLayout.WEST);
		keyAliasNameField.setEditable(false);

		// Pressing Enter in the alias field starts the operation.

		keyAliasNameField.addActionListener(new KeyAliasSubmitListener(this, credentials));

		// Button Panel

		jButtonEncrypt.setText("Encrypt");
		// E and N are the keyboard mnemonics of Encrypt and Cancel.
		jButtonEncrypt.setMnemonic(KeyEvent.VK_E);
		DialogUtils.makeEnterActivateButton(jButtonEncrypt);
		jButtonEncrypt.addActionListener(new EncryptListener(this, credentials));
		buttonPanel.add(jButtonEncrypt);

		JButton cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_N);
		DialogUtils.makeEnterActivateButton(cancelButton);
		cancelButton.addActionListener(new DisposeEncryptDialogListener(this));
		buttonPanel.add(cancelButton);

		// Outside Windows the raw device field is prefilled with the saved default device, so
		// checking the raw device box can use it without browsing.
		if (!StateObject.osname.equals("windows")) {
			encryptToRawDeviceField.setText(gui.stateObject
					.getDefaultRawDevice());

		}

		// pack sizes the dialog from its panels before setLocationRelativeTo, which centers the
		// dialog using its current size; the dialog is then fixed at that size.
		encryptDialog.pack();
		encryptDialog.setResizable(false);
		encryptDialog.setLocationRelativeTo(MainWindow.mainFrame);

		encryptDialog.setVisible(true);
		encryptDialog.hasFocus();
	}

	/**
	 * Runs when the user submits the form. Every failed check shows a message and returns with the
	 * dialog still open, except a failed directory creation, which closes it; declined
	 * confirmations return silently. The holder is changed in place as checks pass, so values
	 * written by an earlier, stopped attempt remain on it. Notes are encrypted here through
	 * DirectoryDecryptor, while encryption jobs end in CryptoJob.startEncryption.
	 */
	final void createFile(ActionEvent event, CredentialHolder credentials) {
		if (credentials instanceof TextDocumentHolder) {
			TextDocumentHolder note = (TextDocumentHolder) credentials;

			// A note needs a name unless outputPath is already set on the holder. With a non-null
			// outputPath, an empty field is accepted.
			if (note.outputPath == null
					&& cryptoFileNameField.getText().equals("")) {
				String message = "Please provide a name for the new Note.";
				DialogUtils.showUnableToProceed(message, encryptDialog);
				return;
			} else {
				// The styled choice prepares a styled source document and the plain choice a
				// normal one. Either way the documents are set up now, before the remaining
				// checks, so they stay initialized even if a later check stops the method.
				if (styledTextButton.isSelected()) {
					// Warn the user of the Styled Document compatibility risk.

					if (gui.stateObject.getShowStyledDocumentLifespanWarning()) {
						String message = "Within Java, Styled Documents are relegated for use as \"short-term\""
								+ newline
								+ "storage; guaranteed by the JRE to be compatible within only one"
								+ newline
								+ "Java release.  Practically, if you use Styled Documents and perform"
								+ newline
								+ "\"enough\" Java upgrades, eventually PDS will not be able to open"
								+ newline
								+ "the effected Styled Documents."
								+ newline
								+ newline
								+ "Should this occur, temporarily installing a older, compatible version"
								+ newline
								+ "of Java will allow you to open your Styled Documents and securely"
								+ newline
								+ "copy your data to a new PDS Styled Document running via the"
								+ newline
								+ "newer Java release.  To allow you to easily determine a compatible"
								+ newline
								+ "Java release for a Styled Document, copy the Styled Document to"
								+ newline
								+ "a temporary document and view the first few lines of the temporary"
								+ newline
								+ "document using a text editor.  The header will contain the version"
								+ newline
								+ "number of the last JRE that wrote your Styled Document."
								+ newline
								+ newline;

						JCheckBox showMessage = new JCheckBox(
								"Don't inform me about this again.");

						// JOptionPane shows each element of an Object[] message in turn, so the
						// checkbox appears under the text as a live component.
						Object[] message1 = { message, showMessage };
						JOptionPane.showMessageDialog(encryptDialog, message1,
										"Java and Styled Documents",
										JOptionPane.INFORMATION_MESSAGE, DialogUtils
												.loadIcon("images/PDS_Logo-64.png"));

						// The opt-out is saved at once with saveState, so it persists across runs.
						if (showMessage.isSelected()) {
							gui.stateObject
									.setShowStyledDocumentLifespanWarning(false);
							gui.stateObject.saveState();
						}
					}

					note.setStyledDocument(true);
					note.useStyledSourceDocument();
					note.initResultDocument();
				} else {
					note.initSourceDocument();
					note.initResultDocument();
				}
			}
		} else {
			CryptoJob recipe = (CryptoJob) credentials;

			// A job needs a source unless outputPath is already set.
			if (recipe.outputPath == null
					&& cryptoFileNameField.getText().equals("")) {
				String message;

				if (recipe.stepCount == 1) {
					message = "Please select a File to encrypt.";
				} else {
					message = "Please select a Directory to encrypt.";
				}

				DialogUtils.showUnableToProceed(message, encryptDialog);
				return;
			}

			// The field text, not the holder's inputPath, is what gets checked on disk, so an edit
			// typed after choosing is the path used.
			File inputFile = new File(cryptoFileNameField.getText());

			// Make sure PDS can find the file to be encrypted.

			if (!inputFile.exists()) {
				if (recipe.stepCount == 1) {
					String message = "The File to be encrypted cannot be found."
							+ newline + "Event 21000-1";

					DialogUtils.showError(message, "Event 21000-1", encryptDialog);
				} else {
					String message = "The Directory to be encrypted cannot be found."
							+ newline + "Event 21000-2";

					DialogUtils.showError(message, "Event 21000-2", encryptDialog);
				}

				return;
			}

			// stepCount 0 is accepted as a file because this method later rewrites a file job's
			// stepCount to 0 when Base64 is chosen, and the user can press Encrypt again after a
			// later check fails.
			if (recipe.stepCount == 1 || recipe.stepCount == 0) {
				if (!inputFile.isFile()) {
					String message = "Requested a File but selected a Directory."
							+ newline + "Event 21000-3";

					DialogUtils.showError(message, "Event 21000-3", encryptDialog);
					return;
				}
			} else {
				if (!inputFile.isDirectory()) {
					String message = "Requested a Directory but selected a File."
							+ newline + "Event 21000-4";

					DialogUtils.showError(message, "Event 21000-4", encryptDialog);
					return;
				}
			}
		}

		// Text that matches hasPathAndFile is taken as a full path: inputPath gets the whole text
		// and outputPath gets group 2. Otherwise the text is treated as a bare name under the
		// default encrypted-file directory.
		Matcher m1 = StateObject.hasPathAndFile.matcher(cryptoFileNameField
				.getText());

		if (m1.matches()) {
			credentials.inputPath = cryptoFileNameField.getText();
			credentials.outputPath = m1.group(2);

			// Quoting outputPath makes its characters literal, and because matches must consume
			// the whole text, group 1 is everything before that name. If group 2 were "a.txt", the
			// text "/x/y/a.txt" would give group 1 "/x/y/".
			Pattern p2 = Pattern
					.compile("(.*)" + Pattern.quote(credentials.outputPath));

			Matcher m2 = p2.matcher(cryptoFileNameField.getText());

			if (m2.matches()) {
				File newNote2 = new File(m2.group(1));

				if (!newNote2.exists()) {
					int value;
					String message = "The directory provided does not exist."
							+ newline
							+ newline
							+ m2.group(1)
							+ newline
							+ newline
							+ "Would you like to create it?";

					String[] options = { "Yes", "No" };

					value = JOptionPane
							.showOptionDialog(encryptDialog, message,
									"Directory Does Not Exist",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE, null,
									options, "No");

					// Index 0 is "Yes". "No" returns 1 and closing the box returns -1, and both
					// stop here.
					if (value != 0) {
						return;
					}

					File newNote3 = new File(m2.group(1));

					// mkdirs returns false when it could not create the path, and that failure
					// also closes the whole dialog.
					boolean error = newNote3.mkdirs();

					if (!error) {
						String message2 = "Unable to create directory."
								+ newline + "Event 21003-1" + newline
								+ newline + m2.group(1) + newline + newline
								+ "Does your account have permission to create this directory?";

						DialogUtils.showError(message2, "Event 21003-1", encryptDialog);
						encryptDialog.dispose();
						return;
					}
				}
			}
		} else {
			// No separator is added between the default path and the name. With default path
			// "/enc/" and text "memo", inputPath becomes "/enc/memo" and outputPath "memo".
			credentials.inputPath = gui.stateObject
					.getDefaultEncryptedFilePath()
					+ cryptoFileNameField.getText();

			credentials.outputPath = cryptoFileNameField.getText();
		}

		if (credentials instanceof CryptoJob) {
			CryptoJob archiveEncrypt = (CryptoJob) credentials;

			// At least one destination must be checked; the constructor starts with the default
			// directory checked.
			if (!encryptToDefaultDir.isSelected()
					&& !encryptToSameDir.isSelected()
					&& !encryptToSelectedDir.isSelected()
					&& !encryptToRawDevice.isSelected()) {
				String message = "Please select a destination Directory.";

				DialogUtils.showUnableToProceed(message, encryptDialog);
				return;
			}

			if (encryptToSelectedDir.isSelected()
					&& encryptToSelectedDirField.getText().equals("")) {
				String message = "Please select a destination Directory.";

				DialogUtils.showUnableToProceed(message, encryptDialog);
				return;
			} else {
				// This branch runs whenever the earlier check does not stop the method, including
				// when the selected directory box is off. Text matching neither pathDosPattern nor
				// pathBeginsWithSlash is prefixed with the default encrypted-file path; for
				// example, "backup" becomes the default path followed by "backup".
				Matcher contextSensitivePath = StateObject.pathDosPattern
						.matcher(encryptToSelectedDirField.getText());

				Matcher contextSensitivePath2 = StateObject.pathBeginsWithSlash
						.matcher(encryptToSelectedDirField.getText());

				if (!contextSensitivePath2.matches()
						&& !contextSensitivePath.matches()) {
					encryptToSelectedDirField
							.setText(gui.stateObject
									.getDefaultEncryptedFilePath()
									+ encryptToSelectedDirField.getText());
					encryptToSelectedDirField.updateUI();
				}

				// A selected directory that does not exist is created once the user agrees. The
				// result of StateObject.pathToDisplay is then stored as the encrypt target, to
				// which the source name, timestamp and ".PDS" are appended later.
				if (encryptToSelectedDir.isSelected()) {
					File destPath = new File(encryptToSelectedDirField
							.getText());
					if (!destPath.exists()) {
						int value;
						String message = "The directory provided does not exist."
								+ newline
								+ newline
								+ encryptToSelectedDirField.getText()
								+ newline
								+ newline
								+ "Would you like to create it?";

						String[] options = { "Yes", "No" };

						value = JOptionPane
								.showOptionDialog(
										encryptDialog,
										message,
										"Directory Does Not Exist",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE, null,
										options, "No");

						if (value != 0) {
							return;
						} else {
							File extractPathCheck = new File(
									encryptToSelectedDirField.getText());
							boolean error = extractPathCheck.mkdirs();

							/*
							 * A failure in extractPathCheck.mkdirs() means
							 * that the destination directory could not be
							 * created. This is reported to the user and the
							 * operation stops.
							 */

							if (!error) {
								String message2 = "Unable to create the directory."
										+ newline
										+ "Event 21004-1"
										+ newline
										+ newline
										+ encryptToSelectedDirField
												.getText()
										+ newline
										+ newline
										+ "Does your account have permission to create this directory?";

								DialogUtils.showError(message2, "Event 21004-1",
												encryptDialog);

								encryptDialog.dispose();
								return;
							}
						}
					}

					archiveEncrypt
							.setEncryptTarget(StateObject
									.pathToDisplay(
											encryptToSelectedDirField
													.getText(), true));
				}
			}

			// The empty-device message shows only while no encrypt target is set. When the raw
			// device box is checked, the device path must already exist, since nothing is created
			// for it.
			if (encryptToRawDevice.isSelected()
					&& archiveEncrypt.getEncryptTarget() == null
					&& encryptToRawDeviceField.getText().equals("")) {
				String message = "Please select an output device.";

				DialogUtils.showUnableToProceed(message, encryptDialog);
				return;
			} else {
				if (encryptToRawDevice.isSelected()) {
					File theDestination = new File(
							encryptToRawDeviceField.getText());

					if (!theDestination.exists()) {
						String message = "The output device does not exist."
								+ newline + "Event 21005-1";

						DialogUtils.showError(message, "Event 21005-1",
								encryptDialog);
						return;
					}
				}
				// phase records the destination kind: 1 for a raw device, 0 otherwise. Only phase
				// 0 gets the overwrite prompt further down.
				archiveEncrypt.phase = encryptToRawDevice.isSelected() ? 1 : 0;
			}

			// For a directory job the chosen compression level text, "0" to "9", is parsed and
			// passed to setBufferSize; for example, "6" gives 6.
			if (archiveEncrypt.stepCount == 2) {
				archiveEncrypt.setBufferSize(Integer
						.parseInt(compressionLevel
								.getSelectedItem().toString()));
			} else {
				if (!encryptBase64.isSelected()
						&& !encryptBinary.isSelected()) {
					String message = "Please select an output format.";

					DialogUtils
							.showUnableToProceed(message,
									encryptDialog);
					return;
				} else {
					// Base64 is tested first, so with both boxes checked the job becomes stepCount
					// 0.
					if (encryptBase64.isSelected()) {
						archiveEncrypt.stepCount = 0;
					} else {
						if (encryptBinary.isSelected()) {
							archiveEncrypt.stepCount = 1;
						} else {
							String message = "Application Error."
									+ newline + "Event 21006-1"
									+ DialogUtils.errorSuffix;

							System.err.println("Event 21006-1: "
									+ message);
							DialogUtils.showError(message, "Event 21006-1",
									encryptDialog);
							return;
						}
					}
				}
			}
		}

		// With the default key, the KeyStore path and alias come from saved state and replace
		// whatever the holder held. Without it, only the two text fields are checked for content;
		// chooseKeyStore puts the chosen store path on the holder when it fills the field.
		if (useDefaultKeyCheckBox.isSelected()) {
			credentials.keyStorePath = gui.stateObject
					.getDefaultKeyStore();

			credentials.keyAlias = gui.stateObject.getDefaultKeyAlias();
		} else {
			if (keyStoreNameField.getText().equals("")
					|| keyAliasNameField.getText().equals("")) {
				String message = "Please select an Encryption Key to use.";

				DialogUtils.showUnableToProceed(message, encryptDialog);
				return;
			}
		}

		if (credentials instanceof TextDocumentHolder) {
			TextDocumentHolder note2 = (TextDocumentHolder) credentials;

			// These version numbers are written for every new note.
			note2.nativeVersion = 6;
			note2.nativeHeaderVersion = 4;

			// ".PDS" is added to both paths unless the typed name already matches endsInPDS. For
			// example, inputPath "/enc/memo" becomes "/enc/memo.PDS" and outputPath becomes
			// "memo.PDS".
			Matcher m3 = StateObject.endsInPDS.matcher(cryptoFileNameField
					.getText());

			if (!m3.matches()) {
				note2.inputPath = note2.inputPath + ".PDS";
				note2.outputPath = note2.outputPath + ".PDS";
			}

			/*
			 * Warn the user before an existing file is overwritten by the new
			 * Note.
			 */

			File newNote = new File(note2.inputPath);

			// The overwrite prompt defaults to "No"; only "Yes" (index 0) continues.
			if (newNote.exists()) {
				int value;
				String message = "The destination selected for the new Note"
						+ newline
						+ "will overwrite an existing file."
						+ newline
						+ newline
						+ credentials.inputPath
						+ newline
						+ newline
						+ "Should you continue with this operation, an"
						+ newline
						+ "existing file will be overwriten, and all"
						+ newline
						+ "information in that file will be lost."
						+ newline
						+ newline
						+ "Continue?";

				String[] options = { "Yes", "No" };

				value = JOptionPane.showOptionDialog(encryptDialog,
						message, "Overwrite Existing File?",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options, "No");

				if (value != 0) {
					return;
				}
			}

			KeyStoreChooser validateKeyStore = new KeyStoreChooser(
					encryptDialog, gui);

			// StateObject's cancel state is reset here, so a cancel during KeyStore validation
			// ends quietly and does not carry over to the next operation. Any other validation
			// failure is reported as an error.
			if (!validateKeyStore.validateKeyStore(credentials)) {
				if (StateObject.getOperationCanceled()) {
					StateObject.setOperationCanceled(false);
					return;
				} else {
					String error = "A validation error has occurred."
							+ newline + "Event 21007-1" + newline
							+ newline
							+ "PDS was unable to validate the information"
							+ newline
							+ "necessary to create the file.";

					DialogUtils.showError(error, "Event 21007-1", encryptDialog);
					return;
				}
			}

			// A true validated flag after AuthenticationDialog returns makes this method stop. The
			// flag is cleared first so the next attempt starts unset, and the default cursor is
			// restored.
			new AuthenticationDialog(encryptDialog, 3, credentials);

			if (credentials.getValidated()) {
				credentials.setValidated(false);
				MainWindow.mainFrame.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			/*
			 * Check to ensure that the filename has been specified.
			 */

			boolean validEncryption = true;

			// These checks match prepareEncryption. The file name, KeyStore path and alias must be
			// non-null, and when inputPath matches hasPathAndFile, its group 1 directory must
			// exist.
			if (credentials.inputPath == null) {
				String message = "Please provide a Filename.";

				DialogUtils.showUnableToProceed(message, encryptDialog);
				validEncryption = false;
			} else {
				if (credentials.keyStorePath == null) {
					String message = "Please provide a KeyStore.";

					DialogUtils.showUnableToProceed(message, encryptDialog);
					validEncryption = false;
				} else {
					if (credentials.keyAlias == null) {
						String message = "Please provide a Key Alias.";

						DialogUtils.showUnableToProceed(message,
								encryptDialog);
						validEncryption = false;
					} else {
						// Check that the output directory exists.

						Matcher m = StateObject.hasPathAndFile
								.matcher(credentials.inputPath);

						if (m.matches()) {
							File outputDirTest = new File(m.group(1));

							if (!outputDirTest.exists()) {
								String message3 = "The directory selected does not exist."
										+ newline
										+ m.group(1)
										+ newline + newline
										+ "Please select a different directory.";
								DialogUtils.showUnableToProceed(message3,
										encryptDialog);

								validEncryption = false;

							}
						}
					}
				}
			}

			if (validEncryption == true) {
				// The license reminder is only informational; encryption still proceeds
				// afterwards.
				if (!StateObject.isLicensed
						&& StateObject.nagTimeGracePeriodExpired) {
					DialogUtils.showInfo(DialogUtils.licenseMessage,
							DialogUtils.nagMessage, encryptDialog);
				}

				MainWindow.mainFrame.setCursor(Cursor
						.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// DirectoryDecryptor performs the note encryption and reports success as a
				// boolean. The wait cursor stays on until the success handling below or the
				// failure branch resets it.
				DirectoryDecryptor worker = new DirectoryDecryptor(
						credentials, gui, this);

				validEncryption = worker.encrypt(credentials, gui);

				if (validEncryption) {
					if (credentials instanceof TextDocumentHolder) {
						// A successful note opens for editing in the main window.
						gui.editNote((TextDocumentHolder) credentials);
					}
				} else {
					MainWindow.mainFrame.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					validEncryption = false;
				}
			}

			// On success the dialog closes, and the main window's Save, Save As and Close items
			// and save icon are enabled for the newly opened note.
			if (validEncryption) {
				encryptDialog.dispose();

				// Enable the File menu items and the toolbar button that
				// need an open file.

				gui.saveMenuItem.setEnabled(true);
				gui.saveAsMenuItem.setEnabled(true);
				gui.closeMenuItem.setEnabled(true);
				gui.iconSave.setEnabled(true);
				gui.iconSave.repaint();
				MainWindow.mainFrame.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				/*
				 * Clear the stored key password.
				 */

				credentials.zeroKeyPassword();

				// The key password is wiped before any outcome is reported. Status flags are then
				// checked in order: canceled, algorithm unlicensed, professional license required,
				// then the general error message. Each flag is cleared before its message is
				// shown, so the holder starts clean on the next attempt.
				if (credentials.isCanceled()) {
					credentials.setCanceled(false);
					DialogUtils.showOperationCanceled(encryptDialog);
					return;
				}

				if (credentials.isAlgorithmUnlicensed()) {
					credentials.setAlgorithmUnlicensed(false);
					DialogUtils
							.showLicensedAlgorithm(
									credentials
											.getErrorDetail(),
									credentials
											.getErrorSummary(),
									encryptDialog);

					return;
				}

				if (credentials.isProfessionalRequired()) {
					credentials.setProfessionalRequired(false);
					DialogUtils
							.showProfessionalLicenseRequired(
									credentials
											.getErrorDetail(),
									credentials
											.getErrorSummary(),
									encryptDialog);

					return;
				}

				if (credentials.hasError()) {
					credentials.setHasError(false);

					// The shown text is the error message and its "Event" code, plus a blank line
					// and the detail when hasDetail is true. The branch for hasError false builds
					// the same text.
					if (credentials.hasDetail()) {
						String message = credentials
								.getErrorMessage()
								+ newline
								+ "Event "
								+ credentials
										.getErrorCode()
								+ newline
								+ newline
								+ credentials
										.getErrorDetail();

						DialogUtils.showError(message,
								"Event " + credentials.getErrorCode(),
								encryptDialog);

						return;
					} else {
						String message = credentials
								.getErrorMessage()
								+ newline
								+ "Event "
								+ credentials
										.getErrorCode();

						DialogUtils.showError(message,
								"Event " + credentials.getErrorCode(),
								encryptDialog);

						return;
					}
				} else {
					if (credentials.hasDetail()) {
						String message = credentials
								.getErrorMessage()
								+ newline
								+ "Event "
								+ credentials
										.getErrorCode()
								+ newline
								+ newline
								+ credentials
										.getErrorDetail();

						DialogUtils.showError(message,
								"Event " + credentials.getErrorCode(),
								encryptDialog);

						return;
					} else {
						String message = credentials
								.getErrorMessage()
								+ newline
								+ "Event "
								+ credentials
										.getErrorCode();

						DialogUtils.showError(message,
								"Event " + credentials.getErrorCode(),
								encryptDialog);

						return;
					}
				}
			}
		} else if (credentials instanceof CryptoJob) {
			// recipe2.outputPath holds the source's own name, which names the output in the
			// default or selected directory.
			CryptoJob recipe2 = (CryptoJob) credentials;
			String postfix = "";

			// The postfix comes from the saved timestamp options, using the first branch that
			// applies. Date, time and zone give a dash, eight date digits, a dot, six time digits
			// and the zone offset; date and time drop the offset; date alone gives only the date
			// digits. Date with zone but no time falls to the date-only branch. Zone alone is the
			// only branch without the leading dash.
			if (gui.stateObject.getUseTimeStampOnFileName()) {
				if (gui.stateObject.getUseTimeStampDate()
						&& gui.stateObject.getUseTimeStampTime()
						&& gui.stateObject.getUseTimeStampZone()) {
					DateFormat standardDTG = new SimpleDateFormat(
							"yyyyMMdd.HHmmssZ");

					postfix = "-"
							+ standardDTG.format(System
									.currentTimeMillis());
				} else if (gui.stateObject.getUseTimeStampDate()
						&& gui.stateObject.getUseTimeStampTime()) {
					DateFormat standardDTG = new SimpleDateFormat(
							"yyyyMMdd.HHmmss");

					postfix = "-"
							+ standardDTG.format(System
									.currentTimeMillis());
				} else if (gui.stateObject.getUseTimeStampDate()) {
					DateFormat standardDTG = new SimpleDateFormat(
							"yyyyMMdd");

					postfix = "-"
							+ standardDTG.format(System
									.currentTimeMillis());
				} else if (gui.stateObject.getUseTimeStampTime()
						&& gui.stateObject.getUseTimeStampZone()) {
					DateFormat standardDTG = new SimpleDateFormat(
							"HHmmssZ");

					postfix = "-"
							+ standardDTG.format(System
									.currentTimeMillis());
				} else if (gui.stateObject.getUseTimeStampTime()) {
					DateFormat standardDTG = new SimpleDateFormat(
							"HHmmss");

					postfix = "-"
							+ standardDTG.format(System
									.currentTimeMillis());
				} else if (gui.stateObject.getUseTimeStampZone()) {
					DateFormat standardDTG = new SimpleDateFormat("Z");
					postfix = standardDTG.format(System
							.currentTimeMillis());
				}

				// The postfix is stored on the job and is also appended to the output name below.
				// When timestamps are off it stays empty.
				recipe2.setOutputPrefix(postfix);
			}

			/*
			 * On Windows, encrypting a root directory leaves no directory
			 * name, so the output is named after the drive letter and the
			 * user is asked to confirm.
			 */

			if (StateObject.osname.equals("windows")
					&& recipe2.outputPath.equals("")) {
				int value;

				String newDir = recipe2.inputPath.substring(0, 1)
						+ "_DISKDRIVE";

				recipe2.outputPath = newDir;

				String message = "As you selected to encrypt the root directory,"
						+ newline
						+ "there is no directory name to use.  Because of"
						+ newline
						+ "this, PDS will name the encrypted directory"
						+ newline
						+ newDir
						+ "."
						+ newline
						+ newline
						+ "Also, if your settings indicate including"
						+ newline
						+ "timestamps with this directory, the timestamp"
						+ newline
						+ "will not be applied to the contents of the"
						+ newline
						+ "encrypted directory."
						+ newline
						+ newline
						+ "Continue?";

				String[] options = { "Yes", "No" };

				value = JOptionPane.showOptionDialog(encryptDialog,
						message, "Directory Has No Name",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options, "Yes");

				if (value != 0) {
					return;
				}

				// This setting is changed only once the user has confirmed.
				gui.stateObject.setUseTimeStampOnTopLevelDir(true);
			}

			// The target name depends on the destination. The default directory gives default path
			// + source name + postfix + ".PDS". The same directory gives inputPath + postfix +
			// ".PDS", so "/data/docs" becomes "/data/docs.PDS" beside the source. The selected
			// directory appends to the target set earlier, and a raw device uses the device path
			// unchanged.
			if (encryptToDefaultDir.isSelected()) {
				recipe2
						.setEncryptTarget(gui.stateObject
								.getDefaultEncryptedFilePath()
								+ recipe2.outputPath + postfix + ".PDS");
			} else if (encryptToSameDir.isSelected()) {
				recipe2.setEncryptTarget(recipe2.inputPath
						+ postfix + ".PDS");
			} else if (encryptToSelectedDir.isSelected()) {
				recipe2.setEncryptTarget(recipe2.getEncryptTarget()
						+ recipe2.outputPath + postfix + ".PDS");
			} else if (encryptToRawDevice.isSelected()) {
				recipe2
						.setEncryptTarget(encryptToRawDeviceField
								.getText());
			} else {
				String message = "Application Error." + newline
						+ "Event 21008-1" + DialogUtils.errorSuffix;

				System.err.println("Event 21008-1: " + message);
				DialogUtils.showError(message, "Event 21008-1", encryptDialog);
				return;
			}

			// For file jobs the format choice is applied to stepCount again; directory jobs keep
			// stepCount 2.
			if (recipe2.stepCount != 2) {
				if (encryptBase64.isSelected()) {
					recipe2.stepCount = 0;
				} else {
					if (encryptBinary.isSelected()) {
						recipe2.stepCount = 1;
					} else {
						String message = "Application Error" + newline
								+ "Event 21009-1" + DialogUtils.errorSuffix;

						System.err.println("Event 21009-1: " + message);
						DialogUtils.showError(message, "Event 21009-1",
								encryptDialog);
						return;
					}
				}
			}

			// Same-directory output passes this test: target "/data/docs.PDS" has parent "/data",
			// giving "/data/", which does not start with "/data/docs/".
			File testTarget = new File(recipe2.getEncryptTarget());

			String testString1 = testTarget.getParent() + MainWindow.fileSeparator;
			String testString2 = cryptoFileNameField.getText() + MainWindow.fileSeparator;

			// Both strings end in a separator, so only a whole directory name can match. For
			// example, source "/data/docs" and target parent "/data/docs/out" give
			// "/data/docs/out/" starting with "/data/docs/", which is rejected. Target parent
			// "/data/docs2" gives "/data/docs2/", which does not start with "/data/docs/" and passes.
			if (testString1.startsWith(testString2)) {
				String message = "The destination for the encrypted Directory cannot"
						+ newline
						+ "be within the Directory selected for encryption.";

				DialogUtils.showUnableToProceed(message, encryptDialog);
				return;
			}

			/*
			 * If the target file exists, ask the user before overwriting it.
			 */

			if (recipe2.phase == 0
					&& new File(recipe2.getEncryptTarget())
							.exists()) {
				int value;

				String message = "Encrypting:"
						+ newline
						+ credentials.inputPath
						+ newline
						+ "To:"
						+ newline
						+ recipe2.getEncryptTarget()
						+ newline
						+ newline
						+ "A file with this name currently exists."
						+ newline
						+ "If you continue, this file will be overwritten"
						+ newline
						+ "and any data in the file will be lost."
						+ newline + newline + "Continue?";

				String[] options = { "Yes", "No" };

				value = JOptionPane.showOptionDialog(encryptDialog,
						message, "File Exists", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options, "No");

				if (value != 0) {
					return;
				}
			}

			KeyStoreChooser validateKeyStore = new KeyStoreChooser(
					encryptDialog, gui);

			// The same KeyStore validation and cancel handling as the note path, with its own
			// event code.
			if (!validateKeyStore.validateKeyStore(credentials)) {
				if (StateObject.getOperationCanceled()) {
					StateObject.setOperationCanceled(false);
					return;
				} else {
					String error = "A validation error has occurred."
							+ newline + "Event 21010-1" + newline
							+ newline
							+ "PDS was unable to validate the information"
							+ newline
							+ "necessary to create the file.";

					DialogUtils.showError(error, "Event 21010-1", encryptDialog);
					return;
				}
			}

			/*
			 * Get the password from the user.
			 */

			new AuthenticationDialog(encryptDialog, 3, credentials);

			// A true validated flag stops the job before it starts, and the flag is cleared for
			// the next attempt.
			if (credentials.getValidated()) {
				credentials.setValidated(false);
				MainWindow.mainFrame.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			if (!StateObject.isLicensed
					&& StateObject.nagTimeGracePeriodExpired) {
				DialogUtils.showInfo(DialogUtils.licenseMessage,
						DialogUtils.nagMessage, encryptDialog);
			}

			// The job, the main window and this dialog go to CryptoJob.startEncryption; this
			// method does not dispose the dialog itself on this path.
			CryptoJob.startEncryption(recipe2, gui, encryptDialog);
		}
	}

	/**
	 * Lets the user pick the source for an encryption job, so the holder must be a CryptoJob.
	 * After a pick, inputPath gets the full path and outputPath the bare name, and the name field
	 * is enabled, made editable, filled and focused. On cancel, the holder and the field are left
	 * as they were.
	 */
	void chooseFileToEncrypt(CredentialHolder credentials) {
		// On macOS the native AWT FileDialog is used. It picks directories only while the
		// apple.awt.fileDialogForDirectories system property is "true", so the property is set
		// from stepCount before the dialog opens and reset to "false" once a selection is made.
		if (StateObject.osname.equals("mac")) {
			FileDialog fd;

			if (((CryptoJob) credentials).stepCount == 1) {
				System.setProperty("apple.awt.fileDialogForDirectories", "false");
				fd = new FileDialog(encryptDialog, "Select a File To Encrypt",
						FileDialog.LOAD);
			} else {
				fd = new FileDialog(encryptDialog,
						"Select a Directory To Encrypt", FileDialog.LOAD);
				System.setProperty("apple.awt.fileDialogForDirectories", "true");
			}

			fd.setDirectory(gui.runTimePath);
			fd.pack();

			fd.setLocationRelativeTo(encryptDialog);
			fd.setVisible(true);

			if (fd.getFile() != null) {
				System.setProperty("apple.awt.fileDialogForDirectories", "false");
				// FileDialog returns the directory and the file name separately, so the two are
				// joined to rebuild the full path.
				credentials.inputPath = fd.getDirectory() + fd.getFile();
				credentials.outputPath = fd.getFile();
				cryptoFileNameField.setEnabled(true);
				cryptoFileNameField.setEditable(true);
				cryptoFileNameField.requestFocus();
				cryptoFileNameField.setText(credentials.inputPath);
				cryptoFileNameField.repaint();
			}
		} else {
			// Elsewhere a Swing JFileChooser opens in the runtime path. It selects files unless
			// the job is a directory job, which switches it to DIRECTORIES_ONLY.
			JFileChooser chooser = new JFileChooser(gui.runTimePath);
			chooser.setApproveButtonText("OK");

			if (((CryptoJob) credentials).stepCount == 2) {
				chooser.setDialogTitle("Select a Directory To Encrypt");
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			} else {
				chooser.setDialogTitle("Select a File To Encrypt");
			}

			int returnVal = chooser.showOpenDialog(encryptDialog);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				credentials.inputPath = chooser.getSelectedFile()
						.getPath();

				credentials.outputPath = chooser.getSelectedFile()
						.getName();

				cryptoFileNameField.setEnabled(true);
				cryptoFileNameField.setEditable(true);
				cryptoFileNameField.requestFocus();
				cryptoFileNameField.setText(credentials.inputPath);
				cryptoFileNameField.repaint();
			}
		}
	}

	/**
	 * Lets the user pick a KeyStore file. It returns 0 after a pick, having written the path to
	 * both keyStorePath and keyStoreNameField, and 1 when the user cancels, leaving both
	 * unchanged.
	 */
	int chooseKeyStore(CredentialHolder credentials) {
		if (StateObject.osname.equals("mac")) {
			// On macOS a new JFrame owns the FileDialog, and EncryptKeyStoreFileFilter, given this
			// dialog, filters the listed names.
			JFrame frame = new JFrame();

			FileDialog fd = new FileDialog(frame, "Select a KeyStore",
					FileDialog.LOAD);

			// instanceof String is true only for a non-null value, so this is the same null test
			// as the other branch. The dialog starts in the saved KeyStore directory when there is
			// one, else in the runtime path.
			if (gui.stateObject.getDefaultKeyStorePath() instanceof String) {
				fd.setDirectory(gui.stateObject.getDefaultKeyStorePath());
			} else {
				fd.setDirectory(gui.runTimePath);
			}

			fd.setFilenameFilter(new EncryptKeyStoreFileFilter(this));
			fd.pack();

			fd.setLocationRelativeTo(encryptDialog);
			fd.setVisible(true);

			if (fd.getFile() != null) {
				credentials.keyStorePath = fd.getDirectory()
						+ fd.getFile();

				keyStoreNameField.setText(fd.getDirectory()
						+ fd.getFile());

				return 0;
			} else {
				return 1;
			}
		} else {
			JFileChooser chooser;

			if (gui.stateObject.getDefaultKeyStorePath() != null) {
				chooser = new JFileChooser(gui.stateObject.getDefaultKeyStorePath());
			} else {
				chooser = new JFileChooser(gui.runTimePath);
			}

			chooser.setDialogTitle("Select a KeyStore");
			chooser.setApproveButtonText("Select");

			// Three extension filters are offered, and the combined JCEKS/JKS filter is
			// preselected so both KeyStore types show at first.
			FileNameExtensionFilter filter0 = new FileNameExtensionFilter(
					"Java Cryptographic Extension (JCE) KeyStores (JCEKS)",
					"JCEKS");

			FileNameExtensionFilter filter1 = new FileNameExtensionFilter(
					"Java KeyStores (JKS)", "JKS");

			FileNameExtensionFilter filter2 = new FileNameExtensionFilter(
					"Java KeyStores (JCEKS, JKS)", "JCEKS", "JKS");

			chooser.addChoosableFileFilter(filter1);
			chooser.addChoosableFileFilter(filter0);
			chooser.addChoosableFileFilter(filter2);
			chooser.setFileFilter(filter2);

			int returnVal;
			returnVal = chooser.showOpenDialog(encryptDialog);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				credentials.keyStorePath = chooser.getSelectedFile()
						.getPath();
				keyStoreNameField.setText(credentials.keyStorePath);
				keyStoreNameField.repaint();
				return 0;
			} else {
				return 1;
			}
		}
	}

	/**
	 * Runs the final checks and the note-style encryption for a holder. It returns true on success
	 * and false when a check or the encryption fails. Failed checks show a message without
	 * changing the cursor, and an encryption failure restores the default cursor. On success the
	 * wait cursor set here is left on.
	 */
	private boolean prepareEncryption(CredentialHolder holder) {
		/*
		 * Check to ensure that the filename has been specified.
		 */

		if (holder.inputPath == null) {
			String message = "Please provide a Filename.";

			DialogUtils.showUnableToProceed(message, encryptDialog);
			return false;
		} else {
			if (holder.keyStorePath == null) {
				String message = "Please provide a KeyStore.";

				DialogUtils.showUnableToProceed(message, encryptDialog);
				return false;
			} else {
				if (holder.keyAlias == null) {
					String message = "Please provide a Key Alias.";

					DialogUtils.showUnableToProceed(message, encryptDialog);
					return false;
				} else {
					// Check that the output directory exists.

					Matcher m = StateObject.hasPathAndFile
							.matcher(holder.inputPath);

					// Only a path that matches hasPathAndFile has its directory part (group 1)
					// checked; a bare name skips this check.
					if (m.matches()) {
						File outputDirTest = new File(m.group(1));

						if (!outputDirTest.exists()) {
							String message3 = "The directory selected does not exist."
									+ newline
									+ m.group(1)
									+ newline
									+ newline
									+ "Please select a different directory.";

							DialogUtils.showUnableToProceed(message3,
									encryptDialog);

							return false;
						}
					}
				}
			}
		}

		// The license reminder is only informational; encryption still proceeds afterwards.
		if (!StateObject.isLicensed && StateObject.nagTimeGracePeriodExpired) {
			DialogUtils.showInfo(DialogUtils.licenseMessage,
					DialogUtils.nagMessage, encryptDialog);
		}

		MainWindow.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DirectoryDecryptor worker = new DirectoryDecryptor(holder, gui, this);

		boolean validEncryption = worker.encrypt(holder, gui);

		// A note opens in the editor only for a TextDocumentHolder. Other jobs fall through to return
		// true.
		if (validEncryption) {
			if (holder instanceof TextDocumentHolder) {
				gui.editNote((TextDocumentHolder) holder);
				return true;
			}
		} else {
			MainWindow.mainFrame.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}
}
