/*
 * Runs one OCR pass over an image file on a worker thread and reports the result to the UI through
 * a Handler. The constructor initialises the native engine with the app data directory. After
 * start(), run() builds a mode value from the recognition language, a preference flag and the
 * user's hand. It then calls one of two native functions with the file path, camera angle, centre
 * point and package signature, and walks the returned short buffer into rectangles and characters.
 * Finally it posts an OCR_RECOG_INFO with MSG_SEND_RECOG_RESULT, which carries the return code
 * and, when a word is found, the rects and the word.
 */
package com.zenvetia.pencam.ocr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocr.OCR_RECOG_INFO;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.pencam.model.Const;
import com.zenvetia.pencam.model.HandleMessageID;
import com.zenvetia.ppbasicsupport.PPLog;

public class TouchRecogThread extends Thread {
	private static final String TAG = "TouchRecogThread";
	private Handler mMainThreadHandler = null;
	private Context mContext = null;
	private OcrParam mOcrParam;
	/**
	 * Capacity in shorts that is passed to the engine along with mOcrResult; the parsing loop in
	 * run() is also bounded by it.
	 */
	private static final int MAX_RESULT_SIZE = 1530;
	private short[] mOcrResult = new short[MAX_RESULT_SIZE];	// 最大輸出結果
	/**
	 * Public so the owner can read the decoded characters after run(); unused slots stay 0, and
	 * the first 0 marks the end of the word.
	 */
	public char[] mResultArray = new char[MAX_RESULT_SIZE];
	private String mFilePathDebug;
	private String mFilePath;
	private boolean mCalibrationMode;	// 校正程式會呼叫另一函式
	
	public TouchRecogThread (Context context,
			                 Handler mainThreadHandler, 
			                 OcrParam ocrParam, 
			                 String filePathDebug,
							 String filePath,
							 boolean calibrationMode) {
		mMainThreadHandler = mainThreadHandler;
		mOcrParam = ocrParam;
		mContext = context;
		mFilePathDebug = filePathDebug;
		mFilePath = filePath;
		for (int i = 0; i < mOcrResult.length; i++) {
			mOcrResult[i] = 0;
		}
		mCalibrationMode = calibrationMode;

		String currDataDirPath = mContext.getApplicationInfo().dataDir + '/';

		PPLog.debugLog("Trace20180511", "手寫辨識核心數據庫地址 = " + currDataDirPath);
		// Init runs on the thread that constructs this object, not in run(), and it runs again for
		// every new instance.
		JNIOCRSDK.Init(currDataDirPath.getBytes());
        char[] ocrVersionId = new char[128];
        JNIOCRSDK.GetEngineVersion(ocrVersionId);
		PPLog.debugLog("Trace20180511", "手寫辨識核心版本號碼 = " + String.copyValueOf(ocrVersionId).trim());
	}
	
