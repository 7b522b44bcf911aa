/*
 * Tests that dictionary archives sent to LanguageSetting are imported as StarDict dictionaries.
 * setUp points the dictionary path at mounted external storage, selects the STARDICT_DB engine and
 * sets the import flag. tearDown clears that flag and removes what was installed. Each test starts
 * LanguageSetting with a file intent, answers the import question with acceptImport, and checks
 * the result message and StarDict's installed list.
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

/** A dictionary file sent to LanguageSetting (VIEW or SEND) is imported and answers lookups. */
@RunWith(RobolectricTestRunner.class)
public class ImportDictionaryTest {
    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Dictionaries go under the external storage root, which the mounted state set above makes
        // usable.
        DictionaryMain.setMainPath(Environment.getExternalStorageDirectory().getPath());
        PreferenceInfoManager prefs = PreferenceInfoManager.getInstance(mContext);
        prefs.setEngineMode(PreferenceInfoManager.STARDICT_DB);
        // set by the launcher when it is opened with a file
        prefs.setImportValue(true);
    }

    @After
    public void tearDown() {
        // Cleared here as well, so a test that fails before the import ends does not leave it set
        // for the next.
        PreferenceInfoManager.getInstance(mContext).setImportValue(false);
        TinyStarDict.removeAll(mContext);
    }

    /** Accepts the import question and waits for the result dialog; returns its message. */
    static String acceptImport() throws Exception {
        // The question must already be showing, so callers start the screen before calling this.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Up to 3000 rounds of 10 ms while the latest dialog is still the question or a progress
        // dialog; the first other dialog is taken as the result.
        for (int i = 0; i < 3000 && (ShadowAlertDialog.getLatestDialog() == ask
                || ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The whole message is returned, so callers can match the success text or just the start
        // of the failure text.
        return org.robolectric.Shadows.shadowOf(result).getMessage().toString();
    }

    private static boolean installed(Context context, String name) {
        // A linear scan over StarDict's installed list for an exact name match.
        ArrayList<StarInfo> list = StarDict.getStarInfo(context);
        for (StarInfo info : list) {
            if (info.mStarDictName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void zipFromViewIntentIsImportedAndAnswers() throws Exception {
        // A one-entry zip whose dictionary name is the one checked after the import.
        File zip = new TinyStarDict("fruits").add("pear", "a sweet fruit").writeZip(mContext.getCacheDir());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip));
        LanguageSettingTest.start(view);

        assertEquals(mContext.getString(R.string.Data_star_dictionary_import_success), acceptImport());
        assertTrue(installed(mContext, "fruits"));
        // The import clears the flag once it ends.
        assertTrue(PreferenceInfoManager.getInstance(mContext).getImportValue() == false);
        // LookUp returns the page shown for the word; the entry's text in it shows the imported
        // dictionary answers lookups.
        String page = LookupWordTest.lookUp("pear");
        assertTrue(page, page.contains("a sweet fruit"));
    }

    @Test
    public void zipFromViewIntentWithoutExtrasIsImported() throws Exception {
        File zip = new TinyStarDict("plants").add("fern", "a green plant").writeZip(mContext.getCacheDir());
        // another app opens the file here directly: a VIEW intent with only the data URI
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)).setClass(mContext, LanguageSetting.class);
        Robolectric.buildActivity(LanguageSetting.class, view).setup();

        assertEquals(mContext.getString(R.string.Data_star_dictionary_import_success), acceptImport());
        assertTrue(installed(mContext, "plants"));
    }

    @Test
    public void tarBz2FromSendIntentIsImported() throws Exception {
        File tar = new TinyStarDict("animals").add("cat", "a small pet").writeTarBz2(mContext.getCacheDir());
        Intent send = new Intent(Intent.ACTION_SEND);
        // SEND carries the file in EXTRA_STREAM, not as the intent's data.
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tar));
        LanguageSettingTest.start(send);

        assertEquals(mContext.getString(R.string.Data_star_dictionary_import_success), acceptImport());
        assertTrue(installed(mContext, "animals"));
    }

    @Test
    public void aFileThatIsNoDictionaryFails() throws Exception {
        File bad = new File(mContext.getCacheDir(), "broken.zip");
        // Three bytes under a zip name, so only the content is wrong.
        java.nio.file.Files.write(bad.toPath(), new byte[] {1, 2, 3});
        LanguageSettingTest.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(bad)));

        String message = acceptImport();
        // The failure text starts with the fail string and names the file.
        assertTrue(message, message.startsWith(mContext.getString(R.string.Data_star_dictionary_import_fail)));
        assertTrue(message, message.contains("broken.zip"));
    }
}
