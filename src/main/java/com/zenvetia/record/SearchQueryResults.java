/*
 * Shows the dictionary result for one word. onCreate reads the word, languages, engine and an
 * optional stored record from the launching Intent, and decides whether the stored translation and
 * HTML are enough or a new query is needed. onResume then calls parseIntent. That method either
 * renders stored HTML or starts DictionaryMain.searchWord, whose reply comes back through mHandler
 * as message 50 to MsgSearchWordResultHandler. There the result is written into mQueryWord, saved
 * to history, and the bookmark icon and the user's engine mode and languages are restored. The
 * search bar feeds new words into the same path through performSearch, which checks bookmarks and
 * then history before querying.
 */
package com.zenvetia.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.adwhirl.AdWhirlLayout;
import com.evmelin.dreye.DreyeDefineView;
import com.zenvetia.dictionaryaar.DicResultContent;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.AccessPackageResources;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;

/**
 * Implements TextWatcher so the activity itself receives edits of the search box, registered in
 * autoCompleteTextViewInit. The AdWhirl interface is satisfied by an empty adWhirlGeneric.
 */
public class SearchQueryResults extends AppCompatActivity implements AdWhirlLayout.AdWhirlInterface, TextWatcher
{
	private static final String TAG = "SearchQueryResults";

	/**
	 * Message ids that mHandler handles directly. Codes 50 and 53 to 55 are handed to
	 * DictionaryMain as reply codes, for search results and for the switch-dictionary dialog.
	 * Codes 20, 28, 30 and 31 are handled inline in handleMessage.
	 */
	private static final int MSG_ID_SHOW_PROGRESSDLG = 0;
	private static final int MSG_ID_CLOSE_PROGRESSDLG = 1;
	private static final int MSG_ID_SEARCHGOOGLEDIC = 2;
	private static final int MSG_ID_ENABLE_WEB_BUTTON = 3;
	private static final int MSG_ID_DISABLE_WEB_BUTTON = 4;
	private static final int MSG_ID_ASYNC_TASK_DONE = 5;

	/**
	 * Intent extra keys. onCreate reads src, target, searchEngine, word, Record, tablename, id,
	 * BlockSearchBar and the StarDict and Lingoes dictionary names.
	 */
	public static final String EXTRA_SRC = "src";
	public static final String EXTRA_TARGET = "target";
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_WORD = "word";
	public static final String EXTRA_WORD_TRANS = "wordtran";
	public static final String EXTRA_BLOCK_SEARCH_BAR = "BlockSearchBar";
	public static final String EXTRA_RECORD = "Record";
	public static final String EXTRA_SEARCH_ENGINE = "searchEngine";
	public static final String EXTRA_SEARCH_RESULT = "searchResult";
	public static final String EXTRA_TABLE_NAME = "tablename";
	public static final String STARDICT_DB_PATH = "stardict_db_path";
	public static final String STARDICT_DB_FILENAME = "stardict_db_filename";
	public static final String STARDICT_DB_NAME = "stardict_db_name";
	public static final String LINGOES_DB_PATH = "lingoes_db_path";
	public static final String LINGOES_DB_FILENAME = "lingoes_db_filename";
	public static final String LINGOES_DB_NAME = "lingoes_db_name";
	/**
	 * These two offsets and mBackupUUIDBeforeBrowse are kept only through onSaveInstanceState and
	 * the restore in onCreate.
	 */
	protected int mBackupMovedX = 0;
	protected int mBackupMovedY = 0;
	/**
	 * When true, onPause finishes the activity. onBackPressed and onSearchRequested set it.
	 * onResume, startWeb and the search-cancel listener clear it, so leaving for a browser or
	 * cancelling the system search keeps this screen.
	 */
	protected boolean mIsFinishActivity = true;
	protected String mBackupUUIDBeforeBrowse = "";
	/**
	 * Sent as the query when message 20 starts a fresh copy of this activity.
	 */
	private String mKernelDicWordString = "";
	protected ProgressDialog mProgressdialog = null;
	/* load recog language */
	protected RecogLangManager mRecogLangManager = null;
	/* load Translate language */
	protected TranslateLangManager mTranslateLangManager = null;
	/* load google translate */
	protected GoogleTranslate mGoogleTranslate = null;
	/* load baidu translate */
	protected BaiduTranslate mBaiduTranslate = null;
	private int mCurrentDictIndex = 0;
	private int mVersion = 0;
	/**
	 * Time of the last accepted performSearch call; calls within 500 ms of it are dropped.
	 */
	private long perform_search_called_at = 0;
	/**
	 * Set in onCreate when the incoming record lacks a translation or usable HTML. While set, a
	 * StarDict or Lingoes record without a database name takes the name from the Intent.
	 */
	private boolean mBoolNeedRequery = false;
	private boolean mBlockSearchBar = false;
	/**
	 * Set by parseIntent when a stored record is queried again. MsgSearchWordResultHandler then
	 * writes the fresh result back to the bookmark or history row and clears both flags.
	 */
	private boolean mShouldUpdateRecordResult = false;
	private boolean mShouldUpdateRecordWebContent = false;
	private String mRecoglangString = "";
	private String mTranlangString = "";
	private String mSearchWord = "";
	private String mWordTran = "";
	private String mSearchEngine = "";
	private String mWebContent = "";
	private String mUsedDBName = "";
	private String mStarDictDictName = "";
	private String mLingoesDictName = "";
	private String mAction = "";
	/**
	 * When non-null, the record branch of parseIntent returns at once, so a later onResume does
	 * not reload. performSearch resets it to null.
	 */
	private String mNoReentry = null;
	private String mExtraID = "";
	/**
	 * Either "tbHistory" or "tbBookMarker". It selects the table that getSrcTargetLangByID reads
	 * and the row that MsgSearchWordResultHandler updates after a requery.
	 */
	private String mSearchTableName = "tbHistory";
	private Drawable mWebButtonFirDrawable = null;
	private Drawable mWebButtonSecDrawable = null;
	private Drawable mWebButtonThirdDrawable = null;
	private Drawable mSearchTextLeftDrawable = null;
	private Drawable mSearchTextRightDrawable = null;
	private FrameLayout mFLPlayTtsBtn = null;
	private ImageButton mPlayTtsBtn = null;
	/**
	 * Root frame of the result layout. The ad view is added to it, and onDestroy unbinds its
	 * drawables.
	 */
	private static FrameLayout mMainLayout;
	private AutoCompleteTextView mAutoTextView;
	private TextView mTVDictName;
	private TextView mDisplayedSearchText = null;
	private ImageButton mWebDictBtn;
	private LinearLayout mLLWebDictBtn;
	private LinearLayout mLLWebGoogleSearchBtn;
	private LinearLayout mLLWebWikiSearchBtn;
	private LinearLayout mLLWebYoutubeSearchBtn;
	private RelativeLayout mLinearLayoutLoad;
	private FrameLayout mPreviousFL;
	private ImageButton mAddorRemoveBookmarkBtn;
	private FrameLayout mFLAddorRemoveBookmarkBtn;
	private WebView mWebView = null;
	private AnimationDrawable mPlayTtsAnimationDrawable = null;
	private DreyeDefineView mDreyeWebView = null;
	private VersionManage mLiteManager = null;
	/* ACTION BAR object */
	private ActionBar mActionBar;
	protected TtsManager mTtsManager = null;
	/**
	 * The word being shown, with its languages, engine, dictionary name, translation, HTML and
	 * record UUIDs. Every search and display path reads and rewrites this one object.
	 */
	private DictWordField mQueryWord = new DictWordField();
	Utility.ShouldRequery mNeedRequery = null;
	private String mSearchText = "";
	/**
	 * UUIDs of bookmarks added from this screen, collected in onActivityResult. Duplicates are
	 * skipped.
	 */
	private ArrayList<String> mModifiedBookmarkUUIDList = new ArrayList<String>();
	/**
	 * Watcher thread running stopAnimation. It is interrupted and joined by spinning before a new
	 * one starts, and again in onPause and onDestroy.
	 */
	private Thread mStopTtsThread = null;
	/**
	 * Time of the last click accepted by AllowNextOp.
	 */
	private long mPrevOpTicks = 0;
	private Toast mToast = null;
	private boolean mIsShowToast = false;
	private long mStartQueryTime = 0;
	private long mEndQueryTime = 0;
	private View mActivityRootView = null;
	/**
	 * Set when the root view shrinks by at least the keyboard threshold. The next layout at full
	 * height clears it and runs the search.
	 */
	private boolean mNeedSearch = false;
	private int mBackupOriginActivityRootViewHeight = 0;
	/**
	 * These two flags keep the IME search key and the keyboard-close detection from both searching
	 * for one entry. Each path checks the other's flag, and MsgSearchWordResultHandler clears both
	 * when the result arrives.
	 */
	private boolean mBoolAutoTextViewIssuedSearch = false;
	private boolean mBoolLayoutChangedIssuedSearch = false;

	protected String mCurrentSelectSrcLang;
	protected String mCurrentSelectDestLang;

	protected SharedPreferences mPerferences;

	protected PPSQLite mRecordSqlLite;

	// Dictionary Main
	private DictionaryMain mDictionaryMain;

	// SearchPPCoreDict
	private SearchPPCoreDict mSearchDic;
	private PreferenceInfoManager mPreferenceInfoManager;

	// Switch Dictionary
	private int mLastEngineMode;
	/**
	 * Set by setupRecogAndTransLang and the web-dictionary button. restoreRecogAndTransLang then
	 * resets the engine mode to mLastEngineMode after the result arrives and clears this flag.
	 */
	private boolean mIsSwitchDicForSearch;

