/*
 * Gui implementation with empty set-up and clear methods, so it adds, removes and rewires nothing;
 * getType returns 0.
 */
package lt.bratero.fieldsareameasure.gui;

import android.content.Context;
import android.widget.FrameLayout;

import lt.bratero.fieldsareameasure.models.MeasuringModel;

public class PoiManualGui implements Gui {

    @Override
    public void setGui(Context ctx, FrameLayout rootView, MeasuringModel measuringModel) {

    }

    @Override
    public void clearGuiWithMeasure() {

    }

    @Override
    public void clearGui() {

    }

    @Override
    public int getType() {
        return 0;
    }


}
