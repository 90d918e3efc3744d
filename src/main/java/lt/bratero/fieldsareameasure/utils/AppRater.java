/*
 * Decides, once per call to show, whether to ask for a rating. The counters are kept in the
 * "app_rater" preferences file. Each call adds one launch and stores the first launch time, then
 * shows the dialog once both limits are reached. Rate and "no thanks" stop all later prompts, and
 * "later" restarts both counters from now.
 */
package lt.bratero.fieldsareameasure.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import lt.bratero.fieldsareameasure.R;

/**
 * Asks for a store rating once the app has been launched LAUNCHES_UNTIL_PROMPT times over at
 * least DAYS_UNTIL_PROMPT days, unless the user declined.
 */
public class AppRater {

    private static final String PREFS = "app_rater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String DONT_SHOW_AGAIN = "dont_show_again";

    private static final int LAUNCHES_UNTIL_PROMPT = 7;
    private static final int DAYS_UNTIL_PROMPT = 3;
    /**
     * 86,400,000 ms per day. As a long it keeps DAYS_UNTIL_PROMPT * DAY_MS in long arithmetic,
     * giving 259,200,000 ms for 3 days.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Context ctx;

    public AppRater(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Counts this launch; returns the shown dialog when it is time to ask, else null.
     */
    public AlertDialog show() {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return null;
        }
        // Counted and saved before the check, so every call to show counts as one launch.
        long launches = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
        long now = System.currentTimeMillis();
        // A stored 0 means no launch has been saved yet, so the current call becomes the first
        // launch.
        if (firstLaunch == 0) {
            firstLaunch = now;
        }
        prefs.edit().putLong(LAUNCH_COUNT, launches).putLong(FIRST_LAUNCH, firstLaunch).commit();

        // Both limits must hold. For example, the 7th launch 2 days after the first gives no
        // prompt; the 8th launch a day later gives one.
        if (launches >= LAUNCHES_UNTIL_PROMPT && now - firstLaunch >= DAYS_UNTIL_PROMPT * DAY_MS) {
            return showDialog(prefs);
        }
        return null;
    }

    private AlertDialog showDialog(final SharedPreferences prefs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.rate_title);
        builder.setMessage(R.string.rate_message);
        builder.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is saved before opening the store, so the prompt stays off even if no
                // store app can open the link.
                prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
                try {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + ctx.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // "Later" resets the count to 0 and the start time to now, so 7 more launches and 3 more
        // days are needed.
        builder.setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Counting starts again from now.
                prefs.edit().putLong(LAUNCH_COUNT, 0)
                        .putLong(FIRST_LAUNCH, System.currentTimeMillis()).commit();
            }
        });
        builder.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
            }
        });
        return builder.show();
    }
}
