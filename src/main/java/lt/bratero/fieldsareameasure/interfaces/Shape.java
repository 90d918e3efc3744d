/*
 * Declares what a measured map shape offers: editing its points and markers, drawing, highlighting
 * and removing it, saving and restoring an editing state, and reporting its type, WKT text and
 * calculations.
 */
package lt.bratero.fieldsareameasure.interfaces;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

public interface Shape {
    List<LatLng> getPoints();
    void setPoints(List<LatLng> pointList);
    void addPoint(LatLng latlon);
    void updatePoint(int index, LatLng latLng);
    void addMarkers();
    void removeMarkers();
    void undo();
    void markMeasure();
    void unmarkMeasure();
    void setColor(int color);
    int getColor();
    void remove();
    void redraw();
    void saveState();
    void restoreInitialState();
    void draw();
    List<Marker> getMarkers();
    void deletePoint(Marker marker);
    int getType();
    String getWkt();
    void doCalculations();
    void setForEditing();

}
