/*
 * Shows the preference screen from R.xml.settings and keeps its save-to-album checkbox in step
 * with Settings: onCreate and onResume copy the stored flag into the checkbox, and onPause copies
 * the checkbox back and commits it. The about, help and contact entries each get a listener, which
 * opens a version dialog, starts HelpActivity or calls WorldictionaryVersionManage.showEmailError.
 */
package com.zenvetia.worldictionaryLite;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

public class SettingsActivity extends PreferenceActivity {
	private static final String TAG = "SettingsActivity";
	private static final boolean DEBUG = false;
	
	private CheckBoxPreference mSavePicToAlbumCheckBoxPre = null;
	private Preference mAboutPref = null;
	private Preference mHelpPref = null;
	
	/**
	 * Used for the about dialog's OK button; it does no work, so pressing OK only closes the
	 * dialog.
	 */
	DialogInterface.OnClickListener mOkListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		}
	};
	
	private void log(String msg) {
		if (DEBUG)
			Log.i(TAG, "[" + hashCode() + "]" + msg);
	}
	
	private void updateWidgets() {
		// update checkbox
		mSavePicToAlbumCheckBoxPre.setChecked(Settings.getSaveAlbum());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// set layout to be xml/settings.xml
		addPreferencesFromResource(R.xml.settings);
		PreferenceScreen ps = getPreferenceScreen();
		
		// get references to all the widgets
		mSavePicToAlbumCheckBoxPre = (CheckBoxPreference)ps.findPreference(getString(R.string.settings_savepciture_to_album_key));
		mAboutPref = ps.findPreference(getString(R.string.settings_about_key));
		mAboutPref.setOnPreferenceClickListener(new PPAboutPrefOnPreferenceClickListener());
		mHelpPref = ps.findPreference(getString(R.string.setting_help_key));
		mHelpPref.setOnPreferenceClickListener(new PPHelpPrefOnPreferenceClickListener());
		
		(ps.findPreference(getString(R.string.setting_contact_us_key))).setOnPreferenceClickListener(new PPContactUsPrefOnPreferenceClickListener());
						
		// update data according to settings
		SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.SharedPreferences_Name),
															Context.MODE_PRIVATE);
		// Creates Settings over these private preferences, which loads the flag before
		// updateWidgets reads it into the checkbox.
		Settings.getInstance(sharedPref);
		updateWidgets();
	}
	
	@Override
    protected void onPause() {
    	super.onPause();
    	
    	// update and flush settings
    	Settings.setSaveAlbum(mSavePicToAlbumCheckBoxPre.isChecked());
    	// Commits the value just taken from the checkbox, so leaving the screen stores the choice
    	// in the preferences.
    	Settings.writeBack();
    }
	
	@Override
	protected void onResume() {
		super.onResume();

		updateWidgets();
	}

	
	private final class PPAboutPrefOnPreferenceClickListener implements OnPreferenceClickListener 
	{
		
		public boolean onPreferenceClick(Preference preference)
		{	
			String title = WorldictionaryVersionManage.VersionName_inconsist();
			String versionString =	getResources().
					getString(R.string.about_dlg_text_Version) +
					getResources().getString(R.string.about_dlg_text);
			Builder dialog = new AlertDialog.Builder(SettingsActivity.this);
			dialog.setIcon(R.drawable.logo);
			dialog.setCancelable(true);
			dialog.setPositiveButton(android.R.string.ok, mOkListener);
			dialog.setTitle(title);
			dialog.setMessage(versionString); 

			// LinkMovementMethod lets the anchor set into this view respond to taps.
			TextView githublink = new TextView(SettingsActivity.this);
			githublink.setMovementMethod(LinkMovementMethod.getInstance());
			String website_url = getResources().getString(R.string.about_dlg_hyperlink);
			String lt = "<b>&nbsp&nbsp&nbsp&nbsp </b><a href=\"";
			String gt = "\">";
			String end="</a>";
			// The about_dlg_hyperlink text is used both as the href and as the visible link text.
			String link=lt+website_url+gt+website_url+end;
			githublink.setText(Html.fromHtml(link));
			
			dialog.setView(githublink);
			dialog.show();
			log( "end" );	
			// Returning true marks the click as handled.
			return true;
        }
	}
	
	private final class PPContactUsPrefOnPreferenceClickListener implements OnPreferenceClickListener 
	{
		public boolean onPreferenceClick(Preference preference) {
			WorldictionaryVersionManage.showEmailError(SettingsActivity.this);
			return true;
		}
	}
	
	private final class PPHelpPrefOnPreferenceClickListener implements OnPreferenceClickListener {
		public boolean onPreferenceClick(Preference preference)
		{	
			Intent optionsIntent = new Intent();
			optionsIntent.setClass(SettingsActivity.this, HelpActivity.class);
			optionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(optionsIntent);
			return true;
		}
	}
}
