/*
 * Shows saved measures in a list that can be narrowed by measure type, by group and by search
 * text, and opens a tapped measure on the map screen. Setup happens in onActivityCreated through
 * ini, which reads the stored type, fills both spinners and then builds the list. The fields
 * measureType, groupId and searchText hold the current filter. Every spinner change rebuilds the
 * adapter through createList, which reapplies the search text, while typing in the search view
 * only filters the existing adapter. Each spinner ignores its first selection callback, using the
 * TAG_INI tag, so setup does not cause a second rebuild.
 */
package lt.bratero.fieldsareameasure.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import lt.bratero.fieldsareameasure.DB;
import lt.bratero.fieldsareameasure.MeasuresAdapter;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.models.GroupModel;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Preferences;

public class FragmentMeasuresList extends Fragment {
	private MeasuresAdapter adapter;
	private ListView listView;
	private int measureType;
	private int groupId;
	private Spinner typesSpinner;
	private Spinner groupsSpinner;
	/**
	 * Tag value put on both spinners during setup; while a spinner still carries it, its next
	 * selection callback is swallowed and the tag is cleared.
	 */
	private String TAG_INI = "ini";
	private Bundle savedInstanceState;
	private String searchText = "";

	public static FragmentMeasuresList newInstance() {
		return new FragmentMeasuresList();
	}

	public FragmentMeasuresList() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((ActivityDrawer) getActivity()).setTitle(getString(R.string.drawer_measures));

		setHasOptionsMenu(true);

		View rootView = inflater.inflate(R.layout.fragment_measures_list,
				container, false);

		listView = (ListView) rootView.findViewById(R.id.listView);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Kept for createList, which hands it to each new MeasuresAdapter.
		this.savedInstanceState = savedInstanceState;
		// Run here rather than in onCreateView because ini finds the empty view and the spinners
		// through the activity, which needs the fragment's view attached.
		ini();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.search_bar, menu);

		final SupportMenuItem searchItem = (SupportMenuItem) menu
				.findItem(R.id.bar_search);
		final SearchView searchView = (SearchView) searchItem.getActionView();

		searchView.setIconifiedByDefault(false);

		searchView.setOnQueryTextListener(searchListener);

		searchView
				.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// When the search field loses focus, the action view collapses and its
						// query is cleared without being submitted.
						if (!hasFocus) {
							searchItem.collapseActionView();
							searchView.setQuery("", false);
						}
					}
				});

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Opens the map for the tapped measure, passing its type and id as read from the adapter at
	 * that position.
	 */
	AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			((ActivityDrawer) getActivity())
					.setCurrentFragment(FragmentMap.newInstance(
							adapter.getItem(position).getType(),
							adapter.getItem(position).getId()), ActivityDrawer.POSITION_MAP);
		}
	};

	private void ini() {
		listView.setOnItemClickListener(listItemClick);
		listView.setEmptyView(getActivity().findViewById(R.id.empty_list_item));

		LayoutAnimationController controller = AnimationUtils
				.loadLayoutAnimation(getActivity(), R.anim.list_controler);
		listView.setLayoutAnimation(controller);

		TextView emptyView = (TextView) getActivity().findViewById(R.id.empty_list_item);
        emptyView.setText(getString(R.string.no_saved_measures));

		// Every setup starts from all groups, which matches the entry setUpGroups inserts at index
		// 0, while the type is restored from preferences.
		groupId = Cons.ALL_GROUPS;

		measureType = Preferences.getSelectedMeasureType(getActivity());
		setUpMeasureTypes();
		setUpGroups();
		createList();
	}

	private void createList() {

		// A type of 0 means all types, so only the group filter goes to the query; any other value
		// filters by both type and group.
		if (measureType == 0) {
			adapter = new MeasuresAdapter(getActivity(), DB.getDB()
					.getMeasuresForList(groupId), listView, savedInstanceState);
		} else
			adapter = new MeasuresAdapter(getActivity(), DB.getDB()
					.getMeasuresForList(measureType, groupId), listView, savedInstanceState);
		listView.setAdapter(adapter);
		// Reapplies the current search text so that rebuilding after a spinner change keeps the
		// search filter.
		adapter.filter(searchText);
	}

	private void setUpGroups() {
		groupsSpinner = (Spinner) getActivity().findViewById(R.id.measure_groups);

		List<GroupModel> list = DB.getDB().getGroups();
		// The all-groups entry is inserted at position 0 so the spinner's default selection
		// matches the groupId set in ini.
		list.add(0, new GroupModel(Cons.ALL_GROUPS, getString(R.string.all_groups)));
		ArrayAdapter<GroupModel> adapter = new ArrayAdapter<GroupModel>(
				getActivity(), android.R.layout.simple_spinner_item, list);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		groupsSpinner.setAdapter(adapter);
		groupsSpinner.setTag(TAG_INI);
		groupsSpinner.setOnItemSelectedListener(groupsSpinnerListener);
	}

	private void setUpMeasureTypes() {
		// setting types in spinner
		typesSpinner = (Spinner) getActivity().findViewById(R.id.measure_types);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.measure_types,
				android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		typesSpinner.setAdapter(adapter);
		typesSpinner.setTag(TAG_INI);
		typesSpinner.setOnItemSelectedListener(typesSpinnerListener);

		// Maps the stored type to a spinner position: DISTANCE to 0, AREA to 1 and 0 (all types)
		// to 2. Any other value leaves the spinner on its default first position.
		if (measureType == Cons.DISTANCE) {
			typesSpinner.setSelection(0);
		} else if (measureType == Cons.AREA) {
			typesSpinner.setSelection(1);
		} else if (measureType == 0) {
			typesSpinner.setSelection(2);
		}
	}

	AdapterView.OnItemSelectedListener groupsSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// The first callback after setup comes from the spinner's initial selection rather
			// than from the user, so it only clears the tag.
			if (((String) groupsSpinner.getTag()).equalsIgnoreCase(TAG_INI)) {
				groupsSpinner.setTag("");
			} else {
				GroupModel group = (GroupModel) groupsSpinner.getSelectedItem();
				groupId = group.getId();
				createList();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	AdapterView.OnItemSelectedListener typesSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			if (((String) typesSpinner.getTag()).equalsIgnoreCase(TAG_INI)) {
				typesSpinner.setTag("");
			} else {
				// Positions 0, 1 and 2 become type values 1, 2 and 0. For example, picking
				// position 2 stores 0, which createList treats as all types. The choice is saved
				// so the next ini restores it.
				measureType = position + 1;
				if (position == 2)
					measureType = 0;

				Preferences.setSelectedMeasureType(getActivity(), measureType);

				createList();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String text) {
			// Stored so that createList can reapply it after the adapter is replaced; returning
			// false leaves the search view's default handling in place.
			searchText = text;
			adapter.filter(text);
			return false;
		}

		@Override
		public boolean onQueryTextChange(String text) {
			searchText = text;
			adapter.filter(text);
			return false;
		}
	};
}
