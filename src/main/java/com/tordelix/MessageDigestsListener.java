package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the action to MainWindow.showMessageDigestsDialogAction, passing the event unchanged.
 */
final class MessageDigestsListener implements ActionListener
{
  private MainWindow owner;

  MessageDigestsListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.showMessageDigestsDialogAction(e);
  }
}
