/*
 * Puts the shared start/stop control into its "start" look and checks, when the control is
 * pressed, that a map and a last known position exist before moving the controller to the stop
 * state. Creating the state has side effects: it sets the button icon and label through the
 * controller held by Data, and it inflates a signal-lost view into the main frame. doAction does
 * not record points itself. It only replaces the controller's state with a new StopGps, and the
 * controller accepts location fixes only while that state is active.
 */
package lt.bratero.fieldsareameasure.states.start_stop_gps_states;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.utils.Animations;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

/**
 * Class for start gps button state when is showing "start" button
 */
public class StartGps implements StartStopGps {

    /**
     * Signal-lost banner inflated and added to the main frame each time a StartGps is constructed;
     * showGpsLost toggles it.
     */
    private View signalLostView;

    /**
     * Constructor for start gps state, it is changing button image and text
     */
    public StartGps() {
        Data.getInstance().getStartStopGpsController().getButton().setImageResource(R.drawable.ic_play_arrow_white_24dp);
        Data.getInstance().getStartStopGpsController().getText().setText(App.getContext().getString(R.string.start_measuring));
        LayoutInflater inflater = (LayoutInflater)App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false applies the frame's layout params without attaching
        // the view, so the explicit addView on the next line is what puts it on screen.
        signalLostView = inflater.inflate(R.layout.signal_lost, Data.getInstance().getMainFrame(), false);
        Data.getInstance().getMainFrame().addView(signalLostView);
    }

    /**
     * Start measuring with Gps
     */
    @Override
    public void doAction() {
        Data data = Data.getInstance();
        // With no map there is nowhere to draw, so only a toast is shown and the state stays
        // StartGps.
        if (data.getMap() == null) {
            Toast.makeText(App.getContext(), R.string.error_happen, Toast.LENGTH_LONG).show();
        } else {
            // The cast throws ClassCastException if the app context is not an ActivityDrawer.
            ActivityDrawer activity = (ActivityDrawer) App.getContext();
            // With no last known fix the state is left unchanged, so measuring never starts
            // without a position.
            if (activity.locationApiClient.getLastLocation() == null) {
                Toast.makeText(App.getContext(), R.string.no_position_signal, Toast.LENGTH_LONG).show();
            } else {
                data.getStartStopGpsController().setState(new StopGps());
            }
        }
    }

    /**
     * Shows the banner with the blink animation, or plays bottomDown and sets it GONE so it takes
     * no layout space.
     */
    private void showGpsLost(boolean show) {
        if (show) {
            Animations.blink(App.getContext(), signalLostView);
            signalLostView.setVisibility(View.VISIBLE);
        } else {
            Animations.bottomDown(App.getContext(), signalLostView);
            signalLostView.setVisibility(View.GONE);
        }
    }
}
