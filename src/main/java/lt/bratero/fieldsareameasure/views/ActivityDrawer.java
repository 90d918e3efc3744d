/*
 * Hosts the main screen: a drawer layout whose navigation fragment reports item positions, which
 * are mapped to content fragments swapped into the container view. The activity owns a
 * GoogleLocationApiClient that it creates in onCreate, reconnects in onResume and stops in
 * onDestroy. On destroy it also stops the NMEA thread. Saved state records the last position and a
 * started flag, so recreation restores the same screen and skips the splash. Back presses go first
 * to the open drawer, then to a static fragment handler, then back to the map, and only then to
 * the default behavior.
 */
package lt.bratero.fieldsareameasure.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;

import lt.bratero.emailmining.EmailMining;
import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.ContactUs;
import lt.bratero.fieldsareameasure.NavigationDrawerFragment;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.SplashScreen;
import lt.bratero.fieldsareameasure.ToolbarActivity;
import lt.bratero.fieldsareameasure.external_gps.NmeaThread;
import lt.bratero.fieldsareameasure.services.GoogleLocationApiClient;
import lt.bratero.fieldsareameasure.utils.Languages;
import lt.bratero.fieldsareameasure.utils.Preferences;
import lt.bratero.fieldsareameasure.utils.ScreenHelper;

