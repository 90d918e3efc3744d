/*
 * Keeps a measured area as one ordered list of map coordinates and a matching list of markers, in
 * which vertices alternate with midpoints: each vertex is followed by the midpoint to the next
 * vertex, and the last wraps back to the first. addPoint and deletePoint keep that alternation.
 * Before each change they save a snapshot through the Originator and Caretaker pair, then redraw
 * the map polygon and rerun the shared area calculations. undo and restoreInitialState rebuild the
 * shape from those snapshots. setForEditing resets the history so that the first snapshot is the
 * shape as editing began.
 */
package lt.bratero.fieldsareameasure.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.interfaces.Shape;
import lt.bratero.fieldsareameasure.states.map_states.AreaDrawingState;
import lt.bratero.fieldsareameasure.undo.AbstractMemento;
import lt.bratero.fieldsareameasure.undo.Caretaker;
import lt.bratero.fieldsareameasure.undo.Originator;
import lt.bratero.fieldsareameasure.utils.Calculations;
import lt.bratero.fieldsareameasure.utils.Colors;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Drawing;
import lt.bratero.fieldsareameasure.utils.Mathematics;
import lt.bratero.fieldsareameasure.utils.Utils;

public class PolygonModel implements Shape {

    /**
     * Vertices and midpoints in draw order; index i here matches index i in markers, which the
     * index-based removals in deletePoint rely on.
     */
    private List<LatLng> points;
    private List<Marker> markers;
    private Polygon polygon;
    /**
     * Undo history of point-list snapshots, filled by saveState and read by undo and
     * restoreInitialState.
     */
    private Caretaker caretaker = new Caretaker();
    private Originator originator = new Originator();
    /**
     * Colour used for redrawing; setColor leaves it unchanged when the map polygon is made
     * transparent, so later redraws bring the colour back.
     */
    private int fillColor = Colors.GREEN;

    /**
     * Starts empty with no map polygon; one is drawn on the first addPoint.
     */
    public PolygonModel() {
        points = new ArrayList<>();
        markers = new ArrayList<>();
    }

