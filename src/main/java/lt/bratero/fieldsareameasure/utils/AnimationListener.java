package lt.bratero.fieldsareameasure.utils;

import android.view.animation.Animation;

/**
 * Animation listener with empty start and repeat, so callers override only onAnimationEnd.
 */
public abstract class AnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
