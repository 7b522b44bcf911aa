/*
 * Drives the pen camera's calibration steps with a simulated pen, started as the recalibrate
 * setting starts it. Each test plugs in a pen that sees a given word at a given spot, waits for
 * the device flag, clicks through the steps, and presses the pen button. It then waits for the
 * result text or for stored values. The settings are the shared state: the chosen hand, the fail
 * count and the saved point are read back after each step. Every test starts from fresh settings
 * and ends by closing the activity and unplugging the pen.
 */
package com.zenvetia.pencam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.model.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode below makes views draw real pixels, which the screenshot and text-reading
 * checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalibrateFragmentTest {
    private ActivityController<UsbPenCamActivity> mController;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PenCamTestSupport.makeAppFolder();
        PenCamTestSupport.signApp();
        // Fresh settings make the fail count start at 0, which the counts asserted below assume.
        PenCamTestSupport.freshSettings();
    }

    @After
    public void tearDown() {
        if (mController != null) {
            // The activity is taken through pause, stop and destroy in order before the pen is
            // unplugged.
            mController.pause().stop().destroy();
        }
        PenCamTestSupport.unplugPen();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The pen-camera settings' "recalibrate" start, as SettingsFragment builds it. */
    private UsbPenCamActivity startRecalibration() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication().getPackageName(),
                "com.zenvetia.pencam.main.UsbPenCamActivity"));
        intent.putExtra("Recalibrate", true);
        // CLEAR_TOP matches the flag the settings' start uses.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mController = PenCamTestSupport.setup(Robolectric.buildActivity(UsbPenCamActivity.class, intent));
        return mController.get();
    }

    private static void scanAndWait(UsbPenCamActivity activity, TextView result, String expected) {
        // Pen button 1 starts a scan; the wait then polls for up to 60000 ms.
        UVCCameraHandler.pressButton(1);
        // contentEquals compares the TextView's CharSequence directly, so the match holds even
        // when the text is not a plain String.
        PenCamTestSupport.idleUntil(expected, 60000, () -> expected.contentEquals(result.getText()));
    }

    /** Opens the step that scans, holding the pen in the given hand. */
    private static void goToScanStep(UsbPenCamActivity activity, int handButton) {
        // mBoolDeviceReady is a static flag, read from the class rather than the activity.
        PenCamTestSupport.idleUntil("the pen to connect", 10000, () -> UsbCamBaseActivity.mBoolDeviceReady);
        // The four clicks walk steps 1 to 3 and then the hand choice, in order; before each click
        // and after the last, the preview must not cover any control.
        for (int button : new int[]{R.id.action_1_understood_button, R.id.action_2_next_step_button,
                R.id.action_3_next_step_button, handButton}) {
            PenCamTestSupport.assertPreviewCoversNoControl(activity);
            activity.findViewById(button).performClick();
        }
        PenCamTestSupport.assertPreviewCoversNoControl(activity);
    }

    /** Choose the hand, scan; a failed scan is counted, then "provide" gives the saved point. */
    @Test
    public void rightHandCalibrationCountsFailureThenSavesPoint() throws Exception {
        // The pen first sees "table", which this test expects to fail calibration; "provide" is
        // swapped in later to succeed.
        PenCamTestSupport.plugPenSeeing("table", 600, 575);
        UsbPenCamActivity activity = startRecalibration();
        goToScanStep(activity, R.id.action_4_right_hand_button);
        // The right-hand button stores hand 1.
        assertEquals(1, Settings.getPenCameraUsedHand(activity));

        TextView result = activity.findViewById(R.id.tv_practice_result_6);
        scanAndWait(activity, result, activity.getString(R.string.Com_pencamera_calibration_fail));
        // One failed scan moves the stored fail count from 0 to 1.
        assertEquals(1, Settings.getPenCameraCalibrateFailCount(activity));

        PenCamTestSupport.plugPenSeeing("provide", 600, 562);
        scanAndWait(activity, result, activity.getString(R.string.Com_pencamera_calibration_success));
        // The saved point comes back as {x, y}; each may be up to 15 px from 610 and 635
        // respectively.
        int[] xy = Settings.getPenCameraCalibrateXY(activity);
        // 10 px right of the word's centre and 60 px below it (its bottom is near 575)
        assertTrue("x " + xy[0], Math.abs(xy[0] - 610) <= 15);
        assertTrue("y " + xy[1], Math.abs(xy[1] - 635) <= 15);

        // practice: the result reads, next to the frame the pen saw, marked
        activity.findViewById(R.id.action_5_button_start_working).performClick();
        // mBooleanBlockButton stays true while a scan is handled, so waiting for false keeps the
        // next pen press from being ignored.
        PenCamTestSupport.idleUntil("the pen's buttons", 10000, () -> !activity.mBooleanBlockButton);
        scanAndWait(activity, result, activity.getString(R.string.Com_pencamera_practice_success));
        PenCamTestSupport.assertPreviewCoversNoControl(activity);
        ImageView frame = activity.findViewById(R.id.camera_view_image_6_2);
        assertTrue("marked frame shown", frame.isShown() && frame.getHeight() > 0 && frame.getDrawable() != null);
        // The marked frame and the result text must not overlap on screen.
        assertFalse(Rect.intersects(PenCamTestSupport.screenRect(frame), PenCamTestSupport.screenRect(result)));
        // Reads the result text off a rendered screenshot, so the text must be legible as actually
        // drawn.
        PenCamTestSupport.assertTextReads(result, PenCamTestSupport.screenshot(activity));
    }

    /** Going back and forth between the first two steps with the on-screen buttons keeps working. */
    @Test
    public void nextAndPreviousManyTimesKeepWorking() throws Exception {
        PenCamTestSupport.plugPenSeeing("table", 600, 575);
        UsbPenCamActivity activity = startRecalibration();
        PenCamTestSupport.idleUntil("the pen to connect", 10000, () -> UsbCamBaseActivity.mBoolDeviceReady);
        // Twelve round trips between step 1 and step 2; the last cancel must leave step 1's layout
        // visible.
        for (int i = 0; i < 12; i++) {
            activity.findViewById(R.id.action_1_understood_button).performClick();
            activity.findViewById(R.id.action_2_cancel_button).performClick();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pencamera_calibrate_relative_layout_1).getVisibility());
    }

    /** After as many failed scans as allowed, skipping is gone and only "report a problem" is offered. */
    @Test
    public void failuresUpToTheLimitLeaveOnlyReportProblem() throws Exception {
        PenCamTestSupport.plugPenSeeing("table", 600, 575);
        UsbPenCamActivity activity = startRecalibration();
        goToScanStep(activity, R.id.action_4_left_hand_button);
        assertEquals(0, Settings.getPenCameraUsedHand(activity));
        View skip = activity.findViewById(R.id.action_5_button_start_working);
        View report = activity.findViewById(R.id.action_5_button_report_problem);
        // With a limit of N, the visible skip and hidden report are checked before each of the N
        // presses, and the swap is checked only after the Nth.
        for (int failures = 1; failures <= Const.ALLOWED_CALIBRATION_FAIL_COUNT; failures++) {
            assertEquals(View.VISIBLE, skip.getVisibility());
            assertEquals(View.GONE, report.getVisibility());
            UVCCameraHandler.pressButton(1);
            // Copied into a final local because the lambda below can only capture an effectively
            // final value.
            final int expected = failures;
            // the pen's buttons work again once the failed scan has been shown
            PenCamTestSupport.idleUntil("failure " + failures, 60000,
                    () -> Settings.getPenCameraCalibrateFailCount(activity) == expected && !activity.mBooleanBlockButton);
        }
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(View.VISIBLE, report.getVisibility());
    }
}
