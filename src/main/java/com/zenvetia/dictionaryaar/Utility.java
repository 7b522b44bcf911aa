/*
 * Static helpers for a dictionary app. They join raw resources into one file under the app data
 * directory, or total their sizes; build and probe a folder tree on external storage; and map the
 * device time zone to a region code. They also pick the default StarDict or Lingoes dictionary
 * from saved preferences, falling back to the first one installed, edit HTML result pages as plain
 * strings, look up a word's base form through the native OCR SDK, and send a form-encoded HTTPS
 * request. Most methods stand alone, but VerifyDirStructure runs through createFolder, hasStorage,
 * checkFsWritable and safeDelete, postConnect relies on getQuery, and getDefaultEngineMode
 * combines convertIDToCode, checkApkExist and isProcessRunning.
 */
package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.ocr.JNIOCRSDK;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.apache.commons.io.IOUtils;

/**
 * Every member is static and keeps no state between calls; ShouldRequery is the only type with
 * fields, and each instance holds its own flags.
 */
public class Utility {

    /**
     * Joins up to five raw resources into dataDir/toFile in a fixed order: nodes, keys, word-right
     * map, bins, metadata. Any id of -1 is skipped. With writefile true the bytes are copied and
     * the return value stays 0. With writefile false nothing is written, and the return value is
     * the sum of available() over the opened resources; for example, two resources reporting 100
     * and 50 give 150.
     */
    public static int Copyto(Context mContext, int resIdLexiconNodes,
                             int resIdLexiconKeys, int resIdWordRightMap,
                             int resIdLexiconBins, int resIdMetaData, String toFile,
                             boolean writefile) {
        String tofilename = mContext.getApplicationInfo().dataDir + "/"
                + toFile;

        int totalLength = 0;
        File destFile = null;
        OutputStream out = null;
        byte buf[] = null;
        // In size mode destFile stays null; the check below only calls destFile.exists() when
        // writefile is true, because && short-circuits.
        if (writefile) {
            destFile = new File(tofilename);
            buf = new byte[65535];
        }

        // An already existing target file is left untouched
        if (!(writefile && destFile.exists())) {
            try {
                if (writefile) {
                    // FileOutputStream creates the file, or truncates it if it exists, so the copy
                    // always starts from an empty destination.
                    out = new FileOutputStream(destFile);
                }

                if (resIdLexiconNodes != -1) {
                    InputStream is_LexiconNodes = mContext.getResources()
                            .openRawResource(resIdLexiconNodes);
                    if (writefile) {
                        int c = 0;
                        while ((c = is_LexiconNodes.read(buf)) > 0) {
                            out.write(buf, 0, c);
                        }
                        for (byte b : buf) {
                        }
                    }else {
                        // Size mode only opens each resource to read its reported length and never
                        // reads the bytes.
                        totalLength += is_LexiconNodes.available();
                    }
                    is_LexiconNodes.close();
                }

                if (resIdLexiconKeys != -1) {
                    InputStream is_LexiconKeys = mContext.getResources()
                            .openRawResource(resIdLexiconKeys);
                    if (writefile) {
                        int c = 0;
                        while ((c = is_LexiconKeys.read(buf)) > 0) {
                            out.write(buf, 0, c);
                        }
                        for (byte b : buf) {
                        }
                    }else {
                        totalLength += is_LexiconKeys.available();
                    }
                    is_LexiconKeys.close();
                }

                if (resIdWordRightMap != -1) {
                    InputStream is_WordRightMap = mContext.getResources()
                            .openRawResource(resIdWordRightMap);
                    if (writefile) {
                        int c = 0;
                        while ((c = is_WordRightMap.read(buf)) > 0) {
                            out.write(buf, 0, c);
                        }
                        for (byte b : buf) {
                        }
                    }else {
                        totalLength += is_WordRightMap.available();
                    }
                    is_WordRightMap.close();
                }

                if (resIdLexiconBins != -1) {
                    InputStream is_LexiconBins = mContext.getResources()
                            .openRawResource(resIdLexiconBins);
                    if (writefile) {
                        int c = 0;
                        while ((c = is_LexiconBins.read(buf)) > 0) {
                            out.write(buf, 0, c);
                        }
                        for (byte b : buf) {
                        }
                    }else {
                        totalLength += is_LexiconBins.available();
                    }
                    is_LexiconBins.close();
                }

                if (resIdMetaData != -1) {
                    InputStream is_MetaData = mContext.getResources()
                            .openRawResource(resIdMetaData);
                    if (writefile) {
                        int c = 0;
                        while ((c = is_MetaData.read(buf)) > 0) {
                            out.write(buf, 0, c);
                        }
                        for (byte b : buf) {
                        }
                    }else {
                        totalLength += is_MetaData.available();
                    }
                    is_MetaData.close();
                }

                // The output is closed only after all five resources are copied, so a partial file
                // can exist only when an exception leaves the catch block to remove it.
                if (writefile) {
                    out.close();
                }
            } catch (Exception e) {
                // After a failure the partial file is closed and deleted, so a later write call
                // finds no existing file and copies again instead of keeping a truncated one.
                e.printStackTrace();
                if (writefile) {
                    IOUtils.closeQuietly(out);
                    destFile.delete();
                }
            }
        }
        // In size mode a failure returns the sum reached before the exception; in write mode the
        // result is 0 in every case.
        return totalLength;
    }

