/*
 * Holds the current map mode and the shared controls that each mode's constructor reconfigures.
 * The states read these views through Data's controller while being built, so the controller must
 * exist before any state is constructed. A new state is built first and only then passed to
 * setCurrentState. setCurrentState re-enables both measure layers, disables the one being drawn,
 * and toggles measuring in the drawer activity before storing the state.
 */
package lt.bratero.fieldsareameasure.states.map_states;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Layers;
import lt.bratero.fieldsareameasure.utils.Animations;
import lt.bratero.fieldsareameasure.utils.ScreenHelper;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.FragmentMap;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

public class MapStatesController {
	private MapState state;

	private MenuItem button1;
	private MenuItem button2;
	private MenuItem button3;
	private MenuItem searchButton;
	private FloatingActionsMenu floatingActionsMenu;
	private View zoomOutButton;
	private ImageButton bluetoothIcon;

	public MapStatesController(
			final MenuItem button1,
			final MenuItem button2,
			final MenuItem button3,
			final MenuItem searchButton,
			final View zoomOutButton,
			final ImageButton bluetoothIcon,
			final FloatingActionsMenu floatingActionsMenu) {

		this.button1 = button1;
		this.button2 = button2;
		this.button3 = button3;
		this.searchButton = searchButton;
		this.zoomOutButton = zoomOutButton;
		this.bluetoothIcon = bluetoothIcon;
		this.floatingActionsMenu = floatingActionsMenu;
	}

	public MapState getCurrentState() {
		return state;
	}

	public void setCurrentState(MapState state) {

		// Both layers are enabled first so leaving a drawing mode restores the layer it disabled;
		// then only the layer matching the new drawing mode is turned off. Skipped when the map's
		// layers are unavailable.
		Layers layers = FragmentMap.getMapLayers();
		if (layers != null) {
			layers.areasEnabled(true);
			layers.distenceEnabled(true);

			if (state instanceof AreaDrawingState)
				layers.areasEnabled(false);
			if (state instanceof DistanceDrawingState)
				layers.distenceEnabled(false);
		}

		// Browsing and selection modes disable measuring in the drawer activity; any other mode,
		// GpsDrawingState included, enables it.
		if ((state instanceof FreeMapState) || (state instanceof MeasureSelectedState) || (state instanceof PoiSelectedState)) {
			((ActivityDrawer) App.getContext()).setMeasuringDissabled();
		} else {
			((ActivityDrawer) App.getContext()).setMeasuringEnabled();
		}

		// Stored last, after the layer and activity updates.
		this.state = state;
	}

	public MenuItem getButton1() {
		return button1;
	}

	public MenuItem getButton2() {
		return button2;
	}

	public MenuItem getButton3() {
		return button3;
	}

	public MenuItem getSearchButton() {
		return searchButton;
	}

	public View getZoomOutButton() {
		return zoomOutButton;
	}

	/**
	 * Showing always makes the menu visible and plays the bottom-up animation.
	 */
	public void showFloatingActionMenu(boolean show) {
		if (show) {
			floatingActionsMenu.setVisibility(View.VISIBLE);
			Animations.bottomUp(App.getContext(), floatingActionsMenu);
		} else {
			// Hiding only acts while the menu is visible, so repeated hide calls do not replay the
			// down animation.
			if (floatingActionsMenu.getVisibility() != View.GONE && floatingActionsMenu.getVisibility() != View.INVISIBLE) {
				floatingActionsMenu.setVisibility(View.GONE);
				Animations.bottomDown(App.getContext(), floatingActionsMenu);
			}
		}
	}

	/**
	 * Margins are given in dp and converted to pixels; for example the drawing modes pass top 50,
	 * free mode top 10.
	 */
	public void setBluetoothIconMargin(final int left, final int top, final int right, final int bot) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bluetoothIcon.getLayoutParams();
		params.topMargin = ScreenHelper.dpToPx(top, App.getContext());
		params.bottomMargin = ScreenHelper.dpToPx(bot, App.getContext());
		params.leftMargin = ScreenHelper.dpToPx(left, App.getContext());
		params.rightMargin = ScreenHelper.dpToPx(right, App.getContext());
		bluetoothIcon.setLayoutParams(params);
	}
}
