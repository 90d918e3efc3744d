package lt.bratero.fieldsareameasure.utils;

public class Colors {

    /**
     * Color values
     */
    public static final int TRANSPARENT = 0x00000000;
    /**
     * Packed as ARGB. Alpha 0x3F is 63 of 255, about 25% opacity.
     */
    public static final int GREEN = 0x3F00FF00;    //opacity 3F, red 00, green FF, blue 00

}
