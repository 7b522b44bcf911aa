/*
 * Passes the zip's path and the target folder to Zip.unzip and returns its success flag unchanged.
 */
package com.zenvetia.dictionaryaar;

import com.zenvetia.dictionaryaar.zip.Zip;

import java.io.File;

/**
 * Unpacks a downloaded zip file into a folder.
 */
public class ZipUtils {

    public static boolean unzipFile(File zipFile, File targetDir) {
        return new Zip().unzip(zipFile.getPath(), targetDir);
    }
}
