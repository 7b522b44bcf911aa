package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.ListView;

import com.zenvetia.StartProgramTest;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.camera.MyCamera;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.model.Const;
import com.zenvetia.model.HandleMessageID;
import com.zenvetia.ocrobj.OCR_RECOG_INFO;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.preview.SentenceImagePreviewActivity;
import com.zenvetia.record.RecordsTestSupport;
import com.zenvetia.record.SearchQueryResults;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 2: the main screen, reached as the system starts the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PP_WorldictionaryActivityTest {

    private PP_WorldictionaryActivity mScreen;

    @Before
    public void startAtLauncher() throws Exception {
        // Process-wide singletons start fresh for this test: the record database, the speech engine
        // and the dictionary's preferences (an earlier test's engine, e.g. StarDict, would hide the
        // target language), which then read this test's fresh default preferences.
        RecordsTestSupport.freshDatabase();
        ReflectionHelpers.setStaticField(TtsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceInfoManager.class, "mInstance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // Offline, so a recognised word goes to the history without an online translation.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartProgramTest.freeBlocks(1 << 20);
        Intent main = StartProgramTest.followLauncher(Intent.ACTION_MAIN);
        mScreen = Robolectric.buildActivity(PP_WorldictionaryActivity.class, main).setup().get();
        idle();
    }

    @After
    public void resetCount() {
        PPBaseWorldictionaryActivity.mTransCount = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hands the screen a recognised word the way the recognition thread does (start, result, end),
     * and waits for its parse thread. A word that is not in the dictionary is taken on the third
     * recognition in a row.
     */
    private void recognise(String aWord) throws InterruptedException {
        for (int n = 0; n < 3; n++) {
            OCR_RECOG_INFO info = new OCR_RECOG_INFO();
            info.mWord = aWord;
            info.mOCRCode = 1;
            mScreen.mHandler.sendEmptyMessage(HandleMessageID.MSG_START_RECOG);
            mScreen.mHandler.obtainMessage(HandleMessageID.MSG_SEND_RECOG_RESULT, info).sendToTarget();
            mScreen.mHandler.obtainMessage(HandleMessageID.MSG_FINISH_RECOG, true).sendToTarget();
            for (int i = 0; i < 30; i++) {
                Thread.sleep(10);
                idle();
            }
        }
    }

    private ShadowActivity.IntentForResult nextForResult() {
        return shadowOf(mScreen).getNextStartedActivityForResult();
    }

    @Test
    public void mainScreenJobs() throws Exception {
        // The search bar starts a search: the live view stops for the system search.
        mScreen.findViewById(R.id.searchbar_center).performClick();
        idle();
        assertFalse((mScreen.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // A recognised word lands in the history list; a tap opens its result.
        recognise("apple");
        ListView history = mScreen.findViewById(R.id.listHistory);
        assertEquals(1, mScreen.mHistoryArray.size());
        assertEquals("apple", mScreen.mHistoryArray.get(0).mRecogString);
        history.performItemClick(history.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult opened = nextForResult();
        assertEquals(SearchQueryResults.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("apple", opened.intent.getStringExtra("word"));

        // The speak button speaks the last word.
        ShadowTextToSpeech.addLanguageAvailability(Utility.convertToLocale(mScreen.mHistoryArray.get(0).mSrcLangString));
        mScreen.findViewById(R.id.btnPlaytts).performClick();
        idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull(tts);
        assertEquals("apple", shadowOf(tts).getLastSpokenText());

        // The language bar opens the language setting.
        mScreen.findViewById(R.id.linearLayout_recog_and_trans).performClick();
        opened = nextForResult();
        assertEquals(LanguageSetting.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(Const.LanguageSettingForResult, opened.requestCode);

        // The swap button swaps the pair.
        Button src = mScreen.findViewById(R.id.btnSrcLangSelect);
        Button dst = mScreen.findViewById(R.id.btnDstLangSelect);
        String srcBefore = src.getText().toString();
        String dstBefore = dst.getText().toString();
        mScreen.findViewById(R.id.fl_btnLangExchange).performClick();
        idle();
        assertNotEquals(srcBefore, src.getText().toString());
        assertNotEquals(dstBefore, dst.getText().toString());
        assertTrue(mScreen.mHistoryArray.isEmpty());
    }

    /** The camera button takes a picture for sentence recognition; the camera's picture goes to its preview. */
    @Test
    public void cameraPictureGoesToSentencePreview() {
        shadowOf(mScreen).clearNextStartedActivities();     // the launcher's start of this screen
        mScreen.findViewById(PP_WorldictionaryActivity.BUTTON_ID_CAMERA).performClick();
        ShadowActivity.IntentForResult camera = nextForResult();
        assertEquals(MyCamera.class.getName(), camera.intent.getComponent().getClassName());
        // cancelled: nothing follows
        shadowOf(mScreen).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(nextForResult());

        // the shutter's answer, as MyCamera gives it
        Bundle taken = new Bundle();
        taken.putString("ImagePath", "/sdcard/Worldictionary/A001.jpg");
        shadowOf(mScreen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtras(taken));
        ShadowActivity.IntentForResult preview = nextForResult();
        assertEquals(SentenceImagePreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals("/sdcard/Worldictionary/A001.jpg",
                preview.intent.getStringExtra(SentenceImagePreviewActivity.INPUT_IMAGE_PATH));
        assertEquals(SentenceImagePreviewActivity.FROM_CAMERA,
                preview.intent.getStringExtra(SentenceImagePreviewActivity.INPUT_IMAGE_SOURCE));
    }

    /** The free version stops translating at its limit; below it a word is taken. */
    @Test
    public void freeVersionStopsAtItsLimit() throws Exception {
        BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
        PPBaseWorldictionaryActivity.mTransCount = 300;
        recognise("pear");
        assertTrue(mScreen.mHistoryArray.isEmpty());
        assertEquals(mScreen.getString(R.string.Prot_word_count_arrive_limit), ShadowToast.getTextOfLatestToast());

        PPBaseWorldictionaryActivity.mTransCount = 299;
        recognise("pear");
        assertEquals(1, mScreen.mHistoryArray.size());
    }
}
