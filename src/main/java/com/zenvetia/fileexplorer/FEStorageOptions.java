/*
 * determineStorageOptions scans the volume folders under the storage root. getInternalSDcardPath
 * works back from the app's own external files folders instead, so it returns only volumes that
 * the app can see. Both skip any folder that the Environment checks reject with
 * IllegalArgumentException.
 */
package com.zenvetia.fileexplorer;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds the storage roots that the file explorer lists: the removable card (external list) and
 * the device's own storage (internal list). Paths end with "/", as the explorer appends names.
 */
public class FEStorageOptions {

	/**
	 * The first mounted removable volume under the storage root (/storage), or "" when the device
	 * has none, so the explorer hides its external list.
	 */
	public static String determineStorageOptions() {
		// From API 30 the root comes from Environment.getStorageDirectory; earlier releases use
		// the fixed /storage path.
		File storageRoot = (Build.VERSION.SDK_INT >= 30) ? Environment.getStorageDirectory() : new File("/storage");
		File[] volumes = storageRoot.listFiles();
		if (volumes != null) {
			for (File volume : volumes) {
				try {
					if (volume.isDirectory() && volume.canRead() && Environment.isExternalStorageRemovable(volume)
							&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(volume))) {
						// The first match in listFiles order wins, so when there are several cards
						// the others are never offered.
						return volume.getAbsolutePath() + "/";
					}
				} catch (IllegalArgumentException e) {
					// not a storage volume
				}
			}
		}
		// Also returned when the root cannot be listed, because listFiles then gives null.
		return "";
	}

	/**
	 * Roots of the device's non-removable storage volumes, primary first; null when none is
	 * mounted.
	 */
	public static String[] getInternalSDcardPath(Context context) {
		ArrayList<String> paths = new ArrayList<String>();
		// getExternalFilesDirs holds one entry per volume, primary first, and an entry is null for
		// a volume that is not available.
		File[] appDirs = context.getExternalFilesDirs(null);
		if (appDirs != null) {
			for (File appDir : appDirs) {
				if (appDir == null) {
					continue;
				}
				String path = appDir.getAbsolutePath();
				int pos = path.indexOf("/Android/data/");
				// Cuts the app folder back to its volume root, so
				// /storage/emulated/0/Android/data/pkg/files becomes /storage/emulated/0; a path
				// without that part is kept whole.
				String root = (pos > 0) ? path.substring(0, pos) : path;
				try {
					if (Environment.isExternalStorageRemovable(appDir)) {
						continue;
					}
				} catch (IllegalArgumentException e) {
					continue;
				}
				paths.add(root + "/");
			}
		}
		// Callers must handle null here rather than an empty array.
		return paths.isEmpty() ? null : paths.toArray(new String[paths.size()]);
	}
}
