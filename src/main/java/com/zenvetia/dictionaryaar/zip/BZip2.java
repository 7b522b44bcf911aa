/*
 * Decompresses a .bz2 file into an intermediate file, then hands that file to Tar to unpack into
 * the target directory. The intermediate file is deleted only when Tar reports success. Both
 * overloads follow the same flow and differ only in where the intermediate file is written.
 */
package com.zenvetia.dictionaryaar.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

public class BZip2 implements Decompressor {
	@Override
	public boolean unzip(String zipFile, File location, String prefix) {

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
			BZip2CompressorInputStream gzin = new BZip2CompressorInputStream(
					bufferedInputStream);
			// The intermediate name is the prefix followed by the text from the last "/" up to
			// ".bz2", so the slash is kept: zipFile "/a/b/dict.tar.bz2" with prefix "/tmp" gives
			// "/tmp/dict.tar".
			String outFileName = prefix
					+ zipFile.substring(zipFile.lastIndexOf("/"),
							zipFile.lastIndexOf(".bz2"));
			FileOutputStream fos = new FileOutputStream(outFileName);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					fos, 4096);
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 only at the end of the decompressed stream, and each call may fill
			// less than the 4096-byte buffer, so only n bytes are copied.
			while ((n = gzin.read(buffer, 0, 4096)) != -1) {
				bufferedOutputStream.write(buffer, 0, n);
			}
			// The output is flushed and closed before Tar reopens the file by name, so Tar reads
			// the complete decompressed content.
			bufferedOutputStream.flush();
			bufferedOutputStream.close();
			fos.close();
			gzin.close();
			Tar me = new Tar();
			// The method's result is Tar's result, and a failed unpack leaves the intermediate
			// file on disk.
			isSuccess = me.unzip(outFileName, location);
			if (isSuccess == true) {
				File zipFileObj = new File(outFileName);
				if (zipFileObj.exists()) {
					zipFileObj.delete();
				}
			}
			return isSuccess;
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
			BZip2CompressorInputStream gzin = new BZip2CompressorInputStream(
					bufferedInputStream);
			// Here the intermediate file sits beside the input: "dict.tar.bz2" becomes "dict.tar".
			String outFileName = zipFile.substring(0,
					zipFile.lastIndexOf(".bz2"));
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
			Tar me = new Tar();
			isSuccess = me.unzip(outFileName, location);
			if (isSuccess == true) {
				File zipFileObj = new File(outFileName);
				if (zipFileObj.exists()) {
					zipFileObj.delete();
				}
			}
			return isSuccess;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

}
