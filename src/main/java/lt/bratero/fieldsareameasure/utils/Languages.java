/*
 * Looks up display names for locale codes through two parallel string-array resources. The chosen
 * locale is stored in the default shared preferences under the "locale" key. setDisplayLanguage
 * reads that value, writes it back, and applies it as the process default Locale and as the
 * resources' configuration.
 */
package lt.bratero.fieldsareameasure.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lt.bratero.fieldsareameasure.Analytics;
import lt.bratero.fieldsareameasure.R;

public class Languages {

    public static final String LOCALE = "locale";

    /**
     * reads current locale name
     */
    public static String getLocaleName(Context ctx, String localeCode) {
        // The arrays are parallel: the name at index i belongs to the code at index i.
        List<String> localesNames = Arrays.asList(ctx.getResources().getStringArray(R.array.locales_names));
        List<String> localesCodes = Arrays.asList(ctx.getResources().getStringArray(R.array.locales_codes));

        String localeName = "";

        try {
            int localeCodePosition = localesCodes.indexOf(localeCode);

            // When the exact code is not listed, the part before "_" is matched as a substring
            // against each code and the first hit wins. For example, code "de_AT" would match a
            // listed "de_DE" through "de".
            if (localeCodePosition == -1)
            {
                String[] locale = localeCode.split("_");
                for (int i=0; i < localesCodes.size(); i++)
                {
                    if (localesCodes.get(i).contains(locale[0]))
                    {
                        localeCodePosition = i;
                        break;
                    }
                }
            }

            // If nothing matched, the position stays -1 and get throws. The catch logs it and the
            // method returns the empty name; a null code fails the same way at split.
            localeName = localesNames.get(localeCodePosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (localeName.isEmpty()) {
            localeName = "";
        }

        return localeName;
    }


    /**
     * Sets language for application
     */
    public static void setDisplayLanguage(Context ctx) {
        String separator = ctx.getString(R.string.lang_separator);

        // Splits the stored locale on the separator from resources. One part gives a language-only
        // Locale and is reported to analytics. Two or more parts use the first two as language and
        // country; with a separator of "_", "lt_LT" gives language lt and country LT.
        String[] fullLocale = getSelectedLocale(ctx).split(separator);
        // Writing the value back persists the default that getSelectedLocale derives from
        // Locale.getDefault() when nothing was stored yet.
        setSelectedLocale(ctx, getSelectedLocale(ctx));
        // en-US remains only when the split yields no parts, as with a stored value made only of
        // separators.
        Locale locale = new Locale("en", "US");

        if(fullLocale.length == 1) {
            locale = new Locale(fullLocale[0]);
            Analytics.sendBadBehaviorStatistics("setDisplayLanguage", "split failure on "+fullLocale[0]);
        } else if(fullLocale.length > 1) {
            locale = new Locale(fullLocale[0], fullLocale[1]);
        }

        if (locale != null) {
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Updates the configuration of this context's resources, so strings fetched through
            // them afterwards use the new locale.
            ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
        }
    }

    /**
     * Returns active locale
     */
    public static String getSelectedLocale(Context context) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, falls back to the current default Locale's toString form, such as
        // "en_US".
        return sharedPref.getString(LOCALE, Locale.getDefault().toString());
    }

    /**
     * Save active locale to preferences
     */
    public static void setSelectedLocale(Context context, String locale) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sEdit = sharedPref.edit();
        sEdit.putString(LOCALE, locale);
        // commit writes synchronously and returns only once the value is stored.
        sEdit.commit();
    }

}
