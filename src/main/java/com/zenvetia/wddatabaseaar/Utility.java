/*
 * Groups static helpers for hex ID generation, mapping language names to codes, timestamp strings,
 * and copying a database file to or from external storage. getUniqueID and getUniqueIDFromInteger
 * both fill a byte array and render it through byteToHex and toHexChar, giving two hex characters
 * per byte. ConfirmedUniqueID repeats getUniqueID until PPSQLite reports no matching bookmark or
 * history row. parseStandardDate turns strings in the decimal-millisecond form of
 * getStandardTimeFormat back into a long, and backupDatabase relies on safeDelete to clear its
 * destination before writing.
 */
package com.zenvetia.wddatabaseaar;

import android.content.Context;
import android.os.Environment;

import com.zenvetia.ppbasicsupport.PPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.util.Date;

public class Utility {
	
	/**
	 * Maps 0 to 9 to their digits and 10 to 15 to 'a' to 'f'; for example 11 gives 'b'.
	 */
	private static char toHexChar(int i) {
		if ((0 <= i) && (i <= 9)) {
			return (char)('0' + i);
		} else {
			return (char)('a' + (i-10));
		}
	}
	private static String byteToHex(byte b) {
		// each byte YZ, combines two hex numbers:
		// high side Y and low side Z:
		StringBuffer sb = new StringBuffer();
		// The byte is widened to a sign-extended int, but masking with 0x0F after the unsigned
		// shift keeps only the wanted four bits, so byte -1 still yields "ff".
		int lowside = b & 0x0000000F;
		int highside = (b >>> 4) & 0x0000000F;
		// check Y
		sb.append(toHexChar(highside));
		// check Z
		sb.append(toHexChar(lowside));
		return sb.toString();
	}
	
	/**
	 * get current time in string type, as milliseconds since the epoch
	 * @return the string representation of standard time format
	 */
	public static String getStandardTimeFormat() {
		return Long.toString(System.currentTimeMillis());
	}
	
	
	public static String getUniqueID(int length) {
		// The first two bytes come from the current time, the last two from the sum of all earlier
		// bytes, and the rest are random, so the result has 2 * length hex characters; length 16
		// gives 32.
		long time = (new Date()).getTime();
		SecureRandom rng = new SecureRandom();
		rng.setSeed(time);

		byte[] key = new byte[length];
		key[0] = (byte) ((time >> 8) % 0x0FF);
		key[1] = (byte) (time % 0x0FF);
		for (int i=0; i<length-4; i++) {
			key[i+2] = (byte) (rng.nextLong() % 0x0FF);
		}
		int sum = 0;
		for (int i=0; i<length-2; i++) {
			sum += key[i];
		}
		key[length-2] = (byte) ((sum >> 8) % 0x0FF);
		key[length-1] = (byte) (sum % 0x0FF);

		String s = "";
		for (int i=0; i<length; i++) {
			s = s + byteToHex(key[i]);
		}

		return s;
	}	
		
	/**
	 * Puts nID in the last four bytes, most significant first, with zeros everywhere before it.
	 * Example: nID 258 with length 16 gives 24 zeros followed by "00000102".
	 */
	public static String getUniqueIDFromInteger(int nID, int length) {

		byte[] key = new byte[length];
		key[0] = 0;
		key[1] = 0;

		int i;
		for (i=2; i<length-4; i++) {
			key[i] = 0;
		}

		// The loop leaves i at length - 4, so these four bytes are the last four of the array.
		key[i] = (byte) ((nID >> 24) & 0x0FF);
		key[i+1] = (byte) ((nID >> 16) & 0x0FF);
		key[i+2] = (byte) ((nID >> 8) & 0x0FF);
		key[i+3] = (byte) (nID & 0x0FF);

		String s = "";
		for (int j=0; j<length; j++) {
			s = s + byteToHex(key[j]);
		}

		return s;
	}
	
