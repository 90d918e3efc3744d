// Stand-in for the Facebook SDK's LikeDialog: neither the Facebook app nor its web dialog is here,
// so it says it cannot show; liking goes through LikeView.
package com.facebook.share.internal;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LikeDialog {

    public static boolean canShowNativeDialog() {
        return false;
    }

    public static boolean canShowWebFallback() {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
    }

    public void show(LikeContent content) {
    }

    public static class Result {
    }
}
