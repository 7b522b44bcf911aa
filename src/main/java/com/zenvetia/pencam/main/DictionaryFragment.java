/*
 * Hosts a dictionary screen that turns a captured camera frame into a looked-up word. The frame is
 * written to a temp JPEG and recognised by native OCR on a worker thread, then the chosen
 * candidate is cropped from the image and searched, and the results are shown in a tab layout
 * backed by history and bookmark records. Most steps report to the host through numbered mHandler
 * messages; the texts of messages 1 and 2 say they close and show the busy dialog.
 * mDictLocalHandler drives speech and the engine refresh. Three source flags let only one of
 * camera, search key or keyboard-close start a search until MsgSearchWordResultHandler clears
 * them.
 */
package com.zenvetia.pencam.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zenvetia.dictionaryaar.DicResultContent;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.ShowResultTabLayout;
import com.zenvetia.dictionaryaar.UpdateActiveDictionaryCallback;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.imageprocess.ImageProcessMain;
import com.zenvetia.imageprocess.ImageProcessPref;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocr.OCR_RECOG_INFO;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.pencam.model.Const;
import com.zenvetia.pencam.ocr.TouchRecogThread;
import com.zenvetia.pencam.record.SearchPPCoreDict;
import com.zenvetia.pencam.utility.AccessPackageResources;
import com.zenvetia.pencam.utility.PPRotateBitmap;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.piwikaar.PiwikObject;
import com.zenvetia.ppbasicsupport.DateTimeUtil;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.tipsmanager.TipsManager;
import com.zenvetia.tipsmanager.TipsWindow;
import com.zenvetia.tipsmanager.targets.ViewTarget;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.CameraViewInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextWatcher so that every edit of the search box, including setText from code,
 * rebuilds the suggestion list through onTextChanged. The host context must implement
 * OnFragmentInteractionListener. It receives "go forward" before each child screen starts, and
 * "retry connect" and "reset go forward" after each result comes back.
 */
