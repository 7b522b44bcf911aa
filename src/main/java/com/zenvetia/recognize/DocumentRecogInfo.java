/*
 * Carries one recognized block's geometry as public fields: the block's bounding rectangle, a
 * rectangle list, a list of rectangle arrays, and a list of short arrays, set once by the
 * constructor.
 */
package com.zenvetia.recognize;

import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentRecogInfo implements Serializable {

    /* Block/Line/Char Information */

    public RectF mBlockRectF;                  // Block
    public ArrayList<RectF> mLineRectF;        // Line
    public ArrayList<RectF[]> mCharRectF;      // Char
    public ArrayList<Short[]> mCharAlphabet;   // Char Candidate

    /**
     * Stores the passed references directly, with no copy or null check, so later changes the
     * caller makes to these lists show through this object.
     */
    public DocumentRecogInfo(RectF blockRectF,
                             ArrayList<RectF> lineRectF,
                             ArrayList<RectF[]> charRectF,
                             ArrayList<Short[]> charAlphabet) {
        this.mBlockRectF = blockRectF;
        this.mLineRectF = lineRectF;
        this.mCharRectF = charRectF;
        this.mCharAlphabet = charAlphabet;
    }
}
