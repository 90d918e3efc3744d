/*
 * Drives the navigation drawer of the started app: each row should put its screen in the
 * container, except the contact row, which starts an e-mail chooser. Back presses are then checked
 * in turn: the first closes an open drawer, the second returns to the map and its title, and the
 * third finishes the activity.
 */
package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.choose;
import static lt.bratero.fieldsareameasure.AppTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.FragmentGroups;
import lt.bratero.fieldsareameasure.views.FragmentMap;
import lt.bratero.fieldsareameasure.views.FragmentMeasuresList;
import lt.bratero.fieldsareameasure.views.FragmentSettings;
import lt.bratero.fieldsareameasure.views.FragmentSocial;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private ActivityDrawer activity;

    private Object shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachItemOpensItsScreenAndBackStepsHome() throws Exception {
        activity = AppTestSupport.startApp().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        // Rows 1, 2, 3 and 5 each replace the fragment in R.id.container; shown() reads whichever
        // one is there after the looper has run.
        choose(activity, 1);
        assertTrue(shown() instanceof FragmentMeasuresList);
        choose(activity, 2);
        assertTrue(shown() instanceof FragmentGroups);
        choose(activity, 3);
        assertTrue(shown() instanceof FragmentSettings);
        choose(activity, 5);
        assertTrue(shown() instanceof FragmentSocial);

        // Row 4 leaves the fragment alone and starts a chooser; the e-mail intent is wrapped
        // inside it as EXTRA_INTENT, so it is unwrapped before the address is checked.
        choose(activity, 4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{Cons.CONTACT_EMAIL}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Opened without animation, so the drawer is fully open before back is pressed.
        drawer.openDrawer(Gravity.START, false);
        idle();
        activity.onBackPressed();
        // This host draws no frames: the drawer's slide settles as frames would drive it.
        for (int frame = 0; frame < 40; frame++) {
            idle(16);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Closing the drawer uses up that back press, so the social screen stays.
        assertTrue(shown() instanceof FragmentSocial);

        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof FragmentMap);
        assertEquals("the social page's title is gone", activity.getString(R.string.drawer_map),
                activity.getSupportActionBar().getTitle().toString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
