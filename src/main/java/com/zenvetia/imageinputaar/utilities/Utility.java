/*
 * Gathers static helpers used across the app: file and external-storage I/O (saving bitmaps,
 * concatenating raw resources, backing up a database, deleting files and caches), conversions
 * between the millisecond timestamp strings the code treats as standard time and several exchange
 * or display formats, time-zone-to-region mapping, screen metrics, bitmap down-sampling, and
 * building BMP images from raw pixel buffers. The class keeps no fields besides a log tag and
 * date-format constants, so the methods can be called in any order. The file writers
 * saveBitmapJPEG, saveBitmapPNG, saveBytes and backupDatabase call safeDelete to clear an existing
 * target before writing. saveRAW, RAW2Bitmap and RAW2BitmapRaw share getBitmapHeader and one
 * 1024-byte palette layout, so their output agrees on where pixel data starts. Many methods print
 * and swallow exceptions and return an empty string, zero, null or false instead of throwing.
 */
package com.zenvetia.imageinputaar.utilities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenvetia.imageinputaar.BuildConfig;
import com.zenvetia.ppbasicsupport.DateTimeUtil;
import com.zenvetia.ppbasicsupport.PPLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.apache.commons.io.IOUtils;

public class Utility {
	
	private static final String TAG = "Utility";
	
	/**
	 * Reports whether any running service belongs to a process whose name matches processName,
	 * ignoring case, and logs every service it inspects on the way.
	 */
	public static Boolean isServiceRunning(Context context,
				String processName) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services the system reports are searched; a matching process
		// beyond that count reads as not running.
		List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(100);
		