	public void run() {
		// With no handler there is nowhere to post the result, so the thread ends before any
		// native work.
		if (mMainThreadHandler == null) {
			return;
		}

		int rtnCode;

		// 取得 OCR 辨識語系等設定
		boolean isRecogHK = false;
		if (mContext != null) {
			PreferenceInfoManager info = PreferenceInfoManager.getInstance(mContext);
			isRecogHK = (info.getPenCameraIsRecogHK() == 1);
		}
		
		// The low bits hold a language value picked by the chain below. zh-TW, zh-CN and ja also
		// match their -Ver and -Hor forms, and zh-TW takes a different value when the HK
		// preference is 1.
		int OCRmode 	= 0;
		
		if ((mOcrParam.mRecogLang.equals("zh-TW-Ver"))
				|| (mOcrParam.mRecogLang.equals("zh-TW-Hor"))
				|| (mOcrParam.mRecogLang.equals("zh-TW"))) {
			if (isRecogHK) {
				OCRmode |= 208897;
			} else {
				OCRmode |= 77825;	
			}
		} else if ((mOcrParam.mRecogLang.equals("zh-CN-Ver"))
				|| (mOcrParam.mRecogLang.equals("zh-CN-Hor"))
				|| (mOcrParam.mRecogLang.equals("zh-CN"))) {
			OCRmode |= 77826;
		} else if ((mOcrParam.mRecogLang.equals("ja-Ver"))
				|| (mOcrParam.mRecogLang.equals("ja-Hor"))
				|| (mOcrParam.mRecogLang.equals("ja"))){
			OCRmode |= 77827;
		} else if (mOcrParam.mRecogLang.equals("ko")) { 
			OCRmode |= 4100;
		} else if (mOcrParam.mRecogLang.equals("en")) {
			OCRmode |= 5;
		} else if (mOcrParam.mRecogLang.equals("fr")) {
			OCRmode |= 6;
		} else if (mOcrParam.mRecogLang.equals("de")) {
			OCRmode |= 7;
		} else if (mOcrParam.mRecogLang.equals("nl")) {
			OCRmode |= 8;
		} else if (mOcrParam.mRecogLang.equals("it")) {
			OCRmode |= 9;
		} else if (mOcrParam.mRecogLang.equals("es")) { 
			OCRmode |= 10;
		} else if (mOcrParam.mRecogLang.equals("sv")) {
			OCRmode |= 11;
		} else if (mOcrParam.mRecogLang.equals("pt")) {
			OCRmode |= 12;
		} else if (mOcrParam.mRecogLang.equals("no")) {
			OCRmode |= 13;
		} else if (mOcrParam.mRecogLang.equals("da")) {
			OCRmode |= 14;
		} else if (mOcrParam.mRecogLang.equals("fi")) {
			OCRmode |= 15;
		} else if (mOcrParam.mRecogLang.equals("pl")) {
			OCRmode |= 18;
		} else if (mOcrParam.mRecogLang.equals("ru")) {
			OCRmode |= 17;
		} else if (mOcrParam.mRecogLang.equals("id")) {
			OCRmode |= 27;
        } else if (mOcrParam.mRecogLang.equals("ar")) {
            OCRmode |= 28;
        } else if (mOcrParam.mRecogLang.equals("vi")) {
            OCRmode |= 30;
		} else if (mOcrParam.mRecogLang.equals("el")) {
			OCRmode |= 25;
		} else if (mOcrParam.mRecogLang.equals("tr")) {
			OCRmode |= 16;
        } else if (mOcrParam.mRecogLang.equals("th")) {
            OCRmode |= 32;
        } else if(mOcrParam.mRecogLang.equalsIgnoreCase("hu")) {
            OCRmode |= 19;
        } else if(mOcrParam.mRecogLang.equalsIgnoreCase("sl")) {
            OCRmode |= 20;
        } else if(mOcrParam.mRecogLang.equalsIgnoreCase("ro")) {
            OCRmode |= 21;
        } else if(mOcrParam.mRecogLang.equalsIgnoreCase("cs")) {
            OCRmode |= 22;
        } else if(mOcrParam.mRecogLang.equalsIgnoreCase("sk")) {
            OCRmode |= 23;
        } else if(mOcrParam.mRecogLang.equalsIgnoreCase("hr")) {
            OCRmode |= 24;
		} else if(mOcrParam.mRecogLang.equalsIgnoreCase("ms")) {
			OCRmode |= 31;
		} else if(mOcrParam.mRecogLang.equalsIgnoreCase("hi")) {
		    OCRmode |= 33;
        } else {
			OCRmode |= 5;
		}
		// Example: "en" for a right-handed user gives 5 | 0x00100000 = 1048581; with
		// Const.UsedHand.LEFT, 0x00400000 is also set, which gives 5242885.
		OCRmode |= 0x00100000;
		if (mOcrParam.mUsedHand == Const.UsedHand.LEFT) {
			OCRmode |= 0x00400000;
		}
		PPLog.debugLog("Trace20170807", "OCRMode = " + OCRmode);

		PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        Signature[] mSig = null;
        try {
            // The first signing certificate of this package, in its char-string form, is passed as
            // bytes to whichever native call runs.
            packageInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            mSig = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

		OCR_RECOG_INFO recog_Info = new OCR_RECOG_INFO();
        // Only the non-calibration call takes this debug image path, which is built here from
        // external storage.
        String mFilePathDebug = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2_bin.jpg";
        PPLog.debugLog("Trace20180511", "呼叫 OCR 核心");
        // Calibration uses the plain Scaneye call and normal recognition uses the B_CR variant.
        // Both fill mOcrResult with up to MAX_RESULT_SIZE shorts and return a code that the check
        // below treats as success when it is zero or more.
        if (mCalibrationMode) {
            rtnCode = JNIOCRSDK.GetWordByCoordinate_File_Scaneye(
					mFilePath.getBytes(),
					mOcrParam.mCameraAngle,
					mOcrParam.mCenterX,
					mOcrParam.mCenterY,
					OCRmode,
					mOcrResult,
					MAX_RESULT_SIZE,
					mSig[0].toCharsString().getBytes());
        } else {
            rtnCode = JNIOCRSDK.GetWordByCoordinate_File_ScaneyeB_CR(
					mFilePath.getBytes(),
					mOcrParam.mCameraAngle,
					mOcrParam.mCenterX,
					mOcrParam.mCenterY,
					OCRmode,
					mOcrResult,
					MAX_RESULT_SIZE,
					mFilePathDebug.getBytes(),
					mSig[0].toCharsString().getBytes());
		}

		PPLog.releaseLog(TAG, "rtnCode = " + rtnCode + ", " + OcrErrorHandler.errorCodeHandler(rtnCode));
		// Set before parsing, so the posted message carries the code even when nothing is decoded.
		recog_Info.mOCRCode = rtnCode;
		if (rtnCode >= 0) {
			PPLog.releaseLog(TAG, "OcrResult[0] = " + mOcrResult[0]);
			// When the buffer starts with -2 there is no word: mWord is not assigned and only the
			// code and an empty rect list are reported.
			if (mOcrResult[0] != Const.OCR_RECOG_RESULT_END_MARK) {// -2，返回無效字格式
				short szbufUnicode[] = new short[MAX_RESULT_SIZE];

				int i = 0;
				int k = 0;
				// 取出辨識結果時會有多筆資料的可能，必須全部取出
				while (i < MAX_RESULT_SIZE) {
					// Layout: four shorts for a rect, then characters, then 0, -1; more
					// rect-and-character groups can follow, and a -2 right after 0, -1 ends the
					// data. For example, with 10,20,30,40,65,66,0,-1,-2 the rect comes from
					// indexes 0 to 3 and 'A' and 'B' are copied. The pair at index 6 then adds
					// 255, the -2 at index 8 stops the inner loop, and the outer check breaks,
					// which leaves 65,66,255 and a single rect.
					Rect rectBuffer = new Rect(); // 會一筆一筆記錄 rect
					rectBuffer.left = mOcrResult[i++];
					rectBuffer.top = mOcrResult[i++];
					rectBuffer.right = mOcrResult[i++];
					rectBuffer.bottom = mOcrResult[i++];

					recog_Info.mRects.add(rectBuffer);

					while (true) {
						// 2個結果中間有 0 && 0xFFFF 夾雜，其後接著下一個 rect
						if ((mOcrResult[i] == 0) && (mOcrResult[i + 1] == Const.OCR_RECOG_CANDIDATE_END_MARK)) {
							// The 255 separator is copied into the word itself, so mWord holds
							// char 255 after each candidate, including the last one.
							szbufUnicode[k] = 255;
							k++;
							if (mOcrResult[i + 2] == Const.OCR_RECOG_RESULT_END_MARK) {
								break;
							}
							// Step over the 0, -1 pair and read the rect that opens the next
							// candidate.
							i = i + 2;

							rectBuffer = new Rect();

							rectBuffer.left 	= mOcrResult[i++];
							rectBuffer.top 		= mOcrResult[i++];
							rectBuffer.right 	= mOcrResult[i++];
							rectBuffer.bottom 	= mOcrResult[i++];

							recog_Info.mRects.add(rectBuffer);
						}
						if(mOcrResult[i] == Const.OCR_RECOG_RESULT_END_MARK){
							break;
						}
						// 一般字元
						szbufUnicode[k] = mOcrResult[i];

						k++; i++;
					}

					// 0, 0xFFFF, -2 為完整的資料結尾
					if ((mOcrResult[i] == 0) && (i < MAX_RESULT_SIZE - 1)
							&& (mOcrResult[i + 1] == Const.OCR_RECOG_CANDIDATE_END_MARK)
							&& (i < MAX_RESULT_SIZE - 2)
							&& (mOcrResult[i + 2] == Const.OCR_RECOG_RESULT_END_MARK)) {
						break;
					}
					if ((mOcrResult[i] == 0) && (mOcrResult[i + 1] == Const.OCR_RECOG_CANDIDATE_END_MARK)) {
						i = i + 1;
					}
					// After a bare -2 the index moves past it, and the outer loop reads the next
					// four shorts as a new rect.
					i = i + 1;
				}

				// The copy loop below stops at this 0, so the rest of mResultArray stays 0.
				szbufUnicode[k] = 0;// 字尾用 0 通知結束
				recog_Info.mOCRCode = rtnCode;

				i = 0;
				for (short s : szbufUnicode) {
					if (s == 0) { break; }
					mResultArray[i] = (char) s;
					i++;
				}

				String temp = String.valueOf(mResultArray);
				PPLog.debugLog("Trace20180725", "取得辨識結果字串 temp = " + temp);

				// indexOf(0) finds the first zero char, so mWord holds only the decoded
				// characters; in the example above it is "AB" followed by char 255.
				recog_Info.mWord = temp.substring(0, temp.indexOf(0));
			}
		}

	// The message is sent whether recognition failed, found nothing or decoded a word, and the
	// handler runs it on its own thread.
	if (mMainThreadHandler != null) {
		Message msg = mMainThreadHandler.obtainMessage(HandleMessageID.MSG_SEND_RECOG_RESULT, recog_Info);
		mMainThreadHandler.sendMessage(msg);
	}
	}

}
