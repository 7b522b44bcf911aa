package com.zenvetia.tipsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvetia.tipsmanager.targets.ViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Issue 9, job 3: tips windows over their target views, shown one after the other; a tap on OK moves on. */
@RunWith(RobolectricTestRunner.class)
public class TipsManagerTest {

    @Test
    public void tipsShowOverTheirTargetsAndATapMovesOn() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        LinearLayout layout = new LinearLayout(screen);
        Button speak = new Button(screen);
        speak.setId(1001);
        Button search = new Button(screen);
        search.setId(1002);
        layout.addView(speak, 200, 100);
        layout.addView(search, 200, 100);
        screen.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        final ArrayList<Integer> events = new ArrayList<>();
        TipsManager tips = new TipsManager(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message aMsg) {
                events.add(aMsg.what);
            }
        });
        String[] description = {"Tap to hear the word", "Tap to search"};
        int[] target = {1001, 1002};
        for (int i = 0; i < 2; i++) {
            TipsWindow window = new TipsWindow(screen);
            window.setTitle("");
            window.setDescription(description[i]);
            window.setMainTarget(new ViewTarget(target[i], screen));
            window.setMainTargetVisible(true);
            window.setButtonDismiss(true);
            tips.add(window);
        }
        tips.play();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(first);
        assertTrue(first.isShowing());
        assertEquals(description[0], ((TextView) first.getContentView().findViewById(R.id.tips_tv_description)).getText().toString());

        first.getContentView().findViewById(R.id.tips_btn_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(second.isShowing());
        assertEquals(description[1], ((TextView) second.getContentView().findViewById(R.id.tips_tv_description)).getText().toString());
        assertTrue(events.isEmpty());

        second.getContentView().findViewById(R.id.tips_btn_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        assertEquals(1, events.size());
        assertEquals(R.id.click_tips, (int) events.get(0));
        assertTrue(tips.getTipsWindowList().get(0).getAlreadyExecuted());
        assertTrue(tips.getTipsWindowList().get(1).getAlreadyExecuted());
    }
}
