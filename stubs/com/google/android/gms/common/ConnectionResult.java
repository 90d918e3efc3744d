// Stand-in for Google Play services' ConnectionResult: the outcome of connecting a client. The
// stand-in client never fails to connect, so no failed result is ever handed to the app.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    /**
     * No failure here has a user action that resolves it.
     */
    public boolean hasResolution() {
        return false;
    }

    public String getErrorMessage() {
        return null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
