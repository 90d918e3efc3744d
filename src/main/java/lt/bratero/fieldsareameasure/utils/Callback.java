/*
 * Single-method listener that receives one boolean result.
 */
package lt.bratero.fieldsareameasure.utils;

public interface Callback {
    void callback(boolean param);
}
