/*
 * Moves or animates the map camera to fit points. toMeasures gathers every stored distance, area
 * and POI point from Data, toMeasure fits a given list, and toPoint centres on one position at a
 * zoom level. cameraType picks moveCamera for MOVE and animateCamera for ANIMATE, and any other
 * value leaves the camera unchanged. Bounds-based updates keep 60 pixels of padding around the
 * fitted box.
 */
package lt.bratero.fieldsareameasure.utils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import lt.bratero.fieldsareameasure.Data;

/**
 * Class for camera actions in map
 */
public class Camera {

    /**
     * Accepted values for the cameraType argument.
     */
    public static final int MOVE = 1;
    public static final int ANIMATE = 2;

    /**
     * Move camera to bounds of all distances, areas and pois
     */
    public static void toMeasures(int cameraType) {
        Data data = Data.getInstance();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds bounds = null;
        // Counts included points because LatLngBounds.Builder.build throws when nothing was
        // included.
        int pointsCounter = 0;
        if (data.getDistances() != null) {
            for (int i = 0; i < data.getDistances().size(); i++) {
                if (data.getDistances().get(i).getPoints() != null) {
                    for(LatLng ll : data.getDistances().get(i).getPoints()) {
                        builder.include(ll);
                        pointsCounter++;
                    }
                }
            }
        }
        if (data.getAreas() != null) {
            for (int i = 0; i < data.getAreas().size(); i++) {
                if (data.getAreas().get(i).getPoints() != null) {
                    for(LatLng ll : data.getAreas().get(i).getPoints()) {
                        builder.include(ll);
                        pointsCounter++;
                    }
                }
            }
        }
        if (data.getPois() != null) {
            for (int i = 0; i < data.getPois().size(); i++) {
                // Each POI contributes exactly one point.
                builder.include(data.getPois().get(i).getLatLng());
                pointsCounter++;
            }
        }

        if ( pointsCounter > 0) {
            bounds = builder.build();
            if (bounds != null) {
                if (cameraType == ANIMATE) {
                    // Unlike toMeasure, this uses the map held by Data, not a parameter.
                    Data.getInstance().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
                } else if (cameraType == MOVE) {
                    Data.getInstance().getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
                }
            }
        }

    }

    /**
     * Move camera to bounds of a specific list of coordinates
     */
    public static void toMeasure(GoogleMap mMap, List<LatLng> points, int cameraType) {
        LatLngBounds bounds = null;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng ll : points) {
            builder.include(ll);
            // Building after each include leaves bounds null only for an empty list, in which case
            // the camera is not moved.
            bounds = builder.build();
        }

        if (bounds != null) {
            if (cameraType == ANIMATE) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
            } else if (cameraType == MOVE) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
            }
        }
    }

    public static void toPoint(GoogleMap mMap, LatLng point, int cameraType) {
        // Uses a default zoom level of 17.
        toPoint(mMap, point, cameraType, 17);
    }

    /**
     * zoomLevel goes to newLatLngZoom, where larger values zoom further in.
     */
    public static void toPoint(GoogleMap mMap, LatLng point, int cameraType, int zoomLevel) {
        if(cameraType == MOVE){
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, zoomLevel));
        } else if (cameraType == ANIMATE) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, zoomLevel));
        }
    }
}
