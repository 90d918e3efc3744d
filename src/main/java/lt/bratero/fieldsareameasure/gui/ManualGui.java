/*
 * Builds and tears down the manual measuring screen. setGui inflates a bottom action bar and a top
 * calculations bar into the given root layout and slides them in. It then runs the measuring's
 * calculations and sends map taps to MapClick.drawClick. The undo, delete, next and back buttons
 * act on state held in the Data singleton: the current measuring, the selected marker and the
 * add/delete state controller. clearGui reverses this and restores MapClick.freeModeClick. It uses
 * fields that only setGui assigns, so setGui must run first.
 */
package lt.bratero.fieldsareameasure.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;

import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.MapClick;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.states.add_delete_states.AddDeleteStatesController;
import lt.bratero.fieldsareameasure.states.add_delete_states.AddState;
import lt.bratero.fieldsareameasure.states.add_delete_states.DeleteState;
import lt.bratero.fieldsareameasure.utils.Animations;
import lt.bratero.fieldsareameasure.utils.Calculations;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Drawing;

public class ManualGui implements Gui {
    /**
     * Layout that both bars are added to and removed from, and the view in which the buttons are
     * looked up.
     */
    private FrameLayout rootView;
    /**
     * Kept from setGui for the hide animations in clearGui and for the toasts shown by the button
     * listeners.
     */
    private Context ctx;
    private View actionButtonsBar;
    /**
     * Assigned only in addCalculationsBar, so it is not set when the measuring type is neither
     * Cons.DISTANCE nor Cons.AREA.
     */
    private View calculationsBar;

    @Override
    public void setGui(Context ctx, FrameLayout rootView, MeasuringModel measuringModel) {
        this.ctx = ctx;

        LayoutInflater inflaterAction = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addedView = inflaterAction.inflate(R.layout.gui_manual, null);
        this.rootView = rootView;
        this.actionButtonsBar = addedView;
        rootView.addView(addedView);

        // The calculations bar is chosen before the animations below, which use calculationsBar.
        addCalculationsBar(ctx, inflaterAction, rootView, measuringModel.getMeasuringType());
        Animations.bottomUp(ctx, actionButtonsBar);
        Animations.topDown(ctx, calculationsBar);

        measuringModel.doCalculations();
        // The map may not be ready; when it is null, the click listener is left unchanged.
        if(Data.getInstance().getMap() != null) {
            Data.getInstance().getMap().setOnMapClickListener(MapClick.drawClick);
        }
        // Must run after addView above, because the buttons are found inside rootView.
        setButtonListeners();

    }

    @Override
    public void clearGuiWithMeasure() {
        // Unlike clearGui, this expects a current measuring: with none, the call throws before any
        // view is removed.
        Data.getInstance().getCurrentMeasuring().remove();
        clearGui();
    }

    @Override
    public void clearGui() {
        Animations.bottomDown(ctx, actionButtonsBar);
        Animations.topUp(ctx, calculationsBar);
        rootView.removeView(actionButtonsBar);
        rootView.removeView(calculationsBar);
        // Markers are removed and the measure unmarked before Data's reference is cleared, because
        // after that the measuring can no longer be reached through Data.
        if(Data.getInstance().getCurrentMeasuring() != null) {
            Data.getInstance().getCurrentMeasuring().removeMarkers();
            Data.getInstance().getCurrentMeasuring().unmarkMeasure();
            Data.getInstance().setCurrentMeasuring(null);
        }
        if(Data.getInstance().getMap() != null) {
            // Map taps go back to free mode, replacing the drawClick listener set in setGui.
            Data.getInstance().getMap().setOnMapClickListener(MapClick.freeModeClick);
        }
    }

    @Override
    public int getType() {
        return Cons.GUI_MANUAL;
    }

