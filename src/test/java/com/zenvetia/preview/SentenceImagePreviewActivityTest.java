/*
 * Drives the sentence preview screen with one camera picture and checks what it hands to
 * recognition. The page is written to the pictures' folder, and the screen is built from an intent
 * that marks the picture as coming from the camera. The screen runs until its image path and
 * static recognition bitmap are set, and then the rotate and done buttons are tapped. The test
 * reads the size of the saved sentence.jpg and the Recognize intent, with its serialized
 * RecognizeContentPref.
 */
package com.zenvetia.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The taken picture is turned and handed, with the languages, to recognition. */
@RunWith(RobolectricTestRunner.class)
public class SentenceImagePreviewActivityTest {

    @Test
    public void turnedPictureGoesToRecognition() throws Exception {
        // Runs first so that file provider roots and language settings left by an earlier test are
        // not used for this picture.
        RecogTestSupport.prepareDevice();
        File picture = RecogTestSupport.page("A001.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentenceImagePreviewActivity.class)
                .putExtra(SentenceImagePreviewActivity.INPUT_IMAGE_PATH, picture.getPath())
                .putExtra(SentenceImagePreviewActivity.INPUT_IMAGE_SOURCE, SentenceImagePreviewActivity.FROM_CAMERA);
        ActivityController<SentenceImagePreviewActivity> controller =
                Robolectric.buildActivity(SentenceImagePreviewActivity.class, intent).setup().visible();
        SentenceImagePreviewActivity screen = controller.get();
        // The buttons are tapped only after both fields are filled through the main looper.
        // waitFor stops silently after its retries, so a picture that never loads shows up as a
        // failed assertion below rather than a hang.
        RecogTestSupport.waitFor(() -> ReflectionHelpers.getField(screen, "mImagePath").toString().length() > 0
                && ReflectionHelpers.getStaticField(SentenceImagePreviewActivity.class, "mRecogBitmap") != null);

        screen.findViewById(R.id.ll_sentence_preview_rotate_image).performClick();
        screen.findViewById(R.id.ll_sentence_preview_done).performClick();

        File sentence = new File(RecogTestSupport.pictureFolder(), "sentence.jpg");
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is read, so outHeight is filled without decoding
        // any pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sentence.getPath(), size);
        // The page is 900 x 360. A quarter turn swaps its sides, so the saved height is 900, where
        // an unturned page would give 360.
        assertEquals(900, size.outHeight);              // turned a quarter
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Recognize.class.getName(), started.getComponent().getClassName());
        RecognizeContentPref pref = (RecognizeContentPref) started.getSerializableExtra("RECOGNIZE");
        assertNotNull(pref);
        // The picture is handed on as the bare name "sentence", without a folder or extension.
        assertEquals("sentence", pref.mImagePath);
        assertEquals(RecognizeContentPref.ENTRY_RECOGNIZE, pref.mEntryMode);
        assertTrue(pref.mTranslationLanguage.length() > 0);
        // The remaining lifecycle steps are run so that the screen is finished before the next
        // test builds its own.
        controller.pause().stop().destroy();
    }
}
