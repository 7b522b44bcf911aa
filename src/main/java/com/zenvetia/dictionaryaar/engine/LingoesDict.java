/*
 * Turns Lingoes .ld2 dictionaries into lookups through the native JNISDK_Lingoes library.
 * importDicts asks the native code to generate four companion files (.inf, .idx, .hdr, .cross) in
 * a per-dictionary folder. isLingoesDBExist and getLingoesInfo scan the internal and external
 * folders for complete sets, and initDictFiles opens one set through a native file mapping.
 * doTranslate then fetches UTF-8 markup for a phrase and either rewrites it into HTML by ordered
 * string replacement or strips its tags. The open flag, dictionary path and file name are static,
 * so every instance shares them: initDictFiles must succeed before lookups return text, and close
 * clears the flag again.
 */
package com.zenvetia.dictionaryaar.engine;

import android.content.Context;
import android.util.Log;

import com.zenvetia.Lingoes.JNISDK_Lingoes;
import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.dictionaryaar.Utility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fulfils the BaseEngine contract (getDictHtml, doTranslate, doSentenceTranslate, isSupportLang,
 * close) on top of the native calls. Because the state is static, several instances still share
 * one opened dictionary.
 */
public class LingoesDict extends BaseEngine {
	/**
	 * Created lazily by the first getInstance call; the constructor is public, so other instances
	 * may exist alongside it.
	 */
	private static LingoesDict mInstance = null;

	/**
	 * Overwritten by every constructor and getInstance call, so it holds the context of the most
	 * recent caller.
	 */
	private static Context mContext = null;

	/**
	 * Used as a raw prefix: initDictFiles appends file names to it directly, so it must end with a
	 * separator (for example "/sdcard/x/LingoesDict/Oxford/").
	 */
	private static String mDictPath = null;

	private static String mDictFileName = null;

	/**
	 * Becomes true only when the native open returns 0. doTranslate returns "" while it is false,
	 * and close calls the native close only when it is true.
	 */
	private static boolean mDatabaseOpened = false;

	/**
	 * Result codes of importDicts: 0 when the generated files are non-empty, -1 when an already
	 * listed dictionary path contains the name, -2 for a bad file name, a wrong extension or empty
	 * generated output.
	 */
	public static final int IMPORT_ERROR_SUCCESS = 0;

	public static final int IMPORT_ERROR_DB_EXIST = -1;

	public static final int IMPORT_ERROR_IMPORT_FAILED = -2;

    public static final int IMPORT_ERROR_CONFUSED_PARAMS = -3;

	/**
	 * Subfolder of the app's internal files directory that isLingoesDBExist and getLingoesInfo
	 * search.
	 */
	private static final String LINGOESDICT_FOLDER = "LingoesDict";

	private static final String LINGOESDICT_NAME = "bookname=";

	private static final String LINGOESDICT_VERSION = "version=";

	private static final String LINGOESDICT_WORDCOUNT = "wordcount=";

	private static final String EXT_NAME_INF = ".inf";

	private static final String EXT_NAME_IDX = ".idx";

	private static final String EXT_NAME_HEADER = ".hdr";

	private static final String EXT_NAME_CROSS = ".cross";

