/*
 * Drives the backup screen's Google Drive row against a local DriveServer. setUp starts the server
 * and passes its root URL through a system property, pins the time zone, installs Play, adds a
 * Google account and registers free space for local storage. Each test opens the screen with open,
 * taps the row, and answers the sign-in screen's account picker with signIn. It then waits with
 * Waiting.until for work the screens run on real threads. CloudStorageManager's provider is static
 * shared state: signedIn sets it before asking, and open waits for the rows' tasks to settle it.
 * tearDown restores the zone, property and crash handler.
 */
package com.zenvetia.cloudstorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.billing.displayPurchase.BillingMainTest;
import com.zenvetia.cloudstorage.interfaces.BackupRestoreActivity;
import com.zenvetia.cloudstorage.interfaces.BackupRestoreActivityTest;
import com.zenvetia.record.RecordsTestSupport;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import stubs.cloud.DriveServer;

/**
 * Google Drive backup through the backup screen's Google Drive row, on a device with the Play
 * store, Play services and a Google account outside China (the screen hides the row otherwise).
 * (This class runs in a sandbox of its own: nothing here may load a native library.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BillingMainTest.PlayServicesPresent.class)
public class GoogleDriveTest {
    /**
     * The server the app reaches through the rooturl property; the second test replaces it, so
     * tearDown stops whichever instance is current.
     */
    private DriveServer mServer;
    /**
     * The exchange folder under external storage; setUp creates it so free-space stats can be
     * registered for its path.
     */
    private File mExchange;
    /**
     * The default zone saved here is put back in tearDown, because TimeZone.setDefault changes it
     * for the whole JVM.
     */
    private TimeZone mZone;

    @Before
    public void setUp() throws Exception {
        mServer = new DriveServer("Ada Lovelace", 15000000000L);
        mServer.start();
        // Must be set before any screen is built, and set again whenever the server is replaced,
        // because it carries this server's root URL.
        System.setProperty("cloudstorage.drive.rooturl", mServer.getRootUrl());
        mZone = TimeZone.getDefault();
        // Pinned to one zone so a run does not depend on the zone of the machine it runs on.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        // Play and the Google account below are what the screen needs before it shows the Google
        // Drive row.
        RecordsTestSupport.installGooglePlay();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ada@gmail.com", "com.google"));
        mExchange = new File(Environment.getExternalStorageDirectory(), "Worldictionary/Exchange");
        mExchange.mkdirs();
        // registerStats takes total, free and available block counts; the storage root and the
        // exchange folder each get 50000 free blocks of 100000, so local free-space checks pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(mExchange.getPath() + "/", 100000, 50000, 50000);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
        System.clearProperty("cloudstorage.drive.rooturl");
        mServer.stop();
        // the screens install the program's crash handler, which ends the process
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Starts the backup screen and waits for its account rows' start-up tasks: Dropbox's sets the
     * shared provider to Dropbox, then Google Drive's to Google Drive, before a row may be used.
     */
    private static BackupRestoreActivity open(Intent intent) {
        // setup() takes the screen through create, start and resume, which starts the account
        // rows' start-up tasks.
        BackupRestoreActivity backup = Robolectric.buildActivity(BackupRestoreActivity.class, intent).setup().get();
        // Times out with "account rows" in the failure if the provider never becomes Google Drive
        // within Waiting's limit.
        Waiting.until("account rows", () -> CloudStorageManager.getServiceProvider() == CloudStorageManager.ServiceProvider.GOOGLE_DRIVE);
        // Fails here, before any tap, if the screen hid the row, that is if Play, Play services or
        // the account was not seen.
        assertEquals(View.VISIBLE, backup.findViewById(R.id.linearLayout_GoogleDrive).getVisibility());
        return backup;
    }

    /** Answers the account picker that the sign-in screen opens over the backup screen. */
    private static void signIn(Activity host, int pickerResult) {
        // The sign-in screen is built from the intent the tapped row started on host, so it
        // receives the same extras.
        ActivityController<CloudStorageActivity> cloud = Robolectric.buildActivity(CloudStorageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // The sign-in screen's first start-for-result must be the account picker; its action is
        // checked so a different request fails here.
        Intent picker = shadowOf(cloud.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", picker.getAction());
        // The picker's answer names the account added in setUp; with RESULT_CANCELED the same
        // extras are sent, but the tests then expect no sign-in.
        shadowOf(cloud.get()).receiveResult(picker, pickerResult,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ada@gmail.com").putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        // The sign-in screen finishes itself once sign-in ends, successful or not, so its
        // finishing marks the end of its background work.
        Waiting.until("sign-in", () -> cloud.get().isFinishing());
        // Taken through pause, stop and destroy so the sign-in screen does not stay live into the
        // next step.
        cloud.pause().stop().destroy();
    }

    private static Intent bookmarkImport() {
        // An import session for bookmark files with the ppbm extension, the same intent for the
        // restore and the editor steps.
        return new Intent().putExtra("Session", "Import").putExtra("ImportFileType", "ppbm");
    }

    private static boolean signedIn(Activity activity) {
        // isLoggedIn answers for the shared provider, so it is set to Google Drive before asking.
        CloudStorageManager.setServiceProvider(CloudStorageManager.ServiceProvider.GOOGLE_DRIVE);
        return CloudStorageManager.getInstance().isLoggedIn(activity);
    }

    @Test
    public void signsInBacksUpRestoresDeletesAndSignsOut() throws Exception {
        // One word bookmark in a fresh database, so the export has one entry to send and the
        // restore one to bring back.
        PPSQLite db = RecordsTestSupport.freshDatabase();
        RecordsTestSupport.addBookmark(db, "apple", "蘋果", RecordsTestSupport.word(), "R3", "00000000000000000000000000000001", null);

        // the bookmark screen's export: its file goes up to Google Drive
        Intent exportIntent = BackupRestoreActivityTest.exportFromBookmarks();
        // The export is written before the backup screen opens; its bytes are read now because the
        // upload removes the local file, as asserted below.
        File export = new File(exportIntent.getStringExtra("ExportData"));
        byte[] exported = Files.readAllBytes(export.toPath());
        BackupRestoreActivity backup = open(exportIntent);
        // A tap on the signed-out row starts the sign-in screen, which signIn answers.
        backup.findViewById(R.id.linearLayout_GoogleDrive).performClick();
        signIn(backup, Activity.RESULT_OK);
        // The backup screen finishes itself after the upload, so its finishing marks the end.
        Waiting.until("backup", backup::isFinishing);
        assertEquals(backup.getString(R.string.Stor_sentence_BackupFinished), ShadowToast.getTextOfLatestToast());
        // After sign-in the row shows the account name the server was built with and text that
        // begins with the available-storage sentence.
        assertEquals("Ada Lovelace", ((TextView) backup.findViewById(R.id.textView_SecondaryText_GoogleDrive)).getText().toString());
        assertTrue(((TextView) backup.findViewById(R.id.textView_TertiaryText_GoogleDrive)).getText().toString()
                .startsWith(backup.getString(R.string.Stor_sentence_CloudStorageAvailable)));
        // The uploaded file keeps the local file's name and its exact bytes.
        assertArrayEquals(exported, mServer.getFile(export.getName()));
        assertFalse(export.exists());

        // the bookmarks are gone; the bookmark screen's import lists the backup, downloads and imports it
        db.removeBookmarks(db.getAllBookmarksByTypeCategory("WORD", "00000000000000000000000000000000", 0, true));
        assertFalse(db.isInBookmarkByWord("apple"));
        BackupRestoreActivity restore = open(bookmarkImport());
        restore.findViewById(R.id.linearLayout_GoogleDrive).performClick();
        // showFiles from DropboxBackupTest waits until the screen lists the given number of files
        // and returns the list: here the one backup.
        RecyclerView rows = DropboxBackupTest.showFiles(restore, 1);
        assertEquals(export.getName(), ((TextView) rows.getChildAt(0).findViewById(R.id.textView_FileName)).getText().toString());
        rows.getChildAt(0).performClick();
        // Import downloads the selected backup and imports it, after which the screen finishes
        // with RESULT_OK.
        restore.findViewById(R.id.fl_import_button).performClick();
        Waiting.until("restore", restore::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(restore).getResultCode());
        // The bookmark is back, so the downloaded file was imported into the database.
        assertTrue(db.isInBookmarkByWord("apple"));

        // the editor deletes the backup; then sign out
        BackupRestoreActivity editor = open(bookmarkImport());
        editor.findViewById(R.id.linearLayout_GoogleDrive).performClick();
        // The list is waited for before edit mode is switched on, so the edit button acts on a
        // loaded list.
        DropboxBackupTest.showFiles(editor, 1);
        editor.findViewById(R.id.frameLayout_EditButton).performClick();
        // The list is fetched again after the switch; its rows now carry remove buttons.
        RecyclerView editRows = DropboxBackupTest.showFiles(editor, 1);
        editRows.getChildAt(0).findViewById(R.id.frameLayout_RemoveButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waiting.until("delete", () -> editor.getString(R.string.Data_sentence_DeleteFileFinished).equals(ShadowToast.getTextOfLatestToast()));
        // The row leaves the list and the server no longer holds the file.
        assertEquals(0, editRows.getAdapter().getItemCount());
        assertNull(mServer.getFile(export.getName()));

        // Still signed in after three separate screens, so the sign-in outlives each screen.
        assertTrue(signedIn(editor));
        editor.findViewById(R.id.ActionButton_GoogleDrive).performClick();
        // The action button hides once sign-out ends; the check after it confirms the sign-in
        // itself is gone, not only the button.
        Waiting.until("sign-out", () -> editor.findViewById(R.id.ActionButton_GoogleDrive).getVisibility() == View.GONE);
        assertFalse(signedIn(editor));
    }

    @Test
    public void cancelledSignInStaysSignedOutAndAFullDriveRefusesTheBackup() throws Exception {
        // setUp's server is replaced by one built with 1000 in place of the large value; the
        // property must then point at the new root URL.
        mServer.stop();
        mServer = new DriveServer("Ada Lovelace", 1000);
        mServer.start();
        System.setProperty("cloudstorage.drive.rooturl", mServer.getRootUrl());
        // A 3000-byte export written straight into the exchange folder, more than the 1000 this
        // server was built with.
        File export = new File(mExchange, "worldictionary_20240102.ppbm");
        Files.write(export.toPath(), new byte[3000]);
        // An export session assembled by hand with the file's name and path, not from the bookmark
        // screen.
        BackupRestoreActivity backup = open(new Intent().putExtra("Session", "Export").putExtra("ExportFile", export.getName())
                .putExtra("ExportData", export.getPath()));

        // the person closes the account picker
        backup.findViewById(R.id.linearLayout_GoogleDrive).performClick();
        // Closing the picker leaves the app signed out and the backup screen open for another try.
        signIn(backup, Activity.RESULT_CANCELED);
        assertFalse(signedIn(backup));
        assertFalse(backup.isFinishing());

        // signed in, but the backup is larger than the free space
        backup.findViewById(R.id.linearLayout_GoogleDrive).performClick();
        signIn(backup, Activity.RESULT_OK);
        // After sign-in the screen still finishes, but with the not-enough-storage toast.
        Waiting.until("backup", backup::isFinishing);
        assertEquals(backup.getString(R.string.Stor_sentence_NotEnoughStorage), ShadowToast.getTextOfLatestToast());
        // Nothing reached the server, so the size check happens before any upload.
        assertNull(mServer.getFile(export.getName()));
    }
}
