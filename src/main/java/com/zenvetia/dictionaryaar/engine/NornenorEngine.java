/*
 * Selects a native dictionary searcher from the OCR and translation language pair, initialises it
 * with the app data directory, and returns either a short translation or an HTML entry for a word.
 * init must run first, because it stores the context and languages that doTranslate, getDictHtml
 * and isSupportLang read later. Each of those methods works out the dictionary type again from the
 * stored languages. Simplified-Chinese lookups encode text as GB2312 and traditional-Chinese
 * lookups as BIG5, while Japanese lookups pass a NUL-terminated string and decode UTF-16LE. Static
 * helpers check, name and delete the dictionary files in the data directory.
 */
package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

import com.zenvetia.dictionaryaar.Utility;
import com.nornenor.ECDictSearch;
import com.nornenor.ECDictSearchB;
import com.nornenor.JCDictSearch;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Wraps the Nornenor dictionary engines, choosing the dictionary from the OCR and translation
 * language pair and reading its data files from the app's data directory.
 */
public class NornenorEngine extends BaseEngine {

	/**
	 * Direction flags that are added to a mode value in the Japanese searcher calls.
	 */
	private static final int TRANSLATE_JC = 0x00;
	private static final int TRANSLATE_CJ = 0x8000;
	/**
	 * Mode values for the native searchers: basic for doTranslate's short results, advanced for
	 * Japanese HTML entries, professional for Chinese/English HTML entries.
	 */
	private static final int TRANSLATION_MODE_BASIC = 0x41;
    private static final int TRANSLATION_MODE_ADVANCED = 0x70;
    private static final int TRANSLATION_MODE_PROFESSIONAL = 0x7474;
    // Mode
    private int mMode = -1;
    /**
     * Each file is looked up directly under the app data directory, and both Japanese directions
     * name the same jpdict.idx.
     */
    private static final String FILE_CN2EN = "cedict.dat";
    private static final String FILE_EN2CN = "ecdict.dat";
	private static final String FILE_CN2JA = "jpdict.idx";
	private static final String file_JA2CN = "jpdict.idx";
    private static final String FILE_EN2TC = "ecdictb.dat";
    private static final String FILE_TC2EN = "cedictb.dat";
    
    /**
     * Codes returned by getSupportDictionary and accepted by isDbExist and getDbFileName; -1 marks
     * an unsupported pair.
     */
    private static final int DICTIONARY_EC = 0;
    private static final int DICTIONARY_CE = 1;
    private static final int DICTIONARY_JC = 2;
    private static final int DICTIONARY_CJ = 3;
    private static final int DICTIONARY_ENTC = 4;
    private static final int DICTIONARY_TCEN = 5;
    
    /*
     * 詞性列表
     */
    private String[] POS = { "n. ", "int. ", "adv. ", "adj. ", "v. ", "vi. ",
            "vt. ", "conj. ", "prep. ", "num. ", "pron. ", "aux. ", "abbr. ",
            "phr. ", "art. ", "asp. ", "affix. " };
	
    /**
     * Initialize data file for help word translate.
     */
    private void initDataFile(String ocrLang, String transLang) {
    	mOcrLang = ocrLang;
		mTransLang = transLang;
		// EC and CE share the GB2312 searcher, ENTC and TCEN share ECDictSearchB, and JC and CJ
		// share JCDictSearch. An unsupported pair (-1) matches no case, so nothing is initialised
		// and mMode keeps its earlier value.
		int type = getSupportDictionary(mOcrLang, mTransLang);
		switch (type) {
			case DICTIONARY_EC:
				initECDataFile(mContext);
				mMode = 0;
				break;
			case DICTIONARY_CE:
				initCEDataFile();
				mMode = 1;
				break;
			case DICTIONARY_JC:
				initCJEdataFile();
				mMode = 2;
				break;
			case DICTIONARY_CJ:
				initCJEdataFile();
				mMode = 3;
				break;
			case DICTIONARY_ENTC:
                initENTCDataFile(mContext);
                mMode = 4;
				break;
			case DICTIONARY_TCEN:
                initTCENDataFile();
				mMode = 5;
				break;
		}
    }
    
