/*
 * Runs the native OCR engine on one stored image, parses its flat short buffer into the static
 * staticDocumentRecogInfoArrayList, and lets the user append characters from selected regions to
 * an edit field that can then be translated, spoken, shared or returned. Settings and layout ids
 * arrive in a serialized RecognizeContentPref and must be read before setContentView. Background
 * tasks, the native progress callback and the translation engines report back only by sending R.id
 * codes to staticRecognizeActivityHandler, which drives each next step. Translation runs as a
 * chain over queued chunks, and goBack's state code picks the result handed to the caller.
 */
package com.zenvetia.recognize;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.tipsmanager.TipsManager;
import com.zenvetia.tipsmanager.TipsWindow;
import com.zenvetia.tipsmanager.enumlib.FocusRegionType;
import com.zenvetia.tipsmanager.targets.CustomerTarget;
import com.zenvetia.tipsmanager.targets.ViewTarget;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Silences deprecation warnings for the whole class, because it uses deprecated platform types
 * such as ProgressDialog.
 *
 * Screen that runs OCR on one image and shows, edits, translates, speaks, shares or saves the
 * result; entry mode 0, 1 or 2 chooses whether the language setting screen is opened first.
 *
 * Screen that shows an OCR image and its recognized and translated text. All state arrives in a
 * serialized RecognizeContentPref, either from the launching intent or from a saved instance
 * Bundle.
 *
 * Activity that shows the recognized text and its translation. The action bar is built in
 * setActionbar, and its buttons depend on mWhichApp: app 1 gets no "more" menu, while apps 0 and 2
 * get a popup with bookmark and share.
 *
 * Screen for recognizing text in an image and collecting it into an edit field; each add animates
 * the selected block toward the counter and increments it.
 *
 * Activity that turns recognition and translation language names into OCR mode codes and splits
 * recognized text into chunks for translation. All languages are matched by comparing against
 * localized string resources, so the matching follows the current locale's strings.
 */
@SuppressWarnings("deprecation")
@SuppressLint({"ClickableViewAccessibility", "DefaultLocale"})
public class Recognize extends Activity {
	
	public static final String TAG = "RecognizeTAG";
    
    /**
     * These hold layout resource ids as plain ints, set from the RecognizeContentPref that the
     * caller hands in. They must be assigned before any layout is inflated from them, because an
     * unset int field is 0.
     */
    private int mRecognizeAddCheckDialogLayout;
    /// 儲存文件 dialog 的畫面變數
    private int mRecognizeSaveDialogLayout;
    // A value of 0 makes dialogForDeleteRecognizeContent fall back to
    // R.layout.recognize_delete_content_dialog. The save, clean and add-check dialog ids below
    // follow the same rule with their own default layouts.
    private int mRecognizeDeleteDialogLayout;
    // When 0, onCreate uses R.layout.recognize_layout. Any layout given here must still contain
    // every view id that init looks up, because init casts and uses those views without null
    // checks.
    private int mRecognizeMainLayout;
    /// 清除文件 dialog 的畫面變數
    private int mRecognizeCleanDialogLayout;
    // This id and the four after it are never inflated in this activity. They are only forwarded
    // in the extras bundle each time RecognizeLanguageSetting is started, and written back into
    // the RecognizeContentPref built in onSaveInstanceState.
    private int mRecognizeLanguageSettingLayout;
    private int mRecognizeLanguageSettingActionbarLayout;
    private int mRecognizeLanguageSettingRecogAdapterLayout;
    private int mRecognizeLanguaheSettingRecogBrowseAdapterLayout;
    private int mRecognizeLanguageSettingTransAdapterLayout;
    
