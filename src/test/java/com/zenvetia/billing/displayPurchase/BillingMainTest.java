/*
 * Tests the purchase list and its detail page on a device that has the store installed, Play
 * services available and one Google account. Before each test, playDevice resets the static state
 * that survives between tests: Settings, BillingModel's instance and licence, and the purchase
 * list held in IabHelper. It then installs the store package and adds the account. Each test opens
 * BillingMain and idles so the store's answers reach the screen, then reads a row's paid state
 * from its pay icon.
 */
package com.zenvetia.billing.displayPurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.billing.util.Purchase;
import com.zenvetia.setting.Settings;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A device with the Play store, Play services and a Google account, whose account bought nothing.
 * (This class runs in a sandbox of its own: nothing here may load a native library.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BillingMainTest.PlayServicesPresent.class)
public class BillingMainTest {

    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Zero is ConnectionResult.SUCCESS, so every call sees Play services as available.
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void playDevice() {
        // releaseInstance is called many times so that no hold on Settings from an earlier test
        // remains. Settings is then created again from the default shared preferences and released
        // once more.
        for (int i = 0; i < 100; i++) {
            Settings.releaseInstance();
        }
        Settings.getInstance(app, PreferenceManager.getDefaultSharedPreferences(app));
        Settings.releaseInstance();
        BillingModel.mInstance = null;
        BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
        // Emptying this static list, read by reflection, makes the store report no purchases
        // unless a test adds some first.
        storePurchases().clear();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@gmail.example", "com.google"));
    }

    /** The stand-in store's own list: the program can't reach it, only this test. */
    private static List<Purchase> storePurchases() {
        return ReflectionHelpers.getStaticField(IabHelper.class, "sPurchases");
    }

    /** As the settings screen opens it. */
    private BillingMain openPurchaseList() throws InterruptedException {
        BillingMain list = Robolectric.buildActivity(BillingMain.class, new Intent().setClass(app, BillingMain.class))
                .setup().get();
        idle();
        return list;
    }

    private static void idle() throws InterruptedException {
        // Thirty idle passes with 10 ms sleeps give background work about 300 ms to post its
        // results to the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean paid(View row) {
        return ((ImageView) row.findViewById(R.id.payiconImageView)).getDrawable() != null;
    }

    @Test
    public void dictionariesAreNotBoughtAndAPurchaseDoesNotComplete() throws Exception {
        BillingMain list = openPurchaseList();
        // The translation count is set to 7 and the model released, so the final check can show
        // that the failed purchase left this stored value unchanged.
        BillingModel.getInstance(list).setTranslationCount(7);
        BillingModel.releaseInstance();
        View row = list.findViewById(R.id.collins_en_zh_layout);
        assertEquals(View.VISIBLE, row.getVisibility());
        for (int id : new int[] { R.id.collins_en_zh_layout, R.id.collins_es_jp_layout, R.id.dreye_en_cht_layout }) {
            assertFalse(paid(list.findViewById(id)));
        }

        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DictDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("collins_en_zh", detail.getStringExtra("productID"));
        // The default of true means this passes only if the extra is present and false.
        assertFalse(detail.getBooleanExtra("isPaid", true));

        DictDetail page = Robolectric.buildActivity(DictDetail.class, detail).setup().get();
        idle();
        // The buy button lives in the action bar's custom view, not in the activity's content
        // layout.
        View buy = page.getSupportActionBar().getCustomView().findViewById(R.id.ll_product_payment_button);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        idle();

        // Each sign of a completed purchase is checked: the button is still shown, the licence
        // stays FREE, no purchase is recorded and no screen is started.
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(BillingModel.LicenseEnum.FREE, BillingModel.mLicenseVersion);
        BillingModel model = BillingModel.getInstance(page);
        assertFalse(model.getPurchasedRecord());
        assertEquals(7, model.getTranslationCount());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aDictionaryTheStoreReportsIsMarkedBought() throws Exception {
        // The purchase is put in the store's list before BillingMain is built; after that only the
        // collins_en_jp row shows the pay icon.
        storePurchases().add(new Purchase(app.getPackageName(), "collins_en_jp"));
        BillingMain list = openPurchaseList();
        assertTrue(paid(list.findViewById(R.id.collins_en_jp_layout)));
        assertFalse(paid(list.findViewById(R.id.collins_en_zh_layout)));
    }
}
