/*
 * Drives the Dropbox backup and restore screens end to end against a local DropboxServer that each
 * test starts. Sign-in goes through CloudStorageActivity, the SDK's AuthActivity and an HTTPS
 * request that plays the browser. setUp points the two shadows in the Config and a host property
 * at that server, and tearDown stops the server and clears the property. The first test backs up,
 * restores, deletes, backs up again and signs out, and each step relies on the account state the
 * one before left. The second test cancels a sign-in and then hits an account too small for the
 * export. showFiles and findLast find and lay out the file list that the Dropbox row opens.
 */
package com.zenvetia.cloudstorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.android.AuthActivity;
import com.zenvetia.cloudstorage.interfaces.BackupRestoreActivity;
import com.zenvetia.cloudstorage.interfaces.BackupRestoreEditorFragment;
import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.worldictionaryLite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;

import stubs.cloud.DropboxServer;

/**
 * Robolectric applies shadows only to classes it instruments, so the SDK's http package and
 * DbxRequestUtil are named here beside the two shadows that replace parts of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDbxSSLConfig.class, ShadowDbxRequestUtil.class},
        instrumentedPackages = {"com.dropbox.core.http", "com.dropbox.core.DbxRequestUtil"})
public class DropboxBackupTest {
    // Replaced by setUp before every test; the second test replaces it again with a smaller
    // account.
    private DropboxServer mServer;
    // The Worldictionary/Exchange folder under external storage, where exports are written and
    // where restored files land.
    private File mExchange;

    @Before
    public void setUp() throws Exception {
        // The third argument acts as the account's space: here 2,000,000,000 bytes covers every
        // upload in the first test, while the second test's 1000 refuses a 3000-byte export.
        mServer = new DropboxServer("Ada Lovelace", "ada@example.com", 2000000000L);
        mServer.start();
        // The port is only known after start(), so the shadows and the host property are set after
        // it and before any screen contacts the server.
        ShadowDbxSSLConfig.sTrusted = mServer.getClientSslContext();
        ShadowDbxRequestUtil.sPort = mServer.getPort();
        // Cleared in tearDown, so no later test reads the host of a server that is stopped there.
        System.setProperty("cloudstorage.dropbox.host", mServer.getHost());
        mExchange = new File(Environment.getExternalStorageDirectory(), "Worldictionary/Exchange");
        // Created up front so tests can write export files before any screen has run.
        mExchange.mkdirs();
    }

    @After
    public void tearDown() {
        System.clearProperty("cloudstorage.dropbox.host");
        mServer.stop();
        // the screens install the program's crash handler, which ends the process
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Signs in the way a person does: CloudStorageActivity, the SDK's AuthActivity, the browser. */
    private void signIn(Activity host) throws IOException {
        // Each hop is read with getNextStartedActivity, which removes it from the queue, so the
        // caller must have just clicked the Dropbox row so that the host's next start is
        // CloudStorageActivity.
        Intent cloudIntent = shadowOf(host).getNextStartedActivity();
        ActivityController<CloudStorageActivity> cloud = Robolectric.buildActivity(CloudStorageActivity.class, cloudIntent).setup();
        Intent authIntent = shadowOf(cloud.get()).getNextStartedActivity();
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, authIntent).setup();
        // AuthActivity starts the browser later, so the test polls; peekNextStartedActivity leaves
        // the intent queued so the next line can still take it.
        Waiting.until("browser", () -> shadowOf(auth.get()).peekNextStartedActivity() != null);
        Intent browser = shadowOf(auth.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // The browser page is fetched directly with the server's client SSL context, and redirects
        // are not followed. This keeps the 302's Location URL, which is handed back to
        // AuthActivity as a new VIEW intent, the way a browser returns to the app.
        HttpsURLConnection page = (HttpsURLConnection) new URL(browser.getDataString()).openConnection();
        page.setSSLSocketFactory(mServer.getClientSslContext().getSocketFactory());
        page.setInstanceFollowRedirects(false);
        assertEquals(HttpURLConnection.HTTP_MOVED_TEMP, page.getResponseCode());
        auth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
        // AuthActivity finishes once it has received that redirect.
        assertTrue(auth.get().isFinishing());
        auth.pause().stop().destroy();

        // Pausing and resuming CloudStorageActivity mimics the return from AuthActivity; on that
        // resume it finishes, and the backup screen carries on.
        cloud.pause().resume();
        assertTrue(cloud.get().isFinishing());
        cloud.pause().stop().destroy();
    }

    @Test
    public void signsInBacksUpRestoresDeletesAndSignsOut() throws Exception {
        // export, as the bookmark screen starts it
        File export = new File(mExchange, "worldictionary_20240101.ppbm");
        // The content "bookmarks" is compared byte for byte with the server's copy after the
        // backup.
        Files.write(export.toPath(), "bookmarks".getBytes());
        // These extras match what the bookmark screen puts on an export: the session, the file
        // name and its full local path.
        Intent exportIntent = new Intent().putExtra("Session", "Export").putExtra("ExportFile", export.getName())
                .putExtra("ExportData", export.getPath());
        BackupRestoreActivity backup = Robolectric.buildActivity(BackupRestoreActivity.class, exportIntent).setup().get();
        // Clicking the Dropbox row while signed out starts the chain that signIn walks through.
        backup.findViewById(R.id.linearLayout_Dropbox).performClick();
        signIn(backup);
        // The backup completes later, so the test waits for the screen to finish before checking
        // the toast and the row texts.
        Waiting.until("backup", backup::isFinishing);
        assertEquals(backup.getString(R.string.Stor_sentence_BackupFinished), ShadowToast.getTextOfLatestToast());
        // After the backup, the Dropbox row shows the account's display name and a free-space
        // line.
        assertEquals("Ada Lovelace", ((TextView) backup.findViewById(R.id.textView_SecondaryText_Dropbox)).getText().toString());
        assertTrue(((TextView) backup.findViewById(R.id.textView_TertiaryText_Dropbox)).getText().toString()
                .startsWith(backup.getString(R.string.Stor_sentence_CloudStorageAvailable)));
        assertArrayEquals("bookmarks".getBytes(), mServer.getFile("/Worldictionary/" + export.getName()));
        // The local export file no longer exists after a successful upload.
        assertFalse(export.exists());

        // restore, as the dictionary manager starts an import: list the folder, check a file, import it
        mServer.putFile("/Worldictionary/stardict.tar.bz2", "dictionary".getBytes());
        // Registers 100000 blocks, with 50000 free and 50000 available, for external storage, so
        // the restore has room to download locally.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // With ImportFileType bz2 the list holds only stardict.tar.bz2, even though the .ppbm
        // backup from the first step is in the same folder; showFiles therefore waits for exactly
        // 1 row.
        Intent importIntent = new Intent().putExtra("Session", "Import").putExtra("ImportFileType", "bz2");
        BackupRestoreActivity restore = Robolectric.buildActivity(BackupRestoreActivity.class, importIntent).setup().get();
        restore.findViewById(R.id.linearLayout_Dropbox).performClick();
        RecyclerView rows = showFiles(restore, 1);
        assertEquals("stardict.tar.bz2", ((TextView) rows.getChildAt(0).findViewById(R.id.textView_FileName)).getText().toString());
        // Clicking the row selects the file, and the import button then downloads it.
        rows.getChildAt(0).performClick();
        restore.findViewById(R.id.fl_import_button).performClick();
        Waiting.until("restore", restore::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(restore).getResultCode());
        File imported = new File(mExchange, "stardict.tar.bz2");
        // The result carries the local path the file was downloaded to, which is in the Exchange
        // folder, and the bytes there equal what was put on the server.
        assertArrayEquals(new String[] {imported.getPath()},
                ((FEResult) shadowOf(restore).getResultIntent().getSerializableExtra("FERESULT")).mAllPath);
        assertArrayEquals("dictionary".getBytes(), Files.readAllBytes(imported.toPath()));

        // the bookmark import lists the backup; its editor deletes it; then sign out
        Intent bookmarkImport = new Intent().putExtra("Session", "Import").putExtra("ImportFileType", "ppbm");
        // A ppbm import lists only the backup file, not the .bz2, so again exactly one row
        // appears.
        BackupRestoreActivity editor = Robolectric.buildActivity(BackupRestoreActivity.class, bookmarkImport).setup().get();
        editor.findViewById(R.id.linearLayout_Dropbox).performClick();
        showFiles(editor, 1);
        // The edit button shows the editor's list. findLast takes the last RecyclerView in the
        // fragment frame, so the editor's list is the one laid out and returned.
        editor.findViewById(R.id.frameLayout_EditButton).performClick();
        RecyclerView editRows = showFiles(editor, 1);
        editRows.getChildAt(0).findViewById(R.id.frameLayout_RemoveButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion completes later; its toast marks the point where the list and the server
        // can be checked.
        Waiting.until("delete", () -> editor.getString(R.string.Data_sentence_DeleteFileFinished).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, editRows.getAdapter().getItemCount());
        // After the deletion the server holds no file at that path.
        assertEquals(null, mServer.getFile("/Worldictionary/" + export.getName()));

        // an export whose backup needed room: the editor's backup button uploads the export file
        Files.write(export.toPath(), "bookmarks".getBytes());
        // mListFileReason is static, so it is set before the screen is built and reset to
        // SELECT_RESTORE_FILE afterwards to leave other tests unaffected.
        BackupRestoreActivity.mListFileReason = BackupRestoreActivity.LIST_FILE_REASON.BACKUP_REQUIRE_STORAGE;
        BackupRestoreActivity again = Robolectric.buildActivity(BackupRestoreActivity.class, exportIntent).setup().get();
        // commitNow adds the editor fragment at once, so its backup button can be found on the
        // next line.
        again.getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_BackupRestoreFragment, BackupRestoreEditorFragment.newInstance()).commitNow();
        again.findViewById(R.id.textView_BackupButton).performClick();
        // The last toast is still the delete message from the earlier step, so the wait ends when
        // any newer toast appears; the next line then checks that it is the backup message.
        Waiting.until("backup again", () -> !again.getString(R.string.Data_sentence_DeleteFileFinished).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(again.getString(R.string.Stor_sentence_BackupFinished), ShadowToast.getTextOfLatestToast());
        assertArrayEquals("bookmarks".getBytes(), mServer.getFile("/Worldictionary/" + export.getName()));
        BackupRestoreActivity.mListFileReason = BackupRestoreActivity.LIST_FILE_REASON.SELECT_RESTORE_FILE;

        // The provider is chosen before getInstance() asks whether the account is signed in.
        CloudStorageManager.setServiceProvider(CloudStorageManager.ServiceProvider.DROPBOX_V2);
        assertTrue(CloudStorageManager.getInstance().isLoggedIn(editor));
        // This button signs out; idling the main looper runs any work the click posted before the
        // state is checked.
        editor.findViewById(R.id.ActionButton_Dropbox).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(CloudStorageManager.getInstance().isLoggedIn(editor));
        assertEquals(android.view.View.GONE, editor.findViewById(R.id.ActionButton_Dropbox).getVisibility());
    }

    @Test
    public void cancelledSignInStaysSignedOutAndAFullDropboxRefusesTheBackup() throws Exception {
        // Swaps in a server with 1000 bytes of space, and rewires the shadows and host property
        // because the new server has its own port.
        mServer.stop();
        mServer = new DropboxServer("Ada Lovelace", "ada@example.com", 1000);
        mServer.start();
        ShadowDbxSSLConfig.sTrusted = mServer.getClientSslContext();
        ShadowDbxRequestUtil.sPort = mServer.getPort();
        System.setProperty("cloudstorage.dropbox.host", mServer.getHost());
        File export = new File(mExchange, "worldictionary_20240102.ppbm");
        // 3000 zero bytes, larger than the 1000 the account offers.
        Files.write(export.toPath(), new byte[3000]);
        Intent exportIntent = new Intent().putExtra("Session", "Export").putExtra("ExportFile", export.getName())
                .putExtra("ExportData", export.getPath());
        BackupRestoreActivity backup = Robolectric.buildActivity(BackupRestoreActivity.class, exportIntent).setup().get();

        // the person leaves the sign-in page without signing in
        backup.findViewById(R.id.linearLayout_Dropbox).performClick();
        ActivityController<CloudStorageActivity> cloud = Robolectric.buildActivity(CloudStorageActivity.class,
                shadowOf(backup).getNextStartedActivity()).setup();
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class,
                shadowOf(cloud.get()).getNextStartedActivity()).setup();
        // This wait takes the browser intent off the queue, so the sign-in page is never visited.
        Waiting.until("browser", () -> shadowOf(auth.get()).getNextStartedActivity() != null);
        // Resuming AuthActivity without the redirect is how leaving the page looks to it; it then
        // finishes without a sign-in.
        auth.pause().resume();
        assertTrue(auth.get().isFinishing());
        auth.pause().stop().destroy();
        cloud.pause().resume();
        assertTrue(cloud.get().isFinishing());
        cloud.pause().stop().destroy();
        // Idling lets posted work from the cancelled sign-in run before the state is checked:
        // still signed out, and the backup screen stays open.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CloudStorageManager.setServiceProvider(CloudStorageManager.ServiceProvider.DROPBOX_V2);
        assertFalse(CloudStorageManager.getInstance().isLoggedIn(backup));
        assertFalse(backup.isFinishing());

        // signed in, but the backup is larger than the free space
        backup.findViewById(R.id.linearLayout_Dropbox).performClick();
        // The second attempt signs in fully, and the upload is then refused for lack of space.
        signIn(backup);
        Waiting.until("backup", backup::isFinishing);
        assertEquals(backup.getString(R.string.Stor_sentence_NotEnoughStorage), ShadowToast.getTextOfLatestToast());
        // Nothing was uploaded.
        assertEquals(null, mServer.getFile("/Worldictionary/" + export.getName()));
    }

    /** Waits for the file list that the Dropbox row opens, and lays it out. */
    static RecyclerView showFiles(Activity activity, int count) {
        // Polls until the last RecyclerView under the fragment frame has an adapter with exactly
        // count items; a list with more or fewer rows keeps the wait going.
        Waiting.until("file list", () -> {
            View list = activity.findViewById(R.id.frameLayout_BackupRestoreFragment);
            RecyclerView rows = findLast(list);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == count;
        });
        RecyclerView rows = findLast(activity.findViewById(R.id.frameLayout_BackupRestoreFragment));
        // A RecyclerView creates its row views during layout, so it is measured and laid out at
        // 480x800 to let getChildAt return rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    // Searches depth first and lets each later match replace an earlier one, so the result is the
    // last RecyclerView in child order. A RecyclerView's own children are not searched, and the
    // result is null when none is found.
    private static RecyclerView findLast(View root) {
        RecyclerView found = null;
        if (root instanceof RecyclerView) {
            found = (RecyclerView) root;
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView inner = findLast(((ViewGroup) root).getChildAt(i));
                found = (inner != null) ? inner : found;
            }
        }
        return found;
    }
}
