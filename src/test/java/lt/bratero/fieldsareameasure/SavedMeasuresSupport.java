package lt.bratero.fieldsareameasure;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.models.LineModel;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.models.PolygonModel;
import lt.bratero.fieldsareameasure.utils.Mathematics;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.FragmentMap;

/**
 * Saved measures for the map tests, stored through the app's own DB as ActivitySave stores them,
 * and taps and menu items on the map screen.
 */
final class SavedMeasuresSupport {

    private SavedMeasuresSupport() {
    }

    /** A field near Vilnius, about 257 m by 222 m. */
    static final LatLng[] FIELD = {new LatLng(54.680, 25.280), new LatLng(54.680, 25.284),
            new LatLng(54.682, 25.284), new LatLng(54.682, 25.280)};

    /** A database of this test's own (the app keeps one in a static field; tests drop it after). */
    static void freshDb() {
        DbQueries.mInstance = new DB(RuntimeEnvironment.getApplication());
    }

    /** Stores a measure (type 1 distance, 2 area, with a midpoint after each corner) and gives its id. */
    static int save(int type, String name, int group, String uniqueId, LatLng... corners) {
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

    /** Starts the app and waits until the first camera change has drawn the saved measures. */
    static ActivityDrawer start(final int polygons, final int polylines) throws Exception {
        ActivityDrawer activity = AppTestSupport.startApp().get();
        AppTestSupport.runUntil(() -> map().getPolygons().size() == polygons
                && map().getPolylines().size() == polylines);
        return activity;
    }

    static GoogleMap map() {
        return Data.getInstance().getMap();
    }

    static Point screen(LatLng at) {
        return map().getProjection().toScreenLocation(at);
    }

    static LatLng middle(LatLng... points) {
        double lat = 0, lng = 0;
        for (LatLng p : points) {
            lat += p.latitude / points.length;
            lng += p.longitude / points.length;
        }
        return new LatLng(lat, lng);
    }

    /** One finger down and up on the map, then a pause longer than a double tap's. */
    static void tap(ActivityDrawer activity, float x, float y) {
        touch(activity, x, y);
        idle(400);
    }

    static void tap(ActivityDrawer activity, LatLng at) {
        Point p = screen(at);
        tap(activity, p.x, p.y);
    }

    static void doubleTap(ActivityDrawer activity, LatLng at) {
        Point p = screen(at);
        touch(activity, p.x, p.y);
        idle(100);
        touch(activity, p.x, p.y);
        idle(400);
    }

    private static void touch(ActivityDrawer activity, float x, float y) {
        FragmentMap fragment = (FragmentMap) activity.getCurrentFragment();
        View map = fragment.getChildFragmentManager().findFragmentById(R.id.map_holder).getView();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            map.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static MenuItem item(ActivityDrawer activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Chooses a top bar or layers menu item as a tap on it does. */
    static void menu(ActivityDrawer activity, int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(activity, id));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
