/*
 * Helpers for the pen-camera tests. They draw a word into a PNG and point a system property at it,
 * so the USB camera code reads that file as the pen's picture. They also seed the app's signature,
 * dictionary and Settings, and drive Robolectric's paused main looper. A test calls freshSettings
 * and plugPenSeeing before setup, then idleUntil while the pen threads run, then the assert
 * methods on a settled screen. All state touched here is process-wide: the system property, the
 * Settings statics, the installed dictionary and the default uncaught-exception handler. So
 * unplugPen and removeDictionary must run in teardown to undo their matching setters.
 */
package com.zenvetia.pencam.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.serenegiant.usb.USBMonitor;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.TinyStarDict;
import com.zenvetia.pencam.Setting.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Pictures for the pen camera stand-in, waiting on the main looper while threads work, and checks of what the user sees. */
public final class PenCamTestSupport {
    private PenCamTestSupport() {
    }

    /**
     * Plugs the pen in: a 1280 x 720 picture with one word, centred at x, whose letters sit on
     * baseline y, becomes what the pen camera sees.
     */
    public static File plugPenSeeing(String word, int x, int baseline) throws IOException {
        // The frame is always 1280 x 720, so x and baseline are pixel positions in it; with CENTER
        // alignment x 640 centres the word mid-frame.
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(word, x, baseline, paint);
        // The prefix is "pen-" plus the word, so it always meets createTempFile's three-character
        // minimum.
        File file = File.createTempFile("pen-" + word, ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument, so the stored picture is lossless and holds
            // exactly the drawn pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property holds the file's path and stays set for the whole process until unplugPen
        // clears it.
        System.setProperty(USBMonitor.PICTURE_PROPERTY, file.getPath());
        return file;
    }

    public static void unplugPen() {
        System.clearProperty(USBMonitor.PICTURE_PROPERTY);
    }

    /**
     * An installed app is signed; the recognition threads hand the engine the app's signature.
     * Robolectric's package carries none, so one is given here.
     */
    public static void signApp() {
        Context context = RuntimeEnvironment.getApplication();
        // Replaces the signatures on the package info Robolectric keeps for this package; nothing
        // here checks the bytes, only that one signature is present.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x00})};
    }

    /**
     * Installs a one-word StarDict dictionary and makes StarDict the engine a returning user chose,
     * reading English, so a lookup works offline.
     */
    public static void installDictionary(String word, String definition) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new TinyStarDict("pen").add(word, definition).install(context);
        // commit writes synchronously, so the flag is already stored when the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("FirstOpen", false).commit();
        PreferenceInfoManager.getInstance(context).setEngineMode(PreferenceInfoManager.STARDICT_DB);
        PreferenceInfoManager.getInstance(context).setGoogleStarDicLingoesPenCameraRecogOne("en");
    }

    /** Leaves no dictionary state to a later test (see TinyStarDict.removeAll). */
    public static void removeDictionary() {
        TinyStarDict.removeAll(RuntimeEnvironment.getApplication());
    }

