/*
 * Copies groups, areas and distances read from a content provider into the local DB, then reloads
 * the measures and moves the camera to them. makeImport shows a progress dialog and starts a
 * thread whose only work is to post a Runnable to the activity's UI thread. The whole import runs
 * inside that Runnable, which cancels the dialog at its end. Groups are copied first, then areas,
 * then distances.
 */
package lt.bratero.fieldsareameasure.measure_import;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.DB;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.models.GroupModel;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.utils.Camera;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

public class ImportFromBasicVersion {


    public static void makeImport() {

        // App.getContext() must be an ActivityDrawer: the dialog is built on it, and the thread
        // below casts it to that type, which throws otherwise.
        final ProgressDialog pd = new ProgressDialog(App.getContext());
        pd.setMessage(App.getContext().getString(R.string.please_wait));
        pd.show();

        Thread thread = new Thread() {
            public void run() {
                ActivityDrawer act = (ActivityDrawer)App.getContext();
                act.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Uri CONTENT_URI_AREA = Uri.parse("content://lt.bratero.fieldsareameasure.dataprovider/areas");
                        Uri CONTENT_URI_DISTANCES = Uri.parse("content://lt.bratero.fieldsareameasure.dataprovider/distances");
                        Uri CONTENT_URI_GROUPS = Uri.parse("content://lt.bratero.fieldsareameasure.dataprovider/groups");

                        DB db = DB.getDB();

                        // add groups
                        Cursor groupsCursor = App.getContext().getContentResolver().query(CONTENT_URI_GROUPS, null, null, null, null);
                        // ContentResolver.query returns null when the provider cannot be resolved,
                        // which skips the whole group step; the area and distance steps are
                        // guarded the same way.
                        if (groupsCursor != null) {
                            while (groupsCursor.moveToNext()) {
                                // Each row is wrapped on its own, so a row that fails to convert
                                // or save is printed and the loop goes on with the next row.
                                try {
                                    GroupModel group = db.cursor2Group(groupsCursor);
                                    db.saveGroup(group);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            groupsCursor.close();
                        }

                        // add areas
                        Cursor areasCursor = App.getContext().getContentResolver().query(CONTENT_URI_AREA, null, null, null, null);
                        if (areasCursor != null) {
                            while (areasCursor.moveToNext()) {
                                try {
                                    MeasuringModel area = db.cursorToArea(areasCursor);
                                    // Rows for which cursorToArea returns null are skipped without
                                    // saving.
                                    if(area != null) {
                                        // Each copied area and distance has its id set to 0 before
                                        // saveMeasure, so the id read from the provider row is not
                                        // kept on the saved model.
                                        area.setId(0);
                                        db.saveMeasure(area);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            areasCursor.close();
                        }

                        // add distances
                        Cursor distancesCursor = App.getContext().getContentResolver().query(CONTENT_URI_DISTANCES, null, null, null, null);
                        if (distancesCursor != null) {
                            while (distancesCursor.moveToNext()) {
                                try {
                                    MeasuringModel distance = db.cursorToDistance(distancesCursor);
                                    distance.setId(0);
                                    db.saveMeasure(distance);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            distancesCursor.close();
                        }

                        // Runs only after all three cursors have been read, so the reloaded
                        // measures include the imported rows and the camera can frame them;
                        // pd.cancel then closes the dialog opened at the start.
                        Data.getInstance().loadMeasures();
                        Camera.toMeasures(Camera.MOVE);
                        pd.cancel();



                    }
                });
            }
        };

        thread.start();



    }


}
