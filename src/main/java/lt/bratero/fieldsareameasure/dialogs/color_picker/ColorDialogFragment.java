/*
 * A single-choice list dialog. The tapped row index selects a colour from COLORS and passes it to
 * the listener. Cancelling through back or an outside touch calls onCancel instead.
 */
package lt.bratero.fieldsareameasure.dialogs.color_picker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import lt.bratero.fieldsareameasure.R;

/**
 * A list of a few colours (names in R.array.color_names, same order as COLORS); picking one
 * reports it, cancelling reports onCancel.
 */
public class ColorDialogFragment extends DialogFragment {

    /**
     * Row i of R.array.color_names is reported as COLORS[i]; for example row 2 gives Color.BLUE,
     * so both lists must keep the same order.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.WHITE, Color.BLACK};

    /**
     * Not kept in the saved state; a fragment recreated by the system starts with no listener, and
     * picks are then dropped.
     */
    private ColorDialog.OnResultListener listener;

    public void setOnResultListener(ColorDialog.OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.choose)
                .setItems(R.array.color_names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onColorPicked(COLORS[which]);
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
