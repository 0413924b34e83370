/*
 * Filename filter accepting only keystore files whose names end in .jks or .jceks, in all-lower or
 * all-upper case; a mixed-case ending such as .Jks is rejected.
 */
package com.tordelix;

import java.io.File;
import java.io.FilenameFilter;

final class EncryptKeyStoreFileFilter implements FilenameFilter {
	private EncryptDialog dialog;

	EncryptKeyStoreFileFilter(EncryptDialog encryptDialog) {
	}

	public final boolean accept(File dir, String name) {
		if ((name.endsWith(".JCEKS") || name.endsWith(".JKS")) ||
				(name.endsWith(".jceks") || name.endsWith(".jks")))
			return true;
		else
			return false;
	}
}
