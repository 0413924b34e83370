package com.tordelix;

import java.io.OutputStream;

/**
 * Output stream that discards every byte written to it.
 */
final class NullOutputStream extends OutputStream {

    private DirectoryDecryptor worker;

    NullOutputStream(DirectoryDecryptor worker) {
    }

    /**
     * Inherited array writes go through this method, so they discard their bytes too.
     */
    @Override
    public final void write(final int i) {
    }

}
