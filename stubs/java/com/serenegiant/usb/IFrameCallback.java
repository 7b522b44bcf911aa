/*
 * Stand-in for the USB camera library's frame callback: one preview frame, RGBA bytes, width x
 * height x 4. Only what the pen-camera code calls.
 */
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
