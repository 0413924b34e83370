/*
 * Submits the keystore dialog from a field action, calling okActionPerformed only when
 * ksPassField2 exists and holds at least one character; otherwise the event is ignored.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyStorePasswordActionListener implements ActionListener
{
  private CreateKeyStoreDialog keyStoreDialog;

  KeyStorePasswordActionListener(final CreateKeyStoreDialog keyStoreDialog)
  {
    this.keyStoreDialog = keyStoreDialog;
  }

  /**
   * Overridden Methods
   *
   * @param e
   * @return void
   */
  public final void actionPerformed(final ActionEvent e)
  {
    if (keyStoreDialog.ksPassField2 != null && keyStoreDialog.ksPassField2.getPassword().length > 0)
    {
      keyStoreDialog.okActionPerformed(e);
    }
  }
}
