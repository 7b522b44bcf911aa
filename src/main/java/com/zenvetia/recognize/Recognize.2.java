package com.zenvetia.recognize;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenvetia.tipsmanager.TipsManager;
import com.zenvetia.tipsmanager.TipsWindow;
import com.zenvetia.tipsmanager.enumlib.FocusRegionType;
import com.zenvetia.tipsmanager.targets.CustomerTarget;
import com.zenvetia.tipsmanager.targets.ViewTarget;

public class Recognize extends Activity {

    // tips flag
    private final String COPY_DATABASE = "COPY_DATABASE";
    private final String CHECK_FIRST_TIPS = "CHECK_FIRST_TIPS";
    private final String CHECK_FIRST_TWO_TIPS = "CHECK_FIRST_TWO_TIPS";
    private final String CHECK_FIRST_THREE_TIPS = "CHECK_FIRST_THREE_TIPS";

    // voice flag
    private final int RECOG_VOICE = 0;
    private final int TRANS_VOICE = 1;

    // Animation control
    private final int ANIMATION_TIME = 700;

    private final int mPicBigPixel = 7000000;
    private final int mPicSmallPixel = 3000000;

    // set while a touch is simulated on the image view
    public static boolean mHelpUserSelectFirstBlock = false;

    // communicate to Imagerecognizer flag
    public static boolean staticIsAddText = false;
    // communicate to Imagerecognizer handler
    public static Handler staticRecognizeActivityHandler;

    // widget
    private ImageView mAnimationIV = null;
    private RelativeLayout mTranslationBar = null;
    private FrameLayout mAddFL = null;
    private FrameLayout mRecognizeViewFrameLayout = null;
    private ImageRecognizeView mImageRecognize;

    // label
    private TextView mRecogTitleTV = null;

    // Animation
    private LinearLayout mAnimationBackgroundView = null;
    private AnimationDrawable mRecogAnimationDrawable = null;
    private AnimationDrawable mTransAnimationDrawable = null;
    private Bitmap mAnimationBitmap = null;

    private int mSelectMode = 0;

    // layouts
    private LinearLayout mTranslationLL = null; // translation frame
    private LinearLayout mMoreLL = null; // more
    private LinearLayout mIdentVoiceBtnLL = null;
    private LinearLayout mTranslationBtnLL = null;
    private LinearLayout mShowRecognizeEditTextLL = null;
    private LinearLayout mShowRecognizeArrowEditTextLL = null;

    // imageView
    private ImageView mShowRecognizeArrowEditTextIV = null;

    private int mEntryMode = 2;

    private int mAddCountNumber = 0;

    // Counter
    private int mLiteCounter = 0;

    // mUUID
    private String mUUID = "";
    private String mTranslateContent = "";

    private String mTranslationLanguage = "";
    private String mForTestSignture = "308201df30820148a00302010202044e51b497300d06092a864886f70d01010505003033310f300d0603550407130654616977616e3111300f060355040a130850656e706f776572310d300b060355040b1304496e6e6f3020170d3131303832323031343435355a180f32313131303732393031343435355a3033310f300d0603550407130654616977616e3111300f060355040a130850656e706f776572310d300b060355040b1304496e6e6f30819f300d06092a864886f70d010101050003818d0030818902818100a78b319511e8106b80712c84451c358a30cdd614ad42452d7228e298f4c9707b539eaefded1458616c086bae9ca797b64b69af34e21b883b4d2788898734e0d045cfacffcb7928eef37474b31fca2dad9928aab63fcb1bf38f7b23c1df05b15fb455793dbf3a756b39c7e547297873afbe343aed278e2698f8cb1cbd068fb31f0203010001300d06092a864886f70d0101050500038181006f34cc533fc0784e0103e71b60c1e852e81bab99bc9873ad6bb3803782fb1081bc210b62ed49840278ddb930b7eb48fa01d4ab257f293966bc69b3a434436ab839753c97e2410a8d105181ea3749f43e7a9b9a08ce4b31a99d2ae61cdcb1ecedd7682c5d3b08727ee0010f6adbe879f98320bf2c89d5dbc7317fb6de7261839d";
    private String mTranslationID = "";
    private String mRecognizeID = "";
    private String mRecognizeContent = "";
    private String mDirectory = "";

    private int mOcrDAJpegBufferResultSize = 65536;
    /**
     * The buffer size is fixed when the object is built, so changing the size field afterwards
     * does not resize the array.
     */
    private short[] mOcrDAJpegBufferResult = new short[mOcrDAJpegBufferResultSize];

    // touch state of the image view
    private float[] mAllFlagRow;
    private int mTouchBlockIndex;
    private int mTouchEndIndex;
    private int mTouchStartIndex;
    private int mWhichApp;

