/*
 * Shows a photo chosen for sentence recognition, lets the user pan, zoom and rotate it, and then
 * hands it to the Recognize activity together with the chosen recognition and translation
 * languages. onCreate reads the image path and source from the intent extras. After the first
 * layout pass, PrepareForImage starts PrepareImageThread, which decodes a down-sampled bitmap into
 * the static mRotateBitmap and reports to EventHandler with message 11 (show), 19 (hide spinner)
 * or 105 (failed). The rotate buttons keep mBitmapRorateDegrees in step with the view, and the
 * done button writes the rotated JPEG to a fixed file before launching Recognize with request code
 * 2001. Engine and language choices pass through Settings, PreferenceInfoManager and the lang
 * managers, and onActivityResult applies whatever Recognize returns.
 */
package com.zenvetia.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.billing.util.IabResult;
import com.zenvetia.billing.util.Purchase;
import com.zenvetia.imageprocess.ImageProcessingLib;
import com.zenvetia.camera.MyCamera;
import com.zenvetia.dewsrc.JNISDK_DEWSRC;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.recognize.LangManager;
import com.zenvetia.recognize.LanguageManager;
import com.zenvetia.recognize.LiteFull;
import com.zenvetia.recognize.RecogLangManager;
import com.zenvetia.recognize.Recognize;
import com.zenvetia.recognize.RecognizeContentComponent;
import com.zenvetia.recognize.RecognizeContentPref;
import com.zenvetia.recognize.TranslateLangManager;
import com.zenvetia.record.AddBookmarkProcess;
import com.zenvetia.setting.License_register;
import com.zenvetia.setting.PreferenceInfoManager;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.worldictionaryLite.R;

import java.util.NoSuchElementException;
import com.zenvetia.pencam.utility.PPRotateBitmap;

/**
 * mRotateBitmap, mRecogBitmap and the two saved matrices are static, so they outlive any one
 * instance of this activity. clear_display recycles and nulls both bitmaps, and the layout
 * callback only starts loading when mRotateBitmap is null.
 */
public class SentenceImagePreviewActivity extends AppCompatActivity {
    private static final String TAG = "SentenceImagePreview";

    /**
     * Request code used by handle_Retake_Picture to reopen MyCamera; onActivityResult reloads the
     * ImagePath extra that comes back.
     */
    protected static final int ACTIVITY_REQUEST_CODE_GET_CAMERA_IMAGE = 4;
    /**
     * Request code whose result is handled by resolving the returned gallery Uri to a path and
     * reloading it.
     */
    protected static final int ACTIVITY_REQUEST_CODE_GET_GALLERY_IMAGE = 5;

    /**
     * Constant false, so onCreate always builds the pan and double-tap GestureDetector.
     */
    private static final boolean FINGER_VIEW_MODE = false;
    private static final int MAX_WIDTH = 1920;
    /**
     * Evaluates to 1440, because 1920 * 3 / 4 is 1440, which is larger than 1080; it serves as the
     * height bound passed to calculateInSampleSize.
     */
    private static final int MAX_HEIGHT = (MAX_WIDTH * 3 / 4) > 1080 ? (MAX_WIDTH * 3 / 4) : 1080;

    /**
     * Zoom level that message 11 and rotateImage return to after a new bitmap is put in the view.
     */
    private static float AUTO_ZOOM_FACTOR = 1.0f;


    /**
     * Intent extra keys read in onCreate. The source string must equal FROM_CAMERA, FROM_GALLERY
     * or FROM_WEB exactly; anything else, or a missing value, leaves mImageSource at
     * FROM_UNKNOWN_VALUE.
     */
    public static final String INPUT_IMAGE_PATH = "InputImagePath";
    public static final String INPUT_IMAGE_SOURCE = "InputImageSource";
    public static final String FROM_WEB = "From WEB";
    public static final int FROM_WEB_VALUE = 2;
    public static final String FROM_CAMERA = "From Camera";
    public static final int FROM_CAMERA_VALUE = 0;
    public static final String FROM_GALLERY = "From Gallery";
    public static final int FROM_GALLERY_VALUE = 1;
    public static final int FROM_UNKNOWN_VALUE = -1;

    /**
     * Accumulated rotation in degrees. It stays in 0, 90, 180 or 270 because rotateImage only adds
     * 90 or 270 modulo 360. clear_display and message 11 reset it to 0, and the done button passes
     * it to the native rotate.
     */
    private int mBitmapRorateDegrees = 0;
    private int mImageSource = FROM_UNKNOWN_VALUE;
    /**
     * Kernel language ID returned by Recognize; the JUDGE_CODE_ID 0 branch strips bits 0x40000 and
     * 0x20000 before converting it back to a language string.
     */
    private int mRecogLangID = 5;
    private int mVersion = 0;
    /**
     * Holds -1 until onCreate loads it from Settings. onCreate replaces any value other than 0 or
     * 6 with Utility.getDefaultEngineMode, and saveLangSetting and restoreLangSetting only act for
     * 0 and 6.
     */
    protected int mEngineMode = -1;
    /**
     * Measured view size, captured once in the first global layout pass; getBitmapScale uses half
     * of each value as the pivot of its fit scale.
     */
    int mLoadedImageViewHeight = 0;
    int mLoadedImageViewWidth = 0;
    /**
     * Size of the decoded bitmap, set by PrepareImageThread and swapped on every rotateImage call
     * so it follows the displayed orientation.
     */
    int mImageWidth = 0;
    int mImageHeight = 0;
    /**
     * True between onScaleBegin and onScaleEnd.
     */
    private boolean mIsScaleing = false;

    /**
     * Recognition language string. It may end in -Hor or -Ver, which is stripped before display
     * lookups, before kernel-ID mapping and before it is swapped into mTransLang.
     */
    protected String mRecogLang = null;
    protected String mTransLang = null;

    private static Matrix mTempMatrix = null;
    private static Matrix mbaseMatrix = null;

    private static PPRotateBitmap mRotateBitmap = null;
    private static Bitmap mRecogBitmap = null;
    /**
     * File path of the loaded image, published by PrepareImageThread; the done button re-reads the
     * JPEG from this path.
     */
    private String mImagePath = "";
    private String mInputImagePath = "";
    private String mInputImageSource = null;
    private Uri mFromUri = null;
    /**
     * Handler given to HandleAddBookmark; it is notified with BOOKMARKS_SAVE_HANDLER_ID when the
     * bookmark screen (request 5211) reports a save.
     */
    private Handler mRecognizeHandler = null;
    /**
     * Created while the activity is constructed on the main thread, so it runs there;
     * PrepareImageThread posts its UI work through it.
     */
    private Handler mHandler = new EventHandler();
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector = null;

    private TextView mRecogLangBtn_TV = null;
    private TextView mTransLangBtn_TV = null;

    private LinearLayout mTransLangBtn_LL = null;
    private LinearLayout mExchangeLang_LL = null;
    private LinearLayout mLangSettingsBtn_LL = null;
    private LinearLayout mRotateImageBtn_LL = null;
    private LinearLayout mRotateImageLeftBtn_LL = null;
    private LinearLayout mUseThisPicBtn_LL = null;

    private ImageView mExchangeLangBtn_IV = null;

    private SharedPreferences mPreferences;

    private LanguageManager mLanguageManager;

    /**
     * Built once by PrepareForImage and reused for later loads. Message 19 hides it, and onPause
     * and onDestroy dismiss it.
     */
    private ProgressDialog mProgressDialog = null;
    private PreviewImage mLoadedImageView = null;
    protected RecogLangManager mRecogLangManager = null;
    protected TranslateLangManager mTranslateLangManager = null;

    private RecognizeContentComponent mRecognizeContent = null;

    /**
     * Replaced by initBilling each time the user picks the buy option in the limit dialog.
     */
    private IabHelper mBillingHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVersion = VersionManage.getApplicationVersion(this);
        VersionManage.requestDisableRotation(this);    // 先固定住螢幕方向

        setContentView(R.layout.sentence_pic_preview_and_settings);

        // getExtras is dereferenced directly, so starting this activity without extras throws
        // here.
        Bundle bundle = getIntent().getExtras();
        mInputImagePath = bundle.getString(INPUT_IMAGE_PATH);
        mInputImageSource = bundle.getString(INPUT_IMAGE_SOURCE);

        mImageSource = FROM_UNKNOWN_VALUE;
        // Maps the source string to its int value with exact comparisons; handle_Retake_Picture
        // later branches on the result.
        if (mInputImageSource != null) {
            if (FROM_CAMERA.compareTo(mInputImageSource) == 0) {
                mImageSource = FROM_CAMERA_VALUE;
            } else if (FROM_GALLERY.compareTo(mInputImageSource) == 0) {
                mImageSource = FROM_GALLERY_VALUE;
            } else if (FROM_WEB.compareTo(mInputImageSource) == 0) {
                mImageSource = FROM_WEB_VALUE;
            }
        }

