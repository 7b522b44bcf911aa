/*
 * Queries the search suggestion provider the way the system search dialog does, with one path per
 * source: "history", "bookmark" and "kerneldic". Setup registers the provider on a fresh database
 * holding two history words and one bookmark. A small StarDict dictionary is installed for the
 * dictionary path and removed after each test. The second test follows the suggestions into the
 * screens they open. A VIEW intent carrying a history row goes through HistorySearchableActivity
 * to the result screen, and a typed SEARCH query goes to the history list with that query filled
 * in.
 */
package com.zenvetia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.zenvetia.dictionaryaar.TinyStarDict;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.record.lite.RecogTranContentProvider;
import com.zenvetia.wddatabaseaar.PPSQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecogTranContentProviderTest {
    private Application mApp;
    private PPSQLite mDb;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mDb = RecordsTestSupport.freshDatabase();
        // Registering the provider under its authority routes this process's content resolver
        // queries to it. It is registered before rows are added, and the queries still see those
        // rows.
        Robolectric.setupContentProvider(RecogTranContentProvider.class, RecogTranContentProvider.AUTHORITY);
        RecordsTestSupport.addHistory(mDb, "apple", "蘋果", System.currentTimeMillis());
        RecordsTestSupport.addHistory(mDb, "banana", "香蕉", System.currentTimeMillis());
        // Apricot is the only bookmark, so the "apr" prefix later has exactly one match.
        RecordsTestSupport.addBookmark(mDb, "apricot", "杏", RecordsTestSupport.word(), "R2",
                "00000000000000000000000000000001", null);
    }

    @After
    public void tearDown() {
        // Removes the installed dictionary files so the next test starts without them.
        TinyStarDict.removeAll(mApp);
    }

    /** Queries the provider the way the search dialog does, through the searchable's authority and path. */
    private Cursor suggest(String path, String typed) {
        Uri uri = Uri.parse("content://" + RecogTranContentProvider.AUTHORITY + "/" + path + "/"
                + SearchManager.SUGGEST_URI_PATH_QUERY);
        return mApp.getContentResolver().query(uri, null, " ? ", new String[]{typed}, null);
    }

    @Test
    public void suggestsHistoryBookmarksAndDictionaryWordsByPrefix() throws Exception {
        // "ap" matches apple but not banana, and a history suggestion launches with ACTION_VIEW.
        Cursor history = suggest("history", "ap");
        assertEquals(1, history.getCount());
        assertTrue(history.moveToFirst());
        assertEquals("apple", history.getString(history.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals(Intent.ACTION_VIEW, history.getString(history.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_ACTION)));

        Cursor bookmarks = suggest("bookmark", "apr");
        assertEquals(1, bookmarks.getCount());
        bookmarks.moveToFirst();
        assertEquals("apricot", bookmarks.getString(bookmarks.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));

        // No stored word starts with "z", so the result is an empty cursor and not null.
        assertEquals(0, suggest("history", "z").getCount());

        // the main screen's search lists the words of the chosen StarDict dictionary, in a process where
        // no main screen has run yet (nothing has handed the language manager its preferences or opened
        // the dictionary)
        LangManager.setPreferenceInfoManager(null);
        new TinyStarDict("tiny").add("grape", "a small fruit").add("grain", "a seed").add("melon", "a big fruit")
                .add("grapefruit", "a sour fruit").install(mApp);
        // Of grape, grain, melon and grapefruit, three start with "gra". They come back
        // alphabetically as grain, grape, grapefruit. A dictionary suggestion also fills its query
        // column with the word and launches with ACTION_SEARCH rather than VIEW.
        Cursor words = suggest("kerneldic", "gra");
        assertEquals(3, words.getCount());
        words.moveToFirst();
        assertEquals("grain", words.getString(words.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        words.moveToNext();
        assertEquals("grape", words.getString(words.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("grape", words.getString(words.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
        assertEquals(Intent.ACTION_SEARCH, words.getString(words.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_ACTION)));
        words.moveToNext();
        assertEquals("grapefruit", words.getString(words.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // "ap" finds nothing in the dictionary even though apple is in history, so each path reads
        // only its own source.
        assertEquals(0, suggest("kerneldic", "ap").getCount());
    }

    /** The history's system search: a suggestion or a typed query opens its result. */
    @Test
    public void historySearchOpensTheResult() throws Exception {
        // a history suggestion hands over its row id with a VIEW intent
        Cursor row = suggest("history", "banana");
        // The suggestion's intent data column holds the URI that the searchable activity receives
        // with the VIEW action.
        row.moveToFirst();
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse(row.getString(row.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA))));
        Robolectric.buildActivity(HistorySearchableActivity.class, view).setup();
        // The result screen may be started only after background work, so the test polls the
        // application's started activities instead of reading them once.
        RecordsTestSupport.waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent record = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(record);
        assertEquals(SearchQueryResults.class.getName(), record.getComponent().getClassName());
        assertEquals("tbHistory", record.getStringExtra("tablename"));
        // the result screen opens the chosen history entry
        RecordsTestSupport.installGooglePlay();
        shadowOf(mApp).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        SearchQueryResults shown = Robolectric.buildActivity(SearchQueryResults.class, record).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView page = shown.findViewById(com.zenvetia.pencam.main.R.id.dicresult_webview);
        // The page loaded into the result view carries banana's stored translation, which shows
        // that the chosen row was opened.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("香蕉"));

        // A typed query "ban" is forwarded to the history list as the "query" extra, and the
        // searchable activity finishes itself.
        Intent typed = new Intent(Intent.ACTION_SEARCH);
        typed.putExtra(SearchManager.QUERY, "ban");
        HistorySearchableActivity history = Robolectric.buildActivity(HistorySearchableActivity.class, typed).setup().get();
        Intent show = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("ban", show.getStringExtra("query"));
        assertTrue(history.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // the history list opens with the query in its search box, filtered by it
        HistoryShowActivity list = Robolectric.buildActivity(HistoryShowActivity.class, show).setup().get();
        ListView rows = list.findViewById(com.zenvetia.worldictionaryLite.R.id.bookmark_listview);
        RecordsTestSupport.waitFor(() -> rows.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<String> words = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            HashMap<String, String> item = (HashMap<String, String>) rows.getAdapter().getItem(i);
            if (item.get("Section") == null) {
                words.add(item.get("data"));
            }
        }
        assertEquals(List.of("banana"), words);
    }
}
