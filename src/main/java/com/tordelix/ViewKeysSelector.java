package com.tordelix;

import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.security.Key;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 
 *  The Dialog for selecting the KeyStore whose Keys are to be viewed.
 *
 */

final class ViewKeysSelector
{

	// The JFrame which is this object's "owner"
	final MainWindow app;
	
	// GUI Components
	JDialog dialog;
	
	/**
	 * Set by ChooseKeyStoreListener only after a KeyStore has been chosen and this selection
	 * dialog disposed.
	 */
	KeysDialog keysDialog;
	
	JTextField pathField = new JTextField("", 20);
	private JTextField spareField = new JTextField(20);

	/**
	 * Filled in by chooseKeyStore(); KeysDialog later reads its keyStorePath and storePassword to
	 * list the Keys.
	 */
	CredentialHolder keyStoreConfig = new CredentialHolder();
	
	
	/**
	 * Used in message text by KeysDialog and ShowDefaultKeyListener.
	 */
	String lineSeparator = System.getProperty("line.separator");   // OS-specific value
	
	ViewKeysSelector(MainWindow app)
	{

		
		this.app 					= app;
		
		// Non-modal, so the constructor returns as soon as the dialog is shown; the rest of the
		// flow runs from ChooseKeyStoreListener.
		dialog = new JDialog(MainWindow.mainFrame, false);
		
		JPanel panel 	= new JPanel();
		dialog.getContentPane().add(panel);
			
	    GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        
        // Turn on automatically adding gaps between components
        layout.setAutoCreateGaps(true);
        
        // Turn on automatically creating gaps between components that touch
        // the edge of the container and the container.
        layout.setAutoCreateContainerGaps(true);
        
	    FlowLayout flowLayoutLeftAlign = new FlowLayout();
	    flowLayoutLeftAlign.setAlignment(FlowLayout.LEFT);
	    
        JPanel pane1 	= new JPanel(); 
        JPanel pane2 	= new JPanel(new GridLayout(1, 3));
        JPanel pane3 	= new JPanel();    
		
        layout.setHorizontalGroup(
                 layout.createSequentialGroup()
                     .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                         .addComponent(pane1)
                         .addComponent(pane2)
                         .addComponent(pane3))
             );
        
        layout.setVerticalGroup(
                layout.createSequentialGroup()
                    .addComponent(pane1)
                    .addComponent(pane2)
                    .addComponent(pane3)
            );
       	
		dialog.setTitle("View Encryption Keys");	
		pane1.add(new JLabel("View Encryption Keys"));		
		
        pane2.setBorder(new TitledBorder("KeyStore containing Key(s)"));

	    JPanel pane2A 	= new JPanel(flowLayoutLeftAlign);	
	    pane2.add(pane2A);
        
		pane2A.add(new JLabel("Path to KeyStore"));
		pane2A.add(pathField);
		// Read-only: the path can only be set through the chooser button.
		pathField.setEditable(false);
		
		ImageIcon folderIcon = DialogUtils.loadScaledIcon("images/folder.gif", 0, 0, 20, 20);
        
		JButton chooseButton = new JButton(folderIcon);
		if (chooseButton.hasFocus()){
			// do nothing
			}
		// Negative top and bottom insets shrink the button's height around the 20x20 icon so it
		// fits the text field row.
		chooseButton.setMargin(new Insets(-3, 5, -1, 5));
		DialogUtils.makeEnterActivateButton(chooseButton);
		chooseButton.addActionListener(new ChooseKeyStoreListener(this));
		chooseButton.setToolTipText("Locate Encryption Key");
		pane2A.add(chooseButton);
		 
		
		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(MainWindow.mainFrame);
		dialog.setVisible(true);

