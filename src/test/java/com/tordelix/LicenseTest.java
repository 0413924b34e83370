/*
 * Checks that Import License refuses an entry with an empty last field and an entry whose code is
 * not accepted. Neither refusal may change the footer, the main window title, the saved state file
 * or the licence flag.
 */
package com.tordelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class LicenseTest {

    @Test
    void emptyFieldsAndAMadeUpCodeAreRefusedAndChangeNothing() throws Exception {
        // Starts its own Gui instead of sharing one across tests.
        Gui gui = Gui.start();
        String footer = gui.main.footerLabel.getText();
        String title = MainWindow.mainFrame.getTitle();
        Path state = gui.dir.toPath().resolve(".pdsState");
        // The raw bytes of the state file are kept so that the test can prove nothing was saved.
        byte[] before = Files.readAllBytes(state);
        String[][] entries = {
            {"Ann", "ann@example.com", "Professional", "AES", "ALL", "1", ""},
            {"Ann", "ann@example.com", "Professional", "AES", "ALL", "1",
                "7f3a9c0e5b1d2468ace013579bdf2468ace013579bdf2468ace013579bdf0123"}};
        for (String[] values : entries) {
            gui.on("Import License", d -> {
                java.util.List<JTextField> fields = new java.util.ArrayList<>();
                // The predicate records each field and returns false, so the search never stops
                // early. The list ends up holding the fields in the order they were visited.
                Gui.find(d, JTextField.class, f -> !fields.add(f));
                for (int i = 0; i < values.length; i++) {
                    fields.get(i).setText(values[i]);
                }
                Gui.click(d, "Import");
            });
            int count = gui.messages.size();
            Gui.edt(() -> gui.main.showLicenseDetails());
            // Waits for two new messages for each entry.
            gui.waitFor(() -> gui.messages.size() > count + 1);
        }
        assertNotNull(gui.message("Event 46000-1"));
        assertNotNull(gui.message("Event 46000-3"));
        assertFalse(StateObject.isLicensed);
        assertEquals(footer, gui.main.footerLabel.getText());
        assertEquals(title, MainWindow.mainFrame.getTitle());
        assertEquals(new String(before), new String(Files.readAllBytes(state)));
        // A fresh StateObject must not find a licensed name either.
        StateObject again = new StateObject();
        assertNull(again.getLicensedName());
        assertFalse(StateObject.isLicensed);
    }
}
