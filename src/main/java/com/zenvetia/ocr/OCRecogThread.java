/*
 * Runs one OCR pass on a camera preview frame in a worker thread and reports back through messages
 * sent to a handler supplied by the caller. run() maps the recognition language string set by
 * setOCRRecogSetting() to a numeric mode. It passes the static YUV frame, preview size, camera
 * angle, center point and the app's signing certificate to the native SDK, then decodes the short
 * buffer the SDK fills into a word string and its first rectangle. Consecutive failures are
 * counted in static fields, so the count carries across instances. Every sixth failure in a row
 * relays a failure result and, up to a cap, an autofocus request through the internal handler
 * mHandler.
 */
package com.zenvetia.ocr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;

/**
 * Each instance does a single recognition: run() makes one SDK call and returns, and a Thread can
 * only be started once, so each frame needs a new instance.
 */
public class OCRecogThread extends Thread {

    private static final String TAG = "WD_OCRecogThread";

    private Handler mMainThreadHandler = null;
    /**
     * Only mRecoglangString is read by run(); it is read once at the start, so
     * setOCRRecogSetting() must be called before start() to have any effect.
     */
    private OCR_RECOG_SETTING mOCRRecogSetting = new OCR_RECOG_SETTING();
    private Context mContext = null;
    /**
     * Output buffer the SDK fills. For each word it holds four shorts (left, top, right, bottom)
     * followed by UTF-16 code units. Words are joined by a 0x0000 0xFFFF marker, and the buffer
     * ends with 0xFFFE. The field may sit above MAX_RESULT_SIZE because that is a compile-time
     * constant.
     */
    private short mOcrResult[] = new short[MAX_RESULT_SIZE];
    private static final int MAX_RESULT_SIZE = 1530;
    /**
     * Receives the decoded word as chars; run() takes the text up to the first zero char, which
     * relies on the array starting zeroed and the decoded data ending in 0.
     */
    public char mResultArray[] = new char[MAX_RESULT_SIZE];
    /**
     * The failure counter climbs 0 through 5, so the report fires on the sixth failure in a row,
     * when the counter equals this value.
     */
    private static final int MAX_CONTINUE_RECOG_FAILED_COUNT = 5;
    /**
     * Autofocus requests are sent while their counter is at most 21, which allows 22 requests (0
     * through 21) until a successful recognition resets it.
     */
    private static final int MAX_AUTOFOCUS_RECOG_FAILED_COUNT = 21;
    /**
     * Static, so both counters are shared by every instance and survive from one recognition
     * thread to the next.
     */
    private static int mContinueRecogFailedCount = 0;
    private static int mContinueRecogFailedCount_AutoFocus = 0;
    /**
     * Set from outside before start(); run() reads these static fields directly at the SDK call,
     * and the center coordinates are cast to short there.
     */
    public static byte[] mYuvArray;
    public static int mDecodeCenterX, mDecodeCenterY;
    /**
     * Static and overwritten by each constructor, so the values from the most recently constructed
     * instance are the ones any run() uses.
     */
    private static int mCameraAngle;
    private static int mPreviewWidth, mPreviewHeight;
    /**
     * Scratch buffers for the per-unit UTF-16 to UTF-32 conversion; only index 0 of each is used.
     */
    private short utf16[] = new short[100];
    private int utf32[] = new int[100];

    public OCRecogThread(Handler aHandler, Context aContext, int aPreviewWidth, int aPreviewHeight, int aCameraAngle) {
        PPLog.releaseLog(TAG, "OCRecogThread.Constructor");
        mMainThreadHandler = aHandler;
        mContext = aContext;
        mCameraAngle = aCameraAngle;
        mPreviewWidth = aPreviewWidth;
        mPreviewHeight = aPreviewHeight;
        for (int i = 0; i < mOcrResult.length; i++) {
            mOcrResult[i] = 0;
        }
        PPLog.releaseLog(TAG, "OCRecogThread.Constructor Leave");
    }

    /**
     * An empty string leaves the current value unchanged; a null argument throws
     * NullPointerException from length().
     */
    public void setOCRRecogSetting(String aSrc, String aTarget) {
        PPLog.releaseLog(TAG, "OCRecogThread.setOCRRecogSetting");

        if (aSrc.length() > 0) {
            mOCRRecogSetting.mRecoglangString = aSrc;
            PPLog.debugLog("20161116samLog", "OCRecogThread setOCRRecogSetting() aSrc: " + aSrc);
        }

        if (aTarget.length() > 0) {
            mOCRRecogSetting.mTranlangString = aTarget;
            PPLog.debugLog("20161116samLog", "OCRecogThread setOCRRecogSetting() aTarget: " + aTarget);
        }

        PPLog.releaseLog(TAG, "OCRecogThread.setOCRRecogSetting Leave");
    }

