/*
 * The constructor, unregister and checkForAvailableBluetooth all have empty bodies, so creating
 * the object or calling these methods changes nothing.
 */
package lt.bratero.fieldsareameasure.external_gps;

import android.content.Context;
import android.widget.ImageView;

public class AutoConnect {
    
    public AutoConnect(Context context, ImageView imageView) {
        
    }
    
   public void unregister(){

   }
   public void checkForAvailableBluetooth(){

	    }

}
