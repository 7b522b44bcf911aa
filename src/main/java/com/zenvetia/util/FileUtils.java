/*
 * Locates removable storage and collects files by extension under given directories. The storage
 * lookup first asks the shell for the first SECONDARY_STORAGE entry and falls back to parsing
 * vold.fstab; FindSdcards then keeps only paths that exist and are writable. The FindFiles
 * overloads read extensions from a string-array resource, walk directories recursively through
 * listFiles, and sort the results by name or newest first. saveArray and loadArray store a string
 * list as a gzip-compressed serialized object and read it back.
 */
package com.zenvetia.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {

	/**
	 * Orders by plain String.compareTo on the file name, so uppercase sorts before lowercase and
	 * the parent path plays no part.
	 */
	static Comparator<? super File> FileComparatorByName = new Comparator<File>() {
		@Override
		public int compare(File arg0, File arg1) {
			String f1 = String.valueOf(arg0.getName());
			String f2 = String.valueOf(arg1.getName());
			return f1.compareTo(f2);
		}
	};

	/**
	 * Reverses lastModified order so the newest file comes first: a file stamped 2000 ms sorts
	 * before one stamped 1000 ms.
	 */
	static Comparator<? super File> FileComparatorByLMT = new Comparator<File>() {
		@Override
		public int compare(File arg0, File arg1) {
			long f1 = arg0.lastModified();
			long f2 = arg1.lastModified();
			return f1 > f2 ? -1 : ( f1 == f2 ? 0 : 1 );
		}
	};

	/**
	 * Find available external sdcard.
	 * This method will return arraylist include "all" available external sdcard.
	 * @param context
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> FindExternalSdcards(final Context context) {
		final ArrayList<String> external_sdcards = new ArrayList<String>();

		boolean success = false;
		try {
			Process process = null;
			// The shell's %%:* keeps the text before the first ':', so a value
			// '/storage/sdcard1:/storage/usb' yields '/storage/sdcard1'; only that one path is
			// read.
			process = Runtime.getRuntime().exec(new String[] {"sh", "-c", "echo ${SECONDARY_STORAGE%%:*}"});
			final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String external_sdcard = reader.readLine();
			// No output line, or an output of '/', counts as a failure and triggers the fstab
			// fallback.
			if (external_sdcard != null && !external_sdcard.equals("/") )
			{
				external_sdcards.add(external_sdcard);
				success = true;
			}
			reader.close();
		} catch (final IOException e) { e.printStackTrace(); }

		if ( !success )
		{
			final File file = new File("/system/etc/vold.fstab");
			FileReader fs = null;
			try {
				fs = new FileReader(file);
			} catch (final FileNotFoundException e1) {e1.printStackTrace();}
			if (fs != null)
			{
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(fs);
					String line = reader.readLine();
					while (line != null)
					{
						// Keeps lines longer than 16 characters that mention sdcard in any case
						// and start with 'dev_mount'. The third token is the mount point, so
						// 'dev_mount sdcard /mnt/sdcard auto ...' gives '/mnt/sdcard'.
						if (line.length() > 16) {
							final String lowerLine = line.toLowerCase();
							if (lowerLine.contains("sdcard") ) {
								if (lowerLine.startsWith("dev_mount")) {
									// The split is on each single whitespace character, so index 2
									// is the mount point only when the fields are separated by
									// exactly one space or tab.
									final String[] lineElements = line.split("\\s");
									final String element = lineElements[2];
									// The primary external storage path is left out here;
									// FindSdcards adds it separately when it finds at most one
									// candidate.
									if (!Environment.getExternalStorageDirectory().getAbsolutePath().equals(element)) {
										external_sdcards.add(element);
									}
								}
							}
						}
						line = reader.readLine();
					}
				} catch (final IOException e) { e.printStackTrace(); }
				finally
				{
					try {
						fs.close();
						if (reader != null)
						{
							reader.close();
						}
					} catch (final IOException e) {	e.printStackTrace(); }
				}
			}
		}

		return external_sdcards;
	}

	private static boolean hasMountedSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Returns an empty array unless primary storage is mounted. With two or more candidates only
	 * those are used; with one or none, the primary storage directory comes first, followed by
	 * that candidate. A path is kept only if it exists and is writable.
	 */
	public static File[] FindSdcards(final Context context) {
		final Vector<File> vecFile = new Vector<File>();
		if (hasMountedSDCard()) {
			final ArrayList<String> external_sdcards = FindExternalSdcards(context);
			if (external_sdcards != null) {
				if (external_sdcards.size() > 1) {
					for (final String external_sdcard : external_sdcards )
					{
						final File file = new File( external_sdcard );
						if (file.exists() && file.canWrite())
							vecFile.add(file);
					}
				}
				else {
					final String external_sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
					final File file = new File( external_sdcard );
					if (file.exists() && file.canWrite())
						vecFile.add(file);
					for (final String external_sdcard_ : external_sdcards )
					{
						final File file_ = new File( external_sdcard_ );
						if (file_.exists() && file_.canWrite())
							vecFile.add(file_);
					}
				}
			}
		}
		return vecFile.toArray(new File[vecFile.size()]);
	}

	/**
	 * Matches names ending in '.' plus one of the resource extensions, case-sensitively, at any
	 * depth below sourcePath; a directory whose name matches is included too.
	 */
	public static File[] FindFiles(Context context, String sourcePath, int order, int filterArrayId) {
		final String[] extensions = context.getResources().getStringArray(filterArrayId);
		final FilenameFilter[] filter = new FilenameFilter[extensions.length];
		int i = 0;
		for (final String extension : extensions) {
			filter[i] = new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith("." + extension);
				}
			};
			i++;
		}
		final FileUtils fileUtils = new FileUtils();
		File[] files = fileUtils.listFilesAsArray(new File(sourcePath), filter, -1);
		// order 1 sorts by name, anything else by last modified time
		if ( order == 1 )
			Arrays.sort(files, FileComparatorByName);
		else
			Arrays.sort(files, FileComparatorByLMT);
		return files;
	}

	/**
	 * Gathers matches from every source path into one list before sorting, so the order spans all
	 * roots instead of running per root.
	 */
	public static File[] FindFiles(Context context, File[] source_paths, int order, int filterArrayId) {
		final String[] extensions = context.getResources().getStringArray(filterArrayId);
		final FilenameFilter[] filter = new FilenameFilter[extensions.length];
		int i = 0;
		for (final String extension : extensions) {
			filter[i] = new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith("." + extension);
				}
			};
			i++;
		}
		final Vector<File> files_vector = new Vector<File>();
		final FileUtils fileUtils = new FileUtils();
		for (final File source_path : source_paths) {
			File[] files = fileUtils.listFilesAsArray(source_path, filter, -1);
			if ( files != null && files.length>0 )
			{
				for ( final File file : files )
					files_vector.add(file);
			}
		}
		File[] files = files_vector.toArray(new File[files_vector.size()]);
		if ( order == 1 )
			Arrays.sort(files, FileComparatorByName);
		else
			Arrays.sort(files, FileComparatorByLMT);
		return files;
	}

	/**
	 * Runs the same search as the first overload but returns absolute paths or bare names;
	 * absolute is unboxed, so it must not be null.
	 */
	public static List<String> FindFiles(Context context, String sourcePath, Boolean absolute, int order, int filterArrayId) {
		List<String> target_file_path_list = new ArrayList<String>();
		final String[] extensions_file = context.getResources().getStringArray(filterArrayId);
		final FilenameFilter[] filter = new FilenameFilter[extensions_file.length];
		int i = 0;
		for (final String extension : extensions_file) {
			filter[i] = new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith("." + extension);
				}
			};
			i++;
		}
		final FileUtils fileUtils = new FileUtils();
		File[] files = fileUtils.listFilesAsArray(new File(sourcePath), filter, -1);
		if ( order == 1 )
			Arrays.sort(files, FileComparatorByName);
		else
			Arrays.sort(files, FileComparatorByLMT);
		for (final File file : files) {
			if (absolute) {
				target_file_path_list.add(file.getAbsolutePath());
			}
			else {
				target_file_path_list.add(file.getName());
			}
		}
		return target_file_path_list;
	}

	/**
	 * Writes the whole list as one serialized object inside a gzip stream, which is the exact
	 * format loadArray reads back.
	 */
	public void saveArray(String path, List<String> file_path_list) {
		try
		{
			final FileOutputStream out = new FileOutputStream(path);
			final GZIPOutputStream gz_out = new GZIPOutputStream(out);
			final ObjectOutputStream s = new ObjectOutputStream(gz_out);
			s.writeObject(file_path_list);
			s.flush();
			s.close();
		}
		catch (final IOException e)
		{
			e.getStackTrace();
		}
	}

	/**
	 * Returns null if the file is missing or does not hold a gzip-compressed serialized object;
	 * the cast is unchecked, so element types are not verified here.
	 */
	public List<String> loadArray(String path) {
		List<String> restoredList = null;
		try
		{
			final FileInputStream f_in = new FileInputStream(path);
			// Read object using ObjectInputStream
			final GZIPInputStream gz_in = new GZIPInputStream(f_in);
			final ObjectInputStream obj_in = new ObjectInputStream(gz_in);
			restoredList = (List<String>) obj_in.readObject();
			obj_in.close();
		}
		catch (final Exception e)
		{
			e.getStackTrace();
		}
		return restoredList;
	}

	/**
	 * Copies the collected entries into an array of matching size, which the callers then sort.
	 */
	private File[] listFilesAsArray(File path, FilenameFilter[] filters, int depth) {
		Collection<File> files = listFiles(path, filters, depth);
		File[] arr = new File[files.size()];
		return files.toArray(arr);
	}

	// A negative depth recurses without limit.
	private Collection<File> listFiles(File path, FilenameFilter[] filters, int depth) {
		// An entry is added once for every filter it passes, and a directory's own name is tested
		// in the same way as a file's name.
		Vector<File> files = new Vector<File>();
		File[] entries = path.listFiles();
		if (entries != null) {
			for (File entry : entries) {
				for (FilenameFilter filter : filters) {
					if  ( filters == null || filter.accept(path, entry.getName()) ) {
						files.add(entry);
					}
				}
				// depth is lowered only for the child call and restored afterwards. Depth 1 lists
				// the contents of first-level subdirectories without going further, and 0 lists
				// only this directory. A negative depth recurses on every entry, and a plain file
				// yields no entries.
				if ((depth <= -1) || (depth > 0 && entry.isDirectory())) {
					files.addAll(listFiles(entry, filters, --depth));
					depth++;
				}

			}
		}

		return files;
	}
}
