package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ACTION LISTENER to start the generate key action.
 *
 */
final class GenerateKeyListener implements ActionListener
{
  private MainWindow owner;

  GenerateKeyListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  /**
   * Passes the event through unchanged to the owner's generate key dialog action.
   */
  public final void actionPerformed(final ActionEvent e)
  {
    owner.generateKeyDialogAction(e);
  }
}
