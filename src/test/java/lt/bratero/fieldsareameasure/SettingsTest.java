/*
 * Robolectric tests of the settings screen, reached as drawer entry 3. The first test checks that
 * the distance and area unit preferences show as summaries and that changing them rewrites a saved
 * measure's perimeter and area, both in the saved list and on the info card of the selected
 * measure. The second checks that the keep-screen-on row sets and clears the window flag at once.
 * The third converts one kilometre and one square kilometre into every unit the resource arrays
 * list. Each helper does one step: `settings()` opens the screen, `tap` clicks a row and maybe a
 * dialog entry, and `near` compares within 1%.
 */
package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.choose;
import static lt.bratero.fieldsareameasure.AppTestSupport.idle;
import static lt.bratero.fieldsareameasure.AppTestSupport.text;
import static lt.bratero.fieldsareameasure.ListsSupport.SQUARE;
import static lt.bratero.fieldsareameasure.ListsSupport.figure;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.WindowManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lt.bratero.fieldsareameasure.states.map_states.MeasureSelectedState;
import lt.bratero.fieldsareameasure.utils.Mathematics;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.FragmentSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityDrawer activity;

    /**
     * The cast fails if drawer entry 3 shows any other fragment.
     */
    private FragmentSettings settings() {
        choose(activity, 3);
        return (FragmentSettings) activity.getCurrentFragment();
    }

    /** Taps the settings row, and in a list dialog the given entry. */
    private void tap(FragmentSettings settings, int row, int entry) {
        // `getChildAt` only returns rows that are laid out, so `row` must be one the list has on
        // screen.
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(row), row, row);
        // Lets the unit dialog appear before `getLatestDialog` reads it.
        idle();
        // A negative entry means the row acts alone with no dialog, as keep-screen-on is tapped
        // with -1.
        if (entry >= 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
            idle();
        }
    }

    /**
     * Relative check, so `expected` must be nonzero: 400 expected with 402 shown gives 0.005 and
     * passes, while 405 gives 0.0125 and fails.
     */
    private static void near(double expected, double shown) {
        assertTrue(shown + " shown, about " + expected + " expected", Math.abs(shown / expected - 1) < 0.01);
    }

    @Test
    public void unitsShowAsSummariesAndTheFiguresOfASavedMeasureConvert() throws Exception {
        AppTestSupport.freshDb();
        // SQUARE's figures below are a 100 m square: 4 × 100 = 400 m of perimeter, and 100 × 100 =
        // 10000 m², which is 1 ha.
        AppTestSupport.save(2, "Meadow", 0, "", SQUARE);
        activity = AppTestSupport.startApp().get();
        choose(activity, 1);
        String row = text(((ListView) activity.findViewById(R.id.listView)).getChildAt(0));
        // With no setting changed the row reads 0.4 km and 1 ha, so km and ha are the defaults.
        near(0.4, figure(row, "Perimeter:", "km"));
        near(1, figure(row, "Area:", "ha"));

        FragmentSettings settings = settings();
        assertEquals("km.", settings.findPreference("distance_unit").getSummary());
        assertEquals("ha.", settings.findPreference("area_unit").getSummary());
        // Entry 0 of each unit list is the first value of its array, "m" and "m²", as the last
        // test pins.
        tap(settings, 0, 0);
        tap(settings, 1, 0);
        assertEquals("m.", settings.findPreference("distance_unit").getSummary());
        assertEquals("m\u00b2.", settings.findPreference("area_unit").getSummary());

        // Reopening the list rebuilds its rows, so they are read with the new units.
        choose(activity, 1);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        row = text(list.getChildAt(0));
        near(400, figure(row, "Perimeter:", "m"));
        near(10000, figure(row, "Area:", "m\u00b2"));

        // Selecting the row moves the map into the selected-measure state, and the info card is
        // read only once that state is current.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppTestSupport.runUntil(() -> Data.getInstance().getMapStatesController().getCurrentState()
                instanceof MeasureSelectedState);
        String card = text(activity.findViewById(R.id.measureCard));
        near(400, figure(card, "Perimeter:", "m"));
        near(10000, figure(card, "Area:", "m\u00b2"));
    }

    @Test
    public void keepScreenOnSetsAndClearsTheWindowFlagAtOnce() throws Exception {
        activity = AppTestSupport.startApp().get();
        FragmentSettings settings = settings();
        // Row 2 is a toggle, so two taps must leave the flag cleared again.
        tap(settings, 2, -1);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        tap(settings, 2, -1);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void everyListedUnitConverts() {
        String[] distances = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.distance_unit_values);
        // Pinning the array's order keeps `perKm` aligned index by index with the unit values.
        assertArrayEquals(new String[]{"m", "km", "mi", "yd", "ft"}, distances);
        double[] perKm = {1000, 1, 0.621371, 1093.613, 3280.84};
        for (int i = 0; i < distances.length; i++) {
            // 1000 m is one kilometre, so for example "mi" must give about 0.621371 and "ft" about
            // 3280.84.
            near(perKm[i], Mathematics.convertDistance(1000, distances[i]));
        }
        String[] areas = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.area_unit_values);
        assertArrayEquals(new String[]{"m\u00b2", "ha", "km\u00b2", "ac", "ft\u00b2", "yd\u00b2", "mi\u00b2"}, areas);
        double[] perKm2 = {1e6, 100, 1, 247.1054, 10763910, 1195990, 0.386102};
        for (int i = 0; i < areas.length; i++) {
            // 1e6 m² is one square kilometre, so "ha" must give 100 and "ac" about 247.1.
            near(perKm2[i], Mathematics.convertArea(1e6, areas[i]));
        }
    }
}
