/*
 * Swing action that undoes the last edit in the JEditorPane StateObject reports as in focus, using
 * the UndoManager stored in that pane's "undo" client property. updateUndoState enables the action
 * and names it from the manager's undo presentation name, or else disables it and resets the name
 * to "Undo". After an undo, the owner's redo action is refreshed too, because an undo makes a redo
 * available. The action starts disabled and binds Meta+Z on macOS, or Ctrl+Z plus a Z mnemonic
 * elsewhere.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

final class UndoAction extends AbstractAction {
	
	private final MainWindow owner;
	/**
	 * Reloaded from the focused pane on every call, so it only reflects the pane used most
	 * recently.
	 */
	UndoManager undo;
	
	UndoAction(final MainWindow owner) {
		
		super("Undo");
		this.owner = owner;
		setEnabled(false);
		
		//Add accelerator to support both Windows and Mac
		if ( System.getProperty("os.name")
				.toLowerCase()
					.contains("mac") ) {
			putValue(
				ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(
					KeyEvent.VK_Z,
					java.awt.Event.META_MASK));
		}
		else {
			putValue(
				MNEMONIC_KEY,
				new Integer(
					KeyEvent.VK_Z));
			putValue(
				ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(
					KeyEvent.VK_Z,
					java.awt.Event.CTRL_MASK));
		}
	}
	
	/**
	 * Executes an Undo
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		JEditorPane editorInFocus ;
		
		// instanceof is false when the pane has no "undo" property or holds another type, which
		// leads to the error dialog instead.
		if ( (editorInFocus = StateObject.getEditorInFocus()).getClientProperty("undo")
									instanceof UndoManager ) {
			undo = (UndoManager) editorInFocus.getClientProperty("undo");
			try {
			    undo.undo();
			}
			catch ( CannotUndoException exception ) {
				String error;
				DialogUtils.showError(
					error = "Unable to undo." +
							MainWindow.newline + "Event 22021-1" +
							DialogUtils.errorSuffix,
					"Event 22021-1" );
			}
			
			// Both states are refreshed even when the undo failed, so the menu matches the
			// manager's current state.
			updateUndoState();
			owner.redoAction.updateRedoState();		
		}
		else {
			String error;
			DialogUtils.showError(
				error = "No UndoManager." +
						MainWindow.newline + "Event 22021-2" +
						DialogUtils.errorSuffix,
				"Event 22021-2" );
		}
	}
	
	/**
	 * Updates the parameters of the Undo menu
	 */
	final void updateUndoState() {
		
		JEditorPane editorInFocus;
		// Re-reads the manager from whichever pane has focus, so calling this after a focus change
		// updates the label for the new pane.
		if ( (editorInFocus = StateObject.getEditorInFocus()).getClientProperty("undo") instanceof UndoManager ) {
			undo = (UndoManager) editorInFocus.getClientProperty("undo");
			if (undo.canUndo()) {
			    setEnabled(true);
			    putValue(Action.NAME, undo.getUndoPresentationName());
			} 
			else {
			    setEnabled(false);
			    putValue(Action.NAME, "Undo");
			}
		}
		else {
			String error;
			DialogUtils.showError(
				error = "No UndoManager." +
						MainWindow.newline + "Event 22022-1" +
						DialogUtils.errorSuffix,
				"Event 22022-1" );
		}
	}
}
