/*
 * Handles the Cancel button of the key alias dialog: it sets the static canceled flag on
 * StateObject, then hides and releases the dialog.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the key selection and closes the dialog.
 *
 */
final class CancelKeyAliasListener implements ActionListener
{
  private KeyAliasSelectDialog dialog;

  CancelKeyAliasListener(final KeyAliasSelectDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    StateObject.setOperationCanceled(true);
    dialog.setVisible(false);
    dialog.dispose();
  }
}
