/*
 * Static helpers for an Android text-recognition and dictionary app: converting bitmaps and
 * gray-scale buffers to packed byte arrays, cutting bands of pixels around a scaled position, and
 * wrapping raw pixels in a BMP header. Other helpers save images, raw dumps and a text log to
 * external storage, copy raw resources into the data directory, and persist or map language
 * settings. Online translation and dictionary pages are fetched with blocking HTTP calls, trimmed
 * by string markers, and merged into an HTML page built from asset templates. The only shared
 * mutable state is the static mediaPlayer used by playTTS and mSrcLang, which the language-setting
 * methods update. Any BMP writer must call getBitmapHeader, then write a 1024-byte palette area,
 * then the pixels, because the header always points past that palette.
 */
package com.zenvetia.worldictionaryLite;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.apache.commons.io.IOUtils;

public class Utility {
	private static final String TAG = "Utility";
	private static final boolean DEBUG = false;

	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds, by every HTTP helper
	 * here, so one stalled request can block its caller for up to 15 s in each phase.
	 */
	private final static int NETWORK_CONNECT_TIMEOUT = 15*1000;

	/**
	 * These ids are the values combinHtmlContent switches on, and its numeric case labels must
	 * stay equal to them. The _EMAIL ids choose a header template without CSS and the email body
	 * template.
	 */
	public final static int WEB_ID_GOOGLE = 0;
	public final static int WEB_ID_YAHOO_JP = 1;
	public final static int WEB_ID_BING = 2;

	public final static int WEB_ID_BING_EMAIL = 3;
	public final static int WEB_ID_YAHOO_JP_EMAIL = 4;
	public final static int WEB_ID_GOOGLE_EMAIL = 5;
	public final static int WEB_ID_YAHOO_CHT = 6;
	public final static int WEB_ID_YAHOO_CHT_EMAIL = 7;
    public final static int WEB_ID_YAHOO_KR_EMAIL = 8;
    public final static int WEB_ID_YAHOO_KR = 9;
	/**
	 * Only playTTS assigns it. A new request releases the previous player first, and the
	 * completion listener releases and clears it when playback ends.
	 */
	static MediaPlayer mediaPlayer = null;
	/**
	 * Set as a side effect of getLangSettings and saveLangSettings to the first recognition
	 * language, so it holds whichever of the two ran last.
	 */
	public static String mSrcLang = null;

	/**
	 * Copies the bitmap into raw, 4 bytes per pixel, starting from the bottom row.
	 * 
	 * @return { half the bitmap height, 0 }
	 */
	public static int[] Bitmap2Raw(Bitmap orgBitmap, int addwidth, int addheight,
			float scaleToSource, byte[] raw) {
		int width = orgBitmap.getWidth();
		int height = orgBitmap.getHeight();

		int shiftX = 0;
		int shiftY = (int) (addheight / scaleToSource);

		int orgHeight = (int)(height / 2);

		int x, y, index=0;
		y = height + 1;

		while (--y > 0) {

			for (x = 0; x < width; x++) {

				try {
					// getPixel runs before any index++, so a pixel whose read throws writes no
					// bytes and the output stays packed; raw must hold 4 bytes for every pixel
					// that is read.
					int val = orgBitmap.getPixel(x , y);
					// Bytes are taken low to high from the ARGB int, so each pixel lands as blue,
					// green, red, alpha: 0xFF102030 becomes 0x30, 0x20, 0x10, 0xFF.
					raw[index++]=(byte) (val & 0xff);
					raw[index++]=(byte) ((val >> 8) & 0xff);
					raw[index++]=(byte) ((val >> 16) & 0xff);
					raw[index++]=(byte) ((val >> 24) & 0xff);
				} catch (Exception e) {
				}
			}
		}

		// Only the bitmap height feeds the result: a 900-row bitmap returns { 450, 0 }, and the
		// second entry is always 0.
		int[] backPair = new int[] { orgHeight, shiftX };

		return backPair;

	}

	/**
	 * Reads the columns of an aligned gray scale raw buffer from right to left,
	 * each from the bottom row up, into a packed buffer.
	 */
	public static byte[] GrayScaleMirror(byte[] raw, int width, int height, int pixelBits) {
		// The result is packed with no row padding, width*height bytes, while the source rows are
		// padded to stride.
		byte[] result = new byte[height * width];
		// Stride rounds each source row up to whole 32-bit words as BMP rows are: width 101 at 8
		// bits gives (808+31)/32*4 = 104 bytes. pixelBits affects only the stride; one byte is
		// still read per pixel.
		int stride = (width * pixelBits + 31) / 32 * 4;
		int index = 0;
		for (int x = width - 1; x >= 0; x--) {
			for (int y = height - 1; y >= 0; y--) {
				// The first height bytes are the rightmost source column read bottom to top, so
				// the output is an image height bytes wide and width rows tall.
				result[index++] = raw[y * stride + x];
			}
		}
		return result;
	}

	/**
	 * Turns an aligned gray scale raw buffer by 90 degrees into a packed buffer.
	 * 
	 * @param fromLastColumn
	 *            true reads the columns from right to left, each from the top row
	 *            down; false reads them from left to right, each from the bottom
	 *            row up.
	 */
	public static byte[] GrayScaleRotate(byte[] raw, int width, int height, int pixelBits,
			boolean fromLastColumn) {
		// As in GrayScaleMirror the output has no padding and holds height bytes per output row.
		byte[] result = new byte[height * width];
		int stride = (width * pixelBits + 31) / 32 * 4;
		int index = 0;
		// With fromLastColumn the first output row is column width-1 read top to bottom; otherwise
		// it is column 0 read bottom to top. Each source byte is read once, at y*stride + x, with
		// stride computed as in GrayScaleMirror.
		if (fromLastColumn) {
			for (int x = width - 1; x >= 0; x--) {
				for (int y = 0; y < height; y++) {
					result[index++] = raw[y * stride + x];
				}
			}
		} else {
			for (int x = 0; x < width; x++) {
				for (int y = height - 1; y >= 0; y--) {
					result[index++] = raw[y * stride + x];
				}
			}
		}
		return result;
	}

	/**
	 * Checks only existence, so a directory at path also returns true.
	 */
	public static boolean IsExist(String path) {
		return new File(path).exists();
	}

	/**
	 * Wraps raw pixel data in a BMP header (and a gray palette for 8 bits) and
	 * decodes it.
	 */
	public static Bitmap RAW2Bitmap(byte[] raw_buffer, int width, int height, int pixelbit) {
		// 54 bytes is the 14-byte file header plus the 40-byte info header that getBitmapHeader
		// fills in.
		byte[] bmpheader = new byte[54];
		getBitmapHeader(bmpheader, raw_buffer.length, width, height, pixelbit);
		// Room for the 1024-byte palette is always reserved because getBitmapHeader always sets
		// the pixel offset to 54 + 1024; for 24 or 32 bits that area just stays zero.
		byte[] bmp = new byte[bmpheader.length + raw_buffer.length + 1024];
		System.arraycopy(bmpheader, 0, bmp, 0, bmpheader.length);
		if (pixelbit == 8) {
			byte[] palette = new byte[1024];
			// gray_index is a byte, so after 127 it wraps to -128, but the stored bit patterns
			// still run 0x00 to 0xFF across the 256 four-byte entries of blue, green, red and a
			// zero byte.
			byte gray_index = 0;
			int j = 0;
			while (j < 1024) {
				palette[j++] = gray_index;
				palette[j++] = gray_index;
				palette[j++] = gray_index;
				palette[j++] = 0;
				++gray_index;
			}
			System.arraycopy(palette, 0, bmp, bmpheader.length, palette.length);
		}
		// Pixels start at offset 1078 to match the header; with the positive height written there,
		// the rows must already be bottom-up and padded to 4 bytes.
		System.arraycopy(raw_buffer, 0, bmp, bmpheader.length + 1024, raw_buffer.length);
		// decodeByteArray returns null when the bytes cannot be decoded, so callers have to check
		// the result.
		return BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
	}

	/**
	 * Wraps raw pixel data in a BMP header (and a gray palette for 8 bits),
	 * saves the raw data to the SD card and returns the BMP bytes.
	 */
	public static byte[] RAW2BitmapRaw(byte[] raw_buffer, int width, int height, int pixelbit) {
		// Builds the same byte layout as RAW2Bitmap but returns it without decoding it.
		byte[] bmpheader = new byte[54];
		getBitmapHeader(bmpheader, raw_buffer.length, width, height, pixelbit);
		byte[] bmp = new byte[bmpheader.length + raw_buffer.length + 1024];
		System.arraycopy(bmpheader, 0, bmp, 0, bmpheader.length);
		if (pixelbit == 8) {
			byte[] palette = new byte[1024];
			byte gray_index = 0;
			int j = 0;
			while (j < 1024) {
				palette[j++] = gray_index;
				palette[j++] = gray_index;
				palette[j++] = gray_index;
				palette[j++] = 0;
				++gray_index;
			}
			System.arraycopy(palette, 0, bmp, bmpheader.length, palette.length);
		}
		System.arraycopy(raw_buffer, 0, bmp, bmpheader.length + 1024, raw_buffer.length);
		// Each call also makes saveRAW write a timestamped BMP of raw_buffer to the storage root
		// and append its name to ocrlog.txt, when storage is mounted.
		saveRAW("RAW2BitmapRaw", raw_buffer, width, height, pixelbit);
		return bmp;
	}

