/*
 * Shows the app settings loaded from an XML resource, with the chosen distance and area units
 * shown as summaries followed by a period. showSelected fills those summaries once at creation and
 * wires the tutorial-reset item. After that, onSharedPreferenceChanged refreshes them, but only
 * between onResume and onPause, where the listener is registered and removed. A change to
 * keep_screen_on is applied to the activity at once.
 */
package lt.bratero.fieldsareameasure.views;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListView;

import com.github.machinarius.preferencefragment.PreferenceFragment;

import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.ScreenHelper;
import lt.bratero.fieldsareameasure.utils.showcase.core.PrefsManager;

public class FragmentSettings extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public FragmentSettings() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((ActivityDrawer) getActivity()).setTitle(getString(R.string.drawer_settings));
		addPreferencesFromResource(R.xml.settings);

		showSelected();
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preference list view exists only after the fragment's view is created, so the
        // divider is set here rather than in onCreate.
        ListView list = (ListView) getView().findViewById(android.R.id.list);
        list.setDivider(getActivity().getResources().getDrawable(R.drawable.divider_grey));
    }

    @Override
	public void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	private void showSelected() {
		ListPreference listPreference = (ListPreference) findPreference("distance_unit");
		listPreference.setSummary(Preferences.getDistanceUnit(getActivity())
				+ ".");

		listPreference = (ListPreference) findPreference("area_unit");
		listPreference.setSummary(Preferences.getAreaUnit(getActivity()) + ".");

		Preference customPref = findPreference("show_tutorials_again");
		customPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				// Clears the showcase state and turns tutorials back on, then opens the map with a
				// show_tutorial argument so it can start the tutorial. Returning true marks the
				// click as handled.
				PrefsManager.resetAll(getActivity());

				Preferences.showTutorial(getActivity(), true);

				FragmentMap fragment = FragmentMap.newInstance();
				Bundle arguments = new Bundle();
				arguments.putBoolean("show_tutorial", true);
				fragment.setArguments(arguments);

				((ActivityDrawer) getActivity()).setCurrentFragment(fragment, ActivityDrawer.POSITION_MAP);
				return true;
			}
		});
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Keys other than these three are ignored; the unit summaries are reread through
		// Preferences rather than taken from the changed value.
		if (key.equals("distance_unit")) {
			Preference unitPref = findPreference(key);
			unitPref.setSummary(Preferences.getDistanceUnit(getActivity())
					+ ".");
		} else if (key.equals("area_unit")) {
			Preference unitPref = findPreference(key);
			unitPref.setSummary(Preferences.getAreaUnit(getActivity())
					+ ".");
		} else if(key.equals("keep_screen_on")) {
			ScreenHelper.keepScreenOn(getActivity(), Preferences.isKeepScreenOn(getActivity()));
		}
	}

}
