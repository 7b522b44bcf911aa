/*
 * Robolectric shadow of the Dropbox SDK's URL builder, so every API and sign-in URL is built for
 * https on sPort, which the tests set.
 */
package com.zenvetia.cloudstorage;

import java.net.URI;
import java.net.URISyntaxException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Dropbox SDK builds every URL (API calls and the sign-in page) for port 443; the tests' Dropbox
 * replacement (stubs.cloud.DropboxServer) listens on a free high port, which this shadow adds.
 */
@Implements(className = "com.dropbox.core.DbxRequestUtil", isInAndroidSdk = false)
public class ShadowDbxRequestUtil {
    /**
     * Read on every call; it must be set to the test server's port before the SDK builds its first
     * URL.
     */
    static int sPort;

    @Implementation
    protected static String buildUri(String host, String path) throws URISyntaxException {
        // A leading slash is added to path, and toASCIIString percent-encodes any non-ASCII
        // characters.
        return new URI("https", null, host, sPort, "/" + path, null, null).toASCIIString();
    }
}
