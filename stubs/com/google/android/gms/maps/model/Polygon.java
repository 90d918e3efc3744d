// Stand-in for Google Maps' Polygon: a closed area kept by GoogleMap, drawn by its map view filled
// and stroked.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final List<Polygon> owner;
    private final Runnable changed;
    private final List<LatLng> points;
    private int fillColor;
    private final int strokeColor;
    private float strokeWidth;

    /**
     * Made by GoogleMap.addPolygon: owner is the map's polygon list, changed redraws the map.
     */
    public Polygon(PolygonOptions options, List<Polygon> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        points = new ArrayList<>(options.points);
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
        changed.run();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        changed.run();
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
