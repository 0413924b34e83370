/*
 * Drives the Options > Locations dialog of a shared Gui: the files tab with folder creation, the
 * raw device tab, the KeyStore search path table, and the prompt shown on leaving a tab with
 * unsaved edits. Each test hands an action to locations, which runs it on the dialog and disposes
 * of the dialog if it is still open. Results are read back through a fresh StateObject. Saved
 * folders end with a slash, and the assertions include it.
 */
package com.tordelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LocationsTest {

    static Gui gui;

    @BeforeAll
    static void start() throws Exception {
        gui = Gui.start();
    }

    /** Opens Options > Locations, runs the action on it and waits until it is closed. */
    static void locations(Consumer<JDialog> action) throws Exception {
        gui.on("Locations", d -> {
            action.accept(d);
            // Disposing here ensures that the dialog does not outlive the action.
            if (d.isShowing()) {
                d.dispose();
            }
        });
        Gui.edt(() -> gui.main.showLocationsDialog());
    }

    /**
     * Returns the n-th text field with 30 columns, counting from 0. The counter lives in an
     * anonymous class because a lambda cannot change a local. Since && only increments it for
     * 30-column fields, n = 1 makes the first such field compare 0 == 1 and the second 1 == 1.
     */
    static JTextField field(JDialog d, int n) {
        return Gui.find(d, JTextField.class, new java.util.function.Predicate<JTextField>() {
            int seen = 0;

            public boolean test(JTextField f) {
                return f.getColumns() == 30 && seen++ == n;
            }
        });
    }

    /** Clicks the n-th button with the text, counting from 0 in component order. */
    static void click(JDialog d, String text, int n) {
        // get throws if fewer than n + 1 buttons carry the text.
        Gui.buttons(d).stream().filter(b -> b.getText().equals(text)).skip(n).findFirst().get().doClick();
    }

    @Test
    void filesTabSavesCreatesAndRefusesFolders() throws Exception {
        File files = new File(gui.dir, "enc");
        File keys = new File(gui.dir, "keys");
        File refused = new File(gui.dir, "refused");
        // These are answered in order: No for the refused folder, then Yes for the files folder
        // and Yes for the keys folder.
        gui.on("Directory Does Not Exist", d -> Gui.click(d, "No"));
        gui.on("Directory Does Not Exist", d -> Gui.click(d, "Yes"));
        gui.on("Directory Does Not Exist", d -> Gui.click(d, "Yes"));
        boolean[] disabled = {false};
        locations(d -> {
            field(d, 0).setText(refused.getPath());
            click(d, "Apply", 0);
            field(d, 0).setText(files.getPath());
            field(d, 1).setText(keys.getPath());
            // With both fields set, Apply creates the two folders after the two Yes answers.
            click(d, "Apply", 0);
            AbstractButton ok = Gui.buttons(d).stream().filter(b -> b.getText().equals("Ok")).findFirst().get();
            // Right after a successful Apply nothing is pending, and Ok is expected to be
            // disabled.
            disabled[0] = !ok.isEnabled();
            // Editing the keys field gives Ok a change to save. The trailing slash is kept as
            // typed.
            field(d, 1).setText(keys.getPath() + "/");
            click(d, "Ok", 0);
        });
        assertFalse(refused.exists());
        assertTrue(files.isDirectory() && keys.isDirectory());
        assertTrue(disabled[0]);
        StateObject saved = new StateObject();
        assertEquals(files.getPath() + "/", saved.getDefaultEncryptedFilePath());
        assertEquals(keys.getPath() + "/", saved.getDefaultKeyStorePath());
        // Setting the KeyStore folder also adds that folder to the search path.
        assertTrue(saved.getKeyStoreSearchPath().contains(keys.getPath() + "/"));

        locations(d -> {
            field(d, 0).setText(gui.dir.getPath());
            // Cancel discards the edit, so the saved files folder stays as it was.
            click(d, "Cancel", 0);
        });
        assertEquals(files.getPath() + "/", new StateObject().getDefaultEncryptedFilePath());
    }

    @Test
    void rawDeviceTabSavesAndWarnsOfAMissingDevice() throws Exception {
        locations(d -> {
            // The third 30-column field and the second Ok belong to the raw device tab.
            field(d, 2).setText("/dev/no-such-tape");
            click(d, "Ok", 1);
        });
        // A device that does not exist draws a warning but is still saved.
        assertTrue(gui.message("Warning").endsWith("Device: /dev/no-such-tape"), gui.messages.toString());
        assertEquals("/dev/no-such-tape", new StateObject().getDefaultRawDevice());
    }

    @Test
    void searchPathAddsOnceRemovesAndSaves() throws Exception {
        File extra = new File(gui.dir, "extra");
        extra.mkdir();
        for (int i = 0; i < 2; i++) {
            // Registers one chooser answer for each Add New Directory click; both answers pick the
            // same folder.
            gui.on("KeyStore Search Path - Select Directory", d -> Gui.choose(d, extra));
        }
        int[] rows = new int[2];
        locations(d -> {
            Gui.find(d, JTabbedPane.class, t -> true).setSelectedIndex(2);
            JTable table = Gui.find(d, JTable.class, t -> true);
            rows[0] = table.getRowCount();
            Gui.click(d, "Add New Directory");
            Gui.click(d, "Add New Directory");
            rows[1] = table.getRowCount();
            click(d, "Apply", 2);
        });
        // Adding the same folder twice adds only one row.
        assertEquals(rows[0] + 1, rows[1]);
        List<?> saved = new StateObject().getKeyStoreSearchPath();
        assertTrue(saved.contains(extra.getPath() + "/"), saved.toString());

        locations(d -> {
            Gui.find(d, JTabbedPane.class, t -> true).setSelectedIndex(2);
            JTable table = Gui.find(d, JTable.class, t -> true);
            for (int i = 0; i < table.getRowCount(); i++) {
                // Table values carry the trailing slash.
                if (table.getValueAt(i, 0).equals(extra.getPath() + "/")) {
                    table.setRowSelectionInterval(i, i);
                }
            }
            Gui.click(d, "Remove Directory");
            click(d, "Ok", 2);
        });
        assertFalse(new StateObject().getKeyStoreSearchPath().contains(extra.getPath() + "/"));
    }

    @Test
    void leavingATabWithChangesAsks() throws Exception {
        int[] tab = new int[2];
        // These are answered in order: No keeps the dialog on its tab, and Yes lets it switch.
        gui.on("Changes Pending", d -> Gui.click(d, "No"));
        gui.on("Changes Pending", d -> Gui.click(d, "Yes"));
        locations(d -> {
            JTabbedPane tabs = Gui.find(d, JTabbedPane.class, t -> true);
            field(d, 0).setText("/tmp/elsewhere");
            tabs.setSelectedIndex(2);
            tab[0] = tabs.getSelectedIndex();
            tabs.setSelectedIndex(1);
            tab[1] = tabs.getSelectedIndex();
            click(d, "Cancel", 0);
        });
        // Refusing the switch to tab 2 left the selection at 0, and accepting the switch to tab 1
        // moved it there.
        assertEquals(0, tab[0]);
        assertEquals(1, tab[1]);
        assertTrue(gui.unexpected.isEmpty(), gui.unexpected.toString());
    }
}