		for (int i = 0; i < list.size(); i++) {
			ActivityManager.RunningServiceInfo srv = list.get(i);
			PPLog.traceLog(TAG, "Process " + srv.process + " with component " +
					srv.service.getClassName() + " packageName = " + srv.service.getPackageName());
			PPLog.traceLog(TAG, " with short component " + srv.service.getShortClassName());
			// Compares against the service's process name, not its class or package name, so
			// several services in one process all match the same processName.
			if (processName.equalsIgnoreCase(srv.process)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Scans every installed application and compares package names exactly, with case preserved;
	 * an unknown or null packageName yields false.
	 */
	public static Boolean isPackageExists(Context context, String packageName) {
		List<ApplicationInfo> appList = context.getPackageManager().getInstalledApplications(0);
		
		for (ApplicationInfo inApp:appList) {
			if (inApp.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Encodes the bitmap as JPEG at quality inQuality (0 to 100) into writeFileName, first
	 * removing any file already at that path.
	 */
	public static void saveBitmapJPEG(Bitmap inBitmap, String writeFileName, int inQuality) {
		File writeFile = new File(writeFileName);

		// A file already at the path is renamed and deleted through safeDelete, so the stream
		// below starts from an empty file.
		if (writeFile.exists()) {
			Utility.safeDelete(writeFile);
		}

		try {
			FileOutputStream fos = null;
			fos = new FileOutputStream(writeFile);

			inBitmap.compress(Bitmap.CompressFormat.JPEG, inQuality, fos);

			fos.flush();

			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as saveBitmapJPEG but in PNG form; PNG is lossless, so the quality argument 85 has
	 * no effect on the output.
	 */
	public static void saveBitmapPNG(Bitmap inBitmap, String writeFileName) {
		File writeFile = new File(writeFileName);

		if (writeFile.exists()) {
			Utility.safeDelete(writeFile);
		}

		try {
			FileOutputStream fos = null;
			fos = new FileOutputStream(writeFile);

			inBitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);

			fos.flush();

			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Returns the current time as epoch milliseconds in decimal, the same string shape
     * parseStandardDate reads back.
     */
    public static String getActivationDateInfo() {
        String dateStr = String.valueOf((new Date()).getTime());
        return dateStr;
    }
    
	/**
	 * Resolves the image's file path through the first row of the "_data" column and builds an
	 * ExifInterface only for paths ending in JPG, JPEG or PNG in any letter case, for example
	 * "/pics/a.Jpeg" becomes "/PICS/A.JPEG" and matches; other extensions yield null, as does an
	 * IOException while reading the file.
	 */
	static public ExifInterface ShowExifInfo(ContentResolver contentResolver, Uri selectedImageUri) {
		ExifInterface mExifInfo = null;
		String selectedImagePath = null;
		
		String[] projection = { "_data" };

		Cursor cursor = contentResolver.query(selectedImageUri, projection, null, null, null);

		// The projection holds a single column, so index 0 is that "_data" column.
		int column_index = 0;

		// The first result row is the one used; any further rows are ignored.
		cursor.moveToFirst();

		selectedImagePath = cursor.getString(column_index);
		
    	String ucaseFile = selectedImagePath.toUpperCase();

		if (ucaseFile.endsWith("JPG") || ucaseFile.endsWith("JPEG") || ucaseFile.endsWith("PNG")) {
			try {
				mExifInfo = new ExifInterface(cursor.getString(column_index));
			} catch (IOException e) {
				return null;
			}
		}

		return mExifInfo;
	}
	
    static public boolean isPortrait(Context context) {
		// A null context is treated as portrait instead of failing.
		if (context == null) {
			return true;
		}

		return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}
    
    /**
     * Times are stored as UNIX time (milliseconds) and converted to the
     * formats below for exchange, file names and display.
     */
    static final String DATE_FORMAT_for_EXCHANGED_BOOKMARK = "yyyy-MM-dd-kkmmss"; 
    /**
     * Pattern for time stamps in exported file names: eight date digits, an underscore, then six
     * time digits, which keeps the name free of separators such as '-' or ':'.
     */
    static final String DATE_FORMAT_for_EXCHANGED_BOOKMARK_FILENAME = "yyyyMMdd_kkmmss"; 
    /**
     * Date-only pattern for on-screen display; the time of day is dropped.
     */
    static final String LOCAL_DATE_FORMAT_for_DISPLAY = "yyyy-MM-dd";
    /** The standard time format we are using. Long type value for the unix time. */
    static public String getStandardTimeFormat() {
        return Long.toString(DateTimeUtil.getCurrentUnixTime());
    }
    
    /** The output time format we are using for exchange bookmarks. */
    static public String getBookmarkOutputTimeFormat(String standardTimeFormat) {
        // Stays empty only if the formatter throws; an unparseable input has already become 0
        // inside parseStandardDate and is formatted as that instant.
        String result = "";
        try {
            // Uses the formatter overload without a time-zone argument, unlike the export and
            // display methods below, which pass the device's default zone.
            result = DateTimeUtil.convertUnixTimeToString(parseStandardDate(standardTimeFormat), DATE_FORMAT_for_EXCHANGED_BOOKMARK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /** The output time format for exported file name. */
    static public String getExportFileTimeFormat(String standardTimeFormat) {
        String result = "";
        try {
            long currentTimeMillisecond = parseStandardDate(standardTimeFormat);
            convertIDToCode(TimeZone.getDefault().getID());
            // Formatted in the device's default time zone, so the same stored instant can give
            // different file names on devices set to different zones.
            result = DateTimeUtil.convertUnixTimeToString(currentTimeMillisecond, DATE_FORMAT_for_EXCHANGED_BOOKMARK_FILENAME, TimeZone.getDefault()); 
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /** Localized time format for display */
    static public String getLocalTimeFormat(String standardTimeFormat) {
        String result = "";
        try {
            long currentTimeMillisecond = parseStandardDate(standardTimeFormat);
            Utility.convertIDToCode(TimeZone.getDefault().getID());
            // Formatted in the device's default zone with a date-only pattern, so two times on the
            // same local day display identically.
            result = DateTimeUtil.convertUnixTimeToString(currentTimeMillisecond, LOCAL_DATE_FORMAT_for_DISPLAY, TimeZone.getDefault()); 
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Inverse of getBookmarkOutputTimeFormat: parses text in the bookmark exchange pattern back to
     * epoch milliseconds and returns them in decimal, or an empty string when parsing fails.
     */
    static public String getStandardTimeFormatFromOutputTimeFormat(String OutputTimeFormat) {
        String standardTime = "";
        try {
            long unixTime_tz_format = DateTimeUtil.convertStringToUnixTime(OutputTimeFormat, DATE_FORMAT_for_EXCHANGED_BOOKMARK);
            standardTime =Long.toString(unixTime_tz_format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return standardTime;
    }
    
    /**
     * Same parse as the method above but returns the number itself; 0 stands for a parse failure,
     * which a caller cannot tell apart from the epoch instant 0.
     */
    static public long getStandardTimeLongFromOutputTimeFormat(String OutputTimeFormat) {
        long unixTime_tz_format = 0;
        try {
            unixTime_tz_format = DateTimeUtil.convertStringToUnixTime(OutputTimeFormat, DATE_FORMAT_for_EXCHANGED_BOOKMARK);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return unixTime_tz_format;
    }
    
    /** Converts a "UTCTime" stored in seconds to our standard time (milliseconds). */
    static public String correctWrongUTCTimeToStandardTimeFormat(String wrongUTCTime) {
        // The seconds value may carry a fraction; for example "1.5" becomes 1500.0 and then 1500
        // ms. Text that is not a number throws NumberFormatException to the caller, because
        // nothing here catches it.
        Double milliseconds =  Double.valueOf( wrongUTCTime) * 1000;
        // longValue truncates toward zero, so "1.0009" gives 1000 ms and the sub-millisecond part
        // is lost.
        long millis = milliseconds.longValue();
        Date date = new Date(millis);
        
        // Passing through Date returns the same millisecond count, so the result is the truncated
        // product in decimal.
        return Long.toString(date.getTime());
    }
    
    /** Converts our standard time (milliseconds) back to a "UTCTime" in seconds. */
    static public String generateWrongUTCTimeFromStandardTimeFormat(String StandardTime) {
        long millis = 0;
        try {
            // Long.decode also accepts "0x" or "#" hexadecimal and a leading "0" as octal, so
            // "010" would be read as 8 ms; an unparseable string leaves millis at 0.
            millis = Long.decode(StandardTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Division in double keeps the fraction: "1500" becomes 1.5 and is returned as "1.5",
        // while "1000" becomes "1.0"; a failed parse returns "0.0".
        double seconds =  (new Double(millis)) / 1000;
        
        return Double.valueOf(seconds).toString();
    }
    
    /**
     * Turns the decimal millisecond string back into a long, returning 0 when it cannot be parsed;
     * like the method above, Long.decode reads a leading "0" as octal and "0x" as hexadecimal.
     */
    static public long parseStandardDate(String standardPortalTime) {
        long millis = 0;
        try {
            millis = Long.decode(standardPortalTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        
        return millis;
    }
    
	/**
	 * Walks the view tree depth first, detaching each background drawable's callback and then
	 * emptying each container, so drawables no longer hold references back to views that are being
	 * torn down.
	 */
	public static void unbindDrawables(View view) {
		if (view!= null && view.getBackground() != null) {
			// With the callback set to null, the drawable can no longer reach the view through
			// invalidation callbacks.
			view.getBackground().setCallback(null);
		}

		if (view!= null && view instanceof ViewGroup) {
			// Children are visited before their parent is emptied; removing them first would leave
			// getChildAt with nothing to recurse into.
			for (int i = 0; i<((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try {

				// AdapterView rejects removeAllViews by throwing UnsupportedOperationException, so
				// adapter-backed lists are skipped here and only their children are cleaned.
				if (!(view instanceof AdapterView<?>))
					((ViewGroup) view).removeAllViews();

			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Splits the recognition result at each (char)255 separator and keeps at most the first two
	 * fields; for example "A", separator, "B", separator, "C" gives {"A", "B"} and text with no
	 * separator gives a one-element array.
	 */
	public static String[] parseRecogResultString(Context context, String recogResult) {
		String[] tmpArray = null;

		// String.split drops trailing empty fields, so input made only of separators yields an
		// empty array and the method returns null, while an empty string yields {""}.
		tmpArray = recogResult.split(String.valueOf((char)255));
	
		if (tmpArray == null || Array.getLength(tmpArray) <= 0) {
			return null;
		}
	
		if (Array.getLength(tmpArray) > 1) {
			return new String[] { tmpArray[0], tmpArray[1] };
		} else if (Array.getLength(tmpArray) > 0) {
			return new String[] { tmpArray[0] };
		}
	
		return null;
	}
	
	/**
	 * Maps a time-zone ID to a two-letter region code by substring tests on its "/"-separated
	 * parts, for example "Asia/Taipei" to "TW" and "America/New_York" to "US"; any ID that matches
	 * no rule, such as "Europe/London" or "Asia/Tokyo", is returned unchanged.
	 */
	static public String convertIDToCode(String timezoneID) {
	   String regionID = timezoneID;
	           
	   String[] tokens = regionID.split("/");
	   
	   // The legacy single-name IDs are tested before the "Asia" branch, and order matters because
	   // the first match wins.
	   if ( tokens[ 0 ].contains( "ROC" ) ) {
	       regionID = "TW";
	   } else if ( tokens[ 0 ].contains( "Hongkong" ) ) {
	       regionID = "HK";
	   } else if ( tokens[ 0 ].contains( "PRC" ) ) {
	       regionID = "CN";
	   } else if ( tokens[ 0 ].contains( "Singapore" ) ) {
	       regionID = "SG";
	   } else if ( tokens[ 0 ].contains( "Asia" ) ) {
	       // Under "Asia" only the city part decides the code; Macao and Macau are both mapped to
	       // "HK", and Kuala_Lumpur to "SG".
	       if ( tokens[ 1 ].contains( "Taipei" ) ) {
	           regionID = "TW";
	       } else if ( tokens[ 1 ].contains( "Hong_Kong" ) ) {
	           regionID = "HK";
	       } else if ( tokens[ 1 ].contains( "Macao" ) ) {
               regionID = "HK";
           } else if ( tokens[ 1 ].contains( "Macau" ) ) {
               regionID = "HK";
           } else if ( tokens[ 1 ].contains( "Choibalsan" ) ) {
	           regionID = "CN";
	       } else if ( tokens[ 1 ].contains( "Chongqing" ) ) {
	           regionID = "CN";
	       } else if ( tokens[ 1 ].contains( "Harbin" ) ) {
	           regionID = "CN";
	       } else if ( tokens[ 1 ].contains( "Shanghai" ) ) {
	           regionID = "CN";
	       } else if ( tokens[ 1 ].contains( "Singapore" ) ) {
	           regionID = "SG";
	       } else if ( tokens[ 1 ].contains( "Kuala_Lumpur" ) ) {
	           regionID = "SG";
	       }
	   } else if ( tokens[ 0 ].contains( "America" ) 
	            || tokens[ 0 ].contains( "US" )
	            || tokens[ 0 ].contains( "Canada" ) ) {
	       regionID = "US";
	   }
	   
	   return regionID;
	}
	
	/**
	 * Formats the build timestamp from BuildConfig.buildTime (milliseconds) as eight digits, year
	 * then month then day, in the device's default zone; any exception leaves the result empty.
	 */
	public static String getBuildTime(Context context) {
	       String returnString = "";
           try {
            long buildMillisecond = BuildConfig.buildTime;  
            String formattedDate = DateFormat.format("yyyyMMdd", buildMillisecond).toString();
            
            returnString = formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
        } 
           
        return returnString;
    }
    
    /**
     * Same as getBuildTime but keeps only the four-digit year.
     */
    public static String getBuildYear(Context context) {
            String returnString = "";
            try {
    
                long buildMillisecond = BuildConfig.buildTime;
                String formattedDate = DateFormat.format("yyyy", buildMillisecond).toString();
                returnString = formattedDate;
            } catch (Exception e) {
                    e.printStackTrace();
            } 
                
    return returnString;
    }
    
    /**
     * Estimates the physical screen diagonal in inches by Pythagoras on width and height measured
     * in inches; for example 1080 by 1920 pixels at 480 dpi on both axes gives 2.25 and 4.0 inches
     * and a diagonal of about 4.59.
     */
    public static float getScreenInch(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        int screenHeight = 0;
        int screenWidth = 0;
        float xdpi = 0.0f;
        float ydpi = 0.0f;

        // getMetrics on the default display fills in the pixel size and the per-axis physical
        // densities used below.
        activity.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        xdpi = dm.xdpi;
        ydpi = dm.ydpi;

        float xinch, yinch, allInch;

        // The two axes are divided separately because xdpi and ydpi can differ.
        xinch = screenWidth / xdpi;
        xinch = (float) Math.pow(xinch, 2);
        yinch = screenHeight / ydpi;
        yinch = (float) Math.pow(yinch, 2);
        allInch = (float) Math.sqrt((xinch + yinch));

        return allInch;
    }
    
    /**
     * Divides by the display density and truncates; with density 2.75, 100 px becomes 36.36 and
     * then 36 dp.
     */
    public static int convertPixel2DP(Context context, int pixel) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (pixel / metrics.density);
    }
    
    /**
     * Multiplies by the display density and truncates; with density 2.75, 100 dp becomes 275 px.
     */
    public static int convertDP2Pixel(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density);
    }
    
    /**
     * In save mode, appends the raw resources in srcResId, in order, into one file under the app's
     * data directory and returns 0; otherwise writes nothing and returns the summed available()
     * byte counts of those resources.
     */
    public static int Copyto(Context context, int[] srcResId, String destFileName, boolean bSave){
        String pathFile = "";
        pathFile = context.getApplicationInfo().dataDir + "/" + destFileName;
        File outputFile = null;
        BufferedOutputStream bos = null;
        byte[] buf = null;
        int dirSize = 0;
    
        if (bSave) {
            outputFile = new File(pathFile);
            buf = new byte[65535];
        }
    
        // When saving and the destination already exists, nothing is copied, so a file from an
        // earlier run is kept as it is.
        if (bSave && outputFile.exists()) {
            dirSize = 0;
        } else {
            try {
                if (bSave) {
                    bos = new BufferedOutputStream(new FileOutputStream(outputFile));
                }
    
                for (int idx = 0; idx < srcResId.length; idx++) {
                    // A zero resource ID ends the list, so {a, b, 0, c} processes only a and b.
                    if (srcResId[idx] == 0)
                        break;
                    InputStream nStream = context.getResources().openRawResource(srcResId[idx]);
                    int bytesRead;
                    if (bSave) {
                        while (true) {
                            bytesRead = nStream.read(buf);
                            if (bytesRead == -1) {
                                break;
                            }
                            bos.write(buf, 0, bytesRead);
                        }
                    } else {
                        // available() is used as the size of each raw resource; the total is only
                        // an estimate if a stream reports fewer bytes than it holds.
                        dirSize += nStream.available();
                    }
                    nStream.close();
                }
    
                if (bSave) {
                    bos.close();
                }
    
            } catch (Exception e) {
                e.printStackTrace();
                if (bSave) {
                    IOUtils.closeQuietly(bos);
                    // On any failure the partly written file is removed, so the next call with
                    // bSave does not skip the copy because of a truncated file.
                    outputFile.delete();
                }
            }
        }
    
        return dirSize;
    }
    
    /**
     * Fixed-slot form of Copyto: concatenates up to five raw resources in the order level 1, level
     * 2, level-1 meta, level-2 meta, reverse map; a slot holding -1 is skipped. Save mode writes
     * the file and returns 0; size mode returns the sum of available() counts.
     */
    public static int Copyto(Context context, 
                             int inputLevel1, 
                             int inputLevel2, 
                             int inputLevel1MetaId,    
                             int inputLevel2MetaId, 
                             int reverseMapId,
                             String destFileName, 
                             boolean bSave){
        String pathFile = "";
        pathFile = context.getApplicationInfo().dataDir + "/" + destFileName;
        OutputStream osInFile = null;
        File outputFile = null;
        byte[] buf= null;
        int dirSize = 0;
    
        if(bSave) {
            outputFile = new File(pathFile);
            buf = new byte[65535];
        }
        //
        if(bSave && outputFile.exists()) {
            dirSize = 0;
        } else {
            int total = 0;
            try {
                if(bSave) {
                    osInFile = new FileOutputStream(outputFile);
                }
    
                InputStream nStream = null;
                int n=-1;
                if(inputLevel1!=-1) { 
                    nStream = context.getResources().openRawResource(inputLevel1);
                    if(bSave) { 
                        // Copying stops when read returns 0 or -1; for these resource streams -1
                        // marks the end.
                        while ((n=nStream.read(buf))>0){
                            osInFile.write(buf,0,n);
                        }
                        for (byte aBuf : buf) {
                        }
                    }
                    else {
                        total += nStream.available();
                    }
                    nStream.close();
                }
    
                if(inputLevel2!=-1) {
                    nStream = context.getResources().openRawResource(inputLevel2);
                    if(bSave){ 
                        while ((n=nStream.read(buf))>0){
                            osInFile.write(buf,0,n);
                        }
                        for (byte aBuf : buf) {
                        }
                    }
                    else {
                        total += nStream.available();
                    }
                    nStream.close();
                }
    
                if(inputLevel1MetaId!=-1) {
                    nStream = context.getResources().openRawResource(inputLevel1MetaId);
                    if(bSave) {
                        while ((n=nStream.read(buf))>0){
                            osInFile.write(buf,0,n);
                        }
                        for (byte aBuf : buf) {
                        }
                    }
                    else {
                        total += nStream.available();
                    }
                    nStream.close();
                }
    
                if(inputLevel2MetaId!=-1) {
                    nStream = context.getResources().openRawResource(inputLevel2MetaId);
                    if(bSave) {
                        while ((n=nStream.read(buf))>0){
                            osInFile.write(buf,0,n);
                        }
                        for (byte aBuf : buf) {
                        }
                    }
                    else {
                        total += nStream.available();
                    }
                    nStream.close();
                }
    
                if(reverseMapId!=-1){
                    nStream = context.getResources().openRawResource(reverseMapId);
                    if(bSave) {
                        while ((n=nStream.read(buf))>0){
                            osInFile.write(buf,0,n);
                        }
                        for (byte aBuf : buf) {
    
                        }
                    }
                    else {
                        total += nStream.available();
                    }
                    nStream.close();
                }
    
                dirSize = total;
                if(bSave) osInFile.close();
            } catch (Exception e) {
                // On failure the size counted so far is still returned, and in save mode the
                // partial file is deleted.
                dirSize = total;
                e.printStackTrace();
                if(bSave) {
                    IOUtils.closeQuietly(osInFile);
                    outputFile.delete();
                }
            }
        }
    
        return dirSize;
    } 
    
    /**
     * Makes sure folderName exists under external storage and proves it writable by creating and
     * then removing a ".probe" file.
     */
    private static boolean checkFsWritable(String folderName) {
        String directoryName;
        directoryName = Environment.getExternalStorageDirectory().toString() + "/" + folderName;
        File directory = new File(directoryName);
    
        if (!directory.isDirectory()) {
            if (!directory.mkdirs()) {
                return false;
            }
        }
        File f = new File(directoryName, ".probe");
        try {
            boolean result = f.createNewFile();
            // createNewFile returns false when ".probe" already exists, which this method also
            // reports as not writable.
            if (!result) {
                return false;
            }
            safeDelete(f);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * Creates the whole path, including missing parents; a failure is not reported to the caller.
     */
    public static void checkNCreateFolder(String strPathName) {
        File folder = new File(strPathName);
        folder.mkdirs();
    }
    
    /**
     * Runs the writability probe only when external storage is mounted read-write; the probe's
     * result is not passed back.
     */
    private static void createFolder(String folderName) {
        if (hasStorage(true)) {
            checkFsWritable(folderName);
        }
    }
    
    /**
     * Mounted read-write storage always counts; read-only storage counts only when
     * requireWriteAccess is false. Any other state, such as removed or unmounted, yields false.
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
    
    /**
     * Writes the bitmap as JPEG to external storage, in a folder named after the product, with a
     * file name built from the current time to the millisecond; returns that path, or null only
     * for a null bitmap.
     */
    public static String saveJPG(Bitmap mCapBm, int quality) {
        if (mCapBm == null) {
            return null;
        }
    
        // The "SS" field is milliseconds, so two saves in the same second still get different
        // names unless they fall in the same millisecond.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");
        String pictureName = "";
        OutputStream os = null;
    
        String state = Environment.getExternalStorageState();
        pictureName = sdf.format(new Date()) + ".jpg";
        // The path is built before the mount check and returned even when storage is not mounted
        // or the write fails, so callers cannot tell from it whether the file exists.
        String fileName = Environment.getExternalStorageDirectory() + "/" + PPLog.getProductName() + "/" + pictureName;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                createFolder("Worldictionary");
                // create a file with the filename description
                File f = new File(Environment.getExternalStorageDirectory() + "/" + PPLog.getProductName() + "/", pictureName);
    
                try {
    
                    os = new BufferedOutputStream(new FileOutputStream(f));
    
                    mCapBm.compress(Bitmap.CompressFormat.JPEG, quality, os);
                    os.flush();
                    os.close(); 
    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    
        return fileName;
    }
    
    public static void scanMediaFile(Context context, String fileName){
               context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
    }
    
    /**
     * Splits an int into four little-endian bytes, as BMP header fields store them; for example
     * 0x12345678 becomes 78, 56, 34, 12.
     */
    private static byte[] intToDWord(int i) {
        byte[] retValue;
        retValue = new byte[4];
        retValue[0] = (byte) (i & 0x00FF);
        retValue[1] = (byte) ((i >> 8) & 0x000000FF);
        retValue[2] = (byte) ((i >> 16) & 0x000000FF);
        retValue[3] = (byte) ((i >> 24) & 0x000000FF);
        return retValue;
    }
    
    /**
     * Fills the first 54 bytes of outputByte with a BMP file header and info header for the given
     * pixel byte count, width, height and bit depth; outputByte must hold at least 54 bytes.
     */
    private static void getBitmapHeader(byte[] outputByte, int fileSize_w, int width, int height, int window){
         //BITMAPFILEHEADER
        outputByte[0] = 'B';
        outputByte[1] = 'M';
        // The size field counts the pixel bytes plus the 54 header bytes.
        byte[] tmpSize = intToDWord(fileSize_w+54);
        outputByte[2] = tmpSize[0];
        outputByte[3] = tmpSize[1];
        outputByte[4] = tmpSize[2];
        outputByte[5] = tmpSize[3];
    
        outputByte[6] = 0x00;
        outputByte[7] = 0x00;
        outputByte[8] = 0x00;
        outputByte[9] = 0x00;
        outputByte[10] = 0x36;
        outputByte[11] = 0x04;
        outputByte[12] = 0x00;
        outputByte[13] = 0x00;
    
        //BITMAPINFOHEADER
        outputByte[14] = 0x28;
        outputByte[15] = 0x00;
        outputByte[16] = 0x00;
        outputByte[17] = 0x00;
    
        tmpSize = intToDWord(width);
    
        // Width and height go at offsets 18 and 22 in little-endian order; in BMP a positive
        // height means rows are stored bottom-up.
        outputByte[18] = tmpSize[0];
        outputByte[19] = tmpSize[1];
        outputByte[20] = tmpSize[2];
        outputByte[21] = tmpSize[3];
    
        tmpSize = intToDWord(height);
    
        outputByte[22] = tmpSize[0];
        outputByte[23] = tmpSize[1];
        outputByte[24] = tmpSize[2];
        outputByte[25] = tmpSize[3];
    
        outputByte[26] = 0x01;
        outputByte[27] = 0x00;
            // Bit depth at offset 28: 8 or 24 are written as given, and any other value becomes
            // 32.
            switch(window){
            case 8:
                outputByte[28] = 8;
                break;
            case 24:
                outputByte[28] = 24;
                break;
            default:
                outputByte[28] = 32;
                break;
            }
        outputByte[29] = 0x00;
        outputByte[30] = 0x00;
        outputByte[31] = 0x00;
        outputByte[32] = 0x00;
        outputByte[33] = 0x00;
        outputByte[34] = 0x00;
        outputByte[35] = 0x00;
        outputByte[36] = 0x00;
        outputByte[37] = 0x00;
    
        outputByte[38] = 0x12;
        outputByte[39] = 0x0B;
        outputByte[40] = 0x00;
        outputByte[41] = 0x00;
    
        outputByte[42] = 0x12;
        outputByte[43] = 0x0B;
        outputByte[44] = 0x00;
        outputByte[45] = 0x00;
    
        outputByte[46] = 0x00;
        outputByte[47] = 0x00;
        outputByte[48] = 0x00;
        outputByte[49] = 0x00;
    
        outputByte[50] = 0x00;
        outputByte[51] = 0x00;
        outputByte[52] = 0x00;
        outputByte[53] = 0x00;
    }
    
    /**
     * Writes a .bmp file to the "Tmp" folder on external storage: header, then a 1024-byte palette
     * block, then the raw pixels. The name is fileName, an underscore and a millisecond time
     * stamp, and it is logged through saveLog first.
     */
    public static void saveRAW(String fileName, byte[] srcMergeBuf, int width, int height, int windows8) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");
        String pictureName = "";
        OutputStream os = null;
        String state = Environment.getExternalStorageState();
        pictureName = fileName+"_"+sdf.format(new Date()) + ".bmp";
        Utility.saveLog("FileName",pictureName);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // create a file with the filename description
            File f = new File(Environment.getExternalStorageDirectory() + "/Tmp/", pictureName);

            byte[] tmpBuf = new byte[54];
            getBitmapHeader(tmpBuf, srcMergeBuf.length, width, height, windows8);
            int winColor = 0;

            try {
                os = new BufferedOutputStream(new FileOutputStream(f));
                os.write(tmpBuf);
                int totalFillCount= 0;
                // The 1024-byte block is always written; only 8-bit images fill it, and for other
                // depths it stays all zero so the pixels still start at the same offset.
                byte[] windowBuf = new byte[1024];//256*4
                if(windows8==8) {
                    for(int idx=0; idx<256; idx++){
                    // Each palette entry repeats one value in its three colour bytes followed by a
                    // zero byte, giving a grey ramp.
                    windowBuf[totalFillCount++] = (byte)winColor;
                    windowBuf[totalFillCount++] = (byte)winColor;
                    windowBuf[totalFillCount++] = (byte)winColor;
                    windowBuf[totalFillCount++] = 0;
                    winColor++;
                    // After 127 the cast wraps winColor to -128, but writing (byte)-128 still
                    // stores 0x80, so the stored entries still run 0 to 255 in order.
                    winColor = (byte)winColor;
                    }
                }
                os.write(windowBuf);
                os.write(srcMergeBuf);
                os.flush();
                os.close(); 

            } 
            catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Builds the same header, palette and pixel layout as saveRAW in memory and decodes it;
     * BitmapFactory returns null when the bytes cannot be decoded.
     */
    public static Bitmap RAW2Bitmap(byte[] srcMergeBuf, int width, int height, int windows8) {
        byte[] tmpBuf = new byte[54];
        int bufPos = 0;
        getBitmapHeader(tmpBuf, srcMergeBuf.length, width, height, windows8);
        // Buffer size is the 54 header bytes plus 1024 palette bytes plus the pixel data, matching
        // the three copies below.
        byte[] bmpBuf = new byte[tmpBuf.length+srcMergeBuf.length+1024];
        // add bitmap header
        System.arraycopy(tmpBuf,0,bmpBuf,bufPos, tmpBuf.length); // 0~2 3~5 set bmp size
        bufPos+=tmpBuf.length;
    
        // add bitmap window
        byte[] windowBuf;
        if(windows8==8) {
            int winColor = 0;
            int totalFillCount = 0;
            windowBuf = new byte[1024];//256*4
            for(int idx=0; idx<256; idx++){
                windowBuf[totalFillCount++] = (byte)winColor;
                windowBuf[totalFillCount++] = (byte)winColor;
                windowBuf[totalFillCount++] = (byte)winColor;
                windowBuf[totalFillCount++] = 0;
                winColor++;
                winColor = (byte)winColor;
            }
            System.arraycopy(windowBuf,0,bmpBuf, bufPos, windowBuf.length);
        }
        // the palette area is always reserved, matching the pixel offset in the header
        bufPos+= 1024;
    
        // add bitmap body
        System.arraycopy(srcMergeBuf,0,bmpBuf,bufPos,srcMergeBuf.length);
        Bitmap img = BitmapFactory.decodeByteArray(bmpBuf, 0, bmpBuf.length);
        return img;
    }
    
    /**
     * Builds the same in-memory BMP as RAW2Bitmap but returns the bytes undecoded, and also writes
     * a copy to external storage through saveRAW under the prefix "RAW2BitmapRaw".
     */
    public static byte[] RAW2BitmapRaw(byte[] srcMergeBuf, int width, int height, int windows8) {
        byte[] tmpBuf = new byte[54];
        int bufPos = 0;
        getBitmapHeader(tmpBuf, srcMergeBuf.length, width, height, windows8);
        byte[] bmpBuf = new byte[tmpBuf.length+srcMergeBuf.length+1024];
        // add bitmap header
        System.arraycopy(tmpBuf,0,bmpBuf,bufPos, tmpBuf.length); // 0~2 3~5 set bmp size
        bufPos+=tmpBuf.length;
    
        // add bitmap window
        byte[] windowBuf;
        if(windows8==8) {
            int winColor = 0;
            int totalFillCount= 0;
            windowBuf = new byte[1024];//256*4
            for(int idx=0; idx<256; idx++){
                windowBuf[totalFillCount++] = (byte)winColor;
                windowBuf[totalFillCount++] = (byte)winColor;
                windowBuf[totalFillCount++] = (byte)winColor;
                windowBuf[totalFillCount++] = 0;
                winColor++;
                winColor = (byte)winColor;
            }
            System.arraycopy(windowBuf,0,bmpBuf, bufPos, windowBuf.length);
    
        }
        // the palette area is always reserved, matching the pixel offset in the header
        bufPos+= 1024;
        // add bitmap body
        System.arraycopy(srcMergeBuf,0,bmpBuf,bufPos,srcMergeBuf.length);
    
        saveRAW("RAW2BitmapRaw", srcMergeBuf, width, height, windows8);
        return bmpBuf;
    }
    
    /**
     * Writes bytes to sdCardDir/fileName, first removing any existing file through safeDelete; an
     * IOException is only logged.
     */
    public static void saveBytes(byte[] bytes, String sdCardDir, String fileName) {
        File file = new File(sdCardDir, fileName);
    
        if (file.exists()) {
            Utility.safeDelete(file);
        }
    
        try {
            // Open a new FileOutputStream for file
            FileOutputStream outfile = new FileOutputStream(file.getPath());
            // Write the data into the file system
            outfile.write(bytes);
            outfile.close();
        } catch (IOException e) {
            PPLog.traceLog("PictureDemo", "Exception in photoCallback " + e.getMessage());
        }
    
    }
    
    /**
     * Appends one "title=content" line to "ocrlog.txt" in the product folder on external storage,
     * doing nothing when storage is not mounted.
     */
    public static void saveLog(String title, String content) {
        String state = Environment.getExternalStorageState();
    
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                File f = new File(Environment.getExternalStorageDirectory().toString() + "/" + PPLog.getProductName() + "/", "ocrlog.txt");

                // Opening in append mode keeps earlier entries; the text is encoded with the
                // platform's default charset.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f, true));
                bos.write(title.getBytes());
                bos.write('=');
                bos.write(content.getBytes());
                bos.write('\n');
                bos.flush();
                bos.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Downloads the resource at pSrc and decodes it into a Drawable, returning null on an
     * IOException, including a malformed URL. The network read is synchronous, so Android rejects
     * it on the main thread.
     */
    public static Drawable getDrawable(String pSrc) {
        URL url;
        try {
            InputStream is = null;
            url = new URL(pSrc);
            is = url.openConnection().getInputStream();
            return Drawable.createFromStream(is, "src");
        } catch (IOException e) {
            e.printStackTrace();
        }
    
        return null;
    }
    
    /**
     * Finds the largest power of two by which the image width can be halved while staying at least
     * inSize; for width 3000 and inSize 700, 1500 gives 2, 750 gives 4 and 375 stops, so 4 is
     * returned.
     */
    public static int getDownSampleSize(byte[] aImgData, int inSize){
        BitmapFactory.Options bmfopt= new BitmapFactory.Options();
        // Decoding bounds only reads the header, so the width is known without allocating pixels.
        bmfopt.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(aImgData, 0,aImgData.length, bmfopt);
        int  out_width    = bmfopt.outWidth;
        int  resamplerSize =1;
        // Images narrower than inSize, and data that cannot be decoded (width reported as -1), are
        // not down-sampled.
        if(out_width < inSize)
            return 1;
    
        while (true) {
            out_width /= 2;
            if (out_width >= inSize) {
                resamplerSize *= 2;
            } else
                break;
        }
        return resamplerSize;
    }
    
    /**
     * Same computation as the byte-array overload, reading the bounds from a file path.
     */
    public static int getDownSampleSize(String imagePath, int inSize){
        BitmapFactory.Options bmfopt= new BitmapFactory.Options();
        bmfopt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmfopt);
        int  out_width    = bmfopt.outWidth;
        int  resamplerSize =1;
        if(out_width < inSize)
            return 1;
    
        while (true) {
            out_width /= 2;
            if (out_width >= inSize) {
                resamplerSize *= 2;
            } else
                break;
        }
        return resamplerSize;
    }
    
    /**
     * Decodes the bytes with the sample size from getDownSampleSize, so the result is at least
     * inSize pixels wide whenever the source was.
     */
    public static Bitmap downSampleBitmap(byte[] aImgData, int inSize) {
        BitmapFactory.Options bmfopt= new BitmapFactory.Options();
        bmfopt.inSampleSize=getDownSampleSize(aImgData, inSize);
        Bitmap bmImg = BitmapFactory.decodeByteArray(aImgData, 0,aImgData.length, bmfopt);
        return bmImg;
    }
    
    /**
     * File-path form of the method above.
     */
    public static Bitmap downSampleBitmap(String imagePath, int inSize) {
        BitmapFactory.Options bmfopt= new BitmapFactory.Options();
        bmfopt.inSampleSize=getDownSampleSize(imagePath, inSize);
        Bitmap bmImg = BitmapFactory.decodeFile(imagePath,bmfopt);
        return bmImg;
    }
    
    /**
     * Decodes an image, leaving images under 800 pixels wide at full size and otherwise reducing
     * larger ones while both halved sides stay at least 200 pixels.
     */
    public static Bitmap downSampleBitmap(String imagePath) {
        BitmapFactory.Options tmpOpt = new BitmapFactory.Options();
        tmpOpt.inJustDecodeBounds = true;
        int sampleSize = 1;
        Bitmap tmpBitmap = BitmapFactory.decodeFile(imagePath, tmpOpt);
        int largerSize = tmpOpt.outWidth;
        int shorterSize = tmpOpt.outHeight;
        if (largerSize < 800) {
            tmpBitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
            return tmpBitmap;
        }
        // The sample size grows by one per halving, not doubling; for 4000 by 3000 the halves
        // 2000/1500, 1000/750 and 500/375 give 4, and 250/187 stops. The decoder rounds a sample
        // size down to a power of two, so 3 acts as 2.
        while (true) {
            largerSize /= 2;
            shorterSize /= 2;
            if (largerSize >= 200 && shorterSize >= 200) {
                sampleSize++;
            } else {
                break;
            }
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = sampleSize;
        tmpBitmap = BitmapFactory.decodeFile(imagePath, opt);
        return tmpBitmap;
    }
    
    /**
     * Maps 0 to 9 to digits and 10 to 15 to lowercase 'a' to 'f'.
     */
    private static char toHexChar(int hex) {
        if (0 <= hex && hex <= 9) {
            return (char) ('0' + hex);
        } else {
            return (char) ('a' + hex - 10);
        }
    }
    
    /**
     * The byte is widened with its sign before the shift, so masking with 0x0F keeps only the
     * wanted nibble; the byte -1 gives "ff".
     */
    private static String byteToHex(byte data) {
        StringBuffer sb = new StringBuffer();
        sb.append(toHexChar((data >>> 4) & 0x0F));
        sb.append(toHexChar(data & 0x0F));
        return sb.toString();
    }
    
    /**
     * Builds iUniqueIdLength bytes, two derived from the current time, then random bytes, then two
     * from their sum, and returns them as 2 * iUniqueIdLength lowercase hex characters, for
     * example 32 characters for length 16.
     */
    public static String getUniqueID(int iUniqueIdLength) {
        long currTime = (new Date()).getTime();
        byte[] uuid = new byte[iUniqueIdLength];
        String result_uuid = "";
    
        SecureRandom random = new SecureRandom();
        // For SecureRandom, setSeed adds to its existing seed rather than replacing it, so equal
        // timestamps still give different random bytes.
        random.setSeed(currTime);
    
    
        uuid[0] = (byte) (((currTime >> 8) % 255L));
        uuid[1] = (byte) ((currTime % 255));
    
    
        for(int i = 0 ; i < iUniqueIdLength - 4 ; i++) {
            uuid[2 + i] = (byte)(random.nextLong()%255);
        }
    
        int uuid_sum = 0;
        // The sum runs over signed byte values and covers every byte before the last two.
        for(int i = 0 ; i < iUniqueIdLength - 2 ; i++) {
            uuid_sum += uuid[i];
        }
        uuid[iUniqueIdLength - 2] = (byte)((uuid_sum >> 8) % 255);
        uuid[iUniqueIdLength - 1] = (byte)(uuid_sum % 255);
    
        for(int i = 0 ; i < iUniqueIdLength  ; i++) {
            result_uuid += byteToHex(uuid[i]);
        }
    
        return result_uuid;
    }
    
    /**
     * Encodes i as a fixed-length hex string: leading zero bytes, then i's four bytes most
     * significant first; for i = 258 and length 8 the result is "0000000000000102".
     */
    public static String getUniqueIDFromInteger(int i, int iUniqueIdLength) {
        byte[] uuid = new byte[iUniqueIdLength];
        String result_uuid = "";
    
        uuid[0] = 0;
        uuid[1] = 0;
        int idx;
        for(idx = 2; idx < iUniqueIdLength - 4; idx++){
            uuid[idx] = 0;
        }
        // The zero loop leaves idx at iUniqueIdLength - 4, so the four bytes of i fill the last
        // four positions.
        uuid[idx] = (byte) ((i >> 24) & 0xFF);
        uuid[idx + 1] = (byte) ((i >> 16) & 0xFF);
        uuid[idx + 2] = (byte) ((i >> 8) & 0xFF);
        uuid[idx + 3] = (byte) (i & 0xFF);
    
        for(int j = 0 ; j < iUniqueIdLength  ; j++) {
            result_uuid += byteToHex(uuid[j]);
        }
    
        return result_uuid;
    }
    
    @SuppressWarnings("unused")
    private void getAppSignature(Context context)
    {
        try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
            		    context.getPackageName(), PackageManager.GET_SIGNATURES);
                for (Signature signature : packageInfo.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                }            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Renames the file to "del_" plus the current milliseconds in the same folder and deletes that
     * name; returns true only if both steps succeed. A null or missing file gives false, and once
     * the rename succeeds the original path is free even if the delete fails.
     */
    public static boolean safeDelete(File file) {
        if(file != null && file.exists()) {
            File deleteFile = new File(file.getParent() + File.separator + "del_" + Long.toString(System.currentTimeMillis()));
    
            if(file.renameTo(deleteFile) && deleteFile.delete())
                return true;
        }
        return false;
    }
    
    /**
     * True only when external storage is mounted read-write, like hasStorage(true).
     */
    public static boolean isSDCardExist(){
    	return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }
    
    /**
     * Creates strPathName under external storage when missing, and only when storage is mounted
     * read-write.
     */
    public static void VerifyDirStructure(String strPathName){       
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/" + strPathName);
        if (!dir.exists()) {
            createFolder(strPathName);
        } 
    
    
    }
    
    /**
     * resID is a string resource, shown in a short toast.
     */
    public static void showNoDataWarning(Context context, int resID) {
        Toast.makeText(context, resID, Toast.LENGTH_SHORT).show();
    
    }

	/**
	 * Applies the same region mapping as convertIDToCode(String) to the device's default time-zone
	 * ID.
	 */
	public static String convertIDToCode() {
        String regionID = TimeZone.getDefault().getID();
        String[] tokens = regionID.split("/");

        if ( tokens[ 0 ].contains( "ROC" ) ) {
            regionID = "TW";
        } else if ( tokens[ 0 ].contains( "Hongkong" ) ) {
            regionID = "HK";
        } else if ( tokens[ 0 ].contains( "PRC" ) ) {
            regionID = "CN";
        } else if ( tokens[ 0 ].contains( "Singapore" ) ) {
            regionID = "SG";
        } else if ( tokens[ 0 ].contains( "Asia" ) ) {
            if ( tokens[ 1 ].contains( "Taipei" ) ) {
                regionID = "TW";
            } else if ( tokens[ 1 ].contains( "Hong_Kong" ) ) {
                regionID = "HK";
            } else if ( tokens[ 1 ].contains( "Macao" ) ) {
                regionID = "HK";
            } else if ( tokens[ 1 ].contains( "Macau" ) ) {
                regionID = "HK";
            } else if ( tokens[ 1 ].contains( "Choibalsan" ) ) {
                regionID = "CN";
            } else if ( tokens[ 1 ].contains( "Chongqing" ) ) {
                regionID = "CN";
            } else if ( tokens[ 1 ].contains( "Harbin" ) ) {
                regionID = "CN";
            } else if ( tokens[ 1 ].contains( "Shanghai" ) ) {
                regionID = "CN";
            } else if ( tokens[ 1 ].contains( "Singapore" ) ) {
                regionID = "SG";
            } else if ( tokens[ 1 ].contains( "Kuala_Lumpur" ) ) {
                regionID = "SG";
            }
        } else if ( tokens[ 0 ].contains( "America" ) 
                 || tokens[ 0 ].contains( "US" )
                 || tokens[ 0 ].contains( "Canada" ) ) {
            regionID = "US";
        }

        return regionID;
    }

	/**
	 * Copies a database file between the app's "databases" folder and folderPath; isToBackup
	 * chooses the direction. Returns true after a copy, false when external storage is not
	 * writable or any step throws.
	 */
	public static boolean backupDatabase(Context context, String folderPath, boolean isToBackup, String streamDBFileName) {
	    try {
	        File sd = Environment.getExternalStorageDirectory();
	        // The writability check is on the external storage root and applies to restores as
	        // well.
	        if (sd.canWrite()) {
	            String backupDBPath = streamDBFileName;
	            String currentDBPath = context.getFilesDir().getParent() + File.separator + "databases" + File.separator
	                    + streamDBFileName;
	            String strSourcePath = currentDBPath;
	            // folderPath is joined to the file name directly, so it must end with a separator.
	            String strDestPath = folderPath + backupDBPath;
	            if (!isToBackup) {
	                strSourcePath = folderPath + backupDBPath;
	                strDestPath = currentDBPath;
	            }
	            File currentDB = new File(strSourcePath);
	            File backupDB = new File(strDestPath);
	            FileChannel src = new FileInputStream(currentDB).getChannel();
	            if (!backupDB.exists()) {
	                backupDB.mkdirs();
	            }
	            if (backupDB.exists()) {
	                Utility.safeDelete(backupDB);
	            }
	            FileChannel dst = new FileOutputStream(backupDB).getChannel();
	            // Copies the whole source, from position 0 up to its current size, into the
	            // destination channel.
	            dst.transferFrom(src, 0, src.size());
	            src.close();
	            dst.close();
	            return true;
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        PPLog.debugLog("Utility.BackupDatabase", "Exception: " + e.getMessage());
	    }
	
	    return false;
	}
	
	/**
	 * Returns true when the text contains the opening marker and, later on, the closing marker,
	 * both with CRLF line breaks exactly as written; null, empty or text without both markers
	 * gives false.
	 */
	public static boolean isInValidWebContent(String webResult) {
        if (webResult == null || webResult.isEmpty()) {
            return false;
        }
        
        int start_index = webResult.indexOf( "<div id=\"PPUser\">\r\n(" );
        int end_index = webResult.indexOf( ")<!--dictionary String-->\r\n</div>" );
        if (start_index >= 0 && end_index >= 0 && start_index < end_index) {
            return true;
        }

        return false;
    }

    /**
     * Deletes the app's cache directory with all of its contents and the directory itself;
     * failures are printed and ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                Utility.deleteDir(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, children before their directory, and stops at the first child that
     * cannot be deleted, returning false; a plain file is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }
	    
	/**
	 * Reads the "_data" column of the first row matching the query, or returns null when there is
	 * no cursor or no row; the cursor is always closed in the finally block.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = "_data";
		String[] projection = { column };
		try {
		cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
		    if (cursor != null && cursor.moveToFirst()) {
		        // getColumnIndexOrThrow throws if the provider does not expose the column, which
		        // ends the call with an exception rather than null.
		        final int column_index = cursor.getColumnIndexOrThrow(column);
		        return cursor.getString(column_index);
		    }
		} finally {
		    if (cursor != null) {
		        cursor.close();
		    }
		}
		return null;
	}

	public static boolean isExternalStorageDocument(Uri uri) {
	    // A null authority gives false, since equals is called on the constant.
	    return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
	    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
	    return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * Overwrites destFile with sourceFile in 1 KB chunks; exceptions go to the caller.
	 */
	public static void copyFile(File sourceFile, File destFile) throws IOException {
		InputStream in = new FileInputStream(sourceFile);
		OutputStream out = new FileOutputStream(destFile);

		byte[] buffer = new byte[1024];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		in.close();
		out.close();
	}

	/**
	 * Shows an error in an AlertDialog. The dialog will offer to finish the
	 * activity when the user presses OK.
	 *
	 * @param activity
	 *            an Activity which should get an "error". Will finish this
	 *            Activity
	 */
	private static void showError(final Activity activity, String err) {
		// Delegates with no follow-up intent, so pressing OK only finishes the activity.
		showError(activity, err, null);
	}

	/**
	 * Shows an error in an AlertDialog. The dialog will offer to finish the
	 * activity when the user presses OK.
	 *
	 * @param activity
	 *            an Activity which should get an "error".
	 * @param intent
	 *            an Intent to start. The current Activity will be finished.
	 */
	private static void showError(final Activity activity, String err, final Intent intent) {
		// The dialog has only a positive button; its handler starts the intent, if any, before
		// finishing the activity.
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
		dlgAlert.setTitle("Error");
		dlgAlert.setIcon(android.R.drawable.ic_dialog_alert);
		dlgAlert.setMessage("LorriviaException: " + err);
		dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (intent != null) {
					activity.startActivity(intent);
				}
				finish();
			}

			private void finish() {
				activity.finish();
			}
		});
		dlgAlert.show();
	}
	
    /**
     * Reads a whole file into memory; a missing file throws from the RandomAccessFile constructor,
     * while failures after opening, including files of 2 GB or more, are printed and return null.
     */
    public static byte[] readFile(String fileUrl) throws IOException {
        RandomAccessFile arf = new RandomAccessFile(fileUrl, "r");
        byte[] buff  = null;
        try {
            long len = arf.length();
            int size = (int)len;
            // Casting to int changes any length past Integer.MAX_VALUE, so a mismatch after the
            // round trip detects an oversized file.
            if ((long)size != len) {
                throw new IOException("File size >= 2 GB");
            }
            buff  = new byte[size];
            arf.readFully(buff);
        } catch (Exception e) {
            e.printStackTrace();
            buff = null;
        } finally {
            arf.close();
        }
        return buff;
    }
    
    /**
     * True when at least one activity on the device can handle the intent.
     */
    private static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }
	
}
