package com.zenvetia.tipsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvetia.recognize.RecogTestSupport;
import com.zenvetia.recognize.Recognize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Issue 9, job 3: on its first use the recognition screen shows its tips windows over their
 * targets (the chosen line, then the add button), one after the other; a tap on OK moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsManagerTest {

    private static PopupWindow latestWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String description(PopupWindow aWindow) {
        return ((TextView) aWindow.getContentView().findViewById(R.id.tips_tv_description)).getText().toString();
    }

    private static void tapOk(PopupWindow aWindow) {
        aWindow.getContentView().findViewById(R.id.tips_btn_OK).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void recognitionTipsShowOverTheirTargetsAndATapMovesOn() throws Exception {
        // started as the sentence screen starts it, on a photographed page
        Intent intent = RecogTestSupport.sentenceRecognizeIntent();
        Recognize.staticDocumentRecogInfoArrayList.clear();   // left by an earlier test's screen
        Recognize screen = Robolectric.buildActivity(Recognize.class, intent).setup().visible().get();
        RecogTestSupport.waitFor(() -> !Recognize.staticDocumentRecogInfoArrayList.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PopupWindow first = latestWindow();
        assertTrue(first.isShowing());
        assertEquals(screen.getString(R.string.Tip1_choose_orange_frame_text),
                description(first));
        assertFalse(screen.getCheckFirstTips());

        tapOk(first);
        assertFalse(first.isShowing());
        assertTrue(screen.getCheckFirstTips());
        PopupWindow second = latestWindow();
        assertTrue(second.isShowing());
        assertEquals(screen.getString(R.string.Tip2_touch_recognize_get_text),
                description(second));
        // aimed at the centre of the add button
        TipsManager tips = ReflectionHelpers.getField(screen, "mTipsManager");
        View add = screen.findViewById(R.id.frameLayout_recog_add);
        int[] at = new int[2];
        add.getLocationInWindow(at);
        assertEquals(new Point(at[0] + add.getWidth() / 2, at[1] + add.getHeight() / 2),
                tips.getTipsWindowList().get(1).getMainTarget().getPoint());

        tapOk(second);
        assertFalse(second.isShowing());
        assertTrue(screen.getCheckFirstTwoTips());
    }
}
