/*
 * Puts the GPS measuring controls on screen and ties them to location updates. setGui inflates the
 * action bar and the calculations bar into the given frame and animates them in. It also creates a
 * StartStopGpsController in its StartGps state, registers that controller as a location listener
 * and requests high accuracy. clearGui reverses this: it animates and removes both bars, restores
 * the free-mode map click, detaches the controller from location updates and returns to balanced
 * power accuracy.
 */
package lt.bratero.fieldsareameasure.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.MapClick;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.states.start_stop_gps_states.StartGps;
import lt.bratero.fieldsareameasure.states.start_stop_gps_states.StartStopGpsController;
import lt.bratero.fieldsareameasure.utils.Animations;
import lt.bratero.fieldsareameasure.utils.Calculations;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

public class GpsGui implements Gui {
    private View actionButtonsBar, calculationsBar;
    private FrameLayout rootView;
    private Context ctx;

    @Override
    public void setGui(Context context, FrameLayout layout, MeasuringModel model) {
        // ctx and rootView are kept for clearGui, so setGui must run before any clear call.
        ctx = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View childLayout = inflater.inflate(R.layout.gui_gps, null);
        rootView = layout;
        actionButtonsBar = childLayout;
        rootView.addView(childLayout);
        // Listener setup must come after addView, because its views are looked up through
        // rootView. It must also come before the registration below, which reads from Data the
        // controller that setup creates.
        setButtonListeners();
        addCalculationsBar(context, inflater, layout);
        Animations.bottomUp(context, actionButtonsBar);
        Animations.topDown(context, calculationsBar);
        // App.getContext() must be an ActivityDrawer here and in clearGui, otherwise the cast
        // throws ClassCastException.
        ActivityDrawer drawer = (ActivityDrawer) App.getContext();
        drawer.locationApiClient.addLocationListener(Data.getInstance().getStartStopGpsController());
        drawer.locationApiClient.requestHighAccuracy();

    }

    @Override
    public void clearGuiWithMeasure() {
        // Does the same teardown as clearGui, then removes the current measuring when there is
        // one.
        clearGui();
        if (Data.getInstance().getCurrentMeasuring() != null)
            Data.getInstance().getCurrentMeasuring().remove();
    }

    @Override
    public void clearGui() {
        Animations.bottomDown(ctx, actionButtonsBar);
        Animations.topUp(ctx, calculationsBar);
        rootView.removeView(actionButtonsBar);
        rootView.removeView(calculationsBar);
        if (Data.getInstance().getMap() != null)
            Data.getInstance().getMap().setOnMapClickListener(MapClick.freeModeClick);
        ActivityDrawer drawer = (ActivityDrawer) App.getContext();
        // Stops updates to the controller held in Data and lowers the accuracy request raised in
        // setGui.
        drawer.locationApiClient.deactivate(Data.getInstance().getStartStopGpsController());
        drawer.locationApiClient.setRequestBalancedPowerAccuracy();
    }

    @Override
    public int getType() {
        // GPS mode
        return Cons.GUI_GPS;
    }

    private void setButtonListeners() {
        LinearLayout block = (LinearLayout) rootView.findViewById(R.id.start_stop);
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap hands off to the controller's current state, so what the button does
                // follows that state.
                Data.getInstance().getStartStopGpsController().getState().doAction();
            }
        });
        ImageView startStopIcon = (ImageView) rootView.findViewById(R.id.start_stop_icon);
        TextView startStopText = (TextView) rootView.findViewById(R.id.start_stop_text);
        // A new controller is stored in Data each time this GUI is set, and it starts in the
        // StartGps state.
        Data.getInstance().setStartStopGpsController(new StartStopGpsController(startStopIcon, startStopText));
        Data.getInstance().getStartStopGpsController().setState(new StartGps());

    }


    private void addCalculationsBar(Context ctx, LayoutInflater inflater, FrameLayout layout) {
        calculationsBar = inflater.inflate(R.layout.manual_path_calculations, null);
        layout.addView(calculationsBar);
        Calculations.getInstance().iniDistance(ctx);
    }
}
