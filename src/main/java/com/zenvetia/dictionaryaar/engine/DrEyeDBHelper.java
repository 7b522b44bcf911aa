/*
 * Manages the local English-Chinese dictionary databases. It checks that the traditional or
 * simplified set is complete, downloads and unpacks a zip over FTP, and deletes an installed set.
 * Download and delete both run through DownloadDeleteTask, an AsyncTask that holds a partial wake
 * lock and shows a horizontal progress dialog while it works, then shows an alert when it
 * finishes. The constructor stores the Context in a static field that download and delete pass to
 * the task, so an instance must be built before either is called. Results reach the caller as
 * MSG_DOWNLOAD_SUCCESS or MSG_DOWNLOAD_FAIL messages on the given Handler.
 */
package com.zenvetia.dictionaryaar.engine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;

import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.dictionaryaar.FtpManager;
import com.zenvetia.dictionaryaar.HandleMessageID;
import com.zenvetia.dictionaryaar.R;
import com.zenvetia.dictionaryaar.ZipUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class DrEyeDBHelper {
    /**
     * These paths are built from Const.MAIN_PATH when the class loads. Each ends with a slash
     * because the integrity checks append file names directly.
     */
    public static String DREYE_PATH = Const.MAIN_PATH + "/dreye/";
    public static String DREYE_DB_PATH = Const.MAIN_PATH + "/dreye/Database/";
    public static String DREYE_DB_TRAD_PATH = Const.MAIN_PATH + "/dreye/Database/4000/";
    public static String DREYE_DB_SIMP_PATH = Const.MAIN_PATH + "/dreye/Database/0000/";
    /**
     * An empty marker file that onDownloadFinish creates in the language folder after unpacking.
     */
    public  static String DICT_PP = "dict_pp.dat";

    // for Action
    public static final int DOWNLOAD = 0;
    /**
     * Action codes that the task uses to choose its branch in doInBackground. Only DOWNLOAD sets a
     * message on the progress dialog.
     */
    public static final int DELETE = 1;
    
    /**
     * This field is static, so it is shared by every instance, and each newly built helper
     * replaces the Context the others use.
     */
    private static Context mContext;
    /**
     * The zip names on the FTP server under FTP_DIR. The same names are used for the temporary
     * local copy in the app data directory.
     */
    private static final String DB_EN2CHT = "dreye_en_cht.zip";
    private static final String DB_EN2CHS = "dreye_en_chs.zip";
    private static final String FTP_DIR = "/DrEye/";
    /**
     * The fallback download name when the language code matches neither constant.
     */
    private static final String FTP_ZIP_FILE = "dreye.zip";

    /**
     * Language codes passed as the task parameter. getDbFileName treats -1 as "no language" and
     * returns null for it.
     */
    public static final int LANG_TRAD_CHINESE = 500;
    public static final int LANG_SIMP_CHINESE = 501;
    public DrEyeDBHelper(Context c) {
        mContext = c;
    }

    /**
     * Returns true only if the folder exists and every listed file is a regular file with exactly
     * the byte length given at the same index. The first mismatch logs which test failed and
     * returns false. The context argument is not read.
     */
    public static boolean CheckCHTDBIntegratity(Context context) {
        File f = new File(DREYE_DB_TRAD_PATH);
        if (f.exists() == false) {
            return false;
        }
        // Verify every database file exists with its expected size
        String[] file_arr = new String[] {
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "00010103.cod",
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "00010103.dec",
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "00010103.idx",
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "01010103.dat",
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "00010301.cod",
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "00010301.dec",
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "00010301.idx",
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "01010301.dat",
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "Database.doc",
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "dictMgr.ebd",
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "EcBig",
                DrEyeDBHelper.DREYE_DB_TRAD_PATH + "EcBig6"
        };
        // Each size is paired by index with file_arr, so both arrays must keep the same length and
        // order. A size of 0 means the file must exist but be empty. For example, 01010103.dat
        // with 991014 bytes fails at i = 3.
        int[] file_size = new int[] {
                25344,
                1300,
                119892,
                991015,
                25344,
                1348,
                242580,
                5659541,
                387966,
                8970,
                0,
                0
        };
        for (int i = 0; i < file_arr.length; i++) {
            String file = file_arr[i];
            f = new File(file);
            // The tests short-circuit in order. A missing file therefore logs only its existence
            // result, and the length is logged only for a regular file.
            if (f.exists() == false || f.isFile() == false || f.length() != file_size[i]) {
                Log.d("DictDebug20191024", "file "+file +" exist? "+f.exists());
                if (f.exists()) {
                    Log.d("DictDebug20191024", "file "+file +" isFile? "+f.isFile());
                    if  (f.isFile()) {
                        Log.d("DictDebug20191024", "file "+file +" length = "+f.length()+", expected length = "+file_size[i]);
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * The same check for the simplified folder, which has eleven files and a single zero-length
     * entry, EcGb.
     */
    public static boolean CheckCHSDBIntegratity(Context context) {
        File f = new File(DREYE_DB_SIMP_PATH);
        if (f.exists() == false) {
            return false;
        }
        // Verify every database file exists with its expected size
        String[] file_arr = new String[] {
                DrEyeDBHelper.DREYE_DB_SIMP_PATH + "00010102.cod",
                DrEyeDBHelper.DREYE_DB_SIMP_PATH + "00010102.dec",
                DrEyeDBHelper.DREYE_DB_SIMP_PATH + "00010102.idx",
                DrEyeDBHelper.DREYE_DB_SIMP_PATH + "01010102.dat",
                DrEyeDBHelper.DREYE_DB_SIMP_PATH + "00010201.cod",
                DrEyeDBHelper.DREYE_DB_SIMP_PATH + "00010201.dec",
                DrEyeDBHelper.DREYE_DB_SIMP_PATH + "00010201.idx",
                DrEyeDBHelper.DREYE_DB_SIMP_PATH + "01010201.dat",
                DrEyeDBHelper.DREYE_DB_SIMP_PATH + "Database.doc",
                DrEyeDBHelper.DREYE_DB_SIMP_PATH + "dictMgr.ebd",
                DrEyeDBHelper.DREYE_DB_SIMP_PATH + "EcGb"
        };
        // Paired by index with the eleven paths above. Index 7 expects 01010201.dat to be 5753020
        // bytes.
        int[] file_size = new int[] {
                25344,
                1012,
                118040,
                1527506,
                25344,
                1072,
                242540,
                5753020,
                253430,
                9441,
                0
        };
        for (int i = 0; i < file_arr.length; i++) {
            String file = file_arr[i];
            f = new File(file);
            if (f.exists() == false || f.isFile() == false || f.length() != file_size[i]) {
                Log.d("DictDebug20191024", "file "+file +" exist? "+f.exists());
                if (f.exists()) {
                    Log.d("DictDebug20191024", "file "+file +" isFile? "+f.isFile());
                    if  (f.isFile()) {
                        Log.d("DictDebug20191024", "file "+file +" length = "+f.length()+", expected length = "+file_size[i]);
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the task and returns true at once, so the return value says nothing about success.
     * The outcome arrives through the handler messages and the final alert.
     */
    public boolean download(int type, Handler handler) {
        new DownloadDeleteTask(mContext, DOWNLOAD, handler).execute(type);
        return true;
    }    
    public boolean delete(int type, Handler handler) {
        boolean result = false;
        DownloadDeleteTask dl = new DownloadDeleteTask(mContext, DELETE, handler);
        try {
            // get() blocks the calling thread until doInBackground returns. That always returns
            // true, so the result is false only when an exception is caught here.
            result = dl.execute(type).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }    
    
    /**
     * A non-static inner class, so doInBackground can call the enclosing helper's deleteRecursive.
     */
    public class DownloadDeleteTask extends AsyncTask<Integer, Integer, Boolean> {
        private ProgressDialog mProgressDialog;
        /**
         * Shadows the outer static mContext. The task uses the Context passed to its own
         * constructor.
         */
        private Context mContext;
        private int mType;
        /**
         * Set by onDownloadFault and read in onPostExecute to choose the failure or completion
         * message.
         */
        private boolean mIsDownloadError = false;
        private PowerManager.WakeLock mWakeLock;
        private Handler mHandler;

        public DownloadDeleteTask(Context context, int type, Handler handler) {
            mType = type;
            mContext = context;
            mHandler = handler;
        }
        @Override
        protected void onPreExecute() {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off. onPostExecute
            // releases it, so every path of the task must reach onPostExecute.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            mWakeLock.acquire();
            
            mProgressDialog = new ProgressDialog(mContext);
            if(mType == DOWNLOAD)
                mProgressDialog.setMessage(mContext.getText(R.string.Com_download_db));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be dismissed by the user. It stays until onPostExecute dismisses
            // it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // An empty number format hides the "n/100" count and leaves only the bar.
            mProgressDialog.setProgressNumberFormat(""); // Remove the digital indicator
            if(!mProgressDialog.isShowing())
                mProgressDialog.show();            
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // params[0] is the language code, while mType is the action chosen in the constructor.
            int type = params[0];
            if(mType == DOWNLOAD) {
                // The host, user and password are kept Base64-encoded in string resources and
                // decoded here at run time.
                final String host = new String(
                        Base64.decode(mContext.getString(R.string.Com_dict_ftp_site), Base64.DEFAULT));
                final String user = new String(
                        Base64.decode(mContext.getString(R.string.Com_dict_ftp_user), Base64.DEFAULT));
                final String pass = new String(
                        Base64.decode(mContext.getString(R.string.Com_dict_ftp_pass), Base64.DEFAULT));
                
                FtpManager ftp = new FtpManager();             
                ftp.setHost(host);
                ftp.setLoginInfo(user, pass);
                ftp.connect(); 
                
                // FTP_ZIP_FILE stays in use when the code is neither LANG_TRAD_CHINESE nor
                // LANG_SIMP_CHINESE.
                String fileName = FTP_ZIP_FILE;
                switch(type) {
                    case LANG_TRAD_CHINESE:
                        fileName = DB_EN2CHT;
                        break;
                    case LANG_SIMP_CHINESE:
                        fileName = DB_EN2CHS;
                        break;
                    default:
                        break;
                }
                final String downName = fileName; 
                // The zip is first written to the app's private data directory and then unpacked
                // under DREYE_DB_PATH.
                final String localPath = mContext.getApplicationInfo().dataDir + "/" + downName;
                ftp.download(FTP_DIR + downName, localPath, 
                        new FtpManager.OnDownloadListener() {
                            @Override
                            public void onDownloading(int progress) {
                                // Routes FtpManager progress through publishProgress so that the
                                // dialog is updated on the UI thread.
                                progressUpdate(progress);
                            }                                         

                            @Override
                            public void onDownloadFinish() {
                                // DREYE_PATH dir checking
                                File dreyeMainDir = new File(DREYE_PATH);
                                // mkdirs also creates missing parents. Both folders must exist
                                // before unzipping into DREYE_DB_PATH.
                                if (dreyeMainDir.exists() == false) {
                                    dreyeMainDir.mkdirs();
                                }
                                // DREYE_DB_PATH dir checking
                                File dreyeDbDir = new File(DREYE_DB_PATH);
                                if (dreyeDbDir.exists() == false) {
                                    dreyeDbDir.mkdirs();
                                }
                                File file = new File(localPath);
                                // Unpacks into Database/, so the zip's own entries decide where
                                // files land. The integrity checks look in the 4000/ or 0000/
                                // subfolder.
                                ZipUtils.unzipFile(file, dreyeDbDir);

                                // Create dict_pp.dat in Database Folder
                                if (localPath.contains(DrEyeDBHelper.DB_EN2CHT)) {
                                    FileWriter out_dict_pp;
                                    try {
                                        // Constructing a FileWriter creates or truncates the file,
                                        // and closing it at once leaves it zero length. If the
                                        // folder is missing, the IOException is only printed.
                                        out_dict_pp = new FileWriter(new File(DrEyeDBHelper.DREYE_DB_TRAD_PATH, DrEyeDBHelper.DICT_PP));
                                        out_dict_pp.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    FileWriter out_dict_pp;
                                    try {
                                        out_dict_pp = new FileWriter(new File(DrEyeDBHelper.DREYE_DB_SIMP_PATH, DrEyeDBHelper.DICT_PP));
                                        out_dict_pp.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                
                                // The temporary zip is removed once it has been unpacked, so
                                // isDbExist no longer finds it.
                                if (file.exists()) {
                                    file.delete();
                                }
                                // The handler is optional. Without one, the alert is the only
                                // report.
                                if(mHandler != null)
                                    mHandler.sendEmptyMessage(HandleMessageID.MSG_DOWNLOAD_SUCCESS);   
                            }
                            
                            @Override
                            public void onDownloadFault() {
                                // Besides setting the flag, this deletes any partial zip so that a
                                // retry starts from an empty file.
                                mIsDownloadError = true;
                                File file = new File(localPath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                if(mHandler != null)
                                    mHandler.sendEmptyMessage(HandleMessageID.MSG_DOWNLOAD_FAIL);                                
                            }
                });
                // Fills the bar after ftp.download returns.
                progressUpdate(100);
            } else if(mType == DELETE) {
                // An unknown language leaves delFile null, so nothing is deleted, yet the bar is
                // still set to 100 and the task returns true.
                File delFile = null;
                switch(type) {
                    case LANG_TRAD_CHINESE:
                        delFile = new File(DREYE_DB_TRAD_PATH);
                        break;
                    case LANG_SIMP_CHINESE:
                        delFile = new File(DREYE_DB_SIMP_PATH);
                        break;
                    default:
                        break;
                }
                if(delFile != null)
                    deleteRecursive(delFile);
                publishProgress(100);
            }
            // Always true, whatever the outcome. Download failure is reported through
            // mIsDownloadError and the handler instead.
            return true;            
        }
        
        
        public void progressUpdate(int progress) {
            publishProgress(progress);
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread with the value given to publishProgress, 0 to 100.
            mProgressDialog.setProgress(progress[0]);
        }
        @Override
        protected void onPostExecute(Boolean param) {
            // Releases the lock taken in onPreExecute.
            mWakeLock.release();
            AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
            // For DELETE no message is set, so the alert shows only the OK button.
            if(mType == DOWNLOAD)  {
                if(mIsDownloadError) {
                    dlg.setMessage(R.string.Com_download_db_fail);
                    mIsDownloadError = false;
                } else {
                    dlg.setMessage(R.string.Com_download_db_complete);                    
                }
            }            
            dlg.setPositiveButton(R.string.Menu_alert_dlg_button_ok , new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();                    
                }
            });            
            dlg.show();
            // The progress dialog is dismissed after the alert has been shown.
            mProgressDialog.dismiss();
        }
    }
    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * directory that is not empty.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);
            }
            fileOrDirectory.delete();
        }
    }

    // Checks whether the downloaded dictionary file exists.
    public static boolean isDbExist(Context context, int language) {
        // Looks for the zip in the app data directory, not the unpacked database. Both download
        // callbacks delete that zip.
        String filePath = context.getApplicationInfo().dataDir + "/";
        // An unrecognized language keeps this fixed name, and the result is whether a file of that
        // name exists.
        String fileName = "zenvetia_no_file";
        switch(language) {
            case LANG_TRAD_CHINESE:
                fileName = DB_EN2CHT;
                break;
            case LANG_SIMP_CHINESE:
                fileName = DB_EN2CHS;
                break;
        }

        filePath += fileName;
        File f = new File(filePath);
        return f.exists();
    }

    /**
     * Returns null for -1, an empty string for any other unknown code, and otherwise the zip name
     * for the language.
     */
    public static String getDbFileName(int language) {
        if(language == -1) {
            return null;
        }

        String fileName = "";
        switch(language) {
            case LANG_TRAD_CHINESE:
                fileName = DB_EN2CHT;
                break;
            case LANG_SIMP_CHINESE:
                fileName = DB_EN2CHS;
                break;
            default:
                fileName = "";
                break;
        }

        return fileName;
    }
}
