/*
 * Runs a dictionary screen fed by a USB pen camera: a captured frame is saved as a JPEG, read back
 * into mOcrParam and mBitmap, and recognized by a TouchRecogThread around a calibrated point. The
 * recognized word is then cropped out of the frame on a ProcessRecogResultThread, shown in the
 * image view, and looked up through DictionaryMain after a bookmark/history lookup. The steps run
 * in overridden UsbCamBaseActivity hooks, with mHandler messages passing control between them, and
 * share mCurrWord, mBitmap, mBitmapCutted and mQueryWord. Leaving for another screen sets
 * mBoolGoToOtherActivity and closes the camera, so the camera-close and USB-disconnect hooks
 * finish this activity only when no such move is under way.
 */
package com.zenvetia.pencam.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.dictionaryaar.DicResultContent;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.ShowResultListView;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.pencam.ocr.OCR_RECOG_INFO;
import com.zenvetia.pencam.ocr.OcrParam;
import com.zenvetia.pencam.ocr.TouchRecogThread;
import com.zenvetia.pencam.utility.PPRotateBitmap;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.ppbasicsupport.DateTimeUtil;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.widget.CameraViewInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Dictionary screen on top of the USB camera base activity; the base class owns mHandler,
 * mCameraHandler and the capture flags that this class reads and sets.
 */
public class DictionaryActivity extends UsbCamBaseActivity {
	private final String TAG = DictionaryActivity.class.getSimpleName();
	private final boolean DEBUG = false;
	private FrameLayout mFrameLayoutBtnExtraWebSearch;
	private FrameLayout mFrameLayoutIsBookMark;
	private FrameLayout mFrameLayoutBtnBookmarkManager;
	private FrameLayout mFrameLayoutBtnHistory;
	private FrameLayout mFrameLayoutBtnSetting;

	/** Result Related UI components */
	private ShowResultListView mShowResultListView;
	private ImageView mImageViewCapturePicture;
	private ImageButton mImageButtonIsBookMark;
	private TextView mTVDictName;

	/**
	 * Created anew each time the popup is opened and dismissed on the next tap of the same button,
	 * so at most one popup is shown at a time.
	 */
	private PopupWindow mPopupWindowExtraWebSearch = null;

	private DictionaryMain mDictionaryMain;
	private RecogLangManager mRecogLangManager = null;
	private TranslateLangManager mTranslateLangManager = null;
	protected GoogleTranslate mGoogleTranslate = null;
	protected BaiduTranslate mBaiduTranslate = null;
	private PreferenceInfoManager mPreferenceInfoManager;

	// ActionBar related members
	private ImageView mSwitchArrow;

	/**
	 * Reused for every recognition: BitmapCapturedHandler fills mImageData, startRecog fills the
	 * center point, languages and hand, and the same object is handed to TouchRecogThread.
	 */
	private OcrParam mOcrParam = new OcrParam();
	/**
	 * Wraps the current mBitmap; its rotate matrix is inverted in ProcessRecogResultThread to map
	 * the recognized rectangle back into mBitmap's own coordinates.
	 */
	private PPRotateBitmap mCurRotateBitmap = null;
	private TouchRecogThread mRecogThread = null;
	/**
	 * Re-read from preferences in onResume; together with a vertical Asian recognition language
	 * the value 1 makes the cropped image rotate by 180 degrees.
	 */
	private int mUsedHand = 1;

	/**
	 * Word now on screen; written by ProcessRecogResultThread and parseIntent, and checked for
	 * null or empty before bookmarking, web search and speech.
	 */
	private String mCurrWord = "";
	/**
	 * 最近一次發呼叫 performSearch 的時間, 若接近過短, 應該取消本次的呼叫
	 */
	private long mPerform_search_called_at = 0;

	/**
	 * Parameters and result of the current lookup; reset at the start of each performSearch, then
	 * overwritten from a matching bookmark or history row if one exists.
	 */
	private DictWordField mQueryWord = new DictWordField();

	/**
	 * Language codes used for history saving and speech; filled lazily in performSearch and
	 * replaced in parseIntent from the query's own languages.
	 */
	private String mRecoglangString;
	private String mTranlangString;

	/**
	 * Engine mode that setUserSelectDic writes back to preferences once a search made with
	 * mIsSwitchDicForSearch set has returned.
	 */
	private int mLastEngineMode = 0;

	/**
	 * Dictionary database name of the last search: the StarDict or Lingoes selection for those
	 * engines, otherwise empty.
	 */
	private String mUsedDBName = "";
	private String mWordTran = "";
	private String mWebContent = "";

	/**
	 * Full decoded frame of the last capture; ProcessRecogResultThread crops it and then recycles
	 * it and sets it to null, so each frame is cropped at most once.
	 */
	private Bitmap mBitmap;
	/**
	 * Set to the search action whenever parseIntent runs; cleared once a bookmark is confirmed.
	 */
	private String mAction="";

	/**
	 * Icons for the first and third web-search buttons, swapped by locale and version; their
	 * callbacks are cleared before new ones replace them.
	 */
	private Drawable mWebButtonFirDrawable;
	private Drawable mWebButtonThirdDrawable;

	private TextView mRecogTextView;
	private TextView mTransTextView;
	private String mRecogText;
	private String mTransText;

	protected TtsManager ttsManager = null;
	protected PPSQLite mRecordSqlLite;

	/**
	 * Partial wake lock held while a recognition runs; acquired in startRecog and released in
	 * MsgRecogResultHandler or before the next acquire.
	 */
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Set by the camera-mode button before the camera is closed, so that CameraCloseHandler opens
	 * CameraActivity instead of just finishing.
	 */
	private boolean mIsMovingCameraMode = false;
	private boolean mIsSwitchDicForSearch = false;
	/**
	 * True while the user is leaving for another screen; the camera-close and USB-disconnect
	 * handlers skip finish() when it is set, and onResume clears it.
	 */
	private boolean mBoolGoToOtherActivity = false;
	/**
	 * Request code for the add-bookmark screen, matched in onActivityResult.
	 */
	private static final int KEY_BOOKMARK_INTENT = 526;

    /**
     * Crop currently shown in mImageViewCapturePicture; a new crop first moves the old one into
     * mOldCuttedBitmap.
     */
    private Bitmap mBitmapCutted = null;
    private ProcessRecogResultThread mProcessRecogThread = null;
    /**
     * Previous crop, recycled only after the image view has been given its replacement, so the
     * view never draws a recycled bitmap.
     */
    private Bitmap mOldCuttedBitmap = null;
	private int mVersion;


	/**
	 * 在 thread 中處理辨識結果
	 */
	class ProcessRecogResultThread extends Thread {
		/**
		 * Recognition result to process; the constructor leaves it null for a null argument, and
		 * run reads its mWord and mRect without a check, so the caller must pass a real result.
		 */
		private OCR_RECOG_INFO mInfo = null;

		public ProcessRecogResultThread(Context aContext,
				OCR_RECOG_INFO aResultInfo) {
			PPLog.releaseLog(TAG, "ProcessRecogResultThread.Constructor");
			if (aResultInfo != null)
				mInfo = aResultInfo;
            PPLog.releaseLog(TAG, "ProcessRecogResultThread.Constructor Leave");
		}