    /**
     * Chinese and Japanese OCR languages match with or without the -Hor/-Ver suffix, but English
     * matches only as plain "en". For example ("ja-Ver", "zh-CN") gives DICTIONARY_JC, while
     * ("en", "ja") falls through to -1. equals is called on both arguments, so neither may be
     * null.
     */
    public static int getSupportDictionary(String ocrLang, String transLang) {
    	if ((ocrLang.equals("zh-CN")
                || ocrLang.equals("zh-CN-Hor") || ocrLang
                .equals("zh-CN-Ver"))
                && transLang.equals("en"))
            return DICTIONARY_CE;
        else if (ocrLang.equals("en")
                && transLang.equals("zh-CN"))
            return DICTIONARY_EC;
        else if ((ocrLang.equals("ja")
                || ocrLang.equals("ja-Hor") || ocrLang
                .equals("ja-Ver"))
                && transLang.equals("zh-CN"))
            return DICTIONARY_JC;
        else if ((ocrLang.equals("zh-CN")
                || ocrLang.equals("zh-CN-Hor") || ocrLang
                .equals("zh-CN-Ver"))
                && transLang.equals("ja"))
            return DICTIONARY_CJ;
        else if ((ocrLang.equals("zh-TW")
                || ocrLang.equals("zh-TW-Hor") || ocrLang
                .equals("zh-TW-Ver"))
                && transLang.equals("en"))
            return DICTIONARY_TCEN;
        else if (ocrLang.equals("en")
                && transLang.equals("zh-TW"))
            return DICTIONARY_ENTC;
    	return -1;
    }
    
    public static boolean isLangDbExist(Context context, String ocrLang, String transLang) {
    	// For -1, isDbExist keeps its placeholder file name, so an unsupported pair reports false
    	// unless a file with that name exists.
    	return isDbExist(context, getSupportDictionary(ocrLang, transLang));
    }
	
    /**
     * 啟動英-中字典
     */
    private void initECDataFile(Context context) {
        // The path ends with a slash and is encoded with the platform default charset before it
        // reaches the native initialiser.
        byte[] dataPath = (context.getApplicationInfo().dataDir + "/").getBytes();
        ECDictSearch.IniDict(dataPath);
    }

    // CE DataFile
    private void initCEDataFile() {
        byte[] dataPath = (mContext.getApplicationInfo().dataDir + "/").getBytes();
        ECDictSearch.IniDict(dataPath);
    }

    /**
     * Uses the same initialiser as initENTCDataFile, because both traditional-Chinese directions
     * use ECDictSearchB.
     */
    private void initTCENDataFile() {
        byte[] dataPath = (mContext.getApplicationInfo().dataDir + "/").getBytes();
        ECDictSearchB.IniDictB(dataPath);
    }
    
    private void initENTCDataFile(Context context) {
        byte[] dataPath = (context.getApplicationInfo().dataDir + "/").getBytes();
        ECDictSearchB.IniDictB(dataPath);
    }

    // JC CJ Dictionary
    private void initCJEdataFile() {
        // Both Japanese directions use this one JCDictSearch initialisation.
        byte[] dataPath = (mContext.getApplicationInfo().dataDir + "/").getBytes();
        JCDictSearch.IniDictJC(dataPath);
    }
    
    @Override
    public void init(Context context, String ocrLang, String transLang) {
    	// mContext is stored before initDataFile because the CE, TCEN and Japanese initialisers
    	// read the field instead of taking a parameter.
    	mContext = context;
        initDataFile(ocrLang, transLang);
        super.init(context, ocrLang, transLang);
    }

	/**
	 * Empty body: this engine releases nothing on close.
	 */
	@Override
	public synchronized void close() {
	}

