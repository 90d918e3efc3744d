package lt.bratero.fieldsareameasure.utils.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the map view and shows every touch to its listeners before the map gets it. A listener
 * returning true takes the touch: the map then gets a cancel instead, so it does not also treat
 * it as a tap.
 */
public class MapWrapperLayout extends FrameLayout {

    public interface OnMapTouchListener {
        boolean onMapTouch(MotionEvent event);
    }

    private List<OnMapTouchListener> listeners = new ArrayList<>();

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public void addOnMapTouchListener(OnMapTouchListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean taken = false;
        for (OnMapTouchListener listener : listeners) {
            taken |= listener.onMapTouch(ev);
        }
        if (taken) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
