/*
 * Launch tests for first-run import and start-up prompts. The provider from `StartupSupport` feeds
 * groups, areas and distances; the import must skip malformed rows, keep the rest, draw them on
 * the map and centre the camera on them. A further test launches four times and checks that each
 * launch shows at most one dialog, in the order tutorial, rating, GPS, then none. Dialogs are
 * counted from `ShadowDialog`'s shown list, from the index recorded just before each launch, so
 * earlier launches' dialogs are not counted again.
 */
package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.models.GroupModel;
import lt.bratero.fieldsareameasure.models.MeasuringModel;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Coordinates are longitude then latitude, so FIELD lies near latitude 54.00–54.01, which the
     * camera check relies on.
     */
    static final String FIELD = "POLYGON ((25 54, 25.01 54, 25.01 54.01, 25 54))";
    static final String ROAD = "LINESTRING (25 54, 25.02 54)";

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Clearing the database both before and after each test keeps runs independent.
     */
    @Before
    @After
    public void freshDb() {
        forgetDb();
    }

    /** The start-up dialogs (not the import's progress) shown since the given count of dialogs. */
    private static List<AlertDialog> startupDialogsSince(int shownBefore) {
        List<AlertDialog> found = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Only dialogs shown after `shownBefore` count, and of those only support `AlertDialog`s
        // still showing; dismissed ones are dropped.
        for (Dialog d : shown.subList(shownBefore, shown.size())) {
            if (d instanceof AlertDialog && d.isShowing()) {
                found.add((AlertDialog) d);
            }
        }
        return found;
    }

    private String message(AlertDialog d) {
        return text(d.findViewById(android.R.id.message));
    }

    /** Launches the app and returns the single start-up dialog it shows. */
    private AlertDialog onlyDialogOfLaunch() throws Exception {
        int before = ShadowDialog.getShownDialogs().size();
        launch();
        List<AlertDialog> dialogs = startupDialogsSince(before);
        assertEquals(1, dialogs.size());
        return dialogs.get(0);
    }

    @Test
    public void firstRunImportsTheBasicVersionsMeasuresShowsThemAndAsksAboutTheTutorial() throws Exception {
        // Area 7 names group 1, so the import must map it to "Farm"; column order follows the
        // provider's lists.
        StartupSupport.BasicVersion.install(
                new Object[][]{{1, "Farm", 0}},
                new Object[][]{{7, "Meadow", 1, FIELD, 0.0, 0.0, "a-7"}},
                new Object[][]{{3, "Road", 0, ROAD, 0.0, "d-3"}});

        AlertDialog dialog = onlyDialogOfLaunch();
        assertEquals(app.getString(R.string.tut_dialog_show), message(dialog));
        Data data = Data.getInstance();
        // The import finishes after the tutorial dialog appears, so the test waits for both
        // measures.
        runUntil(() -> data.getAreas().size() == 1 && data.getDistances().size() == 1);

        MeasuringModel field = data.getAreas().get(0);
        assertEquals("Meadow", field.getName());
        assertEquals("Farm", DB.getDB().getGroupName(field.getGroup()));
        assertEquals("a-7", field.getUniqueId());
        assertEquals("Road", data.getDistances().get(0).getName());
        GoogleMap map = data.getMap();
        assertEquals(1, map.getPolygons().size());
        assertEquals(1, map.getPolylines().size());
        double lat = map.getCameraPosition().target.latitude;
        // Latitude must fall between 53.99 and 54.02, around FIELD and ROAD at 54–54.01.
        assertTrue("camera on the imported measures: " + lat, lat > 53.99 && lat < 54.02);
    }

    @Test
    public void importSkipsBadRowsAndKeepsTheRest() throws Exception {
        // Bad rows are a colour that is not a number, a polygon cut off mid-text, and a distance
        // with null coordinates; one good row of each table follows.
        StartupSupport.BasicVersion.install(
                new Object[][]{{1, "Broken", "not a colour"}, {2, "Farm", 0}},
                new Object[][]{{1, "Bad shape", 0, "POLYGON ((25 54", 0.0, 0.0, "a-1"},
                        {2, "Meadow", 0, FIELD, 0.0, 0.0, "a-2"}},
                new Object[][]{{1, "No points", 0, null, 0.0, "d-1"},
                        {2, "Road", 0, ROAD, 0.0, "d-2"}});

        launch();
        Data data = Data.getInstance();
        // Waits for the first distance, then reads the database directly.
        runUntil(() -> data.getDistances().size() > 0);

        List<String> groups = new ArrayList<>();
        for (GroupModel g : DB.getDB().getGroups()) {
            groups.add(g.getName());
        }
        // The group with a bad colour must be dropped entirely, leaving only "Farm".
        assertEquals("[Farm]", groups.toString());
        assertEquals(1, DB.getDB().getAreas().size());
        assertEquals("Meadow", DB.getDB().getAreas().get(0).getName());
        assertEquals(1, DB.getDB().getDistances().size());
        assertEquals("Road", DB.getDB().getDistances().get(0).getName());
    }

    @Test
    public void startUpAsksAtMostOneThingTutorialThenRatingThenGps() throws Exception {
        // Empty tables make the import add nothing, and turning GPS off sets up the last prompt.
        StartupSupport.BasicVersion.install(new Object[0][], new Object[0][], new Object[0][]);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        AlertDialog dialog = onlyDialogOfLaunch();
        assertEquals(app.getString(R.string.tut_dialog_show), message(dialog));
        // Declining the tutorial keeps it from being asked on the later launches below.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Used six times over the last four days: this launch asks for a rating, not about GPS.
        app.getSharedPreferences("app_rater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 6)
                .putLong("first_launch", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
        // Six launches with the first 4 × 24 × 3600 × 1000 = 345,600,000 ms ago qualify for the
        // rating prompt, which then takes the single dialog slot instead of GPS.
        dialog = onlyDialogOfLaunch();
        assertEquals(app.getString(R.string.rate_message), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        dialog = onlyDialogOfLaunch();
        assertEquals(app.getString(R.string.gps_off_message), message(dialog));
        // The neutral answer to the GPS prompt must stop it showing on the next launch.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();

        int before = ShadowDialog.getShownDialogs().size();
        launch();
        // The fourth launch must show no start-up dialog.
        assertEquals(0, startupDialogsSince(before).size());
    }
}
