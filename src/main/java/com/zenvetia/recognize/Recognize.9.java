package com.zenvetia.recognize;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

public class Recognize extends Activity {

    public static Handler     staticRecognizeActivityHandler;

    private TextView          mRecogTitleTV;
    private ImageRecognizeView mImageRecognize;
    private EditText          mTranslationFrameET;
    private ImageView         mIdentVoiceIV, mIdentDeleteIV;
    private ImageView         mTranslationVoiceIV;
    private ImageView         mDoTranslation;
    private LinearLayout      mDeleteBtnLL;
    private LinearLayout      mTranslationBtnLL;
    private LinearLayout      mIdentVoiceBtnLL;
    private LinearLayout      mTranslationVoiceBtnLL;
    private LinearLayout      mShowRecognizeEditTextLL;
    private LinearLayout      mTranslationLL;
    private LinearLayout      mAnimationBackgroundView;
    private ArrayList<String> mTranslationLanguageArrayList;
    private ArrayList<String> mRecognizeLanguageArrayList;
    private AnimationDrawable mRecogAnimationDrawable;
    private AnimationDrawable mTransAnimationDrawable;

    private int               mWhichEngine;
    private int               mWhichApp;
    private TtsManager        mTtsManager;
    private LanguageManager   mLanguageManager;
    private EditText          mRecogFrameET;
    private String            mRecognizeContent;
    private String            mTranslateContent;
    private boolean           mIsBrowseMode;
    private boolean           mIsShowCounter;
    private boolean           mIsEntryBrowseMode;
    private FrameLayout       mAddFL;
    private ImageView         mAddIV;
    private boolean           mIsWorldictionayLiteVersion;
    private TextWatcher       mTextWatcher;
    private boolean           mIsTranslationVoice;
    private boolean           mIsRecognizeVoice;
    private LinearLayout      mMoreLL;
    private boolean           mIsWantToChangeRecog;
    private boolean           mIsWantToChangeTrans;
    private TextView          mAddCountTV;
    private LinearLayout      mShowRecognizeArrowEditTextLL;
    private ImageView         mShowRecognizeArrowEditTextIV;
    private FrameLayout       mRecognizeViewFrameLayout;
    private RelativeLayout    mTranslationBar;
    private LinearLayout      mReTranslationLL;

    private ArrayList<String> mForVoiceCuttingText;

    private boolean           mIsShowRecogEdittext;

    public static ArrayList<DocumentRecogInfo> staticDocumentRecogInfoArrayList;

    private static LiteFull   staticLiteFull;
    private int               mLiteCounter;
    private boolean           mIsShowWarmToast;
    private ArrayList<String> mTempText;
    private String            mUUID;

