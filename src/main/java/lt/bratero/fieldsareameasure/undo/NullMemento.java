/*
 * Empty snapshot used when nothing is saved: isNil is true and each getSavedState call returns a
 * new empty list.
 */
package lt.bratero.fieldsareameasure.undo;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NullMemento extends AbstractMemento {
    @Override
    public List<LatLng> getSavedState() {
        return new ArrayList<>();
    }

    @Override
    public boolean isNil() {
        return true;
    }
}
