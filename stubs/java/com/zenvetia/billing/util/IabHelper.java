/*
 * Stand-in for the in-app billing helper. The store's billing service is not on this machine, so
 * this one answers as an account that bought nothing: setup succeeds, every inventory query comes
 * back with no purchase, and a purchase flow never completes (it reports BILLING_UNAVAILABLE).
 * The program has no way to add a purchase: only a test, reaching the private list below by
 * reflection, puts one in the stand-in store. Listeners are called on the main thread, as the real
 * helper does.
 */
package com.zenvetia.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int IABHELPER_ERROR_BASE = -1000;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** Purchases the stand-in store knows of; empty unless a test puts one in by reflection. */
    private static final List<Purchase> sPurchases = new ArrayList<Purchase>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone = false;
    private boolean mDisposed = false;

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * The real IabHelper throws when setup is started a second time; here another call succeeds
     * again and posts another OK result.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of");
        }
        mSetupDone = true;
        post(new Runnable() {
            public void run() {
                if (!mDisposed && listener != null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    /**
     * moreSkus is ignored, so the inventory never holds any SkuDetails, while the real helper
     * fetches listings for those products; a query started while another is still pending is also
     * accepted here, where the real helper throws IllegalStateException.
     */
    public void queryInventoryAsync(final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        checkSetupDone();
        final Inventory inventory = new Inventory();
        synchronized (IabHelper.class) {
            for (Purchase purchase : sPurchases) {
                inventory.addPurchase(purchase);
            }
        }
        post(new Runnable() {
            public void run() {
                if (!mDisposed && listener != null) {
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
        checkSetupDone();
        post(new Runnable() {
            public void run() {
                if (!mDisposed && listener != null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."), null);
                }
            }
        });
    }

    /** No purchase screen is ever started, so no result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        mSetupDone = false;
        mDisposed = true;
    }

    private void checkSetupDone() {
        if (!mSetupDone) {
            throw new IllegalStateException("IabHelper is not set up.");
        }
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
