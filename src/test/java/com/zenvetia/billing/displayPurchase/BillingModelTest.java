/*
 * Checks that BillingMain checks a stored activation again when it opens. The test resets Settings
 * and BillingModel, installs the store package and gives the device a Wi-Fi MAC address. It stores
 * an activation in mode 1 for that device, then builds BillingMain and polls until the mode falls
 * back to 0.
 */
package com.zenvetia.billing.displayPurchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zenvetia.setting.Settings;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class BillingModelTest {

    /**
     * An activation code kept from earlier is checked again when the purchase list opens: neither
     * the payment file nor the activation server confirms it here, so it is dropped.
     */
    @Test
    public void aKeptActivationIsCheckedAgainAndDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Repeated releases clear any Settings instance kept from an earlier test, before Settings
        // is rebuilt from the default shared preferences.
        for (int i = 0; i < 100; i++) {
            Settings.releaseInstance();
        }
        Settings.getInstance(app, PreferenceManager.getDefaultSharedPreferences(app));
        Settings.releaseInstance();
        BillingModel.mInstance = null;
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("a4:5e:60:01:02:03");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Settings.setActivationMode(app, 1);
        // The account is the MAC from the Wi-Fi info in upper case without colons:
        // a4:5e:60:01:02:03 becomes A45E60010203.
        Settings.setActivationAccount(app, "A45E60010203");
        Settings.setActivationCode(app, "AB12CD34EF56GH78");
        Settings.setActivationDate(app, String.valueOf(System.currentTimeMillis()));

        Robolectric.buildActivity(BillingMain.class, new Intent().setClass(app, BillingMain.class)).setup();
        // the request fails by itself (no such host); a slow resolver may take a while
        for (long end = System.currentTimeMillis() + 30000;
                Settings.getActivationMode(app) != 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Mode 0, the warning toast and a FREE licence together show the activation was dropped.
        // If the loop times out instead, the mode is still nonzero and this assert fails.
        assertEquals(0, Settings.getActivationMode(app));
        assertEquals(app.getString(R.string.Prot_main_ac_code_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(BillingModel.LicenseEnum.FREE, BillingModel.mLicenseVersion);
    }
}
