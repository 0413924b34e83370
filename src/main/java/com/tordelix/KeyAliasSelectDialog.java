/*
 * Shows a picker, modal when requested, that lists the keys of the keystore named in a
 * CredentialHolder so the user can choose an alias for the encrypt dialog. The constructor builds
 * the content through initComponents and packs and shows the window only when that returns true.
 * The listing fills a two-column table sorted by creation time. The Select and double-click
 * listeners copy the chosen alias into the holder and into the encrypt dialog's alias field, while
 * Cancel sets the StateObject canceled flag. KeyAliasTable enables the Select button only while a
 * row is selected.
 */
package com.tordelix;

import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Displays the <code>KeyAliasSelectDialog</code> window to support selection of an existing
 * key alias from a KeyStore.
 *
 */
final class KeyAliasSelectDialog extends JDialog
{
  // Set from InputDialog
  EncryptDialog createFileEncryptDialog = null;
  /**
   * Parent dialog, used as the owner of error messages raised while listing keys.
   */
  private JDialog createFileDialog = null;

  // Visual Components
  final JButton jButtonSelect = new JButton("Select");

  /**
   * Main dialog window to support selection of an existing key.
   *
   * @param EncryptDialog createFileEncryptDialog
   * @param parent
   * @param modal
   */
  KeyAliasSelectDialog(final EncryptDialog createFileEncryptDialog, final JDialog parent, final boolean modal, final CredentialHolder keyInfo)
  {
    // When modal is true, the final setVisible call blocks until a listener hides the dialog.
    super(parent, modal);

    // Set from InputDialog
    this.createFileEncryptDialog = createFileEncryptDialog;
    this.createFileDialog = parent;

    // Render Modal Window
    if (!initComponents(keyInfo))
    {
      return;
    }
    // Packing first gives the window its size, which setLocationRelativeTo needs to centre it over
    // the parent.
    pack();
    setResizable(false);
    setLocationRelativeTo(parent);
    setTitle("Select Key from KeyStore");
    setIconImage(DialogUtils.loadIcon("images" + "/" + "PDS_Logo-64.png").getImage());
    setVisible(true);
  }

  /**
   * Constructs and configures the <code>JDialog</code> window to allow user to select an existing key from the
   * KeyStore.
   *
   */
  final boolean initComponents(final CredentialHolder keyInfo)
  {
    // Stays null when listKeyEntries throws, which is how the checks below detect a failed
    // listing.
    Object[][] c = null;
    final JPanel keyPanel = new JPanel();
    GroupLayout groupLayout = new GroupLayout(keyPanel);
    keyPanel.setLayout(groupLayout);
    groupLayout.setAutoCreateGaps(true);
    groupLayout.setAutoCreateContainerGaps(true);
    this.add(keyPanel);
    FlowLayout flowLayout = new FlowLayout();
    flowLayout.setAlignment(FlowLayout.LEFT);

    final JPanel panelTitleSubtitle = new JPanel();
    final JPanel panelKeys = new JPanel(flowLayout);
    final JPanel panelButtons = new JPanel();

    groupLayout.setHorizontalGroup(
        groupLayout
            .createSequentialGroup()
            .addGroup(
                groupLayout
                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panelTitleSubtitle)
                    .addComponent(panelKeys)
                    .addComponent(panelButtons)));
    groupLayout.setVerticalGroup(
        groupLayout
            .createSequentialGroup()
            .addComponent(panelTitleSubtitle)
            .addComponent(panelKeys)
            .addComponent(panelButtons));

    final JLabel label = new JLabel("Select Key from KeyStore");
    panelTitleSubtitle.add(label);
    final JPanel jPanelKeys = new JPanel(new FlowLayout());
    panelKeys.add(jPanelKeys);
    panelKeys.setBorder(new TitledBorder("Select a Key"));

