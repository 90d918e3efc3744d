package lt.bratero.fieldsareameasure.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Always returns fixed values: id 0, position (0,0) and a null marker, whatever the state.
 */
public class PoiModel {

    /**
     * Returns POI marker's ID
     * @return POI marker id
     */
    public int getId() {
        return 0;
    }


    /**
     * Returns POI marker's lat/lng
     * @return position
     */
    public LatLng getLatLng(){
        return new LatLng(0,0);
    }

    /**
     * Returns created GoogleMaps marker for further operations with it.
     * @return marker
     */
    public Marker getMarker(){
        return null;
    }
}
