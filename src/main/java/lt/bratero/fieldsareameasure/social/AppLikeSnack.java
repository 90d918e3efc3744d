/*
 * Asks the user whether they like the app, either as a Material Snackbar that closes itself after
 * seven seconds or as a custom view that slides up from below. On the custom view, the positive
 * button saves the like in Preferences, grows the view to the full screen height and then switches
 * the drawer activity to the social fragment. The negative button slides the view back down and
 * hides it. The animations and the delayed dismiss run on the thread whose Looper the object's
 * Handler was bound to when it was created.
 */
package lt.bratero.fieldsareameasure.social;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.utils.AnimationListener;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.ResizeAnimation;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.FragmentSocial;

public class AppLikeSnack {

    /**
     * Binds to the Looper of the thread that creates this object, so the object must be built on a
     * thread that has one, normally the UI thread.
     */
    Handler handler = new Handler();

    public void showSnack(View view){
        // LENGTH_INDEFINITE keeps the bar on screen until the delayed dismiss below. The yes
        // action only shows a toast and saves nothing.
        final Snackbar bar = Snackbar.make(view,
                " Did you liked this app? ",
                Snackbar.LENGTH_INDEFINITE);
        bar.setAction("yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Handle click
                Toast.makeText(v.getContext(), "Show the love!", Toast.LENGTH_LONG).show();
            }


        });
        bar.show();
        // Closes the bar after 7000 ms even if the user never answers.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bar.dismiss();
            }
        }, 7000);
    }

    public void showSnack(View snack, boolean show){
        snack.setVisibility(View.VISIBLE);
        // Slides the view from one view height below its place up to its place. For example, a 120
        // px view starts 120 px lower and rises to offset 0 over 500 ms. If the view has not been
        // laid out yet, getHeight is 0 and the view appears without moving.
        TranslateAnimation animate = new TranslateAnimation(0,0, snack.getHeight(),0);
        animate.setDuration(500);
        snack.startAnimation(animate);
        snack.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFullScreenAndSocial(snack);
                // Saved when the button is clicked, before the resize animation ends and the
                // social fragment opens.
                Preferences.setApplicationLiked(App.getContext(), true);
            }
        });
        snack.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss(snack);
            }
        });
    }

    /**
     * Grows the prompt to the display height over 300 ms, then opens the social fragment and hides
     * the prompt. The cast in onAnimationEnd only works if App.getContext returns the
     * ActivityDrawer instance.
     */
    public void toFullScreenAndSocial(View snack){
        //Opening fragment
        ResizeAnimation resizeAnimation = new ResizeAnimation(
                snack,
                getScreenHeight()
        );
        resizeAnimation.setDuration(300);
        resizeAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ((ActivityDrawer)App.getContext()).setCurrentFragment(FragmentSocial.newInstance(), ActivityDrawer.POSITION_GO_SOCIAL);
                snack.setVisibility(View.GONE);
            }
        });
        snack.startAnimation(resizeAnimation);
    }

    public void dissmiss(View snack) {
        // Moves the view down by its own height so it leaves through the bottom edge, and only
        // then sets it GONE, which also frees its layout space.
        TranslateAnimation animate = new TranslateAnimation(0,0,0,snack.getHeight());
        animate.setDuration(500);
        animate.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                snack.setVisibility(View.GONE);
            }
        });
        snack.startAnimation(animate);
    }

    /**
     * Returns the height of the default display in pixels, read through the application context's
     * window manager. The resize animation uses it as its target height.
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        return screenHeight;
    }

}
