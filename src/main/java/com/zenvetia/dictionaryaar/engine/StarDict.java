/*
 * Manages StarDict-format dictionaries through the native JNIOCRSDK library. Importing unpacks a
 * .zip or .tar.bz2 archive into a shared StarDict folder, turns each .idx into a .pp index and
 * gunzips the .dz data. Installed dictionaries are found by scanning for matching .dict, .pp and
 * .ifo files. Lookups need initDictFiles to record a .pp/.dict pair, then openOCRDatabase to open
 * it natively, then close to release it. doTranslate emits entry lines as text or HTML paragraphs
 * and sends XML-shaped entries through DOMParser, retrieveData and getContent. The context,
 * dictionary path and name, and the open flag are static, so every instance shares them.
 */
package com.zenvetia.dictionaryaar.engine;

import android.content.Context;
import android.util.Log;

import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.dictionaryaar.Utility;
import com.zenvetia.dictionaryaar.zip.BZip2;
import com.zenvetia.dictionaryaar.zip.Decompressor;
import com.zenvetia.dictionaryaar.zip.GZip;
import com.zenvetia.dictionaryaar.zip.Zip;
import com.zenvetia.ocr.JNIOCRSDK;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StarDict extends BaseEngine {
	/**
	 * Result codes returned by importDicts; success is 0 and each failure is negative.
	 */
	public static final int IMPORT_ERROR_CONFUSED_PARAMS = -3;
	public static final int IMPORT_ERROR_DB_EXIST = -1;
	public static final int IMPORT_ERROR_IMPORT_FAILED = -2;
	public static final int IMPORT_ERROR_SUCCESS = 0;

	/**
	 * Shared instance handed out by getInstance, created lazily on its first call.
	 */
	private static StarDict mInstance = null;
	private static String mDictPath;
	private static String mDictFileName;
	/**
	 * Static, so the constructor and each getInstance call replace it for all instances;
	 * importDicts reads its files directory.
	 */
	private static Context mContext;

	private static final String TAG = "StarDict";
	private static final boolean DEBUG = false;
	/**
	 * Extension of the native index files that importDicts builds from each .idx; lookups and the
	 * discovery scans require one next to a .dict.
	 */
	private static final String EXT_NAME = ".pp";
	private static final String STARDICT_FOLDER = "StarDict";
	/**
	 * Keys searched for in .ifo lines by readInfo; they are lowercase because each line is
	 * lowercased before matching.
	 */
	private static final String STARDICT_VERSION = "version=";
	private static final String STARDICT_WORDCOUNT = "wordcount=";
	private static final String STARDICT_NAME = "bookname=";

	/**
	 * Static, so one open native dictionary is tracked across all instances; openOCRDatabase and
	 * close keep it in step with JNIOCRSDK.
	 */
	private static boolean mDatabaseOpened = false;
	/**
	 * Full paths of the .pp index and .dict data chosen by initDictFiles; openOCRDatabase passes
	 * them to the native open.
	 */
	private String mGetIndexPath;
	private String mGetDictPath;

	/**
	 * Public, and it also overwrites the shared static context, so building another instance
	 * changes the context the singleton sees.
	 */
	public StarDict(final Context context) {
		mContext = context;
	}

	/**
	 * Creates the instance on the first call only, but replaces the stored context with the one
	 * passed on every call.
	 */
	public static StarDict getInstance(final Context context) {
		if (mInstance == null) {
			mInstance = new StarDict(context);
		}
		mContext = context;
		return mInstance;
	}

	/**
	 * Returns the directory and base name last given to initDictFiles, or nulls before any call.
	 */
	public String[] getDictPathAndName() {
		return new String[] { mDictPath, mDictFileName };
	}

	/**
	 * Records the directory and base name, then picks the first .dict and first .pp in that
	 * directory whose names start with fileName. Paths are joined by plain concatenation, so path
	 * must end with a separator: "/d/" with "en.dict" and "en.pp" gives "/d/en.pp" and
	 * "/d/en.dict". If no pair is found, mGetIndexPath and mGetDictPath keep their earlier values.
	 * It returns -9999 in every case, so the return value says nothing about success.
	 */
	public int initDictFiles(final String path, final String fileName) {
		try {
			mDictPath = path;
			mDictFileName = fileName;

			File dir = new File(mDictPath);
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();

				String DictFN = null;
				String indexFN = null;
				for (File file : files) {

					if (file.getName() != null
							&& file.getName().endsWith(".dict")
							&& file.getName().startsWith(mDictFileName)) {
						DictFN = file.getName();
					} else if (file.getName() != null
							&& file.getName().endsWith(EXT_NAME)
							&& file.getName().startsWith(mDictFileName)) {
						indexFN = file.getName();
					}

					// Checked after each file, so the loop stops as soon as both names are known
					// and later matches cannot replace them.
					if (indexFN != null && DictFN != null) {
						String indexFilePath = mDictPath + indexFN;
						String mainDataFilePath = mDictPath + DictFN;

						mGetIndexPath = indexFilePath;
						mGetDictPath = mainDataFilePath;
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as a directory that cannot be listed, is printed and swallowed.
			e.printStackTrace();
		}
		return -9999;
	}

	@Override
	public void close() {
		// Acts only when openOCRDatabase marked the dictionary open, so calls after the first do
		// nothing.
		if (mDatabaseOpened) {
			JNIOCRSDK.closeDictionary();
			mDatabaseOpened = false;
		}
	}

	// stardict
	public void openOCRDatabase()
	{
		// Does nothing when already open. It needs a successful initDictFiles first: with no
		// recorded paths idxPath is null and getBytes throws. Paths go to native code as bytes in
		// the platform default charset.
		if (!mDatabaseOpened)
		{
			String idxPath    = mGetIndexPath;
			String dataPath    = mGetDictPath;
			int result = JNIOCRSDK.openDictionary(idxPath.getBytes(), dataPath.getBytes());
			Log.d("20160809samLoff","result: "+result);
			// The native call reports success as 1; any other value leaves the flag false.
			if (result == 1){
				mDatabaseOpened = true;
			}
			else{
				mDatabaseOpened = false;
			}
		}
	}

	/**
	 * Returns one of the IMPORT_ERROR_* codes. Example: "/x/foo.tar.bz2" or "/x/foo.zip" gives
	 * DictName "foo".
	 * Everything below decompresses into a single shared StarDict folder, which is cleared first.
	 */
	public int importDicts(Context context, String filePath, String url) {
		try {
			// ".tar.bz2" is tried before ".zip", so the index marks where the double extension
			// starts. For "/x/foo.tar.bz2" it is 6, extNameStart is 2, and DictName becomes "foo".
			int extNameIndex = filePath.lastIndexOf(".tar.bz2");
			if (extNameIndex < 0) {
				extNameIndex = filePath.lastIndexOf(".zip");
			}

			// check file extension
			if (extNameIndex < 0) {
				return IMPORT_ERROR_IMPORT_FAILED;
			}

			// A bare file name with no separator is rejected.
			int extNameStart = filePath.lastIndexOf(File.separator);
			if (extNameStart < 0) {
				return IMPORT_ERROR_IMPORT_FAILED;
			}

			String DictName = filePath.substring(extNameStart + 1, extNameIndex);

			// check duplicate dictionary
			ArrayList<StarInfo> infoList = getStarInfo(context);
			// The duplicate test is a substring match of DictName against each installed
			// dictionary's directory path, so any path containing the name counts as existing.
			for (StarInfo info : infoList) {
				if (info.mStarDictPath.contains(DictName)) {
					return IMPORT_ERROR_DB_EXIST;
				}
			}

			// decompress
			String starName = filePath.substring(
					filePath.lastIndexOf("/") + 1, extNameIndex);
			File decompFolder = new File(Const.MAIN_PATH + "/" + Const.HOME
					+ "/" + STARDICT_FOLDER + "/");
			decompFolder.mkdirs();

			// The result of deleteDir is ignored, so extraction goes ahead whatever it managed to
			// remove.
			deleteDir(decompFolder);

			Decompressor zip = null;
			// The text after the last dot picks the decompressor: ".tar.bz2" yields ".bz2" and
			// BZip2, and ".zip" yields Zip. Any other ending leaves zip null, and the method falls
			// through to IMPORT_ERROR_IMPORT_FAILED.
			String ext = filePath.substring(filePath.lastIndexOf('.'));
			if (ext.equals(".zip")) {
				zip = new Zip();
			} else if (ext.equals(".bz2")) {
				zip = new BZip2();

			}
			if (zip != null) {
				File toPath = new File(Const.MAIN_PATH + "/" + Const.HOME + "/"
						+ STARDICT_FOLDER + "/");

				if (zip instanceof BZip2) {
					BZip2 bz = (BZip2) zip;
					// BZip2 takes an extra working directory under HOME/Exchange. On failure,
					// deleteTmpFile removes files derived from the archive path before returning.
					if (false == bz.unzip(filePath, toPath, Const.MAIN_PATH
							+ File.separator + Const.HOME + "/Exchange")) {
						deleteTmpFile(filePath);
						return IMPORT_ERROR_IMPORT_FAILED;
					}
				} else {
					if (false == zip.unzip(filePath, toPath)) {
						deleteTmpFile(filePath);
						return IMPORT_ERROR_IMPORT_FAILED;
					}
				}

				// generate dictionary?
				String tarDir = getStarDictDirectoryName(decompFolder,
						starName);
				// Matches the archive name to an extracted top-level folder ignoring case:
				// "Foo.zip" that extracts "foo/" gives "foo". With no match, the archive name
				// itself is used.
				File tarFolder = new File(Const.MAIN_PATH + "/"
						+ Const.HOME + "/" + STARDICT_FOLDER + "/", tarDir);
				// Collects every .idx below the extracted folder, at any depth.
				ArrayList<String> pathList = getStarDictIndexName(tarFolder);
				// The app-internal StarDict folder, checked so that a dictionary already installed
				// there is not imported again.
				String defaultPath = mContext.getFilesDir()
						+ File.separator + "StarDict/";
				if (pathList != null && pathList.size() > 0) {
					// For "/s/StarDict/foo/foo.idx", tmpIndexName is "foo" and tmpIndexPath is
					// "/s/StarDict/foo". indexPath becomes "/s/StarDict/foo/foo.pp" and
					// tmpIndexFolder "foo". indexPathInStarDB becomes filesDir +
					// "/StarDict/foo/foo.pp".
					for (String path : pathList) {
						String tmpIndexName = path.substring(
								path.lastIndexOf("/") + 1, path.lastIndexOf(".idx"));
						String tmpIndexPath = path.substring(0,
								path.lastIndexOf("/"));
						String indexPath = tmpIndexPath + File.separator
								+ tmpIndexName + ".pp";

						String tmpIndexFolder = tmpIndexPath.substring(
								tmpIndexPath.lastIndexOf("/") + 1,
								tmpIndexPath.length());

						String indexPathInStarDB = defaultPath
								+ tmpIndexFolder + File.separator
								+ tmpIndexName + ".pp";

						// A .pp in either the extracted folder or the app folder means the
						// dictionary is already installed.
						if (!databaseExist(indexPath)
								&& !databaseExist(indexPathInStarDB)) {

							String dictPath = tmpIndexPath + File.separator + tmpIndexName
									+ ".idx";
							// The native call builds the .pp index from the .idx and returns 0 on
							// success. Only then is the .idx deleted, since openOCRDatabase opens
							// the .pp.
							int crcStatus = JNIOCRSDK.generateDictionaryIndex(
									dictPath.getBytes(), indexPath.getBytes());

							if (crcStatus == 0) {
								// index generated, the source .idx is no longer needed
								File tmpFile = new File(dictPath);
								if (tmpFile.exists()) {
									Utility.safeDelete(tmpFile);
								}
							} else {
								// On failure, the partial .pp and the whole extracted folder are
								// removed, and the loop itself continues with later .idx paths.
								File tmpFile = new File(indexPath);
								if (tmpFile.exists()) {
									Utility.safeDelete(tmpFile);
								}
								deleteAll(tarFolder);
							}

						} else {
							// Already installed: deletes this entry's extracted .dict.dz and .idx
							// and returns at once. Later .idx paths and the rest of the extracted
							// folder are left as they are.
							String tmpPath = tmpIndexPath + File.separator
									+ tmpIndexName + ".dict.dz";
							File tmpFile = new File(tmpPath);
							if (tmpFile.exists()) {
								Utility.safeDelete(tmpFile);
							}
							tmpPath = tmpIndexPath + File.separator
									+ tmpIndexName + ".idx";
							tmpFile = new File(tmpPath);
							if (tmpFile.exists()) {
								Utility.safeDelete(tmpFile);
							}
							return IMPORT_ERROR_DB_EXIST;
						}
					}
				} else {
					// An archive with no .idx anywhere counts as a failed import.
					deleteAll(tarFolder);
					deleteTmpFile(filePath);
					return IMPORT_ERROR_IMPORT_FAILED;
				}
				// The import succeeds only when checkStarDictDZ reports a gunzipped .dz directly
				// inside the extracted folder.
				if (checkStarDictDZ(tarFolder) == true) {
					deleteTmpFile(filePath);
					return IMPORT_ERROR_SUCCESS;
				} else {
					deleteAll(tarFolder);
					deleteTmpFile(filePath);
					return IMPORT_ERROR_IMPORT_FAILED;
				}
			}
		} catch (Exception e) {
			// An exception anywhere in the import ends in IMPORT_ERROR_IMPORT_FAILED without
			// further cleanup.
			e.printStackTrace();
		}
		return IMPORT_ERROR_IMPORT_FAILED;
	}

	/**
	 * Returns the name of a direct subdirectory equal to tarName ignoring case, so the spelling on
	 * disk is used; otherwise tarName unchanged. Plain files are not considered.
	 */
	private String getStarDictDirectoryName(File file, String tarName) {
		if (file != null && file.listFiles() != null) {
			for (File file1 : file.listFiles()) {
				if (file1.isDirectory()) {
					String tmpStr = file1.getName();
					if (tmpStr != null) {
						if (tmpStr.compareToIgnoreCase(tarName) == 0) {
							return tmpStr;
						}
					}
				}
			}
		}
		return tarName;
	}

	/**
	 * Deletes depth-first, so each directory is empty before its own deletion; a missing path is a
	 * no-op.
	 */
	private void deleteAll(File file) {

		if (!file.exists()) {
			return;
		}

		if (file.isFile()) {
			Utility.safeDelete(file);
			return;
		}

		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			deleteAll(files[i]);
		}

		Utility.safeDelete(file);
	}

	/**
	 * Depth-first search returning the absolute paths of all .idx files. The list is empty, never
	 * null, when there are none or the folder cannot be listed.
	 */
	private ArrayList<String> getStarDictIndexName(File file) {
		ArrayList<String> indexList = new ArrayList<String>();
		if (file != null && file.listFiles() != null) {
			Boolean isDir = false;
			for (File file1 : file.listFiles()) {
				isDir = file1.isDirectory();
				if (!isDir) {
					String tmpStr = file1.getName();
					if (tmpStr != null && tmpStr.endsWith(".idx")) {
						indexList.add(file1.getAbsolutePath());
					}
				} else {
					ArrayList<String> tmpList = getStarDictIndexName(file1);
					if (tmpList != null && tmpList.size() > 0) {
						indexList.addAll(tmpList);
					}
				}
			}
		}
		return indexList;
	}

	/**
	 * Deletes the archive path cut at ".tar.bz2" or ".tar-2.bz2", plus a "-journal" sibling:
	 * "/x/foo.tar.bz2" removes "/x/foo" and "/x/foo-journal". A path with neither suffix, such as
	 * a .zip archive, deletes nothing.
	 */
	private void deleteTmpFile(String tarPath) {

		int extNameIndex = tarPath.lastIndexOf(".tar.bz2");

		// The empty branch means the first suffix was found; otherwise the second suffix is tried
		// before giving up.
		if (extNameIndex < tarPath.length() && extNameIndex >= 0) {

		} else {
			extNameIndex = tarPath.lastIndexOf(".tar-2.bz2");
			if (extNameIndex < tarPath.length() && extNameIndex >= 0) {

			} else {
				return;
			}
		}

		String tmpPath = tarPath.substring(0, extNameIndex);

		File tmpFile = new File(tmpPath);
		if (tmpFile.exists()) {
			Utility.safeDelete(tmpFile);
		}

		String journalPath = tmpPath + "-journal";
		tmpFile = new File(journalPath);
		if (tmpFile.exists()) {
			Utility.safeDelete(tmpFile);
		}
	}

	private boolean databaseExist(String dbPath) {
		File file = new File(dbPath);
		return file.exists();
	}

	/**
	 * Reports whether a dictionary set is present, checking the external StarDict folder first. If
	 * that folder exists, its result is final and the app-internal folder is not consulted.
	 */
	public static boolean isStarDBExist(final Context context) {
		Utility.VerifyDirStructure();
		final String appDir = context.getFilesDir().getAbsolutePath();
		final String sdcardDir = Const.MAIN_PATH + "/"
					+ Const.HOME + "/" + STARDICT_FOLDER
					+ "/";
		if (!sdcardDir.equalsIgnoreCase(appDir)) {
			File tmpDir = new File(sdcardDir);
			if (tmpDir.exists()) {
				return searchStarDBFiles(tmpDir);
			}
		}

		File dbDir = new File(appDir, STARDICT_FOLDER);
		if (dbDir.exists()) {
			return searchStarDBFiles(dbDir);
		} else {
			return false;
		}
	}

	/**
	 * True when a single directory directly holds a .dict, a .pp and a .ifo, under any names. The
	 * flags are per call, so files split across folders do not combine. Subdirectories are
	 * searched depth-first and the first hit returns.
	 */
	private static boolean searchStarDBFiles(File fromPath) {
		if (fromPath.isDirectory()) {
			// listFiles returns null when the directory cannot be read.
			if (fromPath.listFiles() == null) {
				return false;
			}
			File[] fileArray = fromPath.listFiles();
			boolean isFoundIdx = false, isFoundDict = false, isFoundIfo = false;

			boolean isDir = false;
			for (File file : fileArray) {
				isDir = file.isDirectory();
				if (isDir) {
					boolean isExist = searchStarDBFiles(file);
					if (isExist) {
						return true;
					}
				} else {

					if (file.getName() != null
							&& file.getName().endsWith(".dict")) {
						isFoundDict = true;
					} else if (file.getName() != null
							&& file.getName().endsWith(EXT_NAME)) {
						isFoundIdx = true;
					} else if (file.getName() != null
							&& file.getName().endsWith(".ifo")) {
						isFoundIfo = true;
					}

					if (isFoundIdx && isFoundDict && isFoundIfo) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Both scans append to one list, so app-internal dictionaries come before those in the
	 * external folder.
	 */
	public static ArrayList<StarInfo> getStarInfo(Context context) {
		ArrayList<StarInfo> dictList = new ArrayList<StarInfo>();
		Utility.VerifyDirStructure();
		final String defaultDir = Const.MAIN_PATH + "/" + Const.HOME + "/"
				+ STARDICT_FOLDER + "/";
		final String filesDirForStarDict = context.getFilesDir().getAbsolutePath();
		if (!filesDirForStarDict.equalsIgnoreCase(defaultDir)) {
			File tmpDir = new File(filesDirForStarDict, STARDICT_FOLDER);
			if (tmpDir.exists()) {
				searchStarInfo(tmpDir, dictList);
			}
		}

		File dbDir = new File(defaultDir);
		if (dbDir.exists()) {
			searchStarInfo(dbDir, dictList);
		}
		return dictList;
	}

	/**
	 * Parses .ifo text line by line in the platform default charset. Each line is lowercased, so
	 * values come back lowercased too: "bookname=Foo Dict" gives "foo dict". A key may sit
	 * anywhere in a line, and only the first of version, wordcount and bookname that a line
	 * contains is taken. A later matching line overwrites an earlier value, and missing keys leave
	 * StarInfo's defaults.
	 */
	private static StarInfo readInfo(InputStream is) throws Exception {
		StarInfo starInfo = new StarInfo();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(
				is));

		String line = null;
		while ((line = reader.readLine()) != null) {
			if (line != null) {
				line = line.toLowerCase();
			}

			if (line != null) {
				int index = line.indexOf(STARDICT_VERSION);
				if (index >= 0) {
					index += STARDICT_VERSION.length();
					starInfo.mStarVersion = line.substring(index).trim();
					continue;
				}

				index = line.indexOf(STARDICT_WORDCOUNT);
				if (index >= 0) {
					index += STARDICT_WORDCOUNT.length();
					starInfo.mStarWordCount = line.substring(index).trim();
					continue;
				}

				index = line.indexOf(STARDICT_NAME);
				if (index >= 0) {
					index += STARDICT_NAME.length();
					starInfo.mStarDictName = line.substring(index).trim();
					continue;
				}
			}
		}

		reader.close();
		return starInfo;
	}

	/**
	 * Walks a folder tree and adds one StarInfo per base name that has .dict, .pp and .ifo side by
	 * side. The base name is the text before the last dot, so "foo.dict.dz" yields "foo.dict".
	 * dictFN holds names already added in this directory, so foo.pp and foo.ifo after foo.dict add
	 * no duplicates. Incomplete names are rechecked, and their .ifo reread, for each of their
	 * files.
	 */
	private static void searchStarInfo(File fromPath,
			ArrayList<StarInfo> dictList) {
		if (fromPath.isDirectory()) {
			ArrayList<String> dictFN = new ArrayList<String>();
			StarInfo starInfo = new StarInfo();

			for (File file : fromPath.listFiles()) {
				if (file.isDirectory()) {
					searchStarInfo(file, dictList);
				} else {
					int index = file.getName().lastIndexOf(".");
					if (index != -1) {
						String path2 = file.getName().substring(0, index);
						if (path2 != null && path2.length() > 0) {
							if (!dictFN.contains(path2)) {
								// Takes the directory part of the path assuming "/" separators, as
								// on Android.
								String tmpPath = file.getPath().substring(0,
										file.getPath().lastIndexOf("/"));
								File dictFile = new File(tmpPath, path2 + ".dict");
								boolean isDictExist = dictFile.exists();
								File indexFile = new File(tmpPath, path2
										+ EXT_NAME);
								boolean isPPExist = indexFile.exists();
								File ifoFile = new File(tmpPath, path2 + ".ifo");
								boolean isIfoExist = ifoFile.exists();

								if (isIfoExist) {
									try {
										FileInputStream is = new FileInputStream(
												ifoFile);

										// readInfo returns a new StarInfo, so each added entry is
										// its own object. mStarDictPath keeps a trailing "/",
										// which deleteDict relies on when it appends file names.
										starInfo = readInfo(is);
										int tmpIndex = file.getPath()
												.lastIndexOf("/");
										starInfo.mStarDictPath = file
												.getPath().substring(0,
														tmpIndex + 1);
										is.close();
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// Only complete sets are listed; an .ifo read for an incomplete
								// set is discarded.
								if (isDictExist && isPPExist && isIfoExist) {
									starInfo.mStarDictFileName = path2;

									dictFN.add(path2);

									dictList.add(starInfo);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns false for null or for any non-directory. For a directory it recurses into each entry
	 * and stops at the first false, so a directory holding any regular file keeps its contents and
	 * false is returned.
	 */
	public boolean deleteDir(File aFile) {
		if (aFile != null) {
			if (aFile.isDirectory()) {
				String[] children = aFile.list();
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(aFile, children[i]));
					if (!success) {
						return false;
					}
				}
				return Utility.safeDelete(aFile);
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Gunzips each .dz directly inside aFile, not in subfolders, and deletes the .dz once unzip
	 * succeeds. isSuccess is overwritten for every .dz, so the result reflects the last one in
	 * listFiles order. A folder with no .dz gives false.
	 */
	private boolean checkStarDictDZ(File aFile) {
		if (aFile != null) {
			boolean isSuccess = false;
			File[] children = aFile.listFiles();
			for (File child : children) {
				if (!child.isDirectory()) {
					String name = child.getName();
					if (name != null) {
						if (name.endsWith(".dz")) {
							Decompressor gz = new GZip();

							if (gz.unzip(child.getAbsolutePath(),
									new File(child.getPath())) == false) {
								isSuccess = false;
							} else {
								isSuccess = true;
								File tmpFile = new File(child.getAbsolutePath());
								if (tmpFile.exists()) {
									Utility.safeDelete(tmpFile);
								}
							}

						}
					}
				}
			}
			if (isSuccess) {
				return true;
			}
		}
		return false;
	}

	// stardict
	private boolean isCheckXml(String content) {

		if (content.contains("<\\")) {
			return true;
		}

		return true;
	}

	// stardict
	public String doTranslate(String word, boolean isHtml) {
		// queryWordInfoMulti returns the match count and fills iWordIndex with (offset, length)
		// pairs, so the six slots hold at most three pairs. Each matched entry is split on newline
		// or NUL. Plain lines go out as text or <p> paragraphs. XML-shaped entries are rebuilt
		// with English tag names and rendered through DOMParser and getContent. A count of zero or
		// less gives an empty string.
		int[] iWordIndex = new int[6];
		String strTranslit ="";
		short result = JNIOCRSDK.queryWordInfoMulti(word.toCharArray(), iWordIndex);
		if(isHtml) log("******** stardict : queryWordInfo returned(must be 0) : " + result);
		if (result <= 0) {
			return strTranslit;
		}
		for (int j = 0; j < result; j++) {

			int queryLoc = iWordIndex[j * 2];
			int queryLen = iWordIndex[j * 2 + 1];
			// One byte more than the entry, so the buffer ends in a zero byte. Whole-buffer
			// decoding below includes that NUL, and trim removes it.
			int bufferSize = queryLen + 1;
			byte[] resultBuffer = new byte[bufferSize];

			JNIOCRSDK.queryContent(queryLoc, queryLen, resultBuffer);

			int i = 0;
			int realWordLen = 0;
			int xmlFormat = 0;

			int line_offset = 0;

			try {
				// handle the content line by line
				while (i < queryLen) {
					// realWordLen counts bytes since line_offset; the terminator is counted, then
					// taken back. For "ab\ncd" with queryLen 5, the newline at 2 yields "ab" and
					// sets line_offset to 3. "cd" is left with realWordLen 2 for the code after
					// the loop.
					realWordLen++;

					if (resultBuffer[i] == '\n' || resultBuffer[i] == '\0') {
						realWordLen--;

						String strAnsi = new String(resultBuffer, line_offset, realWordLen,"UTF-8");
						// This test runs before the append below. So in HTML mode, the line
						// opening with the root tag mapped later to WordBlock, and every later
						// line of the entry, are kept out of the paragraphs and shown only through
						// the parsed XML.
						if (strAnsi.startsWith("<单词解释块>")) {
							xmlFormat = 1;
						}
						if (isCheckXml(strAnsi) == false) {
							strAnsi = strAnsi.replaceAll("<<", "[");
							strAnsi = strAnsi.replaceAll(">>", "]");
							strAnsi = strAnsi.replaceAll("<", "[");
							strAnsi = strAnsi.replaceAll(">", "]");
						}

						// In plain mode, lines are appended even after xmlFormat is set, so raw
						// XML lines come before the parsed text.
						if (isHtml && xmlFormat == 0) {
							strTranslit = strTranslit
									+ "<p>" + strAnsi + "</p>";
						} else if (!isHtml) {
							if (strTranslit.length() > 0) {
								strTranslit = strTranslit
											+ "\n" + strAnsi;
							} else {
								strTranslit = strAnsi;
							}
						}

						line_offset = i + 1;
						realWordLen = 0;
					}
					i++;
				}

				String strXML = null;
				// Decodes the whole buffer, not only the tail, and renames tags to the English
				// names DOMParser looks for. Replacing "name>" changes both "<name>" and
				// "</name>". Tags written with an attribute are replaced whole, which drops the
				// attribute.
				if (xmlFormat == 1) {
					strXML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
							+ new String(resultBuffer,"UTF-8");
					strXML = strXML.trim();
					strXML = strXML.replace("单词解释块>", "WordBlock>");
					strXML = strXML.replace("基本词义>", "BasicMeaning>");
					strXML = strXML.replace("词性变化>", "Lexical>");
					strXML = strXML.replace("继承用法>", "Inheritance>");
					strXML = strXML.replace("习惯用语>", "Speaking>");
					strXML = strXML.replace("特殊用法>", "SpecialUsage>");
					strXML = strXML.replace("参考词汇>", "ReferenceGlossary>");
					strXML = strXML.replace("单词项>", "WordEntries>");
					strXML = strXML.replace("单词原型 索引类型='数字'>",
							"WordPrototype>");
					strXML = strXML.replace("单词原型>", "WordPrototype>");
					strXML = strXML.replace("单词音标>", "WordPhonetic>");
					strXML = strXML.replace("词典音标>", "DictPhonetic>");
					strXML = strXML.replace("单词词性>", "WordSpeech>");
					strXML = strXML.replace("<解释项 索引类型='圆点'>", "<ExplainItems>");
					strXML = strXML.replace("解释项>", "ExplainItems>");

					strXML = strXML.replace("例句 索引类型='数字'>", "ExampleType>");
					strXML = strXML.replace("<例句>", "<ExampleType>");
					strXML = strXML.replace("</例句>", "</ExampleType>");
					strXML = strXML.replace("例句原型>", "ExampleOrg>");
					strXML = strXML.replace("例句解释>", "ExampleTran>");
					strXML = strXML.replace("相关词>", "RelatedWords>");
					strXML = strXML.replace("预解释>", "ExplainItems>");
				} else if (realWordLen > 0) {
					// last line without a terminator
					String strAnsi = new String(resultBuffer, line_offset, realWordLen,"UTF-8");

					// Reached only for non-XML entries whose last line had no newline or NUL
					// within queryLen. If that tail holds "</type>", the whole buffer is wrapped
					// in a WordBlock/BasicMeaning/WordEntries frame. Tags are renamed so
					// retrieveData reads type as the word, wordgroup/word as phonetic and gloss as
					// explanation. The closing tags are added after trim.
					boolean containType = strAnsi
								.contains("</type>");

					if (containType) {
						strXML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n <WordBlock>\n <BasicMeaning>\n <WordEntries>\n"
								+ new String(resultBuffer, "UTF-8");
						strXML = strXML.trim();
						strXML = strXML.replace("type>",
								"WordPrototype>");
						strXML = strXML.replace("wordgroup>",
								"WordPhonetic>");
						strXML = strXML.replace("word>",
								"DictPhonetic>");
						strXML = strXML.replace("gloss>",
								"ExplainItems>");
						strXML += "</WordEntries>"; // add
													// tag
						strXML += "</BasicMeaning>";
						strXML += "</WordBlock>";
					} else {
						// Otherwise the tail is appended as plain text after a newline, without
						// <p> even in HTML mode.
						if (strTranslit.length() > 0) {

							strTranslit = strTranslit+ "\n";

						}
						strTranslit = strTranslit + strAnsi;
					}
				}

				// DOMParser never returns null and yields an empty WordInfo when parsing fails, so
				// a bad entry adds an empty string. Sections are appended in a fixed order: basic
				// meaning, lexical, inheritance, speaking, special usage, reference.
				if (strXML != null) {
					InputStream is = new ByteArrayInputStream(strXML.getBytes("UTF-8"));
					WordInfo info = DOMParser(is);
					if (info != null) {
						strXML = "";
						if (info.mBasicWords.size() > 0) {
							strXML += getContent(info.mBasicWords, isHtml);
						}

						if (info.mLexical.size() > 0) {
							strXML += getContent(info.mLexical, isHtml);
						}

						if (info.mInheritance.size() > 0) {
							strXML += getContent(info.mInheritance, isHtml);
						}

						if (info.mSpeaking.size() > 0) {
							strXML += getContent(info.mSpeaking, isHtml);
						}

						if (info.mSpecialUsage.size() > 0) {
							strXML += getContent(info.mSpecialUsage, isHtml);
						}

						if (info.mReference.size() > 0) {
							strXML += getContent(info.mReference, isHtml);
						}

					}

					try {
						is.close();
					} catch (Exception e) {
						e.getMessage();
					}
					strTranslit = strTranslit + strXML;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return strTranslit;
	}

	/**
	 * Copies the stream to a fixed file on external storage in 1024-byte chunks, closing both
	 * streams whatever happens.
	 */
	private void saveXML(InputStream is) {

		File file = new File("/mnt/sdcard/", "logKim.xml");
		OutputStream os = null;

		try {
			os = new FileOutputStream(file);

			try {
				byte[] b = new byte[1024];

				while (true) {

					int i = is.read(b);
					if (i == -1)
						break; // finished reading
					os.write(b, 0, i);
				} // write to disk

				os.flush();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// try to close
				try {
					os.close();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {

			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Renders each Info as word and phonetic, then for each property its label, explanations,
	 * related words and example pairs, skipping null or empty values. Plain text puts a newline
	 * before every item except the word and ends each Info with a blank line; HTML wraps each item
	 * in <p>. Example: word "run", phonetic "ran", explanation "to move fast" give "run\nran\nto
	 * move fast\n\n".
	 */
	private String getContent(ArrayList<Info> wordList, boolean isHtml) {
		String text = "";
		for (Info info : wordList) {
			if (info.mOrgWord != null && info.mOrgWord.length() > 0) {
				if (isHtml) {
					text += "<p>" + info.mOrgWord + "</p>";
				} else {
					text += info.mOrgWord;
				}
			}

			if (info.mPhonetic != null && info.mPhonetic.length() > 0) {
				if (isHtml) {
					text += "<p>" + info.mPhonetic + "</p>";
				} else {
					text += "\n" + info.mPhonetic;
				}
			}

			for (WordProperty property : info.mProperties) {
				if (property.mProperty != null && property.mProperty.length() > 0) {
					if (isHtml) {
						text += "<p>" + property.mProperty + "</p>";
					} else {
						text += "\n" + property.mProperty;
					}
				}

				for (String explication : property.mExplication) {
					if (explication != null && explication.length() > 0) {
						if (isHtml) {
							text += "<p>" + explication + "</p>";
						} else {
							text += "\n" + explication;
						}
					}
				}

				for (String relatedWords : property.mRelatedWords) {
					if (relatedWords != null && relatedWords.length() > 0) {
						if (isHtml) {
							text += "<p>" + relatedWords + "</p>";
						} else {
							text += "\n" + relatedWords;
						}
					}
				}

				for (WordExample example : property.mExamples) {
					if (example.mOrgSentence != null && example.mOrgSentence.length() > 0) {
						if (isHtml) {
							text += "<p>" + example.mOrgSentence + "</p>";
						} else {
							text += "\n" + example.mOrgSentence;
						}
					}

					if (example.mTransSentence != null && example.mTransSentence.length() > 0) {
						if (isHtml) {
							text += "<p>" + example.mTransSentence + "</p>";
						} else {
							text += "\n" + example.mTransSentence;
						}
					}
				}
			}
			if (isHtml) {
				text += "<p>" + "\n\n" + "</p>";
			} else {
				text += "\n\n";
			}
		}
		return text;
	}

	/**
	 * Fills the six section lists of WordInfo from elements found anywhere below a WordBlock root;
	 * any other root leaves them empty. Exceptions are swallowed, so the caller gets whatever was
	 * collected before the failure.
	 */
	private WordInfo DOMParser(InputStream is) {
		WordInfo wordInfo = new WordInfo();

		try {
			// ^word block
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// refuse DOCTYPE declarations so no external entity is resolved
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// the parser does not know this feature
			}
			DocumentBuilder docBuilder = factory.newDocumentBuilder();

			Document doc = docBuilder.parse(is);

			Element docEle = doc.getDocumentElement();

			if (docEle.getTagName() != null && (docEle.getTagName()).equals("WordBlock")) {
				NodeList wordBlockList = docEle.getElementsByTagName("BasicMeaning");
				retrieveData(wordBlockList, wordInfo.mBasicWords);

				wordBlockList = docEle.getElementsByTagName("Lexical");
				retrieveData(wordBlockList, wordInfo.mLexical);

				wordBlockList = docEle.getElementsByTagName("Inheritance");
				retrieveData(wordBlockList, wordInfo.mInheritance);

				wordBlockList = docEle.getElementsByTagName("Speaking");
				retrieveData(wordBlockList, wordInfo.mSpeaking);

				wordBlockList = docEle.getElementsByTagName("SpecialUsage");
				retrieveData(wordBlockList, wordInfo.mSpecialUsage);

				wordBlockList = docEle.getElementsByTagName("ReferenceGlossary");
				retrieveData(wordBlockList, wordInfo.mReference);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wordInfo;
	}

	/**
	 * Reads each WordEntries element under every section element into one Info;
	 * getElementsByTagName searches all descendants, not just children. Word, phonetic and part of
	 * speech keep the last match in the entry, while explanations, related words and examples
	 * accumulate in the entry's single WordProperty. An element with no child, e.g.
	 * <WordPrototype/>, makes getFirstChild null and throws, which DOMParser catches, ending the
	 * parse.
	 */
	private void retrieveData(NodeList wordBlockList, ArrayList<Info> wordInfoList) {
		// ^word block
		for (int s = 0; s < wordBlockList.getLength(); s++) {
			Element wordBlock = (Element) wordBlockList.item(s);
			// word block *****************************************************************

			NodeList wordEntriesList = wordBlock.getElementsByTagName("WordEntries");
			// word entries list

			for (int i = 0; i < wordEntriesList.getLength(); i++) {
				// ^word entry
				// Check if word information existed.
				boolean isValid = false;
				// Check if word property information existed.
				boolean isPropertyValid = false;
				Info info = new Info();
				WordProperty property = new WordProperty();

				Element wordEntries = (Element) wordEntriesList.item(i);

				// ^original words
				NodeList originalList = wordEntries.getElementsByTagName("WordPrototype");
				for (int j = 0; j < originalList.getLength(); j++) {
					Element original = (Element) originalList.item(j);
					info.mOrgWord = original.getFirstChild().getNodeValue();
					isValid =true;
				}
				// v original words

				// ^phonetic
				NodeList phoneticList = wordEntries.getElementsByTagName("WordPhonetic");
				for (int j = 0; j < phoneticList.getLength(); j++) {
					Element phonetic = (Element) phoneticList.item(j);
					NodeList singlePhoneticList = phonetic.getElementsByTagName("DictPhonetic");
					for (int k = 0; k < singlePhoneticList.getLength(); k++) {
						Element singlePhonetic = (Element) singlePhoneticList.item(k);
						info.mPhonetic = singlePhonetic.getFirstChild().getNodeValue();
						isValid =true;
					}
				}
				// v phonetic

				// ^word property
				NodeList propertyList = wordEntries.getElementsByTagName("WordSpeech");
				for (int j = 0; j < propertyList.getLength(); j++) {
					Element word = (Element) propertyList.item(j);
					property.mProperty = word.getFirstChild().getNodeValue();
					isPropertyValid =true;
				}
				// v word property

				// ^explication
				NodeList explicationList = wordEntries.getElementsByTagName("ExplainItems");
				for (int j = 0; j < explicationList.getLength(); j++) {
					Element explication = (Element) explicationList.item(j);
					property.mExplication.add(explication.getFirstChild().getNodeValue());
					isPropertyValid =true;
				}
				// v explication

				// ^related words
				NodeList relatedList = wordEntries.getElementsByTagName("RelatedWords");
				for (int j = 0; j < relatedList.getLength(); j++) {
					Element related = (Element) relatedList.item(j);
					property.mRelatedWords.add(related.getFirstChild().getNodeValue());
					isPropertyValid =true;
				}
				// v related words

				// ^example sentence
				NodeList exampleList = wordEntries.getElementsByTagName("ExampleType");
				for (int j = 0; j < exampleList.getLength(); j++) {
					// ^a example sentence
					WordExample example = new WordExample();
					Element singleExample = (Element) exampleList.item(j);
					// original sentence
					NodeList orgSentenceList = singleExample.getElementsByTagName("ExampleOrg");

					// An example is kept when it has either an original or a translated sentence.
					boolean exampleExisted = false;
					for (int k = 0; k < orgSentenceList.getLength(); k++) {
						Element orgSentence = (Element) orgSentenceList.item(k);
						example.mOrgSentence = orgSentence.getFirstChild().getNodeValue();
						exampleExisted = true;
					}

					// translation sentence
					NodeList transSentenceList = singleExample.getElementsByTagName("ExampleTran");
					for (int k = 0; k < transSentenceList.getLength(); k++) {
						Element transSentence = (Element) transSentenceList.item(k);
						example.mTransSentence = transSentence.getFirstChild().getNodeValue();
						exampleExisted = true;
					}
					// v translation sentence

					if (exampleExisted) {
						property.mExamples.add(example);
						isPropertyValid =true;
					}
					// v a example sentence
				}
				// v example sentence
				if (isPropertyValid) {
					// A property with any content also makes the entry valid, so an entry holding
					// only explanations is still listed.
					info.mProperties.add(property);
					isValid =true;
				}

				if (isValid) {
					wordInfoList.add(info);
				}
			}
			// v word entry
		}
	}

	/**
	 * DEBUG is a constant false, so these calls print nothing.
	 */
	private static void log(String text) {
		if (DEBUG) {
			Log.i(TAG, "[StarDict] " + text);
		}
	}

	/**
	 * Accepts every language pair; the arguments are only logged.
	 */
	@Override
	public boolean isSupportLang(String ocrLangCode, String translateLangCode) {
		log("isSupportLang");
		log("ocrLang = " + ocrLangCode);
		log("transLang = " + translateLangCode);
		return true; // return true for StarDict
	}

	/**
	 * HTML rendering of doTranslate; the plain-text variants below differ only in the flag.
	 */
	@Override
	public String getDictHtml(String word) {
		log("getDictHtml");
		return doTranslate(word, true);
	}

	@Override
	public String doTranslate(String word) {
		log("doTranslate(aKey)");
		return doTranslate(word, false);
	}

	@Override
	public String doSentenceTranslate(String word) {
		log("doSentenceTranslate(aKey)");
		return doTranslate(word, false);
	}

	/**
	 * Deletes the .pp, .dict and .ifo for one StarInfo, then the folder if nothing is left. dir
	 * must end in a separator, as searchStarInfo sets it, since names are appended directly. An
	 * already empty directory is simply deleted.
	 */
	public boolean deleteDict(StarInfo info) {
		String dir = info.mStarDictPath;
		String name = info.mStarDictFileName;
		log("******** deleteDict : dir = " + dir + " name = " + name);

		File filePath = new File(dir);
		if (!filePath.isDirectory()) {
			log("******** dir cannot be open");
			return false;
		} else if (filePath.list().length == 0) {
			log("******** delete empty dir");
			return Utility.safeDelete(filePath);
		}

		boolean success = false;

		String indexPath = dir + name + ".pp";
		String dictPath = dir + name + ".dict";
		String ifoPath = dir + name + ".ifo";

		File file = new File(indexPath);
		log("******** delete " + indexPath + " exists? " + file.exists());
		success = Utility.safeDelete(file);
		log("********  result = " + success);
		file = new File(dictPath);
		log("******** delete " + dictPath + " exists? " + file.exists());
		// Short-circuit: once a deletion fails, later files are not attempted and false is
		// returned.
		success = success && Utility.safeDelete(file);
		log("********  result = " + success);
		file = new File(ifoPath);
		log("******** delete " + ifoPath + " exists? " + file.exists());
		success = success && Utility.safeDelete(file);
		log("********  result = " + success);

		int size = filePath.list().length;
		log("******** left dir size = " + size);
		// The folder is removed only when the three deletions emptied it; any other file keeps it.
		if (size == 0) {
			success = success && Utility.safeDelete(filePath);
		}
		return success;
	}
}
