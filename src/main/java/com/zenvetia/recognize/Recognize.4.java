package com.zenvetia.recognize;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen that shows an OCR image and its recognized and translated text. All state arrives in a
 * serialized RecognizeContentPref, either from the launching intent or from a saved instance
 * Bundle.
 */
public class Recognize extends Activity {

    private ImageRecognizeView mImageRecognize;

    private RecognizeContentPref mRecognizeContentPref;
    private RecognizeContentComponent mRecognizeContentComponentObject;


    private boolean mIsBrowseMode;
    private boolean mIsEntryBrowseMode;
    private boolean mIsDialogSystemMode;
    private int mEntryMode;

    private FrameLayout mRecognizeViewFrameLayout;

    private String mImageID;
    private String mDirectory;

    private int mWhichEngine;
    private int mWhichApp;

    private int mRecognizeMainLayout;
    private int mRecognizeLanguageSettingLayout;

    private int mRecognizeSaveDialogLayout;
    private int mRecognizeLanguageSettingActionbarLayout;
    private int mRecognizeLanguageSettingRecogAdapterLayout;
    private int mRecognizeLanguageSettingTransAdapterLayout;
    private int mRecognizeLanguaheSettingRecogBrowseAdapterLayout;
    private int mRecognizeAddCheckDialogLayout;
    private int mRecognizeCleanDialogLayout;
    private int mRecognizeDeleteDialogLayout;

    private int mOCRMode;

    private short[] mOcrDAJpegBufferResult;


    private String mTranslateContent;

    private String mShareFilePath;


    public static ArrayList<DocumentRecogInfo> staticDocumentRecogInfoArrayList;

    private String mTranslationID;
    private boolean mHasCopyCoreDatabase;

    private float[] mAllFlagRow;

    private boolean mHasShowDoneBtn;

    private int mSelectMode;
    private boolean mHasGetIntent;

    private String mProviderName;
    private String mRecognizeContent;

    private String mUUID;
    private int mLiteCounter;

    private boolean mIsWorldictionayLiteVersion;

    public static boolean mIsCannotChangeEngine;

    private int mAddCountNumber;
    private boolean mHasAddText;
    private int mTouchBlockIndex;
    private int mTouchStartIndex;
    private int mTouchEndIndex;
    private boolean mIsShowRecogEdittext;
    private boolean mHelpUserSelectAMoreCharBlock;
    private boolean mHasSettingLanguageForENTRY_RECOGNIZE;
    private boolean mHasSettingLanguage;
    private boolean mIsFirstEntryCallLanguageSetting;
    private boolean mHasSwitchRecogAndTrans;
    private boolean mIsSavaInstanceState;

