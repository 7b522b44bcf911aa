/*
 * Exercises the .ppbm bookmark exchange file from end to end. The first test exports two bookmarks
 * through the Bookmark screen's edit, select-all and share steps. It then deletes them and imports
 * the file twice: once as the file picker's result, once as a VIEW intent passed through
 * ActiveLicenseChecker, PP_WorldictionaryActivity and Bookmark's confirmation dialog. Each import
 * must restore the list that bookmarks() gave before the export. The second test calls
 * ExchangeFile directly for a missing file, the engine names read back, and a write refused when
 * storage reports no free space.
 */
package com.zenvetia.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.zenvetia.StartProgramTest;
import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.license.ActiveLicenseChecker;
import com.zenvetia.main.PP_WorldictionaryActivity;
import com.zenvetia.record.Bookmark;
import com.zenvetia.record.RecordsTestSupport;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.wddatabaseaar.SimpleDictWordField;
import com.zenvetia.worldictionaryLite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExchangeFileTest {
    /**
     * The tag a record written without tags comes back with, as the second test checks;
     * bookmarks() shows this raw value when no category name matches it.
     */
    private static final String UNFILED = "00000000000000000000000000000001";
    private PPSQLite mDb;
    private File mFolder;

    @Before
    public void setUp() throws Exception {
        mDb = RecordsTestSupport.freshDatabase();
        RecordsTestSupport.installGooglePlay();
        mFolder = new File(Environment.getExternalStorageDirectory(), "Worldictionary/Exchange");
        // Registered with and without the trailing slash, so free-space lookups find stats for
        // either form; 1000 is given for total, free and available blocks.
        ShadowStatFs.registerStats(mFolder.getPath() + "/", 1000, 1000, 1000);
        ShadowStatFs.registerStats(mFolder.getPath(), 1000, 1000, 1000);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);    // the launcher's crash handler ends the process
    }

    /**
     * Renders each bookmark as word|translation|rating|category so the lists before and after can
     * be compared with equals; a tag that names no category is shown as the tag itself, as for
     * banana's UNFILED.
     */
    private ArrayList<String> bookmarks() {
        ArrayList<String> words = new ArrayList<>();
        for (SimpleDictWordField word : mDb.getAllBookmarksByTypeCategory("WORD", "00000000000000000000000000000000", 0, true)) {
            // Each summary is expanded to its full record by bookmark UUID to get the fields
            // compared below.
            DictWordField full = mDb.queryBookMarkByUUID(word.mBookMarkUUID);
            String tags = Utility.getCategoryNameByUUID(mDb.getAllCategories(), full.mTags);
            words.add(full.mData + "|" + full.mTrans + "|" + full.mRating + "|" + (tags.isEmpty() ? full.mTags : tags));
        }
        // sort(null) uses natural String order, so database order does not affect the comparison.
        words.sort(null);
        return words;
    }

    private static void waitForImport(PPSQLite db, int count) throws InterruptedException {
        // Waits until at least count bookmarks exist, because the import finishes after the result
        // or button call returns.
        RecordsTestSupport.waitFor(() -> db.getBookmarkCount() >= count);
    }

    @Test
    public void exportedBookmarksImportAgainWithTheirCategories() throws Exception {
        CategoryField travel = RecordsTestSupport.addCategory(mDb, "Travel", 2);
        RecordsTestSupport.addBookmark(mDb, "apple", "蘋果", RecordsTestSupport.word(), "R3", travel.mCategoryUUID, null);
        RecordsTestSupport.addBookmark(mDb, "banana", "香蕉", RecordsTestSupport.word(), "R5", UNFILED, null);
        // Snapshot taken before the export; both imports below must restore exactly this.
        ArrayList<String> before = bookmarks();

        // export: edit mode, select all, export
        Bookmark screen = Robolectric.buildActivity(Bookmark.class, new Intent()).setup().get();
        android.widget.ListView words = screen.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.bookmark_listview);
        // Rows arrive asynchronously, so the menu is opened only once the list has any, and
        // select-all then has rows to select.
        RecordsTestSupport.waitFor(() -> words.getAdapter() != null && words.getAdapter().getCount() > 0);
        screen.getSupportActionBar().getCustomView().findViewById(R.id.ll_btn_more_options).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.fl_bookmark_menu_edit_button).performClick();
        // Idling lets the switch to edit mode take effect before the select-all button in the
        // action bar is used.
        shadowOf(Looper.getMainLooper()).idle();
        screen.getSupportActionBar().getCustomView().findViewById(R.id.ll_bookmark_select_all).performClick();
        screen.findViewById(R.id.fl_bookmark_share).performClick();
        // Exactly one .ppbm file must appear in the exchange folder, and the share intent must
        // name that same file under ExportData.
        File[] files = mFolder.listFiles((dir, name) -> name.endsWith(".ppbm"));
        assertNotNull(files);
        assertEquals(1, files.length);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(files[0].getPath(), share.getStringExtra("ExportData"));

        // the bookmarks and the category are gone before the import
        mDb.removeBookmarks(mDb.getAllBookmarksByTypeCategory("WORD", "00000000000000000000000000000000", 0, true));
        mDb.removeCategory(travel);
        assertEquals(0, mDb.getBookmarkCount());

        // import from the file picker's answer to Bookmark's import menu
        screen.getSupportActionBar().getCustomView().findViewById(com.zenvetia.pencam.main.R.id.ll_back_to_previous_page).performClick();
        screen.getSupportActionBar().getCustomView().findViewById(R.id.ll_btn_more_options).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.fl_bookmark_menu_import_button).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals("ppbm", pick.getStringExtra("ImportFileType"));
        Intent picked = new Intent();
        // The picker's answer is built by hand as an FEResult holding the exported path, and
        // delivered as an OK result for the very intent Bookmark started.
        picked.putExtra("FERESULT", new FEResult(new String[]{files[0].getPath()}));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        waitForImport(mDb, 2);
        assertEquals(before, bookmarks());

        // opening the file from outside: the system sends the VIEW to the launcher, which marks the
        // import and hands the VIEW intent on, through the data copy and the main screen, to Bookmark
        mDb.removeBookmarks(mDb.getAllBookmarksByTypeCategory("WORD", "00000000000000000000000000000000", 0, true));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(files[0]));
        // The manifest must route a file VIEW to ActiveLicenseChecker, where the system would
        // start the chain below.
        assertEquals(ActiveLicenseChecker.class.getName(), screen.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // 1 << 20 is 1,048,576 free blocks, given to StartProgramTest before the launcher runs.
        StartProgramTest.freeBlocks(1 << 20);
        // Each screen is set up with the intent the one before it started: the launcher's goes to
        // the main screen, whose next start must be Bookmark.
        Intent main = StartProgramTest.nextStarted(Robolectric.buildActivity(ActiveLicenseChecker.class, view).setup().get());
        Intent open = shadowOf(Robolectric.buildActivity(PP_WorldictionaryActivity.class, main).setup().get()).getNextStartedActivity();
        assertEquals(Bookmark.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(Bookmark.class, open).setup();
        android.app.AlertDialog ask = null;
        // The confirmation is found by its message among all shown dialogs; if several matched,
        // the last would be used, and none fails the test.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown instanceof android.app.AlertDialog && String.valueOf(shadowOf((android.app.AlertDialog) shown).getMessage())
                    .equals("Import bookmarks")) {
                ask = (android.app.AlertDialog) shown;
            }
        }
        assertNotNull(ask);
        // Pressing the positive button starts the import, which waitForImport then waits for.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForImport(mDb, 2);
        assertEquals(before, bookmarks());
        assertEquals(1, mDb.getAllCategories().stream().filter(c -> "Travel".equals(c.mCategoryName)).count());
    }

    /**
     * A minimal WORD record with fixed languages and rating; only the word and the engine name
     * vary between calls.
     */
    private static DictWordField record(String word, String engine) {
        DictWordField field = new DictWordField();
        field.mData = word;
        field.mTrans = word + "!";
        field.mDataLang = "en";
        field.mTransLang = "fr";
        field.mSearchEngine = engine;
        field.mType = "WORD";
        field.mRating = "R1";
        field.mCreateTime = Utility.getStandardTimeFormat();
        return field;
    }

    @Test
    public void mapsDictionariesAndRefusesMissingFilesOrFullStorage() {
        ExchangeFile.init(RuntimeEnvironment.getApplication());
        // mkdirs returns true only when it creates the folder, so the file readFile is asked for
        // below cannot exist yet.
        assertTrue(mFolder.mkdirs());
        String path = new File(mFolder, "rules.ppbm").getPath();
        // A missing file gives null, not an empty list.
        assertNull(ExchangeFile.readFile(path, null));

        // The records come back in the order written, and the checks below read them by index 0
        // and 1.
        assertTrue(ExchangeFile.createFile(path, new ArrayList<>(Arrays.asList(record("one", "Bing"), record("two", "nornenor"))), null));
        ArrayList<DictWordField> read = ExchangeFile.readFile(path, null);
        // Bing comes back as Google, and NorneNor's files by the YIXING entry
        assertEquals("google", read.get(0).mSearchEngine);
        assertEquals("NorneNor", read.get(1).mSearchEngine);
        assertEquals(UNFILED, read.get(0).mTags);

        // Re-registering the slash form of the folder with 0 free and available blocks is enough
        // for createFile to see full storage and refuse.
        ShadowStatFs.registerStats(mFolder.getPath() + "/", 1000, 0, 0);
        String full = new File(mFolder, "full.ppbm").getPath();
        assertFalse(ExchangeFile.createFile(full, new ArrayList<>(Arrays.asList(record("three", "google"))), null));
        // A refused write leaves no partial file behind.
        assertFalse(new File(full).exists());
    }
}
