/*
 * Stand-in for the au Market licence client. The au Market app is not on this machine, so bind
 * reports it missing (-1) and a licence request is answered with -98 (au Market connection
 * error); no licence is ever granted.
 */
package com.kddi.market.alml.lib;

import android.content.Context;

import java.util.Map;

public class ALMLClient {

    public interface IALMLClientCallback {
        void onAuthorizeLicenseResult(int resultCode, String signature, String signedData, Map<String, Object> extras);
    }

    public int bind(Context context) {
        return -1;
    }

    public void unbind() {
    }

    public void authorizeLicense(String packageName, IALMLClientCallback callback, long cacheTime, String seed) {
        callback.onAuthorizeLicenseResult(-98, null, null, null);
    }
}
