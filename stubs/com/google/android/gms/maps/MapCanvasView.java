// Stand-in for the view of Google Maps' map: no tiles, a plain background by map type with the
// overlays drawn as shapes at their projected points (polygons filled and stroked, polylines
// stroked, markers as small circles, my-location as a blue dot). A tap becomes a marker or map
// click; drags, double taps and pinches are left to the app.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapCanvasView extends View {

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final float density;
    private float downX, downY;
    private boolean tapping;

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onLaidOut();
        }
    }

    /**
     * Down then up within the touch slop, with one finger, is a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                break;
            case MotionEvent.ACTION_MOVE:
                tapping &= withinSlop(event);
                break;
            case MotionEvent.ACTION_UP:
                if (tapping && withinSlop(event)) {
                    map.onTap(event.getX(), event.getY());
                }
                tapping = false;
                break;
            default:
                tapping = false;
                break;
        }
        return true;
    }

    private boolean withinSlop(MotionEvent event) {
        return Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (map.getMapType()) {
            case GoogleMap.MAP_TYPE_SATELLITE:
            case GoogleMap.MAP_TYPE_HYBRID:
                canvas.drawColor(0xff5b6b4a); // dark enough for the app's white lines to show
                break;
            case GoogleMap.MAP_TYPE_TERRAIN:
                canvas.drawColor(0xffdfe8d2);
                break;
            default:
                canvas.drawColor(0xffeeebe4);
                break;
        }
        Projection projection = map.getProjection();
        for (Polygon polygon : map.getPolygons()) {
            Path path = path(projection, polygon.getPoints(), true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            stroke(canvas, path, polygon.getStrokeColor(), polygon.getStrokeWidth());
        }
        for (Polyline polyline : map.getPolylines()) {
            stroke(canvas, path(projection, polyline.getPoints(), false), polyline.getColor(), polyline.getWidth());
        }
        // Each marker is drawn as the same white circle and its icon is ignored, whereas the
        // library draws the marker's icon, or a default pin when none is set.
        for (Marker marker : map.getMarkers()) {
            dot(canvas, projection.toScreenLocation(marker.getPosition()), Color.WHITE, 6 * density);
        }
        Location location = map.getMyLocation();
        // Only a plain dot is drawn at the last location, with no accuracy circle around it as the
        // library's my-location layer draws.
        if (map.isMyLocationEnabled() && location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            dot(canvas, projection.toScreenLocation(latLng), 0xff4285f4, 7 * density);
        }
    }

    private static Path path(Projection projection, List<LatLng> points, boolean closed) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        if (closed) {
            path.close();
        }
        return path;
    }

    private void stroke(Canvas canvas, Path path, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }

    private void dot(Canvas canvas, Point point, int color, float radius) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(point.x, point.y, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff333333);
        paint.setStrokeWidth(1.5f * density);
        canvas.drawCircle(point.x, point.y, radius, paint);
    }
}
