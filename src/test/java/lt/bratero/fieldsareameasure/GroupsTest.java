/*
 * Checks groups end to end. On the started app's groups screen, one name dialog adds, renames and
 * deletes groups, and it refuses empty and duplicate names. The DB moves a removed group's
 * measures to no group, and the save screen's group spinner creates a group from its last entry.
 * Each test fills its own database with freshDb() before anything else, so counts start from known
 * groups.
 */
package lt.bratero.fieldsareameasure;

import static java.util.Arrays.asList;
import static lt.bratero.fieldsareameasure.AppTestSupport.choose;
import static lt.bratero.fieldsareameasure.AppTestSupport.idle;
import static lt.bratero.fieldsareameasure.AppTestSupport.save;
import static lt.bratero.fieldsareameasure.ListsSupport.SQUARE;
import static lt.bratero.fieldsareameasure.ListsSupport.names;
import static lt.bratero.fieldsareameasure.ListsSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lt.bratero.fieldsareameasure.models.GroupModel;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.ActivitySave;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /** The dialog last opened, once its show has been handled (its OK checks are set then). */
    private static AlertDialog dialog() {
        idle();
        return AppTestSupport.dialog();
    }

    /** Types the name into the open group dialog and presses OK; gives the name field. */
    private static EditText enter(String name) {
        EditText field = (EditText) dialog().findViewById(R.id.group_name);
        field.setText(name);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return field;
    }

    @Test
    public void addRenameAndDeleteAGroup() throws Exception {
        // A fresh database, so the groups list starts empty.
        AppTestSupport.freshDb();
        ActivityDrawer activity = AppTestSupport.startApp().get();
        choose(activity, 2);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertTrue(AppTestSupport.shown(activity.findViewById(R.id.empty_list_item)));

        // The bar's add item opens the group dialog that enter() fills.
        shadowOf(activity).clickMenuItem(R.id.bar_add);
        enter("Farm");
        assertEquals(asList("Farm"), rows(list));

        // Tapping a row opens the same dialog, filled with the group's name, for renaming.
        list.getChildAt(0).performClick();
        assertEquals("Farm", ((EditText) dialog().findViewById(R.id.group_name)).getText().toString());
        enter("Orchard");
        assertEquals(asList("Orchard"), rows(list));

        // Each row's delete button asks for confirmation; only OK removes the group.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void emptyAndExistingNamesAreRefusedAnUnchangedNameIsKept() throws Exception {
        AppTestSupport.freshDb();
        AppTestSupport.group("Farm");
        ActivityDrawer activity = AppTestSupport.startApp().get();
        choose(activity, 2);
        ListView list = (ListView) activity.findViewById(R.id.listView);

        shadowOf(activity).clickMenuItem(R.id.bar_add);
        // An empty name keeps the dialog open and sets an error on the field; the same field
        // object is checked again after the next try.
        EditText field = enter("");
        assertTrue(dialog().isShowing());
        assertEquals(activity.getString(R.string.not_filled), field.getError().toString());
        enter("Farm");
        assertTrue(dialog().isShowing());
        assertEquals(activity.getString(R.string.group_exists), field.getError().toString());
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        // The row's edit button opens the rename dialog, as tapping the row did in the first test.
        list.getChildAt(0).findViewById(R.id.edit).performClick();
        enter("Farm");
        assertFalse("its own name is no clash", dialog().isShowing());
        assertEquals(asList("Farm"), rows(list));
        assertEquals(1, DB.getDB().getGroups().size());
    }

    @Test
    public void removeGroupMovesItsMeasuresToNoGroup() {
        // Works on the DB directly, with no activity started.
        DB db = AppTestSupport.freshDb();
        int farm = AppTestSupport.group("Farm");
        int garden = AppTestSupport.group("Garden");
        save(2, "North field", farm, "", SQUARE);
        save(1, "Road", farm, "", new LatLng(0, 0), new LatLng(0, 0.001));
        save(2, "Beds", garden, "", SQUARE);

        assertTrue(db.removeGroup(farm));
        // After removal, Farm's area and distance are listed under group 0 with the name No group,
        // while Garden's measure stays in Garden.
        assertEquals(asList("North field", "Road"), names(db.getMeasuresForList(0)));
        assertEquals("No group", db.getMeasuresForList(0).get(1).getGroup());
        assertEquals(asList("Beds"), names(db.getMeasuresForList(garden)));
        assertEquals(1, db.getGroups().size());
        assertFalse("no such group", db.removeGroup(farm));
    }

    @Test
    public void saveScreensLastGroupEntryCreatesAGroupAndSelectsIt() throws Exception {
        AppTestSupport.freshDb();
        AppTestSupport.group("Farm");
        // ActivitySave is built directly rather than through launch(), so the singletons are
        // cleared here by hand.
        AppTestSupport.resetSingletons();
        ActivitySave save = Robolectric.buildActivity(ActivitySave.class).setup().get();
        Spinner groups = (Spinner) save.findViewById(R.id.measure_group);
        // Three entries before any choice: a no-group entry at position 0, Farm, and a last entry
        // that creates a group.
        assertEquals(3, groups.getCount());

        // Selecting the last entry opens the new-group dialog at once.
        groups.setSelection(2);
        idle();
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("cancel goes back to no group", 0, groups.getSelectedItemPosition());

        // On the second try, naming the group saves it, grows the spinner to four entries and
        // selects it.
        groups.setSelection(2);
        idle();
        enter("Garden");
        assertEquals("Garden", ((GroupModel) groups.getSelectedItem()).getName());
        assertEquals(4, groups.getCount());
        // Index 1, because Farm, the only other group, takes index 0.
        assertEquals("Garden", DB.getDB().getGroups().get(1).getName());
    }
}
