/*
 * Works out which recognition and translation languages each dictionary engine offers, and stores
 * up to five recently used languages per engine and per LanguageSetting.mVersion in a shared
 * PreferenceInfoManager. It also shows a list dialog for picking one entry. Callers get a
 * RecogLangManager or TranslateLangManager from the get...Manager methods. Those methods first
 * fill the manager from installed databases or engine defaults, then replay the stored recent
 * slots into it. saveLangSetting writes the managers' current show order back. All state is
 * static, so setPreferenceInfoManager must run before any method that reads the engine mode or the
 * slots, and every setter affects all later callers.
 */
package com.zenvetia.dictionaryaar.language;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.MyBaseAdapter;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.R;
import com.zenvetia.dictionaryaar.SingleChoiceDialogCallBack;
import com.zenvetia.dictionaryaar.Utility;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state: every field is static and shared by all callers. The engine mode used
 * by most methods is read from the PreferenceInfoManager rather than passed in, and nothing here
 * synchronizes access to these fields.
 */
public class LangManager {

    /**
     * Source of the current engine mode and of every stored recent-language slot. Most methods
     * dereference it without a null check, so they throw a NullPointerException if
     * setPreferenceInfoManager has not been called first.
     */
    private static PreferenceInfoManager mPreferenceInfoManager;
    /**
     * Layout inflated as the root of the selection dialog. A replacement must contain a
     * LinearLayout with id list_view_container and a ListView with id listview1, because
     * DisplaySingleChoiceDialog looks both up and casts them.
     */
    private static int mDictionaryChooseLayout = R.layout.dictionaryaar_pickup_dictionary_layout;
    /**
     * Row layout handed to MyBaseAdapter for the selection dialog. The item click handler looks up
     * a TextView with id tv_item_name in the clicked row and reads its text, so a replacement
     * layout needs that view.
     */
    private static int mDictionaryChooseAdapterLayout = R.layout.dictionaryaar_pick_dictionary_list_item_layout;
    /**
     * Color resource ids, kept public and static together with the selected color below. They
     * change only through the two setters, and each change is seen by every later reader.
     */
    public static int mCommonColor = R.color.worlddictionary_recognize_edidtext;
    public static int mSelectedColor = R.color.drawer_text_font_selector;

    /**
     * Copy of the first stored recognition slot for the current engine and version. It is
     * refreshed whenever getRecogLangSettings reads a known version and whenever
     * saveRecogLangSettings runs while saving is enabled. It stays null until one of those runs.
     */
    public static String mSrcLang = null;

    /**
     * Gate for both saveRecogLangSettings and saveTransLangSettings. While it is false, every save
     * call returns without writing anything, including the update of mSrcLang, so defaults seeded
     * by the init methods are not stored either.
     */
    private static boolean mIsNeedSaveRecentRecogAndTransLang = true;

    /**
     * Only dialogs built after this call use the new layout, since DisplaySingleChoiceDialog reads
     * the field each time it inflates.
     */
    public static void setDictionaryDialogChooseLayout(int layoutId) {
        mDictionaryChooseLayout = layoutId;
    }

    public static void setDictionaryChooseAdapterLayout(int layoutId) {
        mDictionaryChooseAdapterLayout = layoutId;
    }

    public static void setDictionaryDialogListViewCommonColor(int color) {
        mCommonColor = color;
    }

    public static void setDictionaryDialogListViewSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    /**
     * Must be called before any method that reads the engine mode or the recent-language slots.
     * The instance is kept for the whole process and is replaced only by another call here.
     */
    public static void setPreferenceInfoManager(PreferenceInfoManager perferenceInfo) {
        mPreferenceInfoManager = perferenceInfo;
    }

    /**
     * Reads the stored engine mode rather than a passed value. Modes 5 and 7 are also the two
     * modes whose translation list getTranslateLangDetailManager builds from mode 0 instead of
     * from their own.
     */
    public static boolean isCanSwitchRecogAndTransLanguage() {
        boolean isCanSwitchRecogAndTransLang = true;
        int engineMode = mPreferenceInfoManager.getEngineMode();

        // Only modes 5 and 7 turn the answer to false; every other value, unknown ones included,
        // leaves it true.
        if (engineMode == 5 || engineMode == 7) {
            isCanSwitchRecogAndTransLang = false;
        }
        return isCanSwitchRecogAndTransLang;
    }

    /**
     * Builds the available recognition list for engineMode, then overlays the stored recent slots.
     * The slots are read using the engine mode stored in preferences, not this argument. A caller
     * passing a different mode therefore gets one engine's language list combined with another
     * engine's slots.
     */
    public static RecogLangManager getRecogLangManager(Context context, int engineMode) {
        RecogLangManager langManager = null;
        langManager = getRecogLangDetailManager(context, engineMode);
        // Must follow the detail call. When the detail call falls back to the default engine it
        // also writes that mode to preferences, and initRecogLangSetting then reads the slots of
        // the engine actually in use.
        initRecogLangSetting(langManager, context);
        return langManager;
    }

