package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the action to MainWindow.importFile, passing the event unchanged.
 */
final class ImportFileListener implements ActionListener
{
  private MainWindow owner;

  ImportFileListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.importFile(e);
  }
}
