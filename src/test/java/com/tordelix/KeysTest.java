/*
 * Exercises KeyStore and encryption-key work end to end through the Swing dialogs of one Gui,
 * started once for the class. Results are checked by loading the KeyStore file directly with
 * KeyStoreUtil and by reading a fresh StateObject. Each test registers handlers for the dialog
 * titles it expects before it triggers a main-window action on the event thread. It then waits for
 * the messages or flags those handlers produce. Every test shares the same Gui, message list and
 * saved state, so tests that make a KeyStore give it their own name, and assertions search the
 * shared list by title or content.
 */
package com.tordelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeysTest {

    /**
     * Shared by every test in the class and started once. Its messages, saved state and folder
     * carry over from one test to the next.
     */
    static Gui gui;

    @BeforeAll
    static void start() throws Exception {
        gui = Gui.start();
    }

    /**
     * Loads the KeyStore with a null password, the form these tests use to read it without its
     * credentials. The aliases come back as a list so that membership can be checked.
     */
    static List<String> aliases(File keyStore) throws Exception {
        return Collections.list(KeyStoreUtil.loadKeyStore(keyStore.getPath(), null).aliases());
    }

    @Test
    void newKeyStoreIsCreatedAndBadCredentialsAreRefused() throws Exception {
        // createKeyStore returns the file it made. The message list is the failure text, so a
        // failed check shows what the dialogs said.
        File ks = gui.createKeyStore("first", "secret1");
        assertTrue(ks.isFile(), gui.messages.toString());
        assertTrue(gui.message("Success").contains(ks.getPath()));
        // Loading with the chosen password throws if the file was not written with it, so this
        // line is itself a check.
        KeyStoreUtil.loadKeyStore(ks.getPath(), "secret1".toCharArray());

        // One handler runs the whole dialog. First comes a Create with mismatched passwords, then
        // a Create with matching five-character passwords, then Cancel. The dialog is expected to
        // stay open after each refusal.
        gui.on("Create a New KeyStore", d -> {
            Gui.type(d, 0, "second");
            Gui.password(d, 0, "secret1");
            Gui.password(d, 1, "secret2");
            Gui.click(d, "Create");
            Gui.password(d, 1, "short");
            Gui.password(d, 0, "short");
            Gui.click(d, "Create");
            Gui.click(d, "Cancel");
        });
        Gui.edt(() -> gui.main.newKeyStoreActionPerformed(null));
        // "short" has five characters, so the length refusal is expected to mention six. Waiting
        // for it also covers the earlier mismatch refusal.
        gui.waitFor(() -> gui.message("Unable to Proceed") != null && gui.message("Unable to Proceed").contains("six"));
        assertTrue(gui.messages.stream().anyMatch(m -> m.contains("The KeyStore Credentials did not match.")));
        // Neither refused attempt nor the Cancel may leave a KeyStore named second on disk.
        assertFalse(new File(gui.dir, "second.JCEKS").exists());
    }

    @Test
    void keysOfEveryCipherAreAddedAndTheDefaultIsSaved() throws Exception {
        File ks = gui.createKeyStore("keys", "secret1");
        // The arguments are the KeyStore, its password, the alias, the cipher, the key password
        // and whether the key becomes the default. Only the last key is made the default.
        gui.createKey(ks, "secret1", "des", "DES", "Pass-word1", false);
        gui.createKey(ks, "secret1", "tdea", "TDEA", "Pass-word1", false);
        gui.createKey(ks, "secret1", "aes128", "AES128", "Pass-word1", false);
        gui.createKey(ks, "secret1", "aes256", "AES256", "Pass-word1", true);
        KeyStore store = KeyStoreUtil.loadKeyStore(ks.getPath(), "secret1".toCharArray());
        assertEquals("DES", store.getKey("des", "Pass-word1".toCharArray()).getAlgorithm());
        // TDEA is triple DES, so its encoding holds three 8-byte keys: 3 × 8 = 24 bytes. AES128
        // and AES256 give 128 / 8 = 16 and 256 / 8 = 32 bytes.
        assertEquals(24, store.getKey("tdea", "Pass-word1".toCharArray()).getEncoded().length);
        assertEquals(16, store.getKey("aes128", "Pass-word1".toCharArray()).getEncoded().length);
        assertEquals(32, store.getKey("aes256", "Pass-word1".toCharArray()).getEncoded().length);
        // A fresh StateObject is read so that the check sees the saved default, not the window's
        // own copy.
        assertEquals("aes256", new StateObject().getDefaultKeyAlias());
        // gui.unexpected must be empty; if it is not, its contents are printed as the failure
        // text.
        assertTrue(gui.unexpected.isEmpty(), gui.unexpected.toString());
    }

    /**
     * Copies the first two columns of the dialog's table, alias then date, into a plain array. The
     * values can then be checked after the dialog has closed.
     */
    static Object[][] rows(JDialog d) {
        JTable table = Gui.find(d, JTable.class, t -> true);
        Object[][] rows = new Object[table.getRowCount()][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[] {table.getValueAt(i, 0), table.getValueAt(i, 1)};
        }
        return rows;
    }

    /**
     * Replaces any selection with the row whose first column equals the alias. If no row matches,
     * nothing stays selected. If several match, the last one wins, because each call replaces the
     * interval.
     */
    static void select(JDialog d, String alias) {
        JTable table = Gui.find(d, JTable.class, t -> true);
        table.clearSelection();
        for (int i = 0; i < table.getRowCount(); i++) {
            if (alias.equals(table.getValueAt(i, 0))) {
                table.setRowSelectionInterval(i, i);
            }
        }
    }

    @Test
    void viewKeyStoreListsAliasesWithDatesWithoutAPassword() throws Exception {
        File ks = gui.createKeyStore("view", "secret1");
        gui.createKey(ks, "secret1", "one", "DES", "Pass-word1", false);
        // A one-element array lets the handler lambda hand its result back to the test thread.
        Object[][][] seen = new Object[1][][];
        // The locate button opens the chooser, which the Select a KeyStore handler answers.
        gui.on("View a KeyStore", d -> Gui.find(d, javax.swing.AbstractButton.class,
                b -> "Locate Encryption Key".equals(b.getToolTipText())).doClick());
        gui.on("Select a KeyStore", d -> Gui.choose(d, ks));
        gui.on("View KeyStore", d -> {
            seen[0] = rows(d);
            Gui.click(d, "Close");
        });
        Gui.edt(() -> gui.main.showKeyStoreSelectDialog());
        gui.waitFor(() -> seen[0] != null);
        // The one key is listed with a date, yet no KeyStore password was typed at any point.
        assertEquals(1, seen[0].length);
        assertEquals("one", seen[0][0][0]);
        assertTrue(seen[0][0][1] instanceof java.util.Date);
    }

    @Test
    void keyStorePasswordChangesAndAWrongCurrentOneIsRefused() throws Exception {
        File ks = gui.createKeyStore("pass", "secret1");
        // Runs two passes. The first gives a wrong current password and is refused. The second
        // gives the right one, so the file ends up protected by secret2.
        for (String current : new String[] {"wrong-1", "secret1"}) {
            // The first handler for this title answers a confirmation with Yes. The second fills
            // in the credentials form that follows.
            gui.on("Modify KeyStore Credentials", d -> Gui.click(d, "Yes"));
            gui.on("Modify KeyStore Credentials", d -> {
                // Open locates the KeyStore through the Select a KeyStore chooser.
                Gui.find(d, javax.swing.AbstractButton.class, b -> "Open".equals(b.getToolTipText())).doClick();
                Gui.password(d, 0, current);
                Gui.password(d, 1, "secret2");
                Gui.password(d, 2, "secret2");
                Gui.click(d, "Modify");
                // A refused change leaves the form showing, so it is cancelled. After a success
                // the form has already closed.
                if (d.isShowing()) {
                    Gui.click(d, "Cancel");
                }
            });
            gui.on("Select a KeyStore", d -> Gui.choose(d, ks));
            int before = gui.messages.size();
            Gui.edt(() -> gui.main.editKeyStoreActionPerformed(null));
            // Each pass must add at least two messages before the next pass registers its
            // handlers.
            gui.waitFor(() -> gui.messages.size() > before + 1);
        }
        assertTrue(gui.messages.stream().anyMatch(m -> m.startsWith("Event 28004-7")), gui.messages.toString());
        assertTrue(gui.message("Success").contains("successfully changed"));
        KeyStoreUtil.loadKeyStore(ks.getPath(), "secret2".toCharArray());
        // Loading with the old password must now fail, because KeyStore.load reports a wrong
        // password with an IOException.
        assertThrows(java.io.IOException.class, () -> KeyStoreUtil.loadKeyStore(ks.getPath(), "secret1".toCharArray()));
    }

    @Test
    void keyViewListsShowsDefaultAndDescribesKeysAfterTheirPassword() throws Exception {
        File ks = gui.createKeyStore("list", "secret1");
        gui.createKey(ks, "secret1", "tdea", "TDEA", "Pass-word1", true);
        gui.on("Select a KeyStore", d -> Gui.choose(d, ks));
        // The first View Encryption Keys dialog only locates the KeyStore. The second handler,
        // registered next, handles the key list itself.
        gui.on("View Encryption Keys", d -> Gui.find(d, javax.swing.AbstractButton.class,
                b -> "Locate Encryption Key".equals(b.getToolTipText())).doClick());
        Object[][][] seen = new Object[1][][];
        gui.on("View Encryption Keys", d -> {
            seen[0] = rows(d);
            // The key is selected again before each button. Key Info, Key Details and the second
            // Key Info each ask for the key password. The three Authentication handlers answer
            // these in order, and the last answer is a wrong password.
            Gui.click(d, "Show Default Key");
            select(d, "tdea");
            Gui.click(d, "Key Info");
            select(d, "tdea");
            Gui.click(d, "Key Details");
            select(d, "tdea");
            Gui.click(d, "Key Info");
            Gui.click(d, "Close");
        });
        for (String password : new String[] {"Pass-word1", "Pass-word1", "Wrong-word1"}) {
            gui.on("Authentication", d -> {
                Gui.password(d, 0, password);
                Gui.click(d, "Accept");
            });
        }
        // Key Details also raises a confirmation, which is answered Yes.
        gui.on("View Key Details", d -> Gui.click(d, "Yes"));
        int before = gui.messages.size();
        Gui.edt(() -> gui.main.showViewKeysSelector());
        // Waits for the key list and for more than four new messages, from the default-key notice
        // and the key requests.
        gui.waitFor(() -> seen[0] != null && gui.messages.size() > before + 4);
        assertEquals("tdea", seen[0][0][0]);
        // DESede is triple DES, and 24 bytes × 8 = 192 bits.
        assertTrue(gui.messages.stream().anyMatch(m -> m.startsWith("Key Info: Algorithm: DESede") && m.contains("192 bits")),
                gui.messages.toString());
        // Builds the expected bit string from the stored key, with each byte as eight zero-padded
        // binary digits, e.g. 5 → 101 → 00000101. The mask b & 0xff turns a negative byte such as
        // -1 into 255 → 11111111.
        StringBuilder bits = new StringBuilder("Bits:");
        for (byte b : KeyStoreUtil.loadKeyStore(ks.getPath(), null).getKey("tdea", "Pass-word1".toCharArray()).getEncoded()) {
            bits.append(String.format("%8s", Integer.toBinaryString(b & 0xff)).replace(' ', '0'));
        }
        // Whitespace is stripped from each message first, so the way the details text groups the
        // digits does not matter.
        assertTrue(gui.messages.stream().anyMatch(m -> m.replaceAll("\\s", "").endsWith(bits.toString())),
                gui.messages.toString());
        assertTrue(gui.messages.stream().anyMatch(m -> m.contains("tdea") && m.startsWith("Current Default Key")),
                gui.messages.toString());
        // The third answer, the wrong password, is expected to produce this event message.
        assertTrue(gui.messages.stream().anyMatch(m -> m.startsWith("Event 31002")), gui.messages.toString());
    }

    /** Key > Edit on the KeyStore, with one action on the Edit Encryption Keys dialog. */
    static void editKeys(File ks, java.util.function.Consumer<JDialog> action) throws Exception {
        // Set by the Edit Encryption Keys handler once its action and Close have run; waitFor
        // watches it.
        boolean[] done = {false};
        // Key > Edit first shows a selector whose locate button leads to the Select a KeyStore
        // chooser.
        gui.on("KeyStore Selector", d -> Gui.find(d, javax.swing.AbstractButton.class,
                b -> "Locate Encryption Key".equals(b.getToolTipText())).doClick());
        gui.on("Select a KeyStore", d -> Gui.choose(d, ks));
        gui.on("Edit Encryption Keys", d -> {
            action.accept(d);
            Gui.click(d, "Close");
            done[0] = true;
        });
        Gui.edt(() -> gui.main.editKeysActionPerformed(null));
        gui.waitFor(() -> done[0]);
    }

    @Test
    void keyEditSetsDefaultModifiesCredentialsAndDeletes() throws Exception {
        File ks = gui.createKeyStore("edit", "secret1");
        // the default alias is saved as typed, while the KeyStore lists it as "k1"
        gui.createKey(ks, "secret1", "K1", "DES", "Pass-word1", true);
        gui.createKey(ks, "secret1", "k2", "DES", "Pass-word1", false);
        // The saved default keeps the case in which it was typed.
        assertEquals("K1", new StateObject().getDefaultKeyAlias());

        // Yes answers the confirmation. The form handler then tries the weak new password, which
        // is refused, and then New-word2. The four fields are the KeyStore password, the current
        // key password, the new password and its repeat.
        gui.on("Modify Key Credentials", d -> Gui.click(d, "Yes"));
        gui.on("Modify Key Credentials", d -> {
            Gui.password(d, 0, "secret1");
            Gui.password(d, 1, "Pass-word1");
            Gui.password(d, 2, "weak");
            Gui.password(d, 3, "weak");
            Gui.click(d, "Modify");
            Gui.password(d, 2, "New-word2");
            Gui.password(d, 3, "New-word2");
            Gui.click(d, "Modify");
        });
        editKeys(ks, d -> {
            select(d, "k2");
            Gui.click(d, "Modify Credentials");
        });
        // The refusal of "weak" is expected to call it not secure.
        assertTrue(gui.messages.stream().anyMatch(m -> m.contains("not secure")), gui.messages.toString());
        // Only the key's password changed: the key opens with New-word2, and the old password now
        // throws UnrecoverableKeyException.
        KeyStore store = KeyStoreUtil.loadKeyStore(ks.getPath(), null);
        assertEquals("DES", store.getKey("k2", "New-word2".toCharArray()).getAlgorithm());
        assertThrows(java.security.UnrecoverableKeyException.class, () -> store.getKey("k2", "Pass-word1".toCharArray()));

        // Cancel at the KeyStore password deletes nothing; Accept deletes the default key and
        // clears the saved default, though the alias differs in case.
        for (String answer : new String[] {"Cancel", "Accept"}) {
            // Each pass registers a full set of handlers. These cover the delete confirmation, the
            // extra confirmation for deleting the default key, and the KeyStore password prompt,
            // which is answered with that pass's button.
            gui.on("Delete Key from KeyStore", d -> Gui.click(d, "Yes"));
            gui.on("Delete the Default Encryption Key", d -> Gui.click(d, "Yes"));
            gui.on("Authentication", d -> {
                Gui.password(d, 0, "secret1");
                Gui.click(d, answer);
            });
            editKeys(ks, d -> {
                // k1 is the KeyStore's listing of the key created as K1.
                select(d, "k1");
                Gui.click(d, "Delete");
            });
            if (answer.equals("Cancel")) {
                assertTrue(aliases(ks).contains("k1"));
            }
        }
        // After Accept, k1 is gone and k2 remains. The saved default is cleared even though it was
        // stored as K1.
        assertFalse(aliases(ks).contains("k1"));
        assertTrue(aliases(ks).contains("k2"));
        assertNotNull(gui.message("Delete the Default Encryption Key"));
        assertNull(new StateObject().getDefaultKeyAlias());

        editKeys(ks, d -> {
            select(d, "k2");
            // A new default can be set after the old default was deleted.
            Gui.click(d, "Set as Default Key");
        });
        assertEquals("k2", new StateObject().getDefaultKeyAlias());
        assertTrue(gui.unexpected.isEmpty(), gui.unexpected.toString());
    }

    @Test
    void unknownKeyStoreExtensionIsRefused() {
        // No such file is created. A PdsException whose message names the .txt file is expected.
        PdsException e = assertThrows(PdsException.class,
                () -> KeyStoreUtil.loadKeyStore(new File(gui.dir, "keys.txt").getPath(), null));
        assertTrue(e.getMessage().contains("keys.txt"));
    }
}
