/*
 * Filename filter for the mac decryption-source dialog, accepting names ending in .pds or .PDS; a
 * mixed-case ending such as .Pds is rejected.
 */
package com.tordelix;

import java.io.File;
import java.io.FilenameFilter;

final class PdsFileFilter implements FilenameFilter {
	private DecryptSourceChooserListener listener;

	PdsFileFilter(DecryptSourceChooserListener decryptSourceChooserListener) {
	}

	public final boolean accept(File dir, String name) {
		if (name.endsWith(".PDS") || name.endsWith(".pds"))
			return true;
		else
			return false;
	}
}
