/*
 * Drives the running PDS window through its Note menu and checks the note files and frames it
 * produces. One application, one key store and two keys are set up once for all tests. Each test
 * therefore uses its own note names and closes the frames it opens. A test first registers answers
 * for the dialogs it expects, by title. It then clicks a menu item on the event thread and waits
 * for a frame or a new message. The password, frame, editor, select and close helpers are shared
 * by every test.
 */
package com.tordelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NotesTest {

    /**
     * One application shared by every test; its message list keeps growing across tests, so tests
     * record its size and read only the messages added after it.
     */
    static Gui gui;
    static File ks;

    @BeforeAll
    static void start() throws Exception {
        gui = Gui.start();
        ks = gui.createKeyStore("notes", "secret1");
        // Both keys use the password Pass-word1. New notes use des: the plain-note test expects
        // Alias#des, and the unlicensed-key test switches the default to aes and restores des.
        gui.createKey(ks, "secret1", "aes", "AES128", "Pass-word1", false);
        gui.createKey(ks, "secret1", "des", "DES", "Pass-word1", true);
    }

    /**
     * Answers the next Authentication prompt by typing into its first password field and pressing
     * Accept; used both when creating and when opening notes.
     */
    static void password(String password) {
        gui.on("Authentication", d -> {
            Gui.password(d, 0, password);
            Gui.click(d, "Accept");
        });
    }

    /**
     * Frame titles read name, then " - ", then path, so the trailing separator keeps plain.PDS
     * from matching a longer name. Returns null when no such frame is open, which tests use to
     * confirm a close or a refusal.
     */
    static JInternalFrame frame(String name) {
        for (JInternalFrame f : gui.main.desktopPane.getAllFrames()) {
            if (f.getTitle().startsWith(name + " - ")) {
                return f;
            }
        }
        return null;
    }

    static JEditorPane editor(JInternalFrame f) {
        // Accepts any JEditorPane and takes the first one the search yields.
        return Gui.find(f.getContentPane(), JEditorPane.class, e -> true);
    }

    /** Note > New with the default key; returns the note's file. */
    static File newNote(String name, boolean styled) throws Exception {
        // Types the name, ticks Styled if asked, then presses Encrypt. The styled-document warning
        // and the password prompt are answered too, with the password of the default key.
        gui.on("Create a New Note", d -> {
            Gui.type(d, 0, name);
            if (styled) {
                Gui.click(d, "Styled");
            }
            Gui.click(d, "Encrypt");
        });
        gui.on("Java and Styled Documents", d -> Gui.click(d, "OK"));
        password("Pass-word1");
        // The click runs on the event thread and the frame appears later, hence the wait for it.
        Gui.edt(gui.main.newNoteMenuItem::doClick);
        gui.waitFor(() -> frame(name + ".PDS") != null);
        // as a user clicks into a note before typing: the Edit menu follows the focused editor
        JEditorPane e = editor(frame(name + ".PDS"));
        Gui.edt(e::requestFocusInWindow);
        // requestFocusInWindow only asks for focus, so the test waits until the editor actually
        // has it.
        gui.waitFor(() -> StateObject.getEditorInFocus() == e);
        // The note is written to the test directory as the name plus .PDS, for example plain.PDS.
        return new File(gui.dir, name + ".PDS");
    }

    /** Note > Edit of the file; the frame, or null after a refusal. */
    static JInternalFrame editNote(File note, String password) throws Exception {
        gui.on("Select a Note to Edit", d -> Gui.choose(d, note));
        password(password);
        // A refusal shows up as a new message, so either that or an opened frame ends the wait.
        int before = gui.messages.size();
        Gui.edt(gui.main.editNoteMenuItem::doClick);
        gui.waitFor(() -> frame(note.getName()) != null || gui.messages.size() > before);
        // Drops the Authentication answer if it went unused, so it cannot answer a later prompt.
        gui.drop("Authentication");
        return frame(note.getName());
    }

    /**
     * Selects the frame first so Close acts on it. A null answer means no prompt is expected, or
     * an answer was already registered elsewhere.
     */
    static void close(JInternalFrame f, String answer) throws Exception {
        if (answer != null) {
            gui.on("Unsaved Changes Pending", d -> Gui.click(d, answer));
        }
        select(f);
        Gui.edt(gui.main.closeMenuItem::doClick);
    }

    /**
     * A new plain note's file starts with its key-store and alias lines and records the native
     * text format. Its frame label names the store and key. Save, the save icon and Cut are
     * enabled while the note is open and disabled after closing.
     */
    @Test
    void newPlainNoteIsWrittenAndOpensInAFrame() throws Exception {
        File note = newNote("plain", false);
        List<String> lines = Files.readAllLines(note.toPath());
        // The first two header lines must appear in this order; the format lines are only checked
        // for presence.
        assertEquals("KeyStore#" + ks.getPath(), lines.get(0));
        assertEquals("Alias#des", lines.get(1));
        assertTrue(lines.contains("CryptoFile#NATIVE"));
        assertTrue(lines.contains("CryptoFileNativeFormat#TEXT"));
        JInternalFrame f = frame("plain.PDS");
        assertEquals("plain.PDS - " + note.getPath(), f.getTitle());
        assertTrue(Gui.find(f.getContentPane(), javax.swing.JLabel.class,
                l -> l.getText().equals("KeyStore notes.JCEKS - Key des")) != null);
        assertTrue(gui.main.saveMenuItem.isEnabled() && gui.main.iconSave.isEnabled() && gui.main.cutAction.isEnabled());
        close(f, null);
        assertFalse(gui.main.saveMenuItem.isEnabled() || gui.main.cutAction.isEnabled());
    }

    /**
     * Saves through the menu, checks that the file holds no plaintext, then reopens the note with
     * its password and gets both lines back.
     */
    @Test
    void editedNoteIsSavedAndReopensWithItsText() throws Exception {
        File note = newNote("round", false);
        JInternalFrame f = frame("round.PDS");
        Gui.edt(() -> editor(f).setText("secret text\nline two"));
        // Save acts on the selected frame, so the frame is selected first.
        select(f);
        int before = gui.messages.size();
        Gui.edt(gui.main.saveMenuItem::doClick);
        assertTrue(gui.messages.get(before).startsWith("Success: Note saved successfully."), gui.messages.toString());
        // The text must not appear in the file's bytes read as UTF-8, so the body is not stored as
        // plain text.
        assertFalse(new String(Files.readAllBytes(note.toPath()), StandardCharsets.UTF_8).contains("secret text"));
        close(f, null);
        JInternalFrame again = editNote(note, "Pass-word1");
        assertEquals("secret text\nline two", editor(again).getText());
        close(again, null);
    }

    /**
     * A styled note records StyledDocument as its format. It keeps bold on its first four
     * characters through a save and reopen, and its frame carries a menu bar.
     */
    @Test
    void styledNoteKeepsItsStylingAndHasTheStyleMenu() throws Exception {
        File note = newNote("styled", true);
        assertTrue(Files.readAllLines(note.toPath()).contains("CryptoFileNativeFormat#StyledDocument"));
        JInternalFrame f = frame("styled.PDS");
        Gui.edt(() -> {
            JEditorPane e = editor(f);
            e.setText("bold words");
            javax.swing.text.SimpleAttributeSet bold = new javax.swing.text.SimpleAttributeSet();
            javax.swing.text.StyleConstants.setBold(bold, true);
            ((StyledDocument) e.getDocument()).setCharacterAttributes(0, 4, bold, false);
        });
        // Answering Yes to the unsaved-changes prompt saves the note before closing; the wait lets
        // the close finish.
        close(f, "Yes");
        gui.waitFor(() -> frame("styled.PDS") == null);
        JInternalFrame again = editNote(note, "Pass-word1");
        assertNotNull(again.getJMenuBar());
        StyledDocument doc = (StyledDocument) editor(again).getDocument();
        assertEquals("bold words", doc.getText(0, doc.getLength()));
        // Offset 1 lies inside the bold word, so the element at that offset must carry bold.
        assertTrue(javax.swing.text.StyleConstants.isBold(doc.getCharacterElement(1).getAttributes()));
        close(again, null);
    }

    /**
     * Saves some text, then views the note. The viewer is a dialog titled like a note frame, and
     * its editor must be read-only and show the saved text.
     */
    @Test
    void viewShowsTheNoteReadOnly() throws Exception {
        File note = newNote("viewed", false);
        JInternalFrame f = frame("viewed.PDS");
        Gui.edt(() -> editor(f).setText("look only"));
        close(f, "Yes");
        gui.on("Select a Note to View", d -> Gui.choose(d, note));
        password("Pass-word1");
        // An array lets the dialog handler pass its result back; it stays null until the handler
        // has run.
        String[] shown = new String[1];
        gui.on("viewed.PDS - " + note.getPath(), d -> {
            JEditorPane e = Gui.find(d, JEditorPane.class, x -> true);
            shown[0] = e.isEditable() + " " + e.getText();
            // Disposes the viewer after reading it, so no window is left open.
            d.dispose();
        });
        Gui.edt(gui.main.viewNoteMenuItem::doClick);
        gui.waitFor(() -> shown[0] != null);
        assertEquals("false look only", shown[0]);
    }

    /**
     * Three refusals, none of which leaves a frame: a wrong password, a file that is not a note,
     * and Cancel at the password prompt.
     */
    @Test
    void wrongPasswordNotANoteAndCancelOpenNoFrame() throws Exception {
        File note = newNote("guarded", false);
        close(frame("guarded.PDS"), null);
        assertNull(editNote(note, "Wrong-word1"));
        assertTrue(gui.messages.get(gui.messages.size() - 1).contains("Were the correct Key Credentials provided?"),
                gui.messages.toString());

        File text = new File(gui.dir, "text.PDS");
        // Plain text with no note header, written directly, must be refused with event 29001-6.
        Files.write(text.toPath(), "just some text\n".getBytes(StandardCharsets.UTF_8));
        assertNull(editNote(text, "Pass-word1"));
        assertTrue(gui.message("Event 29001-6") != null, gui.messages.toString());

        // Both answers are registered before the click, and the flag ends the wait once Cancel has
        // been pressed.
        gui.on("Select a Note to Edit", d -> Gui.choose(d, note));
        boolean[] cancelled = {false};
        gui.on("Authentication", d -> {
            Gui.click(d, "Cancel");
            cancelled[0] = true;
        });
        Gui.edt(gui.main.editNoteMenuItem::doClick);
        gui.waitFor(() -> cancelled[0]);
        assertNull(frame("guarded.PDS"));
    }

    /**
     * With aes as the default key, creating a note is refused with a Licensed Algorithms message.
     * A note whose alias line is rewritten to aes is also refused on open.
     */
    @Test
    void unlicensedAesKeyIsRefusedOnCreateAndOnOpen() throws Exception {
        File note = newNote("desnote", false);
        close(frame("desnote.PDS"), null);

        // Changes the default key on the shared state; finally restores des so later tests still
        // create DES notes.
        gui.main.stateObject.setDefaultKeyAlias("aes");
        try {
            gui.on("Create a New Note", d -> {
                Gui.type(d, 0, "aesnote");
                Gui.click(d, "Encrypt");
                Gui.click(d, "Cancel");
            });
            password("Pass-word1");
            int before = gui.messages.size();
            Gui.edt(gui.main.newNoteMenuItem::doClick);
            gui.waitFor(() -> gui.messages.size() > before);
            assertNotNull(gui.message("Licensed Algorithms"), gui.messages.toString());
            assertNull(frame("aesnote.PDS"));
        } finally {
            gui.main.stateObject.setDefaultKeyAlias("des");
        }

        // Changes only the alias header, so the note now names the AES key.
        String text = new String(Files.readAllBytes(note.toPath()), StandardCharsets.UTF_8).replace("Alias#des", "Alias#aes");
        Files.write(note.toPath(), text.getBytes(StandardCharsets.UTF_8));
        int before = gui.messages.size();
        assertNull(editNote(note, "Pass-word1"));
        // The refusal must be the first message after the recorded count.
        assertTrue(gui.messages.get(before).startsWith("Licensed Algorithms"), gui.messages.toString());
    }

    @Test
    void closeWithPendingChangesAsks() throws Exception {
        File note = newNote("pending", false);
        JInternalFrame f = frame("pending.PDS");
        Gui.edt(() -> editor(f).setText("first"));
        close(f, "Cancel");
        assertNotNull(frame("pending.PDS"));
        // closing the prompt with its window button keeps the note too
        gui.on("Unsaved Changes Pending", NotesTest::closeWindow);
        close(f, null);
        assertNotNull(frame("pending.PDS"));
        assertEquals("first", editor(f).getText());
        close(f, "No");
        gui.waitFor(() -> frame("pending.PDS") == null);
        JInternalFrame again = editNote(note, "Pass-word1");
        // Empty because the note was created empty and No discarded the text first.
        assertEquals("", editor(again).getText());
        Gui.edt(() -> editor(again).setText("second"));
        close(again, "Yes");
        gui.waitFor(() -> frame("pending.PDS") == null);
        assertEquals("second", editor(editNote(note, "Pass-word1")).getText());
        close(frame("pending.PDS"), null);
    }

    /**
     * Sends WINDOW_CLOSING, as the title-bar close button does, instead of pressing one of the
     * dialog's buttons.
     */
    static void closeWindow(javax.swing.JDialog d) {
        d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING));
    }

    @Test
    void exitKeepsPdsOpenWhenANoteCannotBeSavedAndTheFailSafePromptIsClosed() throws Exception {
        File note = newNote("unsavable", false);
        JInternalFrame f = frame("unsavable.PDS");
        Gui.edt(() -> editor(f).setText("kept"));
        // the note's path is now a directory, so saving it fails
        Files.delete(note.toPath());
        note.mkdir();
        gui.on("Exit Confirmation", d -> Gui.click(d, "Yes"));
        gui.on("Unsaved Changes Pending", d -> Gui.click(d, "Yes"));
        gui.on("FAIL-SAFE SHUTDOWN", NotesTest::closeWindow);
        Gui.edt(() -> gui.main.exitActionPerformed(null));
        // Removes the unused exit answer so it cannot answer a later exit.
        gui.drop("Exit Confirmation");
        assertTrue(gui.message("Event 22003-1") != null && gui.message("FAIL-SAFE SHUTDOWN") != null, gui.messages.toString());
        assertNotNull(frame("unsavable.PDS"));
        // Removes the directory before the close below; No then discards the unsaved text.
        note.delete();
        close(f, "No");
    }

    static void select(JInternalFrame f) throws Exception {
        // setSelected runs on the event thread. Its checked veto exception is rethrown unchecked
        // because the lambda cannot throw it.
        Gui.edt(() -> {
            try {
                f.setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Save As to a bare name writes name.PDS and retitles the frame. Choosing the existing note's
     * name asks before overwriting, and No leaves both that file and the title unchanged.
     */
    @Test
    void saveAsWritesTheNewPathAsksBeforeOverwritingAndRetitles() throws Exception {
        File note = newNote("original", false);
        JInternalFrame f = frame("original.PDS");
        Gui.edt(() -> editor(f).setText("moved text"));
        File copy = new File(gui.dir, "copy");
        gui.on("Save As - Select Location", d -> Gui.choose(d, copy));
        select(f);
        Gui.edt(gui.main.saveAsMenuItem::doClick);
        // The chosen name copy gains the .PDS extension.
        File written = new File(gui.dir, "copy.PDS");
        assertTrue(written.isFile());
        assertEquals("copy.PDS - " + written.getPath(), f.getTitle());

        // a bare name is tested as the ".PDS" file it will be written to
        gui.on("Save As - Select Location", d -> Gui.choose(d, new File(gui.dir, "original")));
        gui.on("Overwrite Existing File?", d -> Gui.click(d, "No"));
        // The file's bytes are kept to show that the refused overwrite left it unchanged.
        byte[] old = Files.readAllBytes(note.toPath());
        select(f);
        Gui.edt(gui.main.saveAsMenuItem::doClick);
        assertTrue(gui.message("Overwrite Existing File?").contains(note.getPath()), gui.messages.toString());
        assertEquals(new String(old), new String(Files.readAllBytes(note.toPath())));
        assertEquals("copy.PDS - " + written.getPath(), f.getTitle());
        close(f, null);
        // The moved text is found in the copy, opened by its new path.
        assertEquals("moved text", editor(editNote(written, "Pass-word1")).getText());
        close(frame("copy.PDS"), null);
    }

    /**
     * Undo, redo, cut and paste act on the editor in focus, which newNote set.
     */
    @Test
    void editMenuUndoesAndRedoesInTheFocusedNote() throws Exception {
        newNote("undo", false);
        JInternalFrame f = frame("undo.PDS");
        JEditorPane e = editor(f);
        Gui.edt(() -> {
            try {
                // Inserts straight into the document; the assertions below show that a single undo
                // removes the insert and redo restores it.
                e.getDocument().insertString(0, "typed", null);
            } catch (javax.swing.text.BadLocationException x) {
                throw new IllegalStateException(x);
            }
        });
        Gui.edt(() -> gui.main.undoAction.actionPerformed(null));
        assertEquals("", e.getText());
        Gui.edt(() -> gui.main.redoAction.actionPerformed(null));
        assertEquals("typed", e.getText());
        Gui.edt(() -> e.select(0, 5));
        // Cut and paste receive the editor as their event source, and the text round-trips through
        // the clipboard.
        Gui.edt(() -> gui.main.cutAction.actionPerformed(new java.awt.event.ActionEvent(e, 0, "cut")));
        assertEquals("", e.getText());
        Gui.edt(() -> gui.main.pasteAction.actionPerformed(new java.awt.event.ActionEvent(e, 0, "paste")));
        assertEquals("typed", e.getText());
        close(f, "No");
    }

    @Test
    void aMovedKeyStoreIsFoundOnTheSearchPath() throws Exception {
        File note = newNote("travels", false);
        close(frame("travels.PDS"), null);
        File moved = new File(gui.dir, "moved");
        moved.mkdir();
        File hidden = new File(gui.dir, "notes.hidden");
        Files.copy(ks.toPath(), new File(moved, ks.getName()).toPath());
        // Moved aside, not deleted, so finally can put it back for the other tests.
        Files.move(ks.toPath(), hidden.toPath());
        // Copy of the current search path, restored in finally.
        java.util.Vector<String> searchPath = new java.util.Vector<>(gui.main.stateObject.getKeyStoreSearchPath());
        try {
            // The offered picker row must equal this same string, trailing slash included.
            gui.main.stateObject.setKeyStoreSearchPath(new java.util.Vector<>(List.of(moved.getPath() + "/")));
            String[] offered = new String[1];
            gui.on("Select a KeyStore", d -> {
                javax.swing.JTable table = Gui.find(d, javax.swing.JTable.class, t -> true);
                offered[0] = (String) table.getValueAt(0, 0);
                table.setRowSelectionInterval(0, 0);
                Gui.click(d, "Ok");
            });
            JInternalFrame f = editNote(note, "Pass-word1");
            assertEquals(moved.getPath() + "/", offered[0]);
            assertNotNull(f, gui.messages.toString());
            close(f, null);
        } finally {
            Files.move(hidden.toPath(), ks.toPath());
            gui.main.stateObject.setKeyStoreSearchPath(searchPath);
        }
    }

    /**
     * A new note can use a key picked from a key store. The untitled check box and the Locate
     * Encryption Key button lead to the store and key pickers, and the note records Alias#other.
     */
    @Test
    void newNoteWithAKeyChosenFromTheKeyStore() throws Exception {
        // Adds key other with its own password, so its note can be told apart from the default des
        // notes.
        gui.createKey(ks, "secret1", "other", "DES", "Other-word1", false);
        gui.on("Create a New Note", d -> {
            Gui.type(d, 0, "chosen");
            Gui.find(d, javax.swing.JCheckBox.class, c -> c.getText().isEmpty()).doClick();
            Gui.find(d, javax.swing.AbstractButton.class, b -> "Locate Encryption Key".equals(b.getToolTipText())).doClick();
            Gui.click(d, "Encrypt");
        });
        gui.on("Select a KeyStore", d -> Gui.choose(d, ks));
        gui.on("Select Key from KeyStore", d -> {
            javax.swing.JTable table = Gui.find(d, javax.swing.JTable.class, t -> true);
            // Selects the row whose first column is other, without assuming the table's order.
            for (int i = 0; i < table.getRowCount(); i++) {
                if ("other".equals(table.getValueAt(i, 0))) {
                    table.setRowSelectionInterval(i, i);
                }
            }
            Gui.click(d, "Select");
        });
        password("Other-word1");
        // Uses the toolbar New icon instead of the menu item.
        Gui.edt(gui.main.iconNewFile::doClick);
        gui.waitFor(() -> frame("chosen.PDS") != null);
        assertTrue(Files.readAllLines(new File(gui.dir, "chosen.PDS").toPath()).contains("Alias#other"));
        close(frame("chosen.PDS"), null);
    }
}
