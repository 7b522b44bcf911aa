/*
 * Holds the settings one recognition screen runs with: which layouts to inflate, the engine,
 * languages, browse and entry modes, file paths and a few flags. The constructor fills the layout,
 * mode, path and language fields in one call. The remaining fields (dialog mode, select mode,
 * provider name, bookmark UUID, lite counter and the engine lock) keep their defaults until their
 * setters are called. Every field is public, so other code reads it directly instead of through
 * getters.
 */
package com.zenvetia.recognize;

import java.io.Serializable;

/**
 * Java serialization also writes the referenced RecognizeContentComponent, so when that field is
 * non-null its object must itself be serializable or serializing this preference fails.
 */
public class RecognizeContentPref implements Serializable {
    /**
     * The select-mode, app, engine and entry constant groups reuse the same small numbers
     * (SELECT_ALL and SET_LANGUAGE are both 0, SELECT_ONE_LINE, WORLDPENSCAN and NONE are all 2),
     * so a bare value only has meaning next to the field it is compared with.
     */
    public static final int SELECT_ONE_LINE = 2;
    public static final int SELECT_ONE_WORD = 1;
    public static final int SELECT_ALL = 0;
    public static final int SET_LANGUAGE = 0;
    public static final int SNAP2PDF = 1;
    public static final int WORLDPENSCAN = 2;
    public static final String BROADCAST_ADD_INTENT = "BROADCAST_ADD_INTENT";

    public static final int NONE = 2;
    public static final int WORLD_DICTIONARY = 0;

    public boolean mIsDialogSystemMode;
    public int mSelectMode;
    /**
     * Starts as an empty string rather than null, so code that reads it before setBookmarkUUID is
     * called still gets a String.
     */
    public String mUUID = "";
    /**
     * A resource id from the generated R class, shared as a fixed identifier rather than being
     * stored per instance.
     */
    public static final int BOOKMARKS_SAVE_HANDLER_ID = R.id.recognize_save_bookmarks;
    public int mLiteCounter = 0;
    public static  int LiteVersionCallBackID = R.id.lite_version_callback_id;
    public boolean mIsWorldictionayLiteVersion = false;
    public boolean mIsCannotChangeEngine = false;

    public boolean mIsBrowseMode;
    public boolean mIsEntryBrowseMode;
    public String mDirectory;
    public String mImagePath;
    public RecognizeContentComponent mRecognizeContentComponent;
    public String mShareFilePath;
    public int mEngine;
    public int mWhichApp;
    public int mRecognizeLayout;
    public int mRecognizeActionBarLayout;
    public int mRecognizeLanguageSettingLayout;

    public int mRecognizeLanguageSettingActionBarLayout;
    public int mRecognizeLanguageSettingRecogAdapterLayout;
    public int mRecognizeLanguageSettingTransAdapterLayout;
    public int mRecognizeLanguageSettingRecogBrowseAdapterLayout;
    public int mRecognizeSaveDialogLayout;


    /**
     * GOOGLE and BAIDU are spaced apart (0 and 6), so engine values between them are not taken by
     * these two names.
     */
    public static final int GOOGLE = 0;
    public static final int BAIDU = 6;

    public int mRecognizeAddCheckDialogLayout;
    public int mRecognizeCleanDialogLayout;
    public int mRecognizeDeleteDialogLayout;
    public int mRecognizeLanguage;
    public String mTranslationLanguage;
    public int mEntryMode;
    public static final int ENTRY_RECOGNIZE = 1;
    public static final String BROADCAST_DElETE_INTENT = "BROADCAST_DElETE_INTENT";
    public static final String BROADCAST_UPDATE_INTENT = "BROADCAST_UPDATE_INTENT";
    public boolean mHasCopyCoreDatabase;
    public boolean mHasShowLanguageSettingActionBarDonButton;

    public String mProviderName;

