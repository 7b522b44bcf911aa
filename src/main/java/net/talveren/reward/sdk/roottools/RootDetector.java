/*
 * Checks whether an su binary exists in any of a fixed list of system and data directories, and
 * returns the result as a boolean.
 */
package net.talveren.reward.sdk.roottools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RootDetector {

	private static String TAG = "GreeReward";

	public static boolean rootFound = false;
	
	public static void log(String msg) {
		if (msg != null && !msg.equals("")) {
			// Do nothing.
		}
	}

	/**
	 * Check if the su binary exists in one of the known locations.
	 * 
	 * @return true if su was found, false otherwise
	 * */
	public static boolean hasSuBinary() {
	    log("Checking for " + "su");
		log("Trying second method");
		log("Checking for " + "su");
		String[] filePath = new String[] { "/sbin/", "/system/bin/", "/system/xbin/",
	            "/system/sbin", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/",
	            "/data/local/xbin/", "/data/local/bin/", "/vendor/bin" };

	    // This local result starts false and is set true on any hit; the loop does not stop at the
	    // first match, so every listed directory is checked.
	    boolean rootFound = false;
	    List<String> pathFound = new ArrayList<String>();
	    for (String path : filePath) {
	    	// The path is built by plain concatenation, so each entry is checked exactly as
	    	// written with "su" appended.
	    	File f = new File(path + "su");
	    	if (f.exists()){
	            rootFound = true;
	            log("su was found here: " + path);
	            pathFound.add(path);
	        } else 
	            log("su was NOT found here: " + path);
	       
	        
	    }
        Collections.reverse(pathFound);   
	    return rootFound;
	}
}
