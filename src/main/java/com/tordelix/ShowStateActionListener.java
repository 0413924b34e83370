/*
 * Opens the owner window's state display for its stateObject on each action, the same call the
 * About menu handler makes.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowStateActionListener implements ActionListener
{
  private MainWindow owner;

  ShowStateActionListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent e)
  {
    owner.showState(owner.stateObject);
  }
}
