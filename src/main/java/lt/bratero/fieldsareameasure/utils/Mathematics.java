/*
 * Geometry and unit helpers for latitude/longitude points. They cover a spherical midpoint,
 * haversine distances that feed path length and closed perimeter, a shoelace area on a local
 * projection, and destination-point and rhumb-bearing formulas. Touch hit tests check markers and
 * points in screen pixels, polygons through JTS containment, and polylines through pixel distance
 * to each segment. Distances come out in meters and areas in square meters, and convertDistance
 * and convertArea scale them to a display unit chosen by its label. All members are static, and
 * the only fields are constants.
 */
package lt.bratero.fieldsareameasure.utils;

import android.graphics.Point;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.App;

public class Mathematics {
	/**
	 * Multipliers from square meters to each area unit, chosen by convertArea; for example, 10,000
	 * m² × AREA_HA = 1 ha.
	 */
	private static final float AREA_HA  = 0.0001f;
	private static final float AREA_KM2 = 0.000001f;
	private static final float AREA_YD2 = 1.195990f;
	private static final float AREA_FT2 = 10.763910f;
	private static final float AREA_ACRE= 0.0002471054f;
	private static final float AREA_MI2 = 0.000000386102f;

	/**
	 * Multipliers from meters to each distance unit; for example, 1500 m × DIS_KM = 1.5 km.
	 */
	private static final float DIS_KM = 0.001f;
	private static final float DIS_YD = 1.093613f;
	private static final float DIS_MI = 0.000621371f;
	private static final float DIS_FT = 3.28084f;

    /**
     * Averages the two points as unit vectors on a sphere and turns the mean vector back into
     * degrees. The result lies on the great-circle arc between the points, not at the mean of the
     * raw degrees. Example: (0,0) and (0,90) give vectors (1,0,0) and (0,1,0), whose mean
     * (0.5,0.5,0) maps to (0,45).
     */
    public static LatLng getMidPoint(LatLng taskas1, LatLng taskas2){
        double X1 = Math.cos(Math.toRadians(taskas1.latitude))*Math.cos(Math.toRadians(taskas1.longitude));
        double Y1 = Math.cos(Math.toRadians(taskas1.latitude))*Math.sin(Math.toRadians(taskas1.longitude));
        double Z1 = Math.sin(Math.toRadians(taskas1.latitude));
        double X2 = Math.cos(Math.toRadians(taskas2.latitude))*Math.cos(Math.toRadians(taskas2.longitude));
        double Y2 = Math.cos(Math.toRadians(taskas2.latitude))*Math.sin(Math.toRadians(taskas2.longitude));
        double Z2 = Math.sin(Math.toRadians(taskas2.latitude));

        double X = (X1+X2)/2;
        double Y = (Y1+Y2)/2;
        double Z = (Z1+Z2)/2;

        // Longitude comes from the vector's direction in the equatorial plane. Latitude comes from
        // its height against its length in that plane, so the shorter mean vector does not change
        // the angles.
        double lon=Math.atan2(Y, X);
        double hyp = Math.sqrt(X * X + Y * Y);
        double lat=Math.atan2(Z, hyp);

        return new LatLng(Math.toDegrees(lat), Math.toDegrees(lon));
    }

    /**
     * A hit needs a horizontal offset strictly inside ±markerWidth/1.8, e.g. ±20 px for 36, and a
     * vertical offset strictly between minOffsetY and maxOffsetY.
     */
    public static boolean isMarkerTouched(Point touchPoint, Point markerPoint, int markerWidth, int maxOffsetY, int minOffsetY){
        // Offsets are touch minus marker. markerWidth/1.8 is a double division, so a width of 36
        // gives exactly 20.0.
        if(touchPoint.x - markerPoint.x < markerWidth/1.8 &&
           touchPoint.x - markerPoint.x > -markerWidth/1.8 &&
           touchPoint.y - markerPoint.y < maxOffsetY &&
           touchPoint.y - markerPoint.y > minOffsetY){
            return true;
        }
        return false;
    }

    /**
     * Sums haversine legs between consecutive points in meters and does not close the path; zero
     * or one point gives 0.
     */
    public static double calculateDistance(List<LatLng> coordinates) {
        double distance = 0;
        for (int i = 0; i < coordinates.size() - 1; i++) {
            distance += distanceBetween(coordinates.get(i), coordinates.get(i + 1));
        }
        return distance;
    }

