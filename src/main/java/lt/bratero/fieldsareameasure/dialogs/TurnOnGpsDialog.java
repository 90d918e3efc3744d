/*
 * Shows the dialog only when GPS is off and the skip flag in Preferences is not set. Settings
 * opens the location source screen, "don't ask again" stores the skip flag, and cancel just
 * dismisses.
 */
package lt.bratero.fieldsareameasure.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.Utils;

/**
 * Offers the location settings when GPS is off, unless the user asked not to be asked again.
 */
public class TurnOnGpsDialog {

    public static void show(final Context ctx) {
        // If either check is true the method returns before anything is built, so calling it often
        // is harmless.
        if (Utils.isGPSEnabled(ctx) || Preferences.isSkipTurnOnGpsDialog(ctx)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.gps_off_title);
        builder.setMessage(R.string.gps_off_message);
        builder.setPositiveButton(R.string.gps_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ctx.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNeutralButton(R.string.dont_ask_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Preferences.setSkipTurnOnGpsDialog(ctx);
            }
        });
        // Cancel saves nothing, so the dialog comes back on the next call while GPS stays off.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
