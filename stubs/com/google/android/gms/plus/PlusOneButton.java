// Stand-in for Google+'s PlusOneButton: a "+1" label that, with no Google+ service here, opens the
// +1'd address (ACTION_VIEW) when tapped, for a result under the given request code.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class PlusOneButton extends TextView {

    public PlusOneButton(Context context) {
        this(context, null);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
    }

    public void setSize(int size) {
    }

    public void initialize(final String url, final int activityRequestCode) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).startActivityForResult(intent, activityRequestCode);
                } else {
                    getContext().startActivity(intent);
                }
            }
        });
    }
}