        // Rotates left by adding 270 degrees, which rotateImage reduces modulo 360: from 0 it
        // lands on 270, and from 90 it lands on 0.
        mRotateImageLeftBtn_LL = (LinearLayout) findViewById(R.id.ll_sentence_preview_rechoose_image);
        mRotateImageLeftBtn_LL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRotateBitmap != null) {
                    rotateImage(270); //逆時針旋轉 90 度
                }
                // The view is invalidated even when no bitmap is loaded; in that case it only
                // redraws the empty view.
                mLoadedImageView.invalidate();
            }
        });

        mUseThisPicBtn_LL = (LinearLayout) findViewById(R.id.ll_sentence_preview_done);
        mUseThisPicBtn_LL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fixed output file, so each confirmation overwrites the same sentence.jpg. The
                // same folder and base name are passed to RecognizeContentPref below.
                String mOutputPath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/" + "sentence" + ".jpg";


                // Reads the file named by mImagePath, which PrepareImageThread set, rather than
                // the bitmap on screen. If the buffer cannot be read, the tap does nothing.
                byte[] jpgBuffer = ImageProcessingLib.getJpegBuffer(mImagePath);
                if(jpgBuffer == null)
                    return;

                // Passes the accumulated rotation in degrees and the output path as
                // platform-default bytes; the native call writes its result to mOutputPath.
                JNISDK_DEWSRC.RotateImage(jpgBuffer, mBitmapRorateDegrees,  mOutputPath.getBytes());

                // Detaches the displayed bitmap from the view before the Recognize screen opens.
                mLoadedImageView.setImageBitmap(null);
                mLoadedImageView.setImageDrawable(null);

                Bundle mMyBundle = new Bundle();
                // Strips the orientation suffix before mapping the language string to a kernel ID,
                // so a name ending in -Ver maps the same way as its base name.
                int mMode = RecogLangManager.getKernelLangIDByLangStr(mRecogLang.replace("-Hor", "").replace("-Ver", ""));

                boolean IsRecogHK = false;
                // Only IDs 1 and 131073 are eligible for the 0x20000 bit added below.
                if( mMode == 1 ||
                        mMode == 131073 ){
                    IsRecogHK = true;
                }

                // IDs 1 to 4 and 131073 get bit 0x40000; for example, 2 becomes 0x40002 (262146).
                // The JUDGE_CODE_ID 0 result branch strips this bit again.
                if( mMode == 1 ||
                        mMode == 2 ||
                        mMode == 3 ||
                        mMode == 4 ||
                        mMode == 131073 ){
                    mMode |= 0x40000;
                }

                // Settings follows a get-instance, use, release pattern, repeated at every access
                // in this class.
                Settings.getInstance(SentenceImagePreviewActivity.this, PreferenceManager.getDefaultSharedPreferences(SentenceImagePreviewActivity.this));
                // Bit 0x20000 is added only when the stored preference is 1 and the ID qualified
                // above. For example, 1 becomes 0x40001 and then 0x60001.
                if (Settings.getRecogHKPref(SentenceImagePreviewActivity.this) == 1 && IsRecogHK) {
                    mMode |= 0x20000;
                }
                Settings.releaseInstance();
                PPLog.debugLog("Alex 測試", "進入 Recognize.class L244: Mode = " + mMode +", mTransLang = " + mTransLang);

                // The arguments are positional. The folder and base name match mOutputPath, mMode
                // is the flagged kernel ID and mTransLang is the target language. The language
                // settings button builds the same object with null folder and name, a different
                // action-bar layout and 0 in place of the 1 near the end.
                RecognizeContentPref mRecognizeContentPref = new RecognizeContentPref(
                        false,
                        false,
                        Environment.getExternalStorageDirectory().toString() + "/Worldictionary/",
                        "sentence",
                        Environment.getExternalStorageDirectory().toString() + "/Worldictionary/" + "worldictionary",
                        null,
                        mEngineMode,
                        0,
                        R.layout.recognize_version_two_layout,
                        R.layout.main_new_action_bar_layouta,
                        R.layout.worldictionary_recognize_language_setting_layout,
                        R.layout.worldictionary_recognize_language_setting_actionbar_layout,
                        R.layout.main_reognize_browse_language_select_adapter_layout,
                        R.layout.main_translation_browse_language_select_adapter_layout,
                        0,
                        R.layout.worldictionary_recognize_save_content_dialog,
                        R.layout.worldictionary_recognize_add_check_content_dialog,
                        0,
                        R.layout.worldictionary_recognize_delete_content_dialog,
                        mMode,
                        mTransLang,
                        1,
                        false,
                        false
                );

                // Registered through a static call on Recognize before launching it. When
                // Recognize reports the free limit, it passes its own handler and activity, and
                // showFreeVersionLimitDialog answers through that handler.
                Recognize.setLiteFullListener(new LiteFull() {
                    @Override
                    public void onLiteFull(int aOption, Handler aHandler, Activity aActivity) {
                        showFreeVersionLimitDialog(null, aHandler, aActivity);
                    }
                });
                // Lite mode follows the in-memory license state, and the current translation count
                // is read between BillingModel.getInstance and releaseInstance.
                mRecognizeContentPref.setWorldictionaryLite((BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) ? true : false);
                int mTranslationCount = BillingModel.getInstance(SentenceImagePreviewActivity.this).getTranslationCount();
                BillingModel.releaseInstance();
                mRecognizeContentPref.setLiteAddRecognizeContentCounter(mTranslationCount);

                mRecognizeContentPref.setDialogModeToSystemDefalut(true);
                mRecognizeContentPref.setSelectMode(2);
                mRecognizeContentPref.setProviderName(Const.ContentProvider);

                mMyBundle.putSerializable("RECOGNIZE", mRecognizeContentPref);

                Intent intent = new Intent();
                intent.setClass(SentenceImagePreviewActivity.this, Recognize.class);
                intent.putExtras(mMyBundle);
                // Results for request code 2001 are dispatched in onActivityResult on
                // JUDGE_CODE_ID.
                startActivityForResult(intent, 2001);
            }
        });

        // The layout must hold a PreviewImage under this id, or the cast throws.
        mLoadedImageView = (PreviewImage) findViewById(R.id.imageView1);

        final ViewTreeObserver viewTreeObserver = mLoadedImageView.getViewTreeObserver();
        // View sizes are zero before the first layout pass, so loading waits for this callback; it
        // removes itself on the first call so that it runs only once.
        if (viewTreeObserver != null) viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                PPLog.releaseLog(TAG, "mLoadedImageView == null 的時候要做甚麼? mLoadedImageView = " + mLoadedImageView);

                mLoadedImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // getSupportActionBar and its custom view are dereferenced without checks;
                // setActionbar, which runs at the end of onCreate, installs that custom view
                // before any layout pass.
                androidx.appcompat.app.ActionBar actionBar = SentenceImagePreviewActivity.this.getSupportActionBar();
                int[] llLangSettings = new int[2];
                actionBar.getCustomView().getLocationOnScreen(llLangSettings);

                int[] locationOnScreen = new int[2];
                mLoadedImageView.getLocationOnScreen(locationOnScreen);
                mLoadedImageViewHeight = mLoadedImageView.getMeasuredHeight();
                mLoadedImageViewWidth = mLoadedImageView.getMeasuredWidth();

                // Loading is skipped when mRotateBitmap already holds a bitmap.
                if (mRotateBitmap == null) {
                    PrepareForImage();
                }
            }
        });

        if (FINGER_VIEW_MODE == false) {
            if (mGestureDetector == null) {
                // Both detectors use the application context and are created only once per
                // instance.
                PPGestureListener listener = new PPGestureListener();
                mGestureDetector = new GestureDetector(getApplicationContext(), listener);
            }
        }
        if (mScaleGestureDetector == null) {
            mScaleGestureDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleGestureListener());
        }
        if (mLoadedImageView != null) {
            // All touches on the image go through ImageViewTouchListener, which feeds both
            // detectors.
            mLoadedImageView.setOnTouchListener(new ImageViewTouchListener());
        }

        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mEngineMode = Settings.getSentenceEngineMode(this);
        Settings.releaseInstance();

        // Only engine modes 0 and 6 are kept. Any other value is replaced by the default and
        // written back, so later reads from Settings agree with mEngineMode.
        if(mEngineMode != 0 && mEngineMode != 6){
            mEngineMode = Utility.getDefaultEngineMode(this);
            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
            Settings.setSentenceEngineMode(this, mEngineMode);
            Settings.releaseInstance();
        }

        // Nulling both managers makes getLangSettings build fresh ones for the engine mode just
        // settled.
        mRecogLangManager = null;
        mTranslateLangManager = null;

        getLangSettings();
        // Must run after the engine-mode check, because it chooses which stored language pair to
        // read by mEngineMode.
        restoreLangSetting(this);


        mRotateImageBtn_LL = (LinearLayout) findViewById(R.id.ll_sentence_preview_rotate_image);
        // Rotates 90 degrees clockwise through rotateImage().
        mRotateImageBtn_LL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRotateBitmap != null) {
                    rotateImage();
                }
                mLoadedImageView.invalidate();
            }
        });

        // Installs the action-bar view that holds the language labels; the layout callback above
        // depends on its custom view.
        setActionbar(R.layout.sentenceimagepreviewactivity_actionbar);
    }

    /**
     * Loads the recently used language list from the SentenceLangSettings preferences and feeds it
     * to the lang managers. Entries 0 to 4 are recognition languages and the rest are translation
     * languages. The array must hold at least five entries for the first loop.
     */
    protected void getLangSettings() {
        if (mPreferences == null) {
            mPreferences = getSharedPreferences("SentenceLangSettings", MODE_PRIVATE);
        }

        // Managers are rebuilt only when one is missing; callers null both first to force a
        // rebuild for a new engine mode.
        if( mRecogLangManager == null || mTranslateLangManager == null ) {
            // 這邊要判斷是用 LangManager or RecogLangManager
            mRecogLangManager = LangManager.getRecongLangManager(this, mEngineMode);
            mTranslateLangManager = LangManager.getTranslateLangManager(this, mEngineMode);
        }


        String[] strArrLangSettings = LangManager.getLangSettings(mPreferences, this);

        // Both loops run from the back, so index 0 and index 5 are the last values passed to
        // setLatestUsedLang.
        for (int i = 4; i >= 0; i--) {
            mRecogLangManager.setLatestUsedLang(strArrLangSettings[i]);
        }
        for (int i = strArrLangSettings.length - 1; i > 4; i--) {
            mTranslateLangManager.setLatestUsedLang(strArrLangSettings[i]);
        }
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column of the first row.
     * Any other scheme, or a null cursor, falls back to uri.getPath(). managedQuery leaves the
     * cursor's lifetime to the activity.
     */
    protected String getImagePath(Uri uri) {
        String selectedImagePath = null;
        if ("content".equals(uri.getScheme())) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);

            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                selectedImagePath = cursor.getString(columnIndex);
                return selectedImagePath;
            }
        }
        return uri.getPath();
    }

    private void PrepareForImage() {
        mFromUri = null;
        if (mInputImagePath != null && mInputImagePath.contains("content://")) {
            mFromUri = Uri.parse(mInputImagePath);
        }

        if ((mInputImagePath == null || (mInputImagePath.isEmpty())) && (mFromUri == null)) {
            setResult(RESULT_CANCELED, null);
            finish();
            return;
        }

        // The spinner is cancelable, so the user can dismiss it while the thread keeps running.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        if (mProgressDialog != null) {
            mProgressDialog.show();
        }

        PrepareImageThread thread;
        thread = new PrepareImageThread(mInputImagePath, mFromUri);

        // Clearing before start recycles the old static bitmaps before the thread assigns new
        // ones, and it leaves mRotateBitmap null, so a failed decode ends in message 105.
        clear_display();
        thread.start();
    }

    /**
     * Empties the view first, so it no longer draws the bitmaps about to be recycled, then resets
     * the rotation and drops both static bitmaps.
     */
    private void clear_display() {
        if (mLoadedImageView != null) {
            mLoadedImageView.setImageDrawable(null);
            mLoadedImageView.invalidate();
        }

        mBitmapRorateDegrees = 0;

        if (mRotateBitmap != null && mRotateBitmap.isRecycled() == false) {
            mRotateBitmap.recycle();
            mRotateBitmap = null;
        }
        if (mRecogBitmap != null && mRecogBitmap.isRecycled() == false) {
            mRecogBitmap.recycle();
            mRecogBitmap = null;
        }

        // This only requests a collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * Both the back key and the action-bar back button land here. Camera images reopen MyCamera on
     * request code 4, and gallery images simply close the screen. Any other source (web or
     * unknown) returns RESULT_OK with a ReTakeImage extra for the caller to act on.
     */
    private void handle_Retake_Picture() {
        if (mImageSource == FROM_CAMERA_VALUE) {
            Intent intent = new Intent();
            intent.setClass(this, MyCamera.class);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GET_CAMERA_IMAGE);
        } else if (mImageSource == FROM_GALLERY_VALUE) {
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("ReTakeImage", "ReTakeImage");
            Intent aRespondIntent = new Intent();
            aRespondIntent.putExtras(bundle);
            setResult(RESULT_OK, aRespondIntent);
            finish();
        }
    }

    /**
     * Builds a DictWordField for the recognized sentence and opens AddBookmarkProcess with request
     * code 5211. The engine ID is converted to an engine name first. If the text, the engine name
     * or either language is null or empty, a toast is shown and nothing starts. The handler is
     * kept so the 5211 result can notify it.
     */
    private void HandleAddBookmark(String a_SrcData, String a_TransData, int a_SrcEngineID, String a_SrcLang, String a_TransLang, Handler aMainHandler) {
        mRecognizeHandler = aMainHandler;

        DictWordField aSourceItemData = new DictWordField();
        // Build Dict Word
        // Source Info
        aSourceItemData.mData = a_SrcData;
        aSourceItemData.mTrans = a_TransData;
        aSourceItemData.mSearchEngine = com.zenvetia.dictionaryaar.language.LangManager.GetEngineNameByID(a_SrcEngineID);
        aSourceItemData.mDataLang = a_SrcLang;
        aSourceItemData.mTransLang = a_TransLang;

        // a_TransData is not checked, so an entry with an empty translation still passes.
        if (a_SrcData == null || a_SrcData.isEmpty()
            || aSourceItemData.mSearchEngine == null || aSourceItemData.mSearchEngine.isEmpty()
            || aSourceItemData.mDataLang == null || aSourceItemData.mDataLang.isEmpty()
            || aSourceItemData.mTransLang == null || aSourceItemData.mTransLang.isEmpty()) {

            Toast.makeText(SentenceImagePreviewActivity.this, R.string.Com_empty_content_cannot_add_to_bookmark, Toast.LENGTH_SHORT).show();
        }
        else {
            // Creation time and last-used time share one timestamp, and the word ID is stored as
            // the string -1.
            aSourceItemData.mCreateTime = Utility.getStandardTimeFormat();
            aSourceItemData.mLastUsedTime = aSourceItemData.mCreateTime;
            aSourceItemData.mWordID = Integer.toString(-1);

            Intent aIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString("Word", a_SrcData);  //要顯示的Word, Sentence or Web
            mBundle.putString("BookmarkType", "Sentence");  //要顯示的Word, Sentence or Web
            mBundle.putParcelable("SentenceData", aSourceItemData);
            aIntent.putExtras(mBundle);

            aIntent.setClass(SentenceImagePreviewActivity.this, AddBookmarkProcess.class);
            startActivityForResult(aIntent, 5211);
        }
    }

    /**
     * Returns false for null or empty input without consulting the recognition language table.
     */
    protected boolean IsTargetLangFindInSourceLang(String aTargetLang) {
        boolean mRetVal = false;
        if (aTargetLang != null && aTargetLang.length() > 0) {
            mRetVal = com.zenvetia.dictionaryaar.language.RecogLangManager.containsRecogLang(aTargetLang);
        }

        return mRetVal;
    }

    /**
     * Enables the swap button only when a swap is allowed. The engine mode is re-read from
     * Settings instead of taken from mEngineMode, and mode 1 always disables swapping. Otherwise
     * the display name of the translation language is checked with LanguageManager, which is built
     * first if missing. The disabled state shows the change-language drawable and the enabled
     * state shows the swap drawable.
     */
    protected void setExchangeLangSettingsButtonEnable() {
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        int mMode = Settings.getSentenceEngineMode(this);
        Settings.releaseInstance();
        if(mMode == 1){
            mExchangeLang_LL.setEnabled(false);
            mExchangeLangBtn_IV.setEnabled(false);
            mExchangeLangBtn_IV.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_change_lang_selector));
        }else{
            Log.d("20180817mikeLoga","a");
            if(mLanguageManager == null || mTranslateLangManager == null){
                initLangManagerAndUi();
            }
            // checkWhetherTranslationOrNot receives the display string, not the language code.
            String displayStr = mTranslateLangManager.getLangString(mTransLang);

            if(mLanguageManager.checkWhetherTranslationOrNot(displayStr)){
                mExchangeLang_LL.setEnabled(true);
                mExchangeLangBtn_IV.setEnabled(true);
                mExchangeLangBtn_IV.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_swap_lang_selector));
            } else {
                mExchangeLang_LL.setEnabled(false);
                mExchangeLangBtn_IV.setEnabled(false);
                mExchangeLangBtn_IV.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_change_lang_selector));
            }
        }

    }

    /**
     * Refreshes the two action-bar labels and the swap button. It does nothing until setActionbar
     * has found the text views and both managers exist. Only the first of -Hor or -Ver that is
     * found is stripped, and both labels are looked up through mTranslateLangManager.
     */
    protected void updateLangSettingsUI() {
        if( mRecogLangBtn_TV != null && mTransLangBtn_TV != null && mRecogLangManager != null && mTranslateLangManager != null ) {
            String langStr = mRecogLang;
            // Update Recognize and Translate button text
            if( langStr.contains("-Hor") ) {
                int tmpLastDashIndex = langStr.lastIndexOf("-Hor");
                langStr = langStr.substring(0, tmpLastDashIndex);
            } else if( langStr.contains("-Ver")) {
                int tmpLastDashIndex = langStr.lastIndexOf("-Ver");
                langStr = langStr.substring(0, tmpLastDashIndex);
            }

            String aDisplayRecogLang = mTranslateLangManager.getLangString(langStr);
            String aDisplayTransLang = mTranslateLangManager.getLangString(mTransLang);

            PPLog.debugLog("Alex 測試", "updateLangSettingsUI 新選擇的翻譯語系 = " + aDisplayTransLang);
            PPLog.debugLog("Alex 測試", "updateLangSettingsUI 新選擇的辨認語系 = " + aDisplayRecogLang);

            // The translation and swap areas are made visible on every refresh.
            mTransLangBtn_LL.setVisibility(View.VISIBLE);
            mExchangeLang_LL.setVisibility(View.VISIBLE);

            mRecogLangBtn_TV.setText(aDisplayRecogLang);
            mTransLangBtn_TV.setText(aDisplayTransLang);

            setExchangeLangSettingsButtonEnable();
        }
    }

    /**
     * Inflates the custom action-bar view, keeps references to its labels and swap controls, and
     * wires the back, swap and language-settings clicks. The references are taken before the
     * action bar is checked, so updateLangSettingsUI works even when no action bar exists.
     */
    private void setActionbar(int layoutResource){
        LinearLayout mLLLangSelectView = (LinearLayout) LayoutInflater.from(this).inflate(layoutResource, null);
        mRecogLangBtn_TV = (TextView)mLLLangSelectView.findViewById(R.id.btnSrcLangSelect);
        mTransLangBtn_TV = (TextView)mLLLangSelectView.findViewById(R.id.btnDstLangSelect);
        mTransLangBtn_LL = (LinearLayout)mLLLangSelectView.findViewById(R.id.linearLayou_trans_ll);
        mExchangeLangBtn_IV = (ImageView)mLLLangSelectView.findViewById(R.id.btnLangExchange);

        LinearLayout mBackLL = (LinearLayout) mLLLangSelectView.findViewById(R.id.linearlayout_imageView_recognize_previous);
        mBackLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handle_Retake_Picture();
            }
        });

        mExchangeLang_LL = (LinearLayout)mLLLangSelectView.findViewById(R.id.ll_btnLangExchange);
        // The swap turns the recognition language, without its -Hor or -Ver suffix, into the
        // translation language, and the old translation language into the recognition language.
        // For example, recognition X-Ver with translation Y becomes recognition Y with translation
        // X. The new pair is saved for the current engine and the labels are refreshed.
        mExchangeLang_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //語言交互, 辨識語系以及翻譯語系對調 & 更改介面語系顯示
                String tmpTransLang = mTransLang;
                String tmpRecLang = mRecogLang;

                PPLog.debugLog("Alex 測試", "目前翻譯語系 = " + tmpTransLang);
                PPLog.debugLog("Alex 測試", "目前辨認語系 = " + tmpRecLang);

                if( tmpRecLang.contains("-Hor") ) {
                    int tmpLastDashIndex = tmpRecLang.lastIndexOf("-Hor");
                    tmpRecLang = tmpRecLang.substring(0, tmpLastDashIndex);
                } else if( tmpRecLang.contains("-Ver")) {
                    int tmpLastDashIndex = tmpRecLang.lastIndexOf("-Ver");
                    tmpRecLang = tmpRecLang.substring(0, tmpLastDashIndex);
                }

                mRecogLang = tmpTransLang;
                mTransLang = tmpRecLang;

                PPLog.debugLog("Alex 測試", "新選擇的翻譯語系 = " + mTransLang);
                PPLog.debugLog("Alex 測試", "新選擇的辨認語系 = " + mRecogLang);

                //更改預設的語言設定
                saveLangSetting(SentenceImagePreviewActivity.this);

                updateLangSettingsUI();
            }
        });

        View.OnClickListener mLangSettingsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the kernel ID the same way as the done button, except that IDs 393217 and
                // 262145 also qualify for the 0x20000 bit.
                int mMode = RecogLangManager.getKernelLangIDByLangStr(mRecogLang.replace("-Hor", "").replace("-Ver", ""));

                boolean IsRecogHK = false;
                if( mMode == 1 ||
                        mMode == 131073 ||
                        mMode == 393217 ||
                        mMode == 262145){
                    IsRecogHK = true;
                }

                if( mMode == 1 ||
                        mMode == 2 ||
                        mMode == 3 ||
                        mMode == 4 ||
                        mMode == 131073 ){
                    mMode |= 0x40000;
                }

                Settings.getInstance(SentenceImagePreviewActivity.this, PreferenceManager.getDefaultSharedPreferences(SentenceImagePreviewActivity.this));
                if (Settings.getRecogHKPref(SentenceImagePreviewActivity.this) == 1 && IsRecogHK) {
                    mMode |= 0x20000;
                }
                Settings.releaseInstance();
                PPLog.debugLog("Alex 測試", "進入 SetLanguage L701: Mode = " + mMode +", mTransLang = " + mTransLang);

                // Passes no folder or base name, uses the recognize module's action-bar layout and
                // passes 0 where the done button passes 1; the result still returns on request
                // code 2001.
                RecognizeContentPref mRecognizeContentPref = new RecognizeContentPref(
                        false,
                        false,
                        null,
                        null,
                        Environment.getExternalStorageDirectory().toString() + "/Worldictionary/" + "worldictionary",
                        null,
                        mEngineMode,
                        0,
                        R.layout.recognize_version_two_layout,
                        com.zenvetia.recognize.R.layout.new_action_bar_layout,
                        R.layout.worldictionary_recognize_language_setting_layout,
                        R.layout.worldictionary_recognize_language_setting_actionbar_layout,
                        R.layout.main_reognize_browse_language_select_adapter_layout,
                        R.layout.main_translation_browse_language_select_adapter_layout,
                        0,
                        R.layout.worldictionary_recognize_save_content_dialog,
                        R.layout.worldictionary_recognize_add_check_content_dialog,
                        0,
                        R.layout.worldictionary_recognize_delete_content_dialog,
                        mMode,
                        mTransLang,
                        0,
                        false,
                        false
                );

                mRecognizeContentPref.setWorldictionaryLite((BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) ? true : false);
                int mTranslationCount = BillingModel.getInstance(SentenceImagePreviewActivity.this).getTranslationCount();
                BillingModel.releaseInstance();
                mRecognizeContentPref.setLiteAddRecognizeContentCounter(mTranslationCount);

                Bundle mMyBundle = new Bundle();
                mMyBundle.putSerializable("RECOGNIZE", mRecognizeContentPref);
                mRecognizeContentPref.setDialogModeToSystemDefalut(true);
                mRecognizeContentPref.setSelectMode(2);
                mRecognizeContentPref.setProviderName(Const.ContentProvider);

                Intent intent = new Intent();
                intent.setClass(SentenceImagePreviewActivity.this, Recognize.class);
                intent.putExtras(mMyBundle);

                startActivityForResult(intent, 2001);
            }
        };

        mLangSettingsBtn_LL = (LinearLayout) mLLLangSelectView.findViewById(R.id.linearLayout_recog_and_trans);
        mLangSettingsBtn_LL.setOnClickListener(mLangSettingsClickListener);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setCustomView(mLLLangSelectView, new androidx.appcompat.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // With AppCompat, the custom view's parent is the Toolbar; zeroing its insets and
            // padding lets the language bar span the full width.
            Toolbar parent = (Toolbar)mLLLangSelectView.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0,0);
            parent.setPadding(0,0,0,0);
        }
    }

    /**
     * Shows the limit-reached dialog on behalf of Recognize. Most paths answer aLiteHandler with
     * LiteVersionCallBackID, with obj true when the full license is now held and false otherwise.
     * No immediate answer is sent when the buy item is picked on an already full license, when
     * License_register is opened, or while a purchase is pending.
     */
    private void showFreeVersionLimitDialog(View aParentView, final Handler aLiteHandler, final Activity aActivity) {
        boolean IsMarketVersion;
        String[] aStringArr;
        IsMarketVersion = VersionManage.autoRedirectToActivationCodeVersion(mVersion, this);

        // Market builds offer only Cancel, so the buy item at index 1 exists only in the other
        // build.
        if (IsMarketVersion) {
            aStringArr = new String[]{
                    getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel),
            };
        } else {
            aStringArr = new String[]{
                    getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel),
                    getString(com.zenvetia.pencam.main.R.string.Prot_lite_buy_msg),
            };
        }

        Utility.UniqueDialogInterface(aActivity, com.zenvetia.pencam.main.R.layout.basic_dialog_layout_no_title, aParentView, null,
                getString(R.string.Prot_word_count_arrive_limit), aStringArr,
                new Utility.SingleChoiceDialogCallBack() {
                    @Override
                    public void onItemSelected(int a_which, String oldMode) {
                        // 目前的邏輯是第2項被點取才會做事
                        if (a_which == 1) {
                            // Already licensed: no purchase is started and no message is sent.
                            if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL || BillingModel.mLicenseVersion == BillingModel.LicenseEnum.PURCHASED_DICT) {
                                // 直接return
                                return;
                            }

                            boolean IsMarketVersion = VersionManage.autoRedirectToActivationCodeVersion(mVersion, SentenceImagePreviewActivity.this);
                            // Requires an account on the device unless this is the market build.
                            if (!Utility.isEmptyAccount(aActivity) || IsMarketVersion) {
                                // The no-network check runs before the branch; its result only
                                // gates the purchase path.
                                boolean result = Utility.showNoInternetMsg(aActivity, null);

                                if (IsMarketVersion) {
                                    Intent mIntent = new Intent(SentenceImagePreviewActivity.this, License_register.class);
                                    PPLog.releaseLog(TAG, "UniqueDialogInterface.onItemSelected, Leave 2");
                                    startActivity(mIntent);
                                } else {
                                    // Billing is set up afresh on each buy attempt, and the
                                    // purchase starts only when the helper exists and the network
                                    // check passed.
                                    initBilling(new com.zenvetia.wddatabaseaar.Utility.OnCompleteListener() {
                                        @Override
                                        public void onOperationComplete(boolean setupSuccess) {
                                            if (mBillingHelper != null && result) {
                                                mBillingHelper.launchPurchaseFlow(aActivity, "worldict_license_full", 101,
                                                        new IabHelper.OnIabPurchaseFinishedListener() {
                                                            /**
                                                             * Callback that notifies when a purchase is finished.
                                                             */
                                                            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                                                                if (result.isFailure()) {
                                                                    // An item that is already owned counts as success:
                                                                    // the license is upgraded in memory, mHandler gets
                                                                    // 103 and Recognize gets true.
                                                                    if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                                                                        // Update Lite Version
                                                                        BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
                                                                        if (mHandler != null)
                                                                            mHandler.sendEmptyMessage(103);
                                                                        Message message = new Message();
                                                                        message.what = RecognizeContentPref.LiteVersionCallBackID;
                                                                        message.obj = true;
                                                                        aLiteHandler.sendMessage(message);
                                                                    } else {
                                                                        Message message = new Message();
                                                                        message.what = RecognizeContentPref.LiteVersionCallBackID;
                                                                        message.obj = false;
                                                                        aLiteHandler.sendMessage(message);
                                                                    }
                                                                    return;
                                                                } else if (purchase.getSku().equals("worldict_license_full")){
                                                                    Message message = new Message();
                                                                    message.what = RecognizeContentPref.LiteVersionCallBackID;
                                                                    message.obj = true;
                                                                    aLiteHandler.sendMessage(message);
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    });
                                }
                            }
                            else {
                                String mPrompt = getString(R.string.Net_main_no_google_account_warning);
                                Toast.makeText(aActivity, mPrompt, Toast.LENGTH_SHORT).show();
                                Message message = new Message();
                                message.what = RecognizeContentPref.LiteVersionCallBackID;
                                message.obj = false;
                                aLiteHandler.sendMessage(message);
                                return;
                            }
                        } else {
                            Message message = new Message();
                            message.what = RecognizeContentPref.LiteVersionCallBackID;
                            message.obj = false;
                            aLiteHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onDialogAbort() {
                        Message message = new Message();
                        message.what = RecognizeContentPref.LiteVersionCallBackID;
                        message.obj = false;
                        aLiteHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Creates an IabHelper with the public key from resources and starts its asynchronous setup;
     * the listener receives whether setup succeeded. Each call replaces mBillingHelper.
     */
    private void initBilling(final com.zenvetia.wddatabaseaar.Utility.OnCompleteListener aListener) {
        String key = getString(R.string.billing_publickey);
        mBillingHelper = new IabHelper(this, key);
        mBillingHelper.enableDebugLogging(false);
        mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                } else {
                }

                if (aListener != null) {
                    aListener.onOperationComplete(result.isSuccess() );
                }
            }
        });
    }

    /**
     * Applies a Recognize result that carries an engine, a kernel language ID and a translation
     * language, then updates the fields, labels, Settings and the stored pair. When the engine
     * changed, LanguageManager is rebuilt with the old mEngineMode, because the assignment comes
     * after, and is told to enable engine 0 or 6. The kernel ID is used as received, without
     * stripping flag bits.
     */
    private void UpdateRecognizeActivityResult(Intent aIntent) {
        Bundle mMyBundle = aIntent.getExtras();
        int mSelectedEngineID = mMyBundle.getInt("RECOGNIZE_ENGINE");
        mRecogLangID = mMyBundle.getInt("RECOGNIZE_LANGUAGE");
        if( mEngineMode != mSelectedEngineID ) {
            mLanguageManager = new LanguageManager(this, mEngineMode, 0);
            if( mSelectedEngineID == 0 ) {
                mLanguageManager.setCanTranslationAndRecogLanguage(0);
            } else if( mSelectedEngineID == 6 ) {
                mLanguageManager.setCanTranslationAndRecogLanguage(6);
            }
        }
        mEngineMode = mSelectedEngineID;
        PPLog.debugLog("Alex 測試", "收到的 mEngineMode = " + mEngineMode);
        mRecogLang = RecogLangManager.getLangStrByKernelLangID(mRecogLangID);
        mTransLang = mMyBundle.getString("RECOGNIZE_TRANSLATION");
        PPLog.debugLog("Alex 測試", "收到的 mRecogLangID = " + mRecogLangID);
        PPLog.debugLog("Alex 測試", "轉換後 mRecogLang = " + mRecogLang);
        PPLog.debugLog("Alex 測試", "收到的 mTransLang = " + mTransLang);

        // The labels are set directly here and again by updateLangSettingsUI, which also strips
        // the orientation suffix.
        String aDisplayRecogLang = mTranslateLangManager.getLangString(mRecogLang);
        String aDisplayTransLang = mTranslateLangManager.getLangString(mTransLang);
        PPLog.debugLog("Alex 測試", "aDisplayRecogLang = " + aDisplayRecogLang);
        PPLog.debugLog("Alex 測試", "aDisplayTransLang = " + aDisplayTransLang);
        mRecogLangBtn_TV.setText(aDisplayRecogLang);
        mTransLangBtn_TV.setText(aDisplayTransLang);

        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        Settings.setSentenceEngineMode(this, mEngineMode);
        Settings.releaseInstance();
        saveLangSetting(this);

        updateLangSettingsUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_GET_CAMERA_IMAGE: {
                // Camera return back
                if (resultCode == RESULT_CANCELED) {
                    finish();
                    return;
                }

                if (data == null) {
                    return;
                }

                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                String imagePath = bundle.getString("ImagePath");
                if (imagePath != null) {
                    mInputImagePath = imagePath;
                    mFromUri = Uri.parse(mInputImagePath);

                    PrepareForImage();
                }
            }
            break;

            case ACTIVITY_REQUEST_CODE_GET_GALLERY_IMAGE: {
                if (resultCode == RESULT_CANCELED) {
                    finish();
                    return;
                }

                if (data != null && data.getData() != null) {
                    String imagePath = getImagePath(data.getData());
                    if (imagePath == null || (data.getDataString().length() > 8 && data.getDataString().substring(0, 8).contains("https://"))) {
                        // imagePath can not resolved from google drive, so, error dialog is shown
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Com_loadimage_failed_alert_dlg_title), Toast.LENGTH_SHORT).show();
                    } else {
                        if (Utility.ShowExifInfo(getContentResolver(), data.getData()) != null) {
                            mInputImagePath = data.getData().toString();
                            mFromUri = Uri.parse(mInputImagePath);

                            PrepareForImage();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Com_loadimage_failed_alert_dlg_title), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            break;

            // Bookmark result: a successful save is forwarded to the handler given to
            // HandleAddBookmark, if there is one.
            case 5211: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        boolean mAdd_Bookmark = data.getExtras().getBoolean("a_Bookmark");
                        if (mAdd_Bookmark == true) {
                            if (mRecognizeHandler != null) {
                                if (mRecognizeHandler != null) {
                                    mRecognizeHandler.sendEmptyMessage(RecognizeContentPref.BOOKMARKS_SAVE_HANDLER_ID);
                                }
                            }
                        }
                    }
                }
            }
            break;

            // Recognize result, dispatched on JUDGE_CODE_ID. 2 just closes the screen. 0 applies
            // the returned content and opens the bookmark screen. 1 and 3 apply the settings and
            // close, and 4 applies the settings and stays open.
            case 2001: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();

                        switch (bundle.getInt("JUDGE_CODE_ID")) {
                            case 2:
                                finish();
                                break;

                            case 0:
                                mRecognizeContent = (RecognizeContentComponent) data.getSerializableExtra("RECOGNIZE_CONTENT");
                                if (mRecognizeContent != null) {
                                    mEngineMode = mRecognizeContent.mLanguageEngine;
                                    // With the free license, the lite counter from Recognize
                                    // becomes the stored translation count.
                                    int aLiteCounter = mRecognizeContent.mLiteCounter;
                                    if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
                                        BillingModel.getInstance(this).setTranslationCount(aLiteCounter);
                                        BillingModel.releaseInstance();
                                    }

                                    mRecogLangID = mRecognizeContent.mRecognizeLanguage;
                                    // Removes the flag bits added before launch. For example,
                                    // 0x60001 drops 0x40000 to become 0x20001, then drops 0x20000
                                    // to become 1, so getLangStrByKernelLangID receives a plain
                                    // ID.
                                    int tmpValue = mRecogLangID & 0x40000;
                                    if (tmpValue == 0x40000) {
                                        mRecogLangID -= 0x40000;
                                    }
                                    tmpValue = mRecogLangID & 0x20000;
                                    if (tmpValue == 0x20000) {
                                        mRecogLangID -= 0x20000;
                                    }
                                    mTransLang = mRecognizeContent.mTranslationLanguage;
                                    mRecogLang = RecogLangManager.getLangStrByKernelLangID(mRecogLangID);

                                    // The managers are rebuilt for the returned engine before the
                                    // chosen languages are marked as latest.
                                    mRecogLangManager = null;
                                    mTranslateLangManager = null;

                                    getLangSettings();

                                    mRecogLangManager.setLatestUsedLang(mRecogLang);
                                    mTranslateLangManager.setLatestUsedLang(mTransLang);

                                    String aDisplayRecogLang = mRecogLangManager.getLangString(mRecogLang);
                                    String aDisplayTransLang = mTranslateLangManager.getLangString(mTransLang);
                                    mRecogLangBtn_TV.setText(aDisplayRecogLang);
                                    mTransLangBtn_TV.setText(aDisplayTransLang);

                                    Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
                                    Settings.setSentenceEngineMode(this, mEngineMode);
                                    Settings.releaseInstance();
                                    saveLangSetting(this);

                                    updateLangSettingsUI();

                                    // A null handler is passed, so the 5211 result finds no
                                    // handler to notify along this path.
                                    HandleAddBookmark(mRecognizeContent.mEditRecognize, mRecognizeContent.mTranslationContent, mEngineMode, mRecogLang, mTransLang, null);
                                }
                                finish();
                                break;
                            case 1:
                                // The engine is set here and again inside
                                // UpdateRecognizeActivityResult from the same RECOGNIZE_ENGINE
                                // key, so the engine-change branch there sees no change.
                                mEngineMode = bundle.getInt("RECOGNIZE_ENGINE");
                                if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
                                    int aLiteCounter = bundle.getInt("WORLDICTIONARY_LITE_COUNT");
                                    BillingModel.getInstance(this).setTranslationCount(aLiteCounter);
                                    BillingModel.releaseInstance();
                                }
                                UpdateRecognizeActivityResult(data);
                                finish();
                                break;
                            case 3:
                                mEngineMode = bundle.getInt("RECOGNIZE_ENGINE");
                                if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
                                    int aLiteCounter = bundle.getInt("WORLDICTIONARY_LITE_COUNT");
                                    BillingModel.getInstance(this).setTranslationCount(aLiteCounter);
                                    BillingModel.releaseInstance();
                                }
                                UpdateRecognizeActivityResult(data);
                                finish();

                                break;
                            case 4:
                                // Case 4 does not set mEngineMode first, so a changed engine does
                                // rebuild LanguageManager, and the activity stays open.
                                if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
                                    int aLiteCounter = bundle.getInt("WORLDICTIONARY_LITE_COUNT");
                                    BillingModel.getInstance(this).setTranslationCount(aLiteCounter);
                                    BillingModel.releaseInstance();
                                }
                                UpdateRecognizeActivityResult(data);
                                break;
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Re-checks the storage-write and camera permissions on every resume. Both must be granted.
     * Otherwise each missing permission gets a toast and the activity finishes. With both granted,
     * the language manager and labels are rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();

        boolean canWriteFile = false;
        boolean canUseCamera = false;

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // checkSelfPermission返回PERMISSION_GRANTED，證明此權限已經授權
            canWriteFile = true;
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            canUseCamera = true;
        }

        if (canWriteFile && canUseCamera) {
            initLangManagerAndUi();
        } else {
            if (!canWriteFile) {
                Toast.makeText(getApplicationContext(), String.format(getString(com.zenvetia.cloudstorage.R.string.promptWithoutExternalStoragePermission), getString(com.zenvetia.ppjni.R.string.app_name)), Toast.LENGTH_SHORT).show();
            }
            if (!canUseCamera) {
                Toast.makeText(getApplicationContext(), String.format(getString(com.zenvetia.cloudstorage.R.string.promptWithoutCameraPermission), getString(com.zenvetia.ppjni.R.string.app_name)), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismiss removes the dialog window, whereas message 19 only hides it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Dropping the dialog lets a later PrepareForImage build a new one, and clear_display
        // recycles the static bitmaps.
        mProgressDialog = null;

        clear_display();
    }

    //return the now display image
    private Bitmap getRectBitmapByPoint(PointF a_ScreenPt) {
        // Crops a view-sized window of the bitmap inside mRotateBitmap, centred on a screen point.
        RectF aDrawRect = new RectF();
        int scaleWidth = mLoadedImageView.getWidth();
        int scaleHeight = mLoadedImageView.getHeight();
        Matrix aDrawMatrix = mLoadedImageView.getImageMatrix();

        // Now get matrix which get the real point of source bitmap
        Matrix aSourceMatrix = new Matrix();
        // Inverting the view's image matrix maps screen coordinates back to bitmap pixels.
        aDrawMatrix.invert(aSourceMatrix);
        float[] pts = {a_ScreenPt.x, a_ScreenPt.y};

        //調用Matrix的mapPoints()函數，確認出被觸控點在“過渡矩陣”經過變化和縮放變換后對應在原始圖片的點
        aSourceMatrix.mapPoints(pts);

        // Try to avoid NPE crash when the operation is out off range
        if (pts[1] < 0 || pts[1] > (mRotateBitmap.getBitmap()).getHeight() || pts[0] < 0 || pts[0] > (mRotateBitmap.getBitmap()).getWidth()) {
            // A point outside the bitmap returns null instead of a crop.
            return null;
        }

        // The window is clamped inside the bitmap. For example, with bitmap width 1000, view width
        // 400 and x 900, left is 700 and right is min(1000, 1100) = 1000, then left becomes
        // min(700, 600) = 600, so the window spans 600 to 1000. The height works the same way.
        aDrawRect.left = Math.max(0, pts[0] - scaleWidth / 2);
        aDrawRect.right = Math.min((mRotateBitmap.getBitmap()).getWidth(), aDrawRect.left + scaleWidth);
        aDrawRect.left = Math.min(aDrawRect.left, aDrawRect.right - scaleWidth);

        aDrawRect.top = Math.max(0, pts[1] - scaleHeight / 2);
        aDrawRect.bottom = Math.min((mRotateBitmap.getBitmap()).getHeight(), aDrawRect.top + scaleHeight);
        aDrawRect.top = Math.min(aDrawRect.top, aDrawRect.bottom - scaleHeight);

        return Bitmap.createBitmap((mRotateBitmap.getBitmap()), (int) Math.abs(aDrawRect.left), (int) Math.abs(aDrawRect.top), (int) Math.abs(aDrawRect.width()), (int) Math.abs(aDrawRect.height()));
    }

    private Point getFingerViewLocalPoint(float a_Left, float a_Top) {
        // Shifts the point by the full view width and height; for example, (500, 300) in a 400 by
        // 200 view becomes (100, 100).
        Point a_FingerViewPoint = new Point();
        // we need to chang the coordinate system
        a_FingerViewPoint.x = (int) (a_Left - mLoadedImageView.getWidth());
        a_FingerViewPoint.y = (int) (a_Top - mLoadedImageView.getHeight());
        return a_FingerViewPoint;
    }

    /**
     * Reads the DATA column of the first row for contentUri through the content resolver and
     * closes the cursor in the finally block, even when the lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String mPath = cursor.getString(column_index);

            return mPath;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 依圖片大小與角度設定 mLoadedImageView 的縮放矩陣
     *
     * @param bitmap 需要轉換的bitmap
     * @param angle  圖片的旋轉角度
     * @param matrix 需要轉換的matrix
     * @return 傳入的matrix
     */
    private Matrix getBitmapScale(Bitmap bitmap, int angle, Matrix matrix) {
        int imageW;
        int imageH;

        // A null bitmap surfaces as NoSuchElementException rather than NullPointerException.
        try {
            imageW = bitmap.getWidth();
            imageH = bitmap.getHeight();
        } catch (java.lang.NullPointerException e) {
            String message = "Can't find bitmap on given view/drawable";
            throw new NoSuchElementException(message);
        }

        if (angle != 0 && !(angle % 180 == 0)) { //90 or 270
            int tmp = imageW;
            imageW = imageH;
            imageH = tmp;
        }

        // The smaller of the two ratios is kept, so the whole image fits, and width and height are
        // swapped first when the angle is not a multiple of 180. For example, a 1080 by 1500 view
        // and a 1920 by 1440 image give 0.5625 and about 1.04, so 0.5625 is used on both axes.
        float curScaleWidth = (float) mLoadedImageView.getWidth() / (float) imageW;
        float curScaleHeight = (float) mLoadedImageView.getHeight() / (float) imageH;
        if (curScaleWidth > curScaleHeight) {
            curScaleWidth = curScaleHeight;
        }
        curScaleHeight = curScaleWidth;

        Matrix MatrixInvert = new Matrix();
        // The scale pivots on the view centre measured in the first layout pass; the scaling goes
        // to the view through setSuppMatrix, and the matrix argument is returned as it came in.
        MatrixInvert.postScale(curScaleWidth, curScaleHeight, mLoadedImageViewWidth / 2, mLoadedImageViewHeight / 2);
        mLoadedImageView.setSuppMatrix(MatrixInvert);

        return matrix;
    }

    /**
     * Decodes encoded image bytes in two passes, first the bounds and then the pixels.
     */
    public static Bitmap decodeSampledBitmap(byte[] aData) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        BitmapFactory.decodeByteArray(aData, 0, aData.length, options);

        // Calculate inSampleSize
        options.inJustDecodeBounds = false;

        // Decode bitmap with inSampleSize set
        if (options.outHeight < MAX_WIDTH) {
            // The height is compared with MAX_WIDTH (1920), so a 3000 by 1800 image decodes at
            // full size, and taller images are sampled against 1920 by 1440.
            return BitmapFactory.decodeByteArray(aData, 0, aData.length, options);
        } else {
            options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
            return BitmapFactory.decodeByteArray(aData, 0, aData.length, options);
        }
    }

    /**
     * Returns the largest power of two that, divided into half of each dimension, still leaves
     * both above the requested size. For example, 4000 by 3000 against 1920 by 1440 has halves
     * 2000 and 1500, which both exceed the bounds at 1; at 2 they become 1000 and 750, so 2 is
     * returned. An image already within bounds returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    // rotate by 90 degrees clockwise
    private void rotateImage() {
        rotateImage(90);
    }

    /**
     * Adds rotate degrees to the current rotation, swaps the tracked image size and redisplays the
     * image. The view first receives the PPRotateBitmap with its zoom reset, then a new
     * mRecogBitmap is built from the source bitmap with the PPRotateBitmap's matrix and shown in
     * its place.
     */
    private void rotateImage(int rotate) {
        // The result stays within 0 to 359; for example, 270 plus 180 gives 90.
        int saveRotate = (mBitmapRorateDegrees + rotate) % 360;
        int temp = mImageWidth;
        mImageWidth = mImageHeight;
        mImageHeight = temp;

        mBitmapRorateDegrees = saveRotate;
        mRotateBitmap.setRotation(saveRotate);

        mLoadedImageView.setImageRotateBitmapResetBase(mRotateBitmap, true, 1);

        // Saved matrices, when present, are restored once and then cleared; otherwise the zoom
        // returns to AUTO_ZOOM_FACTOR. Both steps are skipped when the view is already at or above
        // mMaxZoom.
        if (mLoadedImageView.getScale() < mLoadedImageView.mMaxZoom) {
            if (mTempMatrix != null) {
                mLoadedImageView.setSuppMatrix(mTempMatrix);
                mLoadedImageView.setbaseMatrix(mbaseMatrix);
                mLoadedImageView.setImageMatrix(mLoadedImageView.getImageViewMatrix());
                mLoadedImageView.center(true, true);
                mTempMatrix = null;
                mbaseMatrix = null;
            } else {
                mLoadedImageView.zoomTo(AUTO_ZOOM_FACTOR);
            }
        }
        mLoadedImageView.setImageDrawable(null);
        Bitmap bitmap = mRotateBitmap.getBitmap();
        Matrix rotateMatrix = mRotateBitmap.getRotateMatrix();
        // getBitmapScale applies the fit scale to the view and returns rotateMatrix unchanged, so
        // createBitmap uses the PPRotateBitmap's own matrix.
        Matrix matrix = getBitmapScale(bitmap, saveRotate, rotateMatrix);
        mRecogBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        mLoadedImageView.setImageBitmapResetBase(mRecogBitmap, true, 1);
        mLoadedImageView.center(true,true);
        mLoadedImageView.zoomToPoint(AUTO_ZOOM_FACTOR, mLoadedImageView.getWidth() / 2, mLoadedImageView.getHeight() / 2);

    }
    @Override
    public void onBackPressed() {
        // The back key behaves like the action-bar back button.
        handle_Retake_Picture();
    }

    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:    // 11: show the loaded image
                    // Runs on the main thread after PrepareImageThread succeeds. It shows the
                    // image like rotateImage does, but with angle 0, and resets the stored
                    // rotation.
                    if (mLoadedImageView != null && mRotateBitmap != null) {
                        mLoadedImageView.setImageRotateBitmapResetBase(mRotateBitmap, true, 1);
                        if (mLoadedImageView.getScale() < mLoadedImageView.mMaxZoom) {
                            if (mTempMatrix != null) {
                                mLoadedImageView.setSuppMatrix(mTempMatrix);
                                mLoadedImageView.setbaseMatrix(mbaseMatrix);
                                mLoadedImageView.setImageMatrix(mLoadedImageView.getImageViewMatrix());
                                mLoadedImageView.center(true, true);
                                mTempMatrix = null;
                                mbaseMatrix = null;
                            } else {
                                mLoadedImageView.zoomTo(AUTO_ZOOM_FACTOR);
                            }
                        }
                        mLoadedImageView.setImageDrawable(null);
                        Bitmap bitmap = mRotateBitmap.getBitmap();
                        Matrix rotateMatrix = mRotateBitmap.getRotateMatrix();
                        Matrix matrix = getBitmapScale(bitmap, 0, rotateMatrix);
                        mRecogBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        mBitmapRorateDegrees = 0;
                        mLoadedImageView.setImageBitmapResetBase(mRecogBitmap, false, 1);
                        mLoadedImageView.center(true,true);
                        mLoadedImageView.zoomToPoint(AUTO_ZOOM_FACTOR, mLoadedImageView.getWidth()/2, mLoadedImageView.getHeight()/2);
                    }

                    break;
                case 19: // 19: image loading finished, hide the progress dialog
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        // hide keeps the dialog so the next PrepareForImage call can reuse it.
                        mProgressDialog.hide();
                    }
                    break;
                case 27:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Com_err_recog_failed), Toast.LENGTH_SHORT).show();
                    break;
                case 105:   // 105: Image loaded failed, can not load image
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Com_loadimage_failed_alert_dlg_title), Toast.LENGTH_SHORT).show();
                    // A load failure ends the preview after the toast.
                    finish();
                    break;
            }
        }
    }

    class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mIsScaleing = true;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mIsScaleing = false;
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // A NaN factor is ignored by returning false.
            Float aScale = detector.getScaleFactor();
            if (aScale.isNaN()) {
                return false;
            }

            // The detector's factor is relative, so the target is the current scale times the
            // factor, and anything under 1.02 snaps to 1.0. For example, 1.0 times 0.95 and 1.0
            // times 1.01 both give 1.0.
            aScale = mLoadedImageView.getScale() * aScale;

            if (aScale < 1.02f) {
                aScale = 1.0f;
            }

            mLoadedImageView.zoomTo(aScale);

            return true;
        }

    }

    class PPGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return super.onDown(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Double tap toggles the zoom: at or above mMaxZoom it returns to 1, otherwise it
            // zooms to mMaxZoom around the tapped point.
            if (mLoadedImageView.getScale() >= mLoadedImageView.mMaxZoom) {
                mLoadedImageView.zoomTo(1);
                return true;
            }

            float x = event.getX();
            float y = event.getY();
            mLoadedImageView.zoomToPoint(mLoadedImageView.mMaxZoom, x, y);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector distances are the last position minus the current one, so negating
            // them moves the image with the finger.
            mLoadedImageView.postTranslateCenter(-distanceX, -distanceY);

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return super.onSingleTapUp(event);
        }
    }

    private class ImageViewTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The scale detector sees every event, while the gesture detector is skipped during a
            // pinch so that a two-finger zoom is not also read as a scroll. Returning true claims
            // the whole touch stream.
            mScaleGestureDetector.onTouchEvent(event);
            // only pan / double tap while no pinch zoom is in progress
            if (!mScaleGestureDetector.isInProgress()) {
                mGestureDetector.onTouchEvent(event);
            }

            return true;
        }
    }

    /**
     * Decodes the image off the main thread. The constructor used decides the branch in run: a
     * Uri, a file path, or raw bytes with a camera angle. The result goes into the activity's
     * static mRotateBitmap and into mImageWidth and mImageHeight, and mHandler is told the
     * outcome.
     */
    private class PrepareImageThread extends Thread {
        private String mImagePath = "";
        private byte[] mRawData = null;
        private Uri mFromUri;
        private int mCameraAngle = 0;

        /**
         * mRawData stays null with this constructor, so an empty path with no Uri falls through
         * every branch and ends in message 105.
         */
        public PrepareImageThread(String aImagePath, Uri aFromUri) {
            mImagePath = aImagePath;
            mFromUri = aFromUri;
        }

        /**
         * mImagePath stays empty and mFromUri null with this constructor, so run takes the
         * raw-bytes branch.
         */
        public PrepareImageThread(byte[] aRawData, int aCameraAngle) {
            mRawData = aRawData;
            mCameraAngle = aCameraAngle;
        }

        @Override
        public void run() {
            Bitmap aBitmap = null;
            if (mFromUri != null) {
                // The Uri is resolved to a file path, whose header sizes are checked before
                // anything is decoded.
                String ImagePath = getRealPathFromURI(SentenceImagePreviewActivity.this, mFromUri);
                BitmapFactory.Options aOpt = Utility.getImageOptions(ImagePath);
                // Each side must be between 1 and 32767.
                if (aOpt.outWidth > 32767 || aOpt.outWidth <= 0 || aOpt.outHeight > 32767 || aOpt.outHeight <= 0) {
                    if (!isFinishing()) {
                        // The toast goes through runOnUiThread because this code runs on the
                        // worker thread. The spinner is then hidden through message 19 before the
                        // activity cancels and finishes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SentenceImagePreviewActivity.this, R.string.Com_Image_Size_out_of_range, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(19);
                    }
                    setResult(RESULT_CANCELED, null);
                    finish();
                    return;
                }
                mImagePath = ImagePath;
                // The resolved path is published to the activity so the done button can read the
                // original JPEG from it.
                SentenceImagePreviewActivity.this.mImagePath = mImagePath;
                // Down-samples against 1920 before wrapping the result in PPRotateBitmap. A null
                // result leaves mRotateBitmap null after clear_display, which leads to message 105
                // below.
                aBitmap = Utility.downSampleBitmap(mImagePath, MAX_WIDTH, true);
                if (aBitmap != null) {
                    mImageWidth = aBitmap.getWidth();
                    mImageHeight = aBitmap.getHeight();
                    mRotateBitmap = new PPRotateBitmap(aBitmap);
                }
            } else if (mImagePath.length() > 0) {
                SentenceImagePreviewActivity.this.mImagePath = mImagePath;
                aBitmap = Utility.downSampleBitmap(mImagePath, MAX_WIDTH, true);
                if (aBitmap != null) {
                    mImageWidth = aBitmap.getWidth();
                    mImageHeight = aBitmap.getHeight();
                    mRotateBitmap = new PPRotateBitmap(aBitmap);
                }
            } else if (mRawData != null) {
                // With a non-zero camera angle, the bitmap is rebuilt through the matrix that
                // getBitmapScale returns, which is aMatrix with the postRotate applied.
                aBitmap = decodeSampledBitmap(mRawData);
                if (mCameraAngle != 0) {
                    Matrix aMatrix = new Matrix();
                    aMatrix.postRotate(mCameraAngle);

                    Matrix matrix = getBitmapScale(aBitmap, 0, aMatrix);
                    aBitmap = Bitmap.createBitmap(aBitmap, 0, 0, aBitmap.getWidth(), aBitmap.getHeight(), matrix, true);
                }

                // The raw bytes are released once they are decoded.
                mRawData = null;
                mImageWidth = aBitmap.getWidth();
                mImageHeight = aBitmap.getHeight();
                mRotateBitmap = new PPRotateBitmap(aBitmap);
            }

            // Success posts 11 and then 19, so the image is shown before the spinner hides;
            // failure posts 105.
            if (mRotateBitmap != null && mRotateBitmap.getBitmap() != null) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(11);
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(19);
                }
            } else {
                // Report that the image could not be loaded
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(105);
                }
            }
        }
    }

    /**
     * Stores mRecogLang and mTransLang in the PreferenceInfoManager entry pair for engine 0 or for
     * engine 6; any other engine mode stores nothing.
     */
    public void saveLangSetting(Context context) {
        PreferenceInfoManager aPreferenceInfoManager = PreferenceInfoManager.getInstance(context);
        if (mEngineMode == 0) {
            aPreferenceInfoManager.setGoogleSrcLang(mRecogLang);
            aPreferenceInfoManager.setGoogleTransLang(mTransLang);
        }else if (mEngineMode == 6){
            aPreferenceInfoManager.setBaiduSrcLang(mRecogLang);
            aPreferenceInfoManager.setBaiduTransLang(mTransLang);
        }

    }

    /**
     * Reads the stored pair for engine 0 or 6. If either value is null or empty, the lang managers
     * are rebuilt and their current selections are used instead, with a -Hor or -Ver suffix
     * removed from the recognition language.
     */
    public void restoreLangSetting(Context context){
        PreferenceInfoManager aPreferenceInfoManager = PreferenceInfoManager.getInstance(context);
        if (mEngineMode == 0) {
            mRecogLang = aPreferenceInfoManager.getGoogleSrcLang();
            mTransLang = aPreferenceInfoManager.getGoogleTransLang();
        } else if (mEngineMode == 6) {
            mRecogLang = aPreferenceInfoManager.getBaiduSrcLang();
            mTransLang = aPreferenceInfoManager.getBaiduTransLang();
        }

        // user have not setting recognition language before
        if (mRecogLang == null || mRecogLang.isEmpty() || mTransLang == null || mTransLang.isEmpty()) {
            mRecogLangManager = null;
            mTranslateLangManager = null;

            getLangSettings();
            mRecogLang = mRecogLangManager.getCurSelectLang();
            mTransLang = mTranslateLangManager.getCurSelectLang();
            if (mRecogLang.contains("-Hor") ) {
                int tmpLastDashIndex = mRecogLang.lastIndexOf("-Hor");
                mRecogLang = mRecogLang.substring(0, tmpLastDashIndex);
            } else if (mRecogLang.contains("-Ver")) {
                int tmpLastDashIndex = mRecogLang.lastIndexOf("-Ver");
                mRecogLang = mRecogLang.substring(0, tmpLastDashIndex);
            }
        }

    }

    /**
     * Builds a fresh LanguageManager for the current engine, enables engine 0 or 6 in it, makes
     * sure both lang managers exist, then refreshes the labels. onResume calls it, and so does
     * setExchangeLangSettingsButtonEnable when a manager is missing.
     */
    private void initLangManagerAndUi(){
        mLanguageManager = new LanguageManager(SentenceImagePreviewActivity.this, mEngineMode, 0);
        if( mEngineMode == 0) {
            mLanguageManager.setCanTranslationAndRecogLanguage(0);
        } else if( mEngineMode == 6 ) {
            mLanguageManager.setCanTranslationAndRecogLanguage(6);
        }
        if(mTranslateLangManager == null || mRecogLangManager == null){
            getLangSettings();
        }
        updateLangSettingsUI();
    }
}
