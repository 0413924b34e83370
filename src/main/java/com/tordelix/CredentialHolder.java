/*
 * Holds the state of one job: paths, keystore location, alias and passwords, key bytes and size,
 * the open input stream and parsed header, version numbers, mode, and status and error flags.
 * Almost every member is a plain getter or setter over one field, so callers pass the same object
 * along and read and write it in turn. Password arrays are held by reference, and the two zero
 * methods overwrite them in place once they are no longer needed. Every field is transient, so
 * Java serialization would write none of this state.
 */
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
    transient char[] storePassword;
    transient String keyAlias;
    transient char[] keyPassword;
    transient byte[] keyBytes;
    /**
     * CryptoJob's start methods set this to 0 before encryption and to 1 before decryption,
     * replacing any earlier value.
     */
    transient int keySize;

    /**
     * Nothing in this class closes the stream; it is only stored and returned.
     */
    transient BufferedInputStream inputStream;
    transient ExternalFileDataHeader header;
    transient int nativeVersion;
    transient int nativeHeaderVersion;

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
     * Both flags start false; TextDocumentHolder sets ready to true after calling this.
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

    final int getNativeVersion() {
        return nativeVersion;
    }

    final void setNativeVersion(int a) {
        nativeVersion = a;
    }

    final int getNativeHeaderVersion() {
        return nativeHeaderVersion;
    }

    final void setNativeHeaderVersion(int a) {
        nativeHeaderVersion = a;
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
        // Stores the caller's array itself, not a copy, so zeroStorePassword later overwrites the
        // very array the caller passed in.
        storePassword = a;
    }

    /**
     * Each char becomes the character '0', so the array keeps its length; a null array is skipped
     * and the method still returns true. The debug line prints only the keystore path, never the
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
        // Kept by reference like the store password, so zeroKeyPassword clears the caller's array
        // too.
        keyPassword = a;
    }

    /**
     * Works like zeroStorePassword: each char is set to '0', null is skipped, true is returned,
     * and the debug line prints only the alias.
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

    /**
     * Both cancel listeners set this to true; read it through isCanceled.
     */
    private transient boolean canceled = false;

    final void setCanceled(boolean a) {
        this.canceled = a;
    }

    final boolean isCanceled() {
        return this.canceled;
    }

    /**
     * CancelEncryptionListener sets this to true together with canceled.
     */
    private transient boolean confirmed = false;

    final void setConfirmed(boolean a) {
        this.confirmed = a;
    }

    final boolean getConfirmed() {
        return this.confirmed;
    }

    private transient boolean algorithmUnlicensed = false;

    final void setAlgorithmUnlicensed(boolean a) {
        this.algorithmUnlicensed = a;
    }

    final boolean isAlgorithmUnlicensed() {
        return this.algorithmUnlicensed;
    }

    /**
     * Error strings start as "" rather than null, so their getters return a non-null value until a
     * caller sets null.
     */
    private transient String errorSummary = "";

    final void setErrorSummary(final String string) {
        this.errorSummary = string;
    }

    final String getErrorSummary() {
        return this.errorSummary;
    }

    private transient boolean professionalRequired = false;

    final void setProfessionalRequired(boolean a) {
        this.professionalRequired = a;
    }

    final boolean isProfessionalRequired() {
        return this.professionalRequired;
    }

    private transient boolean hasError = false;

    final void setHasError(boolean a) {
        this.hasError = a;
    }

    final boolean hasError() {
        return this.hasError;
    }

    private transient String errorMessage = "";

    final void setErrorMessage(String a) {
        this.errorMessage = a;
    }

    final String getErrorMessage() {
        return this.errorMessage;
    }

    private transient String errorCode = "";

    final void setErrorCode(String a) {
        this.errorCode = a;
    }

    final String getErrorCode() {
        return this.errorCode;
    }

    private transient String errorDetail = "";

    final void setErrorDetail(String a) {
        this.errorDetail = a;
    }

    final String getErrorDetail() {
        return this.errorDetail;
    }

    private transient boolean hasDetail = false;

    final void setHasDetail(boolean a) {
        this.hasDetail = a;
    }

    final boolean hasDetail() {
        return hasDetail;
    }

}
