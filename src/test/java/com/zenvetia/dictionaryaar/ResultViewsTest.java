package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Job 4: the result tabs (as the pen camera's dictionary uses them) and the result list show a lookup. */
@RunWith(RobolectricTestRunner.class)
public class ResultViewsTest {
    private AppCompatActivity mActivity;
    private final Message[] mResult = new Message[1];
    private Handler mHandler;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new TinyStarDict("tiny").add("book", "pages bound together").install(context);
        PreferenceInfoManager.getInstance(context).setEngineMode(5);
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 50 && msg.arg1 == 1) {
                    mResult[0] = Message.obtain(msg);
                }
            }
        };
    }

    @After
    public void tearDown() {
        TinyStarDict.removeAll(RuntimeEnvironment.getApplication());
    }

    private DictionaryMain newDictionaryMain() {
        DictionaryMain dictionaryMain = new DictionaryMain(mActivity, mHandler, 51, 52);
        dictionaryMain.setVersion(true);
        dictionaryMain.getPreferenceInfoManager();
        dictionaryMain.getRecogLangManager();
        dictionaryMain.getTranslateLangManager();
        dictionaryMain.getGoogleTranslate();
        dictionaryMain.getBaiduTranslate();
        return dictionaryMain;
    }

    /** Waits for the view's "search finished" message and returns the html of the entry it names. */
    @SuppressWarnings("unchecked")
    private String awaitShownHtml() throws Exception {
        for (int i = 0; i < 500 && mResult[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no result shown", mResult[0]);
        ArrayList<DicResultContent> contents = (ArrayList<DicResultContent>) mResult[0].obj;
        return contents.get(mResult[0].arg2).mHtml;
    }

    @Test
    public void tabsShowTheLookup() throws Exception {
        LinearLayout root = new LinearLayout(mActivity);
        mActivity.setContentView(root);
        ShowResultTabLayout tabs = new ShowResultTabLayout(mActivity);
        tabs.setId(R.id.showResultTabLayout);
        ViewPager pager = new ViewPager(mActivity);
        pager.setId(R.id.myViewPager);
        root.addView(tabs);
        root.addView(pager);
        final int[] active = {-1};
        DictionaryMain dictionaryMain = newDictionaryMain();
        dictionaryMain.setTabLayout(tabs, engine -> active[0] = engine);
        dictionaryMain.setViewPager(pager);

        dictionaryMain.searchWord("book", mHandler, 50, 1);
        String html = awaitShownHtml();
        assertTrue(html, html.contains("pages bound together"));
    }

    @Test
    public void listShowsTheLookup() throws Exception {
        ShowResultListView list = new ShowResultListView(mActivity);
        mActivity.setContentView(list);
        DictionaryMain dictionaryMain = newDictionaryMain();
        dictionaryMain.setListView(list);

        dictionaryMain.searchWord("book", mHandler, 50, 1);
        String html = awaitShownHtml();
        assertTrue(html, html.contains("pages bound together"));
        assertTrue(list.getAdapter().getCount() > 0);
    }
}
