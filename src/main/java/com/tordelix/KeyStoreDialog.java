/*
 * Builds and shows a dialog that lists the key entries of one KeyStore and offers set-default,
 * modify-credentials, delete and close actions. The constructor calls initComponents, which reads
 * alias and creation-time rows through KeyStoreUtil.listKeyEntries using the path and store
 * password in selector.keyStoreInfo, then fills a KeyTable sorted by creation time. The three
 * action buttons start disabled; KeyTable enables them when a row is selected, and the listeners
 * disable them again after acting. Each listener gets this dialog and the same table, and reaches
 * shared state through selector.
 */
package com.tordelix;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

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

final class KeyStoreDialog extends JDialog {

	/**
	 * Package-visible so KeyTable and the listeners can enable and disable them as the selection
	 * changes.
	 */
	final JButton jButtonSetDefault = new JButton("Set as Default Key");
	final JButton jButtonModifyCredentials = new JButton("Modify Credentials");
	final JButton jButtonDelete = new JButton("Delete");
	
	/**
	 * Supplies the KeyStore path and password, the line separator used in messages, and the parent
	 * component for message dialogs.
	 */
	final KeyStoreSelector selector;
	
	KeyStoreDialog(final KeyStoreSelector selectorParam, final JFrame frame, boolean modal) {
		
		// When modal is true, the setVisible call below blocks until the dialog is closed.
		super(frame, modal);
		
		this.selector = selectorParam;
		
		// On a read failure or an empty KeyStore the message has already been shown, so the dialog
		// is left unpacked and never made visible.
		if(!initComponents()) {
			return;
		}

		setIconImage(DialogUtils.loadIcon("images/PDS_Logo-64.png").getImage());	
		setTitle("Edit Encryption Keys");
		pack();
		setResizable(false);
		setLocationRelativeTo(MainWindow.mainFrame);
		setVisible(true);
		hasFocus();
		
	} // end KeyStoreDialog(...) constructor
	
	
	/**
	 * Lays out the description, table and control panels and wires the listeners; returns false,
	 * after showing a message, when the keys cannot be read or none are found, and true otherwise.
	 */
	final boolean initComponents() {

        JPanel jPanelRoot = new JPanel();
        
        // GroupLayout needs every component placed in both a horizontal and a vertical group; here
        // the three panels share one left-aligned column and are stacked top to bottom.
        GroupLayout groupLayout = new GroupLayout(jPanelRoot);
        jPanelRoot.setLayout(groupLayout);
        
        groupLayout.setAutoCreateGaps(true);
        groupLayout.setAutoCreateContainerGaps(true);

        //  Root Pane
        add(jPanelRoot);
        setResizable(false);
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.LEFT);
		JPanel jPanelDescription = new JPanel();
		JPanel jPanelTable = new JPanel(flowLayout);
		JPanel jPanelControls = new JPanel();


