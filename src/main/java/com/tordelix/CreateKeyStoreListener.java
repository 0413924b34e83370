package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ACTION LISTENER to start the create KeyStore action.
 *
 */
final class CreateKeyStoreListener implements ActionListener
{
  private MainWindow owner;

  CreateKeyStoreListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  /**
   * Passes the event through unchanged to the owner's create KeyStore dialog action.
   */
  public final void actionPerformed(final ActionEvent e)
  {
    owner.createKeyStoreDialogAction(e);
  }
}
