/*
 * Splits recognized text into chunks, translates them one at a time through an engine manager, and
 * passes the joined result to a caller's Handler. It also maps language choices to codes and OCR
 * mode numbers. divideTranslation queues the chunks and starts the first one. Each result is
 * appended to a shared buffer, and then an internal Handler drops the finished chunk and starts
 * the next. When the queue empties, that Handler sends the buffer to the Handler and id given in
 * setHandler. Each chunk reads mOCRMode, mTranslationID and mWhichEngine when it starts, so a
 * change takes effect from the next chunk.
 */
package com.zenvetia.recognize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Per-run state lives in fields: the chunk queue, the buffer and the target handler. Starting a
 * new divideTranslation run clears the queue and buffer. A result still in flight from the earlier
 * run then lands in the new buffer and removes the new head chunk.
 */
public class RecognizeTransfer {

    /**
     * Same object as mActivity. It is used for string resources, the connectivity check, toasts
     * and the language manager lookups.
     */
    private Context mContext;
    /**
     * Its runOnUiThread hands each finished chunk back to the chain in attachTranslationContent.
     */
    private Activity mActivity;

    /**
     * Placed in Message.what for the final result sent to mCallerHandelr. Only setHandler sets it,
     * so it stays 0 until that call.
     */
    private int mResultId;
    /**
     * Receives the joined translation once the queue empties. While it is null, the run completes
     * and its result is dropped.
     */
    private Handler mCallerHandelr;
    /**
     * Drives the chunk chain. Every release method sets it to null, after which finished chunks
     * post nothing.
     */
    private Handler mRecognizeTransferHandler;
    private RecognizeTransferParameter mRecognizeTransferParameter;

    /**
     * The value 6 selects the searchBaidu path. Any other value goes to EngineManager.doTranslate,
     * which also receives the number. It is passed to TtsManager.getInstance only in init.
     */
    private int mWhichEngine;
    /**
     * Mode number set by setRecognizeLanguage, and 0 before any call. Each chunk uses it to look
     * up the source language strings, and divideString uses it to choose the split marks.
     */
    private int mOCRMode;
    private int mWhichApp = -1;

    /**
     * Target language code stored by the two translation setters. The non-6 path sends it
     * unchanged to doTranslate; the engine-6 path maps it through TranslateLangManager.
     */
    private String mTranslationID = "";
    /**
     * Accumulates the translated chunks in order. divideTranslation resets it to empty, and the
     * handler reads it when the chain ends.
     */
    private String mTranslateContent = "";
    private String mRecognizeLanguage = "";
    /**
     * Code set together with mOCRMode, such as "zh-TW-Ver". getDefineIDFromRecognizeID maps such
     * codes back to the IDs that setRecognizeLanguage accepts.
     */
    private String mRecognizeID = "";
    private String mTranslationLanguage = "";
    /**
     * Translation of the latest chunk. It is appended to mTranslateContent and then cleared on the
     * UI thread.
     */
    private String mTempTextForTrans;
    /**
     * Pending chunks. The head is the chunk being translated, and it is removed only after its
     * result has been appended. The size of the list is therefore the number of chunks not yet
     * finished.
     */
    private ArrayList<String> mTempText;
    private SharedPreferences mPreferences = null;
    private EngineManager mEngineManager;
    private TtsManager mTtsManager;

    /**
     * The cast throws ClassCastException when aContext is not an Activity. init runs here, so the
     * internal Handler binds to the Looper of the calling thread, and that thread must have one.
     */
    public RecognizeTransfer(Context aContext, int aWhichEngine) {

        mContext = aContext;
        mActivity = (Activity) mContext;
        mWhichEngine = aWhichEngine;
        init();

    }

    /**
     * Stops speech if it is playing, closes the TTS manager, and drops every helper and the
     * internal handler. A chunk that finishes after this finds mRecognizeTransferHandler null and
     * posts nothing, so the caller gets no result for that run.
     */
    public void Release() {
        if (mTempText != null) {
            mTempText = null;
        }
        if (mPreferences != null) {
            mPreferences = null;
        }
        if (mEngineManager != null) {
            mEngineManager = null;
        }
        if (mTtsManager != null) {
            if (mTtsManager.isSpeaking()) {
                mTtsManager.stop();
            }
            mTtsManager.close();
            mTtsManager = null;
        }
        if (mRecognizeTransferHandler != null) {
            mRecognizeTransferHandler = null;
        }
    }

