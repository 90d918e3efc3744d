package lt.bratero.fieldsareameasure.utils;

import android.content.Context;
import android.widget.EditText;

/**
 * Input errors shown on the field itself.
 */
public class Errors {

    public static void setError(Context ctx, EditText field, String message) {
        field.setError(message);
        field.requestFocus();
    }
}
