/*
 * Holds a context and an optional LocationUpdateListener that receives locations under the
 * provider name PROVIDER. The listener is stored and returned exactly as set, and it stays null
 * until setLocationUpdateListener is called.
 */
package lt.bratero.fieldsareameasure.external_gps;

import android.content.Context;
import android.location.Location;

public class GPSLocationMaker{
	private long lastrenewTime=0;
	public  static final String PROVIDER="externtal_provider";
	LocationUpdateListener locationUpdateListener;
	private Context ctx;

	public GPSLocationMaker(Context context) {
		ctx=context;
	}

	public LocationUpdateListener getLocationUpdateListener() {
		return locationUpdateListener;
	}

	public void setLocationUpdateListener(
			LocationUpdateListener locationUpdateListener) {
		this.locationUpdateListener = locationUpdateListener;
	}

	public interface LocationUpdateListener{
		public void onExternalLocationChanged(Location location);
	}
}
