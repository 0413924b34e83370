/*
 * Builds and runs the main window of a desktop encryption tool: a static JFrame holds a menu bar,
 * a toolbar, a JDesktopPane of note editor frames, and a footer that shows license state.
 * initializeUi must run before anything else, because it creates the StateObject, menus, desktop
 * pane and footer that every other method reads. Menu and toolbar listeners forward to the
 * ...ActionPerformed methods, which open dialogs or run the note cycle. In that cycle, openNote
 * decrypts a chosen note into a TextDocumentHolder, editNote shows its source document in an
 * internal frame, and saveNote, saveNoteAs and closeInternalFrame encrypt it back. After a note is
 * opened for editing, and after each menu save, the source text is copied into the holder's result
 * document; closeInternalFrame compares the editor against that copy to find unsaved changes. Each
 * System.exit call here is preceded by emptying the system clipboard.
 */
package com.tordelix;

import com.apple.eawt.Application;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;

import javax.crypto.Cipher;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledEditorKit;
import javax.swing.undo.UndoManager;

/**
 * Although this class extends JDialog, the code here puts every visible part on the static
 * mainFrame and passes that frame as the parent of choosers and option panes. The instance itself
 * is the shared context that listeners and dialogs receive as this.
 */
class MainWindow extends JDialog {

    /**
     * Top-level window of the program. It is static so dialogs and listeners can reach it as
     * MainWindow.mainFrame. It receives the menu bar, the toolbar box, the desktop pane and the
     * footer, and its cursor is switched to WAIT during crypto work.
     */
    static final JFrame mainFrame = new JFrame();
    JMenuBar menuBar;
    JToolBar toolBar;
    JMenu fileMenu;
    /**
     * Submenus under File, each holding a File... item and a Directory... item.
     */
    JMenu externalFileMenuItemEncrypt;
    JMenu externalFileMenuItemDecrypt;
    JMenuItem externalFileMenuItemEncryptFile;
    JMenuItem externalFileMenuItemEncryptDir;
    JMenuItem externalFileMenuItemDecryptFile;
    JMenuItem externalFileMenuItemDecryptDir;
    JMenuItem exitMenuItem;
    JMenu noteMenu;
    JMenuItem newNoteMenuItem;
    JMenuItem viewNoteMenuItem;
    JMenuItem editNoteMenuItem;
    JMenuItem saveMenuItem;
    JMenuItem saveAsMenuItem;
    JMenuItem renameMenuItem;
    JMenuItem deleteMenuItem;
    JMenuItem closeMenuItem;
    JMenu editMenu;
    /**
     * Undo and redo take this window as their argument; closeInternalFrame disables both once the
     * last note frame closes.
     */
    UndoAction undoAction = new UndoAction(this);
    RedoAction redoAction = new RedoAction(this);
    /**
     * Clipboard actions start disabled in initializeUi, are enabled by editNote when a note frame
     * opens, and are disabled again once the desktop has no frames left.
     */
    ClipboardCutAction cutAction = new ClipboardCutAction();
    ClipboardCopyAction copyAction = new ClipboardCopyAction();
    ClipboardPasteAction pasteAction = new ClipboardPasteAction();
    JMenu keyMenu;
    JMenuItem keyMenuItemNew;
    JMenuItem keyMenuItemView;
    JMenuItem keyMenuItemEdit;
    JMenu keyStoreMenu;
    JMenuItem keyStoreMenuItemNew;
    JMenuItem keyStoreMenuItemView;
    JMenuItem keyStoreMenuItemEdit;
    JMenu optionsMenu;
    JMenuItem settingsMenuItem;
    JMenuItem fileLocationMenuItem;
    JMenuItem licenseMenuItem;
    JMenu helpMenu;
    JMenuItem quickStartMenuItem;
    JMenuItem clearClipboardMenuItem;
    JMenuItem passwordGeneratorMenuItem;
    JMenuItem aboutMenuItem;
    /**
     * Toolbar buttons that mirror menu items; iconSave follows the same enable rules as
     * saveMenuItem.
     */
    JButton iconNewFile;
    JButton iconViewFile;
    JButton iconEditFile;
    JButton iconSave;
    JButton iconNewKey;
    JButton iconEditKey;
    JButton iconNewKeyStore;
    JButton iconEditKeyStore;
    JButton iconSettings;
    JButton iconHelp;
    JButton iconLogo;
    /**
     * Holds one CryptoFileFrame per open note; saveNote, saveNoteAs and closeNote act on its
     * selected frame, and closeAllFrames walks all of them.
     */
    JDesktopPane desktopPane;
    /**
     * Created in initializeUi; setFooterAsLicensed throws a NullPointerException if called before
     * then.
     */
    JLabel footerLabel = null;
    /**
     * Platform line separator, used to break every multi-line dialog text built here.
     */
    static String newline = System.getProperty("line.separator");
    /**
     * Platform path separator; deleteFileOrDirectory appends it to directory paths shown in its
     * messages.
     */
    static String fileSeparator = File.separator;
    String jceInstalled;
    /**
     * Largest AES key length the installed JCE policy allows, or 0 if AES is missing. A value
     * above 128 is shown as Unlimited, anything else as Strong.
     */
    int maxAESsize;
    /**
     * Top-left corner that centres the packed mainFrame on the screen; set in initializeUi after
     * pack.
     */
    static int xScreenCenter;
    static int yScreenCenter;
    static String licenseKeySaltPart1 = "<salt-part-1>";
    /**
     * Directory returned by StateObject.getRunTimePath. Choosers start here when no default
     * encrypted-file path is set, and the Welcome and About texts show the state file under it.
     */
    String runTimePath;
    /**
     * Settings and license data, created in initializeUi. Nearly every method reads it, so none of
     * them may run before initialization.
     */
    StateObject stateObject;

    MainWindow(int initialize) {
        // Builds the UI on the event dispatch thread when 1 is passed.
        if (initialize == 1) {
            SwingUtilities.invokeLater(new InitializeRunnable(this));
        }
    }

