// Stand-in for Google Maps' LocationSource: where the map's my-location comes from. The map
// activates it with a listener when my-location is enabled and deactivates it when not.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
