package lt.bratero.fieldsareameasure.states.map_states;

/**
 * Placing a POI by hand. POIs are pro-only, so in this build every action does nothing.
 */
public class PoiPlacingState implements MapState {

	public PoiPlacingState() {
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
