/*
 * Stand-in for the USB camera library's device filter: reads the <usb-device> entries of an xml
 * resource (res/xml/device_filter.xml) and tells whether a UsbDevice matches one. A missing
 * attribute matches anything.
 */
package com.serenegiant.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public final class DeviceFilter {
    private final int mVendorId;
    private final int mProductId;
    private final int mClass;
    private final int mSubclass;
    private final int mProtocol;

    private DeviceFilter(int vendorId, int productId, int clasz, int subclass, int protocol) {
        mVendorId = vendorId;
        mProductId = productId;
        mClass = clasz;
        mSubclass = subclass;
        mProtocol = protocol;
    }

    public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(deviceFilterXmlId)) {
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(attr(parser, "vendor-id"), attr(parser, "product-id"),
                            attr(parser, "class"), attr(parser, "subclass"), attr(parser, "protocol")));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad device filter " + deviceFilterXmlId, e);
        }
        return filters;
    }

    private static int attr(XmlResourceParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? -1 : Integer.decode(value);
    }

    public boolean matches(UsbDevice device) {
        // Only the device's own class is checked in this stub. The library also matches a device
        // when one of its interfaces has that class, and it reads exclude and name attributes that
        // are ignored here.
        return (mVendorId == -1 || mVendorId == device.getVendorId())
                && (mProductId == -1 || mProductId == device.getProductId())
                && (mClass == -1 || mClass == device.getDeviceClass())
                && (mSubclass == -1 || mSubclass == device.getDeviceSubclass())
                && (mProtocol == -1 || mProtocol == device.getDeviceProtocol());
    }

    @Override
    public String toString() {
        return "DeviceFilter[vendor=" + mVendorId + ", product=" + mProductId + ", class=" + mClass
                + ", subclass=" + mSubclass + ", protocol=" + mProtocol + "]";
    }
}
