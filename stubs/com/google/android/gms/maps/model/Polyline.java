// Stand-in for Google Maps' Polyline: a line through points kept by GoogleMap, drawn by its map
// view as a stroked path.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> owner;
    private final Runnable changed;
    private final List<LatLng> points;
    private int color;
    private float width;

    /**
     * Made by GoogleMap.addPolyline: owner is the map's polyline list, changed redraws the map.
     */
    public Polyline(PolylineOptions options, List<Polyline> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed.run();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        changed.run();
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
