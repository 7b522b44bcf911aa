/*
 * Stand-in for a purchase record of the in-app billing helper: the package and product id it was
 * bought for. The stand-in store holds none unless a test puts one in (IabHelper's private list).
 */
package com.zenvetia.billing.util;

public class Purchase {
    private final String mPackageName;
    private final String mSku;

    public Purchase(String packageName, String sku) {
        mPackageName = packageName;
        mSku = sku;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSku() {
        return mSku;
    }
}
