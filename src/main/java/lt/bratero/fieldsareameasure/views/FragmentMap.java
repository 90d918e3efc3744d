/*
 * Runs the map screen: it hosts a child map fragment, builds a state controller from the toolbar
 * items on each options-menu creation, and forwards toolbar and zoom presses to whatever map state
 * is current in the shared Data singleton. When the map is ready it installs free-mode listeners
 * and the activity's location source, then on the first camera change loads saved measures and
 * either focuses on the measure named in the arguments or fits all measures. Raw map touches feed
 * marker dragging and a double-tap detector that zooms to a measure under the finger. Results from
 * measure and POI forms are written back into Data and the layers. data is set in
 * onActivityCreated and layers in onCreateOptionsMenu, so handlers using them assume both have
 * run.
 */
package lt.bratero.fieldsareameasure.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.Analytics;
import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.AsyncAdParsing;
import lt.bratero.fieldsareameasure.DB;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.Fab;
import lt.bratero.fieldsareameasure.Layers;
import lt.bratero.fieldsareameasure.MapClick;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.clicks_chain.AreaSelectHandler;
import lt.bratero.fieldsareameasure.clicks_chain.ClickHandler;
import lt.bratero.fieldsareameasure.clicks_chain.DistanceSelectHandler;
import lt.bratero.fieldsareameasure.dialogs.TutorialsAskDialog;
import lt.bratero.fieldsareameasure.external_gps.AutoConnect;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.models.PoiModel;
import lt.bratero.fieldsareameasure.models.PolygonModel;
import lt.bratero.fieldsareameasure.poi.PoiController;
import lt.bratero.fieldsareameasure.search.FragmentSearch;
import lt.bratero.fieldsareameasure.states.map_states.FreeMapState;
import lt.bratero.fieldsareameasure.states.map_states.MapStatesController;
import lt.bratero.fieldsareameasure.states.map_states.MeasureSelectedState;
import lt.bratero.fieldsareameasure.states.map_states.PoiSelectedState;
import lt.bratero.fieldsareameasure.utils.Camera;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.MarkerMovingFacade;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.Utils;
import lt.bratero.fieldsareameasure.utils.map.ExtandedMapFragment;
import lt.bratero.fieldsareameasure.utils.map.MapWrapperLayout;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

/**
 * Registers itself with ActivityDrawer as touch and back-press listener in onCreateView and clears
 * both in onDestroyView; it also receives ad-parsing and raw map-touch callbacks.
 */
