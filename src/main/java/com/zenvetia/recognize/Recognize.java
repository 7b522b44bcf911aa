package com.zenvetia.recognize;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenvetia.tipsmanager.TipsManager;
import com.zenvetia.tipsmanager.TipsWindow;
import java.util.ArrayList;

/**
 * Silences deprecation warnings for the whole class, because it uses deprecated platform types
 * such as ProgressDialog.
 */
@SuppressWarnings("deprecation")
public class Recognize extends Activity {
	
	public static final String TAG = "RecognizeTAG";
    
    /**
     * These hold layout resource ids as plain ints, and nothing here sets them. They must be
     * assigned before any layout is inflated from them, because an unset int field is 0.
     */
    private int mRecognizeAddCheckDialogLayout;
    private int mRecognizeSaveDialogLayout;
    private int mRecognizeDeleteDialogLayout;
    private int mRecognizeMainLayout;
    private int mRecognizeCleanDialogLayout;
    private int mRecognizeLanguageSettingLayout;
    private int mRecognizeLanguageSettingActionbarLayout;
    private int mRecognizeLanguageSettingRecogAdapterLayout;
    private int mRecognizeLanguaheSettingRecogBrowseAdapterLayout;
    private int mRecognizeLanguageSettingTransAdapterLayout;
    
    private TextWatcher mTextWatcher;
    
    // Control Panel
    private LinearLayout mRecognizeLL;
	private ImageView mPreviousIV;
	private LinearLayout mPreviousLL;
	private LinearLayout mDeleteBtnLL;
	private ImageView mIdentDeleteIV;
	private LinearLayout mIdentVoiceBtnLL;
	private ImageView mIdentVoiceIV;
	private LinearLayout mDoneLL;
	private ImageView mDoneIV;
	private LinearLayout mTranslationLL;
	private ImageView mDoTranslation;
	private LinearLayout mTranslationBtnLL;
	
	private FrameLayout mAddFL;
	private Button mAddBtn;
	private TextView mAddCountTV;
	private ImageView mAddIV;
	
	private LinearLayout mTranslationVoiceBtnLL;
	private ImageView mTranslationVoiceIV;
	private LinearLayout mReTranslationLL;
	private LinearLayout mShowRecognizeEditTextLL;
	private LinearLayout mShowRecognizeArrowEditTextLL;
	private ImageView mShowRecognizeArrowEditTextIV;
	
	private LinearLayout mShareLL;
	private ImageView mShareIV;
    private LinearLayout mMoreLL;
    private ImageView mMoreIV;
    private LinearLayout mRecognizeSwitchTranslationLL;
    private ImageView mRecognizeSwitchTranslationIV;
	
    private LinearLayout mRecogAndTransLL;
	
	private RelativeLayout mTranslationBar;
	
    private String mRecognizeID;
    private String mTranslationID;
    private String mForTestSignture;
    private String mImageID;
    private String mProviderName;
    private String mUUID;
    
    private String mShareFilePath;
    
    // For pop window layout
    private View mFlagPopWindowLayout;
    private PopupWindow mRecognizePopWindow;
    
    private PopupWindow mMoreSettingPopWindow;
    
    private String mDirectory;
    
    /**
     * Static list shared across instances. Whatever one instance stores here is still visible to
     * the next until something replaces or clears it.
     */
    public static ArrayList<DocumentRecogInfo> staticDocumentRecogInfoArrayList;
    private EditText mRecogFrameET;
    private EditText mTranslationFrameET;
    
    private String mRecognizeContent;
    private String mTranslateContent;
    
    private ArrayList<String> mCanTranslationAndRecogLanguage;
    private ArrayList<String> mTempText;
    
    private String mRecognizeLanguage;
    private String mTranslationLanguage;
    
    private ArrayList<String> mRecognizeLanguageArrayList;
    private ArrayList<String> mTranslationLanguageArrayList;
    
    /**
     * Static, so it is kept across activity instances rather than recreated with each one.
     */
    private static LiteFull staticLiteFull;
    
    private boolean mIsWantToChangeTrans;
    private boolean mIsWantToChangeRecog;
    
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them; it is not reset when a new instance is created.
     */
    public static boolean mIsCannotChangeEngine;
    
    private int mEntryMode;
    private int mAddCountNumber;
    private int mOCRMode;
    private int mWhichApp;
    
    /**
     * Static with a starting value of 1. Any change made by one instance stays in effect for later
     * instances in the same process.
     */
    public static int mPicScaleSize = 1;
    /**
     * Blank final fields get no value here, so every constructor must assign each of them exactly
     * once or the class will not compile; this applies to all the final int, String and Runnable
     * fields below.
     */
    private final int mPicBigPixel;
    private final int mPicSmallPixel;
    
    private boolean mIsDialogSystemMode;
    private boolean aHasProcess;
    
    private int mWhichEngine;
    
    private RecognizeContentComponent mRecognizeContentComponentObject;

    private EngineManager mEngineManager;
    private LanguageManager mLanguageManager;
    /**
     * Static handler reference, so other code can post to it without holding this activity. It
     * still points at whatever was last assigned, even after that instance is gone.
     */
    public static Handler staticRecognizeActivityHandler;
    
