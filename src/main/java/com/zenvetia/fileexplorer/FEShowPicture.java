/*
 * Full-screen activity that shows one image file, named by the filePath extra, in an
 * FEImagePreview. Each onResume starts a worker thread that decodes the file, downsampled toward
 * the display size. The result returns to the main thread through mHandler, which swaps it into
 * mCardBitmap and the preview and recycles the previous bitmap. mIsLoading keeps loads from
 * overlapping. Touches pass first through a GestureDetector and then to the preview, whose touch
 * listener tracks how far each gesture moved.
 */
package com.zenvetia.fileexplorer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

public class FEShowPicture extends Activity {
    private GestureDetector mDetector = new GestureDetector(new MyGestureDetector());

    private String mFilePath = null;

    private FEImagePreview mFEImagePreview = null;
    private Bitmap mCardBitmap = null;

    private Handler mHandler;
    /**
     * Set when a load starts and cleared only in the handler, which receives a message even when
     * decoding fails, so a failed load does not block later ones.
     */
    private boolean mIsLoading = false;

    private boolean mIsShowActionBar = true;
    private int mStartX = 0, mStartY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // An event the detector reports as handled is rewritten to ACTION_CANCEL before normal
        // dispatch, so views still receive an event and end their gesture instead of acting on it.
        if (mDetector.onTouchEvent(me)) {
            me.setAction(MotionEvent.ACTION_CANCEL); //再交给super，会忽略这次touch
        }
        return super.dispatchTouchEvent(me);
    }

    /*************************************
     * onCreate function
     * @param savedInstanceState , saved state
     * @return void
     ***/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this order is required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.show_picture_layout);

        /** 1. Save the parameters. */
        // 1-1. Get the selected image path.
        Bundle bundle = getIntent().getExtras();

        // Requires the starting intent to carry extras; getExtras returns null otherwise, and this
        // line would throw.
        mFilePath = bundle.getString("filePath");
        initHandler();
    }

    /*************************************
     * Create the handler that shows the loaded image.
     * @return void
     ***/
    public void initHandler() {

        // The no-argument Handler binds to the looper of the thread that creates it; created in
        // onCreate, it runs handleMessage on the main thread, where views may be updated.
        mHandler = new Handler() {
            public void handleMessage(Message message) {

                if (message.what == R.id.udm_loadbusinesscard_finish) {
                    Bitmap loaded = (Bitmap) message.obj;
                    // A null result, from a missing file or a failed decode, keeps the current
                    // bitmap but still clears mIsLoading.
                    if (null != loaded) {
                        Bitmap oldBitmap = mCardBitmap;
                        mCardBitmap = loaded;
                        if (null != mFEImagePreview) {
                            // The scale value is reset before the new image is set, so the next
                            // double tap starts from 1.
                            mFEImagePreview.resetScale();
                            mFEImagePreview.setCardImage(mCardBitmap);
                        }
                        // The old bitmap is recycled only after the preview holds the new one, so
                        // it is not drawn after recycling; setCardImage may already have recycled
                        // the same object.
                        if (oldBitmap != null && oldBitmap != mCardBitmap) {
                            oldBitmap.recycle();
                        }
                    }

                    mIsLoading = false;
                    // Passes false to setEnabled on the preview after every load, whether or not
                    // it succeeded.
                    setEnableComponent(false);

                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listener setup runs on every resume before the load; each resume decodes the file again
        // unless a load is already running.
        setComponentControl();
        loadBusinessCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /* clear */
        if (mCardBitmap != null) {
            // The activity's bitmap is recycled first, then clear recycles the preview's
            // references, which may be the same object.
            mCardBitmap.recycle();
            mCardBitmap = null;
        }

        if (mFEImagePreview != null)
            mFEImagePreview.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back recycles the bitmap before default handling; the preview may still hold that
            // object, and its onDraw skips a recycled bitmap.
            if (mCardBitmap != null) {
                mCardBitmap.recycle();
                mCardBitmap = null;
            }
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Search is consumed here and never reaches default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadBusinessCard() {

        if (mIsLoading) return;
        mIsLoading = true;

        // Thread to load card
        Runnable runLoadBitmap = new Runnable() {
            public void run() {
                // Runs on the worker thread. The previous bitmap is replaced and recycled on the
                // main thread once the new one is shown.
                Bitmap bitmap = null;

                try {
                    // Display height and width are passed as the target bounds; getScale compares
                    // long side with long side and short with short, so rotation does not change
                    // the result.
                    WindowManager wm = (WindowManager) FEShowPicture.this.getSystemService(FEShowPicture.this.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();

                    bitmap = loadBitmapFromFile(mFilePath, display.getHeight(), display.getWidth());

                } catch (Exception e) {
                    e.printStackTrace();
                }

               // Sent even when bitmap is null, so the handler always runs and clears mIsLoading.
               mHandler.obtainMessage(R.id.udm_loadbusinesscard_finish, bitmap).sendToTarget();
            }
        };

        (new Thread(runLoadBitmap)).start();
    }

    private void setEnableComponent(boolean enable) {
        // Looks up the view again on each call, so mFEImagePreview follows whatever the layout
        // currently holds.
        mFEImagePreview = (FEImagePreview)findViewById(R.id.image_preview_layout);

        if (mFEImagePreview != null) {
            mFEImagePreview.setEnabled(enable);
        }
    }

    private void setComponentControl() {

        mFEImagePreview = (FEImagePreview) findViewById(R.id.image_preview_layout);

        if (mFEImagePreview != null) {
            mFEImagePreview.requestFocus();

            // Tracks whether the finger moved 50 pixels or more from its down point along either
            // axis. Example: a down at (100,100) followed by a move to (130,160) gives max(30,60)
            // = 60, which clears mIsShowActionBar.
            mFEImagePreview.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mIsShowActionBar) {
                            int x = (int) event.getX();
                            int y = (int) event.getY();

                            // 当移动的距离大于等于50像素时，隐藏ActionBar
                            int size = Math.max(Math.abs(x - mStartX),
                                    Math.abs(y - mStartY));

                            if (size >= 50) {
                                mIsShowActionBar = false;
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // 当移动的距离大于等于50像素时，隐藏ActionBar
                        int size = Math.max(Math.abs(x - mStartX),
                                Math.abs(y - mStartY));

                        if (size >= 50) {
                            mIsShowActionBar = false;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mIsShowActionBar = true;
                        mStartX = (int) event.getX();
                        mStartY = (int) event.getY();
                    }

                    return false; //false會繼續傳遞event
                }
            });
        }
    }

    private Bitmap loadBitmapFromFile(String filePath, int height, int width) throws Exception {
        Bitmap bitmap = null;
        File file = new File(filePath);

        // A missing file returns null without any decoding.
        if (file.exists()) {
            /* Set file options. */
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass with inJustDecodeBounds only fills outWidth and outHeight without
            // allocating pixels; the second pass decodes with the chosen sample size.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(filePath, options);

            // Example: a 4000x3000 image on a 1920x1080 display gives getScale 3 and an
            // inSampleSize of 2, decoding a 2000x1500 bitmap.
            int s = getScale(options, height, width);
            options.inSampleSize = get2Square(s);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565; //RGB_565占用的内存是ARGB_8888的一半
            bitmap = BitmapFactory.decodeFile(filePath, options);
        }

        return bitmap;
    }

    /**
     * Divides long side by long side and short side by short side, takes the larger ratio and
     * rounds it up. Example: 4000x3000 against 1920x1080 gives 2.08 and 2.78, so 3; an image no
     * larger than the display gives 1.
     */
    private int getScale(BitmapFactory.Options options, int height, int width) {
        int w = options.outWidth;
        int h = options.outHeight;
        float scaleW = (float) Math.max(w, h) / (float) Math.max(height, width);
        float scaleH = (float) Math.min(w, h) / (float) Math.min(height, width);
        float scale = Math.max(scaleW, scaleH);
        return (int) Math.ceil(scale);
    }

    /**
     * Returns the largest power of two strictly below size, with a minimum of 1. Size 3 gives 2,
     * size 4 gives 2 and size 5 gives 4; sizes up to 2, including 0 and negatives, give 1.
     */
    private int get2Square(int size) {
        int r = 1;

        if (size >= 0) {
            int ceil = 1;
            r = (int) Math.pow(2, ceil);

            while (r < size) {
                r = (int) Math.pow(2, ++ceil);
            }
            r = (int) Math.pow(2, ceil - 1);
        }

        return r;
    }

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int MIN_DISTANCE = 100;
        private static final int MIN_VELOCITY = 1000;

        /**
         * Assumes setComponentControl has already found the preview. While the preview is zoomed,
         * or when horizontal velocity is 1000 px/s or less, nothing extra happens. The left and
         * right swipe branches past 100 px hold no statements, and every path returns the
         * superclass result.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            if (mFEImagePreview.isScale()) { // 放大中时交给默认处理
                return super.onFling(e1, e2, velocityX, velocityY);

            } else if (Math.abs(velocityX) > MIN_VELOCITY) {
                if ((e1.getX() - e2.getX()) > MIN_DISTANCE) { // 左滑

                } else if (e2.getX() - e1.getX() > MIN_DISTANCE) { // 右滑

                }
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

}
