/*
 * Captures the device log with the logcat command and turns it into a bug report.
 * hasForceCloseHappened scans error-level lines for runtime crash stack frames from this package
 * and records each one in private preferences, so a crash is flagged only once. collect() dumps
 * the full log into mLastLogs. sendLog, sendLogFile and generateLogFile then read that list and do
 * nothing unless collect() found lines first. Each builds the same text: the caller's instruction,
 * the device brand, model and OS release, then every log line. That text is then mailed, written
 * to a file and attached, or only written to a file.
 */
package com.zenvetia.pencam.Setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.zenvetia.pencam.model.Const;
import com.zenvetia.ppbasicsupport.PPLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogCollector {

    /**
     * Platform line separator placed between report parts and before each log line.
     */
    public final static String LINE_SEPARATOR = System
            .getProperty("line.separator");

    private static final String LOG_TAG = LogCollector.class.getSimpleName();

    /**
     * Lines from the last collect() call; while it is empty, the send and generate methods return
     * without acting.
     */
    private ArrayList<String> mLastLogs;
    private Context mContext;
    private SharedPreferences mPrefs;
    private Pattern mPattern;
    private String mPackageName;

    public LogCollector(Context ctx) {
        mContext = ctx;
        mPackageName = mContext.getPackageName();
        // Matches one crash stack frame line. Group 1 is the text before the
        // E/AndroidRuntime(pid): tag, which in the time output format is the timestamp, and the
        // frame must begin with this package name. Dots in the package are escaped so that they
        // match only literal dots.
        mPattern = Pattern.compile(String.format(
                "(.*)E\\/AndroidRuntime\\(\\s*\\d+\\)\\:\\s*at\\s%s.*",
                mPackageName.replace(".", "\\.")));
        // Keys are group 1 prefixes of crashes already flagged, each stored as true.
        mPrefs = mContext.getSharedPreferences("LogCollector", Context.MODE_PRIVATE);
        mLastLogs = new ArrayList<>();
    }

    /**
     * Fills outBuffer with the output of logcat -d, which dumps the current log and exits.
     * Arguments are added in order: -v with the format (time when null), -b with the buffer when
     * one is given, then each filter spec. Example: a null format, a null buffer and specs {"*:E"}
     * run logcat -d -v time *:E.
     */
    private void collectLog(List<String> outBuffer, String format,
                            String buffer, String[] filterSpecs) {
        // Cleared first, so lines from an earlier call never remain.
        outBuffer.clear();
        List<String> args = new ArrayList<>();
        if (format == null) {
            format = "time";
        }
        args.add("-v");
        args.add(format);
        if (buffer != null) {
            args.add("-b");
            args.add(buffer);
        }
        if (filterSpecs != null) {
            for (String spec : filterSpecs) {
                args.add(spec);
            }
        }
        try {
            List<String> cmds = new ArrayList<>();
            cmds.add("logcat");
            cmds.add("-d");
            cmds.addAll(args);
            Process process = Runtime.getRuntime().exec(cmds.toArray(
                    new String[0]));
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            // Reads until the process's standard output ends.
            while ((line = bufferedReader.readLine()) != null) {
                outBuffer.add(line);
            }
        } catch (IOException e) {
            // Failures are only logged; the caller then sees an empty or partial list.
            PPLog.traceLog(
                    LOG_TAG,
                    String.format(
                            "collectAndSendLog failed - format:%s, buffer:%s, filterSpecs:%s ",
                            format, buffer, filterSpecs) + e.getMessage());
        }
    }

    /**
     * Returns true if the error-level log holds at least one matching crash line whose prefix was
     * not stored before. Each new prefix is saved at once, so a second call over the same log
     * returns false.
     */
    public boolean hasForceCloseHappened() {
        String[] filterSpecs = { "*:E" };
        List<String> lastLogs = new ArrayList<>();
        collectLog(lastLogs, "time", null, filterSpecs);

        boolean foundNewForceClose = false;
        if (lastLogs.size() > 0) {
            for (String line : lastLogs) {
                Matcher m = mPattern.matcher(line);
                if (m.matches()) {
                    String type = m.group(1);
                    if (!mPrefs.getBoolean(type, false)) {
                        foundNewForceClose = true;
                        // commit() writes synchronously; a duplicate line later in the same log
                        // then finds the key and is not counted again.
                        mPrefs.edit().putBoolean(type, true).commit();
                    }
                }
            }
        }
        return foundNewForceClose;
    }

    private String collectPhoneInfo() {
        // Uses literal \n inside this block rather than LINE_SEPARATOR.
        String phoneInfo = String.format(
                "Carrier:%s\nModel:%s\nFirmware:%s\n", Build.BRAND,
                Build.MODEL, Build.VERSION.RELEASE);
        return phoneInfo;
    }

    // Collect log
    public boolean collect() {
        collectLog(mLastLogs, null, null, null);
        // True when logcat produced at least one line.
        return (mLastLogs.size() > 0) ? true : false;
    }

    /**
     * Opens a mail app through a mailto: ACTION_SENDTO intent addressed to owner, with the subject
     * set and the whole report as the body text.
     */
    public void sendLog(String owner, String subject,
                        String androidTraceInstruction) {
        if (mLastLogs.size() > 0) {
            String uriText = "mailto:" + owner;
            Uri uri = Uri.parse(uriText);

            StringBuilder fullEmailContent = new StringBuilder(
                    androidTraceInstruction);
            fullEmailContent.append(LINE_SEPARATOR);

            String phoneInfo = collectPhoneInfo();
            fullEmailContent.append(LINE_SEPARATOR);
            fullEmailContent.append(phoneInfo);

            for (String line : mLastLogs) {
                fullEmailContent.append(LINE_SEPARATOR);
                fullEmailContent.append(line);
            }

            String wholeMessage = fullEmailContent.toString();

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, uri);

            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, wholeMessage);

            mContext.startActivity(emailIntent);

        }
    }

    /**
     * True when at least one activity resolves the intent; when a package is set on the intent,
     * only that package's activities count.
     */
    private boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        final List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }

    /**
     * Writes the report to zipLogFileStr and offers it by mail as an attachment, with bodyIntro as
     * the message text and every existing file in uploadFilePathArray attached too. Returns true
     * only when a chooser was started, and returns false at once when no lines were collected.
     */
    public boolean sendLogFile(String owner, String subject, String bodyIntro,
                               String androidTraceInstruction, String zipLogFileStr, ArrayList<String> uploadFilePathArray) {
        boolean ret = false;
        if (mLastLogs.size() > 0) {

            StringBuilder fullEmailContent = new StringBuilder(androidTraceInstruction);
            fullEmailContent.append(LINE_SEPARATOR);

            String phoneInfo = collectPhoneInfo();
            fullEmailContent.append(LINE_SEPARATOR);
            fullEmailContent.append(phoneInfo);

            for (String line : mLastLogs) {
                fullEmailContent.append(LINE_SEPARATOR);
                fullEmailContent.append(line);
            }

            String wholeMessage = fullEmailContent.toString();

            // Write the log file.
            FileWriter fw = null;
            try {
                // The file is overwritten, and closing the BufferedWriter also closes fw. A write
                // failure is only printed; the mail still goes ahead, without attachments if the
                // file is then missing.
                fw = new FileWriter(zipLogFileStr);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(wholeMessage);
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String[] TO = { owner };

            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyIntro);

            File file = new File(zipLogFileStr);
            ArrayList<Uri> uris= new ArrayList<Uri>();

            // Extra files are attached only when the report file exists, and null, empty or
            // missing paths are skipped. URIs come from the FileProvider authority in
            // Const.ContentProvider, so each path must lie under a location that provider exposes.
            if(file.exists()){
                uris.add(FileProvider.getUriForFile(mContext, Const.ContentProvider, file));

                if(null != uploadFilePathArray && uploadFilePathArray.size() > 0) {

                    for (String next : uploadFilePathArray) {
                        if(null != next) {
                            if (next.isEmpty()) continue;
                            File uploadFile = new File(next);
                            if(uploadFile.exists()){
                                uris.add(FileProvider.getUriForFile(mContext, Const.ContentProvider, uploadFile));
                            }
                        }
                    }

                }

            }

            if(uris.size() > 0) emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

            // First tries one specific mail package with a wildcard type. If no activity there
            // resolves, the package is cleared and any app accepting ACTION_SEND_MULTIPLE is
            // tried. If neither resolves, nothing starts and the method returns false.
            emailIntent.setPackage("com.google.android.gm");
            emailIntent.setType("*/*");

            boolean isGmailInstalled = isIntentAvailable(mContext, emailIntent);

            if (isGmailInstalled) {
                mContext.startActivity(Intent.createChooser(emailIntent, null));
                ret = true;
            }
            else {
                emailIntent.setPackage(null);
                boolean isOtherEmailInstalled = isIntentAvailable(mContext, emailIntent);
                if(isOtherEmailInstalled){
                    mContext.startActivity(Intent.createChooser(emailIntent, null));
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Writes the same report text as sendLogFile to zipLogFileStr but sends nothing. Returns false
     * when no lines were collected or the write fails, and true otherwise.
     */
    public boolean generateLogFile(String androidTraceInstruction,
                               String zipLogFileStr) {

        if (mLastLogs.size() > 0) {

            StringBuilder fullEmailContent = new StringBuilder(androidTraceInstruction);
            fullEmailContent.append(LINE_SEPARATOR);

            String phoneInfo = collectPhoneInfo();
            fullEmailContent.append(LINE_SEPARATOR);
            fullEmailContent.append(phoneInfo);

            for (String line : mLastLogs) {
                fullEmailContent.append(LINE_SEPARATOR);
                fullEmailContent.append(line);
            }

            String wholeMessage = fullEmailContent.toString();

            // Write the log file.
            FileWriter fw = null;
            try {
                fw = new FileWriter(zipLogFileStr);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(wholeMessage);
                bw.flush();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

        }
        else {
            return false;
        }
        return true;
    }
}
