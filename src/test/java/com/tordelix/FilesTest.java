/*
 * Drives the application's encrypt and decrypt menu actions end to end through the Gui driver,
 * answering each dialog by its title and then checking the files written and the messages shown.
 * All tests share one started window, one KeyStore with a default DES key, and a fixed random
 * payload. The helpers are layered: encrypting and decrypt queue handlers for the form and its
 * file choosers, then call run. run queues the password answer, starts the action on the event
 * thread and waits for the job to end. Handlers must be queued before the action that opens their
 * dialog, and leftovers are dropped afterwards so they cannot answer a later step's dialog.
 */
package com.tordelix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FilesTest {

    /**
     * Shared by every test; tests that change StateObject flags set them again at their start or
     * restore them in a finally block.
     */
    static Gui gui;
    static File ks;
    /**
     * 200000 bytes, filled once with seed 7 so every run encrypts the same payload.
     */
    static byte[] data = new byte[200000];

    @BeforeAll
    static void start() throws Exception {
        gui = Gui.start();
        ks = gui.createKeyStore("files", "secret1");
        // The AES key is created but not made default, so encryption uses "des" unless a test
        // switches the default alias.
        gui.createKey(ks, "secret1", "aes", "AES128", "Pass-word1", false);
        gui.createKey(ks, "secret1", "des", "DES", "Pass-word1", true);
        new Random(7).nextBytes(data);
        // per-file progress monitors are off but in the test that turns them on
        gui.main.stateObject.setShowDirEncPmis(false);
        gui.main.stateObject.setShowDirDecPmis(false);
    }

    /**
     * mkdirs creates nested paths such as "tree…/docs" in one call, and a folder that already
     * exists is returned unchanged.
     */
    static File folder(String name) {
        File f = new File(gui.dir, name);
        f.mkdirs();
        return f;
    }

    /** The folder button beside the n-th text field of the given width. */
    static JButton buttonBeside(JDialog d, int columns, int n) {
        List<JTextField> fields = new ArrayList<>();
        // The predicate always returns false, so find walks the whole tree and the matching fields
        // are collected in depth-first order as a side effect.
        Gui.find(d, JTextField.class, f -> {
            if (f.getColumns() == columns) {
                fields.add(f);
            }
            return false;
        });
        // The first JButton anywhere under the field's parent container counts as the button
        // beside the field.
        return Gui.find(fields.get(n).getParent(), JButton.class, b -> true);
    }

    /** Runs one job and returns the messages it showed, up to the one that closes it. */
    static List<String> run(Runnable start, String password) throws Exception {
        // One answer per run, typed into the first password field of the authentication dialog.
        gui.on("Authentication", d -> {
            Gui.password(d, 0, password);
            Gui.click(d, "Accept");
        });
        // Empty handlers leave up to two progress dialogs per title open instead of letting the
        // driver record them as unexpected and dispose them; any left over are dropped below.
        for (int i = 0; i < 2; i++) {
            gui.on("Encrypting", d -> { });
            gui.on("Decrypting", d -> { });
        }
        // Only messages recorded after this index belong to this job.
        int before = gui.messages.size();
        Gui.edt(start);
        // The job counts as finished once no worker thread is running and at least one new message
        // is not a per-file "Progress…" message, which is the closing result.
        gui.waitFor(() -> gui.main.stateObject.getThreadCount() == 0
                && gui.messages.subList(before, gui.messages.size()).stream().anyMatch(m -> !m.startsWith("Progress")));
        // Removing the unused handlers keeps them from answering dialogs in the next step.
        gui.drop("Authentication");
        gui.drop("Encrypting");
        gui.drop("Decrypting");
        // Copied because subList is a live view of a list that the answering thread keeps
        // appending to.
        return new ArrayList<>(gui.messages.subList(before, gui.messages.size()));
    }

    /** Encrypt > File or Directory; destination is "default", "same" or a folder. */
    static File encrypt(File source, String destination, boolean base64, int level) throws Exception {
        List<String> shown = encrypting(source, destination, base64, level);
        // The Success message ends with the output path on its last line; with no newline,
        // lastIndexOf gives -1 and the whole text is used.
        String success = shown.stream().filter(m -> m.startsWith("Success")).findFirst().orElse(null);
        assertNotNull(success, shown.toString());
        return new File(success.substring(success.lastIndexOf('\n') + 1));
    }

    /** The messages of Encrypt > File or Directory. */
    static List<String> encrypting(File source, String destination, boolean base64, int level) throws Exception {
        // Whether the source is a directory picks the dialog titles and the action to call.
        boolean directory = source.isDirectory();
        gui.on(directory ? "Encrypt a Directory" : "Encrypt a File", d -> {
            // This button opens the chooser that the "Select … To Encrypt" handler queued below
            // answers with source.
            Gui.find(d, AbstractButton.class, b -> "Select File to Encrypt".equals(b.getToolTipText())).doClick();
            if (destination.equals("same")) {
                Gui.click(d, "Create in the same directory as the source");
            } else if (!destination.equals("default")) {
                Gui.click(d, "Select a directory");
                buttonBeside(d, 30, 1).doClick();
            }
            if (base64) {
                Gui.click(d, "Base64");
            }
            if (directory) {
                // The compression level box exists only for directories and takes the level as a
                // string, for example "9".
                Gui.find(d, JComboBox.class, c -> true).setSelectedItem(String.valueOf(level));
            }
            Gui.click(d, "Encrypt");
        });
        gui.on(directory ? "Select a Directory To Encrypt" : "Select a File To Encrypt", d -> Gui.choose(d, source));
        // Queued even for "same" and "default", where no destination chooser opens; the handler is
        // dropped after the run.
        gui.on("Select Destination Directory", d -> Gui.choose(d, new File(destination)));
        // The action methods are called directly with a null event instead of through the menu.
        List<String> shown = run(() -> {
            if (directory) {
                gui.main.encryptDirectoryActionPerformed(null);
            } else {
                gui.main.encryptExternalFileActionPerformed(null);
            }
        }, "Pass-word1");
        gui.drop("Select Destination Directory");
        return shown;
    }

    /**
     * Decrypt > File or Directory; destination is "default", "same", "verify" or a folder; output
     * (directories) is the label of the output box; match the text to match.
     */
    static List<String> decrypt(File pds, boolean directory, String destination, String output, String match,
            String password) throws Exception {
        gui.on(directory ? "Decrypt a Directory" : "Decrypt a File", d -> {
            Gui.find(d, AbstractButton.class, b -> "Select File".equals(b.getToolTipText())).doClick();
            // "verify" clicks no destination button and keeps the form's initial choice, which the
            // verification tests expect to write nothing.
            if (destination.equals("default")) {
                Gui.click(d, "Create in the encrypted files default directory");
            } else if (destination.equals("same")) {
                Gui.click(d, "Create in the same directory as the source");
            } else if (!destination.equals("verify")) {
                Gui.click(d, "Select a directory");
                buttonBeside(d, 36, 0).doClick();
            }
            if (output != null) {
                Gui.click(d, output);
            }
            if (match != null) {
                // The 40-column field holds the name to match in directory extraction.
                Gui.find(d, JTextField.class, f -> f.getColumns() == 40).setText(match);
            }
            Gui.click(d, "Decrypt");
            // If the form stays open after Decrypt, Cancel closes it so it does not linger into
            // later steps.
            if (d.isShowing()) {
                Gui.click(d, "Cancel");
            }
        });
        gui.on("Select the Decryption Source", d -> Gui.choose(d, pds));
        gui.on("Select the Decryption Destination", d -> Gui.choose(d, new File(destination)));
        List<String> shown = run(() -> {
            if (directory) {
                gui.main.decryptDirectoryActionPerformed(null);
            } else {
                gui.main.decryptFileActionPerformed(null);
            }
        }, password);
        gui.drop("Select the Decryption Destination");
        return shown;
    }

    static File source() throws Exception {
        // A nanoTime folder name gives each call a fresh directory, so outputs from different
        // tests never collide.
        File in = new File(folder("in" + System.nanoTime()), "report.bin");
        Files.write(in.toPath(), data);
        return in;
    }

    @Test
    void binaryAndBase64FilesRoundTripToEachDestination() throws Exception {
        // Timestamps are off so output names are predictable, for example report.bin becomes
        // report.bin.PDS.
        gui.main.stateObject.setUseTimeStampOnFileName(false);
        File in = source();
        File binary = encrypt(in, "same", false, 0);
        assertEquals(new File(in.getPath() + ".PDS"), binary);
        // A binary output begins with the serialized String "PDS".
        assertEquals("PDS", new java.io.ObjectInputStream(new FileInputStream(binary)).readObject());

        File out = folder("out" + System.nanoTime());
        File base64 = encrypt(in, out.getPath(), true, 0);
        assertEquals(new File(out, "report.bin.PDS"), base64);
        // A Base64 output is line-based text, and one of its lines is "CryptoFile#NATIVE".
        assertTrue(Files.readAllLines(base64.toPath()).contains("CryptoFile#NATIVE"));

        File back = folder("back" + System.nanoTime());
        assertTrue(decrypt(binary, false, back.getPath(), null, null, "Pass-word1").get(0).startsWith("Success"));
        assertArrayEquals(data, Files.readAllBytes(new File(back, "report.bin").toPath()));
        // With the source gone, the restored report.bin in out can only come from the Base64
        // decryption beside it.
        Files.delete(in.toPath());
        assertTrue(decrypt(base64, false, "same", null, null, "Pass-word1").get(0).startsWith("Success"));
        assertArrayEquals(data, Files.readAllBytes(new File(out, "report.bin").toPath()));

        File toDefault = encrypt(new File(back, "report.bin"), "default", false, 0);
        // "default" writes to gui.dir, the folder the driver set as user.dir.
        assertEquals(new File(gui.dir, "report.bin.PDS"), toDefault);
        Files.delete(new File(back, "report.bin").toPath());
        assertTrue(decrypt(toDefault, false, "default", null, null, "Pass-word1").get(0).startsWith("Success"));
        assertArrayEquals(data, Files.readAllBytes(new File(gui.dir, "report.bin").toPath()));
    }

    @Test
    void timestampIsAddedToTheNameWhenSet() throws Exception {
        gui.main.stateObject.setUseTimeStampOnFileName(true);
        try {
            File pds = encrypt(source(), "same", false, 0);
            // The stamp has eight digits, a dot, six digits and a signed four-digit offset between
            // the original name and ".PDS".
            assertTrue(pds.getName().matches("report\\.bin-\\d{8}\\.\\d{6}[+-]\\d{4}\\.PDS"), pds.getName());
        } finally {
            gui.main.stateObject.setUseTimeStampOnFileName(false);
        }
    }

    @Test
    void verificationOnlyWritesNothing() throws Exception {
        gui.main.stateObject.setUseTimeStampOnFileName(false);
        File in = source();
        File pds = encrypt(in, "same", true, 0);
        // Deleting the source first means any file recreated at that path would have been written
        // by the verification.
        Files.delete(in.toPath());
        assertTrue(decrypt(pds, false, "verify", null, null, "Pass-word1").get(0).startsWith("Success"));
        assertFalse(in.exists());
    }

    @Test
    void wrongPasswordAndTamperedFileLeaveNoOutput() throws Exception {
        gui.main.stateObject.setUseTimeStampOnFileName(false);
        File in = source();
        File pds = encrypt(in, "same", false, 0);
        File text = encrypt(in, folder("text" + System.nanoTime()).getPath(), true, 0);
        Files.delete(in.toPath());
        // A wrong key password is reported with a message asking whether the correct Key
        // Credentials were used, and no file is written.
        assertTrue(decrypt(pds, false, "same", null, null, "Wrong-word1").get(0).contains("Were the correct Key Credentials"));
        assertFalse(in.exists());

        // a Base64 file refused, then a binary file in the same dialog
        JDialog[] form = new JDialog[1];
        // The one-element array carries the dialog out of the lambda so the second run can press
        // its buttons again.
        gui.on("Decrypt a File", d -> {
            form[0] = d;
            Gui.find(d, AbstractButton.class, b -> "Select File".equals(b.getToolTipText())).doClick();
            Gui.click(d, "Create in the same directory as the source");
            Gui.click(d, "Decrypt");
        });
        gui.on("Select the Decryption Source", d -> Gui.choose(d, text));
        assertTrue(run(() -> gui.main.decryptFileActionPerformed(null), "Wrong-word1").get(0).contains("Were the correct Key Credentials"));
        gui.on("Select the Decryption Source", d -> Gui.choose(d, pds));
        // This run starts by pressing buttons in the form that is still open instead of calling
        // the action again, and the newly queued chooser handler supplies pds.
        assertTrue(run(() -> {
            Gui.find(form[0], AbstractButton.class, b -> "Select File".equals(b.getToolTipText())).doClick();
            Gui.click(form[0], "Decrypt");
        }, "Pass-word1").get(0).startsWith("Success"));
        assertArrayEquals(data, Files.readAllBytes(in.toPath()));
        Files.delete(in.toPath());

        byte[] bytes = Files.readAllBytes(pds.toPath());
        // Cutting the last 3 bytes must make decryption fail with the message that starts "Event
        // 33004-2", and no output may appear.
        Files.write(pds.toPath(), java.util.Arrays.copyOf(bytes, bytes.length - 3));
        assertTrue(decrypt(pds, false, "same", null, null, "Pass-word1").get(0).startsWith("Event 33004-2"));
        assertFalse(in.exists());

        // a header holding an object of another class is refused before that object is read
        File foreign = new File(pds.getParentFile(), "foreign.PDS");
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(Files.newOutputStream(foreign.toPath()))) {
            out.writeObject("PDS");
            out.writeObject(new Foreign());
        }
        assertTrue(decrypt(foreign, false, "same", null, null, "Pass-word1").get(0).startsWith("Event 29001-4"));
        // Foreign.read stays false unless Foreign's readObject ran.
        assertFalse(Foreign.read);
    }

    /** No part of a PDS file header; records whether it was deserialized. */
    static final class Foreign implements java.io.Serializable {
        /**
         * Static and never reset, so it records a deserialization anywhere in the test run.
         */
        static boolean read;

        private void readObject(java.io.ObjectInputStream in) {
            read = true;
        }
    }

    static File tree() throws Exception {
        // Builds docs with a.txt ("alpha " × 20000 = 120000 highly repetitive bytes), sub/b.bin
        // (the random payload) and an empty directory, so extraction must also restore empty
        // folders.
        File top = folder("tree" + System.nanoTime() + "/docs");
        Files.write(new File(top, "a.txt").toPath(), "alpha ".repeat(20000).getBytes());
        File sub = new File(top, "sub");
        sub.mkdir();
        Files.write(new File(sub, "b.bin").toPath(), data);
        new File(top, "empty").mkdir();
        return top;
    }

    static void assertSameTree(File expected, File actual) throws Exception {
        // Only actual is compared, against the fixed contents that tree writes.
        assertEquals("alpha ".repeat(20000), new String(Files.readAllBytes(new File(actual, "a.txt").toPath())));
        assertArrayEquals(data, Files.readAllBytes(new File(actual, "sub/b.bin").toPath()));
        assertTrue(new File(actual, "empty").isDirectory());
    }

    @Test
    void directoryRoundTripsInEachOutputMode() throws Exception {
        gui.main.stateObject.setUseTimeStampOnFileName(false);
        File top = tree();
        File level0 = encrypt(top, "same", false, 0);
        File out = folder("dirs" + System.nanoTime());
        File level9 = encrypt(top, out.getPath(), false, 9);
        // a.txt repeats one short word, so level 9 must produce a smaller archive than level 0.
        assertTrue(level9.length() < level0.length());

        File all = folder("all" + System.nanoTime());
        assertTrue(decrypt(level9, true, all.getPath(), "Extract all the contents", null, "Pass-word1").get(0).startsWith("Success"));
        // Extraction keeps the top folder name, so the tree is rebuilt under all/docs.
        assertSameTree(top, new File(all, "docs"));

        File zipped = folder("zip" + System.nanoTime());
        assertTrue(decrypt(level0, true, zipped.getPath(), "Extract all the contents to a new ZIP file", null, "Pass-word1")
                .get(0).startsWith("Success"));
        List<String> names = new ArrayList<>();
        // The ZIP output is named after the top folder with the suffix ".ZIP".
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(zipped, "docs.ZIP")))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                names.add(e.getName());
            }
        }
        // containsAll lets the archive hold extra entries, and the names with a trailing slash
        // check that directories, the empty one included, are stored.
        assertTrue(names.containsAll(List.of("docs/", "docs/a.txt", "docs/sub/b.bin", "docs/empty/")), names.toString());

        File matching = folder("match" + System.nanoTime());
        assertTrue(decrypt(level0, true, matching.getPath(), "Extract only files and directories matching:", "b.bin", "Pass-word1")
                .get(0).startsWith("Success"));
        // Matching "b.bin" extracts that file with its parent folders and leaves out a.txt.
        assertTrue(new File(matching, "docs/sub/b.bin").isFile());
        assertFalse(new File(matching, "docs/a.txt").exists());

        String verified = decrypt(level0, true, "verify", null, null, "Pass-word1").get(0);
        assertTrue(verified.startsWith("Success") && verified.endsWith("Verification Only"), verified);
    }

    @Test
    void fileAndDirectoryModesDoNotMix() throws Exception {
        gui.main.stateObject.setUseTimeStampOnFileName(false);
        File pds = encrypt(source(), "same", false, 0);
        // A file-mode output opened as a directory, and the reverse, are refused with their own
        // event codes before any data is written.
        assertTrue(decrypt(pds, true, "verify", null, null, "Pass-word1").get(0).startsWith("Event 29000-1"));
        File dir = encrypt(tree(), "same", false, 1);
        assertTrue(decrypt(dir, false, "verify", null, null, "Pass-word1").get(0).startsWith("Event 29000-2"));
    }

    @Test
    void cancelStopsTheJobAndRemovesThePartialOutput() throws Exception {
        gui.main.stateObject.setUseTimeStampOnFileName(false);
        File in = new File(folder("big" + System.nanoTime()), "big.bin");
        // 96 << 20 is 96 MiB of zeros, large enough that the Encrypting dialog appears before the
        // job ends.
        Files.write(in.toPath(), new byte[96 << 20]);
        // Stays at -1 unless the Encrypting dialog appears, which then records the running worker
        // count.
        int[] running = {-1};
        // Queued before run adds its two no-op "Encrypting" handlers, so this Cancel handler is
        // first in the FIFO queue.
        gui.on("Encrypting", d -> {
            running[0] = gui.main.stateObject.getThreadCount();
            Gui.click(d, "Cancel");
        });
        gui.on("Encrypt a File", d -> {
            Gui.find(d, AbstractButton.class, b -> "Select File to Encrypt".equals(b.getToolTipText())).doClick();
            Gui.click(d, "Create in the same directory as the source");
            Gui.click(d, "Encrypt");
        });
        gui.on("Select a File To Encrypt", d -> Gui.choose(d, in));
        List<String> shown = run(() -> gui.main.encryptExternalFileActionPerformed(null), "Pass-word1");
        assertEquals(1, running[0]);
        assertTrue(shown.get(0).startsWith("Operation Canceled"), shown.toString());
        // After the cancel the partial output is removed and the thread count is back at 0.
        assertFalse(new File(in.getPath() + ".PDS").exists());
        assertEquals(0, gui.main.stateObject.getThreadCount());

        File pds = encrypt(in, "same", false, 0);
        File back = folder("back" + System.nanoTime());
        // Queued before decrypt calls run, so this handler answers the first Decrypting dialog.
        gui.on("Decrypting", d -> Gui.click(d, "Cancel"));
        shown = decrypt(pds, false, back.getPath(), null, null, "Pass-word1");
        assertTrue(shown.get(0).startsWith("Operation Canceled"), shown.toString());
        assertFalse(new File(back, "big.bin").exists());
        assertEquals(0, gui.main.stateObject.getThreadCount());
    }

    @Test
    void unlicensedAesAndRawDevicesAreRefused() throws Exception {
        gui.main.stateObject.setUseTimeStampOnFileName(false);
        // Base64 output is used because its header is text that can be edited with a string
        // replace below.
        File pds = encrypt(source(), "same", true, 0);
        // Making the AES key the default must make encryption fail with the "Licensed Algorithms"
        // message; finally restores "des" for the other tests.
        gui.main.stateObject.setDefaultKeyAlias("aes");
        try {
            gui.on("Encrypt a File", d -> {
                Gui.find(d, AbstractButton.class, b -> "Select File to Encrypt".equals(b.getToolTipText())).doClick();
                Gui.click(d, "Encrypt");
            });
            gui.on("Select a File To Encrypt", d -> Gui.choose(d, pds));
            assertTrue(run(() -> gui.main.encryptExternalFileActionPerformed(null), "Pass-word1").get(0)
                    .startsWith("Licensed Algorithms"));
        } finally {
            gui.main.stateObject.setDefaultKeyAlias("des");
        }
        // Rewriting the alias in the Base64 header makes the file name the AES key, so decryption
        // also fails with the "Licensed Algorithms" message.
        String text = new String(Files.readAllBytes(pds.toPath())).replace("Alias#des", "Alias#aes");
        File aes = new File(pds.getParentFile(), "aes.PDS");
        Files.write(aes.toPath(), text.getBytes());
        assertTrue(decrypt(aes, false, "verify", null, null, "Pass-word1").get(0).startsWith("Licensed Algorithms"));

        JDialog[] form = new JDialog[1];
        gui.on("Encrypt a File", d -> {
            form[0] = d;
            Gui.find(d, AbstractButton.class, b -> "Select File to Encrypt".equals(b.getToolTipText())).doClick();
            Gui.click(d, "Create on a tape drive or other raw device");
            // The button beside the first 30-column field opens the "Encrypt File to Raw Device"
            // chooser, answered with /dev/null.
            buttonBeside(d, 30, 0).doClick();
            Gui.click(d, "Encrypt");
        });
        gui.on("Select a File To Encrypt", d -> Gui.choose(d, pds));
        gui.on("Encrypt File to Raw Device", d -> Gui.choose(d, new File("/dev/null")));
        assertTrue(run(() -> gui.main.encryptExternalFileActionPerformed(null), "Pass-word1").get(0)
                .startsWith("Professional License Required"));
        // the same dialog, now to a file beside the source
        List<String> shown = run(() -> {
            Gui.click(form[0], "Create in the same directory as the source");
            Gui.click(form[0], "Encrypt");
        }, "Pass-word1");
        assertTrue(shown.get(0).startsWith("Success"), shown.toString());
        // The source here is pds itself, so the new output is named pds plus a second ".PDS".
        assertTrue(new File(pds.getPath() + ".PDS").isFile());
    }

    /** Options > Settings: clicks the boxes, then Ok. */
    static void settings(String... boxes) throws Exception {
        gui.on("Settings", d -> {
            for (String box : boxes) {
                Gui.click(d, box);
            }
            Gui.click(d, "Ok");
        });
        Gui.edt(() -> gui.main.settingsActionPerformed(null));
    }

    @Test
    void perFileMonitorsFollowTheSettingsAndTheirCancelEndsTheJob() throws Exception {
        gui.main.stateObject.setUseTimeStampOnFileName(false);
        File top = folder("monitored" + System.nanoTime() + "/docs");
        File big = new File(top, "big.bin");
        Files.write(big.toPath(), new byte[48 << 20]);
        // Turns both per-file monitors on, since start turned them off.
        settings("Directory Encryption", "Directory Decryption");

        gui.on("Progress Monitor - Directory Encryption", d -> {
            // Ticking the box makes the notice persist as off, which a freshly constructed
            // StateObject reads back below.
            Gui.click(d, "Don't inform me about this again.");
            Gui.click(d, "OK");
        });
        gui.on("Progress...", d -> Gui.click(d, "Cancel"));
        List<String> shown = encrypting(top, "same", false, 0);
        // Each per-file monitor records a message of the form "Progress...: Encrypting: <path>",
        // and cancelling it ends the whole job with no output left behind.
        assertTrue(shown.contains("Progress...: Encrypting: " + big.getPath()), shown.toString());
        assertTrue(shown.get(shown.size() - 1).startsWith("Operation Canceled"), shown.toString());
        assertFalse(new File(top.getPath() + ".PDS").exists());
        assertFalse(new StateObject().getShowDirEncPmisDialog());

        // With the encryption monitor off again, the run shows only its Success message.
        settings("Directory Encryption");
        shown = encrypting(top, "same", false, 0);
        assertTrue(shown.size() == 1 && shown.get(0).startsWith("Success"), shown.toString());

        File out = folder("unmonitored" + System.nanoTime());
        gui.on("Progress...", d -> Gui.click(d, "Cancel"));
        shown = decrypt(new File(top.getPath() + ".PDS"), true, out.getPath(), "Extract all the contents", null, "Pass-word1");
        assertTrue(shown.contains("Progress...: Decrypting: " + new File(out, "docs/big.bin").getPath()), shown.toString());
        assertTrue(shown.get(shown.size() - 1).startsWith("Operation Canceled"), shown.toString());
        // The cancelled extraction leaves no docs folder in out.
        assertFalse(new File(out, "docs").exists());

        settings("Directory Decryption");
        shown = decrypt(new File(top.getPath() + ".PDS"), true, out.getPath(), "Extract all the contents", null, "Pass-word1");
        assertTrue(shown.size() == 1 && shown.get(0).startsWith("Success"), shown.toString());
        // Once the decryption monitor is off, the full 48 MiB file is restored.
        assertEquals(big.length(), new File(out, "docs/big.bin").length());
    }
}
