/*
 * Shows a captured or loaded photo, lets the user tap a word on it, recognizes the text around the
 * tap with a native OCR engine and stores the translated result in the history list. onCreate
 * loads the JPEG bytes into mOcrParam and starts PrepareImageThread, which decodes a downsampled,
 * rotatable display bitmap and reports through EventHandler. onResume hands the full-size JPEG to
 * native code. A confirmed tap is mapped to original-image pixels and runs TouchRecogThread; its
 * result message starts ParseRecogResultThread, which looks words up through the dictionary and
 * writes history. Flags shared across the main thread and workers (mIsRuning, mIsRecognising,
 * mIsTranslating, mIsScaling, mIsBack, mPausing) gate taps, pinches and Back, and mSignal lets
 * Back wait for a running recognition.
 */
package com.zenvetia.preview;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.adwhirl.AdWhirlLayout;
import com.zenvetia.billing.displayPurchase.BillingMain;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.billing.util.IabResult;
import com.zenvetia.billing.util.Purchase;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.main.PPBaseWorldictionaryActivity;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.model.GlobalRaw;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocrobj.OCR_RECOG_INFO;
import com.zenvetia.ocrobj.OcrParam;
import com.zenvetia.ocrobj.TouchRecogThread;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.record.HistoryDataStruct;
import com.zenvetia.setting.License_register;
import com.zenvetia.setting.Settings;
import com.zenvetia.wddatabaseaar.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import com.zenvetia.pencam.utility.PPRotateBitmap;

/**
 * Extends the shared dictionary activity, from which it inherits the language managers, history
 * array and list view, dictionary, preference manager, progress dialog and translation count used
 * throughout; the ad-layout interface is met by an empty callback.
 */
public class PreviewActivity extends PPBaseWorldictionaryActivity implements AdWhirlLayout.AdWhirlInterface
{
    private static final String TAG = "PreviewActivity";
    /**
     * Fixed at false, so getRectBitmapByPoint always runs its bounds check and window clamping.
     */
    private static final boolean	FINGER_VIEW_MODE		= false;
    
    /**
     * Zoom that message 11 applies when no saved matrices exist, so a freshly prepared image opens
     * at twice its fitted scale.
     */
    private static final float	AUTO_ZOOM_FACTOR 		= 2;

    /**
     * Side length, in display-bitmap pixels, of the square window getRectBitmapByPoint centers on
     * a point, and the offset getFingerViewLocalPoint subtracts.
     */
    private static final int	FINGER_VIEW_WIDTH 		= 180;
    private static final int	FINGER_VIEW_HEIGHT 		= 180;
    
    /**
     * Offset added to the result box in message 14, along x for vertical Asian languages and along
     * y otherwise, before the box is scaled and rotated.
     */
    private int 	mRecogBitmapShiftValue				= 0;
    /**
     * Accumulated display rotation in degrees, kept in 0..359 by the modulo in rotateImage;
     * PrepareImageThread resets it to 0 or to the camera angle, and message 14 rotates result
     * boxes by its inverse.
     */
    private int 	mBitmapRotateDegrees 				= 0;
    /**
     * Downsample factor of the display bitmap relative to the JPEG; tap centers are multiplied by
     * it in startRecog because the native bitmap is built from the full JPEG bytes, and result
     * boxes are divided by it in message 14.
     */
    private int 	mScaleSize							= 1;
    
    /**
     * True from message 3 until finishRecog; together with mIsTranslating it makes
     * onSingleTapConfirmed drop new taps.
     */
    private boolean 		mIsRecognising		 		= false;
    /**
     * Raised on the main thread just before a ParseRecogResultThread starts and cleared by that
     * thread on every return path.
     */
    private boolean			mIsTranslating				= false;
    /**
     * Limits the online-mode internet check in onSingleTapConfirmed to the first tap after
     * onCreate or onResume clears it.
     */
    private boolean 		mIsFirstTouch				= false;
    /**
     * True for the length of a pinch; messages 1, 3 and 5 are then ignored, and 14 and 17 only
     * notify mSignal.
     */
    private boolean 		mIsScaling					= false;
    /**
     * Set on the first Back press and never cleared here, so from then on results only release
     * waiters on mSignal.
     */
    private boolean 		mIsBack						= false;
    /**
     * True from the start of a recognition worker until message 14 or 17; while set, Back waits
     * for the result instead of freeing the native bitmap.
     */
    private boolean 	mIsRuning                       = false;
    /**
     * Set in onPause and cleared in onResume; a result arriving in between is dropped by message
     * 14 before any translation starts.
     */
    private boolean 		mPausing					= false;
    
    /**
     * Static, so they outlive any single activity instance; when mTempMatrix is non-null, message
     * 11 restores this supplementary and base matrix pair instead of auto-zooming, then clears
     * both.
     */
    private static Matrix	mTempMatrix					= null;
    private static Matrix	mBaseMatrix					= null;
    
    /**
     * Created while the activity is constructed on the main thread, so worker threads post UI
     * updates to EventHandler through it.
     */
    private Handler 		mHandler					= new EventHandler();
    /**
     * Built in onCreate; it forwards dictionary results with what 50 to the current translation
     * worker and dismisses the progress dialog for any other message.
     */
    private Handler			mGeneralHandler				= null;
    
    protected FrameLayout 	mHomeBtn					= null;
    private RelativeLayout 	mMainLayout					= null;
    /**
     * Monitor a Back press waits on while recognition runs; messages 14 and 17 call notifyAll on
     * it when mIsBack or mIsScaling is set.
     */
    private Object			mSignal						= new Object();
    /**
     * Screen coordinates of the last accepted tap, used to place the target icon in messages 3 and
     * 5.
     */
    private PointF  		mTouchPointF				= new PointF();
    
    private PreviewImage 		mPreviewImageView		= null;
    /**
     * Downsampled display bitmap with its rotation; PrepareImageThread replaces it and Back and
     * onDestroy recycle it, so readers must allow for null.
     */
    private PPRotateBitmap 		mCurRotateBitmap	    = null;
    private GestureDetector 	mGestureDetector		= null;
    private ScaleGestureDetector mScaleGestureDetector	= null;
    
    /**
     * Current recognition worker; startRecog replaces it, while waitThreadFinish and finishRecog
     * drop the reference.
     */
    private TouchRecogThread	mRecogThread            = null;
    
    /**
     * Current translation worker; message 14 and onPause interrupt and wait out the previous one
     * before replacing or dropping it, so at most one runs.
     */
    private ParseRecogResultThread	mParseRecogResultThread = null;
    
    /**
     * Request shared with TouchRecogThread: JPEG bytes, camera angle, tap center in original-image
     * pixels, and the recognition and translation language codes.
     */
    private OcrParam			mOcrParam				= new OcrParam();
	/**
	 * Created by initBilling only when the user picks the purchase item in the free-version limit
	 * dialog.
	 */
	private IabHelper			mBillingHelper			= null;
    public PreviewActivity()
    {
        PPLog.releaseLog(TAG, "Constructor, do nothing");
    }
    
    /**
     * Loads the image bytes from either an imageuri path extra or the shared GlobalRaw buffer,
     * starts decoding off the main thread, and sets up gestures, the custom action bar and the
     * general handler. The uncaught-exception handler is installed first so that it already covers
     * the rest of setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {      
    	// Install the app's handler for uncaught exceptions
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));
        
    	PPLog.releaseLog(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        VersionManage.requestDisableRotation(this);
        setContentView(R.layout.preview);
        
	    /* use the layout's toolbar as the action bar */
	    Toolbar toolbar = findViewById(R.id.toolbar);
	    // Installs the layout toolbar as the support action bar; setActionbar later reads
	    // getSupportActionBar and hangs its custom title view on it, so this must come first.
	    setSupportActionBar(toolbar);
	    
        // Looks views up by id, so it has to run after setContentView.
        getInstance();
        mIsFirstTouch = false;
        
        if(mGestureDetector == null)
        {
            // Detectors are built only when absent; their listeners are inner classes acting on
            // this activity's preview view.
            mGestureDetector = new GestureDetector(this.getApplicationContext(), new PPGestureListener());
        }
        
        if(mScaleGestureDetector == null)
        {
            mScaleGestureDetector = new ScaleGestureDetector(this.getApplicationContext(), new ScaleGestureListener());
        }
        
