/*
 * Every method passes through to CloudUtils and only chooses a zone. The two-argument formatter
 * fixes UTC, while getCurrentDate and getCurrentTimeString use the device's default zone.
 */
package com.zenvetia.ppbasicsupport;

import com.zenvetia.cloudstorage.CloudUtils;

import java.text.ParseException;
import java.util.TimeZone;

/**
 * Unix time (milliseconds) and date strings. The conversions stand in cloudstorage.CloudUtils and
 * are reached there; strings without a given zone are read and written in UTC, as there.
 */
public class DateTimeUtil {

	public static long getCurrentUnixTime() {
		return System.currentTimeMillis();
	}

	public static String convertUnixTimeToString(long aMilliseconds, String aDatePattern, TimeZone aTimeZone) {
		return CloudUtils.convertUnixTimeToString(aMilliseconds, aDatePattern, aTimeZone);
	}

	public static String convertUnixTimeToString(long aMilliseconds, String aDatePattern) {
		// Uses UTC whatever the device zone, so midnight UTC is formatted as hour 00 on every
		// device.
		return CloudUtils.convertUnixTimeToString(aMilliseconds, aDatePattern, TimeZone.getTimeZone("UTC"));
	}

	public static long convertStringToUnixTime(String aDate, String aDatePattern) throws ParseException {
		// No zone is passed, so parsing uses whatever zone CloudUtils chooses.
		return CloudUtils.convertStringToUnixTime(aDate, aDatePattern);
	}

	/** The current local date and time in aDatePattern. */
	public static String getCurrentDate(String aDatePattern) {
		return CloudUtils.getCurrentDate(aDatePattern, TimeZone.getDefault());
	}

	public static String getCurrentTimeString(String aDatePattern) {
		// Gives the same result as getCurrentDate, local zone included.
		return getCurrentDate(aDatePattern);
	}
}