    /**
     * Adds the closing leg from the last point back to the first only when there are three or more
     * points. Two points are a line, and a closing leg would count it twice.
     */
    public static double calculatePerimeter(List<LatLng> coordinates) {
        double perimeter = calculateDistance(coordinates);
        if (coordinates.size() > 2) {
            perimeter += distanceBetween(coordinates.get(coordinates.size() - 1), coordinates.get(0));
        }
        return perimeter;
    }

    /**
     * Returns square meters; fewer than three points give 0. The JTS ring is built with x =
     * longitude and y = latitude.
     */
    public static double calculateArea(List<LatLng> coordinates) {
        if (coordinates.size() < 3) return 0.0;
        double area = 0;
        // prev starts at the first vertex and the loop runs from index 1 up to the repeated first
        // vertex. That way each edge, including the closing one, is visited exactly once.
        LatLng prev = coordinates.get(0);
        Coordinate[] coordinatess = new Coordinate[coordinates.size() + 1];
        for(int i=0;i<coordinates.size();i++){
            coordinatess[i] = new Coordinate(coordinates.get(i).longitude,coordinates.get(i).latitude);
        }
        // A JTS LinearRing must end on its first coordinate, so the first vertex is copied into
        // the extra slot.
        coordinatess[coordinates.size()] = coordinatess[0];

        GeometryFactory geometryFactory = new GeometryFactory();
        Polygon polygon = geometryFactory.createPolygon(geometryFactory.createLinearRing(coordinatess),new LinearRing[0]);

        // The centroid's x is its longitude and its y its latitude.
        double centroidLon = polygon.getCentroid().getX();
        double centroidLat = polygon.getCentroid().getY();

        // Shoelace formula on coordinates projected to meters around the centroid
        for (int i = 1; i < coordinatess.length; i++) {
            LatLng loc = new LatLng(coordinatess[i].y,coordinatess[i].x);
            // Each vertex is projected to meters relative to the centroid. The longitude offset is
            // multiplied by 111319.49 m per degree and then by cos(centroid latitude). The
            // latitude offset is multiplied by Math.toRadians(6378137), which is the same
            // 111319.49 m per degree. The term is the shoelace cross product x_prev·y_cur −
            // x_cur·y_prev.
            area += (111319.49079327358 * (prev.longitude - centroidLon) * Math.cos(Math.PI * centroidLat / 180)) *
                    (Math.toRadians(6378137) * (loc.latitude - centroidLat)) -
                    (111319.49079327358* (loc.longitude - centroidLon) *
                            Math.cos(Math.PI * centroidLat / 180)) *
                            (Math.toRadians(6378137) * (prev.latitude - centroidLat));
            prev = loc;
        }
        // The shoelace sum is twice the signed area, so abs makes clockwise and counter-clockwise
        // vertex orders give the same positive result.
        area = Math.abs(area) * 0.5;
        return area;
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6371 km, returned in meters. Example:
     * two equator points 1° apart give 6371 × π/180 ≈ 111.195 km, about 111195 m.
     */
    public static double distanceBetween(LatLng position1, LatLng position2) {

        final int R = 6371; // Radius of the earth
        Double latDistance = deg2rad(position2.latitude - position1.latitude);
        Double lonDistance = deg2rad(position2.longitude - position1.longitude);
        Double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(deg2rad(position1.latitude)) * Math.cos(deg2rad(position2.latitude))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        // atan2 of √a and √(1−a) gives the central angle in radians, and multiplying by R turns it
        // into kilometers.
        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        Double distance = R * c;

        distance = distance * 1000; // convert to meters

        return distance;
    }

    private static double deg2rad(double deg) {
        return Math.PI * deg / 180;
    }

    /**
     * Multiplies square meters by the factor for the label, which is written with the
     * superscript-two character. Any other label returns the value unchanged, and a null unit
     * throws. Example: 25,000 m² with "ha" gives 2.5.
     */
    public static double convertArea(double area, String unit) {
        if (unit.equals("km\u00b2"))
            area *= AREA_KM2;
        else if(unit.equals("ft\u00b2"))
            area *= AREA_FT2;
        else if(unit.equals("yd\u00b2"))
            area *= AREA_YD2;
        else if(unit.equals("ha"))
            area *= AREA_HA;
        else if(unit.equals("ac"))
            area *= AREA_ACRE;
        else if(unit.equals("mi\u00b2"))
            area *= AREA_MI2;
        return area;
    }

    /**
     * Same scheme for meters. Example: 1000 m with "mi" gives about 0.621; an unknown label
     * returns the value unchanged.
     */
    public static double convertDistance(double distance, String unit) {
        if (unit.equals("km"))
            distance *= DIS_KM;
        else if(unit.equals("yd"))
            distance *= DIS_YD;
        else if(unit.equals("mi"))
            distance *= DIS_MI;
        else if(unit.equals("ft"))
            distance *= DIS_FT;
        return distance;
    }

    /**
     * JTS containment test. Both the touch point and the ring use x = latitude and y = longitude,
     * which only need to agree with each other. A point lying exactly on the boundary is not
     * contained. Lists of fewer than three points do not form a valid JTS ring.
     */
    public static boolean isInPolygon(LatLng touchLatLng, List<LatLng> coordinates){

        boolean isInPolygon = false;

        GeometryFactory fa = new GeometryFactory();
        com.vividsolutions.jts.geom.Point ourPoint = fa.createPoint(new Coordinate(touchLatLng.latitude, touchLatLng.longitude));

        Coordinate[] coordinatess = new Coordinate[coordinates.size() + 1];
        for(int i=0;i<coordinates.size();i++){
            coordinatess[i] = new Coordinate(coordinates.get(i).latitude,coordinates.get(i).longitude);
        }
        coordinatess[coordinates.size()] = coordinatess[0];

        Polygon ourPoly = fa.createPolygon(fa.createLinearRing(coordinatess),new LinearRing[0]);

        if(ourPoly.contains(ourPoint)){
            isInPolygon = true;
        }

        return isInPolygon;
    }

    /**
     * Projects each consecutive segment and the touch into screen pixels with the current map
     * projection. It reports a hit when the touch lies within 15 dp of any segment. There is no
     * closing segment, and a null list gives false.
     */
    public static boolean isInPolyline(LatLng touchLatLng, List<LatLng> coordinates, Projection pr){

        if(coordinates != null){
            double distance;
            // The 15 dp tolerance is turned into pixels so that it can be compared with the pixel
            // distances below.
            int touchSize = ScreenHelper.dpToPx(15.0,App.getContext());
            for(int i = 0; i < coordinates.size()-1; i++){
                distance = Mathematics.distanceToPoint(
                        pr.toScreenLocation(coordinates.get(i)),
                        pr.toScreenLocation(coordinates.get(i + 1)),
                        pr.toScreenLocation(touchLatLng)
                );
                if(distance < touchSize){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Square hit box: each axis offset must be strictly below sensitivity, so sensitivity 10
     * accepts dx = 9 but rejects dx = 10.
     */
    public static boolean pointHitsPoint(Point hit, Point hitable, int sensitivity){

        if( hit.x < hitable.x + sensitivity &&
            hit.x > hitable.x - sensitivity &&
            hit.y < hitable.y + sensitivity &&
            hit.y > hitable.y - sensitivity){
            return true;
        }

        return false;
    }

    /**
     * Pixel distance from the touch to the nearest point of the segment, not of the infinite line.
     * Past either end, JTS measures to that endpoint.
     */
    public static double distanceToPoint(Point linePoint1, Point linePoint2, Point touchPoint){
        Coordinate point1 = new Coordinate(linePoint1.x, linePoint1.y);
        Coordinate point2 = new Coordinate(linePoint2.x, linePoint2.y);
        Coordinate point = new Coordinate(touchPoint.x, touchPoint.y);

        LineSegment segment = new LineSegment(point1,point2);
       return segment.distance(point);
    }

    /**
     * Height of the triangle over the segment, computed from haversine side lengths and
     * calculateArea. When the angle at an endpoint is obtuse, the nearest point is that endpoint
     * instead.
     */
    public static double distanceBetweenLineAndPoint(LatLng linePoint1, LatLng linePoint2, LatLng touchPoint){
        //Distance in meters from the point to the line segment
        List<LatLng> triangle = new ArrayList<>();
        triangle.add(linePoint1);
        triangle.add(linePoint2);
        triangle.add(touchPoint);
        double S = calculateArea(triangle);
        double a = distanceBetween(linePoint1,linePoint2);
        double l1 = distanceBetween(linePoint1,touchPoint);
        double l2 = distanceBetween(linePoint2,touchPoint);
        double rl1 = Math.sqrt(Math.pow(a,2)+Math.pow(l2,2));
        double rl2 = Math.sqrt(Math.pow(a,2)+Math.pow(l1,2));
        double h = 0;
        // rl1 < l1 means l1² > a² + l2², so the angle at linePoint2 is obtuse and the answer is
        // l2. Example: a = 3, l2 = 4, l1 = 6 give rl1 = 5 < 6, so h = 4.
        if(rl1<l1){
            h = l2;
        }else if(rl2<l2){
            h = l1;
        }else{
            // Both base angles are acute here, so area = base × height / 2 gives h.
            h = (2*S)/a;
        }
        return h;
    }

    /**
     * Grows by 4 for each zoom level below 22; for example, zoom 18 gives 16.
     */
    private static double lineBufferByMapZoom(float zoom){
        double bufferSize = 22f - zoom;
        bufferSize=bufferSize*4f;
        return bufferSize;
    }


    /**
     * Destination point on a sphere of radius 6371e3 m. It travels length meters from coords along
     * bearing + offsetBearing, in degrees clockwise from north. Example: from (0,0) with bearing
     * 90 and length 111195 m, it reaches about (0,1).
     */
    public static LatLng pointByBearingAndOffset(LatLng coords, double bearing, double length, double offsetBearing) {
        double R = 6371e3; // metres
        double brng = bearing + offsetBearing;
        double dist = length/R;
        brng = brng * Math.PI / 180;

        double lat1 = coords.latitude * Math.PI / 180;
        double lon1 = coords.longitude * Math.PI / 180;

        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(dist) + Math.cos(lat1) * Math.sin(dist) * Math.cos(brng));
        double lon2 = lon1 + Math.atan2(Math.sin(brng) * Math.sin(dist) * Math.cos(lat1), Math.cos(dist) - Math.sin(lat1) * Math.sin(lat2));
        // Wraps longitude into [−180°, 180°); for example, 190° becomes −170°.
        lon2 = (lon2 + 3 * Math.PI) % (2 * Math.PI) - Math.PI;

        return new LatLng(lat2 * 180 / Math.PI, lon2 * 180 / Math.PI);
    }

    /**
     * Rhumb-line (constant heading) bearing in degrees clockwise from north. dPhi is the
     * difference of Mercator-stretched latitudes. Example: a point due east gives dPhi = 0 and a
     * bearing of 90.
     */
    public static double lineSegmentBearing(LatLng p1, LatLng p2) {
        //Rhumb bearing

        //Convert the points to radians and find the difference
        double lat1 = Math.toRadians( p1.latitude );
        double lat2 = Math.toRadians( p2.latitude );
        double lon1 = Math.toRadians( p1.longitude );
        double lon2 = Math.toRadians( p2.longitude );
        double dLon = lon2 - lon1;
        //calculate delta psi for Mercator projection
        //could be negative
        double dPhi = Math.log(Math.tan( ( lat2 / 2 ) + ( Math.PI/4 ) )/ Math.tan( ( lat1/2 ) + ( Math.PI / 4 ) ));
        //deals with EW line on the Mercator graph

        if (Math.abs(dLon) > Math.PI){
            // When the gap exceeds 180°, the path across the antimeridian is shorter, so dLon
            // becomes its complement with the opposite sign. Example: going from 170° to −170°
            // turns −340° into 20°.
            if ( dLon > 0 ){
                dLon = -( ( 2*Math.PI ) - dLon );
            }
            else{
                dLon = ( 2*Math.PI ) + dLon;
            }
        }
        // atan2 yields −180..180, and adding 360 then taking % 360 maps that to 0..360.
        return (Math.toDegrees(Math.atan2(dLon,dPhi)) + 360) % 360;
    }


}
