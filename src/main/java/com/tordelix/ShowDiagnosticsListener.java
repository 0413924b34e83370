package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the action to MainWindow.showDiagnosticsAction, passing the event unchanged.
 */
final class ShowDiagnosticsListener implements ActionListener
{
  private MainWindow owner;

  ShowDiagnosticsListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.showDiagnosticsAction(e);
  }
}
