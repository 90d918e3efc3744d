package lt.bratero.fieldsareameasure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.ActivitySave;

/** What a user does while measuring: FAB and mode dialog, taps and drags, GPS fixes, the save form. */
final class MeasureSupport {

    /** Metres in a degree of the 6371 km sphere of the app's distances. */
    static final double M_PER_DEG = 6371000 * Math.PI / 180;
    /** Metres in a degree of the 6378137 m equator of the app's areas. */
    static final double AREA_M_PER_DEG = 111319.49079327358;
    /**
     * Degrees in a pixel at zoom 18 on the equator (360 / 2^26, 0.6 m): with the camera on (0, 0),
     * taps at whole pixels land on this grid, so figures can be worked out exactly.
     */
    static final double PX = 360 / Math.pow(2, 26);

    private static long fixTime = 1_000_000;

    /** Starts the app on a fresh database with the camera on (0, 0) at zoom 18. */
    static ActivityDrawer start() throws Exception {
        DbQueries.mInstance = null; // the helper of an earlier test's database
        ActivityDrawer activity = AppTestSupport.startApp().get();
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 18));
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GoogleMap map() {
        return Data.getInstance().getMap();
    }

    /** FAB: new distance (tool 1) or new area (2), then the mode row: 0 manual, 1 GPS. */
    static void newMeasure(Activity activity, int tool, int mode) {
        activity.findViewById(tool == 1 ? R.id.floating_distance : R.id.floating_area).performClick();
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        modes.performItemClick(modes.getAdapter().getView(mode, null, modes), mode, mode);
        idle();
    }

    private static void touch(Activity activity, int action, double lat, double lng) {
        Point p = map().getProjection().toScreenLocation(new LatLng(lat, lng));
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, p.x, p.y, 0);
        ((ViewGroup) activity.findViewById(R.id.map_holder)).getChildAt(0).dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(Activity activity, double lat, double lng) {
        touch(activity, MotionEvent.ACTION_DOWN, lat, lng);
        touch(activity, MotionEvent.ACTION_UP, lat, lng);
        idle();
    }

    /** Presses on a marker, holds until the drag starts, moves it and lets go. */
    static void drag(Activity activity, double lat, double lng, double toLat, double toLng) {
        touch(activity, MotionEvent.ACTION_DOWN, lat, lng);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(activity, MotionEvent.ACTION_MOVE, toLat, toLng);
        touch(activity, MotionEvent.ACTION_UP, toLat, toLng);
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static double number(Activity activity, int id) {
        return Double.parseDouble(text(activity, id));
    }

    static void assertAt(double lat, double lng, LatLng point) {
        assertEquals(lat, point.latitude, 1e-12);
        assertEquals(lng, point.longitude, 1e-12);
    }

    static Cursor row(String sql) {
        Cursor c = DB.getDB().getReadableDatabase().rawQuery(sql, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        return c;
    }

    /** The top bar's save on the map screen; returns the form it opened, or null. */
    static ActivitySave pressSave(ActivityDrawer activity) {
        shadowOf(activity).clickMenuItem(R.id.bar_save);
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null
                : Robolectric.buildActivity(ActivitySave.class, started.intent).setup().get();
    }

    /** Fills the form's name and id, presses its save and hands the result back to the map screen. */
    static void fillAndSave(ActivityDrawer activity, ActivitySave form, String name, String uniqueId) {
        ((EditText) form.findViewById(R.id.measure_name)).setText(name);
        ((EditText) form.findViewById(R.id.measure_id)).setText(uniqueId);
        shadowOf(form).clickMenuItem(R.id.bar_save);
        shadowOf(activity).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle();
    }

    /** The message of the dialog on top, which it closes. */
    static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    /** A GPS fix, later than the one before. */
    static void fix(Context ctx, double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        fixTime += 10_000;
        location.setTime(fixTime);
        location.setElapsedRealtimeNanos(fixTime * 1_000_000);
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }
}
