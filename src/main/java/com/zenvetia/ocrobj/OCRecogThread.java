/*
 * Runs one OCR pass on a camera preview frame in a background thread and reports progress and
 * results to the caller's handler. Callers set the static frame buffer and tap point (mYuvArray,
 * mDecodeCenterX, mDecodeCenterY), construct the thread with the preview size and camera angle,
 * may call setOCRRecogSetting, and then start it. run() maps the recognition language string to a
 * native mode number and passes the frame and the app signature to JNIOCRSDK. It then decodes the
 * returned short buffer into a rectangle and a word. The failure counters are static, so
 * consecutive failures are counted across successive thread instances. Escalation messages go
 * through mHandler before they reach the caller's handler.
 */
package com.zenvetia.ocrobj;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.pencam.ocr.OcrErrorHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;

public class OCRecogThread extends Thread
{
    private static final String TAG = "WD_OCRecogThread";
    /**
     * Sizes the native output buffer and both decoded character arrays, and is passed to the
     * native call as the output capacity.
     */
    private static final int MAX_RESULT_SIZE = 1530;
    /**
     * Tap point in preview coordinates, cast to short for the native call; being public static, it
     * must be written before start() and is shared by every instance.
     */
    public static int mDecodeCenterX = 0;
    public static int mDecodeCenterY = 0;
    /**
     * Preview size and camera angle are static, so constructing another instance overwrites the
     * values that a thread still running will read.
     */
    private static int mPreviewWidth = 0;
    private static int mPreviewHeight = 0;
    /**
     * Passed to the native call exactly as found; this class never assigns it.
     */
    public static byte[] mYuvArray = null;
    private Handler mMainThreadHandler = null;
    private OCR_RECOG_SETTING mOCRRecogSetting = new OCR_RECOG_SETTING();
    private Context mContext = null;
    private static int mCameraAngle;
    /**
     * When mContinueRecogFailedCount has already reached 5, the next failure sends the
     * too-many-failures message and resets it to 0, so that message fires on every sixth failure
     * in a row.
     */
    private static final int MAX_CONTINUE_RECOG_FAILED_COUNT = 5;
    private static int mContinueRecogFailedCount = 0;
    /**
     * Auto-focus requests are sent only while mContinueRecogFailedCount_AutoFocus is at most 21,
     * so at most 22 are sent before a successful result resets it.
     */
    private static final int MAX_AUTOFOCUS_RECOG_FAILED_COUNT = 21;
    private static int mContinueRecogFailedCount_AutoFocus = 0;
    /**
     * Native output: each recognized block is four shorts (left, top, right, bottom) followed by
     * UTF-16 code units, and 0xFFFE ends a block.
     */
    private short[] mOcrResult = new short[MAX_RESULT_SIZE];
    /**
     * A new instance starts all zero, so the first zero after the copied text marks its end when
     * mWord is cut.
     */
    public  char[] mResultArray = new char [MAX_RESULT_SIZE];
    /**
     * Scratch buffers for converting a single UTF-16 unit; only index 0 is read or written.
     */
    private short[] utf16 = new short[100];
    private int[]   utf32 = new int [100];

    // Forwards the recognition thread's notifications to the main thread handler
    private Handler mHandler = new Handler() {
        // The Handler is built by the field initializer with the default constructor, so it uses
        // the Looper of the thread that constructs this object, and this method runs there rather
        // than on the recognition thread.
        @Override
        public void handleMessage(Message msg)
        {
            Message msg_temp = null;
            switch (msg.what)
            {
                // Too many failed recognitions in a row
                case 1:
                {
                    OCR_RECOG_INFO recogInfo = (OCR_RECOG_INFO)msg.obj;
                    msg_temp = null;
                    if (mMainThreadHandler != null)
                    {
                        // Re-wraps the same OCR_RECOG_INFO, so the caller receives the failure
                        // code that run() stored in it.
                        msg_temp = mMainThreadHandler.obtainMessage(1, 1, 1, recogInfo);
                    }
                }
                break;
                // Auto focus request
                case 2:
                {
                   msg_temp = null;
                   if ( mMainThreadHandler != null )
                   {
                       // The auto-focus request reaches the caller as what 23, with both args set
                       // to 1 and no object.
                       msg_temp = mMainThreadHandler.obtainMessage(23, 1, 1, null);
                   }
                }
                break;
                case 27:
                {
                    msg_temp = null;
                    if ( mMainThreadHandler != null )
                    {
                        msg_temp = mMainThreadHandler.obtainMessage(27, 1, 1, null);
                    }
                }
                break;
                default:
                break;
            }

            // With a null caller handler, or a what value not matched above, msg_temp stays null
            // and nothing is sent.
            if ((msg_temp != null) && (mMainThreadHandler != null))
            {
                mMainThreadHandler.sendMessage(msg_temp);
            }
        }
    };

