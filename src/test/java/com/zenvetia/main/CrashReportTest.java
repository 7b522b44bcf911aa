/*
 * Drives the main screen's crash handling end to end. The screen is started through the launcher,
 * and its default uncaught-exception handler is called by hand with an exception. A temporary
 * security manager turns the handler's process exit into an exception the test can catch. The
 * crash file path the handler records under MyExceptionHandler.LABEL is then read back. The
 * error-report listener builds a chooser around a mail intent, whose text and attached log are
 * checked. A second test shows that the report text is still built when the camera permission is
 * missing.
 */
package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.zenvetia.StartProgramTest;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;

/** A crash on the main screen is written and marked, then the log goes to a mail intent. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /** The main screen installs the program's crash handler, which ends the process: no later test may meet it. */
    @After
    public void removeCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void crashIsWrittenMarkedAndMailed() throws Exception {
        // External storage is reported mounted and the write permission granted before the screen
        // starts, so the crash and log files have somewhere to go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera permission is granted here only; the second test leaves it out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the log folder is rooted in this test's external storage
        PPLog.changeProductName("Worldictionary");
        PP_WorldictionaryActivity screen = startMainScreen();

        // the main screen installs the handler; the process exit at its end is caught here
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof MyExceptionHandler);
        // The previous manager is kept and put back in finally, so a failing assertion cannot
        // leave exits blocked for later tests.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission check passes, so only the exit check below changes behaviour.
            @Override
            public void checkPermission(Permission aPermission) {
            }

            @Override
            public void checkExit(int aStatus) {
                // The handler's exit call lands here; the status goes into the message so the
                // catch can check it.
                throw new SecurityException("exit " + aStatus);
            }
        });
        try {
            // Called directly on the test thread instead of letting a thread die, so the handler
            // runs exactly here.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("dictionary boom"));
            // Reached only if the handler returns without trying to exit.
            fail("the handler ends the process");
        } catch (SecurityException e) {
            // The handler must try to exit with status 2.
            assertEquals("exit 2", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The empty default would make the read below fail, so this also checks that the path was
        // recorded.
        String crashFile = PreferenceManager.getDefaultSharedPreferences(screen).getString(MyExceptionHandler.LABEL, "");
        assertTrue(new String(Files.readAllBytes(new File(crashFile).toPath())).contains("IllegalStateException: dictionary boom"));
        assertTrue(screen.isFinishing());

        // the error-report button of the main screen
        screen.onErrorReportClickListener.onClick(null, 0);
        Intent chooser = StartProgramTest.nextStarted(screen);
        assertNotNull(chooser);
        // The chooser wraps the mail intent in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Engine = "));
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        // Only the Uri's last segment is joined to the external storage root, so the log file is
        // expected directly in that folder.
        String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                attached.get(0).getLastPathSegment()).toPath()));
        // The log holds the fatal message of the exception thrown into the handler above.
        assertTrue(log.contains("FATAL EXCEPTION: Message: dictionary boom"));
    }

    /** The camera permission is not granted: the report still carries the device data. */
    @Test
    public void reportWithoutCameraPermissionKeepsItsText() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PP_WorldictionaryActivity screen = startMainScreen();

        screen.onErrorReportClickListener.onClick(null, 0);
        Intent chooser = StartProgramTest.nextStarted(screen);
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Engine = "));
        // The report text carries its entry point, here the main screen.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("From : Main Entry"));
    }

    /** Starts the main screen from the launcher, with FileProvider's roots cleared for this test's storage folder. */
    private static PP_WorldictionaryActivity startMainScreen() throws Exception {
        // FileProvider keeps its roots per process; this test's storage folder is another one
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Enough free blocks for the launcher's data copy, so the launcher goes on to the main
        // screen.
        StartProgramTest.freeBlocks(1 << 20);
        Intent main = StartProgramTest.followLauncher(Intent.ACTION_MAIN);
        return Robolectric.buildActivity(PP_WorldictionaryActivity.class, main).setup().get();
    }
}
