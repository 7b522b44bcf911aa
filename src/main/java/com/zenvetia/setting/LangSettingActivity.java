/*
 * Lets the user pick the recognition (source) language, the translation (target) language and the
 * dictionary engine, and import or delete dictionary archives. onResume calls resetListlayout for
 * the saved engine mode. That call inflates the layout, loads the two language managers for the
 * mode and fills two radio groups whose button ids equal list positions. For modes 2 to 4 it then
 * narrows the target list to the databases that are installed. Checking a language goes through
 * onCheckedChanged, which updates the labels, the exchange button and, for some modes, the target
 * list; onPause stores the checked languages and the engine mode. An incoming VIEW intent goes
 * through a purchase check whose result reaches mHandler, then a confirm dialog, then ImportTask
 * on a background thread.
 */
package com.zenvetia.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.billing.displayPurchase.BillingMain;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.dict.StarDict;
import com.zenvetia.dict.StarInfo;
import com.zenvetia.engine.CollinsDBHelper;
import com.zenvetia.engine.CollinsEngine;
import com.zenvetia.engine.DrEyeEngine;
import com.zenvetia.engine.NornenorEngine;
import com.zenvetia.fileexplorer.FileExplorerMainActivity;
import com.zenvetia.main.VersionManage;
import com.zenvetia.ocr.LangManager;
import com.zenvetia.ocr.RecogLangManager;
import com.zenvetia.ocr.TranslateLangManager;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The activity is the change listener for both radio groups and the click listener for the engine
 * button, so onCheckedChanged and onClick serve all of them.
 */
public class LangSettingActivity extends Activity implements RadioGroup.OnCheckedChangeListener , View.OnClickListener{
	private static final boolean DEBUG = true;
    private static final String TAG = "LangSettingActivity";
	
	/**
	 * Ids given to the two radio groups. They stay distinct from the radio button ids 0..n-1 that
	 * initRadioGroup assigns as long as a list has fewer than 100 entries.
	 */
	private static final int RADIO_GROUP_SRC = 100;
	private static final int RADIO_GROUP_TARGET = 101;
	/**
	 * Height in pixels that initRadioGroup gives every radio button; resetListlayout also
	 * multiplies it by the row count to estimate list height. setHeight takes raw pixels, so the
	 * row height does not follow screen density.
	 */
	private static final int CHECKBOX_HEIGHT = 100;

	private RecogLangManager mRecogLangManager = null;
	private TranslateLangManager mTranslateLangManager = null;
	
	private Button mExchangeButton = null;
	private RadioGroup mSourceRadioGroup = null;
	private RadioGroup mTargetRadioGroup = null;
	private TextView mRecongTextView;
	private TextView mTranslateTextView;
	private SharedPreferences mPerferences;
	private ScrollView mSrcScrollView;
	private ScrollView mTargetScrollView;
	private Button mEngineExchangeButton = null;
	private View mSeparator = null;
	private RelativeLayout mTargetLangLayout = null;
	private RelativeLayout mStarDictLayout = null;
	private Button mExchangeStarDictButton = null;
	/**
	 * Engine mode in use, 0 to 6 as handled by switchEngineText. It is read by every ruler,
	 * changed by the engine dialog and the star-dictionary delete path, and saved in onPause.
	 */
	private int mEngineMode = 0;
	/**
	 * Row picked in the engine chooser dialog. It is -1 when the current engine is missing from
	 * the offered list.
	 */
	private int mTempEngineItem = 0;
	/**
	 * Row picked in the star-dictionary chooser dialog. The OK and delete buttons both read it, so
	 * it must be set before either fires.
	 */
	private int mStarSelectItem = 0;
	
	private VersionManage mLiteManager = null;
	
