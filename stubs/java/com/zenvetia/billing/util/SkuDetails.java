/*
 * Stand-in for a product's store listing (product id and its price text). The stand-in store
 * lists no product, so nothing hands one out.
 */
package com.zenvetia.billing.util;

public class SkuDetails {
    private final String mSku;
    private final String mPrice;

    public SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }
}
