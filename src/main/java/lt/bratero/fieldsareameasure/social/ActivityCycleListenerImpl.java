/*
 * Forwards each activity lifecycle event to a list of ActivityCycleListener helpers, so an
 * activity can pass its callbacks to a single object. Listeners run in the order they were added,
 * and the getter and setter share the list itself rather than a copy.
 */
package lt.bratero.fieldsareameasure.social;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class for ActivityCycleListener to hold other listeners easily send general methods
 */

public class ActivityCycleListenerImpl implements ActivityCycleListener {

    /**
     * Starts empty, so forwarding an event before any addListener call does nothing.
     */
    private List<ActivityCycleListener> listeners = new ArrayList<>();

    public List<ActivityCycleListener> getListeners() {
        return listeners;
    }

    public void setListeners(List<ActivityCycleListener> listeners) {
        // Replaces the list by reference, so later add and remove calls change the caller's list.
        // A null here makes every forwarding loop throw.
        this.listeners = listeners;
    }

    public void removeListener(ActivityCycleListener acl){
        // Removes only the first match, so a listener added twice still gets each event once more
        // until it is removed again.
        this.listeners.remove(acl);
    }

    public void addListener(ActivityCycleListener acl){
        this.listeners.add(acl);
    }

    @Override
    public void onCreate() {
        // Adding or removing a listener from inside one of these callbacks changes the list during
        // iteration, and the loop then throws ConcurrentModificationException.
        for (ActivityCycleListener listener: listeners){
            listener.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        for (ActivityCycleListener listener: listeners) {
            listener.onDestroy();
        }
    }

    @Override
    public void onPause() {
        for (ActivityCycleListener listener: listeners) {
            listener.onPause();
        }
    }

    @Override
    public void onResume() {
        for (ActivityCycleListener listener: listeners){
            listener.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every listener gets the same codes, so each one must check requestCode itself and ignore
        // results it did not start.
        for (ActivityCycleListener listener: listeners){
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
