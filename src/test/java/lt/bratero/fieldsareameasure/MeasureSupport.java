package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.ActivitySave;

/** What a user does while measuring: FAB and mode dialog, GPS fixes, the save form. */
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
        ActivityDrawer activity = startApp().get();
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 18));
        idle();
        return activity;
    }

    /** FAB: new distance (tool 1) or new area (2), then the mode row: 0 manual, 1 GPS. */
    static void newMeasure(Activity activity, int tool, int mode) {
        activity.findViewById(tool == 1 ? R.id.floating_distance : R.id.floating_area).performClick();
        ListView modes = dialog().getListView();
        modes.performItemClick(modes.getAdapter().getView(mode, null, modes), mode, mode);
        idle();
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
        String message = text(dialog().findViewById(android.R.id.message));
        dialog().dismiss();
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
