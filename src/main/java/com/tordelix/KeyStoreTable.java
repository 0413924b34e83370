/*
 * A JTable whose cells can never be edited and whose scroll viewport asks for at most 160 pixels
 * of height, so a taller table scrolls instead of growing the dialog.
 */
package com.tordelix;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class KeyStoreTable extends JTable {


	final ViewKeyStoreDialog owner;
	
	KeyStoreTable(ViewKeyStoreDialog owner, TableModel model)
	{
		super(model);
		this.owner = owner;
	}
	
	@Override
	public final boolean isCellEditable(int row, int column)
	{
		return false;
	}

	@Override
	public final Dimension getPreferredScrollableViewportSize()
	{
		Dimension d = super.getPreferredScrollableViewportSize();
		return new Dimension(d.width, Math.min(this.getPreferredSize().height,
				160));
	}
}
