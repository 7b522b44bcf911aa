/*
 * Drives the sentence picture preview screen under Robolectric along two paths. In the first, a
 * camera page is loaded, turned once and confirmed. The test then checks the saved file's height
 * and the recognition request the screen starts. In the second, an undecodable image is given once
 * as a file path and once as a content address, and the screen must show the load-failure message
 * and finish.
 */
package com.zenvetia.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zenvetia.recognize.RecogTestSupport;
import com.zenvetia.recognize.Recognize;
import com.zenvetia.recognize.RecognizeContentPref;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The taken picture is turned and handed, with the languages, to recognition. */
@RunWith(RobolectricTestRunner.class)
public class SentenceImagePreviewActivityTest {

    @Test
    public void turnedPictureGoesToRecognition() throws Exception {
        RecogTestSupport.prepareDevice();
        File picture = RecogTestSupport.page("A001.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentenceImagePreviewActivity.class)
                .putExtra(SentenceImagePreviewActivity.INPUT_IMAGE_PATH, picture.getPath())
                .putExtra(SentenceImagePreviewActivity.INPUT_IMAGE_SOURCE, SentenceImagePreviewActivity.FROM_CAMERA);
        ActivityController<SentenceImagePreviewActivity> controller =
                Robolectric.buildActivity(SentenceImagePreviewActivity.class, intent).setup().visible();
        SentenceImagePreviewActivity screen = controller.get();
        // Loading may finish after setup returns, so the clicks wait until the screen holds both
        // the image path and the static bitmap.
        RecogTestSupport.waitFor(() -> ReflectionHelpers.getField(screen, "mImagePath").toString().length() > 0
                && ReflectionHelpers.getStaticField(SentenceImagePreviewActivity.class, "mRecogBitmap") != null);

        // Turn once, then confirm; the checks below show that confirming writes sentence.jpg and
        // starts the next screen.
        screen.findViewById(R.id.ll_sentence_preview_rotate_image).performClick();
        screen.findViewById(R.id.ll_sentence_preview_done).performClick();

        File sentence = new File(RecogTestSupport.pictureFolder(), "sentence.jpg");
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the dimensions are read into the options, without decoding pixels, which is enough
        // to check the turn.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sentence.getPath(), size);
        assertEquals(900, size.outHeight);              // turned a quarter
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Recognize.class.getName(), started.getComponent().getClassName());
        // The request arrives as a serializable extra under the key RECOGNIZE; its path holds the
        // bare name sentence, while the file on disk is sentence.jpg.
        RecognizeContentPref pref = (RecognizeContentPref) started.getSerializableExtra("RECOGNIZE");
        assertNotNull(pref);
        assertEquals("sentence", pref.mImagePath);
        assertEquals(RecognizeContentPref.ENTRY_RECOGNIZE, pref.mEntryMode);
        // Only checks that some translation language was filled in, not which one.
        assertTrue(pref.mTranslationLanguage.length() > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void undecodablePictureIsReported() throws Exception {
        RecogTestSupport.prepareDevice();
        File empty = new File(RecogTestSupport.pictureFolder(), "empty.gif");
        Files.write(empty.toPath(), new byte[] {'G', 'I', 'F', '8', '9', 'a', 10, 0, 10, 0, 0, 0, 0, ';'}); // a size, no frame
        Uri uri = Uri.parse("content://pictures/1");
        // Maps this content address to a fake one-row cursor where any column yields the file's
        // path, so resolving the address leads back to the same undecodable file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String aColumn) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int aColumn) { return empty.getPath(); }
            @Override public void close() { }
        });
        // Both ways of naming the image must fail alike; unlike the camera test, no source extra
        // is set here.
        for (String source : new String[] {empty.getPath(), uri.toString()}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentenceImagePreviewActivity.class)
                    .putExtra(SentenceImagePreviewActivity.INPUT_IMAGE_PATH, source);
            // Cleared each round so the latest toast belongs to this source and not the previous
            // one.
            ShadowToast.reset();
            SentenceImagePreviewActivity screen = Robolectric.buildActivity(SentenceImagePreviewActivity.class, intent).setup().visible().get();
            RecogTestSupport.waitFor(screen::isFinishing);
            // The source is the assertion message, showing which of the two inputs failed.
            assertEquals(source, screen.getString(R.string.Com_loadimage_failed_alert_dlg_title), ShadowToast.getTextOfLatestToast());
        }
    }
}
