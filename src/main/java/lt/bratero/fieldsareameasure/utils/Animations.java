/*
 * Starts view animations defined in animation resources. Each method loads a fresh Animation from
 * the given context and starts it on the view. The overloads with a time argument replace the
 * resource's duration through setDuration and keep its other settings. No method here changes
 * visibility, so callers such as StartGps set it themselves.
 */
package lt.bratero.fieldsareameasure.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import lt.bratero.fieldsareameasure.R;

/**
 * Manages animations
 */
public class Animations {

    public static void bottomUp(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.bottom_up);
        view.startAnimation(animation);
    }

    public static void bottomDown(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.bottom_down);
        view.startAnimation(animation);
    }

    public static void topDown(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.top_down);
        view.startAnimation(animation);
    }

    public static void topUp(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.top_up);
        view.startAnimation(animation);
    }

    /**
     * time goes to setDuration in milliseconds, so 300 makes the slide last 300 ms.
     */
    public static void topDown(Context ctx, View view, int time) {
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.top_down);
        animation.setDuration(time);
        view.startAnimation(animation);
    }

    public static void topUp(Context ctx, View view, int time) {
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.top_up);
        animation.setDuration(time);
        view.startAnimation(animation);
    }

    /**
     * Only the duration of each run is set here; repeat behaviour comes from the fade_infinite
     * resource.
     */
    public static void fadeInfinite(Context ctx, View view, int time) {
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.fade_infinite);
        animation.setDuration(time);
        view.startAnimation(animation);
    }

    public static void blink(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.blink);
        view.startAnimation(animation);
    }
}
