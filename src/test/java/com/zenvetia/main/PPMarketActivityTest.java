/*
 * Walks the order screen's three steps, held as the children of a ViewAnimator that is the content
 * frame's first child. Step 1 needs the terms box, a name, a phone number and an optional business
 * number. Step 2 needs a store number. Step 3 shows the summary and sends the order. press clicks
 * a button and returns the message of any alert it raised, so each test reads validation as a
 * string and progress as the animator's displayed child. Further tests cover the failed send,
 * edits that survive a pause after going back, and the promotion page's remind-later value.
 */
package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zenvetia.supermarket.PPMarketOrder;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PPMarketActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open() or by the pause test; every helper below reads it, so one of those must run
     * first.
     */
    private PPMarketActivity market;

    private PPMarketActivity open() {
        market = Robolectric.buildActivity(PPMarketActivity.class, new Intent(app, PPMarketActivity.class)).setup().get();
        return market;
    }

    private ViewAnimator animator() {
        // The animator is found by position, as the first child of the activity's content frame,
        // not by id.
        return (ViewAnimator) ((android.view.ViewGroup) market.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void type(int id, String text) {
        ((EditText) market.findViewById(id)).setText(text);
    }

    /** Presses a button and returns the warning it raised, or null. */
    private String press(int id) {
        // Resetting first stops a dialog from an earlier press being mistaken for this one; null
        // then means no warning was raised.
        ShadowAlertDialog.reset();
        market.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private void fillStep1() {
        ((CheckBox) market.findViewById(R.id.ppmarket_treaty_checkbox)).setChecked(true);
        type(R.id.ppmarket_customer_name_editText, "Lin Mei");
        type(R.id.ppmarket_customer_phone_editText, "0912345678");
    }

    @Test
    public void orderStepsCheckTheirFields() {
        open();
        // Next stays disabled until the terms box is ticked.
        assertFalse(market.findViewById(R.id.ppmarket_step1_next).isEnabled());
        ((CheckBox) market.findViewById(R.id.ppmarket_treaty_checkbox)).setChecked(true);
        assertTrue(market.findViewById(R.id.ppmarket_step1_next).isEnabled());

        // With the name still empty, the name warning comes before any phone check.
        assertEquals(market.getString(R.string.pp_market_customer_name_warning), press(R.id.ppmarket_step1_next));
        type(R.id.ppmarket_customer_name_editText, "Lin Mei");
        // Nine digits are refused; the ten-digit 0912345678 below passes.
        type(R.id.ppmarket_customer_phone_editText, "091234567");
        assertEquals(market.getString(R.string.pp_market_customer_phone_warning), press(R.id.ppmarket_step1_next));
        type(R.id.ppmarket_customer_phone_editText, "0912345678");

        market.findViewById(R.id.ppmarket_business_number_button).performClick();
        // Item 0 of the business-number chooser shows the number field.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(View.VISIBLE, market.findViewById(R.id.ppmarket_business_number_layout).getVisibility());
        // Seven digits are refused and the animator stays on child 0; eight digits pass below.
        type(R.id.ppmarket_business_number_editText, "1234567");
        assertEquals(market.getString(R.string.pp_market_business_number_warning), press(R.id.ppmarket_step1_next));
        assertEquals(0, animator().getDisplayedChild());

        type(R.id.ppmarket_business_number_editText, "12345678");
        // No warning, and the animator moves to child 1.
        assertEquals(null, press(R.id.ppmarket_step1_next));
        assertEquals(1, animator().getDisplayedChild());
        // An empty store number keeps step 2 shown.
        assertEquals(market.getString(R.string.pp_market_family_store_number_warning), press(R.id.ppmarket_step2_next));
        assertEquals(1, animator().getDisplayedChild());
    }

    @Test
    public void orderIsSentAndItsFailureReported() throws Exception {
        open();
        fillStep1();
        press(R.id.ppmarket_step1_next);
        // Six digits pass the store-number check, as the move to child 2 shows.
        type(R.id.ppmarket_family_store_number_editText, "013579");
        press(R.id.ppmarket_step2_next);
        assertEquals(2, animator().getDisplayedChild());
        // The summary shows PPMarketOrder.PRICE as plain decimal text and echoes the entered store
        // number.
        assertEquals(String.valueOf(PPMarketOrder.PRICE),
                ((TextView) market.findViewById(R.id.ppmarket_order_total_price)).getText().toString());
        assertEquals("013579", ((TextView) market.findViewById(R.id.ppmarket_order_family_store_number)).getText().toString());

        // Clears the dialogs raised by the earlier steps so that only the send's answer is caught.
        ShadowAlertDialog.reset();
        // Clicked directly rather than through press(), because the answer comes from a network
        // request that a single drain would not wait for.
        market.findViewById(R.id.ppmarket_step3_next).performClick();
        AlertDialog failed = null;
        // the request fails by itself (no such host); a slow resolver may take a while
        for (long end = System.currentTimeMillis() + 30000; failed == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && d.isShowing()) {
                failed = d;
            }
            Thread.sleep(10);
        }
        assertEquals(market.getString(R.string.pp_order_send_fail), shadowOf(failed).getMessage().toString());
        // After a failed send the screen stays on the summary, child 2.
        assertEquals(2, animator().getDisplayedChild());
    }

    @Test
    public void editsMadeAfterModifySurviveAPause() {
        // The controller is kept so that the activity can be paused and resumed later.
        ActivityController<PPMarketActivity> controller = Robolectric.buildActivity(PPMarketActivity.class,
                new Intent(app, PPMarketActivity.class)).setup();
        market = controller.get();
        fillStep1();
        press(R.id.ppmarket_step1_next);
        type(R.id.ppmarket_family_store_number_editText, "013579");
        press(R.id.ppmarket_step2_next);
        // Modify goes back to step 1, child 0.
        press(R.id.ppmarket_step3_modify);
        assertEquals(0, animator().getDisplayedChild());

        type(R.id.ppmarket_customer_name_editText, "Chen Hao");
        // After a pause and a resume the name typed since Modify is kept, not the one from the
        // first pass.
        controller.pause().resume();
        assertEquals("Chen Hao",
                ((EditText) market.findViewById(R.id.ppmarket_customer_name_editText)).getText().toString());
    }

    @Test
    public void promotionShowsItsPageAfterTheStoreCheckAndRemembersRemindLater() throws Exception {
        // The promotion's WebView becomes visible only after a check that finishes off the main
        // thread, so visibility is polled for up to 30 seconds.
        PromotionAdActivity ad = Robolectric.buildActivity(PromotionAdActivity.class,
                new Intent(app, PromotionAdActivity.class)).setup().get();
        WebView page = ad.findViewById(R.id.ad_webView);
        for (long end = System.currentTimeMillis() + 30000;
                page.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The info layout stays hidden once the page is shown.
        assertEquals(View.GONE, ad.findViewById(R.id.ad_viatalk_info_layout).getVisibility());
        // Only the prefix of the loaded address is compared.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://mobile.promo-host.example/"));

        ad.findViewById(R.id.ad_remind_button).performClick();
        // The button finishes the activity at once, but the value is written later, so it is
        // polled up to 3000 times, 10 ms apart.
        assertTrue(ad.isFinishing());
        int remind = 0;
        for (int i = 0; i < 3000 && remind != 5; i++) {
            remind = PreferenceManager.getDefaultSharedPreferences(app).getInt(PromotionAdActivity.REMIND_ME_LATER, 0);
            Thread.sleep(10);
        }
        // 5 is the value stored under REMIND_ME_LATER by the remind button.
        assertEquals(5, remind);
    }
}