    /**
     * Fills a new RecogLangManager with the recognition languages the given engine can serve.
     * Modes 1 and 6 and any unlisted mode take the manager's own initRecogLanguage list. Modes 2,
     * 3 and 4 add a language pair for each installed database found by the engine's existence
     * checks, so with nothing installed their list stays empty until the fallback below.
     */
    public static RecogLangManager getRecogLangDetailManager(Context context, int engineMode) {
        RecogLangManager langManager = new RecogLangManager(context);
        // Mode 1 needs no database checks; the manager's initRecogLanguage decides its list.
        if (engineMode == 1) {
            langManager.initRecogLanguage(engineMode);
        } else if (engineMode == 2) {
            if (CollinsEngine.isEnZhExist(context)) {
                langManager.addChtPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnCnExist(context)) {
                langManager.addChsPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnJpExist(context)) {
                langManager.addJapanPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnKoExist(context)) {
                langManager.addKoreanPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnFrExist(context)) {
                langManager.addFrenchPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnDeExist(context)) {
                langManager.addGermanPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnItExist(context)) {
                langManager.addItalianPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnNoExist(context)) {
                langManager.addNorwegianPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnPlExist(context)) {
                langManager.addPolishPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnPtExist(context)) {
                langManager.addPortuguesePhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnRuExist(context)) {
                langManager.addRussianPhrase();
                langManager.addEnPhrase();
            }
            if (CollinsEngine.isEnEsExist(context)) {
                langManager.addSpanishPhrase();
                langManager.addEnPhrase();
            }

            // The two Spanish packs without English pair Spanish with simplified Chinese and with
            // Japanese, so Spanish can appear even when no English-Spanish pack exists.
            if (CollinsEngine.isEsCnExist(context)) {
                langManager.addSpanishPhrase();
                langManager.addChsPhrase();
            }

            if (CollinsEngine.isEsJPExist(context)) {
                langManager.addSpanishPhrase();
                langManager.addJapanPhrase();
            }

            // For the English-Arabic pack only English is added to the recognition list; the
            // matching translation branch adds only Arabic.
            if (CollinsEngine.isEnArExist(context)) {
                langManager.addEnPhrase();
            }
        } else if (engineMode == 3) {
            // Mode 3 checks three databases. The Japanese one pairs Japanese with simplified
            // Chinese rather than English, and the simplified and traditional ones each pair with
            // English.
            if (NornenorEngine.isSimplifiedDBExist(context)) {
                langManager.addChsPhrase();
                langManager.addEnPhrase();
            }
            if (NornenorEngine.isJapenDBExist(context)) {
                langManager.addJapanPhrase();
                langManager.addChsPhrase();
            }
            if (NornenorEngine.isTraditionalDBExist(context)) {
                langManager.addChtPhrase();
                langManager.addEnPhrase();
            }
        } else if (engineMode == 4) {
            // Mode 4 asks DrEyeEngine for two specific database pairs by language tag. Traditional
            // Chinese goes through addChtPhrase and simplified through addChsPhrase, the same
            // methods the mode 2 and mode 3 branches use.
            if (DrEyeEngine.isDbExist(context, "zh-TW", "en")) {
                langManager.addChtPhrase();
                langManager.addEnPhrase();
            }
            if (DrEyeEngine.isDbExist(context, "zh-CN", "en")) {
                langManager.addChsPhrase();
                langManager.addEnPhrase();
            }
        } else if (engineMode == 6) {
            // Mode 6 and the final else branch both defer entirely to initRecogLanguage with the
            // mode value unchanged.
            langManager.initRecogLanguage(engineMode);
        } else {
            // remaining engines
            langManager.initRecogLanguage(engineMode);
        }

        // no language available for this engine: fall back to the default engine
        if (langManager.getCurShowListIdOrder().isEmpty() && engineMode != 6
                && engineMode != 0) {
            // Reached when the list is empty and the mode is neither 6 nor 0. For example, take
            // mode 3 with none of its databases installed. The default engine mode is fetched, the
            // list is refilled only if that default is 6 or 0, and the default is stored as the
            // current engine in every case.
            int defaultEngineMode = Utility.getDefaultEngineMode(context);
            if (defaultEngineMode == 6) {
                langManager.initRecogLanguage(defaultEngineMode);
            } else if (defaultEngineMode == 0) {
                langManager.initRecogLanguage(defaultEngineMode);
            }
            // Storing the default here changes the engine mode seen by
            // isCanSwitchRecogAndTransLanguage, saveLangSetting and both init methods from now on,
            // since all of them read the mode from preferences.
            mPreferenceInfoManager.setEngineMode(defaultEngineMode);
        }

        return langManager;
    }

    /**
     * Builds a complete TranslateLangManager only to read its current selection, including the
     * stored-slot replay and possible seeding of empty slots. Returns true when that abbreviation
     * is one of the listed codes, all of which name languages written right to left. A null
     * abbreviation gives false.
     */
    public static boolean isNeedReverseString(Context context, int engineMode) {
        boolean isNeedReverseString = false;
        // The manager's list is built for the passed engineMode, but its replayed slots come from
        // the stored engine mode.
        TranslateLangManager transLangManager = LangManager.getTranslateLangManager(context, engineMode);
        String curSelectLangAbbreviation = transLangManager.getCurSelectLangAbbreviation();

        // These are exact, case-sensitive comparisons, so a code with a region suffix or different
        // letter case does not match. iw is the older language code for Hebrew.
        if (curSelectLangAbbreviation != null && (curSelectLangAbbreviation.equals("ar")
                || curSelectLangAbbreviation.equals("iw") || curSelectLangAbbreviation.equals("ur")
                || curSelectLangAbbreviation.equals("yi") || curSelectLangAbbreviation.equals("fa"))) {
            isNeedReverseString = true;
        }
        return isNeedReverseString;
    }

    /**
     * Translation counterpart of getRecogLangManager. The list comes from engineMode while
     * initTransLangSetting reads slots for the stored engine mode, so the two should agree.
     */
    public static TranslateLangManager getTranslateLangManager(Context context, int engineMode) {
        TranslateLangManager langManager = null;
        langManager = getTranslateLangDetailManager(context, engineMode);
        initTransLangSetting(langManager, context);
        return langManager;
    }

