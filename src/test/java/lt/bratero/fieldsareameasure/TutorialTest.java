/*
 * Robolectric tests of the in-app tutorial hints. Each test starts the drawer activity and drives
 * it with clicks, window touches and dialog choices. After each step it compares the shown hint
 * with a string resource. The hint is taken to be the first TextView child of the window's content
 * frame, so hint() gives null when there is none. A test that expects hints must call
 * startAndSayYes first, since it sets the activity field and accepts the question. The last test
 * pushes the tutorial to its end through App.stateChanged, then restarts it from the settings
 * list.
 */
package lt.bratero.fieldsareameasure;

import static lt.bratero.fieldsareameasure.AppTestSupport.choose;
import static lt.bratero.fieldsareameasure.AppTestSupport.click;
import static lt.bratero.fieldsareameasure.AppTestSupport.dialog;
import static lt.bratero.fieldsareameasure.AppTestSupport.idle;
import static lt.bratero.fieldsareameasure.AppTestSupport.tapScreen;
import static lt.bratero.fieldsareameasure.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.FragmentMap;
import lt.bratero.fieldsareameasure.views.FragmentSettings;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Set by each test before any helper runs. hintView, touch and hint read it, so calling them
     * first throws NullPointerException.
     */
    private ActivityDrawer activity;

    /** Starts the app and answers yes to the tutorial question it asks on the first run. */
    private void startAndSayYes() throws Exception {
        activity = AppTestSupport.launch().get();
        yes();
    }

    private void yes() {
        // Fails unless the open dialog's message is the tutorial question. Only then is the
        // positive button clicked.
        AlertDialog question = dialog();
        assertEquals(activity.getString(R.string.tut_dialog_show), text(question.findViewById(android.R.id.message)));
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The hint shown over the screen, or null. */
    private TextView hintView() {
        // Only direct children of the content frame are searched and the first TextView wins. A
        // hint nested deeper, or placed after another TextView, is not found.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) {
                return (TextView) content.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Window coordinates: a 100x40 view at (20,300) gives Rect(20,300,120,340). The hint and the
     * button are both measured this way, so Rect.intersects compares them on one plane.
     */
    private static Rect inWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** A finger on the middle of an area of the screen, as the window hands it on. */
    private void touch(int action, Rect area) {
        // The event goes in at the decor view, not at the button. Any view laid over the button,
        // such as the hint, therefore gets its chance to take the touch.
        AppTestSupport.touch(activity.getWindow().getDecorView(), action, area.centerX(), area.centerY());
        idle();
    }

    private String hint() {
        return hintView() == null ? null : hintView().getText().toString();
    }

    // Native graphics measure the hint's text as a phone does, so it has its real width.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void yesShowsEachHintAsTheUserDoesTheStepBefore() throws Exception {
        startAndSayYes();
        assertEquals(activity.getString(R.string.tut_open_fab), hint());
        click(activity, R.id.fab_expand_menu_button);
        assertEquals(activity.getString(R.string.tut_new_area), hint());
        idle(1000); // the menu opens
        // Measured only after the wait, so this is where the opened menu leaves the button.
        Rect button = inWindow(activity.findViewById(R.id.floating_area));
        assertFalse("the hint leaves its button free", Rect.intersects(inWindow(hintView()), button));
        // A down and an up at the same centre make one tap. Idling after each lets the app react
        // between them.
        touch(MotionEvent.ACTION_DOWN, button);
        touch(MotionEvent.ACTION_UP, button);
        assertEquals("a tap on the button opens the mode dialog",
                activity.getString(R.string.tut_choose_manual), hint());
        // Picks the first item of the mode dialog. The test expects this to lead to the
        // tap-the-map hint.
        dialog().getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals(activity.getString(R.string.tut_tap_map), hint());
        // Two taps leave the hint unchanged. The third point brings the marker hint, so that step
        // needs three taps.
        tapScreen(activity, 60, 100);
        tapScreen(activity, 260, 100);
        assertEquals(activity.getString(R.string.tut_tap_map), hint());
        tapScreen(activity, 160, 250);
        assertEquals(activity.getString(R.string.tut_select_marker), hint());
    }

    @Test
    public void noShowsNoHint() throws Exception {
        activity = AppTestSupport.startApp().get();
        assertNull(hint());
        click(activity, R.id.fab_expand_menu_button);
        assertNull(hint());
    }

    @Test
    public void aFinishedTutorialStaysFinishedUntilShowTutorialsAgain() throws Exception {
        startAndSayYes();
        // The states are sent in this order, ending with the last one, and the done hint is
        // expected afterwards.
        for (String state : new String[]{"fab_expanded", "new_area_dialog_opened", "manual_measuring_selected",
                "manual_measuring_reached_3pts", "manual_measuring_marker_selected",
                "manual_measuring_marker_finish_draging", "save_window_opened", "measure_saved",
                "saved_measure_selected"}) {
            App.stateChanged(state, activity);
        }
        assertEquals(activity.getString(R.string.tut_done), hint());
        // Tapping the hint removes it. Opening the menu afterwards shows no new hint, so the
        // finished tutorial does not restart by itself.
        hintView().performClick();
        assertNull("a tap takes the hint away", hint());
        click(activity, R.id.fab_expand_menu_button);
        assertNull(hint());

        // Position 3 in the drawer must open FragmentSettings, or the cast throws
        // ClassCastException. Item 3 of its list brings back the map and the question.
        choose(activity, 3);
        ListView settings = (ListView) ((FragmentSettings) activity.getCurrentFragment()).getView()
                .findViewById(android.R.id.list);
        settings.performItemClick(settings.getChildAt(3), 3, 3);
        idle();
        assertEquals(FragmentMap.class, activity.getCurrentFragment().getClass());
        yes();
        assertEquals(activity.getString(R.string.tut_open_fab), hint());
        // Waits for the menu button to exist again before clicking it, since the map comes back
        // after the settings list.
        AppTestSupport.runUntil(() -> activity.findViewById(R.id.fab_expand_menu_button) != null);
        click(activity, R.id.fab_expand_menu_button);
        assertEquals(activity.getString(R.string.tut_new_area), hint());
    }
}
