package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu listener that hands the exit action to the owning MainWindow.
 */
final class ExitPDSListener implements ActionListener
{
  private MainWindow owner;

  ExitPDSListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.exitPDS(e);
  }
}
