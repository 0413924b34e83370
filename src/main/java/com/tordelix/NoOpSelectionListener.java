package com.tordelix;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** No operation by default */
final class NoOpSelectionListener implements ListSelectionListener
{
  private KeyAliasSelectDialog dialog;

  /**
   * ListSelectionListener that ignores selection changes.
   *
   * @param KeyAliasSelectDialog dialog
   */
  NoOpSelectionListener(final KeyAliasSelectDialog dialog)
  {
  }

  /**
   * Overridden method.
   *
   * @param event
   * @return void
   */
  public final void valueChanged(final ListSelectionEvent event)
  {
    // Selection changes are ignored here; enabling the Select button happens in
    // KeyAliasTable.valueChanged.
    return;
  }
}
