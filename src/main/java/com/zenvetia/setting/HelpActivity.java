/*
 * Shows the online help manual in a WebView under a custom action bar whose back arrow closes the
 * screen. onCreate builds the page address from a fixed root, an optional channel subfolder and a
 * language-specific page name, then loads it. The screen closes itself on pause and on the back
 * key. onDestroy unbinds drawables and destroys the WebView.
 */
package com.zenvetia.setting;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvetia.main.VersionManage;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

public class HelpActivity extends AppCompatActivity {
	private WebView  mWebView = null;
	/**
	 * Root of all help pages; onCreate appends an optional subfolder and then one page file name.
	 */
	private String mUrlRoot = "http://docs.example/manual/app/Worldict/";
	
	/**
	 * Replaces the action bar content with the inflated help_actionbar layout, whose
	 * previous-arrow finishes the activity.
	 */
	private void setActionbar() {
		ActionBar actionBar = getSupportActionBar();
		RelativeLayout llActionbar = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.help_actionbar, null);

		// set listener for actionbar
		ImageView iv_previous = (ImageView) llActionbar
				.findViewById(R.id.imageView_previous);
		iv_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// customize action bar
		if (actionBar != null) {
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(llActionbar, layoutParams);
			actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			
			// The layout only gains a parent once setCustomView attaches it, so this must stay
			// after that call; zeroing the insets and padding lets the custom view span the full
			// bar.
			Toolbar parent = (Toolbar) llActionbar.getParent();
			parent.setContentInsetsAbsolute(0, 0);
			parent.setContentInsetsRelative(0, 0);
			parent.setPadding(0, 0, 0, 0);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		VersionManage.requestDisableRotation(this);
		setContentView(R.layout.help);

		setActionbar();
		
		mWebView = (WebView) findViewById(R.id.aid_help_web_helpinfo);
		
		String language = getResources().getConfiguration().locale.getLanguage();
		String country = getResources().getConfiguration().locale.getCountry();
		boolean bKddi = false;
		// Two channels are detected by exact package name, ignoring case; a third by activation
		// mode 6 below.
		boolean bTstore = getPackageName().equalsIgnoreCase("com.zenvetia.worldictionaryTstore");
		boolean bSoftBank = getPackageName().equalsIgnoreCase("com.lorrivia.n.wadecom.worldictionary");
		
		String inurl = mUrlRoot;
		Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
		int activationMode = Settings.getActivationMode(this);
		Settings.releaseInstance();
		bKddi = activationMode == 6 ? true : false;

		// Only one subfolder is added, checked in the order activation mode, then the first
		// package, then the second.
		if( bKddi || bTstore || bSoftBank ){
			if( bKddi) {
				inurl += "KDDI/";
			} else if( bTstore ){
				inurl += "Tstore/";
			}  else if ( bSoftBank ){
				inurl += "SoftBank/";
			}
		}

		// Example: language "zh" with country "HK" appends "WorldictionaryHelp_CHT.htm"; any
		// locale not matched below falls back to the English page.
		if (language.compareToIgnoreCase("zh") == 0
				&& country.compareToIgnoreCase("CN") == 0) {
			inurl += "WorldictionaryHelp_CHS.htm";
		} else if (language.compareToIgnoreCase("zh") == 0
				&& (country.compareToIgnoreCase("TW") == 0 || 
						country.compareToIgnoreCase("HK") == 0)) {
			inurl += "WorldictionaryHelp_CHT.htm";
		} else if (country.compareToIgnoreCase("jp") == 0) {
			inurl += "WorldictionaryHelp_JPN.htm";
		} else if (country.compareToIgnoreCase("kr") == 0) {
			inurl += "WorldictionaryHelp_KOR.htm";
		} else {
			inurl += "WorldictionaryHelp_EN.htm";
		}

		if (mWebView != null && inurl != null) {
			mWebView.loadUrl(inurl);
		}
    	
	}
	
	/**
	 * Finishing on pause closes the help screen whenever the user leaves it, so it is never
	 * resumed.
	 */
	protected void onPause() {
		super.onPause();
		finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Hands orientation back to the sensor after any configuration change.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the activity and the key is still passed on to the superclass.
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Drawables are unbound before super.onDestroy while the view tree can still be found.
		Utility.unbindDrawables ( findViewById ( R.id.web_container ) );
		super.onDestroy();
		if (mWebView != null) {
			// Destroying the WebView releases its resources; the field is cleared so nothing uses
			// it afterwards.
			mWebView.destroy();
			mWebView = null;
		}
	}
}
