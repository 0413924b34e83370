package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the action to MainWindow.showNotice, passing the event unchanged.
 */
final class ShowNoticeListener implements ActionListener
{
  private MainWindow owner;

  ShowNoticeListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.showNotice(e);
  }
}
