package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ACTION LISTENER to start the export state action.
 *
 */
final class ExportStateListener implements ActionListener
{
  private MainWindow owner;

  ExportStateListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  /**
   * Passes the event through unchanged to the owner's export state action.
   */
  public final void actionPerformed(final ActionEvent e)
  {
    owner.exportState(e);
  }
}
