/*
 * Static helpers used across the app. They convert LatLng lists to and from WKT through JTS, with
 * longitude as x and latitude as y. They read numbers from text widgets, returning 0 for null or
 * blank input, and round values. Other helpers load bitmaps and GIFs from URLs and look up a
 * country by reverse geocoding stored measurements. The rest are device checks and a restart.
 */
package lt.bratero.fieldsareameasure.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import lt.bratero.fieldsareameasure.DB;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.utils.gif.GifAnimationDrawable;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

public class Utils {
    public static String polygonPoints2WKT(List<LatLng> points) {
        // One extra slot holds a copy of the first coordinate, which closes the ring as JTS
        // requires. A list of one or two points gives too few coordinates for a ring, and JTS
        // throws.
        Coordinate[] coordinates = new Coordinate[points.size() + 1];

        for (int i = 0; i < points.size(); i++) {
            coordinates[i] = new Coordinate(points.get(i).longitude, points.get(i).latitude);
        }
        coordinates[points.size()] = coordinates[0];

        GeometryFactory geometryFactory = new GeometryFactory();
        // The polygon has no holes. Any en dash in the text is replaced by an ASCII hyphen.
        return geometryFactory.createPolygon(geometryFactory.createLinearRing(coordinates), new LinearRing[0]).toString().replace("\u2013", "-");
    }

    public static String linePoints2WKT(List<LatLng> points) {
        Coordinate[] coordinates = new Coordinate[points.size()];

        for (int i = 0; i < points.size(); i++) {
            coordinates[i] = new Coordinate(points.get(i).longitude, points.get(i).latitude);
        }

        GeometryFactory geometryFactory = new GeometryFactory();
        // The line is not closed, so a polygon's first point is not repeated here.
        return geometryFactory.createLineString(coordinates).toString().replace("\u2013", "-");
    }

    public static String poiPoints2WKT(LatLng point) {
        // A null point gives an empty string rather than a WKT value.
        if (point == null) {
            return "";
        } else {
            return "POINT(" + point.longitude
                    + " " + point.latitude + ")";
        }
    }

