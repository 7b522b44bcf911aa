/*
 * Decompresses a gzip file into a sibling file that has its last extension removed. It does not
 * unpack any further, and it ignores both location and prefix.
 */
package com.zenvetia.dictionaryaar.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class GZip implements Decompressor {

	@Override
	public boolean unzip(String zipFile, File location) {

		BufferedInputStream bufferedInputStream = null;
		{

			try {
				FileInputStream fis = new FileInputStream(zipFile);
				bufferedInputStream = new BufferedInputStream(fis);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		}
		boolean isSuccess = false;
		try {
			GzipCompressorInputStream gzin = new GzipCompressorInputStream(
					bufferedInputStream);
			// The output name drops everything from the last ".", so "words.db.gz" becomes
			// "words.db".
			String outFileName = zipFile.substring(0,
					zipFile.lastIndexOf("."));
			FileOutputStream fos = new FileOutputStream(outFileName);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					fos, 4096);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = gzin.read(buffer, 0, 4096)) != -1) {
				bufferedOutputStream.write(buffer, 0, n);
			}
			bufferedOutputStream.flush();
			bufferedOutputStream.close();
			fos.close();
			gzin.close();
			// Success is reported only after the whole stream has been copied and the streams
			// closed; any IOException falls through to return false.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	private void _dirChecker(String dir) {
		File f = new File(dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	/**
	 * The prefix variant only delegates, so both overloads write to the same place.
	 */
	@Override
	public boolean unzip(String zipFile, File location, String prefix) {
		return unzip(zipFile, location);
	}

}
