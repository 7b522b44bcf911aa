// Stand-in for Google Play services auth (sign-in service, not rebuilt here): it hands an OAuth2
// access token to an account that is on the device. A token stays the same for an account and
// scope until it is cleared or invalidated; the next call then hands a new one.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private static final Map<String, String> sTokens = new HashMap<String, String>();

    private GoogleAuthUtil() {
    }

    public static synchronized String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        // This stub takes only oauth2: scopes and allows main-thread calls. Google Play services
        // also takes audience:server:client_id: scopes and throws IllegalStateException on the
        // main thread.
        if (accountName == null || scope == null || !scope.startsWith("oauth2:")) {
            throw new IllegalArgumentException("account name and an oauth2: scope are required");
        }
        boolean onDevice = false;
        for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            onDevice |= accountName.equals(account.name);
        }
        if (!onDevice) {
            throw new GoogleAuthException("BadUsername");
        }
        String key = accountName + " " + scope;
        String token = sTokens.get(key);
        if (token == null) {
            // Made up locally in this stub, so no Google server would accept it.
            token = "ya29." + UUID.randomUUID().toString().replace("-", "");
            sTokens.put(key, token);
        }
        return token;
    }

    public static synchronized void clearToken(Context context, String token)
            throws GooglePlayServicesAvailabilityException, GoogleAuthException, IOException {
        Iterator<Map.Entry<String, String>> it = sTokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(token)) {
                it.remove();
            }
        }
    }

    @Deprecated
    public static void invalidateToken(Context context, String token) {
        try {
            clearToken(context, token);
        } catch (Exception e) {
            // nothing kept for that token
        }
    }
}
