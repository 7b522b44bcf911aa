/*
 * Recognizes the test page on the Recognize screen and then works with the text through taps and
 * touches. The screen is started with the intent the sentence screen produces. The tests cover
 * adding the chosen line, moving the selection flags to a word or a whole block, speech, offline
 * translation, bookmarking, sharing and deleting. Before each test the languages are set to
 * English into French, the network is removed, and the static list of recognised blocks is cleared
 * and filled again. The picture view is drawn so that its matrix maps page points to view points.
 * Every helper draws a new frame after acting, so the view's selection is brought up to date.
 */
package com.zenvetia.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvetia.setting.PreferenceInfoManager;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** The whole picture is recognised, and the user works with a word, line or block of its text. */
@RunWith(RobolectricTestRunner.class)
public class RecognizeTest {

    private Recognize mScreen;
    private ImageRecognizeView mPicture;
    private EditText mText;

    /**
     * English text to be put into French, started as the sentence screen starts it; offline, so
     * no translation server is asked.
     */
    @Before
    public void recogniseThePage() throws Exception {
        RecogTestSupport.prepareDevice();
        PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setGoogleSrcLang("en");
        PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setGoogleTransLang("fr");
        // A null active network makes the device report that it is offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = RecogTestSupport.sentenceRecognizeIntent();
        // The static list outlives each screen. Clearing it makes the wait below depend on this
        // screen's own recognition, not on blocks from an earlier test.
        Recognize.staticDocumentRecogInfoArrayList.clear();   // left by an earlier test's screen
        mScreen = Robolectric.buildActivity(Recognize.class, intent).setup().visible().get();
        mPicture = mScreen.findViewById(R.id.imageview_layout_pic);
        mPicture.draw(new Canvas());   // the first frame fits the picture into the view
        RecogTestSupport.waitFor(() -> !Recognize.staticDocumentRecogInfoArrayList.isEmpty());
        // the screen chooses the line with the largest letters for the user, and draws it
        idleFor(1);
        mPicture.draw(new Canvas());
        mText = mScreen.findViewById(R.id.edittext_ident);
    }

    private static void idleFor(int aSeconds) {
        // idleFor moves the looper's clock forward and runs posts that fall due within that time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(aSeconds));
    }

    /** Taps a button; the device then draws its next frame. */
    private void tap(int aId) {
        mScreen.findViewById(aId).performClick();
        idleFor(1);
        mPicture.draw(new Canvas());
    }

