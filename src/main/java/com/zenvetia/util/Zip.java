package com.zenvetia.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Zip implements Decompressor {

	// Extracts every entry of the zip archive into outputFolder
	public boolean unzip(String zipFile, File outputFolder) {
		FileInputStream fInput;
		try {
			fInput = new FileInputStream(zipFile);
		} catch (FileNotFoundException e1) 
		{	
			e1.printStackTrace();
			return false;
		}
		ZipInputStream zipInput = new ZipInputStream(fInput);

		try {
			ZipEntry entry = null;

			while ((entry = zipInput.getNextEntry()) != null) {
	            // The entry name is joined to outputFolder unchanged. The check below resolves
	            // ".." segments before anything is written.
	            String outPath = outputFolder + File.separator + entry.getName();
	            // An entry that resolves outside outputFolder is skipped silently and does not
	            // fail the extraction.
	            if (!_isInsideFolder(outputFolder, outPath)) {
	                continue;
	            }
	            if (entry.isDirectory()) {
	                _dirChecker(outPath);
	            }
	            else {
	                // The parent folders are created first, because a zip may list a file before
	                // its directory entry.
	                _dirChecker(outPath.substring(0, outPath.lastIndexOf(File.separator)));

	                FileOutputStream fos = new FileOutputStream(outPath);
	                BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
	                byte[] buff = new byte[4096];
	                int size;
	                try 
				    {
	                	// A read on ZipInputStream returns -1 at the end of the current entry, not
	                	// at the end of the archive.
	                	while(((size = zipInput.read(buff,0,buff.length)) != -1)) {
	                		bos.write(buff, 0, size);
	                	}
				    } catch (IOException e) 
				    {
				        // A read error removes this truncated file and fails the extraction.
				        bos.close();
				        new File(outPath).delete();
				        throw e;
				    }
	                finally
	                {
	                	bos.flush();
	                    bos.close();
	                }
	                fos.close();
	                // This closes only the current entry. The archive stream stays open for
	                // getNextEntry.
	                zipInput.closeEntry();

	            }
	        }
	        zipInput.close();
	        return true;
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Checks that the given path resolves to a location inside folder
	 */
	private boolean _isInsideFolder(File folder, String path) throws IOException {
		String base = folder.getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// The trailing separator keeps "/out" from matching a sibling folder such as "/outside".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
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

	@Override
	public boolean unzip(String zipFile, File outputFolder, String com) 
	{
		return unzip(zipFile, outputFolder);
	}
}
