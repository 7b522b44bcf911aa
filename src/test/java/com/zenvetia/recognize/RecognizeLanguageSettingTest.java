/*
 * Follows the translation language across three screens. The sentence screen's language button
 * starts Recognize, and Recognize at once starts RecognizeLanguageSetting. The French row chosen
 * there comes back to Recognize as an activity result. The test then checks the result that
 * Recognize sets for its own caller, with its judge code and language code.
 */
package com.zenvetia.recognize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenvetia.preview.SentenceImagePreviewActivity;
import com.zenvetia.setting.PreferenceInfoManager;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The languages chosen on the language screen go back to the sentence screen. */
@RunWith(RobolectricTestRunner.class)
public class RecognizeLanguageSettingTest {

    @Test
    public void chosenTranslationLanguageIsHandedBack() throws Exception {
        RecogTestSupport.prepareDevice();
        // Both languages start as "en", so picking French is a real change from the stored value.
        PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setGoogleSrcLang("en");
        PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setGoogleTransLang("en");
        Intent picture = new Intent(RuntimeEnvironment.getApplication(), SentenceImagePreviewActivity.class)
                .putExtra(SentenceImagePreviewActivity.INPUT_IMAGE_PATH, RecogTestSupport.page("A001.jpg").getPath())
                .putExtra(SentenceImagePreviewActivity.INPUT_IMAGE_SOURCE, SentenceImagePreviewActivity.FROM_CAMERA);
        ActivityController<SentenceImagePreviewActivity> sentence =
                Robolectric.buildActivity(SentenceImagePreviewActivity.class, picture).setup().visible();
        // the language button of the sentence screen opens the recognize screen for its settings
        sentence.get().getSupportActionBar().getCustomView().findViewById(R.id.linearLayout_recog_and_trans).performClick();
        // The sentence screen is only a source of intents here, so it is torn down as soon as its
        // intent has been captured.
        Intent settings = shadowOf(sentence.get()).getNextStartedActivity();
        sentence.pause().stop().destroy();
        // Built with setup alone. Its first started activity is read right away and must be the
        // language screen.
        Recognize recognize = Robolectric.buildActivity(Recognize.class, settings).setup().get();
        Intent languages = shadowOf(recognize).getNextStartedActivity();
        assertEquals(RecognizeLanguageSetting.class.getName(), languages.getComponent().getClassName());

        RecognizeLanguageSetting screen = Robolectric.buildActivity(RecognizeLanguageSetting.class, languages).setup().visible().get();
        ListView translations = screen.findViewById(R.id.listview_translation_language_select);
        String french = screen.getString(R.string.recogaar_Lang_Trans_Lang_French);
        // The row is found by its localised label rather than by a fixed position, so the test
        // does not depend on the order of the languages.
        int position = 0;
        while (!french.equals(translations.getItemAtPosition(position))) {
            position++;
        }
        // A fresh row view is built for the click, and the position also serves as the item id.
        translations.performItemClick(translations.getAdapter().getView(position, null, translations), position, position);
        // The previous button finishes the language screen, which leaves its result intent on the
        // shadow.
        screen.getActionBar().getCustomView().findViewById(R.id.linearlayout_language_setting_recognize_previous).performClick();
        // Robolectric does not pass results between activities by itself, so the language screen's
        // result is delivered to Recognize with the intent that started it.
        shadowOf(recognize).receiveResult(languages, Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(recognize).getResultCode());
        Intent chosen = shadowOf(recognize).getResultIntent();
        // The judge code and the language code are read from the intent that Recognize returns to
        // its caller.
        assertEquals(4, chosen.getIntExtra("JUDGE_CODE_ID", -1));
        assertEquals("fr", chosen.getStringExtra("RECOGNIZE_TRANSLATION"));
    }
}
