/*
 * Loads a photo, shows it under a draggable four-corner frame with pan, pinch and double-tap zoom,
 * and then crops, brightens, rotates, saves, shares or runs per-field text recognition on the
 * framed area. Which of these it offers depends on the entry type taken from the ImageProcessPref
 * extra. onCreate validates the two paths, builds the views in init and setActionbar, and installs
 * a static Handler. CopyFilesAsyncTask, CopyFilesForFinishAsyncTask, IdentImageAsyncTask and
 * ImageEditTask all report their results to that Handler as message ids, and it rebuilds the
 * PhotoView and CornerView or ends the activity. The frame moves between view coordinates and
 * image coordinates by inverting the PhotoView matrix and by PhotoView.mapPoint. Results leave
 * through setResult(RESULT_OK) with a JUDGE_CODE_ID code, followed by finish.
 */
package com.zenvetia.imageprocess;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zenvetia.bcr.JNISDK;
import com.zenvetia.enhance.JNISDK_ENHANCE;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.ppbasicsupport.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Activity contract: the launching Intent must carry a serializable "ImageProcessPref" extra.
 * Every exit, success or failure, uses RESULT_OK, so the caller tells the outcomes apart only by
 * the JUDGE_CODE_ID integer in the returned bundle. Code 6 means the user backed out, 0 means
 * editing ended, and 3 means a recognition result is attached.
 */
public class ImageProcessMain extends Activity {

    /**
     * Set to true by getRectCoor when a crop is requested. The handler, the back button and the
     * back key read it to decide whether unsaved edits exist. Because it is static it outlives the
     * activity, so the success and discard paths reset it to false before leaving.
     */
    public static  boolean staticIsCut  = false;
    // 0:裁切 1:身分證 2:辨識 3:組合
    public static int staticEntryType;
    /**
     * Set to 1 by turnLeft and 2 by turnRight, and set back to 0 after a reload, on discard and in
     * successReturn. It is public and static, so it keeps its value across activity instances
     * until one of those resets runs.
     */
    public static int staticIsTurnImage = 0;
    /**
     * Created anew in each onCreate. Every background task posts its outcome here by message id
     * (copy_load_pages, image_processing_finish, ident_result, no_file_path,
     * copy_file_for_finish), so the tasks never touch views directly.
     */
    public static Handler staticCutProcessActivityHandler;

    /**
     * Eight floats holding the crop frame in image coordinates, captured through the inverse of
     * the PhotoView matrix. It is multiplied by mReductionRate before full-size edits and
     * recognition, and set to null once an edit finishes or is discarded, so the next finish
     * captures it afresh.
     */
    public float[] staticRecordClipRectF;
    private LinearLayout mLinearLayout_cut_tv;//cut按鈕整個大小，增加按鈕範圍
    private LinearLayout mLinearLayout_light_tv;//光亮度的增加範圍
    private ZoomLayout mZoomLayout;
    /**
     * Layout size captured at touch-down. zoomAndDragMove compares it with the zoomed content size
     * to decide whether panning is allowed.
     */
    private int   mZoomLayoutHeight, mZoomLayoutWidth;
    /**
     * Passed with mCutFrameMode to CornerView.setFrameCornerMode each time a CornerView is built,
     * so every rebuilt frame keeps the launcher's settings.
     */
    private boolean mIsCanMoveFrame;
    private CornerView mCornerView;
    private PhotoView mPhotoView;
    private FrameLayout mFrameLayout;
    private LanguageAdapter mLanguageAdapter;
    /**
     * Parallel to mLanguageOrder. A click at list position p shows getString(mLanguage[p]) and
     * stores mLanguageOrder[p] as the code, so both lists must have the same length and order.
     */
    private ArrayList<Integer>   mLanguage          = null;  // R文字ID
    private ArrayList<Byte>      mLanguageOrder     = null;  // byte代碼
    private TextView             mLanguageTV;
    private ListView             mLanguagePopWindowListView;
    /**
     * The near-language pair (code and name) applies when mUpDown is 1, which is the back side.
     * The plain default pair applies when mUpDown is 0, in error, in successReturn and in
     * recognition.
     */
    private byte mDefaultLanguage, mDefaultNearLanguage, mTranslateLanguage;   // 預設語言、近距離預設語言、翻譯語言
    private int mDefaultLanguageName, mDafultNearLanguageName; // 預設語言的string id
    private LinearLayout mLinearLayout_iden;
    private LinearLayout mLinearLayout_idselect;
    private LinearLayout mCutFinishLinearBtn;
    private LinearLayout mCutPreviousLinearBtn;
    private LinearLayout mLinearLayout_turn_left, mLinearLayout_turn_right;
    /**
     * Modes for setCornerDefaultRectF. Entry type 1 seeds with ID_SELECT, entry type 2 with
     * MANUALLY_IDENT and entry type 3 with COMBINATION. Entry type 0 skips this and detects
     * corners instead.
     */
    private final int ID_SELECT        = 0;
    private final int MANUALLY_IDENT   = 1;
    private final int COMBINATION      = 3;
    private ImageView mLightTV,mCutTV;
    private Button mFillFrameIdentBtn;
    private ImageView mFillFrameTurnBtn;
    private ImageView mFillFrameOptBtn;
    private LinearLayout mFillFrameOptLL;
    private ImageView mCutFinishBtn;//剪裁打勾圖片
    private ImageView mCutPreviousBtn;
    private ProgressDialog mImageProcessDialog;
    private LinearLayout mLinearLayout_opt;
    private LinearLayout mLinearLayout_negative;//ident RL
    private PopupWindow mLanguagePopWindow, mIdentPopWindow, mIdentENGPopWindow;
    private LinearLayout mCompanyENGBtn, mDepartENGBtn, mNameENGBtn, mTitlesENGBtn, mEmailENGBtn, mFaxENGBtn, mPhoneENGBtn, mTelephoneENGBtn, mIMENGBtn, mWebENGBtn, mAddressENGBtn;
    private LinearLayout mCompanyBtn, mDepartBtn, mNameBtn, mTitlesBtn, mEmailBtn, mFaxBtn, mPhoneBtn, mTelephoneBtn, mIMBtn, mWebBtn, mAddressBtn;
    private LinearLayout mLanguageLinearLayout;
    private View mLds__ENG_PopWindow_layout    = null;  // popupwindow layout
    private View mLds__PopWindow_layout        = null;  // popupwindow layout
    private View mLanguagePopWindow_layout     = null;
    private ImageView mUpsideDown;
    /**
     * Filled by JNISDK.ScanEye_BizCard as a 512-char buffer and handed back under "IDENT_RESULT"
     * by successReturn(3).
     */
    private char[] mIDEntResult;
    /**
     * 0 selects the front image (mPaths[0], mTempPath) and 1 the back image (mPaths[1],
     * mTempPath2). It also decides which language pair is shown, used and returned.
     */
    private int mUpDown;
    private ImageEditTask.IPType mIPTyp;
    /**
     * Pixel-count thresholds for copyFile and setReductionRateBySource. Above 7,000,000 pixels the
     * working copy is decoded at 1/4 scale, above 3,000,000 at 1/2, otherwise at full size.
     */
    private final int PIC_BIG_PIXEL = 7000000;
    private final int PIC_SMALL_PIXEL = 3000000;
    /**
     * Field index 0 to 10 chosen in the recognition popups. IdentImageAsyncTask maps it to a field
     * code, and successReturn returns it under "FILED".
     */
    private int mWhichField;
    /**
     * Shared stream fields that each copy method reassigns and closes itself, so no copy may run
     * while another is still using them.
     */
    private FileInputStream mSourceFile; //來源檔案
    private FileOutputStream mDestinationFile;
    /**
     * Exactly two entries are required (onCreate enforces this). Entry 0 is the source photo.
     * Entry 1 is the save target in editing modes and the back-side photo in recognition mode.
     */
    private ArrayList<String> mPaths;  // Activity傳值，原始路徑，存放位置
    /**
     * FileProvider authority for sharing. When null or empty, shareImage falls back to the
     * image_process_provider string resource.
     */
    private String mProviderName;
    /**
     * Created lazily on the first edit from the working temp file, then reused so later edits and
     * rotations update the same object.
     */
    private PhotoInfo mPhotoInfo;
    private int mRotateAngle;
    private String mTempPath  = "";           // 存的是 positive(正面)
    private String mTempPath2 = "";           // 存的是 negative(反面)
    private String mTempOriginPath = "";      // 存的是 原始圖片路徑
    /**
     * Reset to 0 in IdentImageAsyncTask.onPreExecute and passed as the angle argument of every
     * ScanEye_BizCard call.
     */
    private byte mTransAngle = 0;

    /**
     * -1 means no earlier tap. Otherwise a second touch-down within 250 ms of this time counts as
     * a double tap.
     */
    private long mLastTouchTime  = -1;
    private long mLastCornerFrameTouchTime = -1;  //拉角框點兩下放大

    private int               mWhichShow = 0;// 正反面，0=正面 1=反面
    private float             mOldDist;  // 兩指距離

    private String            mConnect_Database_Path; //database位置

    // 觸碰模式
    private static final int                  NONE       = 0;
    private static final int                  DRAG       = 1;
    private static final int                  PINCH_ZOOM = 2;
    /**
     * mTouchMode is NONE, DRAG or PINCH_ZOOM. A value of 0 in mLastXTouchPos is treated as "no
     * previous position", so the first move of a drag yields no offset.
     */
    private int                               mTouchMode, nNumberPoints, mLastXTouchPos, mLastYTouchPos;
    /**
     * 1, 2 or 4: the factor by which the working copy was shrunk. Frame coordinates taken on the
     * working copy are multiplied by it to address the full-size file.
     */
    private int               mReductionRate = 1;
    private boolean           mHasThumbnail;    // 原圖太大，有產生縮圖
    private boolean           mIsENG = false;

    // 裁切框四個角點的座標 (x, y)，共 8 個值
    private int mCoreRect[];
    // 光亮度處理前記錄的裁切框座標
    private float mTemprectF[];
    /**
     * Scratch pair reused by getRealPoint on every touch, so no array is allocated per event.
     */
    private float mTempXY[] = new float[2];

    private boolean                           mIsLight = false;
    /**
     * True until the first layout with a non-zero width. That first pass places the frame with
     * showClipCorner, and later passes remap mCoreRect onto the view.
     */
    private boolean                           mIsFirst = true;


    /**
     * Decided at touch-down. When true, moves drag a frame corner. When false, they pan or pinch
     * the zoom layout.
     */
    private boolean                           mIsHitCorner = false;

    private PointF                            mTouchStart = new PointF();
    private PointF                            mMidStart  = new PointF();
    private PointF                            mXYPoint  = new PointF();
    private Point                             mPrevTouch = new Point();
    /**
     * Scratch inverse matrix shared by all coordinate conversions. Each user calls reset first,
     * because Matrix.invert leaves its argument untouched when the source matrix is singular, and
     * the reset makes that case fall back to identity rather than a stale value.
     */
    private Matrix                            mInverse = new Matrix();
    private RectF                             mValidRegion = new RectF();
    /**
     * Runs the delayed re-show of popups after a configuration change.
     */
    private Handler                           mPopHandler = new Handler();

    /**
     * Rotation of the PhotoView recorded before a brightness edit. After the reload, setAngle
     * reapplies it. It is cleared after a crop.
     */
    private int                               mAngle = 0;
    /**
     * Set when the user chooses to finish or save. The handler then returns a result instead of
     * reloading the image for further editing.
     */
    private boolean                           mIsFinish = false;
    /**
     * Guards the side flip and the key handler while a reload is in progress. The handler clears
     * it once copy_load_pages has been processed.
     */
    private boolean                           mIsLoading = false;
    /**
     * Set by the Share choice. After saving, shareImage runs, and onResume completes the return
     * when the user comes back.
     */
    private boolean                           mIsNeedShare = false;
    /**
     * Frame display mode passed to CornerView. It is always replaced by the value from the extra
     * in onCreate.
     */
    private int                               mCutFrameMode = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Installed before any setup work, so an exception thrown later on any thread without its
        // own handler goes to MyExceptionHandler. This setting is process-wide, not limited to
        // this activity.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));

        setContentView(R.layout.activity_image_process_main);
        // 尋找檔案路徑
        ImageProcessPref tIntent = (ImageProcessPref)this.getIntent().getSerializableExtra("ImageProcessPref");

        // The extra is required: without it tIntent is null and these field reads throw. Entry
        // type, paths, provider and frame settings all come from it.
        staticEntryType = tIntent.mType;
        mPaths = tIntent.mPath;
        mProviderName = tIntent.mProviderName;
        mIsCanMoveFrame = tIntent.mIsCanMoveFrame;
        mCutFrameMode = tIntent.mCutFrameMode;
        PPLog.debugLog("Alex 測試", "路徑 mPaths = " + mPaths);

        // Read from a static field of ImageProcessPref rather than from the extra. It must already
        // be set when recognition connects to the database.
        mConnect_Database_Path = ImageProcessPref.mConnet_Database_Path;

        // 檢查正面檔案路徑
        if (mPaths.size() != 2) {  // 表示路徑有問題
            // error() only calls finish(), which does not stop onCreate, so the return is what
            // keeps init from running with unusable paths.
            error(5);
            return;
        }

        if (!new File(mPaths.get(0)).exists()) {  // 表示找不到正面檔案路徑
            error(2);
            return;
        }

        // 設定語系
        if (staticEntryType == 2) {
            mLanguage = tIntent.mLanguage;
            mLanguageOrder = tIntent.mLanguageOrder;
            mDefaultLanguage = tIntent.mDafultLanguage;
            mDefaultLanguageName = tIntent.mDafultLanguageName;
            mWhichShow = tIntent.mWhichShow;

            mTranslateLanguage = tIntent.mTraslateLanguage;

            mDefaultNearLanguage = tIntent.mDafultNearLanguage;
            mDafultNearLanguageName = tIntent.mDafultNearLanguageName;

            // Any mWhichShow other than 0 or 1 leaves mUpDown at its default of 0, the front side.
            switch (mWhichShow)
            {
                case 0:
                    mUpDown = 0;
                    break;
                case 1:
                    mUpDown = 1;
                    break;
            }
        }


        // init starts CopyFilesAsyncTask and setActionbar creates mCutFinishLinearBtn. lightImage,
        // turnLeft and getRectCoor show that button, so setActionbar must run before any of them
        // can be clicked.
        this.init();
        this.setActionbar();

