/*
 * Forwards each OK button action event unchanged to the keystore dialog's okActionPerformed
 * handler.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyStoreOkActionListener implements ActionListener
{
  private CreateKeyStoreDialog keyStoreDialog;

  KeyStoreOkActionListener(final CreateKeyStoreDialog keyStoreDialog)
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
    // Unlike the password-field listener, this calls okActionPerformed without checking the second
    // password field.
    keyStoreDialog.okActionPerformed(e);
  }
}
