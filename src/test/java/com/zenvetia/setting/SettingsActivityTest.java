/*
 * Drives the settings screen under Robolectric and checks what it saves and which screens it
 * opens. Each test builds SettingsActivity from a plain intent and finds its PreferenceFragment by
 * container id. It then either toggles preferences and reads the default SharedPreferences after
 * teardown, or clicks an entry and reads the intent Robolectric recorded as started. Clicks are
 * followed by idling the main looper, so work the click posts has run before the intent is read.
 * The about, help and terms screens are then built from the captured or hand-made intents to check
 * what they display.
 */
package com.zenvetia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.PrivacyPolicyActivity;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Robolectric gives each test a fresh Application, so the default preferences read here start
     * empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Settings is a process-wide singleton; each test runs in a new application. */
    @Before
    public void dropSettingsOfEarlierTests() {
        for (int i = 0; i < 100; i++) {
            Settings.releaseInstance();
        }
        // Builds the instance against this test's application and its default preferences, then
        // releases it at once, so the screens started below begin with nothing held over.
        Settings.getInstance(app, PreferenceManager.getDefaultSharedPreferences(app));
        Settings.releaseInstance();
    }

    /** The main screen starts the settings with a plain intent for a result. */
    private ActivityController<SettingsActivity> startSettings() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // fragment is already attached when a test looks for it.
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup();
    }

    private static PreferenceFragment fragment(SettingsActivity activity) {
        // The fragment is looked up by its container id and cast; this gives null if the activity
        // put no fragment in that container.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.frameLayout_SettingFragment);
    }

    private static Preference pref(PreferenceFragment f, int keyId) {
        // The preference is found by the key string behind the resource id. A key that was taken
        // off the screen gives null, which the terms check below relies on.
        return f.findPreference(f.getString(keyId));
    }

    private static Intent click(SettingsActivity activity, int keyId) {
        PreferenceFragment f = fragment(activity);
        // performClick with the screen runs the preference's own click handling, as a tap would.
        pref(f, keyId).performClick(f.getPreferenceScreen());
        // Runs what the click posted on the main thread before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the oldest intent recorded as started, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void optionsAreKeptWhenTheScreenIsLeft() {
        ActivityController<SettingsActivity> controller = startSettings();
        PreferenceFragment f = fragment(controller.get());
        CheckBoxPreference album = (CheckBoxPreference) pref(f, R.string.settings_savepciture_to_album_key);
        CheckBoxPreference hk = (CheckBoxPreference) pref(f, R.string.settings_recog_hk_key);
        // Both boxes start cleared because each test has fresh preferences.
        assertFalse(album.isChecked());
        assertFalse(hk.isChecked());

        album.performClick(f.getPreferenceScreen());
        hk.performClick(f.getPreferenceScreen());
        // Pause, stop and destroy run in full, so the choices must be saved by the time the screen
        // is gone.
        controller.pause().stop().destroy();

        // The raw key names are checked here, so renaming a key in Settings fails this line. A
        // checked recog HK box must read back as 1 through Settings.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("WORLDIC_CONFS_SAVETOALBUM_KEY", false));
        assertEquals(1, Settings.getRecogHKPref(app));
        // A second screen must load the saved values back into both boxes.
        PreferenceFragment again = fragment(startSettings().get());
        assertTrue(((CheckBoxPreference) pref(again, R.string.settings_savepciture_to_album_key)).isChecked());
        assertTrue(((CheckBoxPreference) pref(again, R.string.settings_recog_hk_key)).isChecked());
    }

    @Test
    public void sentenceEngineIsKeptWhenTheScreenIsLeft() {
        // commit() writes synchronously, so the value is stored before the screen starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("WORLDIC_CONFS_SENTENCE_KEY", Settings.BAIDU).commit();
        // The screen is opened and closed without touching anything. The stored engine must then
        // stay BAIDU and must not be overwritten by a default.
        startSettings().pause().stop().destroy();

        // The fallback of -1 keeps a missing key distinct from any real engine value.
        assertEquals(Settings.BAIDU, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt("WORLDIC_CONFS_SENTENCE_KEY", -1));
    }

    @Test
    public void aboutShowsVersionAndEngineVersion() {
        SettingsActivity settings = startSettings().get();
        Intent about = click(settings, R.string.settings_about_key);
        // The about entry must start AboutActivity explicitly by class name.
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // Built from the captured intent, as the system would start it.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        String message = ((TextView) screen.findViewById(R.id.tv_about_message)).getText().toString();
        // The message must start with name and code, e.g. versionName 1.2 and versionCode 12 give
        // "Version: 1.2(12).".
        assertTrue(message, message.startsWith("Version: " + VersionManage.getVersionName(app) + "("
                + VersionManage.getVersionCode(app) + ")."));
        // Guards the next check, which would pass on any newline if the kernel string were empty.
        assertFalse(Const.OCR_Kernel.isEmpty());
        assertTrue(message, message.contains("\n" + Const.OCR_Kernel));
    }

    @Test
    public void helpPrivacyAndTermsOpenTheirPages() {
        SettingsActivity settings = startSettings().get();

        Intent help = click(settings, R.string.setting_help_key);
        // The help screen is built from its captured intent. getLastLoadedUrl gives the last
        // address its WebView was told to load.
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals("http://docs.example/manual/app/Worldict/WorldictionaryHelp_EN.htm",
                shadowOf((WebView) helpScreen.findViewById(R.id.aid_help_web_helpinfo)).getLastLoadedUrl());

        Intent privacy = click(settings, R.string.setting_privacy_policy_key);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());

        // This build offers no outside links, so the terms entry is taken off the screen; the
        // screen it starts still opens its page.
        assertEquals(null, pref(fragment(settings), R.string.settings_tos_key));
        // Built by hand with FLAG_ACTIVITY_NEW_TASK because no click on the settings screen
        // produces it.
        Intent terms = new Intent(settings, TOSActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TOSActivity tos = Robolectric.buildActivity(TOSActivity.class, terms).setup().get();
        assertEquals("http://docs.example/manual/Terms_of_Service/TOS_ENG.htm",
                shadowOf((WebView) tos.findViewById(R.id.privacy_policy_ime_help_view)).getLastLoadedUrl());
    }

    @Test
    public void contactStartsAMail() throws Exception {
        // Storage write permission is granted before the screen starts, so the contact flow runs
        // with it held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity settings = startSettings().get();
        PreferenceFragment f = fragment(settings);
        pref(f, R.string.setting_contact_us_key).performClick(f.getPreferenceScreen());

        Intent mail = null;
        // The mail intent arrives asynchronously, so the looper is idled and polled every 10 ms.
        // With up to 3000 tries, that is about 30 s of sleeping before the assert fails.
        for (int i = 0; i < 3000 && mail == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            mail = shadowOf(settings).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(mail);
        // A chooser carries the real send intent in EXTRA_INTENT; unwrapping it lets both forms
        // pass.
        if (Intent.ACTION_CHOOSER.equals(mail.getAction())) {
            mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        // ACTION_SEND_MULTIPLE is the standard action for sending several attachments in one
        // message.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // Only the domain of the first recipient is checked; an empty array would throw here
        // instead of failing the assert.
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].endsWith("@mail.example"));
    }
}
