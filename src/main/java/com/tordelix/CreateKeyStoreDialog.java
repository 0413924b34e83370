/*
 * Builds and shows a non-modal Swing dialog that collects a KeyStore name, a type and a password
 * typed twice, then turns them into a file path and writes a new empty KeyStore there. The
 * constructor lays out the panels and shows the dialog straight away, and the Create button
 * reaches createKeyStore through okActionPerformed. createKeyStore splits the name into directory
 * and file, offers to create a missing directory, confirms any overwrite, and then checks the two
 * passwords before building the store. The password arrays are kept in the ksPass1 and ksPass2
 * fields from the moment they are read until zeroPasses wipes them. Most validation failures
 * return with the dialog still open, while a finished attempt, whether it succeeded or failed,
 * disposes it.
 */
package com.tordelix;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Keeps the input widgets as fields so that createKeyStore, and the listeners it passes itself to,
 * can read them; the window the user sees is the separate createKeyStoreDialog, not this object.
 */
final class CreateKeyStoreDialog extends JDialog {

    MainWindow           gui;

    /**
     * The window actually shown; error and info dialogs are parented to it, and it is disposed
     * when an attempt completes.
     */
    JDialog createKeyStoreDialog;

    final JTextField     keyStoreNameField = new JTextField("", 20);

    /**
     * JCEKS starts selected and the constructor disables JKS, so as shown the store created is
     * always of type JCEKS.
     */
    final JRadioButton   jksButton = new JRadioButton("JKS", false), jceksButton = new JRadioButton("JCEKS", true);
    final ButtonGroup    keyStoreType = new ButtonGroup();

    final JPasswordField ksPassField1 = new JPasswordField(15), ksPassField2 = new JPasswordField(15);
    /**
     * Arrays read from the two password fields, set by createKeyStore and overwritten by
     * zeroPasses; null until the first Create.
     */
    char[]               ksPass1, ksPass2;

    String               newline = System.getProperty("line.separator");

    JFrame frame;

    CreateKeyStoreDialog(MainWindow gui) {

        frame = new JFrame();
        this.gui = gui;

        // The last argument, false, makes the dialog non-modal and owned by the main frame, so the
        // rest of the application stays usable while it is open.
        this.createKeyStoreDialog = new JDialog( MainWindow.mainFrame , "Create a New KeyStore" , false );

        JPanel contentPanel = new JPanel();
        GroupLayout groupLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(groupLayout);
        groupLayout.setAutoCreateGaps(true);
        groupLayout.setAutoCreateContainerGaps(true);
        createKeyStoreDialog.add(contentPanel);

        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.LEFT);
        JPanel title, name, type, credentials, control;

        title = new JPanel();
        name = new JPanel(flowLayout);
        type = new JPanel(flowLayout);
        credentials = new JPanel(new GridLayout(0, 1));
        control = new JPanel();

