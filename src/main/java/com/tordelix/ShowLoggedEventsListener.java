package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu listener that hands the action to MainWindow.showLoggedEvents.
 */
final class ShowLoggedEventsListener implements ActionListener
{
  private MainWindow owner;

  ShowLoggedEventsListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.showLoggedEvents(e);
  }
}
