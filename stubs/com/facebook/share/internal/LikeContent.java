// Stand-in for the Facebook SDK's LikeContent: the object (page) a like dialog would like.
package com.facebook.share.internal;

public class LikeContent {

    private String objectId;
    private String objectType;

    public static class Builder {
        private final LikeContent content = new LikeContent();

        public Builder setObjectId(String objectId) {
            content.objectId = objectId;
            return this;
        }

        public Builder setObjectType(String objectType) {
            content.objectType = objectType;
            return this;
        }

        public LikeContent build() {
            return content;
        }
    }
}
