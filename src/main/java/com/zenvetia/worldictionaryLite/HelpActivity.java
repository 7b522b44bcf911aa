/*
 * Shows a bundled HTML help page from the app's assets in a WebView. The page is chosen from the
 * device locale when the activity is created, and the activity finishes as soon as it is paused.
 */
package com.zenvetia.worldictionaryLite;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;

public class HelpActivity extends Activity {
	private static final String TAG = "HelpActivity";
	private static final boolean DEBUG = false; 

	WebView mWebView=null;
	String  mUrl=null;
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
			// Each configuration change that reaches this method requests sensor-driven
			// orientation again.
			super.onConfigurationChanged(newConfig);
			//Help page follows the sensor orientation
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}//End:public void onConfigurationChanged(Configuration newConfig) 
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		// init objects
		mWebView = (WebView) findViewById(R.id.aid_help_web_helpinfo);
		
		// load help info content
		mUrl = "file:///android_asset";
		// The locale is read only here in onCreate, so later locale changes do not switch the
		// page.
		String language = getResources().getConfiguration().locale.getLanguage();
		String country = getResources().getConfiguration().locale.getCountry();
		// All comparisons ignore case. Examples: zh/CN gives CHS; zh/TW or zh/HK gives CHT; zh/SG
		// falls through to EN. The JP and KR branches test only the country, so en/JP gets the JP
		// page.
		if(language.compareToIgnoreCase("zh")==0 && country.compareToIgnoreCase("CN")==0) //check zh-simple
			mUrl+="/WorldictionaryHelp_CHS.htm";
		else if(language.compareToIgnoreCase("zh")==0 
				&& (country.compareToIgnoreCase("TW")==0 || country.compareToIgnoreCase("HK")==0 )) //check zh-traditional
			mUrl+="/WorldictionaryHelp_CHT.htm";
		else if(country.compareToIgnoreCase("jp")==0) //check japan
			mUrl+="/WorldictionaryHelp_JP.htm";
		else if(country.compareToIgnoreCase("kr")==0) //check korea
			mUrl+="/WorldictionaryHelp_KR.htm";
		else
			mUrl+="/WorldictionaryHelp_EN.htm";
		mWebView.loadUrl(mUrl);
		// Reloads the page just requested by loadUrl.
		mWebView.reload();
		
	}//end of onCreate()
	
	 @Override
	 protected void onPause(){
		 super.onPause();
		 // Finishing on pause means leaving the screen ends this activity, and help must be opened
		 // again to return.
		 finish();
	 }
}
