/*
 * Draws white-edged lines, filled polygons and markers on the map held by the Data singleton, and
 * tracks one selected marker in Data. Each marker carries a snippet that marks it as a corner or a
 * midpoint marker. Selecting a marker swaps its icon and anchor. Deselecting restores the icon
 * that matches the snippet, re-centres the marker and clears the selection.
 */
package lt.bratero.fieldsareameasure.utils;

import android.graphics.Color;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.states.add_delete_states.DeleteState;

public class Drawing {

    public static Polyline drawPolyline(List<LatLng> points) {
        Polyline polyline = null;
        if (points != null) {
            PolylineOptions po = new PolylineOptions();
            po.addAll(points);
            po.color(Color.WHITE);
            po.width(3f);
            polyline = Data.getInstance().getMap().addPolyline(po);
        }
        return polyline;
    }

    /**
     * Same as the other drawPolyline, except the caller picks the colour and the width comes from
     * Cons.DEFAULT_DISTANCE_STROKE.
     */
    public static Polyline drawPolyline(List<LatLng> points, int color) {
        Polyline polyline = null;
        PolylineOptions po = null;
        if (points != null) {
            po = new PolylineOptions();
            po.addAll(points);
            po.color(color);
            po.width(Cons.DEFAULT_DISTANCE_STROKE);
            polyline = Data.getInstance().getMap().addPolyline(po);
        }
        return polyline;
    }

    /**
     * Unlike drawPolyline, points is not checked for null here. The outline is always white, and
     * color sets only the fill.
     */
    public static Polygon drawPolygon(List<LatLng> points, int color, int width) {
        PolygonOptions po = new PolygonOptions();
        po.addAll(points);
        po.fillColor(color);
        po.strokeColor(Color.WHITE);
        po.strokeWidth(width);
        return Data.getInstance().getMap().addPolygon(po);
    }

    public static Marker addMarker(LatLng latLng) {
        MarkerOptions opt = new MarkerOptions();
        opt.draggable(false);
        opt.position(latLng);
        // The snippet tells marker kinds apart: deselectMarker and MarkerMovingFacade compare it
        // with Cons.MARKER and Cons.MARKER_MID.
        opt.snippet(Cons.MARKER);
        opt.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
        // Anchor (0.5, 0.5) puts the centre of the icon on the point, which is where
        // deselectMarker puts it back.
        opt.anchor(0.5f, 0.5f);

        return Data.getInstance().getMap().addMarker(opt);
    }

    public static Marker addMidMarker(LatLng latLng) {
        MarkerOptions opt = new MarkerOptions();
        opt.draggable(false);
        opt.position(latLng);
        // The MARKER_MID snippet is what lets deselectMarker restore the midpoint icon instead of
        // the corner one.
        opt.snippet(Cons.MARKER_MID);
        opt.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_mid));
        opt.anchor(0.5f, 0.5f);

        return Data.getInstance().getMap().addMarker(opt);
    }

    public static void selectMarker(Marker marker) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_selected));
        // Anchor (0.5, 0) puts the top centre of the icon on the point, so the selected icon hangs
        // below the position.
        marker.setAnchor(0.5f, 0f);
        Data.getInstance().setSelectedMarker(marker);
    }

    public static void deselectMarker() {
        if (Data.getInstance().getSelectedMarker() != null) {
            Marker selectedMarker = Data.getInstance().getSelectedMarker();
            // A snippet that matches neither kind keeps the selected icon, but it is still
            // re-centred and the selection is still cleared.
            if (selectedMarker.getSnippet().equals(Cons.MARKER)) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
            } else if (selectedMarker.getSnippet().equals(Cons.MARKER_MID)) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_mid));
                // Deselecting a midpoint marker also switches the add/delete state to DeleteState.
                Data.getInstance().getAddDeleteState().setState(new DeleteState());
            }
            selectedMarker.setAnchor(0.5f, 0.5f);
            Data.getInstance().setSelectedMarker(null);
        }
    }

    public static List<Marker> addMarkers(List<LatLng> points, boolean addMidPoints) {
        List<Marker> markers = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            // Example: with addMidPoints true and 5 points, indexes 1 and 3 get midpoint markers
            // and 0, 2 and 4 get corner markers. With exactly 2 points, both are corner markers
            // even when mid points are requested.
            if (addMidPoints && i % 2 != 0 && points.size() != 2) {
                markers.add(addMidMarker(points.get(i)));
            } else {
                markers.add(addMarker(points.get(i)));
            }
        }
        return markers;
    }
}