    /**
     * Wires the four buttons of gui_manual, then stores a new AddDeleteStatesController in Data
     * that starts in DeleteState. The listeners read Data when they are clicked, not when they are
     * set, so they see the controller created at the end.
     */
    private void setButtonListeners() {
        ImageButton undo = (ImageButton)rootView.findViewById(R.id.undo);
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeasuringModel measuringModel = Data.getInstance().getCurrentMeasuring();
                if(measuringModel != null) {
                    measuringModel.undo();
                }
                else {
                    // Shown when undo is pressed while Data holds no current measuring.
                    Toast.makeText(ctx,R.string.error_happen, Toast.LENGTH_LONG).show();
                }

            }
        });

        ImageButton delete = (ImageButton)rootView.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No selected-marker check is made here: the current state gets whatever marker
                // Data holds, null included, and what happens depends on whether the state is
                // AddState or DeleteState.
                Data.getInstance().getAddDeleteState().getState().doAction(Data.getInstance().getSelectedMarker());
            }
        });

        ImageButton next = (ImageButton)rootView.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Data.getInstance().getSelectedMarker() != null) {
                    // Assumes a current measuring exists whenever a marker is selected. A
                    // Cons.MARKER_MID snippet switches to AddState and Cons.MARKER switches to
                    // DeleteState. Any other snippet leaves the state as it was.
                    Marker nextMarker = Data.getInstance().getCurrentMeasuring().getNextMarker(Data.getInstance().getSelectedMarker());
                    // set state
                    if (nextMarker.getSnippet().equals(Cons.MARKER_MID)) {
                        Data.getInstance().getAddDeleteState().setState(new AddState());
                    } else if (nextMarker.getSnippet().equals(Cons.MARKER)) {
                        Data.getInstance().getAddDeleteState().setState(new DeleteState());
                    }
                    // deselect current
                    Drawing.deselectMarker();
                    // select next
                    Drawing.selectMarker(nextMarker);
                }
                else {
                    Toast.makeText(ctx, ctx.getString(R.string.no_point_selected), Toast.LENGTH_LONG).show();
                }

            }
        });

        ImageButton back = (ImageButton)rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Data.getInstance().getSelectedMarker() != null) {
                    // Mirrors the next button but walks to the previous marker; the same snippet
                    // rules pick the state.
                    Marker prevMarker = Data.getInstance().getCurrentMeasuring().getPreviousMarker(Data.getInstance().getSelectedMarker());
                    // set state
                    if (prevMarker.getSnippet().equals(Cons.MARKER_MID)) {
                        Data.getInstance().getAddDeleteState().setState(new AddState());
                    } else if (prevMarker.getSnippet().equals(Cons.MARKER)) {
                        Data.getInstance().getAddDeleteState().setState(new DeleteState());
                    }
                    // deselect current
                    Drawing.deselectMarker();
                    // select prev
                    Drawing.selectMarker(prevMarker);
                }
                else {
                    Toast.makeText(ctx, ctx.getString(R.string.no_point_selected), Toast.LENGTH_LONG).show();
                }

            }
        });


        // The controller is built around the delete button and stored in Data before DeleteState
        // is set, so the delete listener above reaches it through Data.
        AddDeleteStatesController addDeleteStatesController = new AddDeleteStatesController(delete);
        Data.getInstance().setAddDeleteState(addDeleteStatesController);
        addDeleteStatesController.setState(new DeleteState());

    }



    /**
     * Inflates and adds the layout for measureType and initialises the Calculations singleton for
     * distance or area; any other type adds no bar and initialises nothing.
     */
    private void addCalculationsBar(Context ctx, LayoutInflater inflaterAction, FrameLayout rootView, int measureType) {
        // 1 = path, 2 = area
        if(measureType == Cons.DISTANCE) {
            calculationsBar = inflaterAction.inflate(R.layout.manual_path_calculations, null);
            rootView.addView(calculationsBar);
            Calculations.getInstance().iniDistance(ctx);
        }
        else if(measureType == Cons.AREA) {
            // add measure info bar
            calculationsBar = inflaterAction.inflate(R.layout.manual_area_calculations, null);
            rootView.addView(calculationsBar);
            Calculations.getInstance().iniArea(ctx);
        }
    }

}
