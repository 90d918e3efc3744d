/*
 * Checks the rules under measuring on three levels. The map screen is used for mid points, undo
 * and the refusal to save too few points. Mathematics and Utils are called directly for distances,
 * perimeters, areas, unit conversion, rounding and WKT. DB.saveMeasure and the share text are
 * called on hand-built MeasuringModel objects. Figures are worked from the same metres-per-degree
 * constants that the app's formulas use, so most can be matched to within 1e-6.
 */
package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.*;
import static lt.bratero.fieldsareameasure.MeasureSupport.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lt.bratero.fieldsareameasure.models.LineModel;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.models.PolygonModel;
import lt.bratero.fieldsareameasure.states.map_states.FreeMapState;
import lt.bratero.fieldsareameasure.utils.Mathematics;
import lt.bratero.fieldsareameasure.utils.Utils;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

/** The rules measuring rests on: mid points, undo, too few points, the maths, WKT, the upsert. */
@RunWith(RobolectricTestRunner.class)
public class MeasureRulesTest {

    private static final double D = 93 * PX;
    /**
     * Three points one degree apart along the meridian at longitude 0.
     */
    private static final LatLng A = new LatLng(0, 0), B = new LatLng(1, 0), C = new LatLng(2, 0);

    private static void assertNotSaved(ActivityDrawer activity) {
        // With too few points, save opens no form and shows the not_enough_points message instead;
        // dialogMessage also dismisses that dialog.
        assertNull("no save form", pressSave(activity));
        assertEquals(activity.getString(R.string.not_enough_points), dialogMessage());
    }

    /** v for a corner, m for a mid marker. */
    private static String markers() {
        StringBuilder s = new StringBuilder();
        // A snippet of "marker" marks a corner; any other snippet counts as a mid marker.
        for (Marker m : Data.getInstance().getCurrentMeasuring().getMarkers()) {
            s.append(m.getSnippet().equals("marker") ? 'v' : 'm');
        }
        return s.toString();
    }

    /**
     * A 0.001-degree square whose south-west corner is at (lat, 0).
     */
    private static List<LatLng> square(double lat) {
        return Arrays.asList(new LatLng(lat, 0), new LatLng(lat, 0.001),
                new LatLng(lat + 0.001, 0.001), new LatLng(lat + 0.001, 0));
    }

    @Test
    public void midPointsFollowCornersUndoStepsBackAndTooFewPointsAreNotSaved() throws Exception {
        ActivityDrawer activity = start();
        // A distance with a single tapped point.
        newMeasure(activity, 1, 0);
        tap(activity, -D, -D);
        assertNotSaved(activity); // a distance needs 2 points
        activity.onBackPressed(); // asks whether to discard
        // The positive button discards the unsaved measure.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Data.getInstance().getMapStatesController().getCurrentState() instanceof FreeMapState);
        // Nothing from the discarded measure is left on the map.
        assertEquals(0, map().getMarkers().size() + map().getPolylines().size());

        newMeasure(activity, 2, 0);
        tap(activity, -D, -D);
        tap(activity, -D, D);
        assertEquals("vv", markers()); // two corners have no mid point
        assertNotSaved(activity); // an area needs 3 corners
        tap(activity, D, D);
        List<LatLng> points = Data.getInstance().getCurrentMeasuring().getPoints();
        // Once mid points are interleaved, the first two corners sit at indexes 0 and 2. They are
        // kept here to compare against after two undos.
        List<LatLng> firstTwo = Arrays.asList(points.get(0), points.get(2));
        // Three corners each get a mid marker after them, including the closing edge's mid marker.
        assertEquals("vmvmvm", markers());
        // The mid point between (-D,-D) and (-D,D) is (-D,0). Index 5, between (D,D) and (-D,-D),
        // is (0,0).
        assertAt(-D, 0, points.get(1));
        assertAt(0, 0, points.get(5));

        // Tapping the last corner again selects it.
        tap(activity, D, D);
        click(activity, R.id.delete); // back to two corners, without mid points
        assertEquals("vv", markers());
        assertEquals(2, Data.getInstance().getCurrentMeasuring().getPoints().size());
        click(activity, R.id.undo);
        assertEquals("vmvmvm", markers());
        // The first undo restored the deleted corner with its mid points; this second undo takes
        // back the third tap itself.
        click(activity, R.id.undo);
        assertEquals(firstTwo, Data.getInstance().getCurrentMeasuring().getPoints());
    }

