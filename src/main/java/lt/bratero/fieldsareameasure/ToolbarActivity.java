package lt.bratero.fieldsareameasure;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base activity whose layout's R.id.toolbar becomes the support action bar, with an optional up
 * arrow that goes back or opens a parent activity.
 */
public class ToolbarActivity extends AppCompatActivity {

    private boolean backArrowEnabled = false;
    private Class<?> parent;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Shows the up arrow; it acts as Back.
     */
    public void enableBackArrow() {
        enableBackArrow(null);
    }

    /**
     * Shows the up arrow; it opens parent and finishes this activity (acts as Back when null).
     */
    public void enableBackArrow(Class<?> parent) {
        this.parent = parent;
        backArrowEnabled = true;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is only taken here when the up arrow was enabled; otherwise the drawer toggle
        // (NavigationDrawerFragment) handles it.
        if (backArrowEnabled && item.getItemId() == android.R.id.home) {
            if (parent != null) {
                startActivity(new Intent(this, parent));
                finish();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
