/*
 * Drives the app from launch to its main screen under Robolectric, with native graphics so that
 * drawing produces real pixels. freeBlocks prepares the device. followLauncher builds the launcher
 * activity from launcherIntent and polls with nextStarted until that activity starts the next
 * screen. startProgram then builds the screen from the returned intent, prints its visible texts
 * through collectTexts and saves a PNG of its window. The helpers are public and static so that
 * other tests can reuse the same launch path, and drawnAt renders the whole window just to read
 * one pixel.
 */
package com.zenvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.license.ActiveLicenseChecker;
import com.zenvetia.main.PP_WorldictionaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the launcher as the system would, follows it to the main
 * screen, prints the texts on that screen and writes a screenshot (build dir/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgramTest {

    /** The launcher intent the system sends when the user taps the app icon (or plugs in a pen camera). */
    public static Intent launcherIntent(String aAction) {
        Intent intent = new Intent(aAction).setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), ActiveLicenseChecker.class));
        // Only the main action gets the launcher category; any other action goes out with just its
        // action, the component and the flags.
        if (Intent.ACTION_MAIN.equals(aAction)) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /** The device: external storage mounted, and this many free 4 KB blocks on the data partition. */
    public static void freeBlocks(int aBlocks) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With 4096-byte blocks, freeBlocks(1 << 20) registers 1,048,576 blocks, which is 4 GiB
        // total, free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), aBlocks, aBlocks, aBlocks);
    }

    /** Runs the main looper until the activity starts another one, or gives null after 30 s. */
    public static Intent nextStarted(Activity aActivity) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            // Idling before each check runs whatever background threads have posted to the main
            // looper, and the 10 ms sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(aActivity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Starts the launcher and follows it through the data copy to the screen it opens. */
    public static Intent followLauncher(String aAction) throws InterruptedException {
        Activity launcher = Robolectric.buildActivity(ActiveLicenseChecker.class, launcherIntent(aAction)).setup().get();
        return nextStarted(launcher);
    }

    /** The colour the window draws at a view's top left corner: what is behind the view's content. */
    public static int drawnAt(View aView) {
        View root = aView.getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        aView.getLocationInWindow(at);
        return shot.getPixel(at[0], at[1]);
    }

    private static void collectTexts(View aView, StringBuilder aOut) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree, so
        // hidden texts never print. Visible non-empty texts are added depth first, each indented
        // two spaces on its own line.
        if (aView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (aView instanceof TextView && ((TextView) aView).getText().length() > 0) {
            aOut.append("  ").append(((TextView) aView).getText()).append('\n');
        }
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                collectTexts(((ViewGroup) aView).getChildAt(i), aOut);
            }
        }
    }

    @Test
    public void startProgram() throws Exception {
        freeBlocks(1 << 20);
        Intent main = followLauncher(Intent.ACTION_MAIN);
        // followLauncher returns null when nothing starts within the wait, and assertNotNull
        // reports that before the component is read.
        assertNotNull("the launcher opened no screen", main);
        assertEquals(PP_WorldictionaryActivity.class.getName(), main.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(PP_WorldictionaryActivity.class, main).setup().get();
        // One more idle runs the work the screen posted during setup, so the texts and the drawing
        // reflect it.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("Main screen (" + screen.getClass().getName() + ") texts:\n" + texts);

        // createBitmap rejects a zero width or height, so a decor view that was never laid out
        // still yields a 1x1 image instead of failing.
        Bitmap shot = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The file goes to the directory named by the build.dir system property, or to target when
        // that property is unset.
        File png = new File(System.getProperty("build.dir", "target"), "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + decor.getWidth() + "x" + decor.getHeight() + ": " + png.getAbsolutePath());
    }
}