    /**
     * Same as Release, except that the TTS manager is stopped if speaking but not closed; the
     * reference is only dropped.
     */
    public void Release1() {
        if (mTempText != null) {
            mTempText = null;
        }
        if (mPreferences != null) {
            mPreferences = null;
        }
        if (mEngineManager != null) {
            mEngineManager = null;
        }
        if (mTtsManager != null) {
            if (mTtsManager.isSpeaking()) {
                mTtsManager.stop();
            }
            mTtsManager = null;
        }
        if (mRecognizeTransferHandler != null) {
            mRecognizeTransferHandler = null;
        }
    }

    /**
     * Same as Release, except that speech is not stopped first and close is called directly.
     */
    public void Release2() {
        if (mTempText != null) {
            mTempText = null;
        }
        if (mPreferences != null) {
            mPreferences = null;
        }
        if (mEngineManager != null) {
            mEngineManager = null;
        }
        if (mTtsManager != null) {
             mTtsManager.close();
             mTtsManager = null;
        }
        if (mRecognizeTransferHandler != null) {
            mRecognizeTransferHandler = null;
        }
    }

    private void init() {

        mTempText = new ArrayList<String>();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEngineManager = new EngineManager(mContext);

        // The TTS manager is fetched with the engine number in effect at construction.
        // setEngineMode does not fetch it again.
        if (mTtsManager == null)
            mTtsManager = TtsManager.getInstance(mContext, mWhichEngine);
        // Built without a Looper argument, so messages are handled on the thread that ran the
        // constructor. attachTranslationContent posts to it from the UI thread.
        mRecognizeTransferHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Arrives after each chunk's result has been appended. It removes the finished
                // head chunk and starts the next one. Example with three chunks: after chunk 1,
                // two remain and chunk 2 starts with nothing sent yet. After chunk 3, the queue is
                // empty, doTranslation does nothing, and the buffer goes to the caller.
                if (msg.what == R.id.recognize_do_translation) {
                    if(mTempText != null && mTempText.size() > 0){
                        mTempText.remove(0);
                        doTranslation();
                    }
                    // Checked after doTranslation, which clears the queue when the connection is
                    // gone. In that case the caller still receives the text translated so far. An
                    // offline first chunk, started from divideTranslation, sends nothing at all.
                    if(mTempText != null && mTempText.isEmpty()){
                        Message translationMsg = new Message();
                        translationMsg.what = mResultId;
                        translationMsg.obj = mTranslateContent;

                        if (mCallerHandelr != null) {
                            mCallerHandelr.sendMessage(translationMsg);
                        }
                    }
                } else if(msg.what == R.id.search_baidu_result){
                    String[] lang = (String [] )msg.obj;
                    mTempTextForTrans = lang[0];

                    mTranslateContent += mTempTextForTrans;
                    attachTranslationContent();
                }
                super.handleMessage(msg);
            }
        };
        // Hands this handler to the engine manager. searchBaidu returns nothing, so engine-6
        // results reach this class only through the search_baidu_result case above.
        if (mEngineManager != null) {
            mEngineManager.setHandler(mRecognizeTransferHandler);
        }
    }

    /**
     * Both values are read only when the queue empties. Setting them any time before the last
     * chunk finishes is therefore enough.
     */
    public void setHandler(Handler aHandler, int aResultId) {
        mCallerHandelr = aHandler;
        mResultId = aResultId;
    }

    /**
     * Needs mTempText non-null, which holds from construction until a release method runs. Chunks
     * are cut at about 500 characters. Empty content gives one empty chunk, which
     * translationRecognizeContent ignores, so the caller gets no message.
     */
    public void divideTranslation(String content) {
        mTempText.clear();
        mTempText = divideString(content, 500);
        mTranslateContent = "";
        doTranslation();
    }

    /**
     * Sends only the head chunk and leaves it in the queue. The handler removes it after its
     * result is in, which keeps the translations strictly one at a time and in order.
     */
    private void doTranslation() {
        if (mTempText != null && mTempText.size() > 0) {
            final String aRecogContent = mTempText.get(0);
            translationRecognizeContent(aRecogContent);
        }
    }

    private void translationRecognizeContent(final String aRecogContent) {
        // A null or empty chunk posts nothing, so the chain stops here and the caller receives no
        // result for the run.
        if (aRecogContent == null || aRecogContent.equals("")) {
            // Do nothing
        } else {
            if (Utility.checkInternetConnection(mContext)) {
                Log.d("RecognizeTAG", "aRecogContent: " + aRecogContent);
                // Engine 6 converts both sides to Baidu language strings. The call returns at
                // once, and the translation comes back later as a search_baidu_result message.
                if (mWhichEngine == 6) {
                    String recogLang = RecogLangManager.getLangStrByKernelLangID(mOCRMode);
                    String recogFullLang = RecogLangManager.getCurBaiduSearchLangStringId(mContext, recogLang);
                    String transFullLang = TranslateLangManager.getCurBaiduSearchLangStringId(mContext, mTranslationID);
                    searchBaidu(aRecogContent, recogFullLang, transFullLang);
                }else {
                    // Other engines: doTranslate returns the text directly, so it runs on a new
                    // thread. The source language comes from the Google mapping, and
                    // mTranslationID is sent as the target code unchanged.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            String aRecogLang = RecogLangManager.getLangStrByKernelLangID(mOCRMode);
                            String aRecogLangID = RecogLangManager.getCurGoogleSearchLangStringId(mContext, aRecogLang);
                            String aTranLangID = mTranslationID;
                            // After a release, mEngineManager is null and the chunk counts as an
                            // empty translation.
                            if(mEngineManager != null) {
                                mTempTextForTrans = mEngineManager.doTranslate(aRecogContent, aRecogLangID, aTranLangID, mWhichEngine);
                            } else {
                                mTempTextForTrans = "";
                            }

                            // Appended on the worker thread. attachTranslationContent then moves
                            // to the UI thread before posting the next step.
                            mTranslateContent += mTempTextForTrans;

                            Log.d("RecognizeTAG", "mTempTextForTrans: " + mTempTextForTrans);
                            attachTranslationContent();
                        }
                    }).start();
                }
            } else {
                // With no connection, the queue is emptied and a toast is shown. Whether the
                // caller still gets the partial buffer depends on the handler check that follows a
                // chained call.
                mTempText.clear();
                Toast.makeText(mContext, mContext.getText(R.string.Net_network_failed_alert_dlg_message),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Advances the chain only when the accumulated buffer is non-empty, not merely when the latest
     * piece is non-empty. If the first chunk returns "", the chain stops without a callback. If
     * chunk 2 returns "" after chunk 1 gave text, the chain still moves on.
     */
    private void attachTranslationContent() {

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String translationContent = mTranslateContent;
                if (translationContent != null && !translationContent.isEmpty()) {
                    // Clears the last piece on the UI thread; the text itself is already in
                    // mTranslateContent.
                    mTempTextForTrans = "";
                    Message translationMsg = new Message();
                    translationMsg.what = R.id.recognize_do_translation;
                    if (mRecognizeTransferHandler != null) {
                        mRecognizeTransferHandler.sendMessage(translationMsg);
                    }
                }
            }
        });

    }

    private void searchBaidu(String content, String aRecogLangID,
                             String aTranLangID) {
        // After a release, mEngineManager is null, nothing is sent, and the chain stops without a
        // result.
        if (mEngineManager != null) {
            mEngineManager.doTranslateBaidu(content, aRecogLangID,
                    aTranLangID, mWhichEngine);
        }
    }

    // Splits the text into chunks of about "size" characters, cutting after a
    // punctuation mark or, failing that, after a space.
    private ArrayList<String> divideString(String strOrigin, int size) {
        // Text no longer than size comes back as a single element. Longer text is cut window by
        // window, and each chunk keeps the character it was cut at. Every chunk starts where the
        // previous one ended, so joining the list gives back strOrigin exactly.
        int length = strOrigin.length();
        ArrayList<String> subString = new ArrayList<String>();
        if (length > size) {
            String[] split_marks;
            int space_chance;
            // The wider set of ten marks applies only when mOCRMode is 1, 2 or 3, and the scan
            // then stops at the first mark found from the right. Otherwise only "." counts, and
            // space_chance 1 lets the scan run through the whole window.
            if (mOCRMode != 1 && mOCRMode != 2 && mOCRMode != 3) {
                split_marks = new String[]{"."};
                space_chance = 1;
            } else {
                split_marks = new String[]{"\u3002", ".", "\uff1b", ";", "\uff01",
                        "!", "\uff1f", "?", "\uff0c", ","};
                space_chance = 0;
            }
            // Start index of the next chunk in strOrigin.
            int display_content_place = 0;
            while (display_content_place < length) {
                int remain = length - display_content_place;
                String subTem;
                // True when remain >= size. A tail of exactly size characters still goes through
                // the scan and may be cut once more at a mark or space.
                if (size < remain + 1) {
                    int end_place = display_content_place + size;
                    int destination_place_spl = end_place;
                    int destination_place_space = end_place;
                    // Scans the window backward. In period-only mode the scan never breaks, so
                    // later matches overwrite destination_place_spl and the cut falls after the
                    // leftmost period. The space index is set once, so it keeps the rightmost
                    // space. Example: "Hi. You. There", size 10: the window 0..9 holds periods at
                    // 2 and 7, and the cut gives "Hi.". Next come " You." and then " There".
                    for (int i = end_place - 1; i >= display_content_place; i--) {
                        char temp = strOrigin.charAt(i);
                        for (int j = 0; j < split_marks.length; j++) {
                            if (temp == split_marks[j].charAt(0)) {
                                destination_place_spl = i;
                                break;
                            }
                        }
                        // Breaking on the first match from the right makes the wider mode cut
                        // after the rightmost mark. For the example above, the first chunk would
                        // be "Hi. You.".
                        if (destination_place_spl != end_place && space_chance == 0) {
                            break;
                        }
                        if (destination_place_space == end_place && temp == ' ') {
                            destination_place_space = i;
                        }
                    }
                    // No mark in the window, so the cut goes after the rightmost space.
                    if (destination_place_spl == end_place) {
                        if (destination_place_space == end_place) {
                            // No space either. Stepping back one makes the +1 below yield exactly
                            // size characters, a hard cut at the window end.
                            destination_place_space--;
                        }
                        // The end index reduces to destination_place_space + 1, so the space stays
                        // at the end of this chunk and the next chunk starts after it.
                        subTem = strOrigin.substring(display_content_place,
                                destination_place_space
                                        - display_content_place + 1
                                        + display_content_place);
                        destination_place_space++;
                    } else {
                        // The end index reduces to destination_place_spl + 1, so the mark stays
                        // with this chunk.
                        subTem = strOrigin.substring(display_content_place,
                                destination_place_spl
                                        - display_content_place + 1
                                        + display_content_place);
                        destination_place_space = destination_place_spl + 1;
                    }
                    // The next chunk starts right after the cut character, so no character is
                    // skipped or repeated.
                    display_content_place = destination_place_space;
                } else {
                    // The remaining tail is shorter than size and is taken whole.
                    subTem = strOrigin.substring(display_content_place,
                            remain + display_content_place);
                    // Moves past the end so the loop exits after this final chunk.
                    display_content_place = length + 1;
                }
                if (subTem != null)
                    subString.add(subTem);
            }
        } else {
            subString.add(strOrigin);
        }
        return subString;
    }

    /**
     * Returns the mode number (for example 262145), not an ID that setRecognizeLanguage accepts.
     */
    public int getRecognizeLanguageID() {
        return mOCRMode;
    }

    public String getRecognizeID() {
        return mRecognizeID;
    }

    /**
     * Turns a code such as mRecognizeID back into an ID for setRecognizeLanguage. Unknown codes
     * fall back to 3, which is "en". Both "ja-Ver" and "ja-Hor" give 35, and no code gives 2 or
     * 36. Example: "zh-CN-Hor" gives 34, and setRecognizeLanguage(34) sets mode 262146 with code
     * "zh-CN-Hor".
     */
    public int getDefineIDFromRecognizeID(String caption) {
        int ID = 3;
        if (caption.equals("zh-TW")){
            ID = 0;
        }else if (caption.equals("zh-CN")){
            ID = 1;
        }else if (caption.equals("zh-TW-Ver")){
            ID = 31;
        }else if (caption.equals("zh-TW-Hor")){
            ID = 32;
        }else if (caption.equals("zh-CN-Ver")){
            ID = 33;
        }else if (caption.equals("zh-CN-Hor")){
            ID = 34;
        }else if (caption.equals("ja")){
            ID = 4;
        }else if (caption.equals("ja-Ver") || caption.equals("ja-Hor")){
            ID = 35;
        } else if(caption.equals("ko")){
            ID = 5;
        }else if(caption.equals("en")){
            ID = 3;
        }else if(caption.equals("id")){
            ID = 6;
        }else if(caption.equals("fr")){
            ID = 7;
        }else if(caption.equals("de")){
            ID = 8;
        }else if(caption.equals("it")){
            ID = 9;
        }else if(caption.equals("es")){
            ID = 10;
        }else if(caption.equals("pt")) {
            ID = 11;
        }else if(caption.equals("nl")) {
            ID = 12;
        }else if(caption.equals("cs")) {
            ID = 13;
        }else if(caption.equals("da")) {
            ID = 14;
        }else if(caption.equals("fi")) {
            ID = 15;
        }else if(caption.equals("hu")) {
            ID = 16;
        }else if(caption.equals("no")) {
            ID = 17;
        }else if(caption.equals("pl")) {
            ID = 18;
        }else if(caption.equals("ro")) {
            ID = 19;
        }else if(caption.equals("ru")) {
            ID = 20;
        }else if(caption.equals("sk")) {
            ID = 21;
        }else if(caption.equals("sv")) {
            ID = 22;
        }else if(caption.equals("ar")) {
            ID = 23;
        }else if(caption.equals("el")) {
            ID = 24;
        }else if(caption.equals("vi")) {
            ID = 25;
        }else if(caption.equals("tr")) {
            ID = 26;
        }else if(caption.equals("sl")) {
            ID = 27;
        }else if(caption.equals("hr")) {
            ID = 28;
        }else if(caption.equals("th")) {
            ID = 29;
        }else if(caption.equals("ms")) {
            ID = 30;
        }else if(caption.equals("hi")) {
            ID = 37;
        }
        return ID;
    }

    /**
     * Sets mOCRMode, mRecognizeID and the display name together, then returns that name. An
     * unknown ID changes nothing and returns the previous name, which is "" before any valid call.
     * Several IDs share one mode number and differ only in code and name: 0, 31 and 32 all give
     * 262145.
     */
    public String setRecognizeLanguage(int ID) {
        switch (ID) {
            case 0:
                mOCRMode = 262145;
                mRecognizeID = "zh-TW";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_chinese_traditional);
                break;
            case 1:
                mOCRMode = 262146;
                mRecognizeID = "zh-CN";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_chinese_ch);
                break;
            // Same code as case 0 but a different mode number. The display name depends on whether
            // mWhichApp is 0.
            case 2:
                mOCRMode = 393217;
                mRecognizeID = "zh-TW";
                if (mWhichApp == 0) {
                    mRecognizeLanguage = mContext
                            .getString(R.string.recogaar_Lang_recog_chinese_traditional);
                } else {
                    mRecognizeLanguage = mContext
                            .getString(R.string.recogaar_Lang_recog_chinese_cantonese);
                }
                break;
            case 3:
                mOCRMode = 5;
                mRecognizeID = "en";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_english);
                break;
            case 4:
                mOCRMode = 262147;
                mRecognizeID = "ja";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_japan);
                break;
            case 5:
                mOCRMode = 262148;
                mRecognizeID = "ko";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_korea);
                break;
            case 6:
                mOCRMode = 27;
                mRecognizeID = "id";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_indonesia);
                break;
            case 7:
                mOCRMode = 6;
                mRecognizeID = "fr";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_french);
                break;
            case 8:
                mOCRMode = 7;
                mRecognizeID = "de";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_german);
                break;
            case 9:
                mOCRMode = 9;
                mRecognizeID = "it";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_italy);
                break;
            case 10:
                mOCRMode = 10;
                mRecognizeID = "es";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_spain);
                break;
            case 11:
                mOCRMode = 12;
                mRecognizeID = "pt";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_portugal);
                break;
            case 12:
                mOCRMode = 8;
                mRecognizeID = "nl";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_netherlands);
                break;
            case 13:
                mOCRMode = 22;
                mRecognizeID = "cs";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_czech);
                break;
            case 14:
                mOCRMode = 14;
                mRecognizeID = "da";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_denmark);
                break;
            case 15:
                mOCRMode = 15;
                mRecognizeID = "fi";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_finland);
                break;
            case 16:
                mOCRMode = 19;
                mRecognizeID = "hu";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_hungary);
                break;
            case 17:
                mOCRMode = 13;
                mRecognizeID = "no";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_norway);
                break;
            case 18:
                mOCRMode = 18;
                mRecognizeID = "pl";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_poland);
                break;
            case 19:
                mOCRMode = 21;
                mRecognizeID = "ro";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_romania);
                break;
            case 20:
                mOCRMode = 17;
                mRecognizeID = "ru";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_russian);
                break;
            case 21:
                mOCRMode = 23;
                mRecognizeID = "sk";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_slovakia);
                break;
            case 22:
                mOCRMode = 11;
                mRecognizeID = "sv";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_sweden);
                break;
            case 23:
                mOCRMode = 28;
                mRecognizeID = "ar";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_arabic);
                break;
            case 24:
                mOCRMode = 25;
                mRecognizeID = "el";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_Greek);
                break;
            case 25:
                mOCRMode = 30;
                mRecognizeID = "vi";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_Vietnam);
                break;
            case 26:
                mOCRMode = 16;
                mRecognizeID = "tr";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_Trans_Lang_Turkish);
                break;
            case 27:
                mOCRMode = 20;
                mRecognizeID = "sl";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_Trans_Lang_Slovenian);
                break;
            case 28:
                mOCRMode = 24;
                mRecognizeID = "hr";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_Trans_Lang_Croatian);
                break;
            case 29:
                mOCRMode = 32;
                mRecognizeID = "th";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_Trans_Lang_Thai);
                break;
            case 30:
                mOCRMode = 31;
                mRecognizeID = "ms";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_Trans_Lang_Malay);
                break;
            case 31:
                mOCRMode = 262145;
                mRecognizeID = "zh-TW-Ver";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_chinese_traditional_vertical);
                break;
            case 32:
                mOCRMode = 262145;
                mRecognizeID = "zh-TW-Hor";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_chinese_traditional_horizontal);
                break;
            case 33:
                mOCRMode = 262146;
                mRecognizeID = "zh-CN-Ver";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_chinese_ch_vertical);
                break;
            case 34:
                mOCRMode = 262146;
                mRecognizeID = "zh-CN-Hor";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_chinese_ch_horizontal);
                break;
            case 35:
                mOCRMode = 262147;
                mRecognizeID = "ja-Ver";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_japan_vertical);
                break;
            case 36:
                mOCRMode = 262147;
                mRecognizeID = "ja-Hor";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_recog_japan_horizontal);
                break;
            case 37:
                mOCRMode = 33;
                mRecognizeID = "hi";
                mRecognizeLanguage = mContext
                        .getString(R.string.recogaar_Lang_Trans_Lang_Hindi);
                break;
            default:
                break;
        }
        return mRecognizeLanguage;
    }

    /**
     * Read again for every chunk, so a change during a run switches the path used by later chunks.
     * The TTS manager obtained in init stays as it was.
     */
    public void setEngineMode(int aWhichEngine){
        mWhichEngine = aWhichEngine;
    }

    public int getEngineMode() {
        return mWhichEngine;
    }

    /**
     * Stores the code as given with no check. Non-6 engines receive it as the target code
     * unchanged.
     */
    public void setTranslationLanguageID(String langString) {
        mTranslationID = langString;
    }

    public String getTranslationLanguageID() {
        return mTranslationID;
    }

    /**
     * Compares the shown name against localized strings in order, and the first match sets the
     * code. A name that matches nothing leaves the previous code in place. The Chinese variants
     * and the Japanese direction entries are matched against recognition-language strings rather
     * than translation ones.
     */
    public void setTranslationLanguage(String selectedLanguage) {
        if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_recog_chinese_traditional))) {
            mTranslationID = "zh-TW";
        } else if (selectedLanguage
                .equals(mContext
                        .getString(R.string.recogaar_Lang_recog_chinese_traditional_vertical))) {
            mTranslationID = "zh-TW-Ver";
        } else if (selectedLanguage
                .equals(mContext
                        .getString(R.string.recogaar_Lang_recog_chinese_traditional_horizontal))) {
            mTranslationID = "zh-TW-Hor";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_recog_chinese_ch))) {
            mTranslationID = "zh-CN";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_recog_chinese_ch_vertical))) {
            mTranslationID = "zh-CN-Ver";
        } else if (selectedLanguage
                .equals(mContext
                        .getString(R.string.recogaar_Lang_recog_chinese_ch_horizontal))) {
            mTranslationID = "zh-CN-Hor";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Japanese))) {
            mTranslationID = "ja";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_recog_japan_vertical))) {
            mTranslationID = "ja-Ver";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_recog_japan_horizontal))) {
            mTranslationID = "ja-Hor";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Korean))) {
            mTranslationID = "ko";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_English))) {
            mTranslationID = "en";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Afrikaans))) {
            mTranslationID = "af";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Albanian))) {
            mTranslationID = "sq";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Arabic))) {
            mTranslationID = "ar";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Armenian))) {
            mTranslationID = "hy";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Azerbaijani))) {
            mTranslationID = "az";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Basque))) {
            mTranslationID = "eu";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Belarusian))) {
            mTranslationID = "be";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Bulgarian))) {
            mTranslationID = "bg";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Catalan))) {
            mTranslationID = "ca";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Croatian))) {
            mTranslationID = "hr";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Czech))) {
            mTranslationID = "cs";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Estonian))) {
            mTranslationID = "et";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Filipino))) {
            mTranslationID = "tl";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Galician))) {
            mTranslationID = "gl";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Georgian))) {
            mTranslationID = "ka";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Greek))) {
            mTranslationID = "el";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_HaitianCreole))) {
            mTranslationID = "ht";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Hebrew))) {
            mTranslationID = "iw";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Hindi))) {
            mTranslationID = "hi";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Hungarian))) {
            mTranslationID = "hu";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Icelandic))) {
            mTranslationID = "is";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Indonesian))) {
            mTranslationID = "id";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Irish))) {
            mTranslationID = "ga";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Latin))) {
            mTranslationID = "la";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Latvian))) {
            mTranslationID = "lv";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Lithuanian))) {
            mTranslationID = "lt";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Macedonian))) {
            mTranslationID = "mk";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Malay))) {
            mTranslationID = "ms";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_French))) {
            mTranslationID = "fr";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_German))) {
            mTranslationID = "de";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Dutch))) {
            mTranslationID = "nl";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Italian))) {
            mTranslationID = "it";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Spanish))) {
            mTranslationID = "es";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Swedish))) {
            mTranslationID = "sv";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Portuguese))) {
            mTranslationID = "pt";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Norwegian))) {
            mTranslationID = "no";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Danish))) {
            mTranslationID = "da";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Finnish))) {
            mTranslationID = "fi";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Maltese))) {
            mTranslationID = "mt";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Persian))) {
            mTranslationID = "fa";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Polish))) {
            mTranslationID = "pl";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Romanian))) {
            mTranslationID = "ro";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Russian))) {
            mTranslationID = "ru";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Serbian))) {
            mTranslationID = "sr";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Slovak))) {
            mTranslationID = "sk";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Slovenian))) {
            mTranslationID = "sl";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Swahili))) {
            mTranslationID = "sw";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Thai))) {
            mTranslationID = "th";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Turkish))) {
            mTranslationID = "tr";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Ukrainian))) {
            mTranslationID = "uk";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Urdu))) {
            mTranslationID = "ur";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese))) {
            mTranslationID = "vi";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Welsh))) {
            mTranslationID = "cy";
        } else if (selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Yiddish))) {
            mTranslationID = "yi";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Interlingua)))) {
            mTranslationID = "eo";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Javanese)))) {
            mTranslationID = "jw";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Khmer)))) {
            mTranslationID = "km";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Lao)))) {
            mTranslationID = "lo";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Bosnian)))) {
            mTranslationID = "bs";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Cebuano)))) {
            mTranslationID = "ceb";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Hmong)))) {
            mTranslationID = "hmn";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Maori)))) {
            mTranslationID = "mi";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Nepalese)))) {
            mTranslationID = "ne";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Igbo)))) {
            mTranslationID = "ig";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Basa_Sunda)))) {
            mTranslationID = "su";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Chichewa)))) {
            mTranslationID = "ny";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Isizulu)))) {
            mTranslationID = "zu";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Kazakh)))) {
            mTranslationID = "kk";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Panjabi)))) {
            mTranslationID = "pa";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Uzbek)))) {
            mTranslationID = "uz";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Somali)))) {
            mTranslationID = "so";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Malagasy)))) {
            mTranslationID = "mg";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Tajik)))) {
            mTranslationID = "tg";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Sesotho)))) {
            mTranslationID = "st";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Mogolian)))) {
            mTranslationID = "mn";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Hausa)))) {
            mTranslationID = "ha";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Myanmar)))) {
            mTranslationID = "my";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Sinhala)))) {
            mTranslationID = "si";
        } else if ((selectedLanguage.equals(mContext
                .getString(R.string.recogaar_Lang_Trans_Lang_Yoruba)))) {
            mTranslationID = "yo";
        }
    }
}
