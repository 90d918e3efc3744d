/*
 * Lists the groups stored in DB and shows a message when there are none. An add menu action opens
 * GroupsController.addGroup with this fragment as the callback. A successful add reloads the
 * groups from DB into the adapter. The adapter also receives this fragment as its callback.
 */
package lt.bratero.fieldsareameasure.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lt.bratero.fieldsareameasure.DB;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.groups.GroupsAdapter;
import lt.bratero.fieldsareameasure.groups.GroupsController;
import lt.bratero.fieldsareameasure.models.GroupModel;
import lt.bratero.fieldsareameasure.utils.Callback;

public class FragmentGroups extends Fragment implements Callback{

    private GroupsAdapter adapter;
    private List<GroupModel> groups;
    private ListView listView;

    public FragmentGroups() {
    }

    public static FragmentGroups newInstance() {
        return new FragmentGroups();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ActivityDrawer) getActivity()).setTitle(getString(R.string.drawer_groups));
        View view = inflater.inflate(R.layout.listview, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        // The list shows this view whenever the adapter has no rows.
        listView.setEmptyView(view.findViewById(R.id.empty_list_item));
        TextView emptyView = (TextView) view.findViewById(R.id.empty_list_item);
        emptyView.setText(getString(R.string.no_groups_created));
        // Without this, onCreateOptionsMenu is never called, and the add action never appears.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded here, after onCreateView has assigned listView, which the next lines use.
        groups = DB.getDB().getGroups();
        adapter = new GroupsAdapter(getActivity(), groups, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.groups_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.bar_add:
                GroupsController.addGroup(getActivity(), new GroupModel(), this);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void callback(boolean success) {
        if(success) {
            // Reloads the whole list from DB instead of appending one group, so the rows match
            // storage; a failed add leaves the list untouched.
            groups = DB.getDB().getGroups();
            adapter.clear();
            adapter.addAll(groups);
            adapter.notifyDataSetChanged();
        }
    }
}
