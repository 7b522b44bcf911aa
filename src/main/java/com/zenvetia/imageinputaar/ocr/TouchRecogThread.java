/*
 * Runs one recognition pass through the native OCR engine on a worker thread and posts the outcome
 * to a main-thread Handler. The constructor initialises the engine with the app data directory and
 * logs its version, so it must finish before start(). run() then maps the language tag in OcrParam
 * to an engine code, adds mode and hand flags, passes the app's signing signature, and calls one
 * of two native recognisers depending on calibration mode. The short buffer the engine fills is
 * parsed into word rectangles and a character string, packed into OCR_RECOG_INFO and sent as
 * MSG_SEND_RECOG_RESULT. A partial wake lock holds the CPU awake for the pass.
 */
package com.zenvetia.imageinputaar.ocr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.imageinputaar.model.Const;
import com.zenvetia.imageinputaar.model.HandleMessageID;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocr.OCR_RECOG_INFO;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.ppbasicsupport.PPLog;

public class TouchRecogThread extends Thread {
	private static final String TAG = "TouchRecogThread";

	// 辨識結果緩衝區大小
	private static final int MAX_RESULT_SIZE = 1530;

	private Handler mMainThreadHandler = null;
	private Context mContext = null;

	private OcrParam mOcrParam;
	private String mFilePath;
	private String mFilePathDebug;
	private short[] mOcrResult = new short[MAX_RESULT_SIZE];
	private final String mOutputPath;

	/**
	 * Holds the decoded characters, zero-padded; run() copies the parsed text here and cuts the
	 * string at the first zero.
	 */
	public char[] mResultArray = new char[MAX_RESULT_SIZE];

	/**
	 * Set from the constructor's isSingleChar; it picks which native call run() makes.
	 */
	private boolean mCalibrationMode;

	public TouchRecogThread(Context context, Handler mainThreadHandler, OcrParam ocrParam, String filePathDebug,
			String filePath, String outputPath, boolean isSingleChar) {
		mMainThreadHandler = mainThreadHandler;
		mOcrParam = ocrParam;
		mContext = context;
		mFilePathDebug = filePathDebug;
		mFilePath = filePath;

		for (int i = 0; i < mOcrResult.length; i++) {
			mOcrResult[i] = 0;
		}

		mCalibrationMode = isSingleChar;
		mOutputPath = outputPath;

		// 辨識核心數據庫所在的路徑
		String mCoreFilePath = mContext.getApplicationInfo().dataDir + "/";
		PPLog.debugLog(TAG, "手寫辨識核心數據庫地址 = " + mCoreFilePath);

		// The path is passed as bytes in the platform default charset, with a trailing slash
		// appended above.
		JNIOCRSDK.Init(mCoreFilePath.getBytes());

		char[] engineVersion = new char[128];

		JNIOCRSDK.GetEngineVersion(engineVersion);
		// trim() drops the NUL padding of the fixed 128-char buffer, since it strips every char up
		// to U+0020 from both ends.
		String mVersion = String.copyValueOf(engineVersion).trim();
		PPLog.debugLog(TAG, "手寫辨識核心版本號碼 = " + mVersion);
	}

	public void run() {

		PowerManager powerManager = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "imageinputaar:TouchRecogThread");
		// The partial lock keeps the CPU running during the native call even if the screen turns
		// off; it is released at the end of run().
		wakeLock.acquire();

