package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the action to MainWindow.importKeyFunction, passing the event unchanged.
 */
final class ImportKeyListener implements ActionListener
{
  private MainWindow owner;

  ImportKeyListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.importKeyFunction(e);
  }
}
