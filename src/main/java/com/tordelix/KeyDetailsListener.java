/*
 * Shows the full details of the key selected in the KeysDialog table, after the user confirms a
 * Yes/No warning. On Yes, the listener copies the row's alias into the shared keyStoreConfig, runs
 * an AuthenticationDialog in mode 3, loads the key through KeyStoreHelper and displays
 * ViewKeysSelector.describeKey(key, true) in an info dialog. Each load error maps to its own event
 * code. Every path clears the table selection and disables both the info and details buttons, so
 * the user has to pick a row again.
 */
package com.tordelix;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.swing.JOptionPane;
import javax.swing.JTable;

final class KeyDetailsListener implements ActionListener {
    private JTable table;
    private KeysDialog owner;

    KeyDetailsListener(KeysDialog owner, JTable table) {
        this.owner = owner;
        this.table = table;
    }

    public final void actionPerformed(ActionEvent event) {
        // Every line break in these messages comes from the selector's lineSeparator.
        String message = "About to display your Key."
                + this.owner.selector.lineSeparator + "This feature is not secure."
                + this.owner.selector.lineSeparator + "Continue?";
        Object[] options;
        // 0 and 2 are YES_NO_OPTION and WARNING_MESSAGE. Java evaluates arguments left to right,
        // so options is assigned before options[1] is read, which makes "No" the default button.
        int choice = JOptionPane.showOptionDialog(this.owner.selector.keysDialog, message,
                "View Key Details", 0, 2, null, options =
                        new String[]{"Yes", "No"}, options[1]);
        // Any result other than 0 (Yes) cancels, including -1 when the dialog is closed.
        // Cancelling only resets the selection and the buttons.
        if (choice != 0) {
            this.table.clearSelection();
            this.owner.jButtonKeyInfo.setEnabled(false);
            this.owner.jButtonKeyDetails.setEnabled(false);
        } else {
            // A row must be selected here: with none, getSelectedRow returns -1 and the following
            // getValueAt call throws.
            int selectedRow = this.table.getSelectedRow();
            String alias = this.table.getValueAt(selectedRow, 0).toString();
            // The alias goes into the shared config that both AuthenticationDialog and
            // KeyStoreHelper.loadKey read.
            this.owner.selector.keyStoreConfig.keyAlias = alias;
            // The dialog is built only for its effect on keyStoreConfig and is not kept. The next
            // line reads that config, so the dialog's work has to be finished by the time
            // construction returns.
            new AuthenticationDialog(this.owner.selector.keysDialog, 3,
                    this.owner.selector.keyStoreConfig);
            // A true validated flag ends the request: the flag is reset, the main window gets the
            // default cursor (0), and no key is loaded.
            if (this.owner.selector.keyStoreConfig.getValidated()) {
                this.owner.selector.keyStoreConfig.setValidated(false);
                MainWindow.mainFrame.setCursor(Cursor.getPredefinedCursor(0));
            } else {
                try {
                    Key key;
                    // A null result is reported as 31003-1, and each checked exception below gets
                    // its own suffix from 2 to 7.
                    if ((key = KeyStoreHelper.loadKey(this.owner.selector.keyStoreConfig)) != null) {
                        StringBuffer keyDetails = ViewKeysSelector.describeKey(key, true);
                        // On the success path the password is zeroed once the key is loaded,
                        // before the details are shown.
                        this.owner.selector.keyStoreConfig.zeroKeyPassword();
                        DialogUtils.showInfo(keyDetails.toString(), "Key Details", this.owner.selector.keysDialog);
                        // showzero only adds a console trace of the clearing step.
                        if (StateObject.showzero) {
                            System.out.println("Zeroing Key Details for Key Alias: "
                                    + this.owner.selector.keyStoreConfig.keyAlias);
                        }

                        // The buffer is overwritten and then emptied. For "abc", replace(0, 2,
                        // "0") gives "0c", and the delete and setLength calls then leave it empty.
                        keyDetails.replace(0, keyDetails.length() - 1, "0");
                        keyDetails.delete(0, keyDetails.length());
                        keyDetails.setLength(0);
                    } else {
                        DialogUtils.showError("Unable to retrieve the Key." + this.owner.selector.lineSeparator + "Event 31003-1",
                                "Event 31003-1", this.owner.selector.keysDialog);
                    }
                } catch (CertificateException e) {
                    // Each catch zeroes the password itself, because the success path zeroes it
                    // only after a key has been loaded.
                    DialogUtils.showError("Exception getting the Key." + this.owner.selector.lineSeparator + "Event 31003-2" + DialogUtils.errorSuffix, "Event 31003-2", this.owner.selector.keysDialog);
                    this.owner.selector.keyStoreConfig.zeroKeyPassword();
                } catch (IOException e) {
                    DialogUtils.showError("Unable to retrieve the Key." + this.owner.selector.lineSeparator + "Event 31003-3" + this.owner.selector.lineSeparator + this.owner.selector.lineSeparator + "Is the KeyStore accessible?", "Event 31003-3", this.owner.selector.keysDialog);
                    this.owner.selector.keyStoreConfig.zeroKeyPassword();
                } catch (KeyStoreException e) {
                    DialogUtils.showError("Exception getting the Key." + this.owner.selector.lineSeparator + "Event 31003-4" + DialogUtils.errorSuffix, "Event 31003-4", this.owner.selector.keysDialog);
                    this.owner.selector.keyStoreConfig.zeroKeyPassword();
                } catch (NoSuchAlgorithmException e) {
                    DialogUtils.showError("Exception getting the Key." + this.owner.selector.lineSeparator + "Event 31003-5" + DialogUtils.errorSuffix, "Event 31003-5", this.owner.selector.keysDialog);
                    this.owner.selector.keyStoreConfig.zeroKeyPassword();
                } catch (UnrecoverableKeyException e) {
                    DialogUtils.showError("Unable to retrieve the Key." + this.owner.selector.lineSeparator + "Event 31003-6" + this.owner.selector.lineSeparator + this.owner.selector.lineSeparator + "Were the correct Credentials provided?", "Event 31003-6", this.owner.selector.keysDialog);
                    this.owner.selector.keyStoreConfig.zeroKeyPassword();
                } catch (PdsException e) {
                    DialogUtils.showError("Unable to retrieve the Key." + this.owner.selector.lineSeparator + "Event 31003-7" + this.owner.selector.lineSeparator + this.owner.selector.lineSeparator + e.getMessage(), "Event 31003-7", this.owner.selector.keysDialog);
                    this.owner.selector.keyStoreConfig.zeroKeyPassword();
                } finally {
                    // The finally block runs after success, a null key and every caught exception,
                    // so each path returns the dialog to its no-selection state.
                    this.table.clearSelection();
                    this.owner.jButtonKeyInfo.setEnabled(false);
                    this.owner.jButtonKeyDetails.setEnabled(false);
                }

            }
        }
    }
}
