// Stand-in for the Facebook SDK's LikeView: a "Like" label that, with no Facebook service here,
// opens the liked page (ACTION_VIEW of its address) when tapped.
package com.facebook.share.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookException;

public class LikeView extends TextView {

    public enum ObjectType {
        PAGE
    }

    public enum Style {
        BOX_COUNT
    }

    public enum AuxiliaryViewPosition {
        INLINE
    }

    public interface OnErrorListener {
        void onError(FacebookException error);
    }

    private String objectId;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Like");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (objectId != null) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(objectId)));
                }
            }
        });
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
    }

    public void setLikeViewStyle(Style likeViewStyle) {
    }

    public void setForegroundColor(int foregroundColor) {
        setTextColor(foregroundColor);
    }

    public void setAuxiliaryViewPosition(AuxiliaryViewPosition auxiliaryViewPosition) {
    }

    /**
     * Nothing fails here, so the listener is never called.
     */
    public void setOnErrorListener(OnErrorListener onErrorListener) {
    }
}
