/*
 * Reads an ad description from an XML string into five values: two URLs, two ids and an interval.
 * parse first resets the values. A SAX handler then fills each value when its matching end tag
 * closes, using the text gathered since that element's start tag. isValid is meant to follow parse
 * and reports whether the required values arrived.
 */
package net.renvifen.hamiapps.sdk.ad;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.renvifen.hamiapps.sdk.Constants;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AdInfo {
	private static final String TAG = AdInfo.class.getSimpleName();

	private static final String AD_URL = "AdUrl";
	private static final String FWD_URL = "FwdUrl";
	private static final String CTID = "CtId";
	private static final String CHID = "ChId";
	private static final String INTERVAL = "Interval";

	private String mAdURL = null;
	private String mFwdURL = null;
	private String mCtId = null;
	private String mChId = null;
	/**
	 * -1 marks an interval that was absent or not a number; isValid rejects any value of 0 or
	 * below.
	 */
	private int mInterval = -1;

	private class XMLHandler extends DefaultHandler {
		/**
		 * Collects character data, which SAX may deliver in several chunks, and is emptied at each
		 * start and end tag.
		 */
		private StringBuilder mValue = null;

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			mValue = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName,
				String qName, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);

			if (qName != null && qName.trim().length() != 0) {
				localName = qName;
			}

			mValue.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);

			mValue.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
			throws SAXException {
			super.endElement(uri, localName, qName);

			if (qName != null && qName.trim().length() != 0) {
				localName = qName;
			}

			// Tag names match exactly and case-sensitively; other tags are ignored, and a repeated
			// tag overwrites the earlier value.
			if (localName.equals(AD_URL)) {
				mAdURL = mValue.toString().trim();
			} else if (localName.equals(FWD_URL)) {
				mFwdURL = mValue.toString().trim();
			} else if (localName.equals(CTID)) {
				mCtId = mValue.toString().trim();
			} else if (localName.equals(CHID)) {
				mChId = mValue.toString().trim();
			} else if (localName.equals(INTERVAL)) {
				// A non-numeric interval is logged and leaves the earlier value in place, which is
				// -1 unless an earlier Interval tag set it.
				try {
					mInterval = Integer.parseInt(mValue.toString().trim());
				}
				catch (Exception e) {
					if (Constants.LOG_ERROR) {
						SDKLog.e(TAG, e.toString());
					}

				}
			}

			mValue.setLength(0);
		}
	}

	private void defaultValues() {
		mAdURL = null;
		mFwdURL = null;
		mCtId = null;
		mChId = null;
		mInterval = -1;
	}

	/**
	 * Turns off loading of external entities and external DTDs; a parser that does not know a
	 * feature keeps its default for it.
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

	public AdInfo() {
		defaultValues();
	}

	public boolean parse(String data) {
		boolean result = false;

		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "parse()");
		}

		// Resetting first keeps values from a previous call from mixing with this one; values read
		// before a parse error in this call still remain set.
		defaultValues();

		XMLHandler handler = new XMLHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		disableExternalEntities(factory);
		SAXParser parser = null;

		try {
			parser = factory.newSAXParser();
			// data must be non-null, and it is encoded with the platform default charset before
			// parsing.
			InputStream stream = new ByteArrayInputStream(data.getBytes());
			parser.parse(stream, handler);
			// Reached only when the whole document parsed; a caught failure prints its stack trace
			// and returns false.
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

	public String getAdURL() {
		return mAdURL;
	}

	public String getFwdURL() {
		return mFwdURL;
	}

	public String getCtId() {
		return mCtId;
	}

	public String getChId() {
		return mChId;
	}

	public int getInterval() {
		return mInterval;
	}

	public boolean isValid() {
		boolean valid = false;

		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "isValid()");
		}

		// A do-while(false) block lets each failed check break out with valid still false; the
		// forward URL is not required.
		do {
			if (mAdURL == null || mAdURL.length() <= 0) {
				break;
			}
			if (mInterval <= 0) {
				break;
			}
			if (mCtId == null || mCtId.length() <= 0) {
				break;
			}
			if (mChId == null || mChId.length() <= 0) {
				break;
			}

			valid = true;
		} while (false);

		return valid;
	}
}
