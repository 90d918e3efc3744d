/*
 * Holds one saved measurement as listed: id, name, group, description, type, coordinates, two
 * numeric parameters and a color. Equality and hashing use only id and type, so entries matching
 * in both are equal even if names or coordinates differ. getShareModel builds a ShareModel whose
 * description is chosen by type. A distance uses parameter1, an area uses parameter1 as perimeter
 * and parameter2 as area, each converted to the user's preferred unit and rounded, and a POI uses
 * the stored description.
 */
package lt.bratero.fieldsareameasure.models;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.share.ShareModel;
import lt.bratero.fieldsareameasure.utils.Colors;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Mathematics;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.Utils;

public class MeasureListModel {
    private int id;
    private String name;
    private String group;
    private String description;
    private int type;
    private List<LatLng> coordinates;
    /**
     * Read as the distance for DISTANCE entries and as the perimeter for AREA entries; parameter2
     * is read only as the area for AREA.
     */
    private double parameter1;
    private double parameter2;
    /**
     * Green until setColor is called.
     */
    private int color = Colors.GREEN;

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

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getParameter1() {
        return parameter1;
    }

    public void setParameter1(double parameter1) {
        this.parameter1 = parameter1;
    }

    public double getParameter2() {
        return parameter2;
    }

    public void setParameter2(double parameter2) {
        this.parameter2 = parameter2;
    }

    public List<LatLng> getCoordinates() {
        return coordinates;
    }

    /**
     * Stores the list reference that getCoordinates returns.
     */
    public void setPoints(List<LatLng> coordinates) {
        this.coordinates = coordinates;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MeasureListModel that = (MeasureListModel) o;

        // Id and type must both match; hashCode uses the same two fields, so equal objects hash
        // alike.
        if (id != that.id) return false;
        return type == that.type;
    }

    @Override
    public String toString() {
        // Null fields print as "null", with spaces between the three values.
        return name + " " + group + " " + description;
    }

    @Override
    public int hashCode() {
        // Example: id 5 and type 2 give 31 * 5 + 2 = 157.
        int result = id;
        result = 31 * result + type;
        return result;
    }

    public ShareModel getShareModel(){
        ShareModel m = new ShareModel();
        m.setName(name);
        // Stays empty for a type that is not DISTANCE, AREA or POI.
        String desc = "";
        if(type == Cons.DISTANCE){
            desc = App.getContext().getString(R.string.distance_colon) + " " + Utils.smartRounding(Mathematics.convertDistance(parameter1, Preferences.getDistanceUnit(App.getContext()))) + " " + Preferences.getDistanceUnit(App.getContext()) + ".";
        }else if(type == Cons.AREA){
            // Produces "perimeter label, value, unit. area label, value, unit." with both units
            // read from preferences at call time.
            desc += App.getContext().getString(R.string.perimeter_colon) + " " + Utils.smartRounding(Mathematics.convertDistance(parameter1, Preferences.getDistanceUnit(App.getContext()))) + " " + Preferences.getDistanceUnit(App.getContext()) + ". " + App.getContext().getString(R.string.area_colon) + " " + Utils.smartRounding(Mathematics.convertArea(parameter2, Preferences.getAreaUnit(App.getContext()))) + " " + Preferences.getAreaUnit(App.getContext()) + ".";
        }else if (type == Cons.POI){
            // A POI shares its stored description unchanged, which may be null.
            desc = getDescription();
        }
        m.setDescription(desc);
        m.setCoordinates(coordinates);
        m.setType(type);
        return m;
    }
}
