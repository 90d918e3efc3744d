/*
 * Drawing mode in which map taps are ignored. The constructor gives button1 the clear icon, hides
 * button2, button3 and search, removes the map click listener, pads the map, lowers the zoom-out
 * button and Bluetooth icon, and hides the floating menu. Only clear, back and zoom act; this mode
 * has no save button.
 */
package lt.bratero.fieldsareameasure.states.map_states;

import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.MapClick;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.dialogs.MeasuresDialogs;
import lt.bratero.fieldsareameasure.utils.Camera;
import lt.bratero.fieldsareameasure.utils.ScreenHelper;

public class GpsDrawingState implements MapState {

	private Data data = Data.getInstance();

	public GpsDrawingState() {

		data.getMapStatesController().getButton1().setIcon(R.drawable.ic_clear_white_24dp);
		data.getMapStatesController().getButton2().setVisible(false);
		data.getMapStatesController().getButton3().setVisible(false);
		data.getMapStatesController().getSearchButton().setVisible(false);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) data.getMapStatesController().getZoomOutButton().getLayoutParams();
		params.topMargin = ScreenHelper.dpToPx(115, App.getContext());
		data.getMapStatesController().getZoomOutButton().setLayoutParams(params);
		data.getMapStatesController().setBluetoothIconMargin(10, 50, 0, 0);

		if (data.getMap() != null) {
			// Clearing the click listener keeps map taps from reaching the previous mode's
			// handler.
			data.getMap().setOnMapClickListener(null);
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
		//nothing here
	}

	@Override
	public void button3() {
		//nothing here
	}

	@Override
	public void search() {
		//no need here
	}

	@Override
	public void buttonZoom() {

		List<LatLng> measurePoints = data.getCurrentMeasuring().getPoints();
		// Empty until the first point is recorded, so zoom does nothing then.
		if (measurePoints.size() > 0) {
			Camera.toMeasure(data.getMap(), measurePoints, Camera.ANIMATE);
		}
	}

	@Override
	public void onBackPressed() {
		MeasuresDialogs.endMeasuring();
	}
}