    /**
     * Field initialization runs on the thread that constructs this object, so this Handler is
     * bound to that thread's Looper and handleMessage runs there, not in run(). It relays codes 1,
     * 2 and 27 to the main handler, and any other code is dropped.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message aMessage) {
            PPLog.releaseLog(TAG, "OCRecogThread.mHandler.handleMessage");
            Message getMessage = null;

            switch (aMessage.what) {
                case 1:
                    OCR_RECOG_INFO recogInfo = (OCR_RECOG_INFO) aMessage.obj;
                    if (mMainThreadHandler != null) {
                        // The recognition info is forwarded unchanged as code 1, with both args
                        // set to 1.
                        getMessage = mMainThreadHandler.obtainMessage(1, 1, 1, recogInfo);
                    }
                    break;
                case 2:
                    // forward as an autofocus request
                    if (mMainThreadHandler != null) {
                        getMessage = mMainThreadHandler.obtainMessage(23, 1, 1, null);
                    }
                    break;
                case 27:
                    if (mMainThreadHandler != null) {
                        getMessage = mMainThreadHandler.obtainMessage(27, 1, 1, null);
                    }
                    break;
                default:
                    break;
            }

            // A message is sent only if a case above built one, so unknown codes produce nothing.
            if (getMessage != null) {
                if (mMainThreadHandler != null) {
                    mMainThreadHandler.sendMessage(getMessage);
                }
            }
            PPLog.releaseLog(TAG, "OCRecogThread.mHandler.handleMessage Leave");
        }
    };

    @Override
    public void run() {
        PPLog.releaseLog(TAG, "OCRecogThread.run");
        PPLog.debugLog("20170921AlexLogA", "OCRecogThread.run");
        // Looper.prepare() throws if the current thread already has a Looper, so run() must
        // execute on this fresh thread rather than be called directly from a thread that has one.
        Looper.prepare();

        // Any language string not matched below keeps this value, the same mode as "en".
        int OCRMode = 5;
        int ReturnCode;
        boolean bRecogHK = false;
        boolean bSendWordRect = false;
        boolean bResult = false;

        PPLog.debugLog("20170921AlexLogA", "OCRecogThread.run mMainThreadHandler == " + mMainThreadHandler);
        // With no main handler, run() skips recognition entirely and only logs.
        if (mMainThreadHandler != null) {
            // Code 3 tells the main thread that recognition is starting, before any settings are
            // read or the SDK is called.
            mMainThreadHandler.sendEmptyMessage(3);

            if (mContext != null) {
                // The Settings instance is created just to read the HK preference and is released
                // right after; only a stored value of 1 enables the flag.
                Settings.getInstance(mContext, PreferenceManager
                        .getDefaultSharedPreferences(mContext));
                if (Settings.getRecogHKPref(mContext) == 1) {
                    bRecogHK = true;
                } else {
                    bRecogHK = false;
                }

                Settings.releaseInstance();
            }

            // Recognize mode is different with map_language
            // Recognize mode need to transfer language mode into special mode
            if (mOCRRecogSetting.mRecoglangString.equals("zh-TW-Ver")) {
                OCRMode = 73729;
                if (bRecogHK) {
                    // The HK flag is OR-ed only into the two traditional Chinese modes, for
                    // example 73729 | 0x20000 = 204801 and 69633 | 0x20000 = 200705.
                    OCRMode |= 0x20000;
                }
            } else if (mOCRRecogSetting.mRecoglangString.equals("zh-TW-Hor")) {
                OCRMode = 69633;
                if (bRecogHK) {
                    OCRMode |= 0x20000;
                }
            } else if (mOCRRecogSetting.mRecoglangString.equals("zh-CN-Ver")) {
                OCRMode = 73730;
            } else if (mOCRRecogSetting.mRecoglangString.equals("zh-CN-Hor")) {
                OCRMode = 69634;
            } else if (mOCRRecogSetting.mRecoglangString.equals("ja-Ver")) {
                OCRMode = 73731;
            } else if (mOCRRecogSetting.mRecoglangString.equals("ja-Hor")) {
                OCRMode = 69635;
            } else if (mOCRRecogSetting.mRecoglangString.equals("ko")) {
                OCRMode = 4100;
            } else if (mOCRRecogSetting.mRecoglangString.equals("en")) {
                OCRMode = 5;
            } else if (mOCRRecogSetting.mRecoglangString.equals("fr")) {
                OCRMode = 6;
            } else if (mOCRRecogSetting.mRecoglangString.equals("de")) {
                OCRMode = 7;
            } else if (mOCRRecogSetting.mRecoglangString.equals("nl")) {
                OCRMode = 8;
            } else if (mOCRRecogSetting.mRecoglangString.equals("it")) {
                OCRMode = 9;
            } else if (mOCRRecogSetting.mRecoglangString.equals("es")) {
                OCRMode = 10;
            } else if (mOCRRecogSetting.mRecoglangString.equals("sv")) {
                OCRMode = 11;
            } else if (mOCRRecogSetting.mRecoglangString.equals("pt")) {
                OCRMode = 12;
            } else if (mOCRRecogSetting.mRecoglangString.equals("no")) {
                OCRMode = 13;
            } else if (mOCRRecogSetting.mRecoglangString.equals("da")) {
                OCRMode = 14;
            } else if (mOCRRecogSetting.mRecoglangString.equals("fi")) {
                OCRMode = 15;
            } else if (mOCRRecogSetting.mRecoglangString.equals("pl")) {
                OCRMode = 18;
            } else if (mOCRRecogSetting.mRecoglangString.equals("ru")) {
                OCRMode = 17;
            } else if (mOCRRecogSetting.mRecoglangString.equals("id")) {
                OCRMode = 27;
            } else if (mOCRRecogSetting.mRecoglangString.equals("ar")) {
                OCRMode = 28;
            } else if (mOCRRecogSetting.mRecoglangString.equals("vi")) {
                OCRMode = 30;
            } else if (mOCRRecogSetting.mRecoglangString.equals("el")) {
                OCRMode = 25;
            } else if (mOCRRecogSetting.mRecoglangString.equals("tr")) {
                OCRMode = 16;
            } else if (mOCRRecogSetting.mRecoglangString.equals("th")) {
                OCRMode = 32;
            }

            // Only the first signature is passed to the SDK, as its character string encoded with
            // the platform default charset.
            Signature[] szSignature = null;
            try {
                szSignature = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            PPLog.debugLog("Alex 測試", "OCRecogThread, mYuvArray = " + mYuvArray);
            PPLog.debugLog("Alex 測試", "OCRecogThread, mPreviewWidth = " + mPreviewWidth);
            PPLog.debugLog("Alex 測試", "OCRecogThread, mPreviewHeight = " + mPreviewHeight);
            PPLog.debugLog("Alex 測試", "OCRecogThread, mCameraAngle = " + mCameraAngle);
            PPLog.debugLog("Alex 測試", "OCRecogThread, mDecodeCenterX = " + mDecodeCenterX);
            PPLog.debugLog("Alex 測試", "OCRecogThread, mDecodeCenterY = " + mDecodeCenterY);
            PPLog.debugLog("Alex 測試", "OCRecogThread, OCRMode = " + OCRMode);

            // SDK Call
            ReturnCode = JNIOCRSDK.GetWordByCoordinate_Yuv_Buffer(
                    mYuvArray,
                    mPreviewWidth,
                    mPreviewHeight,
                    (short) mCameraAngle,
                    (short) mDecodeCenterX,
                    (short) mDecodeCenterY,
                    OCRMode,
                    mOcrResult,
                    MAX_RESULT_SIZE,
                    szSignature[0].toCharsString().getBytes());

            // The raw return code goes to the main handler as arg1 of code 4 before any decoding,
            // whether it is negative or not.
            Message m = null;
            if (mMainThreadHandler != null) {
                m = mMainThreadHandler.obtainMessage(4, ReturnCode, 1, null);
            }
            if (mMainThreadHandler != null) {
                mMainThreadHandler.sendMessage(m);
            }

            PPLog.debugLog("20170921AlexLogA", "OCRecogThread.run finish Recog, ReturnCode: " + ReturnCode);

            // A negative code does not return early: after the counting below, control falls
            // through to the final code 5 report with bResult still false.
            if (ReturnCode < 0) {
                try {

                    // The autofocus check runs before the counter is reset, so on the sixth
                    // consecutive failure both the autofocus request and the failure report go
                    // out. For example, failures one to five raise the counter from 0 to 5, and
                    // the sixth sees 5.
                    if (mContinueRecogFailedCount_AutoFocus <= MAX_AUTOFOCUS_RECOG_FAILED_COUNT) {
                        if (mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT) {
                            Message autofocus_msg = null;

                            if (mHandler != null) {
                                autofocus_msg = mHandler.obtainMessage(2, 1, 1, null);
                            }
                            if (mHandler != null) {
                                mHandler.sendMessage(autofocus_msg);
                            }
                            mContinueRecogFailedCount_AutoFocus++;
                        }
                    }

                    // At the threshold, a failure info carrying the SDK code is relayed as code 1
                    // and the counter restarts at 0; below it, the counter just increments.
                    if (mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT) {
                        // reset mContinueRecogFailedCount
                        OCR_RECOG_INFO recogInfo = new OCR_RECOG_INFO();
                        recogInfo.mOCRCode = ReturnCode;
                        Message msg = null;

                        if (mHandler != null) {
                            msg = mHandler.obtainMessage(1, 1, 1, recogInfo);
                        }
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                        // An interrupt during this 100 ms sleep jumps to the catch and skips the
                        // reset, so the counter stays at 5 and the next failure reports again.
                        sleep(100L);
                        mContinueRecogFailedCount = 0;
                    } else {
                        mContinueRecogFailedCount++;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (ReturnCode >= 0) {
                OCR_RECOG_INFO recogInfo = new OCR_RECOG_INFO();

                // A value of -2 in the first slot means no word was found even though the SDK
                // returned a non-negative code. It is counted like a negative return, reported as
                // code 5 false, and returns early so the counters below are not reset.
                if (mOcrResult[0] == -2) // OCR failed
                {
                    PPLog.debugLog("20161116samLog", "OCRecogThread run() mOcrResult[0] == -2");
                    try {

                        if (mContinueRecogFailedCount_AutoFocus <= MAX_AUTOFOCUS_RECOG_FAILED_COUNT) {
                            if (mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT) {
                                Message autofocus_msg = null;

                                if (mHandler != null) {
                                    autofocus_msg = mHandler.obtainMessage(2, 1, 1, null);
                                }
                                if (mHandler != null) {
                                    mHandler.sendMessage(autofocus_msg);
                                }
                                mContinueRecogFailedCount_AutoFocus++;
                            }
                        }

                        if (mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT) {
                            // reset mContinueRecogFailedCount
                            recogInfo.mOCRCode = ReturnCode;
                            Message msg = null;

                            if (mHandler != null) {
                                msg = mHandler.obtainMessage(1, 1, 1, recogInfo);
                            }
                            if (mHandler != null) {
                                mHandler.sendMessage(msg);
                            }
                            sleep(100L);
                            mContinueRecogFailedCount = 0;
                        } else {
                            mContinueRecogFailedCount++;
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Message message = null;
                    if (mMainThreadHandler != null) {
                        message = mMainThreadHandler.obtainMessage(5, (Object) bResult);
                    }
                    if (mMainThreadHandler != null) {
                        mMainThreadHandler.sendMessage(message);
                    }
                    PPLog.releaseLog(TAG, "OCRecogThread.run Leave 1");
                    PPLog.debugLog("20170921AlexLogA", "OCRecogThread.run Leave1");
                    return;
                }
                // reset mContinueRecogFailedCount
                mContinueRecogFailedCount_AutoFocus = 0;
                mContinueRecogFailedCount = 0;

                short[] result = new short[MAX_RESULT_SIZE];
                short nCount = 0;

                // Example: a buffer of 10,20,50,40,'H','i',0x0000,0xFFFF,60,20,90,40,'A',0xFFFE
                // keeps the rectangle (10,20,50,40). It converts 'H' and 'i', turns the marker
                // into 0x00FF, jumps to 'A' and copies it unconverted, then stops at 0xFFFE,
                // giving mWord "Hi" + U+00FF + "A".
                for (int i = 0; i < mOcrResult.length; ) {
                    Rect rcNewWord = new Rect();
                    rcNewWord.left = mOcrResult[i++];
                    rcNewWord.top = mOcrResult[i++];
                    rcNewWord.right = mOcrResult[i++];
                    rcNewWord.bottom = mOcrResult[i++];
                    // Only the first word's rectangle goes into recogInfo; later rectangles are
                    // skipped by the marker jump.
                    if (bSendWordRect == false) {
                        recogInfo.mRect = rcNewWord;
                        bSendWordRect = true;
                    }

                    // The inner loop crosses word boundaries by itself and leaves only at a
                    // terminator or when an index runs past the array, which throws and is caught
                    // below.
                    try {
                        while (true) {
                            // only the code unit right after a 0x0000 0xFFFF marker is copied unconverted
                            boolean combining = false;

                            // At a marker the separator 0x00FF is appended. If 0xFFFE follows,
                            // decoding ends with i still on the 0x0000. Otherwise i += 6 skips the
                            // two marker units and the four rectangle shorts of the next word.
                            if (mOcrResult[i] == (short) 0x0000 && mOcrResult[i + 1] == (short) 0xFFFF) {
                                result[nCount++] = 0x00FF;
                                if (mOcrResult[i + 2] == (short) 0xFFFE) {
                                    break;
                                } else {
                                    i += 6;
                                    combining = true;
                                }
                            }

                            if (mOcrResult[i] == (short) 0xFFFE) {
                                break;
                            }

                            if (combining) {
                                result[nCount++] = mOcrResult[i++];
                            } else {
                                // Each unit is converted alone through the SDK; Character.toChars
                                // yields one char, or two for a code point above U+FFFF, and each
                                // is stored as a short.
                                utf16[0] = mOcrResult[i++];
                                JNIOCRSDK.PPHWRConvertUTF16_2_UTF32(utf16, utf32, 1);
                                String str = String.valueOf(Character.toChars(utf32[0]));
                                char[] cha = str.toCharArray();
                                for (int k = 0; k < cha.length; k++) {
                                    result[nCount++] = (short) cha[k];
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions are swallowed, and the outer checks then run with i at the
                        // position where decoding stopped.
                        e.printStackTrace();
                    }

                    // After the inner loop breaks on 0xFFFE this check ends parsing. After a break
                    // on 0x0000 0xFFFF 0xFFFE with i on the 0x0000, the next check ends it; the
                    // bounds tests there only run once the first unit is 0x0000.
                    if (mOcrResult[i] == (short) 0xFFFE) {
                        break;
                    }
                    if (mOcrResult[i] == (short) 0x0000 && i < (MAX_RESULT_SIZE - 1)
                            && mOcrResult[i + 1] == (short) 0xFFFF && i < (MAX_RESULT_SIZE - 2)
                            && mOcrResult[i + 2] == (short) 0xFFFE) {
                        break;
                    }

                    // Otherwise, step past a two-unit marker, or one unit, before reading the next
                    // rectangle.
                    if (mOcrResult[i] == (short) 0x0000 && mOcrResult[i + 1] == (short) 0xFFFF) {
                        i += 1;
                    }
                    i++;
                }
                // The trailing zero stops the copy loop below and becomes the end mark that
                // indexOf(0) finds.
                result[nCount++] = 0;

                // change short to char
                recogInfo.mOCRCode = ReturnCode;
                int index = 0;

                // The copy stops at the first zero short, and 0x00FF separators become U+00FF
                // chars in the word.
                for (short word : result) {
                    if (word == 0) {
                        break;
                    }
                    mResultArray[index++] = (char) word;
                }

                String temp = String.valueOf(mResultArray);
                // The word is cut at the first zero char, dropping the unused tail of the
                // 1530-char array.
                recogInfo.mWord = temp.substring(0, temp.indexOf(0));
                PPLog.debugLog("20161116samLog", "recogInfo.mWord:" + recogInfo.mWord);

                Message message = null;
                if (mMainThreadHandler != null) {
                    // Code 14 carries the decoded word, its first rectangle and the SDK code; the
                    // shared code 5 report follows with bResult set to true.
                    message = mMainThreadHandler.obtainMessage(14, (Object) recogInfo);
                }
                if (mMainThreadHandler != null) {
                    mMainThreadHandler.sendMessage(message);
                }

                bResult = true;
            }
            // Final report for every path that reaches here: code 5 carries false after a negative
            // SDK code and true after a decoded word.
            Message message = null;
            if (mMainThreadHandler != null) {
                message = mMainThreadHandler.obtainMessage(5, (Object) bResult);
            }
            if (mMainThreadHandler != null) {
                mMainThreadHandler.sendMessage(message);
            }
        }

        PPLog.releaseLog(TAG, "OCRecogThread.run Leave 2");
        PPLog.debugLog("20170921AlexLogA", "OCRecogThread.run Leave 2");
    }
}
