/*
 * Contract shared by the archive handlers: unpack a file into a directory and report success.
 */
package com.zenvetia.dictionaryaar.zip;

import java.io.File;


public interface Decompressor {
	public boolean unzip(String zipFile, File location, String prefix);
	public boolean unzip(String zipFile, File location);
}
