/*
 * Both loaders decode with inSampleSize, so memory use falls with the square of the scale, and
 * they return null instead of throwing on failure.
 */
package com.zenvetia.recognize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture helpers of the recognize screens; the file and size helpers they share are those of
 * Utility.
 */
public class RecognizePPUtility extends Utility {

    /**
     * Decodes the file at 1/scale of its size; null when the file cannot be decoded.
     */
    public static Bitmap loadBitmap(String path, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A scale of 0 or below is read as 1, which is full size.
        options.inSampleSize = Math.max(1, scale);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError oom) {
            return null;
        }
    }

    /**
     * As loadBitmap(path, scale), but the scale is lowered while it would leave the shorter side
     * under minSide pixels.
     */
    public static Bitmap loadBitmap(String path, int scale, int minSide) {
        int[] wh = getBitmapWH(path);
        // wh holds the two sides from getBitmapWH, and a missing or non-positive size ends with
        // null before any decode.
        if (wh == null || wh[0] <= 0 || wh[1] <= 0) {
            return null;
        }
        int shortSide = Math.min(wh[0], wh[1]);
        // Halving keeps the scale a power of two when it starts as one. For a short side of 1000,
        // scale 8 and minSide 300, the results 125 and 250 are under 300, so the scale ends at 2
        // and the short side is 500.
        while (scale > 1 && shortSide / scale < minSide) {
            scale /= 2;
        }
        return loadBitmap(path, scale);
    }
}