    /**
     * Wires up every view of the screen and its listeners from the mode fields (mWhichApp,
     * mWhichEngine, the browse flags), so those fields must be set before this runs; it also reads
     * mTextWatcher, mMoreLL and mImageRecognize, which it never assigns itself.
     */
    private void init() {

        // Keep the soft keyboard closed on entry; it is only opened when the user taps one of the
        // text areas below.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // init the TtsManager!
        if (mTtsManager == null) {
            mTtsManager = TtsManager.getInstance(this, mWhichEngine);
        }

        mLanguageManager = new LanguageManager(this, mWhichEngine, mWhichApp);

        mRecogAnimationDrawable = new AnimationDrawable();
        mTransAnimationDrawable = new AnimationDrawable();
        // Divide the string
        mForVoiceCuttingText = new ArrayList<String>();

        // The shared static list is replaced with an empty one on every init, dropping whatever a
        // previous instance left in it.
        staticDocumentRecogInfoArrayList = new ArrayList<DocumentRecogInfo>();
        // Both speaker animations get the same three frames at 500 ms each, about 1.5 s per loop;
        // for an mWhichApp value outside 0, 1 and 2 no frames are added and the animation has
        // nothing to show.
        switch (mWhichApp) {
        case 2:
        case 0:
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_01", "drawable",
                                                                getPackageName())), 500);
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_02", "drawable",
                                                                getPackageName())), 500);
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_03", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_01", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_02", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("ic_translation_speak_03", "drawable",
                                                                getPackageName())), 500);
            break;
        case 1:
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_1", "drawable",
                                                                getPackageName())), 500);
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_2", "drawable",
                                                                getPackageName())), 500);
            mRecogAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_3", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_1", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_2", "drawable",
                                                                getPackageName())), 500);
            mTransAnimationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("speak_3", "drawable",
                                                                getPackageName())), 500);
            break;
        }

        // Loop the frames until stopVoice switches the icon back, instead of playing through once.
        mRecogAnimationDrawable.setOneShot(false);
        mTransAnimationDrawable.setOneShot(false);

        mRecognizeLanguageArrayList = mLanguageManager.getRecognizeLanguage(mWhichEngine);
        mTranslationLanguageArrayList = mLanguageManager.getTranslationLanguage(mWhichEngine);

        // Runs after both language lists are loaded and before any view is looked up, so it must
        // not rely on the fields filled in below.
        setRecognizeLanguage();

        mTranslationLL = (LinearLayout) findViewById(R.id.linearLayout_translation);
        mAnimationBackgroundView = (LinearLayout) findViewById(R.id.background_view);
        mAddFL = (FrameLayout) findViewById(R.id.frameLayout_recog_add);
        mTranslationBtnLL = (LinearLayout) findViewById(R.id.linearLayout_translation_tts);
        mDeleteBtnLL = (LinearLayout) findViewById(R.id.linearLayout_delete);
        mIdentVoiceBtnLL = (LinearLayout) findViewById(R.id.linearLayout_ident_speaker);
        mTranslationVoiceBtnLL = (LinearLayout) findViewById(R.id.linearLayout_translation_speaker);
        mShowRecognizeEditTextLL = (LinearLayout) findViewById(R.id.linearLayou_recog_edittext_recog);
        mShowRecognizeArrowEditTextLL = (LinearLayout) findViewById(R.id.linearLayout_translation_arrow);
        mReTranslationLL = (LinearLayout) findViewById(R.id.linearLayout_retranslation);
        mRecognizeViewFrameLayout = (FrameLayout) findViewById(R.id.framelayout_test);
        mTranslationBar = (RelativeLayout) findViewById(R.id.linearlayout_translation_title);

        mTranslationVoiceIV = (ImageView) findViewById(R.id.imageview_translation_speaker);
        mIdentVoiceIV = (ImageView) findViewById(R.id.imageview_ident_speaker);
        mIdentDeleteIV = (ImageView) findViewById(R.id.imageview_ident_delete);
        mDoTranslation = (ImageView) findViewById(R.id.imageview_translation);
        mShowRecognizeArrowEditTextIV = (ImageView) findViewById(R.id.imageview_translation_arrow);
        mAddIV = (ImageView) findViewById(R.id.imageview_recog_add);

        mRecogFrameET = (EditText) findViewById(R.id.edittext_ident);
        mTranslationFrameET = (EditText) findViewById(R.id.edittext_translation);

        mRecogTitleTV = (TextView) findViewById(R.id.textView_recog_add);// only for browse activity
        mAddCountTV = (TextView) findViewById(R.id.textview_all_file_count);
        // mTextWatcher must already be assigned here; if it is null at this point no watcher is
        // ever attached to the recognize field.
        mRecogFrameET.addTextChangedListener(mTextWatcher);

        // Entries opened for browsing in app 0 cannot be deleted from this screen.
        if ((mWhichApp == 0) && mIsEntryBrowseMode && mIsBrowseMode) {
            mDeleteBtnLL.setVisibility(View.GONE);
        }
        if (mIsShowCounter == false) {
            mAddCountTV.setVisibility(View.GONE);
        } else {
            mAddCountTV.setVisibility(View.VISIBLE);
        }

        // The title text is kept only in browse mode for apps 0 and 2; app 1 never offers
        // re-translation.
        switch (mWhichApp) {
        case 2:
            if ((mIsBrowseMode == false) && (mIsEntryBrowseMode == false)) {
                mRecogTitleTV.setVisibility(View.GONE);
            }
            break;
        case 0:
            if ((mIsBrowseMode == false) && (mIsEntryBrowseMode == false)) {
                mRecogTitleTV.setVisibility(View.GONE);
            }
            break;
        case 1:
            mReTranslationLL.setVisibility(View.GONE);
            break;
        }

        mReTranslationLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-translation starts only when mTempText exists and is empty, meaning no split
                // translation is still pending; while chunks remain, taps are ignored.
                if ((mTempText != null) && (mTempText.size() == 0)) {
                    divideTranslation();
                }
            }
        });

        mTranslationLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag records that the user means to edit the translation by hand, which the
                // text handling elsewhere checks before overwriting it.
                mIsWantToChangeTrans = true;
                mTranslationFrameET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });

        mShowRecognizeEditTextLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsWantToChangeRecog = true;
                mRecogFrameET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });

        mShowRecognizeArrowEditTextLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrow acts as a toggle: while the recognize text is hidden it opens it,
                // provided there is text, and otherwise it collapses it and returns to adding.
                if (mShowRecognizeEditTextLL.getVisibility() == View.GONE) {
                    String tempStringSt = mRecogFrameET.getText().toString();
                    if (tempStringSt == null) {
                        Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                    } else if (tempStringSt.equals("")) {
                        Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                    } else if ((tempStringSt != null) && !tempStringSt.equals("")) {
                        mIsShowRecogEdittext = true;
                        showTransDeleteVoicIcon(0);

                        mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);
                        switch (mWhichApp) {
                        case 1:
                            mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                                   R.drawable.explorer_triangle_nagative_selector));
                            break;
                        case 0:
                            mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                                   R.drawable.worldictionary_arrow_down_selector));
                            break;
                        case 2:
                            mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                                   R.drawable.worldictionary_arrow_down_selector));
                            break;
                        }
                        mShowRecognizeEditTextLL.setVisibility(View.VISIBLE);
                        // Clearing the stored translation means the next translate pass starts
                        // again from nothing.
                        mTranslateContent = "";

                    }
                } else {
                    mIsShowRecogEdittext = false;
                    switch (mWhichApp) {
                    case 1:
                        mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                               R.drawable.explorer_triangle_position_selector_a));
                        break;
                    case 0:
                        // mMoreLL is used only for apps 0 and 2, so it must be assigned before
                        // this point for those apps or this line throws.
                        mMoreLL.setVisibility(View.GONE);
                        mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                               R.drawable.worldictionary_arrow_up_selector));
                        break;
                    case 2:
                        mMoreLL.setVisibility(View.GONE);
                        mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(
                                                               R.drawable.worldictionary_arrow_up_selector));
                        break;
                    }
                    // hide the recognize edit text and show the add frame again
                    mIdentVoiceBtnLL.setVisibility(View.GONE);
                    mShowRecognizeEditTextLL.setVisibility(View.GONE);
                    mAddFL.setVisibility(View.VISIBLE);
                    mShowRecognizeArrowEditTextLL.setVisibility(View.VISIBLE);
                    showTransDeleteVoicIcon(1);
                    showTransDeleteVoicIcon(2);
                    // Any speech still playing is stopped before leaving the edit view, so the
                    // animation and flags do not outlive it.
                    stopVoice();
                    goBack(3);
                }

            }
        });

        mTranslationBtnLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTranslationLL.getVisibility() == View.GONE) {
                    String tempStringSt = mRecogFrameET.getText().toString();
                    if (tempStringSt == null) {
                        Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                    } else if (tempStringSt.equals("")) {
                        Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                    } else if ((tempStringSt != null) && !tempStringSt.equals("")) {
                        // Translating switches the screen into browse mode, which from here on
                        // changes the language icon and the layout.
                        mIsBrowseMode = true;

                        setActionBarLanguageSwitchIcon();

                        if (mWhichApp == 0) {
                            mMoreLL.setVisibility(View.VISIBLE);
                            mRecogTitleTV.setVisibility(View.VISIBLE);
                            // Only app 0 gives the entry a new 16-character id when it is
                            // translated.
                            mUUID = getUniqueID(16);
                        }
                        mShowRecognizeArrowEditTextLL.setVisibility(View.GONE);
                        mIdentVoiceBtnLL.setVisibility(View.VISIBLE);
                        mTranslationBtnLL.setVisibility(View.GONE);
                        mTranslationLL.setVisibility(View.VISIBLE);
                        mTranslationBar.setVisibility(View.VISIBLE);
                        mShowRecognizeEditTextLL.setVisibility(View.VISIBLE);
                        mRecognizeViewFrameLayout.setVisibility(View.GONE);
                        mAddFL.setVisibility(View.GONE);
                        mTranslateContent = "";

                        // Runs last, after the layout has switched to the translation view, since
                        // it fills the translation field that has just been made visible.
                        divideTranslation();

                    }
                }
            }
        });

        mAddFL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A touched block on the image takes priority: the dialog path runs instead of a
                // direct add and does not touch the lite counter.
                if (mImageRecognize.checkHasTouchBlock()) {
                    dialogForAddRecognizeContent();
                } else {
                    // the lite version of app 0 stops adding after 300 entries
                    boolean canAddCount = true;
                    if ((mWhichApp == 0) && mIsWorldictionayLiteVersion) {
                        // mLiteCounter counts from 0, so the 300th add is still allowed at 299 and
                        // only the 301st attempt is refused; the limit applies only when mWhichApp
                        // is 0.
                        if (mLiteCounter > 299) {
                            canAddCount = false;
                        }
                    }
                    if (canAddCount) {
                        addRecognizeContent();
                        // The counter grows for any lite build, even when mWhichApp is not 0 and
                        // no limit is checked, so it can pass 299 without ever blocking there.
                        if (mIsWorldictionayLiteVersion) {
                            mLiteCounter++;
                        }
                    } else {
                        // When the limit is reached nothing is added, and the callback is told
                        // only if a LiteFull listener has been registered in the static field;
                        // otherwise the tap does nothing.
                        if (staticLiteFull != null) {
                            staticLiteFull.onLiteFull(mLiteCounter, staticRecognizeActivityHandler, Recognize.this);
                        }
                    }

                }

            }
        });

        // An entry reopened in browse mode shows both texts at once; with no stored translation it
        // tries to obtain one instead of leaving the field blank.
        if (mIsBrowseMode && mIsEntryBrowseMode) {
            mAddCountTV.setVisibility(View.GONE);
            mRecogFrameET.setText(mRecognizeContent);
            mTranslationFrameET.setText(mTranslateContent);
            mShowRecognizeEditTextLL.setVisibility(View.VISIBLE);
            mTranslationBtnLL.setVisibility(View.GONE);
            mTranslationLL.setVisibility(View.VISIBLE);
            mTranslationBar.setVisibility(View.VISIBLE);
            mIdentVoiceBtnLL.setVisibility(View.VISIBLE);
            mAddFL.setVisibility(View.GONE);
            mShowRecognizeArrowEditTextLL.setVisibility(View.GONE);
            mRecogTitleTV.setVisibility(View.VISIBLE);
            if ((mTranslateContent == null) || mTranslateContent.equals("")) {
                checkBrowseModeTransContent();
            }
        } else {
            showTransDeleteVoicIcon(1);
        }

        mRecogFrameET.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                mIsWantToChangeRecog = true;
                // Returning false lets the touch reach the EditText, so the cursor and keyboard
                // still work; the listener only marks that the user wants to edit.
                return false;
            }
        });

        mTranslationFrameET.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mIsWantToChangeTrans = true;
                return false;
            }
        });

        mDeleteBtnLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String tempStringSt = mRecogFrameET.getText().toString();
                if (tempStringSt == null) {
                    Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                } else if (tempStringSt.equals("")) {
                    Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                } else if ((tempStringSt != null) && !tempStringSt.equals("")) {
                    dialogForDeleteRecognizeContent(0,
                                            getString(R.string.Menu_delete_recognize_content),
                                            getString(R.string.Com_delete_doc_dialog_determine), getString(R.string.Com_no));
                }
            }
        });

        mIdentVoiceBtnLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reading the recognized text aloud requires a network connection; without one
                // only a toast is shown.
                boolean internetttt = Utility.checkInternetConnection(Recognize.this);
                if (internetttt) {
                    // Playback is a toggle: a first tap starts speaking, a second tap while it is
                    // speaking stops it.
                    if (mIsRecognizeVoice == false) {
                        // Only one voice plays at a time, so translation playback is stopped
                        // before recognition playback starts.
                        if (mIsTranslationVoice) {
                            stopVoice();
                        }
                        String tempStringSt = mRecogFrameET.getText().toString();
                        if (tempStringSt == null) {
                            Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                        } else if (tempStringSt.equals("")) {
                            Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                        } else if ((tempStringSt != null) && !tempStringSt.equals("")) {
                            mIsRecognizeVoice = true;
                            mIsShowWarmToast = false;
                            mRecognizeContent = "";
                            // The text is read again right before speaking, so doVoice always uses
                            // what is in the field at this moment; the empty string assigned above
                            // is overwritten at once.
                            mRecognizeContent = mRecogFrameET.getText().toString();
                            mIdentVoiceIV.setImageDrawable(mRecogAnimationDrawable);
                            mRecogAnimationDrawable.start();
                            doVoice(0);
                        }
                    } else {
                        stopVoice();
                    }
                } else {
                	Toast.makeText(Recognize.this, getText(R.string.Net_network_failed_alert_dlg_message), Toast.LENGTH_SHORT).show();
                }

            }

        });

        mTranslationVoiceBtnLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The translation speaker does nothing while the translation panel is hidden.
                if (mTranslationLL.getVisibility() == View.VISIBLE) {

                    // Unlike the recognize speaker, this one stops any running recognize voice
                    // even when the same tap is then used to stop translation playback.
                    if (mIsRecognizeVoice) {
                        stopVoice();
                    }
                    if (mIsTranslationVoice == false) {
                        String tempStringSt = mTranslationFrameET.getText().toString();
                        if (tempStringSt == null) {
                            Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                        } else if (tempStringSt.equals("")) {
                            Toast.makeText(Recognize.this, getText(R.string.Com_empty), Toast.LENGTH_SHORT).show();
                        } else if ((tempStringSt != null) && !tempStringSt.equals("")) {
                            mIsTranslationVoice = true;
                            mIsShowWarmToast = false;
                            // The translation language is set before doVoice(1) so speech uses the
                            // target language rather than the recognize language set earlier in
                            // init.
                            setTranslationLanguage();
                            mTranslateContent = "";
                            mTranslateContent = mTranslationFrameET.getText().toString();
                            mTranslationVoiceIV.setImageDrawable(mTransAnimationDrawable);
                            mTransAnimationDrawable.start();
                            doVoice(1);
                        }
                    } else {
                        stopVoice();
                    }
                }

            }

        });

    }

}
