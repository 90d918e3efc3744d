package lt.bratero.fieldsareameasure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import java.time.Duration;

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

    private void choose(int row) {
        ListView list = (ListView) activity.findViewById(R.id.navigation_drawer);
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachItemOpensItsScreenAndBackStepsHome() throws Exception {
        activity = AppTestSupport.startApp().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        choose(1);
        assertTrue(shown() instanceof FragmentMeasuresList);
        choose(2);
        assertTrue(shown() instanceof FragmentGroups);
        choose(3);
        assertTrue(shown() instanceof FragmentSettings);
        choose(5);
        assertTrue(shown() instanceof FragmentSocial);

        choose(4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{Cons.CONTACT_EMAIL}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        // This host draws no frames: the drawer's slide settles as frames would drive it.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(shown() instanceof FragmentSocial);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof FragmentMap);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
