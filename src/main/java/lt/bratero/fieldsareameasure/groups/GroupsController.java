/*
 * Runs the dialogs that create, rename and delete groups, and stores the results through DB. The
 * outcome goes to a Callback: true for a save or a removal, false for an empty name, a duplicate
 * name, a cancel or a dismissal. addGroup keeps its dialog open after a failed check so the user
 * can correct the name. removeGroup asks for confirmation before it deletes by id.
 */
package lt.bratero.fieldsareameasure.groups;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import lt.bratero.fieldsareameasure.DB;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.dialogs.color_picker.ColorDialog;
import lt.bratero.fieldsareameasure.models.GroupModel;
import lt.bratero.fieldsareameasure.utils.Callback;
import lt.bratero.fieldsareameasure.utils.Errors;
import lt.bratero.fieldsareameasure.utils.Utils;
import lt.bratero.fieldsareameasure.utils.Validator;

public class GroupsController {

    /**
     * When groupModel is null, nothing happens and no callback is called. Any exception while
     * building or showing the dialog is printed and swallowed.
     */
    public static void addGroup(final Context ctx, final GroupModel groupModel, final Callback callback) {
        if (groupModel != null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                // An id of 0 marks a group that is not yet saved, so the dialog gets the creation
                // title; any other id gets the edit title.
                builder.setTitle(groupModel.getId() == 0 ? R.string.create_new_group : R.string.edit);
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogLayout = inflater.inflate(
                        R.layout.group_create, null);
                final EditText groupName = (EditText) dialogLayout.findViewById(R.id.group_name);
                // Color selection is only available in the pro flavor
                if("adfree".equals("pro")){
                    final Button selectColor=(Button)dialogLayout.findViewById(R.id.select_color);
                    selectColor.setVisibility(View.VISIBLE);
                    selectColor.setBackgroundColor(groupModel.getColor());
                    selectColor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColorDialog.show(ctx, new ColorDialog.OnResultListener() {
                                @Override
                                public void onColorPicked(int color) {
                                    selectColor.setBackgroundColor(color);
                                    groupModel.setColor(color);
                                }

                                @Override
                                public void onCancel() {
                                    if(callback!=null)
                                        callback.callback(false);
                                }
                            });
                        }
                    });
                }
                // The existing name is filled in only when it is non-empty, so a new group starts
                // with a blank field.
                if (!groupModel.getName().isEmpty())
                    groupName.setText(groupModel.getName());
                builder.setView(dialogLayout);
                // The buttons get null listeners here and their real ones in onShow. The builder's
                // listeners always close the dialog, while a listener set on the button itself
                // lets a failed check leave it open.
                builder.setPositiveButton(R.string.ok, null);
                builder.setNegativeButton(R.string.cancel, null);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialog) {

                        // getButton is called inside onShow because the buttons exist only once
                        // the dialog is shown.
                        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty field reports false and leaves the dialog open.
                                if (new Validator(ctx).isEmpty(groupName)) {
                                    callback.callback(false);
                                    return;
                                }else if (!groupModel.getName().equals(Utils.getString(groupName))){
                                    if(DB.getDB().isGroupExists(Utils.getString(groupName))){
                                        Errors.setError(ctx, groupName, ctx.getString(R.string.group_exists));
                                        callback.callback(false);
                                        return;
                                    }
                                }
                                // The name is copied into the model only after validation, then
                                // saved and reported as true before the dialog closes.
                                groupModel.setName(Utils.getString(groupName));
                                DB.getDB().saveGroup(groupModel);
                                callback.callback(true);
                                alertDialog.dismiss();
                            }
                        });
                        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.callback(false);
                                alertDialog.dismiss();
                            }
                        });
                    }
                });
                // Covers closing by the back key or a touch outside the dialog, which bypass the
                // negative button, so those exits also report false.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.callback(false);
                    }
                });
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirming removes the group by id and reports true. Cancelling only closes the dialog and
     * calls no callback.
     */
    public static void removeGroup(final Context ctx, final GroupModel groupModel, final Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.remove_group);
        builder.setMessage(R.string.remove_group_message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DB.getDB().removeGroup(groupModel.getId());
                callback.callback(true);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