    /**
     * Renames the file to a sibling named "del_" plus the current milliseconds, then deletes that
     * renamed file. It returns true only when both steps succeed; a null or missing file returns
     * false, and if the rename works but the delete fails, the file remains under its new name.
     */
    public static boolean safeDelete(File f) {
        boolean is_delete_successfully = false;
        if (f != null && f.exists()) {
            File del = new File(f.getParent() + File.separator + "del_"
                    + Long.toString(System.currentTimeMillis()));
            boolean is_rename_successfully = f.renameTo(del);
            if (is_rename_successfully && del.delete()) {
                is_delete_successfully = true;
            }
        }
        return is_delete_successfully;

    }

    /**
     * Returns the text after the first strTagStart up to the first strTagEnd in the rest of the
     * string, or up to the last one when bDiscardStart is set. For "a<b>x</b>y</b>" with "<b>" and
     * "</b>", false gives "x" and true gives "x</b>y". If either tag is absent the result is "".
     */
    public static String findHtmlContextByTag(String strTagMixed,
                                              String strTagStart, String strTagEnd,
                                              boolean bDiscardStart) {
        int nTagStart = strTagMixed.indexOf(strTagStart);
        if (nTagStart != -1) {
            String strMixedAfterTagStart = strTagMixed.substring(nTagStart);
            int nTagEnd = !bDiscardStart ? strMixedAfterTagStart.indexOf(strTagEnd) : strMixedAfterTagStart.lastIndexOf(strTagEnd);
            if (nTagEnd == -1) {
                return "";
            }
            return strMixedAfterTagStart.substring(strTagStart.length(), nTagEnd);
        }

        return "";
    }

    /**
     * Removes the first strTagStart and everything up to and including the first strTagEnd after
     * it, keeping the text on both sides. For "a<i>b</i>c" with "<i>" and "</i>" the result is
     * "ac". Only one occurrence is removed, and the input comes back unchanged when either tag is
     * missing.
     */
    public static String removeTag(String strTagContent, String strTagStart, String strTagEnd) {
        int nTagStart = strTagContent.indexOf(strTagStart);
        if (nTagStart != -1) {
            int nTagEnd = strTagContent.indexOf(strTagEnd, nTagStart + strTagStart.length());
            if (nTagEnd != -1) {
                String strMixedBeforeTagStart = strTagContent.substring(0, nTagStart);
                String strMixedAfterTagStart = strTagContent.substring(nTagEnd + strTagEnd.length());

                StringBuilder strJ = new StringBuilder();
                strJ.append(strMixedBeforeTagStart.toCharArray());
                strJ.append(strMixedAfterTagStart.toCharArray());

                return strJ.toString();
            }
        }

        return strTagContent;
    }

