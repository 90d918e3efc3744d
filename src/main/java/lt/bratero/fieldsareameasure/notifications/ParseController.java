/*
 * Subscribes the device through Parse to a push channel named after the user's country. It records
 * in default shared preferences that this was done, so callers can check isCountryAdded and skip
 * repeats.
 */
package lt.bratero.fieldsareameasure.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import lt.bratero.fieldsareameasure.utils.Utils;

public class ParseController {

    public static final String COUNTRY_ADDED = "country_added";


    /**
     * Nothing happens for an empty country. Otherwise the subscription and installation save run
     * in the background, and the flag is set at once without waiting for either to succeed.
     */
    public static void addCountry(Context ctx) {
        String userCountry = Utils.getUserCountry(ctx);
        if (!userCountry.isEmpty()) {
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            subscribe(userCountry);
            installation.saveInBackground();
            setCountryAdded(ctx);
        }
    }

    public static boolean isCountryAdded(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(COUNTRY_ADDED, false);
    }

    /**
     * commit writes synchronously, so isCountryAdded sees the flag straight after.
     */
    public static void setCountryAdded(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sEdit = sharedPref.edit();
        sEdit.putBoolean(COUNTRY_ADDED, true);
        sEdit.commit();
    }

    public static void subscribe(String channel) {
        // Empty channel names are skipped, and failures in the background call are only logged.
        if (channel.isEmpty()) return;
        ParsePush.subscribeInBackground(formatChannelName(channel), new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    Log.d("com.parse.push", "successfully subscribed to the  channel.");
                } else {
                    Log.e("com.parse.push", "failed to subscribe", e);
                }
            }
        });
    }

    /**
     * Spaces become underscores, non-ASCII characters go through Utils.replaceNonAscii, then the
     * name is lowercased; for example, "New Zealand" becomes "new_zealand".
     */
    private static String formatChannelName(String channel) {
        return Utils.replaceNonAscii(channel.replace(" ", "_")).toLowerCase();
    }

}
