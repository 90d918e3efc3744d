/*
 * Fills a measure's info card view from a MeasuringModel: name, optional group and id with a
 * separator dot, and the measured values in the user's chosen units. The constructor looks up the
 * child views first, then computes a distance for distance measures, or a perimeter and an area
 * for area measures, from the model's points. Those values are converted with Mathematics and
 * rounded with Utils. remove takes the card out of its FrameLayout parent after starting its exit
 * animation.
 */
package lt.bratero.fieldsareameasure;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.utils.Animations;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Mathematics;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.Utils;

public class MeasureInfoCard {
	private TextView measureName, measureGroup, measureId, dot, areaValue, areaUnit, unit1, unit1Label, unit1Value;
	private RelativeLayout areaInfo;
	private Context ctx;
	private View view;
	
	public MeasureInfoCard(Context ctx, View view, MeasuringModel measuringModel){
	      this.ctx = ctx;
	      this.view = view;
	      // ini must run before the setters, which all write to the views it looks up.
	      ini();
	      setMeasureName(measuringModel.getName());
	      setMeasureGroup(measuringModel.getGroup());
	      setMeasureId(measuringModel.getUniqueId());
	      // Any type other than distance or area leaves the value rows as the layout defines them.
	      if(measuringModel.getMeasuringType() == Cons.DISTANCE){
	    	  setDistance(Utils.smartRounding(Mathematics.convertDistance(Mathematics.calculateDistance(measuringModel.getPoints()), Preferences.getDistanceUnit(ctx))));
	      } else if (measuringModel.getMeasuringType() == Cons.AREA){
	    	  setPerimeter(Utils.smartRounding(Mathematics.convertDistance(Mathematics.calculatePerimeter(measuringModel.getPoints()), Preferences.getDistanceUnit(ctx))));
	    	  setArea(Utils.smartRounding(Mathematics.convertArea(Mathematics.calculateArea(measuringModel.getPoints()), Preferences.getAreaUnit(ctx))));
	      }
	}
	
	public void ini(){
		measureName = view.findViewById(R.id.measure_name);
		unit1Label = view.findViewById(R.id.unit1_label);
		unit1Value = view.findViewById(R.id.unit1_value);
		unit1 = view.findViewById(R.id.unit1);
		areaInfo = view.findViewById(R.id.unit2_info);
		areaValue = view.findViewById(R.id.unit2_value);
		areaUnit = view.findViewById(R.id.unit2);
		measureGroup = view.findViewById(R.id.measure_group);
		measureId = view.findViewById(R.id.measure_id);
		dot = view.findViewById(R.id.dot);
	}
	
	public void setMeasureName(String name){
		measureName.setText(name);
	}
	
	public void setMeasureGroup(int groupId){
		// Only positive ids count as a group; 0 or below hides the group label, and the shown name
		// comes from DB.
		if(groupId > 0){
			measureGroup.setVisibility(View.VISIBLE);
			measureGroup.setText(DB.getDB().getGroupName(groupId));
		} else {
			measureGroup.setVisibility(View.GONE);
		}
		// Called after each visibility change so the dot reflects the latest group and id state.
		showDot();
	}
	
	public void setMeasureId(String uniqueId){
		// The id row is made visible only when the id is non-empty.
		if (!Utils.isEmpty(uniqueId)) {
			measureId.setVisibility(View.VISIBLE);
			measureId.setText(uniqueId);
		}
		showDot();
	}

	public void setDistance(double distance){
		// Distance and perimeter share the first value row and differ only in the label; the unit
		// text comes from the same distance unit preference used for conversion.
		unit1Label.setText(ctx.getString(R.string.distance_colon));
		unit1Value.setText(String.valueOf(distance));
		unit1.setText(Preferences.getDistanceUnit(ctx));
	}
	
	public void setPerimeter(double perimeter){
		unit1Label.setText(ctx.getString(R.string.perimeter_colon));
		unit1Value.setText(String.valueOf(perimeter));
		unit1.setText(Preferences.getDistanceUnit(ctx));
	}
	
	public void setArea(double area){
		// Area uses the second row, which is made visible here.
		areaInfo.setVisibility(View.VISIBLE);
		areaValue.setText(String.valueOf(area));
		areaUnit.setText(Preferences.getAreaUnit(ctx));
	}
	
	public void remove(){
		View v = view.findViewById(R.id.measureCard);
		if(v != null){
			Animations.topUp(ctx, v.findViewById(R.id.measureCard), 200);
			((FrameLayout)v.getParent()).removeView(v);
		}
	}
	
	// The separator dot is shown only when both group and id are visible
	private void showDot(){
		// isShown also requires every ancestor to be visible, not only the view itself.
		if(measureGroup.isShown() && measureId.isShown()){
			dot.setVisibility(View.VISIBLE);
		} else {
			dot.setVisibility(View.GONE);
		}
	}
}
