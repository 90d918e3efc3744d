package lt.bratero.fieldsareameasure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lt.bratero.fieldsareameasure.models.GroupModel;
import lt.bratero.fieldsareameasure.models.LineModel;
import lt.bratero.fieldsareameasure.models.MeasureListModel;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.models.PolygonModel;

/** Saved measures and groups put in through the app's own DB, and reading what lists and screens show. */
final class ListsSupport {

    /** A square of about 100 m a side on the equator: perimeter about 400 m, area about 1 ha. */
    static final double[] SQUARE = {0, 0, 0, 0.0009, 0.0009, 0.0009, 0.0009, 0};

    private ListsSupport() {
    }

    /** Drops the database helper a previous test's app left behind, so this test's app opens its own. */
    static DB freshDb() {
        DbQueries.mInstance = null;
        App.setContext(RuntimeEnvironment.getApplication());
        return DB.getDB();
    }

    static int group(String name) {
        DB.getDB().saveGroup(new GroupModel(0, name));
        List<GroupModel> groups = DB.getDB().getGroups();
        return groups.get(groups.size() - 1).getId();
    }

    /** Saves a distance (type 1) or area (type 2) through points given as lat, lng pairs. */
    static void measure(int type, String name, int group, double... latLng) {
        MeasuringModel m = new MeasuringModel(type == 2 ? new PolygonModel() : new LineModel(), type);
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < latLng.length; i += 2) {
            points.add(new LatLng(latLng[i], latLng[i + 1]));
        }
        m.setPoints(points);
        m.setName(name);
        m.setGroup(group);
        DB.getDB().saveMeasure(m);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void choose(Activity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.navigation_drawer);
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
    }

    /** The name on each row of a list of measures or groups, as its adapter gives it. */
    static List<String> rows(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return names(items);
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof MeasureListModel ? ((MeasureListModel) item).getName() : item.toString());
        }
        return names;
    }

    /** All the text shown in a view and its children, one piece a line. */
    static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    /** The number shown after label and before unit, e.g. figure(text, "Area:", "ha"). */
    static double figure(String text, String label, String unit) {
        Matcher m = Pattern.compile(Pattern.quote(label) + "\\s*([0-9.E-]+)\\s*" + Pattern.quote(unit) + "\\s").matcher(text);
        if (!m.find()) {
            throw new AssertionError("no \"" + label + " ... " + unit + "\" in:\n" + text);
        }
        return Double.parseDouble(m.group(1));
    }
}
