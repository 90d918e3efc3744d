// Stand-in for the Facebook SDK's CallbackManager: no Facebook app or service answers here, so no
// result is ever the SDK's own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    /**
     * Returns whether the result belonged to a Facebook dialog: never, here.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
