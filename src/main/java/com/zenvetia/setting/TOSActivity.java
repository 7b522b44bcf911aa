/*
 * Displays a read-only terms-of-service page in a WebView, picking the page from the device's
 * country at creation. onCreate reuses the privacy-policy help layout, hides its accept, reject
 * and close buttons, builds the URL and loads it; onDestroy frees the view tree's drawables and
 * then destroys the WebView.
 */
package com.zenvetia.setting;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

/**
 * Shows the terms of service page for the current country in a WebView; started from the
 * settings screen.
 */
public class TOSActivity extends Activity {

	WebView mWebView = null;
	ImageButton mCloseBtn = null;
	String mUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		setContentView(R.layout.privacy_policy_help);

		mWebView = (WebView) findViewById(R.id.privacy_policy_ime_help_view);
		mCloseBtn = (ImageButton) findViewById(R.id.help_close_button);

		((Button) findViewById(R.id.btn_accept_terms)).setVisibility(View.GONE);
		((Button) findViewById(R.id.btn_reject_terms)).setVisibility(View.GONE);
		mCloseBtn.setVisibility(View.GONE);

		// Load the terms of service page by country
		mUrl = "http://docs.example/manual/Terms_of_Service";
		// The country code is compared ignoring case, so "hk" and "HK" both select TOS_CHT; an
		// empty or unlisted code falls through to TOS_ENG.
		String curCountry = getResources().getConfiguration().locale.getCountry();
		if (curCountry.compareToIgnoreCase("CN") == 0) {
			mUrl += "/TOS_CHS.htm";
		} else if ((curCountry.compareToIgnoreCase("TW") == 0) || (curCountry.compareToIgnoreCase("HK") == 0)) {
			mUrl += "/TOS_CHT.htm";
		} else if (curCountry.compareToIgnoreCase("JP") == 0) {
			mUrl += "/TOS_JP.htm";
		} else if (curCountry.compareToIgnoreCase("KR") == 0) {
			mUrl += "/TOS_KR.htm";
		} else {
			mUrl += "/TOS_ENG.htm";
		}

		mWebView.loadUrl(mUrl);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	@Override
	protected void onDestroy() {
		Utility.unbindDrawables(findViewById(R.id.help_relative_layout));
		super.onDestroy();
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	}
}
