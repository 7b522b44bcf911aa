/*
 * Exercises the category manager screen against a fresh database holding one extra category. One
 * helper finds a list row by its title and clicks a view inside it. Another opens the add dialog
 * from the action bar and answers it. The main test adds, renames, deletes and drags categories,
 * checking the stored names after each step; the second checks that blank and already-used names
 * are refused with a toast.
 */
package com.zenvetia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;

import com.mobeta.android.dslv.DragSortListView;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageMyCategoryActivityTest {
    private PPSQLite mDb;
    private ManageMyCategoryActivity mActivity;
    private DragSortListView mList;

    @Before
    public void setUp() throws Exception {
        mDb = RecordsTestSupport.freshDatabase();
        RecordsTestSupport.addCategory(mDb, "Travel", 2);
        // Bookmark's drawer button starts it this way
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageMyCategoryActivity.class);
        mActivity = Robolectric.buildActivity(ManageMyCategoryActivity.class, intent).setup().get();
        mList = mActivity.findViewById(R.id.lv_categories_list);
    }

    /**
     * Builds each row fresh from the adapter instead of reading on-screen children and matches its
     * title text. It then clicks the given view and idles the main looper so work posted by the
     * click runs before returning. An unknown title fails with that title as the message.
     */
    private void clickRow(String name, int id) {
        ListAdapter adapter = mList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, mList);
            android.widget.TextView title = row.findViewById(R.id.category_title);
            if (name.contentEquals(title.getText())) {
                row.findViewById(id).performClick();
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name);
    }

    private void add(String name) {
        mActivity.getSupportActionBar().getCustomView().findViewById(R.id.fl_btn_add_category).performClick();
        RecordsTestSupport.answerDialog(name, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void addsRenamesDeletesAndReordersCategories() throws Exception {
        add("Work");
        add("Home");
        // All and Unfiled lead the stored list, and added categories follow in the order created.
        assertEquals(List.of("All", "Unfiled", "Travel", "Work", "Home"), RecordsTestSupport.categoryNames(mDb));

        // Clicking the title opens the rename dialog that is answered below.
        clickRow("Travel", R.id.category_title);
        RecordsTestSupport.answerDialog("Trips", DialogInterface.BUTTON_POSITIVE);
        assertTrue(RecordsTestSupport.categoryNames(mDb).contains("Trips"));

        int rows = mList.getAdapter().getCount();
        clickRow("Home", R.id.btn_remove_category);
        mDb.getWritableDatabase().beginTransaction(); // holds the delete's database work
        RecordsTestSupport.answerDialog(null, DialogInterface.BUTTON_POSITIVE);
        // While the database work is held, the list must already be one row shorter, so the
        // adapter updates before the delete is stored.
        RecordsTestSupport.waitFor(() -> mList.getAdapter().getCount() == rows - 1);
        ReflectionHelpers.callInstanceMethod(mList, "layoutChildren"); // a layout pass throws on an unnoticed change
        // Ending the transaction releases the held delete, after which the name leaves the stored
        // list.
        mDb.getWritableDatabase().endTransaction();
        RecordsTestSupport.waitFor(() -> !RecordsTestSupport.categoryNames(mDb).contains("Home"));
        assertFalse(RecordsTestSupport.categoryNames(mDb).contains("Home"));

        // drag "Work" above "Trips"
        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(mList)).drop(3, 2);
        // The wait below relies on leaving the screen to see the new order stored.
        mActivity.onBackPressed();
        RecordsTestSupport.waitFor(() -> RecordsTestSupport.categoryNames(mDb).indexOf("Work") == 2);
        assertEquals(List.of("All", "Unfiled", "Work", "Trips"), RecordsTestSupport.categoryNames(mDb));
    }

    @Test
    public void refusesAnEmptyOrTakenName() {
        add("   ");
        assertEquals("The category name is not valid.", ShadowToast.getTextOfLatestToast());
        // Lower-case travel is still refused, so the taken-name check ignores case here.
        add("travel");
        assertEquals("A category with this name already exists.", ShadowToast.getTextOfLatestToast());
        // Neither refused name reached the database.
        assertEquals(List.of("All", "Unfiled", "Travel"), RecordsTestSupport.categoryNames(mDb));
    }
}
