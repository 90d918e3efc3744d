/*
 * Actions every map mode handles: three toolbar buttons, search, zoom and back.
 */
package lt.bratero.fieldsareameasure.states.map_states;

public interface MapState {

	void button1();

	void button2();

	void button3();

	void search();

	void buttonZoom();

	void onBackPressed();

}