        Intent i = getIntent();
        // An imageuri extra is treated as a file path: its bytes are copied into GlobalRaw and
        // used as the OCR JPEG buffer, while PrepareImageThread decodes the display bitmap from
        // the path itself.
        if(i.getStringExtra("imageuri") != null)
        {
        	String target = i.getStringExtra("imageuri");
        	// The base class may not have created a progress dialog, hence the check; message 19
        	// hides it once decoding finishes.
        	if(mProgressdialog != null)
        	{
        		mProgressdialog.show();
        	}
        	try {
				GlobalRaw.CopyData(this.readFile(target));
				mOcrParam.mImageData = GlobalRaw.getData();
			} catch (IOException e) {
				e.getMessage();
				e.printStackTrace();
				PPLog.releaseLog(TAG, "onCreate Leave on Exception 1");
				// On a read failure the activity is finished, and execution still continues to
				// start the decode thread below.
				finish();
			}
            new PrepareImageThread(target).start();
        }
        else
        {
        	if(mProgressdialog != null)
        	{
        		mProgressdialog.show();
        	}
        	
        	// Without a path, the image comes from GlobalRaw: either a file it names when
        	// checkLoadbmp holds, or bytes it already holds; CAMERA_ANGLE defaults to 0 when
        	// absent.
        	int cameraAngle = i.getIntExtra("CAMERA_ANGLE", 0);
        	
        	if(GlobalRaw.checkLoadbmp())
        	{
        		String loadData =  GlobalRaw.getLoadpath();
        		try {
					GlobalRaw.CopyData(this.readFile(loadData));
					mOcrParam.mImageData = GlobalRaw.getData();
				} catch (IOException e) {
					e.getMessage();
					e.printStackTrace();
					PPLog.releaseLog(TAG, "onCreate Leave on Exception 2");
					finish();
				}
        	}
        	else
        	{
        		mOcrParam.mImageData = GlobalRaw.getData();
        	}
        	
            // Decodes GlobalRaw's current bytes, which in the load-path case were just replaced
            // with the file contents.
            new PrepareImageThread(GlobalRaw.getData(), cameraAngle).start();
        }
        // Recorded for both image sources; rotateImage later overwrites it with the user's total
        // rotation.
        mOcrParam.mCameraAngle = (short) i.getIntExtra("CAMERA_ANGLE", 0);
        
        setActionbar(R.layout.preview_actionbar_layout);
        isArriveFreeVersionLimit();

        // Search results (what 50) are re-posted to the worker's own handler through messageForMe;
        // anything else dismisses the progress dialog.
        mGeneralHandler = new Handler()
        {
			@Override
			public void handleMessage(Message msg) 
			{
				switch(msg.what)
				{
					// search word result
					case 50:
						if(mParseRecogResultThread != null)
						{
							mParseRecogResultThread.messageForMe(msg);
						}
						break;
						
					default:
						mProgressdialog.dismiss();
						break;
				}
			}
        };
        
