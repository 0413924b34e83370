package com.tordelix;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This Class tests whether a file is a keystore
 * 
 * @see FilenameFilter
 */
final class KeyStoreSelectFileFilter implements FilenameFilter
{
	private KeyStoreSelectDialog owner;

	KeyStoreSelectFileFilter(KeyStoreSelectDialog owner) {
	}

	@Override
	public final boolean accept(File dir, String name)
	{
		// The match is case-sensitive: "a.jks" and "a.JKS" pass, "a.Jks" does not.
		if (name.endsWith(".JCEKS") || name.endsWith(".JKS")
				|| name.endsWith(".jceks") || name.endsWith(".jks"))
			return true;
		else
			return false;
	}
}
