package lt.bratero.fieldsareameasure;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import lt.bratero.fieldsareameasure.utils.showcase.MapUserFlowCase;

/**
 * Application-wide statics: the current context (set by ActivityDrawer, so callers may cast it
 * to ActivityDrawer), the analytics tracker and the tutorial's state hook.
 */
public class App {

    private static Context context;
    private static Tracker tracker;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        App.context = context;
    }

    /**
     * The tracker is made on first use and shared from then on.
     */
    public static synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    /**
     * Hands a user-flow state (e.g. "map_opened") to the running tutorial.
     */
    public static void stateChanged(String state, Context ctx) {
        MapUserFlowCase.stateChanged(state, ctx);
    }
}