		groupLayout.setHorizontalGroup(
				groupLayout.createSequentialGroup()
				.addGroup(
					groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jPanelDescription)
					.addComponent(jPanelTable)
					.addComponent(jPanelControls)
				) // end createParallelGroup
			) // end horiziontal group
		; // end horizontal group
		
		groupLayout.setVerticalGroup(
				groupLayout.createSequentialGroup()
				.addComponent(jPanelDescription)
				.addComponent(jPanelTable)
				.addComponent(jPanelControls)
			  ) // end vertical group
		; // end vertical group
		
		
		// Layout the JPanel Description
		jPanelDescription.add(new JLabel("Keys found in KeyStore " + selector.keyStoreInfo.keyStorePath));
		
		// Layout the JPanel Table
		JPanel jPanelTableRoot = new JPanel(new BorderLayout());
		jPanelTable.add(jPanelTableRoot);
		jPanelTable.setBorder( new TitledBorder( "Select a Key to enable all options" ));
		
		// Read the key aliases and their creation times from the KeyStore
		Object[][] data;
		// Each failure type maps to its own event code in the message, and every one of them ends
		// the build with false.
		try {
			data = KeyStoreUtil.listKeyEntries(
					selector.keyStoreInfo.keyStorePath, 
					selector.keyStoreInfo.storePassword);
				
		} catch (CertificateException e) {
			
			DialogUtils.showError(
					"Exception getting the Key Aliases." + 
					selector.lineSeparator + 
					"Event 25001-1" + 
					DialogUtils.errorSuffix, 
					"Event 25001-1", 
					selector.keyStoreDialog
			);
			return false;
			
		} catch (KeyStoreException e) {
			
			DialogUtils.showError(
					"KeyStore not found." +
					selector.lineSeparator + 
					"Event 25001-2" +
					selector.lineSeparator + 
					selector.lineSeparator + 
					"Unable to find KeyStore" +
					selector.lineSeparator + 
					selector.keyStoreInfo.keyStorePath, 
					"Event 25001-2", 
					selector.keyStoreDialog
			);
			return false;
			
		} catch (NoSuchAlgorithmException e) {
			
			DialogUtils.showError(
					"Exception getting the Key Aliases." + 
					selector.lineSeparator + 
					"Event 25001-3" + 
					DialogUtils.errorSuffix, 					
					"Event 25001-3", 
					selector.keyStoreDialog
			);
			return false;

		} catch (FileNotFoundException e) {
			
			DialogUtils.showError(
					"Unable to check the KeyStore for Keys." + 
					selector.lineSeparator + 
					"Event 25001-4" + 
					selector.lineSeparator + 
					selector.lineSeparator + 
					"Please ensure that you can read from the KeyStore.",
					"Event 25001-4", 
					selector.keyStoreDialog
			);
			return false;
			
		} catch (IOException e) {
			
			DialogUtils.showError(
					"Exception getting the Key Aliases." + 
					selector.lineSeparator + 
					"Event 25001-5" + 
					DialogUtils.errorSuffix,
					"Event 25001-5", 
					selector.keyStoreDialog
			);
			return false;
			
		} catch (PdsException e) {
			
			DialogUtils.showError(
					"Unable to get the Key Aliases." + 
					selector.lineSeparator + 
					"Event 25001-6" + 
					selector.lineSeparator + 
					selector.lineSeparator +
					e.getMessage(), 
					"Event 25001-6", 
					selector.keyStoreDialog 
			);
			return false;
			
		} // end try/catch
		
	
		// No keys in the KeyStore - nothing to edit
		if(data.length == 0) {
			DialogUtils.showUnableToProceed("Unable to recover any Keys from the KeyStore.", selector.keyStoreDialog);
			return false;
		}
			
		String columnNames[] = {"Key Alias", "Creation Time"};
		
		// Column 0 holds the alias that the listeners read back; column 1 holds the creation time,
		// ordered by the comparator below.
		final DefaultTableModel model = new DefaultTableModel(data, columnNames);

		final JTable table;
		// KeyTable makes cells read-only, caps the viewport's preferred height at 160 pixels and
		// enables the action buttons on each selection change.
		table = new KeyTable(this, model);

		table.setFillsViewportHeight(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS ); 
		table.setRowSelectionAllowed(true);
		table.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
		// The auto-created sorter is replaced two lines down by an explicit one so a date
		// comparator can be set on column 1.
		table.setAutoCreateRowSorter(true);
		table.setUpdateSelectionOnSort(true);
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
		table.setRowSorter(sorter);
		// Because the view is sorted, view row numbers differ from model row numbers; the
		// listeners read the alias through the table, and the delete listener finds the model row
		// by matching that alias.
		sorter.setComparator(1, new KeyStoreDialogDateComparator(this));
		List <RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		
		//sort by Creation Date - ascending order
		sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
		// A single ascending key on column 1 puts the oldest key first.
		sorter.setSortKeys(sortKeys);
		sorter.sort();
		
		
		//Create the scroll pane and add the table to it.
		JScrollPane aScrollPane = new JScrollPane(table);
		
		// Add the scroll pane to this panel.
		jPanelTableRoot.add(aScrollPane, BorderLayout.CENTER);
		
		// Layout the JPanel Controls
		
		//  SetDefault JButton
		jButtonSetDefault.setMnemonic('S');
		DialogUtils.makeEnterActivateButton(jButtonSetDefault);
		// Stays disabled until a row is selected, so the listeners always have a selected row to
		// read.
		jButtonSetDefault.setEnabled(false);

		jButtonSetDefault.addActionListener(new SetDefaultListener(this, table));

		jPanelControls.add(jButtonSetDefault);
		
		// Edit Credentials JButton
		jButtonModifyCredentials.setMnemonic('M');
		DialogUtils.makeEnterActivateButton(jButtonModifyCredentials);
		jButtonModifyCredentials.setEnabled(false);
		jButtonModifyCredentials.addActionListener(new ModifyCredentialsListener(this, table)); 

		jPanelControls.add(jButtonModifyCredentials);
		
		//  Delete JButton
		jButtonDelete.setMnemonic('D');
		DialogUtils.makeEnterActivateButton(jButtonDelete);
		jButtonDelete.setEnabled(false);
		// Also given the model and the three panels so it can remove the deleted row and re-lay
		// out the dialog in place.
		jButtonDelete.addActionListener(new DeleteKeyListener(this, table, model, jPanelTableRoot, jPanelTable, jPanelRoot));  

		jPanelControls.add(jButtonDelete);
		
		//  Close Dialog JButton
		JButton jButtonClose = new JButton("Close");
				
		DialogUtils.makeEnterActivateButton(jButtonClose);
		
		jButtonClose.setMnemonic('C');
		jButtonClose.addActionListener(new CloseDialogListener(this));

		jPanelControls.add(jButtonClose);

        return true;
		
	} // end initComponents()
        
} // end class KeyStoreDialog
