/*
 * Starts the main screen through the launcher with fresh process-wide state and an offline
 * dictionary holding one entry. It then drives the screen's buttons and recognition handler to
 * check where each job leads: history and its result screen, speech, the language setting and
 * swap, camera and gallery pictures, and the free version's word limit. recognise stands in for
 * the recognition thread by posting start, result and finish messages to the screen's handler,
 * then waiting for the parse thread. Results are read from the screen's history array and from the
 * intents the shadow activity records. Setup and teardown reset the static counters and singletons
 * that would otherwise carry from one test into the next.
 */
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
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.StartProgramTest;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.camera.MyCamera;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.TinyStarDict;
import com.zenvetia.model.Const;
import com.zenvetia.model.GlobalRaw;
import com.zenvetia.model.HandleMessageID;
import com.zenvetia.ocrobj.OCR_RECOG_INFO;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.preview.PreviewActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;

/** The main screen, reached as the system starts the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PP_WorldictionaryActivityTest {

    /**
     * Kept so that teardown can take the screen through pause, stop and destroy, and so that the
     * language check can pause and resume it.
     */
    private ActivityController<PP_WorldictionaryActivity> mController;
    private PP_WorldictionaryActivity mScreen;

    @Before
    public void startAtLauncher() throws Exception {
        // Process-wide singletons start fresh for this test: the record database, the speech engine
        // and the dictionary's preferences, which then read this test's fresh default preferences.
        RecordsTestSupport.freshDatabase();
        // Both singletons are cleared by field name through reflection, so renaming either field
        // breaks this setup.
        ReflectionHelpers.setStaticField(TtsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceInfoManager.class, "mInstance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // Enough free blocks for the launcher's data copy, so the launch chain reaches the main
        // screen.
        StartProgramTest.freeBlocks(1 << 20);
        Intent main = StartProgramTest.followLauncher(Intent.ACTION_MAIN);
        // The offline StarDict engine, chosen with a dictionary of its own in the folders that the
        // start set (selected as the language setting does), translates a recognised word.
        new TinyStarDict("tiny").add("apple", "a round fruit").install(RuntimeEnvironment.getApplication());
        // The install must come before this selection, and both before setup below, so that the
        // screen starts with this engine and dictionary already chosen.
        com.zenvetia.dictionaryaar.Utility.getDefaultStarDict(RuntimeEnvironment.getApplication());
        PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setEngineMode(PreferenceInfoManager.STARDICT_DB);
        mController = Robolectric.buildActivity(PP_WorldictionaryActivity.class, main).setup();
        mScreen = mController.get();
        // Drains the work that create, start and resume posted to the main looper.
        idle();
    }

    @After
    public void tearDown() {
        // mTransCount is static and the limit test sets it near 300, so it is put back to 0 before
        // the next test.
        PPBaseWorldictionaryActivity.mTransCount = 0;
        TinyStarDict.removeAll(RuntimeEnvironment.getApplication());
        mController.pause().stop().destroy();
        Thread.setDefaultUncaughtExceptionHandler(null);    // the screen's crash handler ends the process
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hands the screen a recognised word the way the recognition thread does (start, result, end),
     * three times in a row (a word that the recognition dictionary lacks is taken on the third),
     * each time running the main looper until the parse thread that the result started is done.
     */
    public static void recognise(PP_WorldictionaryActivity aScreen, String aWord) throws InterruptedException {
        for (int n = 0; n < 3; n++) {
            OCR_RECOG_INFO info = new OCR_RECOG_INFO();
            info.mWord = aWord;
            info.mOCRCode = 1;
            // The three messages are queued in this order and all handled, in queue order, by the
            // idle() below.
            aScreen.mHandler.sendEmptyMessage(HandleMessageID.MSG_START_RECOG);
            aScreen.mHandler.obtainMessage(HandleMessageID.MSG_SEND_RECOG_RESULT, info).sendToTarget();
            aScreen.mHandler.obtainMessage(HandleMessageID.MSG_FINISH_RECOG, true).sendToTarget();
            idle();
            // Read after the messages ran, so this is the thread the result just started; null
            // means no thread was started.
            Thread parse = ReflectionHelpers.getField(aScreen, "mParseRecogResultThread");
            long end = System.currentTimeMillis() + 30000;
            while (parse != null && parse.isAlive()) {
                // Each round may wait 30 seconds at most; past that the assertion fails instead of
                // hanging.
                assertTrue("the parse thread did not finish", System.currentTimeMillis() < end);
                Thread.sleep(10);
                // Draining the looper while waiting lets messages posted by the parse thread be
                // handled as it runs.
                idle();
            }
            // A last drain handles what the thread posted just before it ended.
            idle();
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
        // A cleared FLAG_FULLSCREEN shows that the window left full-screen mode for the system
        // search.
        assertFalse((mScreen.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // A recognised word lands in the history list with the dictionary's translation; a tap opens its result.
        recognise(mScreen, "apple");
        ListView history = mScreen.findViewById(R.id.listHistory);
        // Three rounds with the same word still leave exactly one history entry.
        assertEquals(1, mScreen.mHistoryArray.size());
        assertEquals("apple", mScreen.mHistoryArray.get(0).mRecogString);
        // The row layout's ids belong to the pen camera module, hence its own R class.
        TextView translation = history.getChildAt(0).findViewById(com.zenvetia.pencam.main.R.id.history_listview_item_result);
        assertTrue(translation.getText().toString(), translation.getText().toString().contains("a round fruit"));
        // Row 0 is tapped; its result screen is started for a result and carries the word in the
        // "word" extra.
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

        // The language bar opens the language setting; back from it with the default engine chosen
        // there, the bar shows the pair again (the StarDict engine showed only the source).
        Button dst = mScreen.findViewById(R.id.btnDstLangSelect);
        // Under the StarDict engine the target language button is hidden.
        assertEquals(View.INVISIBLE, dst.getVisibility());
        mScreen.findViewById(R.id.linearLayout_recog_and_trans).performClick();
        opened = nextForResult();
        assertEquals(LanguageSetting.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(Const.LanguageSettingForResult, opened.requestCode);
        // The engine is changed as if in the language setting; the pause and resume stand for
        // returning, and on resume the screen reads the engine again and shows the target button.
        PreferenceInfoManager.getInstance(mScreen).setEngineMode(PreferenceInfoManager.GOOGLE);
        mController.pause().resume();
        idle();
        assertEquals(View.VISIBLE, dst.getVisibility());

        // The swap button swaps the pair.
        Button src = mScreen.findViewById(R.id.btnSrcLangSelect);
        String srcBefore = src.getText().toString();
        String dstBefore = dst.getText().toString();
        mScreen.findViewById(R.id.fl_btnLangExchange).performClick();
        idle();
        assertNotEquals(srcBefore, src.getText().toString());
        assertNotEquals(dstBefore, dst.getText().toString());
        // Swapping the pair also clears the history list.
        assertTrue(mScreen.mHistoryArray.isEmpty());
    }

    /** The camera button takes a picture for sentence recognition; the camera's picture goes to its preview. */
    @Test
    public void cameraPictureGoesToSentencePreview() {
        shadowOf(mScreen).clearNextStartedActivities();     // the launcher's start of this screen
        // BUTTON_ID_CAMERA is a constant on the screen class, used here as the view id.
        mScreen.findViewById(PP_WorldictionaryActivity.BUTTON_ID_CAMERA).performClick();
        ShadowActivity.IntentForResult camera = nextForResult();
        assertEquals(MyCamera.class.getName(), camera.intent.getComponent().getClassName());
        // cancelled: nothing follows
        shadowOf(mScreen).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(nextForResult());

        // the shutter's answer, as MyCamera gives it
        Bundle taken = new Bundle();
        // Only the "ImagePath" extra is read. Its path goes on unchanged as INPUT_IMAGE_PATH, with
        // FROM_CAMERA as the source.
        taken.putString("ImagePath", "/sdcard/Worldictionary/A001.jpg");
        shadowOf(mScreen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtras(taken));
        ShadowActivity.IntentForResult preview = nextForResult();
        assertEquals(SentenceImagePreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals("/sdcard/Worldictionary/A001.jpg",
                preview.intent.getStringExtra(SentenceImagePreviewActivity.INPUT_IMAGE_PATH));
        assertEquals(SentenceImagePreviewActivity.FROM_CAMERA,
                preview.intent.getStringExtra(SentenceImagePreviewActivity.INPUT_IMAGE_SOURCE));
    }

    /** The image button picks a gallery picture; its file goes to the preview screen through GlobalRaw. */
    @Test
    public void galleryPictureGoesToPreview() throws Exception {
        shadowOf(mScreen).clearNextStartedActivities();     // the launcher's start of this screen
        mScreen.findViewById(PP_WorldictionaryActivity.BUTTON_ID_LOADIMAGE).performClick();
        ShadowActivity.IntentForResult pick = nextForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // the gallery answers with the media store's Uri of a picture
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // An 8x8 JPEG is written behind the inserted Uri so that the screen has real bytes to
        // read.
        Uri picked = mScreen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = mScreen.getContentResolver().openOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(mScreen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Unlike the camera's preview, this one is started without a result request.
        Intent preview = shadowOf(mScreen).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The screen writes the picture to a file and passes that path as "imageRaw"; GlobalRaw
        // records the same path and marks a picture as loaded.
        String file = preview.getStringExtra("imageRaw");
        assertTrue(new File(file).length() > 0);
        assertTrue(GlobalRaw.checkLoadbmp());
        assertEquals(file, GlobalRaw.getLoadpath());
    }

    /** The free version stops translating at its limit; below it a word is taken. */
    @Test
    public void freeVersionStopsAtItsLimit() throws Exception {
        BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
        // At a count of 300 the word is refused with the limit toast and nothing enters history;
        // at 299 it is taken, so the limit is reached at 300.
        PPBaseWorldictionaryActivity.mTransCount = 300;
        recognise(mScreen, "pear");
        assertTrue(mScreen.mHistoryArray.isEmpty());
        assertEquals(mScreen.getString(R.string.Prot_word_count_arrive_limit), ShadowToast.getTextOfLatestToast());

        PPBaseWorldictionaryActivity.mTransCount = 299;
        recognise(mScreen, "pear");
        assertEquals(1, mScreen.mHistoryArray.size());
    }
}
