/*
 * Builds the dialogs for the measure held in Data: confirming its deletion, discarding an
 * unfinished measuring, and choosing how to edit it. Each dialog is built on App.getContext(). The
 * confirming actions end by clearing the GUI and returning the map controller to FreeMapState, so
 * they expect a current measure to exist when the button is pressed.
 */
package lt.bratero.fieldsareameasure.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.DB;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.DbQueries;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.gui.GuiFactory;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.states.map_states.FreeMapState;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;
import lt.bratero.fieldsareameasure.views.ActivitySave;

public class MeasuresDialogs {

    public static void deleteMeasureConfirm() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(App.getContext());
        builder.setTitle(R.string.delete_measure)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_action_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletes the current measure through DB first, then clears the GUI
                        // together with the measure and resets the map state.
                        DB.getDB().deleteMeasure(Data.getInstance().getCurrentMeasuring());
                        Data.getInstance().getGui().clearGuiWithMeasure();
                        Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
                    }
                })
                .setNegativeButton(R.string.dialog_action_cancel, new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; because cancelable is true, the back button
                    // closes it as well.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.show();
    }


    public static void endMeasuring() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(App.getContext());
        // Set a title for alert dialog box
        builder.setTitle(R.string.end_measure_without_saving)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_action_discard, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // On discard, a GPS measure is removed entirely, while a manual one is
                        // restored to its initial state instead of being removed.
                        if(Data.getInstance().getCurrentMeasuring().isFromGps()){
                            Data.getInstance().getCurrentMeasuring().remove();
                        }else {
                            Data.getInstance().getCurrentMeasuring().restoreInitialState();
                        }
                        Data.getInstance().getGui().clearGui();
                        Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
                    }
                })
                .setNegativeButton(R.string.dialog_action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.show();
    }

    public static void chooseEditMode(final MeasuringModel measuringModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(App.getContext());
        builder.setTitle(R.string.edit)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_action_save, new DialogInterface.OnClickListener() {
                    // Both buttons have empty listeners and only close the dialog; the actual
                    // choice is made through the item list.
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setNegativeButton(R.string.dialog_action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })

         .setItems(R.array.edit_modes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped entry of R.array.edit_modes; any other
                        // index matches no case and does nothing.
                        switch (which) {
                            case 0://On location editing
                                new GuiFactory().buildGui(Cons.GUI_MANUAL, measuringModel);
                                // The colour comes from the measure's group, and the boolean tells
                                // getGroupColor whether the measure is an area.
                                measuringModel.setColor(DbQueries.getDB().getGroupColor(measuringModel.getGroup(), measuringModel.getMeasuringType()==Cons.AREA));//Change color to be edited
                                measuringModel.setForEditing();
                                Data.getInstance().setTool(measuringModel.getMeasuringType());
                                break;
                            case 1:// In dialog editing
                                // Opens ActivitySave with request code 3, so the result comes back
                                // to the drawer activity; App.getContext() must be an
                                // ActivityDrawer or the cast fails.
                                Intent i = new Intent(App.getContext(), ActivitySave.class);
                                ((ActivityDrawer) App.getContext()).startActivityForResult(i, 3);
                                break;
                        }
                    }
                });

        builder.show();
    }
}
