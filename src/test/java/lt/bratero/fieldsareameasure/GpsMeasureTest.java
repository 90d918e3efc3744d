/*
 * Runs whole GPS measures through the started app: fixes from fix() move the current measure, and
 * the start/stop button switches between recording and editing by hand. The first test walks a
 * line, then checks what is saved and that a disconnected location client refuses requests. The
 * second checks that start needs a known position, that far jumps are dropped and that stopping
 * needs enough points.
 */
package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.*;
import static lt.bratero.fieldsareameasure.MeasureSupport.*;
import static org.junit.Assert.*;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lt.bratero.fieldsareameasure.states.map_states.AreaDrawingState;
import lt.bratero.fieldsareameasure.states.map_states.DistanceDrawingState;
import lt.bratero.fieldsareameasure.states.start_stop_gps_states.StartGps;
import lt.bratero.fieldsareameasure.states.start_stop_gps_states.StopGps;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

/** Measuring with GPS fixes fed through the platform's location manager. */
@RunWith(RobolectricTestRunner.class)
public class GpsMeasureTest {

    @Test
    public void gpsDistanceWalkedOverFixesIsSaved() throws Exception {
        ActivityDrawer activity = start();
        fix(activity, -0.001, 0); // a position is known before measuring
        newMeasure(activity, 1, 1);
        // Start succeeds here because a fix was already known, and the button's label turns to
        // stop.
        click(activity, R.id.start_stop);
        assertEquals(activity.getString(R.string.stop_measuring), text(activity, R.id.start_stop_text));
        fix(activity, 0, 0);
        fix(activity, 0, 0.0005);
        fix(activity, 0.0005, 0.0005);
        assertEquals("0.11", text(activity, R.id.distance)); // 2 * 0.0005 * 111195 m = 111.2 m
        assertEquals(0.0005, map().getMyLocation().getLatitude(), 0); // the map's location dot

        click(activity, R.id.start_stop); // stop: the track becomes a line edited by hand
        assertTrue(Data.getInstance().getMapStatesController().getCurrentState() instanceof DistanceDrawingState);
        // One marker for each of the three fixes recorded after start.
        assertEquals(3, map().getMarkers().size());
        fillAndSave(activity, pressSave(activity), "Walk", "");

        Cursor c = row("SELECT name, distance FROM distances");
        assertEquals("Walk", c.getString(0));
        // The row holds metres at full precision, while the screen showed kilometres rounded to
        // two places: 111.2 m against 0.11.
        assertEquals(111.2, c.getDouble(1), 1e-9);
        assertEquals(1, Data.getInstance().getDistances().size());

        activity.locationApiClient.onStop(); // disconnected, as at the screen's destroy
        activity.locationApiClient.requestHighAccuracy(); // refused until it reconnects
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
    }

    @Test
    public void gpsStartNeedsAFixJumpsAreDroppedAndStopNeedsEnoughPoints() throws Exception {
        ActivityDrawer activity = start();
        newMeasure(activity, 2, 1);
        Data data = Data.getInstance();
        // With no fix yet, start is refused with a toast, and the controller stays in StartGps.
        click(activity, R.id.start_stop);
        assertEquals(activity.getString(R.string.no_position_signal), ShadowToast.getTextOfLatestToast());
        assertTrue(data.getStartStopGpsController().getState() instanceof StartGps);

        fix(activity, -0.001, 0); // not recorded before start
        click(activity, R.id.start_stop);
        fix(activity, 0, 0);
        fix(activity, 0, 0.002); // 222 m on: kept
        fix(activity, 0.0023, 0.002); // 256 m on: a jump, dropped
        fix(activity, 0.002, 0.002);
        // Of the four fixes after start, the jump is the only one left out: (0, 0), (0, 0.002) and
        // (0.002, 0.002) remain.
        assertEquals(3, data.getCurrentMeasuring().getPoints().size());
        // 0.002 + 0.002 degrees at about 111.2 km each give 0.44 km.
        assertEquals("0.44", text(activity, R.id.distance));

        click(activity, R.id.start_stop); // an area needs 4 points
        assertEquals(activity.getString(R.string.not_enough_points), dialogMessage());
        // After the refusal the controller is in StopGps, so the next fixes are still added to the
        // measure.
        assertTrue(data.getStartStopGpsController().getState() instanceof StopGps);

        fix(activity, 0.002, 0.001);
        fix(activity, 0.002, 0);
        click(activity, R.id.start_stop);
        // five points are odd: the mid point back to the first closes the polygon
        List<LatLng> points = data.getCurrentMeasuring().getPoints();
        assertTrue(data.getMapStatesController().getCurrentState() instanceof AreaDrawingState);
        assertEquals(6, points.size());
        // The mid point of the last fix (0.002, 0) and the first (0, 0) is (0.001, 0), added at
        // index 5 and marked by its snippet.
        assertAt(0.001, 0, points.get(5));
        assertEquals("marker_mid", data.getCurrentMeasuring().getMarkers().get(5).getSnippet());
        assertEquals("4.96", text(activity, R.id.area)); // (0.002 * 111319.5 m)^2 = 4.96 ha
    }
}
