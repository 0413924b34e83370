package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the decrypt menu action to MainWindow.decryptFileFromMenu.
 */
final class DecryptFileListener implements ActionListener
{
  private MainWindow owner;

  DecryptFileListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.decryptFileFromMenu(e);
  }
}
