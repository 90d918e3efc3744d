/*
 * Keeps the app's shared runtime state in one lazily created instance: the stored area, distance
 * and POI lists, the GoogleMap, the GUI and three state controllers, the selected marker, the
 * chosen tool and the measure being edited. Other classes read and replace these values through
 * plain getters and setters. The list getters hand out the live lists, not copies. loadMeasures
 * redraws the map from the layer switches, so setMap must have been called before it.
 */
package lt.bratero.fieldsareameasure;

import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.gui.Gui;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.models.PoiModel;
import lt.bratero.fieldsareameasure.notifications.ParseController;
import lt.bratero.fieldsareameasure.poi.PoiController;
import lt.bratero.fieldsareameasure.states.add_delete_states.AddDeleteStatesController;
import lt.bratero.fieldsareameasure.states.map_states.MapStatesController;
import lt.bratero.fieldsareameasure.states.start_stop_gps_states.StartStopGpsController;

public class Data {
	private static Data instance;

	private List<MeasuringModel> areas = new ArrayList<>();
	private List<MeasuringModel> distances = new ArrayList<>();
	private List<PoiModel> pois = new ArrayList<PoiModel>();

	private int tool;
	private Marker selectedMarker;
	private FrameLayout mainFrame;
	
	private GoogleMap map;
	private Gui gui;
	
	private MapStatesController mapStatesController;
	private AddDeleteStatesController addDeleteState;
	private StartStopGpsController startStopGpsController;
	
	private MeasuringModel currentMeasuring;
	
    /**
     * Synchronized so that two threads calling this at the same moment cannot each build their own
     * instance.
     */
    public static synchronized Data getInstance() {
        if (instance == null) {
            instance = new Data();
        }
        return instance;
    }
    
    public void loadMeasures(){
    	// Clearing first drops every marker and shape already drawn, so each load shows only the
    	// layers that are switched on now. If no map has been set yet, this line throws a
    	// NullPointerException.
    	map.clear();
    	// Each layer is checked on its own; with only the areas layer visible, loadAreas is the
    	// only loader that runs.
    	if(Layers.getVisibility(App.getContext(), Layers.AREAS_LAYER)){
    		MeasuresController.loadAreas();
    	}
    	if(Layers.getVisibility(App.getContext(), Layers.DISTANCES_LAYER)){
    		MeasuresController.loadDistances();
    	}
    	if(Layers.getVisibility(App.getContext(), Layers.POIS_LAYER)){
    		PoiController.loadPois();
    	}

		// The country check runs on a new background thread. loadMeasures returns without waiting
		// for it, and each call starts another such thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!ParseController.isCountryAdded(App.getContext())){
					ParseController.addCountry(App.getContext());
				}
			}
		}).start();
    }

	public GoogleMap getMap() {
		return map;
	}

	public void setMap(GoogleMap map) {
		this.map = map;
	}
	
	public List<MeasuringModel> getAreas() {
		return areas;
	}
	
	public MeasuringModel getCurrentMeasuring() {
		return currentMeasuring;
	}

	public void setCurrentMeasuring(MeasuringModel measuringModel) {
		currentMeasuring = measuringModel;
	}

	public int getTool() {
		return tool;
	}

	public void setTool(int tool) {
		this.tool = tool;
	}

	public FrameLayout getMainFrame() {
		return mainFrame;
	}

	public void setMainFrame(FrameLayout mainFrame) {
		this.mainFrame = mainFrame;
	}

	public Gui getGui() {
		return gui;
	}

	public void setGui(Gui gui) {
		this.gui = gui;
	}
	
	public MapStatesController getMapStatesController() {
		return mapStatesController;
	}

	/**
	 * Setter for the controller that getMapStatesController returns, despite the different name.
	 */
	public void setState(MapStatesController mapStatesController) {
		this.mapStatesController = mapStatesController;
	}

	public Marker getSelectedMarker() {
		return selectedMarker;
	}

	public void setSelectedMarker(Marker selectedMarker) {
		this.selectedMarker = selectedMarker;
	}

	public AddDeleteStatesController getAddDeleteState() {
		return addDeleteState;
	}

	public void setAddDeleteState(AddDeleteStatesController addDeleteState) {
		this.addDeleteState = addDeleteState;
	}

	public StartStopGpsController getStartStopGpsController() {
		return startStopGpsController;
	}

	public void setStartStopGpsController(
			StartStopGpsController startStopGpsController) {
		this.startStopGpsController = startStopGpsController;
	}

	/**
	 * Replaces the list reference itself, so code still holding the list it got from getAreas
	 * keeps the old one.
	 */
	public void setAreas(List<MeasuringModel> areas) {
		this.areas = areas;
	}

	public List<MeasuringModel> getDistances() {
		return distances;
	}

	public void setDistances(List<MeasuringModel> distances) {
		this.distances = distances;
	}

	public List<PoiModel> getPois() {
		return pois;
	}

	public void setPois(List<PoiModel> pois) {
		this.pois = pois;
	}
}
