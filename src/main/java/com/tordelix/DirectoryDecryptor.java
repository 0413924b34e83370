/*
 * Encrypts and decrypts Notes, and runs the file and directory jobs that a worker thread starts
 * through run. For a job, run picks the direction from keySize, has initCipher load the Key and
 * apply the licence, shows the progress dialog on the event thread, and then streams the data
 * through copy. copy and the filter stream in decryptJob share the per-file monitor fields to
 * compute progress. Every file and directory a job writes is recorded in created so a failed or
 * cancelled job can remove it. Errors go into the holder's flags through fail, and finish reports
 * them on the event thread.
 */
package com.tordelix;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Key;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * Encrypts and decrypts Notes, and runs the file and directory jobs that CryptoJob starts on their
 * own threads. The cipher is the Key's own algorithm in CBC mode with PKCS5 padding and a fresh
 * IV for every write. Failures are reported through the holder's flags, in the order MainWindow
 * and EncryptDialog read them.
 */
final class DirectoryDecryptor implements Runnable {

    // licence salt, part 2 (a placeholder)
    static String marker = "<salt-part-2>";

    private static final String newline = MainWindow.newline;

    /**
     * The job that run works on. Only the three-argument constructor sets it, and run casts it to
     * CryptoJob.
     */
    private CredentialHolder job;
    private MainWindow gui;
    /**
     * Parent of the progress dialog and the per-file monitors; finish disposes it only after a
     * successful job.
     */
    private JDialog formDialog;
    /**
     * Built by showProgress on the event thread. It stays null when initCipher refuses the Key,
     * which is why finish tests it.
     */
    private JDialog progressDialog;
    // what a job has written so far, removed again when it does not finish
    private final List<File> created = new ArrayList<File>();
    // the per-file progress monitor of the directory entry being copied (null while none is
    // shown), the entry's size (-1 when unknown: the monitor then follows the encrypted input),
    // and the encrypted input's length and bytes read so far
    private ProgressMonitor fileMonitor;
    private long fileSize;
    private long inputLength;
    private long inputRead;

    /**
     * Leaves job, gui and formDialog null. encryptNote and decryptNote set gui themselves, while
     * run needs the three-argument constructor.
     */
    DirectoryDecryptor() {
    }

    DirectoryDecryptor(CredentialHolder job, MainWindow gui, JDialog formDialog) {
        this.job = job;
        this.gui = gui;
        this.formDialog = formDialog;
    }

    /** Writes a new, empty Note. */
    boolean encrypt(CredentialHolder note, MainWindow gui) {
        // The holder must be a TextDocumentHolder, otherwise the cast throws ClassCastException,
        // which is outside the try in encryptNote.
        return encryptNote((TextDocumentHolder) note, gui);
    }

    boolean encryptNote(TextDocumentHolder note, MainWindow gui) {
        this.gui = gui;
        try {
            // A null IV lets the cipher pick a random one, which is read back with getIV for the
            // header.
            Cipher cipher = initCipher(note, Cipher.ENCRYPT_MODE, null);
            // Null means initCipher refused the Key and has already set the holder's flags, so
            // fail is not called again.
            if (cipher == null) {
                return false;
            }
            byte[] plain;
            // Styled documents are stored with Java serialization, while plain documents are
            // stored as UTF-8 text.
            if (note.isStyledDocument()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                    out.writeObject(note.getSourceDocument());
                }
                plain = bytes.toByteArray();
            } else {
                Document document = note.getSourceDocument();
                plain = document.getText(0, document.getLength()).getBytes(StandardCharsets.UTF_8);
            }
            // The saved file is the text header, then the MIME Base64 of the cipher text, then a
            // newline. textBody later finds the cipher text by skipping past the header's empty
            // line.
            String text = textHeader(note, note.isStyledDocument() ? "StyledDocument" : "TEXT", cipher.getIV())
                    + Base64.getMimeEncoder().encodeToString(cipher.doFinal(plain)) + newline;
            // The Note is written back to its own inputPath, replacing what was there.
            Files.write(new File(note.inputPath).toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception ex) {
            // Every exception, including a failed write, ends up in fail, which records the event
            // and returns false.
            return fail(note, ex, "Unable to save the Note.", "33001");
        }
    }