		if (dialog.hasFocus()){
			// do nothing
			}
			
		}
	
	/**
	 * Returns 0 when a KeyStore was picked (its path is stored in kc.keyStorePath and shown in
	 * pathField), and 1 when the user cancelled.
	 */
	int chooseKeyStore(CredentialHolder kc)
	{

		// Exact match on "mac"; any other value takes the JFileChooser branch.
		if (StateObject.osname.equals("mac")) 
		// On MacOS use the AWT FileDialog instead of JFileChooser.
		{

			FileDialog fd = new FileDialog(dialog, "Select a KeyStore", FileDialog.LOAD);

			// If a default KeyStore path is set open in it, otherwise use the run-time
			// path
			if (app.stateObject.getDefaultKeyStorePath() instanceof String) {
				fd.setDirectory(app.stateObject.getDefaultKeyStorePath());
			} else {
				fd.setDirectory(app.runTimePath);
				}
				
			// Only show JCEKS and JKS files
			fd.setFilenameFilter(new ViewKeysFileFilter(this));
		
			// size and show the file dialog
			fd.pack();
			fd.setLocationRelativeTo(dialog);
			fd.setVisible(true);

			// if we got one
			if (fd.getFile() != null) {
				// The path is built by joining the directory and file name strings.
				kc.keyStorePath = fd.getDirectory() + fd.getFile();
				pathField.setText(fd.getDirectory() + fd.getFile());
				return 0;
			} else {
				return 1;
			}
		} else {
			JFileChooser chooser;
			// Opens in the default KeyStore directory when one is set, otherwise in the run-time
			// path.
			if (app.stateObject.getDefaultKeyStorePath() != null) {
				chooser = new JFileChooser(app.stateObject.getDefaultKeyStorePath());
			} else {
				chooser = new JFileChooser(app.runTimePath);
					}
		
			chooser.setDialogTitle("Select a KeyStore");
			chooser.setApproveButtonText("Select");

			FileNameExtensionFilter filterJCEKS = new FileNameExtensionFilter("Java Cryptographic Extension (JCE) KeyStores (JCEKS)", "JCEKS");
			FileNameExtensionFilter filterJKS = new FileNameExtensionFilter("Java KeyStores (JKS)", "JKS"); 
			FileNameExtensionFilter filterBOTH = new FileNameExtensionFilter("Java KeyStores (JCEKS, JKS)", "JCEKS", "JKS"); 
			chooser.addChoosableFileFilter(filterJKS);
			chooser.addChoosableFileFilter(filterJCEKS);
			chooser.addChoosableFileFilter(filterBOTH);
			// Set the filter for the JFileChooser
			chooser.setFileFilter(filterBOTH);
	
			int result = chooser.showOpenDialog(dialog);
			if (result == JFileChooser.APPROVE_OPTION) {
				kc.keyStorePath = chooser.getSelectedFile().getPath();
				pathField.setText(kc.keyStorePath);
				pathField.setEnabled(true);
				pathField.repaint();
			} else {
				return 1;
				}
			}
		
		// Reached only after an approved selection in the JFileChooser branch.
		return 0;
	}  //-- chooseKeyStore()
	
	
	/** 
	 *  
	 * @param keyIn the Key to describe
	 * @param listKeyGuts list every bit in the Key, formatted in 4 columns
	 * @return a StringBuffer describing the Key
	 */
	static StringBuffer describeKey(Key keyIn, boolean listKeyGuts) {
		// Get the line separator character string applicable to the current runtime environment
		final String lineSeparator = System.getProperty("line.separator");
		StringBuffer keyInfo = new StringBuffer();
		if (null != keyIn) {
			// The encoded length is in bytes, so << 3 gives bits, e.g. 16 bytes gives 128 bits.
			keyInfo.append("Algorithm: " + keyIn.getAlgorithm() + lineSeparator + "Key Size: " + (keyIn.getEncoded().length << 3) + " bits");			
		}
		if (listKeyGuts) {
		// Add the Key as a 4-column listing
		keyInfo.append(lineSeparator + "Bits:" + lineSeparator);
		if (null != keyIn) {
			for(int i = 0; i < keyIn.getEncoded().length; i++) {
				// Masking with 0xff gives 0..255 even for negative bytes; padding with seven zeros
				// and keeping the last 8 characters gives a fixed width, e.g. 5 gives "101", then
				// "0000000101", then "00000101".
				keyInfo.append((("0000000") + Integer.toBinaryString(0xff & keyIn.getEncoded()[i])).replaceAll(".*(.{8})$", "$1"));
				keyInfo.append(" ");
				// Print four columns of 8 bits ie., 32 bits per line
				if ((0 == ((i + 1) % 4)) && ((i+1) != keyIn.getEncoded().length)) { keyInfo.append(lineSeparator); }
				}
			}
		}
		return keyInfo;
	}
		
}
