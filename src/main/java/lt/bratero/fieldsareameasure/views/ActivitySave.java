/*
 * Edits the name, unique id and group of the current measuring taken from Data, writes it to DB
 * and returns RESULT_OK; back returns RESULT_CANCELED. The group spinner lists DB groups with a
 * "no group" entry (id 0) first and a "create new group" entry (id -1) last. Picking the create
 * entry calls GroupsController.addGroup with this activity as the callback. The callback then
 * rebuilds the list and selects the new group.
 */
package lt.bratero.fieldsareameasure.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.DB;
import lt.bratero.fieldsareameasure.Data;
import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.ToolbarActivity;
import lt.bratero.fieldsareameasure.groups.GroupsController;
import lt.bratero.fieldsareameasure.models.GroupModel;
import lt.bratero.fieldsareameasure.models.MeasuringModel;
import lt.bratero.fieldsareameasure.utils.Utils;
import lt.bratero.fieldsareameasure.utils.Validator;

public class ActivitySave extends ToolbarActivity implements lt.bratero.fieldsareameasure.utils.Callback {
    private EditText measureName;
    private EditText measureUniqueId;
    private MeasuringModel measuringModel;
    private Validator validator;
    private Spinner measureGroup;
    private List<GroupModel> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        App.getTracker();

        super.enableBackArrow();
        // May be null, in which case the fields stay blank and saving just backs out.
        measuringModel = Data.getInstance().getCurrentMeasuring();
        // Must run before fillInfo, which needs the views and the groups list that ini sets up.
        ini();
        if (measuringModel != null) {
            fillInfo();
        }

        Handler handler = new Handler();

        // Reports the save_window_opened state 300 ms after creation.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                App.stateChanged("save_window_opened", ActivitySave.this);

            }
        }, 300);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.bar_save:
                // An empty name leaves the screen open without saving.
                if (isInputsValid()) {
                    saveMeasure();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void ini() {
        validator = new Validator(this);
        measureName = (EditText) findViewById(R.id.measure_name);
        measureGroup = (Spinner) findViewById(R.id.measure_group);
        measureGroup.setOnItemSelectedListener(groupsSpinnerListener);
        measureUniqueId = (EditText) findViewById(R.id.measure_id);
        createGroupsAdapter();
    }

    private void createGroupsAdapter() {
        this.groups = DB.getDB().getGroups();
        // Example: DB returns [A(5), B(7)]; the list becomes [no group(0), A, B, create(-1)] after
        // the two adds.
        groups.add(new GroupModel(-1, getString(R.string.plus_create_new_group)));
        groups.add(0, new GroupModel(0, getString(R.string.no_group)));//"no group" always first
        ArrayAdapter<GroupModel> groupAdapter = new ArrayAdapter<GroupModel>(this,
                android.R.layout.simple_spinner_item, groups);
        groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        measureGroup.setAdapter(groupAdapter);
    }

    private boolean isInputsValid() {
        return !validator.isEmpty(measureName);
    }

    private void fillInfo() {
        measureName.setText(measuringModel.getName());
        measureUniqueId.setText(measuringModel.getUniqueId());
        // Falls back to index 0, no group, when the measuring's group id matches no entry.
        int groupPosition = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getId() == measuringModel.getGroup()) {
                groupPosition = i;
                break;
            }
        }
        measureGroup.setSelection(groupPosition);
    }

    private void saveMeasure() {
        // With no current measuring (e.g. after a restart) there is nothing to store.
        if (measuringModel == null) {
            onBackPressed();
            return;
        }
        measuringModel.setName(Utils.getString(measureName).trim());
        // Stores the selected group's id, so choosing "no group" saves 0.
        measuringModel.setGroup(((GroupModel) measureGroup.getSelectedItem()).getId());
        measuringModel.setUniqueId(Utils.getString(measureUniqueId).trim());
        DB.getDB().saveMeasure(measuringModel);
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        super.onBackPressed();
    }

    @Override
    public void callback(boolean success) {
        if(success){
            createGroupsAdapter();
            // Example: the list becomes [no group, A, B, C, create], and size 5 minus 2 selects
            // index 3, the last group DB returned, just before the create entry.
            measureGroup.setSelection(groups.size() - 2); //-2 for last added
        }else{
            // Moves the selection off the create entry after a failed or cancelled add.
            measureGroup.setSelection(0);//should be first
        }
    }

    AdapterView.OnItemSelectedListener groupsSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            GroupModel group = (GroupModel)measureGroup.getSelectedItem();
            // Id -1 marks only the create-new-group entry appended in createGroupsAdapter.
            if (group.getId() == -1) {
                GroupsController.addGroup(ActivitySave.this, new GroupModel(), ActivitySave.this);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
}
