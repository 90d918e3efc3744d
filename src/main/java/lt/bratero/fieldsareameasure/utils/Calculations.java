/*
 * Singleton that binds the distance, perimeter and area TextViews in the main frame and writes
 * measured values and unit labels into them. iniDistance and iniArea must run before the matching
 * setters, because they look up the views that every setter dereferences. The do*Calculations
 * methods read the current measuring's points from Data, compute a length or area with
 * Mathematics, convert it to the stored unit and display a rounded value. updateUnits rereads the
 * preferred units and recomputes only for the views that were initialised.
 */
package lt.bratero.fieldsareameasure.utils;

import android.content.Context;
import android.widget.TextView;

import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.R;

public class Calculations {

    /**
     * Public and assignable; getInstance creates it lazily while holding the class lock.
     */
    public static Calculations instance;

    private TextView   distanceValue;
    private TextView   distanceUnitView;
    /**
     * Conversion unit shared by distance and perimeter, since both setDistanceUnit and
     * setPerimeterUnit write it.
     */
    private String     distanceUnit;

    private TextView   perimeterValue;
    private TextView   perimeterUnitView;
    private TextView   areaValue;
    private TextView   areaUnitView;
    private String     areaUnit;

    public static synchronized Calculations getInstance() {
        if (instance == null) {
            instance = new Calculations();
        }
        return instance;
    }

    public Calculations() {
    }

    public void iniDistance(Context ctx) {
        distanceValue = (TextView) Data.getInstance().getMainFrame().findViewById(R.id.distance);
        distanceUnitView = (TextView) Data.getInstance().getMainFrame().findViewById(R.id.distance_unit);
        // Sets both the displayed unit label and the unit used for conversion.
        setDistanceUnit(Preferences.getDistanceUnit(ctx));
    }

    public void iniArea(Context ctx) {
        perimeterValue = (TextView) Data.getInstance().getMainFrame().findViewById(R.id.perimeter);
        perimeterUnitView = (TextView) Data.getInstance().getMainFrame().findViewById(R.id.perimeter_unit);
        setPerimeterUnit(Preferences.getDistanceUnit(ctx));
        areaValue = (TextView) Data.getInstance().getMainFrame().findViewById(R.id.area);
        areaUnitView = (TextView) Data.getInstance().getMainFrame().findViewById(R.id.area_unit);
        setAreaUnit(Preferences.getAreaUnit(ctx));
    }

    public void updateUnits(Context ctx) {
        // A null unit view means the matching ini method has not run on this instance, so that
        // part is skipped.
        if(distanceUnitView != null) {
            setDistanceUnit(Preferences.getDistanceUnit(ctx));
            doDistanceCalculations();
        }
        if (areaUnitView != null) {
            setPerimeterUnit(Preferences.getDistanceUnit(ctx));
            setAreaUnit(Preferences.getAreaUnit(ctx));
            doAreaCalculations();
        }
    }

    public void doDistanceCalculations(){
        if(Data.getInstance().getCurrentMeasuring() != null) {
            // With no current measuring, the displayed value is left as it was.
            setDistanceValue(Mathematics.convertDistance(Mathematics.calculateDistance(Data.getInstance().getCurrentMeasuring().getPoints()), distanceUnit));
        }
    }

    public void doAreaCalculations() {
        if (Data.getInstance().getCurrentMeasuring() != null) {
            // Perimeter is converted with distanceUnit, the unit last written by setDistanceUnit
            // or setPerimeterUnit.
            setPerimeterValue(Mathematics.convertDistance(Mathematics.calculatePerimeter(Data.getInstance().getCurrentMeasuring().getPoints()), distanceUnit));
            setAreaValue(Mathematics.convertArea(Mathematics.calculateArea(Data.getInstance().getCurrentMeasuring().getPoints()), areaUnit));
        }
    }

    public double getDistanceValue() {
        // Parses the shown text, so it returns the rounded value and throws NumberFormatException
        // if the text is not a number.
        return Double.parseDouble(distanceValue.getText().toString());
    }

    public void setDistanceValue(double distanceValue) {
        this.distanceValue.setText(String.valueOf(Utils.smartRounding(distanceValue)));
    }

    public String getDistanceUnit() {
        return distanceUnitView.getText().toString();
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnitView.setText(distanceUnit);
        this.distanceUnit = distanceUnit;
    }

    public double getPerimeterValue() {
        return Double.parseDouble(perimeterValue.getText().toString());
    }

    public void setPerimeterValue(double perimeterValue) {
        this.perimeterValue.setText(String.valueOf(Utils.smartRounding(perimeterValue)));
    }

    public String getPerimeterUnit() {
        return perimeterUnitView.getText().toString();
    }

    public void setPerimeterUnit(String perimeterUnit) {
        this.perimeterUnitView.setText(perimeterUnit);
        // Writes distanceUnit, so after updateUnits distance and perimeter convert with the same
        // preference.
        this.distanceUnit = perimeterUnit;
    }

    public double getAreaValue() {
        return Double.parseDouble(areaValue.getText().toString());
    }

    public void setAreaValue(double areaValue) {
        this.areaValue.setText(String.valueOf(Utils.smartRounding(areaValue)));
    }

    public String getAreaUnit() {
        return areaUnitView.getText().toString();
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnitView.setText(areaUnit);
        this.areaUnit = areaUnit;
    }

    /**
     * Writes both values exactly as given, without smartRounding or unit conversion.
     */
    public void setAreaValues(double perimeterValue, double areaValue){
        this.perimeterValue.setText(String.valueOf(perimeterValue));
        this.areaValue.setText(String.valueOf(areaValue));
    }

}
