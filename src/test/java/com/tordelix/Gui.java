/*
 * Starts the application's main window in a temporary folder and, on a daemon thread, answers its
 * dialogs so tests can drive it like a user. Every 40 ms the thread scans the open windows on the
 * event thread. It records the text of each option pane as "title: message" and passes each new
 * dialog to the head of the handler queue for its title, which tests fill through on. The static
 * helpers find, click, type, password and choose walk a component tree to locate and operate
 * controls. A handler must be queued before the action that shows its dialog, because a dialog
 * found with none is closed.
 */
package com.tordelix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test driver: starts PDS in a temporary folder and answers its dialogs. A dialog is handled by the
 * next handler queued for its title; a message dialog with no handler is recorded and closed with
 * its only button; any other dialog without a handler is recorded as unexpected and closed.
 */
final class Gui {

    /**
     * Read and changed only inside the synchronized methods on, drop and next, because tests queue
     * handlers from their own thread while the scanner runs on the event thread.
     */
    final Map<String, Deque<Consumer<JDialog>>> handlers = new HashMap<>();
    /**
     * Written on the event thread and read by test threads; iterating it needs a lock on the list
     * itself, as message does.
     */
    final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    final List<String> unexpected = Collections.synchronizedList(new ArrayList<>());
    /**
     * Entries are removed only in scan's last branch, so a dialog object is answered at most once
     * even if it is shown again later.
     */
    final List<Window> handled = Collections.synchronizedList(new ArrayList<>());
    File dir;
    MainWindow main;

    /** Starts PDS in a new folder, accepting the licence agreement through its own dialog. */
    static Gui start() throws Exception {
        return new Gui().launch();
    }

    Gui launch() throws Exception {
        Gui gui = this;
        gui.dir = Files.createTempDirectory("pds").toFile();
        // Pointing user.dir at the temporary folder puts the application's default output there,
        // which FilesTest checks against dir.
        System.setProperty("user.dir", gui.dir.getPath());
        // Queued before the answering thread and the window start, so the licence dialog shown
        // during startup already has its answer.
        gui.on("License Agreement", d -> {
            click(d, "I accept the terms of the License Agreement.");
            click(d, "Accept");
        });
        gui.answer();
        gui.main = new MainWindow(1);
        // Startup counts as done once footerLabel is set and the "Thank You" message has been
        // recorded.
        gui.waitFor(() -> gui.main.footerLabel != null && gui.messages.stream().anyMatch(m -> m.startsWith("Thank You")));
        return gui;
    }

    /** Starts the answering thread only (for code that opens dialogs without a MainWindow). */
    Gui answer() {
        Thread t = new Thread(this::loop, "dialog answerer");
        // Daemon, so the endless loop does not keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
        return this;
    }

    synchronized Gui on(String title, Consumer<JDialog> handler) {
        // Handlers are added at the tail and next polls the head, so dialogs with the same title
        // are answered in the order the handlers were queued.
        handlers.computeIfAbsent(title, k -> new ArrayDeque<>()).add(handler);
        return this;
    }

    /** Drops the handlers still queued for the title, once a step did not need them. */
    synchronized void drop(String title) {
        handlers.remove(title);
    }

    private synchronized Consumer<JDialog> next(String title) {
        Deque<Consumer<JDialog>> queue = handlers.get(title);
        // Returns null when no queue exists for the title or it is empty.
        return queue == null ? null : queue.poll();
    }

    private void loop() {
        while (true) {
            try {
                Thread.sleep(40);
                // invokeAndWait makes the scan see the windows on the event thread; an exception
                // is printed and the loop keeps going.
                SwingUtilities.invokeAndWait(this::scan);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void scan() {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof JDialog) || !w.isShowing() || handled.contains(w)) {
                continue;
            }
            JDialog d = (JDialog) w;
            // Marked before handling so later scans skip this dialog while its handler is still
            // pending.
            handled.add(d);
            Consumer<JDialog> handler = next(String.valueOf(d.getTitle()));
            JOptionPane pane = find(d, JOptionPane.class, p -> true);
            if (pane != null) {
                messages.add(d.getTitle() + ": " + text(pane.getMessage()));
            }
            if (handler != null) {
                // Run later, not inside scan: a handler that opens a modal dialog would otherwise
                // block scan, and this thread could not answer the nested dialog.
                SwingUtilities.invokeLater(() -> handler.accept(d));
            } else if (pane != null && pane.getOptions() == null && pane.getOptionType() == JOptionPane.DEFAULT_OPTION) {
                SwingUtilities.invokeLater(() -> click(d, "OK"));
            } else if (!d.getTitle().isEmpty() || pane != null) {
                unexpected.add(d.getTitle());
                SwingUtilities.invokeLater(d::dispose);
            } else {
                // An untitled window with no option pane is left alone and looked at again on the
                // next scan.
                handled.remove(d);
            }
        }
    }

