/*
 * Extends the credential holder with the settings of one encryption or decryption run and starts
 * that run on its own thread. startEncryption and startDecryption each wrap the job in a
 * DirectoryDecryptor, run it on a new thread named after the target, and register that thread with
 * the window's state object by its id. The worker, the GUI and the cancel listeners hold the same
 * job instance, so a setter called after the start changes the object the running worker holds.
 */
package com.tordelix;

import javax.swing.JDialog;

final class CryptoJob extends CredentialHolder {

    /**
     * The start methods write this field directly with the worker thread's id instead of calling
     * setThreadId.
     */
    private transient long threadId;

    // operations
    private transient String      encryptTarget;
    private transient String      decryptTarget;

    transient int       stepCount;

    // parameters
    private transient int         bufferSize;
    /**
     * Length limits default to 0 and the output prefix to "".
     */
    private transient int         maxLength = 0;
    private transient int         minLength = 0;
    private transient String      outputPrefix = "";
    private transient boolean     finished = false;
    /**
     * Starts null, unlike the error strings in CredentialHolder, which start as "".
     */
    private transient String      statusText = null;

    transient int       phase;

    private static transient int      ACTION_ENCRYPT = 0;
    private static transient int      ACTION_DECRYPT = 1;

    private static transient int      STATE_IDLE = 0;
    private static transient int      STATE_RUNNING = 1;
    private static transient int      STATE_DONE = 2;
    /**
     * A new job starts in STATE_RUNNING (1), not STATE_IDLE (0).
     */
    transient int       state = STATE_RUNNING;

    private static transient int      RESULT_OK = 0;
    private static transient int      RESULT_FAILED = 1;

    transient int       retryCount;

    private static transient int      PRIORITY_LOW = 0;
    private static transient int      PRIORITY_NORMAL = 1;
    private static transient int      PRIORITY_HIGH = 2;
    private static transient int      PRIORITY_MAX = 3;

    transient String tempFileName;

    private boolean setThreadId(long newThreadId) {
        threadId = newThreadId;
        return true;
    }

    final long getThreadId() {
        return threadId;
    }

    final void setEncryptTarget(final String encryptTarget) {
        this.encryptTarget = encryptTarget;
    }

    final String getEncryptTarget() {
        return this.encryptTarget;
    }

    final void setDecryptTarget(final String decryptTarget) {
        this.decryptTarget = decryptTarget;
    }

    final String getDecryptTarget() {
        return this.decryptTarget;
    }

    final void setStepCount(final int stepCount) {
        this.stepCount = stepCount;
    }

    final int getStepCount() {
        return this.stepCount;
    }

    final void setOutputPrefix(final String prefix) {
        this.outputPrefix = prefix;
    }

    final String getOutputPrefix() {
        return this.outputPrefix;
    }

    final void setState(final int state) {
        this.state = state;
    }

    final int getState() {
        return this.state;
    }

    final void setRetryCount(final int a) {
        this.retryCount = a;
    }

    final int getRetryCount() {
        return this.retryCount;
    }

    final void setBufferSize(final int size) {
        this.bufferSize = size;
    }

    final int getBufferSize() {
        return this.bufferSize;
    }

    final void setMaxLength(final int length) {
        this.maxLength = length;
    }

    final int getMaxLength() {
        return this.maxLength;
    }

    final void setMinLength(final int length) {
        this.minLength = length;
    }

    final int getMinLength() {
        return this.minLength;
    }

    final void setTempFileName(final String string) {
        this.tempFileName = string;
    }

    final String getTempFileName() {
        return this.tempFileName;
    }

    final void setPhase(final int phase) {
        this.phase = phase;
    }

    final int getPhase() {
        return this.phase;
    }

    final void setFinished(final boolean finished) {
        this.finished = finished;
    }

    final boolean getFinished() {
        return this.finished;
    }

    final void setStatusText(String status) {
        this.statusText = status;
    }

    final String getStatusText() {
        return this.statusText;
    }

    final static void startEncryption(final CryptoJob job,
                                      final MainWindow gui,
                                      final JDialog progressDialog) {
        // Sets keySize to 0 before starting; startDecryption uses 1, so any size set earlier by
        // the caller is replaced.
        job.keySize = 0;
        final DirectoryDecryptor worker = new DirectoryDecryptor(job, gui, progressDialog);
        // The worker runs on a new thread, so this method returns at once without waiting for it.
        Thread thread = new Thread(worker);
        // getId is valid before start(), so the id is recorded and the thread registered in the
        // state object before the worker can run.
        job.threadId = thread.getId();
        thread.setName("Encrypting to: " + job.encryptTarget);
        gui.stateObject.addThreadJob(thread.getId(), thread);
        thread.start();
    }

    // start decryption
    final static boolean startDecryption(CryptoJob job,
                                         MainWindow gui,
                                         JDialog progressDialog) {

        // Sets keySize to 1 here, where startEncryption uses 0.
        job.keySize = 1;
        final DirectoryDecryptor worker = new DirectoryDecryptor(job, gui, progressDialog);
        Thread thread = new Thread(worker);
        job.threadId = thread.getId();
        thread.setName("Decrypting to: " + job.decryptTarget);
        gui.stateObject.addThreadJob(thread.getId(), thread);
        thread.start();

        // Always returns true; errors inside the worker thread are not reported through this
        // value.
        return true;
    }
}
