package com.zenvetia.recognize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class Recognize extends Activity {
    public static ArrayList<DocumentRecogInfo> staticDocumentRecogInfoArrayList;
    // Selected recognition engine
    private int mWhichEngine;
    public static int mPicScaleSize = 1;

    private short[] mOcrDAJpegBufferResult;
    
    public static boolean staticIsVerticalWord;

    public static Handler staticRecognizeActivityHandler;

    private boolean mIsBrowseMode;
    
    private boolean mIsEntryBrowseMode;
    
    private int mRecognizeMode;

    private int mEntryMode;

    private String mTranslateContent;

    private boolean mHasAddText;
    
    private boolean mIsFirstEntryCallLanguageSetting;
    
    private boolean mIsWantToChangeTrans;
    
    private boolean mHasSettingLanguageForENTRY_RECOGNIZE;
    
    private boolean mIsSavaInstanceState;

    private EditText mTranslationFrameET;
    private LinearLayout mTranslationVoiceBtnLL;
    private LinearLayout mIdentVoiceBtnLL;

    private LinearLayout mTranslationLL;

    private TextView mRecogActionBarTV;

    private TextView mTranslationActionBarTV;
   
    private ImageRecognizeView mImageRecognize;

    private String mDirectory;

	private String mTranslationID;

	private String mTranslationLanguage;

	private String mRecognizeLanguage;

	private void setCoreRecognizeToMyStruct() {
        // Free the previous recognition result
        if (staticDocumentRecogInfoArrayList != null) {
            // The list is cleared rather than replaced, so anyone holding the same static list
            // sees it emptied.
            staticDocumentRecogInfoArrayList.clear();
        }

        int resultIndex = 0;
        // Number of document blocks in the result
        short documentCount = mOcrDAJpegBufferResult[resultIndex++];

        int horizontalTextCount = 0;
        int verticalTextCount = 0;

        for (int eachDocIndex = 0; eachDocIndex < documentCount; ++eachDocIndex) {
            // Set Document Layout
            RectF documentRect = new RectF(mOcrDAJpegBufferResult[resultIndex++]
                    / mPicScaleSize, mOcrDAJpegBufferResult[resultIndex++]
                    / mPicScaleSize, mOcrDAJpegBufferResult[resultIndex++]
                    / mPicScaleSize,
                    mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize);

            // Calculate this block has how many rows of text
            short textRowCount = mOcrDAJpegBufferResult[resultIndex++];

            // Save this block's rows of text rect and words
            ArrayList<RectF> textRowArrayList = new ArrayList<>();

            // Save each row text's words rect and words code
            ArrayList<RectF[]> wordsRectArrayList = new ArrayList<>();
            ArrayList<Short[]> wordsCodeArrayList = new ArrayList<>();

            for (int eachTextRowIndex = 0; eachTextRowIndex < textRowCount; ++eachTextRowIndex) {
                // Set each text row rect
                RectF textRowRect = new RectF(mOcrDAJpegBufferResult[resultIndex++]
                        / mPicScaleSize,
                        mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize,
                        mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize,
                        mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize);

                // A row counts as vertical only when it is narrower than it is tall; a square row
                // counts as horizontal.
                if ((textRowRect.right - textRowRect.left) < (textRowRect.bottom - textRowRect.top)) {
                    ++verticalTextCount;
                }
                else {
                    ++horizontalTextCount;
                }

                textRowArrayList.add(textRowRect);

                // To calculate how many words in this row of text

                short wordCountInRow = mOcrDAJpegBufferResult[resultIndex++];

                // Save each word of this row text
                RectF[] wordsRectArray = new RectF[wordCountInRow];
                // A zero word count gives empty arrays, and the row is still added, so row and
                // word lists stay the same length.
                Short[] wordsCodeArray = new Short[wordCountInRow];
                for (int wordInTextRowIndex = 0; wordInTextRowIndex < wordCountInRow;
                     ++wordInTextRowIndex) {

                    RectF wordRect = new RectF();

                    // Set each word's rect from result
                    wordRect.left = (float) mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize;
                    wordRect.top = (float) mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize;
                    wordRect.right = (float) mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize;
                    wordRect.bottom = (float) mOcrDAJpegBufferResult[resultIndex++] / mPicScaleSize;

                    // Save this word
                    wordsRectArray[wordInTextRowIndex] = wordRect;
                    wordsCodeArray[wordInTextRowIndex] =
                            mOcrDAJpegBufferResult[resultIndex++];
                }

                wordsRectArrayList.add(wordsRectArray);
                wordsCodeArrayList.add(wordsCodeArray);
            }

            // The three per-row lists share indexes: row i's rect, word rects and word codes sit
            // at position i of each list.
            DocumentRecogInfo documentRecogInfo =
                    new DocumentRecogInfo(
                            documentRect,
                            textRowArrayList,
                            wordsRectArrayList,
                            wordsCodeArrayList);

            // The list must already exist here; the null check above only guards the clear.
            staticDocumentRecogInfoArrayList.add(documentRecogInfo);
        }

        // This only ever sets the flag to true. A tie, or a later horizontal result, leaves
        // whatever value it already had.
        if (verticalTextCount > horizontalTextCount) {
            staticIsVerticalWord = true;
        }
        Log.d("20160203joshLogdv", "setCoreRecognizeToMyStruct staticDocumentRecogInfoArrayList.size(): " + staticDocumentRecogInfoArrayList.size());
    }
    
    /**
     * Returns true only when there was room and the copy was run; otherwise nothing is copied.
     */
    private boolean copyCoreDatabase() {
    	boolean isToAdvanceCheckFinshed = false;

        // The first pass with false only totals the sizes; the copy runs later, only after the
        // space check passes.
        int coreRecognizeTotalFileSize = FileManagment(false);
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        int blockCount = sf.getAvailableBlocks();
        int blockSize = sf.getBlockSize();
        int freespace = 0;
        int requiredSpace = 0;
        if (blockSize >= 1024) {
            // Free space and required size in MB
            freespace = (blockCount / 1024) * (blockSize / 1024);
            // The +1 rounds the required size up, so a 10.5 MB total needs 11 MB free.
            requiredSpace = (coreRecognizeTotalFileSize / 1024 / 1024) + 1;
        } else {
            // Free space and required size in KB
            freespace = (blockCount / 1024) * blockSize;
            requiredSpace = (coreRecognizeTotalFileSize / 1024);
        }

        if (freespace >= requiredSpace) {
        	FileManagment(true);
        	isToAdvanceCheckFinshed = true;
        }

        return isToAdvanceCheckFinshed;
    }

    private String getTempPath() {
        return mDirectory + "copy_tmp_for_image_process.jpg";
    }

    /**
     * Each call passes up to five raw resource parts, with -1 for unused slots, and the target
     * file name. The returned sizes are summed into an int, so the total must stay under the int
     * range. With false, only the total is computed.
     */
    private int FileManagment(Boolean aDoCopy) {
        int strTotal = 0;
        strTotal += Utility.Copyto(this, R.raw.kocr_0, R.raw.kocr_1, R.raw.kocr_2, -1, -1, "kocr", aDoCopy);
        strTotal += Utility.Copyto(this, R.raw.cocr_sim_0, R.raw.cocr_sim_1, R.raw.cocr_sim_2, -1, -1, "cocr_sim", aDoCopy);
        strTotal += Utility.Copyto(this, R.raw.cocr_trad_0, R.raw.cocr_trad_1, R.raw.cocr_trad_2, R.raw.cocr_trad_3, R.raw.cocr_trad_4, "cocr_trad", aDoCopy);


		strTotal += Utility.Copyto(this, R.raw.bphrase1_big, -1, -1, -1, -1, "bphrase1.big", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.bphrase1_gbk, -1, -1, -1, -1, "bphrase1.gbk", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.bphrase1_jap, -1, -1, -1, -1, "bphrase1.jap", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.bphrase1_ksc, -1, -1, -1, -1, "bphrase1.ksc", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_ar, -1, -1, -1, -1, "dict_ar.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_cz, -1, -1, -1, -1, "dict_cz.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_dk, -1, -1, -1, -1, "dict_dk.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_dut, -1, -1, -1, -1, "dict_dut.dat", aDoCopy);
        strTotal += Utility.Copyto(this, R.raw.dict_eng_0, R.raw.dict_eng_1, -1, -1, -1, "dict_eng.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_fi, -1, -1, -1, -1, "dict_fi.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_fr, -1, -1, -1, -1, "dict_fr.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_ger_0, R.raw.dict_ger_1, -1, -1, -1, "dict_ger.dat", aDoCopy);
        strTotal += Utility.Copyto(this, R.raw.dict_gr, -1, -1, -1, -1, "dict_gr.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_hu, -1, -1, -1, -1, "dict_hu.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_id, -1, -1, -1, -1, "dict_id.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_in_0, R.raw.dict_in_1, -1, -1, -1, "dict_in.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_it, -1, -1, -1, -1, "dict_it.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_no, -1, -1, -1, -1, "dict_no.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_po, -1, -1, -1, -1, "dict_po.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_pt, -1, -1, -1, -1, "dict_pt.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_ro, -1, -1, -1, -1, "dict_ro.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_ru, -1, -1, -1, -1, "dict_ru.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_sk, -1, -1, -1, -1, "dict_sk.dat", aDoCopy);
        strTotal += Utility.Copyto(this, R.raw.dict_sp, -1, -1, -1, -1, "dict_sp.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_swe, -1, -1, -1, -1, "dict_swe.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_tky, -1, -1, -1, -1, "dict_tky.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_vn, -1, -1, -1, -1, "dict_vn.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.fphrase1_big, -1, -1, -1, -1, "fphrase1.big", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.fphrase1_gbk, -1, -1, -1, -1, "fphrase1.gbk", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.jocr, -1, -1, -1, -1, "jocr", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.ksc_grammar, -1, -1, -1, -1, "ksc_grammar.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.ksc_rootword, -1, -1, -1, -1, "ksc_rootword.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.phbig30, -1, -1, -1, -1, "phbig30.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.phgbk30, -1, -1, -1, -1, "phgbk30.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.phjis30, -1, -1, -1, -1, "phjis30.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.phksc30, -1, -1, -1, -1, "phksc30.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.rootword_fi, -1, -1, -1, -1, "rootword_fi.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.rootword_ger, -1, -1, -1, -1, "rootword_ger.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.rootword_swe, -1, -1, -1, -1, "rootword_swe.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.tab_b5, -1, -1, -1, -1, "tab_b5.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.tab_gb, -1, -1, -1, -1, "tab_gb.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.tab_jp, -1, -1, -1, -1, "tab_jp.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.tab_ks, -1, -1, -1, -1, "tab_ks.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_ar, -1, -1, -1, -1, "dict_ar.datt", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_th, -1, -1, -1, -1, "dict_th.dat", aDoCopy);
		strTotal += Utility.Copyto(this, R.raw.dict_my, -1, -1, -1, -1, "dict_my.dat", aDoCopy);
        return strTotal;
    }

    /**
     * Shows or hides the voice buttons for recognized and translated text, based on the current
     * recognize mode and translation ID. mTranslationID must be non-null here.
     */
    private void checkBaiduVoiceLanguage() {
		boolean isRecogLanguageAvailable = false;
		boolean isTransLanguageAvailable = false;

		// Recognize modes that support voice output
		if (mRecognizeMode == 0
				|| mRecognizeMode == 1
				|| mRecognizeMode == 2
				|| mRecognizeMode == 3
				|| mRecognizeMode == 4
				|| mRecognizeMode == 5
				|| mRecognizeMode == 7
				|| mRecognizeMode == 8
				|| mRecognizeMode == 10
				|| mRecognizeMode == 11
				|| mRecognizeMode == 20
				|| mRecognizeMode == 23
				|| mRecognizeMode == 29) {

			isRecogLanguageAvailable = true;
		}
		else {
			isRecogLanguageAvailable = false;
		}

		if (mTranslationID.equals("zh-TW") ||
				mTranslationID.equals("zh-CN") ||
				mTranslationID.equals("ja") ||
				mTranslationID.equals("ko") ||
				mTranslationID.equals("en") ||
				mTranslationID.equals("ar") ||
				mTranslationID.equals("fr") ||
				mTranslationID.equals("de") ||
				mTranslationID.equals("es") ||
				mTranslationID.equals("pt") ||
				mTranslationID.equals("ru") ||
				mTranslationID.equals("th")) {

			isTransLanguageAvailable = true;
		}
		else {
			isTransLanguageAvailable = false;
		}

		if (isRecogLanguageAvailable == false) {
			mIdentVoiceBtnLL.setVisibility(View.GONE);
		}
		else {
			// When the mode is supported, the button is only shown, never hidden, so a button
			// hidden earlier stays hidden until text exists and the translation panel is visible.
			if (mHasAddText && (mTranslationLL.getVisibility() == View.VISIBLE)) {
				mIdentVoiceBtnLL.setVisibility(View.VISIBLE);
			}
		}

		// The translation button is hidden only while the panel is visible. With the panel hidden
		// it is shown whenever text exists, even for an unsupported language.
		if ((isTransLanguageAvailable == false) && (mTranslationLL.getVisibility() == View.VISIBLE)){
			mTranslationVoiceBtnLL.setVisibility(View.GONE);
		}
		else {
			if (mHasAddText) {
				mTranslationVoiceBtnLL.setVisibility(View.VISIBLE);
			}
		}
	}

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	Log.d("20160202joshLogb", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from the language setting screen
            case 2000:
                // Assumes the setting screen always returns an intent with extras; a null intent
                // would throw here.
                int status = data.getExtras().getInt("RECOGNIZE_STATUS");
                Log.d("RecognizeTAG", "aStatus: " + status);
                switch (status) {
                    // Language was set
                    case 0:
                        Log.d("RecognizeTAG", "mEntryMode: " + mEntryMode);

                        switch (mEntryMode) {

                            // Browser recognize
                            case 0:
                            	mRecognizeMode = data.getExtras().getInt("RECOGNIZE_SETTING_RECOG_LANGUAGE_MODE_NUMBER");

                            	mTranslationLanguage = data.getExtras().getString("RECOGNIZE_SETTING_TRANS_LANGUAGE");

                            	mWhichEngine = data.getExtras().getInt("RECOGNIZE_SETTING_ENGINE");

                            	Log.d("RecognizeTAG", "Recognize  RecognizeContentPref.SET_LANGUAGE mTranslationLanguage: " + mTranslationLanguage);
                            	setRecognizeLanguage();
                            	setTranslationLanguage();
                            	Log.d("RecognizeTAG", "Recognize  RecognizeContentPref.SET_LANGUAGE mTranslationID: " + mTranslationLanguage);


                                // Voice buttons are only updated for engine 6; other engines leave
                                // their visibility as it was.
                                if (mWhichEngine == 6) {
                                    checkBaiduVoiceLanguage();
                                }

                                setActionBarLanguageSwitchIcon();

                                goBack(4);
                                break;

                            // Entry recognize
                            case 1:
                            	Log.d("20160202joshLogvcx", "onActivityResult ENTRY_RECOGNIZE");
                            	int recog_number = data.getExtras().getInt("RECOGNIZE_SETTING_RECOG_LANGUAGE_MODE_NUMBER");
                                String trans_language = data.getExtras().getString("RECOGNIZE_SETTING_TRANS_LANGUAGE");

                                mWhichEngine = data.getExtras().getInt("RECOGNIZE_SETTING_ENGINE");
                                boolean do_recognize = true;
                                // A changed recognize mode discards the old result and starts a
                                // new recognition. do_recognize is cleared so the saved-state
                                // reload below does not run as well.
                                if (recog_number != mRecognizeMode) {
                                    mRecognizeMode = recog_number;
                                    mTranslationLanguage = trans_language;
                                    setRecognizeLanguage();
                                    setTranslationLanguage();
                                    // Zeroing keeps the buffer's length, so later reads stay in
                                    // bounds. A zero document count means an empty result.
                                    for (int i = 0; i < mOcrDAJpegBufferResult.length; i++) {
                                        mOcrDAJpegBufferResult[i] = 0;
                                    }
                                    staticDocumentRecogInfoArrayList.clear();
                                    if(mImageRecognize!=null){
                                    	mImageRecognize.setClearCanvas(true);
                                    	mImageRecognize.resetImageViewMatrix();
                                    }
                                    mTranslateContent = "";
                                    Toast.makeText(this, getString(R.string.Com_recognize_start_recog), Toast.LENGTH_SHORT).show();
                                    new GetRecognizeFilesAsyncTask().execute();
                                    do_recognize = false;
                                }
                                else {
                                    if (!mTranslationLanguage.equals(trans_language)) {
                                        mTranslationLanguage = trans_language;
                                        setTranslationLanguage();
                                    }
                                }
                                if (mWhichEngine == 6) {
                                    checkBaiduVoiceLanguage();
                                }
                                setActionBarLanguageSwitchIcon();
                                divideTranslation();
                                mRecogActionBarTV.setText(mRecognizeLanguage);
                                mTranslationActionBarTV.setText(mTranslationLanguage);
                                mIsWantToChangeTrans = true;
                                mHasSettingLanguageForENTRY_RECOGNIZE = false;

                                // The reload message is sent only after a restored instance state
                                // when no new recognition was started, so a page load never
                                // overlaps a running recognition.
                                if ((mIsSavaInstanceState) && (do_recognize)) {
                                    final Message msg = new Message();
                                    msg.what = R.id.recognize_copy_load_pages;
                                    staticRecognizeActivityHandler.sendMessage(msg);
                                }
                                break;

                            // Select language recognize
                            case 2:
                                int select_recog_number = data.getExtras().getInt("RECOGNIZE_SETTING_RECOG_LANGUAGE_MODE_NUMBER");
                                String select_trans_language = data.getExtras().getString("RECOGNIZE_SETTING_TRANS_LANGUAGE");
                                mWhichEngine = data.getExtras().getInt("RECOGNIZE_SETTING_ENGINE");

                                if (!mIsBrowseMode) {
                                    if (mTranslationLL.getVisibility() == View.VISIBLE) {
                                        mTranslationLL.setVisibility(View.GONE);
                                    }
                                    // Recognize again on the first call or when the language changed
                                    if ((!mIsFirstEntryCallLanguageSetting) || (select_recog_number != mRecognizeMode)) {
                                        mIsFirstEntryCallLanguageSetting = true;
                                        mRecognizeMode = select_recog_number;
                                        mTranslationLanguage = select_trans_language;
                                        setRecognizeLanguage();
                                        setTranslationLanguage();
                                        for (int i = 0; i < mOcrDAJpegBufferResult.length; i++) {
                                            mOcrDAJpegBufferResult[i] = 0;
                                        }
                                        staticDocumentRecogInfoArrayList.clear();
                                        if (mImageRecognize != null) {
                                            mImageRecognize.setClearCanvas(true);
                                            mImageRecognize.resetImageViewMatrix();
                                        }
                                        mTranslateContent = "";
                                        initialRecognizeView();
                                        Toast.makeText(this, getString(R.string.Com_recognize_start_recog), Toast.LENGTH_SHORT).show();
                                        new GetRecognizeFilesAsyncTask().execute();
                                    }
                                }
                                else {
                                    // In browse mode no new recognition runs; only the translation
                                    // text is cleared.
                                    mTranslateContent = "";
                                    mTranslationFrameET.setText(mTranslateContent);
                                }

                                // This runs after both branches. When recognition restarted, the
                                // language was already set above, so the check is false and it is
                                // not set twice.
                                if (!mTranslationLanguage.equals(select_trans_language)) {
                                    mTranslationLanguage = select_trans_language;
                                    setTranslationLanguage();
                                }

                                if (mWhichEngine == 6) {
                                    checkBaiduVoiceLanguage();
                                }

                                setActionBarLanguageSwitchIcon();
                                divideTranslation();
                                mRecogActionBarTV.setText(mRecognizeLanguage);
                                mTranslationActionBarTV.setText(mTranslationLanguage);
                                break;
                        }
                        break;


                    // Back to previous screen
                    case 1:
                    	mWhichEngine = data.getExtras().getInt("RECOGNIZE_SETTING_ENGINE");

                        // User press back button from setting to go back previous activity
                        if ((!mIsEntryBrowseMode) && (!mIsFirstEntryCallLanguageSetting)) {
                        	mIsFirstEntryCallLanguageSetting = true;
                            goBack(2);
                        }
                        break;

                }
                break;
        }
    }

}
