/*
 * Stand-in for the USB camera library's UVC camera handler, which drives a pen camera that this
 * machine lacks. It opens the pen connected by the USBMonitor stand-in and, while previewing,
 * hands the picture named by the system property "pencam.picture" to the frame callback about
 * ten times a second (scaled to the preview size, RGBA bytes) on its own thread. The pen's buttons
 * are pressed with pressButton (this stand-in's one addition, the hardware side). Camera callbacks
 * run on the caller's thread. Only the members the pen-camera code calls.
 */
package com.serenegiant.usbcameracommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.widget.CameraViewInterface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UVCCameraHandler extends AbstractUVCCameraHandler {
    private static final long FRAME_INTERVAL_MS = 100;
    /** Handlers whose camera is open, for pressButton. */
    private static final List<UVCCameraHandler> sOpened = new CopyOnWriteArrayList<>();

    private final int mWidth;
    private final int mHeight;
    private final List<CameraCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile IButtonCallback mButtonCallback;
    private volatile IFrameCallback mFrameCallback;
    private volatile IStatusCallback mStatusCallback;
    private volatile USBMonitor.UsbControlBlock mCtrlBlock;
    private volatile boolean mPreviewing;
    private volatile boolean mReleased;

    private UVCCameraHandler(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Only width and height are kept; the view, encoder type and format are ignored, whereas the
     * library's handler keeps the view it is given and draws the preview into it.
     */
    public static UVCCameraHandler createHandler(Context context, CameraViewInterface view,
            int encoderType, int width, int height, int format) {
        return new UVCCameraHandler(width, height);
    }

    /** Presses and releases one of the pen's buttons (1: capture, 2: side key). */
    public static void pressButton(int button) {
        for (UVCCameraHandler handler : sOpened) {
            IButtonCallback callback = handler.mButtonCallback;
            if (callback != null) {
                callback.onButton(button, 1);
                callback.onButton(button, 0);
            }
        }
    }

    public void addCallback(CameraCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(CameraCallback callback) {
        mCallbacks.remove(callback);
    }

    public void setButtonCallback(IButtonCallback callback) {
        mButtonCallback = callback;
    }

    public void setFrameCallback(IFrameCallback callback) {
        mFrameCallback = callback;
    }

    public void setStatusCallback(IStatusCallback callback) {
        mStatusCallback = callback;
    }

    public void clearFrameCallback() {
        mFrameCallback = null;
    }

    public boolean isOpened() {
        return mCtrlBlock != null;
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    /** Opens the camera of a connected device; opening it again keeps the open camera. */
    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (mReleased) {
            throw new IllegalStateException("handler already released");
        }
        if (isOpened()) {
            return;
        }
        mCtrlBlock = ctrlBlock;
        sOpened.add(this);
        for (CameraCallback callback : mCallbacks) {
            callback.onOpen();
        }
    }

    public void close() {
        if (!isOpened()) {
            return;
        }
        stopPreview();
        mCtrlBlock = null;
        sOpened.remove(this);
        for (CameraCallback callback : mCallbacks) {
            callback.onClose();
        }
    }

    public void release() {
        close();
        mCallbacks.clear();
        mButtonCallback = null;
        mFrameCallback = null;
        mStatusCallback = null;
        mReleased = true;
    }

    /** Starts handing frames to the frame callback; the surface is the view's. */
    public void startPreview(Object surface) {
        if (mReleased || !isOpened()) {
            throw new IllegalStateException("camera is not open");
        }
        if (mPreviewing) {
            return;
        }
        mPreviewing = true;
        Thread frames = new Thread(this::deliverFrames, "UVCCameraHandler-frames");
        frames.setDaemon(true);
        frames.start();
        for (CameraCallback callback : mCallbacks) {
            callback.onStartPreview();
        }
    }

    public void stopPreview() {
        if (!mPreviewing) {
            return;
        }
        mPreviewing = false;
        for (CameraCallback callback : mCallbacks) {
            callback.onStopPreview();
        }
    }

    /** Nothing is ever recorded. */
    public void stopRecording() {
    }

    private void deliverFrames() {
        File shown = null;
        ByteBuffer frame = null;
        while (mPreviewing) {
            File picture = USBMonitor.picture();
            if (picture == null) {
                break; // the pen was unplugged
            }
            if (!picture.equals(shown)) {
                frame = readFrame(picture);
                shown = picture;
            }
            IFrameCallback callback = mFrameCallback;
            if (frame != null && callback != null) {
                frame.rewind();
                try {
                    callback.onFrame(frame);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private ByteBuffer readFrame(File picture) {
        Bitmap bitmap;
        try {
            byte[] data = Files.readAllBytes(picture.toPath());
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, true)
                .copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer frame = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
        scaled.copyPixelsToBuffer(frame);
        return frame;
    }
}
