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
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/** A dialog listing the Keys found in the selected KeyStore and their creation times.
 *
 * The column names are set in initComponents().
 *
 */
final class KeysDialog extends JDialog {

    final ViewKeysSelector selector;

    // GUI Components
    final JButton jButtonShowDefaultKey = new JButton("Show Default Key");
    final JButton jButtonKeyInfo = new JButton("Key Info");
    final JButton jButtonKeyDetails = new JButton("Key Details");

    // Key Password
    final JPasswordField keyPw = new JPasswordField(15);

    // Constructor
    KeysDialog(ViewKeysSelector selector, JFrame parent, boolean modal) {
        // ChooseKeyStoreListener passes modal false, so the constructor returns once the dialog is
        // shown.
        super (parent, modal);
        this.selector = selector;
        // On any load failure the error has already been reported, and the dialog is never packed
        // or shown.
        if (initComponents() == false) {
            return;
        }

        setIconImage(DialogUtils.loadIcon("images/PDS_Logo-64.png").getImage());
        setTitle("View Encryption Keys");
        pack();
        this.setResizable(false);
        setLocationRelativeTo(MainWindow.mainFrame);
        this.setVisible(true);
        if (this.hasFocus()){
            // do nothing
            }
        }	

    //====================================================================
    // Put the components on the screen.
    // Set the JTable to a version of DefaultTableModel in which each cell is not editable.
    // Constrain the row selection mode such that only one row is selected at a time.
    // Sort the rows by creation time.
    //====================================================================
    final boolean initComponents() {

        // ========== A GroupLayout
        JPanel panel 	= new JPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        // Turn on automatically adding gaps between components
        layout.setAutoCreateGaps(true);
        // Turn on automatically creating gaps between components that touch
        // the edge of the container and the container.
        layout.setAutoCreateContainerGaps(true);

        // Add the panel to the frame
        add(panel);

        // This dialog form cannot be resized.
        this.setResizable(false);

        // ===================================================================
        FlowLayout flowLayoutLeftAlign = new FlowLayout();
        flowLayoutLeftAlign.setAlignment(FlowLayout.LEFT);
        JPanel pane1        = new JPanel();
        JPanel pane2        = new JPanel(flowLayoutLeftAlign);
        JPanel pane3 	= new JPanel();
        // ===================================================================

        // =====================================================================
        // =====================================================================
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
        // =====================================================================
        // =====================================================================

        pane1.add(new JLabel("Keys found in KeyStore " + this.selector.keyStoreConfig.keyStorePath));

        JPanel pane4 = new JPanel(new BorderLayout());
        pane2.add(pane4);

        // Set the border of pane2 to a title
        pane2.setBorder(new TitledBorder("Select a Key to enable all options"));

        // Obtain a list of key entries (aliases) in the keystore
        Object keyInfo[][] = null;

        try {
            // Each row must hold the alias, then the creation time as a java.util.Date, to match
            // colNames and KeysDialogDateComparator.
            keyInfo = KeyStoreUtil.listKeyEntries(this.selector.keyStoreConfig.keyStorePath, this.selector.keyStoreConfig.storePassword);
        } catch (CertificateException e1) {
            DialogUtils.showError("Exception checking the KeyStore for Keys." + this.selector.lineSeparator + 
          "Event 31001-1" + DialogUtils.errorSuffix, "Event 31001-1", this.selector.keysDialog);
            return false;
        } catch (KeyStoreException e2) {
            DialogUtils.showError("Exception checking the KeyStore for Keys." + this.selector.lineSeparator + 
          "Event 31001-2" + DialogUtils.errorSuffix, "Event 31001-2", this.selector.keysDialog);
            return false;
        } catch (NoSuchAlgorithmException e3a) {
            DialogUtils.showError("Exception checking the KeyStore for Keys." + this.selector.lineSeparator+ 
          "Event 31001-3" + DialogUtils.errorSuffix, "Event 31001-3", this.selector.keysDialog);
            return false;
        } catch (FileNotFoundException e3b) {
            DialogUtils.showError("Unable to check the KeyStore for Keys." + this.selector.lineSeparator + "Event 31001-4" + this.selector.lineSeparator + this.selector.lineSeparator + "Please ensure that you can read from the KeyStore.",
          "Event 31001-4", this.selector.keysDialog);
            return false;
        } catch (IOException e3c) {
            DialogUtils.showError("Exception checking the KeyStore for Keys." + this.selector.lineSeparator + "Event 31001-5" + DialogUtils.errorSuffix,
            "Event 31001-5", this.selector.keysDialog);
            return false;
        } catch (PdsException e4) {
            DialogUtils.showError("Unable to check the KeyStore for Keys." + this.selector.lineSeparator + "Event 31001-6" + this.selector.lineSeparator + this.selector.lineSeparator + e4.getMessage(),
          "Event 31001-6", this.selector.keysDialog);
            return false;
        }

        // If no keys were recovered signal an error
        if (keyInfo.length == 0) {
            DialogUtils.showUnableToProceed("Unable to recover any Keys from the KeyStore.", this.selector.keysDialog);
            return false;
            }

        String[] colNames = new String[]{
            "Key Alias",
            "Creation Time"
            };

        DefaultTableModel keyModel = new DefaultTableModel(keyInfo, colNames);
        JTable table = new KeysDialogTable(this, keyModel );

        table.setFillsViewportHeight(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // use the TableRowSorter
        table.setAutoCreateRowSorter(true);
        // Keeps the selection on the same Key when rows are re-sorted.
        table.setUpdateSelectionOnSort(true);
        // This explicit sorter replaces the one that setAutoCreateRowSorter created, so the Date
        // comparator below is the one in effect.
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
        table.setRowSorter(sorter);
        // Compare the creation times as dates
        sorter.setComparator(1, new KeysDialogDateComparator(this));
        // establish the creation times as sort criteria
        List <RowSorter.SortKey> sortKeys = new ArrayList<>();
        // Oldest Key first.
        sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING)); // create sort order
        sorter.setSortKeys(sortKeys); // apply sort order
        sorter.sort(); // perform sort
        
