/*
 * Binds a list of GroupModel items to group rows and wires each row's taps. Tapping the row or its
 * edit button opens GroupsController's create/edit dialog for that group, and the delete button
 * opens the removal confirmation. The callback given to the constructor is passed to every dialog,
 * so the owner hears about saves and deletions.
 */
package lt.bratero.fieldsareameasure.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.models.GroupModel;
import lt.bratero.fieldsareameasure.utils.Callback;

public class GroupsAdapter extends ArrayAdapter<GroupModel> implements Filterable {

	private Context context;
	private Callback callback;

	/**
	 * Layout id 0 is passed to the superclass because getView inflates groups_list_item itself.
	 */
	public GroupsAdapter(Context context, List<GroupModel> groups,Callback callback) {
		super(context,0, groups);
		this.context = context;
		this.callback=callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final GroupModel model = getItem(position);
		// convertView is reused whenever the list offers one, so inflation happens only for new
		// rows.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.groups_list_item,
					null);
		}
		// All listeners are set again on each bind, so a recycled row acts on the group now at
		// this position and not on the one it showed before. A null item returns the view
		// unchanged.
		if (model != null) {
			TextView groupName = (TextView) view.findViewById(R.id.group_name);
			ImageButton edit = (ImageButton) view.findViewById(R.id.edit);
			ImageButton delete = (ImageButton) view.findViewById(R.id.delete);

			groupName.setText(model.getName());

			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GroupsController.addGroup(context, model,callback);
				}
			});

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GroupsController.addGroup(context, model,callback);
				}
			});

			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GroupsController.removeGroup(context, model,callback);
				}
			});
			// Group colors are only shown in the pro flavor
			if("adfree".equals("pro")){
				View colorView=view.findViewById(R.id.group_color);
				colorView.setVisibility(View.VISIBLE);
				colorView.setBackgroundColor(model.getColor());
			}
		}
		return view;
	}
}
