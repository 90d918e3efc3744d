/*
 * Exposes a static, initially null map info-window adapter plus static POI load and clear entry
 * points.
 */
package lt.bratero.fieldsareameasure.poi;

import com.google.android.gms.maps.GoogleMap;

public class PoiController {

    public static GoogleMap.InfoWindowAdapter poiWndowAdapter = null;

    public static void loadPois(){
    }

    public static void clearPois(){
    }

}
