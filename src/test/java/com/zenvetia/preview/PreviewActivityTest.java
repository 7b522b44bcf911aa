/*
 * Shows a taken page picture in PreviewActivity, offline, with a one-word StarDict dictionary in
 * use. Each test taps it at page coordinates to check what gets read and looked up. Setup hands
 * the picture over through GlobalRaw before the activity starts and waits until it is drawn. Each
 * tap then waits until the screen's private reading and translating flags are both false. The
 * history list, read by reflection, is the result: one entry for a tap on a word, none for a tap
 * on blank page.
 */
package com.zenvetia.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.TinyStarDict;
import com.zenvetia.model.GlobalRaw;
import com.zenvetia.record.HistoryDataStruct;
import com.zenvetia.recognize.RecogTestSupport;
import com.zenvetia.worldictionaryLite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/** A tap on a still picture reads the word under the finger and looks it up. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private PreviewActivity mScreen;
    private PreviewImage mPicture;

    @Before
    public void showTakenPicture() throws Exception {
        RecogTestSupport.prepareDevice();
        RecogTestSupport.signApp();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // offline, the word is looked up in the StarDict dictionary in use
        new TinyStarDict("tiny").add("brave", "showing courage").install(RuntimeEnvironment.getApplication());
        PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setEngineMode(PreferenceInfoManager.STARDICT_DB);
        com.zenvetia.dictionaryaar.Utility.getDefaultStarDict(RuntimeEnvironment.getApplication());
        // The main screen hands a taken picture over like this.
        GlobalRaw.CopyData(RecogTestSupport.pageJpeg());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("imageRaw", "");
        mScreen = Robolectric.buildActivity(PreviewActivity.class, intent).setup().visible().get();
        mPicture = mScreen.findViewById(R.id.picture_preview);
        // The taps need the image matrix, so setup waits until the decoded picture is set on the
        // view.
        RecogTestSupport.waitFor(() -> mPicture.getDrawable() != null);
    }

    @After
    public void tearDown() {
        TinyStarDict.removeAll(RuntimeEnvironment.getApplication());
    }

    /** Taps the picture at a point of the page and waits (at most 30 s) for the reading and the lookup to end. */
    private void tapPage(float aX, float aY) throws InterruptedException {
        float[] point = {aX, aY};
        // The image matrix maps page pixels to view pixels; for example, a scale of 0.5 with no
        // offset sends (300, 80) to (150, 40).
        new Matrix(mPicture.getImageMatrix()).mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart and with no move between them, form a tap.
        mPicture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        mPicture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        // One second of looper time lets tap handling posted with a delay run before polling
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long end = System.currentTimeMillis() + 30000;
        // The loop ends only once both private flags are false, and fails after 30 s of real time.
        while ((Boolean) ReflectionHelpers.getField(mScreen, "mIsRuning")
                || (Boolean) ReflectionHelpers.getField(mScreen, "mIsTranslating")) {
            assertTrue("the reading did not end", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs anything posted after the flags dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ReflectionHelpers returns the field's value, so this is the screen's own list rather than a
     * copy.
     */
    private ArrayList<HistoryDataStruct> history() {
        return ReflectionHelpers.getField(mScreen, "mHistoryArray");
    }

    @Test
    public void tappedWordIsReadAndLookedUp() throws Exception {
        tapPage(300, 80);       // on "brave"

        // Exactly one entry, holding the tapped word and the definition from the tiny dictionary.
        assertEquals(1, history().size());
        assertEquals("brave", history().get(0).mRecogString);
        assertEquals("showing courage", history().get(0).mTranslateString);
    }

    @Test
    public void tapBesideTheTextLooksNothingUp() throws Exception {
        tapPage(800, 330);      // blank corner of the page

        // With no word under the finger, nothing is added to the history.
        assertTrue(history().isEmpty());
    }
}
