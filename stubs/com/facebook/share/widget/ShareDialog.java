// Stand-in for the Facebook SDK's ShareDialog: with no Facebook app here, showing a link starts a
// plain text share (ACTION_SEND, the link as EXTRA_TEXT, the title as EXTRA_SUBJECT).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public enum Mode {
        NATIVE
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * No Facebook app reports back here, so the callback is never called.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }

    public boolean canShow(ShareContent content) {
        return true;
    }

    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        if (content instanceof ShareLinkContent && ((ShareLinkContent) content).getContentTitle() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, ((ShareLinkContent) content).getContentTitle());
        }
        activity.startActivity(intent);
    }
}
