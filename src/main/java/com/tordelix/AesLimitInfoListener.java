/*
 * Shows an information dialog explaining the "Strong" and "Unlimited" JCE policies, and names the
 * policy this JVM runs under. When its action fires, it asks the JCE for the largest AES key
 * length allowed and turns that number into a policy label. It places the label in a fixed message
 * built with the owner's newline string, shows the message over the owner's create-key dialog, and
 * then returns focus to the owner's AES-128 button.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;

final class AesLimitInfoListener implements ActionListener {
    private CreateKeyDialog owner;

    AesLimitInfoListener(CreateKeyDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {

        String err;
        // Starts at 0, so if the AES lookup throws, the value stays at or below 128 and the
        // message reports the "Strong" policy.
        int maxAllowedKeyLength = 0;
        try {
            maxAllowedKeyLength = Cipher.getMaxAllowedKeyLength("AES");
        } catch (NoSuchAlgorithmException e) {
            err = "Exception getting Algorithm." + owner.newline + "Event 24000-1" + DialogUtils.errorSuffix;
            // The error dialog does not end the method, so execution still goes on to build and
            // show the information dialog below.
            DialogUtils.showError(err, "Event 24000-1", owner.createKeyDialog);
        }

        String strength;
        // Cipher.getMaxAllowedKeyLength returns 128 under the restricted policy and
        // Integer.MAX_VALUE under the unlimited one. So 128 gives "Strong", and any larger value,
        // such as 256 or 2147483647, gives "Unlimited".
        if (maxAllowedKeyLength > 128)
            strength = "\"Unlimited\"";
        else
            strength = "\"Strong\"";

        DialogUtils.showInfo (
            "When it comes to encryption, all Java environments are not the same." +
            owner.newline +
            "Using the terminology from Oracle, there are \"Strong\" and \"Unlimited\"" +
            owner.newline +
            "Java Cryptography Extension (JCE) policy files.  While both allow the" +
            owner.newline +
            "creation of the full set of encryption keys, only the \"Unlimited\" JCE" +
            owner.newline +
            "policy supports creating the strongest AES Ciphers." +
            owner.newline + owner.newline +
            "Within PDS, the two JCEs policies support the following Ciphers:" +
            owner.newline + owner.newline +
            "STRONG:                           UNLIMITED:" +
            owner.newline +
            "============           =============" +
            owner.newline +
            "DES - 64 bits                      DES - 64 bits" +
            owner.newline +
            "TDEA - 192 bits                  TDEA - 192 bits" +
            owner.newline +
            "AES - 128 bits                    AES - 128/192/256 bits" +
            owner.newline + owner.newline +
            "In this instance of PDS, the " + strength + " JCE policy is in effect." +
            owner.newline +
            "This is seen on the Welcome dialog, the About dialog, and the" +
            owner.newline +
            "Title bar of the main PDS window." +
            owner.newline + owner.newline +
            "If you wish to create AES Ciphers that will support Keys larger" +
            owner.newline +
            "than 128 bits, please ensure that the \"Unlimited\" policy files" +
            owner.newline +
            "are installed on this system, as well as all the other systems" +
            owner.newline +
            "that will need to access the data encrypted with these Ciphers." +
            owner.newline + owner.newline +
            "If uncertain, know that both TDEA and AES-128 currently provide" +
            owner.newline +
            "secure data protection when using a long, complex set of Credentials.",
            "Encryption Keys Overview",
            owner.createKeyDialog);

        // Puts focus back on the AES-128 choice in the owner dialog once the information call has
        // returned.
        owner.buttonAES128.requestFocus();
        return;
    }
}
