/*
 * Runs one OCR pass on a worker thread: setRawData copies a frame and clears the result buffers,
 * setOCRRecogSetting sets the tap point and language, and run passes both, with the app's signing
 * signature, to JNIOCRSDK.GetWordByCoordinate. run turns the returned short buffer of rectangles
 * and character codes into a string and posts progress and results to the main thread's Handler as
 * what 3, 4 and 14, then ends with what 5 carrying a success flag. Failures go through an inner
 * Handler as what 1. In live mode, static counters shared by all instances hold back failure
 * reports until several failures come in a row.
 */
package com.zenvetia.worldictionaryLite;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenvetia.ocr.JNIOCRSDK;

import java.lang.reflect.Array;

public class OCRecogThread extends Thread {

	private static final String TAG = "OCRecogThread";
	private static final boolean DEBUG = false;
	/**
	 * In live mode a failure is reported only once the shared failure counter has reached this
	 * value.
	 */
	private static final int MAX_CONTINUERECOGFAILED_COUNT = 5;
	private static final int MAX_CHECKWORDISINDIC_COUNT = 2;
	private Handler mMainThreadHandler = null;
	
	public byte[] mRaw = null;
	private int mRawWidth = 0;
	private int mRawHeight = 0;
	private int mBitmapType = 0;
	
	private OCR_RECOG_SETTING mOCRRecogSetting = new OCR_RECOG_SETTING();
	private boolean mLiveMode = false; 
	/**
	 * 1530 shorts. This sizes all three buffers and is passed to the native call as the result
	 * capacity.
	 */
	private int mResultSize = 255 * 6;

	private Context mContext = null;
	
	private short mOcrResult[] = new short[mResultSize];
	private short mPrototype[] = new short[mResultSize];
	public char mResultArray[] = new char[mResultSize];

	/**
	 * These statics outlive any single thread, so failure counts and shown results carry over from
	 * one recognition thread to the next.
	 */
	private static String mCurShowRecogResult = "";
	private static String mPreRecogResult = "";
	private static boolean mbUpdateShowResult = false;
	private static int mCheckWordIsinDicCount = 0;
	private static int mContinueRecogFailedcount = 0;

	/**
	 * RawType is kept as the bitmap type that is passed to the native call.
	 */
	OCRecogThread(Handler handler, boolean LiveMode, int RawType,
			Context context) {
		this.mMainThreadHandler = handler;
		this.mLiveMode = LiveMode;
		this.mBitmapType = RawType;
		this.mContext = context;
	}

	private void log(String info) {
		if (DEBUG) {
			Log.d(TAG, info);
		}
	}
	
	public void go() {
	}
	
