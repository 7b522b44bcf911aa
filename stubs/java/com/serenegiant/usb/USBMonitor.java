/*
 * Stand-in for the USB camera library's USBMonitor (hot-plug and connection of USB devices). This
 * machine has no pen camera, so the stand-in makes one up: when the system property
 * "pencam.picture" names a picture file that exists, one UVC pen camera is attached (it matches
 * res/xml/device_filter.xml and has permission) and connects; its camera (UVCCameraHandler)
 * previews that picture. With no such property no device is attached. Listener calls run on the
 * caller's thread. Only the members the pen-camera code calls.
 */
package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class USBMonitor {
    /** The setting that names the picture the pen camera sees. */
    public static final String PICTURE_PROPERTY = "pencam.picture";
    private static final String PEN_DEVICE_NAME = "/dev/bus/usb/001/002";
    private static final String PEN_VERSION = "1.0";
    private static final String PEN_SERIAL = "0001";

    private final Context mContext;
    private final OnDeviceConnectListener mListener;
    private boolean mRegistered = false;
    private boolean mDestroyed = false;
    private UsbControlBlock mCtrlBlock;

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** The picture the pen sees, or null when no pen is attached. */
    public static File picture() {
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    private static UsbDevice penDevice() {
        return new UsbDevice.Builder(PEN_DEVICE_NAME, 0x0001, 0x0001, 239, 2, 1, "Pen Camera",
                "UVC Pen Camera", PEN_VERSION, new UsbConfiguration[0], PEN_SERIAL, false, false, false,
                false, true).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return PEN_SERIAL;
                    }
                });
    }

    private List<UsbDevice> attachedDevices() {
        List<UsbDevice> devices = new ArrayList<>();
        if (picture() != null) {
            devices.add(penDevice());
        }
        return devices;
    }

    /** Starts watching; every device already attached is reported through onAttach. */
    public synchronized void register() {
        if (mDestroyed) {
            throw new IllegalStateException("already destroyed");
        }
        if (mRegistered) {
            return;
        }
        mRegistered = true;
        for (UsbDevice device : attachedDevices()) {
            mListener.onAttach(device);
        }
    }

    /** Stops watching; a connected device is disconnected. */
    public synchronized void unregister() {
        if (!mRegistered) {
            return;
        }
        mRegistered = false;
        if (mCtrlBlock != null) {
            UsbControlBlock block = mCtrlBlock;
            mCtrlBlock = null;
            mListener.onDisconnect(block.mDevice, block);
        }
    }

    public synchronized boolean isRegistered() {
        return mRegistered;
    }

    public synchronized void destroy() {
        unregister();
        mDestroyed = true;
    }

    public synchronized boolean isDestroyed() {
        return mDestroyed;
    }

    public List<UsbDevice> getDeviceList(DeviceFilter filter) {
        List<UsbDevice> result = new ArrayList<>();
        for (UsbDevice device : attachedDevices()) {
            if (filter == null || filter.matches(device)) {
                result.add(device);
            }
        }
        return result;
    }

    /** The pen is covered by the app's device filter, so the system grants it. */
    public boolean hasPermission(UsbDevice device) {
        return device != null && attachedDevices().contains(device);
    }

    /** With permission at hand the device connects at once; a device that is gone is cancelled. */
    public void requestPermission(UsbDevice device) {
        // An unregistered monitor drops the request silently in this stub; the library answers it
        // with onCancel.
        if (!isRegistered()) {
            return;
        }
        if (hasPermission(device)) {
            connect(device);
        } else {
            // A device without permission is cancelled at once here, where the library asks the
            // user through the system permission dialog.
            mListener.onCancel(device);
        }
    }

    /** Closes the current connection, if any, and connects every attached device again. */
    public void reconnect() {
        UsbControlBlock old;
        synchronized (this) {
            if (!mRegistered) {
                return;
            }
            old = mCtrlBlock;
            mCtrlBlock = null;
        }
        if (old != null) {
            mListener.onDisconnect(old.mDevice, old);
        }
        for (UsbDevice device : attachedDevices()) {
            connect(device);
        }
    }

    private void connect(UsbDevice device) {
        UsbControlBlock block;
        boolean createNew;
        synchronized (this) {
            // One control block is shared by every device in this stub, whereas the library keeps
            // one per device. The block here also opens no device, while the library's opens it
            // through UsbManager.
            createNew = mCtrlBlock == null;
            if (createNew) {
                mCtrlBlock = new UsbControlBlock(device);
            }
            block = mCtrlBlock;
        }
        mListener.onConnect(device, block, createNew);
    }

    /** An open connection to the pen camera. */
    public static final class UsbControlBlock {
        private final UsbDevice mDevice;

        private UsbControlBlock(UsbDevice device) {
            mDevice = device;
        }

        public String getDeviceName() {
            return mDevice.getDeviceName();
        }

        public String getDeviceKeyName() {
            return getBusNum() + "/" + getDevNum() + "/" + getVenderId() + "/" + getProductId();
        }

        public String getDeviceKeyNameWithSerial() {
            return getDeviceKeyName() + "/" + getSerial();
        }

        public String getManufacture() {
            return mDevice.getManufacturerName();
        }

        public String getProductName() {
            return mDevice.getProductName();
        }

        public String getSerial() {
            return PEN_SERIAL;
        }

        public String getUsbVersion() {
            // Fixed in this stub; the library reads the version from the device's descriptors.
            return "2.00";
        }

        /** The pen's firmware version. */
        public String getVersion() {
            return mDevice.getVersion();
        }

        public int getDeviceId() {
            return mDevice.getDeviceId();
        }

        public int getBusNum() {
            // The fixed indices 4 and 5 only fit names shaped like /dev/bus/usb/001/002, giving
            // bus 1 and device 2. The library takes the last two parts of the name instead.
            return Integer.parseInt(mDevice.getDeviceName().split("/")[4]);
        }

        public int getDevNum() {
            return Integer.parseInt(mDevice.getDeviceName().split("/")[5]);
        }

        /** No real device file is opened. */
        public int getFileDescriptor() {
            return -1;
        }

        public int getHotkeyStatus() {
            return 0;
        }

        public int getSnapshotStatus() {
            return 0;
        }

        public int getVenderId() {
            return mDevice.getVendorId();
        }

        public int getProductId() {
            return mDevice.getProductId();
        }

        /** The calibration point stored in the pen: none, {-1, -1}. */
        public int[] readDefaultXY() {
            return new int[]{-1, -1};
        }
    }
}