    /**
     * With handleOk true, restores from savedInstanceState and does nothing when it is null. With
     * handleOk false, reads the intent once; mHasGetIntent keeps a later call from overwriting
     * restored state.
     */
    private void initialIntentPref(boolean handleOk, Bundle savedInstanceState) {

        if (handleOk) {

            if (savedInstanceState != null) {
                mIsSavaInstanceState = true;
                mRecognizeContentPref = (RecognizeContentPref) savedInstanceState
                        .getSerializable("RECOGNIZE");
                // The component is saved only when recognized text was non-empty, so it may be
                // null here. The two text fields then stay unset.
                if (mRecognizeContentPref.mRecognizeContentComponent != null) {
                    mRecognizeContentComponentObject = mRecognizeContentPref.mRecognizeContentComponent;
                    mRecognizeContent = mRecognizeContentComponentObject.mEditRecognize;
                    mTranslateContent = mRecognizeContentComponentObject.mTranslationContent;
                }

                mImageID = mRecognizeContentPref.mImagePath;
                mDirectory = mRecognizeContentPref.mDirectory;
                mIsBrowseMode = mRecognizeContentPref.mIsBrowseMode;
                mIsEntryBrowseMode = mRecognizeContentPref.mIsEntryBrowseMode;
                mShareFilePath = mRecognizeContentPref.mShareFilePath;
                mWhichEngine = mRecognizeContentPref.mEngine;
                mWhichApp = mRecognizeContentPref.mWhichApp;

                mRecognizeMainLayout = mRecognizeContentPref.mRecognizeLayout;
                mRecognizeLanguageSettingLayout = mRecognizeContentPref.mRecognizeLanguageSettingLayout;
                mRecognizeLanguageSettingActionbarLayout = mRecognizeContentPref.mRecognizeLanguageSettingActionBarLayout;
                mRecognizeLanguageSettingRecogAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingRecogAdapterLayout;
                mRecognizeLanguageSettingTransAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingTransAdapterLayout;
                mRecognizeLanguaheSettingRecogBrowseAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingRecogBrowseAdapterLayout;
                mRecognizeSaveDialogLayout = mRecognizeContentPref.mRecognizeSaveDialogLayout;
                mRecognizeAddCheckDialogLayout = mRecognizeContentPref.mRecognizeAddCheckDialogLayout;
                mRecognizeCleanDialogLayout = mRecognizeContentPref.mRecognizeCleanDialogLayout;
                mRecognizeDeleteDialogLayout = mRecognizeContentPref.mRecognizeDeleteDialogLayout;

                mTranslationID = mRecognizeContentPref.mTranslationLanguage;
                mOCRMode = mRecognizeContentPref.mRecognizeLanguage;
                mEntryMode = mRecognizeContentPref.mEntryMode;
                mHasCopyCoreDatabase = mRecognizeContentPref.mHasCopyCoreDatabase;
                mHasShowDoneBtn = mRecognizeContentPref.mHasShowLanguageSettingActionBarDonButton;
                mIsDialogSystemMode = mRecognizeContentPref.mIsDialogSystemMode;
                mSelectMode = mRecognizeContentPref.mSelectMode;
                mHasGetIntent = true;
                mProviderName = mRecognizeContentPref.mProviderName;

                mUUID = mRecognizeContentPref.mUUID;
                mLiteCounter = mRecognizeContentPref.mLiteCounter;

                mIsWorldictionayLiteVersion = mRecognizeContentPref.mIsWorldictionayLiteVersion;

                mIsCannotChangeEngine = mRecognizeContentPref.mIsCannotChangeEngine;

                mHasAddText = savedInstanceState.getBoolean("HAS_ADD_TEXT");
                mAddCountNumber = savedInstanceState.getInt("ADD_COUNT_NUMBER");
                mTouchBlockIndex = savedInstanceState.getInt("TOUCH_BLOCK_INDEX");
                mTouchStartIndex = savedInstanceState.getInt("TOUCH_START_INDEX");
                mTouchEndIndex = savedInstanceState.getInt("TOUCH_END_INDEX");
                mIsShowRecogEdittext = savedInstanceState.getBoolean("IS_SHOW_RECOG_EDITTEXT");


                // These Bundle values replace the browse flags just copied from the pref.
                // onSaveInstanceState writes the pref with the flags from the original
                // mRecognizeContentPref, so only the Bundle keys carry the current values.
                mIsBrowseMode = savedInstanceState.getBoolean("IS_BROWSE_MODE");
                mIsEntryBrowseMode = savedInstanceState.getBoolean("IS_ENTRY_BROWSE_MODE");
                mHelpUserSelectAMoreCharBlock = savedInstanceState.getBoolean("HELP_USER_SELECT_A_BLOCK");
                mHasSettingLanguage = savedInstanceState.getBoolean("HAS_SETTING_LANGUAGE");
                mIsFirstEntryCallLanguageSetting = savedInstanceState.getBoolean("IS_FIRST_ENTRY_CALL_LANGUAGE_SETTING");
                mHasSettingLanguageForENTRY_RECOGNIZE = savedInstanceState.getBoolean("HAS_SETTING_LANGUAGE_ENTRY_RECOGNIZE");

                Log.d("20160204devLoga","mIsBrowseMode: " + mIsBrowseMode + " mIsEntryBrowseMode: " +mIsEntryBrowseMode);
                // The core data and flag rows are read back when at least one browse flag is
                // false. This is the same condition onSaveInstanceState uses when it writes the
                // touch and edit keys.
                if(!mIsBrowseMode || !mIsEntryBrowseMode)
                {
                    Log.d("20160203devLogdv","initialIntentPref true");
                    mOcrDAJpegBufferResult = savedInstanceState.getShortArray("CORE_DATA");
                    mAllFlagRow = savedInstanceState.getFloatArray("All_FLAG_LOCATION");
                    // Throws when "CORE_DATA" held null, for example when no recognition result
                    // existed at save time.
                    Log.d("20160203devLogdv"," mOcrDAJpegBufferResult: " + mOcrDAJpegBufferResult.length);

                }

            }

        } else if (!mHasGetIntent) {
            // The pref is taken from the intent extra "RECOGNIZE". Every field copy that follows
            // needs that extra to be present.
            mRecognizeContentPref = (RecognizeContentPref) getIntent()
                    .getSerializableExtra("RECOGNIZE");
            mRecognizeContentComponentObject = mRecognizeContentPref.mRecognizeContentComponent;
            mImageID = mRecognizeContentPref.mImagePath;
            mDirectory = mRecognizeContentPref.mDirectory;
            mIsBrowseMode = mRecognizeContentPref.mIsBrowseMode;
            mIsEntryBrowseMode = mRecognizeContentPref.mIsEntryBrowseMode;
            mShareFilePath = mRecognizeContentPref.mShareFilePath;
            mWhichEngine = mRecognizeContentPref.mEngine;
            mWhichApp = mRecognizeContentPref.mWhichApp;

            mRecognizeMainLayout = mRecognizeContentPref.mRecognizeLayout;
            mRecognizeLanguageSettingLayout = mRecognizeContentPref.mRecognizeLanguageSettingLayout;
            mRecognizeLanguageSettingActionbarLayout = mRecognizeContentPref.mRecognizeLanguageSettingActionBarLayout;
            mRecognizeLanguageSettingRecogAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingRecogAdapterLayout;
            mRecognizeLanguageSettingTransAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingTransAdapterLayout;
            mRecognizeLanguaheSettingRecogBrowseAdapterLayout = mRecognizeContentPref.mRecognizeLanguageSettingRecogBrowseAdapterLayout;
            mRecognizeSaveDialogLayout = mRecognizeContentPref.mRecognizeSaveDialogLayout;
            mRecognizeAddCheckDialogLayout = mRecognizeContentPref.mRecognizeAddCheckDialogLayout;
            mRecognizeCleanDialogLayout = mRecognizeContentPref.mRecognizeCleanDialogLayout;
            mRecognizeDeleteDialogLayout = mRecognizeContentPref.mRecognizeDeleteDialogLayout;

            mTranslationID = mRecognizeContentPref.mTranslationLanguage;
            mOCRMode = mRecognizeContentPref.mRecognizeLanguage;
            mEntryMode = mRecognizeContentPref.mEntryMode;
            mHasCopyCoreDatabase = mRecognizeContentPref.mHasCopyCoreDatabase;
            mHasShowDoneBtn = mRecognizeContentPref.mHasShowLanguageSettingActionBarDonButton;
            mIsDialogSystemMode = mRecognizeContentPref.mIsDialogSystemMode;
            mSelectMode = mRecognizeContentPref.mSelectMode;
            mHasGetIntent = true;
            mProviderName = mRecognizeContentPref.mProviderName;

            mUUID = mRecognizeContentPref.mUUID;
            mLiteCounter = mRecognizeContentPref.mLiteCounter;

            mIsWorldictionayLiteVersion = mRecognizeContentPref.mIsWorldictionayLiteVersion;

            mIsCannotChangeEngine = mRecognizeContentPref.mIsCannotChangeEngine;

            Log.d("20160528devLog","a mIsCannotChangeEngine: " + mIsCannotChangeEngine);


        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Rebuilds the pref from current fields so the "RECOGNIZE" key has the same shape as the
        // launching intent extra. initialIntentPref can then read both sources the same way.
        if (outState == null) {
            outState = new Bundle();
        }

        RecognizeContentComponent recognizeContentComponent = null;
        // The recognized and translated text is kept only when recognized text exists. An empty
        // result saves a null component.
        if (mRecognizeContent != null && !mRecognizeContent.equals("")) {

            recognizeContentComponent = new RecognizeContentComponent(mRecognizeContent,
                    mTranslateContent, mOCRMode, mTranslationID, mWhichEngine,
                    mLiteCounter);

        }
        // The browse flags, directory, image path and action-bar layout come from the original
        // pref, not the current fields. The current browse flags are stored separately under their
        // own keys below.
        RecognizeContentPref recognizeContentPref =
                new RecognizeContentPref(mRecognizeContentPref.mIsBrowseMode,
                        mRecognizeContentPref.mIsEntryBrowseMode,
                        mRecognizeContentPref.mDirectory, mRecognizeContentPref.mImagePath,
                        mShareFilePath, recognizeContentComponent, mWhichEngine,
                        mWhichApp, mRecognizeMainLayout,
                        mRecognizeContentPref.mRecognizeActionBarLayout,
                        mRecognizeLanguageSettingLayout,
                        mRecognizeLanguageSettingActionbarLayout,
                        mRecognizeLanguageSettingRecogAdapterLayout,
                        mRecognizeLanguageSettingTransAdapterLayout,
                        mRecognizeLanguaheSettingRecogBrowseAdapterLayout,
                        mRecognizeSaveDialogLayout, mRecognizeAddCheckDialogLayout,
                        mRecognizeCleanDialogLayout,
                        mRecognizeDeleteDialogLayout, mOCRMode,
                        mTranslationID, mEntryMode, mHasCopyCoreDatabase, mHasShowDoneBtn);

        // These fields are not constructor parameters, so they are set after construction.
        // mLiteCounter and mIsWorldictionayLiteVersion are not copied to the pref here.
        recognizeContentPref.mIsDialogSystemMode = mIsDialogSystemMode;
        recognizeContentPref.mSelectMode = mSelectMode;
        recognizeContentPref.mProviderName = mProviderName;
        recognizeContentPref.mUUID = mUUID;
        recognizeContentPref.mIsCannotChangeEngine = mIsCannotChangeEngine;


        outState.putSerializable("RECOGNIZE", recognizeContentPref);
        // "CORE_DATA" is written in every mode, but it is read back only when one of the browse
        // flags is false.
        outState.putShortArray("CORE_DATA", mOcrDAJpegBufferResult);
        if(!mIsBrowseMode || !mIsEntryBrowseMode) {
            // Touch indices and flag rows come from the live view, so they are skipped when the
            // view was never created. On restore, the missing int keys then read as 0.
            if (mImageRecognize != null) {
                outState.putFloatArray("All_FLAG_LOCATION", mImageRecognize.getFlagRow());
                outState.putInt("TOUCH_BLOCK_INDEX", mImageRecognize.getTouchBlockIndex());
                outState.putInt("TOUCH_START_INDEX", mImageRecognize.getTouchBlockStartLineIndex());
                outState.putInt("TOUCH_END_INDEX", mImageRecognize.getTouchBlockEndLineIndex());
            }
            outState.putBoolean("HAS_ADD_TEXT", mHasAddText);
            outState.putInt("ADD_COUNT_NUMBER", mAddCountNumber);
            outState.putBoolean("IS_SHOW_RECOG_EDITTEXT", mIsShowRecogEdittext);
        }
        outState.putBoolean("IS_BROWSE_MODE", mIsBrowseMode);
        outState.putBoolean("IS_ENTRY_BROWSE_MODE", mIsEntryBrowseMode);
        outState.putBoolean("HELP_USER_SELECT_A_BLOCK", mHelpUserSelectAMoreCharBlock);
        outState.putBoolean("HAS_SETTING_LANGUAGE", mHasSettingLanguage);
        outState.putBoolean("IS_FIRST_ENTRY_CALL_LANGUAGE_SETTING", mIsFirstEntryCallLanguageSetting);
        outState.putBoolean("HAS_SETTING_LANGUAGE_ENTRY_RECOGNIZE", mHasSettingLanguageForENTRY_RECOGNIZE);

        super.onSaveInstanceState(outState);
    }

    /**
     * Writes the recognition buffer to <mShareFilePath><mImageID>.dat at 2 bytes per short. Errors
     * are only printed, so a failed write can leave a partial file.
     */
    private void saveCoreRecognize() {
        try {
            FileOutputStream fos = new FileOutputStream(mShareFilePath + mImageID
                    + ".dat");
            // each short is written little-endian
            for (int i = 0; i < mOcrDAJpegBufferResult.length; i++) {
                // write(int) keeps the low 8 bits, so this writes the low byte. The next line
                // writes the high byte. For example, 0x1234 becomes 0x34, 0x12.
                fos.write(mOcrDAJpegBufferResult[i]);
                fos.write(mOcrDAJpegBufferResult[i] >> 8);
            }
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle icicle)
    {
        super.onRestoreInstanceState(icicle);


    }


    @Override
    protected void onStop() {

        super.onStop();

        stopVoice();

    }



    private void initialRecognizeView() {
        mImageRecognize = (ImageRecognizeView) findViewById(R.id.imageview_layout_pic);

        // Prefers the "_tmp.jpg" variant when it exists and otherwise uses the plain ".jpg" of the
        // same ID. The same path is given to both the scale calculation and the view.
        File file = new File(mDirectory + mImageID + "_tmp.jpg");
        if (file.exists()) {

            calculateScaleSize(file.getPath());
            mImageRecognize.initial(file.getPath(), mDirectory);
        } else {
            calculateScaleSize(mDirectory + mImageID + ".jpg");
            mImageRecognize.initial(mDirectory + mImageID + ".jpg", mDirectory);
        }

        mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);
        mImageRecognize.setVisibility(View.VISIBLE);

    }






    /**
     * Builds totalLen bytes as hex: 2 time bytes, totalLen-4 random bytes, then 2 checksum bytes.
     * The result is 2*totalLen characters. totalLen must be at least 4, or the array writes go out
     * of bounds.
     */
    public String getUniqueID(int totalLen) {
        long curTime = (new Date()).getTime();
        SecureRandom ranGen = new SecureRandom();
        // Calling setSeed on a SecureRandom adds the time to its seed material; it does not
        // replace it.
        ranGen.setSeed(curTime);
        int i;
        byte[] bRet = new byte[totalLen];

        // Both time bytes use % 0xff (255), not 256, so each lies in 0..254.
        bRet[0] = (byte) (((curTime
                / 256) % 0xff) & 0xff);
        bRet[1] = (byte) ((curTime % 0xff) & 0xFF);

        for (i = 0; i < (totalLen - 4); i++) {
            // Long % 255 keeps the sign of the long, so this ranges from -254 to 254 before the
            // narrowing cast to byte.
            bRet[i + 2] = (byte) (ranGen.nextLong() % 0x00000000000000ff);
        }

        // the last two bytes hold a checksum of the preceding ones
        int checkSum = 0x00000000;
        // Sums signed byte values, so the sum can be negative. Java's % then gives a negative
        // remainder, which & 0xff maps back into 0..255.
        for (i = 0; i < (totalLen - 2); i++) {
            checkSum += bRet[i];
        }

        bRet[totalLen - 2] = (byte) (((checkSum >> 8) % 0xff) & 0xff);
        bRet[totalLen - 1] = (byte) ((checkSum % 0xff) & 0xff);

        String strNewID = "";
        for (i = 0; i < bRet.length; i++) {
            strNewID += this.byteToHex(bRet[i]);
        }

        return strNewID;
    }

    /**
     * Two hex digits per byte, high nibble first. The unsigned shift and mask keep a negative byte
     * from sign-extending, so 0xF0 gives "f0".
     */
    private String byteToHex(byte b) {
        return (new StringBuffer().append(toHexChar((b >>> 4) & 0x0f)).append(
                toHexChar(b & 0x0f)).toString());
    }

    /**
     * Clears the switch flag. The result is the same whatever its prior value.
     */
    private void setSwitchRecigAndTransCanWork() {
        if(mHasSwitchRecogAndTrans) {
            mHasSwitchRecogAndTrans = false;
        }

    }

    /**
     * Returns the index of the recognition entry whose character rectangles cover the largest
     * total area. Overlapping rectangles are counted more than once.
     */
    private int getMoreCharBlockIndex() {
        int index = 0;
        float temp = 0;

        // An empty list returns 0. When all areas are 0 the result is also 0, because only a
        // strictly larger area replaces the current best.
        for(int i =0; i <staticDocumentRecogInfoArrayList.size(); i++)
        {
               float block = 0 ;
               for (int ii = 0; ii < staticDocumentRecogInfoArrayList.get(i).mCharRectF.size(); ii++) {

                   RectF[] rects = staticDocumentRecogInfoArrayList.get(i).mCharRectF.get(ii);
                   for (int k = 0; k < rects.length; k++) {
                       block += (rects[k].right - rects[k].left) * (rects[k].bottom - rects[k].top);

                   }


               }
            // Strict comparison keeps the first of several entries with equal area.
            if(block > temp)
            {
                index = i;
                temp = block;
            }

        }

        return index;
    }

}
