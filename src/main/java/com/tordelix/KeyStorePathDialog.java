/*
 * Shows a modal dialog that lists the KeyStore Search Path directories that hold a KeyStore with
 * the wanted file name, and lets the user pick one. The paths fill a one-column table, sorted in
 * ascending order, with each cell's tooltip showing its path. The Ok button starts out disabled
 * and is handed to the table. The Ok button, a double-click on a row and the Cancel button are all
 * handled by listener classes that receive this dialog, and the first two also receive the table,
 * the settings and the file name.
 */
package com.tordelix;

import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

final class KeyStorePathDialog extends JDialog {

    /**
     * Supplies the newline used in the message text and the owner for the cell renderers.
     */
    final KeyStoreChooser owner;

    KeyStorePathDialog(final KeyStoreChooser chooser, final JFrame owner,
     final boolean modal, final CredentialHolder settings,
     final Vector<String> paths, final String fileName) {
        // When modal is true, setVisible in this constructor blocks until the dialog is closed, so
        // the caller sees the user's choice only after the constructor returns.
        super(owner, modal);
        this.owner = chooser;
        initComponents(settings, paths, fileName);
        pack();
        this.setResizable(false);
        this.setLocationRelativeTo(MainWindow.mainFrame);
        this.setTitle("Select a KeyStore");
        this.setVisible(true);
    } // The end of the constructor for KeyStorePathDialog.

    final void initComponents(final CredentialHolder settings,
     final Vector<String> paths, final String fileName) {

        final JPanel contentPane = new JPanel();
        this.add(contentPane);

        final JButton occListOk = new JButton("Ok");

        final GroupLayout layout = new GroupLayout(contentPane);
        contentPane.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);

        final FlowLayout flt = new FlowLayout();
        flt.setAlignment(FlowLayout.LEFT);

        final JPanel jcPanel1 = new JPanel();
        final JPanel jcPanel2 = new JPanel(flt);
        final JPanel jcPanel3 = new JPanel();
        final JPanel jcPanel4 = new JPanel();

        // The four panels are stacked top to bottom in one leading-aligned column: title,
        // explanation, path table and buttons.
        layout.setHorizontalGroup(
         layout.createSequentialGroup().addGroup(
       layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
         jcPanel1).addComponent(
         jcPanel2).addComponent(
         jcPanel3).addComponent(
         jcPanel4)));

        layout.setVerticalGroup(
         layout.createSequentialGroup().addComponent(jcPanel1).addComponent(
         jcPanel2).addComponent(jcPanel3).addComponent(jcPanel4));

        final JLabel jcL1 = new JLabel("KeyStore Search");
        jcPanel1.add(jcL1);

        final JTextArea textArea = new JTextArea();

        textArea.setEditable(false);
        textArea.setOpaque(false);
        textArea.append(
         "The KeyStore " + "\"" + fileName + "\"" +
          " was not found at the " +
         "expected location." + owner.newline);
        textArea.append(owner.newline);
        textArea.append(
         "The list below contains directories in your KeyStore Search Path" +
          owner.newline);
        textArea.append(
         "that contain a KeyStore with the same name as the indicated KeyStore." +
          owner.newline);
        textArea.append(
         "To proceed, please select one of the KeyStore paths to allow PDS to" +
          owner.newline);
        textArea.append(
         "search that KeyStore for the required Key." +
          owner.newline);

        jcPanel2.add(textArea);

        final JPanel middleLeft = new JPanel(new FlowLayout());
        jcPanel3.add(middleLeft);
        jcPanel3.setBorder(
         new TitledBorder("Paths that may hold the Key:"));

        final DefaultTableModel kspSearchModel = new DefaultTableModel();

        // The paths Vector becomes the single column, one row per directory, in the order the
        // caller found them, until the sorter reorders them.
        kspSearchModel.addColumn(
         "Please select a KeyStore path.", paths);

        // The table receives the Ok button, which stays disabled until something enables it.
        final JTable occListTable = new EnableOkTable(this, kspSearchModel, occListOk);

        occListTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        occListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        occListTable.setRowSelectionAllowed(true);

        occListTable.getSelectionModel().addListSelectionListener(
         new SelectionDialogListener(this));

        // mouse listener for selecting a row
        occListTable.addMouseListener(
         new RowDoubleClickListener(this, occListTable, settings, fileName));

        // sort the paths in alphabetical order

        // allow sorting by clicking on a column header
        occListTable.setAutoCreateRowSorter(true);

        // keep the selection on the same rows after sorting
        occListTable.setUpdateSelectionOnSort(true);

        // This explicit sorter replaces the one created by setAutoCreateRowSorter, and its
        // ascending key on column 0 gives the initial alphabetical order.
        final TableRowSorter<TableModel> sorter =
         new TableRowSorter<TableModel>(occListTable.getModel());
        occListTable.setRowSorter(sorter);
        final ArrayList<RowSorter.SortKey> sortKeys =
         new ArrayList<RowSorter.SortKey>();
        sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
        sorter.setSortKeys(sortKeys);
        sorter.sort();

        final JScrollPane scrollPane = new JScrollPane(occListTable);

        // Every column gets a renderer that sets a tooltip, so paths too long for the column can
        // still be read in full.
        final TableColumnModel tcm = occListTable.getColumnModel();
        for (int col = 0; col < tcm.getColumnCount(); col++) {
            tcm.getColumn(col).setCellRenderer(
             new TooltipCellRenderer(owner));
        }

        middleLeft.add(scrollPane);
        occListOk.setMnemonic(KeyEvent.VK_O);
        DialogUtils.makeEnterActivateButton(occListOk);
        // Disabled until a row is chosen, so Ok cannot act with no path selected.
        occListOk.setEnabled(false);
        occListOk.addActionListener(
         new SelectRowListener(this, occListTable, settings, fileName));
        jcPanel4.add(occListOk);

        final JButton occListCancel = new JButton("Cancel");
        // Alt+N triggers Cancel because Alt+O is already taken by Ok.
        occListCancel.setMnemonic(KeyEvent.VK_N);
        DialogUtils.makeEnterActivateButton(occListCancel);
        occListCancel.addActionListener(new CancelDialogListener(this));
        jcPanel4.add(occListCancel);

    } // The end of initComponents for KeyStorePathDialog.

} // The end of the KeyStorePathDialog class.
