/*
 * Base type for saved point lists, letting callers treat real and empty snapshots alike through
 * isNil and getSavedState.
 */
package lt.bratero.fieldsareameasure.undo;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public abstract class AbstractMemento {
    protected List<LatLng> points;

    public abstract List<LatLng> getSavedState();

    public abstract boolean isNil();
}