    /**
     * Mirrors the recognition builder but uses the translation manager's add methods. Unlike the
     * recognition builder, it has no empty-list fallback. An engine with nothing installed yields
     * an empty manager and leaves the stored engine mode unchanged.
     */
    public static TranslateLangManager getTranslateLangDetailManager(Context context, int engineMode) {
        TranslateLangManager langManager = new TranslateLangManager(context);

        if (engineMode == 1) {
            langManager.initTransLanguage(engineMode);
        } else if (engineMode == 2) {
            // Same pack checks as recognition mode 2. For the same databases, traditional and
            // simplified Chinese are added here through addZhPhrase and addCnPhrase instead of
            // addChtPhrase and addChsPhrase.
            if (CollinsEngine.isEnZhExist(context)) {
                langManager.addZhPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnCnExist(context)) {
                langManager.addCnPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnJpExist(context)) {
                langManager.addJapanPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnKoExist(context)) {
                langManager.addKoreanPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnFrExist(context)) {
                langManager.addFrenchPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnDeExist(context)) {
                langManager.addGermanPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnItExist(context)) {
                langManager.addItalianPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnNoExist(context)) {
                langManager.addNorwegianPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnPlExist(context)) {
                langManager.addPolishPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnPtExist(context)) {
                langManager.addPortuguesePhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEnRuExist(context)) {
                langManager.addRussianPhrase();
                langManager.addEnPhrase();
            }
            if (CollinsEngine.isEnEsExist(context)) {
                langManager.addSpanishPhrase();
                langManager.addEnPhrase();
            }

            if (CollinsEngine.isEsCnExist(context)) {
                langManager.addSpanishPhrase();
                langManager.addCnPhrase();
            }

            if (CollinsEngine.isEsJPExist(context)) {
                langManager.addSpanishPhrase();
                langManager.addJapanPhrase();
            }

            // Only Arabic is added for the English-Arabic pack, so English appears in this list
            // only if another English pack is installed.
            if (CollinsEngine.isEnArExist(context)) {
                langManager.addArabicPhrase();
            }
        } else if (engineMode == 3) {
            // Same database checks and pairings as recognition mode 3, with the Japanese database
            // paired with simplified Chinese through addCnPhrase.
            if (NornenorEngine.isSimplifiedDBExist(context)) {
                langManager.addCnPhrase();
                langManager.addEnPhrase();
            }
            if (NornenorEngine.isJapenDBExist(context)) {
                langManager.addJapanPhrase();
                langManager.addCnPhrase();
            }
            if (NornenorEngine.isTraditionalDBExist(context)) {
                langManager.addZhPhrase();
                langManager.addEnPhrase();
            }
        } else if (engineMode == 4) {
            // Same two DrEyeEngine database checks as the recognition builder, mapped to
            // addZhPhrase and addCnPhrase.
            if (DrEyeEngine.isDbExist(context, "zh-TW", "en")) {
                langManager.addZhPhrase();
                langManager.addEnPhrase();
            }
            if (DrEyeEngine.isDbExist(context, "zh-CN", "en")) {
                langManager.addCnPhrase();
                langManager.addEnPhrase();
            }
        } else if (engineMode == 5
                || engineMode == 7) {
            // stardict and lingoes use the google translation languages
            langManager.initTransLanguage(0);
        } else if (engineMode == 6) {
            // Mode 6 passes its own value. Modes 5 and 7 above pass 0, so they offer exactly the
            // translation list that mode 0 offers.
            langManager.initTransLanguage(engineMode);
        } else {
            // remaining engines
            langManager.initTransLanguage(engineMode);
        }
        return langManager;
    }

    /**
     * Returns the five stored recognition slots for one engine, chosen by
     * LanguageSetting.mVersion. Versions 0 and 1 read the plain slots, version 7 the PenCamera
     * slots and version 8 the PenCameraInput slots. Any other version leaves all five entries null
     * and mSrcLang unchanged. As a side effect, every known-version branch copies slot one into
     * mSrcLang.
     */
    public static String[] getRecogLangSettings(int engineMode, Context context) {
        String[] languageSettings = new String[5];

        // The version is read from the static field on every call, so changing
        // LanguageSetting.mVersion alone switches which set of slots is read here and written by
        // the save methods.
        int version = LanguageSetting.mVersion;

        // Versions 0 and 1 share the plain slots; the mode checks below choose which engine's
        // getters fill the array.
        if (version == 0 || version == 1) {
            if (engineMode == 1) {
                mSrcLang = mPreferenceInfoManager.getZenvetiaRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getZenvetiaRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getZenvetiaRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getZenvetiaRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getZenvetiaRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getZenvetiaRecogFive();
            } else if (engineMode == 2) {
                mSrcLang = mPreferenceInfoManager.getCollinsRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getCollinsRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getCollinsRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getCollinsRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getCollinsRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getCollinsRecogFive();
            } else if (engineMode == 3) {
                mSrcLang = mPreferenceInfoManager.getNornenorRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getNornenorRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getNornenorRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getNornenorRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getNornenorRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getNornenorRecogFive();
            } else if (engineMode == 4) {
                mSrcLang = mPreferenceInfoManager.getDreyeRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getDreyeRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getDreyeRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getDreyeRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getDreyeRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getDreyeRecogFive();
            } else if (engineMode == 6) {
                mSrcLang = mPreferenceInfoManager.getBaiduRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getBaiduRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getBaiduRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getBaiduRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getBaiduRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getBaiduRecogFive();
            } else {
                // google, stardict, lingoes
                mSrcLang = mPreferenceInfoManager.getGoogleStarDicLingoesRecogOne();
                // Every mode other than 1, 2, 3, 4 and 6 lands here, including 0, 5, 7 and any
                // unknown value, so they all share one set of slots.
                languageSettings[0] = mPreferenceInfoManager.getGoogleStarDicLingoesRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getGoogleStarDicLingoesRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getGoogleStarDicLingoesRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getGoogleStarDicLingoesRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getGoogleStarDicLingoesRecogFive();
            }
        } else if (version == 7) {
            // Version 7 reads the PenCamera slots, a separate set from the plain slots, with the
            // same mode-to-getter mapping.
            if (engineMode == 1) {
                mSrcLang = mPreferenceInfoManager.getZenvetiaPenCameraRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getZenvetiaPenCameraRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getZenvetiaPenCameraRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getZenvetiaPenCameraRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getZenvetiaPenCameraRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getZenvetiaPenCameraRecogFive();
            } else if (engineMode == 2) {
                mSrcLang = mPreferenceInfoManager.getCollinsPenCameraRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getCollinsPenCameraRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getCollinsPenCameraRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getCollinsPenCameraRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getCollinsPenCameraRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getCollinsPenCameraRecogFive();
            } else if (engineMode == 3) {
                mSrcLang = mPreferenceInfoManager.getNornenorPenCameraRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getNornenorPenCameraRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getNornenorPenCameraRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getNornenorPenCameraRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getNornenorPenCameraRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getNornenorPenCameraRecogFive();
            } else if (engineMode == 4) {
                mSrcLang = mPreferenceInfoManager.getDreyePenCameraRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getDreyePenCameraRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getDreyePenCameraRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getDreyePenCameraRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getDreyePenCameraRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getDreyePenCameraRecogFive();
            } else if (engineMode == 6) {
                mSrcLang = mPreferenceInfoManager.getBaiduPenCameraRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getBaiduPenCameraRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getBaiduPenCameraRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getBaiduPenCameraRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getBaiduPenCameraRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getBaiduPenCameraRecogFive();
            } else {
                // google, stardict, lingoes
                mSrcLang = mPreferenceInfoManager.getGoogleStarDicLingoesPenCameraRecogOne();
                languageSettings[0] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraRecogOne();
                languageSettings[1] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraRecogTwo();
                languageSettings[2] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraRecogThree();
                languageSettings[3] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraRecogFour();
                languageSettings[4] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraRecogFive();
            }
        } else if (version == 8) {
            // Version 8 reads the PenCameraInput slots, which exist only for recognition;
            // translation under version 8 uses the PenCamera slots.
            if (engineMode == 1) {
                mSrcLang = mPreferenceInfoManager.getZenvetiaPenCameraInputRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getZenvetiaPenCameraInputRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getZenvetiaPenCameraInputRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getZenvetiaPenCameraInputRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getZenvetiaPenCameraInputRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getZenvetiaPenCameraInputRecogFive();
            } else if (engineMode == 2) {
                mSrcLang = mPreferenceInfoManager.getCollinsPenCameraInputRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getCollinsPenCameraInputRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getCollinsPenCameraInputRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getCollinsPenCameraInputRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getCollinsPenCameraInputRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getCollinsPenCameraInputRecogFive();
            } else if (engineMode == 3) {
                mSrcLang = mPreferenceInfoManager.getNornenorPenCameraInputRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getNornenorPenCameraInputRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getNornenorPenCameraInputRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getNornenorPenCameraInputRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getNornenorPenCameraInputRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getNornenorPenCameraInputRecogFive();
            } else if (engineMode == 4) {
                mSrcLang = mPreferenceInfoManager.getDreyePenCameraInputRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getDreyePenCameraInputRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getDreyePenCameraInputRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getDreyePenCameraInputRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getDreyePenCameraInputRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getDreyePenCameraInputRecogFive();
            } else if (engineMode == 6) {
                mSrcLang = mPreferenceInfoManager.getBaiduPenCameraInputRecogOne();
                languageSettings[0] = mPreferenceInfoManager.getBaiduPenCameraInputRecogOne();
                languageSettings[1] = mPreferenceInfoManager.getBaiduPenCameraInputRecogTwo();
                languageSettings[2] = mPreferenceInfoManager.getBaiduPenCameraInputRecogThree();
                languageSettings[3] = mPreferenceInfoManager.getBaiduPenCameraInputRecogFour();
                languageSettings[4] = mPreferenceInfoManager.getBaiduPenCameraInputRecogFive();
            } else {
                // google, stardict, lingoes
                mSrcLang = mPreferenceInfoManager.getGoogleStarDicLingoesPenCameraInputRecogOne();
                languageSettings[0] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraInputRecogOne();
                languageSettings[1] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraInputRecogTwo();
                languageSettings[2] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraInputRecogThree();
                languageSettings[3] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraInputRecogFour();
                languageSettings[4] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraInputRecogFive();
            }
        }
        // Entries may be null for an unknown version, or wherever the PreferenceInfoManager
        // returns null. initRecogLangSetting tests slot one for null before checking its length.
        return languageSettings;
    }