        // Assigned after init has already started CopyFilesAsyncTask. This still works because
        // onPostExecute is delivered on the main thread, which cannot happen until onCreate has
        // returned.
        staticCutProcessActivityHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                // copy_load_pages: the working copy is ready. This branch seeds the corner array,
                // builds the image and frame views, and enables touch handling.
                if (msg.what == R.id.copy_load_pages)
                {
                    boolean isUpDate = false;

                    // A fresh array each load, so values from a previous image or side never leak
                    // into the new frame.
                    mCoreRect = new int[8];
                    switch (staticEntryType)
                    {
                        case 0:
                        {
                            byte[] byteBuffer = ImageProcessingLib.getJpegBuffer(mTempPath);
                            if (byteBuffer == null)
                            {
                                break;
                            }
                            // Entry type 0 finds the frame automatically from the JPEG bytes of
                            // the working copy. The native call writes eight ints into mCoreRect,
                            // which are then used as image-space corner coordinates.
                            JNISDK_ENHANCE.HoughTrans_Color(byteBuffer, 1, mCoreRect);
                            mPhotoView = new PhotoView(ImageProcessMain.this, mTempPath);
                            isUpDate = true;
                            break;
                        }
                        case 1:
                        {
                            // 先找圖片寬、高跟圖片路徑
                            int[] bitmapWH = PPUtility.getBitmapWH(mTempPath);
                            if (bitmapWH == null)
                            {
                                break;
                            }

                            // Entry type 1 uses a centred square. See setCornerDefaultRectF for
                            // the arithmetic.
                            setCornerDefaultRectF(bitmapWH, 0);
                            mPhotoView = new PhotoView(ImageProcessMain.this, mTempPath);
                            isUpDate = true;
                            break;
                        }
                        case 2:
                        {
                            // Recognition mode loads whichever side mUpDown selects and swaps the
                            // flip icon to match, so front and back each get their own frame
                            // seeded with MANUALLY_IDENT.
                            switch (mUpDown)
                            {
                                case 0:
                                    // 先找圖片寬、高跟圖片路徑
                                    mUpsideDown.setImageResource(R.drawable.turn_card_view_selector);
                                    int[] bitmapWH = PPUtility.getBitmapWH(mTempPath);
                                    if (bitmapWH == null)
                                    {
                                        break;
                                    }

                                    setCornerDefaultRectF(bitmapWH, 1);
                                    mPhotoView = new PhotoView(ImageProcessMain.this, mTempPath);
                                    isUpDate = true;
                                    break;
                                case 1:
                                    mUpsideDown.setImageResource(R.drawable.turn_card_nagative_view_selector);
                                    int[] bitmapWH2 = PPUtility.getBitmapWH(mTempPath2);
                                    if (bitmapWH2 == null)
                                    {
                                        break;
                                    }

                                    setCornerDefaultRectF(bitmapWH2, 1);
                                    mPhotoView = new PhotoView(ImageProcessMain.this, mTempPath2);
                                    isUpDate = true;
                                    break;
                            }
                            break;
                        }
                        case 3:
                        {
                            // 先找圖片寬、高跟圖片路徑
                            int[] bitmapWH = PPUtility.getBitmapWH(mTempPath);
                            if (bitmapWH == null)
                            {
                                break;
                            }

                            // Entry type 3 seeds the same centred square as ID_SELECT, through the
                            // COMBINATION case.
                            setCornerDefaultRectF(bitmapWH, 3);
                            mPhotoView = new PhotoView(ImageProcessMain.this, mTempPath);
                            isUpDate = true;
                            break;
                        }
                    }

                    // isUpDate stays false when the entry type matched no case or the image size
                    // or bytes could not be read. The activity then closes the spinner and ends
                    // with code 5.
                    if(isUpDate == false)
                    {
                        dismissProDialog(3);
                        error(5);
                        return;
                    }

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    if (mPhotoView == null) {
                        dismissProDialog(3);
                        error(1);
                        return;
                    } else {
                        mPhotoView.setLayoutParams(params);
                    }

                    // Clearing the frame first lets a reload (for example a side flip) replace the
                    // old views instead of stacking them. PhotoView is added before CornerView so
                    // the frame draws on top of the image.
                    mFrameLayout.removeAllViews();
                    mFrameLayout.addView(mPhotoView);

                    // Replaces the placeholder CornerView made in init, so later calls reach the
                    // view actually attached to the layout.
                    mCornerView = new CornerView(ImageProcessMain.this);
                    mCornerView.setFrameCornerMode(mCutFrameMode, mIsCanMoveFrame);// 設定裁切框模式
                    if (mCornerView != null) {
                        mCornerView.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                        layoutParams.leftMargin = 0;    //左
                        layoutParams.topMargin = 0;     //上
                        mCornerView.setLayoutParams(layoutParams);
                        mFrameLayout.addView(mCornerView);
                    }

                    // Keeps the frame aligned with the image whenever the zoom layout is laid out
                    // again. The first real layout places it, and later ones map the stored image
                    // coordinates back to view coordinates.
                    mZoomLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                    {
                        @Override
                        public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb)
                        {
                            // A width of zero means the layout has not been measured yet. At that
                            // point getImageLocation has no valid rectangle to map into, so
                            // nothing is done.
                            if ((r-l) > 0)
                            {
                                if (mCornerView.getVisibility() == View.VISIBLE)
                                {
                                    if(mIsFirst)
                                    {
                                        mIsFirst = false;
                                        showClipCorner(true);
                                    }
                                    else
                                    {
                                        RectF rectF = mPhotoView.getImageLocation();
                                        if(rectF!=null)
                                        {
                                            float[] floats = new float[8];
                                            for(int i = 0; i < floats.length; i += 1)
                                            {
                                                // mCoreRect stays in image coordinates. A float copy
                                                // is mapped instead, because mapPoint converts in
                                                // place.
                                                floats[i] = mCoreRect[i];
                                            }

                                            mPhotoView.mapPoint(floats);

                                            mCornerView.setCornerRect(floats);

                                            mValidRegion.set(rectF);
                                            mCornerView.setValidRegion(rectF);
                                        }
                                    }
                                }
                            }
                        }
                    });

                    // Touch handling is installed only now because its callbacks dereference
                    // mPhotoView and mCornerView, which exist only after this point.
                    setZoomLayoutOnTouch();
                    dismissProDialog(3);
                    // Clears the flip guard set by the back-side button, allowing another flip or
                    // back-key press.
                    if (mIsLoading == true)
                    {
                        mIsLoading = false;
                    }
                }
                else if(msg.what == R.id.copy_load_pages_for_clip)
                {
                    getRectCoor();
                }
                else if (msg.what == R.id.image_processing_finish)
                {
                    // image_processing_finish is posted when ImageEditTask completes. mIsFinish
                    // decides whether this ends the activity or reloads the edited image for more
                    // editing.
                    if(mIsFinish == true)
                    {
                        // A crop or brightness edit is pending. For entry types other than 3, the
                        // temp files are removed and code 0 is returned straight away without
                        // another copy.
                        if(staticIsCut == true || mIsLight == true)
                        {
                            if(staticEntryType != 3)
                            {
                                staticIsCut = false;
                                mIsLight = false;
                                staticRecordClipRectF = null;
                                deleteTheFile(mTempPath);
                                deleteTheFile(mTempOriginPath);
                                mImageProcessDialog.dismiss();
                                successReturn(0);
                                return;
                            }

                            // Entry type 3 asks the media scanner to index the saved output off
                            // the main thread, confirms with a toast, and then either shares or
                            // returns.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Utility.scanMediaFile(ImageProcessMain.this, mPaths.get(1));
                                }
                            }).start();
                            Toast toast = Toast.makeText(getApplicationContext(), R.string.Com_Image_Saved, Toast.LENGTH_LONG);
                            toast.show();

                            if(mIsNeedShare == true)
                            {
                                //進行分享動作！
                                shareImage();
                            }else{
                                staticIsCut = false;
                                mIsLight = false;
                                staticRecordClipRectF = null;
                                deleteTheFile(mTempPath);
                                deleteTheFile(mTempOriginPath);
                                mImageProcessDialog.dismiss();
                                successReturn(0);
                            }
                        }
                        else
                        {
                            // With no crop or brightness pending (for example a rotation-only
                            // save), the full-size origin temp is copied to the output path. That
                            // task's message then completes the return.
                            new CopyFilesForFinishAsyncTask().execute();
                        }
                    }

                    // Entry types 0 and 3 reload the edited working copy so the user can keep
                    // editing. This also runs after a type-3 finish, since that path did not
                    // return above.
                    if(staticEntryType == 0 || staticEntryType == 3)
                    {
                        if(staticIsCut == true)
                        {
                            // After a crop, the working copy is treated as full scale, so later
                            // getRectCoor calls pass a reduction rate of 1.
                            mReductionRate = 1;
                        }

                        byte[] byteBuffer = ImageProcessingLib.getJpegBuffer(mTempPath);

                        if (byteBuffer == null)
                        {
                            error(5);
                            return;
                        }

                        if(mIsLight == true)
                        {
                            // Brightness in entry type 3 keeps the user's frame. mTemprectF was
                            // captured in image coordinates by the light button before lightImage
                            // ran. Type 0, and any non-brightness edit, re-detect corners on the
                            // new image.
                            if(staticEntryType == 3)
                            {
                                for(int i = 0; i < 8; i += 1)
                                {
                                    mCoreRect[i] = (int)mTemprectF[i];
                                }
                            }
                            else
                            {
                                mCoreRect = new int[8];
                                JNISDK_ENHANCE.HoughTrans_Color(byteBuffer, 1, mCoreRect);
                            }
                        }
                        else
                        {
                            mCoreRect = new int[8];
                            JNISDK_ENHANCE.HoughTrans_Color(byteBuffer, 1, mCoreRect);
                        }

                        mPhotoView = new PhotoView(ImageProcessMain.this, mTempPath);
                        // After a crop the angle is cleared, so setAngle applies no rotation.
                        // After a brightness edit, the angle recorded in lightImage is reapplied
                        // to the new PhotoView.
                        staticIsTurnImage = 0;
                        if(staticIsCut == true)
                        {
                            mAngle = 0;
                        }
                        // The flags are cleared before the listener below is added, because that
                        // listener skips all work while staticIsCut is true.
                        staticIsCut = false;
                        mIsLight = false;
                    }

                    // Entry types 1 and 2 reach this point with their existing mPhotoView, which
                    // is re-added to the cleared layout together with a new frame.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    if (mPhotoView == null) {
                        dismissProDialog(3);
                        error(1);
                        return;
                    } else {
                        mPhotoView.setLayoutParams(params);
                    }

                    mFrameLayout.removeAllViews();
                    mFrameLayout.addView(mPhotoView);

                    mCornerView = new CornerView(ImageProcessMain.this);
                    mCornerView.setFrameCornerMode(mCutFrameMode, mIsCanMoveFrame);// 設定裁切框模式
                    if (mCornerView != null) {
                        mCornerView.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                        layoutParams.leftMargin = 0;    //左
                        layoutParams.topMargin = 0;     //上
                        mCornerView.setLayoutParams(layoutParams);
                        mFrameLayout.addView(mCornerView);
                    }

                    mZoomLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                    {
                        @Override
                        public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb)
                        {
                            // The extra !staticIsCut test keeps the frame from being placed while
                            // a crop result is still pending.
                            if ((r-l) > 0 && !staticIsCut)
                            {
                                if (mCornerView.getVisibility() == View.VISIBLE)
                                {
                                    if(mIsFirst)
                                    {
                                        mIsFirst = false;
                                        showClipCorner(true);
                                    }
                                    else
                                    {
                                        RectF rectF = mPhotoView.getImageLocation();
                                        if(rectF!=null)
                                        {
                                            float[] floats = new float[8];
                                            for(int i = 0; i < floats.length; i += 1)
                                            {
                                                floats[i] = mCoreRect[i];
                                            }

                                            mPhotoView.mapPoint(floats);

                                            mCornerView.setCornerRect(floats);

                                            mValidRegion.set(rectF);
                                            mCornerView.setValidRegion(rectF);

                                            // Remapping happens first, so setAngle starts from a
                                            // frame that matches the current image position.
                                            setAngle();
                                        }
                                    }
                                }
                            }
                        }
                    });

                    setZoomLayoutOnTouch();
                    dismissProDialog(3);
                    // Unlike the copy_load_pages branch, the flip guard is cleared unconditionally
                    // here.
                    mIsLoading = false;
                }
                else if (msg.what == R.id.image_processing_fail)
                {
                    // 由於進行影像編修失敗，因此要把暫存檔案刪除
                    deleteTheFile(mTempPath);

                    // 去顯示失敗
                    error(4);
                    return;
                }
                else if (msg.what == R.id.ident_result)
                {
                    // 辨識完成刪除暫存圖檔
                    deleteTheFile(mTempPath);
                    // Both side copies belong to this session. They are removed before code 3
                    // hands back mIDEntResult, the side and the language.
                    deleteTheFile(mTempPath2);

                    // return
                    successReturn(3);
                }
                else if (msg.what == R.id.no_file_path)
                {
                    // no_file_path is posted by the copy and recognition tasks when they return
                    // "fail". It closes the spinner and ends with code 5.
                    dismissProDialog(3);
                    error(5);
                    return;
                }
                else if (msg.what == R.id.copy_file_for_finish)
                {
                    // copy_file_for_finish: the output file has been written. It shares if
                    // requested, otherwise it clears the edit state and returns code 0.
                    if(mIsFinish == true)
                    {
                        if(mIsNeedShare == true)
                        {
                            shareImage();
                        }else{
                            staticIsCut = false;
                            mIsLight = false;
                            staticRecordClipRectF = null;
                            mImageProcessDialog.dismiss();
                            successReturn(0);
                        }
                    }
                }

                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are true only after shareImage has launched another app. When the user comes
        // back here, the temps are cleaned and the activity returns code 0. On a first start
        // mIsFinish is still false, so nothing happens.
        if(mIsFinish == true && mIsNeedShare == true)
        {
            staticIsCut = false;
            mIsLight = false;
            staticRecordClipRectF = null;

            deleteTheFile(mTempPath);
            deleteTheFile(mTempOriginPath);
            mImageProcessDialog.dismiss();
            successReturn(0);
            finish();
        }
    }

    /**
     * Applies the remembered rotation without moving the frame off its spot on the image. The
     * corners are converted to image space, the view is rotated, and they are mapped back.
     */
    private void setAngle()
    {
        float[] cf = new float[8];
        mCornerView.getCornerRect(cf);

        mInverse.reset();
        mPhotoView.getImageViewMatrix().invert(mInverse);
        // Inverting the PhotoView matrix turns view coordinates into image coordinates. After
        // setAngle changes that matrix, mapPoint converts the same image points back into the new
        // view coordinates.
        mInverse.mapPoints(cf);

        mPhotoView.setAngle(mAngle);
        RectF rectF = mPhotoView.getImageLocation();
        if(rectF!=null) {
            float[] mappedCf = new float[8];
            for (int i = 0; i < 8; i += 1) {
                mappedCf[i] = cf[i];
            }
            mPhotoView.mapPoint(mappedCf);
            mCornerView.setCornerRect(mappedCf);

            mValidRegion.set(rectF);
            mCornerView.setValidRegion(rectF);
        }
    }

    private void shareImage()
    {
        // Shares the saved output at mPaths[1]. If that file does not exist, nothing happens.
        File aFile = new File(mPaths.get(1));
        if(aFile.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri mImageUri = null;
            // On API 23 and above the image is offered through a FileProvider content URI, using
            // the launcher's authority when given. Older versions send a plain file URI.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if(mProviderName != null && !mProviderName.equals("")){
                    mImageUri = FileProvider.getUriForFile(getApplicationContext(), mProviderName, aFile);
                }
                else{
                    mImageUri = FileProvider.getUriForFile(getApplicationContext(), getString(R.string.image_process_provider), aFile);
                }
            }
            else
            {
                PPLog.debugLog("Alex 測試", "2 aFile = " + aFile);
                mImageUri = Uri.fromFile(aFile);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, mImageUri);
            shareIntent.setType("image/jpeg");

            // The intent starts only if some installed app can receive an image/jpeg ACTION_SEND.
            if(shareIntent.resolveActivity(getPackageManager()) != null)
            {
                startActivity(shareIntent);
            }
        }
    }

    public String getCurrentDate(String format, TimeZone zone)
    {
        // Formats the current time with a US locale in the given zone using a strict (non-lenient)
        // formatter, so the digits do not depend on the device locale.
        SimpleDateFormat sdfDate = new SimpleDateFormat(format, Locale.US);
        sdfDate.setTimeZone(zone);
        sdfDate.setLenient(false);
        return sdfDate.format(new Date().getTime());
    }

    /**
     * Always closes the progress dialog if it is showing, then closes one popup chosen by kind.
     * Kind 0 closes the general field popup, 1 the language list and 2 the English field popup.
     * Kind 3 matches no case, so only the progress dialog closes.
     */
    private void dismissProDialog(int kind)
    {
        if(mImageProcessDialog != null && mImageProcessDialog.isShowing())
        {
            mImageProcessDialog.dismiss();
        }

        switch (kind)
        {
            case 0:    // 辨識popupwindow(普通)
            {
                if(mIdentPopWindow != null && mIdentPopWindow.isShowing())
                {
                    mIdentPopWindow.dismiss();
                }
            }
            break;
            case 1:    // 語言popupwindow(普通)
            {
                if(mLanguagePopWindow != null && mLanguagePopWindow.isShowing())
                {
                    mLanguagePopWindow.dismiss();
                }
            }
            break;
            case 2:    // 辨識popupwindow(英)
            {
                if(mIdentENGPopWindow != null && mIdentENGPopWindow.isShowing())
                {
                    mIdentENGPopWindow.dismiss();
                }
            }
            break;
        }
    }

    private void setCornerDefaultRectF(int[] bitmapWH, int mode)
    {
        // Seeds mCoreRect in image coordinates in the order bottom-left, bottom-right, top-left,
        // top-right (y grows downward). Example for ID_SELECT on 1200x900: offset = 900/3/2 = 150
        // and the centre is (600,450), giving [450,600, 750,600, 450,300, 750,300], a 300-pixel
        // square.
        int offset_wh = 0;
        switch(mode) {
            case ID_SELECT:
                offset_wh = Math.min(bitmapWH[0], bitmapWH[1]) / 3 / 2;
                mCoreRect[0] = (bitmapWH[0] / 2) - offset_wh;
                mCoreRect[1] = (bitmapWH[1] / 2) + offset_wh;
                mCoreRect[2] = (bitmapWH[0] / 2) + offset_wh ;
                mCoreRect[3] = (bitmapWH[1] / 2) + offset_wh;
                mCoreRect[4] = (bitmapWH[0] / 2) - offset_wh;
                mCoreRect[5] = (bitmapWH[1] / 2) - offset_wh;
                mCoreRect[6] = (bitmapWH[0] / 2) + offset_wh;
                mCoreRect[7] = (bitmapWH[1] / 2) - offset_wh;
                break;
            case MANUALLY_IDENT:
                // For MANUALLY_IDENT the width follows the shorter side and the height is fixed.
                // On 1000x750 the half-width is 750/2/2 = 187, so x runs from 313 to 687. y spans
                // the centre plus and minus the imageprocess_iden_frame_hight dimension in pixels,
                // whatever the image size.
                offset_wh = Math.min(bitmapWH[0], bitmapWH[1]) / 2 / 2;

                float idFrameoffset_wh = this.getResources().getDimension(R.dimen.imageprocess_iden_frame_hight);

                mCoreRect[0] = (bitmapWH[0] / 2) - offset_wh;
                mCoreRect[1] = (int) (bitmapWH[1] / 2 + idFrameoffset_wh);
                mCoreRect[2] = (bitmapWH[0] / 2) + offset_wh ;
                mCoreRect[3] = (int) (bitmapWH[1] / 2 + idFrameoffset_wh);
                mCoreRect[4] = (bitmapWH[0] / 2) - offset_wh;
                mCoreRect[5] = (int) (bitmapWH[1] / 2 - idFrameoffset_wh);
                mCoreRect[6] = (bitmapWH[0] / 2) + offset_wh;
                mCoreRect[7] = (int) (bitmapWH[1] / 2 - idFrameoffset_wh);
                break;
            case COMBINATION:
                // Same arithmetic as ID_SELECT: a square one third of the shorter side, centred on
                // the image.
                offset_wh = Math.min(bitmapWH[0], bitmapWH[1]) / 3 / 2;

                mCoreRect[0] = (bitmapWH[0] / 2) - offset_wh;
                mCoreRect[1] = (bitmapWH[1] / 2) + offset_wh;
                mCoreRect[2] = (bitmapWH[0] / 2) + offset_wh ;
                mCoreRect[3] = (bitmapWH[1] / 2) + offset_wh;
                mCoreRect[4] = (bitmapWH[0] / 2) - offset_wh;
                mCoreRect[5] = (bitmapWH[1] / 2) - offset_wh;
                mCoreRect[6] = (bitmapWH[0] / 2) + offset_wh;
                mCoreRect[7] = (bitmapWH[1] / 2) - offset_wh;
                break;
        }
    }

    private void error(int JudgeCode)
    {
        // Reports a failure or cancellation to the caller and finishes. In recognition mode it
        // also returns the side and that side's language, so the caller can restore its own
        // selection.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("JUDGE_CODE_ID", JudgeCode);

        if(staticEntryType == 2)
        {
            bundle.putInt("CARD_DIRECTIONT", mUpDown);
            switch (mUpDown)
            {
                case 0:
                    bundle.putByte("LANGUAGE", mDefaultLanguage);
                    break;
                case 1:
                    bundle.putByte("LANGUAGE", mDefaultNearLanguage);
                    break;
            }
        }

        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    // kind 0 代表結束編輯工作，3 代表辨識成功
    private void successReturn(int kind)
    {
        // Clears the static turn flag before leaving. Code 3 additionally carries the recognized
        // characters, the card side, that side's language code and the chosen field index.
        staticIsTurnImage = 0;
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("JUDGE_CODE_ID", kind);
        switch (kind)
        {
            case 3:
                bundle.putCharArray("IDENT_RESULT", mIDEntResult);
                bundle.putInt("CARD_DIRECTIONT", mUpDown);
                switch (mUpDown)
                {
                    case 0:
                        bundle.putByte("LANGUAGE", mDefaultLanguage);
                        break;
                    case 1:
                        bundle.putByte("LANGUAGE", mDefaultNearLanguage);
                        break;
                }

                bundle.putInt("FILED", mWhichField);

                break;
        }

        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    // 設定popwindow width height
    private void setPopWindowsWidthAndHeight(int whichSetting, int whichDia)
    {
        // Builds or rebuilds one popup sized for the current screen. The language list is half the
        // screen width and as tall as its rows. The field popups are 11 rows, one per field
        // button. Any height above the free space is clipped to that space.
        float language_ListView_w = 0.0f;
        float language_ListView_h = 0.0f;
        float ident_Diamention_Eng_h = 0.0f;
        float ident_Diamention_h = 0.0f;

        language_ListView_w = getWindowManager().getDefaultDisplay().getWidth() / 2;
        // Requires mLanguage, so this may only be called in recognition mode. Example: 12
        // languages with a 40 px row size give 480 px.
        language_ListView_h = this.getResources().getDimension(R.dimen.imageprocess_language_listview_size_5dp) * mLanguage.size();
        ident_Diamention_h = this.getResources().getDimension(R.dimen.imageprocess_language_listview_size_5dp) * 11;
        ident_Diamention_Eng_h = this.getResources().getDimension(R.dimen.imageprocess_language_listview_size_5dp) * 11;

        switch(whichSetting)
        {
            // Portrait and landscape compute identical sizes. The orientations differ only in the
            // anchors that onConfigurationChanged uses when re-showing.
            case 1:		// Portrait
                switch(whichDia)
                {
                    case 0:     // 語言popwindow
                    {
                        // Free height is screen height minus action bar, bottom bar and three
                        // popup offsets. Example: 1920 - 168 - 150 - 3*60 = 1422. A 480 px list
                        // fits and wraps its content, while a taller one is fixed at 1422.
                        if(language_ListView_h > getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
                            mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int) (language_ListView_w), getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3));
                        }
                        else {
                            mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int) language_ListView_w, LayoutParams.WRAP_CONTENT);
                        }
                        mLanguagePopWindow.setFocusable(true);

                        // 设置允许在外点击消失
                        mLanguagePopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        mLanguagePopWindow.setOutsideTouchable(true);
                    }
                    break;
                    case 1:     // 一般辨識pwindow
                    {
                        if(ident_Diamention_h > getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
                            mIdentPopWindow = new PopupWindow(mLds__PopWindow_layout, LayoutParams.WRAP_CONTENT, getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3));
                        }
                        else {
                            mIdentPopWindow = new PopupWindow(mLds__PopWindow_layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        }
                        mIdentPopWindow.setFocusable(true);

                        // 设置允许在外点击消失
                        mIdentPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        mIdentPopWindow.setOutsideTouchable(true);
                    }
                    break;
                    case 2:     // 英文辨識pwindow
                    {
                        if(ident_Diamention_Eng_h > getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
                            mIdentENGPopWindow = new PopupWindow(mLds__ENG_PopWindow_layout, LayoutParams.WRAP_CONTENT, getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3));
                        }
                        else {
                            mIdentENGPopWindow = new PopupWindow(mLds__ENG_PopWindow_layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        }
                        mIdentENGPopWindow.setFocusable(true);

                        // 设置允许在外点击消失
                        mIdentENGPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        mIdentENGPopWindow.setOutsideTouchable(true);
                    }
                    break;
                }
                break;
            case 2:		// Landscape
                switch(whichDia)
                {
                    case 0:     // 語言popwindow
                    {
                        if(language_ListView_h > getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
                            mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int) (language_ListView_w), getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3));
                        }
                        else {
                            mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout, (int) language_ListView_w, LayoutParams.WRAP_CONTENT);
                        }
                        mLanguagePopWindow.setFocusable(true);

                        // 设置允许在外点击消失
                        mLanguagePopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        mLanguagePopWindow.setOutsideTouchable(true);
                    }
                    break;
                    case 1:     // 一般辨識popwindow
                    {
                        if(ident_Diamention_h > getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
                            mIdentPopWindow = new PopupWindow(mLds__PopWindow_layout, LayoutParams.WRAP_CONTENT, getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3));
                        }
                        else {
                            mIdentPopWindow = new PopupWindow(mLds__PopWindow_layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        }
                        mIdentPopWindow.setFocusable(true);

                        // 设置允许在外点击消失
                        mIdentPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        mIdentPopWindow.setOutsideTouchable(true);
                    }
                    break;
                    case 2:     // 英文辨識popwindow
                    {
                        if(ident_Diamention_Eng_h > getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
                            mIdentENGPopWindow = new PopupWindow(mLds__ENG_PopWindow_layout, LayoutParams.WRAP_CONTENT, getWindowManager().getDefaultDisplay().getHeight() - PPUtility.getActionBarHeight(this) - (int)this.getResources().getDimension(R.dimen.imageprocess_bottom_height) - (int)(this.getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3));
                        }
                        else {
                            mIdentENGPopWindow = new PopupWindow(mLds__ENG_PopWindow_layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        }
                        mIdentENGPopWindow.setFocusable(true);

                        // 设置允许在外点击消失
                        mIdentENGPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        mIdentENGPopWindow.setOutsideTouchable(true);
                    }
                    break;
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Each popup's visibility is recorded before it is closed and recreated with sizes for the
        // new orientation. It is shown again 300 ms later only if it had been open.
        super.onConfigurationChanged(newConfig);

        // Static state shared with CornerView, updated before any popup is rebuilt.
        CornerView.mOrientation = getScrOrientation();

        switch(getScrOrientation())
        {
            case 1:
            {
                switch(staticEntryType)
                {
                    case 2:
                    {
                        boolean isShowPopWindows = false;
                        boolean isShowIdentPW2 = false;
                        boolean isShowIdentPW = false;

                        // 語言套件
                        if(mLanguagePopWindow != null) {
                            if (mLanguagePopWindow.isShowing()) {
                                isShowPopWindows = true;
                            }
                        }

                        dismissProDialog(1);
                        setPopWindowsWidthAndHeight(1, 0);

                        // 繼續顯示
                        if(isShowPopWindows) {
                            mPopHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    int distanceH = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_height);
                                    final int h = distanceH;
                                    final int w = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_w);

                                    mLanguagePopWindow.showAsDropDown(mLanguageLinearLayout, w, h);
                                }
                            }, 300);
                        }

                        // 辨識套件
                        if(mIdentPopWindow != null) {
                            if (mIdentPopWindow.isShowing()) {
                                isShowIdentPW = true;
                            }
                        }

                        dismissProDialog(0);
                        setPopWindowsWidthAndHeight(1, 1);

                        // 繼續顯示
                        if(isShowIdentPW) {
                            mPopHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int distanceH = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_height);
                                    final int h = distanceH;

                                    mIdentPopWindow.showAsDropDown(mPopShowLocate, 0, h);
                                }
                            }, 300);
                        }

                        // 辨識套件
                        if(mIdentENGPopWindow != null) {
                            if (mIdentENGPopWindow.isShowing()) {
                                isShowIdentPW2 = true;
                            }
                        }

                        dismissProDialog(2);
                        setPopWindowsWidthAndHeight(1, 2);

                        // 繼續顯示
                        if(isShowIdentPW2) {
                            mPopHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    int distanceH = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_height);
                                    final int h = distanceH;

                                    mIdentENGPopWindow.showAsDropDown(mPopShowLocate, 0, h);
                                }
                            }, 300);
                        }
                    }
                    break;
                }
            }
            break;
            case 2:
            {
                switch(staticEntryType)
                {
                    case 2:
                    {
                        boolean isShowPopWindows = false;
                        boolean isShowIdentPW = false;
                        boolean isShowIdentPW2 = false;

                        // 語言套件
                        if(mLanguagePopWindow != null) {
                            if (mLanguagePopWindow.isShowing()) {
                                isShowPopWindows = true;
                            }
                        }

                        dismissProDialog(1);
                        setPopWindowsWidthAndHeight(2, 0);

                        // 繼續顯示
                        if(isShowPopWindows) {
                            mPopHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    int distanceH = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_height);
                                    final int h = distanceH;
                                    final int w = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_w);

                                    mLanguagePopWindow.showAsDropDown(mLanguageLinearLayout, w, h);
                                }
                            }, 300);
                        }

                        // 辨識套件
                        if(mIdentPopWindow != null) {
                            if (mIdentPopWindow.isShowing()) {
                                isShowIdentPW = true;
                            }
                        }

                        dismissProDialog(0);
                        setPopWindowsWidthAndHeight(2, 1);

                        // 繼續顯示
                        if(isShowIdentPW) {
                            mPopHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    int distanceH = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_height);
                                    final int h = distanceH;
                                    final int w = getWindowManager().getDefaultDisplay().getWidth();

                                    // In landscape both field popups anchor to the finish button,
                                    // shifted right by the full screen width. In portrait they
                                    // anchor to mPopShowLocate.
                                    mIdentPopWindow.showAsDropDown(mCutFinishLinearBtn, w, h);
                                }
                            }, 300);
                        }

                        // 辨識套件
                        if(mIdentENGPopWindow != null) {
                            if (mIdentENGPopWindow.isShowing()) {
                                isShowIdentPW2 = true;
                            }
                        }

                        dismissProDialog(2);
                        setPopWindowsWidthAndHeight(2, 2);

                        // 繼續顯示
                        if(isShowIdentPW2) {
                            mPopHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    int distanceH = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_height);
                                    final int h = distanceH;
                                    final int w = getWindowManager().getDefaultDisplay().getWidth();

                                    mIdentENGPopWindow.showAsDropDown(mCutFinishLinearBtn, w, h);
                                }
                            }, 300);
                        }
                    }
                    break;
                }
            }
            break;
            case 3:
                break;
        }
    }

    private int getScrOrientation()
    {
        // Returns the Configuration constants: 1 for portrait, 2 for landscape, 3 for square. When
        // the configuration reports undefined, it derives the value from the display size, for
        // example 1080x1920 gives portrait.
        int configInfo = getResources().getConfiguration().orientation;
        if (configInfo == Configuration.ORIENTATION_UNDEFINED)
        {
            Display dis = getWindowManager().getDefaultDisplay();
            if (dis.getWidth() == dis.getHeight())
            {
                configInfo = Configuration.ORIENTATION_SQUARE;
            }
            else if (dis.getWidth() < dis.getHeight())
            {
                configInfo = Configuration.ORIENTATION_PORTRAIT;
            }
            else
            {
                configInfo = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return configInfo;
    }

    private void identification()
    {
        // 確認辨識語言套件沒有在開啟狀況
        dismissProDialog(0);
        dismissProDialog(2);
        // Both field popups are closed first, so they are not left open over the progress dialog
        // that the task shows.
        new IdentImageAsyncTask().execute();
    }

    private void init()
    {
        // The dialog cannot be cancelled by the user, so only code paths can dismiss it.
        // IdentImageAsyncTask later replaces this instance with a new one.
        mImageProcessDialog = new ProgressDialog(this);
        mImageProcessDialog.setMessage(this.getString(R.string.Com_image_process_prograss_title));
        mImageProcessDialog.setCancelable(false);
        mImageProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        mFrameLayout = (FrameLayout) this.findViewById(R.id.FrameLayout_cut_process);
        //設定辨識模式的顯示資訊
        if (staticEntryType == 2)
        {
            // 語言的linearLayout
            mLanguageLinearLayout = (LinearLayout) this.findViewById(R.id.linearlayout_language);
            // 解析語言PopupWindow layout
            this.mLanguagePopWindow_layout = ((android.view.LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_process_language_popwindow_layout, null);

            // 語言視窗Listview
            mLanguagePopWindowListView = (ListView) mLanguagePopWindow_layout.findViewById(R.id.listview_language);
            // The adapter and list click handler both index mLanguage, which onCreate filled from
            // the extra in this mode.
            mLanguageAdapter = new LanguageAdapter(this, mLanguage);
            mLanguagePopWindowListView .setAdapter(mLanguageAdapter);

            // The popups are created at portrait sizes here. The popup setup below calls methods
            // on them, so these calls must come first.
            dismissProDialog(1);
            setPopWindowsWidthAndHeight(1, 0);

            mLanguagePopWindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Updates the label and the language of whichever side is shown. Switching
                    // sides later shows the other side's stored choice.
                    mLanguageTV.setText(getString(mLanguage.get(position).intValue()));
                    switch (mUpDown)
                    {
                        case 0:
                            mDefaultLanguage = mLanguageOrder.get(position);
                            mDefaultLanguageName = mLanguage.get(position);
                            break;
                        case 1:
                            mDefaultNearLanguage = mLanguageOrder.get(position);
                            mDafultNearLanguageName = mLanguage.get(position);
                            break;
                    }
                    dismissProDialog(1);
                }
            });

            // 辨識視窗layout
            mLds__PopWindow_layout = ((android.view.LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_process_ident_popwindow_layout, null);

            dismissProDialog(0);
            setPopWindowsWidthAndHeight(1, 1);

            // 英文辨識視窗layout
            mLds__ENG_PopWindow_layout = ((android.view.LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_process_ident_eng_popwindow_layout, null);

            dismissProDialog(2);
            setPopWindowsWidthAndHeight(1, 2);

            mNameENGBtn = (LinearLayout) mLds__ENG_PopWindow_layout.findViewById(R.id.btn_eng_name);
            mTitlesENGBtn = (LinearLayout) mLds__ENG_PopWindow_layout.findViewById(R.id.btn_eng_titles);
            mCompanyENGBtn = (LinearLayout) mLds__ENG_PopWindow_layout.findViewById(R.id.btn_eng_company);
            mDepartENGBtn = (LinearLayout) mLds__ENG_PopWindow_layout.findViewById(R.id.btn_eng_department);
            mAddressENGBtn = (LinearLayout) mLds__ENG_PopWindow_layout.findViewById(R.id.btn_eng_address);
            mTelephoneENGBtn = (LinearLayout) mLds__ENG_PopWindow_layout.findViewById(R.id.btn_eng_telephone);
            mFaxENGBtn = (LinearLayout) mLds__ENG_PopWindow_layout.findViewById(R.id.btn_eng_fax);
            mPhoneENGBtn = (LinearLayout) mLds__ENG_PopWindow_layout.findViewById(R.id.btn_eng_phone);
            mEmailENGBtn = (LinearLayout) mLds__ENG_PopWindow_layout.findViewById(R.id.btn_eng_email);
            mWebENGBtn = (LinearLayout) mLds__ENG_PopWindow_layout.findViewById(R.id.btn_eng_web);
            mIMENGBtn = (LinearLayout) mLds__ENG_PopWindow_layout.findViewById(R.id.btn_eng_immediate_message);

            // 0 is an UNSPECIFIED measure spec, so each button measures its natural size before
            // the popup is first shown.
            mNameENGBtn.measure(0, 0);
            mTitlesENGBtn.measure(0, 0);
            mCompanyENGBtn.measure(0, 0);
            mDepartENGBtn.measure(0, 0);
            mAddressENGBtn.measure(0, 0);
            mTelephoneENGBtn.measure(0, 0);
            mFaxENGBtn.measure(0, 0);
            mPhoneENGBtn.measure(0, 0);
            mEmailENGBtn.measure(0, 0);
            mWebENGBtn.measure(0, 0);
            mIMENGBtn.measure(0, 0);

            // 设置允许在外点击消失
            mIdentENGPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mIdentENGPopWindow.setOutsideTouchable(true);

            mNameBtn = (LinearLayout) mLds__PopWindow_layout.findViewById(R.id.btn_name);
            mTitlesBtn = (LinearLayout) mLds__PopWindow_layout.findViewById(R.id.btn_titles);
            mCompanyBtn = (LinearLayout) mLds__PopWindow_layout.findViewById(R.id.btn_company);
            mDepartBtn = (LinearLayout) mLds__PopWindow_layout.findViewById(R.id.btn_department);
            mAddressBtn = (LinearLayout) mLds__PopWindow_layout.findViewById(R.id.btn_address);
            mTelephoneBtn = (LinearLayout) mLds__PopWindow_layout.findViewById(R.id.btn_telephone);
            mFaxBtn = (LinearLayout) mLds__PopWindow_layout.findViewById(R.id.btn_fax);
            mPhoneBtn = (LinearLayout) mLds__PopWindow_layout.findViewById(R.id.btn_phone);
            mEmailBtn = (LinearLayout) mLds__PopWindow_layout.findViewById(R.id.btn_email);
            mWebBtn = (LinearLayout) mLds__PopWindow_layout.findViewById(R.id.btn_web);
            mIMBtn = (LinearLayout) mLds__PopWindow_layout.findViewById(R.id.btn_immediate_message);

            mNameBtn.measure(0, 0);
            mTitlesBtn.measure(0, 0);
            mCompanyBtn.measure(0, 0);
            mDepartBtn.measure(0, 0);
            mAddressBtn.measure(0, 0);
            mTelephoneBtn.measure(0, 0);
            mFaxBtn.measure(0, 0);
            mPhoneBtn.measure(0, 0);
            mEmailBtn.measure(0, 0);
            mWebBtn.measure(0, 0);
            mIMBtn.measure(0, 0);

            // 设置允许在外点击消失
            mIdentPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mIdentPopWindow.setOutsideTouchable(true);

            // Only the general field buttons get the pressed-state selector background. The
            // English buttons keep the background from their layout.
            mNameBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
            mTitlesBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
            mCompanyBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
            mDepartBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
            mAddressBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
            mTelephoneBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
            mFaxBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
            mPhoneBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
            mEmailBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
            mWebBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
            mIMBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);

            // English popup mapping: name 0, title 3, company 1, department 2, address 9,
            // telephone 4, fax 6, mobile 5, email 7, web 8, instant message 10. The same indices
            // are used by the general buttons, with isENG false.
            mNameENGBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(0, true);
                }
            });
            mTitlesENGBtn.setOnClickListener( new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(3, true);
                }
            });
            mCompanyENGBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(1, true);
                }
            });
            mDepartENGBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(2, true);
                }
            });
            mAddressENGBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(9, true);
                }
            });
            mTelephoneENGBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(4, true);
                }
            });
            mFaxENGBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(6, true);
                }
            });
            mPhoneENGBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(5, true);
                }
            });
            mEmailENGBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(7, true);
                }
            });
            mWebENGBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(8, true);
                }
            });
            mIMENGBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(10, true);
                }
            });

            mNameBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(0, false);
                }
            });
            mTitlesBtn.setOnClickListener( new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(3, false);
                }
            });
            mCompanyBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(1, false);
                }
            });
            mDepartBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(2, false);
                }
            });
            mAddressBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(9, false);
                }
            });
            mTelephoneBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(4, false);
                }
            });
            mFaxBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(6, false);
                }
            });
            mPhoneBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(5, false);
                }
            });
            mEmailBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(7, false);
                }
            });
            mWebBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(8, false);
                }
            });
            mIMBtn.setOnClickListener(  new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setIdentValues(10, false);
                }
            });
        }

        // ViewGroups skip their own drawing by default. Clearing the flag lets the zoom layout's
        // draw code run, which the invalidate calls during touch rely on.
        mZoomLayout = (ZoomLayout)this.findViewById(R.id.cut_zoom_layout);
        mZoomLayout.setWillNotDraw(false);

        // 执行Async傳圖與資訊設定
        new CopyFilesAsyncTask().execute();

        // A placeholder frame so early listeners have a CornerView. The copy_load_pages branch
        // replaces it once the image is loaded.
        mCornerView = new CornerView(this);
        mCornerView.setFrameCornerMode(mCutFrameMode, mIsCanMoveFrame);// 設定框顯示模式

        // Each entry type makes its own toolbar visible and wires its buttons. Type 0 has
        // brightness, crop and fill-frame. Type 1 has rotation and fill-frame. Type 3 has
        // brightness, crop and rotation. Type 2 has fill-frame, language and side flip.
        switch (staticEntryType)
        {
            case 0:
                mLinearLayout_opt = (LinearLayout) this.findViewById(R.id.linearLayout_image_process_opt);
                mLinearLayout_opt.setVisibility(View.VISIBLE);

                mLinearLayout_light_tv = (LinearLayout) this.findViewById(R.id.linearLayout_light);
                mLinearLayout_cut_tv = (LinearLayout) this.findViewById(R.id.linearLayout_cut);

                mLightTV = (ImageView) this.findViewById(R.id.textview_light);
                mCutTV = (ImageView) this.findViewById(R.id.textview_cut);
                mFillFrameOptBtn = (ImageView) this.findViewById(R.id.button_opt_select_all_frame);
                mFillFrameOptLL = (LinearLayout) this.findViewById(R.id.linearLayout_opt_select_all_frame);

                mFillFrameOptLL.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        mCornerView.setCornerFill();
                    }
                });

                mLinearLayout_light_tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lightImage();
                    }
                });

                mLinearLayout_cut_tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRectCoor();
                    }
                });
                break;
            case 1:
                mLinearLayout_idselect = (LinearLayout) this.findViewById(R.id.linearLayout_image_process_view_two);
                mLinearLayout_idselect.setVisibility(View.VISIBLE);
                mLinearLayout_turn_left = (LinearLayout) this.findViewById(R.id.linearLayout_turn_left);
                mLinearLayout_turn_right = (LinearLayout) this.findViewById(R.id.linearLayout_turn_right);
                mFillFrameTurnBtn = (ImageView) this.findViewById(R.id.button_turn_select_all_frame);

                mFillFrameTurnBtn.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        mCornerView.setCornerFill();
                    }
                });
                mLinearLayout_turn_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        turnLeft();
                    }
                });
                mLinearLayout_turn_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        turnRight();
                    }
                });
                break;
            case 3:
                mLinearLayout_opt = (LinearLayout) this.findViewById(R.id.linearLayout_image_process_view_three);
                mLinearLayout_opt.setVisibility(View.VISIBLE);

                mLinearLayout_light_tv = (LinearLayout) this.findViewById(R.id.linearLayout_light_two);
                mLinearLayout_cut_tv = (LinearLayout) this.findViewById(R.id.linearLayout_cut_two);

                mLightTV = (ImageView) this.findViewById(R.id.imageview_light_two);
                mCutTV = (ImageView) this.findViewById(R.id.imageview_cut_two);
                mLinearLayout_turn_left = (LinearLayout) this.findViewById(R.id.linearLayout_turn_left_two);
                mLinearLayout_turn_right = (LinearLayout) this.findViewById(R.id.linearLayout_turn_right_two);

                mLinearLayout_light_tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before brightening, type 3 stores the frame in image coordinates. The
                        // handler later restores mCoreRect from these values instead of
                        // re-detecting corners.
                        mTemprectF = new float[8];
                        mCornerView.getCornerRect(mTemprectF);
                        // 產生反矩陣
                        mInverse.reset();
                        mPhotoView.getImageViewMatrix().invert(mInverse);
                        mInverse.mapPoints(mTemprectF);

                        lightImage();
                    }
                });
                mLinearLayout_cut_tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRectCoor();
                    }
                });

                mLinearLayout_turn_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        turnLeft();
                    }
                });
                mLinearLayout_turn_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        turnRight();
                    }
                });
                break;
            case 2:
                mLinearLayout_iden = (LinearLayout) this.findViewById(R.id.linearLayout_image_process_iden);
                mLinearLayout_iden.setVisibility(View.VISIBLE);

                mFillFrameIdentBtn = (Button) this.findViewById(R.id.button_ident_select_all_frame);

                mFillFrameIdentBtn.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v) {
                        mCornerView.setCornerFill();
                    }
                });

                this.mLinearLayout_negative  = (LinearLayout) this.findViewById(R.id.linearLayout_negative);
                // Without a back-side file, the flip control is hidden from the start.
                if (new File(mPaths.get(1)).exists() == false)
                {
                    this.mLinearLayout_negative.setVisibility(View.GONE);
                }

                mLanguageTV =  (TextView) this.findViewById(R.id.textView_language);

                switch (mUpDown)
                {
                    case 0:
                        mLanguageTV.setText(getString(mDefaultLanguageName));
                        break;
                    case 1:
                        mLanguageTV.setText(getString(mDafultNearLanguageName));
                        break;
                }

                mLanguageTV.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Tapping the label toggles the language list, opening it below the
                        // language row offset by the popup dimensions or closing it when it is
                        // already open.
                        if (mLanguagePopWindow != null && mLanguagePopWindow.isShowing() == false)
                        {
                            int distanceH = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_height);
                            final int h = distanceH;
                            final int w = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_w);

                            mLanguagePopWindow.showAsDropDown(mLanguageLinearLayout, w, h); // 用來決定PopupWindow跳出的位置
                        }
                        else
                        {
                            mLanguagePopWindow.dismiss();
                        }
                    }
                });

                // 翻轉名片正反面
                this.mUpsideDown = (ImageView) this.findViewById(R.id.imageView_negative);
                mUpsideDown.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // mIsLoading blocks repeated flips until the handler has finished loading
                        // the other side.
                        if(mIsLoading == false)
                        {
                            mIsLoading = true;
                            Log.d("20151109kimLog","mUpsideDown mIsLoading: "+mIsLoading);
                            switch (mUpDown)
                            {
                                case 0:
                                    // Flipping to the back requires that file to exist and differ
                                    // from the front path. Otherwise the guard is released and a
                                    // toast explains that there is no back side.
                                    if (new File(mPaths.get(1)).exists() && !mPaths.get(0).equals(mPaths.get(1)))
                                    {
                                        mUpDown = 1;
                                        mLanguageTV.setText(getString(mDafultNearLanguageName));
                                        // The back side's label is shown before the copy starts.
                                        // Its temp copy is made only the first time, so later
                                        // flips reuse it.
                                        new CopyFilesAsyncTask().execute();
                                    }
                                    else
                                    {
                                        mIsLoading = false;
                                        Toast.makeText(ImageProcessMain.this, getString(R.string.Menu_imageprocess_no_negative_card), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 1:
                                    mUpDown = 0;
                                    mLanguageTV.setText(getString(mDefaultLanguageName));
                                    new CopyFilesAsyncTask().execute();
                                    break;
                            }
                        }
                    }
                });

                break;
        }
    }

    private void lightImage(){
        // Any edit makes the finish button visible. The brightness button is disabled so a second
        // brightness run cannot start while this one is in progress.
        mCutFinishLinearBtn.setVisibility(View.VISIBLE);
        // 處理中不可重複啟動光亮處理
        mLinearLayout_light_tv.setClickable(false);
        mLinearLayout_light_tv.setEnabled(false);

        if(mImageProcessDialog != null && mImageProcessDialog.isShowing() == false)
        {
            mImageProcessDialog.show();
        }

        mIsLight = true;
        mIPTyp = ImageEditTask.IPType.LIGHT;
        // PhotoInfo is built once from the working copy and linked to the full-size origin copy.
        // Later edits reuse it.
        if(mPhotoInfo == null)
        {
            mPhotoInfo = new PhotoInfo(mTempPath);
            mPhotoInfo.setOriginTempFilePath(mTempOriginPath);
            // The current rotation is saved so the handler can reapply it through setAngle after
            // the brightened image reloads.
            mAngle = mPhotoView.getRotate();
        }
        else{
            mAngle = mPhotoView.getRotate();
        }

        new ImageEditTask(mIPTyp, mPhotoInfo, null, staticCutProcessActivityHandler, "", mIsLight).execute();
    }

    private void turnLeft(){

        // In entry type 1 the finish button is always visible, so only other types reveal it here.
        if(staticEntryType != 1){
            mCutFinishLinearBtn.setVisibility(View.VISIBLE);
        }

        staticIsTurnImage = 1;
        float[] cf = new float[8];
        // The frame is captured in image space before rotating, then mapped into the rotated view,
        // so it stays on the same part of the image.
        mCornerView.getCornerRect(cf);

        mInverse.reset();
        mPhotoView.getImageViewMatrix().invert(mInverse);
        mInverse.mapPoints(cf);

        mPhotoView.leftRotate();
        RectF rectF = mPhotoView.getImageLocation();
        if(rectF!=null){
            float[] mappedCf = new float[8];
            for(int i = 0; i < 8; i += 1)
            {
                mappedCf[i] = cf[i];
            }
            mPhotoView.mapPoint(mappedCf);
            mCornerView.setCornerRect(mappedCf);

            mValidRegion.set(rectF);
            mCornerView.setValidRegion(rectF);
        }
    }

    private void turnRight(){

        if(staticEntryType != 1){
            mCutFinishLinearBtn.setVisibility(View.VISIBLE);
        }

        staticIsTurnImage = 2;
        float[] cf = new float[8];
        mCornerView.getCornerRect(cf);

        mInverse.reset();
        mPhotoView.getImageViewMatrix().invert(mInverse);
        mInverse.mapPoints(cf);

        mPhotoView.rightRotate();

        RectF rectF = mPhotoView.getImageLocation();
        if(rectF!=null){
            float[] mappedCf = new float[8];
            for(int i = 0; i < 8; i += 1)
            {
                mappedCf[i] = cf[i];
            }
            mPhotoView.mapPoint(mappedCf);
            mCornerView.setCornerRect(mappedCf);

            mValidRegion.set(rectF);
            mCornerView.setValidRegion(rectF);
        }
    }

    private void setIdentValues(int whichStr , boolean isENG)
    {
        // The choice is stored for IdentImageAsyncTask, which reads mIsENG and mWhichField on its
        // background thread.
        mIsENG = isENG;
        mWhichField = whichStr;
        identification();
    }

    /** 刪除暫存檔案 */
    private void deleteTheFile(String deleteFilePath)
    {
        // The result of delete is ignored, so a file that cannot be removed is left without any
        // report.
        File delDestFile = new File(deleteFilePath);

        // 先判斷是否存在
        if (delDestFile.exists() == true)
        {
            delDestFile.delete();
        }
    }

    private ActionBar mActionBar;
    private LinearLayout mLinearLayout_clip;
    /**
     * Anchor view in the custom action bar. Portrait field popups drop down from it.
     */
    private ImageView mPopShowLocate;//單獨辨識時，popup window位置
    private void setActionbar()
    {
        // Builds the custom bar: a finish button whose icon and visibility depend on entry type, a
        // title, and a back button that may ask whether to keep edits.
        mActionBar = this.getActionBar();

        mLinearLayout_clip = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.image_process_clip_action_bar, null);

        mCutFinishBtn = (ImageView) mLinearLayout_clip.findViewById(R.id.textView_cut_finish);
        mCutPreviousLinearBtn = (LinearLayout) mLinearLayout_clip.findViewById(R.id.linearlayout_retake_picture);
        mCutFinishLinearBtn = (LinearLayout) mLinearLayout_clip.findViewById(R.id.linearlayout_cut_finish);
        mPopShowLocate = (ImageView) mLinearLayout_clip.findViewById(R.id.pop_show_locate);

        TextView textViewImageProcess = (TextView) mLinearLayout_clip.findViewById(R.id.textview_image_process);
        switch (staticEntryType)
        {
            case 0:
                mCutFinishBtn.setBackgroundResource(R.drawable.done_selector);
                // Type 0 hides finish until an edit happens. lightImage and getRectCoor reveal it.
                mCutFinishLinearBtn.setVisibility(View.GONE);
                textViewImageProcess.setText(getString(R.string.Menu_process_optimization));
                break;
            case 1:
                mCutFinishBtn.setBackgroundResource(R.drawable.done_selector);
                textViewImageProcess.setText(getString(R.string.Menu_imageprocess_id_select));
                break;
            case 2:
                mCutFinishBtn.setBackgroundResource(R.drawable.recognize_selector);
                textViewImageProcess.setText(getString(R.string.Menu_imageprocess_manually_process));
                break;
            case 3:
                mCutFinishLinearBtn.setVisibility(View.VISIBLE);
                textViewImageProcess.setText(getString(R.string.Menu_process_optimization));
                break;
        }

        mCutFinishLinearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
            // Finish behaviour per entry type. Type 0 copies the full-size origin to the output.
            // Type 1 rotates and crops when rotated, otherwise copies. Type 2 opens a field popup.
            // Type 3 asks whether to share.
            switch (staticEntryType)
            {
                case 0:
                    mIsFinish = true;
                    new CopyFilesForFinishAsyncTask().execute();
                    break;
                case 1:
                    mIsFinish = true;
                    // The rotated ID image is written by a LIGHT_AND_CLIP edit using the current
                    // frame, converted to image space and scaled to full resolution.
                    if(mPhotoView.getRotate() != 0)
                    {
                        // Thread start
                        mImageProcessDialog.show();
                        mIPTyp = ImageEditTask.IPType.LIGHT_AND_CLIP;

                        if(mPhotoInfo == null)
                        {
                            mPhotoInfo = new PhotoInfo(mTempPath);
                            mPhotoInfo.mAngle = mPhotoView.getRotate();
                            mPhotoInfo.setOriginTempFilePath(mTempOriginPath);
                        }
                        else
                        {
                            mPhotoInfo.mAngle = mPhotoView.getRotate();
                        }

                        float[] cf = new float[8];
                        mCornerView.getCornerRect(cf);

                        mInverse.reset();
                        mPhotoView.getImageViewMatrix().invert(mInverse);
                        mInverse.mapPoints(cf);
                        staticRecordClipRectF = cf;

                        // Frame coordinates were taken on the shrunk working copy. With rate 2, a
                        // corner at x=300 becomes 600 on the full-size file.
                        if (mHasThumbnail == true)
                        {
                            for (int i = 0; i < staticRecordClipRectF.length; i += 1)
                            {
                                staticRecordClipRectF[i]  = (staticRecordClipRectF[i] * mReductionRate);
                            }
                        }

                        ImageEditTask imageEditTask = new ImageEditTask(mIPTyp, mPhotoInfo,
                                staticRecordClipRectF, staticCutProcessActivityHandler, "", mIsLight);
                        imageEditTask.execute();
                        break;
                    }
                    //按完成直接回傳
                    new CopyFilesForFinishAsyncTask().execute();
                    break;
                case 2:
                    // Languages 0, 1, 2, 15 and 16 open the general field popup. Any other
                    // language code opens the English field popup. A second tap while it is open
                    // closes it.
                    byte identLanguage = (mUpDown == 1) ? mDefaultNearLanguage : mDefaultLanguage;
                    if (identLanguage == 0 || identLanguage == 1 || identLanguage == 2
                            || identLanguage == 15 || identLanguage == 16)
                    {
                        if (mIdentPopWindow != null && mIdentPopWindow.isShowing() == false)
                        {
                            int distanceH = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_height);
                            final int h = distanceH;
                            mIdentPopWindow.showAsDropDown(mPopShowLocate, 0, h);
                        }
                        else
                        {
                            dismissProDialog(0);
                        }
                    }
                    else
                    {
                        if (mIdentENGPopWindow != null && mIdentENGPopWindow.isShowing() == false)
                        {
                            int distanceH = (int) getResources().getDimension(R.dimen.imageprocess_pop_process_view_height);
                            final int h = distanceH;
                            mIdentENGPopWindow.showAsDropDown(mPopShowLocate, 0, h);
                        }
                        else
                        {
                            dismissProDialog(2);
                        }
                    }
                    break;
                case 3:
                        // Type 3 sets mIsFinish before the dialog, so the edit result that follows
                        // ends the activity.
                        mIsFinish = true;
                        checkShareDialog();
                    break;
            }
            }
        });

        // 回到上一頁(拍照)
        mCutPreviousLinearBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                boolean isShowDialog = false;

                // Only entry type 0 with a pending crop or brightness edit asks before leaving.
                // Every other case discards at once with code 6.
                if(staticEntryType == 0 && (mIsLight == true || staticIsCut == true))
                {
                    isShowDialog = true;
                }

                if(isShowDialog == true)
                {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ImageProcessMain.this)
                            .setCancelable(false)
                            .setMessage(R.string.Menu_imageprocess_dialog_message)
                            .setPositiveButton( R.string.Menu_imageprocess_dialog_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    mIsFinish = true;

                                    if(mImageProcessDialog != null)
                                    {
                                        mImageProcessDialog.show();
                                    }

                                    if(staticIsCut ==false)
                                    {
                                        mIPTyp = ImageEditTask.IPType.LIGHT;
                                    }
                                    else
                                    {
                                        mIPTyp = ImageEditTask.IPType.LIGHT_AND_CLIP;
                                    }

                                    // With one shared path, the edit overwrites the source in
                                    // place. Otherwise the source is first copied to the output
                                    // path and that copy is edited.
                                    if(mPaths.get(0).equals(mPaths.get(1)))
                                    {
                                        mPhotoInfo = new PhotoInfo(mPaths.get(0));
                                    }
                                    else
                                    {
                                        copyFileForImageProcessAndIDSelect();
                                        mPhotoInfo = new PhotoInfo(mPaths.get(1));
                                    }

                                    // A frame stored by an earlier crop is reused. Otherwise the
                                    // current frame is captured now in image coordinates.
                                    if(staticRecordClipRectF == null)
                                    {
                                        float[] cf = new float[8];
                                        mCornerView.getCornerRect(cf);

                                        mInverse.reset();
                                        mPhotoView.getImageViewMatrix().invert(mInverse);
                                        mInverse.mapPoints(cf);
                                        staticRecordClipRectF = cf;
                                    }

                                    if (mHasThumbnail == true)
                                    {
                                        for (int i = 0; i < staticRecordClipRectF.length; i += 1)
                                        {
                                            staticRecordClipRectF[i] = (staticRecordClipRectF[i] * mReductionRate);
                                        }
                                    }

                                    // Only a pending crop passes a frame to the edit. Brightness
                                    // alone edits the whole image with a null rectangle.
                                    ImageEditTask imageEditTask = null;

                                    if(staticIsCut ==false)
                                    {
                                        imageEditTask = new ImageEditTask(mIPTyp, mPhotoInfo, null, staticCutProcessActivityHandler, "", mIsLight);
                                    }
                                    else
                                    {
                                        imageEditTask = new ImageEditTask(mIPTyp, mPhotoInfo, staticRecordClipRectF, staticCutProcessActivityHandler, "", mIsLight);
                                    }
                                    imageEditTask.execute();
                                }
                            }).setNegativeButton(R.string.Menu_imageprocess_dialog_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Discarding clears all edit flags, deletes this session's
                                    // temp copies and frees both views' bitmaps before reporting
                                    // code 6.
                                    staticIsCut = false;
                                    mIsLight = false;
                                    staticRecordClipRectF = null;
                                    staticIsTurnImage = 0;

                                    deleteTheFile(mTempPath);

                                    if (staticEntryType == 2)
                                    {
                                        deleteTheFile(mTempPath2);
                                    }

                                    mCornerView.ReleaseBitmap();
                                    mPhotoView.releaseBitmap();
                                    error(6);
                                }
                            });
                    dialog.show();

                    return;
                }
                else
                {
                    staticIsCut = false;
                    mIsLight = false;
                    staticRecordClipRectF = null;
                    staticIsTurnImage = 0;

                    deleteTheFile(mTempPath);

                    if(staticEntryType == 2)
                    {
                        deleteTheFile(mTempPath2);
                    }

                    mCornerView.ReleaseBitmap();
                    mPhotoView.releaseBitmap();
                    error(6);
                    return;
                }
            }
        });

        if(mActionBar != null)
        {
            // The custom view takes the whole bar, and the stock icon, title and home affordance
            // are hidden so only it shows.
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setCustomView(mLinearLayout_clip, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

            mActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));

            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
        }
    }

    private void checkShareDialog(){
        // Both choices finish. Share only sets mIsNeedShare first, so the save completion calls
        // shareImage instead of returning.
        AlertDialog.Builder option = new AlertDialog.Builder(this);
        option.setMessage(getResources().getString(R.string.Menu_share_image_dialog_content));
        option.setPositiveButton(getResources().getString(R.string.Com_finish), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                combinationFinish();
            }
        }).setNegativeButton(
                R.string.Menu_share,
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mIsNeedShare = true;
                        combinationFinish();
                    }
                });
        option.show();
    }

    private void combinationFinish(){
        // Rotation is the only pending change, so the working copy is rotated by a ROTATE edit. A
        // pending crop or brightness edit, or no change at all, copies the origin temp to the
        // output instead.
        if(staticIsCut == false && mIsLight == false && mPhotoView.getRotate() != 0)
        {// 只有旋轉，沒有裁切、光亮度
            // Thread start
            mImageProcessDialog.show();
            mIPTyp = ImageEditTask.IPType.ROTATE;

            if(mPhotoInfo == null)
            {
                mPhotoInfo = new PhotoInfo(mTempPath);
                mPhotoInfo.mAngle = mPhotoView.getRotate();
                mPhotoInfo.setOriginTempFilePath(mTempOriginPath);
            }
            else
            {
                mPhotoInfo.mAngle = mPhotoView.getRotate();
            }

            ImageEditTask imageEditTask = new ImageEditTask(mIPTyp, mPhotoInfo, null, staticCutProcessActivityHandler, "", mIsLight);
            imageEditTask.execute();
            return;
        }

        //其他情況，需要進行copy Thread
        new CopyFilesForFinishAsyncTask().execute();
    }

    private void zoomAndDragUP(int kind)
    {
        // Pointer-up leaves pinch mode. Final up releases a dragged corner and resets the pointer
        // count. Both give touch interception back to the parent.
        switch (kind)
        {
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMode = NONE;
                mZoomLayout.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                mCornerView.upCorner();
                mZoomLayout.getParent().requestDisallowInterceptTouchEvent(false);
                nNumberPoints = 0;
                break;
        }

        // After a corner drag, the frame is stored back into mCoreRect in image coordinates
        // (truncated to int), so later layout passes and reloads put it in the same place.
        if(mIsHitCorner == true)
        {
            float[] cf = new float[8];
            mCornerView.getCornerRect(cf);
            mInverse.reset();
            mPhotoView.getImageViewMatrix().invert(mInverse);
            mInverse.mapPoints(cf);
            for(int i = 0; i < 8; i += 1)
            {
                mCoreRect[i] = (int)cf[i];
            }
        }
    }


    /** 處理放大、移動編輯 */
    private void setZoomLayoutOnTouch()
    {
        mZoomLayout.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Masking with ACTION_MASK removes the pointer index, so a second finger going
                // down or up matches the POINTER cases regardless of which finger it is.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN :// first finger down only

                        nNumberPoints = 1;
                        // 單指觸碰
                        zoomAndDragDown(event);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN :// second finger down
                        mOldDist = getSpacing(event);
                        getMidPoint(mMidStart, event);
                        // Below 10 px the fingers are too close for a stable ratio, so pinch mode
                        // is not entered and moves keep their previous mode.
                        if (mOldDist > 10f)
                        {
                            mTouchMode = PINCH_ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE :

                        zoomAndDragMove(event);
                        break;
                    case MotionEvent.ACTION_UP :
                        // CornerView's static magnifier popup is closed on every lift, so it never
                        // stays on screen after a drag.
                        if (CornerView.mMagnifierPopupWindow != null)
                        {
                            CornerView.mMagnifierPopupWindow.dismiss();
                            CornerView.mMagnifierPopupWindow = null;
                        }
                        zoomAndDragUP(MotionEvent.ACTION_UP);
                        break;
                        // second finger up
                    case MotionEvent.ACTION_POINTER_UP :
                        if (CornerView.mMagnifierPopupWindow != null)
                        {
                            CornerView.mMagnifierPopupWindow.dismiss();
                            CornerView.mMagnifierPopupWindow = null;
                        }
                        zoomAndDragUP(MotionEvent.ACTION_POINTER_UP);

                        break;
                }
                mZoomLayout.invalidate();
                // Returning true consumes the event, which keeps the following moves and up events
                // coming to this listener.
                return true; // indicate event was handled
            }
        });
    }

    private void zoomAndDragMove(MotionEvent event)
    {
        // Corner drags use unzoomed layout coordinates and are ignored outside the layout bounds,
        // so a corner cannot be pulled off the view.
        if (mIsHitCorner == true)
        {
            getRealPoint(event);
            if(mXYPoint.x >= 0 && mXYPoint.y >= 0 && mXYPoint.x < mZoomLayout.getWidth() && mXYPoint.y < mZoomLayout.getHeight())
            {
                mCornerView.moveCorner(mXYPoint.x, mXYPoint.y);
            }
        }
        else
        {
            // 單指觸碰
            int newXTouchPos = (int) event.getX();
            int newYTouchPos = (int) event.getY();
            if(nNumberPoints == 2)
            {
                mZoomLayout.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mTouchMode == DRAG)
            {
                int offsetX = 0;
                int offsetY = 0;
                // A stored position of 0 is treated as the start of a drag, so the first move
                // produces no jump.
                if (mLastXTouchPos == 0)
                {
                    offsetX = 0;
                    offsetY = 0;
                }
                else
                {
                    offsetX = newXTouchPos - mLastXTouchPos;
                    offsetY = newYTouchPos - mLastYTouchPos;
                }
                mLastXTouchPos = newXTouchPos;
                mLastYTouchPos = newYTouchPos;
                if (offsetX != 0 || offsetY != 0)
                {
                    // Only update offset if there is any movement.
                    RectF rectF = new RectF(0, 0, mZoomLayoutWidth, mZoomLayoutHeight);
                    // The layout rectangle is passed through the zoom layout's matrix to get the
                    // content size. At scale 2, a 1080x1500 layout maps to 2160x3000.
                    Matrix tempMatrix = mZoomLayout.getImageViewMatrix();
                    if (tempMatrix != null)
                    {
                        tempMatrix.mapRect(rectF);
                    }
                    // Panning is allowed only when the zoomed content is larger than the layout in
                    // some direction. At scale 1 the image stays put.
                    if ((rectF.width() > mZoomLayoutWidth) || (rectF.height() > mZoomLayoutHeight))
                    {
                        // Add some translation only when the bitmap is bigger than ZoomLayout.
                        mZoomLayout.mOffsetMatrix.postTranslate(offsetX, offsetY);
                    }
                }
            }
            // 兩指觸碰
            else if (mTouchMode == PINCH_ZOOM)
            {
                // Scale follows the spacing ratio. Going from 400 to 500 px multiplies mScale by
                // 1.25, so 2.0 becomes 2.5. The result is kept between 1 and 4, and mIsScale goes
                // false at 1.
                float newDist = getSpacing(event);
                float tempSpacing = Math.abs(newDist - mOldDist);
                if (newDist > 10f && tempSpacing > 10f)
                {
                    mZoomLayout.mIsScale = true;
                    float scale = newDist / mOldDist;
                    mZoomLayout.mScale *= scale;
                    if (mZoomLayout.mScale > 4.0f)
                    {
                        mZoomLayout.mScale = 4.0f;
                        mZoomLayout.mIsScale = true;
                    }
                    if (mZoomLayout.mScale < 1.0f)
                    {
                        mZoomLayout.mScale = 1.0f;
                        mZoomLayout.mIsScale = false;
                    }

                    // The zoom matrix is rebuilt from the absolute scale around the starting
                    // midpoint, so rounding does not build up across moves.
                    mZoomLayout.mZoomMatrix.reset();
                    mZoomLayout.mZoomMatrix.postScale(mZoomLayout.mScale, mZoomLayout.mScale, mMidStart.x, mMidStart.y);
                    // The ratio for the next move is taken against this spacing, so each move
                    // scales only by the change since the last one.
                    mOldDist = newDist;
                    mPrevTouch.x = 0;
                    mPrevTouch.y = 0;
                }
            }
        }
    }

    public static float getSpacing(MotionEvent event)
    {
        // With two pointers this is the finger distance: (100,200) and (400,600) give
        // sqrt(300²+400²) = 500. With one pointer it is that point's distance from the view
        // origin, for example (30,40) gives 50.
        float x = event.getX();
        float y = event.getY();
        if (event.getPointerCount() > 1)
        {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    private void zoomAndDragDown(MotionEvent event)
    {
        // Each touch-down starts by assuming no corner is held and converts the touch into
        // unzoomed layout coordinates for the hit test.
        mIsHitCorner = false;
        getRealPoint(event);

        long currentTime = System.currentTimeMillis();

        boolean isDoubleTab = false;
        // This timer is updated on every touch-down. A second press within 250 ms counts as a
        // double tap whether or not it lands on a corner.
        if(mLastCornerFrameTouchTime != -1 && (currentTime - mLastCornerFrameTouchTime) < 250)
        {
            mLastCornerFrameTouchTime = currentTime;
            isDoubleTab = true;
        }
        else
        {
            mLastCornerFrameTouchTime = currentTime;
        }

        if(isDoubleTab == true) {
            int xx = (int) event.getX();
            int yy = (int) event.getY();

            RectF rectF = mPhotoView.getImageLocation();
            // A double tap outside the image's on-screen rectangle does nothing. Inside, it
            // switches between scale 1 and 4, centred on the tap point.
            if(xx >rectF.right || xx <rectF.left || yy > rectF.bottom || yy < rectF.top)
            {
            }
            else
            {
                mZoomLayoutWidth = mZoomLayout.getWidth();
                mZoomLayoutHeight = mZoomLayout.getHeight();

                if (mZoomLayout.mScale >= 4.0f)
                {
                    mZoomLayout.mScale = 1.0f;
                    mZoomLayout.mIsScale = false;
                }
                else
                {
                    mZoomLayout.mScale = 4.0f;
                    mZoomLayout.mIsScale = true;
                }

                mZoomLayout.mZoomMatrix.reset();
                mZoomLayout.mZoomMatrix.postScale(mZoomLayout.mScale, mZoomLayout.mScale, xx, yy);
                mZoomLayout.invalidate();
            }
        }
        else
        {
            // A press on a visible corner starts a corner drag. Any other press starts a pan from
            // this position.
            if (mCornerView.getVisibility() == View.VISIBLE && mCornerView.isHitCorner(mXYPoint.x, mXYPoint.y) == true)
            {
                mIsHitCorner = true;
            }
            else
            {
                mZoomLayoutWidth = mZoomLayout.getWidth();
                mZoomLayoutHeight = mZoomLayout.getHeight();


                int newXTouchPos = (int) event.getX();
                int newYTouchPos = (int) event.getY();
                mLastXTouchPos = newXTouchPos;
                mLastYTouchPos = newYTouchPos;
                // The one-finger spacing is stored so that mOldDist is not left unset if pinch
                // mode is entered before a second-finger down updates it.
                mOldDist = getSpacing(event);

                mTouchStart.set(event.getX(), event.getY());
                mTouchMode = DRAG;

                // 放大時不讓父容器攔截觸控事件
                if (mZoomLayout.mIsScale == true)
                {
                    mZoomLayout.getParent().requestDisallowInterceptTouchEvent(true);
                }
                else
                {
                    mZoomLayout.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // 確定為單指
                long currentTime2 = System.currentTimeMillis();
                // This timer is updated only on non-corner presses. A press within 250 ms of the
                // previous one toggles the zoom the same way.
                if (mLastTouchTime != -1 && (currentTime2 - mLastTouchTime) < 250)
                {
                    int xx2 = (int) event.getX();
                    int yy2 = (int) event.getY();

                    RectF rectF = mPhotoView.getImageLocation();
                    if (xx2 > rectF.right || xx2 < rectF.left || yy2 > rectF.bottom || yy2 < rectF.top) {
                    } else {
                        mZoomLayoutWidth = mZoomLayout.getWidth();
                        mZoomLayoutHeight = mZoomLayout.getHeight();

                        if (mZoomLayout.mScale >= 4.0f) {
                            mZoomLayout.mScale = 1.0f;
                            mZoomLayout.mIsScale = false;
                        } else {
                            mZoomLayout.mScale = 4.0f;
                            mZoomLayout.mIsScale = true;
                        }

                        mZoomLayout.mZoomMatrix.reset();
                        mZoomLayout.mZoomMatrix.postScale(mZoomLayout.mScale, mZoomLayout.mScale, xx2, yy2);
                        mZoomLayout.invalidate();
                        mLastTouchTime = currentTime2;
                    }
                }
                else
                {
                    mLastTouchTime = currentTime2;
                }
            }
        }
    }

    // 取得兩指中間點
    public static void getMidPoint(PointF point, MotionEvent event)
    {
        // Midpoint of the first two pointers. (100,200) and (400,600) give (250,400). This is only
        // valid while at least two pointers are down.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void getRealPoint(MotionEvent event)
    {
        // Undoes the zoom layout's display matrix so the touch is expressed in unzoomed
        // coordinates. Under a plain 2x scale about the origin, (400,300) becomes (200,150). The
        // result is truncated to whole pixels.
        mInverse.reset();
        mZoomLayout.mDisplayMatrix.invert(mInverse);
        mTempXY[0] = event.getX();
        mTempXY[1] = event.getY();
        mInverse.mapPoints(mTempXY);
        mXYPoint.x = (int)(mTempXY[0]);
        mXYPoint.y = (int)(mTempXY[1]);
    }

    public void getRectCoor()
    {
        // A crop counts as a pending edit, so finish is shown and staticIsCut is set before the
        // result arrives.
        mCutFinishLinearBtn.setVisibility(View.VISIBLE);

        staticIsCut = true;
        float[] cf = new float[8];
        mCornerView.getCornerRect(cf);

        mInverse.reset();

        mPhotoView.getImageViewMatrix().invert(mInverse);
        mInverse.mapPoints(cf);
        // The frame is stored in working-copy coordinates. It is not scaled here because the
        // reduction rate is passed to the task separately.
        staticRecordClipRectF = cf;

        mImageProcessDialog.show();
        mIPTyp = ImageEditTask.IPType.CLIP;

        // Every branch ends with a PhotoInfo on the working copy linked to the full-size origin
        // copy, and an existing PhotoInfo is reused.
        if(staticEntryType == 1 || staticEntryType == 2)
        {
            if(mPhotoInfo == null)
            {
                mPhotoInfo = new PhotoInfo(mPaths.get(0));
                mPhotoInfo = new PhotoInfo(mTempPath);
                mPhotoInfo.setOriginTempFilePath(mTempOriginPath);
            }
        }
        else
        {
            if(mPhotoInfo == null)
            {
                mPhotoInfo = new PhotoInfo(mTempPath);
                mPhotoInfo.setOriginTempFilePath(mTempOriginPath);
            }
        }

        ImageEditTask imageEditTask = new ImageEditTask(mIPTyp, mPhotoInfo, cf, staticCutProcessActivityHandler, "", mIsLight);
        // The edit task receives the rate so it can map the frame onto the full-size image. After
        // one crop the handler resets the rate to 1.
        imageEditTask.setImageReductionRate(mReductionRate);
        imageEditTask.execute();
    }

    private void showClipCorner(boolean showCorner)
    {
        // Showing maps the stored image-space corners into view space and limits dragging to the
        // image's on-screen rectangle.
        if(showCorner == true)
        {
            RectF rectF = mPhotoView.getImageLocation();
            if(rectF !=null) {

                float[] floats = new float[8];
                for (int i = 0; i < floats.length; i += 1) {
                    floats[i] = mCoreRect[i];
                }

                mPhotoView.mapPoint(floats);

                mCornerView.setCornerRect(floats);

                mValidRegion.set(rectF);
                mCornerView.setValidRegion(rectF);

                mCornerView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            mCornerView.setVisibility(View.INVISIBLE);
        }
    }

    private String getTempPath()
    {
        // Puts a fixed temp file name in the source's directory. "/storage/emulated/0/DCIM/a.jpg"
        // becomes "/storage/emulated/0/DCIM/copy_tmp_for_image_process.jpg". Empty segments from
        // repeated slashes are dropped.
        String[] path = mPaths.get(0).split("/");
        String pathString = "/";
        for (int i = 0; i < path.length - 1; i += 1)
        {
            if(!path[i].equals(""))
            {
                pathString += path[i]+"/";
            }
        }
        pathString = pathString + "copy_tmp_for_image_process.jpg";
        return pathString;
    }

    private String[] getTempPathArray()
    {
        String[] path = mPaths.get(0).split("/");
        String pathString = "/";
        for (int i = 0; i < path.length - 1; i += 1)
        {
            if(!path[i].equals(""))
            {
                pathString += path[i]+"/";
            }
        }

        String[] pathArray = new String[2];
        pathString = pathString + "copy_tmp_for_image_process.jpg";
        pathArray[0] = pathString;

        // The second path removes the four-character ".jpg" and adds "_origin.jpg", giving a
        // sibling copy_tmp_for_image_process_origin.jpg for the full-size origin copy.
        pathArray[1] = pathString.substring(0, pathString.length()-4) + "_origin.jpg";
        return pathArray;
    }

    private String getTempPathPositiveOrNegative(int whichF)
    {
        String[] path;
        String pathString = "";

        // The front temp is placed next to mPaths[0] and the back temp next to mPaths[1], each
        // with its own name. Any other whichF returns an empty string.
        switch (whichF)
        {
            case 0:
                path = mPaths.get(0).split("/");
                pathString = "/";
                for (int i = 0; i < path.length - 1; i += 1)
                {
                    if(!path[i].equals(""))
                    {
                        pathString += path[i]+"/";
                    }
                }
                pathString = pathString + "copy_tmp_for_image_process_positive.jpg";
                break;
            case 1:

                path = mPaths.get(1).split("/");
                pathString = "/";
                for (int i = 0; i < path.length - 1; i += 1)
                {
                    if(!path[i].equals(""))
                    {
                        pathString += path[i]+"/";
                    }
                }
                pathString = pathString + "copy_tmp_for_image_process_negative.jpg";
                break;
        }

        return pathString;
    }

    // 將正面原圖 Copy 到存放位置
    private void copyFileForImageProcessAndIDSelect()
    {
        try
        {
            // Writes a fresh copy of the source to the output path so an edit can run on it while
            // leaving the source untouched.
            mSourceFile = new FileInputStream(mPaths.get(0));	// 取得來源檔案
            if (mSourceFile == null)
            {
                error(5);
                return;
            }

            // The output stream opens in append mode, so the old output is deleted first.
            // Otherwise the copy would be appended after its bytes.
            this.deleteTheFile(mPaths.get(1));
            mDestinationFile = new FileOutputStream(mPaths.get(1), true);					// 指定要搬移的目的檔

            if (mDestinationFile == null)
            {
                error(5);
                return;
            }
        }
        catch (FileNotFoundException e)
        {
            try{
                if(mSourceFile != null)
                {
                    mSourceFile.close();
                }
                if(mDestinationFile != null)
                {
                    mDestinationFile.close();
                }
            }catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        // A failed copy closes both streams and ends the activity with code 2.
        if (PPUtility.copyFile(mSourceFile, mDestinationFile) == false)
        {
            try{
                if(mSourceFile != null)
                {
                    mSourceFile.close();
                }
                if(mDestinationFile != null)
                {
                    mDestinationFile.close();
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
            error(2);
            return;
        }

        try{
            if(mSourceFile != null)
            {
                mSourceFile.close();
            }
            if(mDestinationFile != null)
            {
                mDestinationFile.close();
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Copy檔案，圖片太大時縮小
    private boolean copyFile(String sourcePath, String destPath)
    {
        // Copies the source to destPath, then re-encodes destPath smaller if it is large. It sets
        // mHasThumbnail and mReductionRate only when it shrinks. Callers delete destPath first,
        // because the stream appends.
        try
        {
            mSourceFile = new FileInputStream(sourcePath);	// 取得來源檔案
            if (mSourceFile == null)
            {
                return false;
            }
            mDestinationFile = new FileOutputStream(destPath, true);					// 指定要搬移的目的檔

            if (mDestinationFile == null)
            {
                if(mDestinationFile != null)
                {
                    mDestinationFile.close();
                }
                mSourceFile.close();
                return false;
            }
            // 複製檔案
            if (PPUtility.copyFile(mSourceFile, mDestinationFile) == false)
            {
                //關閉串流
                mDestinationFile.close();
                mSourceFile.close();
                return false;
            }
            mDestinationFile.close();
            mSourceFile.close();

        }
        catch (FileNotFoundException e)
        {
            try{
                if(mSourceFile != null)
                {
                    mSourceFile.close();
                }
                if(mDestinationFile != null)
                {
                    mDestinationFile.close();
                }
            }catch (IOException e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();
            return false;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }

        //檢查圖片是否太大
        int[] bitmapWH = PPUtility.getBitmapWH(destPath);
        // An unreadable size counts as failure even though the bytes were copied.
        if (bitmapWH == null)
        {
            return false;
        }

        // 原圖長 * 寬大於 PIC_BIG_PIXEL
        if ((bitmapWH[0] * bitmapWH[1]) > PIC_BIG_PIXEL)
        {
            // 4000x3000 is 12,000,000 pixels, above the larger threshold. It is decoded with
            // inSampleSize 4 to 1000x750 and overwrites destPath as a JPEG at quality 100.
            mHasThumbnail = true;
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;

            // 目前是設定原圖縮為 1 / 4 倍

            mReductionRate = 4;
            option.inSampleSize = mReductionRate;
            Bitmap mCopyDestBitmap = BitmapFactory.decodeFile(destPath, option);
            OutputStream outStream = null;
            try
            {
                // 暫存的圖
                File reDest = new File(destPath);

                // 再設定到暫存的圖
                outStream = new FileOutputStream(reDest);
                mCopyDestBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                outStream.close();
                mCopyDestBitmap.recycle();
            } catch (Exception e)
            {
                if(outStream != null)
                {
                    try{
                        outStream.close();
                    }catch (IOException e1) {
                        e1.printStackTrace();
                        e.printStackTrace();
                        return true;
                    }
                }
                return false;
            }
        }
        // 原圖長 * 寬大於 PIC_SMALL_PIXEL
        else if ((bitmapWH[0] * bitmapWH[1]) > PIC_SMALL_PIXEL)
        {
            // 2592x1944 is 5,038,848 pixels, between the thresholds. It is decoded at half size to
            // 1296x972.
            mHasThumbnail = true;
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;

            // 目前是設定原圖縮為 1 / 2 倍
            mReductionRate = 2;
            option.inSampleSize = mReductionRate;
            Bitmap mCopyDestBitmap = BitmapFactory.decodeFile(destPath, option);
            OutputStream outStream = null;
            try
            {
                // 暫存的圖
                File reDest = new File(destPath);

                // 再設定到暫存的圖
                outStream = new FileOutputStream(reDest);
                mCopyDestBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                outStream.close();
                mCopyDestBitmap.recycle();
            } catch (Exception e)
            {
                if(outStream != null)
                {
                    try{
                        outStream.close();
                    }catch (IOException e1) {
                        e1.printStackTrace();
                        e.printStackTrace();
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    // Sets the thumbnail flag and reduction rate for the given source, with the same size rules as copyFile.
    private void setReductionRateBySource(String sourcePath)
    {
        // Sets the same flags as copyFile from the source size alone. Recognition mode calls it
        // before its copy, so the rate still matches the side shown when the temp copy already
        // exists and copyFile is skipped. Recognition reads the original file and scales the frame
        // by this rate.
        mHasThumbnail = false;
        mReductionRate = 1;
        int[] bitmapWH = PPUtility.getBitmapWH(sourcePath);
        if (bitmapWH == null)
        {
            return;
        }
        if ((bitmapWH[0] * bitmapWH[1]) > PIC_BIG_PIXEL)
        {
            mHasThumbnail = true;
            mReductionRate = 4;
        }
        else if ((bitmapWH[0] * bitmapWH[1]) > PIC_SMALL_PIXEL)
        {
            mHasThumbnail = true;
            mReductionRate = 2;
        }
    }

    // Copy原始檔案
    private boolean copyFileOrigin(String sourcePath, String destPath)
    {
        // Plain copy with no size check or re-encoding. It keeps a full-resolution origin for the
        // final save. Callers delete destPath first because the stream appends.
        try
        {
            mSourceFile = new FileInputStream(sourcePath);	// 取得來源檔案
            if (mSourceFile == null)
            {
                return false;
            }
            mDestinationFile = new FileOutputStream(destPath, true);					// 指定要搬移的目的檔

            if (mDestinationFile == null)
            {
                if(mDestinationFile != null)
                {
                    mDestinationFile.close();
                }
                mSourceFile.close();
                return false;
            }
            // 複製檔案
            if (PPUtility.copyFile(mSourceFile, mDestinationFile) == false)
            {
                //關閉串流
                mDestinationFile.close();
                mSourceFile.close();
                return false;
            }
            mDestinationFile.close();
            mSourceFile.close();
        }
        catch (FileNotFoundException e)
        {
            try{
                if(mSourceFile != null)
                {
                    mSourceFile.close();
                }
                if(mDestinationFile != null)
                {
                    mDestinationFile.close();
                }
            }catch (IOException e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();
            return false;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /** 刪除暫存檔並釋放圖片資源(bitmap)*/
    @Override
    protected void onDestroy()
    {
        // The working temp copies are removed and bitmaps freed whenever the activity is
        // destroyed. The origin temp is not part of this cleanup.
        this.deleteTheFile(mTempPath);
        if(staticEntryType == 2)
        {
            this.deleteTheFile(mTempPath2);
        }

        if(mCornerView != null)
        {
            mCornerView.ReleaseBitmap();
        }
        if(mPhotoView != null)
        {
            mPhotoView.releaseBitmap();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While a side reload is in progress, every key is ignored.
        if(mIsLoading == true)
        {
            return false;
        }

        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyDown(keyCode, event);
        }

        boolean isShowDialog = false;

        // The back key follows the same rule as the back button. Only entry type 0 with a pending
        // edit asks, and the dialog's choices behave the same way.
        if(staticEntryType == 0 && (mIsLight == true || staticIsCut == true))
        {
            isShowDialog = true;
        }

        if (isShowDialog == true)
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(ImageProcessMain.this)
                    .setCancelable(false)
                    .setMessage(R.string.Menu_imageprocess_dialog_message)
                    .setPositiveButton( R.string.Menu_imageprocess_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            mIsFinish = true;

                            if(mImageProcessDialog != null)
                            {
                                mImageProcessDialog.show();
                            }

                            if(staticIsCut ==false)
                            {
                                mIPTyp = ImageEditTask.IPType.LIGHT;
                            }
                            else
                            {
                                mIPTyp = ImageEditTask.IPType.LIGHT_AND_CLIP;
                            }

                            if(mPaths.get(0).equals(mPaths.get(1)))
                            {
                                mPhotoInfo = new PhotoInfo(mPaths.get(0));
                            }
                            else
                            {
                                copyFileForImageProcessAndIDSelect();
                                mPhotoInfo = new PhotoInfo(mPaths.get(1));
                            }

                            if(staticRecordClipRectF == null)
                            {
                                float[] cf = new float[8];
                                mCornerView.getCornerRect(cf);

                                mInverse.reset();
                                mPhotoView.getImageViewMatrix().invert(mInverse);
                                mInverse.mapPoints(cf);
                                staticRecordClipRectF = cf;
                            }

                            if (mHasThumbnail == true)
                            {
                                for (int i = 0; i < staticRecordClipRectF.length; i += 1)
                                {
                                    staticRecordClipRectF[i]  = (staticRecordClipRectF[i] * mReductionRate);
                                }
                            }

                            ImageEditTask imageEditTask = null;

                            if(staticIsCut ==false)
                            {
                                imageEditTask = new ImageEditTask(mIPTyp, mPhotoInfo, null, staticCutProcessActivityHandler, "", mIsLight);
                            }
                            else
                            {
                                imageEditTask = new ImageEditTask(mIPTyp, mPhotoInfo, staticRecordClipRectF, staticCutProcessActivityHandler, "", mIsLight);
                            }
                            imageEditTask.execute();
                        }
                    }).setNegativeButton(R.string.Menu_imageprocess_dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            staticIsCut = false;
                            mIsLight = false;
                            staticRecordClipRectF = null;
                            staticIsTurnImage = 0;

                            deleteTheFile(mTempPath);

                            if (staticEntryType == 2)
                            {
                                deleteTheFile(mTempPath2);
                            }

                            mCornerView.ReleaseBitmap();
                            mPhotoView.releaseBitmap();
                            error(6);

                        }
                    });
            dialog.show();
            // Returning true consumes this back press while the dialog decides how to leave.
            return true;
        }
        else
        {
            // Without pending edits, code 6 is stored as the result and resources are freed. The
            // default back handling then closes the activity with that result.
            staticIsCut = false;
            mIsLight = false;
            staticRecordClipRectF = null;
            staticIsTurnImage = 0;

            // 直接返回
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putInt("JUDGE_CODE_ID", 6);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);

            mCornerView.ReleaseBitmap();
            mPhotoView.releaseBitmap();

            this.deleteTheFile(mTempPath);
        }

        if (staticEntryType == 2)
        {
            this.deleteTheFile(mTempPath2);
        }

        // Reached only for the back key without a dialog. The superclass handles the press as a
        // normal back navigation.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Prepares the working copy on a background thread, then signals copy_load_pages or
     * no_file_path through the handler.
     */
    private class CopyFilesAsyncTask extends AsyncTask<Void, Integer, String>
    {
        @Override
        protected void onPreExecute() {
            // The spinner stays up until the handler has built the views and calls
            // dismissProDialog.
            mImageProcessDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            switch (staticEntryType)
            {
                case 0:
                    {
                        // Editing modes (0, 1 and 3) make two copies: a working copy, shrunk when
                        // large, for display and editing, and a full-size origin copy used for the
                        // final save. Old copies are deleted first because copying appends.
                        mTempPath = getTempPathArray()[0];
                        mTempOriginPath = getTempPathArray()[1];
                        deleteTheFile(mTempPath);
                        deleteTheFile(mTempOriginPath);
                        if (copyFile(mPaths.get(0), mTempPath) == false)
                        {
                            return "fail";
                        }
                        if (copyFileOrigin(mPaths.get(0), mTempOriginPath) == false)
                        {
                            return "fail";
                        }
                    }
                    break;
                case 1:
                    {
                        mTempPath = getTempPathArray()[0];
                        mTempOriginPath = getTempPathArray()[1];
                        deleteTheFile(mTempPath);
                        deleteTheFile(mTempOriginPath);
                        if (copyFile(mPaths.get(0), mTempPath) == false)
                        {
                            return "fail";
                        }

                        if (copyFileOrigin(mPaths.get(0), mTempOriginPath) == false)
                        {
                            return "fail";
                        }
                    }
                    break;
                case 2:
                    {
                        switch (mUpDown)
                        {
                            case 0:
                            {
                                setReductionRateBySource(mPaths.get(0));
                                // In recognition mode each side is copied only while its temp path
                                // is still empty, so flipping back reuses the earlier copy.
                                if (mTempPath.equals(""))
                                {
                                    mTempPath = getTempPathPositiveOrNegative(0);

                                    deleteTheFile(mTempPath);
                                    if (copyFile(mPaths.get(0), mTempPath) == false)
                                    {
                                        return "fail";
                                    }
                                }
                            }
                            break;
                            case 1:
                            {
                                // Without a back-side file this reports failure, which ends the
                                // activity with code 5.
                                if (new File(mPaths.get(1)).exists())
                                {
                                    setReductionRateBySource(mPaths.get(1));
                                    if (mTempPath2.equals(""))
                                    {
                                        mTempPath2 = getTempPathPositiveOrNegative(1);

                                        deleteTheFile(mTempPath2);
                                        if (copyFile(mPaths.get(1), mTempPath2) == false)
                                        {
                                            return "fail";
                                        }
                                    }
                                }
                                else
                                {
                                    return "fail";
                                }
                            }
                            break;
                        }
                    }
                    break;
                case 3:
                    {
                        mTempPath = getTempPathArray()[0];
                        mTempOriginPath = getTempPathArray()[1];
                        deleteTheFile(mTempPath);
                        deleteTheFile(mTempOriginPath);
                        if (copyFile(mPaths.get(0), mTempPath) == false)
                        {
                            return "fail";
                        }
                        if (copyFileOrigin(mPaths.get(0), mTempOriginPath) == false)
                        {
                            return "fail";
                        }
                    }
                    break;
            }

            return "ok";
        }

        @Override
        protected void onPostExecute(String result)
        {
            // The result string selects the handler message. Only "ok" leads to view construction.
            if(result.equals("ok"))
            {
                //Thread sucess
                Message msg = new Message();
                msg.what = R.id.copy_load_pages;
                staticCutProcessActivityHandler.sendMessage(msg);
            }
            else if(result.equals("fail"))
            {
                Message msg = new Message();
                msg.what = R.id.no_file_path;
                staticCutProcessActivityHandler.sendMessage(msg);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Saves by copying the full-size origin temp to mPaths[1], then removes both temps and signals
     * copy_file_for_finish.
     */
    private class CopyFilesForFinishAsyncTask extends AsyncTask<Void, Integer, String>
    {
        @Override
        protected void onPreExecute() {
            // Shows the spinner only if a previous step has not already shown it.
            if(mImageProcessDialog != null  && mImageProcessDialog.isShowing() == false)
            {
                mImageProcessDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // The old output is removed first because copyFileOrigin opens its target in append
            // mode.
            deleteTheFile(mPaths.get(1));//先刪除舊的原始檔

            if (copyFileOrigin(mTempOriginPath, mPaths.get(1)) == false)
            {
                return "fail";
            }
            // Temps are deleted only after a successful copy, so a failure leaves them for
            // onDestroy to clean up.
            deleteTheFile(mTempPath);
            deleteTheFile(mTempOriginPath);
            return "ok";
        }

        @Override
        protected void onPostExecute(String result)
        {
            if(result.equals("ok"))
            {
                Message msg = new Message();
                msg.what = R.id.copy_file_for_finish;

                // 通知相簿更新檔案
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Utility.scanMediaFile(ImageProcessMain.this, mPaths.get(1));
                    }
                }).start();

                Toast toast = Toast.makeText(getApplicationContext(), R.string.Com_Image_Saved, Toast.LENGTH_LONG);
                toast.show();
                // The media scan runs on its own thread so the toast and the handler message do
                // not wait for indexing.
                staticCutProcessActivityHandler.sendMessage(msg);
            }
            else if(result.equals("fail"))
            {
                //Thread Fail
                Message msg = new Message();
                msg.what = R.id.no_file_path;
                staticCutProcessActivityHandler.sendMessage(msg);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Runs field recognition on the framed area of the original photo for the shown side, then
     * posts ident_result or no_file_path.
     */
    class IdentImageAsyncTask extends AsyncTask<Void, Integer, String>
    {
        @Override
        protected void onPreExecute() {
            // The frame is captured on the main thread in image coordinates and scaled by
            // mReductionRate, because doInBackground reads the original file, not the shrunk copy.
            // At rate 4, a corner at (250,100) becomes (1000,400).
            float[] cf = new float[8];
            mCornerView.getCornerRect(cf);

            mInverse.reset();
            mPhotoView.getImageViewMatrix().invert(mInverse);
            mInverse.mapPoints(cf);
            staticRecordClipRectF = cf;

            mTransAngle = 0;

            if (mHasThumbnail == true)
            {
                for (int i = 0; i < staticRecordClipRectF.length; i += 1)
                {
                    staticRecordClipRectF[i]  = (staticRecordClipRectF[i] * mReductionRate);
                }
            }

            // A new progress dialog replaces the one from init. onPostExecute dismisses this new
            // instance.
            mImageProcessDialog = new ProgressDialog(ImageProcessMain.this);
            mImageProcessDialog.setMessage(getString(R.string.Com_image_process_prograss_title));
            mImageProcessDialog.setCancelable(false);
            mImageProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mImageProcessDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            byte[] byteBuffer = null;
            // The JPEG bytes come from the original file of the side in mUpDown. Unreadable bytes
            // end the task with "fail".
            switch (mUpDown)
            {
                case 0:
                    {
                        byteBuffer = ImageProcessingLib.getJpegBuffer(mPaths.get(0));
                        if (byteBuffer == null)
                        {
                            return "fail";
                        }
                    }
                    break;
                case 1:
                    {
                        byteBuffer = ImageProcessingLib.getJpegBuffer(mPaths.get(1));
                        if (byteBuffer == null)
                        {
                            return "fail";
                        }
                    }
                    break;
            }

            // Connect DB
            JNISDK.Connect(mConnect_Database_Path.getBytes());
            // The native session is opened with the database path and a binarized image, and
            // closed again after the single field scan below.
            JNISDK.CreateBinarize(byteBuffer, (byte)3, 1);
            // A 512-char buffer for the native result. successReturn hands it back as it is.
            mIDEntResult = new char[512];

            //判斷是否為反面
            if(mUpDown == 1)
            {
                // On the back side the near language is copied into mDefaultLanguage so the scan
                // call uses it. This also replaces the front-side value held in that field.
                mDefaultLanguage = mDefaultNearLanguage;
            }

            // Each field index passes its own field code. Name, company, department, title and
            // address use different codes in the English set. The phone, fax, email, web and
            // instant-message codes are the same in both sets.
            if(mIsENG == false )
            {
                switch (mWhichField)
                {
                    case 0: //姓名
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13bb',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 1: //公司
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13bd',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 2: //部門
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13cf',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 3: // 職稱
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13bc',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 4: //市話
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13bf',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 5: //手機
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13c2',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 6: // 傳真
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13c0',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 7: // 郵件
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13c3',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 8: // 網址
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13c5',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 9: //地址
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13be',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 10: //即時通
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13cb',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                }
            }
            else
            {
                switch (mWhichField)
                {
                    case 0: //姓名
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13c7',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 1: //公司
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13c9',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 2: //部門
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13d0',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 3: // 職稱
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13c8',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 4: //市話
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13bf',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 5: //手機
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13c2',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 6: // 傳真
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13c0',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 7: // 郵件
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13c3',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 8: // 網址
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13c5',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 9: //地址
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13ca',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                    case 10: //即時通
                        JNISDK.ScanEye_BizCard(mIDEntResult, mTransAngle, mDefaultLanguage, mTranslateLanguage, '\u13cb',
                                (int) staticRecordClipRectF[4], (int) staticRecordClipRectF[5], (int) staticRecordClipRectF[2], (int) staticRecordClipRectF[3]);
                        break;
                }
            }
            // The binarized image and the connection are released on every path past the byte
            // read, because no early return follows the connect.
            JNISDK.DeleteBinarize();
            JNISDK.Disconnect();
            return "ok";
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Both outcomes post to the handler before closing the spinner. ident_result returns
            // code 3, and no_file_path returns code 5.
            if(result.equals("ok"))
            {
                // Thread success
                Message msg = new Message();
                msg.what = R.id.ident_result;
                staticCutProcessActivityHandler.sendMessage(msg);
                mImageProcessDialog.dismiss();
            }
            else if(result.equals("fail"))
            {
                // Thread failed
                Message msg = new Message();
                msg.what = R.id.no_file_path;
                staticCutProcessActivityHandler.sendMessage(msg);
                mImageProcessDialog.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }
}