    // Retranslates the recognized text after typing pauses. Each edit cancels the pending
    // divideTranslation and posts it again one second later, so only the last edit within a second
    // triggers a translation. Edits made while the translation panel is hidden change neither
    // mRecognizeContent nor the translation.
    private TextWatcher mTextWatcher = new TextWatcher() {

        // Created together with the watcher while the activity object is built, so it posts to the
        // thread that built the activity, and the delayed divideTranslation runs there with access
        // to the views.
        final Handler mDelaySearchTimer = new Handler();
        final Runnable mDelaySearchRunnable = new Runnable() {
            @Override
            public void run() {
                divideTranslation();
            }
        };

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable s) {
            // The visibility of the translation panel doubles as the mode flag here. Text written
            // by setRecognizeText while the image view is showing therefore does not start a
            // translation.
            if (mTranslationLL.getVisibility() == View.VISIBLE) {
                mRecognizeContent = s.toString();
                mDelaySearchTimer.removeCallbacks(mDelaySearchRunnable);
                mDelaySearchTimer.postDelayed(mDelaySearchRunnable, 1000);
            }
        }
    };
    
    // Control Panel
    private LinearLayout mRecognizeLL;
	private ImageView mPreviousIV;
	// Its click listener, set in setActionbar, carries the per-app back logic that onKeyDown
	// repeats for hardware keys.
	private LinearLayout mPreviousLL;
	private LinearLayout mDeleteBtnLL;
	private ImageView mIdentDeleteIV;
    // The speaker button for the recognized text. checkBaiduVoiceLanguage, showTransDeleteVoicIcon
    // and the panel switches all change its visibility, so the value it has at any moment depends
    // on the last of those calls.
    private LinearLayout mIdentVoiceBtnLL = null;
    /// 聆聽辨識文字的播放鍵
	private ImageView mIdentVoiceIV;
	private LinearLayout mDoneLL;
	private ImageView mDoneIV;
    // layouts
    private LinearLayout mTranslationLL = null; // translation frame
	private ImageView mDoTranslation;
    /// 翻譯按鈕的 LinearLayout
    private LinearLayout mTranslationBtnLL = null;
	
    // Tapping it adds the currently selected region. addRecognizeContent disables it for the
    // length of the fly-in animation, and updateTimer enables it again, so a second add cannot
    // start while the animated copy is still on screen.
    private FrameLayout mAddFL = null;
	private Button mAddBtn;
	// Shows mAddCountNumber. init hides it because mIsShowCounter is false unless something else
	// sets it.
	private TextView mAddCountTV = null;
	private ImageView mAddIV;
	
	// Speaks the translation, but its click does anything only while the translation panel is
	// visible.
	private LinearLayout mTranslationVoiceBtnLL;
    /// 聆聽翻譯的播放鍵
	private ImageView mTranslationVoiceIV;
	// Retranslates on tap only when mTempText is empty, so a tap during a running chunk chain is
	// ignored.
	private LinearLayout mReTranslationLL;
    /// 待辨識文字的 LinearLayout
    private LinearLayout mShowRecognizeEditTextLL = null;
    // The arrow that toggles the recognized-text panel. showTransDeleteVoicIcon case 2 shows it
    // after an add, and cases 1 and 3 hide it.
    private LinearLayout mShowRecognizeArrowEditTextLL = null;
    // imageView
    private ImageView mShowRecognizeArrowEditTextIV = null;
	
	// Stays null until setActionbar runs, which is why setShareBtnVisble checks it. For app 0 it
	// is always hidden, and sharing is reached through the popup instead.
	private LinearLayout mShareLL;
	private ImageView mShareIV;
    // Opens mMoreSettingPopWindow. That popup is built only for apps 0 and 2, and app 1 hides this
    // button in setActionbar.
    private LinearLayout mMoreLL = null; // more
    private ImageView mMoreIV;
    // The language-swap button. setActionBarLanguageSwitchIcon makes it clickable only outside
    // browse mode and only when the current translation language name appears in
    // mCanTranslationAndRecogLanguage.
    private LinearLayout mRecognizeSwitchTranslationLL;
    private ImageView mRecognizeSwitchTranslationIV;
	
    // Tapping it opens RecognizeLanguageSetting with request code 2000. The result comes back
    // through onActivityResult.
    private LinearLayout mRecogAndTransLL;
	
    // The title bar over the translation area. It is shown together with mTranslationLL and hidden
    // by goBack(3).
    private RelativeLayout mTranslationBar = null;
	
    // A language code such as "en" or "zh-TW" that setRecognizeLanguage writes. Only
    // getRecognizeID reads it back.
    private String mRecognizeID = "";
    /// 語言 ID
    private String mTranslationID = "";
    // Its bytes are passed as the last argument to JNIOCRSDK.OcrDA_FileCallBk in
    // GetRecognizeFilesAsyncTask. Nothing else reads it.
    private String mForTestSignture = "308201df30820148a00302010202044e51b497300d06092a864886f70d01010505003033310f300d0603550407130654616977616e3111300f060355040a130850656e706f776572310d300b060355040b1304496e6e6f3020170d3131303832323031343435355a180f32313131303732393031343435355a3033310f300d0603550407130654616977616e3111300f060355040a130850656e706f776572310d300b060355040b1304496e6e6f30819f300d06092a864886f70d010101050003818d0030818902818100a78b319511e8106b80712c84451c358a30cdd614ad42452d7228e298f4c9707b539eaefded1458616c086bae9ca797b64b69af34e21b883b4d2788898734e0d045cfacffcb7928eef37474b31fca2dad9928aab63fcb1bf38f7b23c1df05b15fb455793dbf3a756b39c7e547297873afbe343aed278e2698f8cb1cbd068fb31f0203010001300d06092a864886f70d0101050500038181006f34cc533fc0784e0103e71b60c1e852e81bab99bc9873ad6bb3803782fb1081bc210b62ed49840278ddb930b7eb48fa01d4ab257f293966bc69b3a434436ab839753c97e2410a8d105181ea3749f43e7a9b9a08ce4b31a99d2ae61cdcb1ecedd7682c5d3b08727ee0010f6adbe879f98320bf2c89d5dbc7317fb6de7261839d";
    // Base name of the image. The OCR input is mDirectory + mImageID + ".jpg", or + "_tmp.jpg"
    // when that file exists. The result buffer file is mShareFilePath + mImageID + ".dat" when
    // saving and mDirectory + mImageID + ".dat" when cleaning.
    private String mImageID;
    // The FileProvider authority used for sharing on API 23 and later. A null or empty value falls
    // back to the R.string.recognize_provider string.
    private String mProviderName;
    // mUUID
    /// 辨識資料的唯一值
    private String mUUID = "";
    
    // Prefix for the shared text file name and for the saved ".dat" result buffer.
    private String mShareFilePath;
    // Written by ShareRecognizeAsyncTask on its background thread and read by the
    // recognize_share_recognize_finish branch of the handler, which runs only after that task has
    // finished.
    private String mShareFileName;
    
    // For pop window layout
    private View mFlagPopWindowLayout;
    private PopupWindow mRecognizePopWindow;
    
    /// more settings 的 PopWindow
    private PopupWindow mMoreSettingPopWindow;
    
    // Directory prefix, including any trailing separator, for the image, its "_tmp.jpg" variant
    // and the recognizeforanimation.jpg thumbnail. The paths are built by plain string
    // concatenation.
    private String mDirectory = "";
    
    /**
     * Static list shared across instances. Whatever one instance stores here is still visible to
     * the next until something replaces or clears it. The language switch clears it before
     * recognition runs again, so entries from the previous language do not mix with the new run.
     */
    public static ArrayList<DocumentRecogInfo> staticDocumentRecogInfoArrayList = new ArrayList<DocumentRecogInfo>();
	// For share button and edittext
    /// 辨識文字的 EditText
	// EditText holding the recognized content
	private EditText mRecogFrameET = null;
    /// 翻譯文字的 EditText
    private EditText mTranslationFrameET;
    
    /// 辨識的文字內容
    private String mRecognizeContent = "";
    /// 辨識翻譯的內容
    private String mTranslateContent = "";
    
    /// 檢查是否可翻譯和辨識的語系
    private ArrayList<String> mCanTranslationAndRecogLanguage;
	// The queue of text chunks still to be translated. The head is the chunk in flight; it is
	// removed only when recognize_do_translation arrives, and then the next one is sent.
	// divideTranslation swaps in a new list, and the thread callback in
	// translationRecognizeContent compares list identity to drop results from an older queue.
	private ArrayList<String> mTempText = null;
    
    // A localized display name, not a code. recognizeStringSwitchToTranslationString compares it
    // against string resources, so it must come from the same resources in the current locale.
    private String mRecognizeLanguage;
    // A localized display name. setTranslationLanguage derives mTranslationID from it by string
    // comparison, so it must be updated before that call.
    private String mTranslationLanguage = "";
    
    // Both lists are filled in init from LanguageManager for mWhichEngine.
    private ArrayList<String> mRecognizeLanguageArrayList;
    private ArrayList<String> mTranslationLanguageArrayList;
    
    // Static, so it is set once through setLiteFullListener for all instances. The add handler
    // calls it when the lite limit stops an add.
    private static LiteFull staticLiteFull;
    
    // Set when the user touches or taps the recognized text, when an add appends text, or when a
    // translation is written. Cleared when the bookmark-saved message arrives. The back paths read
    // these two flags to decide whether to offer a save or update dialog before leaving.
    private boolean mIsWantToChangeTrans;
    private boolean mIsWantToChangeRecog;
    
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them; it is not reset when a new instance is created. It is passed to the language
     * setting screen to say whether the translation engine may be changed.
     */
	public static boolean mIsCannotChangeEngine = false;
    
    // Default only. initialIntentPref always overwrites it from RecognizeContentPref. The values
    // 0, 1 and 2 choose the three onCreate paths and the three onActivityResult branches.
    private int mEntryMode = 2;
    // Number of adds shown in mAddCountTV. It survives restarts through ADD_COUNT_NUMBER and is
    // reset to 0 only by deleteFlow while the translation panel is hidden.
    private int mAddCountNumber = 0;
	// For change language(mode)
    /// OCR engine mode
    private int mOCRMode = 0;
    // App variant, 0, 1 or 2. It picks the speaker animation frames, the arrow drawables, whether
    // the share button or the more popup is used, the share subject and whether goBack(2) returns
    // RESULT_OK or RESULT_CANCELED.
    private int mWhichApp;
    
    // Static divisor applied to every coordinate in setCoreRecognizeToMyStruct. calculateScaleSize
    // raises it to 2 or 4 for large images and otherwise leaves whatever value it already had,
    // which starts at 1.
    public static int mPicScaleSize = 1;
    private final int mPicBigPixel = 7000000;
    private final int mPicSmallPixel = 3000000;
    
    /// 是否使用系統對話盒
    private boolean mIsDialogSystemMode = false;
    // Set in onCreate when "_tmp.jpg" already exists. GetRecognizeFilesAsyncTask then reads that
    // file instead of the plain ".jpg".
    private boolean aHasProcess = false;
    
    /// 該 app 的辨識引擎
    // Selected recognition engine
    private int mWhichEngine;
    
	// Saved content that arrives inside RecognizeContentPref. In browse mode onCreate copies its
	// texts, OCR mode and translation id over the fields, and the save task replaces it with a new
	// component.
	private RecognizeContentComponent mRecognizeContentComponentObject = null;

	// Runs the translations for engines other than 6. It also receives the static handler in
	// onCreate, after that handler exists.
	private EngineManager mEngineManager = null;
    private LanguageManager mLanguageManager;
    /**
     * Static handler reference, so other code can post to it without holding this activity. It
     * still points at whatever was last assigned, even after that instance is gone.
     */
    // communicate to Imagerecognizer handler
	// For recognize
	public static Handler staticRecognizeActivityHandler = null;
    
    // Keeps the "cannot voice" toast to one per playback. The two voice buttons reset it to false
    // when a new playback starts.
    private boolean mIsShowWarmToast = false;
    // True only when state came from a saved Bundle. The load-pages handler then rebuilds the
    // block list from the restored buffer, skips the "recognize finish" toast and takes the
    // restore branch for selection.
    private boolean mIsSavaInstanceState = false;
	// Static, and written only by setCoreRecognizeToMyStruct. It switches setRecognizeText,
	// getMoreCharBlockLineIndexXY and the add animation between horizontal and vertical geometry.
	public static boolean staticIsVerticalWord = false;
    // Taken from RecognizeContentPref and pushed into the view by the load-pages handler. The
    // runnables switch on the mode the view reports back.
    private int mSelectMode = 0;
    // communicate to Imagerecognizer flag
    public static boolean staticIsAddText = false;
    // True once any text has been added. It is restored on restart so the load-pages handler
    // refills the text and counter, it gates the voice buttons in checkBaiduVoiceLanguage, and it
    // is cleared by the delete confirmations.
    private boolean mHasAddText = false;
    // The start and end line indexes are restored from the Bundle and replayed into the view by
    // SaveInstanceTouchBlockRunnable, after its synthetic tap.
    private int mTouchStartIndex;
    private int mTouchEndIndex;
    // Index into the setRecognizeLanguage switch. The initial value -1 matches no case, so
    // setRecognizeLanguage leaves mOCRMode and the names unchanged until a real index is set.
    private int mRecognizeMode = -1;
    // Counter
    private int mLiteCounter = 0;
    // In entry mode 2 the first language-setting result always starts recognition while this is
    // false. A back press from the setting screen closes this activity only while it is still
    // false.
    private boolean mIsFirstEntryCallLanguageSetting = false;
    
    /**
     * The display-state constants below are instance finals rather than static constants.
     */
    private final int HIDE = 1;
    private final int SHOW = 0;
    private final int ONLY_SHOW_ARROW = 2;
    private final int NO_CONTENT_HIDE = 3;
    // Saved across restarts. When true and no tip is pending, the load-pages handler reopens the
    // recognized-text panel through ShowRecogEdittextRunnable.
    private boolean mIsShowRecogEdittext = false;
    
    private final int LITE_COUNT = 299;
    
    // Animation control
    private final int ANIMATION_TIME = 700;
    
    /**
     * Arrays start as null until allocated, so code that reads them must run after they are
     * created.
     */
    // touch state of the image view
    private float[] mAllFlagRow;
    // Filled from getRealFlagRect in setRecognizeText. Index 0 is the left bound, 1 the top, 2 the
    // right and 3 the bottom used to clip the characters taken from the first and last selected
    // lines.
    private float[] mRealFlagLocate;
    // Delete dialog
    private final int DELETE_RECOGNIZE_CONTENT = 0;
    private final int DELETE_BOOKMARK = 1;
    
    // These values match the cases of the getSelectMode switches in the runnables: 0 targets the
    // block centre, while 1 and 2 target a line start.
    private final int SELECT_ALL = 0;
    private final int SELECT_ONE_WORD = 1;
    private final int SELECT_ONE_LINE = 2;
    
    // Only with app 0 does this cap the add count. The add click refuses once mLiteCounter exceeds
    // 299, and a LiteVersionCallBackID message carrying true clears the flag.
    private boolean mIsWorldictionayLiteVersion = false;
    
    // Shown by GetRecognizeFilesAsyncTask.onPreExecute and dismissed by the load-pages handler
    // once recognition has ended.
    private Dialog mShowDAEffectDialog;
    
    /// 提示是否儲存 dialog
    private Dialog mShowSaveRecognizeDialog;
    private Dialog mDeleteRecognizeDialog;
    /// 提示是否清除 dialog
    private Dialog mShowCleanRecognizeDialog;
    private Dialog mShowAddCheckRecognizeDialog;
    
    // Set true by every load-pages message and saved in the Bundle. In entry mode 2, onCreate
    // reloads results only when it comes back true, and it is cleared before the language screen
    // is started.
    private boolean mHasSettingLanguage;
    // Set when the language button opens the settings screen and cleared once an entry-mode-1
    // result is handled. If a restart happens in between, onCreate sends no load message and waits
    // for that result.
    private boolean mHasSettingLanguageForENTRY_RECOGNIZE;
    
    // Posts the three tip runnables and ShowRecogEdittextRunnable after short delays.
    private Handler mShowTipsHandler = new Handler();
    
    // The default SharedPreferences. It holds COPY_DATABASE and the three tip-seen flags read by
    // the getters near the end of the class.
    private SharedPreferences mPreferences = null;
    
    // Created lazily. showOneTipsRunnable only runs while it is still null, so tip one can appear
    // at most once per activity instance.
    private TipsManager mTipsManager = null;
    
    /// 語音播放的分段文字 list
	private ArrayList<String> mForVoiceCuttingText = null;
    
    // set while a touch is simulated on the image view
    public static boolean mHelpUserSelectFirstBlock = false;
    
    // Kept after reading. onSaveInstanceState takes the browse flags, directory, image path and
    // action bar layout from this object rather than from the live fields, and setActionbar reads
    // its action bar layout id.
    private RecognizeContentPref mRecognizeContentPref;
    
    // The block selected before a restart. SaveInstanceTouchBlockRunnable taps that block's centre
    // again, then sets the index on the view.
    private int mTouchBlockIndex;
    public static boolean staticIsJumpToTouchPointMode;
    
	// image recognize view
	private ImageRecognizeView mImageRecognize = null;
    
    // Holds the image view and the temporary animated thumbnail. Hiding it is how the translation
    // mode hides the image.
    private FrameLayout mRecognizeViewFrameLayout = null;
    
    // The thumbnail loaded for the add animation. updateTimer or releaseBitmap recycles it, and
    // both set it to null so it is never recycled twice.
    private Bitmap mAnimationBitmap = null;
    // widget
    private ImageView mAnimationIV = null;
    // Animation
    private LinearLayout mAnimationBackgroundView = null;
    
    /// 辨識的 Animation
    private AnimationDrawable mRecogAnimationDrawable = null;
    /// 翻譯的 Animation
    private AnimationDrawable mTransAnimationDrawable = null;
    
    // Only used to run updateTimer when the add animation ends.
    private Handler mHandlerTime = new Handler();
    // ends the add-text animation
    private Runnable updateTimer = new Runnable() {
        @Override
        public void run() {
            // The animated view is removed before its bitmap is recycled, so the frame layout
            // never draws a recycled bitmap. Re-enabling the add frame and clearing
            // staticIsAddText then allows the next add.
            mRecognizeViewFrameLayout.removeView(mAnimationIV);
            if (mAnimationBitmap != null) {
                mAnimationBitmap.recycle();
                mAnimationBitmap = null;
            }
            mAddFL.setEnabled(true);
            Recognize.staticIsAddText = false;
            mAnimationBackgroundView.setVisibility(View.GONE);
        }
    };
    
    /// 是否正在播放翻譯文字
    private boolean mIsTranslationVoice = false;
    /// 是否正在播放辨識文字
    private boolean mIsRecognizeVoice = false;
    /**
     * The voice constants are compared against runtime values, so they must stay distinct from
     * each other.
     */
    // voice flag
    private final int RECOG_VOICE = 0;
    private final int TRANS_VOICE = 1;
    
    // These hold the same strings as the literal keys used by getCheckFirstTips,
    // getCheckFirstTwoTips and getCheckFirstThreeTips, so a key renamed in one place must be
    // renamed in the other too.
    private final String CHECK_FIRST_TIPS = "CHECK_FIRST_TIPS";
    private final String CHECK_FIRST_TWO_TIPS = "CHECK_FIRST_TWO_TIPS";
    private final String CHECK_FIRST_THREE_TIPS = "CHECK_FIRST_THREE_TIPS";
    
	// For tips  (first time showTips)
    private boolean mHasShowOneTips = false;
    // Set when tip two or tip three is played. The click_tips branch reads these flags to persist
    // the matching seen flag and to re-enable the language swap.
    private boolean mHasShowTwoTips = false;
    private boolean mHasShowThreeTips = false;
    
    // First-run tip pointing at the largest recognized block. The block's rectangle comes from the
    // view, so the view must hold results before this runs.
    private final Runnable showOneTipsRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing its own pending posts means two posts made before it runs collapse into a
            // single tip.
            mShowTipsHandler.removeCallbacks(showOneTipsRunnable);
            // only show one time.
            if (!mImageRecognize.checkDocumentRecogInfoArrayList() && !getCheckFirstTips()
                    && mTipsManager == null) {
                // The visible display frame's top is taken as the status bar height. It is added
                // to the action bar height to move the view's rectangle into window coordinates.
                Rect rect = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = rect.top;

                // The same largest-area block that touchBlockRunnable auto-selects, so the tip
                // frames the block that is about to be selected.
                int mIndex = getMoreCharBlockIndex();
                int[] mXYArray = null;
                // Mode 0 frames the whole block. Modes 1 and 2 frame its first line. The array
                // holds left, top, right and bottom.
                switch (mImageRecognize.getSelectMode()) {
                    case 0:
                        // select All
                        mXYArray = mImageRecognize
                                .getBlockStartWindowRectF(mIndex);
                        break;
                    case 1:
                        // select One word
                        mXYArray = mImageRecognize.getFirstLineRectF(mIndex);
                        break;
                    case 2:
                        // select One Line
                        mXYArray = mImageRecognize.getFirstLineRectF(mIndex);
                        break;
                    default:
                        break;
                }
                // shift the rect into window coordinates
                int[] mTargetArray = {mXYArray[0],
                        mXYArray[1] + Utility.getActionBarHeight(Recognize.this) + statusBarHeight,
                        mXYArray[2],
                        mXYArray[3] + Utility.getActionBarHeight(Recognize.this) + statusBarHeight};
                // The manager is given the activity handler. The click_tips branch of that handler
                // is what marks tip one as seen and posts tip two.
                mTipsManager = new TipsManager(staticRecognizeActivityHandler);
                String[] title = {""};
                String[] description = {getString(
                        R.string.Tip1_choose_orange_frame_text)};

                // The id of the image view, used with a CustomerTarget so the highlighted
                // rectangle is the block instead of the whole view.
                int[] subject_layout_id = {R.id.imageview_layout_pic};
                for (int i = 0; i < title.length; i++) {
                    mTipsWindow = new TipsWindow(Recognize.this);
                    mTipsWindow.setTitle(title[i]);
                    mTipsWindow.setDescription(description[i]);
                    mTipsWindow.setDrawType(FocusRegionType.RECT);
                    // When the target's top is within 200 px of the content top, the tip text is
                    // moved to the target's x and a negative gap on y. Example: action bar 56 and
                    // status bar 24 give 80; a target top of 150 differs by 70, so the holder is
                    // moved.
                    if (Math.abs(Utility.getActionBarHeight(Recognize.this) + statusBarHeight - mTargetArray[1]) < 200) {
                        mTipsWindow.setTipsHolderPosition(new Point(mTargetArray[0], -(int) getResources().getDimension(R.dimen.recognize_tips_gap)));
                    }
                    mTipsWindow.setMainTarget(new CustomerTarget(
                            subject_layout_id[i], Recognize.this, mTargetArray));
                    mTipsWindow.setMainTargetVisible(true);
                    mTipsWindow.setButtonDismiss(true);
                    mTipsManager.add(mTipsWindow);
                }
                mTipsManager.play();
                // Lets the next click_tips message persist CHECK_FIRST_TIPS and chain to tip two.
                mHasShowOneTips = true;
            }
        }
    };
    // Second tip, on the add button. It is posted at once after tip one is dismissed, or after a
    // restart once tip one has been seen.
    private final Runnable showTwoTipsRunnable = new Runnable() {
        @Override
        public void run() {
            mShowTipsHandler.removeCallbacks(showTwoTipsRunnable);
            // The persisted flag keeps it to one showing across launches, and the existing manager
            // is reused when tip one created it.
            if (!getCheckFirstTwoTips()) {
                mHasShowTwoTips = true;
                if (mTipsManager == null) {
                    mTipsManager = new TipsManager(staticRecognizeActivityHandler);
                }
                String[] title = {""};
                String[] description = {getString(
                        R.string.Tip2_touch_recognize_get_text)};

                int[] subject_layout_id = {R.id.frameLayout_recog_add};
                for (int i = 0; i < title.length; i++) {
                    mTipsWindow = new TipsWindow(Recognize.this);
                    mTipsWindow.setTitle(title[i]);
                    mTipsWindow.setDescription(description[i]);
                    mTipsWindow.setMainTarget(new ViewTarget(subject_layout_id[i],
                            Recognize.this));
                    mTipsWindow.setMainTargetVisible(true);
                    mTipsWindow.setButtonDismiss(true);
                    mTipsManager.add(mTipsWindow);
                }
                mTipsManager.play();
                // Clearing this stops the next click_tips from marking tip one again and reposting
                // this runnable.
                mHasShowOneTips = false;
            }
        }
    };
    // Third tip, on the arrow image that opens the recognized text. It is posted after an add, or
    // after a restart that restored added text.
    private final Runnable showThreeTipsRunnable = new Runnable() {
        @Override
        public void run() {
            mShowTipsHandler.removeCallbacks(showThreeTipsRunnable);
            if (!getCheckFirstThreeTips()) {
                mHasShowThreeTips = true;
                if (mTipsManager == null) {
                    mTipsManager = new TipsManager(staticRecognizeActivityHandler);
                }
                String[] title = {""};
                String[] description = {getString(
                        R.string.Tip3_touch_arrow_browse_recognize_text)};

                int[] subject_layout_id = {R.id.imageview_translation_arrow};
                for (int i = 0; i < title.length; i++) {
                    mTipsWindow = new TipsWindow(Recognize.this);
                    mTipsWindow.setTitle(title[i]);
                    mTipsWindow.setDescription(description[i]);
                    mTipsWindow.setMainTarget(new ViewTarget(subject_layout_id[i],
                            Recognize.this));
                    mTipsWindow.setMainTargetVisible(true);
                    mTipsWindow.setButtonDismiss(true);
                    mTipsManager.add(mTipsWindow);
                }
                mTipsManager.play();
            }
        }
    };
    // Reopens the recognized-text panel after a restart that had it open. It runs in place of the
    // tips when no tip is pending.
    private final Runnable ShowRecogEdittextRunnable = new Runnable() {
        @Override
        public void run() {
            mTouchBlockHandler.removeCallbacks(ShowRecogEdittextRunnable);

            // Showing the translate and delete icons first matches what the arrow click does when
            // it opens the panel.
            showTransDeleteVoicIcon(0);
            mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);

            // The down-pointing arrow marks the panel as open. App 1 shares case 2's drawable by
            // falling through.
            switch (mWhichApp) {
                case 0:
                    // World Dictionary
                    mShowRecognizeArrowEditTextIV.setImageDrawable((getResources()
                            .getDrawable(R.drawable.worldictionary_arrow_down_selector)));
                    break;
                case 1:
                    // Desktop
                case 2:
                    // Explorer
                    mShowRecognizeArrowEditTextIV.setImageDrawable((getResources()
                            .getDrawable(R.drawable.explorer_triangle_nagative_selector)));
                    break;
                default:
                    break;
            }

            mShowRecognizeEditTextLL.setVisibility(View.VISIBLE);

            mTranslateContent = "";
            divideTranslation();

            // When the translation panel was also open, and the screen was not opened on a saved
            // entry, this repeats the translation button's layout switch, and app 0 gets a fresh
            // 32-character id.
            if (mIsBrowseMode && !mIsEntryBrowseMode) {
                setActionBarLanguageSwitchIcon();
                if (mWhichApp == 0) {
                    mMoreLL.setVisibility(View.VISIBLE);
                    mRecogTitleTV.setVisibility(View.VISIBLE);
                    mUUID = getUniqueID(16);
                }
                mShowRecognizeArrowEditTextLL.setVisibility(View.GONE);
                mIdentVoiceBtnLL.setVisibility(View.VISIBLE);
                mTranslationBtnLL.setVisibility(View.GONE);
                mTranslationLL.setVisibility(View.VISIBLE);
                mTranslationBar.setVisibility(View.VISIBLE);
                mShowRecognizeEditTextLL.setVisibility(View.VISIBLE);
                mRecognizeViewFrameLayout.setVisibility(View.GONE);

                mAddFL.setVisibility(View.GONE);

                mTranslateContent = "";

                divideTranslation();
            }
        }
    };
    // Restores a selection after a restart. In select mode 0 it replays a tap at the saved block's
    // centre, then writes the saved line indexes, flag row and block index into the view. Modes 1
    // and 2 skip the tap and only restore the values.
    private final Runnable SaveInstanceTouchBlockRunnable = new Runnable() {
        @Override
        public void run() {
            mTouchBlockHandler.removeCallbacks(SaveInstanceTouchBlockRunnable);
            int[] mXYArray = null;
            switch (mImageRecognize.getSelectMode()) {
                case 0:
                    // select All
                    mXYArray = getMoreCharBlockIndexCenterXY(mTouchBlockIndex);
                    break;
                case 1:
                    break;
                case 2:
                    break;
                default:
                    break;
            }
            // The down and up events share one down time, so the view receives a single tap at
            // block coordinates.
            if (mXYArray != null) {
                long downTime = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(downTime,
                        downTime, MotionEvent.ACTION_DOWN, mXYArray[0],
                        mXYArray[1], 0);
                MotionEvent event2 = MotionEvent.obtain(downTime,
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                        mXYArray[0], mXYArray[1], 0);
                // The static flag is true only while the synthetic events are dispatched and is
                // cleared straight after, so the view sees it for these two events alone.
                Recognize.mHelpUserSelectFirstBlock = true;
                mImageRecognize.onTouchEvent(event);
                mImageRecognize.onTouchEvent(event2);
                event.recycle();
                event2.recycle();
                Recognize.mHelpUserSelectFirstBlock = false;
            }

            // These setters run after the tap so the saved indexes replace whatever the tap
            // selected. Reversing the order would keep the tap's selection.
            mImageRecognize.setFirstTouchArea();
            mImageRecognize.setStartLineIndex(mTouchStartIndex);
            mImageRecognize.setEndLineIndex(mTouchEndIndex);
            mImageRecognize.setFlagRow(mAllFlagRow);
            mImageRecognize.setTouchBlockIndex(mTouchBlockIndex);
        }
    };
    // Auto-selects the block with the largest character area right after a fresh recognition, by
    // dispatching a tap where the current select mode expects it.
    private final Runnable touchBlockRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("20160525devLog", "touchBlockRunnable");
            // Clearing the flag stops later load-pages messages from scheduling this selection
            // again until GetRecognizeFilesAsyncTask sets it back to true.
            mHelpUserSelectAMoreCharBlock = false;
            mTouchBlockHandler.removeCallbacks(touchBlockRunnable);
            int moreCharBlockIndex = getMoreCharBlockIndex();
            Log.d("20151224devLogaaas", "MoreCharBlockIndex: " + moreCharBlockIndex);
            int[] mXYArray = null;
            // Mode 0 taps the block centre. Modes 1 and 2 tap the top-left of the widest line
            // among those thicker than the block's average line.
            switch (mImageRecognize.getSelectMode()) {
                case 0:
                    // select All
                    mXYArray = getMoreCharBlockIndexCenterXY(moreCharBlockIndex);
                    break;
                case 1:
                    mXYArray = getMoreCharBlockLineIndexXY(moreCharBlockIndex);
                    break;
                case 2:
                    mXYArray = getMoreCharBlockLineIndexXY(moreCharBlockIndex);
                    break;
                default:
                    break;
            }
            getBlockStartXY(moreCharBlockIndex);

            if (mXYArray != null) {
                long downTime = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(downTime,
                        downTime, MotionEvent.ACTION_DOWN, mXYArray[0],
                        mXYArray[1], 0);
                MotionEvent event2 = MotionEvent.obtain(downTime,
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                        mXYArray[0], mXYArray[1], 0);
                Recognize.mHelpUserSelectFirstBlock = true;
                mImageRecognize.onTouchEvent(event);
                mImageRecognize.onTouchEvent(event2);
                event.recycle();
                event2.recycle();
                Recognize.mHelpUserSelectFirstBlock = false;
            }

            // Ends the guard that GetRecognizeFilesAsyncTask.onPreExecute set, so the
            // language-swap button works again once the auto-selection is done.
            setSwitchRecigAndTransCanWork();
        }
    };
    // Taps 20 px to the left of and above the top-left corner of the largest block, using the same
    // down, up and flag sequence as the other selection runnables.
    private final Runnable touchFlagRunnable = new Runnable() {
        @Override
        public void run() {
            mTouchBlockHandler.removeCallbacks(touchFlagRunnable);
            int moreCharBlockIndex = getMoreCharBlockIndex();
            int[] startXYArray = getBlockStartXY(moreCharBlockIndex);
            long downTime = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(downTime,
                    downTime, MotionEvent.ACTION_DOWN,
                    startXYArray[0] - 20, startXYArray[1] - 20,
                    0);
            MotionEvent event2 = MotionEvent.obtain(downTime,
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                    startXYArray[0] - 20, startXYArray[1] - 20,
                    0);
            Recognize.mHelpUserSelectFirstBlock = true;
            mImageRecognize.onTouchEvent(event);
            mImageRecognize.onTouchEvent(event2);
            event.recycle();
            event2.recycle();
            Recognize.mHelpUserSelectFirstBlock = false;
        }
    };
    
    private TipsWindow mTipsWindow = null;
    
    // Guard against starting a second recognition. It is set by the swap click and by
    // GetRecognizeFilesAsyncTask.onPreExecute, and cleared by setSwitchRecigAndTransCanWork. While
    // it is true, swap clicks do nothing.
    private boolean mHasSwitchRecogAndTrans = false;
    
    // Posts the selection runnables, separately from the tip handler.
    private Handler mTouchBlockHandler = new Handler();
    
    /// tts speak class
	private TtsManager mTtsManager = null;
    
    private LinearLayout mLinearlayoutBoomarkBtn;
    private LinearLayout mLinearlayoutShareBtn;
    private ImageView mPopBoomarkIV;
    private TextView mPopBoomarkTV;
    private ImageView mPopShareIV;
    private TextView mPopShareTV;
    // Set when the bookmark-saved message arrives and cleared by closeRecogTransEditView. The back
    // logic for apps 0 and 2 uses it to choose between delete, update and leave.
    private boolean mHasSaveBookmarks = false;
    
	// Progress records passed to the view. Native updates are appended, and the load-pages handler
	// adds one marker record, then empties the list after handing it over.
	private ArrayList<short[]> mDAContentShort = null;
    // Capacity in shorts given to the native call together with the buffer, so the result must fit
    // in 65536 entries.
    private int mOcrDAJpegBufferResultSize = 65536;
    // Filled by JNIOCRSDK.OcrDA_FileCallBk and parsed by setCoreRecognizeToMyStruct. After a
    // restart it is the array saved under CORE_DATA, and a language change zeroes it before
    // recognizing again.
    private short[] mOcrDAJpegBufferResult = new short[mOcrDAJpegBufferResultSize];
    
    // While true, the load-pages handler schedules touchBlockRunnable to auto-select a block when
    // results exist. It is saved across restarts, and the restore branch runs only when it is
    // false.
    private boolean mHelpUserSelectAMoreCharBlock = true;
    
    // Only CopyCoreDatabaseAsyncTask reads this. When it is false that task reports success
    // without copying.
    private boolean mCopyCoreDataBase = true;
    
    // The latest translated chunk. It is appended to mTranslateContent and then cleared by
    // attachTranslationContent.
    private String mTempTextForTrans;
    
    // label
    private TextView mRecogTitleTV = null;
    
    // Opened on an already saved entry. Only a restart changes it after startup, and it selects
    // the bookmark branches of the back logic.
    private boolean mIsEntryBrowseMode = false;
    // Starts from RecognizeContentPref, becomes true when the translation panel opens and false in
    // goBack(3). Many branches read it as "translation view is active".
    private boolean mIsBrowseMode = false;
	
	// Each save, clean and share task creates a new progress dialog here. The matching finish
	// message dismisses whichever dialog was created last.
	private ProgressDialog mImageProcessDialog;
	
    // flag
    private boolean mIsFrist = true;
	
    // Makes initialIntentPref read the launching intent only once.
    private boolean mHasGetIntent = false;
	
    // Never set true here, so init always hides the add counter.
    private boolean mIsShowCounter = false;
	
	/**
	 * Final key string. It must keep the same value across runs for any stored state to be found
	 * again.
	 */
    // tips flag
    private final String COPY_DATABASE = "COPY_DATABASE";
	
	// Only forwarded to the language setting screen and into the saved RecognizeContentPref.
	private boolean mHasShowDoneBtn;
	// When true, GetRecognizeFilesAsyncTask copies the engine data files before recognizing,
	// unless the COPY_DATABASE preference says an earlier copy succeeded.
	private boolean mHasCopyCoreDatabase = false;
	
	private ActionBar mActionBar;
	
	private TextView mRecogActionBarTV;
	private TextView mTranslationActionBarTV;

	// Order matters here. The native SDK is initialised, the preference object is read and the
	// layout is chosen before any view exists. Entry mode 0 or 2 may then start the language
	// screen, and mode 1 starts recognition only after the handler and init have created
	// everything that recognition reports to.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These deprecated Display getters store the raw display size in the shared Global fields.
		Global.mWindowWidth = getWindowManager().getDefaultDisplay().getWidth();
		Global.mWindowHeight = getWindowManager().getDefaultDisplay().getHeight();

		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The native SDK gets the app's data directory with a trailing separator, as bytes. This
		// happens before any task calls into the engine.
		JNIOCRSDK.Init((getApplicationInfo().dataDir + File.separator).getBytes());

		mDAContentShort = new ArrayList<short[]>();
		mTempText = new ArrayList<String>();
		mEngineManager = new EngineManager(this);
		// The Bundle wins over the intent. The fresh path reads the intent only while
		// mHasGetIntent is false.
		if (savedInstanceState != null) {
			initialIntentPref(true, savedInstanceState);
		} else {
			initialIntentPref(false, null);
		}

		// The layout id must be known here, which is why initialIntentPref runs first.
		if (mRecognizeMainLayout != 0) {
			setContentView(mRecognizeMainLayout);
		} else {
			setContentView(R.layout.recognize_layout);
		}

		// Created before init. init's fallback to TtsManager.getInstance therefore only runs when
		// this assignment is missing.
		mTtsManager = new TtsManager(Recognize.this, mWhichEngine);

		// Mode 0 only picks languages and returns them, through onActivityResult and goBack(4).
		// Mode 1 derives languages and recognizes at the end of onCreate. Mode 2 asks for
		// languages first and recognizes when the result arrives.
		switch (mEntryMode) {
		case 0:
			if (savedInstanceState == null) {
				setCanTranslationAndRecogLanguage(mWhichEngine);
				setRecogAndTransLanguageTrans();

				// The keys must match what RecognizeLanguageSetting reads. Request code 2000 is
				// the only code onActivityResult handles.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("RECOGNIZE_LANGUAGE", mRecognizeLanguage);
				bundle.putString("TRANSLATION_LANGUAGE", mTranslationLanguage);
				bundle.putInt("LANGUAGE_ENGINE", mWhichEngine);
				bundle.putInt("WHICH_APP", mWhichApp);
				bundle.putInt("ACTIONBAR_LAYOUT", mRecognizeLanguageSettingActionbarLayout);
				bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_LAYOUT", mRecognizeLanguageSettingLayout);
				bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_ADAPTER_LAYOUT", mRecognizeLanguageSettingRecogAdapterLayout);
				bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_TRANS_ADAPTER_LAYOUT",
						mRecognizeLanguageSettingTransAdapterLayout);
				bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_BROWSE_ADAPTER_LAYOUT",
						mRecognizeLanguaheSettingRecogBrowseAdapterLayout);
				bundle.putBoolean("BROWSE_MODE", mIsBrowseMode);
				bundle.putBoolean("REOGNIZE_LANGUAGE_SETTING_DONE_BUTTON", mHasShowDoneBtn);
				bundle.putBoolean("REOGNIZE_LANGUAGE_TRANSLATION_ENGINE_CHANGE_OR_NOT", mIsCannotChangeEngine);
				intent.putExtras(bundle);
				intent.setClass(Recognize.this, RecognizeLanguageSetting.class);
				startActivityForResult(intent, 2000);
			} else {
				setCanTranslationAndRecogLanguage(mWhichEngine);
				setRecogAndTransLanguageTrans();
			}
			break;
		case 1:
			setCanTranslationAndRecogLanguage(mWhichEngine);
			setRecogAndTransLanguageTrans();
			// Outside browse mode the flag is set, so a back press from a later language screen
			// does not close this activity.
			if (mIsBrowseMode || mIsEntryBrowseMode) {
			} else {
				mIsFirstEntryCallLanguageSetting = true;
			}

			break;
		case 2:
			if (savedInstanceState == null) {
				if (mIsBrowseMode || mIsEntryBrowseMode) {
				} else {
					// A translation id from the caller is kept. Otherwise the device locale picks
					// the default translation language and recognition defaults to English.
					if (!mTranslationID.equals("")) {
						setCanTranslationAndRecogLanguage(mWhichEngine);
						setRecogAndTransLanguageTrans();
					} else {
						setCanTranslationAndRecogLanguage(mWhichEngine);
						String mUserLanguage = "";
						// Built as language_COUNTRY. For example "zh_CN" selects simplified
						// Chinese, "ko_KR" Korean, and anything unlisted such as "en_US" falls
						// back to traditional Chinese.
						mUserLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
						if (mUserLanguage.equals("zh_TW")) {
							mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);
						} else if (mUserLanguage.equals("zh_CN")) {
							mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_ch);
						}else if (mUserLanguage.equals("ja_JP")) {
							mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Japanese);
						}else if (mUserLanguage.equals("ko_KR")) {
							mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Korean);
						} else {
							mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);
						}
						mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_english);
					}
					// Cleared so that only a load-pages message marks the languages as set.
					mHasSettingLanguage = false;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("RECOGNIZE_LANGUAGE", mRecognizeLanguage);
					bundle.putString("TRANSLATION_LANGUAGE", mTranslationLanguage);
					bundle.putInt("LANGUAGE_ENGINE", mWhichEngine);
					bundle.putInt("WHICH_APP", mWhichApp);
					bundle.putInt("ACTIONBAR_LAYOUT", mRecognizeLanguageSettingActionbarLayout);
					bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_LAYOUT", mRecognizeLanguageSettingLayout);
					bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_ADAPTER_LAYOUT",
							mRecognizeLanguageSettingRecogAdapterLayout);
					bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_TRANS_ADAPTER_LAYOUT",
							mRecognizeLanguageSettingTransAdapterLayout);
					bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_BROWSE_ADAPTER_LAYOUT",
							mRecognizeLanguaheSettingRecogBrowseAdapterLayout);
					bundle.putBoolean("BROWSE_MODE", mIsBrowseMode);
					bundle.putBoolean("REOGNIZE_LANGUAGE_SETTING_DONE_BUTTON", mHasShowDoneBtn);
					bundle.putBoolean("REOGNIZE_LANGUAGE_TRANSLATION_ENGINE_CHANGE_OR_NOT", mIsCannotChangeEngine);

					intent.putExtras(bundle);
					intent.setClass(this, RecognizeLanguageSetting.class);
					startActivityForResult(intent, 2000);
				}
			} else {
				setCanTranslationAndRecogLanguage(mWhichEngine);
				setRecogAndTransLanguageTrans();
			}
			break;
		default:
			break;
		}

		// Saved browse content replaces the texts, OCR mode and translation id from the pref, and
		// the display names are derived again from those values.
		if (mIsBrowseMode && mRecognizeContentComponentObject != null) {
			mRecognizeContent = mRecognizeContentComponentObject.mEditRecognize;
			mTranslateContent = mRecognizeContentComponentObject.mTranslationContent;
			mOCRMode = mRecognizeContentComponentObject.mRecognizeLanguage;
			mTranslationID = mRecognizeContentComponentObject.mTranslationLanguage;

			setCanTranslationAndRecogLanguage(mWhichEngine);
			setRecogAndTransLanguageTrans();
		}

		// The processed "_tmp.jpg" is preferred whenever it exists, both here and in
		// initialRecognizeView.
		File JPGFiletmp = new File(mDirectory + mImageID + "_tmp.jpg");

		if (JPGFiletmp.exists()) {
			aHasProcess = true;
		}
		// Created on the main thread in onCreate and stored statically, so background tasks, the
		// native callback, TipsManager and the lite listener can post to it. Each branch
		// dispatches on an R.id code. A restarted activity replaces the previous handler.
		staticRecognizeActivityHandler = new Handler() {
			public void handleMessage(Message msg) {
				boolean mHasShowTips = false;
				boolean mIsNotHaveRecognizeResult = false;
				// copy engine resources finish
				if (msg.what == R.id.recognize_copy_load_pages) {
					// Recognition ended, or saved results are being reloaded. The branch hands
					// results and progress to the view, dismisses the progress dialog, reports the
					// outcome, then schedules at most one follow-up: the restore runnable, the
					// auto-selection, a tip or the reopened text panel.
					mHasSettingLanguage = true;
					// this content is for showing effect animation
					short[] tmpShort = new short[5];
					// A record whose first entry is 1 is the same marker that the
					// recognize_core_da_update branch refuses to append, so this one is added
					// directly.
					tmpShort[0] = 1;
					tmpShort[1] = 0;
					tmpShort[2] = 0;
					tmpShort[3] = 0;
					tmpShort[4] = 0;
					mDAContentShort.add(tmpShort);
					mImageRecognize.setDAContent(mDAContentShort);
					// The view is told the core progress is unfinished before it receives the
					// final list.
					mImageRecognize.setCoreDAFinish(false);
					mImageRecognize.setSelectMode(mSelectMode);

					mImageRecognize.setOCRMode(mOCRMode);

					// init replaced the static list with an empty one, so a restored instance must
					// parse the restored buffer again before the view gets the list.
					if (mIsSavaInstanceState) {
						setCoreRecognizeToMyStruct();
					}
					
					Log.d("20160203kentLogdv", "handleMessage staticDocumentRecogInfoArrayList.size(): " + staticDocumentRecogInfoArrayList.size());
					// The view receives the static list object itself, so later clear calls on it
					// are seen by the view.
					mImageRecognize.setDocumentRecogInfoArrayList(staticDocumentRecogInfoArrayList);

					// Closes the recognition dialog shown by GetRecognizeFilesAsyncTask.
					if (mShowDAEffectDialog != null) {
						if (mShowDAEffectDialog.isShowing()) {
							mShowDAEffectDialog.dismiss();
						}
					}

					// 如果非恢復狀態，而且recognize有結果，才要執行 秀“recognize finish”
					if ((!mIsSavaInstanceState && ((staticDocumentRecogInfoArrayList.size() != 0 || !staticDocumentRecogInfoArrayList.isEmpty())))){

						// Shown only after a fresh recognition that produced at least one block.
						Toast.makeText(Recognize.this,
								getString(R.string.Com_recognize_finish), Toast.LENGTH_SHORT)
								.show();
					}
					
					// With no blocks nothing can be auto-selected, so the swap guard is released
					// here and the flag set below blocks the auto-selection.
					if(staticDocumentRecogInfoArrayList.size() == 0 || staticDocumentRecogInfoArrayList.isEmpty()) {
						mIsNotHaveRecognizeResult = true;
						setSwitchRecigAndTransCanWork();
						
						Toast.makeText(Recognize.this, getText(R.string.Lang_recognize_no_result), Toast.LENGTH_SHORT).show();
					}
					
					Log.d("20160204KentLog", "mHasSwitchRecogAndTrans: " + mHasSwitchRecogAndTrans + " mHelpUserSelectAMoreCharBlock: " + mHelpUserSelectAMoreCharBlock);

					// Restore path. The text, counter and arrow come back when text had been
					// added, and the saved selection is replayed after 500 ms. Tip two follows
					// only when tip one was seen and tip two was not.
					if (mIsSavaInstanceState && !mHelpUserSelectAMoreCharBlock) {
						Log.d("20160525kentLog", "a");
						mHelpUserSelectAMoreCharBlock = false;
						if (mHasAddText) {
							mRecogFrameET.setText(mRecognizeContent.toString().trim());
							setShareBtnVisble(true);
							mAddCountTV.setText(String.valueOf(mAddCountNumber));
							showTransDeleteVoicIcon(2);
							if(getCheckFirstThreeTips() == false) {
								mShowTipsHandler.postDelayed(showThreeTipsRunnable, 750);
								mHasShowTips = true;
							}
							
						}
						mTouchBlockHandler.postDelayed(SaveInstanceTouchBlockRunnable, 500);


						if (getCheckFirstTips() == true && getCheckFirstTwoTips() == false) {
							mShowTipsHandler.postDelayed(showTwoTipsRunnable, 550);
							mHasShowTips = true;
						}
					}  else if (mHelpUserSelectAMoreCharBlock == true && mIsNotHaveRecognizeResult == false) {
						// Fresh recognition with results: after 500 ms touchBlockRunnable selects
						// the largest block and releases the swap guard.
						mTouchBlockHandler.postDelayed(touchBlockRunnable, 500);
					}
					
					
					// Tip one is checked on every load, independent of the branches above, and
					// only the persisted flag stops it.
					if (getCheckFirstTips() == false) {
						mShowTipsHandler.postDelayed(showOneTipsRunnable, 550);
						mHasShowTips = true;
					}
					
					// The text panel reopens only when no tip was scheduled, so a tip and the
					// panel never compete.
					if(mHasShowTips == false && mIsShowRecogEdittext){
						mShowTipsHandler.postDelayed(ShowRecogEdittextRunnable, 550);
					}
					
					
					
					// When neither a tip nor an auto-selection will release the swap guard later,
					// it is released here.
					if(mHasShowTips == false && !mHelpUserSelectAMoreCharBlock) {
						Log.d("20160525kentLog", "!HasShowTips");
						setSwitchRecigAndTransCanWork();
					}
					
					// Emptied from the end so the next recognition starts with no progress
					// records.
					for (int i=(mDAContentShort.size()-1); i>=0; i--) {
						mDAContentShort.remove(i);
					}
					
				} else if (msg.what == R.id.click_tips) {
					// Dismissing tip one persists it and shows tip two at once. Dismissing tip two
					// or three persists that tip and releases the swap guard.
					if (mHasShowOneTips == true) {
						setCheckFirstTips(true);
						mShowTipsHandler.postDelayed(showTwoTipsRunnable, 0);
					}

					if (mHasShowTwoTips == true) {
						mHasShowTwoTips = false;
						setCheckFirstTwoTips(true);
						setSwitchRecigAndTransCanWork();
					}
					
					if(mHasShowThreeTips == true){
						mHasShowThreeTips = false;
						setCheckFirstThreeTips(true);
						setSwitchRecigAndTransCanWork();
					}
					
				} else if (msg.what == R.id.recognize_add_recognize_text) {
					// Appends the currently selected characters to the recognized text.
					setRecognizeText();

				} else if (msg.what == R.id.recognize_save_recognize_finish) {
					// The save task has written the buffer file. goBack(1) returns the text and
					// translation with RESULT_OK.
					mImageProcessDialog.dismiss();
					goBack(1);
				} else if (msg.what == R.id.recognize_share_recognize_finish) {
					// Shares the text file that ShareRecognizeAsyncTask wrote. Nothing is sent
					// when the file is missing, but the progress dialog is dismissed either way.
					Intent intent = new Intent(Intent.ACTION_SEND);
					// The share file is the one the export task wrote, named with its time stamp.
					File shareFile = new File(mShareFileName);
					if (shareFile.exists()) {
						Uri shareFileUri;
						// API 23 and later gets a content URI from FileProvider. Earlier versions
						// get a plain file URI.
						if (Build.VERSION.SDK_INT >= 23) {
							if ((mProviderName != null) && (!mProviderName.equals(""))) {
								shareFileUri = FileProvider.getUriForFile(
										Recognize.this, mProviderName, shareFile);
							} else {
								shareFileUri = FileProvider
										.getUriForFile(
												Recognize.this,
												Recognize.this
														.getString(R.string.recognize_provider),
												shareFile);
							}
						} else {
							shareFileUri = Uri.fromFile(shareFile);
						}

						intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
						// Only app 1 sets a subject string. Apps 0 and 2 send an empty subject.
						switch (mWhichApp) {
						case 0:
							intent.putExtra(Intent.EXTRA_SUBJECT, "");
							break;
						case 1:
							intent.putExtra(
									Intent.EXTRA_SUBJECT,
									getString(R.string.Menu_export_wn_share));
							break;
						case 2:
							intent.putExtra(Intent.EXTRA_SUBJECT, "");
							break;
						}
						intent.setType("File/*");
						startActivity(intent);
					}
					mImageProcessDialog.dismiss();
				} else if (msg.what == R.id.recognize_can_not_voice) {
					// Playback could not run. The voice queue is cleared and playback stops, and
					// the toast is shown once until a new playback resets mIsShowWarmToast.
					if(!mIsShowWarmToast) {
						mIsShowWarmToast = true;
						clearVoiceText();
						stopVoice();
						msg.getData().getInt("responseCode");
						
						Toast.makeText(Recognize.this, getText(R.string.Menu_recognize_current_can_not_voice), Toast.LENGTH_SHORT).show();
					}
					

				} else if (msg.what == R.id.recognize_do_translation) {
					// The head chunk is finished. It is removed and the next chunk is sent, so a
					// text split into three chunks passes through here three times until the list
					// is empty.
					if(mTempText.size() > 0) {
						mTempText.remove(0);
						doTranslation();
					}
				
				} else if (msg.what == R.id.recognize_clean_recognize_finish) {
					// The result file was deleted, and goBack(0) returns the languages with
					// JUDGE_CODE_ID 1.
					mImageProcessDialog.dismiss();
					goBack(0);
				} else if (msg.what == R.id.recognize_copy_core_database_sucess) {
					// After the engine files are copied, the view is set up and recognition starts
					// as on a fresh entry.
					initialRecognizeView();
					Toast.makeText(Recognize.this, getString(R.string.Com_recognize_start_recog), Toast.LENGTH_SHORT).show();
                    GetRecognizeFilesAsyncTask task = new GetRecognizeFilesAsyncTask();
                    task.execute();
				} else if (msg.what == R.id.locale_no_language_package_and_no_network) {
					// Stops playback and warns that the network is unavailable.
					clearVoiceText();
					stopVoice();

					Toast.makeText(Recognize.this,
							getText(R.string.Net_network_failed_alert_dlg_message),
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == R.id.recognize_core_da_update) {
					// Progress from the native OCR call, which was given this handler and this id.
					// A record whose first short is 1 only marks the progress as begun and is not
					// appended.
					System.gc();
					short[] tempShort = (short[]) msg.obj;
					mImageRecognize.setCoreDAFinish(true);
					if(tempShort != null) {
						for (int i = 0; i < tempShort.length; i++) {
							Log.d("20160106kentLogaa!!","tempShort[" + i + "]: " + tempShort[i]);
						}
						if(tempShort[0] != 1) {
							mDAContentShort.add(tempShort);
							mImageRecognize.setDAContent(mDAContentShort);
						}
					}
					
					
					
				} else if (msg.what == R.id.recognize_save_bookmarks) {
					// The bookmark is saved, so the edit flags are cleared and the back paths stop
					// offering another save.
					mIsWantToChangeRecog = false;
					mIsWantToChangeTrans = false;
					mHasSaveBookmarks = true;
				} else if(msg.what == RecognizeContentPref.LiteVersionCallBackID) {
					if((Boolean)msg.obj) {
						mIsWorldictionayLiteVersion = false;
					}
					else {
						goBack(2);
					}
				} else if(msg.what == R.id.search_baidu_result) {
					String[] baiduTranslation = (String[])msg.obj;
					mTempTextForTrans = baiduTranslation[0];
					mTranslateContent = mTranslateContent + mTempTextForTrans;
					attachTranslationContent();
				}

				
				
				super.handleMessage(msg);
			}
		};

		// Must follow the handler's creation, because the manager keeps whatever handler reference
		// it is given.
		mEngineManager.setHandler(Recognize.staticRecognizeActivityHandler);

		// init finds every view field. setActionbar and the entry-mode code below read those
		// fields, so init has to run before them.
		init();
		// A restored entry-mode-2 instance that had finished recognizing rebuilds its view and
		// reloads results from the saved buffer, without running OCR again.
		if (mEntryMode == 2) {

			if (mHasSettingLanguage) {
				mHasSettingLanguage = false;
				initialRecognizeView();
				Message m = new Message();
				m.what = R.id.recognize_copy_load_pages;
				staticRecognizeActivityHandler.sendMessage(m);
			}
		}
		// Needs mRecogFrameET from init. App 1 shows the share button only when that field already
		// has text.
		setActionbar();
		mIsFrist = false;

		// Entry mode 1 always sets up the image view first. Then a restart with a language change
		// still pending waits for its result, a restart without one reloads the saved results, and
		// a fresh start runs recognition.
		if (mEntryMode == 1) {
			initialRecognizeView();
			Log.d("20160203kentLogdv", "進入不保留狀態 mIsSavaInstanceState: " + mIsSavaInstanceState);
			// 如果是保留狀態 且 recognize language、translation language 有改變
			if (mIsSavaInstanceState && mHasSettingLanguageForENTRY_RECOGNIZE) {
				
			}
			// 如果是保留狀態 且 recognize language、translation language 無改變
			else if (mIsSavaInstanceState && !mHasSettingLanguageForENTRY_RECOGNIZE) {
				// The saved buffer is parsed again through the load-pages message. OCR does not
				// run again.
				Message m = new Message();
				m.what = R.id.recognize_copy_load_pages;
				staticRecognizeActivityHandler.sendMessage(m);
			}
			// 如果是非保留狀態
			else {
				// A fresh start runs recognition. GetRecognizeFilesAsyncTask ends by sending the
				// load-pages message.
				Toast.makeText(Recognize.this,
						getString(R.string.Com_recognize_start_recog),
						Toast.LENGTH_SHORT).show();

                GetRecognizeFilesAsyncTask task = new GetRecognizeFilesAsyncTask();
                task.execute();
			}

		}
	}

    // Copies every setting out of RecognizeContentPref. With a Bundle, it also restores the touch,
    // counter and flag values that onSaveInstanceState wrote. Without one, it reads the
    // "RECOGNIZE" extra of the launching intent, which must be present.
    private void initialIntentPref(boolean handleOk, Bundle savedInstanceState) {

        if (handleOk) {

            if (savedInstanceState != null) {
                // This flag makes the handler parse the restored buffer instead of expecting new
                // results.
                mIsSavaInstanceState = true;
                mRecognizeContentPref = (RecognizeContentPref) savedInstanceState
                        .getSerializable("RECOGNIZE");
                // The component is null when the recognized text was empty at save time, and the
                // texts then keep their defaults.
                if (mRecognizeContentPref.mRecognizeContentComponent != null) {
                    mRecognizeContentComponentObject = mRecognizeContentPref.mRecognizeContentComponent;
                    mRecognizeContent = mRecognizeContentComponentObject.mEditRecognize;
                    mTranslateContent = mRecognizeContentComponentObject.mTranslationContent;
                }

                mImageID = mRecognizeContentPref.mImagePath;
                mDirectory = mRecognizeContentPref.mDirectory;
                mIsBrowseMode = mRecognizeContentPref.mIsBrowseMode;
                mIsEntryBrowseMode = mRecognizeContentPref.mIsEntryBrowseMode;
                mShareFilePath = mRecognizeContentPref.mShareFilePath;
                mWhichEngine = mRecognizeContentPref.mEngine;
                mWhichApp = mRecognizeContentPref.mWhichApp;

                mRecognizeMainLayout = mRecognizeContentPref.mRecognizeLayout;
                mRecognizeLanguageSettingLayout = mRecognizeContentPref.mRecognizeLanguageSettingLayout;
                mRecognizeLanguageSettingActionbarLayout = mRecognizeContentPref.mRecognizeLanguageSettingActionBarLayout;
                mRecognizeLanguageSettingRecogAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingRecogAdapterLayout;
                mRecognizeLanguageSettingTransAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingTransAdapterLayout;
                mRecognizeLanguaheSettingRecogBrowseAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingRecogBrowseAdapterLayout;
                mRecognizeSaveDialogLayout = mRecognizeContentPref.mRecognizeSaveDialogLayout;
                mRecognizeAddCheckDialogLayout = mRecognizeContentPref.mRecognizeAddCheckDialogLayout;
                mRecognizeCleanDialogLayout = mRecognizeContentPref.mRecognizeCleanDialogLayout;
                mRecognizeDeleteDialogLayout = mRecognizeContentPref.mRecognizeDeleteDialogLayout;

                mTranslationID = mRecognizeContentPref.mTranslationLanguage;
                mOCRMode = mRecognizeContentPref.mRecognizeLanguage;
                mEntryMode = mRecognizeContentPref.mEntryMode;
                mHasCopyCoreDatabase = mRecognizeContentPref.mHasCopyCoreDatabase;
                mHasShowDoneBtn = mRecognizeContentPref.mHasShowLanguageSettingActionBarDonButton;
                mIsDialogSystemMode = mRecognizeContentPref.mIsDialogSystemMode;
                mSelectMode = mRecognizeContentPref.mSelectMode;
                mHasGetIntent = true;
                mProviderName = mRecognizeContentPref.mProviderName;

                mUUID = mRecognizeContentPref.mUUID;
                mLiteCounter = mRecognizeContentPref.mLiteCounter;

                mIsWorldictionayLiteVersion = mRecognizeContentPref.mIsWorldictionayLiteVersion;

                mIsCannotChangeEngine = mRecognizeContentPref.mIsCannotChangeEngine;

                // Keys missing from the Bundle read as false or 0.
                mHasAddText = savedInstanceState.getBoolean("HAS_ADD_TEXT");
                mAddCountNumber = savedInstanceState.getInt("ADD_COUNT_NUMBER");
                mTouchBlockIndex = savedInstanceState.getInt("TOUCH_BLOCK_INDEX");
                mTouchStartIndex = savedInstanceState.getInt("TOUCH_START_INDEX");
                mTouchEndIndex = savedInstanceState.getInt("TOUCH_END_INDEX");
                mIsShowRecogEdittext = savedInstanceState.getBoolean("IS_SHOW_RECOG_EDITTEXT");


                // The live flags saved at onSaveInstanceState replace the browse flags copied from
                // the pref above.
                mIsBrowseMode = savedInstanceState.getBoolean("IS_BROWSE_MODE");
                mIsEntryBrowseMode = savedInstanceState.getBoolean("IS_ENTRY_BROWSE_MODE");
                mHelpUserSelectAMoreCharBlock = savedInstanceState.getBoolean("HELP_USER_SELECT_A_BLOCK");
                mHasSettingLanguage = savedInstanceState.getBoolean("HAS_SETTING_LANGUAGE");
                mIsFirstEntryCallLanguageSetting = savedInstanceState.getBoolean("IS_FIRST_ENTRY_CALL_LANGUAGE_SETTING");
                mHasSettingLanguageForENTRY_RECOGNIZE = savedInstanceState.getBoolean("HAS_SETTING_LANGUAGE_ENTRY_RECOGNIZE");

                Log.d("20160204devLoga","mIsBrowseMode: " + mIsBrowseMode + " mIsEntryBrowseMode: " +mIsEntryBrowseMode);
                // The buffer and flag row are restored unless both browse flags are true.
                // CORE_DATA is always saved, while the flag row is saved only under this same
                // condition.
                if(!mIsBrowseMode || !mIsEntryBrowseMode)
                {
                    Log.d("20160203devLogdv","initialIntentPref true");
                    mOcrDAJpegBufferResult = savedInstanceState.getShortArray("CORE_DATA");
                    mAllFlagRow = savedInstanceState.getFloatArray("All_FLAG_LOCATION");
                    Log.d("20160203devLogdv"," mOcrDAJpegBufferResult: " + mOcrDAJpegBufferResult.length);

                }

            }

        } else if (!mHasGetIntent) {
            // Reads the required "RECOGNIZE" extra. Its component is null when the caller sent no
            // saved content.
            mRecognizeContentPref = (RecognizeContentPref) getIntent()
                    .getSerializableExtra("RECOGNIZE");
            mRecognizeContentComponentObject = mRecognizeContentPref.mRecognizeContentComponent;
            mImageID = mRecognizeContentPref.mImagePath;
            mDirectory = mRecognizeContentPref.mDirectory;
            mIsBrowseMode = mRecognizeContentPref.mIsBrowseMode;
            mIsEntryBrowseMode = mRecognizeContentPref.mIsEntryBrowseMode;
            mShareFilePath = mRecognizeContentPref.mShareFilePath;
            mWhichEngine = mRecognizeContentPref.mEngine;
            mWhichApp = mRecognizeContentPref.mWhichApp;

            mRecognizeMainLayout = mRecognizeContentPref.mRecognizeLayout;
            mRecognizeLanguageSettingLayout = mRecognizeContentPref.mRecognizeLanguageSettingLayout;
            mRecognizeLanguageSettingActionbarLayout = mRecognizeContentPref.mRecognizeLanguageSettingActionBarLayout;
            mRecognizeLanguageSettingRecogAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingRecogAdapterLayout;
            mRecognizeLanguageSettingTransAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingTransAdapterLayout;
            mRecognizeLanguaheSettingRecogBrowseAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingRecogBrowseAdapterLayout;
            mRecognizeSaveDialogLayout = mRecognizeContentPref.mRecognizeSaveDialogLayout;
            mRecognizeAddCheckDialogLayout = mRecognizeContentPref.mRecognizeAddCheckDialogLayout;
            mRecognizeCleanDialogLayout = mRecognizeContentPref.mRecognizeCleanDialogLayout;
            mRecognizeDeleteDialogLayout = mRecognizeContentPref.mRecognizeDeleteDialogLayout;

            mTranslationID = mRecognizeContentPref.mTranslationLanguage;
            mOCRMode = mRecognizeContentPref.mRecognizeLanguage;
            mEntryMode = mRecognizeContentPref.mEntryMode;
            mHasCopyCoreDatabase = mRecognizeContentPref.mHasCopyCoreDatabase;
            mHasShowDoneBtn = mRecognizeContentPref.mHasShowLanguageSettingActionBarDonButton;
            mIsDialogSystemMode = mRecognizeContentPref.mIsDialogSystemMode;
            mSelectMode = mRecognizeContentPref.mSelectMode;
            mHasGetIntent = true;
            mProviderName = mRecognizeContentPref.mProviderName;

            mUUID = mRecognizeContentPref.mUUID;
            mLiteCounter = mRecognizeContentPref.mLiteCounter;

            mIsWorldictionayLiteVersion = mRecognizeContentPref.mIsWorldictionayLiteVersion;

            mIsCannotChangeEngine = mRecognizeContentPref.mIsCannotChangeEngine;

            Log.d("20160528devLog","a mIsCannotChangeEngine: " + mIsCannotChangeEngine);


        }
    }

    // Writes a new RecognizeContentPref and the extra keys that initialIntentPref reads back. The
    // keys here and there must stay identical.
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (outState == null) {
            outState = new Bundle();
        }

        RecognizeContentComponent recognizeContentComponent = null;
        // A component is built only for non-empty text, so a restart with an empty field restores
        // no texts.
        if (mRecognizeContent != null && !mRecognizeContent.equals("")) {

            recognizeContentComponent = new RecognizeContentComponent(mRecognizeContent,
                    mTranslateContent, mOCRMode, mTranslationID, mWhichEngine,
                    mLiteCounter);

        }
        // The browse flags, directory, image path and action bar layout come from the original
        // pref, not from the live fields. The live flags are stored separately under
        // IS_BROWSE_MODE and IS_ENTRY_BROWSE_MODE.
        RecognizeContentPref recognizeContentPref =
                new RecognizeContentPref(mRecognizeContentPref.mIsBrowseMode,
                        mRecognizeContentPref.mIsEntryBrowseMode,
                        mRecognizeContentPref.mDirectory, mRecognizeContentPref.mImagePath,
                        mShareFilePath, recognizeContentComponent, mWhichEngine,
                        mWhichApp, mRecognizeMainLayout,
                        mRecognizeContentPref.mRecognizeActionBarLayout,
                        mRecognizeLanguageSettingLayout,
                        mRecognizeLanguageSettingActionbarLayout,
                        mRecognizeLanguageSettingRecogAdapterLayout,
                        mRecognizeLanguageSettingTransAdapterLayout,
                        mRecognizeLanguaheSettingRecogBrowseAdapterLayout,
                        mRecognizeSaveDialogLayout, mRecognizeAddCheckDialogLayout,
                        mRecognizeCleanDialogLayout,
                        mRecognizeDeleteDialogLayout, mOCRMode,
                        mTranslationID, mEntryMode, mHasCopyCoreDatabase, mHasShowDoneBtn);

        // These five values are not constructor arguments, so they must be assigned separately or
        // they are lost on restart.
        recognizeContentPref.mIsDialogSystemMode = mIsDialogSystemMode;
        recognizeContentPref.mSelectMode = mSelectMode;
        recognizeContentPref.mProviderName = mProviderName;
        recognizeContentPref.mUUID = mUUID;
        recognizeContentPref.mIsCannotChangeEngine = mIsCannotChangeEngine;


        outState.putSerializable("RECOGNIZE", recognizeContentPref);
        // The whole result buffer is saved, so a restart can parse results without running OCR
        // again.
        outState.putShortArray("CORE_DATA", mOcrDAJpegBufferResult);
        // Selection state is saved unless both browse flags are true. The view's values are read
        // only when the view has been created.
        if(!mIsBrowseMode || !mIsEntryBrowseMode) {
            if (mImageRecognize != null) {
                outState.putFloatArray("All_FLAG_LOCATION", mImageRecognize.getFlagRow());
                outState.putInt("TOUCH_BLOCK_INDEX", mImageRecognize.getTouchBlockIndex());
                outState.putInt("TOUCH_START_INDEX", mImageRecognize.getTouchBlockStartLineIndex());
                outState.putInt("TOUCH_END_INDEX", mImageRecognize.getTouchBlockEndLineIndex());
            }
            outState.putBoolean("HAS_ADD_TEXT", mHasAddText);
            outState.putInt("ADD_COUNT_NUMBER", mAddCountNumber);
            outState.putBoolean("IS_SHOW_RECOG_EDITTEXT", mIsShowRecogEdittext);
        }
        outState.putBoolean("IS_BROWSE_MODE", mIsBrowseMode);
        outState.putBoolean("IS_ENTRY_BROWSE_MODE", mIsEntryBrowseMode);
        outState.putBoolean("HELP_USER_SELECT_A_BLOCK", mHelpUserSelectAMoreCharBlock);
        outState.putBoolean("HAS_SETTING_LANGUAGE", mHasSettingLanguage);
        outState.putBoolean("IS_FIRST_ENTRY_CALL_LANGUAGE_SETTING", mIsFirstEntryCallLanguageSetting);
        outState.putBoolean("HAS_SETTING_LANGUAGE_ENTRY_RECOGNIZE", mHasSettingLanguageForENTRY_RECOGNIZE);

        // The extra entries are added before super, which adds the view hierarchy state to the
        // same Bundle.
        super.onSaveInstanceState(outState);
    }

    // Writes each short as two bytes, low byte first. The full 65536-entry buffer becomes a
    // 131072-byte file. Errors are printed and otherwise ignored.
    private void saveCoreRecognize() {
        try {
            // The file goes under mShareFilePath, while CleanRecognizeFilesAsyncTask deletes the
            // ".dat" under mDirectory.
            FileOutputStream fos = new FileOutputStream(mShareFilePath + mImageID
                    + ".dat");
            // each short is written little-endian
            for (int i = 0; i < mOcrDAJpegBufferResult.length; i++) {
                fos.write(mOcrDAJpegBufferResult[i]);
                fos.write(mOcrDAJpegBufferResult[i] >> 8);
            }
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Nothing is restored here. All restoring happens in onCreate through initialIntentPref.
    @Override
    protected void onRestoreInstanceState(Bundle icicle)
    {
        super.onRestoreInstanceState(icicle);


    }


    @Override
    protected void onStop() {

        super.onStop();

        // Speech stops whenever the activity stops being visible.
        stopVoice();

    }



    // Binds the image view to the processed "_tmp.jpg" when it exists, else to the plain ".jpg".
    // The scale factor is computed before initial so that later coordinate parsing uses the
    // divisor for this image.
    private void initialRecognizeView() {
        mImageRecognize = (ImageRecognizeView) findViewById(R.id.imageview_layout_pic);

        File file = new File(mDirectory + mImageID + "_tmp.jpg");
        if (file.exists()) {

            // calculateScaleSize reads the image size first and sets mPicScaleSize for the same
            // file the view loads.
            calculateScaleSize(file.getPath());
            mImageRecognize.initial(file.getPath(), mDirectory);
        } else {
            calculateScaleSize(mDirectory + mImageID + ".jpg");
            mImageRecognize.initial(mDirectory + mImageID + ".jpg", mDirectory);
        }

        mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);
        mImageRecognize.setVisibility(View.VISIBLE);

    }






    // Returns 2 × totalLen lowercase hex characters, so getUniqueID(16) gives 32. Bytes 0 and 1
    // come from the current time, bytes 2 to totalLen-3 from SecureRandom, and the last two bytes
    // from a sum of the earlier ones.
    public String getUniqueID(int totalLen) {
        long curTime = (new Date()).getTime();
        SecureRandom ranGen = new SecureRandom();
        ranGen.setSeed(curTime);
        int i;
        byte[] bRet = new byte[totalLen];

        // Example: curTime 1000 gives byte 0 = (1000 / 256) % 255 = 3 and byte 1 = 1000 % 255 =
        // 235, which is hex eb.
        bRet[0] = (byte) (((curTime
                / 256) % 0xff) & 0xff);
        bRet[1] = (byte) ((curTime % 0xff) & 0xFF);

        // Fills indices 2 through totalLen-3. A remainder of nextLong() can be negative, so these
        // bytes can hold any signed value from -254 to 254 before the byte cast.
        for (i = 0; i < (totalLen - 4); i++) {
            bRet[i + 2] = (byte) (ranGen.nextLong() % 0x00000000000000ff);
        }

        // the last two bytes hold a checksum of the preceding ones
        int checkSum = 0x00000000;
        // Adds the signed values of all bytes except the last two, then stores the high and low
        // parts of that sum in those two bytes.
        for (i = 0; i < (totalLen - 2); i++) {
            checkSum += bRet[i];
        }

        bRet[totalLen - 2] = (byte) (((checkSum >> 8) % 0xff) & 0xff);
        bRet[totalLen - 1] = (byte) ((checkSum % 0xff) & 0xff);

        String strNewID = "";
        for (i = 0; i < bRet.length; i++) {
            strNewID += this.byteToHex(bRet[i]);
        }

        return strNewID;
    }

    // High nibble first, then low. Example: byte 0xeb (-21) gives nibbles 14 and 11 and so "eb".
    // The unsigned shift plus mask keeps the sign bits out.
    private String byteToHex(byte b) {
        return (new StringBuffer().append(toHexChar((b >>> 4) & 0x0f)).append(
                toHexChar(b & 0x0f)).toString());
    }

    // Releases the guard that blocks the language swap while recognition or auto-selection is
    // still running.
    private void setSwitchRecigAndTransCanWork() {
        if(mHasSwitchRecogAndTrans) {
            mHasSwitchRecogAndTrans = false;
        }

    }

    // Sums the character rectangle areas of each block and returns the index of the largest.
    // Example: a block with two 10×20 characters (400) loses to one with a single 30×30 character
    // (900). Ties keep the earlier block, and an empty list returns 0.
    private int getMoreCharBlockIndex() {
        int index = 0;
        float temp = 0;

        for(int i =0; i <staticDocumentRecogInfoArrayList.size(); i++)
        {
               float block = 0 ;
               for (int ii = 0; ii < staticDocumentRecogInfoArrayList.get(i).mCharRectF.size(); ii++) {

                   RectF[] rects = staticDocumentRecogInfoArrayList.get(i).mCharRectF.get(ii);
                   for (int k = 0; k < rects.length; k++) {
                       block += (rects[k].right - rects[k].left) * (rects[k].bottom - rects[k].top);

                   }


               }
            // The comparison is strict, so a block of zero area is chosen only when every block
            // has zero area and the index stays 0.
            if(block > temp)
            {
                index = i;
                temp = block;
            }

        }

        return index;
    }

    // Returns the start position of the widest line that is taller than the block's average line height.
    private int[] getMoreCharBlockLineIndexXY(int aBlockIndex) {

        // Expects the block to have at least one line, because the average divides by the line
        // count. Thickness is height for horizontal text and width for vertical text.
        int[] xy = new int[2];
        int aVerticalWidth = 0;
        int aLineWidth = 0;
        int aLineTotalHeight = 0;

        for (int i = 0; i < staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.size(); i++) {

            if (!staticIsVerticalWord) { // horizontal word

                aLineTotalHeight +=
                        (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i).bottom
                                - staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF
                                .get(i).top);
            } else { // staticIsVerticalWord // vertical word

                aLineTotalHeight +=
                        (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i).right
                                - staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF
                                .get(i).left);
            }
        }

        // Integer average. Heights 20, 30 and 40 give 90 / 3 = 30, and only the 40 line is
        // strictly thicker.
        int aLineHeightAverage =
                aLineTotalHeight / staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF
                        .size();

        Log.d("####", "LineHeightAverage: " + aLineHeightAverage + " staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.size(): " + staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.size());

        int aLineIndex = 0;

        // pick the widest line among those taller than the average.
        for (int i = 0; i < staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.size();
             i++) {

            Log.d("####", "i: " + i + " width: " + (int) (staticDocumentRecogInfoArrayList.get
                            (aBlockIndex).mLineRectF.get(i).right -

                            staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get
                                    (i).left));
            Log.d("####", "height: " + (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex)
                    .mLineRectF
                    .get(i).bottom -


                    staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i).top));

            // Horizontal text keeps the widest qualifying line. Vertical text keeps the tallest.
            // When no line is thicker than the average, index 0 is used.
            if (!staticIsVerticalWord) { // horizontal word

                // if find line height > aLineHeightAverage
                if (aLineHeightAverage < (int) (staticDocumentRecogInfoArrayList
                        .get(aBlockIndex)
                        .mLineRectF.get(i).bottom -

                        staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i)
                                .top)) {

                    Log.d("####", "width: " + (int) (staticDocumentRecogInfoArrayList
                                    .get(aBlockIndex).mLineRectF.get(i).right -

                                    staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF
                                            .get(i).left) +

                            " LineWidth: " + aLineWidth);

                    if ((int) (staticDocumentRecogInfoArrayList
                            .get(aBlockIndex).mLineRectF.get(i).right -

                            staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF
                                    .get(i).left) > aLineWidth) {

                        aLineIndex = i;

                        aLineWidth = (int) (staticDocumentRecogInfoArrayList
                                .get(aBlockIndex).mLineRectF.get(i).right -

                                staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i)
                                        .left);
                    }
                }
            } else { // staticIsVerticalWord // vertical word

                // vertical
                if (aLineHeightAverage < (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex)
                        .mLineRectF.get(i).right -
                        staticDocumentRecogInfoArrayList.get(aBlockIndex)
                                .mLineRectF.get(i).left) &&
                        (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i)
                                .bottom - 
                                staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i)
                                        .top) > aVerticalWidth) {

                    aLineIndex = i;

                    aVerticalWidth = (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex)
                            .mLineRectF.get(i).bottom - 
                            staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i).top);

                }
            }
        }

        // The returned point is the top-left corner of the chosen line.
        xy[0] = (int) staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(aLineIndex).left;
        xy[1] = (int) staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(aLineIndex).top;

        return xy;
    }

    // Returns the block centre. The int cast applies to each sum before the halving, so left 10.6
    // and right 50.9 give 61 / 2 = 30.
    private int[] getMoreCharBlockIndexCenterXY(int aBlockIndex) {

        int[] xy = new int[2];

        int aCenterX =
                (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.right +
                        staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.left) / 2;

        int aCenterY =
                (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.bottom +
                        staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.top) / 2;

        xy[0] = aCenterX;
        xy[1] = aCenterY;

        return xy;
    }

    // Top-left corner of the block rectangle, truncated to int.
    private int[] getBlockStartXY(int aBlockIndex) {

        int[] xy = new int[2];
        xy[0] = (int) staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.left;
        xy[1] = (int) staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.top;
        return xy;
    }

    // Static, so one listener serves every instance. It is called with the counter, the handler
    // and this activity when an add hits the lite limit.
    public static void setLiteFullListener(LiteFull aLiteFull) {
        staticLiteFull = aLiteFull;
    }

    // Crops the selected area of the view's bitmap and saves it as a quality-50 JPEG named
    // recognizeforanimation.jpg in mDirectory. addRecognizeContent loads it back for the fly-in
    // animation, and onDestroy deletes it.
    private void createAnimationBitmap() {

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));

        // get start position and show area size witdh/height
        int[] coordinate = mImageRecognize.getAnimationCoordinate();

        // get main original bitmap
        Bitmap bitmap = mImageRecognize.getBitmap();

        // The thumbnail path must match the one addRecognizeContent loads and onDestroy deletes.
        File fileRecognizeForAnimation =
                new File(mDirectory + "recognizeforanimation.jpg");
        // generate icon-size bitmap
        if (coordinate[2] > 0) {
            // coordinate holds x, y, width and height. A width of 0 skips the crop, and the
            // previous file, if any, stays on disk.
            Bitmap thumb = Bitmap.createBitmap(bitmap, coordinate[0], coordinate[1], coordinate[2], coordinate[3]);
            if (thumb != null) {
                Canvas canvas = new Canvas(thumb);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                try {
                    OutputStream outStream = new FileOutputStream(fileRecognizeForAnimation);
                    canvas.drawBitmap(thumb, 0, 0, paint);
                    // Write failures are printed only. The animation then uses whatever file
                    // exists, and no animation runs when loading fails.
                    thumb.compress(Bitmap.CompressFormat.JPEG, 50, outStream);

                    outStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (thumb != null) thumb.recycle();
        }
    } // end createAnimationBitmap

    // The translation name comes from mTranslationID, and the recognition mode index and name come
    // from mOCRMode and mWhichApp.
    private void setRecogAndTransLanguageTrans() {
        mTranslationLanguage = RecogLangManager.getTranslationLanguage(this, mTranslationID);

        String[] settings2GetMode = RecogLangManager.changeRecognizeLanguage(
                this, mOCRMode, mWhichApp);

        // Element 0 is the setRecognizeLanguage index as text and element 1 the display name.
        // parseInt throws if element 0 is not a number.
        mRecognizeMode = Integer.parseInt(settings2GetMode[0]);
        mRecognizeLanguage = settings2GetMode[1];
    }

    // Browse mode always shows the inactive swap icon. Otherwise the button is active only when
    // the translation language also appears in mCanTranslationAndRecogLanguage.
    private void setActionBarLanguageSwitchIcon() {
        // plus translation on off icon here
        if (mIsBrowseMode) {
            mRecognizeSwitchTranslationLL.setClickable(false);
            switch (mWhichApp) {
                case 0:
                    mRecognizeSwitchTranslationIV.setImageResource(R.drawable.ic_action_bar_change_lang_n);
                    break;
                case 1:
                case 2:
                    mRecognizeSwitchTranslationIV.setImageResource(R.drawable.recog_trans);
                    break;
            }
        } else {
            // The lookup is an exact string match against localized names, so any name not built
            // from those resources disables swapping.
            if (checkWhetherTranslationOrNot(mTranslationLanguage)) {
                mRecognizeSwitchTranslationLL.setClickable(true);
                switch (mWhichApp) {
                    case 0:
                        mRecognizeSwitchTranslationIV.setImageResource(R.drawable.action_bar_swap_lang_selector);
                        break;
                    case 1:
                    case 2:
                        mRecognizeSwitchTranslationIV.setImageResource(R.drawable.recog_switch_language_selecter);
                        break;
                }
            } else {
                mRecognizeSwitchTranslationLL.setClickable(false);
                switch (mWhichApp) {
                    case 0:
                        mRecognizeSwitchTranslationIV.setImageResource(R.drawable.ic_action_bar_change_lang_n);
                        break;
                    case 1:
                    case 2:
                        mRecognizeSwitchTranslationIV.setImageResource(R.drawable.recog_trans);
                        break;
                }
            }
        }
    }

    // Apps 1 and 2 show or hide the share button on request. App 0 always hides it and shares
    // through the popup.
    private void setShareBtnVisble(boolean aFlag) {
        Log.d("!!!!!", "mWhichApp: " + mWhichApp);
        if (mWhichApp != 0) {
            if (mShareLL != null) {
                if (aFlag) {
                    if (mShareLL.getVisibility() == View.INVISIBLE || mShareLL.getVisibility() == View.GONE)
                        mShareLL.setVisibility(View.VISIBLE);
                } else
                    mShareLL.setVisibility(View.GONE);
            }
        } else {
            if (mShareLL != null)
                mShareLL.setVisibility(View.GONE);
        }
    }

    // Inflates the caller's action bar layout and wires its buttons. Apps 0 and 2 also build the
    // more popup with bookmark and share. The layout must contain every id looked up below.
    private void setActionbar() {
        mActionBar = getActionBar();
        LinearLayout actionBarLayout = null;
        switch (mWhichApp) {
            case 1:
                actionBarLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                        mRecognizeContentPref.mRecognizeActionBarLayout, null);
                break;
            case 0:
            case 2:
                actionBarLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                        mRecognizeContentPref.mRecognizeActionBarLayout, null);
                LayoutInflater moreLayoutInfl = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View moreSettingPopView = moreLayoutInfl.inflate
                        (R.layout.worldiction_more_popwindow_layout, null);
                // The size comes from two dimension resources and does not depend on the content.
                mMoreSettingPopWindow = new PopupWindow(moreSettingPopView,
                        (int) (this.getResources().getDimension(
                                R.dimen.recognize_for_worldictionary_moresetting_pup_width)),
                        (int) (this.getResources().getDimension(
                                R.dimen.recognize_for_worldictionary_moresetting_pup_height)));
                // Focusable plus a transparent background and outside touch lets a tap outside the
                // popup close it.
                mMoreSettingPopWindow.setFocusable(true);

                mLinearlayoutBoomarkBtn = (LinearLayout)
                        moreSettingPopView.findViewById(R.id.linearLayout_bookmark);
                mLinearlayoutShareBtn = (LinearLayout) moreSettingPopView.
                        findViewById(R.id.linearLayout_share);
                mPopBoomarkIV = (ImageView) moreSettingPopView.findViewById(R.id.imageView_bookmark);
                mPopBoomarkTV = (TextView) moreSettingPopView.findViewById(R.id.textView_bookmark);
                mPopShareIV = (ImageView) moreSettingPopView.findViewById(R.id.imageView_share);
                mPopShareTV = (TextView) moreSettingPopView.findViewById(R.id.textView_share);

                mLinearlayoutBoomarkBtn.measure(0, 0);
                mLinearlayoutShareBtn.measure(0, 0);

                mMoreSettingPopWindow.setBackgroundDrawable(new ColorDrawable
                        (android.graphics.Color.TRANSPARENT));
                mMoreSettingPopWindow.setOutsideTouchable(true);
                // Bookmarks the current text through a "BROADCAST_ADD_INTENT" broadcast carrying
                // the component and mUUID. The receiver later sends R.id.recognize_save_bookmarks
                // to mark the entry as saved.
                mLinearlayoutBoomarkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPop();
                        mRecognizeContent = mRecogFrameET.getText().toString().trim();
                        RecognizeContentComponent recognizeContentComponent = new
                                RecognizeContentComponent(mRecognizeContent, mTranslateContent,
                                mOCRMode, mTranslationID, mWhichEngine, mLiteCounter);
                        Intent mIntent;
                        if (mIsEntryBrowseMode && mIsBrowseMode) {
                            mIntent = new Intent("BROADCAST_ADD_INTENT");
                        } else {
                            mIntent = new Intent("BROADCAST_ADD_INTENT");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("RECOGNIZE_CONTENT", recognizeContentComponent);
                        bundle.putString("RECOGNIZE_UUID", mUUID);
                        mIntent.putExtras(bundle);
                        sendBroadcast(mIntent);
                    }
                });
                // Does the same as mShareLL's click: stops speech, takes the translation field's
                // text and starts ShareRecognizeAsyncTask when the recognized field is not empty.
                mLinearlayoutShareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPop();

                        if (mRecogFrameET.getText().length() > 0 &&
                                !mRecogFrameET.getText().equals("")) {
                            stopVoice();

                            if (mRecogFrameET.getText().length() < 0) {
                                mTranslateContent = "";
                            } else {
                                mTranslateContent = mTranslationFrameET.getText().toString();
                            }

                            new ShareRecognizeAsyncTask().execute();
                        } else {

                            Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                });
                break;

        }
        // These lookups run for every app, so a custom action bar layout must define all of these
        // ids.
        mRecogAndTransLL = (LinearLayout) actionBarLayout.findViewById
                (R.id.linearLayout_recog_and_trans);
        mPreviousLL = (LinearLayout) actionBarLayout.findViewById
                (R.id.linearlayout_imageView_recognize_previous);
        mShareLL = (LinearLayout) actionBarLayout.findViewById
                (R.id.linearlayout_imageView_recognize_share);
        mMoreLL = (LinearLayout) actionBarLayout.findViewById
                (R.id.linearlayout_imageView_recognize_more);
        mRecognizeSwitchTranslationLL = (LinearLayout) actionBarLayout.findViewById
                (R.id.linearLayou_ident_symbol);

        mRecogActionBarTV = (TextView) actionBarLayout.findViewById(R.id.textview_ident_language);
        mTranslationActionBarTV = (TextView) actionBarLayout.findViewById(R.id.ident_translation);

        mPreviousIV = (ImageView) actionBarLayout.findViewById(R.id.imageView_recognize_previous);
        mShareIV = (ImageView) actionBarLayout.findViewById(R.id.imageview_recognize_share);
        mMoreIV = (ImageView) actionBarLayout.findViewById(R.id.imageview_recognize_more);
        mRecognizeSwitchTranslationIV = (ImageView) actionBarLayout.findViewById(R.id.ident_symbol);

        mRecogActionBarTV.setText(mRecognizeLanguage);
        mTranslationActionBarTV.setText(mTranslationLanguage);
        setShareBtnVisble(false);
        Log.d("&&&&&&&&", "a");
        // App 1 never shows the more button. Apps 0 and 2 keep it only in browse mode.
        switch (mWhichApp) {
            case 1:
                mMoreLL.setVisibility(View.GONE);
                if (mRecogFrameET.getText() != null &&
                        !mRecogFrameET.getText().equals("") &&
                        !mRecogFrameET.getText().toString().isEmpty()) {
                    Log.d("&&&&&&&&", "b");
                    setShareBtnVisble(true);
                }
                break;

            case 0:
            case 2:
                if (!mIsBrowseMode) {
                    mMoreLL.setVisibility(View.GONE);
                }
                break;
        }
        // Drops the popup below mMoreIV, offset down by a dimension resource.
        mMoreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mMoreSettingPopWindow.isShowing()) {
                    int y_para = (int) (getResources()
                            .getDimension(R.dimen.recognize_for_worldictionary_view_height));
                    mMoreSettingPopWindow.showAsDropDown(mMoreIV, 0, y_para);
                }
            }
        });
        // Sharing needs recognized text. The translation field's current text is taken as the
        // translation before the task writes the file.
        mShareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecogFrameET.getText().length() > 0 &&
                        !mRecogFrameET.getText().equals("")) {
                    stopVoice();

                    if (mRecogFrameET.getText().length() < 0) {
                        mTranslateContent = "";
                    } else {
                        mTranslateContent = mTranslationFrameET.getText().toString();
                    }

                    new ShareRecognizeAsyncTask().execute();
                } else {

                    Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        // Handles the action-bar back button. App 1 may first ask to clean an empty saved entry or
        // to save edits, then closes the translation panel or leaves with goBack(2). Apps 0 and 2
        // are handled after the switch, by bookmark state.
        mPreviousLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mWhichApp) {
                    case 1:
                        // A saved entry with empty text asks to clean it, and edits to a saved
                        // entry ask to save. Each dialog shown here returns before the navigation
                        // code below.
                        if (mIsEntryBrowseMode && mIsBrowseMode) {
                            if (mRecogFrameET.getText().toString().isEmpty() ||
                                    mRecogFrameET.getText().toString().equals("")) {
                                dialogForCleanRecognizContent
                                        (getString(R.string.Menu_clean_recognize_content),
                                                getString(R.string.Com_save),
                                                getString(R.string.Com_no));
                                return;
                            } else {
                                if (mIsWantToChangeRecog || mIsWantToChangeTrans) {
                                    dialogForSaveRecognizContent("", "", "");
                                    return;
                                }
                            }
                        } else {
                            if (mTranslationLL.getVisibility() == View.GONE &&
                                    mRecogFrameET.getText() != null &&
                                    !mRecogFrameET.getText().toString().equals("")) {
                                if (mIsWantToChangeRecog || mIsWantToChangeTrans) {
                                    dialogForSaveRecognizContent("", "", "");
                                    return;
                                }
                            }
                        }
                        if (mIsBrowseMode) {
                            if (mTranslationLL.getVisibility() == View.VISIBLE) {
                                if (mIsEntryBrowseMode) {
                                    stopVoice();
                                    goBack(2);
                                } else {
                                    closeRecogTransEditView();
                                }
                            } else if (mTranslationLL.getVisibility() == View.GONE) {
                                stopVoice();
                                goBack(2);
                            }
                        } else {
                            if (mTranslationLL.getVisibility() == View.GONE) {
                                stopVoice();
                                goBack(2);
                            }
                        }
                        break;
                }

                // The checks run in order: an empty bookmarked entry offers deletion, an edited
                // bookmark offers an update, and an open panel is closed. An entry opened from
                // storage checks text and edits first. Anything else leaves with goBack(2).
                if (mWhichApp == 0 || mWhichApp == 2) {
                    if (mHasSaveBookmarks &&
                            mRecogFrameET.getText().toString().equals("") &&
                            !mHasAddText) {
                        dialogForDeleteRecognizeContent(1,
                                getString(R.string.Com_recognize_worldictionary_delete_db_bookmark),
                                getString(R.string.Com_delete_doc_dialog_determine),
                                getString(R.string.Com_no));
                    } else if ((mHasSaveBookmarks && !mIsEntryBrowseMode && mIsBrowseMode)
                            && (mIsWantToChangeRecog || mIsWantToChangeTrans)) {
                        dialogForSaveRecognizContent((getString(R.string
                                        .Com_recognize_worldictionary_update_db_bookmark)),
                                getString(R.string.Com_update),
                                getString(R.string.Com_cancel));
                    } else if ((mHasSaveBookmarks && !mIsEntryBrowseMode && mIsBrowseMode) &&
                            (!mIsWantToChangeRecog && !mIsWantToChangeTrans)) {
                        closeRecogTransEditView();
                        hideKeyboard();
                    } else if (!mIsEntryBrowseMode && mIsBrowseMode && mTranslationLL
                            .getVisibility() == View.VISIBLE) {
                        closeRecogTransEditView();
                        hideKeyboard();
                    } else if (mIsBrowseMode && mIsEntryBrowseMode) {
                        if (mRecogFrameET.getText().toString().isEmpty() ||
                                mRecogFrameET.getText().toString().equals("")) {
                            dialogForCleanRecognizContent
                                    (getString(R.string
                                                    .Com_recognize_worldictionary_delete_db_bookmark),
                                            getString(R.string.Com_delete_doc_dialog_determine),
                                            getString(R.string.Com_cancel));
                        } else {
                            if (mIsWantToChangeRecog ||
                                    (mIsWantToChangeTrans && !mHasSaveBookmarks)) {
                                dialogForSaveRecognizContent((getString(R.string
                                                .Com_recognize_worldictionary_update_db_bookmark)),
                                        getString(R.string.Com_update),
                                        getString(R.string.Com_cancel));
                            } else if (mIsWantToChangeTrans && mHasSaveBookmarks) {
                                stopVoice();
                                goBack(2);
                            } else if ((!mIsWantToChangeRecog && !mIsWantToChangeTrans)) {
                                stopVoice();
                                goBack(2);
                            }
                        }
                    } else {
                        stopVoice();
                        goBack(2);
                    }
                }
            }
        });
        // Opens RecognizeLanguageSetting with the current state. The flag set first tells a
        // restarted instance to wait for this result instead of reloading.
        mRecogAndTransLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHasSettingLanguageForENTRY_RECOGNIZE = true;
                stopVoice();
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("RECOGNIZE_LANGUAGE", mRecognizeLanguage);
                bundle.putString("TRANSLATION_LANGUAGE", mTranslationLanguage);
                bundle.putBoolean("BROWSE_MODE", mIsBrowseMode);
                bundle.putInt("LANGUAGE_ENGINE", mWhichEngine);
                bundle.putInt("WHICH_APP", mWhichApp);
                bundle.putInt("ACTIONBAR_LAYOUT", mRecognizeLanguageSettingActionbarLayout);
                bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_LAYOUT",
                        mRecognizeLanguageSettingLayout);
                bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_ADAPTER_LAYOUT",
                        mRecognizeLanguageSettingRecogAdapterLayout);
                bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_TRANS_ADAPTER_LAYOUT",
                        mRecognizeLanguageSettingTransAdapterLayout);
                bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_BROWSE_ADAPTER_LAYOUT",
                        mRecognizeLanguaheSettingRecogBrowseAdapterLayout);
                bundle.putBoolean("REOGNIZE_LANGUAGE_SETTING_DONE_BUTTON",
                        mHasShowDoneBtn);
                bundle.putBoolean("REOGNIZE_LANGUAGE_TRANSLATION_ENGINE_CHANGE_OR_NOT",
                        mIsCannotChangeEngine);
                mIntent.putExtras(bundle);
                mIntent.setClass(Recognize.this, RecognizeLanguageSetting.class);
                startActivityForResult(mIntent, 2000);
            }
        });

        // Swaps the recognition and translation languages and recognizes the same image again.
        // Example: English to Japanese becomes Japanese to English. The old translation name is
        // kept first because recognizeStringSwitchToTranslationString overwrites it.
        mRecognizeSwitchTranslationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard also blocks swaps while GetRecognizeFilesAsyncTask runs.
                // setSwitchRecigAndTransCanWork releases it later.
                if (!mHasSwitchRecogAndTrans) {
                    mHasSwitchRecogAndTrans = true;
                    String mTempLanguageString = mTranslationLanguage;
                    recognizeStringSwitchToTranslationString();
                    setTranslationLanguage();
                    TranslationStringSwitchToRecognizeString(mTempLanguageString);
                    String[] changeRecognizeLanguageReturnArray = RecogLangManager
                            .changeRecognizeLanguage(Recognize.this, mOCRMode, mWhichApp);
                    mRecognizeMode = Integer.parseInt(changeRecognizeLanguageReturnArray[0]);
                    mRecognizeLanguage = changeRecognizeLanguageReturnArray[1];

                    mRecogActionBarTV.setText(mRecognizeLanguage);
                    mTranslationActionBarTV.setText(mTranslationLanguage);

                    Log.d("RecognizeTAG", "mRecognizeSwitchTranslationLL a mTranslationLanguage: " +
                            mTranslationLanguage + " mRecognizeLanguage: " + mRecognizeLanguage);
                    Log.d("RecognizeTAG", "a mTranslationID: " + mTranslationID + " mRecognizeMode: "
                            + mRecognizeMode);
                    // The old buffer is zeroed and the block list cleared, so nothing from the
                    // previous language is shown again.
                    for (int i = 0; i < mOcrDAJpegBufferResult.length; i++) {
                        mOcrDAJpegBufferResult[i] = (short) 0;
                    }
                    staticDocumentRecogInfoArrayList.clear();

                    if (mImageRecognize != null) {
                        mImageRecognize.setClearCanvas(true);
                        mImageRecognize.resetImageViewMatrix();
                    }
                    mTranslateContent = "";
                    Toast.makeText(Recognize.this, getString(R.string.Com_recognize_start_recog),
                            Toast.LENGTH_SHORT).show();
                    // Runs OCR with the new mOCRMode. The load-pages message then updates the
                    // view.
                    new GetRecognizeFilesAsyncTask().execute();
                }
            }
        });
        // Sets the swap icon for the new layout, then installs the layout as the action bar's
        // full-size custom view with title and home hidden.
        setActionBarLanguageSwitchIcon();
        if (mActionBar != null) {
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setCustomView(actionBarLayout, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            mActionBar.setIcon(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
        }

    }

    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) this.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. The decor view's token covers
            // whichever field had focus.
            imm.hideSoftInputFromWindow(this.getWindow().
                    getDecorView().getWindowToken(), 2);
        }
    }

    // True when the given name is in mCanTranslationAndRecogLanguage. The list is built from
    // localized strings, so only names taken from the same resources match.
    public boolean checkWhetherTranslationOrNot(String currentTranslationIDOrLanguageText) {
        boolean changeOrNot = false;
        for (int i = 0; i < mCanTranslationAndRecogLanguage.size(); i++) {
            if (mCanTranslationAndRecogLanguage.get(i).equals(currentTranslationIDOrLanguageText)) {
                changeOrNot = true;
            }
        }
        return changeOrNot;
    }

    // Callers pass mWhichEngine, so this is keyed by engine. Engines 0 and 6 get fixed lists, and
    // any other engine gets an empty list, which keeps the swap button disabled.
    private void setCanTranslationAndRecogLanguage(int ocrMode) {
        mCanTranslationAndRecogLanguage = new ArrayList<String>();
        // Entries may repeat. Only membership matters to checkWhetherTranslationOrNot.
        switch (ocrMode) {

            case 0:

                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_chinese_traditional));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_chinese_ch));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Japanese));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Korean));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_English));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Hungarian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Indonesian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_French));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_German));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Dutch));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Italian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Spanish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Swedish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Portuguese));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Norwegian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Danish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Finnish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Polish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Romanian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Russian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Slovak));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Czech));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_arabic));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Turkish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Slovenian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Croatian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Thai));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Malay));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Greek));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Hindi));

                break;

            case 6:

                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_chinese_ch));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_chinese_traditional));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Japanese));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Korean));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_English));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Arabic));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Greek));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_French));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_German));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Dutch));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Italian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Spanish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Portuguese));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_arabic));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Russian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Thai));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Greek));

                break;

            default:
                break;
        }
    }

    // Leaves the translation view for the image view. Apps 0 and 2 discard the recognized text,
    // while app 1 keeps non-empty text and shows the arrow again. goBack(3) then resets the
    // panels.
    private void closeRecogTransEditView() {
        mHasSaveBookmarks = false;
        String result = mRecogFrameET.getText().toString();
        switch (mWhichApp) {
            case 0:

                showTransDeleteVoicIcon(3);
                mRecognizeContent = "";
                mRecogFrameET.setText("");

                break;

            case 1:

                if (result == null || result.equals("")) {
                    showTransDeleteVoicIcon(3);
                } else {
                    mShowRecognizeArrowEditTextLL.setVisibility(View.VISIBLE);
                    mTranslationBtnLL.setVisibility(View.GONE);
                }

                break;

            case 2:
                showTransDeleteVoicIcon(3);
                mRecognizeContent = "";
                mRecogFrameET.setText("");

                break;

            default:
                break;
        }

        mAddFL.setVisibility(View.VISIBLE);
        mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);

        mShowRecognizeEditTextLL.setVisibility(View.GONE);

        stopVoice();
        // goBack(3) stays in this activity. It clears browse mode and hides the translation panel.
        goBack(3);

    }

    // Only dismisses a popup that exists and is showing, so it is harmless to call for app 1.
    private void dismissPop() {

        if (mMoreSettingPopWindow != null && mMoreSettingPopWindow.isShowing()) {
            mMoreSettingPopWindow.dismiss();
        }
    }

    // Replaces any open recognition dialog with a new one. Dismiss errors are swallowed.
    protected void dialogForShowDAEffect() {

        if (mShowDAEffectDialog != null) {
            if (mShowDAEffectDialog != null) {
                try {
                    mShowDAEffectDialog.dismiss();

                } catch (Exception e) {

                }
            }
        }

        mShowDAEffectDialog = new Dialog(Recognize.this,
                R.style.DADialog);
        mShowDAEffectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mShowDAEffectDialog.setContentView(R.layout.recognize_da_effect_dialog);

        mShowDAEffectDialog.show();
        mShowDAEffectDialog.setCancelable(true);

    }

    /**
     * 儲存辨識的內容
     *
     * @param dialogMsg 系統對話盒的訊息
     * @param saveTxt 儲存按鈕文字
     * @param unSaveTxt 不儲存按鈕文字
     */
    protected void dialogForSaveRecognizContent(String dialogMsg, String saveTxt,
                                                String unSaveTxt) {

        // Three variants: a custom dialog when mIsDialogSystemMode is false, a system dialog with
        // the caller's texts when a message is given, and a system dialog with default texts when
        // the message is empty.
        Log.d("20180824devloga", "dialogForSaveRecognizContent mIsDialogSystemMode: " + mIsDialogSystemMode);

        if (!mIsDialogSystemMode) {
            Log.d("20180824devloga", "dialogForSaveRecognizContent a");
            if (mShowSaveRecognizeDialog != null) {
                if (mShowSaveRecognizeDialog != null) {
                    try {
                        mShowSaveRecognizeDialog.dismiss();

                    } catch (Exception e) {

                    }
                }

            }

            mShowSaveRecognizeDialog = new Dialog(Recognize.this);
            mShowSaveRecognizeDialog
                    .requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The custom layout must contain linearLayout_outside, textview_save and textview_no
            // as LinearLayouts, because they are cast and used without null checks.
            if (mRecognizeSaveDialogLayout != 0) {
                mShowSaveRecognizeDialog
                        .setContentView(mRecognizeSaveDialogLayout);
            } else {
                mShowSaveRecognizeDialog
                        .setContentView(R.layout.recognize_save_content_dialog);
            }
            mShowSaveRecognizeDialog.show();
            mShowSaveRecognizeDialog.setCancelable(true);
            LinearLayout dialogBtnsSure = (LinearLayout) mShowSaveRecognizeDialog
                    .findViewById(R.id.linearLayout_outside);
            LinearLayout dialogBtnsCancel = (LinearLayout) mShowSaveRecognizeDialog
                    .findViewById(R.id.textview_save);
            LinearLayout dialogBtnsClose = (LinearLayout) mShowSaveRecognizeDialog
                    .findViewById(R.id.textview_no);

            dialogBtnsSure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mShowSaveRecognizeDialog.dismiss();
                }
            });

            // "Save" takes the trimmed texts and runs SaveRecognizeFilesAsyncTask, whose finish
            // message returns them through goBack(1).
            dialogBtnsCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    stopVoice();

                    mRecognizeContent = mRecogFrameET.getText().toString()
                            .trim();
                    mTranslateContent = mTranslationFrameET.getText().toString()
                            .trim();
                    SaveRecognizeFilesAsyncTask saveRecognizeFilesAsyncTask = new SaveRecognizeFilesAsyncTask();
                    saveRecognizeFilesAsyncTask.execute();
                    mShowSaveRecognizeDialog.dismiss();
                }
            });

            // "No" leaves without saving through goBack(2).
            dialogBtnsClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    stopVoice();

                    goBack(2);
                    mShowSaveRecognizeDialog.dismiss();
                }
            });

        } else {
            Log.d("20180824devloga", "dialogForSaveRecognizContent b");
            if (!dialogMsg.equals("")) {
                Log.d("20180824devloga", "dialogForSaveRecognizContent c");
                new AlertDialog.Builder(Recognize.this)
                        .setMessage(dialogMsg)
                        .setPositiveButton(saveTxt,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mRecognizeContent = mRecogFrameET.getText()
                                                .toString().trim();
                                        mTranslateContent = mTranslationFrameET
                                                .getText().toString().trim();

                                        switch (mWhichApp) {
                                            case 0:
                                            case 2:

                                                stopVoice();

                                                // Apps 0 and 2 update the bookmark by broadcast.
                                                // From the translation view of a fresh capture they
                                                // return to the image. From a saved entry they also
                                                // finish through goBack(1).
                                                if (!mIsEntryBrowseMode && mIsBrowseMode) {
                                                    finishRecognize("BROADCAST_UPDATE_INTENT");
                                                    closeRecogTransEditView();
                                                } else if (mIsEntryBrowseMode
                                                        && mIsEntryBrowseMode) {
                                                    stopVoice();
                                                    finishRecognize("BROADCAST_UPDATE_INTENT");
                                                    goBack(1);
                                                }

                                                break;

                                            case 1:

                                                stopVoice();
                                                SaveRecognizeFilesAsyncTask saveRecognizeFilesAsyncTask = new SaveRecognizeFilesAsyncTask();
                                                saveRecognizeFilesAsyncTask.execute();

                                                break;

                                            default:
                                                break;
                                        }

                                    }
                                })
                        .setNegativeButton(unSaveTxt,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        switch (mWhichApp) {
                                            case 0:
                                            case 2:

                                                stopVoice();

                                                if (!mIsEntryBrowseMode && mIsBrowseMode) {
                                                    closeRecogTransEditView();
                                                } else if (mIsEntryBrowseMode
                                                        && mIsEntryBrowseMode) {
                                                    stopVoice();
                                                    goBack(2);
                                                }

                                                break;

                                            case 1:

                                                stopVoice();
                                                goBack(2);

                                                break;

                                            default:
                                                break;
                                        }

                                    }
                                }).show();

            } else {
                Log.d("20180824devloga", "dialogForSaveRecognizContent d");
                // The default-text variant for app 1 saves with SaveRecognizeFilesAsyncTask. Its
                // negative button always leaves through goBack(2).
                new AlertDialog.Builder(Recognize.this, R.style.AppCompatTheme)
                        .setMessage(R.string.Menu_confirm_save_recognize)
                        .setPositiveButton(R.string.Com_save,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mRecognizeContent = mRecogFrameET.getText()
                                                .toString().trim();
                                        mTranslateContent = mTranslationFrameET
                                                .getText().toString().trim();

                                        switch (mWhichApp) {
                                            case 0:
                                            case 2:

                                                stopVoice();

                                                if (!mIsEntryBrowseMode && mIsBrowseMode) {
                                                    finishRecognize("BROADCAST_UPDATE_INTENT");
                                                    closeRecogTransEditView();
                                                } else if (mIsEntryBrowseMode) {
                                                    if (mIsEntryBrowseMode) {
                                                    }
                                                }
                                                break;

                                            case 1:

                                                stopVoice();
                                                SaveRecognizeFilesAsyncTask saveRecognizeFilesAsyncTask = new SaveRecognizeFilesAsyncTask();
                                                saveRecognizeFilesAsyncTask.execute();
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.Com_no,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        stopVoice();
                                        goBack(2);

                                    }
                                }).show();

            }

        }

    }

    // Sends the current texts, languages, engine, lite counter and mUUID as a broadcast with the
    // given action. Actions used here are BROADCAST_UPDATE_INTENT and BROADCAST_DElETE_INTENT,
    // spelled exactly so.
    private void finishRecognize(String action) {

        RecognizeContentComponent recognize = new RecognizeContentComponent(
                mRecognizeContent, mTranslateContent, mOCRMode, mTranslationID,
                mWhichEngine, mLiteCounter);
        Intent newintent = new Intent(action);
        Bundle newbundle = new Bundle();
        newbundle.putSerializable("RECOGNIZE_CONTENT", recognize); // 辨識資料
        newbundle.putString("RECOGNIZE_UUID", mUUID); // 辨識資料代碼

        newintent.putExtras(newbundle);
        sendBroadcast(newintent);
    }

    /**
     * 刪除辨識的內容
     *
     * @param dialogMsg 系統對話盒的訊息
     * @param cleanTxt 刪除按鈕文字
     * @param unCleanTxt 不刪除按鈕文字
     */
    protected void dialogForCleanRecognizContent(String dialogMsg, String cleanTxt,
                                                 String unCleanTxt) {

        Log.d("20180824devloga", "dialogForCleanRecognizContent mIsDialogSystemMode: " + mIsDialogSystemMode);

        // In the custom dialog, textview_save runs the clean task without a broadcast. The system
        // dialog's positive button first broadcasts BROADCAST_DElETE_INTENT and then cleans. In
        // both, the negative choice leaves through goBack(2).
        if (!mIsDialogSystemMode) {
            Log.d("20180824devloga", "dialogForCleanRecognizContent c");
            if (mShowCleanRecognizeDialog != null) {
                if (mShowCleanRecognizeDialog != null) {
                    try {
                        mShowCleanRecognizeDialog.dismiss();

                    } catch (Exception e) {

                    }
                }
            }

            mShowCleanRecognizeDialog = new Dialog(Recognize.this);
            mShowCleanRecognizeDialog
                    .requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (mRecognizeCleanDialogLayout != 0) {
                mShowCleanRecognizeDialog
                        .setContentView(mRecognizeCleanDialogLayout);
            } else {
                mShowCleanRecognizeDialog
                        .setContentView(R.layout.recognize_clean_content_dialog);
            }

            mShowCleanRecognizeDialog.show();
            mShowCleanRecognizeDialog.setCancelable(true);
            LinearLayout dialogBtnsSure = (LinearLayout) mShowCleanRecognizeDialog
                    .findViewById(R.id.linearLayout_outside);
            LinearLayout dialogBtnsCancel = (LinearLayout) mShowCleanRecognizeDialog
                    .findViewById(R.id.textview_save);
            LinearLayout dialogBtnsClose = (LinearLayout) mShowCleanRecognizeDialog
                    .findViewById(R.id.textview_no);

            dialogBtnsSure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mShowCleanRecognizeDialog.dismiss();
                }
            });

            // The clean task deletes the saved result file, and its finish message leaves through
            // goBack(0).
            dialogBtnsCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    stopVoice();

                    mShowCleanRecognizeDialog.dismiss();

                    CleanRecognizeFilesAsyncTask cleanRecognizeFilesAsyncTask = new CleanRecognizeFilesAsyncTask();
                    cleanRecognizeFilesAsyncTask.execute();

                }
            });

            dialogBtnsClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    stopVoice();

                    goBack(2);
                    mShowCleanRecognizeDialog.dismiss();
                }
            });

        } else {
            Log.d("20180824devloga", "dialogForCleanRecognizContent b");
            // The caller supplies the message and button texts, which differ between the bookmark
            // and the plain clean cases.
            new AlertDialog.Builder(Recognize.this).setMessage(dialogMsg)
                    .setPositiveButton(cleanTxt, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {

                            stopVoice();

                            finishRecognize("BROADCAST_DElETE_INTENT");

                            CleanRecognizeFilesAsyncTask cleanRecognizeFilesAsyncTask = new CleanRecognizeFilesAsyncTask();
                            cleanRecognizeFilesAsyncTask.execute();

                        }
                    }).setNegativeButton(unCleanTxt,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            stopVoice();

                            goBack(2);

                        }
                    }).show();

        }

    }

    private void stopVoice() {

        // Does nothing unless one of the two voices is playing. It then clears the queue so
        // VoiceAsyncTask's loop ends, stops both animations, resets both speaker icons and stops
        // the TTS media and speech.
        if (mIsRecognizeVoice || mIsTranslationVoice) {
            mIsRecognizeVoice = false;
            mIsTranslationVoice = false;
            clearVoiceText();
            mRecogAnimationDrawable.stop();
            mTransAnimationDrawable.stop();
            mIdentVoiceIV.setImageDrawable(this.getResources().getDrawable(
                    R.drawable.ic_translation_speak_03));
            mTranslationVoiceIV.setImageDrawable(this.getResources().getDrawable(
                    R.drawable.ic_translation_speak_03));
            mTtsManager.stopMedia();
            if (mTtsManager != null) {
                mTtsManager.stopSpeak();
            }
        }

    }

    // Synchronized on the queue it reads, which VoiceAsyncTask polls from its background thread.
    // Returns null when the queue is empty.
    private String getFirstVoiceText() {
        synchronized (mForVoiceCuttingText) {
            return mForVoiceCuttingText.isEmpty() ? null : mForVoiceCuttingText.get(0);
        }
    }

    // Synchronized on the same list, so the background loop never sees the list half-cleared.
    private void clearVoiceText() {
        synchronized (mForVoiceCuttingText) {
            mForVoiceCuttingText.clear();
        }
    }

    // 0 speaks the recognized text and 1 the translation. The queue is replaced with the chunks
    // from CuttingTextForVoice, and nothing starts when there are none.
    private void doVoice(int playText) {
        if (playText == 0) {
            clearVoiceText();
            boolean isVoice = true;
            String[] voiceText = CuttingTextForVoice(0);
            if (voiceText != null && voiceText.length > 0) {
                for (int i = 0; i < voiceText.length; i++) {
                    mForVoiceCuttingText.add(voiceText[i]);
                }
            } else {
                isVoice = false;
            }
            if (isVoice) {
                new VoiceAsyncTask().execute();
            }
        } else if (playText == 1) {
            clearVoiceText();
            boolean isVoice = true;
            String[] voiceText = CuttingTextForVoice(1);
            if (voiceText != null && voiceText.length > 0) {
                for (int i = 0; i < voiceText.length; i++) {
                    mForVoiceCuttingText.add(voiceText[i]);
                }
            } else {
                isVoice = false;
            }
            if (isVoice) {
                new VoiceAsyncTask().execute();
            }
        }
    }

    // Splits the recognize (0) or translation (1) content into chunks of up to 99 words or characters for voice playback.
    private String[] CuttingTextForVoice(int cutTextType) {
        // Returns null for empty content, so doVoice starts nothing.
        String[] recogContentArray = null;
        if (cutTextType == 0) {
            if (mRecognizeContent != null && !mRecognizeContent.equals("")) {
                // Modes 1, 2 and 3 are cut by character. Every other mode is cut by
                // space-separated words.
                if (mOCRMode == 1 || mOCRMode == 2 || mOCRMode == 3) {
                    String modifyString = mRecognizeContent.trim();
                    // Text up to 100 characters stays one chunk. Longer text is split into single
                    // characters and regrouped 99 at a time, joined by spaces.
                    if (modifyString.length() <= 100) {
                        recogContentArray = new String[1];
                        recogContentArray[0] = modifyString;
                    } else {
                        String[] tempStringArray = modifyString.split("");
                        // Example: 250 characters give 250 / 100 + 1 = 3 slots, filled with 99, 99
                        // and 52 characters. The guard below keeps the final write inside the
                        // array.
                        recogContentArray = new String[tempStringArray.length / 100 + 1];
                        String realContentAfterAdd = "";
                        int contentCount = 0;
                        int arrayNumber = 0;
                        for (int i = 0; i < tempStringArray.length; i++) {
                            if (contentCount == 0) {
                                realContentAfterAdd = tempStringArray[i];
                            } else {
                                realContentAfterAdd += " " + tempStringArray[i];
                            }
                            contentCount++;
                            if (contentCount == 99) {
                                recogContentArray[arrayNumber] = realContentAfterAdd;
                                arrayNumber++;
                                realContentAfterAdd = "";
                                contentCount = 0;
                            } else if (i == tempStringArray.length - 1) {
                                if (arrayNumber == recogContentArray.length) {
                                    arrayNumber--;
                                }
                                recogContentArray[arrayNumber] = realContentAfterAdd;
                            }
                        }
                    }
                } else {
                    String modifyString = mRecognizeContent.trim();
                    // Up to 100 words stays one chunk. Example: 250 words give (250 + 98) / 99 = 3
                    // slots of 99, 99 and 52 words.
                    String[] tempStringArray = modifyString.split(" ");
                    if (tempStringArray != null && tempStringArray.length > 0) {
                        if (tempStringArray.length <= 100) {
                            recogContentArray = new String[1];
                            recogContentArray[0] = modifyString;
                        } else {
                            // one slot per 99-word chunk
                            recogContentArray = new String[(tempStringArray.length + 98) / 99];
                            String realContentAfterAdd = "";
                            int contentCount = 0;
                            int arrayNumber = 0;
                            for (int i = 0; i < tempStringArray.length; i++) {
                                if (contentCount == 0) {
                                    realContentAfterAdd = tempStringArray[i];
                                } else {
                                    realContentAfterAdd += " " + tempStringArray[i];
                                }
                                contentCount++;
                                if (contentCount == 99) {
                                    recogContentArray[arrayNumber] = realContentAfterAdd;
                                    arrayNumber++;
                                    realContentAfterAdd = "";
                                    contentCount = 0;
                                } else if (i == tempStringArray.length - 1) {
                                    recogContentArray[arrayNumber] = realContentAfterAdd;
                                }
                            }
                        }
                    }
                }
            }
        } else if (cutTextType == 1) {
            if (mTranslateContent != null && !mTranslateContent.equals("")) {
                // The translation is cut by character for these five target codes, and by words
                // otherwise, with the same rules as above.
                if (mTranslationID.equals("zh-TW") || mTranslationID.equals("zh-CN") || mTranslationID.equals("ja") || mTranslationID.equals("ko") || mTranslationID.equals("th")) {
                    String modifyString = mTranslateContent.trim();
                    if (modifyString.length() <= 100) {
                        recogContentArray = new String[1];
                        recogContentArray[0] = modifyString;
                    } else {
                        String[] tempStringArray = modifyString.split("");
                        recogContentArray = new String[tempStringArray.length / 100 + 1];
                        String realContentAfterAdd = "";
                        int contentCount = 0;
                        int arrayNumber = 0;
                        for (int i = 0; i < tempStringArray.length; i++) {
                            if (contentCount == 0) {
                                realContentAfterAdd = tempStringArray[i];
                            } else {
                                realContentAfterAdd += " " + tempStringArray[i];
                            }
                            contentCount++;
                            if (contentCount == 99) {
                                recogContentArray[arrayNumber] = realContentAfterAdd;
                                arrayNumber++;
                                realContentAfterAdd = "";
                                contentCount = 0;
                            } else if (i == tempStringArray.length - 1) {
                                if (arrayNumber == recogContentArray.length) {
                                    arrayNumber--;
                                }
                                recogContentArray[arrayNumber] = realContentAfterAdd;
                            }
                        }
                    }
                } else {
                    String modifyString = mTranslateContent.trim();
                    String[] tempStringArray = modifyString.split(" ");
                    if (tempStringArray != null && tempStringArray.length > 0) {
                        if (tempStringArray.length <= 100) {
                            recogContentArray = new String[1];
                            recogContentArray[0] = modifyString;
                        } else {
                            // one slot per 99-word chunk
                            recogContentArray = new String[(tempStringArray.length + 98) / 99];
                            String realContentAfterAdd = "";
                            int contentCount = 0;
                            int arrayNumber = 0;
                            for (int i = 0; i < tempStringArray.length; i++) {
                                if (contentCount == 0) {
                                    realContentAfterAdd = tempStringArray[i];
                                } else {
                                    realContentAfterAdd += " " + tempStringArray[i];
                                }
                                contentCount++;
                                if (contentCount == 99) {
                                    recogContentArray[arrayNumber] = realContentAfterAdd;
                                    arrayNumber++;
                                    realContentAfterAdd = "";
                                    contentCount = 0;
                                } else if (i == tempStringArray.length - 1) {
                                    recogContentArray[arrayNumber] = realContentAfterAdd;
                                }
                            }
                        }
                    }
                }
            }
        }
        return recogContentArray;
    }

    // State 1 returns the saved content, 0 the languages after a clean, 2 the languages on
    // leaving, and 4 the languages chosen in entry mode 0. These four finish the activity. State 3
    // only switches back from the text panels to the image view.
    private void goBack(int state) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (state) {
            // JUDGE_CODE_ID 0, with the full component under RECOGNIZE_CONTENT.
            case 1:
                RecognizeContentComponent tempComponent = new RecognizeContentComponent(
                        mRecognizeContent, mTranslateContent, mOCRMode,
                        mTranslationID, mWhichEngine, mLiteCounter);

                bundle.putInt("JUDGE_CODE_ID", 0);
                bundle.putInt("RECOGNIZE_ENGINE" , mWhichEngine);
                bundle.putSerializable("RECOGNIZE_CONTENT", tempComponent);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // JUDGE_CODE_ID 1, with engine, OCR mode, translation id and lite counter.
            case 0:
                bundle.putInt("JUDGE_CODE_ID", 1);
                bundle.putInt("RECOGNIZE_ENGINE" , mWhichEngine);
                bundle.putInt("RECOGNIZE_LANGUAGE", mOCRMode);
                bundle.putString("RECOGNIZE_TRANSLATION", mTranslationID);
                bundle.putInt("WORLDICTIONARY_LITE_COUNT", mLiteCounter);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // JUDGE_CODE_ID 3, with the same fields as state 0.
            case 2:
                bundle.putInt("JUDGE_CODE_ID", 3);
                bundle.putInt("RECOGNIZE_ENGINE" , mWhichEngine);
                bundle.putInt("RECOGNIZE_LANGUAGE", mOCRMode);
                bundle.putString("RECOGNIZE_TRANSLATION", mTranslationID);
                bundle.putInt("WORLDICTIONARY_LITE_COUNT", mLiteCounter);
                intent.putExtras(bundle);
                // Only app 0 reports a plain exit as RESULT_OK. Other apps get RESULT_CANCELED
                // with the same extras.
                if (mWhichApp == 0) {
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
                break;
            // Returns from the translation panel to the image. App 1 keeps its more button
            // untouched, while apps 0 and 2 hide it and the title. Browse mode ends and the swap
            // icon is recomputed.
            case 3:
                if (mWhichApp == 0) {
                    mMoreLL.setVisibility(View.GONE);
                    mRecogTitleTV.setVisibility(View.GONE);
                    mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(R.drawable.worldictionary_arrow_up_selector));
                } else if (mWhichApp == 1) {
                    mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(R.drawable.explorer_triangle_position_selector_a));
                } else if (mWhichApp == 2) {
                    mMoreLL.setVisibility(View.GONE);
                    mRecogTitleTV.setVisibility(View.GONE);
                    mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(R.drawable.worldictionary_arrow_up_selector));
                }
                mIsBrowseMode = false;
                mTranslationLL.setVisibility(View.GONE);
                mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);
                mTranslationBar.setVisibility(View.GONE);
                mAddIV.setVisibility(View.VISIBLE);
                mDeleteBtnLL.setVisibility(View.GONE);
                mIdentVoiceBtnLL.setVisibility(View.GONE);
                setActionBarLanguageSwitchIcon();
                break;
            // JUDGE_CODE_ID 4. The extras are added to the same Intent object that was passed to
            // setResult, before finish runs.
            case 4:
                bundle.putInt("JUDGE_CODE_ID", 4);
                bundle.putInt("RECOGNIZE_ENGINE", mWhichEngine);
                bundle.putInt("RECOGNIZE_LANGUAGE", mOCRMode);
                bundle.putString("RECOGNIZE_TRANSLATION", mTranslationID);
                bundle.putInt("WORLDICTIONARY_LITE_COUNT", mLiteCounter);
                Log.d("RecognizeTAG", "JUST_SET_LANGUAGE mWhichEngine: " + mWhichEngine + " mOCRMode: " + mOCRMode + " mTranslationID: " + mTranslationID);
                setResult(RESULT_OK, intent);
                intent.putExtras(bundle);
                finish();
                break;
            default:
                break;
        }
    }

    // Appends the characters inside the touched selection range to the recognize edit text.
    private void setRecognizeText() {
        // Marks the recognized text as edited, so leaving offers a save, then builds the selected
        // characters from the line rectangles of the touched block.
        mIsWantToChangeRecog = true;
        // The flag rectangle clips only the first and last selected lines. All lines in between
        // are taken whole.
        mRealFlagLocate = mImageRecognize.getRealFlagRect();
        int aTouchBlockIndex = mImageRecognize.getTouchBlockIndex();
        int aTouchStartLine = mImageRecognize.getTouchBlockStartLineIndex();
        int aTouchEndLine = mImageRecognize.getTouchBlockEndLineIndex();
        String content = "";

        Log.d("20160204devLoga", "mRealFlagLocate[0]: " + mRealFlagLocate[0] + " mRealFlagLocate[1]: " + mRealFlagLocate[1] + " mRealFlagLocate[2]: " + mRealFlagLocate[2] + " mRealFlagLocate[3]: " + mRealFlagLocate[3]);
        Log.d("20160204devLoga", "aTouchBlockIndex: " + aTouchBlockIndex + " aTouchStartLine: " + aTouchStartLine + " aTouchEndLine: " + aTouchEndLine);
        // Across several lines, the first line takes characters whose far edge is at or past the
        // flag's start, the last line those whose near edge is before the flag's end, and a space
        // follows each line.
        if (aTouchStartLine != aTouchEndLine) {
            for (int i = aTouchStartLine; i <= aTouchEndLine; i++) {
                if (i == aTouchStartLine) {
                    for (int j = 0; j < staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i).length; j++) {
                        if (staticIsVerticalWord == false) {
                            if (mRealFlagLocate[0] <= staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i)[j].right) {
                                content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(i)[j].shortValue());
                            }
                        } else {
                            if (mRealFlagLocate[1] <= staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i)[j].bottom) {
                                content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(i)[j].shortValue());
                            }
                        }
                    }
                } else if (i == aTouchEndLine) {
                    // Vertical text compares top and bottom instead of left and right.
                    for (int j = 0; j < staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i).length; j++) {
                        if (staticIsVerticalWord == false) {
                            if (mRealFlagLocate[2] > staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i)[j].left) {
                                content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(i)[j].shortValue());
                            }
                        } else {
                            if (mRealFlagLocate[3] > staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i)[j].top) {
                                content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(i)[j].shortValue());
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i).length; j++) {
                        content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(i)[j].shortValue());
                    }
                }
                // The trailing space means a two-line selection such as "ab" and "cd" gives "ab cd
                // ".
                content += " ";
            }
        } else {
            // Within one line, only characters lying fully inside the flag range are kept.
            // Example: flag 10 to 30 keeps the characters spanning 10–20 and 20–30, and drops one
            // spanning 5–15.
            for (int j = 0; j < staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(aTouchStartLine).length; j++) {
                if (staticIsVerticalWord == false) {
                    if (mRealFlagLocate[0] <= staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(aTouchStartLine)[j].left
                            && staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(aTouchStartLine)[j].right <= mRealFlagLocate[2]) {
                        content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(aTouchStartLine)[j].shortValue());
                    }
                } else {
                    if (mRealFlagLocate[1] <= staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(aTouchStartLine)[j].top
                            && staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(aTouchStartLine)[j].bottom <= mRealFlagLocate[3]) {
                        content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(aTouchStartLine)[j].shortValue());
                    }
                }
            }
        }

        // The field may have been edited by hand, so its current text becomes the base and the
        // edits are kept.
        String temp_show_content = mRecogFrameET.getText().toString();
        if (!temp_show_content.equals(mRecognizeContent)) {
            mRecognizeContent = temp_show_content;
        }

        // A space always precedes the new text, so appending "ab" to an empty field gives " ab".
        mRecognizeContent += " " + content;

        mRecogFrameET.setText(mRecognizeContent);

        // Puts the cursor after the appended text.
        mRecogFrameET.setSelection(mRecognizeContent.length());
    }

    // Builds everything that needs views: the TTS and language managers, the speaker animations,
    // an empty block list, every view field and all click and touch listeners. The browse-mode
    // texts are filled last.
    private void init() {

        // The keyboard stays hidden until a text area is tapped.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // init the TtsManager!
        if (mTtsManager == null) {
            // Used only when onCreate did not construct the manager.
            mTtsManager = TtsManager.getInstance(this, mWhichEngine);
        }

        mLanguageManager = new LanguageManager(this, mWhichEngine, mWhichApp);

        mRecogAnimationDrawable = new AnimationDrawable();
        mTransAnimationDrawable = new AnimationDrawable();
        // Divide the string
        mForVoiceCuttingText = new ArrayList<String>();

        // The static list is replaced, not cleared, so the load-pages handler must parse the
        // buffer again before results show.
        staticDocumentRecogInfoArrayList = new ArrayList<DocumentRecogInfo>();
        // Three 500 ms frames per speaker, taken from differently named drawables for app 1 than
        // for apps 0 and 2.
        switch (mWhichApp) {
        case 2:
        case 0:
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_01", "drawable",
                                                                getPackageName())), 500);
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_02", "drawable",
                                                                getPackageName())), 500);
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_03", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_01", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_02", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_03", "drawable",
                                                                getPackageName())), 500);
            break;
        case 1:
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_1", "drawable",
                                                                getPackageName())), 500);
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_2", "drawable",
                                                                getPackageName())), 500);
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_3", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_1", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_2", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_3", "drawable",
                                                                getPackageName())), 500);
            break;
        }

        // Not one-shot, so the speaker animates until stopVoice stops it.
        mRecogAnimationDrawable.setOneShot(false);
        mTransAnimationDrawable.setOneShot(false);

        mRecognizeLanguageArrayList = mLanguageManager.getRecognizeLanguage(mWhichEngine);
        mTranslationLanguageArrayList = mLanguageManager.getTranslationLanguage(mWhichEngine);

        // Turns mRecognizeMode, set earlier from the OCR mode, back into mOCRMode, the language
        // code and the display name.
        setRecognizeLanguage();

        mTranslationLL = (LinearLayout) findViewById(R.id.linearLayout_translation);
        mAnimationBackgroundView = (LinearLayout) findViewById(R.id.background_view);
        mAddFL = (FrameLayout) findViewById(R.id.frameLayout_recog_add);
        mTranslationBtnLL = (LinearLayout) findViewById(R.id.linearLayout_translation_tts);
        mDeleteBtnLL = (LinearLayout) findViewById(R.id.linearLayout_delete);
        mIdentVoiceBtnLL = (LinearLayout) findViewById(R.id.linearLayout_ident_speaker);
        mTranslationVoiceBtnLL = (LinearLayout) findViewById(R.id.linearLayout_translation_speaker);
        mShowRecognizeEditTextLL = (LinearLayout) findViewById(R.id.linearLayou_recog_edittext_recog);
        mShowRecognizeArrowEditTextLL = (LinearLayout) findViewById(R.id.linearLayout_translation_arrow);
        mReTranslationLL = (LinearLayout) findViewById(R.id.linearLayout_retranslation);
        mRecognizeViewFrameLayout = (FrameLayout) findViewById(R.id.framelayout_test);
        mTranslationBar = (RelativeLayout) findViewById(R.id.linearlayout_translation_title);

        mTranslationVoiceIV = (ImageView) findViewById(R.id.imageview_translation_speaker);
        mIdentVoiceIV = (ImageView) findViewById(R.id.imageview_ident_speaker);
        mIdentDeleteIV = (ImageView) findViewById(R.id.imageview_ident_delete);
        mDoTranslation = (ImageView) findViewById(R.id.imageview_translation);
        mShowRecognizeArrowEditTextIV = (ImageView) findViewById(R.id.imageview_translation_arrow);
        mAddIV = (ImageView) findViewById(R.id.imageview_recog_add);

        mRecogFrameET = (EditText) findViewById(R.id.edittext_ident);
        mTranslationFrameET = (EditText) findViewById(R.id.edittext_translation);

        mRecogTitleTV = (TextView) findViewById(R.id.textView_recog_add);// only for browse activity
        mAddCountTV = (TextView) findViewById(R.id.textview_all_file_count);
        // The watcher is attached after the field is found, and it acts only while the translation
        // panel is visible.
        mRecogFrameET.addTextChangedListener(mTextWatcher);

        // App 0 has no delete button on a saved entry.
        if ((mWhichApp == 0) && mIsEntryBrowseMode && mIsBrowseMode) {
            mDeleteBtnLL.setVisibility(View.GONE);
        }
        if (mIsShowCounter == false) {
            mAddCountTV.setVisibility(View.GONE);
        } else {
            mAddCountTV.setVisibility(View.VISIBLE);
        }

        // Apps 0 and 2 hide the title outside browse mode. App 1 has no retranslate button.
        switch (mWhichApp) {
        case 2:
            if ((mIsBrowseMode == false) && (mIsEntryBrowseMode == false)) {
                mRecogTitleTV.setVisibility(View.GONE);
            }
            break;
        case 0:
            if ((mIsBrowseMode == false) && (mIsEntryBrowseMode == false)) {
                mRecogTitleTV.setVisibility(View.GONE);
            }
            break;
        case 1:
            mReTranslationLL.setVisibility(View.GONE);
            break;
        }

        // Retranslates from the start, but only when no chunk chain is running.
        mReTranslationLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ((mTempText != null) && (mTempText.size() == 0)) {
                    divideTranslation();
                }
            }
        });

        // Tapping the translation area marks it edited and toggles the keyboard for the
        // translation field.
        mTranslationLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsWantToChangeTrans = true;
                mTranslationFrameET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });

        // The same for the recognized-text area, which makes leaving offer a save.
        mShowRecognizeEditTextLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsWantToChangeRecog = true;
                mRecogFrameET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });

        // Opens the recognized-text panel when it is hidden and has text. Otherwise it hides the
        // panel, restores the add frame and arrow, stops speech and calls goBack(3).
        mShowRecognizeArrowEditTextLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mShowRecognizeEditTextLL.getVisibility() == View.GONE) {
                    String tempStringSt = mRecogFrameET.getText().toString();
                    if (tempStringSt == null) {
                        Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                    } else if (tempStringSt.equals("")) {
                        Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                    } else if ((tempStringSt != null) && !tempStringSt.equals("")) {
                        mIsShowRecogEdittext = true;
                        showTransDeleteVoicIcon(0);

                        mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);
                        switch (mWhichApp) {
                        case 1:
                            mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                                   R.drawable.explorer_triangle_nagative_selector));
                            break;
                        case 0:
                            mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                                   R.drawable.worldictionary_arrow_down_selector));
                            break;
                        case 2:
                            mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                                   R.drawable.worldictionary_arrow_down_selector));
                            break;
                        }
                        mShowRecognizeEditTextLL.setVisibility(View.VISIBLE);
                        mTranslateContent = "";

                    }
                } else {
                    // Closing clears mIsShowRecogEdittext, so a restart does not reopen the panel.
                    mIsShowRecogEdittext = false;
                    switch (mWhichApp) {
                    case 1:
                        mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                               R.drawable.explorer_triangle_position_selector_a));
                        break;
                    case 0:
                        mMoreLL.setVisibility(View.GONE);
                        mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                               R.drawable.worldictionary_arrow_up_selector));
                        break;
                    case 2:
                        mMoreLL.setVisibility(View.GONE);
                        mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                               R.drawable.worldictionary_arrow_up_selector));
                        break;
                    }
                    // hide the recognize edit text and show the add frame again
                    mIdentVoiceBtnLL.setVisibility(View.GONE);
                    mShowRecognizeEditTextLL.setVisibility(View.GONE);
                    mAddFL.setVisibility(View.VISIBLE);
                    mShowRecognizeArrowEditTextLL.setVisibility(View.VISIBLE);
                    showTransDeleteVoicIcon(1);
                    showTransDeleteVoicIcon(2);
                    stopVoice();
                    goBack(3);
                }

            }
        });

        // Switches to the translation view and starts translating. App 0 also gets a new
        // 32-character mUUID for each opening, so each opening bookmarks as a new entry.
        mTranslationBtnLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTranslationLL.getVisibility() == View.GONE) {
                    String tempStringSt = mRecogFrameET.getText().toString();
                    if (tempStringSt == null) {
                        Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                    } else if (tempStringSt.equals("")) {
                        Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                    } else if ((tempStringSt != null) && !tempStringSt.equals("")) {
                        mIsBrowseMode = true;

                        setActionBarLanguageSwitchIcon();

                        if (mWhichApp == 0) {
                            mMoreLL.setVisibility(View.VISIBLE);
                            mRecogTitleTV.setVisibility(View.VISIBLE);
                            mUUID = getUniqueID(16);
                        }
                        mShowRecognizeArrowEditTextLL.setVisibility(View.GONE);
                        mIdentVoiceBtnLL.setVisibility(View.VISIBLE);
                        mTranslationBtnLL.setVisibility(View.GONE);
                        mTranslationLL.setVisibility(View.VISIBLE);
                        mTranslationBar.setVisibility(View.VISIBLE);
                        mShowRecognizeEditTextLL.setVisibility(View.VISIBLE);
                        mRecognizeViewFrameLayout.setVisibility(View.GONE);
                        mAddFL.setVisibility(View.GONE);
                        mTranslateContent = "";

                        divideTranslation();

                    }
                }
            }
        });

        // Adds the selection, or shows the add-check dialog when the view reports
        // checkHasTouchBlock. For app 0 in lite mode, adds run while the counter is at most 299,
        // so the 301st add calls the lite listener instead.
        mAddFL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mImageRecognize.checkHasTouchBlock()) {
                    dialogForAddRecognizeContent();
                } else {
                    // the lite version of app 0 stops adding after 300 entries
                    boolean canAddCount = true;
                    if ((mWhichApp == 0) && mIsWorldictionayLiteVersion) {
                        if (mLiteCounter > 299) {
                            canAddCount = false;
                        }
                    }
                    if (canAddCount) {
                        addRecognizeContent();
                        if (mIsWorldictionayLiteVersion) {
                            // The counter advances only in lite mode, so a full version never
                            // reaches the cap.
                            mLiteCounter++;
                        }
                    } else {
                        if (staticLiteFull != null) {
                            staticLiteFull.onLiteFull(mLiteCounter, staticRecognizeActivityHandler, Recognize.this);
                        }
                    }

                }

            }
        });

        // A saved entry opens straight into the translation view with its saved texts. It
        // translates only when no saved translation came with it.
        if (mIsBrowseMode && mIsEntryBrowseMode) {
            mAddCountTV.setVisibility(View.GONE);
            mRecogFrameET.setText(mRecognizeContent);
            mTranslationFrameET.setText(mTranslateContent);
            mShowRecognizeEditTextLL.setVisibility(View.VISIBLE);
            mTranslationBtnLL.setVisibility(View.GONE);
            mTranslationLL.setVisibility(View.VISIBLE);
            mTranslationBar.setVisibility(View.VISIBLE);
            mIdentVoiceBtnLL.setVisibility(View.VISIBLE);
            mAddFL.setVisibility(View.GONE);
            mShowRecognizeArrowEditTextLL.setVisibility(View.GONE);
            mRecogTitleTV.setVisibility(View.VISIBLE);
            if ((mTranslateContent == null) || mTranslateContent.equals("")) {
                checkBrowseModeTransContent();
            }
        } else {
            showTransDeleteVoicIcon(1);
        }

        // Returning false lets the EditText still handle the touch. The listener only records the
        // edit.
        mRecogFrameET.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                mIsWantToChangeRecog = true;
                return false;
            }
        });

        mTranslationFrameET.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mIsWantToChangeTrans = true;
                return false;
            }
        });

        // Deleting needs text and a confirmation through dialogForDeleteRecognizeContent with type
        // 0.
        mDeleteBtnLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String tempStringSt = mRecogFrameET.getText().toString();
                if (tempStringSt == null) {
                    Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                } else if (tempStringSt.equals("")) {
                    Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                } else if ((tempStringSt != null) && !tempStringSt.equals("")) {
                    dialogForDeleteRecognizeContent(0,
                                            getString(R.string.Menu_delete_recognize_content),
                                            getString(R.string.Com_delete_doc_dialog_determine), getString(R.string.Com_no));
                }
            }
        });

        // Recognized-text voice needs a network. A tap while it plays stops it, and translation
        // speech is stopped first so only one voice plays at a time.
        mIdentVoiceBtnLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean internetttt = Utility.checkInternetConnection(Recognize.this);
                if (internetttt) {
                    if (mIsRecognizeVoice == false) {
                        if (mIsTranslationVoice) {
                            stopVoice();
                        }
                        String tempStringSt = mRecogFrameET.getText().toString();
                        if (tempStringSt == null) {
                            Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                        } else if (tempStringSt.equals("")) {
                            Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                        } else if ((tempStringSt != null) && !tempStringSt.equals("")) {
                            mIsRecognizeVoice = true;
                            mIsShowWarmToast = false;
                            mRecognizeContent = "";
                            mRecognizeContent = mRecogFrameET.getText().toString();
                            mIdentVoiceIV.setImageDrawable(mRecogAnimationDrawable);
                            mRecogAnimationDrawable.start();
                            doVoice(0);
                        }
                    } else {
                        stopVoice();
                    }
                } else {
                	Toast.makeText(Recognize.this, getText(R.string.Net_network_failed_alert_dlg_message), Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Translation voice works only while the panel is visible. setTranslationLanguage runs
        // first so the spoken language follows the current translation name.
        mTranslationVoiceBtnLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mTranslationLL.getVisibility() == View.VISIBLE) {

                    if (mIsRecognizeVoice) {
                        stopVoice();
                    }
                    if (mIsTranslationVoice == false) {
                        String tempStringSt = mTranslationFrameET.getText().toString();
                        if (tempStringSt == null) {
                            Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                        } else if (tempStringSt.equals("")) {
                            Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                        } else if ((tempStringSt != null) && !tempStringSt.equals("")) {
                            mIsTranslationVoice = true;
                            mIsShowWarmToast = false;
                            setTranslationLanguage();
                            mTranslateContent = "";
                            mTranslateContent = mTranslationFrameET.getText().toString();
                            mTranslationVoiceIV.setImageDrawable(mTransAnimationDrawable);
                            mTransAnimationDrawable.start();
                            doVoice(1);
                        }
                    } else {
                        stopVoice();
                    }
                }

            }

        });

    }


	// Appends the selected text, then flies a cropped copy of the selection toward the add button
	// over 700 ms. The add frame stays disabled until updateTimer cleans up, and the counter,
	// arrow and tip three follow.
	private void addRecognizeContent()
	{
		mHasAddText = true;
		setShareBtnVisble(true);
		// Must run before the load below, because it writes the thumbnail file that is read there.
		createAnimationBitmap();
		// Disabled until updateTimer, so a second add cannot overlap the animation.
		mAddFL.setEnabled(false);
		staticIsAddText = true;
		mAnimationBackgroundView.setVisibility(View.VISIBLE);
		// Window rectangles of the flag, the start line, the end line and the touched block. They
		// size and place the moving copy.
		float[] arrayFlagRect = mImageRecognize.getFlagWindowRect();
		float[] arrayStartLineRect = mImageRecognize.getStartLineWindowRect();
		float[] arrayEndLineRect = mImageRecognize.getEndLineWindowRect();
		float[] arrayTouchRect = mImageRecognize.getTouchBlockRect();
		
		mAnimationBitmap = RecognizePPUtility
				.loadBitmap(
						mDirectory + "recognizeforanimation.jpg",
						4,
						100);
		
		if (mAnimationBitmap != null)
		{
			mAnimationIV = new ImageView(Recognize.this);
			mAnimationIV.setImageBitmap(mAnimationBitmap);
			FrameLayout.LayoutParams layoutOparms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			Animation translateAnim;
			// Horizontal text: the copy spans the block's width and the flag's height, starting at
			// the start line. Example: view height 1000 and flag top 400 move it down by 600.
			if (!staticIsVerticalWord)
			{
				// for horizontal text to move the following image view
				int deltaY = (int) (mImageRecognize.getHeight() - arrayFlagRect[1]);
				layoutOparms.width = (int) (arrayTouchRect[2] - arrayTouchRect[0]);
				layoutOparms.height = (int) (arrayFlagRect[3] - arrayFlagRect[1]);
				layoutOparms.leftMargin = (int) arrayTouchRect[0];
				layoutOparms.topMargin = (int) arrayStartLineRect[1];
				mAnimationIV.setLayoutParams(layoutOparms);
				mRecognizeViewFrameLayout.addView(mAnimationIV);
				translateAnim = new TranslateAnimation(0, -(int) arrayTouchRect[0] + getResources().getDimension(R.dimen.animation_target_gap), 0, deltaY);
			}
			else
			{
				// for vertical text to move the following image view
				float[] arrayOrigene = mImageRecognize.getBlockRect();
				int deltaY = (int) (mImageRecognize.getHeight() - arrayOrigene[1]);
				layoutOparms.width = (int) (arrayStartLineRect[2] - arrayEndLineRect[0]);
				layoutOparms.height = (int) (arrayOrigene[3] - arrayOrigene[1]);
				layoutOparms.leftMargin = (int) arrayEndLineRect[0];
				layoutOparms.topMargin = (int) arrayOrigene[1];
				mAnimationIV.setLayoutParams(layoutOparms);
				mRecognizeViewFrameLayout.addView(mAnimationIV);
				translateAnim = new TranslateAnimation(0, -(int) arrayFlagRect[2] + getResources().getDimension(R.dimen.animation_target_gap), 0, deltaY);
			}
			translateAnim.setDuration(700L);
			// Scales from full size to nothing around the view's origin while it moves.
			Animation scaleAnim = new ScaleAnimation(1.0f, 0f, 1.0f, 0f);
			scaleAnim.setDuration(700L);
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(scaleAnim);
			animationSet.addAnimation(translateAnim);
			animationSet.setDuration(700L);
			mAnimationIV.startAnimation(animationSet);
			// The cleanup delay equals the animation length, so the copy is removed as the motion
			// ends.
			mHandlerTime.postDelayed(updateTimer, 700L);
		}
		// The text is appended even when the thumbnail failed to load and no animation ran.
		setRecognizeText();
		mAddCountNumber = mAddCountNumber + 1;
		mAddCountTV.setText(String.valueOf(mAddCountNumber));
		showTransDeleteVoicIcon(2);

		// Tip three, on the arrow, follows the first add until it has been seen.
		if (!getCheckFirstThreeTips())
		{
			mShowTipsHandler.postDelayed(showThreeTipsRunnable, 750L);
		}
	}

	// Translates a saved entry that arrived without a translation.
	private void checkBrowseModeTransContent()
	{
		divideTranslation();

	}

	// 0 shows the translate and delete buttons if they are hidden. 1 hides the buttons while
	// keeping their space, and removes the arrow. 2 shows the arrow. 3 removes all of them and the
	// text panel.
	private void showTransDeleteVoicIcon(int showType)
	{

		switch (showType)
		{
		case 0:
			// show translation and delete icons

			if (mTranslationBtnLL.getVisibility() == View.INVISIBLE || mTranslationBtnLL.getVisibility() == View.GONE)
			{
				mTranslationBtnLL.setVisibility(View.VISIBLE);
				mDeleteBtnLL.setVisibility(View.VISIBLE);
				mIdentVoiceBtnLL.setVisibility(View.GONE);
			}

			break;

		case 1:
			// hide voice, translation and delete icons

			if (mTranslationBtnLL.getVisibility() == View.VISIBLE)
			{
				// INVISIBLE keeps the row's layout space. Case 3 uses GONE and collapses it.
				mTranslationBtnLL.setVisibility(View.INVISIBLE);
				mDeleteBtnLL.setVisibility(View.INVISIBLE);
				mIdentVoiceBtnLL.setVisibility(View.INVISIBLE);
				mShowRecognizeArrowEditTextLL.setVisibility(View.GONE);

			}
			break;

		case 2:
			// show only the recognize edit text arrow icon

			mShowRecognizeArrowEditTextLL.setVisibility(View.VISIBLE);

			break;

		case 3:
			// hide all icons
			mTranslationBtnLL.setVisibility(View.GONE);
			// Case 3 also removes the text panel itself, which closeRecogTransEditView relies on.
			mDeleteBtnLL.setVisibility(View.GONE);
			mIdentVoiceBtnLL.setVisibility(View.GONE);
			mShowRecognizeArrowEditTextLL.setVisibility(View.GONE);
			mShowRecognizeEditTextLL.setVisibility(View.GONE);

			break;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

	}

	// The custom dialog always deletes the recognized text, whatever deleteType is. Only the
	// system dialog, through systemAlertDialog, acts on type 1 and deletes a bookmark.
	protected void dialogForDeleteRecognizeContent(int deleteType, String msgID, String okID, String cancelID)
	{

		// The custom layout must contain linearLayout_outside, textview_confirm and
		// textview_cancel as LinearLayouts.
		if (!mIsDialogSystemMode)
		{
			if (mDeleteRecognizeDialog != null)
			{
				if (mDeleteRecognizeDialog != null)
				{
					try
					{
						mDeleteRecognizeDialog.dismiss();
					}
					catch (Exception e)
					{

					}

				}
			}
			mDeleteRecognizeDialog = new Dialog(Recognize.this);
			mDeleteRecognizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (mRecognizeDeleteDialogLayout != 0)
			{
				mDeleteRecognizeDialog.setContentView(mRecognizeDeleteDialogLayout);
			}
			else
			{
				mDeleteRecognizeDialog.setContentView(R.layout.recognize_delete_content_dialog);
			}

			mDeleteRecognizeDialog.show();
			mDeleteRecognizeDialog.setCancelable(true);

			LinearLayout ll_mDeleteRecognize_Dialog_Outside = (LinearLayout) mDeleteRecognizeDialog.findViewById(R.id.linearLayout_outside);
			LinearLayout ll_mDeleteRecognize_Ok = (LinearLayout) mDeleteRecognizeDialog.findViewById(R.id.textview_confirm);
			LinearLayout ll_mDeleteRecognize_Cancel = (LinearLayout) mDeleteRecognizeDialog.findViewById(R.id.textview_cancel);

			ll_mDeleteRecognize_Dialog_Outside.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mDeleteRecognizeDialog.dismiss();

				}
			});

			ll_mDeleteRecognize_Ok.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The add and panel flags are reset even when the field turns out to be empty.
					mHasAddText = false;
					mIsShowRecogEdittext = false;
					String deleteContent = mRecogFrameET.getText().toString();
					if (deleteContent == null)
					{
						Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
					}
					else if (deleteContent.equals(""))
					{
						Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
					}
					else if (deleteContent != null && !deleteContent.equals(""))
					{
						deleteFlow();

					}

					mDeleteRecognizeDialog.dismiss();
				}
			});

			ll_mDeleteRecognize_Cancel.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mDeleteRecognizeDialog.dismiss();

				}
			});

		}
		else
		{
			// The caller's texts are used only in system mode.
			systemAlertDialog(deleteType, msgID, okID, cancelID);
		}

	}

	private void systemAlertDialog(final int aAction, String msgID, String okID, String cancelID)
	{

		new AlertDialog.Builder(Recognize.this).setMessage(msgID).setPositiveButton(okID, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// 0 deletes the recognized text. 1 broadcasts a delete of the bookmark and closes
				// the panel. Cancelling type 1 still closes the panel, while cancelling type 0
				// does nothing.
				switch (aAction)
				{
				case 0:
					// delete the recognize content
					mHasAddText = false;
					deleteFlow();
					break;

				case 1:
					// close the recognize and translation edit view
					finishRecognize("BROADCAST_DElETE_INTENT");
					closeRecogTransEditView();
					break;
				}

			}
		}).setNegativeButton(cancelID, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				switch (aAction)
				{
				case 1:
					closeRecogTransEditView();

					break;
				}

			}
		}).show();
	}

	// Empties both texts and the share button. When the image view is showing, it also returns to
	// the add state, resets the counter to 0 and calls goBack(3).
	private void deleteFlow()
	{
		String deleteContent = mRecogFrameET.getText().toString();
		if (deleteContent == null)
		{
			Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
		}
		else if (deleteContent.equals(""))
		{
			Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
		}
		else if (deleteContent != null && !deleteContent.equals(""))
		{
			mIsShowRecogEdittext = false;
			stopVoice();
			mRecognizeContent = "";
			mTranslateContent = "";
			mRecogFrameET.setText(mRecognizeContent);
			mTranslationFrameET.setText(mTranslateContent);
			setShareBtnVisble(false);
			// With the translation panel open, the counter and layout stay as they are and only
			// the texts are cleared.
			if (mTranslationLL.getVisibility() == View.GONE)
			{
				switch (mWhichApp)
				{
				case 0:
					mMoreLL.setVisibility(View.GONE);
					mShowRecognizeArrowEditTextIV.setImageDrawable(Recognize.this.getResources().getDrawable(
							R.drawable.worldictionary_arrow_up_selector));
					break;

				case 1:
					mShowRecognizeArrowEditTextIV.setImageDrawable(Recognize.this.getResources().getDrawable(
							R.drawable.explorer_triangle_position_selector_a));
					break;

				case 2:
					mMoreLL.setVisibility(View.GONE);
					mShowRecognizeArrowEditTextIV.setImageDrawable(Recognize.this.getResources().getDrawable(
							R.drawable.worldictionary_arrow_up_selector));

					break;
				}

				mIdentVoiceBtnLL.setVisibility(View.GONE);
				mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);
				mTranslationBtnLL.setVisibility(View.VISIBLE);
				mShowRecognizeEditTextLL.setVisibility(View.GONE);
				mAddFL.setVisibility(View.VISIBLE);
				mAddCountNumber = 0;
				mAddCountTV.setText(String.valueOf(mAddCountNumber));
				goBack(3);

			}
			// Hides the buttons only if the translate button is visible.
			showTransDeleteVoicIcon(1);
		}

	}

	// Only informs. Each button of either variant simply closes the dialog.
	protected void dialogForAddRecognizeContent()
	{
		if (!mIsDialogSystemMode)
		{
			if (mShowAddCheckRecognizeDialog != null)
			{
				if (mShowAddCheckRecognizeDialog != null)
				{
					try
					{
						mShowAddCheckRecognizeDialog.dismiss();
					}
					catch (Exception e)
					{

					}
				}
			}
			mShowAddCheckRecognizeDialog = new Dialog(Recognize.this);
			mShowAddCheckRecognizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			if (mRecognizeAddCheckDialogLayout != 0)
			{
				mShowAddCheckRecognizeDialog.setContentView(mRecognizeAddCheckDialogLayout);
			}
			else
			{
				mShowAddCheckRecognizeDialog.setContentView(R.layout.recognize_add_check_content_dialog);
			}
			mShowAddCheckRecognizeDialog.show();
			mShowAddCheckRecognizeDialog.setCancelable(true);

			LinearLayout ll_Dialog_Outside = (LinearLayout) mShowAddCheckRecognizeDialog.findViewById(R.id.linearLayout_outside);
			LinearLayout ll_AddCheckRecognize_Ok = (LinearLayout) mShowAddCheckRecognizeDialog.findViewById(R.id.textview_confirm);

			ll_Dialog_Outside.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mShowAddCheckRecognizeDialog.dismiss();

				}
			});

			ll_AddCheckRecognize_Ok.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mShowAddCheckRecognizeDialog.dismiss();

				}
			});

		}
		else
		{
			new AlertDialog.Builder(Recognize.this, R.style.AppCompatTheme).setMessage(R.string.Menu_add_recognize_content).setPositiveButton(R.string.Com_confirm, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{

				}
			}).show();
		}
	}

	private String getRecognizeID()
	{
		return mRecognizeID;
	}

	// Maps the mode index to a language code, display name and native OCR mode code. Example:
	// index 3 gives "en", the English name and mode 5. Indexes 31 to 36 and any other unlisted
	// value change nothing.
	private void setRecognizeLanguage()
	{

		switch (mRecognizeMode)
		{
		case 0:
			mRecognizeID = "zh-TW";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);

			mOCRMode = 262145;
			break;
		case 1:
			mRecognizeID = "zh-CN";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_chinese_ch);

			mOCRMode = 262146;
			break;
		// Index 2 keeps the code "zh-TW". App 0 shows the traditional Chinese name, while other
		// apps show the Cantonese name.
		case 2:
			mRecognizeID = "zh-TW";
			if (mWhichApp == 0)
			{
				mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);
			}
			else
			{
				mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_chinese_cantonese);
			}

			mOCRMode = 393217;
			break;
		case 3:
			
			mRecognizeID = "en";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_english);
            mOCRMode = 5;
			break;
		case 4:
			mRecognizeID = "ja";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_japan);
			mOCRMode = 262147;
			break;
		case 5:
			mRecognizeID = "ko";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_korea);
			mOCRMode = 262148;

			break;
		case 6:
			mRecognizeID = "id";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_indonesia);
			mOCRMode = 27;

			break;
		case 7:
			mRecognizeID = "fr";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_french);
			mOCRMode = 6;

			break;
		case 8:
			mRecognizeID = "de";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_german);
			mOCRMode = 7;

			break;
		case 9:
			mRecognizeID = "it";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_italy);
			mOCRMode = 9;

			break;
		case 10:
			mRecognizeID = "es";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_spain);
			mOCRMode = 10;

			break;
		case 11:
			mRecognizeID = "pt";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_portugal);
			mOCRMode = 12;

			break;
		case 12:
			mRecognizeID = "nl";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_netherlands);
			mOCRMode = 8;

			break;
		case 13:
			mRecognizeID = "cs";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_czech);
			mOCRMode = 22;

			break;
		case 14:
			mRecognizeID = "da";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_denmark);
			mOCRMode = 14;

			break;
		case 15:
			mRecognizeID = "fi";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_finland);
			mOCRMode = 15;

			break;
		case 16:
			mRecognizeID = "hu";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_hungary);
			mOCRMode = 19;

			break;
		case 17:
			mRecognizeID = "no";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_norway);
			mOCRMode = 13;

			break;
		case 18:
			mRecognizeID = "pl";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_poland);
			mOCRMode = 18;

			break;
		case 19:
			mRecognizeID = "ro";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_romania);
			mOCRMode = 21;

			break;
		case 20:
			mRecognizeID = "ru";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_russian);
			mOCRMode = 17;

			break;
		case 21:
			mRecognizeID = "sk";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_slovakia);
			mOCRMode = 23;

			break;
		case 22:
			mRecognizeID = "sv";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_sweden);
			mOCRMode = 11;

			break;
		case 23:
			mRecognizeID = "ar";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_arabic);
			mOCRMode = 28;

			break;
		case 24:
			mRecognizeID = "el";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_Greek);
			mOCRMode = 25;

			break;
		case 25:
			mRecognizeID = "vi";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_Vietnam);
			mOCRMode = 30;

			break;
		case 26:
			mRecognizeID = "tr";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Turkish);
			mOCRMode = 16;

			break;
		case 27:
			mRecognizeID = "sl";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Slovenian);
			mOCRMode = 20;

			break;
		case 28:
			mRecognizeID = "hr";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Croatian);
			mOCRMode = 24;

			break;
		case 29:
			mRecognizeID = "th";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Thai);
			mOCRMode = 32;

			break;
		case 30:
			mRecognizeID = "ms";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Malay);
			mOCRMode = 31;

			break;

		case 37:
			mRecognizeID = "hi";
			mRecognizeLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Hindi);
			mOCRMode = 33;

			break;
		default:
			break;
		}
	}

    // Maps a translation display name to the OCR mode code used when the two languages are
    // swapped. A name with no match leaves mOCRMode unchanged.
    private void TranslationStringSwitchToRecognizeString(String aString)
    {
        if (aString.equals(getString(R.string.recogaar_Lang_recog_chinese_traditional)))
        {
            // For traditional Chinese, app 0 gets the index-2 code and other apps the index-0
            // code.
            if (mWhichApp == 0)
            {
                mOCRMode = 393217;
            }
            else
            {
                mOCRMode = 262145;
            }
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_recog_chinese_ch)))
        {
            mOCRMode = 262146;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_English)))
        {
            mOCRMode = 5;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Japanese)))
        {
            mOCRMode = 262147;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Korean)))
        {
            mOCRMode = 262148;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Indonesian)))
        {
            mOCRMode = 27;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_French)))
        {
            mOCRMode = 6;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_German)))
        {
            mOCRMode = 7;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Italian)))
        {
            mOCRMode = 9;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Spanish)))
        {
            mOCRMode = 10;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Portuguese)))
        {
            mOCRMode = 12;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Dutch)))
        {
            mOCRMode = 8;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Czech)))
        {
            mOCRMode = 22;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Danish)))
        {
            mOCRMode = 14;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_recog_finland)))
        {
            mOCRMode = 15;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hungarian)))
        {
            mOCRMode = 19;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Norwegian)))
        {
            mOCRMode = 13;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Polish)))
        {
            mOCRMode = 18;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Romanian)))
        {
            mOCRMode = 21;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Russian)))
        {
            mOCRMode = 17;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Slovak)))
        {
            mOCRMode = 23;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Swedish)))
        {
            mOCRMode = 11;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Arabic)))
        {
            mOCRMode = 28;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Greek)))
        {
            mOCRMode = 25;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese)))
        {
            mOCRMode = 30;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Turkish)))
        {
            mOCRMode = 16;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Slovenian)))
        {
            mOCRMode = 20;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Croatian)))
        {
            mOCRMode = 24;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Thai)))
        {
            mOCRMode = 32;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Malay)))
        {
            mOCRMode = 31;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hindi)))
        {
            mOCRMode = 33;
        }
    }

    // Maps the recognition display name to the matching translation display name. The Cantonese
    // name maps to traditional Chinese, and an unmatched name leaves mTranslationLanguage
    // unchanged.
    private void recognizeStringSwitchToTranslationString()
    {
        if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_traditional)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_ch)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_ch);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_cantonese)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_english)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_English);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_japan)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Japanese);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_korea)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Korean);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_indonesia)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Indonesian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_french)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_French);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_german)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_German);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_italy)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Italian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_spain)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Spanish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_portugal)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Portuguese);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_netherlands)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Dutch);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_czech)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Czech);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_denmark)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Danish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_finland)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Finnish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_hungary)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Hungarian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_norway)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Norwegian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_poland)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Polish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_romania)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Romanian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_russian)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Russian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_slovakia)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Slovak);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_sweden)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Swedish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_arabic)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Arabic);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_Greek)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Greek);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_Vietnam)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Turkish)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Turkish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Slovenian)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Slovenian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Croatian)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Croatian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Thai)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Thai);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Malay)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Malay);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hindi)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Hindi);
        }
    }

    // Translates the head chunk without removing it. The recognize_do_translation message removes
    // it once its result has been attached.
    private void doTranslation()
    {
        // Translation
        if (mTempText != null)
        {
            if (mTempText.size() > 0)
            {
                String temp = mTempText.get(0);
                translationRecognizeContent(temp);
            }
        }
    }

    // Splits text longer than wordlimit into pieces of at most about wordlimit characters. Each
    // piece ends at a punctuation mark when one is found, else at a space. Shorter text, including
    // an empty string, returns as a single-element list.
    private ArrayList<String> divideString(String src, int wordlimit)
    {
        int i = 0;
        int j;

        int length = src.length();
        ArrayList<String> temp = new ArrayList<String>();

        if (length > wordlimit)
        {
            String point[];
            // outside the Chinese modes the scan runs on to the start of the segment
            boolean scanAll;

            // Outside modes 1, 2 and 3 only the period counts as a break, and the scan keeps the
            // leftmost period in the window.
            if (mOCRMode != 1 && mOCRMode != 2 && mOCRMode != 3)
            {
                point = new String[]
                {
                        "."
                };
                scanAll = true;
            }
            else
            {
                point = new String[]
                {
                        "。", ".", "；", ";", "！", "!", "？", "?", "，", ","
                };
                scanAll = false;
            }

            // Example, limit 10: "ab. cd. efghijk" splits into "ab.", " cd." and " efghijk". In
            // modes 1 to 3 the scan stops at the rightmost mark, so the first piece becomes "ab.
            // cd.".
            while (i < length)
            {
                String word;
                // True while at least wordlimit characters remain. Fewer remaining characters form
                // the last piece.
                if (wordlimit < length + 1 - i)
                {
                    int end = i + wordlimit;
                    int lastPoint = end;
                    int lastblank = end;

                    // Scans the window backwards from its end.
                    for (j = end - 1; j >= i; j--)
                    {
                        char myChar = src.charAt(j);

                        for (int p = 0; p < point.length; p++)
                        {
                            // search "."
                            if (myChar == point[p].charAt(0))
                            { // ;抓句點
                                lastPoint = j;
                                break;
                            }
                        }

                        // In modes 1 to 3 the first mark found ends the scan, so that rightmost
                        // mark becomes the cut point.
                        if (lastPoint != end && !scanAll)
                            break;

                        // Records only the first space met going backwards, which is the rightmost
                        // space in the window.
                        if (lastblank == end && myChar == ' ')
                        { // 抓空白
                            lastblank = j;
                        }
                    }

                    // With no mark, the piece runs through the rightmost space. With neither,
                    // lastblank stays at end and the piece includes the character at end.
                    if (lastPoint == end)
                    {
                        word = src.substring(i, Math.min(lastblank + 1, length));
                        i = lastblank + 1;
                    }
                    else
                    {
                        word = src.substring(i, lastPoint + 1);
                        i = lastPoint + 1;
                    }
                }
                else
                {
                    // length - i + i is length, so the last piece runs to the end of the text, and
                    // the loop stops.
                    word = src.substring(i, length - i + i);
                    i = length + 1;
                }

                if (word != null)
                {
                    temp.add(word);
                }
            }

        }
        else
        {
            temp.add(src);
        }
        return temp;

    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Recycles the thumbnail and releases the view, deletes the thumbnail file, then stops and
		// closes the TTS manager.
		releaseBitmap();
		File recognizeFile = new File(mDirectory + "recognizeforanimation.jpg");
		if(recognizeFile.exists())
			recognizeFile.delete();
		
		stopVoice();
		
		if(mTtsManager != null)
		{
			mTtsManager.stop();
			mTtsManager.close();
			mTtsManager = null;
		}
		
		System.gc();
	}
	
	// Checks isRecycled first, so a bitmap that updateTimer already recycled is not recycled
	// again.
	private void releaseBitmap() {
		if (mAnimationBitmap != null && !mAnimationBitmap.isRecycled()) {
			mAnimationBitmap.recycle();
			mAnimationBitmap = null;
		}
		
		if(null != mImageRecognize)
		{
			mImageRecognize.uninit();
		}
	}

	// Maps the translation display name to its language code. A name with no match leaves the
	// previous mTranslationID, so a caller must update the name first.
	public void setTranslationLanguage() {
		if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_traditional))) {
			mTranslationID = "zh-TW";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_ch))) {
			mTranslationID = "zh-CN";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Japanese))) {
			mTranslationID = "ja";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Korean))) {
			mTranslationID = "ko";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_English))) {
			mTranslationID = "en";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Afrikaans))) {
			mTranslationID = "af";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Albanian))) {
			mTranslationID = "sq";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Arabic))) {
			mTranslationID = "ar";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Armenian))) {
			mTranslationID = "hy";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Azerbaijani))) {
			mTranslationID = "az";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Basque))) {
			mTranslationID = "eu";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Belarusian))) {
			mTranslationID = "be";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Bulgarian))) {
			mTranslationID = "bg";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Catalan))) {
			mTranslationID = "ca";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Croatian))) {
			mTranslationID = "hr";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Czech))) {
			mTranslationID = "cs";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Estonian))) {
			mTranslationID = "et";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Filipino))) {
			mTranslationID = "tl";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Galician))) {
			mTranslationID = "gl";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Georgian))) {
			mTranslationID = "ka";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Greek))) {
			mTranslationID = "el";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_HaitianCreole))) {
			mTranslationID = "ht";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hebrew))) {
			mTranslationID = "iw";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hindi))) {
			mTranslationID = "hi";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hungarian))) {
			mTranslationID = "hu";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Icelandic))) {
			mTranslationID = "is";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Indonesian))) {
			mTranslationID = "id";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Irish))) {
			mTranslationID = "ga";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Latin))) {
			mTranslationID = "la";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Latvian))) {
			mTranslationID = "lv";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Lithuanian))) {
			mTranslationID = "lt";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Macedonian))) {
			mTranslationID = "mk";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Malay))) {
			mTranslationID = "ms";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_French))) {
			mTranslationID = "fr";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_German))) {
			mTranslationID = "de";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Dutch))) {
			mTranslationID = "nl";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Italian))) {
			mTranslationID = "it";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Spanish))) {
			mTranslationID = "es";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Swedish))) {
			mTranslationID = "sv";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Portuguese))) {
			mTranslationID = "pt";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Norwegian))) {
			mTranslationID = "no";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Danish))) {
			mTranslationID = "da";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Finnish))) {
			mTranslationID = "fi";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Maltese))) {
			mTranslationID = "mt";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Persian))) {
			mTranslationID = "fa";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Polish))) {
			mTranslationID = "pl";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Romanian))) {
			mTranslationID = "ro";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Russian))) {
			mTranslationID = "ru";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Serbian))) {
			mTranslationID = "sr";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Slovak))) {
			mTranslationID = "sk";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Slovenian))) {
			mTranslationID = "sl";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Swahili))) {
			mTranslationID = "sw";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Thai))) {
			mTranslationID = "th";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Turkish))) {
			mTranslationID = "tr";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Ukrainian))) {
			mTranslationID = "uk";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Urdu))) {
			mTranslationID = "ur";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese))) {
			mTranslationID = "vi";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Welsh))) {
			mTranslationID = "cy";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Yiddish))) {
			mTranslationID = "yi";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Interlingua))) {
			mTranslationID = "eo";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Javanese))) {
			mTranslationID = "jw";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Khmer))) {
			mTranslationID = "km";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Lao))) {
			mTranslationID = "lo";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Bosnian))) {
			mTranslationID = "bs";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Cebuano))) {
			mTranslationID = "ceb";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hmong))) {
			mTranslationID = "hmn";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Maori))) {
			mTranslationID = "mi";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Nepalese))) {
			mTranslationID = "ne";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Igbo))) {
			mTranslationID = "ig";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Basa_Sunda))) {
			mTranslationID = "su";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Chichewa))) {
			mTranslationID = "ny";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Isizulu))) {
			mTranslationID = "zu";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Kazakh))) {
			mTranslationID = "kk";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Panjabi))) {
			mTranslationID = "pa";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Uzbek))) {
			mTranslationID = "uz";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Somali))) {
			mTranslationID = "so";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Malagasy))) {
			mTranslationID = "mg";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Tajik))) {
			mTranslationID = "tg";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Sesotho))) {
			mTranslationID = "st";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Mogolian))) {
			mTranslationID = "mn";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hausa))) {
			mTranslationID = "ha";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Myanmar))) {
			mTranslationID = "my";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Sinhala))) {
			mTranslationID = "si";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Yoruba))) {
			mTranslationID = "yo";
		}
	}

	// Translates one chunk. Without a network, the queue is emptied so the chain stops. Engine 6
	// answers through search_baidu_result. Other engines translate on a new thread, and the result
	// is appended on the UI thread.
	private void translationRecognizeContent(final String aRecogContent) {
		if (aRecogContent == null || aRecogContent.equals(""))
			return;

		// Checked for every chunk, so a connection lost in the middle of a chain stops the rest of
		// that chain.
		boolean aIsInternetNetworkOK = Utility.checkInternetConnection(this);
		if (aIsInternetNetworkOK) {
			setTranslationLanguage();
			Log.d("RecognizeTAG", "aRecogContent: " + aRecogContent);
			if (mWhichEngine == 6){
				searchBaidu(aRecogContent, RecogLangManager.getCurBaiduSearchLangStringId(this, RecogLangManager.getLangStrByKernelLangID(mOCRMode)), TranslateLangManager.getCurBaiduSearchLangStringId(this, mTranslationID));	
			}
			else
			{	
				// Keeps the queue object that was current when this chunk started. A result is
				// kept only while that object is still mTempText.
				final ArrayList<String> aChunkList = mTempText;
				new Thread(new Runnable() {
					@Override
					public void run() {
						String aRecogSrcLang = RecogLangManager.getLangStrByKernelLangID(mOCRMode);
						String aSrcLangId = RecogLangManager.getCurGoogleSearchLangStringId(Recognize.this, aRecogSrcLang);
						String aTranDstLang = mTranslationID;
						// Runs off the UI thread. The source language comes from mOCRMode and the
						// target from mTranslationID as they stand when the thread runs.
						final String aResult = mEngineManager.doTranslate(aRecogContent, aSrcLangId, aTranDstLang, mWhichEngine);
						Log.d("RecognizeTAG", "mTempTextForTrans: " + aResult);
						// The append and the next step run on the UI thread, the same thread that
						// replaces mTempText.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A result for a chunk list that has since been replaced belongs
								// to an earlier translation and is dropped.
								if (aChunkList != mTempText) {
									return;
								}
								mTempTextForTrans = aResult;
								mTranslateContent += mTempTextForTrans;
						
								attachTranslationContent();
							}
						});
					}
				}).start();
			}		
		} else {
			mTempText.clear();
			Toast.makeText(this, getText(R.string.Net_network_failed_alert_dlg_message), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void searchBaidu(String aRecogContent, String aRecogSrcLang, String aTranDstLang){			
		mEngineManager.doTranslateBaidu(aRecogContent, aRecogSrcLang, aTranDstLang, mWhichEngine);
	}

	// Shows the accumulated translation. When it is non-empty, sends recognize_do_translation to
	// remove the finished chunk and start the next. An empty translation clears the field and the
	// chain stops.
	private void attachTranslationContent() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTranslateContent.isEmpty()) {
					mTranslationFrameET.setText("");
				} else {
					// Writing a translation counts as an edit, so leaving afterwards offers to
					// save.
					mIsWantToChangeTrans = true;
					mTranslationFrameET.setText(mTranslateContent);
					mTempTextForTrans = "";
					Message msg = new Message();
					msg.what = R.id.recognize_do_translation;
					staticRecognizeActivityHandler.sendMessage(msg);
				}
			}
		});
	}
	
	private void divideTranslation() {
		// Compares the recognition language with the translation target as engine 6 names it.
		// Equal names copy the text as it is, and different names start a fresh translation.
		if (!RecogLangManager.getLangStrByKernelLangID(mOCRMode).equals(
				TranslateLangManager.getCurBaiduSearchLangStringId(this,
						mTranslationID))) {
			
			Log.d("recogTransLog", "divideTranslation() !same");
			String curString = mRecogFrameET.getText().toString();
			// Line breaks become spaces, so divideString sees one running text.
			curString = curString.replace('\n', ' ');
			mTempText.clear();
			// A new list replaces the old one, and results tied to the old list are then dropped.
			// Example: text of 500 characters or fewer becomes a single chunk.
			mTempText = divideString(curString, 500);
			mTranslateContent = "";
			mTranslationFrameET.setText("");
			doTranslation();

		} else {
			// source and target language are the same: copy the text as is
			Log.d("recogTransLog", "divideTranslation() same");
			String curString = mRecogFrameET.getText().toString();
			curString = curString.replace('\n', ' ');
			mTranslationFrameET.setText(curString);
		}
	}
	
	// Reads the ".dat" under mShareFilePath into a fresh 65536-entry buffer, one sign-extended
	// file byte per entry. Errors are printed and leave the new buffer partly filled.
	private void ReadCoreRecognizeFile(){
		mOcrDAJpegBufferResult = new short[mOcrDAJpegBufferResultSize];
		FileInputStream fdStream;
		try {
			fdStream = new FileInputStream(mShareFilePath + mImageID + ".dat");
			byte buffer[] = new byte[fdStream.available()];
			fdStream.read(buffer);
			for(int i = 0; i < buffer.length; i++){
				mOcrDAJpegBufferResult[i] = buffer[i];
			}
			fdStream.close();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// Parses the flat buffer: a block count, then per block four rectangle values and a row count,
	// per row four values and a word count, per word four values and a character code. Example:
	// [1, 0,0,100,40, 1, 0,0,100,40, 2, 0,0,50,40,65, 50,0,100,40,66] is one block and one row
	// holding codes 65 and 66.
	private void setCoreRecognizeToMyStruct() {
        // Free the previous recognition result
        if (staticDocumentRecogInfoArrayList != null) {
            staticDocumentRecogInfoArrayList.clear();
        }

        // A single read index walks the whole buffer, so every count must match the values that
        // follow it.
        int resultIndex = 0;
        // Number of document blocks in the result
        short documentCount = mOcrDAJpegBufferResult[resultIndex++];

        int horizontalTextCount = 0;
        int verticalTextCount = 0;

        for (int eachDocIndex = 0; eachDocIndex < documentCount; ++eachDocIndex) {
            // Set Document Layout
            RectF documentRect = new RectF(mOcrDAJpegBufferResult[resultIndex++]
                    / mPicScaleSize, mOcrDAJpegBufferResult[resultIndex++]
                    / mPicScaleSize, mOcrDAJpegBufferResult[resultIndex++]
                    / mPicScaleSize,
                    mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize);

            // Calculate this block has how many rows of text
            short textRowCount = mOcrDAJpegBufferResult[resultIndex++];

            // Save this block's rows of text rect and words
            ArrayList<RectF> textRowArrayList = new ArrayList<>();

            // Save each row text's words rect and words code
            ArrayList<RectF[]> wordsRectArrayList = new ArrayList<>();
            // Codes are kept per row, parallel to the word rectangles, so mCharAlphabet and
            // mCharRectF share their indexes.
            ArrayList<Short[]> wordsCodeArrayList = new ArrayList<>();

            for (int eachTextRowIndex = 0; eachTextRowIndex < textRowCount; ++eachTextRowIndex) {
                // Set each text row rect
                RectF textRowRect = new RectF(mOcrDAJpegBufferResult[resultIndex++]
                        / mPicScaleSize,
                        mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize,
                        mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize,
                        mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize);

                // A row narrower than it is tall counts as vertical. Block and row rectangles use
                // integer division, so 1001 with scale 2 gives 500.
                if ((textRowRect.right - textRowRect.left) < (textRowRect.bottom - textRowRect.top)) {
                    ++verticalTextCount;
                }
                else {
                    ++horizontalTextCount;
                }

                textRowArrayList.add(textRowRect);

                // To calculate how many words in this row of text

                short wordCountInRow = mOcrDAJpegBufferResult[resultIndex++];

                // Save each word of this row text
                RectF[] wordsRectArray = new RectF[wordCountInRow];
                // Word rectangles cast to float before dividing, so 1001 with scale 2 gives 500.5.
                Short[] wordsCodeArray = new Short[wordCountInRow];
                for (int wordInTextRowIndex = 0; wordInTextRowIndex < wordCountInRow;
                     ++wordInTextRowIndex) {

                    RectF wordRect = new RectF();

                    // Set each word's rect from result
                    wordRect.left = (float) mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize;
                    wordRect.top = (float) mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize;
                    wordRect.right = (float) mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize;
                    wordRect.bottom = (float) mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize;

                    // Save this word
                    wordsRectArray[wordInTextRowIndex] = wordRect;
                    wordsCodeArray[wordInTextRowIndex] =
                            mOcrDAJpegBufferResult[resultIndex++];
                }

                wordsRectArrayList.add(wordsRectArray);
                wordsCodeArrayList.add(wordsCodeArray);
            }

            DocumentRecogInfo documentRecogInfo =
                    new DocumentRecogInfo(
                            documentRect,
                            textRowArrayList,
                            wordsRectArrayList,
                            wordsCodeArrayList);

            // Blocks are added in buffer order, and that order is the block index used by the
            // selection code.
            staticDocumentRecogInfoArrayList.add(documentRecogInfo);
        }

        // The flag follows this result alone; a tie counts as horizontal.
        staticIsVerticalWord = verticalTextCount > horizontalTextCount;
        Log.d("20160203joshLogdv", "setCoreRecognizeToMyStruct staticDocumentRecogInfoArrayList.size(): " + staticDocumentRecogInfoArrayList.size());
    }
    
    // Adds up what Utility.Copyto reports with copying off, compares it with the free space on the
    // data partition and copies only when the files fit. Returns whether the copy ran.
    private boolean copyCoreDatabase() {
    	boolean isToAdvanceCheckFinshed = false;

        int coreRecognizeTotalFileSize = FileManagment(false);
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        int blockCount = sf.getAvailableBlocks();
        int blockSize = sf.getBlockSize();
        int freespace = 0;
        int requiredSpace = 0;
        // With blocks of at least 1 KB, both values are in MB. Example: 2,000,000 free blocks of
        // 4096 bytes give 1953 × 4 = 7812, and 50,000,000 bytes need 47 + 1 = 48.
        if (blockSize >= 1024) {
            // Free space and required size in MB
            freespace = (blockCount / 1024) * (blockSize / 1024);
            requiredSpace = (coreRecognizeTotalFileSize / 1024 / 1024) + 1;
        } else {
            // Free space and required size in KB
            freespace = (blockCount / 1024) * blockSize;
            requiredSpace = (coreRecognizeTotalFileSize / 1024);
        }

        // When there is not enough room, nothing is copied and false is returned, so the
        // preference stays unset and the next recognition tries again.
        if (freespace >= requiredSpace) {
        	FileManagment(true);
        	isToAdvanceCheckFinshed = true;
        }

        return isToAdvanceCheckFinshed;
    }

    // The name of a scratch image in mDirectory.
    private String getTempPath() {
        return mDirectory + "copy_tmp_for_image_process.jpg";
    }

    // Each Copyto call names up to five raw parts, with -1 marking an unused slot, and the target
    // file name. aDoCopy false only totals the values Copyto returns.
    private int FileManagment(Boolean aDoCopy) {
        int strTotal = 0;
        strTotal += Utility.Copyto(this, R.raw.kocr_0, R.raw.kocr_1, R.raw.kocr_2, -1, -1, "kocr", aDoCopy);
        strTotal += Utility.Copyto(this, R.raw.cocr_sim_0, R.raw.cocr_sim_1, R.raw.cocr_sim_2, -1, -1, "cocr_sim", aDoCopy);
        strTotal += Utility.Copyto(this, R.raw.cocr_trad_0, R.raw.cocr_trad_1, R.raw.cocr_trad_2, R.raw.cocr_trad_3, R.raw.cocr_trad_4, "cocr_trad", aDoCopy);


		strTotal += Utility.Copyto(this, R.raw.bphrase1_big, -1, -1, -1, -1, "bphrase1.big", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.bphrase1_gbk, -1, -1, -1, -1, "bphrase1.gbk", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.bphrase1_jap, -1, -1, -1, -1, "bphrase1.jap", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.bphrase1_ksc, -1, -1, -1, -1, "bphrase1.ksc", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_ar, -1, -1, -1, -1, "dict_ar.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_cz, -1, -1, -1, -1, "dict_cz.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_dk, -1, -1, -1, -1, "dict_dk.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_dut, -1, -1, -1, -1, "dict_dut.dat", aDoCopy);
        strTotal += Utility.Copyto(this, R.raw.dict_eng_0, R.raw.dict_eng_1, -1, -1, -1, "dict_eng.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_fi, -1, -1, -1, -1, "dict_fi.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_fr, -1, -1, -1, -1, "dict_fr.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_ger_0, R.raw.dict_ger_1, -1, -1, -1, "dict_ger.dat", aDoCopy);
        strTotal += Utility.Copyto(this, R.raw.dict_gr, -1, -1, -1, -1, "dict_gr.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_hu, -1, -1, -1, -1, "dict_hu.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_id, -1, -1, -1, -1, "dict_id.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_in_0, R.raw.dict_in_1, -1, -1, -1, "dict_in.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_it, -1, -1, -1, -1, "dict_it.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_no, -1, -1, -1, -1, "dict_no.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_po, -1, -1, -1, -1, "dict_po.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_pt, -1, -1, -1, -1, "dict_pt.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_ro, -1, -1, -1, -1, "dict_ro.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_ru, -1, -1, -1, -1, "dict_ru.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_sk, -1, -1, -1, -1, "dict_sk.dat", aDoCopy);
        strTotal += Utility.Copyto(this, R.raw.dict_sp, -1, -1, -1, -1, "dict_sp.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_swe, -1, -1, -1, -1, "dict_swe.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_tky, -1, -1, -1, -1, "dict_tky.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_vn, -1, -1, -1, -1, "dict_vn.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.fphrase1_big, -1, -1, -1, -1, "fphrase1.big", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.fphrase1_gbk, -1, -1, -1, -1, "fphrase1.gbk", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.jocr, -1, -1, -1, -1, "jocr", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.ksc_grammar, -1, -1, -1, -1, "ksc_grammar.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.ksc_rootword, -1, -1, -1, -1, "ksc_rootword.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.phbig30, -1, -1, -1, -1, "phbig30.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.phgbk30, -1, -1, -1, -1, "phgbk30.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.phjis30, -1, -1, -1, -1, "phjis30.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.phksc30, -1, -1, -1, -1, "phksc30.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.rootword_fi, -1, -1, -1, -1, "rootword_fi.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.rootword_ger, -1, -1, -1, -1, "rootword_ger.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.rootword_swe, -1, -1, -1, -1, "rootword_swe.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.tab_b5, -1, -1, -1, -1, "tab_b5.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.tab_gb, -1, -1, -1, -1, "tab_gb.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.tab_jp, -1, -1, -1, -1, "tab_jp.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.tab_ks, -1, -1, -1, -1, "tab_ks.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_ar, -1, -1, -1, -1, "dict_ar.datt", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_th, -1, -1, -1, -1, "dict_th.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_my, -1, -1, -1, -1, "dict_my.dat", aDoCopy);
        return strTotal;
    }

    // Shows or hides the two speaker buttons by whether the current recognition index and
    // translation code are in the supported lists. It is called only for engine 6.
    private void checkBaiduVoiceLanguage() {
		boolean isRecogLanguageAvailable = false;
		boolean isTransLanguageAvailable = false;

		// Recognize modes that support voice output
		if (mRecognizeMode == 0
				|| mRecognizeMode == 1
				|| mRecognizeMode == 2
				|| mRecognizeMode == 3
				|| mRecognizeMode == 4
				|| mRecognizeMode == 5
				|| mRecognizeMode == 7
				|| mRecognizeMode == 8
				|| mRecognizeMode == 10
				|| mRecognizeMode == 11
				|| mRecognizeMode == 20
				|| mRecognizeMode == 23
				|| mRecognizeMode == 29) {

			isRecogLanguageAvailable = true;
		}
		else {
			isRecogLanguageAvailable = false;
		}

		if (mTranslationID.equals("zh-TW") ||
				mTranslationID.equals("zh-CN") ||
				mTranslationID.equals("ja") ||
				mTranslationID.equals("ko") ||
				mTranslationID.equals("en") ||
				mTranslationID.equals("ar") ||
				mTranslationID.equals("fr") ||
				mTranslationID.equals("de") ||
				mTranslationID.equals("es") ||
				mTranslationID.equals("pt") ||
				mTranslationID.equals("ru") ||
				mTranslationID.equals("th")) {

			isTransLanguageAvailable = true;
		}
		else {
			isTransLanguageAvailable = false;
		}

		// An unsupported recognition language hides its speaker. A supported one shows it only
		// after an add and while the translation panel is open.
		if (isRecogLanguageAvailable == false) {
			mIdentVoiceBtnLL.setVisibility(View.GONE);
		}
		else {
			if (mHasAddText && (mTranslationLL.getVisibility() == View.VISIBLE)) {
				mIdentVoiceBtnLL.setVisibility(View.VISIBLE);
			}
		}

		// The translation speaker is hidden only when the language is unsupported and the panel is
		// open. Otherwise it is shown once text has been added.
		if ((isTransLanguageAvailable == false) && (mTranslationLL.getVisibility() == View.VISIBLE)){
			mTranslationVoiceBtnLL.setVisibility(View.GONE);
		}
		else {
			if (mHasAddText) {
				mTranslationVoiceBtnLL.setVisibility(View.VISIBLE);
			}
		}
	}

    // Handles the RecognizeLanguageSetting result, request code 2000. data must carry extras,
    // because RECOGNIZE_STATUS is read from them. Status 0 applies the chosen languages according
    // to mEntryMode, and status 1 is a back press from the setting screen.
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	Log.d("20160202joshLogb", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from the language setting screen
            case 2000:
                int status = data.getExtras().getInt("RECOGNIZE_STATUS");
                Log.d("RecognizeTAG", "aStatus: " + status);
                switch (status) {
                    // Language was set
                    case 0:
                        Log.d("RecognizeTAG", "mEntryMode: " + mEntryMode);

                        switch (mEntryMode) {

                            // Browser recognize
                            case 0:
                            	// Entry mode 0 only chooses languages: they are applied and
                            	// returned at once through goBack(4).
                            	mRecognizeMode = data.getExtras().getInt("RECOGNIZE_SETTING_RECOG_LANGUAGE_MODE_NUMBER");

                            	mTranslationLanguage = data.getExtras().getString("RECOGNIZE_SETTING_TRANS_LANGUAGE");

                            	mWhichEngine = data.getExtras().getInt("RECOGNIZE_SETTING_ENGINE");

                            	Log.d("RecognizeTAG", "Recognize  RecognizeContentPref.SET_LANGUAGE mTranslationLanguage: " + mTranslationLanguage);
                            	setRecognizeLanguage();
                            	setTranslationLanguage();
                            	Log.d("RecognizeTAG", "Recognize  RecognizeContentPref.SET_LANGUAGE mTranslationID: " + mTranslationLanguage);


                                if (mWhichEngine == 6) {
                                    checkBaiduVoiceLanguage();
                                }

                                setActionBarLanguageSwitchIcon();

                                goBack(4);
                                break;

                            // Entry recognize
                            case 1:
                            	// Entry mode 1 recognizes again only when the recognition index
                            	// changed. Otherwise only the translation is updated, and a
                            	// restart pending on this result reloads the saved buffer.
                            	Log.d("20160202joshLogvcx", "onActivityResult ENTRY_RECOGNIZE");
                            	int recog_number = data.getExtras().getInt("RECOGNIZE_SETTING_RECOG_LANGUAGE_MODE_NUMBER");
                                String trans_language = data.getExtras().getString("RECOGNIZE_SETTING_TRANS_LANGUAGE");

                                mWhichEngine = data.getExtras().getInt("RECOGNIZE_SETTING_ENGINE");
                                boolean do_recognize = true;
                                if (recog_number != mRecognizeMode) {
                                    mRecognizeMode = recog_number;
                                    mTranslationLanguage = trans_language;
                                    setRecognizeLanguage();
                                    setTranslationLanguage();
                                    // Zeroing the buffer and clearing the block list ensures
                                    // nothing from the previous language is parsed or shown.
                                    for (int i = 0; i < mOcrDAJpegBufferResult.length; i++) {
                                        mOcrDAJpegBufferResult[i] = 0;
                                    }
                                    staticDocumentRecogInfoArrayList.clear();
                                    if(mImageRecognize!=null){
                                    	mImageRecognize.setClearCanvas(true);
                                    	mImageRecognize.resetImageViewMatrix();
                                    }
                                    mTranslateContent = "";
                                    Toast.makeText(this, getString(R.string.Com_recognize_start_recog), Toast.LENGTH_SHORT).show();
                                    new GetRecognizeFilesAsyncTask().execute();
                                    do_recognize = false;
                                }
                                else {
                                    if (!mTranslationLanguage.equals(trans_language)) {
                                        mTranslationLanguage = trans_language;
                                        setTranslationLanguage();
                                    }
                                }
                                if (mWhichEngine == 6) {
                                    checkBaiduVoiceLanguage();
                                }
                                setActionBarLanguageSwitchIcon();
                                // Retranslates with the new languages whether or not recognition
                                // was restarted.
                                divideTranslation();
                                mRecogActionBarTV.setText(mRecognizeLanguage);
                                mTranslationActionBarTV.setText(mTranslationLanguage);
                                mIsWantToChangeTrans = true;
                                mHasSettingLanguageForENTRY_RECOGNIZE = false;

                                if ((mIsSavaInstanceState) && (do_recognize)) {
                                    final Message msg = new Message();
                                    msg.what = R.id.recognize_copy_load_pages;
                                    staticRecognizeActivityHandler.sendMessage(msg);
                                }
                                break;

                            // Select language recognize
                            case 2:
                                // Entry mode 2 recognizes on the first result or when the index
                                // changed, but only from the image view. In browse mode it only
                                // clears the translation.
                                int select_recog_number = data.getExtras().getInt("RECOGNIZE_SETTING_RECOG_LANGUAGE_MODE_NUMBER");
                                String select_trans_language = data.getExtras().getString("RECOGNIZE_SETTING_TRANS_LANGUAGE");
                                mWhichEngine = data.getExtras().getInt("RECOGNIZE_SETTING_ENGINE");

                                if (!mIsBrowseMode) {
                                    if (mTranslationLL.getVisibility() == View.VISIBLE) {
                                        mTranslationLL.setVisibility(View.GONE);
                                    }
                                    // Recognize again on the first call or when the language changed
                                    if ((!mIsFirstEntryCallLanguageSetting) || (select_recog_number != mRecognizeMode)) {
                                        mIsFirstEntryCallLanguageSetting = true;
                                        mRecognizeMode = select_recog_number;
                                        mTranslationLanguage = select_trans_language;
                                        setRecognizeLanguage();
                                        setTranslationLanguage();
                                        for (int i = 0; i < mOcrDAJpegBufferResult.length; i++) {
                                            mOcrDAJpegBufferResult[i] = 0;
                                        }
                                        staticDocumentRecogInfoArrayList.clear();
                                        if (mImageRecognize != null) {
                                            mImageRecognize.setClearCanvas(true);
                                            mImageRecognize.resetImageViewMatrix();
                                        }
                                        mTranslateContent = "";
                                        initialRecognizeView();
                                        Toast.makeText(this, getString(R.string.Com_recognize_start_recog), Toast.LENGTH_SHORT).show();
                                        new GetRecognizeFilesAsyncTask().execute();
                                    }
                                }
                                else {
                                    mTranslateContent = "";
                                    mTranslationFrameET.setText(mTranslateContent);
                                }

                                // A new translation language is applied without running OCR again.
                                if (!mTranslationLanguage.equals(select_trans_language)) {
                                    mTranslationLanguage = select_trans_language;
                                    setTranslationLanguage();
                                }

                                if (mWhichEngine == 6) {
                                    checkBaiduVoiceLanguage();
                                }

                                setActionBarLanguageSwitchIcon();
                                divideTranslation();
                                mRecogActionBarTV.setText(mRecognizeLanguage);
                                mTranslationActionBarTV.setText(mTranslationLanguage);
                                break;
                        }
                        break;


                    // Back to previous screen
                    case 1:
                    	// On a back press, the activity closes only for a fresh capture whose
                    	// first language choice never completed. Otherwise the user stays on the
                    	// image.
                    	mWhichEngine = data.getExtras().getInt("RECOGNIZE_SETTING_ENGINE");

                        // User press back button from setting to go back previous activity
                        if ((!mIsEntryBrowseMode) && (!mIsFirstEntryCallLanguageSetting)) {
                        	mIsFirstEntryCallLanguageSetting = true;
                            goBack(2);
                        }
                        break;

                }
                break;
        }
    }

	/**
	 * pick the scale size of the picture by its pixel count
	 */
	private void calculateScaleSize(String imagePath) {
		int[] bitmapWH = Utility.getBitmapWH(imagePath);
		// Example: 3000 × 2000 = 6,000,000 pixels is over 3,000,000, so the scale becomes 2; 4000
		// × 3000 gives 4. Smaller images leave the previous value.
		if (bitmapWH[0] * bitmapWH[1] > 7000000) {
			mPicScaleSize = 4;
		} else if (bitmapWH[0] * bitmapWH[1] > 3000000) {
			mPicScaleSize = 2;
		}
		Log.d("20160108devLoga", "mPicScaleSize:" + mPicScaleSize);
	}

	/**
	 * save is needed only outside Browse mode and when recognize text is not empty
	 */
	private boolean checkSaveOrNot() {
		if ((mEntryMode == 2 && !mIsBrowseMode) || (mEntryMode == 1 && !mIsBrowseMode)) {
			String recogText = mRecogFrameET.getText().toString();
			if (recogText != null && !recogText.equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * convert a value from 0 to 15 to its lower case hex char
	 */
	private char toHexChar(int value) {
		return (char) (value >= 0 && value <= 9 ? value + '0' : value - 10 + 'a');
	}

	/**
	 * 
	 * for doing Voice cutting and speak
	 * 
	 */
	class VoiceAsyncTask extends AsyncTask<Void, Integer, String>
	{

		@Override
		protected void onPreExecute() {

		}
		@Override
		protected String doInBackground(Void... params) 
		{
			// Speaks the queue one chunk at a time. Each chunk is started once, then the loop
			// polls until speaking has begun and ended, removes that chunk and starts the next.
			// stopVoice empties the queue, which ends the loop.
			boolean mHasVoiced = false;
			boolean mHasSpeaked;
			if (mForVoiceCuttingText.size() > 0) 
			{
				do 
				{
					mHasVoiced = false;
					mHasSpeaked = false;
					while (!(mForVoiceCuttingText.size() == 0)) 
					{
						String oringialText = getFirstVoiceText();
						if (oringialText == null) {
							break;
						}
						// mHasVoiced makes sure each chunk is handed to TtsManager only once while
						// the loop keeps polling.
						if (!mHasVoiced) { //original word
							Log.d("RecognizeTAG", "mForVoiceCuttingText.get(0): "+oringialText);
							// The recognized text is spoken in the OCR language and the
							// translation in mTranslationID's language. Engine 6 and the other
							// engines use different name tables.
							if (!mIsTranslationVoice) {
								String generalLang = RecogLangManager.getLangStrByKernelLangID(mOCRMode);	//General name
								boolean isBaiduEngine = (mWhichEngine == 6) ? true : false;
								if (isBaiduEngine) {
									//convert general language name back to search engine language name.
									generalLang = RecogLangManager.getCurBaiduSearchLangStringId(Recognize.this, generalLang);
									Log.d("RecognizeTAG", "!mIsTranslationVoice BAIDU generalLang: "+generalLang);
								}
								else {
									generalLang = RecogLangManager.getCurGoogleSearchLangStringId(Recognize.this, generalLang);
									Log.d("RecognizeTAG", "!mIsTranslationVoice Google generalLang: "+generalLang);
								}
								if (mTtsManager != null) {
									mTtsManager.doSpeak(oringialText, generalLang,
											Recognize.this, true);
								}
							}
							else {
								mEngineManager.getCurDstLang();
								String generalLang;
							
								boolean isBaiduEngine = (mWhichEngine == 6) ? true
										: false;
										if (isBaiduEngine) {
											//convert general language name back to search engine language name.
											generalLang = TranslateLangManager.getCurBaiduSearchLangStringId(
													Recognize.this, mTranslationID);//get current translation language to know what language of translation is
											Log.d("RecognizeTAG", "mIsTranslationVoice BAIDU generalLang: "+generalLang);
										}
										else {
											generalLang = TranslateLangManager.getCurGoogleSearchLangStringId(
													Recognize.this, mTranslationID);
											Log.d("RecognizeTAG", "mIsTranslationVoice Google generalLang: "+generalLang);
										}
										if (mTtsManager != null) {
											mTtsManager.doSpeak(oringialText, generalLang,
													Recognize.this, true);
										}
							}
							mHasVoiced = true;
						}
						// Polling without a pause: a chunk counts as finished only after
						// isSpeaking was seen true and then false.
						if (mTtsManager != null && mTtsManager.isSpeaking()) {
							mHasSpeaked = true;//speaking has started
						}
						if (mHasSpeaked && !mTtsManager.isSpeaking()) {
							mTtsManager.stopMedia();
							mHasSpeaked = false;

							synchronized (mForVoiceCuttingText) {
								if (mForVoiceCuttingText.size() > 0) {
									mForVoiceCuttingText.remove(0);//delete the word which had just been read
									mHasVoiced = false;
								}
							}

						}
					}
				} while (mForVoiceCuttingText.size() != 0);
			}
			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) 
		{

		}
		@Override
		protected void onPostExecute(String result) 
		{
			// The task always returns "ok", so stopVoice resets the icons and animations when the
			// queue runs out.
			if (result.equals("ok")) 
			{
				stopVoice();
			}
		}

	}

	class CopyCoreDatabaseAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			// copy database
			if (mCopyCoreDataBase) {
				// A failed copy returns "fail", and onPostExecute then sends nothing.
				if (!copyCoreDatabase()) {
					return "fail";
				}
			}
			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		@Override
		protected void onPostExecute(String result) {
			// Success sends recognize_copy_core_database_sucess, which sets up the view and starts
			// recognition.
			if (result.equals("ok")) {
				Message msg = new Message();
				msg.what = R.id.recognize_copy_core_database_sucess;
				staticRecognizeActivityHandler.sendMessage(msg);
			} else if (result.equals("fail")) {
			}
		}
	}

	/**
	 * recognize file
	 * 
	 */
	class GetRecognizeFilesAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			// Sets the swap guard and shows the recognition dialog on the UI thread before the
			// background work starts.
			mHasSwitchRecogAndTrans = true;
			Log.d("RecognizeTAG", "GetRecognizeFilesAsyncTask");
			dialogForShowDAEffect();
		}

		@Override
		protected String doInBackground(Void... params) {

			// copy database
			if (mHasCopyCoreDatabase) {
				// The COPY_DATABASE flag is set from the result of copyCoreDatabase, so a failed
				// copy is tried again on later runs.
				if (!getHasCopyDataBase()) {
					setHasCopyDataBase(copyCoreDatabase());
				}
			}

			// get engine verison

			char[] aTemp = new char[128];
			// The engine version is read into a 128-character buffer and only logged.
			JNIOCRSDK.GetEngineVersion(aTemp);

			for (int i = 0; i < aTemp.length; i++) {
				Log.d("20160113devLog", "atemp: " + aTemp[i]);
			}

			String FilePath;
			// The "_tmp.jpg" chosen in onCreate is used when it existed, else the plain ".jpg".
			if(!aHasProcess)//if hasn't done image process yet 
				FilePath = mDirectory + mImageID + ".jpg";
			else
				FilePath = mDirectory + mImageID + "_tmp.jpg";//_tmp.jpg for already processing images

			Log.d("20180816devLoga", "mOCRMode: "+mOCRMode);
			int mResult = -1;

			try {
				// Sends the file path, OCR mode, buffer with its capacity, the handler and the
				// progress id to the engine, which fills mOcrDAJpegBufferResult. On an exception
				// the result stays -1 and the buffer is not parsed.
				mResult = JNIOCRSDK.OcrDA_FileCallBk(FilePath.getBytes(),
						mOCRMode,
						mOcrDAJpegBufferResult, mOcrDAJpegBufferResultSize,
						staticRecognizeActivityHandler,
						R.id.recognize_core_da_update,
						mForTestSignture.getBytes());
			} catch (Exception e) {
				Log.d("@@@@@","e: "+e);
			}
			Log.d("20160316devLog","mResult: "+mResult);
			// The static list is filled on this background thread. The handler reads it only after
			// the load-pages message sent from onPostExecute.
			if (mResult >= 0) {
				setCoreRecognizeToMyStruct();
			}

			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Always "ok", so the load-pages message follows even after a failed recognition,
			// which then shows the no-result path. Auto-selection is re-armed first.
			if (result.equals("ok")) {
				//set recognize file finish 
				mHelpUserSelectAMoreCharBlock = true;
				Message msg = new Message();
				msg.what = R.id.recognize_copy_load_pages;
				staticRecognizeActivityHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * clean file
	 * 
	 */
	class CleanRecognizeFilesAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			// clean files dialog
			mImageProcessDialog = new ProgressDialog(Recognize.this);
			mImageProcessDialog
			.setMessage(getString(R.string.Com_image_process_prograss_title));
			mImageProcessDialog.setCancelable(false);
			mImageProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mImageProcessDialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			// delete the ocr result file
			File rFile = new File(mDirectory + mImageID + ".dat");
			// Deletes the result file under mDirectory. The finish message then leaves through
			// goBack(0).
			if (rFile.exists()) {
				rFile.delete();
			}
			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("ok")) {
				Message msg = new Message();
				msg.what = R.id.recognize_clean_recognize_finish;
				staticRecognizeActivityHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * save recognize result
	 * 
	 */
	class SaveRecognizeFilesAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			mImageProcessDialog = new ProgressDialog(Recognize.this);
			mImageProcessDialog
			.setMessage(getString(R.string.Com_image_process_prograss_title));
			mImageProcessDialog.setCancelable(false);
			mImageProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mImageProcessDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Writes the buffer file, then stores the current texts and languages as the
			// component.
			saveCoreRecognize();
			mRecognizeContentComponentObject = new RecognizeContentComponent(mRecognizeContent, mTranslateContent, mOCRMode,
					mTranslationID, mWhichEngine, mLiteCounter);

			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// The finish message dismisses the dialog and returns the content through goBack(1).
			if (result.equals("ok")) {
				Message msg = new Message();
				msg.what = R.id.recognize_save_recognize_finish;
				staticRecognizeActivityHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * write recognize and translation text to a file for sharing
	 * using AsyncTask<Void, Integer, String>
	 * 
	 */

	class ShareRecognizeAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			mImageProcessDialog = new ProgressDialog(Recognize.this);
			mImageProcessDialog
			.setMessage(getString(R.string.Com_image_process_prograss_title));
			mImageProcessDialog.setCancelable(false);
			mImageProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mImageProcessDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try 
			{
				// Headers name the recognition and translation languages. They are written only
				// when a translation exists and the translation view is active.
				String aExportPupWords_recog = getString(R.string.Com_export_recog_pup) + " ( "+mRecognizeLanguage+" ) :\n";
				String aExportPupWords_trans = getString(R.string.Com_translation) + " ( "+mTranslationLanguage+" ) :\n";

				String filename = mRecognizeContent.trim()+"\n";
				String filename1 = mTranslateContent.trim()+"\n";

				FileOutputStream outputStream;

				// A new file for every share: mShareFilePath, then "_", then a yyyyMMdd_HHmmss
				// time stamp, then ".txt".
				mShareFileName = mShareFilePath + "_" + Utility.getCurrentTimeString("yyyyMMdd_HHmmss") + ".txt";
				outputStream = new FileOutputStream(mShareFileName);

				// Outside the translation view, or with no translation, only the recognized text
				// is written, without a header.
				if(!mTranslateContent.equals("") && mIsBrowseMode)
				{
					filename = aExportPupWords_recog+filename;
					filename1 = aExportPupWords_trans+filename1;
					outputStream.write(filename.getBytes());				
					outputStream.write(filename1.getBytes());
				}
				else
				{
					outputStream.write(filename.getBytes());	
				}
				outputStream.close();

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Sends the finish message even after a write error. The handler then finds no file
			// and only dismisses the dialog.
			if (result.equals("ok")) {
				Message msg = new Message();
				msg.what = R.id.recognize_share_recognize_finish;
				staticRecognizeActivityHandler.sendMessage(msg);
			}
		}
	}

	// False until a successful copy has been stored, so the copy is attempted on each recognition
	// until then.
	public boolean getHasCopyDataBase() {
		return mPreferences.getBoolean("COPY_DATABASE",
				false);
	}

	public void setHasCopyDataBase(boolean pHasCopyDataBase) {
		Editor myEditor = mPreferences.edit();
		myEditor.putBoolean("COPY_DATABASE", pHasCopyDataBase);
		// apply writes asynchronously, so an immediate read through the same SharedPreferences
		// already sees the new value.
		myEditor.apply();
	}

	// Each tip flag defaults to false, so every tip shows once on a fresh install.
	public boolean getCheckFirstTips() {
		return mPreferences.getBoolean("CHECK_FIRST_TIPS",
				false);
	}

	public void setCheckFirstTips(boolean pIsCheckFirstTips) {
		Editor myEditor = mPreferences.edit();
		myEditor.putBoolean("CHECK_FIRST_TIPS",
				pIsCheckFirstTips);
		myEditor.apply();
	}

	public boolean getCheckFirstTwoTips() {
		return mPreferences.getBoolean(
				"CHECK_FIRST_TWO_TIPS", false);
	}

	public void setCheckFirstTwoTips(boolean pIsCheckFirstTwoTips) {
		Editor myEditor = mPreferences.edit();
		myEditor.putBoolean("CHECK_FIRST_TWO_TIPS",
				pIsCheckFirstTwoTips);
		myEditor.apply();
	}

	public boolean getCheckFirstThreeTips() {
		return mPreferences.getBoolean(
				"CHECK_FIRST_THREE_TIPS", false);
	}

	public void setCheckFirstThreeTips(boolean pIsCheckFirstThreeTips) {
		Editor myEditor = mPreferences.edit();
		myEditor.putBoolean("CHECK_FIRST_THREE_TIPS",
				pIsCheckFirstThreeTips);
		myEditor.apply();
	}

	// Apart from the volume and delete keys, keyCode is not checked, so any other key runs this
	// back logic. Apps 1 and 2 follow app 1's branch of the action-bar back button here, while app
	// 0 follows the bookmark branch.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{				 
		// return false in order to disable volume and delete key actions
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_DEL)
		{
			return false;
		}

		if(mWhichApp != 0)
		{
			if(mWhichApp == 1 || mWhichApp == 2)
			{
				// A saved entry with empty text asks to clean it, and an edited one asks to save,
				// before anything else happens.
				if(mIsEntryBrowseMode && mIsBrowseMode)
				{
					if(mRecogFrameET.getText().toString().isEmpty()
							|| mRecogFrameET.getText().toString().equals(""))
					{	
						dialogForCleanRecognizContent(getString(R.string.Menu_clean_recognize_content),getString(R.string.Com_save), getString(R.string.Com_no));
						return false;
					}
					if(mIsWantToChangeRecog || mIsWantToChangeTrans)
					{
						dialogForSaveRecognizContent("", "", "");
						return false;
					}
				}
				else if(mTranslationLL.getVisibility() == View.GONE && mRecogFrameET.getText() != null
						&& !mRecogFrameET.getText().toString().equals("")
						&& (mIsWantToChangeRecog || mIsWantToChangeTrans))
				{
					dialogForSaveRecognizContent("", "", "");
					return false;
				}

				// In browse mode an open panel is closed when the image view exists, and otherwise
				// the activity is left. With the panel closed the activity is left.
				if(mIsBrowseMode)
				{
					if(mTranslationLL.getVisibility() == View.VISIBLE)
					{
						if(mImageRecognize != null)	
							closeRecogTransEditView();
						else
						{
							stopVoice();
							goBack(2);
						}
						return false;
					}
					if(mTranslationLL.getVisibility() == View.GONE)//for entry from gallery , just go back
					{
						stopVoice();
						goBack(2);
						return false;
					}
				}
			}
			return super.onKeyDown(keyCode, event);
		}

		// The same order as the action-bar back button for apps 0 and 2: delete an emptied
		// bookmark, update an edited bookmark, close the panel, check a saved entry, or leave with
		// goBack(2).
		if(mHasSaveBookmarks && mRecogFrameET.getText().toString().equals("") && !mHasAddText)
		{
			dialogForDeleteRecognizeContent(1,
					getString(R.string.Com_recognize_worldictionary_delete_db_bookmark),
					getString(R.string.Com_delete_doc_dialog_determine), getString(R.string.Com_no));
			return false;
		}
		if(mHasSaveBookmarks && !mIsEntryBrowseMode && mIsBrowseMode
				&& (mIsWantToChangeRecog || mIsWantToChangeTrans))
		{
			dialogForSaveRecognizContent(getString(R.string.Com_recognize_worldictionary_update_db_bookmark), getString(R.string.Com_update), getString(R.string.Com_cancel));
			return false;
		}
		if(mHasSaveBookmarks && !mIsEntryBrowseMode && mIsBrowseMode
				&& !mIsWantToChangeRecog && !mIsWantToChangeTrans)
		{
			closeRecogTransEditView();
			return false;
		}
		if(!mIsEntryBrowseMode && mIsBrowseMode && mTranslationLL.getVisibility() == View.VISIBLE)
		{
			closeRecogTransEditView();
			return false;
		}

		// A saved entry with edits asks to update only when no bookmark save was confirmed.
		// Otherwise it leaves directly.
		if(mIsBrowseMode && mIsEntryBrowseMode)
		{
			if(mRecogFrameET.getText().toString().isEmpty()
					|| mRecogFrameET.getText().toString().equals(""))
			{	
				dialogForCleanRecognizContent(getString(R.string.Com_recognize_worldictionary_delete_db_bookmark), 
						getString(R.string.Com_delete_doc_dialog_determine), getString(R.string.Com_cancel));
				return false;
			}
			if(mIsWantToChangeRecog || mIsWantToChangeTrans)
			{
				if(!mHasSaveBookmarks) //if user doesn't save the editText before
				{
					dialogForSaveRecognizContent(getString(R.string.Com_recognize_worldictionary_update_db_bookmark), getString(R.string.Com_update), getString(R.string.Com_cancel));
				}
				else
				{
					stopVoice();
					goBack(2);
				}
			}
			else
			{
				stopVoice();
				goBack(2);
			}
		}
		else
		{
			stopVoice();
			goBack(2);
		}
		return false;
	}
}
