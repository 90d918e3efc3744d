/*
 * Drops any current measure selection by unmarking it, clearing the GUI and returning the map to
 * the free state, then always forwards the point down the chain.
 */
package lt.bratero.fieldsareameasure.clicks_chain;

import com.google.android.gms.maps.model.LatLng;

import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.states.map_states.FreeMapState;

public class DeselectHandler extends ClickHandler {
    @Override
    public MeasuringModel handleRequest(LatLng point) {
        if(Data.getInstance().getCurrentMeasuring() != null) {
            Data.getInstance().getCurrentMeasuring().unmarkMeasure();
            Data.getInstance().getGui().clearGui();
            Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
        }
        // With no next handler the result is null; the selection handlers rely on this when they
        // create a fresh instance only to clear the previous selection.
        if(nextHandler != null) {
            return nextHandler.handleRequest(point);
        }
        return null;
    }
}
