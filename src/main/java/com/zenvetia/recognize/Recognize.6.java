package com.zenvetia.recognize;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

/**
 * Activity that shows the recognized text and its translation. The action bar is built in
 * setActionbar, and its buttons depend on mWhichApp: app 1 gets no "more" menu, while apps 0 and 2
 * get a popup with bookmark and share.
 */
public class Recognize extends Activity {

    /**
     * Static, so it keeps its value across activity instances. It is passed to the language
     * setting screen to say whether the translation engine may be changed.
     */
    public static boolean mIsCannotChangeEngine;
    /**
     * Shared across instances. The language switch below clears it before recognition runs again,
     * so entries from the previous language do not mix with the new run.
     */
    public static ArrayList<DocumentRecogInfo> staticDocumentRecogInfoArrayList = new ArrayList<DocumentRecogInfo>();

    private ImageRecognizeView mImageRecognize;
    private ImageView mRecognizeSwitchTranslationIV;

    private EditText mRecogFrameET;
    private EditText mTranslationFrameET;
    private ImageView mShareIV;
    private ImageView mMoreIV;
    private ImageView mPreviousIV;
    private ImageView mPopBoomarkIV;
    private ImageView mPopShareIV;
    private TextView mRecogActionBarTV;
    private TextView mTranslationActionBarTV;
    private TextView mPopBoomarkTV;
    private TextView mPopShareTV;
    private LinearLayout mRecogAndTransLL;
    private LinearLayout mPreviousLL;
    private LinearLayout mShareLL;
    private LinearLayout mMoreLL;
    private LinearLayout mRecognizeSwitchTranslationLL;
    private LinearLayout mTranslationLL;
    private LinearLayout mLinearlayoutBoomarkBtn;
    private LinearLayout mLinearlayoutShareBtn;
    private PopupWindow mMoreSettingPopWindow;
    private ActionBar mActionBar;

    private RecognizeContentPref mRecognizeContentPref;

    private String mRecognizeContent;

    private short[] mOcrDAJpegBufferResult;

    private int mRecognizeMode;
    private int mWhichApp;
    private int mRecognizeLanguageSettingLayout;
    private int mRecognizeLanguageSettingRecogAdapterLayout;
    private int mRecognizeLanguageSettingTransAdapterLayout;
    private int mRecognizeLanguaheSettingRecogBrowseAdapterLayout;
    private int mRecognizeLanguageSettingActionbarLayout;
    private int mWhichEngine;
    private int mLiteCounter;

    private String mUUID;
    private String mTranslationID;
    private String mRecognizeLanguage;
    private String mTranslationLanguage;
    private String mTranslateContent;


    private boolean mIsEntryBrowseMode;
    private boolean mIsBrowseMode;
    private boolean mHasSwitchRecogAndTrans;
    private boolean mHasShowDoneBtn;
    private boolean mHasSaveBookmarks;
    private boolean mHasSettingLanguageForENTRY_RECOGNIZE;
    private boolean mIsWantToChangeTrans;
    private boolean mIsWantToChangeRecog;
    private boolean mHasAddText;
    private int mOCRMode;

    /**
     * Call this only after mRecogFrameET, mTranslationFrameET, mTranslationLL and
     * mRecognizeContentPref are assigned, because the listeners and the app 1 branch read them.
     * mWhichApp must be 0, 1 or 2. Any other value leaves actionBarLayout null, and the
     * findViewById calls below then throw NullPointerException.
     */
    private void setActionbar() {
        mActionBar = getActionBar();
        LinearLayout actionBarLayout = null;
        switch (mWhichApp) {
            case 1:
                actionBarLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                        mRecognizeContentPref.mRecognizeActionBarLayout, null);
                break;
            case 0:
            case 2:
                actionBarLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                        mRecognizeContentPref.mRecognizeActionBarLayout, null);
                LayoutInflater moreLayoutInfl = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View moreSettingPopView = moreLayoutInfl.inflate
                        (R.layout.worldiction_more_popwindow_layout, null);
                // The popup exists only for apps 0 and 2. The mMoreLL click handler dereferences
                // it without a null check. That is reachable only because mMoreLL is set to GONE
                // for app 1.
                mMoreSettingPopWindow = new PopupWindow(moreSettingPopView,
                        (int) (this.getResources().getDimension(
                                R.dimen.recognize_for_worldictionary_moresetting_pup_width)),
                        (int) (this.getResources().getDimension(
                                R.dimen.recognize_for_worldictionary_moresetting_pup_height)));
                mMoreSettingPopWindow.setFocusable(true);

