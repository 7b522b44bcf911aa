/*
 * Maps pairs of language abbreviations to integer database codes, checks which dictionary
 * databases are on the device, opens one for lookups, and deletes them. An instance must go
 * through init before getDictHtml or doTranslate, because init creates the CollinsDBHelper and
 * opens the database for the converted code. The static existence checks all end in
 * convertSupportLangs(src, dst) followed by CollinsDBHelper.isDbExist. The static preference
 * manager is shared by every instance and by the static removeLangDb, which fills it lazily if no
 * init has run yet.
 */
package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.Utility;
import com.zenvetia.dictionaryaar.VersionManage;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;

import java.util.ArrayList;

public class CollinsEngine extends BaseEngine{

	private final static String TAG = "CollinsEngine";
	/**
	 * Static, so one instance serves all engines. It is set by init, or by removeLangDb when still
	 * null.
	 */
	private static PreferenceInfoManager mPreferenceInfoManager;
	private CollinsDBHelper mDBHelper;
	/**
	 * Remains -1 until init runs. It also stays -1 after init when the pair is unsupported, and
	 * openDB then receives -1.
	 */
	private int mLang = -1;

	/**
	 * mContext is assigned first because the preference lookup below reads it. The database is
	 * opened before the base init runs.
	 */
	public void init(Context context, String srcAbbreviation, String dstAbbreviation) {
		this.mContext = context;
		mDBHelper = new CollinsDBHelper(context);
		mLang = convertSupportLangs(srcAbbreviation, dstAbbreviation);		
		mDBHelper.openDB(mLang);

		mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
		super.init(context, srcAbbreviation, dstAbbreviation);
	}

    /**
     * Both directions must be present: en→zh-CN maps to 102 and zh-CN→en maps to 103.
     */
    public static boolean isEnCnExist(Context context) {
    	return	isLangDbExist(context, "en", "zh-CN") &&
				isLangDbExist(context, "zh-CN", "en");
    }
    
    /**
     * Needs en→zh-TW (100) and zh-TW→en (101).
     */
    public static boolean isEnZhExist(Context context) {
    	return	isLangDbExist(context, "en", "zh-TW") &&
				isLangDbExist(context, "zh-TW", "en");
    }

    /**
     * Needs ja→en (105) and en→ja (104).
     */
    public static boolean isEnJpExist(Context context) {
    	return	isLangDbExist(context, "ja", "en") &&
				isLangDbExist(context, "en", "ja");
    }
    public static boolean isEnKoExist(Context context) {
    	return	isLangDbExist(context, "ko", "en") &&
				isLangDbExist(context, "en", "ko");
    }

    public static boolean isEnFrExist(Context context) {
		return	isLangDbExist(context, "fr", "en") &&
				isLangDbExist(context, "en", "fr");
    }
    
    public static boolean isEnDeExist(Context context) {
		return	isLangDbExist(context, "de", "en") &&
				isLangDbExist(context, "en", "de");
    }

    public static boolean isEnItExist(Context context) {
		return	isLangDbExist(context, "it", "en") &&
				isLangDbExist(context, "en", "it");
    }
    
    public static boolean isEnNoExist(Context context) {
    	return	isLangDbExist(context, "no", "en") &&
				isLangDbExist(context, "en", "no");
    }
    
    public static boolean isEnPlExist(Context context) {
		return	isLangDbExist(context, "pl", "en") &&
				isLangDbExist(context, "en", "pl");
    }
    
    public static boolean isEnPtExist(Context context) {
		return	isLangDbExist(context, "pt", "en") &&
				isLangDbExist(context, "en", "pt");
    }
    
    public static boolean isEnRuExist(Context context) {
		return	isLangDbExist(context, "ru", "en") &&
				isLangDbExist(context, "en", "ru");
    }
    
    public static boolean isEnEsExist(Context context) {
		return	isLangDbExist(context, "es", "en") &&
				isLangDbExist(context, "en", "es");
    }    
    
