/*
 * A modal dialog that stores one Key of a KeyStore again under new credentials. The constructor
 * builds the form and blocks in setVisible until the dialog closes. The Modify button runs
 * modifyKeyCredentials through ModifyKeyListener, which reads the four password fields, validates
 * them, loads the KeyStore, fetches the Key with the current credentials, writes it back under the
 * new ones and saves the file.
 */
package com.tordelix;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

/**
 * Key > Edit > Modify Credentials: stores the selected Key again under new Key Credentials. Modal,
 * so KeyStoreDialog resets its buttons after it closes.
 */
final class ModifyKeyCredentialsDialog extends JDialog {

	final KeyStoreDialog editDialog;
	final JPasswordField ksPassField = new JPasswordField(15);
	final JPasswordField oldKeyPassField = new JPasswordField(15);
	final JPasswordField keyPassField1 = new JPasswordField(15);
	final JPasswordField keyPassField2 = new JPasswordField(15);
	/**
	 * Copies are taken from the fields on each Modify attempt. They are fields rather than locals
	 * so that the single finally block in modifyKeyCredentials can wipe all of them.
	 */
	char[] ksPass, oldKeyPass, keyPass1, keyPass2;
	String newline = System.getProperty("line.separator");

	ModifyKeyCredentialsDialog(final KeyStoreDialog editDialog) {
		super(editDialog, "Modify Key Credentials", true);
		this.editDialog = editDialog;

		JPanel panel = new JPanel();
		GroupLayout groupLayout = new GroupLayout(panel);
		panel.setLayout(groupLayout);
		groupLayout.setAutoCreateGaps(true);
		groupLayout.setAutoCreateContainerGaps(true);
		add(panel);

		JPanel titlePanel = new JPanel();
		JPanel ksPanel = new JPanel(new GridLayout(1, 2));
		JPanel keyPanel = new JPanel(new GridLayout(3, 2));
		JPanel buttonPanel = new JPanel();
		// The layout is one column: the four panels share a parallel group horizontally and follow
		// each other top to bottom vertically.
		groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
				.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(titlePanel).addComponent(ksPanel).addComponent(keyPanel).addComponent(buttonPanel)));
		groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
				.addComponent(titlePanel).addComponent(ksPanel).addComponent(keyPanel).addComponent(buttonPanel));

		titlePanel.add(new JLabel("Modify the Credentials of Key " + editDialog.selector.keyStoreInfo.keyAlias));
		ksPanel.setBorder(new TitledBorder("KeyStore " + editDialog.selector.keyStoreInfo.keyStorePath));
		ksPanel.add(new JLabel("KeyStore Credentials"));
		ksPanel.add(ksPassField);
		keyPanel.setBorder(new TitledBorder("Key Credentials"));
		keyPanel.add(new JLabel("Current Credentials"));
		keyPanel.add(oldKeyPassField);
		keyPanel.add(new JLabel("New Credentials"));
		keyPanel.add(keyPassField1);
		keyPanel.add(new JLabel("New Credentials (again)"));
		keyPanel.add(keyPassField2);

		JButton okButton = new JButton("Modify");
		okButton.setMnemonic(KeyEvent.VK_M);
		DialogUtils.makeEnterActivateButton(okButton);
		okButton.addActionListener(new ModifyKeyListener(this));
		buttonPanel.add(okButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_N);
		DialogUtils.makeEnterActivateButton(cancelButton);
		cancelButton.addActionListener(new CancelModifyKeyListener(this));
		buttonPanel.add(cancelButton);

		pack();
		setResizable(false);
		setLocationRelativeTo(editDialog);
		// Because the dialog is modal, this call blocks until the dialog is closed, so the
		// constructor returns only after the user has finished.
		setVisible(true);
	}

	/**
	 * Checks the input under the rules of CreateKeyDialog, then re-stores the Key and saves the
	 * KeyStore. The dialog stays open after a refusal so the input can be corrected.
	 */
	final boolean modifyKeyCredentials() {
		String ksPath = editDialog.selector.keyStoreInfo.keyStorePath;
		String alias = editDialog.selector.keyStoreInfo.keyAlias;
		ksPass = ksPassField.getPassword();
		oldKeyPass = oldKeyPassField.getPassword();
		keyPass1 = keyPassField1.getPassword();
		keyPass2 = keyPassField2.getPassword();
		try {
			String refusal = null;
			// The first failing check wins, and mismatch is tested before emptiness. One empty and
			// one filled new field therefore report a mismatch, while two empty fields reach the
			// empty-credentials message.
			if (ksPass.length == 0) {
				refusal = "Please provide the KeyStore Credentials.";
			} else if (oldKeyPass.length == 0) {
				refusal = "The current Key Credentials were not provided.";
			} else if (!Arrays.equals(keyPass1, keyPass2)) {
				refusal = "The new Key Credentials did not match.";
			} else if (keyPass1.length == 0) {
				refusal = "Please provide the new Key Credentials.";
			} else if (!isStrong(keyPass1)) {
				refusal = "The new Credentials for the Key are not secure." + newline + newline
						+ "Please use a 16+ character passphrase, or 8 or more characters" + newline
						+ "of upper case, lower case and non-AZaz characters.";
			}
			if (refusal != null) {
				DialogUtils.showUnableToProceed(refusal, this);
				return false;
			}
			// A wrong current Key password makes getKey throw UnrecoverableKeyException. An alias
			// that is not in the store makes it return null instead.
			KeyStore keyStore = KeyStoreUtil.loadKeyStore(ksPath, ksPass);
			Key key = keyStore.getKey(alias, oldKeyPass);
			if (key == null) {
				DialogUtils.showError("The Key was not found." + newline + "Event 25002-1" + newline + newline
						+ alias, "Event 25002-1", this);
				return false;
			}
			// The entry is replaced under the same alias, which keeps the Key bytes and changes
			// only the password protecting them. A certificate chain is required only for private
			// keys.
			keyStore.setKeyEntry(alias, key, keyPass1, null);
			KeyStoreUtil.saveKeyStore(keyStore, ksPass, ksPath);
			DialogUtils.showInfo("The Key Credentials were successfully changed." + newline + newline
					+ "Please make a backup of the modified KeyStore.", "Success", this);
			dispose();
			return true;
		} catch (UnrecoverableKeyException e) {
			DialogUtils.showError("Unable to modify the Key Credentials." + newline + "Event 25002-2" + newline + newline
					+ "Were the correct current Key Credentials provided?", "Event 25002-2", this);
		} catch (IOException e) {
			DialogUtils.showError("Unable to modify the Key Credentials." + newline + "Event 25002-3" + newline + newline
					+ "Were the correct KeyStore Credentials provided?", "Event 25002-3", this);
		} catch (PdsException e) {
			DialogUtils.showError("Unable to modify the Key Credentials." + newline + "Event 25002-4" + newline + newline
					+ e.getMessage(), "Event 25002-4", this);
		} catch (Exception e) {
			DialogUtils.showError("Exception modifying the Key Credentials." + newline + "Event 25002-5"
					+ DialogUtils.errorSuffix, "Event 25002-5", this);
		} finally {
			// This runs on every exit, including the refusal and success returns, so all four
			// copies are overwritten with '0' characters.
			for (char[] pass : new char[][] {ksPass, oldKeyPass, keyPass1, keyPass2}) {
				Arrays.fill(pass, '0');
			}
		}
		return false;
	}

	// Under 16 characters, Credentials need upper case, lower case and other printable characters.
	private static boolean isStrong(char[] pass) {
		// For example, "Passw0rd" sets upper, lower and other (from '0') and passes.
		// "password1234" has no upper case and is under 16 characters, so it fails. Letters
		// outside A-Z and a-z count toward none of the flags.
		boolean upper = false, lower = false, other = false;
		for (char c : pass) {
			upper |= c >= 'A' && c <= 'Z';
			lower |= c >= 'a' && c <= 'z';
			other |= c >= 32 && c <= 126 && !Character.isLetter(c);
		}
		// && binds tighter than ||, so any value of 16 or more characters passes whatever it
		// contains.
		return pass.length >= 16 || upper && lower && other;
	}
}
