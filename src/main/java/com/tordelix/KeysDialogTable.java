package com.tordelix;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

/** 
 * A read-only JTable listing the Keys; selecting a row enables the
 * owner's buttons.
 */

final class KeysDialogTable extends JTable

	{
	// Object variables

	private KeysDialog owner;

	KeysDialogTable(KeysDialog owner, TableModel tm)
		{

		// Invoke the parent class constructor
		super(tm);

			this.owner = owner;
		
			}

		/** Prevent user editing of the table.
		 */
		@Override
		public final boolean isCellEditable(int row, int col)
			{
			// Every cell is read-only, whatever the model allows.
			return false;
			}

		/** The height of the table's viewport is the smaller of the table's preferred
		 * height and 160 pixels; the width is the parent class value.
		 */

		@Override
		public final Dimension getPreferredScrollableViewportSize()
			{

			// Call the parent class method
			Dimension d = super.getPreferredScrollableViewportSize();

			// Keep the parent class width, but return a new height value: the smaller of
			// the table's preferred height or 160 pixels.
			return new Dimension(d.width, Math.min(getPreferredSize().height, 160));

			}

		/** When the row selection changes, enable the owner's buttons.
		*/
		@Override
		public final void valueChanged(ListSelectionEvent e)
			{

			// Call the parent class method
			super.valueChanged(e);

			// Any selection change, including a clear, enables all three buttons;
			// ShowDefaultKeyListener relies on disabling them afterwards.
			this.owner.jButtonShowDefaultKey.setEnabled(true);
			this.owner.jButtonKeyInfo.setEnabled(true);
			this.owner.jButtonKeyDetails.setEnabled(true);
			
			}

		} // -- class KeysDialogTable
