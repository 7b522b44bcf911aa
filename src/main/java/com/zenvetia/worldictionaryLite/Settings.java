/*
 * Keeps the save-picture-to-album flag in static state: the constructor, run by the first
 * getInstance, stores the SharedPreferences and loads the flag, setSaveAlbum changes it only in
 * memory, and writeBack commits it. getInstance must run before writeBack, which dereferences the
 * stored preferences. Each getInstance raises a reference count that releaseInstance lowers.
 */
package com.zenvetia.worldictionaryLite;

import android.content.SharedPreferences;
import android.util.Log;

// Holds the save-to-album setting backed by shared preferences
public class Settings {
	
	private static boolean DEBUG = false;

	private static String TAG = Settings.class.getSimpleName();
	
	private static final String WORLDIC_CONFS_SAVETOALBUM_KEY = "WORLDIC_CONFS_SAVETOALBUM_KEY";
	
	// keeps an instance, for singleton
	private static Settings mInstance = null;
	
	// saves a share preferences' ref
	private static SharedPreferences mSharedPref = null;
	
	// number of active references, for enforce life cycle
	private static int mRefCount = 0;
	
	private static boolean mbSavePicToAlbum = false;
			
	public static Settings getInstance(SharedPreferences sharedPref) {
		if (DEBUG) Log.d(TAG, "getInstance");
		if (mInstance == null) {
			mInstance = new Settings(sharedPref);
		}
		
		// during active reference, mSharedPref could never be changed
		if (sharedPref != mSharedPref) assert(false);
		
		mRefCount++;
		
		return mInstance;
	}
	
	protected Settings(SharedPreferences sharedPref) {
		if (DEBUG) Log.d(TAG, "Settings");
		mSharedPref = sharedPref;
		initConfs();
	}
	
	public static void writeBack() {
		if (DEBUG) Log.d(TAG, "writeBack");
		
		SharedPreferences.Editor editor = mSharedPref.edit();
		editor.putBoolean(WORLDIC_CONFS_SAVETOALBUM_KEY, mbSavePicToAlbum);
		editor.commit();
	}
	
	private void initConfs() {
		if  (DEBUG) Log.d(TAG, "initConfs");
		mbSavePicToAlbum = mSharedPref.getBoolean(WORLDIC_CONFS_SAVETOALBUM_KEY, false);
	}
	
	public static boolean getSaveAlbum() {
		return mbSavePicToAlbum;
	}
	
	public static void setSaveAlbum(boolean savePicToAlbum) {
		mbSavePicToAlbum = savePicToAlbum;
	}

	/**
	 * Dropping the instance leaves mSharedPref and the flag set, so a later getInstance builds a
	 * new instance that reloads the flag from the preferences it is given.
	 */
	public static void releaseInstance() {
		if (DEBUG) Log.d(TAG, "releaseInstance");
		mRefCount--;
		if (mRefCount == 0) mInstance = null;
	}
}