    /**
     * Translation counterpart of getRecogLangSettings, except that it never touches mSrcLang.
     * Versions 7 and 8 share the PenCamera translation slots, whereas recognition keeps separate
     * slots for version 8.
     */
    public static String[] getTransLangSettings(int engineMode, Context context) {
        String[] languageSettings = new String[5];

        int version = LanguageSetting.mVersion;

        if (version == 0 || version == 1) {
            if (engineMode == 1) {
                languageSettings[0] = mPreferenceInfoManager.getZenvetiaTransOne();
                languageSettings[1] = mPreferenceInfoManager.getZenvetiaTransTwo();
                languageSettings[2] = mPreferenceInfoManager.getZenvetiaTransThree();
                languageSettings[3] = mPreferenceInfoManager.getZenvetiaTransFour();
                languageSettings[4] = mPreferenceInfoManager.getZenvetiaTransFive();
            } else if (engineMode == 2) {
                languageSettings[0] = mPreferenceInfoManager.getCollinsTransOne();
                languageSettings[1] = mPreferenceInfoManager.getCollinsTransTwo();
                languageSettings[2] = mPreferenceInfoManager.getCollinsTransThree();
                languageSettings[3] = mPreferenceInfoManager.getCollinsTransFour();
                languageSettings[4] = mPreferenceInfoManager.getCollinsTransFive();
            } else if (engineMode == 3) {
                languageSettings[0] = mPreferenceInfoManager.getNornenorTransOne();
                languageSettings[1] = mPreferenceInfoManager.getNornenorTransTwo();
                languageSettings[2] = mPreferenceInfoManager.getNornenorTransThree();
                languageSettings[3] = mPreferenceInfoManager.getNornenorTransFour();
                languageSettings[4] = mPreferenceInfoManager.getNornenorTransFive();
            } else if (engineMode == 4) {
                languageSettings[0] = mPreferenceInfoManager.getDreyeTransOne();
                languageSettings[1] = mPreferenceInfoManager.getDreyeTransTwo();
                languageSettings[2] = mPreferenceInfoManager.getDreyeTransThree();
                languageSettings[3] = mPreferenceInfoManager.getDreyeTransFour();
                languageSettings[4] = mPreferenceInfoManager.getDreyeTransFive();
            } else if (engineMode == 6) {
                languageSettings[0] = mPreferenceInfoManager.getBaiduTransOne();
                languageSettings[1] = mPreferenceInfoManager.getBaiduTransTwo();
                languageSettings[2] = mPreferenceInfoManager.getBaiduTransThree();
                languageSettings[3] = mPreferenceInfoManager.getBaiduTransFour();
                languageSettings[4] = mPreferenceInfoManager.getBaiduTransFive();
            } else {
                // google, stardict, lingoes
                languageSettings[0] = mPreferenceInfoManager.getGoogleStarDicLingoesTransOne();
                languageSettings[1] = mPreferenceInfoManager.getGoogleStarDicLingoesTransTwo();
                languageSettings[2] = mPreferenceInfoManager.getGoogleStarDicLingoesTransThree();
                languageSettings[3] = mPreferenceInfoManager.getGoogleStarDicLingoesTransFour();
                languageSettings[4] = mPreferenceInfoManager.getGoogleStarDicLingoesTransFive();
            }
        } else if (version == 7 || version == 8) {
            // Same mode-to-slot mapping as for versions 0 and 1, using the PenCamera getters.
            if (engineMode == 1) {
                languageSettings[0] = mPreferenceInfoManager.getZenvetiaPenCameraTransOne();
                languageSettings[1] = mPreferenceInfoManager.getZenvetiaPenCameraTransTwo();
                languageSettings[2] = mPreferenceInfoManager.getZenvetiaPenCameraTransThree();
                languageSettings[3] = mPreferenceInfoManager.getZenvetiaPenCameraTransFour();
                languageSettings[4] = mPreferenceInfoManager.getZenvetiaPenCameraTransFive();
            } else if (engineMode == 2) {
                languageSettings[0] = mPreferenceInfoManager.getCollinsPenCameraTransOne();
                languageSettings[1] = mPreferenceInfoManager.getCollinsPenCameraTransTwo();
                languageSettings[2] = mPreferenceInfoManager.getCollinsPenCameraTransThree();
                languageSettings[3] = mPreferenceInfoManager.getCollinsPenCameraTransFour();
                languageSettings[4] = mPreferenceInfoManager.getCollinsPenCameraTransFive();
            } else if (engineMode == 3) {
                languageSettings[0] = mPreferenceInfoManager.getNornenorPenCameraTransOne();
                languageSettings[1] = mPreferenceInfoManager.getNornenorPenCameraTransTwo();
                languageSettings[2] = mPreferenceInfoManager.getNornenorPenCameraTransThree();
                languageSettings[3] = mPreferenceInfoManager.getNornenorPenCameraTransFour();
                languageSettings[4] = mPreferenceInfoManager.getNornenorPenCameraTransFive();
            } else if (engineMode == 4) {
                languageSettings[0] = mPreferenceInfoManager.getDreyePenCameraTransOne();
                languageSettings[1] = mPreferenceInfoManager.getDreyePenCameraTransTwo();
                languageSettings[2] = mPreferenceInfoManager.getDreyePenCameraTransThree();
                languageSettings[3] = mPreferenceInfoManager.getDreyePenCameraTransFour();
                languageSettings[4] = mPreferenceInfoManager.getDreyePenCameraTransFive();
            } else if (engineMode == 6) {
                languageSettings[0] = mPreferenceInfoManager.getBaiduPenCameraTransOne();
                languageSettings[1] = mPreferenceInfoManager.getBaiduPenCameraTransTwo();
                languageSettings[2] = mPreferenceInfoManager.getBaiduPenCameraTransThree();
                languageSettings[3] = mPreferenceInfoManager.getBaiduPenCameraTransFour();
                languageSettings[4] = mPreferenceInfoManager.getBaiduPenCameraTransFive();
            } else {
                // google, stardict, lingoes
                languageSettings[0] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraTransOne();
                languageSettings[1] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraTransTwo();
                languageSettings[2] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraTransThree();
                languageSettings[3] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraTransFour();
                languageSettings[4] = mPreferenceInfoManager
                        .getGoogleStarDicLingoesPenCameraTransFive();
            }
        }
        // For any version other than 0, 1, 7 and 8, all five entries are null.
        return languageSettings;
    }

