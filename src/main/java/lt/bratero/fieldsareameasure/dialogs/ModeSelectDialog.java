/*
 * Shows a list dialog that offers manual or GPS measuring for the given tool, with each row drawn
 * by ModeItemsAdapter from a ModeItemModel's name and icon. Picking a row reports the choice to
 * App and Analytics, stores the tool in Data, and lets the chosen model show its GUI.
 */
package lt.bratero.fieldsareameasure.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.Analytics;
import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.models.ModeItemModel;
import lt.bratero.fieldsareameasure.utils.Cons;
import lt.bratero.fieldsareameasure.utils.Utils;
import lt.bratero.fieldsareameasure.views.ActivityDrawer;

public class ModeSelectDialog {

    public static void show(Context ctx,final int tool){
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.choose_mode);
        final List<ModeItemModel> modesList = new ArrayList<>();
        // 1 - manual measuring, 2 - GPS measuring
        modesList.add(new ModeItemModel(Cons.GUI_MANUAL));
        modesList.add(new ModeItemModel(Cons.GUI_GPS));
        final ModeItemsAdapter adapter = new ModeItemsAdapter(ctx, R.layout.list_item_ico_with_text, modesList);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // which is the row position: 0 for manual and 1 for GPS, given the order the list
                // is filled in. It is also the value sent to Analytics.
                ModeItemModel item = adapter.getItem(which);
                if(item.getGuiType() == Cons.GUI_MANUAL){
                    App.stateChanged("manual_measuring_selected", App.getContext());
                }else if(item.getGuiType() == Cons.GUI_GPS){
                    App.stateChanged("gps_measuring_selected", App.getContext());
                }
                Data.getInstance().setTool(tool);
                item.showGui(tool);
                Analytics.sendUsedMeasurement(tool, which);
            }
        });
        builder.setCancelable(true);
        // The dialog is shown, and its opening reported, only while the activity is not finishing,
        // so no dialog is attached to an activity that is closing; ctx must be an ActivityDrawer
        // for this cast.
        if(!((ActivityDrawer)ctx).isFinishing()) {
            builder.show();
            App.stateChanged("new_area_dialog_opened", App.getContext());
        }
    }

    /**
     * The adapter keeps its own reference to the same list it passes to the superclass, so getItem
     * and getView index the same items.
     */
    public static class ModeItemsAdapter extends ArrayAdapter<ModeItemModel> {

        List<ModeItemModel> modesList = new ArrayList<>();

        public ModeItemsAdapter(Context context, int textViewResourceId, List<ModeItemModel> objects) {
            super(context, textViewResourceId, objects);
            modesList = objects;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.list_item_ico_with_text, parent, false);
            TextView text = (TextView) rowView.findViewById(R.id.text);
            ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
            text.setText(modesList.get(position).getMode_name());
            icon.setImageDrawable(Utils.getDrawable(getContext(), modesList.get(position).getDrawable()));
            return rowView;
        }
    }
}
