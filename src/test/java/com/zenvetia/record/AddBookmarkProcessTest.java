/*
 * Checks the add-bookmark screen against a fresh PPSQLite database. The first test saves a new
 * bookmark from a history record, with a rating, a ticked existing category and a category created
 * in the screen's own dialog. It also checks that the history row now links to the bookmark. The
 * second test saves an existing sentence bookmark again and checks that its type is kept. Results
 * are read from the screen's result intent and from database queries.
 */
package com.zenvetia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddBookmarkProcessTest {

    /**
     * Each row is bound into a new holder to read its title, instead of relying on the list's
     * laid-out children. The first matching row is clicked, and the looper is idled so the tick is
     * handled.
     */
    private static void tick(RecyclerView list, String name) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every row is created with view type 0 on a throwaway parent.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), 0);
            adapter.bindViewHolder(holder, i);
            CheckedTextView title = holder.itemView.findViewById(R.id.category_checkedTextView1);
            if (name.contentEquals(title.getText())) {
                holder.itemView.findViewById(R.id.rl_category_checkedTextView1).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No row carried the name, so the failure message is the name itself.
        throw new AssertionError(name);
    }

    @Test
    public void savesTheBookmarkWithRatingAndCategories() throws Exception {
        PPSQLite db = RecordsTestSupport.freshDatabase();
        CategoryField travel = RecordsTestSupport.addCategory(db, "Travel", 2);
        RecordsTestSupport.addHistory(db, "apple", "蘋果", System.currentTimeMillis());
        // The fresh database holds only the history row added above, so index 0 is that row.
        DictWordField record = db.getAllHistories(0, true).get(0);

        // the extras HistoryShowActivity and SearchQueryResults pass
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBookmarkProcess.class);
        intent.putExtra("Word", "apple");
        intent.putExtra("Record", record);
        AddBookmarkProcess activity = Robolectric.buildActivity(AddBookmarkProcess.class, intent).setup().get();

        ((RatingBar) activity.findViewById(R.id.ratingBar1)).setRating(4);
        RecyclerView categories = activity.findViewById(R.id.book_categories_recyclerView);
        tick(categories, "Travel");
        activity.findViewById(R.id.fl_btn_add_category).performClick();
        // The new-category dialog is answered with the name "Work" and confirmed.
        RecordsTestSupport.answerDialog("Work", DialogInterface.BUTTON_POSITIVE);
        activity.getSupportActionBar().getCustomView().findViewById(R.id.fl_btn_done_operation).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("a_Bookmark", false));
        DictWordField saved = db.queryBookMarkByUUID(result.getStringExtra("BookmarkUUID"));
        assertEquals("apple", saved.mData);
        assertEquals("R4", saved.mRating);
        // "Work" was created by the screen, so its id is found by name among all the categories.
        String work = com.zenvetia.util.Utility.getCategoryUUIDByName(db.getAllCategories(), "Work");
        // The tag string is used as the assertion message, so a failure shows which ids were
        // stored.
        assertTrue(saved.mTags, saved.mTags.contains(travel.mCategoryUUID));
        assertTrue(saved.mTags, saved.mTags.contains(work));
        // the history row now links to its bookmark
        assertEquals(saved.mBookMarkUUID, db.queryHistoryRecordById(record.mHistoryUUID).mBookMarkUUID);
    }

    @Test
    public void savingAStoredSentenceKeepsItASentence() throws Exception {
        PPSQLite db = RecordsTestSupport.freshDatabase();
        String sentence = BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name();
        // A fresh unique id is made for the bookmark table, so the record can be read back by it.
        String uuid = com.zenvetia.util.Utility.ConfirmedUniqueID(RuntimeEnvironment.getApplication(), null, "tbBookMarker");
        RecordsTestSupport.addBookmark(db, "How are you", "你好嗎", sentence, "R3", "00000000000000000000000000000001", uuid);

        // SearchQueryResults' bookmark button passes the shown record, with no "BookmarkType" extra
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBookmarkProcess.class);
        intent.putExtra("Word", "How are you");
        intent.putExtra("Record", db.queryBookMarkByUUID(uuid));
        AddBookmarkProcess activity = Robolectric.buildActivity(AddBookmarkProcess.class, intent).setup().get();
        // Done is tapped without touching the rating or the categories, so only the stored record
        // decides the saved type.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.fl_btn_done_operation).performClick();

        assertEquals(sentence, db.queryBookMarkByUUID(uuid).mType);
    }
}
