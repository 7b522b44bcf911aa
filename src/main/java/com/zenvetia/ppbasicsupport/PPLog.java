/*
 * Writes tagged messages to logcat at four levels, each gated by its own public flag, and, when
 * LOG_TO_FILE is set, appends the same text to a per-day file under a product folder on external
 * storage. Every level method funnels into LogToFile, which builds the day's path from
 * LogFilePrefix, makes sure the folder exists, prunes old Log_ files, then appends a timestamped
 * line. changeProductName rewrites the shared LogFilePrefix, so it should run before any file
 * logging that is meant to land in the new folder. The flags, the prefix and the last prune time
 * are static and shared by all callers.
 */
package com.zenvetia.ppbasicsupport;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParseException;

public class PPLog {

    public static boolean DEBUG_ENABLE = true;  // 給開發或功能測試使用的 log
    public static boolean RELEASE_ENABLE = true;  // 上線版本所保留的 log
    public static boolean TRACE_ENABLE = true;  // 內部觀察流程使用的 Log.
    public static boolean ERROR_ENABLE = true;  // 執行到不應該出現但可以挽救的 exception 訊息.
    public static boolean LOG_TO_FILE = false;
    /**
     * Used both as the minimum gap between prune scans and as the file age at which a log file is
     * deleted.
     */
    private static final long mLimitation = 86400000 * 3;  // 3 days
    private static String mProductName = "Worldictionary";

    /**
     * Computed once at class load from the default product name; each day's file becomes
     * LogFilePrefix + yyyyMMdd + ".txt", for example <external
     * storage>/Worldictionary/Log_<yyyyMMdd>.txt.
     */
    public static String LogFilePrefix = Environment.getExternalStorageDirectory() + "/" + mProductName + "/Log_";
    /**
     * Zero until the first completed scan, so the first prune call normally goes on to scan the
     * folder.
     */
    private static long mLastCheckTime = 0;


    public static String getProductName() {
        return mProductName;
    }

    /**
     * Null or empty names are ignored; otherwise the prefix is rebuilt and the product folder is
     * created with mkdir, which creates only the last path level.
     */
    public static void changeProductName(String productName) {
        if (productName == null || productName.length() <= 0)
            return ;
        mProductName = productName;
        LogFilePrefix = Environment.getExternalStorageDirectory() + "/" + mProductName + "/Log_";

        File rootLogFolder = new File(Environment.getExternalStorageDirectory() + "/" + mProductName);
        if (rootLogFolder.exists() == false) {
            rootLogFolder.mkdir();
        }
    }

    public static void debugLog(String caller, String msg) {
        debugLog(caller, msg, null);
    }

    /**
     * The caller tag and the exception go only to logcat; LogToFile receives just msg. traceLog
     * and releaseLog follow the same pattern at warning and info level.
     */
    public static void debugLog(String caller, String msg, Throwable ex) {
        if (DEBUG_ENABLE) {
            if (ex != null)
                Log.d(caller, msg, ex);
            else
                Log.d(caller, msg);

            LogToFile(msg);
        }
    }

    public static void traceLog(String caller, String msg) {
        traceLog(caller, msg, null);
    }

    public static void traceLog(String caller, String msg, Throwable ex) {
        if (TRACE_ENABLE) {
            if (ex != null)
                Log.w(caller, msg, ex);
            else
                Log.w(caller, msg);

            LogToFile(msg);
        }
    }

    public static void releaseLog(String caller, String msg) {
        releaseLog(caller, msg, null);
    }

    public static void releaseLog(String caller, String msg, Throwable ex) {
        if (RELEASE_ENABLE) {
            if (ex != null)
                Log.i(caller, msg, ex);
            else
                Log.i(caller, msg);

            LogToFile(msg);
        }
    }

    /**
     * Deletes Log_ files directly inside folder whose last-modified time is at least mLimitation
     * behind today's parsed date, and scans at most once per mLimitation interval; the caller
     * ignores the returned value.
     */
    private static boolean RemoveLogFilesOver3Days(final File folder) {
        if (folder == null || folder.exists() == false)
            return false;

        long diff = 0;
        long lastModifiedTime = 0;

        // Today's date is formatted at day granularity and parsed back, so nowTimeSecond is the
        // same for every call within one day.
        String dateStr = DateTimeUtil.getCurrentDate("yyyyMMdd");
        try {
            long nowTimeSecond = DateTimeUtil.convertStringToUnixTime(dateStr, "yyyyMMdd");
            diff = nowTimeSecond - mLastCheckTime;
            // Throttle: after a scan recorded at T, no further scan happens until nowTimeSecond
            // reaches T + mLimitation; a value earlier than T also skips.
            if (diff < 0 || diff < mLimitation)
                return false;

            File[] filesOnFolder = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename == null || filename.isEmpty())
                        return false;

                    if (filename.startsWith("Log_")) {
                        // listFiles passes folder itself as dir, so this keeps matches to names
                        // starting with Log_ in the given folder.
                        if (dir.getAbsolutePath().equalsIgnoreCase(folder.getAbsolutePath())) {
                            return true;
                        }
                    }

                    return false;
                }
            });

            if (filesOnFolder == null)
                return false;

            for (File aFile : filesOnFolder ) {

                lastModifiedTime = aFile.lastModified(); // unix time

                // Files stamped later than today's parsed value are left alone.
                if (lastModifiedTime < nowTimeSecond) {
                    diff = nowTimeSecond - lastModifiedTime;
                    if (diff >= mLimitation) {
                        // 如果離現在超過指定天數 --> 刪除之
                        aFile.delete();
                    }
                }

            }

            // Recorded only after a scan completes; a ParseException leaves the old value, so the
            // next call tries again.
            mLastCheckTime = nowTimeSecond;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the path that was written, or an empty string when file logging is off, the folder
     * can't be used, or the write throws.
     */
    public static String LogToFile(String msg) {
        if (LOG_TO_FILE) {
            String dateStr = DateTimeUtil.getCurrentDate("yyyyMMdd");
            String logPath = LogFilePrefix + dateStr + ".txt";

            File file = new File(logPath);
            String strFolder = file.getParent();
            if (strFolder == null || strFolder.isEmpty()) {
                return "";
            }

            File folder = new File(strFolder);
            // Gives up if the parent path is a regular file, or if it doesn't exist and mkdir
            // can't create it.
            if ((folder.exists() && !folder.isDirectory()) ||
                    (!folder.exists() && !folder.mkdir())) {
                return "";
            }

            // 刪除超過3天的舊 Log File
            RemoveLogFilesOver3Days(folder);

            dateStr = DateTimeUtil.getCurrentDate("yyyy/MM/dd HH:mm:ss:SSS");
            try {
                // Opens in append mode; each entry becomes the yyyy/MM/dd HH:mm:ss:SSS timestamp,
                // a space, msg and CRLF, encoded with the platform default charset.
                if (file.exists() || file.createNewFile()) {
                    FileOutputStream fOutStream = new FileOutputStream(file, true);
                    msg = dateStr + " " + msg + "\r\n";
                    fOutStream.write(msg.getBytes());
                    fOutStream.flush();
                    fOutStream.close();
                    return logPath;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Unlike the other levels this one takes no Throwable and has no overload.
     */
    public static void errorLog(String caller, String msg) {
        if (ERROR_ENABLE) {
            Log.e(caller, msg);

            LogToFile(msg);
        }
    }

}