    public static void searchPachageInfo(Context cxt, String strPkgName) {
        PackageManager pm = cxt.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            packageInfo.packageName.equals(strPkgName);
        }
    }

    /**
     * Returns true when the package manager resolves the name and false after a
     * NameNotFoundException; the flags only select the extra data fetched, and the result is
     * discarded.
     */
    public static Boolean isPackageExists(Context cxt, String strPkgName) {
        try {
            cxt.getPackageManager().getApplicationInfo(strPkgName,
                    PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns 6 or 0. In world-dictionary builds, 6 is chosen when the time zone maps to "CN" or
     * the application version equals 6. In other builds, 6 is chosen only when the package
     * com.android.vending is not found and isProcessRunning returns true.
     */
    public static int getDefaultEngineMode(Context context) {
        String twCode = Utility.convertIDToCode();

        int recogMode = 0;
        if (Const.mIsWorldictionary) {
            int version = VersionManage.getApplicationVersion(context);

            if (twCode.equalsIgnoreCase("CN") || version == 6) {
                recogMode = 6;
            }
        } else {
            boolean isPlayStoreUnloaded = !Utility.checkApkExist(context, "com.android.vending");
            if (isPlayStoreUnloaded) {
                if (Utility.isProcessRunning(context)) {
                    recogMode = 6;
                }
            }
        }
        return recogMode;
    }

    public static boolean isProcessRunning(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return true; // Android 7 and later are always treated as running
        }

        boolean isStarted = false;

        // Below API 24, the method scans the running processes and returns true on the first whose
        // name matches either of the two listed process names; otherwise it returns false.
        for (ProcessUtility.ProcessInfo pi : ProcessUtility.getRunningProcesses()) {
            if (pi.name.equals("com.google.android.googlequicksearchbox:search") || pi.name.equals("com.google.android.search.core.service.SearchService")) {
                return true;
            }
        }

        return isStarted;
    }

    /**
     * A null or empty name returns false without querying. GET_UNINSTALLED_PACKAGES makes the
     * lookup also find apps that were uninstalled but still have a data directory.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES );
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Maps the device time zone to a region code: "TW", "HK", "CN", "SG" or "US",
    // otherwise the time zone ID itself is returned.
    public static String convertIDToCode() {
        TimeZone timeZoneTW = TimeZone.getDefault();
        String timeID = timeZoneTW.getID();
        // The ID is split on "/"; legacy single-segment IDs such as "PRC" or "ROC" are decided by
        // the first segment, and "Asia/..." IDs by the city. Matching uses contains and is
        // case-sensitive. For example, "Asia/Kuala_Lumpur" gives "SG", "US/Pacific" and
        // "Canada/Eastern" give "US", and "Asia/Tokyo" or "Etc/GMT" come back unchanged.
        String[] id = timeID.split("/");
        /* ROC */
        if (id[0].contains("ROC")) {
            // Accept the name list for Taiwan
            return "TW";
        }
        /* Hongkong */
        else if (id[0].contains("Hongkong")) {
            // Accept the name list for Hongkong
            return "HK";
        }
        /* PRC */
        else if (id[0].contains("PRC")) {
            // Accept the name list for China
            return "CN";
        }
        /* Singapore */
        else if (id[0].contains("Singapore")) {
            // Accept the name list for Singapore
            return "SG";
        }
        /* Asia/Taipei, Asia/Hong_Kong, Asia/Macao, Asia/Shanghai, Asia/Singapore, ... */
        else if (id[0].contains("Asia")) {
            // An Asia ID whose city is not listed here leaves this branch and falls through to
            // return the full time zone ID.
            if (id[1].contains("Taipei")) {
                // Accept the name list for Taiwan
                return "TW";
            } else if (id[1].contains("Hong_Kong")) {
                // Accept the name list for Hongkong
                return "HK";
            } else if (id[1].contains("Macao")) {
                // Accept the name list for Hongkong
                return "HK";
            }else if (id[1].contains("Macau")) {
                // Accept the name list for Hongkong
                return "HK";
            } else if (id[1].contains("Choibalsan")) {
                // Accept the name list for China
                return "CN";
            } else if (id[1].contains("Chongqing")) {
                // Accept the name list for China
                return "CN";
            } else if (id[1].contains("Harbin")) {
                // Accept the name list for China
                return "CN";
            } else if (id[1].contains("Shanghai")) {
                // Accept the name list for China
                return "CN";
            } else if (id[1].contains("Singapore")) {
                // Accept the name list for Singapore
                return "SG";
            } else if (id[1].contains("Kuala_Lumpur")) {
                // Accept the name list for Singapore
                return "SG";
            }
        }
        /* America, US, Canada */
        else if (id[0].contains("America") || id[0].contains("US") || id[0].contains("Canada")) {
            return "US";
        }
        /* bypass default condition */
        return timeID;
    }

    /**
     * Applies the same mapping as the no-argument overload to a given ID instead of the device
     * default; "Europe/Paris" is returned as is.
     */
    public static String convertIDToCode(String timeID) {
        String[] id = timeID.split("/");
        /* ROC */
        if (id[0].contains("ROC")) {
            // Accept the name list for Taiwan
            return "TW";
        }
        /* Hongkong */
        else if (id[0].contains("Hongkong")) {
            // Accept the name list for Hongkong
            return "HK";
        }
        /* PRC */
        else if (id[0].contains("PRC")) {
            // Accept the name list for China
            return "CN";
        }
        /* Singapore */
        else if (id[0].contains("Singapore")) {
            // Accept the name list for Singapore
            return "SG";
        }
        /* Asia/Taipei, Asia/Hong_Kong, Asia/Macao, Asia/Shanghai, Asia/Singapore, ... */
        else if (id[0].contains("Asia")) {
            if (id[1].contains("Taipei")) {
                // Accept the name list for Taiwan
                return "TW";
            } else if (id[1].contains("Hong_Kong")) {
                // Accept the name list for Hongkong
                return "HK";
            } else if (id[1].contains("Macao")) {
                // Accept the name list for Hongkong
                return "HK";
            }else if (id[1].contains("Macau")) {
                // Accept the name list for Hongkong
                return "HK";
            } else if (id[1].contains("Choibalsan")) {
                // Accept the name list for China
                return "CN";
            } else if (id[1].contains("Chongqing")) {
                // Accept the name list for China
                return "CN";
            } else if (id[1].contains("Harbin")) {
                // Accept the name list for China
                return "CN";
            } else if (id[1].contains("Shanghai")) {
                // Accept the name list for China
                return "CN";
            } else if (id[1].contains("Singapore")) {
                // Accept the name list for Singapore
                return "SG";
            } else if (id[1].contains("Kuala_Lumpur")) {
                // Accept the name list for Singapore
                return "SG";
            }
        }
        /* America, US, Canada */
        else if (id[0].contains("America") || id[0].contains("US") || id[0].contains("Canada")) {
            return "US";
        }
        /* bypass default condition */
        return timeID;
    }

    /**
     * Only the exact ID "Asia/Seoul", ignoring case, counts; any other ID for the same zone
     * returns false.
     */
    public static boolean IsKoreanTimeZone() {
        TimeZone timeZoneKO = TimeZone.getDefault();
        String timeID = timeZoneKO.getID();
        if (timeID.equalsIgnoreCase("Asia/Seoul"))
            return true;
        return false;
    }

    /**
     * The result of delete is ignored, and a path that does not exist is a no-op.
     */
    public static void deleteFile(String strFilePath) {
        File file = new File(strFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    // delete a file or a folder with all its sub folders
    public static void deleteRecursive(File fileOrDirectory) {
        // Deletes depth-first, removing children before their directory, because File.delete does
        // not remove a directory that still has entries.
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory())
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);

            fileOrDirectory.delete();
        }
    }

    /**
     * Check the home folder and its sub folders Bookmark, Exchange,
     * LingoesDict and StarDict, creating the missing ones
     */
    public static void VerifyDirStructure() {
        // Check the home folder
        File dir = new File(Const.MAIN_PATH + "/" + Const.HOME);

        // Each missing folder is created through createFolder, which also checks writability.
        // Failures are ignored, so callers cannot tell from this method whether the folders exist
        // afterwards.
        if (!dir.exists())
            createFolder(Const.HOME);

        // Check "Home/Bookmark"
        dir = new File(Const.MAIN_PATH + "/" + Const.HOME + "/Bookmark");
        if (!dir.exists())
            createFolder(Const.HOME + "/Bookmark");

        // Check "Home/Exchange"
        dir = new File(Const.MAIN_PATH + "/" + Const.HOME + "/Exchange");
        if (!dir.exists())
            createFolder(Const.HOME + "/Exchange");

        // Check "Home/LingoesDict"
        dir = new File(Const.MAIN_PATH + "/" + Const.HOME + "/LingoesDict");
        if (!dir.exists())
            createFolder(Const.HOME + "/LingoesDict");

        // Check "Home/StarDict"
        dir = new File(Const.MAIN_PATH + "/" + Const.HOME + "/StarDict");
        if (!dir.exists())
            createFolder(Const.HOME + "/StarDict");
    }

    /**
     * Returns false without touching the disk unless external storage is mounted read-write.
     */
    private static boolean createFolder(String dirname) {
        boolean success = false;
        if (hasStorage(true)) {
            success = checkFsWritable(dirname);
        }
        return success;
    }

    /**
     * MEDIA_MOUNTED is accepted in both modes; MEDIA_MOUNTED_READ_ONLY is accepted only when write
     * access is not required; any other state returns false.
     */
    public static boolean hasStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    private static boolean checkFsWritable(String dir_name) {
        // Create a temporary file to see whether a volume is really writeable.
        String directoryName = Const.MAIN_PATH + "/" + dir_name;
        File directory = new File(directoryName);
        // mkdirs also creates missing parent folders, so a nested path such as HOME/Bookmark works
        // even before HOME exists.
        if (!directory.isDirectory()) {
            if (!directory.mkdirs()) {
                return false;
            }
        }
        // If a ".probe" file is already there, createNewFile returns false and the folder is
        // reported as not writable.
        File f = new File(directoryName, ".probe");
        try {
            if (!f.createNewFile()) {
                return false;
            }
            // The result of safeDelete is ignored; the folder counts as writable once the probe
            // file has been created.
            safeDelete(f);
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns {path, file name} of the saved StarDict when an available entry matches both the
     * stored path and the stored file name, ignoring case. Otherwise it saves the first available
     * entry's name, path and file name as the new selection and returns that entry. It returns
     * null when no dictionary is found, and the preferences change as a side effect.
     */
    public static String[] getDefaultStarDict(Context context) {
        PreferenceInfoManager preferenceInfoManager = PreferenceInfoManager.getInstance(context);
        String strStarDictFilePath = preferenceInfoManager.getSelectStarDictFilePath();
        String strStarDictName = preferenceInfoManager.getSelectStarDictFileName();

        String[] strStarDictInfo = null;

        ArrayList<StarInfo> aStarDictList = findAvailableStarDict(context);
        if (aStarDictList != null && aStarDictList.size() > 0) {
            for (StarInfo tmpStarInfo : aStarDictList) {
                if (tmpStarInfo.mStarDictFileName.equalsIgnoreCase(strStarDictName)
                        && tmpStarInfo.mStarDictPath.equalsIgnoreCase(strStarDictFilePath)) {
                    strStarDictInfo = new String[2];
                    strStarDictInfo[0] = strStarDictFilePath;
                    strStarDictInfo[1] = strStarDictName;
                    break;
                }
            }

            if (strStarDictInfo == null) { // Default
                preferenceInfoManager.setSelectStarDictName(aStarDictList.get(0).mStarDictName);
                preferenceInfoManager.setSelectStarDictFilePath(aStarDictList.get(0).mStarDictPath);
                preferenceInfoManager.setSelectStarDictFileName(aStarDictList.get(0).mStarDictFileName);

                strStarDictInfo = new String[2];
                strStarDictInfo[0] = aStarDictList.get(0).mStarDictPath;
                strStarDictInfo[1] = aStarDictList.get(0).mStarDictFileName;
            }
        }

        return strStarDictInfo;
    }

    /**
     * Same fallback as getDefaultStarDict. Here the stored dictionary name is compared against
     * each entry's dictionary name, and the matching entry's file name is returned as element 1.
     */
    public static String[] getDefaultLingoesDict(Context context) {
        PreferenceInfoManager preferenceInfoManager = PreferenceInfoManager.getInstance(context);
        String strLingoesDictFilePath = preferenceInfoManager.getSelectLingoesDictFilePath();
        String strLingoesDictName = preferenceInfoManager.getSelectLingoesDictName();

        String[] strLingoesDictInfo = null;

        ArrayList<StarInfo> aLingoesDictList = findAvailableLingoesDict(context);
        if (aLingoesDictList != null && aLingoesDictList.size() > 0) {
            for (StarInfo tmpStarInfo : aLingoesDictList) {
                if (tmpStarInfo.mStarDictName.equalsIgnoreCase(strLingoesDictName)
                        && tmpStarInfo.mStarDictPath.equalsIgnoreCase(strLingoesDictFilePath)) {
                    strLingoesDictInfo = new String[2];
                    strLingoesDictInfo[0] = strLingoesDictFilePath;
                    // The Lingoes match is found by display name, so the file name is taken from
                    // the matched entry rather than from preferences.
                    strLingoesDictInfo[1] = tmpStarInfo.mStarDictFileName;
                    break;
                }
            }

            // All three preference fields are rewritten here, so the next call finds this first
            // entry as a match.
            if (strLingoesDictInfo == null) { // Default
                preferenceInfoManager.setSelectLingoesDictName(aLingoesDictList.get(0).mStarDictName);
                preferenceInfoManager.setSelectLingoesDictFilePath(aLingoesDictList.get(0).mStarDictPath);
                preferenceInfoManager.setSelectLingoesDictFileName(aLingoesDictList.get(0).mStarDictFileName);

                strLingoesDictInfo = new String[2];
                strLingoesDictInfo[0] = aLingoesDictList.get(0).mStarDictPath;
                strLingoesDictInfo[1] = aLingoesDictList.get(0).mStarDictFileName;
            }
        }

        return strLingoesDictInfo;
    }

    /**
     * Delegates to the StarDict engine; getDefaultStarDict treats a null or empty list as "no
     * dictionary".
     */
    public static ArrayList<StarInfo> findAvailableStarDict(Context context) {
        return StarDict.getStarInfo(context);
    }

    public static ArrayList<StarInfo> findAvailableLingoesDict(Context context) {
        return LingoesDict.getLingoesInfo(context);
    }

    public static boolean hasInternetConnection(Context context) {
        // getActiveNetworkInfo is null when there is no default network, which the check below
        // handles before using it.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // if connected with internet
        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
            return true;
        }

        return false;
    }

    /**
     * Splits the recognizer output on the 0xFF character into the word and an optional handwriting
     * ID. For example, "cat" + 0xFF + "12" gives ["cat", "12"], and "cat" alone gives ["cat"].
     * Parts beyond the second are dropped, and an empty input gives [""] because split returns at
     * least one element.
     */
    public static String[] parseRecogResultString(String strResult, PreferenceInfoManager preferenceInfoManager) {
        String[] strWordForTransAndHandWritingID;
        char mark = 0xFF; // separator between the word and the handwriting ID

        strWordForTransAndHandWritingID = strResult.split(String.valueOf(mark));
        if (strWordForTransAndHandWritingID == null || Array.getLength(strWordForTransAndHandWritingID) <= 0) {
            return null;
        }

        preferenceInfoManager.getEngineMode();
        if (Array.getLength(strWordForTransAndHandWritingID) > 1) {
            String strHandWritingID = strWordForTransAndHandWritingID[1];
            return new String[]{strWordForTransAndHandWritingID[0], strHandWritingID};
        } else if (Array.getLength(strWordForTransAndHandWritingID) > 0)
            return new String[]{strWordForTransAndHandWritingID[0]};

        return null;
    }

    /**
     * Type names are matched ignoring case; "stardict" returns the selected StarDict display name,
     * "lingoes" the selected Lingoes one, and any other type returns "".
     */
    public static String getDictDBName(String dictType, PreferenceInfoManager preferenceInfoManager) {
        if ("stardict".equalsIgnoreCase(dictType) || "lingoes".equalsIgnoreCase(dictType)) {
            if ("stardict".equalsIgnoreCase(dictType))
                return preferenceInfoManager.getSelectStarDictName();
            else
                return preferenceInfoManager.getSelectLingoesDictName();
        }

        return "";
    }

    // Check whether sdcard is exist.
    public static boolean isSDCardExist() {
        // Same test as hasStorage(true): only a read-write mount counts.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Remove Yahoo dictionary toggle button & Doctor eye info
     */
    public static String removeToggleButton(Context context, String strOriginal) {
        // Null or empty input is returned as is, before any search.
        if (strOriginal == null || strOriginal.isEmpty()) {
            return strOriginal;
        }

        String strTargetProvider0 = "<div id=\"provider\" style=\"margin-top: 40px; margin-right: 40px; position: absolute; top: 0; right: 0;\"><span class=\"sprt logo\" style=\"background-image: url(http://l.yimg.com/pv/i/all/vertical/dictionary/tw_srp_metro_dictionary_201404171929.png); background-position: -21px -140px; width: 17px; height: 16px; background-repeat: no-repeat; vertical-align: top; display: inline-block; text-align: right; font-size: 13px; \"></span><a href=\"http://yun.dreye.com/ews/index_dict.php\" class=\"article_source\" target=\"_blank\" style=\"text-align: right; font-size: 11px; color: rgb(160, 160, 160);\">Dr.eye \u8b6f\u5178\u901a</a></div>";

        String strTargetProvider2 = "<div id=\"provider\" style=\"margin-top: 20px; margin-right: 20px";
        String strTargetProvider3 = "<div id=\"provider\" style=\"margin-top: 0px; margin-right: 20px";

        String strTargetLong = "class=\"title d-i\"><span style=\"font-size: 30px; line-height: 36px; margin-bottom: 6px;\" id=\"term\" class=\" mr-15\"";
        String strTargetShort = "class=\"title d-i\"><span style=\"font-size: 30px; line-height: 48px; margin-bottom: 6px;margin-top: 12px;\" id=\"term\" class=\" mr-15\"";

        String strTarget2End = "<div id=\"PPUser\">";

        // This is the 40px provider block rewritten to 20px margins; the prefix replacement below
        // then turns it into 0px top and 20px right, because its start matches strTargetProvider2.
        String strReplaceProvider1 = strTargetProvider0.replace("margin-top: 40px; margin-right: 40px", "margin-top: 20px; margin-right: 20px");

        int start = strOriginal.indexOf(strTargetProvider0);
        if (start >= 0 && start < strOriginal.length()) {
            strOriginal = strOriginal.replace(strTargetProvider0, strReplaceProvider1);
        }

        // replace acts on every occurrence: each provider div with a 20px top margin becomes 0px,
        // and each 36px title line-height becomes 48px with a 12px top margin.
        strOriginal = strOriginal.replace(strTargetProvider2, strTargetProvider3)
                .replace(strTargetLong, strTargetShort);

        start = strOriginal.indexOf("<div class=\"DictionarySection\"><div class=\"DictionarySectionString\">");
        int end = strOriginal.indexOf(strTarget2End);
        String strDeleteSection;
        // Cuts only when both markers are found and the section starts before the PPUser div; the
        // PPUser div itself is kept.
        if (start < end && start >= 0 && end >= 0 && start < strOriginal.length() && end < strOriginal.length()) {
            try {
                strDeleteSection = strOriginal.substring(start, end);
            } catch (Exception e) {
                strDeleteSection = null;
                e.printStackTrace();
            }

            if (strDeleteSection == null) {
                return strOriginal;
            }

            // replace removes every occurrence of the extracted text, not only the one at start.
            strOriginal = strOriginal.replace(strDeleteSection, "");
        }

        // The second cut targets the CRLF-indented layout of the same section and removes it
        // through the closing ToggleButton tail.
        String strTargetDiv = "<div class=\"DictionarySection\">\r\n    <div class=\"DictionarySectionString\">";
        start = strOriginal.indexOf(strTargetDiv);

        String strTargetTail = "</div>\r\n    <div class=\"ToggleButton\"></div>\r\n</div>\r\n";
        end = strOriginal.indexOf(strTargetTail);
        if (start != -1 && end != -1 && end > start) {
            // end is moved past the tail so the closing divs are removed together with the
            // section.
            end += strTargetTail.length();

            strDeleteSection = strOriginal.substring(start, end);
            strOriginal = strOriginal.replace(strDeleteSection, "");
        }

        String strFillBlank = "(" + context.getString(R.string.Com_translation_no_result) + ")";

        return strOriginal;
    }

    /**
     * Only inputs made entirely of ASCII letters are looked up; anything else, including "", is
     * returned unchanged. ayParam has one more slot than the word, so its last element stays 0 and
     * ends the string for the native call. When the SDK returns 1, the base form is read from
     * ayPrototype up to its first 0 or its 64-element limit and replaces the input.
     */
    public static String getPrototype(String original) {
        int counter = 0;
        String strRtn = "";
        short[] ayPrototype = new short[64];
        short[] ayParam = new short[original.length() + 1];
        for (int idx = 0; idx < original.length(); idx++) {
            ayParam[idx] = (short) original.charAt(idx);
        }

        if (original.matches("[a-zA-Z]+")) {
            if (JNIOCRSDK.isStringInDict(5, ayParam, ayPrototype) == 1) {
                // the prototype is a zero-terminated character array
                while (counter < ayPrototype.length && ayPrototype[counter] != 0) {
                    strRtn += String.valueOf((char) ayPrototype[counter++]);
                }
                original = strRtn;
            }
        }

        return original;
    }

    /**
     * Same as getPrototype; kept as a separate entry point for callers.
     */
    public static String originalWord(String wordNewForEntry) {

        return getPrototype(wordNewForEntry);
    }

    /**
     * Keeps the original text up to strRightAnchor, found after the first strLeftAnchor, then
     * inserts a new div, then appends the text from the right anchor on. The div holds text
     * wrapped in tag1 and tag2, with font-size divSize px and bold when isFakeBold. For "L1R2"
     * with anchors "L" and "R", the result is "L1" + div + "R2". A missing anchor makes substring
     * throw StringIndexOutOfBoundsException.
     */
    public static String insertText(String strOriginal, String strLeftAnchor, String strRightAnchor, String text,
                                    String tag1, String tag2, String divSize, boolean isFakeBold) {
        StringBuilder strNew = new StringBuilder();
        int nAnchorLeft = strOriginal.indexOf(strLeftAnchor);
        String strForAnchorRight = strOriginal.substring(nAnchorLeft);
        int nAnchorRight = strForAnchorRight.indexOf(strRightAnchor);
        String strNew1 = strForAnchorRight.substring(nAnchorRight);

        if (isFakeBold) {
            strNew.append("<div>" + tag1 + "<span class=\"gt-card-ttl-txt\" style=\"direction: ltr;font-weight:bold;font-size:" + divSize + "px\">" + text + "</span>" + tag2 + "</div>");
            strNew.append(strNew1);

        } else {
            strNew.append("<div>" + tag1 + "<span class=\"gt-card-ttl-txt\" style=\"direction: ltr;font-size:" + divSize + "px\">" + text + "</span>" + tag2 + "</div>");
            strNew.append(strNew1);

        }

        strOriginal = strOriginal.substring(0, nAnchorLeft)
                + strForAnchorRight.substring(0, nAnchorRight)
                + strNew.toString();

        return strOriginal;
    }

    /**
     * Replaces every "none" before the first strLeftAnchor with text and leaves the anchor and the
     * rest unchanged. For "a:none;<x>b:none" with anchor "<x>" and text "T", the result is
     * "a:T;<x>b:none". The anchor must be present, or substring throws.
     */
    public static String replaceText(String strOriginal, String strLeftAnchor, String text) {
        String strForAnchorRight;
        String strBefore;
        String strAfter;
        int nLeftAnchor = strOriginal.indexOf(strLeftAnchor);
        strForAnchorRight = strOriginal.substring(0, nLeftAnchor);
        strAfter = strOriginal.substring(nLeftAnchor);
        strBefore = strForAnchorRight.replace("none", text);
        strOriginal = strBefore + strAfter;
        return strOriginal;
    }

    /**
     * Mirror of replaceText: "none" is replaced only from the first strLeftAnchor to the end, so
     * "a:none;<x>b:none" becomes "a:none;<x>b:T".
     */
    public static String replaceRearText(String strOriginal, String strLeftAnchor, String text) {
        String strForAnchorRight;
        String strBefore;
        String strAfter;
        int nLeftAnchor = strOriginal.indexOf(strLeftAnchor);
        strBefore = strOriginal.substring(0, nLeftAnchor);
        strForAnchorRight = strOriginal.substring(nLeftAnchor);
        strAfter = strForAnchorRight.replace("none", text);
        strOriginal = strBefore + strAfter;
        return strOriginal;
    }

    /**
     * Removes the first div that starts with the left anchor, through its first "</div>", and
     * joins the text on either side. For "A" + div + "B" the result is "AB".
     */
    public static String replaceNoExplainText(String strOriginal) {
        String strLeftAnchor = "<div>「<span class=\"gt-card-ttl-txt\" style=\"direction: ltr;\">";
        String strRightAnchor = "</div>";

        int nLeftAnchor = strOriginal.indexOf(strLeftAnchor);
        String strForAnchorRight = strOriginal.substring(0, nLeftAnchor);
        String strForAnchorLeft = strOriginal.substring(nLeftAnchor);
        int nRightAnchor = strForAnchorLeft.indexOf(strRightAnchor);
        // The 6 is the length of "</div>", so the closing tag is dropped along with the div
        // content.
        String strAfter = strForAnchorLeft.substring(nRightAnchor + 6);

        strOriginal = strForAnchorRight + strAfter;
        return strOriginal;
    }

    /**
     * Removes each cd-expand-label span together with its text. The content may not contain '>',
     * so spans with nested tags do not match and stay. For example, a span holding "more" between
     * "a" and "b" leaves "ab".
     */
    public static String filterHtmlTag(String strOringinal) {
        Matcher tagMatcher = Pattern.compile("<span+\\s+class=\"cd-expand-label\">+([^>]*)</span>").matcher(strOringinal);
        StringBuffer strBF = new StringBuffer();
        boolean bTagFinded = tagMatcher.find();
        while (bTagFinded) {
            // The replacement is "", so no group references or escaping come into play; the
            // unmatched text between matches is copied by appendReplacement.
            tagMatcher.appendReplacement(strBF, "");
            bTagFinded = tagMatcher.find();
        }
        tagMatcher.appendTail(strBF);
        return strBF.toString();
    }

    /**
     * Reads a whole asset as text with the default charset, then turns every "%@" into "%s" so the
     * result can be used with String.format. A missing asset prints a stack trace and returns "";
     * other exceptions are swallowed and the text read so far is returned.
     */
    public static String initFile(Context context, String fileName) {
        AssetManager am = context.getAssets();
        String res = "";
        try {
            InputStream is = am.open(fileName); // Get asset file input
            // stream
            InputStreamReader irs = new InputStreamReader(is);
            BufferedReader in = new BufferedReader(irs);
            String temp = new String();

            char[] buf = new char[64 * 1024];
            int rlen = 0;

            while ((rlen = in.read(buf)) != -1) {
                // The whole buffer is turned into a String and cut to rlen, so characters left
                // over from a longer earlier read are not appended again.
                String bufStr = new String(buf);
                temp = bufStr.substring(0, rlen);
                res = res + new String(temp.toCharArray());
            }

            in.close();
            in = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.getMessage();
        }
        res = res.replaceAll("%@", "%s");
        return res;
    }

    /**
     * Splits milliseconds into {hours, minutes, seconds}; hours do not wrap at 24. For example,
     * 3,723,000 ms gives 3723000/3600000 = 1, 62 % 60 = 2 and 3723 % 60 = 3, so {1, 2, 3}.
     */
    public static int[] getRecordTime(long time) {
        int[] arrayTime = {0, 0, 0};
        arrayTime[0] = (int) (time / 3600000);
        arrayTime[1] = (int) (time / 60000 % 60);
        arrayTime[2] = (int) (time / 1000 % 60);
        return arrayTime;
    }

    /**
     * Same result as hasInternetConnection, but it checks availability before connection and asks
     * the manager for the active network up to three times.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null) {
            return false;
        } else if (!conMgr.getActiveNetworkInfo().isAvailable()) {
            return false;
        } else if (!conMgr.getActiveNetworkInfo().isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends six form fields to the fixed HTTPS endpoint with the given cookie, as the URL-encoded
     * request body. from, to and query are trimmed; sign and token are sent as given. The result
     * is a string in every case: the raw body, "error: " plus the JSON error value, "Exception
     * error: ..." when the body is not JSON, or an "IOException error: ..." message. A non-2xx
     * status makes getInputStream throw, so it also ends up as an IOException message.
     */
    public static String postConnect(String from, String to, String query, String sign, String token, String cookie) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            List<PostParams> postParams = new ArrayList<>();
            postParams.add(new PostParams("from", from.trim()));
            postParams.add(new PostParams("to", to.trim()));

            postParams.add(new PostParams("query", query.trim()));
            postParams.add(new PostParams("simple_means_flag", String.valueOf(3)));
            postParams.add(new PostParams("sign", sign));
            postParams.add(new PostParams("token", token));

            String strPostParams = getQuery(postParams);
            byte[] postData = strPostParams.getBytes(StandardCharsets.UTF_8);
            int postDataLength = postData.length;

            // Connect to url
            URL url = new URL("https://fanyi.baidu.com/v2transapi");
            HttpsURLConnection httpConnection = (HttpsURLConnection) url.openConnection();
            httpConnection.setRequestProperty("Cookie", cookie); //Header
            httpConnection.setRequestMethod("GET"); // GET
            httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8"); //Header
            httpConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36"); //Header
            httpConnection.setRequestProperty("Accept", "*/*"); //Header
            // The connect timeout is 15 s and the read timeout 10 s; when either expires, an
            // IOException is thrown and turned into the "IOException error" string.
            httpConnection.setReadTimeout(10000);
            httpConnection.setConnectTimeout(15000);
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);  // Send params
            httpConnection.setUseCaches(false);
            // The body must be written and the stream closed before getInputStream, which then
            // sends the request and waits for the response.
            OutputStream outputStream = httpConnection.getOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.write(postData);
            dataOutputStream.flush();
            dataOutputStream.close();
            outputStream.close();
            InputStream responseStream = httpConnection.getInputStream();
            BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));

            String line = "";
            // readLine removes line breaks, so a multi-line response is joined into one line
            // before JSON parsing.
            while ((line = responseStreamReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            responseStreamReader.close();
            String response = stringBuilder.toString();
            try {
                JSONObject jObject = new JSONObject(response);
                // Only a top-level "error" key changes the result; any other valid JSON body is
                // returned unchanged.
                if (jObject.has("error")) {
                    String result = jObject.getString("error");
                    response = "error: " + result;
                }
            } catch (Exception e) {
                response = "Exception error: " + e.toString();
                e.printStackTrace();
            }
            return response;
        } catch (UnsupportedEncodingException e) {
            String response = "UnsupportedEncodingException error: " + e.toString();
            e.printStackTrace();
            return response;
        } catch (IOException e) {
            String response = "IOException error: " + e.toString();
            e.printStackTrace();
            return response;
        }
    }

    /**
     * Joins pairs as name=value with "&", keeping list order and encoding both sides with
     * URLEncoder in UTF-8, so spaces become "+". For example, [("from", "en"), ("query", "a b")]
     * gives "from=en&query=a+b", and an empty list gives "".
     */
    public static String getQuery(List<PostParams> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (PostParams pair : params) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    // Flags to control requery and cancellation of a query
    public static class ShouldRequery {

        /**
         * All three flags start false and change only through their setters; setting one never
         * clears another, so the code sharing an instance must reset them itself.
         */
        private boolean bShouldRequery = false;
        private boolean bShouldCancel = false;
        private boolean bCanceled = false;

        // Use these 2 functions to know whether a query should be requeried,
        public void setRequery(boolean bShouldRequery) {
            this.bShouldRequery = bShouldRequery;
        }

        public boolean getRequery() {
            return this.bShouldRequery;
        }

        //  Use these 2 functions to cancel a query action.
        public void setShouldCancel(boolean bShouldCancel) {
            this.bShouldCancel = bShouldCancel;
        }

        public boolean getShouldCancel() {
            return this.bShouldCancel;
        }

        // Set canceled to true when a query action is canceled.
        public void setCanceled(boolean bCanceled) {
            this.bCanceled = bCanceled;
        }

        public boolean getCanceled() {
            return this.bCanceled;
        }
    }
}
