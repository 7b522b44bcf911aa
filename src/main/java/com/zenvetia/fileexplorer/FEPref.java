/*
 * Serializable value object carrying explorer settings: several mode and count ints, a path and
 * file extension, layout and drawable ints, language lists and defaults, a result code and two
 * flags. Both constructors copy their arguments straight into the public fields. The shorter
 * constructor skips the four language fields, which then keep their default values of null or
 * zero.
 */
package com.zenvetia.fileexplorer;

import java.io.Serializable;
import java.util.ArrayList;

public class FEPref implements Serializable {
    public int mChooseMode;
    public int mMode;
    public int mMaxcount;
    public String mPath;
    public String mFileExtension;
    // Layout
    public int mMainLayout;
    public int mActionBarLayout;
    public int mAdapterLayout;
    // Drawable
    public int mSortDrawable;
    public int mFileDrawable;
    public int mDirDrawable;
    public int mJpgDrawable;
    public int mCheckAllDrawable;
    public int mReserveCheckAllDrawable;
    public int mTrianglePositionDrawable;
    public int mTriangleNagativeDrawable;
    // Language
    public ArrayList<Integer> mDatabaseLanguage;
    public ArrayList<Byte> mDatabaseByteLanguage;
    public int mDefulatLanguage;
    public byte mDefulatByteLanguage;
    public boolean mIsIdentIdentification;
    public int mResuleCode;
    public boolean mDynamicTextSize;
    public boolean mDafultDialog;
    /**
     * Parameters map to fields by position, not by name: mActionLayout fills mActionBarLayout,
     * mCheckDrawable and mReserveCheckDrawable fill the CheckAll fields, mPositiveDrawable and
     * mNagativeDrawable fill the triangle fields, mReasulCode fills mResuleCode, and the two mIs
     * flags fill mDynamicTextSize and mDafultDialog.
     */
    public FEPref(int mChooseMode,
                  int mMode, int mMaxcount,
                  String mPath,String mFileExtension,
                  int mMainLayout, int mActionLayout,int mAdapterLayout, int mSortDrawable,
                  int mFileDrawable,int mDirDrawable, int mJpgDrawable,int mCheckDrawable,
                  int mReserveCheckDrawable,
                  int mPositiveDrawable, int mNagativeDrawable,
                  ArrayList<Integer> mDatabaseLanguage, ArrayList<Byte> mDatabaseByteLanguage,
                  int mDefulatLanguage, byte mDefulatByteLanguage, boolean mIsIdentIdentification,
                  int mReasulCode,boolean mIsDynamicTextSize, boolean mIsDafultDialog) {
        this.mChooseMode = mChooseMode;
        this.mMode = mMode;
        this.mMaxcount = mMaxcount;
        this.mPath = mPath;
        this.mFileExtension = mFileExtension;
        // Layout
        this.mMainLayout = mMainLayout;
        this.mActionBarLayout = mActionLayout;
        this.mAdapterLayout = mAdapterLayout;
        // Drawable
        this.mSortDrawable = mSortDrawable;
        this.mFileDrawable = mFileDrawable;
        this.mDirDrawable = mDirDrawable;
        this.mJpgDrawable = mJpgDrawable;
        this.mCheckAllDrawable = mCheckDrawable;
        this.mReserveCheckAllDrawable = mReserveCheckDrawable;
        this.mTrianglePositionDrawable = mPositiveDrawable;
        this.mTriangleNagativeDrawable = mNagativeDrawable;
        // Language
        this.mDatabaseLanguage = mDatabaseLanguage;
        this.mDatabaseByteLanguage = mDatabaseByteLanguage;
        this.mDefulatLanguage = mDefulatLanguage;
        this.mDefulatByteLanguage = mDefulatByteLanguage;
        this.mIsIdentIdentification = mIsIdentIdentification;
        this.mResuleCode = mReasulCode;
        this.mDynamicTextSize = mIsDynamicTextSize;
        this.mDafultDialog = mIsDafultDialog;
    }
    /**
     * Same as the first constructor without the four language parameters, so mDatabaseLanguage and
     * mDatabaseByteLanguage stay null and both defaults stay 0; code reading those lists must
     * handle null.
     */
    public FEPref(int mChooseMode,
                  int mMode, int mMaxcount,
                  String mPath,String mFileExtension,
                  int mMainLayout, int mActionLayout,int mAdapterLayout, int mSortDrawable,
                  int mFileDrawable,int mDirDrawable, int mJpgDrawable,int mCheckDrawable,
                  int mReserveCheckDrawable,
                  int mPositiveDrawable, int mNagativeDrawable,
                  boolean mIsIdentIdentification,
                  int mReasulCode,boolean mIsDynamicTextSize, boolean mIsDafultDialog) {
        this.mChooseMode = mChooseMode;
        this.mMode = mMode;
        this.mMaxcount = mMaxcount;
        this.mPath = mPath;
        this.mFileExtension = mFileExtension;
        // Layout
        this.mMainLayout = mMainLayout;
        this.mActionBarLayout = mActionLayout;
        this.mAdapterLayout = mAdapterLayout;
        // Drawable
        this.mSortDrawable = mSortDrawable;
        this.mFileDrawable = mFileDrawable;
        this.mDirDrawable = mDirDrawable;
        this.mJpgDrawable = mJpgDrawable;
        this.mCheckAllDrawable = mCheckDrawable;
        this.mReserveCheckAllDrawable = mReserveCheckDrawable;
        this.mTrianglePositionDrawable = mPositiveDrawable;
        this.mTriangleNagativeDrawable = mNagativeDrawable;

        this.mIsIdentIdentification = mIsIdentIdentification;
        this.mResuleCode = mReasulCode;
        this.mDynamicTextSize = mIsDynamicTextSize;
        this.mDafultDialog = mIsDafultDialog;
    }
}
