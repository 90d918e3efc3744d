package lt.bratero.fieldsareameasure.utils.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Map fragment whose view is the map wrapped in a MapWrapperLayout, so touch listeners see every
 * touch before the map. Listeners may be added before the view exists.
 */
public class ExtandedMapFragment extends SupportMapFragment {

    private List<MapWrapperLayout.OnMapTouchListener> listeners = new ArrayList<>();
    private MapWrapperLayout wrapper;

    public static ExtandedMapFragment newInstance() {
        return new ExtandedMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        wrapper = new MapWrapperLayout(inflater.getContext());
        wrapper.addView(mapView);
        for (MapWrapperLayout.OnMapTouchListener listener : listeners) {
            wrapper.addOnMapTouchListener(listener);
        }
        return wrapper;
    }

    /**
     * Adding the same listener again does nothing, so it never gets a touch twice.
     */
    public void addOnMapTouchListener(MapWrapperLayout.OnMapTouchListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (wrapper != null) {
            wrapper.addOnMapTouchListener(listener);
        }
    }
}
