// Stand-in for Parse's ParsePush: subscribing records the channel on the current installation and
// calls back on the main thread with no error.
package com.parse;

import android.os.Handler;
import android.os.Looper;

public class ParsePush {

    public static void subscribeInBackground(String channel, final SaveCallback callback) {
        ParseInstallation.getCurrentInstallation().addChannel(channel);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null);
                }
            });
        }
    }
}