    /**
     * Uses the given list itself as the point list and draws both the polygon and its markers
     * straight away.
     */
    public PolygonModel(List<LatLng> points, int color) {
        this.points = points;
        this.fillColor = color;
        polygon = Drawing.drawPolygon(points, fillColor, Cons.DEFAULT_AREA_STROKE);
        markers = Drawing.addMarkers(points, true);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    @Override
    public List<Marker> getMarkers() {
        return markers;
    }

    @Override
    public void addPoint(LatLng new_point) {
        // The snapshot is taken before any change, so undo returns to the shape without the new
        // point.
        this.saveState();

        if (polygon != null) {
            polygon.remove();
        }
        // When a third point arrives, the midpoint between the first two is placed at index 1,
        // giving three entries, so the branch below treats the list as a closed ring.
        if (points.size() == 2)
        {
            points.add(1, Mathematics.getMidPoint(points.get(0), points.get(1)));
            markers.add(1, Drawing.addMidMarker(points.get(1)));
        }
        // Example: [A, mAB, B] plus C becomes [A, mAB, B, mBC, C, mCA]; adding D then drops mCA
        // and gives [A, mAB, B, mBC, C, mCD, D, mDA].
        if (points.size() > 2) {
            //remove midpoint that lies between the last and first vertices.
            if (points.size() != 3) { // except when same
                removeLastMidPoint();
            }
            // Order matters: the previous midpoint is computed from the current last entry, and
            // the closing midpoint from the first entry, so the new vertex ends up between them.
            insertPreviousMidPoint(new_point);
            insertPoint(new_point);
            insertNextMidPoint(new_point);
        } else {
            // With fewer than two points there is no edge yet, so the vertex is appended without
            // midpoints.
            insertPoint(new_point);
        }
        Calculations.getInstance().doAreaCalculations();
        polygon = Drawing.drawPolygon(points, fillColor, Cons.DEFAULT_AREA_STROKE);
    }

    /**
     * Drops the final entry, which in a closed ring is the midpoint from the last vertex back to
     * the first, and erases its marker from the map.
     */
    private void removeLastMidPoint() {
        points.remove(points.size() - 1);
        markers.get(markers.size() - 1).remove();
        markers.remove(markers.size() - 1);
    }

    private void insertPoint(LatLng new_point) {
        points.add(new_point);
        markers.add(Drawing.addMarker(new_point));
    }

    private void insertPreviousMidPoint(LatLng new_point) {
        points.add(Mathematics.getMidPoint(points.get(points.size() - 1), new_point));
        markers.add(Drawing.addMidMarker(points.get(points.size() - 1)));
    }

    private void insertNextMidPoint(LatLng new_point) {
        points.add(Mathematics.getMidPoint(new_point, points.get(0)));
        markers.add(Drawing.addMidMarker(points.get(points.size() - 1)));
    }

    private void removePreviousMidPoint(Marker marker) {
        // removes the marker preceding the given one, together with its point.
        Marker previousMarker = Data.getInstance().getCurrentMeasuring().getPreviousMarker(marker);
        // Removes the first point equal to the marker position, so a point elsewhere with exactly
        // the same coordinates would be the one taken.
        this.points.remove(previousMarker.getPosition());
        this.markers.remove(previousMarker);
        previousMarker.remove();
    }

    private void removeNextMidPoint(Marker marker)
    {
        // Mirrors removePreviousMidPoint for the marker that the current measuring reports as
        // following the given one.
        Marker nextMarker = Data.getInstance().getCurrentMeasuring().getNextMarker(marker);
        this.points.remove(nextMarker.getPosition());
        this.markers.remove(nextMarker);
        nextMarker.remove();
    }

    @Override
    public void remove() {
        // The map polygon and all markers are taken off the map before the current measuring is
        // dropped from Data's area list.
        if (polygon != null) {
            polygon.remove();
        }
        this.removeMarkers();
        Data.getInstance().getAreas().remove(Data.getInstance().getCurrentMeasuring());
    }

    public void removeMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Thickens the outline to show selection; it expects the polygon to be drawn already, while
     * unmarkMeasure checks for null.
     */
    public void markMeasure() {
        polygon.setStrokeWidth(Cons.MARKED_AREA_STROKE);
    }

    public void unmarkMeasure() {
        if (polygon != null) {
            polygon.setStrokeWidth(Cons.DEFAULT_AREA_STROKE);
        }
    }

    @Override
    public void addMarkers() {
        // Builds a new marker list from the current points.
        markers = Drawing.addMarkers(points, true);
    }

    public void deletePoint(Marker point) {
        this.saveState();
        // When there are more than 5 points, the two midpoints surrounding the marker are removed too.
        if (points.size() > 5) {
            removePreviousMidPoint(point);
            removeNextMidPoint(point);
            // Example: deleting D from [A, mAB, B, mBC, C, mCD, D, mDA] removes the two neighbour
            // entries, leaving six. A midpoint between the markers now reported as D's neighbours
            // goes in right before D, and D itself is removed below.
            if (points.size() > 4) {
                LatLng newMidPoint = Mathematics.getMidPoint(Data.getInstance().getCurrentMeasuring().getPreviousMarker(point).getPosition(), Data.getInstance().getCurrentMeasuring().getNextMarker(point).getPosition());

                // Inserting at the deleted vertex's index puts the new midpoint in its place,
                // since that vertex is removed just after.
                points.add(points.indexOf(point.getPosition()), newMidPoint);
                markers.add(markers.indexOf(point), Drawing.addMidMarker(newMidPoint));
            }
        }
        markers.remove(point);
        points.remove(point.getPosition());
        // Deleting C from [A, mAB, B, mBC, C, mCA] leaves [A, mAB, B]. Midpoint entries are then
        // dropped from both lists at the same index, matching addPoint's two-point form, which has
        // no midpoints.
        if (points.size() == 3) {
            for (int i = 0; i < markers.size(); i++) {
                if (markers.get(i).getSnippet().equals(Cons.MARKER_MID)) {
                    markers.get(i).remove();
                    markers.remove(i);
                    points.remove(i);
                }
            }
        }
        point.remove();

        polygon.remove();
        // Nothing is redrawn once the last point is gone.
        if ( points.size() > 0 )
            polygon = Drawing.drawPolygon(points, fillColor, Cons.DEFAULT_AREA_STROKE);
        Calculations.getInstance().doAreaCalculations();
    }

    public void undo() {
        // A nil memento means no snapshot is stored, and then nothing changes.
        AbstractMemento lastMemento = caretaker.getLastMemento();
        if (!lastMemento.isNil()) {
            originator.restoreFromMemento(lastMemento);
            if (polygon != null) {
                polygon.remove();
            }
            removeMarkers();
            // The whole point list is replaced by the snapshot, and the markers are rebuilt from
            // it.
            points = originator.getState();
            if (points.size() > 0) {
                polygon = Drawing.drawPolygon(points, fillColor, Cons.DEFAULT_AREA_STROKE);
                markers = Drawing.addMarkers(points, true);
            }
            Calculations.getInstance().doAreaCalculations();
        }
    }

    /**
     * Takes fill and stroke from the drawn polygon rather than from the fields, so a marked
     * outline or a transparent fill survives; does nothing before the first draw.
     */
    public void redraw() {
        if (polygon != null) {
            polygon.remove();
            polygon = Drawing.drawPolygon(points, polygon.getFillColor(), (int) polygon.getStrokeWidth());
        }
    }

    public void draw() {
        polygon = Drawing.drawPolygon(points, fillColor, Cons.DEFAULT_AREA_STROKE);
    }

    /**
     * A transparent colour is applied only to the map polygon, leaving fillColor as the colour to
     * restore; for example, setColor(TRANSPARENT) followed by draw() paints the earlier colour
     * again.
     */
    public void setColor(int color) {
        if (color != Colors.TRANSPARENT) {
            fillColor = color;
            if (polygon != null) {
                polygon.setFillColor(fillColor);
            }
        } else {
            if (polygon != null) {
                polygon.setFillColor(color);
            }
        }
    }

    public void doCalculations() {
        Calculations.getInstance().doAreaCalculations();
    }

    public void saveState() {
        this.originator.setState(this.points);
        this.caretaker.add(this.originator.saveToMemento());
    }

    /**
     * Goes back to the first snapshot, which setForEditing takes as editing starts; markers are
     * removed and not re-added, and area calculations are not rerun.
     */
    public void restoreInitialState() {
        if (caretaker.getSavedStatesCount() != 0) {
            originator.restoreFromMemento(caretaker.getFirstMemento());
            this.points = originator.getState();
            if (polygon != null) {
                polygon.remove();
            }
            removeMarkers();
            if (points.size() > 0) {
                polygon = Drawing.drawPolygon(points, fillColor, Cons.DEFAULT_AREA_STROKE);
            }
        }
    }

    public int getType() {
        return Cons.AREA;
    }

    public String getWkt() {
        return Utils.polygonPoints2WKT(this.points);
    }

    /**
     * Markers and the normal outline come first, then the map state switches to area drawing. The
     * history is then cleared and a fresh Originator takes a first snapshot, so undo cannot go
     * past the shape as loaded. The polygon must already be drawn for the final stroke call.
     */
    public void setForEditing() {
        addMarkers();
        unmarkMeasure(); // reset thick
        Data.getInstance().getMapStatesController().setCurrentState(new AreaDrawingState());

        caretaker.clear();
        originator = new Originator();
        this.saveState();

        Calculations.getInstance().iniArea(App.getContext());
        doCalculations();
        polygon.setStrokeWidth(Cons.DEFAULT_AREA_STROKE);
    }

    public int getColor() {
        return fillColor;
    }

    /**
     * Only the stored coordinate changes; the polygon and the marker at that index are not redrawn
     * or moved here.
     */
    @Override
    public void updatePoint(int index, LatLng point) {
        points.set(index, point);
    }

}
