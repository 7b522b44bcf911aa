/*
 * Shared base screen for the dictionary activities. It keeps an in-memory history of recognized
 * words and their translations, writes finished lookups into the SQLite history table, and drives
 * the history list, the language buttons and text-to-speech playback. onCreate sets up
 * preferences, the database, a progress dialog and a toast; initDict builds the dictionary module
 * and its language managers; getInstance binds the views. updateLangSettingsUI and the click
 * handlers need both initDict and getInstance to have run. Replies from other threads go through
 * one Handler: code 30 ends the playback animation, 31 speaks a record, 50 passes a dictionary
 * result to the subclass, and any other code dismisses the progress dialog.
 */
package com.zenvetia.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.model.Const;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.ppbasicsupport.PermissionHelper;
import com.zenvetia.ppbasicsupport.PrivacyPolicyActivity;
import com.zenvetia.record.HistoryDataStruct;
import com.zenvetia.record.SearchQueryResults;
import com.zenvetia.util.AccessPackageResources;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.HistoryDBData;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract activity whose subclasses supply MsgProcessDictionaryResult for dictionary results; it
 * is also the click listener for its own controls and receives the permission results it asks for.
 */
public abstract class PPBaseWorldictionaryActivity<T extends Context & ActivityCompat.OnRequestPermissionsResultCallback> extends AppCompatActivity
                                                            implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "PPBaseWorldictionaryActivity";

    protected final static int ACTIVITY_REQUEST_CODE_GET_IMG = 1;

    protected final static int ACTIVITY_REQUEST_CODE_ENTER_HISTORY_MODE = 2;

    protected final static int ACTIVITY_REQUEST_CODE_ENTER_BOOKMARK_MODE = 3;

    protected final static int ACTIVITY_REQUEST_CODE_GET_CAMERA_IMAGE = 4;

    protected final static int ACTIVITY_REQUEST_CODE_GET_GALLERY_IMAGE = 5;

    protected final static int ACTIVITY_REQUEST_CODE_PERFORM_SENTENCE_TRANSLATE_SETTINGS = 6;

    protected final static int ACTIVITY_REQUEST_CODE_PERFORM_SENTENCE_TRANSLATE = 7;

    protected final static int ACTIVITY_REQUEST_CODE_HISTORY_CHECK_UPDATE = 8;

    protected final static int ACTIVITY_REQUEST_CODE_ENTER_SETTINGS_MODE = 9;

    protected SharedPreferences mPerferences;

    protected PPSQLite mRecordSqlLite;

    protected int mVersion;

    /**
     * Static, so one count is shared by every instance of every subclass for the life of the
     * process; addHistoryResultToMemory moves it up and down, and isArriveFreeVersionLimit
     * compares it with 300.
     */
    protected static int mTransCount = 0;// 記錄翻譯次數

    protected boolean misShowProgressDialog = true;

    /**
     * Set while a history row is being opened, so a second click arriving during that work is
     * ignored.
     */
    private boolean mIsClick = false;

    /**
     * Oldest entry at index 0 and newest at the end; addHistoryResultToMemory caps it at 100
     * entries, and the list view shows it reversed so the newest comes first.
     */
    protected ArrayList<HistoryDataStruct> mHistoryArray = new ArrayList<HistoryDataStruct>();

    /**
     * Footer added under the history list in getInstance; the item listener ignores clicks on it.
     */
    protected LinearLayout mll_footer = null;

    protected LinearLayout mLLRecognizeAndTranslate = null;

    protected FrameLayout mLangExchangeButton = null;

    protected FrameLayout mFLRotateButton = null;

    protected FrameLayout mFLRotateLeftButton = null;

    protected ListView mHistoryListView = null;

    protected ImageButton mLangExchangeButton_body = null;

    protected ImageButton mPlayTTSButton = null;

    protected Button mSrcLangSelectButton = null;

    protected Button mDstLangSelectButton = null;

    protected RecogLangManager mRecogLangManager = null;

    protected TranslateLangManager mTranslateLangManager = null;

    protected GoogleTranslate mGoogleTranslate = null;

    protected BaiduTranslate mBaiduTranslate = null;

    protected ProgressDialog mProgressdialog = null;

    protected TtsManager mTtsManager = null;

    protected AnimationDrawable mPlayTtsAnimationDrawable = null;

    /**
     * Filled from the first matching stored history row when a list item is clicked, then sent to
     * the results screen.
     */
    protected DictWordField mBrowseHistoryRecord = null;

    protected DictionaryMain mDictionaryMain = null;

    protected PreferenceInfoManager mPreferenceInfoManager = null;

    /**
     * Time in milliseconds of the last operation AllowNextOp accepted; zero means none yet, so the
     * first call passes.
     */
    private long mPrevOpTicks = 0;

    protected Toast mToast = null;

    /**
     * True once showToast has shown the shared toast, so AllowNextOp and onDestroy know to cancel
     * it.
     */
    private boolean mIsShowToast = false;

    /**
     * Thread running stopAnimation for the current playback; a new one is started only after the
     * old one has ended, so at most one runs.
     */
    private Thread mStopTtsThread = null;

    protected boolean mBoolGotoPenCamera = false;

    protected long mLEndTime = 0;

    protected long mLStartTime = 0;

    /**
     * View ids used as the switch labels in onClick.
     */
    protected final static int BUTTON_ID_LANGEXCHANGE = R.id.fl_btnLangExchange;
    protected final static int BUTTON_ID_LANGEXCHANGE_BODY = R.id.btnLangExchange;
    protected final static int BUTTON_ID_SRCLANGSELECT = R.id.btnSrcLangSelect;
    protected final static int BUTTON_ID_DSTLANGSELECT = R.id.btnDstLangSelect;
    protected final static int BUTTON_ID_PLAYTTS = R.id.btnPlaytts;
    protected final static int LL_RECOG_AND_TRANS = R.id.linearLayout_recog_and_trans;
    protected final static int VIEW_LIST_ID = R.id.listHistory;

    /**
     * Built while the activity is constructed, so it runs its messages on that thread even when
     * they are posted by the watcher thread or by the dictionary module.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message obj) {
            PPLog.releaseLog(TAG, "mHandler obj.what is : " + obj.what);
            switch (obj.what) {
                // Sent by stopAnimation once speech is over: stops any speech left, drops the
                // manager and restores the static play icon.
                case 30:
                    if (mTtsManager != null) {
                        if (mTtsManager.isSpeaking()) {
                            mTtsManager.stopSpeak(); // 停播現在語音
                        }
                    }
                    // Cleared so the next playback fetches the manager again and any watcher still
                    // polling it leaves its loop.
                    mTtsManager = null;
                    if (mPlayTtsAnimationDrawable != null) {
                        mPlayTtsAnimationDrawable.stop();
                    }
                    if (mPlayTTSButton != null) {
                        mPlayTTSButton.setImageResource(R.drawable.playtts_btn_bg);
                    }
                    PPLog.debugLog("Alden20180717", "訊息處理, 放音動畫停止");
                    break;

                case 50:
                    PPLog.debugLog("Alden20180806", "BaseWorldictionaryActivity 收到字典訊息");
                    // The dictionary module was given this handler in initDict; the subclass
                    // decides how to show the result.
                    MsgProcessDictionaryResult(obj);
                    break;

                // Posted by the play button with the record to speak.
                case 31:
                    HistoryDataStruct aRecord = ((HistoryDataStruct) obj.obj);
                    if (aRecord != null) {
                        SaySomethingViaTTS(aRecord);
                    }
                    // 播放後繼續往下關閉進度對話框

                default:
                    // Reached by code 31 after speaking and by every unlisted code, including the
                    // empty message 0 sent after a history click; each only dismisses the progress
                    // dialog.
                    PPLog.debugLog("Alden20180627", "據說這裡會引起當機, 訊息是 : " + obj.what);
                    if (mProgressdialog != null) {
                        mProgressdialog.dismiss();
                    }
                    break;

            }
        }
    };

    /**
     * Opens the results screen for a clicked history row. Positions count from the newest entry,
     * so they map to array indexes from the end: with 5 entries, position 0 reads index 4 and
     * position 4 reads index 0.
     */
    protected AdapterView.OnItemClickListener OnHistoryResultItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A position equal to the size is the footer row; it passes this test and is
                    // turned away by the next one.
                    if (mIsClick || position > (mHistoryArray.size())) {
                        return;
                    }

                    // 點到清單底部的 footer 時不處理
                    if (view.equals(mll_footer)) {
                        return;
                    }

                    mIsClick = true;

                    String id_items = "";
                    // historyArray == history結果  (取出最新的資訊)
                    HistoryDataStruct aRecord = mHistoryArray.get(mHistoryArray.size() - position - 1);
                    if (aRecord != null) {
                        Intent intent = new Intent();

                        // Looks the word up in the stored history by word, both languages and
                        // engine, with the values bound as query arguments rather than pasted into
                        // the condition.
                        if(mRecordSqlLite != null && mRecordSqlLite.IsDBOpen()) {
                            String conditional = "";
                            conditional += "word= ?";
                            conditional += " and sourceLanguage= ?";
                            conditional += " and targetLanguage= ?";
                            conditional += " and recongEngine= ?";

                            String[] args = {
                                    aRecord.mRecogString,
                                    aRecord.mSrcLangString,
                                    aRecord.mTargetLangString,
                                    aRecord.mRecogEngine,
                            };

                            HistoryDBData historyData = mRecordSqlLite.queryHistoryResultFromDB(conditional, args);
                            // Only the first matching row is used; its fields are copied into a
                            // DictWordField, with the last-used time set equal to the creation
                            // time.
                            if (historyData != null && historyData.getID().size() > 0) {
                                id_items = historyData.getHistoryUUIDs().get(0);
                                mBrowseHistoryRecord = new DictWordField();
                                mBrowseHistoryRecord.mHistoryUUID = historyData.getHistoryUUIDs().get(0);
                                mBrowseHistoryRecord.mCreateTime = Long.toString(historyData.getTranTime().get(0));
                                mBrowseHistoryRecord.mData = historyData.getKey().get(0);
                                mBrowseHistoryRecord.mDataLang = historyData.getSrcLang().get(0);
                                mBrowseHistoryRecord.mTransLang = historyData.getTargetLang().get(0);
                                mBrowseHistoryRecord.mTrans = historyData.getTranResult().get(0);
                                mBrowseHistoryRecord.mBookMarkUUID = historyData.getBookmarkUUIDs().get(0);
                                mBrowseHistoryRecord.mLastUsedTime = mBrowseHistoryRecord.mCreateTime;
                                mBrowseHistoryRecord.mWebContent = historyData.getWebContent().get(0);
                                mBrowseHistoryRecord.mSearchEngine = historyData.getRecogEngine().get(0);
                                mBrowseHistoryRecord.mTags = historyData.getTags().get(0);
                                mBrowseHistoryRecord.mType = historyData.getType().get(0);
                                mBrowseHistoryRecord.mRating = historyData.getRating().get(0);

                                // The id, table name and record extras are added only when a
                                // stored row was found; an empty id_items afterwards selects the
                                // search action instead.
                                intent.putExtra("id", id_items);
                                intent.putExtra("tablename", "tbHistory");
                                intent.putExtra("Record", mBrowseHistoryRecord);
                            }else{
                                id_items = "";
                            }
                        }

                        // 這樣就算發生上面的不包含條件 也能顯示歷史
                        if (id_items.isEmpty())
                            intent.setAction(Intent.ACTION_SEARCH);
                        intent.putExtra("word", aRecord.mRecogString);
                        intent.putExtra("wordtran", aRecord.mTranslateString);
                        intent.putExtra("src", aRecord.mSrcLangString);
                        intent.putExtra("target", aRecord.mTargetLangString);
                        intent.putExtra("searchEngine", aRecord.mRecogEngine);
                        intent.setClass(PPBaseWorldictionaryActivity.this, SearchQueryResults.class);

                        // Request code 8 lets the returning result be told apart from the other
                        // request codes declared above.
                        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_HISTORY_CHECK_UPDATE);
                    }

                    if (mHandler != null) {
                        // Message 0 falls to the handler's default branch and dismisses the
                        // progress dialog.
                        mHandler.sendEmptyMessage(0);
                    }

                    mIsClick = false;
                }
            };// end OnHistoryResultItemClickListener

    /**
     * Runs on mStopTtsThread: spins while the speech manager exists and is speaking, then posts
     * code 30 so the icon is reset on the handler's thread. An interrupt ends the loop without
     * posting, which is how a newer playback or onDestroy cancels it; onPause instead clears
     * mTtsManager, which ends the loop and lets code 30 be posted.
     */
    Runnable stopAnimation = new Runnable() {
        @Override
        public void run() {
            //如果tts正在播放  則一直跑本迴圈
            while (!Thread.currentThread().isInterrupted() && (mTtsManager != null && mTtsManager.isSpeaking())) {
            }

            if (mHandler != null && !Thread.currentThread().isInterrupted()) {
                mHandler.sendEmptyMessage(30);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crash reporting is set up only when the device is judged to be in the China region;
        // elsewhere only the uncaught exception handler below is installed.
        if (Utility.isChinaRegional(PPBaseWorldictionaryActivity.this)) {
            CrashReport.initCrashReport(getApplicationContext(), getString(R.string.Com_Bugly_AppID), false);
            CrashReport.initCrashReport(getApplicationContext());
        }
        /*
         * This is the code fro set Uncaught Exception.
         */
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));

        // The exception handler is installed before super.onCreate, so failures during the rest of
        // startup reach it too.
        super.onCreate(savedInstanceState);

        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        init();
        // The sentence translation screen's add, update and delete broadcasts reach the bookmarks
        // through the receiver that this service registers.
        startService(new Intent(this, BroadCastReceiveService.class));
        // On first start the privacy policy is asked for; the answer is kept in the preferences.
        PrivacyPolicyActivity.promptForPrivacyPolicy(this, null);
    }

    /**
     * Sets up what every subclass screen needs before any view work: app version, default
     * preferences, the database instance, a cancelable spinner dialog and one reusable toast. Each
     * is created only while still null, except the playback animation, which is rebuilt on every
     * call.
     */
    private void init() {
        mVersion = VersionManage.getApplicationVersion(this);

        if (mPerferences == null) {
            mPerferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }

        if (mRecordSqlLite == null) {
            mRecordSqlLite = PPSQLite.getInstance(getApplicationContext());
        }

        if (mProgressdialog == null) {
            mProgressdialog = new ProgressDialog(this);
            mProgressdialog.setCancelable(true);
            mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        // Three frames of 250 ms that loop, so one cycle of the speaking icon takes 750 ms; the
        // frames are looked up by name in the package resources.
        mPlayTtsAnimationDrawable = new AnimationDrawable();
        mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(this, "speak_1"), 250);
        mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(this, "speak_2"), 250);
        mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(this, "speak_3"), 250);
        mPlayTtsAnimationDrawable.setOneShot(false);

        if (mToast == null) {
            mToast = Toast.makeText(this, com.zenvetia.ppjni.R.string.app_name, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Binds the views and listeners. It reads the list's current height, so it has to run after
     * setContentView, and it sizes the footer sensibly only once the list has been laid out.
     */
    protected void getInstance() {
            mSrcLangSelectButton = (Button) findViewById(BUTTON_ID_SRCLANGSELECT);
            mDstLangSelectButton = (Button) findViewById(BUTTON_ID_DSTLANGSELECT);
        mHistoryListView = (ListView) findViewById(VIEW_LIST_ID);

        int listViewDP = Utility.convertPixel2DP(this, mHistoryListView.getHeight());
        // Estimates how many rows fit, taking a row as 53 dp and rounding to nearest: a 530 dp
        // list gives 10.0 + 0.5 = 10.5, truncated to 10, and a height of zero gives 0.
        int max = (int) (((listViewDP * 1.0) / 53) + 0.5);
        mll_footer = ConstructFooterView(mHistoryListView);
        // The footer is one row shorter than that count, at 52 dp per row; for the 530 dp list
        // that is 52 × 9 = 468 dp of extra scroll room below the last entry.
        mll_footer.setMinimumHeight(Utility.convertDP2Pixel(this, 52 * (max - 1)));
        // The footer takes the list position right after the last entry, which the item listener
        // checks for.
        mHistoryListView.addFooterView(mll_footer);

            // Each of these views may be missing from a subclass layout, so a listener is attached
            // only when its view was found.
            mLLRecognizeAndTranslate = (LinearLayout) findViewById(LL_RECOG_AND_TRANS);
            if (mLLRecognizeAndTranslate != null) {
                mLLRecognizeAndTranslate.setOnClickListener(this);
            }
        mLangExchangeButton_body = (ImageButton) findViewById(BUTTON_ID_LANGEXCHANGE_BODY);
            mLangExchangeButton = (FrameLayout) findViewById(BUTTON_ID_LANGEXCHANGE);
            if (mLangExchangeButton != null) {
                mLangExchangeButton.setOnClickListener(this);
            }
            mPlayTTSButton = (ImageButton) findViewById(BUTTON_ID_PLAYTTS);
            if (mPlayTTSButton != null) {
                mPlayTTSButton.setOnClickListener(this);
            }

            if (mHistoryListView != null) {
                mHistoryListView.setOnItemClickListener(OnHistoryResultItemClickListener);
            }
            if (mHistoryListView != null) {
                mHistoryListView.setSmoothScrollbarEnabled(true);
            }

    }

    /**
     * Inflates the footer with the list as parent for its layout parameters but does not attach
     * it; getInstance adds it with addFooterView.
     */
    private LinearLayout ConstructFooterView(ViewGroup rootView) {
        LinearLayout ll_footer = (LinearLayout) getLayoutInflater().inflate(R.layout.list_footer_view_layout, rootView, false);
        return ll_footer;
    }

    /**
     * Leaving the screen stops speech at once and resets the play icon here rather than waiting
     * for the watcher; clearing mTtsManager also lets a running watcher leave its loop. A showing
     * progress dialog is hidden, not dismissed, so it can be shown again on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mTtsManager != null) {
            mTtsManager.stopSpeak(); // 停播現在語音
            if(mPlayTtsAnimationDrawable != null){
                mPlayTtsAnimationDrawable.stop();
            }
            if(mPlayTTSButton != null){
                mPlayTTSButton.setImageResource(R.drawable.playtts_btn_bg);
            }
            mTtsManager = null;
        }

        if (mProgressdialog != null) {
            if (mProgressdialog.isShowing()) {
                mProgressdialog.setMessage(null);
                mProgressdialog.hide();
            }
        }
    }

    // Share Process onPause Share
    protected void OnPauseShareProcess() {
        // Drops the language managers; setLangShareProcess fetches them again from
        // mDictionaryMain.
        mRecogLangManager = null;
        mTranslateLangManager = null;
    }

    /**
     * Needs mDictionaryMain, so initDict must have run first; after fetching the managers again it
     * refreshes the language buttons.
     */
    protected void setLangShareProcess() {
        LanguageSetting.setVersion(1);
        mRecogLangManager = mDictionaryMain.getRecogLangManager();
        mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
        updateLangSettingsUI();
    }

    /**
     * Builds the dictionary module once, passing this screen's handler and two message codes, then
     * takes the preference, language and translation helpers from it. The module must exist before
     * the helpers are fetched, and each helper is fetched only while its field is null, so
     * repeated calls keep the first instances.
     */
    protected void initDict() {
        PPLog.debugLog("Alden20180627", "初始化字典查詢模組");
        if (mDictionaryMain == null) {
            mDictionaryMain = new DictionaryMain(PPBaseWorldictionaryActivity.this,
                                                        mHandler,
                    51,
                    52);
            mDictionaryMain.setVersion(true);
        }

        if (mPreferenceInfoManager == null) {
            mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();
        }

        LanguageSetting.setVersion(1);

        if (mRecogLangManager == null) {
            mRecogLangManager = mDictionaryMain.getRecogLangManager();
        }

        if (mTranslateLangManager == null) {
            mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
        }

        if (mGoogleTranslate == null) {
            mGoogleTranslate = mDictionaryMain.getGoogleTranslate();
        }

        if (mBaiduTranslate == null) {
            mBaiduTranslate = mDictionaryMain.getBaiduTranslate();
        }
    }

    /**
     * Interrupts the playback watcher and waits for it to end before its fields are cleared, so a
     * watcher stopped inside its loop skips posting code 30. The database is then closed, the
     * in-memory history emptied and the dictionary helpers dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mStopTtsThread != null) {
            if (mStopTtsThread.isAlive()) {
                if (!mStopTtsThread.isInterrupted()) {
                    mStopTtsThread.interrupt();
                }

                while (mStopTtsThread.isAlive()) {
                }
            }
        }
        mStopTtsThread = null;

        if (mIsShowToast) {
            mToast.cancel();
            mIsShowToast = false;
        }

        // The field is nulled after closing, so the null and open checks in the history methods
        // skip database work afterwards.
        if (mRecordSqlLite != null) {
            mRecordSqlLite.close();
            mRecordSqlLite = null;
        }

        if (mHistoryArray != null) {
            mHistoryArray.clear();
        }

        mDictionaryMain = null;
        mRecogLangManager = null;
        mTranslateLangManager = null;
        mGoogleTranslate = null;
        mBaiduTranslate = null;
        if (mProgressdialog != null) {
            if (mProgressdialog.isShowing()) {
                mProgressdialog.dismiss();
            }
            mProgressdialog = null;
        }
    }

    /**
     * The play button shows only when there is at least one history entry and external storage is
     * mounted; every other case, a null list included, hides it while keeping its space in the
     * layout.
     */
    protected void switchPlayTTSButtonState(){
        if(mHistoryArray != null){
            if((mHistoryArray.size() > 0) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                mPlayTTSButton.setVisibility(View.VISIBLE);
            }else if((mHistoryArray.size() == 0) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                mPlayTTSButton.setVisibility(View.INVISIBLE);
            }else{
                mPlayTTSButton.setVisibility(View.INVISIBLE);
            }
        }else{
            mPlayTTSButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Speaks the record's recognized text in its source language and starts the speaking
     * animation; it returns false only when no speech manager can be obtained.
     */
    private boolean SaySomethingViaTTS(HistoryDataStruct aRecord) {
        if ((mTtsManager = TtsManager.getInstance(getApplicationContext())) != null) {
            // Layout suffixes are removed from the language code before speaking, so "ja-Ver" and
            // "ja-Hor" both become "ja".
            String lang = aRecord.mSrcLangString.replace("-Ver", "");
            lang = lang.replace("-Hor", "");

            mPlayTTSButton.setImageDrawable(mPlayTtsAnimationDrawable);
            mPlayTtsAnimationDrawable.start();
            mTtsManager.doSpeak(aRecord.mRecogString, lang, getApplicationContext(), true);

            // Any earlier watcher is interrupted and waited for before the new one starts, so only
            // one thread polls the manager.
            if (mStopTtsThread != null) {
                if (mStopTtsThread.isAlive()) {
                    if (!mStopTtsThread.isInterrupted()) {
                        mStopTtsThread.interrupt();
                    }

                    while (mStopTtsThread.isAlive()) {
                    }
                }
            }
            mStopTtsThread = new Thread(stopAnimation);
            mStopTtsThread.start();

            return true;
        }

        return false;
    }

    /**
     * Can be called from any thread: the text is set and shown on the UI thread, and nothing is
     * shown once the screen is finishing. The same toast object is reused, so a new message
     * replaces the one on screen.
     */
    public void showToast(final String message) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mToast != null) {
                        mToast.setText(message);
                    }

                    if (mToast != null) {
                        mToast.show();
                    }

                    if (mToast != null) {
                        mIsShowToast = true;
                    }
                }
            });
        }
    }

    /**
     * Throttle for repeated taps: returns false and shows a warning when the last accepted
     * operation was at most aMilliSec ago. With 500 ms and a last accepted tap at 1000, a tap at
     * 1400 is refused and leaves the mark at 1000, so a tap at 1600 passes and moves the mark to
     * 1600.
     */
    protected boolean AllowNextOp(long aMilliSec) {
        long nCurTicks;

        nCurTicks = System.currentTimeMillis();
        if (nCurTicks - mPrevOpTicks <= aMilliSec) {
            PPLog.debugLog("Alden20180427", "距離前一次的運算的時間小於 " + aMilliSec);
            if (!isFinishing()) {
                showToast(getString(R.string.Com_DO_NOT_CLICK_TOO_FAST));
            }

            return false;
        } else {
            // An accepted operation cancels any warning toast left from an earlier refusal.
            if (mToast != null && !isFinishing()) {
                mToast.cancel();
                mIsShowToast = false;
            }

            mPrevOpTicks = nCurTicks;
        }

        return true;
    }

    /**
     * Stores a finished lookup in the history table; it does nothing for a null or empty word, a
     * closed database or a missing language manager. It also needs mPreferenceInfoManager, which
     * initDict sets. The current language abbreviations are converted through
     * Utility.getGoogleTranLangSrcDest, which returns source then target, before the row is
     * written.
     */
    protected void addHistoryResultToDB(String aRecogString, String aTransString, String aSearchWordLangauge, long aTimeStamp, String aWebUrl) {
        if ((aRecogString != null) && (aRecogString.length() != 0)) {
            if ((mRecordSqlLite != null) && (mRecordSqlLite.IsDBOpen())) {
                if ((mRecogLangManager != null) && (mTranslateLangManager != null)) {
                    String srcLang, targetLang;

                    String[] LangSrcDest = Utility.getGoogleTranLangSrcDest(getResources(), mRecogLangManager.getCurSelectLangAbbreviation(), mTranslateLangManager.getCurSelectLangAbbreviation());
                    srcLang = LangSrcDest[0];
                    targetLang = LangSrcDest[1];

                    String aSearchEngine;
                    aSearchEngine = mPreferenceInfoManager.getRecogEngine();
                    // For this one engine name the stored search-word language is blanked.
                    if ("dreye".equalsIgnoreCase(aSearchEngine))
                        aSearchWordLangauge = "";
                    mRecordSqlLite.addHistoryResultToDB(srcLang, targetLang,
                            aSearchEngine, aRecogString,
                            aTransString, aSearchWordLangauge, aTimeStamp, aWebUrl);
                }
            }
        }
    }

    /**
     * Same checks and language conversion as addHistoryResultToDB, but the row is written through
     * the database's update-time variant of the call.
     */
    protected void addHistoryResultToDBUpdateTime(String aRecogString, String aTransString, String aSearchWordLangauge, long aTimeStamp, String aWebUrl) {
        if ((aRecogString != null) && (aRecogString.length() != 0)) {
            if ((mRecordSqlLite != null) && (mRecordSqlLite.IsDBOpen())) {
                if ((mRecogLangManager != null) && (mTranslateLangManager != null)) {
                    String srcLang, targetLang;

                    String[] LangSrcDest = Utility.getGoogleTranLangSrcDest(getResources(), mRecogLangManager.getCurSelectLangAbbreviation(), mTranslateLangManager.getCurSelectLangAbbreviation());
                    srcLang = LangSrcDest[0];
                    targetLang = LangSrcDest[1];

                    String aSearchEngine;
                    aSearchEngine = mPreferenceInfoManager.getRecogEngine();
                    if ("dreye".equalsIgnoreCase(aSearchEngine))
                        aSearchWordLangauge = "";
                    mRecordSqlLite.addHistoryResultToDBUpdateTime(srcLang, targetLang,
                            aSearchEngine, aRecogString,
                            aTransString,aSearchWordLangauge,aTimeStamp, aWebUrl);
                }
            }
        }
    }


    //nUpdateType:
    //>=0, Insert At Pos
    //-1,  Append to Head
    //-2, Overwrite old one
    protected void addHistoryResultToMemory(String aRecogString, String aTransString, int nUpdateType) {
        // Builds the entry from the current language selections and engine; nothing happens while
        // either language manager is null. Duplicates are judged by IsTheSame.
        if ((mRecogLangManager != null) && (mTranslateLangManager != null)) {
            if ((mHistoryArray != null)) {
                HistoryDataStruct aHistoryResultStruct = new HistoryDataStruct();
                aHistoryResultStruct.mRecogString = aRecogString;
                aHistoryResultStruct.mTranslateString = aTransString;
                aHistoryResultStruct.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
                aHistoryResultStruct.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
                aHistoryResultStruct.mRecogEngine = mPreferenceInfoManager.getRecogEngine();
                aHistoryResultStruct.mDictDB = Utility.getDictDBName(mPreferenceInfoManager, aHistoryResultStruct.mRecogEngine);
                // Overwrite mode replaces the first matching entry in place, keeping its position
                // and the counter; when nothing matches, the list is left unchanged.
                if (nUpdateType == -2){
                    boolean bExist = false;
                    for (int i = 0, count = mHistoryArray.size(); i < count; i++) {
                        HistoryDataStruct aStruct = mHistoryArray.get(i);
                        if (aStruct.IsTheSame(aHistoryResultStruct)) {
                            mHistoryArray.set(i, aHistoryResultStruct) ;
                            bExist = true;
                            break;
                        }
                    }
                    if (bExist) {
                        return;
                    }
                } else { // remove the duplicate src
                    // Otherwise an existing duplicate is removed first, so the word appears once;
                    // stopping at the first match keeps the for-each loop from reading a list it
                    // has just changed.
                    for (HistoryDataStruct aOldStruct : mHistoryArray) {
                        if (aOldStruct.IsTheSame(aHistoryResultStruct)) {
                            mHistoryArray.remove(aOldStruct);
                            mTransCount = mTransCount - 1;
                            break;
                        }
                    }
                    // At 100 entries the oldest one, index 0, is dropped. With 100 entries and a
                    // new word the size goes 100 → 99 → 100 and the counter ends where it began;
                    // below the cap a new word raises it by one.
                    if (mHistoryArray.size() >= 100) {
                        mHistoryArray.remove(0);
                        mTransCount = mTransCount - 1;
                    }
                    // -1 appends at the end, the newest slot, which the list shows first; a value
                    // of zero or more inserts at that index and must not exceed the current size.
                    if (nUpdateType == -1) {
                        mHistoryArray.add(aHistoryResultStruct);
                        mTransCount = mTransCount + 1;

                    } else {
                        mHistoryArray.add(nUpdateType, aHistoryResultStruct);
                        mTransCount = mTransCount + 1;
                    }
                }
            }
        }
    }

    /**
     * Returns the newest entry, the last element, or null when the history is empty.
     */
    protected HistoryDataStruct getLatestHistoryData() {
        HistoryDataStruct aHistoryResultStruct = null;
        if (mHistoryArray.size() > 0) {
            aHistoryResultStruct = mHistoryArray.get(mHistoryArray.size() - 1);
        }
        return aHistoryResultStruct;
    }

    /**
     * Counts nIndex from the newest entry, matching list positions: with 3 entries, index 0 gives
     * element 2 and index 2 gives element 0; values out of range give null.
     */
    protected HistoryDataStruct getHistoryDataAt(int nIndex) {
        HistoryDataStruct aHistoryResultStruct = null;
        if (mHistoryArray.size() > 0) {
            if ((nIndex >= 0) && (nIndex < mHistoryArray.size())) {
                aHistoryResultStruct = mHistoryArray.get(mHistoryArray.size() - (nIndex + 1));
            }
        }
        return aHistoryResultStruct;
    }

    /**
     * True only for a non-empty code that the recognition manager lists as a source language.
     */
    protected boolean IsTargetLangFindInSourceLang(RecogLangManager aRecogLangManager, String aLang){
        if(aLang != null){
            if(aLang.length() > 0 ){
                if(aRecogLangManager.containsLang(aLang)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the raw array index, counted from the oldest entry, of the first entry IsTheSame
     * matches, or -1.
     */
    protected int getHistoryDataPos(HistoryDataStruct aConstRecordStruct) {
        for (int i = 0; i < mHistoryArray.size(); i++) {
            if (mHistoryArray.get(i).IsTheSame(aConstRecordStruct))
                return i;
        }
        return -1;
    }

    /**
     * Unlike getHistoryDataAt, reads by raw array index, where 0 is the oldest entry.
     */
    protected HistoryDataStruct getHistoryDataDirectAt(int nIndex) {
        HistoryDataStruct aHistoryResultStruct = null;
        if (mHistoryArray.size() > 0) {
            if ((nIndex >= 0) && (nIndex < mHistoryArray.size())) {
                aHistoryResultStruct = mHistoryArray.get(nIndex);
            }
        }
        return aHistoryResultStruct;
    }

    // Set Exchange lang button
    protected void setExchangeLangSettingsButtonEnable(){
        // Needs the views from getInstance and the managers from initDict. Engine mode 1 always
        // disables swapping; modes 5 and 7 leave the button as it was; any other mode allows a
        // swap only when the current target language can also be recognized, with the icon
        // matching the enabled state.
        int aEngineMode = mPreferenceInfoManager.getEngineMode();
        if (aEngineMode == 1) {
            mLangExchangeButton.setEnabled(false);
            mLangExchangeButton_body.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_change_lang_selector));
        } else {
            String aTargetLang = mTranslateLangManager.getCurSelectLangAbbreviation();
            if(aEngineMode == 5 || aEngineMode == 7)  {// Leave the button unchanged in these modes
                ;
            }else if(IsTargetLangFindInSourceLang(mRecogLangManager,aTargetLang)){// Can find out target lang in source lang
                mLangExchangeButton.setEnabled(true);
                mLangExchangeButton_body.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_swap_lang_selector));
            }else{// Can't find out
                mLangExchangeButton.setEnabled(false);
                mLangExchangeButton_body.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_change_lang_selector));
            }
        }
    }

    protected void updateLangSettingsUI() {
        // Returns without change until both language buttons and both managers exist. Modes 5 and
        // 7 hide the swap and target buttons and show only the source language name; other modes
        // show both names.
        if (mSrcLangSelectButton == null || mDstLangSelectButton == null || mRecogLangManager == null
                || mTranslateLangManager == null) {
            return;
        }

        String aSrcLang = mRecogLangManager.getCurSelectLangAbbreviation();
        String aTargetLang = mTranslateLangManager.getCurSelectLangAbbreviation();

        int aEngineMode = mPreferenceInfoManager.getEngineMode();
        PPLog.debugLog("20160722miraLoga", "updateLangSettingsUI() aEngineMode: " + aEngineMode);

        if (aEngineMode == 5) {
            mLangExchangeButton.setVisibility(View.INVISIBLE);
            mDstLangSelectButton.setVisibility(View.INVISIBLE);
            mSrcLangSelectButton.setText(mRecogLangManager.getLangString(aSrcLang));
        } else if (aEngineMode == 7) {
            mLangExchangeButton.setVisibility(View.INVISIBLE);
            mDstLangSelectButton.setVisibility(View.INVISIBLE);
            mSrcLangSelectButton.setText(mRecogLangManager.getLangString(aSrcLang));
        } else {
            mLangExchangeButton.setVisibility(View.VISIBLE);
            mDstLangSelectButton.setVisibility(View.VISIBLE);
            mSrcLangSelectButton.setText(mRecogLangManager.getLangString(aSrcLang));
            mDstLangSelectButton.setText(mTranslateLangManager.getLangString(aTargetLang));
        }

        // Set Exchange lang button
        setExchangeLangSettingsButtonEnable();
    }

    /**
     * Builds the rows for the history adapter, each map keyed by the two resource strings that
     * getHistoryResultListAdapter maps to view ids. The array is walked from the end, so entries
     * [a, b, c] come out as rows c, b, a.
     */
    protected List<Map<String, Object>> getHistoryResultData() {
        List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        String keyName1, keyName2;
        keyName1 = getResources().getString(R.string.history_listview_item_src);
        keyName2 = getResources().getString(R.string.history_listview_item_result);

        // First In, Last Out
        int mCount = mHistoryArray.size();
        for (int i = mCount - 1; i >= 0; i--) {
            map = new HashMap<String, Object>();
            map.put(keyName1, mHistoryArray.get(i).mRecogString);
            map.put(keyName2, mHistoryArray.get(i).mTranslateString);
            listMap.add(map);
        }
        return listMap;
    }

    /**
     * True for the free license once the shared counter reaches 300.
     */
    protected boolean isArriveFreeVersionLimit() {
        return ((BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) &&
                mTransCount >= 300);
    }

    /**
     * Ties the two map keys to the two text views of the item layout, in the same order.
     */
    protected SimpleAdapter getHistoryResultListAdapter() {
        Resources aResource = getResources();
        return new SimpleAdapter(this, getHistoryResultData(), com.zenvetia.pencam.main.R.layout.history_list_item,
                new String[] { aResource.getString(R.string.history_listview_item_src),
                               aResource.getString(R.string.history_listview_item_result)},
                new int[] {com.zenvetia.pencam.main.R.id.history_listview_item_src, com.zenvetia.pencam.main.R.id.history_listview_item_result});
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case BUTTON_ID_LANGEXCHANGE:
                // Swapping languages clears the in-memory history and the list and hides the play
                // button, then swaps the languages in the dictionary module and redraws the
                // language buttons.
                mHistoryArray.clear();
                mHistoryListView.setAdapter(null);
                switchPlayTTSButtonState();

                mDictionaryMain.switchRecogAndTrans(mRecogLangManager, mTranslateLangManager);
                PPLog.debugLog("20160722miraLoga", "PBase onClick BUTTON_ID_LANGEXCHANGE");
                updateLangSettingsUI();

                break;

            case BUTTON_ID_PLAYTTS:
                // Taps within 500 ms of the last accepted one are ignored.
                if (!AllowNextOp(500L)) // check time
                    return;

                if (mHistoryListView != null) {
                    // Picks the row to speak: the first visible row, or the next one when the
                    // check below finds the first row cut off.
                    int aVisiblePosition = mHistoryListView.getFirstVisiblePosition();
                    View aTmpView = mHistoryListView.getChildAt(0);
                    if (aTmpView == null)
                        return;
                    int[] aItemLocation = new int[2];
                    int[] aPlayButtonLocation = new int[2];
                    Rect aDrawOutsideRect = new Rect(0,0,0,0);
                    if (aTmpView.getLocalVisibleRect(aDrawOutsideRect))  {
                        aTmpView.getLocationInWindow(aItemLocation);
                        mPlayTTSButton.getLocationInWindow(aPlayButtonLocation);
                        int nAgvItemH = aDrawOutsideRect.height();

                        // Compares the end of the first row's visible part with the play button's
                        // top in window coordinates, with 1 dp of slack. For a row at y 100 with
                        // 60 px visible, at 2 px per dp, 100 + 60 + 2 = 162, and a button at y 300
                        // moves the choice to the next row.
                        if (aItemLocation[1] + nAgvItemH + Utility.convertDP2Pixel(this, 1) <= aPlayButtonLocation[1]) { // Not complete visible
                            aVisiblePosition += 1;
                        }
                    }
                    HistoryDataStruct aRecord;
                    // The position counts from the newest entry, the same order the list shows.
                    aRecord = getHistoryDataAt(aVisiblePosition);

                    if (aRecord != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // From Android 6.0 on, speaking first needs the external storage write
                            // permission; without it a request is made with code 12345, answered
                            // in onRequestPermissionsResult, and nothing is spoken this time.
                            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            boolean hasPermission = (permissionCheck == PackageManager.PERMISSION_GRANTED);

                            if (!hasPermission) {
                                // 尚未取得寫入權限  先請求權限
                                PermissionHelper.requestPermissions(this,
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        12345,
                                        /*alert title*/           getString(com.zenvetia.cloudstorage.R.string.criticalPermissionRequest),
                                        /*alert content*/         String.format(getString(com.zenvetia.cloudstorage.R.string.PermissionRequestContentExternalStorageWrite),
                                                                                  getString(com.zenvetia.ppjni.R.string.app_name)),
                                        /*notification icon*/     com.zenvetia.cloudstorage.R.drawable.app_icon,
                                        /*prompt after denial*/   new String[] { String.format(getString(com.zenvetia.cloudstorage.R.string.promptWithoutExternalStoragePermission),
                                                                                               getString(com.zenvetia.ppjni.R.string.app_name)) }
                                );
                                return ;
                            }
                        }

                        // Speech is started through the handler as code 31, which afterwards also
                        // dismisses the progress dialog.
                        Message msgTtS = mHandler.obtainMessage(31, aRecord);
                        mHandler.sendMessage(msgTtS);
                    }

                    break;
                }

                // Reached only when there is no list view.
                break;

            case LL_RECOG_AND_TRANS:
                // Opening language settings also clears the history and the list first; the
                // settings screen is started for a result with version 1 and the dictionary
                // management data.
                mHistoryArray.clear();
                mHistoryListView.setAdapter(null);
                switchPlayTTSButtonState();
                // Change Language
                Bundle aBundle = new Bundle();
                aBundle.putInt("VERSION", 1);
                aBundle.putParcelable("DICT_MANAGEMENT", Utility.PrepareIntentForDictManagement(this));
                Intent aIntent = new Intent();
                aIntent.putExtras(aBundle);
                aIntent.setClass(this, LanguageSetting.class);
                startActivityForResult(aIntent, Const.LanguageSettingForResult);
                break;

            case R.id.searchbar_center:
            case R.id.searchbar_right:
                PPLog.debugLog("20170815AldenLog", "sarchbar_center / searchbar_right : R.id = " + v.getId());
                // Either part of the search bar opens the system search.
                onSearchRequested();
                break;
        }
    }

    /**
     * Holder for one boolean, false unless built with true, that callers can set, reset and read.
     */
    public class Notifier {
        private boolean mFlag = false;

        public Notifier() {
            mFlag = false;
        }

        public Notifier(boolean flag) {
            mFlag = flag;
        }

        public void Set() {
            mFlag = true;
        }

        public void Reset() {
            mFlag = false;
        }

        public boolean getFlag() {
            return mFlag;
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Consumes every trackball event, so none reaches the default handling.
        return true;
    } // end onTrackballEvent(MotionEvent event)

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys always change the music stream and show the volume panel; all other keys get
        // the default handling.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    } // end onKeyDown(int keyCode, KeyEvent event)

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 12345, sent from the play button, is handled: a denied or empty result shows a
        // long toast explaining why the permission is needed.
        switch (requestCode) {
            case 12345: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(),
                                    String.format(getString(com.zenvetia.cloudstorage.R.string.PermissionRequestContentExternalStorageWrite), getString(com.zenvetia.ppjni.R.string.app_name)),
                                    Toast.LENGTH_LONG)
                            .show();
                }
                break;
            }
        }
    }

    /**
     * Called on the handler's thread for each code 50 message.
     */
    public abstract void MsgProcessDictionaryResult(final Message aMsg);

}// end PPBaseWorldictionaryActivity