    /**
     * Each argument is copied straight into its field with no checks, so null paths or a zero
     * layout id pass through unchanged for the consuming code to handle.
     */
    public RecognizeContentPref(boolean browesMode, boolean entryBrowses, String directory, String imagePath, String mShareFilePath,
                                RecognizeContentComponent recognizeContentComponent,
                                int engine, int whichApp, int recognizeLayout, int recognizeActionBarLayout, int recognizeLanguageSettingLayout,
                                int recognizeLanguageSettingActionBarLayout , int recognizeLanguageSettingRecogAdapterLayout,
                                int recognizeLanguageSettingTransAdapterLayout, int recognizeLanguageSettingRecogBrowseAdapterLayout,
                                int recognizeSaveDialogLayout, int recognizeAddCheckDialogLayout, int recognizeCleanDialogLayout,
                                int recognizeDeleteDialogLayout, int recognizeLanguage, String translationLanguage, int entryMode,
                                boolean hasCopyCoreDatabase, boolean hasShowLanguageSettingActionBarDonButton) {
        this.mIsBrowseMode = browesMode;
        this.mIsEntryBrowseMode = entryBrowses;
        this.mDirectory = directory;
        this.mImagePath = imagePath;
        this.mRecognizeContentComponent = recognizeContentComponent;
        // The parameter has the same name as the field, so the explicit this is what makes this
        // line assign the field instead of the parameter to itself.
        this.mShareFilePath = mShareFilePath;
        this.mEngine = engine;
        this.mWhichApp = whichApp;
        this.mRecognizeLayout = recognizeLayout;
        this.mRecognizeActionBarLayout = recognizeActionBarLayout;
        this.mRecognizeLanguageSettingLayout = recognizeLanguageSettingLayout;
        this.mRecognizeLanguageSettingActionBarLayout = recognizeLanguageSettingActionBarLayout;
        this.mRecognizeLanguageSettingRecogAdapterLayout = recognizeLanguageSettingRecogAdapterLayout;
        this.mRecognizeLanguageSettingTransAdapterLayout = recognizeLanguageSettingTransAdapterLayout;
        this.mRecognizeLanguageSettingRecogBrowseAdapterLayout = recognizeLanguageSettingRecogBrowseAdapterLayout;
        this.mRecognizeSaveDialogLayout = recognizeSaveDialogLayout;
        this.mRecognizeAddCheckDialogLayout = recognizeAddCheckDialogLayout;
        this.mRecognizeCleanDialogLayout = recognizeCleanDialogLayout;
        this.mRecognizeDeleteDialogLayout = recognizeDeleteDialogLayout;
        this.mRecognizeLanguage = recognizeLanguage;
        this.mTranslationLanguage = translationLanguage;
        this.mEntryMode = entryMode;
        this.mHasCopyCoreDatabase = hasCopyCoreDatabase;
        this.mHasShowLanguageSettingActionBarDonButton = hasShowLanguageSettingActionBarDonButton;
    }

    /**
     * Each setter below only overwrites its field, with no validation and no notification, so
     * readers see the new value only the next time they read the field.
     */
    public void setDialogModeToSystemDefalut(boolean isDialogSystemMode) {
        this.mIsDialogSystemMode = isDialogSystemMode;
    }

    public void setSelectMode(int mode) {
        this.mSelectMode = mode;
    }

    public void setProviderName(String name)
    {
        this.mProviderName = name;
    }

    public void setBookmarkUUID(String uuid)
    {
        this.mUUID = uuid;
    }
    /**
     * The counter is stored as given; nothing here increments it or checks it against a limit.
     */
    public void setLiteAddRecognizeContentCounter(int counter) { this.mLiteCounter = counter;}
    public void setWorldictionaryLite(boolean isWorldictionayLiteVersion){this.mIsWorldictionayLiteVersion  = isWorldictionayLiteVersion;}
    public void setCannotChangeEngine(boolean isCannotChangeEngine){this.mIsCannotChangeEngine = isCannotChangeEngine;}
}