    public static boolean isEsCnExist(Context context) {
		return	isLangDbExist(context, "es", "zh-CN") &&
				isLangDbExist(context, "zh-CN", "es");
    }
    
    public static boolean isEsJPExist(Context context) {
		return	isLangDbExist(context, "es", "ja") &&
				isLangDbExist(context, "ja", "es");
    }
    
    /**
     * Only one direction is checked. convertSupportLangs has no code for a source of "ar", so the
     * pair ar→en would give -1.
     */
    public static boolean isEnArExist(Context context) {
		return	isLangDbExist(context, "en", "ar");
    }

    /**
     * The || chain stops at the first language pair whose databases are both found.
     */
    public static boolean isCollinsDBExists(final Context context){
    	if (Const.mIsWorldictionary) {
    		int version = VersionManage.getApplicationVersion(context);
			// In the Worldictionary build, application versions 3, 4 and 5 report no database
			// without checking any files.
			if (version == 3 || version == 4 || version == 5) {
				return false;
			}
		}
		return isEnCnExist(context) || isEnZhExist(context) || isEnJpExist(context) 
				|| isEnKoExist(context) || isEnFrExist(context) || isEnDeExist(context)
				|| isEnItExist(context) || isEnNoExist(context) || isEnPlExist(context) 
				|| isEnPtExist(context) || isEnRuExist(context) || isEnEsExist(context)
				|| isEsCnExist(context) || isEsJPExist(context) || isEnArExist(context);
    }
    
    public static boolean isSupportLangDBExist(Context context, String srcAbbreviation, String dstAbbreviation) {
		if (Const.mIsWorldictionary) {
			int version = VersionManage.getApplicationVersion(context);
			if (version == 3 || version == 4 || version == 5) {
				return false;
			}
		}
		// The -1 guard keeps isDbExist from ever receiving an unsupported code here, unlike
		// isLangDbExist.
		int supportLangDb = convertSupportLangs(srcAbbreviation, dstAbbreviation);
		if (supportLangDb != -1) {
			return CollinsDBHelper.isDbExist(context,
					convertSupportLangs(srcAbbreviation, dstAbbreviation));
		}
		return false;
    }

	/**
	 * Matches exact underscore-joined keys. For example, "en_cn" gives 102 and "es_cn" gives 124,
	 * the same codes the two-argument overload gives for en→zh-CN and es→zh-CN. Any other key
	 * gives -1, and a null key throws on equals.
	 */
	public static int convertSupportLangs(String abbreviation) {
		int lang = -1;
		if (abbreviation.equals("en_zh")) {
			lang = 100;
		} else if (abbreviation.equals("en_cn")) {
			lang = 102;
		} else if (abbreviation.equals("en_jp")) {
			lang = 104;
		} else if (abbreviation.equals("en_ko")) {
			lang = 106;
		} else if (abbreviation.equals("en_fr")) {
			lang = 108;
		} else if (abbreviation.equals("en_de")) {
			lang = 110;
		} else if (abbreviation.equals("en_it")) {
			lang = 112;
		} else if (abbreviation.equals("en_no")) {
			lang = 114;
		} else if (abbreviation.equals("en_pl")) {
			lang = 116;
		} else if (abbreviation.equals("en_pt")) {
			lang = 118;
		} else if (abbreviation.equals("en_ru")) {
			lang = 120;
		} else if (abbreviation.equals("en_es")) {
			lang = 122;
		} else if (abbreviation.equals("en_ar")) {
			lang = 128;
		} else if (abbreviation.equals("es_cn")) {
			lang = 124;
		} else if (abbreviation.equals("es_jp")) {
			lang = 126;
		}
		
		return lang;
	}
	
