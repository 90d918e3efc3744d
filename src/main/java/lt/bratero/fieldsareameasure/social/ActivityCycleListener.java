package lt.bratero.fieldsareameasure.social;

import android.content.Intent;

/**
 * Interface for getting activity lifecycle events delivered to
 * basic helpers
 */

public interface ActivityCycleListener {
    /**
     * Receives every result the activity gets; implementations check requestCode themselves.
     */
    public void onCreate();
    public void onDestroy();
    public void onPause();
    public void onResume();
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
