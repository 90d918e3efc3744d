/*
 * Declares one permission-name string constant inside a nested permission class.
 */
package lt.bratero.fieldsareameasure;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="null.permission.C2D_MESSAGE" ;
    }
}
