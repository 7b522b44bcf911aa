/*
 * Static helpers used by the manager: checks that tie CloudEntry objects to the current provider,
 * and path and name cleanup applied before delegation. Also date parsing and formatting with
 * Locale.US and strict parsing, plus storage size, redirect lookup, density conversion and log
 * file utilities. None of them keep state, and the entry checks read CloudStorageManager's static
 * provider on each call.
 */
package com.zenvetia.cloudstorage;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CloudUtils {

	protected static final String DATE_PATTERN_LOG = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Maps a missing Long to 0, so callers get a primitive without a null check.
	 */
	protected static long filterNull(Long value) {
		return ((value == null) ? 0 : value);
	}

	protected static String filterNull(String value) {
		return ((value == null) ? "" : value);
	}

	protected static boolean checkValidString(String str) {
		return ((str != null) && (str.length() > 0));
	}

	/**
	 * A file is any entry whose type is null or not "folder". The provider must be set and equal
	 * to the current one, so entries kept after switching providers are refused.
	 */
	protected static boolean checkValidFile(CloudEntry cloudEntry) {
		return ((cloudEntry != null) && (cloudEntry.mServiceProvider != CloudStorageManager.ServiceProvider.NONE) &&
				(cloudEntry.mServiceProvider == CloudStorageManager.getServiceProvider()) &&
				((cloudEntry.mType == null) || ((cloudEntry.mType != null) && (!cloudEntry.mType.equals("folder")))));
	}

	/**
	 * Only the exact, case-sensitive type "folder" counts.
	 */
	protected static boolean checkValidFolder(CloudEntry cloudEntry) {
		return ((cloudEntry != null) && (cloudEntry.mServiceProvider != CloudStorageManager.ServiceProvider.NONE) &&
				(cloudEntry.mServiceProvider == CloudStorageManager.getServiceProvider()) &&
				(cloudEntry.mType != null) && (cloudEntry.mType.equals("folder")));
	}

	// Collapses repeated and trailing slashes, e.g. "a//b/" -> "/a/b"
	protected static String trimPath(String path) {
		if (path == null) {
			return "";
		}
		String rootPath = "";
		// split drops trailing empty pieces, and the empty piece before a leading slash is skipped
		// below. So "/", "" and "//" all give "", and any other result starts with a single "/".
		String[] fileOrFolderNames = path.split("/");
		for (String fileOrFolderName : fileOrFolderNames) {
			if (fileOrFolderName.length() > 0) {
				rootPath += "/" + fileOrFolderName;
			}
		}
		return ((rootPath.length() > 0) ? rootPath : "");
	}

	protected static String trimName(String name) {
		if (name == null) {
			return "";
		}
		return name.replace("/", "");
	}

	protected static String trimFileExt(String type) {
		if (type == null) {
			return "";
		}
		return type.replace(".", "");
	}

	@SuppressWarnings("deprecation")
	protected static long getAvailableStorageSize(File file) throws IOException {
		long blockSize;
		long availableBlocks;
		StatFs statFs = new StatFs(file.getAbsolutePath());

		// Before API 18 only the int getters exist, and their results are widened to long.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = statFs.getBlockSize();
			availableBlocks = statFs.getAvailableBlocks();
		} else {
			blockSize = statFs.getBlockSizeLong();
			availableBlocks = statFs.getAvailableBlocksLong();
		}

		// Both factors are long, so 2,000,000 blocks of 4096 bytes give 8,192,000,000 without int
		// overflow.
		return (availableBlocks * blockSize);
	}

	protected static String expandUrl(String shortenUrl) throws IOException {
		// Redirects are turned off so the 3xx response itself is kept and its Location header can
		// be read. getHeaderField sends the request, and the result is null when the response has
		// no Location header.
		HttpURLConnection httpUrlConnection = (HttpURLConnection) (new URL(shortenUrl).openConnection(Proxy.NO_PROXY));
		httpUrlConnection.setInstanceFollowRedirects(false);

		String expandedUrl = httpUrlConnection.getHeaderField("Location");
		httpUrlConnection.disconnect();
		return expandedUrl;
	}

	public static String changeDateFormat(String oldDate, String oldDatePattern, TimeZone oldDateTimeZone, String newDatePattern, TimeZone newDateTimeZone) throws ParseException {
		SimpleDateFormat oldFormatter = new SimpleDateFormat(oldDatePattern, Locale.US);
		oldFormatter.setTimeZone(oldDateTimeZone);
		// Strict parsing rejects values such as month 13 instead of rolling them into later
		// fields. Locale.US keeps month names and digits independent of the device locale.
		oldFormatter.setLenient(false);

		SimpleDateFormat newFormatter = new SimpleDateFormat(newDatePattern, Locale.US);
		newFormatter.setTimeZone(newDateTimeZone);
		newFormatter.setLenient(false);

		return newFormatter.format(oldFormatter.parse(oldDate));
	}
	
	public static String changeDateFormat(Date date, String newDatePattern, TimeZone newDateTimeZone) throws ParseException {
		SimpleDateFormat newFormatter = new SimpleDateFormat(newDatePattern, Locale.US);
		newFormatter.setTimeZone(newDateTimeZone);
		newFormatter.setLenient(false);
		return newFormatter.format(date);
	}
	
	public static String changeDateFormat(String oldDate, String oldDatePattern, String newDatePattern) throws ParseException {
		// Both sides use UTC, so only the text layout changes, not the instant.
		return changeDateFormat(oldDate, oldDatePattern, TimeZone.getTimeZone("UTC"), newDatePattern, TimeZone.getTimeZone("UTC"));
	}

	public static String convertUnixTimeToString(long millseconds, String datePattern, TimeZone timeZone) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.US);
		dateFormat.setTimeZone(timeZone);
		dateFormat.setLenient(false);
		return dateFormat.format(new Date(millseconds));
	}

	public static long convertStringToUnixTime(String dateString, String dateFormat) throws ParseException {
		long millseconds = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
		// The text is read as UTC, and the result is milliseconds since the epoch.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdf.setLenient(false);

		Date date = sdf.parse(dateString);
		if (date != null) {
			millseconds = date.getTime();
		}
		return millseconds;
	}

	public static String getCurrentDate(String datePattern, TimeZone timeZone) {
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.US);
		sdf.setTimeZone(timeZone);
		sdf.setLenient(false);
		// format receives a Long of milliseconds, which DateFormat accepts as a Number.
		return sdf.format(new Date().getTime());
	}
	
	public static float convertDpToPixel(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // densityDpi divided by the 160 dpi baseline gives the scale, so at 480 dpi 10 dp becomes
	    // 30 px.
	    return (dp * (metrics.densityDpi / 160f));
	}
    
	public static float convertPixelsToDp(float pixels, Context context) {
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // Inverse of convertDpToPixel: at 480 dpi, 30 px gives 10 dp.
	    return (pixels / (metrics.densityDpi / 160f));
	}
	
	protected static void writeLogFile(Context context, String message) {
		// The context only switches logging on, and a null context writes nothing.
		if (context != null) {
			try {
				String time = CloudUtils.getCurrentDate(CloudUtils.DATE_PATTERN_LOG, TimeZone.getDefault());
				String newLine = time + " " + message + "\n";

				// Appends one line, stamped in the device's default zone, to a file at the
				// external storage root. An IOException is printed and not rethrown.
				String filePath = Environment.getExternalStorageDirectory().toString() + "/CloudStorageLog.txt";
				File file = new File(filePath);
				FileOutputStream outStream = new FileOutputStream(file, true);
				PrintStream print = new PrintStream(outStream);
				print.append(newLine);

				print.close();
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
