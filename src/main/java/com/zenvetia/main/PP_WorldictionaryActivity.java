/*
 * Runs a live camera dictionary screen: camera preview frames are handed to a recognition thread,
 * and its result is split into words. The first words are looked up in the current dictionary,
 * shown in a tip overlay and stored in the history database and list. The camera, the
 * accelerometer and an auto-focus manager are started in onResume or startPreview and released in
 * onPause. The search dialog stops them, and its dismiss and cancel listeners rebuild the layout
 * and start them again. The main Handler carries messages from the recognition and parsing threads
 * to the UI thread. The flags mIsRecognising and mIsTranslating and the mRecogThread reference
 * decide whether a preview frame starts a new recognition.
 */
package com.zenvetia.main;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.camera.MyCamera;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.model.Const;
import com.zenvetia.model.GlobalRaw;
import com.zenvetia.model.HandleMessageID;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocrobj.OCR_RECOG_INFO;
import com.zenvetia.ocrobj.OCR_RECOG_SETTING;
import com.zenvetia.ocrobj.OCRecogThread;
import com.zenvetia.preview.PreviewActivity;
import com.zenvetia.preview.SentenceImagePreviewActivity;
import com.zenvetia.record.Bookmark;
import com.zenvetia.record.HistoryDataStruct;
import com.zenvetia.record.HistoryShowActivity;
import com.zenvetia.setting.Settings;
import com.zenvetia.setting.SettingsActivity;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own surface callback, so the preview display is attached when the surface changes.
 * It is also its own accelerometer listener, which refocuses once the device is still again. Its
 * auto-focus and ad callbacks have empty bodies.
 */
