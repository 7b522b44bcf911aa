/*
 * Static helpers around the native JNISDK_ENHANCE routines. They read a file into bytes, rotate a
 * Bitmap, cut a quadrilateral out of a JPEG, apply light correction, or run the combined auto
 * process. clipImage and lightImage share one pattern: the native output goes into a fixed scratch
 * buffer, is trimmed to the returned length, written back to the given path, then decoded as an
 * RGB_565 bitmap. Any failure returns null.
 */
package com.zenvetia.imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zenvetia.enhance.JNISDK_ENHANCE;
import com.zenvetia.ppbasicsupport.PPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageProcessingLib {

    private final static String TAG = "ImageProcessingLib";

    /**
     * Returns null when the file is missing or reading throws. The length comes from available()
     * and the bytes are read with a single read call.
     */
    public static byte[] getJpegBuffer(String filePath) {
        PPLog.releaseLog(TAG, "getJpegBuffer");

        FileInputStream inputStream = null;
        byte[] oByteBuffer = null;

        File file = new File(filePath);

        if (file.exists()) {
            try {
                inputStream = new FileInputStream(file);
                int iFileLen = inputStream.available();
                oByteBuffer = new byte[iFileLen];

                inputStream.read(oByteBuffer);

                inputStream.close();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (Exception e) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                e.printStackTrace();
            }
        }

        PPLog.releaseLog(TAG, "getJpegBuffer Leave, buffer = " + oByteBuffer);

        return oByteBuffer;
    }


    public static Bitmap rotateImage(Bitmap bitmap, int aAngle) {
        PPLog.releaseLog(TAG, "rotateImage, aAngle = " + aAngle);

        // A null or recycled bitmap returns null at once, so callers can pass the result of an
        // earlier failed step.
        if (bitmap == null || bitmap.isRecycled()) {
            PPLog.releaseLog(TAG, "rotateImage Leave 3");

            return null;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(aAngle);

        Bitmap bmp;

        try {
            bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the source itself when the matrix changes nothing, for
            // example at 0 or 360 degrees. Copying guarantees a distinct bitmap, so callers can
            // recycle the source safely.
            if (bmp == bitmap) {
                bmp = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            PPLog.releaseLog(TAG, "rotateImage Leave 2");

            return null;
        }

        PPLog.releaseLog(TAG, "rotateImage Leave 1, Bitmap = " + bmp);

        return bmp;
    }


    public static Bitmap clipImage(byte[] dataBuffer, float[] rect, String filePath) {
        PPLog.releaseLog(TAG, "clipImage");

        Bitmap bitmap = null;
        FileOutputStream outStream = null;


        try {
            //convert the data type the sdk need(float[] to int[])
            int[] intRect = {(int) rect[0], (int) rect[1], (int) rect[2], (int) rect[3],
                    (int) rect[4], (int) rect[5], (int) rect[6], (int) rect[7]};
            byte[] cutImagebuffer = new byte[JPG_BUFFER_SIZE];
            // The native call fills cutImagebuffer and returns the number of bytes written, which
            // sizes the trimmed copy.
            int lResult = JNISDK_ENHANCE.QuardToRect(dataBuffer, 1, intRect, cutImagebuffer);
            // A negative result makes this allocation throw, so the outer catch leaves bitmap
            // null; a result of 0 reaches the check below and returns null.
            byte[] cutImage = new byte[lResult];
            System.arraycopy(cutImagebuffer, 0, cutImage, 0, lResult);
            cutImagebuffer = null;

            if (lResult <= 0) {
                PPLog.releaseLog(TAG, "clipImage Leave 1, null");

                return null;
            }

            try {
                outStream = new FileOutputStream(filePath);
                outStream.write(cutImage);
                outStream.close();
            } catch (Exception e) {
                if (outStream != null) {
                    // If close throws here, the outer catch handles it and the method returns
                    // null.
                    outStream.close();
                }
                e.printStackTrace();

                PPLog.releaseLog(TAG, "clipImage Leave 1, null");

                return null;
            }

            if (lResult > 0) {
                //clip image successfully.
                System.gc();
                // RGB_565 uses 2 bytes per pixel, and a sample size of 1 decodes at full
                // resolution.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;

                bitmap = BitmapFactory.decodeByteArray(cutImage, 0, cutImage.length, options);
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        PPLog.releaseLog(TAG, "clipImage Leave 2, Bitmap = " + bitmap);

        return bitmap;
    }

    public static Bitmap lightImage(byte[] rawImage, String filePath) {
        PPLog.releaseLog(TAG, "lightImage");

        Bitmap bitmap = null;
        FileOutputStream outStream = null;

        // A fresh scratch buffer of JPG_BUFFER_SIZE bytes is allocated on every call.
        byte[] lightImagebuffer = new byte[JPG_BUFFER_SIZE];
        try {
            // Same length rule as clipImage: a negative result throws on allocation, and 0 returns
            // null.
            int lResult = JNISDK_ENHANCE.LightCorrect(rawImage, 1, lightImagebuffer);
            byte[] lightImage = new byte[lResult];
            System.arraycopy(lightImagebuffer, 0, lightImage, 0, lResult);

            if (lResult <= 0) {
                PPLog.releaseLog(TAG, "lightImage Leave 1, null");

                return null;
            }

            try {
                outStream = new FileOutputStream(filePath);
                outStream.write(lightImage);

                outStream.close();

            } catch (Exception e) {
                e.printStackTrace();
                if (outStream != null) {
                    outStream.close();
                }

                PPLog.releaseLog(TAG, "lightImage Leave 1, null");

                return null;
            }

            if (lResult > 0) {
                //light image successfully.
                System.gc();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;

                bitmap = BitmapFactory.decodeByteArray(lightImage, 0, lightImage.length, options);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        PPLog.releaseLog(TAG, "lightImage Leave 2, Bitmap = " + bitmap);

        return bitmap;
    }

    public static int clipAndLight(byte[] rawimage, int[] rect, String filepath, String outputBinaryName, boolean isLighting) {
        PPLog.releaseLog(TAG, "lightImage");

        int iClipLightFormat;
        int lResult;

        // Format 3 is requested when lighting is on and 1 when it is off; the caller passes
        // isLight straight through.
        if (isLighting) {
            iClipLightFormat = 3;
        } else {
            iClipLightFormat = 1;
        }

        // The native result is returned unchanged, and ImageEditTask treats any value of 0 or more
        // as success.
        lResult = JNISDK_ENHANCE.AutoImageProcess(rawimage,  // Image buffer
                1,  // Color image
                iClipLightFormat,  // Processing option
                rect,  // Specified boundary
                outputBinaryName.getBytes(),
                filepath.getBytes(), // File path(Output binary step need)
                0);

        PPLog.releaseLog(TAG, "lightImage Leave, lIResult = " + lResult);

        return lResult;
    }
    
    /**
     * Fixed capacity of the scratch buffers handed to QuardToRect and LightCorrect.
     */
    private static final int JPG_BUFFER_SIZE = 614400;
}