    /**
     * The handler and the context are kept per instance, but the angle and the preview size go
     * into static fields shared by all instances.
     */
    public OCRecogThread(Handler handler, Context c, int PreviewWidth, int PreviewHeight, int CameraAngle)
    {
        mMainThreadHandler = handler;
        mContext = c;
        mCameraAngle = CameraAngle;
        mPreviewWidth = PreviewWidth;
        mPreviewHeight = PreviewHeight;
        for (int i = 0 ; i < mOcrResult.length; i++)
        {
            mOcrResult[i] = 0;
        }
    }

    /**
     * An empty argument keeps the previous value, and a null argument throws NullPointerException
     * from length(). run() reads mRecoglangString once, so this must be called before start().
     */
    public void setOCRRecogSetting(String aSrc, String aTarget)
    {
        if (aSrc.length() > 0)
        {
            mOCRRecogSetting.mRecoglangString = aSrc;
            PPLog.debugLog("20161116devLog", "OCRecogThread setOCRRecogSetting() aSrc: "+aSrc);
        }
        if (aTarget.length() > 0)
        {
            mOCRRecogSetting.mTranlangString = aTarget;
            PPLog.debugLog("20161116devLog", "OCRecogThread setOCRRecogSetting() aTarget: "+aTarget);
        }
    }

