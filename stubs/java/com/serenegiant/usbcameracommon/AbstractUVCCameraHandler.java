/*
 * Stand-in for the USB camera library's camera handler base: here it only holds the callback
 * interface that the pen-camera code implements. See UVCCameraHandler.
 */
package com.serenegiant.usbcameracommon;

public abstract class AbstractUVCCameraHandler {

    public interface CameraCallback {
        void onOpen();

        void onClose();

        void onStartPreview();

        void onStopPreview();

        void onStartRecording();

        void onStopRecording();

        void onError(Exception e);

        void onCaptureFinish(String path);
    }
}
