/*
 * Checks that a selected PDS input can be decrypted and finds the KeyStore it needs. getMetadata
 * first tries to read the input as a serialized PDS binary: a "PDS" marker string, a file header,
 * then a data header that supplies the KeyStore path and key alias. If the input is not a
 * serialized stream, it is read instead as a PDS Note, whose leading "key = value" style lines
 * supply the same settings. Both paths end in validateKeyStore, which accepts the stored KeyStore
 * path if it exists, and otherwise offers matches from the KeyStore Search Path or a file chooser.
 * On success the opened binary stream stays in the job for later reading.
 */
package com.tordelix;

import java.awt.Cursor;
import java.awt.FileDialog;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Holds the parent dialog for messages and the main window for state. An instance also serves as
 * the owner of KeyStorePathDialog and its cell renderer, which read its newline field.
 */
final class KeyStoreChooser extends JDialog {

    // parent for the messages shown here
    private final JDialog dialog;

    // handle for public access variables in PDS
    private final MainWindow gui;

    // platform-specific newline character
    String newline = System.getProperty("line.separator");

    KeyStoreChooser(final JDialog parentDialog, final MainWindow context) {
        this.dialog = parentDialog;
        this.gui = context;
    } // The end of the constructor for KeyStoreChooser.

    /**
     * Reads the KeyStore name and key alias from a PDS file
     * before the KeyStore is validated.
     */
    final boolean getMetadata(final CredentialHolder settings) {

        // Stays null when settings is not a CryptoJob, which sends the method down the PDS Note
        // path further on.
        BufferedInputStream inputStream = null;

        // Set by the I/O catch blocks so that the finally block closes the stream and returns
        // false.
        boolean error = false;
        // Becomes true only when the input is not a readable serialized PDS binary, which selects
        // the PDS Note parsing after the try block.
        settings.done = false;

        try {

            // phase 1 jobs read through a 2 MB buffer
            if (settings instanceof CryptoJob) {
                final CryptoJob job = (CryptoJob)settings;
                // 2097152 bytes is 2 × 1024 × 1024, a 2 MB buffer for phase 1; other phases use
                // the default buffer size.
                if (job.phase == 1) {
                    inputStream = new BufferedInputStream(
                     new FileInputStream(settings.inputPath), 2097152);
                } else {
                    inputStream = new BufferedInputStream(new FileInputStream(
                    settings.inputPath));
                }
                // The job keeps this stream so that later reading continues after the headers
                // consumed here; it is closed here only on a rejection or an I/O error.
                job.inputStream = inputStream;
            }

            // With a null inputStream the ObjectInputStream constructor throws
            // NullPointerException, which is caught below. A stream that does not begin with a
            // serialization header throws StreamCorruptedException, which is also caught below and
            // treated as a possible PDS Note.
            final ObjectInputStream ois = new ObjectInputStream(inputStream);
            // only the classes of the PDS file header are read
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
             "java.lang.String;com.tordelix.ExternalFileHeader;" +
             "com.tordelix.ExternalFileDataHeader;!*"));
            // A PDS binary must hold, in order, the String "PDS", an ExternalFileHeader and an
            // ExternalFileDataHeader. Each check below closes the stream, shows its own event
            // number and returns false on a mismatch.
            final Object pdsObject = ois.readObject();

