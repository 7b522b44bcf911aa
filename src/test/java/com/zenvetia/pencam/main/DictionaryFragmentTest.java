/*
 * Tests the pen camera's dictionary screen against a one-entry dictionary. A pen press on "apple"
 * fills the word box and adds a history entry. After that, speak, bookmark, history, web search
 * and settings each start their own action. A second test sets the Google engine and checks that
 * the swap arrow exchanges the two language labels. Clicks wait out a wall-clock throttle first,
 * and the dictionary and pen are removed after each test.
 */
package com.zenvetia.pencam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.wddatabaseaar.PPSQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DictionaryFragmentTest {
    private ActivityController<UsbPenCamActivity> mController;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PenCamTestSupport.makeAppFolder();
        PenCamTestSupport.signApp();
        PenCamTestSupport.freshSettings();
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        PenCamTestSupport.unplugPen();
        PenCamTestSupport.removeDictionary();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Lets the click throttle (500 ms of the wall clock) pass, then clicks. */
    private static void click(UsbPenCamActivity activity, int id) throws InterruptedException {
        // The throttle reads wall-clock time, which Robolectric's paused looper never advances, so
        // a real 510 ms sleep, just over the 500 ms limit, comes before each click.
        Thread.sleep(510);
        activity.findViewById(id).performClick();
        // Then 600 ms of looper time runs any delayed work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The pen's word is read at the calibrated point, looked up, and the screen's actions work. */
    @Test
    public void scannedWordIsLookedUpAndActionsWork() throws Exception {
        PenCamTestSupport.installDictionary("apple", "a round fruit");
        // With English registered as available, the speak button uses the local engine rather than
        // the online fallback that SpeechTest covers.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH); // the phone has an English voice
        PenCamTestSupport.plugPenSeeing("apple", 640, 562);
        // started as the start screen starts it on a USB attach
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsbPenCamActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mController = PenCamTestSupport.setup(Robolectric.buildActivity(UsbPenCamActivity.class, intent));
        UsbPenCamActivity activity = mController.get();
        PenCamTestSupport.idleUntil("the pen to connect", 10000, () -> UsbCamBaseActivity.mBoolDeviceReady);
        TextView word = activity.findViewById(R.id.DictAutoCompleteTextView);
        PPSQLite history = PPSQLite.getInstance(activity.getApplicationContext());
        // The lookup is detected by the history count rising above this baseline.
        int before = history.getHistoryCount();
        UVCCameraHandler.pressButton(1);
        // Polls for up to 60000 ms, since the scan and lookup finish off the main thread.
        PenCamTestSupport.idleUntil("the word to be looked up", 60000, () -> history.getHistoryCount() > before);
        assertEquals("apple", word.getText().toString());
        PenCamTestSupport.assertPreviewCoversNoControl(activity);

        click(activity, R.id.fl_button_dic_play_tts);
        // the app keeps one speech engine for its whole life (TtsManager is a singleton)
        Field engine = TtsManager.class.getDeclaredField("mTts");
        engine.setAccessible(true);
        // mTts is private, so it is read by reflection from the single TtsManager.
        TextToSpeech tts = (TextToSpeech) engine.get(TtsManager.getInstance(activity));
        assertEquals("apple", shadowOf(tts).getLastSpokenText());

        click(activity, R.id.fl_dict_imgbtn_isbookmark);
        Intent bookmark = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvetia.record.AddBookmarkProcess", bookmark.getComponent().getClassName());
        // The bookmark screen gets the looked-up word in its Word extra.
        assertEquals("apple", bookmark.getStringExtra("Word"));

        click(activity, R.id.fl_btnHistoryList);
        assertEquals("com.zenvetia.record.HistoryShowActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity, R.id.fl_btnExtraWebSearch);
        // The web-search button opens a popup; its Google row is clicked, and 600 ms more of
        // looper time lets the resulting start happen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_google).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The data string is the failure message, so a failed check shows the URL that was built.
        assertTrue(web.getDataString(), web.getDataString().contains("apple"));

        click(activity, R.id.fl_btnSetting);
        assertEquals("com.zenvetia.pencam.Setting.SettingsActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Swap: with an engine that translates both ways the arrow swaps the two languages. */
    @Test
    public void swapArrowSwapsLanguages() throws Exception {
        // FirstOpen is stored as false with commit(), so it is written before the screen is built
        // and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("FirstOpen", false).commit();
        // Google mode is set before the screen starts, since the swap is only expected with an
        // engine that translates both ways.
        PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setEngineMode(PreferenceInfoManager.GOOGLE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsbPenCamActivity.class);
        mController = PenCamTestSupport.setup(Robolectric.buildActivity(UsbPenCamActivity.class, intent));
        UsbPenCamActivity activity = mController.get();
        // 100 ms of looper time lets the screen fill the language labels before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        TextView from = activity.findViewById(R.id.textview_ident_language);
        TextView to = activity.findViewById(R.id.ident_translation);
        String fromBefore = from.getText().toString();
        String toBefore = to.getText().toString();
        // The labels must differ first, or a swap could not be seen.
        assertNotEquals(fromBefore, toBefore);
        click(activity, R.id.ident_symbol);
        assertEquals(toBefore, from.getText().toString());
        assertEquals(fromBefore, to.getText().toString());

    }
}
