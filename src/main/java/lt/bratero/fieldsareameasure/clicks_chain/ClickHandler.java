/*
 * Base of a chain of map-click handlers, where each handler either returns the measure it picked
 * or hands the point on to nextHandler, which may be null.
 */
package lt.bratero.fieldsareameasure.clicks_chain;

import com.google.android.gms.maps.model.LatLng;

import lt.bratero.fieldsareameasure.models.MeasuringModel;

public abstract class ClickHandler {

    protected ClickHandler nextHandler;

    protected ClickHandler() {
    }

    public abstract MeasuringModel handleRequest(LatLng point);

    public void setNextHandler(ClickHandler handler){
        nextHandler = handler;
    }
}
