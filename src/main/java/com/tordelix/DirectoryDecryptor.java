package com.tordelix;

import javax.swing.JDialog;

// Shell until the notes and files issues write the encryption worker.
final class DirectoryDecryptor implements Runnable {

    static String marker = "<salt-part-2>";

    DirectoryDecryptor() {
    }

    DirectoryDecryptor(CredentialHolder job, MainWindow gui, JDialog formDialog) {
    }

    boolean encrypt(CredentialHolder job, MainWindow gui) {
        return false;
    }

    boolean encryptNote(TextDocumentHolder note, MainWindow gui) {
        return false;
    }

    boolean decryptNote(TextDocumentHolder note, MainWindow gui) {
        return false;
    }

    public void run() {
    }
}
