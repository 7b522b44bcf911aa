/*
 * Runs the whole program from the launcher intent to check two things. First, the privacy prompt
 * shown on first start and whether its answer is kept. Second, the route a missing permission
 * takes through PermissionHelper.PermissionRequestActivity back to the main screen. Before each
 * test the per-process instances are cleared by reflection, so no stored answer or earlier prompt
 * remains. After each test the crash handler the main screen installs is removed. Dialogs and
 * toasts are read from Robolectric's shadows, so the latest one is what a check sees.
 */
package com.zenvetia.ppbasicsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.zenvetia.StartProgramTest;
import com.zenvetia.main.PP_WorldictionaryActivity;
import com.zenvetia.main.PP_WorldictionaryActivityTest;
import com.zenvetia.worldictionaryLite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The privacy prompt on first start, and the permission request screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndPermissionTest {

    /** The main screen installs the program's crash handler, which ends the process: no later test may meet it. */
    @After
    public void removeCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Runs everything due on the paused main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The preference manager and the prompt keep one instance per process: each test starts on a fresh
     * install, with no prompt of an earlier test's screen.
     */
    @Before
    public void freshInstall() throws Exception {
        // This PreferenceInfoManager is the one in this package, since none is imported. A renamed
        // field makes getDeclaredField throw NoSuchFieldException.
        Field instance = PreferenceInfoManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field prompt = PrivacyPolicyActivity.class.getDeclaredField("mDialog");
        prompt.setAccessible(true);
        prompt.set(null, null);
    }

    /**
     * setup drives the main screen through create, start, resume and visible before it is
     * returned.
     */
    private static PP_WorldictionaryActivity startProgram() throws Exception {
        StartProgramTest.freeBlocks(1 << 20);
        Intent main = StartProgramTest.followLauncher(Intent.ACTION_MAIN);
        return Robolectric.buildActivity(PP_WorldictionaryActivity.class, main).setup().get();
    }

    /**
     * The prompt is recognised by its message view. Any other latest dialog, or the prompt once
     * dismissed, gives null.
     */
    private static AlertDialog privacyPrompt() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return (latest instanceof AlertDialog && latest.isShowing()
                && latest.findViewById(R.id.textView_prompt_for_privacy_policy) != null) ? (AlertDialog) latest : null;
    }

    @Test
    public void firstStartAsksForThePrivacyPolicyAndKeepsTheAnswer() throws Exception {
        // Both permissions are granted, so no permission screen starts alongside the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PP_WorldictionaryActivity screen = startProgram();
        AlertDialog prompt = privacyPrompt();
        assertNotNull(prompt);
        TextView message = prompt.findViewById(R.id.textView_prompt_for_privacy_policy);
        assertEquals(screen.getString(R.string.Com_Prompt_for_Privacy_Policy_message), message.getText().toString());
        // Before any answer, the stored privacy value is false.
        assertFalse(PreferenceInfoManager.getInstance(screen).getPrivacyValue());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertTrue(PreferenceInfoManager.getInstance(screen).getPrivacyValue());

        // the answer is kept: the next start asks no more
        ShadowDialog.reset();
        startProgram();
        assertNull(privacyPrompt());
    }

    @Test
    public void aMissingPermissionIsAskedForAndTheAnswerGoesToTheCaller() throws Exception {
        // Only the camera is granted, leaving storage missing, and with no active network the
        // recognised word is kept offline.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PP_WorldictionaryActivity screen = startProgram();
        // a recognised word in the history (kept offline), then the speak button: it needs the storage permission
        PP_WorldictionaryActivityTest.recognise(screen, "apple");
        idle();
        screen.findViewById(R.id.btnPlaytts).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermissionHelper.PermissionRequestActivity.class.getName(), request.getComponent().getClassName());

        PermissionHelper.PermissionRequestActivity asking =
                Robolectric.buildActivity(PermissionHelper.PermissionRequestActivity.class, request).setup().get();
        // The shadow records the permissions the request screen asked for while it was set up.
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // the user refuses: the main screen hears it and says what it needs
        asking.onRequestPermissionsResult(12345, asked, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // The expected toast is the storage message formatted with the app's name.
        assertEquals(String.format(screen.getString(R.string.PermissionRequestContentExternalStorageWrite),
                screen.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast());
    }
}