    try
    {
      // Each returned row must hold the alias first and a Date second, matching the column names
      // and the DateComparator cast below.
      c = KeyStoreUtil.listKeyEntries(keyInfo.getKeyStorePath(), keyInfo.getStorePassword());
    }
    catch (CertificateException e)
    {
      // Each exception type reports its own event number, 26000-1 to 26000-5; only PdsException
      // shows its message.
      DialogUtils.showError(
          "Exception checking the KeyStore for Keys."
              + MainWindow.newline
              + "Event 26000-1"
              + DialogUtils.errorSuffix,
          "Event 26000-1",
          createFileDialog);
    }
    catch (IOException e)
    {
      DialogUtils.showError(
          "Exception checking the KeyStore for Keys."
              + MainWindow.newline
              + "Event 26000-2"
              + DialogUtils.errorSuffix,
          "Event 26000-2",
          createFileDialog);
    }
    catch (KeyStoreException e)
    {
      DialogUtils.showError(
          "Exception checking the KeyStore for Keys."
              + MainWindow.newline
              + "Event 26000-3"
              + DialogUtils.errorSuffix,
          "Event 26000-3",
          createFileDialog);
    }
    catch (NoSuchAlgorithmException e)
    {
      DialogUtils.showError(
          "Exception checking the KeyStore for Keys."
              + MainWindow.newline
              + "Event 26000-4"
              + DialogUtils.errorSuffix,
          "Event 26000-4",
          createFileDialog);
    }
    catch (PdsException e)
    {
      DialogUtils.showError(
          "Unable to check the KeyStore for Keys."
              + MainWindow.newline
              + "Event 26000-5"
              + MainWindow.newline
              + MainWindow.newline
              + e.getMessage(),
          "Event 26000-5",
          createFileDialog);
    }
    // A failed listing, already reported above, or an empty result stops setup here; the
    // constructor then skips showing the dialog.
    if (c == null)
    {
      return false;
    }
    if (c.length == 0)
    {
      // An empty keystore is reported as a separate case from a failed read.
      String errorMessage = "Unable to obtain any Keys from the KeyStore.";
      DialogUtils.showUnableToProceed(errorMessage, createFileDialog);
      return false;
    }

    // Construct Table Model using Object[]
    String[] columnNames = {"Key Alias", "Creation Time"};
    // The row arrays become the model data, with column 0 the alias and column 1 the creation
    // time.
    DefaultTableModel dm = new DefaultTableModel(c, columnNames);
    // KeyAliasTable makes every cell read-only, caps the visible height at 110 pixels, and toggles
    // the Select button on selection changes.
    JTable table = new KeyAliasTable(this, dm);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setRowSelectionAllowed(true);
    // Sort by Creation Time - Pre-sort table column.
    table.setAutoCreateRowSorter(true);
    table.setUpdateSelectionOnSort(true);
    // This explicit sorter replaces the one created by setAutoCreateRowSorter, so column 1 can use
    // a date comparator.
    final TableRowSorter sorter = new TableRowSorter<>(table.getModel());
    table.setRowSorter(sorter);
    // Without this comparator the sorter would compare the Date values by their toString text
    // rather than chronologically.
    sorter.setComparator(1, new DateComparator(this));
    final ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
    // Ascending order lists the oldest key first and the newest last.
    sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
    sorter.setSortKeys(sortKeys);
    // Sorting now applies the order before the table is first shown.
    sorter.sort();
    // Add ListSelectionListener
    table.getSelectionModel().addListSelectionListener(new NoOpSelectionListener(this));
    // Add MouseListener to support Mouse DOUBLE-CLICK Action
    table.addMouseListener(new KeyAliasDoubleClickListener(this, table, keyInfo));
    // Render Table
    JScrollPane scrollPane = new JScrollPane(table);
    // The scroll pane is needed for the column headers to appear and for scrolling beyond the
    // capped viewport height.
    jPanelKeys.add(scrollPane);

    jButtonSelect.setMnemonic(KeyEvent.VK_S);
    DialogUtils.makeEnterActivateButton(jButtonSelect);
    // Stays disabled until KeyAliasTable.valueChanged sees a selected row, so Select is not
    // offered before a row is chosen.
    jButtonSelect.setEnabled(false);
    jButtonSelect.addActionListener(new KeyAliasSelectActionListener(this, table, keyInfo));
    panelButtons.add(jButtonSelect);
    final JButton jButtonCancel = new JButton("Cancel");
    jButtonCancel.setMnemonic(KeyEvent.VK_N);
    DialogUtils.makeEnterActivateButton(jButtonCancel);
    jButtonCancel.addActionListener(new CancelKeyAliasListener(this));
    panelButtons.add(jButtonCancel);
    // True tells the constructor the table was built and the window can be packed and shown.
    return true;
  }
}
