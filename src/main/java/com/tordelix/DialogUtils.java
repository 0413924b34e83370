package com.tordelix;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Utility class.  Holds common dialog box elements.
 */
final class DialogUtils {

    /** Convenience method to show a simple 'informational' message dialog. */
    static void showInfo(String message, String messageTitle) {
        // Uses MainWindow.mainFrame as the owner and the 64-pixel logo as the icon. If the logo
        // resource is missing, loadIcon shows its own error dialog first, and this dialog then
        // gets a null icon.
        JOptionPane.showMessageDialog(MainWindow.mainFrame,
                message, messageTitle, JOptionPane.INFORMATION_MESSAGE, loadIcon("images/PDS_Logo-64.png"));
    }

    /** Convenience method to show a simple 'informational' message dialog.
     *  This version lets the caller select a different dialog window as the parent window.
     */
    static void showInfo(String message, String title, JDialog parent) {
        // A MainWindow parent is routed to the two-argument form, so the dialog is owned by
        // MainWindow.mainFrame rather than by the object passed in.
        if (parent instanceof MainWindow) {
            showInfo(message, title);
        } else {
            JOptionPane.showMessageDialog(parent,
                    message, title, JOptionPane.INFORMATION_MESSAGE, loadIcon("images/PDS_Logo-64.png"));
        }
    }

    /** Convenience method to show a simple 'informational' message dialog.
     *  This version lets the caller select a child frame to use the frame as the parent window.
     */
    static void showInfo(String message, String title, JFrame parent) {
        JOptionPane.showMessageDialog(parent,
                message, title, JOptionPane.INFORMATION_MESSAGE, loadIcon("images/PDS_Logo-64.png"));
    }

