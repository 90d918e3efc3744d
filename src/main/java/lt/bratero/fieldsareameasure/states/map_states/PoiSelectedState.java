package lt.bratero.fieldsareameasure.states.map_states;

import lt.bratero.fieldsareameasure.models.PoiModel;

/**
 * A selected POI. POIs are pro-only, so in this build every action does nothing.
 */
public class PoiSelectedState implements MapState {

	public PoiSelectedState(PoiModel poi) {
	}

	@Override
	public void button1() {
	}

	@Override
	public void button2() {
	}

	@Override
	public void button3() {
	}

	@Override
	public void search() {
	}

	@Override
	public void buttonZoom() {
	}

	@Override
	public void onBackPressed() {
	}
}