	/**
	 * Uses substring tests where the first branch that matches wins, so the order of the branches
	 * decides the result. Any source containing "en" takes the first block. English-to-X codes are
	 * even and the reverse direction is one higher: en→fr is 108 and fr→en is 109. The later pairs
	 * follow the same pattern: es→zh-CN 124 / zh-CN→es 125, es→ja 126 / ja→es 127. Pairs not
	 * listed return -1.
	 */
	private static int convertSupportLangs(String srcLang, String tarLang) {
		int lang = -1;
		if (srcLang.contains("en")) {
			if (tarLang.contains("zh-TW")) {
				lang = 100;
			} else if (tarLang.contains("zh-CN")) {
				lang = 102;
			} else if (tarLang.contains("ja")) {
				lang = 104;
			} else if (tarLang.contains("ko")) {
				lang = 106;
			} else if (tarLang.contains("fr")) {
				lang = 108;
			} else if (tarLang.contains("de")) {
				lang = 110;
			} else if (tarLang.contains("it")) {
				lang = 112;
			} else if (tarLang.contains("no")) {
				lang = 114;
			} else if (tarLang.contains("pl")) {
				lang = 116;
			} else if (tarLang.contains("pt")) {
				lang = 118;
			} else if (tarLang.contains("ru")) {
				lang = 120;
			} else if (tarLang.contains("es")) {
				lang = 122;
			} else if (tarLang.contains("ar")) {
				lang = 128;
			}
		} else if (srcLang.contains("ja")) {
			// These are two independent ifs, so ja→en gives 105 and ja→es gives 127. Any other
			// Japanese target stays -1.
			if (tarLang.contains("en")) {
				lang = 105;
			} 
			if (tarLang.contains("es")) {
				lang = 127;
			}
		} else if (srcLang.contains("zh-TW") && tarLang.contains("en")) {
			lang = 101;
		} else if (srcLang.contains("zh-CN") && tarLang.contains("en")) {
			lang = 103;
		} else if (srcLang.contains("zh-CN") && tarLang.contains("es")) {
			lang = 125;
		} else if (srcLang.contains("ko") && tarLang.contains("en")) {
			lang = 107;
		} else if (srcLang.contains("fr") && tarLang.contains("en")) {
			lang = 109;
		} else if (srcLang.contains("de") && tarLang.contains("en")) {
			lang = 111;
		} else if (srcLang.contains("it") && tarLang.contains("en")) {
			lang = 113;
		} else if (srcLang.contains("no") && tarLang.contains("en")) {
			lang = 115;
		} else if (srcLang.contains("pl") && tarLang.contains("en")) {
			lang = 117;
		} else if (srcLang.contains("pt") && tarLang.contains("en")) {
			lang = 119;
		} else if (srcLang.contains("ru") && tarLang.contains("en")) {
			lang = 121;
		} else if (srcLang.contains("es") && tarLang.contains("en")) {
			lang = 123;
		} else if (srcLang.contains("es") && tarLang.contains("zh-CN")) {
			lang = 124;
		} else if (srcLang.contains("es") && tarLang.contains("ja")) {
			lang = 126;
		}
		
		return lang;
	}
	
