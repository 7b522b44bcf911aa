/*
 * Process-wide store for two pairs of source and translation language settings, kept in the app's
 * default shared preferences. getInstance creates the single instance on its first call and
 * returns that same instance afterwards. Each getter returns an empty string when the value was
 * never set, and each setter writes through apply.
 */
package com.zenvetia.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceInfoManager {

    //Preference Key name
    private final static String RECOGNIZE_GOOGLE_SRC_LANG   = "RECOGNIZE_GOOGLE_SOURCE_LANG";
    private final static String RECOGNIZE_GOOGLE_TRANS_LANG = "RECOGNIZE_GOOGLE_TRANSLATION_LANG";
    private final static String RECOGNIZE_BAIDU_SRC_LANG   = "RECOGNIZE_BAIDU_SOURCE_LANG";
    private final static String RECOGNIZE_BAIDU_TRANS_LANG = "RECOGNIZE_BAIDU_TRANSLATION_LANG";

    /**
     * Overwritten on every getInstance call but not read anywhere else here; only the context from
     * the first call opens the preferences.
     */
    private static Context mContext = null;
    private SharedPreferences mPreferences = null;

    private static PreferenceInfoManager mInstance = null;

    private PreferenceInfoManager (Context context) {
        init(context);
    }

    public static PreferenceInfoManager getInstance(Context context) {
        mContext = context;
        if (mInstance == null)
            mInstance = new PreferenceInfoManager(context);
        return mInstance;
    }

    private void init (Context context) {
        if (mPreferences == null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public String getGoogleSrcLang() {
        return mPreferences.getString(RECOGNIZE_GOOGLE_SRC_LANG, "");
    }

    public void setGoogleSrcLang(String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after a set returns the new value.
        mPreferences.edit().putString(RECOGNIZE_GOOGLE_SRC_LANG, value).apply();
    }

    public String getGoogleTransLang() {
        return mPreferences.getString(RECOGNIZE_GOOGLE_TRANS_LANG, "");
    }

    public void setGoogleTransLang(String value) {
        mPreferences.edit().putString(RECOGNIZE_GOOGLE_TRANS_LANG, value).apply();
    }

    public String getBaiduSrcLang() {
        return mPreferences.getString(RECOGNIZE_BAIDU_SRC_LANG, "");
    }

    public void setBaiduSrcLang(String value) {
        mPreferences.edit().putString(RECOGNIZE_BAIDU_SRC_LANG, value).apply();
    }

    public String getBaiduTransLang() {
        return mPreferences.getString(RECOGNIZE_BAIDU_TRANS_LANG, "");
    }

    public void setBaiduTransLang(String value) {
        mPreferences.edit().putString(RECOGNIZE_BAIDU_TRANS_LANG, value).apply();
    }

}
