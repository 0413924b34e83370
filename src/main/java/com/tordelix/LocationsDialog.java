package com.tordelix;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

// Shell until the locations issue writes Options > Locations.
final class LocationsDialog {

    MainWindow gui;
    String newline = System.getProperty("line.separator");
    JDialog locationsDialog;
    JTextField defaultFileLocation;
    JTextField defaultKeyStoreLocation;
    JTextField defaultRawDevice;
    String keyStoreDirPath;
    int previousTab = 0;
    JPanel fileAndKeyStoreDirectoriesPanel;
    SearchPathPanel keyStoreSearchPathPanel;
    SearchDirTable searchDirTable;
    DefaultTableModel searchDirTableModel;

    LocationsDialog(MainWindow gui) {
        this.gui = gui;
    }

    Vector<String> modelToStringVector(DefaultTableModel model) {
        return new Vector<String>();
    }

    static boolean isSearchPathUnchanged(LocationsDialog dialog) {
        return true;
    }

    static boolean browseForLocation(LocationsDialog dialog, ActionEvent event, int mode, String title) {
        return false;
    }
}
