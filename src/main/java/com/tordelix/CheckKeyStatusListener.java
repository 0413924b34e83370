package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the action to MainWindow.checkKeyStatus, passing the event unchanged.
 */
final class CheckKeyStatusListener implements ActionListener
{
  private MainWindow owner;

  CheckKeyStatusListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.checkKeyStatus(e);
  }
}
