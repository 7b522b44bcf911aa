/*
 * Builds the tips screen and checks its two pages and two indicator dots. Swiping to the second
 * page must show OK and move the focused dot, and OK must close the screen.
 */
package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenvetia.worldictionaryLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tips pager shows its pages and swipes; OK comes on the last page. */
@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {

    @Test
    public void pagesShowAndSwipe() {
        // visible() attaches the window, so the pager lays out its pages and getChildAt(0) exists.
        TipActivity tips = Robolectric.buildActivity(TipActivity.class).setup().visible().get();
        ViewPager pager = tips.findViewById(R.id.tip_main_frame);
        ViewGroup indicator = tips.findViewById(R.id.tip_main_indicator);
        View ok = tips.findViewById(R.id.tip_main_button);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, indicator.getChildCount());
        ImageView firstPage = pager.getChildAt(0).findViewById(R.id.tip_page_image);
        assertTrue(firstPage.getDrawable() != null);
        assertEquals(View.GONE, ok.getVisibility());

        pager.setCurrentItem(1);
        // Idling applies the page-change work, showing OK and redrawing the dots, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, ok.getVisibility());
        // getCreatedFromResId names the drawable each dot was built from: after the swipe dot 1 is
        // focused and dot 0 plain.
        assertEquals(R.drawable.page_indicator_focused, shadowOf(indicator.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.page_indicator, shadowOf(indicator.getChildAt(0).getBackground()).getCreatedFromResId());

        ok.performClick();
        assertTrue(tips.isFinishing());
    }
}
