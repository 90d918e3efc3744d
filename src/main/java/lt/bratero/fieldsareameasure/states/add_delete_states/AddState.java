package lt.bratero.fieldsareameasure.states.add_delete_states;

import com.google.android.gms.maps.model.Marker;

import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.R;

public class AddState implements AddDeleteState {

    /**
     * This sets the shared button icon, so Data's add/delete controller must exist before this
     * state is constructed.
     */
    public AddState() {
        Data.getInstance().getAddDeleteState().getButton().setImageResource(R.drawable.ic_add_white_24dp);
    }

    @Override
    public void doAction(Marker selectedMarker) {
        // Saved first, as every other edit does, so undo steps back to the points before the add.
        Data.getInstance().getCurrentMeasuring().saveState();
        Data.getInstance().getCurrentMeasuring().insertSideMidPoints(selectedMarker);

        // After inserting side midpoints, the button switches to delete mode.
        Data.getInstance().getAddDeleteState().setState(new DeleteState());
    }
}