    /**
     * Builds the whole window in a fixed order. Runtime flags and the look and feel come first,
     * because Swing components take their UI defaults when they are created. Menus, toolbar and
     * desktop come next. The StateObject is loaded before the footer, the title and the welcome
     * dialog, which all need its data. The method ends with license checks that may show
     * information dialogs.
     */
    void initializeUi() {
        String debug = System.getProperty("debug");
        if (debug != null) {
            debug.contentEquals("true");
        }
        String debugcrypto = System.getProperty("debugcrypto");
        if (debugcrypto != null) {
            debugcrypto.contentEquals("true");
        }
        String debugcryptoslow = System.getProperty("debugcryptoslow");
        if (debugcryptoslow != null) {
            debugcryptoslow.contentEquals("true");
        }
        String debuglicense = System.getProperty("debuglicense");
        if (debuglicense != null) {
            debuglicense.contentEquals("true");
        }
        String debugmac = System.getProperty("debugmac");
        if (debugmac != null) {
            debugmac.contentEquals("true");
        }
        String debugpass = System.getProperty("debugpass");
        if (debugpass != null) {
            debugpass.contentEquals("true");
        }
        String debugpaths = System.getProperty("debugpaths");
        if (debugpaths != null) {
            debugpaths.contentEquals("true");
        }
        String debugstate = System.getProperty("debugstate");
        if (debugstate != null) {
            debugstate.contentEquals("true");
        }
        // Only the exact lower-case value true switches a flag on; -Dshowcrypto=TRUE leaves it
        // off, because contentEquals is case-sensitive.
        String showcrypto = System.getProperty("showcrypto");
        if (showcrypto != null && showcrypto.contentEquals("true")) {
            StateObject.showcrypto = true;
            System.out.println("Running with showcrypto: " + System.getProperty("showcrypto"));
        }
        String showzero = System.getProperty("showzero");
        if (showzero != null && showzero.contentEquals("true")) {
            StateObject.showzero = true;
            System.out.println("Running with showzero: " + System.getProperty("showzero"));
        }
        // The raw lower-cased OS name is stored first, then replaced below by mac, windows or
        // linux-unix. Each branch assigns before anything in it can throw, so later checks such as
        // equals("mac") always see one of those three values.
        String osname = System.getProperty("os.name").toLowerCase();
        if (osname != null) {
            StateObject.osname = osname;
        }
        try {
            // On mac, the current look and feel is kept and the menu bar moves to the screen's top
            // bar; Verdana 12 defaults are applied there only if Metal is active. Every other
            // system is switched to Metal with non-bold fonts.
            if (System.getProperty("os.name").toLowerCase().contains("mac")) {
                StateObject.osname = "mac";
                System.setProperty("apple.laf.useScreenMenuBar", "true");
                System.setProperty("com.apple.mrj.application.apple.menu.about.name", "PDS");
                if (UIManager.getLookAndFeel().toString().contains("MetalLookAndFeel")) {
                    // defaultButtonFollowsFocus lets the focused button act as the default button,
                    // so Enter triggers whichever button has focus.
                    UIManager.getDefaults().put("Button.showMnemonics", Boolean.TRUE);
                    UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
                    DialogUtils.replaceDefaultFonts(new FontUIResource("Verdana", Font.PLAIN, 12));
                }
            } else if (System.getProperty("os.name").toLowerCase().contains("windows")) {
                StateObject.osname = "windows";
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                UIManager.put("swing.boldMetal", Boolean.FALSE);
                UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
                DialogUtils.replaceDefaultFonts(new FontUIResource("Verdana", Font.PLAIN, 12));
            } else {
                StateObject.osname = "linux-unix";
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                UIManager.put("swing.boldMetal", Boolean.FALSE);
                UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
                DialogUtils.replaceDefaultFonts(new FontUIResource("Verdana", Font.PLAIN, 12));
            }
        } catch (ClassNotFoundException ex) {
            DialogUtils.showError("Error while initializing PDS." + newline + "Event 22004-1" + DialogUtils.errorSuffix, "Event 22004-1");
        } catch (IllegalAccessException ex) {
            DialogUtils.showError("Error while initializing PDS." + newline + "Event 22004-2" + DialogUtils.errorSuffix, "Event 22004-2");
        } catch (InstantiationException ex) {
            DialogUtils.showError("Error while initializing PDS." + newline + "Event 22004-3" + DialogUtils.errorSuffix, "Event 22004-3");
        } catch (UnsupportedLookAndFeelException ex) {
            DialogUtils.showError("Error while initializing PDS." + newline + "Event 22004-4" + DialogUtils.errorSuffix, "Event 22004-4");
        }
        // Tooltips appear after 750 ms, disappear after 1 s and reappear within 500 ms when the
        // pointer moves between components. The shared ToolTipManager applies these delays to the
        // whole program.
        ToolTipManager ttm = ToolTipManager.sharedInstance();
        ttm.setInitialDelay(750);
        ttm.setDismissDelay(1000);
        ttm.setReshowDelay(500);
        // Every accelerator is Shift plus the platform menu shortcut key (Ctrl, or Command on
        // mac), so Encrypt File is Shift+Ctrl+F on Windows. Across all menus each of the 26
        // letters is used exactly once. A new item therefore needs another modifier, or a letter
        // taken away from an existing item.
        menuBar = new JMenuBar();
        menuBar.setBorderPainted(false);
        fileMenu = new JMenu();
        fileMenu.setText("File");
        if (!StateObject.osname.equals("mac")) {
            fileMenu.setMnemonic(KeyEvent.VK_F);
        }
        fileMenu.setMnemonic(KeyEvent.VK_F);
        fileMenu.setToolTipText("Options for Files");
        externalFileMenuItemEncrypt = new JMenu();
        externalFileMenuItemEncrypt.setText("Encrypt");
        externalFileMenuItemEncrypt.setMnemonic(KeyEvent.VK_E);
        externalFileMenuItemEncryptFile = new JMenuItem("File...");
        externalFileMenuItemEncryptFile.setMnemonic(KeyEvent.VK_F);
        externalFileMenuItemEncryptFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        externalFileMenuItemEncryptFile.addActionListener(new EncryptExternalFileListener(this));
        externalFileMenuItemEncrypt.add(externalFileMenuItemEncryptFile);
        externalFileMenuItemEncryptDir = new JMenuItem("Directory...");
        externalFileMenuItemEncryptDir.setMnemonic(KeyEvent.VK_D);
        externalFileMenuItemEncryptDir.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        externalFileMenuItemEncryptDir.addActionListener(new EncryptDirectoryListener(this));
        externalFileMenuItemEncrypt.add(externalFileMenuItemEncryptDir);
        externalFileMenuItemDecrypt = new JMenu();
        externalFileMenuItemDecrypt.setText("Decrypt");
        externalFileMenuItemDecrypt.setMnemonic(KeyEvent.VK_D);
        externalFileMenuItemDecryptFile = new JMenuItem("File...");
        externalFileMenuItemDecryptFile.setMnemonic(KeyEvent.VK_F);
        externalFileMenuItemDecryptFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        externalFileMenuItemDecryptFile.addActionListener(new DecryptFileListener(this));
        externalFileMenuItemDecrypt.add(externalFileMenuItemDecryptFile);
        externalFileMenuItemDecryptDir = new JMenuItem("Directory...");
        externalFileMenuItemDecryptDir.setMnemonic(KeyEvent.VK_D);
        externalFileMenuItemDecryptDir.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        externalFileMenuItemDecryptDir.addActionListener(new DecryptDirectoryListener(this));
        externalFileMenuItemDecrypt.add(externalFileMenuItemDecryptDir);
        fileMenu.add(externalFileMenuItemEncrypt);
        fileMenu.add(externalFileMenuItemDecrypt);
        fileMenu.addSeparator();
        renameMenuItem = new JMenuItem();
        renameMenuItem.setText("Rename...");
        renameMenuItem.setMnemonic(KeyEvent.VK_R);
        renameMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        renameMenuItem.addActionListener(new RenameListener(this));
        fileMenu.add(renameMenuItem);
        deleteMenuItem = new JMenuItem();
        deleteMenuItem.setText("Delete...");
        deleteMenuItem.setMnemonic(KeyEvent.VK_L);
        deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        deleteMenuItem.addActionListener(new DeleteListener(this));
        fileMenu.add(deleteMenuItem);
        // Exit is added only outside mac; on mac, quitting goes through the QuitHandlerImpl
        // registered further down.
        if (!StateObject.osname.equals("mac")) {
            exitMenuItem = new JMenuItem("Exit");
            exitMenuItem.setMnemonic(KeyEvent.VK_X);
            exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            exitMenuItem.addActionListener(new ExitListener(this));
            fileMenu.addSeparator();
            fileMenu.add(exitMenuItem);
        }
        menuBar.add(fileMenu);
        noteMenu = new JMenu();
        noteMenu.setText("Note");
        noteMenu.setMnemonic(KeyEvent.VK_N);
        noteMenu.setToolTipText("Options for Notes");
        newNoteMenuItem = new JMenuItem("New...");
        newNoteMenuItem.setMnemonic(KeyEvent.VK_N);
        newNoteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        newNoteMenuItem.addActionListener(new NewNoteListener(this));
        noteMenu.add(newNoteMenuItem);
        viewNoteMenuItem = new JMenuItem("View...");
        viewNoteMenuItem.setMnemonic(KeyEvent.VK_V);
        viewNoteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        viewNoteMenuItem.addActionListener(new ViewNoteListener(this));
        noteMenu.add(viewNoteMenuItem);
        editNoteMenuItem = new JMenuItem("Edit...");
        editNoteMenuItem.setMnemonic(KeyEvent.VK_E);
        editNoteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        editNoteMenuItem.addActionListener(new EditNoteListener(this));
        noteMenu.add(editNoteMenuItem);
        noteMenu.addSeparator();
        // Save, Save As and Close start disabled and become usable only once editNote opens a note
        // frame.
        saveMenuItem = new JMenuItem();
        saveMenuItem.setText("Save");
        saveMenuItem.setMnemonic(KeyEvent.VK_S);
        saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        // Save goes through MainWindowActionRelay, the same relay class the toolbar's Save button
        // uses.
        saveMenuItem.addActionListener(new MainWindowActionRelay(this));
        saveMenuItem.setEnabled(false);
        noteMenu.add(saveMenuItem);
        saveAsMenuItem = new JMenuItem();
        saveAsMenuItem.setText("Save As...");
        saveAsMenuItem.setMnemonic(KeyEvent.VK_A);
        saveAsMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        saveAsMenuItem.addActionListener(new SaveNoteAsListener(this));
        saveAsMenuItem.setEnabled(false);
        noteMenu.add(saveAsMenuItem);
        closeMenuItem = new JMenuItem();
        closeMenuItem.setText("Close");
        closeMenuItem.setMnemonic(KeyEvent.VK_C);
        closeMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        closeMenuItem.addActionListener(new CloseNoteListener(this));
        closeMenuItem.setEnabled(false);
        noteMenu.add(closeMenuItem);
        menuBar.add(noteMenu);
        // The menu holds the shared Action objects, so enabling or disabling an action also
        // updates its menu item.
        editMenu = new JMenu("Edit");
        editMenu.setMnemonic(KeyEvent.VK_E);
        editMenu.setToolTipText("Useful editing shortcuts when editing PDS notes");
        editMenu.add(undoAction);
        editMenu.add(redoAction);
        editMenu.addSeparator();
        cutAction.setEnabled(false);
        copyAction.setEnabled(false);
        pasteAction.setEnabled(false);
        editMenu.add(cutAction);
        editMenu.add(copyAction);
        editMenu.add(pasteAction);
        menuBar.add(editMenu);
        keyStoreMenu = new JMenu("KeyStore");
        keyStoreMenu.setToolTipText("Work with a KeyStore");
        keyStoreMenu.setMnemonic(KeyEvent.VK_S);
        keyStoreMenuItemNew = new JMenuItem();
        keyStoreMenuItemNew.setText("New...");
        keyStoreMenuItemNew.setMnemonic(KeyEvent.VK_N);
        keyStoreMenuItemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        keyStoreMenuItemNew.addActionListener(new NewKeyStoreListener(this));
        keyStoreMenu.add(keyStoreMenuItemNew);
        keyStoreMenuItemView = new JMenuItem();
        keyStoreMenuItemView.setText("View...");
        keyStoreMenuItemView.setMnemonic(KeyEvent.VK_V);
        keyStoreMenuItemView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        keyStoreMenuItemView.addActionListener(new ViewKeyStoreMenuListener(this));
        keyStoreMenu.add(keyStoreMenuItemView);
        keyStoreMenuItemView.setEnabled(true);
        keyStoreMenuItemEdit = new JMenuItem();
        keyStoreMenuItemEdit.setText("Edit Pass...");
        keyStoreMenuItemEdit.setMnemonic(KeyEvent.VK_E);
        keyStoreMenuItemEdit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        keyStoreMenuItemEdit.addActionListener(new EditKeyStoreListener(this));
        keyStoreMenu.add(keyStoreMenuItemEdit);
        menuBar.add(keyStoreMenu);
        keyMenu = new JMenu("Key");
        keyMenu.setToolTipText("Work with Encryption Keys");
        keyMenu.setMnemonic(KeyEvent.VK_K);
        keyMenuItemNew = new JMenuItem();
        keyMenuItemNew.setText("New...");
        keyMenuItemNew.setMnemonic(KeyEvent.VK_N);
        keyMenuItemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        keyMenuItemNew.addActionListener(new NewKeyListener(this));
        keyMenu.add(keyMenuItemNew);
        keyMenuItemView = new JMenuItem();
        keyMenuItemView.setText("View...");
        keyMenuItemView.setMnemonic(KeyEvent.VK_V);
        keyMenuItemView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        keyMenuItemView.addActionListener(new ViewKeysListener(this));
        keyMenu.add(keyMenuItemView);
        keyMenuItemView.setEnabled(true);
        keyMenuItemEdit = new JMenuItem();
        keyMenuItemEdit.setText("Edit...");
        keyMenuItemEdit.setMnemonic(KeyEvent.VK_E);
        keyMenuItemEdit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        keyMenuItemEdit.addActionListener(new EditKeysListener(this));
        keyMenu.add(keyMenuItemEdit);
        menuBar.add(keyMenu);
        optionsMenu = new JMenu("Options");
        optionsMenu.setMnemonic(KeyEvent.VK_O);
        optionsMenu.setToolTipText("Configuration Options");
        settingsMenuItem = new JMenuItem();
        settingsMenuItem.setText("Settings...");
        settingsMenuItem.setMnemonic(KeyEvent.VK_S);
        settingsMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        settingsMenuItem.addActionListener(new SettingsListener(this));
        settingsMenuItem.setEnabled(true);
        optionsMenu.add(settingsMenuItem);
        fileLocationMenuItem = new JMenuItem();
        fileLocationMenuItem.setText("Locations...");
        fileLocationMenuItem.setMnemonic(KeyEvent.VK_O);
        fileLocationMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        fileLocationMenuItem.addActionListener(new LocationsListener(this));
        fileLocationMenuItem.setEnabled(true);
        optionsMenu.add(fileLocationMenuItem);
        licenseMenuItem = new JMenuItem();
        licenseMenuItem.setText("Import License...");
        licenseMenuItem.setMnemonic(KeyEvent.VK_R);
        licenseMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        licenseMenuItem.addActionListener(new ImportLicenseListener(this));
        licenseMenuItem.setEnabled(true);
        optionsMenu.add(licenseMenuItem);
        menuBar.add(optionsMenu);
        helpMenu = new JMenu("Help");
        helpMenu.setMnemonic(KeyEvent.VK_H);
        helpMenu.setToolTipText("Information");
        clearClipboardMenuItem = new JMenuItem();
        clearClipboardMenuItem.setText("Clear Clipboard...");
        clearClipboardMenuItem.setMnemonic(KeyEvent.VK_B);
        clearClipboardMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        clearClipboardMenuItem.addActionListener(new ClearClipboardListener(this));
        helpMenu.add(clearClipboardMenuItem);
        clearClipboardMenuItem.setEnabled(true);
        passwordGeneratorMenuItem = new JMenuItem();
        passwordGeneratorMenuItem.setText("Password Generator...");
        passwordGeneratorMenuItem.setMnemonic(KeyEvent.VK_P);
        passwordGeneratorMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        passwordGeneratorMenuItem.addActionListener(new PasswordGeneratorListener(this));
        helpMenu.add(passwordGeneratorMenuItem);
        passwordGeneratorMenuItem.setEnabled(true);
        helpMenu.addSeparator();
        quickStartMenuItem = new JMenuItem();
        quickStartMenuItem.setText("QuickStart");
        quickStartMenuItem.setMnemonic(KeyEvent.VK_Q);
        quickStartMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        quickStartMenuItem.addActionListener(new QuickStartListener(this));
        helpMenu.add(quickStartMenuItem);
        // About is added to Help only outside mac; on mac, the application menu's About entry
        // reaches AboutHandlerImpl.
        if (!StateObject.osname.equals("mac")) {
            aboutMenuItem = new JMenuItem("About");
            aboutMenuItem.setMnemonic(KeyEvent.VK_A);
            aboutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.SHIFT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            aboutMenuItem.addActionListener(new ShowStateActionListener(this));
            helpMenu.add(aboutMenuItem);
        }
        // Uses the com.apple.eawt Application class and is reached only when osname is mac.
        if (StateObject.osname.equals("mac")) {
            Application macApp = Application.getApplication();
            macApp.setAboutHandler(new AboutHandlerImpl(this));
            macApp.setQuitHandler(new QuitHandlerImpl(this));
        }
        menuBar.add(helpMenu);
        // Non-floatable toolbar with rollover effects. Each button shows a 32x32 scaled icon with
        // zero margin and no painted border or focus ring, so only the icon is visible.
        toolBar = new JToolBar();
        toolBar.setRollover(true);
        toolBar.setFloatable(false);
        iconNewFile = new JButton(DialogUtils.loadScaledIcon("images/fileNew.gif", 0, 0, 32, 32));
        iconNewFile.addActionListener(new NewNoteButtonListener(this));
        iconNewFile.setToolTipText("New Note");
        iconNewFile.setMargin(new java.awt.Insets(0, 0, 0, 0));
        iconNewFile.setBorderPainted(false);
        iconNewFile.setFocusPainted(false);
        toolBar.add(iconNewFile);
        iconViewFile = new JButton(DialogUtils.loadScaledIcon("images/fileView.gif", 0, 0, 32, 32));
        iconViewFile.addActionListener(new ViewNoteListener(this));
        iconViewFile.setToolTipText("View Note");
        iconViewFile.setMargin(new java.awt.Insets(0, 0, 0, 0));
        iconViewFile.setBorderPainted(false);
        iconViewFile.setFocusPainted(false);
        toolBar.add(iconViewFile);
        iconEditFile = new JButton(DialogUtils.loadScaledIcon("images/fileEdit.gif", 0, 0, 32, 32));
        iconEditFile.addActionListener(new EditNoteListener(this));
        iconEditFile.setToolTipText("Edit Note");
        iconEditFile.setMargin(new java.awt.Insets(0, 0, 0, 0));
        iconEditFile.setBorderPainted(false);
        iconEditFile.setFocusPainted(false);
        toolBar.add(iconEditFile);
        toolBar.addSeparator();
        iconSave = new JButton(DialogUtils.loadScaledIcon("images/fileSave.gif", 0, 0, 32, 32));
        // Shares MainWindowActionRelay with the Save menu item and, like that item, starts
        // disabled.
        iconSave.addActionListener(new MainWindowActionRelay(this));
        iconSave.setToolTipText("Save PDS file");
        iconSave.setMargin(new java.awt.Insets(0, 0, 0, 0));
        iconSave.setBorderPainted(false);
        iconSave.setFocusPainted(false);
        iconSave.setEnabled(false);
        toolBar.add(iconSave);
        toolBar.addSeparator();
        iconNewKeyStore = new JButton(DialogUtils.loadScaledIcon("images/keyStoreNew.gif", 0, 0, 32, 32));
        iconNewKeyStore.addActionListener(new NewKeyStoreListener(this));
        iconNewKeyStore.setToolTipText("New KeyStore");
        iconNewKeyStore.setMargin(new java.awt.Insets(0, 0, 0, 0));
        iconNewKeyStore.setBorderPainted(false);
        iconNewKeyStore.setFocusPainted(false);
        toolBar.add(iconNewKeyStore);
        iconEditKeyStore = new JButton(DialogUtils.loadScaledIcon("images/keyStoreEdit.gif", 0, 0, 32, 32));
        iconEditKeyStore.addActionListener(new EditKeyStoreListener(this));
        iconEditKeyStore.setToolTipText("Edit KeyStore");
        iconEditKeyStore.setMargin(new java.awt.Insets(0, 0, 0, 0));
        iconEditKeyStore.setBorderPainted(false);
        iconEditKeyStore.setFocusPainted(false);
        toolBar.add(iconEditKeyStore);
        toolBar.addSeparator();
        iconNewKey = new JButton(DialogUtils.loadScaledIcon("images/keyNew.gif", 0, 0, 32, 32));
        iconNewKey.addActionListener(new NewKeyListener(this));
        iconNewKey.setToolTipText("New Encryption Key");
        iconNewKey.setMargin(new java.awt.Insets(0, 0, 0, 0));
        iconNewKey.setBorderPainted(false);
        iconNewKey.setFocusPainted(false);
        toolBar.add(iconNewKey);
        iconEditKey = new JButton(DialogUtils.loadScaledIcon("images/keyEdit.gif", 0, 0, 32, 32));
        iconEditKey.addActionListener(new EditKeysListener(this));
        iconEditKey.setToolTipText("Edit Encryption Key");
        iconEditKey.setMargin(new java.awt.Insets(0, 0, 0, 0));
        iconEditKey.setBorderPainted(false);
        iconEditKey.setFocusPainted(false);
        toolBar.add(iconEditKey);
        toolBar.addSeparator();
        iconSettings = new JButton(DialogUtils.loadScaledIcon("images/settings.gif", 0, 0, 32, 32));
        iconSettings.addActionListener(new SettingsListener(this));
        iconSettings.setToolTipText("Settings");
        iconSettings.setMargin(new java.awt.Insets(0, 0, 0, 0));
        iconSettings.setBorderPainted(false);
        iconSettings.setFocusPainted(false);
        toolBar.add(iconSettings);
        iconHelp = new JButton(DialogUtils.loadScaledIcon("images/helpIntro.gif", 0, 0, 32, 32));
        iconHelp.addActionListener(new QuickStartListener(this));
        iconHelp.setToolTipText("QuickStart");
        iconHelp.setMargin(new java.awt.Insets(0, 0, 0, 0));
        iconHelp.setBorderPainted(false);
        iconHelp.setFocusPainted(false);
        toolBar.add(iconHelp);
        // Runs only when the active look and feel is the Windows one. Non-focusable toolbar
        // buttons do not take keyboard focus when clicked.
        if (UIManager.getLookAndFeel().getName().equals("Windows")) {
            for (int i = toolBar.getComponentCount() - 1; i >= 0; i--) {
                toolBar.getComponent(i).setFocusable(false);
            }
        }
        // The 42x42 logo button has no listener, rollover or border; its content area is filled
        // only under the Windows look and feel.
        iconLogo = new JButton(DialogUtils.loadScaledIcon("images/PDS_Logo-48.png", 0, 0, 42, 42));
        iconLogo.setOpaque(false);
        iconLogo.setContentAreaFilled(false);
        if (UIManager.getLookAndFeel().getName().equals("Windows")) {
            iconLogo.setContentAreaFilled(true);
        }
        iconLogo.setBorderPainted(false);
        iconLogo.setRolloverEnabled(false);
        iconLogo.setBorderPainted(false);
        iconLogo.setFocusPainted(false);
        iconLogo.setSelected(false);
        // The horizontal glue between toolbar and logo takes all spare width, which pins the logo
        // to the right edge of the NORTH region.
        Box controlBox = Box.createHorizontalBox();
        controlBox.add(toolBar);
        controlBox.add(Box.createGlue());
        controlBox.add(iconLogo);
        mainFrame.setJMenuBar(menuBar);
        mainFrame.getContentPane().add(controlBox, BorderLayout.NORTH);
        desktopPane = new JDesktopPane();
        desktopPane.setBackground(new java.awt.Color(255, 255, 255));
        mainFrame.getContentPane().add(desktopPane);
        // The desktop prefers 400x175 but never more than the screen size; pack later sizes the
        // frame around it. Outline drag mode draws only an outline while an internal frame is
        // moved.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        desktopPane.setPreferredSize(new Dimension((int) Math.min(400, screenSize.getWidth()), (int) Math.min(175, screenSize.getHeight())));
        desktopPane.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
        maxAESsize = 0;
        // Cipher.getMaxAllowedKeyLength returns 128 under a limited JCE policy and
        // Integer.MAX_VALUE under an unlimited one, so only the unlimited case is shown as
        // Unlimited. If AES is missing, the value stays 0 and the title says Strong.
        try {
            maxAESsize = Cipher.getMaxAllowedKeyLength("AES");
        } catch (NoSuchAlgorithmException ex) {
            DialogUtils.showError("Error while initializing PDS." + newline + "Event 22005-1" + DialogUtils.errorSuffix, "Event 22005-1");
        }
        String jceStatus;
        if (maxAESsize > 128) {
            jceStatus = " - JCE is Unlimited";
        } else {
            jceStatus = " - JCE is Strong";
        }
        mainFrame.setIconImage(DialogUtils.loadIcon("images/PDS_Logo-64.png").getImage());
        // The close box alone does nothing; ExitConfirmationListener decides whether the program
        // ends.
        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mainFrame.addWindowListener(new ExitConfirmationListener(this));
        // Creating the StateObject loads settings and license data and sets the static
        // StateObject.initialized flag. If that flag stays false, the program shows an error,
        // empties the clipboard and exits with status 1.
        stateObject = new StateObject();
        if (!StateObject.initialized) {
            DialogUtils.showError("PDS was unable to be initialized." + newline + "Event 22006-1", "Event 22006-1");
            StringSelection messageBodyFileData = new StringSelection("");
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(messageBodyFileData, null);
            System.exit(1);
        }
        // Printed only when started with -Dshowcrypto=true, and only through pathToDisplay.
        runTimePath = StateObject.getRunTimePath();
        if (StateObject.showcrypto) {
            System.out.println("Runtime path: " + StateObject.pathToDisplay(runTimePath));
        }
        stateObject.getInstallDate();
        Date currentDate = new Date(System.currentTimeMillis());
        // The unlicensed grace period is the install date plus 1080 hours, which is 45 days. A
        // copy installed at noon on day 1 is flagged from noon on day 46 onward, and only while it
        // stays unlicensed. The flag makes openNote and the end of this method show the nag
        // message.
        Calendar installDateTwo = Calendar.getInstance();
        installDateTwo.setTime(stateObject.getInstallDate());
        installDateTwo.add(Calendar.HOUR, 1080);
        Date expDate = installDateTwo.getTime();
        if (currentDate.compareTo(expDate) >= 0 && !stateObject.getIsLicensed()) {
            StateObject.nagTimeGracePeriodExpired = true;
        }
        String footerLabelLicensedText;
        // validLicense sets the footer colour; it stays true only for a licensed copy with a
        // non-null licensed name.
        Boolean validLicense = true;
        if (stateObject.getIsLicensed()) {
            if (stateObject.getLicensedName() != null) {
                footerLabelLicensedText = "PDS2 is licensed to " + stateObject.getLicensedName() + ".  Thank you!";
            } else {
                footerLabelLicensedText = "INVALID INSTALLATION";
                validLicense = false;
            }
        } else {
            // An unlicensed copy's footer shows the install date as day, short month name and
            // four-digit year, using the dd MMM yyyy pattern.
            if (stateObject.getInstallDate() != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                installDateTwo.setTime(stateObject.getInstallDate());
                String licenseRequestedStartDate = simpleDateFormat.format(installDateTwo.getTime());
                footerLabelLicensedText = "Please support PDS by licensing this software.  In use since " + licenseRequestedStartDate + ".";
                validLicense = false;
            } else {
                footerLabelLicensedText = "INVALID INSTALLATION";
                validLicense = false;
            }
        }
        footerLabel = new JLabel(footerLabelLicensedText, SwingConstants.CENTER);
        // Footer colours are green (50,205,50) for a valid license, red for INVALID INSTALLATION,
        // and dark gold (184,134,11) for the trial text. The red case is chosen by comparing the
        // text, so that literal must match the one assigned above.
        if (validLicense) {
            footerLabel.setForeground(new Color(50, 205, 50));
        } else {
            if (footerLabelLicensedText.equals("INVALID INSTALLATION")) {
                footerLabel.setForeground(new Color(255, 0, 0));
            } else {
                footerLabel.setForeground(new Color(184, 134, 11));
            }
        }
        // The footer font is the label's default font in bold and 2 points smaller; a 12-point
        // default becomes 11-point bold.
        Font p = footerLabel.getFont();
        Font f = new Font(p.getFontName(), Font.BOLD, (p.getSize() - 2));
        footerLabel.setFont(f);
        mainFrame.add(footerLabel, BorderLayout.PAGE_END);
        // The title joins the licensed type, the product title and the JCE status, for example the
        // type followed by " Data Security (PDS) - JCE is Strong".
        mainFrame.setTitle(stateObject.getLicensedType() + " Data Security (PDS)" + jceStatus);
        // pack must run before the centre is computed, because getWidth and getHeight return 0
        // until the frame has a size. For a 1920x1080 screen and a 500x320 frame, the corner is
        // (710, 380).
        mainFrame.pack();
        xScreenCenter = (int) ((screenSize.getWidth() - mainFrame.getWidth()) / 2);
        yScreenCenter = (int) ((screenSize.getHeight() - mainFrame.getHeight()) / 2);
        mainFrame.setLocation(xScreenCenter, yScreenCenter);
        mainFrame.setVisible(true);
        // The welcome dialog repeats the JCE check and describes the license, the runtime and the
        // default paths. Ticking its checkbox turns the dialog off and saves that choice at once
        // through saveState.
        if (stateObject.getShowWelcomeDialog()) {
            maxAESsize = 0;
            try {
                maxAESsize = Cipher.getMaxAllowedKeyLength("AES");
            } catch (NoSuchAlgorithmException ex) {
                DialogUtils.showError("Exception obtaining a Cipher size." + newline + "Event 22007-1" + DialogUtils.errorSuffix, "Event 22007-1");
            }
            String jceStatusAscii;
            if (maxAESsize > 128) {
                jceStatusAscii = "JCE is Unlimited (AES-256/192/128, TDEA & DES)";
            } else {
                jceStatusAscii = "JCE is Strong (AES-128, TDEA & DES)";
            }
            String licenseStatusAscii;
            // Reads the static StateObject.isLicensed flag, while the footer above used
            // getIsLicensed().
            if (StateObject.isLicensed) {
                String licensedAlgorithmAscii;
                // AES maps to all three algorithms, TDEA to TDEA and DES, and any other value to
                // DES only. For the OS, ALL lists all three systems; any other value is
                // upper-cased, so windows becomes WINDOWS.
                if (stateObject.getLicensedAlgorithm().equals("AES")) {
                    licensedAlgorithmAscii = "AES-256/192/128, TDEA & DES";
                } else if (stateObject.getLicensedAlgorithm().equals("TDEA")) {
                    licensedAlgorithmAscii = "TDEA & DES";
                } else {
                    licensedAlgorithmAscii = "DES";
                }
                String licensedOsAscii;
                if (stateObject.getLicensedOs().equals("ALL")) {
                    licensedOsAscii = "LINUX/UNIX, MAC & WINDOWS";
                } else {
                    licensedOsAscii = stateObject.getLicensedOs().toUpperCase();
                }
                // A single-user license text ends with a period; any other user count adds a line
                // such as For 5 Users.
                if (stateObject.getLicensedUsers() == 1) {
                    licenseStatusAscii = "Licensed for " + licensedAlgorithmAscii + newline + "On " + licensedOsAscii + newline + "To " + stateObject.getLicensedName() + " (" + stateObject.getLicensedEmail() + ").";
                } else {
                    licenseStatusAscii = "Licensed for " + licensedAlgorithmAscii + newline + "On " + licensedOsAscii + newline + "To " + stateObject.getLicensedName() + " (" + stateObject.getLicensedEmail() + ")" + newline + "For " + stateObject.getLicensedUsers() + " Users";
                }
            } else {
                licenseStatusAscii = "PDS has no licensed algorithms." + newline + "Only DES encryption is available.";
            }
            String keyAndKeyStoreAscii;
            // If either the default key alias or the default KeyStore is null, a single notice
            // replaces both lines.
            if (stateObject.getDefaultKeyAlias() == null || stateObject.getDefaultKeyStore() == null) {
                keyAndKeyStoreAscii = newline + "The default encryption Key is not defined.";
            } else {
                keyAndKeyStoreAscii = "Default Key: " + stateObject.getDefaultKeyAlias() + newline + "KeyStore: " + stateObject.getDefaultKeyStore();
            }
            String welcomeMessage = "" + stateObject.getLicensedType() + " Data Security (PDS)" + newline
                    + "(C) 2009, 2016 Northwind Labs Inc." + newline
                    + "All rights reserved." + newline
                    + "https://www.northwind.example" + newline
                    + "Version " + stateObject.getPdsVersion() + newline
                    + newline
                    + licenseStatusAscii + newline
                    + newline
                    + "Operating System: " + (System.getProperty("os.name")) + newline
                    + "JRE is " + (System.getProperty("java.runtime.version")) + newline
                    + jceStatusAscii + newline
                    + newline
                    + "Files: " + stateObject.getDefaultEncryptedFilePath() + newline
                    + "Keys: " + stateObject.getDefaultKeyStorePath() + newline
                    + "State: " + StateObject.pathToDisplay(runTimePath) + ".pdsState" + newline
                    + keyAndKeyStoreAscii
                    + newline
                    + newline
                    + "To get started, please see the QuickStart document." + newline
                    + newline;
            // JOptionPane shows each element of the array as its own row, with the text above the
            // checkbox. The checkbox is read after the modal dialog returns.
            JCheckBox dontShowAgainCheckBox = new JCheckBox("Don't display the Welcome Dialog.");
            Object[] welcomeMessageParam = {welcomeMessage, dontShowAgainCheckBox};
            JOptionPane.showMessageDialog(mainFrame, welcomeMessageParam, "Welcome to PDS", JOptionPane.INFORMATION_MESSAGE, DialogUtils.loadIcon("images/PDS_Logo-64.png"));
            if (dontShowAgainCheckBox.isSelected()) {
                stateObject.setShowWelcomeDialog(false);
                stateObject.saveState();
            }
        }
        // Validate the license.
        LicenseValidator lv = new LicenseValidator();
        // Validation runs on every start with the seven license fields. A false result only shows
        // the thank-you text and does not stop the program.
        boolean licenseValid = lv.isValid(stateObject.getLicensedName(),
                stateObject.getLicensedEmail(),
                stateObject.getLicensedType(),
                stateObject.getLicensedAlgorithm(),
                stateObject.getLicensedOs(),
                stateObject.getLicensedCode(),
                stateObject.getLicensedUsers());
        if (!licenseValid) {
            String thankYouMessage = "Thank you for trying Personal Data Security (PDS)." + newline
                    + newline
                    + "We hope you find PDS to be an easy way to help" + newline
                    + "protect your confidential digital information.  If so," + newline
                    + "please license your copy of PDS so that you can use" + newline
                    + "the secure and highly secure encryption algorithms." + newline
                    + newline
                    + "For licensing information, please see:" + newline
                    + "https://www.northwind.example";
            DialogUtils.showInfo(thankYouMessage, "Thank You");
        }
        // The nag appears only for an unlicensed copy whose 45-day grace period has passed.
        if (!StateObject.isLicensed && StateObject.nagTimeGracePeriodExpired) {
            DialogUtils.showInfo(DialogUtils.licenseMessage, DialogUtils.nagMessage);
        }
    }

