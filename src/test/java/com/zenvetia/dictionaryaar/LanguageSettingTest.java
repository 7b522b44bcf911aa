/*
 * Drives the LanguageSetting screen under Robolectric, started the way the main screen starts it.
 * The first test clicks a source and a target language, swaps them and leaves with Back. It then
 * checks the result code, the callback, the pair LangManager stores and the languages a following
 * main-screen search sends on. The second test installs a TinyStarDict dictionary, picks the
 * StarDict row in the engine dialog and checks the stored engine and dictionary name. Both rely on
 * tearDown, because installed dictionaries and the engine choice outlive a single test.
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.setting.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Pick source, target and engine in LanguageSetting, swap them; the choice is kept and searched with. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {

    /**
     * Runs after each test, pass or fail, so the dictionary and engine choice one test leaves
     * behind never reach the next one.
     */
    @After
    public void tearDown() {
        TinyStarDict.removeAll(RuntimeEnvironment.getApplication());
    }

    /** Started the way the main screen starts it (VERSION 1). */
    static ActivityController<LanguageSetting> start(Intent intent) {
        // setClass fills in the component, so callers may pass a bare Intent; extras the intent
        // already carries stay on it.
        intent.setClass(RuntimeEnvironment.getApplication(), LanguageSetting.class);
        intent.putExtra("VERSION", 1);
        // setup() runs create, start, postCreate, resume and visible, so both lists are filled and
        // clickable when the controller is returned.
        return Robolectric.buildActivity(LanguageSetting.class, intent).setup();
    }

    private static void click(ListView list, int position) {
        // The row view is built through the adapter rather than taken from a laid-out child, so a
        // click works even for a row the list has not drawn; the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void pickSwapAndKeepTheLanguages() throws Exception {
        // The process-wide preference holder and engine-mode cache start with this test's application.
        ReflectionHelpers.setStaticField(PreferenceInfoManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(Settings.class, "mEngineMode", -1);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceInfoManager prefs = PreferenceInfoManager.getInstance(context);
        // GOOGLE is set so the selections below can be compared with the GoogleLanguageID strings.
        prefs.setEngineMode(PreferenceInfoManager.GOOGLE);
        // A one-element array because the lambda may only capture effectively final locals; it
        // receives the language LanguageSetting reports when it is left.
        final String[] reported = new String[1];
        LanguageSetting.setLanguageResult(newLang -> reported[0] = newLang);

        ActivityController<LanguageSetting> controller = start(new Intent());
        LanguageSetting activity = controller.get();
        ListView source = activity.findViewById(R.id.radio_recog_group);
        ListView target = activity.findViewById(R.id.radio_tran_group);

        // The lists hold display names (Lang_Recog_Lang_…, Lang_Trans_Lang_…), while the selection
        // fields hold language IDs, so rows are found by name and checked by ID.
        String english = context.getString(R.string.GoogleLanguageID_English);
        String japanese = context.getString(R.string.GoogleLanguageID_Japanese);
        click(source, indexOf(activity.mRecogListString, context.getString(R.string.Lang_Recog_Lang_English)));
        click(target, indexOf(activity.mTransListString, context.getString(R.string.Lang_Trans_Lang_Japanese)));
        assertEquals(english, activity.mSelectedRecogLang);
        assertEquals(japanese, activity.mSelectedTransLang);

        View swap = activity.findViewById(R.id.fl_langsetting_exchange_button);
        assertTrue(swap.isEnabled());
        swap.performClick();
        // After the swap the source only has to start with the Japanese ID, so a longer value with
        // that prefix also passes; the message shows the actual value on failure.
        assertTrue(activity.mSelectedRecogLang, activity.mSelectedRecogLang.startsWith(japanese));
        assertEquals(english, activity.mSelectedTransLang);

        // Back is sent straight to onKeyDown, and it is what commits the choice: the result code,
        // the callback value and LangManager's stored arrays are read only after it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.mSelectedRecogLang, reported[0]);
        assertEquals(activity.mSelectedRecogLang, LangManager.getRecogLangSettings(0, context)[0]);
        assertEquals(english, LangManager.getTransLangSettings(0, context)[0]);

        // A search from the main screen looks up with the kept pair.
        Intent results = LookupWordTest.search("apple");
        assertEquals(activity.mSelectedRecogLang, results.getStringExtra("srcLang"));
        assertEquals(english, results.getStringExtra("targetLang"));
    }

    @Test
    public void pickTheStarDictEngine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Installed before the screen starts so the engine dialog has a dictionary to offer.
        new TinyStarDict("tiny").add("apple", "a round fruit").install(context);
        PreferenceInfoManager prefs = PreferenceInfoManager.getInstance(context);
        // Starting from GOOGLE makes the later STARDICT_DB value come from the click, not from a
        // leftover preference.
        prefs.setEngineMode(PreferenceInfoManager.GOOGLE);

        LanguageSetting activity = start(new Intent()).get();
        activity.findViewById(R.id.btn_exchangeEngine).performClick();
        // The engine button opens a dialog; getLatestDialog returns it, and its list is looked up
        // inside the dialog's own view.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView engines = dialog.findViewById(R.id.listview1);
        int starDict = -1;
        // The row is matched by its shown name rather than a fixed position; if the name appeared
        // twice, the last match would be clicked.
        for (int i = 0; i < engines.getAdapter().getCount(); i++) {
            View row = engines.getAdapter().getView(i, null, engines);
            String name = ((android.widget.TextView) row.findViewById(R.id.tv_item_name)).getText().toString();
            if (name.equals(context.getString(R.string.recogaar_Com_star_dictionary_title))) {
                starDict = i;
            }
        }
        assertTrue("StarDict is offered once a dictionary is installed", starDict >= 0);
        click(engines, starDict);
        // Idling the main looper runs what the click posted, so the engine mode and dictionary
        // name are stored before they are read.
        ShadowLooper.idleMainLooper();

        assertEquals(PreferenceInfoManager.STARDICT_DB, prefs.getEngineMode());
        assertEquals("tiny", prefs.getSelectStarDictName());
        // With StarDict chosen the swap button is GONE, whereas under Google in the first test it
        // must be enabled.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_langsetting_exchange_button).getVisibility());
    }

    /**
     * Like List.indexOf, but fails the test with the item and the list instead of returning -1,
     * which click would turn into a bad position.
     */
    private static int indexOf(java.util.List<String> list, String item) {
        int i = list.indexOf(item);
        assertTrue(item + " in " + list, i >= 0);
        return i;
    }
}
