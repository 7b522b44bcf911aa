package com.zenvetia.pencam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.zenvetia.StartProgramTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UsbPenCamActivityTest {

    @After
    public void tearDown() {
        PenCamTestSupport.unplugPen();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Job 1: a USB attach at start reaches the pen camera screen; with no pen it retries, then closes. */
    @Test
    public void usbAttachWithoutPenShowsRetryThenCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartProgramTest.freeBlocks(1 << 20);
        Intent next = StartProgramTest.followLauncher("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        assertEquals(UsbPenCamActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<UsbPenCamActivity> controller = PenCamTestSupport.setup(Robolectric.buildActivity(UsbPenCamActivity.class, next));
        UsbPenCamActivity activity = controller.get();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.Com_button_retry_connect_PenCam) + "...",
                ((ShadowProgressDialog) shadowOf(dialog)).getMessage().toString());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        assertTrue(activity.isFinishing());
    }
}
