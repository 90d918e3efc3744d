/*
 * Map mode for drawing a distance line by hand. The constructor sets up the same controls as the
 * area mode: clear and save buttons visible, share and search hidden, zoom-out button and
 * Bluetooth icon lowered, map padded top and bottom, drawing marker-click listener set, floating
 * menu hidden. button3 saves an existing measure and returns to FreeMapState, or opens the save
 * screen for a new one. Clear and back both open the end-measuring dialog.
 */
package lt.bratero.fieldsareameasure.states.map_states;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.DB;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.Layers;
import lt.bratero.fieldsareameasure.MapClick;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.dialogs.ErrorDialogs;
import lt.bratero.fieldsareameasure.dialogs.MeasuresDialogs;
import lt.bratero.fieldsareameasure.utils.Camera;
import lt.bratero.fieldsareameasure.utils.ScreenHelper;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.ActivitySave;
import lt.bratero.fieldsareameasure.views.FragmentMap;

public class DistanceDrawingState implements MapState {

	private Data data = Data.getInstance();

	public DistanceDrawingState() {

		data.getMapStatesController().getButton1().setVisible(true);
		data.getMapStatesController().getButton1().setIcon(R.drawable.ic_clear_white_24dp);
		data.getMapStatesController().getButton2().setVisible(false);
		data.getMapStatesController().getButton2().setIcon(R.drawable.ic_share_white_24dp);
		data.getMapStatesController().getButton3().setVisible(true);
		data.getMapStatesController().getButton3().setIcon(R.drawable.ic_save_white_24dp);
		data.getMapStatesController().getSearchButton().setVisible(false);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) data.getMapStatesController().getZoomOutButton().getLayoutParams();
		// 115 dp here against 65 dp in FreeMapState; the extra 50 dp equals the top map padding
		// set below.
		params.topMargin = ScreenHelper.dpToPx(115, App.getContext());
		data.getMapStatesController().getZoomOutButton().setLayoutParams(params);
		data.getMapStatesController().setBluetoothIconMargin(10, 50, 0, 0);

		// Map-dependent setup is skipped when the map is not available yet.
		if (data.getMap() != null) {
			data.getMap().setOnMarkerClickListener(MapClick.drawingMarkerClickListener);
			data.getMap().setPadding(0, ScreenHelper.dpToPx(50, App.getContext()), 0, ScreenHelper.dpToPx(50, App.getContext()));
		}
		data.getMapStatesController().showFloatingActionMenu(false);
	}

	@Override
	public void button1() {
		MeasuresDialogs.endMeasuring();
	}

	@Override
	public void button2() {

	}

	@Override
	public void button3() {
		// A positive id means the distance is already stored. A line needs more than 1 point, so 2
		// is the minimum.
		if(data.getCurrentMeasuring().getId() > 0 && data.getCurrentMeasuring().getPoints().size()>1) {

			DB.getDB().saveMeasure(data.getCurrentMeasuring());
			// With the distances layer hidden, the GUI and measure are cleared and the layer is
			// turned on; otherwise only the GUI is cleared.
			if(!Layers.getVisibility(App.getContext(),Layers.DISTANCES_LAYER)) {
				data.getGui().clearGuiWithMeasure();
				Layers layers = FragmentMap.getMapLayers();
				if (layers != null)
					layers.measuresLayer(Layers.DISTANCES_LAYER, true);
			}else
				data.getGui().clearGui();
			// FreeMapState's constructor unmarks and releases the current measuring.
			data.getMapStatesController().setCurrentState(new FreeMapState());
		}else if(data.getCurrentMeasuring().getPoints().size()>1) {
			// New distances open ActivitySave with request code 1; the area mode uses 2.
			Intent i = new Intent(App.getContext(), ActivitySave.class);
			((ActivityDrawer) App.getContext()).startActivityForResult(i, 1);
		}else{
			ErrorDialogs.notEnoughPoints(App.getContext());
		}
	}

	@Override
	public void search() {
		//no need here
	}

	@Override
	public void buttonZoom() {

		// No camera move before the first point exists.
		List<LatLng> measurePoints = data.getCurrentMeasuring().getPoints();
		if (measurePoints.size() > 0) {
			Camera.toMeasure(data.getMap(), measurePoints, Camera.ANIMATE);
		}
	}

	@Override
	public void onBackPressed() {
		MeasuresDialogs.endMeasuring();
	}
}
