/*
 * Two fixed error messages, each shown through one shared builder as a dialog titled
 * R.string.error.
 */
package lt.bratero.fieldsareameasure.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import lt.bratero.fieldsareameasure.R;

/**
 * Error messages shown as simple alert dialogs with an OK button.
 */
public class ErrorDialogs {

    public static void noPlayServicesDialog(Context ctx) {
        show(ctx, R.string.no_play_services);
    }

    public static void notEnoughPoints(Context ctx) {
        show(ctx, R.string.not_enough_points);
    }

    private static void show(Context ctx, int message) {
        // The OK button has a null listener, so a tap only dismisses the dialog.
        new AlertDialog.Builder(ctx)
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
