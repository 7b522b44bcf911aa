/*
 * Exercises the bookmark list screen over a fresh database seeded with two words and one sentence.
 * It covers the tab colours, search, sorting and the category that sorting keeps, deleting and
 * changing categories in edit mode, and opening a version 3 database file. Pager page 0 lists
 * words and page 1 lists sentences. shown reads the data of every non-section row on a page, and
 * most steps wait on it because the lists are filled by posted work. Edit mode is entered through
 * the More menu before the sort, delete and change-category buttons are used.
 */
package com.zenvetia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.StartProgramTest;

import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    /**
     * The category id given to the banana and sentence bookmarks.
     */
    private static final String UNFILED = "00000000000000000000000000000001";
    private PPSQLite mDb;
    private CategoryField mTravel;
    private Bookmark mActivity;

    @Before
    public void setUp() throws Exception {
        mDb = RecordsTestSupport.freshDatabase();
        RecordsTestSupport.installGooglePlay();
        mTravel = RecordsTestSupport.addCategory(mDb, "Travel", 2);
        // Apple is in Travel with R3 and banana is in UNFILED with R5, so sorting by name and
        // sorting by rating give opposite orders.
        RecordsTestSupport.addBookmark(mDb, "apple", "蘋果", RecordsTestSupport.word(), "R3", mTravel.mCategoryUUID, null);
        RecordsTestSupport.addBookmark(mDb, "banana", "香蕉", RecordsTestSupport.word(), "R5", UNFILED, null);
        RecordsTestSupport.addBookmark(mDb, "How are you", "你好嗎", BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name(),
                "UNSPECIFIED_RATING", UNFILED, null);
        mDb.CountBookmarkCategoryMapping();
        // the main screen's bookmark button starts it with a plain intent
        mActivity = Robolectric.buildActivity(Bookmark.class, new Intent()).setup().get();
        // Setup continues only when page 0 shows both words and page 1 shows the sentence.
        RecordsTestSupport.waitFor(() -> shown(0).size() == 2 && shown(1).size() == 1);
    }

    static ListView list(Bookmark activity, int page) {
        // The fragment manager's list order is taken to match the pager pages.
        BaseBookmarkFragment fragment = (BaseBookmarkFragment) activity.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(R.id.bookmark_listview);
    }

    private List<String> shown(int page) {
        List<String> words = new ArrayList<>();
        ListAdapter adapter = list(mActivity, page).getAdapter();
        // A null adapter means the list has not been filled yet, and it counts as empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            HashMap<String, String> row = (HashMap<String, String>) adapter.getItem(i);
            // Rows that carry a "Section" key are headers, such as rating groups, and are left out
            // of the word list.
            if (row != null && row.get("Section") == null) {
                words.add(row.get("data"));
            }
        }
        return words;
    }

    private void check(String word) {
        ListView list = list(mActivity, 0);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            HashMap<String, String> row = (HashMap<String, String>) adapter.getItem(i);
            if (word.equals(row.get("data"))) {
                // A fresh row view is built for the click, with the position as the id.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(word);
    }

    private View bar(int id) {
        return mActivity.getSupportActionBar().getCustomView().findViewById(id);
    }

    private void chooseInLatestMenu(int position) {
        // The choices are a list inside the latest alert dialog, looked up with the pencam
        // library's resource id.
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().findViewById(com.zenvetia.pencam.main.R.id.listview1);
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "More" menu, then its edit entry: the screen's edit mode with check boxes. */
    static void enterEditMode(Bookmark activity) {
        activity.getSupportActionBar().getCustomView().findViewById(R.id.ll_btn_more_options).performClick();
        // The More button opens a popup; its edit entry is reached through the latest popup the
        // application recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.fl_bookmark_menu_edit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabLabelsReadOnTheirStrip() {
        TextView words = mActivity.findViewById(R.id.bookmark_vocabulary);
        TextView sentences = mActivity.findViewById(R.id.bookmark_sentence);
        // The selected tab's text must be white; both tabs are then measured against the colour
        // drawn behind them.
        assertEquals(Color.WHITE, words.getCurrentTextColor()); // the selected tab, as the screen colours it
        double selected = ColorUtils.calculateContrast(words.getCurrentTextColor(), StartProgramTest.drawnAt((View) words.getParent()));
        double other = ColorUtils.calculateContrast(sentences.getCurrentTextColor(), StartProgramTest.drawnAt((View) sentences.getParent()));
        // These follow the WCAG contrast ratios: 4.5 for normal text and 3 for large text or
        // secondary elements.
        assertTrue("selected tab contrast " + selected, selected >= 4.5);
        assertTrue("other tab contrast " + other, other >= 3);
    }

    @Test
    public void listsSearchesAndSortsBookmarks() throws Exception {
        assertEquals(List.of("How are you"), shown(1));

        AutoCompleteTextView search = mActivity.findViewById(R.id.bookmark_search);
        search.setText("ban");
        // The clock is moved 200 ms so that search work posted with a delay after the text change
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecordsTestSupport.waitFor(() -> shown(0).equals(List.of("banana")));
        assertEquals(List.of("banana"), shown(0));
        search.setText("");
        // Clearing the search must bring both words back before edit mode is entered.
        RecordsTestSupport.waitFor(() -> shown(0).size() == 2);

        enterEditMode(mActivity);
        bar(R.id.ll_btn_edit_sort).performClick();
        // The first choice sorts by name, which puts apple before banana.
        chooseInLatestMenu(0);
        RecordsTestSupport.waitFor(() -> shown(0).equals(List.of("apple", "banana")));
        assertEquals(List.of("apple", "banana"), shown(0));
        bar(R.id.ll_btn_edit_sort).performClick();
        chooseInLatestMenu(1); // rating, highest first
        RecordsTestSupport.waitFor(() -> shown(0).equals(List.of("banana", "apple")));
        assertEquals(List.of("banana", "apple"), shown(0));

        // sorting keeps "All" as the displayed category, so the next visit lists every bookmark
        Bookmark again = Robolectric.buildActivity(Bookmark.class, new Intent()).setup().get();
        RecordsTestSupport.waitFor(() -> list(again, 0).getAdapter().getCount() > 0);
        // Both words are R3 and R5, so each gets its own rating header.
        assertEquals(4, list(again, 0).getAdapter().getCount()); // two rating sections, two words
    }

    @Test
    public void deletesCheckedBookmarksAndChangesTheirCategory() throws Exception {
        enterEditMode(mActivity);
        // Entering edit mode can rebuild the list, so the test waits for both words before
        // checking one.
        RecordsTestSupport.waitFor(() -> shown(0).size() == 2);
        check("apple");
        mActivity.findViewById(R.id.fl_bookmark_delete).performClick();
        // Confirms the delete dialog without typing anything.
        RecordsTestSupport.answerDialog(null, DialogInterface.BUTTON_POSITIVE);
        RecordsTestSupport.waitFor(() -> !mDb.isInBookmarkByWord("apple"));
        assertFalse(mDb.isInBookmarkByWord("apple"));
        RecordsTestSupport.waitFor(() -> shown(0).equals(List.of("banana")));

        check("banana");
        mActivity.findViewById(R.id.fl_bookmark_change_category).performClick();
        Intent change = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ChangeCategoryActivity.class.getName(), change.getComponent().getClassName());
        ChangeCategoryActivity chooser = Robolectric.buildActivity(ChangeCategoryActivity.class, change).setup().get();
        RecyclerView categories = chooser.findViewById(R.id.change_bookmarks_categories_RecyclerView);
        RecyclerView.Adapter adapter = categories.getAdapter();
        // Unlike tick, this loop goes on after a match, so every row titled Travel is clicked.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(chooser), 0);
            adapter.bindViewHolder(holder, i);
            android.widget.TextView title = holder.itemView.findViewById(R.id.category_checkedTextView1);
            if ("Travel".contentEquals(title.getText())) {
                holder.itemView.findViewById(R.id.rl_category_checkedTextView1).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        chooser.getSupportActionBar().getCustomView().findViewById(R.id.fl_btn_change_categories_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser's result is delivered to the bookmark screen by hand, with the intent that
        // started the chooser.
        shadowOf(mActivity).receiveResult(change, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // Banana's bookmark is looked up to get the id whose tags the change must update.
        String banana = mDb.getSimpleBookmarkRecord("banana", "en", "zh-TW", "google", "").get(0).mBookMarkUUID;
        RecordsTestSupport.waitFor(() -> mDb.queryBookMarkByUUID(banana).mTags.contains(mTravel.mCategoryUUID));
        assertTrue(mDb.queryBookMarkByUUID(banana).mTags.contains(mTravel.mCategoryUUID));
    }

    @Test
    public void opensTheBookmarksOfAVersion3Database() throws Exception {
        // the file a release before categories left: version 3 tables holding one bookmark
        File file = RuntimeEnvironment.getApplication().getDatabasePath("pp_worlddic.db");
        // Removes any earlier file, with its journal files, so the old schema is built from
        // nothing.
        SQLiteDatabase.deleteDatabase(file);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The three %s fill in the column names that differ between the history and bookmark
        // tables.
        String columns = "(Row INTEGER, %s INTEGER, word TEXT, %s TEXT, sourceLanguage TEXT, targetLanguage TEXT,"
                + " %s BIGINT, recongEngine TEXT, translateEngine TEXT, webContent TEXT)";
        old.execSQL("CREATE TABLE tbHistory" + String.format(columns, "HistoryID", "wordTranslate", "SearchTimes"));
        old.execSQL("CREATE TABLE tbBookMarker" + String.format(columns, "BookMarkerID", "WordDescription", "ModifyTimes"));
        old.execSQL("CREATE TABLE tbHistoryFirstLetter (Row INTEGER, FirstLetter TEXT)");
        old.execSQL("CREATE TABLE tbBookMarkFirstLetter (Row INTEGER, FirstLetter TEXT)");
        old.execSQL("INSERT INTO tbBookMarker VALUES (1, 1, 'cherry', '櫻桃', 'en', 'zh-TW', 0, 'google', 'google', '<html>櫻桃</html>')");
        // setVersion writes user_version 3, the number SQLiteOpenHelper compares with its own
        // version when it opens the file.
        old.setVersion(3);
        old.close();

        // Opening the old file must leave the categories All and Unfiled in place and keep cherry
        // as a word bookmark.
        PPSQLite db = RecordsTestSupport.freshDatabase();
        assertEquals(List.of("All", "Unfiled"), RecordsTestSupport.categoryNames(db));
        assertEquals("cherry", db.getAllBookmarksByTypeCategory(RecordsTestSupport.word(), "", 0, true).get(0).mData);
    }
}
