// Stand-in for the Facebook SDK's FacebookSdk: the SDK needs no set-up here, since no Facebook
// service is reached.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
