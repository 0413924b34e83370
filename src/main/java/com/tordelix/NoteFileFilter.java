/*
 * Accepts file names ending in ".PDS" or ".pds", so mixed case such as ".Pds" is rejected; the
 * directory is ignored and the constructor keeps nothing from its argument.
 */
package com.tordelix;

import java.io.File;
import java.io.FilenameFilter;

final class NoteFileFilter implements FilenameFilter {
	
	//Reference to MainWindow object
	private MainWindow owner;
		
	@Override
	public final boolean accept(final File directory,
								final String filename) {
		
		if ( (filename.endsWith(".PDS")) ||
				(filename.endsWith(".pds")) ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	 NoteFileFilter(final MainWindow owner) {
	}
}
