package com.zenvetia.fileexplorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.zenvetia.cloudstorage.Waiting;
import com.zenvetia.cloudstorage.interfaces.BackupRestoreActivity;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        write(new File(mExchange, "a.ppbm"), 1000000000000L);
        write(new File(mExchange, "b.ppbm"), 1000000300000L);
        write(new File(mExchange, "notes.txt"), 1000000400000L);
        write(new File(mExchange, "old/c.ppbm"), 1000000200000L);
    }

    static void write(File file, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(file.getName().getBytes());
        }
        file.setLastModified(modified);
    }

    /** The explorer intent that the backup screen's local storage row starts, for a bookmark import. */
    static Intent explorerIntentFromBackupScreen() {
        Intent intent = new Intent().putExtra("Session", "Import").putExtra("ImportFileType", "ppbm");
        Activity backup = Robolectric.buildActivity(BackupRestoreActivity.class, intent).setup().get();
        backup.findViewById(R.id.linearLayout_LocalStorage).performClick();
        Intent started = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(FileExplorerMainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    static ActivityController<FileExplorerMainActivity> open(Intent intent, int rows) {
        ActivityController<FileExplorerMainActivity> controller = Robolectric.buildActivity(FileExplorerMainActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.listView_show);
        Waiting.until("file list", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return controller;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (FileExplorerMainActivity.fileItem item : ((FileAdapter) list.getAdapter()).getBooleanArray()) {
            names.add(item.fileName);
        }
        return names;
    }

    static String[] result(Activity activity) {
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

        shadowOf(list).performItemClick(2);
        shadowOf(list).performItemClick(0);
        explorer.getActionBar().getCustomView().findViewById(R.id.linearLayout_load).performClick();

        assertArrayEquals(new String[] {new File(mExchange, "a.ppbm").getPath(), new File(mExchange, "b.ppbm").getPath()},
                result(explorer));
    }
}
