/*
 * Activity base class that refuses every search-key request and leaves all other activity
 * behaviour unchanged for subclasses.
 */
package com.zenvetia.camera;

import android.app.Activity;

/**
 * An activity on which the search key opens no search box, so the camera screen keeps its
 * preview.
 */
public class NoSearchActivity extends Activity {

	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
