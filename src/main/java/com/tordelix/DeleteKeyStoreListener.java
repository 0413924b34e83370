package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ACTION LISTENER to start the delete KeyStore action.
 *
 */
final class DeleteKeyStoreListener implements ActionListener
{
  private MainWindow owner;

  DeleteKeyStoreListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  /**
   * Passes the event through unchanged to the owner's delete KeyStore dialog action.
   */
  public final void actionPerformed(final ActionEvent e)
  {
    owner.deleteKeyStoreDialogAction(e);
  }
}