	/**
	 * Returns the EXIF data of the image behind the uri if it is a JPEG file,
	 * otherwise null.
	 */
	public static ExifInterface ShowExifInfo(ContentResolver resolver, Uri uri) {
		ExifInterface exif = null;
		// The _data column of a media store row holds the file path; only the first row of the
		// cursor is read.
		Cursor cursor = resolver.query(uri, new String[] { "_data" }, null, null, null);
		cursor.moveToFirst();
		// Upper-casing makes the extension test case-insensitive, so a.jpg, A.JPG and b.Jpeg all
		// match.
		String path = cursor.getString(0).toUpperCase();
		if (path.endsWith("JPG") || path.endsWith("JPEG")) {
			try {
				// The path in its original case is used here because file names are
				// case-sensitive; an unreadable file leaves exif null.
				exif = new ExifInterface(cursor.getString(0));
			} catch (IOException e) {
			}
		}
		return exif;
	}

	/**
	 * Copies the bitmap into raw, 4 bytes per pixel, starting from the bottom row.
	 */
	public static void argb2rgba(Bitmap bitmap, byte[] raw) {
		// Same per-pixel byte order as Bitmap2Raw (blue, green, red, alpha) and bottom row first,
		// but every row is covered and nothing is caught, so raw shorter than width*height*4 bytes
		// throws ArrayIndexOutOfBoundsException.
		int index = 0;
		for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int val = bitmap.getPixel(x, y);
				raw[index++] = (byte) (val & 0xff);
				raw[index++] = (byte) ((val >> 8) & 0xff);
				raw[index++] = (byte) ((val >> 16) & 0xff);
				raw[index++] = (byte) ((val >> 24) & 0xff);
			}
		}
	}

	/*
	 * Copies a horizontal band of the bitmap around the given position into raw,
	 * 4 bytes per pixel, bottom row first. Returns { shift, band top }.
	 */
	public static int[] clipBitmap(Bitmap orgBitmap, int addwidth, int addheight,
			float scaleToSource, byte[] raw) {
		int width = orgBitmap.getWidth();
		int height = orgBitmap.getHeight();

		// The band is a third of the bitmap height, capped at 400 rows: 900 rows gives 300, 1500
		// rows gives 400.
		int carma_preview_Scale_ratio = Math.min(400, height / 3);
		// Dividing by scaleToSource turns addheight into a row of this bitmap: 600 at scale 2 is
		// row 300.
		int distance = (int) (addheight / scaleToSource);

		// 定出TVline寬度以外的區域
		int distanceLower = distance - carma_preview_Scale_ratio / 2;
		int distanceHigher = distance + carma_preview_Scale_ratio / 2;

		int lineTVBottom;
		int lineTVUp;
		int lineShiftY;

		// Near the top the band is pinned to the first ratio rows and the shift is the centre's
		// own row, so the caller can still place the centre inside the band.
		if (distance <= carma_preview_Scale_ratio / 2) {
			lineTVUp = 0;
			lineTVBottom = carma_preview_Scale_ratio;
			lineShiftY = distance;
		} else if (distance >= height - carma_preview_Scale_ratio / 2) {
			lineTVUp = height - carma_preview_Scale_ratio;
			lineTVBottom = height - 1;
			lineShiftY = carma_preview_Scale_ratio - (height - distance);
		} else {

			// Worked case: height 900, ratio 300, centre 300 is neither within 150 of the top nor
			// of the bottom, so the band top is 149, bottom 450 and shift 150.
			lineTVUp = distanceLower - 1;
			lineTVBottom = distanceHigher;
			lineShiftY = carma_preview_Scale_ratio / 2;
			if (lineTVUp < 0) {
				lineTVBottom += 1;
				lineTVUp = 0;
			}
		}

		int index = 0;

		int x, y;
		// Rows run from lineTVBottom down to lineTVUp + 1, so the band is stored bottom row first
		// with lineTVBottom - lineTVUp rows of width*4 bytes; the worked case gives 301 rows.
		for (y = lineTVBottom; y > lineTVUp; y--) {
			for (x = 0; x < width; x++) {
				try {
					// A pixel read that throws is skipped before index moves, so the output stays
					// packed.
					int val = orgBitmap.getPixel(x, y);
					raw[index++] = (byte) (val & 0xff);
					raw[index++] = (byte) ((val >> 8) & 0xff);
					raw[index++] = (byte) ((val >> 16) & 0xff);
					raw[index++] = (byte) ((val >> 24) & 0xff);
				} catch (Exception e) {
				}
			}
		}

		// Callers read crop[0] as the centre's offset inside the band, as clipraw does, and
		// crop[1] as the band's first row.
		int[] backPair = new int[] { lineShiftY, lineTVUp };
		return backPair;
	}

	/*
	 * Copies a vertical band of the bitmap around the given position into raw,
	 * 4 bytes per pixel, bottom row first. Returns { shift, band left }.
	 */
	public static int[] clipBitmapVertical(Bitmap orgBitmap, int distance,
			int addheight, float scaleToSource, byte[] raw) {
		int h = orgBitmap.getHeight();
		int w = orgBitmap.getWidth();
		// Here the band is a third of the width, capped at 400 columns.
		int carma_preview_Scale_ratio = Math.min(400, w / 3);
		// The distance parameter, not addheight, picks the centre column: 600 at scale 2 is column
		// 300.
		distance = (int) (distance / scaleToSource);

		// 定出TVline寬度以外的區域
		int distanceLower = distance - carma_preview_Scale_ratio / 2;
		int distanceHigher = distance + carma_preview_Scale_ratio / 2;

		int lineTVUp;
		int lineTVBottom;

		int shiftX;

		// Worked case: width 600 gives ratio 200; centre 300 is more than 100 from both edges, so
		// columns 200 to 399 are taken with shift 100.
		if (distance >= w - carma_preview_Scale_ratio / 2) {
			lineTVUp = w - carma_preview_Scale_ratio;
			lineTVBottom = w;
			shiftX = carma_preview_Scale_ratio - (w - distance);
		} else if (distance <= carma_preview_Scale_ratio / 2) {
			lineTVUp = 0;
			lineTVBottom = carma_preview_Scale_ratio;
			shiftX = distance;
		} else {
			lineTVUp = distanceLower;
			lineTVBottom = distanceHigher;
			shiftX = carma_preview_Scale_ratio / 2;
		}
		int index = 0;

		int x, y;
		// Rows are taken bottom first, and each contributes lineTVBottom - lineTVUp pixels of 4
		// bytes; reads outside the bitmap are skipped by the catch without advancing index.
		for (y = h - 1; y > 0; y--) {
			for (x = lineTVUp; x < lineTVBottom; x++) {
				try {
					int val = orgBitmap.getPixel(x, y);
					raw[index++] = (byte) (val & 0xff);
					raw[index++] = (byte) ((val >> 8) & 0xff);
					raw[index++] = (byte) ((val >> 16) & 0xff);
					raw[index++] = (byte) ((val >> 24) & 0xff);
				} catch (Exception e) {
				}
			}
		}

		int[] backPair = new int[] { shiftX, lineTVUp };
		return backPair;
	}

        /**
         * Cuts a band of rows around the scaled addheight out of an 8-bit buffer whose rows are
         * padded to 4 bytes, copies each row unpadded, top row first, into raw until raw is full,
         * and returns the centre's offset within the band.
         */
        public static int clipPreviewRaw(byte[] orgRaw, int width, int height, int addwidth, int addheight, float scaleToSource, byte[] raw)   {
                // Band height: 480 rows gives min(400, 160) = 160.
                int carma_preview_Scale_ratio = Math.min(400, height / 3);
                addheight =  (int)(addheight / scaleToSource);

                int distance = addheight;

                // 定出TVline寬度以外的區域
                int distanceLower = distance - carma_preview_Scale_ratio / 2;
                int distanceHigher = distance + carma_preview_Scale_ratio / 2;

                int lineTVUp, lineTVBottom, lineShiftY;

                // Near the bottom the band is the last ratio rows and the shift is the centre's
                // offset from that band's top.
                if (distance >= height - carma_preview_Scale_ratio / 2) {
                        lineTVUp = height - carma_preview_Scale_ratio;
                        lineTVBottom = height;
                        lineShiftY = carma_preview_Scale_ratio - (height - distance);
                } else if (distance <= carma_preview_Scale_ratio / 2) {
                        lineTVUp = 1;
                        lineTVBottom = carma_preview_Scale_ratio;
                        lineShiftY = distance;
                } else {
                        // Worked case: height 480, centre 200 is more than 80 from both edges, so
                        // the band is rows 119 to 279 here, with shift 80.
                        lineTVUp = distanceLower - 1;
                        lineTVBottom = distanceHigher;
                        if (lineTVBottom < 0) {
                                lineTVUp++;
                                lineTVBottom = 0;
                        }
                        lineShiftY = carma_preview_Scale_ratio / 2;
                }
                // The top drops one more row after the case is chosen, so copying starts one row
                // above each case's top: row 118 in the worked case, and row 0 in the near-top
                // case.
                lineTVUp--;
                int index = 0;

                int x, y, z;
                // Both loops also stop once raw is full, so a raw shorter than the band is filled
                // with its first rows and nothing is written past its end.
                for (y = lineTVUp; y < lineTVBottom && index < raw.length; y++) {
                        for (x = 0; x < width && index < raw.length; x++) {
                                try {
                                        // The row stride rounds width up to 4 bytes: width 101
                                        // gives ((808+31) & ~31)/8 = 832/8 = 104, so z steps over
                                        // the padding at the end of each row.
                                        z = (((width * 8 + 31) & ~31) / 8) * y + x;

                                        // An out-of-range z throws before index++, so that byte is
                                        // skipped and the output stays packed.
                                        raw[index++] = orgRaw[z];
                                } catch (Exception e) {
                                }
                        }
                }

                return lineShiftY;
        }

        public static int clipPreviewRawVertical(byte[] orgRaw, int width, int height, int addwidth, int addheight, float scaleToSource, byte[] raw)   {

                // The band width is a third of width rounded down to a multiple of 4, capped at
                // 280: width 600 gives 600/12*4 = 200.
                int carma_preview_Scale_ratio = Math.min(280, width / 12 * 4);
                addwidth =  (int)(addwidth / scaleToSource);

                int distance = addwidth;

                // 定出TVline寬度以外的區域
                int distanceLower = distance - carma_preview_Scale_ratio / 2;
                int distanceHigher = distance + carma_preview_Scale_ratio / 2;

                int lineTVUp, lineTVBottom, lineShiftX;

                // The edge cases match clipBitmapVertical: near either side the band is pinned to
                // that edge and the return value is the centre's offset from the band's left
                // column.
                if (distance >= width - carma_preview_Scale_ratio / 2) {
                        lineTVUp = width - carma_preview_Scale_ratio;
                        lineTVBottom = width;
                        lineShiftX = carma_preview_Scale_ratio - (width - distance);
                } else if (distance <= carma_preview_Scale_ratio / 2) {
                        lineTVUp = 0;
                        lineTVBottom = carma_preview_Scale_ratio;
                        lineShiftX = distance;
                } else {
                        lineTVUp = distanceLower;
                        lineTVBottom = distanceHigher;
                        lineShiftX = carma_preview_Scale_ratio / 2;
                }
                int index = 0, z, p;

                // skip is the padded row length, computed as in clipPreviewRaw.
                int skip = (((width * 8 + 31) & ~31) / 8);

                // The label lets the inner loop end both loops as soon as raw is full; every row
                // contributes lineTVBottom - lineTVUp bytes, top row first.
                y0: for (int y = 0; y < height; y++){

                        p = skip * y;
                        for (int x = lineTVUp; x < lineTVBottom; x++){
                                if (index >= raw.length)
                                        break y0;

                                z = p + x;

                                try{
                                        raw[index++] = orgRaw[z];
                                }catch(Exception e){}
                        }
                }

                return lineShiftX;
        }

        public static int clipraw(Bitmap orgBitmap, int addwidth, int addheight,
                        float scaleToSource, byte[] raw) {
                // Only the shift is returned; the band top in crop[1] is dropped, and raw is
                // filled exactly as clipBitmap fills it.
                int [] crop = clipBitmap(orgBitmap, addwidth, addheight, scaleToSource, raw);

                return crop[0];
        }
	
	
	/**
	 * Builds the HTML page from the asset templates for the given search engine.
	 */
	public static String combinHtmlContent(Context context, String recogString,
			String translateResult, String dictResult,
			int webview_search_engine) {
		Resources r = context.getResources();
		AssetManager mgr = context.getAssets();
		String output_string_button_time = "";
		String fileHeader = "";
		String fileDictionary = "";

		String tempHeader = "";
		String tempdicHeader = "";
		String tempbody = "";
		String tempfooter = "";
		String file_Body = "Body.html";
		// The engine id picks three templates: a header per service, a dictionary section, and
		// Body.html or, for the _EMAIL ids 3, 4, 5, 7 and 8, Body_email.html with a header that
		// has no CSS.
		switch (webview_search_engine) {
		case 0:
			fileHeader = "Header_Google.html";
			fileDictionary = "Body_dictionary_Google.html";
			break;
		case 1:
			fileHeader = "Header_Yahoo_JP.html";
			fileDictionary = "Body_dictionary_Yahoo_JP.html";
			break;
		case 2:
			fileHeader = "Header_Bing.html";
			fileDictionary = "Body_dictionary_Bing.html";
			break;
		case 3:
			fileHeader = "Header_Bing_withoutCSS.html";
			fileDictionary = "Body_dictionary_Bing.html";
			file_Body = "Body_email.html";
			break;
		case 4:
			fileHeader = "Header_Yahoo_JP_withoutCSS.html";
			fileDictionary = "Body_dictionary_Yahoo_JP.html";
			file_Body = "Body_email.html";
			break;
		case 5:
			fileHeader = "Header_Google_withoutCSS.html";
			fileDictionary = "Body_dictionary_Google.html";
			file_Body = "Body_email.html";
			break;
		case 6:
			fileHeader = "Header_YahooTW.html";
			fileDictionary = "Body_dictionary_Yahoo_JP.html";
			break;
		case 7:
			fileHeader = "Header_YahooTW_withoutCSS.html";
			fileDictionary = "Body_dictionary_Yahoo_JP.html";
			file_Body = "Body_email.html";
			break;
		case 8:
			fileHeader = "Header_YahooKr_withoutCSS.html";
			fileDictionary = "Body_dictionary_Yahoo_JP.html";
			file_Body = "Body_email.html";
			break;
		case 9:
			fileHeader = "Header_YahooKr.html";
			fileDictionary = "Body_dictionary_Yahookr.html";
			break;
		}

		// Each template is read line by line and joined without line breaks, so template content
		// must not depend on newlines.
		try {
			String temp = "";
			// InputStreamReader without a charset uses the platform default to decode the asset.
			InputStreamReader is_reader = new InputStreamReader(mgr.open(fileHeader));
			BufferedReader reader = new BufferedReader(is_reader);
			if (reader != null) {
				while ((temp = reader.readLine()) != null) {
					tempHeader += temp;
				}
				reader.close();
			}

			is_reader = new InputStreamReader(mgr.open(file_Body));
			reader = new BufferedReader(is_reader);
			if (reader != null) {
				while ((temp = reader.readLine()) != null) {
					tempbody += temp;
				}
				reader.close();
			}

			is_reader = new InputStreamReader(mgr.open("Footer.html"));
			reader = new BufferedReader(is_reader);
			if (reader != null) {
				while ((temp = reader.readLine()) != null) {
					tempfooter += temp;
				}
				reader.close();
			}

			// The body template takes three %s slots in order: the recognised text, HTML-escaped,
			// the translation title, and translateResult, inserted as given. A template with
			// mismatched format specifiers throws a runtime format exception, which the
			// IOException handlers below do not catch.
			tempbody = String.format(tempbody,
					recogString == null ? null : TextUtils.htmlEncode(recogString),
					r.getString(R.string.webview_tran_title), translateResult);

			// The dictionary section is added only for a non-empty dictResult, prefixed with a
			// line break; otherwise it contributes nothing.
			if (dictResult != null && dictResult.length() > 0) {

				is_reader = new InputStreamReader(mgr.open(fileDictionary));
				reader = new BufferedReader(is_reader);

				while ((temp = reader.readLine()) != null) {
					tempdicHeader += temp;
				}
				reader.close();
				tempdicHeader = String.format(tempdicHeader,
						r.getString(R.string.webview_googledic_title), "<br>"
								+ dictResult);
			} else {
				tempdicHeader = "";
			}

			// The footer template gets "100%" and a footer string; ids 1, 4, 6, 8, 9 and 2, 3
			// switch to their combined footer string only when a dictionary section was included.
			switch (webview_search_engine) {
			case 0:
			case 5:
				tempfooter = String.format(tempfooter, "100%",
						r.getString(R.string.webview_google_footer));
				break;
			case 1:
			case 6:
			case 4:
			case 9:
			case 8:
				if (dictResult != null && dictResult.length() > 0) {
					tempfooter = String
							.format(tempfooter,
									"100%",
									r.getString(R.string.webview_google_and_yahoo_footer));
				} else {
					tempfooter = String.format(tempfooter, "100%",
							r.getString(R.string.webview_google_footer));
				}
				break;
			case 2:
			case 3:
				if (dictResult != null && dictResult.length() > 0) {
					tempfooter = String
							.format(tempfooter,
									"100%",
									r.getString(R.string.webview_google_and_bing_footer));
				} else {
					tempfooter = String.format(tempfooter, "100%",
							r.getString(R.string.webview_google_footer));
				}
				break;
			}

		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		output_string_button_time = tempHeader + tempbody
				+ tempdicHeader + tempfooter;

		return new String(output_string_button_time);
	}

	/**
	 * Converts UTC to local timezone
	 * 
	 * @param utc
	 *            UTC time
	 * @return local time
	 */
	public static Date convertUTCToLocalTime(Long utc) {
		// The Date returned holds the instant utc milliseconds after the epoch; a null utc throws
		// NullPointerException when it is unboxed.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(utc);
		TimeZone localZone = TimeZone.getDefault();
		calendar.setTimeZone(localZone);
		return calendar.getTime();
	}

	/**
	 * Copies raw resources, one after another, into a file in the application
	 * data directory unless that file already exists. A follow resource of -1
	 * is skipped.
	 */
	public static void copyto(Context context, int originInput_raw_resource, int inputFollow_raw_resource,
			int inputFollow_raw_resource2, String filename) {

		int byteread;
		// The target is the app's data directory plus "/" plus filename.
		String tempurl = "/" + filename;
		String toWrite = context.getApplicationInfo().dataDir + tempurl;
		File f = new File(toWrite);
		// An existing file is never overwritten, so the copy happens once; refreshing it means
		// deleting the file first.
		if (f.exists()) {
			return;
		}
		FileOutputStream fs = null;
		InputStream is = null;
		try {
			fs = new FileOutputStream(f);
			is = context.getResources()
					.openRawResource(originInput_raw_resource);
			byte[] temp = new byte[2048];
			// Resources are written back to back into one stream, so the file is their plain
			// concatenation in argument order.
			while ((byteread = is.read(temp)) > 0) {
				fs.write(temp, 0, byteread);
			}
			is.close();
			// -1 marks an unused follow resource; only the first resource is required.
			if (inputFollow_raw_resource != -1) {
				is = context.getResources().openRawResource(
						inputFollow_raw_resource);
				while ((byteread = is.read(temp, 0, temp.length)) > 0) {
					fs.write(temp, 0, byteread);
				}
				is.close();
			}
			if (inputFollow_raw_resource2 != -1) {
				is = context.getResources().openRawResource(
						inputFollow_raw_resource2);
				while ((byteread = is.read(temp, 0, temp.length)) > 0) {
					fs.write(temp, 0, byteread);
				}
				is.close();
			}
			fs.close();
		} catch (Exception e) {
			Log.e(TAG, "copyto failed", e);
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(fs);
			f.delete();
		}

	}

	/**
	 * Create a folder in SDCard
	 * 
	 * @param foldername
	 *            folder name
	 */
	private static void createFolder(String foldername) {
		// Does nothing but log when external storage is not mounted read-write.
		if (hasStorage(true))
			checkFsWritable(foldername);
		else
			Log.d(TAG, "no SD");

	}

	/**
	 * Creates the folder on the SD card if needed and checks that it is writable.
	 * 
	 * @param dirName
	 * @return true if a file could be created in the folder
	 */
	private static boolean checkFsWritable(String dirName) {
		// Create a temporary file to see whether a volume is really writeable.
		String directoryName = Environment.getExternalStorageDirectory()
				.toString() + "/" + dirName;
		// The folder is resolved relative to the external storage root, and missing parent folders
		// are created too.
		File directory = new File(directoryName);
		if (!directory.isDirectory()) {
			if (!directory.mkdirs()) {
				return false;
			}
		}
		File f = new File(directoryName, ".probe");
		try {
			// createNewFile returns false when .probe already exists, so a leftover probe file
			// makes this report false.
			if (!f.createNewFile()) {
				return false;
			}
			f.delete();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * Down sample a bigger bitmap to a smaller one.
	 * 
	 * @param filename
	 *            file path and name
	 * @return a Bitmap
	 */
	public static Bitmap downSampleBitmap(String filename) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds only the size is read and b is null; the real decode below uses
		// fresh options so this flag is not carried over.
		options.inJustDecodeBounds = true;
		Bitmap b = BitmapFactory.decodeFile(filename, options);
		int in_sampleSize = 1;
		int size = 200;
		int standard_pixel = 800;
		int width_tmp = options.outWidth;
		int height_tmp = options.outHeight;
		// Images narrower than 800 pixels are decoded at full size; only the width is tested here.
		if (width_tmp < standard_pixel) {
			options = new BitmapFactory.Options();
			b = BitmapFactory.decodeFile(filename, options);
		} else {
			// The sample size doubles while both halved sides stay at least 200: 3000x2000 goes to
			// 1500x1000, 750x500 and 375x250, then stops before 187x125, giving inSampleSize 8.
			while (true) {
				if (width_tmp / 2 < size || height_tmp / 2 < size) {
					break;
				}

				width_tmp /= 2;
				height_tmp /= 2;
				in_sampleSize *= 2;
			}

			options = new BitmapFactory.Options();
			options.inSampleSize = in_sampleSize;

			b = BitmapFactory.decodeFile(filename, options);
		}
		return b;
	}

	/**
	 * find a substring of a html string, include tag,or not.
	 * 
	 * @param wholeString
	 *            search this string for start,end tag.
	 * @param StartFlag
	 *            start tag
	 * @param EndFlag
	 *            end tag
	 * @param isCutTag
	 *            set true, substing will not contain tag.
	 * @return
	 */
	private static String findHtmlStringByTag(String wholeString,
			String StartFlag, String EndFlag, boolean isCutTag) {
		int startFlag = 0;
		int endFlag = 0;
		String resultString = "";
		// The end tag is searched from the start of the whole string, not after the start tag; if
		// either tag is missing the result is empty.
		startFlag = wholeString.indexOf(StartFlag);
		if (startFlag != -1) {
			endFlag = wholeString.indexOf(EndFlag);
			if (endFlag != -1) {
				if (isCutTag == true) {
					// 去除EndFlag的沒關係
					resultString = wholeString.substring(startFlag
							+ StartFlag.length(), endFlag - 1);
				} else {

					resultString = wholeString.substring(startFlag, endFlag
							+ EndFlag.length() - 1);
				}
			}
		}

		return resultString;
	}

	/**
	 * Fills in the 54-byte BMP file header and info header for raw pixel data.
	 * 
	 * @param buffer
	 *            Buffer to fill in
	 * @param rawSize
	 *            size of the raw pixel data
	 * @param width
	 *            image width
	 * @param height
	 *            image height
	 * @param pixelBits
	 *            bit length per pixel
	 */
	private static void getBitmapHeader(byte[] buffer, int rawSize,
			int width, int height, int pixelBits) {
		// All multi-byte fields are written little-endian through intToDWord.
		int bfOffBits;
		byte[] bytes;
		int i;

		/*** Bitmap file header ***/

		// BM, Bitmap file header
		buffer[0] = 'B';
		buffer[1] = 'M';

		// 2-5, total bitmap file size
		bytes = intToDWord(rawSize + 54);
		for (i = 2; i < 6; i++) {
			buffer[i] = bytes[i - 2];
		}

		// 6-9, Reserved for future use, swap area usually
		for (i = 6; i < 10; i++) {
			buffer[i] = 0;
		}

		// 10-13, total byte offset from the beginning of the file
		bfOffBits = 14 + 40 + 1024;
		bytes = intToDWord(bfOffBits);
		for (i = 10; i < 14; i++) {
			buffer[i] = bytes[i - 10];
		}

		/*** Bitmap info ***/

		// 14-17, the size of the BITMAPINFOHEADER structure
		bytes = intToDWord(40);
		for (i = 14; i < 18; i++) {
			buffer[i] = bytes[i - 14];
		}

		// 18-21, image width
		bytes = intToDWord(width);
		for (i = 18; i < 22; i++) {
			buffer[i] = bytes[i - 18];
		}

		// 22-25, image height
		bytes = intToDWord(height);
		for (i = 22; i < 26; i++) {
			buffer[i] = bytes[i - 22];
		}

		// 26-27, the number of planes of the target device
		buffer[26] = 1;
		buffer[27] = 0;

		// 28-29, the number of bits per pixel
		switch (pixelBits) {
		case 24:
			buffer[28] = 24;
			break;
		case 8:
			buffer[28] = 8;
			break;
		default:
			buffer[28] = 32;
			break;
		}
		buffer[29] = 0;

		// 30-33, compression method, none
		for (i = 30; i < 34; i++) {
			buffer[i] = 0;
		}

		// 34-37, image size
		for (i = 34; i < 38; i++) {
			buffer[i] = 0;
		}

		// 38-41, 72 dpi
		buffer[38] = (byte) 0x12;
		buffer[39] = 0xb;
		buffer[40] = 0;
		buffer[41] = 0;

		// 42-45, 72 dpi
		buffer[42] = (byte) 0x12;
		buffer[43] = 0xb;
		buffer[44] = 0;
		buffer[45] = 0;

		// 46-49, colors used, 0
		for (i = 46; i < 50; i++) {
			buffer[i] = 0;
		}

		// 50-53, important colors, 0
		for (i = 50; i < 54; i++) {
			buffer[i] = 0;
		}

		// The 1024-byte palette area follows at 54-1077.
	}

	static public String[] getGoogleTranLangSrcDest(Resources r,
			int source_index, int dest_index, boolean isEmail) {

		// An index that matches no case leaves its entry null.
		String[] langSrcDst = new String[2];

		String[] recog_lang_array = r.getStringArray(R.array.recog_lang);
		String[] tran_lang_array = r.getStringArray(R.array.tran_lang);

		// In email mode the indexes go straight into the recog_lang and tran_lang arrays, so they
		// must be valid for those arrays.
		if (isEmail == true) {
			langSrcDst[0] = recog_lang_array[source_index];
		} else {
			// Source indexes come in pairs for the CJK scripts: 0 and 1 both give traditional
			// Chinese, 2 and 3 simplified Chinese, 4 and 5 Japanese; 6 to 17 are one language
			// each.
			switch (source_index) {
			case 0:
			case 1:
				langSrcDst[0] = r
						.getString(R.string.GoogleLanguageID_ChineseTraditional);
				break;
			case 2:
			case 3:
				langSrcDst[0] = r
						.getString(R.string.GoogleLanguageID_ChineseSimplified);
				break;
			case 4:
			case 5:

				langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Japanese);
				break;
			case 6:

				langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Korean);
				break;
			case 7:

				langSrcDst[0] = r.getString(R.string.GoogleLanguageID_English);
				break;
			case 8:

				langSrcDst[0] = r.getString(R.string.GoogleLanguageID_French);
				break;
			case 9:

				langSrcDst[0] = r.getString(R.string.GoogleLanguageID_German);
				break;
			case 10:

				langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Dutch);
				break;
			case 11:

				langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Italian);
				break;
			case 12:

				langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Spanish);
				break;
			case 13:

				langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Swedish);
				break;
			case 14:

				langSrcDst[0] = r
						.getString(R.string.GoogleLanguageID_Portuguese);
				break;
			case 15:
				langSrcDst[0] = r
						.getString(R.string.GoogleLanguageID_Norwegian);
				break;
			case 16:
				langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Danish);
				break;
			case 17:
				langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Finnish);
				break;
			}
		}

		if (isEmail == true) {
			langSrcDst[1] = tran_lang_array[dest_index];
		} else {

			// The destination index is shifted by one, so dest_index 0 is Afrikaans (case 1) and
			// 58 is Yiddish (case 59); the cases run alphabetically by English name.
			switch (dest_index + 1) {
			case 1:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_Afrikaans);
				break;
			case 2:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Albanian);
				break;

			case 3:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Arabic);
				break;
			case 4:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Armenian);
				break;
			case 5:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_Azerbaijani);
				break;
			case 6:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Basque);
				break;
			case 7:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_Belarusian);
				break;
			case 8:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_Bulgarian);
				break;
			case 9:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Catalan);
				break;
			case 10:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_ChineseTraditional);
				break;
			case 11:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_ChineseSimplified);
				break;
			case 12:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Croatian);
				break;
			case 13:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Czech);
				break;
			case 14:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Danish);
				break;
			case 15:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Dutch);
				break;
			case 16:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_English);
				break;
			case 17:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Estonian);
				break;
			case 18:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Filipino);
				break;
			case 19:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Finnish);
				break;
			case 20:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_French);
				break;
			case 21:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Galician);
				break;
			case 22:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Georgian);
				break;
			case 23:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_German);
				break;
			case 24:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Greek);
				break;
			case 25:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_HaitianCreole);
				break;
			case 26:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Hebrew);
				break;
			case 27:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Hindi);
				break;
			case 28:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Hungarian);
				break;
			case 29:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Icelandic);
				break;
			case 30:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_Indonesian);
				break;
			case 31:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Irish);
				break;
			case 32:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Italian);
				break;
			case 33:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Japanese);
				break;
			case 34:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Korean);
				break;
			case 35:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Latin);
				break;
			case 36:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Latvian);
				break;
			case 37:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_Lithuanian);
				break;
			case 38:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_Macedonian);
				break;
			case 39:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Malay);
				break;
			case 40:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Maltese);
				break;
			case 41:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Norwegian);
				break;
			case 42:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Persian);
				break;
			case 43:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Polish);
				break;
			case 44:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_Portuguese);
				break;
			case 45:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Romanian);
				break;
			case 46:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Russian);
				break;
			case 47:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Serbian);
				break;
			case 48:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Slovak);
				break;
			case 49:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Slovenian);
				break;
			case 50:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Spanish);
				break;
			case 51:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Swahili);
				break;
			case 52:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Swedish);
				break;
			case 53:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Thai);
				break;
			case 54:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Turkish);
				break;
			case 55:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Ukrainian);
				break;
			case 56:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Urdu);
				break;
			case 57:
				langSrcDst[1] = r
						.getString(R.string.GoogleLanguageID_Vietnamese);
				break;
			case 58:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Welsh);
				break;
			case 59:
				langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Yiddish);
				break;
			}
		}
		return langSrcDst;
	}

	static public String[] getGoogleTranLangSrcDest(Resources r,
			String source_index, String dest_index) {

		String[] langSrcDst = new String[2];

		// Source ids ending in -Ver or -Hor map to the same language as the bare code; a null
		// source_index or dest_index throws NullPointerException on equals.
		if (source_index.equals("zh-TW-Ver") || source_index.equals("zh-TW-Hor")
				|| source_index.equals("zh-TW")) {
			langSrcDst[0] = r
					.getString(R.string.GoogleLanguageID_ChineseTraditional);
		} else if (source_index.equals("zh-CN-Ver")
				|| source_index.equals("zh-CN-Hor")
				|| source_index.equals("zh-CN")) {

			langSrcDst[0] = r
					.getString(R.string.GoogleLanguageID_ChineseSimplified);
		} else if (source_index.equals("ja-Ver")
				|| source_index.equals("ja-Hor") || source_index.equals("ja")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Japanese);
		} else if (source_index.equals("ko")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Korean);
		} else if (source_index.equals("en")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_English);
		} else if (source_index.equals("fr")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_French);
		} else if (source_index.equals("de")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_German);
		} else if (source_index.equals("nl")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Dutch);
		} else if (source_index.equals("it")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Italian);
		} else if (source_index.equals("es")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Spanish);
		} else if (source_index.equals("sv")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Swedish);
		} else if (source_index.equals("pt")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Portuguese);
		} else if (source_index.equals("no")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Norwegian);
		} else if (source_index.equals("da")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Danish);
		} else if (source_index.equals("fi")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Finnish);
		}
		// Destinations are matched literally against both short codes and English names; a value
		// that matches nothing leaves the entry null.
		if (dest_index.equals("zh-TW")) {
			langSrcDst[1] = r
					.getString(R.string.GoogleLanguageID_ChineseTraditional);
		} else if (dest_index.equals("zh-CN")) {

			langSrcDst[1] = r
					.getString(R.string.GoogleLanguageID_ChineseSimplified);
		} else if (dest_index.equals("ja")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Japanese);
		} else if (dest_index.equals("ko")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Korean);
		} else if (dest_index.equals("en")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_English);
		} else if (dest_index.equals("fr")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_French);
		} else if (dest_index.equals("de")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_German);
		} else if (dest_index.equals("nl")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Dutch);
		} else if (dest_index.equals("it")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Italian);
		} else if (dest_index.equals("es")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Spanish);
		} else if (dest_index.equals("sv")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Swedish);
		} else if (dest_index.equals("pt")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Portuguese);
		} else if (dest_index.equals("no")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Norwegian);
		} else if (dest_index.equals("da")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Danish);
		} else if (dest_index.equals("fi")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Finnish);
		} else if (dest_index.equals("Afrikaans")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Afrikaans);
		} else if (dest_index.equals("Albanian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Albanian);
		} else if (dest_index.equals("ar")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Arabic);
		} else if (dest_index.equals("Armenian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Armenian);
		} else if (dest_index.equals("Basque")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Basque);
		} else if (dest_index.equals("Azerbaijani")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Azerbaijani);
		} else if (dest_index.equals("Belarusian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Belarusian);
		} else if (dest_index.equals("Bulgarian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Bulgarian);
		} else if (dest_index.equals("Catalan")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Catalan);
		} else if (dest_index.equals("Croatian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Croatian);
		} else if (dest_index.equals("Czech")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Czech);
		} else if (dest_index.equals("Estonian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Estonian);
		} else if (dest_index.equals("Filipino")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Filipino);
		} else if (dest_index.equals("Galician")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Galician);
		} else if (dest_index.equals("Georgian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Georgian);
		} else if (dest_index.equals("Greek")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Greek);
		} else if (dest_index.equals("Haitian Creole")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_HaitianCreole);
		} else if (dest_index.equals("iw")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Hebrew);
		} else if (dest_index.equals("Hindi")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Hindi);
		} else if (dest_index.equals("Hungarian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Hungarian);
		} else if (dest_index.equals("Icelandic")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Icelandic);
		} else if (dest_index.equals("Indonesian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Indonesian);
		} else if (dest_index.equals("Irish")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Irish);
		} else if (dest_index.equals("Latin")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Latin);
		} else if (dest_index.equals("Latvian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Latvian);
		} else if (dest_index.equals("Lithuanian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Lithuanian);
		} else if (dest_index.equals("Macedonian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Macedonian);
		} else if (dest_index.equals("Malay")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Malay);
		} else if (dest_index.equals("Maltese")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Maltese);
		} else if (dest_index.equals("fa")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Persian);
		} else if (dest_index.equals("Polish")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Polish);
		} else if (dest_index.equals("Romanian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Romanian);
		} else if (dest_index.equals("Russian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Russian);
		} else if (dest_index.equals("Serbian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Serbian);
		} else if (dest_index.equals("Slovak")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Slovak);
		} else if (dest_index.equals("Slovenian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Slovenian);
		} else if (dest_index.equals("Swahili")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Swahili);
		} else if (dest_index.equals("Thai")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Thai);
		} else if (dest_index.equals("Turkish")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Turkish);
		} else if (dest_index.equals("Ukrainian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Ukrainian);
		} else if (dest_index.equals("ur")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Urdu);
		} else if (dest_index.equals("Vietnamese")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Vietnamese);
		} else if (dest_index.equals("Welsh")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Welsh);
		} else if (dest_index.equals("yi")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Yiddish);
		}

		return langSrcDst;
	}

	/**
	 * Retrieve language settings form SharedPreferences
	 * 
	 * @param share
	 * @param r
	 * @return five recognition languages followed by five translation languages
	 */
	public static String[] getLangSettings(SharedPreferences share, Resources r) {
		// Indexes 0 to 4 are recognition languages and 5 to 9 translation languages, read from the
		// same ten keys saveLangSettings writes.
		String[] result = new String[10];
		// Defaults are an empty first recognition language, en for the other four, and zh-TW for
		// all five translation languages.
		result[0] = share.getString(
				r.getString(R.string.pref_recoglang_key_1), "");
		// Side effect: mSrcLang follows the stored first recognition language.
		mSrcLang = result[0];
		
		result[1] = share.getString(
				r.getString(R.string.pref_recoglang_key_2), "en");
		result[2] = share.getString(
				r.getString(R.string.pref_recoglang_key_3), "en");
		result[3] = share.getString(
				r.getString(R.string.pref_recoglang_key_4), "en");
		result[4] = share.getString(
				r.getString(R.string.pref_recoglang_key_5), "en");
		result[5] = share.getString(
				r.getString(R.string.pref_tranlang_key_1), "zh-TW");
		result[6] = share.getString(
				r.getString(R.string.pref_tranlang_key_2), "zh-TW");
		result[7] = share.getString(
				r.getString(R.string.pref_tranlang_key_3), "zh-TW");
		result[8] = share.getString(
				r.getString(R.string.pref_tranlang_key_4), "zh-TW");
		result[9] = share.getString(
				r.getString(R.string.pref_tranlang_key_5), "zh-TW");
		return result;
	}

	/**
	 * Return a Point object with {width, height} information.
	 * 
	 * @param activity
	 *            provide the information of screen .
	 * @return a Point object with {width, height} information.
	 */
	public static Point getScreenSize(Context activity) {
		// Falls back to 1 x 1 when there is no window manager.
		int screenWidth = 1;
		int screenHeight = 1;
		 WindowManager wm = (WindowManager)
		 activity.getSystemService(Context.WINDOW_SERVICE);
		 if (wm != null)
		 {
		 screenWidth =wm.getDefaultDisplay().getWidth();
		 screenHeight =wm.getDefaultDisplay().getHeight();
		 }
		return new Point(screenWidth, screenHeight);
	}

	private static StringBuilder getWebSearchResult(String urlString) {
		HttpURLConnection conn = null;
		// Lines are appended without separators; any failure is only logged, so the builder may be
		// empty or hold a partial page, but it is never null.
		StringBuilder builder = new StringBuilder();
		try {
			conn = (HttpURLConnection) new URL(urlString).openConnection();
			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);

			conn.connect();
			// The response is decoded with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String tempStr = null;
			while ((tempStr = reader.readLine()) != null) {
				builder.append(tempStr);
			}
			reader.close();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}

		return builder;
	}

	/*********************************************************************
	 * Util.getYahooKrEmailFormat : Filtered the Yahoo kr string format
	 * 
	 * @return String
	 *********************************************************************/
	public static String getYahooKrEmailFormat(String strBuilder) {
		String strResult = "";
		StringBuilder builder;
		
		// An empty input returns ""; a null input also ends as "" because the next test requires a
		// non-null string.
		if(strBuilder != null && ( strBuilder != null && strBuilder.length() == 0))
			return strResult;
		
		//Remove not output data
		if(strBuilder != null && strBuilder.length() > 0 && !(strBuilder.indexOf("<div id=\"nrt\" class=\"nrt\">") > -1)){
			builder = new StringBuilder(strBuilder);
			// removeTag drops only the first match per call, so repeated calls remove successive
			// blocks: up to two stb divs and six sf spans.
			removeTag(builder, "<div id=\"stb\">", "</div>");
			removeTag(builder, "<div id=\"stb\">", "</div>");
			removeTag(builder, "<div id=\"dcs\">", "</div>");
			removeTag(builder, "<div id=\"dcs_t\">", "</div>");
			removeTag(builder, "<script type=\"text/javascript\">", "</script>");
			removeTag(builder, "<span class=\"sf\">", "</span>");
			removeTag(builder, "<span class=\"sf\">", "</span>");
			removeTag(builder, "<span class=\"sf\">", "</span>");
			removeTag(builder, "<span class=\"sf\">", "</span>");
			removeTag(builder, "<span class=\"sf\">", "</span>");
			removeTag(builder, "<span class=\"sf\">", "</span>");
			removeTag(builder, "<div id=\"bbn\">", "</div>");
			removeTag(builder, "<div id=\"msh\">", "</div>");
			strResult = htmlStringReplace(builder.toString());
		}
		return strResult;
	}
	
	private static void removeTag(StringBuilder b, String startflag,
			String endflag) {
		// Removes the first startflag and everything through the first endflag after it, flags
		// included: "a<b>x</b>c" with <b> and </b> becomes "ac". Without a start flag or a
		// following end flag the builder is left unchanged.
		String html_string = b.toString();
		int start = html_string.indexOf(startflag);

		if (start != -1) {
			// Searching from after the start flag keeps an end flag that occurs earlier in the
			// string from matching.
			int end = html_string.indexOf(endflag, start + startflag.length());
			if (end != -1) {
				String front = html_string.substring(0, start);
				String last = html_string.substring(end + endflag.length());
				b.delete(0, b.length());
				b.append(front).append(last);
			}
		}

	}

	public static boolean hasStorage(boolean requireWriteAccess) {
		// A read-only mount counts as available only when write access is not required.
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else if (!requireWriteAccess
				&& Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}

		return false;
	}

	static public String htmlStringReplace(String inputstring) {

		// Only the two apostrophe entities are decoded; every other entity and tag passes through
		// unchanged.
		String result = inputstring;
		result = result.replace("&apos;", "'");
		result = result.replace("&#39;", "'");

		return result;
	}

	/**
	 * Little-endian, as BMP header fields are: 1078 = 0x436 gives { 0x36, 0x04, 0x00, 0x00 }.
	 */
	private static byte[] intToDWord(int val) {
		return new byte[] { (byte) (val & 0xff), (byte) ((val >> 8) & 0xff),
				(byte) ((val >> 16) & 0xff), (byte) ((val >> 24) & 0xff), };
	}

	/**
	 * Parse a recognition string and return an array of string
	 * 
	 * @param orgString
	 * @return the array that is the result of parsing
	 */
	public static String[] parseRecogResultString(String orgString) {
		String[] parseString = null;

		// The separator is the single character with code 0xff, used by split as a one-character
		// regex; split drops trailing empty parts, and a null orgString throws
		// NullPointerException.
		parseString = orgString.split(String.valueOf((char) 0xff));

		// Only the first two parts are kept: "abc", 0xff, "def", 0xff, "ghi" gives { "abc", "def"
		// }, and an empty input gives { "" }.
		if (parseString != null && Array.getLength(parseString) > 0) {
			if (Array.getLength(parseString) > 1)
				return new String[] { parseString[0], parseString[1] };
			else
				return new String[] { parseString[0] };
		} else {
			return null;
		}
	}

	public static void playTTS(final Context context, String lang, String query) {
		HttpURLConnection conn = null;
		InputStream is = null;

		// The query is encoded with the one-argument URLEncoder.encode, which uses the platform
		// default charset.
		String url2 = "http://translate.google.com.tw/translate_tts?ie=UTF8&tl="
				+ RecogLangManager.convert2BasicLangString(lang)
				+ "&q="
				+ URLEncoder.encode(query);

		// The download is blocking; on the main thread Android throws
		// NetworkOnMainThreadException, which the catch below only logs.
		try {
			conn = (HttpURLConnection) new URL(url2).openConnection();
			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);

			conn.connect();

			is = conn.getInputStream();
			if (is == null)
				return;

			// The audio is saved to a temp file because the player is given a file path as its
			// data source.
			File fileTTS = File.createTempFile("tts", ".mp3");
			FileOutputStream fos = new FileOutputStream(fileTTS);
			byte[] buffer = new byte[16384];

			int len = 0;
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();

			// play tts
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mediaPlayer.release();
							mediaPlayer = null;
						}
					});
			mediaPlayer.setVolume(100, 100);
			mediaPlayer.setDataSource(fileTTS.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();

			fileTTS.delete();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Save a bitmap as raw pixel data on the SD card, bottom row first.
	 * 
	 * @param bitmap Bitmap saved in a file.
	 */
	public static void saveBMP(Bitmap bitmap) {
		if (bitmap != null) {
			// Each call writes a new file in the storage root named from the current time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");
			String dateTime = sdf.format(new Date());
			String state = Environment.getExternalStorageState();
			String path = dateTime + ".bmp";
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				try {
					File file = new File(Environment.getExternalStorageDirectory(), path);
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

					int height = bitmap.getHeight() - 1;
					int width = bitmap.getWidth();
					int val = 0;
					for (int y = height; y >= 0; y--) {
						for (int x = 0; x < width; x++) {
							// Bytes are written red, green, blue, alpha, unlike the blue-first
							// order of Bitmap2Raw and argb2rgba, and no BMP header is written
							// before them.
							val = bitmap.getPixel(x, y);
							bos.write((byte) ((val >> 16) & 0xff));
							bos.write((byte) ((val >> 8) & 0xff));
							bos.write((byte) (val & 0xff));
							bos.write((byte) ((val >> 24) & 0xff));
						}
					}

					bos.flush();
					bos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Save a bitmap as a jpg file.
	 * 
	 * @param b Bitmap saved in a file.
	 * @return the file path, or null if b is null
	 */
	public static String saveJPG(Bitmap b) {
		if(b == null){
			return null;
		}else{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");

		String state = Environment.getExternalStorageState();
		String path = sdf.format(new Date()) + ".jpg";
		// The path is built before storage is checked, so it is returned even when nothing was
		// written.
		String filePath = Environment.getExternalStorageDirectory() + "/"
				+ "Worldictionary" + "/" + path;

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {

				String dir = "Worldictionary";
				// The Worldictionary folder must exist before the file is opened, or
				// FileOutputStream throws.
				createFolder(dir);
				File file = new File(Environment
						.getExternalStorageDirectory()
						+ "/" + dir + "/", path);
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file));
				b.compress(Bitmap.CompressFormat.JPEG, 90, bos);
				
				bos.flush();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filePath;
		}
	}

	/**
	 * Save current language settings to SharedPreferences
	 * 
	 * @param share
	 * @param r
	 * @param recog_langs
	 * @param tran_langs
	 */
	public static void saveLangSettings(SharedPreferences share, Resources r,
			String[] recog_langs, String[] tran_langs) {
		// Both arrays need at least five entries; commit writes the ten values synchronously on
		// the calling thread.
		SharedPreferences.Editor editor = share.edit();

		mSrcLang = recog_langs[0];
		editor.putString(r.getString(R.string.pref_recoglang_key_1),
				recog_langs[0]);
		editor.putString(r.getString(R.string.pref_recoglang_key_2),
				recog_langs[1]);
		editor.putString(r.getString(R.string.pref_recoglang_key_3),
				recog_langs[2]);
		editor.putString(r.getString(R.string.pref_recoglang_key_4),
				recog_langs[3]);
		editor.putString(r.getString(R.string.pref_recoglang_key_5),
				recog_langs[4]);
		editor.putString(r.getString(R.string.pref_tranlang_key_1),
				tran_langs[0]);
		editor.putString(r.getString(R.string.pref_tranlang_key_2),
				tran_langs[1]);
		editor.putString(r.getString(R.string.pref_tranlang_key_3),
				tran_langs[2]);
		editor.putString(r.getString(R.string.pref_tranlang_key_4),
				tran_langs[3]);
		editor.putString(r.getString(R.string.pref_tranlang_key_5),
				tran_langs[4]);
		editor.commit();
	}

	/**
	 * Appends "FieldName=LogDetailInformation" to ocrlog.txt on the SD card.
	 * 
	 * @param FieldName
	 *            Field name to be recorded
	 * @param LogDetailInformation
	 *            Field content to be recorded
	 */
	public static void saveLog(String FieldName, String LogDetailInformation) {

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				File file = new File(
						Environment.getExternalStorageDirectory(), "ocrlog.txt");
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file, true));
				bos.write(FieldName.getBytes());
				// 61 is '=' and 10 is '\n', giving one "name=value" line per call; both strings
				// use the platform default charset.
				bos.write(61);
				bos.write(LogDetailInformation.getBytes());
				bos.write(10);
				bos.flush();
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Save a bitmap as a png file.
	 * 
	 * @param b
	 *            Bitmap saved in a file.
	 */
	public static void savePNG(Bitmap b) {
		if (b != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");

			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				try {
					String path = sdf.format(new Date()) + ".png";
					File file = new File(Environment
							.getExternalStorageDirectory(), path);
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(file));
					// PNG is lossless, so the quality argument 90 has no effect.
					b.compress(Bitmap.CompressFormat.PNG, 90, bos);

					bos.flush();
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Save a gray scale RAW data as a bmp file.
	 * 
	 * @param addhead
	 *            Picture head information,such as "orgBitmap_"
	 * @param raw_buffer
	 *            picture raw buffer
	 * @param width
	 *            picture width
	 * @param height
	 *            picture height
	 * @param pixelbit
	 *            the length of a pixel
	 */
	public static void saveRAW(String addhead, byte[] raw_buffer, int width,
			int height, int pixelbit) {
		int i, j;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");

		String state = Environment.getExternalStorageState();
		String path = addhead + "_" + sdf.format(new Date()) + ".bmp";
		// The name is logged before the mount check; saveLog does its own check and writes nothing
		// when storage is not mounted.
		saveLog("FileName", path);
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				File file = new File(Environment.getExternalStorageDirectory(), path);
				byte[] bmpheader = new byte[54];
				getBitmapHeader(bmpheader, raw_buffer.length, width, height,
						pixelbit);

				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file));
				bos.write(bmpheader);
				// The 1024-byte palette area is always written; it is filled only for 8 bits.
				byte[] palette = new byte[1024];

				if (pixelbit == 8) {
					byte gray_index = 0;
					j = 0;
					for (i = 0; i < 256; i++) {
						palette[j++] = gray_index;
						palette[j++] = gray_index;
						palette[j++] = gray_index;
						palette[j++] = 0;
						++gray_index;
					}
				}
				// The palette area is written even for 24 or 32 bits, to match the 1078-byte pixel
				// offset in the header.
				bos.write(palette);
				bos.write(raw_buffer);

				bos.flush();
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Scan a media file to update the media database
	 * 
	 * @param context
	 *            Application context
	 * @param path
	 *            media file path
	 */
	public static void scanMediaFile(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + path)));

	}

	/**
	 * Query the Microsoft Translator dictionary, and return the result.
	 * 
	 * @param sourceLanguage
	 *            source language string such as "en"
	 * @param dstLanguage
	 *            destination language string such as "en"
	 * @param query
	 * @return translate result as String
	 */
	public static String searchBingDic(String sourceLanguage,
			String dstLanguage, String query) {

		String url = "";
		String resultString = "";

		// The service uses zh-CHT and zh-CHS for the two Chinese scripts, so zh-TW and zh-CN are
		// renamed; other codes pass through unchanged.
		if (dstLanguage.equals("zh-TW"))
			dstLanguage = "zh-CHT";
		else if (dstLanguage.equals("zh-CN"))
			dstLanguage = "zh-CHS";

		if (sourceLanguage.equals("zh-TW"))
			sourceLanguage = "zh-CHT";
		else if (sourceLanguage.equals("zh-CN"))
			sourceLanguage = "zh-CHS";

		url = "http://www.microsofttranslator.com/dictionary.ashx?text="
				+ URLEncoder.encode(query) + "&from=" + sourceLanguage + "&to="
				+ dstLanguage;

		HttpURLConnection conn = null;
		InputStream is = null;

		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.connect();

			is = conn.getInputStream();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String tempStr = "";

			if (reader != null) {
				while ((tempStr = reader.readLine()) != null) {
					resultString += tempStr;
				}
				reader.close();
			}
			// The answer is the text after the first decodeURIComponent(" in the page up to the
			// first "")); and then URL-decoded: an argument of hello%20world gives "hello world".
			// A missing marker returns "".
			String tagHead = "(decodeURIComponent(\"";
			int headIndex = resultString.indexOf(tagHead);
			if (headIndex == -1)
				return "";
			int tailIndex = resultString.indexOf("\"));");
			if (tailIndex == -1)
				return "";

			String output = resultString.substring(
					headIndex + tagHead.length(), tailIndex);

			output = URLDecoder.decode(output);

			return output;
		} catch (SocketTimeoutException e) {
			resultString = "connect time out";
			e.printStackTrace();
			return resultString;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return "";
	}

	/**
	 * Query the url of Google Dictionary,and return the result.
	 * 
	 * @param sourceLanguage source language string such as "en"
	 * @param dstLanguage destination language string such as "en"
	 * @param query
	 * @return translate result as String
	 */
	public static String searchGoogleDic(String sourceLanguage,
			String dstLanguage, String query) {
		String url = "";
		String resultString = "";
		url = "http://www.google.com.tw/dictionary?langpair="
				+ sourceLanguage + "|" + dstLanguage + "&q="
				+ URLEncoder.encode(query) + "&hl=zh-TW&oe=UTF8&aq=f";

		// The full request URL, query included, goes to the debug log on every call.
		Log.d(TAG, "-----------------> urlstring = " + url);

		HttpURLConnection conn = null;
		InputStream is = null;

		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.connect();

			is = conn.getInputStream();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String tempStr = "";

			if (reader != null) {
				while ((tempStr = reader.readLine()) != null) {
					resultString += tempStr;
				}
				reader.close();
			}

			// Keeps the markup from the dct-srch-otr div to just before the first <center>; a
			// missing marker returns "".
			String StartFlag = "<div class=\"dct-srch-otr\">";
			int start = resultString.indexOf(StartFlag);
			if (start != -1) {
				String EndFlag = "<center>";
				int end = resultString.indexOf(EndFlag);
				if (end != -1) {
					resultString = resultString.substring(start, end - 1);
					return resultString;
				} else {
					return "";
				}
			} else {
				return "";
			}
		} catch (SocketTimeoutException e) {
			resultString = "connect time out";
			e.printStackTrace();
			return resultString;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return "";
	}

	/**
	 * Query the url of Google Translate,and return the result.
	 * 
	 * @param sourceLanguage source language string such as "en"
	 * @param dstLanguage destination language string such as "en"
	 * @param query
	 * @return translate result as String
	 */
	public static String searchGoogleTran(String sourceLanguage,
			String dstLanguage, String query) {
		String url = "";
		String resultString = "";
		long startTime = 0;
		long endTime = 0;
		url = "http://translate.google.com/translate_t?hl=zh-tw&oe=UTF8&sl="
				+ sourceLanguage + "&tl=" + dstLanguage + "&q="
				+ URLEncoder.encode(query);

		HttpURLConnection conn = null;
		InputStream is = null;

		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.connect();

			is = conn.getInputStream();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String tempStr = "";

			startTime = System.currentTimeMillis();
			if (reader != null) {
				while ((tempStr = reader.readLine()) != null) {
					resultString = resultString + tempStr;
				}
				reader.close();
			}

			// A title span is preferred; only when it is absent is the result_box span used, and
			// with neither the result is "".
			String StartFlag = "<span title=";
			int start = resultString.indexOf(StartFlag);
			// The result box is only looked for when there is no title span.
			int resultBox = -1;
			if (start == -1) {
				resultBox = resultString.indexOf("<span id=result_box");
				if (resultBox == -1) {
					return "";
				}
			}
			// The translation is the text between the chosen span's closing > and the next
			// </span>: <span title="x">hola</span> gives hola, after apostrophe entities are
			// decoded.
			int end = resultString.indexOf(">",
					resultBox == -1 ? start : resultBox);
			if (end != -1) {
				int end2 = resultString.indexOf("</span>",end);
				if (end2 != -1) {
					resultString = resultString.substring(end + 1, end2);
					resultString = htmlStringReplace(resultString);
					endTime = System.currentTimeMillis();
					return resultString;
				} else {
					return "";
				}
			} else {
				return "";
			}

		} catch (SocketTimeoutException e) {
			resultString = "connect time out";
			e.printStackTrace();
			return resultString;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return "";
	}

	/**
	 * Query the url of Yahoo Dictionary,and return the result.
	 *
	 * @param query
	 * @return translate result as String, or null when nothing was found
	 */
	public static String searchYahooCHT(String query) {
		// Returns null for an empty query, a failed request or a no-result page, and "connect time
		// out" on timeout.
		if (query == null || query.length() == 0)
			return null;
		String result = null;
		HttpURLConnection conn = null;
		String str = "http://tw.dictionary.yahoo.com/dictionary?ei=UTF-8&p=" + URLEncoder.encode(query);
		try {
			conn = (HttpURLConnection) new URL(str).openConnection();
			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder sbuilder = new StringBuilder();
			String tempstr = null;
			if (reader != null) {
				while ((tempstr = reader.readLine()) != null) {
					sbuilder.append(tempstr);
				}
				reader.close();
				if ((sbuilder.length() > 0) && !(sbuilder.indexOf("<div class=\"msg zrpmsg\">") > -1)) {
					// delete unused data from the html string
					str = findHtmlStringByTag(sbuilder.toString(), "<div id=\"yui-main\" role=\"main\"><div id=\"results\" class=\"yui-b\">", "<div id=\"east\" class=\"yui-b\">", true);
					// The main results region is cut out first, then the related, details-panel,
					// ad-be, ysm and script blocks are removed, one first match per removeTag
					// call.
					sbuilder = new StringBuilder(str);
					removeTag(sbuilder, "<div class=\"related\">", "</div>");
					removeTag(sbuilder, "<div id=\"details-panel\">", "<div class=\"bd\">");
					removeTag(sbuilder, "<div id=\"ad-be\">", "</div><div class=\"ysm\">");
					removeTag(sbuilder, "<div id=\"ad-be\">", "</div>");
					removeTag(sbuilder, "<div class=\"ysm\"><div class=\"bd\">", "<div class=\"ft\"></div></div>");
					removeTag(sbuilder, "<SCRIPT type=text/javascript>", "</SCRIPT>");
					str = sbuilder.toString();
					result = htmlStringReplace(str);
				}
			}
		} catch (SocketTimeoutException e) {
			result = "connect time out";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Query the url of Yahoo japanese Dictionary,and return the result.
	 * 
	 * @param query
	 * @return translate result as String
	 */
	public static String searchYahooJPDic(String query) {

		String url = "";
		String resultString = "";
		long startTime = 0;
		long endTime = 0;
		url = "http://dic.search.yahoo.co.jp/search?ei=UTF-8&p="+URLEncoder.encode(query);

		HttpURLConnection conn = null;
		InputStream is = null;

		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
			conn.connect();

			is = conn.getInputStream();
			startTime = System.currentTimeMillis();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String tempStr = "";
			String page = "";

			if (reader != null) {
				while ((tempStr = reader.readLine()) != null) {
					page = page + tempStr;
				}
				reader.close();
			}
			// check such word has no data.
			int NoResFlag = page.indexOf("<id class=\"NoRes\">");

			if (NoResFlag != -1) {
				return resultString;
			}

			// Sections DSm1 to DSm8 are appended in order, each from its opening comment to just
			// before its closing comment; missing sections are skipped.
			for (int i = 1; i < 9; i++) {

				String StartFlag = String.format("<!-- DSm%d -->", i);

				int start = page.indexOf(StartFlag);
				if (start != -1) {
					String EndFlag = String.format("<!-- /DSm%d -->", i);
					int end = page.indexOf(EndFlag);
					if (end != -1) {

						resultString += page.substring(start, end - 1);
					}
				}
			}

			endTime = System.currentTimeMillis();

			return resultString;
		} catch (SocketTimeoutException e) {
			// On timeout this value is returned by the final return below, while other failures
			// return whatever resultString held.
			resultString = "connect time out";
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return resultString;
	}

	/**
	 * Query the url of Yahoo korean Dictionary,and return the result.
	 * 
	 * @param strQuery query
	 * @param searchString url prefix of the search
	 * @return translate result as String
	 */
    public static String searchYahooKr(String strQuery, String searchString){
        String url;
        String strBuilder = null;
    	StringBuilder builder;
    	
        // An empty or null query returns null without a request.
        if(strQuery==null || strQuery.length() ==0)
            return null;
        
        url = searchString + searchString + URLEncoder.encode(strQuery);
        
        try {
            // getWebSearchResult never returns null and only logs network errors, so a failed
            // fetch yields an empty builder and the method returns null.
            builder = getWebSearchResult(url);
            if((builder != null && builder.length() > 0)&&!(builder.indexOf("<div id=\"nrt\" class=\"nrt\">") > -1)){
            	// delete unused data from the html string
            	strBuilder = findHtmlStringByTag(builder.toString(), "<div id=\"yBody\">","<div id=\"ySecondaryblock\">", true);
            	// Only the yBody region is kept, then the same blocks as in getYahooKrEmailFormat
            	// are removed, without the sf spans.
            	builder = new StringBuilder(strBuilder);
                removeTag(builder, "<div id=\"stb\">", "</div>");
                removeTag(builder, "<div id=\"stb\">", "</div>");
                removeTag(builder, "<div id=\"dcs\">", "</div>");
                removeTag(builder, "<div id=\"dcs_t\">", "</div>");
                removeTag(builder, "<script type=\"text/javascript\">", "</script>");
                removeTag(builder, "<div id=\"bbn\">", "</div>");
                removeTag(builder, "<div id=\"msh\">", "</div>");

                strBuilder = builder.toString();
                
                strBuilder = htmlStringReplace(strBuilder);
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
        // Stays null unless a non-empty page without the nrt marker was found.
        return strBuilder;
    }
}
