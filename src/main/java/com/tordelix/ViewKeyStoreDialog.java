/*
 * Loads the entries of the keystore chosen in the owner dialog and shows them in a read-only
 * table, sorted oldest first by creation time, with a Close button. The constructor calls
 * initComponents first and only on a true result sets the icon, title, size and position and shows
 * the window. Rows come from KeyStoreUtil.listKeyEntries using the path and password in the
 * owner's cryptoFile. Each failure, including an empty keystore, shows a message and leaves this
 * dialog unshown.
 */
package com.tordelix;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/*
 * View the private keys from a keystore.
 * 
 */
/**
 * This is the dialog that is used to Display the keys in the keystore
 */
final class ViewKeyStoreDialog extends JDialog
{
	/**
	 * Source of the keystore path and password; its viewKeyStoreDialog field is the parent for
	 * error messages, and during this constructor it still holds its previous value.
	 */
	final KeyStoreSelectDialog owner;

	/**
	 * @param owner
	 *            dialog holding the selected keystore
	 * @param parent
	 *            frame to associate this dialog with and to make the dialog's
	 *            modality dependent on
	 * @param modal
	 *            boolean to make the dialog modal or not
	 */
	
	ViewKeyStoreDialog(KeyStoreSelectDialog owner, JFrame parent, boolean modal)
	{
		super(parent, modal);
		
		this.owner = owner;
		
		// On failure the panel has already been added, but the dialog is never packed or shown;
		// the caller still receives the object.
		if (!initComponents())
		{
			return;
		}
		this.setIconImage(DialogUtils.loadIcon("images/PDS_Logo-64.png")
				.getImage());
		
		setTitle("View KeyStore");
		pack();
		setResizable(false);
		this.setLocationRelativeTo(MainWindow.mainFrame);

		this.setVisible(true);
		this.hasFocus();
	}
	
	     
	/**
	 * Builds three stacked rows (heading, contents, close button) and returns false, after showing
	 * a message, if the entries cannot be listed.
	 */
	final boolean initComponents()
	{
		JPanel panel = new JPanel();
		GroupLayout layout = new GroupLayout(panel);
		panel.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		add(panel);

		setResizable(false);
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(0);
		JPanel panel2 = new JPanel();
		JPanel panel3 = new JPanel(flowLayout);
		JPanel panel4 = new JPanel();

		// Sequential layout
		layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(
				layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(panel2).addComponent(panel3)
						.addComponent(panel4)));

		// Sequential layout
		layout.setVerticalGroup(layout.createSequentialGroup().addComponent(
				panel2).addComponent(panel3).addComponent(panel4));

		//
		// View a KeyStore
		//

		panel2.add(new JLabel("KeyStore: " + owner.cryptoFile.keyStorePath));
		JPanel jp = new JPanel(new BorderLayout());
		panel3.add(jp);
		panel3.setBorder(new TitledBorder("KeyStore contents"));

		try
		{
			Object[][] data = KeyStoreUtil.listKeyEntries(owner.cryptoFile.keyStorePath,
					owner.cryptoFile.storePassword);

			// Display the summary of the key(s) in the keystore
			if (!(data.length == 0))
			{
				String[] columnNames =
					{ "Key Alias", "Creation Time" };

				// Column 1 must hold Date values, because the comparator set below casts each of
				// its cells to Date.
				DefaultTableModel model = new DefaultTableModel(data,
						columnNames);
				JTable table = new KeyStoreTable(this, model);

				table.setFillsViewportHeight(true);
				table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				table.setRowSelectionAllowed(true);
				table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				// This auto-created sorter is replaced by the explicit TableRowSorter below, and
				// only that sorter receives the Date comparator.
				table.setAutoCreateRowSorter(true);
				// Keeps the same entry selected after a re-sort: its view row changes, but its
				// model row does not.
				table.setUpdateSelectionOnSort(true);

				TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(
						table.getModel());

				// Translate the view rows to the property rows in the model
				table.setRowSorter(sorter);

				// Make the default row sort order ascending creation time
				sorter.setComparator(1, new CreationTimeComparator(this));

				// A single ascending key on column 1 sorts oldest first, and sort() applies it at
				// once; entries created on two dates show the earlier one on top.
				ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
				sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));

				sorter.setSortKeys(sortKeys);
				sorter.sort();

				JScrollPane scrollPane = new JScrollPane(table);
				jp.add(scrollPane, BorderLayout.CENTER);
			}
			else
			{
				// A keystore with no listed entries is treated as a failure: no table is built and
				// the dialog is not shown.
				String msg = "Unable to recover any Keys from the KeyStore.";
				DialogUtils.showUnableToProceed(msg, owner.viewKeyStoreDialog);
				return false;
			}
		}
		catch (CertificateException ce1)
		{
			// Each exception type gets its own event code, so the message tells which failure
			// occurred; every catch returns false, so the dialog is never shown.
			DialogUtils.showError(
					"Exception checking the KeyStore for Keys."
							+ MainWindow.newline + "Event 30001-1"
							+ DialogUtils.errorSuffix,
					"Event 30001-1", owner.viewKeyStoreDialog);
			return false;
		}
		catch (KeyStoreException ce2)
		{
			DialogUtils.showError(
					"Exception checking the KeyStore for Keys."
							+ MainWindow.newline + "Event 30001-2"
							+ DialogUtils.errorSuffix,
					"Event 30001-2", owner.viewKeyStoreDialog);
			return false;
		}
		catch (NoSuchAlgorithmException ce3)
		{
			DialogUtils.showError(
					"Exception checking the KeyStore for Keys."
							+ MainWindow.newline + "Event 30001-3"
							+ DialogUtils.errorSuffix,
					"Event 30001-3", owner.viewKeyStoreDialog);
			return false;
		}
		catch (FileNotFoundException ce4)
		{
			// This catch must come before the IOException catch: FileNotFoundException is its
			// subclass, and placed later this catch would not compile.
			DialogUtils.showError(
					"Unable to check the KeyStore for Keys."
							+ MainWindow.newline + "Event 31001-4"
							+ MainWindow.newline + MainWindow.newline
							+ "Please ensure that you can read from "
							+ "the KeyStore.", "Event 30001-4",
					owner.viewKeyStoreDialog);
			return false;
		}
		catch (IOException ce5)
		{
			DialogUtils.showError(
					"Exception checking the KeyStore for Keys."
							+ MainWindow.newline + "Event 30001-5"
							+ DialogUtils.errorSuffix,
					"Event 30001-5", owner.viewKeyStoreDialog);
			return false;
		}
		catch (PdsException dpdse)
		{
			// The PdsException message is shown to the user as it is.
			DialogUtils.showError(
					"Unable to check the KeyStore for Keys."
							+ MainWindow.newline + "Event 30001-6"
							+ MainWindow.newline + MainWindow.newline
							+ dpdse.getMessage(), "Event 30001-5",
					owner.viewKeyStoreDialog);
			return false;
		}

		//
		// Close button
		//
		{
			// Added only once the entries have loaded; its listener hides and disposes this
			// dialog, and N is its mnemonic.
			JButton closeButton = new JButton("Close");
			DialogUtils.makeEnterActivateButton(closeButton);
			closeButton.setMnemonic(KeyEvent.VK_N);
			closeButton.addActionListener(new CloseViewKeyStoreDialogListener(this));
			panel4.add(closeButton);
		}

		return true;
	}
}