    /** Fills the holder's source document with the Note's text. */
    boolean decryptNote(TextDocumentHolder note, MainWindow gui) {
        this.gui = gui;
        try {
            // note.ivBytes must already hold the IV from the Note's text header, because CBC
            // decryption needs the same IV the encryption used.
            Cipher cipher = initCipher(note, Cipher.DECRYPT_MODE, note.ivBytes);
            if (cipher == null) {
                return false;
            }
            byte[] plain;
            try (InputStream in = textBody(note.inputPath)) {
                // The whole body is decrypted at once. A wrong Key or damaged text usually throws
                // here when doFinal checks the padding.
                plain = cipher.doFinal(in.readAllBytes());
            }
            if (note.isStyledDocument()) {
                // Deserializes the styled document with this class's loader, so the document
                // classes are resolved from the application.
                try (ClassLoaderObjectInputStream in = new ClassLoaderObjectInputStream(
                        new ByteArrayInputStream(plain), DirectoryDecryptor.class.getClassLoader())) {
                    note.setSourceDocument((Document) in.readObject());
                }
            } else {
                // Plain text gets a fresh document, and the decoded UTF-8 text is inserted at
                // offset 0.
                note.initSourceDocument();
                note.getSourceDocument().insertString(0, new String(plain, StandardCharsets.UTF_8), null);
            }
            return true;
        } catch (Exception ex) {
            return fail(note, ex, "Unable to decrypt the Note.", "33002");
        }
    }

    /** Runs a file or directory job; keySize 0 encrypts, 1 decrypts. */
    public void run() {
        final CryptoJob cryptoJob = (CryptoJob) job;
        // keySize is used as the direction flag: 0 encrypts and any other value decrypts.
        final boolean encrypting = cryptoJob.keySize == 0;
        boolean success = false;
        try {
            byte[] iv = null;
            if (!encrypting) {
                // done marks a Base64 text file, whose IV is in ivBytes. Other files take the IV
                // from their serialized header.
                iv = cryptoJob.done ? cryptoJob.ivBytes : cryptoJob.header.getIvBytes();
            }
            Cipher cipher = initCipher(cryptoJob, encrypting ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, iv);
            if (cipher != null) {
                // invokeAndWait makes the worker wait until the progress dialog exists, so its
                // Cancel button is live before copying begins. The informational message is modal,
                // so the worker also waits until it is dismissed.
                SwingUtilities.invokeAndWait(() -> showProgress(cryptoJob, encrypting));
                // When initCipher returns null, success stays false and finish reports the flags
                // it set.
                success = encrypting ? encryptJob(cryptoJob, cipher) : decryptJob(cryptoJob, cipher);
            }
        } catch (Exception ex) {
            // Event 33003 is for encryption and 33004 for decryption; fail adds the -1, -2 or -3
            // suffix.
            fail(cryptoJob, ex, encrypting ? "Unable to encrypt." : "Unable to decrypt.", encrypting ? "33003" : "33004");
        } finally {
            try {
                // The input stream is closed whatever the outcome, even when the cipher was never
                // built.
                if (cryptoJob.inputStream != null) {
                    cryptoJob.inputStream.close();
                }
            } catch (IOException ignore) {
            }
            // a job that failed or was cancelled removes what it wrote; a raw device written to
            // is never removed
            if (!success && !(encrypting && cryptoJob.phase == 1)) {
                // makeDirectories records parents before children, so reversing deletes contents
                // first. For example a, a/b, a/b/f is deleted as f, b, a, because File.delete
                // cannot remove a directory that is not empty.
                Collections.reverse(created);
                for (File file : created) {
                    file.delete();
                }
            }
            // The thread's entry is removed from the state object on success and on failure alike.
            gui.stateObject.deleteThreadJob(cryptoJob.getThreadId());
            // The Key password is cleared after every run, so a new job needs the credentials
            // again.
            cryptoJob.zeroKeyPassword();
            final boolean done = success;
            // success is copied into a final local so the lambda can capture it; finish then runs
            // on the event thread after run ends.
            SwingUtilities.invokeLater(() -> finish(cryptoJob, encrypting, done));
        }
    }

