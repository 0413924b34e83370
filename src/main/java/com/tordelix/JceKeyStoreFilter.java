/*
 * Filename filter that accepts only names ending in .JCEKS, .JKS, .jceks or .jks; mixed case, such
 * as "store.Jks", is rejected.
 */
package com.tordelix;

import java.io.File;
import java.io.FilenameFilter;

final class JceKeyStoreFilter implements FilenameFilter {
    private CreateKeyDialog owner;

    JceKeyStoreFilter(CreateKeyDialog owner) {}

    @Override
   public final boolean accept(File dir, String name) {
        return (name.endsWith(".JCEKS") || name.endsWith(".JKS") || name.endsWith(".jceks") || name.endsWith(".jks"));
    }
}
