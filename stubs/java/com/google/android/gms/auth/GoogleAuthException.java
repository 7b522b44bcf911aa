// Stand-in for Google Play services auth (sign-in, not rebuilt here). Maven Central serves
// play-services-auth-base, but its GoogleAuthUtil only asks the Google Play services app for
// tokens, and that app can't run here. Only the members the project and google-api-client-android
// call.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException() {
    }

    public GoogleAuthException(String message) {
        super(message);
    }
}
