/*
 * Runs one touch-to-word OCR lookup on a worker thread and posts the outcome to the caller's
 * Handler. run() reads the RecogHK preference and maps mOcrParam.mRecogLang to an engine mode
 * code. It passes the camera angle, touch point, mode, the app's first signing signature and the
 * mOcrResult buffer to JNIOCRSDK.PP_GetWordByCoordinate. It then decodes the returned shorts into
 * the first word rectangle and a string. The result goes out as message 14 carrying an
 * OCR_RECOG_INFO whose mOCRCode is the engine's return code.
 */
package com.zenvetia.ocr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.zenvetia.setting.Settings;

public class TouchRecogThread extends Thread {
    private Handler mMainThreadHandler = null;
    private OcrParam mOcrParam;
    private Context mContext = null;
    /**
     * Capacity, in shorts, of the engine output buffer; it is passed to the engine as the buffer
     * size and bounds the decode loop.
     */
    private static final int MAX_RESULT_SIZE = 1530;
    /**
     * Raw engine output: a four-short rectangle, then character codes, with the pair 0, -1
     * separating entries and 0, -1, -2 closing the list; a -2 in slot 0 skips decoding entirely.
     */
    private short[] mOcrResult = new short[MAX_RESULT_SIZE];
    /**
     * Decoded characters, copied out of the decode buffer up to its first 0.
     */
    public char[] mResultArray = new char[MAX_RESULT_SIZE];

    public TouchRecogThread(Context aContext, Handler aHandler, OcrParam aParam) {
        mMainThreadHandler = aHandler;
        mOcrParam = aParam;
        mContext = aContext;
        for (int i = 0; i < mOcrResult.length; i++)
            mOcrResult[i] = 0;
    }

