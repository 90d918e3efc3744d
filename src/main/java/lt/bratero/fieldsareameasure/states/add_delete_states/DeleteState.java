/*
 * Delete behaviour for the add/delete button. It shows the delete icon when created and removes
 * the selected marker's point from the current measuring. AddState switches to this behaviour
 * after inserting points.
 */
package lt.bratero.fieldsareameasure.states.add_delete_states;

import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.R;

public class DeleteState implements AddDeleteState{

    public DeleteState() {

        Data.getInstance().getAddDeleteState().getButton().setImageResource(R.drawable.ic_delete_white_24dp);
    }

    @Override
    public void doAction(Marker selectedMarker) {

        // A null marker means nothing is selected, so only a short toast is shown. A missing
        // current measuring gets the generic error toast instead, and nothing is deleted.
        if(selectedMarker == null){
            Toast.makeText(App.getContext(), R.string.marker_not_selected, Toast.LENGTH_SHORT).show();
        } else if(Data.getInstance().getCurrentMeasuring() != null){
            Data.getInstance().getCurrentMeasuring().deletePoint(selectedMarker);
        } else {
            Toast.makeText(App.getContext(),R.string.error_happen,Toast.LENGTH_LONG).show();
        }
    }
}
