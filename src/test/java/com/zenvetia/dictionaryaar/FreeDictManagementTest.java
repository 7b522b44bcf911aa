/*
 * Tests the free StarDict dictionary manager screen, which start opens as the shop opens it.
 * Dictionaries come from TinyStarDict, either installed directly or written as archives and handed
 * to the import. names reads the list through its adapter, and delete answers the remove
 * confirmation. The tests cover import, deletion down to the empty state, bar text contrast, edit
 * mode with back, and ticking rows in edit mode. tearDown removes every installed dictionary, so
 * each test starts with only what it installs.
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.zenvetia.StartProgramTest;
import com.zenvetia.dict.FreeDictManagement;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.fileexplorer.FEResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** dict.FreeDictManagement lists, edits, deletes and imports the free StarDict dictionaries. */
@RunWith(RobolectricTestRunner.class)
public class FreeDictManagementTest {

    @After
    public void tearDown() {
        // Removes all installed dictionaries, including the ones the import added, because
        // installs outlive the activity.
        TinyStarDict.removeAll(RuntimeEnvironment.getApplication());
    }

    /** The dictionary names the list shows, in its order. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built through the adapter with no recycled view, so names follow the
            // adapter's data even before the list lays out.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.freedict_dictionary_name)).getText().toString());
        }
        return names;
    }

    /** Started as the dictionary shop starts it. */
    private static FreeDictManagement start(Context context) {
        Intent intent = new Intent(context, FreeDictManagement.class);
        intent.putExtra(FreeDictManagement.DICT_MANAGEMENT_TARGET, FreeDictManagement.MANAGEMENT_STARDICT);
        return Robolectric.buildActivity(FreeDictManagement.class, intent).setup().get();
    }

    /** Deletes the named dictionary in edit mode, answering yes. */
    private static void delete(ListView list, String name) {
        // The position is looked up by name on each call, because deleting a row shifts those
        // after it.
        View row = list.getAdapter().getView(names(list).indexOf(name), null, list);
        row.findViewById(R.id.frameLayout_RemoveButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so work the confirmation posted runs before the caller checks the list.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listDeleteAndImport() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One installed dictionary, so the list starts with a row.
        new TinyStarDict("tiny").add("apple", "a round fruit").install(context);
        PreferenceInfoManager.getInstance(context).setEngineMode(PreferenceInfoManager.GOOGLE);

        FreeDictManagement activity = start(context);
        ListView list = activity.findViewById(R.id.stardict_dictionaries_listview);
        assertTrue(names(list).contains("tiny"));
        // The baseline: the import must add exactly one row to it.
        int before = list.getAdapter().getCount();

        // import through the file picker's answer
        View bar = activity.getSupportActionBar().getCustomView();
        bar.findViewById(R.id.fl_import_btn).performClick();
        // The import button starts a picker for a result; only its intent is needed to answer it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File archive = new TinyStarDict("birds").add("owl", "a night bird").writeTarBz2(context.getCacheDir());
        Intent answer = new Intent();
        // The answer takes the file explorer's form: an FERESULT holding one archive path.
        answer.putExtra("FERESULT", new FEResult(new String[] {archive.getPath()}));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, answer);
        // Up to 3000 rounds of 10 ms (about 30 s) until the background import changes the row
        // count; if it never does, the assertions below fail.
        for (int i = 0; i < 3000 && list.getAdapter().getCount() == before; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // the new dictionary is listed beside the one already installed
        assertTrue(names(list).contains("birds"));
        assertTrue(names(list).contains("tiny"));
        // StarDict's installed list grows by one too, so the import installed the dictionary, not
        // only listed it.
        assertEquals(before + 1, StarDict.getStarInfo(context).size());

        // edit mode, delete the dictionary
        bar.findViewById(R.id.frameLayout_EditTypeButton).performClick();
        delete(list, "birds");
        assertFalse(names(list).contains("birds"));
        // Deleting takes the install away as well as the row.
        assertEquals(before, StarDict.getStarInfo(context).size());
        delete(list, "tiny");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(StarDict.getStarInfo(context).isEmpty());
        // Once the list is empty the no-dictionary view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_dict_found).getVisibility());
        // with no dictionary left there is nothing to edit
        bar.findViewById(R.id.frameLayout_EditTypeButton).performClick();
        assertEquals(activity.getString(R.string.Menu_cannot_edit_without_dict_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barTextReadsOnTheBar() {
        View bar = start(RuntimeEnvironment.getApplication()).getSupportActionBar().getCustomView();
        // The colour StartProgramTest.drawnAt reports for the bar, used as the background for
        // every label checked.
        int behind = StartProgramTest.drawnAt(bar);
        for (int id : new int[] {R.id.frameLayout_BackButton, R.id.fl_import_btn, R.id.frameLayout_EditTypeButton}) {
            // Each button's label is its first child, cast to TextView.
            TextView label = (TextView) ((ViewGroup) bar.findViewById(id)).getChildAt(0);
            double contrast = ColorUtils.calculateContrast(label.getCurrentTextColor(), behind);
            // Each ratio must reach 4.5; the failure message names the label and its ratio.
            assertTrue(label.getText() + " contrast " + contrast, contrast >= 4.5);
        }
        TextView title = bar.findViewById(R.id.free_dict_management_title);
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), behind) >= 4.5);
    }

    @Test
    public void editModeShowsTheDeleteButtonsUntilBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new TinyStarDict("tiny").add("apple", "a round fruit").install(context);
        FreeDictManagement activity = start(context);
        ListView list = activity.findViewById(R.id.stardict_dictionaries_listview);
        View bar = activity.getSupportActionBar().getCustomView();

        bar.findViewById(R.id.frameLayout_EditTypeButton).performClick();
        // In edit mode import hides and each row shows its remove button in place of its check
        // button.
        assertEquals(View.GONE, bar.findViewById(R.id.fl_import_btn).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.frameLayout_RemoveButton).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.frameLayout_CheckButton).getVisibility());

        // back leaves edit mode first, the second back closes the screen
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Leaving edit mode brings import back and hides the remove buttons.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.fl_import_btn).getVisibility());
        // The row is built again, because the earlier view was made in edit mode.
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.frameLayout_RemoveButton).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsTappedInEditModeAreTicked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new TinyStarDict("tiny").add("apple", "a round fruit").install(context);
        FreeDictManagement activity = start(context);
        ListView list = activity.findViewById(R.id.stardict_dictionaries_listview);
        activity.getSupportActionBar().getCustomView().findViewById(R.id.frameLayout_EditTypeButton).performClick();

        // a tap on the row, then on its name, which ticks it
        View row = list.getAdapter().getView(0, null, list);
        // performItemClick is given the row view, position 0 and id 0, and reaches the list's item
        // listener directly.
        list.performItemClick(row, 0, 0);
        row.findViewById(R.id.freedict_dictionary_name).performClick();
        // The box is read on the same row view both taps went to.
        assertTrue(((CheckBox) row.findViewById(R.id.backup_restore_list_checkbox)).isChecked());
    }
}