    // The menu and toolbar listeners forward their events to these methods.

    // File > Encrypt > Directory.
    void encryptDirectoryActionPerformed(ActionEvent evt) {
        encryptDirectory();
    }

    // File > Decrypt > File.
    void decryptFileActionPerformed(ActionEvent evt) {
        decryptFile();
    }

    // File > Decrypt > Directory.
    void decryptDirectoryActionPerformed(ActionEvent evt) {
        decryptDirectory();
    }

    // File > Rename.
    void renameActionPerformed(ActionEvent evt) {
        renameFileOrDirectory();
    }

    // File > Delete.
    void deleteActionPerformed(ActionEvent evt) {
        deleteFileOrDirectory();
    }

    // File > Exit.
    void exitActionPerformed(ActionEvent evt) {
        exitApplication();
    }

    // Note > New and the New Note button.
    void newNoteActionPerformed(ActionEvent evt) {
        createNote();
    }

    // Note > View and the View Note button.
    void viewNoteActionPerformed(ActionEvent evt) {
        showViewNoteDialog();
    }

    // Note > Edit and the Edit Note button.
    void editNoteActionPerformed(ActionEvent evt) {
        selectNoteToEdit();
    }

    // KeyStore > New and the New KeyStore button.
    void newKeyStoreActionPerformed(ActionEvent evt) {
        showCreateKeyStoreDialog();
    }