	/**
	 * Matching ignores case, so "greek" and "GREEK" both give "el"; null or an empty name returns
	 * an empty string rather than null.
	 */
	public static String convertCountryName(String country) {
		String lan = "";
		
		if (country != null && country.length() != 0) {
			if (country.equalsIgnoreCase("Afrikaans")) {
				lan = "af";
			} else if (country.equalsIgnoreCase("Albanian")) {
				lan = "sq";
			} else if (country.equalsIgnoreCase("Armenian")) {
				lan = "hy";
			} else if (country.equalsIgnoreCase("Basque")) {
				lan = "eu";
			} else if (country.equalsIgnoreCase("Azerbaijani")) {
				lan = "az";
			} else if (country.equalsIgnoreCase("Belarusian")) {
				lan = "be";
			} else if (country.equalsIgnoreCase("Bulgarian")) {
				lan = "bg";
			} else if (country.equalsIgnoreCase("Catalan")) {
				lan = "ca";
			} else if (country.equalsIgnoreCase("Croatian")) {
				lan = "hr";
			} else if (country.equalsIgnoreCase("Czech")) {
				lan = "cs";
			} else if (country.equalsIgnoreCase("Estonian")) {
				lan = "et";
			} else if (country.equalsIgnoreCase("Filipino")) {
				lan = "tl";
			} else if (country.equalsIgnoreCase("Galician")) {
				lan = "gl";
			} else if (country.equalsIgnoreCase("Georgian")) {
				lan = "ka";
			} else if (country.equalsIgnoreCase("Greek")) {
				lan = "el";
			} else if (country.equalsIgnoreCase("Haitian Creole")) {
				lan = "ht";
			} else if (country.equalsIgnoreCase("Hindi")) {
				lan = "hi";
			} else if (country.equalsIgnoreCase("Hungarian")) {
				lan = "hu";
			} else if (country.equalsIgnoreCase("Icelandic")) {
				lan = "is";
			} else if (country.equalsIgnoreCase("Indonesian")) {
				lan = "id";
			} else if (country.equalsIgnoreCase("Irish")) {
				lan = "ga";
			} else if (country.equalsIgnoreCase("Latin")) {
				lan = "la";
			} else if (country.equalsIgnoreCase("Latvian")) {
				lan = "lv";
			} else if (country.equalsIgnoreCase("Lithuanian")) {
				lan = "lt";
			} else if (country.equalsIgnoreCase("Macedonian")) {
				lan = "mk";
			} else if (country.equalsIgnoreCase("Malay")) {
				lan = "ms";
			} else if (country.equalsIgnoreCase("Maltese")) {
				lan = "mt";
			} else if (country.equalsIgnoreCase("Romanian")) {
				lan = "ro";
			} else if (country.equalsIgnoreCase("Serbian")) {
				lan = "sr";
			} else if (country.equalsIgnoreCase("Slovak")) {
				lan = "sk";
			} else if (country.equalsIgnoreCase("Slovenian")) {
				lan = "sl";
			} else if (country.equalsIgnoreCase("Swahili")) {
				lan = "sw";
			} else if (country.equalsIgnoreCase("Thai")) {
				lan = "th";
			} else if (country.equalsIgnoreCase("Turkish")) {
				lan = "tr";
			} else if (country.equalsIgnoreCase("Ukrainian")) {
				lan = "uk";
			} else if (country.equalsIgnoreCase("Vietnamese")) {
				lan = "vi";
			} else if (country.equalsIgnoreCase("Welsh")) {
				lan = "cy";
			} else {
				// unknown names are passed through unchanged
				lan = country;
			}
		}
		
		return lan;
	}

