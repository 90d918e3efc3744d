// Stand-in for the Facebook SDK's Sharer: only its Result type is used, by the share callback.
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
