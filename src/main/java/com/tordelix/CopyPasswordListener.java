/*
 * Copies the generated password to the system clipboard: on each click it reads the text field it
 * was given and places that text on the clipboard.
 */
package com.tordelix;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class CopyPasswordListener implements ActionListener {

  private JTextField     source;
  @SuppressWarnings("unused")
private PasswordGeneratorDialog owner;
  
  CopyPasswordListener(PasswordGeneratorDialog owner, JTextField textBox) {
    source = textBox;
  }

  public final void actionPerformed( final ActionEvent e ) {
    // The field is read at click time, so this copies whatever the last Generate wrote; if nothing
    // has been generated yet, an empty string is copied.
    final StringSelection text = new StringSelection( source.getText() );
    final Clipboard board = Toolkit.getDefaultToolkit().getSystemClipboard();
    // A null owner means no object is told when other content later replaces this selection.
    board.setContents( text, null );
  }

}
