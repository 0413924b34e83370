package com.tordelix;

import java.io.Serializable;

/**
 * This class is used to write the versioning information on PDS files.
 * 
 */
class ExternalFileHeader implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * New headers start at version 3; deserialization restores the value that was written.
	 */
	int                       version = 3;

	void setVersion(int i) {
		version = i;
	}

	int getVersion() {
		return version;
	}
}