		// Without a handler there is nowhere to deliver results, so recognition is skipped, but
		// the lock is still released.
		if (mMainThreadHandler != null) {

			// ////////////////////////////////////////////////////////////////
			// 手寫辨識核心的辨識語系處理 ///////////////////////////////////////
			int RecogLang = 5; // 一般英文 5
			int OCRMode = 0;

			boolean isRecogHK = false;
			if (mContext != null) {
				// A stored value of 1 switches the zh-TW tags to the alternate engine code below.
				isRecogHK = (PreferenceInfoManager.getInstance(mContext).getPenCameraIsRecogHK() == 1);
			}

			// 繁體中文
			if ((mOcrParam.mRecogLang.equals("zh-TW-Ver"))
					|| (mOcrParam.mRecogLang.equals("zh-TW-Hor"))
					|| (mOcrParam.mRecogLang.equals("zh-TW"))) {
				if (isRecogHK) {
					RecogLang = 208897;
				} else {
					RecogLang = 77825;
				}
			}

			// zh-CN
			else if ((mOcrParam.mRecogLang.equals("zh-CN-Ver"))
					|| (mOcrParam.mRecogLang.equals("zh-CN-Hor"))
					|| (mOcrParam.mRecogLang.equals("zh-CN"))) {
				RecogLang = 77826;
			}

			else if ((mOcrParam.mRecogLang.equals("ja-Ver"))
					|| (mOcrParam.mRecogLang.equals("ja-Hor"))
					|| (mOcrParam.mRecogLang.equals("ja"))) {
				RecogLang = 77827;
			}

			else if (mOcrParam.mRecogLang.equals("ko")) {
				RecogLang = 4100;
			}

			else if (mOcrParam.mRecogLang.equals("en")) {
				RecogLang = 5;
			} else if (mOcrParam.mRecogLang.equals("fr")) {
				RecogLang = 6;
			} else if (mOcrParam.mRecogLang.equals("de")) {
				RecogLang = 7;
			} else if (mOcrParam.mRecogLang.equals("nl")) {
				RecogLang = 8;
			} else if (mOcrParam.mRecogLang.equals("it")) {
				RecogLang = 9;
			} else if (mOcrParam.mRecogLang.equals("es")) {
				RecogLang = 10;
			} else if (mOcrParam.mRecogLang.equals("sv")) {
				RecogLang = 11;
			} else if (mOcrParam.mRecogLang.equals("pt")) {
				RecogLang = 12;
			} else if (mOcrParam.mRecogLang.equals("no")) {
				RecogLang = 13;
			} else if (mOcrParam.mRecogLang.equals("da")) {
				RecogLang = 14;
			} else if (mOcrParam.mRecogLang.equals("fi")) {
				RecogLang = 15;
			} else if (mOcrParam.mRecogLang.equals("pl")) {
				RecogLang = 18;
			} else if (mOcrParam.mRecogLang.equals("ru")) {
				RecogLang = 17;
			} else if (mOcrParam.mRecogLang.equals("id")) {
				RecogLang = 27;
			} else if (mOcrParam.mRecogLang.equals("ar")) {
				RecogLang = 28;
			} else if (mOcrParam.mRecogLang.equals("vi")) {
				RecogLang = 30;
			} else if (mOcrParam.mRecogLang.equals("el")) {
				RecogLang = 25;
			} else if (mOcrParam.mRecogLang.equals("tr")) {
				RecogLang = 16;
			} else if (mOcrParam.mRecogLang.equals("th")) {
				RecogLang = 32;
			} else if (mOcrParam.mRecogLang.equalsIgnoreCase("hu")) {
				RecogLang = 19;
			} else if (mOcrParam.mRecogLang.equalsIgnoreCase("sl")) {
				RecogLang = 20;
			} else if (mOcrParam.mRecogLang.equalsIgnoreCase("ro")) {
				RecogLang = 21;
			} else if (mOcrParam.mRecogLang.equalsIgnoreCase("cs")) {
				RecogLang = 22;
			} else if (mOcrParam.mRecogLang.equalsIgnoreCase("sk")) {
				RecogLang = 23;
			} else if (mOcrParam.mRecogLang.equalsIgnoreCase("hr")) {
				RecogLang = 24;
			} else if (mOcrParam.mRecogLang.equalsIgnoreCase("ms")) {
				RecogLang = 31;
			} else if (mOcrParam.mRecogLang.equalsIgnoreCase("hi")) {
				RecogLang = 33;
			} else {
				RecogLang = 5;
			}

			// 手寫辨識法設定辨識的文字模式
			OCRMode = RecogLang | 0x100000;

			// 左手使用時加上左手旗標
			if (mOcrParam.mUsedHand == Const.UsedHand.LEFT) {
				OCRMode |= 0x400000;
			}

			PPLog.debugLog(TAG, "OCRMode = " + OCRMode);

			int mResult = 0;

			// 取得本程式的簽章，傳給辨識核心
			PackageManager manager = mContext.getPackageManager();
			Signature[] signatures = null;
			try {
				// Only the first signature, as its hex char string, is handed to the engine, in
				// either call.
				PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
				signatures = info.signatures;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			OCR_RECOG_INFO mRecogInfo = new OCR_RECOG_INFO();

			// 傳給辨識核心的 img_temp2_bin.jpg 路徑
			String filePath1 = Environment.getExternalStorageDirectory().toString() + "/"
					+ PPLog.getProductName() + "/img_temp2_bin.jpg";

			// 校正模式
			if (mCalibrationMode) {
				mResult = JNIOCRSDK.GetWordByCoordinate_File_Scaneye(mFilePath.getBytes(),
						mOcrParam.mCameraAngle, mOcrParam.mCenterX,
						mOcrParam.mCenterY, OCRMode, mOcrResult,
						MAX_RESULT_SIZE, signatures[0].toCharsString().getBytes());
			}

			// 一般模式
			else {
				// Unlike calibration mode, this call also receives filePath1.
				mResult = JNIOCRSDK.GetWordByCoordinate_File_ScaneyeB_CR(mFilePath.getBytes(),
						mOcrParam.mCameraAngle, mOcrParam.mCenterX,
						mOcrParam.mCenterY, OCRMode, mOcrResult,
						MAX_RESULT_SIZE, filePath1.getBytes(), signatures[0].toCharsString().getBytes());
			}

			PPLog.releaseLog("Devon 測試", "使用新的 OCR 模組以及調用方式. rtnCode = " + mResult);

			// Recorded before parsing so that failure codes also reach the receiver.
			mRecogInfo.mOCRCode = mResult;
			if (mResult >= 0) {
				PPLog.releaseLog("Devon 測試", "使用新的 OCR 模組以及調用方式. mOcrResult[0] = " + mOcrResult[0]);
				// Buffer layout: four shorts for left, top, right and bottom, then character
				// codes, then 0 and -1 ending that candidate; after that comes either another
				// rectangle or a -2 that ends the result. A first short of -2 means nothing was
				// recognised.
				if (mOcrResult[0] != Const.OCR_RECOG_RESULT_END_MARK) {
					int mID = 0;
					int mTemp = 0;
					short[] Temp_wd = new short[MAX_RESULT_SIZE];
					Rect mRect;
					// Trace for [l,t,r,b,'A','B',0,-1,-2]: one Rect is added, 'A' and 'B' are
					// copied, the 0,-1 pair writes 0xff and moves to index 8, and the -2 there
					// ends both loops, giving AB followed by char 0xff.
					for (mID = 0; mID < MAX_RESULT_SIZE;) {
						mRect = new Rect();
						mRect.left = mOcrResult[mID++];
						mRect.top = mOcrResult[mID++];
						mRect.right = mOcrResult[mID++];
						mRect.bottom = mOcrResult[mID++];

						mRecogInfo.mRects.add(mRect);

						while (true) {
							if ((mOcrResult[mID] == 0 && mOcrResult[mID + 1] == Const.OCR_RECOG_CANDIDATE_END_MARK)) {
								// 0xff marks the boundary between candidates in the decoded text;
								// it survives the later copy because only 0 stops that copy.
								Temp_wd[mTemp] = 0xff;
								mTemp++;
								mID += 2;
								if (mOcrResult[mID] == Const.OCR_RECOG_RESULT_END_MARK) {

									break;
								}

								mRect = new Rect();
								mRect.left = mOcrResult[mID++];
								mRect.top = mOcrResult[mID++];
								mRect.right = mOcrResult[mID++];
								mRect.bottom = mOcrResult[mID++];

								mRecogInfo.mRects.add(mRect);

							}// end of if
							if (mOcrResult[mID] == Const.OCR_RECOG_RESULT_END_MARK) {
								break;
							}

							Temp_wd[mTemp] = mOcrResult[mID];

							mTemp++;
							mID++;

						}// end of inner while

						// The inner loop leaves mID on the -2 end mark, so the result ends here.
						if (mOcrResult[mID] == Const.OCR_RECOG_RESULT_END_MARK) {
							break;
						}

						if (mOcrResult[mID] == 0 && mOcrResult[mID + 1] == Const.OCR_RECOG_CANDIDATE_END_MARK) {
							mID++;
						}

						mID++;
					}// end of outter while

					// The zero terminator stops the copy loop below.
					Temp_wd[mTemp] = 0;
					mRecogInfo.mOCRCode = mResult;

					mTemp = 0;
					for (short e : Temp_wd) {
						if (e == 0)
							break;
						mResultArray[mTemp] = (char) e;
						mTemp++;
					}

					String temp = String.valueOf(mResultArray);
					PPLog.debugLog(TAG, "取得辨識結果字串 temp = " + temp);
					// Cuts at the first NUL so the unused tail of mResultArray is left out of the
					// word.
					mRecogInfo.mWord = temp.substring(0, temp.indexOf(0));
				}// != -2
			}

			// 將辨識結果傳回主執行緒
			if (mMainThreadHandler != null) {
				// Sent even when mResult is negative or nothing was found, so the receiver gets
				// mOCRCode in every outcome; mWord is set only after a successful parse.
				Message msg = mMainThreadHandler.obtainMessage(HandleMessageID.MSG_SEND_RECOG_RESULT, mRecogInfo);
				mMainThreadHandler.sendMessage(msg);
			}
		}

		wakeLock.release();
	}

}
