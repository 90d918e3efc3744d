package lt.bratero.fieldsareameasure.utils.showcase.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each tutorial flow's progress: the index of its next step (-1: never started) and whether
 * it is finished.
 */
public class PrefsManager {

    private static final String PREFS_NAME = "showcase";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getStep(Context ctx, String flowId) {
        return prefs(ctx).getInt(flowId + "_step", -1);
    }

    public static void setStep(Context ctx, String flowId, int step) {
        prefs(ctx).edit().putInt(flowId + "_step", step).commit();
    }

    public static boolean isFinished(Context ctx, String flowId) {
        return prefs(ctx).getBoolean(flowId + "_finished", false);
    }

    public static void setFinished(Context ctx, String flowId, boolean finished) {
        prefs(ctx).edit().putBoolean(flowId + "_finished", finished).commit();
    }

    /**
     * Forgets the progress of every flow.
     */
    public static void resetAll(Context ctx) {
        prefs(ctx).edit().clear().commit();
    }
}
