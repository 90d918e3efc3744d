package lt.bratero.fieldsareameasure;

import com.google.android.gms.analytics.HitBuilders;

/**
 * Usage events sent to the app's analytics tracker, one event per call.
 */
public class Analytics {

    public static void sendSearchUsage() {
        send("Search", "Used", "search");
    }

    public static void sendShareUsage() {
        send("Share", "Used", "share");
    }

    /**
     * tool: 1 distance, 2 area; mode: the position picked in the mode dialog (0 manual, 1 GPS).
     */
    public static void sendUsedMeasurement(int tool, int mode) {
        send("Measurement", "Tool " + tool, "Mode " + mode);
    }

    public static void sendBadBehaviorStatistics(String action, String label) {
        send("Bad behavior", action, label);
    }

    public static void sendLikeClick() {
        send("Social", "Like", "like");
    }

    private static void send(String category, String action, String label) {
        App.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