		@Override
		public void run() {
			PPLog.releaseLog(TAG, "ProcessRecogResultThread.run");
			OCR_RECOG_INFO lRecog_info = mInfo;
			// Only the first element of the parsed recognition string is taken as the word; an
			// empty word skips all cropping below.
			String[] ss = Utility.parseRecogResultString(DictionaryActivity.this,
					lRecog_info.mWord);
			mCurrWord = ss[0];


            // crop img, and scale it
            if (mCurrWord != null && mCurrWord.length() > 0) {
                // The crop is sized for the image view it will be shown in, so the view must
                // already be laid out when this runs.
                int targetWidth  = mImageViewCapturePicture.getWidth();
                int targetHeight = mImageViewCapturePicture.getHeight();

                int imageWidth   = lRecog_info.mRect.width();
				int imageHeight  = lRecog_info.mRect.height();

				// mRect is in rotated-image coordinates; mapping it through the inverse rotate
				// matrix gives the rectangle in mBitmap's coordinates, which createBitmap below
				// needs.
				Matrix lMatrixInvers = new Matrix();
				mCurRotateBitmap.getRotateMatrix().invert(lMatrixInvers);
				RectF lRectRecogAreaBeforRotate = new RectF(lRecog_info.mRect);
				lMatrixInvers.mapRect(lRectRecogAreaBeforRotate);
				int lWidthCutted = (int) (lRectRecogAreaBeforRotate.right - lRectRecogAreaBeforRotate.left);
				int lHeightCutted = (int) (lRectRecogAreaBeforRotate.bottom - lRectRecogAreaBeforRotate.top);
				// Absolute values keep the crop width and height non-negative for createBitmap.
				lWidthCutted = Math.abs(lWidthCutted);
				lHeightCutted = Math.abs(lHeightCutted);
				
				PPLog.debugLog(TAG, "視窗高度 = " + targetHeight + ", 視窗寬度 = " + targetWidth);
				PPLog.debugLog(TAG, "圖片高度 = " + lHeightCutted + ", 圖片寬度 = " + lWidthCutted);
				
				Matrix lMatrixRotate = new Matrix();

				// Enlarges small words to fill the view, capped at 3x, and only when the rectangle
				// is smaller than the view in both directions. Example: a 100x100 rect in a
				// 250x150 view gives max(150/100, 250/100) = 2.5; a 100x40 rect in a 600x300 view
				// gives max(7.5, 6) = 7.5, capped to 3.
				if(imageWidth < targetWidth && imageHeight < targetHeight) {
                    double scale = Math.min(3.0,
                            Math.max(targetHeight*1.0/imageHeight, targetWidth*1.0/imageWidth));

					PPLog.debugLog(TAG, "裁切後的圖片的放大倍率 = " + scale);
					lMatrixRotate.postScale((float) scale, (float) scale);
				}
				lMatrixRotate.postTranslate((float) (targetWidth / 2.0),
						(float) (targetHeight / 2.0));
				// For vertical Asian languages read with hand setting 1, the crop is turned upside
				// down.
				if (mOcrParam.isVerticalAsiaLang()) {
					if (mUsedHand == 1)
						lMatrixRotate.postRotate(180);
				}
				// If mBitmap is already null, mBitmapCutted keeps its earlier crop and
				// mOldCuttedBitmap is left as it was.
				if (mBitmap != null) {
					mOldCuttedBitmap = mBitmapCutted;
					mBitmapCutted = Bitmap.createBitmap(mBitmap,
							(int)lRectRecogAreaBeforRotate.left,
							(int)lRectRecogAreaBeforRotate.top, lWidthCutted, lHeightCutted, lMatrixRotate, false);
					mBitmap.recycle();
					mBitmap = null;
				}
            }
            // Sent whether or not a word was found; views are not touched on this worker thread,
            // only through mHandler.
            mHandler.sendEmptyMessage(17);
            PPLog.releaseLog(TAG, "ProcessRecogResultThread.run Leave");
		}
	}

