/*
 * Drives the dictionary result screen opened for a stored history entry. Setup prepares a fresh
 * database with one history word, the Play store and storage permission. It also writes a small
 * phrase database in the app's data directory, holding one English row with Simplified and
 * Traditional Chinese phrases. It then launches the screen with the intent the history list
 * builds. The tests check the loaded page, the bookmark, speech and dictionary-switch buttons, and
 * the search box's prefix completion from an installed StarDict dictionary. Teardown closes and
 * deletes what setup and the tests created.
 */
package com.zenvetia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.zenvetia.dictionaryaar.TinyStarDict;
import com.zenvetia.model.OfflineData;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchQueryResultsTest {
    private PPSQLite mDb;
    private SearchQueryResults mActivity;

    @Before
    public void setUp() throws Exception {
        mDb = RecordsTestSupport.freshDatabase();
        RecordsTestSupport.installGooglePlay();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        RecordsTestSupport.addHistory(mDb, "apple", "蘋果", System.currentTimeMillis());
        // the built-in phrase table (English to Chinese) that the switch picker offers
        SQLiteDatabase phrases = SQLiteDatabase.openOrCreateDatabase(phraseTable(), null);
        // The "(片語)" marker in the phrase rows lets the page from this table be told apart from
        // the history translation "蘋果".
        phrases.execSQL("CREATE TABLE tbTransEng (English TEXT, CHS TEXT, CHT TEXT)");
        phrases.execSQL("INSERT INTO tbTransEng VALUES ('apple', '苹果(片语)', '蘋果(片語)')");
        phrases.close();
        // Apple is the only history row, so element 0 is its stored record, with the real history
        // uuid for the intent.
        ArrayList<DictWordField> stored = mDb.getAllHistories(0, true);
        DictWordField record = stored.get(0);
        // the intent HistoryShowActivity builds when a history row is tapped
        Intent intent = new Intent();
        intent.putExtra("id", record.mHistoryUUID);
        intent.putExtra("tablename", "tbHistory");
        intent.putExtra("Record", record);
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), SearchQueryResults.class);
        mActivity = Robolectric.buildActivity(SearchQueryResults.class, intent).setup().get();
        // Idling lets the page load that the screen posts during setup finish before any test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File phraseTable() {
        return new File(org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "PPTranslateData.sqlite");
    }

    @After
    public void tearDown() {
        // OfflineData's connection is closed before the file is deleted.
        OfflineData.closeDB();
        TinyStarDict.removeAll(org.robolectric.RuntimeEnvironment.getApplication());
        phraseTable().delete();
        // Clears any default uncaught-exception handler the screen installed; that handler is
        // process-wide and would outlive this test.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void showsTheResultSwitchesDictionaryBookmarksAndSpeaks() throws Exception {
        WebView page = mActivity.findViewById(com.zenvetia.pencam.main.R.id.dicresult_webview);
        String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The message argument prints the loaded page if the check fails.
        assertTrue(shown, shown.contains("蘋果"));

        // Apple is not bookmarked, so this button starts the add-bookmark screen and passes the
        // word in the "Word" extra.
        mActivity.findViewById(R.id.fl_dict_imgbtn_isbookmark).performClick();
        Intent add = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AddBookmarkProcess.class.getName(), add.getComponent().getClassName());
        assertEquals("apple", add.getStringExtra("Word"));

        // the device has an English voice
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.ENGLISH);
        mActivity.getSupportActionBar().getCustomView().findViewById(R.id.fl_button_dic_play_tts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("apple", shadowOf(tts).getLastSpokenText());

        // switch dictionary: the picker lists the dictionaries of the pair, the page shows the chosen one's result
        mActivity.findViewById(R.id.ll_button_dic_webdictionary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView dictionaries = ShadowDialog.getLatestDialog().findViewById(com.zenvetia.pencam.main.R.id.listview1);
        String builtIn = mActivity.getString(com.zenvetia.dictionaryaar.R.string.recogaar_Com_lang_zenvetia_dictionary_list);
        for (int i = 0; i < dictionaries.getAdapter().getCount(); i++) {
            View row = dictionaries.getAdapter().getView(i, null, dictionaries);
            if (builtIn.contentEquals(((TextView) row.findViewById(com.zenvetia.pencam.main.R.id.tv_item_name)).getText())) {
                dictionaries.performItemClick(row, i, i);
            }
        }
        // Switching reloads in the background. The wait ends when the phrase table's Traditional
        // Chinese entry appears, since the entry's pair ends in zh-TW.
        RecordsTestSupport.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains("蘋果(片語)"));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data, shadowOf(page).getLastLoadDataWithBaseURL().data.contains("蘋果(片語)"));
    }

    /** Typing in the search box lists the chosen dictionary's words that begin with the text. */
    @Test
    public void typingListsTheDictionaryWordsBeginningWithIt() throws Exception {
        // Installed after setup on the running screen. Typing "gra" fills the box's adapter
        // without any looper idle: grain, grape and grapefruit in order, with melon left out.
        new TinyStarDict("tiny").add("grape", "a small fruit").add("grain", "a seed").add("melon", "a big fruit")
                .add("grapefruit", "a sour fruit").install(mActivity);
        AutoCompleteTextView box = mActivity.findViewById(R.id.DictAutoCompleteTextView);
        box.setText("gra");
        ListAdapter shown = box.getAdapter();
        assertEquals(3, shown.getCount());
        assertEquals(List.of("grain", "grape", "grapefruit"), List.of(shown.getItem(0), shown.getItem(1), shown.getItem(2)));
    }
}
