// Stand-in for Google Maps' Marker: a point marker kept by GoogleMap, drawn by its map view as a
// small circle.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private final Runnable changed;
    private LatLng position;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean infoWindowShown;

    /**
     * Made by GoogleMap.addMarker: owner is the map's marker list, changed redraws the map.
     */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        position = options.position;
        snippet = options.snippet;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed.run();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /**
     * No caller gives a marker a title.
     */
    public String getTitle() {
        return null;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /**
     * For tests: the icon last set.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Not kept: markers are drawn centred on their point.
     */
    public void setAnchor(float u, float v) {
    }

    /**
     * The stand-in draws no info window; it only records that it is shown.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
