/*
 * Reads and writes the user's recognition and translation language choices in SharedPreferences,
 * with five slots for each, and builds the two language-list managers. Each preference key is a
 * string resource, so every read or write first resolves its key through Resources.
 * saveLangSetting takes the current display order from both managers, keeps at most five ids of
 * each and passes the arrays to saveLangSettings. getLangSettings later reads those values back as
 * one ten-entry array. The static mSrcLang mirrors the first recognition slot and is refreshed on
 * every read and save.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import java.util.LinkedList;

public class LangManager {
    /**
     * Shared by all callers; it holds the first recognition slot as last read by getLangSettings
     * or written by saveLangSettings, and stays null until one of them runs.
     */
    public static String mSrcLang;

    public static RecogLangManager getRecongLangManager(Context context) {
        return getRecongLangManager(context, 0);
    }

    /**
     * The option argument is not read; every call builds a fresh manager and runs initOnline on it
     * before returning.
     */
    public static RecogLangManager getRecongLangManager(Context context, int option) {
        RecogLangManager langManager = new RecogLangManager(context);
        langManager.initOnline();
        return langManager;
    }

    public static TranslateLangManager getTranslateLangManager(Context context) {
        return getTranslateLangManager(context, 0);
    }

    /**
     * As in the recognition variant, option is ignored and each call returns a new manager that
     * has already run initOnline.
     */
    public static TranslateLangManager getTranslateLangManager(Context context, int option) {
        TranslateLangManager langManager = new TranslateLangManager(context);
        langManager.initOnline();
        return langManager;
    }

    public static String[] getLangSettings(SharedPreferences pref, Context context) {
        return getLangSettings(pref, context.getResources(), 0);
    }

    /**
     * Indices 0-4 hold recognition slots 1-5 and indices 5-9 hold translation slots 1-5. An unset
     * slot falls back to "" for the first recognition slot, "en" for the other recognition slots
     * and "zh-tw" for every translation slot.
     */
    public static String[] getLangSettings(SharedPreferences pref, Resources resource, int option) {
        String[] lang = new String[10];
        // Reads the same key as lang[0], so mSrcLang always equals the first returned entry.
        mSrcLang = pref.getString(resource.getString(R.string.pref_recoglang_key_1), "");
        lang[0] = pref.getString(resource.getString(R.string.pref_recoglang_key_1), "");
        lang[1] = pref.getString(resource.getString(R.string.pref_recoglang_key_2), "en");
        lang[2] = pref.getString(resource.getString(R.string.pref_recoglang_key_3), "en");
        lang[3] = pref.getString(resource.getString(R.string.pref_recoglang_key_4), "en");
        lang[4] = pref.getString(resource.getString(R.string.pref_recoglang_key_5), "en");
        lang[5] = pref.getString(resource.getString(R.string.pref_tranlang_key_1), "zh-tw");
        lang[6] = pref.getString(resource.getString(R.string.pref_tranlang_key_2), "zh-tw");
        lang[7] = pref.getString(resource.getString(R.string.pref_tranlang_key_3), "zh-tw");
        lang[8] = pref.getString(resource.getString(R.string.pref_tranlang_key_4), "zh-tw");
        lang[9] = pref.getString(resource.getString(R.string.pref_tranlang_key_5), "zh-tw");
        return lang;
    }

    public static void saveLangSetting(RecogLangManager recogLangMngr, TranslateLangManager transLangMngr,
                                       SharedPreferences pref, Context context) {
        //Save setting
        LinkedList<String> recognizeLang;
        LinkedList<String> translateLang;

        recognizeLang = recogLangMngr.getCurShowListIdOrder();
        translateLang = transLangMngr.getCurShowListIdOrder();

        // Only five preference slots exist, so at most five ids are kept; with three languages,
        // count is 3 and recogLang[3] and recogLang[4] stay null.
        int count = recognizeLang.size() < 5 ?
            recognizeLang.size() : 5;

        int count2 = translateLang.size() < 5 ?
            translateLang.size() : 5;

        String[] recogLang = new String[5];
        for (int i = 0; i < count; i++) {
            recogLang[i] = recognizeLang.get(i);
        }

        String[] transLang = new String[5];
        for (int i = 0; i < count2; i++) {
            transLang[i] = translateLang.get(i);
        }

        // Null slots are passed through as they are; SharedPreferences treats putString with a
        // null value as removing the key, so those slots read back with their defaults.
        saveLangSettings(pref, context, recogLang, transLang, 0);
    }

    /**
     * Builds resource names by appending 1, 2, and so on to langStr and tranLang, and stores
     * list[i-1] under each resolved key. If a built name has no string resource, getIdentifier
     * returns 0 and getString throws Resources.NotFoundException.
     */
    private static void setEditor(SharedPreferences.Editor edit, Context context,
                                  String langStr, String tranLang,
                                  String[] langList, String[] tranList) {
        String langPrefKey = langStr;
        String tranPrefKey = tranLang;
        Resources res = context.getResources();
        String pkgName = context.getPackageName();
        for(int i = 1, number = 0; i <= langList.length; i++, number++) {
            langPrefKey = langStr + i;
            edit.putString(
                    res.getString(res.getIdentifier(langPrefKey, "string", pkgName)),
                    langList[number]);
        }
        for(int i = 1, number = 0; i <= tranList.length; i++, number++) {
            tranPrefKey = tranLang + i;
            edit.putString(
                    res.getString(res.getIdentifier(tranPrefKey, "string", pkgName)),
                    tranList[number]);
        }
    }

    /**
     * Both arrays must hold at least five entries, otherwise indexing throws
     * ArrayIndexOutOfBoundsException before anything is written.
     */
    public static void saveLangSettings(SharedPreferences pref, Context context, String[] recogLang,
                                        String[] transLang, int option) {
        Resources res = context.getResources();
        SharedPreferences.Editor edit = pref.edit();

        // This is set before the edit is applied, so mSrcLang reflects the new choice even while
        // the disk write is still pending.
        mSrcLang = recogLang[0];
        edit.putString(res.getString(R.string.pref_recoglang_key_1), recogLang[0]);
        edit.putString(res.getString(R.string.pref_recoglang_key_2), recogLang[1]);
        edit.putString(res.getString(R.string.pref_recoglang_key_3), recogLang[2]);
        edit.putString(res.getString(R.string.pref_recoglang_key_4), recogLang[3]);
        edit.putString(res.getString(R.string.pref_recoglang_key_5), recogLang[4]);

        edit.putString(res.getString(R.string.pref_tranlang_key_1), transLang[0]);
        edit.putString(res.getString(R.string.pref_tranlang_key_2), transLang[1]);
        edit.putString(res.getString(R.string.pref_tranlang_key_3), transLang[2]);
        edit.putString(res.getString(R.string.pref_tranlang_key_4), transLang[3]);
        edit.putString(res.getString(R.string.pref_tranlang_key_5), transLang[4]);

        // apply updates memory at once and writes to disk asynchronously; it only exists from
        // Gingerbread on, so older systems use the synchronous commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            edit.apply();
        } else {
            edit.commit();
        }
    }
}
