/*
 * Wires the map screen's floating actions menu through one shared instance that ini binds to
 * views. The distance and area buttons each open the mode dialog for their measure type, report a
 * named state change and fold the menu back. collapse can be called from anywhere and does nothing
 * until ini has run.
 */
package lt.bratero.fieldsareameasure;

import android.view.View;

import lt.bratero.fieldsareameasure.dialogs.ModeSelectDialog;
import lt.bratero.fieldsareameasure.utils.Cons;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

public class Fab {
	
	private FloatingActionsMenu fam;
	
	public static Fab instance;
	
    public static Fab getInstance() {
        if (instance == null) {
            instance = new Fab();
        }
        return instance;
    }
    
    /**
     * Binds the floating actions menu and its distance and area buttons.
     */
    public void ini(View view){
    	fam = (FloatingActionsMenu) view.findViewById(R.id.fam);
    	fam.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
			
			@Override
			public void onMenuExpanded() {
				// Only expansion is reported; collapsing does nothing.
				App.stateChanged("fab_expanded", App.getContext());
			}
			
			@Override
			public void onMenuCollapsed() {
				
			}
    	});
    	
		// The same local variable is reused for the area button below.
		FloatingActionButton button = (FloatingActionButton)view.findViewById(R.id.floating_distance);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModeSelectDialog.show(App.getContext(), Cons.DISTANCE);
				App.stateChanged("fab_new_distance", App.getContext());
				fam.collapse();
			}
		});

		button = (FloatingActionButton)view.findViewById(R.id.floating_area);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModeSelectDialog.show(App.getContext(), Cons.AREA);
				App.stateChanged("fab_new_area", App.getContext());
				fam.collapse();
			}
		});
    }
    
    public void collapse(){
    	if(fam != null){
    		fam.collapse();
    	}
    }
}
