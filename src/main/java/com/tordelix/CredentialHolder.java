package com.tordelix;

import java.io.BufferedInputStream;

// Holds the paths, credentials and state flags of a job.  The password
// char[] arrays can be overwritten once they are no longer needed.

class CredentialHolder {

    transient String inputPath;
    transient String outputPath;
    transient boolean ready;
    transient boolean done;

    // symmetric key source
    transient String keyStorePath;
    /**
     * Passwords are held as char[] so they can be overwritten in place. The setters store the
     * caller's array itself, so zeroing here also overwrites the caller's array.
     */
    transient char[] storePassword;
    transient String keyAlias;
    transient char[] keyPassword;
    transient byte[] keyBytes;
    transient int keySize;

    /**
     * The holder only stores the stream and never opens or closes it.
     */
    transient BufferedInputStream inputStream;
    transient ExternalFileDataHeader header;
    transient int progress;
    transient int total;

    transient int mode;

    // IV of a note or Base64 file, and whether its text header names "CryptoFile#NATIVE"
    transient byte[] ivBytes;
    transient boolean nativeCryptoFile;

    private static transient int      MAX_RETRIES   = 6;
    private static transient int      DEFAULT_RETRIES   = 4;

    private static transient int      MODE_NONE  = 0;
    private static transient int      MODE_ENCRYPT = 1;

    private static transient int      FLAG_OFF = 0;
    private static transient int      FLAG_ON  = 1;

    /**
     * Only ready and done are set here. Every other field starts at its initializer or at Java's
     * default of null, 0 or false.
     */
    CredentialHolder() {
        this.ready = false;
        this.done = false;
    }

    final boolean getReady() {
        return ready;
    }

    final void setReady(boolean a) {
        this.ready = a;
    }

    final boolean getDone() {
        return done;
    }

    final void setDone(boolean a) {
        this.done = a;
    }

    final int getProgress() {
        return progress;
    }

    final void setProgress(int a) {
        progress = a;
    }

    final int getTotal() {
        return total;
    }

    final void setTotal(int a) {
        total = a;
    }

    final void setMode(final int mode) {
        this.mode = mode;
    }

    final int getMode() {
        return this.mode;
    }

    final BufferedInputStream getInputStream() {
        return inputStream;
    }

    final void setInputStream(BufferedInputStream stream) {
        inputStream = stream;
    }

    final ExternalFileDataHeader getHeader() {
        return header;
    }

    final void setHeader(ExternalFileDataHeader header) {
        this.header = header;
    }

    final String getInputPath() {
        return inputPath;
    }

    final void setInputPath(String a) {
        inputPath = a;
    }

    final String getOutputPath() {
        return outputPath;
    }

    final void setOutputPath(String a) {
        outputPath = a;
    }

    final String getKeyStorePath() {
        return keyStorePath;
    }

    final void setKeyStorePath(String a) {
        keyStorePath = a;
    }

    final char[] getStorePassword() {
        return storePassword;
    }

    final void setStorePassword(char[] a) {
        storePassword = a;
    }

    /**
     * Every character is overwritten with '0', keeping the array length and the reference, and the
     * method always returns true. A null array is left alone. Afterwards getStorePassword returns
     * the same array filled with '0', so any later keystore load with it sees that text, not the
     * password. When StateObject.showzero is set, only the keystore path is printed, never the
     * password.
     */
    final boolean zeroStorePassword() {
        if (StateObject.showzero) {
            System.out.println("Zeroing Credentials for KeyStore: " + this.keyStorePath);
        }
        // now overwrite the array
        if (storePassword != null) {
            for (int i = 0; i < storePassword.length; i++) {
                storePassword[i] = '0';
            }
        }
        return true;
    }

    final String getKeyAlias() {
        return keyAlias;
    }

    final void setKeyAlias(String a) {
        keyAlias = a;
    }

    final char[] getKeyPassword() {
        return keyPassword;
    }

    final void setKeyPassword(char[] a) {
        keyPassword = a;
    }

    /**
     * Same rules as zeroStorePassword, applied to the key password, and the log line names the key
     * alias.
     */
    final boolean zeroKeyPassword() {
        if (StateObject.showzero) {
            System.out.println("Zeroing Credentials for Key Alias: " + this.keyAlias);
        }
        // now overwrite the array
        if (keyPassword != null) {
            for (int i = 0; i < keyPassword.length; i++) {
                keyPassword[i] = '0';
            }
        }
        return true;
    }

    final byte[] getKeyBytes() {
        return this.keyBytes;
    }

    final void setKeyBytes(byte[] a) {
        this.keyBytes = a;
    }

    final int getKeySize() {
        return this.keySize;
    }

    final void setKeySize(int a) {
        this.keySize = a;
    }

    private transient boolean validated = false;

    final void setValidated(boolean a) {
        this.validated = a;
    }

    final boolean getValidated() {
        return this.validated;
    }

    private transient boolean overwrite = false;

    final void setOverwrite(boolean a) {
        this.overwrite = a;
    }

    final boolean getOverwrite() {
        return this.overwrite;
    }

    private transient boolean confirmed = false;

    final void setConfirmed(boolean a) {
        this.confirmed = a;
    }

    final boolean getConfirmed() {
        return this.confirmed;
    }

    private transient boolean cancelled = false;

    final void setCancelled(boolean a) {
        this.cancelled = a;
    }

    final boolean getCancelled() {
        return this.cancelled;
    }

    /**
     * Starts as an empty string, not null, so it can be shown or concatenated before any error is
     * set.
     */
    private transient String errorMessage = "";

    final void setErrorMessage(final String string) {
        this.errorMessage = string;
    }

    final String getErrorMessage() {
        return this.errorMessage;
    }

    private transient boolean autoClose = false;

    final void setAutoClose(boolean a) {
        this.autoClose = a;
    }

    final boolean getAutoClose() {
        return this.autoClose;
    }

    private transient boolean keepSource = false;

    final void setKeepSource(boolean a) {
        this.keepSource = a;
    }

    final boolean getKeepSource() {
        return this.keepSource;
    }

    private transient String keyStoreType = "";

    final void setKeyStoreType(String a) {
        this.keyStoreType = a;
    }

    final String getKeyStoreType() {
        return this.keyStoreType;
    }

    private transient String providerName = "";

    final void setProviderName(String a) {
        this.providerName = a;
    }

    final String getProviderName() {
        return this.providerName;
    }

    private transient String description = "";

    final void setDescription(String a) {
        this.description = a;
    }

    final String getDescription() {
        return this.description;
    }

    private transient boolean compressed = false;

    final void setCompressed(boolean a) {
        this.compressed = a;
    }

    final boolean getCompressed() {
        return compressed;
    }

}
