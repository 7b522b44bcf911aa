/*
 * Runs the launcher activity under Robolectric and follows where it leads. With room on storage,
 * the bundled dictionary data is copied into the app's data folder and its version is recorded in
 * the "CopyVersionActivity" preferences before the main screen opens. With no room, the copy stops
 * at a dialog. The recorded version decides whether a later start copies again. A viewed
 * dictionary file is handed through the main screen to the language setting, and a USB attach
 * leads to the pen camera screen. Each test first sets the free space the copy check sees.
 */
package com.zenvetia.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.zenvetia.StartProgramTest;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.main.PP_WorldictionaryActivity;
import com.zenvetia.pencam.main.UsbPenCamActivity;
import com.zenvetia.worldictionaryLite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActiveLicenseCheckerTest {

    /**
     * Runs after every test, so a handler installed while one test started its screens never
     * catches a later test's failures.
     */
    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);    // the launcher's crash handler ends the process
    }

    /**
     * Reads the data version recorded after a copy. The empty default means no copy was recorded,
     * which is what the too-little-space test expects.
     */
    private static String copiedVersion() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CopyVersionActivity", Context.MODE_PRIVATE)
                .getString("Version", "");
    }

    /** Launcher -> CopyDatabaseFile copies the data -> main screen shown. */
    @Test
    public void launcherCopiesDataAndOpensMainScreen() throws Exception {
        // 1 << 20 is 1,048,576 free blocks, enough for the copy to go ahead; freeBlocks(0) below
        // leads to the insufficient-storage dialog instead.
        StartProgramTest.freeBlocks(1 << 20);
        Intent main = StartProgramTest.followLauncher(Intent.ACTION_MAIN);

        assertNotNull(main);
        assertEquals(PP_WorldictionaryActivity.class.getName(), main.getComponent().getClassName());
        String dataDir = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir;
        // length() is 0 for a missing file, so each check covers both that the file exists and
        // that it is not empty.
        assertTrue(new File(dataDir, "dict_eng.dat").length() > 0);
        assertTrue(new File(dataDir, "PPTranslateData.sqlite").length() > 0);
        // The recorded version must equal the bundled one; the version test below starts from this
        // same string.
        assertEquals("20180530", copiedVersion());
        // The start also creates the bookmark folder under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Worldictionary/Bookmark").isDirectory());

        // setup() runs create, start and resume, so the layout must inflate and the screen must
        // not finish itself on the way.
        Activity screen = Robolectric.buildActivity(PP_WorldictionaryActivity.class, main).setup().get();
        assertNotNull(screen.findViewById(R.id.main_framelayout));
        assertFalse(screen.isFinishing());
    }

    /** With too little room the copy stops at its dialog; OK closes the program, nothing is recorded. */
    @Test
    public void tooLittleSpaceShowsDialogAndStops() throws Exception {
        // With 0 free blocks the copy reports too little storage instead of copying.
        StartProgramTest.freeBlocks(0);
        Activity launcher = Robolectric.buildActivity(ActiveLicenseChecker.class,
                StartProgramTest.launcherIntent(Intent.ACTION_MAIN)).setup().get();

        AlertDialog dialog = null;
        // The dialog appears only after work done off the main thread, so the loop drains the main
        // looper and polls up to 3000 times, 10 ms apart (about 30 seconds), leaving dialog null
        // on timeout.
        for (int i = 0; i < 3000 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(10);
        }
        assertNotNull(dialog);
        assertEquals(launcher.getString(R.string.Stor_copy_storage_insufficient),
                shadowOf(dialog).getTitle().toString());
        // The positive button is the one that closes the program.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing is started and the version stays at its empty default, which differs from the
        // bundled version, so a later start copies again.
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals("", copiedVersion());
    }

    /** The data is copied again only when the recorded data version differs from the bundled one. */
    @Test
    public void dataIsCopiedOnlyWhenItsVersionChanged() throws Exception {
        StartProgramTest.freeBlocks(1 << 20);
        File data = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "dict_eng.dat");
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("CopyVersionActivity", Context.MODE_PRIVATE);

        // With the recorded version equal to the bundled one the launcher goes on without copying,
        // so the dictionary file never appears in the fresh data folder.
        prefs.edit().putString("Version", "20180530").commit();
        assertNotNull(StartProgramTest.followLauncher(Intent.ACTION_MAIN));
        assertFalse(data.exists());

        // An older recorded version differs, so this start copies the data and moves the record up
        // to the bundled version.
        prefs.edit().putString("Version", "20160316").commit();
        assertNotNull(StartProgramTest.followLauncher(Intent.ACTION_MAIN));
        assertTrue(data.exists());
        assertEquals("20180530", copiedVersion());
    }

    /**
     * A dictionary file opened from outside is marked for import and goes on, through the main
     * screen, to the language setting that imports it; a file of another type is not handed on.
     */
    @Test
    public void viewedDictionaryGoesToLanguageSetting() throws Exception {
        StartProgramTest.freeBlocks(1 << 20);
        // A viewed file of another type still leads to the next screen, but its Uri is dropped
        // from that intent.
        Intent other = StartProgramTest.nextStarted(Robolectric.buildActivity(ActiveLicenseChecker.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/notes.txt"))).setup().get());
        assertNull(other.getData());

        // the system hands a dictionary file to the launcher alone, never straight to the language setting
        Intent typed = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Download/Tiny.tar.bz2"),
                "application/x-bzip2");
        // The query carries the MIME type, as the system resolves a typed view intent; exactly one
        // handler, the launcher, must answer.
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(typed, 0);
        assertEquals(1, handlers.size());
        assertEquals(ActiveLicenseChecker.class.getName(), handlers.get(0).activityInfo.name);

        // The upper-case extension shows the dictionary suffix is matched regardless of case; this
        // intent carries no type, so the launcher decides from the path alone.
        Uri dict = Uri.parse("file:///sdcard/Download/Tiny.TAR.BZ2");
        Intent main = StartProgramTest.nextStarted(Robolectric.buildActivity(ActiveLicenseChecker.class,
                new Intent(Intent.ACTION_VIEW, dict)).setup().get());
        // The launcher passes the same Uri to the main screen, which passes it on unchanged to the
        // language setting.
        assertEquals(dict, main.getData());
        Intent open = shadowOf(Robolectric.buildActivity(PP_WorldictionaryActivity.class, main).setup().get())
                .getNextStartedActivity();
        assertEquals(LanguageSetting.class.getName(), open.getComponent().getClassName());
        assertEquals(dict, open.getData());
    }

    /** A pen camera plugged in at start goes to the pen camera screen. */
    @Test
    public void usbDeviceAttachedOpensPenCamera() throws Exception {
        StartProgramTest.freeBlocks(1 << 20);
        // A USB attach action at the launcher leads to the pen camera screen rather than the main
        // screen.
        Intent next = StartProgramTest.followLauncher(UsbManager.ACTION_USB_DEVICE_ATTACHED);

        assertNotNull(next);
        assertEquals(UsbPenCamActivity.class.getName(), next.getComponent().getClassName());
    }
}
