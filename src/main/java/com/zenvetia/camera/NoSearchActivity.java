package com.zenvetia.camera;

import android.app.Activity;

/**
 * Base of the camera screen: the search key does not open the search box over the preview.
 */
public class NoSearchActivity extends Activity {

	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
