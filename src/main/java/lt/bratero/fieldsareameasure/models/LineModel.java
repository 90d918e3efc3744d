/*
 * Keeps a manually drawn distance line: a point list, one map marker per point and one polyline in
 * a stored color, with undo built on Originator and Caretaker mementos. addPoint and deletePoint
 * first save the current points, then change points and markers, redraw the line and run distance
 * calculations. undo restores the last saved memento and restoreInitialState the first.
 * setForEditing clears history and saves one snapshot, so both restore paths start from the line
 * as it was when editing began.
 */
package lt.bratero.fieldsareameasure.models;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.interfaces.Shape;
import lt.bratero.fieldsareameasure.states.map_states.DistanceDrawingState;
import lt.bratero.fieldsareameasure.undo.AbstractMemento;
import lt.bratero.fieldsareameasure.undo.Caretaker;
import lt.bratero.fieldsareameasure.undo.Originator;
import lt.bratero.fieldsareameasure.utils.Calculations;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Drawing;
import lt.bratero.fieldsareameasure.utils.Utils;

public class LineModel implements Shape {

    private List<LatLng> points;
    private List<Marker> markers;
    private Polyline polyline;
    /**
     * Passed to every drawPolyline call, so a color set before drawing still applies.
     */
    private int color = Color.WHITE;
    private Caretaker caretaker;
    private Originator originator;

    public LineModel() {
        points = new ArrayList<>();
        markers = new ArrayList<>();
        caretaker = new Caretaker();
        originator = new Originator();
    }

    /**
     * Draws the line and its markers at once; the history starts empty, so undo and
     * restoreInitialState have nothing to restore until saveState runs.
     */
    public LineModel(List<LatLng> points) {
        this.points = points;
        redraw();
        markers = Drawing.addMarkers(points, false);
        caretaker = new Caretaker();
        originator = new Originator();
    }

    @Override
    public void addPoint(LatLng new_point) {
        // The snapshot is taken before the change, so undo returns to the list without the new
        // point.
        saveState();
        if (polyline != null) {
            polyline.remove();
        }
        points.add(new_point);
        markers.add(Drawing.addMarker(new_point));
        Calculations.getInstance().doDistanceCalculations();
        polyline = Drawing.drawPolyline(points, color);
    }

    @Override
    public void remove() {
        if (polyline != null) {
            polyline.remove();
        }
        removeMarkers();
        // Removes whatever Data reports as the current measuring from the shared distances
        // collection, not a reference held by this shape.
        Data.getInstance().getDistances().remove(Data.getInstance().getCurrentMeasuring());
    }

    @Override
    public void removeMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    @Override
    public void markMeasure() {
        polyline.setWidth(Cons.MARKED_DISTANCE_STROKE);
    }

    @Override
    public void unmarkMeasure() {
        if (polyline != null) {
            polyline.setWidth(Cons.DEFAULT_DISTANCE_STROKE);
        }
    }

    @Override
    public void deletePoint(Marker point) {
        saveState();
        markers.remove(point);
        // Removes the first point equal to the marker's position. That is the marker's own entry
        // only when no earlier point has the same position.
        points.remove(point.getPosition());
        point.remove();
        polyline.remove();
        polyline = Drawing.drawPolyline(points, color);
        Calculations.getInstance().doDistanceCalculations();

    }

    @Override
    public void undo() {
        // A nil memento means nothing is saved, and undo then changes nothing.
        AbstractMemento oldState = caretaker.getLastMemento();
        if (!oldState.isNil()) {
            originator.restoreFromMemento(oldState);
            if (polyline != null) {
                polyline.remove();
            }
            removeMarkers();
            points = originator.getState();
            // For an empty restored list nothing is drawn and markers stays the cleared list.
            if (points.size() > 0) {
                polyline = Drawing.drawPolyline(points, color);
                markers = Drawing.addMarkers(points, false);
            }
            Calculations.getInstance().doDistanceCalculations();
        }
    }

    @Override
    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    @Override
    public List<Marker> getMarkers() {
        return markers;
    }

    @Override
    public void redraw() {
        if (polyline != null) {
            polyline.remove();
        }

        // A new polyline is drawn even when the list is empty.
        polyline = Drawing.drawPolyline(points, color);
    }

    @Override
    public void draw() {
        polyline = Drawing.drawPolyline(points, color);
    }

    @Override
    public void setColor(int color) {

        // Stored so later redraws keep the color; the current line is recolored only if one
        // exists.
        this.color = color;
        if (polyline != null) {
            polyline.setColor(color);
        }
    }

    @Override
    public void doCalculations() {
        Calculations.getInstance().doDistanceCalculations();
    }

    @Override
    public void saveState() {
        // Each call adds one memento of the current points, which undo later reads back through
        // the caretaker.
        originator.setState(points);
        caretaker.add(originator.saveToMemento());
    }

    @Override
    public void addMarkers() {
        this.markers = Drawing.addMarkers(points, false);
    }

    @Override
    public void restoreInitialState() {
        //Restore initial state
        if (caretaker.getSavedStatesCount() != 0) {
            // Uses the first saved memento. Unlike undo, markers are removed and not re-added, so
            // the line shows without markers until addMarkers runs.
            originator.restoreFromMemento(caretaker.getFirstMemento());
            if (polyline != null) {
                polyline.remove();
            }
            removeMarkers();
            points = originator.getState();
            if (points.size() > 0) {
                polyline = Drawing.drawPolyline(points, color);
            }
        }
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getType() {
        return Cons.DISTANCE;
    }

    @Override
    public String getWkt() {
        return Utils.linePoints2WKT(points);
    }

    /**
     * Takes shape and set it ready for editing.
     * - Add markers;
     * - Unmark measuring
     */
    @Override
    public void setForEditing() {
        // Markers come first, then the history is cleared and a single snapshot saved.
        // Calculations are initialised with the app context before doCalculations runs.
        addMarkers();
        unmarkMeasure();
        Data.getInstance().getMapStatesController().setCurrentState(new DistanceDrawingState());
        caretaker.clear();
        saveState();
        Calculations.getInstance().iniDistance(App.getContext());
        doCalculations();
    }

    @Override
    public void updatePoint(int index, LatLng point) {
        // Replaces the entry only; AbstractMeasuringModel.updatePoint adds the redraw.
        points.set(index, point);
    }
}
