/*
 * Serves dictionary lookups through a DreyeDefineView supplied by setView, choosing the
 * traditional or simplified dictionary by whether the OCR or translation language contains zh-TW
 * or zh-CN. init checks both database files and initialises the dictionary library. getDictHtml
 * and close do their view work on the main thread through mHandler, while doTranslate calls the
 * view directly on the caller's thread. English words are first reduced through the native OCR
 * dictionary by getPrototype. Static helpers download, delete and validate the database files, and
 * static lists that enableLang fills and saves to shared preferences hold the supported
 * translation languages for each OCR language.
 */
package com.zenvetia.dictionaryaar.engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.evmelin.dreye.DictFlag;
import com.evmelin.dreye.DreyeDefineView;
import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.dictionaryaar.HandleMessageID;
import com.zenvetia.dictionaryaar.R;
import com.zenvetia.dictionaryaar.Utility;
import com.zenvetia.dictionaryaar.VersionManage;
import com.zenvetia.ocr.JNIOCRSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DrEyeEngine extends BaseEngine {
	private static final String KEY = "DrEyeEngine";
	private static final String FTP_DIR = "/DrEye/";
	private static final String FTP_ZIP_FILE = "dreye.zip";
	public static final String DREYE_LICENSE = "YOUR_DREYE_LICENSE_KEY";
	/**
	 * Static, so every engine instance shares these lists; enableLang adds entries and
	 * getSupportTransLangs reads them, so until enableLang runs, isSupportLang returns false for
	 * the matching OCR language.
	 */
	private static ArrayList<String> mChtTransLangs = new ArrayList<String>();
	private static ArrayList<String> mChsTransLangs = new ArrayList<String>();
	private static ArrayList<String> mEngTransLangs = new ArrayList<String>();

	/**
	 * Set only through setView and cleared by the runnable that close posts; while it is null,
	 * getDictHtml posts nothing and doTranslate returns null.
	 */
	private DreyeDefineView mDreyeDefineView;

	@Override
	public void init(Context context, String ocrLang, String transLang) {
		// A failing integrity check or library initialisation is only logged, so super.init still
		// runs even when the dictionary could not be set up.
		try {
			DrEyeDBHelper.CheckCHTDBIntegratity(context);
			DrEyeDBHelper.CheckCHSDBIntegratity(context);
			DreyeDefineView.initDictionary(context, DrEyeDBHelper.DREYE_DB_PATH, DREYE_LICENSE);
		}catch (Exception e) {
			Log.d("DictDebug20191024", "DrEye init fail : " + e.getMessage(), e);
		}
		super.init(context, ocrLang, transLang);

	}

	@Override
	public void close() {
		super.close();
		if(mDreyeDefineView != null){
			// Cleanup runs on the main looper, like the search in getDictHtml; the field is nulled
			// inside the runnable, so a getDictHtml or doTranslate call made before the runnable
			// runs still sees the old view.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDreyeDefineView.clearCache(true);
					mDreyeDefineView.clearHistory();
					mDreyeDefineView.loadUrl("");
					mDreyeDefineView = null;
				}
			});
		}
	}

	@Override
	public boolean isSupportLang(String ocrLang, String transLang) {
		String[] supportTransLangs = getSupportTransLangs(ocrLang);
		if(supportTransLangs != null){
			for (String lang : supportTransLangs) {
				// Substring match against each stored entry: a stored "zh-TW" also accepts
				// transLang "zh" or "TW". An OCR language containing none of zh-TW, zh-CN or en
				// gets null from getSupportTransLangs and falls through to false.
				if (lang.contains(transLang))
					return true;
			}
		}
		return false;
	}

	// Reduces an English word to its base form via the OCR dictionary
	private String getPrototype(String searchOriginPhrase){
			short[] szBuff = new short[64];
			// One slot longer than the word, so the last element stays 0 and ends the string for
			// the native call.
			short[] sztestword = new short[searchOriginPhrase.length()+1];
			for(int i = 0 ; i < searchOriginPhrase.length() ; i++){
				sztestword[i] = (short)searchOriginPhrase.charAt(i);
			}
			// Only words made purely of ASCII letters are looked up; anything else, including the
			// empty string, is returned unchanged.
			if(searchOriginPhrase.matches("[a-zA-Z]+")){
				int wrRet  = 0;
				wrRet = JNIOCRSDK.isStringInDict(5, sztestword, szBuff);
				// On a result of 1 the word is replaced by the buffer's characters up to the first
				// 0 or the 64-slot end; e.g. a buffer holding 'r','u','n',0 yields "run". Any
				// other result keeps the input.
				if(wrRet == 1){
					searchOriginPhrase = "";
					int index=0;
					while(index < szBuff.length && szBuff[index] != 0){
						searchOriginPhrase += String.valueOf((char)szBuff[index]);
						index = index + 1;
					}
				}
			}
		return searchOriginPhrase;
	}

	/**
	 * Reset to false by getDictHtml and set to true once the posted search has run and its message
	 * is handled on the main thread.
	 */
	private boolean queryDictDone = false;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// getDictHtml's runnable sends MSG_QUERY_DICT_NO_RESULT after every search attempt,
			// whether the search succeeded or threw.
			switch (msg.what) {
			case HandleMessageID.MSG_QUERY_DICT_NO_RESULT:
				Log.i("test", "dreye dict search message issued");
				queryDictDone = true;
				break;
			}
		}
	};
	
	@Override
	public String getDictHtml(String searchOriginPhrase) {
		// The prototype is computed on the calling thread; only the view search is deferred to the
		// main looper.
		final String searchOriginPhrase_ = getPrototype(searchOriginPhrase);
		queryDictDone = false;
		if(mDreyeDefineView!=null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try
					{
						// zh-TW is tested first, so a pair naming both picks the traditional
						// dictionary; with neither, no search runs but the done message is still
						// sent.
						if(mOcrLang.contains("zh-TW")||mTransLang.contains("zh-TW"))
						{
							mDreyeDefineView.searchWord(searchOriginPhrase_, DictFlag.ECCE_CHT);
						}else if(mOcrLang.contains("zh-CN")||mTransLang.contains("zh-CN"))
						{
							mDreyeDefineView.searchWord(searchOriginPhrase_, DictFlag.ECCE_CHS);
						}
					} catch (Exception e){
						Log.d("DictDebug20191025", "dictionary module getDictHtml, searchWord key = " + searchOriginPhrase_);
						Log.d("DictDebug20191025", "dictionary module getDictHtml, " + e.getMessage(), e);
					}
					mHandler.sendEmptyMessage(HandleMessageID.MSG_QUERY_DICT_NO_RESULT);
				}
			});
		}
		// The definition is shown by the view itself, and callers always get null here.
		return null; //do nothing
	}

	@Override
	public String doTranslate(String phrase) {
		String transResult = null;
		if(mDreyeDefineView!=null){
			try
			{
				// Uses the same zh-TW-before-zh-CN choice as getDictHtml, and 20 is passed
				// unchanged to getPreviewWord; when neither language matches, the result stays
				// null.
				if(mOcrLang.contains("zh-TW")||mTransLang.contains("zh-TW"))
				{
					transResult = mDreyeDefineView.getPreviewWord(phrase, DictFlag.ECCE_CHT, 20);
				}else if(mOcrLang.contains("zh-CN")||mTransLang.contains("zh-CN"))
				{
					transResult = mDreyeDefineView.getPreviewWord(phrase, DictFlag.ECCE_CHS, 20);
				}
			} catch (Exception e){
				Log.d("DictDebug20191025", "dictionary module doTranslate, searchWord key = " + phrase);
				Log.d("DictDebug20191025", "dictionary module doTranslate, " + e.getMessage(), e);
			}
			// A null or empty preview is retried with the prototype only when getPrototype changed
			// the word, so an identical lookup is not repeated; e.g. a phrase with a digit or a
			// space comes back unchanged and the retry is skipped.
			if(transResult == null || transResult.isEmpty()){
				String p = getPrototype(phrase);
				if (!p.equals(phrase)) {//if in db
					try
					{
						if(mOcrLang.contains("zh-TW")||mTransLang.contains("zh-TW"))
						{
							transResult = mDreyeDefineView.getPreviewWord(p, DictFlag.ECCE_CHT, 20);
						}else if(mOcrLang.contains("zh-CN")||mTransLang.contains("zh-CN"))
						{
							transResult = mDreyeDefineView.getPreviewWord(p, DictFlag.ECCE_CHS, 20);
						}
					} catch (Exception e){
						Log.d("DictDebug20191025", "2 dictionary module doTranslate, searchWord key = " + phrase);
						Log.d("DictDebug20191025", "2 dictionary module doTranslate, " + e.getMessage(), e);
					}
				}
			}
		}
		return transResult;
	}

	@Override
	public String doSentenceTranslate(String phrase){
		return null;
	}

	/**
	 * Returns a new array built from the matching static list, or null when ocrLang contains none
	 * of zh-TW, zh-CN or en; zh-TW is checked first.
	 */
	private static String[] getSupportTransLangs(String ocrLang) {
		if (ocrLang.contains("zh-TW")) {
			return mChtTransLangs.toArray(new String[mChtTransLangs.size()]);
		} else if (ocrLang.contains("zh-CN")) {
			return mChsTransLangs.toArray(new String[mChsTransLangs.size()]);
		} else if (ocrLang.contains("en")) {
			return mEngTransLangs.toArray(new String[mEngTransLangs.size()]);
		}
		return null;
	}

	public static boolean download(Context context, int dbID, Handler handler) {
		DrEyeDBHelper dbHelper = new DrEyeDBHelper(context);
		return dbHelper.download(dbID, handler);
	}
	
	public static boolean delete(Context context, String locale, String transLang, Handler handler) {
		DrEyeDBHelper dbHelper = new DrEyeDBHelper(context);
		// Stays -1 when neither string names zh-TW or zh-CN, and that value is passed to the
		// helper as it is; 500 and 501 are the IDs that convertSupportLangs gives en_cht and
		// en_chs.
		int dbID = -1;
		if(locale.contains("zh-TW")||transLang.contains("zh-TW")){
			dbID=500;
		}else if(locale.contains("zh-CN")||transLang.contains("zh-CN")){
			dbID=501;
		}
		return dbHelper.delete(dbID, handler);
	}

	/**
	 * True exactly when a file or directory exists at the given path.
	 */
	private static boolean checkFile(Context context, String filename) {
		File file = new File(filename);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false when no key file exists under targetDir, otherwise whatever Utility.safeDelete
	 * reports.
	 */
	public static boolean removeWDictKeyFile(String targetDir) {
		File dictKeyFile = new File(targetDir, DrEyeDBHelper.DICT_PP);
		if (dictKeyFile.exists()) {
			return Utility.safeDelete(dictKeyFile);
		}
		return false;
	}

	public static boolean isDbExist(final Context context, String locale, String transLang) {
		// When Const.mIsWorldictionary is set and the application version is 3, 4 or 5, the
		// database is reported missing without checking any file.
		if(Const.mIsWorldictionary){
			int appVersion = VersionManage.getApplicationVersion(context);
			if(appVersion==3 || appVersion ==4 || appVersion ==5){
				return false;
			}
		}

    	// The language pair selects the file: zh-TW with en in either direction, or a locale
    	// containing en_cht, uses the traditional database, and the zh-CN counterparts use the
    	// simplified one; any other pair returns false.
    	if ((locale.contains("zh-TW") && transLang.contains("en"))
    			|| (transLang.contains("zh-TW") && locale.contains("en"))
    			|| (locale.contains("en_cht"))) {
    		boolean isExist = checkFile(context, DrEyeDBHelper.DREYE_DB_TRAD_PATH);
    		File file = new File(DrEyeDBHelper.DREYE_DB_TRAD_PATH);
    		// An existing file that fails the integrity check is deleted and false is returned;
    		// the redownload toast appears only when the context is an Activity, and it is posted
    		// to that Activity's UI thread.
    		if(isExist){
    			boolean isOk = DrEyeDBHelper.CheckCHTDBIntegratity(context);
    			if(!isOk){
    				Utility.deleteRecursive(file);
    				if (context instanceof Activity){
    		            ((Activity)context).runOnUiThread(new Runnable() {  
    		              public void run() {  
    		            	  Toast.makeText(context, R.string.Com_redownload_Dreye_entw_dict, Toast.LENGTH_LONG).show();
    		              }  
    		            }); 
    				}
    				isExist=false;
    			}
    		}
			return isExist;
		} else if ((locale.contains("zh-CN") && transLang.contains("en"))
				|| (transLang.contains("zh-CN") && locale.contains("en"))
				|| (locale.contains("en_chs"))) {
			boolean isExist = checkFile(context, DrEyeDBHelper.DREYE_DB_SIMP_PATH);
			File file = new File(DrEyeDBHelper.DREYE_DB_SIMP_PATH);
    		if(isExist){
    			boolean isOk = DrEyeDBHelper.CheckCHSDBIntegratity(context);
    			if(!isOk){
    				Utility.deleteRecursive(file);
    				if (context instanceof Activity){
    		            ((Activity)context).runOnUiThread(new Runnable() {  
    		              public void run() {  
    		            	  Toast.makeText(context, R.string.Com_redownload_Dreye_encn_dict, Toast.LENGTH_LONG).show();
    		              }  
    		            }); 
    				}
    				isExist=false;
    			}
    		}
			return isExist;
		}
		return false;
	}
	
	public static boolean isDreyeDBExist(final Context context) {
		if(Const.mIsWorldictionary){
			int appVersion = VersionManage.getApplicationVersion(context);
			if(appVersion==3 || appVersion ==4 || appVersion ==5){
				return false;
			}
		}

		boolean isExist = false;

		// This check and isDbValid test the same two paths, so the result is true when either
		// database file exists; unlike isDbExist, no integrity check runs here.
		boolean isDbExist = checkFile(context, DrEyeDBHelper.DREYE_DB_TRAD_PATH) || checkFile(context, DrEyeDBHelper.DREYE_DB_SIMP_PATH);

		boolean isDbValid = false;
		File tradFile = new File(DrEyeDBHelper.DREYE_DB_TRAD_PATH);
		File simpFile = new File(DrEyeDBHelper.DREYE_DB_SIMP_PATH);
		if (tradFile.exists() || simpFile.exists()) {
			isDbValid = true;
		}

		if(isDbExist && isDbValid){
			isExist = true;
		}

		return isExist;
	}

	/**
	 * Adds transLang to the static list of the first branch whose code ocrLang contains and whose
	 * list lacks it, then saves the sorted list as a comma string with a trailing comma under
	 * "DrEyeEngine" plus that code; e.g. adding "en" then "ja" for zh-TW stores "en,ja," under
	 * "DrEyeEnginezh-TW".
	 */
	public void enableLang(Context context, String ocrLang, String transLang) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ArrayList<String> list = null;
		String keyStr = KEY;
		if (ocrLang.contains("zh-TW") && !mChtTransLangs.contains(transLang)) {
			keyStr += "zh-TW";
			mChtTransLangs.add(transLang);
			Collections.sort(mChtTransLangs);
			list = mChtTransLangs;
		} else if (ocrLang.contains("zh-CN") && !mChsTransLangs.contains(transLang)) {
			keyStr += "zh-CN";
			mChsTransLangs.add(transLang);
			Collections.sort(mChsTransLangs);
			list = mChsTransLangs;
		} else if (ocrLang.contains("en") && !mEngTransLangs.contains(transLang)) {
			keyStr += "en";
			mEngTransLangs.add(transLang);
			Collections.sort(mEngTransLangs);
			list = mEngTransLangs;
		}

		// If no branch added a new entry, list is still null and nothing is written.
		if (list == null || list.size() == 0) {
			return;
		}

		String value = "";
		for (String lang : list) {
			value += lang + ",";
		}

		editor.putString(keyStr, value);
		// commit writes synchronously, so the value is stored by the time enableLang returns.
		editor.commit();
	}
	
	/**
	 * getDictHtml and doTranslate do nothing until this is called with a view; close clears the
	 * view again.
	 */
	public void setView(DreyeDefineView view) {
		mDreyeDefineView = view;
	}

	/**
	 * Exact match only: "en_cht" gives 500, "en_chs" gives 501, and anything else gives -1; delete
	 * picks the same IDs.
	 */
	public static int convertSupportLangs(String transLang){
    	int retValue = -1;
    	if(transLang.equals("en_chs")){
    		retValue=501;
    	}else if(transLang.equals("en_cht")){
    		retValue=500;
    	}
    	return retValue;
    }
}
