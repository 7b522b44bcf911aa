/*
 * Abstract base activity for the dictionary screens. In onCreate it sets up preferences, a SQLite
 * helper, recognition and translation language managers, a progress dialog and the native OCR
 * engine, and it releases them in onDestroy. It keeps an in-memory history list, oldest entry
 * first, that subclasses fill through addHistoryResultToMemory and that getHistoryResultData lists
 * newest first for a ListView. onClick handles both layout ids and the BUTTON_ID_* values, and the
 * language-exchange button runs the round trip saveLangSetting, getLangSettings,
 * updateLangSettingsUI. Subclasses supply rotateImage and the views and translator that the base
 * class reads but never creates.
 */
package com.zenvetia.worldictionaryLite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.websearch.GoogleTranslate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The base never assigns mHistoryListView, the buttons or mGoogleTranslate. Subclasses must set
 * them before onClick, switchPlayTTSButtonState or setExchangeLangSettingsButtonEnable run,
 * because those methods dereference them without a null check.
 */
public abstract class PPBaseWorldictionaryActivity extends Activity 
	implements View.OnClickListener
{
	private final static String TAG = "PPBaseWorldictionaryActivity";
	private final static boolean DEBUG = false;
	
	/**
	 * Request code sent with the ACTION_PICK image intent in onClick, so that the returned result
	 * can be told apart from others.
	 */
	protected final static int ACTIVITY_REQUEST_CODE_GET_IMG				= 1;
	protected final static int ACTIVITY_REQUEST_CODE_ENTER_HISTORY_MODE		= 2;
	
	/**
	 * These are compared with View.getId() in the same switch as the layout ids searchbar_center
	 * and searchbar_right. If any of them equals one of those ids, the duplicate case label stops
	 * the class from compiling.
	 */
	protected final static int BUTTON_ID_SEARCH					= 0;
	protected final static int BUTTON_ID_HISTORY				= 1;
	protected final static int BUTTON_ID_BOOKMARK				= 2;
	protected final static int BUTTON_ID_LOADIMAGE				= 3;
	protected final static int BUTTON_ID_SETTING				= 4;
	protected final static int BUTTON_ID_LANGSELECT				= 5;
	protected final static int BUTTON_ID_LANGEXCHANGE			= 6;
	protected final static int BUTTON_ID_BACK					= 7;
	protected final static int BUTTON_ID_ROTATE					= 8;
	protected final static int BUTTON_ID_PLAYTTS				= 9;
	
	/**
	 * onCreate fills this only when it is null, so a subclass may assign its own value before
	 * calling super.onCreate.
	 */
	protected SharedPreferences mPerferences;	
	protected PPSQLite	mSqlLite;
	
	protected ListView					mHistoryListView			= null;
	/**
	 * Entries are ordered oldest at index 0 to newest at the end. getLatestHistoryData reads the
	 * last entry, and getHistoryResultData walks the list backwards.
	 */
	protected ArrayList<HISTORY_DATA_STRU>	mHistoryArray			= new ArrayList<HISTORY_DATA_STRU>();
	protected RecogLangManager			mRecogLangManager			= null;
	protected TranslateLangManager		mTranslateLangManager		= null;
	protected GoogleTranslate			mGoogleTranslate			= null;
	
	protected ProgressDialog mProgressdialog = null;
	
	protected Button mHistoryButton = null;
	protected Button mBookMarkButton = null;
	protected Button mLoadImageButton = null;
	protected Button mSettingButton = null;
	protected Button mLangSelectButton = null;
	protected Button mLangExchangeButton = null;
	protected Button mPlayTTSButton = null;
	
	/**
	 * Created in onCreate. The bookmark button uses it only to show a limit alert.
	 */
	private WorldictionaryVersionManage mLiteManager = null;
	
	/**
	 * Called from onClick when the view id is BUTTON_ID_ROTATE.
	 */
	protected abstract void rotateImage();
	//For Test
	private void log(String message) {
		// DEBUG is a constant false, so nothing is logged, and the compiler drops the if(DEBUG)
		// guarded calls.
		if(DEBUG) {
			Log.d(TAG, "[SW0][" + TAG + "] " + message);
		}
	}
	/**
	 * Builds the file in the data dir from the asset named output, then appends the raw resources
	 * adtids and offlineids in that order, skipping any id of -1. An existing file is left
	 * untouched; a copy that stops partway is deleted, so a later call rebuilds it. ttsids is not read.
	 */
	public static void Copyto(Context context, int ttsids, int adtids,int offlineids, String output) {
		// The output keeps the asset's name inside the app's data directory, and the native engine
		// is later initialised with that same directory.
		String outfilename = context.getApplicationInfo().dataDir + "/" + output;
		File file = new File(outfilename);
		if(!file.exists()) {
			try {
				AssetManager assets = context.getResources().getAssets();
				OutputStream myOutput = new FileOutputStream(file);
				InputStream fis_tts = assets.open(output);
				byte [] buffer_tts = new byte[65535];
				int iCount = 0;
				// read returns -1 at the end of the stream, which ends the loop. Only the first
				// iCount bytes of the buffer are written on each pass.
				while((iCount = (fis_tts.read(buffer_tts))) > 0)
				{
				    myOutput.write(buffer_tts, 0, iCount);
				}
				fis_tts.close();
				if (adtids != -1) {
				InputStream fis_tri = context.getResources().openRawResource(adtids);
				while((iCount = (fis_tri.read(buffer_tts, 0, 65535))) > 0)
				{
				    myOutput.write(buffer_tts, 0, iCount);
				}
				fis_tri.close();
				}
				if(offlineids != -1)
				{
					InputStream fis_offline = context.getResources().openRawResource(offlineids);
					while((iCount = (fis_offline.read(buffer_tts, 0, 65535))) > 0)
					{
						myOutput.write(buffer_tts, 0, iCount);
					}
					fis_offline.close();
				}
				myOutput.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				file.delete();
			}	
		}
	}	
	/**
	 * Has two modes. With Copy true, it concatenates the raw resources idsdice, directoryids,
	 * ttsids, adtids and offlineids, in that order and skipping any -1, into dataDir/output, but
	 * only when that file is missing, and it returns 0. With Copy false, it writes nothing and
	 * returns the sum of available() from each opened stream; for example, resources reporting 100
	 * and 250 give 350.
	 */
	public int Copyto(Context context, int idsdice, int directoryids, int ttsids, int adtids, int offlineids, String output, boolean Copy)
	{
		AssetManager assets = null;
		String outfilename = context.getApplicationInfo().dataDir + "/" + output;
		File file = null;
		int isum = 0x0;
		byte buffer_tts[] = null;
		InputStream fismBuf = null;
		OutputStream myOutput = null;
		// The file and the buffer exist only in copy mode. In measuring mode file stays null,
		// which is fine because the test below checks Copy first and short-circuits.
		if(Copy)
		{
			file = new File(outfilename);
			buffer_tts = new byte[65535];
		}
		try {
			// In measuring mode this is always entered. In copy mode it is entered only when the
			// output file does not exist yet.
			if(!(Copy&&file.exists())) {
				
				assets = context.getResources().getAssets();
				if(Copy)
				{
					myOutput = new FileOutputStream(file);
				}	
					
				int iCount = 0;
				//DICE
				if(idsdice != -1)
				{
					InputStream fismBuf_diceAll = context.getResources().openRawResource(idsdice);
					if(Copy)
					{
						while((iCount = (fismBuf_diceAll.read(buffer_tts))) > 0)
						{
						    myOutput.write(buffer_tts, 0, iCount);
						}
						fismBuf_diceAll.close();
						for (int i = 0; i < buffer_tts.length; ++i) {
							byte b = buffer_tts[i];
						}
					}	
					else
					{
						isum += fismBuf_diceAll.available();
						fismBuf_diceAll.close();
					}
				}
				//Directory					        
				if(directoryids != -1)
				{
					InputStream fismBuf_dir = context.getResources().openRawResource(directoryids);
					if(Copy)
					{
						while((iCount = (fismBuf_dir.read(buffer_tts))) > 0)
						{
						    myOutput.write(buffer_tts, 0, iCount);
						}		
						fismBuf_dir.close();
						
						for (int i = 0; i < buffer_tts.length; ++i) {
							byte b = buffer_tts[i];
						}
					}	
					else
					{
						isum += fismBuf_dir.available();
						fismBuf_dir.close();
					}
				}
				//TTS				
				if(ttsids != -1)
				{
					InputStream fismBuf_tts = context.getResources().openRawResource(ttsids);
					if(Copy)
					{
						while((iCount = (fismBuf_tts.read(buffer_tts))) > 0)
						{
						    myOutput.write(buffer_tts, 0, iCount);
						}		
						fismBuf_tts.close();
						for (int i = 0; i < buffer_tts.length; ++i) {
							byte b = buffer_tts[i];
						}
					}	
					else
					{
						isum += fismBuf_tts.available();
						fismBuf_tts.close();
					}
				}		
				//adt
				if (adtids != -1) {
				InputStream fis_tri = context.getResources().openRawResource(adtids);
				if(Copy)
				{
					while((iCount = (fis_tri.read(buffer_tts))) > 0)
					{
					    myOutput.write(buffer_tts, 0, iCount);
					}		
					fis_tri.close();
					for (int i = 0; i < buffer_tts.length; ++i) {
						byte b = buffer_tts[i];
					}
				}	
				else
				{
					isum += fis_tri.available();
					fis_tri.close();
				}				
				}	
				
				//offline
				if(offlineids != -1)
				{
					InputStream fismBuf_offline = context.getResources().openRawResource(offlineids);
					if(Copy)
					{
						while((iCount = (fismBuf_offline.read(buffer_tts))) > 0)
						{
						    myOutput.write(buffer_tts, 0, iCount);
						}
						fismBuf_offline.close();
						for (int i = 0; i < buffer_tts.length; ++i) {
							byte b = buffer_tts[i];
						}
					}	
					else
					{
						isum += fismBuf_offline.available();
						fismBuf_offline.close();
					}
				}
				
				if(Copy)
				{
					myOutput.close();
				}	
				
			}
			else
			{
				// Reached only in copy mode when the output already exists; nothing is rewritten
				// and 0 is returned.
				Log.d(TAG, "\u6a94\u6848\u5b58\u5728");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// In copy mode a partly written file is deleted so a later call rebuilds it. In
			// measuring mode the sum gathered before the failure is returned.
			if(Copy)
				file.delete();
		}	
		return isum;
	}	
	/**
	 * Multiplies by the display density and truncates, so 10 dp at density 1.5 gives 15 px and 3
	 * dp gives 4.
	 */
	protected int convertDP2Pixel(int dp) {
		final float sCale = getResources().getDisplayMetrics().density;
		return (int) (dp * sCale);
	}
	
	/**
	 * Divides by density and truncates, so 15 px at density 1.5 gives 10 dp and 5 px gives 3.
	 */
	protected int convertPixel2DP(int pixel) {
		final float sCale = getResources().getDisplayMetrics().density;
		return (int) (pixel / sCale);
	}
	
	/**
	 * Null or empty input returns false without asking RecogLangManager. The result decides
	 * whether swapping source and target is allowed.
	 */
	protected boolean IsTargetLangFindInSourceLang(String targetLang) {
		boolean result = false;
		
		if(targetLang != null && targetLang.length() > 0) {
			result = RecogLangManager.containsLang(targetLang);
		}
		
		return result;
	}
	
	/**
	 * Linear scan that stops at the first entry IsTheSame reports as equal.
	 */
	protected boolean isSameHistoryData(HISTORY_DATA_STRU tmpInfoData) {
		boolean result = false;
		
		for(HISTORY_DATA_STRU tmpData : mHistoryArray) {
			if(tmpData.IsTheSame(tmpInfoData)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Builds one row map per history entry, newest first, keyed by the two string resources that
	 * getHistoryListAdapter also passes to SimpleAdapter, so both must use the same keys.
	 */
	protected List<Map<String, Object>> getHistoryResultData() {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		Resources res = getResources();
		final String HISTORY_LISTVIEW_ITEM_SRC_STRING 		= res.getString(R.string.history_listview_item_src);
		final String HISTORY_LISTVIEW_ITEM_RESULT_STRING 	= res.getString(R.string.history_listview_item_result);
		
		//這邊在放到listview引用的資料，是以最近新增到的資料優先放到result，讓最新的資料顯示在上面
		for(int i = mHistoryArray.size()-1; i >= 0; --i){
			Map<String, Object> m = new HashMap<String, Object>();
			String of_recogtext = mHistoryArray.get(i).recogString;
			String convttext;
			// Text with two or more space-separated tokens is shortened. The first token goes
			// through shortestWord, the second through shortestSecWord, and the rest are kept,
			// each followed by a space. For example, "international business news" becomes "i..
			// business news ". Single-token text is shown unchanged.
			String[] s = of_recogtext.split(String.valueOf(' '));
			final char separateWords = ' ';
			if (s != null && s.length>1) {
				convttext = shortestWord(s[0])+String.valueOf(separateWords);
				convttext = convttext + shortestSecWord(s[1])+String.valueOf(separateWords) ;
				for (int j = 2; j < Array.getLength(s) ; j++) {
					convttext = convttext + s[j] + String.valueOf(separateWords) ;
				}
				if (convttext.charAt(convttext.length()-1) == separateWords) {
					convttext = convttext.substring(0, convttext.length()-0 );
				}
				m.put(HISTORY_LISTVIEW_ITEM_SRC_STRING, convttext);
			}else{
			m.put(HISTORY_LISTVIEW_ITEM_SRC_STRING, mHistoryArray.get(i).recogString);
			}
			
			// The translation is shown as stored, without shortening.
			m.put(HISTORY_LISTVIEW_ITEM_RESULT_STRING, mHistoryArray.get(i).translateString);
			
			result.add(m);
		}
		
		return result;
	}
	
	/**
	 * Words longer than 3 characters become their first character plus "..", so "cat" stays and
	 * "dogs" becomes "d..".
	 */
	protected String shortestWord(String of_word){
	String Convturword = of_word;
	    if (of_word.length() > 3) {
		    Convturword = of_word.charAt(0) + "..";
	    }
	  return Convturword;
	}
	
	/**
	 * Words longer than 9 characters keep their first 8 characters plus "..", so "dictionary"
	 * becomes "dictiona.." and "basically" (9 characters) stays.
	 */
	protected String shortestSecWord(String of_word){
	String Convturword = of_word;
	    if (of_word.length() > 9) {
	    	Convturword = of_word.substring(0, 8) + "..";
	    }
	  return Convturword;
	}
	
	/**
	 * The rows are captured when the adapter is built, so after the history changes a new adapter
	 * must be set to show the change.
	 */
	protected SimpleAdapter getHistoryResultListAdapter() {
		SimpleAdapter result = null;
		Resources res = getResources();
		
		result = new SimpleAdapter(this, getHistoryResultData(), R.layout.history_list_item,
				new String[] {	res.getString(R.string.history_listview_item_src), 
								res.getString(R.string.history_listview_item_result)
								}, new int[] {R.id.history_listview_item_src, 
											  R.id.history_listview_item_result});
		return result;
	}
	
	
	/**
	 * Reads the MediaStore DATA column for the picked image through an activity-managed cursor,
	 * and returns null when the query gives no cursor.
	 */
	protected String getImagePath(Uri uri) {
		String result = null;
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		
		if (cursor != null) {
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        result = cursor.getString(column_index);
		}	
		
		return result;
	}
	
	
	/**
	 * Does nothing unless all four collaborators are set. The array holds recognition languages at
	 * indices 0–4 and translation languages from index 5 on. Each manager receives its entries
	 * from last to first, so index 0 is applied last, and the translator is then given both
	 * current selections.
	 */
	protected void getLangSettings() {
		String 		langs[] 		= null;
		Resources 	res				= getResources();
		
		if(mPerferences != null && mRecogLangManager != null && mTranslateLangManager != null && mGoogleTranslate != null) {
			
			langs = Utility.getLangSettings(mPerferences, res);
			
			int i=4;
			for(; i >= 0; --i) {
				mRecogLangManager.setLatestUsedLang(langs[i]);
			}

			for(i=langs.length-1; i > 4; --i) {
				mTranslateLangManager.setLatestUsedLang(langs[i]);
			}			
			
			mGoogleTranslate.setTranslateLang(	mRecogLangManager.getCurGoogleSearchLangStringId(), 
												mTranslateLangManager.getCurGoogleSearchLangStringId());
		}
	}	
	
	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	public boolean checkInternetConnection() {  
        // Get Connectivity Manager  
        ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);  
          
        // Get details on the currently active default data network  
        NetworkInfo activeNetInfo = conMgr.getActiveNetworkInfo();  
          
        // Check whether there is a network connection  
        if (activeNetInfo != null && activeNetInfo.isConnected()){  
			// Valid Connection  
	        return activeNetInfo.isConnected();  
        }  
        else {  
        	// No Network Connection  
            return false;  
        }  
                   
   } 
	
	/**
	 * Swapping is enabled only when the current target language is also a recognition language.
	 * The disabled state also gets its own background drawable.
	 */
	protected void setExchangeLangSettingsButtonEnable() {
		if(IsTargetLangFindInSourceLang(mTranslateLangManager.getCurSelectLang())) {
			mLangExchangeButton.setEnabled(true);
			mLangExchangeButton.setBackgroundResource(R.drawable.mainview_langexchange_btn_bg);
		}
		else {
			mLangExchangeButton.setEnabled(false);
			mLangExchangeButton.setBackgroundResource(R.drawable.dictionaryfootviewswitchlanguage_disabled);
		}		
	}
    
    /**
     * The label reads "source > target" using each manager's display string for its current
     * selection.
     */
    protected void updateLangSettingsUI() {
    	if(mLangSelectButton != null && mRecogLangManager != null && mTranslateLangManager != null) {
	    	String currentRecogLang = mRecogLangManager.getCurSelectLang();
	    	String currentTranslateLang = mTranslateLangManager.getCurSelectLang();
	    	
	    	mLangSelectButton.setText(mRecogLangManager.getLangString(currentRecogLang)+" > "+mTranslateLangManager.getLangString(currentTranslateLang));
	    	setExchangeLangSettingsButtonEnable();
    	}
    }
    
    /**
     * Saves the first five entries of each manager's display order, matching the five recognition
     * slots that getLangSettings reads back. A list shorter than five makes get throw.
     */
    protected void saveLangSetting() {
    	LinkedList<String> langsOfRecog = null;
    	LinkedList<String> langsOfTranslate = null;
    	
    	langsOfRecog = mRecogLangManager.getCurShowListIdOrder();
    	langsOfTranslate = mTranslateLangManager.getCurShowListIdOrder();
    	
    	String allLangs[] = new String[5];
    	String allLangs2[] = new String[5];
    	
    	for(int i = 0; i < allLangs.length; ++i) {
    		allLangs[i] = langsOfRecog.get(i);
    		allLangs2[i] = langsOfTranslate.get(i);
    	}

    	Utility.saveLangSettings(mPerferences, getResources(), allLangs, allLangs2);
    }
    
    /**
     * The play button is visible only when history has entries and external storage is mounted.
     * For example, 3 entries with storage unmounted still leave it invisible.
     */
    protected void switchPlayTTSButtonState() {
    	
    	if(mHistoryArray != null) {
    		if (mHistoryArray.size() > 0 && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    			mPlayTTSButton.setVisibility(View.VISIBLE);
    		}else if(mHistoryArray.size() == 0 && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    			mPlayTTSButton.setVisibility(View.INVISIBLE);	
    		}else{
    			mPlayTTSButton.setVisibility(View.INVISIBLE);
    		}
    	}else{
    		mPlayTTSButton.setVisibility(View.INVISIBLE);
    	}
    }
    
    /**
     * Returns the newest entry, the last in the list, or null when the history is empty.
     */
    protected HISTORY_DATA_STRU getLatestHistoryData() {
    	HISTORY_DATA_STRU result = null;
    	
    	if(mHistoryArray.size() > 0) {
    		result = mHistoryArray.get(mHistoryArray.size()-1);
    	}
    	
    	return result;
    }
    
	/**
	 * Returning true consumes every trackball event, so none reaches default handling.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Each member is created only when it is null, so a subclass can preset any of them before
	 * calling super.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState); 
	    
	    if(mPerferences == null) {
	    	mPerferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    }
	    
	    if(mSqlLite == null) {
	    	mSqlLite = new PPSQLite(getApplicationContext());
	    }

		if(mRecogLangManager == null) {
			mRecogLangManager = new RecogLangManager(getApplicationContext());
			mRecogLangManager.init();
		}
		
		if(mTranslateLangManager == null) {
			mTranslateLangManager = new TranslateLangManager(getApplicationContext());
			mTranslateLangManager.init();
		}
		
		if(mProgressdialog == null) {
			mProgressdialog = new ProgressDialog(this);
	    	mProgressdialog.setCancelable(true);
	    	mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		
		if(mLiteManager == null) {
			mLiteManager = new WorldictionaryVersionManage(this);
		}
		
		// The native OCR engine gets the data directory with a trailing slash as bytes in the
		// platform default charset. This is the same directory the Copyto helpers write into.
		JNIOCRSDK.Init((getApplicationInfo().dataDir+"/").getBytes());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The dialog is hidden rather than dismissed, and its message is cleared, so it can be
		// shown again later.
		if(mProgressdialog != null && mProgressdialog.isShowing()) {    			
			mProgressdialog.setMessage(null);
			mProgressdialog.hide();
		}
	}	
	
	@Override
	protected void onDestroy() {
		// Closes the database and drops references. A dialog still showing is cancelled before its
		// reference is released.
		super.onDestroy();
		
		if(mSqlLite != null) {
			mSqlLite.close();
			mSqlLite = null;
		}
	
		if(mLiteManager != null) {
			mLiteManager = null;
		}
		
		if(mRecogLangManager != null) {
			mRecogLangManager = null;
		}
		
		if(mTranslateLangManager != null) {
			mTranslateLangManager = null;
		}
		
		if(mProgressdialog != null) {
			if(mProgressdialog.isShowing()) {
				mProgressdialog.cancel();
			}
			mProgressdialog = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is shared by the cases that open another screen through setClass.
		Intent intent = new Intent();
		switch(v.getId()) {
			case R.id.searchbar_center:
			case R.id.searchbar_right:
			case BUTTON_ID_SEARCH:
				onSearchRequested();
				break;
				
			case BUTTON_ID_HISTORY:
				intent.setClass(this, HistoryShowActivity.class);
				startActivity(intent);
				break;
				
			case BUTTON_ID_ROTATE:
				rotateImage();
				break;
				
			// Bookmarks only show the limit alert from mLiteManager.
			case BUTTON_ID_BOOKMARK:
				mLiteManager.showfuncionLimitAlert();
				break;
			
			// The picked image comes back through onActivityResult tagged with
			// ACTIVITY_REQUEST_CODE_GET_IMG.
			case BUTTON_ID_LOADIMAGE:
				Intent intent_image = new Intent(Intent.ACTION_PICK);
				intent_image.setType("image/*");
				startActivityForResult(intent_image, ACTIVITY_REQUEST_CODE_GET_IMG);
				break;
				
			case BUTTON_ID_BACK:
				finish();
				break;
				
			case BUTTON_ID_SETTING:
				intent.setClass(this, SettingsActivity.class);
				startActivity(intent);
				break;
				
			case BUTTON_ID_LANGSELECT:
				// History and its list are emptied, and the play button is refreshed to match,
				// before the settings screen opens. Each language order is passed as an extra only
				// when it is non-empty.
				mHistoryArray.clear();
			    mHistoryListView.setAdapter(null);  
			    switchPlayTTSButtonState();
			    
				intent.setClass(this, LangSettingActivity.class);
				LinkedList<String> langsOfRecog = null;
				LinkedList<String> langsOfTranslate = null;
				
				langsOfRecog = mRecogLangManager.getCurShowListIdOrder();
				langsOfTranslate = mTranslateLangManager.getCurShowListIdOrder();
				
				if(langsOfRecog != null && !langsOfRecog.isEmpty()) {
					String allLangs[] = new String[langsOfRecog.size()];
					
					
					for(int i = 0; i < allLangs.length; ++i) {
						allLangs[i] = langsOfRecog.get(i);
					}
			    	
					intent.putExtra("srclanglist", allLangs);
				}
				
				
				if(langsOfTranslate != null && !langsOfTranslate.isEmpty()) {
					String allLangs2[] = new String[langsOfTranslate.size()];
					
					for(int i = 0; i < allLangs2.length; ++i) {
						allLangs2[i] = langsOfTranslate.get(i);
					}
				
			    	intent.putExtra("targetlanglist", allLangs2);
				}
				startActivity(intent);
				break;
				
			case BUTTON_ID_LANGEXCHANGE:
				// Swaps the pair. The old target, reduced to its basic form, becomes the
				// recognition manager's latest language, and the old source becomes the
				// translation manager's. The managers are then saved to preferences, read back
				// into the managers and translator, and shown on the button, in that order.
				mHistoryArray.clear();
			    mHistoryListView.setAdapter(null);
			    
			    switchPlayTTSButtonState();
				
				String tmpCurTranslateLangOfRecogLangManager = mTranslateLangManager.getCurSelectLang();
				String tmpCurSelectLangOfTranslateLangManager = mRecogLangManager.getCurSelectLang();
				
				tmpCurSelectLangOfTranslateLangManager = RecogLangManager.convert2BasicLangString(tmpCurSelectLangOfTranslateLangManager);
				tmpCurTranslateLangOfRecogLangManager = TranslateLangManager.convert2BasicLangString(tmpCurTranslateLangOfRecogLangManager);
				
				mRecogLangManager.setLatestUsedBasicLang(tmpCurTranslateLangOfRecogLangManager);
				
				mTranslateLangManager.setLatestUsedBasicLang(tmpCurSelectLangOfTranslateLangManager);

				saveLangSetting();
				getLangSettings();
				updateLangSettingsUI();
				
				break;
				
			// Speaks the recognised text of the newest history entry in its source language,
			// calling Utility.playTTS directly on this thread.
			case BUTTON_ID_PLAYTTS:

				if(mHistoryListView != null)	//有History才執行TTS
		        {
		        	HISTORY_DATA_STRU dataHistoryLast = getLatestHistoryData();
		        	if(dataHistoryLast != null)
		        	{
		        		Utility.playTTS(getApplicationContext(),dataHistoryLast.srcLangString,dataHistoryLast.recogString);
		        	}
		        }
			
				break;
				
			default:break;
		}
	}
	
	/**
	 * Speaks wordString in langString on its own thread. Both start empty, so they must be set
	 * before start.
	 */
	class playTTSThread extends Thread {
        String langString = "";
        String wordString = "";
        @Override
        public void run() {
            super.run();
            Utility.playTTS(getApplicationContext(), langString, wordString);
        }
    }
	
	/**
	 * seqid -2 replaces a matching entry in place and adds nothing if none matches. -1 removes any
	 * match and appends the entry as newest. Any other value removes any match and inserts at that
	 * index, which must be between 0 and the size after removal. For example, with [A,B,C], adding
	 * B with -1 gives [A,C,B], and with 0 gives [B,A,C].
	 */
	protected void addHistoryResultToMemory(String wordString, String translateResultString, int seqid) {		
		HISTORY_DATA_STRU tmpHisData = new HISTORY_DATA_STRU();
		tmpHisData.recogString = wordString;
		tmpHisData.translateString = translateResultString;
		tmpHisData.srcLangString = mRecogLangManager.getCurSelectLang();
		tmpHisData.targetLangString = mTranslateLangManager.getCurSelectLang();
						
		if(seqid == -2)	//直接換資料而不改變位置
		{
			for(int i = 0; i < mHistoryArray.size(); ++i) {
				HISTORY_DATA_STRU checkHisData = mHistoryArray.get(i);
				
				if(checkHisData.IsTheSame(tmpHisData)) {
					mHistoryArray.set(i, tmpHisData);
					break;
				}
			}   
		}else{
			for(HISTORY_DATA_STRU tmpData : mHistoryArray) {
				if(tmpData.IsTheSame(tmpHisData)) {
					// Breaking right after the removal keeps the for-each iterator from advancing
					// over a modified list, which would throw ConcurrentModificationException.
					mHistoryArray.remove(tmpData);
					break;
				}
			}
			
			if(seqid == -1)	//最後面
			{
				mHistoryArray.add(tmpHisData);
			}
			else	//照之前結構資料
			{
				mHistoryArray.add(seqid, tmpHisData);
			}
			
		}
	}
	
	/**
	 * Null or empty words, a missing helper and a closed database are all ignored. The language
	 * pair is first mapped by Utility.getGoogleTranLangSrcDest into source at [0] and destination
	 * at [1].
	 */
	protected void addHistoryResultToDB(String wordString, String translateResultString, long timeuser) {

		if(wordString != null && wordString.length() != 0) {
                        
			if(mSqlLite != null && mSqlLite.IsDBOpen()) {			
				String langs[] = Utility.getGoogleTranLangSrcDest(getResources(), mRecogLangManager.getCurSelectLang(), mTranslateLangManager.getCurSelectLang());
				mSqlLite.addHistoryResultToDB(langs[0], langs[1], wordString, translateResultString, timeuser);
			}
		}
	}
	
	/**
	 * Matches against the current language pair and removes only the first match.
	 */
	protected void deleteHistoryResultInMemory(String wordString) {
		HISTORY_DATA_STRU tmpHisData = new HISTORY_DATA_STRU();
		tmpHisData.recogString = wordString;
		tmpHisData.srcLangString = mRecogLangManager.getCurSelectLang();
		tmpHisData.targetLangString = mTranslateLangManager.getCurSelectLang();
		
		for(HISTORY_DATA_STRU tmpData : mHistoryArray) {
			if(tmpData.IsTheSame(tmpHisData)) {
				mHistoryArray.remove(tmpData);
				break;
			}
		}
	}
	
    /**
     * Runs off the UI thread. It looks up the word's history row id (-1 when absent), opens
     * SearchQueryResults with the entry's fields, then messages the handler to close the progress
     * dialog.
     */
    class ProcessHistoryListViewClickThread extends Thread
    {
    	HISTORY_DATA_STRU mHistoryData = null;
    	public void run () 
    	{
    		
	        if (mHistoryData != null) {
	    		int wordid = -1;
	    		
	    		if(mSqlLite != null && mSqlLite.IsDBOpen()) {
	    			String WHERE_CLAUSE  = PPSQLite.SQLFIELD_HISTORY_WORD + "= ?";
	    			String[] WHERE_ARGS = {mHistoryData.recogString};
	    			
	    			HistoryDBData dbData = mSqlLite.queryHistoryResultFromDB(WHERE_CLAUSE,WHERE_ARGS);
	    			// When several rows share the word, the first id returned is used.
	    			if(dbData != null && dbData.getID().size() > 0) {
	    				wordid = (Integer) dbData.getID().get(0);
	    			}
	    		}
	    				
	    		Intent intent = new Intent();
	    		intent.putExtra("id", wordid);
	    		intent.putExtra("tablename", "tbHistory");
	    		intent.putExtra("word", mHistoryData.recogString);
	    		intent.putExtra("wordtran", mHistoryData.translateString);
	    		intent.putExtra("src", mHistoryData.srcLangString);
	    		intent.putExtra("target", mHistoryData.targetLangString);
	    		intent.setClass(PPBaseWorldictionaryActivity.this, SearchQueryResults.class);
	    		startActivity(intent);
			} 
	        
	        // Sent even when no data was set, so the dialog opened by the click listener always
	        // closes.
	        handler.sendEmptyMessage(0);
            return;
    	}
    	/**
    	 * Stores a fresh object filled by copyData rather than the list's own entry. A null
    	 * argument leaves mHistoryData null, and run then only closes the dialog.
    	 */
    	public void setData (HISTORY_DATA_STRU HistortData) 
    	{
    		if (HistortData!=null) {
    			mHistoryData = new HISTORY_DATA_STRU();
    			mHistoryData.copyData(HistortData);
			}    		
    	}
    }
    /**
     * Built during construction on the activity's thread, so handleMessage cancels the dialog
     * there. Any message triggers it.
     */
    private Handler handler = new Handler()
	{
 	   @Override
           public void  handleMessage(Message msg) 
 	   {
 		 if(mProgressdialog != null) {
 			 mProgressdialog.cancel();
 		 }
           }
	};
    protected AdapterView.OnItemClickListener OnHistoryResultItemClickListener = new AdapterView.OnItemClickListener()
    {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			
            if(position <= mHistoryArray.size()) 
            {
				mProgressdialog.show();
								
				// Rows are listed newest first, so position p maps to index size-1-p; with 3
				// entries, position 0 is index 2.
				HISTORY_DATA_STRU tmpHisData = mHistoryArray.get(mHistoryArray.size()-position-1);
				if(DEBUG)log("Recog= "+tmpHisData.recogString+",translate= "+tmpHisData.translateString);
		    	if(DEBUG)log("srcLangString= "+tmpHisData.srcLangString+",translate= "+tmpHisData.targetLangString);
		    	
		    	ProcessHistoryListViewClickThread ThreadProcData = new PPBaseWorldictionaryActivity.ProcessHistoryListViewClickThread();
		    	ThreadProcData.setData(tmpHisData);
		    	ThreadProcData.start();
            }
        }
	};
	
	
}
