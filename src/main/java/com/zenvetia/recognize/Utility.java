/*
 * Static helpers with no shared state, each usable on its own: storage and network checks, time
 * strings, action-bar height, copying raw resources or streams, reading text assets, reading image
 * bounds, and mapping locale codes, time-zone IDs, HTML tag pairs and result codes to other
 * values. The I/O helpers report failure through their return value and never throw: they print
 * the stack trace or drop the error and return 0, false, null or the text read so far. Copyto is
 * the one with ordering rules, since it joins up to five raw resources, in a fixed order, into one
 * file under the app data directory.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.apache.commons.io.IOUtils;

public class Utility {
	
	/**
	 * True only for MEDIA_MOUNTED, the read-write state; a card that is mounted read-only or
	 * absent gives false.
	 */
	public static boolean isSDCardExist() {
		 boolean sdCardExist = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		 return sdCardExist;
		 
	}
	
    public static boolean checkInternetConnection(Context context) {
 	   ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
 	   // True only when an active network exists and is both available and connected; with no
 	   // active network the null check ends the test with false.
 	   return (con_manager.getActiveNetworkInfo() != null
 			  && con_manager.getActiveNetworkInfo().isAvailable()
 			  && con_manager.getActiveNetworkInfo().isConnected());
    }
    
    /**
     * Takes the current time as whole seconds and turns it into "yyyy/MM/dd HH:mm:ss" text in the
     * default time zone. It then parses that text back into a Date and formats it with the
     * caller's SimpleDateFormat pattern, so any millisecond field in the pattern shows zero.
     */
    public static String getCurrentTimeString(String TimeFormat) {
    	long currtime = currentTimeToUnixTimestamp();
    	long uniqueTime = currtime * 1000;
    	SimpleDateFormat kksdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	// The intermediate text drops milliseconds, and the Date(String) constructor reads it back
    	// in the default time zone.
    	Date myDate = new Date(kksdf.format(uniqueTime));
		SimpleDateFormat MonthDayHourMS = new SimpleDateFormat(TimeFormat);
		return MonthDayHourMS.format(myDate);
    }
    
    /**
     * Same steps as the overload above with the fixed pattern "yyyyMMdd", giving eight digits:
     * four for the year, then two each for month and day.
     */
    public static String getCurrentTimeString() {
    	long currtime = currentTimeToUnixTimestamp();
    	long uniqueTime = currtime * 1000;
    	SimpleDateFormat kksdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	Date myDate = new Date(kksdf.format(uniqueTime));
		SimpleDateFormat MonthDayHourMS = new SimpleDateFormat("yyyyMMdd");
		return MonthDayHourMS.format(myDate);
    }
    
	/**
	 * Returns seconds since the epoch. getTimeInMillis does not depend on the calendar's zone, so
	 * setting UTC leaves the value unchanged, and integer division floors, so 1,999 ms gives 1.
	 */
	public static long currentTimeToUnixTimestamp() {  
		Calendar cal = Calendar.getInstance();  
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));  
		return cal.getTimeInMillis() / 1000;  
	} 
	
    public static int getActionBarHeight(Context context) {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		// Resolves the theme's actionBarSize attribute and converts that dimension to pixels with
		// the display metrics; if the theme lacks the attribute, the result stays 0.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize,
				tv, true))
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					context.getResources().getDisplayMetrics());
		return actionBarHeight;
	}
	
    /**
     * Copies raw resources into a file in the app data directory,
     * or sums their sizes when not writing to a file.
     * 
     * @return total size of the resources when not writing to a file, otherwise 0
     */
    public static int Copyto(Context mContext, int uVoiceDataID, int uPPVoiceDataID, int uDictDataID, int uPPDictDataID, int uRecognizeCatID, String FilePathName, boolean bToFile) {

        // Running byte total, added to only in size mode; in file mode it stays 0, and that 0 is
        // what the method returns.
        int FileLen = 0;

        InputStream is;
        OutputStream os = null;

        File pRecognize = null;
        byte[] chunk = null;

        // FilePathName is taken relative to the app's data directory, so "rec.bin" becomes dataDir
        // + "/rec.bin".
        String strFilePathName = mContext.getApplicationInfo().dataDir + "/" + FilePathName;

        if (bToFile) {
            pRecognize = new File(strFilePathName);

            // The 65535-byte buffer is created only in file mode, because size mode never reads
            // resource data.
            chunk = new byte[65535];
        }

        // An existing file is never overwritten or checked for size.
        if (bToFile && pRecognize.exists()) {
            return FileLen;
        }

        try {
            if (bToFile) {
                // Opening the stream creates the file; from here on, any failure goes to the
                // catch, which deletes the partial file.
                os = new FileOutputStream(pRecognize);
            }

            // The body runs once and ends at the break. Each resource whose ID is -1 is skipped,
            // and the rest are appended in the fixed order voice, PP voice, dict, PP dict,
            // recognize category.
            do {
                // uVoiceDataID
                if (uVoiceDataID != -1) {
                    is = mContext.getResources().openRawResource(uVoiceDataID);
                    if (bToFile) {

                        // Copies until read returns 0 or -1, writing exactly the number of bytes
                        // read in each pass.
                        while (true) {
                            int bytecount = is.read(chunk);
                            if (bytecount <= 0)
                                break;
                            os.write(chunk, 0, bytecount);
                        }

                        for (byte fc : chunk) {
                            fc = 0;
                        }
                    }
                    else {
                        // Size mode adds available() as the resource length; for example,
                        // resources of 100 and 250 bytes, with the other IDs at -1, give 350.
                        FileLen += is.available();
                    }

                    // Each stream is closed before the next resource is opened, so only one input
                    // is open at a time.
                    is.close();

                }

                // uPPVoiceDataID
                if (uPPVoiceDataID != -1) {
                    is = mContext.getResources().openRawResource(uPPVoiceDataID);

                    if (bToFile) {

                        while (true) {
                            int bytecount = is.read(chunk);
                            if (bytecount <= 0)
                                break;
                            os.write(chunk, 0, bytecount);
                        }

                        for (byte fc : chunk) {
                            fc = 0;
                        }
                    }
                    else {
                        FileLen += is.available();
                    }

                    is.close();

                }

                // uDictDataID
                if (uDictDataID != -1) {
                    is = mContext.getResources().openRawResource(uDictDataID);

                    if (bToFile) {

                        while (true) {
                            int bytecount = is.read(chunk);
                            if (bytecount <= 0)
                                break;
                            os.write(chunk, 0, bytecount);
                        }

                        for (byte fc : chunk) {
                            fc = 0;
                        }
                    }
                    else {
                        FileLen += is.available();
                    }

                    is.close();

                }

                // uPPDictDataID
                if (uPPDictDataID != -1) {
                    is = mContext.getResources().openRawResource(uPPDictDataID);

                    if (bToFile) {

                        while (true) {
                            int bytecount = is.read(chunk);
                            if (bytecount <= 0)
                                break;
                            os.write(chunk, 0, bytecount);
                        }

                        for (byte fc : chunk) {
                            fc = 0;
                        }
                    }
                    else {
                        FileLen += is.available();
                    }

                    is.close();

                }

                // uRecognizeCatID
                if (uRecognizeCatID != -1) {
                    is = mContext.getResources().openRawResource(uRecognizeCatID);

                    if (bToFile) {

                        while (true) {
                            int bytecount = is.read(chunk);
                            if (bytecount <= 0)
                                break;
                            os.write(chunk, 0, bytecount);
                        }

                        for (byte fc : chunk) {
                            fc = 0;
                        }
                    }
                    else {
                        FileLen += is.available();
                    }

                    is.close();
                }

                break;
            } while (true);

            // The output is closed only after every requested resource has been appended, so the
            // file is complete when this step finishes without an exception.
            if (bToFile) {
                os.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure in file mode, the output is closed quietly and the partial file
            // removed, so a later call, which returns early for existing files, will write it
            // again.
            if (bToFile) {
                IOUtils.closeQuietly(os);
                pRecognize.delete();
            }
        }

        // File mode returns 0 whether or not the copy succeeded; callers can learn success only
        // from whether the file exists.
        return FileLen;
    }

    /**
     * Maps an app language code to a Locale; the -Ver and -Hor forms of zh-TW, zh-CN and ja map
     * the same as the plain code, so "ja-Hor" gives Locale.JAPAN. Matching is exact and
     * case-sensitive, so any other code, such as "EN", returns null, and a null argument throws
     * NullPointerException at the first equals.
     */
    public static Locale convertToLocale(String strLocale) {

		Locale lolocale = null;

		if (strLocale.equals("zh-TW-Ver"))
				lolocale = Locale.TAIWAN;
		else if (strLocale.equals("zh-TW-Hor"))
				lolocale = Locale.TAIWAN;
		else if (strLocale.equals("zh-TW"))
			lolocale = Locale.TAIWAN;
		else if (strLocale.equals("zh-CN-Ver"))
			lolocale = Locale.CHINA;
		else if (strLocale.equals("zh-CN-Hor"))
			lolocale = Locale.CHINA;
		else if (strLocale.equals("zh-CN"))
			lolocale = Locale.CHINA;
		else if (strLocale.equals("ja-Ver"))
			lolocale = Locale.JAPAN;
		else if (strLocale.equals("ja-Hor"))
			lolocale = Locale.JAPAN;
		else if (strLocale.equals("ja"))
			lolocale = Locale.JAPAN;
		else if (strLocale.equals("ko"))
			lolocale = Locale.KOREA;
		else if (strLocale.equals("en"))
			lolocale = Locale.ENGLISH;
		else if (strLocale.equals("fr"))
			lolocale = Locale.FRANCE;
		else if (strLocale.equals("de"))
			lolocale = Locale.GERMAN;
		else if (strLocale.equals("it"))
			lolocale = Locale.ITALIAN;
		else if (strLocale.equals("es"))
			lolocale = new Locale("es");
		else if (strLocale.equals("pt"))
			lolocale = new Locale("pt");
		else if (strLocale.equals("no"))
			lolocale = new Locale("no");
		else if (strLocale.equals("fi"))
			lolocale = new Locale("fi");
		else if (strLocale.equals("cs"))
			lolocale = new Locale("cs");
		else if (strLocale.equals("sv"))
			lolocale = new Locale("sv");
		else if (strLocale.equals("nl"))
			lolocale = new Locale("nl");

		return lolocale;
	}
    
    /**
     * Copies in 1,024-byte blocks until read returns -1 and closes neither stream, leaving that to
     * the caller. Any exception or OutOfMemoryError returns false, and by then out may already
     * hold part of the data.
     */
    public static boolean copyFile(InputStream in, OutputStream out) {
        
        try {
            // copy source file
            
            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            while (read != -1) {
                    out.write(buffer, 0, read);
                    read = in.read(buffer);
            }
        } catch (OutOfMemoryError oom) {
            return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns {width, height} read from the image file's header, or null when the file is missing
     * or an error is caught.
     */
    public static int []getBitmapWH(String input_filename) {
		try {
			int wh[] = new int[2];
			System.gc();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds, decodeFile fills outWidth and outHeight without allocating
			// pixel memory.
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			File file = new File(input_filename);
			if(file.exists()){
                BitmapFactory.decodeFile(input_filename, options);	//only get the width and height of the image
                wh[0] =  options.outWidth;
                wh[1] =  options.outHeight;
				return wh;
			}
		} 
		catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		    
		return null;
	} 
    
    /**
     * Reads a text asset file
     * 
     * @param ctx Context
     * @param FilePathName file name
     * @return file content with "%@" replaced by "%s"
     */
    public static String initFile(Context ctx, String FilePathName) {
        
        // Starts empty, so a missing asset or a failed read returns "" or the text read so far,
        // never null.
        String sReturnStr = "";

        // get file assets
        AssetManager am = ctx.getAssets();

        try {
            InputStream is = am.open(FilePathName);

            InputStreamReader ris = new InputStreamReader(is);
            BufferedReader rBuffer = new BufferedReader(ris);

            String rStr = "";

            // Reads up to 65,536 chars per pass; the substring keeps only the charread chars
            // filled in this pass, because the array still holds leftovers from earlier passes.
            char[] tempchars = new char[1024 * 64];
            int charread = 0;
            try {
                while ((charread = rBuffer.read(tempchars)) != -1) {
                    rStr = new String(tempchars);
                    rStr = rStr.substring(0, charread);
                    sReturnStr += new String(rStr.toCharArray());
                }

                rBuffer.close();
            } catch (IOException e) {

            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.getMessage();
        }

        // replaceAll takes a regex, but "%@" contains no special characters, so each literal "%@"
        // becomes "%s"; for example, "Hi %@" becomes "Hi %s", ready for String.format.
        sReturnStr = sReturnStr.replaceAll("%@", "%s");
        return sReturnStr;
    }

    /**
     * 區域碼轉換
     */
	 public static String convertIDToCode(String stringID) {

		// Checks run top to bottom with case-sensitive contains on the part before the first
		// slash. So "Asia/Taipei" gives "TW", "America/Toronto" gives "US", and "Europe/Paris" is
		// returned unchanged.
		String stringCode;

		// Split the time zone ID into region and city

		String[] timezoneID = stringID.split("/");

		// Single-word IDs such as "ROC", "PRC" or "Hongkong" have no slash, so they are tested
		// before the Asia branch, which reads a city part.
		if (timezoneID[0].contains("ROC")) {

			stringCode = "TW";				// Taiwan

		}
		else if (timezoneID[0].contains("Hongkong")) {

			stringCode = "HK";				// Hong Kong

		}
		else if (timezoneID[0].contains("PRC")) {

			stringCode = "CN";				// China
					
		}
		else if (timezoneID[0].contains("Singapore")) {

			stringCode = "SG";				// Singapore

		}
		else if (timezoneID[0].contains("Asia")) {
		
			
			// An ID whose region contains "Asia" must have a city after the slash, because index 1
			// is read here; Macao and Macau map to HK, and Kuala_Lumpur maps to SG.
			if (timezoneID[1].contains("Taipei")) {

				stringCode = "TW";			// Taiwan
				
			}
			else if (timezoneID[1].contains("Hong_Kong")) {
				
				stringCode = "HK";			// Hong Kong
				
			}
			else if (timezoneID[1].contains("Macao")) {
					
				stringCode = "HK";			// Macao
				
			}
			else if (timezoneID[1].contains("Macau")) {
				
				stringCode = "HK";			// Macau
				
			}
			else if (timezoneID[1].contains("Choibalsan")) {

				stringCode = "CN";			// China
				
			}
			else if (timezoneID[1].contains("Chongqing")) {

				stringCode = "CN";			// China
				
			}
			else if (timezoneID[1].contains("Harbin")) {

				stringCode = "CN";			// China
				
			}
			else if (timezoneID[1].contains("Shanghai")) {

				stringCode = "CN";			// China
				
			}
			else if (timezoneID[1].contains("Singapore")) {

				stringCode = "SG";			// Singapore

			}
			else if (timezoneID[1].contains("Kuala_Lumpur")) {

				stringCode = "SG";			// Singapore

			}
			else {
		
				// Asian cities not listed above fall back to the whole ID, so "Asia/Tokyo" is
				// returned as is.
				stringCode = stringID;
		
			}
		
		}
		else if (timezoneID[0].contains("America")) {
		
			// America
			stringCode = "US";
		}
		else if (timezoneID[0].contains("US")) {
					
			// US
			stringCode = "US";
		}
		else if (timezoneID[0].contains("Canada")) {
					
			// Canada
			stringCode = "US";
		}
		else {
		
			// Other regions
			stringCode = stringID;
		}
		
		return stringCode;
		
	}
	 
	 /**
	  * Returns the text between the first beginTag and either the first endTag after it or, with
	  * isGetLast, the last one. For example, "a<b>x</b>y</b>" with "<b>" and "</b>" gives "x", or
	  * "x</b>y" with isGetLast.
	  */
	 public static String findHtmlContextByTag(String htmlContent, 
             String beginTag, String endTag, boolean isGetLast) {

		// Stays empty when beginTag does not occur.
		String result = "";
		
		int index = htmlContent.indexOf(beginTag);
		
		if (index != -1) {
		// Cutting at beginTag first means endTag is searched only from that point, and
		// beginTag.length() then skips past the tag itself.
		htmlContent = htmlContent.substring(index);
			
	 		if (!isGetLast)
	 				index = htmlContent.indexOf(endTag);
	 		else
	 				index = htmlContent.lastIndexOf(endTag);
			
	 		// If endTag is missing, index is -1 and the result stays empty. Substring still
	 		// throws if endTag occurs before the end of beginTag.
	 		if (index != -1)
	 			result = htmlContent.substring(beginTag.length(), index);
	 				
	    }
		
	 	return result;
}
	 
	 /**
	  * Turns an availability code from 2 down to -2 into its constant name; any other value
	  * returns the error text set below.
	  */
	 public static String getStringResult(int result) {

 		String answer = "err: Should not happen!";

	 		switch (result) {
	 		case 2:
	 			// Language, country and variant availability
	 			answer = "LANG_COUNTRY_VAR_AVAILABLE";
	 		break;
	 					    					
	 		case 1:
	 			// Language and country availability
	 			answer = "LANG_COUNTRY_AVAILABLE";
	 		break;
	 					
	 		case 0:
	 			// Language availability
	 			answer = "LANG_AVAILABLE";
	 		break;
	 					
	 		case -1:
	 			// Missing data reported by Locale.isoXXX functions
	 			answer = "LANG_MISSING_DATA";
	 		break;
	 					
	 		case -2:
	 			// Language not supported
	 			answer = "LANG_NOT_SUPPORTED";
	 					
	 		break;
	 	}
	 	
	 	return answer;
	 }
	 
}
