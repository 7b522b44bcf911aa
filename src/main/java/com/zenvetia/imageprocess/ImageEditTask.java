/*
 * Edits a photo's JPEG files on a background thread, choosing one operation from IPType: rotate,
 * clip, light correction, or clip and light together. Each operation first rewrites the file at
 * mColorPath and then, when mOriginTempPath is readable, the full-size original, scaling crop
 * coordinates by mReductionRate. mPhotoInfo.mAngle is reset to 0 once a rotation is applied. The
 * outcome reaches the UI only through mbSuccess, which onPostExecute turns into an
 * image_processing_finish or image_processing_fail message on the handler; the Long returned by
 * doInBackground is not read.
 */
package com.zenvetia.imageprocess;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import com.zenvetia.dewsrc.JNISDK_DEWSRC;
import com.zenvetia.enhance.JNISDK_ENHANCE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageEditTask extends AsyncTask<Long, Integer, Long> {

    private Handler mMessageHandler = null;
    private String mFilePath;
    private Bitmap mOutputBitmap;
    private float[] mRect;

    /**
     * Reused buffer, reloaded from disk before each pass over each file.
     */
    private byte[] mRawImage = null;
    private int mDefaultJpgQulity;
    /**
     * Set on the worker thread by any pass that saves successfully, then read on the UI thread in
     * onPostExecute.
     */
    private boolean mbSuccess = false;
    /**
     * This is a copy taken at construction, so it keeps the original angle after mPhotoInfo.mAngle
     * is zeroed; a second pass therefore rotates by the same amount.
     */
    private int mAngle = 0;
    private PhotoInfo mPhotoInfo;
    private IPType mIPType = IPType.LIGHT;
    private String mOutBinaryPath;
    /**
     * Multiplier from preview coordinates to the original image. For example, at rate 2 a corner
     * at (100, 50) becomes (200, 100); the default of 1 leaves coordinates unchanged.
     */
    private int mReductionRate = 1;
    private boolean mIsLight;


    public enum IPType {LIGHT, CLIP, ROTATE, LIGHT_AND_CLIP, NONE}

    /**
     * Path and angle are read from photoInfo here, so later changes to those fields do not reach
     * this task.
     */
    public ImageEditTask(IPType ipType, PhotoInfo photoInfo, float[] rect, Handler handler,
                         String outBinaryPath, boolean isLight) {
        mPhotoInfo = photoInfo;
        mFilePath = mPhotoInfo.mColorPath;
        mIPType = ipType;
        mRect = rect;
        mMessageHandler = handler;
        mAngle = mPhotoInfo.mAngle;
        mOutBinaryPath = outBinaryPath;
        mIsLight = isLight;

        //Default parameter value:JPG image quality is 100%.
        mDefaultJpgQulity = 100;
    }

    /**
     * Must be called before execute, because the clip and clip-and-light passes read the rate on
     * the worker thread.
     */
    public void setImageReductionRate(int imageReductionRate) {
        mReductionRate = imageReductionRate;
    }

    @Override
    protected Long doInBackground(Long... params) {
        // CLIP, LIGHT and LIGHT_AND_CLIP return directly and leave mbSuccess as their methods set
        // it; ROTATE and NONE fall through to the success lines below.
        switch (mIPType) {
            case ROTATE:
                rotate();
                break;
            case CLIP:
                return clip(mRect);
            case LIGHT:
                return light();
            case LIGHT_AND_CLIP:
                return autoClipAndLight(mOutBinaryPath, mIsLight);
            default:
                break;
        }

        // Reached by ROTATE even when rotate() returned early because the angle was 0 or the file
        // could not be read, so those cases also report finish.
        mbSuccess = true;
        return (long) 0;
    }

    /**
     * The native call writes the rotated JPEG back to the path passed in as bytes; an angle of 0
     * leaves both files untouched.
     */
    private void rotate() {
        if (mAngle == 0) {
            return;
        }

        mRawImage = ImageProcessingLib.getJpegBuffer(mFilePath);
        if (mRawImage == null) {
            return;
        }

        JNISDK_DEWSRC.RotateImage(mRawImage, mAngle, mFilePath.getBytes());
        // Zeroing the stored angle stops later edits of this photo from rotating it again.
        mPhotoInfo.mAngle = 0;

        if (mPhotoInfo.mOriginTempPath != null) {
            mRawImage = ImageProcessingLib.getJpegBuffer(mPhotoInfo.mOriginTempPath);

            if (mRawImage == null) {
                return;
            }

            //Rotate the original image as well
            JNISDK_DEWSRC.RotateImage(mRawImage, mAngle, mPhotoInfo.mOriginTempPath.getBytes());
        }
    }

    private long clip(float[] rect) {
        OutputStream outStream = null;

        mRawImage = ImageProcessingLib.getJpegBuffer(mFilePath);
        if (mRawImage == null) {
            return (long) 1;
        }

        //Find the corner of image
        int[] intRect = new int[8];

        // With no rect given, corner detection fills the eight ints of intRect, which clipImage
        // then uses as the crop quadrilateral.
        if (rect == null && mRawImage != null) {
            JNISDK_ENHANCE.HoughTrans_Color(mRawImage, 1, intRect);
        }

        if (mRawImage != null) {
            if (rect == null) {
                float[] newRect = new float[8];

                // Widens the detected ints to floats because clipImage takes a float array.
                for (int i = 0; i < intRect.length; i++) {
                    newRect[i] = intRect[i];
                }

                mOutputBitmap = ImageProcessingLib.clipImage(mRawImage, newRect, mFilePath);
            } else {
                mOutputBitmap = ImageProcessingLib.clipImage(mRawImage, rect, mFilePath);
            }

            if (mOutputBitmap == null) {
                return (long) 1;
            }

            //If the picture can be rotated, rotate the image
            if (mAngle != 0) {
                Bitmap bmp = ImageProcessingLib.rotateImage(mOutputBitmap, mAngle);

                if (bmp != null) {
                    // The unrotated bitmap is recycled only after a rotated copy exists, so a
                    // failed rotation keeps the clipped image for saving.
                    mOutputBitmap.recycle();
                    mOutputBitmap = bmp;
                    mPhotoInfo.mAngle = 0;
                }
            }

            //Save the rotated or cututed image
            try {
                File file = new File(mFilePath);

                // The file is overwritten only if it already exists; otherwise the bitmap is freed
                // and mbSuccess is left unchanged.
                if (file.exists()) {
                    outStream = new FileOutputStream(file);

                    mOutputBitmap.compress(Bitmap.CompressFormat.JPEG, mDefaultJpgQulity, outStream);

                    outStream.close();
                    mOutputBitmap.recycle();
                    mbSuccess = true;
                } else {
                    mOutputBitmap.recycle();
                }
            } catch (Exception e) {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                e.printStackTrace();
            }
        }

        // Second pass, on the full-size original; an early return here does not clear mbSuccess,
        // so a saved first pass still reports finish.
        mRawImage = ImageProcessingLib.getJpegBuffer(mPhotoInfo.mOriginTempPath);

        if (mRawImage == null) {
            return (long) 1;
        }

        //Find the corner of image
        intRect = new int[8];

        if (rect == null && mRawImage != null) {
            JNISDK_ENHANCE.HoughTrans_Color(mRawImage, 1, intRect);
        }

        if (mRawImage != null) {
            if (rect == null) {
                float[] newRect = new float[8];

                for (int i = 0; i < intRect.length; i++) {
                    newRect[i] = intRect[i];
                }

                mOutputBitmap = ImageProcessingLib.clipImage(mRawImage, newRect, mPhotoInfo.mOriginTempPath);
            } else {
                // This scales the caller's array in place, since mRect and rect refer to the same
                // object. For example, at rate 3 a coordinate of 120 becomes 360.
                for (int i = 0; i < rect.length; i++) {
                    rect[i] *= mReductionRate;
                }

                mOutputBitmap = ImageProcessingLib.clipImage(mRawImage, rect, mPhotoInfo.mOriginTempPath);
            }

            if (mOutputBitmap == null) {
                return (long) 1;
            }

            //If the picture can be rotated, rotate the image
            if (mAngle != 0) {
                // mAngle still holds the angle captured at construction, so this image is rotated
                // as the first one was.
                Bitmap bmp = ImageProcessingLib.rotateImage(mOutputBitmap, mAngle);

                if (bmp != null) {
                    mOutputBitmap.recycle();
                    mOutputBitmap = bmp;
                    mPhotoInfo.mAngle = 0;
                }
            }

            try {
                File file = new File(mPhotoInfo.mOriginTempPath);

                if (file.exists()) {
                    outStream = new FileOutputStream(file);

                    mOutputBitmap.compress(Bitmap.CompressFormat.JPEG, mDefaultJpgQulity, outStream);

                    outStream.close();
                    mOutputBitmap.recycle();
                    mbSuccess = true;
                } else {
                    mOutputBitmap.recycle();
                }
            } catch (Exception e) {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                e.printStackTrace();
            }
        }

        // This return value is the same on every path out of the second pass; success is carried
        // by mbSuccess instead.
        return (long) 1;
    }

    private long light() {
        // Stays set once any rotation has succeeded
        boolean bRotate = false;
        OutputStream outputStream = null;

        mRawImage = ImageProcessingLib.getJpegBuffer(mFilePath);

        if (mRawImage != null) {
            // lightImage writes the corrected JPEG to mFilePath and returns it decoded, or null on
            // failure.
            mOutputBitmap = ImageProcessingLib.lightImage(mRawImage, mFilePath);

            if (mOutputBitmap == null) {
                return (long) 1;
            }

            //If the picture can be rotated, rotate the image
            if (mAngle != 0) {
                if (mOutputBitmap != null) {
                    Bitmap bmp = ImageProcessingLib.rotateImage(mOutputBitmap, mAngle);

                    if (bmp != null) {
                        mOutputBitmap = bmp;
                        mPhotoInfo.mAngle = 0;
                        bRotate = true;
                    } else {
                        // Rotation failed, so the corrected bitmap is released and the method
                        // returns 1 without saving.
                        mOutputBitmap.recycle();
                    }
                }

                if (!bRotate) {
                    return (long) 1;
                }
            }

            try {
                //Save the image
                File file = new File(mFilePath);

                if (file.exists()) {
                    outputStream = new FileOutputStream(file);

                    mOutputBitmap.compress(Bitmap.CompressFormat.JPEG, mDefaultJpgQulity, outputStream);

                    outputStream.close();
                    mbSuccess = true;
                }
            } catch (Exception ex) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (mOutputBitmap != null && !mOutputBitmap.isRecycled()) {
                    mOutputBitmap.recycle();
                }

                ex.printStackTrace();
            }
        }

        // Unlike clip, a missing or unreadable original sends the method to the else branch, which
        // clears mbSuccess even when the first pass saved.
        mRawImage = ImageProcessingLib.getJpegBuffer(mPhotoInfo.mOriginTempPath);

        if (mRawImage != null) {
            mOutputBitmap = ImageProcessingLib.lightImage(mRawImage, mPhotoInfo.mOriginTempPath);

            if (mOutputBitmap == null) {
                return (long) 1;
            }

            //If the picture can be rotated, rotate the image
            if (mAngle != 0) {
                if (mOutputBitmap != null) {
                    Bitmap bmp = ImageProcessingLib.rotateImage(mOutputBitmap, mAngle);

                    if (bmp != null) {
                        mOutputBitmap = bmp;
                        mPhotoInfo.mAngle = 0;
                        bRotate = true;
                    } else {
                        mOutputBitmap.recycle();
                    }
                }

                if (!bRotate) {
                    return (long) 1;
                }
            }

            try {
                File file = new File(mPhotoInfo.mOriginTempPath);

                if (file.exists()) {
                    outputStream = new FileOutputStream(file);

                    mOutputBitmap.compress(Bitmap.CompressFormat.JPEG, mDefaultJpgQulity, outputStream);

                    outputStream.close();
                    mOutputBitmap.recycle();
                    mbSuccess = true;
                }
            } catch (Exception ex) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (mOutputBitmap != null && !mOutputBitmap.isRecycled()) {
                    mOutputBitmap.recycle();
                }

                ex.printStackTrace();
                // An exception while saving the original overrides an earlier success.
                mbSuccess = false;
                return (long) 1;
            }
        } else {
            mbSuccess = false;
            return (long) 1;
        }

        if (mbSuccess) {
            return (long) 0;
        } else {
            return (long) 1;
        }
    }

    private long autoClipAndLight(String binaryPath, boolean isLight) {
        mRawImage = ImageProcessingLib.getJpegBuffer(mFilePath);
        if (mRawImage != null) {
            int lResult;

            int[] intRect = new int[8];
            for (int i = 0; i < mRect.length; i++) {
                intRect[i] = (int) mRect[i];
            }

            lResult = ImageProcessingLib.clipAndLight(mRawImage, intRect, mFilePath, binaryPath, isLight);

            // Any non-negative native result counts as success.
            if (lResult >= 0) {
                mbSuccess = true;
            }
        }

        // Second pass on the original; success of either pass leaves mbSuccess true.
        mRawImage = ImageProcessingLib.getJpegBuffer(mPhotoInfo.mOriginTempPath);

        if (mRawImage != null) {
            int lResult;

            int[] intRect = new int[8];
            for (int i = 0; i < mRect.length; i++) {
                // The cast happens before scaling, so fractions are dropped first. For example,
                // 10.7 at rate 2 gives 10 × 2 = 20 rather than 21.
                intRect[i] = ((int) mRect[i]) * mReductionRate;
            }

            lResult = ImageProcessingLib.clipAndLight(mRawImage, intRect, mPhotoInfo.mOriginTempPath, binaryPath, isLight);

            if (lResult >= 0) {
                mbSuccess = true;
            }
        }

        if (mbSuccess) {
            return (long) 0;
        } else {
            mbSuccess = false;
            return (long) 1;
        }


    }

    /**
     * Runs on the UI thread after doInBackground; if no handler was given, no message is sent.
     */
    @Override
    protected void onPostExecute(Long aLong) {
        if (mMessageHandler != null) {
            if (mbSuccess) {
                mMessageHandler.sendEmptyMessage(R.id.image_processing_finish);
            } else {
                mMessageHandler.sendEmptyMessage(R.id.image_processing_fail);
            }
        }
    }
}
