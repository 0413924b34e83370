/*
 * Runs the start-up steps for the shared StateObject. initialize finds the state file in the
 * working directory and copies a saved state's fields into the live object. checkLicenses rebuilds
 * the static licensed flag from the stored licence values, and checkTime and checkLicenseDetails
 * fill in defaults. checkProgram blocks on the agreement dialog, and save writes the whole
 * StateObject back to the same file with Java serialization. isValid compares a licence code with
 * a hex hash of the other licence values.
 */
package com.tordelix;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Start-up checks of the program state: where the state lives, loading and saving it, the install
 * date, the licence agreement and the licence itself.
 */
final class LicenseValidator {

    /**
     * initialize reads and save writes this same name, both under the runtime path.
     */
    static final String stateFileName = ".pdsState";

    /**
     * The runtime path is the folder PDS is started from. A state saved there earlier is read back
     * into the new state; the version stays the one compiled in.
     */
    void initialize(StateObject s) {
        // A separator is added when missing so the file name can be appended directly; for
        // example, "/home/u" becomes "/home/u/" and the state file "/home/u/.pdsState".
        String dir = System.getProperty("user.dir");
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        StateObject.setRunTimePath(dir);
        File stateFile = new File(dir + stateFileName);
        if (stateFile.exists()) {
            // StateObject's own class loader resolves the classes, so the saved object is read as
            // that same class.
            try (ClassLoaderObjectInputStream in = new ClassLoaderObjectInputStream(
                    new FileInputStream(stateFile), StateObject.class.getClassLoader())) {
                Object saved = in.readObject();
                // Copies field by field into s instead of replacing it, so callers already holding
                // s see the restored values. Static and transient fields and pdsVersion are
                // skipped, so the running code's version wins; a saved object that is not a
                // StateObject fails in field.get and lands in the catch.
                for (Field field : StateObject.class.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.getName().equals("pdsVersion")) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(s, field.get(saved));
                }
            } catch (Exception ex) {
                // On any failure, one error is shown and start-up goes on with the fields copied
                // before the failure plus the defaults below.
                DialogUtils.showError("Unable to read the PDS state." + MainWindow.newline + "Event 44000-1"
                        + MainWindow.newline + MainWindow.newline + stateFile.getPath(), "Event 44000-1");
            }
        }
        // Defaults come after loading so they only fill values the saved state left null: both
        // paths default to the working directory, the raw device to an empty string.
        if (s.getDefaultEncryptedFilePath() == null) {
            s.setDefaultEncryptedFilePath(dir);
        }
        if (s.getDefaultKeyStorePath() == null) {
            s.setDefaultKeyStorePath(dir);
        }
        if (s.getDefaultRawDevice() == null) {
            s.setDefaultRawDevice("");
        }
    }

    void checkLicenses(StateObject s) {
        // The flag is never read from the saved state; it is true only when the stored code
        // matches the hash of the stored values.
        StateObject.isLicensed = isValid(s.getLicensedName(), s.getLicensedEmail(), s.getLicensedType(),
                s.getLicensedAlgorithm(), s.getLicensedOs(), s.getLicensedCode(), s.getLicensedUsers());
    }

    // The 45-day grace period counts from the first start.
    void checkTime(StateObject s) {
        // Set only when missing, so once the state has been saved and reloaded the first start's
        // date is kept.
        if (s.getInstallDate() == null) {
            s.setInstallDate(new Date());
        }
    }

    /**
     * Shows the licence agreement until it is accepted. Accept stays disabled until the box is
     * ticked; Decline empties the clipboard and exits.
     */
    void checkProgram(StateObject s) {
        // Loops so that closing the dialog without choosing shows it again; it ends only on Accept
        // or when Decline exits the process.
        while (!s.getAgreedToEula()) {
            String agreement = "PDS License Agreement" + MainWindow.newline + MainWindow.newline
                    + "PDS is provided \"as is\", without warranty of any kind." + MainWindow.newline
                    + "You are responsible for keeping your Credentials and backups." + MainWindow.newline
                    + "Data encrypted with a lost Key or password cannot be recovered." + MainWindow.newline
                    + MainWindow.newline;
            JCheckBox acceptCheckBox = new JCheckBox("I accept the terms of the License Agreement.");
            JButton acceptButton = new JButton("Accept");
            JButton declineButton = new JButton("Decline");
            acceptButton.setEnabled(false);
            acceptCheckBox.addActionListener(new CheckBoxEnableListener(this, acceptCheckBox, acceptButton));
            acceptButton.addActionListener(new OptionButtonListener(this, acceptButton));
            declineButton.addActionListener(new OptionButtonActionListener(this, declineButton));
            // With buttons as options, the result is 0 or 1 only when the pressed button becomes
            // the pane's value; anything else gives -1 and the loop repeats.
            int choice = JOptionPane.showOptionDialog(MainWindow.mainFrame,
                    new Object[]{agreement, acceptCheckBox},
                    "License Agreement",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    null,
                    new Object[]{acceptButton, declineButton},
                    declineButton);
            if (choice == 0) {
                s.setAgreedToEula(true);
            } else if (choice == 1) {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
                System.exit(0);
            }
        }
    }

    // An unset licence type is "Personal"; a licence for another OS is not in force here.
    void checkLicenseDetails(StateObject s) {
        if (s.getLicensedType() == null) {
            s.setLicensedType("Personal");
        }
        if (StateObject.isLicensed && !isLicensedOs(s.getLicensedOs())) {
            StateObject.isLicensed = false;
        }
    }

    static boolean isLicensedOs(String os) {
        // Exact, case-sensitive match: "all" or null fails, and "mac" passes only when
        // StateObject.osname is exactly "mac".
        return "ALL".equals(os) || StateObject.osname.equals(os);
    }

    boolean save(StateObject s) {
        // Overwrites any earlier file with the whole object; Java serialization leaves out static
        // and transient fields.
        File stateFile = new File(StateObject.getRunTimePath() + stateFileName);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(stateFile))) {
            out.writeObject(s);
            return true;
        } catch (Exception ex) {
            DialogUtils.showError("Unable to save the PDS state." + MainWindow.newline + "Event 44001-1"
                    + MainWindow.newline + MainWindow.newline + "Please confirm that you can write to"
                    + MainWindow.newline + stateFile.getPath(), "Event 44001-1");
            return false;
        }
    }

    boolean isValid(String name, String email, String type, String algorithm, String os, String code,
            int users) {
        // Any null value means not valid, so a state with no licence entered is never licensed.
        if (name == null || email == null || type == null || algorithm == null || os == null
                || code == null) {
            return false;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : DialogUtils.computeLicenseHash(name, email, type, algorithm, os, users)) {
            // Each hash byte becomes two lower-case hex digits; a negative byte is taken as
            // unsigned, so -1 gives "ff" and 10 gives "0a".
            hex.append(String.format("%02x", b));
        }
        // Only the code is trimmed and compared case-insensitively, so "AB12" matches "ab12"; the
        // other values are hashed as given.
        return hex.toString().equalsIgnoreCase(code.trim());
    }

    JOptionPane findOptionPane(JComponent c) {
        // Walks up the parent chain to the nearest enclosing JOptionPane and returns null when c
        // is not inside one.
        Component parent = c;
        while (parent != null && !(parent instanceof JOptionPane)) {
            parent = parent.getParent();
        }
        return (JOptionPane) parent;
    }
}
