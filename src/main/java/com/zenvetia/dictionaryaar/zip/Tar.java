/*
 * Unpacks a tar file entry by entry into a directory, creating parent directories as needed. Any
 * entry whose resolved path leaves that directory is rejected. Any IOException, including that
 * rejection, stops extraction and yields false, and entries already written stay in place.
 */
package com.zenvetia.dictionaryaar.zip;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;


public class Tar implements Decompressor {

	@Override
	public boolean unzip(String zipFile, File location) {
		try {
			FileInputStream fis = new FileInputStream(zipFile);
			TarArchiveInputStream in = new TarArchiveInputStream(fis);
			TarArchiveEntry entry = null;
			int n;
			while ((entry = in.getNextTarEntry()) != null) {
				// Entry names are joined to location unchanged; _isInside canonicalises the
				// result, so ".." segments are resolved before the check.
				String path = location + File.separator + entry.getName();
				if (!_isInside(location, path)) {
					throw new IOException("Entry is outside of the target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					_dirChecker(path);
				} else {
					// Parents are created from the part of the path before the last separator,
					// because a file entry can come before, or without, an entry for its
					// directory.
					_dirChecker(path.substring(0,
							path.lastIndexOf(File.separator)));
					FileOutputStream fos = new FileOutputStream(path);
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
							fos, 4096);
					byte[] buffer = new byte[4096];
					try {
						// After getNextTarEntry, read returns only the current entry's bytes and
						// returns -1 at the end of that entry.
						while ((n = in.read(buffer, 0, 4096)) != -1) {
							bufferedOutputStream.write(buffer, 0, n);
						}
					} catch (IOException e) {
						e.printStackTrace();
						// On a read failure the partial file is closed and removed, and the
						// exception is rethrown to abort the whole extraction.
						bufferedOutputStream.close();
						new File(path).delete();
						throw e;
					} finally {
						bufferedOutputStream.flush();
						bufferedOutputStream.close();
					}
					fos.close();
				}
			}
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Compares canonical paths, and appends the separator to base so that a sibling such as
	 * "/data/dict2" does not match the base "/data/dict". The base itself counts as inside.
	 */
	private boolean _isInside(File location, String path) throws IOException {
		String base = location.getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	private void _dirChecker(String dir) {
		File f = new File(dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	/**
	 * Delegates; tar extraction has no use for a prefix.
	 */
	@Override
	public boolean unzip(String zipFile, File location, String prefix) {
		return unzip(zipFile, location);
	}
}
