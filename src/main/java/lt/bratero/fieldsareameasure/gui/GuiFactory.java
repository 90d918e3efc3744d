/*
 * Switches the main screen between modes. buildGui tears down the GUI held in Data and builds the
 * Gui for the requested type. It then sets the current measuring, and for GPS and POI modes also
 * the map state. Finally it stores the new Gui in Data.
 */
package lt.bratero.fieldsareameasure.gui;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.models.GpsModel;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.models.PoiShape;
import lt.bratero.fieldsareameasure.states.map_states.GpsDrawingState;
import lt.bratero.fieldsareameasure.states.map_states.PoiGpsState;
import lt.bratero.fieldsareameasure.states.map_states.PoiPlacingState;
import lt.bratero.fieldsareameasure.utils.Cons;

public class GuiFactory {
    private Gui gui;

    public void buildGui(int gui_type, MeasuringModel measure) {
        // The previous overlay is cleared and unset before any new one is built, so an unknown
        // gui_type leaves Data with no GUI.
        if (Data.getInstance().getGui() != null) {
            Data.getInstance().getGui().clearGui();
            Data.getInstance().setGui(null);
        }

        switch (gui_type) {
            case Cons.GUI_MANUAL: // manual mode
                gui = new ManualGui();
                Data.getInstance().setCurrentMeasuring(measure);
                gui.setGui(App.getContext(), Data.getInstance().getMainFrame(), measure);
                Data.getInstance().setGui(gui);
                break;
            case Cons.GUI_GPS: // GPS mode
                gui = new GpsGui();
                // GPS and POI modes start from a new MeasuringModel with a new shape and keep only
                // the measuring type of the passed measure, which must therefore be non-null.
                MeasuringModel model = new MeasuringModel(new GpsModel(), measure.getMeasuringType());
                Data.getInstance().setCurrentMeasuring(model);
                // The map state is chosen per mode: GpsDrawingState here, PoiPlacingState and
                // PoiGpsState for the POI modes. Manual and selected modes leave it unchanged.
                Data.getInstance().getMapStatesController().setCurrentState(new GpsDrawingState());
                gui.setGui(App.getContext(), Data.getInstance().getMainFrame(), model);
                Data.getInstance().setGui(gui);
                break;
            case Cons.GUI_MEASURE_SELECTED: // measure selected
                gui = new MeasureSelectedGui();
                Data.getInstance().setCurrentMeasuring(measure);
                // The measure is read back out of Data, so setCurrentMeasuring must come first.
                gui.setGui(App.getContext(), Data.getInstance().getMainFrame(), Data.getInstance().getCurrentMeasuring());
                Data.getInstance().setGui(gui);
                break;
            case Cons.GUI_POI_MANUAL: // manual POI placing
                gui = new PoiManualGui();
                MeasuringModel poiManualModel = new MeasuringModel(new PoiShape(), measure.getMeasuringType());
                Data.getInstance().setCurrentMeasuring(poiManualModel);
                Data.getInstance().getMapStatesController().setCurrentState(new PoiPlacingState());
                // POI overlays receive null as their model; the new POI measuring is reached
                // through Data.
                gui.setGui(App.getContext(), Data.getInstance().getMainFrame(), null);
                Data.getInstance().setGui(gui);
                break;
            case Cons.GUI_POI_GPS: // GPS POI placing
                gui = new PoiGpsGui();
                MeasuringModel poiGpsModel = new MeasuringModel(new PoiShape(), measure.getMeasuringType());
                Data.getInstance().setCurrentMeasuring(poiGpsModel);
                Data.getInstance().getMapStatesController().setCurrentState(new PoiGpsState());
                gui.setGui(App.getContext(), Data.getInstance().getMainFrame(), null);
                Data.getInstance().setGui(gui);

        }
    }
}
