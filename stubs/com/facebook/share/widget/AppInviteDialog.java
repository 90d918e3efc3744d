// Stand-in for the Facebook SDK's AppInviteDialog: with no Facebook app here, an invite starts a
// plain text share of the app link (ACTION_SEND, the link as EXTRA_TEXT).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    public AppInviteDialog(Activity activity) {
    }

    /**
     * No Facebook app reports back here, so the callback is never called.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
    }

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content.getApplinkUrl());
        activity.startActivity(intent);
    }

    public static class Result {
        private final Bundle data = new Bundle();

        public Bundle getData() {
            return data;
        }
    }
}
