/*
 * Explains why larger AES key sizes may be unavailable and reports which JCE policy this JVM runs
 * under. It reads the maximum allowed AES key length and picks one of two policy paragraphs from
 * it. It adds that paragraph to a fixed message and shows it over the owner's create-key dialog,
 * then returns focus to the owner's AES-128 button.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;

final class JceStrengthInfoListener implements ActionListener {
    private CreateKeyDialog owner;

    JceStrengthInfoListener(CreateKeyDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {

        String  err;
        // Stays 0 if the AES lookup throws, which selects the "Strong" paragraph below.
        int     maxAllowedKeyLength = 0;

        try {
            maxAllowedKeyLength = Cipher.getMaxAllowedKeyLength("AES");
        } catch (NoSuchAlgorithmException e) {
            err =
                "Exception getting Algorithm." +
                owner.newline +
                "Event 24001-1" +
                DialogUtils.errorSuffix;
            DialogUtils.showError(
                err,
                "Event 24001-1",
                owner.createKeyDialog);
        }

        String jcePolicy;
        // Under the restricted policy the limit is 128, which gives the "Strong" text with install
        // advice; a value such as Integer.MAX_VALUE gives the "Unlimited Strength" text.
        if (maxAllowedKeyLength > 128)
            jcePolicy = "The \"Unlimited Strength\" JCE policy is in effect for this JVM.";
        else
            jcePolicy =
                "The \"Strong\" JCE policy is in effect for this JVM." +
                owner.newline +
                owner.newline +
                "Should you wish to create AES-192 or AES-256 keys, please" +
                owner.newline +
                "install the \"Unlimited Strength\" policy files and restart PDS.";

        DialogUtils.showInfo (
            "If the \"Unlimited\" JCE policy is not available within the current JVM," +
            owner.newline +
            "PDS will not support the creation of AES keys greater than 128 bits." +
            owner.newline + owner.newline +
            jcePolicy,
            "Encryption Keys Disabled?",
            owner.createKeyDialog);

        owner.buttonAES128.requestFocus();
        return;
    }
}