	/**
	 * Collects every code whose source side matches the given language. "en" yields all 13
	 * English-to-X codes, "es" yields 123, 124 and 126, and an unmatched language yields an empty
	 * list.
	 */
	private static ArrayList<Integer> convertSupportRecogLang(String sorLanuage) {
		ArrayList<Integer> lang = new ArrayList<Integer>();

		if (sorLanuage.contains("en")) {
			lang.add(100);
			lang.add(102);
			lang.add(104);
			lang.add(106);
			lang.add(108);
			lang.add(110);
			lang.add(112);
			lang.add(114);
			lang.add(116);
			lang.add(118);
			lang.add(120);
			lang.add(122);
			lang.add(128);
		} else if(sorLanuage.contains("ja")){
			lang.add(105);
			lang.add(127);
		} else if (sorLanuage.contains("zh-TW")) {
			lang.add(101);
		} else if (sorLanuage.contains("zh-CN")) {
			lang.add(103);
			lang.add(125);
		} else if (sorLanuage.contains("ko")) {
			lang.add(107);
		} else if (sorLanuage.contains("fr")) {
			lang.add(109);
		} else if (sorLanuage.contains("de")) {
			lang.add(111);
		} else if (sorLanuage.contains("it")) {
			lang.add(113);
		} else if (sorLanuage.contains("no")) {
			lang.add(115);
		} else if (sorLanuage.contains("pl")) {
			lang.add(117);
		} else if (sorLanuage.contains("pt")) {
			lang.add(119);
		} else if (sorLanuage.contains("ru")) {
			lang.add(121);
		} else if (sorLanuage.contains("es")) {
			lang.add(123);
			lang.add(124);
			lang.add(126);
		}
		
		return lang;
	}
	
    
    /**
     * Relies on init having created mDBHelper. Returns null when searchDict finds nothing.
     */
    public String getDictHtml(String word) {
    	final ArrayList<String> lSearchResult = mDBHelper.searchDict(word);
    	if(lSearchResult != null) {
    		
    		// index 3 holds the HTML
    		return lSearchResult.get(3);
    	}
    	return null;
    }
    
    /**
     * Hands the whole input to the helper's phrase search, with no splitting into words.
     */
    public String doTranslate(String sentence) {
    	return mDBHelper.searchPhrase(sentence);    	
    }
    
    @Override
    public String doSentenceTranslate(String sentence) {
    	// Always null: this engine supplies no sentence translation.
    	return null;
    }
    
    /**
     * Does nothing if init never created the helper. It is synchronized so that closing cannot
     * interleave with another synchronized close.
     */
    public synchronized void close() {
    	if(mDBHelper != null) {
    		mDBHelper.closeDB();
    	}
    }
    
    
    /**
     * An unsupported pair reaches isDbExist as code -1.
     */
    public static boolean isLangDbExist(Context context, String sourceLang, String targetLang) {
    	return CollinsDBHelper.isDbExist(context,convertSupportLangs(sourceLang, targetLang));
    }

    
    /**
     * Before the files are deleted, if the engine mode is 2 and the current
     * recognition/translation selection equals this pair in either order, the engine mode is reset
     * to the default.
     */
    public static boolean removeLangDb(Context context, String sourceLang, String targetLang) {
    	if (mPreferenceInfoManager == null) {
			mPreferenceInfoManager = PreferenceInfoManager.getInstance(context);
		}
		int engineMode = mPreferenceInfoManager.getEngineMode();
		if (engineMode == 2) {
			RecogLangManager recogLangDetailManager = LangManager.getRecogLangDetailManager(context, engineMode);
			TranslateLangManager translateLangManager = LangManager.getTranslateLangDetailManager(context, engineMode);
			String nowRecogLang = recogLangDetailManager.getCurSelectLangAbbreviation();
			String nowTranslateLang = translateLangManager.getCurSelectLangAbbreviation();
			// Comparison ignores case, so "EN" and "en" count as the same selection.
			if ((nowRecogLang.equalsIgnoreCase(sourceLang) && nowTranslateLang.equalsIgnoreCase(targetLang))
					|| (nowRecogLang.equalsIgnoreCase(targetLang) && nowTranslateLang.equalsIgnoreCase(sourceLang))) {
				mPreferenceInfoManager.setEngineMode(Utility.getDefaultEngineMode(context));
			}
		}
    	// Deletion goes through the same two-argument conversion as the existence checks, so an
    	// unsupported pair is passed as -1.
    	return CollinsDBHelper.removeLangDb(context,convertSupportLangs(sourceLang, targetLang));
    }

	@Override
	public boolean isSupportLang(String srcLanuage,
			String translateLanguage) {
    	// Before init the context is null, so every pair is reported as unsupported.
    	if(mContext == null) {
    		return false;
    	}
		return isSupportLangDBExist(mContext,srcLanuage, translateLanguage);
	}
}
