/*
 * Runs one OCR lookup on a background thread. It maps the requested recognition language, plus a
 * stored HK preference, to a numeric code, reads the app's first signing signature, and asks the
 * native SDK for the word at the given point of the camera image. The native call fills a fixed
 * short buffer with one or more blocks, each a four-value rectangle followed by character codes.
 * run() walks those blocks, joins their characters into one string and keeps the first block's
 * rectangle. The result and the native return code are posted to the supplied handler as message
 * 14 carrying an OCR_RECOG_INFO object.
 */
package com.zenvetia.ocrobj;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.setting.Settings;

/**
 * Each instance serves a single request: its buffers are filled by one run() call.
 */
public class TouchRecogThread extends Thread {

    /**
     * Capacity, in 16-bit units, of both result buffers; it is also passed to the native call as
     * the size limit of mOcrResult.
     */
    private static final int MAX_RESULT_SIZE = 1530;

    private Handler mMainThreadHandler = null;
    private Context mContext = null;
    private short[] mOcrResult = new short[MAX_RESULT_SIZE];
    /**
     * Public array the decoded characters are copied into; it starts as all zero chars, so the
     * first zero after the copied text marks where the word ends.
     */
    public char[] mResultArray = new char[MAX_RESULT_SIZE];
    /**
     * Supplies the language tag, camera angle and touch point; run() dereferences it without a
     * null check, so it must be set before start().
     */
    private OcrParam mOcrParam = null;

    public TouchRecogThread(Context context
            , Handler mainThreadHandler
            , OcrParam ocrParam) {

        mMainThreadHandler = mainThreadHandler;
        mOcrParam = ocrParam;
        mContext = context;

        for(int i = 0; i < mOcrResult.length; ++i) {
            mOcrResult[i] = 0;
        }
    }

	@Override
	public void run() {
		// Without a handler there is nowhere to deliver the result, so no recognition is
		// attempted.
		if (mMainThreadHandler == null) {
			return;
		}
        int lang_type = 5;	// English
		int isRecogHKVersion = 0;
        // The Settings instance is created just for this one read and released right after it;
        // with no context the HK flag stays 0.
        if (mContext != null) {
            Settings.getInstance(mContext,
                    PreferenceManager.getDefaultSharedPreferences(mContext));
            if (Settings.getRecogHKPref(mContext) == 1) {
                isRecogHKVersion = 1;
            }
            Settings.releaseInstance();
        }

		// Maps the language tag to the code the native SDK takes. Chinese and Japanese tags carry
		// a Ver or Hor suffix and get separate codes, and for zh-TW the HK flag picks a second
		// pair. Tags up to Thai match case-sensitively and the later ones ignore case. Example:
		// "zh-TW-Hor" with the HK flag set gives 200705, while "EN" misses every branch and ends
		// as 5.
		if (mOcrParam.mRecogLang.equals("zh-TW-Ver")) {
            if (isRecogHKVersion == 0) {
                lang_type = 73729;
            }
            else {
                // With the HK extension character sets
                lang_type = 204801;
            }
		}
        else if (mOcrParam.mRecogLang.equals("zh-TW-Hor")) {
            if (isRecogHKVersion == 0) {
                lang_type = 69633;
            }
            else {
                // With the HK extension character sets
                lang_type = 200705;

            }
        }
        else if (mOcrParam.mRecogLang.equals("zh-CN-Ver")) {
            lang_type = 73730;
        }
        else if (mOcrParam.mRecogLang.equals("zh-CN-Hor")) {
            lang_type = 69634;
        }
		else if (mOcrParam.mRecogLang.equals("ja-Ver")) {
            lang_type = 73731;
        }
        else if (mOcrParam.mRecogLang.equals("ja-Hor")) {
            lang_type = 69635;
        }
        else if (mOcrParam.mRecogLang.equals("ko")) {   // Korean
            lang_type = 4100;
        }
        else if (mOcrParam.mRecogLang.equals("en")) {   // English
            lang_type =  5;
        }
        else if (mOcrParam.mRecogLang.equals("fr")) {   // French
            lang_type = 6;
        }
        else if (mOcrParam.mRecogLang.equals("de")) {   // German
            lang_type = 7;
        }
        else if (mOcrParam.mRecogLang.equals("nl")) {   // Dutch
            lang_type = 8;
        }
        else if (mOcrParam.mRecogLang.equals("it")) {   // Italian
            lang_type = 9;
        }
        else if (mOcrParam.mRecogLang.equals("es")) {   // Spanish
            lang_type = 10;
        }
        else if (mOcrParam.mRecogLang.equals("sv")) {   // Swedish
            lang_type = 11;
        }
        else if (mOcrParam.mRecogLang.equals("pt")) {   // PT
            lang_type = 12;
        }
        else if (mOcrParam.mRecogLang.equals("no")) {    // Norwegian
            lang_type = 13;
        }
        else if (mOcrParam.mRecogLang.equals("da")) {   // Danish
            lang_type = 14;
        }
        else if (mOcrParam.mRecogLang.equals("fi")) {   // Finnish
            lang_type = 15;
        }
        else if (mOcrParam.mRecogLang.equals("pl")) {   // Polish
            lang_type = 18;
        }
        else if (mOcrParam.mRecogLang.equals("ru")) {   // Russian
            lang_type = 17;
        }
        else if (mOcrParam.mRecogLang.equals("id")) {   // Indonesian
            lang_type = 27;
        }
        else if (mOcrParam.mRecogLang.equals("ar")) {   // Arabic
            lang_type = 28;
        }
        else if (mOcrParam.mRecogLang.equals("vi")) {   // Vietnamese
            lang_type = 30;
        }
        else if (mOcrParam.mRecogLang.equals("el")) {   // Greek
            lang_type = 25;
        }
        else if (mOcrParam.mRecogLang.equals("tr")) {   // Turkish
            lang_type = 16;
        }
        else if (mOcrParam.mRecogLang.equals("th")) {   // Thai
            lang_type = 32;
        }
		else if (mOcrParam.mRecogLang.equalsIgnoreCase("hu")) {    // Hungarian
			lang_type = 19;
		}
		else if (mOcrParam.mRecogLang.equalsIgnoreCase("sl")) {    // Slovenian
			lang_type = 20;
		}
		else if (mOcrParam.mRecogLang.equalsIgnoreCase("ro")) {    // Romanian
			lang_type = 21;
		}
		else if (mOcrParam.mRecogLang.equalsIgnoreCase("cs")) {    // Czech
			lang_type = 22;
		}
		else if (mOcrParam.mRecogLang.equalsIgnoreCase("sk")) {    // Slovak
			lang_type = 23;
		}
		else if (mOcrParam.mRecogLang.equalsIgnoreCase("hr")) {    // Croatian
			lang_type = 24;
		}
		else if (mOcrParam.mRecogLang.equalsIgnoreCase("ms")) {    // Malay
			lang_type = 31;
		}
		else if (mOcrParam.mRecogLang.equalsIgnoreCase("hi")) {    // Hindi
			lang_type = 33;
		}
		else {
            lang_type = 5;	// English
        }

        // Only the first signature is used: its hex char string, turned into bytes in the default
        // charset, is the last argument of the native call.
        Signature[] sig = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            sig = info.signatures;
        } catch (PackageManager.NameNotFoundException error) {
            error.printStackTrace();
        }