	/**
	 * Builds the shared instance on the first call only, but replaces the static context on every
	 * call.
	 */
	public static LingoesDict getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LingoesDict(context);
		}
		mContext = context;
		return mInstance;
	}

	public LingoesDict(Context context) {
		mContext = context;
	}

	/**
	 * Returns a new two-element array holding the values last given to initDictFiles, or nulls
	 * before any call.
	 */
	public String[] getDictPathAndName() {
		return new String[] { mDictPath, mDictFileName };
	}

	/**
	 * Lists dictPath and keeps, per extension, the last-seen file whose name starts with
	 * dictFileName. Once all four are known it opens them natively and stops. It returns 0 on
	 * success and -9999 when dictPath is not a directory, a file is missing, the native open fails
	 * or an exception is thrown. Example: ("/d/Oxford/", "Oxford") opens "/d/Oxford/Oxford.hdr",
	 * ".idx", ".cross" and ".inf". Matching is by prefix, so "Ox" would also pick up Oxford files.
	 */
	public int initDictFiles(String dictPath, String dictFileName) {
		final String EXT_NAME_INF = ".inf";
		final String EXT_NAME_IDX = ".idx";
		final String EXT_NAME_HEADER = ".hdr";
		final String EXT_NAME_CROSS = ".cross";
		String infFileName = null;
		String idxFileName = null;
		String hdrFileName = null;
		String crossFileName = null;
		int result = -9999;

		try {
			// Stored before any check, so getDictPathAndName reports these values even when
			// opening fails.
			mDictPath = dictPath;
			mDictFileName = dictFileName;
			File path = new File(mDictPath);
			if (path != null && path.isDirectory()) {

				// If listFiles returns null the loop throws; the catch below turns that into the
				// -9999 result.
				File[] fileList = path.listFiles();
				for (File file : fileList) {
					if (file.getName() != null
							&& file.getName().endsWith(EXT_NAME_INF)
							&& file.getName().startsWith(mDictFileName)) {
						infFileName = file.getName();
					} else if (file.getName() != null
							&& file.getName().endsWith(EXT_NAME_IDX)
							&& file.getName().startsWith(mDictFileName)) {
						idxFileName = file.getName();
					} else if (file.getName() != null
							&& file.getName().endsWith(EXT_NAME_HEADER)
							&& file.getName().startsWith(mDictFileName)) {
						hdrFileName = file.getName();
					} else if (file.getName() != null
							&& file.getName().endsWith(EXT_NAME_CROSS)
							&& file.getName().startsWith(mDictFileName)) {
						crossFileName = file.getName();
					}

					// Tested after each file, so the native open runs at most once per call, as
					// soon as the fourth extension is seen; the remaining files are not examined.
					if (infFileName != null && idxFileName != null
							&& hdrFileName != null && crossFileName != null) {
						// The native open takes the header, index, cross and info paths in that
						// order, which differs from the order used by the generate call in
						// importDicts.
						if (JNISDK_Lingoes
								.openIdxFileAndInflatedFileMapping(mDictPath
										+ hdrFileName, mDictPath + idxFileName,
										mDictPath + crossFileName, mDictPath
												+ infFileName) == 0) {
							mDatabaseOpened = true;
							result = 0;
						} else {
							mDatabaseOpened = false;
						}
						break;
					}
				}
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Releases the native mapping only if one was opened, so calling close twice or before
	 * initDictFiles does nothing.
	 */
	@Override
	public void close() {
		if (mDatabaseOpened) {
			JNISDK_Lingoes.closeIdxFileAndInflatedFileMapping();
			mDatabaseOpened = false;
		}
	}

	/**
	 * Derives the dictionary name from the path, rejects duplicates, then has the native code
	 * write <MAIN_PATH>/<HOME>/LingoesDict/<name>/<name>.{inf,idx,hdr,cross}. It reports failure
	 * when the output files come back empty. dictFileName must contain a lowercase ".ld2" and a
	 * File.separator, otherwise -2 is returned before anything is touched.
	 */
	public int importDicts(Context context, String dictFileName,
			String unzipDictName) {
		String infName = null;
		String idxName = null;
		String hdrName = null;
		String crossName = null;

		int position = dictFileName.lastIndexOf(".ld2");
		if (position < 0) {
			return IMPORT_ERROR_IMPORT_FAILED;
		}
		position = dictFileName.lastIndexOf(File.separator);
		if (position < 0) {
			return IMPORT_ERROR_IMPORT_FAILED;
		}

		// Example: "/sdcard/Download/Oxford.ld2" gives dictName "Oxford".
		String dictName = dictFileName.substring(position + 1,
				dictFileName.lastIndexOf(".ld2"));

		ArrayList<StarInfo> arraylist = getLingoesInfo(context);
		// The duplicate test is a substring match on the folder path: importing "Ox.ld2" returns
		// -1 if a listed dictionary lives in ".../LingoesDict/Oxford/".
		for (StarInfo starInfo : arraylist) {
            if (starInfo.mStarDictPath.contains(dictName)) {
                return IMPORT_ERROR_DB_EXIST;
            }
		}

		String lingoReallyDictName = dictFileName.substring(dictFileName
				.lastIndexOf("/") + 1, dictFileName.lastIndexOf(".ld2"));

		Utility.VerifyDirStructure();
		File file2 = new File(Const.MAIN_PATH + "/" + Const.HOME + "/LingoesDict/");
		file2.mkdirs();

		// deleteDir returns false at the first regular file it meets, so this only removes empty
		// folders found before any file; folders of imported dictionaries stay. If the whole tree
		// is empty it disappears and is recreated by the mkdirs below.
		deleteDir(file2);

		// Takes the text after the last dot, so "a.ld2.bak" passed the ".ld2" test above but fails
		// here with -2. Upper-case ".LD2" never reaches this point because the earlier lastIndexOf
		// is case-sensitive.
		String fileName = dictFileName.substring(dictFileName.lastIndexOf('.'));
		if (fileName.equalsIgnoreCase(".LD2")) {
			// Reuses an existing folder whose name matches ignoring case, so "oxford" and "Oxford"
			// share one folder and keep its spelling.
			lingoReallyDictName = getLingoesDictDirectoryName(new File(
					Const.MAIN_PATH + "/" + Const.HOME + "/LingoesDict/"),
					lingoReallyDictName);

			File file3 = new File(Const.MAIN_PATH + "/" + Const.HOME + "/LingoesDict/", lingoReallyDictName);
			file3.mkdirs();

			// Example: name "Oxford" gives <MAIN_PATH>/<HOME>/LingoesDict/Oxford/Oxford.inf; the
			// other three paths differ only in extension.
			infName = Const.MAIN_PATH;
			infName += "/";
			infName += Const.HOME;
			infName += "/LingoesDict/";
			infName += lingoReallyDictName;
			infName += "/";
			infName += lingoReallyDictName;
			infName += ".inf";

			idxName = Const.MAIN_PATH;
			idxName += "/";
			idxName += Const.HOME;
			idxName += "/LingoesDict/";
			idxName += lingoReallyDictName;
			idxName += "/";
			idxName += lingoReallyDictName;
			idxName += ".idx";

			hdrName = Const.MAIN_PATH;
			hdrName += "/";
			hdrName += Const.HOME;
			hdrName += "/LingoesDict/";
			hdrName += lingoReallyDictName;
			hdrName += "/";
			hdrName += lingoReallyDictName;
			hdrName += ".hdr";

			crossName = Const.MAIN_PATH;
			crossName += "/";
			crossName += Const.HOME;
			crossName += "/LingoesDict/";
			crossName += lingoReallyDictName;
			crossName += "/";
			crossName += lingoReallyDictName;
			crossName += ".cross";

			File infFile = new File(infName);
			File idxFile = new File(idxName);
			File hdrFile = new File(hdrName);
			File crossFile = new File(crossName);

			// The four files are created empty beforehand; a creation failure is only logged and
			// the native call still runs.
			try {
				infFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				idxFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				hdrFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				crossFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Generation takes the paths in the order info, header, index, cross. Its outcome is
			// judged only by the file sizes checked below.
			JNISDK_Lingoes.generateInflatedAndIndexFileWithLD2File(
					dictFileName, infName, hdrName, idxName, crossName);

			// New File objects are built so that length() reflects what the native code wrote.
			infFile = new File(infName);
			idxFile = new File(idxName);
			hdrFile = new File(hdrName);
			crossFile = new File(crossName);

			// Success needs non-empty .inf, .idx and .hdr files; an empty .cross still counts as
			// success, and its empty file still satisfies the existence checks in getLingoesInfo.
			// On failure all four files and their folder are removed.
			if (infFile.length() <= 0 || idxFile.length() <= 0
					|| hdrFile.length() <= 0) {
				File tempFolder = infFile.getParentFile();
				Utility.safeDelete(infFile);
				Utility.safeDelete(idxFile);
				Utility.safeDelete(hdrFile);
				Utility.safeDelete(crossFile);
				Utility.safeDelete(tempFolder);
				return IMPORT_ERROR_IMPORT_FAILED;
			}

		} else {
			return IMPORT_ERROR_IMPORT_FAILED;
		}
		return IMPORT_ERROR_SUCCESS;
	}

	/**
	 * Looks for a direct subfolder whose name equals DBFileName ignoring case and returns that
	 * folder's spelling. If the folder is null, cannot be listed or has no match, DBFileName is
	 * returned unchanged.
	 */
	private String getLingoesDictDirectoryName(File dbFileFolder,
			String DBFileName) {
		if (dbFileFolder == null || dbFileFolder.listFiles() == null) {
			return DBFileName;
		}

		for (File dbFolder : dbFileFolder.listFiles()) {
			if (dbFolder.isDirectory()) {
				String folderName = dbFolder.getName();
				if (folderName != null
						&& folderName.compareToIgnoreCase(DBFileName) == 0) {
					return folderName;
				}
			}
		}
		return DBFileName;
	}

	/**
	 * Reports whether any folder under the external or internal LingoesDict location holds all
	 * four extensions. When the external folder exists and differs from the files directory, its
	 * result is returned as is and the internal folder is not searched.
	 */
	public static boolean isLingoesDBExist(Context context) {
		final String Dir1 = context.getFilesDir().getAbsolutePath();
		Utility.VerifyDirStructure();
		final String Dir2 = Const.MAIN_PATH + "/" + Const.HOME + "/LingoesDict/";
		// Debug output of the compared paths under a fixed log tag.
		Log.d("20180601debugLog", "ab isLingoesDBExist(): Const.HOME: " + Const.HOME);
		Log.d("20180601debugLog", "a isLingoesDBExist(): Dir1: " + Dir1);
		Log.d("20180601debugLog", "abc isLingoesDBExist(): Dir2: " + Dir2);
		Log.d("20180601debugLog", "ab isLingoesDBExist(): Const.MAIN_PATH: " + Const.MAIN_PATH);
		// 有时internal的path与external的path相等, 为了避免重复搜寻
		if (!Dir2.equalsIgnoreCase(Dir1)) {
			File dbFileFolder = new File(Dir2);
			if (dbFileFolder.exists()) {
				return searchLingoesDBFiles(dbFileFolder);
			}
		}

		File databaseDir = new File(Dir1, LINGOESDICT_FOLDER);
		if (databaseDir.exists()) {
			return searchLingoesDBFiles(databaseDir);
		}
		return false;
	}

	/**
	 * Walks the tree depth-first and returns true as soon as one directory's own files cover all
	 * four extensions; a true from a subfolder ends the walk. The flags are per directory and
	 * ignore base names, so a.inf, b.idx, c.hdr and d.cross together also count.
	 */
	private static boolean searchLingoesDBFiles(File file) {
		final String EXT_NAME_HEADER = ".hdr";
		final String EXT_NAME_CROSS = ".cross";
		boolean FindINF = false;
		boolean FindIDX = false;
		boolean FindHDR = false;
		boolean FindCROSS = false;
		if (file.isDirectory()) {
			if (file.listFiles() == null) {
				return false;
			} else {
				File[] files = file.listFiles();
				for (File f : files) {
					if (f.isDirectory()) {
						if (searchLingoesDBFiles(f) == true) {
							return true;
						}
					} else {
						if (f.getName() != null
								&& f.getName().endsWith(EXT_NAME_INF)) {
							FindINF = true;
						} else if (f.getName() != null
								&& f.getName().endsWith(EXT_NAME_IDX)) {
							FindIDX = true;
						} else if (f.getName() != null
								&& f.getName().endsWith(EXT_NAME_HEADER)) {
							FindHDR = true;
						} else if (f.getName() != null
								&& f.getName().endsWith(EXT_NAME_CROSS)) {
							FindCROSS = true;
						}

						if (FindINF && FindIDX && FindHDR && FindCROSS) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Collects every complete dictionary into one list, internal folder first, then external.
	 * Nothing removes duplicates across the two folders, so a dictionary present in both appears
	 * twice.
	 */
	public static ArrayList<StarInfo> getLingoesInfo(Context context) {

		ArrayList<StarInfo> starInfoList = new ArrayList<StarInfo>();
		Utility.VerifyDirStructure();

		final String Dir2 = Const.MAIN_PATH + "/" + Const.HOME + "/LingoesDict/";
		final String Dir1 = context.getFilesDir().getAbsolutePath();
		// internal的path与external的path可能相等, 为了避免重复搜寻
		if (!Dir1.equalsIgnoreCase(Dir2)) {
			File dbFileFolder = new File(Dir1, LINGOESDICT_FOLDER);
			if (dbFileFolder.exists()) {
				searchLingoesInfo(dbFileFolder, starInfoList);
			}
		}

		File dbFileFolder = new File(Dir2);
		if (dbFileFolder.exists()) {
			searchLingoesInfo(dbFileFolder, starInfoList);
		}
		return starInfoList;
	}

	/**
	 * For each file in a directory, takes its name up to the last dot and checks that the four
	 * sibling files with that base exist. Each complete base is added once per directory, and
	 * subfolders are searched recursively with their own name list. Example: folder Oxford/ with
	 * Oxford.inf, .idx, .hdr and .cross yields one StarInfo named "Oxford" with path
	 * ".../Oxford/".
	 */
	private static void searchLingoesInfo(File DBFileFolder,
			ArrayList<StarInfo> starInfoList) {

		if (DBFileFolder.isDirectory()) {
			ArrayList<String> dictNameArray = new ArrayList<String>();
			for (File f : DBFileFolder.listFiles()) {
				if (f.isDirectory()) {// 文件夹
					searchLingoesInfo(f, starInfoList);
				} else {// 文件
					int position = f.getName().lastIndexOf(".");
					// Names without a dot are skipped, and so are names like ".inf" whose base is
					// empty (checked just below).
					if (position != -1) {
						String dicNameNotIncludeExtension = f.getName()
								.substring(0, position);

						if (dicNameNotIncludeExtension != null
								&& dicNameNotIncludeExtension.length() > 0) {
							if (!dictNameArray
									.contains(dicNameNotIncludeExtension)) {
								// Parent directory of the file, found by the last "/" in its path.
								String DBFilePath = f.getPath().substring(0,
										f.getPath().lastIndexOf("/"));
								boolean existINF = false;
								boolean existIDX = false;
								boolean existHDR = false;
								boolean existCROSS = false;
								File file = new File(DBFilePath,
										dicNameNotIncludeExtension + ".inf");
								if (file.exists()) {
									existINF = true;
								}
								file = new File(DBFilePath,
										dicNameNotIncludeExtension + ".idx");
								if (file.exists()) {
									existIDX = true;
								}
								file = new File(DBFilePath,
										dicNameNotIncludeExtension + ".hdr");
								if (file.exists()) {
									existHDR = true;
								}
								file = new File(DBFilePath,
										dicNameNotIncludeExtension + ".cross");
								if (file.exists()) {
									existCROSS = true;
								}

								if (existINF && existIDX && existHDR
										&& existCROSS) {

									StarInfo starDict = new StarInfo();
									starDict.mStarDictFileName = dicNameNotIncludeExtension;
									starDict.mStarDictName = dicNameNotIncludeExtension;
									// The trailing "/" lets this path be passed straight to
									// initDictFiles, which concatenates it with file names.
									starDict.mStarDictPath = DBFilePath + "/";
									dictNameArray.add(dicNameNotIncludeExtension);
									starInfoList.add(starDict);

								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes a tree bottom-up but returns false as soon as a child is not a directory, because
	 * that child fails the isDirectory check. Only directories whose whole subtree is empty get
	 * deleted. A null or non-directory argument returns false.
	 */
	public boolean deleteDir(File dir) {
		if (dir == null || !dir.isDirectory())
			return false;
		String[] files = dir.list();
		for (int i = 0; i < files.length; i++) {
			boolean success = deleteDir(new File(dir, files[i]));
			if (!success)
				return false;
		}
		return Utility.safeDelete(dir);
	}

	/**
	 * Produces display text from the native lookup markup. In HTML mode it maps the dictionary's
	 * tag letters to HTML through a fixed sequence of literal replacements and then strips the
	 * remaining tags while keeping their text. In plain mode every tag becomes a space.
	 */
	public String newParsingLingoesXMLResult(String node, boolean output_html) {
		String translate = "";

		String regex = null;
		if (output_html) {

			regex = "<[^>n]+?/>";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(node);
			if (m.find()) {
				for (int i = 0; i < m.groupCount(); i++) {
					node = node.replace(m.group(i), "");
				}
			}

			// CDATA markers are dropped so the wrapped text is emitted directly as HTML.
			node = node.replace("<![CDATA[", "");
			node = node.replace("]]>", "");

			// The K attribute value carries over as the colour: <x K="red">w</x> becomes <font
			// color="red">w</font>.
			node = node.replace("<x K=\"", "<font color=\"");
			node = node.replace("</x>", "</font>");
			node = node.replace("<Y O=\"", "<a href="); // Link tag
			node = node.replace("<Y>", "<a>"); // Link tag
			node = node.replace("</Y>", "</a>"); // Link tag

			// Two size tags become 8pt and 12pt spans.
			node = node
					.replace("<Ã>", "<span style=\"font-size:8pt;\">");
			node = node.replace("</Ã>", "</span>");

			node = node
					.replace("<Å>", "<span style=\"font-size:12pt;\">");
			node = node.replace("</Å>", "</span>");

			node = node.replace("<g>", "<strong>");
			node = node.replace("</g>", "</strong>");

			// Align
			node = node.replace("<Í P=\"", "<div style=\"");
			node = node.replace("</Í>", "</div>");

			// style format
			node = node.replace("<Ô P=\"", "<span style=\"");
			node = node.replace("</Ô>\"", "<span>");

			// The check must precede the removal of <Ò> further down; when that tag is present, F
			// blocks are rendered right-aligned.
			if (node.contains("<Ò>")) {
				node = node.replace("<F>", "<div align=\"right\">");
				node = node.replace("</F>", "</div>");
			} else {
				node = node.replace("<F>", "<div>");
				node = node.replace("</F>", "</div>");
			}
			node = node.replace("<E>", "<div>");
			node = node.replace("</E>", "</div>");

			node = node.replace("<U>", "<div style=\"color:#c00000\">");
			node = node.replace("</U>", "</div>");

			node = node.replace("<M>", "<div style=\"color:#009900\">");
			node = node.replace("</M>", "</div>");

			node = node.replace("<Q>", "<li>");
			node = node.replace("</Q>", "</li>");

			node = node.replace("<W>", "<div style=\"color:#009999\">");
			node = node.replace("</W>", "</div>");

			node = node.replace("<R>", "<p>");
			node = node.replace("</R>", "</p>");

			node = node.replace("<ï>", "<li>");
			node = node.replace("</ï>", "</li>");

			node = node.replace("<h>", "<em>");
			node = node.replace("</h>", "</em>");

			node = node.replace("<l>", "<sup>");
			node = node.replace("</l>", "</sup>");

			// Self-closing n and u tags become line breaks; the bracketed markers become English
			// labels.
			node = node.replace("<n />", "<br />");
			node = node.replace("[?s]", "Synonym:");
			node = node.replace("[?a]", "Antonym:");
			node = node.replace("<u />", "<br>");

			regex = "<a href=\\\"dict://.*?\\\">";
			p = Pattern.compile(regex);
			m = p.matcher(node);
			if (m.find()) {
				for (int i = 0; i < m.groupCount(); i++) {
					node = node.replace(m.group(i), "<a>");
				}
			}

			node = node.replace("<Ò>", "");
			node = node.replace("</Ò>", "");

			node = node.replace("<Ó>", "");
			node = node.replace("</Ó>", "");

			node = node.replace("<Õ>", "");
			node = node.replace("</Õ>", "");

			node = node.replace("<Ö>", "");
			node = node.replace("</Ö>", "");

			node = node.replace("<Û>", "");

			node = node.replace("<C>", "");
			node = node.replace("</C>", "");

			node = node.replace("<N>", "");
			node = node.replace("</N>", "");

			node = node.replace("<H>", "");
			node = node.replace("</H>", "");

			node = node.replace("<K>", "");
			node = node.replace("</K>", "");

			node = node.replace("<T>", "");
			node = node.replace("</T>", "");

			// Only "<J" is removed, so the attribute tail of a J tag stays and is matched next: <J
			// D="[?related]"> becomes a space followed by a fixed heading and <br>.
			node = node.replace("<J", "");
			node = node.replace("</J>", "");

			node = node.replace("D=\"[?related]\">", "繼承用法: <br>");
			node = node.replace("D=\"[?phrases]\">", "習慣用語: <br>");

			// Self-closing Ë elements and img elements are each replaced by a single space. The
			// replacement text holds no "$" or "\", so appendReplacement copies it literally.
			regex = "<Ë.*?/>";
			p = Pattern.compile(regex);
			m = p.matcher(node);
			StringBuffer sbf = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(sbf, " ");
			}
			m.appendTail(sbf);
			node = sbf.toString();

			regex = "<img.*?/>";
			p = Pattern.compile(regex);
			m = p.matcher(node);
			sbf = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(sbf, " ");
			}
			m.appendTail(sbf);
			node = sbf.toString();

		} else {
			// Lazy matching replaces each tag, up to its first ">", with a space so words on
			// either side stay apart. Because "." does not match a newline, a tag broken across
			// lines is left in place.
			regex = "<.*?>";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(node);
			StringBuffer sbf = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(sbf, " ");
			}
			m.appendTail(sbf);
			node = sbf.toString();
			node = node.replace("]]>", ""); // 特殊符号
		}

		translate = node;
		return translate;
	}

	/**
	 * Does markup work only when the text starts with "<C>"; any other input leaves content empty
	 * and returns "". HTML mode strips or unwraps several tags and then parses the result as XML
	 * into a WordInfo that getContent flattens. Plain mode returns the inner text of the first Q
	 * pair, else the N pair, else the filtered K pair.
	 */
	public String parsingLingoesXMLResult(String node, boolean output_html) {
		String translate = "";
		boolean flag = node.startsWith("<C>");

		String content = "";
		if (flag) {
			node = node.replace("<Y>", ""); // Link tag
			node = node.replace("</Y>", "\n"); // Link tag
			node = node.replace("<n />", ""); // <n />
			node = node.replace("<T>", "");
			node = node.replace("</T>", "");

			node = node.replace("<W>", "");
			node = node.replace("</W>", "\n");
			node = node.replace("<R>", "");
			node = node.replace("</R>", "\n");
			node = node.replace("<p />", ""); // <p />

			node = node.replace("<h>", "");
			node = node.replace("</h>", "");

			StringBuilder strBuilder = new StringBuilder(node);
			// 在英英字典中字后面有Dash(ˈwɔ-tə-ˌkor)或是音标(wɔtəkor),<Ô></Ô>
			replaceSpecialTag(strBuilder, "<Ô", "</Ô>");
			// 若无Dash和音标的话,则会有"wɔtəkor"之类接在字后面的"Ò"
			replaceSpecialTag(strBuilder, "<Ò", "</Ò>");
			String strAfterReplaceTag = strBuilder.toString();
			// flag is reused here: from now on it means "parse as XML", which happens only in HTML
			// mode.
			if (output_html) {
				flag = true;
				if (strAfterReplaceTag.contains("<![CDATA[")) {
					strAfterReplaceTag = strAfterReplaceTag.replace("<![CDATA[", "");
					strAfterReplaceTag = strAfterReplaceTag.replace("]]>", "");
				}
				// A bare <U> means only the tags are dropped. Otherwise U elements with attributes
				// are removed together with their content.
				if (strAfterReplaceTag.contains("<U>")) {
					strAfterReplaceTag = strAfterReplaceTag.replace("<U>", "");
					strAfterReplaceTag = strAfterReplaceTag.replace("</U>", "");
				} else {
					strBuilder = new StringBuilder(strAfterReplaceTag);
					removeSpecialTag(strBuilder, "<U", "</U>");
					strAfterReplaceTag = strBuilder.toString();
				}
				strBuilder = new StringBuilder(strAfterReplaceTag);
				// Opening x tags are removed up to their ">" and the closing tags after that, so
				// the coloured text itself stays.
				removeSpecialTag(strBuilder, "<x");
				strAfterReplaceTag = strBuilder.toString();
				strAfterReplaceTag = strAfterReplaceTag.replace("</x>", "");
			} else {
				flag = false;
				// 取得台文字Ｑ跟Ｎ之间的０或是１等等
				int start = strAfterReplaceTag.indexOf("<Q>");
				int end = strAfterReplaceTag.indexOf("</Q>");

				// end > start makes sure the closing tag follows the opening one before the text
				// between them is taken.
				if (start != -1 && end != -1 && end > start) {
					strAfterReplaceTag = strAfterReplaceTag.substring(start
							+ "<Q>".length(), end);
				} else {
					start = strAfterReplaceTag.indexOf("<N>");
					end = strAfterReplaceTag.indexOf("</N>");
					if (start != -1 && end != -1 && end > start) {
						strAfterReplaceTag = strAfterReplaceTag.substring(start
								+ "<N>".length(), end);
						strBuilder = new StringBuilder(strAfterReplaceTag);
						removeSpecialTag(strBuilder, "<U", "</U>");
						removeSpecialTag(strBuilder, "<x", "</x>");
						strAfterReplaceTag = strBuilder.toString().trim();
					} else {
						start = strAfterReplaceTag.indexOf("<K>");
						end = strAfterReplaceTag.indexOf("</K>");
						if (start != -1 && end != -1 && end > start) {
							strAfterReplaceTag = strAfterReplaceTag.substring(
									start + "<K>".length(), end);
							strAfterReplaceTag = filterString(strAfterReplaceTag);
						}
					}
				}

			}
			content = strAfterReplaceTag;
		}

		content = content.replace("<Û>", "");
		content = content.replace("</Û>", "");

		content = content.replace("<i>", "");
		content = content.replace("</i>", "");

		content = content.replace("<a>", "");
		content = content.replace("</a>", "");

		content = content.replace("<p>", "");
		content = content.replace("</p>", "");

		content = content.replace("<v>", "");
		content = content.replace("</v>", "");

		content = content.replace("<L>", "");
		content = content.replace("</L>", "");

		content = content.replace("<K>", "");
		content = content.replace("</K>", "");

		if (flag) {
			// The XML declaration is prepended so the DOM parser reads the bytes as UTF-8.
			node = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + content).trim();
			ByteArrayInputStream sbuf = null;

			try {
				sbuf = new ByteArrayInputStream(node.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			WordInfo wordInfo = DOMParser(sbuf);

			String parsed = "";
			if (wordInfo != null) {
				// Sections are joined in a fixed order: speaking, basic words, lexical, then
				// special usage.
				if (wordInfo.mSpeaking.size() > 0) {
					parsed = getContent(wordInfo.mSpeaking, output_html);
				}
				if (wordInfo.mBasicWords.size() > 0) {
					parsed += getContent(wordInfo.mBasicWords, output_html);
				}
				if (wordInfo.mLexical.size() > 0) {
					parsed += getContent(wordInfo.mLexical, output_html);
				}
				if (wordInfo.mSpecialUsage.size() > 0) {
					parsed += getContent(wordInfo.mSpecialUsage, output_html);
				}
			} else {
				parsed = node;
			}

			// When the parse yields no text, the declaration plus content is returned instead, so
			// the markup is shown rather than an empty result.
			if (parsed.isEmpty()) {
				node = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + content).trim();
			} else {
				node = parsed;
			}
		} else {
			node = content;
		}

		translate = node;

		translate = transferXml(translate);
		return translate;
	}

	/**
	 * Returns "" when no dictionary is open or when the native lookup returns null or empty bytes.
	 * Otherwise it decodes the bytes as UTF-8 and passes them to newParsingLingoesXMLResult.
	 */
	public String doTranslate(String content, boolean output_html) {

		if (!mDatabaseOpened) {
			return "";
		}

		String result = "";
		byte[] bytes = JNISDK_Lingoes.lookUpPhrases(content);
		if (bytes != null) {
			try {
				result = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		String translate = "";
		if (!result.isEmpty()) {
			translate = newParsingLingoesXMLResult(result, output_html);
		}

		return translate;
	}

	@SuppressWarnings("unused")
	private void saveXML(InputStream is) {
		try {

			OutputStream os = null;
			File myFile = new File("/mnt/sdcard/", "logSample.xml");
			os = new FileOutputStream(myFile);

			try {
				byte[] buffer = new byte[1024];
				int ch;

				while ((ch = is.read(buffer)) != -1) {
					os.write(buffer, 0, ch);
				}
				os.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private String transferXml(String content) {
		// A non-breaking-space entity becomes a colon, not a space: "a&nbsp;b" becomes "a:b".
		content = content.replace("&nbsp;", ":");
		// "&amp;" is decoded before "&lt;" and "&gt;", so double-escaped text is decoded twice:
		// "&amp;lt;" becomes "&lt;" and then "<".
		content = content.replace("&amp;", "&");
		content = content.replace("&quot;", "\"");
		content = content.replace("&lt;", "<");
		content = content.replace("&gt;", ">");
		return content;
	}

	/**
	 * Strips common HTML tags but keeps their text. It then removes x-colour elements, span-class
	 * elements and h elements together with their content, and removes anchor opening tags (both
	 * the "herf" and "href" spellings) and every "</a>".
	 */
	private String filterString(String node) {
		node = node.replace("<![CDATA[", "");
		node = node.replace("]]>", "");
		node = node.replace("<hr/>", "");
		node = node.replace("<p/>", "");
		node = node.replace("<n />", "");
		node = node.replace("<br/>", ""); // <br/>

		node = node.replace("<div>", "");
		node = node.replace("</div>", "");
		node = node.replace("<DIV>", "");
		node = node.replace("</DIV>", "");

		node = node.replace("<ul>", "");
		node = node.replace("</ul>", "");

		node = node.replace("<li>", "");
		node = node.replace("</li>", "");

		node = node.replace("<i>", "");
		node = node.replace("</i>", "");

		node = node.replace("<dd>", "");
		node = node.replace("</dd>", "");

		node = node.replace("<dl>", "");
		node = node.replace("</dl>", "");

		node = node.replace("<b>", "");
		node = node.replace("</b>", "");

		node = node.replace("<u>", "");
		node = node.replace("</u>", "");

		StringBuilder node2 = new StringBuilder(node);
		removeSpecialTag(node2, "<x K=\"", "</x>");
		String node3 = node2.toString();
		// Repeats until the text stops changing, because removeSpecialTag stops once no closing
		// tag follows; without the equality check a leftover "<span class=" would keep this loop
		// running.
		while (node3.contains("<span class=")) {
			removeSpecialTag(node2, "<span class=", "</span>");
			if (node3.equals(node2.toString())) {
				break;
			}
			node3 = node2.toString();
		}
		// removeSpecialTag loops by itself until no such tag remains, so each of these outer loops
		// runs its body once.
		while (node3.contains("<a herf=")) {
			removeSpecialTag(node2, "<a herf=");
			node3 = node2.toString();
		}

		while (node3.contains("<a href=")) {
			removeSpecialTag(node2, "<a href=");
			node3 = node2.toString();
		}

		removeTag(node2, "<h>", "</h>");

		node2 = new StringBuilder(node2.toString().replace("</a>", ""));
		node = node2.toString();
		return node;
	}

	/**
	 * Unwraps tags while keeping their content: it finds the first preTag and the ">" that ends
	 * it, then keeps the text up to the next postTag. Example: a<Ô P="x">b</Ô>c becomes abc. It
	 * repeats until no postTag follows an opening tag.
	 */
	private static void replaceSpecialTag(StringBuilder stringBuilder,
			String preTag, String postTag) {
		String content = stringBuilder.toString();
		while (content.contains(preTag) && content.contains(postTag)) {
			int indexPre = content.indexOf(preTag);
			// indx is counted from indexPre, so indexPre + indx is the absolute position of the
			// ">" that closes the opening tag.
			int indx = content.substring(indexPre, content.length() - 1)
					.indexOf(">");
			int indx2 = indx - indexPre;
			if (indexPre != -1) {
				int indexPostTag = content.indexOf(postTag, indx + indexPre);
				if (indexPostTag == -1) {
					break;
				}
				if (indexPostTag != -1) {
					String preStrBeforeTag = content
							.substring(0, indexPre);
					String newStr = content.substring(indexPre + indx + 1,
							indexPostTag);
					String postStrBeforeTag = content.substring(indexPostTag
							+ postTag.length(), content.length());

					String str1 = String.valueOf(preStrBeforeTag
							.toCharArray());
					String str2 = String.valueOf(newStr.toCharArray());
					String str3 = String.valueOf(postStrBeforeTag
							.toCharArray());
					stringBuilder.delete(0, stringBuilder.length());
					stringBuilder.append(str1);
					stringBuilder.append(str2);
					stringBuilder.append(str3);
				}
			}
			content = stringBuilder.toString();
		}
	}

	/**
	 * Deletes each preTag opening tag up to its first ">" and keeps everything after it, content
	 * and closing tags included. Example: with "<x", <x K="r">w</x> becomes w</x>.
	 */
	private static void removeSpecialTag(StringBuilder stringBuilder,
			String preTag) {
		String content = stringBuilder.toString();
		while (content.contains(preTag)) {
			int indexPre = content.indexOf(preTag);
			int indx = content.substring(indexPre, content.length() - 1)
					.indexOf(">");
			if (indexPre != -1) {
				String preStrBeforeTag = content.substring(0, indexPre);
				String postStrBeforeTag = content.substring(indexPre + indx + 1);

				String str1 = String.valueOf(preStrBeforeTag.toCharArray());

				String str3 = String.valueOf(postStrBeforeTag.toCharArray());

				stringBuilder.delete(0, stringBuilder.length());
				stringBuilder.append(str1);
				stringBuilder.append(str3);
			}
			content = stringBuilder.toString();
		}
	}

	/**
	 * Deletes each preTag element together with its content, up to and including the next postTag.
	 * Example: a<U c="1">b</U>c becomes ac. It stops once no postTag follows the opening tag's
	 * ">".
	 */
	private static void removeSpecialTag(StringBuilder stringBuilder,
			String preTag, String postTag) {
		String content = stringBuilder.toString();
		while (content.contains(preTag) && content.contains(postTag)) {
			int indexPre = content.indexOf(preTag);
			int indx = content.substring(indexPre, content.length() - 1)
					.indexOf(">");
			int indx2 = indx - indexPre;
			if (indexPre != -1) {
				int indexPostTag = content.indexOf(postTag, indx + indexPre);
				if (indexPostTag == -1) {
					break;
				}
				if (indexPostTag != -1) {
					String preStrBeforeTag = content.substring(0, indexPre);

					String postStrBeforeTag = content.substring(indexPostTag
							+ postTag.length());

					String str1 = String.valueOf(preStrBeforeTag
							.toCharArray());

					String str3 = String.valueOf(postStrBeforeTag
							.toCharArray());
					stringBuilder.delete(0, stringBuilder.length());
					stringBuilder.append(str1);
					stringBuilder.append(str3);
				}
			}
			content = stringBuilder.toString();
		}
	}

	/**
	 * Like the three-argument removeSpecialTag, but preTag is matched literally without looking
	 * for a ">". The search for postTag starts right after preTag. Example: x<h>y</h>z becomes xz.
	 */
	private static void removeTag(StringBuilder stringBuilder, String preTag,
			String postTag) {
		String content = stringBuilder.toString();
		while (content.contains(preTag) && content.contains(postTag)) {
			int indexPre = content.indexOf(preTag);
			if (indexPre != -1) {
				int indexPostTag = content.indexOf(postTag, preTag.length()
						+ indexPre);
				if (indexPostTag != -1) {
					String preStrBeforeTag = content.substring(0, indexPre);

					String postStrBeforeTag = content.substring(indexPostTag
							+ postTag.length());

					String str1 = String.valueOf(preStrBeforeTag
							.toCharArray());

					String str3 = String.valueOf(postStrBeforeTag
							.toCharArray());
					stringBuilder.delete(0, stringBuilder.length());
					stringBuilder.append(str1);
					stringBuilder.append(str3);
				}
			}
			content = stringBuilder.toString();
		}
	}

	/**
	 * Flattens Info entries in order: original word, phonetic, then for each property its label,
	 * explications, related words and examples. Each non-empty piece goes through filterString and
	 * is wrapped in <p> (HTML) or preceded by a newline (text), and each entry ends with an empty
	 * paragraph or a blank line. Example in text mode: word "go" with phonetic "gəʊ" gives
	 * "go\ngəʊ\n\n".
	 */
	private String getContent(ArrayList<Info> contentList, boolean output_html) {
		String content = "";
		for (Info eachContent : contentList) {
			if (eachContent.mOrgWord != null && eachContent.mOrgWord.length() > 0) {
				if (output_html) {
					content += "<p>" + filterString(eachContent.mOrgWord)
							+ "</p>";
				} else {
					content += filterString(eachContent.mOrgWord);
				}
			}

			if (eachContent.mPhonetic != null && eachContent.mPhonetic.length() > 0) {
				if (output_html) {
					// <p>...</p> 加入空行
					content += "<p>" + filterString(eachContent.mPhonetic)
							+ "</p>";
				} else {
					content += "\n" + filterString(eachContent.mPhonetic);
				}
			}

			for (WordProperty wordProperty : eachContent.mProperties) {

				if (wordProperty.mProperty != null && wordProperty.mProperty.length() > 0) {
					if (output_html) {
						content += "<p>" + filterString(wordProperty.mProperty)
								+ "</p>";
					} else {
						content += "\n" + filterString(wordProperty.mProperty);
					}
				}

				for (String word : wordProperty.mExplication) {
					if (word != null && word.length() > 0) {
						if (output_html) {
							// <p>...</p> 加入空行
							content += "<p>" + filterString(word) + "</p>";
						} else {
							content += "\n" + filterString(word);
						}
					}
				}
				for (String str : wordProperty.mRelatedWords) {
					if (str != null && str.length() > 0) {
						if (output_html) {
							// <p>...</p> 加入空行
							content += "<p>" + filterString(str) + "</p>";
						} else {
							content += "\n" + filterString(str);
						}
					}
				}
				for (WordExample wordExample : wordProperty.mExamples) {
					if (wordExample.mOrgSentence != null && wordExample.mOrgSentence.length() > 0) {
						if (output_html) {
							// <p>...</p> 加入空行
							content += "<p>"
									+ filterString(wordExample.mOrgSentence)
									+ "</p>";
						} else {
							content += "\n"
									+ filterString(wordExample.mOrgSentence);
						}
					}
					if (wordExample.mTransSentence != null && wordExample.mTransSentence.length() > 0) {
						if (output_html) {
							// <p>...</p> 加入空行
							content += "<p>"
									+ filterString(wordExample.mTransSentence)
									+ "</p>";
						} else {
							content += "\n"
									+ filterString(wordExample.mTransSentence);
						}
					}
				}
			}

			if (output_html) {
				content += "<p>" + "" + "</p>";
			} else {
				content += "\n\n";
			}
		}
		return content;
	}

	/**
	 * Fills a new WordInfo from the parsed tree when the root element is C. Any exception (parse
	 * error, DOCTYPE rejection, a cast failure or a null first child) is logged, and the partly
	 * filled WordInfo is returned, so the result is never null.
	 */
	private WordInfo DOMParser(InputStream is) {
		WordInfo wordInfo = new WordInfo();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// If the parser does not support this feature, the exception is only logged and
			// parsing goes ahead without it.
			try {
				// Reject DOCTYPE declarations so no external entities are resolved
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);

			Element root = document.getDocumentElement();

			if (root.getTagName() != null && root.getTagName().equals("C")) {

				// getElementsByTagName returns all descendants, so each extractor first gets the
				// outer elements and then their own matching descendants.
				NodeList speakingNodes = root.getElementsByTagName("E");
				retrieveSpeechData(speakingNodes, wordInfo.mSpeaking);

				NodeList explicationNodes = root.getElementsByTagName("H");
				retrievePropertyData(explicationNodes, wordInfo.mBasicWords);
				NodeList translateNodes = root.getElementsByTagName("N");
				retrieveTranslateData(translateNodes, wordInfo.mBasicWords);

				NodeList rNodes = root.getElementsByTagName("I");
				retrieveLexicalData(rNodes, wordInfo.mLexical);
				rNodes = root.getElementsByTagName("P");
				retrieveWordPropertyData(rNodes, wordInfo.mLexical);
				rNodes = root.getElementsByTagName("F");
				retrieveExplicationData(rNodes, wordInfo.mSpecialUsage);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return wordInfo;
	}

	/**
	 * Only E elements nested inside another E produce phonetics. Example: <C><E><E>x</E></E></C>
	 * gives one Info "x", because the outer E finds the inner one and the inner finds none. Deeper
	 * nesting collects an inner element once per enclosing E.
	 */
	private void retrieveSpeechData(NodeList speakingNodes,
			ArrayList<Info> mSpeaking) {
		for (int i = 0; i < speakingNodes.getLength(); i++) {
			NodeList mspNodes = ((Element) speakingNodes.item(i))
					.getElementsByTagName("E");
			for (int j = 0; j < mspNodes.getLength(); j++) {
				Info info = new Info();
				Element node = (Element) mspNodes.item(j);
				// For a text first child this is its text. An element first child yields null,
				// which getContent skips; no child at all throws and ends parsing in DOMParser.
				info.mPhonetic = node.getFirstChild().getNodeValue();
				mSpeaking.add(info);
			}
		}
	}

	/**
	 * Each M inside an H becomes its own Info holding one property label.
	 */
	private void retrievePropertyData(NodeList nodes, ArrayList<Info> arrayList) {

		for (int i = 0; i < nodes.getLength(); i++) {
			NodeList mspNodes = ((Element) nodes.item(i))
					.getElementsByTagName("M");

			for (int j = 0; j < mspNodes.getLength(); j++) {
				Info info = new Info();
				WordProperty wordProperty = new WordProperty();
				Element node = (Element) mspNodes.item(j);
				wordProperty.mProperty = node.getFirstChild().getNodeValue();
				info.mProperties.add(wordProperty);
				arrayList.add(info);
			}
		}
	}

	/**
	 * Each Q inside an N becomes an Info whose original word is the Q's first text, added to the
	 * same list as the H labels.
	 */
	private void retrieveTranslateData(NodeList nodes, ArrayList<Info> arrayList) {

		for (int i = 0; i < nodes.getLength(); i++) {
			NodeList mspNodes = ((Element) nodes.item(i))
					.getElementsByTagName("Q");
			for (int j = 0; j < mspNodes.getLength(); j++) {
				Info info = new Info();
				Element node = (Element) mspNodes.item(j);
				info.mOrgWord = node.getFirstChild().getNodeValue();
				arrayList.add(info);
			}
		}
	}

	private void retrieveLexicalData(NodeList nodes, ArrayList<Info> arrayList) {

		for (int i = 0; i < nodes.getLength(); i++) {
			NodeList relatedWord = ((Element) nodes.item(i))
					.getElementsByTagName("N");
			for (int j = 0; j < relatedWord.getLength(); j++) {
				Info info = new Info();
				WordProperty wordProperty = new WordProperty();
				Element node = (Element) relatedWord.item(j);
				wordProperty.mRelatedWords.add(node.getFirstChild()
						.getNodeValue());

				info.mProperties.add(wordProperty);
				arrayList.add(info);
			}
		}
	}

	private void retrieveWordPropertyData(NodeList nodes,
			ArrayList<Info> arrayList) {

		for (int i = 0; i < nodes.getLength(); i++) {
			NodeList relatedWord = ((Element) nodes.item(i))
					.getElementsByTagName("U");
			for (int j = 0; j < relatedWord.getLength(); j++) {
				Info info = new Info();
				WordProperty wordProperty = new WordProperty();
				Element node = (Element) relatedWord.item(j);
				wordProperty.mRelatedWords.add(node.getFirstChild()
						.getNodeValue());

				info.mProperties.add(wordProperty);
				arrayList.add(info);
			}
		}
	}

	/**
	 * Each K inside an F becomes an Info with a single explication for the special-usage section.
	 */
	private void retrieveExplicationData(NodeList nodes, ArrayList<Info> arrayList) {

		for (int i = 0; i < nodes.getLength(); i++) {
			NodeList explication = ((Element) nodes.item(i))
					.getElementsByTagName("K");
			for (int j = 0; j < explication.getLength(); j++) {
				Info info = new Info();
				WordProperty wordProperty = new WordProperty();
				Element node = (Element) explication.item(j);
				wordProperty.mExplication.add(node.getFirstChild()
						.getNodeValue());

				info.mProperties.add(wordProperty);
				arrayList.add(info);
			}
		}
	}

	/**
	 * Looks up the word in HTML mode.
	 */
	@Override
	public String getDictHtml(String string) {
		return doTranslate(string, true);
	}

	@Override
	public String doTranslate(String string) {
		return doTranslate(string, false);
	}

	/**
	 * Accepts every language pair; the opened dictionary alone decides what the lookup returns.
	 */
	@Override
	public boolean isSupportLang(String fromLang, String toLang) {
		return true;
	}

	/*
	 * Delete DB files
	 */
	public boolean delete_dir(File dir) {
		// Deletes every child recursively and then the directory itself, which is deleted only if
		// all children were removed. After the first failure, success stays false, so the
		// remaining children are visited but no longer deleted.
		File currentFile = null;
		File[] files = dir.listFiles();
		boolean success = true;
		for (int loop = 0; loop < files.length; loop++) {
			currentFile = files[loop];
			if (currentFile.isDirectory()) {
				if (success && delete_dir(currentFile)) {
					success = true;
				} else {
					success = false;
				}
			} else {
				if (success && Utility.safeDelete(currentFile)) {
					success = true;
				} else {
					success = false;
				}
			}
		}
		if (success) {
			success = Utility.safeDelete(dir);
		}

		return success;
	}

	/**
	 * Requires a non-empty path and file name, and the path must be a directory. An empty
	 * directory is deleted at once; otherwise every file and subfolder in it is removed, not only
	 * those named after mStarDictFileName, and then the directory itself. It returns false on the
	 * first failed deletion and stops deleting after it.
	 */
	public boolean deleteDict(StarInfo starInfo) {
		boolean success = true;
		String dbPath = null;
		String dbFileName = null;
		dbPath = starInfo.mStarDictPath;
		dbFileName = starInfo.mStarDictFileName;
		if (dbPath == null || dbPath.isEmpty() || dbFileName == null
				|| dbFileName.isEmpty()) {
			return false;
		}

		File f = new File(dbPath);

		File[] files = null;
		if (f.isDirectory()) {
			if (f.list().length == 0) {
				return Utility.safeDelete(f);
			}
		} else {
			return false;
		}
		files = f.listFiles();

		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				if (success && delete_dir(files[i])) {
					success = true;
				} else {
					success = false;
				}
			} else if (files[i].isFile()) {
				if (success && Utility.safeDelete(files[i])) {
					success = true;
				} else {
					success = false;
				}
			}
		}

		if (success) {
			success = Utility.safeDelete(f);
		}

		return success;
	}

	/**
	 * Sentences use the same plain-text phrase lookup as single words.
	 */
	@Override
	public String doSentenceTranslate(String string) {
		return doTranslate(string, false);
	}

}
