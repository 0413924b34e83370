package com.tordelix;

import javax.swing.JDialog;
import javax.swing.JFrame;

// Shell until the notes issue writes Note > View.
final class NoteViewer extends JDialog {

    NoteViewer(JFrame owner) {
        super(owner);
    }

    void viewNote(JFrame owner, MainWindow gui) {
    }
}
