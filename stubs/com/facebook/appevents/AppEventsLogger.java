// Stand-in for the Facebook SDK's AppEventsLogger: app sessions would be reported to Facebook's
// server; here nothing is sent.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context, String applicationId) {
    }

    public static void deactivateApp(Context context, String applicationId) {
    }
}
