/*
 * Extracts a .tar.bz2 archive in two stages: the bzip2 layer is streamed into an intermediate .tar
 * file, which Tar then unpacks into the target directory. The two unzip variants differ only in
 * where that intermediate file is written, and both delete it only after Tar reports success.
 */
package com.zenvetia.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

public class BZip2 implements Decompressor {

	/**
	 * Writes the intermediate file under the directory path aSubZipName. Returns false if the
	 * source cannot be opened or if any IOException occurs.
	 */
	@Override
	public boolean unzip(String zipFile, File location, String aSubZipName) {

		int aSize;
		boolean aReturn=false;

		BufferedInputStream aBuffBis;
		FileInputStream aFileIStream;

		try  {
			aFileIStream = new FileInputStream(zipFile);
			aBuffBis = new BufferedInputStream(aFileIStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		try {
			BZip2CompressorInputStream bzin = new BZip2CompressorInputStream(aBuffBis);
			final int BUFFER = 4096;
			File aZipName;
			// Takes the source name from its last '/' (kept) up to '.bz2', so '/a/b/data.tar.bz2'
			// with aSubZipName '/tmp' gives '/tmp/data.tar'; the path must contain both, or
			// substring throws.
			String aName=zipFile.substring(zipFile.lastIndexOf("/"), zipFile.lastIndexOf(".bz2"));
			aSubZipName+=aName;

			FileOutputStream aFileOStream = new FileOutputStream(aSubZipName);
			BufferedOutputStream dest = new BufferedOutputStream(aFileOStream, BUFFER);
			byte data[] = new byte[BUFFER];
			while ((aSize = bzin.read(data, 0, BUFFER)) != -1) {
				dest.write(data, 0, aSize);
			}
			dest.flush();
			dest.close();
			aFileOStream.close();
			aFileOStream=null;

			bzin.close();
			bzin=null;
			Tar decompressor = new Tar();
			// When Tar returns false, the intermediate file is left on disk.
			aReturn=decompressor.unzip(aSubZipName, location);
			if(aReturn==true) {
				aZipName=new File(aSubZipName);
				if(aZipName.exists()==true) {
					aZipName.delete();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return aReturn;
	}

	private void _dirChecker(String dir) {
		File f = new File(dir);

		if(!f.isDirectory()) {
			f.mkdirs();
		}
	}

	/**
	 * Writes the intermediate file next to the source.
	 */
	@Override
	public boolean unzip(String zipFile, File location) {

		int aSize;
		boolean aReturn=false;

		BufferedInputStream aBuffBis;
		FileInputStream aFileIStream;

		try  {
			aFileIStream = new FileInputStream(zipFile);
			aBuffBis = new BufferedInputStream(aFileIStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		try {
			BZip2CompressorInputStream bzin = new BZip2CompressorInputStream(aBuffBis);
			final int BUFFER = 4096;

			// Drops the '.bz2' suffix, so '/a/b/data.tar.bz2' becomes '/a/b/data.tar'; an existing
			// file at that path is overwritten.
			String aSubZipName=zipFile.substring(0, zipFile.lastIndexOf(".bz2"));

			FileOutputStream aFileOStream = new FileOutputStream(aSubZipName);
			BufferedOutputStream dest = new BufferedOutputStream(aFileOStream, BUFFER);
			byte data[] = new byte[BUFFER];
			while ((aSize = bzin.read(data, 0, BUFFER)) != -1) {
				dest.write(data, 0, aSize);
			}
			dest.flush();
			dest.close();
			aFileOStream.close();
			aFileOStream=null;

			bzin.close();
			bzin=null;
			Tar decompressor = new Tar();
			aReturn=decompressor.unzip(aSubZipName, location);

			if(aReturn==true) {
				File aZipName=new File(aSubZipName);
				if(aZipName.exists()==true) {
					aZipName.delete();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return aReturn;
	}
}
