package lt.bratero.fieldsareameasure.utils.showcase.core;

/**
 * One tutorial step: the state that shows it, the view its hint points at (0: none) and the hint
 * text.
 */
public class ModelCase {

    private String state;
    private int targetId;
    private int textId;

    public ModelCase(String state, int targetId, int textId) {
        this.state = state;
        this.targetId = targetId;
        this.textId = textId;
    }

    public boolean matches(String state) {
        return this.state.equals(state);
    }

    public int getTargetId() {
        return targetId;
    }

    public int getTextId() {
        return textId;
    }
}
