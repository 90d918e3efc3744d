// Stand-in for the maker's emailmining library, which would report the user to its own server;
// here it does nothing.
package lt.bratero.emailmining;

import android.app.Activity;

public class EmailMining {

    public static void registerUser(Activity activity) {
    }
}