	/**
     * english and chinese
     * 
     * @param word 輸入字串
     * @return 輸出翻譯字串
     */
    private String doCETranslate(String word) {
        String translation = null;
        byte[] bWordList = null;
        // If encoding fails, bWordList stays null and is still passed to the native search.
        try {
        	bWordList = word.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }   
        // Uses the basic mode, whereas getCEDictHtml calls the same searcher in professional mode.
        byte[] result = ECDictSearch.TranslateWord(TRANSLATION_MODE_BASIC, bWordList);
        if (result != null) {
            try {
                translation = new String(result, "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        
        // Only closing tags are stripped, so opening tags remain in the text.
        if (translation != null)
            translation = translation.replace("</p>", "").replace("</li>", "")
                    .replace("</ol>", "");

        // Keeps only the text between the first and second colon, ASCII or full-width; for "a:b:c"
        // the result is "b". A trailing colon alone gives an empty string.
        if (translation != null && translation.contains(":"))
            translation = translation.split(":", -1)[1];
        else if (translation != null && translation.contains("："))
            translation = translation.split("：", -1)[1];

        return translation;
    }

    /***
     * english and chinese-tranditional
     */
    private String doTCENTranslate(String word) {
        // Follows the same steps as doCETranslate, but with BIG5 text and ECDictSearchB; it serves
        // both English-to-traditional and traditional-to-English.
        String tc = null;
        byte[] bWordList = null;
        try {
			bWordList = word.getBytes("BIG5");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        byte[] bResult =  ECDictSearchB.TranslateWordB(TRANSLATION_MODE_BASIC, bWordList);
        if(bResult != null) {
        	try {
        		tc = new String(bResult, "BIG5");
        	} catch (UnsupportedEncodingException e) {
        		e.printStackTrace();
        	}
        }
        
        if (tc != null)
            tc = tc.replace("</p>", "").replace("</li>", "")
                    .replace("</ol>", "");

        // Keeps only the segment between the first two colons, as doCETranslate does.
        if (tc != null && tc.contains(":"))
            tc = tc.split(":", -1)[1];
        else if (tc != null && tc.contains("："))
            tc = tc.split("：", -1)[1];

        return tc;
    }
    
    /**
     * Japanese to chinese or chinese to Japanese
     */
    private String doCJTranslate(int mode, String word) {
        String jc = null;
        // The direction flag is added to the basic mode, so Japanese-to-Chinese passes 0x41 and
        // Chinese-to-Japanese passes 0x8041.
        int nMode = mode + TRANSLATION_MODE_BASIC;
        // The Japanese searcher takes a Java string with an explicit NUL terminator instead of
        // encoded bytes, and its result gets no tag or colon stripping.
        byte[] bResult = JCDictSearch.TranslateWordJC(nMode, word + "\0");
        if (bResult != null) {
            try {
                jc = new String(bResult, "utf-16LE");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return jc;
    }
    
	@Override
	public String doTranslate(String word) {
		// The type is worked out again from the stored languages on each call; an unsupported pair
		// matches no case and the method returns null.
		int type = getSupportDictionary(mOcrLang, mTransLang);
		String translation = null;
		
		switch(type) {
			case DICTIONARY_EC:
				// EC and CE both go through doCETranslate, since one GB2312 searcher handles
				// either direction.
				translation = doCETranslate(word);
				break;
			case DICTIONARY_CE:
				translation = doCETranslate(word);
				break;
			case DICTIONARY_JC:
				translation = doCJTranslate(TRANSLATE_JC, word);
				break;
			case DICTIONARY_CJ:
				translation = doCJTranslate(TRANSLATE_CJ, word);				
				break;
			case DICTIONARY_ENTC:
			case DICTIONARY_TCEN:
				translation = doTCENTranslate(word);				
				break;
		}
		
		return translation;
	}
	
	/**
	 * Returns true as soon as any one of the three language groups has its files.
	 */
	public static boolean isNorneNorDBExist(Context context) {
		if (isSimplifiedDBExist(context)) {
			return true;
		} else if (isTraditionalDBExist(context)) {
			return true;
		} else if (isJapenDBExist(context)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isJapenDBExist(Context context) {
		// Types 2 and 3 map to the same jpdict.idx, so checking type 2 covers both Japanese
		// directions.
		return isDbExist(context, 2);
	}

	public static boolean isSimplifiedDBExist(Context context) {
		// Both the en→zh-CN and zh-CN→en files (types 0 and 1) must exist.
		if (!isDbExist(context, 0)
				|| !isDbExist(context, 1)) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isTraditionalDBExist(Context context) {
		// Both the en→zh-TW and zh-TW→en files (types 4 and 5) must exist.
		if (!isDbExist(context, 4)
				|| !isDbExist(context, 5)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Maps a pair tag to the first DICTIONARY_* code of its group (0, 2 or 4). Any other tag gives
	 * -1, and a null tag throws.
	 */
	public static int convertSupportLangs(String langStrings) {
		if (langStrings.equals("en_cn")) {
			return 0;
		} else if (langStrings.equals("jp_cn")) {
			return 2;
		} else if (langStrings.equals("en_tc")) {
			return 4;
		} else {
			return -1;
		}
	}
	
	public static void removeDB(Context mContext) {
		String dbFileFolderPaht = mContext.getApplicationInfo().dataDir + "/";
		String[] fileNames = {FILE_EN2CN, FILE_CN2EN, FILE_CN2JA, file_JA2CN, FILE_EN2TC, FILE_TC2EN};
		for (String fn : fileNames) {
			File file = new File(dbFileFolderPaht + fn);
			// Checking existence first means only files that are present reach Utility.safeDelete.
			if (file.exists()) {
				Utility.safeDelete(file);
			}
		}
	}

	/**
	 * type follows the DICTIONARY_* codes. An unknown type keeps the placeholder name, so the
	 * result depends only on whether a file of that name exists.
	 */
	public static boolean isDbExist(Context context, int type) {
		String folderPath = context.getApplicationInfo().dataDir + "/";
		String fileName = "zenvetia_no_file";
		switch(type) {
		case 0:
			fileName = FILE_EN2CN;
			break;
		case 1:
			fileName = FILE_CN2EN;
			break;
		case 2:
		case 3:
			fileName = FILE_CN2JA;
			break;
		case 4:
			fileName = FILE_EN2TC;
			break;
		case 5:
			fileName = FILE_TC2EN;
			break;
		}
		File f = new File(folderPath + fileName);
		return f.exists();
	}

	public static void RemoveDB(File file) {
		if (file.exists()) {
			Utility.safeDelete(file);
		}
	}

	/**
	 * Covers the same six file names as removeDB, one file at a time through RemoveDB.
	 */
	public static void RemoveAllDB(Context context) {
		String folderPath = context.getApplicationInfo().dataDir + "/";
		RemoveDB(new File(folderPath + FILE_EN2CN));
		RemoveDB(new File(folderPath + FILE_CN2EN));
		RemoveDB(new File(folderPath + FILE_CN2JA));
		RemoveDB(new File(folderPath + file_JA2CN));
		RemoveDB(new File(folderPath + FILE_EN2TC));
		RemoveDB(new File(folderPath + FILE_TC2EN));
	}

	@Override
	public String getDictHtml(String word) {
		// Mirrors doTranslate but builds formatted HTML entries; an unsupported pair returns null.
		int type = getSupportDictionary(mOcrLang, mTransLang);
		String translation = null;
		
		switch(type) {
			case DICTIONARY_EC:
				translation = getCEDictHtml(word);
				break;
			case DICTIONARY_CE:
				translation = getCEDictHtml(word);
				break;
			case DICTIONARY_JC:
				translation = getCJDictHtml(TRANSLATE_JC, word);
				break;
			case DICTIONARY_CJ:
				translation = getCJDictHtml(TRANSLATE_CJ, word);				
				break;
			case DICTIONARY_ENTC:
			case DICTIONARY_TCEN:
				translation = getTCENDictHtml(word);				
				break;
		}
		
		return translation;
	}

    private String getCJDictHtml(int mode, String word) {
        String dictHtml = null;
        // Japanese-to-Chinese passes 0x70 and Chinese-to-Japanese passes 0x8070.
        int nMode = mode + TRANSLATION_MODE_ADVANCED;
        // The NUL is appended to word itself, so it also reaches replaceTagAndNewline as part of
        // the headword.
        word += '\0';
        byte[] bResult = JCDictSearch.TranslateWordJC(nMode, word);
        if (bResult != null) {
        	try {
        		dictHtml = new String(bResult, "utf-16LE");
        	} catch (UnsupportedEncodingException e) {
        		e.printStackTrace();
        	}
        }
        // The Japanese result skips change(), so no phonetic letters are substituted.
        return replaceTagAndNewline(word, dictHtml);
    }

    /**
     * Counts language groups, not files, so the result is at most 3. With only ecdict.dat present,
     * the result is 0.
     */
    public static int getSupportDBNumber(Context context) {
		int supportNum = 0;
		if (isSimplifiedDBExist(context)) {
			supportNum++;
		}
		if (isJapenDBExist(context)) {
			supportNum++;
		}
		if (isTraditionalDBExist(context)) {
			supportNum++;
		}
		return supportNum;
	}
    
    private String getCEDictHtml(String word) {
    	String dictHtml = null;
        byte[] bWordList = null;
        try {
			bWordList = word.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        byte[] bResult =  ECDictSearch.TranslateWord(TRANSLATION_MODE_PROFESSIONAL, bWordList);
        if(bResult != null) {
        	try {
        		dictHtml = new String(bResult, "gb2312");
        	} catch (UnsupportedEncodingException e) {
        		e.printStackTrace();
        	}
        }
        
        // change rewrites the pronunciation letters before replaceTagAndNewline splits out the @P:
        // section.
        dictHtml = change(dictHtml);
        return replaceTagAndNewline(word, dictHtml);
    }
    
    private String getTCENDictHtml(String word) {
    	String dictHtml = null;
        byte[] bWordList = null;
        try {
			bWordList = word.getBytes("BIG5");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        byte[] bResult =  ECDictSearchB.TranslateWordB(TRANSLATION_MODE_PROFESSIONAL, bWordList);
        if(bResult != null) {
        	try {
        		dictHtml = new String(bResult, "BIG5");
        	} catch (UnsupportedEncodingException e) {
        		e.printStackTrace();
        	}
        }
        
        dictHtml = change(dictHtml);
        return replaceTagAndNewline(word, dictHtml);
    }
    
	/**
     * Confirm the word expression. Chinese ( with pron. or not ) English
     */
    private String replaceTagAndNewline(String word, String dictHtml) {
    	// Null or empty input gives an empty string instead of a bare heading.
    	if (dictHtml == null || dictHtml.length() == 0) {
    		return "";
    	}
    	
        String changeWord = dictHtml;
        // The part before the first "@E:" becomes the heading, and the part after it holds the
        // definition lines. Any text after a second "@E:" is dropped.
        String[] splitHtml = changeWord.split("@E:");
        String resultWord = "";
        int phonetics = splitHtml[0].indexOf("@P:");
        // "cat@P:kæt" has @P: at 3 and length 9, and 3 < 5, so the heading becomes "<b>cat
        // [kæt]</b><br>". "cat@P:k" fails the test (3 < 3) and is shown raw, so the later
        // replaceAll turns it into "cat pron:k".
        if (phonetics >= 0 && phonetics < splitHtml[0].length()-4) {
            resultWord = "<b>" + word + " [" + splitHtml[0].subSequence(splitHtml[0].indexOf("@P:") + 3, splitHtml[0].length()) + "]</b><br>";
        } else {
            resultWord = "<b>" + splitHtml[0] + "</b><br>";
        }

        if (splitHtml.length > 1) {
            String[] splitEnglishPron = splitHtml[1].split(System
                    .getProperty("line.separator"));

            // A line containing any POS tag, such as "n. ", gets a preceding break and a red font.
            // The first tag that matches ends the inner loop, so each line is wrapped at most
            // once.
            for (String s : splitEnglishPron) {
                for (String pos : POS) {
                    if (s.contains(pos)) {
                        s = "<br>" + "<font color=\"red\">" + s + "</font>";
                        break;
                    }
                }
                resultWord += s + "<br>";
            }
        }
        
        // The replacement runs over the whole result, headings included, so any "@P" or "@W" left
        // anywhere becomes a word.
        resultWord = resultWord.replaceAll("@P", " pron").replaceAll("@W", " prototype");
        return resultWord;
	}
    
    private String change(String input) {
        if (input == null || input.length() == 0) {
    		return "";
    	}

		char[] old_char = new char[] { 'A', 'B', 'E', 'F', 'G', 'J', 'O', 'Q',
		        'V', 'X', 'Z' };
		char[] new_char = new char[] { 'ɑ', 'ð', 'ɛ', 'ʃ', 'ŋ', 'ʒ', 'ɔ', 'θ',
		        'ʌ', 'æ', 'ə' };
		
        // Without @P:, pron and input_new stay empty and the final replace leaves input unchanged.
        int ip = input.indexOf("@P:");
        String input_new = "";
        String pron = "";
        byte[] unicode_char = { (byte) 0xe6 };

        if (ip != -1) { // 有 音標
            int ie = input.indexOf("@", ip + 1);
            pron = input.substring(ip + 3, ie);

            input_new = new String(input.substring(ip + 3, ie).toCharArray());

            // The count of 11 matches the length of both arrays, which pair letters by index.
            for (int j = 0; j < 11; j++) {
                input_new = input_new.replace(old_char[j], new_char[j]);
            }
        }
        
        input = input.replace(pron, input_new);
        return input;
    }

    @Override
    public boolean isSupportLang(String ocrLang, String transLang) {
    	// Without a context from init there is no data directory to check.
    	if (mContext == null) {
    		return false;
    	}
    	return isLangDbExist(mContext, ocrLang, transLang);
    }

	@Override
	public String doSentenceTranslate(String text) {

		// Returns null for every input.
		return null;
	}

	/**
	 * -1 gives null, and any other code outside 0..5 gives an empty string.
	 */
	public static String getDbFileName(int selectLang) {
		if (selectLang == -1) {
			return null;
		}
		String fileName = "";
		switch (selectLang) {
			case DICTIONARY_EC:
				fileName = FILE_EN2CN;
				break;
			case DICTIONARY_CE:
				fileName = FILE_CN2EN;
				break;
			case DICTIONARY_JC:
			case DICTIONARY_CJ:
				fileName = FILE_CN2JA;
				break;
			case DICTIONARY_ENTC:
				fileName = FILE_EN2TC;
				break;
			case DICTIONARY_TCEN:
				fileName = FILE_TC2EN;
				break;
		}
		
		return fileName;
	}
}