public class PP_WorldictionaryActivity extends PPBaseWorldictionaryActivity<PP_WorldictionaryActivity>
		implements SurfaceHolder.Callback, AdWhirlLayout.AdWhirlInterface,
		SensorEventListener, Camera.AutoFocusCallback {

	private static final String TAG = "PP_WorldictionaryActivity";

	/**
	 * Root frame of the screen; initLayout adds its own views after child 0 and removes the first
	 * two of them on the next pass.
	 */
	private static FrameLayout mainLayout = null;
	/**
	 * With this false, log() prints nothing, so every log(...) call in this class is silent.
	 */
	private static final boolean DEBUG = false;
	/**
	 * updateTipData shows a word that is not in the dictionary only after this many results in a
	 * row that differ from the latest history entry.
	 */
	private static final int MAX_THESAMERECOGWORD_COUNT = 3;
	static int mAutoZoomFactor = 2;
	/**
	 * After a change in the whole-number Z acceleration, onSensorChanged needs one more equal
	 * reading than this count (four in all) before it clears the moving flag and asks for focus.
	 */
	private static final int MAX_DEVICE_MOVEING_COUNT = 3;
	
	/**
	 * Words and translations from the last parse that produced any; the next parse compares its
	 * first two words with these by position so it can skip repeated lookups.
	 */
	private ArrayList<HistoryDataStruct> mPreResultArray = new ArrayList<HistoryDataStruct>();
	/**
	 * Filled while a parse runs (and by WebSearchThread and MSG_ADD_PRERECOG_DATA); copied into
	 * mPreResultArray at the end of a parse when not empty.
	 */
	private ArrayList<HistoryDataStruct> mTempPreResultArray = new ArrayList<HistoryDataStruct>();
	/**
	 * One settings object reused for every accepted frame; its centre and language fields are
	 * overwritten each time.
	 */
	private OCR_RECOG_SETTING mOCRRecogSetting = new OCR_RECOG_SETTING();
	/**
	 * Non-null from the moment a frame is handed to a recognition thread until finishRecog clears
	 * it; while set, new preview frames are ignored.
	 */
	private OCRecogThread mRecogThread = null;
	/**
	 * Created on MSG_SEND_RECOG_RESULT only when null; initRecog and onPause interrupt it and drop
	 * the reference.
	 */
	private ParseRecogResultThread mParseRecogResultThread = null;
	/**
	 * Recreated in startPreview and on MSG_INIT_LAYOUT; onPause and onSearchRequested clear its
	 * focus requests, stop it and drop it.
	 */
	private AutoFocusManager mAutoFocusManager = null;

	private SurfaceView mSurfaceView = null;
	private SurfaceHolder mSurfaceHolder = null;
	private TouchView mTouchView = null;
	private RelativeLayout mTouchViewLayout = null;
	private Button mSearchButton = null;
	private Button mHistoryButton = null;
	private Button mBookMarkButton = null;
	private Button mLoadImageButton = null;
	private Button mSettingButton = null;
	private Camera mCamera = null;
	/**
	 * True after startPreview has run, false after stopPreview or closeCamera; onResume and the
	 * search listeners start the preview only when it is false.
	 */
	private boolean mPreviewing = false;
	/**
	 * True from onPause until onResume. The parse and web search loops test it between steps,
	 * getTranslateResult stops waiting when it is set, and startPreview does nothing while it is
	 * true.
	 */
	private boolean mPausing = false;
	private int mBitmapType = 8;
	private byte[] mBitmapRaw = null;

	/**
	 * Set by initRecog (MSG_START_RECOG) and cleared by finishRecog; while true, preview frames
	 * are dropped.
	 */
	private boolean mIsRecognising = false;
	/**
	 * Set on MSG_SEND_RECOG_RESULT and cleared at the end of a parse or in onResume; while true,
	 * preview frames are dropped.
	 */
	private boolean mIsTranslating = false;

	private SensorManager mSensorManager = null;
	private Sensor mAccelerometer = null;

	/**
	 * Stillness state for onSensorChanged; the stored Z value starts at 9.8, so a device lying
	 * flat (whole part 9) counts as unchanged at the first event.
	 */
	private boolean mbDeviceMoving = false;
	/**
	 * Set by takePicture and cleared when the auto-focus-finished message takes the shot, on
	 * resume, and when the search dialog closes.
	 */
	private boolean mbTakePicture = false;
	private boolean mManualStartCamera = false;
	private float mfDeviceAccelerationZValue = 9.8F;
	private int miDeviceAccelerationZValueStableCount = 0;

	/**
	 * Count of non-dictionary results that differ from the latest history entry; reset to 0 when a
	 * dictionary word is seen or when such a word is finally shown.
	 */
	private int mDifferentRecogWordCount = 0;

	/**
	 * Both camera error dialog buttons end the screen, because it cannot work without a camera.
	 */
	DialogInterface.OnClickListener onOpenCameraFailedButtonClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};

	/**
	 * The contact button sends an error report first and then ends the screen like the OK button.
	 */
	DialogInterface.OnClickListener onErrorReportClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			VersionManage.showEmailError(PP_WorldictionaryActivity.this, false);
			finish();
		}
	};

	// Ids of the buttons that only this screen has; the base handles search, languages, swap and TTS.
	protected final static int BUTTON_ID_HISTORY = 1;
	protected final static int BUTTON_ID_BOOKMARK = 2;
	protected final static int BUTTON_ID_LOADIMAGE = 3;
	protected final static int BUTTON_ID_SETTING = 4;
	protected final static int BUTTON_ID_CAMERA = 5;

	/**
	 * Lock and done-flag shared by getTranslateResult (the waiter) and MsgProcessDictionaryResult
	 * (the answer); mTransWord is written only while holding it.
	 */
	private final Notifier mQueryDone = new Notifier();
	private String mTransWord = "";

	/**
	 * The base hands on the dictionary's answer (message 50) to a search started by
	 * getTranslateResult; arg1 2 carries the translation as the first string.
	 */
	@Override
	public void MsgProcessDictionaryResult(final Message aMsg) {
		// notify needs the monitor, and Set comes before notify so the waiter's loop sees the flag
		// even if it wakes from its 50 ms timeout rather than from this notify.
		synchronized (mQueryDone) {
			// Any other arg1, or a null payload, still releases the waiter, which then returns the
			// empty string stored before the search.
			if (aMsg.arg1 == 2 && aMsg.obj != null) {
				mTransWord = ((String[]) aMsg.obj)[0];
			}
			mQueryDone.Set();
			mQueryDone.notify();
		}
	}

	/**
	 * Searches the word in the current dictionary and waits, off the UI thread, for its answer.
	 * Gives "" when the screen pauses first.
	 */
	private String getTranslateResult(String aWord) {
		synchronized (mQueryDone) {
			// The flag and result are reset before the search so that an answer from an earlier
			// lookup cannot end this wait or leak its text.
			mQueryDone.Reset();
			mTransWord = "";
			mDictionaryMain.searchWord(aWord.trim(), null, 50, 2);
			// wait releases the lock, so the answer handler can enter; the loop wakes at least
			// every 50 ms to recheck the done flag and mPausing.
			while (!mQueryDone.getFlag() && !mPausing) {
				try {
					mQueryDone.wait(50);
				} catch (InterruptedException e) {
					// An interrupt, for example from initRecog or onPause stopping the parse
					// thread, ends the wait and returns whatever mTransWord holds.
					break;
				}
			}
		}
		return mTransWord == null ? "" : mTransWord;
	}

	/**
	 * Each screen started here returns through onActivityResult with its request code; ids not
	 * listed here go to the base class.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case BUTTON_ID_HISTORY:
			intent.setClass(this, HistoryShowActivity.class);
			startActivityForResult(intent, ACTIVITY_REQUEST_CODE_ENTER_HISTORY_MODE);
			break;

		case BUTTON_ID_BOOKMARK:
			intent.setClass(this, Bookmark.class);
			startActivityForResult(intent, ACTIVITY_REQUEST_CODE_ENTER_BOOKMARK_MODE);
			break;

		case BUTTON_ID_LOADIMAGE:
			// ACTION_PICK with any image type lets the user choose from an image provider; the
			// chosen URI is handled under the gallery request code.
			Intent intent_image = new Intent(Intent.ACTION_PICK);
			intent_image.setType("image/*");
			startActivityForResult(intent_image, ACTIVITY_REQUEST_CODE_GET_GALLERY_IMAGE);
			break;

		case BUTTON_ID_SETTING:
			intent.setClass(this, SettingsActivity.class);
			startActivityForResult(intent, ACTIVITY_REQUEST_CODE_ENTER_SETTINGS_MODE);
			break;

		case BUTTON_ID_CAMERA: // a picture for sentence recognition
			intent.setClass(this, MyCamera.class);
			startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GET_CAMERA_IMAGE);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Looks up the file path of a content URI through the MediaStore DATA column. It returns the
	 * first row's value, or null when the query gives no cursor or no rows. getColumnIndexOrThrow
	 * throws if the provider has no such column.
	 */
	protected String getImagePath(Uri uri) {
		String result = null;
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst()) {
				result = cursor.getString(column_index);
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * Looks up each given string on its own thread. When enabled it updates the tip and the
	 * history list, stores every word and its translation in the history database and memory, and
	 * records it in mTempPreResultArray.
	 */
	class WebSearchThread extends Thread {
		public static final int WEBSEARCH_GOOGLE_TRANSLATE = 0;

		Context mContext = null;
		int mSearchMode = WEBSEARCH_GOOGLE_TRANSLATE;
		String[] mSearchString = null;
		boolean mbRunning = false;
		boolean mbUpdateTip = false;
		boolean mbUpdateHistory = false;

		public WebSearchThread(Context ct, int sMode, String[] sStr) {
			mContext = ct;
			mSearchMode = sMode;
			if (sStr != null) {
				// The array is cloned so later changes by the caller do not change the words this
				// thread looks up.
				mSearchString = sStr.clone();
			}
		}

		/**
		 * True only while run is executing; it is set at the start of run and cleared when run
		 * returns.
		 */
		public boolean IsRunning() {
			return mbRunning;
		}

		public void enableUpdateHistory(boolean bEnable) {
			mbUpdateHistory = bEnable;
		}

		public void enableUpdateTip(boolean bEnable) {
			mbUpdateTip = bEnable;
		}

		@Override
		public void run() {
			mbRunning = true;

			switch (mSearchMode) {
			case WEBSEARCH_GOOGLE_TRANSLATE:
				if (mSearchString != null && mSearchString.length > 0
						&& !mPausing) {

					for (String str : mSearchString) {
						// Checked before each word so a pause stops the remaining lookups; a
						// lookup already waiting also ends through mPausing.
						if (mPausing)
							break;

						String strResult = getTranslateResult(str);
						if (strResult.length() > 0 && mbUpdateTip) {
							// A translation equal to its source word (for example "taxi" giving
							// "taxi") is shown in blue; any other non-empty translation is black.
							if (strResult.equals(str)) {
								mTouchView.setTranslateString(strResult,
										Color.BLUE);
							} else {
								mTouchView.setTranslateString(strResult,
										Color.BLACK);
							}
							mHandler.sendEmptyMessage(HandleMessageID.MSG_INVALIDATE_TIP);
						}

						// The word is stored even when the translation is empty, so a failed
						// lookup still leaves a history entry.
						addHistoryResultToDB(str, strResult, "",
								System.currentTimeMillis(), "");
						addHistoryResultToMemory(str, strResult, -2);
						if (mbUpdateHistory) {
							mHandler.sendEmptyMessage(HandleMessageID.MSG_UPDATE_HISTORY_LISTVIEW);
						}
						HistoryDataStruct curHistoryData = new HistoryDataStruct();
						curHistoryData.mRecogString = str;
						curHistoryData.mSrcLangString = mRecogLangManager
								.getCurSelectLangAbbreviation();
						curHistoryData.mTargetLangString = mTranslateLangManager
								.getCurSelectLangAbbreviation();
						curHistoryData.mTranslateString = strResult;
						mTempPreResultArray.add(curHistoryData);
					}
				}
				break;
			}
			mbRunning = false;
		}
	}

	/**
	 * Builds the whole screen in code. The left column holds search, camera, image, history and
	 * bookmark buttons, the centre is the preview, the right column holds the history list and TTS button,
	 * and a bottom bar holds settings and language controls. Everything sits under a TouchView
	 * overlay. It can run again on camera init and after search, so it first removes the views
	 * added by the previous pass.
	 */
	private void initLayout() {

		// Screen size in pixels; the preview column gets whatever width is left after the fixed
		// left and right column widths.
		int iScreenWidth = getResources().getDisplayMetrics().widthPixels;
		int iScreenHeight = getResources().getDisplayMetrics().heightPixels;


		LinearLayout setting_linear = new LinearLayout(getApplicationContext());
		RelativeLayout left_relativelayout =new RelativeLayout(getApplicationContext());
		RelativeLayout right_relativelayout =new RelativeLayout(getApplicationContext());
		LinearLayout preview_linearlayout=new LinearLayout(getApplicationContext());
		RelativeLayout bottom_relativelayout = new RelativeLayout(getApplicationContext());
		LinearLayout fogound_linearlayout=new LinearLayout(getApplicationContext());
		
		
		int iHistoryListViewHeight = getResources().getDimensionPixelSize(
				R.dimen.listViewHeight);
		int bottomLayoutHeight = getResources().getDimensionPixelSize(
				R.dimen.bottomLayoutHeight);
		int mainview_searchBtnHeight = getResources().getDimensionPixelSize(
				R.dimen.mainview_searchButtonHeight);

		mainLayout = (FrameLayout) findViewById(R.id.main_framelayout);

		// remove the views added by a previous layout pass
		if (mTouchViewLayout != null) {
			// The TouchView is detached from its holder here because it is added to the same
			// holder again below, and Android refuses to add a view that still has a parent.
			mTouchViewLayout.removeAllViews();
		}
		// Removing index 1 twice drops the first two views after child 0, which on a repeat pass
		// are the column tree and the overlay holder added at the end of the previous pass.
		if (mainLayout != null && mainLayout.getChildCount() > 1) {
			mainLayout.removeViewAt(1);
			mainLayout.removeViewAt(1);
		}


		left_relativelayout
				.setBackgroundResource(R.drawable.manview_left_bg);
		
		LinearLayout mainview_left_button_float_layout = new LinearLayout(
				getApplicationContext());
		mainview_left_button_float_layout.setOrientation(LinearLayout.VERTICAL);
		
		if (mSearchButton != null) {
			mSearchButton = null;
		}
		if (mHistoryButton != null) {
			mHistoryButton = null;
		}
		if (mBookMarkButton != null) {
			mBookMarkButton = null;
		}
		if (mLoadImageButton != null) {
			mLoadImageButton = null;
		}
		if (mPlayTTSButton != null) {
			mPlayTTSButton = null;
		}

		
		
		mSearchButton = new Button(getApplicationContext());
		mSearchButton.setBackgroundResource(R.drawable.search_btn_bg);
		mSearchButton.setOnClickListener(this);
		// The search button takes the base's search bar id. The other buttons use small fixed ids;
		// the bottom bar's RIGHT_OF rule refers to id 4 of the settings button.
		mSearchButton.setId(R.id.searchbar_center);
		mHistoryButton = new Button(getApplicationContext());
		mHistoryButton.setBackgroundResource(R.drawable.mainview_history_btn_bg);
		mHistoryButton.setOnClickListener(this);
		mHistoryButton.setId(BUTTON_ID_HISTORY);

		mBookMarkButton = new Button(getApplicationContext());
		mBookMarkButton
				.setBackgroundResource(R.drawable.mainview_bookmark_btn_bg);
		mBookMarkButton.setOnClickListener(this);
		mBookMarkButton.setId(BUTTON_ID_BOOKMARK);

		mLoadImageButton = new Button(getApplicationContext());
		mLoadImageButton
				.setBackgroundResource(R.drawable.mainview_staticmode_btn_bg);

		mLoadImageButton.setOnClickListener(this);
		mLoadImageButton.setId(BUTTON_ID_LOADIMAGE);

		Button aCameraButton = new Button(getApplicationContext());
		aCameraButton.setBackgroundResource(R.drawable.mainview_camera_btn_bg);
		aCameraButton.setOnClickListener(this);
		aCameraButton.setId(BUTTON_ID_CAMERA);

		// Top to bottom: camera, image, history, bookmark; each gets weight 1, so they share the
		// column height set just below.
		mainview_left_button_float_layout.addView(aCameraButton);
		mainview_left_button_float_layout.addView(mLoadImageButton);
		mainview_left_button_float_layout.addView(mHistoryButton);
		mainview_left_button_float_layout.addView(mBookMarkButton);

		
		left_relativelayout.addView(mSearchButton);
		left_relativelayout.addView(mainview_left_button_float_layout);


		// getLayoutParams is read only after addView, because the parent creates the
		// RelativeLayout parameters at that point; before addView this cast would get null.
		LayoutParams Relativelayout_lp = (LayoutParams) mainview_left_button_float_layout.getLayoutParams();
		Relativelayout_lp.height = iHistoryListViewHeight;
		Relativelayout_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		Relativelayout_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainview_left_button_float_layout.setLayoutParams(Relativelayout_lp);

		LayoutParams mSearchButton_Relativelayout_lp = (LayoutParams) mSearchButton.getLayoutParams();
		mSearchButton_Relativelayout_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mSearchButton_Relativelayout_lp.topMargin = getResources().getDimensionPixelSize(R.dimen.mainview_searchBtn_topMargin);
		mSearchButton_Relativelayout_lp.width = getResources().getDimensionPixelSize(R.dimen.mainview_searchBtn_width);
		mSearchButton_Relativelayout_lp.height = mainview_searchBtnHeight;
		mSearchButton.setLayoutParams(mSearchButton_Relativelayout_lp);


		LinearLayout.LayoutParams lp_mLoadImageButton = (LinearLayout.LayoutParams) mLoadImageButton.getLayoutParams();		
		lp_mLoadImageButton.gravity = Gravity.CENTER;
		lp_mLoadImageButton.width = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_width);
		lp_mLoadImageButton.height = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_height);
		lp_mLoadImageButton.weight=1.0f;
		mLoadImageButton.setLayoutParams(lp_mLoadImageButton);
		// The copy constructor gives the camera button its own parameter object with the same
		// size, gravity and weight rather than sharing the image button's.
		aCameraButton.setLayoutParams(new LinearLayout.LayoutParams(lp_mLoadImageButton));
		
		
		LinearLayout.LayoutParams lp_mHistoryButton = (LinearLayout.LayoutParams) mHistoryButton.getLayoutParams();
		lp_mHistoryButton.gravity = Gravity.CENTER;
		lp_mHistoryButton.weight=1.0f;
		lp_mHistoryButton.width = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_width);
		lp_mHistoryButton.height = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_height);
		mHistoryButton.setLayoutParams(lp_mHistoryButton);
		
		LinearLayout.LayoutParams lp_mBookMarkButton = (LinearLayout.LayoutParams) mBookMarkButton.getLayoutParams();
		lp_mBookMarkButton.gravity = Gravity.CENTER;
		lp_mBookMarkButton.weight=1.0f;
		lp_mBookMarkButton.width = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_width);
		lp_mBookMarkButton.height = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_height);
		mBookMarkButton.setLayoutParams(lp_mBookMarkButton);
		

		
		int listview_bottom_gap = getResources().getDimensionPixelSize(
				R.dimen.listview_bottomGap);

		///////////////////right_relativelayout////////////////////////////////
		right_relativelayout.setBackgroundResource(R.drawable.mainview_right_bg);
		
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout emptyValues = (LinearLayout) mInflater.inflate(R.layout.history_listview_emptylinearlayout, null);
		
		// A new list view is built on each pass; the history adapter is set afterwards by the
		// callers or by MSG_UPDATE_HISTORY_LISTVIEW.
		mHistoryListView = new ListView(getApplicationContext());
		mHistoryListView.setCacheColorHint(0);
		mHistoryListView.setBackgroundResource(R.drawable.history_listview_bg);
		mHistoryListView.setOnItemClickListener(OnHistoryResultItemClickListener);
		// This id is the anchor for the TTS button's ABOVE rule below.
		mHistoryListView.setId(VIEW_LIST_ID);

		mHistoryListView.setDivider(new ColorDrawable(0x875432));
		mHistoryListView.setDivider(getResources().getDrawable(R.drawable.listview_item_divider));

		right_relativelayout.addView(mHistoryListView);

		android.widget.RelativeLayout.LayoutParams lp_mHistoryListView = (android.widget.RelativeLayout.LayoutParams) mHistoryListView.getLayoutParams();
		lp_mHistoryListView.width = LayoutParams.FILL_PARENT;
		lp_mHistoryListView.height = iHistoryListViewHeight;
		lp_mHistoryListView.bottomMargin = listview_bottom_gap;
		lp_mHistoryListView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mHistoryListView.setLayoutParams(lp_mHistoryListView);

		right_relativelayout.addView(emptyValues);

		android.widget.RelativeLayout.LayoutParams lp_emptyValues = (android.widget.RelativeLayout.LayoutParams) 
				emptyValues.getLayoutParams();
		lp_emptyValues.width = LayoutParams.FILL_PARENT;
		lp_emptyValues.height = iHistoryListViewHeight;
		lp_emptyValues.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_emptyValues.bottomMargin = listview_bottom_gap;
		emptyValues.setLayoutParams(lp_emptyValues);
		// The inflated layout has the same height, bottom alignment and margin as the list, so it
		// appears in the list's place while the list has no items.
		mHistoryListView.setEmptyView(emptyValues);
	
		mPlayTTSButton = new ImageButton(getApplicationContext());
		mPlayTTSButton.setImageResource(R.drawable.playtts_btn_bg);
		mPlayTTSButton.setOnClickListener(this);
		mPlayTTSButton.setId(BUTTON_ID_PLAYTTS);

		right_relativelayout.addView(mPlayTTSButton);

		android.widget.RelativeLayout.LayoutParams lp_play_TTS_button = (android.widget.RelativeLayout.LayoutParams) mPlayTTSButton.getLayoutParams();
		lp_play_TTS_button.width = getResources().getDimensionPixelSize(	R.dimen.playtts_btn_width);
		lp_play_TTS_button.height = getResources().getDimensionPixelSize(R.dimen.playtts_btn_height);
		lp_play_TTS_button.addRule(RelativeLayout.ABOVE, VIEW_LIST_ID);
		lp_play_TTS_button.leftMargin = getResources().getDimensionPixelSize(R.dimen.mainview_PlayTTSButton_leftMargin);
		mPlayTTSButton.setLayoutParams(lp_play_TTS_button);

		switchPlayTTSButtonState();
		

		
		/**self-defined layout for camera**/
		preview_linearlayout.setBackgroundResource(R.drawable.dictionarylivepreviewbackground);
	
		int leftwidth = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_leftwidth);
		int rightwidth = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_rightwidth);
		// For example, an 800-pixel-wide screen with left 100 and right 200 leaves a middle width
		// of 500, which is the width of the TouchView overlay.
		int middlewidth = iScreenWidth - leftwidth - rightwidth;
		
		int mButtonWidth = getResources().getDimensionPixelSize(R.dimen.mainview_exchangeButtonWidth);
		
		
		fogound_linearlayout.addView(left_relativelayout);		
		fogound_linearlayout.addView(preview_linearlayout);
		fogound_linearlayout.addView(right_relativelayout);
		
		LinearLayout.LayoutParams lp_left_relativelayout = (LinearLayout.LayoutParams) left_relativelayout.getLayoutParams();
		lp_left_relativelayout.width = leftwidth;
		lp_left_relativelayout.height = LayoutParams.FILL_PARENT;
		left_relativelayout.setLayoutParams(lp_left_relativelayout);
		
		
		LinearLayout.LayoutParams lp_right_relativelayout = (LinearLayout.LayoutParams) right_relativelayout.getLayoutParams();
		lp_right_relativelayout.width = rightwidth;
		lp_right_relativelayout.height = LayoutParams.FILL_PARENT;
		right_relativelayout.setLayoutParams(lp_right_relativelayout);
		
		
		LinearLayout.LayoutParams lp_preview_linearlayout = ( LinearLayout.LayoutParams ) preview_linearlayout.getLayoutParams();
		// The preview column is one pixel wider than the middle width (501 in the example above).
		lp_preview_linearlayout.width = iScreenWidth-rightwidth-leftwidth+1;
		lp_preview_linearlayout.height = LayoutParams.FILL_PARENT;
		preview_linearlayout.setLayoutParams(lp_preview_linearlayout);

		/**bottom_relativelayout**/
		
		if (mSettingButton != null) {
			mSettingButton = null;
		}
		
		if (mLLRecognizeAndTranslate != null) {
			mLLRecognizeAndTranslate = null;
		}
		
		if (mLangExchangeButton != null) {
			mLangExchangeButton = null;
		}
		bottom_relativelayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.mainview_bottom_bg));
	
		mSettingButton = new Button(getApplicationContext());
		mSettingButton.setBackgroundResource(R.drawable.mainview_setting_btn_bg);
		mSettingButton.setOnClickListener(this);
		mSettingButton.setId(BUTTON_ID_SETTING);
	
		bottom_relativelayout.addView(mSettingButton);
	
		android.widget.RelativeLayout.LayoutParams lp_mSettingButton = (android.widget.RelativeLayout.LayoutParams) mSettingButton.getLayoutParams();
		lp_mSettingButton.width = leftwidth;
		lp_mSettingButton.height = LayoutParams.FILL_PARENT;
		lp_mSettingButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp_mSettingButton.addRule(RelativeLayout.CENTER_VERTICAL);
		mSettingButton.setLayoutParams(lp_mSettingButton);
	
		// The language bar holds the base's source and target buttons; a tap anywhere on it opens
		// the language setting.
		mLLRecognizeAndTranslate = new LinearLayout(getApplicationContext());
		mLLRecognizeAndTranslate.setBackgroundColor(Color.TRANSPARENT);
		mLLRecognizeAndTranslate.setOnClickListener(this);
		mLLRecognizeAndTranslate.setId(LL_RECOG_AND_TRANS);
		mSrcLangSelectButton = new Button(getApplicationContext());
		mSrcLangSelectButton.setId(BUTTON_ID_SRCLANGSELECT);
		mDstLangSelectButton = new Button(getApplicationContext());
		mDstLangSelectButton.setId(BUTTON_ID_DSTLANGSELECT);
		// The two language buttons are not clickable, so a tap on either goes to the bar's own
		// click listener; "Lang" is only placeholder text.
		for (Button aLangButton : new Button[] { mSrcLangSelectButton, mDstLangSelectButton }) {
			aLangButton.setBackgroundColor(Color.TRANSPARENT);
			aLangButton.setClickable(false);
			aLangButton.setText("Lang");
			aLangButton.setTextColor(Color.WHITE);
			aLangButton.setTextSize(getResources().getDimensionPixelSize(R.dimen.bottom_lang_text_size));
			mLLRecognizeAndTranslate.addView(aLangButton);
		}
		mLLRecognizeAndTranslate.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		bottom_relativelayout.addView(mLLRecognizeAndTranslate);
	
	
	
		mLangExchangeButton = new FrameLayout(getApplicationContext());
		mLangExchangeButton.setBackgroundResource(R.drawable.mainview_langexchange_btn_bg);
		mLangExchangeButton.setOnClickListener(this);
		mLangExchangeButton.setId(BUTTON_ID_LANGEXCHANGE);
		mLangExchangeButton_body = new ImageButton(getApplicationContext());
		mLangExchangeButton_body.setBackgroundColor(Color.TRANSPARENT);
		// The inner image is not clickable, so taps reach the FrameLayout, which carries the swap
		// button's id and listener.
		mLangExchangeButton_body.setClickable(false);
		mLangExchangeButton_body.setId(BUTTON_ID_LANGEXCHANGE_BODY);
		mLangExchangeButton.addView(mLangExchangeButton_body);
			
		bottom_relativelayout.addView(mLangExchangeButton);
		android.widget.RelativeLayout.LayoutParams lp_mLangExchangeButton = (android.widget.RelativeLayout.LayoutParams) mLangExchangeButton.getLayoutParams();
		// A 14 dp right margin and 40 dp height are converted to pixels for this screen's density.
		lp_mLangExchangeButton.rightMargin = Utility.convertDP2Pixel(this, 14);
		lp_mLangExchangeButton.width = mButtonWidth;
		lp_mLangExchangeButton.height = Utility.convertDP2Pixel(this, 40);
		lp_mLangExchangeButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mLangExchangeButton.setLayoutParams(lp_mLangExchangeButton);
	
		android.widget.RelativeLayout.LayoutParams lp_mLangSelectButton = (android.widget.RelativeLayout.LayoutParams) mLLRecognizeAndTranslate.getLayoutParams();
		// The language bar spans the screen width minus the settings button (left column width)
		// and the swap button width.
		lp_mLangSelectButton.width = iScreenWidth - leftwidth - mButtonWidth;
		lp_mLangSelectButton.height = LayoutParams.FILL_PARENT;
		lp_mLangSelectButton.addRule(RelativeLayout.CENTER_VERTICAL);
		lp_mLangSelectButton.addRule(RelativeLayout.RIGHT_OF, BUTTON_ID_SETTING);
		mLLRecognizeAndTranslate.setLayoutParams(lp_mLangSelectButton);
		
		setting_linear.setOrientation(LinearLayout.VERTICAL);
		setting_linear.addView(fogound_linearlayout);
		setting_linear.addView(bottom_relativelayout);
		
		LinearLayout.LayoutParams lp_bottom_relativelayout = (LinearLayout.LayoutParams) bottom_relativelayout.getLayoutParams();
		lp_bottom_relativelayout.height = bottomLayoutHeight;
		bottom_relativelayout.setLayoutParams(lp_bottom_relativelayout);
		
		LinearLayout.LayoutParams lp_fogound_linearlayout = (LinearLayout.LayoutParams) fogound_linearlayout.getLayoutParams();
		// The columns get the screen height minus the bottom bar; for example 480 - 60 leaves 420.
		lp_fogound_linearlayout.height = iScreenHeight - bottomLayoutHeight;
		fogound_linearlayout.setLayoutParams(lp_fogound_linearlayout);
		
		if (mSurfaceView != null) {
			mSurfaceView = null;
		}
		
		// The surface comes from the inflated layout, not from this pass. PUSH_BUFFERS is required
		// for camera preview on old Android releases and ignored on newer ones.
		mSurfaceView = (SurfaceView) findViewById(R.id.main_surfaceview);
	
		if (mSurfaceView != null) {
			SurfaceHolder holder = mSurfaceView.getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	
		if (mTouchViewLayout != null) {
			mTouchViewLayout.addView(mTouchView);
		}
		
		// Order matters in a FrameLayout: the overlay holder is added after the columns, so the
		// TouchView is drawn on top of the preview area.
		mainLayout.addView(setting_linear);
		mainLayout.addView(mTouchViewLayout);
		
		// The ad is created and placed at the top of the root frame after the two layout views.
		VersionManage.CreateLiteAd(PP_WorldictionaryActivity.this);
		VersionManage.addLiteAd(mainLayout, PP_WorldictionaryActivity.this , Gravity.TOP );

		
		// The holder's FrameLayout parameters exist only now that it has been added to mainLayout.
		if (mTouchViewLayout != null) {
			FrameLayout.LayoutParams mTouchViewLayoutLp = (FrameLayout.LayoutParams) mTouchViewLayout
					.getLayoutParams();
			mTouchViewLayoutLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
			mTouchViewLayoutLp.height = FrameLayout.LayoutParams.MATCH_PARENT;
			mTouchViewLayout.setLayoutParams(mTouchViewLayoutLp);
		}
		
		FrameLayout.LayoutParams setting_linear_LPS = (FrameLayout.LayoutParams) setting_linear.getLayoutParams();
		setting_linear_LPS.width = FrameLayout.LayoutParams.MATCH_PARENT;
		setting_linear_LPS.height = FrameLayout.LayoutParams.MATCH_PARENT;
		setting_linear.setLayoutParams(setting_linear_LPS);
		
		// The overlay is sized to the middle column and shifted right by the left column width, so
		// it lies over the preview area.
		RelativeLayout.LayoutParams mTouchViewLp = (RelativeLayout.LayoutParams) mTouchView.getLayoutParams();
		mTouchViewLp.width = middlewidth;
		mTouchViewLp.height = iScreenHeight - bottomLayoutHeight;
		mTouchViewLp.leftMargin = leftwidth;

		mTouchView.setLayoutParams(mTouchViewLp);


		// x is half the middle width, relative to the overlay; y is half the full screen height.
		// For an 800x480 screen with columns of 100 and 200 this gives (250, 240).
		Point pt = new Point();
		pt.x = ((iScreenWidth - leftwidth - rightwidth) / 2);
		pt.y = (iScreenHeight / 2);
		mTouchView.setIconLocation(pt);

		updateLangSettingsUI();
	}

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The TouchView and its holder must exist before initLayout, which adds one to the other
		// and both to the root frame from R.layout.main.
		super.onCreate(savedInstanceState);

		showMemoryState("onCreate");

		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The overlay is created once and kept across layout passes; only its parent is rebuilt.
		if (mTouchView == null) {
			mTouchView = new TouchView(getApplicationContext());
		}

		mTouchView.setMainHandler(mHandler);

		if (mTouchViewLayout == null) {
			mTouchViewLayout = new RelativeLayout(getApplicationContext());
		}

		initLayout();

		// The accelerometer is fetched once here and registered in onResume and on
		// MSG_INIT_LAYOUT.
		if (mSensorManager == null) {
			mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			mAccelerometer = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		// With no network the dialog only warns; the screen stays usable, and lookups show the
		// offline message in the tip.
		if (!Utility.isNetworkAvailable(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(
					R.string.network_failed_alert_dlg_title));
			builder.setMessage(getResources().getString(
					R.string.network_failed_alert_dlg_message));
			builder.setPositiveButton(
					getResources().getString(R.string.alert_dlg_button_ok),
					null);

			builder.show();
		}
		// An import is opened only on a fresh start, not when the activity is recreated with saved
		// state, so the same file is not imported twice.
		if (savedInstanceState == null) {
			openImportFile(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openImportFile(intent);
	}

	/**
	 * A file opened from outside comes on from the launcher (with the import flag set) as a VIEW: a
	 * bookmark file goes to the bookmark screen, a dictionary to the language setting; each imports it.
	 */
	private void openImportFile(Intent aIntent) {
		// Only a VIEW action with a URI that has a path is treated as a file to import; anything
		// else is ignored.
		Uri aFile = Intent.ACTION_VIEW.equals(aIntent.getAction()) ? aIntent.getData() : null;
		if (aFile == null || aFile.getPath() == null) {
			return;
		}
		Intent aImport = new Intent(Intent.ACTION_VIEW, aFile);
		// The extension check is case-insensitive because the path is lowercased first.
		if (aFile.getPath().toLowerCase().endsWith(Const.Bookmark_File_Ext)) {
			startActivityForResult(aImport.setClass(this, Bookmark.class), ACTIVITY_REQUEST_CODE_ENTER_BOOKMARK_MODE);
		} else {
			// Any file that is not a bookmark file is passed to the language setting screen
			// together with the dictionary management data.
			aImport.putExtra("VERSION", 1).putExtra("DICT_MANAGEMENT", Utility.PrepareIntentForDictManagement(this));
			startActivityForResult(aImport.setClass(this, LanguageSetting.class), Const.LanguageSettingForResult);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		showMemoryState("onDestroy");

		// Drops the image bytes or path left in GlobalRaw for the preview screens.
		GlobalRaw.deleteData();

		if (mTouchViewLayout != null) {
			mTouchViewLayout.removeAllViews();
			mTouchViewLayout = null;
		}

		if (mTouchView != null) {
			mTouchView = null;
		}

		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			mSensorManager = null;
			mAccelerometer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// mPausing is set first so the parse thread and any lookup wait begin to stop before the
		// camera is released.
		mPausing = true;
		if (mAutoFocusManager != null) {
			// The auto-focus manager is told the camera is pausing before the preview stops.
			mAutoFocusManager.IsPauseCamera = true;
		}

		stopPreview();

		if (mAutoFocusManager != null) {
			mAutoFocusManager.cleaAutoFocus();
			mAutoFocusManager.stopCheckAutoFocus();
			mAutoFocusManager = null;
		}

		closeCamera();
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}

		// The parse thread is interrupted and this method spins until it has ended, so it cannot
		// update views or history after the pause. It ends quickly because it checks mPausing, and
		// the interrupt breaks any lookup wait.
		if (mParseRecogResultThread != null) {
			mParseRecogResultThread.interrupt();
			while (mParseRecogResultThread.isAlive()) {
			}
			mParseRecogResultThread = null;
		}

		// Clearing the listeners stops a late search dismiss or cancel from rebuilding the layout
		// and restarting the camera while paused.
		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		searchManager.setOnCancelListener(null);
		searchManager.setOnDismissListener(null);

		// The free version's translation count is kept between starts, as the preview screen does.
		BillingModel aBillingModel = BillingModel.getInstance(this);
		aBillingModel.setTranslationCount(BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE ? mTransCount : 0);
		BillingModel.releaseInstance();

		OnPauseShareProcess();
	}

	@Override
	protected void onResume() {
		super.onResume();

		log("onResume");

		// Cleared before startPreview, which returns at once while mPausing is true.
		mPausing = false;

		VersionManage.addLiteAd(mainLayout, PP_WorldictionaryActivity.this , Gravity.TOP );
		

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The history database is closed in onStop and reopened here when needed.
		if (mRecordSqlLite != null && mRecordSqlLite.IsDBOpen() == false) {
			mRecordSqlLite.ppopenDB();
		}

		initDict();
		setLangShareProcess();

		// Loads the free version's translation count that onPause saved.
		if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
			mTransCount = BillingModel.getInstance(this).getTranslationCount();
			BillingModel.releaseInstance();
		}

		// Cleared so preview frames are accepted again after a parse that was cut short by the
		// pause.
		mIsTranslating = false;

		if (mPreviewing == false) {
			startPreview();
		}

		mbTakePicture = false;

		if (mSensorManager != null && mAccelerometer != null) {
			mSensorManager.registerListener(this, mAccelerometer,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public boolean onSearchRequested() {
		// Camera, recognition, sensor and focus work all stop before the search dialog opens; the
		// dismiss or cancel listener registered below restores them.
		if (mAutoFocusManager != null) {
			mAutoFocusManager.IsPauseCamera = true;
		}

		stopPreview();
		finishRecog();

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}

		if (mAutoFocusManager != null) {
			mAutoFocusManager.cleaAutoFocus();
			mAutoFocusManager.stopCheckAutoFocus();
			mAutoFocusManager = null;
		}

		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		searchManager.setOnDismissListener(OnDismissListener);
		searchManager.setOnCancelListener(OnCancelListener);

		// start the search with the latest history word
		startSearch(mHistoryArray.size() > 0 ? mHistoryArray.get(mHistoryArray.size() - 1).mRecogString : "",
				false, null, false);
		// Returning true tells the system the search request was handled here.
		return true;
	}

	/**
	 * Refocuses when the device is still again. For example, with the stored Z at 9.8, a reading
	 * of 7.5 (whole part 7 ≠ 9) sets moving, resets the count and stores 7.5. The next readings
	 * with whole part 7 raise the count to 1, 2 and 3, and the fourth clears moving and asks the
	 * manager to focus. Readings with the same whole part while not moving change nothing.
	 */
	public void onSensorChanged(SensorEvent event) {
		final float alpha = 0.8f;
		float[] gravity = new float[3];
		float[] linearAcceleration = new float[3];

		gravity[0] = gravity[0] * alpha + event.values[0] * (1 - alpha);
		gravity[1] = gravity[1] * alpha + event.values[1] * (1 - alpha);
		gravity[2] = gravity[2] * alpha + event.values[2] * (1 - alpha);

		linearAcceleration[0] = event.values[0] - gravity[0];
		linearAcceleration[1] = event.values[1] - gravity[1];
		linearAcceleration[2] = event.values[2] - gravity[2];

		// the device counts as still once the integer Z value stays the same for
		// several events; then focus again
		if ((int) event.values[2] != (int) mfDeviceAccelerationZValue) {
			// Any change of the whole number restarts the count, so small fluctuations within the
			// same integer still count as stillness.
			mbDeviceMoving = true;
			miDeviceAccelerationZValueStableCount = 0;
			mfDeviceAccelerationZValue = event.values[2];
		} else if ((int) event.values[2] == (int) mfDeviceAccelerationZValue && mbDeviceMoving) {
			if (miDeviceAccelerationZValueStableCount >= MAX_DEVICE_MOVEING_COUNT) {
				mbDeviceMoving = false;
				if (mAutoFocusManager != null) {
					mAutoFocusManager.addAutoFocus();
				}
			} else {
				miDeviceAccelerationZValueStableCount++;
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onStart() {
		super.onStart();

		log("onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();

		log("onStop");
		// The database is closed while the screen is not visible; onResume reopens it when
		// IsDBOpen reports false.
		if (mRecordSqlLite != null) {
			mRecordSqlLite.close();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * The preview display is attached here only when a camera is already open, the screen is
	 * active and the surface is still being created; otherwise startPreview attaches
	 * mSurfaceHolder itself.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (holder.getSurface() == null) {
			Log.d(TAG, "holder.getSurface() == null");
		}

		// Returns before storing the holder when no camera is open.
		if (mCamera == null) {
			return;
		}

		mSurfaceHolder = holder;

		if (mPausing == false && isFinishing() == false) {
			if (holder.isCreating()) {
				setPreviewDisplay(holder);
			}
		}
	}

	/**
	 * The preview is stopped before the surface goes away, and the holder is dropped so later
	 * calls do not use a destroyed surface.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopPreview();
		mSurfaceHolder = null;
	}

	/**
	 * Expects the NV21 layout used by Android previews: width*height luma bytes, followed by
	 * interleaved V and U bytes at half resolution in both directions, so each pair covers a 2x2
	 * block. Returns false without writing anything when the input is shorter than 1.5 frames; for
	 * 640x480 that is 460800 bytes.
	 */
	static public boolean decodeYUV420SP(byte[] rgbBuf, byte[] yuv420sp,
			int width, int height, int byte_per_pixel) {
		/**
		 * Converts a YUV420SP preview frame to GRAY8 (byte_per_pixel == 8)
		 * or to 3 bytes per pixel RGB.
		 */

		final int frameSize = width * height;

		// With byte_per_pixel other than 8 the output needs 3 bytes per pixel, 921600 for 640x480.
		if (rgbBuf == null)
			throw new NullPointerException("buffer 'rgbBuf' is null");
		if (byte_per_pixel != 8) {
			if (rgbBuf.length < frameSize * 3)
				throw new IllegalArgumentException("buffer 'rgbBuf' size "
						+ rgbBuf.length + " < minimum " + frameSize * 3);
		}
		if (yuv420sp == null)
			throw new NullPointerException("buffer 'yuv420sp' is null");

		if (yuv420sp.length < frameSize * 3 / 2) {
			Log.d(TAG, "Error buffer 'yuv420sp' size " + yuv420sp.length
					+ " < minimum " + frameSize * 3 / 2);
			return false;
		}

		int y1192 = 0, r = 0, g = 0, b = 0;

		for (int j = 0, yp = 0; j < height; j++) {
			// Rows j and j+1 share one chroma row, which starts at frameSize + (j/2)*width; for
			// example row 5 of a 640-wide frame starts at frameSize + 1280.
			int uvp = frameSize + (j >> 1) * width;
			int u = 0, v = 0;
			for (int i = 0; i < width; i++, yp++) {
				// Luma is shifted down by 16 and clamped at 0 so that the video-range black maps
				// to 0.
				int y = (0xff & ((int) yuv420sp[yp])) - 16;
				if (y < 0)
					y = 0;
				// A new V,U pair is read on every even column, and the odd column reuses it.
				if ((i & 1) == 0) {
					v = (0xff & yuv420sp[uvp++]) - 128;
					u = (0xff & yuv420sp[uvp++]) - 128;
				}

				if (byte_per_pixel == 8) {
					rgbBuf[yp] = (byte) y; // GRAY8 数据
				} else {
					// RGB888
					y1192 = y * 1192;
					// Fixed-point conversion scaled by 1024 with the common video-range factors
					// (1.164, 1.596, 0.813, 0.391, 2.018). Clamping to 262143 (2^18 - 1) keeps
					// each channel within 0..255 after the shift by 10.
					r = y1192 + 1634 * v;
					g = y1192 - 833 * v - 400 * u;
					b = y1192 + 2066 * u;

					if (r < 0)
						r = 0;
					else if (r > 262143)
						r = 262143;
					if (g < 0)
						g = 0;
					else if (g > 262143)
						g = 262143;
					if (b < 0)
						b = 0;
					else if (b > 262143)
						b = 262143;

					// For example y = 219 with v = u = 0 gives 261048, and 261048 >> 10 = 254 in
					// all three channels.
					rgbBuf[yp * 3] = (byte) (r >> 10);
					rgbBuf[yp * 3 + 1] = (byte) (g >> 10);
					rgbBuf[yp * 3 + 2] = (byte) (b >> 10);

				}
			} // for i
		} // for j

		return true;
	} // decodeYUV420SP

	Camera.PreviewCallback mPreviewcallback = new Camera.PreviewCallback() {


		public void onPreviewFrame(byte[] data, Camera camera) {

			// Frames that arrive during a recognition or a parse are dropped at once, so only a
			// frame that arrives after both have finished starts the next recognition.
			if (true == mIsRecognising || mRecogThread != null
					|| true == mIsTranslating) {
				return;
			}

			// The parameters are read for every frame so the frame size matches whatever preview
			// size setCameraParameters set.
			Camera.Parameters cameraParams = camera.getParameters();

	        // The short cast keeps sizes up to 32767, which covers preview sizes.
	        int PreviewWidth =  (short)cameraParams.getPreviewSize().width;
	        int PreviewHeight = (short)cameraParams.getPreviewSize().height;
	        
	        log("PreviewWidth="+PreviewWidth+",PreviewHeight="+PreviewHeight);
			// The decode centre is the middle of the frame; for 640x480 it is (320, 240).
			mOCRRecogSetting.mCenterX = ( short )(PreviewWidth / 2);
			mOCRRecogSetting.mCenterY = ( short )(PreviewHeight / 2);
			mOCRRecogSetting.mRecoglangString = mRecogLangManager.getCurSelectLangAbbreviation();
			mOCRRecogSetting.mTranlangString = mTranslateLangManager.getCurSelectLangAbbreviation();
			// The current recognition thread reads the YUV preview frame itself at the decode
			// centre, so the frame is handed over as it is. The state is checked again before
			// creating the thread; mRecogThread stays non-null until finishRecog clears it on
			// message 5.
			if (false == mIsRecognising && mRecogThread == null
					&& false == mIsTranslating) {

				OCRecogThread.mYuvArray = data;
				OCRecogThread.mDecodeCenterX = mOCRRecogSetting.mCenterX;
				OCRecogThread.mDecodeCenterY = mOCRRecogSetting.mCenterY;
				mRecogThread = new OCRecogThread(mHandler,
						PP_WorldictionaryActivity.this, PreviewWidth, PreviewHeight, 0);
				mRecogThread.setOCRRecogSetting(mOCRRecogSetting.mRecoglangString, mOCRRecogSetting.mTranlangString);
				mRecogThread.start();

			}
			showMemoryState("onPreview");
		}
	};

	/**
	 * The JPEG is always handed over through GlobalRaw, and "imageRaw" is empty in every branch.
	 * The album copy is written only when the setting is on and external storage is mounted.
	 */
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		// The album copy is decoded from the JPEG and saved as a new JPEG at quality 90, then
		// registered with the media scanner so it appears in the gallery.
		public void onPictureTaken(byte[] imageData, Camera c) {

			Intent imageIntentData = new Intent();
			if (Settings.getSaveAlbum()) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// Get the bitmap.
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					String savedImagePath = null;

					// Save the image.
					savedImagePath = Utility.saveJPG(bitmap, 90);

					Utility.scanMediaFile(PP_WorldictionaryActivity.this, savedImagePath);

					imageIntentData.putExtra("imageRaw", "");
				} else {
					imageIntentData.putExtra("imageRaw", "");
				}
			} else {
				imageIntentData.putExtra("imageRaw", "");
			}

			
			// The preview screen starts after the JPEG bytes are copied into GlobalRaw.
			GlobalRaw.CopyData(imageData);
			imageIntentData.setClass(PP_WorldictionaryActivity.this,
					PreviewActivity.class);

			PP_WorldictionaryActivity.this.startActivity(imageIntentData);
		}
	};

	/**
	 * Created on the thread that builds the activity, so every case below runs on the UI thread
	 * even when the message comes from the recognition, parse or focus threads.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HandleMessageID.MSG_START_RECOG: // recognition started
				initRecog();
				break;
			case HandleMessageID.MSG_FINISH_RECOG: { // recognition finished
				finishRecog();
			}

				break;
			case HandleMessageID.MSG_INVALIDATE_TIP: // tip data ready
				if (mTouchView != null) {
					mTouchView.invalidate();
				}
				break;
			case HandleMessageID.MSG_SHOW_RESULT: { // recognition error
				// A negative mOCRCode marks a failed recognition; the failure text is shown in red
				// in the tip.
				if (((OCR_RECOG_INFO) msg.obj).mOCRCode < 0) {
					updateTipData(
							getResources().getString(
									R.string.err_recog_failed), true);
				}
			}
				break;
			case HandleMessageID.MSG_SEND_RECOG_RESULT: { // recognition result ready
				log("mHandler MSG_SEND_RECOG_RESULT");
				// The free version translates no more words once it has reached its limit.
				if (isArriveFreeVersionLimit()) {
					showToast(getString(R.string.Prot_word_count_arrive_limit));
					break;
				}
				// Set before the parse thread starts so preview frames are dropped while it runs;
				// the parse thread clears it when it ends.
				mIsTranslating = true;
				// If a parse thread is still recorded, no new thread is started and this result is
				// not parsed.
				if (mParseRecogResultThread == null) {

					mParseRecogResultThread = new ParseRecogResultThread(
							PP_WorldictionaryActivity.this, ((OCR_RECOG_INFO) msg.obj));
					mParseRecogResultThread.start();
				}

			}
				break;
			case HandleMessageID.MSG_UPDATE_HISTORY_LISTVIEW: // history changed
				// The adapter is rebuilt from the history in memory, and the TTS button state is
				// updated to match.
				mHistoryListView.setAdapter(getHistoryResultListAdapter());
				switchPlayTTSButtonState();
				break;

			case HandleMessageID.MSG_ADD_PRERECOG_DATA: // word and its translation
				// The payload is a word in element 0 and its translation in element 1; it is
				// recorded for comparison with the next parse.
				String[] strings = ((String[]) msg.obj);
				HistoryDataStruct history_data_stru = new HistoryDataStruct();

				history_data_stru.mRecogString = strings[0];
				history_data_stru.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
				history_data_stru.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
				history_data_stru.mTranslateString = strings[1];
				mTempPreResultArray.add(history_data_stru);

				break;

			case HandleMessageID.MSG_TAKE_PICTURE: // take picture
				if (mProgressdialog != null) {
					Log.d(TAG, "-----------------------mHandler MSG_TAKE_PICTURE");
					mProgressdialog.setMessage(getResources().getString(
							R.string.wait_loadimage));
					mProgressdialog.show();
				}

				// The picture is not taken here; takePicture prepares the camera, and the shot is
				// taken on MSG_AUTOFOCUS_FINISH.
				takePicture();
				break;

			case HandleMessageID.MSG_AUTOFOCUS_FINISH: // auto focus finished
				if (mCamera != null) {
					Log.d(TAG, "-----------------------MSG_AUTOFOCUS_FINISH");
					mbTakePicture = false;
					// Only the JPEG callback is given, so no shutter or raw callbacks run.
					mCamera.takePicture(null, null, jpegCallback);
				}
				break;

			case HandleMessageID.MSG_SHOW_PROGRESSDLG: // show progress dialog
				if (mProgressdialog != null && !mProgressdialog.isShowing()) {
					mProgressdialog.show();
				}
				break;

			case HandleMessageID.MSG_HIDE_PROGRESSDLG: // hide progress dialog
				if (mProgressdialog != null && mProgressdialog.isShowing()) {
					mProgressdialog.hide();
				}
				break;
			case HandleMessageID.MSG_INIT_LAYOUT: // camera initialized
				// Sent once the camera is initialized: the layout is rebuilt, the sensor
				// registered, and a fresh focus manager bound to the current camera.
				initLayout();

				if (mSensorManager != null && mAccelerometer != null) {
					mSensorManager.registerListener(PP_WorldictionaryActivity.this,
							mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
				}

				mAutoFocusManager = null;
				mAutoFocusManager = new AutoFocusManager(mCamera, mHandler, false);

				break;
			case HandleMessageID.MSG_AUTOFOCUS: { // start auto focus
				if (mCamera != null && mAutoFocusManager != null) {
					mAutoFocusManager.addAutoFocus();
				}
			}
				break;
			}
		}
	};

	private void log(String log) {
		if (DEBUG)
			Log.d(TAG, this.toString() + " " + log);
	}

	/**
	 * Turns one recognition result into at most two words. The first updates the tip, and each
	 * changed word is looked up and stored in the history. The thread must finish before
	 * mIsTranslating is cleared and a new frame can start a recognition.
	 */
	class ParseRecogResultThread extends Thread {

		private Context mContext = null;
		private OCR_RECOG_INFO mInfo = null;

		public ParseRecogResultThread(Context ct, OCR_RECOG_INFO info) {
			mContext = ct;
			if (info != null) {
				mInfo = info;
			}
		}

		@Override
		public void run() {
			// Returns without clearing mIsTranslating; onResume clears it after a pause.
			if (mInfo == null || mPausing) {
				return;
			}

			// Splits the recognized text into candidate words.
			String[] strArray = Utility.parseRecogResultString(mContext, mInfo.mWord);
		
			Log.w(TAG, "mInfo.mWord="+mInfo.mWord);

			// Cleared before each parse so this run's results are recorded alone.
			mTempPreResultArray.clear();
			if (mInfo.mWord.length() > 0 && strArray.length > 0) {
				/**
				 * 取兩個作原始的判定
				 */
				int idxPreData = 0;
				// Only the first two words are handled, and a pause ends the loop between words.
				for (int i = 0; i < strArray.length && i < 2 && !mPausing; i++) {
					HistoryDataStruct preHistory_data_stru = null;
					// Previous results are paired with new words by position: word 0 with entry 0
					// and word 1 with entry 1.
					if (mPreResultArray.size() > idxPreData) {
						preHistory_data_stru = mPreResultArray.get(idxPreData);
						idxPreData++;
					}
					boolean bUpdateTip = false;

					HistoryDataStruct history_data_stru = new HistoryDataStruct();
					history_data_stru.mRecogString = strArray[i];
					history_data_stru.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
					history_data_stru.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
										
					
					
					// A word equal to the previous result at the same position that already has a
					// translation needs no new lookup.
					if (preHistory_data_stru != null && preHistory_data_stru.IsTheSame(history_data_stru) && preHistory_data_stru.mTranslateString.length() > 0) {
						/*如果一樣且不為空*/
						if (i == 0){

							// An unchanged first word ends the loop. For example, previous ["cat",
							// "dog"] translated and new ["cat", "dog"] stops here,
							// mTempPreResultArray stays empty, and mPreResultArray is kept.
							break;
						}
						else {
							
							// An unchanged second word reuses its earlier translation and is
							// recorded without another lookup.
							history_data_stru.mTranslateString = preHistory_data_stru.mTranslateString;
							mTempPreResultArray.add(history_data_stru);
					
							continue;
						}
					} else {
						/*不一样或为空*/
						if (i == 0) {          // update the tip for the first word
							// Only the first word drives the tip; updateTipData decides whether it
							// is shown.
							bUpdateTip = updateTipData(strArray[i], false); 

							if (bUpdateTip) {			
								mHandler.sendEmptyMessage(HandleMessageID.MSG_INVALIDATE_TIP);

							}
						}

						// The first word is stored only when the tip was updated for it; the
						// second word is always stored here.
						if ((i == 0 && bUpdateTip) || i > 0) {          // **load to SQL first**
							addHistoryResultToDB(strArray[i], "", "",
									System.currentTimeMillis(), ""); // store to DB

							// The first word goes to the position given by -1. Later words go just
							// before the last entry, and the index is floored at 0 when the
							// history is empty. The base drops an older copy of the word first.
							if (i == 0) {
								addHistoryResultToMemory(strArray[i], "", -1);
							} else {
								addHistoryResultToMemory(strArray[i], "", Math.max( mHistoryArray.size() - 1, 0 ) );
							}

							mHandler.sendEmptyMessage(HandleMessageID.MSG_UPDATE_HISTORY_LISTVIEW);
							/*沒有网络*/
							if (!Utility.isNetworkAvailable(mContext)) {

								// Offline, the word is recorded and stored with an empty
								// translation and no lookup is made.
								history_data_stru = new HistoryDataStruct();
								history_data_stru.mRecogString = strArray[i];
								history_data_stru.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
								history_data_stru.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
								history_data_stru.mTranslateString = "";
								mTempPreResultArray.add(history_data_stru);

								addHistoryResultToDB(strArray[i], "", "",
										System.currentTimeMillis(), ""); // store to
																		// DB

								mHandler.sendEmptyMessage(HandleMessageID.MSG_UPDATE_HISTORY_LISTVIEW);
							} else if (!mPausing) {
						
								String str = strArray[i];
								
								if (!mPausing) {
									
									// Blocks this thread until the dictionary answers or the
									// screen pauses; "" means no translation.
									String strResult = getTranslateResult(str);
									if (strResult.length() > 0 && bUpdateTip) {
										String strShow = strResult;
										// When the translation object asks for it, only the shown
										// text is reversed, for example "abc" shown as "cba"; the
										// history gets the unreversed text.
										if (mGoogleTranslate.reverseString()) {
											StringBuilder builder = new StringBuilder(strResult);
											strShow = builder.reverse().toString();
										}
										
										// Blue marks a translation equal to the source word, black
										// any other.
										if (strResult.equals(str)) {
											mTouchView.setTranslateString(strShow,Color.BLUE);
										} else {
											mTouchView.setTranslateString(strShow,Color.BLACK);
										}
										mHandler.sendEmptyMessage(HandleMessageID.MSG_INVALIDATE_TIP);
									}
									 
									addHistoryResultToDB(str, strResult, "",
											System.currentTimeMillis(), ""); 

									
									addHistoryResultToMemory(str, strResult, -2);
									if (i + 1 == strArray.length) {                 
										mHandler.sendEmptyMessage(HandleMessageID.MSG_UPDATE_HISTORY_LISTVIEW);
									}

									HistoryDataStruct curHistoryData = new HistoryDataStruct();
									curHistoryData.mRecogString = str;
									curHistoryData.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation(); 
									curHistoryData.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
									curHistoryData.mTranslateString = strResult;
									mTempPreResultArray.add(curHistoryData);
								}
							}
						}// if ( i == 0 && bUpdateTip ) || i > 0 )
					}// preHistory_data_stru.IsTheSame(
				}// for
			}// if( strArray.length > 0 )

			// The previous results are replaced only when this run produced any, so an unchanged
			// first word keeps the old ones for the next comparison.
			if( mTempPreResultArray.size() > 0 )
			{
				mPreResultArray.clear();
				// ArrayList.clone gives a separate list holding the same entries, so clearing the
				// temporary list on the next run leaves this one intact.
				mPreResultArray = (ArrayList<HistoryDataStruct>)mTempPreResultArray.clone();
			}
			
			// Cleared last so new preview frames are accepted only after this parse has finished
			// with the shared lists.
			mIsTranslating = false;
			
			Log.w(TAG, "mPreResultArray.size=" + mPreResultArray.size()
					+ "mTempPreResultArray.size()=" + mTempPreResultArray.size()
					+ "mHistoryArray.size()=" + mHistoryArray.size());
		}
	}

	public void showMemoryState(String funcManme) {
	}

	/**
	 * The frame callback is removed before stopping and releasing, so no frame arrives for a
	 * released camera; after this, startPreview opens a new one.
	 */
	private void closeCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			mPreviewing = false;
		}
	}

	/**
	 * Restores the screen after the search dialog closes. The layout is rebuilt, the history list
	 * refilled and the preview restarted, with a dialog if that fails. The sensor is registered
	 * again, and both search listeners are removed so this runs only once per search.
	 */
	SearchManager.OnDismissListener OnDismissListener = new SearchManager.OnDismissListener() {

		public void onDismiss() {
			log("OnDismissListener");
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			initLayout();
			mHistoryListView.setAdapter(getHistoryResultListAdapter());
			switchPlayTTSButtonState();
			setLangShareProcess();
			if (mPreviewing == false) {
				try {
					startPreview();
				} catch (Exception ex) {
					showCameraOpenErrorDlg();
				}
			}

			mbTakePicture = false;

			// Registered again because onSearchRequested unregistered the sensor.
			mSensorManager.registerListener(PP_WorldictionaryActivity.this,
					mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

			SearchManager searchManager = (SearchManager) PP_WorldictionaryActivity.this
					.getSystemService(SEARCH_SERVICE);
			searchManager.setOnDismissListener(null);
			searchManager.setOnCancelListener(null);
		}
	};

	/**
	 * Does the same restore as the dismiss listener when the search is cancelled.
	 */
	SearchManager.OnCancelListener OnCancelListener = new SearchManager.OnCancelListener() {

		public void onCancel() {
			log("OnCancelListener");

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			initLayout();
			mHistoryListView.setAdapter(getHistoryResultListAdapter());
			switchPlayTTSButtonState();
			setLangShareProcess();
			if (mPreviewing == false) {
				try {
					startPreview();
				} catch (Exception e) {
					showCameraOpenErrorDlg();
				}

			}

			mbTakePicture = false;

			mSensorManager.registerListener(PP_WorldictionaryActivity.this,
					mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

			SearchManager searchManager = (SearchManager) PP_WorldictionaryActivity.this
					.getSystemService(SEARCH_SERVICE);
			searchManager.setOnCancelListener(null);
			searchManager.setOnDismissListener(null);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The gallery pick hands the image to the preview screen, the camera's picture goes to the
		// sentence preview. The history screen returns a "clear_history" flag that refreshes the list.
		if (requestCode == ACTIVITY_REQUEST_CODE_GET_GALLERY_IMAGE) { // image picked for the preview screen
			// A cancelled pick returns no data and is ignored.
			if (data != null && data.getData() != null) {


				// A null result means the picked image could not be read; only a toast is shown
				// then.
				ExifInterface strInfo = Utility.ShowExifInfo(
						getContentResolver(),data.getData());
				if (strInfo != null) {
					Intent imageIntentData = new Intent();
					// The image path is passed both through GlobalRaw and as the "imageRaw" extra.
					GlobalRaw.CopyData(getImagePath(data.getData()));
					imageIntentData.putExtra("imageRaw",
							getImagePath(data.getData()));
					imageIntentData.setClass(PP_WorldictionaryActivity.this,
							PreviewActivity.class);
					startActivity(imageIntentData);
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.loadimage_failed_alert_dlg_title),
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == ACTIVITY_REQUEST_CODE_GET_CAMERA_IMAGE) { // the camera's picture goes to sentence recognition
			// Only a successful result with an "ImagePath" extra opens the sentence preview for
			// that file.
			if (resultCode == RESULT_OK && data != null && data.getStringExtra("ImagePath") != null) {
				Intent sentenceIntent = new Intent(this, SentenceImagePreviewActivity.class);
				sentenceIntent.putExtra(SentenceImagePreviewActivity.INPUT_IMAGE_PATH, data.getStringExtra("ImagePath"));
				sentenceIntent.putExtra(SentenceImagePreviewActivity.INPUT_IMAGE_SOURCE, SentenceImagePreviewActivity.FROM_CAMERA);
				startActivityForResult(sentenceIntent, ACTIVITY_REQUEST_CODE_PERFORM_SENTENCE_TRANSLATE_SETTINGS);
			}
		} else if (requestCode == ACTIVITY_REQUEST_CODE_ENTER_HISTORY_MODE) { // history may have been cleared
			if (data != null) {
				Bundle bundle = data.getExtras();

				// Only a true flag rebuilds the history list; otherwise it stays as it was.
				boolean btnStatus = bundle.getBoolean("clear_history");

				if (btnStatus) {
					mHistoryListView.setAdapter(getHistoryResultListAdapter());
					switchPlayTTSButtonState();
				}
			}
		}
	}

	public void adWhirlGeneric() {
	}

	protected void rotateImage() {
	}

	public void onAutoFocus(boolean success, Camera camera) {
	}

	/**
	 * Clearing the flag and the thread reference lets the next preview frame start a new
	 * recognition; the interrupt is only a request to the old thread.
	 */
	private void finishRecog() {
		mIsRecognising = false;
		if (mRecogThread != null) {
			mRecogThread.interrupt();
		}
		mRecogThread = null;

		switchTargetIcon(false);
	}

	/**
	 * A parse still running from the previous result is interrupted and forgotten, so the next
	 * result can start a new one; the interrupt also breaks its lookup wait.
	 */
	private void initRecog() {
		mIsRecognising = true;
		if (mParseRecogResultThread != null) {
			mParseRecogResultThread.interrupt();
			mParseRecogResultThread = null;
		}
		switchTargetIcon(true);
	}

	private void switchTargetIcon(boolean bRecoging) {
		if (mTouchView != null) {
			mTouchView.setRecoging(bRecoging);
			mTouchView.invalidate();
		}
	}

	/**
	 * The sensor is unregistered so a still device does not trigger new focus requests during the
	 * shot; frame callbacks and recognition stop before the focus manager is asked to take the
	 * picture.
	 */
	private void takePicture() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}

		mbTakePicture = true;

		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			finishRecog();
			mAutoFocusManager.enableTakePicture();
		}
	}

	/**
	 * Decides whether the tip shows a new word and returns true when the tip changed. recogString
	 * must be at most 1530 characters, the size of wordCodes.
	 */
	private boolean updateTipData(String recogString, boolean bRecogError) {
		boolean bUpdate = false;
		// The arrays start zeroed, so the positions after the word's characters hold 0.
		short[] dictResult = new short[1530];
		short[] wordCodes = new short[1530];

		for (int i = 0; i < recogString.length(); i++) {
			wordCodes[i] = (short) recogString.charAt(i);
		}

		// The error path clears the word and shows the given message in red; it returns false only
		// when there is no overlay.
		if (bRecogError) {
			log("updateTipData bRecogError");
			if (mTouchView != null) {
				mTouchView.setRecogString("");
				mTouchView.setTranslateString(recogString, Color.RED);
				bUpdate = true;
			}
		} else {
			HistoryDataStruct latestHistoryData = getLatestHistoryData();
			HistoryDataStruct curData = new HistoryDataStruct();
			curData.mRecogString = recogString;
			curData.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
			curData.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
			// The history entries carry the search engine and dictionary, so they are compared with those.
			curData.mRecogEngine = mPreferenceInfoManager.getRecogEngine();
			curData.mDictDB = Utility.getDictDBName(mPreferenceInfoManager, curData.mRecogEngine);
			log("curData.mSrcLangString=" + curData.mSrcLangString);

			// A return of 1 from the native check takes the dictionary-word branch; any other
			// value takes the branch below.
			if (JNIOCRSDK.isStringInDict(mRecogLangManager.getCurKernelLangID(), wordCodes, dictResult) == 1) {
				// a dictionary word: show it unless it was already translated
				if (latestHistoryData != null) {
					// For example, with the latest entry "cat" already translated, another "cat"
					// returns false and the tip stays; "cat" with no translation yet, or "dog", is
					// shown again.
					if (latestHistoryData.IsTheSame(curData) && latestHistoryData.mTranslateString.length() == 0
							|| !latestHistoryData.IsTheSame(curData)) {
						mTouchView.setRecogString(recogString);
						if (!Utility.isNetworkAvailable(this)) {
							mTouchView.setTranslateString(getResources().getString(
									R.string.network_failed_alert_dlg_title), Color.RED);
						} else {
							mTouchView.setTranslateString(getResources().getString(
									R.string.mainview_tip_translating), Color.BLACK);
						}
						bUpdate = true;
					} else {
						bUpdate = false;
					}
				} else {
					mTouchView.setRecogString(recogString);
					mTouchView.setTranslateString(getResources().getString(
							R.string.mainview_tip_translating), Color.BLACK);
					bUpdate = true;
				}
				// A dictionary word breaks any run of non-dictionary results.
				mDifferentRecogWordCount = 0;
			} else {
				// not in the dictionary: show it only after several different results in a row
				if (latestHistoryData != null && !latestHistoryData.IsTheSame(curData) || latestHistoryData == null) {
					// For example, with the latest entry "cat", three results "xq" in a row raise
					// the count to 1, 2 and 3; the third is shown and the count goes back to 0.
					mDifferentRecogWordCount++;
				}
				// A non-dictionary word that equals the latest entry but has no translation yet is
				// shown at once, without waiting for the count.
				if (mDifferentRecogWordCount >= MAX_THESAMERECOGWORD_COUNT || latestHistoryData != null
						&& latestHistoryData.IsTheSame(curData) && latestHistoryData.mTranslateString.length() == 0) {
					mTouchView.setRecogString(recogString);
					mTouchView.setTranslateString(getResources().getString(
							R.string.mainview_tip_translating), Color.BLACK);
					mDifferentRecogWordCount = 0;
					bUpdate = true;
				}
			}
		}
		return bUpdate;
	}

	/**
	 * The picture size is chosen like the preview size, but it must also have a side of at least
	 * 640, in the fallback that ignores aspect ratio too. The result is null only when no size has
	 * such a side.
	 */
	private Size getOptimalPictureSize(List<Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.1;
		// For example, a display of 800x480 gives a target ratio of 1.667 and a target height of
		// 480.
		double targetRatio = (double) w / h;
		if (sizes == null)
			return null;

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		/** Try to find an size match aspect ratio and size */
		for (Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			// Ties keep the earlier size because the comparison is strict.
			if (Math.abs(size.height - targetHeight) < minDiff
					&& (size.width >= 640 || size.height >= 640)) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		/** Cannot find the one match the aspect ratio, ignore the requirement */
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff
						&& (size.width >= 640 || size.height >= 640)) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Picks the preview size closest in height to the display among sizes within 0.1 of the
	 * display's aspect ratio, or among all sizes when none match. The result is null only for a
	 * null or empty list.
	 */
	private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {

		final double ASPECT_TOLERANCE = 0.1;

		double targetRatio = (double) w / h;

		if (sizes == null)
			return null;

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		/** Try to find an size match aspect ratio and size */
		for (Size size : sizes) {
			double ratio = (double) size.width / size.height;
			// For an 800x480 display: 640x480 (ratio 1.333) and 1280x720 (1.778, 0.111 away) are
			// skipped, and 800x480 matches with a height difference of 0.
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}
			// Strict < keeps the first of several sizes with the same height difference.
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		/** Cannot find the one match the aspect ratio, ignore the requirement */
		if (optimalSize == null) {
			// The fallback ignores the ratio and takes the size with the nearest height.
			minDiff = Double.MAX_VALUE;
			for (Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Opens the camera when needed, attaches the stored surface and sets parameters before
	 * starting the preview. Frame callbacks are set after the start, and a fresh focus manager is
	 * bound to the camera each time.
	 */
	private void startPreview() {
		if (mPausing == true || isFinishing() == true) {
			return;
		}
		log("startPreview ENTERY  ");

		if (mCamera == null) {
			try {
				// If opening fails, the error dialog is shown and mCamera stays null; the null
				// checks below then skip the camera calls.
				mCamera = Camera.open();

			} catch (RuntimeException e) {
				Log.d(TAG, "fail to connect Camera", e);
				showCameraOpenErrorDlg();
			}
		}

		// A running preview is stopped before the parameters change.
		if (mPreviewing) {
			stopPreview();
		}

		// The display is attached before the parameters are set and the preview starts, using the
		// holder stored by surfaceChanged.
		setPreviewDisplay(mSurfaceHolder);
		setCameraParameters(false);
		log("after setCameraParameters  ");
		try {
			if (mCamera != null) {
				mCamera.startPreview();
				// Frames start reaching mPreviewcallback from here on.
				mCamera.setPreviewCallback(mPreviewcallback);
				mAutoFocusManager = null;
				mAutoFocusManager = new AutoFocusManager(mCamera, mHandler, false);
				log("after camera preiview init......");
			}
			
			mPreviewing = true;
		} catch (Exception e) {
			closeCamera();
			showCameraOpenErrorDlg();
		}
	}

	/**
	 * Safe to call without a camera; the flag is cleared either way so that a later startPreview
	 * runs.
	 */
	private void stopPreview() {
		log("stopPreview ENTERY  ");
		// The frame callback is removed before the preview stops so no recognition starts from the
		// last frames.
		if (mCamera != null && mPreviewing) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
		}
		mPreviewing = false;
		log("stopPreview Exit");
	}

	/**
	 * Sets the preview size, picture size, JPEG quality and auto-focus mode in one setParameters
	 * call. The only call in this file passes false, so the picture size comes from
	 * getOptimalPictureSize.
	 */
	private void setCameraParameters(boolean setPreView) {
		if (mCamera != null) {

			Display display = getWindowManager().getDefaultDisplay();
			Camera.Parameters cameraParams = mCamera.getParameters();

			// The preview size follows the display's size and aspect ratio, so the frame shape
			// roughly matches the screen.
			Size size = getOptimalPreviewSize(
					cameraParams.getSupportedPreviewSizes(), display.getWidth(),display.getHeight());
			cameraParams.setPreviewSize(size.width, size.height);

			List<Size> pictureSizes = cameraParams.getSupportedPictureSizes();
			// The first supported picture size is only a starting value; both branches below
			// replace or change it.
			size = pictureSizes.get(0); 
			if (setPreView) {
				log("picSize.height="+size.height+",picSize.width="+size.width);
				size.height = display.getWidth();
				size.width = display.getHeight();
				log("picSize.height="+size.height+",picSize.width="+size.width);
			} else {
				size = getOptimalPictureSize(pictureSizes, display.getWidth(),
						display.getHeight());
			}

			cameraParams.setPictureSize(size.width, size.height);

			cameraParams.setJpegQuality(100);
			// Auto focus mode is what lets the focus manager request focus before recognition and
			// before a shot.
			cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

			mCamera.setParameters(cameraParams);
		}
	}

	/**
	 * Any failure to attach the surface releases the camera, so the next startPreview opens it
	 * again.
	 */
	private void setPreviewDisplay(SurfaceHolder holder) {
		try {
			if (mCamera != null) {
				mCamera.setPreviewDisplay(holder);
			}
		} catch (Throwable ex) {
			closeCamera();
		}
	}

	/**
	 * Both buttons close the screen; the contact button sends an error report first.
	 */
	private void showCameraOpenErrorDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.failed_to_open_camera));
		builder.setNegativeButton(getResources().getString(R.string.setting_contact_us_title),
				onErrorReportClickListener);
		builder.setPositiveButton(getResources().getString(R.string.alert_dlg_button_ok),
				onOpenCameraFailedButtonClickListener);
		builder.show();
	}
}
