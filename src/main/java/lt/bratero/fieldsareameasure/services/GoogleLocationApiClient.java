/*
 * Wraps a Google Play services client bound to the fused location provider, and also acts as the
 * map's LocationSource and as the receiver of external GPS fixes. initMGoogleApiClient must run
 * before onStart or onStop, since both dereference the client it builds. When the client connects,
 * onConnected marks the state as running, requests balanced updates, may attach the GPS controller
 * as a listener, and pushes the last known fix unless bluetooth mode is on. Every fix goes through
 * updateLocation, which stores it and forwards it to the map listener and to one other listener.
 * In bluetooth mode, fused updates are dropped in onLocationChanged, so only
 * onExternalLocationChanged feeds fixes.
 */
package lt.bratero.fieldsareameasure.services;

import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.LocationSource;

import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.external_gps.GPSLocationMaker;
import lt.bratero.fieldsareameasure.states.start_stop_gps_states.StartStopGpsController;
import lt.bratero.fieldsareameasure.states.start_stop_gps_states.StopGps;
import lt.bratero.fieldsareameasure.utils.Cons;

public class GoogleLocationApiClient implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationSource,
        LocationListener, GPSLocationMaker.LocationUpdateListener {


    private static final int MAX_RETRY_COUNT = 5;
    /**
     * High-accuracy request: the interval and minimum displacement come from Cons, and no fastest
     * interval is set; only requestHighAccuracy uses it.
     */
    private static final LocationRequest REQUEST_HIGH_ACCURACY = LocationRequest.create()
            .setInterval(Cons.LOCATION_UPDATE_TIME)
            .setSmallestDisplacement(Cons.LOCATION_UPDATE_DISTANCE)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /**
     * Balanced request: the desired interval is 5000 ms, but updates may arrive as often as every
     * 2000 ms, filtered by the same minimum displacement; it is applied on each connect.
     */
    private static final LocationRequest REQUEST_BALANCED_POWER_ACCURACY = LocationRequest.create()
            .setFastestInterval(2000)
            .setInterval(5000)
            .setSmallestDisplacement(Cons.LOCATION_UPDATE_DISTANCE)
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

    /**
     * States of the GoogleApiClient connection used to decide whether location requests can be made
     */
    public static int API_STATE_NULL = 0, API_STATE_SERVICE_DISCONNECTED = 1, API_STATE_NETWORK_LOST = 2, API_STATE_RECREATING = 3, API_STATE_UP_AND_RUNNING = 4;
    /**
     * Request code handed to startResolutionForResult in onConnectionFailed, so the resolution's
     * activity result comes back to act with this code.
     */
    public static int RESOLUTION_FOR_GOOGLE_API_CLIENT = 51;

    /**
     * Built by initMGoogleApiClient or replaced through the setter; onStart, onStop and every
     * fused-provider call dereference it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Used for toasts, for building the client and for launching resolutions; onStart replaces it
     * so later dialogs attach to the current activity.
     */
    Activity act;
    /**
     * Single slot for the non-map consumer of fixes: addLocationListener overwrites it, and
     * bindGpsStateIfMeasuringActive can set it to the GPS controller.
     */
    private OnLocationChangedListener locationChangedListener;

    /**
     * Set by the map through activate and cleared by deactivate; while null, fixes are only stored
     * and passed to locationChangedListener.
     */
    private OnLocationChangedListener mapLocationChangedListener;

    /**
     * Only API_STATE_UP_AND_RUNNING lets requestHighAccuracy and setRequestBalancedPowerAccuracy
     * register updates; any other value makes them show an error toast.
     */
    private int apiState = API_STATE_NULL, retryCount = 0;
    private Location lastUpdatedLocation = null;
    /**
     * When true, fused-provider fixes are ignored and the last fix is no longer fetched on
     * connect.
     */
    private boolean bluetooth = false;

    public GoogleLocationApiClient(Activity act) {
        this.act = act;
        bluetooth = false;
    }

    public void initMGoogleApiClient(){
        // RECREATING differs from UP_AND_RUNNING, so a request call made before onConnected shows
        // the error toast instead of registering.
        apiState = API_STATE_RECREATING; // set until the client reports it is connected
        mGoogleApiClient = new GoogleApiClient.Builder(act)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void onStart(Activity act) {
        this.act = act;
        // Connecting is asynchronous: the outcome arrives later in onConnected or in
        // onConnectionFailed.
        mGoogleApiClient.connect();
    }

    public void onStop(){
        mGoogleApiClient.disconnect();
        apiState = API_STATE_NULL; // requests wait for onConnected after the next connect
    }

    public void setApiStateBluetooth(){
        bluetooth = true;
    }

    public void cancelBluetoohState(){
        bluetooth = false;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Must be set before the next call, because setRequestBalancedPowerAccuracy checks this
        // state.
        this.apiState = API_STATE_UP_AND_RUNNING;
        // Registers this object as the fused LocationListener; requestHighAccuracy uses the same
        // listener, so its request replaces this one instead of adding a second stream.
        setRequestBalancedPowerAccuracy();

        bindGpsStateIfMeasuringActive(); // if StopGps state is active then bind it to location updates

        if(!bluetooth){
            // getLastLocation may return null when no fix is known; updateLocation then ignores
            // it, so nothing is forwarded.
            lastUpdatedLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            onLocationChanged(lastUpdatedLocation);
        }
    }

    public void requestHighAccuracy(){
        if(apiState == API_STATE_UP_AND_RUNNING){
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, REQUEST_HIGH_ACCURACY, this);
        }else{
            // error
            Toast.makeText(act,"Error : Balanced power accuracy failed to set due to suspended or disconnected GoogleApiClient  "
                    ,Toast.LENGTH_SHORT).show();
        }
    }

    public void setRequestBalancedPowerAccuracy(){
        if(apiState == API_STATE_UP_AND_RUNNING) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST_BALANCED_POWER_ACCURACY, this);
        }else{
            // error
            Toast.makeText(act,"Error : Balanced power accuracy failed to set due to suspended or disconnected GoogleApiClient  "
                    ,Toast.LENGTH_SHORT).show();
        }
    }

    public Location getLastLocation(){
        return lastUpdatedLocation;
    }

    /**
     * When bluetooth is off, or no fix is stored yet, the fused provider's last fix is fetched and
     * sent only to the map listener, not to locationChangedListener.
     */
    public void updateLastMapLocation(){
        if(!bluetooth || lastUpdatedLocation == null){
            // Overwrites the stored fix even when the provider returns null.
            lastUpdatedLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (lastUpdatedLocation != null && mapLocationChangedListener != null) {
                mapLocationChangedListener.onLocationChanged(lastUpdatedLocation);
            }
        }else{
            // bluetooth
            onLocationChanged(lastUpdatedLocation);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection has been interrupted.
        if (cause == CAUSE_SERVICE_DISCONNECTED ) {
            this.apiState = API_STATE_SERVICE_DISCONNECTED;
        } else if (cause == CAUSE_NETWORK_LOST) {
            this.apiState = API_STATE_NETWORK_LOST;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // This callback is important for handling errors that
        // may occur while attempting to connect with Google.
        Log.i("GoogleLocationApiClient","  onConnectionFailed  " + connectionResult.getErrorMessage());
        // With a resolution, Play services' recovery screen is launched from act; without one,
        // only a long toast with the error message is shown.
        if(connectionResult.hasResolution()){
            try {
                connectionResult.startResolutionForResult(act, RESOLUTION_FOR_GOOGLE_API_CLIENT);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(act, act.getString(R.string.error) + " " + connectionResult.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.mapLocationChangedListener = onLocationChangedListener;
        updateLastMapLocation();
    }

    @Override
    public void deactivate() {
        // From now on, updateLocation skips the map and only notifies locationChangedListener.
        mapLocationChangedListener = null;
    }


    /**
     * Replaces any earlier listener, so only one non-map listener receives fixes at a time.
     */
    public void addLocationListener(OnLocationChangedListener listener){
        this.locationChangedListener = listener;
        Log.i("GoogleLocationApiClient","  location listener added size ");
    }

    /**
     * The argument is ignored: whichever listener is currently set is cleared.
     */
    public void deactivate(OnLocationChangedListener listener){
        this.locationChangedListener = null;
        Log.i("GoogleLocationApiClient","  location listener removed ");
    }


    @Override
    public void onLocationChanged(Location location) {
        if(!bluetooth){ // if bluetooth mode is active then location updates come from the external GPS
            updateLocation(location);
        }
    }

    @Override
    public void onExternalLocationChanged(Location location) {
        // External fixes skip the bluetooth check, so they are delivered in both modes.
        updateLocation(location);
    }

    /**
     * Null fixes are ignored so the stored fix is never erased here; the fix is stored first, then
     * the map is notified, then the other listener.
     */
    public void updateLocation(Location location){
        if(location != null){
            lastUpdatedLocation = location; // update last location

            // update maps view with user location if the map is created
            if(mapLocationChangedListener != null){
                mapLocationChangedListener.onLocationChanged(location);
            }

            if(locationChangedListener != null){
                locationChangedListener.onLocationChanged(location);
            }
        }
    }


    public GoogleApiClient getmGoogleApiClient() {
        return mGoogleApiClient;
    }

    public void setmGoogleApiClient(GoogleApiClient mGoogleApiClient) {
        this.mGoogleApiClient = mGoogleApiClient;
    }

    /**
     * bind gps state if it is used
     */
    public void bindGpsStateIfMeasuringActive () {
        // The controller becomes the listener only if it exists and its current state is a
        // StopGps; otherwise the current listener is left as it is.
        StartStopGpsController gpsController = Data.getInstance().getStartStopGpsController();
        if(gpsController != null){
            if(gpsController.getState() != null){
                if(gpsController.getState() instanceof StopGps) locationChangedListener = gpsController;
            }
        }
    }
}
