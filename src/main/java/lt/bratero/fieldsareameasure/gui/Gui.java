/*
 * Contract for a mode overlay: setGui attaches it, clearGui detaches it, clearGuiWithMeasure also
 * drops the measure, and getType names the mode.
 */
package lt.bratero.fieldsareameasure.gui;

import android.content.Context;
import android.widget.FrameLayout;

import lt.bratero.fieldsareameasure.models.MeasuringModel;

public interface Gui {
    public void setGui(Context context, FrameLayout layout, MeasuringModel model);
    public void clearGuiWithMeasure();
    public void clearGui();
    public int getType();
}
