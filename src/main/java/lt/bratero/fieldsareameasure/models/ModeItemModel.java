package lt.bratero.fieldsareameasure.models;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.gui.GuiFactory;
import lt.bratero.fieldsareameasure.states.map_states.AreaDrawingState;
import lt.bratero.fieldsareameasure.states.map_states.DistanceDrawingState;
import lt.bratero.fieldsareameasure.utils.Cons;

/**
 * Menu entry for a measuring mode. gui_type 1 gives manual and 2 gives GPS. Any other value yields
 * empty drawable and title strings.
 */
public class ModeItemModel {

    private int gui_type;

    /**
     * Mode item constructor
     * @param gui_type - type of the mode (manual, gps)
     */
    public ModeItemModel(int gui_type){
        this.gui_type = gui_type;
    }

    /**
     * Returns drawable name based on mode id
     * @return drawable name
     */
    public String getDrawable() {
       String drawable = "";
       switch (this.gui_type){
           case Cons.GUI_MANUAL:
               drawable = "manual";
               break;
           case Cons.GUI_GPS:
               drawable = "gps";
               break;
       }

       return drawable;
    }

    /**
     * Get mode title in language of current locale.
     * @return mode title
     */
    public String getMode_name(){
        String mode_name = "";
        switch (this.gui_type){
            case Cons.GUI_MANUAL:
                mode_name = App.getContext().getString(R.string.manual_marking);
                break;
            case Cons.GUI_GPS:
                mode_name = App.getContext().getString(R.string.gps_marking);
                break;
        }

        return mode_name;
    }

    public int getGuiType() {
        return gui_type;
    }

    /**
     * This method takes current MeasuringTool (Line or Polygon) and based on theirs (gui) type shows according
     * mode gui (GPS, Manual)
     * @param tool - measuring tool (Line or Polygon for now)
     */
    public void showGui(int tool){
        GuiFactory guiFactory = new GuiFactory();
        // The model is built before the GUI. Building it also switches the map state. An unknown
        // tool passes null.
        guiFactory.buildGui(this.gui_type, createManualMeasuringModel(tool));

    }

    /**
     * This method creates and returns MeasuringModel depending on passed parameter(measuring tool)
     */
    private MeasuringModel createManualMeasuringModel(int tool) {
        MeasuringModel measuringModel = null;
        // Type 1 pairs a line with distance drawing, and type 2 a polygon with area drawing. Any
        // other type leaves the map state unchanged.
        switch (tool){
            case Cons.DISTANCE:
                measuringModel = new MeasuringModel(new LineModel(), tool);
                Data.getInstance().getMapStatesController().setCurrentState(new DistanceDrawingState());
                break;
            case Cons.AREA:
                measuringModel = new MeasuringModel(new PolygonModel(), tool);
                Data.getInstance().getMapStatesController().setCurrentState(new AreaDrawingState());
                break;
            default: break;
        }
        return measuringModel;
    }
}
