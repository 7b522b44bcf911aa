/*
 * Runs a full-screen camera screen that opens the device camera, shows a live preview, focuses on
 * shutter half-press, the focus key or a touch, takes one JPEG, stores it and returns its path as
 * the activity result. onCreate starts the preview on a worker thread and joins it. onResume
 * restarts the preview and posts FIRST_TIME_INIT to MainHandler once a surface exists. Shutter and
 * key events go through doFocus and doSnap, which drive mFocusState and mStatus; the camera
 * callbacks record timings, and JpegPictureCallback saves the picture and reaches finish() through
 * m_AddPageFinishHandler. The camera must be opened by startPreview before any parameter setter
 * acts, and onPause releases it.
 */
package com.zenvetia.camera;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvetia.imageprocess.PPUtility;
import com.zenvetia.ppbasicsupport.DateTimeUtil;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCamera extends NoSearchActivity implements
		ShutterButton.OnShutterButtonListener, View.OnClickListener,
		SurfaceHolder.Callback {
	/**
	 * Set by ErrorCallback when the camera service reports CAMERA_ERROR_SERVER_DIED. It is public
	 * static, so one value is shared by every instance of this activity.
	 */
	public static boolean mMediaServerDied = false;
	private static final String TAG = "MyCamera";

	/**
	 * Guards initializeFirstTime so its work happens once; later resumes and surface changes take
	 * the initializeSecondTime path instead.
	 */
	private boolean mFirstTimeInitialized;

	/**
	 * Message codes handled by MainHandler. Together with CLEAR_SCREEN_DELAY (4) and
	 * SET_CAMERA_PARAMETERS_WHEN_IDLE (5) they must stay distinct, because removeMessages and
	 * hasMessages select by this value.
	 */
	private static final int FIRST_TIME_INIT = 2;
	private static final int RESTART_PREVIEW = 3;

	/**
	 * Values of mStatus. SNAPSHOT_IN_PROGRESS is set by ImageCapture.onSnap, and IDLE is restored
	 * only when startPreview succeeds.
	 */
	private static final int IDLE = 1;
	private static final int SNAPSHOT_IN_PROGRESS = 2;
	private static final int SET_CAMERA_PARAMETERS_WHEN_IDLE = 5;
	/**
	 * Window brightness (0 to 1) forced by initializeScreenBrightness, and only when the system
	 * brightness mode is automatic.
	 */
	private static final float DEFAULT_CAMERA_BRIGHTNESS = 0.7F;
	private ShutterButton mShutterButton;
	/**
	 * Working copy of the device parameters. setCameraParameters re-reads it from the device, and
	 * capture() writes it back before each picture, so edits made here reach the camera at that
	 * point.
	 */
	private Camera.Parameters mParameters;
	private Camera.Parameters mInitialParams;
	private SurfaceView mSurfaceView;
	private MyOrientationEventListener mOrientationListener;
	private String mFocusMode;
	private String mSceneMode;
	private boolean mPausing;
	/**
	 * Device orientation rounded to the nearest multiple of 90 by the orientation listener; it
	 * stays ORIENTATION_UNKNOWN until the first reading arrives.
	 */
	private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	private int mOrientationa = OrientationEventListener.ORIENTATION_UNKNOWN;
	/**
	 * Rounded orientation plus display rotation, passed to the shutter indicator only when it
	 * changes.
	 */
	private int mOrientationCompensation = 0;

	/**
	 * Callback objects reused for every capture; only JpegPictureCallback is created anew for each
	 * takePicture.
	 */
	private final ShutterCallback mShutterCallback = new ShutterCallback();
	private final PostViewPictureCallback mPostViewPictureCallback = new PostViewPictureCallback();
	private final RawPictureCallback mRawPictureCallback = new RawPictureCallback();
	private final AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback();
	private final ErrorCallback mErrorCallback = new ErrorCallback();
	private final Handler mHandler = new MainHandler();
	/**
	 * Set to 1 by transCoor and cleared by setPreviewFocusAreDetect. Metering and focus areas are
	 * applied only while it is non-zero, so transCoor has to run before both setters.
	 */
	private int mCheckTouchAres = 0;
	/**
	 * Two minutes in milliseconds (2 * 60 * 1000 = 120000) before the keep-screen-on flag is
	 * cleared.
	 */
	private static final int SCREEN_DELAY = 2 * 60 * 1000;

	private static final int CLEAR_SCREEN_DELAY = 4;
	private int mStatus = IDLE;
	/**
	 * Left, top, width and height of a 100-pixel box derived from the last accepted touch, written
	 * by MytouchListener.
	 */
	public static int[] m_static_Touch_Foucs_view = new int[4];
	private SurfaceHolder mSurfaceHolder = null;
	private boolean mStartPreviewFail = false;
	private ImageCapture mImageCapture = null;
	private boolean mPreviewing;

	public static boolean mIsTouchFocus = false;

	// for focus mode
	private static final int FOCUSING = 1;
	/**
	 * FOCUSING_SNAP_ON_FINISH means the shutter was clicked while focus was still running;
	 * AutoFocusCallback then takes the picture whatever the focus result.
	 */
	private static final int FOCUSING_SNAP_ON_FINISH = 2;
	private static final int FOCUS_SUCCESS = 3;
	private static final int FOCUS_FAIL = 4;
	private static final int FOCUS_NOT_STARTED = 0;
	private FocusRectangle mFocusRectangle;
	private int mFocusState = FOCUS_NOT_STARTED;
	private ToneGenerator mFocusToneGenerator;
	/**
	 * Volume passed to ToneGenerator, which takes 0 to 100, so this is the loudest setting.
	 */
	private static final int FOCUS_BEEP_VOLUME = 100;
	private ContentResolver mContentResolver;

	/**
	 * Reference to the media provider, kept during the camera's lifecycle and
	 * released in onStop().
	 */
	private ContentProviderClient mMediaProviderClient;
	/**
	 * When setCameraParametersWhenIdle() is called, we accumulate the
	 * parameters. Later, when camera is really idle, we use the parameters.
	 */
	private int mUpdateSet;

	/**
	 * Bit flags for setCameraParameters. UPDATE_PARAM_ALL is -1, which has every bit set, so any
	 * flag test against it passes.
	 */
	private static final int UPDATE_PARAM_PREFERENCE = 4;
	private static final int UPDATE_PARAM_ALL = -1;

	// auto-focus duration
	public long mAutoFocusTime;

	// shutter-to-picture using time
	public long mShutterToPictureDisplayedTime;

	// picture-to-JPEG callback using time
	public long mPictureDisplayedToJpegCallbackTime;

	// JPEG callback to preview restart time
	public long mJpegCallbackFinishTime;

	// shutter lag
	public long mShutterLag;

	/**
	 * Static focus-indicator views looked up in initView.
	 */
	public static ImageView mDrawOne, mDrawTwo, mDrawThree;

	/**
	 * Raw x and y of the most recent touch on the preview frame, written on every touch event.
	 */
	public static int[] m_static_touchFrame = new int[2];
	/**
	 * Last camera-area rectangle built by transCoor, read back by the touch listener for the focus
	 * area.
	 */
	private int[] touch;

	// flash_button
	private ImageView mFlashBtn;
	/**
	 * Flash setting index: 0 auto, 1 on, 2 off. It is loaded from Settings in onResume and cycled
	 * and saved by toggleFlash.
	 */
	private int mHasFlash = 0;
	private FrameLayout mFlashFrame;
	private FrameLayout mFrame; // preview layout

	/**
	 * Timestamps in milliseconds from System.currentTimeMillis used to derive the public timing
	 * fields above; 0 marks a callback that has not fired for the current capture.
	 */
	private long mCaptureStartTime;
	private long mFocusStartTime;
	private long mFocusCallbackTime;
	private long mRawPictureCallbackTime;
	private long mJpegPictureCallbackTime;
	private long mPostViewPictureCallbackTime;
	private long mShutterCallbackTime;

	/**
	 * 1920 x 1080 = 2073600 and 1024 x 768 = 786432, the target and the lower bound used by
	 * getOptimalPictureSize.
	 */
	private static final long STANDARD_PIXELS = 2073600;
	private static final int STANDARD_WIDTH = 1920;
	private static final int STANDARD_HEIGHT = 1080;
	private static final long MIN_PIXELS = 786432;
	private static final int MIN_WIDTH = 1024;
	private static final int MIN_HEIGHT = 768;

	private ComboPreferences mPreferences;

	private int mCameraId;
	/**
	 * Public static handlers assigned in onCreate, so another part of the program can post focus
	 * messages and finish messages to the current screen.
	 */
	public static Handler mCameraHandler;
	public static Handler m_AddPageFinishHandler = null;

	private String mCardPath;
	/**
	 * Rotation handed to ImageManager.addImage; the orientation listener updates it, and
	 * storeImage overwrites it just before saving.
	 */
	public int mPicRotate = 90;
	private Camera mCameraDevice;
	/**
	 * Built once when the activity object is constructed; both the stored picture and the album
	 * copy live under this directory.
	 */
	private String mStorePath = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/";
	private String mFinalImagePath = "";

	/**
	 * Acquires the client only when none is held, so repeated resumes do not stack up references;
	 * onStop releases it and sets the field back to null.
	 */
	private void keepMediaProviderInstance() {
		// We want to keep a reference to MediaProvider in camera's lifecycle.
		if (mMediaProviderClient == null) {
			mMediaProviderClient = getContentResolver()
					.acquireContentProviderClient(MediaStore.AUTHORITY);
		}
	}

	/**
	 * This Handler is used to post message back onto the main thread of the
	 * application
	 */
	@SuppressLint("HandlerLeak")
	private class MainHandler extends Handler {
		/**
		 * Runs on the main thread for the messages this activity posts to itself.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case RESTART_PREVIEW: {
				// After the preview restarts, this measures the time from the JPEG callback to the
				// restart and zeroes the stamp so one capture is measured only once.
				restartPreview();
				if (mJpegPictureCallbackTime != 0) {
					long now = System.currentTimeMillis();
					mJpegCallbackFinishTime = now - mJpegPictureCallbackTime;
					mJpegPictureCallbackTime = 0;
				}
				break;
			}

			case CLEAR_SCREEN_DELAY: {
				// Timeout posted by keepScreenOnAwhile; once it fires the screen may turn off
				// again.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

				break;
			}

			case FIRST_TIME_INIT: {
				initializeFirstTime();
				break;
			}

			case SET_CAMERA_PARAMETERS_WHEN_IDLE: {
				// Passing 0 adds no new flags, so the retry applies only the flags already
				// gathered in mUpdateSet.
				setCameraParametersWhenIdle(0);
				break;
			}

			}
		}
	}

	/**
	 * Needs the layout views, so it runs from a FIRST_TIME_INIT message after a surface exists,
	 * never directly from onCreate.
	 */
	private void initializeFirstTime() {
		if (mFirstTimeInitialized)
			return;

		mOrientationListener = new MyOrientationEventListener(this);
		mOrientationListener.enable();

		keepMediaProviderInstance();
		mContentResolver = getContentResolver();

		mShutterButton = (ShutterButton) findViewById(R.id.shutter_button);
		mShutterButton.setOnShutterButtonListener(this);
		mShutterButton.setVisibility(View.VISIBLE);
		mFocusRectangle = (FocusRectangle) findViewById(R.id.focus_rectangle);
		updateFocusIndicator();

		initializeScreenBrightness();
		initializeFocusTone();

		// The flag is set before the idle handler is added, so a second FIRST_TIME_INIT that
		// arrives later returns at once.
		mFirstTimeInitialized = true;
		addIdleHandler();
	}

	/**
	 * Returning false from queueIdle removes the handler after its first run, so the folder check
	 * happens once, when the main queue next goes idle.
	 */
	private void addIdleHandler() {
		MessageQueue queue = Looper.myQueue();
		queue.addIdleHandler(new MessageQueue.IdleHandler() {
			public boolean queueIdle() {
				ImageManager.ensureOSXCompatibleFolder();
				return false;
			}
		});
	}

	/**
	 * If the activity is paused and resumed, this method will be called in
	 * onResume.
	 */
	private void initializeSecondTime() {
		// Start orientation listener as soon as possible because it takes some
		// time to get first orientation.
		mOrientationListener.enable();
		// onPause releases the tone generator and the media provider client, so both are recreated
		// on each resume.
		initializeFocusTone();
		keepMediaProviderInstance();
	}

	/**
	 * Formats the capture time in milliseconds with a pattern taken from a string resource, so the
	 * title format can change without code changes.
	 */
	private String createName(long dateTaken) {

		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				getString(R.string.image_file_name_format));

		return dateFormat.format(new Date(dateTaken));
	}

	/**
	 * Applies the mode to the camera and sets the matching icon; any index outside 0 to 2 changes
	 * nothing.
	 */
	private void changeFlashIcon(int settingresult) {
		switch (settingresult) {
		case 0: // auto
			setFlashMode("auto");
			mFlashBtn.setImageResource(R.drawable.ic_flash_light_auto);
			break;
		case 1: // flash
			setFlashMode("on");
			mFlashBtn.setImageResource(R.drawable.ic_flash_light_on);
			break;
		case 2: // close
			setFlashMode("off");
			mFlashBtn.setImageResource(R.drawable.ic_flash_light_off);
			break;

		}
	}

	/**
	 * Cycles 0, 1, 2, 0: for example, from 2 (off), (2 + 1) % 3 = 0 gives auto. The new index is
	 * saved between getInstance and releaseInstance so Settings holds its instance only for the
	 * write.
	 */
	private void toggleFlash() {
		mHasFlash = (mHasFlash + 1) % 3;
		changeFlashIcon(mHasFlash);
		Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
		Settings.setSentenceCameraFlash(this, mHasFlash);
		Settings.releaseInstance();
	}

	/**
	 * The order matters: views first, then preferences and camera id, then the surface callback,
	 * then a worker thread that opens the camera and starts the preview while the flash controls
	 * are inflated here.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.camera);

		// init View
		initView();

		mPreferences = new ComboPreferences(this);

		// Select CameraId
		mCameraId = CameraSettings.readPreferredCameraId(mPreferences);
		// Binds the preferences to the chosen camera id before any parameter is read from them.
		mPreferences.setLocalId(this, mCameraId);

		mCameraHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// focus_finish resets the focus state without touching the indicator;
				// change_focus_mode clears it and starts a fresh autofocus.
				if (msg.what == R.id.focus_finish) { // auto focus finished
					mFocusState = FOCUS_NOT_STARTED;

				} else if (msg.what == R.id.change_focus_mode) { // change focus mode
					clearFocusState();
					doFocus(true);

				}
				super.handleMessage(msg);
			}

		};

		SurfaceHolder holder = mSurfaceView.getHolder();
		holder.addCallback(this);
		// Push buffers are the surface type older camera preview code needs; newer platforms set
		// it on their own.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		Thread tmpthread = new Thread(new Runnable() {
			public void run() {
				try {
					mStartPreviewFail = false;
					// Runs on the worker thread; a hardware failure is only recorded in
					// mStartPreviewFail here and shown after the join.
					startPreview();

				} catch (CameraHardwareException e) {
					// The failure is reported on the main thread after join().
					if ("eng".equals(Build.TYPE)) {
						throw new RuntimeException(e);
					} else {
						mStartPreviewFail = true;
					}

				}
			}
		});
		tmpthread.start();

		// Flash
		ViewGroup rootView = (ViewGroup) findViewById(R.id.camera);
		LayoutInflater inflater = getLayoutInflater();
		// With a non-null root, inflate attaches camera_control to rootView and returns rootView
		// itself, so the lookups below search the whole screen.
		LinearLayout flash = (LinearLayout) inflater.inflate(
				R.layout.camera_control, rootView);

		mFlashBtn = (ImageView) flash.findViewById(R.id.iv_flash);
		mFlashFrame = (FrameLayout) flash.findViewById(R.id.flash_frame);

		mFlashFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFlash();
			}
		});
		try {
			// Waits for the worker so that mStartPreviewFail and the camera fields are settled
			// before the error check. If the wait is interrupted, the check is skipped.
			tmpthread.join();
			if (mStartPreviewFail) {
				showCameraErrorAndFinish();
				return;
			}
		} catch (InterruptedException ex) {
			// ignore
		}

		// Reached only when the preview did not fail, so the finish handler exists only on a
		// working screen.
		init_AddPageFinishHandler();
	}

	/**
	 * Does nothing until the camera and its parameters exist. An unsupported mode leaves the
	 * current one in place, and a device with no flash mode at all also hides the flash button.
	 * The parameters are written back in every case past the guard.
	 */
	private void setFlashMode(String key) {
		if (mCameraDevice == null || mParameters == null) {
			return;
		}
		if (isSupported(key, mParameters.getSupportedFlashModes())) {

			mParameters.setFlashMode(key);
		} else {
			String defaultFlashMode = mParameters.getFlashMode();

			if (defaultFlashMode == null) {
				String defaultNoFlash = getString(R.string.pref_camera_flashmode_no_flash);
				if (defaultNoFlash != null) {
					mFlashBtn.setVisibility(View.GONE);
				}
			}

		}
		mCameraDevice.setParameters(mParameters);

	}

	/** Init View */
	private void initView() {

		// Cancelled is the default result; only a saved picture replaces it with RESULT_OK.
		setResult(RESULT_CANCELED, null);
		mDrawOne = (ImageView) findViewById(R.id.iv_focus_white);
		mDrawTwo = (ImageView) findViewById(R.id.iv_focus_red);
		mDrawThree = (ImageView) findViewById(R.id.iv_focus_green);
		mFrame = (FrameLayout) findViewById(R.id.frame);
		mFrame.setOnTouchListener(new MytouchListener());

		mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mIsTouchFocus is static, so it is cleared here to keep it from carrying over into the
		// next instance of this screen.
		mCardPath = "";
		mIsTouchFocus = false;
	}

	// change view according to message
	private void init_AddPageFinishHandler() {
		// Messages 0 and pageFull are accepted but do nothing. camera_save_pic_dialog calls jump,
		// which posts image_processing_finish back to this same handler, and that second message
		// finishes the activity.
		m_AddPageFinishHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if ((msg.what == 0)
						|| (msg.what == R.id.pageFull)
						|| (msg.what == R.id.camera_save_pic_dialog)) {

					if (msg.what == R.id.camera_save_pic_dialog) {
						jump();
					}
				} else if (msg.what == com.zenvetia.pencam.main.R.id.image_processing_finish) {

					MyCamera.this.finish();

				}
				super.handleMessage(msg);
			}

		};
	}

	/**
	 * Posts rather than calling finish directly, so the screen closes only after the current
	 * message is done.
	 */
	private void jump() {

		Message msg = new Message();
		msg.what = com.zenvetia.pencam.main.R.id.image_processing_finish;
		if (m_AddPageFinishHandler != null) {
			m_AddPageFinishHandler.sendMessage(msg);

		}
	}

	/**
	 * Rounds to the nearest multiple of 90 in the range 0 to 270: 44 gives 89 / 90 * 90 = 0, 45
	 * gives 90, and 350 gives 395 / 90 * 90 = 360, which % 360 turns into 0.
	 */
	public static int roundOrientation(int orientation) {
		return ((orientation + 45) / 90 * 90) % 360;
	}

	private void setOrientationIndicator(int degree) {
		// The shutter button view is also a RotateImageView, so the same id can be cast here to
		// turn it.
		RotateImageView shutterButton = (RotateImageView) findViewById(R.id.shutter_button);
		shutterButton.setDegree(degree);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// Balances keepMediaProviderInstance; setting the field to null lets the next resume
		// acquire a new client.
		super.onStop();
		if (mMediaProviderClient != null) {
			mMediaProviderClient.release();
			mMediaProviderClient = null;
		}
	}

	/**
	 * After a touch focus, the next shutter focus event takes the picture at once instead of
	 * starting another focus. The flag is then cleared, so the release that follows (pressed
	 * false) reaches doFocus and cancels focus.
	 */
	public void onShutterButtonFocus(ShutterButton b, boolean pressed) {
		if (mPausing) {
			return;
		}

		switch (b.getId()) {
		case R.id.shutter_button: {

			// when in touchAreDetect mode, then don't doFocus
			if (mIsTouchFocus)
				mImageCapture.onSnap();
			else
				doFocus(pressed);
			mIsTouchFocus = false;

			break;
		}

		}
	}

	public void onShutterButtonClick(ShutterButton b) {
		if (mPausing) {
			return;
		}
		switch (b.getId()) {
		case R.id.shutter_button:
			doSnap();
			break;

		}
	}

	/**
	 * Creating a ToneGenerator can fail when audio resources are short. The failure is logged and
	 * the field is left null, and every use checks for null.
	 */
	private void initializeFocusTone() {
		// Initialize focus tone generator.
		try {
			mFocusToneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,
					FOCUS_BEEP_VOLUME);

		} catch (Throwable ex) {
			PPLog.traceLog(TAG, "Exception caught while creating tone generator: "
					+ ex.getMessage());
			ex.printStackTrace();
			mFocusToneGenerator = null;
		}
	}

	/**
	 * The system mode defaults to manual when the setting is missing. Only the window's brightness
	 * is overridden, never the system setting, so it lasts while this window is shown.
	 */
	private void initializeScreenBrightness() {

		int mscreenBrightnessMode = android.provider.Settings.System.getInt(getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

		if (mscreenBrightnessMode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) { // 按照自动亮度处理
			WindowManager.LayoutParams params = null;
			Window window = getWindow();
			if (window != null) {
				params = window.getAttributes();

				if (params != null) {
					params.screenBrightness = DEFAULT_CAMERA_BRIGHTNESS;// 屏幕固定为0.7亮度

					window.setAttributes(params);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// mImageCapture is recreated because onPause sets it to null.
		super.onResume();

		mPausing = false;

		mJpegPictureCallbackTime = 0;

		// Start the preview if it is not stopped.
		mImageCapture = new ImageCapture();
		// The restart runs only when no preview is active and the first start did not fail; if the
		// restart fails, the error dialog is already shown and the rest of resume is skipped.
		if (!mPreviewing && !mStartPreviewFail && !restartPreview()) {
			return;
		}

		// Without a surface, first-time setup waits for surfaceChanged, which posts the same
		// message.
		if (mSurfaceHolder != null) {
			if (!mFirstTimeInitialized) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(FIRST_TIME_INIT);
				}
			} else {
				initializeSecondTime();
			}

		}

		// Add for FlashMode
		Settings.getInstance(this,
				PreferenceManager.getDefaultSharedPreferences(this));

		// The saved flash index is read and applied after the preview restart, because
		// setFlashMode needs an open camera.
		mHasFlash = Settings.getSentenceCameraFlash(this);
		Settings.releaseInstance();
		changeFlashIcon(mHasFlash);
		keepScreenOnAwhile();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * mPausing is set first so that callbacks and startPreview bail out. The preview is stopped
	 * before the camera is released, and pending restart and init messages are removed so they
	 * cannot reopen anything while paused.
	 */
	@Override
	protected void onPause() {

		mPausing = true;
		stopPreview();
		closeCamera();
		resetScreenOn();

		if (mFirstTimeInitialized) {
			mOrientationListener.disable();
		}

		if (mFocusToneGenerator != null) {
			mFocusToneGenerator.release();
			mFocusToneGenerator = null;
		}

		mImageCapture = null;

		if (mHandler != null)
			mHandler.removeMessages(RESTART_PREVIEW);
		if (mHandler != null)
			mHandler.removeMessages(FIRST_TIME_INIT);

		super.onPause();
	}

	/**
	 * A picture or a focus run is allowed only with the preview live, no snapshot running and no
	 * focus in progress.
	 */
	private boolean canTakePicture() {
		return isCameraIdle() && mPreviewing;
	}

	/**
	 * The state changes to FOCUSING before autoFocus is called, so the callback and isCameraIdle
	 * already see focus as running.
	 */
	private void autoFocus() {
		if (canTakePicture()) {
			mFocusStartTime = System.currentTimeMillis();
			mFocusState = FOCUSING;
			updateFocusIndicator();
			mCameraDevice.autoFocus(mAutoFocusCallback);
		}
	}

	/**
	 * The driver is not asked to cancel during a snapshot. A pending snap-on-finish state is kept,
	 * so the picture still fires when focus completes.
	 */
	private void cancelAutoFocus() {

		if (mStatus != SNAPSHOT_IN_PROGRESS) {
			if (mFocusState == FOCUSING || mFocusState == FOCUS_SUCCESS
					|| mFocusState == FOCUS_FAIL)
				mCameraDevice.cancelAutoFocus();
		}

		if (mFocusState != FOCUSING_SNAP_ON_FINISH)
			clearFocusState();
	}

	private void clearFocusState() {
		mFocusState = FOCUS_NOT_STARTED;
		updateFocusIndicator();
	}

	/**
	 * Maps the focus state to the rectangle: both focusing states show start, success and fail
	 * show their own look, and anything else clears it. Before first-time setup the rectangle is
	 * null and nothing happens.
	 */
	private void updateFocusIndicator() {
		if (mFocusRectangle == null)
			return;

		if (mFocusState == FOCUSING || mFocusState == FOCUSING_SNAP_ON_FINISH) {

			mFocusRectangle.showStart();
		} else {
			if (mFocusState == FOCUS_SUCCESS) {
				mFocusRectangle.showSuccess();
			} else if (mFocusState == FOCUS_FAIL) {
				mFocusRectangle.showFail();
			} else {
				mFocusRectangle.clear();
			}
		}

	}

	@Override
	public void onBackPressed() {

		// While a snapshot or a focus is running, back presses are swallowed.
		if (!isCameraIdle()) {
			// ignore backs while we're taking a picture
			return;
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are not handled here.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Returning false without calling super leaves volume keys unhandled here, so the
			// system still adjusts volume.
			return false;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_CAMERA:
			// A repeat count of 0 means that holding the key fires only once.
			if (mFirstTimeInitialized && event.getRepeatCount() == 0) {
				doSnap();
			}
			return true;

		case KeyEvent.KEYCODE_FOCUS:
			if (mFirstTimeInitialized && event.getRepeatCount() == 0) {
				doFocus(true);
			}
			return true;

		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (mFirstTimeInitialized && event.getRepeatCount() == 0) {
				doFocus(true);
				// Do not trigger onShutterButtonClick twice.
				if (mShutterButton.isInTouchMode()) {
					mShutterButton.requestFocusFromTouch();
				} else {
					mShutterButton.requestFocus();
				}
				// Shows the shutter as pressed so its release produces the shutter click that
				// takes the picture.
				mShutterButton.setPressed(true);
			}
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing the focus key cancels the focus run or clears its result.
		switch (keyCode) {
		case KeyEvent.KEYCODE_FOCUS:
			if (mFirstTimeInitialized) {
				doFocus(false);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The picture is taken at once for fixed-focus modes or when a focus result exists. During
	 * focusing the snap is queued for AutoFocusCallback. With focus not started in an autofocus
	 * mode, a click does nothing.
	 */
	private void doSnap() {
		PPLog.traceLog(TAG, "doSnap: mFocusState=" + mFocusState);
		// If the user has half-pressed the shutter and focus is completed, we
		// can take the photo right away. If the focus mode is infinity, we can
		// also take the photo.
		if (mFocusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
				|| mFocusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
				|| mFocusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF)
				|| (mFocusState == FOCUS_SUCCESS || mFocusState == FOCUS_FAIL)) {
			mImageCapture.onSnap();

		} else if (mFocusState == FOCUSING) {
			// Focus is still running; take the picture once it finishes.
			mFocusState = FOCUSING_SNAP_ON_FINISH;
		}
	}

	/**
	 * Focus modes that cannot autofocus (infinity, fixed, extended depth of field) ignore both
	 * press and release.
	 */
	private void doFocus(boolean pressed) {
		PPLog.releaseLog("測試自動對焦功能的回報", "doFocus, 目前對焦的設置為 : " + mFocusMode);
		PPLog.releaseLog("測試自動對焦功能的回報", "doFocus, 排除的對焦的設置為 : " + Camera.Parameters.FOCUS_MODE_INFINITY);
		PPLog.releaseLog("測試自動對焦功能的回報", "doFocus, 排除的對焦的設置為 : " + Camera.Parameters.FOCUS_MODE_FIXED);
		PPLog.releaseLog("測試自動對焦功能的回報", "doFocus, 排除的對焦的設置為 : " + Camera.Parameters.FOCUS_MODE_EDOF);
		// Do the focus if the mode is not infinity.
		if (!mFocusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
				&& !mFocusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
				&& !mFocusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF)) {
			if (pressed) {// Focus key down.
				autoFocus();
			} else {// Focus key up.
				cancelAutoFocus();
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Make sure we have a surface in the holder before proceeding.
		if (holder.getSurface() == null) {
			return;
		}

		// The holder is stored even when no camera is open yet, because startPreview takes its
		// display from this field.
		mSurfaceHolder = holder;

		if (mCameraDevice == null) {
			return;
		}

		if (!mPausing && !isFinishing()) {
			// A live preview on a surface that is still being created only needs the new display;
			// in every other case the preview is fully restarted.
			if (mPreviewing && holder.isCreating()) {
				setPreviewDisplay(holder);
			} else {
				restartPreview();
			}
			if (!mFirstTimeInitialized) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(FIRST_TIME_INIT);
				}
			} else {
				initializeSecondTime();
			}

		}
	}

	public void surfaceCreated(SurfaceHolder holder) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {

		// The preview has to stop and the camera be released before the surface goes away;
		// startPreview uses the null holder as a sign that no surface exists.
		stopPreview();
		closeCamera();

		mSurfaceHolder = null;
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * CameraHolder owns the device, so release goes through it. mPreviewing is cleared together
	 * with the device so no later code treats a released camera as live.
	 */
	private void closeCamera() {
		if (mCameraDevice != null) {
			CameraHolder.instance().release();
			mCameraDevice = null;
			mPreviewing = false;
		}
	}

	/**
	 * Opens the device only once. The fixed 90-degree display orientation is replaced in
	 * startPreview by the value Util works out from the display rotation.
	 */
	private void ensureCameraDevice() throws CameraHardwareException {
		if (mCameraDevice == null) {
			mCameraDevice = CameraHolder.instance().open(mCameraId);
			mInitialParams = mCameraDevice.getParameters();
			mCameraDevice.setDisplayOrientation(90);

		}
	}

	private void showCameraErrorAndFinish() {
		Resources ress = getResources();
		Util.showFatalErrorAndFinish(MyCamera.this,
				ress.getString(R.string.camera_error_title),
				ress.getString(R.string.cannot_connect_camera));
	}

	/**
	 * Converts a checked hardware failure into the error dialog and returns false; the runtime
	 * exceptions that startPreview throws pass through.
	 */
	private boolean restartPreview() {

		try {
			startPreview();
		} catch (CameraHardwareException e) {
			showCameraErrorAndFinish();
			return false;
		}
		return true;
	}

	/**
	 * On failure the camera is closed before the exception is thrown again, so no open device is
	 * left behind.
	 */
	private void setPreviewDisplay(SurfaceHolder holder) {
		try {
			mCameraDevice.setPreviewDisplay(holder);

		} catch (Throwable ex) {
			closeCamera();
			throw new RuntimeException("setPreviewDisplay failed", ex);
		}
	}

	/**
	 * Silently returns while pausing or finishing, leaving mPreviewing unchanged. Otherwise it
	 * opens the camera if needed, stops any running preview, attaches the surface, sets
	 * orientation and all parameters, then starts; only success sets mPreviewing and returns
	 * mStatus to IDLE.
	 */
	private void startPreview() throws CameraHardwareException {
		if (mPausing || isFinishing())
			return;

		ensureCameraDevice();

		// If we're previewing already, stop the preview first (this will blank
		// the screen).
		if (mPreviewing)
			stopPreview();

		setPreviewDisplay(mSurfaceHolder);

		// rotate the preview to the current display rotation
		Util.setCameraDisplayOrientation(this, mCameraId, mCameraDevice, Util.getDisplayRotation(this));

		// UPDATE_PARAM_ALL makes sure the picture size, preview size, scene, flash and focus
		// settings are applied on every start.
		setCameraParameters(UPDATE_PARAM_ALL);
		mCameraDevice.setErrorCallback(mErrorCallback);

		try {
			mCameraDevice.startPreview();
		} catch (Throwable ex) {
			closeCamera();
			throw new RuntimeException("startPreview failed", ex);
		}

		mPreviewing = true;
		mStatus = IDLE;

	}

	private void stopPreview() {
		if (mCameraDevice != null && mPreviewing) {
			mCameraDevice.stopPreview();
		}
		mPreviewing = false;
		// If auto focus was in progress, it would have been stopped.
		clearFocusState();
	}

	/**
	 * Picks the picture size. An exact 1920x1080 wins at once. Otherwise it takes the size whose
	 * pixel count is closest to 2073600, among sizes larger than 786432 (1024x768). Example:
	 * 2592x1944 (diff 2965248) loses to 1280x960 (diff 844800). When no size is exact or above the
	 * minimum, the largest size is taken.
	 */
	private Camera.Size getOptimalPictureSize(List<Camera.Size> sizes) {
		Long targetPixels = STANDARD_PIXELS;
		Camera.Size optimalSize = null;
		Long minDiff = Long.MAX_VALUE;
		int currentIdx = -1;
		int ret = 0;
		for (Camera.Size s : sizes) {
			// An exact 1920x1080 ends the loop even if a close size was found earlier.
			if (s.width == STANDARD_WIDTH && s.height == STANDARD_HEIGHT) {
				optimalSize = s;
				break;
			} else {
				// The product is computed in int before widening; common sizes such as 4000 x 3000
				// = 12000000 fit easily.
				Long tmpPix = (long) (s.width * s.height);
				// Strictly greater, so 1024x768 itself never counts as above the minimum; on ties
				// in distance the earlier size is kept.
				if (tmpPix > MIN_PIXELS) {
					Long tmpDiff = Math.abs(tmpPix - targetPixels);

					if (tmpDiff < minDiff) {
						currentIdx = ret;
						minDiff = tmpDiff;
						optimalSize = s;
					}
				} else if (optimalSize == null && (currentIdx < 0
						|| tmpPix > (long) sizes.get(currentIdx).width * sizes.get(currentIdx).height)) {
					// Until a size above the minimum turns up, the largest one so far is kept.
					currentIdx = ret;
				}
			}
			ret++;
		}

		// An empty list leaves currentIdx at -1 and the method returns null.
		if (optimalSize == null && currentIdx >= 0) {
			optimalSize = sizes.get(currentIdx);
		}

		return optimalSize;
	}

	/**
	 * Keeps sizes whose width/height ratio is within 0.05 of targetRatio and picks the one whose
	 * height is closest to the shorter display side. With a 1080x1920 display and a 4:3 target,
	 * 1280x720 (ratio 1.78) is skipped, and 1440x1080 (height distance 0) beats 960x720 (distance
	 * 360).
	 */
	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, double targetRatio) {
		// Use a very small tolerance because we want an exact match.
		final double ASPECT_TOLERANCE = 0.05;
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		Display display = getWindowManager().getDefaultDisplay();
		// The shorter display side is used because the preview is shown in portrait.
		int targetHeight = Math.min(display.getHeight(), display.getWidth());

		// default value is portrait mode.
		if (targetHeight <= 0) {
			WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			targetHeight = windowMgr.getDefaultDisplay().getHeight();
		}

		// Try to find an size match aspect ratio and size
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / (double) size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio. This should not happen.
		// Ignore the requirement.
		if (optimalSize == null) {
			PPLog.traceLog(TAG, "No preview size match the aspect ratio");
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		return optimalSize;
	}

	/**
	 * Null-safe membership test, because the camera returns null lists for features it lacks.
	 */
	private static boolean isSupported(String value, List<String> list) {
		return list != null && list.indexOf(value) >= 0;
	}

	/**
	 * Chooses the picture size, then a preview size of the same aspect ratio, then scene, flash
	 * and focus modes from preferences. Whenever a preview size or scene mode is actually changed,
	 * the parameters are written and read back, so mParameters always reflects what the device
	 * accepted.
	 */
	private void updateCameraParametersPreference() {
		// Set picture size.
		Camera.Size optimalPictureSize = getOptimalPictureSize(mParameters
				.getSupportedPictureSizes());

		mParameters.setPictureSize(optimalPictureSize.width,
				optimalPictureSize.height);
		Camera.Size pictureSize = mParameters.getPictureSize();
		// Width and height are stored swapped, so the global sizes describe the preview turned by
		// 90 degrees.
		Global.mCameraPictureSizeW = pictureSize.height;
		Global.mCameraPictureSizeH = pictureSize.width;
		// Set preview size.
		PreviewFrameLayout frameLayout = (PreviewFrameLayout) findViewById(R.id.frame_layout);

		// Portrait aspect ratio of the frame: a 1280x960 picture gives 960 / 1280 = 0.75, while
		// the preview search below uses the landscape ratio 1280 / 960 = 1.33.
		frameLayout.setAspectRatio((double) pictureSize.height
				/ pictureSize.width);
		Camera.Size optimalPreviewSize = getOptimalPreviewSize(
				mParameters.getSupportedPreviewSizes(), (double) pictureSize.width
						/ pictureSize.height);
		Global.mCameraPreviewSizeW = optimalPreviewSize.height;
		Global.mCameraPreviewSizeH = optimalPreviewSize.width;
		if (optimalPreviewSize != null) {
			Camera.Size original = mParameters.getPreviewSize();
			// The device is touched only when the size really differs, which avoids a needless
			// parameter write.
			if (!original.equals(optimalPreviewSize)) {
				mParameters.setPreviewSize(optimalPreviewSize.width,
						optimalPreviewSize.height);
				mCameraDevice.setParameters(mParameters);
				mParameters = mCameraDevice.getParameters();
			}
		}

		mSceneMode = mPreferences.getString(
				"pref_camera_imagemode_key",
				getString(R.string.pref_camera_scenemode_default));

		if (isSupported(mSceneMode, mParameters.getSupportedSceneModes())) {
			if (!mParameters.getSceneMode().equals(mSceneMode)) {
				mParameters.setSceneMode(mSceneMode);
				mCameraDevice.setParameters(mParameters);
				mParameters = mCameraDevice.getParameters();
			}
		} else {
			// An unsupported preferred scene falls back to the device's current scene, and to auto
			// when the device reports none.
			mSceneMode = mParameters.getSceneMode();
			if (mSceneMode == null) {
				mSceneMode = Camera.Parameters.SCENE_MODE_AUTO;
			}
		}

		// Set flash and focus mode only in "auto" scene mode.
		String advancedKey;
		String defaultValue;
		// Flash and focus preferences apply only in auto scene mode; other scenes keep whatever
		// focus mode the device chose.
		if (Camera.Parameters.SCENE_MODE_AUTO.equals(mSceneMode)) {

			advancedKey = "pref_camera_flashmode_key";
			defaultValue = getString(R.string.pref_camera_flashmode_default);

			String flashMode = mPreferences.getString(advancedKey, defaultValue);

			if (isSupported(flashMode, mParameters.getSupportedFlashModes())) {

				mParameters.setFlashMode(flashMode);
			} else {
				String defaultFlashMode = mParameters.getFlashMode();

				if (defaultFlashMode == null) {
					String defaultNoFlash = getString(R.string.pref_camera_flashmode_no_flash);
					if (defaultNoFlash != null) {
						// The preview worker started in onCreate may get here before the flash
						// button exists, so the button is hidden on the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								mFlashBtn.setVisibility(View.GONE);
							}
						});

					}
				}

			}

			// Set focus mode.
			advancedKey = "pref_camera_focusmode_key";
			defaultValue = getString(R.string.pref_camera_focusmode_default);
			mFocusMode = mPreferences.getString(advancedKey, defaultValue);
			// An unsupported preferred focus mode falls back to the device's current mode, and to
			// auto when the device reports none.
			if (isSupported(mFocusMode, mParameters.getSupportedFocusModes())) {
				mParameters.setFocusMode(mFocusMode);
			} else {
				mFocusMode = mParameters.getFocusMode();
				if (mFocusMode == null) {
					mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
				}
			}
		} else {
			mFocusMode = mParameters.getFocusMode();
		}

	}

	/**
	 * Re-reading the parameters first discards any unsaved edits in mParameters. With
	 * UPDATE_PARAM_ALL (-1), -1 & 4 = 4 and the preferences are applied; with 0 the device
	 * parameters are only written back unchanged.
	 */
	private void setCameraParameters(int updateSet) {
		mParameters = mCameraDevice.getParameters();

		if ((updateSet & UPDATE_PARAM_PREFERENCE) != 0) {
			updateCameraParametersPreference();
		}
		mCameraDevice.setParameters(mParameters);
	}

	/**
	 * Only the camera related parameters should be set using this function. Any
	 * parameters which can affect the orientation or size of the preview should
	 * never be set with this function.
	 */
	private void setCameraParametersWhenIdle(int additionalUpdateSet) {
		// Flags are OR-ed together, so several requests made while busy are applied in one pass.
		mUpdateSet |= additionalUpdateSet;
		if (mCameraDevice == null) {
			// No camera; drop the pending parameters.
			mUpdateSet = 0;
			return;
		}

		// If the camera is idle, we immediately set the parameters.
		// Otherwise, we delay it for a while.
		if (isCameraIdle()) {
			setCameraParameters(mUpdateSet);

			mUpdateSet = 0;
		} else {

			// While the camera is busy, one retry is queued a second later; hasMessages keeps a
			// second retry from being queued, and the retry reschedules itself until the camera is
			// idle.
			final int SET_CAMERA_PARAMETERS_WHEN_IDLE_DELAY = 1000;

			if (mHandler != null && !mHandler.hasMessages(SET_CAMERA_PARAMETERS_WHEN_IDLE)) {
				if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(
							SET_CAMERA_PARAMETERS_WHEN_IDLE,
							SET_CAMERA_PARAMETERS_WHEN_IDLE_DELAY);
				}
			}
		}
	}

	/**
	 * Idle means no snapshot and no focus run, whether plain or waiting to snap.
	 */
	private boolean isCameraIdle() {
		return mStatus == IDLE && mFocusState != FOCUSING
				&& mFocusState != FOCUSING_SNAP_ON_FINISH;
	}

	// to keep screen safe
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Each touch or key press restarts the two-minute keep-screen-on window.
		keepScreenOnAwhile();
	}

	/**
	 * Drops the pending timeout as well, so a timeout left from before cannot fire after a pause.
	 */
	private void resetScreenOn() {
		if (mHandler != null) mHandler.removeMessages(CLEAR_SCREEN_DELAY);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Removing any pending timeout first keeps exactly one timeout queued, counted from the latest
	 * call.
	 */
	private void keepScreenOnAwhile() {
		if (mHandler != null) mHandler.removeMessages(CLEAR_SCREEN_DELAY);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mHandler != null)
			mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, SCREEN_DELAY);
	}

	/**
	 * mFrame onTouchListener
	 */
	private class MytouchListener implements View.OnTouchListener {

		/**
		 * Every event with a single pointer while focus has not started begins a touch focus:
		 * metering area, indicator box, focus area, then autofocus. Once autofocus starts, the
		 * state stays FOCUSING, SUCCESS or FAIL, so later touches are ignored until something
		 * clears the state.
		 */
		public boolean onTouch(View view, MotionEvent event) {
			m_static_touchFrame[0] = (int) event.getX();
			m_static_touchFrame[1] = (int) event.getY();
			if (event.getPointerCount() == 1
					&& mFocusState == FOCUS_NOT_STARTED) {
				mIsTouchFocus = true;
				// transCoor also sets mCheckTouchAres and the touch field, which the focus-area
				// call below depends on.
				setPreviewMeteringAreDetect(transCoor((int) (event.getX()),
						(int) (event.getY())));
				// Box of 100 x 100 whose origin is moved 100 pixels left and down from the touch:
				// a touch at (250, 300) gives (150, 400).
				m_static_Touch_Foucs_view[0] = Math.abs((int) event.getX() - 100);
				m_static_Touch_Foucs_view[1] = Math.abs((int) event.getY() + 100);
				m_static_Touch_Foucs_view[2] = 100;
				m_static_Touch_Foucs_view[3] = 100;
				setPreviewFocusAreDetect(touch);
				// Clears any earlier result so the indicator restarts before the new focus run.
				clearFocusState();
				doFocus(true);

			}

			// Returning false means the listener does not consume the event, so the view's own
			// touch handling still runs.
			return false;
		}

	}

	// set the mfocusrect
	public static void setFocusRect(ImageView focus, int left, int top) {
		FrameLayout.LayoutParams margin = null;
		margin = (FrameLayout.LayoutParams) focus.getLayoutParams();
		if (left < 0) {
			margin.leftMargin = 0;
		} else if (focus.getHeight() + left > Global.mCameraPreviewSizeW) {
			margin.leftMargin = Global.mCameraPreviewSizeW - focus.getHeight();
		} else {
			margin.leftMargin = left;

		}

		if (top < 0) {
			margin.topMargin = 0;
		} else if (focus.getWidth() + top > Global.mCameraPreviewSizeH) {
			margin.topMargin = Global.mCameraPreviewSizeH - focus.getHeight();
		} else {
			margin.topMargin = top;
		}
		focus.setLayoutParams(margin);
		focus.setVisibility(View.VISIBLE);
	}

	// after touch screen,test ares
	protected void setPreviewMeteringAreDetect(int[] area) {
		if (mCameraDevice == null)
			return;
		if (Build.VERSION.SDK_INT < 14)
			return;

		Camera.Parameters parameters = mCameraDevice.getParameters();
		List<Camera.Area> listar = new ArrayList<Camera.Area>();
		int numberOfMeteringAreas = parameters.getMaxNumMeteringAreas();
		if (numberOfMeteringAreas > 0 && mCheckTouchAres != 0) {
			Rect rectar = new Rect(area[0], area[1], area[2], area[3]);
			listar.add(new Camera.Area(rectar, 400));
			parameters.setMeteringAreas(listar);
			mCameraDevice.setParameters(parameters);
		}
	}

	/**
	 * Same as the metering setter but for focus areas; it clears mCheckTouchAres in every case,
	 * even without a camera, so each area pair needs a fresh transCoor.
	 */
	protected void setPreviewFocusAreDetect(int[] area) {
		if (mCameraDevice != null && Build.VERSION.SDK_INT >= 14) {
			Camera.Parameters parameters = mCameraDevice.getParameters();
			List<Camera.Area> listfo = new ArrayList<Camera.Area>();
			int numberOfFocusAreas = parameters.getMaxNumFocusAreas();
			if (numberOfFocusAreas > 0 && mCheckTouchAres != 0) {
				Rect rectfo = new Rect(area[0], area[1], area[2], area[3]);
				listfo.add(new Camera.Area(rectfo, 400));
				parameters.setFocusAreas(listfo);
				mCameraDevice.setParameters(parameters);
			}
		}
		mCheckTouchAres = 0;
	}

	// trans touch screen coordinate to detect ares (-1000,1000)
	public int[] transCoor(int touchX, int touchY) {
		int distX = 0;
		int distY = 0;
		int rectSize = 0;
		int left = 0, top = 0, right = 0, bottom = 0;
		int halfWidth = Global.mCameraPreviewSizeW/2;
		int halfHeight = Global.mCameraPreviewSizeH/2;
		// Scale from pixels to camera units per half of the preview; with a 1000-pixel width, 1000
		// / 500 = 2.0.
		float radx = 1000.0f / halfWidth;
		float rady = 1000.0f / halfHeight;

		// Touches outside the preview fall back to the default area below.
		if (touchX < Global.mCameraPreviewSizeW && touchY < Global.mCameraPreviewSizeH) {
			PPLog.debugLog("Cameraqqw", "transCoor  if (touchX < mPreviewLayoutWidth+CameraMainActivity.mPicViewInterval && touchY < mPreviewLayoutHeight)");
			PPLog.debugLog("Cameraqqw", "transCoor  Global.mCameraPreviewSizeW: " + Global.mCameraPreviewSizeW
					+ " Global.mCameraPreviewSizeH: " + Global.mCameraPreviewSizeH);

			// In the top-left quadrant, a touch on the outer edges gets a half-side of 10; away
			// from the edges the half-side is 50 unless the centre line is nearer.
			mCheckTouchAres = 1;
			if ((touchX >= 0)
					&& (touchX < halfWidth)
					&& (touchY >= 0)
					&& (touchY < halfHeight)) {

				PPLog.debugLog("Cameraqqw", "transCoor  區域1");

				if (touchX == 0 && touchY == 0) {
					touchX = touchY = rectSize = 10;
				} else if (touchX == 0 || touchY == 0) {
					if (touchX == 0) {
						touchX = 10;
					} else {
						touchY = 10;
					}
					rectSize = 10;
				} else if (touchX >= 50 && touchY >= 50) {
					rectSize = halfWidth - touchX;
					if (rectSize >= 50 && halfHeight - touchY >= 50) {
						rectSize = 50;
					} else if (rectSize > halfHeight - touchY) {
						rectSize = halfHeight - touchY;
					} else if (rectSize == halfHeight - touchY) {
						rectSize = 50;
					}
				} else if (touchX <= touchY) {
					rectSize = touchX;
				} else if (touchX >= touchY) {
					rectSize = touchY;
				} else {
					rectSize = 50;
				}

				distX = (int) ((halfWidth - touchX) * radx) * (-1);
				distY = (int) ((halfHeight - touchY) * rady) * (-1);

				left = distX - rectSize;
				top = distY - rectSize;
				right = distX + rectSize;
				bottom = distY + rectSize;
				PPLog.debugLog("Cameraqqw", "區域1 transCoor  touchX: " + touchX
						+ " touchY: " + touchY + " distX: " + distX
						+ " distY: " + distY);

			} else if (touchX > halfWidth && touchY >= 0 && touchY < halfHeight) {

				if ((Global.mCameraPreviewSizeW - touchX) >= 50 && touchY >= 50) {
					rectSize = touchX - halfWidth;
					if (rectSize >= 50 && halfHeight - touchY >= 50) {
						rectSize = 50;
					} else {
						PPLog.debugLog("Cameraqqw", "transCoor  區域2 else");
						if (rectSize > halfHeight - touchY) {
							rectSize = halfHeight - touchY;
						} else if (rectSize == halfHeight - touchY) {
							rectSize = 50;
						}
					}
				} else {
					PPLog.debugLog("Cameraqqw", "transCoor  區域2");
					if ((Global.mCameraPreviewSizeW - touchX) < 50 && touchY < 50) {
						if (Global.mCameraPreviewSizeW - touchX >= touchY) {
							if (touchY == 0) {
								touchY = Global.mCameraPreviewSizeW - touchX;
							}
							rectSize = touchY;
						} else {
							rectSize = Global.mCameraPreviewSizeW - touchX;
						}
					} else if (Global.mCameraPreviewSizeW - touchX >= touchY) {
						if (Global.mCameraPreviewSizeW - touchX > touchY) {
							if (touchY == 0) {
								touchY = rectSize = 10;
							} else {
								rectSize = touchY;
							}
						} else {
							rectSize = 50;
						}
					} else {
						rectSize = Global.mCameraPreviewSizeW - touchX;
					}
				}

				distX = (int) ((touchX - halfWidth) * radx);
				distY = (int) ((halfHeight - touchY) * rady) * (-1);

				left = distX - rectSize;
				top = distY - rectSize;
				right = distX + rectSize;
				bottom = distY + rectSize;
				PPLog.debugLog("Cameraqqw", "transCoor  區域2" + "rectSize:" + rectSize
						+ "左:" + left + "上:" + top + "右:" + right
						+ "下:" + bottom);
			} else if ((touchX >= 0) && (touchX < halfWidth) && (touchY > halfHeight)) {

				PPLog.debugLog("Cameraqqw", "transCoor  ((touchX >= CameraMainActivity.mPicViewInterval 區域3");
				if (touchX >= 50 && ((Global.mCameraPreviewSizeH - touchY) >= 50)) {
					rectSize = halfWidth - touchX;
					if (rectSize >= 50 && (touchY - halfHeight) >= 50) {
						rectSize = 50;
					} else {
						PPLog.debugLog("Cameraqqw", "transCoor  區域3 else if");
						if (rectSize >= touchY - halfHeight) {
							rectSize = 50;
						}
					}
				} else {
					PPLog.debugLog("Cameraqqw", "transCoor  區域3 if");
					if (touchX < 50 && (Global.mCameraPreviewSizeH - touchY) < 50) {
						PPLog.debugLog("Cameraqqw", "transCoor  區域3");
						if (touchX < (Global.mCameraPreviewSizeH - touchY)) {
							if (touchX == 0) {
								touchX = rectSize = 10;
							} else {
								rectSize = touchX;
							}
						} else {
							rectSize = Global.mCameraPreviewSizeH - touchY;
						}

					} else if ((Global.mCameraPreviewSizeH - touchY) >= 50) {
						if (touchX < 50) {
							if (touchX == 0) {
								touchX = rectSize = 10;
							} else {
								rectSize = touchX;
							}

						} else {
							rectSize = 50;
						}
					} else {
						rectSize = Global.mCameraPreviewSizeH - touchY;
					}
				}

				distY = (int) ((touchY - halfHeight) * rady);
				distX = (int) ((halfWidth - touchX) * radx) * (-1);

				left = distX - rectSize;
				top = distY - rectSize;
				right = distX + rectSize;
				bottom = distY + rectSize;

				PPLog.debugLog("Cameraqqw", "transCoor  區域3" + "distX:" + distX + "distY" + distY);
				PPLog.debugLog("Cameraqqw", "transCoor  區域3" + "rectSize:" + rectSize
						+ "左:" + left + "上:" + top + "右:" + right
						+ "下:" + bottom);
			} else if (touchX > halfWidth && touchY > halfHeight) {

				PPLog.debugLog("Cameraqqw", "transCoor  區域4");

				if ((Global.mCameraPreviewSizeW - touchX) >= 50 && (Global.mCameraPreviewSizeH - touchY) >= 50) {

					rectSize = 50;
					if ((touchX - halfWidth) < 50 || (touchY - halfHeight) < 50) {
						PPLog.debugLog("Cameraqqw", "transCoor  區域4 // 對焦區域超出螢幕 else if");
						rectSize = ((touchX - halfWidth) > (touchY - halfHeight)) ? (touchY - halfHeight)
								: (touchX - halfWidth);
					}
				} else {

					PPLog.debugLog("Cameraqqw", "transCoor  區域4 // 對焦區域超出螢幕");

					if ((Global.mCameraPreviewSizeW - touchX) < 50 && (Global.mCameraPreviewSizeH - touchY) < 50) { // 相機預覽右下角
						if ((Global.mCameraPreviewSizeW - touchX) >= (Global.mCameraPreviewSizeH - touchY)) {
							rectSize = Global.mCameraPreviewSizeH - touchY;

						} else {
							rectSize = Global.mCameraPreviewSizeW - touchX;
						}
					} else if ((Global.mCameraPreviewSizeH - touchY) < 50) {
						if ((Global.mCameraPreviewSizeW - touchX) >= 50) {
							rectSize = Global.mCameraPreviewSizeH - touchY;
						} else {
							if ((Global.mCameraPreviewSizeW - touchX) >= (Global.mCameraPreviewSizeH - touchY)) {
								rectSize = Global.mCameraPreviewSizeH - touchY;
							} else {
								rectSize = Global.mCameraPreviewSizeW - touchX;
							}
						}
					} else if ((Global.mCameraPreviewSizeW - touchX) < 50) {
						rectSize = Global.mCameraPreviewSizeW - touchX;
					}
				}

				distX = (int) ((touchX - halfWidth) * radx);
				distY = (int) ((touchY - halfHeight) * rady);

				left = distX - rectSize;
				top = distY - rectSize;
				right = distX + rectSize;
				bottom = distY + rectSize;

				PPLog.debugLog("Cameraqqw", "transCoor  區域4" + "rectSize:" + rectSize + "左:" + left + "上:" + top + "右:" + right
						+ "下:" + bottom);
			}
		}

		int maxval = 1000;
		int minval = -1000;
		// A rectangle left at all zeros is replaced by this fixed small area, so the camera always
		// receives a non-empty rectangle.
		if (left == 0 && top == 0 && right == 0 && bottom == 0) {
			left = 203;
			top = -80;
			right = 205;
			bottom = -78;
		}
		// Each edge is clamped into -1000 to 1000, the range the camera area API accepts.
		left = (left > maxval) ? maxval : left;
		left = (left < minval) ? minval : left;
		top = (top > maxval) ? maxval : top;
		top = (top < minval) ? minval : top;
		right = (right > maxval) ? maxval : right;
		right = (right < minval) ? minval : right;
		bottom = (bottom > maxval) ? maxval : bottom;
		bottom = (bottom < minval) ? minval : bottom;
		// The flag is set even for the fixed fallback area, so the area setters always apply the
		// returned rectangle.
		mCheckTouchAres = 1;
		PPLog.debugLog("Cameraqqw", "transCoor  left: " + left + " top: " + top + " right: "
				+ right + " bottom: " + bottom);
		touch = new int[] { left, top, right, bottom };
		return touch;
	}

	/**
	 * Tracks the device orientation to rotate the indicators and to pick the
	 * picture rotation.
	 */
	private class MyOrientationEventListener extends OrientationEventListener {
		public MyOrientationEventListener(Context context) {
			super(context);
		}

		/**
		 * ORIENTATION_UNKNOWN arrives when the device lies flat, and such readings leave
		 * everything unchanged.
		 */
		@Override
		public void onOrientationChanged(int orientation) {
			if (orientation == ORIENTATION_UNKNOWN)
				return;
			mOrientation = roundOrientation(orientation);
			mOrientationa = Util.roundOrientation(orientation, mOrientationa);

			// When the screen is unlocked, display rotation may change. Always
			// calculate the up-to-date orientationCompensation.
			int orientationCompensation = mOrientation
					+ Util.getDisplayRotation(MyCamera.this);
			int i = Util.getDisplayRotation(MyCamera.this);
			if (mOrientationCompensation != orientationCompensation) {
				mOrientationCompensation = orientationCompensation;

				setOrientationIndicator(mOrientationCompensation);
			}

			// At display rotation 0, the picture rotation is (orientation + 90) % 360, and the
			// flash icon turns by (360 - orientation) % 360, so 90 gives 180 and 270.
			if (i == 0) {
				if (mOrientation == 0) { // h
					mPicRotate = 90;
					mFlashBtn.setRotation((float) 0.0);
				} else if (mOrientation == 90) { // v
					mPicRotate = 180;
					mFlashBtn.setRotation((float) 270.0);
				} else if (mOrientation == 180) { // h
					mPicRotate = 270;
					mFlashBtn.setRotation((float) 180.0);
				} else if (mOrientation == 270) {
					mPicRotate = 0; // v
					mFlashBtn.setRotation((float) 90.0);
				}
			} else if (i == 90) {

				if (mOrientation == 0) { // h
					mFlashBtn.setRotation((float) 270.0);
				} else if (mOrientation == 90) { // v
					mFlashBtn.setRotation((float) 180.0);
				} else if (mOrientation == 180) { // h
					mFlashBtn.setRotation((float) 90.0);
				} else if (mOrientation == 270) {
					mFlashBtn.setRotation((float) 0.0); // v
				}
			} else if (i == 270) {

				if (mOrientation == 0) { // h
					mPicRotate = 0;
					mFlashBtn.setRotation((float) 90.0);
				} else if (mOrientation == 90) { // v
					mPicRotate = 90;
					mFlashBtn.setRotation((float) 0.0);
				} else if (mOrientation == 180) { // h
					mPicRotate = 180;
					mFlashBtn.setRotation((float) 270.0);
				} else if (mOrientation == 270) {
					mPicRotate = 270; // v
					mFlashBtn.setRotation((float) 180.0);
				}
			}

		}
	}

	/**
	 * Only stamps the time; the raw bytes are not used.
	 */
	private class RawPictureCallback implements Camera.PictureCallback {
		public void onPictureTaken(byte[] rawData, Camera camera) {
			mRawPictureCallbackTime = System.currentTimeMillis();
		}
	}

	private class ShutterCallback implements
			android.hardware.Camera.ShutterCallback {
		/**
		 * Shutter lag is measured from onSnap: a capture started at 1000 ms with the shutter at
		 * 1180 ms gives 180 ms.
		 */
		public void onShutter() {

			mShutterCallbackTime = System.currentTimeMillis();

			mShutterLag = mShutterCallbackTime - mCaptureStartTime;
			PPLog.traceLog(TAG, "mShutterLag = " + mShutterLag + "ms");

			// Clear the focus indicator as soon as the shutter fires.
			clearFocusState();

		}
	}

	/**
	 * Owns one capture: onSnap marks the snapshot, initiate and capture call takePicture, and
	 * storeImage writes the JPEG that JpegPictureCallback hands back.
	 */
	private class ImageCapture {


		/**
		 * Returns the media id from addImage: 0 when the media store refused the row, -1 when
		 * writing the file failed.
		 */
		private int storeImage(byte[] data, String namebuf) {

			int id = 0;
			// The rotation is recomputed from the device orientation at save time and replaces the
			// value set by the orientation listener.
			mPicRotate = Util.setCameraDisplayOrientation(MyCamera.this, mCameraId,
					mCameraDevice, mOrientation);

			try {
				long dateTaken = System.currentTimeMillis();
				String title = createName(dateTaken);
				String filename = namebuf + ".jpg";
				int[] pScreenNailState = new int[1];

				ImageManager.addImage(
						mContentResolver,
						title,
						dateTaken,
						mStorePath,
						filename,
						null,
						data,
						pScreenNailState, mPicRotate);
				// The id comes back through the one-element array.
				id = pScreenNailState[0];

			} catch (Exception e) {
				PPLog.traceLog(TAG, "Exception while compressing image. " + e.getMessage());
				e.printStackTrace();
				// Only writing the picture and its EXIF data throws IOException. A media store that
				// refuses the row leaves the picture written, and the id stays 0.
				if (e instanceof IOException) {
					id = -1;
				}

			}
			return id;

		}

		public void initiate() {
			// A closed camera (after a pause) makes the call do nothing.
			if (mCameraDevice == null) {
				return;
			}
			capture();
		}

		private void capture() {
			int orientation = 0;
			if (mOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
				Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[mCameraId];
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					orientation = (info.orientation - mOrientation + 360) % 360;
				} else {
					orientation = (info.orientation + mOrientation) % 360;
				}
			}
			// Writes mParameters, including any flash change, to the device right before the shot.
			mCameraDevice.setParameters(mParameters);

			// The camera calls back in this order: shutter, raw, postview, then JPEG.
			mCameraDevice.takePicture(mShutterCallback, mRawPictureCallback,
					mPostViewPictureCallback, new JpegPictureCallback());

			// takePicture stops the preview, so the flag is cleared here; the preview becomes live
			// again only after a new startPreview.
			mPreviewing = false;

		}

		/**
		 * Only one snapshot runs at a time. SNAPSHOT_IN_PROGRESS makes isCameraIdle false, which
		 * blocks back, autofocus and parameter updates until startPreview returns mStatus to IDLE.
		 * Zeroing the postview stamp lets the JPEG callback tell whether postview fired for this
		 * capture.
		 */
		public void onSnap() {
			// If we are already in the middle of taking a snapshot then ignore.
			if (mPausing || mStatus == SNAPSHOT_IN_PROGRESS) {
				return;
			}
			mCaptureStartTime = System.currentTimeMillis();
			mPostViewPictureCallbackTime = 0;
			mStatus = SNAPSHOT_IN_PROGRESS;

			mImageCapture.initiate();
		}
	}

	private final class AutoFocusCallback implements
			android.hardware.Camera.AutoFocusCallback {
		/**
		 * The focus time runs from autoFocus to this callback. A queued snap fires whatever the
		 * result. A normal run beeps and records success or fail. A result that arrives after a
		 * finished run only refreshes the indicator.
		 */
		public void onAutoFocus(boolean focused, Camera camera) {

			mFocusCallbackTime = System.currentTimeMillis();
			mAutoFocusTime = mFocusCallbackTime - mFocusStartTime;

			PPLog.releaseLog("測試自動對焦功能的回報", "目前的對焦狀態 : " + mFocusState);
			PPLog.releaseLog("測試自動對焦功能的回報", "對焦是否已經完成? : " + focused);
			if (mFocusState == FOCUSING_SNAP_ON_FINISH) {
				// Take the picture no matter focus succeeds or fails.
				if (focused) {
					mFocusState = FOCUS_SUCCESS;
				} else {
					mFocusState = FOCUS_FAIL;
				}
				mImageCapture.onSnap();
			} else if (mFocusState == FOCUSING) {
				if (mFocusToneGenerator != null)
					mFocusToneGenerator
							.startTone(ToneGenerator.TONE_PROP_BEEP2);

				if (focused) {
					mFocusState = FOCUS_SUCCESS;
				} else
					mFocusState = FOCUS_FAIL;
			} else if (mFocusState == FOCUS_FAIL || FOCUS_SUCCESS == mFocusState) {
				// ignore the autofocus result
			}
			updateFocusIndicator();
		}
	}

	private final class PostViewPictureCallback implements Camera.PictureCallback {
		/**
		 * Only stamps the time; a non-zero stamp tells the JPEG callback to measure from postview
		 * rather than raw.
		 */
		public void onPictureTaken(byte[] data, Camera camera) {
			mPostViewPictureCallbackTime = System.currentTimeMillis();

		}
	}

	private final class JpegPictureCallback implements Camera.PictureCallback {
		public JpegPictureCallback() {
		}

		/**
		 * Skipped while pausing. Otherwise it derives the timings, stops the preview, stores the
		 * JPEG, optionally copies it to the album, sets RESULT_OK with the path and posts the
		 * finish message.
		 */
		public void onPictureTaken(final byte[] jpegData, final Camera camera) {
			if (mPausing)
				return;

			mJpegPictureCallbackTime = System.currentTimeMillis();
			// With shutter at 1000 ms, postview at 1300 ms and JPEG at 1500 ms, the results are
			// 300 ms and 200 ms; without postview, the raw stamp takes its place.
			if (mPostViewPictureCallbackTime != 0) {
				mShutterToPictureDisplayedTime = mPostViewPictureCallbackTime - mShutterCallbackTime;
				mPictureDisplayedToJpegCallbackTime = mJpegPictureCallbackTime - mPostViewPictureCallbackTime;
			} else {
				mShutterToPictureDisplayedTime = mRawPictureCallbackTime - mShutterCallbackTime;
				mPictureDisplayedToJpegCallbackTime = mJpegPictureCallbackTime - mRawPictureCallbackTime;
			}
			String uuid = PPUtility.getUUID();
			mCardPath = uuid;
			// The name ends as the fixed "A001", so every capture is written to the same path
			// under mStorePath.
			mCardPath = "A001";
			mFinalImagePath = mStorePath + mCardPath + ".jpg";
			long time = mPictureDisplayedToJpegCallbackTime;

			camera.stopPreview();
			if (mImageCapture.storeImage(jpegData, mCardPath) < 0) {
				// Nothing was saved: the screen closes with the RESULT_CANCELED set in initView.
				finish();
				return;
			}

			mJpegPictureCallbackTime = 0;

			if (!mFinalImagePath.isEmpty()) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				Settings.getInstance(MyCamera.this,
						PreferenceManager.getDefaultSharedPreferences(MyCamera.this));

				// The album copy runs only when the setting is on and external storage is mounted.
				// It goes to a background thread under a time-based img_ name, and a failed copy
				// is only printed.
				if (Settings.getSaveAlbum()
						&& (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							String saveImagePath = "";
							String saveImagefileName = "";
							long mId = DateTimeUtil.getCurrentUnixTime();
							String temp = Long.toString(mId);
							temp = Utility.getExportFileTimeFormat(temp);
							saveImagefileName = "img_" + temp + ".jpg";

							saveImagePath = Environment
									.getExternalStorageDirectory()
									+ File.separator
									+ "Worldictionary"
									+ File.separator + saveImagefileName;
							File source = new File(mFinalImagePath);
							File destination = new File(saveImagePath);
							try {
								Utility.copyFile(source, destination);
								Utility.scanMediaFile(MyCamera.this, saveImagePath);

							} catch (IOException e) {
								e.printStackTrace();
							}

						}
					}).start();

				}
				// The Settings instance is released right after the copy thread starts; the thread
				// does not use Settings.
				Settings.releaseInstance();
				// The caller reads the saved path from the "ImagePath" extra.
				bundle.putString("ImagePath", mFinalImagePath);
				i.putExtras(bundle);

				setResult(RESULT_OK, i);
				// The picture is saved: the finish handler closes the screen, which hands the
				// path back.
				m_AddPageFinishHandler.sendEmptyMessage(R.id.camera_save_pic_dialog);
			}

		}
	}

	private final class ErrorCallback implements android.hardware.Camera.ErrorCallback {
		/**
		 * Only the server-died error is recorded; every other error code is ignored.
		 */
		public void onError(int error, android.hardware.Camera camera) {
			if (error == android.hardware.Camera.CAMERA_ERROR_SERVER_DIED) {
				mMediaServerDied = true;
				PPLog.traceLog(TAG, "media server died");
			}
		}
	}
}
