/*
 * Robolectric shadow of the Dropbox SDK's per-connection SSL setup, giving each HTTPS connection
 * the socket factory of the context in sTrusted.
 */
package com.zenvetia.cloudstorage;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Dropbox SDK trusts only the certificates it ships; the tests' Dropbox replacement
 * (stubs.cloud.DropboxServer) has its own, which this shadow lets the SDK's connections trust.
 */
@Implements(className = "com.dropbox.core.http.SSLConfig", isInAndroidSdk = false)
public class ShadowDbxSSLConfig {
    /**
     * Must be set before the SDK opens its first connection; apply uses it without a null check.
     */
    static SSLContext sTrusted;

    @Implementation
    protected static void apply(HttpsURLConnection connection) {
        connection.setSSLSocketFactory(sTrusted.getSocketFactory());
    }
}
