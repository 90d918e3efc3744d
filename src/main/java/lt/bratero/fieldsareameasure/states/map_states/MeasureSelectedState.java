/*
 * Mode for an existing measure picked on the map. The constructor builds the selected-measure GUI,
 * marks the measure, shows edit, share and delete buttons, pads the map top by 90 dp, lowers the
 * zoom-out button and Bluetooth icon further than the drawing modes, and keeps the free-mode
 * marker listener so another measure can be picked. The actions work on Data's current measuring
 * rather than the model passed in, so they assume both refer to the same measure.
 */
package lt.bratero.fieldsareameasure.states.map_states;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.Analytics;
import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.MapClick;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.dialogs.MeasuresDialogs;
import lt.bratero.fieldsareameasure.gui.GuiFactory;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.share.Share;
import lt.bratero.fieldsareameasure.share.ShareModel;
import lt.bratero.fieldsareameasure.utils.Camera;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.ScreenHelper;

public class MeasureSelectedState implements MapState {

	private Data data = Data.getInstance();

	public MeasureSelectedState(MeasuringModel measureModel) {

		new GuiFactory().buildGui(Cons.GUI_MEASURE_SELECTED, measureModel);

		// Paired with unmarkMeasure, called in onBackPressed and in FreeMapState's constructor.
		measureModel.markMeasure();

		data.getMapStatesController().getButton1().setVisible(true);
		data.getMapStatesController().getButton1().setIcon(R.drawable.ic_edit_white_24dp);
		data.getMapStatesController().getButton2().setVisible(true);
		data.getMapStatesController().getButton2().setIcon(R.drawable.ic_share_white_24dp);
		data.getMapStatesController().getButton3().setVisible(true);
		data.getMapStatesController().getButton3().setIcon(R.drawable.ic_delete_white_24dp);
		data.getMapStatesController().getSearchButton().setVisible(false);
		data.getMap().setPadding(0, ScreenHelper.dpToPx(90, App.getContext()), 0, 0);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) data.getMapStatesController().getZoomOutButton().getLayoutParams();
		// 155 dp is 65 dp (free mode) plus the 90 dp top map padding set above.
		params.topMargin = ScreenHelper.dpToPx(155, App.getContext());
		data.getMapStatesController().getZoomOutButton().setLayoutParams(params);
		// Top margin 100 dp, against 50 in drawing modes and 10 in free mode.
		data.getMapStatesController().setBluetoothIconMargin(10, 100, 0, 0);

		if (data.getMap() != null) {
			data.getMap().setOnMarkerClickListener(MapClick.freeModeMarkerClickListener);
		}
		data.getMapStatesController().showFloatingActionMenu(false);
	}

	@Override
    public void button1() { //edit
		MeasuresDialogs.chooseEditMode(Data.getInstance().getCurrentMeasuring());
	}

	@Override
	public void button2() {

		List<ShareModel> shareModels = new ArrayList<>();
		// Share takes a list, so the single measure is wrapped in a one-element list; usage is
		// reported after the share call.
		shareModels.add(data.getCurrentMeasuring().getShareModel());

		Share.shareMeasure(null, shareModels);
		Analytics.sendShareUsage();
	}

	@Override
	public void button3() {
		MeasuresDialogs.deleteMeasureConfirm();
	}

	@Override
	public void search() {
		//no need here
	}

	@Override
	public void buttonZoom() {

		Camera.toMeasure(data.getMap(), data.getCurrentMeasuring().getPoints(), Camera.ANIMATE);
	}

	@Override
	public void onBackPressed() {
		// Unmarks and clears the GUI before switching; FreeMapState's constructor then releases
		// the current measuring.
		Data.getInstance().getCurrentMeasuring().unmarkMeasure();
		Data.getInstance().getGui().clearGui();
		Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
	}
}
