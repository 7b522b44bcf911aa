/*
 * Contract for extracting an archive file into a target directory, returning success as a boolean.
 */
package com.zenvetia.util;

import java.io.File;

public interface Decompressor {

	boolean unzip(String zipFile, File location, String aSubZipName);
	boolean unzip(String zipFile, File location);
}
