/*
 * Default browsing mode with no measure in progress. Its constructor hides the three toolbar
 * buttons and search, clears the selected marker and current measuring (unmarking it first),
 * resets map padding, removes the location-change listener, installs the free-mode marker and map
 * click listeners, raises the zoom-out button and Bluetooth icon, and shows the floating action
 * menu. button1 and button2 open the mode selection dialog for a distance or an area.
 */
package lt.bratero.fieldsareameasure.states.map_states;

import android.view.ViewGroup;
import android.widget.Toast;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.MapClick;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.dialogs.ModeSelectDialog;
import lt.bratero.fieldsareameasure.utils.Camera;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.ScreenHelper;

public class FreeMapState implements MapState {

	private Data data = Data.getInstance();

	public FreeMapState() {

		// Icons are set even though the buttons are hidden here; button1 is distance and button2
		// is area, matching the dialogs opened below.
		data.getMapStatesController().getButton1().setIcon(R.drawable.distance);
		data.getMapStatesController().getButton2().setIcon(R.drawable.area);
		data.getMapStatesController().getButton1().setVisible(false);
		data.getMapStatesController().getButton2().setVisible(false);
		data.getMapStatesController().getButton3().setVisible(false);
		data.getMapStatesController().getSearchButton().setVisible(false);

		data.setSelectedMarker(null);
		if (data.getCurrentMeasuring() != null)
			data.getCurrentMeasuring().unmarkMeasure();
		data.setCurrentMeasuring(null);

		if (data.getMap() != null) {
			data.getMap().setPadding(0, 0, 0, 0);
			data.getMap().setOnMyLocationChangeListener(null);
			data.getMap().setOnMarkerClickListener(MapClick.freeModeMarkerClickListener);
			data.getMap().setOnMapClickListener(MapClick.freeModeClick);
		}
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) data.getMapStatesController().getZoomOutButton().getLayoutParams();
		// 65 dp, 50 less than the drawing modes, because the map padding is reset to zero above.
		params.topMargin = ScreenHelper.dpToPx(65, App.getContext());
		data.getMapStatesController().getZoomOutButton().setLayoutParams(params);
		data.getMapStatesController().setBluetoothIconMargin(10, 10, 0, 0);
		data.getMapStatesController().showFloatingActionMenu(true);
	}

	@Override
	public void button1() {
		ModeSelectDialog.show(App.getContext(), Cons.DISTANCE);
	}

	@Override
	public void button2() {
		ModeSelectDialog.show(App.getContext(), Cons.AREA);
	}

	@Override
	public void button3() {
		//no need in this state
	}

	@Override
	public void search() {
		//no need in this state
	}

	@Override
	public void buttonZoom() {

		// With no saved areas or distances there is nothing to frame, so a toast replaces the
		// camera move.
		if (data.getAreas().size() <= 0 && data.getDistances().size() <= 0) {
			Toast.makeText(App.getContext(), App.getContext().getString(R.string.no_measures_to_show), Toast.LENGTH_LONG).show();
		} else {
			Camera.toMeasures(Camera.ANIMATE);
		}
	}

	@Override
	public void onBackPressed() {
		//no back actions here
	}
}
