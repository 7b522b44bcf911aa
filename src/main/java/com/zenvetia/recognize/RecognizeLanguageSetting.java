/*
 * Lets the user pick a recognition language, a translation language and an engine (0 or 6), then
 * hands them back to the calling activity as a result. Settings and layout ids arrive as Intent
 * extras, or from the saved state after recreation, and init() loads three lists from
 * LanguageManager for the current engine. The chosen entry of each list is kept at index 0 by
 * swapping it there in refreshRecognizeAndTransLationLanguage, which also marks row 0 as checked.
 * onResume, the swap button and engine changes all reorder the lists through that method. The
 * finish button, back arrow and back key all call successReutrn, which packs the mode number,
 * translation language and engine into the result and finishes.
 */
package com.zenvetia.recognize;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

public class RecognizeLanguageSetting extends Activity {

    /**
     * Mode values for refreshRecognizeAndTransLationLanguage: RECOGNIZE reorders the recognition
     * list together with its mode numbers, while TRANSLATION reorders only the translation list.
     */
    private final int RECOGNIZE = 0;
    private final int TRANSLATION = 1;
    /**
     * Layout id for the whole screen. If it is 0, for example because the extra was missing,
     * onCreate falls back to the built-in layout.
     */
    private int mRecognizeLanguageSettingLayout;

    private ListView mRecognizeLanguageListView;
    private ListView mTranslationLanguageListView;

    /**
     * The recognition name list and mRecogLanguageModeNumberArrayList are parallel: the same index
     * names the same language, so every swap applied to one is applied to the other.
     */
    private ArrayList<String> mRecognizeLanguageArrayList;
    private ArrayList<String> mTranslationLanguageArrayList;
    private ArrayList<Integer> mRecogLanguageModeNumberArrayList;
    /**
     * One flag per row of the matching list, with at most one set to true by setRecogCheck or
     * setTransCheck. Both arrays are rebuilt whenever the lists are reloaded, so their lengths
     * always match the lists.
     */
    private boolean mRecognizeCheckBox[];
    private boolean mTranCheckbox[];

    private RecognizeLanguageSelectAdapter mRecognizeLanguageSelectAdapter;
    private TranslationLanguageSelectAdapter mTranslationLanguageSelectAdapter;
    private LanguageManager mLanguageManager;
    private ImageView mRecogAndTransChange;

    /* Get the Intent value from recogfactory transfer */
    private String mRecognizeLanguage;
    private String mTranslationLanguage;
    /**
     * Engine id of the current selection, read from LANGUAGE_ENGINE and overwritten by the engine
     * dialog. The code reacts only to 0 and 6. This value is saved in onSaveInstanceState and
     * returned in every result.
     */
    private int mFirstEntryRecordTempEngine;
    /**
     * Mode number of the chosen recognition language, taken from the mode number list at the same
     * index as mRecognizeLanguage.
     */
    private int mRecognizeLanguageModeNumber;
    /**
     * In browse mode the recognition list and the swap button are disabled, and the engine title
     * is greyed out.
     */
    private boolean mIsBrowse = false;

    /* Define Menu Bar */
    private ActionBar mActionBar;
    private int mRecognizeLanguageSettngActionbarLayot;
    private LinearLayout mPreviewLLBtn;
    private LinearLayout mFInishLLBtn;
    private ImageView mPreviewBtn;
    /**
     * When false, the finish button is hidden, and the back arrow and back key return status 0
     * instead of 1.
     */
    private boolean mHasShowDoneBtn;

    private TextView mGoogleTranslationTV;
    private TextView mBaidoTranslationTV;
    private Dialog mShowTranslationEngineDialog;
    private int mRecognizeLanguageSettingRecogAdapterLayout;
    private int mRecognizeLanguageSettingTransAdapterLayout;
    private int mRecognizeLanguageSettingRecogBrowseAdapterLayout;
    /**
     * The dialog layout and the two label colours keep these defaults unless the caller supplies a
     * non-zero value.
     */
    private int mRecognizeSwitchEngineDialogLayout = R.layout.setting_translation_engine_dialog;
    /**
     * Passed to LanguageManager. It is overwritten from WHICH_APP on creation, so a missing extra
     * gives 0 rather than 1.
     */
    private int mWhichApp = 1;
    private int mSwitchEngineDialogDownColor = R.color.drawer_text_font, mSwitchEngineDialogUpColor = R.color.drawer_text_font_selector;
    /**
     * True until the first call of refreshRecognizeAndTransLationLanguage finishes. While it is
     * true, that method and the list click handlers skip notifyDataSetChanged.
     */
    private boolean mIsInitial = true;

    /**
     * On the first onResume only, the recognition mode number in effect is copied into
     * mFirstEntryRecordTempRecogLanguege; later resumes leave it alone.
     */
    private boolean mIsFirstEntry = true;
    private int mFirstEntryRecordTempRecogLanguege;

    private TextView mEngineName;
    private LinearLayout mChangeEngineBtnLL;
    /**
     * Guards the Intent read in initialIntentPref so the extras are applied at most once per
     * instance.
     */
    private boolean mHasGetIntent = false;
    private boolean mIsCannotChangeEngine = false; //The button is hidden when Recog has already been opened

