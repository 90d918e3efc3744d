/*
 * Static getters and setters over the app's default shared preferences, with one public key
 * constant for each stored setting. Each getter supplies the default used until a value is
 * written. The unit defaults are "km" and "ha", the measure type defaults to Cons.AREA, the
 * first-run and tutorial flags default to true, other flags to false, and the counter to 0. Each
 * setter writes one value and commits it synchronously. "km" and "ha" are among the labels that
 * Mathematics.convertDistance and convertArea recognize.
 */
package lt.bratero.fieldsareameasure.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    /**
     * These strings are the stored names, so renaming one loses any value already saved under the
     * old name.
     */
    public static final String DISTANCE_UNIT = "distance_unit";
    public static final String AREA_UNIT = "area_unit";
    public static final String KEEP_SCREEN_ON = "keep_screen_on";
    public static final String FIRST_RUN = "first_run";
    public static final String SELECTED_MEASURE_TYPE = "selected_measure_type";
    public static final String SHOW_TUTORIAL = "show_tutorial";
    public static final String CREATIONS_DONE = "creations_done";
    public static final String APPLICATION_LIKED = "application_liked";
    public static final String TURN_ON_GPS_SKIP = "turn_on_gps_skip";

    public static String getDistanceUnit(Context c){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        // Returns "km" when no distance unit has been saved.
        return settings.getString(DISTANCE_UNIT,"km");
    }

    public static String getAreaUnit(Context c){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        // Returns "ha" when no area unit has been saved.
        return settings.getString(AREA_UNIT,"ha");
    }

    public static void setDistanceUnit(Context c, String unit){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor sEdit = sharedPref.edit();
        sEdit.putString(DISTANCE_UNIT,unit);
        // commit() blocks until the write finishes, and its boolean result is not checked.
        sEdit.commit();
    }

    public static void setAreaUnit(Context c, String unit){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor sEdit = sharedPref.edit();
        sEdit.putString(AREA_UNIT,unit);
        sEdit.commit();
    }

    /**
     * One-way: this only stores true, and nothing in this class clears it.
     */
    public static void setSkipTurnOnGpsDialog(Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor sEdit = sharedPref.edit();
        sEdit.putBoolean(TURN_ON_GPS_SKIP,true);
        sEdit.commit();
    }

    public static boolean isSkipTurnOnGpsDialog(Context c){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        return settings.getBoolean(TURN_ON_GPS_SKIP, false);
    }

    /**
     * False when the key is absent; this class has no setter for it.
     */
    public static boolean isKeepScreenOn(Context c){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        return settings.getBoolean(KEEP_SCREEN_ON, false);
    }

    /**
     * True until setFirstRunCompleted stores false.
     */
    public static boolean isFirstRun(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(FIRST_RUN, true);
    }

    public static void setFirstRunCompleted(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( context );
        SharedPreferences.Editor sEdit = sharedPref.edit();
        sEdit.putBoolean(FIRST_RUN, false );
        sEdit.commit();
    }

    public static int getSelectedMeasureType(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to Cons.AREA when no type has been stored.
        return sharedPref.getInt(SELECTED_MEASURE_TYPE, Cons.AREA);
    }

    public static void setSelectedMeasureType(Context context, int selectedType){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( context );
        SharedPreferences.Editor sEdit = sharedPref.edit();
        sEdit.putInt(SELECTED_MEASURE_TYPE, selectedType );
        sEdit.commit();
    }

    /**
     * The overloads differ only in arity: one argument reads the flag, which defaults to true, and
     * two arguments write it.
     */
    public static boolean showTutorial(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(SHOW_TUTORIAL, true);
    }

    public static void showTutorial(Context context, boolean show){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sEdit = sharedPref.edit();
        sEdit.putBoolean(SHOW_TUTORIAL, show);
        sEdit.commit();
    }

    public static int getCreationsDone(Context ctx){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPref.getInt(CREATIONS_DONE, 0);
    }

    /**
     * Reads the stored count, treating a missing value as 0, adds one and writes it back; for
     * example, 4 becomes 5.
     */
    public static void incrementCreationsDone(Context ctx){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        int creationsDone = sharedPref.getInt(CREATIONS_DONE, 0);
        creationsDone +=1;
        SharedPreferences.Editor sEdit = sharedPref.edit();
        sEdit.putInt(CREATIONS_DONE, creationsDone);
        sEdit.commit();
    }

    public static boolean isApplicationLiked(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(APPLICATION_LIKED, false);
    }

    /**
     * Stores whichever value is passed, so the liked flag can be set back to false.
     */
    public static void setApplicationLiked(Context context, boolean liked){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sEdit = sharedPref.edit();
        sEdit.putBoolean(APPLICATION_LIKED, liked);
        sEdit.commit();
    }

}