    /**
     * Stores the first five entries of each manager's current show order as the recent slots of
     * the engine mode in preferences. For example, a recognition order of eight languages saves
     * its first five. A translation order of three saves three and leaves slots four and five as
     * they were.
     */
    public static void saveLangSetting(RecogLangManager recogManager,
            TranslateLangManager transManager) {
        LinkedList<String> mRecogLangListShowIDOrder = recogManager.getCurShowListIdOrder();
        LinkedList<String> mTransLangListShowIDOrder = transManager.getCurShowListIdOrder();
        int recogSize = 0;
        int transSize = 0;

        // Capped at five because each engine has exactly five slots; entries beyond the fifth are
        // not saved.
        if (mRecogLangListShowIDOrder.size() < 5) {
            recogSize = mRecogLangListShowIDOrder.size();
        } else {
            recogSize = 5;
        }

        if (mTransLangListShowIDOrder.size() < 5) {
            transSize = mTransLangListShowIDOrder.size();
        } else {
            transSize = 5;
        }

        // Copies by index out of the LinkedList; each get walks the list, which costs little for
        // at most five entries.
        String[] saveRecogLanguageSetting = new String[recogSize];
        for (int i = 0; i < recogSize; i++) {
            saveRecogLanguageSetting[i] = mRecogLangListShowIDOrder.get(i);
        }

        String[] saveTransLanguageSetting = new String[transSize];
        for (int i = 0; i < transSize; i++) {
            saveTransLanguageSetting[i] = mTransLangListShowIDOrder.get(i);
        }

        // The engine mode comes from preferences, not from the managers, so both arrays go to
        // whichever engine is current at save time.
        int engineMode = mPreferenceInfoManager.getEngineMode();
        saveRecogLangSettings(saveRecogLanguageSetting, engineMode);
        saveTransLangSettings(saveTransLanguageSetting, engineMode);
    }

    private static void setEditorForTranslate(SharedPreferences.Editor editor, Context context,
            String defaultEngineName, String selectedEngineName, String[] translate,
            String[] selectedEngine) {
        String keyText = "Translation_";
        String defaultEngine = "";
        String selectedEngineKey = "";
        Resources savedresources = context.getResources();

        int engineIndex = 1;
        for (int i = 0; i < translate.length; i++, engineIndex++) {
            defaultEngine = defaultEngineName + engineIndex;
            selectedEngineKey = savedresources.getString(savedresources.getIdentifier(defaultEngine,
                    "string", context.getPackageName()));
            selectedEngineKey = keyText + selectedEngineKey;
            editor.putString(selectedEngineKey, translate[i]);
        }

        engineIndex = 1;
        for (int i = 0; i < selectedEngine.length; i++, engineIndex++) {
            defaultEngine = selectedEngineName + engineIndex;
            selectedEngineKey = savedresources.getString(savedresources.getIdentifier(defaultEngine,
                    "string", context.getPackageName()));
            selectedEngineKey = keyText + selectedEngineKey;
            editor.putString(selectedEngineKey, selectedEngine[i]);
        }
    }

    /**
     * Turns storage on or off for all later save calls. The value holds until set again, since
     * nothing else in this class resets it.
     */
    public static void isNeedSaveRecentRecogAndTransLang(boolean isNeed) {
        mIsNeedSaveRecentRecogAndTransLang = isNeed;
    }

