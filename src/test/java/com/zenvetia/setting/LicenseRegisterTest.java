/*
 * Tests the license registration screen, where the user enters an account and four code groups and
 * presses submit. Setup resets the Settings singleton, forces the free license and fakes a Wi-Fi
 * connection for the code to be bound to. One test sends a full code and checks that the failed
 * network request shows the unknown-error message without changing any license state. The other
 * checks that incomplete input is rejected right away and no dialog opens.
 */
package com.zenvetia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class LicenseRegisterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private License_register screen;

    @Before
    public void openFromSettings() {
        // Repeated releases come before one getInstance with the default shared preferences and a
        // single release, so each test begins from the same Settings setup.
        for (int i = 0; i < 100; i++) {
            Settings.releaseInstance();
        }
        Settings.getInstance(app, PreferenceManager.getDefaultSharedPreferences(app));
        Settings.releaseInstance();
        // The license version is a static field that outlives each test, so it is reset to FREE,
        // which the first test expects to stay unchanged.
        BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
        // a device with Wi-Fi and no Google account: the code is bound to the Wi-Fi address
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("a4:5e:60:01:02:03");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // the settings screen starts it for a result
        screen = Robolectric.buildActivity(License_register.class, new Intent(app, License_register.class)).setup().get();
    }

    /**
     * Fills the account and then groups[0] to groups[3] into the four code fields, and presses
     * submit. Fewer than four groups throws ArrayIndexOutOfBoundsException.
     */
    private void enter(String account, String... groups) {
        ((EditText) screen.findViewById(R.id.product_account)).setText(account);
        int[] ids = { R.id.product_sn1, R.id.product_sn2, R.id.product_sn3, R.id.product_sn4 };
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(groups[i]);
        }
        screen.findViewById(R.id.textview_submit).performClick();
    }

    private String error() {
        return ((TextView) screen.findViewById(R.id.active_code_error_message)).getText().toString();
    }

    @Test
    public void fullCodeIsSentAndTheFailedRequestReported() throws Exception {
        enter("user@mail.example", "AB12", "CD34", "EF56", "GH78");
        // the request fails by itself (no such host); a slow resolver may take a while
        for (long end = System.currentTimeMillis() + 30000; error().isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(screen.getString(R.string.Net_setting_active_code_error_unknow), error());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.active_code_error_layout).getVisibility());
        assertFalse(screen.isFinishing());
        assertEquals(BillingModel.LicenseEnum.FREE, BillingModel.mLicenseVersion);
        // After the failure, activation mode stays 0 and the stored activation code stays empty.
        assertEquals(0, Settings.getActivationMode(app));
        assertEquals("", Settings.getActivationCode(app));
    }

    @Test
    public void incompleteEntriesAreRefusedAtOnce() {
        // A three-character group gets the serial-number error. The error is read right after the
        // click, without idling, because the check completes within the click.
        enter("user@mail.example", "AB12", "CD3", "EF56", "GH78");
        assertEquals(screen.getString(R.string.Prot_setting_active_code_error_sn), error());

        // All groups empty gets the separate no-serial-number message rather than the malformed
        // one.
        enter("user@mail.example", "", "", "", "");
        assertEquals(screen.getString(R.string.Prot_setting_active_code_error_no_sn), error());

        // An empty account with a full code gets the account warning.
        enter("", "AB12", "CD34", "EF56", "GH78");
        assertEquals(screen.getString(R.string.Net_main_no_google_account_warning), error());

        shadowOf(Looper.getMainLooper()).idle();
        // None of the three refusals opened a dialog or closed the screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
    }
}
