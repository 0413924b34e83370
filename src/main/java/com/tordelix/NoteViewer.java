package com.tordelix;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.StyledEditorKit;

/**
 * Note > View: shows a chosen Note, read-only, in a window of its own.
 */
final class NoteViewer extends JDialog {

    NoteViewer(JFrame owner) {
        super(owner, false);
    }

    void viewNote(JFrame owner, MainWindow gui) {
        TextDocumentHolder note = gui.openNote("Select a Note to View", 0);
        if (note == null) {
            dispose();
            return;
        }
        note.releaseResources();
        JEditorPane viewer = new JEditorPane();
        // The styled kit must come before setDocument, which it would otherwise replace.
        if (note.isStyledDocument()) {
            viewer.setEditorKit(new StyledEditorKit());
        }
        viewer.setDocument(note.getSourceDocument());
        viewer.setEditable(false);
        viewer.setCaretPosition(0);
        viewer.setPreferredSize(new Dimension(450, 250));
        add(new JScrollPane(viewer));
        setTitle(note.outputPath + " - " + note.inputPath);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }
}
