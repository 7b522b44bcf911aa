package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvetia.dictionaryaar.engine.StarDict;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Job 1: DictionaryMain.searchWord runs the StarDict engine on a dictionary the test installed. */
@RunWith(RobolectricTestRunner.class)
public class LookupWordTest {

    /** Mounts the external storage, points the dictionary folders at it and installs a tiny dictionary. */
    static void installDictionary(Context context, TinyStarDict dict) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DictionaryMain.setMainPath(Environment.getExternalStorageDirectory().getPath());
        Utility.VerifyDirStructure();
        File archive = dict.writeTarBz2(context.getCacheDir());
        assertEquals(StarDict.IMPORT_ERROR_SUCCESS,
                StarDict.getInstance(context).importDicts(context, archive.getPath(), archive.getPath()));
    }

    /** Runs a lookup the way the screens do and waits for the finish message (what 50). */
    static String[] search(Activity activity, String word, int action) throws Exception {
        final Message[] result = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 50) {
                    result[0] = Message.obtain(msg);
                }
            }
        };
        DictionaryMain dictionaryMain = new DictionaryMain(activity, handler, 51, 52);
        dictionaryMain.setVersion(true);
        dictionaryMain.getPreferenceInfoManager();
        dictionaryMain.getRecogLangManager();
        dictionaryMain.getTranslateLangManager();
        dictionaryMain.getGoogleTranslate();
        dictionaryMain.getBaiduTranslate();
        dictionaryMain.searchWord(word, handler, 50, action);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no result message", result[0]);
        return (String[]) result[0].obj;
    }

    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        installDictionary(context, new TinyStarDict("tiny").add("apple", "a round fruit").add("book", "pages bound together"));
        PreferenceInfoManager.getInstance(context).setEngineMode(5);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void lookupShowsTheEntryOrTheNoResultMessage() throws Exception {
        String[] found = search(mActivity, "book", 0);
        assertTrue(found[0], found[0].contains("pages bound together"));
        assertTrue(found[1], found[1].contains("pages bound together"));

        String[] missing = search(mActivity, "zebra", 0);
        String noResult = "(" + mActivity.getString(R.string.Com_translation_no_result) + ")";
        assertTrue(missing[1], missing[1].contains(noResult));
    }
}
