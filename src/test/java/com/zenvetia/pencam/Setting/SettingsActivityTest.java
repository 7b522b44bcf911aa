/*
 * Opens the pen-camera settings by component name and clicks its preferences one by one, as the
 * list would, checking what each stores or starts. The hand chooser writes the chosen hand, and
 * the calibrate and input-service items start the pen screen with an extra. The about, purchase,
 * privacy and help items start their own screens, and contact collects a report in the background
 * before a mail intent appears. Each step takes the next started intent, so every click's intent
 * must be used up before the next click.
 */
package com.zenvetia.pencam.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.zenvetia.pencam.main.PenCamTestSupport;
import com.zenvetia.pencam.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Kept as a field so nextStarted can read the intents the running activity starts.
     */
    private ActivityController<SettingsActivity> mController;

    @Before
    public void setUp() {
        PenCamTestSupport.freshSettings();
        // FileProvider keeps the roots of the first test's folders; this test shares a file from its own
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void tearDown() {
        // Restores the default uncaught-exception handler, so none set during the test carries
        // into the next one.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Clicks the preference as the list does. */
    private static void click(PreferenceFragment fragment, int keyId) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // Goes through the list and PreferenceScreen.onItemClick rather than calling the
        // preference, so the same click handlers run as for a tap on the row.
        Preference preference = screen.findPreference(fragment.getString(keyId));
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the preference object, so only the exact instance
            // found by key counts.
            if (list.getAdapter().getItem(i) == preference) {
                screen.onItemClick(list, list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Reached only when the key's preference is not among the list's rows, for example when it
        // is hidden.
        throw new AssertionError("no preference " + fragment.getString(keyId));
    }

    private Intent nextStarted() {
        // Idling first lets click handlers that post their startActivity finish.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns, so each call yields the next intent, or
        // null when nothing more was started.
        return shadowOf(mController.get()).getNextStartedActivity();
    }

    /** The pen-camera settings, opened as the dictionary screen opens them. */
    @Test
    public void settingsDoTheirWork() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // Built from the class name rather than the class, as the dictionary screen opens it.
        Intent open = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication().getPackageName(),
                "com.zenvetia.pencam.Setting.SettingsActivity"));
        mController = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        // Cleared right after setup as well as in tearDown, so a handler installed while the
        // screen starts is not in force for the rest of the test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        SettingsActivity activity = mController.get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.frameLayout_SettingFragment);

        // use-hand: the chooser stores the hand picked
        click(fragment, R.string.main_setting_use_hand_key);
        // The hand chooser is the latest dialog Robolectric recorded; clicking row 0 of its list
        // stores hand 0.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView hands = chooser.findViewById(R.id.listview1);
        hands.performItemClick(hands.getAdapter().getView(0, null, hands), 0, 0);
        // 0 is also what the left-hand button stores in CalibrateFragmentTest.
        assertEquals(0, Settings.getPenCameraUsedHand(activity));

        click(fragment, R.string.main_setting_pencam_calibrate_key);
        Intent recalibrate = nextStarted();
        assertEquals("com.zenvetia.pencam.main.UsbPenCamActivity", recalibrate.getComponent().getClassName());
        // The Recalibrate extra, true here, is what sends the pen screen into calibration.
        assertTrue(recalibrate.getBooleanExtra("Recalibrate", false));

        // input service: switched on while the service is off, so the pen screen asks to turn it on
        click(fragment, R.string.main_setting_pencam_input_service_key);
        // Both the stored setting and the checkbox must read true; since the service is off, a
        // pen-screen start with ReactivateService follows.
        assertTrue(Settings.getEnableInputService(activity));
        assertTrue(((CheckBoxPreference) fragment.findPreference(activity.getString(R.string.main_setting_pencam_input_service_key))).isChecked());
        Intent reactivate = nextStarted();
        assertTrue(reactivate.getBooleanExtra("ReactivateService", false));

        click(fragment, R.string.settings_about_key);
        Intent about = nextStarted();
        assertEquals("com.zenvetia.setting.AboutActivity", about.getComponent().getClassName());
        assertTrue(about.getBooleanExtra("FromPenCam", false));

        click(fragment, R.string.settings_purchase_key);
        assertEquals("com.zenvetia.billing.displayPurchase.BillingMain", nextStarted().getComponent().getClassName());

        click(fragment, R.string.setting_privacy_policy_key);
        assertEquals("com.zenvetia.ppbasicsupport.PrivacyPolicyActivity", nextStarted().getComponent().getClassName());

        click(fragment, R.string.setting_help_key);
        Intent help = nextStarted();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        WebView manual = helpScreen.findViewById(R.id.aid_help_web_helpinfo);
        // The help screen loads the English manual page, ending in WorldictionaryUSB_ENG.htm.
        assertTrue(shadowOf(manual).getLastLoadedUrl().endsWith("WorldictionaryUSB_ENG.htm"));

        // contact: the report is collected in the background, then mailed
        click(fragment, R.string.setting_contact_us_key);
        Intent[] mail = new Intent[1];
        // The report is built off the main thread, so the looper is idled for up to 30000 ms until
        // an activity starts; the one-slot array lets the lambda pass that intent out.
        PenCamTestSupport.idleUntil("the report mail", 30000, () -> (mail[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The started intent wraps the mail intent under EXTRA_INTENT, the way a chooser does.
        Intent send = mail[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // ACTION_SEND_MULTIPLE is expected, so the mail can carry several attachments.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertTrue(send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].endsWith("@vendor.example"));
    }
}
