// Stand-in for Google Maps' SupportMapFragment: a support fragment whose view is the map
// (MapCanvasView). getMapAsync hands the fragment's one GoogleMap to the callback on the main
// thread once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private GoogleMap map;
    private boolean hasView;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /**
     * Returns the map view; subclasses may wrap it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
        }
        View view = new MapCanvasView(inflater.getContext(), map);
        hasView = true;
        handOut();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasView = false;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callbacks.add(callback);
        if (hasView) {
            handOut();
        }
    }

    private void handOut() {
        for (final OnMapReadyCallback callback : callbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(map);
                    map.onHandedOut();
                }
            });
        }
        callbacks.clear();
    }
}
