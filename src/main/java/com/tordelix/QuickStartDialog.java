/*
 * Shows a read-only, scrollable quick-start help text with a logo at its top in a window of its
 * own, or raises that window if one is already open. The constructor does all the work and chooses
 * between those paths with a showing flag kept in the main window's shared state object. On the
 * build path it fills a text pane and wraps it in a scroll pane inside a new JFrame. It then
 * attaches a QuickStartWindowListener, which clears the flag and the stored window on close, and
 * finally stores the frame and sets the flag. The constructor never makes this dialog instance
 * visible; the instance serves as the error-message parent and the listener argument.
 */
package com.tordelix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

/**
 * Constructing an instance is the only way to open or raise the QuickStart window. The constructor
 * is this class's only method, and its only field is the separator used while building the text.
 */
final class QuickStartDialog extends JDialog
	{

	/**
	 * Platform line separator taken from the system property, for example "\n" on Linux and Mac or
	 * "\r\n" on Windows. As an instance field initializer it runs before the constructor body, so
	 * it is already set when the message array below concatenates it.
	 */
	String newline = System.getProperty("line.separator");

	/**
	 * Takes the main window for its stateObject, which holds the showing flag and the current
	 * QuickStart window. appContext and its stateObject are dereferenced without a check, so
	 * neither may be null. A true flag is taken to mean a stored window exists, because that
	 * window is raised below without a null check.
	 */
	QuickStartDialog(MainWindow appContext)
		{

		// The whole help text is one concatenated string, so the array has exactly one element,
		// index 0. Runs of the platform newline separate the sections, and the key tables use tab
		// characters so their two columns line up at the text pane's default tab stops. The array
		// is built on every construction, including when an open window is only raised and the
		// text goes unused.
		String[] quickStartMessage =
				{
				// Main
					(
					newline + newline + "*********************************************************************"
							+ newline
							+ "Personal Data Security (PDS)"
							+ newline
							+ "(C) 2009,2016 Acme Widgets Inc"
							+ newline
							+ "All rights reserved."
							+ newline
							+ "*********************************************************************"
							+ newline + newline
							+ newline + "TABLE OF CONTENTS:"
							+ newline + "***********************************************************" + newline + newline
							+
							// TOC
							"1. ACCELERATOR KEYS" + newline
							+ "2. OVERVIEW" + newline
							+ "3. QUICKSTART" + newline
							+ "4. TERMINOLOGY" + newline + newline
							+ newline + "1. ACCELERATOR KEYS" + newline
							+ "***********************************************************" + newline + newline
							+
							// Accelerators
							"Used with the menu items:" + newline
							+ "------------------------------------------------------------------" + newline
							+ "Mac:\t\tCmd + Shift + Key"
							+ newline
							+ "Linux/Unix/Windows:\tCtrl + Shift + Key" + newline + newline
							+
							// Menu Items
							"A - About PDS *\tN - New Note" + newline
							+ "B - Clear Clipboard\tO - Locations" + newline
							+ "C - Close Note\tP - Password Generator" + newline
							+ "D - Encrypt Directory\tQ - QuickStart" + newline
							+ "E - Edit Note \tR - Rename File" + newline
							+ "F - Encrypt File\tS - Save Note" + newline
							+ "G - Decrypt File\tT - View KeyStore" + newline
							+ "H - Decrypt Directory\tU - Edit KeyStore Pass" + newline
							+ "I - New KeyStore\tV - View Note" + newline
							+ "J - Delete File\tW - Save Note As" + newline
							+ "K - New Key \tX - Exit" + newline
							+ "L - View Key \tY - Settings" + newline
							+ "M - Edit Key \tZ - Import License" + newline + newline
							+
							// Editor Commands
							"Used within the editor:" + newline
							+ "------------------------------------------------------------------" + newline
							+ "Mac:\t\tCmd + Key" + newline
							+ "Linux/Unix/Windows:\tCtrl + Key" + newline + newline
							+ "A - Select All\tX - Cut" + newline
							+ "C - Copy\t\tY - Redo" + newline
							+ "V - Paste\t\tZ - Undo" + newline + newline
							+ "(* Unavailable on Mac)"
							+ newline + newline + newline + "2. OVERVIEW:"
							+ newline
							+ "***********************************************************" + newline + newline
							+

						// Overview
							"PDS helps protect your confidential digital information.  It does so by providing a few simple ways to "
							+ "encrypt and store that information.  "
							+ "The recall of your information is also simple; available in ways that fit many computing lifestyles."
							+ newline + newline
							+ "PDS was designed to be installed within a Linux/Unix, Mac or Windows Desktop environment.  PDS can also be installed "
							+ "to a USB drive, using either the Desktop configuration or a "
							+ "configuration unique to the USB instance.  PDS maintains different configuration states for Linux/Unix, Mac and Windows, so "
							+ "whichever OS the USB device is plugged into, "
							+ "that is the PDS configuration state that will be used." + newline
							+ newline + "Regardless of the installation type, Desktop or USB, PDS will:" + newline
							+ newline + "1) Secure information, such as authentication credentials, in an easily accessible format." + newline
							+ "   * Use PDS to create Notes that can be securely edited or viewed read-only." + newline
							+ "   * Import plain text files into secure PDS Notes." + newline
							+ "2) Encrypt individual files or recursively encrypt directories." + newline
							+ "   * Suitable for archiving locally or with a cloud provider." + newline
							+ "   * Encrypt any files that are supported by your Operating System." + newline
							+ "     * There are no size limitations imposed by PDS." + newline
							+ "   * Linux/Unix users can also encrypt files and directories to tape drives." + newline
							+ "   * Optionally, add time stamps to your files or directories." + newline
							+ "3) Retrieve your information without disrupting the encrypted archive copy." + newline
							+ "   * Extract the files in an encrypted directory archive.  Options include:" + newline
							+ "     * Extract all the files." + newline
							+ "     * Extract a subset of the files." + newline
							+ "     * Extract all the files to a compressed ZIP file." + newline
							+ "   * And of course, decrypt files that were encrypted individually." + newline
							+ "4) Perform read-only verifications of your encrypted files and directories." + newline
							+ "   * For directories, this lists all the files in the archive." + newline
							+ newline + "Things to know about PDS:" + newline + newline
							+ "1) No temporary copies of your files are made on persistent storage." + newline
							+ "   * Notes are only decrypted in RAM." + newline
							+ "   * Files and directories are encrypted and decrypted directly via streams." + newline
							+ "2) Credentials in RAM are zeroed after use." + newline + newline
							+ "Access to your data requires a Key, and every Key is protected by your authentication credentials.  This makes it possible to carry your confidential "
							+ "information on your USB drive with the knowledge "
							+ "that your information will not be compromised if the media is lost or stolen." + newline
							+ newline
							+ "Most of us have several, or more, sets of authentication credentials to manage.  By using PDS Notes, you can secure and organize all of your "
							+ "authentication credentials in one tool that runs anywhere "
							+ "there is a Java 6 or newer (preferably newer) runtime.  Further, you can create one master Note that contains the authentication credentials for all "
							+ "the other Notes and encrypted files and directories"
							+ " that you will create in PDS.  This means that you will only need to remember one set of credentials, and those credentials will provide access to all "
							+ "your other credentials.  Further, this also means that "
							+ "your digital information can be securely available to you - anytime, anywhere." + newline + newline
							+ "To start using PDS, please review the Users Guide at https://www.vendor.example.  For the impatient, please continue to the actual "
							+ "QuickStart below.  "
							+ "Before you know it, you will be encrypting your files and protecting your digital information using strong encryption.  How strong is "
							+ "the encryption?  PDS is able "
							+ "to provide encryption via the AES algorithm using Key sizes up to 256 bits.  While that in itself is a very good start, any implementation that "
							+ "has flaws "
							+ "will only be as strong as the weakest known flaw.  For that reason, details of the cryptographic implementations and their use within PDS are described "
							+ "on the PDS wiki.  Having tried to follow the best practices to deliver a secure encryption "
							+ "solution possible using the Java language, it is believed that awareness of the implementation details will help uncover flaws, either now "
							+ "or if they appear in the future."
							+ newline + newline + newline + "3. QUICKSTART:"
							+ newline
							+ "***********************************************************" + newline + newline
							+ "PDS provides the ability to create encrypted text files that may be edited or viewed (a read-only edit) within the PDS GUI.  These files remain "
							+ "internal to PDS and are referred to as PDS Notes, or just Notes.  " + newline
							+ newline
							+ "Encrypted files that PDS creates from existing files, such as office documents, multimedia files, archive files, etc., are external to PDS and cannot be viewed "
							+ "or edited within PDS.  These files are referred to within "
							+ "PDS as \"External\" Files (or just Files).  Similarly, a directory can be recursively encrypted "
							+ "by PDS, and the result is a (External) File." + newline + newline
							+ "PDS also supports encrypting Notes, or Files, several times over. As you would expect, the Notes will not be able to be viewed or edited until "
							+ "they have been decrypted back to their initially encrypted state."
							+ newline
							+ newline
							+ "All PDS-encrypted Notes and Files are associated with at least one encryption key.  Similarly, each encryption Key must be associated with one KeyStore.  "
							+ "Therefore, before you can create a Note or encrypt a File you must first create a new KeyStore to hold your encryption Key(s), and then you must create "
							+ "an encryption Key."
							+ newline
							+ newline
							+ "Creating a KeyStore and an encryption Key are easily accomplished within PDS by following the steps below."
							+ newline + newline + "Creating a KeyStore:" + newline
							+ "------------------------------------------" + newline
							+ "1.  Within the GUI, select KeyStore -> New... (or click on the KeyStore icon)" + newline
							+ "2.  In the New KeyStore dialog, type in a name for your KeyStore (e.g. myks)." + newline
							+ "3.  Type in at least a trivial* set of Credentials for your KeyStore, twice." + newline
							+ "4.  Select Create.**" + newline + newline
							+ "* Trivial being 6 (or more) characters." + newline + newline
							+ "** Note that in this dialog, pressing the ENTER key in the final required text field will submit the information, thus avoiding having to click the \"Create\" button. "
							+ "This behavior is expected to work in all PDS dialogs." + newline + newline + "Creating a Key:" + newline
							+ "------------------------------------------" + newline
							+ "1.  From the GUI, select Key -> New... (or click on the Key icon)" + newline
							+ "2.  In the New Key dialog, type in an Alias (name) for your Key (e.g. mykey)." + newline
							+ "3.  Select the Cipher type and strength." + newline
							+ "4.  Type in a complex* set of Credentials for your Key, twice." + newline
							+ "5.  Select your KeyStore." + newline
							+ "6.  Type in the Credentials for your KeyStore." + newline
							+ "7.  Keep the \"Default Key\" checkbox checked." + newline
							+ "8.  Select Create." + newline + newline
							+ "* Complex being either 16+ characters, or 8+ characters consisting of both upper and lower case A-Z characters and at least one other character."
							+ newline + newline
							+ "Congratulations!  You have not only created a new Default Key, but you have also completed the dialog that requires the most typing." + newline
							+ newline
							+ "The next steps are to start creating Notes and encrypting your files and directories.  Though there is quite a bit of flexibility that you have "
							+ "with "
							+ "PDS related to encryption, the QuickStart will end with something simple; namely, creating your first Note." + newline
							+ newline + "Creating a new Note:" + newline
							+ "------------------------------------------" + newline
							+ "1.  From the GUI, select Note -> New... (or click on the new Note icon)" + newline
							+ "2.  In the New Note dialog, type in the name of your new Note (e.g. mynote)." + newline
							+ "3.  Press Enter, or select the Create button." + newline
							+ "    This request keeps both the Plain Document and Default Key selected." + newline
							+ "4.  At the Authentication dialog, type in the Credentials for your Key." + newline
							+ "5.  Press Enter, or select Accept." + newline + newline
							+ "Your encrypted PDS Note will be created and opened for editing.  With this completed you are now begin to encrypt your files and directories.  For this "
							+ "we refer you to the PDS Users Guide where you will find detailed information about encrypting your files and directories.  Before you begin, please note "
							+ "that when encrypting files and directories it is recommended that you create a different Key with a password generated by the PDS Password Generator.  Then, "
							+ "copy the password for the new Key into your Note and clear the system clipboard.  After a period of time you should \"expire\" that Key and instead begin using "
							+ "yet another Key.  When you do simply add the password of your new Key to this Note, and of course, retain the previous Key and password for decrypting your "
							+ "older archives.  In case you haven't saved it, this would be a great time to add your KeyStore password to your Note as well."
							+ newline + newline
							+ "For more information, please consult the Users Guide and the Release Notes,each of which are available online at https://www.vendor.example."
							+ newline + newline + newline + "4. TERMINOLOGY:"
							+ newline
							+ "***********************************************************" + newline + newline
							+ "PDS Note:" + newline
							+ newline
							+ "A small text file that ends with a .PDS extension and is able to be viewed or edited within the PDS text viewer or editor."
							+ newline + newline
							+ "PDS File:" + newline + newline
							+ "A PDS File could be one of two types of files:" + newline + newline
							+ "1. A file that has been encrypted using this application, but is not suitable for viewing or editing within the PDS text viewer or editor.  "
							+ "This type of file would typically be created outside of PDS, however, a PDS Note could be encrypted a second time (using another Key), making "
							+ "the output of the second encryption a PDS File." + newline + newline
							+ "2. A directory that was encrypted by PDS becomes a PDS File, though it actually contains the encrypted contents of a directory."
							+ newline
							+ newline
							+ "Encoding:"
							+ newline
							+ newline
							+ "PDS files may be encoded in one of two formats - Base64 or Binary.  Notes are encoded Base64, whereas External files default to Binary.  "
							+ "Base64 (8b/10b) takes 8 bits and maps them to 10 bits, adding 25% to the size of each file.  This is negligible for the typical Note, "
							+ "but for large files it becomes significant.  Nevertheless, a good PDS use case for encoding External files using Base64 is to convert a "
							+ "non-PDS text file into a PDS Note.  With PDS, you can encrypt any text file using Base64, and after that it will function as a PDS Note."
							+ newline + newline + "Directories:" + newline + newline
							+ "PDS supports the encryption of files, and it also supports the encryption of directories.  Directories are packaged as a ZIP archive, and as such, "
							+ "may be compressed at a level of your choosing.  Note that encrypted data does not compress well; because of that compression is disabled by default. "
							+ "When decrypting a directory you have a choice in the output format: 1) a single ZIP file, or 2) the files and directories extracted to the "
							+ "file system." + newline + newline + "KeyStore:"
							+ newline
							+ newline
							+ "A KeyStore is a Java component that is designed to hold cryptographic objects - like Keys.  A KeyStore may hold one or more objects.  Inside a "
							+ "KeyStore, keys are referenced by a unique, and always lower case, Alias.  A KeyStore is protected from modification by your Credentials.  Modifying the KeyStore for "
							+ "ANY reason requires the KeyStore Credentials.  Examples of this include adding or deleting Keys.  Tampering with a KeyStore without the KeyStore Credentials "
							+ "will result in detection, so it's always a good idea to secure your KeyStore with complex Credentials."
							+ newline
							+ newline
							+ "Symmetric Key (Key):"
							+ newline
							+ newline
							+ "A key is a number of bits (0's and 1's) that fit into a cipher and help mask the cleartext data.  Symmetric Keys are called symmetric because the same bits that "
							+ "encrypt the data also decrypt the data.  Keys are different sizes based on the algorithms and strengths in which they will be used.  For example, algorithms like "
							+ "AES have different ciphers that use the different sized Keys.  As the encrypted data is what we want to protect, this boils down to protecting "
							+ "the Key.  Getting a Key from the KeyStore does not require the KeyStore Credentials, so the Credentials for each Key is the only line of defense.  PDS helps enforce Key "
							+ "security by requiring a fair amount of complexity in your Credentials."
							+ newline
							+ newline
							+ "Cipher:"
							+ newline
							+ newline
							+ "You may think of a Cipher as a purpose-built machine that is built using a number of other cryptographic components.  Some of those components have already been "
							+ "discussed here, but more have not.  When a cipher is initialized, it is initialized for either encrypting or decrypting.  If initialized for encrypting, \"cleartext\""
							+ "is fed into it and \"ciphertext\" is received out.  Just the opposite is true when a cipher is initialized for decrypting."
							+ newline
							+ newline
							+ "Public Key Cryptography (PKC):"
							+ newline
							+ newline
							+ "PKC differs from the Symmetric Ciphers in that PKC uses two different, but connected keys; Encryption done with one Key is then decrypted with the other Key.  In practice "
							+ "the owner of the key pair keeps one key private and distributes the other to the public.  Algorithms that use this approach include RSA, DSA and ElGamal.  "
							+ "PDS does not currently support PKC."
							+ newline
							+ newline
							+ "Certificate (or Certificate Chain):"
							+ newline
							+ newline
							+ "A Certificate is public Key, along with a trusted Chain of Certificates that verify the authenticity of that Key.  Most of us are familiar with this when our "
							+ "web browser trusts a https:// website.  How did it know to trust that website?  Because the certificate the web server presented was trusted (signed, and more) "
							+ "by some entity that our browser had in its \"Chain of Trust\".  Certificates are another type of \"object\" that may be stored in a KeyStore.") };
		// True means an earlier construction built a window whose close listener has not yet run,
		// so no second window is created.
		if (appContext.stateObject.getQuickStartShowing())
			{
			// Raises the stored frame above other windows instead of building a new one; the text
			// is not reloaded and the frame's content is left as it was.
			appContext.stateObject.getQuickStartDialog().toFront();
			}

		else
			{
			// Set Main Content
			JTextPane MainContent = new JTextPane();
			// The logo is inserted before any text, at the empty pane's caret position 0, so it
			// sits at the top with the help text following it.
			MainContent.insertIcon(DialogUtils.loadIcon("images/PDS_Logo-64.png"));
			// Text goes in through the pane's StyledDocument rather than setText, because setText
			// would replace the whole content, including the icon just inserted.
			StyledDocument document = MainContent.getStyledDocument();
			// BadLocationException is a checked exception, so the insertion must sit in a try
			// block; the document throws it for an offset outside its bounds.
			try
				{
				// This is actually "1" of many parts because of Concatenation
				for (int i = 0; i <= 0; i++)
					{
					// Appends at document.getLength(), the current end, so the text lands after
					// the logo; a null attribute set gives it the document's default style. The
					// bound i <= 0 runs the body exactly once, for index 0, which matches the
					// array's single element.
					document.insertString((document.getLength()), (quickStartMessage[i]), null);
					}
				}
			catch (BadLocationException ble)
				{
				// A failed insertion does not stop construction: the window below is still built
				// and shown, holding the logo without the help text. The message joins the event
				// code with the shared suffix from DialogUtils.
				String error = ("Exception loading the QuickStart Document." + newline + "Event 40000-1" + DialogUtils.errorSuffix);
				// Uses the same event code as the title and in the message body, and is parented
				// on this dialog instance because the frame does not exist yet at this point.
				DialogUtils.showError(error, "Event 40000-1", this);
				}
			// A 20-pixel margin on each side keeps the text away from the scroll pane's border.
			MainContent.setMargin(new Insets(20, 20, 20, 20));
			// Read-only, so the help text cannot be changed; it can still be selected and copied.
			MainContent.setEditable(false);
			// Opaque, so the pane paints its own background across the whole viewport.
			MainContent.setOpaque(true);
			// Moves the caret back to offset 0 after the insertions, so the scroll pane opens on
			// the logo and the start of the text rather than at a later position.
			MainContent.setCaretPosition(0);

			//Make it scrollable
			JScrollPane textScrollPane = new JScrollPane(MainContent);
			// This preferred size of 580 by 500 pixels, not the length of the text, sets the
			// window size, because pack below sizes the frame from its content's preferred sizes;
			// longer text scrolls.
			textScrollPane.setPreferredSize(new Dimension(580, 500));

			//Show it
			JFrame frame = new JFrame();
			// Loads the same logo path a second time, this time to take the Image from the
			// returned icon for the frame's window icon.
			frame.setIconImage(DialogUtils.loadIcon("images/PDS_Logo-64.png").getImage());
			// The scroll pane fills the center of the frame's content pane, which uses a
			// BorderLayout by default.
			frame.add(textScrollPane, BorderLayout.CENTER);
			// pack must come after the scroll pane is added, since it sizes the frame from the
			// content present at the time of the call: 580 by 500 plus the frame's decorations.
			frame.pack();
			frame.setTitle("QuickStart");
			// Places the frame at the screen's left edge, 30 pixels down from the top.
			frame.setLocation(0, 30);
			// The frame keeps JFrame's default close operation, which hides it on close;
			// windowClosing still fires, and the listener resets the state.
			frame.setVisible(true);
			// The listener clears the showing flag and the stored window when the user closes the
			// frame. Without that reset, the next construction would call toFront on a hidden
			// frame instead of building a fresh window.
			frame.addWindowListener(new QuickStartWindowListener(this, appContext));
			// Stores the frame itself, not this dialog, because the frame is what the toFront
			// branch must raise later.
			appContext.stateObject.setQuickStartDialog(frame);
			// The flag is set last, after the frame is stored, so whenever this path sets the flag
			// a frame is already in place for the reuse branch above.
			appContext.stateObject.setQuickStartShowing(true);
			}
		}

	}
