// Stand-in for Google+'s PlusShare: its Builder makes a plain share intent (ACTION_SEND of the
// type set, EXTRA_TEXT the text followed by the content address).
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence text = "";
        private Uri contentUrl;

        public Builder(Activity activity) {
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Intent getIntent() {
            String link = contentUrl != null ? contentUrl.toString() : "";
            intent.putExtra(Intent.EXTRA_TEXT, (text + " " + link).trim());
            return intent;
        }
    }
}