	@Override
	protected void MsgUpdateCropRecognizedBitmapHandler(Message aMsg) {
        PPLog.releaseLog(TAG, "MsgUpdateCropRecognizedBitmapHandler");
        super.MsgUpdateCropRecognizedBitmapHandler(aMsg);

		TextView lTextViewRecogREsult = (TextView) findViewById(R.id.textView_recognize_result);
		lTextViewRecogREsult.setText(getResources().getString(
				R.string.Com_recognized_result) + mCurrWord);
		mHandler.sendEmptyMessage(16);
		// With no word, any crop is recycled and the placeholder is shown instead.
		if (mCurrWord == null || mCurrWord.length() <= 0) {
            PPLog.debugLog(TAG, "what!? mCurrWord is null or empty?");
			try {
				mImageViewCapturePicture
						.setImageResource(R.drawable.img_no_result);
                if (mBitmapCutted != null) {
                    mBitmapCutted.recycle();
                    mBitmapCutted = null;
                }
			} catch (Exception e) {
				e.getMessage();
			}
		} else {
            PPLog.debugLog(TAG, "MsgUpdateCropRecognizedBitmapHandler, mBitmap = " + mBitmap);
            PPLog.debugLog(TAG, "MsgUpdateCropRecognizedBitmapHandler, mBitmapCutted = " + mBitmapCutted);

            if (mBitmapCutted != null) {
				try {
					mImageViewCapturePicture
							.setImageBitmap(mBitmapCutted);
				} catch (Exception e) {
					e.getMessage();
				}
			} else {
				// most of the time, this should never happen.
                PPLog.debugLog(TAG, "what!? mBitmap == null?");
				try {
					mImageViewCapturePicture
							.setImageResource(R.drawable.img_no_result);
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
        // Recycling waits until here, after the image view has switched to the new crop or
        // placeholder.
        if (mOldCuttedBitmap != null) {
            mOldCuttedBitmap.recycle();
            mOldCuttedBitmap = null;
        }
        PPLog.releaseLog(TAG, "MsgUpdateCropRecognizedBitmapHandler Leave");
	}

	@Override
	protected void MsgRecogResultHandler(Message aMsg) {
        PPLog.releaseLog(TAG, "MsgRecogResultHandler");
        super.MsgRecogResultHandler(aMsg);
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
		if (mPreferenceInfoManager.getEngineMode() == 5) {
			StarDict lStarDict = mDictionaryMain.getStarDictEngine();
			if (lStarDict != null)
				lStarDict.close();
		}

		// 建立一個 thread 去做這件事
		mProcessRecogThread = new ProcessRecogResultThread(this,
				(OCR_RECOG_INFO) aMsg.obj);
		mProcessRecogThread.start();
        PPLog.releaseLog(TAG, "MsgRecogResultHandler Leave");
	}

	@Override
	protected void MsgUpdateHistoryListViewHandler() {
        PPLog.releaseLog(TAG, "MsgUpdateHistoryListViewHandler");
        super.MsgUpdateHistoryListViewHandler();
        PPLog.releaseLog(TAG, "MsgUpdateHistoryListViewHandler Leave");
	}

	@Override
	protected void MsgUpdateWebViewHandler() {
        PPLog.releaseLog(TAG, "MsgUpdateWebViewHandler");
        super.MsgUpdateWebViewHandler();
		performSearch(mCurrWord);
        PPLog.releaseLog(TAG, "MsgUpdateWebViewHandler Leave");
	}

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
        PPLog.releaseLog(TAG, "onCreate");
		super.onCreate(aSavedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this,
				DictionaryActivity.class));

		setContentView(R.layout.activity_main2);
		Toolbar lToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(lToolbar);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mVersion  = VersionManage.getApplicationVersion(this);
		init();
		setActionBar(R.layout.main_actionber_layout);
		PPLog.debugLog(TAG, "getIntent().getAction:" + getIntent().getAction());

		// The device is treated as not ready until the base class reports otherwise; onResume
		// checks this flag three seconds later.
		mBoolDeviceReady = false;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PPLog.releaseLog(TAG, "onCreate Leave");
	}

	@Override
	protected void onResume() {
        PPLog.releaseLog(TAG, "onResume");
		super.onResume();
		mBoolGoToOtherActivity = false;
		mIsMovingCameraMode = false;
		setLanguageManager();
		updateLangSettingsUI();
		mHandler.sendEmptyMessage(2);
		// After three seconds message 1 is always sent, and message 21 as well if the USB device
		// has still not become ready.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
                PPLog.releaseLog(TAG, "check mBoolDeviceReady = " + mBoolDeviceReady);
				mHandler.sendEmptyMessage(1);
				if (!mBoolDeviceReady && mHandler != null) {
					mHandler.sendEmptyMessage(21);
				}
			}
		}, 3000);

        // Re-read here so a hand change made in settings applies to the next crop.
        mUsedHand = mPreferenceInfoManager.getUsedHand();

        PPLog.releaseLog(TAG, "onResume Leave");
	}

	@Override
	protected void onPause() {
        PPLog.releaseLog(TAG, "onPause");
        super.onPause();
        PPLog.releaseLog(TAG, "onPause Leave");
	}

	/**
	 * 設定action bar, 這裡有改變辨識&翻譯
	 */
	protected void setActionBar(final int aLayoutID) {
        PPLog.releaseLog(TAG, "setActionBar");
		LinearLayout lLinearLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(aLayoutID, null);
		LinearLayout lChangeRecogAndTransLinearLayout = (LinearLayout) lLinearLayout
				.findViewById(R.id.linearLayout_recog_and_trans);
		lChangeRecogAndTransLinearLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View aView) {
						Bundle Bundle = new Bundle();
						Bundle.putInt("VERSION", 0);
						Bundle.putParcelable("DICT_MANAGEMENT",
								PrepareIntentForDictManagement());

						// prepareActivityIntent also sets this flag and closes the camera before
						// the language screen starts.
						mBoolGoToOtherActivity = true;
						startActivityForResult(prepareActivityIntent(Bundle,
								LanguageSetting.class.getName()), 1234);
					}
				});
		mSwitchArrow = (ImageView) lLinearLayout
				.findViewById(R.id.ident_symbol);
		mSwitchArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				// The swap changes DictionaryMain's managers, so they are fetched again before
				// their labels are read.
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

		LinearLayout lCameraModeLinearLayout = (LinearLayout) lLinearLayout
				.findViewById(R.id.ll_btn_cameraMode);
		lCameraModeLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag must be set before close so that CameraCloseHandler takes the
				// CameraActivity branch.
				mIsMovingCameraMode = true;
				mCameraHandler.close();
			}
		});

		mRecogTextView = (TextView) lLinearLayout
				.findViewById(R.id.textview_ident_language);
		mRecogText = mRecogLangManager.getLangString();
		mRecogTextView.setText(mRecogText);

		mTransTextView = (TextView) lLinearLayout
				.findViewById(R.id.ident_translation);

		mTransText = mTranslateLangManager.getLangString();
		mTransTextView.setText(mTransText);

        ActionBar lActionBar = getSupportActionBar();
        if (lActionBar != null) {
            lActionBar.setDisplayShowCustomEnabled(true);
            lActionBar.setCustomView(lLinearLayout,
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                            ActionBar.LayoutParams.MATCH_PARENT));
            // The Toolbar insets and padding are zeroed so the custom view spans the whole bar;
            // the parent cast holds because the bar comes from setSupportActionBar.
            lActionBar.setIcon(new ColorDrawable(0x000000));
            lActionBar.setDisplayShowTitleEnabled(false);
            lActionBar.setDisplayShowHomeEnabled(false);
            Toolbar lParent = (Toolbar) lLinearLayout.getParent();
            lParent.setContentInsetsAbsolute(0, 0);
            lParent.setContentInsetsRelative(0, 0);
            lParent.setPadding(0, 0, 0, 0);
        }
		updateLangSettingsUI();
        PPLog.releaseLog(TAG, "setActionBar Leave");
	}

	/**
	 * Builds an explicit ACTION_MAIN intent to a component in this package; the language button
	 * passes it to LanguageSetting as the DICT_MANAGEMENT extra.
	 */
	private Intent PrepareIntentForDictManagement() {
        PPLog.releaseLog(TAG, "PrepareIntentForDictManagement");
		Intent intent = new Intent();
		// 字典管理
		intent.setComponent(new ComponentName(
				getPackageName(),
				"com.zenvetia.billing.displayPurchase.BillingMain"));
		intent.setAction(Intent.ACTION_MAIN);
        PPLog.releaseLog(TAG, "PrepareIntentForDictManagement Leave");
		return intent;
	}

	@Override
	protected void CameraCloseHandler() {
        PPLog.releaseLog(TAG, "CameraCloseHandler");
        super.CameraCloseHandler();
		if (mIsMovingCameraMode) {
            PPLog.releaseLog(TAG, "CameraCloseHandler Leave 1 goto CameraActivity");
			Intent lIntent = new Intent();
			lIntent.setClass(this, CameraActivity.class);
			startActivity(lIntent);
			finish();
		} else if (!mBoolGoToOtherActivity) {
            PPLog.releaseLog(TAG, "CameraCloseHandler Leave 2 finish");
			finish();
		}
        PPLog.releaseLog(TAG, "CameraCloseHandler Leave 3");
	}

	/**
	 * Restores the saved engine mode; only called once a search made with mIsSwitchDicForSearch
	 * set has returned.
	 */
	private void setUserSelectDic() {
        PPLog.releaseLog(TAG, "setUserSelectDic");
        mPreferenceInfoManager.setEngineMode(mLastEngineMode);
        PPLog.releaseLog(TAG, "setUserSelectDic Leave");
	}

	@Override
	protected void MsgSearchWordResultHandler(Message aMsg) {
        PPLog.releaseLog(TAG, "MsgSearchWordResultHandler");
		super.MsgSearchWordResultHandler(aMsg);
		int lResultAction = aMsg.arg1;
		switch (lResultAction) {
		case 1:
			@SuppressWarnings("unchecked")
			ArrayList<DicResultContent> lResult = (ArrayList<DicResultContent>) aMsg.obj;
			if (lResult.size() > 0) {
				mWordTran = lResult.get(0).mStringResult;
				mWebContent = lResult.get(0).mHtml;
			}
			break;
		}

		// A timeout reported as this text is shown to the user and not kept as a translation.
		if (mWordTran != null
				&& mWordTran.equalsIgnoreCase("connect time out")) {
			Toast.makeText(this, "網路連線逾時", Toast.LENGTH_LONG).show();
			mWordTran = "";
		}
		mQueryWord.mTrans = mWordTran;
		mQueryWord.mWebContent = mWebContent;
		mQueryWord.mDictDB = mUsedDBName;

		// History is written with mCurrWord as key; addHistoryResultToDBUpdateTime skips empty
		// words or a closed database.
		addHistoryResultToDBUpdateTime(mCurrWord,
				mPreferenceInfoManager.getRecogEngine(), mWordTran,
				mWebContent, System.currentTimeMillis(), mUsedDBName);
		mRecoglangString = mRecogLangManager.getCurSelectLangAbbreviation();
		mTranlangString = mTranslateLangManager.getCurSelectLangAbbreviation();

		// Modes 5 and 7 show their selected dictionary name next to the engine name; others show
		// no database name.
		int lEngineMode = mPreferenceInfoManager.getEngineMode();
		String lStrUsedDBName = "";
		if (lEngineMode == 5)
			lStrUsedDBName = mPreferenceInfoManager.getSelectStarDictName();
		else if (lEngineMode == 7)
			lStrUsedDBName = mPreferenceInfoManager.getSelectLingoesDictName();
		DisplayUsedEngine(lEngineMode, lStrUsedDBName);

		updateBookmarkIndicator();

		if (mIsSwitchDicForSearch) {
			setUserSelectDic();
			mIsSwitchDicForSearch = false;
		}

		// Message 1 goes out only when a result list arrived.
		if (lResultAction == 1) {
			mHandler.sendEmptyMessage(1);
		}
        PPLog.releaseLog(TAG, "MsgSearchWordResultHandler Leave");
	}

	/**
	 * Builds an explicit ACTION_MAIN intent to aComponentName with optional extras, and as side
	 * effects marks that another activity is being opened and closes the camera, so
	 * CameraCloseHandler will not finish this screen.
	 */
	private Intent prepareActivityIntent(Bundle aBundle, String aComponentName) {
        PPLog.releaseLog(TAG, "prepareActivityIntent");
		mBoolGoToOtherActivity = true;
		Intent lIntent = new Intent();
		if (aBundle != null)
			lIntent.putExtras(aBundle);
		lIntent.setComponent(new ComponentName(getPackageName(), aComponentName));
		lIntent.setAction(Intent.ACTION_MAIN);
        PPLog.releaseLog(TAG, "prepareActivityIntent Leave");
		if (mCameraHandler != null) {
			mCameraHandler.close();
		}
		return lIntent;
	}

	@Override
	protected void init() {
        PPLog.releaseLog(TAG, "init");
		mDictionaryMain = new DictionaryMain(this, mHandler,
				51,
				52);
		mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();
		setLanguageManager();

		mImageViewCapturePicture = (ImageView) findViewById(R.id.capture_picture_image);
		mImageButtonIsBookMark = (ImageButton) findViewById(R.id.dict_imgbtn_isbookmark);
		mTVDictName = (TextView)findViewById(R.id.dict_tv_dictname);

		mShowResultListView = (ShowResultListView) findViewById(R.id.showResultListView);
		mDictionaryMain.setListView(mShowResultListView);
		// List rows handle their own clicks through itemClick.
		mShowResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int row,
					long id) {
				mShowResultListView.itemClick(row);
			}
		});
		mFrameLayoutBtnExtraWebSearch = (FrameLayout) findViewById(R.id.fl_btnExtraWebSearch);
		if (mFrameLayoutBtnExtraWebSearch != null) {
			mFrameLayoutBtnExtraWebSearch
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View aView) {
                            PPLog.releaseLog(TAG, "mFrameLayoutBtnExtraWebSearch.OnClick");
							showExtraWebSearchPopupWindow(aView);
                            PPLog.releaseLog(TAG, "mFrameLayoutBtnExtraWebSearch.OnClick Leave");
						}
					});
		}
		mFrameLayoutIsBookMark = (FrameLayout) findViewById(R.id.fl_dict_imgbtn_isbookmark);

		if (mFrameLayoutIsBookMark != null) {
			mFrameLayoutIsBookMark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View aView) {
                    PPLog.releaseLog(TAG, "mFrameLayoutIsBookMark.OnClick");
					PPLog.releaseLog(TAG, "bookmark click");
					// A bookmark needs a word; without one only a toast is shown.
					if (mCurrWord == null || mCurrWord.isEmpty()) {
						Toast.makeText(
								DictionaryActivity.this,
								getResources()
										.getString(
												R.string.Com_empty_content_cannot_add_to_bookmark),
								Toast.LENGTH_SHORT).show();
                        PPLog.releaseLog(TAG, "mFrameLayoutIsBookMark.OnClick Leave 1");
						return;
					}

					// A separate copy of mQueryWord is parcelled, so the add-bookmark screen
					// result is applied through onActivityResult rather than through this object.
					DictWordField dwf = new DictWordField();
					dwf.copyValueFrom(mQueryWord);
					Bundle lBundle = new Bundle();
					lBundle.putString("Word", mQueryWord.mData);
					lBundle.putParcelable("Record_pen", dwf);
                    PPLog.releaseLog(TAG, "mFrameLayoutIsBookMark.OnClick Leave by Activity AddBookmarkActivity");
					mBoolGoToOtherActivity = true;
					startActivityForResult(
							prepareActivityIntent(lBundle,
									"com.zenvetia.record.AddBookmarkProcess"),
							KEY_BOOKMARK_INTENT);
				}
			});
		}
		mFrameLayoutBtnBookmarkManager = (FrameLayout) findViewById(R.id.fl_btnbookmark);
		mFrameLayoutBtnBookmarkManager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
                PPLog.releaseLog(TAG, "mFrameLayoutBtnBookmarkManager.OnClick Leave by Activity BrowseBookmarkActivity");
				mBoolGoToOtherActivity = true;
				startActivity(prepareActivityIntent(null,
						"com.zenvetia.record.Bookmark"));
			}
		});


		mFrameLayoutBtnHistory = (FrameLayout) findViewById(R.id.fl_btnHistoryList);
		mFrameLayoutBtnHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View aView) {
                PPLog.releaseLog(TAG, "mFrameLayoutBtnHistory.OnClick Leave by Activity BrowseBookmarkActivity");
				mBoolGoToOtherActivity = true;
				startActivity(prepareActivityIntent(null,
						"com.zenvetia.record.HistoryShowActivity"));
			}
		});

		mFrameLayoutBtnSetting = (FrameLayout) findViewById(R.id.fl_btnSetting);
		if (mFrameLayoutBtnSetting != null) {
			mFrameLayoutBtnSetting.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View aView) {
                    PPLog.releaseLog(TAG, "mFrameLayoutBtnSetting.OnClick Leave by Activity SettingActivity");
					mBoolGoToOtherActivity = true;
					startActivity(prepareActivityIntent(null,
							"com.zenvetia.pencam.Setting.SettingsActivity"));
				}
			});
		}

		// The first call takes the shared database instance; a later init on the same activity
		// reopens it instead.
		if (mRecordSqlLite == null) {
			mRecordSqlLite = PPSQLite.getInstance(getApplicationContext());
		} else {
			mRecordSqlLite.ppopenDB();
		}
		mUVCCameraView = (CameraViewInterface) findViewById(R.id.camera_view);
		if (mUVCCameraView != null) {
			// About 16:9.
			mUVCCameraView.setAspectRatio(1.7777777910232544);
		}
		super.init();
        PPLog.releaseLog(TAG, "init Leave");
	}

	/** 提示 : 沒有東西可以 search */
	private void WarningNoDataForSearch() {
        PPLog.releaseLog(TAG, "WarningNoDataForSearch");
		Toast.makeText(DictionaryActivity.this,
				R.string.Com_no_data_for_search, Toast.LENGTH_SHORT).show();
        PPLog.releaseLog(TAG, "WarningNoDataForSearch Leave");
	}

	/**
	 * Toggles the web-search popup above aAnchor: a second tap dismisses it, otherwise a new popup
	 * is built with search, wiki and video entries whose targets and icons depend on the app
	 * version and the device locale.
	 */
	private void showExtraWebSearchPopupWindow(View aAnchor) {
        PPLog.releaseLog(TAG, "showExtraWebSearchPopupWindow");
		if (mPopupWindowExtraWebSearch != null
				&& mPopupWindowExtraWebSearch.isShowing()) {
			mPopupWindowExtraWebSearch.dismiss();
            PPLog.releaseLog(TAG, "showExtraWebSearchPopupWindow Leave 1");
		} else {
			View lPopupView = getLayoutInflater().inflate(
					R.layout.popupwindow_extra_web_search, null);
			mPopupWindowExtraWebSearch = new PopupWindow(lPopupView,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			mPopupWindowExtraWebSearch.setOutsideTouchable(true);
			mPopupWindowExtraWebSearch.setTouchable(true);
			mPopupWindowExtraWebSearch
					.setBackgroundDrawable(new ColorDrawable(
							android.graphics.Color.TRANSPARENT));
			// Measuring with unspecified size gives the popup height before it is shown, which is
			// needed to place it above the anchor.
			lPopupView.measure(0, 0);

			LinearLayout lLinearLayoutGoogleSearch = (LinearLayout) lPopupView
					.findViewById(R.id.ll_google);
			lLinearLayoutGoogleSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View aView) {
                    PPLog.releaseLog(TAG, "lLinearLayoutGoogleSearch.OnClick");
					if (mCurrWord == null || mCurrWord.isEmpty()) {
						WarningNoDataForSearch();
                        PPLog.releaseLog(TAG, "lLinearLayoutGoogleSearch.OnClick Leave 2");
						return;
					}
					String lStrHtmlPath;
					String lGoogleLang = Utility
							.getLocalLanguageMapGoogleLanguage(DictionaryActivity.this);
					int lVersion = VersionManage.getApplicationVersion(DictionaryActivity.this);
					
					// Baidu-default versions always use the Baidu search URL; other versions use
					// it only for a simplified-Chinese locale, and a Google mobile search with the
					// locale's language otherwise.
					if(VersionManage.isBaiDuOnLineDefaultVersion(lVersion))
						lStrHtmlPath = String.format("http://m.baidu.com/s?word=%s", mCurrWord);
					else{
						Locale lLocale = Utility.getDefaultLocaleWithoutScript();
						if (lLocale.equals(Locale.CHINA)
								|| lLocale.equals(Locale.CHINESE)
								|| lLocale.equals(Locale.PRC)
								|| lLocale.equals(Locale.SIMPLIFIED_CHINESE)
								|| lLocale.equals("zh_CN_#Hans"))
							lStrHtmlPath = String.format(
									"http://m.baidu.com/s?word=%s",
									mCurrWord);
						else
							lStrHtmlPath = String.format(
									"http://www.google.com/m/search?hl=%s&q=%s&num=10&pws=0",
									lGoogleLang, mCurrWord);
					}

                    PPLog.releaseLog(TAG, "lLinearLayoutGoogleSearch.OnClick Leave 1 by startWeb search");
					startWeb(lStrHtmlPath);

                    PPLog.releaseLog(TAG, "lLinearLayoutGoogleSearch.OnClick Leave 2");
				}
			});
			LinearLayout lLinearLayoutWikipedia = (LinearLayout) lPopupView
					.findViewById(R.id.ll_wiki);
			lLinearLayoutWikipedia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View aView) {
                    PPLog.releaseLog(TAG, "lLinearLayoutWikipedia.OnClick");
					if (mCurrWord == null || mCurrWord.isEmpty()) {
						WarningNoDataForSearch();
                        PPLog.releaseLog(TAG, "lLinearLayoutWikipedia.OnClick Leave 2");
						return;
					}
					// The wiki subdomain comes from the current recognition language, so the
					// article is looked up in the word's own language.
					String lStrHtmlPath = String
							.format("http://%s.m.wikipedia.org/wiki/%s",
									Utility.getRecogLanguageMapWikiLanguage(
                                            DictionaryActivity.this,mRecogLangManager),
                                    mCurrWord);
                    PPLog.releaseLog(TAG, "lLinearLayoutWikipedia.OnClick Leave 1 by startWeb search");
					startWeb(lStrHtmlPath);
                    PPLog.releaseLog(TAG, "lLinearLayoutWikipedia.OnClick Leave 2");
				}
			});
			LinearLayout lLinearLayoutYoutube = (LinearLayout) lPopupView
					.findViewById(R.id.ll_youtube);
			lLinearLayoutYoutube.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View aView) {
                    PPLog.releaseLog(TAG, "lLinearLayoutYoutube.OnClick");
					if (mCurrWord == null || mCurrWord.isEmpty()) {
						WarningNoDataForSearch();
                        PPLog.releaseLog(TAG, "lLinearLayoutYoutube.OnClick Leave 2");
						return;
					}
                    PPLog.releaseLog(TAG, "lLinearLayoutYoutube.OnClick Leave 1 by startWeb search");
					String lStrHtmlPath;
					int lVersion = VersionManage.getApplicationVersion(DictionaryActivity.this);
					// Same version-then-locale choice as the search entry, between a Soku video
					// search and YouTube.
					if(VersionManage.isBaiDuOnLineDefaultVersion(lVersion))
						lStrHtmlPath = String.format("http://www.soku.com/m/y/video?q=%s", mCurrWord);
					else{
						Locale lLocale = Utility.getDefaultLocaleWithoutScript();
						if (lLocale.equals(Locale.CHINA)
								|| lLocale.equals(Locale.CHINESE)
								|| lLocale.equals(Locale.PRC)
								|| lLocale.equals(Locale.SIMPLIFIED_CHINESE)
								|| lLocale.equals("zh_CN_#Hans"))
							lStrHtmlPath = String.format("http://www.soku.com/m/y/video?q=%s", mCurrWord);
						else
							lStrHtmlPath = String.format("http://m.youtube.com/#/results?q=%s", mCurrWord);
					}
					startWeb(lStrHtmlPath);
                    PPLog.releaseLog(TAG, "lLinearLayoutYoutube.OnClick Leave 2");
				}
			});

			mVersion = VersionManage.getApplicationVersion(this);

            // Old drawables are detached before new ones are loaded so they no longer call back
            // into views.
            if (mWebButtonFirDrawable != null) {
                mWebButtonFirDrawable.setCallback(null);
                mWebButtonFirDrawable = null;
            }
            if (mWebButtonThirdDrawable != null) {
                mWebButtonThirdDrawable.setCallback(null);
                mWebButtonThirdDrawable = null;
            }

			//抓語系
			if (VersionManage.isBaiDuOnLineDefaultVersion(mVersion)) {
				mWebButtonFirDrawable = getResources().getDrawable(
						R.drawable.ic_dic_function_baido);
				mWebButtonThirdDrawable = getResources().getDrawable(
						R.drawable.ic_dic_function_youku);

			} else {
				Locale lLocale = Utility.getDefaultLocaleWithoutScript();
				if (lLocale.equals(Locale.CHINA)
						|| lLocale.equals(Locale.CHINESE)
						|| lLocale.equals(Locale.PRC)
						|| lLocale.equals(Locale.SIMPLIFIED_CHINESE)
						|| lLocale.equals("zh_CN_#Hans")) {

					mWebButtonFirDrawable = getResources().getDrawable(
							R.drawable.ic_dic_function_baido);
					mWebButtonThirdDrawable = getResources().getDrawable(
							R.drawable.ic_dic_function_youku);

				} else {
					mWebButtonFirDrawable = getResources().getDrawable(
							R.drawable.ic_dic_function_google);
					mWebButtonThirdDrawable = getResources().getDrawable(
							R.drawable.ic_dic_function_youtube);
				}
			}
			ImageButton btnGoogleBaidu = (ImageButton) lPopupView
					.findViewById(R.id.iv_google);
			btnGoogleBaidu.setImageDrawable(null);
			btnGoogleBaidu.setImageDrawable(mWebButtonFirDrawable);

			ImageButton btnYoutubeYouku = (ImageButton) lPopupView
					.findViewById(R.id.iv_youtube);
			btnYoutubeYouku.setImageDrawable(null);
			btnYoutubeYouku.setImageDrawable(mWebButtonThirdDrawable);
			
			int lViewLocation[] = new int[2];
			// Popup goes at the left edge with its bottom on the anchor's top. Example: anchor top
			// at y 1500 and popup height 300 give y 1200.
			aAnchor.getLocationOnScreen(lViewLocation);

			int lPopupViewHeight = lPopupView.getMeasuredHeight();
			int lAlign = Gravity.TOP | Gravity.LEFT;
			
			mPopupWindowExtraWebSearch.showAtLocation(aAnchor, lAlign,
					0, lViewLocation[1] - lPopupViewHeight);
            PPLog.releaseLog(TAG, "showExtraWebSearchPopupWindow Leave 2");
		}
	}

	/**
	 * Opens aHtmlPath with ACTION_VIEW; an empty path does nothing, and the flag is set first so
	 * the camera-close and disconnect handlers will not finish this activity.
	 */
	private void startWeb(String aHtmlPath) {
        PPLog.releaseLog(TAG, "startWeb Search");
		if (aHtmlPath.length() > 0) {
			mBoolGoToOtherActivity = true;
			Uri lUri = Uri.parse(aHtmlPath);
			Intent lIt = new Intent(Intent.ACTION_VIEW, lUri);
            PPLog.releaseLog(TAG, "startWeb Search Leave 1 by startActivity"  );
			startActivity(lIt);

		}
        PPLog.releaseLog(TAG, "startWeb Search Leave 2");
	}

	/**
	 * Re-fetches all four language and translation objects from DictionaryMain; needed after init
	 * and after any swap or engine change, since DictionaryMain may replace them.
	 */
	private void setLanguageManager() {
        PPLog.releaseLog(TAG, "setLanguageManager");
		mRecogLangManager = mDictionaryMain.getRecogLangManager();
		mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
		mGoogleTranslate = mDictionaryMain.getGoogleTranslate();
		mBaiduTranslate = mDictionaryMain.getBaiduTranslate();
        PPLog.releaseLog(TAG, "setLanguageManager Leave");
	}

	/**
	 * Refreshes the engine label and the action bar language views. Modes 5 and 7 hide the arrow
	 * and target language; mode 1 disables the arrow; other modes allow swapping only if the
	 * target language is also a recognition language. Example: target ja with ja in the
	 * recognition list enables the swap icon.
	 */
	private void updateLangSettingsUI() {
		PPLog.releaseLog(TAG, "updateLangSettingsUI");
		int lEngineMode = mPreferenceInfoManager.getEngineMode();

		// The engine label does not depend on the action bar, so it is updated before the early
		// return for views not yet built.
		DisplayUsedEngine(lEngineMode, mUsedDBName);
		if (mRecogTextView == null || mTransTextView == null
				|| mRecogLangManager == null || mTranslateLangManager == null) {
			PPLog.releaseLog(TAG, "updateLangSettingsUI Leave 2");
			return;
		}

		if (lEngineMode == 5) {
            mSwitchArrow.setVisibility(View.INVISIBLE);
            mTransTextView.setVisibility(View.INVISIBLE);
            mRecogTextView.setText(mRecogLangManager.getLangString());
		}else if (lEngineMode==7) {
			mSwitchArrow.setVisibility(View.INVISIBLE);
			mTransTextView.setVisibility(View.INVISIBLE);
			mRecogTextView.setText(mRecogLangManager.getLangString());
		}else {
			mSwitchArrow.setVisibility(View.VISIBLE);
			mTransTextView.setVisibility(View.VISIBLE);
			mTransTextView.setText(mTranslateLangManager.getLangString());
			mRecogTextView.setText(mRecogLangManager.getLangString());
		}

		if (lEngineMode == 1) {
			mSwitchArrow.setEnabled(false);
			mSwitchArrow.setImageDrawable(getResources().getDrawable(
					R.drawable.action_bar_change_lang_selector));
            PPLog.releaseLog(TAG, "updateLangSettingsUI Leave 1");
			return;
		}
		// 如果是滑詞筆的話在目標語言被選為滑詞筆的辨識語言才開啟switch
		String lTargetLangString = mTranslateLangManager
				.getCurSelectLangAbbreviation();
		if (lEngineMode != 5 && lEngineMode != 7) {
			// 找目標語言是否有在辨識語言的清單
			boolean lIsIn = false;

			if ((lTargetLangString != null) && (lTargetLangString.length() > 0))
				lIsIn = mRecogLangManager.containsLang(lTargetLangString);

			if (lIsIn) {
				mSwitchArrow.setEnabled(true);
				mSwitchArrow.setImageDrawable(getResources().getDrawable(
						R.drawable.action_bar_swap_lang_selector));
			} else {
				mSwitchArrow.setEnabled(false);
				mSwitchArrow.setImageDrawable(getResources().getDrawable(
						R.drawable.action_bar_change_lang_selector));
			}
		}
        PPLog.releaseLog(TAG, "updateLangSettingsUI Leave 2");
	}

	/**
	 * Fills mOcrParam with the tap point and current languages and starts a TouchRecogThread on
	 * it. A null aFilePath or an IllegalStateException ends with message 1 and no recognition.
	 * mBitmap and mOcrParam.mImageData must already hold the capture.
	 */
	private void startRecog(short aCenterX, short aCenterY, String aFilePath,
			String aFilePathDebug) {
        PPLog.releaseLog(TAG, "startRecog, aCenterX:" + aCenterX + " aCenterY:" + aCenterY);

		try {

			mOcrParam.mCenterX = aCenterX;
			mOcrParam.mCenterY = aCenterY;
			mOcrParam.mRecogLang = mRecogLangManager
					.getCurSelectLangAbbreviation();
			mOcrParam.mTranLang = mTranslateLangManager
					.getCurSelectLangAbbreviation();
			mOcrParam.mCameraAngle = 0;
			if (aFilePath == null) {
                PPLog.releaseLog(TAG, "startRecog Leave 1");
				if (mHandler != null) {
					mHandler.sendEmptyMessage(1);
				}
				return;
			}
			// JPEG files go to the native library from the in-memory buffer; BMP files by path;
			// other extensions skip both calls.
			if (aFilePath.endsWith(".jpg")) {
				JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(mOcrParam.mImageData,
						mOcrParam.mImageData.length);
			} else if (aFilePath.endsWith(".bmp")) {
				JNIOCRSDK.PP_CreateBitmap_By_File(aFilePath.getBytes());
			}
			mCurRotateBitmap = new PPRotateBitmap(mBitmap);
			if (mCurRotateBitmap != null && mCurRotateBitmap != null) {
				// The StarDict OCR database is opened only for engine mode 5 and closed again in
				// MsgRecogResultHandler.
				if (mPreferenceInfoManager.getEngineMode() == 5) {
					StarDict lStarDict = mDictionaryMain.getStarDictEngine();
					if (lStarDict != null)
						lStarDict.openOCRDatabase();
				}

				mOcrParam.mUsedHand = (short) mPreferenceInfoManager.getUsedHand();

				// A partial wake lock is acquired for each recognition. It is released when the
				// result arrives, or before the next one is acquired.
				if (mWakeLock != null && mWakeLock.isHeld())
					mWakeLock.release();
				mWakeLock = ((PowerManager) (getSystemService(Context.POWER_SERVICE)))
						.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
				mWakeLock.acquire();
				mRecogThread = new TouchRecogThread(this, mHandler, mOcrParam, aFilePathDebug);
				mRecogThread.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(1);
			}
		}
        PPLog.releaseLog(TAG, "startRecog Leave 2");
	}

	@Override
	protected void BitmapCapturedHandler(Bitmap aCaptureBitmap) {
        PPLog.releaseLog(TAG, "BitmapCapturedHandler");
		super.BitmapCapturedHandler(aCaptureBitmap);
		Boolean lBoolException = false;
		if (mIsCreateBitmapDone) {
			try {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(2);
				}
				String lFilePath = Environment.getExternalStorageDirectory()
						.toString() + "/Worldictionary/img_temp2.jpg";
				File lFile = new File(lFilePath);
				if (lFile != null) {
					BufferedOutputStream bop;
					bop = new BufferedOutputStream(new FileOutputStream(lFile));
					aCaptureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bop);
                    // The capture is recycled right after compressing, so the caller must not use
                    // aCaptureBitmap after this handler.
                    aCaptureBitmap.recycle();
                    aCaptureBitmap = null;
					if (bop != null) {
						bop.close();
						bop = null;
					}

					String lFilePathDebug = Environment
							.getExternalStorageDirectory().toString()
							+ "/Worldictionary/img_temp2_"
							+ DateTimeUtil
									.getCurrentDate("yyyyMMddHHmmssSSS")
							+ ".jpg";
					File lFileDebug = new File(lFilePathDebug);
					
					try {
						Utility.copyFile(lFile, lFileDebug);
					} catch (IOException ioe) {
						// A failed debug copy only drops the debug path; recognition still
						// proceeds.
						lFilePathDebug = null;
						ioe.printStackTrace();
						PPLog.debugLog("Alden 測試", "複製偵錯圖片錯誤", ioe);
					}
					
					mOcrParam.mImageData = Utility.readFile(lFilePath);
					mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
					// A coordinate of -1 means no calibration is stored; then recognition is
					// skipped and no message is sent.
					int[] calibratedXY = Settings.getPenCameraCalibrateXY(this);
					if (calibratedXY != null &&
							calibratedXY[0] != -1 &&
							calibratedXY[1] != -1) {
                        if (lFilePath.endsWith(".jpg")) {
                            startRecog((short)calibratedXY[0], (short)calibratedXY[1], lFilePath, lFilePathDebug);
                        } else {
                            startRecog((short)calibratedXY[0], (short)calibratedXY[1], lFilePath, lFilePathDebug);
                        }
                    } else {
                        PPLog.releaseLog(TAG, "定位資訊錯誤, 請重新校正");
                    }

				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				lBoolException = true;
			} catch (IOException e) {
				e.printStackTrace();
				lBoolException = true;
			} catch (Exception e) {
				e.printStackTrace();
				lBoolException = true;
			}
			// Any exception while saving or reading the image ends with message 1.
			if (lBoolException && mHandler != null) {
				mHandler.sendEmptyMessage(1);
			}
			mIsCreateBitmapDone = false;
		}
        PPLog.releaseLog(TAG, "BitmapCapturedHandler Leave");
	}

	@Override
	protected void Button2MsgHandler() {
        PPLog.releaseLog(TAG, "Button2MsgHandler");
        super.Button2MsgHandler();
		if (mCurrWord == null || mCurrWord.isEmpty()) {
			Toast.makeText(this,
					getResources().getString(R.string.Com_no_data_for_pronunciation), Toast.LENGTH_SHORT).show();
            PPLog.releaseLog(TAG, "Button2MsgHandler Leave 1");
			return;
		}
		ttsManager = TtsManager.getInstance(this);
		if (ttsManager != null)
			ttsManager.doSpeak(mCurrWord, mRecoglangString, getApplicationContext(), true);
        PPLog.releaseLog(TAG, "Button2MsgHandler Leave 2");
	}

	@Override
	protected void Button1MsgHandler() {
        PPLog.releaseLog(TAG, "Button1MsgHandler");
        super.Button1MsgHandler();
		if (mHandler != null) {
			// After 100 ms a frame capture is flagged, but only if the camera is open and no
			// capture is already pending, so repeated presses while one is pending are ignored.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!mCameraHandler.isOpened() || mIsCaptureFrame)
						return;
					PPLog.debugLog("Alden 測試", "標記要抓取 Frame");
					mIsCaptureFrame = true;
				}
			}, 100);
		}
        PPLog.releaseLog(TAG, "Button1MsgHandler Leave 2");
	}

	@Override
	protected void MsgUsbDeviceAttachDetectedHandler(Message aMsg) {
        PPLog.releaseLog(TAG, "MsgUsbDeviceAttachDetectedHandler");
		super.MsgUsbDeviceAttachDetectedHandler(aMsg);
        PPLog.releaseLog(TAG, "MsgUsbDeviceAttachDetectedHandler Leave");
	}

	@Override
	protected void MsgUsbDeviceDisConnectedDetectedHandler(Message aMsg) {
        PPLog.releaseLog(TAG, "MsgUsbDeviceDisConnectedDetectedHandler");
        super.MsgUsbDeviceDisConnectedDetectedHandler(aMsg);
		// Finishes on USB disconnect unless the user is moving to another screen.
		if (!mBoolGoToOtherActivity) {
			super.finish();
			PPLog.debugLog(TAG, "MsgUsbDeviceDisConnectedDetectedHandler, finish self");
			finish();
		}
        PPLog.releaseLog(TAG, "MsgUsbDeviceDisConnectedDetectedHandler");
	}

	@Override
	protected void MsgUsbDeviceDettachDetectedHandler(Message aMsg) {
        PPLog.releaseLog(TAG, "MsgUsbDeviceDettachDetectedHandler");
		super.MsgUsbDeviceDettachDetectedHandler(aMsg);
        PPLog.releaseLog(TAG, "MsgUsbDeviceDettachDetectedHandler Leave before calling finish");
	}

	@Override
	protected void DeviceAttachHandler(UsbDevice aDevice) {
        PPLog.releaseLog(TAG, "DeviceAttachHandler, " + TAG + " usb device onAttach");
		super.DeviceAttachHandler(aDevice);
		// Attach and detach are forwarded to mHandler as messages 1000 and 1001.
		if (mHandler != null) {
			mHandler.sendEmptyMessage(1000);
		}
        PPLog.releaseLog(TAG, "DeviceAttachHandler Leave");
	}

	@Override
	protected void DeviceConnectHandler(UsbDevice aDevice,
			USBMonitor.UsbControlBlock aCtrlBlock, boolean aCreateNew) {
        PPLog.releaseLog(TAG, "DeviceConnectHandler, " + TAG + " usb device onConnect");
		super.DeviceConnectHandler(aDevice, aCtrlBlock, aCreateNew);
        PPLog.releaseLog(TAG, "DeviceConnectHandler Leave");
	}

	@Override
	protected void DeviceDisconnectHandler(UsbDevice aDevice,
			USBMonitor.UsbControlBlock aCtrlBlock) {
        PPLog.releaseLog(TAG, "DeviceDisconnectHandler, " + TAG + " usb device onDisconnect");
		super.DeviceDisconnectHandler(aDevice, aCtrlBlock);
		// Closing the camera here hands the next step to CameraCloseHandler.
		if (mCameraHandler != null) {
			mCameraHandler.close();
		}
        PPLog.releaseLog(TAG, "DeviceDisconnectHandler Leave");
	}

	@Override
	protected void DeviceDettachHandler(UsbDevice aDevice) {
        PPLog.releaseLog(TAG, "DeviceDettachHandler, " + TAG + " usb device onDettach");
		super.DeviceDettachHandler(aDevice);
		if (mHandler != null) {
			mHandler.sendEmptyMessage(1001);
		}
        PPLog.releaseLog(TAG, "DeviceDettachHandler Leave");
	}

	/**
	 * 進行查字可能包含非同步
	 * 
	 * @param aText
	 *            查字內容
	 */
	private void performSearch(String aText) {
        PPLog.releaseLog(TAG, "performSearch for : " + aText);

		// 如間隔太短, 縣取消
		long lTime = System.currentTimeMillis();
		if (lTime - mPerform_search_called_at < 500) {
            PPLog.releaseLog(TAG, "因為間隔太短, 所以不繼續搜尋");
            PPLog.releaseLog(TAG, "performSearch Leave 1");
			if (mHandler != null)
				mHandler.sendEmptyMessage(1);
			return;
		}
		mPerform_search_called_at = lTime;

		if (mRecoglangString == null) {
			mRecoglangString = mRecogLangManager
					.getCurSelectLangAbbreviation();
		}
		if (mTranlangString == null) {
			mTranlangString = mTranslateLangManager
					.getCurSelectLangAbbreviation();
		}
		mQueryWord.reset();
		mQueryWord.mSearchEngine = mPreferenceInfoManager.getRecogEngine();
		// The database name depends on the engine name stored in preferences, matching the mode 5
		// and 7 choice elsewhere.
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
		mQueryWord.mData = aText;
		boolean lIsAnExistingRecord = false;
		// A matching bookmark is preferred over history; either fills mQueryWord and keeps its
		// stored web content for reuse.
		if (mRecordSqlLite != null) {
			ArrayList<DictWordField> lBookList = mRecordSqlLite
					.getBookmarkRecord(mQueryWord.mData, mQueryWord.mDataLang,
							mQueryWord.mTransLang, mQueryWord.mSearchEngine,
							mQueryWord.mDictDB);
			if (lBookList != null && !lBookList.isEmpty()) {
				mQueryWord.copyValueFrom(lBookList.get(0));
				mWebContent = mQueryWord.mWebContent;
				lIsAnExistingRecord = true;
			} else {
				lBookList = mRecordSqlLite.queryHistoryResultList(
						mQueryWord.mData, mQueryWord.mDataLang,
						mQueryWord.mTransLang, mQueryWord.mSearchEngine,
						mQueryWord.mDictDB);
				if (lBookList != null && !lBookList.isEmpty()) {
					mQueryWord.copyValueFrom(lBookList.get(0));
					mWebContent = mQueryWord.mWebContent;
					lIsAnExistingRecord = true;
				}
			}
		}

		// Without a stored record the web content is cleared so an earlier word's HTML is not
		// carried over.
		if (!lIsAnExistingRecord) {
			mWebContent = null;
		}
		parseIntent(); // 進行查字
        PPLog.releaseLog(TAG, "performSearch Leave 2");
	}

	/**
	 * Sets the bookmark icon from whether mQueryWord's five keys match a stored bookmark; does
	 * nothing without a database.
	 */
	private void updateBookmarkIndicator() {
        PPLog.releaseLog(TAG, "updateBookmarkIndicator");
		if (mRecordSqlLite != null) {
			boolean lIsBookmark =
					mRecordSqlLite.isInBookmark(mQueryWord.mData,
                                            mQueryWord.mDataLang,
                                            mQueryWord.mTransLang,
                                            mQueryWord.mSearchEngine,
                                            mQueryWord.mDictDB);
			if (lIsBookmark) {
				mImageButtonIsBookMark
						.setImageResource(R.drawable.dict_detail_in_bookmark_selector);
			} else {
				mImageButtonIsBookMark
						.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
			}
		}
        PPLog.releaseLog(TAG, "updateBookmarkIndicator Leave");
	}

	/**
	 * 從 mQueryWord 取出查詢參數並作查詢
	 */
	private void parseIntent() {
        PPLog.releaseLog(TAG, "parseIntent()");
		mAction = Intent.ACTION_SEARCH;

		String lQuery = mQueryWord.mData.trim();

		int lEngineMode = mPreferenceInfoManager.getEngineMode();
		if(mQueryWord.mSearchEngine != null && !mQueryWord.mSearchEngine.isEmpty())
			lEngineMode = mPreferenceInfoManager.getRecogEngineID(mQueryWord.mSearchEngine);
		if (!Utility.VerifyInternet(lEngineMode, this)) {
            PPLog.releaseLog(TAG, "parseIntent, VerifyInternet fail");
            PPLog.releaseLog(TAG, "parseIntent Leave 1");
			if (mHandler != null)
				mHandler.sendEmptyMessage(1);
			return;
		}
		String lSrcLangString = mQueryWord.mDataLang;
		if (lSrcLangString == null) {
			// Falls back to the shared source language when the query has none.
			lSrcLangString = LangManager.mSrcLang;
		}
		if (lSrcLangString != null) {
			mRecoglangString = lSrcLangString;
		}
		String lTargetLangString = mQueryWord.mTransLang;
		if (lTargetLangString != null) {
			mTranlangString = lTargetLangString;
		}
		PPLog.debugLog(TAG, "start Search Word ");

		try {
			// mCurrWord becomes the trimmed query, so later bookmark, speech and history use the
			// same text that was searched.
			mCurrWord = lQuery;
			PPLog.debugLog("Alden 測試", "進行多本字典查詢");
			mDictionaryMain.searchWord(lQuery, mHandler, 50, 1);
			PPLog.debugLog("Alden 測試", "進行字典查詢完畢");
			// searchWord主要是分派搜尋工作給所有的多本字典搜尋
		} catch (Exception e) {
			PPLog.debugLog("Alden 測試", "查詢字典發生例外的原因 : " + e.getMessage(), e);
			e.printStackTrace();
			if (mHandler != null)mHandler.sendEmptyMessage(1);
		}
        PPLog.releaseLog(TAG, "parseIntent Leave 2");
	}

	/**
	 * Saves or refreshes a history row under the query's languages; an empty key, a closed or
	 * missing database, or a missing language string skips saving.
	 */
	private void addHistoryResultToDBUpdateTime(String aKey, String aUsedEngine, String aResult,
			String aWebContent, long aTime, String aDictDB) {
        PPLog.releaseLog(TAG, "addHistoryResultToDBUpdateTime");
		if (aKey == null || aKey.length() == 0 || mRecordSqlLite == null
				|| !mRecordSqlLite.IsDBOpen() || mRecoglangString == null
				|| mTranlangString == null) {
            PPLog.releaseLog(TAG, "addHistoryResultToDBUpdateTime Leave 1");
			return;
		}
		String lContentToSave=aWebContent;
		// For the dreye engine the web content is stored empty.
		if("dreye".equalsIgnoreCase(aUsedEngine)) {
			lContentToSave = "";
		}
        PPLog.debugLog(TAG, "aUsedEngine = " + aUsedEngine + ", mDataLang = " + mQueryWord.mDataLang + ", mTransLang = " + mQueryWord.mTransLang);
		mRecordSqlLite.addHistoryResultToDBUpdateTime(mQueryWord.mDataLang, mQueryWord.mTransLang,
				aUsedEngine, aKey, aResult, lContentToSave, aTime, aDictDB);
        PPLog.releaseLog(TAG, "addHistoryResultToDBUpdateTime Leave 2");
	}
	/**
	 * Shows the engine name for aEngineMode, with aDBName appended after a dash for modes 5 and 7.
	 */
	private void DisplayUsedEngine(int aEngineMode, String aDBName) {
		PPLog.releaseLog(TAG, "DisplayUsedEngine aEngineMode:" + aEngineMode);
		if (mTVDictName != null) {
			String lEngineName = LanguageSetting.getEngineName(this,
					aEngineMode);
			if (aEngineMode == 5)
				lEngineName = lEngineName + " - " + aDBName;
			else if (aEngineMode == 7)
				lEngineName = lEngineName + " - " + aDBName;
			mTVDictName.setText(lEngineName);
		}
        PPLog.releaseLog(TAG, "DisplayUsedEngine Leave");
	}
	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        PPLog.releaseLog(TAG, "onActivityResult, aRequestCode = " + aRequestCode + ", aResultCode = " + Activity.RESULT_OK);
		super.onActivityResult(aRequestCode, aResultCode, aData);
		if (aRequestCode == KEY_BOOKMARK_INTENT && aResultCode == Activity.RESULT_OK) {
			Bundle lBundle = aData.getExtras();
			if (lBundle != null) {
				boolean lIsBookmark = lBundle.getBoolean("a_Bookmark");
				String lBookmarkUUID = lBundle.getString("BookmarkUUID");
				if (lIsBookmark) {
					if(mAction != null && !mAction.isEmpty())
						mAction = "";
					
					mImageButtonIsBookMark.setImageResource(R.drawable.dict_detail_in_bookmark_selector);
					if(mQueryWord.mHistoryUUID!=null)
						mRecordSqlLite.assignHistoryBookmarkID(mQueryWord.mHistoryUUID, lBookmarkUUID);
					DictWordField lWord = mRecordSqlLite.queryBookMarkByUUID(lBookmarkUUID);

					if (lWord != null) {
						String lStrHistoryUUID = mQueryWord.mHistoryUUID;
						mQueryWord = lWord;
						mCurrWord = lWord.mData;
						mWordTran = lWord.mTrans;
						mQueryWord.mHistoryUUID = lStrHistoryUUID;
					}
				} else {
					mCurrWord = mQueryWord.mData;
					mWordTran = mQueryWord.mTrans;
					mImageButtonIsBookMark.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
				}

			}
		}else if ((aRequestCode == 1234) && aResultCode == Activity.RESULT_OK) {
			mDictionaryMain.changeEngine();
		}
        PPLog.releaseLog(TAG, "onActivityResult Leave");
	}

	@Override
	protected void MsgCloseHandler(Message aMessage) {
        super.MsgCloseHandler(aMessage);
        super.finish();
        finish();

	}

	@Override
	public boolean onKeyDown(int aKeyCode, KeyEvent aKeyEvent) {
		PPLog.releaseLog(TAG, "onKeyDown, aKeyCode = " + aKeyCode);
		if(aKeyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(aKeyCode, aKeyEvent);
		}
	}
	
	
}
