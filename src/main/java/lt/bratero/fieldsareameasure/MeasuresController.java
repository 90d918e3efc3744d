/*
 * Loads area and distance measures from DB onto the map and removes them again, keeping the lists
 * in the Data singleton in step with what is drawn. Each load clears first, so calling it twice
 * does not draw the same measures twice.
 */
package lt.bratero.fieldsareameasure;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.gui.MeasureSelectedGui;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.states.map_states.FreeMapState;
import lt.bratero.fieldsareameasure.utils.Cons;

public class MeasuresController {
	
	public static void loadAreas(){
		clearAreas();
		DB db = DB.getDB();
		List<MeasuringModel> areas = db.getAreas();
		for(MeasuringModel measuringModel: areas) {
			// Areas are drawn with whatever color the model already holds; only distances get a
			// group color here.
			measuringModel.draw();
		}
		// The list is stored after drawing, so a later clearAreas removes exactly these models
		// from the map.
		Data.getInstance().setAreas(areas);
	}
	
	public static void clearAreas(){
		// Close the selected area's gui before its drawing is removed
		if(Data.getInstance().getCurrentMeasuring() != null
				&& Data.getInstance().getCurrentMeasuring().getType() == Cons.AREA
				&& Data.getInstance().getGui() != null && Data.getInstance().getGui() instanceof MeasureSelectedGui) {
			Data.getInstance().getGui().clearGui();
			Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
		}
		List<MeasuringModel> areas = Data.getInstance().getAreas();
        // Each stored model's drawing is removed before the list in Data is replaced by a new
        // empty one.
        for (int i = 0; i < areas.size(); i++) {
            areas.get(i).remove();
        }
        Data.getInstance().setAreas(new ArrayList<MeasuringModel>());
	}

	public static void loadDistances(){
		clearDistances();
		DB db = DB.getDB();
		List<MeasuringModel> distances = db.getDistances();
		for(MeasuringModel measuringModel: distances) {
			// Each distance takes its group's color from DB before it is drawn.
			measuringModel.setColor(db.getGroupColor(measuringModel.getGroup(),false));
			measuringModel.draw();
		}
		Data.getInstance().setDistances(distances);
	}
	
	public static void clearDistances(){		
		// Close the selected distance's gui before its drawing is removed
		if(Data.getInstance().getCurrentMeasuring() != null
				&& Data.getInstance().getCurrentMeasuring().getType() == Cons.DISTANCE
				&& Data.getInstance().getGui() != null && Data.getInstance().getGui() instanceof MeasureSelectedGui) {
				Data.getInstance().getGui().clearGui();
				Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
		}
		List<MeasuringModel> distances = Data.getInstance().getDistances();
        for (int i = 0; i < distances.size(); i++) {
            distances.get(i).remove();
        }
        Data.getInstance().setDistances(new ArrayList<MeasuringModel>());
	}
}
