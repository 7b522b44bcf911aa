/*
 * Downloads, unpacks, marks and deletes the two language databases on external storage, and
 * reports whether each one is installed. download and delete each start a DownloadDeleteTask, and
 * its mode field picks the branch. The download branch fetches a zip over FTP into the app data
 * directory, unzips it under the database directory, writes a marker file into that language's
 * subdirectory and removes the zip. The delete branch removes the language's subdirectory. The
 * task holds a wake lock and shows a progress dialog from onPreExecute until onPostExecute, and
 * isDbExist treats the marker file as proof of installation.
 */
package com.zenvetia.engine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;

import com.android.vending.licensing.util.Base64;
import com.zenvetia.jni.PPhraseProtect;
import com.zenvetia.license.PPLicenseChecker;
import com.zenvetia.util.FtpManager;
import com.zenvetia.util.ZipUtils;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class DrEyeDBHelper {

    private static final String FTP_DIR = "/DrEye/";
    private static final String DB_EN2CHT = "dreye_en_cht.zip";
    private static final String DB_EN2CHS = "dreye_en_chs.zip";
    /**
     * Remote file name used only when the language code matches neither language constant.
     */
    private static final String FTP_ZIP_FILE = "dreye.zip";

    /**
     * Language codes accepted by download, delete, isDbExist and getDbFileName; any other value
     * falls through each switch unchanged.
     */
    public static final int LANG_TRAD_CHINESE = 500;
    public static final int LANG_SIMP_CHINESE = 501;

    public static String DREYE_PATH = Environment.getExternalStorageDirectory()
            .getPath() + "/dreye/";
    public static String DREYE_DB_PATH = Environment.getExternalStorageDirectory()
            .getPath() + "/dreye/Database/";
    /**
     * Per-language subdirectories that the unzipped archive is expected to create under
     * DREYE_DB_PATH; delete removes one of these, and the marker file is written into one.
     */
    public static String DREYE_DB_TRAD_PATH = Environment.getExternalStorageDirectory()
            .getPath() + "/dreye/Database/4000/";
    public static String DREYE_DB_SIMP_PATH = Environment.getExternalStorageDirectory()
            .getPath() + "/dreye/Database/0000/";
    /**
     * Marker file name; isDbExist looks only for this file, so a language counts as installed only
     * after the download step has written it.
     */
    public static String DICT_PP = "dict_pp.dat";

    public static final int DOWNLOAD = 0;
    public static final int DELETE = 1;

    /**
     * Static, so every constructor call replaces the context for all instances; each task copies
     * it when it is created.
     */
    private static Context mContext;

    public DrEyeDBHelper(Context aContext) {
        mContext = aContext;
    }

    /**
     * Returns true at once; the real outcome arrives later through the Handler and the closing
     * dialog.
     */
    public boolean download(int aLang, Handler aHandler) {
        DownloadDeleteTask downloadTask = new DownloadDeleteTask(mContext, DOWNLOAD, aHandler);
        downloadTask.execute(aLang);
        return true;
    }

    public boolean delete(int aLang, Handler aHandler) {
        boolean isSuccess = false;
        DownloadDeleteTask deleteTask = new DownloadDeleteTask(mContext, DELETE, aHandler);
        try {
            // get() blocks until doInBackground returns, so the flag is the task's result; on
            // interruption or execution failure false is returned.
            isSuccess = deleteTask.execute(aLang).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Deletes children before the directory itself, because File.delete fails on a non-empty
     * directory; a path that does not exist is ignored.
     */
    private void deleteRecursive(File aFileOrDirectory) {
        if (aFileOrDirectory.exists()) {
            if (aFileOrDirectory.isDirectory()) {
                for (final File child : aFileOrDirectory.listFiles())
                    deleteRecursive(child);
            }
            aFileOrDirectory.delete();
        }
    }

    /**
     * Inner (non-static) class so it can call deleteRecursive; mType selects the DOWNLOAD or
     * DELETE branch.
     */
    public class DownloadDeleteTask extends AsyncTask<Integer, Integer, Boolean> {

        private ProgressDialog mProgressDialog;
        private int mType;
        private android.os.PowerManager.WakeLock mWakeLock;
        private Context mContext;
        private Handler mHandler;
        /**
         * Set only by the download fault callback; it is the background result and also picks the
         * closing message in onPostExecute, which resets it.
         */
        private boolean mIsDownloadError = false;

        public DownloadDeleteTask(Context aContext, int aType, Handler aHandler) {
            mType = aType;
            mContext = aContext;
            mHandler = aHandler;
        }

        @Override
        protected void onPreExecute() {
            // A partial wake lock keeps the CPU running during the transfer or deletion;
            // onPostExecute releases it.
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            mWakeLock.acquire();

            mProgressDialog = new ProgressDialog(mContext);
            if (mType == DOWNLOAD)
                mProgressDialog.setMessage(mContext.getText(R.string.download_db));
            else if (mType == DELETE)
                mProgressDialog.setMessage(mContext.getText(R.string.bookmark_delete_title));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(final Integer... params) {
            int lang = params[0];
            if (mType == DOWNLOAD) {
                // The returned array is read as host, user name and password at indices 0, 1 and
                // 2.
                String ftpInfo[] = PPhraseProtect.getPhraseInfo(mContext);
                // ========FTP host and login========
                String ftpServer = ftpInfo[0];
                String ftpUser = ftpInfo[1];
                String ftpPass = ftpInfo[2];

                // ========Connect to FTP========
                final FtpManager ftpManager = new FtpManager();
                ftpManager.setHost(ftpServer);
                ftpManager.setLoginInfo(ftpUser, ftpPass);
                ftpManager.connect();

                // ========Download zip file========
                String fileName = FTP_ZIP_FILE;
                // For example, lang 500 selects DB_EN2CHT, so the remote path becomes FTP_DIR plus
                // that name, and the local copy gets the same name in the app data directory.
                switch (lang) {
                // ========Traditional Chinese========
                    case LANG_TRAD_CHINESE:
                        fileName = DB_EN2CHT;
                        break;
                    // ========Simplify Chinese========
                    case LANG_SIMP_CHINESE:
                        fileName = DB_EN2CHS;
                        break;
                }
                final String localPath = mContext.getApplicationInfo().dataDir + "/" + fileName;
                String ftpPath = FTP_DIR + fileName;
                // The listener reports progress, then either finishes (unzip, mark, remove the
                // zip) or faults (remove the zip, flag the error).
                ftpManager.download(ftpPath, localPath,
                        new FtpManager.OnDownloadListener() {
                            @Override
                            public void onDownloading(int aPercent) {
                                progressUpdate(aPercent);
                            }

                            @Override
                            public void onDownloadFinish() {
                                // Creates the parent folders before unzipping so that the
                                // extraction target exists.
                                File dreyePath = new File(DREYE_PATH);
                                if (!dreyePath.exists())
                                    dreyePath.mkdirs();
                                File dbPath = new File(DREYE_DB_PATH);
                                if (!dbPath.exists())
                                    dbPath.mkdirs();

                                File zipFile = new File(localPath);
                                ZipUtils.unzipFile(zipFile, dbPath);
                                // Mark the database with the encoded device MAC address
                                String macAddr = PPLicenseChecker.getWifiMacAddress(mContext)
                                        .toUpperCase();
                                // The marker content is the Base64 form of the upper-cased Wi-Fi
                                // MAC address of this device.
                                String encodeStr = Base64.encode(macAddr.getBytes());
                                // The branch is chosen from the local file name, not from lang;
                                // any name other than the traditional archive writes into the
                                // simplified directory.
                                if (localPath.contains(DB_EN2CHT)) {
                                    FileWriter fw;
                                    try {
                                        fw = new FileWriter(new File(DREYE_DB_TRAD_PATH, DICT_PP));
                                        fw.write(encodeStr);
                                        fw.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    FileWriter fw;
                                    try {
                                        fw = new FileWriter(new File(DREYE_DB_SIMP_PATH, DICT_PP));
                                        fw.write(encodeStr);
                                        fw.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The zip is removed only after extraction, so no copy stays in
                                // app data.
                                if (zipFile.exists())
                                    zipFile.delete();

                                // Message code 1 tells the caller that the download finished.
                                mHandler.sendEmptyMessage(1);
                            }

                            @Override
                            public void onDownloadFault() {
                                mIsDownloadError = true;
                                File zipFile = new File(localPath);
                                if (zipFile.exists())
                                    zipFile.delete();

                                // Message code 3 tells the caller that the download failed; the
                                // partial zip is removed first.
                                mHandler.sendEmptyMessage(3);
                            }
                        });
                // Sets the bar to 100 once download returns, whatever the outcome was.
                progressUpdate(100);
            } else if (mType == DELETE) {
                File dbPath = null;
                switch (lang) {
                    case LANG_TRAD_CHINESE:
                        dbPath = new File(DREYE_DB_TRAD_PATH);
                        break;
                    case LANG_SIMP_CHINESE:
                        dbPath = new File(DREYE_DB_SIMP_PATH);
                        break;
                }
                // An unknown language code leaves dbPath null, so nothing is deleted, yet the task
                // still reports success.
                if (dbPath != null) {
                    deleteRecursive(dbPath);
                }
                publishProgress(100);
            }
            // Delete always yields true here; download yields false only if the fault callback
            // ran.
            return !mIsDownloadError;
        }

        /**
         * Public wrapper so the anonymous listener can reach the protected publishProgress.
         */
        public void progressUpdate(int aPercent) {
            publishProgress(aPercent);
        }

        @Override
        protected void onProgressUpdate(Integer... percent) {
            // Runs on the UI thread; percent[0] is the value given to publishProgress, from 0 to
            // 100.
            mProgressDialog.setProgress(percent[0]);
        }

        @Override
        protected void onPostExecute(Boolean aSuccess) {
            // Releases the lock acquired in onPreExecute; an AsyncTask instance runs once, so
            // acquire and release pair up.
            mWakeLock.release();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if (mType == DOWNLOAD) {
                // The error flag, not aSuccess, picks the message, and clearing it keeps a later
                // reading from showing a stale failure.
                if (mIsDownloadError) {
                    builder.setMessage(R.string.download_db_fail);
                    mIsDownloadError = false;
                } else
                    builder.setMessage(R.string.download_db_complete);
            } else
                builder.setMessage(R.string.delete_db_complete);

            builder.setNeutralButton(R.string.finish_string,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds the marker file path for the language; an unknown code points at a fallback name in
     * the app data directory, which normally does not exist.
     */
    public static boolean isDbExist(Context aCon, int aLang) {
        String DB_DIR = aCon.getApplicationInfo().dataDir + "/";
        String dbName = "zenvetia_no_file";
        switch (aLang) {
        // ========Traditional Chinese========
            case LANG_TRAD_CHINESE:
                DB_DIR = DREYE_DB_TRAD_PATH;
                dbName = DICT_PP;
                break;
            // ========Simplify Chinese========
            case LANG_SIMP_CHINESE:
                DB_DIR = DREYE_DB_SIMP_PATH;
                dbName = DICT_PP;
                break;
        }
        // Plain concatenation works because every directory value ends with a slash.
        File dbFile = new File(DB_DIR + dbName);
        if (dbFile.exists())
            return true;
        return false;
    }

    /**
     * Returns null for -1, an empty string for any other unknown code, or the archive name used on
     * the FTP server.
     */
    public static String getDbFileName(int aLang) {
        if (aLang == -1)
            return null;

        String dbName = "";
        switch (aLang) {
        // ========Traditional Chinese========
            case LANG_TRAD_CHINESE:
                dbName = DB_EN2CHT;
                break;
            // ========Simplify Chinese========
            case LANG_SIMP_CHINESE:
                dbName = DB_EN2CHS;
                break;
        }
        return dbName;
    }
}
