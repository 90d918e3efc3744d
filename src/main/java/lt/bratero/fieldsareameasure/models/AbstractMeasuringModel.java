/*
 * Wraps a Shape and forwards most drawing, editing, undo and calculation calls to it, so callers
 * can handle any kind of measurement through one object. Two methods add their own rules: addPoint
 * reports an app state change when an addition leaves exactly six points, and deletePoint acts
 * only while the shared Data singleton holds a selected marker. getLastPoint reads the shape's
 * point list.
 */
package lt.bratero.fieldsareameasure.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.interfaces.Shape;
import lt.bratero.fieldsareameasure.utils.Drawing;

public abstract class AbstractMeasuringModel {

    /**
     * The protected no-argument constructor leaves this unset, so a subclass using it must assign
     * shape before any forwarding method runs.
     */
    protected Shape shape;

    public AbstractMeasuringModel(Shape shape) {
        this.shape = shape;
    }

    protected AbstractMeasuringModel() {
    }

    /**
     * Adds new point and mark. Also does calculations.
     *
     * @param new_point point to add
     */
    public void addPoint(LatLng new_point) {
        shape.addPoint(new_point);

        // The size is read after the point is added. The event therefore fires each time an
        // addition leaves exactly six points (five becoming six), not at seven or more. A null
        // list skips it.
        if (shape.getPoints() != null && shape.getPoints().size() == 6) {
            App.stateChanged("manual_measuring_reached_3pts", App.getContext());
        }
    }

    public void remove() {
        shape.remove();
    }

    public void deletePoint(Marker point) {
        // Deletion depends only on some marker being selected, not on it being the passed marker.
        // Clearing the selection afterwards makes repeat calls do nothing until a new selection.
        if (Data.getInstance().getSelectedMarker() != null) {
            shape.deletePoint(point);
            Data.getInstance().setSelectedMarker(null);
        }
    }
    /**
     * Undo last point than mark and redraw.
     */
    public void undo() {
        // The marker selection is cleared before the shape restores its earlier state.
        Drawing.deselectMarker();
        shape.undo();
    }

    public List<LatLng> getPoints() {
        return shape.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        shape.setPoints(points);
    }

    public List<Marker> getMarkers() {
        return shape.getMarkers();
    }

    /**
     * Redraws, whole object
     */
    public void redraw() {
        shape.redraw();
    }

    public void draw() {
        shape.draw();
    }

    public void setColor(int color) {
        shape.setColor(color);
    }

    public int getColor() {
        return shape.getColor();
    }

    public void doCalculations() {
        shape.doCalculations();
    }

    /**
     * Saves object state to memento.
     */
    public void saveState() {
        shape.saveState();
    }

    public void removeMarkers() {
        shape.removeMarkers();
    }

    public void markMeasure() {
        shape.markMeasure();
    }

    public void unmarkMeasure() {
        shape.unmarkMeasure();
    }

    public void addMarkers() {
        shape.addMarkers();
    }

    public void restoreInitialState() {
        shape.restoreInitialState();
    }

    public int getType() {
        return shape.getType();
    }

    public String getWkt() {
        return shape.getWkt();
    }

    public void setForEditing() {
        shape.setForEditing();
    }

    public void updatePoint(int point_index, LatLng point) {
        // The shapes' own updatePoint only replaces the list entry, so redrawing here is what
        // makes the moved point show on the map.
        shape.updatePoint(point_index, point);
        redraw();
    }


    public LatLng getLastPoint() {
        LatLng last_point = null;
        List<LatLng> points = getPoints();

        // Null or empty lists give null; for points [a, b, c] the result is c.
        if (points != null && !points.isEmpty()) {
            last_point = points.get(points.size() - 1);
        }

        return last_point;
    }

    public Shape getShape() {
        return shape;
    }

}
