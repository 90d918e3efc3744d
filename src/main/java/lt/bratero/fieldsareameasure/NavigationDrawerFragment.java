/*
 * Shows the host's screens as an icon list and turns a row click into a position code. The code is
 * reported to the host through NavigationDrawerCallbacks and the drawer closes. The checked row
 * follows mCurrentSelectedPosition, which survives recreation through the saved state. The host
 * must implement the callback interface and call setUp with its DrawerLayout; until then clicks
 * still report, but nothing closes the drawer and the action bar gets no toggle.
 */
package lt.bratero.fieldsareameasure;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import lt.bratero.fieldsareameasure.views.ActivityDrawer;

/**
 * The navigation drawer: a list of the host's screens. A click reports the screen's position code
 * (see ActivityDrawer) to the host and closes the drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Bundle key under which the selected position code, not the row index, is saved.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Position codes of the list rows, in row order: map, measures, groups, settings, contact us,
     * social page.
     */
    private static final int[] POSITIONS = {ActivityDrawer.POSITION_MAP, ActivityDrawer.POSITION_LIST,
            ActivityDrawer.POSITION_GROUPS, ActivityDrawer.POSITION_SETTINGS,
            ActivityDrawer.POSITION_CONTACT_US, ActivityDrawer.POSITION_GO_SOCIAL};

    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    /**
     * Holds a position code from POSITIONS, never a row index; it starts at 0 until a saved value
     * or a click replaces it.
     */
    private int mCurrentSelectedPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement
        // NavigationDrawerCallbacks.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Home presses that the activity leaves unhandled reach onOptionsItemSelected below.
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION, 0);
        }
        // Runs before the view and the drawer layout exist, so checkRow and closeDrawers are
        // skipped here. The host is still told the restored or initial position at once, since
        // mCallbacks was set in onAttach.
        selectPosition(mCurrentSelectedPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView = (ListView) view.findViewById(R.id.drawer_list);

        // Texts and icons must stay in the same order as POSITIONS, because a click at row r
        // reports POSITIONS[r].
        ArrayList<String> text = new ArrayList<String>();
        text.add(getString(R.string.drawer_map));
        text.add(getString(R.string.drawer_measures));
        text.add(getString(R.string.drawer_groups));
        text.add(getString(R.string.drawer_settings));
        text.add(getString(R.string.drawer_contact_us));
        text.add(getString(R.string.help_us_get_bigger));
        ArrayList<Integer> icons = new ArrayList<Integer>();
        icons.add(android.R.drawable.ic_dialog_map);
        icons.add(android.R.drawable.ic_menu_agenda);
        icons.add(android.R.drawable.ic_menu_sort_by_size);
        icons.add(android.R.drawable.ic_menu_preferences);
        icons.add(android.R.drawable.ic_dialog_email);
        icons.add(android.R.drawable.ic_menu_share);

        mDrawerListView.setAdapter(new DrawerAdapter(getActivity(), text, icons));
        mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int row, long id) {
                selectPosition(POSITIONS[row]);
            }
        });
        // Checks the row of the position chosen in onCreate, which ran before the list existed.
        checkRow();
        return view;
    }

    /**
     * Puts the drawer toggle in the action bar for the given drawer layout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the drawer layout has restored its open or closed
        // state; the toggle icon then matches the drawer.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * Reports the position code to the host and closes the drawer. Contact us only sends an email,
     * so it is not kept as the selected screen.
     */
    private void selectPosition(int position) {
        // When contact us is clicked, the previous screen's row stays checked and stays saved.
        if (position != ActivityDrawer.POSITION_CONTACT_US) {
            mCurrentSelectedPosition = position;
            checkRow();
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    private void checkRow() {
        if (mDrawerListView == null) {
            return;
        }
        // Maps the selected code back to its row. If no row has that code, for example on a first
        // creation with 0, no row is checked.
        for (int row = 0; row < POSITIONS.length; row++) {
            if (POSITIONS[row] == mCurrentSelectedPosition) {
                mDrawerListView.setItemChecked(row, true);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks after detaching are not reported to an activity that is gone.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home press to open or close the drawer; any other item goes on
        // to the default handling.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Implemented by the host activity.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }
}
