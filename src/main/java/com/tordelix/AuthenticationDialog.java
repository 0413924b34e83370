/*
 * Shows a modal dialog that collects a KeyStore password, a Key password or both, and writes them
 * into the CredentialHolder it is given. The int mode picks the panes: even modes show the
 * KeyStore field and multiples of three show the Key field, so mode 2 shows only the first, mode 3
 * only the second and mode 6 both. Each constructor marks the holder validated, builds the panes
 * and then blocks in setVisible until the dialog closes. Enter in a field or the Accept button
 * leads to storeCredentialsInCryptoFile, the only method shown that sets the flag false and
 * disposes the dialog.
 */
package com.tordelix;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

final class AuthenticationDialog extends JDialog {
		
	/**
	 * Holder supplied by the caller; storeCredentialsInCryptoFile writes its storePassword and
	 * keyPassword fields and its validated flag.
	 */
	CredentialHolder 						cryptoFile;
	/**
	 * Created in each constructor before initComponents, which attaches listeners to these fields
	 * and places them in the panes.
	 */
	final JPasswordField 					ksPassField, 
											keyPassField;
	/**
	 * Yes starts selected, so in mode 6 the Key password is taken from the KeyStore password
	 * unless No is selected.
	 */
	final JRadioButton 						yesButton, 
											noButton;
	
	 AuthenticationDialog(final JDialog 			parentDialog,
							final int 			mode,
							final CredentialHolder 	cryptoFile) {
		super(parentDialog, true);
		
		ksPassField		= new JPasswordField(15);
		keyPassField	= new JPasswordField(15);
		
		yesButton		= new JRadioButton("Yes", true);
		noButton		= new JRadioButton("No", false);
		
		this.cryptoFile	= cryptoFile;
		// Set before the dialog is shown; only an accepted submission in
		// storeCredentialsInCryptoFile sets it back to false.
		cryptoFile.setValidated(true);
		
		initComponents(mode);
		setTitle("Authentication");
		
		setIconImage(DialogUtils.loadIcon("images/PDS_Logo-64.png").getImage());
		pack();
		setResizable(false);
		setLocationRelativeTo(parentDialog);
		// The dialog is modal, so this call returns only after the dialog is hidden or disposed.
		setVisible(true);
		hasFocus();
	}
	 
	 /**
	  * Same steps as the dialog-parent constructor, but the dialog is parented to and centred on a
	  * frame.
	  */
	 AuthenticationDialog(final JFrame 				parentFrame,
				final int 			mode,
				final CredentialHolder 	cryptoFile) {
		super(parentFrame, true);
		
		ksPassField		= new JPasswordField(15);
		keyPassField	= new JPasswordField(15);
		
		yesButton		= new JRadioButton("Yes", true);
		noButton		= new JRadioButton("No", false);
		
		this.cryptoFile	= cryptoFile;
		cryptoFile.setValidated(true);
		
		initComponents(mode);
		setTitle("Authentication");
		
		setIconImage(DialogUtils.loadIcon("images/PDS_Logo-64.png").getImage());
		pack();
		setResizable(false);
		setLocationRelativeTo(parentFrame);
		setVisible(true);
		hasFocus();
	}
	
