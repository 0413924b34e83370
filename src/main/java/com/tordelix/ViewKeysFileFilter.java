package com.tordelix;

import java.io.File;
import java.io.FilenameFilter;

final class ViewKeysFileFilter implements FilenameFilter
{
	private ViewKeysSelector owner;
	
	ViewKeysFileFilter(ViewKeysSelector owner)
	{
	}
	@Override
	public final boolean accept(File dir, String filename)
	{
		// Case-sensitive: only all-upper or all-lower extensions match, so "x.Jks" is rejected.
		if (
			filename.endsWith(".JCEKS") || 
			filename.endsWith(".JKS") ||
			filename.endsWith(".jceks") || 
			filename.endsWith(".jks")
		) 
		{
			// The Filename has a JCEKS or JKS file type.
			return true;
		} else {
			// The Filename does not have a JCEKS or JKS file type.
			return false;
		}
    }
}
