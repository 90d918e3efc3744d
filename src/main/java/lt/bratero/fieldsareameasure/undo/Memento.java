/*
 * Non-empty snapshot holding the very list it was given, not a copy, so later changes to that list
 * appear in getSavedState.
 */
package lt.bratero.fieldsareameasure.undo;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Memento extends AbstractMemento {

    public Memento(List<LatLng> points) {
        this.points = points;
    }

    @Override
    public boolean isNil() {
        return false;
    }

    @Override
    public List<LatLng> getSavedState() {
        return points;
    }

    @Override
    public String toString() {
        return "points=" + points.toString() + "\n";
    }
}
