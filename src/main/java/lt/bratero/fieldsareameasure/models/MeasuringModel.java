package lt.bratero.fieldsareameasure.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.interfaces.Shape;
import lt.bratero.fieldsareameasure.share.ShareModel;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Drawing;
import lt.bratero.fieldsareameasure.utils.Mathematics;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.Utils;

/**
 * Saved or in-progress measurement. It adds id, name, group and GPS origin to the wrapped shape.
 */
public class MeasuringModel extends AbstractMeasuringModel implements Serializable{

    private int id = 0;
    private String name = "";
    private int group;
    private boolean fromGps = false;
    private int measuringType;
    private String uniqueId;


    public MeasuringModel(Shape shape, int measuringType) {
        super(shape);
        this.measuringType = measuringType;
    }

    public MeasuringModel(Shape shape, int measuringType, boolean fromGps) {
        super(shape);
        this.measuringType = measuringType;
        this.fromGps = fromGps;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMeasuringType() {
        return measuringType;
    }

    /**
     * The last marker wraps to the first. A marker not in the list gives index -1, so the first
     * marker is returned.
     */
    public Marker getNextMarker(Marker marker){
        int idx = getMarkers().indexOf(marker);
        if(idx == getMarkers().size()-1){
            return getMarkers().get(0);
        }
        return getMarkers().get(idx+1);
    }

    /**
     * The first marker wraps to the last. The marker must be in the list.
     */
    public Marker getPreviousMarker(Marker marker){
        int idx = getMarkers().indexOf(marker);
        if(idx == 0){
            return getMarkers().get(getMarkers().size()-1);
        }
        return getMarkers().get(idx - 1);
    }

    /**
     * Helper functions: removes middle point before point passed in parameters.
     *
     * @param marker - point for which before we need to remove middle point.
     */
    private void removePreviousMidPoint(Marker marker) {
        Marker previousMarker = getPreviousMarker(marker);
        // The point is removed at its marker's index, together with the marker, so both lists stay
        // parallel even when two points are equal.
        getPoints().remove(getMarkers().indexOf(previousMarker));
        getMarkers().remove(previousMarker);
        previousMarker.remove();
    }

    /**
     * Helper functions: removes middle point after point passed in parameters.
     *
     * @param marker - point for which after we need to remove middle point.
     */
    private void removeNextMidPoint(Marker marker) {
        Marker nextMarker = getNextMarker(marker);
        getPoints().remove(getMarkers().indexOf(nextMarker));
        getMarkers().remove(nextMarker);
        nextMarker.remove();
    }

    /**
     * Helper functions: removes middle points before and after point.
     *
     * @param marker - point for which we need to remove middle points.
     */
    public void removeSideMidPoints(Marker marker) {
        // The previous point is removed first. The next one is then looked up by indexOf on the
        // shortened list, so it is still the right neighbour.
        removePreviousMidPoint(marker);
        removeNextMidPoint(marker);
    }

    /**
     * Inserts middle point before point passed in parameters.
     *
     * @param marker - point for which before we need to insert middle point.
     */
    private void insertPreviousMidPoint(Marker marker) {
        LatLng midPoint = Mathematics.getMidPoint(getPreviousMarker(marker).getPosition(), marker.getPosition());
        int index = getMarkers().indexOf(marker);
        // The previous point of the first marker is the last one, so the closing midpoint is
        // appended. Otherwise it goes in at the marker's index and shifts the marker right.
        if (index == 0) {
            getPoints().add(midPoint);
            getMarkers().add(Drawing.addMidMarker(midPoint));
        } else {
            getPoints().add(index, midPoint);
            getMarkers().add(index, Drawing.addMidMarker(midPoint));
        }
    }

    /**
     * Inserts middle point after point passed in parameters.
     *
     * @param marker - point for which after we need to insert middle point.
     */
    private void insertNextMidPoint(Marker marker) {
        LatLng midPoint = Mathematics.getMidPoint(marker.getPosition(), getNextMarker(marker).getPosition());
        // The index is read again after the previous insert has moved the marker. For the last
        // marker, index+1 equals the size, so it appends.
        int index = getMarkers().indexOf(marker);
        getPoints().add(index + 1, midPoint);
        getMarkers().add(index + 1, Drawing.addMidMarker(midPoint));
    }

    /**
     * Inserts middle points before and after point passed in parameters.
     *
     * @param marker - point for which we need to insert middle points.
     */
    public void insertSideMidPoints(Marker marker) {
        // For example, with [A,B,C] and marker B this gives [A,m1,B,m2,C]. With marker A it gives
        // [A,m2,B,C,m1].
        insertPreviousMidPoint(marker);
        insertNextMidPoint(marker);
        marker.setSnippet(Cons.MARKER);
        // Redraws once after both inserts, so the line passes through the new midpoints.
        redraw();
    }

    public boolean isFromGps() {
        return fromGps;
    }

    public void setFromGps(boolean fromGps) {
        this.fromGps = fromGps;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public ShareModel getShareModel(){
        ShareModel m = new ShareModel();
        m.setType(getType());
        m.setName(name);
        m.setCoordinates(getPoints());

        String desc = "";
        // Distance and area are computed again from the current points, not from stored values.
        // Types other than 1 and 2 get an empty description.
        if(getType() == Cons.DISTANCE){
            desc = App.getContext().getString(R.string.distance_colon) + " " + Utils.smartRounding(Mathematics.convertDistance(Mathematics.calculateDistance(getPoints()), Preferences.getDistanceUnit(App.getContext()))) + " " + Preferences.getDistanceUnit(App.getContext()) + ".";
        }else if(getType() == Cons.AREA){
            desc += App.getContext().getString(R.string.perimeter_colon) + " " + Utils.smartRounding(Mathematics.convertDistance(Mathematics.calculatePerimeter(getPoints()), Preferences.getDistanceUnit(App.getContext()))) + " " + Preferences.getDistanceUnit(App.getContext()) + ". " + App.getContext().getString(R.string.area_colon) + " " + Utils.smartRounding(Mathematics.convertArea(Mathematics.calculateArea(getPoints()), Preferences.getAreaUnit(App.getContext()))) + " " + Preferences.getAreaUnit(App.getContext()) + ".";
        }
        m.setDescription(desc);
        return m;

    }
}
