package com.tordelix;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JEditorPane;

/**
 * The <code>EditorFocusListener</code> class tracks which JEditorPane
 * currently has focus.
 *
 */

final class EditorFocusListener implements FocusListener {
	
	//Reference to MainWindow
	private MainWindow 			owner;
	
	//Reference to the JEditorPane to listen to
	private JEditorPane			editorPane;
	
	 EditorFocusListener(final MainWindow owner,
						final JEditorPane editorPane) {
		super();
		this.owner			= owner;
		this.editorPane		= editorPane;
	}
	
	/*
	 * When a JEditorPane gains focus, it sets 
	 * <code>StateObject.editorInFocus</code> equal to itself, so that the
	 * program will know which JEditorPane is the active one, and refreshes
	 * the Undo and Redo actions for it.
	 */
	@Override
	public final void focusGained(final FocusEvent event) {
		
		// Must run before the two refreshes. Both read the focused editor from StateObject to find
		// its UndoManager.
		StateObject.setEditorInFocus(editorPane);
		owner.undoAction.updateUndoState();
		owner.redoAction.updateRedoState();
	}
	
	/**
	 * The pane stays recorded as editorInFocus until another pane gains focus.
	 */
	@Override
	public final void focusLost(final FocusEvent event) {
		
		//No current implementation
	}
}
