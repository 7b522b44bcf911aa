/*
 * Tests FileExplorerMainActivity as a file picker: listing by extension, sorting both ways,
 * check-all limits, loading with nothing picked, a removable card and a picture preview. setUp
 * writes three .ppbm files and one .txt with fixed modification times, and every order the tests
 * expect follows from those times and names. open builds the explorer and waits for an exact row
 * count, names reads the adapter's items in order, and result checks that the screen finished with
 * RESULT_OK and returns the picked paths. Intents come either from the backup screen's local row
 * or from explorerIntent, which builds an FEPref directly.
 */
package com.zenvetia.fileexplorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.cloudstorage.Waiting;
import com.zenvetia.cloudstorage.interfaces.BackupRestoreActivity;
import com.zenvetia.worldictionaryLite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerMainActivityTest {
    private File mExchange;

    @Before
    public void setUp() throws IOException {
        mExchange = new File(Environment.getExternalStorageDirectory(), "Worldictionary/Exchange");
        // Oldest to newest: a.ppbm, then old/c.ppbm (+200000 ms), b.ppbm (+300000 ms) and
        // notes.txt (+400000 ms). Newest first among .ppbm files this gives b, c, a.
        write(new File(mExchange, "a.ppbm"), 1000000000000L);
        write(new File(mExchange, "b.ppbm"), 1000000300000L);
        write(new File(mExchange, "notes.txt"), 1000000400000L);
        write(new File(mExchange, "old/c.ppbm"), 1000000200000L);
    }

    @After
    public void tearDown() {
        // the screens install the program's crash handler, which ends the process
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * The content is the file name, and the parent folders are made first. The time is set after
     * the stream closes, because writing would otherwise move the modification time to now.
     */
    static void write(File file, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(file.getName().getBytes());
        }
        file.setLastModified(modified);
    }

    /** The explorer intent that the backup screen's local storage row starts, for a bookmark import. */
    static Intent explorerIntentFromBackupScreen() {
        // A bookmark import, so the explorer filters on ppbm.
        Intent intent = new Intent().putExtra("Session", "Import").putExtra("ImportFileType", "ppbm");
        Activity backup = Robolectric.buildActivity(BackupRestoreActivity.class, intent).setup().get();
        backup.findViewById(R.id.linearLayout_LocalStorage).performClick();
        // Takes the queued start-for-result and checks that it targets the explorer.
        Intent started = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(FileExplorerMainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * The list loads later, so this polls for exactly rows items before returning the controller.
     */
    static ActivityController<FileExplorerMainActivity> open(Intent intent, int rows) {
        ActivityController<FileExplorerMainActivity> controller = Robolectric.buildActivity(FileExplorerMainActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.listView_show);
        Waiting.until("file list", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return controller;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Reads the items in the adapter's current order, which the sort test reads again after
        // each re-sort.
        for (FileExplorerMainActivity.fileItem item : ((FileAdapter) list.getAdapter()).getBooleanArray()) {
            names.add(item.fileName);
        }
        return names;
    }

    static String[] result(Activity activity) {
        // The screen must have finished with RESULT_OK before its FEResult is read.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return ((FEResult) shadowOf(activity).getResultIntent().getSerializableExtra("FERESULT")).mAllPath;
    }

    @Test
    public void picksBookmarkFilesAndReturnsTheirPaths() {
        FileExplorerMainActivity explorer = open(explorerIntentFromBackupScreen(), 3).get();
        ListView list = explorer.findViewById(R.id.listView_show);
        // every .ppbm below the storage root, newest first; other files are not listed
        assertEquals(List.of("b.ppbm", "c.ppbm", "a.ppbm"), names(list));

        // Picking row 2 (a) before row 0 (b) still returns a's path before b's.
        shadowOf(list).performItemClick(2);
        shadowOf(list).performItemClick(0);
        explorer.getActionBar().getCustomView().findViewById(R.id.linearLayout_load).performClick();

        assertArrayEquals(new String[] {new File(mExchange, "a.ppbm").getPath(), new File(mExchange, "b.ppbm").getPath()},
                result(explorer));
    }

    static Intent explorerIntent(String path, String extension, int mode, int maxCount) {
        // Only mode, maxCount, start path and extension vary between tests; every call passes the
        // same remaining arguments.
        FEPref pref = new FEPref(0, mode, maxCount, path, extension, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, 9011, false, false);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FileExplorerMainActivity.class);
        Bundle prefs = new Bundle();
        prefs.putSerializable("FILE_EXPLORER_PREF", pref);
        // The pref travels under FILE_EXPLORER_PREF, the same key the import test reads from the
        // backup screen's intent.
        return intent.putExtras(prefs);
    }

    @Test
    public void sortsByNameAndDateEachWay() {
        FileExplorerMainActivity explorer = open(explorerIntentFromBackupScreen(), 3).get();
        ListView list = explorer.findViewById(R.id.listView_show);
        // Each step names the sort control to click, then the expected order. The first click on a
        // control sorts ascending and the second reverses it: by name a, b, c; by date a, c, b,
        // from the times set in setUp.
        String[][] expected = {{"linearLayout_filename", "a.ppbm", "b.ppbm", "c.ppbm"}, {"linearLayout_filename", "c.ppbm", "b.ppbm", "a.ppbm"},
                {"linearLayout_filedate", "a.ppbm", "c.ppbm", "b.ppbm"}, {"linearLayout_filedate", "b.ppbm", "c.ppbm", "a.ppbm"}};
        for (String[] step : expected) {
            explorer.findViewById(R.id.imageView_Sort).performClick();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The id is looked up by its name, so the table can hold the controls as strings.
            dialog.findViewById(explorer.getResources().getIdentifier(step[0], "id", explorer.getPackageName())).performClick();
            assertEquals(List.of(step[1], step[2], step[3]), names(list));
            // The sort dialog closes after each choice.
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void checkAllOverTheLimitAsksThenLoadsOnlyTheLimit() {
        // Mode 1 with a limit of 2 and no start path; all three .ppbm files are listed.
        FileExplorerMainActivity explorer = open(explorerIntent(null, "ppbm", 1, 2), 3).get();
        // Checking all 3 rows exceeds the limit of 2, so a dialog asks first, and its message is
        // formatted with that limit.
        explorer.findViewById(R.id.imageView_button_clickAll).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertEquals(explorer.getString(R.string.Tip_FElimit_for_import, 2), shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView count = explorer.getActionBar().getCustomView().findViewById(R.id.textview_all_file_count);
        // After the confirmation only 2 rows are checked.
        assertEquals("2", count.getText().toString());

        explorer.getActionBar().getCustomView().findViewById(R.id.linearLayout_load).performClick();
        // Loading shows the upper-limit toast and returns the first two rows in list order, b.ppbm
        // and old/c.ppbm, the newest two.
        assertEquals(explorer.getString(R.string.Com_FEupperlimit, 2), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[] {new File(mExchange, "b.ppbm").getPath(), new File(mExchange, "old/c.ppbm").getPath()},
                result(explorer));
    }

    @Test
    public void limitedCheckAllInAFolderOfFoldersReturns() throws InterruptedException {
        // Exchange holds no .jpg file here, so the only row is the folder old.
        ListView list = open(explorerIntent(mExchange.getPath(), "jpg", 0, 0), 1).get().findViewById(R.id.listView_show);
        assertEquals(List.of("old"), names(list));
        // The call runs on a daemon thread joined for up to 5 seconds, so if it never returns the
        // test fails instead of hanging, and the thread cannot keep the JVM alive.
        Thread check = new Thread(() -> ((FileAdapter) list.getAdapter()).setSearchCheckAllCheckListForLimit(1, FEDefine.Pref.DIRSEARCH));
        check.setDaemon(true);
        check.start();
        check.join(5000);
        assertTrue(!check.isAlive());
        ((FileAdapter) list.getAdapter()).setSearchCheckAllCheckListForLimit(2, FEDefine.Pref.ALLFILESEARCH);
    }

    @Test
    public void loadWithNothingPickedStaysAndBackReturnsEmpty() {
        FileExplorerMainActivity explorer = open(explorerIntentFromBackupScreen(), 3).get();
        // Load with nothing checked shows the select-file toast and keeps the screen open.
        explorer.getActionBar().getCustomView().findViewById(R.id.linearLayout_load).performClick();
        assertTrue(!explorer.isFinishing());
        assertEquals(explorer.getString(R.string.Com_FEfile_explorer_select_file), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // This button finishes with RESULT_OK and a single empty path.
        explorer.getActionBar().getCustomView().findViewById(R.id.imageView_cut_previous).performClick();
        assertArrayEquals(new String[] {""}, result(explorer));
    }

    @Test
    public void listsTheRemovableCardAndPicksFromIt() throws IOException {
        // The card lives under the cache folder. Storage is pointed at its parent, and the card is
        // marked removable and mounted, holding one file, Backup/e.ppbm.
        File storage = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "storage");
        File card = new File(storage, "1A2B-3C4D");
        write(new File(card, "Backup/e.ppbm"), 1000000500000L);
        org.robolectric.shadows.ShadowEnvironment.setStorageDirectory(storage.toPath());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageRemovable(card, true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);

        FileExplorerMainActivity explorer = open(explorerIntentFromBackupScreen(), 3).get();
        // With a mounted removable card, the external bar is shown.
        assertEquals(android.view.View.VISIBLE, explorer.findViewById(R.id.linearLayout_external_bar).getVisibility());
        // This button switches to the card's list and hides the internal list.
        explorer.findViewById(R.id.imageView_view_zoom).performClick();
        ListView external = explorer.findViewById(R.id.listView_ex_show);
        Waiting.until("card list", () -> external.getAdapter() != null && external.getAdapter().getCount() == 1);
        assertEquals(android.view.View.GONE, explorer.findViewById(R.id.linearlayout_internalSD_listview).getVisibility());

        shadowOf(external).performItemClick(0);
        explorer.getActionBar().getCustomView().findViewById(R.id.linearLayout_load).performClick();
        assertArrayEquals(new String[] {new File(card, "Backup/e.ppbm").getPath()}, result(explorer));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsAPickedPicture() throws IOException {
        // A 40x30 solid red picture saved as JPEG at quality 95 into Exchange.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        java.nio.file.Files.write(new File(mExchange, "photo.jpg").toPath(), jpeg.toByteArray());
        // A jpg listing of Exchange shows the folder old and photo.jpg, 2 rows.
        FileExplorerMainActivity explorer = open(explorerIntent(mExchange.getPath(), "jpg", 0, 0), 2).get();
        ListView list = explorer.findViewById(R.id.listView_show);
        assertEquals(List.of("old", "photo.jpg"), names(list));
        // populateItems creates the row views, so getChildAt(1) returns photo.jpg's row.
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.imageView_show_pic).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picture button starts FEShowPicture with the file's path in filePath.
        Intent show = shadowOf(explorer).getNextStartedActivity();
        assertEquals(new File(mExchange, "photo.jpg").getPath(), show.getStringExtra("filePath"));

        // the window is laid out before the picture loads (on a device the first layout comes long before it)
        FEShowPicture picture = Robolectric.buildActivity(FEShowPicture.class, show).create().start().visible().resume().get();
        // The preview's width and height after layout size the bitmap it is drawn into.
        View preview = picture.findViewById(R.id.image_preview_layout);
        Bitmap screen = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        // The preview is drawn again on each poll until its centre pixel is close to red; the
        // thresholds of 200 and 60 leave room for JPEG rounding.
        Waiting.until("picture", () -> {
            preview.draw(new Canvas(screen));
            int pixel = screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
            return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
        });
    }
}
