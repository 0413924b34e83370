package com.tordelix;

import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Non-modal dialog for picking a KeyStore file; the chosen path goes into keyStoreInfo and the
 * read-only path field.
 */
final class KeyStoreSelector {

    CredentialHolder keyStoreInfo = new CredentialHolder();

    final MainWindow mainController;

    /**
     * Display of the chosen path, written only by chooseKeyStore.
     */
    JTextField pathField = new JTextField ("", 20);
    private JTextField unusedPathField = new JTextField(20);

    JDialog selectorDialog, secondaryDialog;
    KeyStoreDialog keyStoreDialog;

    String lineSeparator = System.getProperty("line.separator");

    // Builds and displays the KeyStore Selector dialog.
    KeyStoreSelector(MainWindow controller) {
        mainController = controller;

        // Non-modal (false), so the constructor returns right after showing the dialog instead of
        // blocking.
        selectorDialog = new JDialog (MainWindow.mainFrame, "KeyStore Selector", false);
        final JPanel selectorPanel = new JPanel ();
        selectorDialog.getContentPane().add(selectorPanel);

        final GroupLayout layout = new GroupLayout(selectorPanel);
        selectorPanel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);

        // Align the path fields on the left.
        final FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.LEFT);

        final JPanel headerPanel = new JPanel();
        // One row of three equal cells; only the path panel is added to it.
        final JPanel keyPathPanel = new JPanel (new GridLayout(1, 3));
        final JPanel buttonPanel = new JPanel();

        // Each panel appears in both the horizontal and the vertical group; GroupLayout throws at
        // layout time if a component is missing from either axis.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(headerPanel)
                .addComponent(keyPathPanel)
                .addComponent(buttonPanel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(headerPanel)
            .addComponent(keyPathPanel)
            .addComponent(buttonPanel));

        // Put the heading label in the "headerPanel".
        headerPanel.add(new JLabel ("Select a KeyStore"));

        // Put the path field in the "keyPathPanel".
        keyPathPanel.setBorder(new TitledBorder("KeyStore containing Key(s)"));

        // Begin KeyStore file path panel fields
        final JPanel pathPanel = new JPanel(fl);
        keyPathPanel.add(pathPanel);

        pathPanel.add(new JLabel ("Path to KeyStore"));
        pathPanel.add(pathField);
        // Not editable, so the path changes only through the Browse button.
        pathField.setEditable(false);

        // Browse button placed next to the path field.
        JButton browseKeyStoreButton = new JButton (DialogUtils.loadScaledIcon (
                "images/folder.gif",
                0, 0, 20, 20));
        browseKeyStoreButton.hasFocus();
        // Negative top and bottom margins trim the button's height around its 20x20 icon.
        browseKeyStoreButton.setMargin(new Insets(-3, 5, -1, 5));
        DialogUtils.makeEnterActivateButton(browseKeyStoreButton);
        // This listener closes the selector; on a successful pick it also opens the KeyStore
        // dialog.
        browseKeyStoreButton.addActionListener(new BrowseKeyStoreListener(this));
        browseKeyStoreButton.setToolTipText("Locate Encryption Key");

        pathPanel.add(browseKeyStoreButton);

        // Do not show this until all its components have been inserted.
        selectorDialog.pack();

        // Do not allow the user to resize and mess up the formatting.
        selectorDialog.setResizable(false);

        // Position over current parent (main app window).
        selectorDialog.setLocationRelativeTo(MainWindow.mainFrame);

        // Display the GUI.
        selectorDialog.setVisible(true);
        selectorDialog.hasFocus();
    }

    // =========================================================================
    // Method that actually processes when the "Browse" button
    // is clicked.  On a non-Mac platform it will bring up a
    // JFileChooser on top of this main dialog.  On a Mac, it
    // will use the native FileDialog.
    // Returns 0 when a KeyStore was selected, 1 when canceled.
    // =========================================================================
    int chooseKeyStore(final CredentialHolder keyStoreInfo) {

        // Only an exact "mac" takes the native FileDialog branch; every other value uses
        // JFileChooser.
        if (StateObject.osname.equals("mac"))  {
            // Use the native AWT FileDialog on a Mac.
            FileDialog fd = new FileDialog(
                    selectorDialog,
                    "Select a KeyStore",
                    FileDialog.LOAD);
            // Set the directory from cached saved path or the runtime path.
            if (mainController.stateObject.getDefaultKeyStorePath() instanceof String)
                fd.setDirectory(mainController.stateObject.getDefaultKeyStorePath());
            else
                fd.setDirectory(mainController.runTimePath);
            // Filter the Native Mac OS File chooser to only show KeyStores.
            fd.setFilenameFilter(new KeyStoreSelectorFilter (this));
            fd.pack();
            // Set the File Chooser over its parent dialog.
            fd.setLocationRelativeTo(selectorDialog);
            // Show the Mac OS File Chooser.
            fd.setVisible(true);

            // FileDialog is modal, so getFile is read only after the user closes it; null means
            // canceled.
            if (fd.getFile() != null) {
                // Directory and file name are joined by plain concatenation, with no separator
                // added here.
                String keyStorePath = fd.getDirectory() + fd.getFile();
                keyStoreInfo.keyStorePath = keyStorePath;
                pathField.setText(fd.getDirectory() + fd.getFile());
                return(0);
            } else
                return(1);

        } else {
            JFileChooser chooser;
            // This branch tests only for null, so any non-null default path becomes the starting
            // directory.
            if (mainController.stateObject.getDefaultKeyStorePath() != null) {
                chooser = new JFileChooser(mainController.stateObject.getDefaultKeyStorePath());
            } else {
                chooser = new JFileChooser(mainController.runTimePath);
            }

            chooser.setDialogTitle("Select a KeyStore");
            chooser.setApproveButtonText("Select");
            // FileNameExtensionFilter compares extensions case-insensitively, so "keys.jks" and
            // "KEYS.JKS" both match.
            FileNameExtensionFilter jceksFilter =
                new FileNameExtensionFilter("Java Cryptographic Extension (JCE) KeyStores (JCEKS)", "JCEKS");
            FileNameExtensionFilter jksFilter =
                new FileNameExtensionFilter("Java KeyStores (JKS)", "JKS");
            FileNameExtensionFilter commonFilter =
                new FileNameExtensionFilter("Java KeyStores (JCEKS, JKS)", "JCEKS", "JKS");
            chooser.addChoosableFileFilter(jksFilter);
            chooser.addChoosableFileFilter(jceksFilter);
            chooser.addChoosableFileFilter(commonFilter);
            // All three filters are offered, and the combined JCEKS/JKS filter is the one shown
            // first.
            chooser.setFileFilter(commonFilter);

            // Cancel or closing the chooser gives a result other than APPROVE_OPTION and returns
            // 1.
            if (chooser.showOpenDialog(selectorDialog) == JFileChooser.APPROVE_OPTION) {
                String keyStorePath = chooser.getSelectedFile().getPath();
                keyStoreInfo.keyStorePath = keyStorePath;
                pathField.setText(keyStoreInfo.keyStorePath);
                pathField.setEnabled(true);
                pathField.repaint();
                return(0);
            }  else
                return(1);
        }
    }
}
