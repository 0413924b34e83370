/*
 * Builds a seven-field licence form in the constructor, shows it modally, and on Import runs
 * importLicense before the constructor returns. importLicense checks that every field is
 * non-blank, parses Users as an int, and validates the values with LicenseValidator. Only after
 * all three checks pass does it copy the values into the shared StateObject, set the static
 * licensed flag, save the state and update the owner's footer.
 */
package com.tordelix;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Options > Import License on an unlicensed install: asks for the licence values and, only when
 * the code is valid for them and for this OS, records the licence.
 */
final class LicenseDialog {

    final MainWindow owner;
    final StateObject state;
    /**
     * importLicense reads these fields after the dialog has closed, so they are kept as instance
     * fields rather than locals.
     */
    final JTextField nameField = new JTextField(30);
    final JTextField emailField = new JTextField(30);
    final JTextField typeField = new JTextField(30);
    final JTextField algorithmField = new JTextField(30);
    final JTextField osField = new JTextField(30);
    final JTextField usersField = new JTextField(30);
    final JTextField codeField = new JTextField(30);
    String newline = System.getProperty("line.separator");

    LicenseDialog(MainWindow owner, StateObject state) {
        this.owner = owner;
        this.state = state;
        // JOptionPane stacks the entries in array order, so each label string appears directly
        // above its field.
        Object[] form = {"Please enter your license exactly as issued.",
            "Name", nameField, "Email", emailField, "Type", typeField, "Algorithm", algorithmField,
            "OS (ALL, linux-unix, mac or windows)", osField, "Users", usersField, "Code", codeField};
        String[] options = {"Import", "Cancel"};
        // Blocks until the dialog closes; n is 0 for Import, 1 for Cancel and -1 when the window
        // is closed, so only Import goes on.
        int n = JOptionPane.showOptionDialog(MainWindow.mainFrame, form, "Import License",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
        if (n == 0) {
            importLicense();
        }
    }

    /** Returns true when the licence was valid and recorded; otherwise nothing changes. */
    final boolean importLicense() {
        // labels[i] names fields[i] in the error message, so both arrays must keep the same order;
        // for example, an empty osField reports "The license OS was not provided."
        String[] labels = {"Name", "Email", "Type", "Algorithm", "OS", "Users", "Code"};
        JTextField[] fields = {nameField, emailField, typeField, algorithmField, osField, usersField, codeField};
        // Stops at the first blank field, so one error is shown per attempt; a value of only
        // spaces counts as blank.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getText().trim().isEmpty()) {
                DialogUtils.showError("The license " + labels[i] + " was not provided." + newline
                        + "Event 46000-1", "Event 46000-1");
                return false;
            }
        }
        int users;
        try {
            // "5" parses; "five" or a value outside int range throws NumberFormatException and
            // aborts without any state change.
            users = Integer.parseInt(usersField.getText().trim());
        } catch (NumberFormatException e) {
            DialogUtils.showError("The license Users must be a number." + newline + "Event 46000-2",
                    "Event 46000-2");
            return false;
        }
        String name = nameField.getText().trim();
        String os = osField.getText().trim();
        // Both checks must pass: the code must match the values, and the OS must be ALL or this
        // machine's OS name, so a valid licence for another OS is still refused.
        if (!new LicenseValidator().isValid(name, emailField.getText().trim(), typeField.getText().trim(),
                algorithmField.getText().trim(), os, codeField.getText().trim(), users)
                || !LicenseValidator.isLicensedOs(os)) {
            DialogUtils.showError("The license is not valid." + newline + "Event 46000-3" + newline + newline
                    + "Please check each value against the license as issued.", "Event 46000-3");
            return false;
        }
        // Nothing is written until every check has passed, so a failed import leaves the earlier
        // licence values untouched.
        state.setLicensedName(name);
        state.setLicensedEmail(emailField.getText().trim());
        state.setLicensedType(typeField.getText().trim());
        state.setLicensedAlgorithm(algorithmField.getText().trim());
        state.setLicensedOs(os);
        state.setLicensedUsers(users);
        state.setLicensedCode(codeField.getText().trim());
        // Static fields are skipped when initialize reads a saved state back, so on later starts
        // the flag is rebuilt from these values by checkLicenses.
        StateObject.isLicensed = true;
        state.saveState();
        owner.setFooterAsLicensed("PDS2 is licensed to " + name + ".  Thank you!");
        return true;
    }
}
