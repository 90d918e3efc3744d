/*
 * Shows the screen for an existing, selected measuring. setGui adds an action bar and a
 * MeasureInfoCard over the root layout. clearGui removes both, unmarks the current measuring in
 * Data, clears it and sets map taps back to free mode. clearGui needs setGui to have run first,
 * because it uses rootView and infoCard.
 */
package lt.bratero.fieldsareameasure.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.MapClick;
import lt.bratero.fieldsareameasure.MeasureInfoCard;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.utils.Animations;
import lt.bratero.fieldsareameasure.utils.Cons;

public class MeasureSelectedGui implements Gui {
    private FrameLayout rootView;
    private View actionButtonsBar;
    private MeasureInfoCard infoCard;


    @Override
    public void setGui(Context ctx, FrameLayout rootView, MeasuringModel measuringModel) {
        LayoutInflater inflaterAction = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addedView = inflaterAction.inflate(R.layout.gui_measure_selected, null);
        this.rootView = rootView;
        this.actionButtonsBar = addedView;
        rootView.addView(addedView);

        addInfoCard(ctx, measuringModel);

    }

    @Override
    public void clearGuiWithMeasure() {
        // Needs a non-null current measuring, because remove is called on it before the views are
        // cleared.
        Data.getInstance().getCurrentMeasuring().remove();
        clearGui();
    }

    @Override
    public void clearGui() {
        rootView.removeView(actionButtonsBar);
        infoCard.remove();
        if(Data.getInstance().getCurrentMeasuring() != null) {
            Data.getInstance().getCurrentMeasuring().unmarkMeasure();
            Data.getInstance().setCurrentMeasuring(null);
        }
        if(Data.getInstance().getMap() != null) {
            Data.getInstance().getMap().setOnMapClickListener(MapClick.freeModeClick);
        }
    }


    @Override
    public int getType() {
        return Cons.GUI_MEASURE_SELECTED;
    }


    private void addInfoCard(Context ctx, MeasuringModel measuringModel) {

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the card to rootView and returns rootView itself,
        // so v is the root layout and the lookup below searches all of it.
        View v = inflater.inflate(R.layout.measure_info_card, rootView);
        View measureCard = v.findViewById(R.id.measureCard);
        Animations.topDown(ctx, measureCard, 200);
        infoCard = new MeasureInfoCard(ctx, v, measuringModel);

    }
}
