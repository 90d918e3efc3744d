// Stand-in for Google Maps' CameraUpdateFactory: the camera changes the app asks for, worked out
// on the Web Mercator plane of Projection.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return CameraPosition.fromLatLngZoom(latLng, map.getCameraPosition().zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return CameraPosition.fromLatLngZoom(latLng, zoom);
            }
        };
    }

    /**
     * Moves the camera by the given pixels (right and down positive).
     */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                CameraPosition camera = map.getCameraPosition();
                double scale = Math.pow(2, camera.zoom);
                LatLng target = Projection.fromWorld(
                        Projection.worldX(camera.target.longitude) + xPixel / scale,
                        Projection.worldY(camera.target.latitude) + yPixel / scale);
                return CameraPosition.fromLatLngZoom(target, camera.zoom);
            }
        };
    }

    /**
     * Centres the bounds at the largest zoom (at most 21) that fits them, with padding pixels on
     * each side, into the map view less the map's padding. Before the view has a size, only the
     * centre changes.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                double left = Projection.worldX(bounds.southwest.longitude);
                double right = Projection.worldX(bounds.northeast.longitude);
                double top = Projection.worldY(bounds.northeast.latitude);
                double bottom = Projection.worldY(bounds.southwest.latitude);
                double width = map.width() - map.padding[0] - map.padding[2] - 2 * padding;
                double height = map.height() - map.padding[1] - map.padding[3] - 2 * padding;
                double zoom = map.getCameraPosition().zoom;
                if (width > 0 && height > 0) {
                    zoom = GoogleMap.MAX_ZOOM;
                    if (right > left) {
                        zoom = Math.min(zoom, Math.log(width / (right - left)) / Math.log(2));
                    }
                    if (bottom > top) {
                        zoom = Math.min(zoom, Math.log(height / (bottom - top)) / Math.log(2));
                    }
                }
                LatLng center = Projection.fromWorld((left + right) / 2, (top + bottom) / 2);
                return CameraPosition.fromLatLngZoom(center, (float) zoom);
            }
        };
    }
}
