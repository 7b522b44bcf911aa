package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenvetia.dictionaryaar.engine.StarDict;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the StarDict lookup that job 1 rests on: case, base forms, missing words. */
@RunWith(RobolectricTestRunner.class)
public class StarDictEngineTest {

    @After
    public void tearDown() {
        TinyStarDict.removeAll(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lookupIgnoresCaseAndFindsBaseForms() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new TinyStarDict("tiny")
                .add("Apple", "a round fruit").add("stop", "to end").add("city", "a large town").install(context);
        String[] files = Utility.getDefaultStarDict(context);
        StarDict engine = StarDict.getInstance(context);
        engine.initDictFiles(files[0], files[1]);
        engine.openOCRDatabase();
        try {
            assertEquals("a round fruit", engine.doTranslate("apple", false));
            assertEquals("", engine.doTranslate("pear", false));
            assertEquals("stop", Utility.originalWord("stopped"));
            assertEquals("city", Utility.originalWord("cities"));
            assertEquals("pears", Utility.originalWord("pears"));
            assertTrue(engine.doTranslate("apple", true).contains("a round fruit"));
        } finally {
            engine.close();
        }
    }
}
