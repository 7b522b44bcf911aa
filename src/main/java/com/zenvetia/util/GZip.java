/*
 * Decompresses one gzip file through Commons Compress, streaming it in 4096-byte chunks to a file
 * whose path is the source path cut at its last dot. The three-argument overload forwards to the
 * two-argument one. An IOException in either is printed and reported as false rather than thrown.
 */
package com.zenvetia.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class GZip implements Decompressor {

	// un-gzip a file next to the source, dropping its last extension
	public boolean unzip(String zipFile, File outputFolder) {
		FileInputStream fInput;

		try {
			fInput = new FileInputStream(zipFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}
		BufferedInputStream bis = new BufferedInputStream(fInput);
		GzipCompressorInputStream gzipInputStream;

		try {
			gzipInputStream = new GzipCompressorInputStream(bis);

			// Cutting at the last dot turns "/data/words.db.gz" into "/data/words.db", so the
			// output lands in the source's directory.
			String outFilename = zipFile
					.substring(0, zipFile.lastIndexOf("."));

			int size;
			byte[] tmp = new byte[4096];
			FileOutputStream fos = new FileOutputStream(outFilename);
			BufferedOutputStream bos = new BufferedOutputStream(fos, tmp.length);
			while ((size = gzipInputStream.read(tmp, 0, tmp.length)) != -1) {
				bos.write(tmp, 0, size);
			}
			// The buffered stream is closed before the file stream so its last buffered bytes
			// reach the file first.
			bos.flush();
			bos.close();
			fos.close();
			gzipInputStream.close();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Checks if given directory exists, if not creates one
	 */
	private void _dirChecker(String dirName) {
		File destDir = new File(dirName);
		if (!destDir.isDirectory()) {
			destDir.mkdirs();
		}
	}

	public boolean unzip(String zipFile, File outputFolder, String gzipConvertPath) {
		return unzip(zipFile, outputFolder);
	}

}
