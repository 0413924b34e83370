/*
 * Forwards each action event unchanged to the owner window's encryptExternalFileActionPerformed
 * handler, which does the work.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EncryptExternalFileListener implements ActionListener
{
  private MainWindow owner;

  EncryptExternalFileListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.encryptExternalFileActionPerformed(e);
  }
}