    @Override
    public void run() {
        // Without a Handler there is nowhere to deliver the result, so the engine is never called.
        if (mMainThreadHandler == null)
            return;

        boolean bRecogHK = false;
        // recognition mode codes expected by the OCR engine
        int OCRMode = 5;

        if (mContext != null) {
            // getInstance must come before getRecogHKPref and releaseInstance after it; only a
            // stored value of 1 turns the flag on.
            Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
            bRecogHK = (Settings.getRecogHKPref(mContext) == 1) ? true : false;
            Settings.releaseInstance();
        }

        // mRecogLang must be non-null; a tag not listed here keeps the default mode 5, the same as
        // en.
        if (mOcrParam.mRecogLang.equals("zh-TW-Ver")) {
            OCRMode = 73729;
            // Only the two zh-TW modes read the RecogHK flag, which adds bit 0x20000 to the mode;
            // other languages ignore it.
            if (bRecogHK) OCRMode |= 0x20000;
        } else if (mOcrParam.mRecogLang.equals("zh-TW-Hor")) {
            OCRMode = 69633;
            if (bRecogHK) OCRMode |= 0x20000;
        } else if (mOcrParam.mRecogLang.equals("zh-CN-Ver")) {
            OCRMode = 73730;
        } else if (mOcrParam.mRecogLang.equals("zh-CN-Hor")) {
            OCRMode = 69634;
        } else if (mOcrParam.mRecogLang.equals("ja-Ver")) {
            OCRMode = 73731;
        } else if (mOcrParam.mRecogLang.equals("ja-Hor")) {
            OCRMode = 69635;
        } else if (mOcrParam.mRecogLang.equals("ko")) {
            OCRMode = 4100;
        } else if (mOcrParam.mRecogLang.equals("en")) {
            OCRMode = 5;
        } else if (mOcrParam.mRecogLang.equals("fr")) {
            OCRMode = 6;
        } else if (mOcrParam.mRecogLang.equals("de")) {
            OCRMode = 7;
        } else if (mOcrParam.mRecogLang.equals("nl")) {
            OCRMode = 8;
        } else if (mOcrParam.mRecogLang.equals("it")) {
            OCRMode = 9;
        } else if (mOcrParam.mRecogLang.equals("es")) {
            OCRMode = 10;
        } else if (mOcrParam.mRecogLang.equals("sv")) {
            OCRMode = 11;
        } else if (mOcrParam.mRecogLang.equals("pt")) {
            OCRMode = 12;
        } else if (mOcrParam.mRecogLang.equals("no")) {
            OCRMode = 13;
        } else if (mOcrParam.mRecogLang.equals("da")) {
            OCRMode = 14;
        } else if (mOcrParam.mRecogLang.equals("fi")) {
            OCRMode = 15;
        } else if (mOcrParam.mRecogLang.equals("pl")) {
            OCRMode = 18;
        } else if (mOcrParam.mRecogLang.equals("ru")) {
            OCRMode = 17;
        } else if (mOcrParam.mRecogLang.equals("id")) {
            OCRMode = 27;
        } else if (mOcrParam.mRecogLang.equals("ar")) {
            OCRMode = 28;
        } else if (mOcrParam.mRecogLang.equals("vi")) {
            OCRMode = 30;
        } else if (mOcrParam.mRecogLang.equals("el")) {
            OCRMode = 25;
        } else if (mOcrParam.mRecogLang.equals("tr")) {
            OCRMode = 16;
        } else if (mOcrParam.mRecogLang.equals("th")) {
            OCRMode = 32;
        }

        Signature[] szSignature = null;
        try {
            // Signing signatures of this package; the first one's character string is handed to
            // the engine as bytes.
            szSignature = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        OCR_RECOG_INFO recogInfo = new OCR_RECOG_INFO();
        int rtnCode = JNIOCRSDK.PP_GetWordByCoordinate(mOcrParam.mCameraAngle, mOcrParam.mCenterX, mOcrParam.mCenterY, OCRMode, mOcrResult, MAX_RESULT_SIZE, szSignature[0].toCharsString().getBytes());
        recogInfo.mOCRCode = rtnCode;
        // A negative return code skips decoding, so the message then carries only mOCRCode.
        if (rtnCode >= 0) {
            int resultPos = 0;
            boolean isSendWordRect = false;
            // Example: {l,t,r,b, 'A','B', 0,-1, l2,t2,r2,b2, 'C', 0,-1,-2} decodes to
            // 'A','B',0xff,'C',0xff. Each 0,-1 pair becomes 0xff, the rectangle after an inner
            // pair is skipped, and the final 0,-1,-2 stops both loops.
            if (mOcrResult[0] != -2) {
                int i = 0;
                short resultLen = 0;
                short[] result = new short[MAX_RESULT_SIZE];
                while (i < MAX_RESULT_SIZE) {
                    Rect rcNewWord = new Rect();
                    rcNewWord.left = mOcrResult[i++];
                    rcNewWord.top = mOcrResult[i++];
                    rcNewWord.right = mOcrResult[i++];
                    rcNewWord.bottom = mOcrResult[i++];
                    // Only the first rectangle, belonging to the first entry, is reported.
                    if (isSendWordRect == false) {
                        recogInfo.mRect = rcNewWord;
                        isSendWordRect = true;
                    }

                    while (true) {
                        if ((mOcrResult[i] == 0) && (mOcrResult[i + 1] == -1)) {
                            result[resultLen++] = (short) 0xff;
                            if (mOcrResult[i + 2] == -2)
                                break;
                            // skip the separator and the rectangle that follows it
                            i += 6;
                        }
                        if (mOcrResult[i] != -2) {
                            result[resultLen++] = mOcrResult[i++];
                        } else
                            break;
                    }

                    // A trailing 0, -1, -2 ends the decode; the inner loop has already appended
                    // 0xff for that pair.
                    if ((mOcrResult[i] == 0) && (i < MAX_RESULT_SIZE - 1) && (mOcrResult[i + 1] == -1) && (i < MAX_RESULT_SIZE - 2) && (mOcrResult[i + 2] == -2))
                        break;

                    if ((mOcrResult[i] == 0) && (mOcrResult[i + 1] == -1)) {
                        i++;
                    }
                    i++;
                }
                // This terminating 0 marks where the copy into mResultArray stops.
                result[resultLen++] = 0;
                recogInfo.mOCRCode = rtnCode;

                for (short iter : result) {
                    if (iter == 0) {
                        break;
                    } else {
                        mResultArray[resultPos++] = (char) iter;
                    }
                }
                String temp = String.valueOf(mResultArray);
                // Cut at the first NUL, because mResultArray is longer than the decoded text and
                // its unused slots hold 0.
                recogInfo.mWord = temp.substring(0, temp.indexOf(0));
            }
        }

        if (mMainThreadHandler != null) {
            // Message 14 is also sent on failure; mWord and mRect stay unset when rtnCode is
            // negative or slot 0 is -2.
            Message msg = mMainThreadHandler.obtainMessage(14, recogInfo);
            mMainThreadHandler.sendMessage(msg);
        }
    }
}
