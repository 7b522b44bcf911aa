package com.zenvetia.recognize;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageRecognizeView extends ImageView {
    private PointF mXYPoint;

    // Corner of the selection that was hit
    private enum Direct {
        LeftTop, RightBottom, None
    }
    // Used to setFlagRow
    private float[] mAllRowRect;
    private ArrayList<DocumentRecogInfo> mDocumentRecogInfoArrayList;

    private Direct mHitDirect;
    private int mTouchMode;
    private boolean mIsTouchUp, mIsZoome, mIsMoveCorner, mIsHitCorner;
    private boolean mIsFirstTouchArea;
    private int mSelectMode;
    private int mLastRecordTouchBlock;
    private int mRecordTouchBlock;
    private int mTempRecordTouchBlock;
    private int mRecordTouchLine;
    private int mRecordTouchChar;
    private int mRecordTouchStartFlagLine;
    private int mRecordTouchEndFlagLine;
    private int mRecordTouchStartFlagChar;
    private int mRecordTouchEndFlagChar;
    private int mOCRMode;
    private int nNumberPoints;

    // Handles a finger being lifted: on the last finger it picks the touched block, line or
    // character and sets the flag row; on a secondary finger it ends the current gesture.
    private void zoomAndDragUP(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_UP:
                // Lets the parent intercept touches again, so it can scroll once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                nNumberPoints = 0;
                if (!mIsZoome) {
                    // When the help-select flag is off, getRealPoint fills mXYPoint from the
                    // event. Otherwise the raw view coordinates are used, truncated to whole
                    // pixels.
                    if (!Recognize.mHelpUserSelectFirstBlock) {
                        getRealPoint(event);
                    } else {
                        mXYPoint.x = (int) event.getX();
                        mXYPoint.y = (int) event.getY();
                    }
                    Log.d("RecognizeTAG", "mIsFirstTouchArea: " + mIsFirstTouchArea);
                    // With no recognition results there is nothing to hit, so the tap only updates
                    // the corner state below.
                    if (mDocumentRecogInfoArrayList != null && !mDocumentRecogInfoArrayList.isEmpty()) {
                        boolean aIsClickInLine = false;
                        // Starts above any width-minus-height value a block can have, so the first
                        // containing block always wins the first comparison.
                        int gap = 90000000;
                        // On the first touch the tap creates a selection according to mSelectMode.
                        // Later taps only reselect a line, and only in mode 2 and when no corner
                        // was hit.
                        if (mIsFirstTouchArea) {

                            // Mode 0 selects a whole block, mode 1 a character or word, and mode 2
                            // a line.
                            switch (mSelectMode) {
                                case 0: {
                                    boolean aIsClickInBlock = false;
                                    Log.d("###", "mXYPoint.x: " + mXYPoint.x + " mXYPoint.y: " + mXYPoint.y);

                                    for (int i = 0; i < mDocumentRecogInfoArrayList.size(); i++) {
                                        Log.d("###", "mDocumentRecogInfoArrayList.get(i).mBlockRectF: " + mDocumentRecogInfoArrayList.get(i).mBlockRectF);
                                        if (mDocumentRecogInfoArrayList.get(i).mBlockRectF.contains(mXYPoint.x, mXYPoint.y)) {
                                            // While a corner is being dragged, only the block the
                                            // drag started in (mTempRecordTouchBlock) may be
                                            // chosen. This keeps the selection from jumping into
                                            // an overlapping block.
                                            if (mIsMoveCorner) {
                                                if (mTempRecordTouchBlock == i) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                }
                                            } else {//finger
                                                // Among overlapping blocks that contain the point,
                                                // the one with the smallest width minus height is
                                                // chosen. For example, a 300x100 block scores 200
                                                // and a 100x300 block scores -200, so the taller
                                                // block wins. The score is truncated to int, but the
                                                // comparison below uses the float value.
                                                int tmpGap3 = (int) ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right -
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.left) - (
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom -
                                                                mDocumentRecogInfoArrayList.get(i).mBlockRectF.top));

                                                if ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right
                                                        - mDocumentRecogInfoArrayList.get(i).mBlockRectF.left)
                                                        - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom
                                                        - mDocumentRecogInfoArrayList.get(i).mBlockRectF.top) < gap) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                    gap = tmpGap3;
                                                }
                                            }
                                        }
                                    }
                                    // setRecognizeOrientation runs only when a block was hit.
                                    // Otherwise mRecordTouchBlock keeps its previous value.
                                    if (aIsClickInBlock) {
                                        setRecognizeOrientation(mRecordTouchBlock);
                                    }
                                    if (aIsClickInBlock) {
                                        // Flattens every line rectangle of the block into left,
                                        // top, right, bottom quadruples. Three lines give 12
                                        // floats.
                                        ArrayList<Float> tmpRowRect3 = new ArrayList<Float>();

                                        for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                            tmpRowRect3.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).left);
                                            tmpRowRect3.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).top);
                                            tmpRowRect3.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).right);
                                            tmpRowRect3.add(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).bottom);
                                        }
                                        RectF[] Line = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() - 1);
                                        // The flag range covers every line of the block, from the
                                        // first to the last.
                                        mRecordTouchStartFlagLine = 0;
                                        mRecordTouchEndFlagLine = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size() - 1;

                                        float[] aFlagRect = new float[tmpRowRect3.size()];

                                        for (int j = 0; j < aFlagRect.length; j++) {
                                            aFlagRect[j] = tmpRowRect3.get(j);
                                        }

                                        setFlagRow(aFlagRect);
                                        mIsFirstTouchArea = false;
                                    } else if (mAllRowRect != null) {
                                        mIsFirstTouchArea = false;
                                    }
                                    break;
                                }

                                case 1: {
                                    boolean aIsClickInBlock = false;
                                    boolean aIsClickInChar = false;
                                    boolean aIsClickOnBlank = false;

                                    for (int i = 0; i < mDocumentRecogInfoArrayList.size(); i++) {

                                        if (mDocumentRecogInfoArrayList.get(i).mBlockRectF.contains(mXYPoint.x, mXYPoint.y)) {
                                            if (mIsMoveCorner) {
                                                if (mTempRecordTouchBlock == i) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                }
                                            } else {//Finger
                                                int tmpGap2 = (int) ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right -
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.left) - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom -
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.top));

                                                if ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right - mDocumentRecogInfoArrayList.get(i).mBlockRectF.left) - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom - mDocumentRecogInfoArrayList.get(i).mBlockRectF.top) < gap) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                    gap = tmpGap2;
                                                }
                                            }
                                        }
                                    }


                                    if (aIsClickInBlock) {
                                        setRecognizeOrientation(mRecordTouchBlock);
                                    }

                                    if (aIsClickInBlock) {
                                        for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                            // If several lines contain the point, the last one in
                                            // list order is kept.
                                            if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).contains(mXYPoint.x, mXYPoint.y)) {
                                                aIsClickInLine = true;
                                                mRecordTouchLine = j;
                                                mRecordTouchStartFlagLine = j;
                                                mRecordTouchEndFlagLine = j;
                                            }
                                        }
                                        // Fallback when no line contains the point: the first line
                                        // in list order that satisfies the 10-pixel test is taken.
                                        // In the horizontal case that means the point lies less
                                        // than 10 pixels below, or anywhere above, that line's
                                        // bottom edge. A tap at y=205 against bottoms 100 and 200
                                        // picks the line with bottom 200, and any tap above 110
                                        // picks the first line.
                                        if (!aIsClickInLine)//NOT-CLICKED-LINE
                                        {
                                            for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                                if (!Recognize.staticIsVerticalWord) {
                                                    if ((mXYPoint.y - mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).bottom < 10) && !aIsClickInLine) {
                                                        aIsClickInLine = true;
                                                        mRecordTouchLine = j;
                                                        mRecordTouchStartFlagLine = j;
                                                        mRecordTouchEndFlagLine = j;
                                                    }
                                                } else {
                                                    if ((mXYPoint.y - mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).right < 10) && !aIsClickInLine) {
                                                        aIsClickInLine = true;
                                                        mRecordTouchLine = j;
                                                        mRecordTouchStartFlagLine = j;
                                                        mRecordTouchEndFlagLine = j;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (aIsClickInLine) {
                                        for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length; j++) {

                                            if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[j].contains(mXYPoint.x, mXYPoint.y)) {

                                                // Character code 32 is the space character, so a hit
                                                // on a blank is recorded but not treated as a
                                                // character.
                                                if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32)) {
                                                    aIsClickOnBlank = true;
                                                }

                                                mRecordTouchChar = j;
                                                aIsClickInChar = true;
                                            }
                                        }

                                        // Snaps to the first non-blank character whose leading
                                        // edge lies within 10 pixels of the tap: its left edge
                                        // when the text is horizontal, its top edge when vertical.
                                        if (aIsClickOnBlank || !aIsClickInChar)//CLICKED-BLANK-OR-NO-CHAR
                                        {
                                            for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length; j++) {
                                                if (!Recognize.staticIsVerticalWord) {
                                                    if ((Math.abs(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[j].left - mXYPoint.x) < 10)
                                                            && !mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32)
                                                            && !aIsClickInChar) {
                                                        aIsClickInChar = true;
                                                        mRecordTouchChar = j;
                                                    }
                                                } else {
                                                    if ((Math.abs(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[j].top - mXYPoint.y) < 10)
                                                            && !mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32)
                                                            && !aIsClickInChar) {
                                                        aIsClickInChar = true;
                                                        mRecordTouchChar = j;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // A character selection needs a non-blank hit. Taps that
                                    // resolve to no character leave the selection and
                                    // mIsFirstTouchArea unchanged.
                                    if (!aIsClickOnBlank && aIsClickInChar)//CLICKED-CHAR
                                    {
                                        // When mOCRMode is 5 the selection grows from the touched
                                        // character to the whole space-delimited word. In other
                                        // OCR modes only the touched character is selected.
                                        if (mOCRMode == 5) {
                                            RectF tmpRectF1 = null;
                                            RectF tmpRectF2 = null;

                                            // The touched character is first in the line, so the
                                            // word ends just before the first blank. If the line
                                            // has no blank, blankCharLine_NO stays 0 and the word
                                            // is the single first character.
                                            if (mRecordTouchChar == 0) {
                                                int blankCharLine_NO = 0;
                                                boolean aFirstCharCrosBorder_Blank = false;
                                                Log.d("20150813devLog", "代表點到這一行的第一個開頭字母，往右邊找空白");

                                                for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length; j++) {
                                                    if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32) && !aFirstCharCrosBorder_Blank) {
                                                        blankCharLine_NO = j;
                                                        aFirstCharCrosBorder_Blank = true;
                                                    }
                                                }
                                                tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];
                                                if (blankCharLine_NO == 0) {
                                                    tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO];
                                                } else {
                                                    tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO - 1];
                                                }

                                            } else if (mRecordTouchChar == mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1) {
                                                int blankCharLine_NO = 0;
                                                boolean aFirstCharCrosBorder_Blank = false;
                                                Log.d("20150813devLog", "代表找到這一行的最右邊一個字母。往左邊找空白");

                                                for (int j = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1; j >= 0; j--) {
                                                    if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32) && !aFirstCharCrosBorder_Blank) {
                                                        blankCharLine_NO = j;
                                                        aFirstCharCrosBorder_Blank = true;
                                                    }
                                                }

                                                tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];

                                                if (!aFirstCharCrosBorder_Blank) {
                                                    tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];
                                                } else {
                                                    tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO + 1];
                                                }

                                            } else if (mRecordTouchChar > 0 && mRecordTouchChar < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1) {

                                                int blankCharLine_NO_Left = 0;
                                                int blankCharLine_NO_Right = 0;
                                                boolean aFirstCharCrosBorder_BlankLeft = false;
                                                boolean aFirstCharCrosBorder_BlankRight = false;

                                                Log.d("20150813devLog", "往左邊跟右邊找出兩個空白1 ");

                                                // This scan runs rightward from the touched
                                                // character despite the Left naming. It records the
                                                // first blank after the character, which marks the
                                                // word's end.
                                                for (int j = mRecordTouchChar; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length; j++) {
                                                    if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32) && !aFirstCharCrosBorder_BlankLeft) {
                                                        blankCharLine_NO_Left = j;
                                                        aFirstCharCrosBorder_BlankLeft = true;
                                                    }
                                                }
                                                // This scan runs leftward and records the nearest
                                                // blank before the character, which marks the word's
                                                // start. For example, in "ab cd ef" a touch on index
                                                // 4 finds blanks 2 and 5, giving a word from index 3
                                                // to index 4.
                                                for (int j = mRecordTouchChar; j >= 0; j--) {
                                                    if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[j].equals((short) 32) && !aFirstCharCrosBorder_BlankRight) {
                                                        blankCharLine_NO_Right = j;
                                                        aFirstCharCrosBorder_BlankRight = true;
                                                    }
                                                }

                                                if (aFirstCharCrosBorder_BlankLeft && aFirstCharCrosBorder_BlankRight) {
                                                    Log.d("20150813devLog", "往左邊跟右邊找出兩個空白1 左右都有空白");
                                                    tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO_Right + 1];
                                                    tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO_Left - 1];
                                                } else if (aFirstCharCrosBorder_BlankLeft && !aFirstCharCrosBorder_BlankRight) {
                                                    Log.d("20150813devLog", "往左邊跟右邊找出兩個空白1 代表可能是第一個單字");
                                                    tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[0];
                                                    tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO_Left - 1];
                                                } else if (!aFirstCharCrosBorder_BlankLeft && aFirstCharCrosBorder_BlankRight) {
                                                    Log.d("20150813devLog", "往左邊跟右邊找出兩個空白1 代表可能是最後一個單字");
                                                    tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[blankCharLine_NO_Right + 1];
                                                    tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1];
                                                } else if (!aFirstCharCrosBorder_BlankLeft && !aFirstCharCrosBorder_BlankRight) {
                                                    Log.d("20150813devLog", "aa往左邊跟右邊找出兩個空白1 一個字母");
                                                    if (!mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharAlphabet.get(mRecordTouchLine)[mRecordTouchChar].equals((short) 32)) {
                                                        tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];
                                                        tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];
                                                    }
                                                }


                                            }

                                            // Horizontally, the rectangle runs from the word's
                                            // first character to its last, with the top taken from
                                            // the line so the whole line height is covered.
                                            if (tmpRectF1 != null && tmpRectF2 != null) {
                                                float aFlagRect[] = new float[4];
                                                if (!Recognize.staticIsVerticalWord) {
                                                    aFlagRect[0] = tmpRectF1.left;//左
                                                    aFlagRect[1] = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top;//上
                                                    aFlagRect[2] = tmpRectF2.right;//右
                                                    aFlagRect[3] = tmpRectF2.bottom;//下
                                                } else {//direct: vertical
                                                    aFlagRect[0] = tmpRectF1.left;//左
                                                    aFlagRect[1] = tmpRectF1.top;//上
                                                    aFlagRect[2] = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top;//右
                                                    aFlagRect[3] = tmpRectF2.bottom;//下
                                                }
                                                setFlagRow(aFlagRect);
                                                mIsFirstTouchArea = false;
                                            }

                                        } else {
                                            // Outside mOCRMode 5, both ends are the touched
                                            // character, so exactly one character is selected.
                                            RectF tmpRectF1 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];
                                            RectF tmpRectF2 = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine)[mRecordTouchChar];

                                            if (tmpRectF1 != null && tmpRectF2 != null) {
                                                float aFlagRect[] = new float[4];
                                                if (!Recognize.staticIsVerticalWord) {
                                                    aFlagRect[0] = tmpRectF1.left;//左
                                                    aFlagRect[1] = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top;//上
                                                    aFlagRect[2] = tmpRectF2.right;//右
                                                    aFlagRect[3] = tmpRectF2.bottom;//下
                                                } else
                                                    //direct: vertical
                                                {
                                                    aFlagRect[0] = tmpRectF1.left;//左
                                                    aFlagRect[1] = tmpRectF1.top;//上
                                                    aFlagRect[2] = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).right;//右
                                                    aFlagRect[3] = tmpRectF2.bottom;//下
                                                }
                                                setFlagRow(aFlagRect);
                                                mIsFirstTouchArea = false;
                                            }
                                        }
                                    }
                                    break;
                                }

                                case 2: {
                                    boolean aIsClickInBlock = false;

                                    for (int i = 0; i < mDocumentRecogInfoArrayList.size(); i++) {
                                        if (mDocumentRecogInfoArrayList.get(i).mBlockRectF.contains(mXYPoint.x, mXYPoint.y)) {
                                            if (mIsMoveCorner) {
                                                if (mTempRecordTouchBlock == i) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                }
                                            } else {
                                                int tmpGap = (int) ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right -
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.left) - (
                                                        mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom -
                                                                mDocumentRecogInfoArrayList.get(i).mBlockRectF.top));

                                                if ((mDocumentRecogInfoArrayList.get(i).mBlockRectF.right
                                                        - mDocumentRecogInfoArrayList.get(i).mBlockRectF.left)
                                                        - (mDocumentRecogInfoArrayList.get(i).mBlockRectF.bottom
                                                        - mDocumentRecogInfoArrayList.get(i).mBlockRectF.top) < gap) {
                                                    aIsClickInBlock = true;
                                                    mRecordTouchBlock = i;
                                                    mLastRecordTouchBlock = mRecordTouchBlock;
                                                    gap = tmpGap;
                                                }
                                            }
                                        }
                                    }

                                    if (aIsClickInBlock) {
                                        setRecognizeOrientation(mRecordTouchBlock);
                                    }

                                    // Same line lookup as in mode 1: a line containing the point,
                                    // else the 10-pixel fallback.
                                    if (aIsClickInBlock) {
                                        for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                            if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).contains(mXYPoint.x, mXYPoint.y)) {
                                                aIsClickInLine = true;
                                                mRecordTouchLine = j;
                                                mRecordTouchStartFlagLine = j;
                                                mRecordTouchEndFlagLine = j;
                                            }
                                        }

                                        if (!aIsClickInLine) {//NOT-CLICKED-LINE
                                            for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                                if (!Recognize.staticIsVerticalWord) {
                                                    if ((mXYPoint.y - mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).bottom < 10) && !aIsClickInLine) {
                                                        aIsClickInLine = true;
                                                        mRecordTouchLine = j;
                                                        mRecordTouchStartFlagLine = j;
                                                        mRecordTouchEndFlagLine = j;
                                                    }
                                                } else {
                                                    if ((mXYPoint.y - mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).right < 10) && !aIsClickInLine) {
                                                        aIsClickInLine = true;
                                                        mRecordTouchLine = j;
                                                        mRecordTouchStartFlagLine = j;
                                                        mRecordTouchEndFlagLine = j;
                                                    }
                                                }
                                            }
                                        }
                                    }


                                    if (aIsClickInLine) {
                                        float aFlagRect[] = {
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).left,//左
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top,//上
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).right,//右
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).bottom//下
                                        };

                                        setFlagRow(aFlagRect);

                                        mIsFirstTouchArea = false;
                                        // The character range spans the whole chosen line, from
                                        // index 0 to its last character.
                                        mRecordTouchStartFlagChar = 0;
                                        mRecordTouchEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1;

                                        for (int aa = 0; aa < aFlagRect.length; aa++) {
                                            Log.d("20160520devLog", "aa aFlagRect[" + aa + "]: " + aFlagRect[aa]);
                                        }

                                    } else {
                                        mRecordTouchLine = 0;
                                        mRecordTouchStartFlagLine = 0;
                                        mRecordTouchEndFlagLine = 0;
                                        float[] aFlagRect = {
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).left,//左
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top,//上
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).right,//右
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).bottom//下
                                        };
                                        setFlagRow(aFlagRect);
                                        mIsFirstTouchArea = false;
                                        mRecordTouchStartFlagChar = 0;
                                        mRecordTouchEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1;
                                        for (int aa = 0; aa < aFlagRect.length; aa++) {
                                            Log.d("20160520devLog", "bb aFlagRect[" + aa + "]: " + aFlagRect[aa]);
                                        }
                                    }
                                    Log.d("20160520devLog", "mIsFirstTouchArea: " + mIsFirstTouchArea + " aIsClickInLine: " + aIsClickInLine + " mRecordTouchLine: " +
                                            "" + mRecordTouchLine + " mRecordTouchStartFlagLine: " + mRecordTouchStartFlagLine + " mRecordTouchEndFlagLine: " +
                                            "" + mRecordTouchEndFlagLine);
                                    break;
                                }
                            }

                            // Once a selection exists, the LeftTop corner is marked as hit. This
                            // makes later taps adjust the selection instead of creating a new one.
                            if (!mIsFirstTouchArea) {
                                mHitDirect = Direct.LeftTop;
                                mIsHitCorner = true;
                            }

                        } else if (mSelectMode == 2 && !mIsHitCorner) // 己下框選過 mIsFirstTouchArea == false
                        {
                            boolean aIsClickInBlock = false;
                            for (int j = 0; j < mDocumentRecogInfoArrayList.size(); j++) {

                                if (mDocumentRecogInfoArrayList.get(j).mBlockRectF.contains(mXYPoint.x, mXYPoint.y)) {
                                    if (mIsMoveCorner) {
                                        if (mTempRecordTouchBlock == j) {
                                            aIsClickInBlock = true;
                                            mRecordTouchBlock = j;
                                            mLastRecordTouchBlock = mRecordTouchBlock;
                                        }
                                    } else {//finger
                                        int tmpGap4 = (int) ((mDocumentRecogInfoArrayList.get(j).mBlockRectF.right -
                                                mDocumentRecogInfoArrayList.get(j).mBlockRectF.left) - (
                                                mDocumentRecogInfoArrayList.get(j).mBlockRectF.bottom -
                                                        mDocumentRecogInfoArrayList.get(j).mBlockRectF.top));

                                        if ((mDocumentRecogInfoArrayList.get(j).mBlockRectF.right
                                                - mDocumentRecogInfoArrayList.get(j).mBlockRectF.left)
                                                - (mDocumentRecogInfoArrayList.get(j).mBlockRectF.bottom
                                                - mDocumentRecogInfoArrayList.get(j).mBlockRectF.top) < gap) {
                                            aIsClickInBlock = true;
                                            mRecordTouchBlock = j;
                                            mLastRecordTouchBlock = mRecordTouchBlock;
                                            gap = tmpGap4;
                                        }
                                    }
                                }
                            }
                            if (aIsClickInBlock) {
                                setRecognizeOrientation(mRecordTouchBlock);
                            }
                            if (aIsClickInBlock) {
                                boolean aClickOnEmptySpace = false;

                                for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                    RectF mCheckinRectF;
                                    if (!Recognize.staticIsVerticalWord) {
                                        // checkLineIndex runs before the flag-line indices are
                                        // used to index mLineRectF.
                                        checkLineIndex();
                                        // The span of the current flagged lines, stretched across
                                        // the full block. In vertical text it runs along the
                                        // block's full height between the flagged lines' outer
                                        // edges.
                                        mCheckinRectF = new RectF(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.left,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).top,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.right,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).bottom);
                                    } else
                                    {
                                        Log.d("20160519devLog", "mRecordTouchBlock: " + mRecordTouchBlock + "mRecordTouchEndFlagLine: " + mRecordTouchEndFlagLine);
                                        checkLineIndex();
                                        mCheckinRectF = new RectF(mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchEndFlagLine).left,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.top,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchStartFlagLine).right,
                                                mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mBlockRectF.bottom);

                                    }
                                    // Taps inside the current span change nothing. Only a tap
                                    // outside it can select the line under the finger.
                                    if (!mCheckinRectF.contains(mXYPoint.x, mXYPoint.y)) {
                                        aClickOnEmptySpace = true;

                                        if (mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).contains(mXYPoint.x, mXYPoint.y)) {
                                            aIsClickInLine = true;
                                            mRecordTouchLine = j;
                                            mRecordTouchStartFlagLine = j;
                                            mRecordTouchEndFlagLine = j;
                                        }
                                    }

                                }

                                // The 10-pixel fallback is tried only for taps outside the current
                                // span that hit no line.
                                if (aClickOnEmptySpace && !aIsClickInLine) {
                                    for (int j = 0; j < mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.size(); j++) {
                                        if (!Recognize.staticIsVerticalWord) {
                                            if ((mXYPoint.y - mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).bottom < 10) && !aIsClickInLine) {
                                                aIsClickInLine = true;
                                                mRecordTouchLine = j;
                                                mRecordTouchStartFlagLine = j;
                                                mRecordTouchEndFlagLine = j;
                                            }
                                        } else {
                                            if ((mXYPoint.y - mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(j).right < 10) && !aIsClickInLine) {
                                                aIsClickInLine = true;
                                                mRecordTouchLine = j;
                                                mRecordTouchStartFlagLine = j;
                                                mRecordTouchEndFlagLine = j;
                                            }
                                        }
                                    }
                                }

                                if (aIsClickInLine) {
                                    float aFlagRect[] = {
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).left,//左
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top,//上
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).right,//右
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).bottom//下
                                    };
                                    mRecordTouchStartFlagChar = 0;
                                    mRecordTouchEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1;

                                    for (int aa = 0; aa < aFlagRect.length; aa++) {
                                        Log.d("20160520devLog", "a aFlagRect[" + aa + "]: " + aFlagRect[aa]);
                                    }
                                    setFlagRow(aFlagRect);

                                } else {
                                    mRecordTouchLine = 0;
                                    mRecordTouchStartFlagLine = 0;
                                    mRecordTouchEndFlagLine = 0;
                                    float[] aFlagRect = {
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).left,//左
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).top,//上
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).right,//右
                                            mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mLineRectF.get(mRecordTouchLine).bottom//下
                                    };
                                    mRecordTouchStartFlagChar = 0;
                                    mRecordTouchEndFlagChar = mDocumentRecogInfoArrayList.get(mRecordTouchBlock).mCharRectF.get(mRecordTouchLine).length - 1;
                                    for (int aa = 0; aa < aFlagRect.length; aa++) {
                                        Log.d("20160520devLog", "b aFlagRect[" + aa + "]: " + aFlagRect[aa]);
                                    }
                                    setFlagRow(aFlagRect);
                                }
                                Log.d("20160520devLog", "mIsFirstTouchArea: " + mIsFirstTouchArea + " aIsClickInLine: " + aIsClickInLine + " mRecordTouchLine: " +
                                        "" + mRecordTouchLine + " mRecordTouchStartFlagLine: " + mRecordTouchStartFlagLine + " mRecordTouchEndFlagLine: " +
                                        "" + mRecordTouchEndFlagLine);
                            }
                        }
                    }

                    // mIsTouchUp marks that a gesture with a corner hit has just ended.
                    if (mIsHitCorner) {
                        mIsTouchUp = true;
                    }
                }

                if (mIsZoome) {
                    mIsZoome = false;
                }
                break;

            // Lifting one finger of several ends the multi-touch mode (mTouchMode 0), but the
            // selection is left unchanged.
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMode = 0;
                getParent().requestDisallowInterceptTouchEvent(false);

                break;
        }
    }
}