    @Test
    public void mathematicsAndUtils() {
        // a degree on the 6371 km sphere: 111194.93 m
        assertEquals(2 * M_PER_DEG, Mathematics.calculateDistance(Arrays.asList(A, B, C)), 1e-6);
        // calculatePerimeter closes the ring. A to B to C to A is 1 + 1 + 2 = 4 degrees, but two
        // points give their single leg, not 2.
        assertEquals(M_PER_DEG, Mathematics.calculatePerimeter(Arrays.asList(A, B)), 1e-6);
        assertEquals(4 * M_PER_DEG, Mathematics.calculatePerimeter(Arrays.asList(A, B, C)), 1e-6);

        // a 0.001 degree square: (111.319 m)^2, narrowed by cos(latitude) off the equator
        double area = Math.pow(0.001 * AREA_M_PER_DEG, 2);
        assertEquals(area, Mathematics.calculateArea(square(0)), 0.01);
        // 60.0005 is the latitude of the square's middle.
        assertEquals(area * Math.cos(Math.toRadians(60.0005)), Mathematics.calculateArea(square(60)), 0.01);
        // Two points enclose no area.
        assertEquals(0, Mathematics.calculateArea(Arrays.asList(A, B)), 0);

        String[] units = {"km", "mi", "yd", "ft", "m"};
        double[] perKm = {1, 0.621371, 1093.613, 3280.84, 1000};
        for (int i = 0; i < units.length; i++) {
            // Each unit converts 1000 m, checked to a relative 1e-6.
            assertEquals(units[i], perKm[i], Mathematics.convertDistance(1000, units[i]), perKm[i] * 1e-6);
        }
        String[] areaUnits = {"ha", "ac", "km\u00b2", "mi\u00b2", "yd\u00b2", "ft\u00b2", "m\u00b2"};
        double[] perHa = {1, 2.471054, 0.01, 0.00386102, 11959.9, 107639.1, 10000};
        for (int i = 0; i < areaUnits.length; i++) {
            // Each unit converts 10000 m², that is 1 ha.
            assertEquals(areaUnits[i], perHa[i], Mathematics.convertArea(10000, areaUnits[i]), perHa[i] * 1e-6);
        }

        // Worked cases of the variable rounding: 1234.5678 keeps one decimal, 5.678 keeps two,
        // 0.01234 keeps three.
        assertEquals(1234.6, Utils.smartRounding(1234.5678), 0);
        assertEquals(5.68, Utils.smartRounding(5.678), 0);
        assertEquals(0.012, Utils.smartRounding(0.01234), 0);

        List<LatLng> line = Arrays.asList(new LatLng(54.5, 25.25), new LatLng(54.75, 25.5), new LatLng(55, 25));
        assertEquals(line, Utils.WKT2Points(Utils.linePoints2WKT(line)));
        assertEquals(line, Utils.WKT2Points(Utils.polygonPoints2WKT(line))); // the ring's repeat dropped
        // Unreadable or empty WKT gives null, not an empty list.
        assertNull(Utils.WKT2Points("POLYGON ((1 2"));
        assertNull(Utils.WKT2Points(""));
    }

    @Test
    public void saveMeasureUpsertsAndSharedTextClosesThePerimeter() {
        DB db = freshDb();
        // Type 1 is a distance and type 2 an area, matching the tool numbers.
        MeasuringModel line = new MeasuringModel(new LineModel(), 1);
        line.setPoints(new ArrayList<>(Arrays.asList(A, B)));
        line.setName("one");
        db.saveMeasure(line); // id 0: a new row
        // getLastInsertedId(1) gives the id of the newest distance row, so the next save targets
        // that row.
        line.setId(db.getLastInsertedId(1));
        line.getPoints().add(C);
        line.setName("two");
        db.saveMeasure(line); // its own row again
        // row asserts a single row, so the second save updated the first rather than adding
        // another.
        Cursor c = row("SELECT id, name, distance FROM distances");
        assertEquals(line.getId(), c.getInt(0));
        assertEquals("two", c.getString(1));
        assertEquals(222389.9, c.getDouble(2), 1e-9); // 2 * 111194.93 m, smart-rounded

        // (0.001 * 111319.5 m)^2 = 12392 m² is shown as 1.24 ha.
        MeasuringModel area = new MeasuringModel(new PolygonModel(), 2);
        area.setPoints(square(0));
        // shared, the perimeter closes the ring like every other one: 4 * 111.2 m = 0.44 km
        assertTrue(area.getShareModel().getDescription().startsWith("Perimeter: 0.44 km. Area: 1.24 ha."));
    }
}
