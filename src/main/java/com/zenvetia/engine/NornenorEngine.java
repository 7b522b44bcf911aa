/*
 * Chooses one of four dictionary directions from an OCR language and a target language, loads the
 * matching dictionary library from the app's data directory, and then answers word lookups in that
 * direction. init stores the context and languages, gets a direction code from
 * getSupportDictionary, and calls IniDict on wordtrans for English and Chinese or on jcwordtrans
 * for Chinese and Japanese, all before BaseEngine.init runs. doTranslate and getDictHtml work out
 * the direction again on every call. They encode the key as GB2312 or UTF-16LE, pass the bytes to
 * the matching library and decode the reply the same way. Static helpers map direction codes to
 * dictionary file names, check that those files exist, and copy raw resources into place.
 */
package com.zenvetia.engine;

import android.content.Context;

import com.nornenor.jcwordtrans;
import com.nornenor.wordtrans;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class NornenorEngine extends BaseEngine {
	
	
	/**
	 * Part-of-speech markers, each with a trailing space; replaceTagAndNewline shows in red any
	 * explanation line that contains one of them.
	 */
	private String[] POS = new String[]{
			"n. ",
			"int. ",
			"adv. ",
			"adj. ",
			"v. ",
			"vi. ",
			"vt. ",
			"conj. ",
			"prep. ",
			"num. ",
			"pron. ",
			"aux. ",
			"abbr. ",
			"phr. ",
			"art. ",
			"asp. ",
			"affix. "	
	};
	

	// Dictionary Path Name
	// en->zh
	private static final String FILE_EN2CN = "ecdict.dat";
	/**
	 * file_JA2CN and FILE_CN2JA name the same file, so both Japanese directions check for and
	 * depend on one file.
	 */
	private static final String file_JA2CN = "jpdict.idx";

	// cn -> ja
	private static final String FILE_CN2JA = "jpdict.idx";

	// cn -> en
	private static final String FILE_CN2EN = "cedict.dat";

	/**
	 * Direction codes 0 to 3, where -1 means an unsupported pair; getSupportDictionary returns
	 * them, and getDbFileName and isDbExist use them to pick a file name.
	 */
	private static final int DICTIONARY_CE = 1;
	private static final int DICTIONARY_EC = 0;

	private static final int DICTIONARY_JC = 2;
	private static final int DICTIONARY_CJ = 3;
	/**
	 * These are direction arguments for the jcwordtrans calls, separate from the direction codes
	 * above.
	 */
	private static final int TRANSLATE_CJ = 1 << 15;
	private static final int TRANSLATE_JC = 0;

	/**
	 * Stays -1 until a supported pair is initialised; an unsupported pair in a later init leaves
	 * the previous mode unchanged.
	 */
	private int mMode = -1;
	

	/**
	 * Stores the languages in inherited fields, which doTranslate and getDictHtml read later. JC
	 * and CJ both load jcwordtrans with the same directory, and -1 loads nothing.
	 */
	private void initDataFile(String aOcrLang, String aTransLang) {

		mOcrLang = aOcrLang;
		mTransLang = aTransLang;

		int dict = getSupportDictionary(aOcrLang, aTransLang);

		switch (dict) {
		case DICTIONARY_CE:
			initCEDataFile();
			mMode =  DICTIONARY_CE;
			break;

		case DICTIONARY_EC:
			initECDataFile(mContext);
			mMode = DICTIONARY_EC;
			break;
		case DICTIONARY_JC:
			initCJEdataFile();
			mMode = DICTIONARY_JC;
			break;
		case DICTIONARY_CJ:
			initCJEdataFile();
			mMode = DICTIONARY_CJ;
			break;
		}

	}

	public static boolean isEnandCnLang(int aLang) {
		return aLang == DICTIONARY_CE || aLang == DICTIONARY_EC;
	}

	public static boolean isCnandJpLang(int aLang) {
		return aLang == DICTIONARY_CJ || aLang == DICTIONARY_JC;
	}

	/**
	 * Matching is exact and case-sensitive, and a null argument throws NullPointerException. For
	 * example, ("zh-CN-Ver","en") gives 1, ("ja-Hor","zh-CN") gives 2, and ("en","ja") gives -1.
	 */
	public static int getSupportDictionary(String aOcrLang, String aTransLang) {

		int result = -1;

		if ((aOcrLang.equals("zh-CN") || aOcrLang.equals("zh-CN-Hor") || aOcrLang
				.equals("zh-CN-Ver"))
				&& aTransLang.equals("en")) {
			result = DICTIONARY_CE;

		} else if (aOcrLang.equals("en") && aTransLang.equals("zh-CN")) {
			result = DICTIONARY_EC;

		} else if ((aOcrLang.equals("ja") || aOcrLang.equals("ja-Hor") || aOcrLang
				.equals("ja-Ver"))
				&& aTransLang.equals("zh-CN")) {
			result = DICTIONARY_JC;

		} else if ((aOcrLang.equals("zh-CN") || aOcrLang.equals("zh-CN-Hor") || aOcrLang
				.equals("zh-CN-Ver"))
				&& aTransLang.equals("ja")) {

			result = DICTIONARY_CJ;
		}

		return result;
	}

	public static boolean isLangDbExist(Context aContext, String aOcrLang,
			String aTransLang) {

		// An unsupported pair passes -1 on, so isDbExist checks a placeholder name.
		return isDbExist(aContext, getSupportDictionary(aOcrLang, aTransLang));
	}

	/**
	 * Only the data directory with a trailing slash is passed, as default-charset bytes, with no
	 * file name.
	 */
	private void initCEDataFile() {
		String DATA_DIR = mContext.getApplicationInfo().dataDir+"/";
		wordtrans.IniDict(DATA_DIR.getBytes());
	}

	private void initECDataFile(Context aContext) {

		String DATA_DIR = aContext.getApplicationInfo().dataDir+"/";
		wordtrans.IniDict(DATA_DIR.getBytes());
	}

	private void initCJEdataFile() {
		String DATA_DIR = mContext.getApplicationInfo().dataDir+"/";
		jcwordtrans.IniDict(DATA_DIR.getBytes());
	}

	@Override
	public void init(Context aContext, String aOcrLang, String aTransLang) {
		this.mContext = aContext;

		initDataFile(aOcrLang, aTransLang);

		super.init(aContext, aOcrLang, aTransLang);
	}

	/**
	 * Nothing is released here.
	 */
	@Override
	public synchronized void close() {
	}

	/**
	 * Concatenates the raw resources, in array order, into one file under the data directory.
	 * Non-user data is always rewritten; any failure is printed and the partial file is deleted,
	 * and streams opened before it are not closed.
	 */
	public static void CopyTo(Context aContext, int[] aRawResIdArray,
			String aName, boolean aIsUserData) {
		
		String filename = aContext.getApplicationInfo().dataDir + "/" + aName;
		File file_in_device = new File(filename);
		// Existing user data is never overwritten
		if (aIsUserData && file_in_device.exists() == true){
			return;
		}
		
		try {
			// One output stream receives every resource, so the file is their concatenation. An
			// empty array still creates an empty file, which replaces any existing non-user file.
			BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(file_in_device));
			byte[] buf = new byte[64 * 1024];

			for (int ResId : aRawResIdArray) {

				InputStream in = aContext.getResources().openRawResource(ResId);

				// Copies 64 KiB chunks until read returns -1.
				while (true) {
					int len = in.read(buf);
					if (len == -1) {
						break;
					} else {
						out.write(buf, 0, len);
					}
				}
				in.close();
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			file_in_device.delete();
		}

	}

	/**
	 * Reflects the direction fixed at init, while doTranslate recomputes it from the stored
	 * languages.
	 */
	public boolean IsLangEnChs() {
		return (mMode == DICTIONARY_CE || mMode == DICTIONARY_EC);
	}

	public boolean IsLangCnJp() {
		return (mMode == DICTIONARY_JC || mMode == DICTIONARY_CJ);
	}

	
	@Override
	public String doTranslate(String aKey) {

		String TranslateWord = null;
		// An unsupported pair matches no case, so null is returned.
		int dict = getSupportDictionary(mOcrLang, mTransLang);
		switch (dict) {
		case DICTIONARY_CE:
		case DICTIONARY_EC:
			
			TranslateWord = doCETranslate(aKey);

			break;

		case DICTIONARY_JC:
			
			TranslateWord = doCJTranslate(TRANSLATE_JC, aKey);

			break;
		case DICTIONARY_CJ:
			
			TranslateWord = doCJTranslate(TRANSLATE_CJ, aKey);

			break;
		}

		return TranslateWord;
		
	}

	/**
	 * UTF-16LE is a charset every Java platform must support, so the catch is not reached in
	 * practice.
	 */
	private String doCJTranslate(int aLang, String aKey) {

		String TranslateWord = null;

		byte[] srcByte = null;
		try {
			srcByte = aKey.getBytes("utf-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] tranResBytes = jcwordtrans.TranslateWord(aLang, srcByte);

		if (tranResBytes != null) {
			try {
				TranslateWord = new String(tranResBytes, "utf-16LE");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return TranslateWord;
	}

	/**
	 * The decoded reply is cut to the text between its first and second colon, so "word:meaning"
	 * gives "meaning" and "a:b:c" gives "b".
	 */
	private String doCETranslate(String aKey) {

		String TranslateWord = null;
		byte[] srcByte = null;

		try {
			srcByte = aKey.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] tranResBytes = wordtrans.TranslateWord(srcByte);

		if (tranResBytes != null) {

			try {
				TranslateWord = new String(tranResBytes, "GB2312");
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		}

		if (TranslateWord != null) {
			TranslateWord = TranslateWord.split(":", -1)[1];
		}

		return TranslateWord;
	}

	/**
	 * True when both English–Chinese files exist or the Japanese file exists.
	 */
	public static boolean isNorneNorDBExist(Context aContext) {

		return isSimplifiedDBExist(aContext) || isJapenDBExist(aContext);
	}

	public static boolean isJapenDBExist(Context aContext) {

		return isDbExist(aContext, DICTIONARY_JC);
	}

	public static boolean isSimplifiedDBExist(Context aContext) {

		return isDbExist(aContext, DICTIONARY_EC)
				&& isDbExist(aContext, DICTIONARY_CE);
	}

	/**
	 * Maps "en_cn" to 0 and "jp_cn" to 2, and anything else to -1; it never returns the CE or CJ
	 * code.
	 */
	public static int convertSupportLangs(String aLang) {

		int result = -1;
		if (aLang.equals("en_cn")) {
			result = DICTIONARY_EC;
		} else if (aLang.equals("jp_cn")) {
			result = DICTIONARY_JC;
		}
		return result;
	}

	/**
	 * -1 gives null, while any other unknown code gives an empty string.
	 */
	public static String getDbFileName(int aLang) {
		
		String s = null;
		if(aLang == -1){
			return s;
		}
		s="";

		switch (aLang) {
		case DICTIONARY_EC:
			s = FILE_EN2CN;
			break;
		case DICTIONARY_CE:
			s = FILE_CN2EN;
			break;

		case DICTIONARY_JC:
			s = file_JA2CN;
			break;
		case DICTIONARY_CJ:
			s = FILE_CN2JA;
			break;

		}

		return s;
	}

	/**
	 * Unknown codes fall back to the name "zenvetia_no_file", so the result is false unless a file
	 * by that name exists.
	 */
	public static boolean isDbExist(Context aContext, int aLang) {

		String DB_DIR = aContext.getApplicationInfo().dataDir + "/";
		String dbName = "zenvetia_no_file";
		switch (aLang) {
		case DICTIONARY_EC:
			dbName = FILE_EN2CN;
			break;
		case DICTIONARY_CE:
			dbName = FILE_CN2EN;
			break;

		case DICTIONARY_JC:
			dbName = file_JA2CN;
			break;
		case DICTIONARY_CJ:
			dbName = FILE_CN2JA;
			break;

		}

		File file = new File(DB_DIR + dbName);

		return file.exists();
	}

	@Override
	public String getDictHtml(String aKey) {

		String ExplainWord = null;
		// Same dispatch as doTranslate; an unsupported pair returns null without formatting.
		int dict = getSupportDictionary(mOcrLang, mTransLang);
		switch (dict) {
		case DICTIONARY_EC:
		case DICTIONARY_CE:
			ExplainWord = getCEDictHtml(aKey);
			break;

		case DICTIONARY_CJ:
			ExplainWord = getCJDictHtml(TRANSLATE_CJ, aKey);
			break;
		case DICTIONARY_JC:
			ExplainWord = getCJDictHtml(TRANSLATE_JC, aKey);
			break;
		}

		return ExplainWord;

	}

	/**
	 * Unlike the English path, this path does not run change, so phonetic codes are formatted as
	 * returned.
	 */
	private String getCJDictHtml(int aLang, String aKey) {

		String ExplainWord = null;

		byte[] srcByte = null;
		try {
			srcByte = aKey.getBytes("utf-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] explainResBytes = jcwordtrans.SearchWordExplain(aLang, srcByte);

		if (explainResBytes != null) {
			try {
				ExplainWord = new String(explainResBytes, "utf-16LE");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// 字型串转换，@P为音标，@W为原字,@E: 为解释

		return replaceTagAndNewline(aKey, ExplainWord);
	}

	/**
	 * Counts 0 to 2, with the two English–Chinese files counted as one dictionary.
	 */
	public static int getSupportDBNumber(Context aContext) {

		int number = 0;
		if (isSimplifiedDBExist(aContext)) {
			number++;
		}
		if (isJapenDBExist(aContext)) {
			number++;
		}
		return number;
	}

	private String getCEDictHtml(String aKey) {

		String ExplainWord = null;
		byte[] srcByte = null;

		try {
			srcByte = aKey.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] explainResBytes = wordtrans.SearchWordExplain(srcByte);

		if (explainResBytes != null) {
			try {
				ExplainWord = new String(explainResBytes, "gb2312");
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		}

		// 字型串转换，@P为音标，@W为原字,@E: 为解释
		ExplainWord = change(ExplainWord);
		return replaceTagAndNewline(aKey, ExplainWord);
	}

	// <br> <font>
	private String replaceTagAndNewline(String aKey, String aSrc) {

		String s = "";
		if (aSrc == null || aSrc.length() == 0) {
			return s;
		}
		// 通过标签"@E:"将结果分成两部分:音标和解释
		String[] tmpString = aSrc.split("@E:");
		
		// 第一部分音标加上标签
		String result = "<b>"+aKey+" ["+tmpString[0].subSequence(tmpString[0].indexOf("@P:")+3, tmpString[0].length())+"]</b><br>";
		
		// 第二部分解释加上标签
		
		if(tmpString.length > 1){
		
		// Splits on the platform line separator, so text that uses other newlines stays one line.
		String[] sentences = tmpString[1].split(System.getProperty("line.separator"));

		for (String sentence : sentences) {
			boolean match = false;
			for (String pos : POS) {
				if (sentence.contains(pos)) {
					match = true;
					break;
				}
			}
			if (match) {
				sentence = "<br><font color=\"red\">" + sentence + "</font>";
			}
			result += sentence + "<br>";
		}
		}
		s = result;

		// 替换结果中的@*标签
		s = s.replaceAll("@P", " pron");
		s = s.replaceAll("@W", " prototype");
		
		return s;
	}

	// Maps the dictionary's ASCII phonetic codes after "@P:" to IPA characters
	private String change(String aSrc) {
		String s = "";
		if (aSrc == null || aSrc.length() == 0) {
			return s;
		}

		String oldString = "";
		String newString = "";
		
		char[] cPBTab = new char[] { 'A', 'B', 'E', 'F', 'G', 'J', 'O', 'Q',
				'V', 'X', 'Z' };

		char[] uPBTab = new char[] { 0x0251, 0x00f0, 0x025b, 0x0283, 0x014b,
				0x0292, 0x0254, 0x03b8, 0x028c, 0x00e6, 0x0259 };
		
		// Only the first "@P:" segment is read, ending at the next '@'. Each occurrence of that
		// segment anywhere in the text is then replaced. Without "@P:", both strings stay empty
		// and the text is returned unchanged.
		int sp = aSrc.indexOf("@P:");
		byte[] tmpByte = new byte[1];
		tmpByte[0] = -26;

		if (sp != -1) {
			int ep =aSrc.indexOf("@", sp+1);
			oldString = new String(aSrc.substring(sp+3, ep).toCharArray());
			newString = oldString;

			// The two tables are paired by index and both hold 11 entries. For example, "Ab" swaps
			// 'A' for the first table entry and leaves lowercase 'b' alone.
			for (int i = 0; i < 11; i++) {

				newString = newString.replace(cPBTab[i], uPBTab[i]);
			}
		}

		s = aSrc.replace(oldString, newString);

		return s;
	}

	@Override
	public boolean isSupportLang(String ocrLang, String transLang) {
		if(mContext == null){
			return false;
		}
		return isLangDbExist(mContext, ocrLang, transLang);
	}

	@Override
	public String doSentenceTranslate(String key) {
		return null;
	}

}
