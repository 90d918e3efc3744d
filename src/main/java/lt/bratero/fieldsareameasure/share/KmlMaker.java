/*
 * Builds KML 2.2 documents as strings from map shapes: a header, one Placemark per shape, and a
 * footer. makeKML turns a ShareModel list into a complete document in memory, choosing the
 * Placemark builder by item type. makePolygon and makePolyline each write a single shape to a file
 * in the external cache, named after the shape. Coordinates are written as longitude, latitude and
 * altitude 0, one point per line, and polygon rings are closed by repeating their first point.
 * Names and descriptions go through escapeXml before being inserted.
 */
package lt.bratero.fieldsareameasure.share;

import com.google.android.gms.maps.model.LatLng;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.utils.Cons;

public class KmlMaker {

    public static String makeKML(List<ShareModel> list){
        // Items whose type matches none of the three constants are skipped without output.
        String KML = "";

        KML += addHeader();

        for(ShareModel item: list){
            if(item.getType() == Cons.AREA) { // polygon
                KML += addPolygon(item.getName(), item.getDescription(), item.getCoordinates());
            }else if(item.getType() == Cons.DISTANCE){ // line
                KML += addLine(item.getName(), item.getDescription(), item.getCoordinates());
            }else if(item.getType() == Cons.POI){ // poi
                // A POI uses only its first coordinate; an empty coordinate list throws
                // IndexOutOfBoundsException here.
                KML += addPoi(item.getName(), item.getDescription(), item.getCoordinates().get(0));
            }
        }

        KML += addFooter();
        return KML;
    }


    /**
     *
     * @param name - Name of the polygon
     * @param description - description of the polygon (optional)
     * @param points - List that keeps points of polygon
     */
    public static boolean makePolygon(String name, String description, List<LatLng> points){
        String KML = "";
        boolean result;

        KML += addHeader();
        KML += addPolygon(name, description, points);
        KML += addFooter();

        try {
            // The file name is the raw shape name plus .kml; for example, "Field 1" gives "Field
            // 1.kml" in the external cache, and an existing file of that name is overwritten.
            Writer out = new FileWriter(App.getContext().getExternalCacheDir() + "/" + name +".kml");
            try {
                out.write(KML);
                out.flush();
            } finally {
                // The finally block closes the writer even when the write throws; that exception
                // still reaches the catch, which returns false.
                out.close();
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


    /**
     *
     * @param name - Name of the line
     * @param description - description of the line (optional)
     * @param points - List that keeps points of the line
     */
    public static boolean makePolyline(String name, String description, List<LatLng> points){
        String KML = "";
        boolean result;

        KML += addHeader();
        KML += addLine(name, description, points);
        KML += addFooter();

        try {
            Writer out = new FileWriter(App.getContext().getExternalCacheDir() + "/" + name +".kml");
            try {
                out.write(KML);
                out.flush();
            } finally {
                out.close();
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


    private static String addHeader(){
        return "" +
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n" +
                "<Document>\n";
    }

    private static String addFooter(){
        return "" +
                "</Document>\n" +
                "</kml>\n";
    }

    /**
     * KML colors are aabbggrr: ffffffff is an opaque white outline, and 5500FF00 is a green fill
     * with alpha 0x55, so it is mostly transparent.
     */
    private static String addPolygon(String name, String desc, List<LatLng> points){
        return
                "<Placemark>\n" +
                "   <name>" + escapeXml(name) + "</name>\n" +
                "   <Style>\n" +
                "       <LineStyle>\n" +
                "           <color>ffffffff</color>\n" +
                "           <width>2</width>\n" +
                "       </LineStyle>\n" +
                "       <PolyStyle>\n" +
                "           <outline>1</outline>\n" +
                "           <fill>1</fill>\n" +
                "           <color>5500FF00</color>\n" +
                "       </PolyStyle>\n" +
                "   </Style>\n" +
                "   <description>" + escapeXml(desc) + "</description>\n" +
                "   <Polygon>\n" +
                "      <outerBoundaryIs>\n" +
                "        <LinearRing>\n" +
                "          <coordinates>\n" +
                                    createCoordinatesString(points, Cons.AREA) +
                "          </coordinates>\n" +
                "        </LinearRing>\n" +
                "      </outerBoundaryIs>\n" +
                "    </Polygon>\n" +
                "</Placemark>\n";
    }


    /**
     * The line is drawn 3 wide against the polygon's 2, and its coordinates are not closed back to
     * the first point.
     */
    private static String addLine(String name, String desc, List<LatLng> points){
        return
                "<Placemark>\n" +
                "   <name>" + escapeXml(name) + "</name>\n" +
                "   <Style>\n" +
                "       <LineStyle>\n" +
                "           <color>ffffffff</color>\n" +
                "           <width>3</width>\n" +
                "       </LineStyle>\n" +
                "   </Style>\n" +
                "   <description>" + escapeXml(desc) + "</description>\n" +
                "   <LineString>\n" +
                "       <coordinates>\n" +
                        createCoordinatesString(points, Cons.DISTANCE) +
                "       </coordinates>\n" +
                "    </LineString>\n" +
                "</Placemark>\n";
    }

    /**
     * The closing Placemark tag has no trailing newline, so the next Placemark or the footer
     * starts on the same line.
     */
    private static String addPoi(String name, String desc, LatLng poiCoordinate) {
        return
                "<Placemark> \n" +
                "   <name>" + escapeXml(name) + "</name> \n" +
                "   <description>" + escapeXml(desc) + "</description>\n" +
                "   <Point>\n" +
                "       <coordinates>\n" +
                        poiCoordinate.longitude + "," + poiCoordinate.latitude + "," + 0 + "\n" +
                "       </coordinates>\n" +
                "   </Point> \n" +
                "</Placemark>";
    }

    /**
     * Escapes XML special characters so user text cannot break the KML structure
     */
    private static String escapeXml(String value){
        // Null passes through, and the string concatenation in the callers then writes the literal
        // text "null" into the element.
        if(value == null) return null;
        // & is replaced first so that entities produced by the later replacements are not escaped
        // twice; for example, "A<B & C" becomes "A&lt;B &amp; C".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


    /**
     * Converts List of coordinates to the string
     */
    private static String createCoordinatesString(List<LatLng> coordinatesList, int figureType){
        String coordinates = "";
        // An empty list yields an empty string and never reaches get(0), so no closing point is
        // added.
        if(coordinatesList.size() > 0){
            for (LatLng coord : coordinatesList){
                // KML puts longitude first: LatLng(54.9, 23.9) becomes the line "23.9,54.9,0".
                coordinates += coord.longitude + "," + coord.latitude + "," + 0 + "\n";
            }

            // Add same point as in first place if figure that is POLYGON
            // because polygon need to have same first and last point
            if(figureType == Cons.AREA){
                // For example, points A, B and C produce four lines: A, B, C, A.
                LatLng firstPointOfKml = coordinatesList.get(0);
                coordinates += firstPointOfKml.longitude + "," + firstPointOfKml.latitude + "," + 0 + "\n";
            }
        }
        return  coordinates;
    }
}
