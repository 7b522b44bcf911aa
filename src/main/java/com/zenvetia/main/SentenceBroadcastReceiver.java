/*
 * Receives a broadcast carrying a serialized recognition result and turns it into a sentence
 * bookmark change. onReceive copies the engine and language choices from the payload and rebuilds
 * the language managers through getLangSettings. It puts the payload's languages at the top of
 * their histories and stores them along with the engine mode. It then branches on the action: add
 * and update build or load a DictWordField and fill it with the sentence and translation, and
 * delete removes the bookmark by UUID. Adds are handed to the AddBookmarkProcess activity, while
 * updates and deletes go straight to the PPSQLite instance.
 */
package com.zenvetia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.recognize.LangManager;
import com.zenvetia.recognize.RecogLangManager;
import com.zenvetia.recognize.Recognize;
import com.zenvetia.recognize.RecognizeContentComponent;
import com.zenvetia.recognize.RecognizeContentPref;
import com.zenvetia.recognize.TranslateLangManager;
import com.zenvetia.record.AddBookmarkProcess;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;

/**
 * Fields persist between broadcasts handled by the same receiver object; getLangSettings must run
 * after mLanguageEngine is set, because it builds the language managers from that value.
 */
public class SentenceBroadcastReceiver extends BroadcastReceiver {
    // --------------------------------------------------------------------------------------------------

    // Class Constant

    // --------------------------------------------------------------------------------------------------

    private final static String TAG = "SentenceBroadcastReceiver";

    // --------------------------------------------------------------------------------------------------

    // Class variables

    // --------------------------------------------------------------------------------------------------

    private int mLanguageEngine;

    /**
     * Kernel language ID of the recognized text, mapped to a language string through
     * RecogLangManager in onReceive.
     */
    private int mRecognizeLanguage;

    /**
     * Target language string taken as is from the payload; it is saved as the latest translate
     * language and stored as the bookmark's mTransLang.
     */
    private String mTranslationID;

    /**
     * Created on the first getLangSettings call and reused after that.
     */
    private GoogleTranslate mGoogleTranslate = null;

    private BaiduTranslate mBaiduTranslate = null;

    /**
     * Both managers are built together for mLanguageEngine; onReceive sets them to null so each
     * broadcast rebuilds them for its own engine.
     */
    private RecogLangManager mRecogLangManager = null;
    private TranslateLangManager mTranslateLangManager = null;
    /**
     * The private preference file SentenceLangSettings, opened once and used both to load and to
     * save the language history.
     */
    private SharedPreferences mPerferences;

    // --------------------------------------------------------------------------------------------------

    // Private methods

    // --------------------------------------------------------------------------------------------------

    private void getLangSettings(Context context) {
        PPLog.releaseLog(TAG, "getLangSettings");
        // Each object is created only when its field is null, so repeat calls are cheap, but the
        // two managers below are rebuilt whenever either one is null.
        if (mPerferences == null)
            mPerferences = context.getSharedPreferences("SentenceLangSettings", Context.MODE_PRIVATE);

        // If the GT has not been initialized.
        if (mGoogleTranslate == null) {
            // Initialize the Google Translate components
            mGoogleTranslate = new GoogleTranslate(context);
        }

        // If the Baidu component has not been initialized.
        if (mBaiduTranslate == null) {
            // Initialize the Baidu embedded component
            mBaiduTranslate = new BaiduTranslate(context);
        }
        // Rebuilding both when only one is null keeps them bound to the same mLanguageEngine.
        if (mRecogLangManager == null || mTranslateLangManager == null) {
            mRecogLangManager = LangManager.getRecongLangManager(context, mLanguageEngine);
            mTranslateLangManager = LangManager.getTranslateLangManager(context, mLanguageEngine);
        }

        // Load the remember language settings
        String sLangs[] = LangManager.getLangSettings(mPerferences, context);

        // Put all history languages to word recognize language manager
        int offset = 0;
        // The first five entries of sLangs are the recognition history and the rest are the
        // translation history. Each part is replayed from last to first, so the entry at its
        // lowest index is set last. With seven entries, indexes 4 down to 0 go to
        // mRecogLangManager and 6 down to 5 go to mTranslateLangManager. At least five entries are
        // needed.
        for (int i = 4; i >= offset; i--)
            mRecogLangManager.setLatestUsedLang(sLangs[i]);
        for (int j = sLangs.length - 1; j > 4; j--)
            mTranslateLangManager.setLatestUsedLang(sLangs[j]);

        // Get the current language from the language manager, and init the Google Translate.
        String idW = mRecogLangManager.getCurGoogleSearchLangStringId();
        // The current IDs reflect the history just replayed, so both components start from the
        // last saved languages.
        String idT = mTranslateLangManager.getCurGoogleSearchLangStringId();
        mGoogleTranslate.setTranslateLang(idW, idT);
        // The static lookups map the IDs for mBaiduTranslate; if either result is empty, that
        // component's languages are left unchanged.
        String baiduIdW = RecogLangManager.getCurBaiduSearchLangStringId(context, idW);
        String baiduIdT = TranslateLangManager.getCurBaiduSearchLangStringId(context, idT);
        // Init the Baidu embedded component
        if (!baiduIdW.isEmpty() && !baiduIdT.isEmpty())
            mBaiduTranslate.setTranslateLang(idW, idT);

        PPLog.releaseLog(TAG, "getLangSettings Leave");
    }