	// check layout: search once the soft keyboard has been closed
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
	{
		// The first layout pass records the full root height. For example, with 1800 px at first
		// and 1100 px with the keyboard open, diff is 700; if that reaches the dimension resource
		// threshold, mNeedSearch is set. When the keyboard closes and diff returns to exactly 0,
		// the trimmed box text is searched, unless the IME search key already issued it.
		@Override
		public void onGlobalLayout()
		{
			// first time: remember the original height
			if (mBackupOriginActivityRootViewHeight == 0)
			{
				mBackupOriginActivityRootViewHeight = mActivityRootView.getHeight();
			}
			else
			{
				int curActivityRootViewHeight = mActivityRootView.getHeight();

				int diff = (mBackupOriginActivityRootViewHeight) - curActivityRootViewHeight;

				if (diff >= getResources().getDimension(R.dimen.dict_keyboard_height_change_offset))
				{
					mNeedSearch = true;
				}
				else if (mNeedSearch && diff == 0)
				{
					mNeedSearch = false;

					// Drops the suggestion adapter before searching so the drop-down does not
					// reopen over the result.
					if (mAutoTextView != null && mBoolAutoTextViewIssuedSearch == false)
					{
						mAutoTextView.dismissDropDown();
						mAutoTextView.setAdapter((ArrayAdapter<String>) null);
						String q = mAutoTextView.getText().toString().trim();
						mSearchText = q;
						if (q != null && !q.isEmpty())
						{
							// Tells the IME action listener that this search is already under way.
							mBoolLayoutChangedIssuedSearch = true;
							performSearch(mSearchText);
						}
					}
				}
			}
		}
	};
	/** {@link android.app.SearchManager.OnCancelListener} */
	SearchManager.OnCancelListener OnCancelListener = new SearchManager.OnCancelListener()
	{

		// Runs when the system search dialog from onSearchRequested is dismissed. It puts the ad
		// back and unregisters itself. It also clears mIsFinishActivity so the pause caused by the
		// dialog does not finish this activity.
		@Override
		public void onCancel()
		{
			VersionManage.addLiteAd(mMainLayout, SearchQueryResults.this, Gravity.BOTTOM);
			((SearchManager) SearchQueryResults.this.getSystemService(Context.SEARCH_SERVICE)).setOnCancelListener(null);
			mIsFinishActivity = false;
		}

	};
	/**
	 * Client for the general result WebView. It posts show-busy when any page other than the blank
	 * page or the bundled asset base starts. It posts close-busy when a non-blank page finishes or
	 * resource progress reaches 100. Returning true from shouldOverrideUrlLoading keeps tapped
	 * links from loading.
	 */
	WebViewClient PPWebViewClient = new WebViewClient()
	{
		@Override
		public void onLoadResource(WebView view, String url)
		{
			super.onLoadResource(view, url);
			if (view.getProgress() >= 100)
			{
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
				PPLog.debugLog("測試載入次數", "其他的WebView, 結束顯示忙碌, 因為資源載入已經達到 100%");
			}
		}

		@Override
		public void onPageCommitVisible(WebView view, String url)
		{
			super.onPageCommitVisible(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String aUrl, Bitmap favicon)
		{
			PPLog.debugLog("測試載入次數", "其他的WebView, onPageStarted, aUrl = " + aUrl);
			// no progress dialog for the blank page or the local dictionary base
			if ("about:blank".equalsIgnoreCase(aUrl) || "file:///android_asset/dict/".equalsIgnoreCase(aUrl))
			{
				// do not display
			}
			else
			{
				mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESSDLG);
			}
		}

		@Override
		public void onPageFinished(WebView view, String aUrl)
		{
			PPLog.debugLog("Devon20180109", "onPageFinished: url = " + aUrl);
			PPLog.debugLog("測試載入次數", "其他的WebView, onPageFinished, aUrl = " + aUrl);
			super.onPageFinished(view, aUrl);
			if (!"about:blank".equalsIgnoreCase(aUrl))
			{
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return true;
		}
	};
	/**
	 * Client for the DreyeDefineView. It never posts show-busy itself; searchSingleWebDictionary
	 * and parseIntent do that. It closes the dialog on full resource progress, on commit-visible
	 * and on finish of any non-blank page.
	 */
	WebViewClient PPDreyeWebViewClient = new WebViewClient()
	{

		@Override
		public void onLoadResource(WebView view, String url)
		{
			super.onLoadResource(view, url);
			PPLog.debugLog("測試載入次數", "DrEyeWebView.onLoadResource, progress = " + view.getProgress());
			if (view.getProgress() >= 100)
			{
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
				PPLog.debugLog("測試載入次數", "DrEyeWebView 結束顯示忙碌, 因為資源載入已經達到 100%");
			}
		}

		@Override
		public void onPageCommitVisible(WebView view, String url)
		{
			super.onPageCommitVisible(view, url);
			PPLog.debugLog("測試載入次數", "DrEyeWebView.onPageCommitVisible");
			if (!"about:blank".equalsIgnoreCase(url))
			{
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
				PPLog.debugLog("測試載入次數", "DrEyeWebView.onPageCommitVisible 結束顯示忙碌");
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			PPLog.debugLog("測試載入次數", "DrEyeWebView.shouldOverrideUrlLoading");
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String aUrl, Bitmap favicon)
		{
			PPLog.debugLog("測試載入次數", "DrEyeWebView.onPageStarted, aURL = " + aUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			PPLog.debugLog("測試載入次數", "DrEyeWebView.onPageFinished, aURL = " + url);
			if (!"about:blank".equalsIgnoreCase(url))
			{
				mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
				PPLog.debugLog("測試載入次數", "DrEyeWebView 結束顯示忙碌");
			}
		}
	};

	Runnable stopAnimation = new Runnable()
	{
		public void run()
		{
			// This runs on a worker thread. It polls until TTS stops speaking, then posts message
			// 30 so the handler resets the speaker icon on the UI thread. An interrupt ends it
			// without posting.
			while (mTtsManager != null && mTtsManager.isSpeaking())
			{
				// wait until speaking is finished
				if (Thread.currentThread().isInterrupted())
					return;
			}
			if (mHandler != null)
				mHandler.sendEmptyMessage(30);
		}
	};
	/**
	 * Created on the main thread during construction, so every message runs on the UI thread.
	 * DictionaryMain, the WebView clients and the TTS watcher all post here instead of touching
	 * views themselves.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_ID_SHOW_PROGRESSDLG:
					if (mProgressdialog != null && !mProgressdialog.isShowing())
						mProgressdialog.show();
					break;
				case MSG_ID_CLOSE_PROGRESSDLG:
					if (mProgressdialog != null && mProgressdialog.isShowing())
						mProgressdialog.dismiss();
					break;
				case MSG_ID_SEARCHGOOGLEDIC:
					break;
				case MSG_ID_ENABLE_WEB_BUTTON:
					if (mWebDictBtn != null)
					{
						mWebDictBtn.setEnabled(true);
					}
					break;
				case MSG_ID_DISABLE_WEB_BUTTON:
					if (mWebDictBtn != null)
					{
						mWebDictBtn.setEnabled(false);
					}
					break;
				case MSG_ID_ASYNC_TASK_DONE:
					break;
				case 50:
					MsgSearchWordResultHandler(msg);
					break;
				case 53:
					MsgSelectSwitchDictionaryHandler(msg);
					break;
				case 54:
					MsgCancelSelectSwitchDictionaryHandler(msg);
					break;
				case 55:
					MsgSelectStarOrLingoesSwitchDictionaryFinishHandler(msg);
					break;
				// Starts another instance of this activity with ACTION_SEARCH. onCreate picks up
				// the word from SearchManager.QUERY and the languages from srcLang and targetLang
				// because no "word" extra is set.
				case 20:
					PPLog.debugLog("Devon20170802", "SearchQueryResults, HandleMessage MSG_START_INTENT");

					Intent lIntent = new Intent();
					lIntent.putExtra(SearchManager.QUERY, mKernelDicWordString);
					lIntent.putExtra("srcLang", mRecogLangManager.getCurSelectLangAbbreviation());
					lIntent.putExtra("targetLang", mTranslateLangManager.getCurSelectLangAbbreviation());
					lIntent.setClass(getApplicationContext(), SearchQueryResults.class);
					lIntent.setAction(Intent.ACTION_SEARCH);
					startActivity(lIntent);
					break;
				case 28:
					if (mProgressdialog != null && mProgressdialog.isShowing())
						mProgressdialog.dismiss();
					break;
				// Sent by the TTS watcher when speech ends. It stops any remaining speech, drops
				// mTtsManager so the next request fetches it again, and restores the static
				// speaker icon.
				case 30:
					if (mTtsManager != null && mTtsManager.isSpeaking())
						mTtsManager.stopSpeak();
					mTtsManager = null;
					if (mPlayTtsAnimationDrawable != null)
						mPlayTtsAnimationDrawable.stop();
					if (mPlayTtsBtn != null)
						mPlayTtsBtn.setImageResource(R.drawable.action_bar_speak_selector);
					PPLog.debugLog("Devon20180717", "訊息處理, 放音動畫停止");
					break;
				case 31:
					SaySomethingViaTTS();
					break;
			}
		}
	};
	/**
	 * Copies mQueryWord and opens AddBookmarkProcess with request code 5211, which
	 * onActivityResult handles. HTML is blanked for the dreye engine, matching what the history
	 * writers store. An empty or null word only shows the empty-key toast.
	 */
	View.OnClickListener AddOrRemoveBookmarkClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String lWord = mQueryWord.mData;
			if (lWord != null && !lWord.isEmpty())
			{
				DictWordField lRecord = new DictWordField(mQueryWord);
				// the DrEye content is not stored
				if ("dreye".equalsIgnoreCase(lRecord.mSearchEngine))
				{
					lRecord.mWebContent = "";
				}
				Bundle lBundle = new Bundle();
				lBundle.putString("Word", lWord);
				lBundle.putParcelable("Record", lRecord);
				Intent lIntent = new Intent();
				lIntent.putExtras(lBundle);
				lIntent.setClass(SearchQueryResults.this, AddBookmarkProcess.class);
				startActivityForResult(lIntent, 5211);
				return;
			}
			WarningEmptyKey();
		}
	};

	/**
	 * The order matters. setActionbar must run before init and any search, because it creates
	 * mAutoTextView. DictionaryMain must exist before the preference and language managers are
	 * taken from it. The requery decision and dictionary name must be settled before init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));

		mVersion = VersionManage.getApplicationVersion(this);

		// The busy dialog cannot be cancelled by the user. It is shown and dismissed only through
		// mHandler messages 0, 1 and 28, and in onPause.
		if (mProgressdialog == null)
		{
			mProgressdialog = new ProgressDialog(this);
			mProgressdialog.setCancelable(false);
			mProgressdialog.setMessage(getResources().getString(R.string.Com_load_message));
			mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		// Restores the fields written by onSaveInstanceState. A missing UUID becomes "" so later
		// comparisons never see null.
		if (savedInstanceState != null)
		{
			mBackupUUIDBeforeBrowse = savedInstanceState.getString("mBackupUUIDBeforeBrowse");
			mBackupMovedX = savedInstanceState.getInt("mBackupMovedX");
			mBackupMovedY = savedInstanceState.getInt("mBackupMovedY");
			if (mBackupUUIDBeforeBrowse == null)
				mBackupUUIDBeforeBrowse = "";
			mBlockSearchBar = savedInstanceState.getBoolean("mBlockSearchBar");
		}

		VersionManage.requestDisableRotation(this);

		setContentView(R.layout.dicresult);
		setActionbar(R.layout.dicresult_actionbar);

		Intent lIntent = getIntent();
		mAction = lIntent.getAction();
		mQueryWord.mDataLang = lIntent.getStringExtra(EXTRA_SRC);
		mQueryWord.mTransLang = lIntent.getStringExtra(EXTRA_TARGET);
		mQueryWord.mSearchEngine = lIntent.getStringExtra(EXTRA_SEARCH_ENGINE);
		mQueryWord.mData = lIntent.getStringExtra(EXTRA_WORD);
		// A system search (MainViewSearchableActivity, message 20) hands the word and languages
		// over as "query", "srcLang" and "targetLang".
		if (mQueryWord.mData == null)
		{
			mQueryWord.mData = lIntent.getStringExtra(SearchManager.QUERY);
			mQueryWord.mDataLang = lIntent.getStringExtra("srcLang");
			mQueryWord.mTransLang = lIntent.getStringExtra("targetLang");
		}
		// Cleared here so a plain word launch has a non-null dictionary name. A parcelable Record
		// below replaces it.
		mQueryWord.mDictDB = "";

		mNoReentry = lIntent.getStringExtra("NoReentry");

		mWebContent = lIntent.getStringExtra("html");
		// A parcelable record replaces the whole mQueryWord, discarding the word, languages and
		// engine read from the separate extras above.
		DictWordField lRecordIn = lIntent.getParcelableExtra(EXTRA_RECORD);
		if (lRecordIn != null)
		{
			mQueryWord = lRecordIn;
		}

		mSearchTableName = lIntent.getStringExtra(EXTRA_TABLE_NAME);
		mExtraID = lIntent.getStringExtra(EXTRA_ID);

		mDictionaryMain = new DictionaryMain(SearchQueryResults.this, mHandler, 51, 52);
		mDictionaryMain.setVersion(true);

		mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();

		LanguageSetting.setVersion(1);

		mRecogLangManager = mDictionaryMain.getRecogLangManager();

		mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
		mGoogleTranslate = mDictionaryMain.getGoogleTranslate();
		mBaiduTranslate = mDictionaryMain.getBaiduTranslate();

		// The engine from preferences is used only when neither the record nor the Intent named
		// one.
		String engine = mPreferenceInfoManager.getRecogEngine();
		if (mQueryWord.mSearchEngine == null || mQueryWord.mSearchEngine.isEmpty())
		{
			mQueryWord.mSearchEngine = engine;
		}
		String dicName = lIntent.getStringExtra(STARDICT_DB_NAME);
		if (dicName != null)
		{
			mStarDictDictName = dicName;
		}
		dicName = lIntent.getStringExtra(LINGOES_DB_NAME);
		if (dicName != null)
		{
			mLingoesDictName = dicName;
		}
		mBoolNeedRequery = false;
		// The "html" extra fills the web content only when the record carried none of its own.
		if (mWebContent != null && !mWebContent.isEmpty())
		{
			if (mQueryWord.mWebContent == null || mQueryWord.mWebContent.isEmpty())
				mQueryWord.mWebContent = mWebContent;
		}
		// if not original provided content, then just go online
		if (mQueryWord.mTrans == null || mQueryWord.mTrans.isEmpty() || mQueryWord.mWebContent == null || mQueryWord.mWebContent.isEmpty() || Utility.isInValidWebContent(mQueryWord.mWebContent))
		{
			mBoolNeedRequery = true;
		}

		// For StarDict and Lingoes, a record that needs a requery and has no database name gets
		// the name passed in the Intent. Otherwise a null name is normalised to "". Other engines
		// keep whatever mDictDB holds.
		if ("stardict".equalsIgnoreCase(mQueryWord.mSearchEngine))
		{
			if (mBoolNeedRequery && (mQueryWord.mDictDB == null || mQueryWord.mDictDB.isEmpty()))
			{
				mQueryWord.mDictDB = mStarDictDictName;
			}
			else if (mQueryWord.mDictDB == null)
			{
				mQueryWord.mDictDB = "";
			}
		}
		else if ("lingoes".equalsIgnoreCase(mQueryWord.mSearchEngine))
		{
			if (mBoolNeedRequery && (mQueryWord.mDictDB == null || mQueryWord.mDictDB.isEmpty()))
			{
				mQueryWord.mDictDB = mLingoesDictName;
			}
			else if (mQueryWord.mDictDB == null)
			{
				mQueryWord.mDictDB = "";
			}
		}

		mUsedDBName = mQueryWord.mDictDB;

		mActivityRootView = findViewById(R.id.main_SearchQueryframelayout);
		// This Intent value replaces the one restored from saved state above, with false when the
		// extra is absent.
		mBlockSearchBar = lIntent.getBooleanExtra(EXTRA_BLOCK_SEARCH_BAR, false);

		init();
	}

	/**
	 * Wires the bottom-bar buttons, opens the database, attaches both WebView clients, builds the
	 * TTS animation and captures the current language pair. The landscape helper uses the button
	 * layouts found earlier in this method, so the findViewById calls must come first.
	 */
	private void init()
	{
		mMainLayout = (FrameLayout) findViewById(R.id.main_SearchQueryframelayout);
		mWebDictBtn = (ImageButton) findViewById(R.id.button_dic_webdictionary);
		mLLWebDictBtn = (LinearLayout) findViewById(R.id.ll_button_dic_webdictionary);
		// Opens the switch-dictionary dialog for the current language pair. It first saves the
		// engine mode in mLastEngineMode and selects the engine of the shown result. The dialog
		// replies with message 53 on a choice, 54 on cancel and 55 when a StarDict or Lingoes
		// sub-choice completes.
		mLLWebDictBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isFinishing())
					return;
				// 若查詢的字串為空的就顯示警告
				if (null == mSearchWord || mSearchWord.isEmpty())
				{
					WarningNoDataForSearch();
					return;
				}

				if (mQueryWord == null || mQueryWord.mSearchEngine == null || mQueryWord.mSearchEngine.isEmpty())
				{
					new Exception("空的搜尋引擎").printStackTrace();
					return;
				}

				mIsSwitchDicForSearch = true;
				mLastEngineMode = mPreferenceInfoManager.getEngineMode();
				PPLog.debugLog("測試使用其他字典查詢", "mQueryWord = " + mQueryWord);

				if (mQueryWord != null)
				{
					PPLog.debugLog("測試使用其他字典查詢", "mQueryWord.mSearchEngine = " + mQueryWord.mSearchEngine);
					PPLog.debugLog("測試使用其他字典查詢", "mQueryWord.mDataLang = " + mQueryWord.mDataLang);
					PPLog.debugLog("測試使用其他字典查詢", "mQueryWord.mTransLang = " + mQueryWord.mTransLang);
				}

				mPreferenceInfoManager.setEngineMode(mPreferenceInfoManager.getRecogEngineID(mQueryWord.mSearchEngine));
				ArrayList<String> lCanSwitchDictionary = mDictionaryMain.getCanSwitchDictionary(mQueryWord.mDataLang, mQueryWord.mTransLang);

				mDictionaryMain.showSwitchDictionaryDialog(lCanSwitchDictionary, 53, 54, 55, false, false);
			}
		});
		mTVDictName = (TextView) findViewById(R.id.dict_tv_dictname);
		mLLWebGoogleSearchBtn = (LinearLayout) findViewById(R.id.ll_button_dic_googlesearch);
		mLLWebWikiSearchBtn = (LinearLayout) findViewById(R.id.ll_button_dic_wikisearch);
		mLLWebYoutubeSearchBtn = (LinearLayout) findViewById(R.id.ll_button_dic_youtube);
		// Does nothing for builds without outside URLs. For the CN region or Baidu-default builds
		// it opens Baidu mobile search; otherwise it opens Google mobile search in the device
		// language with 10 results. The word is inserted into the URL as it stands.
		mLLWebGoogleSearchBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String aLocalLang = com.zenvetia.pencam.utility.Utility.getLocalLanguageMapGoogleLanguage(SearchQueryResults.this);
				if (VersionManage.noOutDoorUrlVersion(mVersion))
				{
					return;
				}
				if (mSearchWord == null || mSearchWord.isEmpty())
				{
					WarningNoDataForSearch();
					return;
				}
				String lUrl;
				if (Utility.convertIDToCode().equalsIgnoreCase("CN") || VersionManage.isBaiDuOnLineDefaultVersion(mVersion))
				{
					lUrl = String.format("http://m.baidu.com/s?word=%s", mSearchWord);
				}
				else
				{
					lUrl = String.format("http://www.google.com/m/search?hl=%s&q=%s&num=10&pws=0", aLocalLang, mSearchWord);
				}
				startWeb(lUrl);
			}
		});
		// Same gating as the search button. It opens Baidu Baike for CN or Baidu-default builds,
		// otherwise the mobile Wikipedia of the language mapped from the recognition language. It
		// re-reads the app version rather than using mVersion.
		mLLWebWikiSearchBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (VersionManage.noOutDoorUrlVersion(mVersion))
				{
					return;
				}
				if (mSearchWord == null || mSearchWord.isEmpty())
				{
					WarningNoDataForSearch();
					return;
				}
				int lAppVersion = VersionManage.getApplicationVersion(SearchQueryResults.this);
				String lUrl;
				if (Utility.convertIDToCode().equalsIgnoreCase("CN") || VersionManage.isBaiDuOnLineDefaultVersion(lAppVersion))
				{
					lUrl = String.format("https://baike.baidu.com/item/%s", mSearchWord);
				}
				else
				{
					String aWikiLang = com.zenvetia.pencam.utility.Utility.getRecogLanguageMapWikiLanguage(SearchQueryResults.this, mRecogLangManager);
					lUrl = String.format("http://%s.m.wikipedia.org/wiki/%s", aWikiLang, mSearchWord);
				}
				startWeb(lUrl);
			}
		});
		// Same gating. It opens Soku video search for CN or Baidu-default builds, otherwise
		// YouTube mobile results.
		mLLWebYoutubeSearchBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (VersionManage.noOutDoorUrlVersion(mVersion))
				{
					return;
				}
				if (mSearchWord == null || mSearchWord.isEmpty())
				{
					WarningNoDataForSearch();
					return;
				}
				String lUrl;
				if (Utility.convertIDToCode().equalsIgnoreCase("CN") || VersionManage.isBaiDuOnLineDefaultVersion(mVersion))
				{
					lUrl = String.format("http://www.soku.com/m/y/video?q=%s", mSearchWord);
				}
				else
				{
					lUrl = String.format("http://m.youtube.com/results?q=%s", mSearchWord);
				}
				startWeb(lUrl);
			}
		});
		if (mPerferences == null)
		{
			mPerferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		}
		if (mLiteManager == null)
		{
			mLiteManager = new VersionManage(SearchQueryResults.this);
		}
		// The first run takes the shared database instance; a later init reopens it, because
		// onPause and onDestroy close it.
		if (mRecordSqlLite == null)
		{
			mRecordSqlLite = PPSQLite.getInstance(this.getApplicationContext());
		}
		else
		{
			mRecordSqlLite.ppopenDB();
		}
		mNeedRequery = new Utility.ShouldRequery();
		mAddorRemoveBookmarkBtn = (ImageButton) findViewById(R.id.dict_imgbtn_isbookmark);
		mFLAddorRemoveBookmarkBtn = (FrameLayout) findViewById(R.id.fl_dict_imgbtn_isbookmark);
		if (mFLAddorRemoveBookmarkBtn != null)
			mFLAddorRemoveBookmarkBtn.setOnClickListener(AddOrRemoveBookmarkClickListener);

		// Portrait only swaps icons in CN or Baidu-default builds. Landscape also strips
		// backgrounds and reloads all three icons.
		if (Utility.isPortrait(this))
		{
			initPortraitLayout();
		}
		else
		{
			initLandscapeLayout_test();
		}

		mSearchDic = new SearchPPCoreDict(this);
		// Both result views are looked up with ids from another package's R class, since they live
		// in a shared layout.
		mWebView = (WebView) findViewById(com.zenvetia.pencam.main.R.id.dicresult_webview);
		mDreyeWebView = (DreyeDefineView) findViewById(com.zenvetia.pencam.main.R.id.dictionary_dreye_view);

		if (mWebView != null)
		{
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(PPWebViewClient);
		}

		if (mDreyeWebView != null)
		{
			// Registering the view with DictionaryMain lets the dreye engine render its answer
			// there instead of returning HTML.
			mDreyeWebView.setWebViewClient(PPDreyeWebViewClient);
			DictionaryMain.setDreyeView(mDreyeWebView);
		}

		VersionManage.addLiteAd(mMainLayout, this, Gravity.BOTTOM);

		if (mRecogLangManager != null)
		{
			mRecoglangString = mRecogLangManager.getCurSelectLangAbbreviation();
		}
		if (mTranslateLangManager != null)
		{
			mTranlangString = mTranslateLangManager.getCurSelectLangAbbreviation();
		}

		// Three speaker frames at 250 ms each, looping, give a 750 ms cycle. SaySomethingViaTTS
		// starts it, and message 30, onPause or onDestroy stop it.
		mPlayTtsAnimationDrawable = new AnimationDrawable();
		mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(this, "ic_action_bar_speak_01"), 250);
		mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(this, "ic_action_bar_speak_02"), 250);
		mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(this, "ic_action_bar_speak_03"), 250);
		mPlayTtsAnimationDrawable.setOneShot(false);

		// Captured once here. performSearch falls back to these when the working language strings
		// are null, and parseIntent resets to them after an ACTION_SEARCH query.
		mCurrentSelectSrcLang = mRecogLangManager.getCurSelectLangAbbreviation();
		mCurrentSelectDestLang = mTranslateLangManager.getCurSelectLangAbbreviation(mCurrentSelectSrcLang);
		// One Toast is reused by showToast and AllowNextOp so repeated warnings replace each other
		// rather than queue.
		if (mToast == null)
			mToast = Toast.makeText(this, com.zenvetia.ppjni.R.string.app_name, Toast.LENGTH_SHORT);
	}

	/*
	 * This function is for Text-To-Speech
	 */
	private boolean SaySomethingViaTTS()
	{
		// Speaks mSearchWord in the result's source language. Any earlier watcher thread is
		// interrupted and waited for first, so only one watcher posts message 30. A new watcher
		// then starts after doSpeak. With no word it shows a toast and returns false; it also
		// returns false when no TTS manager is available.
		if (mSearchWord == null || mSearchWord.isEmpty())
		{
			WarningNoDataForSearch();
			return false;
		}
		// 延遲初始化 TTS
		mTtsManager = TtsManager.getInstance(this);
		if (mTtsManager == null)
			return false;
		mRecoglangString = mQueryWord.mDataLang;

		// strip the orientation suffix from the language for TTS
		String ttsLang = mRecoglangString;
		// Example: a source language "ja-Ver" or "ja-Hor" is spoken as "ja".
		ttsLang = ttsLang.replace("-Ver", "");
		ttsLang = ttsLang.replace("-Hor", "");

		mPlayTtsBtn.setImageDrawable(mPlayTtsAnimationDrawable);
		mPlayTtsAnimationDrawable.start();

		if (mStopTtsThread != null && mStopTtsThread.isAlive())
		{
			if (!mStopTtsThread.isInterrupted())
				mStopTtsThread.interrupt();

			// Wait for it to finish.
			while (mStopTtsThread.isAlive())
			{
			}
		}

		mTtsManager.doSpeak(mSearchWord, ttsLang, this.getApplicationContext(), true);
		mStopTtsThread = new Thread(stopAnimation);
		mStopTtsThread.start();
		return true;
	}

	/**
	 * Can be called from any thread because the update is posted to the UI thread. It does nothing
	 * once the activity is finishing. mIsShowToast tells onDestroy to cancel the toast.
	 */
	public void showToast(final String message)
	{
		if (isFinishing() == false)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (mToast != null)
						mToast.setText(message);
					if (mToast != null)
						mToast.show();
					if (mToast != null)
						mIsShowToast = true;
				}
			});
		}
	}

	/**
	 * Example with aWaitingMS 500 and the last accepted click at 1000: a click at 1400 is 400 ms
	 * later, so it is refused with a toast. A click at 1600 is accepted, cancels any toast and
	 * becomes the new reference. Refused clicks do not move the reference time.
	 */
	protected boolean AllowNextOp(long aWaitingMS)
	{
		long lTimeNow = System.currentTimeMillis();
		if (lTimeNow - mPrevOpTicks <= aWaitingMS)
		{
			if (isFinishing() == false)
			{
				showToast(getString(R.string.Com_DO_NOT_CLICK_TOO_FAST));
			}
			return false;
		}
		else
		{
			if (mToast != null && isFinishing() == false)
			{
				mToast.cancel();
				mIsShowToast = false;
			}
		}
		mPrevOpTicks = lTimeNow;
		return true;
	}

	/**
	 * Inflates the custom action bar and creates the search box, the back frame, the speak button
	 * and the plain title view. It removes the Toolbar's insets and padding so the custom view
	 * fills the full width.
	 */
	private void setActionbar(int aLayoutID)
	{
		// Set actionBar title
		mLinearLayoutLoad = (RelativeLayout) LayoutInflater.from(this).inflate(aLayoutID, null);
		autoCompleteTextViewInit(mLinearLayoutLoad);
		mPreviousFL = (FrameLayout) mLinearLayoutLoad.findViewById(R.id.fl_return_to_previous_page);
		mPreviousFL.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// To hide soft input panel.
				mAutoTextView.dismissDropDown();
				mAutoTextView.setAdapter((ArrayAdapter<String>) null);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mAutoTextView.getWindowToken(), 0);
				SearchQueryResults.this.finish();
			}
		});
		mPlayTtsBtn = (ImageButton) mLinearLayoutLoad.findViewById(R.id.button_dic_play_tts);
		mFLPlayTtsBtn = (FrameLayout) mLinearLayoutLoad.findViewById(R.id.fl_button_dic_play_tts);
		mFLPlayTtsBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Taps within 500 ms of the last accepted one are ignored. Speech is then started
				// through message 31 on the handler.
				if (!AllowNextOp(500L))
					return;
				mHandler.sendEmptyMessage(31);
			}
		});
		mDisplayedSearchText = (TextView) mLinearLayoutLoad.findViewById(R.id.textView_SearchText);
		mActionBar = getSupportActionBar();
		if (mActionBar != null)
		{
			mActionBar.setCustomView(mLinearLayoutLoad, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mActionBar.setIcon(new ColorDrawable(0x00000000));
			mActionBar.setDisplayShowTitleEnabled(false);
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayShowCustomEnabled(true);
			Toolbar parent = (Toolbar) mLinearLayoutLoad.getParent();
			parent.setContentInsetsAbsolute(0, 0);
			parent.setContentInsetsRelative(0, 0);
			parent.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Only the scroll offsets, the browse UUID and the block-bar flag survive recreation; the word
	 * itself is re-read from the Intent.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("mBackupUUIDBeforeBrowse", mBackupUUIDBeforeBrowse);
		outState.putInt("mBackupMovedX", mBackupMovedX);
		outState.putInt("mBackupMovedY", mBackupMovedY);
		outState.putBoolean("mBlockSearchBar", mBlockSearchBar);
	}

	/**
	 * Compound drawables are ordered left, top, right, bottom, so index 0 is the search icon and
	 * index 2 the clear icon. For example, if the pixel helper returns 30 for 10, a 1080 px screen
	 * gets a 960 px drop-down shifted 30 px right.
	 */
	private void autoCompleteTextViewInit(RelativeLayout aLayout)
	{
		DisplayMetrics lMetrics = getResources().getDisplayMetrics();
		float lScreenWidth = lMetrics.widthPixels;
		// set Autocompletetextview for search function
		mAutoTextView = (AutoCompleteTextView) aLayout.findViewById(R.id.DictAutoCompleteTextView);
		Drawable[] lDrawables = mAutoTextView.getCompoundDrawables();
		mSearchTextLeftDrawable = lDrawables[0]; // search icon
		mSearchTextRightDrawable = lDrawables[2]; // pencil icon
		mAutoTextView.addTextChangedListener(this);
		mAutoTextView.setDropDownVerticalOffset(Utility.convertPixel2DP(this, 8));
		float lWidth = lScreenWidth - Utility.convertPixel2DP(this, 10) * 4;
		int lOffset = Utility.convertPixel2DP(this, 10);
		mAutoTextView.setDropDownWidth((int) lWidth);
		mAutoTextView.setDropDownHorizontalOffset(lOffset);
		// The listener is built before the last line of this method removes the right icon, so it
		// captures that icon and its bounds. A touch on that area empties the box.
		mAutoTextView.setOnTouchListener(new RightDrawableOnTouchListener(mAutoTextView)
		{
			@Override
			public boolean onDrawableTouch(final MotionEvent event)
			{
				if (mAutoTextView != null)
					mAutoTextView.setText("");
				return true;
			}
		});
		mAutoTextView.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Other actions fall through and return false, so the default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					// To hide soft input panel.
					mAutoTextView.dismissDropDown();
					String q = mAutoTextView.getText().toString().trim();
					mSearchText = q;
					if (q != null && !q.isEmpty())
					{
						if (mBoolLayoutChangedIssuedSearch == false)
						{
							mBoolAutoTextViewIssuedSearch = true;
							performSearch(mSearchText);
						}
						return true;
					}
				}
				return false;
			}
		});
		// Forces the keyboard open when the box gains focus and hides it when focus leaves.
		mAutoTextView.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (v == mAutoTextView)
					if (hasFocus)
					{
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mAutoTextView, InputMethodManager.SHOW_FORCED);
					}
					else
					{
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mAutoTextView.getWindowToken(), 0);
					}

			}
		});
		// The box starts with only the search icon; onTextChanged adds the clear icon once text is
		// present.
		mAutoTextView.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
	}

	/**
	 * Hides the keyboard even when the call is dropped by the 500 ms debounce. It rebuilds
	 * mQueryWord from the preferred engine, the selected StarDict or Lingoes database and the
	 * current languages. A bookmark match is preferred over a history match, and either turns
	 * parseIntent toward the stored-record branch. With no match, ACTION_SEARCH and cleared table
	 * and ID make parseIntent query afresh.
	 */
	private void performSearch(String q)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mAutoTextView.getWindowToken(), 0);
		long perform_seach_current_time = System.currentTimeMillis();
		if (perform_seach_current_time - perform_search_called_at < 500)
			return;
		mNeedSearch = false;
		perform_search_called_at = perform_seach_current_time;

		// These strings are nulled in onDestroy and may be null here, so the selection captured in
		// init is used.
		if (mRecoglangString == null)
		{
			mRecoglangString = mCurrentSelectSrcLang;
		}
		if (mTranlangString == null)
		{
			mTranlangString = mCurrentSelectDestLang;
		}
		mQueryWord.reset();
		String engine = mPreferenceInfoManager.getRecogEngine();
		mQueryWord.mSearchEngine = engine;

		if ("stardict".equalsIgnoreCase(engine))
		{
			// The Settings singleton is obtained and released around each single read.
			Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
			mUsedDBName = Settings.getSelectStarDictName(this);
			Settings.releaseInstance();
		}
		else if ("lingoes".equalsIgnoreCase(engine))
		{
			Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
			mUsedDBName = Settings.getSelectLingoesDictName(this);
			Settings.releaseInstance();
		}
		else
		{
			mUsedDBName = "";
		}
		mQueryWord.mDictDB = mUsedDBName;
		mQueryWord.mDataLang = mRecoglangString;
		mQueryWord.mTransLang = mTranlangString;
		mQueryWord.mData = q;
		boolean lExist = false;
		if (mRecordSqlLite != null)
		{
			// A hit copies the first stored bookmark into mQueryWord, including its HTML and UUID,
			// and points mExtraID and the table at the bookmark row.
			ArrayList<DictWordField> lBookmark = mRecordSqlLite.getBookmarkRecord(mQueryWord.mData, mQueryWord.mDataLang, mQueryWord.mTransLang, mQueryWord.mSearchEngine, mQueryWord.mDictDB,
					mQueryWord.mType);
			if (lBookmark != null && !lBookmark.isEmpty())
			{
				mQueryWord.copyValueFrom(lBookmark.get(0));
				lExist = true;
				// reset those vars to let program treat it as a fresh one
				mAction = "";
				mNoReentry = null;
				mWebContent = mQueryWord.mWebContent;

				mSearchTableName = "tbBookMarker";
				mExtraID = mQueryWord.mBookMarkUUID;
			}
			else
			{
				ArrayList<DictWordField> lHistory = mRecordSqlLite.queryHistoryResultList(mQueryWord.mData, mQueryWord.mDataLang, mQueryWord.mTransLang, mQueryWord.mSearchEngine, mQueryWord.mDictDB);
				if (lHistory != null && !lHistory.isEmpty())
				{
					mQueryWord.copyValueFrom(lHistory.get(0));
					lExist = true;
					// reset those vars to let program treat it as a fresh one
					mAction = "";
					mNoReentry = null;
					mWebContent = mQueryWord.mWebContent;

					mSearchTableName = "tbHistory";
					mExtraID = mQueryWord.mHistoryUUID;
				}
			}
		}
		// reset those parameters as a fresh open
		if (!lExist)
		{
			mAction = Intent.ACTION_SEARCH;
			mNoReentry = null;
			mWebContent = null;
			mSearchTableName = null;
			mExtraID = null;
		}
		// parse the action
		mStartQueryTime = System.currentTimeMillis();
		parseIntent();
	}

	/**
	 * Only CN or Baidu-default builds change anything here, replacing the three search icons with
	 * Baidu, Baidu Baike and Youku ones.
	 */
	private void initPortraitLayout()
	{
		if (Utility.convertIDToCode().equalsIgnoreCase("CN") || VersionManage.isBaiDuOnLineDefaultVersion(mVersion))
		{
			ImageButton mInternetGoogleSearch = (ImageButton) findViewById(R.id.button_dic_googlesearch);
			mInternetGoogleSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_dic_function_baido));

			ImageButton mInternetWikiSearch = (ImageButton) findViewById(R.id.button_dic_wikisearch);
			mInternetWikiSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_dic_function_baidubio));

			ImageButton mGoogleVoiceSearch = (ImageButton) findViewById(R.id.button_dic_youtube);
			mGoogleVoiceSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_dic_function_youku));
		}
	}

	/**
	 * Detaches the old backgrounds of the wiki and video buttons from their callbacks before
	 * removing them, then loads the icons through switchInternetSearchButtonIcon.
	 */
	private void initLandscapeLayout_test()
	{
		Drawable lOldBackgroundDrawable = mLLWebWikiSearchBtn.getBackground();
		if (lOldBackgroundDrawable != null)
		{
			lOldBackgroundDrawable.setCallback(null);
			mLLWebWikiSearchBtn.setBackgroundDrawable(null);
		}
		lOldBackgroundDrawable = mLLWebYoutubeSearchBtn.getBackground();
		if (lOldBackgroundDrawable != null)
		{
			lOldBackgroundDrawable.setCallback(null);
			mLLWebYoutubeSearchBtn.setBackgroundDrawable(null);
		}
		switchInternetSearchButtonIcon();
	}

	/**
	 * Stops the TTS watcher and speech, dismisses the busy dialog and closes the database, which
	 * onResume reopens. It finishes the activity when mIsFinishActivity is set. The layout
	 * listener is removed here and added back in onResume, so keyboard detection runs only while
	 * resumed.
	 */
	@Override
	protected void onPause()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mAutoTextView.getWindowToken(), 0);
		if (mStopTtsThread != null && mStopTtsThread.isAlive())
		{
			if (!mStopTtsThread.isInterrupted())
				mStopTtsThread.interrupt();

			// Wait for it to finish.
			while (mStopTtsThread.isAlive())
			{
			}
		}
		mStopTtsThread = null;

		if (mTtsManager != null)
		{
			mTtsManager.stopSpeak();
			mPlayTtsAnimationDrawable.stop();
			mPlayTtsBtn.setImageResource(R.drawable.action_bar_speak_selector);
			mTtsManager = null;
		}
		if (mProgressdialog != null)
		{
			if (mProgressdialog.isShowing())
			{
				mProgressdialog.dismiss();
			}
		}
		if (mRecordSqlLite != null)
		{
			mRecordSqlLite.close();
		}
		if (mIsFinishActivity)
		{
			super.onPause();
			this.finish();
		}
		mIsFinishActivity = false;

		if (mActivityRootView != null)
			mActivityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
		super.onPause();
	}

	/**
	 * Only modes 0 and 6 are checked, through Utility.showNoInternetMsg anchored on the search
	 * box. Every other mode returns true without a check.
	 */
	public boolean VerifyInternet(int aEngineMode)
	{
		boolean R = true;
		if ((aEngineMode == 0) || (aEngineMode == 6))
		{

			R = Utility.showNoInternetMsg(this, mAutoTextView);
		}

		return R;
	}

	/**
	 * A TTS instance is fetched when the activity becomes visible; SaySomethingViaTTS fetches it
	 * again before speaking.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		mTtsManager = TtsManager.getInstance(this.getApplicationContext());
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		mIsFinishActivity = true;
	}

	/**
	 * Without write access to external storage it shows a toast and finishes before any other
	 * work. Otherwise it reopens the database, shows the engine label from the record's engine or
	 * from preferences, and runs parseIntent. Because parseIntent runs on every resume, mAction
	 * and mNoReentry decide whether a return from a browser or dialog queries again.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		boolean granted = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
		if (!granted)
		{
			if (!granted)
			{
				Toast.makeText(getApplicationContext(), String.format(getString(com.zenvetia.cloudstorage.R.string.promptWithoutExternalStoragePermission), getString(com.zenvetia.ppjni.R.string.app_name)), Toast.LENGTH_SHORT).show();
			}
			finish();

			return;
		}

		if (mRecordSqlLite != null)
		{
			mRecordSqlLite.ppopenDB();
		}

		mIsFinishActivity = false;
		int engine_mode = mPreferenceInfoManager.getEngineMode();

		if (mQueryWord != null)
		{
			if (mQueryWord.mSearchEngine != null && mQueryWord.mSearchEngine.length() != 0)
			{
				String engineName = mQueryWord.mSearchEngine;
				int searchMode = mPreferenceInfoManager.getRecogEngineID(engineName);
				DisplayUsedEngine(searchMode, mQueryWord.mDictDB);
			}
			else
			{
				DisplayUsedEngine(engine_mode, mUsedDBName);
			}
		}
		else
		{
			DisplayUsedEngine(engine_mode, mUsedDBName);
		}

		parseIntent();
		if (mAutoTextView != null)
			mAutoTextView.dismissDropDown();

		if (mActivityRootView != null)
			mActivityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
		hideUnsupportedSearchButtonIcon();
	}

	/**
	 * Opens the system search dialog prefilled with the current word. The cancel listener clears
	 * the finish flag that is set here.
	 */
	@Override
	public boolean onSearchRequested()
	{
		mIsFinishActivity = true;
		((SearchManager) getSystemService(Context.SEARCH_SERVICE)).setOnCancelListener(OnCancelListener);
		this.startSearch(mSearchWord, false, null, false);
		return true;
	}

	/**
	 * Stops TTS and its watcher, closes and drops the database and releases drawables. The
	 * language strings are nulled too, which performSearch guards against.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mIsShowToast)
		{
			mToast.cancel();
			mIsShowToast = false;
		}
		// if the thread is still running
		if (mStopTtsThread != null && mStopTtsThread.isAlive())
		{
			if (!mStopTtsThread.isInterrupted())
				mStopTtsThread.interrupt();

			// Wait for it to finish.
			while (mStopTtsThread.isAlive())
			{
			}
		}
		mStopTtsThread = null;
		if (mTtsManager != null)
		{
			mTtsManager.stopSpeak();
			mPlayTtsAnimationDrawable.stop();
			mPlayTtsBtn.setImageResource(R.drawable.action_bar_speak_selector);
			mTtsManager = null;
		}
		mPerferences = null;
		mRecoglangString = null;
		mTranlangString = null;

		Utility.unbindDrawables(mMainLayout);

		if (mLiteManager != null)
		{
			mLiteManager = null;
		}
		if (mRecordSqlLite != null)
		{
			mRecordSqlLite.close();
			mRecordSqlLite = null;
		}

		if (mWebButtonFirDrawable != null)
		{
			mWebButtonFirDrawable.setCallback(null);
			mWebButtonFirDrawable = null;
		}
		if (mWebButtonSecDrawable != null)
		{
			mWebButtonSecDrawable.setCallback(null);
			mWebButtonSecDrawable = null;
		}
		if (mWebButtonThirdDrawable != null)
		{
			mWebButtonThirdDrawable.setCallback(null);
			mWebButtonThirdDrawable = null;
		}

		mDictionaryMain = null;
	}

	/**
	 * get source language and target language by UUID
	 * 
	 * @param aUUID
	 */
	protected String[] getSrcTargetLangByID(String aUUID)
	{
		// Returns the stored row as a string array, whose layout parseIntent relies on. Indexes 0
		// to 8 hold source and target language, word, translation, engine, HTML, type, rating and
		// tags. Index 9 holds the word id, and 10 to 12 depend on the table. mSearchTableName must
		// be non-null here.
		if (mSearchTableName.equalsIgnoreCase("tbHistory"))
		{
			return mRecordSqlLite.queryHistoryResultForGoogleSearchFromDB(1, aUUID);
		}
		else
		{
			return mRecordSqlLite.queryBookMarkForGoogleSearch(aUUID);
		}
	}

	/**
	 * Show definition or webpage of the query word.
	 */
	private void showGoogleDicWebView(String mContent, int aEngineMode)
	{
		// Mode 4 only switches to the DreyeDefineView, which DictionaryMain fills itself, so
		// mContent is not used. Other modes load mContent as HTML with the bundled dictionary
		// assets as base URL, so relative resources resolve there and the busy dialog is skipped
		// for that base.
		if (aEngineMode == 4)
		{
			if (mDreyeWebView != null)
			{
				mDreyeWebView.setVisibility(View.VISIBLE);
			}
			if (mWebView != null)
			{
				mWebView.setVisibility(View.GONE);
			}
		}
		else
		{
			mWebView.loadDataWithBaseURL("file:///android_asset/dict/", mContent, "text/html", "utf-8", null);
			if (mDreyeWebView != null)
			{
				mDreyeWebView.setVisibility(View.GONE);
			}
			if (mWebView != null)
			{
				mWebView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * In builds without outside URLs, hides the three icons and disables their click frames.
	 */
	private void hideUnsupportedSearchButtonIcon()
	{
		if (VersionManage.noOutDoorUrlVersion(mVersion))
		{
			((ImageButton) findViewById(R.id.button_dic_googlesearch)).setVisibility(View.GONE);
			((ImageButton) findViewById(R.id.button_dic_youtube)).setVisibility(View.GONE);
			((ImageButton) findViewById(R.id.button_dic_wikisearch)).setVisibility(View.GONE);

			mLLWebGoogleSearchBtn.setEnabled(false);
			mLLWebYoutubeSearchBtn.setEnabled(false);
			mLLWebWikiSearchBtn.setEnabled(false);
		}
	}

	/**
	 * Detaches and drops the previous icons first so repeated calls do not keep old drawables
	 * referenced. It then loads Baidu, Baidu Baike and Youku icons for CN or Baidu-default builds,
	 * or Google, Wikipedia and YouTube icons otherwise.
	 */
	private void switchInternetSearchButtonIcon()
	{
		if (mWebButtonFirDrawable != null)
		{
			mWebButtonFirDrawable.setCallback(null);
			mWebButtonFirDrawable = null;
		}
		if (mWebButtonSecDrawable != null)
		{
			mWebButtonSecDrawable.setCallback(null);
			mWebButtonSecDrawable = null;
		}
		if (mWebButtonThirdDrawable != null)
		{
			mWebButtonThirdDrawable.setCallback(null);
			mWebButtonThirdDrawable = null;
		}
		if (Utility.convertIDToCode().equalsIgnoreCase("CN") || VersionManage.isBaiDuOnLineDefaultVersion(mVersion))
		{
			mWebButtonFirDrawable = getResources().getDrawable(R.drawable.ic_dic_function_baido);
			mWebButtonSecDrawable = getResources().getDrawable(R.drawable.ic_dic_function_baidubio);
			mWebButtonThirdDrawable = getResources().getDrawable(R.drawable.ic_dic_function_youku);
		}
		else
		{
			mWebButtonFirDrawable = getResources().getDrawable(R.drawable.ic_dic_function_google);
			mWebButtonSecDrawable = getResources().getDrawable(R.drawable.ic_dic_function_wiki);
			mWebButtonThirdDrawable = getResources().getDrawable(R.drawable.ic_dic_function_youtube);
		}

		ImageButton mInternetGoogleSearch = (ImageButton) findViewById(R.id.button_dic_googlesearch);
		mInternetGoogleSearch.setImageDrawable(null);
		mInternetGoogleSearch.setImageDrawable(mWebButtonFirDrawable);

		ImageButton mInternetWikiSearch = (ImageButton) findViewById(R.id.button_dic_wikisearch);
		mInternetWikiSearch.setImageDrawable(null);
		mInternetWikiSearch.setImageDrawable(mWebButtonSecDrawable);

		ImageButton mGoogleVoiceSearch = (ImageButton) findViewById(R.id.button_dic_youtube);
		mGoogleVoiceSearch.setImageDrawable(null);
		mGoogleVoiceSearch.setImageDrawable(mWebButtonThirdDrawable);
	}

	/**
	 * add query result to recent record (the update version of the API)
	 */
	private void addHistoryResultToDBUpdateTime(String aSearchWord, String aSearchEngine, String aWordMean, String aContent, long aTimeStamp, String aDicDBName)
	{
		// Returns without writing for an empty word, a closed database or null working language
		// strings. The stored languages come from mQueryWord through getGoogleTranLangSrcDest, not
		// from the parameters. HTML is stored empty for the dreye engine, and an empty engine
		// falls back to the preferred one.
		if (aSearchWord == null || aSearchWord.length() == 0)
		{
			return;
		}
		if ((mRecordSqlLite != null) && (mRecordSqlLite.IsDBOpen()))
		{
			if (mRecoglangString == null || mTranlangString == null)
			{
				return;
			}

			String aContentTrim;
			if ("dreye".equalsIgnoreCase(aSearchEngine))
				aContentTrim = "";
			else
				aContentTrim = aContent;

			String[] lRlst = Utility.getGoogleTranLangSrcDest(getResources(), mQueryWord.mDataLang, mQueryWord.mTransLang);
			if (aSearchEngine != null && aSearchEngine.length() > 0)
				mRecordSqlLite.addHistoryResultToDBUpdateTime(lRlst[0], lRlst[1], aSearchEngine, aSearchWord, aWordMean, aContentTrim, aTimeStamp, aDicDBName);

			else
			{
				String lIntendedSearchEmine = mPreferenceInfoManager.getRecogEngine();
				mRecordSqlLite.addHistoryResultToDBUpdateTime(lRlst[0], lRlst[1], lIntendedSearchEmine, aSearchWord, aWordMean, aContentTrim, aTimeStamp, aDicDBName);
			}
		}
	}

	/**
	 * add query result to recent record
	 */
	private void addHistoryResultToDB(String aSearchWord, String aSearchEngine, String aWordMean, String aContent, long aTimeStamp, String aDicDBName)
	{
		// Same guards and conversions as the update-time variant, but calls
		// PPSQLite.addHistoryResultToDB. parseIntent uses it when stored content is shown without
		// a new query.
		if (aSearchWord == null || aSearchWord.length() == 0)
		{
			return;
		}
		if ((mRecordSqlLite != null) && (mRecordSqlLite.IsDBOpen()))
		{
			if (mRecoglangString == null || mTranlangString == null)
			{
				return;
			}
			String aContentTrim;
			if ("dreye".equalsIgnoreCase(aSearchEngine))
				aContentTrim = "";
			else
				aContentTrim = aContent;

			String[] lRlst = Utility.getGoogleTranLangSrcDest(getResources(), mQueryWord.mDataLang, mQueryWord.mTransLang);
			// add the recently query to the history
			if (aSearchEngine != null && aSearchEngine.length() > 0)
			{
				mRecordSqlLite.addHistoryResultToDB(lRlst[0], lRlst[1], aSearchEngine, aSearchWord, aWordMean, aContentTrim, aTimeStamp, aDicDBName);
			}
			else
			{
				String lIntendedSearchEmine = mPreferenceInfoManager.getRecogEngine();
				mRecordSqlLite.addHistoryResultToDB(lRlst[0], lRlst[1], lIntendedSearchEmine, aSearchWord, aWordMean, aContentTrim, aTimeStamp, aDicDBName);
			}
		}
	}

	/**
	 * For builds that prompt before outside URLs, the browser opens only after OK. Both branches
	 * clear mIsFinishActivity before launching, so onPause does not finish this screen. An empty
	 * path does nothing.
	 */
	private void startWeb(final String path)
	{
		if (VersionManage.promptForOutDoorUrlVersion(mVersion) && path.length() > 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.Com_worldictionary_connect_outside_website_title);
			builder.setMessage(R.string.Com_worldictionary_connect_outside_website_message);

			builder.setNegativeButton(getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.setPositiveButton(getString(R.string.Com_ok), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					mIsFinishActivity = false;
					Uri uri = Uri.parse(path);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			builder.show();
		}
		else
		{
			if (path.length() > 0)
			{
				mIsFinishActivity = false;
				Uri uri = Uri.parse(path);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}

	/**
	 * Receives every search reply sent with code 50. arg1 selects the payload: 2 carries a
	 * translation only and clears the HTML, 1 carries a list whose first entry gives both, and 0
	 * carries {translation, HTML} and also switches the visible view. The result is then stored,
	 * labelled, saved and compared with bookmarks, and the engine mode and languages are restored.
	 */
	protected void MsgSearchWordResultHandler(Message msg)
	{
		PPLog.releaseLog(TAG, "MsgSearchWordResultHandler");
		int lType = msg.arg1;
		String lEngine = mPreferenceInfoManager.getRecogEngine();
		String lDBName = "";
		switch (lType)
		{
			case 2:
				String[] strings = (String[]) msg.obj;
				mWordTran = strings[0];
				mWebContent = "";
				break;
			case 1:
				ArrayList<DicResultContent> lListWord = (ArrayList<DicResultContent>) msg.obj;
				// An empty list leaves mWordTran and mWebContent as they were before this reply.
				if (lListWord.size() > 0)
				{
					mWordTran = lListWord.get(0).mStringResult;
					mWebContent = lListWord.get(0).mHtml;
				}
				break;
			case 0:
				mEndQueryTime = System.currentTimeMillis();
				PPLog.releaseLog("測試時間", "結束查詢時間(這個是收到訊息的時間, 不包含AP顯示消耗的時間) : " + mEndQueryTime);
				PPLog.releaseLog("測試時間", "查詢消耗時間 : " + (mEndQueryTime - mStartQueryTime) + " ms == " + (mEndQueryTime - mStartQueryTime) / 1000.0 + " sec");
				String[] aWebContent = (String[]) msg.obj;
				mWordTran = aWebContent[0];
				mWebContent = aWebContent[1];
				int engine_mode = mPreferenceInfoManager.getEngineMode();
				// Mode 4 answers are drawn inside the DreyeDefineView, so only visibility changes.
				if (engine_mode == 4)
				{
					if (mDreyeWebView != null)
					{
						mDreyeWebView.setVisibility(View.VISIBLE);
					}
					if (mWebView != null)
					{
						mWebView.setVisibility(View.GONE);
					}
				}
				else
				{
					// For engine and language pairs where isOnlineDirecShowWebView holds, the
					// Google Translate page is loaded with the word instead of the returned HTML.
					// The render at the end of this method is skipped for the same case.
					if (Utility.isOnlineDirecShowWebView(lEngine, mQueryWord.mDataLang, mQueryWord.mTransLang))
					{
						if (mDreyeWebView != null)
						{
							mDreyeWebView.setVisibility(View.GONE);
						}
						if (mWebView != null)
						{
							mWebView.setVisibility(View.VISIBLE);
						}
						mWebView.getSettings().setDefaultTextEncodingName("utf-8");
						mWebView.getSettings().setJavaScriptEnabled(true);
						mWebView.loadUrl("https://translate.google.com/?sl=" + mQueryWord.mDataLang + "&tl=" + mQueryWord.mTransLang + "&text=" + mQueryWord.mData + "&op=translate");
						mWebView.requestFocus();
					}
					else
					{
						mWebView.loadDataWithBaseURL("file:///android_asset/dict/", mWebContent, "text/html", "utf-8", null);
						if (mDreyeWebView != null)
						{
							mDreyeWebView.setVisibility(View.GONE);
						}
						if (mWebView != null)
						{
							mWebView.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
		}
		// Read after the switch so the label and dictionary name reflect the engine that produced
		// this reply.
		int engine_mode = mPreferenceInfoManager.getEngineMode();
		// a "connect time out" result clears the translation
		if (mWordTran != null)
		{
			// Example: a reply of "Connect Time Out" matches, since the comparison ignores case.
			// It shows the timeout toast only for online engines and stores an empty translation.
			if (mWordTran.equalsIgnoreCase("connect time out"))
			{
				if (Utility.UseOnlineEngine(mPreferenceInfoManager.getRecogEngine()))
					Toast.makeText(SearchQueryResults.this, R.string.Com_internet_connection_timeout, Toast.LENGTH_SHORT).show();
				mWordTran = "";
			}
		}
		mQueryWord.mTrans = mWordTran;
		mQueryWord.mWebContent = mWebContent;
		mQueryWord.mSearchEngine = mPreferenceInfoManager.getRecogEngine();
		// Mode 5 records the selected StarDict name and mode 7 the selected Lingoes name; other
		// modes record "".
		if (engine_mode == 5)
		{
			lDBName = mPreferenceInfoManager.getSelectStarDictName();
			mQueryWord.mDictDB = mPreferenceInfoManager.getSelectStarDictName();
		}
		else if (engine_mode == 7)
		{
			lDBName = mPreferenceInfoManager.getSelectLingoesDictName();
			mQueryWord.mDictDB = mPreferenceInfoManager.getSelectLingoesDictName();
		}
		else
		{
			mQueryWord.mDictDB = "";
		}

		DisplayUsedEngine(engine_mode, lDBName);

		// History is written with the current time, so re-viewing a word moves it to the newest
		// entry.
		addHistoryResultToDBUpdateTime(mQueryWord.mData, mQueryWord.mSearchEngine, mWordTran, mWebContent, System.currentTimeMillis(), mQueryWord.mDictDB);
		mRecoglangString = mRecogLangManager.getCurSelectLangAbbreviation();
		mTranlangString = mTranslateLangManager.getCurSelectLangAbbreviation();
		// updateBookmarkIndicator clears mBookMarkUUID when the word is not bookmarked, so the
		// write-back below runs only for bookmarked words.
		updateBookmarkIndicator();
		// if the word was re-queried, update the bookmark or the history record it came from
		if (mQueryWord.mBookMarkUUID != null)
		{
			if (mQueryWord.mBookMarkUUID.length() > 0)
			{
				if (mShouldUpdateRecordResult || mShouldUpdateRecordWebContent)
				{
					PPSQLite lHistoryInstance = PPSQLite.getInstance(this);

					// The bookmark table needs both translation and HTML non-empty before writing
					// back, while the history table needs only HTML. Both paths update the
					// bookmark and the history row.
					if ("tbBookMarker".equalsIgnoreCase(mSearchTableName))
					{
						if (mQueryWord.mTrans != null && !mQueryWord.mTrans.isEmpty() && mQueryWord.mWebContent != null && !mQueryWord.mWebContent.isEmpty())
						{
							lHistoryInstance.updateBookmark(mQueryWord, true);
							lHistoryInstance.updateHistoryRecordContent(mQueryWord.mBookMarkUUID,//Need to check
									mQueryWord.mBookMarkUUID, //Need to check
									mQueryWord.mData,
									mQueryWord.mDataLang,
									mQueryWord.mTrans,
									mQueryWord.mTransLang,
									mQueryWord.mSearchEngine,
									mQueryWord.mWebContent,
									mQueryWord.mDictDB);
						}
					}
					else if ("tbHistory".equalsIgnoreCase(mSearchTableName))
					{
						lHistoryInstance.queryHistoryRecordById(mQueryWord.mHistoryUUID);

						if (mQueryWord.mWebContent != null && !mQueryWord.mWebContent.isEmpty())
						{
							lHistoryInstance.updateHistoryRecordContent(mQueryWord.mBookMarkUUID,//Need to check
									mQueryWord.mBookMarkUUID, //Need to check
									mQueryWord.mData,
									mQueryWord.mDataLang,
									mQueryWord.mTrans,
									mQueryWord.mTransLang,
									mQueryWord.mSearchEngine,
									mQueryWord.mWebContent,
									mQueryWord.mDictDB);
							lHistoryInstance.updateBookmark(mQueryWord, true);
						}
					}
					mShouldUpdateRecordResult = false;
					mShouldUpdateRecordWebContent = false;
				}
			}
		}

		if (!Utility.isOnlineDirecShowWebView(lEngine, mQueryWord.mDataLang, mQueryWord.mTransLang))
		{
			showGoogleDicWebView(mWebContent, mPreferenceInfoManager.getEngineMode());
		}
		restoreRecogAndTransLang();
		// Clears both search-origin flags so the next IME or keyboard-close search is allowed.
		mBoolLayoutChangedIssuedSearch = false;
		mBoolAutoTextViewIssuedSearch = false;
	}

	/**
	 * msg.arg1 indexes the "switch_dictionary" list. Example with ["Google", "StarDict"] and
	 * position 1: the name contains "stardic", so the dialog reopens in StarDict mode and the
	 * search waits for message 55. Before that, the saved engine mode is restored and
	 * setupRecogAndTransLang selects the chosen engine. An out-of-range position skips setup and
	 * searches with the current engine.
	 */
	protected void MsgSelectSwitchDictionaryHandler(Message msg)
	{
		PPLog.releaseLog(TAG, "MsgSelectSwitchDictionaryHandler");

		PPLog.debugLog("Devon20180731", "重新查閱 : " + mQueryWord.mData);
		PPLog.debugLog("Devon20180731", "重新查閱 : " + mQueryWord.mDataLang + " ==> " + mQueryWord.mTransLang);

		int position = msg.arg1;
		Bundle aBundle = msg.getData();
		ArrayList<String> lCanSwitchDictionary = aBundle.getStringArrayList("switch_dictionary");
		boolean lNeedSwitch = false;
		if (lCanSwitchDictionary != null)
		{
			if (lCanSwitchDictionary.size() > position)
			{
				if (lCanSwitchDictionary.get(position).toLowerCase().contains("stardic"))
				{
					mDictionaryMain.showSwitchDictionaryDialog(lCanSwitchDictionary, 53, 54, 55, true, false);
					lNeedSwitch = true;
				}
				else if (lCanSwitchDictionary.get(position).toLowerCase().contains("lingoes"))
				{
					mDictionaryMain.showSwitchDictionaryDialog(lCanSwitchDictionary, 53, 54, 55, false, true);
					lNeedSwitch = true;
				}
				mPreferenceInfoManager.setEngineMode(mLastEngineMode);
				setupRecogAndTransLang(mDictionaryMain.getEngineIndex(this, lCanSwitchDictionary.get(position)), mQueryWord.mDataLang, mQueryWord.mTransLang);
			}
		}

		if (!lNeedSwitch)
		{
			searchSingleWebDictionary();
		}
	}

	/**
	 * Cancelling the dialog puts back the engine mode saved when the button was pressed.
	 */
	protected void MsgCancelSelectSwitchDictionaryHandler(Message msg)
	{
		mIsSwitchDicForSearch = false;
		setUserSelectDic();
	}

	/**
	 * The StarDict or Lingoes sub-choice is finished, so the word is searched with the engine it
	 * selected.
	 */
	protected void MsgSelectStarOrLingoesSwitchDictionaryFinishHandler(Message msg)
	{
		searchSingleWebDictionary();
	}

	/**
	 * Does nothing for a blank word. Both result views are hidden until the reply arrives as
	 * message 50. The dreye client is reattached before querying so its busy handling applies, and
	 * the word is trimmed before it is sent.
	 */
	private void searchSingleWebDictionary()
	{
		if (mQueryWord.mData != null && mQueryWord.mData.trim().length() > 0)
		{
			mWebView.setVisibility(View.GONE);
			mDreyeWebView.setVisibility(View.GONE);
			if (mDreyeWebView != null)
			{
				mDreyeWebView.setWebViewClient(PPDreyeWebViewClient);
				DictionaryMain.setDreyeView(mDreyeWebView);
			}

			mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESSDLG);
			mQueryWord.mSearchEngine = mPreferenceInfoManager.getRecogEngine();
			PPLog.debugLog("Devon20180731", "單本字典查詢, 使用 : " + mQueryWord.mSearchEngine);
			if (mQueryWord.mSearchEngine == null || mQueryWord.mSearchEngine.isEmpty())
			{
				new Exception("搜尋引擎沒有設置嗎?").printStackTrace();
			}
			mStartQueryTime = System.currentTimeMillis();
			mDictionaryMain.searchWord(mQueryWord.mData.trim(), mHandler, 50, 0);

		}
	}

	private void setUserSelectDic()
	{
		mPreferenceInfoManager.setEngineMode(mLastEngineMode);
	}

	/**
	 * update bookmark icon according to the mQueryWord
	 * 
	 * @pre mQueryWord for data, language code pair, engine, and dicDB name is ready
	 */
	private void updateBookmarkIndicator()
	{
		// Looks up the word, languages, engine, dictionary and type in the bookmark table. It sets
		// the icon and the frame's tag, and clears mBookMarkUUID when absent. Nothing happens
		// while the database object is null.
		if (mRecordSqlLite != null)
		{
			boolean isInBookmark = mRecordSqlLite.isInBookmark(mQueryWord.mData, mQueryWord.mDataLang, mQueryWord.mTransLang, mQueryWord.mSearchEngine, mQueryWord.mDictDB, mQueryWord.mType);
			if (isInBookmark)
			{
				mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_in_bookmark_selector);
			}
			else
			{
				mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
			}
			if (mFLAddorRemoveBookmarkBtn != null)
				mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_isInBookmark, Boolean.toString(isInBookmark));

			if (!isInBookmark)
				mQueryWord.mBookMarkUUID = "";

			updateTitle();
		}
	}

	/**
	 * Rewrites stored HTML for display. It moves the provider block's margins from 40 to 20, then
	 * 20 to 0 at the top, and enlarges the title line. It removes the DictionarySection block up
	 * to the PPUser div, and a CRLF-formatted section up to and including its ToggleButton closing
	 * divs. Null or empty input is returned unchanged.
	 */
	private String removeToggleButton(String aHTML)
	{
		String lParsed = aHTML;
		if (aHTML == null || aHTML.isEmpty())
			return lParsed;
		{
			String lLatestCloudDiv = "<div id=\"provider\" style=\"margin-top: 40px; margin-right: 40px; position: absolute; top: 0; right: 0;\"><span class=\"sprt logo\" style=\"background-image: url(http://l.yimg.com/pv/i/all/vertical/dictionary/tw_srp_metro_dictionary_201404171929.png); background-position: -21px -140px; width: 17px; height: 16px; background-repeat: no-repeat; vertical-align: top; display: inline-block; text-align: right; font-size: 13px; \"></span><a href=\"http://yun.dreye.com/ews/index_dict.php\" class=\"article_source\" target=\"_blank\" style=\"text-align: right; font-size: 11px; color: rgb(160, 160, 160);\">Dr.eye 譯典通</a></div>";
			String lLatestCloudDivNew = lLatestCloudDiv.replace("margin-top: 40px; margin-right: 40px", "margin-top: 20px; margin-right: 20px");
			int lStartToReplace = lParsed.indexOf(lLatestCloudDiv);

			if (0 <= lStartToReplace && lStartToReplace < lParsed.length())
				lParsed = lParsed.replace(lLatestCloudDiv, lLatestCloudDivNew);

			lParsed = lParsed.replace("<div id=\"provider\" style=\"margin-top: 20px; margin-right: 20px", "<div id=\"provider\" style=\"margin-top: 0px; margin-right: 20px");
			lParsed = lParsed.replace("class=\"title d-i\"><span style=\"font-size: 30px; line-height: 36px; margin-bottom: 6px;\" id=\"term\" class=\" mr-15\"",
					"class=\"title d-i\"><span style=\"font-size: 30px; line-height: 48px; margin-bottom: 6px;margin-top: 12px;\" id=\"term\" class=\" mr-15\"");

			String lFlag1 = "<div class=\"DictionarySection\"><div class=\"DictionarySectionString\">";
			int lStart = lParsed.indexOf(lFlag1);
			String lFlag2 = "<div id=\"PPUser\">";
			int lEnd = lParsed.indexOf(lFlag2);
			// The PPUser div itself is kept; only the text before it, starting at the section
			// marker, is cut.
			if (lStart < lEnd && 0 <= lStart && 0 <= lEnd && lStart < lParsed.length() && lEnd < lParsed.length())
			{
				String lStringToRemove = null;
				try
				{
					lStringToRemove = lParsed.substring(lStart, lEnd);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					return lParsed;
				}
				if (lStringToRemove == null)
				{
					return lParsed;
				}
				lParsed = lParsed.replace(lStringToRemove, "");
			}
		}

		{
			String lFlag1 = "<div class=\"DictionarySection\">\r\n    <div class=\"DictionarySectionString\">";
			int lStart = lParsed.indexOf(lFlag1);
			String lFlag2 = "</div>\r\n    <div class=\"ToggleButton\"></div>\r\n</div>\r\n";
			int lEnd = lParsed.indexOf(lFlag2);
			if (lStart != -1 && lEnd != -1 && lEnd > lStart)
			{
				// Moving the end past the second marker removes the section's closing tags
				// together with its body.
				lEnd += lFlag2.length();
				String lStringToRemove = lParsed.substring(lStart, lEnd);
				lParsed = lParsed.replace(lStringToRemove, "");
			}
		}
		// A page containing the bracketed no-result text returns null. parseIntent treats null as
		// unusable and reloads or queries again.
		String str_no_trans = "(" + getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result) + ")";
		if (lParsed.contains(str_no_trans))
		{
			lParsed = null;
		}

		return lParsed;
	}

	/**
	 * setup recognition and translation language, engine mode
	 * 
	 * @param engine_mode
	 * @param aSrcLang
	 * @param aTargetLang
	 */
	private void setupRecogAndTransLang(int engine_mode, String aSrcLang, String aTargetLang)
	{
		// Turns off saving of recent languages, remembers the current mode in mLastEngineMode and
		// initialises the chosen engine with the language pair. Example: with the user on mode 3
		// and a record from mode 5, preferences become 5. After the reply,
		// restoreRecogAndTransLang sets 3 back, so each call must be followed by that restore.
		LangManager.isNeedSaveRecentRecogAndTransLang(false);
		mLastEngineMode = mPreferenceInfoManager.getEngineMode();
		mDictionaryMain.initEngine(aSrcLang, aTargetLang, engine_mode, 1);
		// 查詢後需要還原使用者選擇的字典
		mIsSwitchDicForSearch = true;
		// 設定為新的字典
		mPreferenceInfoManager.setEngineMode(engine_mode);
		LanguageSetting.setVersion(1);
		this.mRecogLangManager = mDictionaryMain.getRecogLangManager();
		this.mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
		mRecogLangManager.setLatestUsedLang(mRecogLangManager.getLangStrUsedBasicLang(aSrcLang));
		mTranslateLangManager.setLatestUsedLang(mTranslateLangManager.getLangStrUsedBasicLang(aTargetLang));
	}

	/**
	 * restore the recognition and translation language after online or offline query
	 */
	private void restoreRecogAndTransLang()
	{
		// Re-enables saving recent languages, resets the engine mode once if a switch is pending,
		// and re-reads both language managers from DictionaryMain.
		LangManager.isNeedSaveRecentRecogAndTransLang(true);
		if (mIsSwitchDicForSearch)
		{
			// 查詢後需要還原使用者選擇的字典
			setUserSelectDic();
			mIsSwitchDicForSearch = false;
		}

		// 還原辨識語系與翻譯語系
		if (mDictionaryMain != null)
		{
			LanguageSetting.setVersion(1);
			mRecogLangManager = mDictionaryMain.getRecogLangManager();
			mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
		}
	}

	/**
	 * read from intent or content provider and display the query result
	 */
	private void parseIntent()
	{
		// Chooses a path from mAction. ACTION_SEARCH queries the word in mQueryWord.
		// ACTION_WEB_SEARCH queries with the default engine. ACTION_VIEW only logs. Anything else
		// treats mQueryWord and mExtraID as a stored record to show or refresh.
		updateTitle();
		PPLog.debugLog("20170816DevonLog", "parseIntent, mAction = " + mAction);
		if (Intent.ACTION_SEARCH.equals(mAction))
		{
			// Query from Auto text view.
			String lQuery = mQueryWord.mData;
			PPLog.debugLog("20170816DevonLog", "parseIntent, lQuery = " + lQuery);
			int lEngineMode = mPreferenceInfoManager.getEngineMode();
			PPLog.debugLog("20170816DevonLog", "parseIntent, lEngineMode = " + lEngineMode);
			// change engine to the value from the mQueryWord
			PPLog.debugLog("20170816DevonLog", "parseIntent, mQueryWord.mSearchEngine = " + mQueryWord.mSearchEngine);
			// The record's engine, when named, decides the internet check and the engine set up
			// for this query instead of the preferred mode.
			if (mQueryWord.mSearchEngine != null && !mQueryWord.mSearchEngine.isEmpty())
			{
				lEngineMode = mPreferenceInfoManager.getRecogEngineID(mQueryWord.mSearchEngine);
			}
			// For modes that need the network, an offline device stops here before the busy dialog
			// is shown.
			if (VerifyInternet(lEngineMode) == false)
			{
				return;
			}
			mAutoTextView.setText(lQuery, TextView.BufferType.EDITABLE);
			mAutoTextView.setSelection(lQuery.length());
			// To hide soft input panel.
			mAutoTextView.dismissDropDown();

			String lSrcLangString = mQueryWord.mDataLang;
			PPLog.debugLog("20170816DevonLog", "parseIntent, lSrcLangString = " + lSrcLangString);
			lSrcLangString = (lSrcLangString == null) ? mRecogLangManager.getCurSelectLangAbbreviation() : lSrcLangString;
			if (lSrcLangString != null)
				mRecoglangString = lSrcLangString;

			String targetLangString = mQueryWord.mTransLang;
			PPLog.debugLog("20170816DevonLog", "parseIntent, targetLangString = " + targetLangString);
			if (targetLangString != null)
				mTranlangString = targetLangString;

			mSearchWord = lQuery;
			if (mFLAddorRemoveBookmarkBtn != null){
				mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_word, mSearchWord);
			}
			mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESSDLG);

			String lRecognize;
			String lTranlate;
			{
				lRecognize = RecogLangManager.getCurGoogleSearchLangStringId(this, mQueryWord.mDataLang);
				lTranlate = TranslateLangManager.getCurGoogleSearchLangStringId(this, mQueryWord.mTransLang);
			}

			// The languages are first mapped to the Google search string ids and then passed to
			// the engine setup.
			setupRecogAndTransLang(lEngineMode, lRecognize, lTranlate);

			mStartQueryTime = System.currentTimeMillis();
			mDictionaryMain.searchWord(lQuery, mHandler, 50, 0);// only one dictionary
			PPLog.debugLog("20170816DevonLog", "mRecoglangString = " + mRecoglangString + ", mTranlangString = " + mTranlangString);
			PPLog.debugLog("20170816DevonLog", "mCurrentSelectSrcLang = " + mCurrentSelectSrcLang + ", mCurrentSelectDestLang = " + mCurrentSelectDestLang);

			// The working strings return to the selection captured in init after the query is
			// sent; the reply handler resets them again from the managers.
			mRecoglangString = mCurrentSelectSrcLang;
			mTranlangString = mCurrentSelectDestLang;

		}
		else if (Intent.ACTION_WEB_SEARCH.equals(mAction))
		{
			// Uses the record's own languages but the default engine mode from Utility.
			// mSearchEngine stores the record's engine, or the preferred one, for later display.
			PPLog.debugLog("SearchQueryResults", "以線上字典重新查閱, 沒有購買字典而改用線上查閱. ACTION_WEB_SEARCH");
			String aSrcLang = mQueryWord.mDataLang;
			String aTargetLang = mQueryWord.mTransLang;
			String aSearchEngine = mQueryWord.mSearchEngine;
			String aQuery = mQueryWord.mData;
			int lEngineMode = mPreferenceInfoManager.getRecogEngineID(mQueryWord.mSearchEngine);
			if (VerifyInternet(lEngineMode) == false)
			{
				return;
			}
			mSearchWord = aQuery;

			mAutoTextView.setText(aQuery, TextView.BufferType.EDITABLE);
			mAutoTextView.setSelection(aQuery.length());
			// To hide soft input panel.
			mAutoTextView.dismissDropDown();

			if (aSearchEngine == null || aSearchEngine.length() == 0)
			{
				mSearchEngine = mPreferenceInfoManager.getRecogEngine();
			}
			else
			{
				mSearchEngine = aSearchEngine;
			}
			if (mFLAddorRemoveBookmarkBtn != null){
				mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_word, mSearchWord);
			}
			mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESSDLG);

			// engine mode setting here
			int lDefaultEngine = Utility.getDefaultEngineMode(this);
			setupRecogAndTransLang(lDefaultEngine, aSrcLang, aTargetLang);
			mStartQueryTime = System.currentTimeMillis();
			mDictionaryMain.searchWord(aQuery, mHandler, 50, 0);// only one dictionary
		}
		else if (Intent.ACTION_VIEW.equals(mAction))
		{
			PPLog.debugLog("Acme", "******** SearchQueryResults be a Thread for 重新查詢 2, 理論上也不會到這裡, ACTION_VIEW");
		}
		// For Record
		else
		{
			// A non-null mNoReentry leaves the screen as it is. Otherwise the stored record is
			// shown if usable or queried again, with the busy dialog raised first.
			if (mNoReentry != null)
			{
				return;
			}
			mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESSDLG);
			PPLog.debugLog("SearchQueryResults", "進入到 SearchQueryResults 最複雜的區域");
			String lParsed = removeToggleButton(mWebContent);
			mWebContent = lParsed;

			mSearchWord = mQueryWord.mData;
			mWordTran = mQueryWord.mTrans;
			mRecoglangString = mQueryWord.mDataLang;
			mTranlangString = mQueryWord.mTransLang;
			mSearchEngine = mQueryWord.mSearchEngine;
			if (mFLAddorRemoveBookmarkBtn != null){
				mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_word, mSearchWord);
			}
			// Stored language codes are converted into the pair form the rest of the screen uses;
			// with a null side both are copied unchanged.
			if (mRecoglangString != null && mTranlangString != null)
			{
				String[] lRlst = Utility.getGoogleTranLangSrcDest(getResources(), mRecoglangString, mTranlangString);
				mQueryWord.mDataLang = lRlst[0];
				mQueryWord.mTransLang = lRlst[1];
			}
			else
			{
				mQueryWord.mDataLang = mRecoglangString;
				mQueryWord.mTransLang = mTranlangString;
			}
			mQueryWord.mData = mSearchWord;
			mQueryWord.mTrans = mWordTran;
			mQueryWord.mSearchEngine = mSearchEngine;
			if (mSearchTableName == null || mSearchTableName.isEmpty())
				mSearchTableName = "tbHistory";
			// set to the engine came from record
			int lEngineMode = mPreferenceInfoManager.getRecogEngineID(mSearchEngine);
			setupRecogAndTransLang(lEngineMode, mQueryWord.mDataLang, mQueryWord.mTransLang);

			// Stored content is used only when the cleaned HTML and translation are non-empty and
			// the translation differs from the word. For example, word "cat" with translation
			// "Cat" falls to the reload branch below.
			if (lParsed != null && !lParsed.isEmpty() && mWordTran != null && !mWordTran.isEmpty()
					&& !mWordTran.equalsIgnoreCase(mSearchWord))
			{
				// A null ID shows the content directly. A non-empty ID checks the bookmark and
				// decides on a requery. An empty ID takes neither path.
				if (mExtraID == null)
				{
					showGoogleDicWebView(lParsed, lEngineMode);
					if (mSearchEngine != null && !mSearchEngine.isEmpty())
					{
						DisplayUsedEngine(mSearchEngine, mQueryWord.mDictDB);
					}
					restoreRecogAndTransLang();
					mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
				}
				else if (!mExtraID.isEmpty())
				{
					HistoryShowActivity.ItemAttribute lHistoryRecord = new HistoryShowActivity.ItemAttribute();
					lHistoryRecord.mHistoryUUID = mExtraID;
					if (mAddorRemoveBookmarkBtn != null)
					{
						if (mFLAddorRemoveBookmarkBtn != null){
							mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_record_id, mExtraID);
						}
						String lDictDB;
						lDictDB = mQueryWord.mDictDB;
						String lDictDBName = Utility.getDictDBName(mPreferenceInfoManager, mSearchEngine);
						if (lDictDB == null)
							lDictDB = lDictDBName;

						String lType = mQueryWord.mType;

						boolean lIsInBookmark = mRecordSqlLite.isInBookmark(mSearchWord, mRecoglangString, mTranlangString, mSearchEngine, lDictDB, lType);
						if (lIsInBookmark)
						{
							mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_in_bookmark_selector);
						}
						else
						{
							mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
						}
						if (mFLAddorRemoveBookmarkBtn != null){
							mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_isInBookmark, Boolean.toString(lIsInBookmark));
						}
					}

					// The dreye engine is queried every time, because its HTML is stored empty by
					// the history and bookmark writers.
					if ("dreye".equalsIgnoreCase(mSearchEngine))
					{
						PPLog.debugLog("Devon20170802", "使用 DrEye 字典重新進行查閱");
						mStartQueryTime = System.currentTimeMillis();
						mDictionaryMain.searchWord(mSearchWord, mHandler, 50, 0);
					}
					else
					{
						PPLog.debugLog("Devon20170802", "除了 DrEye 字典以外的其他字典的重新查閱");
						String lDictDB = mQueryWord.mDictDB;
						String lDBName = Utility.getDictDBName(mPreferenceInfoManager, mSearchEngine);
						String lDBNameParam = (lDictDB != null) ? lDictDB : lDBName;
						PPLog.debugLog("Devon20170803", "Utility.ifNeedRequery = " + Utility.ifNeedRequery(mQueryWord));
						PPLog.debugLog("Devon20170803", "aEngineMode = " + lEngineMode + ", mSearchWord = " + mSearchWord + ", mWordTran = " + mWordTran + ", mWebContent = " + mWebContent);
						// When the stored data need a refresh and the device is online, the update
						// flags make the reply handler overwrite the record. Offline, the
						// no-result text is shown and the engine state restored before returning.
						if (Utility.ifNeedRequery(mQueryWord) == true)
						{
							boolean lConnected = VerifyInternet(lEngineMode);
							if (lConnected == true)
							{
								// the stored data are invalid: query again and update the record
								mShouldUpdateRecordResult = true;
								if (!"dreye".equalsIgnoreCase(mSearchEngine))
									mShouldUpdateRecordWebContent = true;
								mStartQueryTime = System.currentTimeMillis();
								mDictionaryMain.searchWord(mSearchWord, mHandler, 50, 0);
							}
							else
							{
								updateTitle();
								showGoogleDicWebView("(" + getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result) + ")", lEngineMode);
								DisplayUsedEngine(lEngineMode, lDBNameParam);
								updateBookmarkIndicator();
								restoreRecogAndTransLang();
								mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
								return;// If no Internet.
							}
						}
						else
						{
							// No refresh is needed, so the stored result is shown and re-saved to
							// history with the current time.
							addHistoryResultToDB(mSearchWord, mSearchEngine, mWordTran, mWebContent, System.currentTimeMillis(), lDBNameParam);
							showGoogleDicWebView(mWebContent, lEngineMode);
							PPLog.debugLog("Devon20170803", "不需要重新查閱 ");

							if (mSearchEngine != null && !mSearchEngine.isEmpty())
								DisplayUsedEngine(mSearchEngine, mQueryWord.mDictDB);
							restoreRecogAndTransLang();
							mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
						}
					}
				}
			}
			else
			{
				try
				{
					// Reloads the row for mExtraID from the table in mSearchTableName and rebuilds
					// mQueryWord from it, cleaning the HTML as it goes. Only NumberFormatException
					// is caught.
					if (mExtraID != null && !mExtraID.isEmpty() && mSearchTableName != null)
					{
						String[] lRst = getSrcTargetLangByID(mExtraID);
						mRecoglangString = lRst[0];
						mTranlangString = lRst[1];

						mSearchWord = lRst[2];
						mWordTran = lRst[3];
						mSearchEngine = lRst[4];
						mWebContent = lRst[5];

						String[] lRlst = Utility.getGoogleTranLangSrcDest(getResources(), mRecoglangString, mTranlangString);
						mQueryWord.mData = mSearchWord;
						mQueryWord.mTrans = mWordTran;
						mQueryWord.mDataLang = lRlst[0];
						mQueryWord.mTransLang = lRlst[1];
						mQueryWord.mSearchEngine = mSearchEngine;
						mQueryWord.mWebContent = removeToggleButton(mWebContent);
						mWebContent = mQueryWord.mWebContent;

						mQueryWord.mType = lRst[6];
						mQueryWord.mRating = lRst[7];
						mQueryWord.mTags = lRst[8];
						// The two tables place their UUIDs and dictionary name at different
						// indexes: bookmark rows use 10 and 11, history rows use 10, 11 and 12.
						if (mSearchTableName.equalsIgnoreCase("tbBookMarker"))
						{
							mQueryWord.mBookMarkUUID = lRst[10];
							mQueryWord.mDictDB = lRst[11];
						}
						else if (mSearchTableName.equalsIgnoreCase("tbHistory"))
						{
							mQueryWord.mHistoryUUID = lRst[10];
							mQueryWord.mBookMarkUUID = lRst[11];
							mQueryWord.mDictDB = lRst[12];
						}
						// Use current configured dictionary as a fall-back
						// policy for dictionary DB name
						String lDBName = Utility.getDictDBName(mPreferenceInfoManager, mSearchEngine);
						if (mQueryWord.mDictDB == null)
						{
							mQueryWord.mDictDB = lDBName;
						}

						if (lRst.length > 9)
							mQueryWord.mWordID = lRst[9];
						else
							mQueryWord.mWordID = null;

						mAutoTextView.setText(mSearchWord, TextView.BufferType.EDITABLE);
						mAutoTextView.setSelection(mSearchWord.length());
						// To hide soft input panel.
						mAutoTextView.dismissDropDown();

						// To find if the word exists in the bookmarks.
						if (mAddorRemoveBookmarkBtn != null)
						{
							if (mFLAddorRemoveBookmarkBtn != null){
								mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_word, mSearchWord);
								mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_record_id, mExtraID);
							}
							boolean lIsInBookmark = mRecordSqlLite.isInBookmark(mSearchWord, mRecoglangString, mTranlangString, mSearchEngine, mQueryWord.mDictDB, mQueryWord.mType);
							if (lIsInBookmark)
							{
								mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_in_bookmark_selector);
							}
							else
							{
								mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
							}
							if (mFLAddorRemoveBookmarkBtn != null){
								mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_isInBookmark, Boolean.toString(lIsInBookmark));
							}
						}

						lEngineMode = mPreferenceInfoManager.getRecogEngineID(mSearchEngine);
						// Any requery from here writes its result back to the record. For dreye
						// only the translation is refreshed, since its HTML is not kept.
						mShouldUpdateRecordResult = true;

						PreferenceInfoManager lPrefInfoManager = null;
						lPrefInfoManager = mPreferenceInfoManager;

						if ("dreye".equalsIgnoreCase(mSearchEngine))
						{
							PPLog.debugLog("Devon20170802", "使用 DrEye 重新查閱 2");
							mShouldUpdateRecordWebContent = false;
							mStartQueryTime = System.currentTimeMillis();
							mDictionaryMain.searchWord(mSearchWord, mHandler, 50, 0);
						}
						else if (Utility.ifNeedRequery(mQueryWord) == true)
						{
							boolean lConnected = VerifyInternet(lEngineMode);
							if (lConnected == true)
							{
								mStartQueryTime = System.currentTimeMillis();
								mDictionaryMain.searchWord(mSearchWord, mHandler, 50, 0);
							}
							else
							{
								updateTitle();
								showGoogleDicWebView("(" + getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result) + ")", lEngineMode);
								DisplayUsedEngine(lEngineMode, mUsedDBName);
								updateBookmarkIndicator();
								restoreRecogAndTransLang();
								mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
								return;
							}
						}
						else
						{// 直接顯示
							addHistoryResultToDB(mSearchWord, mSearchEngine, mWordTran, mWebContent, System.currentTimeMillis(), mQueryWord.mDictDB);
							showGoogleDicWebView(mWebContent, lEngineMode);
							if (mSearchEngine != null && !mSearchEngine.isEmpty())
								DisplayUsedEngine(mSearchEngine, mQueryWord.mDictDB);
							restoreRecogAndTransLang();

							mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
						}
					}
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
					restoreRecogAndTransLang();
				}
			}

			// Re-syncs the title after every record path, including those that returned no usable
			// data.
			updateTitle();
		}
	}

	/**
	 * With mBlockSearchBar set and a word present, the word appears in a plain TextView and the
	 * search box is hidden. Without the flag the box is shown. Setting the box text fires
	 * onTextChanged, which may open suggestions, so the drop-down is dismissed afterwards.
	 */
	private void updateTitle()
	{
		if (mBlockSearchBar)
		{
			if (mDisplayedSearchText != null && mAutoTextView != null && mSearchWord != null)
			{
				mAutoTextView.setVisibility(View.GONE);
				mDisplayedSearchText.setVisibility(View.VISIBLE);
				mDisplayedSearchText.setText(mSearchWord);
			}
			else if (mSearchWord == null && mDisplayedSearchText != null && mAutoTextView != null)
			{
				mAutoTextView.setVisibility(View.VISIBLE);
				mDisplayedSearchText.setVisibility(View.GONE);
			}
		}
		else
		{
			mAutoTextView.setVisibility(View.VISIBLE);
			mDisplayedSearchText.setVisibility(View.GONE);
		}
		mAutoTextView.setText(mSearchWord, TextView.BufferType.EDITABLE);
		mAutoTextView.setSelection(mSearchWord.length());
		// To hide soft input panel.
		mAutoTextView.dismissDropDown();
	}

	/**
	 * Converts the engine name to its id and stores it in mCurrentDictIndex. For ids 5 and 7 the
	 * database name is appended, so label L with database D shows "L - D".
	 */
	private void DisplayUsedEngine(String aEngine, String aDB)
	{
		int engine = mPreferenceInfoManager.getRecogEngineID(aEngine);
		mCurrentDictIndex = engine;
		if (mTVDictName != null)
		{
			String lEngineName = LanguageSetting.getEngineName(this, mCurrentDictIndex);
			if (mCurrentDictIndex == 5)
			{
				lEngineName += " - " + aDB;
			}
			else if (mCurrentDictIndex == 7)
			{
				lEngineName += " - " + aDB;
			}
			mTVDictName.setText(lEngineName);
		}
	}

	/**
	 * Same labelling as the name-based overload, but the mode is given directly.
	 */
	private void DisplayUsedEngine(int aEngineMode, String aDBNamer)
	{
		mCurrentDictIndex = aEngineMode;
		if (mTVDictName != null)
		{
			String lEngineName = LanguageSetting.getEngineName(this, mCurrentDictIndex);
			if (aEngineMode == 5)
			{
				lEngineName += " - " + aDBNamer;
			}
			else if (aEngineMode == 7)
			{
				lEngineName += " - " + aDBNamer;
			}
			mTVDictName.setText(lEngineName);
		}
	}

	/**
	 * Required by AdWhirlLayout.AdWhirlInterface; no generic ad event is handled here.
	 */
	@Override
	public void adWhirlGeneric()
	{

	}

	/**
	 * Runs for both typing and programmatic setText. Text equal to the last searched or suggested
	 * text, ignoring case, fetches nothing. Suggestions come from the local dictionary and the
	 * list opens only with at least two entries; for example, "ap" giving ["apple", "apply"] opens
	 * it. Picking an entry searches it at once.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String q = mAutoTextView.getText().toString().trim();
		// If the content is the same, don't re search again.
		if (q.length() > 0 && !(q.trim().equalsIgnoreCase(mSearchText.trim())))
		{
			// To get suggestion words from local sqlite database.
			{
				String aSearchDisArrayStr[] = mSearchDic.getSearchDis(q);
				// Updated before the size check, so a word with one suggestion still counts as
				// seen and is not looked up again.
				mSearchText = q;
				// If no more than 2 words can be suggested, then DON'T display
				// a blank suggestion panel or drop down
				if (aSearchDisArrayStr.length > 1)
				{
					// Set suggest words to the auto complete text view.
					ArrayAdapter<String> aspeArrayAdapter = new ArrayAdapter<String>(this, R.layout.word_list_item, aSearchDisArrayStr);
					mAutoTextView.setAdapter(aspeArrayAdapter);
					mAutoTextView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{

						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id)
						{
							// To hide soft input panel.
							mAutoTextView.dismissDropDown();
							mAutoTextView.setAdapter((ArrayAdapter<String>) null);
							// 將點選到的文字填入Search bar中
							TextView lTextViewClickedItem = (TextView) v;
							mSearchText = lTextViewClickedItem.getText().toString().trim();
							performSearch(mSearchText);
						}
					});
				}
			}
		}
		else
		{
			mAutoTextView.dismissDropDown();
			mAutoTextView.setAdapter((ArrayAdapter<String>) null);
		}

		// 設定左右圖標 上下無
		if (q != null && q.length() > 0)
		{
			mAutoTextView.setCompoundDrawables(mSearchTextLeftDrawable, null, mSearchTextRightDrawable, null);
		}
		else
		{
			mAutoTextView.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	/**
	 * The volume keys adjust the music stream with the system volume UI and are consumed; other
	 * keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		AudioManager lAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			lAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			lAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void WarningEmptyKey()
	{
		Toast.makeText(this, R.string.Com_empty_content_cannot_add_to_bookmark, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @pre the Intent aIntent contains the bookmark flag and the bookmark UUID
	 */
	@Override
	protected void onActivityResult(int aRequestCode, int aRstCode, Intent aIntent)
	{
		// Handles the bookmark editor started with code 5211. This runs before onResume, so the
		// values set here decide what the following parseIntent does.
		super.onActivityResult(aRequestCode, aRstCode, aIntent);

		if (aRequestCode == 5211)
		{
			if (aRstCode == Activity.RESULT_OK && aIntent != null)
			{
				Bundle aBundle = aIntent.getExtras();
				if (aBundle != null)
				{
					// A saved bookmark clears mAction and points mExtraID and the table at it, so
					// the next parseIntent shows the record. It links the history row to the
					// bookmark and reloads mQueryWord from the bookmark, keeping the history UUID.
					boolean lInsertedOrUpdatedIntoBookmark = aBundle.getBoolean("a_Bookmark");
					String lBookmarkUUID = aBundle.getString("BookmarkUUID");
					if (lInsertedOrUpdatedIntoBookmark)
					{
						if (mAction != null && !mAction.isEmpty())
							mAction = "";

						// 當有新增書籤時,將其UUID記下來
						if (mModifiedBookmarkUUIDList.contains(lBookmarkUUID) == false)
							mModifiedBookmarkUUIDList.add(lBookmarkUUID);

						mExtraID = lBookmarkUUID;
						mSearchTableName = "tbBookMarker";

						mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_in_bookmark_selector);
						HistoryShowActivity.ItemAttribute lHistoryRecord = new HistoryShowActivity.ItemAttribute();
						lHistoryRecord.mHistoryUUID = mQueryWord.mHistoryUUID;
						lHistoryRecord.mBookmarkUUID = lBookmarkUUID;
						if (lHistoryRecord.mHistoryUUID != null)
						{
							mRecordSqlLite.assignHistoryBookmarkID(lHistoryRecord.mHistoryUUID, lHistoryRecord.mBookmarkUUID);
							mAddorRemoveBookmarkBtn.setTag(lHistoryRecord);
						}
						updateTitle();
						DictWordField lBookmark = mRecordSqlLite.queryBookMarkByUUID(lBookmarkUUID);
						if (lBookmark != null)
						{
							mQueryWord = lBookmark;
							mQueryWord.mHistoryUUID = lHistoryRecord.mHistoryUUID;
						}
					}
					else
					{
						// Without a saved bookmark the icon shows not-bookmarked and the title is
						// reset to the word in mQueryWord.
						mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
						mSearchWord = mQueryWord.mData;
						updateTitle();
					}
				}
			}
		}
	}

	private void WarningNoDataForSearch()
	{
		Toast.makeText(this, R.string.Com_no_data_for_search, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A touch listener with ability to determine the touch was inside the drawable element.
	 */
	public abstract class RightDrawableOnTouchListener implements View.OnTouchListener
	{
		/** the touch area tolerance */
		private int fuzz = 10;
		/**
		 * The right-hand compound drawable at construction time, or null, in which case no touch
		 * ever matches.
		 */
		Drawable drawable;

		/**
		 * @param view
		 */
		public RightDrawableOnTouchListener(TextView view)
		{
			super();
			// getCompoundDrawables returns left, top, right, bottom, so index 2 is the right icon.
			final Drawable[] drawables = view.getCompoundDrawables();
			if (drawables != null && drawables.length == 4)
				this.drawable = drawables[2];
		}

		@Override
		public boolean onTouch(final View v, final MotionEvent event)
		{
			// Only ACTION_DOWN is tested. Example: width 600, icon 48, right padding 12 and the 10
			// px tolerance accept x from 542 to 598. Vertically, touches within the padding bounds
			// plus 10 px are accepted. Anything else returns false so normal editing continues.
			if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null)
			{
				int x = (int) event.getX();
				int y = (int) event.getY();

				// check whether the touch is inside the right drawable
				final Rect bounds = drawable.getBounds();
				if (x >= (v.getWidth() - bounds.width() - fuzz) && x <= (v.getWidth() - v.getPaddingRight() + fuzz) && y >= (v.getPaddingTop() - fuzz)
						&& y <= (v.getHeight() - v.getPaddingBottom()) + fuzz)
				{
					return onDrawableTouch(event);
				}
			}
			return false;
		}

		/**
		 * Called with the touch event when the press lands on the right icon; its return value
		 * becomes onTouch's result.
		 */
		public abstract boolean onDrawableTouch(final MotionEvent event);
	}

}
