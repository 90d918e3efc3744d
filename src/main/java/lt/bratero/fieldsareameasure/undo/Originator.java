/*
 * Holds the working point list. setState copies the given points into a new list, while
 * saveToMemento and restoreFromMemento pass list references without copying.
 */
package lt.bratero.fieldsareameasure.undo;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Originator {

    private List<LatLng> state;

    public void setState(List<LatLng> state) {
        this.state = new ArrayList<>();
        // Iterating a null argument throws NullPointerException.
        for(LatLng ll : state)
        this.state.add(ll);
    }

    public List<LatLng> getState() {
        return state;
    }

    public Memento saveToMemento() {
        return new Memento(state);
    }

    public void restoreFromMemento(AbstractMemento m) {
        state = m.getSavedState();
    }
}
