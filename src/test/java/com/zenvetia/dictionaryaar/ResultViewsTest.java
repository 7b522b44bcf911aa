/*
 * Checks the two ways DictionaryMain shows a lookup, using only a bare AppCompatActivity as host.
 * One test builds a ShowResultTabLayout with a ViewPager, the other a ShowResultListView. Each
 * hands its views to DictionaryMain, searches a word from a one-entry TinyStarDict and reads the
 * first result row's title and page. The end of the search is signalled through mHandler, which
 * sets mFinished. await turns the main looper until a condition yields a value. setUp and tearDown
 * create and destroy the activity and the dictionary around each test.
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.function.Supplier;

/** The result tabs (as the pen camera's dictionary uses them) and the result list show a lookup. */
@RunWith(RobolectricTestRunner.class)
public class ResultViewsTest {
    private ActivityController<AppCompatActivity> mController;
    private AppCompatActivity mActivity;
    private Handler mHandler;
    /**
     * Written by handleMessage while the looper runs, and read by the await condition in
     * tabsShowTheLookup.
     */
    private boolean mFinished;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new TinyStarDict("tiny").add("book", "pages bound together").install(context);
        PreferenceInfoManager.getInstance(context).setEngineMode(PreferenceInfoManager.STARDICT_DB);
        mController = Robolectric.buildActivity(AppCompatActivity.class).setup();
        mActivity = mController.get();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Uses |= so a later message cannot clear the flag; only what 50 with arg1 1, the
                // two values both tests pass to searchWord, counts as done.
                mFinished |= msg.what == 50 && msg.arg1 == 1;
            }
        };
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        TinyStarDict.removeAll(RuntimeEnvironment.getApplication());
    }

    /** DictionaryMain as the pen camera's dictionary screen makes it, with its languages and translators. */
    private DictionaryMain newDictionaryMain() {
        DictionaryMain dictionaryMain = new DictionaryMain(mActivity, mHandler, 51, 52);
        dictionaryMain.setVersion(true);
        // Return values are dropped; only what each call sets up inside dictionaryMain matters
        // before searchWord runs.
        dictionaryMain.getPreferenceInfoManager();
        dictionaryMain.getRecogLangManager();
        dictionaryMain.getTranslateLangManager();
        dictionaryMain.getGoogleTranslate();
        dictionaryMain.getBaiduTranslate();
        return dictionaryMain;
    }

    /** Runs the main looper, its clock moving with real time, until the value is there (at most 30 s). */
    private static <T> T await(String what, Supplier<T> value) throws InterruptedException {
        // The deadline is wall-clock time, while idleFor also advances the looper's clock by 50 ms
        // a round, so delayed messages fall due roughly as in real time.
        long end = System.currentTimeMillis() + 30000;
        // The supplier is asked again each round, and null means not yet; a genuinely null result
        // can never be awaited, which is why callers map false to null.
        for (T v = value.get(); ; v = value.get()) {
            if (v != null) {
                return v;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, so on timeout the loop ends here instead of going
                // round again.
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The title and the page of the first row that a result list shows. */
    private static String[] firstRow(ListView list) {
        // Only the first child is read; getChildAt gives null until the list has laid out a row,
        // which await treats as not ready.
        View row = list.getChildAt(0);
        if (row == null) {
            return null;
        }
        // The page stays null until the row's WebView has been given its HTML, so a row that
        // exists but has not loaded still counts as not ready.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) row.findViewById(R.id.resultWebView))
                .getLastLoadDataWithBaseURL();
        return page == null ? null : new String[]{
                ((TextView) row.findViewById(R.id.dictionaryTitleTextView)).getText().toString(), page.data};
    }

    @Test
    public void tabsShowTheLookup() throws Exception {
        // the pen camera's dictionary screen builds its two tabs and pager into its result area
        LinearLayout multiDictionary = new LinearLayout(mActivity);
        multiDictionary.setOrientation(LinearLayout.VERTICAL);
        mActivity.setContentView(multiDictionary);
        ShowResultTabLayout tabs = new ShowResultTabLayout(mActivity);
        tabs.setId(R.id.showResultTabLayout);
        ViewPager pager = new ViewPager(mActivity);
        pager.setId(R.id.myViewPager);
        tabs.addTab(tabs.newTab().setText("線上字典"));
        tabs.addTab(tabs.newTab().setText("其他字典"));
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // The tabs go in at index 0, above the pager, with TableLayout.LayoutParams (a
        // LinearLayout.LayoutParams subclass) for full width and wrapped height.
        multiDictionary.addView(tabs, 0, new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        multiDictionary.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DictionaryMain dictionaryMain = newDictionaryMain();
        // The engine callback does nothing; the test only looks at the pager once the search is
        // done.
        dictionaryMain.setTabLayout(tabs, engine -> { });
        dictionaryMain.setViewPager(pager);

        dictionaryMain.searchWord("book", mHandler, 50, 1);
        // mFinished is mapped to true or null because await returns only on a non-null value.
        await("the search to finish", () -> mFinished ? true : null);
        // the dictionaries' tab is chosen and lists the StarDict entry
        assertEquals(1, pager.getCurrentItem());
        OtherDictsFragment others = (OtherDictsFragment) ((ShowResultTabAdapter) pager.getAdapter()).getItem(1);
        ListView list = others.getView().findViewById(R.id.other_dicts_list_view);
        // A second wait is needed: the search reporting done does not mean the list row's WebView
        // has its page yet.
        String[] row = await("the dictionaries' tab to show its row", () -> firstRow(list));
        assertEquals(mActivity.getString(R.string.recogaar_Com_star_dictionary_title), row[0]);
        assertTrue(row[1], row[1].contains("pages bound together"));
    }

    @Test
    public void listShowsTheLookup() throws Exception {
        ShowResultListView list = new ShowResultListView(mActivity);
        mActivity.setContentView(list);
        DictionaryMain dictionaryMain = newDictionaryMain();
        dictionaryMain.setListView(list);
        // Wired as an owner of the list would wire it, though no click is made in this test.
        list.setOnItemClickListener((parent, view, position, id) -> list.itemClick(position));

        // No wait on mFinished here; the row appearing is itself the sign that the lookup has
        // finished.
        dictionaryMain.searchWord("book", mHandler, 50, 1);
        String[] row = await("the list to show its row", () -> firstRow(list));
        assertEquals(mActivity.getString(R.string.recogaar_Com_star_dictionary_title), row[0]);
        assertTrue(row[1], row[1].contains("pages bound together"));
    }
}
