package com.tordelix;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Options > Locations: a modal dialog with three tabs, the default Files and KeyStore directories,
 * the default raw device, and the KeyStore Search Path. Each tab saves its own values.
 */
final class LocationsDialog {

    MainWindow gui;
    String newline = System.getProperty("line.separator");
    JDialog locationsDialog;
    final JTextField defaultFileLocation = new JTextField(30);
    final JTextField defaultKeyStoreLocation = new JTextField(30);
    final JTextField defaultRawDevice = new JTextField(30);
    // the KeyStore directory being validated, kept for the search path table
    String keyStoreDirPath;
    // the tab shown before the current one, for the Changes Pending check
    int previousTab = 0;
    JPanel fileAndKeyStoreDirectoriesPanel;
    SearchPathPanel keyStoreSearchPathPanel;
    SearchDirTable searchDirTable;
    DefaultTableModel searchDirTableModel;

    LocationsDialog(MainWindow gui) {
        this.gui = gui;
        locationsDialog = new JDialog(MainWindow.mainFrame, "Locations", true);

        // The fields hold the saved values before the tabs are added: the first addTab runs the
        // tab pane's change check against them.
        defaultFileLocation.setText(gui.stateObject.getDefaultEncryptedFilePath());
        defaultKeyStoreLocation.setText(gui.stateObject.getDefaultKeyStorePath());
        defaultRawDevice.setText(gui.stateObject.getDefaultRawDevice());

        fileAndKeyStoreDirectoriesPanel = locationPanel("Default Directories",
                new String[] {"Encrypted Files", "KeyStores"},
                new JTextField[] {defaultFileLocation, defaultKeyStoreLocation});
        JPanel rawDevicePanel = locationPanel("Default Raw Device",
                new String[] {"Tape drive or other raw device"}, new JTextField[] {defaultRawDevice});
        keyStoreSearchPathPanel = new SearchPathPanel(this);

        LocationsTabbedPane tabs = new LocationsTabbedPane(this);
        tabs.addTab("Files", fileAndKeyStoreDirectoriesPanel);
        tabs.addTab("Raw Device", rawDevicePanel);
        tabs.addTab("KeyStore Search Path", keyStoreSearchPathPanel);
        locationsDialog.add(tabs);
        locationsDialog.pack();
        locationsDialog.setResizable(false);
        locationsDialog.setLocationRelativeTo(MainWindow.mainFrame);
        locationsDialog.setVisible(true);
    }

    // A tab of labelled path fields with its own Ok, Cancel and Apply; Ok and Apply wait for a change.
    private JPanel locationPanel(String title, String[] labels, JTextField[] fields) {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel fieldPanel = new JPanel(new GridLayout(labels.length, 2));
        fieldPanel.setBorder(new TitledBorder(title));
        JButton okButton = new JButton("Ok");
        JButton cancelButton = new JButton("Cancel");
        JButton applyButton = new JButton("Apply");
        for (int i = 0; i < labels.length; i++) {
            fieldPanel.add(new JLabel(labels[i]));
            fieldPanel.add(fields[i]);
            fields[i].getDocument().addDocumentListener(new LocationChangeListener(okButton, applyButton));
        }
        panel.add(fieldPanel, BorderLayout.NORTH);
        okButton.setMnemonic(KeyEvent.VK_O);
        DialogUtils.makeEnterActivateButton(okButton);
        okButton.setEnabled(false);
        okButton.addActionListener(new SaveAndCloseListener(this));
        cancelButton.setMnemonic(KeyEvent.VK_N);
        DialogUtils.makeEnterActivateButton(cancelButton);
        cancelButton.addActionListener(new CloseLocationsDialogListener(this));
        applyButton.setMnemonic(KeyEvent.VK_A);
        DialogUtils.makeEnterActivateButton(applyButton);
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ApplyAndDisableListener(this, okButton, applyButton));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(applyButton);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        return panel;
    }

    Vector<String> modelToStringVector(DefaultTableModel model) {
        Vector<String> paths = new Vector<String>();
        for (int row = 0; row < model.getRowCount(); row++) {
            paths.add((String) model.getValueAt(row, 0));
        }
        return paths;
    }

    static boolean isSearchPathUnchanged(LocationsDialog dialog) {
        return dialog.modelToStringVector(dialog.searchDirTableModel)
                .equals(dialog.gui.stateObject.getKeyStoreSearchPath());
    }

    /**
     * Asks for a directory and adds it to the search path table unless it is listed already.
     * Returns true when a directory was chosen. Mode 4, the only one used, is that choice.
     */
    static boolean browseForLocation(LocationsDialog dialog, ActionEvent event, int mode, String title) {
        JFileChooser chooser = new JFileChooser(dialog.gui.stateObject.getDefaultKeyStorePath());
        chooser.setDialogTitle(title);
        chooser.setApproveButtonText("Select");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(dialog.locationsDialog) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        String path = StateObject.pathToDisplay(chooser.getSelectedFile().getPath());
        if (!dialog.modelToStringVector(dialog.searchDirTableModel).contains(path)) {
            dialog.searchDirTableModel.addRow(new Object[] {path});
        }
        return true;
    }
}
