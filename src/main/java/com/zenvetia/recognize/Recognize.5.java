package com.zenvetia.recognize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class Recognize extends Activity {

    private ImageRecognizeView mImageRecognize;

    private String mDirectory;
    private String mTranslationID;
    private String mTranslationLanguage;
    private String mRecognizeLanguage;

    private int mRecognizeMode;
    private int mOCRMode;
    private int mWhichApp;

    private boolean mIsBrowseMode;

    private LinearLayout mRecognizeSwitchTranslationLL;
    private ImageView mRecognizeSwitchTranslationIV;
    private LinearLayout mShareLL;

    public static boolean staticIsVerticalWord;
    public static ArrayList<DocumentRecogInfo> staticDocumentRecogInfoArrayList;

    private static LiteFull staticLiteFull;

    // Returns the start position of the widest line that is taller than the block's average line height.
    private int[] getMoreCharBlockLineIndexXY(int aBlockIndex) {

        int[] xy = new int[2];
        int aVerticalWidth = 0;
        int aLineWidth = 0;
        int aLineTotalHeight = 0;

        for (int i = 0; i < staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.size(); i++) {

            if (!staticIsVerticalWord) { // horizontal word

                aLineTotalHeight +=
                        (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i).bottom
                                - staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF
                                .get(i).top);
            } else { // staticIsVerticalWord // vertical word

                aLineTotalHeight +=
                        (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i).right
                                - staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF
                                .get(i).left);
            }
        }

        // Integer average, truncated. For example, heights 10, 20 and 31 give 61 / 3 = 20, so only
        // the 31-high line is above average.
        int aLineHeightAverage =
                aLineTotalHeight / staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF
                        .size();

        Log.d("####", "LineHeightAverage: " + aLineHeightAverage + " staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.size(): " + staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.size());

        // If no line is strictly above the average, for example when all lines are equally tall,
        // this stays 0 and the first line's position is returned.
        int aLineIndex = 0;

        // pick the widest line among those taller than the average.
        for (int i = 0; i < staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.size();
             i++) {

            Log.d("####", "i: " + i + " width: " + (int) (staticDocumentRecogInfoArrayList.get
                            (aBlockIndex).mLineRectF.get(i).right -

                            staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get
                                    (i).left));
            Log.d("####", "height: " + (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex)
                    .mLineRectF
                    .get(i).bottom -


                    staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i).top));

            if (!staticIsVerticalWord) { // horizontal word

                // if find line height > aLineHeightAverage
                if (aLineHeightAverage < (int) (staticDocumentRecogInfoArrayList
                        .get(aBlockIndex)
                        .mLineRectF.get(i).bottom -

                        staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i)
                                .top)) {

                    Log.d("####", "width: " + (int) (staticDocumentRecogInfoArrayList
                                    .get(aBlockIndex).mLineRectF.get(i).right -

                                    staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF
                                            .get(i).left) +

                            " LineWidth: " + aLineWidth);

                    // Strict greater-than means that, among equally wide candidates, the earliest
                    // line wins.
                    if ((int) (staticDocumentRecogInfoArrayList
                            .get(aBlockIndex).mLineRectF.get(i).right -

                            staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF
                                    .get(i).left) > aLineWidth) {

                        aLineIndex = i;

                        aLineWidth = (int) (staticDocumentRecogInfoArrayList
                                .get(aBlockIndex).mLineRectF.get(i).right -

                                staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i)
                                        .left);
                    }
                }
            } else { // staticIsVerticalWord // vertical word

                // vertical
                if (aLineHeightAverage < (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex)
                        .mLineRectF.get(i).right -
                        staticDocumentRecogInfoArrayList.get(aBlockIndex)
                                .mLineRectF.get(i).left) &&
                        (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i)
                                .bottom - 
                                staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i)
                                        .top) > aVerticalWidth) {

                    aLineIndex = i;

                    aVerticalWidth = (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex)
                            .mLineRectF.get(i).bottom - 
                            staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(i).top);

                }
            }
        }

        xy[0] = (int) staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(aLineIndex).left;
        xy[1] = (int) staticDocumentRecogInfoArrayList.get(aBlockIndex).mLineRectF.get(aLineIndex).top;

        return xy;
    }

    /**
     * Returns the block rectangle's centre. The cast truncates the float sum before the integer
     * halving. For example, left 10.6 and right 21 give (int) 31.6 = 31, then 31 / 2 = 15.
     */
    private int[] getMoreCharBlockIndexCenterXY(int aBlockIndex) {

        int[] xy = new int[2];

        // The cast binds to the parenthesised sum, and the division by 2 is then integer division.
        int aCenterX =
                (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.right +
                        staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.left) / 2;

        int aCenterY =
                (int) (staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.bottom +
                        staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.top) / 2;

        xy[0] = aCenterX;
        xy[1] = aCenterY;

        return xy;
    }

    private int[] getBlockStartXY(int aBlockIndex) {

        int[] xy = new int[2];
        xy[0] = (int) staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.left;
        xy[1] = (int) staticDocumentRecogInfoArrayList.get(aBlockIndex).mBlockRectF.top;
        return xy;
    }

    public static void setLiteFullListener(LiteFull aLiteFull) {
        staticLiteFull = aLiteFull;
    }

    /**
     * Crops the recognized area out of the view's bitmap and writes it as a JPEG for the recognize
     * animation.
     */
    private void createAnimationBitmap() {

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));

        // get start position and show area size witdh/height
        int[] coordinate = mImageRecognize.getAnimationCoordinate();

        // get main original bitmap
        Bitmap bitmap = mImageRecognize.getBitmap();

        // The file name is appended directly to mDirectory, so the directory string must already
        // end with a path separator.
        File fileRecognizeForAnimation =
                new File(mDirectory + "recognizeforanimation.jpg");
        // generate icon-size bitmap
        if (coordinate[2] > 0) {
            Bitmap thumb = Bitmap.createBitmap(bitmap, coordinate[0], coordinate[1], coordinate[2], coordinate[3]);
            if (thumb != null) {
                Canvas canvas = new Canvas(thumb);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                try {
                    OutputStream outStream = new FileOutputStream(fileRecognizeForAnimation);
                    canvas.drawBitmap(thumb, 0, 0, paint);
                    // Quality 50 keeps the animation file small. If compress or close throws, the
                    // exception is only printed and the method carries on.
                    thumb.compress(Bitmap.CompressFormat.JPEG, 50, outStream);

                    outStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The crop is recycled once it has been written, so it must not be used after this
            // point.
            if (thumb != null) thumb.recycle();
        }
    } // end createAnimationBitmap

    /**
     * Reads the translation language first, then the recognize mode and language for the current
     * OCR mode and app.
     */
    private void setRecogAndTransLanguageTrans() {
        mTranslationLanguage = RecogLangManager.getTranslationLanguage(this, mTranslationID);

        String[] settings2GetMode = RecogLangManager.changeRecognizeLanguage(
                this, mOCRMode, mWhichApp);

        // Element 0 must be a decimal integer string, or parseInt throws NumberFormatException.
        // Element 1 is kept as the language as is.
        mRecognizeMode = Integer.parseInt(settings2GetMode[0]);
        mRecognizeLanguage = settings2GetMode[1];
    }

    /**
     * In browse mode the switch is never clickable and always shows the inactive icon. Otherwise
     * it becomes clickable only when checkWhetherTranslationOrNot accepts the translation
     * language. Values of mWhichApp other than 0, 1 and 2 leave the icon unchanged.
     */
    private void setActionBarLanguageSwitchIcon() {
        // plus translation on off icon here
        if (mIsBrowseMode) {
            mRecognizeSwitchTranslationLL.setClickable(false);
            switch (mWhichApp) {
                case 0:
                    mRecognizeSwitchTranslationIV.setImageResource(R.drawable.ic_action_bar_change_lang_n);
                    break;
                case 1:
                case 2:
                    mRecognizeSwitchTranslationIV.setImageResource(R.drawable.recog_trans);
                    break;
            }
        } else {
            if (checkWhetherTranslationOrNot(mTranslationLanguage)) {
                mRecognizeSwitchTranslationLL.setClickable(true);
                switch (mWhichApp) {
                    case 0:
                        mRecognizeSwitchTranslationIV.setImageResource(R.drawable.action_bar_swap_lang_selector);
                        break;
                    case 1:
                    case 2:
                        mRecognizeSwitchTranslationIV.setImageResource(R.drawable.recog_switch_language_selecter);
                        break;
                }
            } else {
                mRecognizeSwitchTranslationLL.setClickable(false);
                switch (mWhichApp) {
                    case 0:
                        mRecognizeSwitchTranslationIV.setImageResource(R.drawable.ic_action_bar_change_lang_n);
                        break;
                    case 1:
                    case 2:
                        mRecognizeSwitchTranslationIV.setImageResource(R.drawable.recog_trans);
                        break;
                }
            }
        }
    }

    /**
     * For app 0 the share button is always hidden, whatever aFlag says. A null mShareLL is
     * silently ignored.
     */
    private void setShareBtnVisble(boolean aFlag) {
        Log.d("!!!!!", "mWhichApp: " + mWhichApp);
        if (mWhichApp != 0) {
            if (mShareLL != null) {
                if (aFlag) {
                    // Visibility is changed only when the button is not already visible.
                    if (mShareLL.getVisibility() == View.INVISIBLE || mShareLL.getVisibility() == View.GONE)
                        mShareLL.setVisibility(View.VISIBLE);
                } else
                    mShareLL.setVisibility(View.GONE);
            }
        } else {
            if (mShareLL != null)
                mShareLL.setVisibility(View.GONE);
        }
    }

}
