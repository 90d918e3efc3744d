/*
 * Animates a view's layout height in a straight line between two values, asking for a new layout
 * at each step.
 */
package lt.bratero.fieldsareameasure.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes a view's height from its current height to targetHeight.
 */
public class ResizeAnimation extends Animation {

    private final View view;
    private final int startHeight;
    private final int targetHeight;

    public ResizeAnimation(View view, int targetHeight) {
        this.view = view;
        // Read once in the constructor, so the view must already be laid out; an unmeasured view
        // gives 0 here.
        this.startHeight = view.getHeight();
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, from 100 to 300 at time 0.5 gives 100 + 200 * 0.5 = 200; the cast drops any
        // fraction.
        view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that the view's size changes during the animation.
        return true;
    }
}
