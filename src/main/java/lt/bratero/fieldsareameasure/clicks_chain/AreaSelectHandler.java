/*
 * Tests a map tap against each saved area polygon and selects the first one that contains it,
 * switching the map into the selected-measure state; if no polygon matches, the tap goes on to the
 * next handler in the chain.
 */
package lt.bratero.fieldsareameasure.clicks_chain;

import com.google.android.gms.maps.model.LatLng;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.states.map_states.MeasureSelectedState;
import lt.bratero.fieldsareameasure.utils.Mathematics;

public class AreaSelectHandler extends ClickHandler {

    @Override
    public MeasuringModel handleRequest(LatLng point) {
        // Check if it is within area
        MeasuringModel selectedMeasure = null;
        for(MeasuringModel measure: Data.getInstance().getAreas()){
            if(Mathematics.isInPolygon(point, measure.getPoints())){
                selectedMeasure = measure;
                // The order matters: the deselect call resets the map to the free state, so the
                // selected state has to be set after it or it would be overwritten.
                new DeselectHandler().handleRequest(null);// Clean previous selection
                Data.getInstance().getMapStatesController().setCurrentState(new MeasureSelectedState(selectedMeasure));
                App.stateChanged("saved_measure_selected", App.getContext());
                break;
            }
        }
        if(selectedMeasure == null && nextHandler != null) {
            selectedMeasure = nextHandler.handleRequest(point);
        }

        return selectedMeasure;
    }
}
