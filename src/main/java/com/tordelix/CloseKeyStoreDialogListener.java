/*
 * Closes the create-keystore window on an action by disposing the dialog held in the
 * keyStoreDialog's createKeyStoreDialog field, with no other checks.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseKeyStoreDialogListener implements ActionListener
{
  private CreateKeyStoreDialog keyStoreDialog;

  CloseKeyStoreDialogListener(final CreateKeyStoreDialog keyStoreDialog)
  {
    this.keyStoreDialog = keyStoreDialog;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    keyStoreDialog.createKeyStoreDialog.dispose();
  }
}
