package com.tordelix;

import java.io.File;
import java.io.FilenameFilter;

/*
 * Used in Mac AWT to allow filtering for KeyStores only.
 */

final class KeyStoreFileFilter implements FilenameFilter {
	private KeyStoreCredentialsDialog owner;

	KeyStoreFileFilter(KeyStoreCredentialsDialog owner) {
	}

	/**
	 * The directory is ignored. Only exact upper- or lower-case extensions match, so "store.Jks"
	 * is rejected.
	 */
	public final boolean accept(File dir, String name) {
		if (name.endsWith(".JCEKS") || name.endsWith(".JKS") || name.endsWith(".jceks") || name.endsWith(".jks"))
			return true;
		else
			return false;
	}
}
