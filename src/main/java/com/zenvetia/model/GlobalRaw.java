/*
 * Holds one static pending image, either as a copy of raw bytes or as a path to load, with
 * mIsLoadBmp telling which form is current. Each CopyData overload clears the other form. A reader
 * calls checkLoadbmp first and then uses getLoadpath or getData, and deleteData resets both forms.
 */
package com.zenvetia.model;

import com.zenvetia.ppbasicsupport.PPLog;

public class GlobalRaw {
    private static final String TAG = "GlobalRaw";
    private static String mLoadpath = "";
    private static boolean mIsLoadBmp = false;
    private static byte[] mImageData;
    public static void deleteData() {
        PPLog.releaseLog(TAG, "deleteData");
        mImageData = null;
        mLoadpath = "";
        mIsLoadBmp = false;
        PPLog.releaseLog(TAG, "deleteData Leave");
    }

    /**
     * A buffer of the same length is reused with no new allocation, and that early return skips
     * the Leave log. A null copySource throws NullPointerException at copySource.length.
     */
    public static void CopyData(byte[] copySource) {
        PPLog.releaseLog(TAG, "CopyData 1");
        mIsLoadBmp = false;
        mLoadpath = "";
        if(mImageData != null) {
            if(mImageData.length == copySource.length) {
                System.arraycopy(copySource, 0, mImageData, 0, copySource.length);
                return;
            }
            else {
                mImageData = null;
            }
        }

        mImageData = new byte[copySource.length];
        System.arraycopy(copySource, 0, mImageData, 0, copySource.length);
        PPLog.releaseLog(TAG, "CopyData 1 Leave");
    }

    /**
     * Keeps the path exactly as given and drops any byte buffer, so getData returns null until
     * bytes are copied again.
     */
    public static void CopyData(String bmSource) {
        PPLog.releaseLog(TAG, "CopyData 2");
        mIsLoadBmp = true;
        mLoadpath = "";
        if(mImageData != null) {
            mImageData = null;
        }
        mLoadpath = bmSource;
        PPLog.releaseLog(TAG, "CopyData 2 Leave");
    }

    public static boolean checkLoadbmp() {
        PPLog.releaseLog(TAG, "checkLoadbmp, returned = " + mIsLoadBmp);
        return mIsLoadBmp;
    }

    public static String getLoadpath() {
        PPLog.releaseLog(TAG, "getLoadpath, returned = " + mLoadpath);
        return mLoadpath;
    }

    public static byte[] getData() {
        // Returns the held array itself, not a copy, so caller writes change the stored data.
        // Concatenating a byte[] logs its identity, not its contents.
        PPLog.releaseLog(TAG, "getData, returned = " + mImageData);
        return mImageData;
    }

}
