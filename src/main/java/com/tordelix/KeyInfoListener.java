/*
 * Shows summary information for the key selected in the KeysDialog table, without a warning
 * prompt. It copies the row's alias into the shared keyStoreConfig, runs an AuthenticationDialog
 * in mode 3, loads the key with KeyStoreHelper and displays ViewKeysSelector.describeKey(key,
 * false). The password is zeroed right after a load that returns a key, or in finally when an
 * exception was caught; after a null result this method does not zero it. Every path ends with the
 * selection cleared and both key buttons disabled.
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

import javax.swing.JTable;

final class KeyInfoListener implements ActionListener {
    private JTable table;
    private KeysDialog owner;

    KeyInfoListener(KeysDialog owner, JTable table) {
        this.owner = owner;
        this.table = table;
    }

    public final void actionPerformed(ActionEvent event) {
        // A row must be selected here: with none, getSelectedRow returns -1 and the following
        // getValueAt call throws.
        int selectedRow = this.table.getSelectedRow();
        String alias = this.table.getValueAt(selectedRow, 0).toString();
        owner.selector.keyStoreConfig.keyAlias = alias;
        // The dialog is built only for its effect on keyStoreConfig, which the next line reads, so
        // its work has to be done when construction returns.
        new AuthenticationDialog(owner.selector.keysDialog, 3, owner.selector.keyStoreConfig);
        // A true validated flag ends the request: the flag is reset, the cursor returns to the
        // default (0), and no key is loaded.
        if (owner.selector.keyStoreConfig.getValidated()) {
            owner.selector.keyStoreConfig.setValidated(false);
            MainWindow.mainFrame
                    .setCursor(Cursor.getPredefinedCursor(0));
        } else {
            // Records whether any catch ran, so that finally zeroes the password only in that
            // case.
            boolean failed = false;

            try {
                Key key;
                if ((key = KeyStoreHelper.loadKey(owner.selector.keyStoreConfig)) != null) {
                    // Passes false where KeyDetailsListener passes true for the same call.
                    StringBuffer keyInfo = ViewKeysSelector.describeKey(key, false);
                    owner.selector.keyStoreConfig.zeroKeyPassword();
                    DialogUtils.showInfo(keyInfo.toString(), "Key Info",
                            owner.selector.keysDialog);
                    if (StateObject.showzero) {
                        System.out.println(
                                "Zeroing Key Info for Key Alias: " + owner.selector.keyStoreConfig.keyAlias);
                    }
                    // For "abc", replace(0, 2, "0") gives "0c", and the delete and setLength calls
                    // then leave the buffer empty.
                    keyInfo.replace(0, keyInfo.length() - 1, "0");
                    keyInfo.delete(0, keyInfo.length());
                    keyInfo.setLength(0);
                } else {
                    // A null key is reported as 31002-1, and failed stays false on this path.
                    DialogUtils.showError("Unable to retrieve the Key."
                                    + owner.selector.lineSeparator + "Event 31002-1",
                            "Event 31002-1", owner.selector.keysDialog);
                }
            } catch (CertificateException e) {
                // Each handler only sets failed and reports the error; suffixes 2 to 7 tell the
                // exception types apart.
                failed = true;
                DialogUtils.showError("Unable to retrieve the Key."
                        + owner.selector.lineSeparator
                        + "Event 31002-2" + DialogUtils.errorSuffix, "Event 31002-2",
                        owner.selector.keysDialog);
            } catch (IOException e) {
                failed = true;
                DialogUtils.showError("Unable to retrieve the Key."
                                + owner.selector.lineSeparator + "Event 31002-3"
                                + owner.selector.lineSeparator + owner.selector.lineSeparator
                                + "Is the KeyStore accessible?", "Event 31002-3",
                        owner.selector.keysDialog);
            } catch (KeyStoreException e) {
                failed = true;
                DialogUtils.showError("Exception getting the Key."
                                + owner.selector.lineSeparator + "Event 31002-4"
                                + DialogUtils.errorSuffix, "Event 31002-4",
                        owner.selector.keysDialog);
            } catch (NoSuchAlgorithmException e) {
                failed = true;
                DialogUtils.showError("Exception getting the Key."
                        + owner.selector.lineSeparator
                        + "Event 31002-5" + DialogUtils.errorSuffix, "Event 31002-5",
                        owner.selector.keysDialog);
            } catch (UnrecoverableKeyException e) {
                failed = true;
                DialogUtils.showError("Unable to retrieve the Key."
                                + owner.selector.lineSeparator + "Event 31002-6"
                                + owner.selector.lineSeparator + owner.selector.lineSeparator
                                + "Were the correct Credentials provided?",
                        "Event 31002-6", owner.selector.keysDialog);
            } catch (PdsException e) {
                failed = true;
                DialogUtils.showError("Unable to retrieve the Key."
                                + owner.selector.lineSeparator + "Event 31002-7"
                                + owner.selector.lineSeparator + owner.selector.lineSeparator
                                + e.getMessage(), "Event 31002-7",
                        owner.selector.keysDialog);
            } finally {
                // The success path has already zeroed the password, so only a caught exception
                // triggers zeroing here.
                if (failed) {
                    owner.selector.keyStoreConfig.zeroKeyPassword();
                }
                // Every path ends here with the selection cleared and both buttons disabled, so
                // the user has to reselect a row.
                this.table.clearSelection();
                owner.jButtonKeyInfo.setEnabled(false);
                owner.jButtonKeyDetails.setEnabled(false);
            }
        }
    }
}
