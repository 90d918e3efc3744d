/*
 * Saved measures are written straight to the database, then the app is started and left to run
 * until its first camera change has drawn them. The map and its menus are then driven by taps,
 * each check reading the current state from Data's MapStatesController. The top bar's items change
 * meaning with the state: with a measure selected, bar_distance opens the edit-mode dialog and
 * bar_save asks to delete. While editing, bar_save stores the points and bar_distance asks to
 * discard. A database is made fresh before each test and forgotten after it.
 */
package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.*;
import static lt.bratero.fieldsareameasure.SavedMeasuresSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lt.bratero.fieldsareameasure.states.map_states.AreaDrawingState;
import lt.bratero.fieldsareameasure.states.map_states.FreeMapState;
import lt.bratero.fieldsareameasure.states.map_states.MapState;
import lt.bratero.fieldsareameasure.states.map_states.MapStatesController;
import lt.bratero.fieldsareameasure.states.map_states.MeasureSelectedState;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.ActivitySave;

/** Saved measures on the map: shown, selected, zoomed to, layered, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SavedMeasuresTest {

    @Before
    public void freshDb() {
        AppTestSupport.freshDb();
    }

    @After
    public void dropDb() {
        forgetDb();
    }

    private static MapState state() {
        return Data.getInstance().getMapStatesController().getCurrentState();
    }

    /**
     * Item 0 edits the points on the map; item 1 opens the save form.
     */
    private static void chooseEditMode(int which) {
        dialog().getListView().performItemClick(null, which, which);
        idle();
    }

    /**
     * The drawable resource the menu item's icon was made from.
     */
    private static int icon(ActivityDrawer a, int item) {
        return shadowOf(item(a, item).getIcon()).getCreatedFromResId();
    }

    /**
     * The first saved area's points as read back from the database.
     */
    private static List<LatLng> storedPoints() {
        return DB.getDB().getAreas().get(0).getPoints();
    }

    /** Saves the field, starts the app and selects the field by a tap inside it. */
    private static ActivityDrawer selectSavedField() throws Exception {
        save(2, "North field", 0, "", FIELD);
        ActivityDrawer a = start(1, 0);
        tap(a, middle(FIELD));
        return a;
    }

    @Test
    public void tapOnSavedAreaShowsItsCardAndTapElsewhereOrAnotherScreenClosesIt() throws Exception {
        // A group and a unique id, so the card has every field to show.
        save(2, "North field", group("Farm"), "A-17", FIELD);
        ActivityDrawer a = start(1, 0);

        tap(a, middle(FIELD));
        assertTrue(state() instanceof MeasureSelectedState);
        assertEquals("North field", text(a, R.id.measure_name));
        assertEquals("Farm", text(a, R.id.measure_group));
        assertEquals("A-17", text(a, R.id.measure_id));
        // about 257 m by 223 m: perimeter 0.96 km (all four sides), area 5.73 ha
        assertEquals("0.96", text(a, R.id.unit1_value));
        // Perimeter and area use the default units, km and ha.
        assertEquals("km", text(a, R.id.unit1));
        assertEquals("5.73", text(a, R.id.unit2_value));
        assertEquals("ha", text(a, R.id.unit2));
        MapStatesController bar = Data.getInstance().getMapStatesController();
        // While a measure is selected, all three bar buttons show.
        assertTrue(bar.getButton1().isVisible() && bar.getButton2().isVisible() && bar.getButton3().isVisible());

        // A tap near the screen's corner, away from the field, deselects it and removes the card
        // from the view tree.
        tapScreen(a, 5, 5);
        assertTrue(state() instanceof FreeMapState);
        assertNull(a.findViewById(R.id.measureCard));

        tap(a, middle(FIELD));
        // Switching screens while a measure is selected also removes the card.
        choose(a, 1);
        assertNull("the card leaves with the map", a.findViewById(R.id.measureCard));
    }

    @Test
    public void editOnMapThenSaveStoresThePoints() throws Exception {
        ActivityDrawer a = selectSavedField();
        menu(a, R.id.bar_distance);
        chooseEditMode(0);
        assertTrue(state() instanceof AreaDrawingState);
        // Four corners, each followed by a mid marker.
        assertEquals(8, map().getMarkers().size());

        // Tapping a corner selects it, delete removes it, and the bar's save stores the edit.
        tap(a, FIELD[2]);
        a.findViewById(R.id.delete).performClick();
        menu(a, R.id.bar_save);

        assertTrue(state() instanceof FreeMapState);
        // Of the 8 points drawn for four corners, 6 remain after one corner is deleted.
        assertEquals(6, storedPoints().size());
        assertFalse(storedPoints().contains(FIELD[2]));
        // The map's polygon is redrawn from the stored points.
        assertEquals(storedPoints(), map().getPolygons().get(0).getPoints());
    }

    @Test
    public void editOnMapThenDiscardRestoresThePoints() throws Exception {
        ActivityDrawer a = selectSavedField();
        menu(a, R.id.bar_distance);
        chooseEditMode(0);
        tap(a, FIELD[2]);
        a.findViewById(R.id.delete).performClick();

        menu(a, R.id.bar_distance);
        // During editing, bar_distance asks whether to discard; the positive button discards.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(state() instanceof FreeMapState);
        assertEquals(8, map().getPolygons().get(0).getPoints().size());
        assertTrue(map().getPolygons().get(0).getPoints().contains(FIELD[2]));
        // The stored row still has all 8 points, as before the edit.
        assertEquals(8, storedPoints().size());
    }

    @Test
    public void editInFormStoresTheNewName() throws Exception {
        ActivityDrawer a = selectSavedField();
        menu(a, R.id.bar_distance);
        chooseEditMode(1);

        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        // The form opened for editing is started with request code 3.
        assertEquals(3, opened.requestCode);
        ActivitySave form = Robolectric.buildActivity(ActivitySave.class, opened.intent).setup().get();
        EditText name = (EditText) form.findViewById(R.id.measure_name);
        assertEquals("North field", name.getText().toString());
        name.setText("South field");
        shadowOf(form).clickMenuItem(R.id.bar_save);
        assertTrue(form.isFinishing());
        // The form's result has to be handed back for the map screen to store the new name.
        shadowOf(a).receiveResult(opened.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle();

        assertEquals("South field", DB.getDB().getAreas().get(0).getName());
        assertTrue(state() instanceof FreeMapState);
    }

    @Test
    public void deleteAsksThenRemovesTheMeasureFromMapAndDatabase() throws Exception {
        ActivityDrawer a = selectSavedField();
        // With a measure selected, the bar's save asks before deleting anything.
        menu(a, R.id.bar_save);
        assertTrue(dialog().isShowing());
        assertEquals(1, DB.getDB().getAreas().size());

        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, the measure is gone from the map, from Data's list and from the
        // database.
        idle();
        assertTrue(state() instanceof FreeMapState);
        assertTrue(map().getPolygons().isEmpty());
        assertTrue(Data.getInstance().getAreas().isEmpty());
        assertTrue(DB.getDB().getAreas().isEmpty());
    }

    @Test
    public void tapSelectsInsideAnAreaOrWithin15dpOfALine() throws Exception {
        // An L-shaped field: its notch lies within its bounds but outside it.
        save(2, "L field", 0, "", new LatLng(54.680, 25.280), new LatLng(54.680, 25.284),
                new LatLng(54.681, 25.284), new LatLng(54.681, 25.282), new LatLng(54.682, 25.282),
                new LatLng(54.682, 25.280));
        // A two-point fence north of the field, with its own tap test.
        LatLng west = new LatLng(54.684, 25.280), east = new LatLng(54.684, 25.284);
        save(1, "Fence", 0, "", west, east);
        ActivityDrawer a = start(1, 1);

        // (54.6815, 25.283) lies in the notch: inside the field's bounds but outside its outline,
        // so nothing is selected.
        tap(a, new LatLng(54.6815, 25.283));
        assertTrue(state() instanceof FreeMapState);
        // (54.6805, 25.283) lies inside the lower arm of the L.
        tap(a, new LatLng(54.6805, 25.283));
        assertEquals("L field", Data.getInstance().getCurrentMeasuring().getName());

        // dp are converted to pixels with the screen density.
        float dp = a.getResources().getDisplayMetrics().density;
        Point onLine = screen(middle(west, east));
        // 12 dp above the fence selects it, while 18 dp does not; the limit lies between them.
        tapScreen(a, onLine.x, onLine.y - 12 * dp);
        assertTrue(state() instanceof MeasureSelectedState);
        assertEquals("Fence", Data.getInstance().getCurrentMeasuring().getName());
        tapScreen(a, onLine.x, onLine.y - 18 * dp);
        assertTrue(state() instanceof FreeMapState);
    }

    @Test
    public void layersSwitchMapTypeAndMeasuresAndAreRemembered() throws Exception {
        save(2, "North field", 0, "", FIELD);
        save(1, "Fence", 0, "", new LatLng(54.684, 25.280), new LatLng(54.684, 25.284));
        ActivityDrawer a = start(1, 1);
        // The map starts in hybrid mode.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().getMapType());

        menu(a, R.id.popup_normal);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map().getMapType());
        menu(a, R.id.popup_terrain);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map().getMapType());
        // The chosen map type is saved in Layers, and its icon switches to the active version
        // while the other types show inactive icons.
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, Layers.getMapLayer(a));
        assertEquals(R.drawable.ic_map_terrain_active, icon(a, R.id.popup_terrain));
        assertEquals(R.drawable.ic_map_normal_inactive, icon(a, R.id.popup_normal));

        menu(a, R.id.popup_areas);
        assertTrue(map().getPolygons().isEmpty());
        assertFalse(Layers.getVisibility(a, Layers.AREAS_LAYER));
        // A hidden layer shows the empty icon, and a shown layer shows the check.
        assertEquals(R.drawable.empty, icon(a, R.id.popup_areas));
        menu(a, R.id.popup_distances);
        assertTrue(map().getPolylines().isEmpty());
        menu(a, R.id.popup_areas);
        assertEquals(1, map().getPolygons().size());
        assertTrue(Layers.getVisibility(a, Layers.AREAS_LAYER));
        assertEquals(R.drawable.check, icon(a, R.id.popup_areas));

        // The next start keeps terrain and leaves the hidden distances off the map.
        start(1, 0);
        // The map type is read back from Layers at the next start.
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map().getMapType());
    }

    // The double tap is timed by System.currentTimeMillis; instrumenting the map screen's package
    // puts that on this host's clock, which the looper drives.
    @Test
    @Config(instrumentedPackages = "lt.bratero.fieldsareameasure.views")
    public void zoomButtonFramesAllMeasuresAndDoubleTapZoomsToOne() throws Exception {
        // A second field 0.02 degree north of the first.
        LatLng[] far = new LatLng[FIELD.length];
        for (int i = 0; i < far.length; i++) {
            far[i] = new LatLng(FIELD[i].latitude + 0.02, FIELD[i].longitude);
        }
        save(2, "North field", 0, "", FIELD);
        save(2, "Far field", 0, "", far);
        ActivityDrawer a = start(2, 0);
        // The camera is moved far away so the zoom button has to bring both fields into view.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 5));

        a.findViewById(R.id.centerFields).performClick();
        assertTrue(onScreen(a, FIELD[0]) && onScreen(a, far[2]));
        // The zoom that frames both fields, kept to compare with the double-tap zoom.
        float wide = map().getCameraPosition().zoom;

        // Selected first: selecting pads the map's top for the card, which moves the field.
        tap(a, middle(FIELD));
        doubleTap(a, middle(FIELD));
        // The double tap zooms in more than two levels, framing the one field and leaving the far
        // one off screen.
        assertTrue(map().getCameraPosition().zoom > wide + 2);
        assertTrue(onScreen(a, FIELD[0]) && onScreen(a, FIELD[2]));
        assertFalse(onScreen(a, far[0]));
    }

    @Test
    public void zoomButtonWithoutMeasuresSaysThereAreNone() throws Exception {
        ActivityDrawer a = startApp().get();
        float zoom = map().getCameraPosition().zoom;
        // Without any saved measures, the button shows a toast and leaves the camera as it was.
        a.findViewById(R.id.centerFields).performClick();
        assertEquals(a.getString(R.string.no_measures_to_show), ShadowToast.getTextOfLatestToast());
        assertEquals(zoom, map().getCameraPosition().zoom, 0);
    }

    private static boolean onScreen(ActivityDrawer a, LatLng at) {
        // Projects the point to screen pixels and checks it against the map holder's bounds, edges
        // included.
        Point p = screen(at);
        android.view.View view = a.findViewById(R.id.map_holder);
        return p.x >= 0 && p.y >= 0 && p.x <= view.getWidth() && p.y <= view.getHeight();
    }
}