    /**
     * Order matters here: initialIntentPref must fill the layout ids and the engine before
     * setContentView, init() and setActionBar() read them. A saved Bundle takes precedence over
     * the Intent, so choices made before recreation survive, including a changed engine.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Get the Intent value from recogfactory transfer */
        if (savedInstanceState != null) {
            initialIntentPref(true, savedInstanceState);
        } else {
            initialIntentPref(false, null);
        }
            /* Define Activity Layout */
        if (mRecognizeLanguageSettingLayout != 0) {
            setContentView(mRecognizeLanguageSettingLayout);
        } else {
            setContentView(R.layout.recognize_language_setting_layout);
        }
        /* Define View */
        init();
        /* Define ActionBar */
        setActionBar();
    }

    /***
     * Initial Intent Pref
     *
     * @param s
     * @param aBundle
     */
    private void initialIntentPref(boolean s, Bundle aBundle) {
        // With s true the values come from the saved Bundle; otherwise they come from the
        // launching Intent. The Intent must carry extras, because the Bundle returned by
        // getExtras() is read directly. Bundle.getInt yields 0 for a missing key.
        if (aBundle == null) {
            Log.d("20160202KaiLog", "initialIntentPref aBundle==null");
        }
        if (s) {
            if (aBundle != null) {
                mRecognizeLanguage = aBundle.getString("RECOGNIZE_LANGUAGE");
                mTranslationLanguage = aBundle.getString("TRANSLATION_LANGUAGE");
                mIsBrowse = aBundle.getBoolean("BROWSE_MODE");
                mFirstEntryRecordTempEngine = aBundle.getInt("LANGUAGE_ENGINE");
                mRecognizeLanguageSettngActionbarLayot = aBundle.getInt("ACTIONBAR_LAYOUT");
                mRecognizeLanguageSettingLayout = aBundle.getInt("RECOGNIZE_LANGUAGE_SETTING_LAYOUT");
                mRecognizeLanguageSettingRecogAdapterLayout = aBundle.getInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_ADAPTER_LAYOUT");
                mRecognizeLanguageSettingTransAdapterLayout = aBundle.getInt("RECOGNIZE_LANGUAGE_SETTING_TRANS_ADAPTER_LAYOUT");
                mRecognizeLanguageSettingRecogBrowseAdapterLayout = aBundle.getInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_BROWSE_ADAPTER_LAYOUT");

                // This explains why the three dialog values are taken only when they are non-zero
                // and otherwise keep their field defaults. The other layout ids are stored even
                // when 0 and are resolved where they are used.
                if (aBundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_LAYOUT") != 0) {//Drop down option menu layout
                    mRecognizeSwitchEngineDialogLayout = aBundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_LAYOUT");
                }
                if (aBundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_DOWN_COLOR") != 0) {//Drop down option menu down color
                    mSwitchEngineDialogDownColor = aBundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_DOWN_COLOR");
                }
                if (aBundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_UP_COLOR") != 0) {//Drop down option menu up color
                    mSwitchEngineDialogUpColor = aBundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_UP_COLOR");
                }
                mHasShowDoneBtn = aBundle.getBoolean("REOGNIZE_LANGUAGE_SETTING_DONE_BUTTON");
                mWhichApp = aBundle.getInt("WHICH_APP");
                mIsCannotChangeEngine = aBundle.getBoolean("REOGNIZE_LANGUAGE_TRANSLATION_ENGINE_CHANGE_OR_NOT");
            }
        } else {
            /* Get the Intent value from recogfactory transfer */
            if (!mHasGetIntent) {
                // This branch runs once; later calls with s false see mHasGetIntent set and change
                // nothing.
                Bundle bundle = this.getIntent().getExtras();
                mRecognizeLanguage = bundle.getString("RECOGNIZE_LANGUAGE");
                mTranslationLanguage = bundle.getString("TRANSLATION_LANGUAGE");
                mIsBrowse = bundle.getBoolean("BROWSE_MODE");
                mFirstEntryRecordTempEngine = bundle.getInt("LANGUAGE_ENGINE");
                mRecognizeLanguageSettngActionbarLayot = bundle.getInt("ACTIONBAR_LAYOUT");
                mRecognizeLanguageSettingLayout = bundle.getInt("RECOGNIZE_LANGUAGE_SETTING_LAYOUT");
                mRecognizeLanguageSettingRecogAdapterLayout = bundle.getInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_ADAPTER_LAYOUT");
                mRecognizeLanguageSettingTransAdapterLayout = bundle.getInt("RECOGNIZE_LANGUAGE_SETTING_TRANS_ADAPTER_LAYOUT");
                mRecognizeLanguageSettingRecogBrowseAdapterLayout = bundle.getInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_BROWSE_ADAPTER_LAYOUT");
                if (bundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_LAYOUT") != 0) {
                    mRecognizeSwitchEngineDialogLayout = bundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_LAYOUT");
                }
                if (bundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_DOWN_COLOR") != 0) {
                    mSwitchEngineDialogDownColor = bundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_DOWN_COLOR");
                }
                if (bundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_UP_COLOR") != 0) {
                    mSwitchEngineDialogUpColor = bundle.getInt("REOGNIZE_SWITCH_ENGINE_DIALOG_UP_COLOR");
                }
                mHasShowDoneBtn = bundle.getBoolean("REOGNIZE_LANGUAGE_SETTING_DONE_BUTTON");
                mWhichApp = bundle.getInt("WHICH_APP");
                mIsCannotChangeEngine = bundle.getBoolean("REOGNIZE_LANGUAGE_TRANSLATION_ENGINE_CHANGE_OR_NOT");
                mHasGetIntent = true;
            }
        }
    }

    /***
     * onSaveInstanceState
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes every key that initialIntentPref reads, under the same names. A recreated
        // activity therefore restores the current languages, the engine as it stands now rather
        // than the launch value, and all layout ids. A null outState is replaced by a fresh Bundle
        // before writing.
        Log.d("20160202KaiLog", "onSaveInstanceState");
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putString("RECOGNIZE_LANGUAGE", mRecognizeLanguage);
        outState.putString("TRANSLATION_LANGUAGE", mTranslationLanguage);
        outState.putBoolean("BROWSE_MODE", mIsBrowse);
        outState.putInt("LANGUAGE_ENGINE", mFirstEntryRecordTempEngine);
        outState.putInt("ACTIONBAR_LAYOUT", mRecognizeLanguageSettngActionbarLayot);
        outState.putInt("RECOGNIZE_LANGUAGE_SETTING_LAYOUT", mRecognizeLanguageSettingLayout);
        outState.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_ADAPTER_LAYOUT", mRecognizeLanguageSettingRecogAdapterLayout);
        outState.putInt("RECOGNIZE_LANGUAGE_SETTING_TRANS_ADAPTER_LAYOUT", mRecognizeLanguageSettingTransAdapterLayout);
        outState.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_BROWSE_ADAPTER_LAYOUT", mRecognizeLanguageSettingRecogBrowseAdapterLayout);
        outState.putInt("REOGNIZE_SWITCH_ENGINE_DIALOG_LAYOUT", mRecognizeSwitchEngineDialogLayout);
        outState.putInt("REOGNIZE_SWITCH_ENGINE_DIALOG_DOWN_COLOR", mSwitchEngineDialogDownColor);
        outState.putInt("REOGNIZE_SWITCH_ENGINE_DIALOG_UP_COLOR", mSwitchEngineDialogUpColor);
        outState.putBoolean("REOGNIZE_LANGUAGE_SETTING_DONE_BUTTON", mHasShowDoneBtn);
        outState.putInt("WHICH_APP", mWhichApp);
        outState.putBoolean("REOGNIZE_LANGUAGE_TRANSLATION_ENGINE_CHANGE_OR_NOT", mIsCannotChangeEngine);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Each resume moves the current recognition and translation languages back to row 0 and
        // checks that row. After creation the recognize call is the first refresh, so it runs with
        // mIsInitial true and skips the adapter notify; the translation call then notifies.
        // Passing false lets each call set the language field to the entry now at row 0.
        refreshRecognizeAndTransLationLanguage(mRecognizeLanguage, RECOGNIZE, 0, false);
        refreshRecognizeAndTransLationLanguage(mTranslationLanguage, TRANSLATION, 0, false);
        // Only the first resume records the starting recognition mode number.
        if (mIsFirstEntry) {
            mIsFirstEntry = false;
            mFirstEntryRecordTempRecogLanguege = mRecognizeLanguageModeNumber;
        }
        super.onResume();
    }

    /* Initial And Get the Data */
    private void init() {
        // Looks up the views, loads the lists for the starting engine, and wires the list and
        // swap-button clicks. The lists arrive in LanguageManager's order; the current languages
        // are only moved to row 0 later, in onResume.
        mRecognizeLanguageListView = (ListView) findViewById(R.id.listview_recog_language_select);
        mTranslationLanguageListView = (ListView) findViewById(R.id.listview_translation_language_select);
        mRecogAndTransChange = (ImageView) findViewById(R.id.imageview_recognize_translation_change);
        /* Initial LanguageManager */
        mLanguageManager = new LanguageManager(this, mFirstEntryRecordTempEngine, mWhichApp);
        // All three lists are fetched for the same engine id so their indexes line up.
        mRecognizeLanguageArrayList = mLanguageManager.getRecognizeLanguage(mFirstEntryRecordTempEngine);
        mTranslationLanguageArrayList = mLanguageManager.getTranslationLanguage(mFirstEntryRecordTempEngine);
        mRecogLanguageModeNumberArrayList = mLanguageManager.getRecognizeLanguageModeNumber(mFirstEntryRecordTempEngine);
        // 多選功能將這邊改成boolean 陣列, true 的部分代表有選到的項目
        mTranCheckbox = new boolean[mTranslationLanguageArrayList.size()];
        // New arrays start with every flag false and are sized from the lists they describe.
        mRecognizeCheckBox = new boolean[mRecognizeLanguageArrayList.size()];
        // it can not change anything when it be in browse mode.
        if (mIsBrowse) {
            // Browse mode locks only the recognition list and the swap icon; the translation list
            // stays clickable.
            mRecogAndTransChange.setClickable(false);
            mRecogAndTransChange.setImageResource(R.drawable.recog_switch_g);
            mRecogAndTransChange.setEnabled(false);
            mRecognizeLanguageListView.setClickable(false);
            mRecognizeLanguageListView.setEnabled(false);
        }
        // Set Select Language Adapter View
        mRecognizeLanguageSelectAdapter = new RecognizeLanguageSelectAdapter(this, mRecognizeLanguageArrayList, mRecognizeCheckBox, mIsBrowse, mRecognizeLanguageSettingRecogAdapterLayout, mRecognizeLanguageSettingRecogBrowseAdapterLayout);
        // The adapters receive the check arrays. The click handlers below change entries in these
        // arrays and then call notifyDataSetChanged on the adapters so the rows redraw.
        mTranslationLanguageSelectAdapter = new TranslationLanguageSelectAdapter(this, mTranslationLanguageArrayList, mTranCheckbox, mRecognizeLanguageSettingTransAdapterLayout);
        mRecognizeLanguageListView.setAdapter(mRecognizeLanguageSelectAdapter);
        mTranslationLanguageListView.setAdapter(mTranslationLanguageSelectAdapter);

        // Tapping a recognition row checks that row and takes its language and mode number from
        // the same position of the two parallel lists. The row is not moved to index 0 here; that
        // happens on the next refresh, for example in onResume.
        mRecognizeLanguageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setRecogCheck(position);
                mRecognizeLanguage = mRecognizeLanguageArrayList.get(position);
                mRecognizeLanguageModeNumber = mRecogLanguageModeNumberArrayList.get(position);
                if (!mIsInitial) {
                    if (mRecognizeLanguageSelectAdapter != null) {
                        mRecognizeLanguageSelectAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Tapping a translation row checks it, stores its language, and then re-evaluates whether
        // the swap button may be used for the new translation language.
        mTranslationLanguageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setTransCheck(position);
                mTranslationLanguage = mTranslationLanguageArrayList.get(position);
                Log.d("RecognizeTAG", "RecognizeLanguageSetting mTranslationLanguage: " + mTranslationLanguage);
                if (!mIsInitial) {
                    if (mTranslationLanguageSelectAdapter != null) {
                        mTranslationLanguageSelectAdapter.notifyDataSetChanged();
                    }
                }
                checkWhetherTranslationOrNot();
            }
        });

        // Button can be Clicked only when it is translation
        mRecogAndTransChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both helpers call the refresh with IsChangeTab true, so neither overwrites
                // mRecognizeLanguage or mTranslationLanguage, and each reads the value from before
                // the swap. Example: with the Korean recognition entry selected, the Korean
                // translation entry moves to row 0 of the translation list.
                setChangeRecogLangua();
                setChangeTranslationLangua();
                // The fields are taken from row 0 only after both lists have been reordered.
                mRecognizeLanguage = mRecognizeLanguageArrayList.get(0);
                mTranslationLanguage = mTranslationLanguageArrayList.get(0);
            }
        });
    }

    /**
     * Maps the current recognition language to its translation-list counterpart and moves that
     * entry to row 0 of the translation list, checking row 0. The horizontal and vertical Chinese
     * and Japanese variants map to the plain translation entry.
     */
    private void setChangeRecogLangua() {
        Log.d("RecognizeTAG", "before setChangeRecogLangua mRecognizeLanguage: " + mRecognizeLanguage);
        /* If it is Traditional */
        if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_traditional))) {
            Log.d("RecognizeTAG", "ing setChangeRecogLangua 繁體中文");
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_chinese_traditional), TRANSLATION, 0, true);
        }
        /* If it is Simplified */
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_ch))) {
            Log.d("RecognizeTAG", "ing setChangeRecogLangua 簡體中文");
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_chinese_ch), TRANSLATION, 0, true);
        }
        /* If it is Japan */
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_japan))) {
            Log.d("RecognizeTAG", "ing setChangeRecogLangua 日文");
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_Trans_Lang_Japanese), TRANSLATION, 0, true);
        }

        // This chain is independent of the one above. When neither of its variant branches nor the
        // Korean or Cantonese branch matches, the final else looks up mRecognizeLanguage itself. A
        // lookup that finds nothing leaves index 0 and swaps nothing, so row 0 stays as the
        // earlier call left it.
        if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_traditional_horizontal)) || mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_traditional_vertical))) {
            Log.d("RecognizeTAG", "ing setChangeRecogLangua 繁體中文橫書直輸\"");
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_chinese_traditional), TRANSLATION, 0, true);
        }
        /* If it is Simplified */
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_ch_horizontal)) || mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_ch_vertical))) {
            Log.d("RecognizeTAG", "ing setChangeRecogLangua 簡體中文橫書直輸\"");
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_chinese_ch), TRANSLATION, 0, true);
        }
        /* If it is Japan */
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_japan_horizontal)) || mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_japan_vertical))) {
            Log.d("RecognizeTAG", "ing setChangeRecogLangua 日文橫書直輸");
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_Trans_Lang_Japanese), TRANSLATION, 0, true);
        }

        /* If it is Korea */
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_korea))) {
            Log.d("RecognizeTAG", "ing setChangeRecogLangua 韓文");
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_Trans_Lang_Korean), TRANSLATION, 0, true);
        }
        /* If it is Cantonese */
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_cantonese))) {
            Log.d("RecognizeTAG", "ing setChangeRecogLangua 香港");
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_chinese_traditional), TRANSLATION, 0, true);
        }
        /* Other */
        else {
            Log.d("RecognizeTAG", "ing setChangeRecogLangua 其它");
            refreshRecognizeAndTransLationLanguage(mRecognizeLanguage, TRANSLATION, 0, true);
        }
        Log.d("RecognizeTAG", "after setChangeRecogLangua mRecognizeLanguage: " + mRecognizeLanguage);
    }

    /**
     * Works the other way from setChangeRecogLangua: maps the current translation language to a
     * recognition-list entry and moves it to row 0 of the recognition list, with the mode number
     * list swapped alongside it.
     */
    private void setChangeTranslationLangua() {
        Log.d("RecognizeTAG", "before setChangeTranslationLangua mTranslationLanguage: " + mTranslationLanguage);
        /* If it is Traditional */
        if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_traditional))) {
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_chinese_traditional), RECOGNIZE, 0, true);
        }
        /* If it is Simplified */
        else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_ch))) {
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_chinese_ch), RECOGNIZE, 0, true);
        }
        /* If it is Japan */
        else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Japanese))) {
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_japan), RECOGNIZE, 0, true);
        }

        // In this second chain, the plain Chinese translation names map to the horizontal
        // recognition variants. When such a variant exists in the recognition list, it replaces
        // the plain entry the first chain placed at row 0; when it does not exist, the swap does
        // nothing.
        if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_traditional))) {
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_chinese_traditional_horizontal), RECOGNIZE, 0, true);
        }
        /* If it is Simplified */
        else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_ch))) {
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_chinese_ch_horizontal), RECOGNIZE, 0, true);
        }
        /* If it is Japan */
        else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_recog_japan))) {
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_japan_horizontal), RECOGNIZE, 0, true);
        }

        /* If it is Korea */
        else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Korean))) {
            refreshRecognizeAndTransLationLanguage(getString(R.string.recogaar_Lang_recog_korea), RECOGNIZE, 0, true);
        }
        /* Other */
        else {
            refreshRecognizeAndTransLationLanguage(mTranslationLanguage, RECOGNIZE, 0, true);
        }
        Log.d("RecognizeTAG", "after setChangeTranslationLangua mTranslationLanguage: " + mTranslationLanguage);
    }

    /**
     * Check The mTranslationLangua Is Translation Or Not
     */
    private void checkWhetherTranslationOrNot() {
        // In browse mode the icon keeps the greyed image set in init() whatever the translation
        // language is. Otherwise the icon's clickability and image follow LanguageManager's answer
        // for mTranslationLanguage. Only clickability is toggled; setEnabled is not touched here.
        if (mIsBrowse) {
            return;
        }
        /* Change The Translation Icno Color */
        if (mLanguageManager.checkWhetherTranslationOrNot(mTranslationLanguage)) {
            mRecogAndTransChange.setClickable(true);
            mRecogAndTransChange.setImageDrawable(getResources().getDrawable(R.drawable.recog_switch_language_selecter));
        } else {
            mRecogAndTransChange.setClickable(false);
            mRecogAndTransChange.setImageResource(R.drawable.recog_switch_g);
        }
    }

    /**
     * Marks only the given index as checked and clears all others
     *
     * @param index
     */
    private void setRecogCheck(int index) {
        // Single selection: the row at index becomes true and every other row false. An index
        // outside the array leaves all rows false. Example: length 4 and index 2 give [false,
        // false, true, false].
        for (int i = 0; i < mRecognizeCheckBox.length; i++) {
            if (i == index) {
                mRecognizeCheckBox[i] = true;
            } else {
                mRecognizeCheckBox[i] = false;
            }
        }
    }

    /**
     * Marks only the given index as checked and clears all others
     *
     * @param index
     */
    private void setTransCheck(int index) {
        // Applies the same single-selection rule to the translation rows.
        for (int i = 0; i < mTranCheckbox.length; i++) {
            if (i == index) {
                mTranCheckbox[i] = true;
            } else {
                mTranCheckbox[i] = false;
            }
        }
    }

    /**
     * Let the Recognize and TransLationLanguage Arraylist to refresh Position
     */
    private void refreshRecognizeAndTransLationLanguage(String
                                                                getRecogLangua, int mode, int pos, boolean IsChangeTab) {
        // Moves getRecogLangua to row 0 of the list chosen by mode and checks row pos; every
        // caller passes 0, so the moved entry is the one checked. The search keeps the last
        // matching index, and with no match the index stays 0, so the swap is a no-op. Example:
        // for the list [A, B, C] and C, the index is 2 and swap(0, 2) gives [C, B, A].
        switch (mode) {
            /* Recognize  */
            case RECOGNIZE:
                setRecogCheck(pos);
                int mGetRecogIndex = 0;
                for (int i = 0; i < mRecognizeLanguageArrayList.size(); i++) {
                    Log.d("RecognizeTAG", "ing mRecognizeArrayList.get(" + i + "): " + mRecognizeLanguageArrayList.get(i));
                    if (getRecogLangua.equals(mRecognizeLanguageArrayList.get(i))) {
                        mGetRecogIndex = i;
                    }
                }
                Log.d("RecognizeTAG", "ing Recognize mGetRecogIndex: " + mGetRecogIndex);
                // Use this function to exchange source getRecogIndex and target "get 0"'s value
                // in the ArrayList and then compare which index need to be fixed.
                Collections.swap(mRecogLanguageModeNumberArrayList, 0, mGetRecogIndex);
                // The mode numbers are swapped with the same indexes just above, so index 0 of
                // both lists still refers to the same language.
                Collections.swap(mRecognizeLanguageArrayList, 0, mGetRecogIndex);
                // With IsChangeTab true (the swap button), mRecognizeLanguage is left unchanged so
                // the other helper can still read the old value. The mode number is updated from
                // row 0 in either case.
                if (!IsChangeTab) {
                    // Get the New ref Language
                    mRecognizeLanguage = mRecognizeLanguageArrayList.get(0);
                }
                // Let the Change Mode Number Value to first
                mRecognizeLanguageModeNumber = mRecogLanguageModeNumberArrayList.get(0);
                // Skipped only while mIsInitial is still true, that is, during the very first
                // refresh after creation.
                if (!mIsInitial) {
                    if (mRecognizeLanguageSelectAdapter != null) {
                        mRecognizeLanguageSelectAdapter.notifyDataSetChanged();
                    }

                }
                break;
            /* Translation */
            case TRANSLATION:
                // The translation list has no parallel number list, so only the names are swapped.
                setTransCheck(pos);
                int mGetTransIndex = 0;
                // As in the recognize branch, duplicates resolve to the last index, and a miss
                // leaves index 0.
                for (int i = 0; i < mTranslationLanguageArrayList.size(); i++) {
                    Log.d("RecognizeTAG", "ing mTranslationArrayList.get(" + i + "): " + mTranslationLanguageArrayList.get(i));
                    if (getRecogLangua.equals(mTranslationLanguageArrayList.get(i))) {
                        mGetTransIndex = i;
                    }
                }
                Log.d("RecognizeTAG", "ing Translation mGetRecogIndex: " + mGetTransIndex);
                // Use this function to exchange source getRecogIndex and target "get 0"'s value
                // in the ArrayList and then compare which index need to be fixed.
                Collections.swap(mTranslationLanguageArrayList, 0, mGetTransIndex);
                // Follows the same IsChangeTab rule as the recognize branch.
                if (!IsChangeTab) {
                    // Get the New ref Language
                    mTranslationLanguage = mTranslationLanguageArrayList.get(0);
                }
                    /* Figure out the Translation is or Not */
                if (!mIsInitial) {
                    if (mTranslationLanguageSelectAdapter != null) {
                        mTranslationLanguageSelectAdapter.notifyDataSetChanged();
                    }
                }
                // Reads mTranslationLanguage as it stands after the optional update above, and
                // sets the swap icon from it.
                checkWhetherTranslationOrNot();
                break;
            default:
                break;
        }
        // Cleared after every call, including one with an unknown mode, so from the second call on
        // the adapters are notified.
        mIsInitial = false;
    }

    /**
     * Sets RESULT_OK and finishes. RECOGNIZE_STATUS carries aFocus. Only status 0 adds the
     * recognition mode number and the translation language, while the engine id is sent with every
     * status. Example: the back arrow with the done button shown sends status 1 plus the engine
     * only.
     */
    private void successReutrn(int aFocus) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("RECOGNIZE_STATUS", aFocus);
        if (aFocus == 0) {
            bundle.putInt("RECOGNIZE_SETTING_RECOG_LANGUAGE_MODE_NUMBER", mRecognizeLanguageModeNumber);
            bundle.putString("RECOGNIZE_SETTING_TRANS_LANGUAGE", mTranslationLanguage);
        }
        bundle.putInt("RECOGNIZE_SETTING_ENGINE", mFirstEntryRecordTempEngine);
        Log.d("RecognizeTAG", "RecognizeLanguageSetting successReutrn: " + mTranslationLanguage);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /*************************
     * DefineActionBar
     **************************/
    private void setActionBar() {
        // Builds the custom action bar view from the caller's layout if ACTIONBAR_LAYOUT is
        // non-zero, otherwise from the built-in one. A caller's layout must have a LinearLayout
        // root and contain every id looked up below, because the views are found by fixed ids and
        // cast.
        mActionBar = getActionBar();
        /* Use this to display ActionBar */
        LinearLayout actionbarView = null;
        if (mRecognizeLanguageSettngActionbarLayot != 0) {
            actionbarView = (LinearLayout) LayoutInflater.from(this).inflate(mRecognizeLanguageSettngActionbarLayot, null);
        } else {
            actionbarView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.recognize_language_setting_actionbar_layout, null);
        }
        mPreviewBtn = (ImageView) actionbarView.findViewById(R.id.imageView_language_setting_recognize_previous);
        mPreviewLLBtn = (LinearLayout) actionbarView.findViewById(R.id.linearlayout_language_setting_recognize_previous);
        mFInishLLBtn = (LinearLayout) actionbarView.findViewById(R.id.linearLayout_recognize_finish);
        mEngineName = (TextView) actionbarView.findViewById(R.id.textview_recognize_title);
        mChangeEngineBtnLL = (LinearLayout) actionbarView.findViewById(R.id.linearLayout_change_engine);

        ImageView changeEngineIcon = (ImageView) actionbarView.findViewById(R.id.imageview_change_engine_icon);
        // In browse mode the engine button is disabled and the title is greyed out.
        if(mIsBrowse){
            mChangeEngineBtnLL.setEnabled(false);
            mEngineName.setTextColor(Color.GRAY);
        }
        // 0 is the Google engine, 6 is the Baidu engine
        switch (mFirstEntryRecordTempEngine) {
            case 0:
                mEngineName.setText(getString(R.string.google));
                break;
            case 6:
                mEngineName.setText(getString(R.string.Com_system_setting_login_baidu));
                break;
            // Any other engine id leaves the title text that the layout supplies.
            default:
                break;
        }
        if(mIsCannotChangeEngine){//Because of Recog has already been opened
            changeEngineIcon.setVisibility(View.INVISIBLE);
            mChangeEngineBtnLL.setEnabled(false);
        }
        mChangeEngineBtnLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTranslationEngineDialog();
            }
        });
        // The finish button is only made invisible, not removed; its listeners below are attached
        // in either case.
        if (!mHasShowDoneBtn) {
            mFInishLLBtn.setVisibility(View.INVISIBLE);
        }
        mFInishLLBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press hint appears at the top right, pushed down by the action bar
                // height and offset horizontally by a dimension resource.
                int yOffset = Utility.getActionBarHeight(RecognizeLanguageSetting.this);
                Toast toast = Toast.makeText(RecognizeLanguageSetting.this, getString(R.string.Com_confirm), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.multiple_page_view_action_bar_edit_mode_width), yOffset);
                toast.show();
                return true;
            }
        });

        // The finish button always returns status 0, the full result.
        mFInishLLBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successReutrn(0);
            }
        });
        // The back arrow returns status 0 when no done button is shown, and status 1 when it is
        // shown.
        mPreviewLLBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mHasShowDoneBtn) {
                    successReutrn(0);
                } else {
                    successReutrn(1);
                }
            }
        });
        // getActionBar() returns null when the window has no action bar, and in that case the view
        // built above is never shown.
        if (mActionBar != null) {
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setCustomView(
                    actionbarView,
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            // A transparent icon, with the title and home display turned off, leaves only the
            // custom view visible.
            mActionBar.setIcon(new ColorDrawable(0));
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Shows the engine picker. Any dialog from an earlier call is dismissed first and then
     * replaced, so the field always holds the latest one. The dialog layout must provide the ids
     * looked up below.
     */
    public void showTranslationEngineDialog() {
        if (mShowTranslationEngineDialog != null) {
            if (mShowTranslationEngineDialog != null) {
                try {
                    mShowTranslationEngineDialog.dismiss();
                } catch (Exception e) {
                    Log.d("20151124kaiLog", "RecognizeLanguageSetting showTranslationEngineDialog() e: " + e);
                }
            }
        }

        // The dialog is shown before its views are looked up and wired, so the lookups run on the
        // content that is already set.
        mShowTranslationEngineDialog = new Dialog(RecognizeLanguageSetting.this, R.style.LodingDialog);
        mShowTranslationEngineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mShowTranslationEngineDialog.setContentView(mRecognizeSwitchEngineDialogLayout);
        mShowTranslationEngineDialog.show();
        mShowTranslationEngineDialog.setCancelable(true);
        LinearLayout outsideLayout = (LinearLayout) mShowTranslationEngineDialog.findViewById(R.id.linearLayout_outside);
        RelativeLayout GoogleRelativelayout = (RelativeLayout) mShowTranslationEngineDialog.findViewById(R.id.linearLayout_Google);
        RelativeLayout BaiduRelativelayout = (RelativeLayout) mShowTranslationEngineDialog.findViewById(R.id.linearLayout_baido);
        mGoogleTranslationTV = (TextView) mShowTranslationEngineDialog.findViewById(R.id.textView_google);
        mBaidoTranslationTV = (TextView) mShowTranslationEngineDialog.findViewById(R.id.textView_baido);
        final CheckBox GoogleCheckBoxIV = (CheckBox) mShowTranslationEngineDialog.findViewById(R.id.item_checkbox);
        final CheckBox BaiduCheckBoxIV = (CheckBox) mShowTranslationEngineDialog.findViewById(R.id.item_baidu_checkbox);
        // The row of the current engine gets a visible, checked box and the up colour. For ids
        // other than 0 and 6, both boxes keep their layout state.
        switch (mFirstEntryRecordTempEngine) {
            case 0:
                GoogleCheckBoxIV.setVisibility(View.VISIBLE);
                GoogleCheckBoxIV.setChecked(true);
                BaiduCheckBoxIV.setVisibility(View.GONE);
                BaiduCheckBoxIV.setChecked(false);
                mGoogleTranslationTV.setTextColor(getResources().getColor(mSwitchEngineDialogUpColor));
                break;
            case 6:
                mBaidoTranslationTV.setTextColor(getResources().getColor(mSwitchEngineDialogUpColor));
                BaiduCheckBoxIV.setVisibility(View.VISIBLE);
                BaiduCheckBoxIV.setChecked(true);
                GoogleCheckBoxIV.setVisibility(View.GONE);
                GoogleCheckBoxIV.setChecked(false);
                break;
            default:
                break;
        }

        // Tapping the outer area closes the picker without changing anything.
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowTranslationEngineDialog.dismiss();
            }
        });

        // Choosing the engine already in use only dismisses the dialog. Otherwise the title and
        // engine id change, all three lists and both check arrays are reloaded for the new engine,
        // and fresh adapters are installed. changeLanguageEngine then carries over the current
        // choices.
        GoogleRelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFirstEntryRecordTempEngine != 0) {
                    /* Set the New Engine For the title */
                    mEngineName.setText(getString(R.string.google));
                    /* Set The mFirstEntryRecordTempEngine The GOOGLE Engine */
                    mFirstEntryRecordTempEngine = 0;
                    /* Change It Engine */
                    mRecognizeLanguageArrayList = mLanguageManager.getRecognizeLanguage(mFirstEntryRecordTempEngine);
                    mTranslationLanguageArrayList = mLanguageManager.getTranslationLanguage(mFirstEntryRecordTempEngine);
                    mRecogLanguageModeNumberArrayList = mLanguageManager.getRecognizeLanguageModeNumber(mFirstEntryRecordTempEngine);
                    mTranCheckbox = new boolean[mTranslationLanguageArrayList.size()];
                    mRecognizeCheckBox = new boolean[mRecognizeLanguageArrayList.size()];
                    mRecognizeLanguageSelectAdapter = new RecognizeLanguageSelectAdapter(RecognizeLanguageSetting.this, mRecognizeLanguageArrayList, mRecognizeCheckBox, mIsBrowse, mRecognizeLanguageSettingRecogAdapterLayout, mRecognizeLanguageSettingRecogBrowseAdapterLayout);
                    mTranslationLanguageSelectAdapter = new TranslationLanguageSelectAdapter(RecognizeLanguageSetting.this, mTranslationLanguageArrayList, mTranCheckbox, mRecognizeLanguageSettingTransAdapterLayout);
                    mRecognizeLanguageSelectAdapter.notifyDataSetChanged();
                    mTranslationLanguageSelectAdapter.notifyDataSetChanged();
                    mRecognizeLanguageListView.setAdapter(mRecognizeLanguageSelectAdapter);
                    mTranslationLanguageListView.setAdapter(mTranslationLanguageSelectAdapter);
                    // Runs after the new adapters are set, so its notifyDataSetChanged calls reach
                    // the adapters now on screen.
                    changeLanguageEngine();
                }
                mShowTranslationEngineDialog.dismiss();
            }
        });

        // Same steps as the row above, for engine 6.
        BaiduRelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFirstEntryRecordTempEngine != 6) {
                    /* Set the New Engine For the title */
                    mEngineName.setText(getString(R.string.Com_system_setting_login_baidu));
                    /* Set The mFirstEntryRecordTempEngine The BAIDU Engine */
                    mFirstEntryRecordTempEngine = 6;
                    /* Change It Engine */
                    mRecognizeLanguageArrayList = mLanguageManager.getRecognizeLanguage(mFirstEntryRecordTempEngine);
                    mTranslationLanguageArrayList = mLanguageManager.getTranslationLanguage(mFirstEntryRecordTempEngine);
                    mRecogLanguageModeNumberArrayList = mLanguageManager.getRecognizeLanguageModeNumber(mFirstEntryRecordTempEngine);
                    mTranCheckbox = new boolean[mTranslationLanguageArrayList.size()];
                    mRecognizeCheckBox = new boolean[mRecognizeLanguageArrayList.size()];
                    mRecognizeLanguageSelectAdapter = new RecognizeLanguageSelectAdapter(RecognizeLanguageSetting.this, mRecognizeLanguageArrayList, mRecognizeCheckBox, mIsBrowse, mRecognizeLanguageSettingRecogAdapterLayout, mRecognizeLanguageSettingRecogBrowseAdapterLayout);
                    mTranslationLanguageSelectAdapter = new TranslationLanguageSelectAdapter(RecognizeLanguageSetting.this, mTranslationLanguageArrayList, mTranCheckbox, mRecognizeLanguageSettingTransAdapterLayout);
                    mRecognizeLanguageSelectAdapter.notifyDataSetChanged();
                    mTranslationLanguageSelectAdapter.notifyDataSetChanged();
                    mRecognizeLanguageListView.setAdapter(mRecognizeLanguageSelectAdapter);
                    mTranslationLanguageListView.setAdapter(mTranslationLanguageSelectAdapter);
                    changeLanguageEngine();
                }
                mShowTranslationEngineDialog.dismiss();
            }
        });
    }

    /***
     * Keeps the current languages if the new engine supports them, otherwise falls back to English.
     */
    private void changeLanguageEngine() {
        // The two loops only test whether each current name exists in the new lists; the refresh
        // calls then move the kept name, or the English fallback, to row 0. Since IsChangeTab is
        // false, each field ends up as the row-0 entry. Example: a recognition language missing
        // from the new engine becomes the English recognition entry; if that is missing too, the
        // field becomes whatever is at row 0.
        boolean isGetEqualValue = false;
        for (int i = 0; i < mRecognizeLanguageArrayList.size(); i++) {
            if (mRecognizeLanguageArrayList.get(i).equals(mRecognizeLanguage)) {
                isGetEqualValue = true;
            }
        }
        boolean isTransEqualValue = false;
        for (int i = 0; i < mTranslationLanguageArrayList.size(); i++) {
            if (mTranslationLanguageArrayList.get(i).equals(mTranslationLanguage)) {
                isTransEqualValue = true;
            }
        }
        if (isGetEqualValue) {
            refreshRecognizeAndTransLationLanguage(mRecognizeLanguage, RECOGNIZE, 0, false);
        } else {
            mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_english);
            refreshRecognizeAndTransLationLanguage(mRecognizeLanguage, RECOGNIZE, 0, false);
        }
        if (isTransEqualValue) {
            refreshRecognizeAndTransLationLanguage(mTranslationLanguage, TRANSLATION, 0, false);
        } else {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_English);
            refreshRecognizeAndTransLationLanguage(mTranslationLanguage, TRANSLATION, 0, false);
        }
    }

    /* Change Back And Reutrn To Recognize */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns a result and finishes the activity, using the same status rule as
        // the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set and finish() is called before super.onKeyDown runs. Keys other
            // than back go straight to the superclass.
            if (!mHasShowDoneBtn) {
                successReutrn(0);
            } else {
                successReutrn(1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
