/*
 * Checks a first start of PDS, a refused licence and a declined agreement. The first test launches
 * the window and answers the welcome dialog. It then builds a second state object, which must read
 * the saved state back without new messages. The licence check needs no window. The decline runs
 * in a separate JVM because declining must end the process.
 */
package com.tordelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startShowsAgreementWelcomeAndNoticeAndKeepsStateAcrossRestart() throws Exception {
        // Ticks the box that hides the welcome dialog, which the restarted state must then report.
        Gui gui = new Gui().on("Welcome to PDS", d -> {
            Gui.click(d, "Don't display the Welcome Dialog.");
            Gui.click(d, "OK");
        }).launch();
        assertTrue(MainWindow.mainFrame.getTitle().startsWith("Personal Data Security (PDS) - JCE is "));
        // On a fresh start the footer's date is today, formatted as a two-digit day, a short month
        // and a four-digit year.
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        assertEquals("Please support PDS by licensing this software.  In use since " + today + ".",
                gui.main.footerLabel.getText());
        assertTrue(new File(gui.dir, ".pdsState").isFile());
        assertNotNull(gui.message("Welcome to PDS"));
        assertTrue(gui.unexpected.isEmpty(), gui.unexpected.toString());
        assertEquals(gui.dir.getPath() + File.separator, StateObject.getRunTimePath());

        // A second start reads the state back: no agreement, the same install date.
        Date installed = gui.main.stateObject.getInstallDate();
        int before = gui.messages.size();
        // A new StateObject reads the saved state; the unchanged message count shows that reading
        // it added no messages.
        StateObject again = new StateObject();
        assertEquals(installed, again.getInstallDate());
        assertFalse(again.getShowWelcomeDialog());
        assertTrue(again.getAgreedToEula());
        assertEquals(before, gui.messages.size());
    }

    @Test
    void madeUpOrIncompleteLicenceIsRefused() {
        // A made-up key, a short key with a null email, and all nulls with 0 must each be refused.
        LicenseValidator validator = new LicenseValidator();
        assertFalse(validator.isValid("Ann", "ann@example.com", "Personal", "AES", "ALL",
                "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef", 1));
        assertFalse(validator.isValid("Ann", null, "Personal", "AES", "ALL", "00", 1));
        assertFalse(validator.isValid(null, null, null, null, null, null, 0));
    }

    @Test
    void declineOfTheAgreementExits() throws Exception {
        File dir = Files.createTempDirectory("pds").toFile();
        // Starts a child JVM with a fresh directory as user.dir, so its exit cannot end this test
        // run.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Duser.dir=" + dir, "-cp", System.getProperty("java.class.path"), Decline.class.getName())
                .inheritIO().start();
        // Waits up to 60 seconds. Decline exits with 3 only if it gets past its 30-second sleep,
        // so exit value 0 must come from PDS itself.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS), "still running");
        assertEquals(0, p.exitValue());
        // Declining leaves no state file behind.
        assertFalse(new File(dir, ".pdsState").exists());
    }

    /** Starts PDS and declines the agreement. */
    static final class Decline {
        public static void main(String[] args) throws Exception {
            // The Decline answer is registered before PDS.main runs, so the agreement dialog is
            // answered when it appears.
            new Gui().on("License Agreement", d -> Gui.click(d, "Decline")).answer();
            PDS.main(args);
            Thread.sleep(30000);
            System.exit(3);
        }
    }
}
