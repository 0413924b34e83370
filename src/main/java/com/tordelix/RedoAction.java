/*
 * Swing action that redoes the last undone edit in the JEditorPane StateObject reports as in
 * focus, using the UndoManager stored in that pane's "undo" client property. updateRedoState
 * enables the action and names it from the manager's redo presentation name, or else disables it
 * and resets the name to "Redo". After a redo, the owner's undo action is refreshed too, because a
 * redo changes what can be undone. The action starts disabled and binds Meta+Y on macOS, or Ctrl+Y
 * plus a Y mnemonic elsewhere.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

final class RedoAction extends AbstractAction {
    
	private final MainWindow owner;
    /**
     * Reloaded from the focused pane on every call, so it only reflects the pane used most
     * recently.
     */
    UndoManager undo;
    
    RedoAction(final MainWindow owner) {
        
        super("Redo");
        this.owner = owner;
        setEnabled(false);
        
        //Add accelerator to support both Windows and Mac
		if ( System.getProperty("os.name")
				.toLowerCase()
					.contains("mac") ) {
			putValue(
				ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(
					KeyEvent.VK_Y,
					java.awt.Event.META_MASK));
		}
		else {	
			putValue(
				MNEMONIC_KEY,
				new Integer(
					KeyEvent.VK_Y));
			putValue(
				ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(
					KeyEvent.VK_Y,
					java.awt.Event.CTRL_MASK));
		}
    }

    /**
     * Called when the action is invoked
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
    	JEditorPane editorInFocus;
		// instanceof is false when the pane has no "undo" property or holds another type, which
		// leads to the error dialog instead.
		if ( (editorInFocus = StateObject.getEditorInFocus()).getClientProperty("undo")
				instanceof UndoManager ) {
			undo = (UndoManager) editorInFocus.getClientProperty("undo");
			try {
			    undo.redo();
			}
			catch ( CannotRedoException exception ) {
				String error;
				DialogUtils.showError(
					error = "Unable to undo." +
							MainWindow.newline + "Event 22023-1" +
							DialogUtils.errorSuffix,
					"Event 22023-1" );
			}
			
			// Both states are refreshed even when the redo failed, so the menu matches the
			// manager's current state.
			updateRedoState();
	        owner.undoAction.updateUndoState();
		}
		else {
			String error;
			DialogUtils.showError(
				error = "No UndoManager." +
						MainWindow.newline + "Event 22023-2" +
						DialogUtils.errorSuffix,
				"Event 22023-2" );
		}
    }

    final void updateRedoState() {
        JEditorPane editorInFocus;
		// Re-reads the manager from whichever pane has focus, so switching panes and calling this
		// updates the label for the new pane.
		if ( (editorInFocus = StateObject.getEditorInFocus()).getClientProperty("undo") instanceof UndoManager ) {
			undo = (UndoManager) editorInFocus.getClientProperty("undo");
			if (undo.canRedo()) {
			    setEnabled(true);
			    putValue(Action.NAME, undo.getRedoPresentationName());
			} 
			else {
			    setEnabled(false);
			    putValue(Action.NAME, "Redo");
			}
		}
		else {
			String error;
			DialogUtils.showError(
				error = "No UndoManager." +
						MainWindow.newline + "Event 22024-1" +
						DialogUtils.errorSuffix,
				"Event 22024-1" );
		}
    }
}
