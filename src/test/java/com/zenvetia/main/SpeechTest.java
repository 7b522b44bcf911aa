/*
 * Checks that the main screen's speak button, offline and with no engine for the word's language,
 * shows the network-failure toast and speaks nothing. Before each test the record database and two
 * process-wide singletons are reset, camera and storage permissions are granted, storage is
 * mounted, and the network is cleared. The main screen is then started through the launcher intent
 * and handed a recognised word. The speech engine is read out of TtsManager by reflection, so its
 * shadow can report the last text spoken.
 */
package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.zenvetia.StartProgramTest;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.record.RecordsTestSupport;
import com.zenvetia.worldictionaryLite.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The speak buttons hand the word to pencam.manager.TtsManager, which speaks it through
 * TextToSpeech (the main screen's button is in PP_WorldictionaryActivityTest, the result page's in
 * record.SearchQueryResultsTest); without an engine for the word's language the code falls back to the
 * online voice, which needs the network.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    /** The main screen installs the program's crash handler, which ends the process: no later test may meet it. */
    @After
    public void removeCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private PP_WorldictionaryActivity mScreen;

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by clicks or by the word
        // hand-over is finished before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startWithAWord() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A null active network makes the device look offline, which is what makes the
        // online-voice fallback fail with the network alert.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the record database, the speech manager and the dictionary's preferences are kept per
        // process: each test starts afresh
        RecordsTestSupport.freshDatabase();
        // With instance cleared, getInstance builds a new TtsManager, and a new engine, for this
        // test's activity instead of one left from an earlier test.
        ReflectionHelpers.setStaticField(TtsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceInfoManager.class, "mInstance", null);
        StartProgramTest.freeBlocks(1 << 20);
        // The launch intent is resolved from the launcher's ACTION_MAIN, so the screen starts as
        // it would from the home screen.
        Intent main = StartProgramTest.followLauncher(Intent.ACTION_MAIN);
        mScreen = Robolectric.buildActivity(PP_WorldictionaryActivity.class, main).setup().get();
        // a recognised word, handed over as the recognition thread hands it; a parsing thread stores it
        PP_WorldictionaryActivityTest.recognise(mScreen, "apple");
        // Lets the main-looper work queued by the hand-over run before a test presses any button.
        idle();
    }

    @Test
    public void withoutAnEngineForTheLanguageItFallsBackToTheOnlineVoice() throws Exception {
        // no engine speaks the word's language, and the online voice needs the network
        mScreen.findViewById(R.id.btnPlaytts).performClick();
        idle();
        // The expected text is taken from the string resource itself, so the check holds in any
        // locale.
        assertEquals(mScreen.getString(R.string.Net_network_failed_alert_dlg_message), ShadowToast.getTextOfLatestToast());
        // Stays null because the fallback path never hands the word to the local engine.
        assertNull(shadowOf(engine()).getLastSpokenText());
    }

    /** The engine of the program's one TtsManager. */
    private TextToSpeech engine() throws Exception {
        // mTts is private, so it is read by reflection; getInstance returns the single manager,
        // which the reset in startWithAWord made fresh.
        Field tts = TtsManager.class.getDeclaredField("mTts");
        tts.setAccessible(true);
        return (TextToSpeech) tts.get(TtsManager.getInstance(mScreen));
    }
}