    /** A finger on the picture: down at a view point, then up (or on) at a point of the page. */
    private void touchPicture(float aDownX, float aDownY, float aPageX, float aPageY) {
        // mapPoints rewrites the array in place, turning the page coordinates into view
        // coordinates.
        float[] to = {aPageX, aPageY};
        mPicture.getImageViewMatrix().mapPoints(to);
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp, so the gesture takes no time.
        mPicture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, aDownX, aDownY, 0));
        // The move and the release both land on the same mapped page point.
        mPicture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        mPicture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to[0], to[1], 0));
        mPicture.draw(new Canvas());
    }

    /** Drags the start (0) or end (2) flag of the chosen text onto a point of the page. */
    private void dragFlag(int aFlag, float aPageX, float aPageY) {
        // The array holds x and y pairs: the start flag at 0 and 1, the end flag at 2 and 3, which
        // is why aFlag + 1 gives the y.
        float[] flags = mPicture.getFlagWindowRect();
        touchPicture(flags[aFlag], flags[aFlag + 1], aPageX, aPageY);
    }

    @Test
    public void recognisesThePageAndCollectsTheChosenLine() {
        DocumentRecogInfo block = Recognize.staticDocumentRecogInfoArrayList.get(0);
        // The three printed lines come back as one block holding three line rectangles.
        assertEquals(3, block.mLineRectF.size());

        tap(R.id.frameLayout_recog_add);

        // The line chosen during setup is the email line, so adding it puts that text in the box
        // and raises the count to 1.
        assertEquals("john@example.com", mText.getText().toString().trim());
        assertEquals("1", ((TextView) mScreen.findViewById(R.id.textview_all_file_count)).getText());
    }

    @Test
    public void theFlagsPickAWordOrTheWholeBlock() throws Exception {
        Thread.sleep(300);      // a second tap within 250 ms would zoom instead
        // Page point (300, 80) lies inside the first line, which spans y 60 to 100. It is mapped
        // to the view for the down event.
        float[] firstLine = {300, 80};
        mPicture.getImageViewMatrix().mapPoints(firstLine);
        touchPicture(firstLine[0], firstLine[1], 300, 80);  // the user chooses "Hello brave world"
        dragFlag(0, 238, 80);                           // start on the "b" of "brave"
        dragFlag(2, 363, 85);                           // end on its "e"
        tap(R.id.frameLayout_recog_add);
        assertEquals("brave", mText.getText().toString().trim());

        dragFlag(0, 80, 80);                            // start on the "H" of the first line
        dragFlag(2, 413, 280);                          // end on the "3" of the last
        // The added text is joined to the earlier "brave" with a space instead of replacing it, so
        // the final string starts with "brave".
        tap(R.id.frameLayout_recog_add);
        assertEquals("brave Hello brave world john@example.com Tel 555 0123", mText.getText().toString().trim());
    }

    @Test
    public void collectedTextIsSpokenUntilTappedAgain() throws Exception {
        tap(R.id.frameLayout_recog_add);
        // Brought online here, after the add, so that only the speech step sees a network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Unless the shadow lists English as available, the engine would report that the language
        // is unsupported.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        // The engine is reached through the screen's private manager field and that manager's own
        // mTts field.
        TextToSpeech engine = ReflectionHelpers.getField(ReflectionHelpers.getField(mScreen, "mTtsManager"), "mTts");
        // Calling the init listener directly plays the engine's start-up, which the shadow does
        // not do by itself.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);    // the device's voice is ready

        tap(R.id.linearLayout_ident_speaker);
        // Speech may be started after other posted work, so the test waits until the shadow
        // records some spoken text.
        RecogTestSupport.waitFor(() -> shadowOf(engine).getLastSpokenText() != null);
        assertEquals("john@example.com", shadowOf(engine).getLastSpokenText());

        tap(R.id.linearLayout_ident_speaker);           // a second tap stops the voice
        assertFalse(ReflectionHelpers.getField(mScreen, "mIsRecognizeVoice"));
    }

    @Test
    public void editedTextIsTranslatedOnlyOnline() {
        tap(R.id.frameLayout_recog_add);
        // The text box is edited directly; translation uses the edited text, not the recognised
        // line.
        mText.setText("Hello brave world");

        // The device is still offline from setup, so the translation panel opens but shows the
        // network failure toast.
        tap(R.id.linearLayout_translation_tts);

        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.linearLayout_translation).getVisibility());
        assertEquals(mScreen.getString(R.string.Net_network_failed_alert_dlg_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textIsSavedAsSentenceBookmarkAndShared() throws Exception {
        tap(R.id.frameLayout_recog_add);
        tap(R.id.linearLayout_translation_tts);

        mScreen.findViewById(R.id.linearlayout_imageView_recognize_more).performClick();
        // The popup's content view is read through the screen's private field because no other
        // reference to it is kept.
        View popup = ((PopupWindow) ReflectionHelpers.getField(mScreen, "mMoreSettingPopWindow")).getContentView();
        popup.findViewById(R.id.linearLayout_bookmark).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest broadcast is taken as the one the bookmark entry sent.
        Intent add = sent.get(sent.size() - 1);
        assertEquals(RecognizeContentPref.BROADCAST_ADD_INTENT, add.getAction());
        RecognizeContentComponent content = (RecognizeContentComponent) add.getSerializableExtra("RECOGNIZE_CONTENT");
        assertEquals("john@example.com", content.mEditRecognize);

        tap(R.id.linearlayout_imageView_recognize_share);
        // Sharing starts its activity only after posted work has run, so the test waits for it to
        // be queued.
        RecogTestSupport.waitFor(() -> shadowOf(mScreen).peekNextStartedActivity() != null);
        Intent share = shadowOf(mScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deletingClearsTheCollectedText() {
        tap(R.id.frameLayout_recog_add);

        tap(R.id.linearLayout_delete);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the delete. The idle that follows lets the handling posted
        // to the looper run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1);

        assertEquals("", mText.getText().toString());
    }
}