        // Created before the call so the message always carries an object; mWord and mRect are
        // assigned only when parsing runs.
        OCR_RECOG_INFO recog_info = new OCR_RECOG_INFO();
        int ret_code = JNIOCRSDK.PP_GetWordByCoordinate(
				mOcrParam.mCameraAngle
				, mOcrParam.mCenterX
				, mOcrParam.mCenterY
				, lang_type
				, mOcrResult
				, MAX_RESULT_SIZE
				, sig[0].toCharsString().getBytes());
        recog_info.mOCRCode = ret_code;
        // An end marker in the very first slot means there is nothing to parse, so only the return
        // code is reported.
        if (ret_code >= 0 && mOcrResult[0] != (short) 0xFFFE) {
            // Holds the characters of all blocks in order, before they are turned into chars.
            short[] tmpResult = new short[MAX_RESULT_SIZE];
            int i = 0;
            short word_len = 0;
            boolean isFirst = true;

            // Get the first word
            while (i < MAX_RESULT_SIZE) {
                // Coordinate
                Rect rt = new Rect();
                // Every block starts with its rectangle; only the first block's rectangle is
                // reported.
                rt.left = mOcrResult[i++];
                rt.top = mOcrResult[i++];
                rt.right = mOcrResult[i++];
                rt.bottom = mOcrResult[i++];
                if (isFirst) {
                    recog_info.mRect = rt;
                    isFirst = false;
                }

                // Result words in one block
                while (true) {
                    // A 0x0000, 0xFFFF pair ends a block and is replaced by a 0x00FF separator. If
                    // 0xFFFE follows, the whole result is done. Otherwise i skips the pair and the
                    // next block's four rectangle values, so those rectangles are never read.
                    if ( mOcrResult[i] == 0x0000
                            && mOcrResult[i+1] == (short)0xFFFF) {
                    	tmpResult[word_len++] = 0x00FF;
                        if (mOcrResult[i+2] == (short)0xFFFE) {
                            break; // Find the end.
                        }
                        i += 6;
                    }
                    if (mOcrResult[i] == (short) 0xFFFE) {
                        break; // Find the end.
                    }
                    tmpResult[word_len++] = mOcrResult[i++];
                }

                // One block end; stop at the end of all blocks
                if (mOcrResult[i] == 0x0000 &&
                        (i < MAX_RESULT_SIZE-1) &&
                        mOcrResult[i+1] == (short)0xFFFF &&
                        (i < MAX_RESULT_SIZE-2) &&
                        mOcrResult[i+2] == (short)0xFFFE ) {
                    break;
                }
                // When the inner loop stopped on a lone 0xFFFE, this check fails and only the
                // single step below runs, moving i past the marker to the next rectangle.
                if (mOcrResult[i] == 0x0000 &&
                        mOcrResult[i+1] == (short)0xFFFF) {
                    i++;
                }
                i++;
            } // while
           	// The zero terminator ends the copy below, which stops at the first zero value.
           	tmpResult[word_len++] = 0;

           	recog_info.mOCRCode = ret_code;
           	int count = 0;
			for (short s: tmpResult)
			{
				if (s == 0) break;
				mResultArray[count++] = (char)s;
			}
			// valueOf copies the whole array, trailing zero chars included, so the string is cut
			// at the first zero char. In the example above the word has three chars.
			String str = String.valueOf(mResultArray);
			recog_info.mWord = str.substring(0, str.indexOf(0));
        }

		if (mMainThreadHandler != null) {
			// What value 14 identifies this result to the handler; obj is recog_info, which holds
			// the native return code in every case.
			Message result_msg = mMainThreadHandler.obtainMessage(14, recog_info);
			mMainThreadHandler.sendMessage(result_msg);
		}
	}
}
