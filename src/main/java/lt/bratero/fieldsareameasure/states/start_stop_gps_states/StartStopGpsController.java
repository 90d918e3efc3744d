/*
 * Holds the current start/stop state along with the button image and label that each state
 * restyles, and receives location updates. onLocationChanged adds a point to Data's current
 * measuring only while the state is a StopGps, so location updates are ignored under StartGps or a
 * null state. The state starts null and changes only through setState, which StartGps and StopGps
 * call from doAction.
 */
package lt.bratero.fieldsareameasure.states.start_stop_gps_states;

import android.location.Location;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.LatLng;

import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.utils.Mathematics;

/**
 * Controller class for start stop button
 * Shows right button image and text
 */
public class StartStopGpsController implements LocationSource.OnLocationChangedListener {

    /**
     * Null until a state is set; StopGps sets it back to null when a measurement finishes.
     */
    private StartStopGps state;
    private ImageView button;
    private TextView text;

    public StartStopGpsController(ImageView button, TextView text) {
        this.button = button;
        this.text = text;

    }

    public StartStopGps getState() {
        return state;
    }

    public void setState(StartStopGps state) {
        this.state = state;
    }

    public ImageView getButton() {
        return button;
    }

    public TextView getText() {
        return text;
    }

    /**
     * Each accepted fix is appended to the current measuring, and the camera follows it.
     */
    @Override
    public void onLocationChanged(Location location) {
        Data data = Data.getInstance();
        MeasuringModel measuringModel = data.getCurrentMeasuring();
        if (location != null && measuringModel != null) {
            if (state instanceof StopGps) {
                LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
                // The first point is always taken, and later ones must be under 250 from the last
                // point in the unit Mathematics.distanceBetween returns. For example, a fix 300
                // away is dropped, while the next fix near the last point is kept.
                if (measuringModel.getLastPoint() == null || Mathematics.distanceBetween(measuringModel.getLastPoint(), currentPosition) < 250) {
                    measuringModel.addPoint(currentPosition);
                    data.getMap().animateCamera(CameraUpdateFactory.newLatLng(currentPosition));
                }
            }
        }
    }
}