    /**
     * Writes each array entry into the slot of the same index for the given engine and the current
     * LanguageSetting.mVersion. Versions 0 and 1 use the plain slots, 7 the PenCamera slots and 8
     * the PenCameraInput slots. Other versions write no slot. The whole method does nothing while
     * saving is disabled.
     */
    public static void saveRecogLangSettings(String[] recogLanguageSettings, int engineMode) {
        if (mIsNeedSaveRecentRecogAndTransLang) {
            // The first entry is read before any version check, so the array must hold at least
            // one element. mSrcLang is updated even when the version matches no branch.
            mSrcLang = recogLanguageSettings[0];
            int version = LanguageSetting.mVersion;
            if (version == 0 || version == 1) {
                if (engineMode == 1) {
                    // The switch covers indexes 0 to 4 only. A shorter array updates just its
                    // leading slots and leaves the rest as stored, and entries past the fifth are
                    // skipped. For example, a three-entry array writes slots one to three.
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setZenvetiaRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setZenvetiaRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setZenvetiaRecogThree(recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setZenvetiaRecogFour(recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setZenvetiaRecogFive(recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 2) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setCollinsRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setCollinsRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setCollinsRecogThree(recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setCollinsRecogFour(recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setCollinsRecogFive(recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 3) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setNornenorRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setNornenorRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setNornenorRecogThree(
                                        recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setNornenorRecogFour(
                                        recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setNornenorRecogFive(
                                        recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 4) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setDreyeRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setDreyeRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setDreyeRecogThree(recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setDreyeRecogFour(recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setDreyeRecogFive(recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 6) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setBaiduRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setBaiduRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setBaiduRecogThree(recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setBaiduRecogFour(recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setBaiduRecogFive(recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else {
                    // google, stardict, lingoes
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setGoogleStarDicLingoesRecogOne(
                                        recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setGoogleStarDicLingoesRecogTwo(
                                        recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setGoogleStarDicLingoesRecogThree(
                                        recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setGoogleStarDicLingoesRecogFour(
                                        recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setGoogleStarDicLingoesRecogFive(
                                        recogLanguageSettings[4]);
                                break;
                        }
                    }
                }
            } else if (version == 7) {
                // Version 7 writes the PenCamera recognition slots with the same index mapping as
                // above.
                if (engineMode == 1) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setZenvetiaPenCameraRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setZenvetiaPenCameraRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setZenvetiaPenCameraRecogThree(recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setZenvetiaPenCameraRecogFour(recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setZenvetiaPenCameraRecogFive(recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 2) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setCollinsPenCameraRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setCollinsPenCameraRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setCollinsPenCameraRecogThree(recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setCollinsPenCameraRecogFour(
                                        recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setCollinsPenCameraRecogFive(
                                        recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 3) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setNornenorPenCameraRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setNornenorPenCameraRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setNornenorPenCameraRecogThree(
                                        recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setNornenorPenCameraRecogFour(
                                        recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setNornenorPenCameraRecogFive(
                                        recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 4) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setDreyePenCameraRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setDreyePenCameraRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setDreyePenCameraRecogThree(recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setDreyePenCameraRecogFour(recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setDreyePenCameraRecogFive(recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 6) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraRecogThree(recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraRecogFour(recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraRecogFive(recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else {
                    // google, stardict, lingoes
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraRecogOne(
                                                recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraRecogTwo(
                                                recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraRecogThree(
                                                recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraRecogFour(
                                                recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraRecogFive(
                                                recogLanguageSettings[4]);
                                break;
                        }
                    }
                }
            } else if (version == 8) {
                // Version 8 writes its own PenCameraInput recognition slots, matching what
                // getRecogLangSettings reads for that version.
                if (engineMode == 1) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setZenvetiaPenCameraInputRecogOne(
                                        recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setZenvetiaPenCameraInputRecogTwo(
                                        recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setZenvetiaPenCameraInputRecogThree(
                                        recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setZenvetiaPenCameraInputRecogFour(
                                        recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setZenvetiaPenCameraInputRecogFive(
                                        recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 2) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setCollinsPenCameraInputRecogOne(
                                        recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setCollinsPenCameraInputRecogTwo(
                                        recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setCollinsPenCameraInputRecogThree(
                                        recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setCollinsPenCameraInputRecogFour(
                                        recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setCollinsPenCameraInputRecogFive(
                                        recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 3) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setNornenorPenCameraInputRecogOne(
                                        recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setNornenorPenCameraInputRecogTwo(
                                        recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setNornenorPenCameraInputRecogThree(
                                        recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setNornenorPenCameraInputRecogFour(
                                        recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setNornenorPenCameraInputRecogFive(
                                        recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 4) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setDreyePenCameraInputRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setDreyePenCameraInputRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setDreyePenCameraInputRecogThree(recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setDreyePenCameraInputRecogFour(recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setDreyePenCameraInputRecogFive(recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 6) {
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraInputRecogOne(recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraInputRecogTwo(recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraInputRecogThree(recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraInputRecogFour(recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraInputRecogFive(recogLanguageSettings[4]);
                                break;
                        }
                    }
                } else {
                    // google, stardict, lingoes
                    for (int i = 0; i < recogLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraInputRecogOne(
                                                recogLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraInputRecogTwo(
                                                recogLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraInputRecogThree(
                                                recogLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraInputRecogFour(
                                                recogLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraInputRecogFive(
                                                recogLanguageSettings[4]);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Translation counterpart of saveRecogLangSettings, with the same gate and the same
     * index-to-slot switch. It does not touch mSrcLang, and an empty array simply writes nothing.
     */
    public static void saveTransLangSettings(String[] transLanguageSettings, int engineMode) {
        // With saving disabled the method returns without writing.
        if (mIsNeedSaveRecentRecogAndTransLang) {
            int version = LanguageSetting.mVersion;
            if (version == 0 || version == 1) {
                if (engineMode == 1) {
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setZenvetiaTransOne(transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setZenvetiaTransTwo(transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setZenvetiaTransThree(transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setZenvetiaTransFour(transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setZenvetiaTransFive(transLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 2) {
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setCollinsTransOne(transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setCollinsTransTwo(transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setCollinsTransThree(transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setCollinsTransFour(transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setCollinsTransFive(transLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 3) {
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setNornenorTransOne(transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setNornenorTransTwo(transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setNornenorTransThree(transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setNornenorTransFour(transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setNornenorTransFive(transLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 4) {
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setDreyeTransOne(transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setDreyeTransTwo(transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setDreyeTransThree(transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setDreyeTransFour(transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setDreyeTransFive(transLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 6) {
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setBaiduTransOne(transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setBaiduTransTwo(transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setBaiduTransThree(transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setBaiduTransFour(transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setBaiduTransFive(transLanguageSettings[4]);
                                break;
                        }
                    }
                } else {
                    // google, stardict, lingoes
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager.setGoogleStarDicLingoesTransOne(
                                        transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager.setGoogleStarDicLingoesTransTwo(
                                        transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setGoogleStarDicLingoesTransThree(
                                        transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setGoogleStarDicLingoesTransFour(
                                        transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setGoogleStarDicLingoesTransFive(
                                        transLanguageSettings[4]);
                                break;
                        }
                    }
                }
            } else if (version == 7 || version == 8) {
                // Versions 7 and 8 both write the PenCamera translation slots, matching
                // getTransLangSettings, so a translation choice saved under one version is read
                // under the other.
                if (engineMode == 1) {
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setZenvetiaPenCameraTransOne(transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setZenvetiaPenCameraTransTwo(transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setZenvetiaPenCameraTransThree(transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setZenvetiaPenCameraTransFour(transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setZenvetiaPenCameraTransFive(transLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 2) {
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setCollinsPenCameraTransOne(transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setCollinsPenCameraTransTwo(transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setCollinsPenCameraTransThree(transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setCollinsPenCameraTransFour(transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setCollinsPenCameraTransFive(transLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 3) {
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setNornenorPenCameraTransOne(transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setNornenorPenCameraTransTwo(transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager.setNornenorPenCameraTransThree(
                                        transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager.setNornenorPenCameraTransFour(
                                        transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager.setNornenorPenCameraTransFive(
                                        transLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 4) {
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setDreyePenCameraTransOne(transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setDreyePenCameraTransTwo(transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setDreyePenCameraTransThree(transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setDreyePenCameraTransFour(transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setDreyePenCameraTransFive(transLanguageSettings[4]);
                                break;
                        }
                    }
                } else if (engineMode == 6) {
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraTransOne(transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraTransTwo(transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraTransThree(transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraTransFour(transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setBaiduPenCameraTransFive(transLanguageSettings[4]);
                                break;
                        }
                    }
                } else {
                    // google, stardict, lingoes
                    for (int i = 0; i < transLanguageSettings.length; i++) {
                        switch (i) {
                            case 0:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraTransOne(
                                                transLanguageSettings[0]);
                                break;

                            case 1:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraTransTwo(
                                                transLanguageSettings[1]);
                                break;

                            case 2:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraTransThree(
                                                transLanguageSettings[2]);
                                break;

                            case 3:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraTransFour(
                                                transLanguageSettings[3]);
                                break;

                            case 4:
                                mPreferenceInfoManager
                                        .setGoogleStarDicLingoesPenCameraTransFive(
                                                transLanguageSettings[4]);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Seeds the stored recognition slots from the manager's own list when slot one is an empty
     * string, then replays the stored slots into the manager. It must run after the manager is
     * filled, since the seed is taken from the manager's current show order.
     */
    public static void initRecogLangSetting(RecogLangManager langManager, Context context) {
        // Uses the stored engine mode, which the fallback in getRecogLangDetailManager may just
        // have replaced.
        int engineMode = mPreferenceInfoManager.getEngineMode();
        String[] recogLanguageSetting = getRecogLangSettings(engineMode, context);
        // Seeding happens only when slot one is an empty string; a null slot one, as returned for
        // an unknown version, skips it.
        if (recogLanguageSetting[0] != null && recogLanguageSetting[0].length() == 0) {
            LinkedList<String> mRecogLangListShowIDOrder = langManager.getCurShowListIdOrder();
            int recogSize = 0;
            // The count is capped at five and taken from mLangStringSet, while the entries come
            // from the show order list, so both must hold at least that many items. For example,
            // seven languages seed five slots and three languages seed three.
            if (langManager.mLangStringSet.size() > 5) {
                recogSize = 5;
            } else {
                recogSize = langManager.mLangStringSet.size();
            }

            String[] saveRecogLanguageSetting = new String[recogSize];
            for (int i = 0; i < recogSize; i++) {
                saveRecogLanguageSetting[i] = mRecogLangListShowIDOrder.get(i);
            }

            // This save is itself gated by the save flag. While saving is off the slots stay
            // empty, and only the replay below has any effect.
            LangManager.saveRecogLangSettings(saveRecogLanguageSetting, engineMode);
        }
        // Read again so the replay sees the seeded values rather than the empty ones loaded first.
        recogLanguageSetting = getRecogLangSettings(engineMode, context);
        // Walks from slot five down to slot one, so slot one is the last value passed to
        // setLatestUsedLang. Null entries from an unknown version are passed through as they are.
        for (int i = recogLanguageSetting.length - 1; i >= 0; i--) {
            langManager.setLatestUsedLang(recogLanguageSetting[i]);
        }
    }

    /**
     * Translation counterpart of initRecogLangSetting, with one extra reordering step for engine
     * mode 4 before seeding.
     */
    public static void initTransLangSetting(TranslateLangManager langManager, Context context) {
        int engineMode = mPreferenceInfoManager.getEngineMode();
        String[] transLanguageSetting = getTransLangSettings(engineMode, context);
        // Same seeding condition as for recognition: only an empty-string first slot triggers it.
        if (transLanguageSetting[0] != null && transLanguageSetting[0].length() == 0) {
            LinkedList<String> mTransLangListShowIDOrder = langManager.getCurShowListIdOrder();
            int transSize = 0;
            if (langManager.mLangStringSet.size() > 5) {
                transSize = 5;
            } else {
                transSize = langManager.mLangStringSet.size();
            }

            String[] saveTransLanguageSetting = new String[transSize];
            for (int i = 0; i < transSize; i++) {
                saveTransLanguageSetting[i] = mTransLangListShowIDOrder.get(i);
            }

            // for Dr.eye, English should not be the first translation language
            if (engineMode == 4) {
                // If the seeded order has at least two entries and starts with en, the first two
                // are swapped, so [en, X, Y] becomes [X, en, Y]. The length check keeps a
                // one-entry array from reading a second entry that is not there.
                if (saveTransLanguageSetting.length > 1 && saveTransLanguageSetting[0].equals("en")) {
                    String mSave = saveTransLanguageSetting[0];
                    saveTransLanguageSetting[0] = saveTransLanguageSetting[1];
                    saveTransLanguageSetting[1] = mSave;
                }
            }
            // Seeds through the same gated save, so while saving is off the swap has no lasting
            // effect.
            saveTransLangSettings(saveTransLanguageSetting, engineMode);
        }
        transLanguageSetting = getTransLangSettings(engineMode, context);
        // Same last-to-first replay as for recognition, so the first stored translation slot is
        // applied last.
        for (int i = transLanguageSetting.length - 1; i >= 0; i--) {
            langManager.setLatestUsedLang(transLanguageSetting[i]);
        }
    }

    /**
     * Display language selection dialog.
     *
     * @param aActivity    activity hosting the dialog
     * @param names        list of the language name
     * @param subtitles    list of the subtitles
     * @param defaultIndex current index
     * @param aListener    SingleChoiceDialogCallBack that may interact with listeners while selection.
     */
    public static void DisplaySingleChoiceDialog(Activity aActivity, String[] names,
            String[] subtitles,
            int defaultIndex,
            SingleChoiceDialogCallBack aListener) {
        // Builds the dialog view from the configurable layouts and fills one row map per name. It
        // then wires three ways out: an item click dismisses and reports the choice, while a home
        // press or a cancel reports onDialogAbort. A broadcast receiver is registered for the
        // dialog's lifetime and unregistered in the dismiss listener.
        LayoutInflater mLayoutInflater = aActivity.getLayoutInflater();

        // Inflated with a null parent, so the root's XML layout parameters are not applied; the
        // explicit MATCH_PARENT parameters set just below take their place.
        LinearLayout linearLayout = (LinearLayout) mLayoutInflater
                .inflate(mDictionaryChooseLayout, null);

        LinearLayout linearLayoutContainer = (LinearLayout) linearLayout
                .findViewById(R.id.list_view_container);

        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        ListView listview = (ListView) linearLayout.findViewById(R.id.listview1);

        // A fade length of zero removes the fading edge drawn at the list's ends.
        listview.setFadingEdgeLength(0);
        List<Map<String, String>> listItem = new ArrayList<Map<String, String>>();
        // Each row is a map with the key name and, when subtitles are given, the key subtitle.
        // Subtitles must then be at least as long as names, or indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < names.length; index++) {
            Map<String, String> data = new HashMap<String, String>();

            data.put("name", names[index]);
            if (subtitles != null) {
                data.put("subtitle", subtitles[index]);
            }
            listItem.add(data);
        }

        // defaultIndex goes to the adapter and is also used by setSelection below, which scrolls
        // the list to that row.
        MyBaseAdapter MyAdapter = new MyBaseAdapter(aActivity, listItem,
                mDictionaryChooseAdapterLayout,
                defaultIndex);
        listview.setAdapter(MyAdapter);

        linearLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Back press cancels the dialog, and so does an outside touch once
        // setCanceledOnTouchOutside is applied below. Both routes report onDialogAbort through the
        // cancel listener.
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(aActivity).setCancelable(true);
        mbuilder.setView(linearLayout);

        AlertDialog singleChoiceDialog = mbuilder.create();

        if (singleChoiceDialog != null) {
            if (singleChoiceDialog.isShowing()
                    && aActivity != null && !aActivity.isFinishing()) {
                singleChoiceDialog.dismiss();
            }
        }

        // The listener captures the dialog created above, so each dialog dismisses only itself.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The reported text is read from the clicked row's tv_item_name view, not from
                // names, so it is whatever the adapter placed in that view.
                TextView selection = (TextView) view.findViewById(R.id.tv_item_name);
                // The dialog is dismissed before the callback runs. The activity checks skip the
                // dismiss while the activity is finishing.
                if (aActivity != null)
                    if (!aActivity.isFinishing())
                        if (singleChoiceDialog != null)
                            if (singleChoiceDialog.isShowing())
                                singleChoiceDialog.dismiss();

                // Passes the row position and its displayed text; with a null callback the click
                // only closes the dialog.
                if (aListener != null) {
                    aListener.onItemSelected(position, selection.getText().toString());
                }
            }
        });

        listview.setSelection(defaultIndex);

        // Define a HOME Button handler.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Listens for the system broadcast asking system dialogs to close. Only a broadcast whose
        // reason extra equals the home-key value closes this dialog; other reasons are ignored.
        final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
            final String SYSTEM_DIALOG_REASON_KEY = "reason";
            final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    // A missing reason extra gives null and is ignored.
                    if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        // Home Button is pressed.
                        if (singleChoiceDialog != null) {
                            // Dismissing here rather than cancelling means the cancel listener
                            // does not fire, so onDialogAbort is reported once, by the call just
                            // below.
                            singleChoiceDialog.dismiss();
                        }

                        if (aListener != null) {
                            aListener.onDialogAbort();
                        }
                    }
                }
            }
        };

        // Runs however the dialog closes, including cancel, because a cancelled dialog is also
        // dismissed. This keeps the receiver registered only while the dialog is open.
        DialogInterface.OnDismissListener cListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the catch prints the trace instead of letting it leave the dismiss
                // callback.
                try {
                    if (aActivity != null) {
                        aActivity.unregisterReceiver(homePressReceiver);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // Registered on the activity before show, so a home press is caught for the whole time the
        // dialog is visible.
        if (aActivity != null) {
            aActivity.registerReceiver(homePressReceiver, intentFilter);
        }
        singleChoiceDialog.setOnDismissListener(cListener);

        singleChoiceDialog.setCanceledOnTouchOutside(true);
        // Back press or an outside touch ends up here. The item click path dismisses without
        // cancelling, so it never reaches this listener.
        singleChoiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (aListener != null) {
                    aListener.onDialogAbort();
                }
            }
        });
        singleChoiceDialog.show();
    }

    /**
     * Maps the engine mode values used throughout this class to short name strings. Any value not
     * listed returns an empty string rather than null.
     */
    public static String GetEngineNameByID(int EngineID) {
        String mEngineName = "";
        switch (EngineID) {
            case 1:
                mEngineName = "zenvetia";
                break;

            case 2:
                mEngineName = "collins";
                break;

            case 0:
                mEngineName = "google";
                break;

            case 3:
                mEngineName = "NorneNor";
                break;

            case 5:
                mEngineName = "stardict";
                break;

            case 7:
                mEngineName = "lingoes";
                break;

            case 6:
                mEngineName = "baidu";
                break;

            case 4:
                mEngineName = "dreye";
                break;
        }
        return mEngineName;
    }
}