    /** Convenience method to show a simple 'warning' message dialog. */
    static void showWarning(String message) {
        // No icon is passed, so the look-and-feel's standard warning icon is used.
        JOptionPane.showMessageDialog(MainWindow.mainFrame,
                message, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /** Convenience method to show a simple 'unable to proceed' message dialog. */
    private static void showUnableToProceed(String message) {
        JOptionPane.showMessageDialog(MainWindow.mainFrame,
                message, "Unable to Proceed", JOptionPane.WARNING_MESSAGE);
    }

    /** Convenience method to show a simple 'unable to proceed' message dialog.
     *  This version lets the caller select a different dialog window as the parent window.
     */
    static void showUnableToProceed(String message, JDialog parent) {
        JOptionPane.showMessageDialog(parent,
                message, "Unable to Proceed", JOptionPane.WARNING_MESSAGE);
    }

    /** Convenience method to show a simple 'warning' message dialog.
     *  This version lets the caller select a different dialog window as the parent window.
     */
    static void showWarning(String message, JDialog parent) {
        JOptionPane.showMessageDialog(parent,
                message, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /** Convenience method to show a simple 'Operation Canceled' message dialog. */
    static void showOperationCanceled() {
        JOptionPane.showMessageDialog(MainWindow.mainFrame,
                "Operation canceled.", "Operation Canceled", JOptionPane.INFORMATION_MESSAGE, loadIcon("images/PDS_Logo-64.png"));
    }

    /** Convenience method to show a simple 'Operation Canceled' message dialog.
     *  This version lets the caller select a different dialog window as the parent window.
     */
    static void showOperationCanceled(JDialog parent) {
        JOptionPane.showMessageDialog(parent,
                "Operation canceled.", "Operation Canceled", JOptionPane.INFORMATION_MESSAGE, loadIcon("images/PDS_Logo-64.png"));
    }

    /** Convenience method to show a simple 'operation failed' message dialog. */
    static void showError(String message, String messageTitle) {
        JOptionPane.showMessageDialog(MainWindow.mainFrame,
                message, messageTitle, JOptionPane.ERROR_MESSAGE);
    }

    /** Convenience method to show a simple 'operation failed' message dialog.
     *  This version lets the caller select a different dialog window as the parent window.
     */
    static void showError(String message, String title, JDialog parent) {
        // Same routing as showInfo: a MainWindow parent falls back to the MainWindow.mainFrame
        // owner.
        if (parent instanceof MainWindow) {
            showError(message, title);
        } else {
            JOptionPane.showMessageDialog(parent,
                    message, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Convenience method to show a simple 'operation failed' message dialog.
     *  This version lets the caller select a child frame to use the frame as the parent window.
     */
    static void showError(String message, String title, JFrame parent) {
        JOptionPane.showMessageDialog(parent,
                message, title, JOptionPane.ERROR_MESSAGE);
    }

    /** Convenience method to show a simple 'Licensed Algorithms' dialog box */
    static void showLicensedAlgorithm(String message, String cipherName, JDialog parent) {
        // The message comes first, then a blank line, the cipher sentence and the shared license
        // footer. Lines are joined with the platform line separator.
        JOptionPane.showMessageDialog(parent,
            message +
                lineSeparator +
                lineSeparator + "To use the " + cipherName + " algorithm, please license PDS with support" +
                lineSeparator + "for the " + cipherName + " algorithm." +
                licenseFooter,
                "Licensed Algorithms", JOptionPane.ERROR_MESSAGE);
    }

    /** Convenience method to show a simple 'Licensed Algorithms' dialog box.
     *  This version lets the caller select a child frame to use the frame as the parent window.
     */
    static void showLicensedAlgorithm(String message, String cipherName, JFrame parent) {
        JOptionPane.showMessageDialog(parent,
            message +
                lineSeparator +
                lineSeparator + "To use the " + cipherName + " algorithm, please license PDS with support" +
                lineSeparator + "for the " + cipherName + " algorithm." +
                licenseFooter,
                "Licensed Algorithms", JOptionPane.ERROR_MESSAGE);
    }

    /** Convenience method to show a simple 'Professional License Required' dialog box */
    static void showProfessionalLicenseRequired(String message, String cipherName, JDialog parent) {
        JOptionPane.showMessageDialog(parent,
            message +
                lineSeparator +
                lineSeparator + "To use the " + cipherName + " algorithm with a raw device such as a tape drive," +
                lineSeparator + "you will need to have a Professional license of PDS." +
                licenseFooter,
                "Professional License Required", JOptionPane.ERROR_MESSAGE);
    }

    /** Convenience method to show a simple 'Professional License Required' dialog box.
     *  This version lets the caller select a child frame to use the frame as the parent window.
     */
    static void showProfessionalLicenseRequired(String message, String cipherName, JFrame parent) {
        JOptionPane.showMessageDialog(parent,
            message +
                lineSeparator +
                lineSeparator + "To use the " + cipherName + " algorithm with a raw device such as a tape drive," +
                lineSeparator + "you will need to have a Professional license of PDS." +
                licenseFooter,
                "Professional License Required", JOptionPane.ERROR_MESSAGE);
    }

    /** Computes the SHA-256 hash of the license fields, followed by the license salt.
     * @param name                    signing Licensee user name
     * @param company                 signing Licensee company name
     * @param dateSigned              license date; the day that the license was signed
     * @param level                   type of PDS license
     * @param version                 license version
     * @param quantity                value associated with license "level"
     * @return                        the expected license value
     */
    protected static byte[] computeLicenseHash(String name,
                                               String company,
                                               String dateSigned,
                                               String level,
                                               String version,
                                               int quantity) {
        // Order matters. The fields are fed as name, company, dateSigned, level, version and
        // quantity, then the salt, each as UTF-8 with nothing between them. Changing the order or
        // the encoding, or adding a separator, changes every expected value, so existing licenses
        // would no longer match. All string arguments must be non-null, because a null one throws
        // NullPointerException, which is not caught here.
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");

            md.reset();
            md.update(name.getBytes("utf8"));
            md.update(company.getBytes("utf8"));
            md.update(dateSigned.getBytes("utf8"));
            md.update(level.getBytes("utf8"));
            md.update(version.getBytes("utf8"));
            // quantity is hashed as its decimal text, so 25 contributes the bytes of "25" and -1
            // the bytes of "-1".
            md.update(Integer.toString(quantity).getBytes("utf8"));
            // The salt is assembled from three parts held in three classes, and the order of
            // concatenation is part of the hashed input.
            String fullSalt = MainWindow.licenseKeySaltPart1 + DirectoryDecryptor.marker + EncryptDialog.licenseKeySaltPart3;
            md.update(fullSalt.getBytes("utf8"));

        } catch (NoSuchAlgorithmException ex) {
            showError("Exception validating the license." + lineSeparator +
                      "Event 45000-1" + errorSuffix, "Event 45000-1");
        } catch (UnsupportedEncodingException ex) {
            showError("Exception validating the license." + lineSeparator +
                    "Event 45000-2" + errorSuffix, "Event 45000-2");
        }
        return md.digest();
    }

    /** Load an image resource and return it as an ImageIcon. */
    static ImageIcon loadIcon(String filename) {
        // filename is relative to the com/tordelix/ package on the class path, so
        // "images/PDS_Logo-64.png" resolves to "com/tordelix/images/PDS_Logo-64.png". The class
        // loader takes the name without a leading slash. A missing resource shows an error dialog
        // and returns null, so callers must accept a null icon.
        URL url = MainWindow.class.getClassLoader().getResource("com/tordelix/" + filename);
        if (url == null) {
            showError ("Application Error - Icon." + lineSeparator +
                       "Event 45001-1" + errorSuffix, "Event 45001-1");
            return null;
        } else {
            return new ImageIcon(url);
        }
    }

    /* Load an image resource and return it as an ImageIcon of the exact requested size. */
    static ImageIcon loadScaledIcon(String filename, int x, int y, int width, int height) {
        // A missing resource and a read failure each show their own event dialog and return null.
        URL url = MainWindow.class.getClassLoader().getResource("com/tordelix/" + filename);
        if (url == null) {
            showError ("Application Error - Icon." + lineSeparator +
                       "Event 45002-1" + errorSuffix, "Event 45002-1");
            return null;
        }
        BufferedImage bufferedimage = null;
        if (url != null) {
          try {
            bufferedimage = ImageIO.read(url);
          } catch (IOException ioe) {
            showError ("Exception loading an icon." + lineSeparator +
                       "Event 45003-1" + errorSuffix, "Event 45003-1");
            return null;
          }
        }
        // The target is exactly width by height, so the source is stretched without keeping its
        // aspect ratio. For example, a 64x64 image requested at 32x16 is squashed vertically.
        // width and height must be positive, because BufferedImage rejects zero or negative sizes.
        // The premultiplied ARGB type keeps the source's transparency.
        BufferedImage bufferedimage2 = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D graphics2D = bufferedimage2.createGraphics();
        graphics2D.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING,
                             RenderingHints.VALUE_RENDER_QUALITY));

        graphics2D.drawImage(bufferedimage, 0, 0, width, height, null);
        // Graphics resources are released before the image is wrapped, so the icon holds only the
        // finished pixels.
        graphics2D.dispose();

        return new ImageIcon(bufferedimage2);
    }

    /** Add the 'Enter' key equivalent to the 'Space' key for selecting a JButton in the GUI */
    static void makeEnterActivateButton(JButton jButton) {
        // Both the press and the release bindings are copied. The Space press arms the button and
        // the release performs the click, so mapping only one of them leaves Enter without effect.
        // The Space actions come from the installed look-and-feel, which must already be set on
        // this button. WHEN_FOCUSED limits Enter to the button that has focus.
        jButton.registerKeyboardAction(
            jButton.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false)),
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
        jButton.registerKeyboardAction(
            jButton.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true)),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);
    }

    /** Replace every default UI font with the given font */
    static void replaceDefaultFonts(FontUIResource fontUIResource) {
        // Only FontUIResource values are replaced, so fonts set explicitly by the application
        // stay. Components already created keep their fonts until their UI is updated, so call
        // this before building the GUI.
        UIDefaults uiDefaults = UIManager.getDefaults();
        Enumeration e = uiDefaults.keys();
        while (e.hasMoreElements()) {
          Object key = e.nextElement();
          Object value = UIManager.get(key);
          if (value instanceof FontUIResource) {
            UIManager.put(key, fontUIResource);
          }
        }
    }

    /**
     * This field must stay above the fields that use it. Static initializers run in textual order,
     * and Java rejects a forward reference to it by simple name.
     */
    private static String lineSeparator = System.getProperty("line.separator");
    static String errorSuffix = lineSeparator + lineSeparator + "An unexpected event occurred.";
    static String nagMessage = ("nag, nag, nag...");
    static String licenseMessage = "We are very happy that you continue to use PDS !!" +
      lineSeparator + lineSeparator + "If you are finding value in using PDS," +
      lineSeparator + "please support this project by licensing online at:" +
      lineSeparator + lineSeparator + "https://www.encryption-vendor.example";

    /** PDS Boilerplate text (license footer).<br> */
    private static String licenseFooter =
        lineSeparator +
        lineSeparator + "To license PDS, please visit https://www.encryption-vendor.example." +
        lineSeparator +
        lineSeparator + "The \"About\" dialog will show your PDS version and supported" +
        lineSeparator + "ciphers, and the \"Key -> View -> Key Info\" dialog will" +
        lineSeparator + "show the type of each of your Keys.";

}
