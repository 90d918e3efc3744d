/*
 * Ends a GPS measurement when the stop control is pressed. It checks that enough points were
 * recorded for the measuring type, stops location updates, turns the points into a line or polygon
 * model, switches the map drawing state and rebuilds the manual GUI around the new model. The
 * constructor restyles the shared button to its stop look. With too few points, only an error
 * dialog is shown and the state stays StopGps, so the controller keeps adding points.
 */
package lt.bratero.fieldsareameasure.states.start_stop_gps_states;

import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.dialogs.ErrorDialogs;
import lt.bratero.fieldsareameasure.gui.GuiFactory;
import lt.bratero.fieldsareameasure.models.LineModel;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.models.PolygonModel;
import lt.bratero.fieldsareameasure.states.map_states.AreaDrawingState;
import lt.bratero.fieldsareameasure.states.map_states.DistanceDrawingState;
import lt.bratero.fieldsareameasure.utils.Colors;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Mathematics;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

/**
 * Class for start gps button state when is showing "stop" button
 */
public class StopGps implements StartStopGps {

    public StopGps() {
        Data.getInstance().getStartStopGpsController().getButton().setImageResource(R.drawable.ic_stop_white_24dp);
        Data.getInstance().getStartStopGpsController().getText().setText(App.getContext().getString(R.string.stop_measuring));

    }

    /**
     * Stop measuring with gps and updates some state and variables
     */
    @Override
    public void doAction() {
        Data data = Data.getInstance();

        if (data.getCurrentMeasuring() == null) {
            Toast.makeText(App.getContext(), R.string.error_happen, Toast.LENGTH_LONG).show();
        } else {

            // Minimum point count is 4 for AREA, 2 for DISTANCE and 4 for any other type through
            // the default.
            int ptNumber = 4;
            if(data.getCurrentMeasuring().getMeasuringType() == Cons.AREA){
                ptNumber = 4;
            } else if(data.getCurrentMeasuring().getMeasuringType() == Cons.DISTANCE){
                ptNumber = 2;
            }

            // For example, a distance with 1 point opens the not-enough-points dialog, while one
            // with 2 points goes on to finish.
            if (data.getCurrentMeasuring().getPoints().size() >= ptNumber) {
                ActivityDrawer activity = (ActivityDrawer) App.getContext();
                // Unregisters the controller as location listener so no more points arrive, then
                // switches the request to balanced power accuracy.
                activity.locationApiClient.deactivate(Data.getInstance().getStartStopGpsController());
                activity.locationApiClient.setRequestBalancedPowerAccuracy();
                GuiFactory builder = new GuiFactory();
                MeasuringModel measuringModel = null;
                // The model kind comes from data.getTool(), not from the measuring type checked
                // above; for any tool other than DISTANCE or AREA, measuringModel stays null and
                // no GUI is built.
                switch (data.getTool()) {
                    case Cons.DISTANCE:
                        measuringModel = new MeasuringModel(new LineModel(data.getCurrentMeasuring().getPoints()), Cons.DISTANCE, true);
                        data.getMapStatesController().setCurrentState(new DistanceDrawingState());
                        break;
                    case Cons.AREA:
                        List<LatLng> pointsFromGps = data.getCurrentMeasuring().getPoints();

                        // polygon needs an even number of points, so a mid point closes it
                        if (pointsFromGps.size() % 2 != 0) {
                            // Adds the midpoint of the last and first points to the list returned
                            // by getPoints, so 5 recorded points become 6 before the polygon is
                            // built.
                            pointsFromGps.add(Mathematics.getMidPoint(pointsFromGps.get(pointsFromGps.size() - 1), pointsFromGps.get(0)));
                        }
                        measuringModel = new MeasuringModel(new PolygonModel(pointsFromGps, Colors.GREEN), Cons.AREA, true);
                        data.getMapStatesController().setCurrentState(new AreaDrawingState());
                        break;
                }
                // The old measuring GUI is cleared and the controller state set to null before the
                // new GUI is built, so later location fixes are ignored.
                data.getGui().clearGuiWithMeasure();
                data.getStartStopGpsController().setState(null);
                if (measuringModel != null) {
                    builder.buildGui(Cons.GUI_MANUAL, measuringModel);
                }
            } else {
                ErrorDialogs.notEnoughPoints(App.getContext());
            }
        }
    }
}
