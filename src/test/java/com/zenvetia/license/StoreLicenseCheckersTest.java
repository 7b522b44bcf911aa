/*
 * Drives each store build's launcher with no store licence service on the machine and checks that
 * it refuses and finishes. launch builds the intent the home screen would send and runs the
 * activity to resume. refusal polls the main looper for a showing alert dialog, because some
 * checks answer from a worker thread. quit presses a button and checks that the launcher finishes
 * with nothing started. Launchers that answer with a toast are checked after a single looper drain
 * instead.
 */
package com.zenvetia.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.zenvetia.worldictionaryLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each store build's launcher asks its store's licence service, which is not on this machine:
 * the refusal is shown and the launcher closes without starting the program.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLicenseCheckersTest {

    /** Started as the system starts a launcher. */
    private static <T extends Activity> T launch(Class<T> launcher) {
        // The MAIN action, the LAUNCHER category and an explicit class give the launcher the same
        // intent shape it receives from the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The refusal dialog, waiting for checks that answer from a worker thread. */
    private static AlertDialog refusal() throws InterruptedException {
        // At most 3000 rounds of 10 ms, about 30 seconds. It returns null when no dialog shows,
        // which the callers' assertNotNull turns into a failure.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing AlertDialog counts. Another dialog type, or one already dismissed, is
            // passed over and the polling goes on.
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static void quit(Activity launcher, AlertDialog dialog, int button) {
        // The click's handler may post work, so the looper is drained before checking that the
        // launcher finishes.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
        // No next started activity means the program itself was never started.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void hamiLauncherAsksToInstallTheStoreAndCloses() throws Exception {
        Activity launcher = launch(ActiveLicenseChecker_Hami.class);
        AlertDialog dialog = refusal();
        assertNotNull(dialog);
        // The store's install prompt is compared as text; the negative button declines the
        // install.
        assertEquals("需要安裝Hami Apps快捷軟體，是否要安裝?", shadowOf(dialog).getMessage().toString());
        quit(launcher, dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void uPlusLaunchersShowTheLicenceErrorAndClose() throws Exception {
        // Both launcher classes go through one check. The class name is the assertion message, so
        // a failure names the class.
        for (Class<? extends Activity> cls : new Class[] { ActiveLicenseChecker_OZStore.class, ActiveLicenseCheckeroz.class }) {
            Activity launcher = launch(cls);
            AlertDialog dialog = refusal();
            assertNotNull(cls.getName(), dialog);
            assertEquals(launcher.getString(R.string.Prot_ids_lvl_dialog_error_title), shadowOf(dialog).getTitle().toString());
            quit(launcher, dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Test
    public void tStoreLauncherShowsTheStoreMessageAndCloses() {
        Activity launcher = launch(ActiveLicenseChecker_TStore.class);
        // One drain is enough because this launcher answers with a toast, not a dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the start of the toast text is compared; the full text is the assertion message, so
        // a mismatch shows it.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("arm.sResMsg=T store is not installed"));
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void softBankLauncherShowsTheLicenceErrorAndCloses() throws Exception {
        Activity launcher = launch(ActiveLicenseChecker_SoftBank.class);
        AlertDialog dialog = refusal();
        assertNotNull(dialog);
        assertEquals(launcher.getString(R.string.Prot_ids_lvl_dialog_unlicensed_error_body), shadowOf(dialog).getMessage().toString());
        quit(launcher, dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void auLauncherReportsTheMissingMarketAndCloses() {
        // With one account present the launcher gets past its account check to the market check;
        // the no-account test below stops before that.
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(am).addAccount(new Account("user@gmail.example", "com.google"));
        Activity launcher = launch(ActiveLicenseChecker_au.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("au one Market アプリケーションが未インストール", ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void auLauncherWithoutAccountClosesAtOnce() {
        // Without any account the toast and the finish happen during setup, so no looper drain is
        // needed.
        Activity launcher = launch(ActiveLicenseChecker_au.class);
        assertEquals("no account", ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void lorriviaDrmRefusesWithoutTheStoreAndCloses() throws Exception {
        Activity launcher = launch(ActiveLicenseChecker_SoftBank.class);
        // The launcher's own licence error comes first. It is dismissed, so refusal() skips it and
        // waits for the DRM dialog.
        AlertDialog licenceError = refusal();
        licenceError.dismiss();

        // The DRM check is called directly on the same activity, apart from the launcher's own
        // check.
        com.lorrivia.host.drm.LorriviaDrm.validateActivity(launcher);
        AlertDialog dialog = refusal();
        assertNotNull(dialog);
        assertEquals("Lorrivia Store", shadowOf(dialog).getTitle().toString());
        assertEquals("This app needs the Lorrivia Store. Please install it.", shadowOf(dialog).getMessage().toString());
        quit(launcher, dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