    public void run()
    {
        Looper.prepare();
        if ( mMainThreadHandler != null )
        {
            // Recognition started
            mMainThreadHandler.sendEmptyMessage(3);

            int nLanguage = 0;
            boolean isHK = false;
            // The HK preference is read between getInstance and releaseInstance. Without a
            // context, isHK stays false and the non-HK zh-TW modes are used.
            if (mContext != null) {
                Settings.getInstance(mContext,
                        PreferenceManager.getDefaultSharedPreferences(mContext));
                if (Settings.getRecogHKPref(mContext) == 1) {
                    isHK = true;
                }
                Settings.releaseInstance();
            }
            // Only the zh-TW strings depend on isHK; for example, "zh-TW-Hor" gives 200705 with
            // the HK preference set to 1 and 69633 otherwise. Comparisons up to "th" are
            // case-sensitive and the later ones ignore case. Any unmatched string, including an
            // empty one, falls through to 5, the same as "en".
            if (mOCRRecogSetting.mRecoglangString.equals("zh-TW-Ver"))
            {
                if (isHK) {
                    nLanguage = 204801;
                } else {
                    nLanguage = 73729;
                }
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("zh-TW-Hor"))
            {
                if (isHK) {
                    nLanguage = 200705;
                } else {
                    nLanguage = 69633;
                }
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("zh-CN-Ver"))
            {
                nLanguage = 73730;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("zh-CN-Hor"))
            {
                nLanguage = 69634;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("ja-Ver"))
            {
                nLanguage = 73731;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("ja-Hor"))
            {
                nLanguage = 69635;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("ko"))
            {
                nLanguage = 4100;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("en"))
            {
                nLanguage = 5;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("fr"))
            {
                nLanguage = 6;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("de"))
            {
                nLanguage = 7;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("nl"))
            {
                nLanguage = 8;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("it"))
            {
                nLanguage = 9;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("es"))
            {
                nLanguage = 10;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("sv"))
            {
                nLanguage = 11;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("pt"))
            {
                nLanguage = 12;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("no"))
            {
                nLanguage = 13;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("da"))
            {
                nLanguage = 14;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("fi"))
            {
                nLanguage = 15;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("pl"))
            {
                nLanguage = 18;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("ru"))
            {
                nLanguage = 17;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("id"))
            {
                nLanguage = 27;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("ar"))
            {
                nLanguage = 28;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("vi"))
            {
                nLanguage = 30;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("el"))
            {
                nLanguage = 25;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("tr"))
            {
                nLanguage = 16;
            }
            else if (mOCRRecogSetting.mRecoglangString.equals("th"))
            {
                nLanguage = 32;
            }
            else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("hu"))
            {
                nLanguage = 19;
            }
            else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("sl"))
            {
                nLanguage = 20;
            }
            else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("ro"))
            {
                nLanguage = 21;
            }
            else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("cs"))
            {
                nLanguage = 22;
            }
            else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("sk"))
            {
                nLanguage = 23;
            }
            else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("hr"))
            {
                nLanguage = 24;
            }
            else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("ms"))
            {
                nLanguage = 31;
            }
            else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("hi"))
            {
                nLanguage = 33;
            }
            else
            {
                nLanguage = 5;
            }

            // sigs stays null without a context or after NameNotFoundException. sigs[0] then
            // throws in the native call, the catch below absorbs it, and nResult keeps -9999.
            Signature[] sigs = null;
            try
            {
                //Obtains the signature.
                if (mContext != null)
                {
                    sigs = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                }
            }
            catch (PackageManager.NameNotFoundException e1)
            {
                e1.printStackTrace();
            }

            // -9999 survives only when the native call throws, and since it is negative it follows
            // the failure path.
            int nResult = -9999;
            int result = -9999;
            OCR_RECOG_INFO recogInfo ;
            Message msg_temp = null;
            PPLog.debugLog("Dev 測試", "OCRecogThread, mYuvArray = " + mYuvArray);
            PPLog.debugLog("Dev 測試", "OCRecogThread, mPreviewWidth = " + mPreviewWidth);
            PPLog.debugLog("Dev 測試", "OCRecogThread, mPreviewHeight = " + mPreviewHeight);
            PPLog.debugLog("Dev 測試", "OCRecogThread, mCameraAngle = " + mCameraAngle);
            PPLog.debugLog("Dev 測試", "OCRecogThread, mDecodeCenterX = " + mDecodeCenterX);
            PPLog.debugLog("Dev 測試", "OCRecogThread, mDecodeCenterY = " + mDecodeCenterY);
            PPLog.debugLog("Dev 測試", "OCRecogThread, OCRMode = "+nLanguage);

            try
            {
                // The native call fills mOcrResult. A negative return is an error, and a
                // non-negative return with mOcrResult[0] == -2 means no text was found.
                nResult = JNIOCRSDK.GetWordByCoordinate_Yuv_Buffer(mYuvArray,
                        mPreviewWidth,
                        mPreviewHeight,
                        (short)mCameraAngle,
                        (short)(mDecodeCenterX),
                        (short)(mDecodeCenterY),
                        nLanguage,
                        mOcrResult,
                        MAX_RESULT_SIZE,
                        sigs[0].toCharsString().getBytes());

                PPLog.debugLog(TAG, "即時翻譯辨識返回"+", returnCode = " + nResult);
            }
            catch (Exception cataFr)
            {
                PPLog.releaseLog(TAG, "即時翻譯辨識例外", cataFr);
            }

            // Report the recognition return code
            Message msg = null;
            if ( mMainThreadHandler != null )
            {
                // what 4 carries the raw return code in arg1 and is sent before any decoding,
                // including -9999 when the call threw.
                msg = mMainThreadHandler.obtainMessage(4, nResult, 1, null);
            }

            if ( mMainThreadHandler != null )
            {
                mMainThreadHandler.sendMessage(msg);
            }

            result = nResult;
            if (result < 0)
            {
                PPLog.releaseLog(TAG, OcrErrorHandler.errorCodeHandler(result));
                try
                {
                    // Auto-focus is requested only when the failure counter already equals 5,
                    // which is the same failure that triggers the too-many-failures message below.
                    if (mContinueRecogFailedCount_AutoFocus <= MAX_AUTOFOCUS_RECOG_FAILED_COUNT && mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT)
                    {
                        msg_temp = null;
                        if (mHandler != null)
                        {
                            msg_temp = mHandler.obtainMessage(2, 1, 1, null);
                        }

                        if (mHandler != null)
                        {
                            mHandler.sendMessage(msg_temp);
                        }
                        mContinueRecogFailedCount_AutoFocus++;
                    }

                    // Example: the counter is 0 before the first failure, failures one to five
                    // raise it to 5, and the sixth sends what 1 with the return code and resets
                    // it. If the 100 ms sleep is interrupted, the reset is skipped and the counter
                    // stays at 5.
                    if (mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT)
                    {
                        recogInfo = new OCR_RECOG_INFO();
                        recogInfo.mOCRCode = result;
                        msg_temp = null;
                        if (mHandler != null)
                        {
                            msg_temp = mHandler.obtainMessage(1, 1, 1, recogInfo);
                        }
                        if (mHandler != null)
                        {
                            mHandler.sendMessage(msg_temp);
                        }
                        Thread.sleep(100);
                        mContinueRecogFailedCount = 0;
                    }
                    else
                    {
                        mContinueRecogFailedCount++;
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            if (result >= 0)
            {
                recogInfo = new OCR_RECOG_INFO();
                // An empty result is counted and escalated exactly like a negative return, but the
                // code stored in recogInfo is the non-negative return value.
                if (mOcrResult[0] == (short)(-2))
                {// OCR無回傳資料
                    PPLog.debugLog("20161116devLog", "OCRecogThread run() mOcrResult[0] == -2");
                    try
                    {
                        if (mContinueRecogFailedCount_AutoFocus <= MAX_AUTOFOCUS_RECOG_FAILED_COUNT && mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT)
                        {
                            msg_temp = null;
                            if (mHandler != null)
                            {
                                msg_temp = mHandler.obtainMessage(2, 1, 1, null);
                            }

                            if (mHandler != null)
                            {
                                mHandler.sendMessage(msg_temp);
                            }
                            mContinueRecogFailedCount_AutoFocus++;
                        }

                        if (mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT)
                        {
                            recogInfo.mOCRCode = result;
                            msg_temp = null;
                            if (mHandler != null)
                            {
                                msg_temp = mHandler.obtainMessage(1, 1, 1, recogInfo);
                            }
                            if (mHandler != null)
                            {
                                mHandler.sendMessage(msg_temp);
                            }

                            Thread.sleep(100);

                            mContinueRecogFailedCount = 0;
                        }
                        else
                        {
                            mContinueRecogFailedCount++;
                        }
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    // Recognition ended without result
                    msg = null;
                    if ( mMainThreadHandler != null )
                    {
                        msg = mMainThreadHandler.obtainMessage(5, false);
                    }

                    if ( mMainThreadHandler != null )
                    {
                        mMainThreadHandler.sendMessage(msg);
                    }

                    // Returning here skips the end-of-run block, so the caller still gets exactly
                    // one what 5 message, carrying false.
                    return;
                }
                else
                {
                    // Any real result resets both counters, so failure and auto-focus escalation
                    // start again from zero.
                    mContinueRecogFailedCount_AutoFocus = 0;
                    mContinueRecogFailedCount = 0;
                }

                // Collects the decoded units of all blocks in order; a zero written after the last
                // unit ends the text.
                short[] recogResult = new short[MAX_RESULT_SIZE];
                boolean hasSetRect = false;

                int i = 0;
                int rtCnt = 0;
                // Each pass reads one block: four rectangle values at i, then units from k until a
                // terminator.
                while( i < MAX_RESULT_SIZE)
                {
                    Rect rect = new Rect();
                    rect.left = mOcrResult[i++];
                    rect.top = mOcrResult[i++];
                    rect.right = mOcrResult[i++];
                    rect.bottom =  mOcrResult[i++];

                    // Only the first block's rectangle is kept; the text of later blocks is
                    // appended after the first block's text.
                    if (!hasSetRect)
                    {
                        recogInfo.mRect = rect;
                        hasSetRect = true;
                    }

                    int k = i;
                    while (true)
                    {
                        try
                        {
                            // A 0, 0xFFFF marker is stored as 0xFF; unless 0xFFFE follows, the marker
                            // and the next four values are skipped and the next code is taken as is
                            boolean afterMarker = false;
                            if (mOcrResult[k] == 0 && mOcrResult[k + 1] == (short)0xFFFF)
                            {
                                recogResult[rtCnt++] = 0xFF;
                                if (mOcrResult[k + 2] == (short)0xFFFE)
                                {
                                    break;
                                }
                                // Example: for units 0, 0xFFFF, 10, 20, 30, 40, 65 starting at k,
                                // 0xFF is appended, k moves to the 65, and 65 is copied without
                                // conversion.
                                k += 6;
                                afterMarker = true;
                            }

                            if (mOcrResult[k] == (short)0xFFFE)
                            {
                                break;
                            }

                            if (afterMarker)
                            {
                                recogResult[rtCnt++] = mOcrResult[k++];
                            }
                            else
                            {
                                // *** UTF16 process ***/
                                utf16[0] = mOcrResult[k++];

                                // Character.toChars yields two chars for a code point above 0xFFFF
                                // and one otherwise; for example, 0x41 becomes the single char
                                // 'A'.
                                JNIOCRSDK.PPHWRConvertUTF16_2_UTF32(utf16, utf32, 1);
                                String strtmp = String.valueOf(Character.toChars(utf32[0]));
                                for (int j = 0; j < strtmp.toCharArray().length; j++)
                                {
                                    recogResult[rtCnt++] = (short)strtmp.toCharArray()[j];
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Reading past the end of mOcrResult throws
                            // ArrayIndexOutOfBoundsException, which lands here and ends the block
                            // with the units collected so far.
                            e.printStackTrace();
                            break;
                        }
                    }

                    // The usual exit: the inner loop broke with k on the 0xFFFE that ends the last
                    // block.
                    if (mOcrResult[k] == (short)0xFFFE)
                    {
                        break;
                    }
                    // 0, 0xFFFF, 0xFFFE ends the whole result
                    if (mOcrResult[k] == 0 && k < MAX_RESULT_SIZE - 1 && mOcrResult[k + 1] == (short)0xFFFF
                            && k < MAX_RESULT_SIZE - 2 && mOcrResult[k + 2] == (short)0xFFFE)
                    {
                        break;
                    }

                    if (mOcrResult[k] == 0 && mOcrResult[k + 1] == (short)0xFFFF)
                    {
                        k++;
                    }
                    // The next block's rectangle is read from the position after k.
                    i = k + 1;
                }
                recogResult[rtCnt] = 0;

                recogInfo.mOCRCode = nResult;

                // Stops at the first zero unit, so a decoded char with value 0 also ends the
                // copied text early.
                for (int k = 0 ; k < recogResult.length ; k++ )
                {
                    if (recogResult[k] != 0)
                        mResultArray[k] = (char)recogResult[k];
                    else
                        break;
                }

                String uiOcrWord = String.valueOf(mResultArray);
                // Cuts at the first NUL, so the 0xFF appended for each marker stays in mWord as
                // the char 0x00FF.
                recogInfo.mWord = uiOcrWord.substring(0, uiOcrWord.indexOf(0));
                PPLog.debugLog("20161116devLog", "recogInfo.mWord:"+recogInfo.mWord);
                // Setting nResult to 1 makes the end message below carry true.
                nResult = 1;

                // Deliver the recognition result
                msg = null;
                if ( mMainThreadHandler != null )
                {
                    // what 14 delivers recogInfo holding the first block's rectangle, the decoded
                    // word and the native return code.
                    msg = mMainThreadHandler.obtainMessage(14, recogInfo);
                }

                if ( mMainThreadHandler != null )
                {
                    mMainThreadHandler.sendMessage(msg);
                }
            }

            // Recognition ended
            msg = null;
            if ( mMainThreadHandler != null )
            {
                // obj is a Boolean: true only after a decoded result, false after a negative
                // return.
                msg = mMainThreadHandler.obtainMessage(5, nResult == 1);
            }

            if ( mMainThreadHandler != null )
            {
                mMainThreadHandler.sendMessage(msg);
            }
        }

        try
        {
            this.finalize();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
