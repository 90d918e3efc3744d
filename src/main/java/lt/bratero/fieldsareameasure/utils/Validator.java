/*
 * Validates EditText input; on failure it shows a string-resource message through Errors.setError.
 */
package lt.bratero.fieldsareameasure.utils;

import android.content.Context;
import android.widget.EditText;

import lt.bratero.fieldsareameasure.R;

public class Validator {

    private Context ctx;

    public Validator(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Returns true on failure, the reverse of isInBounds.
     */
    public boolean isEmpty(EditText eText) {
        boolean result = false;
        if (Utils.isEmpty(eText)) {
            Errors.setError(ctx, eText, ctx.getString(R.string.not_filled));
            result = true;
        }

        return result;
    }

    public boolean isInBounds(EditText eText, double min_bound, double max_bound) {
        boolean result = true;
        // Both bounds are inclusive. Blank text reads as 0, and non-numeric text throws
        // NumberFormatException.
        if (Utils.getDouble(eText) < min_bound || Utils.getDouble(eText) > max_bound) {
            Errors.setError(ctx, eText, ctx.getString(R.string.out_of_bounds));
            result = false;
        }

        return result;
    }
}