public class FragmentMap extends Fragment
        implements ActivityDrawer.FragmentTouchListener, ActivityDrawer.FragmentOnBackPressed, AsyncAdParsing.AdParsing, MapWrapperLayout.OnMapTouchListener {

    private static final String TAG = "FragmentMap";
    /**
     * Argument keys written by newInstance(int, int) and read back in showMeasure.
     */
    private static final String MEASURE_TYPE = "type";
    private static final String MEASURE_ID = "id";
    /**
     * Stays null until onMapReady; setUpMapIfNeeded uses that null to decide whether to request
     * the map or only reattach the location source.
     */
    private GoogleMap mMap;
    private ExtandedMapFragment mapFragment;
    /**
     * Assigned in onActivityCreated; click, back and result handlers dereference it without a null
     * check.
     */
    private Data data;
    private ImageButton customAdView;
    private AdView admobView;
    /**
     * Rebuilt on every options-menu creation and null before the first one, so layer actions from
     * menu items or results need the menu to exist.
     */
    private Layers layers;
    private MarkerMovingFacade markerMoving;
    private FloatingActionsMenu floatingActionsMenu;
    private AutoConnect autoConnect;


    /**
     * Without arguments the first camera change fits the camera to all saved measures instead of
     * selecting one.
     */
    public static FragmentMap newInstance() {
        return new FragmentMap();
    }

    /**
     * type is compared with Cons.DISTANCE, Cons.AREA and Cons.POI in showMeasure; id is matched
     * against each model's getId there.
     */
    public static FragmentMap newInstance(int type, int id) {
        FragmentMap fragment = new FragmentMap();
        Bundle args = new Bundle();
        args.putInt(MEASURE_TYPE, type);
        args.putInt(MEASURE_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        setHasOptionsMenu(true);

        // The map fragment goes through the child fragment manager so it follows this fragment's
        // lifecycle; commit is asynchronous, so it may not be attached yet when this method
        // returns.
        mapFragment = ExtandedMapFragment.newInstance();
        FragmentTransaction fragmentTransaction =
                getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.map_holder, mapFragment);
        fragmentTransaction.commit();

        ((ActivityDrawer) getActivity()).setFragmentTouchListener(this);
        ((ActivityDrawer) getActivity()).setOnBackPressed(this);


        customAdView = (ImageButton) view.findViewById(R.id.customAdView);
        admobView = (AdView) view.findViewById(R.id.admobView);

        View zoomOutFields = view.findViewById(R.id.centerFields);
        zoomOutFields.setOnClickListener(zoomOutFieldsClick);
        ImageButton bluetoothIcon = (ImageButton) view.findViewById(R.id.bluetooth_icon);
        bluetoothIcon.setOnClickListener(bluetoothIconClick);

        floatingActionsMenu = (FloatingActionsMenu) view.findViewById(R.id.fam);
        // Binds the shared floating-button singleton to this freshly inflated view.
        Fab.getInstance().ini(view);

        return view;
    }

    View.OnClickListener zoomOutFieldsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No state exists until onCreateOptionsMenu sets one, and none is set there without
            // Play Services, hence the guard.
            if (data.getMapStatesController().getCurrentState() != null) {
                data.getMapStatesController().getCurrentState().buttonZoom();
            }
        }
    };

    View.OnClickListener bluetoothIconClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getActivity(), ActivityExternalGPS.class);
            startActivity(i);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        data = Data.getInstance();
        markerMoving = new MarkerMovingFacade(getActivity());
        // root_view is this screen's own frame (fragment_map), so what is added to it leaves with
        // the map; it is looked up through the activity once the activity has been created.
        data.setMainFrame((FrameLayout) getActivity().findViewById(R.id.root_view));
        // AutoConnect drives the bluetooth icon; its receiver is checked in onResume and
        // unregistered in onPause, onDestroyView and onDestroy.
        autoConnect = new AutoConnect(getActivity(), (ImageView) getActivity().findViewById(R.id.bluetooth_icon));

    }


    @Override
    public void onResume() {
        super.onResume();
        if ("adfree".equals("basic")) {
            new AsyncAdParsing(getActivity(), this).execute();
        }
        // On the first resume this requests the map asynchronously; on later resumes mMap is kept,
        // so only the location source is reattached.
        setUpMapIfNeeded();

        autoConnect.checkForAvailableBluetooth();

        ((ActivityDrawer) getActivity()).setTitle(getString(R.string.drawer_map));
        App.stateChanged("map_opened", getActivity());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with checkForAvailableBluetooth in onResume so nothing stays registered while
        // paused.
        autoConnect.unregister();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autoConnect.unregister();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ((ActivityDrawer) getActivity()).setFragmentTouchListener(null);
        ((ActivityDrawer) getActivity()).setOnBackPressed(null);
        autoConnect.unregister();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The show_tutorial flag is never set by either newInstance, so the dialog appears only
        // when arguments carrying it were built elsewhere.
        if (getArguments() != null && getArguments().getBoolean("show_tutorial"))
            TutorialsAskDialog.show(getActivity());
    }

    @Override
    public void onBackPressed() {
        // While a measure is being worked on, Back is handled by the current map state; otherwise
        // it closes the host activity.
        if (data.getCurrentMeasuring() != null) {
            data.getMapStatesController().getCurrentState().onBackPressed();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreateOptionsMenu: ");
        inflater.inflate(R.menu.map_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // A fresh controller is built each time because invalidating the menu creates new MenuItem
        // objects; Data then holds only the latest one.
        MapStatesController mapStatesController = new MapStatesController(
                menu.findItem(R.id.bar_distance),
                menu.findItem(R.id.bar_area),
                menu.findItem(R.id.bar_save),
                menu.findItem(R.id.bar_search),
                getActivity().findViewById(R.id.centerFields), (ImageButton) getActivity().findViewById(R.id.bluetooth_icon),
                floatingActionsMenu
        );

        Data.getInstance().setState(mapStatesController);
        layers = createLayers(menu);
        // The state is reset to FreeMapState only when Play Services are available, which is why
        // zoomOutFieldsClick checks for a null state.
        if (Utils.checkPlayServices(getActivity())) {
            Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
        }
        // Runs after the new controller and layers exist, so the callback can act on them.
        if (onOptionsRecreatedListener != null) {
            onOptionsRecreatedListener.onRecreated();
        }
    }

    private Layers createLayers(Menu menu) {
        return new Layers(
                getActivity(),
                menu.findItem(R.id.popup_normal),
                menu.findItem(R.id.popup_satellite),
                menu.findItem(R.id.popup_terrain),
                menu.findItem(R.id.popup_distances),
                menu.findItem(R.id.popup_areas),
                menu.findItem(R.id.popup_pois)
        );
    }

    private interface OnOptionMenuRecreatedListener {
        public void onRecreated();
    }

    /**
     * Set by refreshMenu and never cleared here, so every later menu creation calls it again.
     */
    OnOptionMenuRecreatedListener onOptionsRecreatedListener;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void refreshMenu(Activity activity, OnOptionMenuRecreatedListener listener) {
        this.onOptionsRecreatedListener = listener;
        // invalidateOptionsMenu needs API 11, hence the TargetApi annotation; it leads to
        // onCreateOptionsMenu being run again, which then fires the listener.
        activity.invalidateOptionsMenu();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The three bar actions map to button1, button2 and button3 of the current state, so their
        // meaning depends on that state; popup items switch map type or toggle measure layers.
        switch (id) {
            case R.id.bar_search:
                openSearch();
                break;
            case R.id.bar_distance: {
                data.getMapStatesController().getCurrentState().button1();
                break;
            }
            case R.id.bar_area: {
                data.getMapStatesController().getCurrentState().button2();
                break;
            }
            case R.id.bar_save: {
                data.getMapStatesController().getCurrentState().button3();
                break;
            }

            //Layers
            case R.id.popup_normal:
                layers.normalLayer();
                break;
            case R.id.popup_satellite:
                layers.satelliteLayer();
                break;
            case R.id.popup_terrain:
                layers.terrainLayer();
                break;
            case R.id.popup_distances:
                layers.measuresLayer(Layers.DISTANCES_LAYER);
                break;
            case R.id.popup_areas:
                layers.measuresLayer(Layers.AREAS_LAYER);
                break;

            case R.id.popup_pois:
                layers.measuresLayer(Layers.POIS_LAYER);
                break;
            default:
                // Unknown ids go to the superclass; handled ids return true to consume the
                // selection.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void setUpMapIfNeeded() {
        OnMapReadyCallback mapReadyCall = new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (googleMap != null) {
                    mMap = googleMap;
                    data.setMap(mMap);
                    setUpMap();
                    // One-shot listener: the first camera change after the map is ready loads
                    // measures and then removes itself at the end, so later pans do not reload or
                    // re-fit.
                    mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            data.loadMeasures();
                            // Any non-null arguments take this path, even ones without measure
                            // keys; missing keys read as 0 in showMeasure.
                            if (getArguments() != null) {
                                showMeasure();
                            } else if (data.getAreas().size() > 0 || data.getDistances().size() > 0 || data.getPois().size() > 0) {
                                Camera.toMeasures(Camera.MOVE);
                            }
                            mMap.setOnCameraChangeListener(null);
                        }
                    });
                }
            }
        };
        // The touch listener is added only on this first request, so resumes after the map is
        // ready do not add it again.
        if (mMap == null) {
            mapFragment.addOnMapTouchListener(this);
            mapFragment.getMapAsync(mapReadyCall);
        } else {
            // case: map is ready
            mMap.setLocationSource(((ActivityDrawer) getActivity()).locationApiClient);
        }
    }

    private void setUpMap() {
        mMap.setOnMapClickListener(MapClick.freeModeClick);
        // The map type comes from the stored layer choice rather than a fixed default.
        mMap.setMapType(Layers.getMapLayer(getActivity()));
        mMap.setOnMarkerClickListener(MapClick.freeModeMarkerClickListener);
        // Location comes from the activity's client rather than the map's own provider, and is set
        // before my-location is enabled.
        mMap.setLocationSource(((ActivityDrawer) getActivity()).locationApiClient);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        mMap.setMyLocationEnabled(true);

        if ("adfree".equals("pro")) {
            mMap.setInfoWindowAdapter(PoiController.poiWndowAdapter);
        }
    }

    /**
     * Opens and shows measure (bounds zoom).
     */
    private void showMeasure() {
        // getInt returns 0 for a missing key, so an absent id only matches a model whose id is 0.
        int measure_type = getArguments().getInt(MEASURE_TYPE);
        int measure_id = getArguments().getInt(MEASURE_ID);
        List<MeasuringModel> measures = new ArrayList<>();

        // Each branch first forces the matching layer visible so the selected item can be seen; an
        // unknown type leaves the list empty and nothing is selected.
        if (measure_type == Cons.DISTANCE) {
            if (!Layers.getVisibility(getActivity(), Layers.DISTANCES_LAYER)) {
                layers.measuresLayer(Layers.DISTANCES_LAYER, true);
            }
            measures = data.getDistances();
        } else if (measure_type == Cons.AREA) {
            if (!Layers.getVisibility(getActivity(), Layers.AREAS_LAYER)) {
                layers.measuresLayer(Layers.AREAS_LAYER, true);
            }
            measures = data.getAreas();
        } else if (measure_type == Cons.POI) {
            if (!Layers.getVisibility(getActivity(), Layers.POIS_LAYER)) {
                layers.measuresLayer(Layers.POIS_LAYER, true);
            }
            // POIs get their own loop because they use a different state, an info window and a
            // point zoom of 15; the return skips the shared loop, and with no match that loop runs
            // over an empty list.
            for (PoiModel model : data.getPois()) {
                if (model.getId() == measure_id) {
                    Data.getInstance().getMapStatesController().setCurrentState(new PoiSelectedState(model));
                    model.getMarker().showInfoWindow();
                    Camera.toPoint(mMap, model.getLatLng(), Camera.MOVE, 15);
                    return;
                }
            }
        }


        // Only the first model with the requested id is selected and zoomed to.
        for (MeasuringModel measuringModel : measures) {
            if (measuringModel.getId() == measure_id) {
                Data.getInstance().getMapStatesController().setCurrentState(new MeasureSelectedState(measuringModel));
                Camera.toMeasure(mMap, measuringModel.getPoints(), Camera.MOVE);
                break;
            }
        }

    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        // Touches from the drawer are never consumed here; map gestures arrive through onMapTouch
        // instead.
        return false;
    }

    /**
     * clickCount and startTime persist between touches so doubleTapToZoom can pair two separate
     * ACTION_UP events.
     */
    private int clickCount = 0;
    private long startTime = 0;


    /**
     * Checks if touch x,y pass any measurement, if so - moves the camera
     *
     * @return True if measure was fund and camera moved
     */
    private boolean doubleTapToZoom(int event_x, int event_y) {
        // Example: a first up at t=1000 sets count 1 and start 1000; a second at 1200 gives diff
        // 200, inside (25, 300], so the lookup runs and count resets to 0. A second at 1400 gives
        // diff 400 and is treated as a new first tap with start 1400; a diff of 25 or less
        // restarts the same way.
        clickCount++;
        boolean isMeasureZoomed = false;
        if (clickCount == 1) {
            startTime = System.currentTimeMillis();
        } else if (clickCount == 2) {
            long diff = System.currentTimeMillis() - startTime;
            if (diff <= 300 && diff > 25) {
                // Handle your double click here
                Point clickedCoordinates = new Point(event_x, event_y);

                ClickHandler areaHandler, distanceHandler;

                areaHandler = new AreaSelectHandler();
                distanceHandler = new DistanceSelectHandler();

                // Links the handlers so the distance handler heads the chain and the area handler
                // follows it.
                distanceHandler.setNextHandler(areaHandler);

                // The tap's screen pixel is converted to a map coordinate through the current
                // projection before the handlers test it.
                MeasuringModel measuringModel = distanceHandler.handleRequest(mMap.getProjection().fromScreenLocation(clickedCoordinates));
                if (measuringModel != null) {
                    Camera.toMeasure(Data.getInstance().getMap(), measuringModel.getPoints(), Camera.ANIMATE);
                    isMeasureZoomed = true;
                }
                // The counter resets after any in-window second tap, whether or not a measure was
                // found.
                clickCount = 0;
            } else {
                clickCount = 1;
                startTime = System.currentTimeMillis();
            }
        }
        return isMeasureZoomed;
    }

    /**
     * Handles activity results received from out own forms.<br/>
     * Saves form to DB if resultCode == {@link android.app.Activity#RESULT_OK}
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 are the distance and area forms, 3 updates the current measure's group
        // colour, and 4 and 5 reload POIs; any result other than RESULT_OK is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //MeasureForm activity result. If all data entered and SAVE button pressed
        if ((requestCode == 2 || requestCode == 1) && resultCode == Activity.RESULT_OK) {
            // Save measure!
            this.data.getCurrentMeasuring().setFromGps(false);
            // The id is taken as the last inserted row for this measuring type, so the form must
            // have stored the row before returning RESULT_OK.
            this.data.getCurrentMeasuring().setId(DB.getDB().getLastInsertedId(this.data.getCurrentMeasuring().getMeasuringType()));

            if (requestCode == 2) {
                MeasuringModel fullMeasure = this.data.getCurrentMeasuring();
                this.data.getAreas().add(fullMeasure);
                // The colour flag is true for areas here and false for distances below, matching
                // the polygon test in the code 3 branch.
                fullMeasure.setColor(DB.getDB().getGroupColor(fullMeasure.getGroup(), true));
                // Forces the layer visible so the just-saved measure is shown even if that layer
                // was hidden.
                layers.measuresLayer(Layers.AREAS_LAYER, true);
                creationCommitted();
            } else if (requestCode == 1) {
                MeasuringModel fullDistance = this.data.getCurrentMeasuring();
                fullDistance.setColor(DB.getDB().getGroupColor(fullDistance.getGroup(), false));
                layers.measuresLayer(Layers.DISTANCES_LAYER, true);
                this.data.getDistances().add(fullDistance);
                creationCommitted();
            }
            // The GUI is cleared before returning to FreeMapState, for every saved distance or
            // area.
            this.data.getGui().clearGui();
            this.data.getMapStatesController().setCurrentState(new FreeMapState());
            App.stateChanged("measure_saved", getActivity());
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Without a shape there is nothing to recolour, so state and GUI are left as they are.
            if (this.data.getCurrentMeasuring().getShape() != null) {
                // Change color
                this.data.getCurrentMeasuring().setColor(DB.getDB().getGroupColor(this.data.getCurrentMeasuring().getGroup(), this.data.getCurrentMeasuring().getShape() instanceof PolygonModel));
                this.data.getCurrentMeasuring().unmarkMeasure();
                this.data.getGui().clearGui();
                this.data.getMapStatesController().setCurrentState(new FreeMapState());
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            PoiController.loadPois();
            // Code 4 also clears the GUI together with the current measure, while code 5 only
            // switches state and reloads POIs.
            this.data.getGui().clearGuiWithMeasure();
            this.data.getMapStatesController().setCurrentState(new FreeMapState());
            layers.measuresLayer(Layers.POIS_LAYER, true);
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            this.data.getMapStatesController().setCurrentState(new FreeMapState());
            PoiController.loadPois();
            layers.measuresLayer(Layers.POIS_LAYER, true);
        }
    }

    /**
     * Search is added over android.R.id.content with slide animations and put on the back stack,
     * so Back removes it and returns to the map.
     */
    private void openSearch() {
        Fragment newFragment = new FragmentSearch();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        ft.add(android.R.id.content, newFragment).addToBackStack(null).commit();
        Analytics.sendSearchUsage();
    }

    private void showAd() {
        if ("adfree".equals("basic")) {
            try {
                final AdView mAdView = (AdView) getActivity().findViewById(R.id.admobView);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B125F9C59B354B9CADCD39DCDB80BCAD").addTestDevice("D94816E9B73D376BC83555E52055AD07").build();
                mAdView.loadAd(adRequest);
                // The ad view is hidden when loading fails and shown once an ad loads.
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        mAdView.setVisibility(View.GONE);
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mAdView.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("showAd", "ERROR showing AD");
            }
        }
    }

    /**
     * Example: a stored count of 5 gives creationsDone 6, and 6 % 3 == 0, so this call can show
     * the prompt; the stored count is incremented on every call whatever the outcome.
     */
    public void creationCommitted() {
        int creationsDone = Preferences.getCreationsDone(getActivity()) + 1;
        if (creationsDone % 3 == 0 && "adfree".equalsIgnoreCase("basic")) {
            boolean isRated = Preferences.isApplicationLiked(getActivity());
            // Only a yes marks the app as liked and opens the social screen; any other choice
            // leaves it unmarked, so the prompt can return three creations later.
            if (!isRated) {
                new BottomSheet.Builder(getActivity()).title(R.string.do_you_like_this_app).sheet(R.menu.like_app).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case R.id.yes:
                                Preferences.setApplicationLiked(App.getContext(), true);
                                ((ActivityDrawer) App.getContext()).showFragmentFromBott(FragmentSocial.newInstance(), ActivityDrawer.POSITION_GO_SOCIAL);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
            }
        }
        Preferences.incrementCreationsDone(getActivity());
    }

    @Override
    public void onAdParsed(final String adUrl, Drawable adImg) {
        try {
            // The custom image replaces the AdMob view, and a click opens the ad's URL with
            // ACTION_VIEW.
            admobView.setVisibility(View.GONE);
            customAdView.setVisibility(View.VISIBLE);

            customAdView.setImageDrawable(adImg);
            customAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(adUrl));
                    startActivity(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("onAdParsed", "ERROR when AD parsed");
        }
    }

    @Override
    public void onAdParsingFail() {
        // Parsing failure hides the custom view and falls back to showAd, which also runs if
        // hiding throws.
        try {
            customAdView.setVisibility(View.GONE);
            showAd();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("onAdParsedFail", "ERROR when AD parsing FAILS");
            showAd();
        }
    }

    public Layers getLayers() {
        return layers;
    }

    /**
     * Returns null when the app context is not an ActivityDrawer, when the current fragment is not
     * a FragmentMap, or when that map's menu has not been created yet.
     */
    public static Layers getMapLayers() {
        Layers layers = null;

        if (App.getContext() instanceof ActivityDrawer) {
            ActivityDrawer drawer = (ActivityDrawer) App.getContext();
            if (drawer.getCurrentFragment() != null && drawer.getCurrentFragment() instanceof FragmentMap) {
                FragmentMap fragmentMap = (FragmentMap) drawer.getCurrentFragment();
                layers = fragmentMap.getLayers();
            }
        }
        return layers;
    }


    // measure edititng callbacks
    @Override
    public boolean onMapTouch(MotionEvent event) {
        // With no map yet, touches are never consumed; down, move and up are all passed to the
        // marker mover.
        if (mMap != null) {
            boolean touchTaken = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    markerMoving.down(event);
                    break;

                case MotionEvent.ACTION_UP:
                    markerMoving.up(event);
                    if (data.getDistances().size() > 0 || data.getAreas().size() > 0) {
                        // The double-tap check runs only in FreeMapState or MeasureSelectedState;
                        // any other state breaks out without it.
                        if (!(data.getMapStatesController().getCurrentState() instanceof FreeMapState)) {
                            if (!(data.getMapStatesController().getCurrentState() instanceof MeasureSelectedState)) {
                                break;
                            }
                        }
                        touchTaken = doubleTapToZoom((int) event.getX(), (int) event.getY());
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    markerMoving.move(event);
                    break;
            }
            // Only a successful double-tap zoom consumes the event; marker moving never does here.
            return touchTaken;
        }
        return false;

    }
}