    // flag
    private boolean mIsFrist = true;
    private boolean mIsBrowseMode = false;
    private boolean mIsRecognizeVoice = false;
    private boolean mIsTranslationVoice = false;
    private boolean mIsEntryBrowseMode = false;
    private boolean mCopyCoreDataBase = true;
    private boolean aHasProcess = false;
    private boolean mIsShowWarmToast = false;
    private boolean mIsFirstEntryCallLanguageSetting = false;
    private boolean mHasGetIntent = false;
    private boolean mIsShowCounter = false;
    private boolean mHelpUserSelectAMoreCharBlock = true;
    private boolean mHasShowOneTips = false;
    private boolean mHasShowTwoTips = false;
    private boolean mHasShowThreeTips = false;
    private boolean mHasSwitchRecogAndTrans = false;
    private boolean mIsDialogSystemMode = false;
    private boolean mHasSaveBookmarks = false;
    private boolean mIsWorldictionayLiteVersion = false;

    private final int SHOW = 0;
    private final int HIDE = 1;
    private final int ONLY_SHOW_ARROW = 2;
    private final int NO_CONTENT_HIDE = 3;

    // Delete dialog
    private final int DELETE_RECOGNIZE_CONTENT = 0;
    private final int DELETE_BOOKMARK = 1;
    private final int SELECT_ALL = 0;
    private final int SELECT_ONE_WORD = 1;
    private final int SELECT_ONE_LINE = 2;

    private final int LITE_COUNT = 299;

    private int mRecognizeMode = -1;
    private Handler mHandlerTime = new Handler();
    private Handler mTouchBlockHandler = new Handler();
    private Handler mShowTipsHandler = new Handler();

    private SharedPreferences mPreferences = null;

    private TipsManager mTipsManager = null;
    private TipsWindow mTipsWindow = null;

    private boolean mIsSavaInstanceState = false;
    private boolean mHasAddText = false;
    private boolean mIsShowRecogEdittext = false;

