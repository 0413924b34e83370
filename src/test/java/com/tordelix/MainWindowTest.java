/*
 * Exercises the main window of one shared Gui: the About text, Apply, Ok and Cancel in Settings,
 * the QuickStart window, the password generator, clearing the clipboard, the delete and rename
 * choosers, and the exit prompt with running jobs. It also checks that each menu item and toolbar
 * button opens its dialog. Actions are triggered on the event thread with Gui.edt and answered by
 * handlers registered under dialog titles. Saved settings are checked with a fresh StateObject.
 * Ending the program is tested in a separate JVM that runs the nested Exit class.
 */
package com.tordelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MainWindowTest {

    /**
     * Shared by every test here, so a setting saved by one test is still saved for the next.
     */
    static Gui gui;

    @BeforeAll
    static void start() throws Exception {
        gui = Gui.start();
    }

    static String clipboard() throws Exception {
        // Reads the system clipboard as text. getData throws if the contents are not available in
        // string form.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    @Test
    void aboutShowsLicenceFoldersStateAndDefaultKey() throws Exception {
        // The listener is built directly and called with a null event.
        Gui.edt(() -> new ShowStateActionListener(gui.main).actionPerformed(null));
        String about = gui.message("About");
        // With no licence imported, only DES is offered. Folder paths end with a slash, and the
        // state file sits in the test folder.
        assertTrue(about.contains("Only DES encryption is available"), about);
        assertTrue(about.contains("Files: " + gui.dir.getPath() + "/"));
        assertTrue(about.contains("State: " + gui.dir.getPath() + "/.pdsState"));
        assertTrue(about.contains("The default encryption Key is not defined."));
    }

    /**
     * Registers a handler that clicks the named buttons in order inside the Settings dialog, then
     * opens the dialog from the main window.
     */
    static void settings(String... clicks) throws Exception {
        gui.on("Settings", d -> {
            for (String click : clicks) {
                Gui.click(d, click);
            }
        });
        Gui.edt(() -> gui.main.settingsActionPerformed(null));
    }

    @Test
    void settingsApplyAndOkSaveCancelDoesNot() throws Exception {
        boolean prompt = gui.main.stateObject.getShowPromptOnExit();
        // Toggling and then pressing Cancel saves nothing.
        settings("Prompt on Exit", "Cancel");
        assertEquals(prompt, new StateObject().getShowPromptOnExit());
        // Apply saves the toggle, and the Cancel after it does not undo the save.
        settings("Prompt on Exit", "Apply", "Cancel");
        assertEquals(!prompt, new StateObject().getShowPromptOnExit());
        // The dialog now opens showing !prompt, so toggling again and pressing Ok saves the
        // original value. This leaves the setting as it was before the test.
        settings("Prompt on Exit", "Ok");
        assertEquals(prompt, new StateObject().getShowPromptOnExit());
    }

    @Test
    void timestampWithNoPartIsSavedOff() throws Exception {
        gui.on("Settings", d -> {
            // Clears Date, Time and Time Zone whatever their current state, then makes sure
            // filename stamping is ticked.
            for (String box : new String[] {"Date", "Time", "Time Zone"}) {
                JCheckBox c = Gui.find(d, JCheckBox.class, b -> b.getText().equals(box));
                if (c.isSelected()) {
                    c.doClick();
                }
            }
            JCheckBox names = Gui.find(d, JCheckBox.class, b -> b.getText().equals("Append to Output Filenames"));
            if (!names.isSelected()) {
                names.doClick();
            }
            Gui.click(d, "Ok");
        });
        Gui.edt(() -> gui.main.settingsActionPerformed(null));
        // With no part left to stamp, the setting is saved as off even though its box was ticked.
        assertFalse(new StateObject().getUseTimeStampOnFileName());
    }

    /**
     * Finds the one showing JFrame other than the main frame, or returns null. A second such frame
     * fails the test.
     */
    static JFrame quickStart() {
        JFrame found = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && f != MainWindow.mainFrame && f instanceof JFrame) {
                assertNull(found, "two QuickStart windows");
                found = (JFrame) f;
            }
        }
        return found;
    }

    @Test
    void quickStartOpensOnceAndAgainAfterClosing() throws Exception {
        Gui.edt(() -> gui.main.quickStartActionPerformed(null));
        JFrame first = quickStart();
        assertNotNull(first);
        Gui.edt(() -> gui.main.quickStartActionPerformed(null));
        // A second request brings back the same window instead of opening a new one.
        assertSame(first, quickStart());
        // The closing event lets the window's own close handling run, and the saved state then
        // reads as not showing. dispose removes the window afterwards.
        Gui.edt(() -> first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING)));
        Gui.edt(first::dispose);
        assertFalse(new StateObject().getQuickStartShowing());
        // After the window has closed, a request opens a new one.
        Gui.edt(() -> gui.main.quickStartActionPerformed(null));
        JFrame second = quickStart();
        assertNotNull(second);
        Gui.edt(() -> second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING)));
        Gui.edt(second::dispose);
    }

    @Test
    void passwordGeneratorMakesAndCopiesAPasswordOfTheChosenLength() throws Exception {
        String[] made = new String[2];
        gui.on("Password Generator", d -> {
            // Length 20 with No: the result must contain only letters and digits.
            Gui.find(d, JComboBox.class, c -> true).setSelectedItem("20");
            Gui.click(d, "No");
            Gui.click(d, "Generate Password");
            made[0] = Gui.find(d, JTextField.class, f -> true).getText();
            // Length 12 with Yes: only the length is checked, and this password is the one copied.
            Gui.find(d, JComboBox.class, c -> true).setSelectedItem("12");
            Gui.click(d, "Yes");
            Gui.click(d, "Generate Password");
            made[1] = Gui.find(d, JTextField.class, f -> true).getText();
            Gui.click(d, "Copy To Clipboard");
            Gui.click(d, "Close");
        });
        Gui.edt(() -> gui.main.showPasswordGenerator());
        // made[1] is set last, so it marks the handler as done.
        gui.waitFor(() -> made[1] != null);
        assertTrue(made[0].matches("[A-Za-z0-9]{20}"), made[0]);
        assertEquals(12, made[1].length());
        assertEquals(made[1], clipboard());
    }

    @Test
    void clearClipboardEmptiesIt() throws Exception {
        // Puts text on the clipboard first so that clearing has something to remove.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("secret"), null);
        Gui.edt(() -> new ClearClipboardListener(gui.main).actionPerformed(null));
        assertEquals("", clipboard());
    }

    /**
     * Picks the file in the delete chooser, answers the confirmation, and waits for at least one
     * new message.
     */
    static void delete(File f, String answer) throws Exception {
        gui.on("Delete - Select a File or *EMPTY* Directory", d -> Gui.choose(d, f));
        gui.on("Delete Confirmation", d -> Gui.click(d, answer));
        int before = gui.messages.size();
        Gui.edt(() -> gui.main.deleteActionPerformed(null));
        gui.waitFor(() -> gui.messages.size() > before);
    }

    @Test
    void deleteRemovesFilesAndEmptyDirectoriesOnlyAfterYes() throws Exception {
        File file = new File(gui.dir, "old.PDS");
        Files.write(file.toPath(), new byte[] {1});
        // Answering No keeps the file.
        delete(file, "No");
        assertTrue(file.exists());
        delete(file, "Yes");
        assertFalse(file.exists());
        File empty = new File(gui.dir, "empty");
        empty.mkdir();
        // An empty folder is deleted.
        delete(empty, "Yes");
        assertFalse(empty.exists());
        File full = new File(gui.dir, "full");
        full.mkdir();
        Files.write(new File(full, "x").toPath(), new byte[] {1});
        // A folder with a file in it is kept, and an event message is shown instead.
        delete(full, "Yes");
        assertTrue(full.exists());
        assertNotNull(gui.message("Event 22019-1"));
    }

    @Test
    void renameOpensTheChooserWithItsNameFieldDisabled() throws Exception {
        boolean[] disabled = {false};
        gui.on("Select a File or Directory to Rename", d -> {
            JTextField name = Gui.find(d, JTextField.class, f -> true);
            // The chooser's name field must be both disabled and not editable. cancelSelection
            // then closes the chooser without a choice.
            disabled[0] = !name.isEnabled() && !name.isEditable();
            Gui.find(d, JFileChooser.class, c -> true).cancelSelection();
        });
        Gui.edt(() -> gui.main.renameActionPerformed(null));
        assertTrue(disabled[0]);
    }

    @Test
    void exitAnsweredNoKeepsRunningAndJobsAreListed() throws Exception {
        // Prompt on Exit is turned on so that Exit asks first.
        gui.main.stateObject.setShowPromptOnExit(true);
        gui.on("Exit Confirmation", d -> Gui.click(d, "No"));
        Gui.edt(() -> gui.main.exitActionPerformed(null));
        assertNotNull(gui.message("Exit Confirmation"));
        // The thread is never started; the assertion below only looks for its name in the dialog.
        Thread job = new Thread("Encrypting to: /tmp/x.PDS");
        // The job is registered under the thread's id, the same key that deleteThreadJob uses to
        // remove it.
        gui.main.stateObject.addThreadJob(job.getId(), job);
        try {
            gui.on("Exit Confirmation", d -> Gui.click(d, "Yes"));
            // With a job listed, Yes to exit raises a second dialog that names the job, and Cancel
            // backs out of it.
            gui.on("Crypto Activity Exists", d -> Gui.click(d, "Cancel"));
            Gui.edt(() -> gui.main.exitActionPerformed(null));
            assertTrue(gui.message("Crypto Activity Exists").contains("Encrypting to: /tmp/x.PDS"));
        } finally {
            // The job is removed even if an assertion fails, so later exits see no job listed.
            gui.main.stateObject.deleteThreadJob(job.getId());
        }
    }

    @Test
    void exitWithoutPromptEndsTheProgram() throws Exception {
        // Runs Exit in a new JVM with the same class path, because ending the program would
        // otherwise end this test's JVM.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Exit.class.getName()).inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS), "still running");
        // Exit value 0 must come from the program's own exit. Exit.main ends with 3 if the exit
        // action returns.
        assertEquals(0, p.exitValue());
    }

    /** Starts PDS, clears Prompt on Exit in Settings, then uses File > Exit. */
    static final class Exit {
        public static void main(String[] args) throws Exception {
            gui = Gui.start();
            settings("Prompt on Exit", "Ok");
            Gui.edt(() -> gui.main.exitActionPerformed(null));
            // Reached only if File > Exit did not end the JVM. The value 3 then gives the test a
            // nonzero exit.
            System.exit(3);
        }
    }

    @Test
    void everyMenuItemAndToolbarButtonReachesItsDialog() throws Exception {
        MainWindow m = gui.main;
        // Cut, copy and paste start disabled.
        assertFalse(m.cutAction.isEnabled() || m.copyAction.isEnabled() || m.pasteAction.isEnabled());
        // Each row pairs a menu item or toolbar button with the title of the dialog it must open.
        // Items that share an action share a title.
        Object[][] wiring = {
            {m.externalFileMenuItemEncryptFile, "Encrypt a File"},
            {m.externalFileMenuItemEncryptDir, "Encrypt a Directory"},
            {m.externalFileMenuItemDecryptFile, "Decrypt a File"},
            {m.externalFileMenuItemDecryptDir, "Decrypt a Directory"},
            {m.renameMenuItem, "Select a File or Directory to Rename"},
            {m.deleteMenuItem, "Delete - Select a File or *EMPTY* Directory"},
            {m.exitMenuItem, "Exit Confirmation"},
            {m.newNoteMenuItem, "Create a New Note"}, {m.iconNewFile, "Create a New Note"},
            {m.viewNoteMenuItem, "Select a Note to View"}, {m.iconViewFile, "Select a Note to View"},
            {m.editNoteMenuItem, "Select a Note to Edit"}, {m.iconEditFile, "Select a Note to Edit"},
            {m.keyStoreMenuItemNew, "Create a New KeyStore"}, {m.iconNewKeyStore, "Create a New KeyStore"},
            {m.keyStoreMenuItemView, "View a KeyStore"},
            {m.keyStoreMenuItemEdit, "Modify KeyStore Credentials"}, {m.iconEditKeyStore, "Modify KeyStore Credentials"},
            {m.keyMenuItemNew, "Create a New Encryption Key"}, {m.iconNewKey, "Create a New Encryption Key"},
            {m.keyMenuItemView, "View Encryption Keys"},
            {m.keyMenuItemEdit, "KeyStore Selector"}, {m.iconEditKey, "KeyStore Selector"},
            {m.settingsMenuItem, "Settings"}, {m.iconSettings, "Settings"},
            {m.fileLocationMenuItem, "Locations"},
            {m.licenseMenuItem, "Import License"},
            {m.passwordGeneratorMenuItem, "Password Generator"},
            {m.aboutMenuItem, "About"}};
        // Exit must ask first, or clicking it would end the program.
        m.stateObject.setShowPromptOnExit(true);
        for (Object[] row : wiring) {
            boolean[] seen = {false};
            // The handler marks the dialog as seen and disposes of it before the next row is
            // clicked.
            gui.on((String) row[1], d -> {
                seen[0] = true;
                d.dispose();
            });
            Gui.edt(((AbstractButton) row[0])::doClick);
            gui.waitFor(() -> seen[0]);
        }
        // QuickStart opens a frame, not a dialog, so it is found and closed the same way as in the
        // QuickStart test.
        for (AbstractButton quickStart : new AbstractButton[] {m.quickStartMenuItem, m.iconHelp}) {
            Gui.edt(quickStart::doClick);
            JFrame frame = quickStart();
            assertNotNull(frame);
            Gui.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            Gui.edt(frame::dispose);
        }
        // The Save items are checked only by the type of their first listener.
        assertTrue(m.saveMenuItem.getActionListeners()[0] instanceof MainWindowActionRelay);
        assertTrue(m.iconSave.getActionListeners()[0] instanceof MainWindowActionRelay);
        assertTrue(gui.unexpected.isEmpty(), gui.unexpected.toString());
    }
}