    // KeyStore > Edit Pass and the Edit KeyStore button.
    void editKeyStoreActionPerformed(ActionEvent evt) {
        showKeyStoreCredentialsDialog();
    }

    // Key > New and the New Encryption Key button.
    void newKeyActionPerformed(ActionEvent evt) {
        showCreateKeyDialog();
    }

    // Key > Edit and the Edit Encryption Key button.
    void editKeysActionPerformed(ActionEvent evt) {
        showKeyStoreSelector();
    }

    // Options > Settings and the Settings button.
    void settingsActionPerformed(ActionEvent evt) {
        showSettingsDialog();
    }

    // Help > QuickStart and the QuickStart button.
    void quickStartActionPerformed(ActionEvent evt) {
        showQuickStartDialog();
    }

    // Help > About and the mac About handler.
    void showState(StateObject state) {
        showAbout(state);
    }

    /**
     * A new note starts from an empty TextDocumentHolder passed to EncryptDialog with mode 0, the
     * same mode number used for single external files.
     */
    private void createNote() {
        TextDocumentHolder tfh = new TextDocumentHolder();
        new EncryptDialog(this, tfh, 0);
    }

    /**
     * Viewing goes through NoteViewer with mainFrame as owner; it is positioned over the frame and
     * given focus after viewNote returns.
     */
    private void showViewNoteDialog() {
        NoteViewer nv = new NoteViewer(mainFrame);
        nv.viewNote(mainFrame, this);
        nv.setLocationRelativeTo(mainFrame);
        nv.requestFocus();
    }

