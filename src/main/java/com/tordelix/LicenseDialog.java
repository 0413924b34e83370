package com.tordelix;

// Shell until the Import License issue writes the licence form.
final class LicenseDialog {

    LicenseDialog(MainWindow owner, StateObject state) {
    }
}
