package com.tordelix;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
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

/**
 * 
 * <p>Builds the tabbed pane panel for the KeyStore Search Path tab.</p>
 *        
 */

final class SearchPathPanel extends JPanel 
{
  /**
   * The table and its model are kept on the dialog rather than the panel, so the listeners reach
   * them through this reference.
   */
  final LocationsDialog dialog;
  
  SearchPathPanel(LocationsDialog dialog)									// Constructor
    {
      this.dialog = dialog;
      createPanel();													// Create the panel.
    }
  
  /**
   * Called after a row is added or removed. The table height (capped at 100 pixels by
   * SearchDirTable) and the dialog size follow the new row count.
   */
  final void redrawPanel()                                              // Method to redraw the panel.
    {
	  dialog.searchDirTable.setModel(dialog.searchDirTableModel);
      dialog.searchDirTable.revalidate();
	  dialog.searchDirTable.setFillsViewportHeight(true);
      dialog.searchDirTable.getPreferredScrollableViewportSize();
	  dialog.searchDirTable.repaint();
	  revalidate();
	  repaint();
	  // Resizing to the preferred size lets the dialog grow or shrink with the table instead of
	  // keeping its first size.
	  dialog.locationsDialog.setSize(dialog.locationsDialog.getPreferredSize());
	  dialog.locationsDialog.repaint();
	  
	  return;
    }
 
