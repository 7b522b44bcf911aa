/*
 * Activity for choosing a dictionary engine, a recognition (source) language and a translation
 * (target) language; it also imports StarDict or Lingoes dictionary files handed to it by a VIEW
 * or SEND intent. onCreate reads layout and release-version extras, then init builds both
 * single-choice lists through setListView, which asks LangManager for per-engine language
 * managers, and setActionBar wires the engine chooser, the dictionary-management button and the
 * previous button. Selection changes funnel into setExchangeLangSettingsButtonEnable, which for
 * Collins, Nornenor and Dr.eye rebuilds the target list from installed database pairs through the
 * Ruler methods. The chosen ids live in mSelectedRecogLang and mSelectedTransLang and are saved
 * through setSelectLanguage when the engine chooser opens and when the user leaves; the engine
 * index is kept in PreferenceInfoManager.
 */
package com.zenvetia.dictionaryaar;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.dictionaryaar.Interface.LanguageResult;
import com.zenvetia.dictionaryaar.engine.CollinsDBHelper;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Fields below are shared by the list listeners, the dialog callbacks, mHandler and ImportTask; of
 * these, only ImportTask.doInBackground runs off the main thread.
 */
public class LanguageSetting extends Activity
{
	/**
	 * Release codes compared against mVersion. Codes 3 to 5 drop Collins and Dr.eye from the
	 * engine list, and code 8 hides the language panels in setActionBar.
	 */
	public static final int WDICT_GOOGLE_PLAY_RELEASE = 1;
	public static final int WDICT_HAMI_RELEASE = 2;
	public static final int WDICT_KDDI_RELEASE = 3;
	public static final int WDICT_TSTORE_RELEASE = 4;
	public static final int WDICT_SOFTBANK_RELEASE = 5;
	public static final int WDICT_CHINA_LITE = 6;
	public static final int WDICT_Pen_Cam = 7;
	public static final int WDICT_Pen_Cam_INPUT = 8;
	/**
	 * 0 is also what mVersion becomes when the launching intent has no VERSION extra, because
	 * Bundle.getInt defaults to 0.
	 */
	public static final int WORLDPENSCAN = 0;
	/**
	 * Static, so the value written by setVersion or initExtras is shared by every instance and
	 * read later by setActionBar and setEngineList.
	 */
	public static int mVersion = 0;
	/**
	 * Intent taken from the DICT_MANAGEMENT extra; the purchase-dictionary button starts it, or
	 * shows a toast when it is null.
	 */
	private Intent mIntentDicManager;
	/**
	 * One flag per recognition row, with row 0 true after each rebuild; setCheckBoxCheck keeps a
	 * single flag set. The same list object is given to the recognition adapter when it is created
	 * and is cleared and refilled in place afterwards.
	 */
	private ArrayList<Boolean> mRecognizeCheckBox = new ArrayList<Boolean>();
	/**
	 * Same scheme for the translation rows; resetCheckBox sizes it from mTransListString.
	 */
	private ArrayList<Boolean> mTranCheckbox = new ArrayList<Boolean>();
	private RecognizeLanguageSelectAdapter mRecognizeLanguageSelectAdapter;
    private TranslationLanguageSelectAdapter mTranslationLanguageSelectAdapter;
    private ListView mSourceListView;
    private ListView mTargetListView;
    private RelativeLayout mRecogLangLayout;
    private RelativeLayout mTargetLangLayout;
    private LinearLayout mSrcLinearLayout;
    private LinearLayout mTargetLinearLayout;
    private ImageView mExchangeButton;
	private FrameLayout mFLExcnageButton;
	private VersionManage mLiteManager;

	/**
	 * Row layout resource ids; initExtras replaces a 0 from a missing extra with a library
	 * default.
	 */
	private int mListViewRecognizeAdapterLayout;
	private int mListViewTranslateAdapterLayout;

	private static final int RADIO_GROUP_SRC = R.id.radio_recog_group;
	private static final int RADIO_GROUP_TARGET = R.id.radio_tran_group;

	/**
	 * Also from extras with the same 0-means-default rule; it must be resolved before
	 * setContentView in onCreate.
	 */
	private int mMainLayout;
	private int mActionBarLayout;
	private PreferenceInfoManager mPreferenceInfoManager;
	/**
	 * Static callback set by setLanguageResult before launch; when it is not null, it receives the
	 * recognition id when the user leaves through the back key or the previous button.
	 */
	private static LanguageResult mLanguageResult;
	private RecogLangManager mRecogLangManager = null;
	private TranslateLangManager mTranslateLangManager = null;
	private static final int CHECKBOX_HEIGHT = 48;
	private TextView mUsedEngine;
	/**
	 * Lower-case substrings searched in lower-cased engine names, to decide whether picking an
	 * engine also opens the StarDict or Lingoes dictionary chooser.
	 */
	private final String STARDIC = "stardic";
	private final String LINGOES = "lingoes";
	/**
	 * Bundle keys that carry the engine list and the picked name from the engine dialog callback
	 * to mHandler.
	 */
	private final String PHRASE_LIST = "phraseList";
	private final String SELECTED_ITEM_NAME = "SelectedItemName";

	private ProgressDialog mProgressDialog;
	private LinearLayout mEngineExchangeButton;
	private ActionBar mActionBar;
	/**
	 * Position picked in the engine dialog; the dialog callback writes it and mHandler reads it to
	 * look up the engine name in the posted list.
	 */
	private int mTempEngineItem = 0;
	/**
	 * Preselected rows of the StarDict and Lingoes choosers, updated when the user picks an entry.
	 */
	private int mStarSelectItem = 0;
	private int mLingoesSelectItem = 0;
	private int mSameTransIndex;
	private ArrayList<Integer> mSameRecogIndex;
	/**
	 * Set in the import task's background step to record which kind of dictionary was imported;
	 * onPreExecute resets both.
	 */
	private boolean mImportStartDict = false;
	private boolean mImportLingoesDict = false;
	private boolean mIsInitial = true;
	/**
	 * Paths offered in the import prompt: either the "path" extra or a single path taken from the
	 * intent Uri.
	 */
	private String[] mDictPath = null;
	private LinearLayout mLLPurchaseDictionaryButton = null;
	private ImageView mPurchaseDictionaryButton = null;

	/**
	 * Picks the Collins database file names held in CollinsDBHelper's static fields: release codes
	 * 1, 7 and 8 use the cht/chs names and every other code uses the zh/cn names. initExtras
	 * repeats this choice from the VERSION extra, so onCreate overwrites a value set here.
	 */
	public static void setVersion(int version) {
        mVersion = version;

        if (mVersion == 1
        		|| mVersion == 7
				|| mVersion == 8) {
        	CollinsDBHelper.file_EnToCht = "collins_dict_en_cht.db";
    		CollinsDBHelper.file_ChtToEn = "collins_dict_cht_en.db";
    		CollinsDBHelper.file_EnToChs = "collins_dict_en_chs.db";
    		CollinsDBHelper.file_ChsToEn = "collins_dict_chs_en.db";
        } else {
        	CollinsDBHelper.file_EnToCht = "collins_dict_en_zh.db";
    		CollinsDBHelper.file_ChtToEn = "collins_dict_zh_en.db";
    		CollinsDBHelper.file_EnToChs = "collins_dict_en_cn.db";
    		CollinsDBHelper.file_ChsToEn = "collins_dict_cn_en.db";
        }
    }
	
	/**
	 * Stored statically, so it outlives this activity and stays shared with any later instance
	 * until it is replaced.
	 */
	public static void setLanguageResult(LanguageResult mLanguageResult) {
		LanguageSetting.mLanguageResult = mLanguageResult;
	}

