/*
 * Builds and at once shows a non-modal window with a read-only keystore path field and a folder
 * button, all inside the constructor. The window on screen is the separate selectKeyStoreDialog,
 * owned by the main frame. Pressing the folder button hands control to ViewKeyStoreListener, which
 * picks a file, writes its path into cryptoFile and keyStoreNameField, and opens a
 * ViewKeyStoreDialog. The fields are package-visible because that listener and the contents dialog
 * read and write them.
 */
package com.tordelix;

import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * This is the dialog that asks the user to select the keystore to view
 * 
 * @see ViewKeyStoreListener
 * @see ViewKeyStoreDialog
 * @see KeyStoreSelectFileFilter
 * @see CredentialHolder
 * @see DialogUtils
 */
final class KeyStoreSelectDialog extends JDialog
{
	/**
	 * Shared credential holder: the chooser stores keyStorePath here, and ViewKeyStoreDialog later
	 * reads both the path and storePassword from it.
	 */
	CredentialHolder cryptoFile = new CredentialHolder();

	final MainWindow gui;

	/**
	 * Shows the chosen path; it is made non-editable below, so it only changes when a file is
	 * picked.
	 */
	final JTextField keyStoreNameField = new JTextField("", 20);

	final JTextField keyAliasNameField = new JTextField(20);

	/**
	 * The window actually on screen; choosing on a non-mac system disposes it whether or not a
	 * file was approved.
	 */
	JDialog selectKeyStoreDialog;

	ViewKeyStoreDialog viewKeyStoreDialog;

	JFrame frame = new JFrame();

	KeyStoreSelectDialog(MainWindow gui)
	{
		this.gui = gui;

		// Non-modal, so setVisible below returns at once and the constructor finishes while the
		// dialog stays open.
		selectKeyStoreDialog = new JDialog(MainWindow.mainFrame,
				false);
		JPanel panel = new JPanel();
		selectKeyStoreDialog.getContentPane().add(panel);
		GroupLayout layout = new GroupLayout(panel);
		panel.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		FlowLayout flowLayout = new FlowLayout();
		// Alignment 0 is FlowLayout.LEFT, which keeps the label, field and button packed to the
		// left.
		flowLayout.setAlignment(0);
		JPanel panel2 = new JPanel();
		JPanel panel3 = new JPanel(new GridLayout(1, 3));
		JPanel panel4 = new JPanel();

		// Sequential layout
		layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(
				layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(panel2).addComponent(panel3)
						.addComponent(panel4)));

		// Sequential layout
		layout.setVerticalGroup(layout.createSequentialGroup().addComponent(
				panel2).addComponent(panel3).addComponent(panel4));

		selectKeyStoreDialog.setTitle("View a KeyStore");
		panel2.add(new JLabel("View a KeyStore"));
		panel3.setBorder(new TitledBorder("KeyStore"));
		JPanel panel5 = new JPanel(flowLayout);
		panel3.add(panel5);
		panel5.add(new JLabel("Path to KeyStore"));

		panel5.add(keyStoreNameField);
		keyStoreNameField.setEditable(false);

		JButton button = new JButton(DialogUtils.loadScaledIcon("images/folder.gif", 0, 0, 20, 20));
		button.hasFocus();
		button.setMargin(new Insets(-3, 5, -1, 5));

		DialogUtils.makeEnterActivateButton(button);

		button.addActionListener(new ViewKeyStoreListener(this));
		button.setToolTipText("Locate Encryption Key");
		panel5.add(button);

		// Packing first gives the dialog its size, which setLocationRelativeTo needs to center it
		// on the main frame.
		selectKeyStoreDialog.pack();
		selectKeyStoreDialog.setResizable(false);
		selectKeyStoreDialog.setLocationRelativeTo(MainWindow.mainFrame);
		selectKeyStoreDialog.setVisible(true);
		selectKeyStoreDialog.hasFocus();
	}

	/*
	 * Display a dialog to choose a keystore; returns 0 when one was chosen,
	 * 1 otherwise
	 */
	private int chooseKeyStore(CredentialHolder cryptoFile)
	{
		// The branch follows StateObject.osname: "mac" uses the native AWT FileDialog with a name
		// filter, and any other value uses a Swing JFileChooser with extension filters.
		if (StateObject.osname.equals("mac"))
		{
			FileDialog keyStoreFileDialog = new FileDialog(frame,
					"Select a KeyStore", FileDialog.LOAD);
			// instanceof String is false for null, so a missing default path falls back to
			// runTimePath.
			if (gui.stateObject.getDefaultKeyStorePath() instanceof String)
				keyStoreFileDialog.setDirectory(gui.stateObject
						.getDefaultKeyStorePath());
			else
				keyStoreFileDialog.setDirectory(gui.runTimePath);
			keyStoreFileDialog.setFilenameFilter(new KeyStoreSelectFileFilter(this));
			keyStoreFileDialog.pack();
			keyStoreFileDialog.setLocationRelativeTo(selectKeyStoreDialog);
			keyStoreFileDialog.setVisible(true);

			// getFile is null when the user cancels; otherwise directory and file name are joined,
			// e.g. "/keys/" plus "a.jks" gives "/keys/a.jks".
			if (keyStoreFileDialog.getFile() != null)
			{
				cryptoFile.keyStorePath = keyStoreFileDialog.getDirectory()
						+ keyStoreFileDialog.getFile();
				keyStoreNameField.setText(keyStoreFileDialog.getDirectory()
						+ keyStoreFileDialog.getFile());

				return 0;
			}
			else
				return 1;
		}
		else
		{
			JFileChooser keyStoreFileDialog;
			if (gui.stateObject.getDefaultKeyStorePath() != null)
				keyStoreFileDialog = new JFileChooser(gui.stateObject
						.getDefaultKeyStorePath());
			else
				keyStoreFileDialog = new JFileChooser(gui.runTimePath);
			keyStoreFileDialog.setDialogTitle("Select a KeyStore");
			keyStoreFileDialog.setApproveButtonText("Select");
			// FileNameExtensionFilter ignores case, so "store.jks" and "store.JKS" both pass the
			// JKS filter.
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
			keyStoreFileDialog.setFileFilter(jceksJKSFilter);

			// Blocks until the chooser closes; the result tells an approval apart from a cancel or
			// an error.
			int result = keyStoreFileDialog.showOpenDialog(selectKeyStoreDialog);

			if (result == JFileChooser.APPROVE_OPTION)
			{
				cryptoFile.keyStorePath = keyStoreFileDialog.getSelectedFile()
						.getPath();
				keyStoreNameField.setText(cryptoFile.keyStorePath);
				selectKeyStoreDialog.dispose();

				return 0;
			}
			else
			{
				selectKeyStoreDialog.dispose();
				return 1;
			}
		}
	}
}
