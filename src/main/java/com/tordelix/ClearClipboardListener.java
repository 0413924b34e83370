/*
 * Wipes the system clipboard on each action by replacing its contents with an empty text
 * selection.
 */
package com.tordelix;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearClipboardListener implements ActionListener
{
  private MainWindow owner;

  ClearClipboardListener(final MainWindow owner)
  {
  }

  public final void actionPerformed(final ActionEvent e)
  {
    final StringSelection stringSelection = new StringSelection("");
    final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    // A null owner means no notice is given when other content later replaces this selection.
    clipboard.setContents(stringSelection, null);
  }
}
