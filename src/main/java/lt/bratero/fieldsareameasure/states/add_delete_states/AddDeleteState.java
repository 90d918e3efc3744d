/*
 * Single-action contract for the add/delete marker button's interchangeable behaviours.
 */
package lt.bratero.fieldsareameasure.states.add_delete_states;

import com.google.android.gms.maps.model.Marker;

public interface AddDeleteState {

	void doAction(Marker selectedMarker);
}
