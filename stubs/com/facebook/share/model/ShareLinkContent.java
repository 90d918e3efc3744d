// Stand-in for the Facebook SDK's ShareLinkContent: a link with an optional title, description
// and image, built as FacebookProcessor builds it.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {

    private String contentTitle;
    private String contentDescription;
    private Uri imageUrl;

    public String getContentTitle() {
        return contentTitle;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            content.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            content.contentDescription = contentDescription;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            content.imageUrl = imageUrl;
            return this;
        }

        /**
         * Returns the one object the setters fill; the SDK's build() makes a new ShareLinkContent
         * on each call.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
