/*
 * Distinct integer codes, 1 to 5, naming save and edit actions.
 */
package lt.bratero.fieldsareameasure.utils;

public class Intents {
    public final static int SAVE_DISTANCE = 1;
    public final static int SAVE_AREA = 2;
    public final static int EDIT = 3;
    public final static int SAVE_POI = 4;
    public final static int EDIT_POI = 5;
}
