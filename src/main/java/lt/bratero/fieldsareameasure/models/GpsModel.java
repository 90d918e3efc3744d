/*
 * Records a GPS track as a growing list of points drawn as a single map polyline, with no markers,
 * undo or saved states. Each new point removes the old line, is appended, triggers distance
 * calculations and causes a fresh line to be drawn from the whole list. Editing and marker calls
 * do nothing, and restoreInitialState just removes the track from the map.
 */
package lt.bratero.fieldsareameasure.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.interfaces.Shape;
import lt.bratero.fieldsareameasure.utils.Calculations;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Drawing;
import lt.bratero.fieldsareameasure.utils.Utils;

public class GpsModel implements Shape {

    /**
     * Null until the first draw, redraw or addPoint; setColor, markMeasure and getColor use it
     * without a null check, so they need a drawn track.
     */
    private Polyline polyline;
    private List<LatLng> points = new ArrayList<>();

    @Override
    public void addPoint(LatLng new_point) {
        // The previous line is removed before redrawing so the map keeps only one polyline per
        // track.
        if (polyline != null) {
            polyline.remove();
        }
        points.add(new_point);
        Calculations.getInstance().doDistanceCalculations();
        if (points!=null) {
            polyline = Drawing.drawPolyline(points);
        }
    }

    @Override
    public void remove() {
        if (polyline != null){
        polyline.remove();
        }
    }

    @Override
    public void deletePoint(Marker point) {
        //Not possible with GPS
    }

    @Override
    public void undo() {
        //Not possible with GPS
    }

    @Override
    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public void setPoints(List<LatLng> points) {
        // Only the reference is replaced; call redraw to show the new list.
        this.points = points;
    }

    @Override
    public List<Marker> getMarkers() {
        //GPS doesn't have markers for editing
        return null;
    }

    @Override
    public void redraw() {
        if (polyline != null) {
            polyline.remove();
        }
        if (points!=null) {
            polyline = Drawing.drawPolyline(points);
        }
    }

    @Override
    public void draw() {
        // Unlike redraw, this does not remove a line already drawn, so use redraw when one may be
        // on the map.
        if (points!=null) {
            polyline = Drawing.drawPolyline(points);
        }
    }

    @Override
    public void setColor(int color) {
        polyline.setColor(color);
    }

    @Override
    public void doCalculations() {
        Calculations.getInstance().doDistanceCalculations();
    }

    @Override
    public void saveState() {
        //GPS doesn't use state saving
    }

    @Override
    public void removeMarkers() {
        //GPS doesn't have markers
    }

    @Override
    public void markMeasure() {
        // Marked width 3.0 against 1.0 when unmarked.
        polyline.setWidth(3.0f);
    }

    @Override
    public void unmarkMeasure() {
        if (polyline != null) {
            polyline.setWidth(1.0f);
        }
    }

    @Override
    public void addMarkers() {
        //GPS doesn't have markers
    }

    @Override
    public int getColor() {
        return polyline.getColor();
    }

    @Override
    public void restoreInitialState() {
        //GPS has no saved initial state, the track is just removed.
        remove();
    }

    @Override
    public int getType() {
        return Cons.GPS;
    }

    @Override
    public String getWkt() {
        return Utils.linePoints2WKT(points);
    }

    @Override
    public void setForEditing() {
        //GPS measurements cannot be edited
    }

    @Override
    public void updatePoint(int index, LatLng point) {
        // An index outside 0 to size minus one throws IndexOutOfBoundsException; no redraw happens
        // here.
        points.set(index, point);
    }
}
