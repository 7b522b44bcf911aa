/*
 * Runs a word lookup from end to end under Robolectric. search starts MainViewSearchableActivity
 * with ACTION_SEARCH and polls for the SearchQueryResults intent it launches. lookUp then builds
 * that screen from the intent and polls for the page its WebView loads. setUp installs a two-word
 * TinyStarDict and selects the StarDict engine before each test, and tearDown removes it.
 * LanguageSettingTest reuses search to see which languages a search carries.
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.zenvetia.main.MainViewSearchableActivity;
import com.zenvetia.record.RecordsTestSupport;
import com.zenvetia.record.SearchQueryResults;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The main screen's search hands the word to record.SearchQueryResults, whose
 * DictionaryMain.searchWord runs the StarDict engine on a dictionary the test installed.
 */
@RunWith(RobolectricTestRunner.class)
public class LookupWordTest {

    /**
     * Searches the word as the main screen's search does: the system sends ACTION_SEARCH to
     * main.MainViewSearchableActivity, which opens SearchQueryResults; returns its intent.
     */
    static Intent search(String word) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecordsTestSupport.freshDatabase();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Intent search = new Intent(Intent.ACTION_SEARCH).setClass(context, MainViewSearchableActivity.class)
                .putExtra(SearchManager.QUERY, word);
        ActivityController<MainViewSearchableActivity> searchable =
                Robolectric.buildActivity(MainViewSearchableActivity.class, search).setup();
        Intent results = null;
        // Polls at most 3000 rounds with a 10 ms sleep, about 30 s, because the results screen may
        // be started only after work posts back to the main looper; idling each round runs those
        // posts.
        for (int i = 0; i < 3000 && results == null; i++) {
            ShadowLooper.idleMainLooper();
            results = shadowOf(searchable.get()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("no results screen", results);
        assertEquals(SearchQueryResults.class.getName(), results.getComponent().getClassName());
        // The searchable screen is torn down before returning, so it does not linger when one test
        // searches twice.
        searchable.pause().stop().destroy();
        return results;
    }

    /** Searches the word from the main screen; returns the page that SearchQueryResults shows. */
    static String lookUp(String word) throws Exception {
        ActivityController<SearchQueryResults> screen = Robolectric.buildActivity(SearchQueryResults.class, search(word));
        // create() is split from the rest of the lifecycle so the handler it installs can be
        // cleared before start and resume run the lookup.
        screen.create();
        // its crash handler ends the process; a failure is to reach the test instead
        Thread.setDefaultUncaughtExceptionHandler(null);
        screen.start().postCreate(null).resume().visible();
        WebView page = screen.get().findViewById(com.zenvetia.pencam.main.R.id.dicresult_webview);
        ShadowWebView.LoadDataWithBaseURL shown = null;
        // Waits the same way for the WebView's loadDataWithBaseURL; only the latest call is kept,
        // and its data field is the HTML string the screen passed in.
        for (int i = 0; i < 3000 && shown == null; i++) {
            ShadowLooper.idleMainLooper();
            shown = shadowOf(page).getLastLoadDataWithBaseURL();
            Thread.sleep(10);
        }
        assertNotNull("no page shown", shown);
        screen.pause().stop().destroy();
        return shown.data;
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new TinyStarDict("tiny").add("apple", "a round fruit").add("book", "pages bound together").install(context);
        PreferenceInfoManager.getInstance(context).setEngineMode(PreferenceInfoManager.STARDICT_DB);
    }

    @After
    public void tearDown() {
        TinyStarDict.removeAll(RuntimeEnvironment.getApplication());
        // Cleared again so that no crash handler set by a screen built in this test survives into
        // the next one.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void lookupShowsTheEntryOrTheNoResultMessage() throws Exception {
        String found = lookUp("book");
        assertTrue(found, found.contains("pages bound together"));

        String missing = lookUp("zebra");
        // The no-result string is expected inside round brackets, so the brackets are part of the
        // match.
        String noResult = "(" + RuntimeEnvironment.getApplication().getString(R.string.Com_translation_no_result) + ")";
        assertTrue(missing, missing.contains(noResult));
    }
}
