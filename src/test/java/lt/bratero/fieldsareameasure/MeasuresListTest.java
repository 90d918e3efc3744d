/*
 * Checks the measures list on two levels. Measures are written through AppTestSupport.save onto a
 * fresh database. On the list screen, the type spinner, the group spinner and the search text each
 * narrow the rows, and tapping a row opens that measure on the map. DB.getMeasuresForList is also
 * called directly to check its order and group names. Rows are read through ListsSupport.rows,
 * which takes each adapter item's name.
 */
package lt.bratero.fieldsareameasure;

import static java.util.Arrays.asList;
import static lt.bratero.fieldsareameasure.AppTestSupport.choose;
import static lt.bratero.fieldsareameasure.AppTestSupport.idle;
import static lt.bratero.fieldsareameasure.AppTestSupport.save;
import static lt.bratero.fieldsareameasure.AppTestSupport.text;
import static lt.bratero.fieldsareameasure.ListsSupport.SQUARE;
import static lt.bratero.fieldsareameasure.ListsSupport.names;
import static lt.bratero.fieldsareameasure.ListsSupport.rows;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lt.bratero.fieldsareameasure.states.map_states.MeasureSelectedState;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

@RunWith(RobolectricTestRunner.class)
public class MeasuresListTest {

    private static final LatLng[] ROAD = {new LatLng(0, 0), new LatLng(0, 0.001)};

    @Test
    public void typeGroupAndTextFilterTheListAndATapOpensTheMeasureOnTheMap() throws Exception {
        AppTestSupport.freshDb();
        // group creates a group and returns its id; 0 is no group.
        int farm = AppTestSupport.group("Farm");
        save(2, "North field", farm, "", SQUARE);
        save(2, "South field", 0, "", SQUARE);
        save(1, "Road", farm, "", ROAD);
        final ActivityDrawer activity = AppTestSupport.startApp().get();

        // Drawer entry 1 is the list screen.
        choose(activity, 1);
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        Spinner types = (Spinner) activity.findViewById(R.id.measure_types);
        Spinner groups = (Spinner) activity.findViewById(R.id.measure_groups);
        assertEquals("areas first", asList("North field", "South field"), rows(list));
        // A measure in group 0 shows "No group".
        assertEquals("No group", text(list.getChildAt(1).findViewById(R.id.item_group)));

        // Type position 0 lists distances only; position 2 lists all types, with areas first.
        types.setSelection(0);
        idle();
        assertEquals(asList("Road"), rows(list));
        types.setSelection(2);
        idle();
        assertEquals(asList("North field", "South field", "Road"), rows(list));
        // Group position 1 is "Farm", which leaves its area and its distance.
        groups.setSelection(1);
        idle();
        assertEquals(asList("North field", "Road"), rows(list));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.bar_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("NORTH", false);
        // The text filter applies later, so the test waits until a single row is left.
        AppTestSupport.runUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(asList("North field"), rows(list));

        idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Opening the measure on the map is also asynchronous.
        AppTestSupport.runUntil(() -> Data.getInstance().getMapStatesController().getCurrentState()
                instanceof MeasureSelectedState);
        assertEquals("North field", Data.getInstance().getCurrentMeasuring().getName());
        assertEquals("North field", text(activity.findViewById(R.id.measureCard).findViewById(R.id.measure_name)));

        choose(activity, 1);
        types = (Spinner) activity.findViewById(R.id.measure_types);
        assertEquals("the type is remembered", 2, types.getSelectedItemPosition());
        // All three measures are listed again, so neither the group nor the search text carries
        // over, while the type does.
        assertEquals(3, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void measuresForListByGroupAllNoneAndId() {
        DB db = AppTestSupport.freshDb();
        int farm = AppTestSupport.group("Farm");
        save(1, "Road", farm, "", ROAD);
        save(2, "North field", farm, "", SQUARE);
        save(2, "South field", 0, "", SQUARE);
        save(1, "Path", 0, "", ROAD);

        // -1 lists every group. Areas come before distances, each in the order saved, which is why
        // Road follows both fields.
        assertEquals(asList("North field", "South field", "Road", "Path"), names(db.getMeasuresForList(-1)));
        assertEquals(asList("South field", "Path"), names(db.getMeasuresForList(0)));
        assertEquals(asList("North field", "Road"), names(db.getMeasuresForList(farm)));
        // The two-argument form takes the type first, then the group.
        assertEquals(asList("Road"), names(db.getMeasuresForList(1, farm)));
        assertEquals("Farm", db.getMeasuresForList(farm).get(0).getGroup());
        // A measure without a group reports "No group" as its group name.
        assertEquals("No group", db.getMeasuresForList(0).get(0).getGroup());
    }
}
