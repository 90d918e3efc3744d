// Stand-in for the Facebook SDK's ShareContent: what a share dialog shares, here always a link.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {

    Uri contentUrl;

    public Uri getContentUrl() {
        return contentUrl;
    }
}