    private TextWatcher mTextWatcher = new TextWatcher() {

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
            if (mTranslationLL.getVisibility() == View.VISIBLE) {
                // The edited text becomes the recognized content, so the delayed translation works
                // on what the user typed rather than what was recognized.
                mRecognizeContent = s.toString();
                mDelaySearchTimer.removeCallbacks(mDelaySearchRunnable);
                // Restarting the one-second delay on every edit means divideTranslation runs once,
                // only after typing has paused for a full second. Edits are ignored entirely while
                // the translation frame is hidden.
                mDelaySearchTimer.postDelayed(mDelaySearchRunnable, 1000);
            }
        }
    };

    private final Runnable showOneTipsRunnable = new Runnable() {
        @Override
        public void run() {
            // Dropping any pending copy of this runnable keeps the tip from being queued twice
            // when the post is repeated.
            mShowTipsHandler.removeCallbacks(showOneTipsRunnable);
            // only show one time.
            if (!mImageRecognize.checkDocumentRecogInfoArrayList() && !getCheckFirstTips()
                    && mTipsManager == null) {
                Rect rect = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                // The top of the visible display frame is the height of the status bar, since the
                // frame starts below it.
                int statusBarHeight = rect.top;

                int mIndex = getMoreCharBlockIndex();
                int[] mXYArray = null;
                switch (mImageRecognize.getSelectMode()) {
                    case 0:
                        // select All
                        mXYArray = mImageRecognize
                                .getBlockStartWindowRectF(mIndex);
                        break;
                    case 1:
                        // select One word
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
                // The manager is created only when none exists, which the condition above checks.
                // The tip therefore shows at most once per activity instance, and the saved flag
                // keeps it from showing again across launches.
                mTipsManager = new TipsManager(staticRecognizeActivityHandler);
                String[] title = {""};
                String[] description = {getString(
                        R.string.Tip1_choose_orange_frame_text)};

                int[] subject_layout_id = {R.id.imageview_layout_pic};
                for (int i = 0; i < title.length; i++) {
                    mTipsWindow = new TipsWindow(Recognize.this);
                    mTipsWindow.setTitle(title[i]);
                    mTipsWindow.setDescription(description[i]);
                    mTipsWindow.setDrawType(FocusRegionType.RECT);
                    // A target within 200 pixels of the top of the content area leaves no room
                    // above it. In that case the tip holder is pinned at the target's x with a
                    // negative gap, instead of the default placement.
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
                mHasShowOneTips = true;
            }
        }
    };

    private final Runnable showTwoTipsRunnable = new Runnable() {
        @Override
        public void run() {
            mShowTipsHandler.removeCallbacks(showTwoTipsRunnable);
            // Unlike the first tip, this one reuses an existing manager, so the windows queue
            // behind any tips still playing.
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
                // Clearing this flag marks the first tip as superseded once the second tip has
                // been played.
                mHasShowOneTips = false;
            }
        }
    };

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

    private final Runnable ShowRecogEdittextRunnable = new Runnable() {
        @Override
        public void run() {
            mTouchBlockHandler.removeCallbacks(ShowRecogEdittextRunnable);

            showTransDeleteVoicIcon(0);
            mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);

            // mWhichApp picks the arrow drawable: 0 gets the World Dictionary arrow, while 1 and 2
            // share the Explorer triangle.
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

            // The cached translation is cleared before divideTranslation, so the text is
            // translated again rather than the earlier result being reused.
            mTranslateContent = "";
            divideTranslation();

            // Browse mode shown from outside entry browse mode switches to the translation layout:
            // the recognition frame and the add button are hidden, and the translation frame and
            // bar are shown.
            if (mIsBrowseMode && !mIsEntryBrowseMode) {
                setActionBarLanguageSwitchIcon();
                if (mWhichApp == 0) {
                    mMoreLL.setVisibility(View.VISIBLE);
                    mRecogTitleTV.setVisibility(View.VISIBLE);
                    // A new 16-character ID is generated each time the World Dictionary layout is
                    // entered here.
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

    private final Runnable SaveInstanceTouchBlockRunnable = new Runnable() {
        @Override
        public void run() {
            mTouchBlockHandler.removeCallbacks(SaveInstanceTouchBlockRunnable);
            int[] mXYArray = null;
            // Only select-all mode (0) replays a touch on the saved block. In the other modes only
            // the saved indices and flag row are restored below.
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
            if (mXYArray != null) {
                long downTime = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(downTime,
                        downTime, MotionEvent.ACTION_DOWN, mXYArray[0],
                        mXYArray[1], 0);
                MotionEvent event2 = MotionEvent.obtain(downTime,
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                        mXYArray[0], mXYArray[1], 0);
                // This flag is set only around the two synthetic events, so the view can tell a
                // simulated tap from a real one. It must be cleared afterwards, or later real
                // touches would be taken as simulated.
                Recognize.mHelpUserSelectFirstBlock = true;
                mImageRecognize.onTouchEvent(event);
                mImageRecognize.onTouchEvent(event2);
                // Events from MotionEvent.obtain must be recycled once dispatched. They are
                // recycled only after onTouchEvent has returned.
                event.recycle();
                event2.recycle();
                Recognize.mHelpUserSelectFirstBlock = false;
            }

            // The saved selection state is applied after the simulated tap, so it overrides
            // whatever selection the tap produced.
            mImageRecognize.setFirstTouchArea();
            mImageRecognize.setStartLineIndex(mTouchStartIndex);
            mImageRecognize.setEndLineIndex(mTouchEndIndex);
            mImageRecognize.setFlagRow(mAllFlagRow);
            mImageRecognize.setTouchBlockIndex(mTouchBlockIndex);
        }
    };

    private final Runnable touchBlockRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("20160525devLog", "touchBlockRunnable");
            // Clearing this flag first ensures the automatic selection of the block with the most
            // characters runs only once.
            mHelpUserSelectAMoreCharBlock = false;
            mTouchBlockHandler.removeCallbacks(touchBlockRunnable);
            int moreCharBlockIndex = getMoreCharBlockIndex();
            Log.d("20151224devLogaaas", "MoreCharBlockIndex: " + moreCharBlockIndex);
            int[] mXYArray = null;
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
            // The return value is discarded here, so this call matters only if getBlockStartXY has
            // side effects.
            getBlockStartXY(moreCharBlockIndex);

            if (mXYArray != null) {
                // Both events share one down time, so the view reads them as a single tap gesture
                // rather than two separate presses.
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

            // Switching between recognition and translation is enabled only after the automatic
            // selection has been made.
            setSwitchRecigAndTransCanWork();
        }
    };

    private final Runnable touchFlagRunnable = new Runnable() {
        @Override
        public void run() {
            mTouchBlockHandler.removeCallbacks(touchFlagRunnable);
            int moreCharBlockIndex = getMoreCharBlockIndex();
            int[] startXYArray = getBlockStartXY(moreCharBlockIndex);
            long downTime = SystemClock.uptimeMillis();
            // The tap lands 20 pixels up and to the left of the block's start corner. For example,
            // a start of (100, 240) gives a tap at (80, 220), which places it just outside the
            // block.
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

    // ends the add-text animation
    private Runnable updateTimer = new Runnable() {
        @Override
        public void run() {
            // Removing the view and recycling the bitmap together frees the animation frame's
            // memory. The field is set to null so it is never recycled twice.
            mRecognizeViewFrameLayout.removeView(mAnimationIV);
            if (mAnimationBitmap != null) {
                mAnimationBitmap.recycle();
                mAnimationBitmap = null;
            }
            // The add button is enabled again and the static flag is cleared only after the
            // animation ends, so a new add-text request cannot start while one is still animating.
            mAddFL.setEnabled(true);
            Recognize.staticIsAddText = false;
            mAnimationBackgroundView.setVisibility(View.GONE);
        }
    };
}