            if (!(pdsObject instanceof String)) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (final IOException ignore) {
                }
                DialogUtils.showError(
                 "Invalid PDS object." + newline + "Event " +
                 "29000-7" + DialogUtils.errorSuffix,
                 "Event 29000-7", dialog);
                return false;
            } else if (
             !((String)pdsObject).equals("PDS")) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (final IOException ignore) {
                }
                DialogUtils.showError(
                 "Invalid PDS object." + newline + "Event " +
                 "29000-6" + DialogUtils.errorSuffix,
                 "Event 29000-6", dialog);
                return false;
            } else if (!(ois.readObject() instanceof ExternalFileHeader)) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (final IOException ignore) {
                }
                DialogUtils.showError(
                 "Invalid file header." + newline + "Event " +
                 "29000-5" + DialogUtils.errorSuffix,
                 "Event 29000-5", dialog);
                return false;
            } else {
                final Object headerOne = ois.readObject();
                if (!(headerOne instanceof ExternalFileDataHeader)) {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (final IOException ignore) {
                    }
                    DialogUtils.showError(
                     "Invalid data header." + newline + "Event " +
                     "29000-4" + DialogUtils.errorSuffix,
                     "Event 29000-4", dialog);
                    return false;
                } else {
                    // Judging by the messages, format 0 is an encrypted File and format 1 an
                    // encrypted Directory. Mode 1 requests a Directory and mode 0 a File, so
                    // format 0 with mode 1 and format 1 with mode 0 are rejected. Any other format
                    // value is an invalid header.
                    int dataFormat =
                     ((ExternalFileDataHeader)headerOne).getDataFormat();
                    if (dataFormat == 0) {
                        if (((CryptoJob)settings).mode == 1) {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (final IOException ignore) {
                            }
                            DialogUtils.showError(
                         "An incorrect type of PDS file was selected." +
                         newline + "Event " +
                         "29000-1" + newline + newline +
                         "You requested the decryption of an encrypted Directory," +
                         newline +
                         "but you selected an encrypted File."
                         , "Event 29000-1", dialog);
                            return false;
                        }
                    } else if (dataFormat != 1) {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (final IOException ignore) {
                        }
                        DialogUtils.showError(
                     "Invalid data header." + newline + "Event " +
                     "29000-3" + DialogUtils.errorSuffix,
                     "Event 29000-3", dialog);
                        return false;
                    } else if (((CryptoJob)settings).mode == 0) {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (final IOException ignore) {
                        }
                        DialogUtils.showError(
                     "An incorrect type of PDS file was selected." +
                     newline + "Event " +
                     "29000-2" + newline + newline +
                     "You requested the decryption of an encrypted File," +
                     newline +
                     "but you selected an encrypted Directory."
                     , "Event 29000-2", dialog);
                        return false;
                    }
                    // need to set settings.keyStorePath before
                    // calling validateKeyStore
                    settings.header = (ExternalFileDataHeader)headerOne;
                    settings.keyStorePath =
                     settings.header.getKsPathAndName();
                    settings.keyAlias = settings.header.getKeyAlias();
                    // On success the finally block runs with error still false, so the stream
                    // stays open and the result of validateKeyStore is returned.
                    return
                     new KeyStoreChooser(dialog, gui).validateKeyStore(
                     settings);
                } // The end of the else section with data header.
            } // The end of the else section with the file header.
        } catch (final StreamCorruptedException sce) {

            // Not a serialized PDS file. A directory cannot be
            // decrypted from it; otherwise it is read as a PDS Note below.
            if (((CryptoJob)settings).mode == 1) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (final IOException ignore) {
                }
                DialogUtils.showError(
                 "An incorrect type of PDS file was selected." +
                 newline + "Event " +
                 "29000-8" + newline + newline +
                 "You requested the decryption of an encrypted Directory," +
                 newline +
                 "but your selection was in an invalid format (a PDS Note?)."
                 , "Event 29000-8", dialog);
                return false;
            }
            // A non-serialized input in File mode goes on to be parsed as a PDS Note.
            settings.done = true;
        } catch (final NullPointerException npe) {
            // no input stream was opened
            settings.done = true;
        } catch (final java.io.FileNotFoundException fEx) {
            error = true;
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (final IOException ignore) {
            }
            DialogUtils.showError(
             "Unable to verify the KeyStore." +
             newline + "Event " +
             "29001-1" + newline +
             newline + "Please confirm that you can read from" +
             newline +
             settings.inputPath
             , "Event 29001-1", dialog);
        } catch (final java.io.EOFException eof) {
            error = true;
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (final IOException ignore) {
            }
            DialogUtils.showError(
             "Unable to verify the KeyStore." +
             newline + "Event " +
             "29001-2" + newline +
             newline + "Reading from the end of a file."
             , "Event 29001-2", dialog);
        } catch (final java.lang.ClassNotFoundException cnf) {
            error = true;
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (final IOException ignore) {
            }
            DialogUtils.showError("Exception verifying the KeyStore." +
                    newline + "Event " +
                    "29001-3" + DialogUtils.errorSuffix,
                    "Event 29001-3", dialog);
        } catch (final java.io.IOException ioException) {
            error = true;
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (final IOException ignore) {
            }
            DialogUtils.showError("Exception verifying the KeyStore." +
                    newline + "Event " +
                    "29001-4" + DialogUtils.errorSuffix,
                    "Event 29001-4", dialog);
        } // The end of the try response to possible exceptions.
        finally {
            // the stream stays open for the job unless an error was reported
            if (error) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (final IOException ignore) {
                }
                return false;
            }
        } // the end of the finally block

        if (settings.done) {
            // read the settings of a PDS Note
            BufferedReader reader = null;
            try {
                // The wait cursor is reset in the finally block on every exit, including the early
                // returns inside the loop.
                MainWindow.mainFrame.setCursor(
                 Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                reader = new BufferedReader(new FileReader(settings.inputPath));
                String line;
                // stop at the end of the file or at the first empty line
                while ((line = reader.readLine()) != null &&
                 line.getBytes().length != 0) {
                    // Each matching line gives a key in group 1 and a value in group 2. Keys not
                    // listed below are skipped without error.
                    final Matcher m = StateObject.containsHash.matcher(line);
                    if (m.matches()) {
                        if (m.group(1).equals("KeyStore")) {
                            final String ksPath = m.group(2);
                            // For a matching path, the two replacements turn "/C:/keys/a.jks" into
                            // "C:\keys\a.jks": the first slash is dropped and every remaining
                            // slash becomes a backslash.
                            if (StateObject.pathPdsDosPattern.matcher(ksPath)
                             .matches()) {
                                // convert to a DOS path
                                settings.keyStorePath = ksPath.replaceFirst("/", "")
                                 .replaceAll("/", "\\\\");
                            } else {
                                settings.keyStorePath = ksPath;
                            }
                        } else if (m.group(1).equals("Alias")) {
                            settings.keyAlias = m.group(2);
                        } else if (m.group(1).equals("CryptoFile")) {
                            if (m.group(2).equals("NATIVE")) {
                                settings.nativeCryptoFile = true;
                            }
                        } else if (m.group(1).equals("CryptoFileNativeVersion")) {
                            // A value that is not one number leaves nativeVersion unchanged; the
                            // header version below follows the same rule.
                            if (StateObject.justOneNumber.matcher(m.group(2))
                             .matches()) {
                                settings.nativeVersion =
                                 Integer.parseInt(m.group(2));
                            }
                        } else if (m.group(1).equals(
                         "CryptoFileNativeHeaderVersion")) {
                            if (StateObject.justOneNumber.matcher(m.group(2))
                             .matches()) {
                                settings.nativeHeaderVersion =
                                 Integer.parseInt(m.group(2));
                            }
                        } else if (m.group(1).equals("CryptoFileNativeFormat")) {
                            // Either value marks a styled document, but only when the settings are
                            // a TextDocumentHolder; otherwise the line is ignored.
                            if ((m.group(2).equals("StyledDocument")
                             | m.group(2).equals("DOCUMENT"))
                             && settings instanceof TextDocumentHolder) {
                                ((TextDocumentHolder)settings)
                                 .setStyledDocument(true);
                            }
                        } else if (m.group(1).equals("IvBytes")) {
                            // The decoded IV bytes are cloned before they are stored in the
                            // settings.
                            settings.ivBytes =
                             ByteArrayCodec.decode(m.group(2)).clone();
                        }
                        // Key/value lines skip the format checks below.
                        continue;
                    }
                    // A header line that begins with "dataFormat" shows that the file is a PDS
                    // Binary that did not deserialize, not a Note, so it is rejected.
                    if (Pattern.compile("^dataFormat(.*)").matcher(line)
                     .matches()) {
                        DialogUtils.showError(
                         "The selected file is not a valid PDS Note." +
                         newline + "It appears to be a PDS Binary." +
                         newline + "Event 29001-5",
                         "Event 29001-5", dialog);
                        try {
                            reader.close();
                        } catch (final IOException ignore) {
                        }
                        return false;
                    }
                    // Among non-key lines before the first empty line, only comment lines are
                    // allowed; any other text rejects the file.
                    if (!StateObject.isComment.matcher(line).matches()) {
                        try {
                            reader.close();
                        } catch (final IOException ignore) {
                        }
                        DialogUtils.showError(
                         "The selected file is not valid for this operation." +
                         newline + "Event 29001-6",
                         "Event 29001-6", dialog);
                        return false;
                    }
                }
            } catch (final FileNotFoundException fEx) {
                error = true;
                DialogUtils.showError(
                 "Unable to confirm File access." +
                 newline + "Event " +
                 "29002-1" + newline +
                 newline + "Are you able to read this File?" +
                 newline +
                 settings.inputPath
                 , "Event 29002-1", dialog);
            } catch (final IOException ioException) {
                error = true;
                DialogUtils.showError("Exception verifying the KeyStore." +
                        newline + "Event " +
                        "29002-2" + DialogUtils.errorSuffix,
                        "Event 29002-2", dialog);
            } finally {
                // Runs on every exit, so the reader is closed even after the loop has already
                // closed it on a rejection.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (final Exception ignore) {
                }
                MainWindow.mainFrame.setCursor(
                 Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                if (error) {
                    return false;
                }
            }
            // The Note has set keyStorePath and keyAlias, if present, so the same KeyStore check
            // as for binaries now runs.
            return new KeyStoreChooser(dialog, gui).validateKeyStore(settings);
        }
        return false;
    } // The end of getMetadata.

    /**
     * Confirms that the KeyStore named in the settings exists. If it does
     * not, the KeyStore Search Path is searched, or the user is asked to
     * select a KeyStore.
     *
     * @param settings Holds the KeyStore path.
     *
     * @return True if the keystore was found or selected.
     */
    final boolean validateKeyStore(final CredentialHolder settings) {

        // With no path from either the header or the Note, there is nothing to validate.
        if (settings.keyStorePath == null) {
            return false;
        } else if (new File(settings.keyStorePath).exists()) {
            // if the KeyStore is found as specified, then return true
            return true;
        }

        // if we got this far, then we could not find it as specified
        final Matcher m =
         StateObject.hasPathAndFile.matcher(settings.keyStorePath);

        if (m.matches()) {
            final Vector<String> matches = new Vector<>();
            final Vector<String> paths = gui.stateObject.getKeyStoreSearchPath();
            for (final String p: paths) {
                // Each search-path entry is joined to the file name directly, with no separator
                // added, so "/home/u/keys/" + "main.jks" gives "/home/u/keys/main.jks".
                final File f = new File(p + m.group(2));
                if (f.exists()) {
                    matches.add(p);
                }
            }
            if (matches.size() > 0) {
                // The dialog is modal and shows itself in its constructor, so this call blocks
                // until the user closes it. Its outcome is read afterwards from the static return
                // flag.
                new KeyStorePathDialog(this, MainWindow.mainFrame, true, settings,
                 matches, m.group(2));
                if (StateObject.getReturnFromKSPMatches()) {
                    // The flag is reset after a positive answer so that a later search starts from
                    // false.
                    StateObject.setReturnFromKSP(false);
                    return true;
                } else {
                    return false;
                }
            } else {
                // With no stored path and no search-path match, the user is told and then asked to
                // pick a KeyStore directly.
                DialogUtils.showInfo(
                 "The indicated KeyStore was not found as last specified:" +
                 newline +
                 settings.keyStorePath +
                 newline + "It was also not found in the KeyStore Search Path." +
                 newline + newline + "Please select the KeyStore containing the " +
                 "required Key.",
                 "KeyStore Not Found", this.dialog);
                if (StateObject.osname.equals("mac")) {
                    final FileDialog fileDialog = new FileDialog(
                     MainWindow.mainFrame, "Select a KeyStore",
                     FileDialog.LOAD);
                    // The stored default path is used only when it is a non-null String; otherwise
                    // the chooser opens in the run-time directory.
                    if (gui.stateObject.getDefaultKeyStorePath()
                     instanceof String) {
                        fileDialog.setDirectory(
                         gui.stateObject.getDefaultKeyStorePath());
                    } else {
                        fileDialog.setDirectory(gui.runTimePath);
                    }
                    fileDialog.setFilenameFilter(new KeyStoreChooserFileFilter(this));
                    fileDialog.pack();
                    fileDialog.setLocationRelativeTo(MainWindow.mainFrame);
                    fileDialog.setVisible(true);
                    if (fileDialog.getFile() != null) {
                        settings.keyStorePath = fileDialog.getDirectory() +
                         fileDialog.getFile();
                        return true;
                    } else {
                        // Closing the dialog without a file marks the whole operation as canceled,
                        // not only this step.
                        StateObject.setOperationCanceled(true);
                        return false;
                    } // The end of the else section for the file dialog.
                } else {
                    final JFileChooser ksFileChooser;

                    if (gui.stateObject.getDefaultKeyStorePath() != null) {
                        ksFileChooser = new JFileChooser(
                        gui.stateObject.getDefaultKeyStorePath());
                    } else {
                        ksFileChooser = new JFileChooser(gui.runTimePath);
                    }
                    ksFileChooser.setDialogTitle("Select a KeyStore");
                    ksFileChooser.setApproveButtonText("Select");

                    final FileNameExtensionFilter jceks = new FileNameExtensionFilter(
                     "Java Cryptographic Extension (JCE) KeyStores (JCEKS)", "JCEKS");
                    final FileNameExtensionFilter jks = new FileNameExtensionFilter(
                     "Java KeyStores (JKS)", "JKS");
                    // The combined JCEKS/JKS filter is added last and selected, so both extensions
                    // show by default.
                    final FileNameExtensionFilter twoChoices = new FileNameExtensionFilter(
                     "Java KeyStores (JCEKS, JKS)", "JCEKS", "JKS");

                    ksFileChooser.addChoosableFileFilter(jks);
                    ksFileChooser.addChoosableFileFilter(jceks);
                    ksFileChooser.addChoosableFileFilter(twoChoices);
                    ksFileChooser.setFileFilter(twoChoices);

                    final int returnVal =
                     ksFileChooser.showOpenDialog(MainWindow.mainFrame);
                    // The chosen path is accepted as selected, and the method returns true without
                    // checking the file.
                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        settings.keyStorePath = ksFileChooser.getSelectedFile().
                         getPath();
                        return true;
                    } else {
                        StateObject.setOperationCanceled(true);
                        return false;
                    } // The end of the else
                } // The end of the KeyStore File Chooser section.
            }
        } else {
            // no file name to search for
            return false;
        }
    } // The end of the validateKeyStore method.

} // The end of the class KeyStoreChooser.