	@Override
	public void run() {
		Looper.prepare();

		if (mMainThreadHandler == null) {
			return;
		}
		
		int OCRReturnCode;
		boolean isRecogSuccess = false;
		
		mMainThreadHandler.sendEmptyMessage(3);
		short CenterX = mOCRRecogSetting.CenterX;
		short CenterY = mOCRRecogSetting.CenterY;
		int LangToBeTrained = 5;
		// Any language string that matches none of these keeps the default, which is the same
		// value as "en".
		if (mOCRRecogSetting.RecoglangString.equals("zh-TW-Ver")){
			LangToBeTrained = 0x2001;
		}else if (mOCRRecogSetting.RecoglangString.equals("zh-TW-Hor")){
			LangToBeTrained = 0x1001;
		}else if (mOCRRecogSetting.RecoglangString.equals("zh-CN-Ver")){
			LangToBeTrained = 0x2002;
		}else if (mOCRRecogSetting.RecoglangString.equals("zh-CN-Hor")){
			LangToBeTrained = 0x1002;
		}else if (mOCRRecogSetting.RecoglangString.equals("ja-Ver")){
			LangToBeTrained = 0x2003;
		}else if (mOCRRecogSetting.RecoglangString.equals("ja-Hor")){
			LangToBeTrained = 0x1003;
		}else if (mOCRRecogSetting.RecoglangString.equals("ko")){
			LangToBeTrained = 0x1004;
		}else if (mOCRRecogSetting.RecoglangString.equals("en")){
			LangToBeTrained = 5;
		}else if (mOCRRecogSetting.RecoglangString.equals("fr")){
			LangToBeTrained = 6;
		}else if (mOCRRecogSetting.RecoglangString.equals("de")){
			LangToBeTrained = 7;
		}else if (mOCRRecogSetting.RecoglangString.equals("nl")){
			LangToBeTrained = 8;
		}else if (mOCRRecogSetting.RecoglangString.equals("it")){
			LangToBeTrained = 9;
		}else if (mOCRRecogSetting.RecoglangString.equals("es")){
			LangToBeTrained = 10;
		}else if (mOCRRecogSetting.RecoglangString.equals("sv")){
			LangToBeTrained = 11;
		}else if (mOCRRecogSetting.RecoglangString.equals("pt")){
			LangToBeTrained = 12;
		}else if (mOCRRecogSetting.RecoglangString.equals("no")){
			LangToBeTrained = 13;
		}else if (mOCRRecogSetting.RecoglangString.equals("da")){
			LangToBeTrained = 14;
		}else if (mOCRRecogSetting.RecoglangString.equals("fi")){
			LangToBeTrained = 15;
		}
		
		// Only the first signing signature is used. If package lookup fails, the empty string
		// makes the check below skip recognition.
		Signature[] szSignature;
		try {
			String packageName = mContext.getPackageName();
			szSignature = mContext.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES).signatures;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			szSignature = null;
		}
		
		String strSignature = "";
		if (szSignature == null) {
			strSignature = "";
		} else {
			strSignature = szSignature[0].toCharsString();
		}
		log("strSignature=szSignature.toString()=" + strSignature.toString());
		
