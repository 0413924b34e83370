/*
 * Carries a note's Swing text documents along with the inherited credentials: a source document,
 * plain or styled, and a result document that copySourceToResult fills from it. The init methods
 * must run before the copy or replace methods, which otherwise call methods on null documents.
 */
package com.tordelix;

import javax.swing.text.Document;

final class TextDocumentHolder extends CredentialHolder {

    private transient boolean styledDocument = false;
    private transient javax.swing.text.Document sourceDocument;
    private transient javax.swing.text.Document resultDocument;

    // 0 opens a note to view, 1 to edit
    transient int openMode;

    TextDocumentHolder() {
        super();
        // Starts ready, unlike the base class default of false.
        this.ready = true;
    }

    final void initSourceDocument() {
        this.sourceDocument = new javax.swing.JTextArea().getDocument();
    }

    /**
     * The styledDocument flag is not changed here; callers set it separately.
     */
    final void useStyledSourceDocument() {
        this.sourceDocument = new javax.swing.text.DefaultStyledDocument();
    }

    final void initResultDocument() {
        this.resultDocument = new javax.swing.JTextArea().getDocument();
    }

    final boolean isStyledDocument() {
        return styledDocument;
    }

    final void setStyledDocument(boolean a) {
        this.styledDocument = a;
    }

    final Document getSourceDocument() {
        return sourceDocument;
    }

    final void setSourceDocument(javax.swing.text.Document document) {
        this.sourceDocument = document;
    }

    final Document getResultDocument() {
        return resultDocument;
    }

    private boolean replaceSourceText(String newText) throws javax.swing.text.BadLocationException {
        // Removing all text first makes this a full replacement; a source holding "abc" replaced
        // with "xy" ends as "xy".
        sourceDocument.remove(0, sourceDocument.getLength());
        sourceDocument.insertString(0, newText, null);
        return true;
    }

    // Zeroes the credentials once the note is closed or its decryption has failed.
    final void releaseResources() {
        // Overwrites the key password and then the store password in place, so anyone holding
        // those arrays now sees only '0' characters.
        zeroKeyPassword();
        zeroStorePassword();
    }

    final boolean copySourceToResult() throws javax.swing.text.BadLocationException {
        resultDocument.remove(0, resultDocument.getLength());
        // getText copies only the characters, so the styles of a styled source are not carried
        // into the result.
        resultDocument.insertString(0, sourceDocument.getText(0, sourceDocument.getLength()), null);

        return true;
    }
}
