/*
 * A plain holder for one measure to be shared, filled through setters and read through getters. No
 * field is checked or given a default, so a name, description or coordinate list never set stays
 * null. The list is kept as passed, so later changes by the caller show through.
 */
package lt.bratero.fieldsareameasure.share;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * One measure as shared in KML: type (1 distance, 2 area, 4 POI), name, description and points.
 */
public class ShareModel {

    private int type;
    private String name;
    private String description;
    private List<LatLng> coordinates;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<LatLng> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<LatLng> coordinates) {
        this.coordinates = coordinates;
    }
}
