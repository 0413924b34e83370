/*
 * Serializable per-file header holding a data format, a version that starts at 3, the keystore
 * location, key alias, raw-device file name and IV bytes; pdsFILE and pdsDIRECTORY name two format
 * values. The keystore path goes through StateObject.pathToState when set and
 * StateObject.pathToDisplay when read, so the stored form can differ from what callers pass in and
 * get back.
 */
package com.tordelix;

import java.io.Serializable;

/**
 * This class is used to write the data header information to individual 
 * file data.
 * 
 */
class ExternalFileDataHeader implements Serializable {
	/**
	 * Changing this value makes headers serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	int                       dataFormat;
	int                       version = 3;
	String                    ksName;
	String                    keyAlias;
	String                    fileNameRawDev;
	byte[]                    ivBytes;
	
	final static int pdsFILE      = 0;
	final static int pdsDIRECTORY = 1;

	void setVersion(int version) {
		this.version = version;
	}

	int getVersion() {
		return version;
	}
	
	void setDataFormat(int dataFormat) {
		this.dataFormat = dataFormat;
	}
	
	int getDataFormat() {
		return dataFormat;
	}
	

	void setKsPathAndName(String fullKsPathAndName) {
		ksName = StateObject.pathToState(fullKsPathAndName, false);
	}

	String getKsPathAndName() {
		return StateObject.pathToDisplay(ksName, false);
	}

	void setKeyAlias(String keyAlias) {
		this.keyAlias = keyAlias;
	}

	String getKeyAlias() {
		return keyAlias;
	}
	
	
	void setFileNameRawDev(String fileName) {
		fileNameRawDev = fileName;
	}

	String getFileNameRawDev() {
		return fileNameRawDev;
	}

	/**
	 * The IV array is stored and returned as the same reference, so a caller that changes it also
	 * changes the header.
	 */
	byte[] getIvBytes() {
		return ivBytes;
	}
	
	void setIvBytes(byte[] ivBytes) {
		this.ivBytes = ivBytes;
	}
}
