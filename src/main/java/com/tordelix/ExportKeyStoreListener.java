package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the action to MainWindow.exportKeyStoreDialogAction, passing the event unchanged.
 */
final class ExportKeyStoreListener implements ActionListener
{
  private MainWindow owner;

  ExportKeyStoreListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.exportKeyStoreDialogAction(e);
  }
}
