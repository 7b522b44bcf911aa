/*
 * Checks first-run tips on two screens by reading Robolectric's latest popup window. It looks at
 * the window's description text, whether it is showing, where its text lies on screen, and which
 * point the TipsManager aims it at. The recognition test waits for the recognition list to fill,
 * then steps through two tips with OK taps and checks the first-tip and first-two-tips flags as
 * they turn true. The pen camera test first prepares the app folder, signing, settings, a one-word
 * dictionary and a pen that sees that word. It then waits for the device, presses the pen button
 * and waits for the tip. Its finally block undoes that setup so later tests start clean.
 */
package com.zenvetia.tipsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.main.PenCamTestSupport;
import com.zenvetia.pencam.main.UsbCamBaseActivity;
import com.zenvetia.pencam.main.UsbPenCamActivity;
import com.zenvetia.recognize.RecogTestSupport;
import com.zenvetia.recognize.Recognize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * On its first use the recognition screen shows its tips windows over their
 * targets (the chosen line, then the add button), one after the other, and the pen camera's dictionary
 * page its tip over the speak button after a lookup; a tap on OK moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsManagerTest {

    private static PopupWindow latestWindow() {
        // Robolectric records the most recently shown PopupWindow of the application; this is null
        // before any popup has shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String description(PopupWindow aWindow) {
        // Every tip window must contain the tips_tv_description view, or this lookup throws on
        // null.
        return ((TextView) aWindow.getContentView().findViewById(R.id.tips_tv_description)).getText().toString();
    }

    private static void assertAimedAt(TipsManager aTips, int aWindow, View aTarget) {
        int[] at = new int[2];
        // The expected aim point is the target's centre in window coordinates. A 100x40 view at
        // (20, 300) gives (70, 320); with odd sizes, integer division drops the half pixel.
        aTarget.getLocationInWindow(at);
        // The TipsManager's list index picks the tip window, and its main target must hold exactly
        // that point.
        assertEquals(new Point(at[0] + aTarget.getWidth() / 2, at[1] + aTarget.getHeight() / 2),
                aTips.getTipsWindowList().get(aWindow).getMainTarget().getPoint());
    }

    /** The tip's text lies in the window below the bar and reads over what is drawn behind it. */
    private static void assertTipReads(Activity aScreen, PopupWindow aWindow, int aBarBottom) {
        TextView text = aWindow.getContentView().findViewById(R.id.tips_tv_description);
        // The text's rect on screen must lie fully inside the decor view and not above the bar's
        // bottom edge.
        Rect at = PenCamTestSupport.screenRect(text);
        View decor = aScreen.getWindow().getDecorView();
        assertTrue("tip text at " + at, at.top >= aBarBottom && at.left >= 0
                && at.right <= decor.getWidth() && at.bottom <= decor.getHeight());
        PenCamTestSupport.assertTextReads(text, PenCamTestSupport.screenshot(aScreen));
    }

    private static void tapOk(PopupWindow aWindow) {
        // Taps OK on the tip's own button as a user would.
        aWindow.getContentView().findViewById(R.id.tips_btn_OK).performClick();
        // One second of looper time lets the dismiss, and any next tip shown after the tap, run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void recognitionTipsShowOverTheirTargetsAndATapMovesOn() throws Exception {
        // started as the sentence screen starts it, on a photographed page
        Intent intent = RecogTestSupport.sentenceRecognizeIntent();
        Recognize.staticDocumentRecogInfoArrayList.clear();   // left by an earlier test's screen
        // visible() attaches the window, so the views are laid out and the popup has something to
        // show over.
        Recognize screen = Robolectric.buildActivity(Recognize.class, intent).setup().visible().get();
        // Polls until recognition has filled the static list, before any tip is checked.
        RecogTestSupport.waitFor(() -> !Recognize.staticDocumentRecogInfoArrayList.isEmpty());
        // A further second of looper time for the tip window that follows recognition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PopupWindow first = latestWindow();
        assertTrue(first.isShowing());
        assertEquals(screen.getString(R.string.Tip1_choose_orange_frame_text),
                description(first));
        // The first-tips flag is still false while the first tip is up; the check after tapOk
        // expects it true.
        assertFalse(screen.getCheckFirstTips());
        // On this screen the action bar's height stands for its bottom edge.
        assertTipReads(screen, first, screen.getActionBar().getHeight());

        tapOk(first);
        assertFalse(first.isShowing());
        assertTrue(screen.getCheckFirstTips());
        PopupWindow second = latestWindow();
        assertTrue(second.isShowing());
        assertEquals(screen.getString(R.string.Tip2_touch_recognize_get_text),
                description(second));
        // aimed at the centre of the add button
        assertAimedAt(ReflectionHelpers.getField(screen, "mTipsManager"), 1, screen.findViewById(R.id.frameLayout_recog_add));

        tapOk(second);
        assertFalse(second.isShowing());
        // Both tips seen sets the second flag, checked only after the second OK.
        assertTrue(screen.getCheckFirstTwoTips());
    }

    @Test
    public void penCameraTipShowsOverTheSpeakButtonAfterALookup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage write permission is granted before the app folder is made and the screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PenCamTestSupport.makeAppFolder();
        PenCamTestSupport.signApp();
        PenCamTestSupport.freshSettings();
        Settings.setCheckFirstTips(app, false);   // the seen mark is also kept in a static field
        // The dictionary holds the one word the pen will see, so the lookup has a result to show.
        PenCamTestSupport.installDictionary("apple", "a round fruit");
        PenCamTestSupport.plugPenSeeing("apple", 640, 562);
        // started as the start screen starts it on a USB attach
        ActivityController<UsbPenCamActivity> controller = PenCamTestSupport.setup(Robolectric.buildActivity(
                UsbPenCamActivity.class, new Intent(app, UsbPenCamActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
        try {
            UsbPenCamActivity activity = controller.get();
            // Waits up to 30 s for the static ready flag of UsbCamBaseActivity, read by reflection
            // because it is not public.
            PenCamTestSupport.idleUntil("the pen to connect", 30000,
                    () -> ReflectionHelpers.getStaticField(UsbCamBaseActivity.class, "mBoolDeviceReady"));
            // Presses pen button 1; the tip is expected after the lookup this starts.
            UVCCameraHandler.pressButton(1);
            // Waits up to 60 s for a showing popup that has a tips description view, so another
            // popup shown meanwhile is not taken for the tip.
            PenCamTestSupport.idleUntil("the tip after the lookup", 60000, () -> latestWindow() != null
                    && latestWindow().isShowing() && latestWindow().getContentView().findViewById(R.id.tips_tv_description) != null);
            PopupWindow tip = latestWindow();
            assertEquals(activity.getString(R.string.Tip1_pencam_button2_can_speak_too), description(tip));
            // Here the bar's bottom is the toolbar's measured bottom on screen.
            assertTipReads(activity, tip, PenCamTestSupport.screenRect(activity.findViewById(R.id.toolbar)).bottom);
            // The TipsManager sits in a private field of the private dictionary fragment, so both
            // are read by reflection. Index 0 is its only tip window.
            assertAimedAt(ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mDictionaryFragment"), "mTipsManager"),
                    0, activity.findViewById(R.id.button_dic_play_tts));

            tapOk(tip);
            assertFalse(tip.isShowing());
            // The seen mark must be stored by the OK tap.
            assertTrue(Settings.getCheckFirstTips(activity));
        } finally {
            // Runs whether or not an assert failed. The activity is destroyed, the pen and
            // dictionary removed, and the seen mark cleared so the next run shows the tip again.
            controller.pause().stop().destroy();
            PenCamTestSupport.unplugPen();
            PenCamTestSupport.removeDictionary();
            Settings.setCheckFirstTips(app, false);
            // Resets the process-wide default uncaught exception handler to none, so this test
            // leaves no handler behind for later ones.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }
}
