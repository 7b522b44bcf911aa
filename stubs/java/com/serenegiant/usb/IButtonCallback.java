/*
 * Stand-in for the USB camera library's button callback (the library drives a UVC pen camera that
 * this machine lacks). Only what the pen-camera code calls.
 */
package com.serenegiant.usb;

public interface IButtonCallback {
    void onButton(int button, int state);
}
