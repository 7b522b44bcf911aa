/*
 * Reads a license from an XML string into public fields and checks it against the caller's package
 * name, IMEI and license type. parse runs a SAX handler that stores each known element's text when
 * its end tag closes. The handler turns the begin and end times into Calendars read in GMT+08:00.
 * isValid must follow parse: after the identity checks it accepts an unlimited service type
 * outright, and a time-interval type only while the current time lies strictly between the two
 * stored times.
 */
package net.renvifen.hamiapps.sdk.license;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.renvifen.hamiapps.sdk.Constants;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LicenseInfo {
	private static final String TAG = LicenseInfo.class.getSimpleName();

	private static final String PACKAGE_NAME = "packageName";
	private static final String SERVICE_TYPE = "serviceType";
	private static final String LICENSE_TYPE = "licenseType";
	private static final String USER_ID = "userId";
	private static final String IMEI = "IMEI";
	private static final String BEGIN_TIME = "beginTime";
	private static final String END_TIME = "endTime";

	/**
	 * Times in the license are read as local time in the fixed GMT+08:00 zone, using the pattern
	 * yyyy-MM-dd HH:mm:ss.
	 */
	private static final String TIME_ZONE_ID = "GMT+08:00";
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * isValid compares the service type with these two exact strings; any other value, including
	 * one with extra whitespace, fails.
	 */
	public static final String UNLIMITED_SERIVE_TYPE = "unlimited";
	public static final String DURATION_SERIVE_TYPE = "time interval";
	public static final int INSTALL_LICENSE_TYPE = 0;

	/**
	 * Fields are public and filled only by parse; they are not reset between calls, so an element
	 * missing from a later document keeps the earlier value.
	 */
	public String mPackageName = null;
	public int mLicenseType = INSTALL_LICENSE_TYPE;
	public String mServiceType = null;
	public String mIMEI = null;
	public String mUserId = null;
	public Calendar mBeginTime = null;
	public Calendar mEndTime = null;

	private class XMLHandler extends DefaultHandler {
		private StringBuilder mValue = null;
		private SimpleDateFormat mDateFormat = null;

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// The buffer and the GMT+08:00 formatter are created per document, before any element
			// text arrives.
			mValue = new StringBuilder();

			TimeZone timeZone = TimeZone.getTimeZone(TIME_ZONE_ID);
			mDateFormat = new SimpleDateFormat(DATE_FORMAT);
			mDateFormat.setTimeZone(timeZone);
		}

		@Override
		public void startElement(String uri, String localName,
				String qName, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);

			// The buffer is emptied only at end tags, so it also gathers any text after the
			// previous end tag, such as indentation before this element's start tag. Values are
			// stored untrimmed: if a newline and two spaces sit between an earlier end tag and
			// userId holding x, the stored user id is those three characters followed by x.
			mValue.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
			throws SAXException {
			super.endElement(uri, localName, qName);

			if (qName != null && qName.trim().length() != 0) {
				localName = qName;
			}

			if (localName != null) {
				if (localName.equals(PACKAGE_NAME)) {
					mPackageName = mValue.toString();
				}
				else if (localName.equals(LICENSE_TYPE)) {
					if (mValue.toString().length() > 0) {
						// An empty value keeps the current license type; a non-numeric one throws
						// NumberFormatException, which this handler does not catch.
						mLicenseType = Integer.parseInt(mValue.toString());
					}
				}
				else if (localName.equals(SERVICE_TYPE)) {
					mServiceType = mValue.toString();
				}
				else if (localName.equals(IMEI)) {
					mIMEI = mValue.toString();
				}
				else if (localName.equals(USER_ID)) {
					mUserId = mValue.toString();
				}
				else if (localName.equals(BEGIN_TIME)) {
					// Cleared first so that an empty or unparsable time leaves null, which makes
					// isValid reject a time-interval license.
					mBeginTime = null;
					if (mValue.toString().length() > 0) {
						try {
							Date date = mDateFormat.parse(mValue.toString());
							mBeginTime = Calendar.getInstance();
							mBeginTime.setTime(date);
						} catch (ParseException e) {
							if (Constants.LOG_ERROR) {
								SDKLog.e(TAG, e.toString());
							}
						}
					}
				}
				else if (localName.equals(END_TIME)) {
					mEndTime = null;
					if (mValue.toString().length() > 0) {
						try {
							Date date = mDateFormat.parse(mValue.toString());
							mEndTime = Calendar.getInstance();
							mEndTime.setTime(date);
						} catch (ParseException e) {
							if (Constants.LOG_ERROR) {
								SDKLog.e(TAG, e.toString());
							}
						}
					}
				}
			}

			mValue.setLength(0);
		}
	}
	public LicenseInfo() {
	}

	/**
	 * Switches off external entity and external DTD loading; a feature the parser does not
	 * recognise is skipped without error.
	 */
	private static void disableExternalEntities(SAXParserFactory factory) {
		final String[] features = {
			"http://xml.org/sax/features/external-general-entities",
			"http://xml.org/sax/features/external-parameter-entities",
			"http://apache.org/xml/features/nonvalidating/load-external-dtd"
		};
		for (String feature : features) {
			try {
				factory.setFeature(feature, false);
			} catch (Exception e) {
				// feature not known to this parser implementation
			}
		}
	}

	/**
	 * data must be non-null. Returns true only when the whole document parsed; on a caught failure
	 * it prints the stack trace and returns false.
	 */
	public boolean parse(String data) {
		boolean result = false;

		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "parse()");
		}

		XMLHandler handler = new XMLHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		disableExternalEntities(factory);
		SAXParser parser = null;

		try {
			parser = factory.newSAXParser();
			InputStream stream = new ByteArrayInputStream(data.getBytes());
			parser.parse(stream, handler);
			result = true;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Checks run in order, and the first failure ends the block with false: non-empty arguments,
	 * matching IMEI, matching package name, equal license type, then the service type.
	 */
	public boolean isValid(String packageName, String imei, int licenseType) {
		boolean valid = false;

		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "isValid()");
		}

		do {
			if (imei == null || imei.length() <= 0) {
				break;
			}
			if (packageName == null || packageName.length() <= 0) {
				break;
			}

			if (mIMEI == null || !imei.equals(mIMEI)) {
				if (Constants.LOG_ERROR) {
					SDKLog.e(TAG, "IMEI error");
				}
				if (Constants.LOG_ERROR) {
					SDKLog.e(TAG, "licensed IMEI=" + mIMEI);
				}
				if (Constants.LOG_ERROR) {
					SDKLog.e(TAG, "IMEI=" + imei);
				}
				break;
			}
			if (mPackageName == null || !packageName.equals(mPackageName)) {
				if (Constants.LOG_ERROR) {
					SDKLog.e(TAG, "PackageName error");
				}
				if (Constants.LOG_ERROR) {
					SDKLog.e(TAG, "licensed PackageName=" + mPackageName);
				}
				if (Constants.LOG_ERROR) {
					SDKLog.e(TAG, "PackageName=" + packageName);
				}
				break;
			}

			if (licenseType != mLicenseType) {
				if (Constants.LOG_ERROR) {
					SDKLog.e(TAG, "LicenseType error");
				}
				if (Constants.LOG_ERROR) {
					SDKLog.e(TAG, "licensed LicenseType=" + mLicenseType);
				}
				if (Constants.LOG_ERROR) {
					SDKLog.e(TAG, "LicenseType=" + licenseType);
				}
				break;
			}

			if (mServiceType == null) {
				if (Constants.LOG_ERROR) {
					SDKLog.e(TAG, "ServiceType null");
				}
				break;
			}
			if (mServiceType.equals(UNLIMITED_SERIVE_TYPE)) {
				if (Constants.LOG_DEBUG) {
					SDKLog.d(TAG, "ServiceType=UNLIMITED_SERIVE_TYPE");
				}
				valid = true;
				break;
			}
			if (mServiceType.equals(DURATION_SERIVE_TYPE)) {
				if (Constants.LOG_DEBUG) {
					SDKLog.d(TAG, "ServiceType=DURATION_SERIVE_TYPE");
				}

				Calendar now = Calendar.getInstance();

				// Either time being null, because it was absent or failed to parse, rejects the
				// license.
				if (mBeginTime == null || mEndTime == null) {
					break;
				}

				// Both bounds are strict, so a license whose begin or end time equals the current
				// moment fails.
				valid = mBeginTime.before(now) && mEndTime.after(now);
				if (!valid) {
					if (Constants.LOG_ERROR) {
						SDKLog.e(TAG, "expired license");
					}
				}

				break;
			}

			// Reached only for a service type other than the two known ones, and valid stays
			// false.
			if (Constants.LOG_ERROR) {
				SDKLog.e(TAG, "ServiceType error");
			}
			if (Constants.LOG_ERROR) {
				SDKLog.e(TAG, "ServiceType=" + mServiceType);
			}
		} while (false);

		return valid;
	}
}