	final void initComponents(final int mode) {
		
		ksPassField.addActionListener(
				new KeyStorePassSubmitListener(
						this,
						mode));
		keyPassField.addActionListener(	new KeyPassSubmitListener(
				this, 
				mode));
		
		final JPanel contentPane = new JPanel();
		final GroupLayout layout = new GroupLayout(contentPane);
		
		contentPane.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		add(contentPane);
		
		final FlowLayout flow = new FlowLayout();
		flow.setAlignment(FlowLayout.LEFT);
		
		final JPanel labelPane = new JPanel(), 
			keyStoreCredentialsPane = new JPanel(flow), 
				keyCredentialsPane = new JPanel(flow), 
					buttonPane = new JPanel();

		layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(labelPane)
				.addComponent(keyStoreCredentialsPane)
				.addComponent(keyCredentialsPane)
				.addComponent(buttonPane)));

		layout.setVerticalGroup(layout.createSequentialGroup().addComponent(
				labelPane).addComponent(keyStoreCredentialsPane).addComponent(
				keyCredentialsPane).addComponent(buttonPane));

		labelPane.add(new JLabel("Authentication Required"));
		
		//Even modes use the KeyStore Credentials Pane
		if ( mode % 2 == 0 ) {
			
			Matcher fileNamePattern;
			String title = "KeyStore";
			// The title gains group 2 of StateObject.hasPathAndFile only when that pattern matches
			// the whole keyStorePath and the group took part in the match; otherwise it stays
			// "KeyStore".
			if ( (fileNamePattern = StateObject
					.hasPathAndFile
						.matcher(cryptoFile.keyStorePath)).matches()
					&& fileNamePattern.group(2) != null ) {
				
				title = "KeyStore " + fileNamePattern.group(2);
			}
			
			final JPanel ksPassCenterPane = new JPanel(new FlowLayout());
			keyStoreCredentialsPane.add(ksPassCenterPane);
			keyStoreCredentialsPane.setBorder(new TitledBorder(title));
			ksPassCenterPane.add(new JLabel("Enter the KeyStore Credentials"));
			// The KeyStorePassSubmitListener added at the top of this method is also on this
			// field, so Enter notifies both; this one calls the store step only when the field is
			// non-empty.
			ksPassField.addActionListener(
					new KeyStorePassValidatingListener(
							this,
							mode));
			ksPassCenterPane.add(ksPassField);
		}
		
		/*
		 * Modes divisible by three use the Key Credentials Pane
		 */
		
		if ( mode % 3 == 0 ) {
			
			Matcher fileNamePattern;
			String title = "Key";
			if ( (fileNamePattern =	StateObject
					.hasPathAndFile
						.matcher(cryptoFile.keyStorePath)).matches()
					&& fileNamePattern.group(2) != null ) {
				
				// Unlike the KeyStore title, this one also names keyAlias; without a match it
				// stays "Key".
				title = "Key " + cryptoFile.keyAlias + " " + "in KeyStore "
									+ fileNamePattern.group(2);
			}
			
			keyCredentialsPane.setBorder(new TitledBorder(title));
			final JPanel keyPassCenterPane = new JPanel(new GridLayout(0, 1));
			keyCredentialsPane.add(keyPassCenterPane);
			
			keyPassField.addActionListener(new PasswordSaveListener(
					this,
					mode));
			keyPassField.setEnabled(true);
				
			//Left align the label and the field
			final JPanel labelPanel = new JPanel(flow);
			keyPassCenterPane.add(labelPanel);
			labelPanel.add(new JLabel("Enter the Key Credentials"), 
					BorderLayout.WEST);
			
			keyPassField.addActionListener(
					new PasswordSaveCheckListener(
							this,
							mode));
			
			labelPanel.add(keyPassField, BorderLayout.WEST);
		}
		
		final JButton okButton = new JButton("Accept");
		okButton.setMnemonic(KeyEvent.VK_A);
		DialogUtils.makeEnterActivateButton(okButton);
		okButton.addActionListener(
				new SaveCredentialsListener(
						this,
						mode));
		buttonPane.add(okButton);
		
		final JButton cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_N);
		DialogUtils.makeEnterActivateButton(cancelButton);
		// Cancel does not call storeCredentialsInCryptoFile, so it never reaches the step that
		// sets the validated flag false.
		cancelButton.addActionListener(new CloseWindowListener(this));
		buttonPane.add(cancelButton);
	}
	
	/**
	 * Copies the field contents into the holder first and checks them afterwards, so a rejected
	 * attempt still leaves the copied arrays in the holder; only the flag change and the close
	 * depend on the checks. With mode 6 and Yes selected, keyPassword ends up as the same array as
	 * storePassword and only the KeyStore field is checked for emptiness.
	 */
	final void storeCredentialsInCryptoFile(final int mode) {
		
		if ( mode % 2 == 0 ) {
			cryptoFile.storePassword =  this.ksPassField.getPassword();
		}
		if ( mode % 3 == 0 ) {
			cryptoFile.keyPassword = this.keyPassField.getPassword();
			
			/*
			 * If Yes is selected, reuse the KeyStore password
			 * as the Key password
			 */
			if ( yesButton.isSelected() && mode != 3 ) {
				cryptoFile.keyPassword = cryptoFile.storePassword;
			}
		}
		
		// An empty KeyStore field shows its message and skips the Key check, so each call shows at
		// most one message.
		boolean charArraysValid = true;
		
		if ( mode % 2 == 0 ) {
			if ( ksPassField != null ) {
				if ( ksPassField.getPassword().length == 0 ) {
					charArraysValid = false;
					
					DialogUtils.showUnableToProceed("KeyStore Credentials cannot be empty."
							, this);
				}
			}
		}
		
		/*
		 * Don't bother checking the key password
		 * if the KeyStorePassword is invalid
		 */
		if ( charArraysValid ) {
			// The Key field is checked only when No is selected or the mode is exactly 3, where no
			// KeyStore password is reused.
			if ( noButton.isSelected() || mode == 3 ) {
				if ( keyPassField != null ) {
					if ( keyPassField.getPassword().length == 0 ) {
						charArraysValid = false;
						
						DialogUtils.showUnableToProceed("Key Credentials cannot be empty.", this);
					}
				}
			}
		}
			
		// Every check that applied passed: the flag goes false and the dialog is hidden and
		// released, which lets the blocked setVisible call in the constructor return.
		if ( charArraysValid ) {
			cryptoFile.setValidated(false);
			
			setVisible(false);
			dispose();
		}
	}
}
