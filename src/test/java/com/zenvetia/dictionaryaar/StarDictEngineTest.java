/*
 * Exercises StarDict directly, with no screen involved. open closes the shared engine and reopens
 * it on the files Utility.getDefaultStarDict picks from the stored preferences. One test installs
 * two dictionaries and checks that each selected one answers only its own words. It also checks
 * that a stored path which no longer exists makes getDefaultStarDict fall back to, and store, the
 * first dictionary. The other test checks how doTranslate turns plain lines and tagged entries
 * into text, with its flag off and on.
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The StarDict engine's own rules that a lookup rests on: which dictionary answers, how an entry becomes text. */
@RunWith(RobolectricTestRunner.class)
public class StarDictEngineTest {

    @After
    public void tearDown() {
        TinyStarDict.removeAll(RuntimeEnvironment.getApplication());
    }

    /** Opens the dictionary of the stored choice, as DictionaryMain does when the engine is set up. */
    private static StarDict open(Context context) {
        StarDict engine = StarDict.getInstance(context);
        // close comes first, so a dictionary opened earlier in the test is not the one that
        // answers.
        engine.close();
        String[] files = Utility.getDefaultStarDict(context);
        // files[0] is compared with mStarDictPath below, so it is the chosen dictionary's folder.
        engine.initDictFiles(files[0], files[1]);
        engine.openOCRDatabase();
        return engine;
    }

    @Test
    public void theChosenDictionaryAnswersAndAGoneChoiceFallsBackToTheFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new TinyStarDict("tiny").add("apple", "a round fruit").install(context);
        new TinyStarDict("birds").add("owl", "a night bird").install(context);
        PreferenceInfoManager prefs = PreferenceInfoManager.getInstance(context);
        // Each installed dictionary is selected in turn by writing all three preferences, which
        // open then resolves through getDefaultStarDict.
        for (StarInfo info : StarDict.getStarInfo(context)) {
            prefs.setSelectStarDictName(info.mStarDictName);
            prefs.setSelectStarDictFilePath(info.mStarDictPath);
            prefs.setSelectStarDictFileName(info.mStarDictFileName);
            StarDict engine = open(context);
            boolean birds = info.mStarDictName.equals("birds");
            // A word the open dictionary lacks gives an empty string, not null: owl exists only in
            // birds and apple only in tiny.
            assertEquals(birds ? "a night bird" : "", engine.doTranslate("owl", false));
            assertEquals(birds ? "" : "a round fruit", engine.doTranslate("apple", false));
        }

        // A path matching no dictionary triggers the fallback; the name and path are read after
        // getDefaultStarDict, the call that stores the first entry's values.
        prefs.setSelectStarDictFilePath("/gone/");
        StarInfo first = StarDict.getStarInfo(context).get(0);
        assertEquals(first.mStarDictPath, Utility.getDefaultStarDict(context)[0]);
        assertEquals(first.mStarDictName, prefs.getSelectStarDictName());
        assertEquals(first.mStarDictPath, prefs.getSelectStarDictFilePath());
    }

    @Test
    public void anEntrysLinesAndTaggedPartsBecomeTheText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new TinyStarDict("tiny").add("stop", "to end\nto halt")
                .add("owl", "<type>n.</type><gloss>a night bird</gloss>").install(context);
        StarDict engine = open(context);

        assertEquals("to end\nto halt", engine.doTranslate("stop", false));
        // With the flag on, only the first line is wrapped in a paragraph: "to end" becomes <p>to
        // end</p>, and the newline and "to halt" follow unchanged.
        assertEquals("<p>to end</p>\nto halt", engine.doTranslate("stop", true));
        // a "</type>" entry is read as XML: its type, then each gloss
        assertEquals("n.\na night bird\n\n", engine.doTranslate("owl", false));
        // In HTML form the type and each gloss get their own paragraph, and the two trailing
        // newlines of the text form end up in a last one.
        assertEquals("<p>n.</p><p>a night bird</p><p>\n\n</p>", engine.doTranslate("owl", true));
    }
}
