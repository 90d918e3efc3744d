/*
 * Measures the screen and a marker bitmap, then checks map points against an inner screen box so
 * the caller knows when a point is near an edge. The constructor runs imgSize and then reject.
 * reject caches the screen size and orientation, and sideMoving calls it again when the
 * orientation changes. sideMoving and isScrolling both return whether the projected point lies
 * strictly inside the box, and they leave a pixel offset in kurX/kurY for getX/getY to read. The
 * static helpers convert between dp and px, name the density bucket, store and read a combined bar
 * height in the default preferences, and toggle keep-screen-on.
 */
package lt.bratero.fieldsareameasure.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

public class ScreenHelper {
    private static final int HEADER_HEIGHT = 50; // dp
    /**
     * Screen width and height in pixels, filled only by reject and only on API 13 or later;
     * otherwise they stay 0.
     */
    private int x;
    private int y;
    /**
     * Offsets written by sideMoving or isScrolling and read back through getX and getY, so each
     * call overwrites the last one.
     */
    private int kurX;
    private int kurY;
    /**
     * Scaled pixel sizes of the marker_selected drawable, filled by imgSize.
     */
    private int xdpi = 0;
    private int ydpi = 0;
    private int ydpi2 = 0;
    /**
     * Orientation seen when reject last ran; sideMoving compares against it to know when the
     * cached size is stale.
     */
    private int orientation = 0;
    /**
     * Status bar height plus HEADER_HEIGHT converted to pixels; reject also stores it under
     * "px_to_reject" in the "settings" preferences.
     */
    int pxToReject;
    public final static String STATUS_BAR_HEIGHT = "status_bar_height";

    public ScreenHelper(Context ctx) {
        imgSize(ctx);
        reject(ctx);
    }

    public int getX() {
        return kurX;
    }

    public int getY() {
        return kurY;
    }

    public int getXdpi() {
        return xdpi;
    }

    public int getYdpi() {
        return ydpi;
    }

    public int getYdpi2() {
        return ydpi2;
    }