        // Add the JTable to the content pane
        pane4.add(new JScrollPane(table), BorderLayout.CENTER);

        // set shortcuts for JButton and
        // add an ActionListener to the JButton
        jButtonShowDefaultKey.setMnemonic(KeyEvent.VK_S);
        DialogUtils.makeEnterActivateButton(jButtonShowDefaultKey);
        jButtonShowDefaultKey.addActionListener(new ShowDefaultKeyListener(this, table));
        pane3.add(jButtonShowDefaultKey);

        jButtonKeyInfo.setMnemonic(KeyEvent.VK_I);
        DialogUtils.makeEnterActivateButton(jButtonKeyInfo);
        // Key Info and Key Details stay disabled until a row is selected;
        // KeysDialogTable.valueChanged enables them.
        jButtonKeyInfo.setEnabled(false);
        jButtonKeyInfo.addActionListener(new KeyInfoListener(this, table));
        pane3.add(jButtonKeyInfo);

        jButtonKeyDetails.setMnemonic(KeyEvent.VK_D);
        DialogUtils.makeEnterActivateButton(jButtonKeyDetails);
        jButtonKeyDetails.setEnabled(false);
        jButtonKeyDetails.addActionListener(new KeyDetailsListener(this, table));
        pane3.add(jButtonKeyDetails);

        JButton jButtonClose = new JButton("Close");
        DialogUtils.makeEnterActivateButton(jButtonClose);
        jButtonClose.setMnemonic(KeyEvent.VK_N);
        jButtonClose.addActionListener(new CloseKeysDialogListener(this));
        pane3.add(jButtonClose);

        return true;
        
        } //-- initComponents
    }  // -- class KeysDialog