    public static List<LatLng> WKT2Points(String wkt) {
        List<LatLng> pointList = null;

        // Null or empty input returns null, and so does any parse failure. A parsed geometry with
        // no coordinates returns an empty list.
        if (wkt != null && !wkt.isEmpty()) {
            pointList = new ArrayList<>();
            WKTReader r = new WKTReader();

            Log.e("WKT", wkt);
            try {
                Geometry geometry = r.read(wkt);

                if (geometry.getCoordinate() != null) {
                    for (Coordinate coordinate : geometry.getCoordinates()) {
                        // WKT x becomes longitude and y becomes latitude, undoing the order used
                        // by the writers above.
                        pointList.add(new LatLng(coordinate.y, coordinate.x));
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }

            try {
                // Polygon: nesikartoja paskutinis kadras
                if (pointList.size() > 2) {
                    // Removes trailing copies of the first point, such as a polygon's closing
                    // point. For example, POLYGON((1 2, 3 4, 5 6, 1 2)) yields three points. An
                    // exception here is only logged, and whatever remains in the list is returned.
                    while (pointList.get(0).equals(pointList.get(pointList.size() - 1))) {
                        pointList.remove(pointList.size() - 1);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return pointList;
    }

    /**
     * Gets a drawable resource by its name.
     */
    public static Drawable getDrawable(Context ctx, String name) {
        // An unknown name resolves to id 0, and getDrawable then throws
        // Resources.NotFoundException.
        int resourceId = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
        return ctx.getResources().getDrawable(resourceId);
    }

    public static double round(double value, int places) {
        // Negative places throw; NaN returns 0.
        if (places < 0) throw new IllegalArgumentException();

        double doubleValue = 0;

        if (!Double.isNaN(value)) {
            // BigDecimal takes the exact binary value of the double. So round(1.005, 2) gives 1.0,
            // because 1.005 is stored slightly below 1.005.
            BigDecimal bd = new BigDecimal(value);
            doubleValue = bd.setScale(places, RoundingMode.HALF_UP).doubleValue();
        }
        return doubleValue;
    }

    public static Bitmap getBitmap(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            // The stream is closed whether or not decoding succeeds. decodeStream returns null for
            // data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public static Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        // The copy is one pixel narrower and shorter than the source; for example, 48×48 becomes
        // 47×47.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint p = new Paint();
        // The filter multiplies each channel by the matching channel of color and adds 1.
        ColorFilter filter = new LightingColorFilter(color, 1);
        p.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, p);
        return resultBitmap;
    }

    public static AnimationDrawable getGif(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            // The stream is closed as soon as construction returns, so the drawable must read what
            // it needs while it is being built.
            return new GifAnimationDrawable(in);
        } finally {
            in.close();
        }
    }

    public static boolean isEmpty(EditText etText) {
        // Text that is only whitespace counts as empty. The widget overloads need a non-null
        // widget, while the String overload accepts null.
        return etText.getText().toString().trim().length() == 0;
    }

    public static boolean isEmpty(TextView etText) {
        return etText.getText().toString().trim().length() == 0;
    }

    public static boolean isEmpty(String etText) {
        return etText == null || etText.trim().length() == 0;
    }

    public static String getString(EditText txt) {
        return txt.getText().toString();
    }

    public static String getString(TextView txt) {
        return txt.getText().toString();
    }

    public static String getString(int txt) {
        return String.valueOf(txt);
    }

    public static int getInt(TextView txt) {
        int result = 0;
        if (txt != null && !Utils.isEmpty(txt)) {
            // The text is not trimmed before parsing, so " 5" passes the blank check but then
            // throws NumberFormatException; any non-numeric text throws too.
            result = Integer.parseInt(txt.getText().toString());
        }
        return result;
    }

    public static int getInt(EditText txt) {
        int result = 0;

        if (txt != null && !Utils.isEmpty(txt)) {
            result = Integer.parseInt(txt.getText().toString());
        }
        return result;
    }

    public static double getDouble(EditText txt) {
        double result = 0;

        if (txt != null && !Utils.isEmpty(txt)) {
            // Double.parseDouble trims whitespace itself, so " 2.5" parses; non-numeric text still
            // throws.
            result = Double.parseDouble(txt.getText().toString());
        }

        return result;
    }

    public static double parseDouble(String txt) {
        double result = 0;

        // The literal text "null" is also treated as 0.
        if (txt != null && !Utils.isEmpty(txt) && !txt.equals("null")) {
            result = Double.parseDouble(txt);
        }

        return result;
    }

    public static double getDouble(TextView txt) {
        double result = 0;

        if (txt != null && !Utils.isEmpty(txt)) {
            result = Double.parseDouble(txt.getText().toString());
        }

        return result;
    }

    public static long getLong(TextView txt) {
        long result = 0;

        if (txt != null && !Utils.isEmpty(txt)) {
            result = Long.parseLong(txt.getText().toString());
        }

        return result;
    }

    public static long getLong(EditText txt) {
        long result = 0;

        if (txt != null && !Utils.isEmpty(txt)) {
            result = Long.parseLong(txt.getText().toString());
        }

        return result;
    }

    /**
     * Checks whether Google Play Services are available on the device.
     */
    public static boolean checkPlayServices(Context ctx) {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
        return status == ConnectionResult.SUCCESS;
    }

    public static double smartRounding(double number) {
        int pointAt, roundLevel = 2;

        double result;

        String valueString = String.valueOf(number);

        try {
            pointAt = valueString.indexOf(".");
        } catch (Exception e) {
            pointAt = valueString.indexOf(",");
        }

        // With two or more characters before the point, one decimal is kept; for example, 12.345
        // gives 12.3.
        if (pointAt > 1) {
            result = Utils.round(number, 1);
        } else {
            // Otherwise two decimals are kept, plus one for each zero right after the point. For
            // example, 0.00312 has two zeros, so it rounds to 4 places and gives 0.0031.
            for (int i = pointAt + 1; i < valueString.length(); i++) {
                if (Character.getNumericValue(valueString.charAt(i)) != 0) {
                    break;
                }
                roundLevel++;
            }

            result = Utils.round(number, roundLevel);
        }

        return result;
    }

    public static String readFile(String pathname) throws IOException {

        File file = new File(pathname);
        // The builder is sized from the file length, and every line, including the last, gets the
        // platform line separator.
        StringBuilder fileContents = new StringBuilder((int) file.length());
        Scanner scanner = new Scanner(file);
        String lineSeparator = System.getProperty("line.separator");

        try {
            while (scanner.hasNextLine()) {
                fileContents.append(scanner.nextLine() + lineSeparator);
            }
            return fileContents.toString();
        } finally {
            scanner.close();
        }
    }

    public static String getCountryName(Context ctx, LatLng coordinate) {
        String countryName = "";

        if (coordinate == null) {
            return countryName;
        }

        try {
            List<Address> listAddresses = getAddress(ctx, coordinate);

            if (listAddresses != null && listAddresses.size() > 0) {

                // Only the first address is used. A null country name or the literal "null" leaves
                // the result empty. An IOException from the geocoder is logged, and the empty
                // string is returned.
                if (listAddresses.get(0) != null
                        && listAddresses.get(0).getCountryName() != null
                        && !(listAddresses.get(0).getCountryName().equals("null"))) {
                    countryName = listAddresses.get(0).getCountryName();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return countryName;
    }

    public static List<Address> getAddress(Context ctx, LatLng coordinate)
            throws IOException {
        // Locale.US makes the geocoder return English names. At most one address is requested.
        Geocoder geocoder = new Geocoder(ctx, Locale.US);
        return geocoder.getFromLocation(coordinate.latitude,
                coordinate.longitude, 1);
    }

    public static String getUserCountry(Context ctx) {
        String country = "";
        List<MeasuringModel> measures = DB.getDB().getAreas();

        // Areas come first and distances after them, so an area's first point is geocoded before
        // any distance's.
        measures.addAll(DB.getDB().getDistances());

        for (MeasuringModel m : measures) {
            if (m != null && m.getPoints() != null && m.getPoints().get(0) != null) {
                country = getCountryName(ctx, m.getPoints().get(0));
                // Stops at the first measurement whose first point resolves to a country; each
                // step is a separate geocoder call.
                if (!country.isEmpty()) {
                    break;
                }
            }
        }

        return country;
    }

    public static String replaceNonAscii(String string) {
        // NFD splits an accented letter into a base letter and a combining mark, and the mark is
        // then stripped. For example, "Šiauliai" becomes "Siauliai". A non-ASCII character with no
        // decomposition is removed entirely.
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("[^\\x00-\\x7F]", "");
    }

    /**
     * Checks whether the given package is installed.
     */
    public static boolean isPackageExisted(Context ctx, String targetPackage){
        PackageManager pm= ctx.getPackageManager();
        try {
            // Lookup failure with NameNotFoundException is the only signal that the package is not
            // installed.
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static boolean isGPSEnabled(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network location is not considered.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void restartApp(Context ctx) {
        Intent mStartActivity = new Intent(ctx, ActivityDrawer.class);
        int mPendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT replaces any pending intent left with the same request id by an
        // earlier call.
        PendingIntent mPendingIntent = PendingIntent.getActivity(ctx, mPendingIntentId,    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 100 ms after the process is killed on the next line and relaunches
        // ActivityDrawer.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }
}