    private boolean encryptJob(CryptoJob cryptoJob, Cipher cipher) throws IOException {
        File target = new File(cryptoJob.getEncryptTarget());
        // The target is recorded before anything is written, so even a file left empty by an early
        // exception is removed.
        created.add(target);
        FileOutputStream file = new FileOutputStream(target);
        OutputStream out;
        // stepCount 0 writes a Base64 text file: the UTF-8 header, then cipher text passed through
        // the MIME encoder. Closing out closes the cipher, encoder and file streams in that order.
        if (cryptoJob.stepCount == 0) {
            file.write(textHeader(cryptoJob, "TEXT", cipher.getIV()).getBytes(StandardCharsets.UTF_8));
            out = new CipherOutputStream(Base64.getMimeEncoder().wrap(file), cipher);
        } else {
            // For binary output the file starts with three serialized objects (a marker string, an
            // ExternalFileHeader and the data header), followed by raw cipher text.
            ObjectOutputStream headers = new ObjectOutputStream(file);
            ExternalFileDataHeader header = new ExternalFileDataHeader();
            // stepCount 2 marks a directory; any other non-zero value marks a single file.
            header.setDataFormat(cryptoJob.stepCount == 2 ? ExternalFileDataHeader.pdsDIRECTORY : ExternalFileDataHeader.pdsFILE);
            header.setKsPathAndName(cryptoJob.keyStorePath);
            header.setKeyAlias(cryptoJob.keyAlias);
            header.setFileNameRawDev(new File(cryptoJob.inputPath).getName());
            header.setIvBytes(cipher.getIV());
            headers.writeObject("PDS");
            headers.writeObject(new ExternalFileHeader());
            headers.writeObject(header);
            // Flushing puts the serialized headers in the file ahead of the cipher bytes. The
            // ObjectOutputStream is not closed, since that would close the file.
            headers.flush();
            out = new CipherOutputStream(file, cipher);
        }
        try {
            if (cryptoJob.stepCount != 2) {
                try (InputStream in = new FileInputStream(cryptoJob.inputPath)) {
                    // A single file is copied straight through the cipher, with no ZIP layer.
                    return copy(in, out, cryptoJob);
                }
            }
            ZipOutputStream zip = new ZipOutputStream(out);
            // getBufferSize is used as the ZIP compression level, which ZipOutputStream accepts
            // only from -1 to 9.
            zip.setLevel(cryptoJob.getBufferSize());
            String top = cryptoJob.outputPath;
            if (gui.stateObject.getUseTimeStampOnTopLevelDir()) {
                // With the option on, the prefix is added to the top-level name, for example
                // outputPath "docs" plus the job's output prefix.
                top = top + cryptoJob.getOutputPrefix();
            }
            boolean finished = zipDirectory(zip, new File(cryptoJob.inputPath), top + "/", cryptoJob);
            // finish writes the ZIP central directory without closing; the close in the finally
            // block then lets the cipher write its final padded block.
            zip.finish();
            return finished;
        } finally {
            out.close();
        }
    }

