/*
 * Implements Shape with every method empty: mutators, drawing and state calls do nothing, list
 * getters and getWkt return null, and getColor and getType return zero. Inside
 * AbstractMeasuringModel the null point list makes addPoint skip its six-point check and
 * getLastPoint return null.
 */
package lt.bratero.fieldsareameasure.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import lt.bratero.fieldsareameasure.interfaces.Shape;

public class PoiShape implements Shape {
    @Override
    public void addPoint(LatLng new_point) {

    }

    @Override
    public void remove() {

    }

    @Override
    public void deletePoint(Marker point) {

    }

    @Override
    public void undo() {

    }

    @Override
    public List<LatLng> getPoints() {
        // Null rather than an empty list, so callers that iterate must check first.
        return null;
    }

    @Override
    public void setPoints(List<LatLng> points) {

    }

    @Override
    public List<Marker> getMarkers() {
        // Null like getPoints, so marker lookups must check before indexing.
        return null;
    }

    @Override
    public void redraw() {

    }

    @Override
    public void draw() {

    }

    @Override
    public void setColor(int color) {

    }

    @Override
    public void doCalculations() {

    }

    @Override
    public void saveState() {

    }

    @Override
    public void removeMarkers() {

    }

    @Override
    public void markMeasure() {

    }

    @Override
    public void unmarkMeasure() {

    }

    @Override
    public void addMarkers() {

    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public void restoreInitialState() {

    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getWkt() {
        // Null instead of a WKT string, so export code has to handle a missing geometry.
        return null;
    }

    @Override
    public void setForEditing() {

    }

    @Override
    public void updatePoint(int index, LatLng point) {

    }
}