  /**
   * Builds six rows stacked top to bottom. OK and Apply start disabled until the table differs
   * from the saved search path.
   */
  final void createPanel()                         							// The method to construct its fields.
   {
    JButton okButton;												   // The OK button.
    JButton applyButton;											   // The Apply button.
    JButton removeDirectoryButton;									   // The Remove KeyStore Directory from Search Path button.
   	  
    // These buttons are created before the layout because the table and several listeners take
    // references to them before they are added to rows.
    okButton = new JButton("Ok");
    applyButton = new JButton("Apply");
    removeDirectoryButton = new JButton("Remove Directory");
    
    // One parallel group horizontally and one sequential group vertically stack temp1 to temp6,
    // each aligned to the leading edge.
    GroupLayout groupLayout = new GroupLayout(this);                        // The layout manager.
    this.setLayout(groupLayout);
    groupLayout.setAutoCreateGaps(true);
    groupLayout.setAutoCreateContainerGaps(true);
    FlowLayout flowLeftLayout = new FlowLayout();
    flowLeftLayout.setAlignment(FlowLayout.LEFT);
    
    JPanel temp1 = new JPanel();                                            // The first panel.
    // temp2 and temp4 share one FlowLayout instance, so changing its alignment affects both rows.
    JPanel temp2 = new JPanel(flowLeftLayout);                         		// The second panel.
    JPanel temp3 = new JPanel();                                            // The third panel.
    JPanel temp4 = new JPanel(flowLeftLayout);                              // The fourth panel.
    JPanel temp5 = new JPanel();                         					// The fifth panel.
    JPanel temp6 = new JPanel();                         					// The sixth panel.

    groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
    		.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(temp1)
            .addComponent(temp2)
            .addComponent(temp3)
            .addComponent(temp4)
            .addComponent(temp5)
            .addComponent(temp6)
            )
      );
    groupLayout.setVerticalGroup(groupLayout.createSequentialGroup() 
	    .addComponent(temp1)
	    .addComponent(temp2)
	    .addComponent(temp3)
	    .addComponent(temp4)
	    .addComponent(temp5)
	    .addComponent(temp6)
	    );
    
    temp1.add(new JLabel("KeyStore Search Path"));               		       
    
    JTextArea textArea = new JTextArea();

    textArea.setBorder(null);
    textArea.setEditable(false);
    textArea.setOpaque(false);
    textArea.append("Each encrypted file contains the absolute path to the KeyStore used when" + dialog.newline);
    textArea.append("last written.  If that KeyStore is not found when decrypting, PDS will" + dialog.newline);
    textArea.append("search for that KeyStore in the directories listed below.");

    temp2.add(textArea);
    
    JPanel centerFlowPanel = new JPanel(new FlowLayout());		// A FlowLayout panel to allow centering.
    temp3.add(centerFlowPanel);
    temp3.setBorder(new TitledBorder("KeyStore Search Path"));

    // Edits go only to the table model. The state object changes only when OK or Apply calls
    // setKeyStoreSearchPath.
    Vector<String> searchPath = dialog.gui.stateObject.getKeyStoreSearchPath();		// The KeyStore Search Path.
    
    dialog.searchDirTableModel = new DefaultTableModel();
    // One column with one row per search path entry. An empty path gives an empty table with
    // Remove still disabled.
    dialog.searchDirTableModel.addColumn("KeyStore Search Path Entries", searchPath);
    
                                                   
    // The Remove button is passed so the table can enable it when a row is selected.
    dialog.searchDirTable = new SearchDirTable(this, dialog.searchDirTableModel, removeDirectoryButton);		// Create the JTable member.
    dialog.searchDirTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);			// Set the way the JTable responds to resize events.
    dialog.searchDirTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		// Set the selection mode for Rows, Columns, and Cells.
    dialog.searchDirTable.setRowSelectionAllowed(true);										// Rows can be selected.
    
    dialog.searchDirTable.setAutoCreateRowSorter(true);
    // Keeps the selected entry selected when the rows are re-sorted.
    dialog.searchDirTable.setUpdateSelectionOnSort(true);
    
    // Rows are shown sorted ascending on the only column, so view row indices can differ from
    // model indices. For that reason RemoveDirectoryListener matches rows by value.
    TableRowSorter<TableModel> dataSorter = new TableRowSorter<>(dialog.searchDirTable.getModel());
    dialog.searchDirTable.setRowSorter(dataSorter);
    java.util.List<RowSorter.SortKey> sortKeys = new ArrayList<>();
 
    sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
    dataSorter.setSortKeys(sortKeys);
    dataSorter.sort();
    
    // Set column renderers
    
    TableColumnModel columnModel = dialog.searchDirTable.getColumnModel();
    
    for (int column = 0; column < columnModel.getColumnCount(); column++)
      {
    	columnModel.getColumn(column).setCellRenderer(new PathCellRenderer(dialog));
      }
    
                                                   
    JScrollPane scroller = new JScrollPane(dialog.searchDirTable);        // Make it scrollable.
    centerFlowPanel.add(scroller, BorderLayout.CENTER);

    JTextArea textArea2 = new JTextArea();		// A Label warning that mouseovers should be used to view long paths.

    textArea2.setBorder(null);
    textArea2.setEditable(false);
    textArea2.setOpaque(false);
    textArea2.append("Mouseover long paths to fully display.");

    temp4.add(textArea2);
    
    JButton addDirectoryButton = new JButton("Add New Directory");   	                // The Add KeyStore Directory to Search Path button.
    addDirectoryButton.setMnemonic(KeyEvent.VK_D);                                       // The Add KeyStore Directory button mnemonic
    DialogUtils.makeEnterActivateButton(addDirectoryButton);		
    addDirectoryButton.addActionListener(new AddDirectoryListener(this, okButton, applyButton));
    temp5.add(addDirectoryButton);										// Add the Add New Directory button.
            
    removeDirectoryButton.setMnemonic(KeyEvent.VK_R);                       // The Remove KeyStore Directory from Search Path button mnemonic
    DialogUtils.makeEnterActivateButton(removeDirectoryButton);		
    // Enabled by SearchDirTable on a selection change and disabled again by
    // RemoveDirectoryListener after each removal.
    removeDirectoryButton.setEnabled(false);                               // The button is initially inactive.
    removeDirectoryButton.addActionListener(new RemoveDirectoryListener(this, removeDirectoryButton, okButton, applyButton));
    temp5.add(removeDirectoryButton);										// Add the Remove Directory button.
    
    okButton.setMnemonic(KeyEvent.VK_O);                   		       	    // The OK button  mnemonic.
    DialogUtils.makeEnterActivateButton(okButton);		
    // OK and Apply are enabled by the Add and Remove listeners only while the table differs from
    // the saved search path.
    okButton.setEnabled(false);
	okButton.addActionListener(new OkSaveListener(this));                   // Add the OkSaveListener.	
    temp6.add(okButton);                      								// Add the button.

    JButton cancelButton = new JButton("Cancel");           		        // The Cancel button.
    // Mnemonics in this panel are kept distinct: D, R, O, N and A.
    cancelButton.setMnemonic(KeyEvent.VK_N);                          		// The Cancel button mnemonic.
    DialogUtils.makeEnterActivateButton(cancelButton);		
    cancelButton.addActionListener(new CancelSearchPathListener(this));              // Add the cancel button to listen.
    temp6.add(cancelButton);
    
    DialogUtils.makeEnterActivateButton(applyButton);		
    applyButton.setMnemonic(KeyEvent.VK_A);                       	      	// The Apply button mnemonic.
    applyButton.setEnabled(false);
    applyButton.addActionListener(new ApplySaveListener(this, okButton, applyButton));                       // Add the ApplySaveListener.	   
    temp6.add(applyButton);                      							// Add the button.
   }
}
