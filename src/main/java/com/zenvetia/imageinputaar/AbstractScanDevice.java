/*
 * Defines the scan-device contract that callers drive through setup, preview start and stop, and
 * release calls. Subclasses must supply the handler accessors and the three state queries. The
 * lifecycle and parameter methods here do nothing unless overridden, initImagePreview reports
 * false, and the calibrated position defaults to zeros.
 */
package com.zenvetia.imageinputaar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;

public abstract class AbstractScanDevice {
    public AbstractScanDevice() {
    }

    /**
     * Both arguments are ignored here, so a subclass must store the context and handler itself.
     */
    public AbstractScanDevice(Context context, Handler handler) {
    }

    public void setDeviceParameters(Bundle parameters) {
        return;
    }

    public boolean initImagePreview(TextureView texture, int surfaceWidth, int surfaceHeight) {
        return false;
    }

    public abstract Handler getHandler();

    public abstract void setHandler(Handler handler);

    public abstract boolean isCameraOpen();

    public abstract boolean isPreviewing();

    public abstract boolean isPreviewInitializing();

    public void prepareDevice() {
        return;
    }

    public void releaseDevice() {
        return;
    }

    public void startPreview() {
        return;
    }

    public void stopPreview() {
        return;
    }

    public int[] getRecalledCalibratedXY() {
        // A new two-element array is built on every call, so a caller may modify it without
        // affecting later calls.
        return new int[]{0, 0};
    }

}