	/**
	 * Order matters: extras, content view, orientation lock, then views and lists in init, then
	 * the action bar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Extras are read first because they supply the layout passed to setContentView. A missing
		// extras bundle becomes an empty one, so every value reads as 0 and then falls back to its
		// default.
		initExtras(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
		setContentView(mMainLayout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// getParcelableExtra returns null when the extra is absent; the purchase button handles
		// that case with a toast.
		mIntentDicManager = (Intent) this.getIntent().getParcelableExtra("DICT_MANAGEMENT");
		// init must run before setActionBar, because it finds the views that setActionBar hides
		// for Pen_Cam_INPUT and it builds the language managers. Its setListView call cannot label
		// the engine yet, since mUsedEngine is only found in setActionBar; this is why
		// setActionBar calls switchEngineText again.
		init();
		setActionBar();
	}


	private void initExtras(Bundle bundle)
	{
		// getInt returns 0 for any missing key. Here that means release code 0 (WORLDPENSCAN), and
		// for the layouts below it means use the built-in default.
		mVersion = bundle.getInt("VERSION");
		mMainLayout = bundle.getInt("MAIN_LAYOUT");
		mActionBarLayout = bundle.getInt("ACTIONBAR_LAYOUT");

		mListViewRecognizeAdapterLayout = bundle.getInt("LISTVIEW_RECOGNIZE_ADAPTER_LAYOUT");
		mListViewTranslateAdapterLayout = bundle.getInt("LISTVIEW_TRANSLATE_ADAPTER_LAYOUT");

		// Same file-name choice as setVersion, written with the named constants for codes 1, 7 and
		// 8.
		if (mVersion == WDICT_GOOGLE_PLAY_RELEASE
				|| mVersion == WDICT_Pen_Cam
				|| mVersion == WDICT_Pen_Cam_INPUT) {
    		
			CollinsDBHelper.file_EnToCht = "collins_dict_en_cht.db";
    		CollinsDBHelper.file_ChtToEn = "collins_dict_cht_en.db";
    		CollinsDBHelper.file_EnToChs = "collins_dict_en_chs.db";
    		CollinsDBHelper.file_ChsToEn = "collins_dict_chs_en.db";
        } else {
        	CollinsDBHelper.file_EnToCht = "collins_dict_en_zh.db";
    		CollinsDBHelper.file_ChtToEn = "collins_dict_zh_en.db";
    		CollinsDBHelper.file_EnToChs = "collins_dict_en_cn.db";
    		CollinsDBHelper.file_ChsToEn = "collins_dict_cn_en.db";
        }
		
		if(mMainLayout == 0)
        {
			mMainLayout = R.layout.language_setting_layout;
        }
		
		if(mActionBarLayout == 0)
        {
			mActionBarLayout = R.layout.dictionaryaar_language_setting_actionbar_layout;
        }
		
		if(mListViewRecognizeAdapterLayout == 0)
        {
			mListViewRecognizeAdapterLayout = R.layout.dictionaryaar_language_setting_select_adapter_layout;
        }
		
		if(mListViewTranslateAdapterLayout == 0)
        {
			mListViewTranslateAdapterLayout = R.layout.dictionary_trans_language_setting_select_adapter_layout;
        }
	}

	ArrayList<String> mRecogListString = new ArrayList<String>();
	ArrayList<String> mTransListString = new ArrayList<String>();

	private void init()
	{
		// Keeps the screen on while this activity's window is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mLiteManager = new VersionManage(this);
		
		// The preference manager is handed to LangManager here, before setListView asks
		// LangManager for the per-engine managers.
		mPreferenceInfoManager = PreferenceInfoManager.getInstance(this);
		LangManager.setPreferenceInfoManager(mPreferenceInfoManager);

		mExchangeButton = (ImageView) findViewById(R.id.langsetting_exchange_button);
		mFLExcnageButton = (FrameLayout) findViewById(R.id.fl_langsetting_exchange_button);
		
	    mRecogLangLayout = (RelativeLayout) findViewById(R.id.recognition_lang_layout);
	    mTargetLangLayout = (RelativeLayout) findViewById(R.id.target_lang_layout);
		
	    mSrcLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_langsetting_srclang);
	    mTargetLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_langsetting_targetlang);

		mSourceListView = (ListView) findViewById(R.id.listview_recog_language_select);
		mSourceListView.setId(RADIO_GROUP_SRC);
		// Single choice makes getCheckedItemPosition meaningful for
		// setExchangeLangSettingsButtonEnable, which falls back to row 0 when nothing is checked.
		mSourceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// The import flag is consumed once, so the import prompt shows only on the first creation
		// after it is set. Paths come from a "path" string array extra, or else from the single
		// data URI of a VIEW intent or the stream of a SEND intent.
		if(mPreferenceInfoManager.getImportValue()){
    		mPreferenceInfoManager.setImportValue(false);
    			
    		if(this.getIntent()!=null){
                
                String action=this.getIntent().getAction();
                if(action!=null && (action.equals(Intent.ACTION_VIEW) || action.equals(Intent.ACTION_SEND))){
                	String[] paths = this.getIntent().getStringArrayExtra("path");
            		
                	if(paths != null)
                	{
                		mDictPath = paths;
        				showAskImportDialog(mDictPath);
                	}
                	else
                	{
                		// A SEND intent delivers the file as the EXTRA_STREAM Uri and a VIEW
                		// intent as the intent data; only the Uri's path component is kept as the
                		// import path.
                		Uri uri = action.equals(Intent.ACTION_SEND)
                				? (Uri) this.getIntent().getParcelableExtra(Intent.EXTRA_STREAM) : this.getIntent().getData();
                		if(uri != null)
                		{
                			mDictPath = new String[1];
                			mDictPath[0] = uri.getPath();
                			showAskImportDialog(mDictPath);                    		
                		}
                	}
                }
            }    		
    		
    	}
		// Exchange button click; setExchangeLangSettingsButtonEnable decides whether the button is
		// enabled.
		mFLExcnageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Hor/Ver recognition variants are folded to their base code first, for example
				// "ja-Ver" becomes "ja". Each manager then maps the other side's language to one
				// of its own ids, and that id moves to the front of its shown list and becomes the
				// selection. Example: recognition "zh-TW-Hor" with target "en" puts the
				// recognition id mapped from "en" and the translation id mapped from "zh-TW" at
				// index 0 of their lists.
				String transLang = mSelectedTransLang;
				String recognizeLang = mSelectedRecogLang;
				
				
				if (recognizeLang.equals("zh-CN-Hor")
	        			|| recognizeLang.equals("zh-CN-Ver"))
	        	{
	        		recognizeLang = "zh-CN";
	        	}
	        	else if (recognizeLang.equals("zh-TW-Hor")
	        			|| recognizeLang.equals("zh-TW-Ver"))
	        	{
	        		recognizeLang = "zh-TW";
	        	}
	        	else if (recognizeLang.equals("ja-Hor")
	        			|| recognizeLang.equals("ja-Ver"))
	        	{
	        		recognizeLang = "ja";
	        	}
				
				
				// The mapping is crossed: the recognition id comes from the translation language,
				// and the translation id comes from the recognition language.
				String RecognizeLangAbbreviation = mRecogLangManager.getLangStrUsedBasicLang(transLang);
				String TranslateLangAbbreviation = mTranslateLangManager.getLangStrUsedBasicLang(recognizeLang);
				
				LinkedList<String> recogLangIdList = mRecogLangManager.getCurShowListIdOrder();
				// If the mapped id is absent, the list keeps its order and its current first entry
				// becomes the selection.
				if(recogLangIdList.contains(RecognizeLangAbbreviation))
				{
					recogLangIdList.remove(RecognizeLangAbbreviation);
					recogLangIdList.add(0, RecognizeLangAbbreviation);
				}
				mSelectedRecogLang = recogLangIdList.get(0);
				
				// clearChoices drops the ListView's checked position so getCheckedItemPosition
				// stops reporting the old row; initSourceListView rebuilds the flags with row 0
				// set.
				mSourceListView.clearChoices();
				mRecogListString.clear();
				for(String id: recogLangIdList)
					mRecogListString.add(mRecogLangManager.getLangString(id));
				initSourceListView(mRecogListString);
				mSourceListView.setSelection(0);
				
				
				LinkedList<String> transLangIdList = mTranslateLangManager.getCurShowListIdOrder();
				if(transLangIdList.contains(TranslateLangAbbreviation))
				{
					transLangIdList.remove(TranslateLangAbbreviation);
					transLangIdList.add(0, TranslateLangAbbreviation);
				}
				mSelectedTransLang = transLangIdList.get(0);
				
				// mTransListString is refilled before resetCheckBox, because resetCheckBox sizes
				// the flags from it.
				mTransListString.clear();
				for(String id: transLangIdList)
					mTransListString.add(mTranslateLangManager.getLangString(id));
				
				resetCheckBox();
				mTargetListView.clearChoices();
				initTargetListView();
				mTargetListView.setSelection(0);
				
				// Refreshes with isSrcSelected true. For Collins, Nornenor and Dr.eye this
				// rebuilds the target list from the new source again, which can replace the target
				// chosen above with the first allowed one.
				setExchangeLangSettingsButtonEnable(true);
			}
		});
		
		// The engine index saved in preferences (0 to 7) decides which managers and lists are
		// built at start.
		int engineMode = mPreferenceInfoManager.getEngineMode();
		
		setListView(engineMode);
	}
	
	
	/**
	 * Rebuilds both lists for the given engine index and sets which target-side views are visible.
	 * Index meaning here: 0 online, 1 ZenveTia, 2 Collins, 3 Nornenor, 4 Dr.eye, 5 StarDict, 6
	 * Baidu, 7 Lingoes, matching getEngineIndex and getEngineName.
	 */
	private void setListView(int engineMode){
		
		// The label only changes once mUsedEngine exists, so the first call from init does nothing
		// here.
		switchEngineText(engineMode);
		
		// New managers replace the previous ones on every engine switch, and all later lookups by
		// list position go through them.
		mRecogLangManager = LangManager.getRecogLangManager(this, engineMode);
		mTranslateLangManager = LangManager.getTranslateLangManager(this, engineMode);

		initRecogListViewContent();
		
		int recogListViewHeight = mRecogListString.size() * CHECKBOX_HEIGHT;
		
		// initTransListViewContent finds mTargetListView on its first call, so it must run before
		// anything below touches the target list.
		initTransListViewContent();
		int transListViewHeight = 0;
		if(mTransListString != null)
		{
			transListViewHeight = mTransListString.size() * CHECKBOX_HEIGHT;
		}
		
		// Engines 0 (online), 1 (ZenveTia) and 6 (Baidu) show the exchange button
		if (engineMode != 0 && engineMode != 1 && engineMode != 6)
		{
			// Collins
			if (engineMode == 2)
			{
				// Exchange button visibility is left as it was in this branch and the next two, so
				// it keeps whatever an earlier engine set.
				if(mTargetLangLayout != null)
				{
					mTargetLangLayout.setVisibility(View.VISIBLE);
				}
				if(mTargetLinearLayout != null)
				{
					mTargetLinearLayout.setVisibility(View.VISIBLE);
				}
				
				// When the current recognition selection equals the manager's entry 0, the
				// translation manager's entry-0 abbreviation is passed on as the target to keep;
				// otherwise null is passed.
				if(mRecogLangManager.getCurSelectLangAbbreviation().equals(mRecogLangManager.getCurSelectLangAbbreviation(0)))
				{
					CollinsRuler(mRecogLangManager.getCurSelectLangAbbreviation(), mTranslateLangManager.getCurSelectLangAbbreviation(0), engineMode);
				}
				else
				{
					CollinsRuler(mRecogLangManager.getCurSelectLangAbbreviation(), null, engineMode);
				}	
				
				
			}
			// Nornenor
			else if (engineMode == 3)
			{
				if(mTargetLangLayout != null)
				{
					mTargetLangLayout.setVisibility(View.VISIBLE);
				}
				if(mTargetLinearLayout != null)
				{
					mTargetLinearLayout.setVisibility(View.VISIBLE);
				}
				
				// Same target-keeping rule, for Nornenor.
				if(mRecogLangManager.getCurSelectLangAbbreviation().equals(mRecogLangManager.getCurSelectLangAbbreviation(0)))
				{
					NornenorRuler(mRecogLangManager.getCurSelectLangAbbreviation(), mTranslateLangManager.getCurSelectLangAbbreviation(0), engineMode);
				}
				else
				{
					NornenorRuler(mRecogLangManager.getCurSelectLangAbbreviation(), null, engineMode);
				}	
				
				
			}
			// Dr.eye
			else if (engineMode == 4)
			{
				// The Dr.eye target list is not rebuilt here; setExchangeLangSettingsButtonEnable
				// below calls DreyeRuler for that.
				if(mTargetLangLayout != null)
				{
					mTargetLangLayout.setVisibility(View.VISIBLE);
				}
				if(mTargetLinearLayout != null)
				{
					mTargetLinearLayout.setVisibility(View.VISIBLE);
				}
				
			}
			// StarDict
			else if (engineMode == 5)
			{
				// StarDict and Lingoes show no target side: both target containers and the
				// exchange button are hidden.
				if(mExchangeButton != null)
				{
					mExchangeButton.setVisibility(View.GONE);
					mFLExcnageButton.setVisibility(View.GONE);
				}
				if(mTargetLangLayout != null)
				{
					mTargetLangLayout.setVisibility(View.GONE);
				}
				if(mTargetLinearLayout != null)
				{
					mTargetLinearLayout.setVisibility(View.GONE);
				}
			}
			// Lingoes
			else if (engineMode == 7)
			{
				if(mExchangeButton != null)
				{
					mExchangeButton.setVisibility(View.GONE);
					mFLExcnageButton.setVisibility(View.GONE);
				}
				if(mTargetLangLayout != null)
				{
					mTargetLangLayout.setVisibility(View.GONE);
				}
				if(mTargetLinearLayout != null)
				{
					mTargetLinearLayout.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			if(mExchangeButton != null)
			{
				mExchangeButton.setVisibility(View.VISIBLE);
				mFLExcnageButton.setVisibility(View.VISIBLE);
			}
			
			if(mTargetLangLayout != null)
			{
				mTargetLangLayout.setVisibility(View.VISIBLE);
			}
			if(mTargetLinearLayout != null)
			{
				mTargetLinearLayout.setVisibility(View.VISIBLE);
			}
		}

		// Scrolls both lists to the top and runs the refresh once as if the source had changed, so
		// the engine-specific target rules apply right after a switch.
		mSourceListView.setSelection(0);
		mTargetListView.setSelection(0);
		setExchangeLangSettingsButtonEnable(true);
		
		int ScreenHeight = getResources().getDisplayMetrics().heightPixels;
		int otherViewHeight = getResources().getDimensionPixelSize(R.dimen.langsetting_engine_height) +
				 			  getResources().getDimensionPixelSize(R.dimen.langsetting_showchoincelang_height);
		int ListViewHeight = ScreenHeight - otherViewHeight;
		
		int sourceItemCnt = mSourceListView.getCount();
		int translationItemCnt = mTargetListView.getCount();
		
		
		if(sourceItemCnt > 0)
		{
			recogListViewHeight = (recogListViewHeight + sourceItemCnt - 1) / sourceItemCnt;
			int recogTextViewHeight = ListViewHeight - recogListViewHeight;
		}
		
		if(translationItemCnt > 0)
		{
			transListViewHeight = (transListViewHeight + translationItemCnt - 1) / translationItemCnt;
			int translationTextViewHeight = ListViewHeight - transListViewHeight;
		}
				
	}
	String mSelectedRecogLang = "";
	String mSelectedTransLang = "";
    /**
     * Fills mRecogListString with the display strings of the manager's shown ids, in order, and
     * selects the first id; an empty id list would make get(0) throw. It also installs a new item
     * click listener each time.
     */
    private void initRecogListViewContent()
    {
        LinkedList<String> recogLangIdList = mRecogLangManager.getCurShowListIdOrder();
        mSelectedRecogLang = recogLangIdList.get(0);
    	mRecogListString.clear();
        for(int i = 0; i < recogLangIdList.size(); i++)
        {
        	mRecogListString.add(mRecogLangManager.getLangString(recogLangIdList.get(i)));
        }

    	initSourceListView(mRecogListString);
        
        // Row click: move the single check flag, run the shared refresh (which may rebuild the
        // targets), then record the id at that position. The id is read from the manager by list
        // order, not from the display string.
        mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				mSourceListView.setSelection(position);
				setCheckBoxCheck(position, mRecognizeCheckBox);
				
				onCheckedChanged(mSourceListView, position);
				mSelectedRecogLang = mRecogLangManager.getLangStringByListOrder(position);
                
                if(null != mRecognizeLanguageSelectAdapter)
    			{
                	mRecognizeLanguageSelectAdapter.notifyDataSetChanged();
    			}
			}
		});
    }


	private void initTransListViewContent()
	{
		// Found lazily, because setListView reaches this method before anything else needs the
		// target list.
		if(mTargetListView == null)
			mTargetListView = (ListView) findViewById(R.id.listview_translation_language_select);

		mTargetListView.setId(RADIO_GROUP_TARGET);
		mTargetListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


		// Same pattern as the recognition side; resetCheckBox depends on mTransListString having
		// been refilled first.
		LinkedList<String> transLangIdList = mTranslateLangManager.getCurShowListIdOrder();
		mSelectedTransLang = transLangIdList.get(0);
		mTransListString.clear();
		for(int i = 0; i < transLangIdList.size(); i++)
		{
			mTransListString.add(mTranslateLangManager.getLangString(transLangIdList.get(i)));
		}

		resetCheckBox();
		initTargetListView();
	}

	
	/**
	 * Rebuilds the flags for the given list with row 0 checked; an empty list makes set(0, true)
	 * throw. The adapter is created on the first call only and later calls just notify it, so the
	 * list and flag objects it was built with keep serving; every caller passes mRecogListString.
	 */
	private void initSourceListView(ArrayList<String> listString)
	{
		mRecognizeCheckBox.clear();
		for(int i = 0; i < listString.size(); ++i)
		{
			mRecognizeCheckBox.add(false);
		}
		mRecognizeCheckBox.set(0, true);
		
		if(null != mRecognizeLanguageSelectAdapter)
		{
			mRecognizeLanguageSelectAdapter.notifyDataSetChanged();
		}
		else
		{
			mRecognizeLanguageSelectAdapter = new RecognizeLanguageSelectAdapter(this, listString, mRecognizeCheckBox, true, 0, mListViewRecognizeAdapterLayout, R.color.worldictionary_pw_text, R.color.gray);
			mSourceListView.setAdapter(mRecognizeLanguageSelectAdapter);
		}
	}
	
	/**
	 * One flag per translation row, with row 0 checked; mTransListString must already hold the new
	 * rows, and an empty list makes set(0, true) throw.
	 */
	private void resetCheckBox()
	{
		mTranCheckbox.clear();
		for(int i = 0; i < mTransListString.size(); ++i)
		{
			mTranCheckbox.add(false);
		}
		mTranCheckbox.set(0, true);
	}

	/**
	 * Creates the translation adapter once and afterwards only notifies it; the item click
	 * listener is set on every call and replaces the previous one.
	 */
	private void initTargetListView()
	{
		if(null != mTranslationLanguageSelectAdapter)
		{
			mTranslationLanguageSelectAdapter.notifyDataSetChanged();
		}
		else
		{
			mTranslationLanguageSelectAdapter = new TranslationLanguageSelectAdapter(this, mTransListString, 
					mTranCheckbox, mListViewTranslateAdapterLayout, R.color.worldictionary_pw_text, R.color.gray);
			mTargetListView.setAdapter(mTranslationLanguageSelectAdapter);
		}
		
        mTargetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Target click: move the check flag, then refresh with isSrcSelected false, which
				// only recomputes the exchange button without rebuilding lists, then record the
				// chosen translation id.
				mTargetListView.setSelection(position);
				setCheckBoxCheck(position, mTranCheckbox);
				onCheckedChanged(mTargetListView, position);
				mSelectedTransLang = mTranslateLangManager.getLangStringByListOrder(position);
				
				if(null != mTranslationLanguageSelectAdapter)
    			{
					mTranslationLanguageSelectAdapter.notifyDataSetChanged();
    			}
			}
		});
	}

	public void onCheckedChanged(ListView listView, int selectedIndex) {

		// The side is decided by reference identity: the source ListView counts as a source
		// change, and any other view counts as the target side.
		boolean isSrcSelected = listView == mSourceListView;
		setExchangeLangSettingsButtonEnable(isSrcSelected);			
	}
	
	/**
	 * Sets only the flag at position and clears the rest, so a position outside the list clears
	 * them all; a null list is ignored.
	 */
	private void setCheckBoxCheck(int position, ArrayList<Boolean> checkbox)
	{
		if(checkbox != null)
		{
			for(int i = 0; i < checkbox.size(); ++i)
			{
				if(i == position)
				{
					checkbox.set(i, true);
				}
				else
				{
					checkbox.set(i, false);
				}
			}
		}
	}
	
	/**
	 * Central refresh run after any selection change. For Collins, Nornenor and Dr.eye, a change
	 * on the source side rebuilds the allowed targets; the exchange button is then enabled only
	 * when the chosen target also exists as a recognition language, because exchanging moves the
	 * target into the source list.
	 */
	private void setExchangeLangSettingsButtonEnable(boolean isSrcSelected) {

		// The engine is read from preferences, so the mode must be saved before setListView runs,
		// as mHandler does.
		int engineItem = mPreferenceInfoManager.getEngineMode();
		
		// INVALID_POSITION (-1) when nothing is checked, for example right after clearChoices,
		// falls back to the first row.
		int targetPos = mTargetListView.getCheckedItemPosition();
		if (targetPos < 0) {
			targetPos = 0;
		}
		String targetLangStr = mTranslateLangManager.getLangStringByListOrder(targetPos);
		
		int sourcePos = mSourceListView.getCheckedItemPosition();
		if (sourcePos < 0) {
			sourcePos = 0;
		}
		String sourceLangStr = mRecogLangManager.getLangStringByListOrder(sourcePos);
		

		if (isSrcSelected
				&& (engineItem == 3 || engineItem == 2 || engineItem == 4)) {
			// The saved settings decide whether the stored target survives. The saved target is
			// passed to the rule method only when the saved recognition language (element 0)
			// equals the current source; otherwise null is passed. Example: saved source "en" with
			// current source "en" passes the saved target on, and switching the source to "ja"
			// passes null.
			String[] sourceLangPref = LangManager.getRecogLangSettings(engineItem, this);
			String targetLangPref = LangManager.getTransLangSettings(engineItem, this)[0];

			if(sourceLangPref != null) {
				if (sourceLangPref[0].equals(sourceLangStr)) {
					if (engineItem == 2) {
						CollinsRuler(sourceLangStr, targetLangPref, engineItem);
					} else if (engineItem == 4) {
						DreyeRuler(sourceLangStr, targetLangPref, engineItem);
					} else {
						NornenorRuler(sourceLangStr, targetLangPref, engineItem);
					}
				}
				else {
					if (engineItem == 2) {
						CollinsRuler(sourceLangStr, null, engineItem);
					} else if (engineItem == 4) {
						DreyeRuler(sourceLangStr, null, engineItem);
					} else {
						NornenorRuler(sourceLangStr, null, engineItem);
					}
				}
				// After the rebuild, the checked target is reset and the first shown translation
				// id becomes both the exchange test value and the selection.
				mTargetListView.clearChoices();
				targetLangStr = mTranslateLangManager.getLangStringByListOrder(0);
				mSelectedTransLang = targetLangStr;

				mTargetListView.setSelection(0);
			}
		}
		
		// The ZenveTia engine never allows exchanging languages
		if(engineItem == 1)
		{
			mFLExcnageButton.setEnabled(false);
		}
		else
		{
			if (IsTargetLangFindInSourceLang(mRecogLangManager, targetLangStr))
			{
				mFLExcnageButton.setEnabled(true);
			}
			else
			{
				mFLExcnageButton.setEnabled(false);
			}
		}
		
		// Both adapters are notified because either side's list or flags may have changed; by the
		// time any caller gets here, setListView has created both adapters.
		mRecognizeLanguageSelectAdapter.notifyDataSetChanged();
		mTranslationLanguageSelectAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * A null or empty target string counts as not found, which keeps the exchange button disabled.
	 */
	private boolean IsTargetLangFindInSourceLang(RecogLangManager recognizeLanguageManager, String targetLangStr) {
		boolean isFound  = false;
		if (null != targetLangStr && targetLangStr.length() > 0 &&
			 recognizeLanguageManager.containsLang(targetLangStr) )
		{
		    isFound = true;
		}
		return isFound;
	}
	
	/**
	 * Opens the StarDict chooser after StarDict is picked as the engine; with no installed
	 * dictionaries, no dialog appears and the preference is left alone. An empty saved name is
	 * first replaced by the first dictionary and persisted, so a choice exists even if the dialog
	 * is dismissed.
	 */
	private void handleStarDictSelect(View view) {
		
		if(mExchangeButton != null)
		{
			mExchangeButton.setVisibility(View.GONE);
			mFLExcnageButton.setVisibility(View.GONE);
		}
				
		if(mTargetLangLayout != null)
		{
			mTargetLangLayout.setVisibility(View.GONE);
		}
		if(mTargetLinearLayout != null)
		{
			mTargetLinearLayout.setVisibility(View.GONE);
		}

		String selectStarDictName = mPreferenceInfoManager.getSelectStarDictName();
		
		final ArrayList<StarInfo> starInfoList = StarDict.getStarInfo(this);
		if (null != starInfoList && starInfoList.size() > 0) {
			if(selectStarDictName != null && selectStarDictName.length() == 0)
			{
				mPreferenceInfoManager.setSelectStarDictName(starInfoList.get(0).mStarDictName);
				mPreferenceInfoManager.setSelectStarDictFilePath(starInfoList.get(0).mStarDictPath);
				mPreferenceInfoManager.setSelectStarDictFileName(starInfoList.get(0).mStarDictFileName);
				
				
				selectStarDictName = starInfoList.get(0).mStarDictName;
			}
			
			// Preselects the row whose name matches the saved one and keeps row 0 when none match;
			// for example, a saved name equal to the third entry's name gives 2.
			int defaultStarDic = 0;
			
			
			final String[] starDictNameArray = new String[starInfoList.size()];
			for (int i = 0; i < starInfoList.size(); i++) {

				if (selectStarDictName.length() > 0 && 
					selectStarDictName.compareTo(starInfoList.get(i).mStarDictName) == 0) {
					defaultStarDic = i;
				}
				starDictNameArray[i] = starInfoList.get(i).mStarDictName;
			}
			mStarSelectItem = defaultStarDic;
			LangManager.DisplaySingleChoiceDialog(
					LanguageSetting.this, starDictNameArray, null, mStarSelectItem, new SingleChoiceDialogCallBack()
					{	
						@Override
						public void onItemSelected(int position, String engineName) {

							// The chosen entry is persisted at once, and positions past the end of
							// the list are ignored; aborting keeps whatever was saved before.
							if (null != starInfoList && starInfoList.size() > 0 && position < starInfoList.size()) {
								mStarSelectItem = position;
								mPreferenceInfoManager.setSelectStarDictName(starInfoList.get(mStarSelectItem).mStarDictName);
								mPreferenceInfoManager.setSelectStarDictFilePath(starInfoList.get(mStarSelectItem).mStarDictPath);
								mPreferenceInfoManager.setSelectStarDictFileName(starInfoList.get(mStarSelectItem).mStarDictFileName);
							}	
						}
						
						@Override
						public void onDialogAbort() {
							
						}
					});

		}
	}
	
	/**
	 * Lingoes counterpart of handleStarDictSelect, using LingoesDict.getLingoesInfo; its entries
	 * reuse StarInfo and its mStarDict fields.
	 */
	private void handleLingoesDictSelect(View view) 
	{		
		if(mExchangeButton != null)
		{
			mExchangeButton.setVisibility(View.GONE);
			mFLExcnageButton.setVisibility(View.GONE);
		}
		
		if(mTargetLangLayout != null)
		{
			mTargetLangLayout.setVisibility(View.GONE);
		}
		if(mTargetLinearLayout != null)
		{
			mTargetLinearLayout.setVisibility(View.GONE);
		}
		
		String selectLingoesDict = mPreferenceInfoManager.getSelectLingoesDictName();
		
		final ArrayList<StarInfo> starInfoList = LingoesDict.getLingoesInfo(this);
		if (null != starInfoList && starInfoList.size() > 0)
		{
			if(selectLingoesDict != null && selectLingoesDict.length() == 0)
			{
				mPreferenceInfoManager.setSelectLingoesDictName(starInfoList.get(0).mStarDictName);
				mPreferenceInfoManager.setSelectLingoesDictFilePath(starInfoList.get(0).mStarDictPath);
				mPreferenceInfoManager.setSelectLingoesDictFileName(starInfoList.get(0).mStarDictFileName);
				
				
				selectLingoesDict = starInfoList.get(0).mStarDictName;
			}
			
			int defaultStarDic = 0;
			
			final String[] starDictNameArray = new String[starInfoList.size()];
			for (int i = 0; i < starInfoList.size(); i++)
			{
				if (selectLingoesDict.length() > 0 && 
					selectLingoesDict.compareTo(starInfoList.get(i).mStarDictName) == 0) {
					defaultStarDic = i;
				}

				starDictNameArray[i] = starInfoList.get(i).mStarDictName;
			}
			mLingoesSelectItem = defaultStarDic;
			LangManager.DisplaySingleChoiceDialog(
					LanguageSetting.this, starDictNameArray, null, mLingoesSelectItem, new SingleChoiceDialogCallBack()
					{
						@Override
						public void onItemSelected(int position, String engineName) {
							
							if (null != starInfoList && starInfoList.size() > 0 && position < starInfoList.size()) {
								mLingoesSelectItem = position;
								mPreferenceInfoManager.setSelectLingoesDictName(starInfoList.get(mLingoesSelectItem).mStarDictName);
								mPreferenceInfoManager.setSelectLingoesDictFilePath(starInfoList.get(mLingoesSelectItem).mStarDictPath);
								mPreferenceInfoManager.setSelectLingoesDictFileName(starInfoList.get(mLingoesSelectItem).mStarDictFileName);
							}	
						}
						
						@Override
						public void onDialogAbort() {
							
						}
					});
		}
	}
	
	/**
	 * Maps a displayed engine name back to the index used by preferences and setListView, by
	 * comparing it with the same string resources that setEngineList adds. Any unmatched name maps
	 * to 0, the online engine.
	 */
	public int getEngineIndex(Context context, String engineName) {
		String onLineStr = context.getResources().getString(R.string.recogaar_Com_lang_online_dictionary_list);
		String zenveTiaStr = context.getResources().getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
		String collinsStr = context.getResources().getString(R.string.recogaar_Com_Collins_Dictionary_title);
		String nornenorStr = context.getResources().getString(R.string.recogaar_Com_Nornenor_Dictionary_title);
		
		String dreyeStr = context.getResources().getString(R.string.recogaar_Com_dreye_dictionary_title);
		
		String starDictStr = context.getResources().getString(R.string.recogaar_Com_star_dictionary_title);
		
		String baiduDictStr = context.getResources().getString(R.string.recogaar_Com_lang_baidu_dictionary_list);
		String LingoesDictStr = context.getResources().getString(R.string.recogaar_Com_lingoes_dictionary_title);
		
		if(engineName.equals(onLineStr)) {
		    return 0;
		} else if(engineName.equals(nornenorStr)) {
			return 3;
		} else if(engineName.equals(zenveTiaStr)) {
			return 1;
		} else if(engineName.equals(collinsStr)) {
			return 2;
		} else if(engineName.equals(dreyeStr)) {
			return 4;
		} else if(engineName.equals(starDictStr)) {
			return 5;
		} else if(engineName.equals(baiduDictStr)) {
			return 6;
		} else if(engineName.equals(LingoesDictStr)) {
			return 7;
		}
		
		return 0;
	}

	/**
	 * Inflates the custom action bar view and wires its controls; the views found inside it are
	 * stored in fields and are only available after this method runs.
	 */
	private void setActionBar()
	{
		mActionBar = getActionBar();
		LinearLayout searchBarBackButton = (LinearLayout) LayoutInflater.from(this).inflate(mActionBarLayout, null );
		LinearLayout previous = (LinearLayout) searchBarBackButton.findViewById(R.id.linearlayout_language_setting_recognize_previous);
		mPurchaseDictionaryButton = (ImageView) searchBarBackButton.findViewById(R.id.btn_purchaseDictionary);
		mLLPurchaseDictionaryButton = (LinearLayout) searchBarBackButton.findViewById(R.id.ll_btn_purchaseDictionary);
		mEngineExchangeButton = (LinearLayout) searchBarBackButton.findViewById(R.id.btn_exchangeEngine);		
		mUsedEngine = (TextView) searchBarBackButton.findViewById(R.id.textview_recognize_title);
		ImageView mTriangle = (ImageView) searchBarBackButton.findViewById(R.id.imageview_triangle);
		
		// The Pen_Cam_INPUT release hides both language panels, the exchange control, the engine
		// label, the purchase icon and the triangle; the engine button keeps its click listener.
		if(mVersion == WDICT_Pen_Cam_INPUT)
		{
			if(mTargetLangLayout != null)
			{
				mTargetLangLayout.setVisibility(View.GONE);
			}
			if(mTargetLinearLayout != null)
			{
				mTargetLinearLayout.setVisibility(View.GONE);
			}
			mFLExcnageButton.setVisibility(View.GONE);
			mRecogLangLayout.setVisibility(View.GONE);
			mUsedEngine.setVisibility(View.INVISIBLE);
			mPurchaseDictionaryButton.setVisibility(View.INVISIBLE);
			mTriangle.setVisibility(View.INVISIBLE);
		}
		
		switchEngineText(mPreferenceInfoManager.getEngineMode());

		mEngineExchangeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The current selection is saved before the chooser opens, so switching engines
				// does not lose it.
				setSelectLanguage();
				final ArrayList<String> phraseList = new ArrayList<String>();
				setEngineList(LanguageSetting.this, phraseList);
				final String[] engineArray = new String[phraseList.size()];
				// Parallel to engineArray: null for most rows, and the current dictionary name for
				// the StarDict and Lingoes rows; the array is passed to the dialog alongside
				// engineArray.
				final String[] selectNameArray = new String[engineArray.length];

				for(int i = 0; i < selectNameArray.length; ++i)
				{
					selectNameArray[i] = null;
				}

				for (int i = 0; i < phraseList.size(); i++) {
					engineArray[i] = phraseList.get(i);

					if (engineArray[i].toLowerCase().contains(STARDIC)) {
					
						String selectStarDictName = mPreferenceInfoManager.getSelectStarDictName();
						final ArrayList<StarInfo> starInfoList = StarDict.getStarInfo(LanguageSetting.this);
						
						if (null != starInfoList && starInfoList.size() > 0) {
							
							if(selectStarDictName != null)
							{
								// Here too, an empty saved name defaults to the first installed
								// dictionary, and that choice is persisted.
								if(selectStarDictName.length() == 0)
								{
									selectNameArray[i] = starInfoList.get(0).mStarDictName;
									mPreferenceInfoManager.setSelectStarDictName(starInfoList.get(0).mStarDictName);
									mPreferenceInfoManager.setSelectStarDictFilePath(starInfoList.get(0).mStarDictPath);
									mPreferenceInfoManager.setSelectStarDictFileName(starInfoList.get(0).mStarDictFileName);
								}
								else
								{
									selectNameArray[i] = selectStarDictName;
								}
							}
						}
					}
					else if (engineArray[i].toLowerCase().contains(LINGOES))
					{
						String selectLingoesDictName = mPreferenceInfoManager.getSelectLingoesDictName();
						final ArrayList<StarInfo> lingoesInfoList = LingoesDict.getLingoesInfo(LanguageSetting.this);
						if (null != lingoesInfoList && lingoesInfoList.size() > 0)
						{
							if(selectLingoesDictName != null)
							{
								if(selectLingoesDictName.length() == 0)
								{
									selectNameArray[i] = lingoesInfoList.get(0).mStarDictName;
									mPreferenceInfoManager.setSelectLingoesDictName(lingoesInfoList.get(0).mStarDictName);
									mPreferenceInfoManager.setSelectLingoesDictFilePath(lingoesInfoList.get(0).mStarDictPath);
									mPreferenceInfoManager.setSelectLingoesDictFileName(lingoesInfoList.get(0).mStarDictFileName);
								}
								else
								{
									selectNameArray[i] = selectLingoesDictName;
								}
							}
						}
					}
				}

				int engineMode = mPreferenceInfoManager.getEngineMode();
				// Preselects the current engine; indexOf gives -1 when the current engine's name
				// is not in the list, for example when its database is no longer present.
				mTempEngineItem = phraseList.indexOf(getEngineName(LanguageSetting.this, engineMode));
				
				LangManager.DisplaySingleChoiceDialog(LanguageSetting.this, engineArray, selectNameArray, mTempEngineItem, new SingleChoiceDialogCallBack()
						{

							@Override
							public void onItemSelected(int position, String engineName) {
								
								mTempEngineItem = position;
								// The choice is posted to mHandler rather than handled inline; the
								// message Bundle carries the full list and the picked name.
								Message message = mHandler.obtainMessage(HandleMessageID.MSG_LANG_HANDLER_SECOND_LEVEL);
								Bundle bundle = new Bundle();
								bundle.putStringArrayList(PHRASE_LIST, phraseList);
								bundle.putString(SELECTED_ITEM_NAME, engineName);
								message.setData(bundle);
								message.sendToTarget();
							}

							@Override
							public void onDialogAbort() {
								
								
							}
						});
				
			}
		});

		mLLPurchaseDictionaryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(mIntentDicManager != null)
				{
					startActivity(mIntentDicManager);
				}
				else
				{
	            	Toast.makeText( LanguageSetting.this, getResources().getString(R.string.bt_prompt_msg_title), 
							  Toast.LENGTH_SHORT ).show();	
				}
			}
		});

		previous.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				// Leaving through this button matches the back key: report the recognition id,
				// save both selections and return RESULT_OK, with finish called directly here.
				if(mLanguageResult != null){
                	mLanguageResult.switchRecogLanguage(mSelectedRecogLang);
                }
				setSelectLanguage();
				setResult(RESULT_OK);
				finish();
			}
		});
		
		if(mActionBar != null)
		{
			mActionBar.setDisplayShowCustomEnabled(true);
			mActionBar.setCustomView(searchBarBackButton, new ActionBar.LayoutParams(
					  ActionBar.LayoutParams.FILL_PARENT,
					  ActionBar.LayoutParams.FILL_PARENT));
			// A transparent drawable replaces the icon, and the title and home are hidden, so only
			// the custom view shows.
			mActionBar.setIcon(new ColorDrawable(0));
			mActionBar.setDisplayShowTitleEnabled(false);
			mActionBar.setDisplayShowHomeEnabled(false);
		}
	}
	
	/**
	 * Created in a field initializer without a Looper argument, so it binds to the Looper of the
	 * thread that constructs the activity.
	 */
	public Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message message)
		{
			final int event = message.what;

			switch (event)
			{
				// A dictionary engine was picked in the engine dialog
				case HandleMessageID.MSG_LANG_HANDLER_SECOND_LEVEL:
				{
					// Only MSG_LANG_HANDLER_SECOND_LEVEL is handled; a missing bundle or list ends
					// handling without switching engines.
					Bundle bundle = message.getData();
					if (bundle == null) return;

					ArrayList<String> phraseList = bundle.getStringArrayList(PHRASE_LIST);
					if(phraseList == null) return;
					String selectedDicName = bundle.getString(SELECTED_ITEM_NAME);
					
					// The engine comes from the list at mTempEngineItem, the position set by the
					// dialog callback; the name sent alongside only decides whether a dictionary
					// chooser opens.
					String engineName = phraseList.get(mTempEngineItem);
					int engineIndex = getEngineIndex(LanguageSetting.this, engineName);
					
					// The chooser is shown without waiting for its result: the engine mode is
					// saved and the lists are rebuilt straight away, and the chooser persists its
					// pick whenever the user makes one.
					if(selectedDicName.toLowerCase().contains(STARDIC))
					{
						handleStarDictSelect(null);
					}
					else if(selectedDicName.toLowerCase().contains(LINGOES)) {
						handleLingoesDictSelect(null);
					}
					// Saved before setListView because the refresh it triggers reads the mode back
					// from preferences.
					mPreferenceInfoManager.setEngineMode(engineIndex);
					setListView(engineIndex);
					break;
				}
				default:
					break;
			}
		}
	};
	
	private int isStarDicOrLingoes() {
		int result;
		if(mUsedEngine.getText().equals(this.getResources().getString(R.string.recogaar_Com_star_dictionary_title))) {
			result = 5;
		} else if(mUsedEngine.getText().equals(this.getResources().getString(R.string.recogaar_Com_lingoes_dictionary_title))) {
			result = 7;
		} else {
			result = -1;
		}
		return result;
	}
	
	/**
	 * Order here decides the order of the chooser: online first, ZenveTia last. Versions 3, 4 and
	 * 5 never list Collins or Dr.eye; the others appear only if their databases exist.
	 */
	public void setEngineList(Context context, ArrayList<String> engineList) {

		// Online is added first, so row 0 of the chooser is always the online engine.
		engineList.add(context.getResources().getString(R.string.recogaar_Com_lang_online_dictionary_list));
		
		if(mVersion != 3
				&& mVersion != 4
				&& mVersion != 5) {
			
			if(CollinsDBHelper.isCollinsDBExist(context)) 
	        {
	        	engineList.add(context.getResources().getString(R.string.recogaar_Com_Collins_Dictionary_title));
	        }
		}
		
		if(NornenorEngine.isNorneNorDBExist(context)) 
        {
        	engineList.add(context.getResources().getString(R.string.recogaar_Com_Nornenor_Dictionary_title));
        }
		
		if(mVersion != 3
				&& mVersion != 4
				&& mVersion != 5) {
			
			if(DrEyeEngine.isDreyeDBExist(context)) 
			{
	        	engineList.add(context.getResources().getString(R.string.recogaar_Com_dreye_dictionary_title));
	        }
		}
		if(StarDict.isStarDBExist(context)) 
        {
        	// Online, Baidu and ZenveTia are added unconditionally, so the list is never empty.
        	engineList.add(context.getResources().getString(R.string.recogaar_Com_star_dictionary_title));
        }
		if (LingoesDict.isLingoesDBExist(context))
		{
			engineList.add(context.getResources().getString(R.string.recogaar_Com_lingoes_dictionary_title));
		}

		engineList.add(context.getResources().getString(R.string.recogaar_Com_lang_baidu_dictionary_list));

		engineList.add(context.getResources().getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list));
	}
	
	/**
	 * Inverse of getEngineIndex; any index outside 0 to 7 yields the online name, which
	 * setEngineList always adds, so the chooser's indexOf lookup still finds a row.
	 */
	public static String getEngineName(Context context, int engineIndex) {
		switch(engineIndex) {
		case 0:
			return context.getResources().getString(R.string.recogaar_Com_lang_online_dictionary_list);
		case 3:
			return context.getResources().getString(R.string.recogaar_Com_Nornenor_Dictionary_title);
		case 1:
			return context.getResources().getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
		case 2:
			return context.getResources().getString(R.string.recogaar_Com_Collins_Dictionary_title);
		case 4:
			return context.getResources().getString(R.string.recogaar_Com_dreye_dictionary_title);
		case 5:
			return context.getResources().getString(R.string.recogaar_Com_star_dictionary_title);
		case 6:
			return context.getResources().getString(R.string.recogaar_Com_lang_baidu_dictionary_list);
		case 7:
			return context.getResources().getString(R.string.recogaar_Com_lingoes_dictionary_title);
		default:
			return context.getResources().getString(R.string.recogaar_Com_lang_online_dictionary_list);			
		}
	}
	
	/**
	 * Any index outside 0 to 7 leaves the label unchanged.
	 */
	private void switchEngineText(int engineIndex) {
		if(mUsedEngine == null) return;

		switch(engineIndex) {
			case 0:
				mUsedEngine.setText(R.string.recogaar_Com_lang_online_dictionary_list);
				break;
			case 3:
				mUsedEngine.setText(R.string.recogaar_Com_Nornenor_Dictionary_title);
				break;
			case 1:
				mUsedEngine.setText(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
				break;
			case 2:
				mUsedEngine.setText(R.string.recogaar_Com_Collins_Dictionary_title);
				break;
			case 4:
				mUsedEngine.setText(R.string.recogaar_Com_dreye_dictionary_title);
				break;
			case 5:
				mUsedEngine.setText(R.string.recogaar_Com_star_dictionary_title);
				break;
			case 6:
				mUsedEngine.setText(R.string.recogaar_Com_lang_baidu_dictionary_list);
				break;
			case 7:
				mUsedEngine.setText(R.string.recogaar_Com_lingoes_dictionary_title);
				break;
		}

	}

	/**
	 * Builds the message by appending each path and a newline, so {"a.zip","b.zip"} gives
	 * "a.zip\nb.zip\n", then fills the Data_dictionary_import format with it. Confirm starts
	 * ImportTask with the whole array, and Cancel only closes the dialog.
	 */
	private void showAskImportDialog(final String[] paths)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String pathList = "";
		for(int i = 0; i < paths.length; i++)
		{
			pathList = pathList + paths[i] + "\n";
		}
		builder.setMessage(String.format(getResources().getString(R.string.Data_dictionary_import), pathList));
		builder.setPositiveButton(R.string.Data_Import, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The array is wrapped so that the varargs parameter receives it as its single
				// element, which doInBackground reads as paths[0].
				new ImportTask(LanguageSetting.this).execute(new String[][]{paths});
			}
		});
		builder.setNegativeButton(R.string.Menu_action_Cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Runs the import off the main thread: onPreExecute shows a spinner that cannot be cancelled,
	 * doInBackground imports and collects failed file names in errorList, and onPostExecute
	 * dismisses the spinner and reports the outcome.
	 */
	class ImportTask extends AsyncTask<String[], Integer, Integer>
    {	
		private Context mContext;
		ArrayList<String> errorList = new ArrayList<String>();
		
		ImportTask(Context  context)
        {
        	this.mContext = context;
        }

        @Override
        protected void onPreExecute()
        {
        	super.onPreExecute();
        	
        	// The dialog object is reused across imports; an existing one is dismissed before it
        	// is set up and shown again.
        	if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(LanguageSetting.this);
            }else{
            	mProgressDialog.dismiss();
            }
        	mImportStartDict = false;
        	mImportLingoesDict = false;
        	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getText(R.string.Menu_bookmark_saving));
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
        	
        }
		
        // Returns -2 if any of the dictionaries failed to import, otherwise 0
        protected Integer processStarDictImport(String[] paths, ArrayList<String> erroryList) {
    		
    		int ret = 0;
    		String dictName = "";
    		String newName = "";
    		StarDict starDict = StarDict.getInstance(mContext);
    		for(int i = 0; i<paths.length; i++)
    		{
        		dictName = paths[i];
        		
        		// Example: "/sd/dict.tar.bz2" gives newName "/sd/dict", the full path without the
        		// extension, which importDicts receives together with the original path.
        		if (dictName.endsWith(".tar.bz2")) {
    				// Strip off the extension
        			newName = dictName.substring(0, dictName.lastIndexOf(".tar.bz2"));
        		} else if (dictName.endsWith(".zip")) {
    				// Strip off the extension
        			newName = dictName.substring(0, dictName.lastIndexOf(".zip"));
        		}
    			
        		int result = starDict.importDicts(LanguageSetting.this, dictName, newName) ;
    			if(result == -2)
    			{
    				// Only -2 from importDicts counts as a failure. The file name after the last
    				// slash is recorded, so "/sd/dict.zip" records "dict.zip"; other results leave
    				// ret unchanged.
    				erroryList.add(dictName.substring(dictName.lastIndexOf("/")+1, dictName.length()));
    				ret = result;
    			}	
    		}
    		return ret;
    	}
        
        // Returns -2 if any of the dictionaries failed to import, otherwise 0
        protected Integer processLingoesDictImport(String[] paths, ArrayList<String> erroryList) {
    		
    		int ret = 0;
    		String dictName = "";
    		String newName = "";
    		LingoesDict starDict = LingoesDict.getInstance(mContext);
    		for(int i = 0; i<paths.length; i++)
    		{
        		dictName = paths[i];
        		
        		// Assumes a .ld2 extension. A path without it is reported as failed and skipped.
        		int extIndex = dictName.lastIndexOf(".ld2");
        		if (extIndex < 0)
        		{
        			erroryList.add(dictName.substring(dictName.lastIndexOf("/")+1, dictName.length()));
        			ret = -2;
        			continue;
        		}
        		// Example: "/sd/en.ld2" gives newName "/sd/en".
        		newName = dictName.substring(0, extIndex);
    			
        		int result = starDict.importDicts(LanguageSetting.this, dictName, newName) ;
    			if(result == -2)
    			{
    				erroryList.add(dictName.substring(dictName.lastIndexOf("/")+1, dictName.length()));
    				ret = result;
    			}	
    		}
    		return ret;
    	}

		@Override
		protected Integer doInBackground(String[]... paths) {
			// The dictionary kind is decided by the first path only, and the whole array goes to
			// that importer. An empty array or an unrecognised first extension returns -2 with no
			// error names.
			String[] dictPaths = paths[0];
			int ret = -2;
			if(dictPaths.length > 0)
			{
				String dictPath = dictPaths[0];
				
				if(dictPath.endsWith(".tar.bz2") || dictPath.endsWith(".zip"))
        		{
					mImportStartDict = true;
					ret = processStarDictImport(dictPaths, errorList);        					
        		}
				else if(dictPath.endsWith(".ld2"))
				{
					mImportLingoesDict = true;
					ret = processLingoesDictImport(dictPaths, errorList);
				}
			}
			
			return ret;		
		}

		@Override
		protected void onPostExecute(Integer returnStatus)
		{
			super.onPostExecute(returnStatus);
			
			if(mProgressDialog != null) {
            	mProgressDialog.dismiss();
            }
			
			showWarningDialog(returnStatus, errorList);
		}
    }
	
	/**
	 * 0 and -1 count as success and anything else as failure. Failed file names follow the message
	 * one per line, so -2 with ["x.ld2"] gives the failure text plus "\nx.ld2". The dialog can
	 * only be closed with its confirm button.
	 */
	private void showWarningDialog(int returnStatus, ArrayList<String> errorList) {
		 
		String warningMsg = "";
		
		if(returnStatus == 0 || returnStatus == -1)
		{
			warningMsg = getResources().getString(R.string.Data_star_dictionary_import_success);
		}
		else
		{
			warningMsg = getResources().getString(R.string.Data_star_dictionary_import_fail);
		}
		
		String title = "";
		if(mImportStartDict)
		{
			title = getResources().getString(R.string.recogaar_Com_star_dictionary_title);
		}
		else if(mImportLingoesDict) {
			title = getResources().getString(R.string.recogaar_Com_lingoes_dictionary_title);
		}
		
		for(String error: errorList) {
			warningMsg +="\n" + error;
		}
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setCancelable(false).setMessage(warningMsg)
	        .setPositiveButton(R.string.Com_confirm, new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int which) {
	            	 dialog.dismiss();
	            	 
	             }
	         })
	         .show();
	}

	/**
	 * Rebuilds the Collins target list from the installed database pairs for the given source,
	 * accepting the Hor/Ver variants of the Chinese and Japanese codes; it does nothing unless
	 * engineIndex is 2. Example: source "es" with the en-es and es-cn databases present gets the
	 * phrases from addEnPhrase and addCnPhrase. A source not listed below leaves the translation
	 * manager empty.
	 */
	private void CollinsRuler(String recognizeLang, String translateLang, int engineIndex)
	{
		if(engineIndex != 2)
			return;
		
		// Clearing first means only pairs whose database check passes appear. translateLang is
		// then handed to setLatestUsedLang, and resetTranslate copies the result into the visible
		// list.
		mTranslateLangManager.Clear();
		if (recognizeLang.equals("en"))
		{
			if (CollinsEngine.isEnZhExist(this)) mTranslateLangManager.addZhPhrase();
			if (CollinsEngine.isEnCnExist(this)) mTranslateLangManager.addCnPhrase();
			if (CollinsEngine.isEnJpExist(this)) mTranslateLangManager.addJapanPhrase();
			if (CollinsEngine.isEnKoExist(this)) mTranslateLangManager.addKoreanPhrase();
			if (CollinsEngine.isEnFrExist(this)) mTranslateLangManager.addFrenchPhrase();
			if (CollinsEngine.isEnDeExist(this)) mTranslateLangManager.addGermanPhrase();
			if (CollinsEngine.isEnItExist(this)) mTranslateLangManager.addItalianPhrase();
			if (CollinsEngine.isEnNoExist(this)) mTranslateLangManager.addNorwegianPhrase();
			if (CollinsEngine.isEnPlExist(this)) mTranslateLangManager.addPolishPhrase();
			if (CollinsEngine.isEnPtExist(this)) mTranslateLangManager.addPortuguesePhrase();
			if (CollinsEngine.isEnRuExist(this)) mTranslateLangManager.addRussianPhrase();
			if (CollinsEngine.isEnEsExist(this)) mTranslateLangManager.addSpanishPhrase();
			if (CollinsEngine.isEnArExist(this)) mTranslateLangManager.addArabicPhrase();
		}
		else if (recognizeLang.equals("zh-TW") || recognizeLang.equals("zh-TW-Hor") || recognizeLang.equals("zh-TW-Ver"))
		{
			if (CollinsEngine.isEnZhExist(this)) mTranslateLangManager.addEnPhrase();
		}
		else if (recognizeLang.equals("zh-CN") || recognizeLang.equals("zh-CN-Hor") || recognizeLang.equals("zh-CN-Ver"))
        {
            if (CollinsEngine.isEnCnExist(this)) mTranslateLangManager.addEnPhrase();
            if (CollinsEngine.isEsCnExist(this)) mTranslateLangManager.addSpanishPhrase();
        }
		else if (recognizeLang.equals("ja-Hor") || recognizeLang.equals("ja-Ver") || recognizeLang.equals("ja"))
		{
			if (CollinsEngine.isEnJpExist(this)) mTranslateLangManager.addEnPhrase();
			if (CollinsEngine.isEsJPExist(this)) mTranslateLangManager.addSpanishPhrase();
			
		}
		else if (recognizeLang.equals("ko"))
		{
			if (CollinsEngine.isEnKoExist(this)) mTranslateLangManager.addEnPhrase();
		}
		else if (recognizeLang.equals("fr"))
		{
			if (CollinsEngine.isEnFrExist(this)) mTranslateLangManager.addEnPhrase();
		}
		else if (recognizeLang.equals("de"))
		{
			if (CollinsEngine.isEnDeExist(this)) mTranslateLangManager.addEnPhrase();
		}
		else if (recognizeLang.equals("it"))
		{
			if (CollinsEngine.isEnItExist(this)) mTranslateLangManager.addEnPhrase();
		}
		else if (recognizeLang.equals("no"))
		{
			if (CollinsEngine.isEnNoExist(this)) mTranslateLangManager.addEnPhrase();
		}
		else if (recognizeLang.equals("pl"))
		{
			if (CollinsEngine.isEnPlExist(this)) mTranslateLangManager.addEnPhrase();
		}
		else if (recognizeLang.equals("pt"))
		{
			if (CollinsEngine.isEnPtExist(this)) mTranslateLangManager.addEnPhrase();
		}
		else if (recognizeLang.equals("ru"))
		{
			if (CollinsEngine.isEnRuExist(this)) mTranslateLangManager.addEnPhrase();
		}
		else if (recognizeLang.equals("es"))
		{
			if (CollinsEngine.isEnEsExist(this)) mTranslateLangManager.addEnPhrase();
			if (CollinsEngine.isEsCnExist(this)) mTranslateLangManager.addCnPhrase();
			if (CollinsEngine.isEsJPExist(this)) mTranslateLangManager.addJapanPhrase();
		}
		
		mTranslateLangManager.setLatestUsedLang(translateLang);
		resetTranslate();
		
	}

	/**
	 * Converts the translation manager's shown ids into display strings, resets the flags to row
	 * 0, then refreshes or creates the target adapter.
	 */
	private void resetTranslate()
	{
		mTransListString.clear();
		for(String id: mTranslateLangManager.getCurShowListIdOrder())
		{
			mTransListString.add(mTranslateLangManager.getLangString(id));
		}
		
		resetCheckBox();
		initTargetListView();
	}
	
	/**
	 * Nornenor variant of the rule set. Unlike CollinsRuler, the list is only rebuilt and
	 * refreshed for English, Simplified Chinese and Japanese; for any other language the manager
	 * is cleared but the visible list and check flags are left as they were.
	 */
	private void NornenorRuler(String recognizeLang, String translateLang, int engineIndex)
	{
		if(engineIndex != 3)
			return;

		// The Chinese branch adds each target only when its database exists; the English and
		// Japanese branches add their single target unconditionally.
		mTranslateLangManager.Clear();
		if (recognizeLang.equals("en"))
		{
			mTranslateLangManager.addCnPhrase();
			mTranslateLangManager.setLatestUsedLang(translateLang);
			resetTranslate();
		}
		else if (recognizeLang.equals("zh-CN-Ver") || recognizeLang.equals("zh-CN-Hor") || recognizeLang.equals("zh-CN"))
		{
			if (NornenorEngine.isSimplifiedDBExist(this)) mTranslateLangManager.addEnPhrase();
			if (NornenorEngine.isJapenDBExist(this)) mTranslateLangManager.addJapanPhrase();
			mTranslateLangManager.setLatestUsedLang(translateLang);
			resetTranslate();
		}
		else if (recognizeLang.equals("ja-Hor") || recognizeLang.equals("ja-Ver") || recognizeLang.equals("ja"))
		{
			mTranslateLangManager.addCnPhrase();
			mTranslateLangManager.setLatestUsedLang(translateLang);
			resetTranslate();
		}
	}
	
	/**
	 * Dr.eye rule set, ignored unless engineIndex is 4. English offers each target whose database
	 * exists for that pair, and the zh-CN and zh-TW codes offer English when isDreyeDBExist is
	 * true. Other sources leave the manager cleared and the visible list unchanged.
	 */
	private void DreyeRuler(String recognizeLang, String translateLang, int engineIndex)
	{	
		if(engineIndex != 4)
			return;
		
		mTranslateLangManager.Clear();
		if (recognizeLang.equals("en"))
		{
            if (DrEyeEngine.isDbExist(this, "zh-CN", "en")) mTranslateLangManager.addCnPhrase();
            if (DrEyeEngine.isDbExist(this, "zh-TW", "en")) mTranslateLangManager.addZhPhrase();
            mTranslateLangManager.setLatestUsedLang(translateLang);
            resetTranslate();
			return;
		}
		else if (recognizeLang.equals("zh-CN-Ver") || recognizeLang.equals("zh-CN-Hor") || recognizeLang.equals("zh-CN"))
		{
			if (DrEyeEngine.isDreyeDBExist(this)) mTranslateLangManager.addEnPhrase();
			mTranslateLangManager.setLatestUsedLang(translateLang);
			resetTranslate();
		}
		else if (recognizeLang.equals("zh-TW") || recognizeLang.equals("zh-TW-Ver") || recognizeLang.equals("zh-TW-Hor"))
		{
			if (DrEyeEngine.isDreyeDBExist(this)) mTranslateLangManager.addEnPhrase();
			mTranslateLangManager.setLatestUsedLang(translateLang);
			resetTranslate();
		}
		
	}
	
	/**
	 * Writes both selected ids into the managers as latest used and persists them through
	 * LangManager; it is called when the engine chooser opens and when the user leaves.
	 */
	private void setSelectLanguage()
	{
		mRecogLangManager.setLatestUsedLang(mSelectedRecogLang);
	    mTranslateLangManager.setLatestUsedLang(mSelectedTransLang);
	    LangManager.saveLangSetting(mRecogLangManager, mTranslateLangManager);
	}
	
	/**
	 * Back key: reports and saves just like the previous button, then returns super's result so
	 * the activity handles the key normally.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				
				if(mLanguageResult != null){
                	mLanguageResult.switchRecogLanguage(mSelectedRecogLang);
                }
				setSelectLanguage();
				setResult(RESULT_OK);
				break;

			default:
				break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
