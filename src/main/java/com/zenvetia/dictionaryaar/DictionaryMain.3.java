package com.zenvetia.dictionaryaar;
import android.app.Activity;
import android.content.Context;
import com.evmelin.dreye.DreyeDefineView;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import java.io.File;
import java.util.ArrayList;

public class DictionaryMain {
	private Activity mActivity;
	private int mVersion;
	//YiXing engine
	protected NornenorEngine mNornenorEngine;
	//Collins engine
	protected CollinsEngine mCollinsEngine;
	//Dreye engine
	private static DreyeDefineView mDreyeDefineView;
	public static DrEyeEngine mDrEyeEngine;
	//STAR engine
	protected StarDict mStarDictEngine;
	//LINGOES engine
	protected LingoesDict mLingoesDictEngine;
	
	//dictionary query rule
	private DictQueryRule mDictQueryRule;
	
	private PreferenceInfoManager mPreferenceInfoManager;
	//dictionary language manager
	private RecogLangManager mDictionaryRecogLangManager;
	private TranslateLangManager mDictionaryTranslateLangManager;
	private GoogleTranslate mDictionaryGoogleTranslate;
	private BaiduTranslate mDictionaryBaiduTranslate;
	
	// Engine indices: 0 online, 1 Zenvetia, 2 Collins, 3 Nornenor, 4 Dreye, 5 Star, 6 Baidu, 7 Lingoes
	public ArrayList<String> getCanSwitchDictionary(String srcLanguage, String tgtLanguage){
		ArrayList<String> CanSwitchDictionary = new ArrayList<String>();
		
		// The default engine is always listed first; every later entry skips its own index, so the
		// default never appears twice.
		int defaultDictionary = mPreferenceInfoManager.getEngineMode();
		CanSwitchDictionary.add(LanguageSetting.getEngineName(mActivity, defaultDictionary));
		if(defaultDictionary != 0)CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_lang_online_dictionary_list));
		// Collins is offered only when mVersion is not 3, 4 or 5, an engine was built and its
		// database covers the pair.
		if ((mVersion != 3 && mVersion != 4 && mVersion != 5) && mCollinsEngine != null && 
				CollinsEngine.isSupportLangDBExist(mActivity, srcLanguage, tgtLanguage) &&
				defaultDictionary != 2) {
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_Collins_Dictionary_title));
		}
		if ((mVersion != 3 && mVersion != 4 && mVersion != 5) && mDrEyeEngine != null && 
				DrEyeEngine.isDbExist(mActivity, srcLanguage, tgtLanguage) &&
				defaultDictionary != 4) {
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_dreye_dictionary_title));
		}
		if (mNornenorEngine != null && NornenorEngine.isLangDbExist(mActivity, srcLanguage, tgtLanguage) &&
				defaultDictionary != 3) {
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_Nornenor_Dictionary_title));
		}
		// Star and Lingoes are offered whenever their database exists, regardless of the language
		// pair or whether an engine was built.
		if (StarDict.isStarDBExist(mActivity) &&
				defaultDictionary != 5) {
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_star_dictionary_title));
		}
		if (LingoesDict.isLingoesDBExist(mActivity) &&
				defaultDictionary != 7) {
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_lingoes_dictionary_title));
		}
		// Baidu needs both a supported source and a supported target; the language managers must
		// already be set through getRecogLangManager and getTranslateLangManager, or this throws.
		if(mDictionaryRecogLangManager.isSupportRecogBaidu(srcLanguage) && mDictionaryTranslateLangManager.isSupportTransBaidu(tgtLanguage)){
			if(defaultDictionary != 6)CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_lang_baidu_dictionary_list));
		}
		if(OfflineData.isSupportLang(srcLanguage, tgtLanguage) && defaultDictionary != 1){
			CanSwitchDictionary.add(mActivity.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list));
		}
		
		return CanSwitchDictionary;
	}
	
	/**
	 * Maps a display title from getCanSwitchDictionary back to its engine index; any unmatched
	 * title falls back to 0, the online engine.
	 */
	public int getEngineIndex(Context context, String dictionary){
		String Online = context.getResources().getString(R.string.recogaar_Com_lang_online_dictionary_list);
		String Zenvetia = context.getResources().getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
		String Collins_Dictionary = context.getResources().getString(R.string.recogaar_Com_Collins_Dictionary_title);
		String Nornenor_Dictionary = context.getResources().getString(R.string.recogaar_Com_Nornenor_Dictionary_title);
		String Dreye_Dictionary = context.getResources().getString(R.string.recogaar_Com_dreye_dictionary_title);
		String Star_Dictionary = context.getResources().getString(R.string.recogaar_Com_star_dictionary_title);
		String Baidu_Translate = context.getResources().getString(R.string.recogaar_Com_lang_baidu_dictionary_list);
		String Lingoes_Dictionary = context.getResources().getString(R.string.recogaar_Com_lingoes_dictionary_title);
		if(dictionary.equals(Online)){
			return 0;
		}else if(dictionary.equals(Nornenor_Dictionary)){
			return 3;
		}else if(dictionary.equals(Zenvetia)){
			return 1;
		}else if(dictionary.equals(Collins_Dictionary)){
			return 2;
		}else if(dictionary.equals(Dreye_Dictionary)){
			return 4;
		}else if(dictionary.equals(Star_Dictionary)){
			return 5;
		}else if(dictionary.equals(Baidu_Translate)){
			return 6;
		}else if(dictionary.equals(Lingoes_Dictionary)){
			return 7;
		}
		return 0;
	}	
	
	/**
	 * Creates the manager on first use and hands it to LangManager on every call; the other
	 * getters read mPreferenceInfoManager, so this must run first.
	 */
	public PreferenceInfoManager getPreferenceInfoManager(){
		if(mPreferenceInfoManager == null)mPreferenceInfoManager = PreferenceInfoManager.getInstance(mActivity);
		LangManager.setPreferenceInfoManager(mPreferenceInfoManager);
		return mPreferenceInfoManager;
	}
	
	/**
	 * Rebuilt on each call from the current engine mode, so a mode change takes effect on the next
	 * call.
	 */
	public RecogLangManager getRecogLangManager(){
		int DefaultEngineMode = mPreferenceInfoManager.getEngineMode();
		mDictionaryRecogLangManager = LangManager.getRecogLangManager(mActivity, DefaultEngineMode);
		return mDictionaryRecogLangManager;
	}
	
	/**
	 * Rebuilt on each call from the current engine mode, so a mode change takes effect on the next
	 * call.
	 */
	public TranslateLangManager getTranslateLangManager(){
		int DefaultEngineMode = mPreferenceInfoManager.getEngineMode();
		mDictionaryTranslateLangManager = LangManager.getTranslateLangManager(mActivity, DefaultEngineMode);
		return mDictionaryTranslateLangManager;
	}
	
	public GoogleTranslate getGoogleTranslate(){
		// Each call creates a new instance and replaces the stored one.
		mDictionaryGoogleTranslate = new GoogleTranslate(mActivity);
		return mDictionaryGoogleTranslate;
	}
	
	public BaiduTranslate getBaiduTranslate(){
		// Each call creates a new instance and replaces the stored one.
		mDictionaryBaiduTranslate = new BaiduTranslate(mActivity);
		return mDictionaryBaiduTranslate;
	}
	
	public void openOfflineDB(){
		OfflineData.openDB(mActivity);
	}
	
	public void closeOfflineDB(){
		OfflineData.closeDB();
	}
	
	/**
	 * MODE 1 prepares every engine that has data and closes those that do not; any other MODE
	 * prepares only DefaultEngine.
	 */
	public void initEngine(String RecogLang, String TransLang, int DefaultEngine, int MODE){
		// Mode 1 prepares every available engine; otherwise only the default engine is prepared
		if(MODE == 1){
			//Collins Dictionary
			if(CollinsEngine.isLangDbExist(mActivity, RecogLang, TransLang)){
				if(mCollinsEngine != null){
					// An engine is kept while it already serves the same language pair; it is
					// closed and rebuilt only when the pair changes.
					if(!mCollinsEngine.isConsistLang(RecogLang, TransLang)){
						mCollinsEngine.close();
						mCollinsEngine = new CollinsEngine();
						mCollinsEngine.init(mActivity, RecogLang, TransLang);
					}
				}else{
					mCollinsEngine = new CollinsEngine();
					mCollinsEngine.init(mActivity, RecogLang, TransLang);
				}
			}else{
				if(mCollinsEngine != null)
					mCollinsEngine.close();
				mCollinsEngine = null;
			}
			//YiXing Dictionary
			if(NornenorEngine.isLangDbExist(mActivity, RecogLang, TransLang)){
				if(mNornenorEngine != null){
					if(!mNornenorEngine.isConsistLang(RecogLang, TransLang)){
						// The old Nornenor engine is replaced without a close() call; only the
						// reference is dropped.
						mNornenorEngine = new NornenorEngine();
						mNornenorEngine.init(mActivity, RecogLang, TransLang);
					}
				}else{
					mNornenorEngine = new NornenorEngine();
					mNornenorEngine.init(mActivity, RecogLang, TransLang);
				}
			}else{
				if(mNornenorEngine != null)mNornenorEngine = null;
			}
			//DrEye Dictionary
			if(DrEyeEngine.isDreyeDBExist(mActivity)){
				if(mDrEyeEngine != null){
					if(!mDrEyeEngine.isConsistLang(RecogLang, TransLang)){
						mDrEyeEngine.close();
						mDrEyeEngine = new DrEyeEngine();
						mDrEyeEngine.init(mActivity, RecogLang, TransLang);
						mDrEyeEngine.enableLang(mActivity, RecogLang, TransLang);
					}
				}else{
					mDrEyeEngine = new DrEyeEngine();
					mDrEyeEngine.init(mActivity, RecogLang, TransLang);
					mDrEyeEngine.enableLang(mActivity, RecogLang, TransLang);
				}
				// The shared define view is a static field, so it is reattached to whichever DrEye
				// engine is current, including one that was kept.
				if(mDreyeDefineView != null){
					mDrEyeEngine.setView(mDreyeDefineView);
				}
			}else{
				if(mDrEyeEngine != null){
					mDrEyeEngine.close();
					mDrEyeEngine = null;
				}
			}
			//STAR Dictionary
			if(StarDict.isStarDBExist(mActivity)){
				// The Star engine is always closed and rebuilt here, even when the languages are
				// unchanged, because the dictionary files come from the current default setting.
				if(mStarDictEngine != null){
					mStarDictEngine.close();
					mStarDictEngine = null;
				}
				String[] dictLang = Utility.getDefaultStarDict(mActivity);
				if(dictLang != null){
					File f = new File(dictLang[0]);
					// f.list() is only reached after exists() and isDirectory() pass, so a file
					// path never gets here; the engine is built only when the folder holds at
					// least one entry, otherwise the field stays null.
					if(f.exists() && f.isDirectory() && f.list().length > 0){
						mStarDictEngine = StarDict.getInstance(mActivity);
						mStarDictEngine.initDictFiles(dictLang[0], dictLang[1]);
					}else{
						mStarDictEngine = null;
					}	
				}else{
					mStarDictEngine = null;
				}
			}else{
				if(mStarDictEngine != null){
					mStarDictEngine.close();
					mStarDictEngine = null;
				}
			}
			//LINGOES Dictionary
			if(LingoesDict.isLingoesDBExist(mActivity)){
				// The Lingoes engine is always closed and rebuilt here, because its dictionary
				// files come from the current default setting.
				if(mLingoesDictEngine != null){
					mLingoesDictEngine.close();
					mLingoesDictEngine = null;
				}
				String[] dictLang = Utility.getDefaultLingoesDict(mActivity);
				if(dictLang != null){
					File f = new File(dictLang[0]);
					if(f.exists() && f.isDirectory() && f.list().length > 0){
						mLingoesDictEngine = LingoesDict.getInstance(mActivity);
						mLingoesDictEngine.initDictFiles(dictLang[0], dictLang[1]);
					}else{
						mLingoesDictEngine = null;
					}	
				}else{
					mLingoesDictEngine = null;
				}
			}else{
				if(mLingoesDictEngine != null){
					mLingoesDictEngine.close();
					mLingoesDictEngine = null;
				}
			}
			// The rule receives every engine field, and any of them may be null when its database
			// or dictionary folder is missing.
			mDictQueryRule = new DictQueryRule(mActivity, mCollinsEngine, mNornenorEngine, mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);
		}else{
			// A fresh rule is created on each call, and only the default engine is set on it; an
			// engine left from an earlier mode-1 call is not passed in.
			mDictQueryRule = new DictQueryRule(mActivity);
			// An index with no case here (0 online, 1 Zenvetia, 6 Baidu) prepares no local engine.
			switch(DefaultEngine){
				case 2:
					//Collins Dictionary
					if(CollinsEngine.isLangDbExist(mActivity, RecogLang, TransLang)){
						if(mCollinsEngine != null){
							if(!mCollinsEngine.isConsistLang(RecogLang, TransLang)){
								mCollinsEngine.close();
								mCollinsEngine = new CollinsEngine();
								mCollinsEngine.init(mActivity, RecogLang, TransLang);
							}
						}else{
							mCollinsEngine = new CollinsEngine();
							mCollinsEngine.init(mActivity, RecogLang, TransLang);
						}
					}else{
						if(mCollinsEngine != null){
							mCollinsEngine.close();
							mCollinsEngine = null;	
						}
					}
					mDictQueryRule.setCollinsEngine(mCollinsEngine);
					break;
				case 4:
					//DrEye Dictionary
					if(DrEyeEngine.isDreyeDBExist(mActivity)){
						if(mDrEyeEngine != null){
							if(!mDrEyeEngine.isConsistLang(RecogLang, TransLang)){
								mDrEyeEngine.close();
								mDrEyeEngine = new DrEyeEngine();
								mDrEyeEngine.init(mActivity, RecogLang, TransLang);
								mDrEyeEngine.enableLang(mActivity, RecogLang, TransLang);
							}
						}else{
							mDrEyeEngine = new DrEyeEngine();
							mDrEyeEngine.init(mActivity, RecogLang, TransLang);
							mDrEyeEngine.enableLang(mActivity, RecogLang, TransLang);
						}
						if(mDreyeDefineView != null){
							mDrEyeEngine.setView(mDreyeDefineView);
						}
					}else{
						if(mDrEyeEngine != null){
							mDrEyeEngine.close();
							mDrEyeEngine = null;
						}
					}
					mDictQueryRule.setDrEyeEngine(mDrEyeEngine);
					break;
				case 3:
					//YiXing Dictionary
					if(NornenorEngine.isLangDbExist(mActivity, RecogLang, TransLang)){
						if(mNornenorEngine != null){
							if(!mNornenorEngine.isConsistLang(RecogLang, TransLang)){
								mNornenorEngine = new NornenorEngine();
								mNornenorEngine.init(mActivity, RecogLang, TransLang);
							}
						}else{
							mNornenorEngine = new NornenorEngine();
							mNornenorEngine.init(mActivity, RecogLang, TransLang);
						}
					}else{
						if(mNornenorEngine != null)mNornenorEngine = null;
					}
					mDictQueryRule.setYiXingEngine(mNornenorEngine);
					break;
				case 5:
					// Star Dictionary
					if(StarDict.isStarDBExist(mActivity)){
						if(mStarDictEngine != null){
							mStarDictEngine.close();
							mStarDictEngine = null;
						}
						String[] dictLang = Utility.getDefaultStarDict(mActivity);
						if(dictLang != null){
							// Unlike mode 1, this path does not check that dictLang[0] is a
							// non-empty folder before building the engine.
							mStarDictEngine = StarDict.getInstance(mActivity);
							mStarDictEngine.initDictFiles(dictLang[0], dictLang[1]);
						}else{
							mStarDictEngine = null;
						}
					}else{
						if(mStarDictEngine != null){
							mStarDictEngine.close();
							mStarDictEngine = null;
						}
					}
					mDictQueryRule.setStartDictEngine(mStarDictEngine);
					break;
				case 7:
					// LINGOES Dictionary
					if(LingoesDict.isLingoesDBExist(mActivity)){
						if(mLingoesDictEngine != null){
							mLingoesDictEngine.close();
							mLingoesDictEngine = null;
						}
						String[] dictLang = Utility.getDefaultLingoesDict(mActivity);
						if(dictLang != null){
							// Unlike mode 1, this path does not check that dictLang[0] is a
							// non-empty folder before building the engine.
							mLingoesDictEngine = LingoesDict.getInstance(mActivity);
							mLingoesDictEngine.initDictFiles(dictLang[0], dictLang[1]);
						}else{
							mLingoesDictEngine = null;
						}
					}else{
						if(mLingoesDictEngine != null){
							mLingoesDictEngine.close();
							mLingoesDictEngine = null;
						}
					}
					mDictQueryRule.setLingoesDictEngine(mLingoesDictEngine);
					break;
			}
		}
	}
	
}