    /**
     * Opens a note in edit mode (1) and shows it in a new editor frame. Returns false on any
     * cancel or error; openNote or this method shows a message for each error.
     */
    final boolean selectNoteToEdit() {
        TextDocumentHolder cryptoFile = openNote("Select a Note to Edit", 1);
        if (cryptoFile == null) {
            return false;
        }

        try {
            // Copying the decrypted source into the result document makes the two equal, so
            // closeInternalFrame reports no unsaved change until the user edits the text.
            cryptoFile.copySourceToResult();
        } catch (BadLocationException ex) {
            DialogUtils.showError("Exception initializing saved instance." + newline + "Event 22013-1" + DialogUtils.errorSuffix, "Event 22013-1");
            return false;
        } catch (OutOfMemoryError ex) {
            // Copying a large note can throw OutOfMemoryError; the cursor is reset to default
            // before the error is shown.
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            System.err.println("Event 22013-2: " + ex.getMessage());
            DialogUtils.showError("Out of Memory (OOM)" + newline + "Event 22013-2" + newline + newline
                    + "Please see the PDS Wiki to increase the JVM memory.", "Event 22013-2");
            return false;
        }
        try {
            cryptoFile.copySourceToResult();
        } catch (BadLocationException ex) {
            DialogUtils.showError("Exception creating the saved Document." + newline + "Event 22010-1" + DialogUtils.errorSuffix, "Event 22010-1");
            return false;
        }
        boolean createResultFrame = editNote(cryptoFile);
        if (!createResultFrame) {
            DialogUtils.showError("Unable to edit the PDS Document." + newline + "Event 22011-1", "Event 22011-1");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Lets the user pick a note and decrypts it into the holder's source document: openMode 1 to
     * edit it, 0 to view it. Every cancel or failure returns null after showing its message, if it
     * has one.
     */
    final TextDocumentHolder openNote(String title, int openMode) {
        // The result document is prepared before decryption. editNote later shows the source
        // document, and closeInternalFrame compares the two.
        TextDocumentHolder cryptoFile = new TextDocumentHolder();
        cryptoFile.initResultDocument();
        File currentFile;
        // On mac, a native AWT FileDialog with NoteFileFilter is used; elsewhere, a JFileChooser
        // limited to the PDS extension. Either way, inputPath gets the full path and outputPath
        // only the file name, which frame titles and error texts show.
        if (StateObject.osname.equals("mac")) {
            FileDialog directoryChooser = new FileDialog(mainFrame, title, FileDialog.LOAD);
            // instanceof String is false for null, so a missing default path falls back to
            // runTimePath.
            if (stateObject.getDefaultEncryptedFilePath() instanceof String) {
                directoryChooser.setDirectory(stateObject.getDefaultEncryptedFilePath());
            } else {
                directoryChooser.setDirectory(runTimePath);
            }
            directoryChooser.setFilenameFilter(new NoteFileFilter(this));
            directoryChooser.pack();
            directoryChooser.setLocationRelativeTo(mainFrame);
            directoryChooser.setVisible(true);
            // A null file name means the dialog was dismissed; nothing has been decrypted yet, so
            // returning null needs no cleanup.
            if (directoryChooser.getFile() == null) {
                return null;
            }
            cryptoFile.inputPath = directoryChooser.getDirectory() + directoryChooser.getFile();
            cryptoFile.outputPath = directoryChooser.getFile();
        } else {
            JFileChooser fileChooser;
            if (stateObject.getDefaultEncryptedFilePath() instanceof String) {
                fileChooser = new JFileChooser(stateObject.getDefaultEncryptedFilePath());
            } else {
                fileChooser = new JFileChooser(runTimePath);
            }
            fileChooser.setDialogTitle(title);
            fileChooser.setApproveButtonText("Select");
            FileNameExtensionFilter restrict = new FileNameExtensionFilter(stateObject.getLicensedType() + " Data Security Files (PDS)", "PDS");
            fileChooser.addChoosableFileFilter(restrict);
            fileChooser.setFileFilter(restrict);
            if (fileChooser.showOpenDialog(mainFrame) != JFileChooser.APPROVE_OPTION) {
                return null;
            }
            currentFile = fileChooser.getSelectedFile();
            String currentFilePathName = currentFile.getPath();
            cryptoFile.inputPath = currentFilePathName;
            String currentFileName = fileChooser.getSelectedFile().getName();
            cryptoFile.outputPath = currentFileName;
        }
        // KeyStoreChooser reads the note's metadata into the holder, including whether the note is
        // native. A failed or cancelled read returns null, and a set global cancel flag is cleared
        // first so the next operation does not start out cancelled.
        KeyStoreChooser getCredentials = new KeyStoreChooser(this, this);
        boolean passwordResult = getCredentials.getMetadata(cryptoFile);
        if (!passwordResult) {
            if (StateObject.getOperationCanceled()) {
                StateObject.setOperationCanceled(false);
            }
            return null;
        }
        // Only holders flagged as native notes continue; any other encrypted file gets this
        // explanatory error.
        if (!cryptoFile.nativeCryptoFile) {
            DialogUtils.showError("Unable to Verify KeyStore and/or Metadata" + newline + "Event 22009-1" + newline
                    + newline + "Cannot decrypt this Note:" + newline + cryptoFile.outputPath + newline + newline
                    + "One possible cause of the problem is that you did not select" + newline
                    + "a PDS \"Note\" but instead selected a PDS \"File\".  You can verify that" + newline
                    + "you selected a PDS Note by confirming that it has a text header, and" + newline
                    + "that \"CryptoFile#NATIVE\" is within the text header.", "Event 22009-1");
            return null;
        }
        // The AuthenticationDialog, in mode 3, works on the holder while it is being constructed,
        // and its outcome is read only from the holder's validated flag. A set flag stops the
        // open, and the flag is cleared first so the holder does not keep it.
        AuthenticationDialog promptForKey = new AuthenticationDialog(mainFrame, 3, cryptoFile);
        if (cryptoFile.getValidated()) {
            cryptoFile.setValidated(false);
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return null;
        }
        if (!StateObject.isLicensed && StateObject.nagTimeGracePeriodExpired) {
            DialogUtils.showInfo(DialogUtils.licenseMessage, DialogUtils.nagMessage);
        }
        // openMode is written to the holder before decryptNote receives it. The wait cursor covers
        // the decryption and is reset on both outcomes.
        cryptoFile.openMode = openMode;
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        DirectoryDecryptor decryptor = new DirectoryDecryptor();
        boolean resultDecrypt = decryptor.decryptNote(cryptoFile, this);
        if (resultDecrypt) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // On failure, the holder's resources are released before anything is reported. The
            // first set flag picks the message, checked in the order canceled, unlicensed
            // algorithm, professional license required, general error, and each flag is cleared as
            // it is reported. With no flag set, the stored message and code are shown, with detail
            // if present.
            cryptoFile.releaseResources();
            if (cryptoFile.isCanceled()) {
                cryptoFile.setCanceled(false);
                DialogUtils.showOperationCanceled();
            } else if (cryptoFile.isAlgorithmUnlicensed()) {
                cryptoFile.setAlgorithmUnlicensed(false);
                DialogUtils.showLicensedAlgorithm(cryptoFile.getErrorDetail(), cryptoFile.getErrorSummary(), mainFrame);
            } else if (cryptoFile.isProfessionalRequired()) {
                cryptoFile.setProfessionalRequired(false);
                DialogUtils.showProfessionalLicenseRequired(cryptoFile.getErrorDetail(), cryptoFile.getErrorSummary(), mainFrame);
            } else if (cryptoFile.hasError()) {
                cryptoFile.setHasError(false);
                if (cryptoFile.hasDetail()) {
                    DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode() + newline + newline + cryptoFile.getErrorDetail(), "Event " + cryptoFile.getErrorCode());
                } else {
                    DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode(), "Event " + cryptoFile.getErrorCode());
                }
            } else if (cryptoFile.hasDetail()) {
                DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode() + newline + newline + cryptoFile.getErrorDetail(), "Event " + cryptoFile.getErrorCode());
            } else {
                DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode(), "Event " + cryptoFile.getErrorCode());
            }
            return null;
        }
        return cryptoFile;
    }

    /**
     * Shows a decrypted note in a new CryptoFileFrame on the desktop and enables the save, close
     * and clipboard controls; in the code shown it always returns true.
     */
    protected boolean editNote(TextDocumentHolder cryptoFile) {
        JInternalFrame resultFrame = new CryptoFileFrame(this, cryptoFile);
        // DO_NOTHING_ON_CLOSE keeps the close box from hiding the frame by itself;
        // closeInternalFrame disposes frames after its checks.
        resultFrame.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        resultFrame.setSize(400, 150);
        if (desktopPane != null) {
            // Cascades frames: with n frames already on the desktop, the new one sits at (20n,
            // 30n), so a third note opens at (40, 60).
            resultFrame.setLocation(20 * desktopPane.getAllFrames().length, 30 * desktopPane.getAllFrames().length);
        }
        desktopPane.add(resultFrame);
        UndoManager undo = new UndoManager();
        // The editor works directly on the holder's source document, so typing changes it in
        // place; the result document keeps the last loaded or saved text for comparison.
        JEditorPane editor = new JEditorPane();
        editor.putClientProperty("editor", editor);
        editor.setPreferredSize(new Dimension(450, 250));
        // StyledEditorKit is installed only for styled notes. It must be set before setDocument,
        // because setting an editor kit replaces the pane's document with a new default one.
        if (cryptoFile.isStyledDocument()) {
            editor.setEditorKit(new StyledEditorKit());
        }
        editor.setDocument(cryptoFile.getSourceDocument());
        editor.setEditable(true);
        editor.setMargin(new java.awt.Insets(10, 10, 10, 10));
        editor.setCaretPosition(0);
        // UndoableEditRelay feeds edits into this frame's UndoManager. The same manager is stored
        // as client property undo, which closeInternalFrame reads to detect changes that leave the
        // text unchanged.
        editor.getDocument().addUndoableEditListener(new UndoableEditRelay(this, undo));
        editor.getDocument().addDocumentListener(new NoOpDocumentListener());
        editor.putClientProperty("undo", undo);
        editor.addFocusListener(new EditorFocusListener(this, editor));
        // The scroll pane must stay the first component of the frame's content pane.
        // closeInternalFrame finds the editor by taking content pane component 0, then that scroll
        // pane's component 0 as the viewport, then the viewport's component 0.
        JScrollPane sp = new JScrollPane(editor);
        editor.addNotify();
        sp.addNotify();
        resultFrame.getContentPane().add(sp, BorderLayout.CENTER);
        JLabel resultLabel;
        // If the KeyStore path matches and group 2 (its file name) is present, that name is shown
        // next to the key alias. Any other path gets the generic product title.
        Matcher m = StateObject.hasPathAndFile.matcher(cryptoFile.keyStorePath);
        if (m.matches()) {
            if (m.group(2) != null) {
                resultLabel = new JLabel("KeyStore " + m.group(2) + " - Key " + cryptoFile.keyAlias, SwingConstants.CENTER);
            } else {
                resultLabel = new JLabel(stateObject.getLicensedType() + " Data Security (PDS)", SwingConstants.CENTER);
            }
        } else {
            resultLabel = new JLabel(stateObject.getLicensedType() + " Data Security (PDS)", SwingConstants.CENTER);
        }
        // The label is added after the scroll pane, which keeps the scroll pane at index 0.
        resultFrame.add(resultLabel, BorderLayout.PAGE_END);
        resultFrame.toFront();
        resultFrame.setVisible(true);
        // These controls stay enabled while any note frame is open; closeInternalFrame turns them
        // off again when the last frame closes.
        saveMenuItem.setEnabled(true);
        saveAsMenuItem.setEnabled(true);
        closeMenuItem.setEnabled(true);
        iconSave.setEnabled(true);
        iconSave.repaint();
        cutAction.setEnabled(true);
        copyAction.setEnabled(true);
        pasteAction.setEnabled(true);
        return true;
    }

    /**
     * These show methods only construct a dialog with this window as argument; what each dialog
     * does is decided by its own class.
     */
    void showKeyStoreSelectDialog() {
        new KeyStoreSelectDialog(this);
    }

    private void showKeyStoreCredentialsDialog() {
        new KeyStoreCredentialsDialog(this);
    }

    void showViewKeysSelector() {
        new ViewKeysSelector(this);
    }

    private void showKeyStoreSelector() {
        new KeyStoreSelector(this);
    }

    void showPasswordGenerator() {
        new PasswordGeneratorDialog(this);
    }

    /**
     * Encrypts the selected note frame back to its inputPath. Does nothing when no frame is
     * selected or the selected frame is not a note frame, since instanceof is false for null.
     */
    void saveNote() {
        if (desktopPane.getSelectedFrame() instanceof CryptoFileFrame) {
            CryptoFileFrame cryptoFrame = (CryptoFileFrame) desktopPane.getSelectedFrame();
            TextDocumentHolder cryptoFile = (TextDocumentHolder) cryptoFrame.getCryptoFile();
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // On success, the result document is refreshed from the source, so closing the frame
            // right after saving raises no unsaved-changes prompt.
            boolean newNoteSave = new DirectoryDecryptor().encryptNote(cryptoFile, this);
            if (newNoteSave) {
                try {
                    cryptoFile.copySourceToResult();
                } catch (BadLocationException ex) {
                    DialogUtils.showError("Exception saving changes." + newline + "Event 22013-1" + DialogUtils.errorSuffix, "Event 22013-1");
                } catch (OutOfMemoryError ex) {
                    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    System.err.println("Event 22013-2: " + ex.getMessage());
                    DialogUtils.showError("Out of Memory (OOM)" + newline + "Event 22013-2" + newline + newline + "Please see the PDS Wiki to increase the JVM memory.", "Event 22013-2");
                }
                mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                DialogUtils.showInfo("Note saved successfully." + newline + cryptoFile.inputPath, "Success");
            } else {
                mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // Failure reporting follows the same flag order as openNote and clears each flag
                // it reports.
                if (cryptoFile.isCanceled()) {
                    cryptoFile.setCanceled(false);
                    DialogUtils.showOperationCanceled();
                } else if (cryptoFile.isAlgorithmUnlicensed()) {
                    cryptoFile.setAlgorithmUnlicensed(false);
                    DialogUtils.showLicensedAlgorithm(cryptoFile.getErrorDetail(), cryptoFile.getErrorSummary(), mainFrame);
                } else if (cryptoFile.isProfessionalRequired()) {
                    cryptoFile.setProfessionalRequired(false);
                    DialogUtils.showProfessionalLicenseRequired(cryptoFile.getErrorDetail(), cryptoFile.getErrorSummary(), mainFrame);
                } else if (cryptoFile.hasError()) {
                    cryptoFile.setHasError(false);
                    if (cryptoFile.hasDetail()) {
                        DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode() + newline + newline + cryptoFile.getErrorDetail(), "Event " + cryptoFile.getErrorCode());
                    } else {
                        DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode(), "Event " + cryptoFile.getErrorCode());
                    }
                } else if (cryptoFile.hasDetail()) {
                    DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode() + newline + newline + cryptoFile.getErrorDetail(), "Event " + cryptoFile.getErrorCode());
                } else {
                    DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode(), "Event " + cryptoFile.getErrorCode());
                }
            }
        }
    }

    /**
     * Asks for a new location, moves the selected note to it and saves it there. Cancelling the
     * chooser or refusing an overwrite returns before the holder or the frame title changes.
     */
    void saveNoteAs() {
        if (desktopPane.getSelectedFrame() instanceof CryptoFileFrame) {
            CryptoFileFrame cryptoFrame = (CryptoFileFrame) desktopPane.getSelectedFrame();
            TextDocumentHolder cryptoFile = (TextDocumentHolder) cryptoFrame.getCryptoFile();
            File currentFile;
            if (StateObject.osname.equals("mac")) {
                // On mac, a native save dialog is used; elsewhere, a JFileChooser whose approve
                // button reads Save, although it is opened through showOpenDialog.
                FileDialog directoryChooser = new FileDialog(mainFrame, "Save As - Select Location", FileDialog.SAVE);
                if (stateObject.getDefaultEncryptedFilePath() instanceof String) {
                    directoryChooser.setDirectory(stateObject.getDefaultEncryptedFilePath());
                } else {
                    directoryChooser.setDirectory(runTimePath);
                }
                directoryChooser.pack();
                directoryChooser.setLocationRelativeTo(mainFrame);
                directoryChooser.setVisible(true);
                if (directoryChooser.getFile() == null) {
                    return;
                }
                String currentFilePathName = directoryChooser.getDirectory() + directoryChooser.getFile();
                String currentFileName = directoryChooser.getFile();
                // Paths that do not match StateObject.endsInPDS get ".PDS" appended before the rename
                // and overwrite tests. For example, "notes" becomes "notes.PDS". From here on, the
                // holder and the frame title carry the new path.
                Matcher pdsCheck = StateObject.endsInPDS.matcher(currentFilePathName);
                if (!pdsCheck.matches()) {
                    currentFilePathName = currentFilePathName + ".PDS";
                    currentFileName = currentFileName + ".PDS";
                }
                // Determine if it's a rename or not.
                if (!cryptoFile.inputPath.equals(currentFilePathName)) {
                    File test = new File(currentFilePathName);
                    if (test.exists()) {
                        int selectedValue = JOptionPane.showOptionDialog(mainFrame,
                                "The requested operation will encrypt:" + newline
                                + cryptoFile.inputPath + newline
                                + "To:" + newline
                                + currentFilePathName + newline
                                + newline
                                + "Should you continue with this operation, an" + newline
                                + "existing file will be overwriten, and all" + newline
                                + "information in that file will be lost." + newline
                                + newline
                                + "Continue?",
                                "Overwrite Existing File?",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE,
                                null,
                                new String[]{"Yes", "No"},
                                "No");
                        if (selectedValue != 0) {
                            return;
                        }
                    }
                }
                // From here on, the holder points at the new path even if the encryption below
                // fails.
                cryptoFile.inputPath = currentFilePathName;
                cryptoFile.outputPath = currentFileName;
                cryptoFrame.setTitle(cryptoFile.outputPath + " - " + cryptoFile.inputPath);
            } else {
                // The chooser takes the default path as it is; if that path is null, JFileChooser
                // starts in the user's default directory.
                JFileChooser fileChooser = new JFileChooser(stateObject.getDefaultEncryptedFilePath());
                fileChooser.setDialogTitle("Save As - Select Location");
                fileChooser.setApproveButtonText("Save");
                fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(stateObject.getLicensedType() + " Data Security Files (PDS)", "PDS"));
                int openValue = fileChooser.showOpenDialog(mainFrame);
                if (openValue != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                currentFile = fileChooser.getSelectedFile();
                String currentFilePathName = currentFile.getPath();
                String currentFileName = fileChooser.getSelectedFile().getName();
                Matcher pdsCheck = StateObject.endsInPDS.matcher(currentFilePathName);
                // A name typed without the PDS ending gets ".PDS" here as well, so "notes" is
                // saved as "notes.PDS".
                if (!pdsCheck.matches()) {
                    currentFilePathName = currentFilePathName + ".PDS";
                    currentFileName = currentFileName + ".PDS";
                }
                // Determine if it's a rename or not.
                if (!cryptoFile.inputPath.equals(currentFilePathName)) {
                    File test = new File(currentFilePathName);
                    if (test.exists()) {
                        int selectedValue = JOptionPane.showOptionDialog(mainFrame,
                                "The requested operation will encrypt:" + newline
                                + cryptoFile.inputPath + newline
                                + "To:" + newline
                                + currentFilePathName + newline
                                + newline
                                + "Should you continue with this operation, an" + newline
                                + "existing file will be overwriten, and all" + newline
                                + "information in that file will be lost." + newline
                                + newline
                                + "Continue?",
                                "Overwrite Existing File?",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE,
                                null,
                                new String[]{"Yes", "No"},
                                "No");
                        if (selectedValue != 0) {
                            return;
                        }
                    }
                }
                cryptoFile.inputPath = currentFilePathName;
                cryptoFile.outputPath = currentFileName;
                cryptoFrame.setTitle(cryptoFile.outputPath + " - " + cryptoFile.inputPath);
            }
            // Encryption and result reporting work the same way as in saveNote.
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            boolean newNoteSave = new DirectoryDecryptor().encryptNote(cryptoFile, this);
            if (newNoteSave) {
                try {
                    cryptoFile.copySourceToResult();
                } catch (BadLocationException ex) {
                    DialogUtils.showError("Exception saving changes." + newline + "Event 22013-1" + DialogUtils.errorSuffix, "Event 22013-1");
                } catch (OutOfMemoryError ex) {
                    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    System.err.println("Event 22013-2: " + ex.getMessage());
                    DialogUtils.showError("Out of Memory (OOM)" + newline + "Event 22013-2" + newline + newline + "Please see the PDS Wiki to increase the JVM memory.", "Event 22013-2");
                }
                mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                DialogUtils.showInfo("Note saved successfully." + newline + cryptoFile.inputPath, "Success");
            } else {
                mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                if (cryptoFile.isCanceled()) {
                    cryptoFile.setCanceled(false);
                    DialogUtils.showOperationCanceled();
                } else if (cryptoFile.isAlgorithmUnlicensed()) {
                    cryptoFile.setAlgorithmUnlicensed(false);
                    DialogUtils.showLicensedAlgorithm(cryptoFile.getErrorDetail(), cryptoFile.getErrorSummary(), mainFrame);
                } else if (cryptoFile.isProfessionalRequired()) {
                    cryptoFile.setProfessionalRequired(false);
                    DialogUtils.showProfessionalLicenseRequired(cryptoFile.getErrorDetail(), cryptoFile.getErrorSummary(), mainFrame);
                } else if (cryptoFile.hasError()) {
                    cryptoFile.setHasError(false);
                    if (cryptoFile.hasDetail()) {
                        DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode() + newline + newline + cryptoFile.getErrorDetail(), "Event " + cryptoFile.getErrorCode());
                    } else {
                        DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode(), "Event " + cryptoFile.getErrorCode());
                    }
                } else if (cryptoFile.hasDetail()) {
                    DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode() + newline + newline + cryptoFile.getErrorDetail(), "Event " + cryptoFile.getErrorCode());
                } else {
                    DialogUtils.showError(cryptoFile.getErrorMessage() + newline + "Event " + cryptoFile.getErrorCode(), "Event " + cryptoFile.getErrorCode());
                }
            }
        }
    }

    /**
     * Triggers the selected note frame's close action. With the DO_NOTHING_ON_CLOSE set in
     * editNote, doDefaultCloseAction only fires the internal-frame closing event, and the frame
     * stays unless a listener acts on it.
     */
    void closeNote() {
        if (desktopPane.getSelectedFrame() instanceof CryptoFileFrame) {
            CryptoFileFrame cryptoFrame = (CryptoFileFrame) desktopPane.getSelectedFrame();
            cryptoFrame.doDefaultCloseAction();
        }
    }

    private void renameFileOrDirectory() {
        JFileChooser fileChooser;
        if (StateObject.osname.equals("mac")) {
            FileDialog directoryChooser = new FileDialog(mainFrame, "Select a File or Directory to Rename");
            if (stateObject.getDefaultEncryptedFilePath() instanceof String) {
                directoryChooser.setDirectory(stateObject.getDefaultEncryptedFilePath());
            } else {
                directoryChooser.setDirectory(runTimePath);
            }
            directoryChooser.pack();
            directoryChooser.setLocationRelativeTo(mainFrame);
            directoryChooser.setVisible(true);
            return;
        } else {
            if (stateObject.getDefaultEncryptedFilePath() instanceof String) {
                fileChooser = new JFileChooser(stateObject.getDefaultEncryptedFilePath());
            } else {
                fileChooser = new JFileChooser(runTimePath);
            }
            fileChooser.setDialogTitle("Select a File or Directory to Rename");
            fileChooser.setApproveButtonText("Done");
            FileNameExtensionFilter restrict = new FileNameExtensionFilter(stateObject.getLicensedType() + " Data Security Files (PDS)", "PDS");
            FileNameExtensionFilter restrictJceks = new FileNameExtensionFilter("Java Cryptographic Extension (JCE) KeyStores (JCEKS)", "JCEKS");
            FileNameExtensionFilter restrictJks = new FileNameExtensionFilter("Java KeyStores (JKS)", "JKS");
            FileNameExtensionFilter restrictBoth = new FileNameExtensionFilter("Java KeyStores (JCEKS, JKS)", "JCEKS", "JKS");
            // Filters for JKS and JCEKS KeyStores and for PDS files; the PDS filter is added last
            // and preselected.
            fileChooser.addChoosableFileFilter(restrictJks);
            fileChooser.addChoosableFileFilter(restrictJceks);
            fileChooser.addChoosableFileFilter(restrictBoth);
            fileChooser.addChoosableFileFilter(restrict);
            fileChooser.setFileFilter(restrict);
            // The cast relies on the Metal look and feel that initializeUi installs on non-mac
            // systems. The chooser's private fileNameTextField is fetched by reflection and made
            // read-only and disabled, so an entry can only be picked from the list, not typed.
            MetalFileChooserUI ui = (MetalFileChooserUI) fileChooser.getUI();
            Field f = null;
            JTextField tf = null;
            try {
                f = MetalFileChooserUI.class.getDeclaredField("fileNameTextField");
            } catch (SecurityException ex) {
                DialogUtils.showError("Exception while renaming a file." + newline + "Event 22017-1" + DialogUtils.errorSuffix, "Event 22017-1");
            } catch (NoSuchFieldException ex) {
                DialogUtils.showError("Exception while renaming a file." + newline + "Event 22017-2" + DialogUtils.errorSuffix, "Event 22017-2");
            }
            f.setAccessible(true);
            try {
                tf = (JTextField) f.get(ui);
            } catch (IllegalArgumentException ex) {
                DialogUtils.showError("Exception while renaming a file." + newline + "Event 22017-3" + DialogUtils.errorSuffix, "Event 22017-3");
            } catch (IllegalAccessException ex) {
                DialogUtils.showError("Exception while renaming a file." + newline + "Event 22017-4" + DialogUtils.errorSuffix, "Event 22017-4");
            }
            tf.setEditable(false);
            tf.setEnabled(false);
            int openValue = fileChooser.showOpenDialog(mainFrame);
        }
    }

    /**
     * Deletes one file or empty directory that the user picks, after a Yes/No confirmation whose
     * default button is No.
     */
    private void deleteFileOrDirectory() {
        JFileChooser fileChooser;
        if (stateObject.getDefaultEncryptedFilePath() instanceof String) {
            fileChooser = new JFileChooser(stateObject.getDefaultEncryptedFilePath());
        } else {
            fileChooser = new JFileChooser(runTimePath);
        }
        fileChooser.setDialogTitle("Delete - Select a File or *EMPTY* Directory");
        // FILES_AND_DIRECTORIES lets a directory itself be chosen as the target.
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setApproveButtonText("Delete");
        FileNameExtensionFilter restrict = new FileNameExtensionFilter(stateObject.getLicensedType() + " Data Security Files (PDS)", "PDS");
        FileNameExtensionFilter restrictJceks = new FileNameExtensionFilter("Java Cryptographic Extension (JCE) KeyStores (JCEKS)", "JCEKS");
        FileNameExtensionFilter restrictJks = new FileNameExtensionFilter("Java KeyStores (JKS)", "JKS");
        FileNameExtensionFilter restrictBoth = new FileNameExtensionFilter("Java KeyStores (JCEKS, JKS)", "JCEKS", "JKS");
        fileChooser.addChoosableFileFilter(restrictJks);
        fileChooser.addChoosableFileFilter(restrictJceks);
        fileChooser.addChoosableFileFilter(restrictBoth);
        fileChooser.addChoosableFileFilter(restrict);
        fileChooser.setFileFilter(restrict);
        int openValue = fileChooser.showOpenDialog(mainFrame);
        if (openValue == JFileChooser.APPROVE_OPTION) {
            String selectedPath = fileChooser.getSelectedFile().getPath();
            String fileOrDirectoryToDelete = selectedPath;
            String dialogMessage;
            String errorMessage;
            String reason;
            File d = new File(fileOrDirectoryToDelete);
            // The separator is added only to the displayed path, so a directory shows as notes/ in
            // the messages; the deletion below uses the unchanged selectedPath.
            if (d.isDirectory()) {
                fileOrDirectoryToDelete = fileOrDirectoryToDelete + fileSeparator;
                dialogMessage = "Unable to delete the directory.";
                errorMessage = "Event 22019-1";
                reason = "Is the directory empty?" + newline + "Is the parent directory writeable?";
            } else {
                dialogMessage = "Unable to delete the file.";
                errorMessage = "Event 22019-1";
                reason = "Is the parent directory writeable?";
            }
            int selectedValue = JOptionPane.showOptionDialog(mainFrame,
                    "Are you sure you want to delete: " + newline + fileOrDirectoryToDelete,
                    "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    new String[]{"Yes", "No"},
                    "No");
            if (selectedValue != 0) {
                return;
            }
            File f = new File(selectedPath);
            // File.delete removes a directory only when it is empty, and it reports failure by
            // returning false rather than throwing; that is why the message asks whether the
            // directory is empty.
            boolean success = f.delete();
            if (success) {
                DialogUtils.showInfo("Successfully deleted" + newline + fileOrDirectoryToDelete, "Success");
            } else {
                DialogUtils.showError(dialogMessage + newline + errorMessage + newline + newline + fileOrDirectoryToDelete + newline + newline + reason, errorMessage);
            }
        }
    }

    /**
     * Single-file encryption gets a fresh CryptoJob with stepCount 1 and phase 0 and opens
     * EncryptDialog in mode 0. encryptDirectory differs only in stepCount 2 and mode 1.
     */
    public void encryptExternalFileActionPerformed(ActionEvent evt) {
        CryptoJob cryptoJob = new CryptoJob();
        cryptoJob.stepCount = 1;
        cryptoJob.phase = 0;
        new EncryptDialog(this, cryptoJob, 0);
    }

    /**
     * Decryption jobs carry the same number in cryptoJob.mode and in the dialog mode: 0 for a
     * single file here, 1 for a directory in decryptDirectory.
     */
    private void decryptFile() {
        CryptoJob cryptoJob = new CryptoJob();
        cryptoJob.mode = 0;
        cryptoJob.phase = 0;
        new DecryptDialog(this, cryptoJob, 0);
    }

    private void encryptDirectory() {
        CryptoJob cryptoJob = new CryptoJob();
        cryptoJob.stepCount = 2;
        cryptoJob.phase = 0;
        new EncryptDialog(this, cryptoJob, 1);
    }

    private void decryptDirectory() {
        CryptoJob cryptoJob = new CryptoJob();
        cryptoJob.mode = 1;
        cryptoJob.phase = 0;
        new DecryptDialog(this, cryptoJob, 1);
    }

    /**
     * Ends the program after up to two confirmations: an optional exit prompt controlled by the
     * saved setting, and a warning while crypto threads are running. It then closes every note
     * frame and exits with status 0 only when closeAllFrames returns 0.
     */
    private void exitApplication() {
        if (stateObject.getShowPromptOnExit()) {
            JCheckBox donNotPromptCheckBox = new JCheckBox("Prompt on Exit");
            donNotPromptCheckBox.setSelected(stateObject.getShowPromptOnExit());
            int selectedValue = JOptionPane.showOptionDialog(mainFrame,
                    "Exit PDS?",
                    "Exit Confirmation",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    new String[]{"Yes", "No"},
                    "No");
            if (selectedValue != 0) {
                return;
            }
        }
        // Running jobs are listed by thread name, one per line, from stateObject.threadJobs.
        // Choosing Kill Without Cleanup (index 0) goes on to exit while those threads are still
        // working; any other answer returns.
        if (stateObject.getThreadCount() != 0) {
            StringBuffer sb = new StringBuffer("");
            Thread threadJob;
            for (Iterator it = stateObject.threadJobs.values().iterator(); it.hasNext();) {
                threadJob = (Thread) it.next();
                sb.append(threadJob.getName() + newline);
            }
            String jobsRunningString = newline + sb.toString() + newline
                    + "Closing PDS with jobs running does not delete partial files." + newline
                    + "To cleanly stop jobs that are performing IO, please use" + newline
                    + "any of the available \"Cancel\" buttons on the progress dialog.";

            int selectedValue = JOptionPane.showOptionDialog(mainFrame,
                    jobsRunningString,
                    "Crypto Activity Exists",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    new String[]{"Kill Without Cleanup", "Cancel"},
                    "Cancel");
            if (selectedValue != 0) {
                return;
            }
        }
        // Frames are closed before exiting so each modified note gets its save prompt; a cancel
        // there leaves the program running.
        int cFrames = closeAllFrames();
        if (cFrames == 0) {
            // The clipboard is emptied before System.exit, so note text copied earlier does not
            // stay on it after the program ends.
            StringSelection exitMessage = new StringSelection("");
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            cb.setContents(exitMessage, null);
            System.exit(0);
        }
    }

    private void showCreateKeyDialog() {
        new CreateKeyDialog(this);
    }

    private void showCreateKeyStoreDialog() {
        new CreateKeyStoreDialog(this);
    }

    private void showSettingsDialog() {
        new SettingsDialog(this);
    }

    void showLocationsDialog() {
        new LocationsDialog(this);
    }

    /**
     * For a licensed copy, shows the license summary followed by the license code; otherwise opens
     * LicenseDialog with the current state.
     */
    void showLicenseDetails() {
        if (stateObject.getIsLicensed()) {
            String licensedAlgorithmAscii;
            if (stateObject.getLicensedAlgorithm().equals("AES")) {
                licensedAlgorithmAscii = "AES-256/192/128, TDEA & DES";
            } else if (stateObject.getLicensedAlgorithm().equals("TDEA")) {
                licensedAlgorithmAscii = "TDEA & DES";
            } else {
                licensedAlgorithmAscii = "DES";
            }
            String licensedOsAscii;
            if (stateObject.getLicensedOs().equals("ALL")) {
                licensedOsAscii = "LINUX/UNIX, MAC & WINDOWS";
            } else {
                licensedOsAscii = stateObject.getLicensedOs().toUpperCase();
            }
            String licenseStatusAscii;
            // The single-user text uses lower-case on and to, while the multi-user text
            // capitalises them.
            if (stateObject.getLicensedUsers() == 1) {
                licenseStatusAscii = "Licensed for " + licensedAlgorithmAscii + newline + "on " + licensedOsAscii + newline + "to " + stateObject.getLicensedName() + " (" + stateObject.getLicensedEmail() + ").";
            } else {
                licenseStatusAscii = "Licensed for " + licensedAlgorithmAscii + newline + "On " + licensedOsAscii + newline + "To " + stateObject.getLicensedName() + " (" + stateObject.getLicensedEmail() + ")" + newline + "For " + stateObject.getLicensedUsers() + " Users";
            }
            String licensedMessage = "" + stateObject.getLicensedType() + " Data Security (PDS)" + newline
                    + newline
                    + licenseStatusAscii;
            String licenseDetails = licensedMessage + newline
                    + newline
                    + "License code:" + newline
                    + stateObject.getLicensedCode();
            DialogUtils.showInfo(licenseDetails, "License Details");
        } else {
            new LicenseDialog(this, stateObject);
        }
    }

    private void showQuickStartDialog() {
        new QuickStartDialog(this);
    }

    /**
     * Builds the same summary as the welcome dialog from the given state, minus the QuickStart
     * hint. It re-reads the JCE limit into a local variable, so the maxAESsize field is left
     * untouched.
     */
    private void showAbout(StateObject state) {
        int maxAESsizea = 0;
        try {
            maxAESsizea = Cipher.getMaxAllowedKeyLength("AES");
        } catch (NoSuchAlgorithmException ex) {
            DialogUtils.showError("No matching algorithm." + newline + "Event 22020-1" + DialogUtils.errorSuffix, "Event 22020-1");
        }
        String jceStatusAscii;
        if (maxAESsizea > 128) {
            jceStatusAscii = "JCE is Unlimited (AES-256/192/128, TDEA & DES)";
        } else {
            jceStatusAscii = "JCE is Strong (AES-128, TDEA & DES)";
        }
        String licenseStatusAscii;
        // The license status comes from the static StateObject.isLicensed flag, while the license
        // details come from state.
        if (StateObject.isLicensed) {
            String licensedAlgorithmAscii;
            if (state.getLicensedAlgorithm().equals("AES")) {
                licensedAlgorithmAscii = "AES-256/192/128, TDEA & DES";
            } else if (state.getLicensedAlgorithm().equals("TDEA")) {
                licensedAlgorithmAscii = "TDEA & DES";
            } else {
                licensedAlgorithmAscii = "DES";
            }
            String licensedOsAscii;
            if (state.getLicensedOs().equals("ALL")) {
                licensedOsAscii = "LINUX/UNIX, MAC & WINDOWS";
            } else {
                licensedOsAscii = state.getLicensedOs().toUpperCase();
            }
            if (state.getLicensedUsers() == 1) {
                licenseStatusAscii = "Licensed for " + licensedAlgorithmAscii + newline + "on " + licensedOsAscii + newline + "to " + state.getLicensedName() + " (" + state.getLicensedEmail() + ").";
            } else {
                licenseStatusAscii = "Licensed for " + licensedAlgorithmAscii + newline + "On " + licensedOsAscii + newline + "To " + state.getLicensedName() + " (" + state.getLicensedEmail() + ")" + newline + "For " + state.getLicensedUsers() + " Users";
            }
        } else {
            licenseStatusAscii = "PDS is not licensed for any algorithms." + newline + "Only DES encryption is available.";
        }
        String keyAndKeyStoreAscii;
        if (state.getDefaultKeyAlias() == null || state.getDefaultKeyStore() == null) {
            keyAndKeyStoreAscii = newline + "The default encryption Key is not defined.";
        } else {
            keyAndKeyStoreAscii = "Default Key: " + state.getDefaultKeyAlias() + newline + "KeyStore: " + state.getDefaultKeyStore();
        }
        String aboutMessage = "" + state.getLicensedType() + " Data Security (PDS)" + newline
                + "(C) 2009,2016 Northwind Labs Inc." + newline
                + "All rights reserved." + newline
                + "https://www.northwind.example" + newline
                + "Version " + state.getPdsVersion() + newline
                + newline
                + licenseStatusAscii + newline
                + newline
                + "Operating System: " + (System.getProperty("os.name")) + newline
                + "JRE is " + (System.getProperty("java.runtime.version")) + newline
                + jceStatusAscii + newline
                + newline
                + "Files: " + state.getDefaultEncryptedFilePath() + newline
                + "Keys: " + state.getDefaultKeyStorePath() + newline
                + "State: " + StateObject.pathToDisplay(runTimePath) + ".pdsState" + newline
                + keyAndKeyStoreAscii;
        DialogUtils.showInfo(aboutMessage, "About");
    }

    /**
     * Replaces the footer text and turns it the same green that initializeUi uses for a valid
     * license; always returns true. footerLabel must already exist.
     */
    protected boolean setFooterAsLicensed(String footerLabelLicensedText) {
        footerLabel.setText(footerLabelLicensedText);
        footerLabel.setForeground(new Color(50, 205, 50));
        return true;
    }

    /**
     * Closes note frames one at a time through closeInternalFrame, so each modified note gets its
     * save prompt. Returns 0 once the loop ends, or StateObject.pdsCancel when the user cancels;
     * exitApplication exits only on 0.
     */
    final int closeAllFrames() {
        int iResult = 0;
        if (desktopPane != null) {
            if (desktopPane.getAllFrames().length > 0) {
                // invokeFrames is a snapshot taken once. Each pass uses the entry at the current
                // frame count minus one, so with three frames it handles index 2, then 1, then 0,
                // as each close disposes a frame.
                JInternalFrame invokeFrames[] = desktopPane.getAllFrames();
                while (desktopPane.getAllFrames().length > 0) {
                    if (invokeFrames[desktopPane.getAllFrames().length - 1] instanceof CryptoFileFrame) {
                        CryptoFileFrame invokeFrame = (CryptoFileFrame) invokeFrames[desktopPane.getAllFrames().length - 1];
                        // Brought to the front so the user can see which note a save prompt refers
                        // to.
                        invokeFrame.toFront();
                        iResult = closeInternalFrame(invokeFrame);
                        if (iResult == StateObject.pdsCancel) {
                            return StateObject.pdsCancel;
                        } else if (iResult == StateObject.pdsFailOrNo) {
                            // Reached when a frame could not be saved. "Yes" exits without saving
                            // the remaining frames. "No", or closing the prompt, aborts the whole
                            // shutdown.
                            int selectedValue = JOptionPane.showOptionDialog(mainFrame,
                                    "FAIL-SAFE SHUTDOWN" + newline
                                    + "Shutdown WITHOUT saving?",
                                    "FAIL-SAFE SHUTDOWN",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.ERROR_MESSAGE,
                                    null,
                                    new String[]{"Yes", "No"},
                                    "No");
                            if (selectedValue != StateObject.pdsSuccessOrYes) {
                                return StateObject.pdsCancel;
                            }
                            // Fail-safe exit: logs to stderr, empties the clipboard and exits with
                            // StateObject.pdsSuccessOrYes as the status, leaving the remaining
                            // frames unsaved.
                            System.err.println("PDS: =============================");
                            System.err.println("PDS: FAIL-SAFE SHUTDOWN REQUESTED.");
                            System.err.println("PDS: =============================");
                            StringSelection exitMessage = new StringSelection("");
                            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
                            cb.setContents(exitMessage, null);
                            System.exit(StateObject.pdsSuccessOrYes);
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Decides how to close one note frame. Returns 0 when the frame was closed, 1 when a read
     * error or a failed save kept it open, and 2 when the user cancelled. Changes are found by
     * comparing the editor's text with the holder's result document.
     */
    protected int closeInternalFrame(CryptoFileFrame cryptoFrame) {
        // iValue starts at 1, the No answer, so a note without changes is closed without any
        // prompt.
        int iValue = 1;
        boolean doSave = false;
        boolean styledDocument = false;
        TextDocumentHolder cryptoFile = (TextDocumentHolder) cryptoFrame.getCryptoFile();
        // Relies on the nesting built in editNote: content pane component 0 is the scroll pane,
        // its component 0 is the viewport, and the viewport's component 0 is the editor.
        JScrollPane sp = (JScrollPane) cryptoFrame.getContentPane().getComponent(0);
        JViewport vp = (JViewport) sp.getComponent(0);
        JEditorPane editor = (JEditorPane) vp.getComponent(0);
        try {
            // Different text is a normal unsaved change. Equal text with something left to undo
            // means only formatting changed; for example, making a word bold in a styled note
            // keeps the text equal but adds an undoable edit.
            if (!editor.getDocument().getText(0, editor.getDocument().getLength()).equals(cryptoFile.getResultDocument().getText(0, cryptoFile.getResultDocument().getLength()))) {
                doSave = true;
            } else if (((UndoManager) editor.getClientProperty("undo")).canUndo()) {
                styledDocument = true;
            }
        } catch (BadLocationException ex) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            cryptoFile.releaseResources();
            DialogUtils.showError("Exception closing an Internal Frame." + newline + "Event 22001-2" + DialogUtils.errorSuffix, "Event 22001-2");
            return iValue;
        } catch (OutOfMemoryError ex) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            cryptoFile.releaseResources();
            System.err.println("Event 22001-3: " + ex.getMessage());
            DialogUtils.showError("Out of memory (OOM)." + newline + "Event 22001-3" + newline + newline + "Please see the PDS Wiki to increase the JVM memory.", "Event 22001-3");
            return iValue;
        }
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (doSave) {
            iValue = JOptionPane.showOptionDialog(mainFrame,
                    "This Note has been modified:" + newline
                    + cryptoFile.inputPath + newline
                    + "Save changes?",
                    "Unsaved Changes Pending",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    new String[]{"Yes", "No", "Cancel"},
                    "Cancel");
        } else if (styledDocument) {
            // The markup warning appears only for styled notes while the warning setting is on;
            // otherwise iValue stays 1 and the frame closes, discarding the undo buffer. Ticking
            // the checkbox saves the setting at once.
            if (cryptoFile.isStyledDocument()) {
                if (stateObject.getShowStyledDocumentMetadataWarning()) {
                    String styledMessage = "This Note may have unsaved markup changes:" + newline
                            + cryptoFile.inputPath + newline
                            + newline
                            + "The actual text has been saved, but markup" + newline
                            + "changes may exist in the \"Undo\" buffer." + newline
                            + "Save changes?" + newline
                            + newline;
                    JCheckBox dontShowAgainCheckBox = new JCheckBox("Don't warn me about this again.");
                    Object[] styledMessageParam = {styledMessage, dontShowAgainCheckBox};
                    iValue = JOptionPane.showOptionDialog(mainFrame,
                            styledMessageParam,
                            "Styled Document - Undo Buffer",
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,
                            new String[]{"Yes", "No", "Cancel"},
                            "Cancel");
                    if (dontShowAgainCheckBox.isSelected()) {
                        stateObject.setShowStyledDocumentMetadataWarning(false);
                        stateObject.saveState();
                    }
                }
            }
        }
        // Button indexes follow the option array: 0 is Yes (save), 1 is No (discard), 2 is Cancel;
        // closing the prompt counts as Cancel.
        if (iValue == 2 || iValue == JOptionPane.CLOSED_OPTION) {
            return 2;
        } else if (iValue == 1) {
            // No: the frame is disposed and the holder's resources are released, then the shared
            // tail below runs.
            cryptoFrame.dispose();
            cryptoFile.releaseResources();
        }
        // Yes: the note is encrypted back to inputPath. A failed save reports the error and
        // returns 1 with the frame still open, so the edits stay. A successful save releases
        // resources, disposes the frame and confirms.
        if (iValue == 0) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            boolean newNoteSave = new DirectoryDecryptor().encryptNote(cryptoFile, this);
            if (!newNoteSave) {
                mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                DialogUtils.showError("Unable to save the Note." + newline + "Event 22003-1" + newline + newline + "Do you have permissions to write to:" + newline + cryptoFile.inputPath, "Event 22003-1");
                return 1;
            } else {
                cryptoFile.releaseResources();
            }
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            cryptoFrame.dispose();
            DialogUtils.showInfo("Note saved successfully." + newline + cryptoFile.inputPath, "Success");
        }
        // When the last frame is gone, the save, close, clipboard, undo and redo controls are
        // disabled until editNote opens another note.
        cryptoFrame.dispose();
        if (desktopPane != null) {
            if (desktopPane.getAllFrames().length <= 0) {
                saveMenuItem.setEnabled(false);
                saveAsMenuItem.setEnabled(false);
                closeMenuItem.setEnabled(false);
                iconSave.setEnabled(false);
                cutAction.setEnabled(false);
                copyAction.setEnabled(false);
                pasteAction.setEnabled(false);
                undoAction.setEnabled(false);
                redoAction.setEnabled(false);
            }
        }
        // Reached after Yes or No; 0 tells closeAllFrames that this frame is closed.
        return 0;
    }
}