    /**
     * Writes the directory entry (its name ends in "/") and then recurses into its children. A
     * false result from a cancelled copy returns at every level.
     */
    private boolean zipDirectory(ZipOutputStream zip, File dir, String name, CryptoJob cryptoJob) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.closeEntry();
        File[] files = dir.listFiles();
        // listFiles returns null for a directory that cannot be read, so such a directory
        // contributes only its own entry.
        if (files == null) {
            return true;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!zipDirectory(zip, file, name + file.getName() + "/", cryptoJob)) {
                    return false;
                }
            } else {
                zip.putNextEntry(new ZipEntry(name + file.getName()));
                // Each file gets its own monitor sized by its length, shown only while the
                // per-file encryption option is set.
                startMonitor(gui.stateObject.getShowDirEncPmis(), "Encrypting: " + file.getPath(), file.length());
                try (InputStream in = new FileInputStream(file)) {
                    if (!copy(in, zip, cryptoJob)) {
                        return false;
                    }
                }
                zip.closeEntry();
            }
        }
        return true;
    }

    private boolean decryptJob(CryptoJob cryptoJob, Cipher cipher) throws IOException {
        InputStream source = cryptoJob.inputStream;
        // For a Base64 file the stream handed in is replaced by a new one that starts at the
        // cipher text after the header.
        if (cryptoJob.done) {
            // a Base64 file is read again from the start of its text body
            source.close();
            source = textBody(cryptoJob.inputPath);
        }
        // inputLength is the size of the whole encrypted file, while inputRead counts what the
        // cipher pulls from the source. Their ratio drives progress when the output size is
        // unknown.
        inputLength = new File(cryptoJob.inputPath).length();
        // Only the array read is overridden. CipherInputStream reads through it, since
        // FilterInputStream's single-array read forwards here.
        source = new FilterInputStream(source) {
            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                int count = super.read(buffer, offset, length);
                // max keeps the final -1 from reducing the count.
                inputRead += Math.max(count, 0);
                return count;
            }
        };
        try (InputStream in = new CipherInputStream(source, cipher)) {
            String target = cryptoJob.getDecryptTarget();
            // A single file (mode 0), or a directory extracted to one ZIP file (retryCount 2), is
            // written whole without unpacking.
            if (cryptoJob.mode == 0 || cryptoJob.retryCount == 2) {
                if (target.equals("Verification Only")) {
                    // Decrypts into a discarding stream, so the Key and padding are checked
                    // without writing anything.
                    return copy(in, new NullOutputStream(this), cryptoJob);
                }
                if (cryptoJob.phase == 1 && cryptoJob.header != null) {
                    // For a raw device (phase 1) the name stored in the header is appended to the
                    // target.
                    target = target + cryptoJob.header.getFileNameRawDev();
                }
                File file = new File(target);
                created.add(file);
                // a directory extracted to one ZIP file is a directory job that writes one file
                startMonitor(cryptoJob.mode == 1 && gui.stateObject.getShowDirDecPmis(), "Decrypting: " + file.getPath(), -1);
                try (OutputStream out = new FileOutputStream(file)) {
                    return copy(in, out, cryptoJob);
                }
            }
            ZipInputStream zip = new ZipInputStream(in);
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // retryCount 1 extracts everything. retryCount 3 extracts only files whose name
                // contains tempFileName, so with "report", "top/a/report.txt" is written and
                // "top/a/" is skipped. Unwanted entries are still read so that decryption
                // continues through them.
                boolean wanted = cryptoJob.retryCount == 1
                        || (cryptoJob.retryCount == 3 && !entry.isDirectory() && entry.getName().contains(cryptoJob.tempFileName));
                File file = new File(target, entry.getName());
                if (!wanted) {
                    if (!copy(zip, new NullOutputStream(this), cryptoJob)) {
                        return false;
                    }
                } else if (entry.isDirectory()) {
                    makeDirectories(file);
                } else {
                    // A file's parent directories are created even when their own entries were
                    // skipped.
                    makeDirectories(file.getParentFile());
                    created.add(file);
                    // getSize can be -1 when the ZIP does not give the size in advance; the
                    // monitor then follows the encrypted input instead.
                    startMonitor(gui.stateObject.getShowDirDecPmis(), "Decrypting: " + file.getPath(), entry.getSize());
                    try (OutputStream out = new FileOutputStream(file)) {
                        if (!copy(zip, out, cryptoJob)) {
                            return false;
                        }
                    }
                }
            }
            // read to the end, so that a damaged final block is found
            return copy(in, new NullOutputStream(this), cryptoJob);
        }
    }

    /**
     * Climbs to the first existing ancestor and creates directories top-down, recording only the
     * ones this job made, so rollback never removes a directory that existed before.
     */
    private void makeDirectories(File dir) {
        if (!dir.exists()) {
            makeDirectories(dir.getParentFile());
            dir.mkdir();
            created.add(dir);
        }
    }

    // a per-file progress monitor naming the file, shown from its first buffer on, while the
    // option is set
    private void startMonitor(boolean shown, String message, long size) {
        fileSize = size;
        // The monitor runs from 0 to 100, and copy passes it a percentage.
        fileMonitor = shown ? new ProgressMonitor(formDialog, message, null, 0, 100) : null;
        if (shown) {
            // Both delays are 0 so the monitor pops up at once, not after Swing's default wait.
            fileMonitor.setMillisToDecideToPopup(0);
            fileMonitor.setMillisToPopup(0);
        }
    }

    // false when Cancel was pressed, on the progress dialog or on the per-file monitor
    private boolean copy(InputStream in, OutputStream out, CryptoJob cryptoJob) throws IOException {
        // Copies in 64 KiB chunks.
        byte[] buffer = new byte[65536];
        long copied = 0;
        try {
            for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
                if (fileMonitor != null && fileMonitor.isCanceled()) {
                    // A cancel on the per-file monitor is copied into the job, so the enclosing
                    // ZIP loops and later copies stop as well.
                    cryptoJob.setCanceled(true);
                }
                // Checked before writing, so the chunk read after Cancel is discarded.
                if (cryptoJob.isCanceled()) {
                    return false;
                }
                out.write(buffer, 0, count);
                copied += count;
                // the monitor's dialog is shown, updated and closed on the event thread: a close
                // from this thread can wait forever on a dialog that its Cancel disposes
                if (fileMonitor != null) {
                    // A local copy is needed because the finally block sets fileMonitor to null
                    // before the queued update runs.
                    ProgressMonitor monitor = fileMonitor;
                    // With a known size of 200000 and 65536 copied, the progress is
                    // 100*65536/200000 = 32. With an unknown size and 50000 of 400000 bytes read,
                    // it is 12. The product is taken as a long before dividing.
                    int progress = (int) (fileSize < 0 ? 100 * inputRead / inputLength : 100 * copied / fileSize);
                    SwingUtilities.invokeLater(() -> monitor.setProgress(progress));
                }
            }
            return true;
        } finally {
            if (fileMonitor != null) {
                // The method reference binds to the current monitor before the field is cleared.
                SwingUtilities.invokeLater(fileMonitor::close);
                fileMonitor = null;
            }
        }
    }

    private void showProgress(CryptoJob cryptoJob, boolean encrypting) {
        // Shown only for directory encryption while both settings are on. Checking the box turns
        // the message off and saves the state at once.
        if (encrypting && cryptoJob.stepCount == 2 && gui.stateObject.getShowDirEncPmisDialog()
                && gui.stateObject.getShowDirEncPmis()) {
            JCheckBox showMessage = new JCheckBox("Don't inform me about this again.");
            Object[] message = {"A progress monitor opens for each file of the directory while it is"
                    + newline + "encrypted. Options > Settings turns these per-file monitors off."
                    + newline + newline, showMessage};
            JOptionPane.showMessageDialog(formDialog, message, "Progress Monitor - Directory Encryption",
                    JOptionPane.INFORMATION_MESSAGE, DialogUtils.loadIcon("images/PDS_Logo-64.png"));
            if (showMessage.isSelected()) {
                gui.stateObject.setShowDirEncPmisDialog(false);
                gui.stateObject.saveState();
            }
        }
        // Non-modal, so setVisible returns and invokeAndWait lets the worker continue.
        progressDialog = new JDialog(formDialog, encrypting ? "Encrypting" : "Decrypting", false);
        JProgressBar bar = new JProgressBar();
        // The bar is indeterminate; only the per-file monitors show a percentage.
        bar.setIndeterminate(true);
        JButton cancelButton = new JButton("Cancel");
        if (encrypting) {
            cancelButton.addActionListener(new CancelEncryptionListener(this, cryptoJob, cancelButton));
        } else {
            cancelButton.addActionListener(new CancelDecryptionListener(this, cryptoJob, cancelButton));
        }
        progressDialog.add(new JLabel((encrypting ? "Encrypting: " : "Decrypting: ") + cryptoJob.inputPath), BorderLayout.NORTH);
        progressDialog.add(bar, BorderLayout.CENTER);
        progressDialog.add(cancelButton, BorderLayout.SOUTH);
        progressDialog.pack();
        progressDialog.setLocationRelativeTo(formDialog);
        progressDialog.setVisible(true);
    }

    /**
     * Checks success, then cancel, licence, Professional licence and general error in that order,
     * clearing each flag it reports so the holder can be used again.
     */
    private void finish(CryptoJob cryptoJob, boolean encrypting, boolean success) {
        if (progressDialog != null) {
            progressDialog.dispose();
        }
        MainWindow.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (success) {
            // The form closes only on success, so after a failure the user can change the input
            // and try again.
            formDialog.dispose();
            // a directory verification (retryCount 0) has no target: name it as a file's does
            String target = encrypting ? cryptoJob.getEncryptTarget()
                    : cryptoJob.mode == 1 && cryptoJob.retryCount == 0 ? "Verification Only" : cryptoJob.getDecryptTarget();
            // Shows the completion message together with the target path.
            DialogUtils.showInfo((encrypting ? "Encryption" : "Decryption") + " completed successfully."
                    + newline + target, "Success");
        } else if (cryptoJob.isCanceled()) {
            cryptoJob.setCanceled(false);
            cryptoJob.setConfirmed(false);
            DialogUtils.showOperationCanceled(formDialog);
        } else if (cryptoJob.isAlgorithmUnlicensed()) {
            cryptoJob.setAlgorithmUnlicensed(false);
            DialogUtils.showLicensedAlgorithm(cryptoJob.getErrorDetail(), cryptoJob.getErrorSummary(), formDialog);
        } else if (cryptoJob.isProfessionalRequired()) {
            cryptoJob.setProfessionalRequired(false);
            DialogUtils.showProfessionalLicenseRequired(cryptoJob.getErrorDetail(), cryptoJob.getErrorSummary(), formDialog);
        } else {
            cryptoJob.setHasError(false);
            DialogUtils.showError(cryptoJob.getErrorMessage() + newline + "Event " + cryptoJob.getErrorCode()
                    + newline + newline + cryptoJob.getErrorDetail(), "Event " + cryptoJob.getErrorCode(), formDialog);
        }
    }

    /**
     * Loads the Key and applies the licence: DES always; TDEA with a TDEA or AES licence; AES
     * with an AES licence; a raw device only with a Professional licence. Returns null, with the
     * holder's flags set, when the Key may not be used.
     */
    private Cipher initCipher(CredentialHolder holder, int cipherMode, byte[] iv) throws Exception {
        // A null Key means the alias is not in the KeyStore, which is event 33000-1.
        Key key = KeyStoreHelper.loadKey(holder);
        if (key == null) {
            fail(holder, "The Key was not found.", "33000-1", "Key " + holder.keyAlias + " is not in the KeyStore"
                    + newline + holder.keyStorePath);
            return null;
        }
        String algorithm = key.getAlgorithm();
        // DESede is reported as TDEA, and any algorithm other than AES or DESede is treated as
        // DES.
        String cipherName = algorithm.equals("AES") ? "AES" : algorithm.equals("DESede") ? "TDEA" : "DES";
        // Without a licence the name is empty, so only DES passes. For example, a TDEA Key passes
        // with an AES licence, but an AES Key is refused with a TDEA licence.
        String licensedAlgorithm = StateObject.isLicensed ? gui.stateObject.getLicensedAlgorithm() : "";
        if (cipherName.equals("AES") && !licensedAlgorithm.equals("AES")
                || cipherName.equals("TDEA") && !licensedAlgorithm.equals("AES") && !licensedAlgorithm.equals("TDEA")) {
            holder.setAlgorithmUnlicensed(true);
            holder.setErrorDetail("The Key " + holder.keyAlias + " uses the " + cipherName + " algorithm,"
                    + newline + "which this copy of PDS is not licensed to use.");
            holder.setErrorSummary(cipherName);
            return null;
        }
        // Raw devices (phase 1) also need a licence of type Professional.
        if (holder instanceof CryptoJob && ((CryptoJob) holder).phase == 1
                && !(StateObject.isLicensed && "Professional".equals(gui.stateObject.getLicensedType()))) {
            holder.setProfessionalRequired(true);
            holder.setErrorDetail("Raw devices need a Professional license.");
            holder.setErrorSummary(cipherName);
            return null;
        }
        // The transformation is built from the Key's algorithm, for example
        // "AES/CBC/PKCS5Padding".
        Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");
        if (iv == null) {
            cipher.init(cipherMode, key);
        } else {
            cipher.init(cipherMode, key, new IvParameterSpec(iv));
        }
        return cipher;
    }

    // the text header of a Note or a Base64 file, ended by an empty line
    private static String textHeader(CredentialHolder holder, String format, byte[] iv) {
        // Only styled Notes get an extra first line naming the Java runtime version.
        String jre = format.equals("StyledDocument")
                ? "//Written by JRE " + System.getProperty("java.runtime.version") + newline : "";
        // Each entry is a "Name#value" line. The header ends with an empty line, which textBody
        // looks for.
        return jre + "KeyStore#" + StateObject.pathToState(holder.keyStorePath, false) + newline
                + "Alias#" + holder.keyAlias + newline
                + "CryptoFile#NATIVE" + newline
                + "CryptoFileNativeVersion#" + holder.nativeVersion + newline
                + "CryptoFileNativeHeaderVersion#" + holder.nativeHeaderVersion + newline
                + "CryptoFileNativeFormat#" + format + newline
                + "IvBytes#" + ByteArrayCodec.encode(iv) + newline
                + newline;
    }

    // the cipher text of a Note or a Base64 file: what follows the first empty line
    private static InputStream textBody(String path) throws IOException {
        // Reads one byte at a time up to the first empty line and drops CR characters, so both
        // CRLF and LF headers work.
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1; c = in.read()) {
            if (c == '\n') {
                if (line.length() == 0) {
                    break;
                }
                line.setLength(0);
            } else if (c != '\r') {
                line.append((char) c);
            }
        }
        // The MIME decoder skips the line breaks inside the Base64 body.
        return Base64.getMimeDecoder().wrap(in);
    }

    /**
     * An UnrecoverableKeyException becomes suffix -1. A bpePattern match on the exception text, or
     * an IllegalBlockSizeException directly or as the cause, becomes -2, as in 33002-2. Anything
     * else becomes -3 with the exception text as detail.
     */
    private static boolean fail(CredentialHolder holder, Exception ex, String heading, String event) {
        if (ex instanceof UnrecoverableKeyException) {
            return fail(holder, "Unable to recover the Key.", event + "-1",
                    "Were the correct Key Credentials provided?");
        }
        if (StateObject.bpePattern.matcher(String.valueOf(ex)).matches() || ex instanceof IllegalBlockSizeException
                || ex.getCause() instanceof IllegalBlockSizeException) {
            return fail(holder, heading, event + "-2",
                    "Were the correct Key Credentials provided?  Is the file damaged?");
        }
        return fail(holder, heading, event + "-3", String.valueOf(ex));
    }

    /**
     * Always returns false, so callers can return its result directly.
     */
    private static boolean fail(CredentialHolder holder, String heading, String event, String detail) {
        holder.setErrorSummary(heading);
        holder.setErrorMessage(heading);
        holder.setErrorCode(event);
        holder.setErrorDetail(detail);
        holder.setHasDetail(true);
        holder.setHasError(true);
        return false;
    }
}
