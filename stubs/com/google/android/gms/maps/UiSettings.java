// Stand-in for Google Maps' UiSettings: the map's built-in controls and gestures. The stand-in map
// view has no controls or gestures of its own (only taps), so the settings are just kept.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean scrollGesturesEnabled = true, zoomGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
