/*
 * Shared compile-time constants: server endpoints, package names and content authorities for the
 * app variants, unit labels, tool and GUI type codes, crash-report keys, timing values, stroke
 * widths and location update thresholds. Code such as StopGps compares tool codes with ==, so each
 * value must stay distinct within its group.
 */
package lt.bratero.fieldsareameasure.utils;

public class Cons {

    /**
     * App related constants
     */
    public final static String    SERVER                     = "http://app-server.example/";
    /**
     * Endpoint paths are appended to SERVER, so changing SERVER moves every endpoint.
     */
    public final static String    AD_URL                     = SERVER + "advertisement/ad.json";
    public final static String    VERSION_BASIC              = "basic";
    public final static String    VERSION_PRO                = "pro";
    public final static String    VERSION_AD_FREE            = "adfree";
    public final static String    PACKAGE_FREE               = "lt.bratero.fieldsareameasure";
    /**
     * Each authority is a variant's package name followed by ".dataprovider".
     */
    public final static String    BASIC_AUTHORITY            = PACKAGE_FREE + ".dataprovider";
    public final static String    PACKAGE_PRO                = "lt.bratero.fieldsareameasure.pro";
    public final static String    PACKAGE_AD_FREE            = "lt.bratero.fieldsareameasure.adfree";
    public final static String    AD_FREE_AUTHORITY          = PACKAGE_AD_FREE + ".dataprovider";

    /**
     * Definitions of distance and area units
     */
    public static final String M = "m";
    public static final String KM = "km";
    public static final String MI = "mi";
    public static final String YD = "yd";
    public static final String FT = "ft";
    /**
     * Square units are the linear unit followed by the superscript-two character.
     */
    public static final String SQ_KM = "km\u00B2";
    public static final String SQ_MI = "mi\u00B2";
    public static final String SQ_YD = "yd\u00B2";
    public static final String SQ_FT = "ft\u00B2";
    public static final String HA = "ha";
    public static final String AC = "ac";

    /**
     * Measuring tools types
     */
    public static final int DISTANCE = 1;
    /**
     * StopGps needs at least 2 recorded points for DISTANCE and 4 for AREA before it builds a
     * model.
     */
    public static final int AREA = 2;
    public static final int GPS = 3;
    public static final int POI = 4;
    public static final int PLACE = 5;

    public static final String SHARE_UPLOAD_URL = SERVER + "upload.php";
    public static final String MARKER = "marker";
    public static final String MARKER_MID = "marker_mid";
    public static final String MARKER_POI = "marker_poi";

    //Crashlytics
    public final static String    CRASH_KEY_DEVICE_ID = "device_id";
    /**
     * Keys under which values are attached to crash reports.
     */
    public final static String    CRASH_KEY_APP_VERSION_NAME = "app_version_name";
    public final static String    CRASH_KEY_APP_VERSION = "app_version";
    public final static String    CRASH_KEY_APP_DEBUG = "app_debug";
    public final static String    CRASH_KEY_APP_BUILD_TYPE = "app_build_type";
    public final static String    CRASH_KEY_DB_VERSION = "db_version";
    public final static String    CRASH_KEY_API_URL = "api_url";
    public final static String    CRASH_KEY_API_KEY = "api_key";
    public final static boolean   IS_CRASHLYTICS_REPORTING_ON = true;

    /**
     * Boxed Booleans, unlike the primitive flag above.
     */
    public final static Boolean   CRASHLYTICS_LOGGING_STATUS = true;
    public final static Boolean   CRASHLYTICS_CAUGHT_EXCEPTION_STATUS = false;
    public final static Boolean   CRASHLYTICS_USER_INFORMATION_STATUS = true;
    public final static Boolean   CRASHLYTICS_META_DATA_STATUS = true;

    //Bluetooth
    public static final int REQUEST_ENABLE_BT = 23;
    public static final long DEVICE_SEARCH_PAUSE = 22000;
    public static final long DEVICE_SEARCH_TIME = 7000;

    /**
     * GUI values
     */
    public static final int GUI_MANUAL = 1;
    /**
     * GUI_MANUAL is the mode StopGps builds once a GPS measurement finishes.
     */
    public static final int GUI_GPS = 2;
    public static final int GUI_MEASURE_SELECTED = 3;
    public static final int GUI_POI_MANUAL = 4;
    public static final int GUI_POI_GPS = 5;
    public static final int GUI_POI_MANUAL_ENTER = 6;

    /**
     * GroupsDB values
     */
    public static final int ALL_GROUPS = -1;

    /**
     * Files path
     */
    public static final String AREAS_PATH = "areas";
    public static final String DISTANCES_PATH = "distances";
    public static final String GROUPS_PATH = "groups";

    /**
     * Connection related constants
     */
    public static final int TIMEOUT_CONNECTION = 7000;
    public static final int TIMEOUT_SOCKET = 7000;
    public static final String CONTACT_EMAIL = "contact@app-server.example";

    /**
     * Connection result codes: CONNECTED is 0 and each failure kind has its own nonzero code.
     */
    public static final int TIMEOUT_CONNECTION_ERR = 1;
    public static final int TIMEOUT_SOCKET_ERR = 2;
    public static final int CONNECTED = 0;
    public static final int BAD_RESPONSE = 3;

    /**
     * Marked strokes are wider than the defaults: 5 against 3 for distances and 3 against 1 for
     * areas.
     */
    public static final int DEFAULT_DISTANCE_STROKE = 3;
    public static final int DEFAULT_AREA_STROKE = 1;

    public static final int MARKED_DISTANCE_STROKE = 5;
    public static final int MARKED_AREA_STROKE = 3;

    public static final long LOCATION_UPDATE_TIME = 400; // ms
    public static final float LOCATION_UPDATE_DISTANCE = 1; // m
    /**
     * Repeats the 1 m update distance as a double.
     */
    public static final double LOCATION_UPDATE_DISTANCE_D = 1; // m

}
