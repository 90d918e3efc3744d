/*
 * Adapts a list of MeasureListModel items into list rows showing name, group and measured values.
 * getView builds each row, reusing the recycled view when one is given. Values are converted to
 * the distance and area units read from preferences when the adapter is created, then rounded.
 */
package lt.bratero.fieldsareameasure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lt.bratero.fieldsareameasure.models.MeasureListModel;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.ExtendedAdapter;
import lt.bratero.fieldsareameasure.utils.Mathematics;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.Utils;

public class MeasuresAdapter extends ExtendedAdapter<MeasureListModel>
		implements Filterable {

	private Context context;
	private String distance_units, area_units;

	public MeasuresAdapter(Context ctx, List<MeasureListModel> measuresList,
			ListView listView, Bundle savedInstanceState) {
		super(ctx, measuresList);
		context = ctx;
		// Units are read once here, so a unit change takes effect only in a newly created adapter.
		distance_units = Preferences.getDistanceUnit(context);
		area_units = Preferences.getAreaUnit(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 View view = convertView;
		 // A recycled row is reused as is; the row layout is inflated only when none is given.
		 if (view == null) {
		 LayoutInflater vi = (LayoutInflater)
				 context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 view = vi.inflate(R.layout.list_item_measure, null); }

		MeasureListModel measure = getItem(position);
		if (measure != null) {

			TextView name = view.findViewById(R.id.item_name);
			TextView group = view.findViewById(R.id.item_group);
			TextView parameter1 = view
				.findViewById(R.id.parameter1);
			TextView parameter2 = view
				.findViewById(R.id.parameter2);

			name.setText(measure.getName());
			group.setText(measure.getGroup());
			// Type 1 is a distance, type 2 is an area
			if (measure.getType() == Cons.DISTANCE) {
				// Text is built as label, space, rounded value, space, unit; parameter1 holds the
				// stored distance for distances and the perimeter for areas.
				parameter1.setText(context.getString(R.string.distance_colon) + " " + Utils.smartRounding(Mathematics
						.convertDistance(measure.getParameter1(), distance_units)) + " " + distance_units);
				// Cleared because a recycled row may still show an area from an earlier item.
				parameter2.setText("");
			} else if (measure.getType() == Cons.AREA) {
				parameter1.setText(context.getString(R.string.perimeter_colon) + " " + Utils.smartRounding(Mathematics
						.convertDistance(measure.getParameter1(), distance_units)) + " " + distance_units);
				parameter2.setText(context.getString(R.string.area_colon) + " " + Utils.smartRounding(Mathematics
						.convertArea(measure.getParameter2(), area_units)) + " "
						+ area_units);
			}
		}

		return view;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}
}