    public void reject(Context ctx) {
        orientation = ctx.getResources().getConfiguration().orientation;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                // On a platform without Display.getSize the NoSuchMethodError catch falls back to
                // the older width and height getters.
                display.getSize(size);
                x = size.x;
                y = size.y;
            } catch (NoSuchMethodError e) {
                x = display.getWidth();
                y = display.getHeight();
            }
        }
        int statusHeight = 0;
        // Reads the platform's status bar dimension; when the lookup returns 0 the height stays 0
        // and only the header is counted.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        // For example, a 63 px status bar at density 3.0 gives 63 + 150 = 213.
        pxToReject = statusHeight + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_HEIGHT, ctx.getResources().getDisplayMetrics());
        ctx.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("px_to_reject", pxToReject).commit();
    }

    public void imgSize(Context ctx) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.marker_selected);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                xdpi = bmp.getScaledWidth(metrics);
                // From API 11 ydpi is twice the scaled height and ydpi2 the height itself; before
                // that ydpi2 is 0. If the catch is taken, all three keep their previous values.
                ydpi = bmp.getScaledHeight(metrics) * 2;
                ydpi2 = bmp.getScaledHeight(metrics);
            } catch (NoSuchMethodError e) {
            }
        } else {
            xdpi = bmp.getScaledWidth(metrics);
            ydpi = bmp.getScaledHeight(metrics);
            ydpi2 = 0;
        }
    }

    public boolean sideMoving(Context ctx, LatLng coordinates, final GoogleMap mMap) {
        Point taskas = mMap.getProjection().toScreenLocation(coordinates);
        // Rebuilds x, y and orientation after a rotation, so the box below uses the new width and
        // height.
        if (ctx.getResources().getConfiguration().orientation != orientation) {
            reject(ctx);
        }

        // Left riba
        double riba2X;

        // Top riba
        double riba2Y;

        // Right riba
        double ribaX;

        // Bot riba
        double ribaY;

        // In portrait the box is 12% in from each side, 5% from the top and 40% from the bottom.
        // On a 1080×1920 screen that gives riba2X 129.6, ribaX 950.4, riba2Y 96 and ribaY 1152.
        // Landscape uses 8%, 5% and 50%.
        if (y > x) {
            ribaX = x - (x * 0.12);
            riba2X = x * 0.12;
            ribaY = y - (y * 0.4);
            riba2Y = y * 0.05;
        } else {
            ribaX = x - (x * 0.08);
            riba2X = x * 0.08;
            ribaY = y - (y * 0.5);
            riba2Y = y * 0.05;
        }

        // The branches are tried in order and the first match wins. With the 1080×1920 numbers,
        // the point (50, 500) takes the first branch and gives kurX = -(129 - 50) / 7 = -11. If no
        // branch matches, kurX and kurY keep the values from the last call.
        if (taskas.x < ribaX && taskas.y < ribaY && taskas.y > riba2Y) {
            kurX = -((int) riba2X - taskas.x) / 7;
            kurY = 0;
        } else if (taskas.x > riba2X && taskas.y < ribaY && taskas.y > riba2Y) {
            kurX = -((int) ribaX - taskas.x) / 7;
            kurY = 0;
        } else if (taskas.y < ribaY && taskas.x < ribaX && taskas.x > riba2X) {
            kurY = -((int) riba2Y - taskas.y) / 7;
            kurX = 0;
        } else if (taskas.x > riba2Y && taskas.x < ribaX && taskas.x > riba2X) {
            kurY = -((int) ribaY - taskas.y) / 7;
            kurX = 0;
        }

        // True only when the point is strictly inside all four bounds; points on a bound count as
        // outside.
        return taskas.y > riba2Y && taskas.y < ribaY && taskas.x > riba2X && taskas.x < ribaX;
    }

    public boolean isScrolling(Context ctx, LatLng coordinates, GoogleMap mMap) {

        // Padding is 40 dp, truncated to whole pixels; at density 2.0 that is 80 px.
        double padding = dpToPx(40, ctx);

        Projection projection = mMap.getProjection();
        VisibleRegion visibleRegion = projection.getVisibleRegion();


        // The bounds come from the visible region's corners, so they follow the current camera.
        // Left and right are inset by 1.2× the padding, the bottom by 2× and the top by 1×.
        double ribaX = projection.toScreenLocation(visibleRegion.farRight).x - (padding * 1.2);
        double riba2X = projection.toScreenLocation(visibleRegion.farLeft).x + (padding * 1.2);

        // Bot riba
        double ribaY = projection.toScreenLocation(visibleRegion.nearLeft).y - (padding * 2);

        // Top riba
        double riba2Y = projection.toScreenLocation(visibleRegion.farLeft).y + (padding);

        Point taskas = mMap.getProjection().toScreenLocation(coordinates);
        // Cleared first, so an axis whose bound the point does not cross reports 0.
        kurX = 0;
        kurY = 0;
        if (taskas.x > ribaX) {
            // Past the right bound, kurX is measured from the left bound. For example, with riba2X
            // 96 and x 1000, kurX = 904.
            kurX = -((int) riba2X - taskas.x);
        }
        if (taskas.x < riba2X) {
            kurX = -((int) ribaX - taskas.x);
        }
        if (taskas.y > ribaY) {
            kurY = -((int) riba2Y - taskas.y);
        }
        if (taskas.y < riba2Y) {
            kurY = -((int) ribaY - taskas.y);
        }
        if (taskas.y > riba2Y && taskas.y < ribaY && taskas.x > riba2X && taskas.x < ribaX) {

        }
        return taskas.y > riba2Y && taskas.y < ribaY && taskas.x > riba2X && taskas.x < ribaX;
    }

    public static String getDensity(Context ctx) {
        double dens = ctx.getResources().getDisplayMetrics().density;
        // Only exact densities are matched; any other value, for example 2.625, also returns
        // "xhdpi".
        return (dens == 1.0 ? "mdpi" : dens == 1.5 ? "hdpi" : dens == 2.0 ? "xhdpi" : dens == 3.0 ? "xxhdpi" : dens == 4.0 ? "xxxhdpi" : "xhdpi");
    }

    public static int pxToDp(int px, Context ctx) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        // Divides by the physical horizontal dpi over 160 rather than by the logical density. For
        // example, with xdpi 320, 100 px gives 50.
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    public static int dpToPx(double dp, Context ctx) {
        Resources r = ctx.getResources();
        // The dp value is truncated to an int before conversion, and the result is truncated too.
        // For example, 40.7 dp at density 1.5 gives 60.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) dp, r.getDisplayMetrics());
        return px;
    }

    public static int getStatusBarHeight(Context ctx) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns 0 until calculateStatusBarHeight has stored a value.
        return sharedPref.getInt(STATUS_BAR_HEIGHT, 0);
    }

    public static void calculateStatusBarHeight(Context ctx) {
        int heightActionBar = 0;
        int heightStatusBar = 0;

        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            heightStatusBar = ctx.getResources().getDimensionPixelSize(resourceId);
        }

        TypedValue tv = new TypedValue();
        if (ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            heightActionBar = TypedValue.complexToDimensionPixelSize(tv.data, ctx.getResources().getDisplayMetrics());
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor sEdit = sharedPref.edit();
        // Stores the status bar height plus the action bar height as one number; either part is 0
        // when it cannot be resolved.
        sEdit.putInt(STATUS_BAR_HEIGHT, heightActionBar + heightStatusBar);
        sEdit.commit();
    }

    public static void keepScreenOn(Context ctx, boolean keepScreen) {
        // The cast requires ctx to be an ActivityDrawer; any other Context throws
        // ClassCastException.
        if (keepScreen) {
            ((ActivityDrawer) ctx).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ((ActivityDrawer) ctx).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public int getPxToReject() {
        return pxToReject;
    }

    public void setPxToReject(int pxToReject) {
        this.pxToReject = pxToReject;
    }
}
