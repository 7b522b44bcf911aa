/*
 * Carries the settings for an image-processing session as a Serializable object: file paths, a
 * type code, language choices, a provider name and the frame-correction mode. The long constructor
 * fills every field. The short one sets only the paths, type, database path and provider, leaving
 * language fields null or zero. The database path is static, so each construction overwrites the
 * value every instance shares, and Java serialization does not carry it.
 */
package com.zenvetia.imageprocess;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageProcessPref implements Serializable {
    /**
     * Static and therefore shared; the most recent constructor call wins.
     */
    public static String mConnet_Database_Path;
    public String mProviderName;

    public ArrayList<String> mPath;
    public int mType;
    public ArrayList<Integer> mLanguage;
    public ArrayList<Byte> mLanguageOrder;
    public byte mTraslateLanguage;
    public byte mDafultLanguage;
    public int mDafultLanguageName;
    public byte mDafultNearLanguage;
    public int mDafultNearLanguageName;
    public int mWhichShow;

    //Frame correction mode
    public static final int CORNER_FREE_WAYS_MODE = 2;
    public static final int CORNER_RECTANGLE_MODE = 1;
    public static final int MID_MODE = 0;
    public static final int MID_CORNER_FREE_WAYS = 3;
    public static final int MID_CORNER_RECTANGLE = 4;
    /**
     * Defaults to 0, which is MID_MODE, until setFrameCornerMode is called.
     */
    public int mCutFrameMode;
    public boolean mIsCanMoveFrame;

    public ImageProcessPref(ArrayList<String> path, ArrayList<Integer> language,
            ArrayList<Byte> languageOrder, int aType, byte traslateLanguage,
            byte dafultLanguage, int defaultLanguageName, String imageProcessDatabase,
            int whichShow, byte defaultNearLanguage, int defaultNearLanguageName, String providerName) {
        mPath = path;
        mLanguage = language;
        mLanguageOrder = languageOrder;
        mType = aType;
        mTraslateLanguage = traslateLanguage;
        mDafultLanguage = dafultLanguage;

        mDafultLanguageName = defaultLanguageName;
        mConnet_Database_Path = imageProcessDatabase;
        mWhichShow = whichShow;

        mDafultNearLanguage = defaultNearLanguage;
        mDafultNearLanguageName = defaultNearLanguageName;

        mProviderName = providerName;
    }

    public ImageProcessPref(ArrayList<String> path, int aType, String imageProcessDatabase, String providerName) {
        mConnet_Database_Path = imageProcessDatabase;
        mPath = path;
        mType = aType;
        mProviderName = providerName;
    }

    /**
     * Stores the mode and move flag without checking the mode against the five constants above.
     */
    public void setFrameCornerMode(int cutFrameMode, boolean isCanMoveFrame) {
        mCutFrameMode = cutFrameMode;
        mIsCanMoveFrame = isCanMoveFrame;
    }
}
