/*
 * Stand-in for the USB camera library's status (interrupt) callback. Only what the pen-camera code
 * calls.
 */
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IStatusCallback {
    void onStatus(int statusClass, int event, int selector, int statusAttribute, ByteBuffer data);
}
