/*
 * Fills each drawer row with a label and an icon background taken from the same position in two
 * parallel lists, so the icon list needs at least as many entries as the label list.
 */
package lt.bratero.fieldsareameasure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends ArrayAdapter<String> {
	private final Context context;
	private ArrayList<String> text = new ArrayList<String>();
	private List<Integer> icons = new ArrayList<Integer>();
	
	public DrawerAdapter(Context context, ArrayList<String> text, ArrayList<Integer> icons) {
		super(context, R.layout.drawer_list_item, text);
		this.context = context;
		this.text = text;
		this.icons = icons;
	}

	@Override
	public View getView(int position, View coverView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is inflated with the parent for layout parameters but not attached, because the
		// list attaches returned rows itself.
		View rowView = inflater.inflate(R.layout.drawer_list_item, parent, false);
		TextView text = (TextView) rowView.findViewById(R.id.text);
		// this.text is the label list; the local TextView shadows its name.
		text.setText(this.text.get(position));
		ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
		icon.setBackgroundResource(icons.get(position));
		return rowView;
	}
}
