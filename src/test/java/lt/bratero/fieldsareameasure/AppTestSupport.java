package lt.bratero.fieldsareameasure;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import lt.bratero.fieldsareameasure.views.ActivityDrawer;

/**
 * Starts the app as its launcher does and runs the main looper until a condition holds.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper (and lets background threads post to it) until the condition holds. */
    public static void runUntil(Condition condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Clears the process-wide singletons that a previous test's activity left behind. */
    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{Data.class, Fab.class,
                lt.bratero.fieldsareameasure.utils.Calculations.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ActivityDrawer.onBackPressed = null;
        DbQueries.mInstance = null;
    }

    /** Launches ActivityDrawer, lets the splash pass and closes the first start-up dialog. */
    public static ActivityController<ActivityDrawer> startApp() throws Exception {
        resetSingletons();
        ActivityController<ActivityDrawer> controller =
                Robolectric.buildActivity(ActivityDrawer.class).setup();
        final ActivityDrawer activity = controller.get();
        runUntil(() -> activity.findViewById(R.id.splash) != null);
        runUntil(() -> activity.findViewById(R.id.splash) == null
                && Data.getInstance().getMap() != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    public static boolean shown(View v) {
        return v != null && v.isShown();
    }
}