		// Live mode passes -1 and still-image mode passes -2, in the native argument slot right
		// after CenterX.
		int ReTrainMode = -1;
		if (mLiveMode == false)
			ReTrainMode = -2;
		// Without frame size, frame data and a signature, nothing is recognised and what 5 is
		// posted with false.
		if (mRawHeight > 0 && mRawWidth > 0 && mRaw != null &&
				strSignature.length() != 0) {
			OCRReturnCode = JNIOCRSDK.GetWordByCoordinate(mRawWidth, mRawHeight, mBitmapType,
					mRaw, CenterX, (short) ReTrainMode, CenterY, false,
					LangToBeTrained, mOcrResult, mResultSize, strSignature
							.getBytes());
			// what 4 carries the raw native return code in arg1, whatever its sign.
			Message msg = mMainThreadHandler.obtainMessage(4,
					OCRReturnCode, 1, null);
			mMainThreadHandler.sendMessage(msg);

			if (OCRReturnCode < 0) {
				try {
					if (mLiveMode == true) {
						// Example: failures one to five only raise the counter from 0 to 5. The
						// sixth clears the shown results, reports through mHandler, pauses 100 ms
						// and resets the counter. Still-image mode reports every failure.
						if (mContinueRecogFailedcount == MAX_CONTINUERECOGFAILED_COUNT) {
							mCurShowRecogResult = "";
							mPreRecogResult = "";
							mCheckWordIsinDicCount = 0;
							OCR_RECOG_INFO message = new OCR_RECOG_INFO();
							message.OCRCode = OCRReturnCode;
							Message msg2 = mHandler.obtainMessage(1, 1, 1,
									(Object) message);
							mHandler.sendMessage(msg2);
							sleep(100);
							mContinueRecogFailedcount = 0;
						} else {
							mContinueRecogFailedcount++;
						}
					} else {
						OCR_RECOG_INFO message = new OCR_RECOG_INFO();
						message.OCRCode = OCRReturnCode;
						Message msg2 = mHandler.obtainMessage(1, 1, 1,
								(Object) message);
						mHandler.sendMessage(msg2);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			boolean bFirstWord = true;
			OCR_RECOG_INFO message = new OCR_RECOG_INFO();
			if (OCRReturnCode >= 0) {
				// A non-negative code whose buffer starts with -2 holds no text. It is counted and
				// reported like a failure, and run returns after posting what 5 with false.
				if (mOcrResult[0] == -2) {
					try {
						if (mLiveMode == true) {
							if (mContinueRecogFailedcount == MAX_CONTINUERECOGFAILED_COUNT) {
								mCurShowRecogResult = "";
								mPreRecogResult = "";
								mCheckWordIsinDicCount = 0;
								message.OCRCode = OCRReturnCode;
								Message msg2 = mHandler.obtainMessage(1, 1,
										1, (Object) message);
								mHandler.sendMessage(msg2);
								sleep(100);
								mContinueRecogFailedcount = 0;
							} else {
								mContinueRecogFailedcount++;
							}
						} else {
							message.OCRCode = OCRReturnCode;
							Message msg2 = mHandler.obtainMessage(1, 1, 1,
									(Object) message);
							mHandler.sendMessage(msg2);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg2 = mMainThreadHandler.obtainMessage(5, false);
					mMainThreadHandler.sendMessage(msg2);
					return;
				}

				// A usable result ends the streak of consecutive failures.
				mContinueRecogFailedcount = 0;
				short uLen = 0;
				short[] uWord = new short[mResultSize];
				int idx = 0;
				// Buffer layout is four shorts (left, top, right, bottom), then characters; a 0,-1
				// pair ends a word and -2 ends the list. Example:
				// 10,20,30,40,'a','b',0,-1,50,60,70,80,'c',0,-1,-2 gives uWord a,b,255,c,255.
				while (idx < mResultSize) {
					Rect r = new Rect();
					r.left = mOcrResult[idx++];
					r.top = mOcrResult[idx++];
					r.right = mOcrResult[idx++];
					r.bottom = mOcrResult[idx++];
					// Only still-image mode keeps a rectangle, and only the first word's.
					if (mLiveMode == false && bFirstWord == true) {
						message.rc = r;
						bFirstWord = false;
					}

					// Copy characters up to -2; a 0, -1 pair is stored as 255
					// and is followed by the rectangle of the next word
					while (true) {
						try {
							// The 255 marks the word boundary in the final string.
							if (mOcrResult[idx] == 0 && mOcrResult[idx + 1] == -1) {
								uWord[uLen++] = 255;
								char[] word = new char[Array.getLength(uWord)];
								for (int j = 0; j < uWord.length; j++) {
									word[j] = (char) uWord[j];
								}
								if (mOcrResult[idx + 2] == -2) {
									break;
								}
								// Skips the 0,-1 pair and the four rectangle values of the next
								// word, landing on its first character.
								idx += 6;
							}
							if (mOcrResult[idx] == -2) {
								break;
							}
							uWord[uLen++] = mOcrResult[idx++];
						} catch (Exception e) {
							break;
						}
					}

					if (mOcrResult[idx] == -2) {
						break;
					}
					// Stops when the cursor rests on a final 0,-1,-2 sequence. The bounds checks
					// keep idx+1 and idx+2 inside the buffer.
					if (mOcrResult[idx] == 0 && idx < mResultSize - 1 && mOcrResult[idx + 1] == -1
							&& idx < mResultSize - 2 && mOcrResult[idx + 2] == -2) {
						break;
					}
					if (mOcrResult[idx] == 0 && mOcrResult[idx + 1] == -1) {
						idx++;
					}
					idx++;
				}

				// The zero terminator lets the copy below stop at the end of the collected
				// characters.
				uWord[uLen] = 0;
				message.OCRCode = OCRReturnCode;
				int n = 0;
				for (short c : uWord) {
					if (c == 0) {
						break;
					}
					mResultArray[n] = (char) c;
					n++;
				}
				// mResultArray is zeroed by setRawData, so the string is cut at the first zero
				// character to drop the unused tail.
				message.word = String.valueOf(mResultArray);
				message.word = new String(message.word.substring(0, message.word.indexOf(0)));

				Message msg3 = mMainThreadHandler.obtainMessage(14, message);
				mMainThreadHandler.sendMessage(msg3);
				isRecogSuccess = true;
				for (char c : mResultArray) {
				}
				for (short s : mPrototype) {
				}
			} else {
				isRecogSuccess = false;
			}
			Message msg2 = mMainThreadHandler.obtainMessage(5, isRecogSuccess);
			mMainThreadHandler.sendMessage(msg2);
		} else {
			Message msg = mMainThreadHandler.obtainMessage(5, false);
			mMainThreadHandler.sendMessage(msg);
		}
	}

	/**
	 * Releases the buffers for collection. run and setRawData index these arrays, so neither may
	 * be used after this call.
	 */
	public void onDestoryArray() {
		log("onDestoryArray");

		if (mRaw != null) {
			mRaw = null;
		}
		if (mOcrResult != null)
			mOcrResult = null;
		if (mResultArray != null)
			mResultArray = null;
		if (mPrototype != null)
			mPrototype = null;

		System.gc();
	}

	// for send message to main thread
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler was built without a Looper, so it runs on the Looper of the thread that
			// constructed this object. It passes what 1, with its OCR_RECOG_INFO, and what 2 on to
			// the main handler.
			switch (msg.what) {
			case 1: {
				OCR_RECOG_INFO message = (OCR_RECOG_INFO) msg.obj;
				Message msg1 = mMainThreadHandler.obtainMessage(1, 1, 1,
						(Object) message);
				mMainThreadHandler.sendMessage(msg1);
			}
				break;
			case 2: {
				Message msg1 = mMainThreadHandler.obtainMessage(2, 1, 1,
						(Object) null);
				mMainThreadHandler.sendMessage(msg1);
				break;
			}
			}
		}
	};

	/**
	 * A value of -1 or an empty string leaves that setting as it was, so callers can change one
	 * field at a time. The strings must not be null.
	 */
	public void setOCRRecogSetting(short CenterX, short CenterY,
			String RecoglangString, String TranlangString) {
		if (CenterX != -1) {
			mOCRRecogSetting.CenterX = CenterX;
		}
		if (CenterY != -1) {
			mOCRRecogSetting.CenterY = CenterY;
		}
		if (RecoglangString.length() > 0) {
			mOCRRecogSetting.RecoglangString = RecoglangString;
		}
		if (TranlangString.length() > 0) {
			mOCRRecogSetting.TranlangString = TranlangString;
		}
	}

	/**
	 * True only for the seven Chinese, Japanese and Korean recognition strings that run maps to
	 * codes above 0x1000.
	 */
	private boolean IsAsiaLang() {
		return (mOCRRecogSetting.RecoglangString.equals("zh-TW-Ver")) || //0x2001
				(mOCRRecogSetting.RecoglangString.equals("zh-TW-Hor")) || //0x1001
				(mOCRRecogSetting.RecoglangString.equals("zh-CN-Ver")) || //0x2002
				(mOCRRecogSetting.RecoglangString.equals("zh-CN-Hor")) || //0x1002
				(mOCRRecogSetting.RecoglangString.equals("ja-Ver")) || //0x2003
				(mOCRRecogSetting.RecoglangString.equals("ja-Hor")) || //0x1003
				(mOCRRecogSetting.RecoglangString.equals("ko")); //0x1004
	}

	/**
	 * Copies the frame, so the caller may reuse its buffer. This must be called before the thread
	 * starts.
	 */
	public void setRawData(byte[] Raw, int RawWidth, int RawHeight, int RawType) {

		if (mRaw != null) {
			mRaw = null;
			System.gc();
		}
		mRaw = new byte[Raw.length];
		System.arraycopy(Raw, 0, mRaw, 0, Raw.length);

		mRawWidth = RawWidth;
		mRawHeight = RawHeight;
		
		// Zeroing matters because the parse and the string cut in run treat zero as the end of the
		// data, so output left from a previous frame must not remain.
		for(int i=0; i<mOcrResult.length; i++){
			mOcrResult[i] = 0x0000;
		}		
		for(int i=0; i<mPrototype.length; i++){
			mPrototype[i] = 0x0000;
		}		
		for(int i=0; i<mResultArray.length; i++){
			mResultArray[i] = 0x0000;
		}

	}
}
