/*
 * Wraps the app's default SharedPreferences in a lazily created singleton and exposes typed
 * getters and setters for the stored Google and Baidu source and translation language choices and
 * the privacy-policy acceptance flag. getInstance must be called to obtain the object before any
 * accessor, and each key constant is read by one getter and written by one setter.
 */
package com.zenvetia.ppbasicsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceInfoManager {
	
	private static Context mContext = null;
	private static PreferenceInfoManager mInstance = null;
	private SharedPreferences mPreferences = null;

	// 在這裡新增想要存取的Key值
	private static final String RECOGNIZE_GOOGLE_SRC_LANG = "RECOGNIZE_GOOGLE_SOURCE_LANG";
	private static final String RECOGNIZE_GOOGLE_TRANS_LANG = "RECOGNIZE_GOOGLE_TRANSLATION_LANG";
	private static final String RECOGNIZE_BAIDU_SRC_LANG = "RECOGNIZE_BAIDU_SOURCE_LANG";
	private static final String RECOGNIZE_BAIDU_TRANS_LANG = "RECOGNIZE_BAIDU_TRANSLATION_LANG";
	private static final String KEY_IS_PRIVACY_VALUE_ACCEPTED = "KEY_PRIVACY_POLICY";

	public static PreferenceInfoManager getInstance(Context context) {
		
		// Overwritten on every call, but the preferences come only from the context passed on the
		// first call.
		mContext = context;
		if(mInstance == null) {
			mInstance = new PreferenceInfoManager(context);
		}
		
		return mInstance;
	}
	
	private PreferenceInfoManager(Context context) {
		
		init(context);
	}
	
	private void init(Context context){
		
		// The preferences object is looked up once per instance.
		if(null == mPreferences) {
			mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		
	}
	//----------------------------------------------------------------------
	//								Google
	//----------------------------------------------------------------------
	public String getGoogleSrcLang() {
		// A missing key reads as an empty string; the privacy flag below reads as false when
		// missing.
		return mPreferences.getString(RECOGNIZE_GOOGLE_SRC_LANG,"");
	}

	public void setGoogleSrcLang(String value) {

		// apply updates the in-memory values at once and writes to disk in the background, so a
		// following getter already sees the new value.
		mPreferences.edit().putString(RECOGNIZE_GOOGLE_SRC_LANG,value).apply();
	}

	public String getGoogleTransLang() {
		return  mPreferences.getString(RECOGNIZE_GOOGLE_TRANS_LANG,"");
	}

	public void setGoogleTransLang(String value) {

		mPreferences.edit().putString(RECOGNIZE_GOOGLE_TRANS_LANG,value).apply();
	}
	//----------------------------------------------------------------------
	//								Baidu
	//----------------------------------------------------------------------
	public String getBaiduSrcLang() {
		return mPreferences.getString(RECOGNIZE_BAIDU_SRC_LANG,"");
	}

	public void setBaiduSrcLang(String value) {
		mPreferences.edit().putString(RECOGNIZE_BAIDU_SRC_LANG,value).apply();

	}

	public String getBaiduTransLang() {
		return  mPreferences.getString(RECOGNIZE_BAIDU_TRANS_LANG,"");
	}

	public void setBaiduTransLang(String value) {
		mPreferences.edit().putString(RECOGNIZE_BAIDU_TRANS_LANG,value).apply();

	}

	/**
	 * Stays false until setPrivacyValue(true) is stored, and while it is false
	 * PrivacyPolicyActivity shows its consent prompt.
	 */
	public boolean getPrivacyValue(){
		return  mPreferences.getBoolean(KEY_IS_PRIVACY_VALUE_ACCEPTED, false);
	}

	public void setPrivacyValue(boolean value){
		mPreferences.edit().putBoolean(KEY_IS_PRIVACY_VALUE_ACCEPTED, value).apply();
	}
}