    /**
     * The pen-camera Settings keep their preferences and values in static fields, which outlive one
     * test's preferences: the instance an earlier test still holds is dropped, and the input
     * service starts out off, as in a fresh install.
     */
    public static void freshSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // releaseInstance is repeated a fixed 100 times; the loop neither stops early nor checks
        // whether an instance remains.
        for (int i = 0; i < 100; i++) {
            Settings.releaseInstance();
        }
        // The value is written through an instance made on the default preferences, and that
        // instance is released again, so the activity under test builds its own from what is
        // stored.
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        Settings.setEnableInputService(context, false);
        Settings.releaseInstance();
    }

    /** The folder the start screen (CopyDatabaseFile) makes before the pen camera screen opens. */
    public static void makeAppFolder() {
        // mkdirs returns false without failing when the folder already exists.
        new File(Environment.getExternalStorageDirectory(), "Worldictionary").mkdirs();
    }

    /**
     * ActivityController.setup(), with the app's crash handler (which ends the process) taken out
     * again right after onCreate installs it, so a failure reaches the test instead.
     */
    public static <T extends Activity> ActivityController<T> setup(ActivityController<T> controller) {
        controller.create();
        // onCreate installs the handler, so clearing it before create would be undone, and
        // clearing it after resume would leave it in place while start and resume run.
        Thread.setDefaultUncaughtExceptionHandler(null);
        return controller.start().postCreate(null).resume().visible();
    }

    /** Runs the main looper, letting its clock move with real time, until the condition holds. */
    public static void idleUntil(String what, long timeoutMs, BooleanSupplier condition) {
        // The deadline is wall-clock time, kept apart from the looper's simulated clock, so the
        // timeout bounds real waiting.
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before the deadline, so one that already holds returns at once,
        // and one that becomes true in the last round still passes.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each round moves the simulated clock 50 ms, then sleeps 20 ms so other threads can
            // post results. A 10000 ms timeout therefore allows at most 500 rounds, about 25 s of
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Example: a 100 x 50 view located at (10, 20) gives Rect(10, 20, 110, 70), with right and
     * bottom exclusive.
     */
    public static Rect screenRect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The pen preview is shown and lies over no control of the page the screen shows. */
    public static void assertPreviewCoversNoControl(Activity activity) {
        // Idling first runs pending layout and posted work, so positions and visibility are
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        assertCoversNoControl(activity.findViewById(R.id.camera_view), activity.findViewById(R.id.activity_usb_pen_cam));
    }

    /**
     * Walks the page tree depth-first. A non-clickable group is not checked itself, but its
     * children still are; hidden and zero-size views are skipped. Rect.intersects is strict, so a
     * control that only shares an edge with the cover passes.
     */
    private static void assertCoversNoControl(View cover, View page) {
        assertTrue("cover shown", cover.isShown() && cover.getWidth() > 0 && cover.getHeight() > 0);
        if (page.isShown() && page.isClickable() && page.getWidth() > 0 && page.getHeight() > 0) {
            assertFalse(page + " covered", Rect.intersects(screenRect(cover), screenRect(page)));
        }
        for (int i = 0; page instanceof ViewGroup && i < ((ViewGroup) page).getChildCount(); i++) {
            assertCoversNoControl(cover, ((ViewGroup) page).getChildAt(i));
        }
    }

    /** What the user sees: the activity's window and over it the latest popup window, if showing. */
    public static Bitmap screenshot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor view's origin is taken as the screen's origin, so screen coordinates index
        // this bitmap directly.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        // Only the most recently created popup is layered on; any earlier popup still showing is
        // left out.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            View root = popup.getContentView().getRootView();
            Bitmap layer = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(layer));
            Rect at = screenRect(root);
            canvas.drawBitmap(layer, at.left, at.top, null);
        }
        return shot;
    }

    /** Each line of the text contrasts (4.5:1) with the colour drawn most behind it on the screenshot. */
    public static void assertTextReads(TextView text, Bitmap shot) {
        Layout layout = text.getLayout();
        Rect at = screenRect(text);
        for (int line = 0; line < layout.getLineCount(); line++) {
            // Each line box comes from the layout, shifted by the view's screen position and total
            // padding, so it lands on screenshot pixels.
            int left = at.left + text.getTotalPaddingLeft() + (int) layout.getLineLeft(line);
            int top = at.top + text.getTotalPaddingTop() + layout.getLineTop(line);
            Map<Integer, Integer> counts = new HashMap<>();
            // Both loops are clamped to the bitmap, so parts of a line drawn off screen are not
            // counted.
            for (int y = Math.max(top, 0); y < Math.min(top + layout.getLineBottom(line) - layout.getLineTop(line), shot.getHeight()); y++) {
                for (int x = Math.max(left, 0); x < Math.min(left + (int) layout.getLineWidth(line), shot.getWidth()); x++) {
                    counts.merge(shot.getPixel(x, y), 1, Integer::sum);
                }
            }
            // The most frequent colour in the box is the background; a 40 x 20 box with 600 white
            // and 200 black pixels gives white. A box wholly off the bitmap leaves the map empty,
            // and get throws NoSuchElementException.
            int back = counts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
            // calculateContrast throws IllegalArgumentException for a translucent background, so
            // the chosen pixel must be opaque.
            double ratio = ColorUtils.calculateContrast(text.getCurrentTextColor(), back);
            assertTrue("line " + line + " of \"" + text.getText() + "\": contrast " + ratio, ratio >= 4.5);
        }
    }
}