	/**
	 * <p> used for confirming unique ID is not in database
	 * 
	 * @param context 
	 * @param seedID
	 * @param tableName
	 */
	public static String ConfirmedUniqueID(final Context context, final String seedID, final String tableName) {
		String tableID = seedID;
		
		// A null or empty seed is replaced by a fresh 16-byte ID, which is 32 hex characters.
		if(null == tableID || tableID.isEmpty()) {
			tableID = Utility.getUniqueID(16);
		}
		
		PPSQLite db = PPSQLite.getInstance(context);
		if (null != tableName && tableName.equalsIgnoreCase("tbBookMarker")) {
			String[] duplicateID = db.findDuplicateBookmarkID(tableID);
			// A null array from findDuplicateBookmarkID means no row uses the ID; any non-null
			// result triggers a new random ID and another lookup.
			while (duplicateID != null) {
				tableID = Utility.getUniqueID(16);
				duplicateID = db.findDuplicateBookmarkID(tableID);
			}			
		} else if (null != tableName && tableName.equalsIgnoreCase("tbHistory")) {
			String[] duplicateID = db.findDuplicateHistoryID(tableID);
			while (duplicateID != null) {
				tableID = Utility.getUniqueID(16);
				duplicateID = db.findDuplicateHistoryID(tableID);
			}		
		}		
		
		// For a null table name, or one other than tbBookMarker or tbHistory, the ID is returned
		// without any database check.
		return tableID;
	}
	
	/**
	 * <p> parse the string of standard date format into long integer.
	 * <li> use Long.decode() to achieve the long integer conversion.
	 * 
	 * @param dateString the date string has to be parsed to long integer
	 * 
	 * @return the parsed value, or 0 if the string is not a number
	 */
	public static long parseStandardDate(final String dateString) {
		long longDate = 0;
		try {
			// Long.decode also accepts "0x" or "#" hex prefixes and reads a leading zero as octal;
			// a non-number is caught and leaves the result 0.
			longDate = Long.decode(dateString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return longDate;
	}	
	
	// copies the database between the app's databases folder and the mySqlDB folder on external storage
	public static boolean backupDatabase(Context context, boolean toSD, String sourceFile) {
		boolean retVal = false;
		try {

			// Writable external storage is required in both directions, even when copying from
			// external storage back into the app.
			if (Environment.getExternalStorageDirectory().canWrite()) {
				
				String strTargetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + 
						File.separator + "mySqlDB" + File.separator;	
				
				String targetPath = context.getFilesDir().getParent() + File.separator +
						"databases" + File.separator + sourceFile;
				
				String TargetFullPah = strTargetPath + sourceFile;
								
				String currentDBPath = targetPath;
				String backupDBPath = TargetFullPah;
				
				// With toSD false the two paths swap, so the copy writes the external file over
				// the app's database file.
				if (toSD == false) {
					currentDBPath = TargetFullPah;
					backupDBPath = targetPath;
				}

			     File source = null;
			     File destination = null;
			     
				source = new File(currentDBPath);
				destination = new File(backupDBPath);
				FileChannel src = new FileInputStream(source).getChannel();
				
				// mkdirs creates the destination as a directory, and safeDelete then removes it
				// right away. The output stream below therefore opens a path where nothing exists.
				if(!destination.exists()) {
					destination.mkdirs();
				}				
				
				if (destination.exists()) Utility.safeDelete(destination);					
				
				// Because mkdirs also created any missing parent folders, such as mySqlDB, the
				// output stream can create the file here even on a first backup.
				FileChannel dst = new FileOutputStream(destination).getChannel();
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
				
				retVal = true;	 						
			} else {
				retVal = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			PPLog.debugLog("Utility.BackupDatabase", "Exception: " + e.getMessage());
			retVal = false;
		}

		return retVal;
	}	
	
	/**
	 * Safe delete file
	 * @param f
	 * @return
	 */
	public static boolean safeDelete(final File f) {
		boolean bRet = false;
		
		if (f != null && f.exists()) {
			// The file is first renamed to del_ plus the current milliseconds in the same folder,
			// and only that renamed file is deleted; a failed rename returns false and leaves the
			// original in place.
			File del = new File(f.getParent() + File.separator + "del_" + Long.toString(System.currentTimeMillis()));				
			if (f.renameTo(del)) { 
				bRet = del.delete();
			} else {
				bRet = false;
			}	  					
		}
		
		return bRet;
	}
	
	public interface OnCompleteListener {
		void onOperationComplete(final boolean result);		
	}
	
}
