/*
 * Shows a color picker dialog fragment and passes its result to an OnResultListener. The fragment
 * is attached through the support fragment manager of the given context, which must be a
 * FragmentActivity for a manager to be found.
 */
package lt.bratero.fieldsareameasure.dialogs.color_picker;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

/**
 * A helper class to show the color picker dialog.
 */
public class ColorDialog {
    private static final String TAG = "ColorDialog";

    public interface OnResultListener {
        public void onColorPicked(int color);
        public void onCancel();
    }

    /**
     * The listener is set before show, so it is in place before the fragment can report a pick or
     * a cancel.
     */
    public static void show(Context context, OnResultListener listener) {
        ColorDialogFragment dialogFragment = new ColorDialogFragment();
        dialogFragment.setOnResultListener(listener);

        dialogFragment.show(getFragmentManager(context), TAG);
    }

    /**
     * Returns null, after a debug log entry, when the context is not a FragmentActivity.
     */
    private static FragmentManager getFragmentManager(Context context) {
        FragmentManager manager = null;

        try {
            FragmentActivity activity = (FragmentActivity) context;
            manager = activity.getSupportFragmentManager();
        } catch (ClassCastException ignore) {
            Log.d(TAG, "Can't get the fragment manager with this");
        }

        return manager;
    }
}
