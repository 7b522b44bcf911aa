/*
 * Lets the user tap a word on a loaded still image, recognises it by OCR and translates it,
 * listing results in a history panel. A PrepareImageThread decodes the image from a file path or
 * raw bytes and posts to the EventHandler, which shows it. A confirmed single tap is converted to
 * bitmap coordinates, and startRecog copies a strip through that point and hands it to an
 * OCRecogThread. Results come back to the same handler, whose message 14 starts a
 * ParseRecogResultThread that splits the result, stores each word and runs one WebSearchThread per
 * word in turn. The flags mIsRecognising and mIsTranslating, set and cleared through handler
 * messages and these threads, keep a new tap from starting while either stage runs.
 */
package com.zenvetia.worldictionaryLite;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.zenvetia.websearch.GoogleTranslate;

/**
 * The view tree is built in code in onCreate, and history storage, the language managers, the
 * translator and the click handling that receives this activity as listener come from the base
 * class.
 */
public class StaticModeActivity extends PPBaseWorldictionaryActivity implements 
																				AdWhirlLayout.AdWhirlInterface {
	static private final String TAG = "StaticModeActivity";
	static private final boolean DEBUG = false;
	
	/**
	 * Passed unchanged to each OCRecogThread; nothing in this class changes it.
	 */
	private int mBitmapType = 32;
	
	/**
	 * Set by handler message 3 through initRecog and cleared by message 5 through finishRecog;
	 * while true, taps start nothing.
	 */
	private boolean mIsRecognising = false;
	/**
	 * Set when message 14 arrives and cleared only when ParseRecogResultThread ends, so taps stay
	 * blocked until every word of a result has been translated.
	 */
	private boolean mIsTranslating = false;
	
	/**
	 * Side length in bitmap pixels of the square window cut by getRectBitmapByPoint, and the
	 * offset used by getFingerViewLocalPoint.
	 */
	private final static int FINGER_VIEW_HEIGHT = 180;
	private final static int FINGER_VIEW_WIDTH = 180;
	
	/**
	 * Offset of the clipped strip inside mRecogBitmap, returned by the clip helper in startRecog;
	 * message 14 adds it back so the recognised box lands in whole-bitmap coordinates.
	 */
	private int mRecogBitmapShiftValue = 0;
	
	/**
	 * Screen coordinates of the last tap that started recognition; messages 3 and 5 draw the
	 * target icon there.
	 */
	private PointF mTouchPointF = new PointF();
	
	//StaticImageView
	private StaticImageView mStaticImageView = null;
	
	/**
	 * Quarter-turn rotation of the image, one of 0, 90, 180 or 270, since rotateImage steps it
	 * modulo 360 and PrepareImageThread resets it to 0.
	 */
	private int mBitmapRorateDegrees = 0;
	
	private ScaleGestureDetector mScaleGestureDetector;
	
	/**
	 * Copy of the image rotated by mBitmapRorateDegrees; it is the pixel source for OCR clipping
	 * and is rebuilt whenever the image or the rotation changes.
	 */
	private Bitmap mRecogBitmap = null;
	/**
	 * Static, so it is shared by every instance of this activity; PrepareImageThread recycles the
	 * previous one before loading another.
	 */
	private static PPRotateBitmap mCurRotateBitmap = null;
	
	/**
	 * Created when the activity object is constructed, so it is bound to the main thread's looper;
	 * worker threads post numbered messages here whenever views must change.
	 */
	private Handler mHandler = new EventHandler();	
	private GestureDetector mGestureDetector = null;
	
	/**
	 * A new thread is made per tap in startRecog and the reference is dropped in finishRecog.
	 */
	private OCRecogThread mRecogThread = null;
	private WebSearchThread mWebSearchThread = null;
	/**
	 * At most one is kept; message 14 and onPause interrupt and wait for the old one before
	 * replacing or dropping it.
	 */
	private ParseRecogResultThread mParseRecogResultThread = null;
	
	private FrameLayout mainLayout;
	private Button mRotateButton = null;
	
	/**
	 * False until the first confirmed tap after onCreate or onResume; that tap runs the
	 * connectivity check and sets it.
	 */
	private boolean mbFirstTouch = false;
	
	/**
	 * Constant false, so ParseRecogResultThread always does its history and translation work, and
	 * the same value goes to each OCRecogThread.
	 */
	static private final boolean FINGER_VIEW_MODE = false;
	
	/**
	 * Translates an array of strings on a background thread, one after another, storing each
	 * source and result in the database and in the in-memory history.
	 */
	class WebSearchThread extends Thread {
		public static final int WEBSEARCH_GOOGLE_TRANSLATE = 0;
		
		Context mContext = null;
		int mSearchMode = 0;
		
		String []mSearchString = null;
		
		boolean mbRunning = false;
		
		boolean mbUpdateTip = false;
		boolean mbUpdateHistory = false;
		
		/**
		 * The array is cloned so later changes by the caller don't alter what gets translated; a
		 * null array leaves mSearchString null and run does nothing.
		 */
		public WebSearchThread(Context con, int mode, final String [] searchStr) {
			mContext = con;
			mSearchMode = mode;

			if (searchStr != null) {
				mSearchString = searchStr.clone();
			}
		}		
		
		public boolean IsRunning() {
			return mbRunning;
		}
		
		public void enableUpdateTip (boolean enable) {
			mbUpdateTip = enable;
		}
		
		public void enableUpdateHistory (boolean enable) {
			mbUpdateHistory = enable;
		}

		@Override
		public void run() {
			// mbRunning is set first and cleared last. ParseRecogResultThread waits on the thread
			// itself for completion.
			mbRunning = true;
			
			// Only WEBSEARCH_GOOGLE_TRANSLATE is handled; any other mode goes straight to clearing
			// mbRunning.
			switch (mSearchMode) {
			case WEBSEARCH_GOOGLE_TRANSLATE:
				{
					if (null != mSearchString && mSearchString.length > 0) {
						for (String str : mSearchString) {
							// Blocking network call; each string is translated and stored before
							// the next starts, so history entries follow the array's order.
							String transResStr = mGoogleTranslate.getTranslateResult(str);
							addHistoryResultToDB(str, transResStr, System.currentTimeMillis());	
							// The position passed here is -2, unlike the -1 and index positions
							// ParseRecogResultThread uses when it first adds the same word with an
							// empty translation.
							addHistoryResultToMemory(str, transResStr, -2);
							
							// Message 15 rebuilds the history adapter; ParseRecogResultThread
							// enables this only for its last word, so the list refreshes once
							// after the final translation.
							if (mbUpdateHistory)
								mHandler.sendEmptyMessage(15);
						}
					}
				}
				break;
			}//switch
			
			mbRunning = false;
		}
	}
	
	/**
	 * Splits one OCR result into words and, for each, records it in history and runs its
	 * translation to completion before moving to the next.
	 */
	class ParseRecogResultThread extends Thread {
		Context mContext = null;
		OCR_RECOG_INFO mInfo = null;
		
		/**
		 * Keeps a reference to the recognition info rather than a copy; message 14 keeps changing
		 * the rectangle of the same object, while run reads only its word.
		 */
		public ParseRecogResultThread(Context con, final OCR_RECOG_INFO ori) {
			mContext = con;
			
			if (ori != null) {
				mInfo = ori;
			}
		}
		
		@Override
		public void run() {
			// The loop below runs only when the raw result is non-empty and the parser returned at
			// least one part.
			String []value = Utility.parseRecogResultString(mInfo.word);
			
			if (mInfo.word.length() > 0 && value.length > 0){
				for (int i = 0; i < value.length; i++) {
					HISTORY_DATA_STRU history = new HISTORY_DATA_STRU();
					
					history.recogString = value[i];
					history.srcLangString = mRecogLangManager.getCurSelectLang();
					history.targetLangString = mTranslateLangManager.getCurSelectLang();
					
					if (!FINGER_VIEW_MODE) {
						// Each word is stored in the database with an empty translation and passed
						// to deleteHistoryResultInMemory before it is added to memory.
						addHistoryResultToDB(value[i], "", System.currentTimeMillis());
						deleteHistoryResultInMemory(value[i]);
						// The first word goes in at position -1, later ones at the current last
						// index: with 3 entries in memory the word is added at 2, and with an
						// empty list max clamps the index to 0.
						if (i == 0) {
							addHistoryResultToMemory(value[i], "", -1);
						}
						else {
							int pos = Math.max(mHistoryArray.size() - 1, 0);
							addHistoryResultToMemory(value[i], "", pos);
						}						
						// Message 15 refreshes the list so the word shows before its translation
						// arrives.
						mHandler.sendEmptyMessage(15);	
						
						// A fresh search thread per word, kept in the shared field so onPause can
						// interrupt it.
						mWebSearchThread= new WebSearchThread (StaticModeActivity.this, WebSearchThread.WEBSEARCH_GOOGLE_TRANSLATE, new String[] {value[i]});
						if (i+1 == value.length)
							mWebSearchThread.enableUpdateHistory(true);
						
						mWebSearchThread.start();
						
						//Wait until the search thread has finished.
						while (mWebSearchThread.isAlive()) {
							// join is retried while the thread is alive, so an interrupt of this
							// thread doesn't move on to the next word before the current
							// translation is stored.
							try {
								mWebSearchThread.join();
							} catch (InterruptedException e) {
							}
						}
					}
				}
											
				// By here the last search thread has ended; it is interrupted and the field
				// cleared so onPause finds nothing to wait for.
				if (mWebSearchThread != null) {
					mWebSearchThread.interrupt();
				}
				
				mWebSearchThread = null;
			}
			
			// Runs even when nothing was parsed; clearing the flag lets the next tap start
			// recognition, and message 17 hides the target icon.
			mIsTranslating = false;
			mHandler.sendEmptyMessage(17);
		}
	}
	
	/**
	 * Three language codes ending in -Ver count as vertical text; for them startRecog clips a
	 * column instead of a row and message 14 shifts the box along x.
	 */
	private boolean IsVerticalAsiaLang () {
		return (mOCRRecogSetting.RecoglangString.equals ("zh-TW-Ver") || 
				mOCRRecogSetting.RecoglangString.equals ("zh-CN-Ver") ||
				mOCRRecogSetting.RecoglangString.equals ("ja-Ver"));
	}
	
	private OCR_RECOG_SETTING mOCRRecogSetting = new OCR_RECOG_SETTING();
		
	/**
	 * Called from message 3.
	 */
	private void initRecog() {
		mIsRecognising = true;
	}

	/**
	 * Called from message 5; taps are reopened for recognition, though mIsTranslating may still
	 * block them.
	 */
	private void finishRecog() {		
		mIsRecognising = false;
		mRecogThread = null; 
		
		showMemoryState("finishRecog");		
	}
	
	/**
	 * x and y are bitmap coordinates from convertScreenPt2BitmapPt. The point is moved into
	 * mRecogBitmap's rotated frame, a strip through it is copied out as raw bytes, and an
	 * OCRecogThread is started on that strip and reports back through mHandler.
	 */
	private void startRecog(final short x, final short y) {
		mOCRRecogSetting.CenterX = x;
		mOCRRecogSetting.CenterY = y;

		// Languages are read on every tap, so a settings change applies to the next recognition.
		mOCRRecogSetting.RecoglangString = mRecogLangManager.getCurSelectLang();
		mOCRRecogSetting.TranlangString = mTranslateLangManager.getCurSelectLang();

		//Using the 3x3 area of the touch location 
		byte [] clipRawData = null;
		// Each box side is a third of the bitmap, capped at 400: a 1800 by 900 bitmap gives 400 by
		// 300.
		int boxWidth = Math.min(400, mRecogBitmap.getWidth() / 3);
		int boxHeight = Math.min(400, mRecogBitmap.getHeight() / 3);
		
		// The rotation matrix of mCurRotateBitmap maps the point into the frame of mRecogBitmap,
		// which was built with the same rotation.
		Matrix matrix = mCurRotateBitmap.getRotateMatrix();

		float[] values = new float[2];
		values[0] = mOCRRecogSetting.CenterX;	//Source center x
		values[1] = mOCRRecogSetting.CenterY;	//Source center y

		matrix.mapPoints(values);
		// A negative mapped coordinate wraps by adding the bitmap size, e.g. x of -150 in a bitmap
		// 1200 wide becomes 1050; results are truncated to short.
		if(values[0] < 0)
			mOCRRecogSetting.CenterX = (short) (mRecogBitmap.getWidth()  + values[0]);
		else 
			mOCRRecogSetting.CenterX = (short) (values[0]);
		if(values[1] < 0)
			mOCRRecogSetting.CenterY = (short) (mRecogBitmap.getHeight()  + values[1]);
		else 
			mOCRRecogSetting.CenterY = (short) (values[1]);

		// Vertical text: a full-height column boxWidth wide is copied at 4 bytes per pixel; the
		// helper returns the centre x inside the strip and the strip's shift, and boxHeight
		// becomes the full height so the sizes passed on match the buffer.
		if (IsVerticalAsiaLang()) {
			final int h = mRecogBitmap.getHeight();
			
			clipRawData = new byte [boxWidth * h * 4];
			final int [] values2= Utility.clipBitmapVertical(mRecogBitmap, mOCRRecogSetting.CenterX, mOCRRecogSetting.CenterY, 1, clipRawData);
			mOCRRecogSetting.CenterX = (short) values2[0];
			
			mRecogBitmapShiftValue = values2[1];
			boxHeight = h;
		}
		else {
			// Horizontal text: a full-width band boxHeight tall, e.g. width 1200 and boxHeight 300
			// give 1,440,000 bytes; the returned centre y replaces the old one and boxWidth
			// becomes the full width.
			final int w = mRecogBitmap.getWidth();
			
			clipRawData = new byte [w * boxHeight * 4];
			final int [] values2 = Utility.clipBitmap(mRecogBitmap, mOCRRecogSetting.CenterX, mOCRRecogSetting.CenterY, 1, clipRawData);
			mOCRRecogSetting.CenterY = (short) values2[0];
			
			mRecogBitmapShiftValue = values2[1];
			boxWidth = w;
		}
		
		// The thread receives the strip-relative centre, both language codes and the buffer with
		// its length.
		mRecogThread = new OCRecogThread(mHandler, FINGER_VIEW_MODE, mBitmapType, this);
		mRecogThread.setOCRRecogSetting(mOCRRecogSetting.CenterX, 
				mOCRRecogSetting.CenterY, mOCRRecogSetting.RecoglangString, mOCRRecogSetting.TranlangString);
		mRecogThread.setRawData(clipRawData, boxWidth, boxHeight, clipRawData.length);
		mRecogThread.start();
	}
	
	/**
	 * Shifts the point up and left by the window size, e.g. (400, 300) becomes (220, 120).
	 */
	private Point getFingerViewLocalPoint(final float x, final float y) {
		Point point = new Point();

		point.x = (int) x - FINGER_VIEW_WIDTH;
		point.y = (int) (y - FINGER_VIEW_HEIGHT);
		
		return point;
	}
	
	private boolean isInRotateIconRect(final Point point) {
		return mStaticImageView.getRotateIconRect().contains(point.x, point.y);
	}
	
	/**
	 * Returns a window of up to 180 by 180 bitmap pixels around the touch, pushed back inside the
	 * bitmap, or null when the touch is off the bitmap; with width 1000 and x 980, left is 890,
	 * right 1000, then left is pulled back to 820 so the width stays 180.
	 */
	private Bitmap getRectBitmapByPoint(final PointF pointf) {
		Bitmap bitmap = null;
		
		RectF touchRect = new RectF();
		RectF mTmpDrawRect = new RectF(touchRect);
		
		//Convert Screen Point to Bitmap Point.
		Matrix m = new Matrix();
		// Inverting the view's image matrix maps a screen point back into bitmap pixels.
		Matrix matrixM = mStaticImageView.getImageMatrix();
		matrixM.invert(m);
		
		float []point = new float[2];
		point[0] = pointf.x;
		point[1] = pointf.y;
		m.mapPoints(point);
		
		// A point past any edge returns null, so callers have to check the result.
		if (point[1] < 0 || point[1] > mCurRotateBitmap.getBitmap().getHeight() || 
				point[0] < 0 || point[0] > mCurRotateBitmap.getBitmap().getWidth()) {
			return null;
		}
		
		mTmpDrawRect.left = Math.max(0, point[0] - FINGER_VIEW_WIDTH/2);
		mTmpDrawRect.right = Math.min(mCurRotateBitmap.getBitmap().getWidth(), mTmpDrawRect.left + FINGER_VIEW_WIDTH);
		mTmpDrawRect.left = Math.min(mTmpDrawRect.left, mTmpDrawRect.right - FINGER_VIEW_WIDTH);
		
		mTmpDrawRect.top = Math.max(0, point[1] - FINGER_VIEW_HEIGHT/2);
		mTmpDrawRect.bottom = Math.min(mCurRotateBitmap.getBitmap().getHeight(), mTmpDrawRect.top + FINGER_VIEW_HEIGHT);
		mTmpDrawRect.top = Math.min(mTmpDrawRect.top, mTmpDrawRect.bottom - FINGER_VIEW_HEIGHT);
		
		bitmap = Bitmap.createBitmap(mCurRotateBitmap.getBitmap(), Math.abs((int)mTmpDrawRect.left), Math.abs((int)mTmpDrawRect.top),
				Math.abs((int)mTmpDrawRect.width()), Math.abs((int)mTmpDrawRect.height()));
		
		return bitmap;
	}
	
	/**
	 * Same inverse mapping without a bounds check; with scale 2 and translation (100, 50), screen
	 * (300, 250) gives bitmap (100, 100), and the result can fall outside the bitmap.
	 */
	private PointF convertScreenPt2BitmapPt(final PointF pointf) {
		Matrix m = new Matrix();
		Matrix matrixM = mStaticImageView.getImageMatrix();
		matrixM.invert(m);
		
		float []point = new float[2];
		point[0] = pointf.x;
		point[1] = pointf.y;
		m.mapPoints(point);
		
		return new PointF(point[0], point[1]);
	}
	
	private void log(final String msg) {
	}
	
	private void initImageView (final String imagePath) {
    }
	
	public void showMemoryState(final String message) {
    }
	
	/**
	 * Adds a quarter turn, so 270 becomes 0, resets the view with the rotated image, clears its
	 * box, and rebuilds mRecogBitmap so later clips use the new orientation.
	 */
	@Override
	protected void rotateImage() {
		mBitmapRorateDegrees = (mBitmapRorateDegrees + 90) % 360;
    	mCurRotateBitmap.setRotation(mBitmapRorateDegrees);
		mStaticImageView.setImageRotateBitmapResetBase(mCurRotateBitmap, true);
		mStaticImageView.setBoxRect(new Rect());
		
		Matrix matrix = new Matrix();
		matrix.postRotate(mBitmapRorateDegrees);

		if (mRecogBitmap != null) {
			mRecogBitmap = null;
		}
		
		// Built with the total rotation so it stays aligned with the matrix startRecog reads from
		// mCurRotateBitmap.
		mRecogBitmap = Bitmap.createBitmap(mCurRotateBitmap.getBitmap(), 
									0, 0, 
									mCurRotateBitmap.getBitmap().getWidth(), 
									mCurRotateBitmap.getBitmap().getHeight(), matrix, true);
	}
	
	/**
	 * Loads the image off the main thread from a file path or encoded bytes, then asks the handler
	 * to show it and to hide the progress dialog.
	 */
	private class PrepareImageThread extends Thread {
		String mimagePath = "";
		byte[] mRawData = null;
		
		public PrepareImageThread(String imagePath) {
			mimagePath = imagePath;
		}
		
		/**
		 * Only one source is set per instance; mimagePath keeps its empty default here, so run
		 * takes the raw-data branch.
		 */
		public PrepareImageThread(byte[] raw_data) {
			mRawData = raw_data;
		}
		
		@Override
		public void run() {
			// Each new image starts unrotated, so mRecogBitmap below is an unrotated copy.
			mBitmapRorateDegrees = 0;
			Bitmap bitmap = null;

			log(" PrepareImageThread-mCurRotateBitmap recycle");
			// The previous bitmap is recycled before the new one is decoded.
			if (mCurRotateBitmap != null) {
				mCurRotateBitmap.recycle();
				mCurRotateBitmap = null;
			}
			
			log(" PrepareImageThread-mCurRotateBitmap success recycle");
			// A path takes priority over raw data. If neither is set, mCurRotateBitmap stays null.
			// If no bitmap is decoded, loading stops and the dialog is hidden.
			if (mimagePath.length() > 0){
				log(" PrepareImageThread-mimagePath");
				// Files go through Utility.downSampleBitmap, while raw bytes are decoded with
				// default options.
				bitmap = Utility.downSampleBitmap(mimagePath);
				mCurRotateBitmap = new PPRotateBitmap(bitmap);
			}else if (mRawData != null){
				log(" PrepareImageThread-mRawData");
				
				final Configuration config = getResources().getConfiguration();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				
				bitmap = BitmapFactory.decodeByteArray(mRawData, 0, mRawData.length, opt);
				mCurRotateBitmap = new PPRotateBitmap(bitmap);
			}
			
			// On a failed decode only message 19 is sent, so the dialog closes and the view keeps
			// what it showed.
			if (bitmap == null) {
				mHandler.sendEmptyMessage(19);
				return;
			}
			

			if (mRecogBitmap != null) {
				mRecogBitmap = null;
			}
			
			Matrix matrix = new Matrix();
			matrix.postRotate(mBitmapRorateDegrees);

			mRecogBitmap = Bitmap.createBitmap(mCurRotateBitmap.getBitmap(), 
										0, 0, 
										mCurRotateBitmap.getBitmap().getWidth(), 
										mCurRotateBitmap.getBitmap().getHeight(), matrix, true);
			
			// Handler messages run in the order sent, so the image is set and zoomed by message 11
			// before message 19 closes the dialog.
			mHandler.sendEmptyMessage(11);
			mHandler.sendEmptyMessage(19);
		}
	}
	
	/**
	 * Each event goes to the scale detector first; the gesture detector sees events only while no
	 * pinch is running, so a pinch doesn't also pan or tap. Returning true consumes every event.
	 */
	private class ImageViewTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mScaleGestureDetector.onTouchEvent(event);
			
			if (!mScaleGestureDetector.isInProgress()) {
				mGestureDetector.onTouchEvent(event);
			}

			return true;
		}
		
	}
	
	/**
	 * A confirmed single tap starts recognition, a double tap toggles zoom, and a scroll pans the
	 * image.
	 */
	class PPGestureListener extends GestureDetector.SimpleOnGestureListener {
		private PPGestureListener() {
		}

		@Override
	    public boolean  onSingleTapUp (MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		@Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
			// Checked once per start or resume: without a connection the user is warned, but
			// recognition below still starts.
			if (!mbFirstTouch) {
				//if no internet connection, show alert message
				if (!checkInternetConnection()) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(StaticModeActivity.this);
					
					dialog.setTitle(getResources().getString(R.string.network_failed_alert_dlg_title));
					dialog.setMessage(getResources().getString(R.string.network_failed_alert_dlg_message));
					dialog.setPositiveButton(getResources().getString(R.string.alert_dlg_button_ok), null);
					
					dialog.show();
				}
				
				mbFirstTouch = true;
			}
			
			RectF touchRect = new RectF();
			// A tap during recognition or translation does nothing past the connectivity check.
			if (!mIsRecognising && !mIsTranslating) {
				
				// startRecog needs bitmap coordinates, while the screen position is kept for
				// drawing the target icon.
				PointF pt = convertScreenPt2BitmapPt (new PointF(e.getX(), e.getY()));
				startRecog((short)pt.x, (short)pt.y);
				mTouchPointF.x = e.getX();
				mTouchPointF.y = e.getY();
			}
			
			return super.onSingleTapConfirmed(e);
		}
		
	    @Override
	    public boolean onDoubleTap(MotionEvent  e) {
	    	// At or above the maximum zoom a double tap returns to 1.0; otherwise it zooms to the
	    	// maximum around the tapped point.
	    	if (mStaticImageView.getScale() >= mStaticImageView.mMaxZoom) {
	    		mStaticImageView.zoomTo(1.0f);
	    	} else {
	    		float x = e.getX();
	    		float y = e.getY();

	    		mStaticImageView.zoomToPoint(mStaticImageView.mMaxZoom, x, y);
	    	}
	    	
	    	return true;
	    }
	    
	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

	    	// Scroll distances run opposite to the finger's movement, so they are negated to pan
	    	// the image with the finger.
	    	mStaticImageView.postTranslateCenter(-distanceX, -distanceY);

	    	return true;
	    }	    
	    
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
	    }	
	    
	    @Override
	    public boolean onDown(MotionEvent e) {
			return super.onDown(e);
	    }
	}
	
	/**
	 * Multiplies the current scale by the pinch factor; NaN factors are ignored, and results below
	 * 1.02 snap to 1.0, so 1.0 times 0.95 gives 1.0 rather than 0.95.
	 */
	class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			Float scaleFactor = detector.getScaleFactor();
			
			if (scaleFactor.isNaN()) {
				return false;
			}
			
			Float scale = mStaticImageView.getScale() * scaleFactor;
			
			//normalize zoom factor
			if (scale < 1.02f) {
				scale = 1.0f;
			}
			
			mStaticImageView.zoomTo(scale);
			return true;
		}		
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return super.onScaleBegin(detector);
		}
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
		}
	}
	
	/**
	 * Request code 1 carries a picked image Uri: the view is cleared, the path goes to
	 * TemPicture.CopyData, and a PrepareImageThread loads it. Request code 2 clears in-memory
	 * history and rebuilds the list when its extras hold clear_history as true.
	 */
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	if (requestCode == 1 && data != null && data.getData() != null) {
    		if (mProgressdialog != null) {
    			mProgressdialog.setMessage(getResources().getString(R.string.wait_loadimage));
    			mProgressdialog.show();
    		}
    		
			final Uri selectedImaged = data.getData();
			
			String picPath = getImagePath(selectedImaged);
			mStaticImageView.setImageBitmap(null);

			TemPicture.CopyData(picPath);
			log("onActivityResult成功CopyData");

			PrepareImageThread prepareImageThread = new PrepareImageThread(picPath);
			prepareImageThread.start();
    		
    	} else if (requestCode == 2 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle.getBoolean("clear_history")) {
				mHistoryArray.clear();
				mHistoryListView.setAdapter(getHistoryResultListAdapter());
				
				switchPlayTTSButtonState ();
			}
		}
    }
	
	/**
	 * Builds the screen in code: a vertical layout with a top row of left buttons, the centre
	 * image view and the right history list, above a bottom bar, placed into main_framelayout. It
	 * then sets up the translator, language labels and gesture detectors, and starts a
	 * PrepareImageThread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.staticmode_main);
		mbFirstTouch = false;
		
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    	final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    	
		// 在 Activity 這個 Screen 上, 安排好全部視覺化控制物件 (編排佈局).
		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		RelativeLayout leftBtnLayout = new RelativeLayout(getApplicationContext());
		RelativeLayout rightListViewLayout = new RelativeLayout(getApplicationContext());
		LinearLayout centerLayout = new LinearLayout(getApplicationContext());
		RelativeLayout bottomLayout = new RelativeLayout(getApplicationContext());
		LinearLayout topLayout = new LinearLayout(getApplicationContext());
		
		final int listViewHeight = getResources().getDimensionPixelSize(R.dimen.listViewHeight);
		final int bottomLayoutHeight = getResources().getDimensionPixelSize(R.dimen.bottomLayoutHeight);
		final int topLayoutHeight = getResources().getDimensionPixelSize(R.dimen.mainview_searchButtonHeight);
		
		// References to earlier buttons and the list are released before new ones are created.
		if (mHistoryButton != null) {
			mHistoryButton.setBackgroundDrawable(null);
			mHistoryButton = null;
		}
		if (mBookMarkButton != null) {
			mBookMarkButton.setBackgroundDrawable(null);
			mBookMarkButton = null;
		}
		if (mLoadImageButton != null) {
			mLoadImageButton.setBackgroundDrawable(null);
			mLoadImageButton = null;
		}
		if (mHistoryListView != null) {
			mHistoryListView.setBackgroundDrawable(null);
			mHistoryListView = null;
		}
		
		if (mPlayTTSButton != null) {
			mPlayTTSButton = null;
		}
				
		//leftBtnLayout #########################################################################################
		leftBtnLayout.setBackgroundResource(R.drawable.static_mode_left_bg);
		
		//button layout
		LinearLayout ButtonLayout = new LinearLayout(getApplicationContext());
		ButtonLayout.setOrientation(LinearLayout.VERTICAL);
		
		mHistoryButton = new Button(getApplicationContext()); // 動態增生, 新物件.
		mHistoryButton.setBackgroundResource(R.drawable.mainview_history_btn_bg);
		mHistoryButton.setOnClickListener(this);
		mHistoryButton.setId(1);
		
		mBookMarkButton = new Button(getApplicationContext()); // 動態增生, 新物件.
		mBookMarkButton.setBackgroundResource(R.drawable.mainview_bookmark_btn_bg);
		mBookMarkButton.setOnClickListener(this);
		mBookMarkButton.setId(2);
		
		mLoadImageButton = new Button(getApplicationContext()); // 動態增生, 新物件.
		mLoadImageButton.setBackgroundResource(R.drawable.mainview_staticmode_btn_bg);
		mLoadImageButton.setOnClickListener(this);
		mLoadImageButton.setId(3);

		ButtonLayout.addView(mLoadImageButton);
		ButtonLayout.addView(mHistoryButton);
		ButtonLayout.addView(mBookMarkButton);		
		leftBtnLayout.addView(ButtonLayout);
		
		
		// getLayoutParams is non-null only after addView, which gives a child default params of
		// the parent's type; that is why each cast below follows the matching addView.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)ButtonLayout.getLayoutParams();
		rlp.height = listViewHeight;
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ButtonLayout.setLayoutParams(rlp);
		
		LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams)mLoadImageButton.getLayoutParams();
		llp2.gravity = Gravity.CENTER;
		llp2.width = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_width);
		llp2.height = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_height);
		llp2.weight = 1;
		mLoadImageButton.setLayoutParams(llp2);
		
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)mHistoryButton.getLayoutParams();
		llp.gravity = Gravity.CENTER;
		llp.weight = 1;
		llp.width = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_width);
		llp.height = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_height);
		mHistoryButton.setLayoutParams(llp);
		
		LinearLayout.LayoutParams llp0 = (LinearLayout.LayoutParams)mBookMarkButton.getLayoutParams();
		llp0.gravity = Gravity.CENTER;
		llp0.weight = 1;
		llp0.width = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_width);
		llp0.height = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_left_button_height);
		mBookMarkButton.setLayoutParams(llp0);
		
		
		//rightview #########################################################################################
		final int space = getResources().getDimensionPixelSize(R.dimen.listview_bottomGap);
		
		rightListViewLayout.setBackgroundResource(R.drawable.static_mode_right_bg);
		// Empty view of the history list, inflated from XML.
		final LayoutInflater mInflaterList_window = 
			(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout linlaHeaderProgress = (LinearLayout) mInflaterList_window.inflate(
				R.layout.history_listview_emptylinearlayout, null);
		
		
		mHistoryListView = new ListView(getApplicationContext()); // 動態增生, 新物件.
		mHistoryListView.setCacheColorHint(0);
		mHistoryListView.setBackgroundResource(R.drawable.history_listview_bg);
		mHistoryListView.setOnItemClickListener(OnHistoryResultItemClickListener);
		mHistoryListView.setId(R.id.history_listview);
		mHistoryListView.setDivider(new ColorDrawable(0x875432));
		mHistoryListView.setDivider(getResources().getDrawable(R.drawable.listview_item_divider));
		
		//rightListViewLayout
		rightListViewLayout.addView(mHistoryListView);	
		RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams)mHistoryListView.getLayoutParams();
		rlp2.width = LinearLayout.LayoutParams.MATCH_PARENT;
		rlp2.height = listViewHeight;
		rlp2.bottomMargin = space;
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mHistoryListView.setLayoutParams(rlp2);
		
		rightListViewLayout.addView(linlaHeaderProgress);
		rlp2 = (RelativeLayout.LayoutParams)linlaHeaderProgress.getLayoutParams();
		rlp2.width = LinearLayout.LayoutParams.MATCH_PARENT;
		rlp2.height = listViewHeight;
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp2.bottomMargin = space;
		linlaHeaderProgress.setLayoutParams(rlp2);
		// The inflated layout stands in for the list while history is empty; both share size,
		// margin and bottom alignment so one takes the other's place exactly.
		mHistoryListView.setEmptyView(linlaHeaderProgress);
		
		//PLAY TTS
		mPlayTTSButton = new Button(getApplicationContext()); // 動態增生, 新物件.
		mPlayTTSButton.setBackgroundResource(R.drawable.playtts_btn_bg);
		mPlayTTSButton.setOnClickListener(this);
		mPlayTTSButton.setId(9);
		rightListViewLayout.addView(mPlayTTSButton);
		
		rlp2 = (RelativeLayout.LayoutParams)mPlayTTSButton.getLayoutParams();
		rlp2.width = getResources().getDimensionPixelSize(R.dimen.playtts_btn_width);
		rlp2.height = getResources().getDimensionPixelSize(R.dimen.playtts_btn_height);
		// Placed above the list through the resource id set on it earlier.
		rlp2.addRule(RelativeLayout.ABOVE, R.id.history_listview);
		rlp2.leftMargin = getResources().getDimensionPixelSize(R.dimen.mainview_PlayTTSButton_leftMargin);
		mPlayTTSButton.setLayoutParams(rlp2);	
		
		switchPlayTTSButtonState ();
		
		//centerLayout  #########################################################################################
		final LinearLayout ln = (LinearLayout) mInflaterList_window.inflate(
			R.layout.static_mode_center_linearylayout, null);
		
		ln.setBackgroundResource(R.drawable.static_mode_center_bg);
		mStaticImageView = (StaticImageView) ln.findViewById(R.id.static_imageview);
		
		final int leftLayoutWidth = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_leftwidth);
		final int rightLayoutWidth = getResources().getDimensionPixelSize(R.dimen.mainview_staticview_rightwidth);
		final int exchgBtnWidth = getResources().getDimensionPixelSize(R.dimen.mainview_exchangeButtonWidth);
		
		//topLayout holds the left, center and right parts
		topLayout.addView(leftBtnLayout);
		topLayout.addView(ln);
		topLayout.addView(rightListViewLayout);

		LinearLayout.LayoutParams llp3 = (LinearLayout.LayoutParams)leftBtnLayout.getLayoutParams();
		llp3.width = leftLayoutWidth;
		llp3.height = LinearLayout.LayoutParams.MATCH_PARENT;
		leftBtnLayout.setLayoutParams(llp3);
		
		llp3 = (LinearLayout.LayoutParams)rightListViewLayout.getLayoutParams();
		llp3.width = rightLayoutWidth;
		llp3.height = LinearLayout.LayoutParams.MATCH_PARENT;
		rightListViewLayout.setLayoutParams(llp3);		
		
		llp3 = (LinearLayout.LayoutParams)ln.getLayoutParams();
		// The centre gets the remaining width plus one pixel: screen 800, left 120 and right 200
		// give 481.
		llp3.width = screenWidth - leftLayoutWidth - rightLayoutWidth + 1;
		llp3.height = LinearLayout.LayoutParams.MATCH_PARENT;
		ln.setLayoutParams(llp3);
		
		//bottomLayout  #########################################################################################
		bottomLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.mainview_bottom_bg));
		
		mSettingButton = new Button(getApplicationContext()); // 動態增生, 新物件.
		mSettingButton.setBackgroundResource(R.drawable.mainview_setting_btn_bg);
		mSettingButton.setOnClickListener(this);
		// The rotate button is placed right of id 4 and the language button right of id 8, so
		// these ids and those RIGHT_OF rules must change together.
		mSettingButton.setId(4);
		bottomLayout.addView(mSettingButton);
		
		rlp = (RelativeLayout.LayoutParams)mSettingButton.getLayoutParams();
		rlp.width = leftLayoutWidth;
		rlp.height = RelativeLayout.LayoutParams.MATCH_PARENT;	
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		mSettingButton.setLayoutParams(rlp);
		
		mRotateButton = new Button(getApplicationContext()); // 動態增生, 新物件.
		mRotateButton.setBackgroundResource(R.drawable.rotate_btn_bg);
		mRotateButton.setOnClickListener(this);
		mRotateButton.setId(8);
		bottomLayout.addView(mRotateButton);
		
		rlp = (RelativeLayout.LayoutParams)mRotateButton.getLayoutParams();
		rlp.width = (leftLayoutWidth / 2);
		rlp.height = RelativeLayout.LayoutParams.MATCH_PARENT; 
		rlp.addRule(RelativeLayout.RIGHT_OF, 4);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		mRotateButton.setLayoutParams(rlp);
		
		mLangSelectButton = new Button(getApplicationContext()); // 動態增生, 新物件.
		mLangSelectButton.setBackgroundColor(Color.TRANSPARENT);
		mLangSelectButton.setOnClickListener(this);
		mLangSelectButton.setId(5);
		mLangSelectButton.setText("Lang");
		mLangSelectButton.setTextColor(Color.WHITE);
		mLangSelectButton.setTextSize(getResources().getDimensionPixelSize(R.dimen.bottom_lang_text_size));
		mLangSelectButton.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		bottomLayout.addView(mLangSelectButton);
	
		mLangExchangeButton = new Button(getApplicationContext()); // 動態增生, 新物件.
		mLangExchangeButton.setBackgroundResource(R.drawable.mainview_langexchange_btn_bg);
		mLangExchangeButton.setOnClickListener(this);
		mLangExchangeButton.setId(6);
		bottomLayout.addView(mLangExchangeButton);		
		
		rlp = (RelativeLayout.LayoutParams)mLangExchangeButton.getLayoutParams();
		rlp.rightMargin = convertDP2Pixel(14);
		rlp.width = exchgBtnWidth;
		rlp.height = convertDP2Pixel(40);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mLangExchangeButton.setLayoutParams(rlp);
		
		rlp = (RelativeLayout.LayoutParams)mLangSelectButton.getLayoutParams();
		// The language button fills what the setting, rotate and exchange buttons leave: screen
		// 800, left 120 and exchange 60 give 800 - 60 - 120 - 60 = 560.
		rlp.width = screenWidth - exchgBtnWidth - leftLayoutWidth - leftLayoutWidth / 2;
		rlp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.addRule(RelativeLayout.RIGHT_OF, 8);
		mLangSelectButton.setLayoutParams(rlp);
				
		//  #########################################################################################
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(topLayout);
		linearLayout.addView(bottomLayout);
	
		llp = (LinearLayout.LayoutParams)bottomLayout.getLayoutParams();
		llp.height = bottomLayoutHeight;
		
		bottomLayout.setLayoutParams(llp);
		
		llp = (LinearLayout.LayoutParams)(topLayout).getLayoutParams();
		// The top row takes all height the bottom bar doesn't.
		llp.height = screenHeight - bottomLayoutHeight;
		topLayout.setLayoutParams(llp);
        
		mainLayout = (FrameLayout)findViewById(R.id.main_framelayout);
        // Earlier children of the frame are removed so the tree is present only once.
        if(mainLayout != null && mainLayout.getChildCount() > 0){
        	mainLayout.removeAllViews();
        }
        
        mainLayout.addView(linearLayout);
        WorldictionaryVersionManage.addLiteAd(mainLayout, this, 48);
        
        if (mGoogleTranslate == null) {
        	mGoogleTranslate = new GoogleTranslate(getApplicationContext());
        } 
        
        getLangSettings();
        updateLangSettingsUI();
        
		// Detectors are created only when absent; the touch listener set below calls both on every
		// event, so they must exist first.
		if (mGestureDetector == null) {
			PPGestureListener gestureListener = new PPGestureListener();
			mGestureDetector = new GestureDetector(getApplicationContext(), gestureListener);
		}
		
		if (mScaleGestureDetector == null) {
			mScaleGestureDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleGestureListener());
		}
		
		mStaticImageView.setOnTouchListener(new ImageViewTouchListener());
		mOCRRecogSetting.RecoglangString = mRecogLangManager.getCurSelectLang();
		mOCRRecogSetting.TranlangString = mTranslateLangManager.getCurSelectLang();
		
		// The imageuri extra takes priority; otherwise TemPicture chooses between a stored load
		// path and raw captured bytes.
		Intent intent = getIntent();
		//在 Android 中, 從某個 Activity, 呼叫到下一個 Activity,
		//兩個 Activity 之間交換資料, 可以用 Intent + Bundle 當中的 Key-Value pairs.
		
		if (intent.getStringExtra("imageuri") != null) {
			final String imagePathName = intent.getStringExtra("imageuri");
			
			if (mProgressdialog != null) {
				mProgressdialog.setMessage(getResources().getString(R.string.wait_loadimage));
				mProgressdialog.show();
			}
			
			PrepareImageThread prepareImageThread = new PrepareImageThread(imagePathName);
			prepareImageThread.start();
		}
		else {
			log ("onCreate imageRaw");
			
			if (mProgressdialog != null) {
				mProgressdialog.setMessage(getResources().getString(R.string.wait_loadimage));
				mProgressdialog.show();
			}
			
			PrepareImageThread prepareImageThread=null;
			if (TemPicture.checkLoadbmp() ) { //如果是載入圖檔
				 log("載入圖檔");
				 String   picpath=  TemPicture.getLoadpath();
				 prepareImageThread = new PrepareImageThread(picpath);
			}
			else { //如果是拍照圖
				 log("拍照圖");
		         byte[] imageRaw = TemPicture.getData();
		         prepareImageThread = new PrepareImageThread(imageRaw);
			 
			}
			prepareImageThread.start();
		} 
		
	}
	
	/**
	 * After the base teardown, background drawables of the buttons and the list are detached and
	 * the references cleared.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		log ("onDestroy");
		
		if(mHistoryButton!=null)
		{
			mHistoryButton.setBackgroundDrawable(null);
			mHistoryButton=null;
		}
		
		if(mBookMarkButton!=null)
		{
			mBookMarkButton.setBackgroundDrawable(null);
			mBookMarkButton=null;
		}
		
		if(mLoadImageButton!=null)
		{
			mLoadImageButton.setBackgroundDrawable(null);
			mLoadImageButton=null;
		}
		
		if(mHistoryListView!=null)
		{
			mHistoryListView.setBackgroundDrawable(null);
			mHistoryListView=null;
		}
		
	}


	/**
	 * The first back press is tracked and consumed, so the base onKeyDown never sees it; repeats
	 * and other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
        }
        else {
        	result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

	/**
	 * The parse thread is stopped first because it is the one that creates search threads; both
	 * fields are cleared once their threads have ended.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		log ("onPause");
		
		if (mParseRecogResultThread != null) {
			mParseRecogResultThread.interrupt();
			
			//Busy wait until the thread has ended.
			while (mParseRecogResultThread.isAlive()) {}
			
			mParseRecogResultThread = null;
		}
		
		if (mWebSearchThread != null) {
			mWebSearchThread.interrupt();
			
			//Busy wait until the thread has ended.
			while (mWebSearchThread.isAlive()) {}
			
			mWebSearchThread = null;
		}
	}
	
	/**
	 * Restores the ad, fullscreen and language labels, clears the box, and resets mbFirstTouch so
	 * the next tap checks connectivity again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		log ("onResume");
		
		WorldictionaryVersionManage.addLiteAd(mainLayout, this, 48);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getLangSettings();
        updateLangSettingsUI();
		
		mStaticImageView.setBoxRect(new Rect());
		
		mbFirstTouch = false;
	}
	
	/**
	 * Opens system search prefilled with the last history word, or empty when history is empty;
	 * fullscreen is lifted while the search UI shows and the listeners below restore it.
	 */
	@Override
	public boolean onSearchRequested() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String searchText = "";
		if(mHistoryArray.size()>0)
		{	
			searchText = mHistoryArray.get(mHistoryArray.size() - 1).recogString;
		}
       
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchManager.setOnDismissListener(OnDismissListener);
        searchManager.setOnCancelListener(OnCancelListener);
        startSearch(searchText, false, null, false);
		return true;
	}
	// Cancel search request handler
	SearchManager.OnDismissListener OnDismissListener = new SearchManager.OnDismissListener() {
	
		// Each listener restores fullscreen and unregisters both listeners, so they act for a
		// single search; cancel also re-adds the ad.
		@Override
		public void onDismiss() {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			searchManager.setOnDismissListener(null);
			searchManager.setOnCancelListener(null);
        }
	};
	SearchManager.OnCancelListener OnCancelListener = new SearchManager.OnCancelListener() {
		
		@Override
		public void onCancel() {
			WorldictionaryVersionManage.addLiteAd(mainLayout, StaticModeActivity.this, 48);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);			
			SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			searchManager.setOnCancelListener(null);
			searchManager.setOnDismissListener(null);
        }
	};
	
	@Override
	public void adWhirlGeneric() {
	}
	
	/**
	 * Runs on the main thread and is where worker results reach the views.
	 */
	private class EventHandler extends Handler {
		
		@Override
        public void handleMessage (Message msg) {
			switch (msg.what) {
				case 1:
					// A negative OCRCode posts message 17 to hide the target icon; other codes do
					// nothing here.
					if (((OCR_RECOG_INFO)msg.obj).OCRCode < 0) {
						mHandler.sendEmptyMessage(17);
					}
					break;
					
				// Message 3 shows the target icon at the tap and marks recognition as running.
				case 3:
					mStaticImageView.setShowTargetIcon(true, true, 
							new Point((int)mTouchPointF.x, (int)mTouchPointF.y));
					initRecog();
					break;
					
				case 5:
					// Message 5 carries a Boolean: true switches the icon to its second state,
					// false clears the box; either way recognition is marked finished.
					if ((Boolean)msg.obj) {
						mStaticImageView.setShowTargetIcon(true, false, 
								new Point((int)mTouchPointF.x, (int)mTouchPointF.y));
	                }
	                else {
	        			mStaticImageView.setBoxRect(new Rect());
	                }
					
					finishRecog();
					break;
					
				// Message 11 follows a successful load; the image is shown and zoomed to the
				// shared auto zoom factor unless already at the maximum.
				case 11:
					mStaticImageView.setImageRotateBitmapResetBase(mCurRotateBitmap, true);
					
					if (mStaticImageView.getScale() < mStaticImageView.mMaxZoom) {
						final int screenWidth = getResources().getDisplayMetrics().widthPixels;
						final int screenHeight = getResources().getDisplayMetrics().heightPixels;
						float centerX = mCurRotateBitmap.getWidth() / 2;
						float centerY = mCurRotateBitmap.getHeight() / 2;
						mStaticImageView.zoomTo(PP_WorldictionaryActivity.mAutoZoomFactor);
					}
					break;
					
				// Message 14 carries the recognised rectangle in strip coordinates of the rotated
				// bitmap. A running parse thread is stopped and a new one started, and the
				// rectangle is moved into the displayed bitmap's frame for the box.
				case 14:
					mIsTranslating = true;
					OCR_RECOG_INFO ori = (OCR_RECOG_INFO)msg.obj;					

					if (mParseRecogResultThread != null) {
						mParseRecogResultThread.interrupt();
						
						//Busy wait until the thread has ended.
						while (mParseRecogResultThread.isAlive()) {}
						
						mParseRecogResultThread = null;
					}
					
					// The parse thread shares this info object, reading only its word while the
					// code below changes its rectangle.
					mParseRecogResultThread = new ParseRecogResultThread(StaticModeActivity.this, (OCR_RECOG_INFO)msg.obj);
					mParseRecogResultThread.start();
					
					// The strip shift is added along the clipped axis: x for vertical languages, y
					// otherwise.
					if (IsVerticalAsiaLang()) {
						ori.rc.offset(mRecogBitmapShiftValue, 0);	
					}
					else
						ori.rc.offset(0, mRecogBitmapShiftValue);
					
					Matrix matrix = new Matrix();
					// Rotating by 360 minus the rotation undoes it: 90 gives 270, and 0 gives 360,
					// a full turn.
					int degrees = Math.max(0, 360 - mBitmapRorateDegrees);
					matrix.postRotate(degrees);
					
					RectF rectf = new RectF(ori.rc);
					matrix.mapRect(rectf);
					
					// Negative edges wrap by adding the bitmap size, mirroring what startRecog did
					// to the tap point.
					if (rectf.left < 0)
						rectf.left = mCurRotateBitmap.getBitmap().getWidth() + rectf.left;
					if (rectf.top < 0)
						rectf.top = mCurRotateBitmap.getBitmap().getHeight() + rectf.top;
					if (rectf.right < 0)
						rectf.right = mCurRotateBitmap.getBitmap().getWidth() + rectf.right;
					if (rectf.bottom < 0)
						rectf.bottom = mCurRotateBitmap.getBitmap().getHeight() + rectf.bottom;
					
					final Rect newRect = new Rect();
					newRect.left = (int)rectf.left;
					newRect.top = (int)rectf.top;
					newRect.right = (int)rectf.right;
					newRect.bottom = (int)rectf.bottom;
					
					mStaticImageView.setBoxRect(newRect);
					
					break;
                    
                // Message 15 rebuilds the adapter from the current history and updates the speak
                // button.
                case 15:
					mHistoryListView.setAdapter(getHistoryResultListAdapter());
				
					switchPlayTTSButtonState ();
					break;
					
				case 17:
					mStaticImageView.setShowTargetIcon(false, false, new Point(-1, -1));
					break;
					
				// Message 19 hides the dialog if showing; PrepareImageThread sends it after both
				// successful and failed loads.
				case 19:
					if (mProgressdialog != null && mProgressdialog.isShowing())
					     mProgressdialog.hide();
					break;
			}
		}
	}
		
}
