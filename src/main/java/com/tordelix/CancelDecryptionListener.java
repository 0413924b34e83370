/*
 * Marks a CryptoJob as canceled when its button is clicked, then disables the button so it cannot
 * be clicked again.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Sets the job's overwrite flag and disables the button.
 */
final class CancelDecryptionListener implements ActionListener {

    private DirectoryDecryptor worker;
    private CryptoJob job;
    private JButton button;

    /**
     * Keeps the job and the button for actionPerformed.
     */
    CancelDecryptionListener(DirectoryDecryptor worker, CryptoJob job, JButton button) {
        this.job = job;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        job.setCanceled(true);
        // The button is disabled after the flag is set, so later clicks send no further events.
        button.setEnabled(false);
    }

}
