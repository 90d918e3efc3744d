// Stand-in for Google Maps' BitmapDescriptor: a marker icon, held as its drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * For tests: which drawable the icon is.
     */
    public int getResourceId() {
        return resourceId;
    }
}
