/*
 * Ignores every insert, remove and attribute-change event; all three DocumentListener callbacks
 * have empty bodies.
 */
package com.tordelix;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NoOpDocumentListener implements DocumentListener {

	public final void insertUpdate(DocumentEvent e) {}

	public final void removeUpdate(DocumentEvent e) {}

	public final void changedUpdate(DocumentEvent e) {}

}