public class DictionaryFragment extends Fragment implements TextWatcher {
    private static final String TAG = "DictionaryFragment";
    /**
     * Screen modes kept in mCurrentMode. In the shown code only prepareForDictionaryMode assigns a
     * mode, and it sets DICTIONARY_MODE. The other two values can also come back through
     * MyRestoreSavedInstance. BitmapCapturedHandler, Button2MsgHandler and myOnKeyDown branch on
     * them.
     */
    private static final int DICTIONARY_MODE = 0;
    private static final int CAMERA_MODE = 1;
    private static final int ACTIVATE_MODE = 2;
    // messages of mDictLocalHandler
    private static final int MSG_TTS_ANIMATION_STOP = 16384;
    /**
     * MSG_PLAY_TTS speaks mCurrWord. MSG_TTS_ANIMATION_STOP is posted by the watcher thread once
     * speech ends. MSG_CHANGE_ENGINE refreshes the language bar 500 ms after the language screen
     * returns.
     */
    private static final int MSG_PLAY_TTS = 16385;
    private static final int MSG_CHANGE_ENGINE = 16386;
    /**
     * Static, so the request is shared by every instance of this class. startupSettings sets it,
     * and OperationAtOnResume clears it as it opens the settings screen once. It is also saved and
     * restored with the instance state.
     */
    protected static boolean mEnterSettingAfterStart;
    private int mCurrentMode = DICTIONARY_MODE;
    private CameraViewInterface mUVCCameraView;
    /**
     * Created once in initDict. Lookups, language swaps, engine changes and the result tabs all go
     * through this object.
     */
    private DictionaryMain mDictionaryMain = null;
    private PreferenceInfoManager mPreferenceInfoManager = null;
    /**
     * Describes the current lookup: word, both languages, engine, dictionary name and history
     * UUID. performSearch rebuilds it, MsgSearchWordResultHandler replaces it with a new record,
     * and the bookmark and history queries are keyed on its fields.
     */
    private DictWordField mQueryWord = new DictWordField();
    private OCR_RECOG_INFO mRecogInfo;
    private RecogLangManager mRecogLangManager;
    private TranslateLangManager mTranslateLangManager;
    private ArrayList<Rect> mCharRectList;
    /**
     * The thread that runs stopAnimation; one reference is kept. SaySomethingViaTTS, onPause and
     * onDestroy interrupt the old thread and wait for it to end before replacing or dropping it.
     */
    private Thread mStopTtsThread = null;
    private AppCompatActivity mActivity;
    /**
     * Host handler for the numbered messages this fragment sends: busy dialog, results, crop done
     * and others. setHandler must supply it before crops or web launches run, because those use it
     * directly.
     */
    private Handler mHandler;
    private OnFragmentInteractionListener mListener;
    private View mView;
    // 裁切圖片
    private Bitmap mBitmapCut;
    /**
     * Holds the previous crop while a new mBitmapCut is made. It is recycled only after
     * MsgUpdateCropRecognizedBitmapHandler has given the image view the new bitmap or the
     * placeholder.
     */
    private Bitmap mOldCutBitmap;
    /**
     * The decoded capture. startRecog wraps it for rotation. CropBitmapByIndex reuses the field
     * for the temp image it crops from, and recycles that image right after cropping.
     */
    private Bitmap mBitmap;
    /**
     * Placeholder shown when no word is recognised. It is created in onAttach(Context) and
     * recycled in onDetach.
     */
    private Bitmap mBitmapNoResult;
    /**
     * Frame kept by BitmapCapturedHandler in camera mode. MsgStartRangeSelect crops this frame and
     * recycles it.
     */
    private Bitmap mCaptureBitmap;
    /**
     * Shared OCR input. The capture paths store the JPEG bytes here, and startRecog adds the
     * centre point, the languages, the angle and the hand. The same object is then handed to
     * TouchRecogThread.
     */
    private OcrParam mOcrParam = new OcrParam();
    private RelativeLayout mRLPenCamera;
    private RelativeLayout mRLDictNameAndBookmarkAddBtn;
    private LinearLayout mLLMultiDictionary;
    private LinearLayout mLLSettingLayout;
    private TipsWindow mTipsWindow;
    /**
     * Set by startRecog. CropBitmapByIndex inverts its rotation matrix to map a recognised
     * rectangle back onto the stored image.
     */
    private PPRotateBitmap mCurRotateBitmap;
    /**
     * Null after a stop. MSG_TTS_ANIMATION_STOP, onPause and onDestroy clear it, and onStart and
     * SaySomethingViaTTS fetch the instance again.
     */
    private TtsManager mTtsManager = null;
    private AnimationDrawable mPlayTtsAnimationDrawable;
    private ImageButton mPlayTtsBtn;
    private FrameLayout mFLPlayTtsBtn;
    private TipsManager mTipsManager = null;
    /**
     * Receives messages from TipsManager. When R.id.click_tips arrives, it stores the first-tips
     * flag as true, and getCheckFirstTips then stops further tips.
     */
    private Handler mShowTipsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == R.id.click_tips) {
                setCheckFirstTips(true);
            }
            return false;
        }
    });
    private boolean mHasShowTips = false;
    private ImageView mSwitchArrow;
    private LinearLayout mActionBarView = null;
    private ImageButton mImageButtonIsBookMark;
    private PopupWindow mPopupWindowExtraWebSearch;
    private ImageView mImageViewCapturePicture;
    private TextView mRecogTextView;
    private TextView mTransTextView;
    private TextView mTVDictName;
    private AutoCompleteTextView mTextViewRecogResult;
    /**
     * Record database for history and bookmarks. init opens or reopens it, and the bookmark,
     * history and indicator code skip their work while it is null.
     */
    private PPSQLite mRecordSqlLite;
    /**
     * Source of dictionary word suggestions for the search box drop-down.
     */
    private SearchPPCoreDict mSearchDic;
    /**
     * Latest result list delivered to MsgSearchWordResultHandler. Tab clicks index into it after
     * shifting past the engine-0 entry.
     */
    private ArrayList<DicResultContent> mSearchResult;
    private String mCurrWord;
    private String mUsedDBName;
    private String mWordTran;
    private String mRecogLangString;
    private String mTranLangString;
    private String mRecogText;
    private String mTransText;
    private String mWebContent;
    private int mVersion;
    private String mAction;
    private boolean mIsShowToast; // Cancel toast if activity had finished
    private Toast mToast = null;
    private LinearLayout mPreviewImageContainer = null;
    protected long mPrevOpTicks = 0;
    private Drawable mWebButtonFirDrawable;
    private Drawable mWebButtonSecDrawable;
    private Drawable mWebButtonThirdDrawable;
    private long mPerformSearchCalledAt;
    private boolean mBoolPenCamIssuedSearch = false;
    private com.zenvetia.piwikaar.PiwikObject mPiwikObject = null;
    private PackageInfo mPackageInfo = null;
    /**
     * A value of -1 means no tab is stored. Each handler that starts a child screen saves the
     * current tab here, and onActivityResult and initDict select it again.
     */
    private int mCurrentSelectTab = -1;
    /**
     * Set in onPause. While it is true, the tab-change callback does not overwrite
     * mCurrentSelectTab, so the tab saved before leaving survives. initDict then reselects that
     * tab and clears the flag.
     */
    private boolean mKeepTabUnchanged = false;
    private ViewPager mViewPager;
    private UpdateActiveDictionaryCallback mUpdateActiveDictionaryCallback;
    private ShowResultTabLayout mShowResultTabLayout;
    /**
     * Candidate words parsed from the last OCR result. Index i pairs with mRecogInfo.mRects index
     * i in CropBitmapByIndex. The suggestion list offers candidates that share the typed first
     * letter.
     */
    private String[] mResultList;
    /**
     * Shows one tip pointing at the speak button, and only while the activity is alive and the
     * first-tips flag is false. The title, path and description arrays are read in parallel, so a
     * new tip needs one entry in each. The first line drops other pending posts of this runnable.
     */
    private final Runnable showOneTipsRunnable = new Runnable() {
        @Override
        public void run() {
            mShowTipsHandler.removeCallbacks(showOneTipsRunnable);
            if (null != mActivity && !(mActivity).isFinishing()) {
                if (!getCheckFirstTips()) {
                    String[] title = {""};
                    int[] path = {R.id.button_dic_play_tts};
                    String[] description = {getString(R.string.Tip1_pencam_button2_can_speak_too)};

                    if (null == mTipsManager) {
                        mTipsManager = new TipsManager(mShowTipsHandler);
                    }
                    for (int i=0; i < title.length; i++) {
                        mTipsWindow = new TipsWindow(getActivity());
                        mTipsWindow.setTitle(title[i]);
                        mTipsWindow.setDescription(description[i]);
                        ViewTarget target = new ViewTarget(path[i], getActivity());
                        mTipsWindow.setMainTarget(target);
                        mTipsWindow.setMainTargetVisible(true);
                        mTipsWindow.setButtonDismiss(true);
                        mTipsManager.add(mTipsWindow);
                    }
                    mTipsManager.play();
                }
            }
        }
    };
    private Drawable mSearchTextLeftDrawable = null;
    private Drawable mSearchTextRightDrawable = null;
    /**
     * Built with the Handler constructor that takes no looper, so it runs on the looper of the
     * thread that constructs the fragment. Every case touches views, and the watcher thread
     * reaches the speak button only through this handler.
     */
    Handler mDictLocalHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_TTS:
                    SaySomethingViaTTS();
                    break;
                case MSG_TTS_ANIMATION_STOP:
                    if ((null != mTtsManager)) {
                        if (mTtsManager.isSpeaking()) {
                            mTtsManager.stopSpeak();
                        }
                    }
                    // Cleared even when speech has already ended, so SaySomethingViaTTS must fetch
                    // a fresh TtsManager. A watcher loop still running sees the null and ends.
                    mTtsManager = null;
                    if (null != mPlayTtsAnimationDrawable) {
                        mPlayTtsAnimationDrawable.stop();
                    }
                    if (null != mPlayTtsBtn) {
                        mPlayTtsBtn.setImageResource(R.drawable.action_bar_speak_selector);
                    }
                    PPLog.debugLog("Boris20180717", "訊息處理, 放音動畫停止");
                    break;

                case MSG_CHANGE_ENGINE:
                    final Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        // The activity check covers the 500 ms delay before this message arrives,
                        // during which the activity may have finished.
                        UpdateLanguageBar();
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Set when the keyboard is seen opening. A later layout in which the root is back at its
     * recorded height runs one search of the typed text and clears the flag.
     */
    private boolean mNeedSearch = false;
    /**
     * Root height from the first global layout, used as the height with the keyboard closed. Zero
     * means it has not been recorded yet.
     */
    private int mBackupOriginActivityRootViewHeight = 0;
    /**
     * Each of the three IssuedSearch flags marks which input started the pending search: layout
     * change, search key or camera. While one is set, the other two inputs skip searching.
     * MsgSearchWordResultHandler and onCreate clear all three.
     */
    private boolean mBoolAutoTextViewIssuedSearch = false;
    private boolean mBoolLayoutChangedIssuedSearch = false;
    private boolean mWaitingForSearch = false;
    // Detects the soft keyboard by the change of the root view height
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The first callback only records the height. Example: the first height is 1920 and a
            // later one is 1100, giving heightDiff 820. If that is at least the dimension offset,
            // the keyboard counts as shown. When the height returns to 1920 (diff exactly 0), the
            // pending search runs.
            if (mBackupOriginActivityRootViewHeight == 0) {
                mBackupOriginActivityRootViewHeight = mView.getHeight();
                return;
            }
            int height = mView.getHeight();
            int heightDiff = mBackupOriginActivityRootViewHeight - height;
            float keyboardHeightOffset = getResources().getDimension(R.dimen.dict_keyboard_height_change_offset);
            PPLog.debugLog("Boris20180316", "heightDiff = " + heightDiff);
            PPLog.debugLog("Boris20180316", "mNeedSearch = " + mNeedSearch);
            PPLog.debugLog("Boris20180316", "mWaitingForSearch = " + mWaitingForSearch);
            if (heightDiff >= keyboardHeightOffset) {
                // keyboard shown
                mNeedSearch = true;
                mWaitingForSearch = false;
                // The drop-down is rebuilt and shown only when it is not already open, so repeated
                // layouts while the keyboard stays up do not reset it.
                if (!mTextViewRecogResult.isPopupShowing()) {
                    UpdateAndShowDropDownList();
                    mTextViewRecogResult.showDropDown();
                }
            } else if (mNeedSearch && (heightDiff == 0)) {
                // keyboard hidden again, search the typed word
                if (mTextViewRecogResult != null) {
                    mTextViewRecogResult.dismissDropDown();
                    // With the adapter cleared, no suggestions show again until
                    // UpdateAndShowDropDownList sets a new adapter on a later edit.
                    mTextViewRecogResult.setAdapter(null);
                }
                mNeedSearch = false;
                mWaitingForSearch = false;
                // Skipped while the search key or the camera path has a search pending, so one
                // word is not searched twice. The trimmed box text also becomes mCurrWord here,
                // even when no search follows.
                if ((mTextViewRecogResult != null)
                        && !mBoolAutoTextViewIssuedSearch
                        && !mBoolPenCamIssuedSearch) {
                    String inputString = mTextViewRecogResult.getText().toString().trim();
                    mCurrWord = inputString;
                    if ((inputString != null) && (!inputString.isEmpty())) {
                        mBoolLayoutChangedIssuedSearch = true;
                        PerformSearchAndInvalidateListView(mCurrWord);
                    }
                }
            }
        }
    };
    // 檢查語音結束, 再發送 message 以讓 UI 上的語音動畫停下來
    Runnable stopAnimation = new Runnable() {
        @Override
        public void run() {
            // Polls until speech ends; the loop has no sleep. It runs on mStopTtsThread, never on
            // the UI thread. It also ends when MSG_TTS_ANIMATION_STOP sets mTtsManager to null,
            // or when the thread is interrupted; an interrupted watcher posts nothing.
            while (!Thread.currentThread().isInterrupted()
                    && (mTtsManager != null) && mTtsManager.isSpeaking()) {
            }
            if ((mDictLocalHandler != null) && !Thread.currentThread().isInterrupted()) {
                mDictLocalHandler.sendEmptyMessage(MSG_TTS_ANIMATION_STOP);
            }
        }
    };

    /**
     * Rate limit shared by the button handlers. It returns false and shows a toast when the last
     * accepted call was at most lInterval ms ago; only accepted calls move mPrevOpTicks. Example
     * with 500: accepted at 1000, a call at 1400 (diff 400) is refused, 1500 (diff 500) is still
     * refused, and 1600 is accepted.
     */
    protected boolean AllowNextOp(long lInterval) {
        long mThisOpTicks = System.currentTimeMillis();
        if ((mThisOpTicks - mPrevOpTicks) <= lInterval) {
            PPLog.debugLog("Boris20180427", "距離前一次的運算的時間小於 " + lInterval);
            if (getActivity() != null && !(getActivity()).isFinishing()) {
                showToast(getString(R.string.Com_DO_NOT_CLICK_TOO_FAST));
            }
            return false;
        }
        // Once a call is accepted, a toast still showing from an earlier refusal is cancelled.
        if (null != mToast) {
            if (!getActivity().isFinishing()) {
                mToast.cancel();
                mIsShowToast = false;
            }
        }
        mPrevOpTicks = mThisOpTicks;
        return true;
    }

    /**
     * 取得是否第一次之設定值
     */
    public boolean getCheckFirstTips() {
        // A gone or finishing activity returns true, which stops showOneTipsRunnable and
        // MsgSearchWordResultHandler from scheduling a tip on a dead window.
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            PPLog.debugLog("Boris20180725", "getCheckFirstTips, 任務已經結束或者即將結束, 所以不檢查 語音按鍵的 Tips");
            return true;
        } else {
            return Settings.getCheckFirstTips(activity);
        }
    }

    public void setCheckFirstTips(boolean isFirst) {
        Settings.setCheckFirstTips(getActivity(), isFirst);
    }

    public CameraViewInterface getPreviewWidget() {
        return mUVCCameraView;
    }

    public void setPreviewWidget(CameraViewInterface cvi) {
        mUVCCameraView = cvi;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Builds a tracking URL whose path holds the app's versionName and the given page, then sends
     * it through the Piwik object. Both mPiwikObject and mPackageInfo come from
     * onAttach(Activity).
     */
    public void sendTrace(String page) {
        String dest = "https://WDUSB/Android/v" + mPackageInfo.versionName + "/" + page;
        mPiwikObject.setURL(dest);
        mPiwikObject.sendTrace();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PPLog.debugLog("Boris20180326", "DictionaryFragment.onCreate");
        super.onCreate(savedInstanceState);
        // Resets the search timer and the three source flags, then reloads the saved fields. The
        // views do not exist yet, so restored values such as mCurrWord are used later by the view
        // and resume code.
        mPerformSearchCalledAt = 0;
        mBoolLayoutChangedIssuedSearch = false;
        mBoolAutoTextViewIssuedSearch = false;
        mBoolPenCamIssuedSearch = false;
        if (savedInstanceState != null) {
            MyRestoreSavedInstance(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PPLog.debugLog("Boris20180326", "DictionaryFragment.onCreateView");
        // Inflates the layout and wires the buttons. init(mView) at the end uses
        // mShowResultTabLayout, which is built below only when the multi-dictionary container
        // starts with no children.
        mView = inflater.inflate(R.layout.activity_main2, container, false);
        mPerformSearchCalledAt = 0;

        if (null != mView) {

            // activity_main2
            mPlayTtsAnimationDrawable = new AnimationDrawable();
            // Three frames of 250 ms each, looped. SaySomethingViaTTS puts this drawable on the
            // speak button, and MSG_TTS_ANIMATION_STOP stops it and restores the normal icon.
            mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(getActivity(), "ic_action_bar_speak_01"), 250);
            mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(getActivity(), "ic_action_bar_speak_02"), 250);
            mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(getActivity(), "ic_action_bar_speak_03"), 250);
            mPlayTtsAnimationDrawable.setOneShot(false);

            /* Set UI layout */
            // container for showing preview image
            mPreviewImageContainer = (LinearLayout) mView.findViewById(R.id.dict_ll_camera_view_container);
            mRLPenCamera = (RelativeLayout) mView.findViewById(R.id.pencamera_relative_layout);
            mTextViewRecogResult = (AutoCompleteTextView) mView.findViewById(R.id.DictAutoCompleteTextView);
            mRLDictNameAndBookmarkAddBtn = (RelativeLayout) mView.findViewById(R.id.rl_dictname_and_bookmark_add_btn);
            mLLMultiDictionary = (LinearLayout) mView.findViewById(R.id.ll_multi_dictionary);
            mLLSettingLayout = (LinearLayout) mView.findViewById(R.id.setting_layout);

            mImageViewCapturePicture = (ImageView) mView.findViewById(R.id.capture_picture_image);
            mImageButtonIsBookMark = (ImageButton) mView.findViewById(R.id.dict_imgbtn_isbookmark);
            mTVDictName = (TextView) mView.findViewById(R.id.dict_tv_dictname);

            // 多詞典頁面初始化
            if (mLLMultiDictionary != null && mLLMultiDictionary.getChildCount() == 0) {

                // A stored tab other than -1 is set on the new layout before any tab is added.
                mShowResultTabLayout = new ShowResultTabLayout(getActivity());
                if (mCurrentSelectTab != -1) {
                    mShowResultTabLayout.setCurrentTab(mCurrentSelectTab);
                }
                mShowResultTabLayout.setId(R.id.showResultTabLayout);
                mViewPager = new ViewPager(getActivity());
                mViewPager.setId(R.id.myViewPager);

                if (mShowResultTabLayout != null && mViewPager != null) {
                    mShowResultTabLayout.addTab(mShowResultTabLayout.newTab().setText("線上字典"));
                    mShowResultTabLayout.addTab(mShowResultTabLayout.newTab().setText("其他字典"));
                    mShowResultTabLayout.setTabGravity(0); // fill
                    mShowResultTabLayout.setTabMode(1);    // fixed
                }
                mLLMultiDictionary.addView(mShowResultTabLayout, 0, new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                mLLMultiDictionary.addView(mViewPager,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                // Called with the engine id of the active tab. Id 5 shows the StarDict dictionary
                // name and id 7 the Lingoes name; other ids show none. The query engine is
                // updated, so the bookmark icon checks the record for that engine.
                mUpdateActiveDictionaryCallback = new UpdateActiveDictionaryCallback() {
                    @Override
                    public void updateActiveDictionary(int iSearchEngine) {
                        String dbName = iSearchEngine == 5 ? mPreferenceInfoManager.getSelectStarDictName()
                                : iSearchEngine == 7 ? mPreferenceInfoManager.getSelectLingoesDictName()
                                : "";
                        mQueryWord.mSearchEngine = LangManager.GetEngineNameByID(iSearchEngine);
                        mQueryWord.mDictDB = mUsedDBName;
                        DisplayUsedEngine(iSearchEngine, dbName);
                        updateBookmarkIndicator();
                        if (!mKeepTabUnchanged) {
                            mCurrentSelectTab = mShowResultTabLayout.getCurrentTab();
                        }
                    }
                };
            }

            // ExtraWebSearch
            FrameLayout FLExtraWebSearch = (FrameLayout) mView.findViewById(R.id.fl_btnExtraWebSearch);
            if (FLExtraWebSearch != null) {
                FLExtraWebSearch.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showExtraWebSearchPopupWindow(v);
                            }
                        });
            }

            FrameLayout FLIsBookMark = (FrameLayout) mView.findViewById(R.id.fl_dict_imgbtn_isbookmark);
            if (FLIsBookMark != null) {
                FLIsBookMark.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // All buttons share mPrevOpTicks, so a tap on any of them within
                                // 500 ms of another accepted tap is refused.
                                if (!AllowNextOp(500))
                                    return;
                                PPLog.releaseLog(TAG, "mFrameLayoutIsBookMark.OnClick");

                                // An empty word cannot be bookmarked; a toast explains this and no
                                // screen opens.
                                if ((mCurrWord == null) || (mCurrWord.isEmpty())) {
                                    showToast(getResources().getString(R.string.Com_empty_content_cannot_add_to_bookmark));
                                    return;
                                }

                                if (null != mListener) {
                                    mListener.onFragmentInteraction("go forward");
                                }
                                sendTrace("ADD_To_Bookmark");
                                // The bookmark screen gets a new DictWordField filled by
                                // copyValueFrom from mQueryWord. Its result returns as request
                                // 12349, which onActivityResult handles.
                                DictWordField newBookMark = new DictWordField();
                                newBookMark.copyValueFrom(mQueryWord);
                                Bundle formData = new Bundle();
                                formData.putString("Word", mQueryWord.mData);
                                formData.putParcelable("Record_pen", newBookMark);
                                // 把加入書籤時的字典類型記錄下來
                                mCurrentSelectTab = mShowResultTabLayout.getCurrentTab();
                                startActivityForResult(prepareActivityIntent(formData, "com.zenvetia.record.AddBookmarkProcess"),
                                        12349);
                            }
                        }
                );
            }

            // btn BookmarkManage
            FrameLayout FLBtnBookmarkManager = (FrameLayout) mView.findViewById(R.id.fl_btnbookmark);
            // Opens the bookmark list as request 12346. onActivityResult has no branch for that
            // code beyond restoring the tab and notifying the listener.
            FLBtnBookmarkManager.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AllowNextOp(500))
                                return;
                            PPLog.releaseLog(TAG, "mFrameLayoutBtnBookmarkManager.OnClick Leave by Activity BrowseBookmarkActivity");
                            if (null != mListener) {
                                mListener.onFragmentInteraction("go forward");
                            }
                            PPLog.debugLog("Boris20180319", "進入書籤紀錄查閱畫面");
                            // 把進入書籤時的字典類型記錄下來
                            mCurrentSelectTab = mShowResultTabLayout.getCurrentTab();
                            startActivityForResult(prepareActivityIntent(null, "com.zenvetia.record.Bookmark"),
                                    12346);
                        }
                    }
            );

            // btn HistoryMenu
            FrameLayout FLBtnHistoryMenu = (FrameLayout) mView.findViewById(R.id.fl_btnHistoryList);
            // Opens the history list as request 12345. On return, only the shared tab restore and
            // listener notices run.
            FLBtnHistoryMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AllowNextOp(500))
                        return;
                    if (null != mListener) {
                        mListener.onFragmentInteraction("go forward");
                    }
                    PPLog.debugLog("Boris20180319", "進入歷史紀錄查閱畫面");
                    // 把進入歷史紀錄時的字典類型記錄下來
                    mCurrentSelectTab = mShowResultTabLayout.getCurrentTab();
                    startActivityForResult(prepareActivityIntent(null, "com.zenvetia.record.HistoryShowActivity"),
                            12345);
                }
            });
            // btn Setting
            FrameLayout FLBtnSetting = (FrameLayout) mView.findViewById(R.id.fl_btnSetting);
            if (FLBtnSetting != null) {
                // Opens settings as request 12347, the same code OperationAtOnResume uses when
                // startupSettings asked for it.
                FLBtnSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AllowNextOp(500))
                            return;
                        if (null != mListener) {
                            mListener.onFragmentInteraction("go forward");
                        }
                        PPLog.debugLog("Boris20180319", "進入設定畫面");
                        // 把進入設定畫面時的字典類型記錄下來
                        mCurrentSelectTab = mShowResultTabLayout.getCurrentTab();
                        startActivityForResult(prepareActivityIntent(null, "com.zenvetia.pencam.Setting.SettingsActivity"),
                                12347);
                    }
                });
            }

            PPLog.debugLog("Boris20180417", "DictionaryFragment.onCreateView set mUVCCameraView parameter");
            // Sets a width-to-height ratio of 1.777..., which equals 16/9. The same ratio is set
            // again in setupPreviewImage when the preview widget is replaced.
            if (mUVCCameraView != null) {
                mUVCCameraView.setAspectRatio(1.7777777777777777);
            }

            mPlayTtsBtn = mView.findViewById(R.id.button_dic_play_tts);
            mFLPlayTtsBtn = mView.findViewById(R.id.fl_button_dic_play_tts);
            // The frame around the speak button takes the taps. It only queues MSG_PLAY_TTS, the
            // same path Button2MsgHandler uses in dictionary mode.
            mFLPlayTtsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AllowNextOp(500))
                        return;
                    mDictLocalHandler.sendEmptyMessage(MSG_PLAY_TTS);
                }
            });

            init(mView);
        }
        return mView;
    }

    /**
     * Maps the app's language codes to Baidu's codes and drops the -Hor/-Ver suffix for Japanese
     * and both Chinese variants. Examples: "ja-Ver" gives "jp", "zh-TW-Hor" gives "cht", and "es"
     * gives "spa". Codes such as "ru" or "en" map to themselves, and an unlisted code such as "vi"
     * is returned unchanged. A null argument throws NullPointerException.
     */
    public static String MappingLangForBaidu(String lang) {
        if (lang.equals("ja") || lang.equals("ja-Hor") || lang.equals("ja-Ver"))
            lang = "jp";
        else if (lang.equals("zh-TW") || lang.equals("zh-TW-Hor") || lang.equals("zh-TW-Ver"))
            lang = "cht";
        else if (lang.equals("zh-CN") || lang.equals("zh-CN-Hor") || lang.equals("zh-CN-Ver"))
            lang = "zh";
        else if (lang.equals("ar"))
            lang = "ara";
        else if (lang.equals("es"))
            lang = "spa";
        else if (lang.equals("ko"))
            lang = "kor";
        else if (lang.equals("fr"))
            lang = "fra";
        else if (lang.equals("ru"))
            lang = "ru";
        else if (lang.equals("de"))
            lang = "de";
        else if (lang.equals("pt"))
            lang = "pt";
        else if (lang.equals("it"))
            lang = "it";
        else if (lang.equals("en"))
            lang = "en";
        else if (lang.equals("th"))
            lang = "th";
        return lang;
    }

    /**
     * Speaks mCurrWord in the recognition language, animates the button and starts a watcher
     * thread that stops the animation. It returns false without speaking when the activity is gone
     * or there is no TtsManager; an empty word also shows a toast. The orientation suffix is
     * dropped, so "zh-TW-Hor" is spoken as "zh-TW".
     */
    private boolean SaySomethingViaTTS() {
        if ((mCurrWord != null) && (!mCurrWord.isEmpty())) {
            final Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            mTtsManager = TtsManager.getInstance(activity.getApplicationContext());
            if (mTtsManager == null) {
                return false;
            }
            // Falls back to the selected recognition language when no search has set
            // mRecogLangString yet.
            if (mRecogLangString == null) {
                PPLog.debugLog("Boris20180725", "為什麼 mRecogLang 是 null?");
                mRecogLangString = mRecogLangManager.getCurSelectLangAbbreviation();
            } else {
                PPLog.debugLog("Boris20180725", "EngineMode = " + mPreferenceInfoManager.getEngineMode() + ", 語系 mRecogLangString = " + mRecogLangString);
            }
            String ttsLang = mRecogLangString.replace("-Ver", "").replace("-Hor", "");
            mPlayTtsBtn.setImageDrawable(mPlayTtsAnimationDrawable);
            mPlayTtsAnimationDrawable.start();
            mTtsManager.doSpeak(mCurrWord, ttsLang,
                    activity.getApplicationContext(), true);
            // The previous watcher thread is stopped before a new one starts, so that only one
            // thread posts MSG_TTS_ANIMATION_STOP. interrupt() breaks the polling loop, and an
            // interrupted watcher posts nothing.
            if (null != mStopTtsThread) {
                if (mStopTtsThread.isAlive()) {
                    //确保线程已退出
                    if (!mStopTtsThread.isInterrupted()) {
                        mStopTtsThread.interrupt();
                    }
                    while (mStopTtsThread.isAlive()) {
                    }
                }
            }
            mStopTtsThread = new Thread(stopAnimation);     // 檢查語音結束, 再發送 message 以讓 UI 上的語音動畫停下來
            mStopTtsThread.start();
            return true;
        } else {
            WarningNoDataForSearch();
            return false;
        }
    }

    /**
     * A tap while the popup shows only dismisses it; otherwise a new popup is built each time. Its
     * three entries open a web search for mCurrWord. When Utility.convertIDToCode() gives "CN" or
     * the version is Baidu-default, they go to Baidu search, Baidu Baike and a video search site.
     * Elsewhere they go to Google, Wikipedia and YouTube, in the device or recognition language.
     */
    private void showExtraWebSearchPopupWindow(View parentView) {
        if ((mPopupWindowExtraWebSearch != null) && (mPopupWindowExtraWebSearch.isShowing())) {
            mPopupWindowExtraWebSearch.dismiss();
            return;
        }
        View viewPopup = mActivity.getLayoutInflater().inflate(R.layout.popupwindow_extra_web_search, null);
        mPopupWindowExtraWebSearch = new PopupWindow(viewPopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindowExtraWebSearch.setOutsideTouchable(false);
        mPopupWindowExtraWebSearch.setTouchable(true);
        mPopupWindowExtraWebSearch.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Measured before showing, so that its height is known when it is placed above the button.
        viewPopup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        LinearLayout lLinearLayoutGoogleSearch = (LinearLayout) viewPopup.findViewById(R.id.ll_google);
        lLinearLayoutGoogleSearch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AllowNextOp(500))
                            return;
                        PPLog.releaseLog(TAG, "lLinearLayoutGoogleSearch.OnClick");
                        if (null != mPopupWindowExtraWebSearch && (mPopupWindowExtraWebSearch.isShowing())) {
                            mPopupWindowExtraWebSearch.dismiss();
                        }
                        if ((mCurrWord == null) || (mCurrWord.isEmpty())) {
                            WarningNoDataForSearch();
                            return;
                        }

                        String languageCode = Utility.getLocalLanguageMapGoogleLanguage(mActivity);
                        int iVersionType = VersionManage.getApplicationVersion(mActivity);
                        String bookmarkURL = (Utility.convertIDToCode().equalsIgnoreCase("CN")
                                || VersionManage.isBaiDuOnLineDefaultVersion(iVersionType)) ?
                                String.format("http://m.baidu.com/s?word=%s", mCurrWord)
                                : String.format("http://www.google.com/m/search?hl=%s&q=%s&num=10&pws=0", languageCode, mCurrWord);
                        startWeb(bookmarkURL);
                    }
                }
        );
        LinearLayout lLinearLayoutWikipedia = (LinearLayout) viewPopup.findViewById(R.id.ll_wiki);
        lLinearLayoutWikipedia.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!AllowNextOp(500))
                            return;
                        if (null != mPopupWindowExtraWebSearch && (mPopupWindowExtraWebSearch.isShowing())) {
                            mPopupWindowExtraWebSearch.dismiss();
                        }
                        if ((mCurrWord == null) || (mCurrWord.isEmpty())) {
                            WarningNoDataForSearch();
                            return;
                        }
                        String bookmarkURL = null;
                        int iVersionType = VersionManage.getApplicationVersion(mActivity);
                        if (Utility.convertIDToCode().equalsIgnoreCase("CN")
                                || VersionManage.isBaiDuOnLineDefaultVersion(iVersionType)) {
                            bookmarkURL = String.format("https://baike.baidu.com/item/%s", mCurrWord);
                        } else {
                            String wikiLanguage = Utility.getRecogLanguageMapWikiLanguage(mActivity,
                                    mRecogLangManager);
                            bookmarkURL = String.format("http://%s.m.wikipedia.org/wiki/%s",
                                    wikiLanguage, mCurrWord);
                        }
                        PPLog.releaseLog(TAG, "lLinearLayoutWikipedia.OnClick Leave 1 by startWeb search");
                        startWeb(bookmarkURL);
                    }
                }
        );
        LinearLayout lLinearLayoutYouTube = (LinearLayout) viewPopup.findViewById(R.id.ll_youtube);
        lLinearLayoutYouTube.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AllowNextOp(500))
                            return;
                        if (null != mPopupWindowExtraWebSearch && (mPopupWindowExtraWebSearch.isShowing())) {
                            mPopupWindowExtraWebSearch.dismiss();
                        }
                        if ((mCurrWord == null) || (mCurrWord.isEmpty())) {
                            WarningNoDataForSearch();
                            return;
                        }
                        int iVersionType = VersionManage.getApplicationVersion(mActivity);
                        String bookmarkURL = (Utility.convertIDToCode().equalsIgnoreCase("CN")
                                || VersionManage.isBaiDuOnLineDefaultVersion(iVersionType)) ?
                                String.format("http://www.soku.com/m/y/video?q=%s", mCurrWord)
                                : String.format("http://m.youtube.com/results?q=%s", mCurrWord);
                        startWeb(bookmarkURL);
                    }
                }
        );
        mVersion = VersionManage.getApplicationVersion(mActivity);
        // set web site images.
        // recycle previous drawable and callback first, avoid memory leaks
        if (mWebButtonFirDrawable != null) {
            mWebButtonFirDrawable.setCallback(null);
            mWebButtonFirDrawable = null;
        }
        if (mWebButtonSecDrawable != null) {
            mWebButtonSecDrawable.setCallback(null);
            mWebButtonSecDrawable = null;
        }
        if (mWebButtonThirdDrawable != null) {
            mWebButtonThirdDrawable.setCallback(null);
            mWebButtonThirdDrawable = null;
        }
        // The icons use the same region/version test as the URLs, so each icon matches the site
        // its entry opens.
        if (Utility.convertIDToCode().equalsIgnoreCase("CN") ||
                VersionManage.isBaiDuOnLineDefaultVersion(mVersion)) {
            mWebButtonFirDrawable = getResources().getDrawable(R.drawable.ic_dic_function_baido);
            mWebButtonSecDrawable = getResources().getDrawable(R.drawable.ic_dic_function_baidubio);
            mWebButtonThirdDrawable = getResources().getDrawable(R.drawable.ic_dic_function_youku);
        } else {
            mWebButtonFirDrawable = getResources().getDrawable(R.drawable.ic_dic_function_google);
            mWebButtonSecDrawable = getResources().getDrawable(R.drawable.ic_dic_function_wiki);
            mWebButtonThirdDrawable = getResources().getDrawable(R.drawable.ic_dic_function_youtube);
        }
        ImageButton ibttnGoogle = (ImageButton) viewPopup.findViewById(R.id.iv_google);
        ibttnGoogle.setImageDrawable(null);
        ibttnGoogle.setImageDrawable(mWebButtonFirDrawable);
        ImageButton ibttnWiki = (ImageButton) viewPopup.findViewById(R.id.iv_wiki);
        ibttnWiki.setImageDrawable(null);
        ibttnWiki.setImageDrawable(mWebButtonSecDrawable);
        ImageButton ibttnYouTube = (ImageButton) viewPopup.findViewById(R.id.iv_youtube);
        ibttnYouTube.setImageDrawable(null);
        ibttnYouTube.setImageDrawable(mWebButtonThirdDrawable);
        // show the popup window just above the clicked view.
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        // Example: a button top at y 1700 and a popup height of 300 put the popup's top at 1400,
        // so its bottom meets the button's top.
        int offsetY = viewPopup.getMeasuredHeight();
        mPopupWindowExtraWebSearch.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, 0, location[1] - offsetY);
    }

    private void WarningNoDataForSearch() {
        showToast(getString(R.string.Com_no_data_for_search));
    }

    /**
     * An empty URL is ignored. Otherwise the host is told "go forward", and after
     * Const.FragmentInteractionDelay on mHandler the URL opens with ACTION_VIEW as request 12348.
     * The current tab is saved at that moment for onActivityResult to restore.
     */
    private void startWeb(String url) {
        if (url.length() > 0) {
            Uri uri = Uri.parse(url);
            final Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
            if (null != mListener) {
                mListener.onFragmentInteraction("go forward");
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurrentSelectTab = mShowResultTabLayout.getCurrentTab();
                    startActivityForResult(viewIntent, 12348);
                }
            }, Const.FragmentInteractionDelay);
        }
    }

    /**
     * Search entry for the camera path. It runs only when neither the search key nor the layout
     * listener has a search pending, and it marks the camera as the source so those two stand
     * aside until the result arrives.
     */
    protected void MsgUpdateWebViewHandler() {
        if ((!mBoolAutoTextViewIssuedSearch) && (!mBoolLayoutChangedIssuedSearch)) {
            mBoolPenCamIssuedSearch = true;
            PerformSearchAndInvalidateListView(mCurrWord);
        }
    }

    /**
     * Asks the next OperationAtOnResume to open the settings screen once.
     */
    public void startupSettings() {
        mEnterSettingAfterStart = true;
    }

    public int getPreviewWidgetContainerId() {
        return R.id.dict_ll_camera_view_container;
    }

    /**
     * Embeds the preview fragment as a child in the camera container. aFragment must be a
     * PreviewImageFragment, or the cast below throws ClassCastException.
     */
    public void setupPreviewImage(Fragment aFragment, CameraViewInterface cvi) {
        // 使用 Fragments Nesting 方式嵌入 Fragment
        if (!isAdded()) return; // not ready.
        final FragmentManager manager = getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(getPreviewWidgetContainerId(), aFragment);
        fragmentTransaction.commit();
        // Runs the replace at once, so the child's view exists when getPreviewWidget is read next.
        manager.executePendingTransactions();
        mUVCCameraView = ((PreviewImageFragment) aFragment).getPreviewWidget();
        if (mUVCCameraView != null) {
            mUVCCameraView.setAspectRatio(1.7777777777777777);
        }
    }

    /**
     * Removes the child only if the manager still holds it. The preview widget is forgotten in
     * either case.
     */
    public void releasePreviewImage(Fragment aFragment) {
        // 使用 Fragments Nesting 方式嵌入 Fragment
        if (!isAdded()) return; // not ready.
        final FragmentManager manager = getChildFragmentManager();
        final List<Fragment> fragments = manager.getFragments();
        if (fragments != null && fragments.contains(aFragment)) {
            final FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.remove(aFragment);
            fragmentTransaction.commit();
            manager.executePendingTransactions();
        }
        mUVCCameraView = null;
    }

    /**
     * cvi must be a View. It is detached from any old parent first, because a view has one parent
     * at a time and addView would throw IllegalStateException otherwise.
     */
    public void attachPreviewImage(CameraViewInterface cvi) {
        if (mPreviewImageContainer != null) {
            final View view = (View) cvi;
            final ViewParent parent = view.getParent();
            if (parent != null)
                ((ViewGroup) parent).removeView(view);
            mPreviewImageContainer.addView(view);
        }
    }

    public void detachPreviewImages() {
        if (mPreviewImageContainer != null) {
            // Walks the children from last to first, so a removal does not shift the children
            // still to visit. Children that are not camera views stay.
            for (int i = mPreviewImageContainer.getChildCount() - 1; i >= 0; i--) {
                final View child = mPreviewImageContainer.getChildAt(i);
                if (child instanceof CameraViewInterface) {
                    mPreviewImageContainer.removeView(child); // only remove preview image
                }
            }
        }
    }

    /**
     * Sets mCurrWord to candidate iIndex. For a non-empty word, it crops that word's rectangle
     * from the stored image into mBitmapCut, zoomed for display. Message 17 goes to mHandler in
     * every case. It is called from ProcessRecogResultThread and from a suggestion click.
     */
    private void CropBitmapByIndex(int iIndex, OCR_RECOG_INFO mInfo) {
        mCurrWord = mResultList[iIndex];
        PPLog.debugLog("Boris20180403", "解決無辨識結果的顯示字串的問題, mCurrWord = " + mCurrWord);
        if ((mCurrWord != null) && (mCurrWord.length() > 0)) {
            // 直接裁切完圖片
            int width = mImageViewCapturePicture.getWidth();
            int height = mImageViewCapturePicture.getHeight();
            int iRectWidth = mInfo.mRects.get(iIndex).width();
            int iRectHeight = mInfo.mRects.get(iIndex).height();

            Matrix mTranslateFromAnchorMatrix = new Matrix();
            // 取得旋轉矩陣的 inverse, 把識別框轉回原圖的座標
            mCurRotateBitmap.getRotateMatrix().invert(mTranslateFromAnchorMatrix);
            RectF rRect = new RectF(mInfo.mRects.get(iIndex));
            mTranslateFromAnchorMatrix.mapRect(rRect);
            int iCropWidth = Math.abs((int) (rRect.right - rRect.left));
            int iCropHeight = Math.abs((int) (rRect.bottom - rRect.top));

            PPLog.debugLog(TAG, "視窗高度 = " + height + ", 視窗寬度 = " + width);
            PPLog.debugLog(TAG, "圖片高度 = " + iCropHeight + ", 圖片寬度 = " + iCropWidth);

            Matrix m1 = new Matrix();
            // Zoom applies only when the word box is smaller than the image view in both
            // dimensions, and it is capped at 3. Example: a 600x300 view and a 200x50 box give
            // ratios 6 (height) and 3 (width); the larger is 6, capped to 3.
            if ((iRectWidth < width) && (iRectHeight < height)) {
                double heightSign = height * 1.0 / iRectHeight;
                double widthSign = width * 1.0 / iRectWidth;

                // 最大也只放大3倍
                double iZoomTimes = Math.min(3.0, Math.max(heightSign, widthSign));
                PPLog.debugLog(TAG, "裁切後的圖片的放大倍率 = " + iZoomTimes);
                m1.postScale((float) iZoomTimes, (float) iZoomTimes);
            }
            m1.postTranslate((float) (width / 2.0), (float) (height / 2.0));

            // 以下針對識別框進行裁切, 裁切完成後變更識別文字內容
            String sPictureFilePath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2_bin.jpg";
            // 如果有舊的圖片, 先清除
            if (null != mBitmap) {
                mBitmap.recycle();
                mBitmap = null;
            }
            // 從暫存檔讀取資料, include image process 後的二值化圖片
            try {
                // If reading fails, the IOException is printed, mBitmap stays null and no new crop
                // is made, so mBitmapCut keeps the previous crop.
                mOcrParam.mImageData = Utility.readFile(sPictureFilePath);
                mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != mBitmap) {
                // The previous crop moves to mOldCutBitmap instead of being recycled here, because
                // the image view may still draw it until MsgUpdateCropRecognizedBitmapHandler sets
                // the new one.
                mOldCutBitmap = mBitmapCut;
                PPLog.debugLog(TAG, "不需要旋轉!");
                // Bitmap.createBitmap throws IllegalArgumentException if the mapped box reaches
                // outside the image. Nothing here catches it.
                mBitmapCut = Bitmap.createBitmap(mBitmap, (int) rRect.left, (int) rRect.top, iCropWidth, iCropHeight, m1, false);
                mBitmap.recycle();
                mBitmap = null;
            }
        }
        mHandler.sendEmptyMessage(17);
    }

    private void SaveDebugBitmap(Bitmap tmpBitmap) {
        // 輸出成 JPEG 檔案, 從系統時間取得檔名
        String aPictureFilePath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_debug_" + DateTimeUtil.getCurrentDate("yyyyMMddHHmmssSSS") + ".jpg";
        File aPictureFile = new File(aPictureFilePath);
        BufferedOutputStream bos = null;
        // 嘗試開啟輸出晝面檔案
        try {
            bos = new BufferedOutputStream(new FileOutputStream(aPictureFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        tmpBitmap.compress(Bitmap.CompressFormat.JPEG,
                100, bos);
        if (null != bos) {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the crop result. setText fires onTextChanged, which rebuilds the suggestions and sets
     * mCurrWord to the trimmed box text. A non-empty word shows the crop, or the placeholder when
     * no crop exists, and posts message 16. An empty word shows the placeholder, frees the crop,
     * clears the tab layout's search word and sends message 1.
     */
    public void MsgUpdateCropRecognizedBitmapHandler(Message msg) {
        mTextViewRecogResult.setText(mCurrWord);
        if ((mCurrWord != null) && (mCurrWord.length() > 0)) {
            if (null != mBitmapCut) {
                try {
                    mImageViewCapturePicture.setImageBitmap(mBitmapCut);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                PPLog.debugLog(TAG, "what!? mBitmap == null?");
                try {
                    mImageViewCapturePicture.setImageBitmap(mBitmapNoResult);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else {
            PPLog.debugLog(TAG, "what!? mCurrWord is null or empty?");
            try {
                mImageViewCapturePicture.setImageBitmap(mBitmapNoResult);
                if (null != mBitmapCut) {
                    mBitmapCut.recycle();
                    mBitmapCut = null;
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // The earlier crop is recycled only now, after the image view has switched to another
        // bitmap.
        if (null != mOldCutBitmap) {
            mOldCutBitmap.recycle();
            mOldCutBitmap = null;
        }
        if ((mCurrWord != null) && (!mCurrWord.isEmpty())) {
            mHandler.sendEmptyMessage(16);
        } else {
            mShowResultTabLayout.setSearchWord("");
            if (null != mHandler) {
                mHandler.sendMessage(mHandler.obtainMessage(1, "DictionaryFragment.MsgUpdateCropRecognizedBitmapHandler, 沒有辨識結果, 關閉忙碌對話盒"));
            }
        }
    }

    /**
     * Receives the OCR result in msg.obj. With engine mode 5, the StarDict engine is closed,
     * matching the openOCRDatabase call startRecog makes for that mode. Parsing and cropping then
     * run on a ProcessRecogResultThread.
     */
    protected void MsgRecogResultHandler(Message msg) {
        if (mPreferenceInfoManager.getEngineMode() == 5) {
            StarDict lStarDict = mDictionaryMain.getStarDictEngine();
            if (null != lStarDict) {
                lStarDict.close();
            }
        }
        mRecogInfo = (OCR_RECOG_INFO) msg.obj;
        Thread lProcessRecogResultThread = new ProcessRecogResultThread(mActivity, (OCR_RECOG_INFO) msg.obj);
        lProcessRecogResultThread.start();
    }

    @Override
    public void onAttach(Context context) {
        PPLog.debugLog("Boris20180326", "1 DictionaryFragment.onAttach");
        // For an activity host, the AndroidX super call invokes onAttach(Activity), so mActivity
        // and mToast are already set when the lines below run.
        super.onAttach(context);
        // Throws RuntimeException unless the host implements OnFragmentInteractionListener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
        }
        if (mToast == null) {
            mToast = Toast.makeText(mActivity, R.string.app_name, Toast.LENGTH_SHORT);
        }
        // 產生無辨識結果時顯示的圖片, 在 onDetach() 進行 recycle()
        mBitmapNoResult = Utility.generateNoResultBitmap(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.img_no_result));
    }

    @Override
    public void onAttach(Activity activity) {
        PPLog.debugLog("Boris20180326", "2 DictionaryFragment.onAttach");
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
        // Piwik trace
        if (mPiwikObject == null) {
            mPiwikObject = com.zenvetia.piwikaar.PiwikObject.getInstance(mActivity);
            try {
                mPackageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
                        0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        mVersion = VersionManage.getApplicationVersion(mActivity);
        if (mToast == null) {
            mToast = Toast.makeText(mActivity, R.string.app_name, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Posts to the UI thread, so worker threads may call it. One mToast is reused with new text
     * instead of creating a toast per message. Nothing is shown once the activity is finishing.
     */
    public void showToast(final String hint) {
        if ((mActivity != null) && (!mActivity.isFinishing())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mToast) {
                        mToast.setText(hint);
                    }
                    if (null != mToast) {
                        mToast.show();
                    }
                    if (null != mToast) {
                        mIsShowToast = true;
                    }
                }
            });
        }
    }

    /**
     * Cancels a toast still showing, recycles the placeholder made in onAttach(Context), and drops
     * the listener, which the handlers check for null before use.
     */
    @Override
    public void onDetach() {
        PPLog.debugLog("Boris20180326", "DictionaryFragment.onDetach");
        super.onDetach();
        if (mIsShowToast) {
            mToast.cancel();
            mIsShowToast = false;
        }

        if (null != mBitmapNoResult) {
            mBitmapNoResult.recycle();
            mBitmapNoResult = null;
        }

        mListener = null;
    }

    @Override
    public void onStart() {
        PPLog.debugLog("Boris20180326", "DictionaryFragment.onStart");
        super.onStart();
        // Fetched on every start, because onPause and the stop message set the field to null.
        mTtsManager = TtsManager.getInstance(getActivity().getApplicationContext());
        mView.requestLayout();
    }

    @Override
    public void onStop() {
        PPLog.debugLog("Boris20180326", "DictionaryFragment.onStop");
        super.onStop();
    }

    /**
     * Handles a finished lookup: msg.arg1 is the result type and msg.arg2 the tab index to read.
     * For type 1, msg.obj is the result list, and entry arg2 gives the translation, HTML and
     * engine; other types keep the earlier mWordTran and mWebContent. It then relabels the engine,
     * replaces mQueryWord, sends a trace, writes history with mUsedDBName, refreshes the bookmark
     * icon and may schedule the speak tip.
     */
    public void MsgSearchWordResultHandler(Message msg) {
        // Clearing all three source flags lets the next search from any input run.
        mBoolLayoutChangedIssuedSearch = false;
        mBoolAutoTextViewIssuedSearch = false;
        mBoolPenCamIssuedSearch = false;
        ArrayList<DicResultContent> msgResult = null;
        int iSearchResultType = msg.arg1;
        int iShowTabPage = msg.arg2;
        // 在這邊，把查詢失敗或者成功的結果存入 DictWordField 去, 以方便查閱或者做標記書籤與歷史紀錄
        DictWordField lNewHistoryResult = new DictWordField();
        lNewHistoryResult.mData = mQueryWord.mData;
        lNewHistoryResult.mDataLang = mQueryWord.mDataLang;
        lNewHistoryResult.mTransLang = mQueryWord.mTransLang;
        lNewHistoryResult.mSearchEngine = mQueryWord.mSearchEngine;
        if (iSearchResultType == 1) {
            msgResult = (ArrayList<DicResultContent>) msg.obj;
            mSearchResult = msgResult;
            // The bounds check keeps an out-of-range tab index from reading past the list. An
            // empty list leaves the previous translation in place.
            if ((msgResult.size() > 0) && (iShowTabPage < msgResult.size())) {
                mWordTran = msgResult.get(iShowTabPage).mStringResult;
                mWebContent = msgResult.get(iShowTabPage).mHtml;
                int iResultEngine = msgResult.get(iShowTabPage).mEngine;
                lNewHistoryResult.mSearchEngine = LangManager.GetEngineNameByID(iResultEngine);
            }
        }
        // A network timeout shows a toast and stores an empty translation instead of the error
        // marker.
        if ((mWordTran != null) && (mWordTran
                .equalsIgnoreCase(com.zenvetia.dictionaryaar.Const.SEARCH_ERROR_INTERNET))) {
            showToast(getString(R.string.Com_internet_connection_timeout));
            mWordTran = ""; // 如果連線逾時的話, 也要把空字串儲存
        }
        lNewHistoryResult.mTrans = mWordTran;
        lNewHistoryResult.mWebContent = mWebContent;
        mRecogLangString = mRecogLangManager.getCurSelectLangAbbreviation();
        mTranLangString = mTranslateLangManager.getCurSelectLangAbbreviation();

        // The engine id comes from the result's engine name. Ids 5 and 7 add the StarDict or
        // Lingoes dictionary name to both the record and the label.
        int iEngineID = mPreferenceInfoManager.getRecogEngineID(lNewHistoryResult.mSearchEngine);
        String lDictDB = "";
        if (iEngineID == 5) {
            lDictDB = mPreferenceInfoManager.getSelectStarDictName();
        } else if (iEngineID == 7) {
            lDictDB = mPreferenceInfoManager.getSelectLingoesDictName();
        }
        lNewHistoryResult.mDictDB = lDictDB;

        // 變更顯示字典使用的字典
        DisplayUsedEngine(iEngineID, lDictDB);
        // 把新紀錄來取代舊的紀錄值
        mQueryWord = lNewHistoryResult;
        // 發送追蹤資料
        if ((mQueryWord.mSearchEngine != null) && (!mQueryWord.mSearchEngine.isEmpty())) {
            // Example: engine "stardict", recognition "ja-Hor" and translation "en" give
            // "Dictionary/STARDICT/From_ja/To_en". For engine "google" in any case, the middle
            // part becomes "Online".
            String queryURL = "Dictionary/" + mQueryWord.mSearchEngine.toUpperCase() + "/From_" + mRecogLangString.replace("-Hor", "").replace("-Ver", "") + "/To_" + mTranLangString;
            if ("GOOGLE".equalsIgnoreCase(mQueryWord.mSearchEngine)) {
                queryURL = "Dictionary/Online/From_" + mRecogLangString.replace("-Hor", "").replace("-Ver", "") + "/To_" + mTranLangString;
            }
            sendTrace(queryURL);
        } else {
            PPLog.releaseLog("Boris20190705", "進行字典查詢, 但是 SearchEngine 是 NULL 或者是空的?");
        }
        // 更新歷史紀錄
        addHistoryResultToDBUpdateTime(mCurrWord, mQueryWord.mSearchEngine, mWordTran, mWebContent,
                System.currentTimeMillis(), mUsedDBName);
        // 更新書籤符號
        updateBookmarkIndicator();

        if (iSearchResultType == 1) {
            if (null != mHandler) {
                mHandler.sendMessage(mHandler.obtainMessage(1, "DictionaryFragment.MsgSearchWordResultHandler, 多本字典查詢, 關閉忙碌對話盒"));
            }
        }

        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            PPLog.debugLog("Boris20180725", "任務已經結束或者即將結束, 所以不檢查 語音按鍵的 Tips");
        }
        // The tip shows 550 ms later, and only while the first-tips setting is still false.
        if ((activity != null) && (!activity.isFinishing()) && (!getCheckFirstTips())) {
            mHasShowTips = true;
            mShowTipsHandler.postDelayed(showOneTipsRunnable, 550);
        }
    }

    /**
     * Hides the keyboard, then accepts the request only for a non-empty word at least 500 ms after
     * the last accepted search; a refusal sends message 1. Example: accepted at 10000, a call at
     * 10300 is refused and one at 10500 passes. An accepted request rebuilds mQueryWord from
     * preferences, reuses a stored bookmark or else history content, and hands over to
     * parseIntent.
     */
    private void performSearch(String lSearchString) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTextViewRecogResult.getWindowToken(), 0);
        long lTime = System.currentTimeMillis();
        PPLog.debugLog("Boris20180725", "mPerformSearchCalledAt = " + mPerformSearchCalledAt);
        PPLog.debugLog("Boris20180725", "lTime = " + lTime);
        PPLog.debugLog("Boris20180725", "diff = " + (lTime - mPerformSearchCalledAt));
        if (((lTime - mPerformSearchCalledAt) >= 500)
                && ((lSearchString != null) && (!lSearchString
                .isEmpty()))) {
            mPerformSearchCalledAt = lTime;  // 只有成功的 call PerformSearch 的時間需要更新
            if (mRecogLangString == null) {
                mRecogLangString = mRecogLangManager
                        .getCurSelectLangAbbreviation();
            }
            if (mTranLangString == null) {
                mTranLangString = mTranslateLangManager
                        .getCurSelectLangAbbreviation();
            }
            mQueryWord.reset();
            mQueryWord.mSearchEngine = mPreferenceInfoManager
                    .getRecogEngine();
            // Only the StarDict and Lingoes engines carry a dictionary name. For other engines
            // mUsedDBName is empty, and that value is also part of the record lookup key.
            if ("stardict".equalsIgnoreCase(mQueryWord.mSearchEngine)) {
                mUsedDBName = mPreferenceInfoManager.getSelectStarDictName();
            } else if ("lingoes".equalsIgnoreCase(mQueryWord.mSearchEngine)) {
                mUsedDBName = mPreferenceInfoManager.getSelectLingoesDictName();
            } else {
                mUsedDBName = "";
            }
            mQueryWord.mDictDB = mUsedDBName;
            mQueryWord.mDataLang = mRecogLangManager
                    .getCurSelectLangAbbreviation();
            mQueryWord.mTransLang = mTranslateLangManager
                    .getCurSelectLangAbbreviation();
            mQueryWord.mData = lSearchString;
            boolean doSearch = false;
            if (mRecordSqlLite != null) {
                ArrayList<DictWordField> queryBookmarkResult = mRecordSqlLite
                        .getBookmarkRecord(
                                mQueryWord.mData,
                                mQueryWord.mDataLang,
                                mQueryWord.mTransLang,
                                mQueryWord.mSearchEngine,
                                mQueryWord.mDictDB,
                                mQueryWord.mType);
                // 先找書籤, 沒有的話再找歷史紀錄
                if ((queryBookmarkResult != null)
                        && (!queryBookmarkResult.isEmpty())) {
                    // A bookmark hit overwrites mQueryWord with the stored record, so parseIntent
                    // continues with that record's languages and engine.
                    DictWordField dicWord = queryBookmarkResult.get(0);
                    mQueryWord.copyValueFrom(dicWord);
                    mWebContent = mQueryWord.mWebContent;
                    doSearch = true;
                } else {
                    ArrayList<DictWordField> historyList = mRecordSqlLite
                            .queryHistoryResultList(mQueryWord.mData,
                                    mQueryWord.mDataLang,
                                    mQueryWord.mTransLang,
                                    mQueryWord.mSearchEngine,
                                    mQueryWord.mDictDB);
                    if ((historyList != null) && (!historyList.isEmpty())) {
                        mQueryWord.copyValueFrom(historyList.get(0));
                        mWebContent = mQueryWord.mWebContent;
                        doSearch = true;
                    }
                }
            } else {
                doSearch = false;
            }
            // Without a stored record, web content is cleared, so the previous word's page is not
            // reused.
            if (!doSearch) {
                mWebContent = null;
            }
            parseIntent();
        } else {
            PPLog.releaseLog(TAG, "search requests must be separated at least 500 ms");
            if (null != mHandler) {
                mHandler.sendMessage(mHandler.obtainMessage(1, "DictionaryFragment.performSearch, 搜尋間隔太短或者字串內容為空, 關閉忙碌對話盒"));
            }
        }
    }

    /**
     * Sets the bookmark icon from the database and returns true only when mQueryWord is
     * bookmarked. With no database, the icon is left as it is and false is returned.
     */
    private boolean updateBookmarkIndicator() {
        if (null != mRecordSqlLite) {
            boolean isInBookmark = mRecordSqlLite.isInBookmark(
                    mQueryWord.mData,
                    mQueryWord.mDataLang,
                    mQueryWord.mTransLang,
                    mQueryWord.mSearchEngine,
                    mQueryWord.mDictDB,
                    mQueryWord.mType);
            if (isInBookmark) {
                mImageButtonIsBookMark
                        .setImageResource(R.drawable.dict_detail_in_bookmark_selector);
                return true;
            } else {
                mImageButtonIsBookMark
                        .setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
            }
        }
        return false;
    }

    /**
     * Starts the lookup of the trimmed mQueryWord.mData through mDictionaryMain, which reports
     * back to mHandler. The recognition language falls back to LangManager.mSrcLang when the
     * record has none. A missing mDictionaryMain, or any exception, sends message 1 instead.
     */
    private void parseIntent() {
        mAction = Intent.ACTION_SEARCH;

        String q = mQueryWord.mData.trim();
        mPreferenceInfoManager.getEngineMode();
        if ((mQueryWord.mSearchEngine != null)
                && (!mQueryWord.mSearchEngine.isEmpty())) {
            mPreferenceInfoManager.getRecogEngineID(mQueryWord.mSearchEngine);
        }
        String rLang = mQueryWord.mDataLang;
        if (rLang == null) {
            rLang = LangManager.mSrcLang;
        }
        if (rLang != null) {
            mRecogLangString = rLang;
        }
        String tLang = mQueryWord.mTransLang;
        if (tLang != null) {
            mTranLangString = tLang;
        }
        try {
            // mCurrWord is set to the trimmed word before the lookup, so history and speech use
            // the same text.
            mCurrWord = q;
            if (null != mDictionaryMain) {
                mDictionaryMain.searchWord(q, mHandler, 50, 1);
            } else {
                throw new Exception("Dictionary object not initialized");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != mHandler) {
                mHandler.sendMessage(mHandler.obtainMessage(1, "DictionaryFragment.parseIntent, 發生例外, 關閉忙碌對話盒" + e.getMessage()));
            }
        }
    }

    // ========================== 資料庫相關資料及方法 ===============
    // 在記錄中加入搜尋結果，如果已經存在，則更新時間
    private void addHistoryResultToDBUpdateTime(String searchWord,
                                                String type, String engine, String result, long queryTime, String lDictDB) {
        // Empty words are never stored. The database must be open and both language strings set;
        // otherwise nothing is written. When the type argument equals "dreye" in any case, the
        // result argument is stored as an empty string.
        if ((searchWord == null) || (searchWord.length() == 0))
            return;
        if ((mRecordSqlLite != null) && (mRecordSqlLite.IsDBOpen())
                && (mRecogLangString != null)
                && (mTranLangString != null)) {
            if ("dreye".equalsIgnoreCase(type)) {
                result = "";
            }
            mRecordSqlLite.addHistoryResultToDBUpdateTime(mQueryWord.mDataLang,
                    mQueryWord.mTransLang, type, searchWord, engine, result,
                    queryTime, lDictDB);
        }
    }

    /**
     * @param lPresentSearchEngine engine id of the dictionary in use
     * @param lDictDB dictionary name shown for StarDict or Lingoes
     */
    private void DisplayUsedEngine(int lPresentSearchEngine, String lDictDB) {
        // Example: engine 5 with dictionary "abc" shows "<engine name> - abc". Engines other than
        // 5 and 7 show the engine name alone.
        if (mTVDictName != null) {
            String slangName = LanguageSetting.getEngineName(mActivity, lPresentSearchEngine);
            if (lPresentSearchEngine == 5) {
                slangName = slangName + " - " + lDictDB;
            } else if (lPresentSearchEngine == 7) {
                slangName = slangName + " - " + lDictDB;
            }
            mTVDictName.setText(slangName);
        }
    }

    // ================= 資料庫相關資料及方法  End =========================================

    private Intent prepareActivityIntent(Bundle param, String activityClassName) {
        // Targets a class in this app's package by its name string. Extras are added only when
        // param is non-null.
        Intent myActicityIntent = new Intent();
        if (null != param) {
            myActicityIntent.putExtras(param);
        }
        final ComponentName componentName = new ComponentName(mActivity.getPackageName(), activityClassName);
        myActicityIntent.setComponent(componentName);
        return myActicityIntent;
    }

    // 原本 Dictionary Activity 底下的 init 方法內容
    protected void init(View aView) {

        // The toolbar must be the support action bar before setActionBar runs, since that method
        // puts its custom view into getSupportActionBar. Then the screen is kept on, volume keys
        // go to the music stream, tab clicks are wired, the record database is opened and the
        // search box is set up.
        Toolbar toolbar = mView.findViewById(R.id.toolbar);
        mActivity.setSupportActionBar(toolbar);
        setActionBar(R.layout.main_actionber_layout);
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mVersion = VersionManage.getApplicationVersion(mActivity);

        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Tab positions skip the engine-0 entry of mSearchResult. Example: engines [3, 0, 5, 7]
        // give googlePos 1, so position 0 maps to 0, position 1 to 2 and position 2 to 3. A result
        // not shown as a web page first makes the host show the busy dialog.
        mShowResultTabLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 找出 Google 結果的位置, 換算成結果列表中的實際位置
                int googlePos = 0;
                while (true) {
                    if (googlePos >= mSearchResult.size()) {
                        // -1 means no Google entry, and positions are then used unshifted.
                        googlePos = -1;
                        break;
                    }
                    if (mSearchResult.get(googlePos).mEngine == 0) {
                        break;
                    }
                    googlePos++;
                }
                int realPos;
                if ((googlePos == -1) || (position < googlePos)) {
                    realPos = position;
                } else {
                    realPos = position + 1;
                }
                Log.d("20201125BorisA", "aPos = " + position + ", GooglePos = " + googlePos + ", realPos = " + realPos);
                if (mSearchResult != null
                        && !mSearchResult.get(realPos).mShowWeb
                        && mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(2,
                            "DictionaryFragment.mShowResultListView.onItemClick, 顯示忙碌對話盒"));
                }
                mShowResultTabLayout.itemClick(position);
            }
        });
        // A known database object is reopened with ppopenDB; otherwise the shared instance is
        // fetched.
        PPSQLite db = mRecordSqlLite;
        // 重新開啟已關閉的資料庫
        if (db == null) {
            mRecordSqlLite = PPSQLite.getInstance(
                    mActivity.getApplicationContext());
        } else {
            db.ppopenDB();
        }

        RelativeLayout lRLAutoCompleteResultView = aView.findViewById(R.id.rl_autocomplete_recognize_result);
        mSearchDic = new SearchPPCoreDict(getActivity());

        autoCompleteTextViewInit(lRLAutoCompleteResultView);
    }

    /**
     * Rebuilds the action bar and makes the dictionary views visible before setting
     * DICTIONARY_MODE. It runs on a back press from the other modes and after image processing
     * returns.
     */
    protected void prepareForDictionaryMode() {
        setActionBar(R.layout.main_actionber_layout);
        if (null != mRLPenCamera) {
            mRLPenCamera.setVisibility(View.VISIBLE);
        }
        if (null != mTextViewRecogResult) {
            mTextViewRecogResult.setVisibility(View.VISIBLE);
        }
        if (null != mRLDictNameAndBookmarkAddBtn) {
            mRLDictNameAndBookmarkAddBtn.setVisibility(View.VISIBLE);
        }
        if (null != mLLMultiDictionary) {
            mLLMultiDictionary.setVisibility(View.VISIBLE);
        }
        if (null != mLLSettingLayout) {
            mLLSettingLayout.setVisibility(View.VISIBLE);
        }
        mCurrentMode = DICTIONARY_MODE;
    }

    /**
     * Crops the top 85% of mCaptureBitmap, saves it as the temp JPEG and opens the
     * image-processing screen as request 1000. That screen gets the temp file and a timestamped
     * screenshot path. Example: a 1280x720 frame becomes 1280x612. mCaptureBitmap is recycled
     * here, so the next call needs a new capture.
     */
    public void MsgStartRangeSelect(Message msg) {
        try {
            // 存檔名: Worldictionary/img_temp2.jpg
            // 進圖片處理的檔案參數欄位
            String screenImagePath = Environment.getExternalStorageDirectory().toString() +
                    "/Worldictionary/img_temp2.jpg";
            // 輸出成 JPEG 檔案, 從系統時間取得檔名
            String aPictureFilePath1 = Environment.getExternalStorageDirectory().toString() +
                    "/" + com.zenvetia.dictionaryaar.Const.HOME +
                    "/ScreenShot_" + DateTimeUtil.getCurrentTimeString("yyyyMMdd_HHmmss") +
                    ".jpg";
            // 嘗試開啟輸出晝面檔案
            File aPictureFile = new File(screenImagePath);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(aPictureFile));

            // 根據裁切比率裁切圖片
            Bitmap screenTmpBitmap = Bitmap.createBitmap(mCaptureBitmap,
                    0,
                    0,
                    mCaptureBitmap.getWidth(),
                    (int) (mCaptureBitmap.getHeight() * 0.85));
            // 清除 mCaptureBitmap 的記憶體
            mCaptureBitmap.recycle();

            // 寫入暫存區成為圖片暫存檔
            screenTmpBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            // 清除裁切後的記憶體
            screenTmpBitmap.recycle();

            bos.close();

            if (null != mListener) {
                mListener.onFragmentInteraction("go forward");
            }
            // 將資料傳至畫面處理閉面修改
            ArrayList<String> pictureFilePathList = new ArrayList<>();
            pictureFilePathList.add(screenImagePath);
            pictureFilePathList.add(aPictureFilePath1);
            ImageProcessPref imageProcessPref = new ImageProcessPref(pictureFilePathList,
                    3,
                    null,
                    Const.ContentProvider);
            imageProcessPref.setFrameCornerMode(4, true);

            Bundle myData = new Bundle();
            myData.putSerializable("ImageProcessPref", imageProcessPref);

            Intent mIntent = new Intent();
            mIntent.putExtras(myData);
            mIntent.setClass(mActivity, com.zenvetia.imageprocess.ImageProcessMain.class);


            mCurrentSelectTab = mShowResultTabLayout.getCurrentTab();
            startActivityForResult(mIntent, 1000);
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs recognition again on the temp JPEG already on storage, without a new capture, and only
     * in dictionary mode. It shows the busy dialog, closes the web popup on the UI thread and
     * starts recognition at the calibrated point. An exception closes the dialog again.
     */
    public void ExecuteBatchTest() {
        boolean doNotHideProgressDialog = true;
        if (mCurrentMode == DICTIONARY_MODE) {
            try {

                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(
                            2,
                            "DictionaryFragment.BitmapCapturedHandler, 顯示忙碌對話盒"));
                }
                PPLog.releaseLog("Boris20180307", "Show ProgressDialog Message Sent");

                PPLog.releaseLog("Boris20180307", "mPopupWindowExtraWebSearch = " + mPopupWindowExtraWebSearch);
                if (null != mPopupWindowExtraWebSearch){
                    PPLog.releaseLog("Boris20180307", "mPopupWindowExtraWebSearch.isShowing() = " + mPopupWindowExtraWebSearch.isShowing());
                }

                if ((null != mPopupWindowExtraWebSearch) && (mPopupWindowExtraWebSearch.isShowing())) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPopupWindowExtraWebSearch.dismiss();
                        }
                    });
                }

                final String aFilePath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2.jpg";
                mOcrParam.mImageData = Utility.readFile(aFilePath);
                mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
                int[] calibratedXY = Settings.getPenCameraCalibrateXY(mActivity);
                if ((calibratedXY != null)
                        && (calibratedXY[0] != -1)
                        && (calibratedXY[1] != -1)) {

                    if (aFilePath.endsWith(".jpg")) {
                        startRecog(
                                (short) (calibratedXY[0]),
                                (short) (calibratedXY[1]),
                                aFilePath, null);
                    } else {
                        startRecog(
                                (short) (calibratedXY[0]),
                                (short) (calibratedXY[1]),
                                aFilePath, null);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                doNotHideProgressDialog = false;
            } catch (IOException e) {
                e.printStackTrace();
                doNotHideProgressDialog = false;
            } catch (Exception e) {
                e.printStackTrace();
                doNotHideProgressDialog = false;
            }
            if (!doNotHideProgressDialog) {
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(1,
                            "DictionaryFragment.BitmapCapturedHandler, 發生例外, 關閉忙碌對話盒"));
                }
            }
        }
    }

    /**
     * In dictionary or activate mode, writes the frame to the temp JPEG, reads it back into
     * mOcrParam and mBitmap, and starts recognition at the calibrated point. In camera mode, the
     * frame is only kept in mCaptureBitmap and message 22 is posted. The busy dialog shown first
     * is closed again on any exception.
     */
    public void BitmapCapturedHandler(Bitmap aBitmap) {
        boolean doNotHideProgressDialog = true;
        if ((mCurrentMode == DICTIONARY_MODE) || (mCurrentMode == ACTIVATE_MODE)) {
            try {

                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(
                            2,
                            "DictionaryFragment.BitmapCapturedHandler, 顯示忙碌對話盒"));
                }
                PPLog.releaseLog("Boris20180307", "Show ProgressDialog Message Sent");

                PPLog.releaseLog("Boris20180307", "mPopupWindowExtraWebSearch = " + mPopupWindowExtraWebSearch);
                if (null != mPopupWindowExtraWebSearch){
                    PPLog.releaseLog("Boris20180307", "mPopupWindowExtraWebSearch.isShowing() = " + mPopupWindowExtraWebSearch.isShowing());
                }

                if ((null != mPopupWindowExtraWebSearch) && (mPopupWindowExtraWebSearch.isShowing())) {
                    // The dismiss is posted through runOnUiThread, so callers on other threads can
                    // use this method.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPopupWindowExtraWebSearch.dismiss();
                        }
                    });
                }

                final String aFilePath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2.jpg";
                PPLog.debugLog("Boris20180307", "準備將Bitmap輸出為壓縮影像檔案 : " + aFilePath);
                File file = new File(aFilePath);
                BufferedOutputStream bos;
                bos = new BufferedOutputStream(new FileOutputStream(file));
                aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // aBitmap is recycled once it is on disk, so callers must not use it after this
                // call.
                aBitmap.recycle();
                bos.close();
                PPLog.debugLog("Boris20180307", "輸出完畢, 初始化 OcrParam.mImageData");
                // Reading the file back gives the exact JPEG bytes that startRecog passes to
                // native OCR. mBitmap is decoded from the same bytes, so later crops match them.
                mOcrParam.mImageData = Utility.readFile(aFilePath);
                PPLog.debugLog("Boris20180307", "初始化 完畢, decode to mBitmap, mOcrParam.mImageData.length = " + mOcrParam.mImageData.length);
                mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
                PPLog.debugLog("Boris20180307", "初始化 完畢, decode to mBitmap, mBitmap = " + mBitmap);
                int[] calibratedXY = Settings.getPenCameraCalibrateXY(mActivity);
                PPLog.debugLog("Boris20180307", "getPenCameraCalibrateXY, calibratedXY = " + calibratedXY);
                if (null != calibratedXY) {
                    PPLog.debugLog("Boris20180307", "getPenCameraCalibrateXY, calibratedXY[0] = " + calibratedXY[0]);
                    PPLog.debugLog("Boris20180307", "getPenCameraCalibrateXY, calibratedXY[1] = " + calibratedXY[1]);
                }
                // A calibration of -1 means uncalibrated, and no recognition starts in that case.
                // The busy dialog shown above is then closed by the failure message below.
                if ((calibratedXY == null) || (calibratedXY[0] == -1) || (calibratedXY[1] == -1)) {
                    doNotHideProgressDialog = false;
                }
                if ((calibratedXY != null)
                        && (calibratedXY[0] != -1)
                        && (calibratedXY[1] != -1)) {
                    PPLog.debugLog("Boris20180307", "呼叫 startRecog");
                    if (aFilePath.endsWith(".jpg")) {
                        startRecog(
                                (short) (calibratedXY[0]),
                                (short) (calibratedXY[1]),
                                aFilePath, null);
                    } else {
                        startRecog(
                                (short) (calibratedXY[0]),
                                (short) (calibratedXY[1]),
                                aFilePath, null);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                doNotHideProgressDialog = false;
            } catch (IOException e) {
                e.printStackTrace();
                doNotHideProgressDialog = false;
            } catch (Exception e) {
                e.printStackTrace();
                doNotHideProgressDialog = false;
            }
            if (!doNotHideProgressDialog) {
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(1,
                            "DictionaryFragment.BitmapCapturedHandler, 發生例外, 關閉忙碌對話盒"));
                }
            }
        } else if (mCurrentMode == CAMERA_MODE) {
            mCaptureBitmap = aBitmap;
            mHandler.sendEmptyMessage(22);
        }
    }

    /**
     * Fills mOcrParam with the centre point and current languages, then loads the image into
     * native OCR: JPEG bytes from mOcrParam, or a BMP by path. It wraps mBitmap for rotation and
     * starts a TouchRecogThread that reports to mHandler. A null path sends message 1 and returns.
     * Only IllegalStateException is caught here, and it also sends message 1.
     */
    private void startRecog(short nCenterX, short nCenterY,
                            String aFilePath, String sFrameMsg) {
        try {
            mOcrParam.mCenterX = nCenterX;
            mOcrParam.mCenterY = nCenterY;
            mOcrParam.mRecogLang = mRecogLangManager.getCurSelectLangAbbreviation();
            mOcrParam.mTranLang = mTranslateLangManager.getCurSelectLangAbbreviation();
            mOcrParam.mCameraAngle = 0;
            if (null == aFilePath) {
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(1,
                            "DictionaryFragment.startRecog, aFilePath == null, 關閉忙碌對話盒"));
                }
                return;
            }

            PPLog.debugLog("Boris20180307", "in startRecog, PP_CreateBitmap_By_Jpeg_Buffer");
            if (aFilePath.endsWith(".jpg")) {
                JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(
                        mOcrParam.mImageData,
                        mOcrParam.mImageData.length);
            } else if (aFilePath.endsWith(".bmp")) {
                JNIOCRSDK.PP_CreateBitmap_By_File(aFilePath.getBytes());
            }
            mCurRotateBitmap = new PPRotateBitmap(mBitmap);
            PPLog.debugLog("Boris20180307", "in startRecog, mCurRotateBitmap = " + mCurRotateBitmap);
            if ((mCurRotateBitmap != null) && (mCurRotateBitmap != null)) {
                int engineMode = mPreferenceInfoManager.getEngineMode();
                if (engineMode == 5) {
                    PPLog.debugLog("Boris20180307", "in startRecog, 預設字典為 StarDict");
                    StarDict lStarDict = mDictionaryMain.getStarDictEngine();
                    if (null != lStarDict) {
                        PPLog.debugLog("Boris20180307", "in startRecog, lStarDict.openOCRDatabase");
                        lStarDict.openOCRDatabase();
                    }
                }
                mOcrParam.mUsedHand = (short) mPreferenceInfoManager.getUsedHand();
                PowerManager powerManager = (PowerManager) mActivity
                        .getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while TouchRecogThread recognises.
                // It is released once that thread has ended.
                final PowerManager.WakeLock wakeLock = powerManager
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                                "DictionaryFragment:startRecog");
                wakeLock.acquire();
                PPLog.debugLog("Boris20180307", "in startRecog, start TouchRecogThread");
                final Thread updateThread = new TouchRecogThread(mActivity, mHandler,
                        mOcrParam, sFrameMsg, aFilePath, false);
                updateThread.start();
                // The finally block also releases the lock when join is interrupted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            if (wakeLock.isHeld()) {
                                wakeLock.release();
                            }
                        }
                    }
                }).start();
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(1,
                        "DictionaryFragment.startRecog, 發生例外, 關閉忙碌對話盒:" +
                                e.getMessage()));
            }
        }
    }

    /**
     * Returns a three-state Boolean. It is null when throttled, in activate mode, or in dictionary
     * mode after speech is queued. It is TRUE only in camera mode.
     */
    public Boolean Button2MsgHandler(Handler aHandler, UVCCameraHandler aPreviewImage) {
        if (!AllowNextOp(500))
            return null;

        if (mCurrentMode == DICTIONARY_MODE) {
            mDictLocalHandler.sendEmptyMessage(MSG_PLAY_TTS);
        } else if (mCurrentMode == CAMERA_MODE) {
            return true;
        }
        return null;
    }

    /**
     * Re-reads both language managers from mDictionaryMain. Callers run it after swaps and engine
     * changes, before reading language strings.
     */
    private void setLanguageManager() {
        LanguageSetting.setVersion(7);
        mRecogLangManager = mDictionaryMain.getRecogLangManager();
        mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
        mDictionaryMain.getGoogleTranslate();
        mDictionaryMain.getBaiduTranslate();
    }

    /**
     * Refreshes both language labels from the action bar's custom view, then the arrow and engine
     * label. setActionBar must have installed that view first.
     */
    private void UpdateLanguageBar() {
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        View viewActionBar = actionBar.getCustomView();

        mRecogTextView = (TextView) viewActionBar.findViewById(R.id.textview_ident_language);
        mRecogText = mRecogLangManager.getLangString();
        mRecogTextView.setText(mRecogText);

        mTransTextView = (TextView) viewActionBar.findViewById(R.id.ident_translation);
        mTransText = mTranslateLangManager.getLangString();
        mTransTextView.setText(mTransText);

        updateLangSettingsUI();
    }

    /**
     * CheckReDownloadNornenorDict is found by name on com.zenvetia.util.Utility through
     * reflection. The first method with a matching name is invoked with the activity and the
     * listener. Every lookup failure is logged and swallowed.
     */
    private void CheckNornenorDictStatus(DialogInterface.OnDismissListener aOnDismissListener) {
        // 透過反射呼叫 com.zenvetia.util.Utility 的 CheckReDownloadNornenorDict
        Class cls = null;
        ClassLoader loader = null;
        try {
            cls = Class.forName("com.zenvetia.util.Utility");
            if (null != cls) {
                PPLog.debugLog("Boris20180615", "找到 Class = " + cls.getName());
                loader = cls.getClassLoader();
                Method[] methods = cls.getDeclaredMethods();
                for (int i = 0; i < methods.length; i++) {

                    String mName = methods[i].getName();
                    if ((null != mName) && (mName.equalsIgnoreCase("CheckReDownloadNornenorDict"))) {
                        PPLog.debugLog("Boris20180615", "找到 方法 = " + mName);
                        PPLog.debugLog("Boris20180615", "找到 return Type = " + methods[i].getReturnType());
                        PPLog.debugLog("Boris20180615", "找到 Modifier = " + Modifier.toString(methods[i].getModifiers()));
                        PPLog.debugLog("Boris20180615", "找到 方法的寫法 = " + methods[i].toString());
                        PPLog.debugLog("Boris20180615", "找到 方法的參數 = " + methods[i].getGenericParameterTypes());
                        Class[] c = methods[i].getParameterTypes();
                        for (int j = 0; j < c.length; j++) {
                            PPLog.debugLog("Boris20180615", "j = " + j + ", type = " + c[j]);
                        }

                        Method mload = null;
                        try {
                            // getMethod finds public methods only, so a non-public match ends in
                            // NoSuchMethodException, which is logged. The loop stops after the
                            // first name match either way.
                            mload = cls.getMethod("CheckReDownloadNornenorDict", c);
                            try {
                                PPLog.debugLog("Boris20180615", "調用 方法");
                                mload.invoke(loader.loadClass("com.zenvetia.util.Utility"), getActivity(), aOnDismissListener);
                                PPLog.debugLog("Boris20180502", "調用 方法 返回");
                            } catch (IllegalAccessException e) {
                                PPLog.debugLog("Boris20180615", "IllegalAccessException = " + e.getMessage());
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                PPLog.debugLog("Boris20180615", "InvocationTargetException = " + e.getMessage());
                                e.printStackTrace();
                            }
                        } catch (NoSuchMethodException e1) {
                            PPLog.debugLog("Boris20180615", "NoSuchMethodException = " + e1.getMessage());
                            e1.printStackTrace();
                        }
                        break;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates DictionaryMain on the first call, passing mHandler and the ids 51 and 52, so
     * setHandler must come first. It takes the preference manager from that object, refreshes
     * languages and labels, and connects the tab layout and pager. After a pause, it reselects the
     * saved tab and clears mKeepTabUnchanged.
     */
    private void initDict() {
        PPLog.debugLog("Boris20180627", "DictioanryFragment.initDict : mDictionaryMain = " + mDictionaryMain);
        if (null == mDictionaryMain) {
            mDictionaryMain = new DictionaryMain(mActivity, mHandler, 51, 52);
            mDictionaryMain.setVersion(true);
        }
        PPLog.debugLog("Boris20180627", "DictioanryFragment.initDict : mDictionaryMain = " + mDictionaryMain);
        PPLog.debugLog("Boris20180627", "DictioanryFragment.initDict : mPreferenceInfoManager = " + mPreferenceInfoManager);
        if (mPreferenceInfoManager == null) {
            mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();
        }
        PPLog.debugLog("Boris20180627", "DictioanryFragment.initDict : mPreferenceInfoManager = " + mPreferenceInfoManager);

        setLanguageManager();
        PPLog.debugLog("Boris20180627", "DictioanryFragment.initDict : mRecogLangManager = " + mRecogLangManager);
        if (null != mRecogLangManager) {
            mRecogText = mRecogLangManager.getLangString();
            mRecogTextView.setText(mRecogText);
        }
        PPLog.debugLog("Boris20180627", "DictioanryFragment.initDict : mRecogText = " + mRecogText);
        PPLog.debugLog("Boris20180627", "DictioanryFragment.initDict : mTranslateLangManager = " + mTranslateLangManager);
        if (null != mTranslateLangManager) {
            mTransText = mTranslateLangManager.getLangString();
            mTransTextView.setText(mTransText);
        }
        PPLog.debugLog("Boris20180627", "DictioanryFragment.initDict : mTransText = " + mTransText);

        if ((mDictionaryMain != null)
            && (mShowResultTabLayout != null)
            && (mViewPager != null)) {
            mDictionaryMain.setTabLayout(mShowResultTabLayout, mUpdateActiveDictionaryCallback);
            mDictionaryMain.setViewPager(mViewPager);
            if (mKeepTabUnchanged) {
                if (mCurrentSelectTab != -1) {
                    mShowResultTabLayout.setCurrentTab(mCurrentSelectTab);
                }
                mKeepTabUnchanged = false;
            }
        }
        updateLangSettingsUI();
    }

    /**
     * Rebuilds dictionary state, and opens settings once if startupSettings asked for it. The
     * layout listener is removed before being added, so repeated resumes leave one registration.
     * The clear icon shows only when the box holds text. Finally the host receives "retry connect"
     * and "init DictionaryFragment".
     */
    private void OperationAtOnResume() {
        initDict();
        setLanguageManager();

        updateLangSettingsUI();
        UpdateLanguageBar();
        if (mEnterSettingAfterStart) {
            mEnterSettingAfterStart = false;
            if (mListener != null) {
                mListener.onFragmentInteraction("go forward");
            }
            mCurrentSelectTab = mShowResultTabLayout.getCurrentTab();
            startActivityForResult(prepareActivityIntent(null, "com.zenvetia.pencam.Setting.SettingsActivity"),
                    12347);
        }
        if (mView != null) {
            try {
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        String currentKeyword = mTextViewRecogResult.getText().toString().trim();
        if ((currentKeyword != null) && (currentKeyword.length() > 0)) {
            mTextViewRecogResult.setCompoundDrawables(mSearchTextLeftDrawable, null, mSearchTextRightDrawable, null);
        } else {
            mTextViewRecogResult.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
        }

        mView.requestLayout();
        if (mListener != null) {
            mListener.onFragmentInteraction("retry connect");
            mListener.onFragmentInteraction("init DictionaryFragment");
        }
    }

    @Override
    public void onResume() {
        PPLog.debugLog("Boris20180326", "DictionaryFragment.onResume");
        super.onResume();
        // Posting to the view defers the work until the view's queued runnables run, after it is
        // attached.
        mView.post(new Runnable() {
            @Override
            public void run() {
                OperationAtOnResume();
            }
        });
    }

    /**
     * Hides the keyboard, stops the watcher thread and any speech, resets the speak button, and
     * removes the layout listener, so keyboard detection does not run while paused.
     * mKeepTabUnchanged is set last, so that initDict restores the tab saved before leaving.
     */
    @Override
    public void onPause() {
        PPLog.debugLog("Boris20180326", "DictionaryFragment.onPause");
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mTextViewRecogResult.getWindowToken(), 0);
        if ((null != mStopTtsThread)) {
            if (mStopTtsThread.isAlive()) {
                //确保线程已退出
                if (!mStopTtsThread.isInterrupted()) {
                    mStopTtsThread.interrupt();
                }
                while (mStopTtsThread.isAlive()) {
                }
            }
        }
        mStopTtsThread = null;
        if ((null != mTtsManager)) {
            if (mTtsManager.isSpeaking()) {
                mTtsManager.stopSpeak();
            }
            mPlayTtsAnimationDrawable.stop();
            mPlayTtsBtn.setImageResource(R.drawable.action_bar_speak_selector);
            mTtsManager = null;
        }

        if (mView != null) {
            try {
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        super.onPause();
        mKeepTabUnchanged = true;
    }

    /**
     * Drops the web icons' callbacks, stops the watcher thread and closes TtsManager, which
     * onPause only stops.
     */
    @Override
    public void onDestroy() {
        PPLog.debugLog("Boris20180326", "DictionaryFragment.onDestroy");
        super.onDestroy();

        // recycle web button icon drawables.
        if (null != mWebButtonFirDrawable) {
            mWebButtonFirDrawable.setCallback(null);
            mWebButtonFirDrawable = null;
        }
        if (null != mWebButtonSecDrawable) {
            mWebButtonSecDrawable.setCallback(null);
            mWebButtonSecDrawable = null;
        }
        if (null != mWebButtonThirdDrawable) {
            mWebButtonThirdDrawable.setCallback(null);
            mWebButtonThirdDrawable = null;
        }

        if ((null != mStopTtsThread)) {
            if (mStopTtsThread.isAlive()) {
                //确保线程已退出
                if (!mStopTtsThread.isInterrupted()) {
                    mStopTtsThread.interrupt();
                }
                while (mStopTtsThread.isAlive()) {
                }
            }
        }
        mStopTtsThread = null;

        if ((null != mTtsManager)) {
            if (mTtsManager.isSpeaking()) {
                mTtsManager.stopSpeak();
            }
            mTtsManager.close();
            mTtsManager = null;
        }
    }

    /**
     * Inflates the custom action bar and installs it full width, with title, icon and home hidden
     * and the toolbar insets zeroed. A tap on the language area opens LanguageSetting as request
     * 12344, with VERSION 7 and a nested billing intent. The arrow swaps recognition and
     * translation languages. Labels are filled only when the managers already exist.
     */
    protected void setActionBar(int resourceId) {
        mActionBarView = (LinearLayout) LayoutInflater.from(mActivity).inflate(resourceId, null);
        final LinearLayout recogTransLayout = (LinearLayout) mActionBarView
                .findViewById(R.id.linearLayout_recog_and_trans);
        recogTransLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!AllowNextOp(500))
                    return;

                if (null != mListener) {
                    mListener.onFragmentInteraction("go forward");
                }
                Bundle myData = new Bundle();
                myData.putInt("VERSION", 7);
                Intent intent = PrepareIntentForDictManagement(getActivity());
                myData.putParcelable("DICT_MANAGEMENT", intent);
                mCurrentSelectTab = mShowResultTabLayout.getCurrentTab();
                startActivityForResult(prepareActivityIntent(myData, LanguageSetting.class.getName()),
                        12344);
            }
        });

        mSwitchArrow = (ImageView) mActionBarView
                .findViewById(R.id.ident_symbol);
        mSwitchArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDictionaryMain.switchRecogAndTrans(mRecogLangManager,
                        mTranslateLangManager);

                setLanguageManager();

                mRecogText = mRecogLangManager.getLangString();
                mRecogTextView.setText(mRecogText);

                mTransText = mTranslateLangManager.getLangString();
                mTransTextView.setText(mTransText);

                updateLangSettingsUI();
            }
        });
        mRecogTextView = (TextView) mActionBarView
                .findViewById(R.id.textview_ident_language);

        if (null != mRecogLangManager) {
            mRecogText = mRecogLangManager.getLangString();
            mRecogTextView.setText(mRecogText);
        }

        mTransTextView = (TextView) mActionBarView
                .findViewById(R.id.ident_translation);

        if (null != mTranslateLangManager) {
            mTransText = mTranslateLangManager.getLangString();
            mTransTextView.setText(mTransText);
        }

        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            actionBar
                    .setIcon(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false); // 這行確定符號看不見
            // The custom view's parent is the Toolbar only after setCustomView, so the insets and
            // padding are cleared at this point.
            Toolbar parent = (Toolbar) mActionBarView.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);
            parent.setPadding(0, 0, 0, 0);//for tab otherwise give space in tab
        }

        updateLangSettingsUI();
    }

    /**
     * Builds an explicit MAIN intent for the billing screen in this package. It is passed on as a
     * Parcelable extra, not started here.
     */
    private Intent PrepareIntentForDictManagement(Context aContext) {
        Intent intent = new Intent();
        intent.setComponent(
                new ComponentName(
                        aContext.getPackageName(),
                        "com.zenvetia.billing.displayPurchase.BillingMain"));
        intent.setAction("android.intent.action.MAIN");
        return intent;
    }

    /**
     * Engines 5 and 7 hide the arrow and the translation label. Engine 1 disables the arrow and
     * shows the change icon. Other engines allow swapping only when the translation language is
     * also a recognition language. Example: translation "en" with "en" among the recognition
     * languages gives the swap icon, enabled. Nothing happens before mPreferenceInfoManager
     * exists.
     */
    private void updateLangSettingsUI() {
        if (mPreferenceInfoManager != null) {
            int engineMode = mPreferenceInfoManager.getEngineMode();
            PPLog.debugLog("Boris20180627", "DictioanryFragment.initDict : updateLangSettingsUI = " + engineMode);
            // 變更顯示字典使用的字典
            DisplayUsedEngine(engineMode, mUsedDBName);

            if ((mRecogTextView != null)
                    && (mTransTextView != null)
                    && (mRecogLangManager != null)
                    && (mTranslateLangManager != null)) {

                if (engineMode == 5) {
                    mSwitchArrow.setVisibility(View.INVISIBLE);
                    mTransTextView.setVisibility(View.INVISIBLE);
                    mRecogTextView.setText(mRecogLangManager.getLangString());
                } else if (engineMode == 7) {
                    mSwitchArrow.setVisibility(View.INVISIBLE);
                    mTransTextView.setVisibility(View.INVISIBLE);
                    mRecogTextView.setText(mRecogLangManager.getLangString());
                } else {
                    mSwitchArrow.setVisibility(View.VISIBLE);
                    mTransTextView.setVisibility(View.VISIBLE);
                    mTransTextView.setText(mTranslateLangManager.getLangString());
                    mRecogTextView.setText(mRecogLangManager.getLangString());
                }

                if (engineMode == 1) {
                    mSwitchArrow.setEnabled(false);
                    mSwitchArrow.setImageDrawable(getResources().getDrawable(
                            R.drawable.action_bar_change_lang_selector));
                    return;
                }
                if ((engineMode != 5) && (engineMode != 7)) {
                    String langAb = mTranslateLangManager
                            .getCurSelectLangAbbreviation();
                    boolean contain;
                    if ((langAb != null) && (langAb.length() > 0)) {
                        contain = mRecogLangManager.containsLang(langAb);
                    } else {
                        contain = false;
                    }
                    if (contain) {
                        mSwitchArrow.setEnabled(true);
                        mSwitchArrow.setImageDrawable(getResources().getDrawable(
                                R.drawable.action_bar_swap_lang_selector));
                    } else {
                        mSwitchArrow.setEnabled(false);
                        mSwitchArrow.setImageDrawable(getResources().getDrawable(
                                R.drawable.action_bar_change_lang_selector));
                    }
                }
            }
            mActionBarView.requestLayout();
        }
    }

    /**
     * Restores the tab saved before the child screen, then handles 12349 (bookmark editor; data
     * must be non-null on RESULT_OK), 12344 (language settings) and 1000 (image processing). Every
     * result, handled or not, ends with "retry connect" and "reset go forward" sent to the
     * listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 從其他 fragment 回來後
        PPLog.debugLog("Boris20180319", "從其他頁面返回, ");
        if ((null != mShowResultTabLayout) && (mCurrentSelectTab != -1)) {
            mShowResultTabLayout.setCurrentTab(mCurrentSelectTab);
        }
        if (requestCode == 12349 && resultCode == AppCompatActivity.RESULT_OK) {
            Bundle bookmarkAdderData = data.getExtras();
            if (null != bookmarkAdderData) {
                boolean isBookmark = bookmarkAdderData.getBoolean("a_Bookmark");
                final String uuid = bookmarkAdderData.getString("BookmarkUUID");

                // For a new bookmark, the current history record is linked to its UUID. mQueryWord
                // then becomes the stored bookmark but keeps the old history UUID, so a later link
                // still points at the same history row.
                if (isBookmark) {
                    if (null != mAction && !mAction.isEmpty()) {
                        mAction = "";
                    }
                    // Should be located before reassign the mQueryWord object.
                    mImageButtonIsBookMark
                            .setImageResource(R.drawable.dict_detail_in_bookmark_selector);
                    // 回到原來的History Record, 設定該記錄為Bookmark對應的記錄
                    if (null != mQueryWord.mHistoryUUID) {
                        mRecordSqlLite.assignHistoryBookmarkID(
                                mQueryWord.mHistoryUUID,
                                uuid);
                    }
                    final DictWordField bookmarkWord = mRecordSqlLite
                            .queryBookMarkByUUID(uuid);
                    String historyID;
                    if (null != bookmarkWord) {
                        historyID = mQueryWord.mHistoryUUID; // 記錄舊的History UUID
                        mQueryWord = bookmarkWord;
                        mCurrWord = mQueryWord.mData;
                        mWordTran = mQueryWord.mTrans;
                        mQueryWord.mHistoryUUID = historyID; // 還原成舊的History UUID
                    }
                } else {
                    mCurrWord = mQueryWord.mData;
                    mWordTran = mQueryWord.mTrans;
                    mImageButtonIsBookMark
                            .setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
                }
            }
        } else if (requestCode == 12344 && resultCode == AppCompatActivity.RESULT_OK) {
            // After the engine change, the label refresh waits 500 ms. A non-empty current word is
            // searched again with the busy dialog shown.
            mDictionaryMain.changeEngine();
            // 更新 UI
            mDictLocalHandler.sendEmptyMessageDelayed(MSG_CHANGE_ENGINE, 500);

            if ((mCurrWord != null) && (!mCurrWord.isEmpty())) {
                if (null != mHandler) {
                    mHandler.sendMessage(mHandler.obtainMessage(2, "DictionaryFragment.onActivityResult, 更新WebView, 顯示忙碌對話盒, mCurrWord = " + mCurrWord));
                    mHandler.sendEmptyMessage(16);
                }
            }
        } else if (requestCode == 1000) {

            // Request 1000 expects data with extras. A null Intent counts as "nothing done" (6).
            int iRET = ((data == null) || (data.getExtras() == null)) ? 6
                    : data.getExtras().getInt("JUDGE_CODE_ID");

            // Codes 0 to 6 are only logged. Whatever the code, the fragment returns to dictionary
            // mode.
            switch (iRET) {
                case 0:
                    PPLog.releaseLog(TAG, "大頭貼　or 影像優化　成功");
                    break;
                case 1:
                    PPLog.releaseLog(TAG, "失敗");
                    break;
                case 2:
                    PPLog.releaseLog(TAG, "沒有檔案");
                    break;
                case 3:
                    data.getExtras().getCharArray("IDENT_RESULT");
                    data.getExtras().getInt("CARD_DIRECTIONT");
                    data.getExtras().getByte("LANGUAGE");
                    data.getExtras().getInt("FILED");

                    PPLog.releaseLog(TAG, "手寫辨識成功");
                    break;
                case 4:
                    PPLog.releaseLog(TAG, "影像處理失敗");
                    break;
                case 5:
                    PPLog.releaseLog(TAG, "沒有傳送儲存或圖片路徑");
                    break;
                case 6:
                    PPLog.releaseLog(TAG, "什麼都沒做");
                    break;

            }

            prepareForDictionaryMode();
        }
        if (mListener != null) {
            mListener.onFragmentInteraction("retry connect");
            mListener.onFragmentInteraction("reset go forward");
        }
    }

    /**
     * Consumes every back press. Camera and activate modes return to dictionary mode; dictionary
     * mode shows a toast about how to quit. Other keys return false for the caller to handle.
     */
    public boolean myOnKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentMode == CAMERA_MODE || mCurrentMode == ACTIVATE_MODE) {
                prepareForDictionaryMode();
            } else {
                mToast.setText(R.string.Com_remove_pencam_to_quit);
                mToast.show();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {
        // Runs for every edit, including setText from code, and rebuilds both the suggestion list
        // and mCurrWord.
        UpdateAndShowDropDownList();
    }

    /**
     * Single entry for searches. An empty word clears the tabs' search word and closes the busy
     * dialog. A non-empty word shows the dialog and calls performSearch, which may still refuse it
     * and send message 1.
     */
    private void PerformSearchAndInvalidateListView(String lCurrWord) {
        PPLog.debugLog("Boris20180725", "DictionaryFragment.PerformSearchAndInvalidateListView, 搜尋字串為 : " + lCurrWord);
        if ((lCurrWord == null) || (lCurrWord.isEmpty())) {
            if (mShowResultTabLayout != null) {
                mShowResultTabLayout.setSearchWord("");
                if (null != mHandler) {
                    mHandler.sendMessage(mHandler.obtainMessage(1, "DictionaryFragment.PerformSearchAndInvalidateListView, 沒有輸入搜尋字串, 關閉忙碌對話盒"));
                }
            }
        } else {
            if (null != mHandler) {
                mHandler.sendMessage(mHandler.obtainMessage(2, "DictionaryFragment.onActivityResult, onEditorAction, 顯示忙碌對話盒, mCurrWord = " + mCurrWord));
            }
            performSearch(lCurrWord);
        }
    }

    /**
     * Keeps the box's left and right compound drawables for later toggling, listens for edits, and
     * sizes and offsets the drop-down. It clears the box on a tap of the right icon, searches on
     * the keyboard search key, and shows or hides the keyboard with focus. It ends with only the
     * left icon shown and focus cleared.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void autoCompleteTextViewInit(RelativeLayout rootView) {
        final float screenWidth = getResources().getDisplayMetrics().widthPixels; // 宣告說: 取得螢幕寬度

        mTextViewRecogResult = (AutoCompleteTextView) rootView.findViewById(R.id.DictAutoCompleteTextView);
        Drawable[] mDrawblesSearchWord = mTextViewRecogResult.getCompoundDrawables();
        mSearchTextLeftDrawable = mDrawblesSearchWord[0];
        mSearchTextRightDrawable = mDrawblesSearchWord[2];
        mTextViewRecogResult.addTextChangedListener(this);
        // 設定顯示位置偏移
        mTextViewRecogResult.setDropDownVerticalOffset(
                Utility.convertPixel2DP(getActivity(), 8)
        );

        // Example: if convertPixel2DP returns 30 and the screen is 1080 pixels wide, the drop-down
        // is 1080 - 120 = 960 wide and sits 30 to the right.
        float dropDownWidth =
                screenWidth -                                                       // 螢幕寬度
                        (Utility.convertPixel2DP(getActivity(), 10) *               // 前後各預留10寬度空間, 前後累積 20
                                4);                                                 // 下拉表單的邊界也會進行移動 10px, 所以邊界左邊也好 + Offset 也移動 10 px
        int horizonOffset = Utility.convertPixel2DP(getActivity(), 10); // 10px 整體右移 10 px
        mTextViewRecogResult.setDropDownWidth((int) dropDownWidth);
        mTextViewRecogResult.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextViewRecogResult.setDropDownHorizontalOffset(horizonOffset);

        // The listener reads the right drawable at construction, before the last line of this
        // method removes it from the view, and keeps that reference afterwards.
        mTextViewRecogResult.setOnTouchListener(new RightDrawableOnTouchListener(mTextViewRecogResult) {
            @Override
            public boolean onDrawableTouch(final MotionEvent event) {
                if (mTextViewRecogResult != null) {
                    mTextViewRecogResult.setText("");
                }
                // 因為這邊會將字串變成空字串, 所以 autoCompleteTextView會呼叫 onTextChanged
                mCurrWord = "";
                PerformSearchAndInvalidateListView(mCurrWord);
                return true;
            }
        });
        mTextViewRecogResult.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent arg2) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先關掉提示列表
                    mTextViewRecogResult.dismissDropDown();
                    String inputString = mTextViewRecogResult.getText().toString().trim();
                    mCurrWord = inputString;
                    // The search key does nothing while the layout listener or the camera has a
                    // search pending. The drop-down is still closed and mCurrWord updated.
                    if (!mBoolLayoutChangedIssuedSearch && !mBoolPenCamIssuedSearch) {
                        mBoolAutoTextViewIssuedSearch = true;
                        PerformSearchAndInvalidateListView(mCurrWord);
                    }
                    return true;
                }
                return false;
            }
        });

        // 自動彈出鍵盤
        View.OnFocusChangeListener ofcl = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == mTextViewRecogResult) {
                    if (hasFocus) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(mTextViewRecogResult, InputMethodManager.SHOW_FORCED);
                    } else {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        // 將輸入法鍵盤顯示狀態下的輸入視窗隱藏
                        inputMethodManager.hideSoftInputFromWindow(mTextViewRecogResult.getWindowToken(), 0);
                    }
                }
            }
        };
        mTextViewRecogResult.setOnFocusChangeListener(ofcl); // 設定自動完成文字方塊的焦點事件

        mTextViewRecogResult.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
        mTextViewRecogResult.clearFocus();
    }

    /**
     * Builds suggestions for the trimmed box text. Recognition candidates with the same first
     * letter are kept only if the exact text is among them, followed by unlisted dictionary
     * suggestions. Example: candidates cat, car, dog and text "car" keep cat and car; suggestions
     * car, card add card, giving three. Text "ca" drops the candidates. The list shows only with
     * more than one entry.
     */
    private void UpdateAndShowDropDownList() {
        String currTextAfterChanging = mTextViewRecogResult.getText().toString().trim();
        PPLog.debugLog("Boris20180315", "get text = " + currTextAfterChanging);
        PPLog.debugLog("Boris20180315", "get mCurrWord = " + mCurrWord);
        if (currTextAfterChanging.length() > 0) {
            String[] searchDis = mSearchDic.getSearchDis(currTextAfterChanging);
            ArrayList<String> dicList = new ArrayList<String>();
            int cnt = 0;
            boolean lBoolRecogResultInList = false;
            if (null != mResultList) {
                for (int i = 0; i < mResultList.length; i++) {
                    char a = mResultList[i].charAt(0);
                    char b = currTextAfterChanging.charAt(0);
                    if ((a == b) && !dicList.contains(mResultList[i])) {
                        dicList.add(mResultList[i]);
                    }
                    cnt++;
                }
            }
            if (!dicList.contains(currTextAfterChanging)) {
                dicList.clear();
                cnt = 0;
            } else {
                lBoolRecogResultInList = true;
            }
            int cnt2 = 0;
            if (searchDis != null) {
                for (int i = 0; i < searchDis.length; i++) {
                    if (!dicList.contains(searchDis[i])) {
                        dicList.add(searchDis[i]);
                    }
                    cnt2++;
                }
            }
            String[] dis = dicList.toArray(new String[dicList.size()]);
            mCurrWord = currTextAfterChanging;
            if ((dis.length > 1) && ((cnt + cnt2) > 1)) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        getActivity(), R.layout.word_list_item, dis);
                mTextViewRecogResult.setAdapter(adapter);
                final boolean lBoolRecogResultInList_Local = lBoolRecogResultInList;
                mTextViewRecogResult.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View v,
                                                    int arg2, long arg3) {
                                mTextViewRecogResult.dismissDropDown();
                                mTextViewRecogResult.setAdapter(null);
                                TextView title = (TextView) v;
                                mCurrWord = title.getText().toString().trim();
                                // When recognition candidates lead the list, the clicked position
                                // is used as a candidate index and that word's crop is made.
                                // Otherwise the shown crop is removed and freed.
                                if (lBoolRecogResultInList_Local
                                        && (mResultList != null)
                                        && (mRecogInfo != null)
                                        && (arg2 < mResultList.length)) {
                                    CropBitmapByIndex(arg2, mRecogInfo);
                                } else {
                                    try {
                                        mImageViewCapturePicture.setImageBitmap(null);
                                        if (null != mBitmapCut) {
                                            mBitmapCut.recycle();
                                            mBitmapCut = null;
                                        }
                                    } catch (Exception e) {
                                        PPLog.releaseLog("DictionaryFragment", e.getMessage(), e);
                                    }
                                    if (null != mOldCutBitmap) {
                                        mOldCutBitmap.recycle();
                                        mOldCutBitmap = null;
                                    }
                                }
                                PerformSearchAndInvalidateListView(mCurrWord);
                            }
                        }
                );
            }
        } else {
            mTextViewRecogResult.dismissDropDown();
            mTextViewRecogResult.setAdapter(null);
        }
        // 有文字時才顯示右邊的清除圖示
        if ((currTextAfterChanging != null) && (currTextAfterChanging.length() > 0)) {
            mTextViewRecogResult.setCompoundDrawables(mSearchTextLeftDrawable, null, mSearchTextRightDrawable, null);
        } else {
            mTextViewRecogResult.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MySaveInstanceState(outState);
    }   // onSaveInstanceState

    /**
     * Saves the query record, mode, word, languages, results and pending flags under keys equal to
     * the field names. MyRestoreSavedInstance reads the same keys, so a new field must be added to
     * both.
     */
    protected void MySaveInstanceState(Bundle outState) {
        outState.putParcelable("mQueryWord", mQueryWord);
        outState.putInt("mCurrentMode", mCurrentMode);
        outState.putInt("mVersion", mVersion);
        outState.putString("mCurrWord", mCurrWord);
        outState.putString("mRecogLangString", mRecogLangString);
        outState.putString("mTranLangString", mTranLangString);
        outState.putString("mWordTran", mWordTran);
        outState.putString("mWebContent", mWebContent);
        outState.putString("mUsedDBName", mUsedDBName);
        outState.putString("mAction", mAction);
        outState.putString("mRecogText", mRecogText);
        outState.putString("mTransText", mTransText);
        outState.putBoolean("mEnterSettingAfterStart", mEnterSettingAfterStart);
        outState.putBoolean("mHasShowTips", mHasShowTips);
    }

    /**
     * Called from onCreate before any view exists. A missing key gives null, 0 or false.
     */
    protected void MyRestoreSavedInstance(Bundle savedInstanceState) {
        mQueryWord = savedInstanceState.getParcelable("mQueryWord");
        mCurrentMode = savedInstanceState.getInt("mCurrentMode");
        mVersion = savedInstanceState.getInt("mVersion");
        mCurrWord = savedInstanceState.getString("mCurrWord");
        mRecogLangString = savedInstanceState.getString("mRecogLangString");
        mTranLangString = savedInstanceState.getString("mTranLangString");
        mWordTran = savedInstanceState.getString("mWordTran");
        mWebContent = savedInstanceState.getString("mWebContent");
        mUsedDBName = savedInstanceState.getString("mUsedDBName");
        mAction = savedInstanceState.getString("mAction");
        mRecogText = savedInstanceState.getString("mRecogText");
        mTransText = savedInstanceState.getString("mTransText");
        mEnterSettingAfterStart = savedInstanceState.getBoolean("mEnterSettingAfterStart");
        mHasShowTips = savedInstanceState.getBoolean("mHasShowTips");
    }

    private boolean isHiraKataSmall(char chr) {
        return true;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * Passes an ACTION_DOWN that lands on the right compound drawable, widened by fuzz on each
     * side, to onDrawableTouch. Example: view width 500, drawable width 40 and right padding 10
     * give x from 450 to 500. Other touches return false, so the text view still handles them.
     */
    public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
        Drawable drawable;
        private int fuzz = 10;

        public RightDrawableOnTouchListener(TextView view) {
            super();
            final Drawable[] drawables = view.getCompoundDrawables();
            if (drawables != null && drawables.length == 4)
                this.drawable = drawables[2];
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final Rect bounds = drawable.getBounds();
                if (x >= (v.getWidth() - bounds.width() - fuzz)
                        && x <= (v.getWidth() - v.getPaddingRight() + fuzz)
                        && y >= (v.getPaddingTop() - fuzz)
                        && y <= (v.getHeight() - v.getPaddingBottom()) + fuzz) {
                    return onDrawableTouch(event);
                }
            }
            return false;
        }

        public abstract boolean onDrawableTouch(final MotionEvent event);
    }

    /**
     * Host callback that receives command strings: "go forward", "reset go forward", "retry
     * connect" and "init DictionaryFragment".
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String str);
    }

    /**
     * Worker that splits the recognised text into mResultList and then crops candidate 0, which
     * ends by posting message 17 to mHandler.
     */
    class ProcessRecogResultThread extends Thread {
        private OCR_RECOG_INFO mInfo = null;

        public ProcessRecogResultThread(Context context, OCR_RECOG_INFO aInfo) {
            if (aInfo != null) {
                mInfo = aInfo;
            }
        }

        @Override
        public void run() {
            mResultList = Utility.parseRecogResultString(mActivity, mInfo.mWord);
            Rect r1 = new Rect(0, 0, 6, 65);
            Rect r2 = new Rect(49, 2, 121, 69);
            Rect r3 = new Rect(129, 0, 203, 69);
            Rect r4 = new Rect(212, 4, 278, 72);
            mCharRectList = new ArrayList<Rect>();
            mCharRectList.add(r1);
            mCharRectList.add(r2);
            mCharRectList.add(r3);
            mCharRectList.add(r4);
            CropBitmapByIndex(0, mInfo);
        }
    }

}
