/*
 * Exercises the history list screen against a fresh record database holding three entries stored a
 * second apart, with banana oldest and avocado newest. Setup launches the screen and waits for its
 * background load to fill the list. The helpers read the adapter's row maps, where rows with a
 * "Section" key are headers and the rest hold the word under "data", and they drive the action
 * bar's custom buttons and the sort dialog. One test covers search, both sort orders and clearing.
 * The other opens an entry, then adds and removes its bookmark through a round trip to the
 * add-bookmark screen.
 */
package com.zenvetia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryShowActivityTest {
    private PPSQLite mDb;
    private HistoryShowActivity mActivity;
    private ListView mList;

    @Before
    public void setUp() throws Exception {
        mDb = RecordsTestSupport.freshDatabase();
        RecordsTestSupport.installGooglePlay();
        // One shared timestamp with offsets of 2000 and 1000 ms keeps the insertion times strictly
        // ordered. The "Oldest first" order checked later is therefore always banana, apple,
        // avocado, however fast setup runs.
        long now = System.currentTimeMillis();
        RecordsTestSupport.addHistory(mDb, "banana", "香蕉", now - 2000);
        RecordsTestSupport.addHistory(mDb, "apple", "蘋果", now - 1000);
        RecordsTestSupport.addHistory(mDb, "avocado", "酪梨", now);
        // the main screen's history button starts it with a plain intent
        ActivityController<HistoryShowActivity> controller =
                Robolectric.buildActivity(HistoryShowActivity.class, new Intent()).setup();
        mActivity = controller.get();
        mList = mActivity.findViewById(R.id.bookmark_listview);
        // Rows arrive asynchronously, so without this wait the tests would read a null or empty
        // adapter.
        RecordsTestSupport.waitFor(() -> mList.getAdapter() != null && mList.getAdapter().getCount() > 0);
    }

    /**
     * Collects the displayed words in list order and skips header rows (a non-null "Section"), so
     * sorted results compare without counting headers.
     */
    private List<String> shownWords() {
        List<String> words = new ArrayList<>();
        ListAdapter adapter = mList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            HashMap<String, String> row = (HashMap<String, String>) adapter.getItem(i);
            if (row.get("Section") == null) {
                words.add(row.get("data"));
            }
        }
        return words;
    }

    /**
     * Passes null as convertView, so a fresh row view is built for the first item whose "data"
     * equals the word. The throw makes a missing word fail with its name instead of a null
     * pointer.
     */
    private View row(String word) {
        ListAdapter adapter = mList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(i);
            if (word.equals(item.get("data"))) {
                return adapter.getView(i, null, mList);
            }
        }
        throw new AssertionError(word + " not shown");
    }

    private View bar(int id) {
        // The screen's buttons live in the action bar's custom view, not in the activity layout,
        // so they are looked up there.
        return mActivity.getSupportActionBar().getCustomView().findViewById(id);
    }

    /** The sort button, then the menu's entry that shows this label. */
    private void sortBy(String label) {
        // Opens the sort dialog. The loop then builds each entry's view, compares its tv_item_name
        // text with the label, clicks the first match and returns.
        bar(R.id.ll_history_sort_button).performClick();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().findViewById(com.zenvetia.pencam.main.R.id.listview1);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            View entry = choices.getAdapter().getView(i, null, choices);
            if (label.contentEquals(((TextView) entry.findViewById(com.zenvetia.pencam.main.R.id.tv_item_name)).getText())) {
                choices.performItemClick(entry, i, i);
                return;
            }
        }
        throw new AssertionError(label + " not in the sort menu");
    }

    @Test
    public void listsSearchesSortsAndClearsHistory() throws Exception {
        // All three history entries show before any filter is applied.
        assertEquals(3, shownWords().size());

        AutoCompleteTextView search = mActivity.findViewById(R.id.history_search);
        search.setText("av");
        // Typing "av" leaves only avocado. The 200 ms idle lets filtering that is posted with a
        // delay run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("avocado"), shownWords());
        // Clearing the box restores the full list, so the sort checks below see all three words.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();

        sortBy("Alphabetical");
        // Sorting reloads in the background, so the wait ends once apple, the alphabetical first,
        // leads a three-word list.
        RecordsTestSupport.waitFor(() -> shownWords().size() == 3 && shownWords().get(0).equals("apple"));
        assertEquals(List.of("apple", "avocado", "banana"), shownWords());
        HashMap<String, String> first = (HashMap<String, String>) mList.getAdapter().getItem(0);
        // Alphabetical order puts a header row before the words. Item 0 is that header, labelled
        // "A".
        assertEquals("A", first.get("Section"));
        sortBy("Oldest first");
        // Waits until apple no longer leads, which shows the reload for the new order has landed.
        // Banana is oldest by 2000 ms, so it comes first.
        RecordsTestSupport.waitFor(() -> shownWords().size() == 3 && !shownWords().get(0).equals("apple"));
        assertEquals(List.of("banana", "apple", "avocado"), shownWords());

        // Clear asks for confirmation first. Pressing the positive button empties tbHistory and
        // makes the empty-list text visible.
        bar(R.id.ll_history_clear_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mDb.IsDataInTable("tbHistory"));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.no_bookmark_textview).getVisibility());
    }

    @Test
    public void opensResultAndTogglesBookmark() throws Exception {
        // Tapping a row starts the result screen with the table name "tbHistory" and the row's
        // record as the "Record" parcelable.
        row("apple").performClick();
        Intent open = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SearchQueryResults.class.getName(), open.getComponent().getClassName());
        assertEquals("tbHistory", open.getStringExtra("tablename"));
        assertEquals("apple", ((com.zenvetia.wddatabaseaar.DictWordField) open.getParcelableExtra("Record")).mData);
        HistoryShowActivity.ReleaseDetailItemShowing();

        View appleRow = row("apple");
        View toggle = appleRow.findViewById(R.id.bookmark_button_layout);
        // Apple is not yet bookmarked, so the toggle starts the add-bookmark screen instead of
        // writing to the database itself.
        toggle.performClick();
        Intent add = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AddBookmarkProcess.class.getName(), add.getComponent().getClassName());

        // The add-bookmark screen is run by hand from the captured intent, and its done button
        // stores the bookmark.
        AddBookmarkProcess adder = Robolectric.buildActivity(AddBookmarkProcess.class, add).setup().get();
        adder.getSupportActionBar().getCustomView().findViewById(R.id.fl_btn_done_operation).performClick();
        assertTrue(mDb.isInBookmarkByWord("apple"));
        // Delivers the add screen's result back to the history screen, as the framework would when
        // that screen finishes, before the same toggle is pressed again.
        shadowOf(mActivity).receiveResult(add, Activity.RESULT_OK, shadowOf(adder).getResultIntent());

        // On a bookmarked word the same toggle removes the bookmark directly, and no screen is
        // needed for that.
        toggle.performClick();
        assertFalse(mDb.isInBookmarkByWord("apple"));
    }
}
