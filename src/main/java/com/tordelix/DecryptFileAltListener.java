package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as DecryptFileListener, but this class is not final.
 */
class DecryptFileAltListener implements ActionListener
{
  private MainWindow owner;

  DecryptFileAltListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(final ActionEvent e)
  {
    owner.decryptFileFromMenu(e);
  }
}
