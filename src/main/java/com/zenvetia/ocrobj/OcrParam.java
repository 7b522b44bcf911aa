/*
 * Holds the input for one OCR request (frame bytes, camera angle, tap point, recognition and
 * translation language strings) and classifies the recognition language string.
 */
package com.zenvetia.ocrobj;

import com.zenvetia.ppbasicsupport.PPLog;

public class OcrParam
{
    private static final String TAG  = "OcrParam";
    public byte[] mImageData;
    public short mCameraAngle;
    public short mCenterX = 0;
    public short mCenterY = 0;
    public String mRecogLang = "";
    public String mTranLang = "";
    
    /**
     * True only for the three vertical strings matched case-sensitively; the default empty string
     * gives false.
     */
    public boolean isVerticalAsiaLang()
    {
        PPLog.releaseLog(TAG, "isVerticalAsiaLang");
        
        boolean bRet = (mRecogLang.equals("zh-TW-Ver") ||
                        mRecogLang.equals("zh-CN-Ver") ||
                        mRecogLang.equals("ja-Ver"));
        
        PPLog.releaseLog(TAG, "isVerticalAsiaLang Leave, returned = " + bRet);
        
        return bRet;
    }
    
    /**
     * True for the six Chinese and Japanese layout strings and "ko", matched case-sensitively; any
     * other string, including the empty default, gives false.
     */
    public boolean isAsiaLang()
    {
        PPLog.releaseLog(TAG, "isAsiaLang");
        
        boolean bRet = (mRecogLang.equals("zh-TW-Ver") ||
                        mRecogLang.equals("zh-TW-Hor") ||
                        mRecogLang.equals("zh-CN-Ver") ||
                        mRecogLang.equals("zh-CN-Hor") ||
                        mRecogLang.equals("ja-Ver") ||
                        mRecogLang.equals("ja-Hor") ||
                        mRecogLang.equals("ko"));
        
        PPLog.releaseLog(TAG, "isAsiaLang Leave, returned = " + bRet);
        
        return bRet;
    }
}
