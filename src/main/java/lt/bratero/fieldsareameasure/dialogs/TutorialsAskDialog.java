/*
 * Asks at most once whether to run the tutorial. The dialog appears only while the showTutorial
 * preference is set, and that flag is cleared just before showing, so the method returns the
 * dialog, or null when it was skipped.
 */
package lt.bratero.fieldsareameasure.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.showcase.MapUserFlowCase;
import lt.bratero.fieldsareameasure.utils.showcase.core.PrefsManager;

public class TutorialsAskDialog {

    public static AlertDialog show(final Context ctx) {

        AlertDialog dialog = null;

        AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
        adb.setCancelable(false);
        adb.setTitle(ctx.getString(R.string.attention));
        adb.setMessage(ctx.getString(R.string.tut_dialog_show));
        // Yes resets the showcase preferences and replays the whole map tutorial from the start on
        // the activity from App.getContext(); No has no listener and just closes the
        // non-cancelable dialog.
        adb.setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefsManager.resetAll(ctx);
                new MapUserFlowCase().showFullTransitionFromStart((Activity) App.getContext());
            }

        });
        adb.setNegativeButton(ctx.getString(R.string.no), null);
        if (Preferences.showTutorial(ctx)) {
            Preferences.showTutorial(ctx,false);
            dialog = adb.show();
        }
        return dialog;

    }
}
