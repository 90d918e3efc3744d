/*
 * Holds the current add/delete behaviour and the image button whose icon is replaced by each shown
 * behaviour's constructor (AddState and DeleteState) as soon as it is created.
 */
package lt.bratero.fieldsareameasure.states.add_delete_states;

import android.widget.ImageButton;

public class AddDeleteStatesController {
    private AddDeleteState state;
    private ImageButton button;

    public AddDeleteStatesController(ImageButton button){this.button = button;}

    public AddDeleteState getState() {
        return state;
    }

    public void setState(AddDeleteState state) {
        this.state = state;
    }

    public ImageButton getButton() {
        return button;
    }
}