    private static String text(Object message) {
        // Arrays are flattened recursively and anything that is not a String adds nothing; {"a",
        // {"b", panel}} gives "ab".
        if (message instanceof Object[]) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (Object[]) message) {
                sb.append(text(o));
            }
            return sb.toString();
        }
        return message instanceof String ? (String) message : "";
    }

    /** Runs r on the event thread and waits for it, dialogs it opens included. */
    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Fails after 20 seconds, polling every 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; messages " + messages + " unexpected " + unexpected);
            }
            Thread.sleep(50);
        }
        // An empty task on the event thread lets events queued before the condition held, such as
        // pending handlers, run before the caller continues.
        edt(() -> { });
    }

    /** The last recorded message that starts with the title. */
    String message(String title) {
        // Searches from the newest message, so a repeated title returns its latest text.
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).startsWith(title + ": ")) {
                    return messages.get(i);
                }
            }
        }
        return null;
    }

    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        // Depth-first: each child is tested before its own children, and the first match wins;
        // null if nothing matches.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && p.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<AbstractButton> buttons(Container c) {
        List<AbstractButton> list = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton) {
                list.add((AbstractButton) child);
            } else if (child instanceof Container) {
                list.addAll(buttons((Container) child));
            }
        }
        return list;
    }

    static void click(Container c, String text) {
        // Matches the exact button text and fails with an AssertionError when it is absent.
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        b.doClick();
    }

    /** Types into the n-th text field (password fields included) of c, counting from 0. */
    static void type(Container c, int n, String text) {
        List<JTextComponent> fields = new ArrayList<>();
        collect(c, fields);
        // Only showing, editable fields count, in tree order; an index past the end throws.
        fields.get(n).setText(text);
    }

    static void password(Container c, int n, String text) {
        List<JTextComponent> fields = new ArrayList<>();
        collect(c, fields);
        fields.removeIf(f -> !(f instanceof JPasswordField));
        fields.get(n).setText(text);
    }

    /** Answers a file chooser dialog with f. */
    static void choose(JDialog d, File f) {
        javax.swing.JFileChooser chooser = find(d, javax.swing.JFileChooser.class, c -> true);
        // approveSelection accepts the file as if the user had pressed the approve button, which
        // closes the chooser.
        chooser.setSelectedFile(f);
        chooser.approveSelection();
    }

    /** KeyStore > New, through its dialog; returns the KeyStore file. */
    File createKeyStore(String name, String password) throws Exception {
        on("Create a New KeyStore", d -> {
            type(d, 0, name);
            password(d, 0, password);
            password(d, 1, password);
            click(d, "Create");
        });
        int before = messages.size();
        edt(() -> main.newKeyStoreActionPerformed(null));
        // Any new message, success or error, ends the wait.
        waitFor(() -> messages.size() > before);
        return new File(dir, name + ".JCEKS");
    }

    /**
     * Key > New, through its dialog. Cipher is one of "DES", "TDEA", "AES128", "AES192", "AES256".
     */
    void createKey(File keyStore, String storePassword, String alias, String cipher, String keyPassword,
            boolean makeDefault) throws Exception {
        on("Select a KeyStore", d -> choose(d, keyStore));
        on("Create a New Encryption Key", d -> {
            type(d, 0, alias);
            List<AbstractButton> all = buttons(d);
            // DES maps to "64", TDEA to "192", and AES sizes drop "AES"; "AES128".substring(3) is
            // "128".
            String bits = cipher.equals("DES") ? "64" : cipher.equals("TDEA") ? "192" : cipher.substring(3);
            int skip = cipher.equals("TDEA") ? 1 : 0;
            for (AbstractButton b : all) {
                // skip-- compares before it decrements, so with TDEA the first "192" button is
                // passed over (skip 1 → 0) and the second is selected; other ciphers take the
                // first match.
                if (b instanceof javax.swing.JRadioButton && b.getText().equals(bits) && skip-- == 0) {
                    b.setSelected(true);
                    break;
                }
            }
            password(d, 0, keyPassword);
            password(d, 1, keyPassword);
            password(d, 2, storePassword);
            if (!makeDefault) {
                // The first check box found is taken to be the make-default option and is cleared.
                find(d, javax.swing.JCheckBox.class, c -> true).setSelected(false);
            }
            // The chooser this button opens is expected to be the one answered by the "Select a
            // KeyStore" handler queued above.
            find(d, AbstractButton.class, b -> "Open".equals(b.getToolTipText())).doClick();
            click(d, "Create");
        });
        int before = messages.size();
        edt(() -> main.newKeyActionPerformed(null));
        waitFor(() -> messages.size() > before);
    }

    private static void collect(Container c, List<JTextComponent> fields) {
        for (Component child : c.getComponents()) {
            // A text component's own children are not searched, and hidden or read-only fields are
            // skipped so indices match what the user can type into.
            if (child instanceof JTextComponent && child.isShowing() && ((JTextComponent) child).isEditable()) {
                fields.add((JTextComponent) child);
            } else if (child instanceof Container) {
                collect((Container) child, fields);
            }
        }
    }
}
