/*
 * Exercises BackupRestoreActivity through its local storage row: an export started with the
 * bookmark screen's own intent, an import that goes through FileExplorerMainActivity and returns
 * its result, and a database backup with no backup file present. exportFromBookmarks works the
 * bookmark screen's menus to get the exact intent that screen starts, so the export test runs on
 * real extras. tearDown clears the default uncaught exception handler after each test.
 */
package com.zenvetia.cloudstorage.interfaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.cloudstorage.Waiting;
import com.zenvetia.exchange.ExchangeFile;
import com.zenvetia.fileexplorer.FEPref;
import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.fileexplorer.FileExplorerMainActivity;
import com.zenvetia.record.Bookmark;
import com.zenvetia.record.RecordsTestSupport;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Backup and restore on local storage, started as the bookmark screen and the dictionary manager start it. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreActivityTest {
    /**
     * The Exchange folder, where local exports are written and imports are looked for.
     */
    private final File mExchange = new File(Environment.getExternalStorageDirectory(), "Worldictionary/Exchange");

    @After
    public void tearDown() {
        // the screens install the program's crash handler, which ends the process
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The bookmark screen's export of all bookmarks (edit mode, select all, export): the intent it starts. */
    public static Intent exportFromBookmarks() {
        // The bookmark list fills in later, so the test waits for at least one row. It then opens
        // the more-options popup, turns on edit mode, selects all and presses share, which starts
        // the export.
        Bookmark bookmarks = Robolectric.buildActivity(Bookmark.class, new Intent()).setup().get();
        ListView words = bookmarks.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.bookmark_listview);
        Waiting.until("bookmarks", () -> words.getAdapter() != null && words.getAdapter().getCount() > 0);
        bookmarks.getSupportActionBar().getCustomView().findViewById(R.id.ll_btn_more_options).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.fl_bookmark_menu_edit_button).performClick();
        // Runs the edit-mode work posted to the main looper, so the select-all control is in place
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        bookmarks.getSupportActionBar().getCustomView().findViewById(R.id.ll_bookmark_select_all).performClick();
        bookmarks.findViewById(R.id.fl_bookmark_share).performClick();
        return shadowOf(bookmarks).getNextStartedActivity();
    }

    @Test
    public void exportsToLocalStorage() throws Exception {
        // A fresh database with one bookmark whose data is "apple", the value read back from the
        // export file.
        PPSQLite db = RecordsTestSupport.freshDatabase();
        RecordsTestSupport.installGooglePlay();
        RecordsTestSupport.addBookmark(db, "apple", "蘋果", RecordsTestSupport.word(), "R3", "00000000000000000000000000000001", null);
        // Registers 1000 blocks, all free and available, for the Exchange path written with a
        // trailing slash.
        ShadowStatFs.registerStats(mExchange.getPath() + "/", 1000, 1000, 1000);
        Intent intent = exportFromBookmarks();
        BackupRestoreActivity backup = Robolectric.buildActivity(BackupRestoreActivity.class, intent).setup().get();
        assertEquals(backup.getString(R.string.Data_Export), ((TextView) backup.findViewById(R.id.textView_Title)).getText().toString());
        assertEquals(mExchange.getPath(), ((TextView) backup.findViewById(R.id.textView_SecondaryText_LocalStorage)).getText().toString());

        // The local export finishes the screen at once, so no wait is needed before checking.
        backup.findViewById(R.id.linearLayout_LocalStorage).performClick();
        assertTrue(backup.isFinishing());
        assertEquals(backup.getString(R.string.Stor_sentence_BackupFinished), ShadowToast.getTextOfLatestToast());
        // The ExportData extra names the file that was written: it sits in Exchange, ends in .ppbm
        // and its first record is the "apple" bookmark.
        File export = new File(intent.getStringExtra("ExportData"));
        assertEquals(mExchange, export.getParentFile());
        assertTrue(export.getName().endsWith(".ppbm"));
        assertEquals("apple", ExchangeFile.readFile(export.getPath(), null).get(0).mData);
    }

    @Test
    public void restoreWithNoBackupFileKeepsTheDatabase() throws Exception {
        // Exports a fresh database to the app's database path, so backupDatabase has a live file
        // to work with.
        RecordsTestSupport.freshDatabase().ExportDatabase(RuntimeEnvironment.getApplication(), false);
        File live = RuntimeEnvironment.getApplication().getDatabasePath("pp_worlddic.db");
        assertTrue(live.exists());
        // The Exchange folder holds no backup file here; the live database must still exist after
        // the call.
        com.zenvetia.imageinputaar.utilities.Utility.backupDatabase(RuntimeEnvironment.getApplication(), mExchange.getPath() + "/", false, live.getName());
        assertTrue(live.exists());
    }

    @Test
    public void importsAFilePickedInTheExplorer() throws Exception {
        mExchange.mkdirs();
        File dictionary = new File(mExchange, "stardict.tar.bz2");
        Files.write(dictionary.toPath(), "dictionary".getBytes());
        // Two files are written, but only the .bz2 matches the import type, so the explorer is
        // expected to list one row.
        Files.write(new File(mExchange, "worldictionary_20240101.ppbm").toPath(), "bookmarks".getBytes());
        Intent intent = new Intent().putExtra("Session", "Import").putExtra("ImportFileType", "bz2");
        BackupRestoreActivity backup = Robolectric.buildActivity(BackupRestoreActivity.class, intent).setup().get();
        assertEquals(backup.getString(R.string.Data_Import), ((TextView) backup.findViewById(R.id.textView_Title)).getText().toString());

        backup.findViewById(R.id.linearLayout_LocalStorage).performClick();
        // The local row starts the explorer for a result with REQUEST_CODE_BACKUP_RESTORE, and its
        // FEPref carries the bz2 extension from the intent.
        ShadowActivity.IntentForResult explorerStart = shadowOf(backup).getNextStartedActivityForResult();
        assertEquals(BackupRestoreActivity.REQUEST_CODE_BACKUP_RESTORE, explorerStart.requestCode);
        assertEquals("bz2", ((FEPref) explorerStart.intent.getSerializableExtra("FILE_EXPLORER_PREF")).mFileExtension);

        // The explorer is built from the same intent, so it uses the same preferences.
        FileExplorerMainActivity explorer = Robolectric.buildActivity(FileExplorerMainActivity.class, explorerStart.intent).setup().get();
        ListView list = explorer.findViewById(R.id.listView_show);
        Waiting.until("file list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        explorer.getActionBar().getCustomView().findViewById(R.id.linearLayout_load).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());

        // receiveResult delivers the explorer's result to the backup screen, which then finishes
        // with RESULT_OK and passes on the same single path.
        shadowOf(backup).receiveResult(explorerStart.intent, Activity.RESULT_OK, shadowOf(explorer).getResultIntent());
        assertTrue(backup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());
        assertArrayEquals(new String[] {dictionary.getPath()},
                ((FEResult) shadowOf(backup).getResultIntent().getSerializableExtra("FERESULT")).mAllPath);
    }
}