                mLinearlayoutBoomarkBtn = (LinearLayout)
                        moreSettingPopView.findViewById(R.id.linearLayout_bookmark);
                mLinearlayoutShareBtn = (LinearLayout) moreSettingPopView.
                        findViewById(R.id.linearLayout_share);
                mPopBoomarkIV = (ImageView) moreSettingPopView.findViewById(R.id.imageView_bookmark);
                mPopBoomarkTV = (TextView) moreSettingPopView.findViewById(R.id.textView_bookmark);
                mPopShareIV = (ImageView) moreSettingPopView.findViewById(R.id.imageView_share);
                mPopShareTV = (TextView) moreSettingPopView.findViewById(R.id.textView_share);

                // Measuring with 0 (UNSPECIFIED) in both directions gives the rows their natural
                // size before the popup is first shown.
                mLinearlayoutBoomarkBtn.measure(0, 0);
                mLinearlayoutShareBtn.measure(0, 0);

                // A non-null background together with outside touch lets a tap outside the popup
                // dismiss it. Focusable lets the back key close it.
                mMoreSettingPopWindow.setBackgroundDrawable(new ColorDrawable
                        (android.graphics.Color.TRANSPARENT));
                mMoreSettingPopWindow.setOutsideTouchable(true);
                mLinearlayoutBoomarkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPop();
                        // The text is taken from the edit field at click time and trimmed, so the
                        // bookmark stores the user's current edits rather than the original
                        // recognition result.
                        mRecognizeContent = mRecogFrameET.getText().toString().trim();
                        RecognizeContentComponent recognizeContentComponent = new
                                RecognizeContentComponent(mRecognizeContent, mTranslateContent,
                                mOCRMode, mTranslationID, mWhichEngine, mLiteCounter);
                        Intent mIntent;
                        if (mIsEntryBrowseMode && mIsBrowseMode) {
                            mIntent = new Intent("BROADCAST_ADD_INTENT");
                        } else {
                            mIntent = new Intent("BROADCAST_ADD_INTENT");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("RECOGNIZE_CONTENT", recognizeContentComponent);
                        // The receiver gets the serialized content together with mUUID. With those
                        // it can match the record to update.
                        bundle.putString("RECOGNIZE_UUID", mUUID);
                        mIntent.putExtras(bundle);
                        sendBroadcast(mIntent);
                    }
                });
                mLinearlayoutShareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPop();

                        if (mRecogFrameET.getText().length() > 0 &&
                                !mRecogFrameET.getText().equals("")) {
                            stopVoice();

                            if (mRecogFrameET.getText().length() < 0) {
                                mTranslateContent = "";
                            } else {
                                mTranslateContent = mTranslationFrameET.getText().toString();
                            }

                            new ShareRecognizeAsyncTask().execute();
                        } else {

                            Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                });
                break;

        }
        mRecogAndTransLL = (LinearLayout) actionBarLayout.findViewById
                (R.id.linearLayout_recog_and_trans);
        mPreviousLL = (LinearLayout) actionBarLayout.findViewById
                (R.id.linearlayout_imageView_recognize_previous);
        mShareLL = (LinearLayout) actionBarLayout.findViewById
                (R.id.linearlayout_imageView_recognize_share);
        mMoreLL = (LinearLayout) actionBarLayout.findViewById
                (R.id.linearlayout_imageView_recognize_more);
        mRecognizeSwitchTranslationLL = (LinearLayout) actionBarLayout.findViewById
                (R.id.linearLayou_ident_symbol);

        mRecogActionBarTV = (TextView) actionBarLayout.findViewById(R.id.textview_ident_language);
        mTranslationActionBarTV = (TextView) actionBarLayout.findViewById(R.id.ident_translation);

        mPreviousIV = (ImageView) actionBarLayout.findViewById(R.id.imageView_recognize_previous);
        mShareIV = (ImageView) actionBarLayout.findViewById(R.id.imageview_recognize_share);
        mMoreIV = (ImageView) actionBarLayout.findViewById(R.id.imageview_recognize_more);
        mRecognizeSwitchTranslationIV = (ImageView) actionBarLayout.findViewById(R.id.ident_symbol);

        mRecogActionBarTV.setText(mRecognizeLanguage);
        mTranslationActionBarTV.setText(mTranslationLanguage);
        // Share starts hidden. For app 1 it is shown only when the recognition field holds text,
        // checked once here. It does not track later edits.
        setShareBtnVisble(false);
        Log.d("&&&&&&&&", "a");
        switch (mWhichApp) {
            case 1:
                mMoreLL.setVisibility(View.GONE);
                if (mRecogFrameET.getText() != null &&
                        !mRecogFrameET.getText().equals("") &&
                        !mRecogFrameET.getText().toString().isEmpty()) {
                    Log.d("&&&&&&&&", "b");
                    setShareBtnVisble(true);
                }
                break;

            case 0:
            case 2:
                // For apps 0 and 2 the "more" menu is available only in browse mode.
                if (!mIsBrowseMode) {
                    mMoreLL.setVisibility(View.GONE);
                }
                break;
        }
        mMoreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mMoreSettingPopWindow.isShowing()) {
                    // The vertical offset is a dimension resource converted to whole pixels, so
                    // the popup drops below the bar rather than covering it.
                    int y_para = (int) (getResources()
                            .getDimension(R.dimen.recognize_for_worldictionary_view_height));
                    mMoreSettingPopWindow.showAsDropDown(mMoreIV, 0, y_para);
                }
            }
        });
        mShareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs non-empty recognized text. Voice playback is stopped first, and
                // the translation field is copied into mTranslateContent so the async task shares
                // the current translation.
                if (mRecogFrameET.getText().length() > 0 &&
                        !mRecogFrameET.getText().equals("")) {
                    stopVoice();

                    if (mRecogFrameET.getText().length() < 0) {
                        mTranslateContent = "";
                    } else {
                        mTranslateContent = mTranslationFrameET.getText().toString();
                    }

                    new ShareRecognizeAsyncTask().execute();
                } else {

                    Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        mPreviousLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For app 1, unsaved edits (mIsWantToChangeRecog or mIsWantToChangeTrans) open a
                // save dialog and return early. Leaving with goBack(2) happens only when no dialog
                // was shown.
                switch (mWhichApp) {
                    case 1:
                        // Entered from browse mode with empty text: ask whether to clear the
                        // content before leaving.
                        if (mIsEntryBrowseMode && mIsBrowseMode) {
                            if (mRecogFrameET.getText().toString().isEmpty() ||
                                    mRecogFrameET.getText().toString().equals("")) {
                                dialogForCleanRecognizContent
                                        (getString(R.string.Menu_clean_recognize_content),
                                                getString(R.string.Com_save),
                                                getString(R.string.Com_no));
                                return;
                            } else {
                                if (mIsWantToChangeRecog || mIsWantToChangeTrans) {
                                    dialogForSaveRecognizContent("", "", "");
                                    return;
                                }
                            }
                        } else {
                            if (mTranslationLL.getVisibility() == View.GONE &&
                                    mRecogFrameET.getText() != null &&
                                    !mRecogFrameET.getText().toString().equals("")) {
                                if (mIsWantToChangeRecog || mIsWantToChangeTrans) {
                                    dialogForSaveRecognizContent("", "", "");
                                    return;
                                }
                            }
                        }
                        // In browse mode with the edit panel open, an entry that started in browse
                        // mode goes back. Otherwise only the panel closes and the activity stays.
                        if (mIsBrowseMode) {
                            if (mTranslationLL.getVisibility() == View.VISIBLE) {
                                if (mIsEntryBrowseMode) {
                                    stopVoice();
                                    goBack(2);
                                } else {
                                    closeRecogTransEditView();
                                }
                            } else if (mTranslationLL.getVisibility() == View.GONE) {
                                stopVoice();
                                goBack(2);
                            }
                        } else {
                            if (mTranslationLL.getVisibility() == View.GONE) {
                                stopVoice();
                                goBack(2);
                            }
                        }
                        break;
                }

                // The order of these branches decides which dialog appears. A saved bookmark whose
                // text was emptied without adding text is offered for deletion before any save or
                // update prompt is considered.
                if (mWhichApp == 0 || mWhichApp == 2) {
                    if (mHasSaveBookmarks &&
                            mRecogFrameET.getText().toString().equals("") &&
                            !mHasAddText) {
                        dialogForDeleteRecognizeContent(1,
                                getString(R.string.Com_recognize_worldictionary_delete_db_bookmark),
                                getString(R.string.Com_delete_doc_dialog_determine),
                                getString(R.string.Com_no));
                    } else if ((mHasSaveBookmarks && !mIsEntryBrowseMode && mIsBrowseMode)
                            && (mIsWantToChangeRecog || mIsWantToChangeTrans)) {
                        dialogForSaveRecognizContent((getString(R.string
                                        .Com_recognize_worldictionary_update_db_bookmark)),
                                getString(R.string.Com_update),
                                getString(R.string.Com_cancel));
                    } else if ((mHasSaveBookmarks && !mIsEntryBrowseMode && mIsBrowseMode) &&
                            (!mIsWantToChangeRecog && !mIsWantToChangeTrans)) {
                        closeRecogTransEditView();
                        hideKeyboard();
                    } else if (!mIsEntryBrowseMode && mIsBrowseMode && mTranslationLL
                            .getVisibility() == View.VISIBLE) {
                        closeRecogTransEditView();
                        hideKeyboard();
                    } else if (mIsBrowseMode && mIsEntryBrowseMode) {
                        if (mRecogFrameET.getText().toString().isEmpty() ||
                                mRecogFrameET.getText().toString().equals("")) {
                            dialogForCleanRecognizContent
                                    (getString(R.string
                                                    .Com_recognize_worldictionary_delete_db_bookmark),
                                            getString(R.string.Com_delete_doc_dialog_determine),
                                            getString(R.string.Com_cancel));
                        } else {
                            // A recognition change always asks to update. A translation-only
                            // change asks only when no bookmark was saved; otherwise the activity
                            // leaves directly.
                            if (mIsWantToChangeRecog ||
                                    (mIsWantToChangeTrans && !mHasSaveBookmarks)) {
                                dialogForSaveRecognizContent((getString(R.string
                                                .Com_recognize_worldictionary_update_db_bookmark)),
                                        getString(R.string.Com_update),
                                        getString(R.string.Com_cancel));
                            } else if (mIsWantToChangeTrans && mHasSaveBookmarks) {
                                stopVoice();
                                goBack(2);
                            } else if ((!mIsWantToChangeRecog && !mIsWantToChangeTrans)) {
                                stopVoice();
                                goBack(2);
                            }
                        }
                    } else {
                        // Fallback for every other state: stop voice and go back without
                        // prompting.
                        stopVoice();
                        goBack(2);
                    }
                }
            }
        });
        mRecogAndTransLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that the language screen was opened from this activity before it starts.
                mHasSettingLanguageForENTRY_RECOGNIZE = true;
                stopVoice();
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("RECOGNIZE_LANGUAGE", mRecognizeLanguage);
                bundle.putString("TRANSLATION_LANGUAGE", mTranslationLanguage);
                bundle.putBoolean("BROWSE_MODE", mIsBrowseMode);
                bundle.putInt("LANGUAGE_ENGINE", mWhichEngine);
                bundle.putInt("WHICH_APP", mWhichApp);
                bundle.putInt("ACTIONBAR_LAYOUT", mRecognizeLanguageSettingActionbarLayout);
                bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_LAYOUT",
                        mRecognizeLanguageSettingLayout);
                bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_ADAPTER_LAYOUT",
                        mRecognizeLanguageSettingRecogAdapterLayout);
                bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_TRANS_ADAPTER_LAYOUT",
                        mRecognizeLanguageSettingTransAdapterLayout);
                bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_BROWSE_ADAPTER_LAYOUT",
                        mRecognizeLanguaheSettingRecogBrowseAdapterLayout);
                bundle.putBoolean("REOGNIZE_LANGUAGE_SETTING_DONE_BUTTON",
                        mHasShowDoneBtn);
                bundle.putBoolean("REOGNIZE_LANGUAGE_TRANSLATION_ENGINE_CHANGE_OR_NOT",
                        mIsCannotChangeEngine);
                mIntent.putExtras(bundle);
                mIntent.setClass(Recognize.this, RecognizeLanguageSetting.class);
                // The language screen returns with request code 2000. Current languages, engine,
                // app and layout ids are passed so it can show the present choice.
                startActivityForResult(mIntent, 2000);
            }
        });

        mRecognizeSwitchTranslationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag makes this switch run at most once while it stays true; this listener
                // only ever sets it.
                if (!mHasSwitchRecogAndTrans) {
                    mHasSwitchRecogAndTrans = true;
                    // The translation language is kept before the swap, because the two calls
                    // below overwrite mTranslationLanguage.
                    String mTempLanguageString = mTranslationLanguage;
                    recognizeStringSwitchToTranslationString();
                    setTranslationLanguage();
                    TranslationStringSwitchToRecognizeString(mTempLanguageString);
                    // The returned array holds the mode at index 0 as a decimal string and the
                    // language name at index 1. A non-numeric index 0 makes parseInt throw
                    // NumberFormatException.
                    String[] changeRecognizeLanguageReturnArray = RecogLangManager
                            .changeRecognizeLanguage(Recognize.this, mOCRMode, mWhichApp);
                    mRecognizeMode = Integer.parseInt(changeRecognizeLanguageReturnArray[0]);
                    mRecognizeLanguage = changeRecognizeLanguageReturnArray[1];

                    mRecogActionBarTV.setText(mRecognizeLanguage);
                    mTranslationActionBarTV.setText(mTranslationLanguage);

                    Log.d("RecognizeTAG", "mRecognizeSwitchTranslationLL a mTranslationLanguage: " +
                            mTranslationLanguage + " mRecognizeLanguage: " + mRecognizeLanguage);
                    Log.d("RecognizeTAG", "a mTranslationID: " + mTranslationID + " mRecognizeMode: "
                            + mRecognizeMode);
                    // The previous result buffer, the shared recognition list, the canvas and the
                    // zoom are all reset. This keeps the rerun in the new language from showing or
                    // reusing old results.
                    for (int i = 0; i < mOcrDAJpegBufferResult.length; i++) {
                        mOcrDAJpegBufferResult[i] = (short) 0;
                    }
                    staticDocumentRecogInfoArrayList.clear();

                    if (mImageRecognize != null) {
                        mImageRecognize.setClearCanvas(true);
                        mImageRecognize.resetImageViewMatrix();
                    }
                    // The old translation no longer matches the new source language, so it is
                    // cleared before recognition restarts in the background.
                    mTranslateContent = "";
                    Toast.makeText(Recognize.this, getString(R.string.Com_recognize_start_recog),
                            Toast.LENGTH_SHORT).show();
                    new GetRecognizeFilesAsyncTask().execute();
                }
            }
        });
        // Run after the languages are set, so the switch icon matches the current pair.
        setActionBarLanguageSwitchIcon();
        // getActionBar returns null when the theme has no action bar. The custom view is then
        // never installed, though the listeners above are already attached.
        if (mActionBar != null) {
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setCustomView(actionBarLayout, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            // The transparent icon, together with hiding the title and home, leaves only the
            // custom layout visible across the full bar width.
            mActionBar.setIcon(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
        }

    }

    /**
     * Hides the soft keyboard for whatever view currently holds focus in the window, using the
     * decor view's token.
     */
    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) this.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 2 is HIDE_NOT_ALWAYS. A keyboard the user opened explicitly stays up; only an
            // implicitly shown one is hidden.
            imm.hideSoftInputFromWindow(this.getWindow().
                    getDecorView().getWindowToken(), 2);
        }
    }
}
