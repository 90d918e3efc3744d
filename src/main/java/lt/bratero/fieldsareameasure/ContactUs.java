/*
 * Builds a mailto intent with the contact address and the app name as subject, and starts it
 * through a chooser titled R.string.choose.
 */
package lt.bratero.fieldsareameasure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import lt.bratero.fieldsareameasure.utils.Cons;

/**
 * Opens an email to the app's contact address, through the chooser.
 */
public class ContactUs {

    public static void sendEmail(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Cons.CONTACT_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name));
        Intent chooser = Intent.createChooser(intent, ctx.getString(R.string.choose));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it the framework refuses the start.
        if (!(ctx instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(chooser);
    }
}
