package lt.bratero.fieldsareameasure;

import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lt.bratero.fieldsareameasure.models.MeasureListModel;

/** Reading what lists and screens show. */
final class ListsSupport {

    /** A square of about 100 m a side on the equator: perimeter about 400 m, area about 1 ha. */
    static final LatLng[] SQUARE = {new LatLng(0, 0), new LatLng(0, 0.0009), new LatLng(0.0009, 0.0009),
            new LatLng(0.0009, 0)};

    private ListsSupport() {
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

    /** The number shown after label and before unit, e.g. figure(text, "Area:", "ha"). */
    static double figure(String text, String label, String unit) {
        Matcher m = Pattern.compile(Pattern.quote(label) + "\\s*([0-9.E-]+)\\s*" + Pattern.quote(unit) + "\\s").matcher(text);
        if (!m.find()) {
            throw new AssertionError("no \"" + label + " ... " + unit + "\" in:\n" + text);
        }
        return Double.parseDouble(m.group(1));
    }
}
