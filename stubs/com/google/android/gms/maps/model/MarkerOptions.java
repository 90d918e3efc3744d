// Stand-in for Google Maps' MarkerOptions: what a new marker starts with.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String snippet;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Not kept: the stand-in map draws markers as circles centred on their point.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    /**
     * Not kept: the stand-in map never drags markers; the app moves them itself.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