        // One parallel group horizontally and one sequential group vertically stack the five
        // panels top to bottom, aligned on their leading edge.
        groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
                                          .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(title)
                                                        .addComponent(name)
                                                        .addComponent(type)
                                                        .addComponent(credentials)
                                                        .addComponent(control)));

        groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
                                         .addComponent(title)
                                         .addComponent(name)
                                         .addComponent(type)
                                         .addComponent(credentials)
                                         .addComponent(control));

        // titlePanel
        title.add(new JLabel("Create a New KeyStore"));

        // keyStoreNamePanel
        JPanel nameLabelPanel = new JPanel(new FlowLayout());
        name.add(nameLabelPanel);
        name.setBorder(new TitledBorder("KeyStore Name"));
        nameLabelPanel.add(new JLabel("Name for the New KeyStore"));
        nameLabelPanel.add(keyStoreNameField);
        keyStoreNameField.setEnabled(true);

        // keyStoreType
        type.setBorder(new TitledBorder("KeyStore Type"));
        // This panel uses FlowLayout, which places components in the order they are added; the
        // BorderLayout constraint does not change where they go.
        type.add(new JLabel("Type of KeyStore to create"), BorderLayout.WEST);
        // JKS cannot be picked while it is disabled; the ButtonGroup keeps at most one of the two
        // buttons selected.
        jksButton.setEnabled(false);
        keyStoreType.add(jceksButton);
        keyStoreType.add(jksButton);
        type.add(jceksButton, BorderLayout.WEST);
        type.add(jksButton, BorderLayout.WEST);

        // keyStorePassPanel
        JPanel credentialsLabelPanel = new JPanel(flowLayout);
        credentials.add(credentialsLabelPanel);
        // A two-by-two grid fills row by row, so each label sits beside the password field added
        // right after it.
        JPanel credentialsFieldsPanel = new JPanel(new GridLayout(2, 2));
        credentialsLabelPanel.add(credentialsFieldsPanel);
        credentials.setBorder(new TitledBorder("KeyStore Credentials"));
        credentialsFieldsPanel.add(new JLabel("Credentials"), BorderLayout.WEST);
        credentialsFieldsPanel.add(ksPassField1, BorderLayout.WEST);
        credentialsFieldsPanel.add(new JLabel("Credentials (again)"), BorderLayout.WEST);
        // Pressing Enter in the second password field fires KeyStorePasswordActionListener, which
        // is given this dialog object.
        ksPassField2.addActionListener(new KeyStorePasswordActionListener(this));
        credentialsFieldsPanel.add(ksPassField2, BorderLayout.WEST);

        // controlPanel
        JButton ok = new JButton("Create");
        ok.setMnemonic(KeyEvent.VK_C);
        DialogUtils.makeEnterActivateButton(ok);
        // The listener is given this object, which gives it access to okActionPerformed and to the
        // input fields.
        ok.addActionListener(new KeyStoreOkActionListener(this));
        control.add(ok);
        JButton cancel = new JButton("Cancel");
        cancel.setMnemonic(KeyEvent.VK_N);
        DialogUtils.makeEnterActivateButton(cancel);
        cancel.addActionListener(new CloseKeyStoreDialogListener(this));
        control.add(cancel);

        // dialog
        createKeyStoreDialog.setTitle("Create a New KeyStore");
        // pack sizes the dialog to its panels' preferred sizes, and setResizable(false) then fixes
        // it at that size.
        createKeyStoreDialog.pack();
        createKeyStoreDialog.setResizable(false);
        createKeyStoreDialog.setLocationRelativeTo(MainWindow.mainFrame);
        // setVisible on a non-modal dialog returns at once, so the constructor finishes while the
        // dialog stays open.
        createKeyStoreDialog.setVisible(true);
        createKeyStoreDialog.hasFocus();
    }

    /**
     * Overwrites every char of both arrays in place with '0', so the arrays read from the fields
     * no longer hold the password. Null arrays are skipped because the fields are only filled
     * inside createKeyStore. It returns true on every path.
     */
    final boolean zeroPasses() {
        if (StateObject.showzero) {

            // Debug trace printed only when StateObject.showzero is set; it prints the KeyStore
            // name, never the password.
            System.out.println("Zeroing Credentials for KeyStore: " + keyStoreNameField.getText());
        }
        if (ksPass1 != null) {

            for (int i = 0; i < ksPass1.length; i++)
                ksPass1[i] = '0';
        }
        if (ksPass2 != null) {

            for (int i = 0; i < ksPass2.length; i++)
                ksPass2[i] = '0';
        }
        return true;
    }

    /**
     * Entry point for the Create action; the event argument is not used.
     */
    void okActionPerformed(ActionEvent evt) {
        createKeyStore();
    }

    /**
     * Runs the whole sequence in order: name check, pattern trimming, path split, path resolution,
     * directory creation, overwrite confirmation, password checks, then building and saving the
     * store. Every step before the try block can return before any file is written.
     */
    private void createKeyStore() {

        String keyStoreName = keyStoreNameField.getText(), keyStoreType;

        // Only an empty name is rejected here; a name made only of spaces passes on.
        if ((keyStoreName != null) && (keyStoreName.length() == 0)) {

            String message = "Please provide a name for the new KeyStore.";
            DialogUtils.showUnableToProceed(message, createKeyStoreDialog);
            return;
        }

        if (jceksButton.isSelected()) {

            keyStoreType = "JCEKS";
        } else {

            keyStoreType = "JKS";
        }

        // When the name matches endsInJCEKS, its first group replaces the name, and endsInJKS is
        // then tried on that result, before the '.' and type are appended further down.
        Matcher jceksmatcher = StateObject.endsInJCEKS.matcher(keyStoreName);

        if (jceksmatcher.matches()) {

            keyStoreName = jceksmatcher.group(1);
        }

        Matcher jksmatcher = StateObject.endsInJKS.matcher(keyStoreName);

        if (jksmatcher.matches()) {

            keyStoreName = jksmatcher.group(1);
        }

        String path = null, file = null;

        Matcher matcher = StateObject.hasPathAndFile.matcher(keyStoreName);

        // if we have a path and a file name, separate them, so you can find the
        // file and then append the extension to it that is appropriate for this
        // exercise.
        if (matcher.matches()) {

            path = matcher.group(1);
            file = matcher.group(2);

            // Rebuilds the directory as everything before the file text at the end of the name,
            // and Pattern.quote makes characters such as '.' in the file match literally. For the
            // name a/b/key with file key, group 1 is a/b/, which keeps the trailing separator that
            // the later path + file concatenation depends on. If the name does not end with the
            // file text, Event 27000-1 is shown.
            Pattern regex = Pattern.compile("(.*)" + Pattern.quote(file));

            matcher = regex.matcher(keyStoreName);

            if (matcher.matches()) {

                path = matcher.group(1);
            } else {

                String message = "Unable to find the KeyStore." + newline + "Event 27000-1" + DialogUtils.errorSuffix;
                DialogUtils.showError(message, "Event 27000-1", createKeyStoreDialog);
                return;
            }
        } else {

            // Without a directory part, the whole name becomes the file.
            file = keyStoreName;
        }

        Boolean restore = false, useDosPath = false;

        // if the user provided a path as part of the name, see if it needs to
        // be resolved against the default KeyStore path. If the path is not an
        // absolute DOS or Unix path, then yes, it needs to be prefixed with the
        // default KeyStore path.
        if (path != null) {

            // A directory matching either the DOS or the Unix absolute pattern sets restore and is
            // used exactly as typed.
            matcher = StateObject.pathDosPattern.matcher(path);

            if (matcher.matches()) {

                restore = true;
                useDosPath = true;
            }

            if (!useDosPath) {

                matcher = StateObject.pathUnixPattern.matcher(path);

                if (matcher.matches()) {

                    restore = true;
                    useDosPath = true;
                }
            }

            if (!restore) {

                // Any other directory is joined onto the default KeyStore path by plain string
                // concatenation, so no separator is added between the two.
                path = gui.stateObject.getDefaultKeyStorePath() + path;
            }
        } else {

            // no path provided, so default to the configured location
            path = gui.stateObject.getDefaultKeyStorePath();
        }

        // If path already exists, the directory prompt is skipped.
        File f = new File(path);

        // check the existence of the directory for the KeyStore
        if (!f.exists()) {

            JFrame frame = new JFrame();
            String message = "The directory for the new KeyStore does not exist." + newline +
                                 newline + path + newline + newline + "Would you like to create this directory?";

            String[] buttons = { "Yes", "No" };
            // No (buttons[1]) is the default. Index 0 is Yes and 1 is No, and closing the window
            // returns -1, which falls to default and returns with the dialog still open.
            int n = JOptionPane.showOptionDialog(frame, message, "Create Directory", JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[1]);
            frame.dispose();

            switch (n) {

                case 0:
                    // mkdirs also creates any missing parent directories, and restore now records
                    // whether it worked; if it did not, the dialog is disposed and the attempt
                    // ends.
                    restore = new File(path).mkdirs();
    
                    // did we make the directory?
                    if (!restore) {
    
                        message = "Unable to create the Directory." + newline + "Event 27001-1" + newline + newline +
                                  path + newline + newline + "Please confirm that you can write to its parent directory.";
                        DialogUtils.showError(message, "Event 27001-1", createKeyStoreDialog);
                        createKeyStoreDialog.dispose();
                        return;
                    }
                    break;

                case 1:
                default:
                    return;
            }
        }

        // The folder for the KeyStore exists.  Is there already a KeyStore
        // of this name in the folder?
        path = path + file + "." + keyStoreType;

        // path now names the store file itself, built as directory, file, '.', type; for example
        // /data/keys/ + work + . + JCEKS gives /data/keys/work.JCEKS.
        f = new File(path);

        // if the file already exists, and the user confirms they want to
        // overwrite the file, do so.
        if (f.exists()) {

            String message = "Your request will overwrite an existing KeyStore!!!" + newline + newline + path + newline
                           + newline + "If you continue, that KeyStore and all the Keys in it will be destroyed."
                           + newline
                           + "With that, any data files that have been encrypted by these Keys will be lost."
                           + newline
                           + newline + "Continue?";

            String[] buttons = { "Yes", "No" };

            // Any answer other than Yes, including closing the window, returns with the dialog
            // open and nothing written.
            int n = JOptionPane.showOptionDialog(createKeyStoreDialog, message, "KeyStore Exists",
                                                 JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.WARNING_MESSAGE,
                                                 null, buttons, buttons[1]);

            switch (n) {

                case 0:
                    // user said to proceed with overwrite, do nothing
                    break;

                case 1:
                default:    // if user just closes dialog without a choice
                    return;
            }
        }

        // we have a file name of our choosing, get the credentials used to
        // protect the KeyStore
        ksPass1 = ksPassField1.getPassword();
        // getPassword returns a new char array on each call; both are kept in fields so zeroPasses
        // can wipe them.
        ksPass2 = ksPassField2.getPassword();

        // check the credentials
        if (!Arrays.equals(ksPass1, ksPass2)) {

            // Arrays.equals compares the lengths and every char; on a mismatch both arrays are
            // wiped before the message, and the dialog stays open for another try.
            if (!zeroPasses()) {
                String msg = "Unable to zero the Credentials." + newline + "Event 27002-1";
                DialogUtils.showError(msg, "Event 27002-1", createKeyStoreDialog);
            }
            String msg = "The KeyStore Credentials did not match.";
            DialogUtils.showUnableToProceed(msg, createKeyStoreDialog);
            return;

        } else if (ksPass1 != null && ksPass1.length == 0) {

            // Only reached when both arrays are equal, so both are empty here and there is nothing
            // to wipe.
            String msg = "Please provide the Credentials for the new KeyStore.";
            DialogUtils.showUnableToProceed(msg, createKeyStoreDialog);
            return;

        } else if (ksPass1 != null && ksPass1.length < 6) {

            // Lengths from 1 to 5 are rejected and six or more pass; for example "abcde" is
            // refused here, while "abcdef" goes on to create the store.
            if (!zeroPasses()) {
                String msg = "Unable to zero the Credentials." + newline + "Event 27003-1";
                DialogUtils.showError(msg, "Event 27003-1", createKeyStoreDialog);
            }
            String msg = "The Credentials did not meet the minimum requirements." + newline + newline +
                         "Though the KeyStore Credentials do not secure your Key," + newline +
                         "they do provide integrity validation of the KeyStore" + newline +
                         "when adding or deleting Keys, and also when changing" + newline +
                         "the Credentials of an existing Key." + newline + newline +
                         "The minimum requirements are a trivial six (6) character" + newline +
                         "password.";
            DialogUtils.showUnableToProceed(msg, createKeyStoreDialog);
            return;
        }

        boolean success = false;

        try {

            // ksPass and ksPasswd are the same array as ksPass1, so the zeroPasses call in finally
            // also wipes what was passed to load and saveKeyStore.
            final char[] ksPass = ksPass1;
            final String ksPath = path;
            final char[] ksPasswd = ksPass;
            final String ksType = keyStoreType;

            // instantiate a new KeyStore
            final KeyStore store = KeyStore.getInstance(keyStoreType);

            // create the KeyStore, loading it with a null InputStream
            store.load(null, ksPasswd);

            // write it to the file system
            KeyStoreUtil.saveKeyStore(store, ksPasswd, ksPath);

            // Crypto trace printed only when StateObject.showcrypto is set.
            if (StateObject.showcrypto) System.out.println("Created KeyStore: [Type:" + store.getType() + ", Provider:" + store.getProvider() + "]");

            // Set only after saveKeyStore returns without throwing, so the success message depends
            // on the write finishing.
            success = true;

        } catch (KeyStoreException e) {

            // Each checked exception shows its own event code and none is rethrown, so control
            // always continues into finally.
            String msg = "Exception creating the KeyStore." + newline + "Event 27004-1" + DialogUtils.errorSuffix;
            DialogUtils.showError(msg, "Event 27004-1", createKeyStoreDialog);

        } catch (NoSuchAlgorithmException e) {

            String msg = "Exception creating the KeyStore." + newline + "Event 27004-3" + DialogUtils.errorSuffix;
            DialogUtils.showError(msg, "Event 27004-3", createKeyStoreDialog);

        } catch (CertificateException e) {

            String msg = "Exception creating the KeyStore." + newline + "Event 27004-4" + DialogUtils.errorSuffix;
            DialogUtils.showError(msg, "Event 27004-4", createKeyStoreDialog);

        } catch (FileNotFoundException e) {

            // FileNotFoundException is caught before its parent IOException so that it gets the
            // write-permission hint.
            String msg = "Unable to create the KeyStore." + newline + "Event 27004-5" + newline + newline +
                         "Please confirm that you can write to the default KeyStore directory.";
            DialogUtils.showError(msg, "Event 27004-5", createKeyStoreDialog);

        } catch (IOException e) {

            String msg = "Exception creating the KeyStore." + newline + "Event 27004-6" + DialogUtils.errorSuffix;
            DialogUtils.showError(msg, "Event 27004-6", createKeyStoreDialog);

        } finally {

            // finally runs after success and after every exception, so the password arrays are
            // wiped on each way out of the try.
            if (!zeroPasses()) {
                String msg = "Unable to zero the Credentials." + newline + "Event 27004-7";
                DialogUtils.showError(msg, "Event 27004-7", createKeyStoreDialog);
            }

            if (success) {

                // if it was successful, dialog the good news
                String title = "Success";
                String msg = "KeyStore successfully created:" + newline + path;
                // path here is the full file path built above, including the '.' and type.
                DialogUtils.showInfo(msg, title, createKeyStoreDialog);
            }

            // dispose the dialog whether or not the KeyStore was created
            createKeyStoreDialog.dispose();
        }
    }
}