	private Drawable mListBkDrawable;
	/**
	 * Handles a VIEW intent delivered to a running instance the same way onCreate does, but
	 * without checking the import flag.
	 */
	@Override
	protected void onNewIntent(Intent intent){
		log("onNewIntent");
		super.onNewIntent(intent);
		// Replaces the stored intent so the getIntent calls below see the new intent and not the
		// one that first started the activity.
		setIntent(intent);
		String[] multi_path = null;
		if(getIntent()!=null){
        String action = getIntent().getAction();
        // Implicit Intents
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
        	 	multi_path = intent.getStringArrayExtra(FileExplorerMainActivity.PATH);
 	        	log("******** multi_path = "+multi_path);
 	        	
 	            if(multi_path != null)
 	            	log("******** multi_path length = "+multi_path.length+" multi_path[0] = "+multi_path[0]);
 	            
 	           // Paths come either as a string array extra from the file explorer or, failing
 	           // that, as the single path of the intent's data URI.
 	           if(multi_path != null){
 	            	mDictPath = multi_path;
 	    			BillingModel billingModel = BillingModel.getInstance(LangSettingActivity.this);
 	    			// The paths are only kept here. The import dialog opens from mHandler, which
 	    			// reacts to the three codes 100, 103 and 101 passed in this call.
 	    			billingModel.hasPurchased(mHandler, 100, 103, 101);
 	            }
 	           else { Uri uri = getIntent().getData();//begin to install vocabulary
 				if (uri != null) {
 					String realPath = uri.getPath();
 					mDictPath = new String[]{realPath};
 					BillingModel billingModel = BillingModel.getInstance(LangSettingActivity.this);
 					billingModel.hasPurchased(mHandler, 100, 103, 101);
 						}
 				}
 	       }
      }
	}
		
    /**
     * Sets window flags and the license helper only. The content view is built later by
     * resetListlayout, which onResume calls.
     */
    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
    	Log.d(TAG, "onCreate");
        super.onCreate(aSavedInstanceState);
        
        // requestWindowFeature has to come before any content is set. setContentView first runs
        // inside resetListlayout from onResume, so the no-title request still takes effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        VersionManage.requestDisableRotation(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLiteManager = new VersionManage(this);
        mPerferences  = PreferenceManager.getDefaultSharedPreferences(this);

        //import star_dict
    	String[] multi_path = null;
    	// The import path below runs only while the stored import flag is true.
    	boolean  isUsedBillingModel = Settings.getInstance(getSharedPreferences(getResources().getString(R.string.SharedPreferences_Name),
				Context.MODE_PRIVATE)).getImportValue(this);
    	if(isUsedBillingModel){
    		// The flag is cleared before the intent is read, so this path is skipped on later
    		// creations until the flag is set again.
    		Settings.getInstance(getSharedPreferences(getResources().getString(R.string.SharedPreferences_Name),
					Context.MODE_PRIVATE)).setImportValue(LangSettingActivity.this,false);
    		
    		if(getIntent()!=null){
    	        String action = getIntent().getAction();
    	        // Implicit Intents
    	        if (action != null && action.equals(Intent.ACTION_VIEW)) {
    	        	 	multi_path = getIntent().getStringArrayExtra(FileExplorerMainActivity.PATH);
    	 	        	log("******** multi_path = "+multi_path);
    	 	        	
    	        	
    	 	        	log("******** multi_path = "+multi_path);
    	 	            if(multi_path != null)
    	 	            	log("******** multi_path length = "+multi_path.length+" multi_path[0] = "+multi_path[0]);
    	 	            
    	 	           if(multi_path != null){
    	 	            	mDictPath = multi_path;
    	 	    			BillingModel billingModel = BillingModel.getInstance(LangSettingActivity.this);
    	 	    			billingModel.hasPurchased(mHandler, 100, 103, 101);
    	 	            }
    	 	           else { Uri uri = getIntent().getData();//begin to install vocabulary
    	 				if (uri != null) {
    	 					String realPath = uri.getPath();
    	 					mDictPath = new String[]{realPath};
    	 					BillingModel billingModel = BillingModel.getInstance(LangSettingActivity.this);
    	 					billingModel.hasPurchased(mHandler, 100, 103, 101);
    	 						}
    	 				}
    	 	       }
    	      }
    	}
    	
    }
    
    /**
     * Archive paths waiting for the purchase result. mHandler reads them once hasPurchased reports
     * back.
     */
    private String[] mDictPath  = null;
	
	/**
	 * Receives the result of BillingModel.hasPurchased. Code 101 leaves the screen. Codes 100 and
	 * 103 record the license level and, if paths are waiting, ask the user to confirm the import.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message aMessage){
			switch(aMessage.what){
			// A free license cannot import, so the user sees a toast and the activity closes.
			case 101://free version,go back
				Toast.makeText(LangSettingActivity.this, R.string.lite_function_limit,Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Codes 100 and 103 differ only in the license level they record. Both then open the
			// same confirm dialog.
			case 100:
				BillingModel.mLicenseVersion = BillingModel.LicenseEnum.PURCHASED_DICT;
				if(mDictPath != null && mDictPath.length > 0){
					showAskImportDialog(mDictPath);
				}
				break;
			case 103:
				BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
				if(mDictPath != null && mDictPath.length > 0){
					showAskImportDialog(mDictPath);
				}
				break;
				
			}
		}
	};
	/**
	 * Lists every path, one per line, in the confirm message. Yes starts an ImportTask for all of
	 * them; No only closes the dialog.
	 */
	private void showAskImportDialog(final String[] aPaths){
		AlertDialog.Builder builder = new AlertDialog.Builder(LangSettingActivity.this);
		
		String files = "";
		
		// Builds the list by string concatenation. For two paths the result is "a\nb\n", which
		// fills the format slot of the dictionary_import string.
		for(int i=0 ;i<aPaths.length ;i++){
			files += aPaths[i]+"\n";
		}
		
		builder.setMessage(String.format(getResources().getString(R.string.dictionary_import),files));
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface aDialog, int aWhich) {
                aDialog.dismiss();
            	// The paths are wrapped in a one-element String[][], so doInBackground receives
            	// the whole array as aParams[0].
            	new ImportTask(LangSettingActivity.this).execute(new String[][]{aPaths});
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface aDialog, int aWhich) {
                aDialog.dismiss();
            }
        });
        builder.create().show();
		
	}

	/**
	 * Imports archives off the UI thread. A spinner dialog shows while it runs, and the result
	 * code goes to showWarningDialog on the UI thread.
	 */
	class ImportTask extends AsyncTask<String[], Integer, Integer>{

        private Context mContext;
        
        ImportTask(Context aContext){
            mContext = aContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // The activity keeps one ProgressDialog in mProgressDialog. A second task reuses it
            // and dismisses it first, so two spinners never stack.
            if (mProgressDialog == null)
            { 
                mProgressDialog = new ProgressDialog(LangSettingActivity.this);
            } 
            else
            {
                mProgressDialog.dismiss(); 
            }
            
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getText(R.string.bookmark_saving));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false); // Touch outside, not close dialog
            mProgressDialog.show();
        }
        /**
         * Imports the paths in order through one StarDict instance. The first non-zero code is
         * returned at once and the rest are skipped; 0 means every path was imported.
         */
        @Override
        protected Integer doInBackground(String[]... aParams) {
            StarDict getStarDict = new StarDict(mContext);
            String fileName = "";
            String[] filePaths = aParams[0];
            for(int i =0; i< filePaths.length; i++){
                String filePath = filePaths[i];
                // The archive extension is stripped to get the name passed to importDicts. For
                // "/sd/dict.tar.bz2" that name is "/sd/dict". A path with any other ending keeps
                // the name from the previous iteration, or "" on the first one.
                if(filePath.endsWith(".tar.bz2")){
                    fileName = filePath.substring(0,filePath.lastIndexOf(".tar.bz2"));
                } else if(filePath.endsWith(".zip")) {
                    fileName = filePath.substring(0,filePath.lastIndexOf(".zip"));
                }
                int iError = getStarDict.importDicts(filePath, fileName);
                if(iError != 0) {
                    return iError;
                }
        
            }
            return 0;  
        }
        
        /**
         * Removes the spinner before the result dialog appears.
         */
        @Override
        protected void onPostExecute(Integer aResult) {
            super.onPostExecute(aResult);
            if(mProgressDialog != null){
                mProgressDialog.dismiss();      
            }
            showWarningDialog(aResult);
        }
    }

	private ProgressDialog mProgressDialog;
	
	/**
	 * Turns the import code into a message: -1 means the dictionary already exists, 0 means
	 * success, and any other value means failure.
	 */
	private void showWarningDialog(int aImportResult){
	    String getMessage;
        if(aImportResult == -1) {
            getMessage = getResources().getString(R.string.star_dictionary_import_exists);
       } else if (aImportResult == 0) {
           getMessage = getResources().getString(R.string.star_dictionary_import_success);
       } else {
           getMessage = getResources().getString(R.string.star_dictionary_import_fail);
       }
	    AlertDialog.Builder builder = new AlertDialog.Builder(LangSettingActivity.this);
        builder.setTitle(R.string.star_dictionary_title);
        builder.setMessage(getMessage);
        builder.setNeutralButton(R.string.alert_dlg_button_ok,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface aDialogInterface, int aWhich) {
                        aDialogInterface.dismiss();
                    }
                });
        builder.show();
	}

    /**
     * Rebuilds the whole screen for aEngineMode. It inflates the layout again, binds the views,
     * loads the language managers and restores the saved language order. It then fills the source
     * list and picks how to fill the target list for the mode, and finally chooses which container
     * keeps its background from the list heights.
     */
    private void resetListlayout(int aEngineMode){
        final int RecongHeight;
        final int TranslateHeight;
        
        // Inflating again replaces every view, so each view field below has to be looked up afresh
        // on every call.
        setContentView(R.layout.langsetting);
        
        mExchangeButton = (Button) findViewById(R.id.langsetting_exchange_button);
        mEngineExchangeButton = (Button)findViewById(R.id.btn_exchangeEngine);
        mEngineExchangeButton.setOnClickListener(this);
        mSeparator = findViewById(R.id.layout_separator);
        mTargetLangLayout = (RelativeLayout)findViewById(R.id.target_lang_layout);
        mStarDictLayout = (RelativeLayout)findViewById(R.id.layout_exchangeStarDict);
        mExchangeStarDictButton = (Button)findViewById(R.id.btn_exchangeStarDict);

        // This button opens the purchase screen through mDictOnClickListener.
        findViewById(R.id.btn_purchaseDictionary).setOnClickListener(mDictOnClickListener);
        mSrcScrollView = (ScrollView)findViewById(R.id.langsetting_srclang_scrollview);
        mTargetScrollView = (ScrollView)findViewById(R.id.langsetting_targetlang_scrollview);
        mRecongTextView = (TextView)findViewById(R.id.langsetting_reconglang_textview);
        mTranslateTextView = (TextView)findViewById(R.id.langsetting_translatelang_textview);
        
        mEngineMode = aEngineMode;
        // The managers are fetched per mode because each engine offers a different set of
        // languages.
        mRecogLangManager = LangManager.getRecongLangManager(this,mEngineMode);
		mTranslateLangManager = LangManager.getTranslateLangManager(this,mEngineMode);

		
		switchEngineText(mEngineMode);
		String[] lang = LangManager.getLangSettings(mPerferences, this.getResources(),aEngineMode);
		
        // With no saved settings the method stops before the radio groups are bound or filled.
        if (lang == null) {
            return;
        }

		// Entries 0 to 4 of lang belong to the recognition manager. They are applied from index 4
		// down, so lang[0] is the last one set. This loop needs lang to hold at least five
		// entries.
		for (int i=4; i>=0; i--) {
			mRecogLangManager.setLatestUsedLang(lang[i]);
		}
		
		// Entries from index 5 to the end belong to the translation manager and are applied the
		// same way, last index first.
		for (int i=lang.length-1; i>4; i--) {
			mTranslateLangManager.setLatestUsedLang(lang[i]);
		}
		
		
		
		mSourceRadioGroup = (RadioGroup)findViewById(R.id.radio_recog_group);
		// Gives the group an id outside the 0..n-1 range used by its own buttons.
		mSourceRadioGroup.setId(RADIO_GROUP_SRC);
		mSourceRadioGroup.setOnCheckedChangeListener(this);
		// Shows the managers' current selections in the two labels before the lists are built.
		showSwitchLang();
		
		LinkedList<String> srcLang = mRecogLangManager.getCurShowListIdOrder();
		LinkedList<String> temp = new LinkedList<String>();
		for(String ptr : srcLang){
		    temp.add(mRecogLangManager.getLangString(ptr));
		}
		initRadioGroup(temp, mSourceRadioGroup);
		// Estimated source list height. For example, 5 languages give 5 * 100 = 500 pixels.
		RecongHeight = temp.size() * CHECKBOX_HEIGHT;
		temp.clear();
		
		mTargetRadioGroup = (RadioGroup)findViewById(R.id.radio_tran_group);
		mTargetRadioGroup.setId(RADIO_GROUP_TARGET);
		mTargetRadioGroup.setOnCheckedChangeListener(this);
		LinkedList<String> targetLang = mTranslateLangManager.getCurShowListIdOrder();
		for(String ptr : targetLang){
            temp.add(mTranslateLangManager.getLangString(ptr));
        }
		// Computed from the manager's list as loaded. For modes 2 to 4 the ruler called below
		// rebuilds the target buttons, so the real row count can differ from this estimate.
		TranslateHeight = temp.size() * CHECKBOX_HEIGHT; 

		// Modes 0, 1 and 6 show the target list exactly as the manager returns it, with the
		// star-dictionary row hidden.
		if(mEngineMode == 0 || mEngineMode == 1 || mEngineMode == 6){
			if(mStarDictLayout != null){
				mStarDictLayout.setVisibility(View.GONE);
			}
			if(mSeparator != null){
				mSeparator.setVisibility(View.GONE);
			}
			if(mTargetLangLayout != null){
				mTargetLangLayout.setVisibility(View.VISIBLE);
			}
			if(mTargetScrollView != null){
				mTargetScrollView.setVisibility(View.VISIBLE);
			}
			initRadioGroup(temp,mTargetRadioGroup);
		}
		else if(mEngineMode == 2) {
		    if(mStarDictLayout != null){
                mStarDictLayout.setVisibility(View.GONE);
            }
		    if(mSeparator != null){
		        mSeparator.setVisibility(View.GONE);
		    }
		    if(mTargetLangLayout != null){
		        mTargetLangLayout.setVisibility(View.VISIBLE);
		    }
		    if(mTargetScrollView != null){
		        mTargetScrollView.setVisibility(View.VISIBLE);
		    }
		    
			// For Collins, Nornenor and Dr.eye the target list depends on the source and on which
			// databases are installed. The saved target is passed only when the source matches the
			// saved one.
			if(mRecogLangManager.getCurSelectLang().equals(lang[0])){
				// The check against lang[0] passes the saved target lang[5] only when the source
				// is still the saved one. The modes below read lang[5], so they need at least six
				// entries.
				CollinsRuler(mRecogLangManager.getCurSelectLang(),lang[5]);
			}else {
				CollinsRuler(mRecogLangManager.getCurSelectLang(),null);
			}
		} else if(mEngineMode == 3) {
			if(mStarDictLayout != null){
				mStarDictLayout.setVisibility(View.GONE);
			}
			if(mSeparator != null){
				mSeparator.setVisibility(View.GONE);
			}
			if(mTargetLangLayout != null){
				mTargetLangLayout.setVisibility(View.VISIBLE);
			}
			if(mTargetScrollView != null){
				mTargetScrollView.setVisibility(View.VISIBLE);
			}
			// Mode 3 uses the same visibility and saved-target rule as mode 2, with NornenorRuler
			// filling the list.
			if(mRecogLangManager.getCurSelectLang().equals(lang[0])){
				NornenorRuler(mRecogLangManager.getCurSelectLang(),lang[5]);
			}else {
				NornenorRuler(mRecogLangManager.getCurSelectLang(),null);
			}
		}else if (mEngineMode == 4) {
			if(mStarDictLayout != null){
				mStarDictLayout.setVisibility(View.GONE);
			}
			if(mSeparator != null){
				mSeparator.setVisibility(View.GONE);
			}
			if(mTargetLangLayout != null){
				mTargetLangLayout.setVisibility(View.VISIBLE);
			}
			if(mTargetScrollView != null){
				mTargetScrollView.setVisibility(View.VISIBLE);
			}
			// Mode 4 does the same with DreyeRuler.
			if(mRecogLangManager.getCurSelectLang().equals(lang[0])){
				DreyeRuler(mRecogLangManager.getCurSelectLang(),lang[5]);
			}else {
				DreyeRuler(mRecogLangManager.getCurSelectLang(),null);
			}
		}else if (mEngineMode == 5) {
			// Mode 5 has no target language. The exchange button and the target section are hidden
			// and the star-dictionary chooser is shown in their place.
			if(mExchangeButton != null){
				mExchangeButton.setVisibility(View.GONE);
			}
			if(mTargetLangLayout != null){
				mTargetLangLayout.setVisibility(View.GONE);
			}
			if(mTargetScrollView != null){
				mTargetScrollView.setVisibility(View.GONE);
			}
			if(mStarDictLayout != null){
				mStarDictLayout.setVisibility(View.VISIBLE);
			}
			if(mSeparator != null){
				mSeparator.setVisibility(View.VISIBLE);
			}

			if(mExchangeStarDictButton!=null){
				// An empty saved name while dictionaries exist means none has been chosen yet. The
				// first entry is then stored as the selection: its name, path and file name
				// together.
				String getDefaultName = Settings.getSelectStarDictName(this);
		        final ArrayList<StarInfo> getStarInfoList = StarDict.getStarInfo(this);
		        // at least one dictionary exists
		        if(getStarInfoList != null && getStarInfoList.size() > 0) {
                    // If the saved name is null, or if no dictionary is installed, the button text
                    // is left as the layout sets it.
                    if(getDefaultName != null) {
                        // default path is empty
                        if (getDefaultName.length() == 0) {
                            //set default path is first dictionary
                            mExchangeStarDictButton.setText(getStarInfoList.get(0).mStarDictName);
                            Settings.setSelectStarDictName(LangSettingActivity.this,
                                    getStarInfoList.get(0).mStarDictName);
                            Settings.setSelectStarDictPath(LangSettingActivity.this,
								getStarInfoList.get(0).mStarDictPath);
                            Settings.setSelectStarDictFileName(LangSettingActivity.this,
                                    getStarInfoList.get(0).mStarDictFileName);
                        } else {
                            mExchangeStarDictButton.setText(getDefaultName);
                        }
                    }
		        }

					// Each tap reads the dictionary list again, so the dialog matches what is on
					// storage at that moment.
					mExchangeStarDictButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View aView) {
                            int selectItem = 0;
                            String getStarDictName = Settings.getSelectStarDictName(LangSettingActivity.this);
                            final ArrayList<StarInfo> getStarInfoList = StarDict.getStarInfo(LangSettingActivity.this);
                            final CharSequence items[] = new CharSequence[getStarInfoList.size()];
                            
                            for(int index = 0; index < getStarInfoList.size(); index++) {
                                // Preselects the row whose name matches the saved name. With an
                                // empty saved name, row 0 stays selected.
                                if(getStarDictName.length() > 0) {
                                    if(getStarDictName.compareTo(getStarInfoList.get(index).mStarDictName) == 0) {
                                        selectItem = index;
                                    }
                                }
                                
                                items[index] = getStarInfoList.get(index).mStarDictName;
                            }
                            // Starts from the preselected row so that OK or delete without a new
                            // tap acts on that row.
                            mStarSelectItem = selectItem;
                            
                            AlertDialog.Builder builder = new AlertDialog.Builder(LangSettingActivity.this);
                            builder.setTitle(R.string.choose_star_dict_title); 
                            builder.setSingleChoiceItems(items, selectItem, new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface aDialog, int aItem) {
                                    mStarSelectItem = aItem;
                                }  
                            });
                            
                            // Stores the name, path and file name of the chosen row together, and
                            // shows the name on the button.
                            builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener(){
                                public void onClick(DialogInterface aDialog, int aWhich) {
                                    if(getStarInfoList != null && getStarInfoList.size() > 0){
                                        if(mStarSelectItem < getStarInfoList.size()){
                                            mExchangeStarDictButton.setText(getStarInfoList.get(mStarSelectItem).mStarDictName);
                                            Settings.setSelectStarDictName(LangSettingActivity.this,
                                                    getStarInfoList.get(mStarSelectItem).mStarDictName);
                                            Settings.setSelectStarDictPath(LangSettingActivity.this,
											getStarInfoList.get(mStarSelectItem).mStarDictPath);
                                            Settings.setSelectStarDictFileName(LangSettingActivity.this,
											getStarInfoList.get(mStarSelectItem).mStarDictFileName);
                                        }
                                    }
                                    aDialog.dismiss();
                                }
                            });
                            // Add "Deleted" button for Setting item.
                            builder.setNegativeButton(R.string.bookmark_delete_title, new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface aDialog, int aWhich) {
                                    // Deletes the chosen dictionary's files and then, if possible,
                                    // its folder. getDelete ends true only if a file deletion or
                                    // the folder deletion reports success.
                                    boolean getDelete = false;
                                    boolean mDirDelete = true;
                                    if(getStarInfoList != null && getStarInfoList.size() > 0){
                                        if(mStarSelectItem < getStarInfoList.size()){
                                            File getFile = new File(getStarInfoList.get(mStarSelectItem).mStarDictPath);
                                            if(getFile!=null && getFile.exists()){
                                                // Each subdirectory is emptied one level deep and
                                                // then removed. Files named with the dictionary's
                                                // file-name prefix are deleted. Any other file keeps
                                                // the folder from being removed.
                                                for(File ptr : getFile.listFiles()){
                                                    if(ptr.isDirectory()){
                                                        File getChildFile = new File(ptr.getAbsolutePath());
                                                        for(File ptrChild : getChildFile.listFiles()){
                                                            ptrChild.delete();
                                                        }
                                                        getChildFile.delete();
                                                    } else if(ptr.getName() != null && ptr.getName().startsWith(getStarInfoList.get(mStarSelectItem).mStarDictFileName)){
                                                        // getDelete holds the result of the last prefix file
                                                        // deleted, so an earlier failure is hidden by a
                                                        // later success.
                                                        getDelete = ptr.delete();
                                                    } else {
                                                        mDirDelete = false;
                                                    }
                                                }
                                                // The folder is removed only when every entry was a
                                                // subdirectory or a prefix file. That result then
                                                // replaces getDelete.
                                                if(mDirDelete){
                                                    getDelete = getFile.delete();
                                                }
                                            }
                                            if(getDelete){
                                                // getStarInfoList was read before the deletion. A
                                                // size of 1 therefore means the last dictionary is
                                                // gone: the selection is cleared and the screen
                                                // falls back to mode 0.
                                                if(getStarInfoList.size() == 1) {
                                                    Settings.setSelectStarDictName(LangSettingActivity.this, "");
                                                    Settings.setSelectStarDictPath(LangSettingActivity.this, "");
                                                    Settings.setSelectStarDictFileName(LangSettingActivity.this, "");
                                                    // delete all dictionary and star_mode need reset defulat mode
                                                    mEngineMode = 0;
                                                    // Mode 0 is saved at once with writeBack, not left
                                                    // for onPause.
                                                    Settings.setEngineMode(mEngineMode);
                                                    
                                                    Settings.writeBack();
                                                    mRecogLangManager = LangManager.getRecongLangManager(LangSettingActivity.this,mEngineMode);
                                                    mTranslateLangManager = LangManager.getTranslateLangManager(LangSettingActivity.this,mEngineMode);
                                                    switchEngineText(mEngineMode);
                                                    // Rebuilds the screen for mode 0. This replaces the
                                                    // layout that holds the star-dictionary button.
                                                    resetListlayout(mEngineMode);
                                                } else {
                                                    
                                                   // The negative button passes
                                                   // DialogInterface.BUTTON_NEGATIVE, a negative value,
                                                   // as aWhich. So selectDefault is the row picked in
                                                   // the list.
                                                   int selectDefault = aWhich < 0 ? mStarSelectItem : aWhich;
                                                   // The new default is row 0 unless row 0 was deleted,
                                                   // in which case it is row 1. Deleting row 2 of 3
                                                   // selects row 0; deleting row 0 selects row 1.
                                                   // Indices refer to the list as it was before the
                                                   // deletion.
                                                   int defalutItem = !(selectDefault == 0) ? 0 : 1;
                                                   if(mExchangeStarDictButton != null){
                                                       mExchangeStarDictButton.setText(getStarInfoList.get(defalutItem).mStarDictName);
                                                   }
                                                   Settings.setSelectStarDictName(LangSettingActivity.this,
                                                       getStarInfoList.get(defalutItem).mStarDictName);
                                                   Settings.setSelectStarDictPath(LangSettingActivity.this,
											           getStarInfoList.get(defalutItem).mStarDictPath);
                                                   Settings.setSelectStarDictFileName(LangSettingActivity.this,
											           getStarInfoList.get(defalutItem).mStarDictFileName);
                                                }
                                            }
                                        }
                                    }
                                    
                                    if(getDelete){
                                        Toast.makeText(LangSettingActivity.this, R.string.warning_delete_success, Toast.LENGTH_LONG).show();
                                    }else{
                                        Toast.makeText(LangSettingActivity.this, R.string.warning_delete_fail, Toast.LENGTH_LONG).show();
                                    }
                                    aDialog.dismiss();
                                }
                            });
                            
                            builder.show();
							
						}
					});
			}
		}
		// The first button of each group has id 0. Checking it fires onCheckedChanged, which sets
		// the labels and the exchange button.
		mSourceRadioGroup.check(0);
		mTargetRadioGroup.check(0);

        final int CanvasHeight;
        final DisplayMetrics dm;
        final int EngineButtonHeight;
        final int showChoiceLangHight;
		
		
		dm = this.getResources().getDisplayMetrics();
		EngineButtonHeight =  this.getResources().getDimensionPixelSize(R.dimen.langsetting_engine_height);
		showChoiceLangHight = this.getResources().getDimensionPixelSize(R.dimen.langsetting_showchoincelang_height);
		// Height left for the lists: the screen height minus the engine button and the language
		// header dimensions.
		CanvasHeight = dm.heightPixels - EngineButtonHeight - showChoiceLangHight;
        
        
        
        final int recogCount = mSourceRadioGroup.getChildCount();
        final int translateCount = mTargetRadioGroup.getChildCount();
        
        boolean inBound = true;
        
        if (recogCount > 0) {
            // Ceiling of height divided by rows, which is one row's height. With 500 pixels over 5
            // rows this is (500 + 4) / 5 = 100.
            int avgRecongHeight = (RecongHeight + recogCount - 1) / recogCount;
            if ((CanvasHeight - RecongHeight) >= avgRecongHeight) {
                inBound = true;
            } else {
                inBound = false;
            }
        }
		
		// If the list plus at least one more row fits, for example 500 + 100 <= 1000, the radio
		// group's background is cleared. Otherwise the scroll view's background is cleared.
		if((RecongHeight < CanvasHeight) && inBound){
		    mSourceRadioGroup.setBackgroundDrawable(null);
		} else {
			mSrcScrollView.setBackgroundDrawable(null);
		}

        inBound = true;

        if (translateCount > 0) {
            // Same test for the target list. It uses the actual number of target buttons but the
            // estimated TranslateHeight.
            int avgTranslateHeight = (TranslateHeight + translateCount - 1) / translateCount;
            if ((CanvasHeight - TranslateHeight) >= avgTranslateHeight) {
                inBound = true;
            } else {
                inBound = false;
            }
        }

		if((TranslateHeight < CanvasHeight) && inBound){
		    mTargetRadioGroup.setBackgroundDrawable(null);
		} else {
			mTargetScrollView.setBackgroundDrawable(null);
		}
	}
	

	
	/**
	 * Mode 2 only. Refills the target list with the partner languages of aSrcLang whose database
	 * is installed, applies the preferred target and redraws the target buttons. For source "ja"
	 * with both the EnJp and EsJP databases, the targets are English and Spanish. A source with no
	 * branch ends with an empty list.
	 */
	private void CollinsRuler(String aSrcLang,String aPreferString){
		if(mEngineMode == 2){
			// add target language which support by database
			
			mTranslateLangManager.Clear();
			
			// English offers every language whose English-pair database exists, in this fixed
			// order.
			if(aSrcLang.equals("en")){
				if (CollinsEngine.isEnZhExist(this)) {
					mTranslateLangManager.addZhPhrase();
				}
				if (CollinsEngine.isEnCnExist(this)) {
					mTranslateLangManager.addCnPhrase();
				}
				if (CollinsEngine.isEnJpExist(this)) {
					mTranslateLangManager.addJapanPhrase();
				}
				if (CollinsEngine.isEnKoExist(this)) {
					mTranslateLangManager.addKoreanPhrase();
				}
				if (CollinsEngine.isEnFrExist(this)) {
					mTranslateLangManager.addFrenchPhrase();
				}
				if (CollinsEngine.isEnDeExist(this)) {
					mTranslateLangManager.addGermanPhrase();
				}
				if (CollinsEngine.isEnItExist(this)) {
					mTranslateLangManager.addItalianPhrase();
				}
				if (CollinsEngine.isEnNoExist(this)) {
					mTranslateLangManager.addNorwegianPhrase();
				}
				if (CollinsEngine.isEnPlExist(this)) {
					mTranslateLangManager.addPolishPhrase();
				}
				if (CollinsEngine.isEnPtExist(this)) {
					mTranslateLangManager.addPortuguesePhrase();
				}
				if (CollinsEngine.isEnRuExist(this)) {
					mTranslateLangManager.addRussianPhrase();
				}
				if (CollinsEngine.isEnEsExist(this)) {
					mTranslateLangManager.addSpanishPhrase();
				}
				if(CollinsEngine.isEnArExist(this)){
					mTranslateLangManager.addArabicPhrase();
				}
				
				
			} else if (aSrcLang.equals("zh-TW") || aSrcLang.equals("zh-TW-Hor") || aSrcLang.equals("zh-TW-Ver")) {
				// Horizontal and vertical variants of a source code are treated like the plain
				// code.
				if (CollinsEngine.isEnZhExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}

			// Chinese 
			} else if (aSrcLang.equals("zh-CN-Ver") || aSrcLang.equals("zh-CN-Hor") ||  aSrcLang.equals("zh-CN")) {
				if (CollinsEngine.isEnCnExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}
				if (CollinsEngine.isEsCnExist(this)) {
					mTranslateLangManager.addSpanishPhrase();
				}
				
			// Japanese
			} else if (aSrcLang.equals("ja-Hor") || aSrcLang.equals("ja-Ver") || aSrcLang.equals("ja")) {
				
				if (CollinsEngine.isEnJpExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}
				
				if (CollinsEngine.isEsJPExist(this)) {
					mTranslateLangManager.addSpanishPhrase();
				}
			
			// Korean
			} else if (aSrcLang.equals("ko")) {
				if (CollinsEngine.isEnKoExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}
			} else if (aSrcLang.equals("fr")) {
				if (CollinsEngine.isEnFrExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}
			} else if (aSrcLang.equals("de")) {
				if (CollinsEngine.isEnDeExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}
			} else if (aSrcLang.equals("it")) {
				if (CollinsEngine.isEnItExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}
			} else if (aSrcLang.equals("no")) {
				if (CollinsEngine.isEnNoExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}
			} else if (aSrcLang.equals("pl")) {
				if (CollinsEngine.isEnPlExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}
			} else if (aSrcLang.equals("pt")) {
				if (CollinsEngine.isEnPtExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}
			} else if (aSrcLang.equals("ru")) {
				if (CollinsEngine.isEnRuExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}
			} else if (aSrcLang.equals("es")) {
				if (CollinsEngine.isEnEsExist(this)) {
					mTranslateLangManager.addEnPhrase();
				}
                // Spanish can offer English, simplified Chinese and Japanese, each only if its
                // database is installed.
                if (CollinsEngine.isEsCnExist(this)) {
                    mTranslateLangManager.addCnPhrase();
                }
                if (CollinsEngine.isEsJPExist(this)) {
                    mTranslateLangManager.addJapanPhrase();
                }
			}
			
			// aPreferString is null when the source differs from the saved one. In that case the
			// list keeps the order built above.
			mTranslateLangManager.setLatestUsedLang(aPreferString);
			// After add other language, UI need to show new language
			resetTranslate();
		}
	}
	
	/**
	 * Mode 3 only. English and Japanese sources always get the simplified Chinese target. A
	 * simplified Chinese source gets English and Japanese only where their databases exist.
	 */
	private void NornenorRuler(String aSrcLang, String aPreferString){
		if(mEngineMode == 3){
			// add target language which support by database
			mTranslateLangManager.Clear();
				// Each branch refills the list and redraws it. For a source matched by no branch
				// the list is cleared but the buttons are not rebuilt.
				if(aSrcLang.equals("en")){
					mTranslateLangManager.addCnPhrase();
					mTranslateLangManager.setLatestUsedLang(aPreferString);
					resetTranslate();
				}else if(aSrcLang.equals("zh-CN-Ver") || aSrcLang.equals("zh-CN-Hor") || aSrcLang.equals("zh-CN")){
					if(NornenorEngine.isSimplifiedDBExist(this)){
						mTranslateLangManager.addEnPhrase();
					}
					if(NornenorEngine.isJapenDBExist(this)){
						mTranslateLangManager.addJapanPhrase();
					}
					mTranslateLangManager.setLatestUsedLang(aPreferString);
					resetTranslate();
				}else if(aSrcLang.equals("ja-Hor") || aSrcLang.equals("ja-Ver") || aSrcLang.equals("ja")){
					mTranslateLangManager.addCnPhrase();
					mTranslateLangManager.setLatestUsedLang(aPreferString);
					resetTranslate();
				}
		}
		
	}
	
	/**
	 * Mode 4 only. English gets simplified or traditional Chinese where that database exists. Any
	 * Chinese variant gets English if the engine's database exists.
	 */
	private void DreyeRuler(String aSrcLang, String aPreferString){
		if(mEngineMode == 4){
			mTranslateLangManager.Clear();
			if(aSrcLang.equals("en")){
				if(DrEyeEngine.isDbExist(this, "zh-CN", "zh-CN"))
				{
					mTranslateLangManager.addCnPhrase();
				}

				if(DrEyeEngine.isDbExist(this, "zh-TW", "zh-TW"))
				{
					mTranslateLangManager.addZhPhrase();
				}
				mTranslateLangManager.setLatestUsedLang(aPreferString);
				resetTranslate();
			}else if(aSrcLang.equals("zh-CN-Ver") || aSrcLang.equals("zh-CN-Hor") || aSrcLang.equals("zh-CN")
				|| aSrcLang.equals("zh-TW") || aSrcLang.equals("zh-TW-Ver") || aSrcLang.equals("zh-TW-Hor")
				){
				if(DrEyeEngine.isDreyeDBExist(this)){
					mTranslateLangManager.addEnPhrase();
				}
				mTranslateLangManager.setLatestUsedLang(aPreferString);
				resetTranslate();
			}
		}
	}
	/**
	 * Applies DreyeRuler's target rules and database checks, but only while the mode is 6.
	 */
	private void BaiduRuler(String aSrcLang, String aPreferString){
		if(mEngineMode == 6){
			mTranslateLangManager.Clear();
			if(aSrcLang.equals("en")){
				if(DrEyeEngine.isDbExist(this, "zh-CN", "zh-CN"))
				{
					mTranslateLangManager.addCnPhrase();
				}

				if(DrEyeEngine.isDbExist(this, "zh-TW", "zh-TW"))
				{
					mTranslateLangManager.addZhPhrase();
				}
				mTranslateLangManager.setLatestUsedLang(aPreferString);
				resetTranslate();
			}else if(aSrcLang.equals("zh-CN-Ver") || aSrcLang.equals("zh-CN-Hor") || aSrcLang.equals("zh-CN")
				|| aSrcLang.equals("zh-TW") || aSrcLang.equals("zh-TW-Ver") || aSrcLang.equals("zh-TW-Hor")
				){
				if(DrEyeEngine.isDreyeDBExist(this)){
					mTranslateLangManager.addEnPhrase();
				}
				mTranslateLangManager.setLatestUsedLang(aPreferString);
				resetTranslate();
			}
		}
	}
	
	/**
	 * Rebuilds the screen on every resume from the stored engine mode. This also picks up
	 * purchases or imports finished elsewhere.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		resetListlayout(Settings.getEngineMode(LangSettingActivity.this));
		
	}
	/**
	 * Recreates the target radio buttons from the translation manager's current list order, with
	 * ids equal to positions.
	 */
	private void resetTranslate() {
		LinkedList<String> temp = new LinkedList<String>();
		LinkedList<String> targetLang = mTranslateLangManager.getCurShowListIdOrder();
        for(String ptr : targetLang){
            temp.add(mTranslateLangManager.getLangString(ptr));
        }
		
		initRadioGroup(temp,mTargetRadioGroup);
		
		
	}

	
	
	/**
	 * Turns the managers' selected language codes into display strings for the two labels.
	 */
	private void showSwitchLang() {
		String recong = mRecogLangManager.getCurSelectLang();
		recong = mRecogLangManager.getLangString(recong);
		mRecongTextView.setText(recong);
		
		String translate = mTranslateLangManager.getCurSelectLang();
		translate = mTranslateLangManager.getLangString(translate);
		mTranslateTextView.setText(translate);
	}

	
	/**
	 * Returning true consumes every trackball event, so none reach the views.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent aMotionEvent) {
	    return true;
	}
	
	/**
	 * Saves in this order: the checked languages first, then the engine mode, then both language
	 * lists. The lists saved then reflect what was checked.
	 */
	@Override
	protected void onPause() {
	    super.onPause();
	    // Must run before saveLangSetting, because it moves the checked entries into the managers.
	    updateLangOrder();
	    Settings.setEngineMode(this.mEngineMode);
	    Settings.writeEngineBack(this);
	    LangManager.saveLangSetting(mRecogLangManager,mTranslateLangManager,mPerferences,this);
	}

	/**
	 * Divides by the scaled density and truncates. For example, 45 pixels at scale 2.0 give 22 sp.
	 */
	protected int convertPixel2SP(int aPixel) {
		float scale = this.getResources().getDisplayMetrics().scaledDensity;
		return (int) (aPixel / scale);
	}
	/**
	 * Multiplies by density and truncates. For example, 50 dp at density 1.5 give 75 pixels.
	 */
	protected int convertDP2Pixel(int aDP) {
		float scale = this.getResources().getDisplayMetrics().density;
		return (int) (aDP * scale);
	}
	
	/**
	 * Replaces every button in the group with one per string. Button i gets id i, so a checked id
	 * can be used directly as a list position. A null group or list leaves the group untouched.
	 */
	private void initRadioGroup(LinkedList<String> aButtonArray, RadioGroup aRadioGroup) {
		if(aRadioGroup == null || aButtonArray==null)
		{
			return;
		}
		aRadioGroup.removeAllViews();
		aRadioGroup.getHeight();
		for (int i = 0; i < aButtonArray.size(); i++) {
			RadioButton rbtn = new RadioButton(this);
			rbtn.setId(i);
			rbtn.setText(aButtonArray.get(i));
			rbtn.setSingleLine(true);
			rbtn.setTextAppearance(this, android.R.attr.textAppearanceSmall);
			// Fixed pixel height; resetListlayout relies on it for its size estimates.
			rbtn.setHeight(CHECKBOX_HEIGHT);
			aRadioGroup.addView(rbtn, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams lpLayoutParams = (LinearLayout.LayoutParams) rbtn.getLayoutParams();
			rbtn.setLayoutParams(lpLayoutParams);
			rbtn.invalidate();

		}
	}
	/**
	 * True only for a non-empty code that the recognition side also supports, which is what makes
	 * swapping languages possible.
	 */
	private boolean IsTargetLangFindInSourceLang(String aTargetLang) {
	    boolean isIn = false;
	    
	    if (aTargetLang != null && aTargetLang.length() > 0) {
	        
	        if (RecogLangManager.containsLang(aTargetLang)) {
	            isIn = true;
	        }
	    }
		return isIn;
	}
	
	/**
	 * Check should Exchange Language Button is Enable or not
	 * If trange index is invalid assign trange to first language string, it can change exchange language
	 */
	private void setExchangeLangSettingsButtonEnable(boolean aIsRecongSelect) {
		// getCheckedRadioButtonId returns -1 when nothing is checked, for example right after
		// clearCheck. Clamping it to 0 reads the first entry.
		int trangIdx = mTargetRadioGroup.getCheckedRadioButtonId();
		trangIdx = trangIdx < 0 ? 0 : trangIdx;
		String targetLangString = mTranslateLangManager.getLangStringByListOrder(trangIdx);
		int recongIdx = mSourceRadioGroup.getCheckedRadioButtonId();
		recongIdx = recongIdx < 0 ? 0 : recongIdx;
		String srcLangString = mRecogLangManager.getLangStringByListOrder(recongIdx);
		String srcLang = mRecogLangManager.getLangString(srcLangString);
		String targetLang = mTranslateLangManager.getLangString(targetLangString);
		

		// Only a change of source triggers a new target list, and only in modes 2 to 5. Mode 5
		// falls to the last branch.
		if(aIsRecongSelect && (mEngineMode==3 || mEngineMode==2 || mEngineMode==4 ||mEngineMode==5)){
			String[] lang = LangManager.getLangSettings(mPerferences, this.getResources(),mEngineMode);
			
			if(lang!=null){

				// The saved target is restored only when the new source is the saved source, the
				// same rule resetListlayout applies.
				if(lang[0].equals(srcLangString)){
					
					if(mEngineMode == 2){
						CollinsRuler(srcLangString,lang[5]);
					}
					else if(mEngineMode == 4){
						DreyeRuler(srcLangString,lang[5]);
					}
					else{
						NornenorRuler(srcLangString,lang[5]);
					}
					
				}else {
					if(mEngineMode == 2){
						CollinsRuler(srcLangString,null);
					}
					else if(mEngineMode == 4){
						DreyeRuler(srcLangString,null);
					}
					else{
						NornenorRuler(srcLangString,null);
					}
				}

				// Selects the first new target. check(0) fires onCheckedChanged for the target
				// group with recongselect false, so the target list is not rebuilt again.
				mTargetRadioGroup.clearCheck();
				targetLangString = mTranslateLangManager.getLangStringByListOrder(0);
				targetLang = mTranslateLangManager.getLangString(targetLangString);
				mTargetRadioGroup.check(0);
				
			}
		}
		
		
		// Mode 1 never allows swapping. Other modes allow it when the target language can also be
		// a source.
		if (mEngineMode == 1) {
			mExchangeButton.setEnabled(false);
			mExchangeButton.setBackgroundResource(R.drawable.dictionaryfootviewswitchlanguage_disabled);
		}
		else if (IsTargetLangFindInSourceLang(targetLangString)) {
			mExchangeButton.setEnabled(true);
			mExchangeButton.setBackgroundResource(R.drawable.mainview_langexchange_btn_bg);
		} else {
			mExchangeButton.setEnabled(false);
			mExchangeButton.setBackgroundResource(R.drawable.dictionaryfootviewswitchlanguage_disabled);
		}
		mRecongTextView.setText(srcLang);
		mTranslateTextView.setText(targetLang);
	}
	/**
	 * Records the checked entry of each list as its latest used language, reading the first entry
	 * when none is checked. onPause calls it before saving.
	 */
	private void updateLangOrder() {
		int trangIdx = mTargetRadioGroup.getCheckedRadioButtonId();
		trangIdx = trangIdx < 0 ? 0 : trangIdx;
		String targetLangString = mTranslateLangManager.getLangStringByListOrder(trangIdx);
		mTranslateLangManager.setLatestUsedLang(targetLangString);
		int srcIdx = mSourceRadioGroup.getCheckedRadioButtonId();
		srcIdx = srcIdx < 0 ? 0 : srcIdx;
		String srcLangString = mRecogLangManager.getLangStringByListOrder(srcIdx);
		mRecogLangManager.setLatestUsedLang(srcLangString);
	}
	
	
	
	
	/**
	 * Swaps source and target. Each side's base code becomes the other manager's latest used
	 * language. Both lists are then rebuilt, the first entries are checked and both scroll views
	 * go back to the top.
	 */
	public void onExchangeLangSettingButtonClick(View aView) {
			int trangIdx = mTargetRadioGroup.getCheckedRadioButtonId();
	        trangIdx = trangIdx < 0 ? 0 : trangIdx;
	        String targetLangString = mTranslateLangManager.getLangStringByListOrder(trangIdx);
	        int srcIdx = mSourceRadioGroup.getCheckedRadioButtonId();
	        srcIdx = srcIdx < 0 ? 0 : srcIdx;
	        String srcLangString = mRecogLangManager.getLangStringByListOrder(srcIdx);
	        // Converting to the base code drops the layout variant, so "ja-Ver" is passed on as
	        // its base code.
	        String srcBasicString = RecogLangManager.convert2BasicLangString(srcLangString);
	        mTranslateLangManager.setLatestUsedBasicLang(srcBasicString);
	        String targetBasicString = TranslateLangManager.convert2BasicLangString(targetLangString);
	        mRecogLangManager.setLatestUsedBasicLang(targetBasicString);
	        
	        
	        
	        LinkedList<String> srcLang = mRecogLangManager.getCurShowListIdOrder();
	        // clearCheck fires onCheckedChanged with id -1, which the handler clamps to 0.
	        mSourceRadioGroup.clearCheck();
	        LinkedList<String> temp = new LinkedList<String>();
	        for(String ptr : srcLang){
	            temp.add(mRecogLangManager.getLangString(ptr));
	        }
	        
	        initRadioGroup(temp,mSourceRadioGroup);
	        temp.clear();
	        LinkedList<String> targetLang = mTranslateLangManager.getCurShowListIdOrder();
	        for(String ptr : targetLang){
	            temp.add(mTranslateLangManager.getLangString(ptr));
	        }
	        mTargetRadioGroup.clearCheck();
	        initRadioGroup(temp,mTargetRadioGroup);
	        mSourceRadioGroup.check(0);
	        mTargetRadioGroup.check(0);

	        ScrollView scrollView = (ScrollView)findViewById(R.id.langsetting_srclang_scrollview);
	        scrollView.scrollTo(0, 0);
	        scrollView = (ScrollView)findViewById(R.id.langsetting_targetlang_scrollview);
	        scrollView.scrollTo(0, 0);
	}

	/**
	 * A change in the source group sets recongselect to true; any other group sets it to false.
	 * Only a source change lets the handler rebuild the target list.
	 */
	@Override
	public void onCheckedChanged(RadioGroup aRadioGroup, int aCheckedID) {
		boolean recongselect = false;
		if(aRadioGroup == mSourceRadioGroup){
			recongselect = true;
		}
		setExchangeLangSettingsButtonEnable(recongselect);
	}
	/**
	 * Labels the engine button for modes 0 to 6; any other value leaves the text unchanged.
	 */
	private void switchEngineText(int aValue){
		switch(aValue){
		case 0:
			mEngineExchangeButton.setText(R.string.lang_online_dictionary_list);
			break;
		case 1:
			mEngineExchangeButton.setText(R.string.Basic_in_phrase);
			break;
		case 2:
			mEngineExchangeButton.setText(R.string.Collins_Dictionary_title);
			break;
		case 3:
			mEngineExchangeButton.setText(R.string.Nornenor_Dictionary_title);
			break;
		case 4:
			mEngineExchangeButton.setText(R.string.dreye_dictionary_title);
			break;
		case 5:
			mEngineExchangeButton.setText(R.string.star_dictionary_title);
			break;
		case 6:
			mEngineExchangeButton.setText(R.string.lang_baidu_dictionary_list);
			break;
			default:
				break;
		}
	}

/**
 * Maps a mode to its display name; any value outside 1 to 6 gives the mode-0 name. getEngineIndex
 * reverses this mapping.
 */
public static String getEngineName(Context aContext, int aEngineMode){
	String string;
	switch(aEngineMode){
	
	case 1:
		string = aContext.getResources().getString(R.string.Basic_in_phrase);
		break;
	case 2:
		string = aContext.getResources().getString(R.string.Collins_Dictionary_title);
		break;
	case 3:
		string = aContext.getResources().getString(R.string.Nornenor_Dictionary_title);
		break;
	case 4:
		string = aContext.getResources().getString(R.string.dreye_dictionary_title);
		break;
	case 5:
        string = aContext.getResources().getString(R.string.star_dictionary_title);
        break;
	case 6:
		string = aContext.getResources().getString(R.string.lang_baidu_dictionary_list);
		break;
		default:
			string = aContext.getResources().getString(R.string.lang_online_dictionary_list);
			break;
		
	}
	return string;
	
}

/**
 * Maps a display name back to its mode by comparing it with each resource string. The mode-0 name,
 * or any name that matches nothing, gives 0.
 */
public static int getEngineIndex(Context aContext,String aEngineName){
	int i =0;
	
	String google_phrase = aContext.getResources().getString(R.string.lang_online_dictionary_list);
	String zenvetia_phrase = aContext.getResources().getString(R.string.Basic_in_phrase);
	String collins_phrase = aContext.getResources().getString(R.string.Collins_Dictionary_title);
	String norneNor_phrase = aContext.getResources().getString(R.string.Nornenor_Dictionary_title);
	String dreye_phrase = aContext.getResources().getString(R.string.dreye_dictionary_title);
	String star_phrase = aContext.getResources().getString(R.string.star_dictionary_title);
	String baidu_phrase = aContext.getResources().getString(R.string.lang_baidu_dictionary_list);
	if (!aEngineName.equals(google_phrase)){
		if(aEngineName.equals(norneNor_phrase)){
			i = 3;
		}
		else if(aEngineName.equals(zenvetia_phrase)){
			i = 1;
		}
		else if(aEngineName.equals(collins_phrase)){
			i = 2;
		}
		else if(aEngineName.equals(dreye_phrase)){
			i = 4;
		}
		else if(aEngineName.equals(star_phrase)){
			i = 5;
		}else if(aEngineName.equals(baidu_phrase)){
			i = 6;
		}

	}
	
	return i;
}

/**
 * Appends one display name per engine the user may pick. The entries for modes 2 to 5 appear only
 * if their database exists, and the mode-1 entry only for a license other than FREE.
 */
public static void setEngineList(Context aContext,ArrayList<String> aPhraseList){
	
// List Order is --- Google , Collins , Nornenor , Dreye , Star , Baidu , Basic
	
	String google_phrase = aContext.getResources().getString(R.string.lang_online_dictionary_list);
	aPhraseList.add(google_phrase);
	if(CollinsDBHelper.isCollinsDBExist(aContext)){
		String Collins_phrase = aContext.getResources().getString(R.string.Collins_Dictionary_title);
		aPhraseList.add(Collins_phrase);
	}
	if(NornenorEngine.isNorneNorDBExist(aContext)){
		String Yinxing_phrase = aContext.getResources().getString(R.string.Nornenor_Dictionary_title);
		aPhraseList.add(Yinxing_phrase);
	}
	if(DrEyeEngine.isDreyeDBExist(aContext)){
		String Dreye_phrase = aContext.getResources().getString(R.string.dreye_dictionary_title);
		aPhraseList.add(Dreye_phrase);
	}
	if(StarDict.isStarDBExist(aContext)){
		String Dreye_phrase = aContext.getResources().getString(R.string.star_dictionary_title);
		aPhraseList.add(Dreye_phrase);
	}
	String baidu_phrase = aContext.getResources().getString(R.string.lang_baidu_dictionary_list);
	aPhraseList.add(baidu_phrase);


	// The handler's codes 100 and 103 set mLicenseVersion to a level other than FREE, which adds
	// the mode-1 entry.
	if(BillingModel.mLicenseVersion != BillingModel.LicenseEnum.FREE)
	{
	String zenvetia_phrase = aContext.getResources().getString(R.string.Basic_in_phrase);
	aPhraseList.add(zenvetia_phrase);
	}
	
	
}
/**
 * Opens the purchase screen. Returning from it triggers onResume, which rebuilds the screen.
 */
View.OnClickListener mDictOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View aView) {
	  Intent intent = new Intent();
		intent.setClass(LangSettingActivity.this, BillingMain.class);
		startActivity(intent);
    }
};

	/**
	 * Opens the engine chooser, listing the engines setEngineList offers. OK maps the chosen name
	 * to a mode and rebuilds the screen. The mode is saved later, in onPause.
	 */
	public void onClick(View aView) {
		final ArrayList<String> phraseList = new ArrayList<String>();
		setEngineList(this,phraseList);
		final CharSequence items[] = new CharSequence[phraseList.size()];
		for(int i=0;i<phraseList.size();i++){
			
			items[i] = phraseList.get(i);
			log("item i = "+i+" = "+ items[i]);
		}
		
		String engineName = getEngineName(LangSettingActivity.this,mEngineMode);
		
		// Gives -1 when the current engine is not offered, for example mode 1 on a FREE license.
		// The dialog then opens with nothing selected.
		mTempEngineItem = phraseList.indexOf(engineName);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(LangSettingActivity.this);
        builder.setTitle(R.string.Choose_vocabulary_title); 
        builder.setSingleChoiceItems(items, mTempEngineItem, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface aDialog, int aItem) {
                mTempEngineItem = aItem;
            }  
        });
        
        builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface aDialog, int aWhich) {
                // With nothing picked, OK closes the dialog and keeps the current mode.
                if (mTempEngineItem < 0) {
                    aDialog.dismiss();
                    return;
                }
                String result = phraseList.get(mTempEngineItem);
                // Going through the display name keeps the dialog rows and the mode numbers
                // matched, whatever subset of engines is offered.
                mEngineMode = getEngineIndex(LangSettingActivity.this, result);
                resetListlayout(mEngineMode);
                aDialog.dismiss();
            }
        });
        
        builder.show();
		

	}
    /**
     * Releases the drawables of the root view's tree and detaches the list background drawable's
     * callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.unbindDrawables(findViewById(R.id.idlangsetting));
        if(mListBkDrawable != null) {
        	mListBkDrawable.setCallback(null);
        	mListBkDrawable = null;
        }
    }
    
    /**
     * Writes to the debug log only while DEBUG is true.
     */
    private static void log(String string){
    	if(DEBUG){
    		Log.d(TAG, string);
    	}
    }
}
