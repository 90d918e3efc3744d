package lt.bratero.fieldsareameasure.utils.showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import lt.bratero.fieldsareameasure.R;
import lt.bratero.fieldsareameasure.utils.ScreenHelper;
import lt.bratero.fieldsareameasure.utils.showcase.core.ModelCase;
import lt.bratero.fieldsareameasure.utils.showcase.core.ModelMultiCase;
import lt.bratero.fieldsareameasure.utils.showcase.core.PrefsManager;
import lt.bratero.fieldsareameasure.utils.showcase.core.flow.UserCaseFlow;

/**
 * The map tutorial: steps shown one by one, each when its state comes through stateChanged. A
 * step's hint is a text over the activity near its target view, gone on tap or at the next step.
 * Progress is kept by PrefsManager, so it survives restarts.
 */
public class MapUserFlowCase {

    private static final String FLOW_ID = "map";
    private static View hint;

    private static UserCaseFlow createFlow() {
        UserCaseFlow flow = new UserCaseFlow(FLOW_ID);
        flow.add(new ModelCase("map_opened", R.id.fam, R.string.tut_open_fab));
        flow.add(new ModelCase("fab_expanded", R.id.floating_area, R.string.tut_new_area));
        flow.add(new ModelCase("new_area_dialog_opened", 0, R.string.tut_choose_manual));
        // A manual distance sends no "started" state, so choosing manual also shows this step.
        flow.add(new ModelMultiCase(new String[]{"manual_measuring_started", "manual_measuring_selected"},
                R.id.map_holder, R.string.tut_tap_map));
        flow.add(new ModelCase("manual_measuring_reached_3pts", R.id.map_holder, R.string.tut_select_marker));
        flow.add(new ModelCase("manual_measuring_marker_selected", R.id.delete, R.string.tut_delete_or_drag));
        flow.add(new ModelCase("manual_measuring_marker_finish_draging", R.id.undo, R.string.tut_undo));
        flow.add(new ModelCase("save_window_opened", R.id.measure_name, R.string.tut_name));
        flow.add(new ModelCase("measure_saved", R.id.map_holder, R.string.tut_tap_measure));
        flow.add(new ModelCase("saved_measure_selected", 0, R.string.tut_done));
        return flow;
    }

    /**
     * Starts the tutorial again and shows its first hint at once (the map is open).
     */
    public void showFullTransitionFromStart(Activity activity) {
        PrefsManager.setFinished(activity, FLOW_ID, false);
        UserCaseFlow flow = createFlow();
        showNext(activity, flow);
    }

    /**
     * Shows the next step if the tutorial is running and this state is the one it waits for.
     */
    public static void stateChanged(String state, Context context) {
        int step = PrefsManager.getStep(context, FLOW_ID);
        if (step < 0 || PrefsManager.isFinished(context, FLOW_ID)) {
            return;
        }
        UserCaseFlow flow = createFlow();
        flow.mCurrent = step;
        if (flow.mCurrent < flow.size() && flow.get(flow.mCurrent).matches(state)) {
            showNext(context, flow);
        }
    }

    private static void showNext(Context context, UserCaseFlow flow) {
        ModelCase step = flow.get(flow.mCurrent);
        flow.mCurrent++;
        PrefsManager.setStep(context, FLOW_ID, flow.mCurrent);
        if (flow.mCurrent >= flow.size()) {
            PrefsManager.setFinished(context, FLOW_ID, true);
        }
        removeHint();
        if (context instanceof Activity) {
            showHint((Activity) context, step);
        }
    }

    private static void showHint(Activity activity, ModelCase step) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        int pad = ScreenHelper.dpToPx(12, activity);
        TextView text = new TextView(activity);
        text.setText(step.getTextId());
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCC000000);
        text.setPadding(pad, pad, pad, pad);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeHint();
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.setMargins(pad, pad, pad, pad);
        View target = step.getTargetId() != 0 ? activity.findViewById(step.getTargetId()) : null;
        if (target != null && target.isShown() && target.getHeight() > 0) {
            // Below the target when there is more room below it, else above; over a large target
            // (the map) in its middle. Placed from where the target ends up: a translation (the
            // FAB's mini buttons as the menu opens) is still running towards 0.
            int[] contentPos = new int[2];
            int[] targetPos = new int[2];
            content.getLocationInWindow(contentPos);
            target.getLocationInWindow(targetPos);
            int top = targetPos[1] - contentPos[1] - (int) target.getTranslationY();
            int bottom = top + target.getHeight();
            int height = content.getHeight();
            if (target.getHeight() > height / 2) {
                params.gravity = Gravity.CENTER;
            } else if (height - bottom >= top) {
                params.topMargin = bottom;
            } else {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = height - top;
            }
        }
        content.addView(text, params);
        hint = text;
    }

    private static void removeHint() {
        if (hint != null && hint.getParent() != null) {
            ((ViewGroup) hint.getParent()).removeView(hint);
        }
        hint = null;
    }
}
