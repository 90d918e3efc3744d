/*
 * Fetches a small JSON document in the background, reads its "image" and "url" fields, and loads
 * the image as a drawable. GIF links go through Utils.getGif and other links through
 * Utils.getBitmap. doInBackground fills the url and img fields, and onPostExecute then hands them
 * to the listener on the UI thread. The listener gets onAdParsed when an image was produced, and
 * onAdParsingFail otherwise.
 */
package lt.bratero.fieldsareameasure;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Utils;

/**
 * Loads the house ad (Cons.AD_URL: JSON with "image" and "url") and reports it on the UI thread.
 * Used by the basic build only.
 */
public class AsyncAdParsing extends AsyncTask<Void, Void, Boolean> {

    private final Activity activity;
    private final AdParsing listener;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these one after the
     * other, so the UI thread sees the values set in the background.
     */
    private String url;
    private Drawable img;

    public AsyncAdParsing(Activity activity, AdParsing listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            InputStream in = new URL(Cons.AD_URL).openStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads the whole response into memory before parsing, because JSONObject needs the
            // complete text.
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            String image = json.getString("image");
            url = json.getString("url");
            // The check ignores case, so both "ad.GIF" and "ad.gif" take the animated path.
            if (image.toLowerCase().endsWith(".gif")) {
                img = Utils.getGif(image);
            } else {
                Bitmap bitmap = Utils.getBitmap(image);
                // A failed decode leaves img null, so the method returns false.
                img = bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
            }
            return img != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean parsed) {
        if (parsed) {
            listener.onAdParsed(url, img);
        } else {
            listener.onAdParsingFail();
        }
    }

    public interface AdParsing {
        void onAdParsed(String url, Drawable img);

        void onAdParsingFail();
    }
}
