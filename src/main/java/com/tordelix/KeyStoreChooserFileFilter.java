package com.tordelix;

import java.io.File;
import java.io.FilenameFilter;

final class KeyStoreChooserFileFilter implements FilenameFilter {

    // Filename filter for the Mac FileDialog; accepts KeyStore files.

    private KeyStoreChooser owner;

    KeyStoreChooserFileFilter(final KeyStoreChooser chooser) {
    } // The end of the constructor for KeyStoreChooserFileFilter.

    public final boolean accept (final File dir, final String name) {
        if (name.endsWith(".JCEKS")) {
            return true;
        }
        if (name.endsWith(".JKS")) {
            return true;
        }
        if (name.endsWith(".jceks")) {
            return true;
        }
        if (name.endsWith(".jks")) {
            return true;
        }
        return false; // default
    }
}
