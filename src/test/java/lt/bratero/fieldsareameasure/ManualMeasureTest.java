/*
 * Drives the map screen through Robolectric as a user measuring by taps. Each test starts the app
 * with the camera on (0, 0) at zoom 18, opens a new measure through the FAB and its mode dialog,
 * and taps corners at offsets of D from the centre. It then checks the markers, the figures on
 * screen and the row the save form writes. The helpers share the app's singletons (Data, DB and
 * the map), so the order of steps matters: taps come before pressSave, and fillAndSave must hand
 * the form's result back to the map screen before the database or the map is read.
 */
package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.*;
import static lt.bratero.fieldsareameasure.MeasureSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lt.bratero.fieldsareameasure.states.add_delete_states.AddState;
import lt.bratero.fieldsareameasure.states.map_states.FreeMapState;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.Utils;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.ActivitySave;

/**
 * A distance and an area measured by taps, points edited, saved through the
 * form. Corners sit D = 93 pixels (0.000499 degree) from the camera's centre.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualMeasureTest {

    /**
     * 93 * 360 / 2^26 = 0.000498891 degree. Because it is a whole number of pixels, each tap lands
     * exactly on a corner, so positions can be compared to within 1e-12.
     */
    private static final double D = 93 * PX;

    @Test
    public void distanceByTapsIsShownAndSaved() throws Exception {
        ActivityDrawer activity = start();
        // Tool 1 is a distance and mode 0 is manual, so each tap adds a point.
        newMeasure(activity, 1, 0);
        tap(activity, -D, -D);
        tap(activity, -D, D);
        tap(activity, D, D);
        // A distance draws one marker per tapped point and adds no mid markers.
        assertEquals(3, map().getMarkers().size());
        // two legs of 2D: 4 * 0.000499 * 111195 m = 221.9 m, in the default km
        assertEquals("0.22", text(activity, R.id.distance));
        assertEquals("km", text(activity, R.id.distance_unit));

        ActivitySave form = pressSave(activity);
        shadowOf(form).clickMenuItem(R.id.bar_save);
        // With the name left empty, the save button sets an error on the name field and the form
        // stays open.
        assertNotNull("empty name refused", ((EditText) form.findViewById(R.id.measure_name)).getError());
        assertFalse(form.isFinishing());
        // The padded " Road " is stored as "Road", so the name is trimmed before it is written.
        fillAndSave(activity, form, " Road ", "R-1");

        // row also asserts that the table holds exactly one row.
        Cursor c = row("SELECT id, name, group_id, coordinates, distance, unique_id FROM distances");
        assertEquals("Road", c.getString(1));
        // Group 0 is the "No group" choice that the form starts on.
        assertEquals(0, c.getInt(2));
        // The coordinates are stored as WKT, and the third point read back is the last tap, (D,
        // D).
        assertAt(D, D, Utils.WKT2Points(c.getString(3)).get(2));
        // The stored distance is already rounded, so it matches 221.9 to within 1e-9 rather than
        // within a metre.
        assertEquals(221.9, c.getDouble(4), 1e-9);
        assertEquals("R-1", c.getString(5));
        // Saving ends the measuring: the map returns to free browsing, the new row's id is added
        // to Data's distances, and the edit markers are cleared.
        assertTrue(Data.getInstance().getMapStatesController().getCurrentState() instanceof FreeMapState);
        assertEquals(c.getInt(0), Data.getInstance().getDistances().get(0).getId());
        assertEquals(0, map().getMarkers().size());
        // The saved line is drawn in its group's line colour; the false flag picks the line
        // colour, while the area test passes true for a polygon's fill.
        assertEquals(DB.getDB().getGroupColor(0, false), map().getPolylines().get(0).getColor());

        // a form left open with no measure being made (e.g. after a restart) closes storing nothing
        assertNull(Data.getInstance().getCurrentMeasuring());
        // Built without the intent that pressSave would carry, this form has no current measure to
        // fill.
        ActivitySave lost = Robolectric.buildActivity(ActivitySave.class).setup().get();
        fillAndSave(activity, lost, "Lost", "");
        assertTrue(lost.isFinishing());
        // Only the "Road" row exists, so the lost form wrote nothing.
        assertEquals(1, DB.getDB().getDistances().size());
    }

    @Test
    public void areaByTapsIsShownAndSavedInANewGroup() throws Exception {
        ActivityDrawer activity = start();
        // Tool 2 is an area.
        newMeasure(activity, 2, 0);
        tap(activity, -D, -D);
        tap(activity, -D, D);
        tap(activity, D, D);
        tap(activity, D, -D);
        assertEquals(8, map().getMarkers().size()); // 4 corners, a mid marker after each
        // Index 7 is the mid marker on the closing edge, between the fourth corner and the first.
        assertEquals("marker_mid", Data.getInstance().getCurrentMeasuring().getMarkers().get(7).getSnippet());
        // perimeter 8D = 443.8 m; area (2D * 111319.5 m)^2 = 12337 m2 = 1.2337 ha
        assertEquals("0.44", text(activity, R.id.perimeter));
        // 1.2337 ha is shown with two decimals.
        assertEquals("1.23", text(activity, R.id.area));
        assertEquals("ha", text(activity, R.id.area_unit));

        ActivitySave form = pressSave(activity);
        Spinner groups = (Spinner) form.findViewById(R.id.measure_group);
        groups.setSelection(groups.getCount() - 1); // "+ create new group"
        // Choosing the last spinner entry opens the group-name dialog, which idle lets appear.
        idle();
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.group_name)).setText("North");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After the positive button, the new group is selected in the form's spinner.
        assertEquals("North", groups.getSelectedItem().toString());
        fillAndSave(activity, form, "Field", "");

        Cursor c = row("SELECT group_id, perimeter, area, name FROM areas");
        // On a fresh database the first created group gets id 1.
        assertEquals(1, c.getInt(0));
        // 8 * 0.000498891 * 111194.93 m = 443.79 m, stored rounded to 443.8.
        assertEquals(443.8, c.getDouble(1), 1e-9);
        // The stored area is the square of side 2D, rounded to one decimal.
        assertEquals(Utils.round(Math.pow(2 * D * AREA_M_PER_DEG, 2), 1), c.getDouble(2), 1e-9);
        assertEquals("Field", c.getString(3));
        assertEquals(0, map().getMarkers().size());
        // The saved polygon is filled with the new group's fill colour.
        assertEquals(DB.getDB().getGroupColor(1, true), map().getPolygons().get(0).getFillColor());
        assertEquals(1, Data.getInstance().getAreas().size());
    }

    @Test
    public void areaPointsAreEditedByMarkersButtonsDragAndUndo() throws Exception {
        double e = 40 * PX; // 23.9 m
        double triangle = Math.pow(2 * e * AREA_M_PER_DEG, 2) / 2; // 1141.1 m2
        ActivityDrawer activity = start();
        // Showing the area in m² lets the on-screen figure be compared with the triangle to within
        // 0.05 m².
        Preferences.setAreaUnit(activity, "m\u00b2");
        newMeasure(activity, 2, 0);
        tap(activity, -e, -e);
        tap(activity, -e, e);
        tap(activity, e, e);
        // The corners (-e,-e), (-e,e) and (e,e) form a right triangle: half of the square with
        // side 2e.
        assertEquals(triangle, number(activity, R.id.area), 0.05);

        Data data = Data.getInstance();
        // The closing edge runs from (e,e) to (-e,-e), so its mid marker sits at (0,0).
        tap(activity, 0, 0); // the mid marker between the last and the first corner
        assertEquals("marker_mid", data.getSelectedMarker().getSnippet());
        click(activity, R.id.next); // wraps round to the first corner
        assertAt(-e, -e, data.getSelectedMarker().getPosition());
        click(activity, R.id.back);
        assertEquals("marker_mid", data.getSelectedMarker().getSnippet());
        // With a mid marker selected, the add/delete state is AddState, so the delete button adds.
        assertTrue(data.getAddDeleteState().getState() instanceof AddState);
        click(activity, R.id.delete); // "add": the mid marker becomes a corner between two new ones
        // Points alternate corner and mid point: 3 + 3 before the add, 4 + 4 after it. The area is
        // unchanged because the new corner lies on the old edge.
        assertEquals(8, data.getCurrentMeasuring().getPoints().size());
        assertEquals(triangle, number(activity, R.id.area), 0.05);

        // Dragging the new corner from (0,0) out to (e,-e) makes the square (-e,-e), (-e,e),
        // (e,e), (e,-e), with twice the triangle's area.
        drag(activity, 0, 0, e, -e); // out to a square
        assertEquals(8, data.getCurrentMeasuring().getPoints().size());
        // The promoted corner sits at index 6, right after the third tapped corner and its mid
        // point.
        assertAt(e, -e, data.getCurrentMeasuring().getPoints().get(6));
        assertEquals(2 * triangle, number(activity, R.id.area), 0.05);

        tap(activity, -e, e);
        // Deleting (-e,e) leaves the triangle (-e,-e), (e,e), (e,-e): 3 corners and 3 mid points.
        click(activity, R.id.delete); // the square less this corner
        assertEquals(6, data.getCurrentMeasuring().getPoints().size());
        assertEquals(triangle, number(activity, R.id.area), 0.05);
        // Undo brings the deleted corner back with its mid markers: 8 markers again.
        click(activity, R.id.undo);
        assertEquals(8, map().getMarkers().size());
        assertEquals(2 * triangle, number(activity, R.id.area), 0.05);
        click(activity, R.id.undo); // the drag
        click(activity, R.id.undo); // the add: back to the three tapped corners
        assertEquals(6, data.getCurrentMeasuring().getPoints().size());
        // Index 4 is again the third tapped corner, (e,e).
        assertAt(e, e, data.getCurrentMeasuring().getPoints().get(4));
        assertEquals(triangle, number(activity, R.id.area), 0.05);
    }
}