    private boolean mIsShowWarmToast;
    private boolean mIsSavaInstanceState;
    public static boolean staticIsVerticalWord;
    private int mSelectMode;
    public static boolean staticIsAddText;
    private boolean mHasAddText;
    private int mTouchStartIndex;
    private int mTouchEndIndex;
    private int mRecognizeMode;
    private int mLiteCounter;
    private boolean mIsFirstEntryCallLanguageSetting;
    
    /**
     * The display-state constants below are instance finals rather than static constants, so each
     * one is assigned per object in the constructor.
     */
    private final int HIDE;
    private final int SHOW;
    private final int ONLY_SHOW_ARROW;
    private final int NO_CONTENT_HIDE;
    private boolean mIsShowRecogEdittext;
    
    private final int LITE_COUNT;
    
    private final int ANIMATION_TIME;
    
    /**
     * Arrays start as null until allocated, so code that reads them must run after they are
     * created.
     */
    private float[] mAllFlagRow;
    private float[] mRealFlagLocate;
    private final int DELETE_RECOGNIZE_CONTENT;
    private final int DELETE_BOOKMARK;
    
    private final int SELECT_ALL;
    private final int SELECT_ONE_WORD;
    private final int SELECT_ONE_LINE;
    
    private boolean mIsWorldictionayLiteVersion;
    
    private Dialog mShowDAEffectDialog;
    
    private Dialog mShowSaveRecognizeDialog;
    private Dialog mDeleteRecognizeDialog;
    private Dialog mShowCleanRecognizeDialog;
    private Dialog mShowAddCheckRecognizeDialog;
    
    private boolean mHasSettingLanguage;
    private boolean mHasSettingLanguageForENTRY_RECOGNIZE;
    
    private Handler mShowTipsHandler;
    
    private SharedPreferences mPreferences;
    
    private TipsManager mTipsManager;
    
    private ArrayList<String> mForVoiceCuttingText;
    
    public static boolean mHelpUserSelectFirstBlock;
    
    private RecognizeContentPref mRecognizeContentPref;
    
    private int mTouchBlockIndex;
    public static boolean staticIsJumpToTouchPointMode;
    
    private ImageRecognizeView mImageRecognize;
    
    private FrameLayout mRecognizeViewFrameLayout;
    
    private Bitmap mAnimationBitmap;
    private ImageView mAnimationIV;
    private LinearLayout mAnimationBackgroundView;
    
    private AnimationDrawable mRecogAnimationDrawable;
    private AnimationDrawable mTransAnimationDrawable;
    
    private Handler mHandlerTime;
    private Runnable updateTimer;
    
    private boolean   mIsTranslationVoice;
    private boolean   mIsRecognizeVoice;
    /**
     * The voice constants are compared against runtime values, so they must stay distinct from
     * each other.
     */
    private final int RECOG_VOICE;
    private final int TRANS_VOICE;
    
    /**
     * These keys name stored flags. Changing a value makes earlier stored entries unreachable
     * under the new key.
     */
    private final String CHECK_FIRST_TIPS;
    private final String CHECK_FIRST_TWO_TIPS;
    private final String CHECK_FIRST_THREE_TIPS;
    
    private boolean mHasShowOneTips;
    private boolean mHasShowTwoTips;
    private boolean mHasShowThreeTips;
    
    private final Runnable showOneTipsRunnable;
    private final Runnable showTwoTipsRunnable;
    private final Runnable showThreeTipsRunnable;
    private final Runnable ShowRecogEdittextRunnable;
    private final Runnable SaveInstanceTouchBlockRunnable;
    private final Runnable touchBlockRunnable;
    private final Runnable touchFlagRunnable;
    
    private TipsWindow mTipsWindow;
    
    private boolean mHasSwitchRecogAndTrans;
    
    private Handler mTouchBlockHandler;
    
    private TtsManager mTtsManager;
    
    private LinearLayout mLinearlayoutBoomarkBtn;
    private LinearLayout mLinearlayoutShareBtn;
    private ImageView mPopBoomarkIV;
    private TextView mPopBoomarkTV;
    private ImageView mPopShareIV;
    private TextView mPopShareTV;
    private boolean mHasSaveBookmarks;
    
    private ArrayList<short[]> mDAContentShort;
    private int mOcrDAJpegBufferResultSize;
    private short[] mOcrDAJpegBufferResult;
    
    private boolean mHelpUserSelectAMoreCharBlock;
    
    private boolean mCopyCoreDataBase;
    
    private String mTempTextForTrans;
    
    private TextView mRecogTitleTV;
    
    private boolean mIsEntryBrowseMode;
	private boolean mIsBrowseMode;
	
	private ProgressDialog mImageProcessDialog;
	
	private boolean mIsFrist;
	
	private boolean mHasGetIntent;
	
	private boolean mIsShowCounter;
	
	/**
	 * Final key string. It must keep the same value across runs for any stored state to be found
	 * again.
	 */
	private final String COPY_DATABASE;
	
	private boolean mHasShowDoneBtn;
	private boolean mHasCopyCoreDatabase;
	
	private ActionBar mActionBar;
	
	private TextView mRecogActionBarTV;
	private TextView mTranslationActionBarTV;
	
}
