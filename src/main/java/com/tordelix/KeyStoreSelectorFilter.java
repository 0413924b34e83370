/*
 * Accepts file names ending in .JCEKS, .JKS, .jceks or .jks for the native file dialog opened by
 * KeyStoreSelector; other mixes of case are rejected.
 */
package com.tordelix;

import java.io.File;
import java.io.FilenameFilter;

final class KeyStoreSelectorFilter implements FilenameFilter {
    private KeyStoreSelector selector;

    KeyStoreSelectorFilter(KeyStoreSelector selector) {}

    @Override
   public final boolean accept(File dir, String name) {
        return (name.endsWith(".JCEKS") || name.endsWith(".JKS") || name.endsWith(".jceks") || name.endsWith(".jks"));
    }
}
