/*
 * Wraps android.util.Log so that every tag carries the calling thread's id, for example
 * "MiscUtility(1)", and can also append a timestamped line to SDKLog.txt on external storage. Each
 * level method logs first and then, only when DO_LOGGING_FILE is true, builds a line from
 * getTimeString, a level label, the tagged name and the message, and passes it to
 * writeDataToSDCard. The class holds no mutable state and cannot be instantiated.
 */
package net.renvifen.hamiapps.sdk.utility;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SDKLog {

	// when true, log lines are also appended to a file on external storage
	private static final boolean DO_LOGGING_FILE = false;
	private static final String LOG_FILE_NAME = "SDKLog.txt";
	/**
	 * Taken from the platform so each appended file entry ends with the system line separator.
	 */
	private static final String NEW_LINE = System.getProperty("line.separator");
	private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss:SSS Z";

	private SDKLog() {
	}

	/**
	 * Appends data to the file named fileName at the root of external storage,
	 * creating the file if needed. It does nothing when storage is not mounted or not writable,
	 * and IO errors are swallowed.
	 */
	public static void writeDataToSDCard(String fileName,
			String data) {
		try {
			String localState = Environment.getExternalStorageState();
			if (!localState.equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			File dir = Environment.getExternalStorageDirectory();
			if ((dir == null) || (dir.canWrite() == false)) {
				return;
			}
			File file = new File(dir, fileName);
			// The true flag opens the file in append mode, so earlier log lines are kept across
			// calls.
			FileWriter localFileWriter = new FileWriter(file, true);
			BufferedWriter localBufferedWriter = new BufferedWriter(
					localFileWriter);
			localBufferedWriter.write(data);
			localBufferedWriter.close();
		} catch (IOException localIOException) {
			return;
		}
	}

	private static String getTimeString() {
		Date localDate = new Date(System.currentTimeMillis());
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between the threads that log.
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
				DATE_FORMAT);
		return localSimpleDateFormat.format(localDate);
	}

	private static long getThreadId() {
		return Thread.currentThread().getId();
	}

	public static void e(String tag, String msg) {
		Log.e(tag + "(" + getThreadId() + ")", msg);
		// DO_LOGGING_FILE is a compile-time false constant here, so this file branch does not run
		// and only the Log.e call has an effect.
		if (DO_LOGGING_FILE) {
			writeDataToSDCard(LOG_FILE_NAME, getTimeString() + ", Error, "
					+ tag + "(" + getThreadId() + ")" + ":"
					+ msg + NEW_LINE);
		}
	}

	public static void w(String tag, String msg) {
		Log.w(tag + "(" + getThreadId() + ")", msg);
		if (DO_LOGGING_FILE) {
			writeDataToSDCard(LOG_FILE_NAME, getTimeString() + ", Error, "
					+ tag + "(" + getThreadId() + ")" + ":"
					+ msg + NEW_LINE);
		}
	}

	public static void i(String tag, String msg) {
		Log.i(tag + "(" + getThreadId() + ")", msg);
		if (DO_LOGGING_FILE) {
			writeDataToSDCard(LOG_FILE_NAME, getTimeString() + ", Error, "
					+ tag + "(" + getThreadId() + ")" + ":"
					+ msg + NEW_LINE);
		}
	}

	public static void d(String tag, String msg) {
		Log.d(tag + "(" + getThreadId() + ")", msg);
		if (DO_LOGGING_FILE) {
			writeDataToSDCard(LOG_FILE_NAME, getTimeString() + ", Debug, "
					+ tag + "(" + getThreadId() + ")" + ":"
					+ msg + NEW_LINE);
		}
	}

	public static void v(String tag, String msg) {
		Log.v(tag + "(" + getThreadId() + ")", msg);
		if (DO_LOGGING_FILE) {
			writeDataToSDCard(LOG_FILE_NAME, getTimeString() + ", Verbose, "
					+ tag + "(" + getThreadId() + ")" + ":"
					+ msg + NEW_LINE);
		}
	}
}