        PPLog.releaseLog(TAG, "onCreate Leave 3");
    }

    @Override
    protected void getInstance()
    {
        PPLog.releaseLog(TAG, "getInstance");
        super.getInstance();
        
        mFLRotateButton = (FrameLayout) findViewById(R.id.fl_btnRotateRight);
        if(mFLRotateButton != null)
        {
            mFLRotateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rotateImage(90);
                }
            });
        }
        
        mFLRotateLeftButton = (FrameLayout) findViewById(R.id.fl_btnRotateLeft);
        if(mFLRotateLeftButton != null)
        {
            mFLRotateLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rotateImage(270);
                }
            });
        }
        
        mPreviewImageView = (PreviewImage) findViewById(R.id.picture_preview);
        if(mPreviewImageView != null)
        {
            mPreviewImageView.setOnTouchListener(new ImageViewTouchListener());
        }
        
        switchPlayTTSButtonState();
        PPLog.releaseLog(TAG, "getInstance Leave");
    }

    /**
     * Inflates the given title-bar layout, wires its buttons and installs it as a full-size custom
     * view of the support action bar. The recognize and language-exchange views get the activity
     * itself as click listener, so their clicks reach the onClick the activity inherits.
     */
    private void setActionbar(int aResId)
    {
        PPLog.releaseLog(TAG, "setActionbar");
        // Inflated without a parent; the toolbar becomes its parent only after setCustomView,
        // which is why getParent is read later inside the null check.
        LinearLayout mLLCustomTitleBar = (LinearLayout) LayoutInflater.from(this).inflate(aResId, null);

        // Get My Title Bar Widget
        mSrcLangSelectButton = (Button) mLLCustomTitleBar.findViewById(R.id.btnSrcLangSelect);
        mDstLangSelectButton = (Button) mLLCustomTitleBar.findViewById(R.id.btnDstLangSelect);
        mHomeBtn = (FrameLayout) mLLCustomTitleBar.findViewById(R.id.fl_btnPrevious);
        if(mHomeBtn != null)
        {
            mHomeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The home button simply finishes, returning to whatever started this screen.
                    finish();
                }
            });
        }
        mLLRecognizeAndTranslate = (LinearLayout) mLLCustomTitleBar.findViewById(R.id.linearLayout_recog_and_trans);
        if(mLLRecognizeAndTranslate != null)
        {
            mLLRecognizeAndTranslate.setOnClickListener(this);
        }

        mLangExchangeButton_body = (ImageButton) mLLCustomTitleBar.findViewById(R.id.btnLangExchange);
        mLangExchangeButton      = (FrameLayout) mLLCustomTitleBar.findViewById(R.id.fl_btnLangExchange);
        if(mLangExchangeButton != null)
        {
            mLangExchangeButton.setOnClickListener(this);
        }

        ActionBar mActionBar 	 = getSupportActionBar();
        
        // With no support action bar the custom title view is built but never shown.
        if(mActionBar != null)
        {
            mActionBar.setCustomView(mLLCustomTitleBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            mActionBar.setIcon(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);            
            
            //do remove white space that set from android compat v7 library
            Toolbar mToolbar = (Toolbar)mLLCustomTitleBar.getParent();
            mToolbar.setContentInsetsAbsolute(0, 0);  
            mToolbar.setContentInsetsRelative(0, 0);
            mToolbar.setPadding(0, 0, 0, 0);
        }
        PPLog.releaseLog(TAG, "setActionbar Leave");
    }

    /**
     * Reads a whole file into memory; a length that does not fit in an int is rejected rather than
     * truncated. For a 3,000,000,000-byte file the cast gives -1,294,967,296, which differs from
     * the long, so an IOException is thrown.
     */
    private byte[] readFile(String filename) throws IOException {
    	PPLog.releaseLog(TAG, "readFile");
        RandomAccessFile f = new RandomAccessFile(filename, "r");
        try {
            long longlength = f.length();
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            // readFully throws EOFException if the file is shorter than the length read above, so
            // a partly filled array is never returned.
            f.readFully(data);
            f.close();
            PPLog.releaseLog(TAG, "readFile Leave 1");
            return data;
        } finally {
            f.close();
            PPLog.releaseLog(TAG, "readFile Leave 2");
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        PPLog.releaseLog(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        PPLog.releaseLog(TAG, "onActivityResult Leave");
    }
    
    /**
     * Back is always consumed. While recognition runs it shows a spinner and a background thread
     * waits on mSignal before finishing; otherwise it frees the native and display bitmaps and
     * only calls startTracking, so a later onKeyUp sees the press as tracked.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        PPLog.releaseLog(TAG, "onKeyDown, aKeyCode = " + keyCode);
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	// Set before either branch so messages 14 and 17 switch to only notifying mSignal from
        	// now on.
        	mIsBack = true;

            if(mIsRuning)
            {
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getResources().getString(R.string.Tip_Recognizing));            
                progressDialog.setCancelable(false);
                progressDialog.show();
                
                // The wait runs on its own thread because the notify comes from EventHandler on
                // the main thread; waiting on the main thread would block the very message that
                // wakes it.
                new Thread(new Runnable() {
                    public void run() {
                        synchronized(mSignal) {
                			try {
                				mSignal.wait();
                			} catch (InterruptedException e) {
                				e.printStackTrace();
                			}
                		}

                        if(progressDialog != null)
                        {
                            progressDialog.dismiss();
                        }
                        
                        PPLog.releaseLog(TAG, "onKeyDown, Leave 1, exit Application");
                        finish();
                    }
                 }).start();
                
                PPLog.releaseLog(TAG, "onKeyDown, Leave 2");
                return true;
            }
            else
            {
                event.startTracking();
                
                //Clear bitmap in JNI
                JNIOCRSDK.PP_ReleaseBitmap();
                
                //Release Bitmap Object
                if(mCurRotateBitmap != null)
                {
                    mCurRotateBitmap.recycle();
                    mCurRotateBitmap = null;
                }
                
                PPLog.releaseLog(TAG, "onKeyDown, Leave 3");
                return true;
            }
        }
        
        PPLog.releaseLog(TAG, "onKeyDown, Leave 4");
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onSearchRequested()
    {
        PPLog.releaseLog(TAG, "onSearchRequested");
        String recentestWord = "";
        if(mHistoryArray.size() > 0)
        {
            recentestWord = ((HistoryDataStruct) mHistoryArray.get(mHistoryArray.size() - 1)).mRecogString;
        }
        
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchManager.setOnDismissListener(OnDismissListener);
        searchManager.setOnCancelListener(OnCancelListener);
        startSearch(recentestWord, false, null, false);
        
        PPLog.releaseLog(TAG, "onSearchRequested Leave");
        return true;
    }
    
    /**
     * Each listener clears both registrations, so whichever of dismiss or cancel fires first
     * leaves the search manager without references to this activity.
     */
    SearchManager.OnDismissListener OnDismissListener = new SearchManager.OnDismissListener()
    {
        @Override
        public void onDismiss()
        {
            PPLog.releaseLog(TAG, "OnDismissListener");
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);         
            searchManager.setOnDismissListener(null);
            searchManager.setOnCancelListener(null);
            PPLog.releaseLog(TAG, "OnDismissListener Leave");
        }

    };
    
    SearchManager.OnCancelListener OnCancelListener = new SearchManager.OnCancelListener()
    {    
        @Override
        public void onCancel()
        {
            PPLog.releaseLog(TAG, "OnCancelListener");   
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);  
            searchManager.setOnCancelListener(null);
            searchManager.setOnDismissListener(null);
            PPLog.releaseLog(TAG, "OnCancelListener Leave");
        }
    };
    
    /**
     * Creates a fresh IabHelper from the resource key and starts its asynchronous setup; the
     * listener only learns whether setup succeeded. A purchase may only be launched after that
     * callback, which is how showFreeVersionLimitDialog uses it.
     */
    private void initBilling(final Utility.OnCompleteListener aOnCompleteListener)
    {
    	PPLog.releaseLog(TAG, "initBilling");
    	String base64EncodedPublicKey = getString(R.string.billing_publickey);
		
		// init billing helper
		mBillingHelper = new IabHelper(this, base64EncodedPublicKey);
		
		mBillingHelper.enableDebugLogging(false);
		mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(com.zenvetia.billing.util.IabResult result) 
			{
				PPLog.releaseLog(TAG, "onIabSetupFinished");
				result.isSuccess();
				if(aOnCompleteListener != null)
				{
					aOnCompleteListener.onOperationComplete(result.isSuccess());
				}
				PPLog.releaseLog(TAG, "onIabSetupFinished Leave");
			}
		});
		
		PPLog.releaseLog(TAG, "initBilling Leave");
    }
    
	/**
	 * Handles the full-license purchase result. A failure with response 7 marks the license FULL;
	 * success for the full-license SKU offers a dialog whose buttons either just continue or open
	 * BillingMain. Those paths post 103 to mHandler, which EventHandler has no case for, so there
	 * it is only logged.
	 */
	final IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult aResult, Purchase aInfo) 
		{
			PPLog.releaseLog(TAG, "purchaseFinishedListener, aResult = " + aResult + ", aInfo = " + aInfo);
			if (aResult.isFailure()) 
			{
				// Special case: The user previously purchased the item
				if(aResult.getResponse() == 7)
				{
					BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
					if(mHandler != null)
					{
						mHandler.sendEmptyMessage(103);
					}
				}
			} 
			else if(aInfo.getSku().equals("worldict_license_full")) 
			{			
				AlertDialog.Builder builder = new AlertDialog.Builder(PreviewActivity.this);
		
				builder.setMessage(getString(R.string.Menu_warning_download_mag));
				
				builder.setNegativeButton(getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel), 
											new DialogInterface.OnClickListener() 
											{										
												@Override
												public void onClick(DialogInterface aDialog, int aWhich) 
												{
													if(mHandler != null)
													{
														mHandler.sendEmptyMessage(103);
													}
												}
											});
				
				builder.setPositiveButton(getString(R.string.Menu_Download),
											new DialogInterface.OnClickListener() 
											{
												@Override
												public void onClick(DialogInterface dialog, int which) 
												{
													Intent intent = new Intent(PreviewActivity.this, BillingMain.class);
													
													startActivity(intent);
													
													if(mHandler != null)
													{
														mHandler.sendEmptyMessage(103);
													}
												}
											});
		
				builder.show();
			}

			PPLog.releaseLog(TAG, "purchaseFinishedListener, Leave");
		}
	};
    
    /**
     * Finishes at once without storage write permission; otherwise reloads dictionary and language
     * state, rebuilds the native bitmap from the JPEG bytes, clears the result box and refreshes
     * the language codes, history visibility and, for the free license, the saved translation
     * count.
     */
    protected void onResume()
    {   
        PPLog.releaseLog(TAG, "onResume");
        super.onResume();
        
        int aPermissionStatus = PackageManager.PERMISSION_GRANTED;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            aPermissionStatus = PackageManager.PERMISSION_GRANTED;
        }else{
            aPermissionStatus = PackageManager.PERMISSION_DENIED;
        }
        
        // Without the permission a short toast names the app and the activity finishes, returning
        // before any dictionary or native setup.
        if(PackageManager.PERMISSION_GRANTED != aPermissionStatus)
        {
        	if (PackageManager.PERMISSION_GRANTED != aPermissionStatus) {
        		Toast.makeText(
    				getApplicationContext(),
    				String.format(
    					getString(
    						com.zenvetia.cloudstorage.R.string.promptWithoutExternalStoragePermission
    					),
    					getString(com.zenvetia.ppjni.R.string.app_name)
    				),
    				Toast.LENGTH_SHORT
        		).show();
        	}
            finish();
            return;
        }
        
        initDict();
        setLangShareProcess();
        
        mPausing = false;
        
        // The native bitmap is built from the original JPEG buffer, not from the downsampled
        // display bitmap; missing or empty data is only logged, leaving no native bitmap for
        // recognition.
        if(mOcrParam != null && mOcrParam.mImageData != null && mOcrParam.mImageData.length > 0)
        {
            JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(mOcrParam.mImageData, mOcrParam.mImageData.length);            
        }
        else
        {
        	PPLog.releaseLog(TAG, "onResume, mOcrParam = " + mOcrParam);
        	
        	if(mOcrParam != null)
        	{
        		PPLog.releaseLog(TAG, "onResume, mOcrParam.mImageData = " + mOcrParam.mImageData);
        	}
        	
        	if(mOcrParam.mImageData != null)
        	{
        		PPLog.releaseLog(TAG, "onResume, mOcrParam.mImageData.length = " + mOcrParam.mImageData.length);
        	}
        }
                
        // Each resume starts with no result box and re-arms the first-tap internet check.
        mPreviewImageView.setBoxRect(new Rect());
        mIsFirstTouch = false;
        
        // Codes are re-read on every resume so the next recognition uses the current language
        // selections.
        mOcrParam.mRecogLang = mRecogLangManager.getCurSelectLangAbbreviation();
        mOcrParam.mTranLang = mTranslateLangManager.getCurSelectLangAbbreviation();

        if (!mHistoryArray.isEmpty())
        {
            mHistoryListView.setVisibility(View.VISIBLE);
        }
        else
        {
            mHistoryListView.setVisibility(View.INVISIBLE);
        }
        
        // Free license only: unless the import flag is set, BillingModel checks purchases and
        // reports to mHandler with the codes 100, 103 and 101; the persisted translation count is
        // then loaded, and both singletons are released right after use.
        if(BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE)
		{
			BillingModel mBillingModel = BillingModel.getInstance(this);
		    
		    Settings mSettings = Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
		    
		    if(! mSettings.getImportValue(this))
		    {
		    	mBillingModel.hasPurchased(mHandler, 100, 103, 101);
		    }
		    
		    mTransCount = mBillingModel.getTranslationCount();
		    BillingModel.releaseInstance();
		    Settings.releaseInstance();
		}      
        
        PPLog.releaseLog(TAG, "onResume Leave");
    }
    
    /**
     * Stops the translation worker, frees the native bitmap and persists the translation count,
     * saving the free-license count and 0 for any other license. mPausing is raised first so a
     * result posted during this teardown is dropped by message 14.
     */
    protected void onPause()
    {
        PPLog.releaseLog(TAG, "onPause");
        super.onPause();
        
        // Release OCR thread if existed
        mPausing = true;
        
        if(mParseRecogResultThread != null)
        {
            // Interrupts repeatedly until the worker's run has returned, so onPause continues only
            // once no translation worker is left.
            while(mParseRecogResultThread.isAlive())
            {
                mParseRecogResultThread.interrupt();
            }
            mParseRecogResultThread = null;
        }
        
        OnPauseShareProcess();
        
        JNIOCRSDK.PP_ReleaseBitmap();
        
        BillingModel mBillingModel = BillingModel.getInstance(this);
        
		if(BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE)
		{
			mBillingModel.setTranslationCount(mTransCount);
		}
		else
		{
			mBillingModel.setTranslationCount(0);
		}
		
		BillingModel.releaseInstance();
		
        PPLog.releaseLog(TAG, "onPause Leave");
    }
    /**
     * Drops the TTS reference, then after the base teardown detaches the preview image and layout
     * drawables and recycles the display bitmap.
     */
    protected void onDestroy()
    {
    	PPLog.releaseLog(TAG, "onDestroy");
    	 if(mTtsManager!=null)
         {
    		 mTtsManager = null;        
         }
    	 super.onDestroy();	
        
        mPreviewImageView.setImageBitmap(null);
        
        com.zenvetia.util.Utility.unbindDrawables(mMainLayout);
        
        if(mCurRotateBitmap != null)
        {
            mCurRotateBitmap.recycle();
            mCurRotateBitmap = null;
        }
        
        System.gc();
        PPLog.releaseLog(TAG, "onDestroy Leave");
    }

    
    /**
     * Dictionary results reaching this base-class callback are relayed to the current translation
     * worker's handler and dropped when no worker exists.
     */
    @Override
    public void MsgProcessDictionaryResult(Message aMessage)
    {
        if(mParseRecogResultThread != null)
        {
            mParseRecogResultThread.messageForMe(aMessage);
        }
    }

    /**
     * Maps a view-space touch point into display-bitmap pixels by inverting the view's image
     * matrix. With a matrix that scales by 2 and translates by (100, 50), a tap at (300, 250)
     * becomes (100, 100).
     */
    private PointF convertScreenPt2BitmapPt(PointF aPointF)
    {
        PPLog.releaseLog(TAG, "convertScreenPt2BitmapPt");
        Matrix mMatrix = new Matrix();
        Matrix reMatrix = mPreviewImageView.getImageMatrix();
        // A singular image matrix makes invert return false and leaves mMatrix as the identity, so
        // the point then passes through unchanged.
        reMatrix.invert(mMatrix);

        float mBitmapPos[] = {aPointF.x, aPointF.y};
        mMatrix.mapPoints(mBitmapPos);
        
        PPLog.releaseLog(TAG, "convertScreenPt2BitmapPt Leave");
        return new PointF(mBitmapPos[0], mBitmapPos[1]);
    }
    
    
    
    /**
     * Get pixels from the bitmap which is on the aPoint sitiation.
     * 
     * @param aPoint custom screen corrdination point(x, y).
     */
    private Bitmap getRectBitmapByPoint(PointF aPoint)
    {
        PPLog.releaseLog(TAG, "getRectBitmapByPoint");
        RectF mRectPos = new RectF();
        Matrix mMatrix = new Matrix();
        Matrix reMatrix = mPreviewImageView.getImageMatrix();
        reMatrix.invert(mMatrix);

        float mBitmapPos[] = {aPoint.x, aPoint.y};
        mMatrix.mapPoints(mBitmapPos);
        
        if(!FINGER_VIEW_MODE)
        {
            // A point outside the bitmap on either axis returns null rather than a crop.
            if((mBitmapPos[1] < 0) || (mBitmapPos[1] > mCurRotateBitmap.getBitmap().getHeight()))
            {
            	PPLog.releaseLog(TAG, "getRectBitmapByPoint Leave 1");
                return null;
            }
            else if((mBitmapPos[0] < 0) || (mBitmapPos[0] > mCurRotateBitmap.getBitmap().getWidth()))
            {
            	PPLog.releaseLog(TAG, "getRectBitmapByPoint Leave 1");
                return null;
            }

            // Centers a 180-pixel window on the point, then slides it back inside the bitmap. In a
            // 1000-wide bitmap, x=50 gives left max(0,-40)=0 and right 180; x=980 gives left 890,
            // right min(1000,1070)=1000, then left min(890,820)=820, keeping the width at 180.
            mRectPos.left = Math.max(0, mBitmapPos[0] - FINGER_VIEW_WIDTH / 2);
            mRectPos.right = Math.min(mCurRotateBitmap.getBitmap().getWidth(), mRectPos.left + FINGER_VIEW_WIDTH);
            mRectPos.left = Math.min(mRectPos.left, mRectPos.right - FINGER_VIEW_WIDTH);
            
            mRectPos.top = Math.max(0, mBitmapPos[1] - FINGER_VIEW_HEIGHT / 2);
            mRectPos.bottom = Math.min(mCurRotateBitmap.getBitmap().getHeight(), mRectPos.top + FINGER_VIEW_HEIGHT);
            mRectPos.top = Math.min(mRectPos.top, mRectPos.bottom - FINGER_VIEW_HEIGHT);
        }
        
        Bitmap mBitmap = Bitmap.createBitmap(mCurRotateBitmap.getBitmap(), (int) Math.abs(mRectPos.left), (int) Math.abs(mRectPos.top), (int) Math.abs(mRectPos.width()), (int) Math.abs(mRectPos.height()));
        PPLog.releaseLog(TAG, "getRectBitmapByPoint Leave 2");
        
        return mBitmap;
    }
    
    private Point getFingerViewLocalPoint(float aX, float aY)
    {
        PPLog.releaseLog(TAG, "getFingerViewLocalPoint, Leave soon");
        return new Point((int) (aX - FINGER_VIEW_WIDTH), (int) (aY - FINGER_VIEW_HEIGHT));
    }

    /**
     * Receives gestures that ImageViewTouchListener forwards while no pinch is in progress: double
     * tap toggles zoom, scroll pans and a confirmed single tap starts recognition.
     */
    class PPGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        private PPGestureListener()
        {
            PPLog.releaseLog(TAG, "PPGestureListener.Constructor, do nothing");
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            PPLog.releaseLog(TAG, "PPGestureListener.onDown");
            
            PPLog.releaseLog(TAG, "PPGestureListener.onDown, Leave");
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            PPLog.releaseLog(TAG, "PPGestureListener.onDoubleTap");
            // At or beyond the maximum zoom a double tap returns to scale 1; otherwise it zooms to
            // the maximum around the tapped point.
            if(mPreviewImageView.getScale() >= mPreviewImageView.mMaxZoom)
            {
                mPreviewImageView.zoomTo(1.0f);
            }
            else
            {
                float x = e.getX();
                float y = e.getY();
                
                mPreviewImageView.zoomToPoint(mPreviewImageView.mMaxZoom, x, y);
            }
            
            PPLog.releaseLog(TAG, "PPGestureListener.onDoubleTap Leave");
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            PPLog.releaseLog(TAG, "PPGestureListener.onFling, Leave soon");
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {   
            PPLog.releaseLog(TAG, "PPGestureListener.onScroll");
            if( distanceX < 0 && distanceY>0)
            	mPreviewImageView.postTranslateCenter(-distanceX,  - distanceY);
            else
            	mPreviewImageView.postTranslateCenter(-distanceX,  - distanceY);
            PPLog.releaseLog(TAG, "PPGestureListener.onScroll Leave");          
          return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            PPLog.releaseLog(TAG, "PPGestureListener.onSingleTapConfirmed");
            if(isArriveFreeVersionLimit())
            {
                showFreeVersionLimitDialog(mPreviewImageView);
                
                PPLog.releaseLog(TAG, "PPGestureListener.onSingleTapConfirmed Leave 1");
                return super.onSingleTapConfirmed(e);
            }
            
            // In an online engine mode the internet check runs on the first tap after a resume;
            // recognition below goes ahead whatever it shows.
            if(! mIsFirstTouch)
            {
                int mEngineMode = mPreferenceInfoManager.getEngineMode();
                
                // online engine modes
                if((mEngineMode == 0) || (mEngineMode == 6))
                {
					com.zenvetia.util.Utility.showNoInternetMsg(PreviewActivity.this, null);
                    
                    mIsFirstTouch = true;
                }
            }
            
            // Taps during recognition or translation are dropped; the bitmap point is narrowed to
            // short for OcrParam, truncating fractions.
            if(!mIsRecognising && !mIsTranslating)
            {
            	PointF mPointF = convertScreenPt2BitmapPt(new PointF(e.getX(), e.getY()));
            	startRecog((short) mPointF.x, (short) mPointF.y);

            	// Kept in screen coordinates for the target icon drawn by messages 3 and 5.
            	mTouchPointF.x = e.getX();
            	mTouchPointF.y = e.getY();
            }
            
            PPLog.releaseLog(TAG, "PPGestureListener.onSingleTapConfirmed Leave 2");
            return super.onSingleTapConfirmed(e);
        }
        
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            PPLog.releaseLog(TAG, "PPGestureListener.onSingleTapUp, Leave soon");
            return super.onSingleTapUp(e);
        }
    }
    
    /**
     * Pinch zoom; starting a pinch raises mIsScaling and stops any running recognition, so results
     * that still arrive mid-pinch are ignored.
     */
    class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector aScaleGestureDetector) {
            PPLog.releaseLog(TAG, "onScaleBegin");
            mIsScaling = true;
            
            // Called on the main thread and blocks it until the recognition worker exits.
            waitThreadFinish();
            
            PPLog.releaseLog(TAG, "onScaleBegin Leave");
            return super.onScaleBegin(aScaleGestureDetector);
        }
        
        @Override
        public void onScaleEnd(ScaleGestureDetector aScaleGestureDetector) {
            PPLog.releaseLog(TAG, "onScaleEnd");
            
            mIsScaling = false;
            
            PPLog.releaseLog(TAG, "onScaleEnd Leave");
            super.onScaleEnd(aScaleGestureDetector);
        }
        
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) 
        {
            PPLog.releaseLog(TAG, "onScale");
            Float scaleFactor = scaleGestureDetector.getScaleFactor();
            
            if(scaleFactor.isNaN())
            {
                PPLog.releaseLog(TAG, "onScale Leave 1");
                return false;
            }
            
            // getScaleFactor is relative to the previous event, so it is multiplied by the current
            // scale for an absolute zoom: scale 1.5 and factor 1.1 give 1.65, while 0.98 at scale
            // 1.0 falls under 1.02 and snaps to exactly 1.0, so pinching never goes below scale 1.
            scaleFactor *= mPreviewImageView.getScale();

            if(scaleFactor < 1.02f)
            {
                scaleFactor = 1.0f;
            }
            
            mPreviewImageView.zoomTo(scaleFactor);
            PPLog.releaseLog(TAG, "onScale Leave 2");
            return true;
        }
    }
    
    
    /**
     * Feeds every event to the scale detector first and to the gesture detector only while no
     * pinch is active, so two-finger moves are not taken for scrolls or taps; returning true keeps
     * the rest of each gesture coming here.
     */
    private class ImageViewTouchListener implements View.OnTouchListener
    {
        public boolean onTouch(View v, MotionEvent event)
        {
            PPLog.releaseLog(TAG, "ImageViewTouchListener.onTouch");
            mScaleGestureDetector.onTouchEvent(event);
            if(!mScaleGestureDetector.isInProgress())
            {
                mGestureDetector.onTouchEvent(event);
            }
            
            PPLog.releaseLog(TAG, "ImageViewTouchListener.onTouch, Leave");
            return true;
        }
    }
    
    /***
     * In this function, you can write some code that after finished rotation function. 
     */
    protected void rotateImage(int aRotateDegrees)
    {
        PPLog.releaseLog(TAG, "rotateImage, angle = " + aRotateDegrees);
        mBitmapRotateDegrees = (mBitmapRotateDegrees + aRotateDegrees) % 360;
        
        mCurRotateBitmap.setRotation(mBitmapRotateDegrees);
        mPreviewImageView.setImageRotateBitmapResetBase(mCurRotateBitmap, true, 0);
        
        mPreviewImageView.setBoxRect(new Rect());
        
        Matrix mMatrix = new Matrix();
        mMatrix.postRotate(mBitmapRotateDegrees);
        
        mOcrParam.mCameraAngle = (short) mBitmapRotateDegrees;
        
        PPLog.releaseLog(TAG, "rotateImage, Leave");
    }
    
    /**
     * Decodes the image off the main thread with a 1920-pixel limit, stores the downsample factor
     * in mScaleSize and wraps the bitmap for rotation, then posts 11 and 19 on success or 105 on
     * failure.
     */
    private class PrepareImageThread extends Thread
    {
        private String mImagePath 		= "";
        private byte[] mRawData 		= null;
        private int mCameraAngle 		= 0;
        
        public PrepareImageThread(String aImagePath)
        {
            PPLog.releaseLog(TAG, "PrepareImageThread.Constructor 1, ImagePath = " + aImagePath);
            mImagePath = aImagePath;
            PPLog.releaseLog(TAG, "PrepareImageThread.Constructor 1, Leave");
        }
        
        public PrepareImageThread(byte[] aData, int aCameraAngle)
        {
            PPLog.releaseLog(TAG, "PrepareImageThread.Constructor 2, aData = " + aData + ", aCameraAngle = " + aCameraAngle);
            mRawData = aData;
            mCameraAngle = aCameraAngle;
            PPLog.releaseLog(TAG, "PrepareImageThread.Constructor 2, Leave");
        }
        
        @Override
        public void run()
        {
            PPLog.releaseLog(TAG, "PrepareImageThread.run");
            
            // The new bitmap starts unrotated; only the camera-data branch below sets a different
            // angle.
            mBitmapRotateDegrees = 0;
            
            if(mCurRotateBitmap != null)
            {
                mCurRotateBitmap.recycle();
                mCurRotateBitmap = null;
            }
            
            // A non-empty path wins; the byte constructor leaves the path empty so the raw-data
            // branch runs instead.
            if(mImagePath.length() > 0)
            {                    
            	final int IMAGE_MAX_PIXEL = 1920;
            	mScaleSize = com.zenvetia.util.Utility.getDownSampleSize(mImagePath, IMAGE_MAX_PIXEL);
            	PPLog.releaseLog(TAG, "縮小比例 : " + mScaleSize);
            	Bitmap sourceBitmap = com.zenvetia.util.Utility.downSampleBitmap(mImagePath, IMAGE_MAX_PIXEL, true);
            	mCurRotateBitmap = new PPRotateBitmap(sourceBitmap);
            }
            else if(mRawData != null)
            {
            	final int IMAGE_MAX_PIXEL = 1920;
            	mScaleSize = com.zenvetia.util.Utility.getDownSampleSize(mRawData, IMAGE_MAX_PIXEL);
            	PPLog.releaseLog(TAG, "2 縮小比例 : " + mScaleSize);
            	Bitmap sourceBitmap = com.zenvetia.util.Utility.downSampleBitmap(mRawData, IMAGE_MAX_PIXEL, true);
                mCurRotateBitmap = new PPRotateBitmap(sourceBitmap);
                
                // Only the camera-data branch applies the angle to the display bitmap and to
                // mBitmapRotateDegrees.
                if(mCameraAngle != 0)
                {
                    mCurRotateBitmap.setRotation(mCameraAngle);
                    mBitmapRotateDegrees = mCameraAngle;
                }
            }

            Matrix mMatrix = new Matrix();
            mMatrix.postRotate(mBitmapRotateDegrees);
            
            // No bitmap object, or a null bitmap from decoding, leads to message 105, which shows
            // a toast and finishes. On success 11 fits and zooms the preview and 19 hides the
            // progress dialog, handled in that order since both go to one handler.
            if(mCurRotateBitmap == null || mCurRotateBitmap.getBitmap() == null)
            {
                if(mHandler != null)
                {
                    mHandler.sendEmptyMessage(105);
                }
            }
            else
            {
                if(mHandler != null)
                {
                    mHandler.sendEmptyMessage(11);
                	mHandler.sendEmptyMessage(19);
                }
            }
            
            PPLog.releaseLog(TAG, "PrepareImageThread.run, Leave");
        }
    }
    
    /**
     * Converts a tap in display-bitmap pixels into original-image pixels and launches
     * TouchRecogThread with mOcrParam. The point is passed through the bitmap's rotate matrix, a
     * negative coordinate is wrapped by adding the rotated width or height, and both are
     * multiplied by mScaleSize: a mapped x of -120 on a 600-wide bitmap becomes 480, and with
     * mScaleSize 2 the center sent is 960.
     */
    private void startRecog(short aCenterX, short aCenterY)
    {
        PPLog.releaseLog(TAG, "startRecog");
        
    	try{
	        mOcrParam.mCenterX = aCenterX;
	        mOcrParam.mCenterY = aCenterY;
	        
	        // setLangShareProcess is called to set up the language managers when either is
	        // missing, before their codes are read.
	        if((mRecogLangManager == null) || (mTranslateLangManager == null))
	        {
	            setLangShareProcess();
	        }
	        
	        mOcrParam.mRecogLang = mRecogLangManager.getCurSelectLangAbbreviation();
	        mOcrParam.mTranLang = mTranslateLangManager.getCurSelectLangAbbreviation();
	
	        if(mCurRotateBitmap != null)
	        {
	            Matrix mMatrix 	  = mCurRotateBitmap.getRotateMatrix();
	            float mPointDst[] = {mOcrParam.mCenterX, mOcrParam.mCenterY};
	            mMatrix.mapPoints(mPointDst);
	
	            if(mPointDst[0] < 0)
	            {
	                if(mCurRotateBitmap != null)
	                {
	                    mOcrParam.mCenterX = (short) (mPointDst[0] + mCurRotateBitmap.getWidth());
	                }
	            }
	            else
	            {
	                mOcrParam.mCenterX = (short) mPointDst[0];
	            }
	            
	            if(mPointDst[1] < 0)
	            {
	                if(mCurRotateBitmap != null)
	                {
	                    mOcrParam.mCenterY = (short) (mPointDst[1] + mCurRotateBitmap.getHeight());
	                }
	                
	            }
	            else
	            {
	                mOcrParam.mCenterY = (short) mPointDst[1];
	            }
	            // Compound assignment casts back to short, so a product above 32767 wraps around.
	            mOcrParam.mCenterX *= mScaleSize;
	            mOcrParam.mCenterY *= mScaleSize;
	            if(mCurRotateBitmap != null)
	            {
	                // Raised before the worker starts so a Back press from here on waits for the
	                // result.
	                mIsRuning = true;
	                
	                int mEngineMode = mPreferenceInfoManager.getEngineMode();
	
	                // local dictionary engine mode
	                if(mEngineMode == 5)
	                {
	                    StarDict mStarDict = mDictionaryMain.getStarDictEngine();
	                    if(mStarDict != null)
	                    {
	                        mStarDict.openOCRDatabase();
	                    }
	                }
	                
	                mRecogThread = new TouchRecogThread(PreviewActivity.this, mHandler, mOcrParam);
	                mRecogThread.start();
	            }
	        }
        }catch(IllegalStateException e)
    	{
    		e.printStackTrace();
    	}
        PPLog.releaseLog(TAG, "startRecog Leave");
    }

    /**
     * Clears the recognizing state and worker reference and, in local dictionary mode, closes the
     * dictionary engine. Called from message 5 and from waitThreadFinish, so it also runs when no
     * recognition was started.
     */
    private void finishRecog()
    {
        PPLog.releaseLog(TAG, "finishRecog");
        
        mIsRecognising = false;
        
        mRecogThread = null;
        
        int mEngineMode = mPreferenceInfoManager.getEngineMode();

        // local dictionary engine mode
        if(mEngineMode == 5)
        {
            StarDict mStarDict = mDictionaryMain.getStarDictEngine();
            if(mStarDict != null)
            {
                mStarDict.close();
            }
        }
        
        PPLog.releaseLog(TAG, "finishRecog Leave");
    }
    
    /**
     * Marks recognition active; called from message 3 after the target icon is shown.
     */
    private void initRecog()
    {
        PPLog.releaseLog(TAG, "initRecog");
        
        mIsRecognising = true;
                
        PPLog.releaseLog(TAG, "initRecog Leave");
    }
    
    /**
     * Interrupts the recognition worker and spins until it exits, then runs finishRecog; the
     * caller blocks until the worker's run returns.
     */
    private void waitThreadFinish()
    {
        PPLog.releaseLog(TAG, "waitThreadFinish");
        if(mRecogThread != null)
        {
            mRecogThread.interrupt();

            while(mRecogThread.isAlive())
            {
                mRecogThread.interrupt();
            }
            
            mRecogThread = null;
        }

        finishRecog();
        
        PPLog.releaseLog(TAG, "waitThreadFinish Leave");
    }

    /**
     * Turns one OCR result into history entries: it splits the text into up to two candidate
     * words, looks up translations and records each in memory and in the database, posting 15 to
     * refresh the list and 17 to end the task. Lookups are asynchronous: replies reach
     * mThreadHandler, which stores the text in mTransWord and signals mQueryDone, while run waits
     * in 50 ms slices, checking for interruption between them.
     */
    class ParseRecogResultThread extends Thread
    {
        private Context mContext                                    = null;
        private OCR_RECOG_INFO mInfo                                = null;
        
        /**
         * Completion flag shared by run and mThreadHandler, always touched under its own monitor.
         */
        private final Notifier mQueryDone                       	= new Notifier();
        
        private Handler mThreadHandler		= null;
        private String mTransWord			= "";
        
        public ParseRecogResultThread(Context aContext, OCR_RECOG_INFO aInfo)
        {
            PPLog.releaseLog(TAG, "ParseRecogResultThread.Constructor");
            mContext = aContext;
            if(aInfo != null)
            {
                mInfo = aInfo;
            }
            
            // The worker is constructed on the main thread in message 14, so this handler runs
            // there while run waits on mQueryDone.
            mThreadHandler  = new Handler()
            {
				@Override
				public void handleMessage(Message msg) 
				{
					PPLog.releaseLog(TAG, "mThreadHandler.handleMessage, what = " + msg.what);
					switch(msg.what)
					{
						// search word result
						case 50:
							MsgSearchWordResultHandler(msg);
							
							synchronized(mQueryDone)
							{
								mQueryDone.Set();
					            mQueryDone.notify();
							}
				            
							break;
					}
					
					PPLog.releaseLog(TAG, "mThreadHandler.handleMessage, Leave");
				}
            };
           
            PPLog.releaseLog(TAG, "ParseRecogResultThread.Constructor Leave");
        }
        
        public void messageForMe(Message aMessage)
        {
            if(mThreadHandler != null)
            {
                Message mTmpMessage = mThreadHandler.obtainMessage();
                mTmpMessage.copyFrom(aMessage);
                mThreadHandler.sendMessage(mTmpMessage);
            }
        }
        
        /**
         * Only arg1 2 carries a String array whose first element becomes mTransWord; other results
         * leave it as it was. A "connect time out" reply shows a toast and is cleared, so run
         * later stores the no-result text.
         */
        private void MsgSearchWordResultHandler(Message aMessage)
        {
            PPLog.releaseLog(TAG, "MsgSearchWordResultHandler");
            if(aMessage.arg1 == 2)
            {
                mLEndTime         = System.currentTimeMillis();
                long mInterval      = mLEndTime - mLStartTime;
                
                String[] mContentProvider = (String[])aMessage.obj;
                mTransWord = mContentProvider[0];
            }
            
            if(mTransWord != null && mTransWord.equalsIgnoreCase("connect time out"))
            {
                Toast.makeText(PreviewActivity.this, R.string.Com_internet_connection_timeout, Toast.LENGTH_SHORT).show();
                mTransWord = "";
            }
            PPLog.releaseLog(TAG, "MsgSearchWordResultHandler Leave");
        }
        
        /**
         * Puts the entry at the top of the in-memory history. If a matching entry exists, its
         * translation is reused and false is returned; otherwise the entry is added with an empty
         * translation and true is returned. Callers ignore the result.
         */
        private boolean addResultToMemory(HistoryDataStruct aData)
        {
            PPLog.releaseLog(TAG, "addResultToMemory");
            boolean mIsTranslated = true;
            String mTmpTranslateString = "";
            int mIndex = getHistoryDataPos(aData);
            if(mIndex != -1)
            {
                HistoryDataStruct mStruct = getHistoryDataDirectAt(mIndex);
                if(mStruct != null)
                {
                    mIsTranslated = false;
                    mTmpTranslateString = mStruct.mTranslateString;
                }
            }
            // -1: add to the top of the history
            addHistoryResultToMemory(aData.mRecogString, mTmpTranslateString, -1);
            PPLog.releaseLog(TAG, "addResultToMemory Leave");
            return mIsTranslated;
        }
        
        @Override
        public void run()
        {
        	PPLog.releaseLog(TAG, "ParseRecogResultThread.run");
            
            // Without language managers there is nothing to label entries with, so the task only
            // clears mIsTranslating.
            if((mRecogLangManager == null) || (mTranslateLangManager == null))
            {
                mIsTranslating = false;
                PPLog.releaseLog(TAG, "ParseRecogResultThread.run, Leave 1");
                return;
            }
            
            // Splits the OCR text into candidate words; only the first two are used.
            String[] mWords = com.zenvetia.util.Utility.parseRecogResultString(mContext, mInfo.mWord);
            HistoryDataStruct mData1Struct = null;
            HistoryDataStruct mData2Struct = null;
            
            String mTmpRecogEngine = mPreferenceInfoManager.getRecogEngine();
            String mTmpDictDB = com.zenvetia.util.Utility.getDictDBName(mPreferenceInfoManager, mTmpRecogEngine);
            
            // An empty OCR string or no candidates skips to clearing mIsTranslating, without
            // message 15 or 17.
            if(mInfo.mWord.length() > 0 && (mWords.length > 0))
            {
                if(mWords.length > 0)
                {
                    mData1Struct = new HistoryDataStruct();
                    mData1Struct.mRecogString      = mWords[0];
                    mData1Struct.mSrcLangString    = mRecogLangManager.getCurSelectLangAbbreviation();
                    mData1Struct.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
                    mData1Struct.mRecogEngine      = mTmpRecogEngine;
                    mData1Struct.mDictDB           = mTmpDictDB;
                    mData1Struct.mTranslateString  = "";
                }
                
                if(mWords.length > 1)
                {
                    mData2Struct = new HistoryDataStruct();
                    mData2Struct.mRecogString      = mWords[1];
                    mData2Struct.mSrcLangString    = mRecogLangManager.getCurSelectLangAbbreviation();
                    mData2Struct.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
                    mData2Struct.mRecogEngine      = mTmpRecogEngine;
                    mData2Struct.mDictDB           = mTmpDictDB;
                    mData2Struct.mTranslateString  = "";
                    
                    // For any engine other than the two named online ones, the second candidate is
                    // looked up first to decide whether to keep it: it survives only if the reply
                    // is non-empty and differs from the word and from the parenthesized no-result
                    // text. The reply is not stored; the translation pass below looks it up again.
                    if(!mTmpRecogEngine.equalsIgnoreCase("google") && !mTmpRecogEngine.equalsIgnoreCase("baidu")
                        && ((mData2Struct.mTranslateString == null) || mData2Struct.mTranslateString.isEmpty()))
                    {
		            	// Holding mQueryDone across searchWord means a quick reply handled on the
		            	// main thread cannot set the flag until wait releases the monitor, so
		            	// Reset never clears a reply that already arrived.
		            	synchronized(mQueryDone)
		            	{
		        			mQueryDone.Reset();
			                mTransWord = "";
			                    
			                mLStartTime = System.currentTimeMillis();
			                mDictionaryMain.searchWord(mData2Struct.mRecogString.trim(), mThreadHandler, 50, 2);
				            while( !mQueryDone.getFlag() )
				            {
				                if(isInterrupted())
				                {
				                    break;
				                }
				                try {
				                    // wait(50) releases the monitor and wakes at least every 50 ms
				                    // to recheck the flag and the interrupt state, so a missed
				                    // notify delays by one slice at most.
				                    mQueryDone.wait(50);
				                } catch (InterruptedException e) {
				                    e.printStackTrace();
				                }
				            }
		            	}
			            
			            // An interrupted lookup abandons the whole task, writing no history.
			            if(isInterrupted() == true)
			            {
			                //Clear Translating status flag.
			                mIsTranslating = false;
			                
			                PPLog.releaseLog(TAG, "ParseRecogResultThread.run, Leave 2");
			                return;
			            }
			            
			            if(mTransWord != null && !mTransWord.isEmpty() && (!mData2Struct.mRecogString.equalsIgnoreCase(mTransWord)) && 
			                !mTransWord.equalsIgnoreCase("(" + getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result) + ")"))
			            {
			                // need to insert into history data
			            }
			            else
			            {
			                mData2Struct = null;
			            }
                    }
                    else
                    {
                        // For the two named online engines no lookup is made here; the candidate
                        // is dropped only when the source code contains the target code, as when
                        // both are "en".
                        String mSrcLang = mData2Struct.mSrcLangString.trim().toLowerCase();
                        if(mSrcLang.contains(mData2Struct.mTargetLangString.toLowerCase()))
                        {
                            // Translate string equal original string.
                            mData2Struct.mTranslateString = mData2Struct.mRecogString;
                            
                            mTransWord = mData2Struct.mTranslateString;
                            
                            mData2Struct = null;
                        }
                    }
                }

                // The second candidate is added first so the first, also inserted at the top, ends
                // up above it.
                if(mData2Struct != null)
                {
                    addResultToMemory(mData2Struct);
                    // Both candidates reach the database with the current time before translation,
                    // so the list refreshes through message 15 while lookups run.
                    addHistoryResultToDBUpdateTime(mData2Struct.mRecogString, mData2Struct.mTranslateString, "", System.currentTimeMillis(), mData2Struct.mDictDB);
                }
                
                if(mData1Struct != null)
                {
                	addResultToMemory(mData1Struct);
                    addHistoryResultToDBUpdateTime(mData1Struct.mRecogString, mData1Struct.mTranslateString, "", System.currentTimeMillis(), mData1Struct.mDictDB);
                }
                
                if(mHandler != null)
                {
                    mHandler.sendEmptyMessage(15);
                }
                
                // Translation pass over both candidates in order, skipping dropped ones and
                // stopping on interruption.
                HistoryDataStruct mTmpData[] = {mData1Struct, mData2Struct};
                for(int i = 0; i < mTmpData.length; i++)
                {
                	HistoryDataStruct mData = mTmpData[i];
                    if(isInterrupted() == true)
                    {
                        break;
                    }
                    
                    if(mData == null)
                    {
                        continue;
                    }
                    
                    int mEngineMode = mPreferenceInfoManager.getEngineMode();
                
                    // online engine modes
                    if(mEngineMode == 0 || mEngineMode == 6)
                    {
                        String mSrcLang = mData.mSrcLangString.trim().toLowerCase();
                        if(mSrcLang.contains(mData.mTargetLangString.toLowerCase()))
                        {
                            // Translate string equal original string.
                            mData.mTranslateString = mData.mRecogString;
                            
                            mTransWord = mData.mTranslateString;
                        }
                    }
                    
                    if((mData.mTranslateString == null) || mData.mTranslateString.isEmpty())
                    {
                        // Online mode without network skips the lookup, leaving mTransWord empty
                        // so the no-result text is stored.
                        if((mEngineMode == 0 || mEngineMode == 6) && 
                            (!com.zenvetia.util.Utility.isNetworkAvailable(mContext)))
                        {
                            mTransWord = "";
                        }
                        else
                        {
			            	synchronized(mQueryDone)
			            	{
				            	mQueryDone.Reset();
				                mTransWord = "";
				                
				                mLStartTime = System.currentTimeMillis();
				                mDictionaryMain.searchWord(mData.mRecogString.trim(), mThreadHandler, 50, 2);
				                while( !mQueryDone.getFlag() )
				                {
				                    if(isInterrupted())
				                    {
				                        break;
				                    }
				                    try {
				                    	mQueryDone.wait(50);
				                    } catch (InterruptedException e) {
				                        e.printStackTrace();
				                    }
				                }
			            	}
                        }           

		                if(isInterrupted() == true)
		                {
		                    //Clear Translating status flag.
		                    mIsTranslating = false;
		                    
		                    PPLog.releaseLog(TAG, "ParseRecogResultThread.run, Leave 3");
		                    return;
		                }
                        
                        // Any empty reply, including a cleared timeout, is stored as the
                        // parenthesized no-result string.
                        if(mTransWord==null || mTransWord.isEmpty())
                        	mTransWord = "("+getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result)+")";
                        mData.mTranslateString = mTransWord;
                    }

                    // Each word's final translation is saved and the list refreshed right away
                    // rather than once after both words.
                    addHistoryResultToDB(mData.mRecogString, mData.mTranslateString, "", System.currentTimeMillis(), mData.mDictDB);
                    // -2: append to the end of the history
                    addHistoryResultToMemory(mData.mRecogString, mData.mTranslateString, -2);
                    
                    if(mHandler != null)
                    {
                        mHandler.sendEmptyMessage(15);
                    }
                }
                
                // Message 17 ends the task: it clears mIsRuning and, after Back or during a pinch,
                // releases waiters on mSignal.
                if(mHandler != null)
                {
                    mHandler.sendEmptyMessage(17);
                }
                
                //Clear Translating status flag.
                mIsTranslating = false;
            }
            else
            {
                //Clear Translating status flag.
                mIsTranslating = false;
            }

            PPLog.releaseLog(TAG, "ParseRecogResultThread.run, Leave 4");
        }
            
    }
    
    /**
     * Runs on the main thread and applies worker results to the UI. Recognition reports with 3
     * (started), 5 (finished), 14 (result, which starts translation) and 1, whose negative code
     * ends the task through 17; image preparation uses 11, 19 and 105, and translation uses 15 and
     * 17.
     */
    private class EventHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            PPLog.releaseLog(TAG, "EventHandler.handleMessage, what = " + msg.what);
            
            switch(msg.what)
            {
                // Sent once the image is prepared; fit and zoom the preview.
	        	case 11:
	        	{
	        		if(mPreviewImageView != null && mCurRotateBitmap != null)
                    {
                        mPreviewImageView.setImageRotateBitmapResetBase(mCurRotateBitmap, true, 0);

                        // Only below maximum zoom: saved static matrices are restored once if
                        // present, otherwise the preview zooms to AUTO_ZOOM_FACTOR.
                        if(mPreviewImageView.getScale() < mPreviewImageView.mMaxZoom)
                        {
                        	if(mTempMatrix != null)
                        	{
                        		mPreviewImageView.setSuppMatrix(mTempMatrix);
                        		mPreviewImageView.setbaseMatrix(mBaseMatrix);
                        		mPreviewImageView.setImageMatrix(mPreviewImageView.getImageViewMatrix());
                        		mPreviewImageView.center(true, true);
                        		mTempMatrix = null;
                        		mBaseMatrix = null;
                        	}
                        	else
                        	{
                        		mPreviewImageView.zoomTo(AUTO_ZOOM_FACTOR);
                        	}
                        }
                        
                        mPreviewImageView.postInvalidate();
                    }
	        		
			        break;
	        	}
	        
                // Loading the image failed.
                case 105:
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Com_loadimage_failed_alert_dlg_title), Toast.LENGTH_SHORT).show();
                    
                    finish();
                    return;
                }
                
                // Refresh the history list.
                case 15:
                {
                    checkHistoryListViewUpdate();
                    
                    if(mHistoryListView != null)
                    {
                        mHistoryListView.setAdapter(getHistoryResultListAdapter());
                        switchPlayTTSButtonState();
                        
                        // Footer height is the list height less 52 dp; if 52 dp converts to 104
                        // pixels, a 900-pixel list gives a 796-pixel footer.
                        int mFooterHeight = mHistoryListView.getHeight() - com.zenvetia.util.Utility.convertDP2Pixel(getApplicationContext(), 52);
                        
                        mll_footer.setMinimumHeight(mFooterHeight);
                        mll_footer.requestLayout();
                    }
                    break;
                }
                
                // Hide the progress dialog.
                case 19:
                {
                    if(mProgressdialog != null && mProgressdialog.isShowing())
                    {
                        mProgressdialog.hide();
                    }
                    break;
                }
                    
                // Recognition failed.
                case 27:
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Com_err_recog_failed), Toast.LENGTH_SHORT).show();
                    break;
                }
                    
                // Recognition task finished.
                case 17:
                {
                    if(mIsRuning)
                    {
                        mIsRuning = false;
                    }
                    
                    // After Back or during a pinch the view is left alone and notifyAll releases
                    // the Back waiting thread.
                    if(mIsBack || mIsScaling)
                    {
                        synchronized (mSignal)
                        {
                            mSignal.notifyAll();
                        }
                        
                        return;
                    }

                    if(mPreviewImageView != null)
                    {
                        mPreviewImageView.setShowTargetIcon(false, false, new Point(-1, -1));
                    }
                    break;
                }
                    
                // A failed OCR result ends the recognition task.
                case 1:
                {
                    if(mIsScaling)
                    {
                        return;
                    }
                    
                    // A negative mOCRCode marks a failed recognition; posting 17 reuses the normal
                    // end-of-task handling.
                    if(((OCR_RECOG_INFO) msg.obj).mOCRCode < 0 && mHandler != null)
                    {
                        mHandler.sendEmptyMessage(17);
                    }
                    break;
                }
                    
                // Recognition started.
                case 3:
                {
                    if(mIsScaling)
                    {
                        return;
                    }
                    
                    if(mPreviewImageView != null)
                    {
                        mPreviewImageView.setShowTargetIcon(true, true, new Point((int) mTouchPointF.x, (int) mTouchPointF.y));
                    }
                    // Recognition counts as active only once this message arrives, not when
                    // startRecog launches the worker.
                    initRecog();
                    break;
                }
                
                // Recognition finished.
                case 5:
                {
                    if(mIsScaling)
                    {
                        return;
                    }
                    
                    if(mPreviewImageView != null)
                    {
                        // obj is a Boolean: true redraws the target icon with its second flag off,
                        // false clears the result box.
                        if((Boolean) msg.obj)
                        {
                            mPreviewImageView.setShowTargetIcon(true, false, new Point((int) mTouchPointF.x, (int) mTouchPointF.y));
                        }
                        else
                        {
                            mPreviewImageView.setBoxRect(new Rect());
                        }
                    }
                    finishRecog();
                    break;
                }

                // Show the recognition result.
                case 14:
                {
                    if(mIsRuning)
                    {
                        mIsRuning = false;
                    }
                    
                    // Return if Scaling or Back
                    if(mIsBack || mIsScaling)
                    {
                        synchronized (mSignal)
                        {
                            mSignal.notifyAll();
                        }
                        
                        return;
                    }
                    
                    OCR_RECOG_INFO mResultInfo = (OCR_RECOG_INFO)msg.obj;
                    // A failed result returns here, with mIsRuning already cleared above and no
                    // translation started.
                    if(mResultInfo.mOCRCode < 0)
                    {
                        return;
                    }
                    
                    if(mPausing)
                    {
                        return;
                    }

                    // Any earlier translation worker is interrupted until it exits, so only one
                    // writes history at a time.
                    if(mParseRecogResultThread != null)
                    {
                        while(mParseRecogResultThread.isAlive())
                        {
                            mParseRecogResultThread.interrupt();
                        }
                        mParseRecogResultThread = null;
                    }
                    
                    // Raised before the worker starts so an immediate tap cannot begin another
                    // recognition.
                    mIsTranslating = true;
                    
                    mParseRecogResultThread = new ParseRecogResultThread(PreviewActivity.this, (OCR_RECOG_INFO) msg.obj);
                    mParseRecogResultThread.start();
                    
                    Rect mRect = new Rect();
                    if(mOcrParam.isVerticalAsiaLang())
                    {
                        mResultInfo.mRect.offset(mRecogBitmapShiftValue, 0);
                    }
                    else
                    {
                        mResultInfo.mRect.offset(0, mRecogBitmapShiftValue );
                    }
                    
                    // Maps the result box from original-image pixels back to display-bitmap
                    // pixels: it divides by mScaleSize, rotates by the inverse of the current
                    // rotation and wraps negative edges by the bitmap size. A left edge of 800
                    // with mScaleSize 2 becomes 400; at rotation 0 the turn is a full 360 and
                    // leaves it unchanged.
                    Matrix mMatrix = new Matrix();
                    
                    int mTmpRoatedDegrees = 360 - mBitmapRotateDegrees;
                    mMatrix.postRotate(Math.max(0, mTmpRoatedDegrees));

                    mResultInfo.mRect.left /= mScaleSize;
                    mResultInfo.mRect.top /= mScaleSize;
                    mResultInfo.mRect.right /= mScaleSize;
                    mResultInfo.mRect.bottom /= mScaleSize;
                    RectF mTmpRect = new RectF(mResultInfo.mRect);
                    mMatrix.mapRect(mTmpRect);
                    
                    if(mTmpRect.left < 0)
                    {
                        mTmpRect.left = mCurRotateBitmap.getBitmap().getWidth() + mTmpRect.left;
                    }
                    if(mTmpRect.top < 0)
                    {
                        mTmpRect.top = mCurRotateBitmap.getBitmap().getHeight() + mTmpRect.top;
                    }
                    if(mTmpRect.right < 0)
                    {
                        mTmpRect.right = mCurRotateBitmap.getBitmap().getWidth() + mTmpRect.right;
                    }
                    if(mTmpRect.bottom < 0)
                    {
                        mTmpRect.bottom = mCurRotateBitmap.getBitmap().getHeight() + mTmpRect.bottom;
                    }
                    mRect.left = (int) mTmpRect.left;
                    mRect.top = (int) mTmpRect.top;
                    mRect.right = (int) mTmpRect.right;
                    mRect.bottom = (int) mTmpRect.bottom;
                    
                    if(mPreviewImageView != null)
                    {
                        mPreviewImageView.setBoxRect(mRect);
                    }
                    break;
                }
            }
            
            PPLog.releaseLog(TAG, "EventHandler.handleMessage Leave");
        }
    }
    
    /**
     * Shows the history list only while it has entries, the same rule onResume applies.
     */
    private void checkHistoryListViewUpdate()
    {
        PPLog.releaseLog(TAG, "checkHistoryListViewUpdate");
        if(!mHistoryArray.isEmpty())
        {
            mHistoryListView.setVisibility(View.VISIBLE);
        }
        else
        {
            mHistoryListView.setVisibility(View.INVISIBLE);
        }
        PPLog.releaseLog(TAG, "checkHistoryListViewUpdate Leave");
    }
    
    /**
     * Offers Cancel, plus a purchase item unless activation-code mode applies. Purchasing with a
     * FULL or PURCHASED_DICT license does nothing; with no account outside activation-code mode it
     * warns; otherwise it opens License_register, or starts billing and, once setup completes,
     * launches the full-license purchase with request code 101. Cancel or aborting the dialog
     * finishes the activity.
     */
    private void showFreeVersionLimitDialog(View aView)
    {
        PPLog.releaseLog(TAG, "showFreeVersionLimitDialog");
        
        boolean isPreChinaMode = VersionManage.autoRedirectToActivationCodeVersion(mVersion, this);
        
        String mActionItem[] = null;
        
        if(isPreChinaMode)
        {
        	mActionItem = new String[] {
                getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel)
            };
        }
        else
        {
        	mActionItem = new String[] {
                getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel),
        	    getString(com.zenvetia.pencam.main.R.string.Prot_lite_buy_msg)
            };
        }

        com.zenvetia.util.Utility.UniqueDialogInterface(this, com.zenvetia.pencam.main.R.layout.basic_dialog_layout_no_title, null, null, getString(R.string.Prot_word_count_arrive_limit), mActionItem, new com.zenvetia.util.Utility.SingleChoiceDialogCallBack() {
            @Override
            public void onItemSelected(int aWhichItem, String aItemString)
            {
                PPLog.releaseLog(TAG, "UniqueDialogInterface.onItemSelected");
                // Index 1 exists only in the two-item list, so in activation-code mode every
                // choice finishes.
                if(aWhichItem == 1)
                {
                    if(BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL || BillingModel.mLicenseVersion == BillingModel.LicenseEnum.PURCHASED_DICT)
                    {
                        PPLog.releaseLog(TAG, "UniqueDialogInterface.onItemSelected, Leave 1");
                        return;
                    }
                    
                    final boolean advancePreChinaMode = VersionManage.autoRedirectToActivationCodeVersion(mVersion, PreviewActivity.this);
                    
                    if(com.zenvetia.util.Utility.isEmptyAccount(PreviewActivity.this) && !advancePreChinaMode)
                    {
                    	String msgForNoGoogleAccount = PreviewActivity.this.getString(R.string.Net_main_no_google_account_warning);
                    	Toast toast = Toast.makeText(PreviewActivity.this, msgForNoGoogleAccount, Toast.LENGTH_SHORT);
                    	toast.show();
                    }
                    else
                    {
                        // Network state is captured now, before the asynchronous billing setup,
                        // and read again in its callback.
                        final boolean mIsNetworkAvailable = com.zenvetia.util.Utility.showNoInternetMsg(PreviewActivity.this, null);
                        
                        // Show Activation Code Dialog.
                        if(advancePreChinaMode)
                        {
                        	Intent intent = new Intent(PreviewActivity.this, License_register.class);
                        	PPLog.releaseLog(TAG, "UniqueDialogInterface.onItemSelected, Leave 2");
                        	startActivity(intent);
                        }
                        else
                        {
                        	initBilling(new Utility.OnCompleteListener() 
							{	
								@Override
								public void onOperationComplete(boolean bStatus) 
								{
									PPLog.releaseLog(TAG, "UniqueDialogInterface.initBilling.OnCompleteListener, bStatus = " + bStatus);
									// bStatus is only logged; launching depends on the helper
									// existing and on the earlier network check.
									if(mBillingHelper != null && mIsNetworkAvailable)
		    						{
										mBillingHelper.launchPurchaseFlow(PreviewActivity.this, "worldict_license_full", 101, purchaseFinishedListener);
		    						}
									PPLog.releaseLog(TAG, "UniqueDialogInterface.initBilling.OnCompleteListener, Leave");
		    						
								}

							});
                        }
                    }
                }
                else
                {
                    PPLog.releaseLog(TAG, "UniqueDialogInterface.initBilling.OnCompleteListener, finish called");
                    finish();
                }
            }

            @Override
            public void onDialogAbort() 
            {
                PPLog.releaseLog(TAG, "UniqueDialogInterface.initBilling.onDialogAbort, finish called");
                finish();
            }
        });
        
        PPLog.releaseLog(TAG, "showFreeVersionLimitDialog, Leave");
    }

    @Override
    public void adWhirlGeneric()
    {
        PPLog.releaseLog(TAG, "adWhirlGeneric, do nothing");
    }
}
