// Stand-in for Google Maps' CameraUpdate: a camera change made by CameraUpdateFactory, applied by
// GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /**
     * The camera this update gives on the map as it is now.
     */
    abstract CameraPosition apply(GoogleMap map);
}
