/*
 * Turns a GIF stream into a looping AnimationDrawable. The whole stream is decoded with Movie,
 * then drawn at fixed steps into separate bitmap frames that are built ahead of time. A stream
 * that cannot be decoded raises IOException.
 */
package lt.bratero.fieldsareameasure.utils.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A GIF as a looping AnimationDrawable: the GIF is decoded with Movie and drawn at steps of
 * FRAME_MS into one bitmap frame each.
 */
public class GifAnimationDrawable extends AnimationDrawable {

    private static final int FRAME_MS = 100;

    public GifAnimationDrawable(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();
        Movie movie = Movie.decodeByteArray(data, 0, data.length);
        // A null result or a zero size both mean the data could not be decoded.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            throw new IOException("Not a GIF");
        }

        int duration = movie.duration();
        int time = 0;
        // The do-while gives at least one frame, even when the duration is 0, as with a still
        // image.
        do {
            Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            movie.setTime(time);
            movie.draw(new Canvas(frame), 0, 0);
            addFrame(new BitmapDrawable(null, frame), FRAME_MS);
            // For example, a duration of 250 ms draws frames at 0, 100 and 200 ms, so one loop
            // takes 300 ms.
            time += FRAME_MS;
        } while (time < duration);
        setOneShot(false);
    }
}
