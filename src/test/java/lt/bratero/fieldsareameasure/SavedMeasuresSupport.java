package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.*;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

import com.google.android.gms.maps.model.LatLng;

import lt.bratero.fieldsareameasure.views.ActivityDrawer;

/** A saved field and its start for the map tests, and menu items on the map screen. */
final class SavedMeasuresSupport {

    private SavedMeasuresSupport() {
    }

    /** A field near Vilnius, about 257 m by 222 m. */
    static final LatLng[] FIELD = {new LatLng(54.680, 25.280), new LatLng(54.680, 25.284),
            new LatLng(54.682, 25.284), new LatLng(54.682, 25.280)};

    /** Starts the app and waits until the first camera change has drawn the saved measures. */
    static ActivityDrawer start(final int polygons, final int polylines) throws Exception {
        ActivityDrawer activity = startApp().get();
        runUntil(() -> map().getPolygons().size() == polygons
                && map().getPolylines().size() == polylines);
        return activity;
    }

    static LatLng middle(LatLng... points) {
        double lat = 0, lng = 0;
        for (LatLng p : points) {
            lat += p.latitude / points.length;
            lng += p.longitude / points.length;
        }
        return new LatLng(lat, lng);
    }

    static MenuItem item(ActivityDrawer activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Chooses a top bar or layers menu item as a tap on it does. */
    static void menu(ActivityDrawer activity, int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(activity, id));
        idle();
    }
}
