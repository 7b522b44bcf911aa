/*
 * Gathers the device log by running logcat as a child process and reading its output into lists of
 * strings, then finds crash stack lines that point into this app and sends the log by mail or
 * writes it to a file. collect fills the shared mLastLogs buffer. sendLog, sendLogFile and
 * generateLogFile only read that buffer, so collect must run first or they do nothing.
 * hasForceCloseHappened uses its own list and records each crash line it has seen in a private
 * preferences file, so a given crash line is reported only once.
 */
package com.zenvetia.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.util.Utility;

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
	 * Platform line separator that joins the message, the phone info and each log line in every
	 * body built below.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private static final String LOG_TAG = LogCollector.class.getSimpleName();
	
	private Context mContext;
	
	private String mPackageName;

	private Pattern mPattern;

	private SharedPreferences mPrefs;

    /**
     * Log lines from the most recent collect call; each collect clears and refills it, and the
     * send and generate methods only read it.
     */
    private ArrayList<String> mLastLogs;

	public LogCollector(Context context) {
		mContext = context;
		mPackageName = context.getPackageName();
		// Matches whole logcat lines made of a prefix, E/AndroidRuntime(pid):, the word at, then a
		// name starting with this app's package; dots in the package are escaped so they match
		// only literal dots. Group 1 is everything before the tag, which becomes the preference
		// key in hasForceCloseHappened.
		mPattern = Pattern.compile(String.format("(.*)E\\/AndroidRuntime\\(\\s*\\d+\\)\\:\\s*at\\s%s.*",
				mPackageName.replace(".", "\\.")));
		// Private store whose boolean keys mark crash lines that were already reported.
		mPrefs = mContext.getSharedPreferences("LogCollector",
				Context.MODE_PRIVATE);
		mLastLogs = new ArrayList<>();
	}
	
	/**
	 * Runs logcat -d -v format, then -b buffer and the filterSpecs when given, and adds each
	 * output line to log; -d makes logcat dump and exit, so the read loop ends at end of stream. A
	 * null format becomes time, and a null buffer or null specs add no arguments.
	 */
	private void collectLog(List<String> log, String format, String buffer, String[] filterSpecs) {
		// The caller's list is emptied first, so reusing mLastLogs never mixes two dumps; on an
		// IOException the list keeps only the lines read before the failure.
		log.clear();
		
		ArrayList<String> cmds = new ArrayList<>();
		if (format == null) {
			format = "time";
		}
		cmds.add("-v");
		cmds.add(format);
		if (buffer != null) {
			cmds.add("-b");
			cmds.add(buffer);
		}
        if (filterSpecs != null) {
        	for (String filterSpec : filterSpecs) {
        		cmds.add(filterSpec);
        	}
        }
		try {
            ArrayList<String> commandLine = new ArrayList<>();
            commandLine.add("logcat");
            commandLine.add("-d");
            commandLine.addAll(cmds);
			Process proc = Runtime.getRuntime().exec(commandLine.toArray(new String[0]));
			BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				log.add(line);
			}
		} catch (IOException e) {
			PPLog.traceLog(LOG_TAG, String.format("collectAndSendLog failed - format:%s, buffer:%s, filterSpecs:%s ", 
					format, buffer, filterSpecs) + e.getMessage());
		}
	}
	
	public boolean hasForceCloseHappened() {
		// *:E keeps only error-level entries from every tag, which is where crash stack lines
		// appear.
		String[] filterSpecs = new String[] {
			"*:E"	
		};
		ArrayList<String> log = new ArrayList<>();
		collectLog(log, "time", null, filterSpecs);
		
		if (log.size() > 0) {
			boolean bHasForceCloseHappened = false;
			for (String s : log) {
				Matcher matcher = mPattern.matcher(s);
				SharedPreferences prefs = mPrefs;
				if (matcher.matches()) {
					String key = matcher.group(1);
					// A matching line whose key is not stored yet counts as a new crash and is
					// stored at once, so a later call over the same log returns false unless new
					// crash lines appear.
					boolean sended = prefs.getBoolean(key, false);
					if (!sended) {
						bHasForceCloseHappened = true;
						prefs.edit().putBoolean(key, true).commit();
					}
				}
			}
			return bHasForceCloseHappened;
		}
		return false;
	}
	
	/**
	 * Three labelled lines built from Build fields, each ended by a newline.
	 */
	private String collectPhoneInfo() {
		return String.format("Carrier:%s\nModel:%s\nFirmware:%s\n",
				Build.BRAND, Build.MODEL, Build.VERSION.RELEASE);
	}
	
	/**
	 * Dumps the default buffers in time format; returns true when at least one line was read,
	 * which is the condition the send and generate methods need.
	 */
	public boolean collect() {
		ArrayList<String> log = mLastLogs;
		collectLog(log, null, null, null);
		return (log.size() > 0);
	}

	/**
	 * Opens a mail composer through a mailto URI with the subject and a body made of text, a blank
	 * line, the phone info and the collected log lines. Returns without doing anything when
	 * collect gathered nothing.
	 */
	public void sendLog(String address, String subject, String text) {
        ArrayList<String> log = mLastLogs;
		if (log.size() == 0) {
			return;
		}
		
		Uri uri = Uri.parse("mailto:" + address);
		StringBuilder sb = new StringBuilder(text);
		sb.append(LINE_SEPARATOR);
		String phoneInfo = collectPhoneInfo();
		sb.append(LINE_SEPARATOR);
		sb.append(phoneInfo);
		for (String s : log) {
			sb.append(LINE_SEPARATOR);
			sb.append(s);
		}
		text = sb.toString();
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        
        mContext.startActivity(intent);
	}
	
	/**
	 * True when at least one activity can handle the intent.
	 */
	private boolean isIntentAvailable(Context context, Intent intent) {
	    final PackageManager packageManager = context.getPackageManager();
	    List<ResolveInfo> list =
	            packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
	    return list.size() > 0;
	}
	
	/**
	 * Writes messageBody, the phone info and the log to path, then offers a mail with several
	 * attachments and text as its body. Returns true only when a chooser was started; an empty log
	 * or no app to handle the intent gives false.
	 */
	public boolean sendLogFile(String address, String subject, String text, String messageBody,
							   String path, ArrayList<String> filesPath) {
        ArrayList<String> log = mLastLogs;
		if (log.size() > 0) {
            StringBuilder sb = new StringBuilder(messageBody);
            sb.append(LINE_SEPARATOR);
            String phoneInfo = collectPhoneInfo();
            sb.append(LINE_SEPARATOR);
            sb.append(phoneInfo);
            for (String s : log) {
                sb.append(LINE_SEPARATOR);
                sb.append(s);
            }
            String message = sb.toString();
            try {
                FileWriter fstream = new FileWriter(path);
                BufferedWriter out = new BufferedWriter(fstream);
                out.write(message);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String[] sendAddress = new String[1];
            sendAddress[0] = address;
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_EMAIL, sendAddress);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);

            File fIn = new File(path);
            ArrayList<Uri> imageUris = new ArrayList<>();

            if (fIn.exists()) {
                String ProviderUri = Const.ContentProvider;
                Uri uri = FileProvider.getUriForFile(mContext, ProviderUri, fIn);
                uri = Utility.getProperUri(mContext, fIn);
                imageUris.add(uri);

                // Extra files from filesPath are attached only when the main log file exists;
                // null, empty or missing entries are skipped.
                if((filesPath != null) && (filesPath.size() > 0)) {
                    for (String fileName : filesPath) {
                        if ((fileName == null) || (fileName.isEmpty())) {
                            continue;
                        }
                        File fIn2 = new File(fileName);
                        if (fIn2.exists()) {
                            uri = Utility.getProperUri(mContext, fIn2);
                            imageUris.add(uri);
                        }
                    }
                }
            }

            if(imageUris.size() > 0) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            }
            // The intent is first limited to one named mail package; if nothing resolves, the
            // package limit is cleared and any app that accepts the type is tried.
            intent.setPackage("com.google.android.gm");
            intent.setType("*/*");
            if (isIntentAvailable(mContext, intent)) {
                mContext.startActivity(Intent.createChooser(intent, null));
                return true;
            } else {
                intent.setPackage(null);
                if (isIntentAvailable(mContext, intent)) {
                    mContext.startActivity(Intent.createChooser(intent, null));
                    return true;
                }
            }
		}

		return false;
	}

	/**
	 * Writes the same body as sendLogFile to path and returns true only when the write completed;
	 * it returns false when no log was collected or the write threw.
	 */
	public boolean generateLogFile(String messageBody, String path) {
        ArrayList<String> log = mLastLogs;
        if (log.size() > 0) {
            StringBuilder sb = new StringBuilder(messageBody);
            sb.append(LINE_SEPARATOR);
            String phoneInfo = collectPhoneInfo();
            sb.append(LINE_SEPARATOR);
            sb.append(phoneInfo);
            for (String s : log) {
                sb.append(LINE_SEPARATOR);
                sb.append(s);
            }
            String message = sb.toString();
            try {
                FileWriter fstream = new FileWriter(path);
                BufferedWriter out = new BufferedWriter(fstream);
                out.write(message);
                out.flush();
                out.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
		}

		return false;
	}
}
