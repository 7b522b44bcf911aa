/*
 * Reads the device log with the logcat command, spots crash stack lines that mention this app's
 * package, and hands the collected log to a mail app. collect fills mLastLogs, which sendLog and
 * sendLogFile then read, so collect must run first or neither sends anything.
 * hasForceCloseHappened keeps each matched line prefix in private SharedPreferences, so a given
 * crash line counts as new only once, even across restarts.
 */
package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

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

    private static final String LOG_TAG = LogCollector.class.getSimpleName();
    public static final String LINE_SEPARATOR = System
            .getProperty("line.separator");

    private Context mContext;
    private String mPackageName;
    private Pattern mPattern;
    private ArrayList<String> mLastLogs;
    private SharedPreferences mPrefs;

    public LogCollector(Context context) {
        mContext = context;
        mPackageName = context.getPackageName();
        // For package com.a.b this matches a line like "<time> E/AndroidRuntime( 1234): at
        // com.a.b.Main.run(Main.java:5)". The escaped dots match only literal dots, and \s* allows
        // the padded process id. Group 1 captures the text before E/, which under -v time is the
        // timestamp.
        final String regexp = String.format("(.*)E\\/AndroidRuntime\\(\\s*"
                + "\\d+\\)\\:\\s*at\\s%s.*",
                mPackageName.replace(".", "\\."));
        mPattern = Pattern.compile(regexp);
        mPrefs = mContext.getSharedPreferences("LogCollector",
                Context.MODE_PRIVATE);
        mLastLogs = new ArrayList<String>();
    }

    /**
     * Runs logcat -d -v <format>, adding -b <buffer> and the filter specs when given. -d dumps the
     * current log and exits, so the read loop ends. With all options null the command is logcat -d
     * -v time.
     */
    private void collectLog(final List<String> outputLogs,
            final String format, final String uiBuffer,
            final String[] filterSpecs) {

        // Cleared first, so after a failed run the list holds only the lines read before the
        // error.
        outputLogs.clear();

        List<String> options = new ArrayList<String>();
        String resolvedFormat = format;
        if (resolvedFormat == null) {
            resolvedFormat = "time";
        }
        options.add("-v");
        options.add(resolvedFormat);
        if (uiBuffer != null) {
            options.add("-b");
            options.add(uiBuffer);
        }

        if (filterSpecs != null) {
            for (String spec : filterSpecs) {
                options.add(spec);
            }
        }

        try {
            List<String> commandLine = new ArrayList<String>();
            commandLine.add("logcat");
            commandLine.add("-d");
            commandLine.addAll(options);
            String[] command = new String[commandLine.size()];
            command = commandLine.toArray(command);
            Process logcatProc = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    logcatProc.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                outputLogs.add(line);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG,
                    String.format(
                            "collectAndSendLog failed - format:%s, buffer:%s, filterSpecs:%s",
                            resolvedFormat, uiBuffer, filterSpecs), e);
        }
    }

    public boolean hasForceCloseHappened() {
        // *:E sets every tag's minimum priority to error, so only error lines are read.
        String[] filterSpecs = new String[] { "*:E" };
        ArrayList<String> logs = new ArrayList<String>();
        collectLog(logs, "time", null, filterSpecs);
        boolean isNew = false;
        if (logs.size() > 0) {
            for (String log : logs) {
                Matcher m = mPattern.matcher(log);
                // The prefix becomes a boolean preference key. Any unseen key makes the result
                // true, and the key is stored at once so the next check skips it.
                if (m.matches() && !mPrefs.getBoolean(m.group(1), false)) {
                    isNew = true;
                    mPrefs.edit().putBoolean(m.group(1), true).commit();
                }
            }
        }
        return isNew;
    }

    private String collectPhoneInfo() {
        return String.format("Carrier:%s\nModel:%s\nFirmware:%s\n",
                Build.BRAND, Build.MODEL,
                Build.VERSION.RELEASE);
    }

    public boolean collect() {
        // Clear logs first
        collectLog(mLastLogs, null, null, null);
        return mLastLogs.size() > 0;
    }

    public void sendLog(final String emailAddress, final String emailSubject,
            final String emailContent) {
        // Reads the list left by the last collect; when it is empty no mail intent is started.
        ArrayList<String> logs = mLastLogs;
        if (logs.size() > 0) {
            Uri emailUri = Uri.parse("mailto:" + emailAddress);
            // Body layout: the caller's content, a blank line, the phone info, then each log line
            // on its own line.
            StringBuilder buffer = new StringBuilder(emailContent);
            buffer.append(LINE_SEPARATOR).append(LINE_SEPARATOR).append(collectPhoneInfo());
            for (String log : logs) {
                buffer.append(LINE_SEPARATOR).append(log);
            }
            String emailText = buffer.toString();
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, emailText);
            mContext.startActivity(sendIntent);
        }
    }

    /**
     * Passes GET_ACTIVITIES as flags and returns true when at least one activity resolves the
     * intent.
     */
    private boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }

    public boolean sendLogFile(String toEmail, String subject, String text,
            String emailContent, String logFilePath) {
        boolean bLaunched = false;
        if (mLastLogs.size() > 0) {
            // The same body as sendLog is written to logFilePath, while the mail text comes from
            // the separate text argument.
            StringBuilder buffer = new StringBuilder(emailContent);

            buffer.append(LINE_SEPARATOR).append(LINE_SEPARATOR).append(collectPhoneInfo());

            for (String log : mLastLogs) {
                buffer.append(LINE_SEPARATOR).append(log);
            }

            String logMsg = buffer.toString();
            try {
                // A failed write is only printed; the exists check below then decides whether
                // anything is attached.
                FileWriter fstream = new FileWriter(logFilePath);
                BufferedWriter out = new BufferedWriter(fstream);
                out.write(logMsg);
                // Close the output stream
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String[] TO = { toEmail };
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, text);
            File file = new File(logFilePath);
            // Only an existing file is attached. getUriForFile throws IllegalArgumentException
            // unless the path lies under one configured for that provider authority.
            if (file.exists()) {
                // Share the log file through the FileProvider
                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider
                        .getUriForFile(mContext,
                                "com.zenvetia.provider.worldictionary", file));
            }

            // Try Gmail first, then any app that accepts the intent
            emailIntent.setPackage("com.google.android.gm");

            emailIntent.setType("*/*");

            if (isIntentAvailable(mContext, emailIntent)) {
                mContext.startActivity(Intent.createChooser(emailIntent, null));
                bLaunched = true;
            } else {
                // Removing the package lets any matching app resolve the intent; the result stays
                // false when none does.
                emailIntent.setPackage(null);
                if (isIntentAvailable(mContext, emailIntent)) {
                    mContext.startActivity(Intent.createChooser(emailIntent,
                            null));
                    bLaunched = true;
                }
            }
        }
        return bLaunched;
    }
}
