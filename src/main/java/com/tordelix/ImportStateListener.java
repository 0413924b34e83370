package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ACTION LISTENER to start the import state action.
 *
 */
final class ImportStateListener implements ActionListener
{
  private MainWindow owner;

  ImportStateListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  /**
   * Passes the event through unchanged to the owner's import state action.
   */
  public final void actionPerformed(final ActionEvent e)
  {
    owner.importState(e);
  }
}