public class ActivityDrawer extends ToolbarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private DrawerLayout mDrawerLayout;
    /**
     * Position codes from the drawer, kept in currentFragmentPosition; POSITION_GO_SOCIAL sits
     * outside the 0 to 4 run.
     */
    public static final int POSITION_MAP = 0;
    public static final int POSITION_LIST = 1;
    public static final int POSITION_GROUPS = 2;
    public static final int POSITION_SETTINGS = 3;
    public static final int POSITION_CONTACT_US = 4;
    public static final int POSITION_GO_SOCIAL = 50;
    /**
     * -1 matches no position, so the first selection, even the map, always differs from the
     * current one and gets shown.
     */
    private int currentFragmentPosition = -1;
    public GoogleLocationApiClient locationApiClient;

    private Fragment currentFragment;
    private FragmentTouchListener fragmentTouchListener;

    /**
     * Static, so one handler is shared by every instance and outlives activity recreation until
     * setOnBackPressed replaces it or sets it to null.
     */
    public static FragmentOnBackPressed onBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Languages.setDisplayLanguage(this);
        super.onCreate(savedInstanceState);

        App.setContext(this);
        setContentView(R.layout.activity_drawer);
        ScreenHelper.keepScreenOn(this, Preferences.isKeepScreenOn(this));


        App.getTracker();

        NavigationDrawerFragment mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                mDrawerLayout);

        // The splash shows on a fresh start with no bundle, or when the bundle lacks the started
        // flag that onSaveInstanceState writes as true.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("started", false)) {
            SplashScreen.show(this, (FrameLayout) findViewById(R.id.container));
        }

        // Created before onResume runs, which dereferences it without a null check.
        locationApiClient = new GoogleLocationApiClient(this);
        locationApiClient.initMGoogleApiClient();
        EmailMining.registerUser(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the inner Google API client if it is absent, so the isConnected call below has
        // an object to call.
        if (locationApiClient.getmGoogleApiClient() == null) {
            locationApiClient.initMGoogleApiClient();
        }
        if (!locationApiClient.getmGoogleApiClient().isConnected()) {//phone google services lost connection
            locationApiClient.onStart(this);
        }
        // With a connected NMEA thread, its mock source feeds locations to
        // locationApiClient instead.
        if (NmeaThread.getNmeaThread() != null && NmeaThread.getNmeaThread().getStatus() == NmeaThread.STATUS_CONNECTED) {
            NmeaThread.getNmeaThread().getMock().setLocationUpdateListener(locationApiClient);
            locationApiClient.setApiStateBluetooth();
        }

        locationApiClient.bindGpsStateIfMeasuringActive();

    }


    @Override
    public void onBackPressed() {
        // Order of precedence: open drawer, then the fragment's back handler, then return to map,
        // then default exit.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();

        } else if (onBackPressed != null) {
            onBackPressed.onBackPressed();

        } else if (currentFragmentPosition != POSITION_MAP) {//if not map fragment loaded
            // From any other screen, back returns to the map instead of leaving; only on the map
            // does back close the activity.
            setCurrentFragment(FragmentMap.newInstance(), POSITION_MAP);

        } else {
            super.onBackPressed();//standard
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onRestoreInstanceState to reselect the same screen.
        outState.putInt("last_fragment", currentFragmentPosition);
        outState.putBoolean("started", true);//to know app reopens
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A recreated instance starts with position -1, so replaying the saved position always
        // shows it again; for example, a saved 1 rebuilds FragmentMeasuresList.
        onNavigationDrawerItemSelected(savedInstanceState.getInt("last_fragment", POSITION_MAP));

        if (!savedInstanceState.getBoolean("started", false)) {
            SplashScreen.show(this, (FrameLayout) findViewById(R.id.container));
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        Fragment shownFragment = currentFragment;
        currentFragment = null;
        // Choosing the screen already shown does nothing; contact us only opens email. Both keep
        // the shown fragment and position.
        if (position == POSITION_MAP && currentFragmentPosition != position) {
            currentFragment = FragmentMap.newInstance();
        } else if (position == POSITION_LIST && currentFragmentPosition != position) {
            currentFragment = FragmentMeasuresList.newInstance();
        } else if (position == POSITION_SETTINGS && currentFragmentPosition != position) {
            currentFragment = new FragmentSettings();
        } else if (position == POSITION_CONTACT_US && currentFragmentPosition != position) {
            ContactUs.sendEmail(this);
        } else if (position == POSITION_GROUPS && currentFragmentPosition != position) {
            currentFragment = FragmentGroups.newInstance();
        } else if (position == POSITION_GO_SOCIAL && currentFragmentPosition != position) {
            currentFragment = FragmentSocial.newInstance();
        }
        // The position is updated only when a new fragment is actually shown, so contact us never
        // becomes the current position.
        if (currentFragment != null) {
            showFragment(currentFragment);
            currentFragmentPosition = position;
        } else {
            currentFragment = shownFragment;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationApiClient.onStop();
        //stop external GPS listener
        NmeaThread.stopNmea();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns true whatever super did, and the listener sees every event after normal
        // dispatch; its onTouch result is ignored.
        super.dispatchTouchEvent(ev);
        if (fragmentTouchListener != null) {
            fragmentTouchListener.onTouch(ev);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to every fragment the manager holds, skipping null entries in the list.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void setFragmentTouchListener(FragmentTouchListener fragmentTouchListener) {
        this.fragmentTouchListener = fragmentTouchListener;
    }

    public void setOnBackPressed(FragmentOnBackPressed onBackPressed) {
        ActivityDrawer.onBackPressed = onBackPressed;
    }

    /**
     * Updates the tracking fields before showing, so onBackPressed and later selections compare
     * against the new position.
     */
    public void setCurrentFragment(Fragment currentFragment, int currentFragmentPosition) {
        this.currentFragment = currentFragment;
        this.currentFragmentPosition = currentFragmentPosition;
        showFragment(currentFragment);
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace swaps out whatever sits in the container, and nothing is added to the back
        // stack, so back navigation is left to onBackPressed.
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment).commit();
    }

    /**
     * Same effect as setCurrentFragment, but the new fragment slides in with bottom_up while the
     * old one fades out.
     */
    public void showFragmentFromBott(Fragment currentFragment, int currentFragmentPosition) {
        this.currentFragment = currentFragment;
        this.currentFragmentPosition = currentFragmentPosition;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.bottom_up, R.anim.abc_fade_out)
                .replace(R.id.container, currentFragment).commit();
    }

    /**
     * While measuring, the drawer is locked shut and the up arrow is hidden, so the user cannot
     * switch screens; setMeasuringDissabled reverses both.
     */
    public void setMeasuringEnabled() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void setMeasuringDissabled() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Changes only the tracked fragment; it does not show it or change the position.
     */
    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public interface FragmentTouchListener {
        public boolean onTouch(MotionEvent event);
    }

    public interface FragmentOnBackPressed {
        public void onBackPressed();
    }

}
