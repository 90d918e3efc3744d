package lt.bratero.fieldsareameasure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.models.GroupModel;
import lt.bratero.fieldsareameasure.models.LineModel;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.models.PolygonModel;
import lt.bratero.fieldsareameasure.utils.Mathematics;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

/**
 * Starts the app as its launcher does and runs the main looper until a condition holds; what a
 * user does on its screens (drawer rows, taps on the map) and measures saved through its own DB.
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
            idle(50);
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

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by ms, running what falls due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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

    /** Launches ActivityDrawer and runs until the splash is gone and the map is ready. */
    public static ActivityController<ActivityDrawer> launch() throws Exception {
        resetSingletons();
        ActivityController<ActivityDrawer> controller =
                Robolectric.buildActivity(ActivityDrawer.class).setup();
        final ActivityDrawer activity = controller.get();
        runUntil(() -> activity.findViewById(R.id.splash) != null);
        runUntil(() -> activity.findViewById(R.id.splash) == null
                && Data.getInstance().getMap() != null);
        return controller;
    }

    /** Launches ActivityDrawer, lets the splash pass and closes the first start-up dialog. */
    public static ActivityController<ActivityDrawer> startApp() throws Exception {
        ActivityController<ActivityDrawer> controller = launch();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
        }
        return controller;
    }

    /** Closes the database helper (process-wide) that an earlier test or launch left behind. */
    public static void forgetDb() {
        if (DbQueries.mInstance != null) {
            DbQueries.mInstance.close();
            DbQueries.mInstance = null;
        }
    }

    /** This test's own database, to fill through the app's DB before the app starts. */
    public static DB freshDb() {
        forgetDb();
        App.setContext(RuntimeEnvironment.getApplication());
        return DB.getDB();
    }

    public static int group(String name) {
        DB.getDB().saveGroup(new GroupModel(0, name));
        List<GroupModel> groups = DB.getDB().getGroups();
        return groups.get(groups.size() - 1).getId();
    }

    /** Stores a measure as ActivitySave does (type 1 distance, 2 area with midpoints); gives its id. */
    public static int save(int type, String name, int group, String uniqueId, LatLng... corners) {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < corners.length; i++) {
            points.add(corners[i]);
            if (type == 2) {
                points.add(Mathematics.getMidPoint(corners[i], corners[(i + 1) % corners.length]));
            }
        }
        MeasuringModel measure = new MeasuringModel(type == 2 ? new PolygonModel() : new LineModel(), type);
        measure.setPoints(points);
        measure.setName(name);
        measure.setGroup(group);
        measure.setUniqueId(uniqueId);
        DB.getDB().saveMeasure(measure);
        return DB.getDB().getLastInsertedId(type);
    }

    /** Chooses a row of the navigation drawer. */
    public static void choose(Activity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.navigation_drawer);
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static GoogleMap map() {
        return Data.getInstance().getMap();
    }

    public static Point screen(LatLng at) {
        return map().getProjection().toScreenLocation(at);
    }

    /** One finger event at a point of the view, as its parent hands it on. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void touch(Activity activity, int action, float x, float y) {
        touch(((ViewGroup) activity.findViewById(R.id.map_holder)).getChildAt(0), action, x, y);
    }

    /** One finger down and up on the map at a screen point, then a pause longer than a double tap's. */
    public static void tapScreen(Activity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
        idle(400);
    }

    public static void tap(Activity activity, LatLng at) {
        Point p = screen(at);
        tapScreen(activity, p.x, p.y);
    }

    public static void tap(Activity activity, double lat, double lng) {
        tap(activity, new LatLng(lat, lng));
    }

    public static void doubleTap(Activity activity, LatLng at) {
        Point p = screen(at);
        touch(activity, MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(activity, MotionEvent.ACTION_UP, p.x, p.y);
        idle(100);
        tapScreen(activity, p.x, p.y);
    }

    /** Presses on a marker, holds until the drag starts, moves it and lets go. */
    public static void drag(Activity activity, double lat, double lng, double toLat, double toLng) {
        Point p = screen(new LatLng(lat, lng)), q = screen(new LatLng(toLat, toLng));
        touch(activity, MotionEvent.ACTION_DOWN, p.x, p.y);
        idle(100);
        touch(activity, MotionEvent.ACTION_MOVE, q.x, q.y);
        touch(activity, MotionEvent.ACTION_UP, q.x, q.y);
        idle(400);
    }

    /** The text a view shows; of a group, that of its children, one piece a line. */
    public static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return s.toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static boolean shown(View v) {
        return v != null && v.isShown();
    }
}
