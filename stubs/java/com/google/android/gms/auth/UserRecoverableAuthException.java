// Stand-in for Google Play services auth: thrown when the user has to act (grant access) before
// a token can be had; getIntent() starts that screen.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }

    public Intent getIntent() {
        return (mIntent == null) ? null : new Intent(mIntent);
    }
}
