/*
 * Selects the first saved distance line that the tapped point falls on, using the current map
 * projection for the hit test, and sets the selected-measure state; taps that match no line pass
 * to the next handler.
 */
package lt.bratero.fieldsareameasure.clicks_chain;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.states.map_states.MeasureSelectedState;
import lt.bratero.fieldsareameasure.utils.Mathematics;

public class DistanceSelectHandler extends ClickHandler {

    @Override
    public MeasuringModel handleRequest(LatLng point) {
        Projection pr = Data.getInstance().getMap().getProjection();
        MeasuringModel selectedMeasure = null;
        for(MeasuringModel measure: Data.getInstance().getDistances()){
            if(Mathematics.isInPolyline(point, measure.getPoints(), pr)){
                selectedMeasure = measure;
                // Deselecting first matters: it sets the free state, which the next line then
                // replaces with the selected state.
                new DeselectHandler().handleRequest(null);// Clean previous selection
                Data.getInstance().getMapStatesController().setCurrentState(new MeasureSelectedState(selectedMeasure));
                break;
            }
        }
        if(selectedMeasure == null && nextHandler != null) {
            selectedMeasure = nextHandler.handleRequest(point);
        }

        return selectedMeasure;
    }
}
