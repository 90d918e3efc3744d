/*
 * A tutorial step that any of several states can show; the first state also fills the base class's
 * single state, so the array must not be empty.
 */
package lt.bratero.fieldsareameasure.utils.showcase.core;

import java.util.Arrays;
import java.util.List;

/**
 * A tutorial step that any of several states shows.
 */
public class ModelMultiCase extends ModelCase {

    private List<String> states;

    public ModelMultiCase(String[] states, int targetId, int textId) {
        super(states[0], targetId, textId);
        this.states = Arrays.asList(states);
    }

    @Override
    public boolean matches(String state) {
        return states.contains(state);
    }
}
