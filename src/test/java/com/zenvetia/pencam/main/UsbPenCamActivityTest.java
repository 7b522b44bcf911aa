/*
 * Robolectric tests of the USB pen camera screen. The screen is reached either through the start
 * screen's routing of a USB attach, or started directly with a pen picture plugged in. Each test
 * resets the pen-camera Settings statics first. The teardown removes the pen picture property and
 * the default crash handler, so later tests start clean. Simulated looper time is enough where
 * only the screen's own timers matter; PenCamTestSupport.idleUntil is used where pen work must
 * finish in real time.
 */
package com.zenvetia.pencam.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.zenvetia.StartProgramTest;
import com.zenvetia.pencam.Setting.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsbPenCamActivityTest {

    @After
    public void tearDown() {
        PenCamTestSupport.unplugPen();
        // Cleared again in case a handler was set after setup's own clearing.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** A USB attach at start reaches the pen camera screen; with no pen it retries, then closes. */
    @Test
    public void usbAttachWithoutPenShowsRetryThenCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PenCamTestSupport.freshSettings();
        StartProgramTest.freeBlocks(1 << 20);
        // followLauncher returns the intent the start screen sends on for a USB attach; the
        // assertion checks that it targets the pen camera screen.
        Intent next = StartProgramTest.followLauncher("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        assertEquals(UsbPenCamActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<UsbPenCamActivity> controller = PenCamTestSupport.setup(Robolectric.buildActivity(UsbPenCamActivity.class, next));
        UsbPenCamActivity activity = controller.get();
        // The cast throws ClassCastException if the latest dialog is not a ProgressDialog.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The shown message is the retry string followed by three dots.
        assertEquals(activity.getString(R.string.Com_button_retry_connect_PenCam) + "...",
                shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());

        // No pen property is set, so no picture ever arrives. Advancing 3700 ms of looper time,
        // with no real waiting, runs the screen's retry timers until it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        assertTrue(activity.isFinishing());
    }

    /** A point calibrated earlier wins over the pen's default point when the pen connects. */
    @Test
    public void savedCalibrationIsKeptWhenThePenConnects() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PenCamTestSupport.freshSettings();
        PenCamTestSupport.plugPenSeeing("apple", 640, 562);
        // Saved before the activity starts, so it is the earlier calibration that the connecting
        // pen must not overwrite.
        Settings.setPenCameraCalibrateXY(context, 610, 635);
        ActivityController<UsbPenCamActivity> controller = PenCamTestSupport.setup(
                Robolectric.buildActivity(UsbPenCamActivity.class, new Intent(context, UsbPenCamActivity.class)));
        // mBoolDeviceReady is a static flag on UsbCamBaseActivity. It is polled in real time
        // because the pen connects off the main thread.
        PenCamTestSupport.idleUntil("the pen to connect", 10000, () -> UsbCamBaseActivity.mBoolDeviceReady);
        assertArrayEquals(new int[]{610, 635}, Settings.getPenCameraCalibrateXY(context));
        // The controller destroys the activity, so its pen connection ends within this test.
        controller.pause().stop().destroy();
    }

    /** Skipping the input service at its first step turns it off and opens the dictionary. */
    @Test
    public void skippingTheInputServiceTurnsItOffAndOpensTheDictionary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PenCamTestSupport.freshSettings();
        // Switched on through the same make, write and release steps freshSettings uses, so the
        // activity reads true from stored preferences.
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        Settings.setEnableInputService(context, true);
        Settings.releaseInstance();
        PenCamTestSupport.plugPenSeeing("apple", 640, 562);
        // as the pen-camera settings start it when the service is switched on but not running
        Intent ask = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(context.getPackageName(),
                "com.zenvetia.pencam.main.UsbPenCamActivity")).putExtra("ReactivateService", true);
        ActivityController<UsbPenCamActivity> controller = PenCamTestSupport.setup(
                Robolectric.buildActivity(UsbPenCamActivity.class, ask));
        UsbPenCamActivity activity = controller.get();
        Button skip = activity.findViewById(R.id.btn_activation_next);
        assertEquals(activity.getString(R.string.Com_skip_op), skip.getText().toString());
        skip.performClick();
        // Checked right after the click, without idling, so the setting must be written inside the
        // click handling itself.
        assertFalse(Settings.getEnableInputService(context));
        // The dictionary fragment lands in the activity_usb_pen_cam container only after posted
        // work runs, hence the wait.
        PenCamTestSupport.idleUntil("the dictionary", 5000,
                () -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_usb_pen_cam) instanceof DictionaryFragment);
        controller.pause().stop().destroy();
    }
}