    // --------------------------------------------------------------------------------------------------

    // Overridden methods

    // --------------------------------------------------------------------------------------------------

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing happens unless the RECOGNIZE_CONTENT extra is present. The action then selects
        // add, update or delete, and any other action only refreshes the stored language settings.
        PPLog.releaseLog(TAG, "onReceive");
        PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播");
        // ------------------------------------------------------------

        // Get the local intent action

        // ------------------------------------------------------------

        String action = intent.getAction();

        // ------------------------------------------------------------

        // Retrieve the sending data

        // ------------------------------------------------------------

        RecognizeContentComponent mRecognizeContentComponent = (RecognizeContentComponent) intent.getSerializableExtra("RECOGNIZE_CONTENT");
        PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, action = " + action);
        PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, mRecognizeContentComponent = " + mRecognizeContentComponent);
        // If the record is not empty.
        if (mRecognizeContentComponent != null) {
            // Copied into fields before getLangSettings, because that method builds the managers
            // from mLanguageEngine.
            mLanguageEngine = mRecognizeContentComponent.mLanguageEngine;
            mRecognizeLanguage = mRecognizeContentComponent.mRecognizeLanguage;
            mTranslationID = mRecognizeContentComponent.mTranslationLanguage;

            // The mapped string serves as the recognition language setting and, on add or update,
            // as the bookmark's mDataLang.
            String MappedString = RecogLangManager.getLangStrByKernelLangID(mRecognizeLanguage);
            // Set to null so getLangSettings recreates them for this payload's engine instead of
            // reusing ones from an earlier broadcast.
            mRecogLangManager = null;
            mTranslateLangManager = null;

            // Get the last used languages
            getLangSettings(context);

            // Marking the payload's languages as latest after the saved history is replayed puts
            // them on top, and saveLangSetting below stores that order.
            mRecogLangManager.setLatestUsedLang(MappedString);
            mTranslateLangManager.setLatestUsedLang(mTranslationID);

            // Settings needs an instance for setSentenceEngineMode, and it is released right
            // after.
            Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
            Settings.setSentenceEngineMode(context, mLanguageEngine);
            Settings.releaseInstance();

            LangManager.saveLangSetting(mRecogLangManager, mTranslateLangManager, mPerferences, context);
            // The UUID identifies the bookmark for update and delete; on add it becomes the new
            // record's mBookMarkUUID.
            Bundle extras = intent.getExtras();
            String UUID = extras.getString("RECOGNIZE_UUID");
            PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, mLanguageEngine = " + mLanguageEngine);
            PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, MappedString = " + MappedString);
            PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, mTranslationID = " + mTranslationID);
            PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, UUID = " + UUID);

            // Get the sqlite instance.
            PPSQLite sqlite = PPSQLite.getInstance(context);

            // If this is add bookmark intent.
            if (("BROADCAST_ADD_INTENT").equalsIgnoreCase(action) || ("BROADCAST_UPDATE_INTENT").equalsIgnoreCase(action)) {
                // A fresh record with mWordID -1 and the current time as both create and last-used
                // time; on update it is replaced by the stored record if one exists.
                DictWordField mWordRecord = new DictWordField();
                mWordRecord.mCreateTime = Utility.getStandardTimeFormat();
                mWordRecord.mLastUsedTime = mWordRecord.mCreateTime;
                mWordRecord.mWordID = Integer.toString(-1);
                mWordRecord.mBookMarkUUID = UUID;
                mWordRecord.mWebContent = "";
                mWordRecord.mDictDB = "";

                if (("BROADCAST_UPDATE_INTENT").equalsIgnoreCase(action)) {
                    // When a bookmark with this UUID exists, it replaces the fresh record
                    // entirely. Its stored times, ID, rating, type and tags are kept, and only the
                    // fields set below change.
                    DictWordField existingRecord = sqlite.queryBookMarkByUUID(UUID);
                    if (existingRecord == null) {
                        // No stored bookmark, fill in the defaults on the new record
                        mWordRecord.mRating = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
                        mWordRecord.mType = BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name();
                        // Default tags are built by Utility.getUniqueIDFromInteger from 1 and 16.
                        mWordRecord.mTags = Utility.getUniqueIDFromInteger(1, 16);
                    } else {
                        mWordRecord = existingRecord;
                    }
                }

                // Save the result
                mWordRecord.mData = mRecognizeContentComponent.mEditRecognize;
                // mSearchEngine is the name looked up from the engine ID; if the lookup gives null
                // or empty, the check below stops the save.
                mWordRecord.mTrans = mRecognizeContentComponent.mTranslationContent;
                mWordRecord.mSearchEngine = com.zenvetia.dictionaryaar.language.LangManager.GetEngineNameByID(mLanguageEngine);
                mWordRecord.mDataLang = MappedString;
                mWordRecord.mTransLang = mTranslationID;
                PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, word.mData = " + mWordRecord.mData);
                PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, word.mTrans = " + mWordRecord.mTrans);
                PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, word.mSearchEngine = " + mWordRecord.mSearchEngine);
                // Any null or empty text, engine name or language ends the call with no database
                // change and no activity started, although the language settings were already
                // saved.
                if (mWordRecord.mData == null || mWordRecord.mData.isEmpty() || mWordRecord.mSearchEngine == null || mWordRecord.mSearchEngine.isEmpty()
                        || mWordRecord.mDataLang == null || mWordRecord.mDataLang.isEmpty() || mWordRecord.mTransLang == null || mWordRecord.mTransLang.isEmpty()) {
                    PPLog.releaseLog(TAG, "onReceive Leave 1");
                    return;
                }

                if (("BROADCAST_UPDATE_INTENT").equalsIgnoreCase(action)) {
                    PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, UpdateBookmark, word.mData = " + mWordRecord.mData);
                    PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, UpdateBookmark, word.mTrans = " + mWordRecord.mTrans);
                    PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, UpdateBookmark, word.mDataLang = " + mWordRecord.mDataLang);
                    PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, UpdateBookmark, word.mTransLang = " + mWordRecord.mTransLang);
                    PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, UpdateBookmark, word.mSearchEngine = " + mWordRecord.mSearchEngine);

                    // Update this bookmark in the database.
                    sqlite.updateBookmark(mWordRecord, true);

                    if (Recognize.staticRecognizeActivityHandler != null)
                        Recognize.staticRecognizeActivityHandler.sendEmptyMessage(RecognizeContentPref.BOOKMARKS_SAVE_HANDLER_ID);
                } else {
                    PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, AddToBookmark");
                    // The add path hands the filled record to AddBookmarkProcess instead of
                    // writing it here; the Sentence type and the NotifySentenceUI flag go with it.
                    Bundle bundle = new Bundle();
                    bundle.putString("Word", mWordRecord.mData);
                    bundle.putString("BookmarkType", "Sentence");
                    bundle.putParcelable("Record", mWordRecord);
                    bundle.putBoolean("NotifySentenceUI", true);
                    // Launch the add-bookmark process
                    Intent intentAB = new Intent();
                    intentAB.putExtras(bundle);
                    intentAB.setClass(context, AddBookmarkProcess.class);
                    // The context given to a receiver is not an activity, so startActivity needs
                    // the new-task flag here.
                    intentAB.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PPLog.releaseLog(TAG, "onReceive Leave 2 by startActivity");
                    context.startActivity(intentAB);
                }
                // If this is delete bookmark intent.
            } else if (("BROADCAST_DElETE_INTENT").equalsIgnoreCase(action)) {
                PPLog.debugLog(TAG, "delete intent");
                PPLog.debugLog("Dev20180402", "整句翻譯, 加入書籤, 收到廣播, DeleteBookmark, UUID = " + UUID);
                // Delete uses only the UUID from the extras; the language settings above are still
                // saved first.
                sqlite.deleteBookMarkByUUID(UUID, true);
            }
        }
        PPLog.releaseLog(TAG, "onReceive Leave 3");
    }
}
