/*
 * Handles a cancel click for an encryption job by setting the job's canceled and confirmed flags
 * to true, then disabling the button so it fires only once.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Sets the job's overwrite and confirmed flags and disables the button.
 */
final class CancelEncryptionListener implements ActionListener {

    private DirectoryDecryptor worker;
    private CryptoJob job;
    private JButton button;

    CancelEncryptionListener(DirectoryDecryptor worker, CryptoJob job, JButton button) {
        this.job = job;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        job.setCanceled(true);
        // The decryption listener leaves this flag alone, but here getConfirmed() also returns
        // true after a cancel.
        job.setConfirmed(true);
        button.setEnabled(false);
    }

}
