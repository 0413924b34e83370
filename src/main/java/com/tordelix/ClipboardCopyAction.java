/*
 * Relabels the inherited DefaultEditorKit copy action as "Copy", uses that name as its tooltip,
 * and binds it to Command+C on macOS and Ctrl+C elsewhere.
 */
package com.tordelix;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

@SuppressWarnings("serial")
final class ClipboardCopyAction extends DefaultEditorKit.CopyAction {

    ClipboardCopyAction() {
        
        putValue(Action.NAME, "Copy");
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        // The platform test is a lower-cased substring match on os.name, so any name containing
        // "mac" takes the META_MASK branch.
        String opSys = System.getProperty("os.name").toLowerCase();
        if (opSys.contains("mac")) {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,
                    InputEvent.META_MASK));
        } else {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,
                    InputEvent.CTRL_MASK));
        }      
    }
}
