package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the help menu action to MainWindow.reviewHelpAction.
 */
final class ReviewHelpListener implements ActionListener
{
  private MainWindow owner;

  ReviewHelpListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.reviewHelpAction(e);
  }
}
