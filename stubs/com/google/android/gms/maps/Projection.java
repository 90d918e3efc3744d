// Stand-in for Google Maps' Projection: converts between points on the map and pixels of the map
// view, for the camera at the time it was taken. Web Mercator with 256-pixel tiles at the camera's
// zoom; the camera target sits at the centre of the view less the map's padding.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private static final double WORLD = 256;

    private final double targetX, targetY, scale, centerX, centerY;
    private final int left, top, right, bottom;

    Projection(CameraPosition camera, int width, int height, int[] padding) {
        scale = Math.pow(2, camera.zoom);
        targetX = worldX(camera.target.longitude);
        targetY = worldY(camera.target.latitude);
        left = padding[0];
        top = padding[1];
        right = width - padding[2];
        bottom = height - padding[3];
        centerX = (left + right) / 2.0;
        centerY = (top + bottom) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(centerX + (worldX(location.longitude) - targetX) * scale),
                (int) Math.round(centerY + (worldY(location.latitude) - targetY) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromWorld(targetX + (point.x - centerX) / scale, targetY + (point.y - centerY) / scale);
    }

    /**
     * The corners of the view less the map's padding.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(left, bottom));
        LatLng nearRight = fromScreenLocation(new Point(right, bottom));
        LatLng farLeft = fromScreenLocation(new Point(left, top));
        LatLng farRight = fromScreenLocation(new Point(right, top));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    /**
     * x of a longitude on the zoom 0 world, 0 to 256 from west to east.
     */
    static double worldX(double longitude) {
        return (longitude + 180) / 360 * WORLD;
    }

    /**
     * y of a latitude on the zoom 0 world, 0 to 256 from north to south.
     */
    static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD;
    }

    static LatLng fromWorld(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / WORLD))));
        return new LatLng(latitude, x / WORLD * 360 - 180);
    }
}
