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
import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Function;

import stubs.cloud.DriveServer;

/** Google Drive backup through CloudStorageManager, with the calls the backup screen makes. */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveTest {
    private DriveServer mServer;
    private Activity mHost;

    static class Result extends CloudListener {
        volatile boolean mDone;
        int mCode;
        Object mValue;

        @Override
        public void onReturn(int id, int reason, String key, Object objects) {
            mCode = reason;
            mValue = objects;
            mDone = true;
        }

        @Override
        public void onProgress(int id, long downloaded, long max) {
        }
    }

    static Result call(Function<CloudListener, Boolean> request) {
        Result result = new Result();
        assertTrue(request.apply(result));
        Waiting.until("cloud result", () -> result.mDone);
        return result;
    }

    @Before
    public void setUp() throws Exception {
        mServer = new DriveServer("Ada Lovelace", 15000000000L);
        mServer.start();
        System.setProperty("cloudstorage.drive.rooturl", mServer.getRootUrl());
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(AccountManager.get(mHost)).addAccount(new Account("ada@gmail.com", "com.google"));
        CloudStorageManager.setServiceProvider(CloudStorageManager.ServiceProvider.GOOGLE_DRIVE);
    }

    @After
    public void tearDown() {
        System.clearProperty("cloudstorage.drive.rooturl");
        mServer.stop();
    }

    private void signIn(Result login) {
        ActivityController<CloudStorageActivity> cloud = Robolectric.buildActivity(CloudStorageActivity.class,
                shadowOf(mHost).getNextStartedActivity()).setup();
        Intent picker = shadowOf(cloud.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", picker.getAction());
        shadowOf(cloud.get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ada@gmail.com").putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        Waiting.until("sign-in", () -> cloud.get().isFinishing());
        cloud.pause().stop().destroy();
        assertTrue(login.mDone);
    }

    @Test
    public void signsInBacksUpListsRestoresDeletesAndSignsOut() throws Exception {
        CloudStorageManager manager = CloudStorageManager.getInstance();
        assertFalse(manager.isLoggedIn(mHost));
        Result login = new Result();
        assertTrue(manager.login(mHost, mHost, 0, login));
        signIn(login);
        assertEquals(0, login.mCode);

        CloudInfo info = (CloudInfo) call(l -> manager.getDriveInfo(mHost, 0, l)).mValue;
        assertEquals("Ada Lovelace", info.mDisplayName);
        assertEquals(15000000000L, info.mTotalSpace);

        File exchange = new File(Environment.getExternalStorageDirectory(), "Worldictionary/Exchange");
        exchange.mkdirs();
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        File export = new File(exchange, "worldictionary_20240101.ppbm");
        Files.write(export.toPath(), "bookmarks".getBytes());
        Result created = call(l -> manager.createFolder(mHost, "/", "Worldictionary", 0, l));
        assertEquals(0, created.mCode);
        assertEquals(-6, call(l -> manager.createFolder(mHost, "/", "Worldictionary", 0, l)).mCode);
        Result uploaded = call(l -> manager.uploadFile(mHost, (CloudEntry) created.mValue, export.getName(), export.getPath(), 0, l));
        assertEquals(0, uploaded.mCode);
        assertArrayEquals("bookmarks".getBytes(), mServer.getFile(export.getName()));
        assertTrue(export.delete());

        CloudEntry folder = (CloudEntry) call(l -> manager.getFolder(mHost, "/", "Worldictionary", 0, l)).mValue;
        @SuppressWarnings("unchecked")
        List<CloudEntry> files = (List<CloudEntry>) call(l -> manager.listFiles(mHost, folder, "ppbm", 0, l)).mValue;
        assertEquals(1, files.size());
        assertEquals(export.getName(), files.get(0).mName);
        assertEquals(9L, (long) files.get(0).mFileSize);

        assertEquals(0, call(l -> manager.downloadFile(mHost, export.getPath(), files.get(0), 0, l)).mCode);
        assertArrayEquals("bookmarks".getBytes(), Files.readAllBytes(export.toPath()));

        assertEquals(0, call(l -> manager.deleteFile(mHost, files.get(0), 0, l)).mCode);
        assertNull(call(l -> manager.listFiles(mHost, folder, "ppbm", 0, l)).mValue);
        assertFalse(mServer.listTitles().contains(export.getName()));

        assertEquals(0, call(l -> manager.logout(mHost, 0, l)).mCode);
        assertFalse(manager.isLoggedIn(mHost));
    }

    @Test
    public void refusesOtherProvidersEntriesAndReportsAMissingFile() throws Exception {
        Result login = new Result();
        assertTrue(CloudStorageManager.getInstance().login(mHost, mHost, 0, login));
        signIn(login);
        CloudStorageManager manager = CloudStorageManager.getInstance();
        CloudEntry folder = (CloudEntry) call(l -> manager.createFolder(mHost, "/", "Worldictionary", 0, l)).mValue;
        File local = new File(mHost.getCacheDir(), "a.ppbm");
        Files.write(local.toPath(), "a".getBytes());
        CloudEntry file = (CloudEntry) call(l -> manager.uploadFile(mHost, folder, "a.ppbm", local.getPath(), 0, l)).mValue;

        CloudEntry dropboxEntry = new CloudEntry();
        dropboxEntry.mServiceProvider = CloudStorageManager.ServiceProvider.DROPBOX_V2;
        dropboxEntry.mId = file.mId;
        assertFalse(manager.deleteFile(mHost, dropboxEntry, 0, new Result()));
        assertFalse(manager.listFiles(mHost, file, "ppbm", 0, new Result()));

        assertEquals(0, call(l -> manager.deleteFile(mHost, file, 0, l)).mCode);
        assertEquals(-5, call(l -> manager.downloadFile(mHost, local.getPath(), file, 0, l)).mCode);
    }
}
