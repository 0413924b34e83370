/*
 * Records each undoable document edit in the shared UndoManager, then asks the owner's undo and
 * redo actions to refresh their enabled state.
 */
package com.tordelix;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

final class UndoableEditRelay implements UndoableEditListener
{
  private MainWindow owner;
  private UndoManager undoManager;

  UndoableEditRelay(final MainWindow owner, final UndoManager undoManager)
  {
    this.owner = owner;
    this.undoManager = undoManager;
  }

  public final void undoableEditHappened(final UndoableEditEvent e)
  {
    // The edit must be added before the refresh so the actions see the new undo history.
    undoManager.addEdit(e.getEdit());
    owner.undoAction.updateUndoState();
    owner.redoAction.updateRedoState();
  }
}
