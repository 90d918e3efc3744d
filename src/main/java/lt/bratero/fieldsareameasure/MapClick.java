/*
 * Holds the map and marker click listeners for the two map modes, drawing and free browsing, as
 * shared static instances. All of them read and change state held in the Data singleton: the
 * current measure, the selected marker, the add/delete state and the map state controller. In
 * drawing mode a map click adds a point or closes the selected marker, and a marker click selects
 * a vertex or midpoint marker and picks add or delete. In free mode a map click resets to the free
 * state and passes the position through a selection handler chain, and a marker click selects a
 * POI.
 */
package lt.bratero.fieldsareameasure;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import lt.bratero.fieldsareameasure.clicks_chain.AreaSelectHandler;
import lt.bratero.fieldsareameasure.clicks_chain.ClickHandler;
import lt.bratero.fieldsareameasure.clicks_chain.DeselectHandler;
import lt.bratero.fieldsareameasure.clicks_chain.DistanceSelectHandler;
import lt.bratero.fieldsareameasure.models.PoiModel;
import lt.bratero.fieldsareameasure.states.add_delete_states.AddState;
import lt.bratero.fieldsareameasure.states.add_delete_states.DeleteState;
import lt.bratero.fieldsareameasure.states.map_states.FreeMapState;
import lt.bratero.fieldsareameasure.states.map_states.PoiSelectedState;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Drawing;

public class MapClick {
    public static GoogleMap.OnMapClickListener drawClick = new GoogleMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            // A point is added only when no marker is selected and a measure is in progress; every
            // other case, including no current measure, just deselects the marker.
            if (Data.getInstance().getSelectedMarker() == null && Data.getInstance().getCurrentMeasuring() !=null )
                Data.getInstance().getCurrentMeasuring().addPoint(latLng);
            else //Close selected marker
                Drawing.deselectMarker();
        }
    };


    public static GoogleMap.OnMapClickListener freeModeClick = new GoogleMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            // Collapse fab if it is
            Fab.getInstance().collapse();
            // Clear free mode gui
            if (!(Data.getInstance().getMapStatesController().getCurrentState() instanceof FreeMapState)) {
                if (Data.getInstance().getGui() != null) {
                    Data.getInstance().getGui().clearGui();
                }
                Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
            }
            //Deselect selected marker
            if (Data.getInstance().getSelectedMarker() != null)
                Data.getInstance().setSelectedMarker(null);
            //Select measure
            ClickHandler deselect = new DeselectHandler();
            ClickHandler area = new AreaSelectHandler();
            ClickHandler distance = new DistanceSelectHandler();
            deselect.setNextHandler(distance);
            distance.setNextHandler(area);
            deselect.handleRequest(latLng);
        }
    };

    public static GoogleMap.OnMarkerClickListener drawingMarkerClickListener = new GoogleMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Return true on add/remove points marker click to prevent
            // animation to center marker in the screen after click
            String markerSnippet = marker.getSnippet();
            // Deselecting first means a click on any other kind of marker leaves no marker
            // selected.
            Drawing.deselectMarker();
            if (markerSnippet.equals(Cons.MARKER_MID)
                    || markerSnippet.equals(Cons.MARKER)) {
                Drawing.selectMarker(marker);
                App.stateChanged("manual_measuring_marker_selected", App.getContext());
            }
            // A midpoint marker leads to AddState and a vertex marker to DeleteState; any other
            // snippet changes neither.
            if (markerSnippet.equals(Cons.MARKER_MID)) {
                Data.getInstance().getAddDeleteState().setState(new AddState());
            } else if (markerSnippet.equals(Cons.MARKER)) {
                Data.getInstance().getAddDeleteState().setState(new DeleteState());
            }
            return true;
        }
    };


    public static GoogleMap.OnMarkerClickListener freeModeMarkerClickListener = new GoogleMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            Data data = Data.getInstance();
            // Only POI markers are handled; for every other marker the true return still
            // suppresses the default info window and camera move.
            if (marker.getSnippet().equals(Cons.MARKER_POI)) {
                // A measure in progress is unmarked and its gui closed before the POI takes over
                // the map state.
                if (data.getCurrentMeasuring() != null) {
                    Data.getInstance().getCurrentMeasuring().unmarkMeasure();
                    Data.getInstance().getGui().clearGui();
                    Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
                }

                // The marker title must be the POI id as a decimal integer, since parseInt throws
                // otherwise; the first POI with that id is selected, and its info window is shown
                // explicitly because returning true suppresses the default one.
                for (PoiModel p : Data.getInstance().getPois()) {
                    if (p.getId() == Integer.parseInt(marker.getTitle())) {
                        Data.getInstance().getMapStatesController().setCurrentState(new PoiSelectedState(p));
                        marker.showInfoWindow();
                        break;
                    }
                }
            }
            return true;
        }
    };
}
