package com.zenvetia.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Job 2: the whole picture is recognised, and the user works with a line of its text. */
@RunWith(RobolectricTestRunner.class)
public class RecognizeTest {

    private Recognize mScreen;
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
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = RecogTestSupport.sentenceRecognizeIntent();
        Recognize.staticDocumentRecogInfoArrayList.clear();   // left by an earlier test's screen
        mScreen = Robolectric.buildActivity(Recognize.class, intent).setup().visible().get();
        RecogTestSupport.waitFor(() -> !Recognize.staticDocumentRecogInfoArrayList.isEmpty());
        // the screen chooses the line with the largest letters for the user, and draws it
        idleFor(1);
        mScreen.findViewById(R.id.imageview_layout_pic).draw(new Canvas());
        mText = mScreen.findViewById(R.id.edittext_ident);
    }

    private static void idleFor(int aSeconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(aSeconds));
    }

    private void tap(int aId) {
        mScreen.findViewById(aId).performClick();
        idleFor(1);
    }

    @Test
    public void recognisesThePageAndCollectsTheChosenLine() {
        DocumentRecogInfo block = Recognize.staticDocumentRecogInfoArrayList.get(0);
        assertEquals(3, block.mLineRectF.size());

        tap(R.id.frameLayout_recog_add);

        assertEquals("john@example.com", mText.getText().toString().trim());
        assertEquals("1", ((TextView) mScreen.findViewById(R.id.textview_all_file_count)).getText());
    }

    @Test
    public void editedTextIsTranslatedOnlyOnline() {
        tap(R.id.frameLayout_recog_add);
        mText.setText("Hello brave world");

        tap(R.id.linearLayout_translation_tts);

        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.linearLayout_translation).getVisibility());
        assertEquals(mScreen.getString(R.string.Net_network_failed_alert_dlg_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textIsSavedAsSentenceBookmarkAndShared() throws Exception {
        tap(R.id.frameLayout_recog_add);
        tap(R.id.linearLayout_translation_tts);

        mScreen.findViewById(R.id.linearlayout_imageView_recognize_more).performClick();
        View popup = ((PopupWindow) ReflectionHelpers.getField(mScreen, "mMoreSettingPopWindow")).getContentView();
        popup.findViewById(R.id.linearLayout_bookmark).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent add = sent.get(sent.size() - 1);
        assertEquals(RecognizeContentPref.BROADCAST_ADD_INTENT, add.getAction());
        RecognizeContentComponent content = (RecognizeContentComponent) add.getSerializableExtra("RECOGNIZE_CONTENT");
        assertEquals("john@example.com", content.mEditRecognize);

        tap(R.id.linearlayout_imageView_recognize_share);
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
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1);

        assertEquals("", mText.getText().toString());
    }
}
