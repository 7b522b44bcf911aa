package com.zenvetia.dictionaryaar;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.evmelin.dreye.DreyeDefineView;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import java.util.ArrayList;

public class DictionaryMain {
	protected StarDict mStarDictEngine;
	protected CollinsEngine mCollinsEngine;
	protected LingoesDict mLingoesDictEngine;
	protected NornenorEngine mNornenorEngine;
	public static DrEyeEngine mDrEyeEngine;
	private static DreyeDefineView mDreyeDefineView;
	private DictQueryRule mDictQueryRule;
	private ArrayList<StarInfo> mGetStarInfoList;
	private int mCallerFinishID;
	private int mAction;
	private Handler mForUserHandler;
	private String mSearchWord;
	private PreferenceInfoManager mPreferenceInfoManager;
	private Activity mActivity;
	public static boolean mIsGoogleJavaScriptDic;
	public static boolean mPureGoogleDict;
	private String mGoogleWebContent;
	private String mGoogleResult;
	
	public void initEngine (String aLang1, String aLang2, int aEngineMode) {
		
		// 离线数据库
		if (aEngineMode != 1) {
			if (OfflineData.isSupportLang(aLang1, aLang2)) {
				OfflineData.openDB(mActivity); 		
			}			
		}
	
		// An engine is kept when its language pair still matches, replaced when it differs, and
		// dropped when no database exists for the pair.
		if(CollinsEngine.isLangDbExist(mActivity, aLang1, aLang2)) {
			if (mCollinsEngine != null)	{
				boolean mIsLangConsist = mCollinsEngine.isConsistLang(aLang1, aLang2);
				if (!mIsLangConsist){
					mCollinsEngine.close();
					mCollinsEngine = new CollinsEngine();
					mCollinsEngine.init(mActivity, aLang1, aLang2);
				}
			} else {
				mCollinsEngine = new CollinsEngine();
				mCollinsEngine.init(mActivity, aLang1, aLang2);
			}
		} else {
			if (mCollinsEngine != null) {
				mCollinsEngine.close();
				mCollinsEngine = null;
			}
		}
		
		if(NornenorEngine.isLangDbExist(mActivity, aLang1, aLang2)) {
			if (mNornenorEngine != null) {	
				boolean mIsLangConsist = mNornenorEngine.isConsistLang(aLang1, aLang2);
				if (!mIsLangConsist){
					mNornenorEngine = new NornenorEngine();
					mNornenorEngine.init(mActivity, aLang1, aLang2);
				}
			}
			else {
				mNornenorEngine = new NornenorEngine();
				mNornenorEngine.init(mActivity, aLang1, aLang2);
			}
		}
		else {
			if (mNornenorEngine != null)
				mNornenorEngine = null;
		}
		
		// The DrEye engine is static and shared across instances; it is rebuilt only when the
		// installed database no longer matches the requested language pair.
		if (DrEyeEngine.isDreyeDBExist(mActivity)) {
			if (mDrEyeEngine != null){
				boolean mIsLangConsist = mDrEyeEngine.isConsistLang(aLang1, aLang2);
				if (!mIsLangConsist){
					mDrEyeEngine.close();
					mDrEyeEngine = new DrEyeEngine();
					mDrEyeEngine.init(mActivity, aLang1, aLang2);
					mDrEyeEngine.enableLang(mActivity, aLang1, aLang2);
				}
			} else {
				mDrEyeEngine = new DrEyeEngine();
				mDrEyeEngine.init(mActivity, aLang1, aLang2);
				mDrEyeEngine.enableLang(mActivity, aLang1, aLang2);
			}
			// The view is static and may have been set before the engine existed, so it is
			// reattached after every create or reuse.
			if (mDreyeDefineView != null)
				mDrEyeEngine.setView(mDreyeDefineView);
		} else {
			if (mDrEyeEngine != null) {
				mDrEyeEngine.close();
				mDrEyeEngine = null;
			}
		}
		
		if (StarDict.isStarDBExist(mActivity)) {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}

			// StarDict is always closed and reopened, even when the languages are unchanged, so a
			// newly chosen default dictionary file takes effect; element 0 and element 1 of the
			// result go to initDictFiles in that order.
			String [] mResult = Utility.getDefaultStarDict(mActivity);
			if (mResult != null) {
				mStarDictEngine = StarDict.getInstance(mActivity);
				mStarDictEngine.initDictFiles(mResult[0], mResult[1]);
			} else {
				mStarDictEngine = null;
			}
		} else {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}
		}
		
		if (LingoesDict.isLingoesDBExist(mActivity)) {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}

			// As with StarDict, the Lingoes engine is always recreated here so the currently
			// selected default dictionary is the one opened.
			String [] mResult = Utility.getDefaultLingoesDict(mActivity);
			if (mResult != null) {
				mLingoesDictEngine = LingoesDict.getInstance(mActivity);
				mLingoesDictEngine.initDictFiles(mResult[0], mResult[1]);
			} else {
				mLingoesDictEngine = null;
			}
		} else {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}
		}	

		// The rule is rebuilt on every call so it always holds the engine references chosen above;
		// any engine left null here is one whose database is absent.
		mDictQueryRule = new DictQueryRule(mActivity, mCollinsEngine, mNornenorEngine, mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);
	}
	
	/**
	 * 交换识别语言与翻译语言，并保存语言设置。
	 */
	public void switchRecogAndTrans(RecogLangManager aT2FManager, TranslateLangManager aF2TManager) {
		
		String mTempBasicTranslateLangAbbre = aF2TManager.getCurSelectLangAbbreviation();
		String mTempBasicRecogLangAbbre = aT2FManager.getCurSelectLangAbbreviation();
		String pInputLang = null;
		
		// Recognition codes carry a layout suffix, so "zh-CN-Hor" and "zh-CN-Ver" both become
		// "zh-CN" before being stored as a translation language; any other code passes through
		// unchanged.
		if (mTempBasicRecogLangAbbre.equals("zh-CN-Hor") || mTempBasicRecogLangAbbre.equals("zh-CN-Ver")) {
			pInputLang  = "zh-CN";
		} else if (mTempBasicRecogLangAbbre.equals("zh-TW-Hor") || mTempBasicRecogLangAbbre.equals("zh-TW-Ver")) {
			pInputLang  = "zh-TW";
		} else if (mTempBasicRecogLangAbbre.equals("ja-Hor") || mTempBasicRecogLangAbbre.equals("ja-Ver")) {
			pInputLang  = "ja";
		} else 
			pInputLang  = mTempBasicRecogLangAbbre;
		
		// The two languages are crossed over, so the old translation language becomes the
		// recognition language and the reverse.
		aT2FManager.setLatestUsedBasicLang(mTempBasicTranslateLangAbbre);
		aF2TManager.setLatestUsedBasicLang(pInputLang);
		
		// 根据以上设置，使修改生效，必须要更新配置文件。
		LangManager.saveLangSetting(aT2FManager, aF2TManager);
	}
	
	/**
	 * 显示单选对话，用于显示字典选择列表。
	 * @param aDictionaryName 字典名字。
	 * @param aHandlerSelectFinishId 选择完成后的句柄ID。
	 * @param aHandlerCancelSelect	取消选择后的句柄ID。
	 * @param aIsStartDic	当选择了StartDict时所需要的标志位。
	 * @param aIsLingoes	当选择了Lingoes时所需要的标志位。
	 * @see LangManager#DisplaySingleChoiceDialog
	 */
	@SuppressWarnings("unchecked")
	public void showSwitchDictionaryDialog(ArrayList<String> aDictionaryName, final int aHandlerSelectFinishId, final int aHandlerCancelSelect, final int aHandlerSelectStartOrLingoes, final boolean aIsStartDic, final boolean aIsLingoes) {
		int mDictCount;
		String[] mItems = null;
		String[] mItemSubTitle = null;
		int mCheckedItem = 0;
		
		if (aIsStartDic) {
			String mStarDictSelected = mPreferenceInfoManager.getSelectStarDictName();
			mGetStarInfoList = com.zenvetia.dictionaryaar.engine.StarDict.getStarInfo(mActivity);
			if (mGetStarInfoList != null && mGetStarInfoList.size() > 0) {
				// Only an empty saved name, not a null one, makes the first listed dictionary the
				// default and saves it to preferences. A null name would fail at the length check
				// in the loop.
				if (mStarDictSelected != null && mStarDictSelected.length() == 0) {
					mPreferenceInfoManager.setSelectStarDictName(mGetStarInfoList.get(0).mStarDictName);
					mPreferenceInfoManager.setSelectStarDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
					mPreferenceInfoManager.setSelectStarDictFileName(mGetStarInfoList.get(0).mStarDictFileName);
					mStarDictSelected = mGetStarInfoList.get(0).mStarDictName;
				}
				mItems = new String[mGetStarInfoList.size()];
				for (int i=0;i<mGetStarInfoList.size();i++) {
					if (mStarDictSelected.length() > 0) {
						// The checked item stays 0 when the saved name matches no listed
						// dictionary.
						if (mStarDictSelected.compareTo(mGetStarInfoList.get(i).mStarDictName) == 0) {
							mCheckedItem = i;
						}
					}
					mItems[i] = mGetStarInfoList.get(i).mStarDictName;
				}
			} else {
				mItems = null;
				}	
		} else if (aIsLingoes) {
			String mLingoesSelected = mPreferenceInfoManager.getSelectLingoesDictName();
			mGetStarInfoList = com.zenvetia.dictionaryaar.engine.LingoesDict.getLingoesInfo(mActivity);
			if (mGetStarInfoList != null && mGetStarInfoList.size() > 0) {
				if (mLingoesSelected != null && mLingoesSelected.length() == 0) {
					mPreferenceInfoManager.setSelectLingoesDictName(mGetStarInfoList.get(0).mStarDictName);
					mPreferenceInfoManager.setSelectLingoesDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
					mPreferenceInfoManager.setSelectLingoesDictFileName(mGetStarInfoList.get(0).mStarDictFileName);
					mLingoesSelected = mGetStarInfoList.get(0).mStarDictName;
				}
				mItems = new String[mGetStarInfoList.size()];
				for (int i=0;i<mGetStarInfoList.size();i++) {
					if (mLingoesSelected.length() > 0) {
						if (mLingoesSelected.compareTo(mGetStarInfoList.get(i).mStarDictName) == 0) {
							mCheckedItem = i;
						}
					}
					mItems[i] = mGetStarInfoList.get(i).mStarDictName;
				}
			} else {
				mItems = null;
				}	
		} else {
			mDictCount = aDictionaryName.size();
			mItems = new String[mDictCount];
			mItemSubTitle = new String[mDictCount];

			for(int i = 0; i < mDictCount; i++) {
				mItems[i] = aDictionaryName.get(i);
				// The match is case insensitive on the display name, and the subtitle shows the
				// chosen StarDict file; with no installed files the subtitle stays null.
				if (mItems[i].toLowerCase().contains("stardic")) {
					String mStarDictEngineName = mPreferenceInfoManager.getSelectStarDictName();
					mGetStarInfoList = com.zenvetia.dictionaryaar.engine.StarDict.getStarInfo(mActivity);
					
					if (mGetStarInfoList != null && mGetStarInfoList.size() > 0 && mStarDictEngineName != null) {
						if (mStarDictEngineName.length() == 0) {
							mItemSubTitle[i] = mGetStarInfoList.get(0).mStarDictName;
							mPreferenceInfoManager.setSelectStarDictName(mGetStarInfoList.get(0).mStarDictName);
							mPreferenceInfoManager.setSelectStarDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
							mPreferenceInfoManager.setSelectStarDictFileName(mGetStarInfoList.get(0).mStarDictFileName);
						} else {
							mItemSubTitle[i] = mStarDictEngineName;
						}
					}
					
				} else if (mItems[i].toLowerCase().contains("lingoes")) {
					String mLingoesDictEngineName = mPreferenceInfoManager.getSelectLingoesDictName();
					mGetStarInfoList = com.zenvetia.dictionaryaar.engine.LingoesDict.getLingoesInfo(mActivity);
					if (mGetStarInfoList != null && mGetStarInfoList.size() > 0 && mLingoesDictEngineName != null) {
						if (mLingoesDictEngineName.length() == 0) {
							mItemSubTitle[i] = mGetStarInfoList.get(0).mStarDictName;
							mPreferenceInfoManager.setSelectLingoesDictName(mGetStarInfoList.get(0).mStarDictName);
							mPreferenceInfoManager.setSelectLingoesDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
							mPreferenceInfoManager.setSelectLingoesDictFileName(mGetStarInfoList.get(0).mStarDictFileName);
						} else {
							mItemSubTitle[i] = mLingoesDictEngineName;
						}
					}
				}
			}			
			
			int mEngineMode = mPreferenceInfoManager.getEngineMode();
			
			// The result is -1 if the current engine's name is not in the list.
			mCheckedItem = aDictionaryName.indexOf(LanguageSetting.getEngineName(mActivity, mEngineMode));
		}
		
		// When no dictionary files are found the dialog is not shown, and the cancel ID is sent,
		// so the caller sees the same result as an abort.
		if (mItems != null) {
			LangManager.DisplaySingleChoiceDialog(mActivity, mItems, mItemSubTitle, mCheckedItem, new SingleChoiceDialogCallBack() {				
				@Override
				public void onItemSelected(int aSelectedItem, String aSelectedItemName) {
					if (aIsStartDic) {
						// select default StartDic
						if ((mGetStarInfoList != null) && (mGetStarInfoList.size() > 0) && (aSelectedItem < mGetStarInfoList.size())) {
							mPreferenceInfoManager.setSelectStarDictName(mGetStarInfoList.get(aSelectedItem).mStarDictName);
							mPreferenceInfoManager.setSelectStarDictFilePath(mGetStarInfoList.get(aSelectedItem).mStarDictPath);
							mPreferenceInfoManager.setSelectStarDictFileName(mGetStarInfoList.get(aSelectedItem).mStarDictFileName);
							mForUserHandler.sendEmptyMessage(aHandlerSelectStartOrLingoes);
						}
					} else if(aIsLingoes) {
						// select default Lingoes
						if ((mGetStarInfoList != null) && (mGetStarInfoList.size() > 0) && (aSelectedItem < mGetStarInfoList.size())) {
							mPreferenceInfoManager.setSelectLingoesDictName(mGetStarInfoList.get(aSelectedItem).mStarDictName);
							mPreferenceInfoManager.setSelectLingoesDictFilePath(mGetStarInfoList.get(aSelectedItem).mStarDictPath);
							mPreferenceInfoManager.setSelectLingoesDictFileName(mGetStarInfoList.get(aSelectedItem).mStarDictFileName);
							mForUserHandler.sendEmptyMessage(aHandlerSelectStartOrLingoes);
						}
					} else {
						//other case.
						Bundle mBundle = new Bundle();  
			               // The full name list travels with the message so the handler can map
			               // arg1, the selected index, back to an engine name.
			               mBundle.putStringArrayList("switch_dictionary", aDictionaryName);  
			               Message mSwitchRecogMessage = new Message();  
			               mSwitchRecogMessage.what = aHandlerSelectFinishId;
			               mSwitchRecogMessage.arg1 = aSelectedItem;
			               mSwitchRecogMessage.setData(mBundle);
			               mForUserHandler.sendMessage(mSwitchRecogMessage);  
					}
					
					// The list is cleared after every selection. A later dialog must fetch it
					// again and cannot reuse stale entries.
					if (mGetStarInfoList != null) {
						mGetStarInfoList.clear();
						mGetStarInfoList = null;
					}
				}

				@Override
				public void onDialogAbort() {
					Message mSwitchAbortMessage = new Message();
					mSwitchAbortMessage.what = aHandlerCancelSelect;
					mForUserHandler.sendMessage(mSwitchAbortMessage);
				}

			});
		} else {
			Message mSwitchNullMessage = new Message();
			mSwitchNullMessage.what = aHandlerCancelSelect;
			mForUserHandler.sendMessage(mSwitchNullMessage);
		}
	}
	
	public void searchWord(String aContainer, Handler aForUserHandler, int aCallerFinishID, int aAction) {
		mGoogleResult = "";
		mGoogleWebContent = "";
		mCallerFinishID = aCallerFinishID;
     	mAction = aAction;
     	mSearchWord = aContainer;
     	
     	// Both Google flags are static and reset on every search, so a result from an earlier
     	// search cannot change how this one is handled.
     	mIsGoogleJavaScriptDic = false;
     	mPureGoogleDict = false;
     	
     	int mEngineMode = mPreferenceInfoManager.getEngineMode();
     	// Mode 6 uses the online Baidu call only while connected. With no connection it falls back
     	// to the local lookup task that every other mode uses.
     	if( mEngineMode == 6 ) {// Baidu translation
     		if (!Utility.checkInternetConnection(mActivity)) {
     			// The task reports to the stored mForUserHandler, not the aForUserHandler
     			// argument.
     			new SearchWordAsyncTask(mSearchWord, mForUserHandler, mCallerFinishID, mAction).execute();	
     		} else {
     			baiduV2();
     		}
     	} else {
     		new SearchWordAsyncTask(mSearchWord, mForUserHandler, mCallerFinishID, mAction).execute();
     	}
	}

}
